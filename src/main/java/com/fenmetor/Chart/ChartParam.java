/*
 * A named chart parameter whose value is always held as a string: typed constructors and setters
 * format numbers with Integer, Long or Double.toString, and typed getters parse the string back on
 * every call.
 */
package com.fenmetor.Chart;

public class ChartParam {
    private String name;
    private String value;

    public String getValue() {
        return value;
    }

    public ChartParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public ChartParam(String name, int value) {
        this.name = name;
        this.value = Integer.toString(value);
    }

    public ChartParam() {
        super();
    }

    public ChartParam(String name, long value) {
        this.name = name;
        this.value = Long.toString(value);
    }

    public ChartParam(String name, double value) {
        this.name = name;
        this.value = Double.toString(value);
    }

    public String getName() {
        return
                name;
    }

    /**
     * Calls equalsIgnoreCase on the argument, so a null argument throws NullPointerException,
     * while a null stored name just yields false.
     */
    public boolean is(String name) {
        return
                name.equalsIgnoreCase(this.name);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int i) {
        this.value = Integer.toString(i);
    }

    public void setValue(double d) {
        this.value = Double.toString(d);
    }

    public void setValue(long l) {
        this.value = Long.toString(l);
    }

    /**
     * Parses as a double and then truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2, and
     * a value stored by setValue(double) still reads back.
     */
    public int getIntValue() {
        return (int) Double.parseDouble(value);
    }

    /**
     * Uses Long.parseLong, so a value such as "3.0" written by setValue(double) throws
     * NumberFormatException here.
     */
    public long getLongValue() {
        return Long.parseLong(value);
    }

    public double getDoubleValue() {
        return Double.parseDouble(value);
    }
}
