/*
 * Flips a workspace container in and out of preview mode on each action, hiding its screen's
 * toolbar while previewing and restoring it on exit.
 */
package com.fenmetor.pro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ContainerPreviewToggleListener
implements ActionListener {
    final WorkspaceContainer container;

    ContainerPreviewToggleListener(WorkspaceContainer container) {
        this.container = container;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The container's own flag picks the direction.
        if (this.container.inPreviewMode) {
            this.container.exitPreviewMode(false);
            UIContext.getSharedInstance().showToolbar(this.container.screenId);
        } else {
            this.container.enterPreviewMode();
            UIContext.getSharedInstance().hideToolbar(this.container.screenId);
        }
    }
}
