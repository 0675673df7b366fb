/*
 * Background worker for exit and logout, with the path chosen by mode. Mode 0 saves the workspace
 * for a screen, on the server or not, and then logs out. Mode 1 saves the merged workspace and any
 * pending language switch when workspace splitting is on, and then logs out. Any other mode only
 * hides that screen's exit progress pane. In modes 0 and 1 the context is destroyed in a finally
 * block, so it is torn down even when saving or logout throws.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.SwingWorker;

class UIContextClosure35 extends SwingWorker<Void, Void> {
    final int mode;
    final JCheckBox saveOnServerBox;
    final int screenId;
    final UIContext outerContext;
    
    UIContextClosure35(final UIContext outerContext, final int mode, final JCheckBox saveOnServerBox, final int screenId) {
        super();
        this.outerContext = outerContext;
        this.mode = mode;
        this.saveOnServerBox = saveOnServerBox;
        this.screenId = screenId;
    }
    
    @Override
    protected Void doInBackground() {
        if (this.mode == 0) {
            // save the workspace, then log out
            this.outerContext.setWatchlistTableFont();
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Save-On Server");
            // The server flag starts from the settings value, an admin's checkbox overrides it,
            // and a restricted profile service sets it to false last. So if an admin ticks the box
            // while the service is restricted, the workspace is still not saved on the server.
            boolean isSaveOnServer = Settings.isIsSaveChangesOnServer();
            if (ProUser.getSharedInstance().isAdmin()) {
                isSaveOnServer = this.saveOnServerBox.isSelected();
            }
            if (Settings.isProfileServiceRestricted()) {
                isSaveOnServer = false;
            }
            try {
                // If saving throws, logout is skipped, but the finally block still destroys the
                // context.
                this.outerContext.saveTheWorkSpace(this.screenId, isSaveOnServer);
                Authenticator.getSharedInstance().logout();
            }
            catch (Exception ex) {
                DFNLogger.error(UIContext.class, "", ex);
            }
            finally {
                this.outerContext.destroy();
            }
        }
        else if (this.mode == 1) {
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkspaceContext.getWatchlistPluginStatus();
                WorkSpaceLoader.getSharedInstance().isWatchlistSavedBeforeExit();
                WorkSpaceLoader.getSharedInstance().saveMergedWorkspace();
                final String[] langArr = FileSystemManager.getSharedInstance().getLanguageSwitching();
                try {
                    // remember a pending language switch for the next start
                    if (langArr != null && langArr.length >= 2 && !langArr[0].equals(langArr[1])) {
                        // For example, a pair of EN and AR is written as EN;AR. Equal entries, or
                        // fewer than two, mean there is no switch and no file is written.
                        final String data = langArr[0] + ";" + langArr[1];
                        final File destFile = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());
                        FileSystemManager.getSharedInstance().writeFile(String.valueOf(destFile) + System.getProperty("file.separator") + "language.switch.dll", data, false);
                    }
                }
                catch (Exception E) {
                    DFNLogger.error(UIContext.class, "Exception in language switching save-", E);
                }
            }
            try {
                // Logout runs whether or not workspace splitting is enabled.
                Authenticator.getSharedInstance().logout();
            }
            catch (Exception ex) {
                DFNLogger.error(UIContext.class, "", ex);
            }
            finally {
                this.outerContext.destroy();
            }
        }
        else {
            // No save and no logout happen here; only this screen's exit progress pane is hidden.
            ProgressPane.getSharedInstanceForScreenOnExit(this.screenId).hide();
        }
        return null;
    }
}
