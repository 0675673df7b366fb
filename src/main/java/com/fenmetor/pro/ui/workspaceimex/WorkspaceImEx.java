/*
 * Moves workspace settings between the application and .wsp files chosen by the user. Export
 * builds JSON with Gson and writes it to the chosen file; the JSON holds either the whole
 * in-memory profile or a WorkspaceCategory with watchlists or one named settings component. Import
 * reads the chosen file and converts it for the current user with WorkSpaceConverter. It then
 * writes the result to profileFilePath and switches to that profile while the import-mode flag is
 * set. Once window restoring has finished, the profile is saved on every screen. Each public
 * action opens its own file dialog.
 */
package com.fenmetor.pro.ui.workspaceimex;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.splitobjects.WorkspaceCategory;
import com.google.gson.Gson;

import java.awt.ComponentOrientation;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Exports the user's workspace, or one part of it, to a .wsp file and imports such a file into
 * the current profile. A part is written as a WorkspaceCategory (WATCHLIST_SETTINGS,
 * CUSTOM_COLUMN_SETTINGS, EASY_DATA_SETTINGS, CHART_TEMPLATES_SETTINGS, PORTFOLIO_SETTINGS); an
 * import is converted into this profile's ids by WorkSpaceConverter, written to the profile file
 * and loaded on every screen.
 */
public class WorkspaceImEx {

    /** The user's profile file in the workspace folder. */
    public static String profileFilePath = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH() + System.getProperty("file.separator")
            + ProUser.getSharedInstance().getUserID() + ".txt";

    /**
     * Created on the first call to getSharedInstance and reused afterwards. The private
     * constructor leaves that method as the only way to get an instance.
     */
    private static WorkspaceImEx self;
    private final Gson gson = new Gson();

    private WorkspaceImEx() {
    }

    public static WorkspaceImEx getSharedInstance() {
        if (self == null) {
            self = new WorkspaceImEx();
        }
        return self;
    }

    /**
     * The profile as last written to the profile file, or the profile in memory when nothing is
     * written yet.
     */
    public String getCurrentProfile() {
        // The user id picks which stored workspace is read. A null or empty result falls back to
        // the profile held by UserData.
        String profile = new WorkSpaceConverter(ProUser.getSharedInstance().getUserID()).readTheUserWorkspace();
        if (SharedMethods.isNullOrEmptyString(profile)) {
            profile = gson.toJson(UserData.getSharedInstance().getDAT());
        }
        return profile;
    }

    // ------------------------------------------------------------------------ import

    public void importTheProfile() {
        // A null text means the choice was cancelled or the file could not be read. In both cases
        // the import stops here; readChosenFile has already shown any message.
        String text = readChosenFile();
        if (text != null) {
            applyImport(converter().convertWorkSpace(text));
        }
    }

    public void importTheWatchlist() {
        String text = readChosenFile();
        if (text != null) {
            applyImport(converter().convertWorkSpaceWatchLists(text));
        }
    }

    public void importCustomColumns() {
        String text = readChosenFile();
        if (text != null) {
            applyImport(converter().convertCustomColumns(text));
        }
    }

    public void importCustomIndicators() {
        String text = readChosenFile();
        if (text != null) {
            // For custom indicators, chart templates and price portfolios, an exception from the
            // converter is logged and turned into an empty profile. The user then sees the
            // wrong-format message rather than an error.
            try {
                applyImport(converter().convertCustomIndicators(text));
            } catch (Exception e) {
                DFNLogger.error(WorkspaceImEx.class, "", e);
                applyImport("");
            }
        }
    }

    public void importChartTemplates() {
        String text = readChosenFile();
        if (text != null) {
            try {
                applyImport(converter().convertChartTemplates(text));
            } catch (Exception e) {
                DFNLogger.error(WorkspaceImEx.class, "", e);
                applyImport("");
            }
        }
    }

    public void importPricePortfolio() {
        String text = readChosenFile();
        if (text != null) {
            try {
                applyImport(converter().convertPricePortfolio(text));
            } catch (Exception e) {
                DFNLogger.error(WorkspaceImEx.class, "", e);
                applyImport("");
            }
        }
    }

    /**
     * Each import gets a fresh converter, bound to the current user id.
     */
    private WorkSpaceConverter converter() {
        return new WorkSpaceConverter(ProUser.getSharedInstance().getUserID());
    }

    /**
     * An empty conversion means the file was not of the chosen kind.
     */
    private void applyImport(String profile) {
        // A null or empty conversion stops before anything is written, so the current profile file
        // stays as it was.
        if (SharedMethods.isNullOrEmptyString(profile)) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("WRONG_FILE_FORMAT"));
            return;
        }
        // The import-mode flag is held only while the file is written and the profile is switched.
        // The finally block clears it even when either step throws.
        Settings.setIsWorkspaceImportMode(true);
        try {
            FileSystemManager.getSharedInstance().writeFile(profileFilePath, profile, false);
            WorkSpaceLoader.getSharedInstance().switchBetweenProfiles(profileFilePath, true, false);
        } finally {
            Settings.setIsWorkspaceImportMode(false);
        }
        // the windows restore themselves on threads of their own (DesktopContainer.RESTORE_THREAD), which may wait
        // for the event thread: the save waits for them on another thread, then runs on the event thread and so
        // reads every window as restored
        new Thread(() -> {
            // Only restore threads alive at this moment are joined, because the thread set is
            // taken once from the stack trace map. Restore threads started later are not awaited.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (DesktopContainer.RESTORE_THREAD.equals(thread.getName())) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        DFNLogger.error(WorkspaceImEx.class, "", e);
                    }
                }
            }
            // Each screen index from 0 to getScreenCount() - 1 gets one save request, run on the
            // event thread.
            SwingUtilities.invokeLater(() -> {
                for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
                    WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, i);
                }
            });
        }).start();
    }

    // ------------------------------------------------------------------------ export

    public void exportFullProfileData() {
        for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
            WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, i);
        }
        // the profile just saved; its file is written by a background thread and may not be complete yet
        writeChosenFile(gson.toJson(UserData.getSharedInstance().getDAT()));
    }

    public void exportAllWatchlistData() {
        WorkspaceCategory category = new WorkspaceCategory("WATCHLIST_SETTINGS");
        // The watchlists of every type are copied into a new list, which the category holds when
        // it is written as JSON.
        category.setWorkSpaceComponents(new ArrayList<WorkSpaceComponent>(WorkspaceContext.getAllTypesOfWatchLists()));
        writeChosenFile(gson.toJson(category));
    }

    public void exportCustomColumnData() {
        exportSettings("CUSTOM_COLUMN_SETTINGS", "CustomColumns");
    }

    public void exportEasyLanguageData() {
        exportSettings("EASY_DATA_SETTINGS", "EasyStudyScriptData_1997");
    }

    public void exportChartTemplatesData() {
        exportSettings("CHART_TEMPLATES_SETTINGS", "EasyChartTemplates_2016");
    }

    public void exportPortfolioDataData() {
        exportSettings("PORTFOLIO_SETTINGS", "portfolioSettings");
    }

    /**
     * Shared by the four settings exports: the named custom settings component is placed alone in
     * a category of the given name, and the whole category is written as JSON.
     */
    private void exportSettings(String categoryName, String settingsName) {
        WorkspaceCategory category = new WorkspaceCategory(categoryName);
        category.setSingleWorkspaceComponent(WorkspaceContext.getCustomSettingsComponent(settingsName));
        writeChosenFile(gson.toJson(category));
    }

    // ------------------------------------------------------------------------ files

    private JFileChooser createChooser(String title) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new WorkspaceFileFilter());
        // For a right-to-left language, the chooser is mirrored and given a locale built from the
        // language tag.
        if (!Language.isLTR()) {
            chooser.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            chooser.setLocale(new Locale(Language.getLanguageTag()));
        }
        return chooser;
    }

    /**
     * The text of the file the user picks, or null when the choice is cancelled or the file cannot
     * be read.
     */
    private String readChosenFile() {
        JFileChooser chooser = createChooser(Language.getString("IMPORT_FILE"));
        // Anything other than approval, such as cancel or a dialog error, returns null before any
        // file is touched.
        if (chooser.showOpenDialog(UIContext.getSharedInstance().getCurrentFrame()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        try {
            // The file is read whole and decoded as UTF-8, the same charset writeChosenFile uses
            // for exports.
            return new String(Files.readAllBytes(chooser.getSelectedFile().toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DFNLogger.error(WorkspaceImEx.class, "", e);
            // Read failures are logged and reported with the same wrong-format message used for
            // bad content.
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("WRONG_FILE_FORMAT"));
            return null;
        }
    }

    private void writeChosenFile(String content) {
        JFileChooser chooser = createChooser(Language.getString("EXPORT_TO_FILE"));
        if (chooser.showSaveDialog(UIContext.getSharedInstance().getCurrentFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The check ignores case, so "Backup.WSP" is kept as is, while "backup" becomes
        // "backup.wsp".
        if (!file.getName().toLowerCase().endsWith("." + WorkspaceFileFilter.EXTENSION)) {
            file = new File(file.getPath() + "." + WorkspaceFileFilter.EXTENSION);
        }
        try {
            // Files.write with no options creates the file, or truncates it if it already exists.
            // The completion message appears only after a successful write; a failure is only
            // logged.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_EXPORT_COMPLETED"));
        } catch (Exception e) {
            DFNLogger.error(WorkspaceImEx.class, "", e);
        }
    }
}
