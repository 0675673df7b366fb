/*
 * Mouse listener that opens the time-and-sales summary module on the panel's screen whenever the
 * component it is attached to is clicked.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainIndexPanelClosure29 extends MouseAdapter {
    final MainIndexPanel panel;

    MainIndexPanelClosure29(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        ModuleLauncher.openNewModule("ID_TIME_AND_SALES_SUMMARY", panel.screenId);
    }
}
