/*
 * A header renderer for one column that adds a tooltip on top of the themed header look. The
 * tooltip is set only when the column object has a non-empty tooltip name. The tooltip text is the
 * Language string for the column's tooltip id, not the tooltip name itself.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.JTable;

import sun.swing.table.DefaultTableCellHeaderRenderer;

class DfnTableClosure4 extends DfnTableHeaderRenderer {
    final DfnColumnObject colObj;
    final DfnTable dfnTable;

    DfnTableClosure4(DfnTable dfnTable, DfnColumnObject object) {
        this.dfnTable = dfnTable;
        colObj = object;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DefaultTableCellHeaderRenderer renderer = (DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent
                (table, value, isSelected, hasFocus, row, column);
        if (!SharedMethods.isNullOrEmptyString(colObj.getTooltipName())) {
            renderer.setToolTipText(Language.getString(colObj.getTooltipId()));
        }
        return renderer;
    }
}
