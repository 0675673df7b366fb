/*
 * McWin-based internal frame UI whose createNorthPane supplies a DfniMacInternalFrameTitlePane.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.plaf.mcwin.McWinInternalFrameUI;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

public class DfniMacInternalFrameUI extends McWinInternalFrameUI {
    public DfniMacInternalFrameUI(JInternalFrame b) {
        super(b);
    }

    public static ComponentUI createUI(JComponent b) {
        return new DfniInternalFrameUI((JInternalFrame) b);
    }

    /**
     * No preferred size is set here, unlike DfniInternalFrameUI, which fixes the title height at
     * 25.
     */
    protected JComponent createNorthPane(JInternalFrame w) {
        titlePane = new DfniMacInternalFrameTitlePane(w);
        return titlePane;
    }
}
