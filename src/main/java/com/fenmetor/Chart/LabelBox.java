/*
 * Holds a label's text, a length value and an x, y position, all public and mutable.
 */
package com.fenmetor.Chart;

public class LabelBox {

    public java.lang.String label;
    public int length;
    public int x;
    public int y;

    public LabelBox(String labelValue, int labelLen, int xVal, int yVal) {
        label = labelValue;
        length = labelLen;
        x = xVal;
        y = yVal;
    }
}
