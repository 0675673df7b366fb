/*
 * Paints whole-number cells right-aligned through one shared long number format, and shows a dash
 * for -1 or for values that SharedMethods.isValueApplicable rejects. getSharedInstance hands out a
 * single lazily built instance, so the format field and the inherited cell are reused for every
 * cell painted. Once the text is settled, a cell that the market screener model reports as changed
 * turns yellow, and each non-empty cell then gets the numeric font and the white border.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnLongRenderer extends DfnDefaultTableRenderer {
    private static DfnLongRenderer instance = null;
    private DfnDecimalFormat format = new DfnDecimalFormat(SharedMethods.getLongFormat());

    public DfnLongRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnLongRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnLongRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            try {
                if (value != null && !value.toString().isEmpty()) {
                    // The three tests run in order. equals(-1) matches only an Integer -1, and
                    // isValueApplicable can reject the value first. The parse then catches a Long
                    // -1 or the string "-1". A non-numeric string makes parseLong throw, the inner
                    // catch logs it, and the parent's text stays.
                    if (value.equals(-1) || !SharedMethods.isValueApplicable(value) || Long.parseLong(String.valueOf(value)) == -1L) {
                        cell.setHorizontalAlignment(SwingConstants.CENTER);
                        cell.setText("-");
                    } else {
                        cell.setText(format.format(Long.parseLong(String.valueOf(value))) + "  ");
                    }
                } else {
                    // A null or empty value returns here, so it gets no highlight, numeric font or
                    // border.
                    return cell;
                }
            } catch (Exception e) {
                DFNLogger.error(DfnLongRenderer.class, "", e);
            }

            if (table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, col)) {
                cell.setBackground(Color.YELLOW);
            }

            cell.setFont(SharedMethods.getNumericFont(table));
            setBorder(getWhiteBorder());
        } catch (Exception e) {
            DFNLogger.error(DfnLongRenderer.class, "Exception in DfnLongRenderer", e);
        }
        return cell;
    }
}
