/*
 * Extends DfnLongRenderer, so its super call already formats the number, dashes -1 and
 * inapplicable values, highlights changed cells and sets font and border; this class then applies
 * its own dash rules to that result. It declares no constructor, so the implicit parent
 * constructor sets right alignment and builds the parent's format. One lazily built instance is
 * shared through getSharedInstance.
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

public class DfnMarketSummaryVolumeRender extends DfnLongRenderer {

    private  static  DfnMarketSummaryVolumeRender instance = null;
    private DfnDecimalFormat format;

    public static DfnMarketSummaryVolumeRender getSharedInstance() {
        if (instance == null) {
            instance = new DfnMarketSummaryVolumeRender();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            try {
                if (value != null && !value.toString().isEmpty()) {
                    // Repeats the parent's dash test on the raw value, so these cases end as a
                    // centred dash here as well.
                    if (value.equals(-1) || !SharedMethods.isValueApplicable(value)) {
                        cell.setHorizontalAlignment(SwingConstants.CENTER);
                        cell.setText("-");
                    }
                    // a formatted -1 from the parent renderer is shown as a dash
                    if (cell.getText().equals("-1  ")) {
                        cell.setText("-");
                    }
                } else {
                    // Null or empty values return with whatever the parent produced, untouched by
                    // the checks below.
                    return cell;
                }
            } catch (Exception e) {
                DFNLogger.error(DfnLongRenderer.class, "", e);
            }

            if (table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, col)) {
                cell.setBackground(Color.YELLOW);
            }

            cell.setFont(SharedMethods.getNumericFont(table));

        } catch (NullPointerException e) {
            return new JLabel();
        }
        return cell;
    }
}
