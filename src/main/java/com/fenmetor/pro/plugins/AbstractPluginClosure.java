/*
 * Saves one plugin's state as a task. The workspace plugin's SAVE_STATE status supplies the
 * content string for its workspace component. Unless silent, the save result is then stored on the
 * plugin. Afterwards the screen's progress pane is hidden and the plugin is told whether the save
 * worked, with a warning dialog on failure and a reload of the menu bars' stocks on success.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import javax.swing.JOptionPane;

class AbstractPluginClosure implements Runnable {
    final AbstractPlugin plugin;
    final boolean silent;

    AbstractPluginClosure(AbstractPlugin plugin, boolean silent) {
        this.plugin = plugin;
        this.silent = silent;
    }

    @Override
    public void run() {

        try {
            Object[] status = WorkspaceContext.getWorkspacePlugin(this.plugin.pluginId).getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE);
            WorkSpaceComponent component = WorkspaceContext.getPlugin(this.plugin.pluginId);
            component.setContent((String)status[0]);
            if (!this.silent) {
                // With workspace splitting on, no update request is sent here and the save counts
                // as done.
                if (!Settings.isIsWorkspaceSplitEnabled()) {
                    this.plugin.setSaved(WorkSpaceLoader.getSharedInstance().processUpdateComponentRequest(this.plugin.pluginId, this.plugin.screenId));
                } else {
                    this.plugin.setSaved(true);
                }
            }
            // In a silent run, saved still holds whatever value it had before this task.
            if (component.getType().equals("ID_WATCHLIST") && this.plugin.saved) {
                WorkspaceContext.fireWatchListSaved(component.getName());
            }
        }
        catch (Exception e) {
            DFNLogger.error(AbstractPlugin.class, "", e);
        }
        // Runs after the try, so the progress pane is hidden even when reading or saving threw.
        ProgressPane.getSharedInstanceForScreen(this.plugin.screenId).hide();
        // A silent run never sets saved here, so it always takes the success branch: silent=true
        // with saved=false still calls notifySaved(true) and reloads the menu bars.
        if (!this.plugin.saved && !this.silent) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(this.plugin.screenId), String.format(Language.getString("COMPONENT_SAVE_ERROR"), Language.getString(this.plugin.getLanguageID()), WorkspaceContext.getPlugin(this.plugin.pluginId).getName()), Language.getString("SAVE"), JOptionPane.WARNING_MESSAGE);
            this.plugin.notifySaved(false);
        } else {
            this.plugin.notifySaved(true);
            TopMenuBar[] bars = UIContext.getSharedInstance().getMenuBars();
            for (int i = 0; i < bars.length; ++i) {
                bars[i].reloadMyStocks();
            }
        }
    }
}
