package com.fenmetor.pro.chart;

public interface ChartConstants$SliderResetEventListener {
    /**
     * sender is typed as Object, so implementations must cast it before using it.
     */
    void sliderReset(Object sender, ChartConstants$SliderResetEventArgs evArgs);
}
