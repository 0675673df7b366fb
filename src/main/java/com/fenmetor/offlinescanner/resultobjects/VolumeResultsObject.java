/*
 * Flags a symbol whose newest volume is large compared with the NO_OF_DAYS earlier candles. With
 * TYPE AVERAGE_VOLUME the newest volume must exceed NO_OF_TIMES times their average; with any
 * other TYPE it must reach NO_OF_TIMES times each of them. The scanner IDs VOLUME_GAINERS and
 * VOLUME_LOSERS first require the newest close to be above or below the previous close. A match
 * adds one DataRecordObject with the volume ratio under PCT_ABOVE to dataList and fires the
 * listener.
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

public class VolumeResultsObject extends ResultObject {

    public VolumeResultsObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        try {
            boolean isHighest = propertyObject.getStringValue("TYPE").equals("HIGHEST_VOLUME");
            return Language.getString(propertyObject.getScannerID().getLanguageTag()) + " " + propertyObject.getIntValue("NO_OF_DAYS") +
                    " " + Language.getString("OS_DAY") + " " + propertyObject.getDoubleValue("NO_OF_TIMES") +
                    " x " + Language.getString("OS_ABOVE") + " " + (isHighest ? Language.getString("OS_HIGH") : Language.getString("OS_AVG"));
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(VolumeResultsObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");

        try {

            double compoundVolume = 0;
            double currentBenchMarkVolume = 0;
            double benchMarkVolume = 0;
            double readCheckVolume = 0.0;
            boolean outOfSpecification = false;

            ScanPoint folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);

            if(folderCptr == null) {
                return ;
            }

            double actualCandidateVolume = folderCptr.Volume;
            // Bounds the loop below so only the NO_OF_DAYS earlier candles are used.
            int startFolder = Math.max(sourceArray.size() - propertyObject.getIntValue("NO_OF_DAYS") - 1, 0);

            String volumeType = propertyObject.getStringValue("TYPE");
            double numberOfTimes = propertyObject.getDoubleValue("NO_OF_TIMES");

            // filtering volume/gainer/ losser list
            if (propertyObject.getScannerID() != PriceScannerID.VOLUME) {
                double currentClosePrice = folderCptr.Close;
                double previousClosePrice = 0;

                folderCptr = ScannerManager.readScanPoint(sourceArray, 1, 0);
                if(folderCptr ==null){
                    return ;
                }
                previousClosePrice = folderCptr.Close;

                // An unchanged close ends the scan for both gainers and losers.
                if (propertyObject.getScannerID() == PriceScannerID.VOLUME_GAINERS && previousClosePrice >= currentClosePrice) {
                    return;
                } else if (propertyObject.getScannerID() == PriceScannerID.VOLUME_LOSERS && previousClosePrice <= currentClosePrice) {
                    return;
                }                
            }
            // Same window as in the breakout scan: with 30 candles and NO_OF_DAYS 10, c runs from
            // 1 to 10. Null candles are skipped and not counted.
            for (int c =  1; c < sourceArray.size() - startFolder; c++) {
                folderCptr = ScannerManager.readScanPoint(sourceArray, c, 0);

                if(folderCptr ==null){
                    continue ;
                }

                readCheckVolume = folderCptr.Volume;

                if (volumeType.equals("AVERAGE_VOLUME")) {
                    compoundVolume += readCheckVolume;
                    // Counts only the candles actually read, so the average divides by the real
                    // number of candles.
                    currentBenchMarkVolume++;
                } else {
                    // A single earlier candle whose volume times NO_OF_TIMES exceeds the newest
                    // volume rules the symbol out.
                    if (numberOfTimes * readCheckVolume > actualCandidateVolume) {
                        outOfSpecification = false;
                        break;
                    }
                    benchMarkVolume = Math.max(benchMarkVolume, readCheckVolume);
                    // Becomes true only once a candle passes, so a window with no readable candles
                    // gives no record.
                    outOfSpecification = true;
                }
            }

            if (volumeType.equals("AVERAGE_VOLUME")) {
                // Volumes of 100, 200 and 300 average 200, so with NO_OF_TIMES 1.5 the newest
                // volume must exceed 300. With no candles read this is 0/0, which is NaN, and the
                // comparison below is false.
                benchMarkVolume = compoundVolume / currentBenchMarkVolume;
                outOfSpecification = numberOfTimes * benchMarkVolume < actualCandidateVolume;
            }

            if (outOfSpecification) {

                folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0);

                // A plain ratio, not scaled by 100: 400 against an average of 200 gives 2.0, and
                // in highest mode 350 against a top of 150 gives about 2.33.
                double percentAbove =  actualCandidateVolume / (benchMarkVolume);

                DataRecordObject dataRecored = new DataRecordObject(scanningStockObject, folderCptr);

                dataRecored.put("PCT_ABOVE",
                        percentAbove);

                DFNLogger.debug(VolumeResultsObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                dataList.add(dataRecored);
                listener.fireDataRecordAdded();
            }
        } catch (Exception e) {
            DFNLogger.debug(VolumeResultsObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(VolumeResultsObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");
    }

}
