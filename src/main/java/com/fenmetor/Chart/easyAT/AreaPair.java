package com.fenmetor.Chart.easyAT;

import java.awt.Color;

/**
 * A filled area between two plots of a study, such as the inside of a band. The area takes the
 * first colour where the top plot is above the bottom one and the second colour where it is below.
 */
public class AreaPair {
    /**
     * Fields are public and set in place. Nothing here checks that the two plot numbers differ or
     * that the colours are set.
     */
    public String name;
    public int topPlotNumber;
    public int bottomPlotNumber;
    public Color upColor;
    public Color downColor;
    public boolean visible;

    public AreaPair(String name, int topPlotNumber, int bottomPlotNumber, Color upColor, Color downColor, boolean visible) {
        this.name = name;
        this.topPlotNumber = topPlotNumber;
        this.bottomPlotNumber = bottomPlotNumber;
        this.upColor = upColor;
        this.downColor = downColor;
        this.visible = visible;
    }
}
