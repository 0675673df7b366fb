/*
 * Stacks at most two components from the top inset downward, each at the parent's inner width. Any
 * component after the second is never given bounds. Spare height at the bottom stays empty. The
 * preferred size adds the insets to the widest preferred width and to the sum of both heights. The
 * minimum size does the same with minimum sizes.
 */
package com.fenmetor.detatilquote.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the first two components of a container one above the other, each the full width and
 * its preferred height (never less than its minimum height).
 */
public class TwoComponentLayout implements LayoutManager {

    /**
     * The layout goes by component order only, so names and constraints are ignored.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int y = in.top;
        // With a single component, only that one is placed. With none, nothing is done.
        for (int i = 0; i < Math.min(2, parent.getComponentCount()); i++) {
            Component c = parent.getComponent(i);
            // A component that prefers 20 pixels but has a minimum of 30 gets 30.
            int h = height(c);
            c.setBounds(in.left, y, width, h);
            y += h;
        }
    }

    private Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (int i = 0; i < Math.min(2, parent.getComponentCount()); i++) {
            Component c = parent.getComponent(i);
            w = Math.max(w, preferred ? c.getPreferredSize().width : c.getMinimumSize().width);
            // The preferred height uses the same rule as layoutContainer, so the reported size
            // matches the space actually used.
            h += preferred ? height(c) : c.getMinimumSize().height;
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    private int height(Component c) {
        return Math.max(c.getPreferredSize().height, c.getMinimumSize().height);
    }
}
