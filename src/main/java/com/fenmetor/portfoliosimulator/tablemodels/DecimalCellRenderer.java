/*
 * Renders a numeric cell as right-aligned text with a fixed decimal count given at construction,
 * no border, and the table's numeric font. It takes the component the superclass returns and
 * replaces its text with the formatted value.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DecimalCellRenderer extends DfnDefaultTableRenderer {

    /**
     * Decimal places handed to the shared formatter for every cell this renderer draws.
     */
    int decimalPlaces;

    public DecimalCellRenderer(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer defaultTableRenderComponent;
        defaultTableRenderComponent = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // setting the value to the render component
        String cValue = null;
        try {// values that cannot be formatted are shown blank
            cValue = SharedMethods.getDecimalformats(decimalPlaces).format(value);
        } catch (Exception e) {
            cValue = "";
        }
        defaultTableRenderComponent.setText(cValue + "");
        // The empty border replaces any border the superclass set, such as a focus border, so the
        // cell has no outline even when it is selected or focused.
        defaultTableRenderComponent.setBorder(BorderFactory.createEmptyBorder());
        defaultTableRenderComponent.setHorizontalAlignment(JLabel.RIGHT);
        defaultTableRenderComponent.setFont(SharedMethods.getNumericFont(table));
        return defaultTableRenderComponent;
    }
}
