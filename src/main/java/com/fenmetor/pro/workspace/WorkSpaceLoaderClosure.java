/*
 * Carries a plugin, its saved status array, the tab pane holding it and its component object so
 * that run can apply them later. On run it passes the status array to the plugin and re-selects
 * the plugin if the pane already shows it. For a Linkable plugin whose component has a non-empty
 * link group, it also applies that group through the plugin's link selection combo.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.ComponentObject;

import javax.swing.JTabbedPane;

class WorkSpaceLoaderClosure implements Runnable {
    final AbstractPlugin plugin;

    final Object[] statusArray;

    final JTabbedPane tab;

    final ComponentObject cmpObject;

    final WorkSpaceLoader workSpaceLoader;

    WorkSpaceLoaderClosure(WorkSpaceLoader workSpaceLoader, AbstractPlugin plugin, Object[] statusArray, JTabbedPane tab, ComponentObject cmpObject) {
        this.workSpaceLoader = workSpaceLoader;
        this.plugin = plugin;
        this.statusArray = statusArray;
        this.tab = tab;
        this.cmpObject = cmpObject;
    }

    @Override
    public void run() {

        try {
            plugin.setStatus(statusArray);
            // The selection is reset only when this plugin is already the selected component, so
            // running this does not switch the pane away from another tab.
            if (tab.getSelectedComponent() == plugin) {
                tab.setSelectedComponent(plugin);
            }

            if (plugin instanceof Linkable && !SharedMethods.isNullOrEmptyString(cmpObject.getLinkGroup())) {
                ((Linkable) plugin).getLinkSelectionCombo().linkSelectionActionPerformed(cmpObject.getLinkGroup());
            }

        } catch (Exception ex) {
            // An exception from any step above is logged with an empty message under the
            // WorkSpaceLoader class and is not rethrown.
            DFNLogger.error(WorkSpaceLoader.class, "", ex);
        }

    }
}
