/*
 * Renders percentage-change values right-aligned with two decimals, coloured up, down or neutral
 * by sign when the row is not selected. When the stock's change field was updated within
 * difference milliseconds (1500 by default), the cell flashes positive or negative colours chosen
 * by the sign of the stored update timestamp. Market-screener cells flagged as changed get yellow,
 * which is applied later and so replaces the flash background. Row identity comes from model
 * columns -2, -3 and -4 and is looked up in the StockDataStore obtained in the constructor. Null
 * or inapplicable values show " -  ".
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MSPreChangeRenderer extends DfnDefaultTableRenderer {
    private static MSPreChangeRenderer instance = null;

    public static MSPreChangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new MSPreChangeRenderer();
        }
        return instance;
    }

    private StockDataStore dataStore;
    private String fieldID = "PCT_CHANGE";
    private long difference = 1500;

    public MSPreChangeRenderer() {
        numberFormat = SharedMethods.getDecimalformats(2);
        dataStore = (StockDataStore) DataStoreContext.get(3);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }


    @Override
    public Component getTableCellRendererComponent(JTable dtmFinanciallViewTable, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer cell = null;
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(dtmFinanciallViewTable, value, isSelected, hasFocus, row, column);

        if (value != null && SharedMethods.isValueApplicable(value)) {
            // The text must parse as a double, or the exception reaches the caller because this
            // method has no catch. For example, "0" gives val 0 and the neutral table font colour.
            double val = Double.valueOf(value.toString());
            // When the row is selected, the foreground is left to the parent so the selection
            // colours show; the flash below can still override it.
            if (!isSelected) {
                if (val > 0) {
                    cell.setForeground(changeUpFontColor);
                } else if (val < 0) {
                    cell.setForeground(changeDownFontColor);
                } else {
                    cell.setForeground(tableFontColor);
                }
            }

            String exchange = dtmFinanciallViewTable.getModel().getValueAt(row, -2).toString();
            String instrumentType = dtmFinanciallViewTable.getModel().getValueAt(row, -3).toString();
            String key = dtmFinanciallViewTable.getModel().getValueAt(row, -4).toString();

            // The timestamp's sign carries the direction: Math.abs gives the age, and a positive
            // value picks the positive colours. For example, chngTime = -(now - 500) is 500 ms
            // old, under 1500, so the negative colours apply.
            long chngTime = dataStore.get(instrumentType, key, exchange).getUpdateTimestamp(fieldID);
            if ((System.currentTimeMillis() - Math.abs(chngTime)) < difference) {
                if (chngTime > 0) {
                    cell.setForeground(watchlistUnselectedFontPositive);
                    cell.setBackground(watchlistUnselectedBackPositive);
                } else {
                    cell.setForeground(watchlistUnselectedFontNegative);
                    cell.setBackground(watchlistUnselectedBackNegative);
                }
            }

            if (dtmFinanciallViewTable.getModel() instanceof MarketScreenerTableModel) {
                if (((MarketScreenerTableModel) dtmFinanciallViewTable.getModel()).isChange(row, column)) {
                    cell.setBackground(Color.YELLOW);
                }
            }
            // Text and the numeric font are set last, so they apply whichever colour branch ran
            // above.
            cell.setText(numberFormat.format(value) + "  ");
            cell.setFont(SharedMethods.getNumericFont(dtmFinanciallViewTable));
        } else {
            cell.setText(" -  ");
        }

        return cell;
    }
}
