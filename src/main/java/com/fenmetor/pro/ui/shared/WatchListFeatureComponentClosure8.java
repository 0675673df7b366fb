/*
 * Opens a rename dialog for the watchlist module. It reaches the panel through the parent plugin's
 * mediator and takes the plugin id and current name from whichever container type the panel
 * implements. It then checks whether that plugin's workspace container has been saved and passes
 * all three values to RenameModuleDialog2 for the current screen. Failures anywhere in this chain
 * are logged.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WatchListFeatureComponentClosure8 implements ActionListener {
    final WatchListFeatureComponent featureComponent;

    WatchListFeatureComponentClosure8(final WatchListFeatureComponent featureComponent) {
        this.featureComponent = featureComponent;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            WatchlistPanel watchlistPanel = ((WatchlistPanel) this.featureComponent.parentPlugin).getMediator().getWatchlistPanel();
            String moduleTitle = "";
            int pluginId = -1;

            // Casting to Object keeps the compiler from rejecting the check on the panel's static
            // type; when both types apply, the workspace container id is used.
            if ((Object) watchlistPanel instanceof WorkspaceContainer) {
                pluginId = ((WorkspaceContainer) (Object) watchlistPanel).getId();
                moduleTitle = WorkspaceContext.getPlugin(pluginId).getName();
            } else if (watchlistPanel instanceof AbstractPlugin) {
                pluginId = ((AbstractPlugin) watchlistPanel).getPluginId();
                moduleTitle = WorkspaceContext.getPlugin(pluginId).getName();
            }

            boolean isSaved = false;

            // The saved flag comes from the container that holds this plugin's component, found
            // through its container id.
            if (WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(pluginId).getComponentObject()
                    .getContainerId()).isSaved()) {
                isSaved = true;
            }
            new RenameModuleDialog2(
                    UIContext.getSharedInstance().getCurrentScreenId(),
                    moduleTitle,
                    pluginId, isSaved).showDialog();
        } catch (Exception ex) {
            DFNLogger.error(WatchListFeatureComponent.class, ex.getMessage(), ex);
        }
    }
}
