package com.fenmetor.trade.sdk.core.TradeConfig;

/**
 * Build flags of the trading connection. They come from system properties, which the trade
 * configuration file sets at start (RealtimeTradeDataContext.readTradeConfigFile) unless the
 * launch command already gave them: "tradeReleaseCode" (for example DFN, SABB, SFC) and
 * "is_mub_oms" (true when the order server is the Mubasher OMS).
 */
public class TradingConfig {

    private TradingConfig() {
    }

    public static boolean isSABB() {
        // equalsIgnoreCase is false when the property is missing.
        return "SABB".equalsIgnoreCase(System.getProperty("tradeReleaseCode"));
    }

    public static boolean isMubasherOMS() {
        // Only "true", in any case, gives true; a missing property gives false.
        return Boolean.parseBoolean(System.getProperty("is_mub_oms"));
    }
}
