/*
 * Starts video capture. It stores 2 as the shared pending action, places a capture control frame
 * next to the video capture button and disables both capture buttons.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.capture.CaptureControlFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VideoCaptureListener implements ActionListener{

	final TopMenuBar menuBar;

	VideoCaptureListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		TopMenuBar.actionToDo = 2; //video capture
		CaptureControlFrame ccf = new CaptureControlFrame();
		
		// The y of the top menu bar on the current screen is added to the button's y to get the
		// frame's vertical position.
		int toolbarYOffset = UIContext.getSharedInstance().getTopMenuBar(UIContext.getSharedInstance().getCurrentScreenId()).getY();

		// In right-to-left layouts the frame goes 150 pixels left of the button's x; otherwise it
		// goes 30 pixels right. For example, a button at x 400 gives 250 or 430.
		if (!Language.isLTR()) {
			ccf.setLocation(TopMenuBar.videoCaptureButton.getX()-150, TopMenuBar.videoCaptureButton.getY()+toolbarYOffset);
		}else{
			ccf.setLocation(TopMenuBar.videoCaptureButton.getX()+30, TopMenuBar.videoCaptureButton.getY()+toolbarYOffset);
		}
		
		ccf.setVisible(true);
		// Both capture buttons stay disabled after this listener returns; nothing here re-enables
		// them.
		TopMenuBar.imageCaptureButton.setEnabled(false);
		TopMenuBar.videoCaptureButton.setEnabled(false);
	}

}
