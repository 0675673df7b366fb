/*
 * Paints change values with a two-decimal format fixed at construction, coloured up, down or
 * neutral by sign unless the row is selected. Null, empty, inapplicable and NaN values show a
 * centred dash. Changed market screener cells turn yellow, and the numeric font and white border
 * follow. A single shared instance from getSharedInstance serves every cell.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnPreChangeRenderer extends DfnDefaultTableRenderer {
    private static DfnPreChangeRenderer instance = null;

    public static DfnPreChangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnPreChangeRenderer();
        }
        return instance;
    }

    public DfnPreChangeRenderer() {
        // Fixed here, so every value shows two decimal places whatever the instrument.
        numberFormat = SharedMethods.getDecimalformats(2);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        // This local hides the inherited cell field, so if the parent call throws, null is
        // returned.
        DefaultTableCellRenderer cell = null;
        try {
            double doubleValue;
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            if (value != null && !value.toString().isEmpty()) {
                if (!SharedMethods.isValueApplicable(value)) {
                    cell.setText(" -  ");
                    // Alignment is changed on this shared renderer rather than on the cell, and
                    // nothing in this method sets it back to RIGHT.
                    this.setHorizontalAlignment(SwingConstants.CENTER);
                } else {
                    // A non-numeric string throws here; the outer catch logs it, and the font and
                    // border are skipped. For example "1.5" parses to 1.5 and takes the up colour.
                    doubleValue = Double.valueOf(value.toString());

                    if (!isSelected) {
                        if (doubleValue > 0) {
                            cell.setForeground(DfnDefaultTableRenderer.changeUpFontColor);
                        } else if (doubleValue < 0) {
                            cell.setForeground(DfnDefaultTableRenderer.changeDownFontColor);
                        } else {
                            cell.setForeground(DfnDefaultTableRenderer.tableFontColor);
                        }
                    }

                    if (table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, col)) {
                        cell.setBackground(Color.YELLOW);
                    }

                    // NaN is checked only after colouring and highlighting, so a NaN cell can
                    // still turn yellow before showing the dash.
                    if (Double.isNaN(doubleValue)) {
                        cell.setText(" -  ");
                        this.setHorizontalAlignment(SwingConstants.CENTER);
                    } else {
                        cell.setText(numberFormat.format(value) + "  ");
                    }
                }
            } else {
                // A null or empty value gets the dash without any colouring or highlight.
                cell.setText(" -  ");
                this.setHorizontalAlignment(SwingConstants.CENTER);
            }
            cell.setFont(SharedMethods.getNumericFont(table));
            setBorder(getWhiteBorder());
        } catch (Exception e) {
            DFNLogger.error(DfnPreChangeRenderer.class, "Exception in DfnPreChangeRenderer", e);
        }
        return cell;
    }
}
