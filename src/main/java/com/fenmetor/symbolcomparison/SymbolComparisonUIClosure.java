/*
 * Adjusts the comparison chart's preferred height as its collapsible pane opens or closes, keeping
 * the chart's current width.
 */
package com.fenmetor.symbolcomparison;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.Dimension;

class SymbolComparisonUIClosure implements CollapsiblePaneListener {
    final SymbolComparisonUI ui;

    SymbolComparisonUIClosure(SymbolComparisonUI ui) {
        this.ui = ui;
    }

    public void paneExpanding(CollapsiblePaneEvent collapsiblePaneEvent) {
        // Height goes to 350 as soon as expansion starts, so the layout reserves room before the
        // pane finishes opening; the double width is truncated to int.
        this.ui.chartComparison.setPreferredSize(new Dimension((int) this.ui.chartComparison.getPreferredSize().getWidth(), 350));
    }

    public void paneExpanded(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    public void paneCollapsing(CollapsiblePaneEvent collapsiblePaneEvent) {
        // Height shrinks to 30 when collapsing begins; the finished expand and collapse events are
        // left without action.
        this.ui.chartComparison.setPreferredSize(new Dimension((int) this.ui.chartComparison.getPreferredSize().getWidth(), 30));
    }

    public void paneCollapsed(CollapsiblePaneEvent collapsiblePaneEvent) {
    }
}
