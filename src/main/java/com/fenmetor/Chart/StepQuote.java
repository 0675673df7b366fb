/*
 * Extends a bar with step values addressed in the same index space as the bar's own fields.
 * Indexes from BASE (99) upward map into stepValues, and lower ones go to BarData. setStepSize
 * must run before any step access, and Time holds the quote's own time.
 */
package com.fenmetor.Chart;

public class StepQuote extends BarData {
    /**
     * STEP_1 has the same value as BASE, so STEP_1 through STEP_10 map to slots 0 through 9;
     * STEP_3 (101) is slot 2.
     */
    public final static byte BASE = 99;
    public final static byte STEP_1 = 99;
    public final static byte STEP_2 = 100;
    public final static byte STEP_3 = 101;
    public final static byte STEP_4 = 102;
    public final static byte STEP_5 = 103;
    public final static byte STEP_6 = 104;
    public final static byte STEP_7 = 105;
    public final static byte STEP_8 = 106;
    public final static byte STEP_9 = 107;
    public final static byte STEP_10 = 108;

    private double[] stepValues = null;

    public long Time;

    public StepQuote() {
    }

    public StepQuote(BarData baseData, long time) {
        // Copies the bar's price, volume, turnover and tick fields but no step values, so
        // setStepSize is still needed before steps are used.
        Open = baseData.Open;
        High = baseData.High;
        Low = baseData.Low;
        Close = baseData.Close;
        Volume = baseData.Volume;
        Turnover = baseData.Turnover;
        cashInTurnover = baseData.cashInTurnover;
        cashOutTurnover = baseData.cashOutTurnover;
        cashInVolume = baseData.cashInVolume;
        cashOutVolume = baseData.cashOutVolume;
        upTickVolume = baseData.upTickVolume;
        downTickVolume = baseData.downTickVolume;

        Time = time;
    }

    @Override
    public double getValue(int index) {
        // Before setStepSize, stepValues is null and any step index throws; a step index beyond
        // the set size also throws.
        if (index >= BASE)
            return stepValues[index - BASE];
        else
            return super.getValue(index);
    }

    @Override
    public void setValue(int index, double value) {
        if (index >= BASE)
            stepValues[index - BASE] = value;
        else
            super.setValue(index, value);
    }

    public double getStepValue(int index) {
        return getValue(index);
    }

    public void setStepValue(int index, double value) {
        setValue(index, value);
    }

    public void setStepValue(byte index, int value) {
        setValue(index, value);
    }

    public void setStepSize(int size) {
        stepValues = new double[size];

        // Unset steps read as NaN rather than 0.
        for (int i = 0; i < size; i++) {
            stepValues[i] = Double.NaN;
        }
    }

    public void cloneStep(int sourceStep, int dest) {
        double val;
        // A source below BASE reads the bar field through getValue, while the destination must be
        // a step index because it is written straight into stepValues.
        if (sourceStep >= BASE)
            val = stepValues[sourceStep - BASE];
        else
            val = getValue(sourceStep);

        stepValues[dest - BASE] = val;
    }

}
