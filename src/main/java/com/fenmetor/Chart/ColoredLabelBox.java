/*
 * A LabelBox that can also carry a color; the color stays null when the four-argument constructor
 * is used.
 */
package com.fenmetor.Chart;

import java.awt.Color;

public class ColoredLabelBox extends LabelBox{

    public Color color = null;

    public ColoredLabelBox(String labelValue, int labelLen, int xVal, int yVal)
    {
        super(labelValue, labelLen, xVal, yVal);
    }

    public ColoredLabelBox(String labelValue, int labelLen, int xVal, int yVal, Color c)
    {
        super(labelValue, labelLen, xVal, yVal);
        color = c;
    }
}
