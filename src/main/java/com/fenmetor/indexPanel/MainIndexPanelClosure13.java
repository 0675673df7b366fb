/*
 * Action listener that shuts the application down through the shared UIContext, passing exit
 * status 0, each time its action fires.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainIndexPanelClosure13 implements ActionListener {
    MainIndexPanelClosure13(MainIndexPanel panel) {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        UIContext.getSharedInstance().exitApplet(0);
    }
}
