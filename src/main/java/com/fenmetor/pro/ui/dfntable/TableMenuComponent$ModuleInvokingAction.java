package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Carries the plugin a menu entry should invoke when the entry is chosen.
 */
class TableMenuComponent$ModuleInvokingAction implements ActionListener {
    AbstractPlugin plug;
    final TableMenuComponent tableMenuComponent;

    TableMenuComponent$ModuleInvokingAction(TableMenuComponent tableMenuComponent, AbstractPlugin plug) {
        this.tableMenuComponent = tableMenuComponent;
        this.plug = plug;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Defers the plugin call to a later event-queue turn, so the menu that fired this event
        // finishes handling it before the plugin runs.
        SwingUtilities.invokeLater(new TableMenuComponentModuleInvokingActionClosure(this));
    }
}
