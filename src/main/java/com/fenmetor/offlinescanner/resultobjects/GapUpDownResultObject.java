/*
 * Flags a symbol whose newest candle gaps away from the candle before it. For GAP_UPS the newest
 * low must clear the previous high by GAP_UP_DOWN percent; for any other scanner ID the newest
 * high must sit that percent below the previous low. scan reads candles 0 and 1 through
 * ScannerManager.readScanPoint and builds at most one DataRecordObject holding PCT_GAP. It appends
 * that record to dataList and fires the listener. getShortName builds the label also used in
 * scan's debug lines.
 */
package com.fenmetor.offlinescanner.resultobjects;

import com.fenmetor.offlinescanner.DataRecordObject;
import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.ResultObject;
import com.fenmetor.offlinescanner.ScanPoint;
import com.fenmetor.offlinescanner.ScannerEventListener;
import com.fenmetor.offlinescanner.ScannerManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

/*
Read the current value of H and L. Read the values of Hn and Ln for the previous candle.

Cl >= (1+G[UP down]/100) * Hn[high]
Ch <= (1-G[UP down]/100) * Ln[low]
*/

public class GapUpDownResultObject extends ResultObject {

    public GapUpDownResultObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        try {
            String percentage = (propertyObject.getScannerID() == PriceScannerID.GAP_UPS) ? Language.getString("OS_PERCENTAGE_RISE") : Language.getString("OS_PERCENTAGE_DROP");
            return Language.getString(propertyObject.getScannerID().getLanguageTag()) + " > " + propertyObject.getDoubleValue("GAP_UP_DOWN") + percentage;
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(GapUpDownResultObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");

        try {

            double ratioDenerator = propertyObject.getDoubleValue("GAP_UP_DOWN");
            boolean isGapUps = (propertyObject.getScannerID() == PriceScannerID.GAP_UPS);
            // GAP_UP_DOWN of 2 gives 1.02 for gap ups and 0.98 for gap downs.
            double ratio = isGapUps ? (1 + (ratioDenerator / 100)) : (1 - (ratioDenerator / 100));

            // Both candles must exist; a null at index 0 or 1 ends the scan without a record.
            ScanPoint folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);
            if (folderCptr == null) {
                return;
            }
            // current tick data
            double currentTickLow = folderCptr.Low;
            double currentTickHigh = folderCptr.High;

            folderCptr = ScannerManager.readScanPoint(sourceArray, 1, 0);
            if (folderCptr == null) {
                return;
            }
            // previous tick high low
            double pervTickHigh = folderCptr.High;
            double pervTickLow = folderCptr.Low;

            DataRecordObject dataRecord = null;

            if (isGapUps) {
                // With a previous high of 100 and ratio 1.02, the newest low must be at least 102;
                // a low of 103 gives a PCT_GAP of 3.
                if (currentTickLow >= (ratio * pervTickHigh)) {

                    folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);

                    double percentGap = 0;
                    // A zero previous high leaves PCT_GAP at 0 instead of dividing by zero.
                    if (pervTickHigh != 0) {
                        percentGap = 100 * (currentTickLow - pervTickHigh) / pervTickHigh;
                    }

                    dataRecord = new DataRecordObject(scanningStockObject, folderCptr);
                    dataRecord.put("PCT_GAP", percentGap);
                }
            } else {
                // With a previous low of 50 and ratio 0.98, the newest high must be at most 49; a
                // high of 48 gives PCT_GAP 100*(50-48)/50 = 4, a positive size for the drop.
                if (currentTickHigh <= (ratio * pervTickLow)) {

                    folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);

                    double percentGap = 0;
                    // A zero previous low leaves PCT_GAP at 0 instead of dividing by zero.
                    if (pervTickLow != 0) {
                        percentGap = 100 * (pervTickLow - currentTickHigh) / pervTickLow;
                    }

                    dataRecord = new DataRecordObject(scanningStockObject, folderCptr);
                    dataRecord.put("PCT_GAP", percentGap);
                }
            }

            // dataRecord stays null when the gap test fails, so nothing is added and the listener
            // is not fired.
            if (dataRecord != null) {
                DFNLogger.debug(VolumeResultsObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                dataList.add(dataRecord);
                listener.fireDataRecordAdded();
            }
        } catch (Exception e) {
            DFNLogger.debug(GapUpDownResultObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(GapUpDownResultObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");
    }
}
