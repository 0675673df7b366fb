// Stand-in for the MetaStock MetaLib writer interface (a Windows COM library): writes securities and
// price records into a MetaStock folder. No implementation exists here; MLWriter.create reports
// MetaLib unavailable.
package com.mubasher.metaliblib;

import com.jniwrapper.Int;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;

public interface IMLWriter {

    void openDirectory(BStr directory);

    void closeDirectory();

    void closeSecurity();

    void updateChart();

    void deleteSecRecord(Int date);

    void deleteSecurity(BStr symbol);

    VariantBool getBDateExists(Int date);

    VariantBool getBSymbolExists(BStr symbol);

    void openSecurityBySymbol(BStr symbol);

    void appendSecurity(BStr symbol, BStr name, PERIODICITY periodicity);

    void appendIntradaySecurity(BStr symbol, BStr name, INTERVAL interval, Int startTime, Int endTime);

    void appendDataRec(Int date, Int time, SingleFloat open, SingleFloat high, SingleFloat low, SingleFloat close,
                       SingleFloat volume, SingleFloat openInterest);
}
