/*
 * Spinner model for prices that, before each step up or down, looks up the tick pitch for the
 * order window model's exchange and current price and pushes it to the window as its tick size.
 * The step itself is then taken by CustomSpinnerDoubleModel. When the lookup gives NaN, the
 * window's default increment is used instead. Any failure in the lookup is logged, and the step
 * still happens.
 */
package com.fenmetor.orderwindow.models;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerDoubleModel;

public class PriceSpinnerModel extends CustomSpinnerDoubleModel {
    /**
     * Last tick size sent to the window. It is reset to the window's default at the start of every
     * step call.
     */
    private double increment = 1;

    private OrderWindow orderWindow;

    public PriceSpinnerModel(double stepSize, OrderWindow window)
            throws IllegalArgumentException {
        super(stepSize);
        orderWindow = window;
    }

    @Override
    public Object getNextValue() {

        try {
            // Resetting first means a NaN lookup falls back to the default rather than to the
            // pitch found on an earlier step.
            increment = orderWindow.getDefaultIncrement();

            // The true argument marks the upward step; getPreviousValue passes false for the same
            // exchange and price.
            Double val = SharedMethods.getTickPitch(orderWindow
                    .getTheModel().getExchange(), orderWindow.getTheModel()
                    .getPrice(), true);
            // Double.equals, unlike ==, treats NaN as equal to NaN, so this test does catch a NaN
            // pitch.
            if (!val.equals(Double.NaN)) {
                increment = val;
            }

            orderWindow.setTickSize(increment);
        } catch (Exception e) {
            // Exceptions are only logged, so a failed lookup never blocks the spinner from
            // stepping.
            TradeCoreLogger.error(PriceSpinnerModel.class, "getNextValue", e);
        }

        return super.getNextValue();
    }

    @Override
    public Object getPreviousValue() {
        try {
            increment = orderWindow.getDefaultIncrement();

            Double val = SharedMethods.getTickPitch(orderWindow
                    .getTheModel().getExchange(), orderWindow.getTheModel()
                    .getPrice(), false);
            if (!val.equals(Double.NaN)) {
                increment = val;
            }
            orderWindow.setTickSize(increment);

        } catch (Exception e) {
            TradeCoreLogger.error(PriceSpinnerModel.class, "getPreviousValue",
                    e);
        }
        return super.getPreviousValue();
    }
}
