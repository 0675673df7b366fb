package com.fenmetor.pro.tradedata.ui;

import javax.swing.AbstractSpinnerModel;

/**
 * Spinner model of an order quantity: a Long stepped by the lot size, never below 0.
 */
public class CustomSpinnerLongModel extends AbstractSpinnerModel {

    private long stepSize;
    private long value;

    public CustomSpinnerLongModel(long stepSize) throws IllegalArgumentException {
        this.stepSize = stepSize;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /** Takes any number (an Integer 0 clears the quantity); other values are ignored. */
    @Override
    public void setValue(Object value) {
        // Any Number is truncated to long, so a Double 2.7 becomes 2. An equal value fires no
        // change.
        if (value instanceof Number && ((Number) value).longValue() != this.value) {
            this.value = ((Number) value).longValue();
            fireStateChanged();
        }
    }

    @Override
    public Object getNextValue() {
        return value + stepSize;
    }

    @Override
    public Object getPreviousValue() {
        // Clamped at 0: a quantity of 30 with a lot size of 100 steps down to 0.
        return Math.max(value - stepSize, 0L);
    }

    public void setLotSize(long lotSize) {
        this.stepSize = lotSize;
    }
}
