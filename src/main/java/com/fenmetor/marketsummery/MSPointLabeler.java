/*
 * Labels chart points: a category point shows its Y value as a whole-number percentage of total,
 * so Y 30 with total 120 gives "25 %", and any other point shows only its rounded Y value.
 */
package com.fenmetor.marketsummery;

import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.render.PointLabeler;

public class MSPointLabeler implements PointLabeler {

    /**
     * Defaults to 1, so before setTotal a Y of 0.3 shows as "30 %".
     */
    public double total = 1;

    public MSPointLabeler() {
    }

    public String getDisplayText(Chartable chartable) {
        if (chartable.getX() instanceof ChartCategory){
            ChartCategory chartCategory = (ChartCategory) chartable.getX();

            return String.format("%.0f", (Double.valueOf(chartable.getY().position()) / getTotal()) * 100) + " %";
        }
        return String.format("%.0f", Double.valueOf(chartable.getY().position()));
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotal() {
        return total;
    }
}
