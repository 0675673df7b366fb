package com.fenmetor.Chart.options;

/**
 * One named setting of a chart theme as it is saved: a colour as its RGB number or a font as
 * text.
 */
public class CustomDataItem {
    /**
     * Holds a colour as its RGB number or a font as text, so readers must check the type before
     * casting.
     */
    private String dataName;
    /**
     * Either an RGB number or font text.
     */
    private Object dataValue;

    public CustomDataItem(String dataName, Object dataValue) {
        this.dataName = dataName;
        this.dataValue = dataValue;
    }

    public String getDataName() {
        return dataName;
    }

    public Object getDataValue() {
        return dataValue;
    }
}
