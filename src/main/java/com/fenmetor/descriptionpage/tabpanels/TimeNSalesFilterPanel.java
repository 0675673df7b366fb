/*
 * Filter panel for the embedded time-and-sales view that routes its color and enable callbacks to
 * the time-and-sales plugin of the enclosing TimeNSalesPanel. It reads that panel's
 * package-private fields directly.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;
import com.fenmetor.timeandsales.TimeNSalesUI;

import java.awt.Color;

class TimeNSalesFilterPanel extends RealtimeFilterPanel {

    final TimeNSalesPanel outerPanel;

    TimeNSalesFilterPanel(TimeNSalesPanel timeNSalesPanel, AbstractPlugin plugin) {
        super(plugin);
        this.outerPanel = timeNSalesPanel;
    }

    /**
     * Acts only when the plugin is a TimeNSalesUI; otherwise the call does nothing.
     * outerPanel.filterPanel holds this same instance once TimeNSalesPanel assigns it, so the call
     * reaches the inherited method.
     */
    @Override
    public void setBelowFilterColor(Color color) {
        if (outerPanel.timeNSalesPlugin instanceof TimeNSalesUI) {
            outerPanel.filterPanel.setBelowFiter((TimeNSalesUI) outerPanel.timeNSalesPlugin, color);
        }
    }

    @Override
    public void setAboveFilterColor(Color color) {
        if (outerPanel.timeNSalesPlugin instanceof TimeNSalesUI) {
            outerPanel.filterPanel.setAboveFilter((TimeNSalesUI) outerPanel.timeNSalesPlugin, color);
        }
    }

    /**
     * Any plugin that is not a TimeNSalesUI leaves the filters unchanged.
     */
    @Override
    public void enableFilters() {
        if (outerPanel.timeNSalesPlugin instanceof TimeNSalesUI) {
            ((TimeNSalesUI) outerPanel.timeNSalesPlugin).enableFilters();
        }
    }
}
