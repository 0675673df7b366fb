/*
 * Stand-in for the JIDE ExpandedTipUtils: gives a tree or list a tool tip with the full text of
 * the row under the mouse when that row is cut off by the visible area.
 */
package com.jidesoft.tooltip;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ExpandedTipUtils {

    public static void install(final JComponent component) {
        component.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                component.setToolTipText(clippedText(component, e.getPoint()));
            }
        });
    }

    /** The text of the row at the point when it does not fit in view, else null. */
    private static String clippedText(JComponent component, Point p) {
        Rectangle bounds = null;
        Component rendered = null;
        Object value = null;
        if (component instanceof JTree) {
            JTree tree = (JTree) component;
            TreePath path = tree.getPathForLocation(p.x, p.y);
            if (path != null) {
                int row = tree.getRowForPath(path);
                bounds = tree.getPathBounds(path);
                value = path.getLastPathComponent();
                rendered = tree.getCellRenderer().getTreeCellRendererComponent(tree, value, false,
                        tree.isExpanded(path), tree.getModel().isLeaf(value), row, false);
            }
        } else if (component instanceof JList) {
            JList list = (JList) component;
            int index = list.locationToIndex(p);
            if (index >= 0) {
                bounds = list.getCellBounds(index, index);
                value = list.getModel().getElementAt(index);
                rendered = list.getCellRenderer().getListCellRendererComponent(list, value, index, false, false);
            }
        }
        if (bounds == null || !bounds.contains(p) || component.getVisibleRect().contains(bounds)) {
            return null;
        }
        return rendered instanceof JLabel ? ((JLabel) rendered).getText() : String.valueOf(value);
    }
}
