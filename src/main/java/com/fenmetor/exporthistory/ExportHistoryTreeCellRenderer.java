/*
 * Opaque tree cell renderer that shows only the text before the first comma of each node's string,
 * in the theme's foreground colour.
 */
package com.fenmetor.exporthistory;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ExportHistoryTreeCellRenderer extends DefaultTreeCellRenderer {
    private ExportHistoryTreeCellRenderer rendererComponent;

    public ExportHistoryTreeCellRenderer() {
        setOpaque(true);
    }


    @Override
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        // For example, a node printing as "ABC,TDWL" shows "ABC", and a string with no comma is
        // shown whole.
        String valueName = value.toString().split(",")[0];
        rendererComponent = (ExportHistoryTreeCellRenderer) super.getTreeCellRendererComponent(tree, valueName,
                sel, expanded, leaf, row, hasFocus);
        // Set after the super call, so it replaces whichever selected or unselected colour the
        // superclass picked.
        rendererComponent.setForeground(Theme.getColor("foregroundColor"));
        return rendererComponent;
    }

}
