/*
 * Lays out four market plugins (progress monitor, VWAP chart, trading monitor and cash flow chart)
 * in a two-by-two grid of titled, bordered panels on a description-page tab. The constructor sets
 * the grid and reads the border colour. loadPlugins then creates each plugin, sets its status,
 * wraps it in a titled panel and adds it in cell order, padding the spacer cells with empty
 * labels. Symbol changes, theme changes and closing are passed on to all four plugins, and a theme
 * change also rebuilds the four panel borders.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MonitorsPanel extends DPAbstractPanel {

    private AbstractPlugin ownerPlugin;
    private AbstractPlugin progressMonitorPlugin;
    private AbstractPlugin tradingMonitorPlugin;
    private AbstractPlugin vwapChartPlugin;
    private AbstractPlugin cashFlowChartPlugin;
    private JPanel progressMonitorPanel;
    private JPanel tradingMonitorPanel;
    private JPanel vwapChartPanel;
    private JPanel cashFlowChartPanel;
    /**
     * Theme colour for the line borders of the four plugin panels; read in the constructor and
     * read again in applyTheam.
     */
    private Color borderColor;

    public MonitorsPanel(AbstractPlugin ownerPlugin) {
        super(ownerPlugin);
        this.ownerPlugin = ownerPlugin;
        initComponents();
        // Read after the layout is set; loadPlugins uses it for every border it creates.
        borderColor = Theme.getColor("PANEL_BORDER_COLOR");
    }

    public void initComponents() {
        // Five tracks each way: spacer tracks of size 5 around and between two 50% tracks, giving
        // 25 cells, with the four plugins placed in the 50% cells.
        String[] rowConstraints = {"5", "50%", "5", "50%", "5"};
        String[] columnConstraints = {"5", "50%", "5", "50%", "5"};
        setLayout(new FlexGridLayout(rowConstraints, columnConstraints));
    }

    @Override
    public void loadPlugins() {
        try {
            progressMonitorPlugin = PluginContext.getPluginContext().getPlugin(Plugin.PROGRESS_MONITOR.getId()).createFreshCopy(Plugin.PROGRESS_MONITOR.getId(), null);
            try {
                // Mode 1 and an empty status are given before wrapping; a failure here is logged
                // and the plugin is still shown.
                progressMonitorPlugin.setMode(1);
                progressMonitorPlugin.setStatus(new Object[]{});
            } catch (Exception e) {
                DFNLogger.error(MonitorsPanel.class, "progressMonitor set Status error", e);

            }
            progressMonitorPanel = getTitledPluginPanel(Plugin.PROGRESS_MONITOR, progressMonitorPlugin);
            progressMonitorPanel.setBorder(BorderFactory.createLineBorder(borderColor));
            // The adds in this method fill exactly 25 cells, so their order fixes placement: taken
            // row by row from 0, these six labels fill spacer row 0 and the first cell of row 1,
            // which puts the progress monitor at row 1, column 1. Adding or removing any one add
            // shifts every later component.
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(progressMonitorPanel);
            add(new JLabel(""));

            vwapChartPlugin = PluginContext.getPluginContext().getPlugin(Plugin.VWAP_LAST_CHART.getId()).createFreshCopy(Plugin.VWAP_LAST_CHART.getId(), null);
            try {
                vwapChartPlugin.setStatus(new Object[]{});
            } catch (Exception e) {
                DFNLogger.error(MonitorsPanel.class, "VWapChart set Status error", e);

            }
            vwapChartPanel = getTitledPluginPanel(Plugin.VWAP_LAST_CHART, vwapChartPlugin, Language.getString("VWAP_LAST_TOOLTIP"));
            vwapChartPanel.setBorder(BorderFactory.createLineBorder(borderColor));
            // VWAP lands at row 1, column 3; the seven labels after it fill the end of row 1, all
            // of spacer row 2 and the first cell of row 3.
            add(vwapChartPanel);
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            tradingMonitorPlugin = PluginContext.getPluginContext().getPlugin(Plugin.TRADING_MONITOR.getId()).createFreshCopy(Plugin.TRADING_MONITOR.getId(), null);
            try {

                tradingMonitorPlugin.setStatus(new Object[]{"embedded"});
            } catch (Exception e) {
                DFNLogger.error(MonitorsPanel.class, "tradingMonitor set Status error", e);

            }
            tradingMonitorPanel = getTitledPluginPanel(Plugin.TRADING_MONITOR, tradingMonitorPlugin);
            tradingMonitorPanel.setBorder(BorderFactory.createLineBorder(borderColor));
            // Trading lands at row 3, column 1, and cash flow two adds later at row 3, column 3;
            // the final six labels fill the last cell of row 3 and spacer row 4.
            add(tradingMonitorPanel);
            add(new JLabel(""));

            /*Cash flow chart*/
            cashFlowChartPlugin = PluginContext.getPluginContext().getPlugin(Plugin.CASH_FLOW_CHART.getId()).createFreshCopy(Plugin.CASH_FLOW_CHART.getId(), null);
            try {
                cashFlowChartPlugin.setStatus(new Object[]{});
            } catch (Exception e) {
                DFNLogger.error(MonitorsPanel.class, "cashFlowChart set Status error", e);
            }
            cashFlowChartPanel = getTitledPluginPanel(Plugin.CASH_FLOW_CHART, cashFlowChartPlugin, Language.getString("CASH_FLOW_CHART_TOOLTIP"));
            cashFlowChartPanel.setBorder(BorderFactory.createLineBorder(borderColor));
            add(cashFlowChartPanel);
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            add(new JLabel(""));
            // Not reached if creating any plugin throws; in that case the plugins after the
            // failing one are never created and their fields stay null.
            setPluginLoaded(true);
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "[loadPlugins()]", e);
        }
    }

    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        // Each plugin has its own try, so one failing change, including one on a null field, still
        // lets the other three take the symbol.
        try {
            progressMonitorPlugin.changeSymbol(symbolSearchObject);
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "[progressMonitor changeSymbolSearchObject()]", e);
        }
        try {
            tradingMonitorPlugin.changeSymbol(symbolSearchObject);
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "[tradingMonitor changeSymbolSearchObject()]", e);
        }
        try {
            vwapChartPlugin.changeSymbol(symbolSearchObject);
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "[vWapDisplay changeSymbolSearchObject()]", e);
        }
        try {
            cashFlowChartPlugin.changeSymbol(symbolSearchObject);
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "[cashFlowChart changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {
        // Each plugin restyles itself. The colour is then read again and new borders are built,
        // because a line border keeps the colour it was created with.
        progressMonitorPlugin.applyTheme();
        tradingMonitorPlugin.applyTheme();
        cashFlowChartPlugin.applyTheme();
        vwapChartPlugin.applyTheme();
        borderColor = Theme.getColor("PANEL_BORDER_COLOR");
        progressMonitorPanel.setBorder(BorderFactory.createLineBorder(borderColor));
        tradingMonitorPanel.setBorder(BorderFactory.createLineBorder(borderColor));
        vwapChartPanel.setBorder(BorderFactory.createLineBorder(borderColor));
        cashFlowChartPanel.setBorder(BorderFactory.createLineBorder(borderColor));
    }

    @Override
    public void closePlugin() {
        // Separate try blocks let the remaining plugins close even when an earlier close throws.
        try {
            progressMonitorPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "progressMonitor--[closePlugin()]", e);
        }
        try {
            tradingMonitorPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "tradingMonitor--[closePlugin()]", e);
        }
        try {
            vwapChartPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "vWapDisplay--[closePlugin()]", e);
        }
        try {
            cashFlowChartPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(MonitorsPanel.class, "cashFlowChart--[closePlugin()]", e);
        }
    }
}
