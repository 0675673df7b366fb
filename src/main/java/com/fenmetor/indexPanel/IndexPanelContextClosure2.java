package com.fenmetor.indexPanel;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.settings.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings button of the index panel opens the settings window on the panel's screen.
 */
class IndexPanelContextClosure2 implements ActionListener {
    final IndexPanelContext context;

    IndexPanelContextClosure2(IndexPanelContext context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The main frame is the owner; the screen id picks where the dialog shows.
        SettingsDialog.getInstance().showDialog(context.getScreenId(), UIContext.getFrame());
    }
}
