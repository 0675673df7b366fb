package com.jtattoo.plaf.dfni;

import com.jtattoo.hifi.HiFiTabPainter;

import java.awt.LayoutManager;

/**
 * Keeps the layout it creates so the tab rectangles are computed by TabbedLayOut.
 */
public class DfnDesktopTabbedPaneUI extends HiFiTabPainter {
    private DfnDesktopTabbedPaneUI$TabbedLayOut layout;
    @Override
    public LayoutManager createLayoutManager() {
        layout = new DfnDesktopTabbedPaneUI$TabbedLayOut(this);
        return layout;
    }
}
