/*
 * Button listener that delegates directly to the window's applyPermissions, running it on the
 * event thread.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorksPaceSharingWindowClosure5 implements ActionListener {
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure5(WorksPaceSharingWindow window){
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.applyPermissions();
	}
	

}
