/*
 * Opens the body popup for the news table when a mouse release completes a double click, passing
 * the window's table and table model.
 */
package com.fenmetor.newsmodule;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NewsWindowClosure5 extends MouseAdapter {
    final NewsWindow window;

    NewsWindowClosure5(NewsWindow window) {
        this.window = window;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getClickCount() == 2) {
            this.window.createBodyPopup(this.window.newsTable, this.window.newsTableModel);
        }
    }
}
