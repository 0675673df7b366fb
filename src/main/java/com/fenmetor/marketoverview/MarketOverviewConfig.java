/*
 * Holds the market overview's saved state as plain properties: panel statuses, chosen exchange,
 * top stocks state, collapsed flag, size, open tab and index period. Setters store what they are
 * given and getters return it unchanged, with no checks.
 */
package com.fenmetor.marketoverview;

public class MarketOverviewConfig {
    /**
     * The array is stored and returned by reference, so a change made through either side shows up
     * in the other.
     */
    private Object[] config;
    /**
     * Starts as "", while mainIndexStatus, selectedExchange and moTopStocksState start as null.
     */
    private String newsStatus = "";
    private String mainIndexStatus;
    private String announcementStatus = "";
    private String selectedExchange;
    private String moTopStocksState;
    /**
     * Starts as not collapsed, and every int field starts at 0 until its setter is called.
     */
    private boolean collapsed = false;
    private int width;
    private int height;
    /**
     * Tab index and period index; no range is checked, so any int is kept.
     */
    private int openTab;
    private int selectIndexPeriod;

    public Object[] getConfig() {
        return this.config;
    }


    public void setConfig(Object[] config) {
        this.config = config;
    }


    public String getNewsStatus() {
        return this.newsStatus;
    }


    public void setNewsStatus(String newsStatus) {
        this.newsStatus = newsStatus;
    }


    public String getMainIndexStatus() {
        return this.mainIndexStatus;
    }


    public void setMainIndexStatus(String mainIndexStatus) {
        this.mainIndexStatus = mainIndexStatus;
    }


    public String getAnnouncementStatus() {
        return this.announcementStatus;
    }


    public void setAnnouncementStatus(String announcementStatus) {
        this.announcementStatus = announcementStatus;
    }


    public String getSelectedExchange() {
        return this.selectedExchange;
    }


    public void setSelectedExchange(String selectedExchange) {
        this.selectedExchange = selectedExchange;
    }


    public boolean isCollapsed() {
        return this.collapsed;
    }


    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }


    public int getHeight() {
        return this.height;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public int getWidth() {
        return this.width;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public String getMoTopStocksState() {
        return this.moTopStocksState;
    }


    public void setMoTopStocksState(String moTopStocksState) {
        this.moTopStocksState = moTopStocksState;
    }


    public void setOpenTab(int openTab) {
        this.openTab = openTab;
    }

    public int getOpenTab() {
        return this.openTab;
    }

    public int getSelectIndexPeriod() {
        return this.selectIndexPeriod;
    }

    public void setSelectIndexPeriod(int selectIndexPeriod) {
        this.selectIndexPeriod = selectIndexPeriod;
    }
}
