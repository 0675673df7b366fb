/*
 * GraphFrame is a workspace plugin that hosts one StockGraph chart, together with base and compare
 * symbol search fields, a toolbar, a zoom slider and a card panel that flips between the chart and
 * a data table. Symbols arrive through search, linking, drag and drop or reload parameters, and
 * reach setBaseSymbol, changeBaseSymbol or addCompareSymbol. Those methods register quote and OHLC
 * data requests and hand a data register to the graph. setStatus must run first because it builds
 * the UI; reload and loadLayoutLater calls that arrive earlier are parked and replayed at its end.
 * Layouts are held until setActiveOnRoot(true) and snapshotted to JSON when the frame goes
 * inactive.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.LineStudies.DefaultLinesStore;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.Chart.datamode.ChartDataTableModel;
import com.fenmetor.Chart.datamode.DataModeCellRenderer;
import com.fenmetor.Chart.datamode.DataModeTable;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.ChartConstants.SliderChangedEventArgs;
import com.fenmetor.pro.chart.ChartConstants.SliderChangedListener;
import com.fenmetor.pro.chart.ChartConstants.SliderResetEventArgs;
import com.fenmetor.pro.chart.ChartConstants.SliderResetEventListener;
import com.fenmetor.pro.chart.ChartConstants.ZoomMode;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCDataListener;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.historydata.ExchangeDate;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.ExternalSourceSupportable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellRenderer;

/**
 * Plugin that wires the chart to search events, slider events, OHLC and history updates, link
 * groups, theming and external data. The graph field is created only by buildGraph, which createUI
 * calls from setStatus. Until then, methods that dereference graph cannot be used. closePlugin
 * sets graph to null again.
 */
public class GraphFrame extends AbstractPlugin implements SymbolSearchEventListener, ActionListener, SliderChangedListener
        , SliderResetEventListener, OHLCDataListener, Linkable, Themeable, Observer, ExternalSourceSupportable {

    /**
     * Pixel height shared by the zoom slider and the panel that holds it; setSliderHeight can
     * later override both.
     */
    private static final int SLIDER_HEIGHT = 14;
    public StockGraph graph;
    public ChartLayoutData defaultStatus;
    /**
     * Default target for saveAsImage; saveClicked overwrites it with the chosen file path before
     * each image save.
     */
    String chartImagePath = "E:/procharttest/chartimage.jpeg";
    private ChartEventListener chartEventListener;
    private boolean staticMode = false;
    /**
     * Serialises setSymbol and addCompareSymbol so that base and compare changes do not interleave
     * their data request and graph updates.
     */
    private final Object symbolChangeLock = new Object();
    /**
     * Key of the current base symbol, or null when none is set. setSymbol and baseSymbolChanged
     * use null to choose between setBaseSymbol (first symbol) and changeBaseSymbol (replacement).
     * Going inactive without a ProChart attachment resets it to null.
     */
    private String symbolKey2;
    private SymbolSearchUI baseSymbolSearchUI;
    private SymbolSearchUI compareSymbolSearchUI;
    private JPanel graphPanel = new JPanel();
    private JPanel cardHolderPanel = new JPanel();
    private JPanel cardPanel = new JPanel();
    private JPanel previewPanel = new JPanel();
    private JPanel tablePanel = new JPanel();
    private JPanel sliderPanel = new JPanel();
    /**
     * Slider covering a 0-100 zoom range starting at position 0, the same values
     * resetHorizontalZoom restores.
     */
    private ZoomSlider zoomSlider = new ZoomSlider(200, SLIDER_HEIGHT, 100, 0);
    private JPanel toolbarPanel;
    private GraphToolbar toolBar;
    private JLabel symbolLabel;
    private JButton closeButton;
    /**
     * Switches cardPanel between the cards named "GRAPH" and "TABLE" added in buildGraph.
     */
    private CardLayout cardLayout;
    private ChartDataTableModel graphTableModel;
    private ChartDataTableModel externalTableModel;
    /**
     * True while the TABLE card is showing; switchPanel flips it after each switch.
     */
    boolean tableModeShown;
    DataModeTable graphTable;
    DataModeTable externalTable;

    /**
     * Set by setStatus from whether the status string starts with "embedded". It selects the EMBED
     * request mode and makes drag and drop do nothing.
     */
    private boolean embedded;
    private boolean attachDetachAllowed = true;
    private boolean attachEnabled = true;
    private boolean attachedInProChart = false;
    /**
     * Layout JSON held by setStatus until setActiveOnRoot(true) replays it through
     * graph.loadLayout.
     */
    private String initialLayoutString = null;
    /**
     * Layout parsed in setStatus before the first activation; setActiveOnRoot(true) loads it
     * first, ahead of layoutObject. getStatus returns it while activation has not happened yet.
     */
    private ChartLayoutData initialLayout = null;
    /**
     * Snapshot taken when the frame goes inactive; loaded again on the next activation unless
     * initialLayout is pending.
     */
    private ChartLayoutData layoutObject = null;
    /**
     * Second copy of the last inactive snapshot. It is not cleared on activation, so getStatus and
     * the next deactivation can still fall back to it.
     */
    private ChartLayoutData layoutObjectForSaveBackup = null;
    /**
     * JSON form of the inactive snapshot, replayed through graph.loadLayout on activation when no
     * initialLayoutString is pending.
     */
    private String layoutString = null;
    private boolean activeOnRoot;
    /**
     * Becomes true on the first activation and stays true. After that, setStatus loads layouts at
     * once instead of holding them in initialLayout.
     */
    private boolean activeOnRootCalled = false;
    /**
     * Instrument type remembered from the last resolved symbol; refreshQuoteRequest uses it as the
     * fallback when the stock itself reports no positive type.
     */
    private int instrumentType = 0;
    private StaticOHLCStore externalSource;
    private boolean showTopToolbar = true;
    /**
     * Arguments of a loadLayoutLater call made before setStatus; setStatus replays them and clears
     * the field.
     */
    private Object[] layoutToLoad = null;
    /**
     * Arguments of a reload call made before setStatus. setStatus also checks whether the first
     * one is "mode=history" before replaying them.
     */
    private Object[] paramsToReload;
    /**
     * Set at the end of setStatus; reload and loadLayoutLater park their arguments while it is
     * false.
     */
    private boolean statusSet = false;
    private boolean realTimeUpdated = true;
    private StaticOHLCStore staticOHLCStore;
    /**
     * Lock object held around the Gson parse of the status JSON in setStatus.
     */
    private final String jsonLock = new String();

    /**
     * Every new frame joins the "unlink" link group, so it follows no other window's symbol until
     * the group is changed.
     */
    public GraphFrame() {
        addToLinkStore();
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        super.setActiveOnRoot(activeOnRoot);
        DFNLogger.log(GraphFrame.class, "......GraphFrame......isActiveOnRoot--" + activeOnRoot + "..symbol key...." + symbolKey2 + ".........pluginID......." + getPluginId());
        this.activeOnRoot = activeOnRoot;

        if (this.activeOnRoot) {
            activeOnRootCalled = true;

            DFNLogger.log(GraphFrame.class, "........initialDoLayoutObject..................." + initialLayout);
            // The check for initialLayout being null in the else branch is already implied, so the
            // else simply handles a pending inactive snapshot.
            if (initialLayout != null) {
                loadLayout(initialLayout);
                initialLayout = null;
            } else if (initialLayout == null && layoutObject != null) {
                loadLayout(layoutObject);
                layoutObject = null;
            }
            DFNLogger.log(GraphFrame.class, "........layoutObject..................." + layoutObject);
            DFNLogger.log(GraphFrame.class, "........initialDoLayoutString..................." + initialLayoutString);
            if (!SharedMethods.isNullOrEmptyString(initialLayoutString)) {
                graph.loadLayout(initialLayoutString);
                initialLayoutString = null;
            } else if (initialLayoutString == null && !SharedMethods.isNullOrEmptyString(layoutString)) {
                graph.loadLayout(layoutString);
                layoutString = null;
            }
            DFNLogger.log(GraphFrame.class, "........layoutString..................." + layoutString);
        } else {
            ChartLayoutData layoutData = new ChartLayoutData();
            // With a live base symbol the current graph is serialised. Otherwise, filling from the
            // empty graph would lose the layout, so the last backup or the never-loaded initial
            // layout is reused. Only when neither exists is the empty graph serialised.
            if (symbolKey2 != null && !graph.getBaseSymbolData().isEmpty()) {
                DFNLogger.log(GraphFrame.class, "............Symbol key is...." + symbolKey2 + "....going to fill the object...");
                fillLayoutObject(layoutData);
            } else {
                DFNLogger.log(GraphFrame.class, "............Going for the backup Layout object creation path....." +
                        ".graph.getBaseSymbolData().isEmpty()......" + graph.getBaseSymbolData().isEmpty());

                if (layoutObjectForSaveBackup != null) {
                    layoutData = layoutObjectForSaveBackup;
                } else if (initialLayout != null) {
                    layoutData = initialLayout;
                } else {
                    fillLayoutObject(layoutData);
                }
            }
            // All three copies hold the same snapshot, so getStatus can return it while the graph
            // is empty and the next activation can rebuild it.
            layoutObject = layoutData;
            layoutObjectForSaveBackup = layoutData;
            layoutString = new Gson().toJson(layoutData);
            DFNLogger.log(GraphFrame.class, "..............layoutObject..............." + layoutObject);
            DFNLogger.log(GraphFrame.class, "..............layoutObjectForSaveBackup..............." + layoutObjectForSaveBackup);
            DFNLogger.log(GraphFrame.class, "..............layoutString..............." + layoutString);
            // When the frame is attached in ProChart the graph stays intact, because it is still
            // shown there.
            if (!isAttachedInProChart()) {
                if (symbolKey2 != null) {
                    graph.closeGraph();
                }
                if (graph.GDMgr != null) {
                    graph.GDMgr.clearEntireGraphStore();
                    graph.GDMgr.clearSource();
                    graph.GDMgr.clearPriceLines();
                    graph.GDMgr.clearObjectArray();
                }
                if (graph != null) {
                    // Dropping the data model and the key means the next symbol set after
                    // reactivation goes through setBaseSymbol rather than changeBaseSymbol.
                    graph.setDataModel(null);
                    symbolKey2 = null;
                }
            }
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String windowTypeID, String windowType) {
        GraphFrame graphFrame = new GraphFrame();
        graphFrame.setBeans(this.getPluginBean(), this.getConfigBean());
        graphFrame.getPluginBean().setPluginID(windowTypeID);
        graphFrame.defaultStatus = (ChartLayoutData) WorkspaceContext.getDefaultState(windowTypeID);
        if (graphFrame.defaultStatus == null) {
            graphFrame.loadDefaultConfiguration();
        }
        return graphFrame;
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject searchObject) {
        DFNLogger.debug(GraphFrame.class, "fire link symbol change has been called" + (searchObject != null ? searchObject.getSymbolKey() : ""));
        DFNLogger.debug(GraphFrame.class, "Changing link symbol time " + new Date());

        if (SharedMethods.getSymbolKey(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode()).equals(symbolKey2)) {
            return;
        }
        changeSymbolKey(SharedMethods.getSymbolKey(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode()));
    }

    /**
     * One day, two days and one week use intraday data; every other period uses history. The mode
     * is set before the period so the graph picks an interval and rebuilds its store for the right
     * data type. The begin index and redraw come last, after the store reset.
     */
    public void setPeriod(Period period) {
        switch (period) {
            case ONE_DAY:
            case TWO_DAYS:
            case ONE_WEEK:
                DFNLogger.log(GraphFrame.class, "[SM] setPeriodOne week - intra");
                graph.setMode(GraphMode.INTRADAY);
                break;
            default:
                DFNLogger.log(GraphFrame.class, "[SM] setPerioddefault - hist");
                graph.setMode(GraphMode.HISTORY);
        }
        graph.setPeriod(period);
        graph.selectBestInterval();
        graph.GDMgr.resetGraphStore(graph);
        graph.setPeriodBeginIndex(period, true);
        graph.reDrawAll();
    }


    @Override
    public void setDragDropString(String dragDropString, JComponent dropComponent) {
        if (!isEmbedded()) {
            if (!dragDropString.contains("\n")) {
                changeSymbolKey(dragDropString);
            } else {
                loadSymbols(dragDropString.trim().split("\n"));
            }
        }
    }

    @Override
    public void applyTheme() {
        if (getGraph() != null) {
            getGraph().applyDefaultTheme();
        }
        // Repaints the look and feel for the whole frame tree after the graph has taken its theme
        // colours.
        SwingUtilities.updateComponentTreeUI(this);
    }

    @Override
    public boolean hasManualSaveOption() {
        return true;
    }

    public ChartEventListener getChartEventListener() {
        return chartEventListener;
    }

    public void setChartEventListener(ChartEventListener chartEventListener) {
        this.chartEventListener = chartEventListener;
    }

    @Override
    public SymbolSearchObject getSymbolSearchedObject() {
        DFNLogger.debug(GraphFrame.class, "Key : " + symbolKey2);
        if (symbolKey2 != null && symbolKey2.length() > 0) {
            SymbolSearchObject searchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey2);
            if (searchObject == null) {
                try {
                    ArrayList<String> symbolList = new ArrayList<String>(1);
                    Stock s = ((StockDataStore) DataStoreContext.get(3)).get(symbolKey2);
                    symbolList.add(symbolKey2);
                    WatchlistStore.getInstance().initSymbolList(symbolList);

                    searchObject = new SymbolSearchObject(SharedMethods.getContributorFromKey(symbolKey2), SharedMethods.getExchangeFromKey(symbolKey2), SharedMethods.getSymbolFromKey(symbolKey2), s.getInstrumentType(), s.getSector(), s.getShortDescription(), s.getDescription());
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "can't load stock", e);
                }
            }
            return searchObject;
        }
        return null;
    }

    public void addToLinkStore() {
        LinkStore.getSharedInstance().add("unlink", this);
        linkGroup = "unlink";
    }

    @Override
    public JPanel getToolBar() {
        return toolBar;
    }

    @Override
    public void changeSymbolKey(String key) {
        setSymbol(key, false);
    }

    /**
     * Stores the caller's instrument type first so refreshQuoteRequest can fall back to it when
     * the stock reports no positive type.
     */
    public void changeSymbolKey(String key, int instrumentType) {
        this.instrumentType = instrumentType;
        changeSymbolKey(key);
    }

    @Override
    public void changeSymbol(SymbolSearchObject searchObject) {
        super.changeSymbol(searchObject);
        setSymbol(searchObject.getSymbolKey(), false);
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        // The component object keeps its own copy of the group, so both are updated together.
        this.getComponentObject().setLinkGroup(linkGroup);
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return this.getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public boolean closePlugin() {

        try {
            DefaultLinesStore.saveDefualtLinesData();
        } catch (Exception e) {
            DFNLogger.error(GraphFrame.class, "Exception in LinesStudiesDefaultSettings.saveDefualtLinesData()-", e);
        }
        if (!this.isAttachedInProChart() && !this.graph.isSendToProChartMode()) {

            if (symbolKey2 != null) {
                graph.closeGraph();
                Stock s = ChartUtils2.getStockObject(symbolKey2);
                // The quote request is removed with the instrument type it was likely sent with:
                // the stock's type when positive, else the validated search object's, else 0. When
                // no stock is found, 0 is used.
                int insType = 0;
                SymbolSearchObject searchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey2);
                if (s != null) {
                    if (s.getInstrumentType() > 0) {
                        insType = s.getInstrumentType();
                    } else if (searchObject != null && searchObject.getInsType() > 0) {
                        insType = searchObject.getInsType();
                    }
                }
                RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey2),
                        SharedMethods.getExchangeFromKey(symbolKey2), SharedMethods.getContributorFromKey(symbolKey2), insType);
            }
            if (graphTable != null) {
                try {
                    ComponentUpdateContext.getInstance().unregisterFromTableUpdater(this);
                    removeUpdatableTable(Constants.ThreadTypes.TWO_SECONDS, graphTable);
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "", e);
                }
            }
            Theme.getSharedInstance().unRegisterComponent(this);
            LinkStore.getSharedInstance().removePlug(this);
            if (graph != null) {
                // Clearing GDMgr and graph lets later calls detect that the chart is gone.
                graph.GDMgr = null;
                graph = null;
            }
            return super.closePlugin();

        } else {
            return true;
        }
    }

    @Override
    public void init() {
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return 600;
    }

    @Override
    public int getComponentHeight() {
        return 350;
    }

    public boolean isShowTopToolbar() {
        return showTopToolbar;
    }

    public void setShowTopToolbar(boolean showTopToolbar) {
        this.showTopToolbar = showTopToolbar;
    }

    @Override
    public Object[] getStatus(StatusInvokeType invokeTyep) {
        ChartLayoutData layoutData = new ChartLayoutData();
        DFNLogger.log(GraphFrame.class, "GraphFrame getStatus");
        if (graph != null && graph.getBaseCP() != null) {
            DFNLogger.log(GraphFrame.class, "[getStatus] graph has base symbol " + graph.getBaseCP());
            // A default-state save marks the layout as not static. Other invoke types keep the
            // default value of ChartLayoutData.
            if (invokeTyep.equals(StatusInvokeType.DEFAULT_STATE)) {
                layoutData.setStaticChart(false);
            }
            fillLayoutObject(layoutData);
        } else if (layoutObject != null) {
            DFNLogger.log(GraphFrame.class, "[getStatus] layout object is not null ");
            layoutData = layoutObject;
        } else if (layoutObjectForSaveBackup != null) {
            DFNLogger.log(GraphFrame.class, "[getStatus] layoutObjectForSaveBackup is not null");
            layoutData = layoutObjectForSaveBackup;
        } else if (!activeOnRootCalled && initialLayout != null) {
            layoutData = initialLayout;
            DFNLogger.log(GraphFrame.class, "[getStatus] isActiveOnRootCalled is not called");
        } else {
            DFNLogger.log(GraphFrame.class, "[getStatus] else and filling layout object ");
            fillLayoutObject(layoutData);
        }
        String jsonStr = new Gson().toJson(layoutData);
        DFNLogger.log(GraphFrame.class, "[getStatus] Layout json " + jsonStr);
        return new Object[]{jsonStr};
    }

    /**
     * Copies the graph's display settings into layoutData and marks it as a new-version layout. A
     * failure reading the base symbol data is ignored, so the rest of the settings are still
     * filled. Column widths are stored only in table mode, because graphTable exists only after
     * the table was shown.
     */
    public void fillLayoutObject(ChartLayoutData layoutData) {

        DFNLogger.log(GraphFrame.class, "Filling layout object ");

        try {
            layoutData.setCpData(graph.getBaseSymbolData());
        } catch (Exception ex) {
        }
        DFNLogger.log(GraphFrame.class, "[fillLayoutObject] symbol data were added");
        layoutData.setMode(graph.getMode());
        layoutData.setAxisPosition(graph.getYAxisPos());
        layoutData.setBaseSymbolWatermarkEnabled(graph.isBaseSymbolWatermarkEnabled());
        layoutData.setIndicatorData(graph.getIndicatorData());
        layoutData.setLineStudyData(graph.getLineStudyData());
        layoutData.setPeriod(graph.getPeriod());
        layoutData.setInterval(graph.getInterval());
        layoutData.setShowVolByPrice(graph.isShowVolByPrice());
        layoutData.setVolumeByPriceType(graph.getVolumeByPriceType());
        layoutData.setZoomingMode(graph.getZoomingMode());
        layoutData.setCrosshairMode(graph.getCrosshairMode());
        layoutData.setShowCrossHair(graph.isShowCrossHair());
        layoutData.setGridType(graph.getGridType());
        layoutData.setIndexed(graph.isIndexed());
        layoutData.setTableDisplayMode(graph.GDMgr.isTableMode());
        layoutData.setShowLastPriceLine(graph.isShownCurrentPriceLine());
        layoutData.setShowPreviousCloseLine(graph.isShowPrevClosedPriceLine());
        layoutData.setShowMinMaxLines(graph.isShownMinMaxLine());
        layoutData.setShowBidAskTags(graph.isShowBidAskLine());
        layoutData.setNewVersion(true);
        layoutData.setShowAnnouncements(graph.isShowAnnouncements());
        layoutData.setShowVwap(graph.isShownVWAP());
        layoutData.setPriceAdjustmentMethod(graph.GDMgr.getAdjustMethod());
        if (graph.GDMgr.isTableMode()) {
            layoutData.setTableColumnWidths(graphTable.getColumnWidths());
        }
        DFNLogger.log(GraphFrame.class, "[fillLayoutObject] layout was filled");
    }

    @Override
    public void setStatus(Object[] son) {

        super.setStatus(son);
        Theme.getSharedInstance().registerComponent(this);

        HistoryDataManager.registerObserver((Observer) this);
        DFNLogger.log(GraphFrame.class, ".GraphFrame..status legth-" + son.length + "...status[0]..." + son[0]);

        if ((son != null) && (son.length > 0)
                && (son[0] != null)
                && (son[0] instanceof String) && (((String) son[0]).startsWith("embedded"))) { //$NON-NLS-1$
            DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| embedded| " + son[0]);
            boolean compactMode = false;
            boolean externalLabel = false;
            this.embedded = true;

            String statusStr = son[0].toString();
            String tokens[] = statusStr.split(";"); //$NON-NLS-1$
            boolean externalSourceMode = false;
            boolean externalDPMode = false;
            // Keys are matched ignoring case. The leading "embedded" token matches none of them. A
            // recognised key with no "=" has no second token, so reading it throws. For example
            // "embedded;compactMode=true;externalMode=true" gives compact mode and an external
            // source.
            for (String token : tokens) {
                String requestTokens[] = token.trim().split("="); //$NON-NLS-1$
                if ("compactMode".equalsIgnoreCase(requestTokens[0].trim())) { //$NON-NLS-1$
                    compactMode = requestTokens[1].trim().equalsIgnoreCase("true"); //$NON-NLS-1$
                }
                if ("externalLabel".equalsIgnoreCase(requestTokens[0].trim())) { //$NON-NLS-1$
                    externalLabel = requestTokens[1].trim().equalsIgnoreCase("true"); //$NON-NLS-1$
                }
                if ("externalMode".equalsIgnoreCase(requestTokens[0].trim())) { //$NON-NLS-1$
                    // Boolean parsing yields true only for "true" in any case; any other value
                    // gives false.
                    externalSourceMode = new Boolean(requestTokens[1].trim());
                }
                if ("externalDPMode".equalsIgnoreCase(requestTokens[0].trim())) { //$NON-NLS-1$
                    externalDPMode = new Boolean(requestTokens[1].trim());
                }
            }
            // Embedded charts never show the top toolbar, and table mode, tick charts, double
            // click, zoom, watermark and closable legends are all switched off.
            createUI(compactMode, true, false);
            graph.setExternalLabel(externalLabel);
            graph.setTableModeSupported(false);
            graph.setTickChartSupported(false);
            graph.setDoubleClickEnabled(false);
            graph.setZoomEnabled(false);
            graph.setBaseSymbolWatermarkEnabled(false);
            graph.setLegendScrollerHidden(true);
            graph.setLegendsClosable(false);
            setVisibleTopPanel(false);

            // embedded was just set to true, so this branch loads the status string into the graph
            // at once.
            if (!activeOnRootCalled && !this.isEmbedded()) {
                initialLayoutString = (String) son[0];
                DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| !isActiveOnRootCalled && !embedded| " + initialLayoutString);
            } else {
                DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| else(!isActiveOnRootCalled && !embedded)| " + son[0]);
                graph.loadLayout((String) son[0]);
            }
            if (externalSourceMode) {
                graph.setExternalMode(externalSourceMode);
                // External mode gets its own StaticOHLCStore, which setDataSource fills and
                // setBaseSymbol reads from.
                this.setExternalSource(new StaticOHLCStore());
            }
            if (externalDPMode) {
                graph.setExternalDPMode(externalDPMode);
            }
            DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| embedded| end");
        } else {
            String jsonStr;
            DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| embedded| not embedded");
            this.embedded = false;
            // The top toolbar is shown only when showTopToolbar allowed it before setStatus ran.
            createUI(false, false, isShowTopToolbar());
            ChartLayoutData layoutObject = null;
            try {
                jsonStr = son[0].toString();
                DFNLogger.log(GraphFrame.class, "......jsonStr....." + jsonStr);
                if (!SharedMethods.isNullOrEmptyString(jsonStr)) {
                    synchronized (jsonLock) {
                        layoutObject = new Gson().fromJson(jsonStr, ChartLayoutData.class);
                    }
                    DFNLogger.log(GraphFrame.class, "......layoutData....." + layoutObject);
                    // A static layout gets a StaticOHLCStore so that setBaseSymbol reads bars from
                    // it instead of requesting live data.
                    setStaticMode(layoutObject.isStaticChart());
                    if (isStaticMode()) {
                        setStaticOHLCStore(new StaticOHLCStore());
                    }
                    // Before the first activation the layout is held in initialLayout, because
                    // setActiveOnRoot(true) loads it. After activation it is loaded right away.
                    if (!activeOnRootCalled) {
                        initialLayout = layoutObject;
                        DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| !isActiveOnRootCalled|  is null " + (initialLayout == null ? "true" : "false"));
                    } else {
                        DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| else(!isActiveOnRootCalled)| " + layoutObject);
                        loadLayout(layoutObject);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(GraphFrame.class, "GraphFrame| setStatus Error| " + e.getMessage(), e);
            }
            ChartOptionsPanel chartOptionsPanel = graph.getChartOptions();
            DFNLogger.log(GraphFrame.class, "GraphFrame| setStatus| graph.getChartOptions()| " + (chartOptionsPanel == null ? "true" : chartOptionsPanel));
            try {
                chartOptionsPanel.setToolbarPanel(toolbarPanel);
            } catch (Exception ex) {
                DFNLogger.error(GraphFrame.class, "GraphFrame| setStatus| chartOptions.setToolbarPanel(topPanel)| ", ex);
            }

            graph.setZoomEnabled(true);
        }
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DFNLogger.log(GraphFrame.class, "applied Orientation");

        // A held reload whose first argument is "mode=history" makes the graph start in history
        // mode. baseSymbolChanged also reads this flag to skip loading a default template.
        if (paramsToReload != null && "mode=history".equals(paramsToReload[0])) {
            graph.setGraphInitHistoryMode(true);
            DFNLogger.log(GraphFrame.class, "[Loading Chart]  History mode is set initially");
        }

        if (son != null && son.length >= 6 && son[5] != null && son[5] instanceof SymbolSearchObject) {
            DFNLogger.log(GraphFrame.class, ".......Going to set the SymbolSearchObject......." + son[5]);
            baseSymbolChanged((SymbolSearchObject) son[5]);
        } else {
            DFNLogger.log(GraphFrame.class, ".......SymbolSearchObject not found.......");
        }
        // Marks the frame as ready so that reload and loadLayoutLater stop parking their
        // arguments.
        statusSet = true;
        // serve the requests that arrived before the status was set
        DFNLogger.log(GraphFrame.class, "........paramsToReload......" + paramsToReload);
        if (paramsToReload != null) {
            reload(paramsToReload);
            paramsToReload = null;
        }
        DFNLogger.log(GraphFrame.class, "........layoutToLoad......" + layoutToLoad);
        if (layoutToLoad != null) {
            loadLayoutLater(layoutToLoad);
            layoutToLoad = null;
        }

    }

    @Override
    public void loadDefaultConfiguration() {
        {
            try {
                if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                    String jsonObj = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                    if (!SharedMethods.isNullOrEmptyString(jsonObj)) {
                        defaultStatus = new Gson().fromJson(jsonObj, ChartLayoutData.class);
                        WorkspaceContext.setDefaultState(getId(), defaultStatus);
                    }
                }
            } catch (JsonSyntaxException js) {
                DFNLogger.error(ChartLayoutData.class, " loadDefaultConfiguraion() ", js);
            }
        }
    }

    public boolean isStaticMode() {
        return staticMode;
    }

    public void setStaticMode(boolean staticMode) {
        this.staticMode = staticMode;
    }

    /**
     * Parks the layout until setStatus has run. After that it parses the first element as
     * ChartLayoutData JSON and loads it. Only JSON syntax errors are caught here.
     */
    public void loadLayoutLater(Object[] son) {

        if (!statusSet) {
            DFNLogger.log(GraphFrame.class, "........!isStatusSet | layoutToLoad......" + layoutToLoad);
            layoutToLoad = son;
            return;
        }

        ChartLayoutData layoutObject = null;
        String jsonStr;

        try {
            jsonStr = son[0].toString();
            DFNLogger.log(GraphFrame.class, "GraphFrame| loadLayoutLater| " + jsonStr);
            layoutObject = new Gson().fromJson(jsonStr, ChartLayoutData.class);
            loadLayout(layoutObject);
        } catch (JsonSyntaxException ex) {
            DFNLogger.error(this.getClass(), "loadLayoutLater| ", ex);
        }
    }

    /**
     * Send mode is set first so that closePlugin skips its teardown and the graph survives the
     * hand-over. The first plugin in this frame's container with id "ID_PRO_CHART" reloads from
     * this frame. Without one, a new ProChart window is opened and reloaded with true. Either way
     * the options popup is hidden and this frame is closed.
     */
    public void sendToProchart() {
        graph.setSendToProChartMode(true);
        ArrayList<Integer> winIds = WorkspaceContext.getWorkspaceContainer(this.getComponentObject().getContainerId())
                .getPluginIds();

        for (int i = 0; i < winIds.size(); i++) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(winIds.get(i));
            if ("ID_PRO_CHART".equals(plugin.getId())) {
                plugin.reload(this, false);
                graph.forceOptionsPopupVisible(false);
                closePluginWithParent();
                return;
            }
        }

        AbstractPlugin proChart = openNewPluginWindow("ID_PRO_CHART", null);
        proChart.reload(this, true);
        graph.forceOptionsPopupVisible(false);
        closePluginWithParent();
    }

    /**
     * Does nothing unless the layout has both symbol data and a mode. A layout saved in table mode
     * switches to the table and then restores the column widths, because graphTable exists only
     * after switchPanel has prepared it.
     */
    private void loadLayout(ChartLayoutData layoutData) {

        DFNLogger.log(GraphFrame.class, "GraphFrame| loadLayout| loading layout-------------- " + layoutData);

        if (layoutData != null) {
            if (layoutData.getCpData() != null) {
                if (layoutData.getMode() != null) {
                    DFNLogger.log(GraphFrame.class, "GraphFrame| loadLayout| loading graph-------------- " + layoutData.getCpData());
                    LayoutFactory.loadGraph(this, layoutData);
                    if (layoutData.isTableDisplayMode()) {
                        switchPanel();
                        graphTable.setColumnWidths(layoutData.getTableColumnWidths());
                    }
                }
            }
        }
        DFNLogger.log(GraphFrame.class, ".....Finish loading loadLayout...." + layoutData);
    }

    public ZoomSlider getzSlider() {
        return zoomSlider;
    }

    public void setzSlider(ZoomSlider zSlider) {
        this.zoomSlider = zSlider;
    }

    /**
     * Both search fields report to this frame. The compare field starts disabled and
     * enableControls turns it on once a base symbol is set. Any failure is logged, which leaves
     * the frame without its UI parts.
     */
    private void createUI(boolean compactMode, boolean externalLabel, boolean showToolBar) {
        try {
            baseSymbolSearchUI = new SymbolSearchUI();
            baseSymbolSearchUI.addSymbolEventListener(this);
            baseSymbolSearchUI.setCustomWaterMarkString(Language.getString("BASE_SYMBOL"));

            compareSymbolSearchUI = new SymbolSearchUI();
            compareSymbolSearchUI.setChartCompareUI(true);
            compareSymbolSearchUI.addSymbolEventListener(this);
            compareSymbolSearchUI.setEnabled(false);
            compareSymbolSearchUI.setCustomWaterMarkString(Language.getString("COMPARE_SYMBOL"));
            buildGraph(compactMode, externalLabel, showToolBar);
            SearchFieldFocusListener focusListener = new SearchFieldFocusListener();
            baseSymbolSearchUI.getSearchField().addFocusListener(focusListener);
            compareSymbolSearchUI.getSearchField().addFocusListener(focusListener);

        } catch (Exception ex) {
            DFNLogger.error(GraphFrame.class, "GrpahFrame| createUI| could not create UI", ex);
        }
    }

    public boolean isEmbedded() {
        return embedded;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }


    @Override
    public void setDataSource(String key, DynamicArray<IntraDayOHLC> datas) {
        if (externalSource != null)
            externalSource.setDataRegister(key, graph.getMode().getValue(), datas);
    }


    @Override
    public void reloadData() {
    }

    /**
     * Creates the graph, clears every panel, so that a rebuild does not stack old children, and
     * lays out the frame. The graph and slider stay hidden until a symbol is set. The toolbar row
     * puts base search in column 2, compare search in column 4, the toolbar in the growing column
     * 6 and the close button in column 8. The graph fills a growing row above the slider.
     */
    private void buildGraph(boolean compactMode, boolean externalLabel, boolean showToolBar) {

        graph = new StockGraph(compactMode, externalLabel, showToolBar);
        graph.setGraphFrame(this);

        baseSymbolSearchUI.setKeyLister(graph);
        compareSymbolSearchUI.setKeyLister(graph);

        sliderPanel.removeAll();
        graphPanel.removeAll();
        cardHolderPanel.removeAll();
        graph.removeAll();
        removeAll();
        addMouseListener(new GraphFrameClosure(this));
        graph.setVisible(false);
        zoomSlider.setVisible(false);
        zoomSlider.addSliderChangedListener(this);
        graph.addSliderResetEventListener(this);

        sliderPanel.setPreferredSize(new Dimension(200, SLIDER_HEIGHT));
        sliderPanel.setLayout(new BorderLayout());
        sliderPanel.add(zoomSlider, BorderLayout.CENTER);
        sliderPanel.setBackground(Theme.getColor("CHART_BG_TOP_COLOR"));

        baseSymbolSearchUI.setSearchFieldSize(70, 22);
        compareSymbolSearchUI.setSearchFieldSize(70, 22);

        toolBar = new GraphToolbar(this);

        final String sizes = "5dlu,60dlu,15,60dlu,13,pref:grow,10dlu,fill:0:grow,10";
        final String sizesTitle = "1dlu,17dlu,1dlu";
        FormLayout flayout = new FormLayout(sizes, sizesTitle);
        CellConstraints cc = new CellConstraints();

        toolbarPanel = new JPanel(flayout);
        toolbarPanel.add(baseSymbolSearchUI, cc.xy(2, 2));
        toolbarPanel.add(compareSymbolSearchUI, cc.xy(4, 2));
        toolbarPanel.add(toolBar, cc.xy(6, 2));

        closeButton = new JButton("X");
        closeButton.setPreferredSize(new Dimension(20, 20));
        closeButton.addActionListener(new GraphFrameClosure2(this));

        toolbarPanel.add(closeButton, cc.xy(8, 2));

        symbolLabel = new JLabel("");

        cardHolderPanel.setLayout(new GridLayout(1, 1));

        FormLayout flayout2 = new FormLayout("fill:1:grow", "fill:pref:grow,pref");
        CellConstraints cc2 = new CellConstraints();

        graphPanel.setLayout(flayout2);
        graphPanel.setBackground(Theme.getColor("CHART_BODY_EMPTY_PANEL_BG"));

        graphPanel.add(graph, cc2.xy(1, 1));
        graphPanel.add(sliderPanel, cc2.xy(1, 2));

        previewPanel.removeAll();
        previewPanel.setLayout(new GridLayout(1, 1));
        previewPanel.add(cardPanel);

        cardHolderPanel.add(previewPanel);

        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        setLayout(new BorderLayout());
        add(cardHolderPanel, BorderLayout.CENTER);

        tablePanel.removeAll();

        cardPanel.addMouseListener(new GraphFrameClosure3(this));

        // The names "GRAPH" and "TABLE" are the keys switchPanel passes to cardLayout.show.
        cardPanel.add(graphPanel, "GRAPH");
        cardPanel.add(tablePanel, "TABLE");

        setDropTarget(new ComponentDropTarget(SymbolTransferHandler.getSharedInstance()));
    }

    /**
     * Keeps the panel's current preferred width and changes only its height, so the slider and its
     * holder stay the same size.
     */
    public void setSliderHeight(int height) {
        sliderPanel.setPreferredSize(new Dimension(sliderPanel.getPreferredSize().width, height));
        zoomSlider.setSliderHeight(height);
    }

    @Override
    public JPanel getPreviewPanel() {
        return previewPanel;
    }

    public void setVisibleTopPanel(boolean visible) {
        toolbarPanel.setVisible(visible);
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/chart.png");
    }

    @Override
    public boolean isSymbolSpecific() {
        return true;
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        DFNLogger.debug(getClass(), "Chart- fireSymbolChanged called for " + searchObject.getSymbol() + "at " + symbolKey2);
        if (searchObject.isChartCompareSymbol()) {
            compareSymbolChanged(searchObject);
        } else {
            baseSymbolChanged(searchObject);
        }
        try {
            graph.forceOptionsPopupVisible(false);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
        this.graph.requestFocus();
    }

    /**
     * Compare symbols are ignored until a base symbol exists.
     */
    public void compareSymbolChanged(SymbolSearchObject searchObject) {
        if (this.symbolKey2 != null) {
            addCompareSymbol(SharedMethods.getSymbolKey(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode()));
        }
    }

    /**
     * Sets or replaces the base symbol from a search. multiBase is true only when no key is set
     * and the graph has no base series. In that case the default template for the graph mode is
     * applied, unless the chart was asked to start in history mode. Template lookup or load errors
     * are logged and leave the symbol in place.
     */
    public void baseSymbolChanged(SymbolSearchObject searchObject) {
        String searchedSymbol = searchObject.getSymbol();
        String searchedExchange = searchObject.getExchange();
        String searchContributor = searchObject.getContributorCode();

        boolean multiBase = false;
        String searchedSymbolKey = SharedMethods.getSymbolKey(searchedSymbol, searchedExchange, searchContributor);

        DFNLogger.log(GraphFrame.class, "..inside the baseSymbolChanged() method-" + searchedSymbolKey);

        if (this.symbolKey2 != null) {
            changeBaseSymbol(searchedSymbolKey);
        } else {
            multiBase = getGraph().getBaseCP() == null;
            setBaseSymbol(searchedSymbolKey, false);
        }
        // Recorded after the graph call, so setBaseSymbol and changeBaseSymbol still see the
        // previous key while they run.
        this.symbolKey2 = searchedSymbolKey;

        graph.requestFocus();

        if (getChartEventListener() != null) {
            DFNLogger.log(GraphFrame.class, "...getChartEventListener.....onChartEvent---" + searchObject.getSymbolKey());
            getChartEventListener().onChartEvent(ChartEventType.BASE_SYMBOL_CHANGE, searchObject.getSymbolKey());
        }

        try {
            Boolean loadTemplate = multiBase && !graph.isGraphInitHistoryMode();
            DFNLogger.log(GraphFrame.class, "[Loading Chart] Allow loading layout " + loadTemplate);
            if (loadTemplate) {
                ChartLayoutData template = null;
                String templateName = null;
                // The store returns the template name at index 0 and its layout at index 1; a null
                // result means no default template for this mode.
                Object[] templObjects = ChartTemplateStore.getDefaultTempltForMode(getGraph().getMode());
                try {
                    if (templObjects != null) {
                        templateName = (String) templObjects[0];
                        template = (ChartLayoutData) templObjects[1];
                    }
                    DFNLogger.log(GraphFrame.class, "[Loading Chart] Mode " + getGraph().getMode() + " templateName " + templateName
                            + "Template data " + template);
                } catch (Exception ex) {
                    DFNLogger.error(GraphFrame.class, "[Loading Chart] Error in getting template ", ex);
                }
                if (template != null) {
                    LayoutFactory.loadTemplate(this, template, templateName);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(GraphFrame.class, "GraphFrame | Error in loading chart template", ex);
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void sliderReset(Object src, SliderResetEventArgs args) {
        zoomSlider.setZoomAndPos(args.getZoom(), args.getBeginPos());
    }

    @Override
    public void sliderChanged(SliderChangedEventArgs args) {
        graph.repaintZoomedGraph(args.getZoom(), args.getBeginPos());
    }

    @Override
    public void reload(Object... params) {
        try {
            if (!statusSet) {
                DFNLogger.log(GraphFrame.class, "........!isStatusSet | paramsToReload......" + paramsToReload);
                paramsToReload = params;
                return;
            }
            if (params.length == 1) {
                graph.loadLayout(params[0].toString());
                graph.reDrawAll();
            } else {
                String exchange = params[0].toString();
                String symbolCode = params[1].toString();
                String contributor = params.length > 2 ? params[2].toString() : exchange;
                if ((SharedMethods.isNullOrEmptyString(exchange)) || (SharedMethods.isNullOrEmptyString(symbolCode))) {
                    graph.setVisible(false);
                    zoomSlider.setVisible(false);
                } else {
                    if (!graph.isVisible()) {
                        graph.setVisible(true);
                        zoomSlider.setVisible(true);
                    }
                    setSymbol(SharedMethods.getSymbolKey(symbolCode, exchange, contributor), false);
                }
            }
            paramsToReload = null;
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "reloading in GraphFrame: ", ex);
        }
    }

    @Override
    public void loadSymbols(String... symbolKeys) {
        try {
            if ((symbolKeys != null) && (symbolKeys.length > 0)) {
                if (!graph.isVisible()) {
                    graph.setVisible(true);
                }
                if (!zoomSlider.isVisible()) {
                    zoomSlider.setVisible(true);
                }

                graph.removeAllCompareCharts();
                setSymbol(symbolKeys[0], false);
                for (int i = 1; i < symbolKeys.length; i++) {
                    addCompareSymbol(symbolKeys[i]);
                }
            } else {
                graph.setVisible(false);
                zoomSlider.setVisible(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Holding symbolChangeLock, this chooses changeBaseSymbol when a base key exists and
     * setBaseSymbol otherwise. After that it records the key, enables the option panes and
     * notifies the chart event listener. The returned series comes from the graph.
     */
    public ChartSeries setSymbol(String symbol, boolean realtimeMode) {
        DFNLogger.debug(GraphFrame.class, "set symbol is invoked " + new Date());
        ChartSeries series;
        synchronized (symbolChangeLock) {
            DFNLogger.debug(GraphFrame.class, "Acquiring Symbol change lock for " + symbol);
            final long time = System.currentTimeMillis();
            if (this.symbolKey2 != null) {
                series = changeBaseSymbol(symbol);
            } else {
                series = setBaseSymbol(symbol, realtimeMode);
            }
            DFNLogger.debug(GraphFrame.class, "Releasing Symbol change lock for " + symbol + "and took " + (System.currentTimeMillis() - time));
        }
        this.symbolKey2 = symbol;

        try {
            if (graph.getChartOptions() != null)
                graph.getChartOptions().setPanesEnabled(true);
        } catch (Exception ex) {
            DFNLogger.error(GraphFrame.class, "can't enable options: ", ex);
        }

        if (getChartEventListener() != null) {
            getChartEventListener().onChartEvent(ChartEventType.BASE_SYMBOL_CHANGE, symbol);
        }
        return series;
    }

    /**
     * Removes the quote request for the previous key before sending one for the new key. The
     * previous stock's instrument type is used when positive, otherwise the remembered
     * instrumentType. The new symbol's type then replaces instrumentType: the stock's type when
     * positive, else the validated search object's when positive. When neither is positive, the
     * old value is kept.
     */
    private void refreshQuoteRequest(String searchedKey) {
        if (this.symbolKey2 != null) {
            Stock previousStock = null;
            try {
                previousStock = ChartUtils2.getStockObject(this.symbolKey2);
            } catch (Exception ex) {
                DFNLogger.error(this.getClass(), "", ex);
            }
            RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(this.symbolKey2),
                    SharedMethods.getExchangeFromKey(this.symbolKey2), SharedMethods.getContributorFromKey(this.symbolKey2),
                    previousStock != null ? previousStock.getInstrumentType() > 0 ?
                            previousStock.getInstrumentType() : this.instrumentType : this.instrumentType);
        }

        Stock stock = null;
        try {
            stock = ChartUtils2.getStockObject(searchedKey);
            // A stock that is not yet initialised is loaded through WatchlistStore before its
            // instrument type is read.
            if (!stock.isInitialized()) {
                WatchlistStore.getInstance().initStocks(searchedKey);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

        SymbolSearchObject searchObject = ValidatedSymbolStore.getSharedInstance().getObject(searchedKey);
        if (stock != null) {
            if (stock.getInstrumentType() > 0) {
                instrumentType = stock.getInstrumentType();
            } else if (searchObject != null && searchObject.getInsType() > 0) {
                instrumentType = searchObject.getInsType();
            }
        }
        DFNLogger.log(GraphFrame.class, "Sending QS req: " + searchedKey + ",symbol : " + SharedMethods.getSymbolFromKey(searchedKey) + ",exchange : " +
                SharedMethods.getExchangeFromKey(searchedKey) + ",contributor : " + SharedMethods.getContributorFromKey(searchedKey) + ",instrument : " + instrumentType);
        RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(searchedKey),
                SharedMethods.getExchangeFromKey(searchedKey), SharedMethods.getContributorFromKey(searchedKey),
                instrumentType);
    }

    /**
     * Adds the first base series. Metadata comes from the validated search object when present,
     * otherwise from the stock store. The number format uses at least two decimals, so 4 stays 4
     * and 0 becomes 2. The matching data request is registered, the chart joins the tick or OHLC
     * loader, and the graph receives the data register.
     */
    public ChartSeries setBaseSymbol(String searchedKey, boolean realtimeMode) {
        ChartSeries series;
        super.changeSymbolKey(searchedKey);
        refreshQuoteRequest(searchedKey);
        SymbolSearchObject searchObject = ValidatedSymbolStore.getSharedInstance().getObject(searchedKey);
        String label = "";
        String shortDes = "";
        String description = "";
        int insType = 0;
        int decimalPlaces = 2;
        if (searchObject != null) {
            label = SharedMethods.getSymbolKeyForDisplay(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode());
            this.symbolLabel.setText(label);
            shortDes = searchObject.getShortDes();
            description = searchObject.getDescription();
            insType = searchObject.getInsType();
            decimalPlaces = searchObject.getDecimalCount();
        } else {
            // This stock lookup is not wrapped in a try block, so a failure here propagates to the
            // caller.
            Stock symbol = ((StockDataStore) DataStoreContext.get(3)).get(searchedKey);
            if (!symbol.isInitialized()) {
                WatchlistStore.getInstance().initStocks(searchedKey);
            }
            this.symbolLabel.setText(symbol.getDescription());
            shortDes = symbol.getShortDescription();
            // An empty short description falls back to the symbol part of the key.
            if (shortDes == null || shortDes.length() == 0) {
                shortDes = SharedMethods.getSymbolFromKey(searchedKey);
            }
            description = symbol.getDescription();
            insType = symbol.getInstrumentType();
            decimalPlaces = symbol.getDecimalPlaces();
        }
        enableControls();

        Company symbol = new Company(searchedKey, SharedMethods.getSymbolFromKey(searchedKey));
        symbol.setIntrumentType(insType);
        symbol.ShortDesc = shortDes;
        symbol.LongDesc = description;
        graph.setBaseSymbolNumberFormat(ChartUtils3.getNumberFormat(Math.max(2, decimalPlaces)));

        DynamicArray ohlcData;
        // 15-minute charts use the dedicated intraday request. External and external-DP modes send
        // no request, because their data comes from outside.
        if (graph.isOHLC15MinChart()) {
            OHLCStore.getInstance().addIntraday15MinRequest(searchedKey, false, false);
        } else if (!graph.isExternalMode() && !graph.isExternalDPMode()) {
            OHLCStore.getInstance().addDataRequest(searchedKey, graph.getMode().getValue(),
                    false, graph.GDMgr.getAdjustMethod(), isSymbolSupported());
        }
        // A chart is registered with exactly one loader: tick mode leaves the OHLC loader for the
        // tick loader, and every other mode does the reverse.
        if (graph.getMode() == GraphMode.TICK) {
            ChartDataLoader.getSharedInstance().unregisterChart(graph, searchedKey);
            TickDataLoader.getSharedInstance().registerChart(graph);
        } else {
            TickDataLoader.getSharedInstance().unregisterChart(graph);
            ChartDataLoader.getSharedInstance().registerChart(graph, searchedKey);
        }
        // The data source follows a fixed priority: static store, then external source, then the
        // 15-minute register, then the regular register for the mode and adjustment method.
        ohlcData = isStaticMode() ?
                getStaticOHLCStore().getDataRegister(searchedKey, graph.getMode().getValue()) :
                graph.isExternalMode() ?
                        getExternalSource().getDataRegister(searchedKey, graph.getMode().getValue()) :
                        (getGraph().isOHLC15MinChart()) ?
                                OHLCStore.getInstance().getIntraday15MinRegister(searchedKey) :
                                OHLCStore.getInstance().getDataRegister(searchedKey, graph.getMode().getValue(), graph.GDMgr.getAdjustMethod());

        series = graph.setBaseRecords(ohlcData, null, symbol);
        return series;
    }

    /**
     * Picks the request mode from the period: EMBED for embedded frames, CHART_WEEK for one day,
     * two days and one week, CHART_MONTH for one month, and CHART for all other periods.
     */
    private DataConstants.RequestMode isSymbolSupported() {
        if (isEmbedded()) {
            return DataConstants.RequestMode.EMBED;
        } else if ((graph.getPeriod() == Period.ONE_DAY || graph.getPeriod() == Period.TWO_DAYS || graph.getPeriod() == Period.ONE_WEEK)) {
            return DataConstants.RequestMode.CHART_WEEK;
        } else if (graph.getPeriod() == Period.ONE_MONTH) {
            return DataConstants.RequestMode.CHART_MONTH;
        } else {
            return DataConstants.RequestMode.CHART;
        }
    }

    /**
     * Replaces an existing base series. It must run while symbolKey2 still holds the old key,
     * because both the quote removal and the OHLC request removal use it. symbolKey2 is switched
     * to the new key only after the new data register is in hand.
     */
    public ChartSeries changeBaseSymbol(String searchedKey) {
        ChartSeries series;
        super.changeSymbolKey(searchedKey);
        refreshQuoteRequest(searchedKey);
        DFNLogger.debug(this.getClass(), "Chart- sendDataRequest called for " + searchedKey + "at " + System.currentTimeMillis() + " " + this.symbolKey2);
        SymbolSearchObject searchObject = ValidatedSymbolStore.getSharedInstance().getObject(searchedKey);
        String label = "";
        String shortDes = "";
        String description = "";
        int insType = 0;
        int decimalPlaces = 2;
        if (searchObject != null) {
            label = SharedMethods.getSymbolKeyForDisplay(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode());
            this.symbolLabel.setText(label);
            shortDes = searchObject.getShortDes();
            description = searchObject.getDescription();
            insType = searchObject.getInsType();
            decimalPlaces = searchObject.getDecimalCount();
        } else {
            Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(searchedKey);
            if (!stock.isInitialized()) {
                try {
                    WatchlistStore.getInstance().initStocks(searchedKey);
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            }
            insType = stock.getInstrumentType();
            shortDes = stock.getShortDescription();
            description = stock.getDescription();
            decimalPlaces = stock.getDecimalPlaces();
            this.symbolLabel.setText(stock.getDescription());
        }
        graph.setBaseSymbolNumberFormat(ChartUtils3.getNumberFormat(Math.max(2, decimalPlaces)));
        if (!graph.isExternalDPMode()) {
            // The removal mode is rebuilt from the current period, mirroring isSymbolSupported.
            // For example a one-week period removes a CHART_WEEK request, which matches what was
            // added if the period has not changed since.
            OHLCStore.getInstance().removeDataRequest(symbolKey2, graph.getMode().getValue(),
                    graph.GDMgr.getAdjustMethod(), isEmbedded() ? DataConstants.RequestMode.EMBED : requestModeForPeriod(graph.getPeriod()));
        }
        if (graph.isOHLC15MinChart()) {
            OHLCStore.getInstance().removeIntraday15MinRequest(symbolKey2);
        }

        Company symbol1 = new Company(searchedKey, SharedMethods.getSymbolFromKey(searchedKey));
        symbol1.setIntrumentType(insType);
        symbol1.ShortDesc = shortDes;
        symbol1.LongDesc = description;

        DynamicArray ohlcData;
        if (graph.isOHLC15MinChart()) {
            OHLCStore.getInstance().addIntraday15MinRequest(searchedKey, false, false);
        } else if (!graph.isExternalMode() && !graph.isExternalDPMode()) {
            OHLCStore.getInstance().addDataRequest(searchedKey, graph.getMode().getValue(), false,
                    graph.GDMgr.getAdjustMethod(), isSymbolSupported());
        }
        ohlcData = isStaticMode() ?
                getStaticOHLCStore().getDataRegister(searchedKey, graph.getMode().getValue()) :
                graph.isExternalMode() ?
                        getExternalSource().getDataRegister(searchedKey, graph.getMode().getValue()) :
                        (getGraph().isOHLC15MinChart()) ?
                                OHLCStore.getInstance().getIntraday15MinRegister(searchedKey) :
                                OHLCStore.getInstance().getDataRegister(searchedKey, graph.getMode().getValue(), graph.GDMgr.getAdjustMethod());
        if (graph.getMode() == GraphMode.TICK) {
            ChartDataLoader.getSharedInstance().unregisterChart(graph, searchedKey);
            TickDataLoader.getSharedInstance().registerChart(graph);
        } else {
            TickDataLoader.getSharedInstance().unregisterChart(graph);
            ChartDataLoader.getSharedInstance().registerChart(graph, searchedKey);
        }
        this.symbolKey2 = searchedKey;

        series = graph.changeBaseSymbol(ohlcData, null, symbol1);
        return series;
    }

    /**
     * Non-embedded counterpart of isSymbolSupported: one day, two days and one week give
     * CHART_WEEK, one month gives CHART_MONTH, and any other period gives CHART. Any exception
     * falls back to CHART.
     */
    private DataConstants.RequestMode requestModeForPeriod(Period period) {
        try {
            return ((period == Period.ONE_WEEK) ? DataConstants.RequestMode.CHART_WEEK :
                    (period == Period.TWO_DAYS) ? DataConstants.RequestMode.CHART_WEEK :
                            (period == Period.ONE_DAY) ? DataConstants.RequestMode.CHART_WEEK :
                                    (period == Period.ONE_MONTH) ? DataConstants.RequestMode.CHART_MONTH : DataConstants.RequestMode.CHART);
        } catch (Exception ex) {
            return DataConstants.RequestMode.CHART;
        }
    }

    /**
     * Called once a base symbol exists, so the chart, slider, toolbar buttons and compare search
     * become usable.
     */
    private void enableControls() {
        this.graph.setVisible(true);
        this.zoomSlider.setVisible(true);
        this.toolBar.enableButtons(true);
        this.compareSymbolSearchUI.setEnabled(true);
    }

    /**
     * Returns null while no base series is drawn; otherwise the asset class is looked up by the
     * base company's instrument type.
     */
    public AssetClass getBaseSymbolAssetClass() {

        if (graph.getBaseCP() == null) {
            return null;
        } else {
            return AssetClassStore.getInstance().getAssetClassByInstrumentType(graph.getBaseCP().getCompany().getIntrumentType());
        }

    }

    /**
     * Returns null, adding nothing, when the key is empty or already drawn. Unlike the base path,
     * this one has no external-mode source: data comes from the static store, the 15-minute
     * register or the regular register. If the stock lookup fails, the series is still added
     * without instrument type and short description.
     */
    public ChartSeries addCompareSymbol(String searchedKey) {
        synchronized (symbolChangeLock) {

            ChartSeries series = null;
            if (!graph.GDMgr.isSymbolAlreadyDrawn(searchedKey) && !SharedMethods.isNullOrEmptyString(searchedKey)) {
                Company symbol1 = new Company(searchedKey, SharedMethods.getSymbolFromKey(searchedKey));
                if (graph.isOHLC15MinChart()) {
                    OHLCStore.getInstance().addIntraday15MinRequest(searchedKey, false, false);
                } else if (!graph.isExternalDPMode()) {
                    OHLCStore.getInstance().addDataRequest(searchedKey, graph.getMode().getValue(), false, graph.GDMgr.getAdjustMethod(),
                            isSymbolSupported());
                }

                DynamicArray ohlcData = isStaticMode() ?
                        getStaticOHLCStore().getDataRegister(searchedKey, graph.getMode().getValue()) :
                        (graph.isOHLC15MinChart()) ?
                                OHLCStore.getInstance().getIntraday15MinRegister(searchedKey) :
                                OHLCStore.getInstance().getDataRegister(searchedKey, graph.getMode().getValue(), graph.GDMgr.getAdjustMethod());
                try {
                    Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(searchedKey);
                    if (!stock.isInitialized()) {
                        WatchlistStore.getInstance().initStocks(searchedKey);
                    }
                    symbol1.setIntrumentType(stock.getInstrumentType());
                    symbol1.ShortDesc = stock.getShortDescription();
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
                series = graph.setComparisonRecords(ohlcData, null, symbol1);
            }
            return series;
        }
    }

    /**
     * Flips between the chart and the table card. Going to the table turns on table mode,
     * refreshes data sources, prepares the table, then sizes and orients its columns. The flag
     * flips only after a switch succeeds. The listener is told the new state even when the switch
     * threw.
     */
    public void switchPanel() {
        try {
            // a synthetic space key release is sent to the graph on every switch
            if (tableModeShown) {
                graph.GDMgr.setTableMode(false);
                // Table mode is cleared before the key event here, but set only after it when
                // entering the table.
                graph.keyReleased(new KeyEvent(graph, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 402, KeyEvent.VK_SPACE, ' '));
                cardLayout.show(cardPanel, "GRAPH");
                graph.requestFocus();
            } else {
                graph.keyReleased(new KeyEvent(graph, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 402, KeyEvent.VK_SPACE, ' '));
                graph.GDMgr.setTableMode(true);
                graph.GDMgr.updateDataSources(graph);
                prepareGraphTable();
                graphTableModel.setMode(graph.getMode());
                graphTableModel.updateColumns();
                cardLayout.show(cardPanel, "TABLE");
                tablePanel.requestFocus();
                tablePanel.revalidate();
                TableUtils.autoResizeAllColumns(graphTable);
                tablePanel.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
                graphTable.updateUI();
                graphTable.repaint();
            }
            // Refreshed after every switch so the records reflect the mode just entered.
            tableModeShown = !tableModeShown;
            graph.GDMgr.updateBaseSymbolRecords(graph, false);
            if (tableModeShown) {

            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
        if (chartEventListener != null) {
            chartEventListener.onChartEvent(ChartEventType.DATA_MODE_SWITCH, tableModeShown);
        }
    }

    /**
     * Builds the external table on first use; if building throws, null is returned and the next
     * call tries again.
     */
    public DataModeTable getExternalGraphDataTable() {
        if (this.externalTable == null) {
            prepareExternalGraphTable();
        }

        return externalTable;
    }

    /**
     * The model, table, popup items and the two-second update registration are created only once.
     * Later calls only refresh the base symbol records.
     */
    public void prepareExternalGraphTable() {
        try {
            graph.GDMgr.updateBaseSymbolRecords(graph, true);
            if (externalTableModel == null) {
                externalTableModel = new ChartDataTableModel();
                externalTableModel.setFrame(GraphFrame.this);
                externalTableModel.setStore(graph.GDMgr);
                externalTableModel.setMode(graph.getMode());
                externalTable = new DataModeTable(externalTableModel, graph);
                externalTableModel.setTable(externalTable);
                externalTable.setNestedTableHeader(true);
                externalTable.setRowHeight(Theme.getDefaultRowHeight());
                ((SortableTable) externalTable).setCellRendererManagerEnabled(false);
                ((SortableTable) externalTable).setDefaultCellRenderer(new DataModeCellRenderer());
                externalTable.setBackground(Theme.getColor("DFN_TABLE_HEADER_BG_COLOR"));
                externalTable.setFillsViewportHeight(true);
                externalTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                JMenuItem excelMenuItem = new JMenuItem(Language.getString("EXPORT_DATA"));
                excelMenuItem.setIcon(Theme.getImageIcon("chart/export_excel.png"));
                excelMenuItem.addActionListener(new GraphFrameClosure4(this));

                JMenuItem unsortMenuItem = new JMenuItem(Language.getString("CHART_UNSORT"));
                unsortMenuItem.setIcon(Theme.getImageIcon("rightclick/unsort.gif"));
                unsortMenuItem.addActionListener(new GraphFrameClosure5(this));

                externalTable.getPopupMenu().add(excelMenuItem);
                externalTable.getPopupMenu().add(unsortMenuItem);
                addUpdatableTable(Constants.ThreadTypes.TWO_SECONDS, externalTable);
                externalTable.updateUI();
            }
        } catch (Exception ex) {
            DFNLogger.error(GraphFrame.class, "", ex);
        }
    }

    /**
     * Returns true only when the call created the model and table. The popup menu, renderer and
     * two-second update registration are set up once. The scroll pane holding the table is rebuilt
     * on every call. On failure, the error is logged and false is returned.
     */
    public boolean prepareGraphTable() {

        try {
            graph.GDMgr.updateBaseSymbolRecords(graph, false);
            boolean isModelCreated = false;
            if (graphTableModel == null) {
                isModelCreated = true;
                graphTableModel = new ChartDataTableModel();
                graphTableModel.setFrame(GraphFrame.this);
                graphTableModel.setStore(graph.GDMgr);
                graphTableModel.setMode(graph.getMode());
                graphTable = new DataModeTable(graphTableModel, graph);
                graphTableModel.setTable(graphTable);
                graphTable.setNestedTableHeader(true);
                JMenuItem graphModemenuItem = new JMenuItem(Language.getString("CHART_SWITCH_GRAPH_MODE"));
                graphModemenuItem.setIcon(Theme.getImageIcon("prochart/graph_ChartMode.gif"));
                graphModemenuItem.addActionListener(new GraphFrameClosure6(this));

                JMenuItem copyMenuItem = new JMenuItem(Language.getString("MENU_COPY"));
                copyMenuItem.setIcon(Theme.getImageIcon("popupwindow/copy.gif"));
                copyMenuItem.addActionListener(new GraphFrameClosure7(this));

                JMenuItem copyMenuItemWithHeaders = new JMenuItem(Language.getString("COPY_WITH_HEADERS"));
                copyMenuItemWithHeaders.setIcon(Theme.getImageIcon("common/copy_with_headers.png"));
                copyMenuItemWithHeaders.addActionListener(new GraphFrameClosure8(this));

                JMenuItem excelMenuItem = new JMenuItem(Language.getString("EXPORT_DATA"));
                excelMenuItem.setIcon(Theme.getImageIcon("chart/export_excel.png"));
                excelMenuItem.addActionListener(new GraphFrameClosure9(this));
                JMenuItem unsortMenuItem = new JMenuItem(Language.getString("CHART_UNSORT"));
                unsortMenuItem.setIcon(Theme.getImageIcon("rightclick/unsort.gif"));
                unsortMenuItem.addActionListener(new GraphFrameClosure10(this));

                graphTable.getPopupMenu().add(graphModemenuItem);
                graphTable.getPopupMenu().add(excelMenuItem);
                graphTable.getPopupMenu().add(unsortMenuItem);
                graphTable.setFillsViewportHeight(true);
                graphTable.setRowHeight(Theme.getDefaultRowHeight());
                ((SortableTable) graphTable).setCellRendererManagerEnabled(false);
                ((SortableTable) graphTable).setDefaultCellRenderer(new DataModeCellRenderer());
                graphTable.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
                addUpdatableTable(Constants.ThreadTypes.TWO_SECONDS, graphTable);
                // Key handling for the table is attached to tablePanel, which switchPanel focuses
                // when the table is shown.
                tablePanel.addKeyListener(new GraphFrameClosure11(this));

            }
            tablePanel.removeAll();
            tablePanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
            JScrollPane pane = new JScrollPane(graphTable);
            graphTable.setFillsViewportHeight(true);
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            graphTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tablePanel.add(pane);
            graphTable.updateUI();
            return isModelCreated;
        } catch (Exception ex) {
            DFNLogger.error(GraphFrame.class, "", ex);
            return false;
        }
    }

    /**
     * When the user declines to replace an existing file, nothing is written. The existing-file
     * check compares the name that will be written, ignoring case. After writing, the file is opened
     * with the desktop handler.
     */
    final void exportGraphTableCsv() {
        // The ".csv" suffix is added only when the absolute path contains no dot anywhere. For
        // example a chosen path "out" in a folder with no dots is checked and written as
        // "out.csv". A dot in a folder name leaves the name as typed.
        JFileChooser fileListChooser = new JFileChooser();
        String fileExtn = "csv";
        fileListChooser.setFileFilter(new FileNameExtensionFilter(Language.getString("CSV_FORMAT"), fileExtn));
        fileListChooser.setAcceptAllFileFilterUsed(false);
        boolean replaceExisitingfiles = true;
        int returnValue = fileListChooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            try {
                File currentFolder = fileListChooser.getCurrentDirectory();
                File[] files = currentFolder.listFiles();
                for (final File file : files) {
                    if (file.getName().equalsIgnoreCase(
                            new File(fileListChooser.getSelectedFile().getAbsolutePath().indexOf(".") < 0
                                    ? fileListChooser.getSelectedFile().getAbsolutePath() + "." + fileExtn
                                    : fileListChooser.getSelectedFile().getAbsolutePath()).getName())) {
                        String sMsg = Language.getString("REPLACE_FILE_MSG");
                        int result = JOptionPane.showConfirmDialog(com.fenmetor.pro.ui.UIContext.getFrame(), sMsg, Language.getString("WARNING"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (result != JOptionPane.YES_OPTION) {
                            replaceExisitingfiles = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(getClass(), ex.getMessage(), ex);
            }
        }
        File selectedExportFile;
        // Writes only after approval, with a selected file and no declined replacement.
        if (returnValue == JFileChooser.APPROVE_OPTION && (selectedExportFile = fileListChooser.getSelectedFile()) != null && replaceExisitingfiles) {
            writeGraphTableCsv(selectedExportFile.getAbsolutePath());

            try {
                String path = selectedExportFile.getAbsolutePath();
                if (path.indexOf(".") < 0) {
                    path = path + ".csv";
                }
                Desktop.getDesktop().open(new File(path));
            } catch (final IOException e) {
                DFNLogger.error(this.getClass(), e.getMessage(), e);
            }
        }
    }

    /**
     * Same replace check and suffix rule as the graph table export, but for the external table and
     * without opening the file afterwards.
     */
    final void exportExternalTableCsv() {
        JFileChooser fileListChooser = new JFileChooser();
        String fileExtn = "csv";
        fileListChooser.setFileFilter(new FileNameExtensionFilter(Language.getString("CSV_FORMAT"), fileExtn));
        fileListChooser.setAcceptAllFileFilterUsed(false);
        boolean replaceExisitingfiles = true;
        int returnValue = fileListChooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            try {
                File currentFolder = fileListChooser.getCurrentDirectory();
                File[] files = currentFolder.listFiles();
                for (final File file : files) {
                    if (file.getName().equalsIgnoreCase(
                            new File(fileListChooser.getSelectedFile().getAbsolutePath().indexOf(".") < 0
                                    ? fileListChooser.getSelectedFile().getAbsolutePath() + "." + fileExtn
                                    : fileListChooser.getSelectedFile().getAbsolutePath()).getName())) {
                        String sMsg = Language.getString("REPLACE_FILE_MSG");
                        int result = JOptionPane.showConfirmDialog(com.fenmetor.pro.ui.UIContext.getFrame(), sMsg, Language.getString("WARNING"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (result != JOptionPane.YES_OPTION) {
                            replaceExisitingfiles = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(getClass(), ex.getMessage(), ex);
            }
        }
        File selectedExportFile;
        if (returnValue == JFileChooser.APPROVE_OPTION && (selectedExportFile = fileListChooser.getSelectedFile()) != null && replaceExisitingfiles) {
            writeExternalTableCsv(selectedExportFile.getAbsolutePath());
        }
    }

    /**
     * Writes the header from column identifiers joined with ", ", then one line per row joined
     * with ",". Column 0 is written as its rendered label text. Columns 6 and 8 use pattern #0.00
     * and column 7 uses #0.000. Column 6 becomes the localised "NA" when its value is 0 or below.
     * Other values, including null, are appended as their string form.
     */
    private void writeExternalTableCsv(String path) {
        try {
            if (path.indexOf(".") < 0) {
                path = path + ".csv";
            }
            FileOutputStream fos = new FileOutputStream(path);
            externalTable.getTableHeader();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < externalTable.getColumnModel().getColumnCount(); i++) {
                sb.append(externalTable.getColumnModel().getColumn(i).getIdentifier());
                if (i != externalTable.getColumnCount() - 1) {
                    sb.append(", ");
                } else {
                    sb.append("\n");
                }
            }
            fos.write(sb.toString().getBytes());
            sb = null;
            DfnDecimalFormat format = null;
            for (int i = 0; i < externalTable.getRowCount(); i++) {
                sb = new StringBuffer();
                for (int j = 0; j < externalTable.getColumnCount(); j++) {
                    if (j == 0) {
                        TableCellRenderer cellRenderer = externalTable.getCellRenderer(i, j);
                        Object value = externalTable.getModel().getValueAt(i, j);
                        // The renderer is called with the row and column indexes, so the date or
                        // label text matches what the table shows; the cast assumes a JLabel
                        // component.
                        sb.append(((JLabel) cellRenderer.getTableCellRendererComponent(externalTable, value, false, false, i, j)).getText());
                        value = null;
                        cellRenderer = null;
                    } else {
                        format = new DfnDecimalFormat("#0.00");
                        DfnDecimalFormat digitFormat = new DfnDecimalFormat("#0.000");
                        Object value = externalTable.getValueAt(i, j);
                        if (value != null) {
                            switch (j) {
                                case 6:
                                    double oi = Double.parseDouble(String.valueOf(value));
                                    if (oi <= 0) {
                                        value = Language.getString("NA");
                                    } else {
                                        value = format.format(oi);
                                    }
                                    break;

                                case 7:
                                    value = digitFormat.format(Double.parseDouble(String.valueOf(value)));
                                    break;

                                case 8:
                                    value = format.format(Double.parseDouble(String.valueOf(value)));
                                    break;
                            }
                        }
                        sb.append(value);
                    }
                    if (j != externalTable.getColumnCount() - 1) {
                        sb.append(",");
                    } else {
                        sb.append("\n");
                    }


                }
                fos.write(sb.toString().getBytes());
                sb = null;
            }
            fos.close();
        } catch (Exception ex) {
            DFNLogger.error(getClass(), ex.getMessage(), ex);
        }
    }

    /**
     * Same layout as the external export, but header text comes from header values and row count
     * and cell values from graphTableModel. The renderer for column 0 is still taken from
     * graphTable.
     */
    private void writeGraphTableCsv(String path) {
        try {
            if (path.indexOf(".") < 0) {
                path = path + ".csv";
            }
            FileOutputStream fos = new FileOutputStream(path);
            graphTable.getTableHeader();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < graphTable.getColumnModel().getColumnCount(); i++) {
                sb.append(graphTable.getColumnModel().getColumn(i).getHeaderValue());
                if (i != graphTable.getColumnCount() - 1) {
                    sb.append(", ");
                } else {
                    sb.append("\n");
                }
            }
            fos.write(sb.toString().getBytes());
            sb = null;
            DfnDecimalFormat format = null;
            for (int i = 0; i < graphTableModel.getRowCount(); i++) {
                sb = new StringBuffer();
                for (int j = 0; j < graphTable.getColumnCount(); j++) {
                    if (j == 0) {
                        TableCellRenderer cellRenderer = graphTable.getCellRenderer(i, j);
                        Object value = graphTableModel.getValueAt(i, j);
                        sb.append(((JLabel) cellRenderer.getTableCellRendererComponent(graphTable, value, false, false, i, j)).getText());
                        value = null;
                        cellRenderer = null;
                    } else {
                        format = new DfnDecimalFormat("#0.00");
                        DfnDecimalFormat digitFormat = new DfnDecimalFormat("#0.000");
                        Object value = graphTableModel.getValueAt(i, j);
                        if (value != null) {
                            switch (j) {
                                case 6:
                                    double oi = Double.parseDouble(String.valueOf(value));
                                    if (oi <= 0) {
                                        value = Language.getString("NA");
                                    } else {
                                        value = format.format(oi);
                                    }
                                    break;

                                case 7:
                                    value = digitFormat.format(Double.parseDouble(String.valueOf(value)));
                                    break;

                                case 8:
                                    value = format.format(Double.parseDouble(String.valueOf(value)));
                                    break;
                            }
                        }
                        sb.append(value);
                    }
                    if (j != graphTable.getColumnCount() - 1) {
                        sb.append(",");
                    } else {
                        sb.append("\n");
                    }


                }
                fos.write(sb.toString().getBytes());
                sb = null;
            }
            fos.close();
        } catch (Exception ex) {
            DFNLogger.error(getClass(), ex.getMessage(), ex);
        }
    }

    @Override
    public void fireDataReceived() {
        ChartDataLoader.getSharedInstance().accelerate();
    }

    @Override
    public JComponent getPreviewComponent() {
        return previewPanel;
    }

    @Override
    public void addPreviewComponentBack(final Component main) {
        CellConstraints cc = new CellConstraints();
        cardHolderPanel.add(previewPanel, cc.xy(1, 2));

    }

    public StockGraph getGraph() {
        return graph;
    }

    public DataModeTable getGraphDataTable() {
        return graphTable;
    }

    public boolean isRealTimeUpdated() {
        return realTimeUpdated;
    }

    public void setRealTimeUpdated(boolean realTimeUpdated) {
        this.realTimeUpdated = realTimeUpdated;
    }

    public void resetVerticalZoom() {
        graph.resetVerticalZoom();
        graph.reDrawAll();
    }

    public void resetHorizontalZoom() {
        // 100 and 0 are the full-range zoom and start position the slider was created with; both
        // the slider and graph are set so they agree.
        getzSlider().setZoomAndPos(100, 0);
        graph.setZoomAndPos(100, 0);
        graph.reDrawAll();
    }

    /**
     * Resets both axes and then switches every zoom tool off, so no tool stays armed with its
     * cursor.
     */
    public void performZoomReset() {
        resetVerticalZoom();
        resetHorizontalZoom();
        getzSlider().setZoom();
        graph.setZoomInEnabled(false);
        graph.setBoxZoomEnabled(false);
        graph.setZoomOutEnabled(false);
        graph.setDragZoomEnabled(false);
        graph.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * The four zoom tools exclude each other. A click arms box zoom if it is off, or disarms it
     * and restores the cursor if it is on. The other three tools are always switched off.
     */
    public void performBoxZoom() {
        try {
            if (!graph.isBoxZoomEnabled()) {
                graph.toggleZoomingMode(ZoomMode.BoxZoom);
                graph.boxZoomEnabledClick();
            } else {
                graph.setCursor(Cursor.getDefaultCursor());
                graph.setBoxZoomEnabled(false);
            }
            graph.setDragZoomEnabled(false);
            graph.setZoomInEnabled(false);
            graph.setZoomOutEnabled(false);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Same toggle as box zoom, but for drag zoom; box, in and out zoom are switched off.
     */
    public void performDragZoom() {
        try {
            if (!graph.isZoomDragEnabled()) {
                graph.toggleZoomingMode(ZoomMode.DragZoom);
                graph.dragZoomEnabledClicked();
            } else {
                graph.setCursor(Cursor.getDefaultCursor());
                graph.setDragZoomEnabled(false);
            }
            graph.setBoxZoomEnabled(false);
            graph.setZoomInEnabled(false);
            graph.setZoomOutEnabled(false);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Same toggle for zoom in; zoom out, drag and box zoom are switched off.
     */
    public void performZoomIn() {
        try {
            if (!graph.isZoomInEnabled()) {
                graph.toggleZoomingMode(ZoomMode.ZoomIn);
                graph.zoomInEnabledClick();
            } else {
                graph.setCursor(Cursor.getDefaultCursor());
                graph.setZoomInEnabled(false);
            }
            graph.setZoomOutEnabled(false);
            graph.setDragZoomEnabled(false);
            graph.setBoxZoomEnabled(false);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Same toggle for zoom out; zoom in, drag and box zoom are switched off.
     */
    public void performZoomOut() {
        try {
            if (!graph.isZoomOutEnabled()) {
                graph.toggleZoomingMode(ZoomMode.ZoomOut);
                graph.zoomOutEnabled();
            } else {
                graph.setCursor(Cursor.getDefaultCursor());
                graph.setZoomOutEnabled(false);
            }
            graph.setZoomInEnabled(false);
            graph.setDragZoomEnabled(false);
            graph.setBoxZoomEnabled(false);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    public StaticOHLCStore getStaticOHLCStore() {
        return staticOHLCStore;
    }

    public void setStaticOHLCStore(StaticOHLCStore staticOHLCStore) {
        this.staticOHLCStore = staticOHLCStore;
    }

    /**
     * @return the externalSource
     */
    public StaticOHLCStore getExternalSource() {
        return externalSource;
    }

    /**
     * @param externalSource the externalSource to set
     */
    public void setExternalSource(StaticOHLCStore externalSource) {
        this.externalSource = externalSource;
    }

    public boolean isAttachDetachAllowed() {
        return attachDetachAllowed;
    }

    public void setAttachDetachAllowed(boolean attachEnabled) {
        this.attachDetachAllowed = attachEnabled;
    }

    public boolean isAttachEnabled() {
        return attachEnabled;
    }

    public void setAttachEnabled(boolean dettachEnabled) {
        this.attachEnabled = dettachEnabled;
    }

    public boolean isAttachedInProChart() {
        return attachedInProChart;
    }

    public void setAttachedInProChart(boolean attachedToProChart) {
        this.attachedInProChart = attachedToProChart;
    }

    /**
     * The chosen filter decides the format, checked in this order: static chart JSON (.cht), then
     * an image when the typed name ends with an image extension, then layout (.mcl). Any other
     * case is a template (.mct), also saved through LayoutFactory.saveGraph. Cancelling writes
     * nothing. Errors are logged.
     */
    public void saveClicked(boolean onClose) {
        JFileChooser fc = new JFileChooser();
        final FileNameExtensionFilter filter = new FileNameExtensionFilter("Chart Layout", "mcl");
        final FileNameExtensionFilter filterTemplate = new FileNameExtensionFilter("Chart Template", "mct");
        final FileNameExtensionFilter filterStatic = new FileNameExtensionFilter("Static Chart Files", "cht");
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(filter);
        fc.addChoosableFileFilter(filterTemplate);
        fc.addChoosableFileFilter(filterStatic);

        int returnVal = fc.showSaveDialog(this);

        File file = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
        }

        if (file == null) {
            return;
        }
        try {
            if (fc.getFileFilter() == filterStatic) {
                File staticFile = addExtension(file, ".cht");
                ChartLayoutData layoutData = LayoutFactory.getStaticChartStatusString(this);
                PrintWriter saveStaticChart = new PrintWriter(staticFile);
                saveStaticChart.write(new Gson().toJson(layoutData));
                saveStaticChart.flush();
                saveStaticChart.close();
            } else if (isValidImageExtension(file.getName())) {
                chartImagePath = file.getAbsolutePath();
                saveAsImage(chartImagePath);
            } else if (fc.getFileFilter() == filter) {
                File fileChart = addExtension(file, ".mcl");
                ChartLayoutData layoutData = LayoutFactory.saveGraph(this);
                PrintWriter saveChart = new PrintWriter(fileChart);
                saveChart.write(new Gson().toJson(layoutData));
                saveChart.flush();
                saveChart.close();
            } else {
                File fileTemplate = addExtension(file, ".mct");
                ChartLayoutData layoutData = LayoutFactory.saveGraph(this);
                PrintWriter saveTemplate = new PrintWriter(fileTemplate);
                saveTemplate.write(new Gson().toJson(layoutData));
                saveTemplate.flush();
                saveTemplate.close();
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }

    /**
     * Case-sensitive suffix match against the image extensions in ChartConstants.
     */
    public boolean isValidImageExtension(String fileName) {
        for (int i = 0; i < ChartConstants.IMAGE_EXTENSIONS.length; i++) {
            if (fileName.endsWith(ChartConstants.IMAGE_EXTENSIONS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the chart into a 1024x768 RGB image and overlays the language footer at 30% opacity.
     * It then writes a JPEG at quality 1.0. Nothing is written when the footer file is missing.
     * The footer sits 50 px from the right and 60 px from the bottom, so a 200x40 footer is drawn
     * at (774, 668).
     */
    public void saveAsImage(String path) {
        try {
            int width = 1024;
            int height = 768;
            String path2 = "images/common/print_footer_" + Language.getLanguageTag() + ".gif";
            File footerFile = new File(path2);
            if (!footerFile.exists())
                return;
            BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics g = bufferedImage.getGraphics();
            g.setColor(Theme.getColor("BACKGROUND_COLOR"));
            g.fillRect(0, 0, width, height);
            getGraph().paintChartOnGraphics(g, width, height, ChartDrawMode.PAINT);

            BufferedImage waterMarkImage = ImageIO.read(footerFile);
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            g.drawImage(waterMarkImage, width - waterMarkImage.getWidth() - 50, height - waterMarkImage.getHeight() - 60, null);


            OutputStream out = new FileOutputStream(path);
            ImageWriter encoder = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam params = encoder.getDefaultWriteParam();

            params.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            params.setCompressionQuality(1f);
            encoder.setOutput(ImageIO.createImageOutputStream(out));
            encoder.write(null, new IIOImage(bufferedImage, null, null), params);
            out.close();
            bufferedImage = null;
            out = null;
            encoder = null;
            params = null;
        } catch (IOException e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    /**
     * Returns the file unchanged when its name already ends with ext (case-sensitive). Otherwise
     * it creates name+ext if absent, deletes the file at the original path and returns the new
     * one. For example "layout" with ".mcl" becomes "layout.mcl". On error, the original file is
     * returned.
     */
    public File addExtension(File file, String ext) {
        try {
            if (file.getName().endsWith(ext)) {
                return file;
            }
            File newFile = new File(file.getAbsolutePath() + ext);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            file.delete();
            return newFile;
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
            return file;
        }
    }

    public String getKey() {
        return symbolKey2;
    }

    @Override
    public void loadParams(Object params) {
        if (params instanceof Period)
            setPeriod((Period) params);
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            if (arg instanceof ExchangeDate) {
                String exchange = ((ExchangeDate) arg).getExchange();
                if (!SharedMethods.isNullOrEmptyString(this.getKey()) && exchange.equals(SharedMethods.getExchangeFromKey(this.getKey()))) {
                    OHLCStore.getInstance().addUpdateIntradayRequest(this.getKey());
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(GraphFrame.class, "Error--", ex);
        }
    }

    /**
     * Derived from the current base key.
     */
    public String getExchange() {
        return SharedMethods.getExchangeFromKey(symbolKey2);
    }

    @Override
    public void reloadPluginContent() {
        if (graph != null) {
            graph.GDMgr.resetGraphStore(graph);
            graph.reDrawAll();
        }
    }


}
