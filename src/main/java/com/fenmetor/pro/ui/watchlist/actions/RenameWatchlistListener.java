/*
 * Opens the rename dialog for the plugin behind the watchlist panel. The plugin id is read from
 * the panel either as a workspace container or as a plugin, and the current name is looked up in
 * WorkspaceContext for that id. The dialog also receives the current screen id and whether the
 * workspace container holding the plugin's component is saved.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.RenameModuleDialog2;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameWatchlistListener implements ActionListener {
    final WatchlistRightClickMenu owner;

    RenameWatchlistListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        WatchlistPanel watchlistPanel = owner.watchlistMediator.getWatchlistPanel();

        String pluginName = "";
        // The id stays -1 when the panel is neither type, and that value is still passed to the
        // workspace lookups below.
        int pluginId = -1;

        // The casts through Object let the instanceof test and the cast compile against a type
        // that the panel's declared class does not itself declare.
        if ((Object) watchlistPanel instanceof WorkspaceContainer) {
            pluginId = ((WorkspaceContainer) (Object) watchlistPanel).getId();
            pluginName = WorkspaceContext.getPlugin(pluginId).getName();
        } else if (watchlistPanel instanceof AbstractPlugin) {
            pluginId = ((AbstractPlugin) watchlistPanel).getPluginId();
            pluginName = WorkspaceContext.getPlugin(pluginId).getName();
        }

        boolean isSaved = false;
        // The saved flag comes from the container that holds this plugin's component, not from the
        // plugin itself.
        ComponentObject component = WorkspaceContext.getWorkspacePlugin(pluginId).getComponentObject();
        if (WorkspaceContext.getWorkspaceContainer(component.getContainerId()).isSaved()) {
            isSaved = true;
        }

        RenameModuleDialog2 renameModuleDialog = new RenameModuleDialog2(UIContext.getSharedInstance().getCurrentScreenId(), pluginName, pluginId, isSaved);
        renameModuleDialog.showDialog();
    }
}
