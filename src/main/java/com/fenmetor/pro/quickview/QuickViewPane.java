/*
 * Shows a quick view of one instrument: a quote area, bid and ask depth tables, a time-and-sales
 * table and a small chart, all inside one plugin pane. setStatus must run first. It renders the
 * XML layout, which fills the panel and label fields, then builds the chart, tables and quote
 * labels, applies the theme and collects every StockDataLabel into stockLabels. changeSymbolKey
 * cancels the previous symbol's depth, time-and-sales and quote requests, sends requests for the
 * new symbol and reloads the three table data lists from the data stores. updateUI copies Stock
 * fields into the collected labels and refreshes the tables, but only when internal updating is
 * on; the shared symbol, exchange and contributor fields drive every lookup.
 */
package com.fenmetor.pro.quickview;

import com.fenmetor.pro.chart.ChartPanel;
import com.fenmetor.pro.chart.GraphDataLoader;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.ResizableStockDataLabel;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.google.gson.Gson;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

/**
 * Plugin pane that is also an UpdatableTable, so a periodic update thread can call updateTable, a
 * Themeable registered with the shared Theme, and a DfnEventListener added for exchange-added
 * events.
 */
@SuppressWarnings({"MagicConstant", "unchecked"})
public class QuickViewPane extends AbstractPlugin implements UpdatableTable, Themeable, DfnEventListener {

    // Keys passed to FileSystemManager.getDfnTableObject in setStatus to load the column
    // definitions of the ask, bid and time-and-sales tables.
    private String askTableDefinition = "QUICK_VIEW_ASK_TABLE";
    private String bidTableDefinition = "QUICK_VIEW_BID_TABLE";
    private String tnsTableDefinition = "QUICK_VIEW_TIME_SALES_TABLE";
    

    /**
     * Set when the saved status asks for internal updating. In that case updateUI refreshes the labels and
     * tables itself and the pane is not registered as an updatable table.
     */
    private boolean internalUpdatingActivated;

    // Used as both the initial capacity and the row count of every table model, and as the count
    // argument of the time-and-sales request in changeSymbolKey.
    private static final int TABLE_ROW_COUNT = 5;
    // Filled at the end of setStatus by a recursive walk of the component tree; updateUI iterates
    // it to push Stock values into each label.
    private Vector<StockDataLabel> stockLabels = new Vector<StockDataLabel>();


    private DfnTable bidTable;
    private DfnTable askTable;
    private DfnTable tnsTable;

    // Set in createTables from data store slot 9; the bid and ask list getters fetch that store
    // again on their own.
    MDepthByPriceDataStore store;

    private String jsonSavedString;

    private DfnTableObject bidTableObj;
    private DfnTableObject askTableObj;
    private DfnTableObject tnsTableObj;

    private JPanel bidPanel;
    private JPanel askPanel;
    private JPanel tnsPanel;
    private JPanel chartContainer;
    private JPanel chartPluginContainer;
    private JPanel quoteContainer;
    private JPanel depthSplitContainer;
    private JPanel depthContainer;
    private JPanel tnsContainer;
    private JPanel mainPanel;
    private JPanel quotePanel;
    private JPanel bidOfferPanel;
    private JPanel lowerPanel;
    private JPanel quoteTopPanel;
    private JPanel changePanel;
    private JPanel pctChangePanel;
    private JPanel quoteGridAskPanel;
    private JPanel quoteGridBidPanel;
    private JPanel containerPanel;
    private JPanel tradePricePanel;
    private JPanel bidDataPanel;
    private JPanel offerDataPanel;
    private JPanel turnOverPanel;
    private JPanel volumePanel;

    // Parsed from a symbol key in setStatus and changeSymbolKey; the list getters return an empty
    // list while symbol or exchange is null.
    private String symbol;
    private String exchange;
    private String contributor;

    private JLabel quoteBidLabel;
    private JLabel quoteAskLabel;
    private JLabel quoteLastVolumeLabel;
    private JLabel quoteTurnoverLabel;
    private JLabel separatorLabel;
    private JLabel currencyLabel;
    private JLabel symbolLabel;

    private JLabel lblPreChange;
    private JLabel lblChange;
    private JLabel lblChangeDirection;
    private JLabel quoteTitle;
    private JLabel depthTitle;
    private JLabel tnsTitle;
    private JLabel chartTitle;

    // Same values as the depth type argument used by getBidPriceList (0) and getAskPriceList (1).
    public static final int TYPE_BID = 0;    //bidDepth
    public static final int TYPE_ASK = 1;    //askDepth

    // Classpath resource rendered by SwingEngine in setStatus; the ids in it must match the field
    // names in this class, because the later setup code uses those fields without assigning them.
    private String xmlUIDefinition = "xml/quickView/QuickViewPane.xml";

    private Stock stock;

    // createQuote casts lblTradePrice to ResizableStockDataLabel and sblBidQty, sblOfferQty and
    // sblVolume to QVDataLabel, so the XML has to declare these with the matching tags or
    // setStatus fails at the cast.
    private StockDataLabel lblTradePrice;
    private StockDataLabel sblOfferQty;
    private StockDataLabel sblbestOfferPrice;
    private StockDataLabel sblBidQty;
    private StockDataLabel sblbestBidPrice;
    private StockDataLabel sblTurnover;
    private StockDataLabel sblVolume;

    // Formatter for the int, long and type 9 double fields in updateUI.
    private DfnDecimalFormat dfnLongFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private ChartPanel graph;
    // Mirrors the last value passed to setActiveOnRoot.
    private boolean isActive = true;

    private final void create() {
    }


    // Builds a new pane that gets this pane's plugin and config beans, sets the plugin ID to entry
    // and runs init; the new pane still needs its own setStatus call to build its UI.
    public AbstractPlugin createFreshCopy(String entry, String key) {

        QuickViewPane freshCopy = new QuickViewPane();
        freshCopy.setBeans(this.getPluginBean(), this.getConfigBean());
        freshCopy.getPluginBean().setPluginID(entry);
        freshCopy.init();

        return freshCopy;
    }

    public boolean isInternalUpdatingActivated() {
        return internalUpdatingActivated;
    }

    // setStatus turns this on by itself for an "internalUpdate" status and reads it only once, to
    // decide whether to register the pane with the update thread; changing it later only switches
    // whether updateUI refreshes the labels and tables.
    public void setInternalUpdatingActivated(boolean internalUpdatingActivated) {
        this.internalUpdatingActivated = internalUpdatingActivated;
    }

    // Expects status[0] as saved text, where "internalUpdate" in any case enables internal
    // updating, and status[1] as a symbol key. The build order matters: table objects before
    // createTables, render before any use of the panel fields, and setData, applyTheme and
    // updateUI last.
    public void setStatus(Object[] status) {
        Theme.getSharedInstance().registerComponent(this);
        try {
            jsonSavedString = (status[0]).toString();

            // The match ignores case, so "INTERNALUPDATE" also enables internal updating.
            if ((status != null) && (status.length > 0) &&
                    (status[0] != null) && "internalUpdate".equalsIgnoreCase(status[0].toString())) {
                setInternalUpdatingActivated(true);
            }

            try {
                // A bad key is logged and leaves symbol, exchange and contributor as they were, so
                // the rest of the build still runs.
                if ((status.length > 1) && (status[1] != null)) {
                    String key = status[1].toString();
                    symbol = SharedMethods.getSymbolFromKey(key);
                    exchange = SharedMethods.getExchangeFromKey(key);
                    contributor = SharedMethods.getContributorFromKey(key);
                }
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }

            Gson g = new Gson();

            // These definitions must be loaded before createTables, which builds each DfnTable
            // from them.
            bidTableObj = FileSystemManager.getSharedInstance().getDfnTableObject(bidTableDefinition);
            askTableObj = FileSystemManager.getSharedInstance().getDfnTableObject(askTableDefinition);
            tnsTableObj = FileSystemManager.getSharedInstance().getDfnTableObject(tnsTableDefinition);

            setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            // This pane is the SwingEngine client, so rendering fills its fields by id.
            SwingEngine engine = new SwingEngine(this);
            // Registering these tags lets the XML name the custom label and panel classes as well
            // as plain Swing buttons, labels and panels.
            engine.getTaglib().registerTag("StockDataLabel", com.fenmetor.pro.ui.dfnlabel.StockDataLabel.class);
            engine.getTaglib().registerTag("ResizableStockDataLabel", com.fenmetor.pro.ui.dfnlabel.ResizableStockDataLabel.class);
            engine.getTaglib().registerTag("QVDataLabel", QVDataLabel.class);
            engine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
            engine.getTaglib().registerTag("button", javax.swing.JButton.class);
            engine.getTaglib().registerTag("label", javax.swing.JLabel.class);
            engine.getTaglib().registerTag("panel", javax.swing.JPanel.class);
            engine.render(this.getClass().getClassLoader().getResource(xmlUIDefinition));


            // Runs before createTables and createQuote; createChart adds the chart to
            // chartPluginContainer, which rendering has just created.
            createChart(status[1].toString());

            createTables();

            createQuote();

            // A one-by-one grid makes containerPanel, added below, fill the whole pane.
            setLayout(new GridLayout(1, 1));

            // Each sub-panel first follows the language direction; the applyComponentOrientation
            // call at the end of setStatus then sets the UIContext orientation on the whole tree.
            quoteGridAskPanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            quoteGridBidPanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            changePanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            tradePricePanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);

            bidDataPanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            offerDataPanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            turnOverPanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);
            volumePanel.setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT :
                    ComponentOrientation.RIGHT_TO_LEFT);

            // Puts the trade price at the side where reading starts: left for left-to-right
            // languages, right otherwise.
            if (Language.isLTR()) {
                lblTradePrice.setHorizontalAlignment(JLabel.LEFT);
            } else {
                lblTradePrice.setHorizontalAlignment(JLabel.RIGHT);
            }

            // Non-opaque panels skip painting their own background, so whatever is behind them
            // shows through.
            mainPanel.setOpaque(false);
            quoteContainer.setOpaque(false);
            quotePanel.setOpaque(false);
            bidOfferPanel.setOpaque(false);
            changePanel.setOpaque(false);
            tradePricePanel.setOpaque(false);
            lowerPanel.setOpaque(false);
            depthContainer.setOpaque(false);
            depthSplitContainer.setOpaque(false);
            bidPanel.setOpaque(false);
            askPanel.setOpaque(false);
            tnsContainer.setOpaque(false);
            tnsPanel.setOpaque(false);
            quoteGridBidPanel.setOpaque(false);
            quoteGridAskPanel.setOpaque(false);
            chartContainer.setOpaque(false);
            chartPluginContainer.setOpaque(false);

            bidDataPanel.setOpaque(false);
            offerDataPanel.setOpaque(false);
            turnOverPanel.setOpaque(false);
            volumePanel.setOpaque(false);

            // The closure panel is given this pane and becomes the single child that holds
            // mainPanel.
            containerPanel = new QuickViewPaneClosure(this);
            containerPanel.setLayout(new GridLayout(1, 1));
            containerPanel.add(mainPanel);
            add(containerPanel);

            depthTitle.setFont(Theme.getSharedInstance().getDefaultFont());
            depthTitle.setText(Language.getString("QUICKVIEW_DEPTH_VIEW"));
            depthTitle.setHorizontalAlignment(JLabel.CENTER);
            depthTitle.setForeground(Theme.getColor("QUICKVIEW_QUOTE_COLOR"));

            tnsTitle.setFont(Theme.getSharedInstance().getDefaultFont());
            tnsTitle.setText(Language.getString("QUICKVIEW_TIME_N_SALES"));
            tnsTitle.setHorizontalAlignment(JLabel.CENTER);
            tnsTitle.setForeground(Theme.getColor("QUICKVIEW_QUOTE_COLOR"));

            chartTitle.setFont(Theme.getSharedInstance().getDefaultFont());
            chartTitle.setText(Language.getString("QUICKVIEW_CHART"));
            chartTitle.setHorizontalAlignment(JLabel.CENTER);
            chartTitle.setForeground(Theme.getColor("QUICKVIEW_CHART"));

            // setData loads the table models, applyTheme sets fonts and colors over the
            // look-and-feel defaults, and updateUI does the first refresh.
            setData();
            applyTheme();
            updateUI();

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        Theme.getSharedInstance().registerComponent(this);

        // Clearing first keeps labels from an earlier setStatus call out of the list;
        // addAllStockLabels also skips labels already present.
        stockLabels.clear();

        addAllStockLabels(this, stockLabels);


        // In internal mode the pane is not registered here, so updateUI runs only when something
        // else calls it.
        if (!isInternalUpdatingActivated()) {
            addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        }

        // Applied to the whole component tree, so this orientation replaces the language-based
        // orientation set on the sub-panels above.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    // Activating sends depth and time-and-sales requests for the current symbol; deactivating
    // removes them, and the chart follows the same flag. The quote request is left as it is. The
    // Stock comes from stockStore, which changeSymbolKey fills on first use.
    public void setActiveOnRoot(boolean isActive){
        super.setActiveOnRoot(isActive);
        String symbolKey = SharedMethods.getSymbolKey(symbol, exchange, contributor);
        Stock stock = stockStore.get(symbolKey);
        this.isActive = isActive;
        if (this.isActive){
            RealTimePriceDataContext.sendMDepthByPriceRequest(symbol, exchange, contributor);
            RealTimePriceDataContext.sendTimeNSalesRequest(symbol, exchange, contributor,
                    stock.getInstrumentType(), 80, 5, false);
        } else {
            RealTimePriceDataContext.removeMDepthByPriceRequest(symbol, exchange, contributor);
            RealTimePriceDataContext.removeTimeNSalesRequest(symbol, exchange, contributor, stock.getInstrumentType());
        }
        graph.setActiveOnRoot(isActive);
    }

    // Unregisters from theme updates and closes the chart before the base class closes the plugin.
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        graph.closeGraph();
        return super.closePlugin();
    }

    // Gives each table model its current list and registers each table with the
    // three-hundred-millisecond update thread on its own, separately from the pane's registration
    // in setStatus.
    public void setData() {
        try {
            bidTable.getModel().setDataList(getBidPriceList());
            askTable.getModel().setDataList(getAskPriceList());
            tnsTable.getModel().setDataList(getTnsDataList());
            addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS,bidTable);
            addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS,askTable);
            addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS,tnsTable);
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    // updateComponentTreeUI resets the tree to look-and-feel defaults, so every font, color and
    // border below has to be set after it, or the reset would wipe it out.
    public void applyTheme() {
        try {
            SwingUtilities.updateComponentTreeUI(this);
            super.applyTheme();
        }
        catch (Exception e) {
            DFNLogger.error(QuickViewPane.class, "[applyTheme()]", e);

        }
        // The separator image is reloaded because the theme may supply a different icon.
        separatorLabel.setIcon(Theme.getImageIcon("quickview/panel-sep.png"));

        lblTradePrice.setFont(Theme.getSharedInstance().getDefaultFont(30, Font.BOLD));
        lblTradePrice.setForeground(Theme.getColor("QUICKVIEW_QUOTE_UPPER_PANEL_FOREGROUND"));

        quoteAskLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        quoteAskLabel.setForeground(Theme.getColor("QUICK_VIEW_LABEL_COLOR"));

        quoteBidLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        quoteBidLabel.setForeground(Theme.getColor("QUICK_VIEW_LABEL_COLOR"));

        quoteTurnoverLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        quoteTurnoverLabel.setForeground(Theme.getColor("QUICK_VIEW_LABEL_COLOR"));

        quoteLastVolumeLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        quoteLastVolumeLabel.setForeground(Theme.getColor("QUICK_VIEW_LABEL_COLOR"));


        lblChange.setFont(Theme.getSharedInstance().getDefaultFont(20, Font.PLAIN));
        lblChange.setForeground(Theme.getColor("QUICKVIEW_QUOTE_UPPER_PANEL_FOREGROUND"));

        lblPreChange.setFont(Theme.getSharedInstance().getDefaultFont(20, Font.PLAIN));
        lblPreChange.setForeground(Theme.getColor("QUICKVIEW_QUOTE_UPPER_PANEL_FOREGROUND"));

        // lblPreChange starts in the up color; in internal mode updateUI recolors it by the sign
        // of its value.
        lblPreChange.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));

        // Bid price and quantity use the up color and offer price and quantity the down color,
        // which tells the two sides apart.
        sblbestBidPrice.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.PLAIN));
        sblbestBidPrice.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));

        sblbestOfferPrice.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.PLAIN));
        sblbestOfferPrice.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));

        sblBidQty.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.PLAIN));
        sblBidQty.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));

        sblOfferQty.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.PLAIN));
        sblOfferQty.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));

        sblTurnover.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.PLAIN));
        sblVolume.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.PLAIN));

        // Guarded because the tables exist only after createTables has run.
        if(tnsTable!=null){
            tnsTable.getTable().setBackground(Theme.getColor("backgroundColor"));
            tnsTable.getTable().setFillsBottom(true);
            tnsTable.getTable().setFillsViewportHeight(true);
        }

        if(bidTable!=null){
            bidTable.getTable().setBackground(Theme.getColor("backgroundColor"));
            bidTable.getTable().setFillsBottom(true);
            bidTable.getTable().setFillsViewportHeight(true);

        }
        if(askTable!=null){
            askTable.getTable().setBackground(Theme.getColor("backgroundColor"));
            askTable.getTable().setFillsBottom(true);
            askTable.getTable().setFillsViewportHeight(true);
        }


        DfnMatteBorder border = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("borderColor"));
        border.setTopColor(Theme.getColor("borderColor"));
        border.setBottomColor(Theme.getColor("darkBorderColor"));

        // One-pixel lines in the theme border color frame the depth, time-and-sales and chart
        // areas.
        depthSplitContainer.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getColor("borderColor")));
        tnsPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getColor("borderColor")));
        chartPluginContainer.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getColor("borderColor")));

        // Makes the whole quote subtree transparent, reaching into scroll panes and tables.
        setTransparent(quotePanel);

    }

    // Walks a component tree depth-first. It turns off opacity on panels, scroll pane viewports,
    // table headers and every non-label JComponent, then visits the children. Labels keep their
    // own opacity. Viewport children are reached both through the viewport and through the scroll
    // pane's own children, and the repeat does no harm because it only clears opacity.
    private final void setTransparent(Component pane) {
        if (pane instanceof Container) {
            Container cont = (Container) pane;

            if (cont instanceof JPanel) {
                ((JPanel) cont).setOpaque(false);
            }

            if (cont instanceof JScrollPane) {
                ((JScrollPane) cont).getViewport().setOpaque(false);
                Component components[] = ((JScrollPane) cont).getViewport().getComponents();
                for (Component comp : components) {
                    setTransparent(comp);
                }
            }
            if (pane instanceof DfnTable) {
                DfnTable dfntab = (DfnTable) pane;
                dfntab.setOpaque(false);
                setTransparent(dfntab.getTable());
            }
            if (cont instanceof JTable) {
                ((JTable) cont).getTableHeader().setOpaque(false);
            }
            Component[] components = cont.getComponents();
            for (Component comp : components) {
                setTransparent(comp);
            }
        }

        if (!(pane instanceof JLabel) && pane instanceof JComponent) {
            ((JComponent) pane).setOpaque(false);
        }
    }


    // Sets label sizes, the parenthesis wrapping on the quantity labels, alignment and captions,
    // then fills currency and description from the Stock.
    private final void createQuote() {

        separatorLabel.setHorizontalAlignment(JLabel.CENTER);
        separatorLabel.setIcon(Theme.getImageIcon("quickview/panel-sep.png"));

        ((ResizableStockDataLabel) lblTradePrice).setMaxFont(30);
        lblTradePrice.setSize(new Dimension(105, 25));

        ((ResizableStockDataLabel) lblChange).setMaxFont(20);
        lblChange.setPreferredSize(new Dimension(50, 20));

        ((ResizableStockDataLabel) lblPreChange).setMaxFont(20);
        lblPreChange.setPreferredSize(new Dimension(55, 20));

        ((QVDataLabel) sblBidQty).setAppend(")");
        ((QVDataLabel) sblBidQty).setPrepend("(");
        ((QVDataLabel) sblBidQty).setRefLabel(sblbestBidPrice);

        ((QVDataLabel) sblOfferQty).setAppend(")");
        ((QVDataLabel) sblOfferQty).setPrepend("(");
        ((QVDataLabel) sblOfferQty).setRefLabel(sblbestOfferPrice);

        ((QVDataLabel) sblVolume).setPrepend(" ");

        // Alignment follows the UIContext orientation, not Language.isLTR as in setStatus.
        if (UIContext.getSharedInstance().getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
            sblbestBidPrice.setHorizontalAlignment(JLabel.LEFT);
            sblBidQty.setHorizontalAlignment(JLabel.LEFT);
            sblbestOfferPrice.setHorizontalAlignment(JLabel.LEFT);
            sblOfferQty.setHorizontalAlignment(JLabel.LEFT);
            currencyLabel.setHorizontalAlignment(JLabel.LEFT);
        } else {
            sblbestBidPrice.setHorizontalAlignment(JLabel.RIGHT);
            sblBidQty.setHorizontalAlignment(JLabel.RIGHT);
            sblbestOfferPrice.setHorizontalAlignment(JLabel.RIGHT);
            sblOfferQty.setHorizontalAlignment(JLabel.RIGHT);
            currencyLabel.setHorizontalAlignment(JLabel.RIGHT);
        }

        // QUANTITY is resolved once when the class loads, so a later language change does not
        // alter these captions.
        quoteBidLabel.setText(Language.getString("TW_BID") + " " + QUANTITY);
        quoteAskLabel.setText(Language.getString("TXT_ASK") + " " + QUANTITY);
        quoteLastVolumeLabel.setText(Language.getString("IW_VOLUME"));
        quoteTurnoverLabel.setText(Language.getString("DMS_TURNOVER"));

        // Any failure, including a null Stock, blanks the description, and the currency label
        // keeps its previous text.
        try {
            Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, contributor, symbol);

            currencyLabel.setText(stock.getCurrency());
            symbolLabel.setText(stock.getDescription());
        }
        catch (Exception e) {
            symbolLabel.setText("");
        }
    }

    // Static, so it is built from the language strings present when the class is first loaded.
    private static String QUANTITY = "(" + Language.getString("TRADE_QTY") + ")";


    // Creates the bid and ask tables on QuickViewTableModel and the time-and-sales table on
    // QuickViweTNSTableModel, each with TABLE_ROW_COUNT rows, then sets their pixel sizes (bid
    // 155x105, ask 165x105, time and sales 230x105) and adds them to the panels from the XML.
    private final void createTables() {
        store = ((MDepthByPriceDataStore) DataStoreContext.get(9));
        QuickViewTableModel model = new QuickViewTableModel(bidTableObj, new ArrayList(TABLE_ROW_COUNT),
                TABLE_ROW_COUNT);


        bidTable = new DfnTable(bidTableObj, model, null, false);
        bidTable.setParentPlugin(this);
        QuickViewTableModel model1 = new QuickViewTableModel(askTableObj, new ArrayList(TABLE_ROW_COUNT),
                TABLE_ROW_COUNT);
        askTable = new DfnTable(askTableObj, model1, null, false);
        askTable.setParentPlugin(this);

        QuickViweTNSTableModel model2 = new QuickViweTNSTableModel(tnsTableObj, new ArrayList(TABLE_ROW_COUNT),
         TABLE_ROW_COUNT);
        tnsTable = new DfnTable(tnsTableObj, model2, null, false);
        tnsTable.setParentPlugin(this);


        // Column auto-resizing is off so the columns keep their widths inside the fixed
        // 105-pixel-high tables.
        bidTable.getTable().setRowSelectionAllowed(true);
        bidTable.setPreferredSize(new Dimension(155, 105));
        bidTable.getTable().setColumnAutoResizable(false);
        bidTable.getTable().setAutoscrolls(false);
        bidTable.setInitialTableWidthHeights(155, 105);
        bidTable.setBorder(null);
        bidTable.getTable().setBorder(null);

        askTable.getTable().setRowSelectionAllowed(true);
        askTable.setPreferredSize(new Dimension(165, 105));
        askTable.getTable().setColumnAutoResizable(false);
        askTable.getTable().setAutoscrolls(false);
        askTable.setInitialTableWidthHeights(165, 105);
        askTable.setBorder(null);
        askTable.getTable().setBorder(null);

        tnsTable.getTable().setRowSelectionAllowed(true);
        tnsTable.setPreferredSize(new Dimension(230, 105));
        tnsTable.getTable().setColumnAutoResizable(false);
        tnsTable.getTable().setAutoscrolls(false);
        tnsTable.setInitialTableWidthHeights(230, 105);
        tnsTable.setBorder(null);
        tnsTable.getTable().setBorder(null);

        bidTable.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
        bidPanel.add(bidTable);
        askPanel.add(askTable);
        askTable.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
        tnsPanel.add(tnsTable);
        tnsTable.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
    }

    // The key whose depth, time-and-sales and quote requests are currently open, so the next
    // changeSymbolKey can cancel exactly those.
    private String lastRequestedSymbol = null;
    // Fetched from data store slot 3 the first time changeSymbolKey needs it; setActiveOnRoot also
    // reads it.
    private StockDataStore stockStore = null;
    @Override
    public void changeSymbolKey(String key) {
        if (lastRequestedSymbol != null){
            String symbol = SharedMethods.getSymbolFromKey(lastRequestedSymbol);
            String exchange = SharedMethods.getExchangeFromKey(lastRequestedSymbol);
            String contributor = SharedMethods.getContributorFromKey(lastRequestedSymbol);
            if (stockStore == null) {
                stockStore = ((StockDataStore)DataStoreContext.get(3));
            }
            Stock stock = stockStore.get(lastRequestedSymbol);

            RealTimePriceDataContext.removeMDepthByPriceRequest(symbol, exchange, contributor);
            RealTimePriceDataContext.removeTimeNSalesRequest(symbol, exchange, contributor, stock.getInstrumentType());
            RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, contributor, stock.getInstrumentType());

            lastRequestedSymbol = null;
        }
        // A null key stops after the cancel: symbol, exchange and contributor and the table data
        // keep their old values, and no new requests go out.
        if (key == null) return;
        // getTnsDataList looks up by super.getSymbolKey(), so this call comes before the lists are
        // rebuilt below.
        super.changeSymbolKey(key);
        try {
            if (key != null) {
                symbol = SharedMethods.getSymbolFromKey(key);
                exchange = SharedMethods.getExchangeFromKey(key);
                contributor = SharedMethods.getContributorFromKey(key);
                if ( stockStore == null ){
                    stockStore = ((StockDataStore)DataStoreContext.get(3));
                }
                Stock stock = stockStore.get(key);

                RealTimePriceDataContext.sendMDepthByPriceRequest(symbol, exchange, contributor);
                RealTimePriceDataContext.sendTimeNSalesRequest(symbol, exchange, contributor,
                        stock.getInstrumentType(), 80, TABLE_ROW_COUNT, false);
                RealTimePriceDataContext.sendQuoteRequest(symbol, exchange, contributor, stock.getInstrumentType());
                // Recorded only after all three requests succeed; if the Stock lookup throws, this
                // stays null and the next change has nothing to cancel.
                lastRequestedSymbol = key;
                if(graph!=null){
                    graph.changeSymbolKey(key);
                }

                // Each table formats prices with the new instrument's decimal places.
                tnsTable.getModel().setDecimalCount(stock.getDecimalPlaces());
                bidTable.getModel().setDecimalCount(stock.getDecimalPlaces());
                askTable.getModel().setDecimalCount(stock.getDecimalPlaces());


                sblOfferQty.setVisible(true);

                sblbestOfferPrice.setVisible(true);
                sblBidQty.setVisible(true);
                sblbestBidPrice.setVisible(true);
                sblTurnover.setVisible(true);
                sblVolume.setVisible(true);

            } else {
                symbol = null;
                exchange = null;
                contributor = null;
                sblOfferQty.setVisible(false);

                sblbestOfferPrice.setVisible(false);
                sblBidQty.setVisible(false);
                sblbestBidPrice.setVisible(false);
                sblTurnover.setVisible(false);
                sblVolume.setVisible(false);
            }
            // The rebuilt lists and the updateUI call show the new symbol's data at once, without
            // waiting for the next timer tick.
            bidTable.getModel().setDataList(getBidPriceList());
            askTable.getModel().setDataList(getAskPriceList());
            tnsTable.getModel().setDataList(getTnsDataList());
            updateUI();

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

    }

    @SuppressWarnings({"unchecked"})
    private final List<TimeNSalesObject> getTnsDataList() {
        List list = new ArrayList();
        if ((symbol == null) || (exchange == null)) return list;
        TimeNSalesDataStore store = (TimeNSalesDataStore) DataStoreContext.get(2);

        if (store != null) {
            list = store.getTradeStoreForKey(super.getSymbolKey());
        }
        return list;
    }

    // Does work only in internal mode with a symbol key set. It fills each collected label from
    // the Stock according to its field type, shows " - " for sentinel values, blanks every label
    // when the Stock is missing, and refreshes the three tables. super.updateUI always runs.
    public void updateUI() {

        if (isInternalUpdatingActivated() && (getSymbolKey() != null)) {
            try {
                Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, contributor, symbol);
                if (stock != null) {

                    for (int i = 0; i < stockLabels.size(); i++) {
                        try {
                            StockDataLabel l = stockLabels.get(i);
                            // Each label is told the current exchange before its value is set.
                            l.setExchange(exchange);

                            // Field types not listed here leave the label untouched.
                            switch (l.getFieldType()) {

                                case 1:
                                    // Integer.MIN_VALUE marks a missing int value and shows as " -
                                    // ".
                                    if (stock.getIntValue(l.getFieldName()) != Integer.MIN_VALUE) {
                                        l.setUnformatedText(stock.getIntValue(l.getFieldName()), dfnLongFormat);
                                    } else {
                                        l.setUnformatedText(" - ", null);
                                    }
                                    break;
                                case 2:
                                case 4:

                                    // Negative infinity marks a missing double value; the branches
                                    // below handle the change, direction, trade price, turnover
                                    // and percentage fields differently.
                                    if (stock.getDoubleValue(l.getFieldName()) != Double.NEGATIVE_INFINITY) {
                                        double value = stock.getDoubleValue(l.getFieldName());


                                        // The change labels turn down-colored when negative and
                                        // up-colored at zero or above, for example -0.5 gives the
                                        // down color and 0 the up color.
                                        if ((lblChange == l) || (lblPreChange == l)) {
                                            if (value < 0) {
                                                l.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                                            } else {
                                                l.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                                            }
                                        }

                                        // The direction label shows only an arrow icon, and its
                                        // text is cleared.
                                        if (lblChangeDirection == l) {
                                            l.setUnformatedText("", null);
                                            if (value < 0) {
                                                l.setIcon(Theme.getImageIcon("common/red_down.png"));
                                            } else {
                                                l.setIcon(Theme.getImageIcon("common/green_up.png"));
                                            }
                                        }
                                        // The trade price is colored by the sign of the CHANGE
                                        // field, not its own value; a missing CHANGE (negative
                                        // infinity) is below zero and so gives the down color.
                                        if (lblTradePrice == l) {
                                            if ((stock.getDoubleValue("CHANGE") < 0)) {
                                                l.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                                            } else {
                                                l.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                                            }
                                        }

                                        // Turnover and percent change always use two decimals from
                                        // SharedMethods.getDecimalformats(2), and percent change
                                        // gets a "%" suffix.
                                        if ("TURNOVER".equals(l.getFieldName())) {
                                            l.setUnformatedText(value, SharedMethods.getDecimalformats(2));
                                        } else if ("PCT_CHANGE".equals(l.getFieldName())) {
                                            DfnDecimalFormat df = SharedMethods.getDecimalformats(2);
                                            l.setUnformatedText(df.format(value) + "%", null);
                                        } else if (!l.equals(lblChangeDirection)) {

                                            // CHANGE shrinks to an 18-point font when the stock
                                            // has more than 2 decimal places, so a 3-decimal stock
                                            // gets 18 and a 2-decimal stock gets 20.
                                            if ("CHANGE".equals(l.getFieldName())) {
                                                if (stock.getDecimalPlaces() > 2) {
                                                    l.setFont(Theme.getSharedInstance().getDefaultFont(18, Font.PLAIN));
                                                } else {
                                                    l.setFont(Theme.getSharedInstance().getDefaultFont(20, Font.PLAIN));
                                                }
                                            }

                                            // Stocks with fewer than 1 decimal place still show 2:
                                            // a stock with 0 decimals uses getDecimalformats(2), a
                                            // stock with 3 uses getDecimalformats(3).
                                            l.setUnformatedText(value, SharedMethods.getDecimalformats(stock.getDecimalPlaces() < 1 ? 2 : stock.getDecimalPlaces()));
                                        } else if (l.equals(lblChangeDirection)) {
                                            l.setText("");
                                        }
                                    } else {
                                        l.setUnformatedText(" - ", null);
                                    }

                                    break;
                                case 5:
                                    l.setUnformatedText(stock.getStringValue(l.getFieldName()), null);
                                    break;
                                case 7:
                                    String d = stock.getStringValue(l.getFieldName());
                                    // An empty or null string leaves the label's previous text in
                                    // place, unlike type 5, which writes the value as it is.
                                    if (SharedMethods.isNullOrEmptyString(d)) {
                                        break;
                                    }
                                    l.setUnformatedText(d, null);
                                    break;
                                case 8:
                                    String t = stock.getStringValue(l.getFieldName());
                                    if (SharedMethods.isNullOrEmptyString(t)) {
                                        break;
                                    }
                                    l.setUnformatedText(t, null);
                                    break;
                                case 3:
                                    // Long.MIN_VALUE marks a missing long value.
                                    if (stock.getLongValue(l.getFieldName()) != Long.MIN_VALUE) {
                                        l.setUnformatedText(stock.getLongValue(l.getFieldName()), dfnLongFormat);
                                    } else {
                                        l.setUnformatedText(" - ", null);
                                    }

                                    break;
                                case 9:
                                    // Type 9 doubles use the long formatter instead of a decimal
                                    // one.
                                    if (stock.getDoubleValue(l.getFieldName()) != Double.NEGATIVE_INFINITY) {
                                        l.setUnformatedText(stock.getDoubleValue(l.getFieldName()), dfnLongFormat);
                                    } else {
                                        l.setUnformatedText(" - ", null);
                                    }
                                    break;

                            }
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                } else {
                    // Without a Stock, numeric field types show " - " and string types are
                    // blanked.
                    for (int i = 0; i < stockLabels.size(); i++) {
                        StockDataLabel l = stockLabels.get(i);
                        switch (l.getFieldType()) {

                            case 1:
                                l.setUnformatedText(" - ", null);
                                break;
                            case 2:
                            case 4:
                                l.setUnformatedText(" - ", null);
                                break;
                            case 5:
                                l.setUnformatedText("", null);
                                break;
                            case 7:
                                l.setUnformatedText("", null);
                                break;
                            case 8:
                                l.setUnformatedText("", null);
                                break;
                            case 3:
                                l.setUnformatedText(" - ", null);
                                break;
                            case 9:
                                l.setUnformatedText(" - ", null);
                                break;

                        }
                    }
                }
            }

            catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }

            // In internal mode the tables are also refreshed here, after the labels.
            tnsTable.updateTable();
            askTable.updateTable();
            bidTable.updateTable();
        }
        super.updateUI();
    }


    // Depth-first search that adds each StockDataLabel once; it does not look inside a
    // StockDataLabel for nested labels.
    private final void addAllStockLabels(Container cmp, List<StockDataLabel> labels) {

        for (Component component : cmp.getComponents()) {
            if (component instanceof StockDataLabel) {

                StockDataLabel l = (StockDataLabel) component;
                if (!labels.contains(l)) {
                    labels.add(l);
                }


            } else if (component instanceof Container) {
                addAllStockLabels((Container) component, labels);
            }
        }
    }


    // Reads bid-side depth (type 0) for the current symbol from data store slot 9; returns an
    // empty list while symbol or exchange is unset.
    private final List<DataObject> getBidPriceList() {
        List list = new ArrayList();
        if ((symbol == null) || (exchange == null)) return list;
        MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);

        list = store.get(exchange, contributor, symbol, 0);

        return list;
    }

    // Same as the bid lookup but with type 1 for the ask side.
    private final List<DataObject> getAskPriceList() {
        List list = new ArrayList();
        if ((symbol == null) || (exchange == null)) return list;
        MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);

        list = store.get(exchange, contributor, symbol, 1);

        return list;
    }

    // Returns null, so this method supplies no saved state for the pane.
    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        return null;
    }


    // Creates the chart only once, registers it with GraphDataLoader for its data and sizes both
    // chart and container to 175x105. A failure is logged and leaves graph null.
    private final void createChart(String key) {
        try {
            if (graph == null) {
                graph = new ChartPanel(key);
                // size of the chart inside its container
                graph.setPreferredSize(new Dimension(175, 105));
                GraphDataLoader.getSharedInstance().registerGraph(graph);

                chartPluginContainer.setPreferredSize(new Dimension(175, 105));
                chartPluginContainer.setLayout(new GridLayout(1, 1));
                chartPluginContainer.add(graph);

            }
        }
        catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    // Entry point for the periodic update thread; all work is delegated to updateUI.
    public void updateTable() {
        updateUI();
    }

    public void eventOccurred(DfnEvent dfnEvent, Object param) {

    }

    public void exitThread() {
    }

    public void cleanUpData() {
    }
}
