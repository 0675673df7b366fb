package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.indicators.IndicatorPoint;

/**
 * The plot values of a strategy at one bar. A plot that holds no number reads as NaN instead of
 * failing, since a strategy's plots are mostly empty between its signals.
 */
public class StrategyIndicatorPoint extends IndicatorPoint {

    public StrategyIndicatorPoint(int sizePlots) {
        super(sizePlots);
    }

    @Override
    public double getValue(int plotID) {
        Object o = plots[plotID];
        // A null plot also fails the instanceof test, so unset and non-numeric plots both read as
        // NaN.
        return o instanceof Number ? ((Number) o).doubleValue() : Double.NaN;
    }
}
