package com.fenmetor.Chart;

import java.util.Hashtable;

/**
 * Holds the settings of a chart's right click menu: the menu type and extra parameters.
 */
public class ChartMenuParams {
    /**
     * Holds the menu type, starting at RIGHT_CLICK_POPUP, and an optional parameter table that
     * stays null until set.
     */
    private int rightClickMenuType = ChartUtils3.RIGHT_CLICK_POPUP;
    private Hashtable<String, String> params = null;

    public int getRightClickMenuType() {
        return rightClickMenuType;
    }

    public void setRightClickMenuType(int rightClickMenuType) {
        this.rightClickMenuType = rightClickMenuType;
    }

    public Hashtable<String, String> getParams() {
        return params;
    }

    public void setParams(Hashtable<String, String> params) {
        this.params = params;
    }
}
