/*
 * Stand-in for the JIDE class com.jidesoft.pane.CollapsiblePanes: a panel that stacks its
 * children (usually CollapsiblePanes) top to bottom, or left to right after
 * setAxis(SwingConstants.HORIZONTAL), each at its preferred length and the full width across,
 * with the gap around and between them. Space left over or missing goes to the filler added by
 * addExpansion, else to the last child. In a scroll pane it fills the view's width (or height).
 */
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class CollapsiblePanes extends JPanel implements Scrollable {

    private int axis = SwingConstants.VERTICAL;
    private int gap;
    private Component expansion;

    public CollapsiblePanes() {
        setLayout(new StackLayout());
    }

    public void setAxis(int axis) {
        this.axis = axis;
        revalidate();
    }

    public void setGap(int gap) {
        this.gap = gap;
        revalidate();
    }

    /** Adds the filler that takes the space the panes leave over. */
    public void addExpansion() {
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        filler.setPreferredSize(new Dimension(0, 0));
        expansion = filler;
        add(filler);
    }

    /* In a scroll pane the panes fill the view across the axis, and along it when they are shorter. */

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return !horizontal() || getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return horizontal() || getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }

    private boolean horizontal() {
        return axis == SwingConstants.HORIZONTAL;
    }

    private int along(Dimension d) {
        return horizontal() ? d.width : d.height;
    }

    private int across(Dimension d) {
        return horizontal() ? d.height : d.width;
    }

    private class StackLayout implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            int length = gap, breadth = 0;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    Dimension p = c.getPreferredSize();
                    length += along(p) + gap;
                    breadth = Math.max(breadth, across(p));
                }
            }
            breadth += 2 * gap;
            Insets in = parent.getInsets();
            return horizontal() ? new Dimension(length + in.left + in.right, breadth + in.top + in.bottom)
                    : new Dimension(breadth + in.left + in.right, length + in.top + in.bottom);
        }

        public Dimension minimumLayoutSize(Container parent) {
            Insets in = parent.getInsets();
            return new Dimension(in.left + in.right, in.top + in.bottom);
        }

        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right, height = parent.getHeight() - in.top - in.bottom;
            Component[] cs = parent.getComponents();
            int[] len = new int[cs.length];
            int used = gap, last = -1;
            for (int i = 0; i < cs.length; i++) {
                if (cs[i].isVisible()) {
                    len[i] = along(cs[i].getPreferredSize());
                    used += len[i] + gap;
                    last = i;
                }
            }
            int extra = (horizontal() ? width : height) - used;
            int grow = expansion != null && expansion.getParent() == parent ? indexOf(cs, expansion) : last;
            if (extra > 0 && grow >= 0) {
                len[grow] += extra;
            }
            // Missing space is taken from the filler first, then from the last children upwards.
            List<Integer> order = new ArrayList<Integer>();
            if (grow >= 0) {
                order.add(grow);
            }
            for (int i = cs.length - 1; i >= 0; i--) {
                if (i != grow) {
                    order.add(i);
                }
            }
            for (int i : order) {
                int take = Math.min(len[i], Math.max(0, -extra));
                len[i] -= take;
                extra += take;
            }
            int pos = gap, breadth = Math.max(0, (horizontal() ? height : width) - 2 * gap);
            for (int i = 0; i < cs.length; i++) {
                if (!cs[i].isVisible()) {
                    continue;
                }
                if (horizontal()) {
                    int x = parent.getComponentOrientation().isLeftToRight() ? pos : width - pos - len[i];
                    cs[i].setBounds(in.left + x, in.top + gap, len[i], breadth);
                } else {
                    cs[i].setBounds(in.left + gap, in.top + pos, breadth, len[i]);
                }
                pos += len[i] + gap;
            }
        }

        private int indexOf(Component[] cs, Component c) {
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] == c) {
                    return i;
                }
            }
            return -1;
        }
    }
}
