/*
 * Asks the shared UI context to close everything except the active item on the current screen. In
 * a read-only shared workspace it shows only a not-supported message over the current frame.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CloseAllExceptActiveListener implements ActionListener {
	final TopMenuBar owner;

	CloseAllExceptActiveListener(TopMenuBar owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			UIContext.getSharedInstance().closeAllExceptActive(
					UIContext.getSharedInstance().getCurrentScreenId());
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}
	}
}
