/*
 * Groups string keys by topic into nested final classes: portfolio holdings, account summary,
 * trading-day totals, trade price and order details. Each constant's value equals its own name, so
 * a key reads the same in code as in any map or log that stores it. Members of an interface are
 * implicitly public and static, so a key is reached as
 * TradeDataStoreConstants.PORTFOLIO_CONSTANT.OWNED without implementing the interface.
 */
package com.fenmetor.pro.tradedata.beans;

public interface TradeDataStoreConstants {
    /**
     * Keys for the quantities held in one security, split into owned, pending and available
     * amounts.
     */
    public final class PORTFOLIO_CONSTANT {
        public static final String OWNED = "OWNED";
        public static final String BUY_PENDING = "BUY_PENDING";
        public static final String SELL_PENDING = "SELL_PENDING";
        public static final String AVAILABLE_QUANTITY = "AVAILABLE_QUANTITY";

        public static final String PLEDGE  = "PLEDGE";
    }

    /**
     * Keys for the account-wide cash, limit and valuation figures.
     */
    public final class ACCOUNT_SUMMERY_CONSTANT {
        public static final String DEFAULT_CURRENCY = "DEFAULT_CURRENCY";
        public static final String CASH_AVAILABLE_FOR_WITHDRAWAL = "CASH_AVAILABLE_FOR_WITHDRAWAL";
        public static final String UNSETTLED_SALES = "UNSETTLED_SALES";
        public static final String INVESTACCBALANCE = "INVESTACCBALANCE";
        public static final String BLOCKEDACCOUNT = "BLOCKEDACCOUNT";
        public static final String MARGIN = "MARGIN";
        public static final String ODLIMIT = "ODLIMIT";
        public static final String BUYINGPOWER = "BUYINGPOWER";
        public static final String PORTFOLIOVALUATION = "PORTFOLIOVALUATION";

        /**
         * Ratio keys, set apart from the money amounts above.
         */
        public static final String COVERAGE_RATIO = "COVERAGE_RATIO";
        public static final String CONCENTRATION_RATIO = "CONCENTRATION_RATIO";


    }

    /**
     * Keys for totals over one trading day.
     */
    public final class TRADE_DAY_SUMMARY {
        public static final String TURNOVER = "TURNOVER";
        public static final String TOTAL_BUY = "TOTAL_BUY";
        public static final String TOTAL_SELL = "TOTAL_SELL";
        public static final String REALIZED_PROFIT = "REALIZED_PROFIT";

    }

    /**
     * Keys for the cost parts of a trade, with separate net keys for buy and sell.
     */
    public final class TRADE_PRICE_CONSTANT {
        public static final String TOTAL_COMMISSION = "TOTAL_COMMISSION";
        public static final String VAT_AMOUNT = "VAT_AMOUNT";
        public static final String TOTAL_PRICE = "TOTAL_PRICE";
        public static final String NET_PRICE_BUY = "NET_PRICE_BUY";
        public static final String NET_PRICE_SELL = "NET_PRICE_SELL";
    }

    /**
     * Keys for order progress and order settings.
     */
    public final class TRADE_ORDER_DETAILS_CONSTANT {
        public static final String FILLED_QUANTITY = "FILLED_QUANTITY";
        public static final String ORDER_STATUS = "ORDER_STATUS";
        public static final String PENDING_QUANTITY = "PENDING_QUANTITY";
        public static final String AVERAGE_COST_SHARE = "AVERAGE_COST_SHARE";
        public static final String CUM_AVERAGE_COST_SHARE = "CUM_AVERAGE_COST_SHARE";

        /**
         * These generic names are qualified by their nested class, so an equal key in another
         * group would not clash with them in code.
         */
        public static final String PRICE = "PRICE";
        public static final String QUANTITY = "QUANTITY";
        public static final String MIN_FILL = "MIN_FILL";
        public static final String DISCLOSED = "DISCLOSED";
    }

}
