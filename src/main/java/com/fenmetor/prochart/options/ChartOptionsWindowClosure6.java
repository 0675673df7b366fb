/*
 * Handles the remove button, the reverse of the add button. Every row chosen in lstSelect leaves
 * selectedTools, is appended to availableTools and is marked not shown; both lists are then reset
 * from their vectors.
 */
package com.fenmetor.prochart.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The remove button takes the chosen selected tools off the tool bar.
 */
class ChartOptionsWindowClosure6 implements ActionListener {
    final ChartOptionsWindow owner;
    final JList lstSelect;
    final Vector selectedTools;
    final JComboBox typeCombo;
    final Vector availableTools;
    final JList lstAvail;

    ChartOptionsWindowClosure6(ChartOptionsWindow owner, JList lstSelect, Vector selectedTools, JComboBox typeCombo,
                               Vector availableTools, JList lstAvail) {
        this.owner = owner;
        this.lstSelect = lstSelect;
        this.selectedTools = selectedTools;
        this.typeCombo = typeCombo;
        this.availableTools = availableTools;
        this.lstAvail = lstAvail;
    }

    public void actionPerformed(ActionEvent e) {
        // Moved rows go to the end of the unselected list, not back to their place in the group.
        // The next fill restores the group's order.
        ToolListSupport.move(owner, lstSelect, selectedTools, availableTools, lstAvail, false);
    }
}
