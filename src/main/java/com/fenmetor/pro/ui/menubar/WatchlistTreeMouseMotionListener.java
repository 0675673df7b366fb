/*
 * Drives hover behaviour on the watchlist tree. As the pointer moves, a hovered row holding a
 * watchlist definition is selected. If that definition needs a popup, the shared popup menu is
 * shown beside the tree: to its right for left-to-right languages and to its left otherwise. Menu
 * tree nodes are only selected, any other row hides the popup, and moving over empty space changes
 * nothing.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class WatchlistTreeMouseMotionListener implements MouseMotionListener {

    private JTree tree;
    private WatchlistPopupMenu popupMenu;
    private double popupX;
    private double popupY;
    final TopMenuBar owner;

    public WatchlistTreeMouseMotionListener(TopMenuBar top, JTree tree, WatchlistPopupMenu popup) {
        this.owner = top;
        this.tree = tree;
        this.popupMenu = popup;

    }

    /**
     * Drags are ignored; only plain movement updates selection and the popup.
     */
    public void mouseDragged(MouseEvent e) {

    }

    public void mouseMoved(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());

        if (path != null) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            Object obj = node.getUserObject();

            if (obj instanceof WatchlistDefinition) {
                tree.setSelectionPath(path);

                if (((WatchlistDefinition) obj).isNeedToShowPopup()) {
                    popupMenu.setSelectionPath(path);
                    if (Language.isLTR()) {
                        // Places the popup at the component's right edge; for example, bounds at x
                        // 0 with width 200 give x 200.
                        popupX = e.getComponent().getBounds().getX() + e.getComponent().getBounds().getWidth();
                    } else {
                        // Right-to-left layout shifts the popup left by its own width, so a popup
                        // 150 wide with the component at x 0 goes to x -150.
                        popupX = e.getComponent().getBounds().getX() - popupMenu.getBounds().getWidth();
                    }
                    // Uses the pointer's y so the popup lines up with the hovered row.
                    popupY = e.getY();

                    popupMenu.show(e.getComponent(), (int) popupX, (int) popupY);
                    // Keeps the watchlist menu's own popup visible while the side popup is open.
                    owner.watchlistMenu.getPopupMenu().setVisible(true);
                } else {
                      popupMenu.setVisible(false, true);
                }
            } else if (node instanceof MenuTreeNode) {
                tree.setSelectionPath(path);
            } else {
                popupMenu.setVisible(false, true);
            }
        }

    }

}
