/*
 * Root pane UI whose window title is a DfniTitlePane with a one-pixel line, in the theme's title
 * bar border color, drawn near its bottom edge.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.plaf.BaseTitlePane;
import com.jtattoo.plaf.hifi.HiFiRootPaneUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;

public class DfniRootPaneUI extends HiFiRootPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new DfniRootPaneUI();
    }

    public BaseTitlePane createTitlePane(JRootPane root) {
        DfniTitlePane title = new DfniTitlePane(root, this) {
            // The line is drawn after super.paintComponent so it sits on top of the painted title.
            // At a height of 30 it fills row 28, one pixel above the bottom edge.
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(DfniDefaultTheme.getTitleBarBottemBorder());
                g.fillRect(0,this.getHeight()-2,this.getWidth(),1);
            }
        };
        return title;
    }
}
