package com.fenmetor.prochart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The strip that holds the tabs. When the tabs wrap onto several lines, its preferred height is
 * the height of those lines at the width of its viewport.
 */
class TabStripPanel extends JPanel {
    final TabScrollPanel panel;
    final TabPane owner;

    TabStripPanel(TabScrollPanel panel, TabPane owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // With no FlowLayout, no parent or a parent not yet laid out there is no width to wrap at,
        // so the normal size is used.
        if (!(getLayout() instanceof FlowLayout) || getParent() == null || getParent().getWidth() <= 0) {
            return size;
        }
        int width = getParent().getWidth();
        int x = 0, lineHeight = 0, height = 0;
        for (Component c : getComponents()) {
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            // A component that does not fit starts a new line, but never at x 0, so a tab wider
            // than the viewport gets its own line. Example: width 100 and tabs 60, 60, 30 give
            // lines {60} and {60, 30}.
            if (x > 0 && x + d.width > width) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += d.width;
            lineHeight = Math.max(lineHeight, d.height);
        }
        // The last line's height is added here, because the loop adds a line only when the next
        // one starts. With no visible components the height is 0.
        return new Dimension(width, height + lineHeight);
    }
}
