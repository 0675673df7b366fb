/*
 * Looks for a newest candle whose High is above every High from a start index to the end of
 * sourceArray. ScannerManager.getPeriodBeginMillisec turns the newest slot's Time into a period
 * start, and getClosestIndexFortheTime turns that start into the index. The loop then keeps the
 * candle with the largest High. On a match the record holds that earlier peak candle, with its
 * time under OS_DATE, rather than the newest candle.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class Week52HighResultObject extends ResultObject {
    public Week52HighResultObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        return Language.getString("OS_HIGH_REACHED_52HIGH");
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(Week52HighResultObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");

        try {

            ScanPoint folderCptr = ScannerManager.readScanPoint(sourceArray, 0, 0); // today's tick

            // Reads slot 0 directly, so an empty sourceArray throws here and the scan ends in the
            // catch below.
            long tickDate = sourceArray.get(0).Time;
            long loopFirstTick = ScannerManager.getPeriodBeginMillisec(tickDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String tickDateString = simpleDateFormat.format(new Date(tickDate));
            String loopFirstTickString = simpleDateFormat.format(new Date(loopFirstTick));


            int perviousIndex = ScannerManager.getClosestIndexFortheTime(sourceArray, loopFirstTick);
            int maxIndex = perviousIndex;
            ScanPoint maxCandle = ScannerManager.readScanPoint(sourceArray, perviousIndex, 0);
            // A null candle here or in the loop throws on .High and ends the scan through the
            // catch without a record.
            double previousMaxCandle = maxCandle.High;

            for (int c = perviousIndex; c < sourceArray.size(); c++) {
                ScanPoint loopCandle = ScannerManager.readScanPoint(sourceArray, c, 0);

                double loopMaxCandle = loopCandle.High;
                // Using >= lets the later index win a tie, so maxIndex points to the last candle
                // holding the peak value.
                if (loopMaxCandle >= previousMaxCandle) {
                    previousMaxCandle = loopMaxCandle;
                    maxCandle = loopCandle;
                    maxIndex = c;
                }
            }

            if (folderCptr == null) {
                return;
            }

            // Strictly greater: matching the earlier peak exactly does not count as a new high.
            if (folderCptr.High > previousMaxCandle) {
                long timeOfPreviousMaxCandle = sourceArray.get(maxIndex).Time;

                DataRecordObject dataRecord = new DataRecordObject(scanningStockObject, maxCandle);
                // OS_DATE carries the time of the peak candle, read from the same slot as
                // maxCandle.
                dataRecord.put("OS_DATE", timeOfPreviousMaxCandle);


                DFNLogger.debug(BreakOutsResultObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                dataList.add(dataRecord);
                listener.fireDataRecordAdded();
            }
        } catch (Exception e) {
            DFNLogger.debug(Week52HighResultObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(Week52HighResultObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");
    }

}
