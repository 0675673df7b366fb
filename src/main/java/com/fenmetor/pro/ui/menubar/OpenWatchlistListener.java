/*
 * Hides both watchlist popups and then asks the owner to open the watchlist at the popup's stored
 * selection path, if a path is set. In a read-only shared workspace it only shows a not-supported
 * dialog.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenWatchlistListener implements ActionListener {
	final TopMenuBar owner;
	final WatchlistPopupMenu watchlistPopup;

	OpenWatchlistListener(WatchlistPopupMenu watchlistPopup, TopMenuBar owner) {
		this.watchlistPopup = watchlistPopup;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			// The popups are hidden before opening, whereas the rename and delete actions hide
			// them afterwards.
			watchlistPopup.owner.watchlistMenu.getPopupMenu().setVisible(false);
			watchlistPopup.owner.watchlistPopupMenu.setVisible(false);
			if (watchlistPopup.getSelectionPath() != null) {
				watchlistPopup.owner.openWatchlist(watchlistPopup
						.getSelectionPath());
			}
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}
	}
}
