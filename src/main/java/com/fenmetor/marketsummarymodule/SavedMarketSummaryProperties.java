package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

/**
 * The saved state of a market summary window, stored as JSON: the table layout and the frame
 * size. A new object starts at the plugin's default size.
 */
class SavedMarketSummaryProperties {
    /**
     * Null until setTableObject is called, so readers must allow a missing layout.
     */
    private DfnTableObject tableObject;
    private int width;
    private int height;

    SavedMarketSummaryProperties(MarketSummary summary) {
        // The width and height start from the summary's current component size.
        this.width = summary.getComponentWidth();
        this.height = summary.getComponentHeight();
    }

    public DfnTableObject getTableObject() {
        return tableObject;
    }

    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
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
