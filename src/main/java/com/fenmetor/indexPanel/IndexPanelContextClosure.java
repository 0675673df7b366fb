package com.fenmetor.indexPanel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The change-panel button: a click opens the menu of index panel views at the button.
 */
class IndexPanelContextClosure extends MouseAdapter {
    final IndexPanelContext context;

    IndexPanelContextClosure(IndexPanelContext context) {
        this.context = context;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // From the button's coordinates to the panel's, where the popup is placed.
        Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), context);
        context.showSettingsPopup(point.x, point.y);
    }
}
