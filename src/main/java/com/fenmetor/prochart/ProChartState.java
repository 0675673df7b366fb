/*
 * Plain holder for a chart window's state: layout strings, a tile mode, snap-ball and crosshair
 * flags, and base and compare symbol arrays, each with an instrument-type array. It has no logic
 * beyond getters and setters, so any meaning of tileMode values or layout strings comes from the
 * code that fills it.
 */
package com.fenmetor.prochart;

public class ProChartState {

    private String[] layouts;
    private int tileMode;
    private boolean showSnapBall;
    private boolean showCrossHairs;
    /**
     * Nothing here keeps baseSymbols and baseSymbolInstrumentTypes, or the compare pair, the same
     * length.
     */
    private String[] baseSymbols;
    private int[] baseSymbolInstrumentTypes;
    private String[] compareSymbols;
    private int[] compareSymbolInstrumentTypes;

    public String[] getLayouts() {
        return layouts;
    }

    /**
     * Setters store the caller's array and getters return that same reference, so later edits to
     * the array show through.
     */
    public void setLayouts(String[] layouts) {
        this.layouts = layouts;
    }

    public int getTileMode() {
        return tileMode;
    }

    public void setTileMode(int tileMode) {
        this.tileMode = tileMode;
    }

    public boolean isShowSnapBall() {
        return showSnapBall;
    }

    public void setShowSnapBall(boolean showSnapBall) {
        this.showSnapBall = showSnapBall;
    }

    public boolean isShowCrossHairs() {
        return showCrossHairs;
    }

    public void setShowCrossHairs(boolean showCrossHairs) {
        this.showCrossHairs = showCrossHairs;
    }

    public String[] getBaseSymbols() {
        return baseSymbols;
    }

    public void setBaseSymbols(String[] baseSymbols) {
        this.baseSymbols = baseSymbols;
    }

    public int[] getBaseSymbolInstrumentTypes() {
        return baseSymbolInstrumentTypes;
    }

    public void setBaseSymbolInstrumentTypes(int[] baseSymbolInstrumentTypes) {
        this.baseSymbolInstrumentTypes = baseSymbolInstrumentTypes;
    }

    public String[] getCompareSymbols() {
        return compareSymbols;
    }

    public void setCompareSymbols(String[] compareSymbols) {
        this.compareSymbols = compareSymbols;
    }

    public int[] getCompareSymbolInstrumentTypes() {
        return compareSymbolInstrumentTypes;
    }

    public void setCompareSymbolInstrumentTypes(int[] compareSymbolInstrumentTypes) {
        this.compareSymbolInstrumentTypes = compareSymbolInstrumentTypes;
    }

}
