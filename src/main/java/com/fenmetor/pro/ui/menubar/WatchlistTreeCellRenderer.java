/*
 * Renders watchlist menu tree rows with theme colours, choosing each row's icon from the row's
 * kind. One shared renderer is built lazily, loading both icons and the selection colours once,
 * and every call restyles the returned label from the theme.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class WatchlistTreeCellRenderer extends DefaultTreeCellRenderer {
    private ImageIcon newIcon;
    private ImageIcon watchlistIcon;
    private static WatchlistTreeCellRenderer sharedInstance;
    private Color selectionBackground;
    private Color selectionForeground;

    private WatchlistTreeCellRenderer() {
        newIcon = Theme.getImageIcon("menubar/new.gif");
        watchlistIcon = Theme.getImageIcon("menubar/watch_list.png");

        init();
    }

    /**
     * Lazily builds the single renderer on first use; every later call returns the same object.
     */
    public static WatchlistTreeCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new WatchlistTreeCellRenderer();
        }
        return sharedInstance;
    }

    public void init() {
        // Rebuilding the colour from its red, green and blue values gives an opaque copy, so any
        // alpha in the theme colour is dropped for selected rows.
        selectionBackground = new Color(Theme.getColor("menuSelectionBackgroundColor").getRed(),
                Theme.getColor("menuSelectionBackgroundColor").getGreen(), Theme.getColor("menuSelectionBackgroundColor").getBlue());
        selectionForeground = Theme.getColor("selectionForegroundColor");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        JLabel l = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        l.setBackground(Theme.getColor("menuBackgroundColor"));
        l.setForeground(Theme.getColor("menuForegroundColor"));

        // Only leaves get an icon: a leaf whose user object is a watchlist root or menu watchlist
        // definition shows the "new" icon, a leaf that is itself a menu tree or menu item node
        // shows none, and any other leaf shows the watchlist icon.
        if (leaf) {
            // Assumes every leaf value is a DefaultMutableTreeNode; any other node type throws
            // ClassCastException here.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();
            if ((obj instanceof WatchlistRootNode) || (obj instanceof MenuWatchlistDefinition)) {
                l.setIcon(newIcon);
            } else {
                if ((value instanceof MenuTreeNode) || (value instanceof MenuTreeItemNode)) {
                    l.setIcon(null);
                } else {
                    l.setIcon(watchlistIcon);
                }
            }
        } else {
            l.setIcon(null);
        }
        if (sel) {
            setBackground(selectionBackground);
            l.setForeground(selectionForeground);
        }
        // Without opacity the label would not paint the background colours set above.
        l.setOpaque(true);

        return l;
    }

}
