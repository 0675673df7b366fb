/*
 * Button listener that starts UpdateSharingTask on a new thread, keeping the service call off the
 * Swing event thread.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorksPaceSharingWindowClosure4 implements ActionListener {
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure4(WorksPaceSharingWindow window){
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		new Thread(new UpdateSharingTask(this)).start();
	}

}
