/*
 * Holds one named study input as a string value with its declared type and a data-stream number.
 * ELIndicatorBase loads and saves it through layout custom parameters.
 */
package com.fenmetor.Chart.ELIndicators;

public class InputParam {

    private String paramName;
    private String stringValue;
    private int dataN = 1;
    private InputParamType type;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Overwrites the stored number with 1 before returning it, so values set by the constructor or
     * setDataN are never reported.
     */
    public int getDataN() {
        dataN = 1;
        return dataN;
    }

    public void setDataN(int dataN) {
        this.dataN = dataN;
    }

    public InputParamType getType() {
        return type;
    }

    public void setType(InputParamType type) {
        this.type = type;
    }

    public InputParam(String paramName, String stringValue, int dataN, InputParamType type) {
        this.paramName = paramName;
        this.stringValue = stringValue;
        this.dataN = dataN;
        this.type = type;
    }

    /**
     * Leaves dataN at its default of 1.
     */
    public InputParam(String paramName, String stringValue, InputParamType type) {
        this.paramName = paramName;
        this.stringValue = stringValue;
        this.type = type;
    }
}
