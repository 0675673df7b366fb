/*
 * Renders volume numbers right-aligned with a long-number format. The text turns blue when the
 * stock's watched field was updated within the last difference milliseconds, 1500 by default. The
 * row's exchange, instrument type and key come from the table model through negative column
 * indexes. They are used to look up the stock in the StockDataStore obtained once in the
 * constructor. setFieldID lets the same timing check watch another field.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnVolumeRenderer extends DfnDefaultTableRenderer {
    private static DfnVolumeRenderer instance = null;

    public static DfnVolumeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnVolumeRenderer();
        }
        return instance;
    }

    private DfnDecimalFormat format;
    /**
     * The highlight window in milliseconds. With the shared instance, a setter call affects every
     * table that uses it.
     */
    private long difference = 1500;
    private StockDataStore dataStore;
    private String fieldID = "VOLUME";

    public void setDifference(long difference) {
        this.difference = difference;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public DfnVolumeRenderer() {
        format = new DfnDecimalFormat(SharedMethods.getLongFormat());
        dataStore = (StockDataStore) DataStoreContext.get(3);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable dtmFinanciallViewTable, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(dtmFinanciallViewTable, value, isSelected, hasFocus, row, column);

        if (value != null && SharedMethods.isValueApplicable(value)) {
            // The value's text must parse as a whole number; this method has no catch, so a parse
            // exception reaches the caller.
            cell.setText(format.format(Long.parseLong(value.toString())) + "  ");

            String exchange = dtmFinanciallViewTable.getModel().getValueAt(row, -2).toString();
            String instrumentType = dtmFinanciallViewTable.getModel().getValueAt(row, -3).toString();
            String key = dtmFinanciallViewTable.getModel().getValueAt(row, -4).toString();

            long volChangeTime = dataStore.get(instrumentType, key, exchange).getUpdateTimestamp(fieldID);
            // Math.abs ignores the sign of the stored timestamp. With difference 1500, an update
            // 1000 ms ago gives 1000 < 1500 and the text turns blue, while one 2000 ms ago keeps
            // the parent's colour.
            if ((System.currentTimeMillis() - Math.abs(volChangeTime)) < difference) {
                cell.setForeground(blueFontColor);
            }
        } else {
            cell.setText(" -  ");
        }
        cell.setFont(SharedMethods.getNumericFont(dtmFinanciallViewTable));
        return cell;
    }
}
