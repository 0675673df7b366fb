/*
 * Builds an embedded line chart from a fresh copy of the chart plugin and feeds it theoretical
 * chart data for one symbol and trade date. initChart creates and configures the chart and then
 * calls setChartData. setChartData acts only after setSso has supplied a symbol. Later calls to
 * setChartData filter the store's data again for a new date and reuse the same chart.
 */
package com.fenmetor.theoreticalopen;

import com.fenmetor.pro.datastore.TheoreticalChartDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.ExternalSourceSupportable;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.Date;

public class TheoreticalChartController {
    private AbstractPlugin chart;
    private SymbolSearchObject sso;

    public void initChart(Date tradeDate) {
        // Each call makes a new chart copy and replaces any chart already held in the field.
        chart = PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
        try {
            // The status string sets the copy up as an embedded intraday line chart with external
            // mode on and panel controls, options and announcements off. If this fails, the error
            // is logged and the data load below still runs.
            chart.setStatus(new Object[]{"embedded;sliderHeight=0;chartStyle=line;mode=intraday;period=9;rightMarginEnabled=false;showPanelControls=false;optionsEnabled=false;showAnnouncements=false;showCurrentPriceLine=false;externalMode=true;ohlcPriority=0;showVolume=true", WorkspaceContext.getNextCmpId()});
        } catch (Exception e) {
            DFNLogger.error(TheoreticalChartController.class, "Chart set Status error", e);
        }
        setChartData(tradeDate);
    }

    /**
     * Does nothing until a chart exists and the symbol object is set.
     */
    public void setChartData(Date tradeDate) {
        if (chart != null && sso != null) {
            DynamicArray list = TheoreticalChartDataStore.getSharedInstance().getFilteredTheoreticalChartData(sso, tradeDate);
            // The chart gets a new ArrayList built from the filtered list, so later changes to the
            // store list's structure do not reach the chart's list.
            if (chart instanceof ExternalSourceSupportable) {
                try {
                    ((ExternalSourceSupportable) chart).setDataSource(sso.getSymbolKey(), new DynamicArray<>(new ArrayList(list.getList())));
                } catch (Exception e) {
                    DFNLogger.error(TheoreticalChartController.class, "setChartData", e);
                }
            }
            // The symbol is changed even when the chart cannot take an external data source.
            chart.changeSymbol(sso);
        }
    }

    public AbstractPlugin getChart() {
        return chart;
    }

    public void setChart(AbstractPlugin chart) {
        this.chart = chart;
    }

    public SymbolSearchObject getSso() {
        return sso;
    }

    public void setSso(SymbolSearchObject sso) {
        this.sso = sso;
    }
}
