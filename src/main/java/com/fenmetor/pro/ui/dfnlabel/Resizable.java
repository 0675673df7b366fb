package com.fenmetor.pro.ui.dfnlabel;

/**
 * A component that scales itself when its window is resized; the ratios are the window's size over
 * its design size.
 */
public interface Resizable {

    /**
     * A ratio of 1 means design size; e.g. 0.5 means half the design size.
     */
    void resize(double widthRatio, double heightRatio);
}
