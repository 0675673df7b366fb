/*
 * Action listener that saves the plugin's screen through SharedMethods.save, reading screenId when
 * the action fires rather than when the listener is built.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionPagePluginClosure
        implements ActionListener {
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure(DescriptionPagePlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        SharedMethods.save(this.plugin.screenId);
    }
}
