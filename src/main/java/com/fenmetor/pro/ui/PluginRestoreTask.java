/*
 * Runnable that applies a plugin's saved parameters, then its saved view mode and link group, in
 * that order, so the plugin is configured before it is previewed or linked. Only a copy or
 * placement with update set marks the desktop edited.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.ComponentObject;

import javax.swing.JInternalFrame;

/**
 * Restores a plugin placed or copied on the desktop from its saved parameters, then its preview mode and its
 * link group.
 */
class PluginRestoreTask implements Runnable {
    final DesktopContainer desktop;
    final AbstractPlugin plugin;
    final JInternalFrame frame;
    final Object[] params;
    final ComponentObject componentObject;
    final boolean update;

    PluginRestoreTask(DesktopContainer desktop, AbstractPlugin plugin, JInternalFrame frame, Object[] params, ComponentObject componentObject, boolean update) {
        this.desktop = desktop;
        this.plugin = plugin;
        this.frame = frame;
        this.params = params;
        this.componentObject = componentObject;
        this.update = update;
    }

    @Override
    public void run() {
        try {
            // params are handed to the plugin unchanged.
            plugin.setStatus(params);
            // Only the exact value "PREVIEW" switches the plugin. A null or other view mode leaves
            // it as is.
            if ("PREVIEW".equals(componentObject.getViewMode())) {
                plugin.showInPreviewMode(false);
            }
            // Joins the group through the combo's action, as a user pick would. This is skipped
            // for a null or empty group, or for a plugin that is not Linkable.
            if ((plugin instanceof Linkable) && !SharedMethods.isNullOrEmptyString(componentObject.getLinkGroup())) {
                ((Linkable) plugin).getLinkSelectionCombo().linkSelectionActionPerformed(componentObject.getLinkGroup());
            }
            // With update false, a plain restore leaves the edited flag untouched.
            if (update) {
                desktop.setEdited(true);
            }
        } catch (Exception e) {
            // Any failure is logged, and the steps after it are skipped.
            DFNLogger.error(DesktopContainer.class, "", e);
        }
    }
}
