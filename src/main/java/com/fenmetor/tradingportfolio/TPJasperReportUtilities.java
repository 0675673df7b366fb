package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.beans.Valuation;

import java.awt.Color;
import java.util.Hashtable;
import java.util.List;

/**
 * What the portfolio report's diversification pages share: the pages themselves (heading and
 * column headings), the slice colours of their pie charts, and the totals the shares are taken of.
 */
public class TPJasperReportUtilities {

    /** Colours of the pie slices, used in turn. */
    public static final Color[] CHART_COLORS = {
            new Color(0x2F6DB5), new Color(0xE8862A), new Color(0x3DA35D), new Color(0xC94545), new Color(0x8A5FB8),
            new Color(0x2BA9B3), new Color(0xD4B62C), new Color(0x8C6D46), new Color(0xD16BA5), new Color(0x7F8C8D)};

    /** The diversification pages of the report, in page order. */
    public enum MiddleSubReports {
        /**
         * Declaration order is page order, so reordering the constants reorders the pages.
         */
        SymbolDiversification("PR_SYMBOL_DIVERSIFICATION", "PR_SYMBOL"),
        AssetClassDiversification("PR_ASSET_CLASS_DIVERSIFICATION", "PR_ASSET_CLASS"),
        ExchangeDiversification("PR_EXCHANGE_DIVERSIFICATION", "PR_EXCHANGE"),
        AccountDiversification("PR_ACCOUNT_DIVERSIFICATION", "PR_ACCOUNT");

        private final String headingKey;
        private final String firstColumnKey;

        MiddleSubReports(String headingKey, String firstColumnKey) {
            this.headingKey = headingKey;
            this.firstColumnKey = firstColumnKey;
        }

        public String getHeading() {
            // Looked up on every call, so the current language is used.
            return Language.getString(headingKey);
        }

        /** The slice name, its value and its share of the total. */
        public String[] getColumnHeadings() {
            return new String[]{Language.getString(firstColumnKey), Language.getString("PR_MARKET_VALUE"), Language.getString("PR_PERCENT")};
        }
    }

    private TPJasperReportUtilities() {
    }

    /** The sum of the first value of each entry (each entry is a double[]). */
    public static double getTotalValue(Hashtable values) {
        double total = 0;
        for (Object value : values.values()) {
            // Every entry must be a double[] with at least one element, or a ClassCastException or
            // ArrayIndexOutOfBoundsException is thrown. An empty table gives 0.
            total += ((double[]) value)[0];
        }
        return total;
    }

    /** The share (0 to 1) value is of the valuations' converted total; 0 when the total is not positive. */
    public static double getPercentHolding(List<Valuation> valuations, double value) {
        double total = 0;
        for (Valuation valuation : valuations) {
            // Each valuation is converted by its rate before summing. For example, 1000 at rate
            // 3.75 adds 3750.
            total += valuation.getValuation() * valuation.getConvRate();
        }
        // The guard avoids dividing by zero when the list is empty or sums to 0 or less. value
        // must be in the converted units: 375 of 3750 gives 0.1.
        return total > 0 ? value / total : 0;
    }
}
