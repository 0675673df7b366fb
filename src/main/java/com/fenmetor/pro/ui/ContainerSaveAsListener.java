package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	/**
	 * Action that hands the container's screen to the save-as flow, as opposed to the plain save
	 * in ContainerSaveListener.
	 */
	class ContainerSaveAsListener
implements ActionListener {
    final WorkspaceContainer container;

    ContainerSaveAsListener(WorkspaceContainer container) {
        this.container = container;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the screen id is passed on; nothing else from the container or the event reaches
        // the save-as flow.
        SharedMethods.saveAs(this.container.screenId);
    }
}
