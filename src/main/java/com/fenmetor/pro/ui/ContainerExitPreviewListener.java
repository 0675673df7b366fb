/*
 * Action listener that takes its container out of preview mode and shows the toolbar for the
 * container's screen again; when the container is not in preview, the event is ignored.
 */
package com.fenmetor.pro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContainerExitPreviewListener implements ActionListener{
final WorkspaceContainer workspaceContainer;
 ContainerExitPreviewListener(WorkspaceContainer aContainer){
    this.workspaceContainer = aContainer; 
}
    @Override
    public void actionPerformed(ActionEvent e)
    {
         if (workspaceContainer.inPreviewMode) {
                            workspaceContainer.exitPreviewMode(false);
                            UIContext.getSharedInstance().showToolbar(workspaceContainer.screenId);
                        }
    }
    
}
