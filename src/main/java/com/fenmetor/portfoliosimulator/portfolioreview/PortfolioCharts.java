package com.fenmetor.portfoliosimulator.portfolioreview;

import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.util.List;

/**
 * What the diversification pie charts of the portfolio review share: the slice colours, the
 * breakdowns offered and the total value of the holdings.
 */
public class PortfolioCharts {

    /**
     * Slice colours, taken in turn; slices beyond the last colour start again from the first.
     */
    public static final Color[] chartColors = {
            new Color(51, 102, 204), new Color(220, 57, 18), new Color(255, 153, 0), new Color(16, 150, 24),
            new Color(153, 0, 153), new Color(0, 153, 198), new Color(221, 68, 119), new Color(102, 170, 0),
            new Color(184, 46, 46), new Color(49, 99, 149), new Color(153, 68, 153), new Color(34, 170, 153)};

    /**
     * The breakdowns of the review, each with its heading and its table's column headings.
     */
    public enum DiversificationType {
        SymbolDiversification("PR_SYMBOL_DIVERSIFICATION", "PR_SYMBOL"),
        AssetClassDiversification("PR_ASSET_CLASS_DIVERSIFICATION", "PR_ASSET_CLASS"),
        SectorDiversification("PR_SECTOR_DIVERSIFICATION", "PR_SECTOR"),
        ExchangeDiversification("PR_EXCHANGE_DIVERSIFICATION", "PR_EXCHANGE"),
        AccountDiversification("PR_ACCOUNT_DIVERSIFICATION", "PR_ACCOUNT");

        private final String headingKey;
        private final String groupKey;

        DiversificationType(String headingKey, String groupKey) {
            this.headingKey = headingKey;
            this.groupKey = groupKey;
        }

        public String getHeading() {
            // Looked up on every call, so the heading follows the language in force at that
            // moment.
            return Language.getString(headingKey);
        }

        /**
         * The group name, its value and its share of the total.
         */
        public String[] getColumnHeadings() {
            // Builds a new array on each call, in the order group, value, percentage, so a caller
            // may change it freely.
            return new String[]{Language.getString(groupKey), Language.getString("PR_VALUE"), Language.getString("PR_PERCENTAGE")};
        }
    }

    /**
     * The value of all holdings in the portfolio currency (valuation times conversion rate).
     */
    public static double getTotalValuation(List<PortfolioHolding> holdings) {
        // An empty list gives 0, and a share worked out against this total then divides by zero.
        double total = 0;
        for (PortfolioHolding holding : holdings) {
            // Converted before adding: a valuation of 1000 at rate 3.75 adds 3750. Holdings
            // already in the portfolio currency need a rate of 1.
            total += holding.getValuation() * holding.getConvRate();
        }
        return total;
    }

    /**
     * Has only static members, so no instances are made.
     */
    private PortfolioCharts() {
    }
}
