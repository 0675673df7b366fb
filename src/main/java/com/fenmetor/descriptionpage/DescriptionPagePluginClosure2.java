/*
 * Action listener that runs SharedMethods.saveAs on the plugin's screen, reading screenId when the
 * action fires rather than when the listener is built.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionPagePluginClosure2
        implements ActionListener {
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure2(DescriptionPagePlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        SharedMethods.saveAs(this.plugin.screenId);
    }
}
