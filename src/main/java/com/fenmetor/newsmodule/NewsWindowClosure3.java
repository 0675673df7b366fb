/*
 * Handles an action by opening the shared settings dialog for the current screen id, with 0 and
 * the application frame as the other arguments.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.settings.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewsWindowClosure3 implements ActionListener {
    final NewsWindow window;

    NewsWindowClosure3(NewsWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getInstance().showDialog(UIContext.getSharedInstance().getCurrentScreenId(), 0, UIContext.getFrame());
    }
}
