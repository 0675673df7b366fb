/*
 * Callback contract for Time and Sales views; the trade store checks visibility, play mode and
 * open timestamp before pushing a trade.
 */
package com.fenmetor.pro.datastore;

public interface RealTimeTradeUpdateListner {
    boolean isVisible();
    int getPlayMode();
    public void updateTimeNSalesList(String symbolKey, TimeNSalesObject object);
    public long getOpenTimeStampTnS();
    public void setOpenTimeStampTnS(long OpenTimeStampTnS);
    public long getOpenTimeStampSnpSht();
    public void setOpenTimeStampSnpSht(long OpenTimeStampSnpSht);
}
