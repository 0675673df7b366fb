package com.fenmetor.pro.chart;

/**
 * Passed to SliderChangedListener.sliderChanged. Zoom and begin position stay settable after
 * construction.
 */
public class ChartConstants$SliderChangedEventArgs {

    private double zoom;
    private double beginPos;

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getBeginPos() {
        return beginPos;
    }

    public void setBeginPos(double beginPos) {
        this.beginPos = beginPos;
    }

    public ChartConstants$SliderChangedEventArgs(double zoom, double beginPos) {
        this.zoom = zoom;
        this.beginPos = beginPos;
    }

}
