/*
 * Scans one symbol's bars for a new low. It finds the lowest Low from the index that
 * ScannerManager.getClosestIndexFortheTime returns for the period-begin time through the end of
 * sourceArray, then compares the bar at index 0 against it. Only when that bar's Low is strictly
 * lower does it append one DataRecordObject to dataList and notify the listener; the record holds
 * the matched low bar and that bar's time under OS_DATE. sourceArray, dataList and
 * scanningStockObject are inherited from ResultObject.
 */
package com.fenmetor.offlinescanner.resultobjects;

import com.fenmetor.Chart.BarData;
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

public class Week52LowResultObject extends ResultObject {

    public Week52LowResultObject(PropertyObject propertyObject) {
        super(propertyObject);
    }

    @Override
    public String getShortName() {
        return Language.getString("OS_LOW_REACHED_52LOW");
    }

    @Override
    public void scan(ScannerEventListener listener) {

        DFNLogger.debug(Week52LowResultObject.class, "==== Computing criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
        try {

            BarData currentScanPoint = ScannerManager.readScanPoint(sourceArray, 0, 0);
            long startTime = sourceArray.get(0).Time;
            long startTimeFor52LowMillisec = ScannerManager.getPeriodBeginMillisec(startTime);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date day1 = new Date(startTime);
            String strDay1 = formatter.format(day1);
            Date day2 = new Date(startTimeFor52LowMillisec);
            String strDay2 = formatter.format(day2);

            int indX = ScannerManager.getClosestIndexFortheTime(sourceArray, startTimeFor52LowMillisec);

            double recentLow;
            int _52LowIndex = indX;
            ScanPoint sp = ScannerManager.readScanPoint(sourceArray, indX, 0);
            recentLow = sp.Low;
            ScanPoint reachedSp = sp;

            // The test uses <=, so on a tie the later index wins: lows 10, 8, 9, 8 from indX give
            // recentLow 8 at indX + 3, and reachedSp is that bar.
            for (int i = indX; i < sourceArray.size(); i++) {
                sp = ScannerManager.readScanPoint(sourceArray, i, 0);
                if (sp.Low <= recentLow) {
                    recentLow = sp.Low;
                    _52LowIndex = i;
                    reachedSp = sp;
                }
            }

            if (currentScanPoint == null) return;
            // The comparison is strict, so a current Low equal to recentLow adds nothing: with
            // recentLow 8, a Low of 7.5 adds a record and 8 does not.
            if (currentScanPoint.Low < recentLow) {
                long _52LowReachedTime = sourceArray.get(_52LowIndex).Time;
                DataRecordObject record = new DataRecordObject(scanningStockObject, reachedSp);
                record.put("OS_DATE", _52LowReachedTime);
                DFNLogger.debug(BreakOutsResultObject.class, "==== Resulting data record added for criteria " + getShortName() + " for symbol " + scanningStockObject.getSymbolKey() + "====");
                dataList.add(record);
                listener.fireDataRecordAdded();
            }

        } catch (Exception e) {
            // Any exception is logged here, and the scan then ends with no record added.
            DFNLogger.debug(Week52LowResultObject.class, "==== Computing criteria " + getShortName() + " failed for symbol " + scanningStockObject.getSymbolKey() + "====");
        }
        DFNLogger.debug(Week52LowResultObject.class, "==== Computing criteria " + getShortName() + " succeeded for symbol " + scanningStockObject.getSymbolKey() + "====");

    }
}
