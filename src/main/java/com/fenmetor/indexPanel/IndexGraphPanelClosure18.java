/*
 * Action handler that calls UIContext's exitApplet with argument 0 on every click, with no
 * confirmation or read-only workspace check first.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexGraphPanelClosure18 implements ActionListener {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure18(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        UIContext.getSharedInstance().exitApplet(0);
    }
}
