package com.fenmetor.globalmarketsummery;

import java.util.HashMap;

/**
 * The saved state of a global market summary window, stored as JSON: the table layout, period and
 * region of each tab (keyed by tab id), the open tab and the frame size.
 */
public class GlobalMarketSummaryState {
    private HashMap<String, String> tableString;
    private HashMap<String, Integer> period;
    private HashMap<String, Integer> region;
    private int window_id;
    private int width;
    private int height;

    /**
     * Only the frame size is taken from the window; the maps stay null and window_id stays 0 until
     * their setters run.
     */
    public GlobalMarketSummaryState(GlobalMarketSummeryWindow window) {
        this.width = window.getComponentWidth();
        this.height = window.getComponentHeight();
    }

    public HashMap<String, String> getTableString() {
        return tableString;
    }

    /**
     * The map is stored as given, not copied, so later changes to it show here.
     */
    public void setTableString(HashMap<String, String> tableString) {
        this.tableString = tableString;
    }

    public HashMap<String, Integer> getPeriod() {
        return period;
    }

    public void setPeriod(HashMap<String, Integer> period) {
        this.period = period;
    }

    public HashMap<String, Integer> getRegion() {
        return region;
    }

    public void setRegion(HashMap<String, Integer> region) {
        this.region = region;
    }

    public int getWindow_id() {
        return window_id;
    }

    public void setWindow_id(int window_id) {
        this.window_id = window_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
