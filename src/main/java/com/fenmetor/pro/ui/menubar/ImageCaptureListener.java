/*
 * Menu action that stores 1 as the shared pending capture action and then opens a capture window.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.capture.CaptureWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageCaptureListener implements ActionListener{

	final TopMenuBar menuBar;

	ImageCaptureListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		TopMenuBar.actionToDo = 1; //capture image
		new CaptureWindow();

	}

}
