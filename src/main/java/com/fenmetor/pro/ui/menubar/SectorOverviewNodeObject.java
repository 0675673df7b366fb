package com.fenmetor.pro.ui.menubar;

/**
 * The sector overview entry under an exchange in the watchlist menu; choosing it opens the sector
 * overview of that exchange.
 */
public class SectorOverviewNodeObject {
    private final String text;
    private final String exchange;

    public SectorOverviewNodeObject(String text, String exchange) {
        this.text = text;
        this.exchange = exchange;
    }

    /**
     * The exchange whose sector overview is opened.
     */
    public String getExchange() {
        return exchange;
    }

    @Override
    public String toString() {
        // The tree shows the node by toString, so the exchange code is not shown.
        return text;
    }
}
