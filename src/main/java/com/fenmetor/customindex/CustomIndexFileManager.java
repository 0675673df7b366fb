/*
 * Imports and exports custom index definitions as zipped JSON. Export hands everything to
 * ExportIndexDialog. Import asks for a .mud file, reads every .mdf entry of the zip as a JSON
 * array of SavedCustomIndex, collects them all and passes the list to ImportIndexDialog so the
 * user can choose.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Imports and exports custom indexes as .mud files: zip files whose .mdf entries each hold a JSON
 * array of saved indexes (as ExportIndexDialog writes them).
 */
public class CustomIndexFileManager {

    /**
     * Created lazily by the synchronized getSharedInstance, so concurrent first calls still yield
     * one instance.
     */
    private static CustomIndexFileManager self = null;

    private CustomIndexFileManager() {
    }

    public static synchronized CustomIndexFileManager getSharedInstance() {
        if (self == null) {
            self = new CustomIndexFileManager();
        }
        return self;
    }

    /**
     * Shows folders and .mud files.
     */
    public static FileFilter getCustomFileFilter() {
        return new FileFilter() {
            public boolean accept(File f) {
                // The extension test ignores case, so "A.MUD" is listed too. Folders stay visible
                // so the user can navigate.
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".mud");
            }

            public String getDescription() {
                return "*.mud";
            }
        };
    }

    public void exportFile(CustomIndexUI customIndexUI) {
        new ExportIndexDialog(customIndexUI).setVisible(true);
    }

    /**
     * Asks for a .mud file, reads the indexes it holds and lets the user choose which to import.
     */
    public void importFile(CustomIndexUI customIndexUI) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(Language.getString("CI_IMPORT_USER_DATA"));
        // With the all-files filter removed, the dialog lists only folders and .mud files.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(getCustomFileFilter());
        // Cancel or error in the chooser ends the import before any dialog opens.
        if (chooser.showOpenDialog(customIndexUI) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        List<SavedCustomIndex> indexes = new ArrayList<SavedCustomIndex>();
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(chooser.getSelectedFile()));
            try {
                // Entries not ending in ".mdf" are skipped without being read.
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    if (entry.getName().endsWith(".mdf")) {
                        ByteArrayOutputStream json = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the current entry, which ends the loop.
                        // Each entry's JSON is gathered whole before parsing.
                        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                            json.write(buffer, 0, n);
                        }
                        // A null result, as with an empty entry, adds nothing. Arrays from several
                        // entries are concatenated in zip order.
                        SavedCustomIndex[] read = new Gson().fromJson(json.toString(), SavedCustomIndex[].class);
                        if (read != null) {
                            indexes.addAll(Arrays.asList(read));
                        }
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A failed read is logged and not reported to the user. Indexes gathered before the
            // failure are kept.
            DFNLogger.error(CustomIndexFileManager.class, "[importFile()]", e);
        }
        // Opens even when nothing was read, in which case it gets an empty list.
        new ImportIndexDialog(customIndexUI, indexes).setVisible(true);
    }
}
