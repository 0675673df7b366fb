package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;

/**
 * A two-point study fitted over the bars between its ends (regression lines and channels). It
 * can be extended to the left or right of its ends, and a channel's lines lie a number of units
 * (deviations or errors) from the fitted line.
 */
public abstract class UnitLineStudy extends LineStudy {
    protected boolean extendedLeft;
    protected boolean extendedRight;
    /**
     * A channel starts 2 units from the fitted line until this is set otherwise.
     */
    protected float units = 2f;

    /**
     * This leaves the points unset; units stay at 2 and both extensions are off.
     */
    public UnitLineStudy() {
        super();
    }

    public UnitLineStudy(long[] x, double[] y, ChartSeries series, ChartPanel rect) {
        super(x, y, series, rect);
    }

    public float getUnits() {
        return units;
    }

    public void setUnits(float units) {
        this.units = units;
    }

    public boolean isExtendedLeft() {
        return extendedLeft;
    }

    public void setExtendedLeft(boolean extendedLeft) {
        this.extendedLeft = extendedLeft;
    }

    public boolean isExtendedRight() {
        return extendedRight;
    }

    public void setExtendedRight(boolean extendedRight) {
        this.extendedRight = extendedRight;
    }

    /**
     * Whether the study's distance in units can be set.
     */
    public boolean isUnitsEnable() {
        // Always true here; because the method is public and not final, a subclass can override it
        // to turn the setting off.
        return true;
    }
}
