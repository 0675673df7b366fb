/*
 * Realtime filter panel that keeps MarketTNSUI's above and below colors in step with the panel.
 * Each color change is stored on MarketTNSUI, and the table's filter renderers are then rebuilt
 * from the current criteria.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;
import com.fenmetor.timeandsales.TimeNSalesUI;

import java.awt.Color;

class MarketTNSUIClosure extends RealtimeFilterPanel {
    final MarketTNSUI marketTNSUI;

    MarketTNSUIClosure(MarketTNSUI marketTNSUI, MarketTNSUI dfnUI, TimeNSalesUI tableComponent) {
        super(dfnUI, tableComponent);
        this.marketTNSUI = marketTNSUI;
    }

    @Override
    public void setBelowFilterColor(Color color) {
        this.marketTNSUI.belowColor = color;
        // Only the changed color is passed and the other slot gets null; the above-color setter
        // does the same in reverse.
        this.marketTNSUI.filterPanel.setFilterRenderers(this.marketTNSUI.table, this.marketTNSUI.table.getDfnTableObject(), getFilterCriteria(), null, color);
    }

    @Override
    public void setAboveFilterColor(Color color) {
        this.marketTNSUI.aboveColor = color;
        this.marketTNSUI.filterPanel.setFilterRenderers(this.marketTNSUI.table, this.marketTNSUI.table.getDfnTableObject(), getFilterCriteria(), color, null);
    }
}
