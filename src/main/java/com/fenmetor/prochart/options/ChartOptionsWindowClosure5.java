/*
 * Handles the add button. ToolListSupport.move takes every row chosen in lstAvail out of
 * availableTools, appends it to selectedTools and marks it shown in the toolset table. Both lists
 * are then reset from their vectors.
 */
package com.fenmetor.prochart.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The add button puts the chosen unselected tools on the tool bar.
 */
class ChartOptionsWindowClosure5 implements ActionListener {
    final ChartOptionsWindow owner;
    final JList lstAvail;
    final Vector availableTools;
    final JComboBox typeCombo;
    final Vector selectedTools;
    final JList lstSelect;

    ChartOptionsWindowClosure5(ChartOptionsWindow owner, JList lstAvail, Vector availableTools, JComboBox typeCombo,
                               Vector selectedTools, JList lstSelect) {
        this.owner = owner;
        this.lstAvail = lstAvail;
        this.availableTools = availableTools;
        this.typeCombo = typeCombo;
        this.selectedTools = selectedTools;
        this.lstSelect = lstSelect;
    }

    public void actionPerformed(ActionEvent e) {
        // With nothing chosen the loop does nothing, and both lists are only reset.
        ToolListSupport.move(owner, lstAvail, availableTools, selectedTools, lstSelect, true);
    }
}
