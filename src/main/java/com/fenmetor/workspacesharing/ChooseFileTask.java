/*
 * Runs the window's workspace file chooser on a worker thread started by the Closure8 button
 * listener.
 */
package com.fenmetor.workspacesharing;

class ChooseFileTask implements Runnable{
	
	final WorksPaceSharingWindowClosure8 window;
	
	ChooseFileTask(WorksPaceSharingWindowClosure8 window){
		this.window = window;
	}

	@Override
	public void run() {
		window.window.chooseWorkspaceFile();
	}
	
}
