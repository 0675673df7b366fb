/*
 * Renders a stored date-time string as a localized date followed by the time part, using
 * TradeHistoryDateRenderer for the date and a shared instance created on first request.
 */
package com.fenmetor.advancedorderlist;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradeHistoryDateRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TradeDateTimeRenderer extends DfnDefaultTableRenderer {

    private static TradeDateTimeRenderer instance = null;

    public TradeDateTimeRenderer() {
        setHorizontalAlignment(SwingConstants.LEADING);
    }

    public static TradeDateTimeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new TradeDateTimeRenderer();
        }

        return instance;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Null or empty values give blank text, and so do values too short to split: a string
            // of exactly 8 characters throws at substring(9), which is caught below.
            if (value != null && !SharedMethods.isNullOrEmptyString(value.toString())) {
                // the first 8 characters hold the date, the time starts after the separator at index 8
                String dateStr = ((JLabel) TradeHistoryDateRenderer.getSharedInstance().getTableCellRendererComponent(table, value.toString().substring(0, 8), isSelected, hasFocus, row, column)).getText();

                // Everything after index 8 is kept as the time, so a 17-character value yields an
                // 8-character time; the character at index 8 is dropped and replaced by a space.
                String timeStr = value.toString().substring(9);

                cell.setText(dateStr + " " + timeStr);

            } else {
                cell.setText("");
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeDateTimeRenderer.class, "", e);
            cell.setText("");
        }
        return cell;
    }

}
