/*
 * Runs the index panel plugin, which shows one of four views (main index, stretched index, symbol
 * slots, index graph) in a card container and switches between them from a settings popup menu.
 * setStatus builds the UI first and then restores the saved exchange, index, symbol slots and view
 * from a JSON string. getStatus writes that JSON back as element 0 of the array it returns. The
 * selected exchange key and index are held here for the views to read, and choosing an index also
 * queues a real-time or offline request for it. The inner label classes format market figures and
 * colour changes by sign using static theme colours, which applyTheme refreshes. Several labels
 * also write values (change, percentage change, market status) back onto this object, where other
 * labels read them.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.marketdata.realtime.RealTimeRequestHandler;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.ColoredPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.swing.JidePopupMenu;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import java.awt.Graphics;
import java.awt.Graphics2D;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.ui.dfnlabel.tasiforecaste.TasiForecastDataLabel;
import com.fenmetor.pro.shared.TimeZoneContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IndexPanel Master Class.
 */
public class IndexPanelContext  extends AbstractPlugin implements UpdatableTable, Themeable, DfnEventListener {

    /**
     * Card container for the four views; panelLayout shows one card at a time, by the ID_* name
     * the view was added under in initUI.
     */
    ColoredPanel commonPanel;
    CardLayout panelLayout;

    ColoredPanel mainIndexPanel;
    ColoredPanel stretchedIndexPanel;
    private ColoredPanel symbolPanel;
    ColoredPanel indexGraphPanel;
    /**
     * Key of the selected exchange. It stays null until a non-null key is restored or set, and
     * while it is null every formatter label below ignores setSymbolKey.
     */
    String selectedExchangeKey;
    String selectedIndex;
    /**
     * Symbol key for each symbol panel slot, filled through setSelectedSymbols during restore.
     */
    HashMap<Integer, String> selectedSymbols = new HashMap<Integer, String>();

    protected int screenId;
    /**
     * Static, so it is shared by all instances. ValueFormatter sets it to the localized forecast
     * caption while the forecast flag is 1, and to an empty string otherwise.
     */
    public static String forecastString = "";
    /**
     * Instrument type for each symbol panel slot, restored alongside selectedSymbols through
     * setSelectedInsSymbols.
     */
    HashMap<Integer, Integer> selectedInsSymbols = new HashMap<Integer, Integer>();
    private SavedIndexPanelProperties savedIndexPanelProperties = new SavedIndexPanelProperties();

    double ups = 0;
    double downs = 0;
    double noChange = 0;
    /**
     * Latest change and percentage change parsed by ChangeValueFormatter and
     * PctChangeValueFormatter. Each label's applyColor reads its value back from here to choose
     * the sign colour.
     */
    double changeVal = 0;
    double pctChangeVal = 0;

    /**
     * Card names for the four views. The same strings key mnuItemList and are the values
     * setSelectedPanel shows and getStatus saves. The formatter constructors and
     * SavedIndexPanelProperties compare against the literal text, so renaming a constant means
     * changing those literals as well.
     */
    protected static final String ID_MAIN_INDEX_PANEL_VIEW = "ID_MAIN_INDEX_PANEL_VIEW";        // NOI18N
    protected static final String ID_STRETCHED_INDEX_PANEL_VIEW = "ID_STRETCHED_INDEX_PANEL_VIEW";        // NOI18N
    protected static final String ID_SYMBOL_PANEL_VIEW = "ID_SYMBOL_PANEL_VIEW";               // NOI18N
    protected static final String ID_INDEX_GRAPH_PANEL_VIEW = "ID_INDEX_GRAPH_PANEL_VIEW";        // NOI18N

    //popup menu
    JidePopupMenu panelSettingsPopup; //swing

    //common
    protected int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    boolean isSymbolPanelSelected = false;
    /**
     * Last market status code parsed by MarketStatusFormatter, narrowed to a byte; it starts at -1
     * before any status arrives. TimeFormatter blanks its text while this equals 3.
     */
    byte marketStatus = -1;
    /**
     * Name of the card currently shown. getStatus saves it and setStatus restores it.
     */
    String selectedPanel = ID_MAIN_INDEX_PANEL_VIEW;
    private DFNFont defaultBoldFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.BOLD, 12);
    DFNFont defaultPlainFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.PLAIN, 12);
    DFNFont marketStatusFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.PLAIN, 10);
    private DFNFont smallFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.BOLD, 11);

    //CashMap Panel
    protected final static int CASHMAP_PANEL_NETCASH = 0;
    protected final static int CASHMAP_PANEL_CASHMAP = 1;
    int selectedCashMapPanel = CASHMAP_PANEL_NETCASH;

    // GUI Components
    private JRadioButtonMenuItem mnuMainIndexPanel = new TWRadioButtonMenuItem(Language.getString("MAIN_INDEX_PANEL"));
    private JRadioButtonMenuItem mnuStretchedIndexPanel = new TWRadioButtonMenuItem(Language.getString("STRETCHED_INDEX_PANEL"));
    private JRadioButtonMenuItem mnuSymbolPanel = new TWRadioButtonMenuItem(Language.getString("SYMBOL_PANEL"));
    private JRadioButtonMenuItem mnuIndexGraphPanel = new TWRadioButtonMenuItem(Language.getString("INDEX_GRAPH_PANEL"));
    /**
     * Maps each view name to its menu item. It is filled once when the popup is built, and
     * setSelectedPanel uses it to tick the item for the view being shown.
     */
    private HashMap<String, JRadioButtonMenuItem> mnuItemList = new HashMap<String, JRadioButtonMenuItem>();

    //  Save Data
    File securityDataFile;

    /**
     * Type codes passed to ColoredLongValueFormatter. Any value other than ID_UP or ID_DOWN gets
     * the no-change tooltip.
     */
    protected static int ID_UP = 1;
    protected static int ID_DOWN = -1;
    protected static int ID_NO_CHANGE = 0;
    /**
     * Static counter shared by all instances; resetIterator sets it back to 0.
     */
    static int iter = 0;
    /**
     * Properties of the other UI language. loadOtherLanguage loads them on first use and keeps
     * them for later lookups.
     */
    private Properties otherLanguagePro;
    private JComponent focusedSymbolPanel;

    /**
     * Static, so the formatter labels of every instance read the same colours. applyTheme
     * reassigns them when the theme changes, and each label picks them up at its next applyColor
     * or paint.
     */
    static Color NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    static Color POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
    static Color DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");
    static Color roundedPanelBackGround = Theme.getColor("titleButtonBackGround");
    static Color longValueFormatterColor = Theme.getColor("longValueFormatterColor");

    /**
     * Shared by all instances and built once by getExchangeList. They hold the long descriptions
     * of exchanges with index panel display, and a map from each description to its exchange key.
     */
    private static ArrayList<String> exchangeList;
    private static Hashtable<String, String> exchangeLongDesList;
    /**
     * Assigned in initUI. applyTheme resets their icons, so initUI must run before applyTheme.
     */
    static JButton btnChangePanel;
    private static JButton btnSettings;
    ColoredPanel buttonPanel;
    long lastClickTime;

    String applicationLanguage;

    /**
     * Makes a new instance that shares this plugin's plugin bean and config bean, then gives it
     * the requested plugin ID. The new instance has no UI yet; its UI is built later, when
     * setStatus calls initUI.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String pluginType) {
        IndexPanelContext inst = new IndexPanelContext();
        inst.setBeans(getPluginBean(), getConfigBean());
        inst.getPluginBean().setPluginID(pluginID);
        screenId = UIContext.getSharedInstance().getCurrentScreenId();
        DFNLogger.log(IndexPanelContext.class, "Main Index Panel Loding");
        return inst;
    }

    /**
     * Initializing Method.
     */
    @Override
    public void init() {
        DFNLogger.log(IndexPanelContext.class, "[Main Index Panel - init()]");
    }


    /**
     * Builds the GUI and restores the saved status.
     *
     * @param savedObjectsList which contains the saved information.
     */
    @Override
    public void setStatus(final Object[] savedObjectsList) {
        //### Initializing GUI
        Theme.getSharedInstance().registerComponent(this);
        // The UI must exist before restoring, because setSelectedPanel needs panelLayout and
        // mnuItemList, and the saved cash flag is pushed into mainIndexPanel.
        initUI();

        //### Loading saved properties
        if (savedObjectsList[0] != null) {
            // Element 0 is the JSON that getStatus writes. A null or empty entry keeps the
            // defaults of SavedIndexPanelProperties, so the main view is shown.
            String statusJson = savedObjectsList[0].toString();
            if (!SharedMethods.isNullOrEmptyString(statusJson)) {
                try {
                    savedIndexPanelProperties = new Gson().fromJson(statusJson, SavedIndexPanelProperties.class);
                    // The exchange is restored before the index because setSelectedIndex checks
                    // the index against this.selectedExchangeKey and then sends the index request
                    // for that pair.
                    setSelectedExchangeKey(savedIndexPanelProperties.getSelectedExchange());
                    setSelectedIndex(savedIndexPanelProperties.getSelectedIndex());

                    // Each saved slot goes through setSelectedSymbols, so a symbol on an exchange
                    // the user no longer has is dropped during restore.
                    if (savedIndexPanelProperties.getSymbolPanels() != null) {
                        for (Integer key : savedIndexPanelProperties.getSymbolPanels().keySet()) {
                            setSelectedSymbols(key, savedIndexPanelProperties.getSymbolPanels().get(key));
                        }
                    }
                    if (savedIndexPanelProperties.getSymbolPanelsInsType() != null) {
                        for (Integer key : savedIndexPanelProperties.getSymbolPanelsInsType().keySet()) {
                            setSelectedInsSymbols(key, savedIndexPanelProperties.getSymbolPanelsInsType().get(key));
                        }
                    }
                    // Assigned only after parsing succeeds. If Gson fails, selectedPanel keeps its
                    // main view default, and the view is still applied after this block.
                    selectedPanel = savedIndexPanelProperties.getSelectedPanel();
                    if (mainIndexPanel != null) {
                        ((MainIndexPanel) mainIndexPanel).setSelectedCashFlag(savedIndexPanelProperties.getSelectedNetCashFlag());
                        ((MainIndexPanel) mainIndexPanel).changeNetCash();
                    }
                } catch (Exception e) {
                    DFNLogger.error(IndexPanelContext.class, e.getMessage(), e);
                }
            }
        }

        //### restoring selected window
        try {
            // An unknown view name makes mnuItemList.get return null, so the call throws. The
            // exception is logged here and the rest of the setup still runs.
            setSelectedPanel(selectedPanel);
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "", e);
        }
        // After restoring, each view refreshes its criteria. The plugin then registers with the
        // fifty-millisecond update thread type, takes the UI's component orientation, and
        // subscribes to exchange-added events.
        updateCriteria();
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.FIFTY_MILLISECONDS, IndexPanelContext.this, 10);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * reload whenEver connected
     */
    @Override
    public void reloadOnConnect() {
        // Only the graph view and the stretched view reload. Both share one try block, so an
        // exception in the graph view skips the stretched view.
        try {
            ((IndexGraphPanel) indexGraphPanel).reloadOnConnect();
            ((StretchedIndexPanel) stretchedIndexPanel).reloadOnConnect();
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "", e);
        }
    }

    /**
     * Each child refresh runs in its own try block, so a failure in one view is logged and the
     * others still update.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            // The static colours are reassigned before the child views refresh, so any view
            // repainting during its own applyTheme already sees the new values.
            NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
            POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
            DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");
            roundedPanelBackGround = Theme.getColor("titleButtonBackGround");
            longValueFormatterColor = Theme.getColor("longValueFormatterColor");
            SwingUtilities.updateComponentTreeUI(this);
            SwingUtilities.updateComponentTreeUI(panelSettingsPopup);
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "...panelSettingsPopup update", e);
        }
        try {
            if (indexGraphPanel instanceof Themeable) {
                indexGraphPanel.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "...indexGraphPanel update", e);
        }
        try {
            if (mainIndexPanel instanceof Themeable) {
                mainIndexPanel.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "...mainIndexPanel update", e);
        }
        try {
            if (symbolPanel instanceof Themeable) {
                symbolPanel.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "...symbolPanel update", e);
        }
        try {
            if (stretchedIndexPanel instanceof StretchedIndexPanel) {
                stretchedIndexPanel.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "...stretchedIndexPanel update", e);
        }

        try {
            if (buttonPanel != null) {
                buttonPanel.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "...button panel update", e);
        }

        // The button icons come from the theme's image set and are reloaded here; this
        // dereferences both static buttons, which initUI creates.
        btnChangePanel.setIcon(Theme.getImageIcon("common/sorting_down.gif"));
        btnSettings.setIcon(Theme.getImageIcon("common/settings_window.gif"));
    }

    /**
     * Gets the status to be saved.
     *
     * @param status status invoke type
     * @return the status
     */
    @Override
    public Object[] getStatus(StatusInvokeType status) {
        // Copies live state into the saved properties. The symbol slots and instrument types come
        // from the symbol view rather than from this object's maps, and the cash flag comes from
        // the main view. The JSON and the plugin ID are returned in the order setStatus reads
        // them, JSON first.
        Gson gson = new Gson();
        savedIndexPanelProperties.setSelectedExchange(selectedExchangeKey);
        savedIndexPanelProperties.setSelectedIndex(selectedIndex);
        savedIndexPanelProperties.setSymbolPanels(((SymbolPanel) symbolPanel).getSelectedSymbols());
        savedIndexPanelProperties.setSymbolPanelsInsType(((SymbolPanel) symbolPanel).getSelectedInsSymbols());
        savedIndexPanelProperties.setSelectedPanel(selectedPanel);
        savedIndexPanelProperties.setSelectedNetCashFlag(((MainIndexPanel) mainIndexPanel).getSelectedCashFlag());

        DFNLogger.log(IndexPanelContext.class, "getstatus called");
        return new Object[]{gson.toJson(savedIndexPanelProperties), this.getPluginId()};
    }


    /**
     * Method to Clean up before the data before closing.
     *
     * @return true to say its ready to be closed
     */
    @Override
    public boolean closePlugin() {
        // Unregisters from theme updates before the base close, so applyTheme is no longer called
        // on a closed panel.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    /**
     * Constructor
     */
    public IndexPanelContext() {
        FileSystemManager.getSharedInstance();
        securityDataFile = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());
        otherLanguagePro = new Properties();
        lastClickTime = 0;
        // Records the language in use at construction; languageSave writes it as the starting side
        // of the switch record.
        applicationLanguage = Settings.getLanguageId();
    }

    /**
     * Initializes GUI
     */
    public void initUI() {
        DFNLogger.log(IndexPanelContext.class,"..................IndexPanelContext creation..................");
        // Each view receives this context so it can read the selection and fonts. The names passed
        // to add are the card names that setSelectedPanel later shows.
        panelLayout = new CardLayout();
        commonPanel = new ColoredPanel(panelLayout);
        mainIndexPanel = new MainIndexPanel(this);
        stretchedIndexPanel = new StretchedIndexPanel(this);
        symbolPanel = new SymbolPanel(this);
        indexGraphPanel = new IndexGraphPanel(this);

        commonPanel.add(ID_MAIN_INDEX_PANEL_VIEW, mainIndexPanel);
        commonPanel.add(ID_STRETCHED_INDEX_PANEL_VIEW, stretchedIndexPanel);
        commonPanel.add(ID_SYMBOL_PANEL_VIEW, symbolPanel);
        commonPanel.add(ID_INDEX_GRAPH_PANEL_VIEW, indexGraphPanel);

        // The plugin's own layout has two cells: the card area, and the button strip added after
        // it.
        setLayout(new FlexGridLayout(new String[]{"100%", "56"}, new String[]{"100%"}));
        add(commonPanel);

        buttonPanel = new ColoredPanel(new FlexGridLayout(new String[]{"20", "33", "3"}, new String[]{"100%"}));
        btnChangePanel = new JButton(Theme.getImageIcon("common/sorting_down.gif"));
        btnSettings = new JButton(Theme.getImageIcon("common/settings_window.gif"));
        btnChangePanel.setContentAreaFilled(false);
        btnSettings.setContentAreaFilled(false);
        btnSettings.setToolTipText(Language.getString("SETTINGS"));

        // The change-panel button reacts to mouse events and the settings button to actions. Both
        // handlers are closure classes that receive this context.
        btnChangePanel.addMouseListener(new IndexPanelContextClosure(this));
        btnSettings.addActionListener(new IndexPanelContextClosure2(this));

        buttonPanel.add(btnChangePanel);
        buttonPanel.add(btnSettings);
        add(buttonPanel);
        setDropTarget(new ComponentDropTarget(SymbolTransferHandler.getSharedInstance()));
        initSelectionPopup();

        addComponentListener(new IndexPanelContextClosure3(this));
    }

    @Override
    public void updateTable() {
    }

    /**
     * Searches the user's exchanges in order for one whose long description equals the given text,
     * and returns that exchange's source ID. It returns an empty string when nothing matches, and
     * also returns an empty string at the first exception, even if a later exchange would have
     * matched.
     */
    protected static String getExchangeFromDescription(String exchange) {
        List keys = ProUser.getSharedInstance().getExchangeDetails();
        for (Object exchangeKey : keys) {
            String key = (String) exchangeKey;
            try {
                if (ExchangeStore.getSharedInstance().getExchange(key).getLongDescription() != null
                        && ExchangeStore.getSharedInstance().getExchange(key).getLongDescription().equals(exchange)) {
                    return ExchangeStore.getSharedInstance().getExchange(key).getSourceId();
                }
            } catch (Exception ex) {
                DFNLogger.error(IndexPanelContext.class, "", ex);
                return "";
            }
        }
        return "";
    }

    /**
     * The same search by display code. There is no try block here, so any exception from the
     * exchange store reaches the caller.
     */
    protected static String getExchangeFromDisplayCode(String exchange) {
        List keys = ProUser.getSharedInstance().getExchangeDetails();
        for (Object exchangeKey : keys) {
            String key = (String) exchangeKey;
            if (ExchangeStore.getSharedInstance().getExchange(key).getDisplayCode().equals(exchange)) {
                return ExchangeStore.getSharedInstance().getExchange(key).getSourceId();
            }
        }
        return "";
    }

    /**
     * Returns the key of an index whose description equals indexDes, or null when none matches. If
     * two indexes share a description, the one returned depends on the Hashtable's iteration
     * order. getIndexKeyFromCode returns an empty string on no match instead, so callers must test
     * for the right empty value.
     */
    protected static String getIndexKeyFromDescription(String exchange, String indexDes) {
        Exchange exc = ExchangeStore.getSharedInstance().getExchange(exchange);
        for (String key : exc.getIndexes().keySet()) {
            if (indexDes.equals(exc.getIndexes().get(key).getDescription())) {
                return key;
            }
        }
        return null;
    }

    /**
     * Matches on the index code instead of the description, and returns an empty string when no
     * index matches.
     */
    protected static String getIndexKeyFromCode(String exchange, String indexCode) {
        Exchange exc = ExchangeStore.getSharedInstance().getExchange(exchange);
        for (String key : exc.getIndexes().keySet()) {
            if (indexCode.equals(exc.getIndexes().get(key).getIndexCode())) {
                return key;
            }
        }
        return "";
    }

    /**
     * Picks the alphabetically first long description whose exchange has index panel display
     * turned on. For example, descriptions Zeta and Alpha are tried as Alpha and then Zeta.
     * Because the sort is on descriptions, each candidate is mapped back to a key through
     * getExchangeFromDescription. Returns null when no exchange qualifies.
     */
    private final String getDefaultExchange() {
        List<String> exchangeKeys = ProUser.getSharedInstance().getExchangeDetails();
        List exchanges = new ArrayList();
        for (String key : exchangeKeys) {
            exchanges.add(ExchangeStore.getSharedInstance().getExchange(key).getLongDescription());
        }
        Collections.sort(exchanges);
        for (int i = 0; i < exchanges.size(); i++) {
            if (isIndexDataAvailableForExchange(getExchangeFromDescription((String) exchanges.get(i)))) {
                return getExchangeFromDescription((String) exchanges.get(i));
            }
        }

        return null;
    }

    /**
     * True only when the exchange in the store has index panel display set. Any exception is
     * logged and gives false.
     */
    protected boolean isIndexDataAvailableForExchange(String exchangeKey) {
        try {
            if (ExchangeStore.getSharedInstance().getExchange(exchangeKey).isIndexPanelDisplay()) {

                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            DFNLogger.error(IndexPanelContext.class, ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Sorts the index descriptions alphabetically and returns the key of the first index of type
     * IM. If no index has that type, it returns the key of the alphabetically first index. For
     * example, descriptions B (type IM) and A (another type) give B's key; if neither were IM, the
     * result would be A's key. An exchange with no indexes gets the localized INDEX_PANEL_NA text
     * instead of a key.
     */
    protected static String getDefaultIndex(String exchangeKey) {
        Hashtable<String, Index> indexes = ExchangeStore.getSharedInstance().getExchange(exchangeKey).getIndexes();
        ArrayList<String> indexList = new ArrayList<String>();
        for (Index index : indexes.values()) {
            indexList.add(index.getDescription());
        }
        Collections.sort(indexList);
        for (String key : indexList) {
            if (ExchangeStore.getSharedInstance().getExchange(exchangeKey).getIndexes().get(getIndexKeyFromDescription(exchangeKey, key)).getIndexType().equals("IM")) {
                return getIndexKeyFromDescription(exchangeKey, key);
            }

        }
        DFNLogger.log(IndexPanelContext.class, "Main Index Not Available for - " + exchangeKey);
        if (indexList.size() > 0) {
            return getIndexKeyFromDescription(exchangeKey, indexList.get(0));
        } else {

            return Language.getString("INDEX_PANEL_NA");
        }
    }

    /**
     * Builds a request for one index symbol of an exchange. A real-time authenticated user has it
     * queued as a real-time request; otherwise it goes to the offline queue with the same request
     * code.
     */
    protected static void sendIndexRequest(String exchange, String indexKey) {
        RealTimeRequest indexRequest = new RealTimeRequest();
        indexRequest.setExchange(exchange);
        indexRequest.setSymbol(indexKey);
        indexRequest.setInformationType(7);
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, indexRequest);
        } else {
            RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, indexRequest);
        }
    }

    @Override
    public void eventOccurred(DfnEvent event, Object o) {
    }

    @Override
    public void exitThread() {
    }

    /**
     * clear Data cache
     */
    @Override
    public void cleanUpData() {
    }

    /**
     * Creates the Selection Popup of the Components
     */
    private final void initSelectionPopup() {
        // The popup is built only once; later calls, such as the one from showSettingsPopup, skip
        // this block. The ButtonGroup keeps at most one view item checked at a time.
        if (panelSettingsPopup == null) {
            panelSettingsPopup = new JidePopupMenu();
            mnuMainIndexPanel.addActionListener(new IndexPanelContextClosure4(this));
            mnuStretchedIndexPanel.addActionListener(new IndexPanelContextClosure5(this));
            mnuSymbolPanel.addActionListener(new IndexPanelContextClosure6(this));
            mnuIndexGraphPanel.addActionListener(new IndexPanelContextClosure7(this));

            ButtonGroup allPanel = new ButtonGroup();
            allPanel.add(mnuMainIndexPanel);
            allPanel.add(mnuStretchedIndexPanel);
            allPanel.add(mnuSymbolPanel);
            allPanel.add(mnuIndexGraphPanel);

            mnuItemList.put(ID_MAIN_INDEX_PANEL_VIEW, mnuMainIndexPanel);
            mnuItemList.put(ID_STRETCHED_INDEX_PANEL_VIEW, mnuStretchedIndexPanel);
            mnuItemList.put(ID_SYMBOL_PANEL_VIEW, mnuSymbolPanel);
            mnuItemList.put(ID_INDEX_GRAPH_PANEL_VIEW, mnuIndexGraphPanel);

            panelSettingsPopup.add(mnuMainIndexPanel);
            panelSettingsPopup.add(mnuStretchedIndexPanel);
            panelSettingsPopup.add(mnuSymbolPanel);
            panelSettingsPopup.add(mnuIndexGraphPanel);
            panelSettingsPopup.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        }
    }

    /**
     * Built on the first call and then returned unchanged, and no rebuild happens here after that.
     * Exchanges without a long description, or without index panel display, are left out and
     * logged. The caller receives the shared list itself.
     */
    public synchronized ArrayList<String> getExchangeList() {
        if (exchangeList == null) {
            List keys = ProUser.getSharedInstance().getExchangeDetails();
            exchangeList = new ArrayList<String>();
            exchangeLongDesList = new Hashtable<String, String>();
            for (Object exchangeKey : keys) {
                String key = (String) exchangeKey;
                if (ExchangeStore.getSharedInstance().getExchange(key).getLongDescription() != null) {
                    if (isIndexDataAvailableForExchange(key)) {
                        exchangeList.add(ExchangeStore.getSharedInstance().getExchange(key).getLongDescription());
                        exchangeLongDesList.put(ExchangeStore.getSharedInstance().getExchange(key).getLongDescription(), key);
                    } else {
                        DFNLogger.log(MainIndexPanel.class, "Window type not Available");
                    }
                } else {
                    DFNLogger.log(MainIndexPanel.class, "Exchange Data not Available");
                }
            }
        }
        return exchangeList;
    }

    /**
     * Looks up the exchange key for a long description. If getExchangeList has not run yet, the
     * map is built here with the same filter. Returns null for an unknown description.
     */
    public synchronized String getExchangeFromLongDes(String longDesc) {
        if (exchangeLongDesList == null) {
            exchangeLongDesList = new Hashtable<String, String>();
            List keys = ProUser.getSharedInstance().getExchangeDetails();
            for (Object exchangeKey : keys) {
                String key = (String) exchangeKey;
                if (ExchangeStore.getSharedInstance().getExchange(key).getLongDescription() != null) {
                    if (isIndexDataAvailableForExchange(key)) {
                        exchangeLongDesList.put(ExchangeStore.getSharedInstance().getExchange(key).getLongDescription(), key);
                    } else {
                        DFNLogger.log(MainIndexPanel.class, "Window type not Available");
                    }
                } else {
                    DFNLogger.log(MainIndexPanel.class, "Exchange Data not Available");
                }
            }
        }

        return exchangeLongDesList.get(longDesc);
    }

    /**
     * Makes sure the popup exists, then shows it at the given point relative to this panel.
     */
    final void showSettingsPopup(int x, int y) {
        initSelectionPopup();
        panelSettingsPopup.show(this, x, y);
    }

    protected int getScreenWidth() {
        return screenWidth;
    }

    protected boolean isSymbolPanelSelected() {
        return isSymbolPanelSelected;
    }

    protected String getSelectedExchangeKey() {
        return selectedExchangeKey;
    }

    /**
     * A null key changes nothing. A key that is not among the user's exchanges falls back to
     * getDefaultExchange, which can itself be null. The resulting key is also published to ProUser
     * as the user's selected exchange.
     */
    protected void setSelectedExchangeKey(String selectedExchangeKey) {
        if (selectedExchangeKey != null) {
            if (ProUser.getSharedInstance().getExchangeDetails().contains(selectedExchangeKey)) {
                this.selectedExchangeKey = selectedExchangeKey;
            } else {
                this.selectedExchangeKey = getDefaultExchange();
            }
            ProUser.getSharedInstance().setSelectedExchange(this.selectedExchangeKey);
        }
    }

    protected String getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The index is checked against the exchange that is already selected, so
     * setSelectedExchangeKey must be called first. A null index changes nothing. An index missing
     * from that exchange is replaced by getDefaultIndex, and the request is then sent for the
     * resulting exchange and index pair.
     */
    protected void setSelectedIndex(String index) {
        try {
            String exchangeKey = this.selectedExchangeKey;
            if (index != null) {
                if (ExchangeStore.getSharedInstance().getExchange(exchangeKey).getIndexes().containsKey(index)) {
                    this.selectedIndex = index;
                } else {
                    this.selectedIndex = getDefaultIndex(exchangeKey);
                }
                sendIndexRequest(getSelectedExchangeKey(), getSelectedIndex());
            }
        } catch (Exception e) {
        }

    }

    public HashMap<Integer, String> getSelectedSymbols() {
        return selectedSymbols;
    }

    public HashMap<Integer, Integer> getSelectedInsSymbols() {
        return selectedInsSymbols;
    }

    /**
     * The old entry is removed first. As a result, a key whose exchange is not among the user's
     * exchanges leaves the slot with no entry, while a failure to read the exchange from the key
     * stores null. For example, slot 2 given a key on an exchange the user lacks ends up with no
     * mapping for 2.
     */
    public void setSelectedSymbols(int symbolPanelKey, String key) {
        selectedSymbols.remove(symbolPanelKey);
        try {
            if (ProUser.getSharedInstance().getExchangeDetails().contains(SharedMethods.getExchangeFromKey(key))) {
                selectedSymbols.put(symbolPanelKey, key);
            }
        } catch (Exception e) {
            selectedSymbols.put(symbolPanelKey, null);
        }
    }

    /**
     * Replaces the instrument type stored for a slot; a new key simply adds an entry.
     */
    public void setSelectedInsSymbols(int symbolPanelKey, int instype) {
        selectedInsSymbols.remove(symbolPanelKey);
        try {
            selectedInsSymbols.put(symbolPanelKey, instype);
        } catch (Exception e) {
            selectedInsSymbols.put(symbolPanelKey, 0);
        }
    }

    /**
     * Forwards to each view that has been built. Before initUI all four views are null, so nothing
     * happens.
     */
    protected void updateCriteria() {
        if (mainIndexPanel != null) {
            ((MainIndexPanel) mainIndexPanel).updateCriteria();
        }
        if (stretchedIndexPanel != null) {
            ((StretchedIndexPanel) stretchedIndexPanel).updateCriteria();
        }
        if (symbolPanel != null) {
            ((SymbolPanel) symbolPanel).updateCriteria();
        }
        if (indexGraphPanel != null) {
            ((IndexGraphPanel) indexGraphPanel).updateCriteria();
        }
    }

    /**
     * A null name selects the main view. The menu item is ticked and the card is shown under the
     * same name, so the name must be one of the four ID_* constants. Choosing the symbol view sets
     * isSymbolPanelSelected.
     */
    private final void setSelectedPanel(String viewName) {
        if (viewName != null) {
            if (viewName.equals(ID_SYMBOL_PANEL_VIEW)) {
                isSymbolPanelSelected = true;
            }
            selectedPanel = viewName;
        } else {
            selectedPanel = ID_MAIN_INDEX_PANEL_VIEW;
        }
        mnuItemList.get(selectedPanel).setSelected(true);
        panelLayout.show(commonPanel, selectedPanel);
    }

    /**
     * fire symbol changed
     *
     * @param searchObject Symbol search object
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        // A searched symbol goes only to the symbol slot that has focus; when no slot has focus,
        // the search is ignored.
        if (getFocusedSymbolPanel() != null) {
            ((SymbolPanel) symbolPanel).fireSymbolChanged(getFocusedSymbolPanel(), searchObject.getSymbolKey(), searchObject);
        }
    }

    /**
     * set Drag Drop String
     *
     * @param text      text
     * @param component JComponent(Component)
     */
    @Override
    public void setDragDropString(String text, JComponent component) {
        DFNLogger.log(IndexPanelContext.class, "Adding Symbol to Index Panel: " + text);
        // A newline in the dropped text means several symbols, which are refused with a dialog. A
        // single symbol is passed to the symbol view together with the component it was dropped
        // on.
        if (text.contains("\n")) {
            DFNLogger.log(IndexPanelContext.class, "Trying to add Multiple Symbols");
            // showing warnings/ informations
            javax.swing.JOptionPane.showMessageDialog(null, "Cannot add Multiple Symbols", "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        } else {
            ((SymbolPanel) symbolPanel).fireSymbolChanged(component, text, SharedMethods.getSymbolSearchObjectFromSearchKey(text));
        }
    }

    /**
     * Shrinks the font one point at a time until the text fits the label's current width, and
     * stops at 8. For example, a 12 point label whose text is too wide at 12 and at 11 but fits at
     * 10 returns 10, and text that never fits returns 8. The label's font is cast to DFNFont, so
     * it must be one. A label with no font is measured from the default bold font at 12.
     */
    protected int getAdjustedFontSize(JLabel label) {
        int fontSize = 12;
        DFNFont maxSize = defaultBoldFont;
        if (label.getFont() != null) {
            fontSize = label.getFont().getSize();
            maxSize = (DFNFont) label.getFont();
        }
        // A label with zero preferred width skips measuring and returns its starting size.
        if (label.getPreferredSize().getWidth() > 0) {
            DFNFont size = maxSize;
            do {

                int stringWidth = SharedMethods.getStringWidthInPixcel(size, label.getText());
                if (stringWidth > label.getSize().getWidth()) {
                    fontSize--;
                    size = new DFNFont(maxSize.getName(), maxSize.getStyle(), fontSize);

                } else {
                    break;
                }
            }
            while (fontSize > 8);
        }
        return fontSize;
    }

    protected DFNFont getDefaultBoldFont() {
        return defaultBoldFont;
    }

    protected DFNFont getDefaultPlainFont() {
        return defaultPlainFont;
    }

    protected DFNFont getSmallFont() {
        return smallFont;
    }

    public int getSelectedCashMapPanel() {
        return selectedCashMapPanel;
    }

    public void setSelectedCashMapPanel(int selectedCashMapPanel) {
        this.selectedCashMapPanel = selectedCashMapPanel;
    }

    /**
     * Resets the static counter, which affects every instance.
     */
    protected void resetIterator() {
        iter = 0;
    }

    /**
     * True when any plugin in the workspace store is on the given screen.
     */
    private final boolean isPluginAvailableForScreen(int screenId) {
        for (Integer key : WorkspaceContext.getWorkspacePluginStore().keySet()) {
            if (WorkspaceContext.getWorkspacePlugin(key).getScreenId() == screenId) {
                return true;
            }
        }
        return false;
    }

    protected void openChartForIndex() {
        new IndexPanelContextClosure8(this).start();
    }

    /**
     * Lets the view menu's listeners switch the view through the private setSelectedPanel.
     */
    static void switchView(IndexPanelContext context, String viewName) {
        context.setSelectedPanel(viewName);
    }

    /**
     * In right-to-left layouts, the menu's x position is moved left by its preferred width, so the
     * menu opens toward the left of the button.
     */
    protected void changeLanguage(JButton button) {
        final LanguageSelectionMenu menu = LanguageSelectionMenu.getSharedInstance();
        if (Language.isLTR()) {
            menu.show(button, 10, 10);
        } else {
            menu.show(button, 10 - (int) menu.getPreferredSize().getWidth(), 10);
        }

    }

    /**
     * @param idKey language property key
     */
    public String loadOtherLanguage(String idKey) {
        // Maps English to Arabic and Arabic to English, and loads that language's properties file
        // while the cache is still empty. It returns the native form of the entry for idKey; a key
        // that is absent, or a load that failed, returns idKey itself.
        String lan = Settings.getLanguageId().toUpperCase();
        String anotherLanguage = null;
        if (lan.equalsIgnoreCase("EN")) {
            anotherLanguage = "AR";
        } else if (lan.equalsIgnoreCase("AR")) {
            anotherLanguage = "EN";
        }
        if (otherLanguagePro.isEmpty()) {
            try {
                InputStream in = FileSystemManager.getInputStream("languages/" + anotherLanguage + ".properties");
                otherLanguagePro.load(in);
            } catch (Exception e) {
            }
        }
        if (otherLanguagePro.containsKey(idKey)) {
            return (Language.getNativeString(otherLanguagePro.getProperty(idKey)));
        } else {
            return idKey;
        }
    }

    /**
     * Toggles the language setting between English and Arabic. When it differs from the previous
     * language, the new choice and the startup-to-new switch are written to two files under the
     * secure data path.
     */
    private final void languageSave() {
        String languageShotKey = Settings.getLanguageId();
        if (languageShotKey.equalsIgnoreCase("en")) {
            Settings.setLanguageId("ar");
        } else if (languageShotKey.equalsIgnoreCase("ar")) {
            Settings.setLanguageId("en");
        }
        // A language other than en or ar is left unchanged, so the two values match and nothing is
        // written.
        if (!languageShotKey.equalsIgnoreCase(Settings.getLanguageId())) {

            // Example: starting in en with applicationLanguage en, the two files receive LAN=ar
            // and en;ar.
            String saveString = "LAN=" + Settings.getLanguageId();
            String switchString = applicationLanguage + ";" + Settings.getLanguageId();

            FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "language.dll", saveString, false);
            FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "language.switch.dll", switchString, false);

        }
    }

    /**
     * Holds the symbol slot that has focus; fireSymbolChanged sends searched symbols to it.
     */
    public void setFocusedSymbolPanel(JComponent focusedSymbolPanel) {
        this.focusedSymbolPanel = focusedSymbolPanel;
    }

    public JComponent getFocusedSymbolPanel() {
        return focusedSymbolPanel;
    }

    /**
     * Shows the cash flow of the selected exchange, taken from the market summary's fund-in and
     * fund-out turnovers. In net cash mode it shows a percentage; in cash map mode it draws a bar
     * whose filled share is the inflow percentage.
     */
    public class NetCashValueFormatter extends StockDataLabel {
        private String screenID;


        DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);


        MarketSummery marketDataObj = null;

        /**
         * Results are kept between setUnformatedText and paintComponent, and paintComponent reads
         * cashMapValue and dividerVal from them.
         */
        private double netcashValue = 0;
        private double cashMapValue = 0;
        private double dividerVal = 0;
        /**
         * Horizontal inset of the cash map bar. It is 0 here, so the bar spans the full width.
         */
        private int margin = 0;

        public NetCashValueFormatter(String screenID) {
            this.screenID = screenID;
            // The stretched view uses its own font, and any other screen ID gets the default plain
            // font. The literal must match ID_STRETCHED_INDEX_PANEL_VIEW; the other formatter
            // labels make the same check.
            if (this.screenID.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
                this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
            } else {
                this.setFont(IndexPanelContext.this.defaultPlainFont);
            }

            this.setForeground(Theme.getColor("foregroundColor"));
        }

        /**
         * Both modes read the turnovers from the market summary of the selected exchange instead
         * of using the passed value. A missing summary object throws inside the try block and is
         * shown as no data.
         */
        public void setUnformatedText(Object value, DfnDecimalFormat format) {
            switch (IndexPanelContext.this.selectedCashMapPanel) {
                case CASHMAP_PANEL_NETCASH:
                    this.setHorizontalAlignment(SwingConstants.CENTER);
                    this.marketDataObj = MarketSummeryDataStore.getSharedInstance().getMarketDataObj(IndexPanelContext.this.getSelectedExchangeKey());
                    try {
                        double cashFundIn = this.marketDataObj.getDoubleValue("CF_IN_TURNOVER");
                        double cashFundOut = this.marketDataObj.getDoubleValue("CF_OUT_TURNOVER");

                        // Negative infinity from getDoubleValue counts as no data and becomes 0,
                        // so a missing side still gives a result from the other side.
                        if (cashFundIn == Double.NEGATIVE_INFINITY) {
                            cashFundIn = 0;
                        }
                        if (cashFundOut == Double.NEGATIVE_INFINITY) {
                            cashFundOut = 0;
                        }
                        dividerVal = cashFundIn + cashFundOut;
                        if (dividerVal > 0.0f) {
                            // Net cash is inflow minus outflow as a percentage of total flow,
                            // ranging from -100 to 100. For example, in 300 and out 100 give (300
                            // - 100) * 100 / 400 = 50. A zero total gives NaN.
                            netcashValue = ((cashFundIn - cashFundOut) * 100) / dividerVal;
                        } else {
                            netcashValue = Double.NaN;
                        }
                    } catch (Exception e) {
                        netcashValue = Double.NaN;
                    }
                    // Double.compare treats NaN as equal to NaN, unlike ==, so this test catches
                    // the no-data case and shows a dash for it.
                    if (Double.compare(netcashValue, Double.NaN) != 0) {
                        this.setText(decimalFormat.format(netcashValue) + "%");
                    } else {
                       this.setText("-");
                    }
                    applyColor();
                    break;
                case CASHMAP_PANEL_CASHMAP:
                    this.setHorizontalAlignment(SwingConstants.CENTER);
                    this.marketDataObj = MarketSummeryDataStore.getSharedInstance().getMarketDataObj(IndexPanelContext.this.getSelectedExchangeKey());
                    try {
                        double cashFundIn = this.marketDataObj.getDoubleValue("CF_IN_TURNOVER");
                        double cashFundOut = this.marketDataObj.getDoubleValue("CF_OUT_TURNOVER");

                        if (cashFundIn == Double.NEGATIVE_INFINITY) {
                            cashFundIn = 0;
                        }
                        if (cashFundOut == Double.NEGATIVE_INFINITY) {
                            cashFundOut = 0;
                        }
                        dividerVal = cashFundIn + cashFundOut;
                        if (dividerVal > 0.0f) {
                            // The cash map value is the inflow's share of total flow in percent,
                            // ranging from 0 to 100. For example, in 300 and out 100 give 300 *
                            // 100 / 400 = 75, which paintComponent draws as the filled part of the
                            // bar.
                            cashMapValue = cashFundIn * 100 / dividerVal;
                        } else {
                            cashMapValue = Double.NaN;
                        }
                    } catch (Exception e) {
                        cashMapValue = Double.NaN;
                    }

                    // The dash depends on a zero total. A zero total also makes cashMapValue NaN,
                    // which paintComponent draws as the empty state.
                    if (dividerVal != 0) {
                        this.setText(decimalFormat.format(cashMapValue));
                    } else {
                        this.setText("-");
                    }
                    break;
            }
        }

        /**
         * NaN is neither above nor below 0, so the no-data case gets the default colour, the same
         * as zero.
         */
        private final void applyColor() {
    		if (netcashValue > 0) {
    			this.setForeground(IndexPanelContext.POSITIVE_FOREGROUND);
    		} else if (netcashValue < 0)
    			this.setForeground(IndexPanelContext.NEGATIVE_FOREGROUND);
    		else
    			this.setForeground(IndexPanelContext.DEFAULT_FOREGROUND);

        }


        /**
         * In net cash mode the label paints as transparent text. In cash map mode it paints a
         * two-colour bar: the first part's width is cashMapValue percent of the width minus both
         * margins, and the rest is filled to the right.
         */
        public void paintComponent(Graphics graphics) {
            switch (IndexPanelContext.this.selectedCashMapPanel) {
                case CASHMAP_PANEL_NETCASH:
                    this.setOpaque(false);
                    super.paintComponent(graphics);
                    break;
                case CASHMAP_PANEL_CASHMAP:

                    // No data, a negative share or NaN fills the background and shows a dash in
                    // the default text colour.
                    if (cashMapValue < 0 || dividerVal == 0 || Double.compare(cashMapValue, Double.NaN) == 0) {
                        Graphics2D g2d = (Graphics2D) graphics;
                        g2d.setColor(Theme.getColor("backgroundColor"));
                        g2d.fillRect(margin, 0 , getWidth(), getHeight());
                        // Opacity is switched off around super.paintComponent so the label does
                        // not fill its own background over what was just drawn, and it is switched
                        // back on afterwards.
                        this.setOpaque(false);
                        super.paintComponent(graphics);
                        this.setOpaque(true);
                        this.setText("-");
                        this.setForeground(Theme.getColor("foregroundColor"));
                    } else {
                        this.setForeground(Theme.getColor("WHITE_FONT_COLOR"));
                        Graphics2D g2d = (Graphics2D) graphics;
                        // Example: value 75 on a 200 pixel wide label gives (int)(75 * 200) / 100
                        // = 150 pixels in the selected colour and 50 in the other colour.
                        int selectedCashMapWidth = (int) (cashMapValue * (getWidth() - margin * 2)) / 100;
                        g2d.setPaint(Theme.getColor("CASH_MAP_SELECTED_BG_TOP"));
                        g2d.fillRect(margin, 0, selectedCashMapWidth, getHeight());
                        g2d.setPaint(Theme.getColor("CASH_MAP_BG_TOP"));
                        g2d.fillRect(selectedCashMapWidth + margin, 0, getWidth() - selectedCashMapWidth - margin * 2, getHeight());
                        setOpaque(false);
                        super.paintComponent(graphics);
                        setOpaque(true);
                    }
                    break;
            }
        }

        /**
         * Binds to a symbol only once an exchange is selected, and ignores the key before that.
         * The other formatter labels do the same.
         */
        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Percentage change label. A value that does not parse as a number leaves the previous text
     * and colour unchanged.
     */
    public class PctChangeValueFormatter extends TasiForecastDataLabel {
        private String screenID;


        DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);

        public PctChangeValueFormatter(String screenID) {
            this.screenID = screenID;

            if (this.screenID.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
                this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
            } else {
                this.setFont(IndexPanelContext.this.defaultPlainFont);
            }
        }

        public void setUnformatedText(Object value, DfnDecimalFormat format) {

        	setHorizontalAlignment(JLabel.CENTER);
            if(value != null && value.toString().trim().isEmpty() == false){
                try {
                	// The parsed value is stored on the outer context, where applyColor reads it.
                	// The text is formatted from the original value object, not from the parsed
                	// double.
                	IndexPanelContext.this.pctChangeVal = Double.parseDouble(value.toString());
    	         	this.applyColor(); 		
    	         	this.setText(decimalFormat.format(value) + "%");
                } catch (NumberFormatException e) {

                }
            }
        }

        public void setUnformatedText(Object value, DfnDecimalFormat format, DataObject dataObject) {


            // A forecast flag of 1 swaps in the forecast percentage change before the value is
            // parsed and formatted.
            if (dataObject.getIntValue("INDEX_FORECASTING") == 1) {
                value = dataObject.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE");
            }
            setHorizontalAlignment(JLabel.CENTER);

            if(value != null && value.toString().trim().isEmpty() == false){
                try {
                	IndexPanelContext.this.pctChangeVal = Double.parseDouble(value.toString());
                 	this.applyColor();

                 	this.setText(decimalFormat.format(value) + "%");

                } catch (NumberFormatException e) {
                    DFNLogger.error(IndexPanelContext.class, "", e);
                }
            }

        }

        /**
         * Zero keeps the default colour; a positive value gets the up colour and a negative value
         * the down colour.
         */
        private final void applyColor() {
        	this.setForeground(IndexPanelContext.DEFAULT_FOREGROUND);
    		if (IndexPanelContext.this.pctChangeVal > 0) {
    			this.setForeground(IndexPanelContext.POSITIVE_FOREGROUND);
    		} else if (IndexPanelContext.this.pctChangeVal < 0) {
    			this.setForeground(IndexPanelContext.NEGATIVE_FOREGROUND);
    		}
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * JSON form of the saved state, written by getStatus and read by setStatus through Gson. Gson
     * builds the object through its no-argument constructor, so the defaults set there (main view,
     * empty maps, cash flag 0) apply to any field the JSON lacks.
     */
    static class SavedIndexPanelProperties {
    	private String selectedIndex;
    	private String selectedExchange;
    	private HashMap<Integer, String> symbolPanels;
    	private String selectedPanel;
    	private int selectedNetCashFlag;

    	private HashMap<Integer, Integer> symbolPanelsInsType;

    	SavedIndexPanelProperties() {
    		this.symbolPanels = new HashMap();
    		this.selectedPanel = "ID_MAIN_INDEX_PANEL_VIEW";
    		this.symbolPanelsInsType = new HashMap();
    	}

    	public String getSelectedIndex() {
    		return this.selectedIndex;
    	}

    	public void setSelectedIndex(String selectedIndex) {
    		this.selectedIndex = selectedIndex;
    	}

    	public String getSelectedExchange() {
    		return this.selectedExchange;
    	}

    	public void setSelectedExchange(String selectedExchange) {
    		this.selectedExchange = selectedExchange;
    	}

    	public HashMap<Integer, String> getSymbolPanels() {
    		return this.symbolPanels;
    	}

    	public void setSymbolPanels(HashMap<Integer, String> symbolPanels) {
    		this.symbolPanels = symbolPanels;
    	}

    	public String getSelectedPanel() {
    		return this.selectedPanel;
    	}

    	public void setSelectedPanel(String selectedPanel) {
    		this.selectedPanel = selectedPanel;
    	}

    	public int getSelectedNetCashFlag() {
    		return this.selectedNetCashFlag;
    	}

    	public void setSelectedNetCashFlag(int selectedNetCashFlag) {
    		this.selectedNetCashFlag = selectedNetCashFlag;
    	}

    	public HashMap<Integer, Integer> getSymbolPanelsInsType() {
    		return symbolPanelsInsType;
    	}

    	public void setSymbolPanelsInsType(HashMap<Integer, Integer> symbolPanelsInsType) {
    		this.symbolPanelsInsType = symbolPanelsInsType;
    	}
    }

    /**
     * Shows the selected exchange's market date, formatted with the time pattern, whenever a
     * non-empty value arrives; the value itself only triggers the update. While marketStatus is 3
     * the time is blank, and any failure also blanks it.
     */
    public class TimeFormatter extends StockDataLabel {
        private SimpleDateFormat simpleTimeParser = new SimpleDateFormat(SharedMethods.getTimeParser());

        private SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());

        public TimeFormatter() {
            setForeground(Theme.getColor("foregroundColor"));
            setFont(IndexPanelContext.this.defaultPlainFont);
            setHorizontalAlignment(JLabel.CENTER);
        }

        /**
         * value must not be null, because its toString is called before any check.
         */
        public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
            if (!SharedMethods.isNullOrEmptyString(value.toString())) {
                try {
                    if (IndexPanelContext.this.marketStatus != 3) {
                        try {
                            setText(simpleTimeFormat.format(MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange)));
                        } catch (Exception e) {
                            this.setText("");
                        }
                    } else {
                        this.setText("");
                    }
                } catch (Exception e) {
                    this.setText("");
                    DFNLogger.error(IndexPanelContext.class, "", e);
                }
            }
        }

        /**
         * Parses a time string with the parser pattern and converts it to the exchange's time
         * zone. A string that does not parse throws ParseException to the caller.
         */
        public Date getFormattedDate(String time, String exchange) throws ParseException {
            return TimeZoneContext.getTimeZoneConvertedDate(this.simpleTimeParser.parse(time), exchange);
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Index value label. In forecast mode it shows the forecast value and tells the three index
     * views to show the forecast caption.
     */
    public class ValueFormatter extends TasiForecastDataLabel {
        String screenId;
        DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);
        int previousForecastValue = 0;
        int currentForecastValue = 0;

        public ValueFormatter(String screenId) {
            this.screenId = screenId;
            this.setForeground(Theme.getColor("foregroundColor"));

            if (this.screenId.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
                this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
            } else {
                this.setFont(IndexPanelContext.this.defaultPlainFont);
            }

            this.setHorizontalAlignment(JLabel.CENTER);
            this.setBackground(IndexPanelContext.roundedPanelBackGround);
            this.setOpaque(false);
        }

        public void setUnformatedText(Object value, DfnDecimalFormat format) {
            // Empty text or a lone dash keeps the previous text. A value the format rejects is
            // shown as its raw text.
            if (!SharedMethods.isNullOrEmptyString(value.toString()) && !value.equals("-")) {
                try {
                    setText(decimalFormat.format(value));

                } catch (Exception e) {
                    DFNLogger.error(IndexPanelContext.class, "", e);
                    this.setText(value.toString());
                }

            }
        }

        public void setUnformatedText(Object value, DfnDecimalFormat format, DataObject dataObject) {

            // currentForecastValue and previousForecastValue detect the flag dropping, so the
            // views return to normal mode once, when forecasting ends. For example, flag 1
            // followed by 0 gives previous 1 greater than current 0, so forecastToNormalMode runs;
            // a later 0 after 0 does nothing.
            currentForecastValue = dataObject.getIntValue("INDEX_FORECASTING");

            if (currentForecastValue == 1) {
                value = dataObject.getDoubleValue("INDEX_FORCASTED_VALUE");
                IndexPanelContext.forecastString = Language.getString("FORECAST");
            } else {
                IndexPanelContext.forecastString = "";
            }

            // The views are cast to their concrete types, so all three must already have been
            // built by initUI.
            if (!SharedMethods.isNullOrEmptyString(IndexPanelContext.forecastString)) {
                ((MainIndexPanel) IndexPanelContext.this.mainIndexPanel).setForecastLabel(IndexPanelContext.forecastString);
                ((IndexGraphPanel) IndexPanelContext.this.indexGraphPanel).setForecastLabel(IndexPanelContext.forecastString);
                ((StretchedIndexPanel) IndexPanelContext.this.stretchedIndexPanel).setForecastLabel(IndexPanelContext.forecastString);

            } else {
                if (previousForecastValue > currentForecastValue) {
                    ((MainIndexPanel) IndexPanelContext.this.mainIndexPanel).forecastToNormalMode();
                    ((IndexGraphPanel) IndexPanelContext.this.indexGraphPanel).forecastToNormalMode();
                    ((StretchedIndexPanel) IndexPanelContext.this.stretchedIndexPanel).forecastToNormalMode();
                }
            }

            setAlignmentY(TOP_ALIGNMENT);
            if (value != null && value.toString().trim().isEmpty() == false) {
                try {
                    setText(decimalFormat.format(value));
                } catch (Exception e) {
                    DFNLogger.error(IndexPanelContext.class, "", e);
                }

            }

            // Recorded last, so the next update compares against this update's flag.
            previousForecastValue = currentForecastValue;
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Label for the index change; colours by sign like the percentage change, and in forecast mode
     * (flag 1) shows the forecast change instead.
     */
    public class ChangeValueFormatter extends TasiForecastDataLabel {
        private String screenID;

        DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);

        public ChangeValueFormatter(String screenID) {
            this.screenID = screenID;
            if (this.screenID.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
                this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
            } else {
                this.setFont(IndexPanelContext.this.defaultPlainFont);
            }
        }

        public void setUnformatedText(Object value, DfnDecimalFormat format) {
            setHorizontalAlignment(JLabel.CENTER);
            if (value != null && value.toString().trim().isEmpty() == false) {
                try {
                    // Stored on the outer context for applyColor. A value that does not parse as a
                    // number leaves the text and colour as they were.
                    IndexPanelContext.this.changeVal = Double.parseDouble(value.toString());
                    this.applyColor();
                    this.setText(decimalFormat.format(value));
                } catch (NumberFormatException e) {

                }
            }
        }

        /**
         * A forecast flag of 1 swaps in the forecast change; the two-argument path then parses,
         * colours and formats it.
         */
        public void setUnformatedText(Object value, DfnDecimalFormat format, DataObject dataObject) {
            if (dataObject.getIntValue("INDEX_FORECASTING") == 1) {
                value = dataObject.getDoubleValue("INDEX_FORCASTED_CHANGE");
            }
            setUnformatedText(value, format);
        }

        private final void applyColor() {
            this.setForeground(IndexPanelContext.DEFAULT_FOREGROUND);
            if (IndexPanelContext.this.changeVal > 0) {
                this.setForeground(IndexPanelContext.POSITIVE_FOREGROUND);
            } else if (IndexPanelContext.this.changeVal < 0) {
                this.setForeground(IndexPanelContext.NEGATIVE_FOREGROUND);
            }
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Label for a whole-number market figure (volume, trades) with thousands separators.
     */
    public class LongValueFormatter extends StockDataLabel {
        private String screenID;

        /**
         * Zero-place format. DoubleValueFormatter can replace it with one that uses the exchange's
         * decimal places.
         */
        DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(0);

        public LongValueFormatter(String screenID) {
            this.screenID = screenID;
            if (this.screenID.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
                this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
            } else {
                this.setFont(IndexPanelContext.this.defaultPlainFont);
            }
            this.setForeground(IndexPanelContext.longValueFormatterColor);
            this.setHorizontalAlignment(JLabel.CENTER);
        }

        /**
         * Null or empty input keeps the last text. A value the format rejects is shown as its raw
         * text.
         */
        public void setUnformatedText(Object value, DfnDecimalFormat format) {
            if (value == null || SharedMethods.isNullOrEmptyString(value.toString())) {
                return;
            }
            try {
                this.setText(decimalFormat.format(value));
            } catch (Exception e) {
                this.setText(value.toString());
            }
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Label for a market figure held as a decimal number (turnover), shown without decimals.
     */
    public class DoubleValueFormatter extends LongValueFormatter {

        public DoubleValueFormatter(String screenID) {
            super(screenID);
        }

        /**
         * Takes the decimal places of the newly selected exchange.
         */
        public void changeDecimalFormats() {
            // The exchange's decimal places arrive as text and are parsed. Any failure falls back
            // to the zero-place format.
            try {
                decimalFormat = SharedMethods.getDecimalformats(Integer.parseInt(
                        ExchangeStore.getSharedInstance().getExchange(IndexPanelContext.this.getSelectedExchangeKey()).getDecimalPlaces()));
            } catch (Exception e) {
                decimalFormat = SharedMethods.getDecimalformats(0);
            }
        }
    }

    /**
     * Count of rising, falling or unchanged symbols (type ID_UP, ID_DOWN or ID_NO_CHANGE) on a
     * gradient in that kind's colours.
     */
    public class ColoredLongValueFormatter extends StockDataLabel {
        private int type;

        DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(0);

        /**
         * Opaque, with white text; here the type only decides the tooltip.
         */
        public ColoredLongValueFormatter(int type, Color upColor, Color bottomColor) {
            this.type = type;
            this.upColor = upColor;
            this.bottomColor = bottomColor;
            this.setOpaque(true);
            this.setFont(IndexPanelContext.this.defaultPlainFont);
            this.setForeground(Theme.getColor("WHITE_FONT_COLOR"));
            if (type == IndexPanelContext.ID_UP) {
                this.setToolTipText(Language.getString("MARKET_SUMMERY_UPS"));
            } else if (type == IndexPanelContext.ID_DOWN) {
                this.setToolTipText(Language.getString("MARKET_SUMMERY_DOWNS"));
            } else {
                this.setToolTipText(Language.getString("MARKET_SUMMERY_NOCHANGE"));
            }
        }

        /**
         * Each colour setter repaints, so the new colour shows right away.
         */
        public void setUpColor(Color upColor) {
            this.upColor = upColor;
            repaint();
        }

        public void setBottomColor(Color bottomColor) {
            this.bottomColor = bottomColor;
            repaint();
        }

        public void setUnformatedText(Object value, DfnDecimalFormat format) {
            if (value == null || SharedMethods.isNullOrEmptyString(value.toString())) {
                return;
            }
            try {
                this.setText(decimalFormat.format(value));
            } catch (Exception e) {
                this.setText(value.toString());
            }
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Label with the market date of the selected exchange.
     */
    public class DateFormatter extends StockDataLabel {
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());

        public DateFormatter() {
            setForeground(Theme.getColor("foregroundColor"));
            setFont(IndexPanelContext.this.defaultPlainFont);
            setHorizontalAlignment(JLabel.CENTER);
        }

        /**
         * As with the time label, a non-empty value only triggers a read of the exchange's market
         * date from the store. Any failure blanks the text.
         */
        public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
            if (value != null && !SharedMethods.isNullOrEmptyString(value.toString())) {
                try {
                    setText(simpleDateFormat.format(MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange)));
                } catch (Exception e) {
                    this.setText("");
                }
            }
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }

    /**
     * Label with the market status of the selected exchange (open, closed, ...) in the status
     * colour; it also keeps the parent's marketStatus, which the time label reads.
     */
    public class MarketStatusFormatter extends StockDataLabel {

        public MarketStatusFormatter() {
            setFont(IndexPanelContext.this.marketStatusFont);
            setHorizontalAlignment(JLabel.CENTER);
        }

        /**
         * The status is parsed from text and stored on the outer context as a byte before the
         * colour and text are set. Text that is not a number clears the label but keeps the status
         * stored earlier. A null value changes nothing.
         */
        public void setUnformatedText(Object value, DfnDecimalFormat format) {
            if (value == null) {
                return;
            }
            try {
                int status = Integer.parseInt(value.toString().trim());
                IndexPanelContext.this.marketStatus = (byte) status;
                setForeground(SharedMethods.getMarketStatusColor(status));
                setText(SharedMethods.getMarketStatus(status));
            } catch (NumberFormatException e) {
                setText("");
            }
        }

        public void setSymbolKey(String symbolKey) {
            if (IndexPanelContext.this.selectedExchangeKey != null) {
                super.setSymbolKey(symbolKey);
            }
        }
    }
}
