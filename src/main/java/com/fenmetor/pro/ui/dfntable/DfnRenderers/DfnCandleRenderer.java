package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.ui.dfntable.transfer.DoubleArrayRecord;
import com.fenmetor.tradingmatrix.CandleParams;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Draws the day's candle in the cell from the open, high, low and close prices (a double array or
 * a DoubleArrayRecord in that order): the wick from high to low and the body from open to close,
 * in the up colour when the close is not below the open and in the down colour otherwise. A
 * CandleParams shows the range of prices it spans; any other value is shown as text.
 */
public class DfnCandleRenderer extends DfnDefaultTableRenderer {

    private static DfnCandleRenderer instance;
    /**
     * Carries the prices from getTableCellRendererComponent to paintComponent. It is reassigned on
     * every call, so a shared-instance cell never paints an earlier row's candle.
     */
    private double[] ohlc;

    public static DfnCandleRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnCandleRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        double[] values = null;
        if (value instanceof double[]) {
            values = (double[]) value;
        } else if (value instanceof DoubleArrayRecord) {
            values = ((DoubleArrayRecord) value).getValueArray();
        }
        // A candle needs at least four values and a positive high and low. Anything else draws
        // nothing.
        ohlc = (values != null && values.length >= 4 && values[1] > 0 && values[2] > 0) ? values : null;
        if (ohlc != null) {
            // Clears the base renderer's text so only the candle shows.
            setText("");
        } else if (value instanceof CandleParams) {
            // One cell over all rows (time and sales summary, trading matrix) naming the rows of the
            // low and the high: its text is the range of the prices in those rows, none until known.
            CandleParams candle = (CandleParams) value;
            // The table must have a column identified as TRADE_PRICE. Otherwise getColumnIndex
            // throws IllegalArgumentException.
            int price = table.getColumnModel().getColumnIndex("TRADE_PRICE");
            // Low and high are row indexes. Both must lie within the table's rows before their
            // prices are read.
            boolean known = candle.getLow() >= 0 && candle.getLow() < table.getRowCount() && candle.getHigh() >= 0 && candle.getHigh() < table.getRowCount();
            setText(known ? priceText(table, candle.getLow(), price) + " - " + priceText(table, candle.getHigh(), price) : "");
        }
        setBorder(getWhiteBorder());
        return this;
    }

    private static String priceText(JTable table, int row, int column) {
        // Uses the price column's own renderer, so the range reads exactly as the price cells do.
        // Text from a non-label renderer falls back to the raw value.
        Component cell = table.getCellRenderer(row, column).getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
        return cell instanceof JLabel ? ((JLabel) cell).getText().trim() : String.valueOf(table.getValueAt(row, column));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (ohlc == null) {
            return;
        }
        double open = ohlc[0];
        double high = ohlc[1];
        double low = ohlc[2];
        double close = ohlc[3];
        int top = 2;
        int height = getHeight() - 4;
        double range = high - low;
        int centre = getWidth() / 2;
        // The body is a third of the cell width, kept between 3 and 9 pixels. A 30-pixel cell
        // gives 9, and a 12-pixel cell gives 4.
        int bodyWidth = Math.max(3, Math.min(9, getWidth() / 3));
        // A close equal to the open counts as up.
        g.setColor(close >= open ? changeUpFontColor : changeDownFontColor);
        if (range <= 0) {
            // No range: a flat line in the middle.
            g.drawLine(centre - bodyWidth / 2, top + height / 2, centre + bodyWidth / 2, top + height / 2);
            return;
        }
        int yHigh = top;
        int yLow = top + height;
        // y is measured down from the high. With high 10, low 8, open 9 and height 20, yOpen = 2 +
        // 1 * 20 / 2 = 12.
        int yOpen = top + (int) ((high - open) * height / range);
        int yClose = top + (int) ((high - close) * height / range);
        g.drawLine(centre, yHigh, centre, yLow);
        // The body is at least 1 pixel tall, so an open equal to the close still shows.
        g.fillRect(centre - bodyWidth / 2, Math.min(yOpen, yClose), bodyWidth, Math.max(1, Math.abs(yClose - yOpen)));
    }
}
