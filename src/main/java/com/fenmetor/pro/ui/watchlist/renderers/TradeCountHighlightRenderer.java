/*
 * Highlights a trade-count cell with the selection colours while the row's stock has had a
 * NO_OF_TRADES update within the last highlightTime milliseconds, layered on
 * FlashHighlightRenderer's rendering. The view row is first mapped through the JIDE table model
 * wrappers to the actual row. That row is then looked up in the mediator's watchlist model to
 * reach its stock.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradeCountHighlightRenderer extends FlashHighlightRenderer implements NumericFontHolder {

    public TradeCountHighlightRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer) {
            label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            try {
                // Sorting or filtering wrappers can reorder rows, so the view index is translated
                // before the watchlist model is read; any failure is logged and the cell keeps the
                // parent's look.
                int actualModelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
                highlightRecentTrades(actualModelRow, value, label);
            } catch (Exception ex) {
                DFNLogger.error(TradeCountHighlightRenderer.class, "", ex);
            }
            return label;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * Highlights only when the record's flag, read as a time, is more than highlightTime old and
     * the stock's trade-count update is less than highlightTime old. For example, with now 10,000,
     * flag 7,000 and update 9,500: 3,000 exceeds 2,000 and 500 is below 2,000, so the cell is
     * highlighted.
     */
    private final void highlightRecentTrades(int row, Object value, JLabel label) {
        if (value != null && value.getClass() == DoubleRecord.class) {
            DoubleRecord doubleRecord = (DoubleRecord) value;
            long time = System.currentTimeMillis();
            if (Math.abs(time - Math.abs(doubleRecord.getFlag())) > highlightTime) {
                Stock stock = mediator.getWatchlistModel().getRowAt(row).getStock();
                if (stock != null) {
                    // A timestamp of Long.MIN_VALUE is excluded before Math.abs is applied, and
                    // such a cell is never highlighted.
                    long ut = stock.getUpdateTimestamp("NO_OF_TRADES");
                    if (ut != Long.MIN_VALUE && (Math.abs(time - Math.abs(ut)) < highlightTime)) {
                        label.setBackground(selectedRowColor);
                        label.setForeground(selectedFontColor);
                    }
                }
            }
        }
    }
}
