/*
 * Displays one group of a multi-column watchlist as a sortable Swing table whose rows are bound to
 * stock symbol keys. The row-to-symbol map is handed to the table model at construction, and add,
 * sendRequests and removeRequests keep real-time quote subscriptions in step with it. Column
 * layout, renderers, fonts and sort order are read from the model's table object on construction
 * and written back by getDfnTableObject and saveSortedColumns. Repeated update calls rebuild
 * per-column minimum and maximum maps exposed through getMinLimitMap and getMaxLimitMap. Key and
 * mouse handling share drag and selection state with other groups through the mediator and report
 * the selected row to the parent plugin.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.multicolumnwatchlist.cellcomponents.PivotRangeCell;
import com.fenmetor.multicolumnwatchlist.cellcomponents.RangeBarLabel;
import com.fenmetor.multicolumnwatchlist.cellcomponents.SymbolSearchCellUI;
import com.fenmetor.multicolumnwatchlist.renderers.DisplayMode;
import com.fenmetor.multicolumnwatchlist.renderers.MultiColumnCellRenderer;
import com.fenmetor.multicolumnwatchlist.renderers.RangeCellRenderer;
import com.fenmetor.multicolumnwatchlist.renderers.RangeTooltipRenderer;
import com.fenmetor.multicolumnwatchlist.renderers.RangeType;
import com.fenmetor.multicolumnwatchlist.renderers.TrendCellRenderer;
import com.fenmetor.multicolumnwatchlist.renderers.WatchlistCellRenderer;
import com.fenmetor.multicolumnwatchlist.renderers.WatchlistTooltipCellRenderer;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.shared.watchlist.state.SortItemState;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.DualFontSortableTable;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implements CustomizableTable so the column customisation code can hide and show columns through
 * adjustColumns and read back layout and sort state through getDfnTableObject.
 */
public class GroupWatchlistTable extends DualFontSortableTable implements CustomizableTable {

    /**
     * Compared with the mediator's pressed-in and entered group ids while a mouse drag crosses
     * from one group table to another.
     */
    int groupId;
    GroupWatchlistTable self; // going to pass to events
    private MultiColumnWatchlistTableModel groupModel;
    WatchlistMediator mediator;
    private MultiColumnWatchlistMenu eventHandler;
    /**
     * Keys are model row indexes (view rows are converted with getActualRowAt before lookup) and
     * values are symbol keys; a row with no entry is empty, and its symbol cell opens for editing
     * on Enter, Up or Down. The same instance is passed to the model, so entries added here are
     * what the model reads.
     */
    private Hashtable<Integer, String> dataTable;
    /**
     * Cache of instrument types keyed by symbol key; instrumentTypeSave only stores positive
     * types, and readers fall back to the Stock's own type when no positive entry exists.
     */
    private Hashtable<String, Integer> instrumentTypes;
    /**
     * Smallest finite value per numeric field id over all rows, rebuilt by updateLimitMaps;
     * maxLimits below holds the largest.
     */
    private Hashtable<String, Double> minLimits;
    private Hashtable<String, Double> maxLimits;
    /**
     * Field ids of columns with trackable rendering ids; it stays null when no column qualifies,
     * which makes updateLimitMaps do nothing.
     */
    private String[] numericColumns;
    /**
     * Subset of the trackable field ids whose negative values are ignored when computing limits.
     */
    private HashSet<String> trackableFields;
    /**
     * Parity of this counter decides whether update recomputes limits. It keeps alternating after
     * int overflow, since bit 0 of a two's complement int still flips on every increment.
     */
    private int updateCount = 0;
    /**
     * Set by processKeyBinding when Enter is pressed while the symbol search field is visible, and
     * consumed by processKeyEvent, which forwards Enter to the search cell.
     */
    private boolean symbolSearchMode = false;
    /**
     * Cell selected when Enter was pressed, restored after a symbol search completes so the
     * selection does not move.
     */
    private int savedSelectedRow = 0;
    private int savedSelectedColumn = 0;
    private SymbolSearchCellUI symbolSearchCell;
    /**
     * One editor instance shared by every row; getCellEditor returns it only for the symbol
     * column.
     */
    private WatchlistCellEditor cellEditor;
    private int selectedSymbolRow = -1;
    /**
     * Added to the font size to give the row height, for example a 12 point font gives 19 pixel
     * rows.
     */
    private final int rowPadding = 7;
    private int anchorRow = -1;
    private int anchorColumn = -1;
    /**
     * Reset to -1 together with selectedCellColumn when the mouse leaves this table after entering
     * it during a drag.
     */
    private int selectedCellRow = -1;
    private int selectedCellColumn = -1;


    public int getRowSpacing() {
        return rowPadding;
    }

    /**
     * Builds the table around the given model and shares the row map with it. Setup order matters:
     * column renderers and widths come from the table object before sorting is restored, and the
     * row height is only final once the saved fonts are applied.
     */
    public GroupWatchlistTable(int groupId, MultiColumnWatchlistTableModel groupModel, WatchlistMediator mediator) {
        super(groupModel);
        this.groupId = groupId;
        this.groupModel = groupModel;
        this.mediator = mediator;
        self = this;
        dataTable = new Hashtable<Integer, String>();
        instrumentTypes = new Hashtable<String, Integer>();
        minLimits = new Hashtable<String, Double>();
        maxLimits = new Hashtable<String, Double>();
        trackableFields = new HashSet<String>();
        cellEditor = new WatchlistCellEditor();
        // Model and table now refer to the same map, so add and row deletion are visible to the
        // model without copying.
        groupModel.setDataTable(dataTable);


        this.setTableHeader(new SortableTableHeader(getColumnModel()));
        this.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());

        this.loadColumnProperties();
        this.setMultiColumnSortable(false);
        // Provisional height; it is replaced below once the stored fonts have been applied.
        this.setRowHeight(Theme.getDefaultRowHeight());
        this.setIntercellSpacing(new Dimension(1, 1));
        this.setSurrendersFocusOnKeystroke(true);
        this.setCellRendererManagerEnabled(false); //Because we are having own cell renderers
        this.setCellEditorManagerEnabled(false); //Because we are having own cell editor
        this.setAutoResizeMode(AUTO_RESIZE_OFF);

        eventHandler = new MultiColumnWatchlistMenu(this, mediator);

        this.restoreSortedColumns();
        this.loadFontSettings();
        // RowStatesLoader runs on its own thread, so the constructor returns without waiting for
        // it and the loader works alongside the event thread.
        startBackgroundTask();
        // Recomputed from whatever font loadFontSettings left, overriding the theme default set
        // earlier.
        this.setRowHeight(getFont().getSize() + rowPadding);


        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The same listener watches both the row and the column selection models, so a change in
        // either is reported.
        GroupSelectionListener selectionListener = new GroupSelectionListener(this, self);
        ListSelectionModel rowSelectionModel = getSelectionModel();
        rowSelectionModel.addListSelectionListener(selectionListener);
        TableColumnModel colSelectionModel = this.getColumnModel();
        colSelectionModel.getSelectionModel().addListSelectionListener(selectionListener);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public MultiColumnWatchlistTableModel getWatchlistGroupModel() {
        return groupModel;
    }

    public WatchlistMediator getMediator() {
        return mediator;
    }

    public Hashtable<Integer, String> getDataTable() {
        return dataTable;
    }

    /**
     * Builds a fresh snapshot of every filled row, keyed by model row index, for the mediator's
     * saved watchlist state.
     */
    public HashMap<Integer, WatchlistSymbolInfo> getRowStates() {
        HashMap<Integer, WatchlistSymbolInfo> rowStates = new HashMap<Integer, WatchlistSymbolInfo>();

        Enumeration<Integer> keys = dataTable.keys();
        while (keys.hasMoreElements()) {
            Integer n = keys.nextElement();
            WatchlistSymbolInfo symbolInfo = new WatchlistSymbolInfo();
            symbolInfo.setSymbolKey(dataTable.get(n));
            // A cached positive instrument type wins; otherwise the type comes from the shared
            // stock store, which must hold a Stock for the key.
            if ((instrumentTypes.containsKey(dataTable.get(n))) && (instrumentTypes.get(dataTable.get(n)) > 0)) {
                symbolInfo.setInstrumentType(instrumentTypes.get(dataTable.get(n)));
            } else {
                symbolInfo.setInstrumentType(StockDataStore.getSharedInstance().get(dataTable.get(n)).getInstrumentType());
            }
            rowStates.put(n, symbolInfo);
        }
        return rowStates;
    }

    /**
     * Looks up the Stock for the key in the shared store and delegates with its symbol, exchange,
     * contributor and type, so the key must already be known to that store.
     */
    public boolean add(int row, String symbolKey, boolean refresh) {
        Stock stock = StockDataStore.getSharedInstance().get(symbolKey);
        return add(row, stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType(), refresh);
    }

    /**
     * Binds a symbol to a model row and subscribes to its real-time quotes. Returns false, leaving
     * the row unchanged, when the data store is unavailable or holds no Stock for the symbol; with
     * refresh false callers can add many rows and fire a single table change afterwards.
     */
    public boolean add(int rowIndex, String symbol, String exchange, String contributor, int instrumentType, boolean refresh) {
        DFNLogger.debug(GroupWatchlistTable.class, "Adding symbol to the data store " + symbol);
        StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
        Stock stock = null;
        if (stockDataStore != null) {
            stock = stockDataStore.get(exchange, contributor, symbol);
        }
        if (stock != null) {

            // A first attempt initialises the symbol through the watchlist store; the second check
            // below catches symbols that are still uninitialised afterwards.
            if (!stock.isInitialized()) {
                List symList = new ArrayList(1);
                symList.add(stock.getSymbolKey());
                WatchlistStore.getInstance().initSymbolList(symList);
            }

            // Still uninitialised: record the caller's instrument type on the Stock and queue it
            // with the mediator's initializer.
            if (!stock.isInitialized()) {
                stock.setInstrumentType(instrumentType);
                mediator.getStockIntializer().add(stock.getSymbolKey());
            }
            // Replacing a row's symbol drops the old symbol's quote subscription first; without
            // this the old symbol would stay subscribed after leaving the table.
            String oldStockKey = dataTable.get(rowIndex);
            if (oldStockKey != null) {
                Stock oldStock = StockDataStore.getSharedInstance().get(oldStockKey);
                DFNLogger.debug(GroupWatchlistTable.class, "Removing quote request for " + oldStock.getSymbol());
                RealTimePriceDataContext.removeQuoteRequest(oldStock.getSymbol(), oldStock.getExchange(), oldStock.getContributor(), oldStock.getInstrumentType());
            }
            dataTable.put(rowIndex, stock.getSymbolKey());
            DFNLogger.debug(GroupWatchlistTable.class, "Sending quote request for " + stock.getSymbol());
            // The subscription uses the caller's symbol, exchange and contributor but the Stock's
            // instrument type, which may have just been set above.
            RealTimePriceDataContext.sendQuoteRequest(symbol, exchange, contributor, stock.getInstrumentType());
            if (refresh) {
                groupModel.fireTableDataChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Re-subscribes every symbol in the row map, queuing uninitialised stocks for initialisation
     * on the way; removeRequests is the matching unsubscribe pass.
     */
    public void sendRequests() {
        if (dataTable.size() > 0) {
            Enumeration<String> keys = dataTable.elements();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                Stock stock = StockDataStore.getSharedInstance().get(key);
                if (!stock.isInitialized()) {
                    mediator.getStockIntializer().add(stock.getSymbolKey());
                }
                int instrumentType = 0;
                if (instrumentTypes.containsKey(key)) {
                    instrumentType = instrumentTypes.get(key);
                }
                DFNLogger.debug(GroupWatchlistTable.class, "Sending quote request for " + stock.getSymbol());
                // A positive cached type from instrumentTypeSave takes precedence over the Stock's
                // current type; a missing or zero cache entry falls back to the Stock.
                RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), (instrumentType > 0) ? instrumentType : stock.getInstrumentType());
            }
        }
    }

    /**
     * Copies each row's positive instrument type into the cache so later requests and row-state
     * snapshots can use it; zero or negative types are not cached and existing entries are never
     * removed here.
     */
    public void instrumentTypeSave() {
        if (dataTable.size() > 0) {
            Enumeration<String> keys = dataTable.elements();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                Stock stock = StockDataStore.getSharedInstance().get(key);
                if (stock.getInstrumentType() > 0) {
                    instrumentTypes.put(key, stock.getInstrumentType());
                }
            }
        }
    }

    /**
     * Cancels the quote subscription of every symbol in the row map, using each Stock's current
     * instrument type; the row map itself is left intact.
     */
    public void removeRequests() {
        if (dataTable.size() > 0) {
            Enumeration<String> keys = dataTable.elements();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                Stock stock = StockDataStore.getSharedInstance().get(key);
                DFNLogger.debug(GroupWatchlistTable.class, "Removing quote request for " + stock.getSymbol());
                RealTimePriceDataContext.removeQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
            }
        }
    }

    public Hashtable<String, Double> getMaxLimitMap() {
        return this.maxLimits;
    }

    public Hashtable<String, Double> getMinLimitMap() {
        return this.minLimits;
    }

    /**
     * Repaints on every call but rebuilds limit maps only on every second call. Counts start at 0,
     * so the first call only repaints, the second recomputes, and so on.
     */
    public void update() {
        if ((updateCount & 1) == 1) {
            updateLimitMaps();
        }
        updateUI();
        updateCount++;

    }

    /**
     * removeStock pushes a fresh row-state snapshot for this group into the mediator's state; the
     * sort order is saved in every case.
     */
    public void updateMultiColumnWatchlistState(boolean removeStock) {
        if (removeStock) {
            mediator.getMultiColumnWatchlistState().addRowStates(getGroupId(), getRowStates());
        }
        saveSortedColumns();
    }

    /**
     * Applies each stored column's width, id and renderer, and collects the numeric fields used
     * for limit tracking. The whole loop sits in one try block, so an exception on one column logs
     * and skips the remaining columns and leaves numericColumns unset.
     */
    private void loadColumnProperties() {
        DfnColumnObject[] columns;

        try {
            DFNLogger.debug(GroupWatchlistTable.class, "Loading column properties for group " + groupId);
            columns = groupModel.getDfnTableObject().getColumns();
            HashSet<String> tempNumericColumnsSet = new HashSet<String>(5);

            for (int col = 0; col < columns.length; col++) {
                DfnColumnObject column = columns[col];
                // The identifier is the column id later used with getColumnIndex to find the
                // column's current view position after the user reorders columns.
                getColumnModel().getColumn(column.getColumnIndex()).setPreferredWidth(column.getColumnSize());
                getColumnModel().getColumn(column.getColumnIndex()).setIdentifier(column.getColumnId());
                // Trackable columns take part in limit computation; the positive trackable ones
                // also ignore negative values.
                if (MultiColumnCellRenderer.isTrackableRenderingId(column.getRenderingId())) {
                    tempNumericColumnsSet.add(column.getFieldId());
                    if (MultiColumnCellRenderer.isPositiveTrackableRenderingId(column.getRenderingId())) {
                        trackableFields.add(column.getFieldId());
                    }
                }
                double minLimit = 0, maxLimit = 0;
                // pick the cell renderer by the column's rendering id
                switch (column.getRenderingId()) {
                    case 4:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(WatchlistTooltipCellRenderer.getSharedInstance());
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 20:
                    case 21:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 40:
                    case 41:
                    case 42:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(WatchlistCellRenderer.getSharedInstance());
                        break;
                    case 30:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new PivotRangeCell(), true));
                        break;
                    case 31:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new RangeBarLabel(), true));
                        break;
                    case 32:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new PivotRangeCell(-100, 100), false));
                        break;
                    case 33:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new RangeBarLabel(-100, 0), false));
                        break;
                    case 34:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new RangeBarLabel(0, 100), false));
                        break;
                    case 35:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new RangeBarLabel(-1, 0), false));
                        break;
                    case 36:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new RangeBarLabel(0, 1), false));
                        break;
                    case 37:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new PivotRangeCell(-1, 1), false));
                        break;
                    case 38:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), new RangeBarLabel(), true));
                        break;
                    case 39:
                        PivotRangeCell pivotRangeCell = new PivotRangeCell();
                        pivotRangeCell.setConstantMinLimit(0);
                        pivotRangeCell.setPivot(1);
                        pivotRangeCell.setExcludedValue(0); // so that it won't get affected by the max values
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeCellRenderer(column.getFieldId(), pivotRangeCell, true));
                        break;
                    case 50:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new TrendCellRenderer(DisplayMode.LAST_FIVE_TICKS));
                        break;
                    case 51:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new TrendCellRenderer(DisplayMode.LAST_TICK));
                        break;
                    case 70:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeTooltipRenderer(RangeType.WEEK52_RANGE));
                        break;
                    case 71:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(new RangeTooltipRenderer(RangeType.TODAYS_RANGE));
                        break;
                    default:
                        getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(MultiColumnCellRenderer.getSharedInstance());
                        break;
                }
                // A stored size of 0 pins the column at zero width and blocks resizing, hiding it;
                // any other size gets a 10 to 1500 pixel range.
                if (column.getColumnSize() == 0) {
                    getColumnModel().getColumn(column.getColumnIndex()).setWidth(column.getColumnSize());
                    getColumnModel().getColumn(column.getColumnIndex()).setMinWidth(column.getColumnSize());
                    getColumnModel().getColumn(column.getColumnIndex()).setMaxWidth(column.getColumnSize());
                    getColumnModel().getColumn(column.getColumnIndex()).setResizable(false);
                } else {
                    getColumnModel().getColumn(column.getColumnIndex()).setMaxWidth(1500);
                    getColumnModel().getColumn(column.getColumnIndex()).setPreferredWidth(column.getColumnSize());
                    getColumnModel().getColumn(column.getColumnIndex()).setWidth(column.getColumnSize());
                    getColumnModel().getColumn(column.getColumnIndex()).setMinWidth(10);
                    getColumnModel().getColumn(column.getColumnIndex()).setResizable(true);
                }
            }

            // Only assigned when at least one trackable column exists; otherwise numericColumns
            // keeps its previous value.
            if (tempNumericColumnsSet.size() > 0) {
                this.numericColumns = new String[tempNumericColumnsSet.size()];
                this.numericColumns = tempNumericColumnsSet.toArray(this.numericColumns);
            }

        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }

    /**
     * Scans every row for each numeric field and keeps the smallest and largest finite values.
     * Example: values 5, -3 and 12 give 5 and 12 for a trackable field but -3 and 12 for any
     * other. A field with no usable value keeps positive infinity as its minimum and negative
     * infinity as its maximum.
     */
    private void updateLimitMaps() {
        try {
            if ((numericColumns != null) && (numericColumns.length > 0)) {

                double maxLimitsInt[] = new double[numericColumns.length];
                double minLimitsInt[] = new double[numericColumns.length];

                // Infinite seeds make the first finite value win both comparisons.
                for (int counter = 0; counter < numericColumns.length; counter++) {
                    minLimitsInt[counter] = Double.POSITIVE_INFINITY;
                    maxLimitsInt[counter] = Double.NEGATIVE_INFINITY;
                }

                Enumeration<String> keys = dataTable.elements();

                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    Stock stock = StockDataStore.getSharedInstance().get(key);


                    for (int counter = 0; counter < numericColumns.length; counter++) {
                        Double value = stock.getDoubleValue(numericColumns[counter]);
                        // NaN fails both comparisons and is skipped; infinite values are skipped
                        // explicitly.
                        if (value < minLimitsInt[counter]) {
                            if (!Double.isInfinite(value)) {
                                if (trackableFields.contains(numericColumns[counter])) {
                                    if (value >= 0) {
                                        minLimitsInt[counter] = value;
                                    }
                                } else {
                                    minLimitsInt[counter] = value;
                                }
                            }
                        }
                        if (value > maxLimitsInt[counter]) {
                            if (!Double.isInfinite(value)) {
                                if (trackableFields.contains(numericColumns[counter])) {
                                    if (value >= 0) {
                                        maxLimitsInt[counter] = value;
                                    }
                                } else {
                                    maxLimitsInt[counter] = value;
                                }
                            }
                        }

                    }

                }
                // Maps are only cleared after every row has been read, so an exception during the
                // scan leaves the previous limits in place.
                minLimits.clear();
                maxLimits.clear();
                for (int counter = 0; counter < numericColumns.length; counter++) {
                    minLimits.put(numericColumns[counter], minLimitsInt[counter]);
                    maxLimits.put(numericColumns[counter], maxLimitsInt[counter]);
                }

            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Stores the current sort as one JSON string per sort item in the table object. Returns false
     * without touching the stored sort when the table is not sortable, no sortable model is found,
     * or any step throws.
     */
    private boolean saveSortedColumns() {
        if (this.isSortable()) {
            DFNLogger.debug(GroupWatchlistTable.class, "Saving sorted columns for group " + groupId);
            SortableTableModel sortableTableModel = findSortableModel(this.getModel());
            if (sortableTableModel != null) {
                try {
                    List sortCol = sortableTableModel.getSortingColumns();
                    String[] sortedStrings = new String[sortCol.size()];
                    for (int i = 0; i < sortCol.size(); i++) {
                        ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) sortCol.get(i);
                        // Works on a copy so that rewriting the column index below leaves the
                        // sortable model's own items unchanged.
                        ISortableTableModel.SortItem clonedItem = new ISortableTableModel.SortItem(sortItem.column, sortItem.ascending);
                        DfnColumnObject column = this.groupModel.getDfnTableObject().getColumns()[sortItem.column];
                        // sortItem.column picks the column object from the stored array, and the
                        // saved index becomes that column's current view position, found by its
                        // id.
                        clonedItem.column = getColumnModel().getColumnIndex(column.getColumnId());
                        sortedStrings[i] = new Gson().toJson(clonedItem, ISortableTableModel.SortItem.class);

                    }
                    this.groupModel.getDfnTableObject().setSortedColumns(sortedStrings);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Reads the saved JSON strings back into sort items and applies them in one call. Malformed
     * JSON returns false before anything is applied, so the table keeps its default order.
     */
    private boolean restoreSortedColumns() {
        if (this.isSortable() && groupModel.getDfnTableObject().getSortedColumns() != null) {
            DFNLogger.debug(GroupWatchlistTable.class, "Retrieving sorted columns for group " + groupId);
            SortableTableModel sortableTableModel = findSortableModel(this.getModel());
            if (sortableTableModel != null) {
                try {
                    List sortedColumns = new ArrayList(
                            groupModel.getDfnTableObject().getSortedColumns().length);
                    for (String sortedString : groupModel.getDfnTableObject().getSortedColumns()) {
                        sortedColumns.add(new Gson().fromJson(sortedString, SortItemState.class));
                    }
                    sortableTableModel.setSortingColumns(sortedColumns);
                    return true;
                } catch (JsonSyntaxException ex) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Walks down through filterable and wrapper layers until a SortableTableModel is reached; any
     * other model type ends the search with null.
     */
    private static SortableTableModel findSortableModel(TableModel originalTableModel) {
        if (originalTableModel instanceof SortableTableModel) {
            return (SortableTableModel) originalTableModel;
        } else if (originalTableModel instanceof FilterableTableModel) {
            TableModel tableModel = ((FilterableTableModel) originalTableModel).getActualModel();
            return findSortableModel(tableModel);
        } else if (originalTableModel instanceof TableModelWrapper) {
            return findSortableModel(((TableModelWrapper) originalTableModel).getActualModel());
        }
        return null;
    }

    public int getSelecteSymboldRow() {
        return selectedSymbolRow;
    }

    public void setSelecteSymboldRow(int row) {
        selectedSymbolRow = row;
    }


    /**
     * Applies header, body and numeric fonts only when all three stored strings are non-empty;
     * otherwise the current fonts stay. A parse failure is logged and leaves the fonts as they
     * were.
     */
    private void loadFontSettings() {
        DfnTableObject tableObject = groupModel.getDfnTableObject();
        if (tableObject != null) {
            DFNLogger.debug(GroupWatchlistTable.class, "Loading font settings for group " + groupId);
            try {
                if (!SharedMethods.isNullOrEmptyString(groupModel.getDfnTableObject().getHeaderFontStr())
                        && !SharedMethods.isNullOrEmptyString(groupModel.getDfnTableObject().getBodyFontStr())
                        && !SharedMethods.isNullOrEmptyString(groupModel.getDfnTableObject().getNumericFontStr())) {
                    setFont(FontChooser.stringToFont(groupModel.getDfnTableObject().getHeaderFontStr()),
                            FontChooser.stringToFont(groupModel.getDfnTableObject().getBodyFontStr()),
                            FontChooser.stringToFont(groupModel.getDfnTableObject().getNumericFontStr()));
                }
            } catch (Exception ex) {
                DFNLogger.error(GroupWatchlistTable.class, "Failed to load Numeric font settings from table object", ex);
            }
        }

    }

    /**
     * Each call starts a new thread; the constructor calls it once.
     */
    private void startBackgroundTask() {
        RowStatesLoader task = new RowStatesLoader(this);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Keeps the row height and any active editor in step with the table font; an exception, for
     * example from a null font, is swallowed after super has already stored the font.
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        try {
            if (isEditing()) {
                cellEditor.setFont(font);
            }
            setRowHeight(font.getSize() + rowPadding);
        } catch (Exception ex) {

        }

    }

    /**
     * Opens the symbol editor on an empty row when Up, Down or Enter is pressed in the symbol
     * column, and finishes a pending symbol search on Enter. This code runs before
     * super.processKeyEvent reaches processKeyBinding, so symbolSearchMode set there is acted on
     * by a following Enter event, not the one that set it.
     */
    @Override
    protected void processKeyEvent(KeyEvent keyEvent) {
        // Arrow keys reaching an empty row in the symbol column start editing so a symbol can be
        // typed straight away.
        if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN || keyEvent.getKeyCode() == KeyEvent.VK_UP) {
            if (getColumnName(getSelectedColumn()).equals(Language.getString("WL_SYMBOL"))) {
                if (dataTable.get(getActualRowAt(getSelectedRow())) == null) {
                    editCellAt(getSelectedRow(), getSelectedColumn());
                }
            }
        }
        // The selection is saved before the search cell handles Enter so it can be restored
        // afterwards.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            savedSelectedRow = getSelectedRow();
            savedSelectedColumn = getSelectedColumn();
            DFNLogger.debug(GroupWatchlistTable.class, "Enter pressed - Processing key event for group " + groupId);
            // Forwards Enter to the search cell so it takes the chosen symbol, then clears its
            // text and puts the selection back on the saved cell.
            if (symbolSearchMode && symbolSearchCell != null) {
                DFNLogger.debug(GroupWatchlistTable.class, "Enter pressed - Starting symbol search for group " + groupId);
                symbolSearchCell.dispatchKeyTypedEvent(keyEvent);
                symbolSearchCell.clearSearchFieldText();
                symbolSearchCell.clear();
                setRowSelectionInterval(savedSelectedRow, savedSelectedRow);
                setColumnSelectionInterval(savedSelectedColumn, savedSelectedColumn);
                symbolSearchMode = false;
            }

            if (getColumnName(getSelectedColumn()).equals(Language.getString("WL_SYMBOL"))) {
                if (dataTable.get(getActualRowAt(getSelectedRow())) == null) {
                    editCellAt(getSelectedRow(), getSelectedColumn());
                }
            }
        }
        super.processKeyEvent(keyEvent);
    }

    /**
     * Starts symbol entry for the selected cell when it is in the symbol column and its row is
     * empty; filled rows are left alone.
     */
    public void displaySearch() {
        if (getColumnName(getSelectedColumn()).equals(Language.getString("WL_SYMBOL"))) {
            if (dataTable.get(getActualRowAt(getSelectedRow())) == null) {
                editCellAt(getSelectedRow(), getSelectedColumn());
            }
        }
    }


    /**
     * Clears symbolSearchMode on every binding, so only the latest Enter press with a visible
     * search field leaves it set. For arrow keys it also reports the selected row to the parent
     * plugin before super applies the key, so the row reported is the one selected before this key
     * moves the selection.
     */
    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        symbolSearchMode = false;
        if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
            if (isEditing()) {
                Component editorComp = getEditorComponent();
                if (editorComp != null && editorComp instanceof SymbolSearchCellUI) {
                    symbolSearchCell = mediator.getSharedSymbolSearchCell(this);
                    // Returning true marks the key as handled, so while the search drop-down is
                    // showing the table's own up and down actions do not run.
                    if (symbolSearchCell.isDropDownVisible()) {
                        return true;
                    }
                }
            }
        }

        if (e.getKeyCode() == KeyEvent.VK_ENTER && pressed) {
            if (isEditing()) {
                Component editorComp = getEditorComponent();
                if (editorComp != null && editorComp instanceof SymbolSearchCellUI) {
                    symbolSearchCell = mediator.getSharedSymbolSearchCell(this);
                    if (symbolSearchCell.getSearchField().isVisible()) {
                        DFNLogger.debug(GroupWatchlistTable.class, "Enter pressed - Set Searching mode for group " + groupId);
                        symbolSearchMode = true;
                    }
                }
            }
        }

        // Fires only when exactly one row is selected and it holds a symbol; a validated search
        // object is preferred, otherwise one is built from the Stock with its decimal places.
        if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_KP_UP || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_KP_DOWN) {
            int selectedRow = getSelectedRow();
            if (getSelectedRows().length == 1 && getDataTable().containsKey(getActualRowAt(selectedRow))) {
                Stock stock = StockDataStore.getSharedInstance().get(getDataTable().get(getActualRowAt(selectedRow)));
                SymbolSearchObject symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(stock.getSymbolKey());
                if (symbolSearchObject == null) {
                    symbolSearchObject = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                    symbolSearchObject.setDecimalCount(stock.getDecimalPlaces());
                }
                if (getMediator().getParentPlugin() instanceof MultiColumnWatchlistPlugin) {
                    ((MultiColumnWatchlistPlugin) getMediator().getParentPlugin()).fireRowSelected(symbolSearchObject);
                }
            }
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }


    /**
     * Tracks left-button drags across group tables through the mediator, reports left-button
     * selections to the parent plugin, and opens a detail quote on double-click.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        cellSelectionEnabled = true;
        if (cellSelectionEnabled) {
            // When a drag started in another group enters this table, the group is registered and
            // the cell under the pointer joins the selection; the early return keeps the event
            // from reaching super.
            if (e.getID() == MouseEvent.MOUSE_ENTERED) {
                if (mediator.isMousePressed() && getGroupId() != mediator.getCellSelectedGroupId()) {
                    mediator.setMouseMovedWithCellsSelected(true);
                    mediator.setCellsSelectedForGroup(getGroupId());
                    mediator.setCellEnteredGroupId(getGroupId());
                    int rowIndex = rowAtPoint(e.getPoint());
                    int colIndex = columnAtPoint(e.getPoint());
                    if (!getSelectionModel().isSelectedIndex(rowIndex)) {
                        getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
                    }
                    if (!getColumnModel().getSelectionModel().isSelectedIndex(colIndex)) {
                        getColumnModel().getSelectionModel().addSelectionInterval(colIndex, colIndex);
                    }

                    return;
                }
            } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
                // On leaving after a drag entry, a single selected column is deselected; the group
                // is unregistered from the mediator once neither rows nor columns are selected.
                if (mediator.isMouseMovedWithCellsSelected()) {
                    if (getGroupId() == mediator.getCellEnteredGroupId()) {
                        if (!getColumnModel().getSelectionModel().isSelectionEmpty() && getColumnModel().getSelectionModel().getMinSelectionIndex() == getColumnModel().getSelectionModel().getMaxSelectionIndex()) {
                            getColumnModel().getSelectionModel().removeSelectionInterval(getColumnModel().getSelectionModel().getMinSelectionIndex(), getColumnModel().getSelectionModel().getMaxSelectionIndex());
                        }
                        selectedCellRow = -1;
                        selectedCellColumn = -1;
                        mediator.setCellEnteredGroupId(-1);
                    }

                    if (getSelectionModel().isSelectionEmpty() && getColumnModel().getSelectionModel().isSelectionEmpty()) {
                        mediator.removeCellsSelectedForGroup(getGroupId());
                    }
                }
            } else if (e.getID() == MouseEvent.MOUSE_CLICKED) {
                // A click confines column selection to this group by clearing it in every other
                // group table.
                getMediator().getMultiColumnWatchlistTable().clearColumnSelectionExcept(getGroupId());
            } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                // A left press starts drag tracking: the list of groups with selected cells is
                // emptied and this group becomes the drag origin.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    mediator.setMousePressed(true);
                    mediator.getCellSelectedGroupList().clear();
                    mediator.setCellSelectedGroupId(getGroupId());
                }
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                // Releasing the left button ends drag tracking and clears the origin group id.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    mediator.setMousePressed(false);
                    mediator.setMouseMovedWithCellsSelected(false);
                    mediator.setCellSelectedGroupId(-1);
                }
            }


            // Any left-button event reports the single selected row, if it holds a symbol, the
            // same way as the arrow-key path in processKeyBinding.
            if (e.getButton() == MouseEvent.BUTTON1) {
                Point point = new Point(e.getLocationOnScreen().x, e.getLocationOnScreen().y);

                int selectedRow = getSelectedRow();
                if (getSelectedRows().length == 1 && getDataTable().containsKey(getActualRowAt(selectedRow))) {
                    Stock stock = StockDataStore.getSharedInstance().get(getDataTable().get(getActualRowAt(selectedRow)));
                    SymbolSearchObject symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(stock.getSymbolKey());
                    if (symbolSearchObject == null) {
                        symbolSearchObject = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                        symbolSearchObject.setDecimalCount(stock.getDecimalPlaces());
                    }
                    if (getMediator().getParentPlugin() instanceof MultiColumnWatchlistPlugin) {
                        ((MultiColumnWatchlistPlugin) getMediator().getParentPlugin()).fireRowSelected(symbolSearchObject);
                    }
                }
            }

        } else {
            if (e.getID() == MouseEvent.MOUSE_CLICKED) {
                getMediator().getMultiColumnWatchlistTable().clearColumnSelectionExcept(getGroupId());
            }
        }


        // A double-click opens the detail quote window for the row's Stock, except in the symbol
        // column of this plugin when the row has no Stock, where the event falls through to super.
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) {
            int col = columnAtPoint(e.getPoint());
            String header = (String) getColumnModel().getColumn(col).getHeaderValue();

            // column -7000 yields the row's Stock object
            boolean iseno = (groupModel.getValueAt(getActualRowAt(getSelectedRow()), -7000) instanceof Stock);
            if (!header.equals(Language.getString("WL_SYMBOL")) || getMediator().getParentPlugin().getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || iseno) {
                // A double-click on an empty row returns before super, so Swing never sees that
                // click.
                if (dataTable.get(getActualRowAt(getSelectedRow())) == null) {
                    return;
                }

                if (groupModel.getValueAt(getActualRowAt(getSelectedRow()), -7000) instanceof Stock) {
                    Stock stock = (Stock) groupModel.getValueAt(getActualRowAt(getSelectedRow()), -7000);
                    SymbolSearchObject symbolSearchObject = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());

                    getMediator().getParentPlugin().openNewPluginWindow("ID_DETAIL_QUOTE", symbolSearchObject);
                }
            }
        }

        super.processMouseEvent(e);
    }

    /**
     * Only the symbol column is editable; for every other column no editor is returned, which
     * leaves JTable's editCellAt refusing to edit.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        String columnName = this.getColumnName(column);
        return columnName == null || !columnName.equals(Language.getString("WL_SYMBOL")) ? null : this.cellEditor;
    }

    /**
     * Supplies a SortedTableModel bound to this table in place of the default sortable model.
     */
    protected ISortableTableModel createSortableTableModel(TableModel originalTableModel) {
        return new SortedTableModel(this, originalTableModel);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // column -7 carries the decimal place count
        if (columnIndex == -7) {
            try {
                getMediator().getMultiColumnWatchlistTable().setDecimalPlaces((Integer) aValue);
            } catch (Exception ex) {
            }
        } else {
            super.setValueAt(aValue, rowIndex, columnIndex);
        }
    }

    /**
     * Each bit of the mask matches one view column, lowest bit first, and the mask shifts right
     * after each column. Example: mask 5 (binary 101) over three columns shows columns 0 and 2 and
     * hides column 1.
     */
    @Override
    public void adjustColumns(BigInteger userSelectedColumnID, Vector columnVector) {
        for (int counter = 0; counter < getColumnModel().getColumnCount(); counter++) {
            TableColumn tableColumn = getColumnModel().getColumn(counter);

            // A clear bit hides the column at zero width and also removes it from the sort order;
            // failures there are ignored so hiding still takes effect.
            if (userSelectedColumnID.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                tableColumn.setMaxWidth(0);
                tableColumn.setMinWidth(0);
                tableColumn.setPreferredWidth(0);
                tableColumn.setWidth(0);
                tableColumn.setResizable(false);
                try {
                    if (getTable() != null) {
                        TableModel tableModel = getTable().getModel();
                        SortableTableModel model = SharedMethods.findEnclosedSortableModel(tableModel);
                        if (model != null) {
                            int removingIndex = model.getSortingColumns().size() - 1;
                            SharedMethods.findSortedColumn(removingIndex, model, (SortableTable) getTable(), tableColumn.getHeaderValue().toString());
                        }
                    }
                } catch (Exception ex) {
                }
            } else {
                tableColumn.setMinWidth(0);
                tableColumn.setMaxWidth(1500);
                tableColumn.setResizable(true);
                // A shown column that is currently collapsed and not permanently hidden gets its
                // stored preferred size, or 60 pixels if none is stored. Each getDfnTableObject
                // call here also rewrites column positions and saves the sort.
                if (tableColumn.getWidth() < 1 && !getDfnTableObject().getColumns()[counter].isPermanentHidden()) {
                    if (getDfnTableObject().getColumns()[counter].getPrefSize() > 0) {
                        tableColumn.setPreferredWidth(getDfnTableObject().getColumns()[counter].getPrefSize());
                    } else {
                        tableColumn.setPreferredWidth(60);
                    }
                }
            }
            // Moves the next column's bit into the lowest position for the following iteration.
            userSelectedColumnID = userSelectedColumnID.shiftRight(1);
        }
    }

    /**
     * Copies every column's current view position and preferred width into the stored column
     * objects, then saves the sort, so the returned object reflects user reordering and resizing.
     */
    @Override
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columns = groupModel.getDfnTableObject().getColumns();

        for (int counter = 0; counter < columns.length; counter++) {
            try {
                DfnColumnObject column = columns[counter];
                // getColumnIndex throws when no column carries the id; the error is logged and the
                // remaining columns are still updated.
                column.setColumnIndex(getColumnModel().getColumnIndex(column.getColumnId()));
                column.setColumnSize(getColumnModel().getColumn(column.getColumnIndex()).getPreferredWidth());
            } catch (Exception ex) {
                DFNLogger.error(GroupWatchlistTable.class, "[getDfnTableObject()]", ex);
            }
        }
        saveSortedColumns();
        return groupModel.getDfnTableObject();
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public JTable getTable() {
        return this;
    }

    /**
     * Column customisation is attached to the mediator's whole multi-column table rather than to
     * this single group.
     */
    @Override
    public Container getTableContainer() {
        return mediator.getMultiColumnWatchlistTable();
    }

    @Override
    public void setFilterColumns() {
    }

    @Override
    public void hideTitleBarOption() {
    }


    @Override
    public void routeColumnRemoveAction(DfnColumnObject selectedColumn) {
    }

    /**
     * Deletion runs later on the event dispatch thread, after the current key event has finished
     * processing.
     */
    public void deleteKeyPressAction() {
        SwingUtilities.invokeLater(new RowDeleteAction(this));
    }

}
