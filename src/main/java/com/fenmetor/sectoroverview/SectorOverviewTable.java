package com.fenmetor.sectoroverview;

import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

/**
 * The sortable sector table of a sector overview window, showing the sectors and sector indexes
 * of one exchange through a SectorOverviewModel.
 */
class SectorOverviewTable extends DfnTable {

    SectorOverviewTable(DfnTableObject tableObject, SectorOverviewPlugin plugin) {
        // The table creates its own model, which fireExchangeChanged reaches through getModel.
        super(tableObject, new SectorOverviewModel(tableObject), null, true);
        setParentPlugin(plugin);
    }

    /**
     * Points the model at the exchange's sector data and refreshes the rows.
     */
    void fireExchangeChanged(String exchange) {
        getModel().setExchange(exchange);
    }
}
