/*
 * Button listener that starts OkButtonTask on a new thread, keeping the long upload off the Swing
 * event thread.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorksPaceSharingWindowClosure2 implements ActionListener{
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure2(WorksPaceSharingWindow window){
		this.window = window;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		new Thread(new OkButtonTask(this)).start();
		
	}

}
