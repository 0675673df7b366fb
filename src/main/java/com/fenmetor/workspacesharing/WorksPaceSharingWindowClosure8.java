/*
 * Button listener that starts ChooseFileTask on a new thread, so the file chooser work runs off
 * the event thread.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorksPaceSharingWindowClosure8 implements ActionListener {
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure8(WorksPaceSharingWindow window){
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new Thread(new ChooseFileTask(this)).start();
	}

}
