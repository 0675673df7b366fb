/*
 * Handles an action by showing the shared settings dialog for the current screen id, passing 0 and
 * the application frame as the remaining arguments.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.settings.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewsWindowClosure implements ActionListener {
    final NewsWindow window;

    NewsWindowClosure(NewsWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getInstance().showDialog(UIContext.getSharedInstance().getCurrentScreenId(), 0, UIContext.getFrame());
    }
}
