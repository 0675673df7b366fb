/*
 * Holds one customizer entry: a description, an integer type, and a background and foreground
 * color. Only the two colors can change after construction.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.Color;

public class CustomizerRecord {

    private String description;
    private Color fgColor;
    private Color bgColor;
    private int type;

    /**
     * Arguments go description, type, background, foreground. Swapping the two colors still
     * compiles, since both are Color.
     */
    public CustomizerRecord(String description, int type, Color bgColor, Color fgColor) {
        this.type = type;
        this.bgColor = bgColor;
        this.description = description;
        this.fgColor = fgColor;
    }

    public Color getBgColor() {
        return bgColor;
    }

    public String getDescription() {
        return description;
    }

    public Color getFgColor() {
        return fgColor;
    }

    public void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }

    public void setFgColor(Color fgColor) {
        this.fgColor = fgColor;
    }

    public int getType() {
        return type;
    }

}
