package com.fenmetor.prochart.options;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

/**
 * The tabs of the chart options window; a tab change makes the window fit the new tab.
 */
class ChartOptionsWindowClosure extends DfnTabbedPane {
    final ChartOptionsWindow owner;

    ChartOptionsWindowClosure(ChartOptionsWindow owner) {
        super();
        this.owner = owner;
        // Packing on every change resizes the window to the preferred size of the tab now shown.
        addChangeListener(e -> owner.pack());
    }
}
