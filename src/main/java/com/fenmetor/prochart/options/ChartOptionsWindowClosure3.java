/*
 * Moves tools from the unselected list to the selected one on a double click, through
 * ToolListSupport.move. That call marks each moved tool as shown in the bottom tool bar's toolset
 * table.
 */
package com.fenmetor.prochart.options;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A double click on an unselected tool puts it on the tool bar.
 */
class ChartOptionsWindowClosure3 extends MouseAdapter {
    final ChartOptionsWindow owner;
    final JList lstAvail;
    final Vector availableTools;
    final Vector selectedTools;
    final JComboBox typeCombo;
    final JList lstSelect;

    ChartOptionsWindowClosure3(ChartOptionsWindow owner, JList lstAvail, Vector availableTools, Vector selectedTools, JComboBox typeCombo, JList lstSelect) {
        this.owner = owner;
        this.lstAvail = lstAvail;
        this.availableTools = availableTools;
        this.selectedTools = selectedTools;
        this.typeCombo = typeCombo;
        this.lstSelect = lstSelect;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A single click only selects. On the second click every row chosen in lstAvail moves, not
        // just the one under the pointer.
        if (e.getClickCount() == 2) {
            ToolListSupport.move(owner, lstAvail, availableTools, selectedTools, lstSelect, true);
        }
    }
}
