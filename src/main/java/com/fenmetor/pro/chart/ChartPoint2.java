/*
 * Declares an indexed chart value holder: slots are read by index as object, double, string or
 * boolean, and written via setValue or setIndicatorValue. String key/value pairs are stored
 * through put and putTechVal/getTechVal.
 */
package com.fenmetor.pro.chart;

public interface ChartPoint2 {
    /**
     * Type codes 0 to 5; this interface does not use them itself.
     */
    int UNKNOWN = 0;
    int NUMERIC = 1;
    int BOOLEAN = 2;
    int STRING = 3;
    int STRATEGY = 4;
    int PAINT_BAR = 5;

    Object getObject(int index);

    double getValue(int index);

    String getStringValue(int index);

    boolean getBooleanValue(int index);

    void setValue(int index, double value);

    void setValue(int index, Object value);

    void setIndicatorValue(double value);

    void setIndicatorValue(int index, double value);

    void setIndicatorValue(double firstValue, double secondValue, double thirdValue);

    void setSymbolKey(String symbolKey);

    void put(String key, String value);

    void putTechVal(String key, String value);

    String getTechVal(String key);
}
