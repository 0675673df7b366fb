/*
 * Renders a numeric cell right-aligned in the numeric font, formatting it with the decimal count
 * the model returns for that row under pseudo-column -4000. TransactionTableModel answers that
 * column with its model-wide count or the symbol's own count. Errors are logged instead of thrown,
 * and whatever the field holds is returned.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DecimalPlacesCellRenderer extends DfnDefaultTableRenderer {

    JComponent emptySpacer = null;

    /**
     * Holds the component from the latest call, so it is returned even when a later step throws.
     */
    DefaultTableCellRenderer cellRenderer;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        try {
            cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            String cValue = null;
            try {
                // The -4000 value is cast to int, so the model must return an Integer there. A
                // null, another type, or a formatter failure yields a blank cell.
                cValue = SharedMethods.getDecimalformats((int) table.getModel().getValueAt(row, -4000)).format(value);
            } catch (Exception e) {
                cValue = "";
            }
            cellRenderer.setText(cValue + "");
            cellRenderer.setBorder(BorderFactory.createEmptyBorder());
            cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
            cellRenderer.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception ex) {
            DFNLogger.log(DecimalPlacesCellRenderer.class, ex + "");
        }
        return cellRenderer;

    }
}
