/*
 * Paints whole-number cells like DfnLongRenderer, but colours each formatted value with
 * changeDownFontColor, and shares one lazily built instance through getSharedInstance.
 * Non-applicable values and an Integer -1 show a centred dash, and changed market screener cells
 * turn yellow. The numeric font is applied, but no border is set here.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnLongRendererForDowns extends DfnDefaultTableRenderer {
    private static DfnLongRendererForDowns instance = null;
    private DfnDecimalFormat format = new DfnDecimalFormat(SharedMethods.getLongFormat());

    public DfnLongRendererForDowns() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnLongRendererForDowns getSharedInstance() {
        if (instance == null) {
            instance = new DfnLongRendererForDowns();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            try {
                if (value != null && !value.toString().isEmpty()) {
                    // Only an Integer -1 is caught here, so a Long -1 or the string "-1" passes on
                    // and is formatted as a number.
                    if (value.equals(-1) || !SharedMethods.isValueApplicable(value)) {
                        cell.setHorizontalAlignment(SwingConstants.CENTER);
                        cell.setText("-");
                    } else {
                        cell.setText(format.format(Long.parseLong(String.valueOf(value))) + "  ");
                        // The colour is set whatever isSelected is, and only on this branch, so
                        // dashes keep the parent's foreground.
                        cell.setForeground(DfnDefaultTableRenderer.changeDownFontColor);
                    }
                } else {
                    // A null or empty value leaves with the parent's output, skipping the
                    // highlight and the font.
                    return cell;
                }
            } catch (Exception e) {
                DFNLogger.error(DfnLongRenderer.class, "", e);
            }

            if (table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, col)) {
                cell.setBackground(Color.YELLOW);
            }

            cell.setFont(SharedMethods.getNumericFont(table));
        } catch (NullPointerException npe) {
            return new JLabel();
        }
        return cell;
    }
}
