/*
 * Builds three small data tables for the order window (time and sales, bid depth and ask depth)
 * plus an embedded intraday chart, and fills them for one symbol. The constructor creates the
 * tables from named table definitions, each model capped at TABLE_ROW_COUNT rows.
 * getTnSTablePanel, getBidAskTablePanel and getChartPanel wrap them in labelled panels for the
 * caller to place. setSymbol stores the symbol, pulls bid, ask and trade lists from an
 * ActionHandler into the models, points the chart at the symbol and registers the tables for
 * periodic refresh; clearLists empties them again. getChartPanel creates the chart plugin, so it
 * has to run before setSymbol or clearLists use it.
 */
package com.fenmetor.orderwindow.datapanel;

import com.fenmetor.orderwindow.ActionHandler;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OWComponentHandler extends JPanel {

    private AbstractPlugin plugin;
    private SymbolSearchObject sso;
    /**
     * Side codes passed to ActionHandler when fetching the bid and ask price lists.
     */
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;
    private ActionHandler actionHandler;

    private DfnTable tnsTable;
    private String tnsTableDefinition = "QUICK_VIEW_TIME_SALES_TABLE";
    /**
     * Used both as the initial list capacity and as each model's row cap, so with ten trades in
     * the list only the first four rows are shown.
     */
    private static int TABLE_ROW_COUNT = 4;

    private DfnTable bidTable;
    private String bidTableDefinition = "QUICK_VIEW_BID_TABLE";
    private DfnTable askTable;
    private String askTableDefinition = "QUICK_VIEW_ASK_TABLE";

    /**
     * Stays null until getChartPanel runs; setData and clearLists call it directly.
     */
    private AbstractPlugin chartPlugin;


    public OWComponentHandler(AbstractPlugin plugin) {
        this.plugin = plugin;

        // time and sales
        DfnTableObject tnsTableObj = FileSystemManager.getSharedInstance().getDfnTableObject(tnsTableDefinition);
        // The time-and-sales table uses OWTnSTableModel, which answers the trade time, price and
        // quantity columns itself.
        OWTnSTableModel tnsModel = new OWTnSTableModel(tnsTableObj, new ArrayList(TABLE_ROW_COUNT), TABLE_ROW_COUNT);
        tnsTable = new DfnTable(tnsTableObj, tnsModel, null, false) {
            // After the base sizing, every column with a non-zero configured size gets a 15-pixel
            // minimum width, so resizing cannot squeeze it below that; zero-size columns keep what
            // the base class set. The bid and ask tables repeat the same override.
            @Override
            public void setColumnSizes() {
                super.setColumnSizes();
                DfnColumnObject[] columns = dfnTableObject.getColumns();
                for (int i = 0; i < columns.length; i++) {
                    DfnColumnObject obj = columns[i];
                    if (obj.getColumnSize() != 0) {
                        this.getTable().getColumnModel().getColumn(i).setMinWidth(15);
                    }
                }
            }
        };

        // bid panel
        DfnTableObject bidTableObj = FileSystemManager.getSharedInstance().getDfnTableObject(bidTableDefinition);
        OrderWindowTableModel bidModel = new OrderWindowTableModel(bidTableObj, new ArrayList(TABLE_ROW_COUNT), TABLE_ROW_COUNT);
        bidTable = new DfnTable(bidTableObj, bidModel, null, false) {
            @Override
            public void setColumnSizes() {
                super.setColumnSizes();
                DfnColumnObject[] columns = dfnTableObject.getColumns();
                for (int i = 0; i < columns.length; i++) {
                    DfnColumnObject obj = columns[i];
                    if (obj.getColumnSize() != 0) {
                        this.getTable().getColumnModel().getColumn(i).setMinWidth(15);
                    }
                }
            }
        };
        // The bid and ask tables get their parent plugin here, while the time-and-sales table gets
        // its one in getTnSTablePanel.
        bidTable.setParentPlugin(plugin);
        // A click on a depth row is passed to the order window, with true marking the bid side
        // here and false marking the ask side for the ask table. TradeDepthMouseListner casts
        // plugin to OrderWindow, so construction fails with a ClassCastException for any other
        // plugin type.
        bidTable.getTable().addMouseListener(new TradeDepthMouseListner(plugin, bidTable, true));

        // ask panel
        DfnTableObject askTableObj = FileSystemManager.getSharedInstance().getDfnTableObject(askTableDefinition);
        OrderWindowTableModel askModel = new OrderWindowTableModel(askTableObj, new ArrayList(TABLE_ROW_COUNT), TABLE_ROW_COUNT);
        askTable = new DfnTable(askTableObj, askModel, null, false) {
            @Override
            public void setColumnSizes() {
                super.setColumnSizes();
                DfnColumnObject[] columns = dfnTableObject.getColumns();
                for (int i = 0; i < columns.length; i++) {
                    DfnColumnObject obj = columns[i];
                    if (obj.getColumnSize() != 0) {
                        this.getTable().getColumnModel().getColumn(i).setMinWidth(15);
                    }
                }
            }
        };
        askTable.setParentPlugin(plugin);
        askTable.getTable().addMouseListener(new TradeDepthMouseListner(plugin, askTable, false));

        // Runs only after all three tables exist because it touches each of them; it can be called
        // again to reapply the theme background.
        applyTheme();
        actionHandler = new ActionHandler();
    }

    public void applyTheme() {
        tnsTable.getTable().setBackground(Theme.getColor("backgroundColor"));
        bidTable.getTable().setBackground(Theme.getColor("backgroundColor"));
        askTable.getTable().setBackground(Theme.getColor("backgroundColor"));

        tnsTable.getTable().setFillsBottom(true);
        bidTable.getTable().setFillsBottom(true);
        askTable.getTable().setFillsBottom(true);

        // Stretching each table to the viewport height lets the background colour cover the empty
        // area below its few rows.
        tnsTable.getTable().setFillsViewportHeight(true);
        bidTable.getTable().setFillsViewportHeight(true);
        askTable.getTable().setFillsViewportHeight(true);
    }

    public JPanel getTnSTablePanel() {
        JPanel tablePanel = new JPanel(new BorderLayout());

        tnsTable.setParentPlugin(plugin);
        tnsTable.getTable().setRowSelectionAllowed(true);
        // The preferred size and the initial width and height are both 220 by 88, so the table
        // starts at that size.
        tnsTable.setPreferredSize(new Dimension(220, 88));
        tnsTable.getTable().setColumnAutoResizable(false);
        tnsTable.getTable().setAutoscrolls(false);
        tnsTable.setInitialTableWidthHeights(220,88);

        tnsTable.setBorder(null);
        tnsTable.getTable().setBorder(null);
        tnsTable.setShowTableHeaderMenuComponent(false);

        JLabel tnsLbl = new JLabel(" " + Language.getString("OW_TIME_N_SALES"));
        tablePanel.add(tnsLbl, BorderLayout.NORTH);
        tablePanel.add(tnsTable, BorderLayout.CENTER);

        return tablePanel;
    }

    public JPanel getBidAskTablePanel() {
        JPanel bigPanel = new JPanel(new BorderLayout());
        // Two equally growing columns hold bid (column 1) and ask (column 2), with a 3dlu spacer
        // row above the tables in row 2.
        JPanel bidAskPanel = new JPanel(new FormLayout("fill:pref:grow,fill:pref:grow", "3dlu,fill:pref:grow"));

        bidTable.getTable().setRowSelectionAllowed(true);
        bidTable.setPreferredSize(new Dimension(165, 88));
        bidTable.getTable().setColumnAutoResizable(false);
        bidTable.getTable().setAutoscrolls(false);
        bidTable.setInitialTableWidthHeights(165,88);
        bidTable.setBorder(null);
        bidTable.getTable().setBorder(null);

        askTable.getTable().setRowSelectionAllowed(true);
        askTable.setPreferredSize(new Dimension(165, 88));
        askTable.getTable().setColumnAutoResizable(false);
        askTable.getTable().setAutoscrolls(false);
        askTable.setInitialTableWidthHeights(165,88);
        askTable.setBorder(null);
        askTable.getTable().setBorder(null);

        bidTable.setShowTableHeaderMenuComponent(false);
        askTable.setShowTableHeaderMenuComponent(false);

        JLabel bidAskLbl = new JLabel(" " + Language.getString("OW_MARKET_DEPTH"));
        bigPanel.add(bidAskLbl, BorderLayout.NORTH);

        bidAskPanel.add(bidTable, CC.xy(1,2));
        bidAskPanel.add(askTable, CC.xy(2,2));

        bigPanel.add(bidAskPanel, BorderLayout.CENTER);

        return bigPanel;
    }

    public JPanel getChartPanel() {
        JPanel chartPanel = new JPanel(new BorderLayout());
        JPanel chartPluginContainer = new JPanel();
        try {
            // The plugin registered as ID_CHART is looked up, and createFreshCopy supplies the
            // instance that is embedded here and kept in chartPlugin.
            AbstractPlugin plug = PluginContext.getPluginContext().getPlugin("ID_CHART");
            chartPlugin = plug.createFreshCopy("ID_CHART", null);
            // The status string sets up the chart as an embedded compact view. Theme colours are
            // written as getRGB integers: three for the line and its gradient, then two for the
            // backgrounds. Values within a setting are separated by commas and settings by
            // semicolons.
            chartPlugin.setStatus(new String[]{"embedded;watermarkEnabled=false;compactMode=true;lineColor="+Theme.getColor("QUICKVIEW_CHART_LINE_COLOR").getRGB()+","+Theme.getColor("QUICKVIEW_CHART_LINE_GRADIENT_TOP_COLOR").getRGB()+","+Theme.getColor("QUICKVIEW_CHART_LINE_GRADIENT_BOTTOM_COLOR").getRGB()+";backgroundColors="+Theme.getColor("backgroundColor").getRGB()+","+Theme.getColor("backgroundColor").getRGB()});

            chartPluginContainer.setPreferredSize(new Dimension(165,95));
            chartPluginContainer.setLayout(new GridLayout(1,1));
            chartPluginContainer.add(chartPlugin.getPreviewComponent());

            JLabel chartLbl = new JLabel(" " + Language.getString("OW_INTRADAY_CHART"));
            chartPluginContainer.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            chartPanel.add(chartLbl, BorderLayout.NORTH);
            chartPanel.add(chartPluginContainer, BorderLayout.CENTER);
        } catch (Exception e) {
            TradeCoreLogger.error(this.getClass(), "getChartPanel", e);
        }

        return chartPanel;
    }

    /**
     * Everything sits in one try, so a failure at any step is logged and the steps after it are
     * skipped, including registering the tables with the THREE_HUNDRED_MILLISECONDS update group.
     */
    private void setData() {
        try {
            bidTable.getModel().setDataList(actionHandler.getBidPriceList(sso, TYPE_BID));
            askTable.getModel().setDataList(actionHandler.getAskPriceList(sso, TYPE_ASK));
            tnsTable.getModel().setDataList(actionHandler.getTnsDataList(sso));

            chartPlugin.setSymbolSearchObject(sso);
            chartPlugin.changeSymbolKey(sso.getSymbolKey());

            plugin.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bidTable);
            plugin.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, askTable);
            plugin.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, tnsTable);
        } catch (Exception e) {
            TradeCoreLogger.error(this.getClass(), "setData", e);
        }
    }

    /**
     * Only later registrations in setData use the new plugin; the tables keep the parent plugin
     * and mouse listeners set in the constructor.
     */
    public void setPlugin(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The symbol is stored before setData because setData reads sso for every fetch and for the
     * chart.
     */
    public void setSymbol(SymbolSearchObject sso) {
        this.sso = sso;
        setData();
    }

    /**
     * Gives each model a new empty list and detaches the chart from any symbol. There is no try
     * here, so this throws if getChartPanel never created chartPlugin.
     */
    public void clearLists() {
        bidTable.getModel().setDataList(new ArrayList());
        askTable.getModel().setDataList(new ArrayList());
        tnsTable.getModel().setDataList(new ArrayList());

        chartPlugin.setSymbolSearchObject(null);
    }
}
