/*
 * Saves the dialog's checked plugins as the workspace's speed-dial icons, then rebuilds every
 * desktop's panel so the change shows. Checked rows map to plugin ids through the dialog's
 * sortedKeys, which holds the ids in the same order as the list rows. sortedKeys is filled while
 * the dialog's content is built, so that must happen before this runs. On any exception the error
 * is logged and the dialog stays open.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction {
    final SpeedDialDialog dialog;

    OkAction(SpeedDialDialog speedDialDialog, String text) {
        super(text);
        dialog=speedDialDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            dialog.settings= WorkspaceContext.getWorkspaceSettingsObject();
            int[] ind= dialog.pluginList.getCheckBoxListSelectedIndices();
            // Ids are appended in row order, which is sorted id order, so earlier ordering is not
            // kept; checking c and then a saves [a, c].
            for (int some:ind){

                String plugin = dialog.sortedKeys.get(some);
                dialog.selectedPlugins.add(plugin);
                SpeedDialStore.getSharedInstance().add(plugin, dialog.pluginsByName.get(plugin));

            }
            dialog.settings.setSpeedDialIcons(dialog.selectedPlugins);
            Map spMap=WorkspaceContext.getWorkspaceContainerStore();
            for(Object ob:spMap.values()){
                WorkspaceContainer desk=(WorkspaceContainer)ob;

                if(desk instanceof DesktopContainer){
                    ((DesktopContainer)desk).removeDesktopPanelFromIFrame();
                    ((DesktopContainer)desk).addDesktopPanelToContainer();

                }

            }
            dialog.setVisible(false);
            dialog.dispose();

        } catch (Exception e1) {
            DFNLogger.error(SpeedDialDialog.class,"",e1);

        }
    }
}
