/*
 * Filter panel that forwards its callbacks to the owning TimeNSalesUI. Each color setter stores
 * the color on that UI and reapplies the filter renderers to its table with the current criteria,
 * passing the new color in one slot and null in the other. enableFilters delegates straight to the
 * UI.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.markettimensales.MarketTNSUI;
import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;

import java.awt.Color;

class TimeNSalesUIClosure extends RealtimeFilterPanel {
   final TimeNSalesUI timeNSalesUI;

   TimeNSalesUIClosure(TimeNSalesUI timeNSalesUI, MarketTNSUI marketTNSUI, TimeNSalesUI parentUI) {
      // The market UI and parentUI go to the base panel, while timeNSalesUI is the object the
      // overrides below update.
      super(marketTNSUI, parentUI);
      this.timeNSalesUI = timeNSalesUI;
   }

   @Override
   public void setBelowFilterColor(Color color) {
      this.timeNSalesUI.belowColor = color;
      this.timeNSalesUI.filterPanel.setFilterRenderers(this.timeNSalesUI.tnsTable, this.timeNSalesUI.tnsTable.getDfnTableObject(), this.getFilterCriteria(), null, color);
   }

   @Override
   public void setAboveFilterColor(Color color) {
      this.timeNSalesUI.aboveColor = color;
      this.timeNSalesUI.filterPanel.setFilterRenderers(this.timeNSalesUI.tnsTable, this.timeNSalesUI.tnsTable.getDfnTableObject(), this.getFilterCriteria(), color, null);
   }

   @Override
   public void enableFilters() {
      this.timeNSalesUI.enableFilters();
   }
}
