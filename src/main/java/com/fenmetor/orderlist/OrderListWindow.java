/*
 * Shows the user's orders in a table inside a plugin window that runs in one of two modes, chosen
 * in setStatus from the plugin id. The live order list filters the shared order data store's list
 * locally each time a filter control changes. The order search sends a request through the trading
 * connection and fills the table only when the search store reports "SEARCH" back to update().
 * setStatus must run before the rest: it picks the mode, registers the window as observer of the
 * matching store, restores saved JSON state, builds the UI through createFrame, and then replays
 * any reload that arrived earlier. getStatus writes the combo indexes and table layout back to
 * JSON in the same two-slot shape that setStatus reads.
 */
package com.fenmetor.orderlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.OrderSearchDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.ui.MarginTradeComboBoxRenderer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;
import com.fenmetor.trade.sdk.core.TradingShared.Pagination;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.fenmetor.trade.sdk.core.updaters.OrderListUpdater;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.grid.GroupTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.FolderChooser;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Plugin window holding the order table, its filter and group-by controls, the collapsible filter
 * panel, the amend and cancel buttons and, in search mode, the search, save and paging controls.
 * It also reacts to symbol search events, to DfnEvents, to observable store changes and to a trade
 * connection being made.
 */
@SuppressWarnings("serial")
public class OrderListWindow extends AbstractPlugin implements SymbolSearchEventListener, DfnEventListener, DfnObserver, ITradeConnect {

    /**
     * Table wrapper for the orders. Its JTable model is swapped for the quick filter's display
     * model in createTable, so a selected view row must go through
     * TableModelWrapperUtils.getActualRowAt before it is used as an index into the trading table
     * model.
     */
    private OrderListTable mainTable;
    /**
     * Column layout of the table. setStatus sets it from the saved profile before createFrame
     * runs, and createTable only falls back to default or configured layouts when it is still
     * null.
     */
    private DfnTableObject dfnTableObject;
    private JPanel topPanel;
    private JPanel tablePanel;
    private JPanel upperPanel;
    private JPanel btnPanel;
    private DfnQuickTableFilterField quickFilterField;
    /**
     * Language keys in the same order as the filter combo's entries, so the combo's selected index
     * picks the key that is matched against each column's name ID.
     */
    private Vector<String> filterByItems;
    private JComboBox filterCombo;
    private String filterBy;
    private JComboBox groupByCombo;
    /**
     * Language keys in the same order as the group-by combo's entries; index 0 ("OL_NONE") means
     * no grouping.
     */
    private Vector<String> groupByItems;
    private String groupBy;
    private JButton btnFilterOptions;
    private JLabel lblGroupBy;
    private CollapsiblePane collapsiblePane;
    private JComboBox portfolioCmb;
    private JComboBox sideCmb;
    private JComboBox orderStatusCmb;
    private JComboBox exchangeCmb;
    private JTextField symbolTxt;
    private JTextField orderNoTxt;
    private DFNDateComboBox fromDateCombo;
    private DFNDateComboBox toDateCombo;
    private JButton refreshBtn;
    private JButton searchBtn;
    private JButton saveBtn;
    private JPanel topBtnPanel;

    private JButton ammendBtn;
    private JButton cancelBtn;
    private JButton cancelAllBuyBtn;
    private JButton cancelAllSellBtn;
    private JButton cancelAllBtn;

    private TableProgressPane progressPane;
    /**
     * Components handed to the progress pane; only the search button is added.
     */
    private ArrayList<JComponent> components;
    /**
     * True for the search window. setStatus sets it from the plugin id before createFrame, because
     * the layout, the portfolio combo's contents and most handlers branch on it.
     */
    private boolean isOrderSearch = false;
    /**
     * Set just before a search request is sent and cleared in update(), so only a window that
     * asked for results copies the shared search store into its table.
     */
    private boolean isSearchRequested = false;
    private ArrayList<OrderDataObject> orderSearchList;
    /**
     * State written by getStatus and read back in setStatus. It stays null until saved JSON is
     * parsed or defaultState is copied in, and getStatus creates an empty one when still null.
     */
    private SavedOrderListWindowProperties savedState;
    /**
     * Workspace default state, filled by loadDefaultConfiguration or taken from the
     * WorkspaceContext cache in createFreshCopy. setStatus uses it when no saved state was given,
     * and createTable uses its table JSON.
     */
    private SavedOrderListWindowProperties defaultState;

    /**
     * False until setStatus has built the UI; reload parks its parameters in reloadingParams while
     * it is false.
     */
    private boolean statusSet = false;
    /**
     * Parameters of a reload that came before setStatus finished. They are replayed once and then
     * cleared.
     */
    private Object[] reloadingParams;
    private boolean isActive = true;
    private JPanel filterPanel;
    private JPanel tempFilterPanel;

    /**
     * Read from the isSambaEnable system property. When true, the search window hides the side,
     * date and order number fields, and a status filter of 'A' also matches '1' and ')'.
     */
    private boolean isSambaMode = false;
    private JLabel fromLbl;
    private JLabel toLbl;
    private JLabel sideLbl;
    private JLabel orderNoLbl;

    //for pagination
    private JButton prevBtn;
    private JButton fstBtn;
    private JButton nxtBtn;
    private JButton lstBtn;
    private JTextField pageNoTxt;
    private JButton goBtn;
    /**
     * Latest paging data from the search store. It is null until a search answer arrives, and
     * refreshPagination disables every paging control while it is null.
     */
    private Pagination pagination;
    private JLabel portfolioLbl;
    private JLabel orderStatusLbl;
    private JLabel exchangeLbl;
    private JLabel symbolLbl;
    
    /**
     * Rebuilt on every fillExchangeCombo call; entry 0 is "ALL" with key "X" and every other entry
     * is keyed by exchange code.
     */
    private DefaultComboBoxModel exchangeComboModel;
    /**
     * Rebuilt on every fillPortfolioCombo call; entry 0 is a plain "ALL" string only in list mode.
     */
    private DefaultComboBoxModel portfolioComboModel;

    /**
     * Only registers this window's entries in the right-click menu.
     */
    public void init() {
        // define the right click menus
        addToRightClickMenu();
    }

    @Override
    public void setStatus(Object[] status) {

        super.setStatus(status);

        // Boolean.valueOf is true only for the text "true" in any case; any other value set here
        // turns samba mode off.
        if (System.getProperty("isSambaEnable") != null) {
            isSambaMode = Boolean.valueOf(System.getProperty("isSambaEnable"));
        }

        // check if this order list is an order search window
        if (this.getPluginBean() != null) {
            // A plugin id other than these two leaves isOrderSearch at its current value, false
            // for a new instance.
            if (this.getPluginBean().getPluginID().equals("ID_ORDER_SEARCH")) {
                isOrderSearch = true;
            } else if (this.getPluginBean().getPluginID().equals("ID_ORDER_LIST")) {
                isOrderSearch = false;
            }
        }

        orderSearchList = new ArrayList<OrderDataObject>();

        if (isOrderSearch) {
            // Clearing the shared search store first keeps an earlier window's results from
            // appearing here, and the observer registration is what lets update() receive the
            // "SEARCH" notice.
            OrderSearchDataStore.getSharedInstance().clearOrderList();
            OrderSearchDataStore.getSharedInstance().addObserver(this);
        } else {
            // In list mode the window observes the shared order data store instead.
            DataStoreFactory.getSharedFactory().getOrderDataStore().addObserver(this);
        }

        try {
            // status[0] is the JSON from getStatus, status[1] the plugin id, and status[5] an
            // optional SymbolSearchObject, read only when the array is long enough to hold it.
            if (status != null && status.length > 0) {
                // restore the saved window state and table columns

                if (status[0] != null && !SharedMethods.isNullOrEmptyString((String) status[0])) {
                    // Any exception from here on, such as a non-string status[0] or bad JSON,
                    // jumps to the outer catch, which logs it and skips the rest of this block,
                    // createFrame included.
                    savedState = new Gson().fromJson((String) status[0],
                            SavedOrderListWindowProperties.class);
                    // When the saved state has no table JSON, dfnTableObject stays null and
                    // createTable chooses the layout instead.
                    String profileStr = savedState.getTableJson();
                    if (!SharedMethods.isNullOrEmptyString(profileStr)) {
                        DfnTableObject savedObject = new Gson().fromJson(profileStr,
                                DfnTableObject.class);
                        DfnTableObject configTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ORDER_LIST_TABLE");
                        // The saved column profile is merged with the configured
                        // "ORDER_LIST_TABLE" layout, and the result becomes the layout createTable
                        // builds from.
                        dfnTableObject = SharedMethods.mergeTableColumns(savedObject, configTableObject);
                    }
                }

                if (status[1] != null) {
                    // status[1] must parse as an int; a value such as "abc" throws
                    // NumberFormatException, which the outer catch logs.
                    setPluginId(Integer.parseInt((status[1].toString())));
                }

                // createFrame runs only after isOrderSearch and dfnTableObject are known, because
                // it reads both.
                this.createFrame();

                // The length check guards against short status arrays, so status[5] is only read
                // when it exists.
                if (status.length > 5 && status[5] != null) {
                    DFNLogger.log(OrderListWindow.class, "............status[5]..............." + status[5]);
                    try {
                        // A failing symbol change is logged on its own so that the rest of
                        // setStatus still runs.
                        changeSymbol((SymbolSearchObject) status[5]);
                    } catch (Exception e) {
                        TradeCoreLogger.error(OrderListWindow.class, "", e);
                    }
                }

            } else {
                // With a null or empty status array the frame is built from defaults only.
                this.createFrame();
            }

            // statusSet is raised before the replay, so the replayed reload takes its normal path
            // instead of being parked again.
            statusSet = true;
            if (reloadingParams != null) {
                reload(reloadingParams);
                reloadingParams = null;
            }

            // A window opened without saved state takes the workspace default state, when one
            // exists.
            if (savedState == null) {
                savedState = defaultState;
            }
            if (savedState != null) {

                // createFrame already queued a runnable that selects index 0 in both combos. These
                // runnables go onto the event queue after it, so the saved indexes are applied
                // last and win.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // A saved index of -1 (nothing was selected at save time) is skipped; any
                        // other saved index must be below the combo's item count.
                        if (savedState.getFilterCBSelectedIndex() >= 0) {
                            filterCombo.setSelectedIndex(savedState.getFilterCBSelectedIndex());
                        }
                    }
                });
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        if (savedState.getGroupByCBSelectedIndex() >= 0) {
                            groupByCombo.setSelectedIndex(savedState.getGroupByCBSelectedIndex());
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Errors are logged, and the updater, samba and theme steps below still run.
            TradeCoreLogger.error(OrderListWindow.class, "[setStatus()]", e);
        }

        // activate the order list updater when the window starts active on root
        if (initiallyActiveOnRoot) {
            // initiallyActiveOnRoot is inherited; when true the shared order list updater is
            // switched on as soon as the window exists.
            OrderListUpdater.getSharedInstance().setActive(true);
        }

        if (isOrderSearch) {
            if (isSambaMode) {
                // These four fields and their labels are hidden in search mode under samba mode;
                // their values are still read by doOrderSearch.
                sideCmb.setVisible(false);
                fromDateCombo.setVisible(false);
                toDateCombo.setVisible(false);
                orderNoTxt.setVisible(false);

                fromLbl.setVisible(false);
                toLbl.setVisible(false);
                sideLbl.setVisible(false);
                orderNoLbl.setVisible(false);
            }
        }
        Theme.getSharedInstance().registerComponent(this);
        GUISettings.applyOrientation(this);
        // Subscribes to EXCHANGE_ADDED events, which arrive at eventOccurred.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * SAVE_STATE and DEFAULT_STATE both capture the filter index, the group-by index and the table
     * JSON; other invoke types return whatever savedState already holds. The result is [JSON,
     * plugin id], the two slots that setStatus reads as status[0] and status[1].
     */
    public Object[] getStatus(StatusInvokeType invokeType) {

        // A null state is replaced with an empty one so that the JSON is always an object and the
        // SAVE_STATE branch has a target.
        if (savedState == null) {
            savedState = new SavedOrderListWindowProperties();
        }
        if (AbstractPlugin.StatusInvokeType.SAVE_STATE.equals(invokeType)) {
            //save filtering sort order & position
            savedState.setFilterCBSelectedIndex(filterCombo.getSelectedIndex());
            savedState.setTableJson(mainTable.getGsonString());
            savedState.setGroupByCBSelectedIndex(groupByCombo.getSelectedIndex());
        } else if (AbstractPlugin.StatusInvokeType.DEFAULT_STATE.equals(invokeType)) {
            savedState.setFilterCBSelectedIndex(filterCombo.getSelectedIndex());
            savedState.setTableJson(mainTable.getGsonString());
            savedState.setGroupByCBSelectedIndex(groupByCombo.getSelectedIndex());

        }

        return new Object[]{new Gson().toJson(savedState), getPluginId()};
    }

    /**
     * Loads the named custom-settings component of the workspace as this window's default state
     * and caches it in WorkspaceContext under getId(), where createFreshCopy can find it. Only
     * JsonSyntaxException is caught here; other exceptions propagate to the caller.
     */
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {

                String defaultContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(defaultContent)) {

                    Gson gson = new Gson();
                    defaultState = gson.fromJson(defaultContent, SavedOrderListWindowProperties.class);
                    // The state is cached before its table JSON is rewritten; if the cache holds
                    // this same object, it sees the rewrite as well.
                    WorkspaceContext.setDefaultState(getId(), defaultState);

                    // table object
                    DfnTableObject defaultTableObject = gson.fromJson(defaultState.getTableJson(),
                            DfnTableObject.class);
                    // Gson returns null for null or empty table JSON. Otherwise the table JSON is
                    // replaced by a fresh serialisation of the parsed object, so it holds only
                    // what DfnTableObject keeps.
                    if (defaultTableObject != null) {
                        TradeCoreLogger.log(OrderListWindow.class, "gson.toJson(newTableObject)--" + gson.toJson(defaultTableObject));
                        defaultState.setTableJson(gson.toJson(defaultTableObject));
                    }

                }
            }
        } catch (JsonSyntaxException e) {
            TradeCoreLogger.error(OrderListWindow.class, " loadDefaultConfiguraion() ", e);
        }
    }

    /**
     * List mode re-runs the local filter when the symbol changes; in both modes focus then moves
     * to the from-date field on the event thread.
     */
    public void fireSymbolChanged(SymbolSearchObject object) {
        if (!isOrderSearch) {
            cmbFilterActionPerformed();
        }

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                fromDateCombo.requestFocus();
            }
        });


    }

    /**
     * Narrows the quick filter to the single column named by the selected filter entry. The
     * entry's key is matched against each column's name ID and that column's index is passed on.
     * If the matching view column has a preferred width of 0, the user is told to add the column
     * and the field is disabled. The text is always cleared so that old text does not apply to the
     * new column.
     */
    public void cmbFilterByActionPerformed() {
        // Stays empty when no column matches, so the view-column loop below only matches a column
        // whose identifier is the empty string.
        String columnId = "";
        if (filterCombo.getSelectedIndex() > -1) {
            filterBy = filterByItems.get(filterCombo.getSelectedIndex());
            quickFilterField.setEnabled(true);
            for (DfnColumnObject column : mainTable.getTradingTableModel().getDfnTableObject().getColumns()) {
                if (filterBy.equals(column.getColumnNameID())) {
                    quickFilterField.setColumnIndices(new int[]{column.getColumnIndex()});
                    columnId = column.getColumnId();
                    break;
                }
            }

            Enumeration<TableColumn> columns = mainTable.getTable().getColumnModel().getColumns();
            while (columns.hasMoreElements()) {
                TableColumn actualColumn = columns.nextElement();
                if (columnId.equals(actualColumn.getIdentifier())) {
                    if (actualColumn.getPreferredWidth() == 0) {
                        // The bracket escapes make replaceAll replace the literal text "[COLUMN]"
                        // with the column's header.
                        String addColumnMsg = Language.getString("ORDER_LIST_GROUP_MSG").replaceAll("\\[COLUMN\\]", actualColumn.getHeaderValue().toString());
                        JOptionPane.showMessageDialog(this, addColumnMsg);
                        quickFilterField.setEnabled(false);
                    }
                }

            }

        }
        quickFilterField.setText("");
    }

    /**
     * Maps the group-by combo to a grouping on the table. Index 0 clears the grouping through
     * changeGroupBy(-1, -1). Any other index finds the column whose name ID matches the entry's
     * key, then walks the view columns counting positions. For example, choosing "OL_SYMBOL" when
     * that column is the fourth visible one calls changeGroupBy(its model index, 3).
     */
    public void cmbGroupByActionPerformed() {
        String columnId = "";
        int index = groupByCombo.getSelectedIndex();
        if (index == 0) {
            groupBy = "OL_ORDER_NO";
        } else {
            groupBy = groupByItems.get(index);
        }
        for (DfnColumnObject column : mainTable.getTradingTableModel().getDfnTableObject().getColumns()) {
            // With index 0 the first loop pass clears the grouping and returns; the groupBy value
            // set above is not used further in that case.
            if (index == 0) {
                mainTable.changeGroupBy(-1, -1);
                return;
            }
            if (groupBy.equals(column.getColumnNameID())) {
                columnId = column.getColumnId();
                break;
            }
        }

        Enumeration<TableColumn> columns = mainTable.getTable().getColumnModel().getColumns();
        int actualIndex = 0;
        while (columns.hasMoreElements()) {
            TableColumn actualColumn = columns.nextElement();
            if (columnId.equals(actualColumn.getIdentifier())) {
                // A column of width 0 is treated as hidden, so grouping by it is refused with a
                // message.
                if (actualColumn.getPreferredWidth() > 0) {
                    mainTable.changeGroupBy(actualColumn.getModelIndex(), actualIndex);
                } else {
                    String addColumnMsg = Language.getString("ORDER_LIST_GROUP_MSG").replaceAll("\\[COLUMN\\]", actualColumn.getHeaderValue().toString());
                    JOptionPane.showMessageDialog(this, addColumnMsg,
                            Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
                    // Changing the combo back to 0 fires its action listener, which clears the
                    // grouping; the direct call below clears it as well.
                    changeGroupByComboIndex(0);
                    mainTable.changeGroupBy(-1, -1);
                }
                break;
            }
            actualIndex++;
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        OrderListWindow plugin = new OrderListWindow();
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(id);
        plugin.defaultState = (SavedOrderListWindowProperties) WorkspaceContext.getDefaultState(id);
        if (plugin.defaultState == null) {
            TradeCoreLogger.log(OrderListWindow.class, ".." + "OrderList load default configuration");
            plugin.loadDefaultConfiguration();
        }
        return plugin;
    }

    /**
     * Builds the whole UI in order: top bar, refresh button, search and save buttons, the
     * collapsible filter panel, the amend and cancel buttons, the table and the combo contents.
     * Listeners are attached at the end, with an initial selection queued. The order matters: the
     * table needs searchBtn for its progress pane, and the combos need the table's columns. Any
     * exception is logged and leaves the window partly built.
     */
    private void createFrame() {
        try {
            this.setLayout(new BorderLayout());

            upperPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            // Column 2 holds the filter combo, 4 the quick filter field, 6 the filter-panel
            // toggle, 8 and 10 the group-by label and combo, 12 the refresh button and 13 the
            // amend and cancel button panel.
            topPanel = new JPanel(new FormLayout("2dlu,pref,15px,pref,15px,pref,15px,pref,15px,pref,20px,pref, pref",
                    "30px"));
            topBtnPanel = new JPanel(new FormLayout("20px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref",
                    "30px"));

            filterCombo = new JComboBox();
            quickFilterField = new DfnQuickTableFilterField();
            btnFilterOptions = new JButton();
            btnFilterOptions.setContentAreaFilled(false);
            lblGroupBy = new JLabel();
            groupByCombo = new JComboBox();

            btnFilterOptions.setIcon(Theme.getImageIcon("common/filter_down.png"));
            btnFilterOptions.setToolTipText(Language.getString("ORDER_LIST_SHOW_FILTERS"));
            lblGroupBy.setText(Language.getString("OL_GROUP_BY"));



            // Cooldown in seconds before the refresh button can be pressed again.
            final int SEC = 10;

            refreshBtn = new JButton();
            refreshBtn.setToolTipText(Language.getString("TXT_REFRESH"));
            refreshBtn.setIcon(Theme.getImageIcon("orderwindow/refresh"));
            refreshBtn.setContentAreaFilled(false);

            // One-shot timer; after SEC * 1000 = 10000 ms, MyTimerListener re-enables the refresh
            // button that the click disabled.
            final Timer stopwatch = new Timer(SEC * 1000, new MyTimerListener(refreshBtn));
            stopwatch.setRepeats(false);

            refreshBtn.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    JButton toDisable = (JButton) e.getSource();
                    toDisable.setEnabled(false);
                    stopwatch.start();

                    //send subscriptions again
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RealtimeTradeDataContext.getSharedInstance().resendOrderListRequest();
                        }
                    }).start();

                    DataStoreFactory.getSharedFactory().getOrderDataStore().clearAll();

                }
            });

            // check the refresh button visibility
            String isRefreshEnabled = System.getProperty("isRefreshEnabled");
            // No property, or "true" in any case, shows the button; any other value hides it.
            if (isRefreshEnabled == null) {
                refreshBtn.setVisible(true);
            } else if (!"true".equalsIgnoreCase(isRefreshEnabled)){
                refreshBtn.setVisible(false);
            } else {
                refreshBtn.setVisible(true);
            }


            topPanel.add(filterCombo, CC.xy(2, 1));
            topPanel.add(quickFilterField, CC.xy(4, 1));
            topPanel.add(lblGroupBy, CC.xy(8, 1));
            topPanel.add(groupByCombo, CC.xy(10, 1));
            // The refresh button is only placed in list mode.
            if (!isOrderSearch) {
                topPanel.add(refreshBtn, CC.xy(12, 1));
            }
            GUISettings.applyOrientation(upperPanel);
            upperPanel.add(topPanel);


            // Column 2 holds the search button, column 4 the save button and column 6 the paging
            // panel.
            btnPanel = new JPanel(new FormLayout("2dlu,fill:pref,2dlu,fill:pref,20:grow,fill:pref,5dlu",
                    "fill:pref"));

            searchBtn = new JButton(Language.getString("ORDER_SEARCH_SEARCH"));
            searchBtn.setPreferredSize(new Dimension(70, 20));
            btnPanel.add(searchBtn, CC.xy(2, 1));
            searchBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The search runs on a new thread so the click returns at once. The page
                    // number goes back to "1" because a new search starts from the first page.
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            if (pageNoTxt != null) {
                                pageNoTxt.setText("1");
                            }
                            doOrderSearch();
                        }
                    };
                    // Thread.MAX_PRIORITY - 2 gives priority 8.
                    t.setPriority(Thread.MAX_PRIORITY - 2);
                    t.start();
                }
            });

            collapsiblePane = new CollapsiblePane();
            collapsiblePane.setLayout(new BorderLayout());
            collapsiblePane.setSlidingDirection(SwingConstants.SOUTH);

            filterPanel = getFilterPanel();
            collapsiblePane.setContentPane(filterPanel);
            collapsiblePane.setShowTitleBar(false);

            // Save and paging controls exist only in the search window, and the paging panel also
            // needs AppConfig.isNCBC(); when it is absent, pageNoTxt and the paging buttons stay
            // null.
            if (isOrderSearch) {
                saveBtn = new JButton(Language.getString("ORDER_SEARCH_SAVE"));
                saveBtn.setPreferredSize(new Dimension(70, 20));
                btnPanel.add(saveBtn, CC.xy(4, 1));
                saveBtn.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        FolderChooser fc = new FolderChooser();
                        int[] status = new int[1];
                        // A single-element array holds the dialog's result, which counts only when
                        // it equals JFileChooser.APPROVE_OPTION.
                        status[0] = fc.showSaveDialog(getParent());
                        if (status[0] == JFileChooser.APPROVE_OPTION) {
                            final File selectedFile = fc.getSelectedFolder();
                            saveFile(selectedFile);
                        }

                    }
                });

                if (AppConfig.isNCBC()) {
                    btnPanel.add(createPaginationPanel(), CC.xy(6, 1));
                }
            }


            // The buttons are always created because updateAmmendCancelBtnPanel enables and
            // disables them on every filter run, even when their panel is never placed.
            createAmmendCancelBtns();



            JPanel mainPanel = new JPanel(new BorderLayout());

            mainPanel.add(upperPanel, BorderLayout.NORTH);

            // In list mode the search button is disabled and the filter pane sits at the south of
            // the top area; in search mode it sits in the centre and gets the button panel at
            // column 18, row 4.
            if (!isOrderSearch) {
                searchBtn.setEnabled(false);
                mainPanel.add(collapsiblePane, BorderLayout.SOUTH);
            } else {
                searchBtn.setEnabled(true);
                mainPanel.add(collapsiblePane, BorderLayout.CENTER);
                filterPanel.add(btnPanel, CC.xy(18, 4));
            }

            add(mainPanel, BorderLayout.NORTH);

            // createTable must follow the creation of searchBtn, which it adds to the progress
            // pane's component list.
            createTable();

            // The NCBC filter list leaves out "OL_GOOD_TILL" and "OL_TYPE", so the same saved
            // filter index can point at different entries in the two lists.
            if (AppConfig.releaseCode() == AppConfig.ReleaseCode.NCBC) {
                loadFilterByComboNCBC();
            } else {
                loadFilterByCombo();
            }

            loadGroupByCombo();
            // The listeners are added after the models are loaded, and the selection queued below
            // goes through them.
            filterCombo.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    cmbFilterByActionPerformed();
                }
            });


            groupByCombo.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    cmbGroupByActionPerformed();
                }
            });

            // Selecting index 0 in both combos, queued on the event thread, sets the filter column
            // and clears any grouping once the frame is built; setStatus queues the saved indexes
            // after this.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    groupByCombo.setSelectedIndex(0);
                    filterCombo.setSelectedIndex(0);

                }
            });



            quickFilterField.setText("");
            btnFilterOptions.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    try {

                        // Flips the pane and its icon and tooltip, then re-runs the list filter,
                        // because a collapsed pane means the filters are ignored and every order
                        // is shown.
                        if (collapsiblePane.isCollapsed()) {
                            collapsiblePane.setCollapsed(false);
                            btnFilterOptions.setIcon(Theme.getImageIcon("common/filter_up.png"));
                            btnFilterOptions.setToolTipText(Language.getString("ORDER_LIST_HIDE_FILTERS"));
                        } else {
                            collapsiblePane.setCollapsed(true);
                            btnFilterOptions.setIcon(Theme.getImageIcon("common/filter_down.png"));
                            btnFilterOptions.setToolTipText(Language.getString("ORDER_LIST_SHOW_FILTERS"));
                        }
                        collapsiblePane.updateUI();
                        OrderListWindow.this.updateUI();
                        cmbFilterActionPerformed();
                    } catch (Exception e1) {
                        TradeCoreLogger.error(OrderListWindow.class, "", e1);
                    }
                }
            });

            if (AppConfig.showOrderListFooter()) {
                add(new JLabel(Language.getString("ORDER_LIST_FOOTER")), BorderLayout.SOUTH);
            }

            // List mode gets the toggle button. The search window has no toggle and keeps the pane
            // open, because its fields are the search criteria.
            if (!isOrderSearch) {
                topPanel.add(btnFilterOptions, CC.xy(6, 1));
            } else {
                try {
                    collapsiblePane.setCollapsed(false);
                    collapsiblePane.updateUI();
                    this.updateUI();
                } catch (Exception e1) {
                    TradeCoreLogger.error(OrderListWindow.class, "", e1);
                }
            }

            // The amend and cancel button panel is placed only when
            // AppConfig.isShowOLTopBtnPanel() allows it.
            if (AppConfig.isShowOLTopBtnPanel()) {
                topPanel.add(createAmmendCancelBtnPanel(), CC.xy(13, 1));
            }


        } catch (Exception e) {
            TradeCoreLogger.error(this.getClass(), "", e);
        }

    }


    /**
     * Creates the five amend and cancel buttons and their actions. Amend and cancel open a new
     * order window for the selected order; the three bulk buttons build a CancelOrderDialog over
     * the table, tell it which orders to take and show it on the current screen.
     */
    private void createAmmendCancelBtns(){
        ammendBtn = new JButton();
        ammendBtn.setToolTipText(Language.getString("ORDER_LIST_AMEND_ORDER"));
        ammendBtn.setIcon(Theme.getImageIcon("trade/amendorder.gif"));
        ammendBtn.setContentAreaFilled(false);

        ammendBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // The selected view row is mapped back to a model row, because the table shows the
                // quick filter's display model, which may be filtered or sorted.
                int row = TableModelWrapperUtils.getActualRowAt(getQuickFilterField().getDisplayTableModel(), mainTable.getTable().getSelectedRow());
                // The value read at column -8 is cast to the row's OrderDataObject, which becomes
                // the order to amend.
                OrderDataObject tradeObject = (OrderDataObject) mainTable.getTradingTableModel().getValueAt(row, -8);
                AbstractPlugin childPlugin = openNewPluginWindow("ID_ORDER_WINDOW", null);
                // The new order window gets an "AMEND" action together with the order object.
                childPlugin.reload(new Object[]{"AMEND", tradeObject});

            }
        });


        cancelBtn = new JButton();
        cancelBtn.setToolTipText(Language.getString("ORDER_LIST_CANCEL_ORDER"));
        cancelBtn.setIcon(Theme.getImageIcon("trade/cancelorder.gif"));
        cancelBtn.setContentAreaFilled(false);

        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int row = TableModelWrapperUtils.getActualRowAt(getQuickFilterField().getDisplayTableModel(), mainTable.getTable().getSelectedRow());
                OrderDataObject tradeObject = (OrderDataObject) mainTable.getTradingTableModel().getValueAt(row, -8);
                AbstractPlugin childPlugin = openNewPluginWindow("ID_ORDER_WINDOW", null);
                // The same flow as amend, with "CANCEL" as the action.
                childPlugin.reload(new Object[]{"CANCEL", tradeObject});
            }
        });

        cancelAllBuyBtn = new JButton();
        cancelAllBuyBtn.setToolTipText(Language.getString("ORDER_LIST_CANCEL_ALL_BUY_ORDER"));
        cancelAllBuyBtn.setIcon(Theme.getImageIcon("trade/cancelallbuy.gif"));
        cancelAllBuyBtn.setContentAreaFilled(false);

        cancelAllBuyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // The dialog gets the table cast to GroupTable, so mainTable.getTable() must
                // return one.
                CancelOrderDialog dialog = new CancelOrderDialog((GroupTable) mainTable.getTable());
                dialog.cancelAllBuyOrders();
                dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());


            }
        });


        cancelAllSellBtn = new JButton();
        cancelAllSellBtn.setToolTipText(Language.getString("ORDER_LIST_CANCEL_SELL_BUY_ORDER"));
        cancelAllSellBtn.setIcon(Theme.getImageIcon("trade/cancelallsell.gif"));
        cancelAllSellBtn.setContentAreaFilled(false);

        cancelAllSellBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                CancelOrderDialog dialog = new CancelOrderDialog((GroupTable) mainTable.getTable());
                dialog.cancelAllSellOrders();
                dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());


            }
        });

        cancelAllBtn = new JButton();
        cancelAllBtn.setToolTipText(Language.getString("ORDER_LIST_CANCEL_ALL_ORDER"));
        cancelAllBtn.setIcon(Theme.getImageIcon("trade/cancellall.gif"));
        cancelAllBtn.setContentAreaFilled(false);

        cancelAllBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                CancelOrderDialog dialog = new CancelOrderDialog((GroupTable) mainTable.getTable());
                dialog.cancelAllMenus();
                dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());
            }
        });


    }

    /**
     * Places the five buttons in columns 2 to 10 of topBtnPanel, with 1px gaps, and sets their
     * first enabled state from the table's current data list.
     */
    private JPanel createAmmendCancelBtnPanel() {

        ammendBtn.setVisible(true);
        cancelBtn.setVisible(true);
        cancelAllBuyBtn.setVisible(true);
        cancelAllSellBtn.setVisible(true);
        cancelAllBtn.setVisible(true);

        topBtnPanel.add(ammendBtn, CC.xy(2, 1));
        topBtnPanel.add(cancelBtn, CC.xy(4, 1));
        topBtnPanel.add(cancelAllBuyBtn, CC.xy(6, 1));
        topBtnPanel.add(cancelAllSellBtn, CC.xy(8, 1));
        topBtnPanel.add(cancelAllBtn, CC.xy(10, 1));

        updateAmmendCancelBtnPanel(mainTable.getTradingTableModel().getDataList());
        return topBtnPanel;
    }

    /**
     * Builds the filter and search fields and wires their change handlers to the list filter.
     * Portfolio and exchange entries come from the trading user, and status entries come from
     * TradeStatus. In search mode both dates start at today.
     */
    private JPanel getFilterPanel() {

        tempFilterPanel = new JPanel(
                new FormLayout("2dlu,pref,10px,pref,40px,pref,10px,pref,40px,pref,10px,pref,40px,pref,10px,pref,2dlu,pref,2dlu:grow",
                "2dlu,pref,2dlu,pref,3dlu"));

        portfolioLbl = new JLabel(Language.getString("OL_PORTFOLIO_NO"));
        portfolioCmb = new JComboBox();
        fillPortfolioCombo();


        sideLbl = new JLabel(Language.getString("OL_SIDE"));
        DefaultComboBoxModel sideComboModel = new DefaultComboBoxModel();
        // The side entries have Character keys '0', '1' and '2'. Search sends the key, while the
        // list filter compares the label with DfnTradingTableModel.getSideStr(orderSide), so the
        // labels must match the strings that getSideStr returns.
        sideComboModel.addElement(new KeyValue('0', Language.getString("ALL")));
        sideComboModel.addElement(new KeyValue('1', Language.getString("OL_SIDE_BUY")));
        sideComboModel.addElement(new KeyValue('2', Language.getString("OL_SIDE_SELL")));
        sideCmb = new JComboBox(sideComboModel);
        sideCmb.setSelectedIndex(0);

        orderStatusLbl = new JLabel(Language.getString("OL_STATUS"));
        orderStatusCmb = new JComboBox(TradeStatus.getTradeStatusList());
        // Index 0 of this combo means "no status filter" in list mode; the index selected here
        // comes from TradeStatus.
        orderStatusCmb.setSelectedIndex(TradeStatus.getFirstDropDownSelectedIndex());

        exchangeLbl = new JLabel(Language.getString("OL_EXCHANGE"));
        exchangeCmb = new JComboBox();
        fillExchangeCombo();

        // Each combo change re-runs cmbFilterActionPerformed, which returns at once in search
        // mode.
        portfolioCmb.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmbFilterActionPerformed();

            }
        });
        sideCmb.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmbFilterActionPerformed();

            }
        });
        orderStatusCmb.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmbFilterActionPerformed();

            }
        });
        exchangeCmb.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmbFilterActionPerformed();

            }
        });

        fromDateCombo = createDateComboBox();
        toDateCombo = createDateComboBox();
        // The search window starts with both dates set to today when both are empty, so a search
        // without date input covers the current day.
        if (isOrderSearch) {
            if (toDateCombo.getDate() == null && fromDateCombo.getDate() == null) {
                Calendar cal = Calendar.getInstance();
                toDateCombo.setDate(cal.getTime());
                fromDateCombo.setDate(cal.getTime());
            }
        }

        fromDateCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // An invalid date pair shows a message and resets the edit in that combo; the list
                // filter still runs afterwards.
                if (!validateDate(true)) {
                    fromDateCombo.resetEdit();
                }
                cmbFilterActionPerformed();
            }
        });

        toDateCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!validateDate(false)) {
                    toDateCombo.resetEdit();
                }
                cmbFilterActionPerformed();
            }
        });

        symbolLbl = new JLabel(Language.getString("SYMBOL"));
        symbolTxt = new JTextField();
        fromLbl = new JLabel(Language.getString("ANN_SEARCH_FROM"));
        toLbl = new JLabel(Language.getString("ANN_SEARCH_TO"));
        orderNoLbl = new JLabel(Language.getString("TRADING_ORDER_NUMBER"));
        orderNoTxt = new JTextField();
        // Only list mode filters as the user types an order number; in search mode the number is
        // used only by doOrderSearch.
        if (!isOrderSearch) {
            orderNoTxt.addKeyListener(new KeyAdapter() {

                @Override
                public void keyTyped(KeyEvent e) {
                    super.keyTyped(e);
                    cmbFilterActionPerformed();
                }
            });
        }

        placeFilterPanel();
        return tempFilterPanel;
    }

    /**
     * Places labels and fields on the filter grid: row 2 holds portfolio, side, status and
     * exchange as label/field pairs at columns 2 to 16, and row 4 holds symbol, from date, to date
     * and order number in the same columns.
     */
    private void placeFilterPanel() {

        if (!isOrderSearch) {


            tempFilterPanel.add(portfolioLbl, CC.xy(2, 2));
            tempFilterPanel.add(portfolioCmb, CC.xy(4, 2));
            tempFilterPanel.add(sideLbl, CC.xy(6, 2));
            tempFilterPanel.add(sideCmb, CC.xy(8, 2));
            tempFilterPanel.add(orderStatusLbl, CC.xy(10, 2));
            tempFilterPanel.add(orderStatusCmb, CC.xy(12, 2));
            tempFilterPanel.add(exchangeLbl, CC.xy(14, 2));
            tempFilterPanel.add(exchangeCmb, CC.xy(16, 2));

            tempFilterPanel.add(symbolLbl, CC.xy(2, 4));
            tempFilterPanel.add(symbolTxt, CC.xy(4, 4));

            tempFilterPanel.add(fromLbl, CC.xy(6, 4));
            tempFilterPanel.add(fromDateCombo, CC.xy(8, 4));
            tempFilterPanel.add(toLbl, CC.xy(10, 4));
            tempFilterPanel.add(toDateCombo, CC.xy(12, 4));
            tempFilterPanel.add(orderNoLbl, CC.xy(14, 4));
            tempFilterPanel.add(orderNoTxt, CC.xy(16, 4));


        } else {


            tempFilterPanel.add(portfolioLbl, CC.xy(2, 2));
            tempFilterPanel.add(portfolioCmb, CC.xy(4, 2));
            tempFilterPanel.add(sideLbl, CC.xy(6, 2));
            tempFilterPanel.add(sideCmb, CC.xy(8, 2));
            tempFilterPanel.add(orderStatusLbl, CC.xy(10, 2));
            tempFilterPanel.add(orderStatusCmb, CC.xy(12, 2));
            tempFilterPanel.add(exchangeLbl, CC.xy(14, 2));
            tempFilterPanel.add(exchangeCmb, CC.xy(16, 2));

            tempFilterPanel.add(symbolLbl, CC.xy(2, 4));
            tempFilterPanel.add(symbolTxt, CC.xy(4, 4));

            tempFilterPanel.add(fromLbl, CC.xy(6, 4));
            tempFilterPanel.add(fromDateCombo, CC.xy(8, 4));
            tempFilterPanel.add(toLbl, CC.xy(10, 4));
            tempFilterPanel.add(toDateCombo, CC.xy(12, 4));
            tempFilterPanel.add(orderNoLbl, CC.xy(14, 4));
            tempFilterPanel.add(orderNoTxt, CC.xy(16, 4));

        }

    }

    /**
     * Builds the paging row: first, previous, page number, go, next and last. The page field takes
     * at most four digits, so 9999 is the highest page it can hold, and it falls back to "1" when
     * left empty, non-numeric or below 1. Every control starts disabled until refreshPagination
     * runs after a search answer.
     */
    private JPanel createPaginationPanel() {
        JPanel paginationPanel = new JPanel(new FlowLayout());

        pageNoTxt = new JTextField();
        ((AbstractDocument) pageNoTxt.getDocument()).setDocumentFilter(new LimitDocumentFilter(4));
        pageNoTxt.setText("1");
        pageNoTxt.setHorizontalAlignment(JTextField.RIGHT);
        pageNoTxt.setPreferredSize(new Dimension(30, (int) orderNoTxt.getPreferredSize().getHeight()));
        pageNoTxt.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                try {
                    int num = Integer.parseInt(pageNoTxt.getText());
                    if (num < 1) {
                        pageNoTxt.setText("1");
                    }
                } catch (Exception ee) {
                    pageNoTxt.setText("1");
                }
            }
        });

        prevBtn = new JButton("<");
        prevBtn.setEnabled(false);
        prevBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Steps back one page, for example "3" to "2", and disables the back button on
                    // reaching "1". Any exception, such as non-numeric text, is swallowed and no
                    // search is sent.
                    pageNoTxt.setText(Integer.parseInt(pageNoTxt.getText()) - 1 + "");
                    if (!nxtBtn.isEnabled()) {
                        nxtBtn.setEnabled(true);
                    }

                    if ("1".equals(pageNoTxt.getText())) {
                        prevBtn.setEnabled(false);
                    }
                    doOrderSearch();
                } catch (Exception ee) {
                }
            }
        });

        fstBtn = new JButton("<<");
        fstBtn.setEnabled(true);
        fstBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    pageNoTxt.setText("1");
                    prevBtn.setEnabled(false);
                    doOrderSearch();
                } catch (Exception ee) {
                }
            }
        });

        nxtBtn = new JButton(">");
        nxtBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    pageNoTxt.setText(Integer.parseInt(pageNoTxt.getText()) + 1 + "");
                    if (!prevBtn.isEnabled()) {
                        prevBtn.setEnabled(true);
                    }

                    if (pagination != null) {
                        // The page count is taken from pagination.getTotalNumberOfRecords();
                        // reaching that number disables the next button.
                        if (Integer.parseInt(pageNoTxt.getText()) == pagination.getTotalNumberOfRecords()) {
                            nxtBtn.setEnabled(false);
                        }
                    }
                    doOrderSearch();
                } catch (Exception ee) {
                }
            }
        });

        lstBtn = new JButton(">>");
        lstBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // While pagination is null the resulting NullPointerException is swallowed, so
                    // nothing happens; this button is disabled in that state anyway.
                    pageNoTxt.setText(pagination.getTotalNumberOfRecords() + "");
                    if (!prevBtn.isEnabled()) {
                        prevBtn.setEnabled(true);
                    }
                    nxtBtn.setEnabled(false);
                    doOrderSearch();
                } catch (Exception ee) {
                }
            }
        });

        goBtn = new JButton(Language.getString("PAGE_GO"));
        goBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Searches again with whatever page number is currently typed.
                doOrderSearch();
            }

        });


        fstBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        pageNoTxt.setEnabled(false);
        goBtn.setEnabled(false);
        nxtBtn.setEnabled(false);
        lstBtn.setEnabled(false);

        paginationPanel.add(fstBtn);
        paginationPanel.add(prevBtn);
        paginationPanel.add(pageNoTxt);
        paginationPanel.add(goBtn);
        paginationPanel.add(nxtBtn);
        paginationPanel.add(lstBtn);

        // The panel's height is the order number field's height plus 7 pixels, which lines it up
        // with the search and save buttons.
        paginationPanel.setPreferredSize(new Dimension((int) paginationPanel.getPreferredSize().getWidth(), (int) orderNoTxt.getPreferredSize().getHeight() + 7));

        return paginationPanel;
    }

    /**
     * Sets the paging buttons from the current page and pagination. With a total of 5: page 1
     * disables first and back and enables next and last; page 5 does the reverse; page 3 enables
     * all four. Text that does not parse counts as page 1.
     */
    private void refreshPagination() {

        if (pagination == null) {
            lstBtn.setEnabled(false);
            prevBtn.setEnabled(false);
            nxtBtn.setEnabled(false);
            fstBtn.setEnabled(false);
            pageNoTxt.setEnabled(false);
            goBtn.setEnabled(false);
        } else {
            int pageNo = 1;
            try {
                pageNo = Integer.parseInt(pageNoTxt.getText());
            } catch (Exception ee) {
                pageNo = 1;
            }

            if (pageNo == 1) { // is first
                prevBtn.setEnabled(false);
                fstBtn.setEnabled(false);
            } else {
                prevBtn.setEnabled(true);
                fstBtn.setEnabled(true);
            }

            if (pageNo == pagination.getTotalNumberOfRecords()) { // is last
                lstBtn.setEnabled(false);
                nxtBtn.setEnabled(false);
            } else {
                lstBtn.setEnabled(true);
                nxtBtn.setEnabled(true);
            }
            pageNoTxt.setEnabled(true);
            goBtn.setEnabled(true);
        }

    }

    /**
     * Lets the framework resize the table columns automatically.
     */
    public boolean isTableColumnsAutoResizable() {
        return true;
    }
    /**
     * Filter criteria shared by cmbFilterActionPerformed and doOrderSearch. Each run resets them
     * first, and afterwards they keep that run's values.
     */
    String portfolioId = null;
    String side = null;
    Character orderStatus = null;
    String exchange = null;
    String symbol = null;
    String orderNo = null;
    /**
     * Per-order match flags. Each is set to true when its criterion is empty and is tested only
     * otherwise.
     */
    boolean isPortfolioMatch;
    boolean isSideMatch;
    boolean isStatusMatch;
    boolean isExchangeMatch;
    boolean isDateFromMatch;
    boolean isDateToMatch;
    boolean isSymbolMatch;
    boolean isOrderNoMatch;
    Date fromDate;
    Date toDate;

    /**
     * This method is only for the normal Order list. This is for filtering by 1.Portfolio ID 2.Order Side 3.Order status 4.exchange
     * 5.FromDate 6.ToDate 7.Symbol 8.Order Number
     */
    public synchronized void cmbFilterActionPerformed() {
        if (isOrderSearch) {
            return;
        }

        orders = DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList();
        filteredList = new ArrayList<OrderDataObject>();

        // A collapsed filter pane means no filter: the whole store list is shown.
        if (collapsiblePane.isCollapsed()) {
            mainTable.getTradingTableModel().setDataList(orders);
            mainTable.getTradingTableModel().fireTableDataChanged();
            updateAmmendCancelBtnPanel(orders);
            mainTable.repaint();
            return;
        }

        portfolioId = null;
        side = null;
        orderStatus = null;
        exchange = null;
        symbol = null;
        orderNo = null;

        // Index 0 of each combo is "ALL" and leaves its criterion null, which also avoids casting
        // the portfolio combo's plain "ALL" string to KeyValue.
        if (portfolioCmb.getSelectedIndex() != 0) {
            portfolioId = (String) ((KeyValue) portfolioCmb.getSelectedItem()).getKey();
        }
        if (sideCmb.getSelectedIndex() != 0) {
            // The side criterion is the label, not the key; see the side combo in getFilterPanel.
            side = ((KeyValue) sideCmb.getSelectedItem()).getValue();
        }
        if (orderStatusCmb.getSelectedIndex() != 0) {
            orderStatus = (Character) ((KeyValue) orderStatusCmb.getSelectedItem()).getKey();
        }
        if (exchangeCmb.getSelectedIndex() != 0) {
            exchange = (String) ((KeyValue) exchangeCmb.getSelectedItem()).getKey();
        }

        fromDate = fromDateCombo.getDate();


        try {
            // The to date is moved to 23:59:59 so orders created during that day still match. A
            // null to date makes setTime throw, and the catch then keeps it null.
            Calendar cal = Calendar.getInstance();
            cal.setTime(toDateCombo.getDate());
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            toDate = cal.getTime();

        } catch (Exception ee) {
            toDate = toDateCombo.getDate();
        }

        symbol = symbolTxt.getText();
        orderNo = orderNoTxt.getText();

        // When every criterion is empty, the store list is used as it is, without scanning it.
        if (SharedMethods.isNullOrEmptyString(portfolioId)
                && SharedMethods.isNullOrEmptyString(side)
                && orderStatus == null
                && SharedMethods.isNullOrEmptyString(exchange)
                && fromDate == null
                && toDate == null
                && SharedMethods.isNullOrEmptyString(symbol)
                && SharedMethods.isNullOrEmptyString(orderNo)) {
            filteredList = orders;

            mainTable.getTradingTableModel().setDataList(filteredList);
            mainTable.getTradingTableModel().fireTableDataChanged();
            updateAmmendCancelBtnPanel(orders);
            mainTable.repaint();

            return;
        }

        for (OrderDataObject orderObj : orders) {

            // Every criterion is checked for every order; an order is kept only when all eight
            // flags end up true.
            isPortfolioMatch = SharedMethods.isNullOrEmptyString(portfolioId);
            isSideMatch = SharedMethods.isNullOrEmptyString(side);
            isStatusMatch = orderStatus == null;
            isExchangeMatch = SharedMethods.isNullOrEmptyString(exchange);
            isDateFromMatch = fromDate == null;
            isDateToMatch = toDate == null;
            isSymbolMatch = SharedMethods.isNullOrEmptyString(symbol);
            isOrderNoMatch = SharedMethods.isNullOrEmptyString(orderNo);

            if (!isPortfolioMatch) {
                isPortfolioMatch = doFilter(orderObj.getPortfolioNo(), portfolioId);
            }
            if (!isSideMatch) {
                isSideMatch = doFilter(DfnTradingTableModel.getSideStr(orderObj.getOrderSide()),
                        side);
            }
            if (!isStatusMatch) {
                // in samba mode the 'A' status also matches '1' and ')'
                if (isSambaMode && orderStatus.charValue() == 'A') {
                    isStatusMatch = doFilter(orderObj.getOrderStatus(), 'A')
                            || doFilter(orderObj.getOrderStatus(), '1')
                            || doFilter(orderObj.getOrderStatus(), ')');
                } else if (AppConfig.isSABB() && orderStatus.charValue() == '*') {
                    // '*' matches every status except the ones listed here
                    if (orderObj.getOrderStatus() != '2'
                            && orderObj.getOrderStatus() != 'C'
                            && orderObj.getOrderStatus() != '3'
                            && orderObj.getOrderStatus() != 'V'
                            && orderObj.getOrderStatus() != 'Y'
                            && orderObj.getOrderStatus() != 'b'
                            && orderObj.getOrderStatus() != 'f'
                            && orderObj.getOrderStatus() != 'h'
                            && orderObj.getOrderStatus() != 'm'
                            && orderObj.getOrderStatus() != 'n'
                            && orderObj.getOrderStatus() != 'q'
                            && orderObj.getOrderStatus() != 'r'
                            && orderObj.getOrderStatus() != 's'
                            && orderObj.getOrderStatus() != '!'
                            && orderObj.getOrderStatus() != '4'
                            && orderObj.getOrderStatus() != '8') {
                        isStatusMatch = true;
                    } else {
                        // For a status in this exclusion list, the order matches only if its own
                        // status equals the selected '*'.
                        isStatusMatch = doFilter(orderObj.getOrderStatus(),
                                orderStatus.charValue());
                    }
                } else {
                    isStatusMatch = doFilter(orderObj.getOrderStatus(),
                            orderStatus.charValue());
                }
            }
            if (!isExchangeMatch) {
                isExchangeMatch = doFilter(orderObj.getSecurityExchange(), exchange);
            }
            if (!isDateFromMatch) {
                // isDateMatch compares strictly, so an order created at exactly the from instant
                // is not kept.
                isDateFromMatch = isDateMatch(orderObj.getCreatedDate(),
                        fromDate, true);
            }
            if (!isDateToMatch) {
                isDateToMatch = isDateMatch(orderObj.getCreatedDate(),
                        toDate, false);
            }
            if (!isSymbolMatch) {
                isSymbolMatch = doIncrementalFilter(orderObj.getOrderSymbol(),
                        symbol);
            }
            if (!isOrderNoMatch) {
                // With the PHSE release code, the typed number is matched against a numeric order
                // number converted to text; otherwise it is matched against getOrderId().
                if (AppConfig.ReleaseCode.PHSE.toString().equals(Settings.getReleaseCode())) {
                    isOrderNoMatch = doIncrementalFilter(String.valueOf(orderObj.getMubasherOrderNo()), orderNo);
                } else {
                    isOrderNoMatch = doIncrementalFilter(orderObj.getOrderId(), orderNo);
                }

            }

            if (isPortfolioMatch && isSideMatch && isStatusMatch && isExchangeMatch
                    && isDateFromMatch && isDateToMatch && isSymbolMatch && isOrderNoMatch) {
                    filteredList.add(orderObj);
            }
        }
        mainTable.getTradingTableModel().setDataList(filteredList);
        mainTable.getTradingTableModel().fireTableDataChanged();
        // The header checkbox is refreshed only on this filtered path.
        mainTable.updateTableHeaderCheckbox();
        updateAmmendCancelBtnPanel(filteredList);
        mainTable.repaint();

    }

    /**
     * Sets the button states for a data list. A null or empty list disables all five. Otherwise
     * the amend and cancel flags of the selected order are read, false when no row is selected,
     * and updateAmmendCancelBtns decides with them.
     */
    private void updateAmmendCancelBtnPanel(List<? extends OrderDataObject> orderList) {
        if ((orderList == null) || (orderList.size() == 0)) {
            ammendBtn.setEnabled(false);
            cancelBtn.setEnabled(false);
            cancelAllBuyBtn.setEnabled(false);
            cancelAllSellBtn.setEnabled(false);
            cancelAllBtn.setEnabled(false);
        } else {
            boolean isEnableAmmend = false;
            boolean isEnableCancel = false;
            if (mainTable.getTable().getSelectedRow() != -1) {
                // The view row is mapped to the model row for the same reason as in the amend
                // action.
                int row = TableModelWrapperUtils.getActualRowAt(getQuickFilterField().getDisplayTableModel(), mainTable.getTable().getSelectedRow());
                isEnableAmmend = mainTable.getTradingTableModel().getSelectedDataObject(row).isAmendEnable();
                isEnableCancel = mainTable.getTradingTableModel().getSelectedDataObject(row).isCancelEnable();
            }
            updateAmmendCancelBtns(isEnableAmmend, isEnableCancel);
        }
    }

    /**
     * Exact string match. compare must be non-null because equals is called on it; callers only
     * call this with a non-empty criterion. A null obj gives false.
     */
    private boolean doFilter(String obj, String compare) {

        if (compare.equals(obj)) {
            return true;
        }

        return false;
    }

    /**
     * Exact match of two status or side characters.
     */
    private boolean doFilter(char obj, char compare) {

        if (compare == obj) {
            return true;
        }

        return false;
    }

    /**
     * Case-insensitive substring test: "abc" matches "XABCY". A null on either side gives false;
     * an empty compare would match everything, but callers skip empty criteria.
     */
    private boolean doIncrementalFilter(String obj, String compare) {

        if ((obj != null) && (compare != null)) {
            // search the incrementally
            if (obj.toUpperCase().contains(compare.toUpperCase())) {
                return true;
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Checks whether the order's created date is after (from) or before (to) the given filter date.
     *
     * @param orderDateStr order created date in yyyyMMdd-kk:mm:ss format
     * @param filterDate   date to compare against
     * @param isFrom       true to compare against the from date, false for the to date
     * @return false when the order date cannot be parsed or does not match
     */
    private boolean isDateMatch(String orderDateStr, Date filterDate, boolean isFrom) {

        // The pattern uses kk, hours 1 to 24. A new formatter is made on each call, and it parses
        // leniently, as SimpleDateFormat does by default.
        DateFormat df = new SimpleDateFormat("yyyyMMdd-kk:mm:ss");
        Date orderDate;
        try {
            orderDate = df.parse(orderDateStr);
        } catch (ParseException e) {
            TradeCoreLogger.error(OrderListWindow.class, "", e);
            return false;
        }

        // Both comparisons are strict, so an equal time counts as no match.
        if (isFrom) {
            if (orderDate.after(filterDate)) {
                return true;
            }
        } else {
            if (orderDate.before(filterDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the search fields and sends one order search request for the current page. It runs
     * on a worker thread from the search button, and on the event thread from the paging buttons
     * and reloadOrderSearch. The table and search store are emptied first, and results come back
     * through update().
     */
    private void doOrderSearch() {
        if (SharedMethods.isNullOrEmptyString(orderNoTxt.getText())
                && SharedMethods.isNullOrEmptyString(symbolTxt.getText())) {
            symbolTxt.setText("");
        }
        portfolioId = null;
        exchange = null;
        symbol = null;
        fromDate = null;
        toDate = null;
        orderNo = null;

        // "0" is sent when reading the page field fails, for example when the paging panel was
        // never built and pageNoTxt is null.
        String pageNo = "0";


        try {
            pageNo = pageNoTxt.getText();
        } catch (Exception e) {
        }

        // In search mode the portfolio combo has no plain "ALL" string, so each entry is a
        // KeyValue. The side and status keys are Characters unboxed to char, with '0' and the
        // first status key used as sent values.
        portfolioId = (String) ((KeyValue) portfolioCmb.getSelectedItem()).getKey();
        char sideChar = (Character) ((KeyValue) sideCmb.getSelectedItem()).getKey();
        char orderStatusChar = (Character) ((KeyValue) orderStatusCmb.getSelectedItem()).getKey();
        exchange = (String) ((KeyValue) exchangeCmb.getSelectedItem()).getKey();
        symbol = symbolTxt.getText();
        fromDate = fromDateCombo.getDate();
        toDate = toDateCombo.getDate();
        orderNo = orderNoTxt.getText();

        Calendar cal = Calendar.getInstance();
        // A from date with no to date must lie within the last 30 days. The progress pane is
        // hidden because the request is never sent.
        if (fromDate != null && toDate == null) {
            cal.add(Calendar.DATE, -30);
            if (cal.getTime().after(fromDate)) {
                JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_FROM_DATE"));
                progressPane.hideProgressPane(); // no need to show the progress bar
                return;

            }
        }
        // Defaults: the to date is now and the from date is 30 days before it. For example, with
        // neither field set, the request covers the last 30 days up to today.
        if (toDate == null) { // default to date is today
            toDate = new Date();
        } if (fromDate == null) { // default from date is 30 days before the to date
            cal.setTime(toDate);
            cal.add(Calendar.DATE, -30);
            fromDate = cal.getTime();

        }

        // A from date after the to date is rejected and no request is sent.
        if (fromDate.after(toDate)) {
            JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_FROM_DATE"));
            return;

        }
        // Dates are sent as yyyyMMdd with zero padding. Calendar months start at 0, so month index
        // 0 becomes "01" and day 5 becomes "05".
        cal.setTime(fromDate);
        int monthNo = cal.get(Calendar.MONTH) + 1;
        String month = (monthNo < 10) ? "0" + monthNo : monthNo + "";
        String date = (cal.get(Calendar.DATE) < 10) ? "0" + cal.get(Calendar.DATE)
                : cal.get(Calendar.DATE) + "";

        String fromDateStr = cal.get(Calendar.YEAR) + month + date;

        cal.setTime(toDate);
        monthNo = cal.get(Calendar.MONTH) + 1;
        month = (monthNo < 10) ? "0" + monthNo : monthNo + "";
        date = (cal.get(Calendar.DATE) < 10) ? "0" + cal.get(Calendar.DATE) : cal.get(
                Calendar.DATE) + "";

        String toDateStr = cal.get(Calendar.YEAR) + month + date;

        // The store and table are emptied before the request so old rows don't stay on screen
        // while the new results are on their way.
        OrderSearchDataStore.getSharedInstance().clearOrderList();
        mainTable.getTradingTableModel().setDataList(new ArrayList());
        mainTable.getTradingTableModel().fireTableDataChanged();

        // The flag marks that this window asked for the results. update() only loads the store
        // list into the table while it is set, and then clears it; so it is set before the
        // request goes out, as the answer may come before the next line runs.
        isSearchRequested = true;
        TradingConnection.getSharedInstance().requestOrderSearchData(portfolioId, symbol,
                exchange, orderStatusChar, sideChar, fromDateStr, toDateStr, orderNo, pageNo);

        // Shows the progress overlay; update() hides it when the "SEARCH" notice arrives.
        progressPane.showProgressPane();

    }

    /**
     * Runs a search for a valuation's symbol and portfolio with both dates set to today. The
     * portfolio combo scans from index 1 and ends on the last entry whose key equals the
     * valuation's portfolio ID. Errors are logged.
     */
    private void reloadOrderSearch(Valuation valuation) {
        try {
            Calendar cal = Calendar.getInstance();

            toDateCombo.setDate(cal.getTime());
            fromDateCombo.setDate(cal.getTime());
            symbolTxt.setText(valuation.getSymbol());

            DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) portfolioCmb.getModel();
            for (int i = 1; i < comboBoxModel.getSize(); i++) {
                KeyValue val = (KeyValue) comboBoxModel.getElementAt(i);
                if (val.getKey().equals(valuation.getPortfolioID())) {
                    portfolioCmb.setSelectedIndex(i);
                }
            }

            doOrderSearch();
        } catch (Exception e) {
            TradeCoreLogger.error(OrderListWindow.class, "", e);
        }
    }

    /**
     * The to date cannot be before the from date or more than 30 days after it,
     * and the changed date cannot be more than 60 days in the past.
     *
     * @param isFrom true when the from date was changed
     * @return false when the dates are invalid
     */
    private boolean validateDate(boolean isFrom) {

        Date fromDate = fromDateCombo.getDate();
        Date toDate = toDateCombo.getDate();
        boolean isSourceFrom = isFrom;
        Calendar cal = Calendar.getInstance();

        // Checks only when both dates are set. For example, with a from date of day D, a to date
        // of D+31 fails the 30-day gap test, and D+30 passes because after() is strict.
        if (fromDate != null && toDate != null) {
            if (fromDate.after(toDate)) {
                if (isSourceFrom) {
                    JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_FROM_DATE"));
                    return false;
                } else {
                    JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_TO_DATE"));
                    return false;
                }
            } else {
                cal.setTime(fromDate);
                cal.add(Calendar.DATE, 30);
                fromDate = cal.getTime();
                if (toDate.after(fromDate)) {
                    JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_GAP").replace("[DAYS]", "30"));
                    return false;
                } else {
                    if (isSourceFrom) {
                        // check whether the from date is within the last 60 days
                        fromDate = fromDateCombo.getDate();
                        cal = Calendar.getInstance();
                        // The date just changed must not be earlier than 60 days before now.
                        cal.add(Calendar.DATE, -60);
                        if (cal.getTime().after(fromDate)) {
                            JOptionPane.showMessageDialog(this,
                                    Language.getString("ORDER_SEARCH_INVALID_MIN_DATE").replace("[DAYS]", "60"));
                            return false;
                        }

                    } else {
                        // check whether the to date is within the last 60 days
                        toDate = toDateCombo.getDate();
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -60);
                        if (cal.getTime().after(toDate)) {
                            JOptionPane.showMessageDialog(this,
                                    Language.getString("ORDER_SEARCH_INVALID_MIN_DATE").replace("[DAYS]", "60"));
                            return false;
                        }

                    }

                }
            }
        }

        return true;
    }

    /**
     * Builds a date picker whose max date is the current time and whose final min date is the
     * first day of 1980 at the current time of day, with the default locale and no today button.
     */
    private DFNDateComboBox createDateComboBox() {
        DefaultDateModel model = new DefaultDateModel();
        Calendar calendar = Calendar.getInstance();

        // max date is today; the min date is then set to the start of 1980
        model.setMaxDate(calendar);
        calendar.add(Calendar.DATE, -60);
        model.setMinDate(calendar);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1980);
        // The actual minimum of DAY_OF_YEAR is 1, which gives the first day of that year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(
                Calendar.DAY_OF_YEAR));
        model.setMinDate(calendar);
        DFNDateComboBox dateComboBox = new DFNDateComboBox(model);
        dateComboBox.setLocale(Locale.getDefault());
        dateComboBox.setShowTodayButton(false);
        return dateComboBox;
    }

    /**
     * Builds the table from the layout chosen in this order: the saved layout from setStatus, then
     * the default state's layout merged with the configured "ORDER_LIST_TABLE", then the
     * configured layout alone. It wraps the table for the progress overlay and the quick filter
     * and registers it for periodic repaint.
     */
    private void createTable() {

        if (dfnTableObject == null) {
            if (defaultState != null) {
                DfnTableObject defaultTableObject = new Gson().fromJson(defaultState.getTableJson(), DfnTableObject.class);
                if (defaultTableObject != null){
                    DfnTableObject configTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ORDER_LIST_TABLE");
                    dfnTableObject = SharedMethods.mergeTableColumns(defaultTableObject,configTableObject);
                }
            }

            if (dfnTableObject == null) {
                dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ORDER_LIST_TABLE");
            }
        }

        ArrayList<OrderDataObject> orders = DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList();
        // The model starts with the order store's current list, even in search mode, where
        // update() later swaps it for search results.
        DfnTradingTableModel model = new DfnTradingTableModel(dfnTableObject, orders);
        mainTable = new OrderListTable(dfnTableObject, model,
                                        new DfnDefaultTableRenderer(), true, this);


        mainTable.getTable().setRowSelectionAllowed(true);
        mainTable.setFiltersEnabled(true);
        mainTable.getTable().setPreferredScrollableViewportSize(mainTable.getPreferredSize());
        mainTable.setOrderListWindow(this);
        progressPane = TableProgressPane.wrapTableForProgressPane(mainTable);




        components = new ArrayList<JComponent>();
        components.add(searchBtn);

        progressPane.setComponentList(components);
        add(progressPane.getOverlayablePanel(), BorderLayout.CENTER);

        // The quick filter wraps the table's model, and the table then shows the filter's display
        // model; every selected-row lookup in this class depends on that swap.
        quickFilterField.setTableModel(mainTable.getTable().getModel());
        quickFilterField.setPreferredSize(new Dimension(60, 20));
        quickFilterField.setTable(mainTable.getTable());
        quickFilterField.setShowMismatchColor(true);
        quickFilterField.setColumns(1);
        mainTable.getTable().setModel(quickFilterField.getDisplayTableModel());

        mainTable.loadColumnProperties();
        mainTable.updateTableHeaderCheckbox();

        mainTable.sortColumn("7005", true, false);
        GUISettings.applyOrientation(mainTable);
        // Registers the table with the 300-millisecond update thread type.
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, mainTable);


    }

    /**
     * The three bulk cancel buttons are always enabled here. Amend and cancel follow the given
     * flags only when exactly one row is selected, and stay disabled otherwise.
     */
    public void updateAmmendCancelBtns(boolean enableAmmend, boolean enableCancel) {

        ammendBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        cancelAllBuyBtn.setEnabled(true);
        cancelAllSellBtn.setEnabled(true);
        cancelAllBtn.setEnabled(true);

        if (mainTable.getTable().getSelectedRowCount() == 1) {

            ammendBtn.setEnabled(enableAmmend);
            cancelBtn.setEnabled(enableCancel);
        }

    }

    @Override
    public void applyTheme() {
        try {
            // updateComponentTreeUI re-applies the current look and feel to every child component
            // after the theme change.
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(OrderListWindow.class, "[applyTheme()]", e);
        }
    }

    /**
     * The order of these keys is the combo's order, and saved states store only the index, so
     * reordering the list changes what a saved filter index selects.
     */
    private void loadFilterByCombo() {
        filterByItems = new Vector<String>();
        filterByItems.add("OL_SIDE");
        filterByItems.add("OL_EXCHANGE");
        filterByItems.add("OL_GOOD_TILL");
        filterByItems.add("OL_ORDER_NO");
        filterByItems.add("OL_STATUS");
        filterByItems.add("OL_SYMBOL");
        filterByItems.add("OL_TYPE");

        DefaultComboBoxModel filterComboModel = new DefaultComboBoxModel();
        for (String s : filterByItems) {
            filterComboModel.addElement(Language.getString(s));
        }

        filterCombo.setModel(filterComboModel);
    }

    /**
     * The same as loadFilterByCombo, with five entries.
     */
    private void loadFilterByComboNCBC() {
        filterByItems = new Vector<String>();
        filterByItems.add("OL_SIDE");
        filterByItems.add("OL_EXCHANGE");
        filterByItems.add("OL_ORDER_NO");
        filterByItems.add("OL_STATUS");
        filterByItems.add("OL_SYMBOL");

        DefaultComboBoxModel filterComboModel = new DefaultComboBoxModel();
        for (String s : filterByItems) {
            filterComboModel.addElement(Language.getString(s));
        }

        filterCombo.setModel(filterComboModel);
    }

    /**
     * Index 0 ("OL_NONE") is handled in cmbGroupByActionPerformed as "no grouping".
     */
    private void loadGroupByCombo() {

        groupByItems = new Vector<String>();
        groupByItems.add("OL_NONE");
        groupByItems.add("OL_EXCHANGE");
        groupByItems.add("OL_SYMBOL");
        groupByItems.add("OL_STATUS");
        groupByItems.add("OL_SIDE");
        groupByItems.add("OL_PORTFOLIO_NO");
        groupByItems.add("OL_TYPE");

        DefaultComboBoxModel groupByComboModel = new DefaultComboBoxModel();
        for (String s : groupByItems) {
            groupByComboModel.addElement(Language.getString(s));
        }
        groupByCombo.setModel(groupByComboModel);
    }

    /**
     * Default window size is 1200 by 350 pixels.
     */
    public int getComponentWidth() {
        return 1200;
    }

    public int getComponentHeight() {
        return 350;
    }

    @Override
    public JComponent getPreviewComponent() {
        return tablePanel;
    }

    /**
     * Empty, so the EXCHANGE_ADDED events subscribed in setStatus have no effect here.
     */
    public void eventOccurred(DfnEvent type, Object data) {
    }

    public void exitThread() {
    }

    /**
     * Clears the shared order data store, which every window showing that store also reads.
     */
    public void cleanUpData() {

        DataStoreFactory.getSharedFactory().getOrderDataStore().clearAll();

    }

    /**
     * In list mode switches the shared updater on or off, and after switching it on calls
     * interruptThread. The search window only records the flag.
     */
    public void setActiveOnRoot(boolean isActive) {
        this.isActive = isActive;
        if (!isOrderSearch) {
            OrderListUpdater.getSharedInstance().setActive(isActive);
            if (isActive) {
                OrderListUpdater.getSharedInstance().interruptThread();
            }
        }
    }

    @Override
    public boolean closePlugin() {
        // A closing list window switches the shared updater off before the base class closes the
        // plugin.
        if (!isOrderSearch) {
            this.isActive = false;
            OrderListUpdater.getSharedInstance().setActive(isActive);
        }
        return super.closePlugin();
    }

    public boolean isActiveOnRoot() {
        return isActive;
    }

    /**
     * The icon depends on the plugin id; any other id gets Theme.getImageIcon("").
     */
    public ImageIcon getRightClickMenuImageIcon() {
        if ("ID_ORDER_LIST".equals(getPluginID())) {
            return Theme.getImageIcon("trade/orderlist.gif");
        } else if ("ID_ORDER_SEARCH".equals(getPluginID())) {
            return Theme.getImageIcon("trade/ordersearch.gif");
        }

        return Theme.getImageIcon("");
    }

    public void changeGroupByComboIndex(int index) {
        groupByCombo.setSelectedIndex(index);
    }

    public DfnQuickTableFilterField getQuickFilterField() {
        return quickFilterField;
    }

    /**
     * Writes the table as CSV to a file named after the localized "ORDER_SEARCH" text in the
     * chosen folder, replacing any file of that name, and opens it with the desktop's default
     * program. The bytes use the platform's default charset. Failures are logged, and the stream
     * is closed in finally.
     */
    private void saveFile(File selectedFolder) {

        java.lang.StringBuffer buffer = null;

        buffer = mainTable.getTradingTableModel().getDataAsCSV(mainTable);

        if (buffer != null) {

            FileOutputStream out = null;
            try {
                File outFile = new File(selectedFolder + System.getProperty("file.separator")
                        + Language.getString("ORDER_SEARCH") + ".csv");
                out = new FileOutputStream(outFile);
                out.write(buffer.toString().getBytes());
                out.flush();
                Desktop desktop = Desktop.getDesktop();
                desktop.open(outFile);

            } catch (Exception e) {
                TradeCoreLogger.error(OrderListWindow.class, "", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                    }

                }
            }
        }
    }

    /**
     * Handles store notices; only the argument "SEARCH" is acted on. It hides the progress
     * overlay, loads results when this window asked for them, and always refreshes the paging
     * controls.
     */
    public void update(DfnObservable o, Object args) {

        if ("SEARCH".equals(args.toString())) {
            if (progressPane != null && progressPane.IsVisible()) {
                progressPane.hideProgressPane();
            }

            // Results are loaded only once per request, and only into the window that asked for
            // them, because the flag is cleared here.
            if (isSearchRequested) {
                isSearchRequested = false;
                orderSearchList = OrderSearchDataStore.getSharedInstance().getOrderList();
                mainTable.getTradingTableModel().setDataList(orderSearchList);
                // The table change is fired on the event thread after a 100 ms sleep there, and an
                // empty result shows a "no results" message.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            TradeCoreLogger.error(OrderListWindow.class, "", ex);
                        }
                        mainTable.getTradingTableModel().fireTableDataChanged();
                        if (orderSearchList.size() == 0) {
                            JOptionPane.showMessageDialog(OrderListWindow.this, Language.getString("ORDER_SEARCH_NO_RESULTS"));
                        }

                    }
                });
            }
            // Exceptions are swallowed, for example those caused by the null paging buttons when
            // the paging panel was never built.
            try {
                pagination = OrderSearchDataStore.getSharedInstance().getPagination();
                refreshPagination();
            } catch (Exception ee) {
            }

        }

    }

    @Override
    public void reload(Object... params) {
        if (!statusSet) {
            reloadingParams = params;
            return;
        }
        reloadingParams = null;
        if (params[0] instanceof Valuation) {
            reloadOrderSearch((Valuation) params[0]);
        }
    }

    /**
     * Gson-serialised window state: the filter and group-by combo indexes and the table layout
     * JSON. The field names become the JSON keys, so renaming them stops older saved states from
     * restoring.
     */
    class SavedOrderListWindowProperties {

        private int filterCBSelectedIndex;
        private int groupByCBSelectedIndex;
        private String tableJson;

        public SavedOrderListWindowProperties() {
        }

        public int getFilterCBSelectedIndex() {
            return filterCBSelectedIndex;
        }

        public void setFilterCBSelectedIndex(int filterCBSelectedIndex) {
            this.filterCBSelectedIndex = filterCBSelectedIndex;
        }

        public int getGroupByCBSelectedIndex() {
            return groupByCBSelectedIndex;
        }

        public void setGroupByCBSelectedIndex(int groupByCBSelectedIndex) {
            this.groupByCBSelectedIndex = groupByCBSelectedIndex;
        }

        public String getTableJson() {
            return tableJson;
        }

        public void setTableJson(String tableJson) {
            this.tableJson = tableJson;
        }
    }

    /**
     * Timer callback that re-enables its target component when the timer fires.
     */
    class MyTimerListener implements ActionListener {

        JComponent target;

        public MyTimerListener(JComponent target) {
            this.target = target;
        }

        public void actionPerformed(ActionEvent e) {
            target.setEnabled(true);
        }
    }

    /**
     * Limits a text field to a given number of digits. For limit 4, current text "123" and
     * inserted text "45", overLimit = 3 + 2 - 4 - 0 = 1, so only "4" goes in, giving "1234". Text
     * left with any non-digit, such as "1a", is dropped whole.
     */
    class LimitDocumentFilter extends DocumentFilter {

        private int limit;

        public LimitDocumentFilter(int limit) {
            // The limit must be positive.
            if (limit <= 0) {
                throw new IllegalArgumentException("Limit can not be <= 0");
            }
            this.limit = limit;
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            int currentLength = fb.getDocument().getLength();
            int overLimit = (currentLength + text.length()) - limit - length;
            if (overLimit > 0) {
                text = text.substring(0, text.length() - overLimit);
            }
            // An empty remainder, or one with any non-digit character, is not inserted at all.
            if (text.length() > 0 && text.matches("^[0-9]\\d*$")) {
                super.replace(fb, offset, length, text, attrs);
            }

        }
    }

    /** ITradeConnect methods */
    public boolean isTradePlugin() {
        return true;
    }
    
    /**
     * Called once a trading connection is made: the portfolio and exchange combos are rebuilt from
     * the trading user, whose lists may have been empty before.
     */
    public void tradeConnected() {
        fillPortfolioCombo();
        fillExchangeCombo();
    }

    /**
     * Rebuilds the exchange combo with "ALL" (key "X") first, then one entry per trading-user
     * exchange code, labelled with the exchange's long description when one is known and with the
     * code otherwise. The list filter skips index 0, while a search sends "X" as the exchange.
     */
    private  void fillExchangeCombo() {
        try {
            exchangeComboModel = new DefaultComboBoxModel();
            exchangeComboModel.addElement(new KeyValue("X", Language.getString("ALL")));

            if (TradingUser.getSharedInstance().getExchanges() != null) {
                for (Object exchange : TradingUser.getSharedInstance().getExchanges()) {
                    Exchange exg = ExchangeStore.getSharedInstance().getExchange(exchange.toString());
                    if (exg != null && !SharedMethods.isNullOrEmptyString(exg.getLongDescription())) {
                        exchangeComboModel.addElement(new KeyValue(exchange.toString(), exg.getLongDescription()));
                    } else {
                        exchangeComboModel.addElement(new KeyValue(exchange.toString(), exchange.toString()));

                    }
                }
            }

            exchangeCmb.setModel(exchangeComboModel);
            exchangeCmb.setSelectedIndex(0);
        } catch (Exception e) {
            DFNLogger.error(OrderListWindow.class, "Exception in fillExchangeCombo()-", e);
        }
    }

    /**
     * Rebuilds the portfolio combo from the trading user's portfolios, with trimmed IDs as keys.
     * List mode puts a plain "ALL" string first, which is why the list filter never casts index 0;
     * search mode lists only KeyValue entries, which doOrderSearch depends on. Under SABB with a
     * default portfolio set, the entry whose key equals it is selected; otherwise index 0 is
     * selected.
     */
    private void fillPortfolioCombo() {
        try {
            portfolioComboModel = new DefaultComboBoxModel();
            ArrayList<PortfolioHeader> headerlist = TradingUser.getSharedInstance().getPortfolios();

             if (!isOrderSearch) {
               portfolioComboModel.addElement(Language.getString("ALL"));
            }
            if (headerlist != null) {
                for (int i = 0; i < headerlist.size(); i++) {
                    portfolioComboModel.addElement(new KeyValue(headerlist.get(i).getPortflioID().trim(), headerlist.get(i).getName()));
                }
            }
            portfolioCmb.setModel(portfolioComboModel);
            // Margin-enabled users under NCBC get a renderer that shows margin portfolios.
            if (AppConfig.isNCBC() && TradingUser.getSharedInstance().isMarginEnabled()) {
                portfolioCmb.setRenderer(MarginTradeComboBoxRenderer.getSharedInstance());
            }
             // to set default portfolio
            if (AppConfig.isSABB() && !SharedMethods.isNullOrEmptyString(Settings.getTradeDefaultPortfolio())){
                DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) portfolioCmb.getModel();
                for (int i = 1; i < comboBoxModel.getSize(); i++) {
                    KeyValue val = (KeyValue) comboBoxModel.getElementAt(i);
                    if (val.getKey().equals(Settings.getTradeDefaultPortfolio())) {
                        portfolioCmb.setSelectedIndex(i);

                    }
                }
            } else {
                portfolioCmb.setSelectedIndex(0);
            }
        } catch (Exception e) {
            DFNLogger.error(OrderListWindow.class, "Exception in fillPortfolioCombo()-", e);
        }
    }

    OrderInquiryResponse oir;
    /**
     * The order store's list as of the last filter run; the filter reads from it.
     */
    ArrayList<OrderDataObject> orders;
    /**
     * Orders that passed the last filter run; it may be the same list object as orders when no
     * criterion was set.
     */
    ArrayList<OrderDataObject> filteredList;
}
