/*
 * Turns chart points into percentage labels, dividing category points by a caller-set total and
 * printing other points' Y position unscaled, both with the shared double format.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.render.PointLabeler;

public class ChartPointLabeler implements PointLabeler {

    /**
     * Defaults to 1 so division works before setTotal; Y 25 with total 200 labels as 12.5 %.
     */
    public double total = 1;
    private DfnDecimalFormat doubleFormat;

    public ChartPointLabeler() {
        doubleFormat = new DfnDecimalFormat(SharedMethods.getDoubleLongFormat());
    }

    public String getDisplayText(Chartable chartable) {
        if (chartable.getX() instanceof ChartCategory) {
            // category values are shown as a share of the total
            return doubleFormat.format(Double.valueOf(chartable.getY().position()).doubleValue() / getTotal() * 100.0) + " %";
        } else {
            // Non-category points get the percent sign without scaling, so Y 12.5 prints as 12.5
            // %.
            return doubleFormat.format(Double.valueOf(chartable.getY().position())) + " %";
        }
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotal() {
        return total;
    }
}
