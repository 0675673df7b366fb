/*
 * Limits a file chooser to folders and to files ending in ".wsp" in any letter case, labelled with
 * the localized workspace word followed by "(*.wsp)".
 */
package com.fenmetor.pro.ui.workspaceimex;

import com.fenmetor.pro.shared.Language;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and exported workspace files (.wsp) in a file chooser.
 */
public class WorkspaceFileFilter extends FileFilter {

    public static final String EXTENSION = "wsp";

    @Override
    public boolean accept(File file) {
        // Folders pass so the user can browse into them.
        return file.isDirectory() || file.getName().toLowerCase().endsWith("." + EXTENSION);
    }

    @Override
    public String getDescription() {
        return Language.getString("WORKSPACE") + " (*." + EXTENSION + ")";
    }
}
