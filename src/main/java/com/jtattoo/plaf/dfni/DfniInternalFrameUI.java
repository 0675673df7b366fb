package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.hifi.HiFiInternalFrameUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

public class DfniInternalFrameUI extends HiFiInternalFrameUI {

    /**
     * Field initialisers run after super(b) returns and before the constructor body, so this color
     * is set before the border is created.
     */
    private Color internalFrameTitleColor = Theme.getColor("internalFrameBorderColor");

    public DfniInternalFrameUI(JInternalFrame b) {
        super(b);
        // Replaces the frame's border with a 3-pixel line in the theme's internal frame border
        // color. The field frame is only set later, by installUI.
        b.setBorder(BorderFactory.createLineBorder(internalFrameTitleColor, 3));
    }

    public static ComponentUI createUI(JComponent b) {
        return new DfniInternalFrameUI((JInternalFrame) b);
    }

    protected JComponent createNorthPane(JInternalFrame w) {
        titlePane = new DfniInternalFrameTitlePane(w);
        // Only the height of 25 takes effect here. The width is the pane's current width, which is
        // 0 before layout.
        titlePane.setPreferredSize(new Dimension(titlePane.getWidth(),25));
        return titlePane;
    }
}
