package com.fenmetor.descriptionpage.overviews;

import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.plugins.AbstractPlugin;

/**
 * The equity overview: chart with the VWAP/last price chart, the quote with the cash flow chart,
 * and performance with master data, in three columns.
 */
public class CompactOverviewPanel extends StandardOverviewPanel {

    public CompactOverviewPanel(AbstractPlugin plugin) {
        // Only the CHART rows take the 310 px chart height. The VWAP/last price and cash flow
        // charts get their preferred height.
        super(plugin, new DPUtilities.Plugin[][]{
                {DPUtilities.Plugin.CHART, DPUtilities.Plugin.VWAP_LAST_CHART},
                {DPUtilities.Plugin.QUOTE, DPUtilities.Plugin.CASH_FLOW_CHART},
                {DPUtilities.Plugin.PERFORMANCE, DPUtilities.Plugin.MASTER_DATA}});
    }
}
