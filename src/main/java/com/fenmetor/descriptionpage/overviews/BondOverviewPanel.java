package com.fenmetor.descriptionpage.overviews;

import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.plugins.AbstractPlugin;

/**
 * The fixed income overview: the chart beside the bond data and master data.
 */
public class BondOverviewPanel extends StandardOverviewPanel {

    public BondOverviewPanel(AbstractPlugin plugin) {
        // Two columns: the chart alone in the first, then bond data over master data.
        super(plugin, new DPUtilities.Plugin[][]{
                {DPUtilities.Plugin.CHART},
                {DPUtilities.Plugin.BOND_DATA, DPUtilities.Plugin.MASTER_DATA}});
    }
}
