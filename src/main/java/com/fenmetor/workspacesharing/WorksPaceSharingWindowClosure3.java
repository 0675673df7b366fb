package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Cancel-style listener that asks the user to confirm discarding changes before closing the
 * window.
 */
class WorksPaceSharingWindowClosure3 implements ActionListener{
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure3(WorksPaceSharingWindow window){
		this.window = window;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A result of 0 is YES_OPTION; choosing No or dismissing the dialog leaves everything as
		// it was. On Yes, the shared users and the three text fields are cleared before the window
		// closes.
		if(JOptionPane.showConfirmDialog(WorksPaceSharingWindow.instance, Language.getString("NEED_DISCARD_CHANGES"), Language.getString("MESSAGE"), JOptionPane.YES_NO_OPTION) == 0){
			window.sharedUsers.clear();
			window.userSearchField.setText(new String());
			window.workspaceNameField.setText(new String());
			window.workspaceLabel.setText(new String());
			window.closeWindow();
		}
		
	}

}
