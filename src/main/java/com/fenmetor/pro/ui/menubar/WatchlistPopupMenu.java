/*
 * A popup menu offering open, rename and delete for the watchlist tree. Each item's listener reads
 * the tree path stored here through setSelectionPath, so the path must be set before an item
 * fires. With a null path the actions skip their watchlist work. Showing or hiding this popup may
 * also change the owner's watchlist menu popup.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.TreePath;

class WatchlistPopupMenu extends JPopupMenu {

	private TreePath selectionPath;
	final TopMenuBar owner;

	public WatchlistPopupMenu(TopMenuBar owner) {
		this.owner = owner;

		JMenuItem openMenuItem = new JMenuItem(Language.getString("OPEN"));
		JMenuItem renameMenuItem = new JMenuItem(Language.getString("RENAME"));
		JMenuItem deleteMenuItem = new JMenuItem(Language.getString("DELETE"));

		openMenuItem.addActionListener(new OpenWatchlistListener(this, owner));
		renameMenuItem.addActionListener(new RenameWatchlistListener(this,
				owner));
		deleteMenuItem.addActionListener(new DeleteWatchlistListener(this,
				owner));

		this.add(openMenuItem);
		this.add(new JSeparator());
		this.add(renameMenuItem);
		this.add(new JSeparator());
		this.add(deleteMenuItem);
	}

	public TreePath getSelectionPath() {
		return selectionPath;
	}

	public void setSelectionPath(TreePath selectionPath) {
		this.selectionPath = selectionPath;
	}

	/**
	 * Also shows or hides the watchlist menu's popup while the owner's popup is visible.
	 */
	public void setVisible(boolean isVisible) {
		setVisible(isVisible, false);
	}

	public void setVisible(boolean isVisible, boolean fromParent) {
		super.setVisible(isVisible);
		// When fromParent is true only this popup changes. Otherwise the cascade happens only
		// while owner.watchlistPopupMenu is non-null and visible.
		if (!fromParent && owner.watchlistPopupMenu != null
				&& owner.watchlistPopupMenu.isVisible()) {
			owner.watchlistMenu.getPopupMenu().setVisible(isVisible);
		}
	}
}
