/*
 * Shows time-and-sales trades for the symbols of one exchange watchlist in a table, with a
 * collapsible filter panel and tools for successive trades, printing, fonts and column sizing.
 * Startup runs through setStatus, which parses the saved JSON, builds the Swing tree from three
 * SwixML XML files, then sends the watchlist request or parks it until setActiveOnRoot(true).
 * sendRequest drops the previous bulk subscriptions, groups the new symbols into symbolRequests,
 * subscribes each group and fills the table from MarketTNSStoreManager, filtered under the plugin
 * id when a filter is active. getStatus writes the state back as JSON in the form setStatus reads.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.MarketTNSStoreManager;
import com.fenmetor.pro.datastore.timeNSales.FilterSettings;
import com.fenmetor.pro.datastore.timeNSales.SymbolFilter;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNDateSpinner;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ExpandableHead;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.ColorTags;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.SavedWatchlistDialog;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.WatchlistSelectionDialog;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.WatchlistSelectionListener;
import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.swixml.SwingEngine;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

public class MarketTNSUI extends AbstractPlugin implements ActionListener, KeyListener,
        WatchlistSelectionListener,ChangeListener,Themeable,DfnEventListener,ExpandableHead {
    

    /**
     * renderUI renders these three resources in the order initializeUI passes them: icons, filter
     * panel, then main.
     */
    private static final String UI_MAIN = "xml/markettimensalesxml/MainUI.xml";
    private static final String UI_FILTER_PANEL = "xml/markettimensalesxml/FilterPanelUI.xml";
    private static final String UI_ICONS = "xml/markettimensalesxml/IconUI.xml";

    private JPanel mainPanel;
    private JPanel iconPanel;
    private JPanel topPanel;
    /**
     * Content of filterPane, created in initializeParams so that it exists before renderUI
     * configures the pane and before applyIcons themes it.
     */
    RealtimeFilterPanel filterPanel;
    private JPanel tablePanel;
    private JPanel gradientPanel;

    private JButton fontSettingsButton;
    private PreviewButton previewButton;
    private JButton resizeButton;

    private JButton emailButton;
    private JButton printButton;
    private JButton predefinedWatchlistButton;
    private JButton savedWatchlistButton;
    /**
     * Created in setupExchangeCombo after rendering, not by the XML. loadWatchlistData checks it
     * for null and validates each watchlist's exchange against it.
     */
    DFNExchangeComboBox cmbExchange;
    private JideButton collapsibleButton;
    JCheckBox successiveTradesCheckBox;
    private JLabel successiveTradesIconLabel;
    private JSeparator separator;
    /**
     * Successive-trade choice restored from the saved or default properties. changeFillter puts it
     * back on the checkbox and table whenever no filter is active.
     */
    private boolean successiveTradeEnabled = false;

    private CommonTableSettings tableSettings;
    private CollapsiblePane filterPane;
    private JLabel intervalLabel;
    private JLabel dateLabel;
    private JLabel timeLabel;
    private JLabel periodLabel;
    private DFNComboBox intervalComboBox;
    /**
     * Parsed from the first status element in setStatus. It is set back to null when that JSON
     * fails to parse, so the default properties are used instead.
     */
    private SavedMarketTNSProperties savedProperties;
    /**
     * The watchlist whose symbols are subscribed. setStatus restores it, setupExchangeCombo
     * replaces it with the exchange combo's selection, and sendRequest replaces it on each
     * request.
     */
    private WatchlistDefinition watchlistDefinition;
    TimeNSalesPanel table;
    private boolean loadingFlag;
    /**
     * True for watchlists chosen in the predefined dialog and false for saved ones. It is stored
     * with the state only under SAVE_STATE.
     */
    private boolean predefinedWatchlist = true;
    private boolean activeOnRoot = true;
    /**
     * Live subscriptions grouped as exchange, then instrument key, then instrument type id,
     * mapping to a comma-separated symbol string. clearSymbolRequests removes each group and
     * replaces the map.
     */
    private Hashtable<String,Hashtable<String,Hashtable<Integer,String>>> symbolRequests;
    private DfnTableObject tableObject;
    /**
     * Watchlist kept by setStatus while the plugin is not yet active on root.
     * setActiveOnRoot(true) sends it once and clears it.
     */
    WatchlistDefinition pendingWatchlist = null;

    /**
     * Set once the plugin has first been made active on root. From then on setStatus sends its
     * request at once instead of deferring it.
     */
    boolean rootActivated = false;
    boolean initialRequestSent = false;
    /**
     * True when the last changeFillter found any filter selected. loadWatchlistData then loads the
     * filtered list instead of the raw trades.
     */
    private boolean filterApplied = false;
    /**
     * Filter state restored in setStatus or set by changeFillter. getStatus saves it only when it
     * is non-null.
     */
    private FilterSettings filterCriteria;
    /**
     * Defaults come from the theme keys MTNS_ABOVE_BG and MTNS_BELOW_BG and are overridden by
     * saved RGB values. They are passed to the filter renderers in setStatus.
     */
    protected Color aboveColor;
    protected Color belowColor;
    /**
     * reload calls made before setStatus finishes are stored in pendingStatus and replayed once
     * this is true, because reload needs cmbExchange.
     */
    private boolean statusLoaded = false;
    private Object[] pendingStatus;
    private boolean tableReady;
    private boolean filterReady;
    /**
     * Maps each symbol key to its description from the last loadWatchlistData, with an empty
     * string where no description was found.
     */
    private Hashtable<String, String> symbolDescriptions;
    /**
     * Default state taken from the workspace or from the custom settings component. It is used
     * when no saved properties exist and for the default window size.
     */
    private SavedMarketTNSProperties defaultProperties;
    public MarketTNSUI() {
        DFNLogger.log(MarketTNSUI.class, "Loading Market Time And Sales"); 
    }



    /**
     * Must run before initializeUI, since configureFilterPane and applyIcons use filterPanel. It
     * also starts symbolRequests as an empty map.
     */
    public void initializeParams() {
        filterPanel = new MarketTNSUIClosure(this, this, null);
        symbolRequests = new Hashtable<>();
    }

    /**
     * A failure while rendering or configuring is logged, not rethrown, and mainPanel is then not
     * added.
     */
    public void initializeUI() {
        setLayout(new GridLayout(1, 1));
        try {
            renderUI(new String[] {UI_ICONS, UI_FILTER_PANEL, UI_MAIN});
            add(mainPanel);
        } catch (Exception e) {
            DFNLogger.error(MarketTNSUI.class, "Exception when creating UI", e);
        }
    }

    /**
     * SwingEngine is created with this as its client, and the rendered XML is expected to fill the
     * component fields, because nothing else in this class assigns mainPanel, topPanel,
     * tablePanel, filterPane or the buttons. The custom tags are registered before any render so
     * the XML can name these classes. The configure steps must keep their order:
     * loadTableDefinition sets tableObject before setTable uses it, and setupExchangeCombo adds to
     * the rendered topPanel.
     */
    private final void renderUI(String[] array) throws Exception {
        SwingEngine engine = new SwingEngine(this);
        engine.getTaglib().registerTag("DFNDateComboBox", DFNDateComboBox.class);
        engine.getTaglib().registerTag("DFNDateSpinner", DFNDateSpinner.class);
        engine.getTaglib().registerTag("DFNExchangeComboBox", DFNExchangeComboBox.class);
        engine.getTaglib().registerTag("PreviewButton", PreviewButton.class);
        engine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
        engine.getTaglib().registerTag("CollapsiblePane", CollapsiblePane.class);
        engine.getTaglib().registerTag("JideButton", JideButton.class);
        engine.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
        // Each name is resolved as a classpath resource through this class's loader and rendered
        // in array order.
        for (String fileName : array)
            engine.render(this.getClass().getClassLoader().getResource(fileName));
        configureFilterPane();
        configureButtons();
        isSymbolSupported();
        loadTableDefinition();
        setTable();
        setupExchangeCombo();
        applyIcons();
        GUISettings.applyOrientation(this);
    }


    /**
     * Builds a new TimeNSalesPanel with an empty row list; rows arrive later from
     * loadWatchlistData or changeFillter. With AUTO_RESIZE_OFF, Swing keeps column widths as set
     * instead of fitting them to the viewport, and resizeButton calls resizeColumn to size them.
     * The table is registered for periodic refresh under the THREE_HUNDRED_MILLISECONDS thread
     * type.
     */
    public void setTable() {
        table = new TimeNSalesPanel(tableObject, new ArrayList<>(), this, tableSettings);
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // An exporter failure is logged, and the table is still installed.
        try {
            table.enableExcelExporter(true);
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "Exception in Excel Exporter", e);
        }

        // The table's own filters are off. Filtering in this class goes through
        // MarketTNSStoreManager.getFilteredList.
        table.setFiltersEnabled(false);

        // removeAll lets setTable replace any table already in the panel.
        tablePanel.removeAll();
        tablePanel.setLayout(new GridLayout(1, 1));
        tablePanel.add(table);
        // The table itself is the FontListener, which is also the target openFontDialog gives the
        // font popup.
        setFontListener((FontListener) table.getTable());
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, table);
    }
    
   /**
    * Sets the successive-trades checkbox label and attaches a MarketTNSUIClosure2 action listener.
    */
   private final void isSymbolSupported() {
        successiveTradesCheckBox.setText(Language.getString("MTNS_SUCCESSIVE_TRADES"));
        successiveTradesCheckBox.addActionListener(new MarketTNSUIClosure2(this));
    }
    
    /**
     * The pane starts collapsed, without a title bar, and slides south. toggleFilterPane and
     * ToggleHead open and close it. A veto of the collapse is logged, and the pane keeps its
     * state.
     */
    private final void configureFilterPane() {
        filterPane.setSlidingDirection(SwingConstants.SOUTH);
        filterPane.setShowTitleBar(false);
        try {
            filterPane.setCollapsed(true);
        } catch (PropertyVetoException ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
        filterPane.setContentPane(filterPanel);
        filterPane.addCollapsiblePaneListener(new MarketTNSUIClosure3(this));
    }


    /**
     * Every toolbar button reports to actionPerformed, which dispatches on the event source. The
     * buttons are drawn with no fill or border so that only their icons show. previewButton gets
     * this plugin instead of a listener.
     */
    private final void configureButtons() {
        printButton.setToolTipText(Language.getString("MTNS_PRINT"));
        fontSettingsButton.setToolTipText(Language.getString("MTNS_FONT_SETTINGS"));
        resizeButton.setToolTipText(Language.getString("MTNS_RESIZE"));
        predefinedWatchlistButton.setToolTipText(Language.getString("MTNS_PREDEFINED"));
        savedWatchlistButton.setToolTipText(Language.getString("MTNS_SAVED"));
        collapsibleButton.setToolTipText(Language.getString("MTNS_COLLAPSIBLE"));
        collapsibleButton.setBorder(BorderFactory.createEmptyBorder());

        fontSettingsButton.addActionListener(this);
        printButton.addActionListener(this);
        predefinedWatchlistButton.addActionListener(this);
        savedWatchlistButton.addActionListener(this);
        collapsibleButton.addActionListener(this);
        resizeButton.addActionListener(this);

        previewButton.setPlugin(this);

        printButton.setContentAreaFilled(false);
        printButton.setBorderPainted(false);

        fontSettingsButton.setContentAreaFilled(false);
        fontSettingsButton.setBorderPainted(false);

        resizeButton.setContentAreaFilled(false);
        resizeButton.setBorderPainted(false);

        previewButton.setContentAreaFilled(false);
        previewButton.setBorderPainted(false);

        predefinedWatchlistButton.setContentAreaFilled(false);
        predefinedWatchlistButton.setBorderPainted(false);

        savedWatchlistButton.setContentAreaFilled(false);
        savedWatchlistButton.setBorderPainted(false);
    }


    /**
     * The combo is created here, not in the XML, and placed at column 2, row 2 of topPanel's forms
     * layout. The exchange to select comes from the restored watchlist, or else from the user's
     * selected exchange, and it is applied only when the combo accepts it. Afterwards
     * watchlistDefinition becomes the combo's selected watchlist, so the definition restored in
     * setStatus is replaced before any request is sent.
     */
    private final void setupExchangeCombo() {
        cmbExchange = new DFNExchangeComboBox(this, true, false, true) ;
        topPanel.add(cmbExchange, new CellConstraints().xy(2, 2));
        cmbExchange.setPreferredSize(new Dimension(205, 26));

        cmbExchange.addItemListener(new MarketTNSUIClosure4(this));
        try
        {
            String exchangeName = null;
            if (watchlistDefinition != null) {
                exchangeName = watchlistDefinition.getExchange();
            }
            if (SharedMethods.isNullOrEmptyString(exchangeName)) {
                exchangeName = ProUser.getSharedInstance().getSelectedExchange();
            }
            
            if (exchangeName != null && cmbExchange.validateExchange(exchangeName)) {
                DFNLogger.log(MarketTNSUI.class, " Selected exchange +++++++++++++++++++++ " + exchangeName);

                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeName);
                // The combo item is built as a KeyValue of the exchange's source id and long
                // description.
                KeyValue<String> keyValue = new KeyValue<String>(exchange.getSourceId(), exchange.getLongDescription());
                cmbExchange.setSelectedItem(keyValue);
            }
            watchlistDefinition = cmbExchange.getSelectedWatchList() ;
        } catch (Exception e) {
            DFNLogger.error(MarketTNSUI.class, "", e);
        }
    }

    /**
     * The table definition is taken first from the table JSON in the saved properties, then from
     * the default properties, then from the file-system definition MARKET_TIME_AND_SALES. A
     * definition loaded from JSON is merged with the file-system columns by
     * SharedMethods.mergeTableColumns. Otherwise the file-system object is used as is.
     */
    private final void loadTableDefinition() {
        Gson gson = new Gson();
        DfnTableObject dfnTableObject = FileSystemManager.getSharedInstance().
                getDfnTableObject("MARKET_TIME_AND_SALES");
        if(savedProperties!=null&&!SharedMethods.isNullOrEmptyString(savedProperties.getTable())){
            DFNLogger.debug(MarketTNSUI.class, "............marketns table definition.................."+savedProperties.getTable());
             tableObject = gson.fromJson(savedProperties.getTable(), DfnTableObject.class);
        }else if(defaultProperties!=null&&
                !SharedMethods.isNullOrEmptyString(defaultProperties.getTable())){
            DFNLogger.debug(MarketTNSUI.class, "............marketns table definition.................."+defaultProperties.getTable());
            tableObject = gson.fromJson(defaultProperties.getTable(), DfnTableObject.class); 
        }
      
        if(tableObject==null)
            tableObject = dfnTableObject;
        else{
            tableObject = SharedMethods.mergeTableColumns(tableObject, dfnTableObject) ;
        }
    }

    /**
     * Also called from applyTheme, so every icon and opacity setting here is applied again after a
     * theme change. filterPanel.setTheme restyles the filter content.
     */
    private final void applyIcons() {
        fontSettingsButton.setIcon(Theme.getImageIcon("common/font_settings.png"));
        printButton.setIcon(Theme.getImageIcon("common/print.png"));
        resizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        predefinedWatchlistButton.setIcon(Theme.getImageIcon("common/open_pre_defined.png"));
        savedWatchlistButton.setIcon(Theme.getImageIcon("common/open_pre_created.png"));
        collapsibleButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
        collapsibleButton.setFocusable(false);
        successiveTradesIconLabel.setIcon(Theme.getImageIcon("markettimensales/successive_trades.png"));
        mainPanel.setOpaque(false);
        iconPanel.setOpaque(false);
        topPanel.setOpaque(false);
        filterPanel.setOpaque(false);
        filterPane.setOpaque(false);
        filterPane.setContentAreaFilled(false);
        filterPanel.setTheme();
        successiveTradesCheckBox.setOpaque(false);
    }
    
    /**
     * Dispatches on the source component. Sources other than the six toolbar buttons are ignored.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
            if (actionEvent.getSource().equals(collapsibleButton)) {
                toggleFilterPane(actionEvent);

            } else if (actionEvent.getSource().equals(printButton)) {
                printTable();

            } else if (actionEvent.getSource().equals(resizeButton)) {
                table.resizeColumn();

            } else if (actionEvent.getSource().equals(fontSettingsButton)) {
                openFontDialog();
                
            } else if (actionEvent.getSource().equals(predefinedWatchlistButton)) {

                predefinedWatchListButtonActionPerformed();
            } else if (actionEvent.getSource().equals(savedWatchlistButton)) {
                savedWatchListButtonActionPerformed();
            }
    }

    /**
     * objects[0] is an exchange name. Until setStatus has finished, the arguments are only stored,
     * because cmbExchange does not exist yet, and setStatus replays them. A valid exchange is
     * selected in the combo, and watchlistDefinition then follows the combo's selection. No
     * request is sent here.
     */
    @Override
    public void reload(Object...objects){

        try {
            if(!statusLoaded){
                pendingStatus = objects;
                return;
            }
            pendingStatus = null;
            String exchangeName = (String) objects[0];
            if (cmbExchange.validateExchange(exchangeName)) {
                DFNLogger.log(MarketTNSUI.class, " Selected exchange +++++++++++++++++++++ " + exchangeName);
                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeName);
                KeyValue<String> keyValue = new KeyValue<String>(exchange.getSourceId(), exchange.getLongDescription());
                cmbExchange.setSelectedItem(keyValue);
            }
            watchlistDefinition = cmbExchange.getSelectedWatchList();

        } catch (Exception e) {
            DFNLogger.error(MarketTNSUI.class, "", e);
        }
    }

    /**
     * Marks the next choice as a saved watchlist before opening the dialog. This plugin is passed
     * as the dialog's listener, and watchlistSelected sends the request.
     */
    public void savedWatchListButtonActionPerformed() {
        predefinedWatchlist = false;
        SavedWatchlistDialog dialog = new SavedWatchlistDialog(this);
        dialog.setOwner(this);
        dialog.showPopup(0);

    }

    /**
     * Follows the same path as the saved-watchlist button but marks the choice as predefined.
     */
    public void predefinedWatchListButtonActionPerformed() {
        predefinedWatchlist = true;
        WatchlistSelectionDialog dialog = new WatchlistSelectionDialog(this);

        dialog.setOwner(this);
        dialog.showPopup(0);
    }

    /**
     * Stores the three fonts as strings in tableSettings. getStatus copies them into the table
     * definition before saving it.
     */
    @Override
    public void fireTableFontChanged(Font headerFont, Font bodyFont,Font numericBody) {
        tableSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFont));
        tableSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFont));
        tableSettings.setTableNumericFontStr(FontChooser.fontToString(numericBody));
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
    }

    /**
     * Maps the localized interval label to the table's interval index: per trade is 0, and 1, 5,
     * 15, 30 and 60 minutes are 1 to 5. For example, the text of MTNS_15_MINUTE gives 3. A label
     * that matches none of them falls back to 0.
     */
    private final void setIntervalFromLabel(String selected) {
        if (selected.equals(Language.getString("MTNS_PER_TRADE"))) {
            table.setInterval(0);
        } else if (selected.equals(Language.getString("MTNS_1_MINUTE"))) {
            table.setInterval(1);
        } else if (selected.equals(Language.getString("MTNS_5_MINUTE"))) {
            table.setInterval(2);
        } else if (selected.equals(Language.getString("MTNS_15_MINUTE"))) {
            table.setInterval(3);
        } else if (selected.equals(Language.getString("MTNS_30_MINUTE"))) {
            table.setInterval(4);
        } else if (selected.equals(Language.getString("MTNS_60_MINUTE"))) {
            table.setInterval(5);
        } else {
            table.setInterval(0);
        }
    }


    /**
     * Entry point for every watchlist change. A non-empty symbolRequests is unsubscribed first, so
     * this plugin keeps only one watchlist subscribed, and then the definition becomes current
     * before loading. definition must be non-null, because its exchange is read for the log line.
     */
    public void sendRequest(WatchlistDefinition definition) {
        if(symbolRequests.size() > 0) {
            DFNLogger.log(MarketTNSUI.class, "Removing symbols from previous Watchlist");
            clearSymbolRequests();
        }
        watchlistDefinition = definition;
        DFNLogger.log(MarketTNSUI.class, "Adding symbols from Watchlist : " + definition.getExchange() + "," + definition.getWatchlistName());
        loadWatchlistData(definition);
    }

    /**
     * Does nothing when cmbExchange is missing or rejects the watchlist's exchange. Otherwise it
     * may start a backlog thread and keeps only symbols whose instrument type belongs to asset
     * class 1 or 6. It groups those symbols into symbolRequests, sends one bulk request per group
     * and then loads the table from the store. Any exception ends the load and is logged.
     */
    private final void loadWatchlistData(WatchlistDefinition definition) {
        try {
            if (cmbExchange != null && cmbExchange.validateExchange(definition.getExchange())) {
                String strExchange = definition.getExchange();
                // The backlog thread starts only when the user has window type 22 for this
                // exchange. It runs MarketTNSUIClosure5 off the calling thread.
                if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(strExchange, 22)) {
                    final String tmpExchange = strExchange;
                    Thread backlogThread = new Thread(new MarketTNSUIClosure5(this, tmpExchange), "Time And Sales backlog for-" + tmpExchange);
                    backlogThread.start();
                }

                DFNLogger.log(MarketTNSUI.class, "Watchlist definition in send request " + definition);
                Vector<InstrumentType> equityAndDerivativevector = new Vector<>();
                // The type ids of asset classes 1 and 6 form the allow-list. A missing asset class
                // adds no new ids, and if both are missing every symbol is skipped.
                AssetClass equityAssetClass = AssetClassStore.getInstance().getAssetClassById(1);
                AssetClass indexAssetClass = AssetClassStore.getInstance().getAssetClassById(6);
                if(equityAssetClass != null){
                    equityAndDerivativevector = equityAssetClass.getInstrumentTypes();
                }
                List<Integer> equityDerivativeList = new ArrayList<>();
                for (InstrumentType instrumentType : equityAndDerivativevector) {
                    equityDerivativeList.add(instrumentType.getInstrumentTypeId());
                }

                if(indexAssetClass != null){
                    equityAndDerivativevector = indexAssetClass.getInstrumentTypes();
                }
                for(InstrumentType instrumentType : equityAndDerivativevector){
                    equityDerivativeList.add(instrumentType.getInstrumentTypeId());
                }

                // The symbols come from TicketDefinitionContext for the watchlist's exchange, not
                // from a list held in the definition.
                List<String> symbolsFrmWatchlist = TicketDefinitionContext.getSharedInstance().getSymbolList(definition.getExchange());
                Hashtable<String,String> newTradeRequest = new Hashtable<>();
                String exchange = "";
                String instrument = "";
                String description = "";
                int insID = 0;
                for(String symb : symbolsFrmWatchlist) {
                    exchange = definition.getExchange();
                    // The instrument key is filled with the exchange code as well, so each group
                    // is keyed by exchange, exchange, then type id.
                    instrument = definition.getExchange();
                    insID = TicketDefinitionContext.getSharedInstance().getInstrumentType(exchange,symb);
                    if(equityDerivativeList.contains(insID) == false){
                        continue;
                    }
                    try {
                        try{
                            description = TicketDefinitionContext.getSharedInstance().getSymbolDescription(definition.getExchange(), symb);
                            // A null description or a failed lookup stores an empty string, and
                            // the symbol is still grouped below.
                            newTradeRequest.put(SharedMethods.getSymbolKey(symb, definition.getExchange(), definition.getExchange()), (description == null ? "" : description));
                        }catch (Exception e){
                            newTradeRequest.put(SharedMethods.getSymbolKey(symb, definition.getExchange(), definition.getExchange()), "");
                        }

                        // group symbols as exchange -> instrument -> instrument type id -> comma separated symbols
                        if(symbolRequests.containsKey(exchange)) {
                            Hashtable<String,Hashtable<Integer,String>> instruTable = symbolRequests.get(exchange);
                            if (instruTable.containsKey(instrument)) {
                                Hashtable<Integer,String> iidSymbolString = instruTable.get(instrument);
                                if(iidSymbolString.containsKey(insID)) {
                                    // Appending builds the comma list. For example, with S1 and
                                    // then S2 of type 7 on exchange EX, the map ends as EX -> EX
                                    // -> {7: "S1,S2"}.
                                    iidSymbolString.put(insID,iidSymbolString.get(insID) + "," +symb);
                                } else {
                                    iidSymbolString.put(insID,symb);
                                }
                            } else {
                                Hashtable<Integer,String> iidSymbolString = new Hashtable<>();
                                iidSymbolString.put(insID,symb);
                                instruTable.put(instrument,iidSymbolString);
                            }
                        } else {
                            Hashtable<Integer,String> iidSymbolString = new Hashtable<>();
                            iidSymbolString.put(insID,symb);
                            Hashtable<String,Hashtable<Integer,String>> instruTable = new Hashtable<>();
                            instruTable.put(instrument,iidSymbolString);
                            symbolRequests.put(exchange,instruTable);
                        }

                    } catch (Exception ex) {
                        DFNLogger.error(MarketTNSUI.class, "Exception in sendRequest() method", ex);
                    }
                }

                // Sends one bulk request per innermost entry; for the example above,
                // sendBulkTimeNSalesRequest receives "S1,S2", EX, EX and 7. A failed send is
                // logged, and the other groups are still sent.
                Enumeration<String> keys = symbolRequests.keys();
                while(keys.hasMoreElements()) {
                    String exchangeKey = keys.nextElement();
                    Hashtable<String,Hashtable<Integer,String>> rtbu = symbolRequests.get(exchangeKey);
                    Enumeration<String> innnerkey = rtbu.keys();
                    while(innnerkey.hasMoreElements()) {
                        String instrumentTypeInnerKey = innnerkey.nextElement();
                        Hashtable<Integer,String> iidSym = rtbu.get(instrumentTypeInnerKey);
                        Enumeration<Integer> instruids = iidSym.keys();
                        while(instruids.hasMoreElements()) {
                            Integer iidkey = instruids.nextElement();
                            try {
                                      RealTimePriceDataContext.sendBulkTimeNSalesRequest(iidSym.get(iidkey), exchangeKey,instrumentTypeInnerKey,iidkey);
                            } catch (Exception ex) {
                                DFNLogger.error(MarketTNSUI.class, "Exception in sendRequest() method", ex);
                            }
                        }
                    }
                }
                    List marketTimeSalesTypeList;
                    synchronized (MarketTNSStoreManager.getSharedInstance()) {
                     // The store is locked while it is read, so these calls do not interleave with
                     // the other blocks here that lock the same monitor, in changeFillter and
                     // closePlugin.
                     marketTimeSalesTypeList = MarketTNSStoreManager.getSharedInstance().getTrades(definition,newTradeRequest);
                    }
                    // With no filter, the table shows the store's trades for these symbols. With a
                    // filter, the saved criteria are registered again under this plugin id for the
                    // current exchange, and the filtered list is shown.
                    if(!filterApplied) {
                      table.getTableModel().setDataObjectList(marketTimeSalesTypeList);
                    }else{
                        synchronized (MarketTNSStoreManager.getSharedInstance()) {
                            filterCriteria.setExchange(watchlistDefinition.getExchange());
                            MarketTNSStoreManager.getSharedInstance().addNewMarketTNSList(getPluginId(), filterCriteria,watchlistDefinition);
                            table.getTableModel().setDataObjectList(MarketTNSStoreManager.getSharedInstance().getFilteredList(getPluginId()));
                        }
                   }

                String titleAppender;
                if (predefinedWatchlist) {
                    titleAppender = definition.getWatchlistName() + " - " + ExchangeStore.getSharedInstance().getExchange(definition.getExchange()).getDisplayCode();
                } else {
                    String tmpStr = definition.getWatchlistName();
                    String[] strArray = tmpStr.split("\\\\");
                    titleAppender = strArray[strArray.length - 1];
                }

                // Holds only the symbols that passed the instrument type check.
                symbolDescriptions = newTradeRequest;
            }
        } catch (Exception e) {
            DFNLogger.error(MarketTNSUI.class, "Send Request ", e);

        }
    }

    /**
     * Removes each exchange, instrument and type-id group with removeBulkTimeNSalesRequest,
     * logging failures and going on, then starts a new empty map. Called on a watchlist change, on
     * deactivation and on close.
     */
    private final void clearSymbolRequests() {
        Enumeration<String> keys = symbolRequests.keys();
        while(keys.hasMoreElements()) {
            String exchangeKey = keys.nextElement();
            Hashtable<String,Hashtable<Integer,String>> rtbu = symbolRequests.get(exchangeKey);
            Enumeration<String> innnerkey = rtbu.keys();
            while(innnerkey.hasMoreElements()) {
                String instrumentTypeInnerKey = innnerkey.nextElement();
                Hashtable<Integer,String> iidSym = rtbu.get(instrumentTypeInnerKey);
                Enumeration<Integer> instruids = iidSym.keys();
                while(instruids.hasMoreElements()) {
                    Integer iidkey = instruids.nextElement();
                    try {
                            RealTimePriceDataContext.removeBulkTimeNSalesRequest(iidSym.get(iidkey), exchangeKey,instrumentTypeInnerKey);
                    } catch (Exception ex) {
                        DFNLogger.error(MarketTNSUI.class, "Exception in removePreviousRequest()", ex);
                    }
                }
            }
        }
        symbolRequests = new Hashtable<>();

    }



    private final void onIdle() {
    }

    /**
     * The popup reports font changes to the table, which is the FontListener, and is anchored on
     * it.
     */
    private final void openFontDialog() {
        FontSelectorPopup popup = new FontSelectorPopup((FontListener) table.getTable());
        popup.setOwner(table.getTable());
        popup.showPopup(0);
    }
    

   /**
    * Prints getPreviewComponent, which is the table. Errors are only logged.
    */
   private final void printTable() {
        try {
            new PagePrinter(this, getPreviewComponent()).print();
        } catch (Exception e) {
            DFNLogger.error(MarketTNSUI.class, "Exception in print() method", e);
        }
    }


    /**
     * Acts only while the pane's toggle action is enabled. The icon is chosen from the state
     * before toggling: a collapsed pane is about to open, so it gets filter_up.
     */
    private final void toggleFilterPane(ActionEvent actionEvent) {
        if (filterPane.getToggleAction().isEnabled()) {
            if(filterPane.isCollapsed()){
                collapsibleButton.setIcon(Theme.getImageIcon("common/filter_up.png"));
            }else{
                collapsibleButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
            }
            filterPane.getToggleAction().actionPerformed(actionEvent);
            
        }
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Posts MarketTNSUIClosure6 to the Swing event thread instead of running it on the caller's
     * thread.
     */
    @Override
    public void reloadOnConnect() {

        javax.swing.SwingUtilities.invokeLater(new MarketTNSUIClosure6(this));
    }
    /**
     * Receives the watchlist picked in either dialog. predefinedWatchlist was already set when the
     * dialog opened.
     */
    @Override
    public void  watchlistSelected(WatchlistDefinition watchlistDefinition) {
        sendRequest(watchlistDefinition);
    }

    @Override
    public void exitThread() {
    }

    /**
     * After this, table, symbolRequests and savedProperties are null, and the filter panel cleans
     * up its own data.
     */
    @Override
    public void cleanUpData() {
        symbolRequests = null;
        savedProperties = null;
        table = null;
        filterPanel.cleanupData();
    }

    public void registerAsDisposable() {
        ResourceDisposer.getSharedInstance().registerDisposable(this);
    }

    @Override
    public void init(){
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth(){
        return 750;
    }

    @Override
    public int getComponentHeight() {
        return 400;
    }

    /**
     * Tears down in order: stops theme callbacks, unsubscribes the bulk requests, drops this
     * plugin's filtered lists from the store under its lock, then lets the base class close.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        clearSymbolRequests();
        synchronized (MarketTNSStoreManager.getSharedInstance()) {
            MarketTNSStoreManager.getSharedInstance().removePluginRelatedLists(getPluginId());
        }
        return super.closePlugin();
    }
    /**
     * The copy shares this plugin's beans, gets the new instance id and takes its default state
     * from the workspace for that id. loadDefaultConfiguration may then fill that state from the
     * custom settings component.
     */
    @Override
    public AbstractPlugin createFreshCopy(String newInstanceId, String caption) {
        MarketTNSUI marketTNSUI = new MarketTNSUI();
        marketTNSUI.setBeans(getPluginBean(), getConfigBean());
        marketTNSUI.getPluginBean().setPluginID(newInstanceId);
        marketTNSUI.defaultProperties = (SavedMarketTNSProperties) WorkspaceContext.getDefaultState(newInstanceId);
        if(defaultProperties==null){
            marketTNSUI.loadDefaultConfiguration();
        } 
        return marketTNSUI;
    }
    
    /**
     * Does nothing when there is no default component name or the content is empty. Otherwise the
     * JSON becomes defaultProperties and is registered as the workspace default for getId().
     * setStatus and the default size methods then use it through defaultProperties.
     */
    @Override
    public void loadDefaultConfiguration() {
        if(!SharedMethods.isNullOrEmptyString(getDefaultComponentName())){
            String defaultContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if(!SharedMethods.isNullOrEmptyString(defaultContent)){
                Gson gson = new Gson();
                DFNLogger.debug(MarketTNSUI.class, "...........defaultContent of markettns................."+defaultContent);
                defaultProperties = gson.fromJson(defaultContent, SavedMarketTNSProperties.class);
                WorkspaceContext.setDefaultState(getId(), defaultProperties);
            }
        }
    }
    @Override
    public ImageIcon getRightClickMenuImageIcon() {
      return Theme.getImageIcon("rightclick/market_time_and_sales.png");
    }

    /**
     * Builds the whole plugin from its saved state. objects[0] is the JSON from getStatus, and
     * objects[1], when present and non-empty, is a plugin id; for example, "42" sets id 42. After
     * parsing, the UI is built, the request is sent or deferred, pending reload calls are replayed
     * and the saved filter is applied. A failure in any of these steps is logged, and the later
     * steps are skipped.
     */
    @Override
    public void setStatus(Object[] objects) {
        aboveColor = Theme.getColor("MTNS_ABOVE_BG");
        belowColor =Theme.getColor("MTNS_BELOW_BG");
        
        try {
            
            FilterSettings tempFilterSettings = new FilterSettings();
            // The Gson list type comes from MarketTNSUIClosure7. Registering with Theme here is
            // matched by unRegisterComponent in closePlugin.
            Type valueFilterListType = new MarketTNSUIClosure7(this).getType();
            Theme.getSharedInstance().registerComponent(this);

            // A null or empty status array skips the saved state, and objects[1] is read only
            // when the array has a second element.
            if (objects != null && objects.length > 0) {
                String json = objects[0].toString();
                if (objects.length > 1 && !SharedMethods.isNullOrEmptyString(objects[1].toString())) {
                    setPluginId(Integer.parseInt(objects[1].toString()));
                }
                if (!SharedMethods.isNullOrEmptyString(objects[0].toString())) {
                    try {
                        Gson gson = new Gson();
                        savedProperties = gson.fromJson(json, SavedMarketTNSProperties.class);
                        predefinedWatchlist = savedProperties.isPredefinedWatchlist();
                        watchlistDefinition = savedProperties.getWatchlistDefinition();
                        int[] rgb = savedProperties.getAboveColor();
                        // Saved colors are three-element RGB arrays; for example, [255, 0, 0]
                        // rebuilds red.
                        aboveColor = new Color(rgb[0], rgb[1], rgb[2]);
                        int[] rgb1 = savedProperties.getBelowColor();
                        belowColor = new Color(rgb1[0], rgb1[1], rgb1[2]);
                        gson = new Gson();
                        // filterCriteria in the saved JSON is itself a JSON string of a
                        // MarketTimeSalesFilter. A null result leaves tempFilterSettings with its
                        // defaults.
                        MarketTimeSalesFilter filter = gson.fromJson(savedProperties.getFilterCriteria(), MarketTimeSalesFilter.class);

                        if (filter != null) {

                            tempFilterSettings.setFilterAll(filter.isFilterAll());
                            tempFilterSettings.setFilterAny(filter.isFilterAny());
                            tempFilterSettings.setFilterApplied(filter.isFilterApplied());
                            tempFilterSettings.setAnyOrAllEnabled(filter.isAnyOrAllEnabled());
                            tempFilterSettings.setExchange(filter.getExchange());
                            tempFilterSettings.setSymbolKey(filter.getSymbolKey());
                            tempFilterSettings.setPriceSelected(filter.isPriceSelected());
                            tempFilterSettings.setVolumeSelected(filter.isVolumeSelected());
                            tempFilterSettings.setTurnoverSelected(filter.isTurnoverSelected());
                            tempFilterSettings.setTimeSelected(filter.isTimeSelected());
                            tempFilterSettings.setIsSymbolSelected(filter.isSymbolsSelected());
                           
                            // price, volume, turnover and time filters are restored in that order
                             String jsonStr = filter.getPriceFiltersStr();
                            // jsonStr starts as the price list, and each pass loads the next one.
                            // Pass 0 sets the price filters and reads volume, pass 1 sets volume
                            // and reads turnover, pass 2 sets turnover and reads time, and pass 3
                            // sets time. Each ColumnFilter becomes a ValueFilter with the same
                            // from, to, above, below, column id and filter type.
                            List<ValueFilter> filterList = new ArrayList<>();
                            for (int i = 0; i < 4; i++) {
                                for (ColumnFilter columnFilter : gson.<List<ColumnFilter>>fromJson(jsonStr, valueFilterListType)) {

                                    ValueFilter valueFilter = new ValueFilter(columnFilter.getFrom(), columnFilter.getTo(),
                                            columnFilter.getAbove(), columnFilter.getBelow(), columnFilter.getColumnID(),
                                            columnFilter.getFilterType());

                                    filterList.add(valueFilter);
                                }
                                switch (i) {
                                    case 0:
                                        tempFilterSettings.setPriceFilters(filterList);
                                        jsonStr = filter.getVolumeFiltersStr();
                                        break;
                                    case 1:
                                        tempFilterSettings.setVolumeFilters(filterList);
                                        jsonStr = filter.getTurnoverStr();
                                        break;
                                    case 2:
                                        tempFilterSettings.setTurnoverFilters(filterList);
                                        jsonStr = filter.getTimeFiltersStr();
                                        break;
                                    case 3:
                                        tempFilterSettings.setTimeFilters(filterList);
                                        break;
                                }

                                // A new list is made for each pass, so the four categories never
                                // share one list object.
                                filterList = new ArrayList<>();

                            }

                            // Only one SymbolFilter is stored, so it is restored as a one-element
                            // list. A null filter string gives a list holding one null.
                            SymbolFilter symbolFilter = new Gson().fromJson(filter.getSymbolsFiltersStr(), SymbolFilter.class);
                            tempFilterSettings.setSymbolsFilters(new ArrayList<>(Arrays.asList(symbolFilter)));
                            
                        }
                        // Set only when parsing got this far. A parse error leaves filterCriteria
                        // unset and drops savedProperties.
                        filterCriteria = tempFilterSettings;
                    } catch (Exception e) {
                        savedProperties = null;
                        DFNLogger.error(MarketTNSUI.class, "Deserialze saved json", e);
                    }
                }
            }
            // initializeParams and the table settings must be ready before initializeUI, which
            // renders and themes against them.
            initializeParams();
            tableSettings = new CommonTableSettings();

            try {
                // Saved properties take precedence over the defaults for table settings,
                // successive trades, header expansion and colors.
                if (savedProperties != null) {
                    tableSettings.setTableSettingMap(savedProperties.getTableSettingObjHashMap());
                    successiveTradeEnabled = savedProperties.isSucessiveTradeEnable();
                    setExpanded(savedProperties.isTogglehideShowvisible());
                    applyColorSettings(savedProperties.getColorSettings(), tableSettings);
                }else if (defaultProperties != null) {

                    tableSettings.setTableSettingMap(defaultProperties.getTableSettingObjHashMap());
                    successiveTradeEnabled = defaultProperties.isSucessiveTradeEnable();
                    setExpanded(defaultProperties.isTogglehideShowvisible());
                    applyColorSettings(defaultProperties.getColorSettings(), tableSettings);
                }


            } catch (Exception e) {
                DFNLogger.error(MarketTNSUI.class, "load table settings", e);
            }
            initializeUI();
            // Once the UI exists, the header visibility and the feature component's show/hide icon
            // follow the restored expansion flag.
            shoeHideTitlePane(isExpanded());
            getFeatureComponent().changeShowHideButtonIcon(isExpanded());
            successiveTradesCheckBox.setSelected(successiveTradeEnabled);
                    table.setSuccessiveTrade(successiveTradeEnabled);
                    if (!initialRequestSent) {
                        if (watchlistDefinition != null) {
                            // defer the request until the plugin becomes active on root
                            if (!rootActivated) {
                                pendingWatchlist = watchlistDefinition;

                            } else {
                                sendRequest(watchlistDefinition);
                            }
                        }
                    }
                    // From here on, reload applies exchanges directly, and a reload that arrived
                    // earlier is replayed once now.
                    statusLoaded = true;
                    if(pendingStatus != null){
                        reload(pendingStatus);
                        pendingStatus = null;
                    }

                    // A restored filter is pushed to the panel and then applied through
                    // changeFillter, which needs watchlistDefinition to be non-null.
                    if(filterCriteria != null){
                        filterPanel.setFilterCriteriaObj(filterCriteria);
                        filterPanel.setFilterRenderers(table, table.getDfnTableObject(), filterCriteria, aboveColor, belowColor);
                        changeFillter(filterCriteria);
                    }
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
                   DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
        } catch (Exception ex) {
            DFNLogger.error(MarketTNSUI.class, "In setStatus", ex);
      
        }
     }
      @Override
        public boolean isExpandable() {
          return true;
      }
/**
 * Applies a filter: it stamps the filter with the current exchange and marks it applied when any
 * of the price, volume, turnover, time, symbol or special-trade filters is selected. It then
 * registers the filter in the store under the plugin id and shows the filtered list. While a
 * filter is active, successive trades are unchecked and disabled. With no filter, the checkbox and
 * table return to successiveTradeEnabled.
 */
public void changeFillter(FilterSettings filterSettings) {
        filterSettings.setExchange(watchlistDefinition.getExchange());
        filterApplied = filterSettings.isPriceSelected() || filterSettings.isVolumeSelected() || filterSettings.isTurnoverSelected()
                || filterSettings.isTimeSelected() || filterSettings.isSymbolSelected() || filterSettings.isSpTrFilterApplied();
        filterSettings.setFilterApplied(filterApplied);

        synchronized (MarketTNSStoreManager.getSharedInstance()) {
            MarketTNSStoreManager.getSharedInstance().addNewMarketTNSList(getPluginId(), filterSettings,watchlistDefinition);
            table.getTableModel().setDataObjectList(MarketTNSStoreManager.getSharedInstance().getFilteredList(getPluginId()));
        }        

        filterCriteria = filterSettings;
        // Special-trade highlighting is turned off only when the special-trade filter is applied
        // and either all criteria must match or any/all mode is disabled. For example, with the
        // special-trade filter on, any/all enabled and filterAll false, highlighting stays on.
        if (filterSettings.isSpTrFilterApplied() && (filterSettings.isFilterAll() 
                 || !filterSettings.isAnyOrAllEnabled())) {
             table.setHightLightSpecTrades(false);
         } else {
            table.setHightLightSpecTrades(true);
         }
        if(filterApplied){
            successiveTradesCheckBox.setSelected(false);
            successiveTradesCheckBox.setEnabled(false);
            table.setSuccessiveTradesEnable(false);
        }else {
         successiveTradesCheckBox.setSelected(successiveTradeEnabled);
         successiveTradesCheckBox.setEnabled(true);
         table.setSuccessiveTradesEnable(successiveTradeEnabled);
        }
            
        filterPanel.setFilterRenderers(table, table.getDfnTableObject(),filterCriteria, null, null);

    }
    /**
     * Serializes the plugin into one JSON string inside a one-element array, the form setStatus
     * reads as objects[0]. The watchlist and its kind are included only for SAVE_STATE. The table
     * fonts are copied into the table definition first, so the saved table JSON carries them.
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusInvokeType) {
        List<ColumnFilter> filterList;
        Type valueFilterListType = new MarketTNSUIClosure8(this).getType();
        Gson gson = new Gson();
        SavedMarketTNSProperties properties = new SavedMarketTNSProperties();
        properties.setTogglehideShowvisible(isExpanded());
        if (aboveColor != null) {
            properties.setAboveColor(aboveColor);
        }
        if (belowColor != null) {
            properties.setBelowColor(belowColor);
        }
        if ((statusInvokeType == AbstractPlugin.StatusInvokeType.SAVE_STATE)) {
            properties.setWatchlistDefinition(watchlistDefinition);
            properties.setPredefinedWatchlist(predefinedWatchlist);

        }
        if (successiveTradesCheckBox != null) {
            properties.setSucessiveTradeEnable(successiveTradesCheckBox.isSelected());
        }
                        table.getDfnTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
                        table.getDfnTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
                        table.getDfnTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());
        properties.setTableString(gson.toJson(table.getDfnTableObject()));
        properties.setTableSettingObjHashMap(tableSettings.getTableSettingMap());
        // Each ColorTags value is read for the column key anyColumn and stored as an RGB array
        // under the tag's string, for example [0, 128, 255]. applyColorSettings reads these back
        // through ColorTags.getColorTagFor.
        HashMap<String, int[]> colorHash = new HashMap<String, int[]>();
        for (ColorTags colorTag : ColorTags.values()) {
            Color color = tableSettings.getColor("anyColumn", colorTag);
            int[] rgbArray = new int[3];
            rgbArray[0] = color.getRed();
            rgbArray[1] = color.getGreen();
            rgbArray[2] = color.getBlue();
            colorHash.put(colorTag.toString(), rgbArray);
        }
        properties.setColorSettings(colorHash);

        // The window size is saved only when the plugin is hosted in a DesktopFrame. The default
        // size methods use it only when it is positive.
        if (parentComponentObject instanceof DesktopFrame) {
            properties.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            properties.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        
        if(filterCriteria!=null){
            MarketTimeSalesFilter filter = new MarketTimeSalesFilter();
            
            filter.setFilterAll(filterCriteria.isFilterAll());
            filter.setFilterAny(filterCriteria.isFilterAny());
            filter.setFilterApplied(filterCriteria.isFilterApplied());
            filter.setAnyOrAllEnabled(filterCriteria.isAnyOrAllEnabled());
            filter.setExchange(filterCriteria.getExchange());
            filter.setSymbolKey(filterCriteria.getSymbolKey());
            filter.setPriceSelected(filterCriteria.isPriceSelected());
            filter.setVolumeSelected(filterCriteria.isVolumeSelected());
            filter.setTurnoverSelected(filterCriteria.isTurnoverSelected());
            filter.setTimeSelected(filterCriteria.isTimeSelected());
            filter.setIsSymbolsSelected(filterCriteria.isSymbolSelected());
            
            // price, volume, turnover and time filters are stored in that order
            List<ValueFilter> jsonList = filterCriteria.getPriceFilters();
            String jsonStr ="";
            // Mirrors the restore loop in setStatus: pass i converts the current list to
            // ColumnFilters, stores its JSON in slot i and loads the next category. A null
            // category is saved as an empty JSON list.
            for (int i = 0; i < 4; i++) {
            filterList = new ArrayList<>();
            if(jsonList!=null){
                for (ValueFilter valueFilter : jsonList) {
                    ColumnFilter columnFilter = new ColumnFilter();
                    columnFilter.setAbove(valueFilter.getAbove());
                    columnFilter.setBelow(valueFilter.getBelow());
                    columnFilter.setColumnID(valueFilter.getColumnID());
                    columnFilter.setFilterType(valueFilter.getFilterType());
                    columnFilter.setFrom(valueFilter.getFrom());
                    columnFilter.setTo(valueFilter.getTo());
                    filterList.add(columnFilter);
                }
            }
            jsonStr = gson.toJson(filterList, valueFilterListType);
            
            switch (i) {
                case 0:
                    filter.setPriceFiltersStr(jsonStr);
                    jsonList = filterCriteria.getVolumeFilters();
                    break;
                case 1:
                    filter.setVolumeFiltersStr(jsonStr);
                    jsonList = filterCriteria.getTurnoverFilters();
                    break;
                case 2:
                    filter.setTurnoverStr(jsonStr);
                    jsonList = filterCriteria.getTimeFilters();
                    break;
                case 3:
                    filter.setTimeFiltersStr(jsonStr);
                    break;
            }
        }
            // Each symbol filter is written to symbolsFiltersStr, which setStatus reads back as a
            // single SymbolFilter.
            if(filterCriteria.getSymbolsFilters()!=null){
            for (SymbolFilter symbolFilter : filterCriteria.getSymbolsFilters()) {
                filter.setSymbolsFiltersStr(gson.toJson(symbolFilter));
            }
        }
            // The filter JSON is set whether or not a symbol filter list exists.
            properties.setFilterCriteria(gson.toJson(filter));
        }

        return new Object[]{gson.toJson(properties)};
    }

    @Override
    public JComponent getPreviewComponent(){
        return table;
    }
    @Override
    public JPanel getToolBar() {
        return iconPanel;
    }

    /**
     * Applies the icons and component UI again, then resets the table colors to the stored
     * settings for the current theme id before the base class handles the change.
     */
    @Override
    public void applyTheme() {
        applyIcons();
        SwingUtilities.updateComponentTreeUI(this);
        if(tableSettings != null){
            tableSettings.reset();
            tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));
        }
        super.themechanged();
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
        // Activation first flushes any deferred request, then reloads the current watchlist below.
        // When a watchlist was pending, it is not reloaded a second time, and a reload first
        // removes the previous subscriptions.
        boolean pendingSent = false;
        if(activeOnRoot) {
            rootActivated = true;
            if(pendingWatchlist != null) {
                sendRequest(pendingWatchlist);
                pendingWatchlist = null;
                pendingSent = true;
            }
        }
        try {
            if(activeOnRoot) {
                if (watchlistDefinition != null && !pendingSent) {
                    sendRequest(watchlistDefinition);
                }
            } else {
                // Deactivation unsubscribes every group but keeps watchlistDefinition, so the next
                // activation can subscribe it again.
                clearSymbolRequests();
            }
        } catch (Exception ex) {
            //Ignore
        }

    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public boolean isLinkable() {
      return false;
    }

    @Override
        public boolean isInvokable() {
        return false;
        }
        @Override
        public void eventOccurred(DfnEvent type, Object obj) {
    }

     /**
      * Hiding the header also collapses the filter pane, and setExpanded records the state that
      * getStatus saves as togglehideShowvisible. Showing the header leaves the filter pane
      * collapsed.
      */
     @Override
        public void ToggleHead() {
           if(topPanel.isVisible()){
             topPanel.setVisible(false);
             setExpanded(false);
             try {
                 filterPane.setCollapsed(true);
             } catch (PropertyVetoException ex) {
                 //Ignore
             }
           } else if(!topPanel.isVisible()){
             topPanel.setVisible(true);
             setExpanded(true);
           } 
        }

        @Override
        public boolean isHeadExpanded() {
            return true;
        }

        /**
         * Used by setStatus to apply the restored expansion flag without touching the filter pane.
         */
        public void shoeHideTitlePane(boolean isExpanded){
         if(!isExpanded){
             topPanel.setVisible(false);
         } else {
             topPanel.setVisible(true);
         }
     }
        /**
         * A positive default width takes precedence; otherwise getComponentWidth gives 750. For
         * example, a saved width of 0 falls back to 750.
         */
        @Override
        public int getDefaultComponentWidth(){
            
        if(defaultProperties!=null&&defaultProperties.getWidth()>0){
            return defaultProperties.getWidth();
        }else{
            return getComponentWidth();
        }
    }
        @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }
        
    /**
     * A positive default height takes precedence; otherwise getComponentHeight gives 400.
     */
    @Override
    public int getDefaultComponentHeight(){
        if(defaultProperties!=null&&defaultProperties.getHeight()>0){
            return defaultProperties.getHeight();
        }else{
            return getComponentHeight();
        }
    }   
    /**
     * Each entry's key names a ColorTags tag, and its value must hold at least three ints for red,
     * green and blue. A null map leaves the settings unchanged.
     */
    private final void applyColorSettings(HashMap<String, int[]> colorSettings, CommonTableSettings setting) {
        if (colorSettings != null) {
            Iterator<String> it = colorSettings.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                int[] rgb = colorSettings.get(key);
                setting.setColor("anyColumn", ColorTags.getColorTagFor(key), new Color(rgb[0], rgb[1], rgb[2]));
            }
        }
    }

    public TimeNSalesPanel getTable() {
        return table;
    }

    /**
     * The Gson form of the saved state. Gson maps fields by name by default, so the field names
     * are the JSON keys, and renaming one drops that value from JSON saved before the rename.
     * Getter names such as isSucessiveTradeEnable and getTable do not affect the JSON, which uses
     * successiveTradeEnable and tableString.
     */
    static class SavedMarketTNSProperties {
        private int height;
        private boolean successiveTradeEnable = false;
        private HashMap<String, TableSettingObj> tableSettingObjHashMap;
        private boolean togglehideShowvisible = true;
        /**
         * Holds the serialized DfnTableObject that loadTableDefinition parses back.
         */
        private String tableString;
        private WatchlistDefinition watchlistDefinition;
        private int width;



        /**
         * JSON string of a MarketTimeSalesFilter, nested as a string inside this object's JSON.
         */
        private String filterCriteria;
        /**
         * RGB arrays of three ints. The setters write into these same arrays, so an array returned
         * by a getter reflects later setter calls.
         */
        private int[] aboveColor = new int[3];
        private int[] belowColor = new int[3];
        /**
         * Maps each tag name to an RGB array, as built in getStatus and read by
         * applyColorSettings.
         */
        private HashMap<String, int[]> colorSettings;
        private boolean predefinedWatchlist = true;

        public SavedMarketTNSProperties() {
        }

        public void setTableString(String tableString) {
            this.tableString = tableString;
        }

        public String getTable() {
            return this.tableString;
        }


        public WatchlistDefinition getWatchlistDefinition() {
            return this.watchlistDefinition;
        }

        public void setWatchlistDefinition(WatchlistDefinition watchlistDefinition) {
            this.watchlistDefinition = watchlistDefinition;
        }

        public boolean isPredefinedWatchlist() {
            return this.predefinedWatchlist;
        }

        public boolean isSucessiveTradeEnable() {
            return this.successiveTradeEnable;
        }

        public void setSucessiveTradeEnable(boolean sucessiveTradeEnable) {
            this.successiveTradeEnable = sucessiveTradeEnable;
        }

        public void setPredefinedWatchlist(boolean predefinedWatchlist) {
            this.predefinedWatchlist = predefinedWatchlist;
        }

        public int getWidth() {
            return this.width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return this.height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        final HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
            return this.tableSettingObjHashMap;
        }

        final void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
            this.tableSettingObjHashMap = tableSettingObjHashMap;
        }

        public boolean isTogglehideShowvisible() {
            return this.togglehideShowvisible;
        }

        public void setTogglehideShowvisible(boolean togglehideShowvisible) {
            this.togglehideShowvisible = togglehideShowvisible;
        }

        public String getFilterCriteria() {
            return this.filterCriteria;
        }

        public void setFilterCriteria(String filterCriteria) {
            this.filterCriteria = filterCriteria;
        }

        public int[] getAboveColor() {
            return this.aboveColor;
        }

        public void setAboveColor(Color color) {
            this.aboveColor[0] = color.getRed();
            this.aboveColor[1] = color.getGreen();
            this.aboveColor[2] = color.getBlue();
        }

        public int[] getBelowColor() {
            return this.belowColor;
        }

        public void setBelowColor(Color color) {
            this.belowColor[0] = color.getRed();
            this.belowColor[1] = color.getGreen();
            this.belowColor[2] = color.getBlue();
        }

        public HashMap<String, int[]> getColorSettings() {
            return this.colorSettings;
        }

        public void setColorSettings(HashMap<String, int[]> colorSettings) {
            this.colorSettings = colorSettings;
        }
    }
}
