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
import javax.swing.SwingUtilities;

/**
 * IndexPanel Master Class.
 */
public class IndexPanelContext  extends AbstractPlugin implements UpdatableTable, Themeable, DfnEventListener {

    /**
     * Card container that shows one of the four views at a time. Each view is added to it under
     * its ID_*_VIEW constant, and the selectedPanel names that key.
     */
    ColoredPanel commonPanel;
    CardLayout panelLayout;

    ColoredPanel mainIndexPanel;
    ColoredPanel stretchedIndexPanel;
    private ColoredPanel symbolPanel;
    ColoredPanel indexGraphPanel;
    String selectedExchangeKey;
    String selectedIndex;
    /**
     * Maps a symbol panel slot to its symbol key. A slot holds a key only if the key's exchange is
     * one of the user's exchanges; see setSelectedSymbols.
     */
    HashMap<Integer, String> selectedSymbols = new HashMap<Integer, String>();

    protected int screenId;
    public static String forecastString = "";
    /**
     * Maps a symbol panel slot to its instrument type. It is restored from the saved properties
     * alongside selectedSymbols.
     */
    HashMap<Integer, Integer> selectedInsSymbols = new HashMap<Integer, Integer>();
    private SavedIndexPanelProperties savedIndexPanelProperties = new SavedIndexPanelProperties();

    double ups = 0;
    double downs = 0;
    double noChange = 0;
    double changeVal = 0;
    double pctChangeVal = 0;

    protected static final String ID_MAIN_INDEX_PANEL_VIEW = "ID_MAIN_INDEX_PANEL_VIEW";        // NOI18N
    protected static final String ID_STRETCHED_INDEX_PANEL_VIEW = "ID_STRETCHED_INDEX_PANEL_VIEW";        // NOI18N
    protected static final String ID_SYMBOL_PANEL_VIEW = "ID_SYMBOL_PANEL_VIEW";               // NOI18N
    protected static final String ID_INDEX_GRAPH_PANEL_VIEW = "ID_INDEX_GRAPH_PANEL_VIEW";        // NOI18N

    //popup menu
    JidePopupMenu panelSettingsPopup; //swing

    //common
    protected int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    /**
     * This flag is set to true when the symbol view is restored, and it is never cleared here.
     */
    boolean isSymbolPanelSelected = false;
    byte marketStatus = -1;
    /**
     * Must be one of the four ID_*_VIEW keys. setSelectedPanel looks it up in mnuItemList, and an
     * unknown key throws there.
     */
    String selectedPanel = ID_MAIN_INDEX_PANEL_VIEW;
    private DFNFont defaultBoldFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.BOLD, 12);
    DFNFont defaultPlainFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.PLAIN, 12);
    DFNFont marketStatusFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.PLAIN, 10);
    private DFNFont smallFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), DFNFont.BOLD, 11);

    //CashMap Panel
    protected final static int CASHMAP_PANEL_NETCASH = 0;
    protected final static int CASHMAP_PANEL_CASHMAP = 1;
    int selectedCashMapPanel = 0;

    // GUI Components
    private JRadioButtonMenuItem mnuMainIndexPanel = new TWRadioButtonMenuItem(Language.getString("MAIN_INDEX_PANEL"));
    private JRadioButtonMenuItem mnuStretchedIndexPanel = new TWRadioButtonMenuItem(Language.getString("STRETCHED_INDEX_PANEL"));
    private JRadioButtonMenuItem mnuSymbolPanel = new TWRadioButtonMenuItem(Language.getString("SYMBOL_PANEL"));
    private JRadioButtonMenuItem mnuIndexGraphPanel = new TWRadioButtonMenuItem(Language.getString("INDEX_GRAPH_PANEL"));
    private HashMap<String, JRadioButtonMenuItem> mnuItemList = new HashMap<String, JRadioButtonMenuItem>();

    //  Save Data
    File securityDataFile;

    protected static int ID_UP = 1;
    protected static int ID_DOWN = -1;
    protected static int ID_NO_CHANGE = 0;
    static int iter = 0;
    private Properties otherLanguagePro;
    private JComponent focusedSymbolPanel;

    static Color NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    static Color POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
    static Color DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");
    static Color roundedPanelBackGround = Theme.getColor("titleButtonBackGround");
    static Color longValueFormatterColor = Theme.getColor("longValueFormatterColor");

    /**
     * Static, so every instance shares it. It is built once on first use from the exchanges
     * available at that time, and an exchange added later is not listed.
     */
    private static ArrayList<String> exchangeList;
    private static Hashtable<String, String> exchangeLongDesList;
    /**
     * Static, so a newer instance's initUI replaces the button for all instances. applyTheme then
     * sets icons on the most recently created buttons.
     */
    static JButton btnChangePanel;
    private static JButton btnSettings;
    ColoredPanel buttonPanel;
    long lastClickTime;

    String applicationLanguage;

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String pluginType) {
        // The copy gets the beans of this instance and then its own plugin ID. Note that screenId
        // is recorded on this instance, not on the copy.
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
        // The UI must be built before the saved state is applied, because the setters and
        // setSelectedPanel use the panels, the card layout and mnuItemList.
        initUI();

        //### Loading saved properties
        if (savedObjectsList[0] != null) {
            String statusJson = savedObjectsList[0].toString();
            if (!SharedMethods.isNullOrEmptyString(statusJson)) {
                try {
                    // A malformed JSON string is caught below and logged. The default properties
                    // object then stays in place, and the view falls back to selectedPanel.
                    savedIndexPanelProperties = new Gson().fromJson(statusJson, SavedIndexPanelProperties.class);
                    // The exchange must be set before the index, because setSelectedIndex checks
                    // the index against the selected exchange.
                    setSelectedExchangeKey(savedIndexPanelProperties.getSelectedExchange());
                    setSelectedIndex(savedIndexPanelProperties.getSelectedIndex());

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
                    // This can be null if the saved JSON has no panel. setSelectedPanel then falls
                    // back to the main view.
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
            // This is guarded separately, so a bad saved view name does not stop the update
            // registration below.
            setSelectedPanel(selectedPanel);
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "", e);
        }
        updateCriteria();
        // Registers this panel with the periodic table-update thread so that updateTable gets
        // called.
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.FIFTY_MILLISECONDS, IndexPanelContext.this, 10);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * reload whenEver connected
     */
    @Override
    public void reloadOnConnect() {
        // Both casts assume initUI has already run. Otherwise a null panel throws, and the
        // exception is only logged.
        try {
            ((IndexGraphPanel) indexGraphPanel).reloadOnConnect();
            ((StretchedIndexPanel) stretchedIndexPanel).reloadOnConnect();
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "", e);
        }
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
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

        // This runs outside the try blocks, so it throws if initUI has not yet created the
        // buttons.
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
        Gson gson = new Gson();
        savedIndexPanelProperties.setSelectedExchange(selectedExchangeKey);
        savedIndexPanelProperties.setSelectedIndex(selectedIndex);
        // The symbol selections are taken from the SymbolPanel, not from this class's own maps.
        // This requires initUI to have run.
        savedIndexPanelProperties.setSymbolPanels(((SymbolPanel) symbolPanel).getSelectedSymbols());
        savedIndexPanelProperties.setSymbolPanelsInsType(((SymbolPanel) symbolPanel).getSelectedInsSymbols());
        savedIndexPanelProperties.setSelectedPanel(selectedPanel);
        savedIndexPanelProperties.setSelectedNetCashFlag(((MainIndexPanel) mainIndexPanel).getSelectedCashFlag());

        DFNLogger.log(IndexPanelContext.class, "getstatus called");
        // The result is the JSON state followed by the plugin ID. setStatus reads the JSON back
        // from index 0.
        return new Object[]{gson.toJson(savedIndexPanelProperties), this.getPluginId()};
    }


    /**
     * Method to Clean up before the data before closing.
     *
     * @return true to say its ready to be closed
     */
    @Override
    public boolean closePlugin() {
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
        applicationLanguage = Settings.getLanguageId();
    }

    /**
     * Initializes GUI
     */
    public void initUI() {
        DFNLogger.log(IndexPanelContext.class,"..................IndexPanelContext creation..................");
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

        // The two rows are the card area, filling the remaining height, and a fixed 56-pixel strip
        // holding the buttons.
        setLayout(new FlexGridLayout(new String[]{"100%", "56"}, new String[]{"100%"}));
        add(commonPanel);

        buttonPanel = new ColoredPanel(new FlexGridLayout(new String[]{"20", "33", "3"}, new String[]{"100%"}));
        btnChangePanel = new JButton(Theme.getImageIcon("common/sorting_down.gif"));
        btnSettings = new JButton(Theme.getImageIcon("common/settings_window.gif"));
        btnChangePanel.setContentAreaFilled(false);
        btnSettings.setContentAreaFilled(false);
        btnSettings.setToolTipText(Language.getString("SETTINGS"));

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
                // Any failure while looking up an exchange stops the search with an empty result,
                // instead of trying the remaining exchanges.
                return "";
            }
        }
        return "";
    }

    protected static String getExchangeFromDisplayCode(String exchange) {
        List keys = ProUser.getSharedInstance().getExchangeDetails();
        for (Object exchangeKey : keys) {
            String key = (String) exchangeKey;
            // Unlike the description lookup, this is not guarded, so a null exchange or display
            // code throws to the caller.
            if (ExchangeStore.getSharedInstance().getExchange(key).getDisplayCode().equals(exchange)) {
                return ExchangeStore.getSharedInstance().getExchange(key).getSourceId();
            }
        }
        return "";
    }

    protected static String getIndexKeyFromDescription(String exchange, String indexDes) {
        Exchange exc = ExchangeStore.getSharedInstance().getExchange(exchange);
        for (String key : exc.getIndexes().keySet()) {
            if (indexDes.equals(exc.getIndexes().get(key).getDescription())) {
                return key;
            }
        }
        // Returns null when nothing matches, while getIndexKeyFromCode returns an empty string.
        return null;
    }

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
     * Picks the first exchange, in alphabetical order of long description, that has index display
     * enabled. Returns null if none does.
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
     * Prefers the alphabetically first index whose type is "IM". Otherwise it takes the first
     * index by description. With no indexes at all it returns the localized "not available" text,
     * not a key.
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

    protected static void sendIndexRequest(String exchange, String indexKey) {
        RealTimeRequest indexRequest = new RealTimeRequest();
        indexRequest.setExchange(exchange);
        indexRequest.setSymbol(indexKey);
        // The information type 7 and the request code 80 are protocol values passed through
        // unchanged.
        indexRequest.setInformationType(7);
        // An unauthenticated session queues the request as offline instead of sending it in real
        // time.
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
        // The guard makes this idempotent, so showSettingsPopup can call it each time without
        // adding duplicate listeners or items.
        if (panelSettingsPopup == null) {
            panelSettingsPopup = new JidePopupMenu();
            mnuMainIndexPanel.addActionListener(new IndexPanelContextClosure4(this));
            mnuStretchedIndexPanel.addActionListener(new IndexPanelContextClosure5(this));
            mnuSymbolPanel.addActionListener(new IndexPanelContextClosure6(this));
            mnuIndexGraphPanel.addActionListener(new IndexPanelContextClosure7(this));

            // The button group keeps exactly one view item checked.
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

    public synchronized String getExchangeFromLongDes(String longDesc) {
        // This fills only the reverse map. If this runs first, a later getExchangeList sees
        // exchangeList as null and rebuilds both maps.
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

    protected void setSelectedExchangeKey(String selectedExchangeKey) {
        // A null key leaves the current selection unchanged. A key the user does not have is
        // replaced by the default exchange, which may be null.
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

    protected void setSelectedIndex(String index) {
        try {
            String exchangeKey = this.selectedExchangeKey;
            if (index != null) {
                if (ExchangeStore.getSharedInstance().getExchange(exchangeKey).getIndexes().containsKey(index)) {
                    this.selectedIndex = index;
                } else {
                    // An unknown index falls back to the exchange default. Any exception, such as
                    // an exchange that is not set, is swallowed and leaves selectedIndex
                    // unchanged.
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

    public void setSelectedSymbols(int symbolPanelKey, String key) {
        // The old entry is removed first, so a key from an exchange the user lacks leaves the slot
        // empty. A lookup failure stores an explicit null.
        selectedSymbols.remove(symbolPanelKey);
        try {
            if (ProUser.getSharedInstance().getExchangeDetails().contains(SharedMethods.getExchangeFromKey(key))) {
                selectedSymbols.put(symbolPanelKey, key);
            }
        } catch (Exception e) {
            selectedSymbols.put(symbolPanelKey, null);
        }
    }

    public void setSelectedInsSymbols(int symbolPanelKey, int instype) {
        selectedInsSymbols.remove(symbolPanelKey);
        try {
            selectedInsSymbols.put(symbolPanelKey, instype);
        } catch (Exception e) {
            selectedInsSymbols.put(symbolPanelKey, 0);
        }
    }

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

    private final void setSelectedPanel(String viewName) {
        // A null view name means the main view.
        if (viewName != null) {
            if (viewName.equals(ID_SYMBOL_PANEL_VIEW)) {
                isSymbolPanelSelected = true;
            }
            selectedPanel = viewName;
        } else {
            selectedPanel = ID_MAIN_INDEX_PANEL_VIEW;
        }
        // The checked menu item is synced before the card is shown, so the popup matches the
        // visible view.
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
        // A drop containing several newline-separated symbols is rejected. Only a single symbol
        // key is applied.
        if (text.contains("\n")) {
            DFNLogger.log(IndexPanelContext.class, "Trying to add Multiple Symbols");
            // showing warnings/ informations
            javax.swing.JOptionPane.showMessageDialog(null, "Cannot add Multiple Symbols", "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        } else {
            ((SymbolPanel) symbolPanel).fireSymbolChanged(component, text, SharedMethods.getSymbolSearchObjectFromSearchKey(text));
        }
    }

    protected int getAdjustedFontSize(JLabel label) {
        int fontSize = 12;
        DFNFont maxSize = defaultBoldFont;
        if (label.getFont() != null) {
            fontSize = label.getFont().getSize();
            maxSize = (DFNFont) label.getFont();
        }
        // Shrinks the size one point at a time until the text fits the label's current width. The
        // size never goes below 8. For example, size 12 in a label too narrow for 12 and 11 but
        // wide enough for 10 returns 10.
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

    protected void resetIterator() {
        iter = 0;
    }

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
        String lan = Settings.getLanguageId().toUpperCase();
        String anotherLanguage = null;
        // Only English and Arabic have a counterpart. For any other language the file name becomes
        // "null.properties", the load fails silently, and the keys come back unchanged.
        if (lan.equalsIgnoreCase("EN")) {
            anotherLanguage = "AR";
        } else if (lan.equalsIgnoreCase("AR")) {
            anotherLanguage = "EN";
        }
        // The other-language file is loaded lazily, once. If the load fails, it is retried on the
        // next call because the properties stay empty.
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
     * Toggles the language setting between English and Arabic. When it differs from the language
     * at startup, the new choice and the startup-to-new switch are written to two files under the
     * secure data path.
     */
    private final void languageSave() {
        String languageShotKey = Settings.getLanguageId();
        if (languageShotKey.equalsIgnoreCase("en")) {
            Settings.setLanguageId("ar");
        } else if (languageShotKey.equalsIgnoreCase("ar")) {
            Settings.setLanguageId("en");
        }
        if (!applicationLanguage.equalsIgnoreCase(Settings.getLanguageId())) {

            String saveString = "LAN=" + Settings.getLanguageId();
            String switchString = applicationLanguage + ";" + Settings.getLanguageId();

            FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "language.dll", saveString, false);
            FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "language.switch.dll", switchString, false);

        }
    }

    public void setFocusedSymbolPanel(JComponent focusedSymbolPanel) {
        this.focusedSymbolPanel = focusedSymbolPanel;
    }

    public JComponent getFocusedSymbolPanel() {
        return focusedSymbolPanel;
    }
}
