/*
 * Refills the two tool lists whenever the group combo fires an action. ToolListSupport.fill clears
 * the availableTools and selectedTools vectors and refills them from the chosen group, split by
 * whether each tool is shown. The add, remove and double-click handlers move rows between these
 * same vectors.
 */
package com.fenmetor.prochart.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Shows the tools of the group picked in the combo, split into unselected and selected.
 */
class ChartOptionsWindowClosure2 implements ActionListener {
    final ChartOptionsWindow owner;
    final JComboBox typeCombo;
    final Vector availableTools;
    final Vector selectedTools;
    final JList lstAvail;
    final JList lstSelect;

    ChartOptionsWindowClosure2(ChartOptionsWindow owner, JComboBox typeCombo, Vector availableTools, Vector selectedTools,
                               JList lstAvail, JList lstSelect) {
        this.owner = owner;
        this.typeCombo = typeCombo;
        this.availableTools = availableTools;
        this.selectedTools = selectedTools;
        this.lstAvail = lstAvail;
        this.lstSelect = lstSelect;
    }

    public void actionPerformed(ActionEvent e) {
        // A combo item that is not a ColorItem lists the tools of every group.
        ToolListSupport.fill(owner, typeCombo, availableTools, selectedTools, lstAvail, lstSelect);
    }
}
