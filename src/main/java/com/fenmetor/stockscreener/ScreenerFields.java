/*
 * Binds each screener field constant to two strings, a key and a language tag, fixed in the
 * constructor and read back only through the two getters.
 */
package com.fenmetor.stockscreener;

public class ScreenerFields {

    public enum ScreenerField {

        /**
         * Every key here is spelled exactly like its constant's name.
         */
        MARKETCAP("MARKETCAP","SS_MARKET_CAP"),
        DY("DY","SS_DIVIDEND_YIELD"),
        PER("PER","SS_PE_RATIO"),
        PBR("PBR","SS_PB_RATIO"),
        SYMBOL_EPS("SYMBOL_EPS","SS_EPS"),
        TRADE_PRICE("TRADE_PRICE","SS_LAST_PRICE");


        private String key;
        private String languageTag;

        ScreenerField(String key, String languageTag) {
            this.key = key;
            this.languageTag = languageTag;
        }

        public String getKey() {
            return key;
        }

        public String getLanguageTag() {
            return languageTag;
        }
    }
}
