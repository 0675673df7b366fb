package com.fenmetor.pro.tradedata.ui;

import java.math.BigDecimal;

import javax.swing.AbstractSpinnerModel;

/**
 * Spinner model of an order price: a Double stepped by upStepSize (the tick size, which the order
 * window changes as the price moves), never below 0. Steps are added in decimal, so 10.00 steps to
 * 10.20 exactly.
 */
public class CustomSpinnerDoubleModel extends AbstractSpinnerModel {

    private double upStepSize;
    private double value;

    public CustomSpinnerDoubleModel(double upStepSize) throws IllegalArgumentException {
        this.upStepSize = upStepSize;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /** Takes any number (an Integer 0 clears the price); other values are ignored. */
    @Override
    public void setValue(Object value) {
        // Only a real change fires a state change, so setting the same price again notifies no
        // listener.
        if (value instanceof Number && ((Number) value).doubleValue() != this.value) {
            this.value = ((Number) value).doubleValue();
            fireStateChanged();
        }
    }

    @Override
    public Object getNextValue() {
        // BigDecimal.valueOf takes each double's shortest decimal form, so 0.1 plus a step of 0.2
        // gives 0.3, where double addition gives 0.30000000000000004.
        return BigDecimal.valueOf(value).add(BigDecimal.valueOf(upStepSize)).doubleValue();
    }

    @Override
    public Object getPreviousValue() {
        // Clamped at 0: a price of 0.05 with a step of 0.1 steps down to 0, not -0.05.
        return Math.max(BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(upStepSize)).doubleValue(), 0);
    }

    public void setUPTickSize(double size) {
        this.upStepSize = size;
    }
}
