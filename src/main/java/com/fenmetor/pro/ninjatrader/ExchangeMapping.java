package com.fenmetor.pro.ninjatrader;

/*
* As some exchanges' names and symbol characters are not acceptable in Ninja trader terminal's UI,
* they are provided with Ninja corresponding name here, this will allow us to translate them back to
* our original names whenever needed.
*
* */
public enum ExchangeMapping {

    TDWL("TDWL", "Tadawul", "Tadawul Equities"),

    /**
     * This entry shares the proExchange "TDWL" with TDWL, so lookups by pro exchange always hit
     * TDWL first. DEFAULT is reachable only through getProExchange("Default").
     */
    DEFAULT("TDWL", "Default", "Tadawul Equities");

    private String proExchange; // Pro side exchange identifier
    private String ntExchange; // Ninja side exchange
    private String tradingHours; // Ninja side trading hours

    ExchangeMapping(String proExchange, String ntExchange, String tradingHours) {
        this.proExchange = proExchange;
        this.ntExchange = ntExchange;
        this.tradingHours = tradingHours;
    }

    public String getNtExchange() {
        return ntExchange;
    }

    public String getProExchange() {
        return proExchange;
    }

    public String getTradingHours() {
        return tradingHours;
    }

    /**
     * Returns null for unmapped exchanges, and that null is written as "null" into symbol
     * responses.
     */
    public static String getNtExchange(String proExchange) {

        for (ExchangeMapping type : values()) {
            if (type.getProExchange().equals(proExchange)) {
                return type.getNtExchange();
            }
        }

        return null;
    }

    public static String getProExchange(String ntExchange) {

        for (ExchangeMapping type : values()) {
            if (type.getNtExchange().equals(ntExchange)) {
                return type.getProExchange();
            }
        }

        return null;
    }

    public static String getNtTradingHours(String proExchange) {

        for (ExchangeMapping type : values()) {
            if (type.getProExchange().equals(proExchange)) {
                return type.getTradingHours();
            }
        }

        return null;
    }
}
