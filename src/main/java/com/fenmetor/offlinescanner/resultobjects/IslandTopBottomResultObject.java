/*
 * Detects a three-candle island. For ISLAND_TOPS the middle candle gapped up from the oldest of
 * the three and the newest gapped down from the middle; for any other scanner ID the gaps run the
 * other way. GAP_UP and GAP_DOWN are percentage thresholds that scan turns into ratios. When both
 * gaps hold, scan stores their actual sizes as PERCENTAGE_GAP_UP and PERCENTAGE_GAP_DOWN on one
 * DataRecordObject, adds it to dataList and fires the listener. getShortName lists the two
 * thresholds in the order the gaps occur.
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
Island top: the previous candle gapped up from the candle before it, and the current candle gapped down
from the previous one. Island bottom: a gap down followed by a gap up.
*/

public class IslandTopBottomResultObject extends ResultObject {

    public IslandTopBottomResultObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        try {

            double gapUp = propertyObject.getDoubleValue("GAP_UP");
            double gapDown = propertyObject.getDoubleValue("GAP_DOWN");

            // Tops list the rise threshold first and the drop second, and bottoms the other way
            // round, matching the order of the two gaps in time.
            double firstApper = (propertyObject.getScannerID() == PriceScannerID.ISLAND_TOPS) ? gapUp : gapDown;
            double secondApper = (propertyObject.getScannerID() == PriceScannerID.ISLAND_TOPS) ? gapDown : gapUp;
            String firstName = (propertyObject.getScannerID() == PriceScannerID.ISLAND_TOPS) ? Language.getString("OS_PERCENTAGE_RISE") : Language.getString("OS_PERCENTAGE_DROP");
            String secondName = (propertyObject.getScannerID() == PriceScannerID.ISLAND_TOPS) ? Language.getString("OS_PERCENTAGE_DROP") : Language.getString("OS_PERCENTAGE_RISE");

            return Language.getString(propertyObject.getScannerID().getLanguageTag()) + ">" + firstApper + firstName + ", " + secondApper + secondName;
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(IslandTopBottomResultObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");

        try {

            double gapUpRatioDenerator = propertyObject.getDoubleValue("GAP_UP");
            double gapDownRatioDenerator = propertyObject.getDoubleValue("GAP_DOWN");

            // Three candles are needed; with two or fewer nothing is read and no record is made.
            if (sourceArray.size() > 2) {

                // GAP_UP 1 gives a ratio of 1.01 and GAP_DOWN 1 gives 0.99.
                double gapUpRatio = 1 + (gapUpRatioDenerator / 100);
                double gapDownRatio = 1 - (gapDownRatioDenerator / 100);


                // Index 0 is the newest candle, 1 the previous one and 2 the one before that; a
                // null at any of them ends the scan without a record.
                ScanPoint folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);
                if (folderCptr == null) {
                    return;
                }
                // current candle high low
                double currentCandleHigh = folderCptr.High;
                double currentCandleLow = folderCptr.Low;

                folderCptr = ScannerManager.readScanPoint(sourceArray, 1, 0);
                if (folderCptr == null) {
                    return;
                }
                // previous candle high low
                double previousCandleLow = folderCptr.Low;
                double previousCandleHigh = folderCptr.High;

                folderCptr = ScannerManager.readScanPoint(sourceArray, 2, 0);
                if (folderCptr == null) {
                    return;
                }
                // before previous candle high low
                double beforePreviousCandleHigh = folderCptr.High;
                double beforePreviousCandleLow = folderCptr.Low;

                DataRecordObject dataRecord = null;

                if (propertyObject.getScannerID() == PriceScannerID.ISLAND_TOPS) {
                    // Example with both thresholds at 1: a before-previous high of 100, a previous
                    // low of 102 (at least 101) and a current high of 100 (at most 100.98) match.
                    if ((currentCandleHigh <= gapDownRatio * previousCandleLow) && (previousCandleLow >= gapUpRatio * beforePreviousCandleHigh)) {

                        folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);

                        // For that example the gap up is 100*(102-100)/100 = 2 and the gap down is
                        // 100*(102-100)/102, about 1.96; each gap is measured against the candle
                        // before it.
                        double gapUpPercgent = 100 * (previousCandleLow - beforePreviousCandleHigh) / beforePreviousCandleHigh;
                        double gapDownPercgent = 100 * (previousCandleLow - currentCandleHigh) / previousCandleLow;

                        dataRecord = new DataRecordObject(scanningStockObject, folderCptr);
                        dataRecord.put("PERCENTAGE_GAP_UP", gapUpPercgent);
                        dataRecord.put("PERCENTAGE_GAP_DOWN", gapDownPercgent);
                    }
                } else {

                    // Mirror test: the previous high sits GAP_DOWN percent below the older low,
                    // and the newest low sits GAP_UP percent above the previous high.
                    if ((currentCandleLow >= gapUpRatio * previousCandleHigh) && (previousCandleHigh <= gapDownRatio * beforePreviousCandleLow)) {

                        folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);

                        // With thresholds at 1, a before-previous low of 100, a previous high of
                        // 98 (at most 99) and a current low of 100 (at least 98.98) give a gap up
                        // of 100*(100-98)/98, about 2.04, and a gap down of 100*(100-98)/100 = 2.
                        double gapUpPercgent = 100 * (currentCandleLow - previousCandleHigh) / previousCandleHigh;
                        double gapDownPercgent = 100 * (beforePreviousCandleLow - previousCandleHigh) / beforePreviousCandleLow;

                        dataRecord = new DataRecordObject(scanningStockObject, folderCptr);
                        dataRecord.put("PERCENTAGE_GAP_UP", gapUpPercgent);
                        dataRecord.put("PERCENTAGE_GAP_DOWN", gapDownPercgent);
                    }
                }
                // Only a matched pattern creates a record, so the listener fires only then.
                if (dataRecord != null) {
                    DFNLogger.debug(VolumeResultsObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                    dataList.add(dataRecord);
                    listener.fireDataRecordAdded();
                }
            }
        } catch (Exception e) {
            DFNLogger.debug(IslandTopBottomResultObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(IslandTopBottomResultObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");
    }
}
