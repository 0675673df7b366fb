/*
 * Decides per symbol whether the newest candle's chosen OHLC price beats every candle in a
 * look-back window. If it does, it adds one DataRecordObject with the percentage margin to the
 * inherited dataList and notifies the listener. scan reads the settings TYPE, NO_OF_DAYS and
 * OHLC_PRICE_FIELD from propertyObject and walks sourceArray through ScannerManager.readScanPoint.
 * getShortName builds the label that scan also uses in its debug lines. Any exception inside scan
 * is caught and logged, so a symbol that fails adds no record.
 */
package com.fenmetor.offlinescanner.resultobjects;

import com.fenmetor.offlinescanner.DataRecordObject;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.ResultObject;
import com.fenmetor.offlinescanner.ScanPoint;
import com.fenmetor.offlinescanner.ScannerEventListener;
import com.fenmetor.offlinescanner.ScannerManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

/**
 * Flags a symbol whose newest candle (index 0) sets a new high or low against the NO_OF_DAYS earlier
 * candles in the source array.
 */
public class BreakOutsResultObject extends ResultObject {

    public BreakOutsResultObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        try {
            boolean isHigh = propertyObject.getStringValue("TYPE").equals("HIGH");
            return Language.getString(propertyObject.getScannerID().getLanguageTag()) + " " + propertyObject.getIntValue("NO_OF_DAYS") + " " + Language.getString("OS_DAY") + " " +
                    (isHigh ? Language.getString("OS_HIGH") : Language.getString("OS_LOW"));
        } catch (Exception ex) {
            // A missing or malformed property gives an empty label instead of an exception, so the
            // debug lines in scan can still be built.
            return "";
        }
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(BreakOutsResultObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");

        try {
            double currentBenchMarkPrice = 0;
            // Starts near the largest double so the first Math.min always takes the first real
            // difference.
            double priceDelta = 1.79769E308;
            // Stays false unless at least one earlier candle was read and none of them matched or
            // passed the benchmark.
            boolean outOfSpecification = false;

            ScanPoint folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);
            if (folderCptr == null) {
                return;
            }
            double benchMarkPrice = folderCptr.getValue(propertyObject.getIntValue("OHLC_PRICE_FIELD"));
            boolean isHigh = propertyObject.getStringValue("TYPE").equals("HIGH");
            // Limits the loop below to the NO_OF_DAYS earlier candles, or fewer if the history
            // is shorter.
            int startFolder = Math.max(sourceArray.size() - propertyObject.getIntValue("NO_OF_DAYS") - 1, 0);


            // With 30 candles and NO_OF_DAYS 10, startFolder is 19, so c runs from 1 to 10; with 8
            // candles startFolder is 0 and c runs from 1 to 7. Null candles are skipped and do not
            // end the loop.
            for (int c = 1; c < sourceArray.size() - startFolder; c++) {
                folderCptr = ScannerManager.readScanPoint(sourceArray, c, 0);

                if (folderCptr != null) {
                    outOfSpecification = true;
                    currentBenchMarkPrice = folderCptr.getValue(propertyObject.getIntValue("OHLC_PRICE_FIELD"));

                    if (isHigh) {
                        // The smallest benchmark-minus-current difference equals the newest price
                        // minus the highest earlier price, which is the margin of the new high.
                        priceDelta = Math.min(priceDelta, (benchMarkPrice - currentBenchMarkPrice));
                        if (currentBenchMarkPrice >= benchMarkPrice) {
                            outOfSpecification = false;
                            break;
                        }
                    } else {
                        // For lows the smallest difference is the lowest earlier price minus the
                        // newest price, a positive margin below the old low.
                        priceDelta = Math.min(priceDelta, (currentBenchMarkPrice - benchMarkPrice));
                        if (currentBenchMarkPrice <= benchMarkPrice) {
                            outOfSpecification = false;
                            break;
                        }
                    }
                }
            }

            if (outOfSpecification) {
                folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);
                priceDelta = isHigh ? priceDelta : -priceDelta;
                // Turns the margin into a percent of the old extreme. A high of 110 over an
                // earlier best of 105 gives delta 5 and 100*5/105, about 4.76. A low of 90 under
                // an earlier low of 95 gives delta -5 after negation and 100*-5/95, about -5.26.
                double percentAbove = 100.00 * priceDelta / (benchMarkPrice - priceDelta);

                DataRecordObject dataRecored = new DataRecordObject(scanningStockObject, folderCptr);
                dataRecored.put("PCT_ABOVE",
                        percentAbove);

                DFNLogger.debug(BreakOutsResultObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                dataList.add(dataRecored);
                // Fired only on the path where a record was just appended.
                listener.fireDataRecordAdded();
            }
        } catch (Exception e) {
            DFNLogger.debug(BreakOutsResultObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(BreakOutsResultObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");
    }

}
