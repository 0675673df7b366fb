/*
 * Asks the navigator context to delete this navigator node's container for the current screen,
 * passing false and true as its two flag arguments. In a read-only shared workspace it deletes
 * nothing and shows a not-supported dialog instead.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DeleteContainerListener implements ActionListener {
	final NavigatorTreeNodeObject node;
	final TopMenuBar owner;

	DeleteContainerListener(TopMenuBar owner, NavigatorTreeNodeObject node) {
		this.owner = owner;
		this.node = node;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			NavigatorContext.getSharedInstance().deleteContainer(node, false,
					UIContext.getSharedInstance().getCurrentScreenId(), true);
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}
	}
}
