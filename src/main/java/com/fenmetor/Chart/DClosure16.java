package com.fenmetor.Chart;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

import java.awt.Dimension;

/**
 * The options tabs, sized to the panel's content rather than to the largest tab.
 */
class DClosure16 extends DfnTabbedPane {
    final ChartOptionsPanel owner;

    DClosure16(ChartOptionsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        // Until the panel knows its content size, the tab pane's own size is used.
        if (owner.contentSize == null) {
            return super.getPreferredSize();
        }
        // 30 pixels of height go on top of the content, e.g. content 400x300 gives 400x330.
        return new Dimension(owner.contentSize.width, owner.contentSize.height + 30);
    }
}
