package com.fenmetor.Chart;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

import java.awt.Dimension;

/**
 * The options tabs, sized to the panel's content rather than to the largest tab.
 */
class ChartOptionsTabbedPane extends DfnTabbedPane {
    final ChartOptionsPanel owner;

    ChartOptionsTabbedPane(ChartOptionsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        if (owner.contentSize == null) {
            return super.getPreferredSize();
        }
        // Only the height grows, by 30; e.g. 400x300 content gives 400x330.
        return new Dimension(owner.contentSize.width, owner.contentSize.height + 30);
    }
}
