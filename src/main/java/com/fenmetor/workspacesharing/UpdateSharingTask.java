/*
 * Saves the current shared-user list for the workspace chosen in ownWorkspaceCombo through the
 * window's service, on a worker thread started by Closure4.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;

class UpdateSharingTask implements Runnable{

	final WorksPaceSharingWindowClosure4 window;
	
	UpdateSharingTask(WorksPaceSharingWindowClosure4 window){
		this.window = window;
	}

	@Override
	public void run() {
		
		// The combo's items must be KeyValue objects whose key is the workspace identifier as a
		// String.
		KeyValue selectedVal = (KeyValue)window.window.ownWorkspaceCombo.getSelectedItem();

		  // A true result shows the success message, and false shows the failure message; nothing
		  // else changes.
		  if(window.window.service.updateWorkspaceSharingInfo((String)selectedVal.getKey(), window.window.serializeSharedUsers())){
			  JOptionPane.showMessageDialog(WorksPaceSharingWindow.instance, Language.getString("UPDATE_SUCCESSFUL"));	
		  }else{
			  JOptionPane.showMessageDialog(WorksPaceSharingWindow.instance, Language.getString("UPDATE_FAIL"));
		  }
		
	}

}
