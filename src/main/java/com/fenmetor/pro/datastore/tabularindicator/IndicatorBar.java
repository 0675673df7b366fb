/*
 * Extends a price bar with a timestamp and a per-bar array of intermediate step values, so one
 * getValue/setValue path serves both price fields and step slots by field number.
 */
package com.fenmetor.pro.datastore.tabularindicator;

public class IndicatorBar extends PriceBar {

    /**
     * Fields from BASE up address the steps array: STEP_1 is index 0 and STEP_10 is index 9.
     */
    public static final byte BASE = 9;
    public static final byte STEP_1 = BASE;
    public static final byte STEP_2 = (byte) (BASE + 1);
    public static final byte STEP_3 = (byte) (BASE + 2);
    public static final byte STEP_4 = (byte) (BASE + 3);
    public static final byte STEP_5 = (byte) (BASE + 4);
    public static final byte STEP_6 = (byte) (BASE + 5);
    public static final byte STEP_7 = (byte) (BASE + 6);
    public static final byte STEP_8 = (byte) (BASE + 7);
    public static final byte STEP_9 = (byte) (BASE + 8);
    public static final byte STEP_10 = (byte) (BASE + 9);

    public long Time;

    private double[] steps = null;

    public IndicatorBar() {

    }

    public IndicatorBar(PriceBar quotePriceData, long time) {
        Open = quotePriceData.Open;
        High = quotePriceData.High;
        Low = quotePriceData.Low;
        Close = quotePriceData.Close;
        Volume = quotePriceData.Volume;
        Turnover = quotePriceData.Turnover;
        Time = time;
    }

    @Override
    public double getValue(int field) {
        // For example, field 11 (STEP_3) reads steps[2]; fields below 9 go to the price fields.
        if (field >= BASE) {
            return steps[field - IndicatorBar.BASE];
        } else {
            return super.getValue(field);
        }
    }

    @Override
    public void setValue(int field, double value) {
        if (field >= BASE) {
            steps[field - IndicatorBar.BASE] = value;
        } else {
            super.setValue(field, value);
        }
    }

    public double getStepValue(int step) {
        return getValue(step);
    }

    public void setStepValue(int step, double value) {
        setValue(step, value);
    }

    /**
     * Must run before any step access, since steps starts null; it replaces earlier step values,
     * and unset slots read as NaN.
     */
    public void setStepSize(int size) {
        steps = new double[size];
        for (int i = 0; i < size; i++) {
            steps[i] = Double.NaN;
        }
    }

    /**
     * The source may be a price field or another step.
     */
    public void cloneStep(int src, int des) {
        steps[des - BASE] = (src >= IndicatorBar.BASE) ? steps[src - BASE] : getValue(src);

    }
}
