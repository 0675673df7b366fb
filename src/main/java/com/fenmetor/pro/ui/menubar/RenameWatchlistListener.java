/*
 * Opens a rename dialog for the watchlist selected in the owner's tree and passes along any
 * same-named watchlists from the owner's duplicate map. Only a WatchlistDefinition user object
 * opens the dialog, and both popups are hidden afterwards in either case. Read-only shared
 * workspaces get a not-supported dialog.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.WatchlistRenameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class RenameWatchlistListener implements ActionListener {

	final TopMenuBar owner;
	final WatchlistPopupMenu watchlistPopup;

	RenameWatchlistListener(WatchlistPopupMenu watchlistPopup,
			TopMenuBar owner) {
		this.watchlistPopup = watchlistPopup;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			if (watchlistPopup.getSelectionPath() != null) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) watchlistPopup
						.getSelectionPath().getLastPathComponent();
				Object obj = rootNode.getUserObject();

				if (obj instanceof WatchlistDefinition) {
					List<WatchlistDefinition> duplicateList;

					// The lookup key is the display name, or the watchlist name when the display
					// name is null or empty. For example, an empty display name with watchlist
					// name X looks up X.
					String wlName = SharedMethods
							.isNullOrEmptyString(((WatchlistDefinition) obj)
									.getDisplayName()) ? ((WatchlistDefinition) obj)
							.getWatchlistName()
							: ((WatchlistDefinition) obj).getDisplayName();

					// When the map has no entry for the key this is null, and the null is passed
					// to the dialog as it is.
					duplicateList = watchlistPopup.owner.duplicateList
							.get(wlName);
					WatchlistRenameDialog rend = new WatchlistRenameDialog(
							UIContext.getSharedInstance().getCurrentScreenId(),
							(WatchlistDefinition) obj, duplicateList);
					rend.showDialog();
				}
			}
			watchlistPopup.owner.watchlistMenu.getPopupMenu().setVisible(false);
			watchlistPopup.owner.watchlistPopupMenu.setVisible(false);
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}
	}
}
