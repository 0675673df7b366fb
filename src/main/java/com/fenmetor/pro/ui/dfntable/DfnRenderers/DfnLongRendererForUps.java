/*
 * Paints each formatted whole number in changeUpFontColor, working like the downs renderer and
 * drawing on one lazily created shared instance. A value rejected by isValueApplicable, or an
 * Integer -1, is replaced by a centred dash. Changed market screener cells get a yellow
 * background, and the numeric font follows without any border.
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

public class DfnLongRendererForUps extends DfnDefaultTableRenderer {
    private static DfnLongRendererForUps instance = null;
    private DfnDecimalFormat format = new DfnDecimalFormat(SharedMethods.getLongFormat());

    public DfnLongRendererForUps() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnLongRendererForUps getSharedInstance() {
        if (instance == null) {
            instance = new DfnLongRendererForUps();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            try {
                if (value != null && !value.toString().isEmpty()) {
                    // equals(-1) is true only for an Integer, and a Long -1 is not parsed here as
                    // DfnLongRenderer does, so it prints as a number.
                    if (value.equals(-1) || !SharedMethods.isValueApplicable(value)) {
                        cell.setHorizontalAlignment(SwingConstants.CENTER);
                        cell.setText("-");
                    } else {
                        cell.setText(format.format(Long.parseLong(String.valueOf(value))) + "  ");
                        // Applied even on selected rows and only to formatted numbers, leaving
                        // dashes in the colour the parent chose.
                        cell.setForeground(DfnDefaultTableRenderer.changeUpFontColor);
                    }
                } else {
                    // Null or empty values leave here with the parent's output and get no
                    // highlight or font.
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
