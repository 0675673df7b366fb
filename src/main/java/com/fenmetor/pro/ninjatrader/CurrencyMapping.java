/*
 * Translates currency codes to the currency names NinjaTrader uses.
 */
package com.fenmetor.pro.ninjatrader;

public enum CurrencyMapping {

    SAR("SAR", "SaudiRiyal");

    private String proCurrency;
    private String ntCurrency;

    CurrencyMapping(String proCurrency, String ntCurrency) {
        this.proCurrency = proCurrency;
        this.ntCurrency = ntCurrency;
    }

    public String getNtCurrency() {
        return ntCurrency;
    }

    public String getProCurrency() {
        return proCurrency;
    }

    /**
     * Scans the constants with an exact equals match. It returns null for any code without a
     * constant, which is currently anything other than "SAR".
     */
    public static String getNtCurrency(String proCurrency) {

        for (CurrencyMapping type : CurrencyMapping.values()) {
            if (type.getProCurrency().equals(proCurrency)) {
                return type.getNtCurrency();
            }
        }

        return null;
    }
}
