/*
 * Deletes the watchlist selected in the owner's watchlist tree, together with any same-named
 * watchlists recorded in the owner's duplicate map. It reads the selection path stored on the
 * popup, and it deletes modules on the current screen only when the last node's user object is a
 * WatchlistDefinition. Both popups are hidden afterwards, whether or not anything was deleted.
 * Read-only shared workspaces get a not-supported dialog.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class DeleteWatchlistListener implements ActionListener {
	final TopMenuBar owner;
	final WatchlistPopupMenu watchlistPopup;

	DeleteWatchlistListener(WatchlistPopupMenu watchlistPopup,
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
					NavigatorContext.getSharedInstance().deleteWatchlistModules(
							UIContext.getSharedInstance().getCurrentScreenId(),
							(WatchlistDefinition) obj);
					String wlName = ((WatchlistDefinition) obj).getDisplayName();
					// The map is first probed with the display name. Only on a hit is the key
					// recomputed, falling back to the watchlist name when the display name is null
					// or empty.
					if (watchlistPopup.owner.duplicateList
							.containsKey(wlName)) {

						wlName = SharedMethods
								.isNullOrEmptyString(((WatchlistDefinition) obj)
										.getDisplayName()) ? ((WatchlistDefinition) obj)
								.getWatchlistName()
								: ((WatchlistDefinition) obj).getDisplayName();

						List<WatchlistDefinition> duplicateList = watchlistPopup.owner.duplicateList
								.get(wlName);
						if (duplicateList != null) {
							for (WatchlistDefinition wd : duplicateList) {
								// Entries whose plugin ID matches the selection are skipped,
								// because that one was already deleted above. The others are
								// deleted with the overload that takes false.
								if (wd.getPluginID() != ((WatchlistDefinition) obj)
										.getPluginID()) {
									NavigatorContext.getSharedInstance()
											.deleteWatchlistModules(
													UIContext
															.getSharedInstance()
															.getCurrentScreenId(),
													wd, false);
								}
							}
						}
					}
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
