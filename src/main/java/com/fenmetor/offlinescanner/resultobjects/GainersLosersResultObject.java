/*
 * Picks symbols whose candle on the configured DATE moved in the direction set by the scanner ID:
 * GAINERS for rises, any other ID for falls. It keeps dataList sorted and cut to DISPLAY_COUNT
 * entries. scan first turns DATE into local midnight and finds the sourceArray slot stamped with
 * exactly that time. It then reads that slot's ScanPoint and tests its PercentChange. getShortName
 * gives the label used in the debug lines.
 */
package com.fenmetor.offlinescanner.resultobjects;

import com.fenmetor.offlinescanner.DataRecordObject;
import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.ResultObject;
import com.fenmetor.offlinescanner.ScanPoint;
import com.fenmetor.offlinescanner.ScanSlot;
import com.fenmetor.offlinescanner.ScannerEventListener;
import com.fenmetor.offlinescanner.ScannerManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class GainersLosersResultObject extends ResultObject {

    public GainersLosersResultObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        try {
            return Language.getString("TOP") + " " + propertyObject.getIntValue("DISPLAY_COUNT") + " " + Language.getString(propertyObject.getScannerID().getLanguageTag());
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(GainersLosersResultObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");

        try {

            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.setTimeInMillis(propertyObject.getLongValue("DATE"));
            // Drops the time of day so the lookup below matches slots stamped at local midnight of
            // the DATE day; a DATE at 15:30 becomes 00:00:00.000 of the same day.
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);

            int stockDeploymentDate = -1;

            ArrayList<ScanSlot> dbList = sourceArray.getList();

            // The first slot whose Time equals that midnight wins; no match leaves the index at -1
            // and the scan ends without a record.
            for (int g = 0; g < dbList.size(); g++) {
                if (dbList.get(g).Time == cal.getTimeInMillis()) {
                    stockDeploymentDate = g;
                    break;
                }
            }

            if (stockDeploymentDate < 0) {
                return;
            }

            int numberAnswers = propertyObject.getIntValue("DISPLAY_COUNT");
            boolean isGainer = propertyObject.getScannerID() == PriceScannerID.GAINERS;

            ScanPoint scanPoint = ScannerManager.readScanPoint(sourceArray, stockDeploymentDate, 0);
            if (scanPoint == null) {
                return;
            }
            // A PercentChange of exactly zero matches neither branch, so flat symbols are never
            // listed.
            if ((isGainer && scanPoint.PercentChange > 0) ||   // gainers scan and the price rose
                    (!isGainer && scanPoint.PercentChange < 0)) {   // losers scan and the price fell
                scanPoint = ScannerManager.readScanPoint(sourceArray, stockDeploymentDate, 0);

                DataRecordObject dataRecored = new DataRecordObject(scanningStockObject, scanPoint);

                DFNLogger.debug(VolumeResultsObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                dataList.add(dataRecored);

                // Sorting uses DataRecordObject's own ordering. The loop then removes the entry at
                // index numberAnswers once per surplus item: with DISPLAY_COUNT 10 and 12 records,
                // index 10 is removed twice, leaving the first 10.
                Collections.sort(dataList);
                if (dataList.size() > numberAnswers) {
                    int c = dataList.size();
                    for (int x = numberAnswers; x < c; x++) {
                        dataList.remove(numberAnswers);
                    }
                }
                // Fires whenever a record was added, including when the trim then removed that
                // same record.
                listener.fireDataRecordAdded();
            }
        } catch (Exception e) {
            DFNLogger.debug(GainersLosersResultObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(GainersLosersResultObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");
    }
}
