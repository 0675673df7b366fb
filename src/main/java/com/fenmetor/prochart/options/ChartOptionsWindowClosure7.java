/*
 * Takes tools off the tool bar on a double click in the selected list. It uses the same move as
 * the remove button, with the lists swapped and shown set to false.
 */
package com.fenmetor.prochart.options;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A double click on a selected tool takes it off the tool bar.
 */
class ChartOptionsWindowClosure7 extends MouseAdapter {
    final ChartOptionsWindow owner;
    final JList lstSelect;
    final Vector selectedTools;
    final Vector availableTools;
    final JComboBox typeCombo;
    final JList lstAvail;

    ChartOptionsWindowClosure7(ChartOptionsWindow owner, JList lstSelect, Vector selectedTools, Vector availableTools, JComboBox typeCombo, JList lstAvail) {
        this.owner = owner;
        this.lstSelect = lstSelect;
        this.selectedTools = selectedTools;
        this.availableTools = availableTools;
        this.typeCombo = typeCombo;
        this.lstAvail = lstAvail;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A single click only selects. On the second click every chosen row in lstSelect moves,
        // not just the one clicked.
        if (e.getClickCount() == 2) {
            ToolListSupport.move(owner, lstSelect, selectedTools, availableTools, lstAvail, false);
        }
    }
}
