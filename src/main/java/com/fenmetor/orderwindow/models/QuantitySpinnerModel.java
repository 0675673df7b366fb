/*
 * Spinner model for quantities that, before each step, looks up the lot-size pitch for the order
 * window model's exchange and symbol and passes it to the window as its lot size. The step itself
 * is then taken by CustomSpinnerLongModel. Both directions make the same lookup. A result of
 * Long.MIN_VALUE means no pitch, and the previous increment is kept. Lookup errors are logged, and
 * the step still goes ahead.
 */
package com.fenmetor.orderwindow.models;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerLongModel;

public class QuantitySpinnerModel extends CustomSpinnerLongModel {

    /**
     * Starts at 1. Unlike the price model, it is not reset before each lookup, so a missing pitch
     * keeps the last lot size that was found.
     */
    private long increment = 1;

    private OrderWindow orderWindow;

    public QuantitySpinnerModel(long stepSize, OrderWindow window)
            throws IllegalArgumentException {
        super(stepSize);
        orderWindow = window;
    }

    @Override
    public Object getNextValue() {
        try {
            Long val = SharedMethods.getLotSizePitch(orderWindow
                    .getTheModel().getExchange(), orderWindow.getTheModel()
                    .getSymbol());
            // Long.MIN_VALUE marks "no pitch"; Long.equals compares by value, so the boxed result
            // is matched correctly.
            if (!val.equals(Long.MIN_VALUE)) {
                increment = val;
            }

            orderWindow.setLotSize(increment);
        } catch (Exception e) {
            // The error is only logged, and the spinner still steps with the superclass logic.
            TradeCoreLogger.error(QuantitySpinnerModel.class, "getNextValue", e);
        }
        return super.getNextValue();
    }

    @Override
    public Object getPreviousValue() {
        try {
            Long val = SharedMethods.getLotSizePitch(orderWindow
                    .getTheModel().getExchange(), orderWindow.getTheModel()
                    .getSymbol());
            if (!val.equals(Long.MIN_VALUE)) {
                increment = val;
            }

            orderWindow.setLotSize(increment);
        } catch (Exception e) {
            TradeCoreLogger.error(QuantitySpinnerModel.class,
                    "getPreviousValue", e);
        }

        return super.getPreviousValue();
    }

}
