package com.fenmetor.indexPanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the index panel out again when its size changes.
 */
class IndexPanelContextClosure3 extends ComponentAdapter {
    final IndexPanelContext context;

    IndexPanelContextClosure3(IndexPanelContext context) {
        this.context = context;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Layout first, then redraw at the new size.
        context.revalidate();
        context.repaint();
    }
}
