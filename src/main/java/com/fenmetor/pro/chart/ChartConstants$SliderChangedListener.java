package com.fenmetor.pro.chart;

/**
 * Callback that receives the new zoom and begin position as one argument object.
 */
public interface ChartConstants$SliderChangedListener {
    void sliderChanged(ChartConstants$SliderChangedEventArgs evArgs);
}
