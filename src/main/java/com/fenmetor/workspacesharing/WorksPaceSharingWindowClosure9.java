package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Button listener that disables its own button and re-enables the workspace name field, clearing
 * workspaceLabel.
 */
class WorksPaceSharingWindowClosure9 implements ActionListener {
	
	final WorksPaceSharingWindow window;
	final JButton button;
	
	WorksPaceSharingWindowClosure9(WorksPaceSharingWindow window,JButton button){
		this.window = window;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The button reference is captured when the listener is created, so this listener must be
		// registered on that same button.
		button.setEnabled(false);
		window.workspaceNameField.setEnabled(true);
		window.workspaceLabel.setText(new String());
		
	}

}
