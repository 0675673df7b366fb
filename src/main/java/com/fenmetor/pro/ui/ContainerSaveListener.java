/*
 * Action that hands the container's screen id to the plain save flow in SharedMethods, the
 * counterpart of the save-as action in ContainerSaveAsListener.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ContainerSaveListener
implements ActionListener {
    final WorkspaceContainer container;

    ContainerSaveListener(WorkspaceContainer container) {
        this.container = container;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SharedMethods.save(this.container.screenId);
    }
}
