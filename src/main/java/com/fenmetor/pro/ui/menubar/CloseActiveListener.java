/*
 * Closes the active item of the current screen through the shared UI context when the user picks
 * this menu action. In a read-only shared workspace it closes nothing and shows a not-supported
 * message over the current frame.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CloseActiveListener implements ActionListener {
	final TopMenuBar owner;

	CloseActiveListener(TopMenuBar owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			UIContext.getSharedInstance().close(
					UIContext.getSharedInstance().getCurrentScreenId());
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}
	}
}
