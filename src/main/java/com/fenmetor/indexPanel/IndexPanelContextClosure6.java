/*
 * Menu action that, on any action event, has IndexPanelContext.switchView put the held context
 * into its symbol panel view; the event itself is not read.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View menu item: shows the symbol panel.
 */
class IndexPanelContextClosure6 implements ActionListener {
    /**
     * The panel context whose view is switched; set once at construction.
     */
    final IndexPanelContext context;

    IndexPanelContextClosure6(IndexPanelContext context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        IndexPanelContext.switchView(context, IndexPanelContext.ID_SYMBOL_PANEL_VIEW);
    }
}
