/*
 * Table model that turns each UnusualVolume row into column values, reading live prices and
 * volumes from the stock store by the row's symbol and exchange. Each column is matched by the id
 * of the table object's column at the same index. Index -1 is an extra path that returns the
 * theoretical open price change percent, which the renderer uses for coloring. The TOV,
 * 20D_AV_VOLUME and TOV_AV_VOLUME columns return null when their value is not positive.
 */
package com.fenmetor.theoreticalopen.UnusualVolume;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.UnusualVolume;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

public class UnusualVolumeTableModel extends DfnTableModel {

    private ArrayList<DataObjectInterface> dataList = null;
    private DfnTableObject tableObject;
    /**
     * These fields are overwritten by each getValueAt call on a column index of zero or more. The
     * helper methods read these fields instead of taking arguments.
     */
    private UnusualVolume unusualVolume;
    private Stock stock;
    private String columnId;

    public UnusualVolumeTableModel(DfnTableObject tableObject, ArrayList<DataObjectInterface> dataList) {
        super(tableObject, dataList);
        this.tableObject = tableObject;
        this.dataList = dataList;
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {

        try {
            unusualVolume = (UnusualVolume) getDataList().get(rowIndex);

            if (colIndex >= 0) {

                columnId = tableObject.getColumns()[colIndex].getColumnId();
                // The symbol key is built from the symbol and the exchange, with the exchange
                // passed twice.
                stock = StockDataStore.getSharedInstance().get(SharedMethods.getSymbolKey(unusualVolume.getSymbol(), unusualVolume.getExchange(), unusualVolume.getExchange()));

                if (columnId.equals("SYMBOL")) {
                    return stock.getShortDescription();
                } else if (columnId.equals("TOV")) {

                    if (stock.getLongValue("THEORITICAL_OPEN_VOLUME") > 0) {

                        return stock.getLongValue("THEORITICAL_OPEN_VOLUME");

                    } else {
                        return null;
                    }
                } else if (columnId.equals("20D_AV_VOLUME")) {
                    // The 20D_AV_VOLUME column is filled from get5DVolume; a value that is not
                    // positive gives null.
                    if (unusualVolume.get5DVolume() > 0) {
                        return unusualVolume.get5DVolume();
                    } else {
                        return null;
                    }
                } else if (columnId.equals("TOV_AV_VOLUME")) {

                    // For example, 300000 / 120000 × 100 gives 250.
                    if (getTovAvVolume() > 0) {
                        return getTovAvVolume();
                    } else {
                        return null;
                    }
                } else if (columnId.equals("PREV_CLOSE")) {
                    return stock.getDoubleValue("PREV_CLOSED");
                } else if (columnId.equals("TOP")) {
                    return stock.getDoubleValue("TOP");
                } else if (columnId.equals("CHANGE_PCT")) {

                    return stock.getDoubleValue("TOP_PCT_CHG");
                }

            } else if (colIndex == -1) {
                // For example, TOP 9.5 against a previous close of 10 gives -5, and the renderer
                // colors the cell by that sign.
                return calculateTopPercentage();
            } else {
                // Any other negative index returns an empty string.
                return "";
            }
        } catch (Exception e) {
            DFNLogger.error(UnusualVolumeTableModel.class, " getValueAt() | " + unusualVolume.getSymbol(), e);

        }
        // An unmatched column id, or a caught failure, falls through to null.
        return null;
    }


    private double getTovAvVolume() {
        try {
            // The volume is cast to double before dividing, so a positive volume over a 5-day
            // volume of 0 gives positive infinity; the renderer then shows "--".
            return ((double) stock.getLongValue("THEORITICAL_OPEN_VOLUME") / unusualVolume.get5DVolume()) * 100;

        } catch (Exception e) {
            DFNLogger.error(UnusualVolumeTableModel.class, "Error in getTOVAvVolume", e);
            return 0;
        }
    }

    private double calculateTopPercentage() {
        try {
            return ((stock.getDoubleValue("TOP") - stock.getDoubleValue("PREV_CLOSED")) / stock.getDoubleValue("PREV_CLOSED")) * 100;

        } catch (Exception e) {
            DFNLogger.error(UnusualVolumeTableModel.class, "Error in calculateTOPPrecentage", e);
            // Returning 0 on failure counts as no change when the renderer colors the cell.
            return 0;
        }
    }
}
