/*
 * Draws source tree rows with the given icon on parent rows and no icon on leaves.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class SourceTreeCellRenderer extends DefaultTreeCellRenderer {
    final ImageIcon icon;
    final PriceSourceSelector owner;

    SourceTreeCellRenderer(PriceSourceSelector owner, ImageIcon icon) {
        this.owner = owner;
        this.icon = icon;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The same renderer component is returned for every row, so the icon must be set again on
        // each call, or a parent's icon would carry over to the next leaf.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (!leaf) {
            this.setIcon(this.icon);
        } else {
            this.setIcon(null);
        }

        return this;
    }
}
