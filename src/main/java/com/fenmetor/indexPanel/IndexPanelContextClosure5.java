/*
 * Menu action that, on any action event, has IndexPanelContext.switchView put the held context
 * into its stretched index panel view; the event itself is not read.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View menu item: shows the stretched index panel.
 */
class IndexPanelContextClosure5 implements ActionListener {
    /**
     * The panel context whose view is switched; set once at construction.
     */
    final IndexPanelContext context;

    IndexPanelContextClosure5(IndexPanelContext context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        IndexPanelContext.switchView(context, IndexPanelContext.ID_STRETCHED_INDEX_PANEL_VIEW);
    }
}
