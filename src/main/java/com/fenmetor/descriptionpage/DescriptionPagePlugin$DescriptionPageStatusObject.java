package com.fenmetor.descriptionpage;

import com.fenmetor.pro.shared.SharedMethods;

/**
 * Saved state of a description page: instrument identity, link group, size, and news and
 * announcement strings.
 */
class DescriptionPagePlugin$DescriptionPageStatusObject {
    private String symbol;
    private String exchange;
    private String contributor;
    private int instrumentType;
    private int decimalCount;
    /**
     * Package-visible, unlike the other fields, so same-package code can read or change it without
     * the getter.
     */
    String linkGroup;
    /**
     * Width, height, news and announcement are not set by the constructor; they stay 0 or null
     * until their setters run.
     */
    private int width;
    private int height;
    private String newsString;
    private String annString;
    final DescriptionPagePlugin plugin;

    DescriptionPagePlugin$DescriptionPageStatusObject(DescriptionPagePlugin plugin, String symbol, String exchange, String contributor, int instrumentType, int decimalCount, String linkGroup) {
        this.plugin = plugin;
        this.symbol = symbol;
        this.exchange = exchange;
        this.contributor = contributor;
        this.instrumentType = instrumentType;
        this.decimalCount = decimalCount;
        this.linkGroup = linkGroup;
    }

    public String getContributor() {
        return contributor;
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public String getExchange() {
        return exchange;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getLinkGroup() {
        return linkGroup;
    }

    /**
     * Status counts as saved only when both symbol and exchange are non-null and non-empty;
     * contributor, type and other fields are not checked.
     */
    public boolean isStatusSaved() {
        return !SharedMethods.isNullOrEmptyString(symbol) && !SharedMethods.isNullOrEmptyString(exchange);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getNewsString() {
        return newsString;
    }

    public void setNewsString(String newsString) {
        this.newsString = newsString;
    }

    public String getAnnString() {
        return annString;
    }

    public void setAnnString(String annString) {
        this.annString = annString;
    }
}
