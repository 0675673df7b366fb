/*
 * Per-panel record of a multi-panel chart: its rectangle and ID, top and height, grid positions,
 * labels and multipliers for two y-axes, titles, background paint, and a series count that starts
 * at zero.
 */
package com.fenmetor.Chart;

import java.awt.GradientPaint;

public class PanelInfo {

    public ChartPanel rect;
    public int panelID;
    public int top;
    public int height;
    public int[] yGrid;
    public LabelBox[] yAxis1Labels;
    public LabelBox[] yAxis2Labels;
    public int multiplier1;
    public int multiplier2;
    public int cpCount;

    public SourceTitle[] titles;
    public GradientPaint bg_linGrBrush;


    public PanelInfo(int pnlID, ChartPanel rect) {
        this.rect = rect;
        this.panelID = pnlID;
        cpCount = 0;
    }

    public void incrementCpCount() {
        cpCount++;
    }
}
