/*
 * Builds a single-plot property from saved indicator data: the int up and down colors become
 * opaque Colors, while pen width, pen style, chart style value and the same-color flag pass
 * through.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;

import java.awt.Color;

public class PlotPropertyFromData extends SinglePlotProperty {

    public PlotPropertyFromData(IndicatorData data) {

        super(

                new Color(data.getUpColor()),
                new Color(data.getDownColor()),
                data.getPenWidth(),
                data.getPenStyle(),
                data.getChartStyle().Value(),
                data.isUsingSameColor());

    }
}
