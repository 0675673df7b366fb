/*
 * Paints an internal frame's title bar in flat colors. The whole pane is filled with the window
 * title background and the title is drawn in the title foreground, each chosen by whether the
 * frame is active, and the inherited border is suppressed.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.JTattooUtilities;
import com.jtattoo.plaf.hifi.HiFiInternalFrameTitlePane;

public class DfniInternalFrameTitlePane extends HiFiInternalFrameTitlePane {
    public DfniInternalFrameTitlePane(javax.swing.JInternalFrame f) {
        super(f);
    }

    public void paintText(java.awt.Graphics g, int x, int y, String title) {
        if (isActive()) g.setColor(AbstractLookAndFeel.getWindowTitleForegroundColor());
        else g.setColor(AbstractLookAndFeel.getWindowInactiveTitleForegroundColor());
        JTattooUtilities.drawString(frame, g, title, x, y);
    }

    /**
     * Left empty, so no border is painted around the title bar.
     */
    public void paintBorder(java.awt.Graphics g) {}

    /**
     * A single flat fill over the whole pane, with no gradient.
     */
    public void paintBackground(java.awt.Graphics g) {
        if (isActive()) {
            g.setColor(AbstractLookAndFeel.getTheme().getWindowTitleBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
        } else {
            g.setColor(AbstractLookAndFeel.getTheme().getWindowInactiveTitleBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
