/*
 * McWin-based internal frame title pane that changes only the title text color, using the active
 * or inactive window title foreground. Background and border painting stay inherited.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.JTattooUtilities;
import com.jtattoo.plaf.mcwin.McWinInternalFrameTitlePane;

public class DfniMacInternalFrameTitlePane extends McWinInternalFrameTitlePane {
    public DfniMacInternalFrameTitlePane(javax.swing.JInternalFrame f) {
        super(f);
    }

    public void paintText(java.awt.Graphics g, int x, int y, String title) {
        if (isActive()) g.setColor(AbstractLookAndFeel.getWindowTitleForegroundColor());
        else g.setColor(AbstractLookAndFeel.getWindowInactiveTitleForegroundColor());
        JTattooUtilities.drawString(frame, g, title, x, y);
    }
}
