/*
 * Hosts a live watchlist window: setStatus restores a saved JSON state or a default one, builds
 * the mediator, model chain, table and tool bar, and then loads the saved rows and sends their
 * quote requests off the event thread. Rows enter the model on the event thread through
 * RowReplacer and RowAdder, while pendingSymbolKeys keeps callers on other threads from adding the
 * same symbol twice. reload and watchlistSelected replace the rows with a watchlist definition or
 * a symbol list, and a reload that arrives before setStatus is kept and replayed. Quote requests
 * follow activeOnRootFlag: they are sent while the panel is active on its root and removed when it
 * leaves, before another watchlist is opened and on close. getStatusBean and getStatus turn the
 * rows, table definition, sort keys, filters and flags back into a WatchlistState.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TradeDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.PluginMarker;
import com.fenmetor.pro.plugins.dataupdate.SymbolListPasteAction;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.shared.watchlist.state.FilterState;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.WLColumnTypeObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FeatureComponent;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.WatchListFeatureComponent;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.WatchlistSelectionListener;
import com.fenmetor.pro.ui.watchlist.actions.RemoveSymbolAction;
import com.fenmetor.pro.ui.watchlist.actions.WatchlistRightClickMenu;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionDataObject;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistsUI;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionsStore;
import com.fenmetor.pro.ui.watchlist.creationwizard.ConditionalWatchlistCreationForm;
import com.fenmetor.pro.ui.watchlist.dialogs.OpeningConfirmDialog;
import com.fenmetor.pro.ui.watchlist.filtering.WatchlistFilterManager;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.smardec.mousegestures.MouseGestures;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The watchlist and market watch plugin (ID_WATCHLIST, ID_MARKET_WATCH and its variants): a live
 * tree table of the user's symbols, grouped rows and quick views. The model chain is
 * WatchlistTableModel, the sortable tree model (WatchlistPanelClosure10) and the filter model,
 * which the table shows; everything reaches the others through the mediator. The layout is built
 * in setStatus, so mediator, model and table are null until setStatus has run.
 */
public class WatchlistPanel extends AbstractPlugin implements Linkable, PluginMarker, MultiWatchlistSelectionListener, OpeningConfirmDialog.OpeningListener, SymbolListPasteAction {

    /**
     * View modes of the today-traded button: every symbol, or only those traded today.
     */
    public static final int FULL_MARKET_FULL_VIEW = 0;
    /**
     * viewMode holds one of these two values; isConditionFilterEnabled treats any value other than
     * FULL_MARKET_FULL_VIEW as the traded view.
     */
    public static final int FULL_MARKET_TODAY_TRADED = 1;

    /**
     * Size of a new window; getDefaultComponentWidth and getDefaultComponentHeight fall back to
     * these only when the saved state has no width or height above 0.
     */
    private static final int DEFAULT_WIDTH = 700;
    private static final int DEFAULT_HEIGHT = 350;
    /**
     * Table updates between two resorts of the table.
     */
    private static final int RESORT_CYCLE_COUNT = 5;

    /**
     * Created first in initComponents and handed to the model chain, the table and every new
     * WatchlistRow, which reach the panel through it.
     */
    WatchlistMediator mediator;
    /**
     * Holds the original rows; this class changes them through RowReplacer and RowAdder on the
     * event thread, except fireSymbolChanged, which removes and adds on the caller's thread.
     */
    WatchlistTableModel tableModel;
    WatchlistTable treeTable;
    WatchlistRightClickMenu rightClickMenu;
    /**
     * Top of the model chain; refresh() on it runs the filtering again after a view-mode or filter
     * change.
     */
    private FilterableTreeTableModel filterModel;
    private JScrollPane scrollPane;
    private JPanel toolBar;
    /**
     * Its text always names the mode a click switches to, as set in setViewMode.
     */
    JButton btnViewMode;
    private JButton btnAddSymbols;
    private JButton btnEditCondition;
    private JLabel lblCurrency;
    /**
     * Started in initComponents, and stopped in both closePlugin and exitThread.
     */
    private MouseGestures mouseGestures;

    /**
     * isDetached is read by the mouse listener and the right-click menu when they open other
     * windows from this one.
     */
    public boolean isDetached = false;
    /**
     * Whether quote requests should be live: setActiveOnRoot changes it, and the load and add
     * paths check it before they send a request.
     */
    boolean activeOnRootFlag = true;
    boolean activeOnRootQuickview = true;
    /**
     * Set to true wherever the user adds symbols here, next to setSaved(false).
     */
    boolean changedFlag = false;
    boolean symbolsValidated = false;
    /**
     * When true, the next notifySaved clears it and, if the save succeeded, opens
     * selectedWatchlists.
     */
    boolean pendingSaveBeforeOpen = false;
    /**
     * closePlugin interrupts this thread when it is set.
     */
    Thread validationThread;
    Object defaultStatusBean;
    /**
     * Exchanges of the loaded symbols, each once, in first-seen order; getSelectedExchange falls
     * back to its first entry and isWatchlistSingleMarket needs it to hold at most one.
     */
    ArrayList<String> exchangeList = new ArrayList<String>();
    /**
     * Set by watchlistsSelected and read by proceedOpening and notifySaved, so the same selection
     * can be opened after a save that was asked for first.
     */
    ArrayList<WatchlistDefinition> selectedWatchlists;

    ConditionalWatchlistsUI conditionalWatchlistUI;
    ConditionalWatchlistCreationForm conditionalDefinition;
    private boolean conditional = false;
    private Hashtable<String, Boolean> filterStatus;
    /**
     * Master symbol list of a conditional watchlist: it is handed to the condition builder with
     * setFilterMasterList and saved with the state.
     */
    private ArrayList<String> selectedStockList = new ArrayList<String>();
    /**
     * Keys whose rows are queued for the event thread but not yet in the model.
     */
    private final Set<String> pendingSymbolKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The state restored in setStatus; getStatusBean returns it as is while the components are not
     * built, and the default size, window state and layer getters read it.
     */
    private WatchlistState savedState;
    /**
     * The saved rows while initDataRequests has not yet placed them in the table; saves keep them.
     */
    private WatchlistState.RowState[] loadingRows;
    /**
     * The definitions opened last; only the first is saved with the state and receives a new name
     * in setWLNames.
     */
    private ArrayList<WatchlistDefinition> definitionToLoad;
    /**
     * Only the latest reload call made before setStatus is kept; an earlier one is overwritten.
     */
    private Object[] pendingReloadArgs;
    private boolean statusSet = false;

    /**
     * A title set here wins in getDefinitionTitle over the definition's names, and in setTitle
     * over later titles for wizard-made or duplicated panels.
     */
    private String watchlistTitle;
    private String watchlistType = "";
    private String watchlistName;
    private String exchangeCode;
    private String marketId;
    private String columnType;
    private int viewMode = FULL_MARKET_FULL_VIEW;
    /**
     * Full-market lists take no symbols by hand: paste and the delete shortcut are refused, the
     * search row shows a warning and the add button is hidden.
     */
    private boolean fullMarket = false;
    /**
     * Lets verifyClearExistingData clear a conditional list without asking; set when the market
     * chooser delivers a selection.
     */
    private boolean fromTreeMarketChooser = false;
    private boolean fromWizard = false;
    private boolean statePreDefined = false;
    private boolean duplicated = false;
    private boolean duplication = false;
    private boolean filtersEnabled = false;
    private boolean marginWatchList = false;
    private String marginProductId;
    private boolean setSavedAfterLoading = true;
    /**
     * Model row index of the symbol search row being typed in, or -1; fireSymbolChanged replaces
     * that row and sets this back to -1.
     */
    private int selectedSymbolRow = -1;
    /**
     * Trade count of exchangeCode taken when addSymbol(String) last ran, read back through
     * getProcessedTradeCount.
     */
    private int processedTradeCount = 0;
    /**
     * 0 until a refresh time is set; openWatchlists puts it back to 0 for a single-market
     * full-market list, so the new rows count as never refreshed.
     */
    private long watchlistLastUpdatedTime = 0;
    /**
     * Counts the reload and watchlistSelected calls, so a bare market watch knows whether its opener
     * gave it a list.
     */
    private int loadRequests = 0;

    public WatchlistPanel() {
        super();
    }

    /**
     * Only the right-click menu entry is added here; the table and its components are built later
     * by setStatus.
     */
    @Override
    public void init() {
        DFNLogger.log(WatchlistPanel.class, "WatchlistPanel is Called");
        addToRightClickMenu();
    }

    /**
     * The copy gets the same bean objects passed to setBeans, and the plugin id is then set on the
     * plugin bean the copy returns. No table content is copied: the copy stays empty until its own
     * setStatus runs.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String command) {
        WatchlistPanel watchlistPanel = new WatchlistPanel();
        watchlistPanel.setBeans(this.getPluginBean(), this.getConfigBean());
        watchlistPanel.getPluginBean().setPluginID(pluginId);
        DFNLogger.log(WatchlistPanel.class, "WatchlistPanel is loading");
        return watchlistPanel;
    }

    @Override
    public int getComponentWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * Builds the mediator, the model chain, the table and the tool bar. The table definition comes
     * from the state when it has one, else from the watchlist table template.
     */
    private final void initComponents(WatchlistState state) {
        setLayout(new BorderLayout());
        mediator = new WatchlistMediator(this);

        // The shared watchlist table template; it may be null, and a saved definition is then used
        // alone.
        DfnTableObject template = FileSystemManager.getSharedInstance().getDfnTableObject("WATHCLIST_TABLE");
        DfnTableObject tableObject = template;
        // A saved definition is merged with the template through SharedMethods.mergeTableColumns;
        // if the JSON cannot be parsed, the error is logged and the template is used unchanged.
        if (state != null && !SharedMethods.isNullOrEmptyString(state.getTableDefinition())) {
            try {
                DfnTableObject saved = new Gson().fromJson(state.getTableDefinition(), DfnTableObject.class);
                tableObject = (template != null) ? SharedMethods.mergeTableColumns(saved, template) : saved;
            } catch (Exception e) {
                DFNLogger.error(WatchlistPanel.class, "Saved table definition not loaded", e);
            }
        }
        // A column type given before setStatus through setColumnTypeProperties is applied to the
        // definition before the table is built from it.
        if (columnType != null) {
            tableObject = applyColumnType(tableObject, columnType);
        }

        // The model starts with no rows; saved rows arrive later through initDataRequests on
        // another thread.
        tableModel = new WatchlistTableModel(new ArrayList<WatchlistRow>());
        tableModel.setDfnObject(tableObject);
        mediator.setWatchlistModel(tableModel);

        // Order matters: the table model is wrapped by the sortable tree model, that by the filter
        // model, and each is registered with the mediator before the table is created on them.
        filterModel = new FilterableTreeTableModel(new WatchlistPanelClosure10(this, tableModel));
        mediator.setFilterModel(filterModel);

        treeTable = new WatchlistTable(mediator, tableModel);
        // Common color settings are loaded first, then the state's own color map is laid over
        // them, synchronized and applied to the table.
        ColorPalette.loadCommonSettings();
        if (state != null && state.getColorSettingsMap() != null) {
            mediator.getTableSettings().setColorSettingsMap(state.getColorSettingsMap());
        }
        mediator.getTableSettings().synchronizeColors();
        mediator.getTableSettings().applyToTable(treeTable);
        setFontListener(treeTable);

        scrollPane = new JScrollPane(treeTable);
        scrollPane.setComponentPopupMenu(new WatchlistPanelClosure12(this));
        treeTable.getTableHeader().addKeyListener(new WatchlistPanelClosure7(this));

        toolBar = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 1));
        btnViewMode = new JButton(Language.getString("WATCHLIST_SHOW_TODAY_TRADED"));
        btnViewMode.addActionListener(new WatchlistPanelClosure15(this));
        btnAddSymbols = new JButton(Language.getString("TREE_MARKET_CHOOSER_ADD_SYMBOLS"));
        btnAddSymbols.addActionListener(new WatchlistPanelClosure14(this));
        btnEditCondition = new JButton(Language.getString("CONDITIONAL_WATCHLIST_EDIT_CONDITION"));
        btnEditCondition.addActionListener(new WatchlistPanelClosure13(this));
        lblCurrency = new JLabel();
        toolBar.add(btnViewMode);
        toolBar.add(btnAddSymbols);
        toolBar.add(btnEditCondition);
        toolBar.add(lblCurrency);
        // Runs after all four tool bar components exist; earlier calls return at once while
        // btnViewMode is null.
        updateToolBar();

        add(toolBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        // The table joins the three-hundred-millisecond update thread; closePlugin removes it from
        // the same thread type.
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, treeTable);
        SwingUtilities.invokeLater(new WatchlistPanelClosure11(this));

        mouseGestures = new MouseGestures();
        mouseGestures.addMouseGesturesListener(new WatchlistPanelClosure16(this));
        mouseGestures.start();
    }

    /**
     * Shows the view-mode button for full-market and conditional lists, the add button for lists
     * the user fills by hand and the condition button for conditional lists.
     */
    private final void updateToolBar() {
        // Returns while setStatus has not yet built the tool bar.
        if (btnViewMode == null) {
            return;
        }
        btnViewMode.setVisible(fullMarket || conditional);
        btnAddSymbols.setVisible(!fullMarket && !conditional && !isFixed() && !SharedMethods.isReadOnlySharedWorkspace());
        btnEditCondition.setVisible(conditional);
        lblCurrency.setVisible(lblCurrency.getText().length() > 0);
        // Example: a conditional list shows the view-mode and condition buttons, while a
        // hand-filled list in a read-only shared workspace with no currency shows no component, so
        // the whole tool bar is hidden.
        toolBar.setVisible(btnViewMode.isVisible() || btnAddSymbols.isVisible() || btnEditCondition.isVisible() || lblCurrency.isVisible());
        // Revalidation makes the layout take the changed visibility.
        toolBar.revalidate();
    }

    /**
     * Restores, in this order: plugin id from status[1], the JSON state from status[0] or else the
     * default settings component, then builds the components and loads the saved rows.
     */
    @Override
    public void setStatus(Object[] status) {
        // Registered before anything else so theme changes reach the panel; closePlugin
        // unregisters it.
        Theme.getSharedInstance().registerComponent(this);
        WatchlistState state = null;
        try {
            // Both entries are read only when the array has at least two; a null or one-entry
            // array leaves state null and falls through to the default state.
            if (status != null && status.length > 1) {
                if (status[1] != null) {
                    this.setPluginId(Integer.parseInt(status[1].toString()));
                }
                // Only a string that starts with '{' after trimming is parsed as JSON; any other
                // value, or a parse error logged below, ends in the default state.
                if (status[0] instanceof String && ((String) status[0]).trim().startsWith("{")) {
                    state = new Gson().fromJson((String) status[0], WatchlistState.class);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "[setStatus()]", e);
        }

        // state can still be null after this when no default exists; the components are then built
        // from the template alone and applyState is skipped.
        if (state == null) {
            state = getDefaultState();
        }
        savedState = state;

        // initComponents must come before applyState, which writes straight into tableModel and
        // treeTable.
        initComponents(state);
        if (state != null) {
            applyState(state);
        }
        // From here on, reload runs at once instead of being stored.
        statusSet = true;
        GUISettings.applyOrientation(this);

        // A reload that arrived before setStatus is replayed exactly once, now that the table
        // exists, and it takes the place of the market-watch default below.
        if (pendingReloadArgs != null) {
            Object[] args = pendingReloadArgs;
            pendingReloadArgs = null;
            reload(args);
        } else if ("ID_MARKET_WATCH".equals(getId()) && definitionToLoad == null && (state == null || state.getRowList() == null || state.getRowList().length == 0)) {
            // A market watch opened with no list (navigator, speed dial) shows the full market of
            // the selected exchange, as the watch-list menu's market watch does; the menu, the
            // wizard and the sector nodes give their list in the same event, before this runs.
            final int requests = loadRequests;
            // loadRequests is captured so the deferred task can tell whether reload or
            // watchlistSelected ran in between. Example: requests is 0, the menu then calls reload
            // and loadRequests becomes 1, so the task loads nothing. It also loads nothing for a
            // fixed panel or an exchange without a full-market definition.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    WatchlistDefinition definition = WatchlistStore.getInstance().getFullMarketDefinitionForExchange(getSelectedExchange());
                    if (loadRequests == requests && !isFixed() && definition != null) {
                        reload(definition);
                    }
                }
            });
        }
        new WatchlistPanelClosure8(this).start();
    }

    /**
     * The default settings component of this plugin, or the default state the workspace keeps for
     * the plugin id; null when there is neither.
     */
    private final WatchlistState getDefaultState() {
        try {
            // The default state the workspace keeps for this plugin id wins over the default
            // settings component.
            if (WorkspaceContext.getDefaultState(getId()) instanceof WatchlistState) {
                return (WatchlistState) WorkspaceContext.getDefaultState(getId());
            }
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                // Any failure while reading or parsing the component is logged below and the
                // method returns null.
                String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(content)) {
                    WatchlistState state = new Gson().fromJson(content, WatchlistState.class);
                    // Default settings carry the look of the table, never its rows.
                    state.setRowList(null);
                    return state;
                }
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Default settings not loaded", e);
        }
        return null;
    }

    /**
     * Applies every setting of the state to the new components; the rows are loaded on their own
     * thread (initDataRequests).
     */
    private final void applyState(WatchlistState state) {
        // Plain fields come first, so loadDefinitionProperties and the later steps work on the
        // restored flags.
        statePreDefined = state.isPreDefined();
        fullMarket = state.isFullMarket();
        exchangeCode = state.getFullMarketExchange();
        conditional = state.isConditional();
        marginWatchList = state.isMarginWatchList();
        marginProductId = state.getMarginProductId();
        if (state.getSelectedStockList() != null) {
            selectedStockList = state.getSelectedStockList();
        }
        // A saved definition sets exchangeCode, fullMarket and statePreDefined again through
        // loadDefinitionProperties, overriding the values just read from the state.
        if (state.getDefinitionToLoad() != null) {
            definitionToLoad = new ArrayList<WatchlistDefinition>(1);
            definitionToLoad.add(state.getDefinitionToLoad());
            loadDefinitionProperties(state.getDefinitionToLoad());
        }
        marketId = state.getSubMarketId();
        // A saved value of 0 is passed to the model as -1; any other value, such as 2, is passed
        // unchanged.
        tableModel.setDecimalPlaces(state.getDecimalPlaces() == 0 ? -1 : state.getDecimalPlaces());
        if (state.getCurrency() != null) {
            tableModel.setCurrency(state.getCurrency());
            setCurrencyLabel(state.getCurrency());
        }
        treeTable.setCellSelectionEnabled(state.isCellSelectionEnabled());
        treeTable.setResizedColumnStates(state.getResCols());
        if (marginWatchList) {
            tableModel.setMarginProductId(marginProductId);
        }
        applySortKeys(state.getSortKeys());
        if (state.getFilters() != null && state.getFilters().length > 0) {
            WatchlistFilterManager.getInstance().applyFilters(mediator, state.getFilters());
        }
        setViewMode(state.getViewMode());
        // loadingRows is set before the loader starts, so a save made meanwhile writes the saved
        // rows and not the still-empty table.
        if (state.getRowList() != null && state.getRowList().length > 0) {
            loadingRows = state.getRowList();
            new WatchlistPanelClosure4(this, state).start();
        }
        // Conditions are restored only for a conditional state; restoreConditions names its store
        // after watchlistTitle.
        if (conditional && state.getConditionSetter() != null) {
            restoreConditions(state.getConditionSetter());
        }
        updateToolBar();
    }

    /**
     * Sort keys are "column,ascending" pairs, for example "4,false" for column 4 descending.
     */
    private final void applySortKeys(String[] sortKeys) {
        if (sortKeys == null || sortKeys.length == 0) {
            return;
        }
        try {
            List<ISortableTableModel.SortItem> items = new ArrayList<ISortableTableModel.SortItem>(sortKeys.length);
            for (String key : sortKeys) {
                // A key without a comma throws on parts[1]; the whole list is then logged and
                // dropped, not only that key.
                String[] parts = key.split(",");
                items.add(new ISortableTableModel.SortItem(Integer.parseInt(parts[0]), Boolean.parseBoolean(parts[1])));
            }
            // The items go to the sortable model the table encloses, and nothing is applied when
            // it has none.
            SortableTableModel sortableModel = treeTable.getEnclosedSortableTreeTableModel();
            if (sortableModel != null) {
                sortableModel.setSortingColumns(items);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Sort keys not applied", e);
        }
    }

    /**
     * Inverse of applySortKeys: column 4 sorted descending gives "4,false"; an empty array when
     * the table has no sortable model.
     */
    private final String[] getSortKeys() {
        SortableTableModel sortableModel = treeTable.getEnclosedSortableTreeTableModel();
        if (sortableModel == null) {
            return new String[0];
        }
        List<ISortableTableModel.SortItem> items = sortableModel.getSortingColumns();
        String[] keys = new String[items.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = items.get(i).column + "," + items.get(i).ascending;
        }
        return keys;
    }

    /**
     * Rebuilds the condition builder from the saved criteria, compiles it and hides the rows that
     * fail it.
     */
    private final void restoreConditions(ConditionalWatchlistsUI.SavedCWProperties properties) {
        try {
            ConditionsStore store = new ConditionsStore(properties.getId(), watchlistTitle);
            // Criteria are numbered 0, 1, 2 in saved order, so the builder holds them in the order
            // they were saved.
            int row = 0;
            if (properties.getSaveComponent() != null) {
                for (ConditionDataObject.RowData rowData : properties.getSaveComponent()) {
                    ConditionDataObject dataObject = new ConditionDataObject();
                    dataObject.setSelectedExchange(rowData.getSelectedExchange());
                    dataObject.setField(rowData.getField());
                    dataObject.setCondition(rowData.getCondition());
                    dataObject.setValue(rowData.getValue());
                    dataObject.setOperator(rowData.getOperator());
                    dataObject.setConditionType(rowData.getConditionType());
                    store.addCondition(dataObject, row++);
                }
            }
            store.setPluginId(getPluginId());
            conditionalWatchlistUI = new ConditionalWatchlistsUI(this, true);
            conditionalWatchlistUI.setConditionalData(store, properties.getId());
            conditionalWatchlistUI.createFile(properties.getId(), null, null, false, properties.getId());
            // The condition filter is set up only once the builder holds the restored conditions.
            WatchlistFilterManager.getInstance().initConditionFilter(mediator);
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Conditions not restored", e);
        }
    }

    /**
     * Loads the saved rows, then validates the symbols and sends their quote requests.
     */
    void initDataRequests(WatchlistState state) {
        try {
            // Runs off the event thread: the rows are built and their keys collected here, and
            // only the finished list goes to the event thread.
            ArrayList<WatchlistRow> rows = new ArrayList<WatchlistRow>();
            ArrayList<String> symbolKeys = new ArrayList<String>();
            for (WatchlistState.RowState rowState : state.getRowList()) {
                WatchlistRow row = new WatchlistRow(mediator, rowState);
                rows.add(row);
                collectSymbolKeys(row, symbolKeys);
            }
            WatchlistStore.getInstance().initSymbolList(symbolKeys);
            // invokeAndWait blocks until the rows are in the model and loadingRows is cleared; an
            // interruption or an error inside the replacer lands in the catch below and skips the
            // remaining steps.
            SwingUtilities.invokeAndWait(new RowReplacer(rows));
            new WatchlistPanelClosure3(this, symbolKeys).start();
            // Quote requests are sent only while the panel is active on its root.
            if (activeOnRootFlag) {
                sendQuoteRequests(symbolKeys);
            }
            if (conditional && conditionalWatchlistUI != null) {
                conditionalWatchlistUI.setFilterMasterList(selectedStockList);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Saved rows not loaded", e);
        }
    }

    private final void collectSymbolKeys(WatchlistRow row, List<String> symbolKeys) {
        // A key met twice, for example in two groups, is listed once.
        if (row.isStock() && row.getSymbolKey() != null && !symbolKeys.contains(row.getSymbolKey())) {
            symbolKeys.add(row.getSymbolKey());
        }
        // Group headers are walked recursively, so keys come in depth-first order and only stock
        // rows add keys.
        if (row.isGroupHeader() && row.getChildren() != null) {
            for (WatchlistRow child : row.getChildren()) {
                collectSymbolKeys(child, symbolKeys);
            }
        }
    }

    /**
     * The symbol keys of every stock row, group members included, in table order.
     */
    private final ArrayList<String> getSymbolKeys() {
        ArrayList<String> symbolKeys = new ArrayList<String>();
        if (tableModel == null) {
            return symbolKeys;
        }
        // Rows change on the event thread while loading threads read them; a read that meets a
        // change is simply made again.
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                symbolKeys.clear();
                // Copying the list keeps the outer loop off the live rows; a change inside a
                // group's children can still throw, which the retry covers. After three failed
                // tries the partial list of the last try is returned.
                for (WatchlistRow row : new ArrayList<WatchlistRow>(tableModel.getOriginalRows())) {
                    collectSymbolKeys(row, symbolKeys);
                }
                break;
            } catch (ConcurrentModificationException e) {
                DFNLogger.debug(WatchlistPanel.class, "Rows changed while read, reading again");
            }
        }
        return symbolKeys;
    }

    /**
     * Replaces every row of the model at once on the event thread.
     */
    private final class RowReplacer implements Runnable {
        private final List<WatchlistRow> rows;

        RowReplacer(List<WatchlistRow> rows) {
            this.rows = rows;
        }

        @Override
        public void run() {
            // Clearing loadingRows right after the rows land hands saving over from the loaded
            // state to the table's own rows.
            tableModel.setOriginalRows(rows);
            loadingRows = null;
        }
    }

    /**
     * Symbols are grouped by exchange and instrument type into comma-separated lists, so each
     * group goes to the price server as one bulk request.
     */
    void addToBulkRequest(Map exchangeAccess, SymbolSearchObject symbolSearchObject) {
        // exchangeAccess maps an exchange to a map from instrument type to comma-separated
        // symbols; for example symbols A then B of one exchange and type give "A,B".
        Map<Integer, StringBuilder> instrumentMap = (Map<Integer, StringBuilder>) exchangeAccess.get(symbolSearchObject.getExchange());
        if (instrumentMap == null) {
            instrumentMap = new HashMap<Integer, StringBuilder>();
            exchangeAccess.put(symbolSearchObject.getExchange(), instrumentMap);
        }
        StringBuilder symbols = instrumentMap.get(symbolSearchObject.getInsType());
        if (symbols == null) {
            instrumentMap.put(symbolSearchObject.getInsType(), new StringBuilder(symbolSearchObject.getSymbol()));
        } else {
            symbols.append(",").append(symbolSearchObject.getSymbol());
        }
        // Each symbol also gets its row at once unless it is listed or pending; no quote request
        // is sent here.
        addRowForSymbol(symbolSearchObject.getSymbolKey());
    }

    private final void sendQuoteRequests(List<String> symbolKeys) {
        // A key the store cannot resolve fails inside the try; that key is logged and skipped
        // while the others still go out.
        StockDataStore store = (StockDataStore) DataStoreContext.get(3);
        for (String symbolKey : symbolKeys) {
            try {
                Stock stock = store.get(symbolKey);
                RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
            } catch (Exception e) {
                DFNLogger.error(WatchlistPanel.class, "Quote request failed for " + symbolKey, e);
            }
        }
    }

    /**
     * Same per-key error handling as sendQuoteRequests, with removal instead of sending.
     */
    private final void removeQuoteRequests(List<String> symbolKeys) {
        StockDataStore store = (StockDataStore) DataStoreContext.get(3);
        for (String symbolKey : symbolKeys) {
            try {
                Stock stock = store.get(symbolKey);
                RealTimePriceDataContext.removeQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
            } catch (Exception e) {
                DFNLogger.error(WatchlistPanel.class, "Quote request not removed for " + symbolKey, e);
            }
        }
    }

    /**
     * Sends (active) or removes (inactive) the quote requests of every row. The quick view rows
     * follow through the table. fromStatus is true when called while the status is restored, when
     * the rows still load on their own thread and send their own requests.
     */
    void applyActiveOnRoot(boolean active, boolean fromStatus) {
        if (fromStatus || tableModel == null) {
            return;
        }
        if (active) {
            sendQuoteRequests(getSymbolKeys());
        } else {
            removeQuoteRequests(getSymbolKeys());
        }
    }

    @Override
    public void setActiveOnRoot(boolean isOnRoot) {
        // A call with the value already held does nothing, so no extra thread is started.
        if (activeOnRootFlag == isOnRoot) {
            return;
        }
        activeOnRootFlag = isOnRoot;
        activeOnRootQuickview = isOnRoot;
        // The request work runs on its own named thread instead of the caller's.
        new Thread(new WatchlistPanelClosure2(this), "Watchlist active on root").start();
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRootFlag;
    }

    // ---------------------------------------------------------------- loading watchlists

    /**
     * Reload forms: a WatchlistDefinition opens that watchlist; (symbol keys, title, "loadList")
     * loads a symbol list under a title. Calls made before setStatus are replayed after it.
     */
    @Override
    public void reload(Object... args) {
        // Counted before anything else, even for a call that is stored or ignored, so the deferred
        // market-watch load in setStatus stands down.
        loadRequests++;
        if (!statusSet) {
            pendingReloadArgs = args;
            return;
        }
        if (args == null || args.length == 0) {
            return;
        }
        // reload(definition) opens it in place of the rows; reload(keys, title, "loadList") loads
        // the keys under that title; any other shape is ignored.
        if (args.length == 1 && args[0] instanceof WatchlistDefinition) {
            ArrayList<WatchlistDefinition> definitions = new ArrayList<WatchlistDefinition>(1);
            definitions.add((WatchlistDefinition) args[0]);
            new WatchlistPanelClosure9(this, OpeningConfirmDialog.OpeningListener.JUST_REPLACE, definitions).start();
        } else if (args.length >= 3 && "loadList".equals(args[2]) && args[0] instanceof List) {
            loadSymbolList((List) args[0], String.valueOf(args[1]), "");
        }
    }

    /**
     * Loads symbol keys through the loading thread. The argument array keeps the keys at 0, the
     * title at 1 and an optional title at 9.
     */
    private final void loadSymbolList(List symbolKeys, String title, String customTitle) {
        // Slots 2 to 8 of this layout stay null.
        Object[] args = new Object[10];
        args[0] = symbolKeys;
        // A null title falls back to the plugin's language string.
        args[1] = (title != null) ? title : Language.getString(getLanguageID());
        args[9] = (customTitle == null) ? "" : customTitle;
        new WatchlistPanelClosure5(this, args).start();
    }

    /**
     * Opens the given watchlists in place of the current rows; a single definition also becomes
     * the definition this panel reloads from.
     */
    void openWatchlists(ArrayList<WatchlistDefinition> definitions) {
        if (definitions == null || definitions.isEmpty()) {
            return;
        }
        try {
            // Must run off the event thread because of the invokeAndWait below. Requests of the
            // old rows are removed before the new rows show, and new ones sent after, so a symbol
            // in both lists is requested again.
            definitionToLoad = definitions;
            WatchlistDefinition definition = definitions.get(0);
            loadDefinitionProperties(definition);
            // A null stock list is taken as an empty one.
            List<String> symbolKeys = WatchlistStore.getInstance().getStockList(definitions, null);
            if (symbolKeys == null) {
                symbolKeys = new ArrayList<String>();
            }
            // Quote requests of the rows shown now are removed before those rows are replaced.
            removeQuoteRequests(getSymbolKeys());
            Object[] args = new Object[10];
            args[0] = symbolKeys;
            args[1] = getDefinitionTitle(definition);
            args[9] = "";
            SwingUtilities.invokeAndWait(new WatchlistPanelClosure6(this, args));
            if (fullMarket && isWatchlistSingleMarket()) {
                watchlistLastUpdatedTime = 0;
            }
            if (activeOnRootFlag) {
                sendQuoteRequests(symbolKeys);
            }
            new WatchlistPanelClosure3(this, new ArrayList<String>(symbolKeys)).start();
            // The tool bar is updated on the event thread, since loadDefinitionProperties may have
            // changed fullMarket.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateToolBar();
                }
            });
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Watchlist not opened", e);
        }
    }

    private final void loadDefinitionProperties(WatchlistDefinition definition) {
        watchlistType = definition.getWatchlistType() == null ? "" : definition.getWatchlistType();
        watchlistName = definition.getWatchlistName();
        exchangeCode = definition.getExchange();
        // A predefined definition opened in a market watch counts as full market whatever its
        // type; a type equal to FULL_MARKET counts in any plugin.
        fullMarket = WatchlistDefinition.FULL_MARKET.equals(watchlistType) || (definition.isPreDefined() && "ID_MARKET_WATCH".equals(getId()));
        statePreDefined = definition.isPreDefined();
        // Each exchange is added once, keeping exchangeList in first-seen order.
        if (exchangeCode != null && !exchangeList.contains(exchangeCode)) {
            exchangeList.add(exchangeCode);
        }
    }

    private final String getDefinitionTitle(WatchlistDefinition definition) {
        // Order: the panel's own title, then the definition's display name, then its watchlist
        // name.
        if (!SharedMethods.isNullOrEmptyString(watchlistTitle)) {
            return watchlistTitle;
        }
        if (!SharedMethods.isNullOrEmptyString(definition.getDisplayName())) {
            return definition.getDisplayName();
        }
        return definition.getWatchlistName();
    }

    /**
     * Receives a selection of symbol keys keyed by watchlist name: from the market chooser
     * (userData invoker "marketChooser"), the creation wizard, the conditional builder or a
     * sub-market sector, where type is the watchlist type and key the market id.
     */
    @Override
    public void watchlistSelected(Hashtable data, String type, String key, Map userData) {
        // Counted even when the selection is empty and nothing else happens.
        loadRequests++;
        if (data == null || data.isEmpty()) {
            return;
        }
        if (!SharedMethods.isNullOrEmptyString(type)) {
            watchlistType = type;
        }
        if (!SharedMethods.isNullOrEmptyString(key)) {
            marketId = key;
        }
        // When userData carries definitions, the first gives exchangeCode and watchlistName;
        // unlike openWatchlists, fullMarket and the predefined flag are left as they are.
        if (userData != null && userData.get(MultiWatchlistSelectionListener.WL_DEFINITION) instanceof List) {
            List definitions = (List) userData.get(MultiWatchlistSelectionListener.WL_DEFINITION);
            if (!definitions.isEmpty() && definitions.get(0) instanceof WatchlistDefinition) {
                definitionToLoad = new ArrayList<WatchlistDefinition>(definitions);
                WatchlistDefinition definition = definitionToLoad.get(0);
                exchangeCode = definition.getExchange();
                watchlistName = definition.getWatchlistName();
            }
        }
        if (userData != null && "marketChooser".equals(userData.get(MultiWatchlistSelectionListener.INVOKER))) {
            fromTreeMarketChooser = true;
        }

        ArrayList<String> symbolKeys = new ArrayList<String>();
        String title = null;
        // Keys of all entries are merged without duplicates in the table's iteration order; the
        // title is the first name that is not one of the two markers, so with only marker entries
        // it stays null and loadSymbolList uses the language title.
        for (Object name : data.keySet()) {
            // The market chooser also files the list under NO_NAME and MULTIPLE_EXCHANGE, which
            // are not titles.
            if (title == null && !WatchlistDefinition.NO_NAME.equals(name) && !"MULTIPLE_EXCHANGE".equals(name)) {
                title = name.toString();
            }
            for (Object symbolKey : (List) data.get(name)) {
                if (!symbolKeys.contains(symbolKey.toString())) {
                    symbolKeys.add(symbolKey.toString());
                }
            }
        }
        // A conditional list keeps the merged keys as its master list and sets up the condition
        // filter before the rows load.
        if (conditional) {
            selectedStockList = symbolKeys;
            if (conditionalWatchlistUI != null) {
                conditionalWatchlistUI.setFilterMasterList(selectedStockList);
            }
            WatchlistFilterManager.getInstance().initConditionFilter(mediator);
        }
        for (String symbolKey : symbolKeys) {
            String exchange = SharedMethods.getExchangeFromKey(symbolKey);
            if (exchange != null && !exchangeList.contains(exchange)) {
                exchangeList.add(exchange);
            }
        }
        // watchlistTitle goes in as the custom title, which loadSymbolList keeps at slot 9.
        loadSymbolList(symbolKeys, title, watchlistTitle);
    }

    @Override
    public void watchlistsSelected(ArrayList<WatchlistDefinition> selectedWatchlists, Map<String, Object> userData) {
        // Opened in JUST_REPLACE mode, without asking how.
        this.selectedWatchlists = selectedWatchlists;
        proceedOpening(OpeningConfirmDialog.OpeningListener.JUST_REPLACE);
    }

    /**
     * The listener the saved watchlist dialog reports its single choice to.
     */
    public WatchlistSelectionListener getPreCreatedWatchlistListener() {
        return new WatchlistPanelClosure(this);
    }

    @Override
    public void proceedOpening(int mode) {
        // CANCEL opens nothing; any other mode goes on with the stored selectedWatchlists.
        if (mode == OpeningConfirmDialog.OpeningListener.CANCEL) {
            return;
        }
        new WatchlistPanelClosure9(this, mode, selectedWatchlists).start();
    }

    @Override
    public Container getParentDialog() {
        return this;
    }

    /**
     * After a save asked for before opening (SAVE_N_REPLACE), the pending watchlists are opened.
     */
    @Override
    public void notifySaved(boolean success) {
        super.notifySaved(success);
        if (pendingSaveBeforeOpen) {
            pendingSaveBeforeOpen = false;
            if (success) {
                new WatchlistPanelClosure9(this, OpeningConfirmDialog.OpeningListener.JUST_REPLACE, selectedWatchlists).start();
            }
        }
    }

    // ---------------------------------------------------------------- symbols

    /**
     * Adds a symbol key to the end of the list unless it is already there; used by the
     * today-traded view as trades come in.
     */
    public void addSymbol(String symbolKey) {
        // A quote request goes out only for a row added by this call, so trades for a symbol
        // already listed send nothing.
        if (addRowForSymbol(symbolKey) && activeOnRootFlag) {
            sendQuoteRequests(Arrays.asList(symbolKey));
        }
        // The trade count is taken even when no row was added.
        if (!SharedMethods.isNullOrEmptyString(exchangeCode)) {
            processedTradeCount = TradeDataStore.getSharedInstance().getTradeCountForExchange(exchangeCode);
        }
    }

    /**
     * Passes instrument type 0, so the request uses the type the new row reports.
     */
    public void addSymbol(String symbol, String exchange, String contributor, boolean addHeaderRow, boolean sendRequest) {
        addSymbol(symbol, exchange, contributor, addHeaderRow, 0, sendRequest);
    }

    /**
     * Adds one stock row; an instrument type above 0 is kept on the row for the saved state.
     */
    public void addSymbol(String symbol, String exchange, String contributor, boolean addHeaderRow, int instrumentType, boolean sendRequest) {
        // pendingSymbolKeys.add is the gate: of two threads adding one key only one passes. The
        // key is released right away if a row already exists, or by RowAdder once the row is in.
        String symbolKey = SharedMethods.getSymbolKey(symbol, exchange, contributor);
        if (!pendingSymbolKeys.add(symbolKey)) {
            return;
        }
        if (getSymbolKeys().contains(symbolKey)) {
            pendingSymbolKeys.remove(symbolKey);
            return;
        }
        WatchlistRow row = new WatchlistRow(mediator, symbolKey, addHeaderRow);
        row.setInstrumentType(instrumentType);
        // The row is added later on the event thread, so the request may go out before the row
        // shows.
        SwingUtilities.invokeLater(new RowAdder(row, -1));
        if (sendRequest && activeOnRootFlag) {
            // A type of 0 or below uses the type the new row reports.
            RealTimePriceDataContext.sendQuoteRequest(symbol, exchange, contributor, instrumentType > 0 ? instrumentType : row.getInstrumentType());
        }
        changedFlag = true;
        // The panel is marked unsaved at once, before the row is in the model.
        setSaved(false);
    }

    /**
     * Adds a stock row for the key unless one exists; true when a row was added.
     */
    private final boolean addRowForSymbol(String symbolKey) {
        // A null key is refused before it reaches the set.
        if (symbolKey == null || !pendingSymbolKeys.add(symbolKey)) {
            return false;
        }
        if (getSymbolKeys().contains(symbolKey)) {
            pendingSymbolKeys.remove(symbolKey);
            return false;
        }
        // Rows added this way are built with addHeaderRow true.
        SwingUtilities.invokeLater(new RowAdder(new WatchlistRow(mediator, symbolKey, true), -1));
        return true;
    }

    /**
     * Adds a row on the event thread at the given model index, or at the end for -1.
     */
    private final class RowAdder implements Runnable {
        private final WatchlistRow row;
        private final int index;

        RowAdder(WatchlistRow row, int index) {
            this.row = row;
            this.index = index;
        }

        @Override
        public void run() {
            // An index outside the rows appends: -1 does, and so does 5 when there are 5 rows.
            if (index >= 0 && index < tableModel.getRowCount()) {
                tableModel.addRow(index, row);
            } else {
                tableModel.addRow(row);
            }
            // The key is released only after the row is in, so getSymbolKeys or the pending set
            // always holds it in between.
            pendingSymbolKeys.remove(row.getSymbolKey());
        }
    }

    /**
     * A symbol chosen in the search row replaces that row; any other symbol is added at the end.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolObject) {
        if (symbolObject == null || mediator == null) {
            return;
        }
        // Full-market lists and lists with conditions take no hand-added symbol; the user gets a
        // message instead.
        if (isFULL_MARKET() || (conditionalWatchlistUI != null && conditionalWatchlistUI.getConditionStore().getSize() > 0)) {
            showConditionExistWarning();
            return;
        }
        String symbolKey = SharedMethods.getSymbolKey(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode());
        // A symbol already listed is ignored and the search row is left as it is.
        if (getSymbolKeys().contains(symbolKey)) {
            return;
        }
        // The validated symbol is put into both stores before its row is built.
        ValidatedSymbolStore.getSharedInstance().addSymbolToStore(symbolObject);
        StockDataStore.getSharedInstance().addValidatedDataToStock(symbolKey, symbolObject);

        WatchlistRow row = new WatchlistRow(mediator, symbolKey, true);
        row.setInstrumentType(symbolObject.getInsType());
        int index = -1;
        // Only a row that is still the search row is replaced; its index is taken before removal,
        // so the new row lands where the search row was.
        if (selectedSymbolRow >= 0 && selectedSymbolRow < tableModel.getRowCount()) {
            WatchlistRow searchRow = tableModel.getRowAt(selectedSymbolRow);
            if (searchRow != null && searchRow.isSymbolSearchRow()) {
                index = tableModel.getRowIndex(searchRow);
                tableModel.removeRow(searchRow);
            }
        }
        selectedSymbolRow = -1;
        // Runs RowAdder directly on the caller's thread; this key never entered pendingSymbolKeys,
        // so its removal there changes nothing.
        new RowAdder(row, index).run();
        if (activeOnRootFlag) {
            RealTimePriceDataContext.sendQuoteRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode(), symbolObject.getInsType());
        }
        if (!exchangeList.contains(symbolObject.getExchange())) {
            exchangeList.add(symbolObject.getExchange());
        }
        changedFlag = true;
        setSaved(false);
    }

    /**
     * Symbol keys pasted from the clipboard are added at the end, except to full-market and
     * conditional lists, which are not filled by hand.
     */
    @Override
    public void pasteSymbolListAction(List<String> symbolList) {
        if (symbolList == null || mediator == null || fullMarket || conditional) {
            return;
        }
        // Keys already listed or pending are dropped; only the added ones are registered,
        // requested and mark the panel unsaved, so pasting the same list twice changes nothing the
        // second time.
        ArrayList<String> added = new ArrayList<String>();
        for (String symbolKey : symbolList) {
            if (addRowForSymbol(symbolKey)) {
                added.add(symbolKey);
            }
        }
        if (!added.isEmpty()) {
            WatchlistStore.getInstance().initSymbolList(added);
            if (activeOnRootFlag) {
                sendQuoteRequests(added);
            }
            changedFlag = true;
            setSaved(false);
        }
    }

    public void setSelectedSymbolRow(int selectedSymbolRow) {
        this.selectedSymbolRow = selectedSymbolRow;
    }

    /**
     * Asks before a conditional watchlist drops the rows it has; true when the table is empty
     * afterwards (nothing there, or the user agreed).
     */
    public boolean verifyClearExistingData() {
        if (tableModel == null || tableModel.getRowCount() == 0) {
            return true;
        }
        // The question is asked only for a conditional list that has conditions and was not filled
        // by the market chooser; any other list is cleared without asking.
        if (conditional && conditionalWatchlistUI != null && conditionalWatchlistUI.getConditionStore() != null
                && conditionalWatchlistUI.getConditionStore().getSize() > 0 && !fromTreeMarketChooser) {
            int answer = JOptionPane.showConfirmDialog(this, Language.getString("CW_CLEAR_EXISTING_DATA"),
                    Language.getString("MESSAGE"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        // Requests are removed now, but the empty row list replaces the rows later on the event
        // thread, so the table can still show rows right after true is returned.
        removeQuoteRequests(getSymbolKeys());
        SwingUtilities.invokeLater(new RowReplacer(new ArrayList<WatchlistRow>()));
        selectedStockList = new ArrayList<String>();
        return true;
    }

    public void showConditionExistWarning() {
        JOptionPane.showMessageDialog(this, Language.getString("CW_CONDITION_EXISTS"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The symbol of the single selected stock row, or null.
     */
    private final SymbolSearchObject getSelectedSymbolObject() {
        // Null for no selection or several, for a value that is not a WatchlistRow, for a
        // non-stock row and for a row without its stock yet.
        if (treeTable == null || treeTable.getSelectedRowCount() != 1) {
            return null;
        }
        if (!(treeTable.getRowAt(treeTable.getSelectedRow()) instanceof WatchlistRow)) {
            return null;
        }
        WatchlistRow row = (WatchlistRow) treeTable.getRowAt(treeTable.getSelectedRow());
        if (!row.isStock() || row.getStock() == null) {
            return null;
        }
        Stock stock = row.getStock();
        SymbolSearchObject symbol = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(),
                stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
        symbol.setDecimalCount(stock.getDecimalPlaces());
        return symbol;
    }

    @Override
    public String getSelectedSymbolKey() {
        SymbolSearchObject symbol = getSelectedSymbolObject();
        return symbol == null ? null : symbol.getSymbolKey();
    }

    @Override
    public String getSymbolKeyForDetailQuote() {
        return getSelectedSymbolKey();
    }

    /**
     * Tells the plugins linked to this one's group about the selected symbol.
     */
    public void fireRowSelected() {
        SymbolSearchObject symbol = getSelectedSymbolObject();
        if (symbol == null) {
            return;
        }
        // The symbol is kept on the plugin even when it is not sent to linked plugins.
        setSymbolSearchObject(symbol);
        String linkGroup = getLinkGroup();
        // Nothing is sent when unlinked ("unlink" in any case) or without a container id above 0;
        // otherwise the symbol goes to the plugins of the same root container and link group.
        if (linkGroup != null && !"unlink".equalsIgnoreCase(linkGroup) && componentObject != null && componentObject.getContainerId() > 0) {
            int rootContainer = WorkspaceContext.getRootContainerId(componentObject.getContainerId());
            LinkStore.getSharedInstance().fireSymbolChangedToLinkedPlugins(rootContainer, symbol, linkGroup);
        }
    }

    /**
     * A click on a stock row loads its symbol into the rapid order list when that list is shown.
     */
    public void fireForRapidOrderEntry(Point point) {
        // The selection decides the symbol; errors from the rapid order plugin are logged and not
        // passed on.
        try {
            SymbolSearchObject symbol = getSelectedSymbolObject();
            if (symbol != null && UIContext.getSharedInstance().isRapidOrderListVisible()) {
                UIContext.getSharedInstance().getRapidOrderPlugin().reload(symbol);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Rapid order entry not updated", e);
        }
    }

    /**
     * Gestures are looked up in the gesture ids (config/mouseGes.properties); each id opens a
     * window for the selected symbol: 1 detail quote, 2 chart, 3 time and sales, 4 depth by price,
     * 5 description page.
     */
    public void fireMouseGesture(String gesture) {
        // An unknown gesture, or no single stock row selected, ends here before gesture dragging
        // is flagged.
        Integer id = SharedMethods.getMouseGesIds().get(gesture);
        SymbolSearchObject symbol = getSelectedSymbolObject();
        if (id == null || symbol == null || mediator == null) {
            return;
        }
        // Flagged before the switch, so an id outside 1 to 5 leaves it set while nothing opens.
        mediator.setGestureDragging(true);
        String pluginId;
        switch (id) {
            case 1:
                pluginId = "ID_DETAIL_QUOTE";
                break;
            case 2:
                pluginId = "ID_CHART";
                break;
            case 3:
                pluginId = "ID_TIME_AND_SALES";
                break;
            case 4:
                pluginId = "ID_DEPTH_BYPRICE_ORDER";
                break;
            case 5:
                pluginId = "ID_DESCRIPTION_PAGE";
                break;
            default:
                return;
        }
        final String openId = pluginId;
        final SymbolSearchObject openSymbol = symbol;
        // The window opens later on the event thread, and isDetached is read at that moment.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                openNewPluginWindow(openId, openSymbol, isDetached);
            }
        });
    }

    // ---------------------------------------------------------------- state

    /**
     * The state that is saved for this panel: rows, table definition, sort, filters and settings.
     */
    public WatchlistState getStatusBean() {
        WatchlistState state = new WatchlistState();
        // Before setStatus builds the components, the restored state, or a new empty one without
        // it, is returned as is.
        if (mediator == null) {
            return savedState != null ? savedState : state;
        }
        state.setDecimalPlaces(tableModel.getDecimalPlaces());
        state.setCurrency(tableModel.getCurrency());
        state.setCellSelectionEnabled(treeTable.getCellSelectionEnabled());
        // While saved rows are still loading they are written back unchanged instead of the
        // table's partial rows.
        state.setRowList(loadingRows != null ? loadingRows : treeTable.getRowStates());
        state.setTableDefinition(new Gson().toJson(treeTable.getDfnTableObject()));
        state.setSortKeys(getSortKeys());
        state.setFilters(WatchlistFilterManager.getInstance().serializeFilters(mediator));
        state.setResCols(treeTable.getResizedColumnStates());
        state.setPreDefined(statePreDefined);
        state.setFullMarket(fullMarket);
        state.setFullMarketExchange(exchangeCode);
        state.setViewMode(viewMode);
        state.setConditional(conditional);
        state.setSelectedStockList(selectedStockList);
        state.setSubMarketId(marketId);
        state.setMarginWatchList(marginWatchList);
        state.setMarginProductId(marginProductId);
        state.setColorSettingsMap(mediator.getTableSettings().getColorSettingsMap());
        // Criteria are saved only for a conditional list that has a condition builder.
        if (conditional && conditionalWatchlistUI != null) {
            state.setConditionSetter(conditionalWatchlistUI.getSaveComponent());
        }
        if (definitionToLoad != null && !definitionToLoad.isEmpty()) {
            state.setDefinitionToLoad(definitionToLoad.get(0));
        }
        // Size and window state come only from a DesktopFrame parent; the layer needs a
        // JInternalFrame container as well.
        if (parentComponentObject instanceof DesktopFrame) {
            state.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            state.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            state.setContainerState(((DesktopFrame) parentComponentObject).getState());
            if (getParentContainer() instanceof JInternalFrame) {
                state.setLayer(((JInternalFrame) getParentContainer()).getLayer());
            }
        }
        return state;
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        try {
            WatchlistState state = getStatusBean();
            // A default-state save drops the rows, so defaults carry the table's look alone; any
            // failure is logged and null is returned.
            if (type == StatusInvokeType.DEFAULT_STATE) {
                state.setRowList(null);
            }
            return new Object[]{new Gson().toJson(state)};
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "[getStatus()]", e);
        }
        return null;
    }

    @Override
    public Object getSavesStatusBean() {
        return getStatusBean();
    }

    /**
     * The rows alone, shared with the other opened copies of the same watchlist.
     */
    @Override
    public String getWatchlistContent() {
        // Empty before the table exists; otherwise the JSON of the table's row states alone.
        if (treeTable == null) {
            return "";
        }
        return new Gson().toJson(treeTable.getRowStates());
    }

    /**
     * Another copy of this watchlist was saved: its state replaces the rows shown here.
     */
    @Override
    public void updateSingleInstancePlugin(String content, boolean isSingleView) {
        if (SharedMethods.isNullOrEmptyString(content) || mediator == null) {
            return;
        }
        try {
            WatchlistState state = new Gson().fromJson(content, WatchlistState.class);
            // Content without a row list changes nothing; otherwise the current requests are
            // removed and the rows load through the same loader setStatus uses.
            if (state.getRowList() != null) {
                removeQuoteRequests(getSymbolKeys());
                new WatchlistPanelClosure4(this, state).start();
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Watchlist content not updated", e);
        }
    }

    public ArrayList<WatchlistDefinition> getDefinitionToLoad() {
        return definitionToLoad;
    }

    /**
     * A saved width of 0 or less falls back to DEFAULT_WIDTH.
     */
    @Override
    public int getDefaultComponentWidth() {
        if (savedState != null && savedState.getWidth() > 0) {
            return savedState.getWidth();
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        if (savedState != null && savedState.getHeight() > 0) {
            return savedState.getHeight();
        }
        return getComponentHeight();
    }

    @Override
    public int getDefaultComponentState() {
        // 0 when there is no saved state.
        return savedState != null ? savedState.getContainerState() : 0;
    }

    @Override
    public int getDefaultComponentLayer() {
        // Without a saved state, the panel's current layer.
        return savedState != null ? savedState.getLayer() : getLayer();
    }

    // ---------------------------------------------------------------- columns

    /**
     * Keeps the column type for the table built in setStatus, or applies it to the table already
     * shown.
     */
    @Override
    public void setColumnTypeProperties(String columnTypeId) {
        columnType = columnTypeId;
        // applyColumnType changes the table's own definition object in place, and showColumns then
        // reads it.
        if (treeTable != null) {
            DfnTableObject tableObject = applyColumnType(treeTable.getDfnTableObject(), columnTypeId);
            showColumns(tableObject);
        }
    }

    /**
     * Hides the columns that the column type (config/wlColumnTypes.properties) does not list;
     * an unknown type leaves every column as it is.
     */
    private final DfnTableObject applyColumnType(DfnTableObject tableObject, String columnTypeId) {
        WLColumnTypeObject columnTypeObject = FileSystemManager.getSharedInstance().getWLColumnTypeObject(columnTypeId);
        if (tableObject == null || columnTypeObject == null || columnTypeObject.getColumns() == null) {
            return tableObject;
        }
        for (DfnColumnObject column : tableObject.getColumns()) {
            // Fixed columns, with getFixed other than 0, and null entries are skipped.
            if (column == null || column.getFixed() != 0) {
                continue;
            }
            if (!columnTypeObject.getColumns().contains(column.getColumnId())) {
                // Columns outside the type are hidden with size 0; a listed column that was hidden
                // comes back at its preferred size, or 80 without one. Example: size 0 and
                // preferred size 120 gives 120.
                column.setColumnSize(0);
            } else if (column.getColumnSize() == 0) {
                column.setColumnSize(column.getPrefSize() > 0 ? column.getPrefSize() : 80);
            }
        }
        return tableObject;
    }

    /**
     * Shows the columns of the table object whose size is above 0 and hides the others.
     */
    private final void showColumns(DfnTableObject tableObject) {
        DfnColumnObject[] columns = tableObject.getColumns();
        StringBuilder bits = new StringBuilder();
        // Built from the last column down, so column 0 is the lowest bit: shown, hidden, shown
        // gives "101", the number 5. An empty column array gives an empty string, which BigInteger
        // rejects with NumberFormatException.
        for (int i = columns.length - 1; i >= 0; i--) {
            bits.append(columns[i] != null && columns[i].getColumnSize() > 0 ? '1' : '0');
        }
        // Native-language names of the shown columns, in column order.
        Vector<String> names = new Vector<String>();
        for (DfnColumnObject column : columns) {
            if (column != null && column.getColumnSize() > 0) {
                names.add(Language.getNativeString(column.getColumnName()));
            }
        }
        treeTable.adjustColumns(new BigInteger(bits.toString(), 2), names);
    }

    /**
     * Columns chosen in the creation wizard: a bit per column position, lowest bit first.
     */
    public void setUserColumns(BigInteger columns, Vector selectedColumns) {
        if (treeTable != null) {
            // Ignored before the table exists.
            treeTable.adjustColumns(columns, selectedColumns);
        }
    }

    /**
     * Called by the table when its columns change, so the column filters follow.
     */
    public void setColumnModelFilters() {
        if (filtersEnabled) {
            setTheFilters();
        }
    }

    /**
     * Re-applies the saved column filters and refreshes the filter model.
     */
    public void setTheFilters() {
        if (mediator == null) {
            return;
        }
        try {
            // The filters read from the table are applied again to the changed columns; with none,
            // only the filter model is refreshed.
            FilterState[] filters = WatchlistFilterManager.getInstance().serializeFilters(mediator);
            if (filters.length > 0) {
                WatchlistFilterManager.getInstance().applyFilters(mediator, filters);
            }
            filterModel.refresh();
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "Filters not applied", e);
        }
    }

    public boolean isFiltersEnabled() {
        return filtersEnabled;
    }

    public void setFiltersEnabled(boolean filtersEnabled) {
        this.filtersEnabled = filtersEnabled;
    }

    // ---------------------------------------------------------------- conditional watchlists

    public ConditionalWatchlistsUI getConditionSetterUI() {
        return conditionalWatchlistUI;
    }

    public void setConditionSetter(ConditionalWatchlistsUI conditionSetter) {
        this.conditionalWatchlistUI = conditionSetter;
    }

    public void setConditionalCreationUI(ConditionalWatchlistCreationForm form) {
        this.conditionalDefinition = form;
    }

    public boolean isConditional() {
        return conditional;
    }

    public void setConditional(boolean conditional) {
        this.conditional = conditional;
        // The tool bar is updated later on the event thread, whatever thread sets the flag.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateToolBar();
            }
        });
    }

    /**
     * Conditions filter the rows only while the view shows traded symbols, not the full view.
     */
    public boolean isConditionFilterEnabled() {
        return conditional && viewMode != FULL_MARKET_FULL_VIEW;
    }

    public Hashtable<String, Boolean> getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(Hashtable<String, Boolean> filterStatus) {
        this.filterStatus = filterStatus;
    }

    public ArrayList<String> getSelectedStockList() {
        return selectedStockList;
    }

    public void setSelectedStockList(ArrayList<String> selectedStockList) {
        this.selectedStockList = selectedStockList;
    }

    /**
     * The exchange symbols were chosen from: the panel's own, or the first one loaded, or the
     * user's selected exchange.
     */
    public String getSelectedExchange() {
        if (!SharedMethods.isNullOrEmptyString(exchangeCode)) {
            return exchangeCode;
        }
        if (!exchangeList.isEmpty()) {
            return exchangeList.get(0);
        }
        return ProUser.getSharedInstance().getSelectedExchange();
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Switches between the full view and the today-traded view, and refreshes the rows shown.
     */
    void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        // The button names the other mode: the full view offers today-traded, the traded view
        // offers the full view.
        if (btnViewMode != null) {
            btnViewMode.setText(Language.getString(viewMode == FULL_MARKET_FULL_VIEW ? "WATCHLIST_SHOW_TODAY_TRADED" : "WATCHLIST_FULL_VIEW"));
        }
        // The conditional filter updates its table before the filter model refreshes.
        if (conditional && conditionalWatchlistUI != null && conditionalWatchlistUI.getFilter() != null) {
            conditionalWatchlistUI.getFilter().updateTable();
        }
        if (filterModel != null) {
            filterModel.refresh();
        }
        // Each call marks the panel unsaved, including the one made while applyState restores a
        // state.
        setSaved(false);
    }

    public boolean isFromTreeMarketChooser() {
        return fromTreeMarketChooser;
    }

    public void setFromTreeMarketChooser(boolean fromTreeMarketChooser) {
        this.fromTreeMarketChooser = fromTreeMarketChooser;
    }

    // ---------------------------------------------------------------- properties

    public WatchlistMediator getMediator() {
        return mediator;
    }

    public WatchlistTable getTreeTable() {
        return treeTable;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public boolean isFULL_MARKET() {
        return fullMarket;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getWatchlistType() {
        return watchlistType;
    }

    public String getWatchlistName() {
        return watchlistName;
    }

    public int getProcessedTradeCount() {
        return processedTradeCount;
    }

    public int getWlTableResortCycleCount() {
        return RESORT_CYCLE_COUNT;
    }

    @Override
    public boolean isWatchlist() {
        return true;
    }

    /**
     * A full-market list of one exchange refreshes only when that exchange's store changed.
     */
    @Override
    public boolean isWatchlistSingleMarket() {
        // Example: a full-market list whose symbols all come from its own exchange is
        // single-market; once a second exchange is in exchangeList it is not.
        return fullMarket && !SharedMethods.isNullOrEmptyString(exchangeCode) && exchangeList.size() <= 1;
    }

    @Override
    public String containExchange() {
        return exchangeCode;
    }

    @Override
    public Long getWatchlistLastUpdatedTime() {
        return watchlistLastUpdatedTime;
    }

    @Override
    public void setWatchlistLastUpdatedTime(long time) {
        this.watchlistLastUpdatedTime = time;
    }

    public String getWatchlistTitle() {
        return watchlistTitle;
    }

    @Override
    public void setWatchlistTitle(String title) {
        this.watchlistTitle = title;
    }

    /**
     * The name a wizard or a rename gives the watchlist; it is the title shown from then on.
     */
    public void setWLNames(String name) {
        // Empty names are ignored; the name also becomes the display name of the first definition,
        // so it is saved with the state.
        if (SharedMethods.isNullOrEmptyString(name)) {
            return;
        }
        watchlistTitle = name;
        // Goes through the setTitle override below, which for a wizard-made or duplicated panel
        // shows watchlistTitle, the same name.
        setTitle(name);
        if (definitionToLoad != null && !definitionToLoad.isEmpty()) {
            definitionToLoad.get(0).setDisplayName(name);
        }
    }

    /**
     * Once a name is given the title stays; a later default title only shows while there is none.
     */
    @Override
    public void setTitle(String title) {
        // Only wizard-made or duplicated panels that have a title keep it; a plain panel takes any
        // title given.
        if (!SharedMethods.isNullOrEmptyString(watchlistTitle) && (fromWizard || duplication)) {
            super.setTitle(watchlistTitle);
        } else {
            super.setTitle(title);
        }
    }

    public void setFromWizard(boolean fromWizard) {
        this.fromWizard = fromWizard;
    }

    public void setStatePreDefined(boolean statePreDefined) {
        this.statePreDefined = statePreDefined;
    }

    public boolean isDuplicated() {
        return duplicated;
    }

    public void setDuplicated(boolean duplicated) {
        this.duplicated = duplicated;
    }

    /**
     * Marks a panel created as a copy of another; a copy is never a predefined list.
     */
    public void setDuplication(boolean duplication) {
        this.duplication = duplication;
        // Only turning the flag on changes other state; false leaves the predefined and saved
        // flags alone.
        if (duplication) {
            statePreDefined = false;
            setSaved(false);
        }
    }

    public void setMarginWatchList(boolean marginWatchList) {
        this.marginWatchList = marginWatchList;
    }

    public void setMarginProductId(String marginProductId) {
        this.marginProductId = marginProductId;
        // Kept for the saved state even before the model exists, and passed on to the model when
        // it does.
        if (tableModel != null) {
            tableModel.setMarginProductId(marginProductId);
        }
    }

    public boolean isSetSavedAfterLoading() {
        return setSavedAfterLoading;
    }

    public void setCurrencyLabel(String currency) {
        if (lblCurrency == null) {
            return;
        }
        // A null or empty currency clears the label, which updateToolBar then hides.
        lblCurrency.setText(SharedMethods.isNullOrEmptyString(currency) ? "" : Language.getString("WATCHLIST_CURRENCY") + " : " + currency);
        updateToolBar();
    }

    // ---------------------------------------------------------------- Linkable

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbol) {
    }

    @Override
    public void setLinkGroup(String linkGroup) {
        // Kept on the panel and copied to the component object when there is one.
        this.linkGroup = linkGroup;
        if (getComponentObject() != null) {
            getComponentObject().setLinkGroup(linkGroup);
        }
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return this.getFeatureComponent().getLinkSelectionCombo();
    }

    // ---------------------------------------------------------------- plugin

    @Override
    public FeatureComponent getCustomFeatureComponent() {
        return new WatchListFeatureComponent(this);
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/watch_list.png");
    }

    @Override
    public JComponent getPreviewComponent() {
        // The scroll pane, which is null until setStatus has run.
        return scrollPane;
    }

    @Override
    public boolean isChangeLayerEnabled() {
        return true;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    @Override
    public void getShortCutListnerKeyEvent(String action) {
        // Deletion by shortcut is refused for full-market lists, whose rows are not chosen by
        // hand.
        if ("SYMBOL_DELETE".equals(action) && mediator != null && !fullMarket) {
            new RemoveSymbolAction(mediator).symbolRemoveAction();
        }
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            // The component tree is updated before the palette is set up again and the table's
            // colors synchronized; any error is logged.
            SwingUtilities.updateComponentTreeUI(this);
            ColorPalette.init();
            if (mediator != null) {
                mediator.getTableSettings().synchronizeColors();
                mediator.getTableSettings().applyToTable(treeTable);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistPanel.class, "[applyTheme()]", e);
        }
    }

    @Override
    public boolean closePlugin() {
        // Order: input sources stop first, then the table leaves the update thread and is marked
        // closed, which ends loops such as auto scroll, then quick views close and quote requests
        // are removed.
        Theme.getSharedInstance().unRegisterComponent(this);
        if (mouseGestures != null) {
            mouseGestures.stop();
        }
        if (validationThread != null) {
            validationThread.interrupt();
        }
        if (treeTable != null) {
            removeUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, treeTable);
            treeTable.setTableClosed(true);
            treeTable.closeAllQuickviewPlugins();
            // Keys are collected on the calling thread while the rows are still there; only the
            // removal runs on the new thread.
            final List<String> symbolKeys = getSymbolKeys();
            new Thread(new Runnable() {
                public void run() {
                    removeQuoteRequests(symbolKeys);
                }
            }, "Watchlist close").start();
        }
        if (conditionalWatchlistUI != null && conditionalWatchlistUI.getFilter() != null) {
            conditionalWatchlistUI.getFilter().resetFilter();
        }
        if (rightClickMenu != null) {
            rightClickMenu.closePlugin();
        }
        return super.closePlugin();
    }

    @Override
    public void exitThread() {
        // Only the gesture listener stops here; closePlugin does the full cleanup.
        if (mouseGestures != null) {
            mouseGestures.stop();
        }
    }

    @Override
    public void cleanUpData() {
        if (tableModel != null) {
            // A copy of the row list is iterated, so the rows can change meanwhile without
            // breaking the loop.
            for (WatchlistRow row : new ArrayList<WatchlistRow>(tableModel.getOriginalRows())) {
                row.removeQuickViewRequests(true);
            }
        }
    }
}
