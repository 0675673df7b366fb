/*
 * Shows market depth by price for one symbol: a bid table and an ask table, each with a totals
 * strip beneath it, plus a bid chart and an ask chart inside a collapsible pane above the tables.
 * setStatus is the real entry point. It restores or defaults the saved state, builds the panels
 * and tables, renders the toolbar, wires the buttons, and then applies a symbol. changeSymbolKey
 * drops the old depth subscription, parses the new symbol key into the symbol, exchange and
 * contributor fields, checks entitlement, subscribes, and points every table, totals panel and
 * chart at the data store's lists. getStatus writes fonts, column widths, table settings, collapse
 * state and frame size back out as Gson JSON.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.dfntable.AskCommonTableSettings;
import com.fenmetor.pro.ui.dfntable.BidCommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.swixml.SwingEngine;

/**
 * Acts as a plugin window and also as a listener for symbol search, pane collapse, symbol linking,
 * theme changes and application events. Among those events it subscribes only to EXCHANGE_ADDED,
 * and its handler for that is empty.
 */
public class DepthByPriceWindow extends AbstractPlugin implements SymbolSearchEventListener, CollapsiblePaneListener, Linkable, Themeable, DfnEventListener {

    /**
     * Side selectors passed to the data store's get call and to each table model's setTableID, so
     * one store serves both sides.
     */
    public final static int TYPE_BID = 0;
    public final static int TYPE_ASK = 1;

    private static String UI_MODEL_FORM = "xml/markrtDepthXML/DepthByPriceWindow.xml";
    /**
     * Classpath resource that setStatus resolves through the class loader and renders with
     * SwingEngine to build the toolbar.
     */
    private static String ICON_UI = "xml/markrtDepthXML/Icon.xml";

    private static String bidTablePath = "xml/markrtDepthXML/bidTable.json";
    private static String askTablePath = "xml/markrtDepthXML/askTable.json";

    /**
     * Created anew in every setStatus call, with this window as its client object.
     */
    private SwingEngine swingEngine;

    /**
     * Hard-coded fallback size returned by getComponentWidth/Height, used when no saved or
     * workspace size greater than zero exists.
     */
    private int defaultWidth = 540;
    private int defaultHeight = 335;

    /**
     * Column layout and font strings for the bid table. setStatus fills it from saved JSON, the
     * cached workspace state, or the FileSystemManager default, in that order. It must be non-null
     * before setupTables runs, and saveColumnWidths writes into it.
     */
    private DfnTableObject bidTableObject; // contains table settings
    private DfnTableObject askTableObject;

    /**
     * Package-private, so classes in the same package can reach the tables directly.
     */
    DfnTable bidTable;
    DfnTable askTable;

    private JPanel bidTablePanel;
    private JPanel askTablePanel;
    private JPanel depthPanels;
    /**
     * Grid holding both table panels. It sits in the main panel in every layout, and the pane
     * listeners re-add it whenever the layout is rebuilt.
     */
    JPanel tablePanels;
    private JPanel bidDepthPanel;
    private JPanel askDepthPanel;
    private JPanel iconPanel;

    /**
     * None of these toolbar fields is assigned anywhere else in this class. The only way they are
     * filled is the SwingEngine render in setStatus, which uses this window as the client.
     */
    private PreviewButton previewButton;
    private JButton emailButton;
    private JButton printButton;
    private JButton columnResizeButton;
    private JButton fontSettingsButton;

    /**
     * Set to true only when setStatus parses a real JSON state. After that, changeSymbolKey skips
     * the "function not supported" dialog, so restoring a workspace with an unentitled symbol does
     * not pop up a message.
     */
    private boolean stateRestored = false;

    /**
     * Holds the two depth charts. Its collapsed flag is saved in getStatus and restored in
     * setStatus.
     */
    private CollapsiblePane collapsiblePane;
    private JPanel mainPanel;

    private DepthTotalPanel bidDepthList;
    private DepthTotalPanel askDepthList;

    private DepthByPriceChart bidPriceView;
    private DepthByPriceChart askPriceView;

    /**
     * Current subscription identity, null until the first changeSymbolKey. unsubscribeDepthRequest
     * and getStatus act only when all three are set. The data list getters need only symbol and
     * exchange.
     */
    private String symbol = null;
    private String exchange = null;
    private String contributor = null;

    boolean activeOnRoot = true;

    /**
     * Cached workspace default state, loaded lazily by setStatus or by
     * getDefaultComponentWidth/Height. Once it is non-null, all three reuse it instead of
     * reparsing the workspace JSON.
     */
    private WindowState savedState;

    /**
     * True only when setStatus receives the literal status "embedded". It only suppresses the
     * unsupported-symbol dialog. The layout choice instead follows the inherited
     * isEmbeddedPlugin().
     */
    private boolean embedded = false;
    private BidCommonTableSettings bidTableSettings;
    private AskCommonTableSettings askTableSettings;
    /**
     * When set, setBackToDefault is forwarded to this plugin instead of the superclass.
     */
    private AbstractPlugin parentPlugin;
    /**
     * Records a symbol key that arrived before a parent container existed, so setParentContainer
     * can still set the title later.
     */
    private String savedSymbolKey;

    /**
     * Builds nothing. All UI construction waits for setStatus, so no table or panel field is
     * usable before that call.
     */
    public DepthByPriceWindow() {

    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/market_depth_by_price.png");
    }

    @Override
    public void init() {
    }

    @Override
    public int getComponentWidth() {
        return defaultWidth;
    }

    @Override
    public int getComponentHeight() {
        return defaultHeight;
    }

    /**
     * The copy gets this window's plugin and config beans, then its own plugin ID. Like any
     * instance, it stays an empty shell until setStatus is called on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String symbolKey) {
        DepthByPriceWindow cpyStock = new DepthByPriceWindow();
        cpyStock.setBeans(this.getPluginBean(), this.getConfigBean());
        cpyStock.getPluginBean().setPluginID(pluginID);
        return cpyStock;
    }

    /**
     * Builds the panel skeleton first, because setupTables adds tables into
     * bidTablePanel/askTablePanel and charts into the depth panels. Then it registers for theme
     * changes. Any exception is only logged, so setStatus carries on even if the tables were not
     * built.
     */
    private final void initialize(String fileName) {
        try {
            this.isSymbolSupported();
            this.setupTables();
            Theme.getSharedInstance().registerComponent(this);
        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "Error in create Frame", e);
        }
    }

    /**
     * Creates the collapsible pane and two 50/50 grids, one for the charts and one for the tables.
     * For an embedded plugin the main panel holds only the tables, so the charts are never shown.
     * Otherwise row one is a fixed 150px pane and row two takes the tables. The pane listeners
     * below rebuild this same form on expand and collapse.
     */
    private final void isSymbolSupported() {
        collapsiblePane = new TooltipCollapsiblePane(this);
        collapsiblePane.setFocusable(false);
        collapsiblePane.setCollapseOnTitleClick(false);
        collapsiblePane.addCollapsiblePaneListener(this);

        depthPanels = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}));
        bidDepthPanel = new JPanel();
        askDepthPanel = new JPanel();
        this.depthPanels.add(bidDepthPanel);
        this.depthPanels.add(askDepthPanel);

        tablePanels = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}));
        bidTablePanel = new JPanel();
        askTablePanel = new JPanel();
        this.tablePanels.add(bidTablePanel);
        this.tablePanels.add(askTablePanel);


        // The depth grid is added here and set again as the content pane at the end of
        // setupTables.
        this.collapsiblePane.add(depthPanels);

        if (isEmbeddedPlugin()) {
            mainPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));
            this.mainPanel.add(tablePanels, CC.xy(1, 1));
        } else {
            mainPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:150px,fill:pref:grow"));
            this.mainPanel.add(collapsiblePane, CC.xy(1, 1));
            this.mainPanel.add(tablePanels, CC.xy(1, 2));
        }

        this.add(mainPanel);
    }


    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        super.changeSymbol(symbolSearchObject);
        this.fireSymbolChanged(symbolSearchObject);
    }

    @Override
    public JComponent getPreviewComponent() {
        return this.mainPanel;
    }

    /**
     * Needs the table objects and table settings that setStatus prepares. Each table starts on an
     * empty list, and changeSymbolKey swaps in the store's lists later. Each table, totals panel
     * and chart is registered on the 300 ms update thread.
     */
    private final void setupTables() {

        this.bidTable = new DfnTable(bidTableObject, new ArrayList(), false);
        this.bidTable.setParentPlugin(this);

        this.bidTable.setShowTableMenuToolBar(true);

        // Each table gets a DDE source tagged with its side label.
        this.bidTable.setDDELinkInterface(new MarketDepthDdeSource(this.bidTable, "BID"));
        // With auto-resize off, the saved column widths and resizeColumns decide the widths. The
        // table scrolls horizontally instead of squeezing columns.
        this.bidTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.bidTable.setTableViewColor(Theme.getColor("MDBP_BID_TABLE_BG"));

        this.askTable = new DfnTable(askTableObject, new ArrayList(), false);
        this.askTable.setParentPlugin(this);
        this.askTable.setShowTableMenuToolBar(true);

        this.askTable.setDDELinkInterface(new MarketDepthDdeSource(this.askTable, "ASK"));
        this.askTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.askTable.setTableViewColor(Theme.getColor("MDBP_OFFER_TABLE_BG"));

        // Mouse handling for each table is delegated to companion listener classes that are handed
        // this window.
        askTable.getTable().addMouseListener(new DepthByPriceWindowClosure(this));

        bidTable.getTable().addMouseListener(new DepthByPriceWindowClosure2(this));

        this.bidTable.setAdjustRows(false);
        this.bidTable.setAdjustFonts(false);
        this.bidTable.setInitialTableWidthHeights(200, 200);

        this.askTable.setAdjustRows(false);
        this.askTable.setAdjustFonts(false);
        this.askTable.setInitialTableWidthHeights(200, 200);

        // The table takes all the height except a fixed 25px bottom row, where the totals panel is
        // added further down.
        bidTablePanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "25"}));
        bidTablePanel.add(bidTable);

        askTablePanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "25"}));
        askTablePanel.add(askTable);

        bidDepthPanel.setLayout(new BorderLayout());
        // The receiver is evaluated before the argument, so the panel returned by createBidPanel
        // is nested inside the original bidDepthPanel. After this line, though, the field refers
        // to the new inner panel.
        bidDepthPanel.add(createBidPanel(), BorderLayout.CENTER);

        askDepthPanel.setLayout(new BorderLayout());
        askDepthPanel.add(createAskPanel(), BorderLayout.CENTER);
        ((CustomizableSmartTable) this.bidTable.getTable()).setTableSettings(this.bidTableSettings);
        ((CustomizableSmartTable) this.askTable.getTable()).setTableSettings(this.askTableSettings);

        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bidTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, askTable);

        // At this point the symbol is normally still null, so these panels receive empty lists
        // until changeSymbolKey gives them the store's lists.
        bidDepthList = new DepthTotalPanel(getBidDataList(), DepthTotalPanel.TYPE_BID);
        askDepthList = new DepthTotalPanel(getAskDataList(), DepthTotalPanel.TYPE_ASK);

        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bidDepthList);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, askDepthList);

        bidTablePanel.add(bidDepthList);
        askTablePanel.add(askDepthList);

        collapsiblePane.setContentPane(depthPanels);

    }

    /**
     * Registers this window in the "unlink" group and records that group, so it starts out not
     * following any linked symbol changes.
     */
    public void addToLinkStore() {
        LinkStore.getSharedInstance().add("unlink", this);
        super.linkGroup = "unlink";
    }

    /**
     * Stops theme callbacks and cancels the depth subscription while the symbol fields are still
     * set, before leaving the link store and letting the superclass close.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        unsubscribeDepthRequest();
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }

    /**
     * Cancels the current subscription only when all three identity fields are set and the
     * exchange allows window type 3. Any exception is swallowed, so a failed unsubscribe never
     * blocks closing or a symbol switch.
     */
    final void unsubscribeDepthRequest() {
        try {
            if (symbol != null && exchange != null && contributor != null && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                RealTimePriceDataContext.removeMDepthByPriceRequest(symbol, exchange, contributor);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The key picks the side, and any other key is ignored. The three fonts are stored as strings
     * for header, body and numeric cells. getStatus later copies them into the table objects for
     * saving.
     */
    @Override
    public void fireTableFontChanged(Font font, Font font1, Font font2, String key) {
        if ("tableBid".equals(key)) {
            this.bidTableSettings.setTableHeaderFontStr(FontChooser.fontToString(font));
            this.bidTableSettings.setTableBodyFontStr(FontChooser.fontToString(font1));
            this.bidTableSettings.setTableNumericFontStr(FontChooser.fontToString(font2));
        } else if ("tableAsk".equals(key)) {
            this.askTableSettings.setTableHeaderFontStr(FontChooser.fontToString(font));
            this.askTableSettings.setTableBodyFontStr(FontChooser.fontToString(font1));
            this.askTableSettings.setTableNumericFontStr(FontChooser.fontToString(font2));
        }
    }

    /**
     * The symbol key and link group are written only for SAVE_STATE and only when a full symbol is
     * set. Every call still records fonts, collapse state, column layout, table settings and,
     * inside a DesktopFrame, the frame size. It returns the JSON together with the component ID.
     */
    @Override
    public Object[] getStatus(StatusInvokeType statusType) {
        WindowState windowState = new WindowState();
        if (statusType.equals(StatusInvokeType.SAVE_STATE)) {
            if (symbol != null && exchange != null && contributor != null) {
                windowState.setKey(SharedMethods.getSymbolKey(this.symbol, this.exchange, this.contributor));
                windowState.setLinkGroup(super.linkGroup);
            }
        }
        try {
            askTableObject.setBodyFontStr(this.askTableSettings.getTableBodyFontStr());
            askTableObject.setHeaderFontStr(this.askTableSettings.getTableHeaderFontStr());
            askTableObject.setNumericFontStr(this.askTableSettings.getTableNumericFontStr());

            this.bidTableObject.setBodyFontStr(this.bidTableSettings.getTableBodyFontStr());
            this.bidTableObject.setHeaderFontStr(this.bidTableSettings.getTableHeaderFontStr());
            this.bidTableObject.setNumericFontStr(this.bidTableSettings.getTableNumericFontStr());
        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "Exception in font saving-", e);
        }
        windowState.setCollapsed(this.collapsiblePane.isCollapsed());
        // Writes the live widths and order into the table objects before they are serialized at
        // the return below.
        this.saveColumnWidths();
        windowState.setAskTableObject(askTableObject);
        windowState.setBidTableObject(bidTableObject);
        windowState.setBidTableSettingObjHashMap(this.bidTableSettings.getTableSettingMap());
        windowState.setAskTableSettingObjHashMap(this.askTableSettings.getTableSettingMap());

        // The size is saved only when the window is hosted in a DesktopFrame. Otherwise width and
        // height keep the WindowState defaults.
        if (parentComponentObject instanceof DesktopFrame) {
            windowState.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            windowState.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        return new Object[]{new Gson().toJson(windowState), "ID_MARKET_DEPTH_PRICE"};
    }

    /**
     * Walks view positions and maps each one to its model column, so a moved column keeps its own
     * width. For example, if model column 2 was dragged to view position 0 at 80px, columns[2]
     * gets size 80 and index 0. This relies on getColumns() being indexed by model index.
     */
    public void saveColumnWidths() {
        for (int jTableCnt = 0; jTableCnt < bidTable.getTable().getColumnModel().getColumnCount(); jTableCnt++) {
            TableColumn tableCol = bidTable.getTable().getColumnModel().getColumn(jTableCnt);
            int modelIndex = bidTable.getTable().getColumn(tableCol.getIdentifier()).getModelIndex();
            bidTableObject.getColumns()[modelIndex].setColumnSize(tableCol.getWidth());
            bidTableObject.getColumns()[modelIndex].setColumnIndex(jTableCnt);
        }
        for (int jTableCnt = 0; jTableCnt < askTable.getTable().getColumnModel().getColumnCount(); jTableCnt++) {
            TableColumn tableCol = askTable.getTable().getColumnModel().getColumn(jTableCnt);
            int modelIndex = askTable.getTable().getColumn(tableCol.getIdentifier()).getModelIndex();
            askTableObject.getColumns()[modelIndex].setColumnSize(tableCol.getWidth());
            askTableObject.getColumns()[modelIndex].setColumnIndex(jTableCnt);
        }
    }

    @Override
    public JPanel getToolBar() {
        return iconPanel;
    }


    /**
     * Order matters here. Settings objects come first, then state restore, then the default table
     * objects, then the panels and tables, then the toolbar render, then the buttons, then the
     * symbol, and finally the collapse and grid restore. The buttons are touched only after the
     * render, and the tables only after initialize.
     */
    @Override
    public void setStatus(Object[] status) {
        // New settings objects on each call, created before anything below reads them. A later
        // setStatus therefore starts from defaults before the restore.
        this.bidTableSettings = new BidCommonTableSettings();
        this.askTableSettings = new AskCommonTableSettings();

        Theme.getSharedInstance().registerComponent(this);
        super.setStatus(status);
        String statusString = null;
        WindowState windowState = null;
        try {
            // The first status entry is either the marker "embedded" or a JSON WindowState. An
            // empty value falls through to the cached or workspace defaults.
            statusString = status[0].toString();
            windowState = null;
            if (!SharedMethods.isNullOrEmptyString(statusString)) {
                if (statusString.equalsIgnoreCase("embedded")) {
                    this.setEmbedded(true);
                } else {
                    windowState = new Gson().fromJson(statusString, WindowState.class);
                    stateRestored = true;
                }
            }
            // Precedence: the JSON just parsed, then the cached savedState, then the workspace
            // custom settings for the default component name. The FileSystemManager defaults below
            // cover any table object still null.
            if (windowState != null) {
                bidTableObject = windowState.getBidTableObject();
                askTableObject = windowState.getAskTableObject();
            } else {
                if (savedState != null) {
                    bidTableObject = savedState.getBidTableObject();
                    askTableObject = savedState.getAskTableObject();
                    windowState = savedState;
                } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                    String jsonString = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                    if (!SharedMethods.isNullOrEmptyString(jsonString)) {
                        savedState = new Gson().fromJson(jsonString, WindowState.class);
                        bidTableObject = savedState.getBidTableObject();
                        askTableObject = savedState.getAskTableObject();
                        windowState = savedState;
                    }
                }
            }

            if (windowState != null) {
                DFNLogger.log(DepthByPriceWindow.class, "default width: " + windowState.getWidth() + " default height: " + windowState.getHeight());
            }
        } catch (JsonSyntaxException ex) {
            DFNLogger.error(DepthByPriceWindow.class, "Json passing failed", ex);
        }
        // windowState can still be null here, for instance with no status and no workspace
        // default. The exception is logged and both settings objects keep their fresh defaults.
        try {
            this.bidTableSettings.setTableSettingMap(windowState.getBidTableSettingObjHashMap());
            this.askTableSettings.setTableSettingMap(windowState.getAskTableSettingObjHashMap());
        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "Error-", e);
        }

        if (bidTableObject == null) {
            bidTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DB_PRICE_BID_TABLE");
        }
        if (askTableObject == null) {
            askTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DB_PRICE_ASK_TABLE");
        }
        // The registered tags let the toolbar XML create these component types.
        swingEngine = new SwingEngine(this);
        this.setLayout(new BorderLayout());

        swingEngine.getTaglib().registerTag("SymbolSearchUI", SymbolSearchUI.class);
        swingEngine.getTaglib().registerTag("CollapsiblePane", CollapsiblePane.class);
        swingEngine.getTaglib().registerTag("PreviewButton", PreviewButton.class);

        this.initialize(UI_MODEL_FORM);
        try {
            swingEngine.render(this.getClass().getClassLoader().getResource(ICON_UI));
        } catch (Exception ex) {
            DFNLogger.error(DepthByPriceWindow.class, "Error in create tool bar", ex);
        }

        this.previewButton.setContentAreaFilled(false);
        this.previewButton.setBorderPainted(false);

        this.printButton.setContentAreaFilled(false);
        this.printButton.setBorderPainted(false);
        this.columnResizeButton.setContentAreaFilled(false);
        this.columnResizeButton.setBorderPainted(false);
        this.fontSettingsButton.setContentAreaFilled(false);
        this.fontSettingsButton.setBorderPainted(false);

        printButton.setToolTipText(Language.getString("FIELDLIST_PRINT"));
        previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));
        this.columnResizeButton.setToolTipText(Language.getString("TXT_BUTTON_COLUMN_RESIZE"));
        this.fontSettingsButton.setToolTipText(Language.getString("WATCHLIST_FONT_SETTINGS"));

        this.previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        this.printButton.setIcon(Theme.getImageIcon("common/print.png"));
        this.columnResizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
        this.fontSettingsButton.setIcon(Theme.getImageIcon("common/font_settings.png"));

        this.addButtonListeners();
        this.setDropTarget();

        // An optional SymbolSearchObject in the sixth status entry is applied first. A saved key
        // applied just below replaces it, so the restored symbol wins when both exist.
        if (status.length > 5 && status[5] != null) {
            this.fireSymbolChanged((SymbolSearchObject) status[5]);
        }

        // This needs a non-empty status string. With an empty status, a key held in the workspace
        // default is not applied, while with "embedded" a key from savedState is.
        if (!SharedMethods.isNullOrEmptyString(statusString) && windowState != null && windowState.getKey() != null) {
            this.changeSymbolKey(windowState.getKey());
            this.setSymbolSearchObject(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(windowState.getKey()), SharedMethods.getExchangeFromKey(windowState.getKey()), SharedMethods.getContributorFromKey(windowState.getKey()), true));
            this.bidTable.getModel().setSymbolKey(windowState.getKey());
            this.askTable.getModel().setSymbolKey(windowState.getKey());
        }

        if (windowState != null) {
            try {
                // Collapsing here fires the pane listener, so the 32px layout is rebuilt.
                collapsiblePane.setCollapsed(windowState.isCollapsed());
            } catch (PropertyVetoException ex) {
                DFNLogger.error(DepthByPriceWindow.class, "Collapsed pane error", ex);
            }
        }
        try {

            // Grid settings are applied after the tables exist. A failure is logged and does not
            // stop orientation and event registration below.
            this.bidTableSettings.applyGridToTable(bidTable.getTable());
            this.askTableSettings.applyGridToTable(askTable.getTable());

        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "Error--", e);
        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Three independent try blocks, so a failure in the chart refresh does not skip the table
     * colours, and neither of those skips the settings reload. The null checks cover a theme
     * change arriving before setStatus has built the charts or settings.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            if (this.bidPriceView != null) {
                this.bidPriceView.applyTheme();
            }

            if (this.askPriceView != null) {
                this.askPriceView.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "[applyTheme()]", e);
        }

        try {
            bidTable.setTableViewColor(Theme.getColor("MDBP_BID_TABLE_BG"));
            askTable.setTableViewColor(Theme.getColor("MDBP_OFFER_TABLE_BG"));

            this.bidDepthList.applyTheme();
            this.askDepthList.applyTheme();

            super.themechanged();

        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "Error-", e);
        }
        try {
            if (this.bidTableSettings != null) {
                // Clears the previous colour settings before loading the ones stored for the
                // current theme ID, so colours from the old theme do not carry over.
                this.bidTableSettings.reset();
                this.bidTableSettings.fromJsonObject(this.bidTableSettings.getColorSettingsForTheme(Theme.getID()));
            }
            if (this.askTableSettings != null) {
                this.askTableSettings.reset();
                this.askTableSettings.fromJsonObject(this.askTableSettings.getColorSettingsForTheme(Theme.getID()));
            }
        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "Error-", e);
        }
    }

    @Override
    public boolean isTableCustomizeEnable() {
        return true;
    }

    /**
     * The preview button gets this plugin. Print, column resize and font actions go to companion
     * listener classes that hold this window.
     */
    private final void addButtonListeners() {
        previewButton.setPlugin(this);
        this.printButton.addActionListener(new DepthByPriceWindowClosure3(this));
        this.columnResizeButton.addActionListener(new DepthByPriceWindowClosure4(this));
        this.fontSettingsButton.addActionListener(new DepthByPriceWindowClosure5(this));
    }

    /**
     * Shares the table's current pixel width equally among columns wider than zero, and leaves
     * zero-width (hidden) columns hidden. For example, 610px over 4 visible columns out of 5 gives
     * 152px each, and integer division drops 2px. With no visible column the width is left
     * undivided, but no column qualifies to receive it.
     */
    private final void resizeColumns(DfnTable table) {
        DFNLogger.log(DepthByPriceWindow.class, "col.resize");
        // stockTableHeight starts as the table's width in pixels and becomes the per-column share
        // after the division.
        int stockTableHeight = table.getTable().getWidth();
        int colDisplayCnt = 0;
        for (int colCnt = 0; colCnt < table.getTable().getColumnModel().getColumnCount(); colCnt++) {
            if (table.getTable().getColumnModel().getColumn(colCnt).getWidth() > 0) {
                colDisplayCnt++;
            }
        }
        if (colDisplayCnt > 0) {
            stockTableHeight = stockTableHeight / colDisplayCnt;
        }

        for (int columnCnt = 0; columnCnt < table.getTable().getColumnModel().getColumnCount(); columnCnt++) {
            TableColumn column = table.getTable().getColumnModel().getColumn(columnCnt);
            if (column.getWidth() != 0) {
                column.setPreferredWidth(stockTableHeight);
                column.setWidth(stockTableHeight);
            }
            column = null;
        }
    }

    /**
     * Asks data store 9 for the bid list only when symbol and exchange are set; contributor may be
     * null. Otherwise it returns a new empty list that nothing else holds. Each call queries the
     * store again.
     */
    private final List<DataObject> getBidDataList() {
        List<DataObject> depthBidList = new ArrayList<DataObject>();
        if (this.symbol != null && this.exchange != null) {
            depthBidList = ((MDepthByPriceDataStore) DataStoreContext.get(9)).get(this.exchange, this.contributor, this.symbol, DepthByPriceWindow.TYPE_BID);
        }
        return depthBidList;
    }

    private final List<DataObject> getAskDataList() {
        List<DataObject> depthAskList = new ArrayList<DataObject>();
        if (this.symbol != null && this.exchange != null) {
            depthAskList = ((MDepthByPriceDataStore) DataStoreContext.get(9)).get(this.exchange, this.contributor, this.symbol, DepthByPriceWindow.TYPE_ASK);;
        }
        return depthAskList;
    }

    /**
     * Builds a new 270x150 non-opaque panel around a chart that receives both sides' lists, with 0
     * marking it as the bid chart. The chart is tied to the bid table and registered on the 300 ms
     * update thread.
     */
    private final JPanel createBidPanel() {
        bidDepthPanel = new JPanel();
        bidDepthPanel.setPreferredSize(new Dimension(270, 150));
        bidDepthPanel.setLayout(new BorderLayout());
        JideSwingUtilities.setOpaqueRecursively(bidDepthPanel, false);
        bidPriceView = new DepthByPriceChart(getBidDataList(), getAskDataList(), 0);
        bidPriceView.setTable(bidTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bidPriceView);
        bidDepthPanel.add(bidPriceView, BorderLayout.CENTER);
        return bidDepthPanel;
    }

    private final JPanel createAskPanel() {
        askDepthPanel = new JPanel();
        askDepthPanel.setPreferredSize(new Dimension(270, 150));
        askDepthPanel.setLayout(new BorderLayout());
        JideSwingUtilities.setOpaqueRecursively(askDepthPanel, false);
        // Mode 1 marks this as the ask chart. Its lists are reordered to ask-then-bid when
        // changeSymbolKey calls setDataLists.
        askPriceView = new DepthByPriceChart(getBidDataList(), getAskDataList(), 1);
        askPriceView.setTable(askTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, askPriceView);
        askDepthPanel.add(askPriceView, BorderLayout.CENTER);
        return askDepthPanel;
    }

    /**
     * Builds a key from the search object's symbol, exchange and contributor. changeSymbolKey does
     * the subscription work, and the explicit search object then replaces the one changeSymbolKey
     * derived.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        String symbolKey = SharedMethods.getSymbolKey(symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode());
        this.changeSymbolKey(symbolKey);
        this.setSymbolSearchObject(symbolSearchObject);
        this.bidTable.getModel().setSymbolKey(symbolKey);
        this.askTable.getModel().setSymbolKey(symbolKey);
    }

    // interface methods
    public void paneExpanding(CollapsiblePaneEvent e) {
    }

    /**
     * Rebuilds the two-row form with a 150px chart row. An embedded plugin never places the pane,
     * so it is skipped.
     */
    public void paneExpanded(CollapsiblePaneEvent e) {
        if (!isEmbeddedPlugin()) {
            this.mainPanel.setLayout(new FormLayout("fill:pref:grow", "fill:150px,fill:pref:grow"));
            this.mainPanel.add(collapsiblePane, CC.xy(1, 1));
            this.mainPanel.add(tablePanels, CC.xy(1, 2));
        }
    }

    public void paneCollapsing(CollapsiblePaneEvent e) {
    }

    /**
     * Same form, but the pane row shrinks to 32px, leaving the table row to take the rest.
     */
    public void paneCollapsed(CollapsiblePaneEvent e) {
        if (!isEmbeddedPlugin()) {
            this.mainPanel.setLayout(new FormLayout("fill:pref:grow", "fill:32px,fill:pref:grow"));
            this.mainPanel.add(collapsiblePane, CC.xy(1, 1));
            this.mainPanel.add(tablePanels, CC.xy(1, 2));
        }
    }

    /**
     * Null keys are ignored. The other steps run on every call, even when the key is unchanged.
     * Access needs window type 3 on the exchange, plus the asset class, allowed either by this
     * plugin or by the exchange. When access is allowed it subscribes and binds the store's lists.
     * When it is denied it binds the lists without subscribing and, unless the state was restored
     * or the window is embedded, shows a dialog.
     */
    @Override
    public void changeSymbolKey(String symbolKey) {
        if (symbolKey == null) {
            return;
        }
        if (this.getParentContainer() == null) {
            this.savedSymbolKey = symbolKey;
        }
        // This must run before the fields below are overwritten, because it uses the old symbol,
        // exchange and contributor to cancel the previous subscription.
        unsubscribeDepthRequest();
        try {
            super.changeSymbolKey(symbolKey);
        } catch (Exception e) {
        }
        this.symbol = SharedMethods.getSymbolFromKey(symbolKey);
        this.exchange = SharedMethods.getExchangeFromKey(symbolKey);
        this.contributor = SharedMethods.getContributorFromKey(symbolKey);

        this.bidTable.getModel().setSymbolKey(symbolKey);
        this.askTable.getModel().setSymbolKey(symbolKey);
        SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), true);

        AssetClass assetClass = null;
        try {
            // If the lookup fails, for example on a search object with no instrument type, an
            // empty AssetClass is used so the entitlement checks below still get an ID.
            assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolSearchObject.getInsType());
        } catch (Exception e) {
            assetClass = new AssetClass();
        }

        DFNLogger.log(DepthByPriceWindow.class, "..isExchangeWindowTypeAvailable--" + ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)
                + "...isAssertClassAvailable ..." + this.isAssertClassAvailable(assetClass.getAssetClassId())
                + "..............isExchangeAssertClassWindowType............."
                + ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 3));

        if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(this.exchange, 3) && (this.isAssertClassAvailable(assetClass.getAssetClassId()) || ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 3))) {
            // The subscription is sent before the lists are fetched. The store's lists for this
            // symbol are then bound to every view.
            RealTimePriceDataContext.sendMDepthByPriceRequest(this.symbol, this.exchange, this.contributor);
            bidTable.getModel().setDataList(this.getBidDataList());
            askTable.getModel().setDataList(this.getAskDataList());
            bidTable.getModel().setDataStoreName(DataStoreContext.get(9).getName());
            askTable.getModel().setDataStoreName(DataStoreContext.get(9).getName());

            bidTable.getModel().setTableID(DepthByPriceWindow.TYPE_BID);
            askTable.getModel().setTableID(DepthByPriceWindow.TYPE_ASK);

            this.bidDepthList.setDataList(this.getBidDataList());
            this.askDepthList.setDataList(this.getAskDataList());

            this.bidPriceView.setDataLists(getBidDataList(), getAskDataList());
            // Each chart takes its own side's list first, so the ask chart gets ask, then bid.
            this.askPriceView.setDataLists(getAskDataList(), getBidDataList());
            bidTable.getModel().setDecimalCount(symbolSearchObject.getDecimalCount());
            askTable.getModel().setDecimalCount(symbolSearchObject.getDecimalCount());

            DfnDecimalFormat dfnDecimalFormat;

            // Decimal counts 0 to 5 get a format with the same count. Any other value falls back
            // to 2. For example, 6 or -1 both format with 2 decimals.
            switch (symbolSearchObject.getDecimalCount()) {
                case 0:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(0);
                    break;
                case 1:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(1);
                    break;
                case 2:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(2);
                    break;
                case 3:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(3);
                    break;
                case 4:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(4);
                    break;
                case 5:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(5);
                    break;
                default:
                    dfnDecimalFormat = SharedMethods.getDecimalformats(2);
                    break;
            }

            this.bidPriceView.setDecimalFormat(dfnDecimalFormat);
            this.askPriceView.setDecimalFormat(dfnDecimalFormat);
        } else {
            bidTable.getModel().setDataList(this.getBidDataList());
            askTable.getModel().setDataList(this.getAskDataList());
            this.bidPriceView.setDataLists(getBidDataList(), getAskDataList());
            this.askPriceView.setDataLists(getAskDataList(), getBidDataList());
            // Shown only for an interactive switch. A restored workspace or an embedded window
            // stays silent.
            if ((!stateRestored) && !this.isEmbedded()) {
                JOptionPane.showMessageDialog(this, Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", Language.getString("MARKET_DEPTH_PRICE")), Language.getString("MESSAGE") + ":" + Language.getString("MARKET_DEPTH_PRICE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * A linked change to the symbol already shown is ignored, so no unsubscribe and resubscribe
     * takes place.
     */
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchObject) {
        String symbolKey = symbolSearchObject.getSymbolKey();
        if (symbolKey.equals(SharedMethods.getSymbolKey(symbol, exchange, contributor))) {
            return;
        }
        this.changeSymbolKey(symbolKey);
        this.setSymbolSearchObject(symbolSearchObject);
    }

    @Override
    public void setDragDropString(String value, JComponent c) {
        // Dropping the symbol already shown does nothing. Any other key goes through the full
        // changeSymbolKey path.
        if (value.equals(SharedMethods.getSymbolKey(symbol, exchange, contributor))) {
            return;
        }
        this.changeSymbolKey(value);
        this.setSymbolSearchObject(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(value), SharedMethods.getExchangeFromKey(value), SharedMethods.getContributorFromKey(value), true));
    }

    @Override
    public String getLinkGroup() {
        return super.linkGroup;
    }

    @Override
    public void setLinkGroup(String group) {
        // Also pushes the group to the component object, so both sides agree on the group.
        super.linkGroup = group;
        this.getComponentObject().setLinkGroup(super.linkGroup);
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public void eventOccurred(DfnEvent event, Object object) {
    }

    @Override
    public void exitThread() {
    }

    // end interface methods
    @Override
    public void cleanUpData() {
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        // The flag is stored before the companion task starts on its own thread at maximum
        // priority. That task runs asynchronously with this window.
        this.activeOnRoot = activeOnRoot;
        Thread t = new Thread(new DepthByPriceWindowClosure6(this));
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    @Override
    public boolean isSymbolSpecific() {
        return true;
    }

    /**
     * Precedence: the cached savedState width if greater than zero, else the workspace default,
     * which is parsed and cached as a side effect. Otherwise, or on any parse failure, it returns
     * 540. A cached state with width 0 goes straight to 540 without rereading the workspace.
     */
    @Override
    public int getDefaultComponentWidth() {
        if (savedState != null) {
            if (savedState.getWidth() > 0) {
                DFNLogger.log(DepthByPriceWindow.class, "Saved Width: " + savedState.getWidth());
                return savedState.getWidth();
            }
        } else {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                try {
                    String jsonString = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                    if (!SharedMethods.isNullOrEmptyString(jsonString)) {
                        savedState = new Gson().fromJson(jsonString, WindowState.class);
                        if (savedState.getWidth() > 0) {
                            DFNLogger.log(DepthByPriceWindow.class, "Default Width: " + savedState.getWidth());
                            return savedState.getWidth();
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(DepthByPriceWindow.class, "", e);
                    DFNLogger.log(DepthByPriceWindow.class, "Default Width failed. Hardcoded Width: " + this.getComponentWidth());
                    return this.getComponentWidth();
                }
            }
        }
        DFNLogger.log(DepthByPriceWindow.class, "No Default Width found. Hardcoded Width: " + this.getComponentWidth());
        return this.getComponentWidth();
    }

    /**
     * Same precedence as the width, with 335 as the fallback. A state cached here is what
     * setStatus later reuses for the table objects.
     */
    @Override
    public int getDefaultComponentHeight() {
        if (savedState != null) {
            if (savedState.getHeight() > 0) {
                DFNLogger.log(DepthByPriceWindow.class, "Saved height: " + savedState.getHeight());
                return savedState.getHeight();
            }
        } else {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                try {
                    String jsonString = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                    if (!SharedMethods.isNullOrEmptyString(jsonString)) {
                        savedState = new Gson().fromJson(jsonString, WindowState.class);
                        if (savedState.getHeight() > 0) {
                            DFNLogger.log(DepthByPriceWindow.class, "Default height: " + savedState.getHeight());
                            return savedState.getHeight();
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(DepthByPriceWindow.class, "", e);
                    DFNLogger.log(DepthByPriceWindow.class, "Default height failed. Hardcoded height: " + this.getComponentHeight());
                    return this.getComponentHeight();
                }
            }
        }
        DFNLogger.log(DepthByPriceWindow.class, "No Default height found. Hardcoded height: " + this.getComponentHeight());
        return this.getComponentHeight();
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Override
    public boolean isAllSetAsDefaultEnable() {
        return true;
    }

    @Override
    public void setParent(AbstractPlugin parent) {
        this.parentPlugin = parent;
    }

    /**
     * An embedded copy resets through its parent plugin, so the parent's defaults apply instead of
     * this window's.
     */
    @Override
    public boolean setBackToDefault() {
        if (this.parentPlugin != null) {
            return this.parentPlugin.setBackToDefault();
        } else {
            return super.setBackToDefault();
        }
    }

    @Override
    public void setParentContainer(Container parent) {
        // The superclass is updated first, then any key recorded while there was no container
        // becomes the window title.
        super.setParentContainer(parent);
        if (!SharedMethods.isNullOrEmptyString(savedSymbolKey)) {
            this.setSymbolSpecificTitle(savedSymbolKey);
        }
    }

    private final void unusedHook() {
    }

    final void printWindow() {
        // This window is passed as both arguments to PagePrinter.
        new PagePrinter(this, this).print();
    }

    // Lets the separate listener classes resize a table's columns.
    static void resizeTableColumns(DepthByPriceWindow window, DfnTable table) {
        window.resizeColumns(table);
    }
}
