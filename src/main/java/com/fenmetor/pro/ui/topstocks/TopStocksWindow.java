/*
 * Shows a Swing plugin window with a table of top-ranked stocks, such as gainers, losers, most
 * active and 52-week extremes, for one exchange and an optional sub-market. setStatus first
 * restores state from saved JSON or from defaults and then calls createFrame2, which loads regions
 * from a metadata query, settles the exchange, creates the table and region buttons, and fills the
 * sort and market combos. refreshTopStocks fills the table model from one of two sources:
 * TopStocksRTStore under a full-market subscription on a default market, or TopStocksStore
 * otherwise, whose request tables are keyed by requestId. The shared state is selectedExchangeId,
 * selectedExchange, selectedMarketId, sortingType and fullMarketMode, and updateTable re-runs the
 * refresh only while fullMarketMode is set. getStatus writes the current choices back through Gson
 * as TopStocksSavedData.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.topstock.TopStockRequestHandler;
import com.fenmetor.pro.datastore.topstock.TopStocksRTStore;
import com.fenmetor.pro.datastore.topstock.TopStocksRequest;
import com.fenmetor.pro.datastore.topstock.TopStocksStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.swixml.SwingEngine;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;
import java.util.HashMap;

public class TopStocksWindow extends AbstractPlugin implements UpdatableTable, ActionListener, CollapsiblePaneListener, Themeable, DfnEventListener {
    /**
     * Passed to createFrame2 as its path argument when setStatus builds the frame.
     */
    private static String uiXmlPath = "xml/topstocks/TopStockUI.xml";
    private static String iconXmlPath = "xml/topstocks/Icon.xml";
    private static String savedStatePath = "xml/topstocks/topStocks.json";
    private SwingEngine swingEngine;
    /**
     * Default width and height, returned by getComponentWidth and getComponentHeight;
     * getDefaultComponentWidth and getDefaultComponentHeight fall back to them when the saved size
     * is absent or not positive.
     */
    private final int componentWidth4 = 620;
    private final int componentHeight4 = 280;
    private JPanel tablePanel;
    private JPanel topPanel;
    private JPanel mainPanel;
    /**
     * Each item is a CaptionValue whose value is the numeric sort code kept in sortingType; the
     * market combo holds KeyValue pairs of sub-market id to description.
     */
    DFNComboBox cmbSortingType;
    DFNComboBox cmbMarketType;
    DFNExchangeComboBox exchangeComboBox;
    private DFNComboBox unusedSortingCombo;
    private JButton refreshButton;
    private JidePopupMenu popupMenu;
    DfnTable dfnTable;
    /**
     * Column layout for the table; setStatus may set it from saved JSON, otherwise createTable
     * takes it from savedData or from the TOP_STOCK_TABLE default.
     */
    private DfnTableObject tableObject;
    private TopStocksStore topStocksStore;

    private JPanel exchangePanel;
    private JPanel leftPanel;
    JPanel rightPanel;
    /**
     * One JideButton per exchange across every region, rebuilt by buildRegionButtons; applyTheme,
     * actionPerformed and selectExchange walk this list to set selection and colour.
     */
    private List<JButton> regionButtons;

    private TopStockRequestHandler requestHandler;
    /**
     * Parsed from args[1] in setStatus; it keys this window's entry in the store's online and
     * offline request tables, and closePlugin removes that entry.
     */
    private int requestId;
    private boolean exchangePaneCollapsed;

    /**
     * Exchange code for the window; while it is null or empty, getSelectedExchangeString fills it
     * from the first region's first exchange.
     */
    private String selectedExchangeId = null;
    Exchange selectedExchange;
    /**
     * "-1" stands for no sub-market and is used whenever the chosen exchange has none; sortingType
     * starts at 1, the code of the first sort entry added in populateSortingList2.
     */
    String selectedMarketId = "-1";
    int sortingType = 1;
    private JPanel iconPanel;
    private JButton save;
    private JButton saveAs;
    private PreviewButton previewButton;

    /**
     * Maps each displayed exchange name, which is the native long description or the bare code
     * when there is none, back to its exchange code.
     */
    Hashtable<String, String> exchangeDescriptionMap = new Hashtable<>();
    private boolean activeOnRoot = true;

    private TopStocksMenu tableHelper;
    /**
     * Default workspace state, filled by createFreshCopy or loadDefaultConfiguration; it supplies
     * table JSON, pane state, table settings and window size when setStatus gets no status string.
     */
    private TopStocksSavedData savedData;
    /**
     * Empty list handed to the DfnTable at creation; refreshes later replace the model's list
     * through setDataList.
     */
    private List<DataObject> dataList;
    /**
     * Snapshot of the selected exchange taken in createTable; the request thread starts only when
     * it is non-null.
     */
    private String exchangeString;
    private List<String> regionNames;
    /**
     * Set by getDetachMenu and cleared by getAttachMenu.
     */
    public boolean isTopstocksDetached = false;

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/top_stock.png");
    }

    @Override
    public void getDetachMenu() {
        isTopstocksDetached = true;
    }

    @Override
    public void getAttachMenu() {
        isTopstocksDetached = false;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    /**
     * Builds the frame in a fixed order: loadRegions2 must fill regionExchanges before
     * isSymbolSupported and buildRegionButtons read it, and isSymbolSupported may change
     * selectedExchangeId before createTable resolves it. Any exception is logged and leaves the
     * frame only partly built.
     */
    private final void createFrame2(String path) {
        try {
            DFNLogger.log(TopStocksWindow.class, "Start createFrame() ");
            setLayout(new BorderLayout());
            popupMenu = new JidePopupMenu();
            // Odd columns hold components and even ones are 5dlu gaps: sort combo in column 1,
            // exchange combo in column 3 (added later by setStatus), market combo in 5 and status
            // label in 7.
            this.topPanel = new JPanel(new FormLayout("pref,5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,5dlu", "3dlu,fill:pref:grow,3dlu"));
            this.cmbSortingType = new DFNComboBox();
            this.topPanel.add(this.cmbSortingType, CC.xy(1, 2));
            this.cmbSortingType.setFont(Theme.getSharedInstance().getDefaultFont(12, 0));
            this.cmbSortingType.setPreferredSize(new Dimension(200, 25));
            this.cmbMarketType = new DFNComboBox();
            this.topPanel.add(cmbMarketType, CC.xy(5, 2));

            MarketStatusLabel marketStatusField = new MarketStatusLabel();
            marketStatusField.setFieldName("MKT_STATUS");
            marketStatusField.setFieldType(1);
            marketStatusField.setFieldSource(5);
            topPanel.add(marketStatusField, CC.xy(7, 2));

            add(this.topPanel, BorderLayout.NORTH);
            loadRegions2();
            isSymbolSupported();
            DfnTable table = createTable();
            // Zero preferred sizes let the BorderLayout centre stretch the table into whatever
            // space is left, so the table does not push the window larger.
            table.getScrollPane().setPreferredSize(new Dimension(0, 0));
            table.setPreferredSize(new Dimension(0, 0));
            add(table, BorderLayout.CENTER);
            buildRegionButtons();
            populateSortingList2();
            initMarketCombo2();
            // setToolbarIcons and bindListeners dereference all three buttons, so both run only
            // when each one is non-null.
            if (previewButton != null && saveAs != null && save != null) {
                setToolbarIcons();
                bindListeners();
            }
            // The market combo was already filled through getExchange2, so this call only marks
            // the matching region button and records selectedExchangeId again.
            selectExchange(selectedExchangeId);
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "Exception | createFrame()-", e);
        }
    }

    // Falls back to the first listed exchange when the user's selected exchange is not among the regions.
    private final void isSymbolSupported() {
        try {
            // Flattens the display names of every region into one list, which is then compared
            // with the user's chosen exchange.
            List list = new ArrayList();

            Set<String> regionSet = regionExchanges.keySet();
            for (String regionName : regionSet) {
                list.addAll(regionExchanges.get(regionName));
            }

            // The comparison is against the long description of the user's selected exchange; when
            // it matches, selectedExchangeId is left as it is.
            if (list.contains(ExchangeStore.getSharedInstance().getExchange(ProUser.getSharedInstance().getSelectedExchange()).getLongDescription())) {

            } else {
                if (list.size() > 0) {

                    // Example: with regions {R1: [A Exchange, B Exchange]} and a user exchange
                    // listed in neither, the id looked up for A Exchange becomes the selection.
                    selectedExchangeId = TicketDefinitionContext.getSharedInstance().getExchangeIdFromDescription(list.get(0).toString());
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "", e);
        }
    }

    public void setToolbarIcons() {
        previewButton.setContentAreaFilled(false);
        previewButton.setBorderPainted(false);

        saveAs.setContentAreaFilled(false);
        saveAs.setBorderPainted(false);

        save.setContentAreaFilled(false);
        save.setBorderPainted(false);


        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        saveAs.setIcon(Theme.getImageIcon("common/save_as.png"));
        save.setIcon(Theme.getImageIcon("common/save.png"));
        previewButton.setToolTipText(Language.getString("PREVIEW"));
        saveAs.setToolTipText(Language.getString("SAVE_AS"));
        save.setToolTipText(Language.getString("SAVE"));
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            for (int i = 0; i < regionButtons.size(); i++) {
                if (regionButtons.get(i) instanceof JideButton) {
                    JButton jbutton = (JideButton) regionButtons.get(i);

                    if (!jbutton.isSelected()) {
                        jbutton.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_NOT_SELECTED"));

                    } else {
                        jbutton.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_SELECTED"));
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "applyTheme() error", e);
        }
        try {
            if (tableSettings != null) {
                tableSettings.reset();
                tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));
            }
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "Error-", e);
        }
        super.themechanged();
    }

    /**
     * The preview button receives this plugin; the save and save-as buttons get listener objects
     * that each hold this window.
     */
    private final void bindListeners() {
        previewButton.setPlugin(this);
        saveAs.addActionListener(new TopStocksWindowClosure(this));

        save.addActionListener(new TopStocksWindowClosure2(this));
    }

    /**
     * Acts only when the split pane uses a BasicSplitPaneUI, which it replaces with a UI object
     * built around this window; other look-and-feel UIs are left as they are.
     */
    private final void configureSplitPane(JSplitPane splitPane, Color backgroundColor) {
        SplitPaneUI spui = splitPane.getUI();
        if (spui instanceof BasicSplitPaneUI) {
            final int dividerSize = splitPane.getDividerSize();
            BasicSplitPaneDivider divider =
                    ((BasicSplitPaneUI) spui).getDivider();
            splitPane.setUI(new TopStocksWindowClosure3(this));
        }
    }

    /**
     * Resolves the store, the column layout and the exchange, then builds the table and registers
     * it for periodic updates. tableObject is chosen in this order: the one setStatus already set,
     * then the JSON in savedData, then the TOP_STOCK_TABLE default.
     */
    private final DfnTable createTable() {
        dataList = new ArrayList<>();
        exchangeString = getSelectedExchangeString();
        topStocksStore = ((TopStocksStore) DataStoreContext.get(64));

        // The store's request handler is switched on here only when the plugin starts active on
        // the root; after that, setActiveOnRoot keeps it in step.
        if (super.initiallyActiveOnRoot) {
            topStocksStore.getRequestHandler().setActive(true);
        }

        if (tableObject == null) {

            if (savedData != null) {
                tableObject = new Gson().fromJson(savedData.tableJson, DfnTableObject.class);
            }
            if (tableObject == null) {
                tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");
            }
        }

        dfnTable = new DfnTable(tableObject, dataList, false);
        dfnTable.setParentPlugin(this);
        dfnTable.getTable().setRowSelectionAllowed(true);
        dfnTable.getTable().addMouseListener(new TopStocksWindowClosure4(this));

        dfnTable.setShowTableMenuToolBar(true);

        dfnTable.setInitialTableWidthHeights(0, 0);
        tableHelper = new TopStocksMenu(this, dfnTable);

        dfnTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Registers this window for 500 ms and one-second updates and the table for three-second
        // updates; updateTable only acts in full-market mode.
        ComponentUpdateContext.getInstance().put(ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
        addUpdatableTable(ThreadTypes.THREE_SECONDS, dfnTable);
        addUpdatableTable(ThreadTypes.ONE_SECOND, this);

        if (exchangeString != null) {
            // Runs only when an exchange could be resolved, so a user without any region exchange
            // gets no request thread.
            Thread threadTopStocksTableUpdate = new Thread(new TopStocksWindowClosure5(this), "TopStock request thread");
            threadTopStocksTableUpdate.start();
        }


        return dfnTable;
    }

    @Override
    public JComponent getPreviewComponent() {
        return dfnTable;
    }

    @Override
    public String getSymbolKey() {
        try {
            return getSelectedExchangeString();
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "Exception in getSymbolKey()-", e);
        }
        return "";
    }

    /**
     * Looks up the row from the table's current selection and uses the model's value at column -8
     * as the row's DataObject. SYMBOL_ORIGINAL is preferred and SYMBOL is used when it is null or
     * empty.
     */
    public String selectedSymbol(int selectedRow) {

        int row = selectedRow;
        String symbol = "";
        if (dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), -8) instanceof DataObject) {

            symbol = ((DataObject) dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), -8)).getStringValue("SYMBOL_ORIGINAL");
        }

        if (SharedMethods.isNullOrEmptyString(symbol)) {
            symbol = ((DataObject) dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), -8)).getStringValue("SYMBOL");

        }

        return symbol;
    }

    /**
     * The sort codes are not in display order. Example: a restored sortingType of 4 selects index
     * 2, most active by volume. The listener is added after selectSortingType so that the initial
     * selection does not reach it.
     */
    private final void populateSortingList2() {
        DFNLogger.log(TopStocksWindow.class, "Start populateSortingList() ");
        cmbSortingType.removeAllItems();

        cmbSortingType.addItem(new CaptionValue(Language.getString("TOP_GAINERS"), (short) 1));
        cmbSortingType.addItem(new CaptionValue(Language.getString("TOP_LOSERS"), (short) 3));
        cmbSortingType.addItem(new CaptionValue(Language.getString("MOST_ACTIVE_BY_VOL"), (short) 4));
        cmbSortingType.addItem(new CaptionValue(Language.getString("MOST_ACTIVE_BY_TRADES"), (short) 5));
        cmbSortingType.addItem(new CaptionValue(Language.getString("MOST_ACTIVE_BY_TURNOVER"), (short) 9));
        cmbSortingType.addItem(new CaptionValue(Language.getString("TOP_GAINERS_BY_PCT_CHANGE"), (short) 0));
        cmbSortingType.addItem(new CaptionValue(Language.getString("TOP_LOSERS_BY_PCT_CHANGE"), (short) 2));
        cmbSortingType.addItem(new CaptionValue(Language.getString("52_WEEK_HIGH"), (short) 8));
        cmbSortingType.addItem(new CaptionValue(Language.getString("52_WEEK_LOW"), (short) 7));

        cmbSortingType.setMaximumRowCount(10);
        selectSortingType(sortingType);
        cmbSortingType.addActionListener(new TopStocksWindowClosure6(this));

    }

    /**
     * The listener is attached before filling, so the removals, insertions and setSelectedIndex(0)
     * done in populateMarketList2 all reach it.
     */
    private final void initMarketCombo2() {
        DFNLogger.log(TopStocksWindow.class, "Start initMarketCombo() ");


        cmbMarketType.addActionListener(new TopStocksWindowClosure7(this));
        populateMarketList2();
    }

    /**
     * The default sub-market (marketDef 1) is inserted at index 0 so that setSelectedIndex(0)
     * picks it, and the others are appended in map order. Example: X(0), Y(1), Z(0) gives Y, X, Z
     * and selectedMarketId becomes Y's id. With several default markets, the last one inserted
     * comes first.
     */
    private final void populateMarketList2() {
        DFNLogger.log(TopStocksWindow.class, "Start populateMarketList() ");
        Exchange exchange = getExchange2();
        if (exchange.getSubMarkets().size() > 0) {
            Collection c = exchange.getSubMarkets().values();
            cmbMarketType.removeAllItems();
            Iterator<SubMarket> subMarketItrator = c.iterator();
            while (subMarketItrator.hasNext()) {
                SubMarket subMarket = subMarketItrator.next();
                KeyValue keyPair = new KeyValue(subMarket.getMarketId(), subMarket.getMarketDescription());
                if (subMarket.getMarketDef() == 1) {//1 =default market
                    cmbMarketType.insertItemAt(keyPair, 0);
                } else {
                    cmbMarketType.addItem(keyPair);
                }
            }
            cmbMarketType.setVisible(true);
            cmbMarketType.setSelectedIndex(0);
            selectedMarketId = (String) ((KeyValue) cmbMarketType.getSelectedItem()).getKey();
        } else {
            cmbMarketType.setVisible(false);
            selectedMarketId = "-1";
        }
    }

    /**
     * Same filling rule as populateMarketList2, but for an explicit exchange id; selectedExchange
     * and selectedExchangeId are not changed.
     */
    final void loadMarketsForExchange(String exchangeId) {
        Collection c;
        SubMarket subMarket;

        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeId);
        if (exchange.getSubMarkets().size() > 0) {
            c = exchange.getSubMarkets().values();
            cmbMarketType.removeAllItems();
            Iterator<SubMarket> subMarketItrator = c.iterator();
            while (subMarketItrator.hasNext()) {
                subMarket = subMarketItrator.next();
                KeyValue keyPair = new KeyValue(subMarket.getMarketId(), subMarket.getMarketDescription());
                if (subMarket.getMarketDef() == 1) {//1 =default market
                    cmbMarketType.insertItemAt(keyPair, 0);
                } else {
                    cmbMarketType.addItem(keyPair);
                }
            }
            cmbMarketType.setVisible(true);
            cmbMarketType.setSelectedIndex(0);
            selectedMarketId = (String) ((KeyValue) cmbMarketType.getSelectedItem()).getKey();
        } else {
            cmbMarketType.setVisible(false);
            selectedMarketId = "-1";
        }
    }

    private final Exchange getExchange2() {
        // selectedExchange is set only once an exchange is chosen; until then the selected id names it
        return selectedExchange != null ? selectedExchange : ExchangeStore.getSharedInstance().getExchange(getSelectedExchangeString());
    }

    private final void refreshLayout() {
    }

    public DfnTable getTable() {
        return dfnTable;
    }

    /**
     * Checks the market status first: pre-open gives an empty list without firing a change event
     * or touching fullMarketMode. With a full-market subscription on a default market, the list
     * comes from TopStocksRTStore and fullMarketMode becomes true, so updateTable keeps calling
     * this method. Otherwise the list comes from TopStocksStore as a real-time or offline request.
     * Any exception clears the table.
     */
    final void refreshTopStocks() {

        String exchange = getSelectedExchangeString();
        // Local list, separate from the field that was handed to the table at creation.
        List dataList;
        try {
            int marketStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(exchange);

            if (marketStatus == DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN) {
                dfnTable.getModel().setDataList(new ArrayList());
            } else {

                if ((FeatureConfig.getSharedInstance().isFeatureAvailable("isFullMarketSubscription")) && (ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket())) {
                    ArrayList<? extends DataObject> top_list = null;
                    try {
                        top_list = TopStocksRTStore.getSharedInstance().getTopStockList(exchange, sortingType, selectedMarketId);
                    } catch (Exception ex) {
                        DFNLogger.error(this.getClass(), "Error getting topstock ", ex);
                    }
                    // A failed or missing RT list becomes an empty list, so the model never
                    // receives null on this path.
                    if (top_list != null) {
                        dfnTable.getModel().setDataList(top_list);
                    } else {
                        dfnTable.getModel().setDataList(new ArrayList());
                    }
                    dfnTable.getModel().fireTableDataChanged();
                    fullMarketMode = true;
                }else
                    {
                        fullMarketMode = false;
                        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                            if (exchange!=null) {
                                dataList = topStocksStore.get(exchange, null, sortingType, selectedMarketId);

                                // On a cache miss the shared store is asked to fetch the data, and
                                // the table gets the null result for now.
                                if (dataList == null) {
                                    TopStocksStore.getSharedInstance().getTopStocksData(exchange, "", selectedMarketId, sortingType);
                                }
                                dfnTable.getModel().setDataList(dataList);
                                dfnTable.getModel().fireTableDataChanged();
                                // put replaces any earlier request for this requestId, so the
                                // handler tracks only the latest exchange, market and sort; the
                                // interrupt follows so the handler sees the change.
                                topStocksStore.getRequestHandler().getRequestTable().put(requestId, new TopStocksRequest(exchange, "", selectedMarketId, sortingType).toString());
                                topStocksStore.interruptRequestHandler();
                            }
                        } else {
                            // Without real-time authentication, data is shown only in
                            // price-offline mode, from a request registered in the offline table.
                            if (Settings.isPriceOfflineModeEnabled()) {
                                topStocksStore.getRequestHandler().getOfflineRequestTable().put(requestId, new TopStocksRequest(exchange, "", selectedMarketId, sortingType).toString());
                                dataList = topStocksStore.get(exchange, null, sortingType, selectedMarketId);
                                dfnTable.getModel().setDataList(dataList);
                                dfnTable.getModel().fireTableDataChanged();
                            } else {
                                dfnTable.getModel().setDataList(new ArrayList());
                            }
                        }
                    }
                }

        } catch (Exception ex) {
            DFNLogger.error(this.getClass(),"Error getting topstock ",ex);
            dfnTable.getModel().setDataList(new ArrayList());
        }

    }

    /**
     * Follows the same decision tree as refreshTopStocks for an explicit exchange id, but has no
     * try block. Exceptions propagate to the caller, and a null RT list goes straight to
     * setDataList.
     */
    final void refreshTopStocksFor(String exchangePro) {
        List dataList;
        String exchange=exchangePro;
        int marketStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(exchange);

        if (marketStatus == DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN) {
            dfnTable.getModel().setDataList(new ArrayList());
        } else {
            if ((FeatureConfig.getSharedInstance().isFeatureAvailable("isFullMarketSubscription")) && (ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket())) {
                ArrayList<? extends DataObject> top_list = TopStocksRTStore.getSharedInstance().getTopStockList(exchange, sortingType, selectedMarketId);
                dfnTable.getModel().setDataList(top_list);
                dfnTable.getModel().fireTableDataChanged();
                fullMarketMode = true;
            }else {
                fullMarketMode = false;

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    if (exchange != null) {
                        dataList = topStocksStore.get(exchange, null, sortingType, selectedMarketId);

                        if (dataList == null) {
                            TopStocksStore.getSharedInstance().getTopStocksData(exchange, "", selectedMarketId, sortingType);
                        }
                        dfnTable.getModel().setDataList(dataList);
                        dfnTable.getModel().fireTableDataChanged();
                        topStocksStore.getRequestHandler().getRequestTable().put(requestId, new TopStocksRequest(exchange, "", selectedMarketId, sortingType).toString());
                        topStocksStore.interruptRequestHandler();
                    }
                } else {
                    if (Settings.isPriceOfflineModeEnabled()) {
                        topStocksStore.getRequestHandler().getOfflineRequestTable().put(requestId, new TopStocksRequest(exchange, "", selectedMarketId, sortingType).toString());
                        dataList = topStocksStore.get(exchange, null, sortingType, selectedMarketId);
                        dfnTable.getModel().setDataList(dataList);
                        dfnTable.getModel().fireTableDataChanged();
                    } else {
                        dfnTable.getModel().setDataList(new ArrayList());
                    }
                }
            }
        }
    }

    @Override
    public boolean closePlugin() {
        try {
            topStocksStore.getRequestHandler().getRequestTable().remove(requestId);
        } catch (Exception e) {

        }
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setStatus(Object[] args) {
        super.setStatus(args);
        Theme.getSharedInstance().registerComponent(this);


        // A fresh settings object per call; restored maps and font changes go into it, and
        // getStatus writes it out.
        tableSettings = new CommonTableSettings();
        String status = args[0].toString();

        requestId = Integer.parseInt(args[1].toString());

        if (!SharedMethods.isNullOrEmptyString(status)) {
            Gson gson = new Gson();
            TopStocksSavedData statusData = gson.fromJson(status, TopStocksSavedData.class);

            selectedExchangeId = statusData.selectedExchange;
            sortingType = statusData.type;
            exchangePaneCollapsed = statusData.isExchangePaneCollapsed;
            String tableJson = statusData.tableJson;
            tableSettings.setTableSettingMap(statusData.getTableSettingObjHashMap());
            if (!SharedMethods.isNullOrEmptyString(tableJson)) {
                // The saved columns are merged with the TOP_STOCK_TABLE default by
                // SharedMethods.mergeTableColumns before use.
                tableObject = SharedMethods.mergeTableColumns(new Gson().fromJson(tableJson, DfnTableObject.class), FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));
            }
        } else {
            // With no status string, the window opens on the user's selected exchange and takes
            // pane and table settings from savedData when there is any.
            selectedExchangeId = ProUser.getSharedInstance().getSelectedExchange();

            try {
                if (savedData != null) {
                    exchangePaneCollapsed = savedData.isExchangePaneCollapsed;
                    tableSettings.setTableSettingMap(savedData.getTableSettingObjHashMap());
                }

            } catch (Exception e) {
                DFNLogger.error(TopStocksWindow.class, " Exception | setStatus() | in tableSettings.setTableSettingMap-", e);
            }

        }
        // Registers the custom tags with the SwiXML engine before the frame is built.
        this.swingEngine = new SwingEngine(this);
        CellConstraints cc = new CellConstraints();
        this.swingEngine.getTaglib().registerTag("SortableTable",
                com.jidesoft.grid.SortableTable.class);
        this.swingEngine.getTaglib().registerTag("CollapsiblePane",
                com.jidesoft.pane.CollapsiblePane.class);
        this.swingEngine.getTaglib().registerTag("CollapsiblePanes",
                com.jidesoft.pane.CollapsiblePanes.class);
        this.swingEngine.getTaglib().registerTag("DFNComboBox",
                com.fenmetor.pro.shared.DFNComboBox.class);
        this.swingEngine.getTaglib().registerTag("GradientPanel",
                com.fenmetor.pro.ui.shared.GradientPanel.class);
        createFrame2(uiXmlPath);

        // Added after createFrame2 so that it goes into column 3, which the top panel layout kept
        // free.
        exchangeComboBox = new DFNExchangeComboBox(this, false, true);
        exchangeComboBox.setPreferredSize(new Dimension(210, 25));
        topPanel.add(exchangeComboBox, cc.xy(3, 2));
        exchangeComboBox.setFont(Theme.getSharedInstance().getDefaultFont(12, 0));
        exchangeComboBox.addItemListener(new TopStocksWindowClosure8(this));
        setExchangeMainPanel(getSelectedExchangeString());

        ((CustomizableSmartTable) dfnTable.getTable()).setTableSettings(tableSettings);

        try {
            tableSettings.applyGridToTable(this.dfnTable.getTable());
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "Error--", e);
        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        // Subscribes to exchange-list changes; eventOccurred receives them.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_LIST_CHANGE);
    }

    /**
     * Builds a new KeyValue of source id and long description; whether the combo selects it
     * depends on how the combo compares that pair with its items.
     */
    public void setExchangeMainPanel(String selectedExchange) {
        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(selectedExchange);
        KeyValue keyValue = new KeyValue(exchange.getSourceId(), exchange.getLongDescription());

        exchangeComboBox.setSelectedItem(keyValue);
    }

    @Override
    public void fireTableFontChanged(Font headerFont, Font bodyFont, Font numericFont, String tableID) {
        tableSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFont));
        tableSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFont));
        tableSettings.setTableNumericFontStr(FontChooser.fontToString(numericFont));
    }

    @Override
    public Object[] getStatus(final StatusInvokeType type) {
        TopStocksSavedData mySavedState = new TopStocksSavedData();
        try {
            dfnTable.getDfnTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
            dfnTable.getDfnTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
            dfnTable.getDfnTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());

            mySavedState.setData(exchangeComboBox.getSelectedWatchList().getExchange(), sortingType, dfnTable.getGsonString());
            mySavedState.setTableSettingObjHashMap(tableSettings.getTableSettingMap());

            if (parentComponentObject instanceof DesktopFrame) {
                mySavedState.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                mySavedState.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        return new Object[]{new Gson().toJson(mySavedState)};
    }

    @Override
    public boolean isTableCustomizeEnable() {
        return true;
    }

    /**
     * Insertion order follows the query rows, so the first region is the first row returned;
     * regions where the user has no valid exchange are left out.
     */
    private LinkedHashMap<String, List<String>> regionExchanges = new LinkedHashMap<String, List<String>>();

    /**
     * Sets the static FileContextRegister working directory, then reads each region's exchange
     * list from REGION_DEFINITIONS. An exception stops the loop, but regions already read are
     * kept.
     */
    private final void loadRegions2() {
        DFNLogger.log(TopStocksWindow.class, "Start loadRegions() ");
        List userExchangeList = ProUser.getSharedInstance().getExchangeDetails();
        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try {
            ResultSet rs = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT REG_DSC,EX_LST FROM REGION_DEFINITIONS");
            while (rs.next()) {
                boolean isValidWindowTypeForExchange = false;
                String regionName = Language.getNativeString(rs.getString("REG_DSC"));

                // EX_LST is split on the ASCII file-separator control character. Example: with A,
                // B and C listed, where the user has A and C and both suit this window type, the
                // list holds the display names of A and C.
                String[] sbsStrings = rs.getString("EX_LST").split("\u001c");
                List<String> exchanges = new ArrayList<String>();

                for (int i = 0; i < sbsStrings.length; i++) {
                    if (userExchangeList.contains(sbsStrings[i])) {
                        isValidWindowTypeForExchange = SharedMethods.isValidWindowTypeForExchange(sbsStrings[i], getWindowTypeID());
                        if (isValidWindowTypeForExchange) {

                            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(sbsStrings[i]);
                            if (exchange.getLongDescription() == null) {
                                exchanges.add(sbsStrings[i]);
                                exchangeDescriptionMap.put(sbsStrings[i], sbsStrings[i]);
                            } else {
                                exchanges.add(Language.getNativeString(exchange.getLongDescription()));
                                exchangeDescriptionMap.put(Language.getNativeString(exchange.getLongDescription()), sbsStrings[i]);
                            }
                        }
                    }
                }

                if (exchanges.size() > 0) {
                    regionExchanges.put(regionName, exchanges);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TopStocksWindow.class, "Exception | loadRegions()-", e);
        }

    }

    /**
     * Builds one hyperlink-style button per exchange with its country flag, turning the display
     * name back into a code through getExchangeShortDescription. Each button's clicks go to
     * actionPerformed.
     */
    private final void buildRegionButtons() {
        Iterator<String> iterator = regionExchanges.keySet().iterator();

        regionButtons = new ArrayList<JButton>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            List<String> exchangeLise = regionExchanges.get(key);
            // A region with a single exchange still gets a two-row grid, so its button fills only
            // the top half.
            int gridSise = Math.max(exchangeLise.size(), 2);
            GridLayout layout = new GridLayout(gridSise, 1);

            JPanel rightPanel = new JPanel(layout);

            for (int i = 0; i < exchangeLise.size(); i++) {
                String shortDescription = getExchangeShortDescription(exchangeLise.get(i));
                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(shortDescription);
                JideButton exchangeButton = new JideButton(exchangeLise.get(i), exchange.getCountryFlag());
                exchangeButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
                exchangeButton.setHorizontalAlignment(SwingConstants.LEADING);

                exchangeButton.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_NOT_SELECTED"));
                exchangeButton.setOpaque(false);
                exchangeButton.setRequestFocusEnabled(true);
                exchangeButton.setFocusable(true);
                exchangeButton.addActionListener(this);

                rightPanel.add(exchangeButton);
                regionButtons.add(exchangeButton);

            }

            JPanel leftPadding = new JPanel(new BorderLayout());
            leftPadding.add(rightPanel, BorderLayout.WEST);

        }
        selectExchange(selectedExchangeId);
        refreshLayout();
    }

    @Override
    public void init() {
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return componentWidth4;
    }

    @Override
    public int getComponentHeight() {
        return componentHeight4;
    }

    @Override
    public AbstractPlugin createFreshCopy(String id, String exchange) {
        TopStocksWindow oTmp = new TopStocksWindow();
        oTmp.setBeans(getPluginBean(), getConfigBean());
        oTmp.getPluginBean().setPluginID(id);

        oTmp.savedData = (TopStocksSavedData) WorkspaceContext.getDefaultState(id);

        if (savedData == null) {
            oTmp.loadDefaultConfiguration();
        }

        return oTmp;
    }

    @Override
    public void loadDefaultConfiguration() {

        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String defaultStates = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(defaultStates)) {
                Gson gson = new Gson();
                savedData = gson.fromJson(defaultStates, TopStocksSavedData.class);
                DfnTableObject existingObj = gson.fromJson(savedData.getTableJson(), DfnTableObject.class);
                if (existingObj != null) {
                    existingObj = SharedMethods.mergeTableColumns(existingObj, FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));
                    savedData.setTableJson(gson.toJson(existingObj));
                }

                WorkspaceContext.setDefaultState(getId(), savedData);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JideButton source = (JideButton) event.getSource();

        List userExchangeList = ProUser.getSharedInstance().getExchangeDetails();
        for (int i = 0; i < userExchangeList.size(); i++) {
            Exchange exchange = ExchangeStore.getSharedInstance().getExchange((String) userExchangeList.get(i));
            String exchangeName;
            if (exchange.getLongDescription() == null) {
                exchangeName = (String) userExchangeList.get(i);
            } else {
                exchangeName = exchange.getLongDescription();
            }
            if (exchangeName.equalsIgnoreCase(source.getText())) {
                selectedExchangeId = (String) userExchangeList.get(i);
                selectedExchange = exchange;
                break;
            }
        }

        for (int i = 0; i < regionButtons.size(); i++) {
            if (regionButtons.get(i) instanceof JideButton) {
                JideButton jbutton = (JideButton) regionButtons.get(i);

                if (!jbutton.equals(source)) {

                    jbutton.setSelected(false);
                    jbutton.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_NOT_SELECTED"));

                } else {
                    jbutton.setSelected(true);
                    jbutton.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_SELECTED"));
                }

            }
        }

        refreshLayout();
        // Refills the market combo from the newly chosen exchange before the background thread
        // starts.
        populateMarketList2();
        Thread threadTopStocksTableUpdate = new Thread(new TopStocksWindowClosure9(this));
        threadTopStocksTableUpdate.start();
    }

    @Override
    public JPanel getToolBar() {
        return iconPanel;
    }

    /**
     * Picks the first exchange of the first region the first time it is called and also sets
     * selectedExchange. Any exception, such as NoSuchElementException when there are no regions,
     * is swallowed, and the unresolved id is returned.
     */
    public String getSelectedExchangeString() {
        if (SharedMethods.isNullOrEmptyString(selectedExchangeId)) {

            try {
                String regionName = regionExchanges.keySet().iterator().next();
                List regionExList = regionExchanges.get(regionName);


                List userExchangeList = ProUser.getSharedInstance().getExchangeDetails();
                for (int i = 0; i < userExchangeList.size(); i++) {
                    Exchange exchange = ExchangeStore.getSharedInstance().getExchange((String) userExchangeList.get(i));
                    String exchangeName;
                    if (exchange.getLongDescription() == null) {
                        exchangeName = (String) userExchangeList.get(i);
                    } else {
                        exchangeName = exchange.getLongDescription();
                    }
                    if (exchangeName.equalsIgnoreCase((String) regionExList.get(0))) {
                        selectedExchangeId = (String) userExchangeList.get(i);
                        selectedExchange = exchange;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }

        return selectedExchangeId;

    }

    /**
     * Marks the button whose text equals the exchange's long description (or the code) and starts
     * a new thread for each match; buttons that do not match are not deselected.
     * selectedExchangeId takes the argument even when no button matches, and createFrame2 reaches
     * this method twice.
     */
    final void selectExchange(String source) {
        for (int i = 0; i < regionButtons.size(); i++) {
            if (regionButtons.get(i) instanceof JideButton) {
                JideButton jbutton = (JideButton) regionButtons.get(i);

                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(source);

                String exchangeName;
                if (exchange.getLongDescription() == null) {
                    exchangeName = source;
                } else {
                    exchangeName = exchange.getLongDescription();
                }

                if (jbutton.getText().equalsIgnoreCase(exchangeName)) {
                    jbutton.setSelected(true);
                    jbutton.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_SELECTED"));

                    Thread threadTopStocksTableUpdate = new Thread(new TopStocksWindowClosure10(this));
                    threadTopStocksTableUpdate.start();
                    selectedExchange = exchange;
                }
            }
        }
        selectedExchangeId = source;

    }

    /**
     * Selects the entry whose code equals sortingType; when no code matches, the current selection
     * is left as it is.
     */
    private final void selectSortingType(int sortingType) {
        for (int i = 0; i < cmbSortingType.getItemCount(); i++) {
            if (((CaptionValue) cmbSortingType.getItemAt(i)).getValue() == sortingType) {
                cmbSortingType.setSelectedIndex(i);
            }
        }
    }

    @Override
    public void setActiveOnRoot(boolean isActive) {
        activeOnRoot = isActive;

        if (topStocksStore != null) {
            topStocksStore.getRequestHandler().setActive(isActive);

            if (isActive) {
                topStocksStore.interruptRequestHandler();
            }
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
    public String getExchangeShortDescription(String exchageLongDesc) {
        String exchange = "";
        if (exchangeDescriptionMap.containsKey(exchageLongDesc)) {
            exchange = exchangeDescriptionMap.get(exchageLongDesc);
        } else {
            exchange = exchageLongDesc;
        }
        return exchange;
    }

    @Override
    public void paneCollapsed(CollapsiblePaneEvent e) {
        // The collapse and expand handlers hand their work to the event dispatch thread through
        // invokeLater.
        SwingUtilities.invokeLater(new TopStocksWindowClosure11(this));
    }

    @Override
    public void paneExpanded(CollapsiblePaneEvent e) {
        SwingUtilities.invokeLater(new TopStocksWindowClosure12(this));

    }

    @Override
    public void paneCollapsing(CollapsiblePaneEvent collapsiblePaneEvent) {

    }

    @Override
    public void paneExpanding(CollapsiblePaneEvent collapsiblePaneEvent) {

    }

    @Override
    public void eventOccurred(DfnEvent callerEvent, Object param) {
        if (callerEvent.equals(DfnEvent.EXCHANGE_LIST_CHANGE)) {
        }
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public void updateTable() {
        if (fullMarketMode){
            refreshTopStocks();
        }
    }

    @Override
    public int getDefaultComponentWidth() {
        // Example: a saved width of 0 or less returns 620, and a saved width of 700 returns 700.
        if (savedData != null && savedData.getWidth() > 0){
            return savedData.getWidth();
        }else {
            return  getComponentWidth();
        }
    }

    @Override
    public int getDefaultComponentHeight() {
        if (savedData != null && savedData.getHeight() > 0){
            return savedData.getHeight();
        }else {
            return  getComponentHeight();
        }
    }

    /**
     * Set by both refresh methods and read by updateTable.
     */
    private boolean fullMarketMode = false;

    private boolean unusedFlag;
    private CommonTableSettings tableSettings;

    @Override
    public String getSymbolKeyForDetailQuote(){
        int selectedRow = dfnTable.getTable().getSelectedRow();

        String symbol = "";
        if (dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), -8) instanceof DataObject) {
            symbol = ((DataObject) dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), -8)).getStringValue("SYMBOL_ORIGINAL");
        }

        String exchange = selectedExchangeId;

        symbol = SharedMethods.getSymbolKey(symbol, exchange, exchange);

        return symbol;

    }

    /**
     * Saved window state that Gson serializes field by field, so the field names are the JSON
     * keys, and renaming one drops that value from existing saved workspaces. type holds the
     * sortingType code, and a width or height of 0 means no saved size.
     */
    static class TopStocksSavedData {

      String selectedExchange;
      int    type;
      String tableJson;

      private int    width;

      private int    height;

      boolean        isExchangePaneCollapsed;

      private HashMap<String, TableSettingObj> tableSettingObjHashMap;

      public TopStocksSavedData() {
      }

      /**
       * Sets the three values that setStatus restores directly: exchange code, sort code and table
       * JSON.
       */
      public void setData(String selectedExchange, int type, String tableJson) {
        this.selectedExchange = selectedExchange;
        this.type = type;
        this.tableJson = tableJson;
      }

      /*______ Setters & Getters for Width & Height of TopStocks window ______ */

      public int getWidth() {
        return this.width;
      }

      public int getHeight() {
        return this.height;
      }

      public void setWidth(int width) {
        this.width = width;
      }

      public void setHeight(int height) {
        this.height = height;
      }

      public boolean isExchangePaneCollapsed() {
        return isExchangePaneCollapsed;
      }

      public void setExchangePaneCollapsed(boolean exchangePaneCollapsed) {
        isExchangePaneCollapsed = exchangePaneCollapsed;
      }

      public String getTableJson() {
        return tableJson;
      }

      public void setTableJson(String tableJson) {
        this.tableJson = tableJson;
      }

      public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return tableSettingObjHashMap;
      }

      public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
      }
    }
}
