/*
 * A plain mutable holder for one watcher window's saved state. Values pass in and out unchanged
 * through paired getters and setters, with no checks or conversions.
 */
package com.fenmetor.volumewatcher;

import java.util.ArrayList;
import java.util.List;

class SavedVWProperties {
    private int triggerFactor;
    private String criteria;
    /**
     * Starts as an empty list. The setter stores the caller's list itself, so later changes the
     * caller makes to that list show here too.
     */
    private List<String> selectedStockList = new ArrayList<String>();
    /**
     * Defaults to an empty string, while the other string fields start as null.
     */
    private String title = "";
    private int width;
    private int height;
    /**
     * Explicitly starts at 0, like the other int fields.
     */
    private int containerState = 0;
    private String tableString;
    private String exchange;
    private String market;
    private String sector;

    public int getTriggerFactor() {
        return triggerFactor;
    }

    public void setTriggerFactor(int triggerFactor) {
        this.triggerFactor = triggerFactor;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public List<String> getSelectedStockList() {
        return selectedStockList;
    }

    public void setSelectedStockList(List<String> selectedStockList) {
        this.selectedStockList = selectedStockList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getContainerState() {
        return containerState;
    }

    public void setContainerState(int containerState) {
        this.containerState = containerState;
    }

    public String getTableString() {
        return tableString;
    }

    public void setTableString(String tableString) {
        this.tableString = tableString;
    }

    /**
     * The exchange, market and sector accessors are package-private and final, unlike the public
     * ones above, so only code in this package can read or set them.
     */
    final String getExchange() {
        return exchange;
    }

    final void setExchange(String exchange) {
        this.exchange = exchange;
    }

    final String getMarket() {
        return market;
    }

    final void setMarket(String market) {
        this.market = market;
    }

    final String getSector() {
        return sector;
    }

    final void setSector(String sector) {
        this.sector = sector;
    }
}
