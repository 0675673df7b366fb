package com.fenmetor.pro.ui.database;

/**
 * A price of a symbol at a time, as stored in the local price database.
 */
public class PriceQuote {

    /**
     * Immutable; the time is kept as the stored text, unparsed.
     */
    private final double price;
    private final String symbol;
    private final String time;

    public PriceQuote(double price, String symbol, String time) {
        this.price = price;
        this.symbol = symbol;
        this.time = time;
    }

    public double getPrice() {
        return price;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTime() {
        return time;
    }
}
