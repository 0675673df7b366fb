/*
 * Opens a margin watchlist for the product code attached to the clicked menu item. Read-only
 * shared workspaces get a not-supported dialog instead.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.watchlist.MarginWatchlistOpener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenProductWatchlistListener implements ActionListener {
	final TopMenuBar owner;

	OpenProductWatchlistListener(TopMenuBar owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			// The code travels as the item's productCode client property, so one listener can
			// serve many product items. The event source must be a TWMenuItem for this cast to
			// succeed.
			String productTypeCode = (String) ((TWMenuItem) e.getSource())
					.getClientProperty("productCode");
			new MarginWatchlistOpener(productTypeCode);
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}
	}

}
