package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TradeDataStore;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.Resortable;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DCFSRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.PopUpTitleInterface;
import com.fenmetor.pro.ui.dfntable.transfer.BooleanValue;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.dfntable.transfer.IntRecord;
import com.fenmetor.pro.ui.dfntable.transfer.LongRecord;
import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.tabpreview.ImageUtils;
import com.fenmetor.pro.ui.watchlist.actions.KeyNavigationListener;
import com.fenmetor.pro.ui.watchlist.actions.WatchlistMouseListener;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.BidAskRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.BidAskTextRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.BuySellIndicatorRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.CenterAlignRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.ChangeColorRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.CompactDateRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.DateStringRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.DecimalRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.DecimalValueRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.ExpiryDateRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.FlashHighlightRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.FlexibleValueRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.IntFlashRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.IntegerValueRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.LongFlashRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.PassThroughRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.PlainNumberRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.PlainTextRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.SignColorRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.TimeCellRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.TradeCountHighlightRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.WholeNumberRenderer;
import com.fenmetor.pro.ui.watchlist.renderers.WatchlistSymbolRenderer;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table is its own inner table (getTable returns this), so innerTable, getTable() and this all
 * name the same object, and calls through innerTable reach the overrides defined below.
 */
public class WatchlistTable extends TreeTable implements PopUpTitleInterface, CustomizableTable, UpdatableTable, Cloneable, FontListener, DdeValueSource, DfnObserver, Resortable {

    /**
     * Cells and headers are joined with this separator; copyHeaders and getDDEString strip the
     * trailing one before each line separator.
     */
    private static final String TAB_SEPARATOR = "\t";

    /**
     * Handed out by getUpdateLock so outside code can synchronize on one object per table; no
     * method in this class locks on it itself.
     */
    private final Object updateLock = new Object();
    long lastUpdateTime = 0;
    int pendingUpdates = 0;

    /**
     * Filled in updateTable for full-market lists with the exchange's index table, whose keys are
     * compared with each traded stock's symbol to leave indexes out of the list.
     */
    Hashtable<String, Index> indexes;
    /**
     * Selection snapshots taken before a resort by updateWatchlist and resortTable and used
     * afterwards to reselect the same view rows and columns; highlightSelectedRow also clears the
     * rows in selectedRows.
     */
    int[] selectedRows;
    int[] selectedColumns;
    int selectedRow;
    ListSelectionModel selectionModel;
    /**
     * resortCycleCounter counts updateWatchlist calls since the last resort, while resortCounter
     * counts quiet updateTable ticks on single-market lists; both are reset together when a resort
     * or deferred refresh runs.
     */
    int resortCycleCounter = 0;
    int resortCounter = 0;
    /**
     * Field initializers run after the TreeTable constructor returns, and getTable is overridden
     * to return this, so this always holds the table itself.
     */
    TreeTable innerTable = getTable();
    /**
     * Indexed by model column index: a true flag marks a column the user resized, and the matching
     * width entry holds that width for optimizeColumnWidths to keep. The 200 slots grow in the
     * constructor when the model has more columns.
     */
    boolean[] resizedColumnFlags = new boolean[200];
    int[] resizedColumnWidths = new int[200];

    private Font numericFont;
    private WatchlistTableModel watchlistModel;
    WatchlistMediator mediator;
    /**
     * Per-field minimum and maximum over the current rows, keyed by field id, cleared and refilled
     * by updateLimitMaps on every second update and exposed through getMinLimitMap and
     * getMaxLimitMap.
     */
    private Hashtable<String, Double> minLimits = new Hashtable<String, Double>();
    private Hashtable<String, Double> maxLimits = new Hashtable<String, Double>();
    /**
     * Field ids of columns with rendering ids 30 to 39 except 34, cached by initColumns so
     * updateLimitMaps does not rebuild the list on each update; stays empty until a matching
     * column exists.
     */
    private String[] numericColumnIds = new String[0];
    /**
     * Only rendering id 38 lands here (the test keeps 38 and 39 and then drops 39);
     * updateLimitMaps ignores negative values for these fields. The set is added to by initColumns
     * and not cleared there.
     */
    private HashSet<String> percentFieldIds = new HashSet<String>();
    /**
     * Cleared at the start of every key binding and set only when Enter is forwarded to a visible
     * shared symbol search field.
     */
    private boolean symbolSearchActive = false;
    /**
     * Decides which cells of the symbol search row, and of the trailing entry row, isCellEditable
     * reports as editable.
     */
    private boolean searchRowEnabled = true;
    private boolean refreshFlag = false;
    private String lineSeparator = System.getProperty("line.separator");
    /**
     * Auto-scroll window state: scrollPane is captured by autoScroll, scrollStartRow is the next
     * row highlightSelectedRow selects, scrollEndRow closes the current window and scrollOffset is
     * the start chosen by setScrollingViewPort.
     */
    private JScrollPane scrollPane;
    private int scrollStartRow = 0;
    private int scrollOffset = 0;
    private int scrollEndRow = 0;
    private boolean tableClosed = false;
    /**
     * Despite the name, updateFirstVisibleRow stores a column index here (the first column with a
     * non-zero cell width), which highlightSelectedRow passes as the column to getCellRect.
     * visibleRowCount is the number of rows in the viewport or window.
     */
    private int firstVisibleRow = 0;
    private int visibleRowCount = 0;
    /**
     * View index of the row last clicked, or -1 before any; sortChanged reselects the row found at
     * this index after a sort.
     */
    int lastSelectedRow = -1;
    /**
     * True while auto-scroll is armed: the next update with the auto-scroll setting on starts one
     * scroll thread and clears it, and an update with the setting off arms it again.
     */
    private boolean autoScrollStarted = true;
    /**
     * The store's last-update time per exchange is compared in updateTable with the panel's stamp
     * to decide whether a single-market list needs a refresh.
     */
    private StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);
    private List<DfnObserver> observers = new ArrayList<DfnObserver>();
    /**
     * resortable is set by doResort and read by isResortable; resortingNow is true only while
     * resortTable runs its resort call.
     */
    private boolean resortable;
    private boolean resortingNow;
    /**
     * Its parity gates updateLimitMaps so the min and max scan runs on every second
     * updateWatchlist call.
     */
    private int updateCount = 0;
    private ArrayList<Integer> rowIndexBuffer = new ArrayList<Integer>(10);
    private ArrayList<Integer> columnIndexBuffer = new ArrayList<Integer>(5);

    public WatchlistTable(WatchlistMediator mediator, WatchlistTableModel watchlistModel) {
        // The table sits on the mediator's filter model, so getModel returns a wrapper chain and
        // findSortableTreeModel has to walk it to reach the sortable tree model.
        super(mediator.getFilterModel());
        // Automatic resorting on data change is off; resorts happen only through resort calls in
        // updateWatchlist and resortTable.
        setAutoResort(false);
        DFNFont defaultFont = new DFNFont("Arial", Font.BOLD, 14);
        setFont(defaultFont);

        // A fresh palette is put on the mediator before any later line reads getTableSettings, and
        // the same object is handed to the model below so table and model share one settings
        // instance.
        ColorPalette tableSettings = new ColorPalette();
        mediator.setTableSettings(tableSettings);
        mediator.getTableSettings().setTableNumericFontStr(FontChooser.fontToString(new DFNFont(Font.BOLD, 14)));

        this.mediator = mediator;
        this.watchlistModel = watchlistModel;
        // Registered before the editors, listeners and renderers below are built with the
        // mediator, and before reArrangeColumns and initColumns run.
        mediator.setWatchlistTable(this);
        // Replaces the header that createDefaultTableHeader built during JTable construction with
        // a sortable header over the current column model.
        setTableHeader(new SortableTableHeader(getColumnModel()));
        this.setSortable(true);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setTransferHandler(new WatchlistTransferHandler(mediator));
        this.setDragEnabled(true);
        this.setDropMode(DropMode.INSERT_ROWS);
        this.setSelectionBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
        this.setShowTreeLines(false);
        this.setGridColor(Theme.getColor("TABLE_GRID_COLOR"));
        this.setShowGrid(true);
        this.setShowTreeLines(false);
        this.setShowLeafNodeTreeLines(false);
        // Setting the drag expand delay to the largest int keeps rows from expanding while a drag
        // hovers over them, which matters with drag enabled and INSERT_ROWS drops.
        this.setDragExpandDelay(Integer.MAX_VALUE);
        // Autoscroll stays off by default; processKeyBinding switches it on only while a key
        // binding runs, and autoScroll turns it on for auto-scrolling.
        this.getTable().setAutoscrolls(false);

        this.setIntercellSpacing(new Dimension(1, 1));
        // With JIDE's renderer and editor managers off, the per-column renderers set in
        // initColumns and the default editors registered below are the ones used.
        setCellRendererManagerEnabled(false);
        setCellEditorManagerEnabled(false);
        mediator.getWatchlistModel().setSettings(mediator.getTableSettings());
        // Both String and Object cells use a mediator-bound WatchlistCellEditor, and a listener
        // reacts when an edit ends.
        setDefaultEditor(String.class, new WatchlistCellEditor(mediator));
        setDefaultEditor(Object.class, new WatchlistCellEditor(mediator));
        addCellEditorListener(new CellEditEndListener(this));

        this.addMouseListener(new WatchlistMouseListener(this.mediator));
        this.setVariousRowHeights(true);
        this.setRowAutoResizes(true);
        this.setSelectRowWhenToggling(false);
        this.setExpandAllAllowed(false);
        this.setTreeLineColor(Color.black);
        this.setSelectInsertedRows(false);

        // The filter chain must reach a SortableTreeTableModel; if findSortableTreeModel returns
        // null the next call throws and construction fails.
        SortableTreeTableModel sortableTreeTableModel = findSortableTreeModel(this.getModel());
        sortableTreeTableModel.setDefaultSortableOption(255);

        this.setExpandedIcon(Theme.getImageIcon("dcpcore/expand.png"));
        this.setCollapsedIcon(Theme.getImageIcon("dcpcore/collapse.png"));
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setUseTableRendererForCategoryRow(true);
        // Order matters: initColumns maps the i-th entry of the column array to view column i, so
        // the array must first be put in slot order by reArrangeColumns.
        this.reArrangeColumns();
        this.initColumns();

        // Arrays.copyOf keeps the existing entries and pads with false and 0, so the two arrays
        // stay the same length and can be indexed by any model column.
        if (this.getModel().getColumnCount() > resizedColumnFlags.length) {
            resizedColumnFlags = Arrays.copyOf(resizedColumnFlags, this.getModel().getColumnCount());
            resizedColumnWidths = Arrays.copyOf(resizedColumnWidths, this.getModel().getColumnCount());
        }

        addKeyListener(new KeyNavigationListener(mediator));
        setSurrendersFocusOnKeystroke(true);
        getTableHeader().addMouseMotionListener(new ColumnResizeListener(this));

        // UIManager defaults are shared, so this empty focus border applies to every table created
        // afterwards in the application, not just this one.
        UIManager.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder());
        this.setFillsViewportWithStripe(false);
        // Asks JIDE to reload the row selection when table data changes, which complements the
        // manual selection restore done after resorts.
        this.setLoadSelectionOnTableDataChanged(true);

        this.setRowHeight(Theme.getDefaultRowHeight());

        addMouseListener(new LastSelectedRowListener(this));
        
        // Registers this table with the shared update context under its Resortable role, through
        // which resortTable, doResort, isResortable and isActive are reached.
        ComponentUpdateContext.getInstance().putTableResorter(this);
    }

    /**
     * Unwraps recursively: a quick filter field is unwrapped through its display model, any other
     * TableModelWrapper through its actual model, until a SortableTreeTableModel is found. For a
     * filter over a wrapper over a sortable tree model it returns after three levels; a chain
     * ending in any other model returns null.
     */
    static SortableTreeTableModel findSortableTreeModel(TableModel tableModel) {
        TableModel model = tableModel;
        if (model instanceof SortableTreeTableModel) {
            return (SortableTreeTableModel) model;
        } else if (model instanceof QuickTableFilterField) {
            // get the model from displayed table of the filter
            QuickTableFilterField filter = (QuickTableFilterField) model;
            TableModelWrapper wrapper = (TableModelWrapper) filter.getDisplayTableModel();
            return findSortableTreeModel(wrapper.getActualModel());
        } else if (model instanceof TableModelWrapper) {
            return findSortableTreeModel(((TableModelWrapper) model).getActualModel());
        } else {
            return null;
        }
    }

    /**
     * Exposes the per-table lock object; nothing here holds it, so its use is up to callers.
     */
    public Object getUpdateLock() {
        return updateLock;
    }

    @Override
    public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
        return super.getCellRenderer(rowIndex, columnIndex);
    }

    @Override
    public Row getRowAt(int rowIndex) {
        // Indexes at or past the real row count belong to the trailing entry row, which has no Row
        // object, so null is returned instead of calling the superclass.
        if (rowIndex < super.getRowCount()) {
            return super.getRowAt(rowIndex);
        } else {
            return null;
        }
    }

    @Override
    public Point getCellAt(Point point) {
        return super.getCellAt(point);
    }

    @Override
    public void calculateRowHeights() {
        super.calculateRowHeights();
    }

    public void calculateRowHeight(int rowIndex, boolean recursive) {

        // Panel rows take the current height of their plugin panel and all other rows the table's
        // default height; the height table is written only when the value differs.
        Row row = this.getRowAt(rowIndex);
        int newHeight = getRowHeight();

        if (row.getClass() == WatchlistRow.class) {
            if (((WatchlistRow) row).isPanel()) {
                newHeight = ((WatchlistRow) row).getPluginPanel().getHeight();
            }
        }

        if (getRowHeights().getRowHeight(rowIndex) != newHeight) {
            getRowHeights().setRowHeight(rowIndex, newHeight);
        }

    }

    /**
     * Panel rows report a fixed 130 pixels. Any exception, such as a null row for an index past
     * the end, is swallowed and the default row height is returned.
     */
    protected int calculateRowHeight(int rowIndex) {
        Row row = this.getRowAt(rowIndex);
        int newHeight = getRowHeight();

        try {
            if (row.getClass() == WatchlistRow.class) {
                if (((WatchlistRow) row).isPanel()) {
                    newHeight = 130;
                }
            }
        } catch (Exception ex) {
        }

        return newHeight;
    }

    @Override
    public int getRowCount() {
        return super.getRowCount();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Trailing entry row: editable exactly when searchRowEnabled is true.
        if (rowIndex < super.getRowCount()) {
            // Rows that are not WatchlistRows are read-only. For the symbol search row, column 0
            // is editable when searchRowEnabled is true and the other columns when it is false;
            // every column of any other WatchlistRow is editable. With the flag true, the search
            // row accepts input only in column 0.
            if (innerTable.getRowAt(rowIndex) instanceof WatchlistRow) {
                if (((WatchlistRow) innerTable.getRowAt(rowIndex)).isSymbolSearchRow()) {
                    if (columnIndex == 0) {
                        return searchRowEnabled;
                    } else {
                        return !searchRowEnabled;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return searchRowEnabled;
        }
    }

    @Override
    protected int getIndent(Row row) {
        // Panel rows return the negated normal indent, so a panel is shifted by the opposite
        // amount a regular row at the same depth would be.
        if (row.getClass() == WatchlistRow.class) {
            if (((WatchlistRow) row).isPanel()) {
                return -super.getIndent(row);
            } else {
                return super.getIndent(row);
            }
        } else {
            return super.getIndent(row);
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The trailing entry row shows a single space in column 0 and null elsewhere, matching
        // getCellClassAt, getRowHeight and getCellEditor for the same index range.
        if (rowIndex < super.getRowCount()) {
            return super.getValueAt(rowIndex, columnIndex);
        } else {
            if (columnIndex == 0) {
                return " ";
            } else {
                return null;
            }
        }
    }

    @Override
    public int getRowHeight(int rowIndex) {
        // The trailing entry row gets the theme's default height since the height model has no
        // entry for it.
        if (rowIndex < super.getRowCount()) {
            return super.getRowHeight(rowIndex);
        } else {
            return Theme.getDefaultRowHeight();
        }
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        if (rowIndex < super.getRowCount()) {
            return super.getCellClassAt(rowIndex, columnIndex);
        } else {
            // Reports WatchlistLeafRow as the cell class for the trailing entry row.
            return WatchlistLeafRow.class;
        }
    }

    @Override
    public boolean processKeyBinding(KeyStroke keyStroke, KeyEvent keyEvent, int i, boolean b) {

        // The flag is reset on each key binding so it stays true only for the Enter that reaches a
        // visible search field.
        symbolSearchActive = false;
        // With the symbol search editor open and its drop-down showing, Up and Down return false
        // without running the table binding, so the table does not move the selection while the
        // drop-down list is in use.
        if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN || keyEvent.getKeyCode() == KeyEvent.VK_UP) {
            if (this.isEditing()) {
                Component editorComponent = this.getEditorComponent();
                if (editorComponent != null && editorComponent instanceof SymbolSearchUI) {
                    if (mediator.getSharedSymbolSearchUI() != null) {
                        WatchlineSymbolSearch watchlineSymbolSearch = (WatchlineSymbolSearch) mediator.getSharedSymbolSearchUI();
                        if (watchlineSymbolSearch.getSearchField().isVisible() && watchlineSymbolSearch.isDropDownVisible()) {
                            return false;
                        }
                    }
                }
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            if (this.isEditing()) {
                Component editorComponent = this.getEditorComponent();
                if (editorComponent != null && editorComponent instanceof SymbolSearchUI) {
                    if (mediator.getSharedSymbolSearchUI() != null) {
                        WatchlineSymbolSearch watchlineSymbolSearch = (WatchlineSymbolSearch) mediator.getSharedSymbolSearchUI();
                        if (watchlineSymbolSearch.getSearchField().isVisible()) {
                            symbolSearchActive = true;
                            watchlineSymbolSearch.dispatchKeyTypedEvent(keyEvent);
                        }
                    }
                }
                mediator.getWatchlistPanel().setSelectedSymbolRow(mediator.getWatchlistTable().getActualRowAt(mediator.getWatchlistTable().getSelectedRow()));
            }
        }

        // Autoscroll is on only for the superclass key handling so key navigation can scroll the
        // selected cell into view, then it is switched off again.
        innerTable.setAutoscrolls(true);
        boolean returnFlag = super.processKeyBinding(keyStroke, keyEvent, i, b);
        innerTable.setAutoscrolls(false);
        return returnFlag;
    }

    @Override
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        // Past the last row only the symbol column gets an editor, found by comparing the column
        // name with the localized WL_SYMBOL text; a column with any other name, or a null name,
        // returns null so it cannot be edited.
        if (rowIndex < super.getRowCount()) {
            return super.getCellEditor(rowIndex, columnIndex);
        } else {
            String colName = this.getColumnName(columnIndex);
            if (colName != null) {
                if (colName.equals(Language.getString("WL_SYMBOL"))) {
                    return new WatchlistCellEditor(mediator);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    public int[] getResizedColumnStates() {
        // Packs the flagged columns into pairs of model index and width. Flags at 2 and 5 with
        // widths 80 and 120 give [2, 80, 5, 120]; with no flagged column an empty array is
        // returned.
        int[] resizedColumns = new int[resizedColumnFlags.length << 1];
        int index = 0;
        for (int i = 0; i < resizedColumnFlags.length; i++) {
            if (resizedColumnFlags[i]) {
                resizedColumns[index << 1] = i;
                resizedColumns[(index << 1) + 1] = resizedColumnWidths[i];
                index++;
            }
        }
        if (index > 0) {
            return Arrays.copyOfRange(resizedColumns, 0, index << 1);
        }
        return new int[0];
    }

    /*
     * Places each column at its stored column index. On a collision the column moves to the next
     * free slot, and past the end it searches backwards for a free slot.
     */
    public void reArrangeColumns() {
        // Every column is placed, since the target array has one slot per column and the backward
        // search reaches every slot. Stored indexes [1, 1, 5] in three slots place the first at 1,
        // the second at 2 and the third, after 2 and 1 are found full, at 0.
        DfnColumnObject[] oldColumns = watchlistModel.getDfnObject().getColumns();
        DfnColumnObject[] newColumns = new DfnColumnObject[oldColumns.length];

        final int length = oldColumns.length;
        for (int i = 0; i < length; i++) {
            final DfnColumnObject object = oldColumns[i];
            // placeColumn also rewrites the column's stored index when it lands in a different
            // slot, so the objects match their new positions.
            placeColumn(object, newColumns, object.getColumnIndex());
        }
        watchlistModel.getDfnObject().setColumns(newColumns);
    }

    private final void placeColumn(DfnColumnObject column, DfnColumnObject[] columnList, int index) {

        // Forward probe: recurses one slot to the right for each collision; an index at or past
        // the end switches to the backward probe from the last slot.
        if (index < columnList.length) {
            if (columnList[index] == null) {
                columnList[index] = column;
                if (column.getColumnIndex() != index) {
                    column.setColumnIndex(index);
                }
            } else {
                placeColumn(column, columnList, ++index);
            }
        } else {
            placeColumnBackward(column, columnList, columnList.length - 1);
        }
    }

    private final void placeColumnBackward(DfnColumnObject column, DfnColumnObject[] columnList, int index) {

        // Backward probe from the given slot down to 0; an index below 0 ends without placing the
        // column.
        if (index >= 0) {
            if (columnList[index] == null) {
                columnList[index] = column;
                if (column.getColumnIndex() != index) {
                    column.setColumnIndex(index);
                }
            } else {
                placeColumnBackward(column, columnList, --index);
            }
        }
    }

    public void setResizedColumnStates(int[] resizedColumns) {
        // Null leaves the current state unchanged. The input is pairs of model column index and
        // width; the arrays are reallocated when shorter than the pair count, every flag and width
        // is cleared, and each pair then sets one flag and width, so [3, 90] marks only column 3
        // at 90 pixels.
        if (resizedColumns != null) {
            if (resizedColumnFlags == null || resizedColumnFlags.length < resizedColumns.length / 2) {
                resizedColumnFlags = new boolean[resizedColumns.length / 2];
                resizedColumnWidths = new int[resizedColumns.length / 2];
            }
            Arrays.fill(resizedColumnFlags, false);
            Arrays.fill(resizedColumnWidths, 0);
            for (int i = 0; i < resizedColumns.length; i = i + 2) {
                resizedColumnFlags[resizedColumns[i]] = true;
                resizedColumnWidths[resizedColumns[i]] = resizedColumns[i + 1];
            }
        }
    }

    /** Gets cell rectangle for editor component.*/
    @Override
     public Rectangle getEditorCellRect(int row, int column) {
        // Only a panel row in column 0 needs a special rectangle; a panel nested below a group,
        // whose parent's parent is a WatchlistRow, is shifted right by the parent's indent and
        // narrowed by the same amount, so the editor lines up with the nested row.
        if (column == 0) {
            Row rowObject = this.getRowAt(row);
            if (rowObject.getClass() == WatchlistRow.class) {
                if (((WatchlistRow) rowObject).isPanel()) {
                    WatchlistRow parent = (WatchlistRow) rowObject.getParent();
                    Rectangle cellRect = this.getCellRect(row, column, true);
                    if (parent.getParent().getClass() == WatchlistRow.class) {
                        int indent = getIndent(parent);
                        cellRect.setBounds(cellRect.x + indent, cellRect.y, cellRect.width - indent, cellRect.height);
                        return cellRect;
                    } else {
                        return cellRect;
                    }
                }
            }
        }

        return super.getEditorCellRect(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

        // Writes to the trailing entry row are dropped since no model row backs it.
        if (row < super.getRowCount()) {
            super.setValueAt(value, row, column);
        }
    }

    /**
     * Walks the model's row list and skips panel rows, direct children of group headers and leaf
     * rows, keeping one state per remaining row.
     */
    final WatchlistState.RowState[] getRowStates() {
        List rows = watchlistModel.getRowList();

        List<WatchlistState.RowState> list = new ArrayList<WatchlistState.RowState>();
        for (int i = 0; i < rows.size(); i++) {
            WatchlistRow row = (WatchlistRow) rows.get(i);
            if (row.isPanel()) {
                continue;
            }

            if (row.getParent() != null && row.getParent() instanceof WatchlistRow && ((WatchlistRow) row.getParent()).isGroupHeader()) {
                continue;
            }

            if (row instanceof WatchlistLeafRow) {
                continue;
            }

            list.add(row.getState());
        }

        WatchlistState.RowState[] states = new WatchlistState.RowState[list.size()];
        for (int i = 0; i < states.length; i++) {
            // The children of each collected state are cleared, so the returned states form a flat
            // list without nested state.
            list.get(i).setChildren(null);
            states[i] = list.get(i);
        }

        return states;
    }

    /**
     * Same row filter as getRowStates but keeps only expanded rows and leaves their children in
     * place.
     */
    final WatchlistState.RowState[] getExpandedRowStates() {
        List rows = watchlistModel.getRowList();

        List<WatchlistState.RowState> list = new ArrayList<WatchlistState.RowState>();
        for (int i = 0; i < rows.size(); i++) {
            WatchlistRow row = (WatchlistRow) rows.get(i);
            if (row.isPanel()) {
                continue;
            }

            if (row.getParent() != null && row.getParent() instanceof WatchlistRow && ((WatchlistRow) row.getParent()).isGroupHeader()) {
                continue;
            }

            if (row instanceof WatchlistLeafRow) {
                continue;
            }

            if (row.getState().isExpanded()) {
                list.add(row.getState());
            }
        }

        WatchlistState.RowState[] states = new WatchlistState.RowState[list.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = list.get(i);
        }

        return states;
    }

    /**
     * Copies each stock's instrument type onto its row, using the same skip rules as getRowStates
     * so panel rows, group children and leaf rows are left as they are.
     */
    public void setInstrumentType() {
        List rows = watchlistModel.getRowList();

        for (int i = 0; i < rows.size(); i++) {
            WatchlistRow row = (WatchlistRow) rows.get(i);
            if (row.isPanel()) {
                continue;
            }

            if (row.getParent() != null && row.getParent() instanceof WatchlistRow && ((WatchlistRow) row.getParent()).isGroupHeader()) {
                continue;
            }

            if (row instanceof WatchlistLeafRow) {
                continue;
            }


            if (row.isStock()) {
                row.setInstrumentType(row.getStock().getInstrumentType());
            }

        }

    }
    
    public void setSearchRowEnabled(boolean searchRowEnabled) {
        this.searchRowEnabled = searchRowEnabled;
    }

    /**
     * Configures view column i from the i-th column object, so it relies on reArrangeColumns
     * having ordered the array and on the column model having at least that many columns. The
     * whole loop is in one try, so an exception on one column skips the remaining ones and leaves
     * the cached numeric ids unchanged.
     */
    public void initColumns() {
        try {
            int recordSize = 0;
            DfnColumnObject[] dfnColumns = watchlistModel.getDfnObject().getColumns();

            HashSet<String> numericColumns = new HashSet<String>(5);

            for (int i = 0; i < dfnColumns.length; i++) {

                DfnColumnObject obj = dfnColumns[i];

                // The column id becomes the identifier, which getDfnTableObject and
                // getReduceDfnTableObject later use to find each column again after the user moves
                // it.
                getColumnModel().getColumn(i).setIdentifier(obj.getColumnId());
                getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
                getColumnModel().getColumn(i).setHeaderValue(obj.getColumnName());
                recordSize = recordSize + obj.getColumnSize();

                //collect the fields which are read by the numeric cell renderers
                if (obj.getRenderingId() < 40 && obj.getRenderingId() >= 30 && obj.getRenderingId() != 34) {
                    numericColumns.add(obj.getFieldId());
                    if (obj.getRenderingId() >= 38 && obj.getRenderingId() < 40 && obj.getRenderingId() != 39) {
                        percentFieldIds.add(obj.getFieldId());
                    }
                }

                //setting renderer for each column
                getColumnModel().getColumn(i).setCellRenderer(getRenderer(obj));
                // Base renderers need the mediator, so it is injected right after the renderer is
                // created.
                if (getColumnModel().getColumn(i).getCellRenderer() instanceof BaseWatchlistRenderer) {
                    ((BaseWatchlistRenderer) getColumnModel().getColumn(i).getCellRenderer()).setMediator(mediator);
                }

                // A stored size of zero locks the column hidden: width, minimum and maximum all 0
                // and resizing off. Visible columns get a 1500 pixel maximum and a 10 pixel
                // minimum, or 175 for TechScoreRenderer columns.
                if (obj.getColumnSize() == 0) {
                    getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                    getColumnModel().getColumn(i).setMinWidth(obj.getColumnSize());
                    getColumnModel().getColumn(i).setMaxWidth(obj.getColumnSize());
                    getColumnModel().getColumn(i).setResizable(false);
                } else {
                    getColumnModel().getColumn(i).setMaxWidth(1500);
                    getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
                    getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                    if (getColumnModel().getColumn(i).getCellRenderer() instanceof TechScoreRenderer) {
                        getColumnModel().getColumn(i).setMinWidth(175);
                    } else {
                        getColumnModel().getColumn(i).setMinWidth(10);
                    }
                    getColumnModel().getColumn(i).setResizable(true);
                }

                getColumnModel().getColumn(i).setHeaderRenderer(new TooltipHeaderRenderer(this, obj));

            }

            //cache the numeric column ids in a array so that we don't have to recreate it for frequent updates 
            if (numericColumns.size() > 0) {
                // The array is replaced only when at least one numeric column was found; otherwise
                // the previous array is kept.
                numericColumnIds = new String[numericColumns.size()];
                numericColumnIds = numericColumns.toArray(numericColumnIds);
            }

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Creates a new renderer instance per call, so columns do not share renderer state. Several
     * ids map to the same class (100 and 119, 101 and 120, 103 and 121, 115 and 122), and any
     * unlisted id gets a BaseWatchlistRenderer.
     */
    public TableCellRenderer getRenderer(DfnColumnObject obj) {

        double up = 0.0;
        double down = 0.0;

        switch (obj.getRenderingId()) {
            case 4:
                return new WatchlistCellRenderer2();
            case 20:
            case 27:
                return new BaseWatchlistRenderer();
            // Ids 30 to 39 all use PercentageCellRenderer and differ only in the bar label, its
            // bounds and the final flag; id 32, for example, pivots within -100 to 100 with the
            // flag false.
            case 30:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new PivotBarLabel(), true);
            case 31:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new RangeBarLabel(), true);
            case 32:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new PivotBarLabel(-100.0, 100.0), false);
            case 33:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new RangeBarLabel(-100.0, 0.0), false);
            case 70:
                return new WatchlistCellRenderer4(mediator);
            case 71:
                return new TodayRangeRenderer(mediator);
            case 50:
                return new TrendCellRenderer(TrendDisplayMode.LAST_FIVE_TICKS);
            case 51:
                return new TrendCellRenderer(TrendDisplayMode.LAST_TICK);
            case 80:
                return new WatchlistSymbolRenderer();
            case 34:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new RangeBarLabel(0.0, 100.0), false);
            case 35:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new RangeBarLabel(-1.0, 0.0), false);
            case 36:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new RangeBarLabel(0.0, 1.0), false);
            case 37:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new PivotBarLabel(-1.0, 1.0), false);
            case 38:
                return new PercentageCellRenderer(obj.getFieldId(), mediator, new RangeBarLabel(), true);
            case 39:
                // Id 39 configures its pivot label directly: a constant minimum of -100, the pivot
                // at 0 and 0 as the excluded value.
                PivotBarLabel pivotBarLabel = new PivotBarLabel();
                pivotBarLabel.setConstantMinLimit(-100.0);
                pivotBarLabel.setPivot(0.0);
                pivotBarLabel.setExcludedValue(0.0);
                return new PercentageCellRenderer(obj.getFieldId(), mediator, pivotBarLabel, true);
            case 100:
                return new DecimalValueRenderer();
            case 101:
                return new WholeNumberRenderer();
            case 102:
                return new IntegerValueRenderer();
            case 103:
                return new ChangeColorRenderer();
            case 104:
                return new BidAskTextRenderer();
            case 105:
                return new PlainTextRenderer();
            case 106:
                return new BidAskRenderer();
            case 107:
                return new PlainNumberRenderer();
            case 108:
                return new LongFlashRenderer();
            case 109:
                return new FlashHighlightRenderer();
            case 110:
                return new IntFlashRenderer();
            case 111:
                return new TradeCountHighlightRenderer();
            case 112:
                return new TimeCellRenderer();
            case 113:
                return new DateStringRenderer();
            case 114:
                return new PassThroughRenderer();
            case 115:
                return new SignColorRenderer();
            case 130:
                return new TechScoreRenderer(); 
            case 131:
                return new BuySellIndicatorRenderer(); 
                
            case 117:
                return new FlexibleValueRenderer();
            case 118:
                return new DCFSRenderer(); 
                    
            case 119:
                return new DecimalValueRenderer();
            case 120:
                return new WholeNumberRenderer();
            case 121:
                return new ChangeColorRenderer();
            case 122:
                return new SignColorRenderer();
            case 123:
                return new CompactDateRenderer();
            case 125:
                return new ExpiryDateRenderer();
                        
            case 132:
                return new DecimalRenderer();  
            case 133:
                return new CenterAlignRenderer();      
                        
            default:
                return new BaseWatchlistRenderer();
        }
    }

    @Override
    public DfnTableObject getDfnTableObject() {

        // Before returning the live table object, each column object is synced from the column
        // model found by its identifier: its view index, preferred width and header text. A column
        // whose identifier is missing logs an error and keeps its old values while the others are
        // still updated.
        DfnColumnObject[] dfnColumns = watchlistModel.getDfnObject().getColumns();
        for (int i = 0; i < dfnColumns.length; i++) {
            DfnColumnObject obj = dfnColumns[i];
            TableColumnModel tableColumnModel = getColumnModel();

            try {
                obj.setColumnIndex(tableColumnModel.getColumnIndex(obj.getColumnId()));
                // The width stored is the preferred width, which is what the sizing methods write,
                // not the current laid-out width.
                obj.setColumnSize(tableColumnModel.getColumn(obj.getColumnIndex()).getPreferredWidth());
                obj.setColumnName(Language.getUnicodeString(tableColumnModel.getColumn(obj.getColumnIndex()).getHeaderValue().toString()));
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }

        }

        return watchlistModel.getDfnObject();
    }

    public void setDfnTableObject(DfnTableObject obj) {
        // Only replaces the model's table object; columns are rebuilt only when reArrangeColumns
        // and initColumns run afterwards.
        watchlistModel.setDfnObject(obj);
    }
    
    public DfnTableObject getReduceDfnTableObject() {

        // Syncs index and width like getDfnTableObject, but not the header name, and keeps only
        // columns with a width above zero. The clone receives this reduced array, while the
        // model's own table object keeps its full column array.
        DfnColumnObject[] dfnColumns = watchlistModel.getDfnObject().getColumns();
        List<DfnColumnObject> dfnList = new ArrayList<DfnColumnObject>();
        for (int i = 0; i < dfnColumns.length; i++) {
            DfnColumnObject obj = dfnColumns[i];
            TableColumnModel tableColumnModel = getColumnModel();

            try {
                obj.setColumnIndex(tableColumnModel.getColumnIndex(obj.getColumnId()));
                obj.setColumnSize(tableColumnModel.getColumn(obj.getColumnIndex()).getPreferredWidth());
                if (obj.getColumnSize() > 0) {
                    dfnList.add(obj);
                }
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }

        }
        DfnColumnObject[] redColumns = new DfnColumnObject[dfnList.size()];
        for (int i = 0; i < dfnList.size(); i++) {
            redColumns[i] = dfnList.get(i);
        }
        DfnTableObject wlTable = watchlistModel.getDfnObject().clone();
        wlTable.setColumns(redColumns);
        
        return wlTable;
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public void adjustColumns(BigInteger availableSet, Vector types) {

        // The lowest bit of availableSet belongs to view column 0 and the set shifts right once
        // per column. With 5 (binary 101) over three columns, columns 0 and 2 are shown and column
        // 1 is hidden.
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            if (availableSet.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                // A hidden column gets every width set to 0 and resizing off; the sorting state is
                // then updated through SharedMethods with the hidden column's header text, and
                // failures there are ignored.
                column.setMaxWidth(0);
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setWidth(0);
                column.setResizable(false);

                try {

                    // sets the last sorted column from the visible columns
                    if (this.getTable() != null) {

                        SortableTableModel sortableModel = SharedMethods.findEnclosedSortableModel(this.getTable().getModel());
                        if (sortableModel != null) {
                            List columns = sortableModel.getSortingColumns();

                            // Passes the position of the last sorting column and the header text
                            // of the column just hidden.
                            SharedMethods.findSortedColumn(columns.size() - 1, sortableModel, this.getTable(), column.getHeaderValue().toString());
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                int colTypeId = 0;

                // TechScoreRenderer columns are marked with type 1 and get a 175 minimum and 180
                // width; other shown columns keep a 10 minimum while visible or 0 while still
                // collapsed.
                if (column.getCellRenderer() instanceof TechScoreRenderer) {
                    colTypeId = 1;
                    column.setMinWidth(175);
                    column.setWidth(180);
                    column.setPreferredWidth(180);

                } else if (column.getWidth() != 0) {
                    column.setMinWidth(10);
                } else {
                    column.setMinWidth(0);
                }

                column.setMaxWidth(1500);
                column.setResizable(true);

                // A column still collapsed is restored unless it is permanently hidden
                // (TechScoreRenderer columns are restored either way): a positive preferred size
                // from its column object is used, a TechScoreRenderer column takes its preferred
                // size with a 175 minimum, and anything else gets 60 pixels.
                if (column.getWidth() < 1) {
                    if (!(getDfnTableObject().getColumns()[column.getModelIndex()].isPermanentHidden() && colTypeId == 0)) {
                        if (getDfnTableObject().getColumns()[column.getModelIndex()].getPrefSize() > 0 && colTypeId == 0) {
                            column.setMinWidth(10);
                            column.setPreferredWidth(getDfnTableObject().getColumns()[column.getModelIndex()].getPrefSize());
                        } else if (colTypeId == 1) {
                            column.setPreferredWidth(getDfnTableObject().getColumns()[column.getModelIndex()].getPrefSize());
                            column.setMinWidth(175);
                        } else {
                            column.setPreferredWidth(60);
                            column.setMinWidth(10);
                        }
                    }
                }
            }
            availableSet = availableSet.shiftRight(1);
        }

        // After the widths change the panel refreshes its filters for the new visible column set.
        mediator.getWatchlistPanel().setTheFilters();
    }

    /**
     * Adds, for each visible column, the larger of 100 and its header text width plus 2, counting
     * 100 for a column that throws, then subtracts the vertical scrollbar width. Headers measuring
     * 40, 150 and 60 with a 15 pixel scrollbar give 100 + 152 + 100 - 15 = 337.
     */
    private final int computeColumnsWidth() {
        int w = 0;
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            try {
                TableColumn tableColumn = getColumnModel().getColumn(i);
                if (tableColumn.getWidth() > 0) {
                    String colName = tableColumn.getHeaderValue().toString();
                    int colNameLength = Math.max(100, SwingUtilities.computeStringWidth(this.getFontMetrics(this.getTableHeader().getFont()), colName) + 2);
                    w = w + colNameLength;
                }
            } catch (Exception e) {
                w = w + 100;
            }
        }
        return w - this.getVerticalScrollBarWidth();
    }

    /**
     * Returns 0 while the vertical scrollbar is not showing and 0 on any exception, so callers can
     * subtract it without checks.
     */
    final int getVerticalScrollBarWidth() {
        try {
            if (!mediator.getWatchlistPanel().getScrollPane().getVerticalScrollBar().isShowing()) {
                return 0;
            }
            return mediator.getWatchlistPanel().getScrollPane().getVerticalScrollBar().getWidth();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
            return 0;
        }
    }

    public void resizeColumns() {
        // The target width is the scroll pane's parent width minus the scrollbar, raised to the
        // header-based total when that is larger.
        int maxWidth = mediator.getWatchlistPanel().getScrollPane().getParent().getWidth() - getVerticalScrollBarWidth();
        int colWidth = computeColumnsWidth();

        int nonZeroColumnCount = 0;

        int lastColumnWidth = 0;


        //Adjust columns procedure
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);

            if (column.getWidth() > 0) {
                nonZeroColumnCount++;
            }
        }

        if (colWidth > maxWidth) {
            maxWidth = colWidth;
        }

        // Two pixels are kept back, and the rest is divided evenly over visible columns with the
        // remainder added to the first visible one. A 1000 pixel target over three visible columns
        // gives 998, so 332 each plus 2 extra: 334, 332 and 332.
        int addingValue = maxWidth - 2;

        // the remainder goes to the first visible column
        if (nonZeroColumnCount > 0) {

            lastColumnWidth = addingValue % nonZeroColumnCount;
            addingValue = addingValue / nonZeroColumnCount;
        }

        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {

            TableColumn column = getColumnModel().getColumn(i);

            // Hidden columns keep width 0; lastColumnWidth is zeroed after the first visible
            // column so only it gets the remainder.
            if (column.getWidth() != 0) {

                column.setPreferredWidth(addingValue + lastColumnWidth);
                column.setWidth(addingValue + lastColumnWidth);

                lastColumnWidth = 0;
            }
        }

    }

    @Override
    public TreeTable getTable() {
        return this;
    }

    @Override
    public Container getTableContainer() {
        return mediator.getWatchlistPanel();
    }

    @Override
    public void setFilterColumns() {
        try {
            // The model's columns are updated with an empty list first; the panel's column filters
            // are reset even when that update throws.
            mediator.getWatchlistModel().updateColumns(new ArrayList());

        } catch (Exception e) {
            DFNLogger.error(WatchlistTable.class, "Exception | setFilterColumns() | updateColumns()-", e);
        }
        mediator.getWatchlistPanel().setColumnModelFilters();
    }

    @Override
    public void hideTitleBarOption() {
    }

    @Override
    public void routeColumnRemoveAction(DfnColumnObject dfnColumn) {
     
    }

    public WatchlistTableModel getWatchlistModel() {
        // Reads the model through the mediator, not the field set in the constructor.
        return mediator.getWatchlistModel();
    }

    public SortableTreeTableModel getEnclosedSortableTreeTableModel() {
        return findSortableTreeModel(this.getModel());
    }

    @Override
    public void setSortable(boolean sortable) {
        super.setSortable(sortable);
    }

    @Override
    public int getActualRowHeight(int row) {
        return super.getActualRowHeight(row);
    }

    public boolean expandRow(int rowIndex, boolean expand) {
        // Toggles only when the current expansion differs from the request and returns toggleRow's
        // result, otherwise false; the row at the index must be a WatchlistRow.
        WatchlistRow row = (WatchlistRow) getRowAt(rowIndex);

        if (row.isExpanded() != expand) {
            return toggleRow(row);
        }

        return false;
    }

    @Override
    public void updateTable() {
        
        
            // The traded-today list grows only when the exchange code is set and the trade store
            // holds more trades for it than the panel has processed; it refreshes on every tick
            // either way.
            if (mediator.getWatchlistPanel().getId().equals("ID_MARKET_WATCH_TODAY_TRADED")) {
                List indexSymbolKeys = null;
                if (!SharedMethods.isNullOrEmptyString(mediator.getWatchlistPanel().getExchangeCode()) && TradeDataStore.getSharedInstance().getTradeCountForExchange(mediator.getWatchlistPanel().getExchangeCode()) > mediator.getWatchlistPanel().getProcessedTradeCount()) {
                    // Watchlist type "4" adds a traded stock only when its key is in the index
                    // sub-market list for the watchlist's name, full-market lists add any traded
                    // stock whose symbol is not one of the exchange's indexes, and other types add
                    // stocks whose market id matches the panel's, or all of them when the panel
                    // has no market id.
                    if (mediator.getWatchlistPanel().getWatchlistType().equals("4")) {
                        indexSymbolKeys = TradeDataStore.getSharedInstance().getIndexSubMarketList(mediator.getWatchlistPanel().getWatchlistName());
                    }
                    for (Stock stock : TradeDataStore.getSharedInstance().getTradedStockList(mediator.getWatchlistPanel().getExchangeCode())) {
                        if (mediator.getWatchlistPanel().getWatchlistType().equals("4") && indexSymbolKeys != null) {
                            if (indexSymbolKeys.contains(stock.getSymbolKey())) {
                                mediator.getWatchlistPanel().addSymbol(stock.getSymbolKey());
                            }
                        } else if (mediator.getWatchlistPanel().getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)) {
                            indexes = ExchangeStore.getSharedInstance().getExchange(mediator.getWatchlistPanel().getExchangeCode()).getIndexes();
                            if (!indexes.containsKey(stock.getSymbol())) {
                                mediator.getWatchlistPanel().addSymbol(stock.getSymbolKey());
                            }
                        } else if (SharedMethods.isNullOrEmptyString(mediator.getWatchlistPanel().getMarketId()) || mediator.getWatchlistPanel().getMarketId().equals(stock.getMarketId())) {
                            mediator.getWatchlistPanel().addSymbol(stock.getSymbolKey());
                        }
                    }
                }
                this.updateWatchlist();
            } else if (mediator.getWatchlistPanel().isWatchlistSingleMarket()) {
                
                // New store data triggers a refresh, and the stamp is set half a second in the
                // past, so a store update landing within that half second still compares newer on
                // the next tick.
                if(stockStore.lastStoreUpdatedTime(mediator.getWatchlistPanel().containExchange()) > mediator.getWatchlistPanel().getWatchlistLastUpdatedTime()){
                    mediator.getWatchlistPanel().setWatchlistLastUpdatedTime(System.currentTimeMillis() - 500);
                    this.updateWatchlist();
                } else {
                    // Without new data, a refresh runs only when resortCounter is a multiple of
                    // the cycle count and updateWatchlist has run since the last reset. Because
                    // both counters are zeroed right after that refresh, further quiet ticks do
                    // nothing until new data brings resortCycleCounter back above zero. A cycle
                    // count of zero would make the modulo throw ArithmeticException.
                    if(resortCycleCounter > 0 && resortCounter % mediator.getWatchlistPanel().getWlTableResortCycleCount() == 0){
                        this.updateWatchlist();
                        resortCounter = 0;
                        resortCycleCounter = 0;
                    }
                    resortCounter++;
                }
                
            } else {
            // Lists that are neither the traded-today list nor single-market refresh on every
            // tick.
            this.updateWatchlist();
            }
          
    }

    /**
     * Called from updateTable. The table is re-sorted only once every
     * <code>getWlTableResortCycleCount()</code> updates.
     */
    public void updateWatchlist() {
        // Selection is captured before the possible resort so it can be put back on the same view
        // indexes afterwards.
        selectedRow = innerTable.getSelectedRow();
        selectedRows = innerTable.getSelectedRows();
        selectedColumns = innerTable.getSelectedColumns();

        // Marks the table as resortable on each update.
        this.doResort(true);

        // Counting from 0, a cycle count of 3 resorts on calls 0, 3, 6 and so on. If a row
        // selection is in progress at a multiple, the counter keeps growing and the next resort
        // waits for the next multiple. Conditional lists skip the resort when the conditional
        // resort setting is disabled but still reset the counters.
        if (resortCycleCounter % mediator.getWatchlistPanel().getWlTableResortCycleCount() == 0 && !mediator.isRowSelecting()) {
            if (mediator.getWatchlistPanel().isConditional()) {
                if (!Settings.DISABLE_CONDITIONAL_RESORT) {
                    this.resort();
                }
            } else {
                this.resort();
            }
            resortCycleCounter = 0;
            resortCounter = 0;
        }
        resortCycleCounter += 1;

        try {
            // When auto-scroll is off and the resort changed which view rows are selected, the old
            // indexes are added back on top of the current selection.
            if(innerTable.getSelectedRows().length >= 0 && innerTable.getSelectedRow() != -1){
            if (!Arrays.equals(selectedRows, innerTable.getSelectedRows())) {
                if (!Settings.isAUTO_SCROLL_ENABLED()) {
                    selectionModel = innerTable.getSelectionModel();
                    for (int rowNo : selectedRows) {
                        selectionModel.addSelectionInterval(rowNo, rowNo);
                    }
                }
            }
             }
        } catch (Exception e) {
            DFNLogger.error(WatchlistTable.class, "Error-", e);
        }
        repaint();

        // Columns are reselected as one interval from the first to the last previously selected
        // column, which also covers any gaps between them.
        if (selectedColumns.length > 0) {
            this.innerTable.setColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
        }

        // Runs on odd counts, so the min and max maps are rebuilt on every second call: 1, 3, 5
        // and so on.
        if ((updateCount & 1) == 1) {
            updateLimitMaps();
        }
        updateCount++;
        refreshFlag = !refreshFlag;

        // Starts at most one auto-scroll thread per time the setting is switched on: the armed
        // flag is cleared on start and set again only when an update sees the setting off.
        if (autoScrollStarted && Settings.isAUTO_SCROLL_ENABLED()) {
            autoScroll();
            autoScrollStarted = false;
        } else if (!Settings.isAUTO_SCROLL_ENABLED()) {
            autoScrollStarted = true;
        }

        // Recomputes the scroll window when the viewport now fits a different number of rows, such
        // as a 400 pixel viewport with 20 pixel rows giving 20 rows where 15 fitted before.
        if (scrollPane != null) {
            int currentViewPortRowCount = scrollPane.getViewport().getHeight() / innerTable.getRowHeight();
            if (visibleRowCount != currentViewPortRowCount) {
                setScrollingViewPort(scrollStartRow);
            }
        }
    }

    @Override
    public void setGridColor(Color newColor) {
        // Null is rejected; otherwise only the inherited gridColor field and a gridColor property
        // change event are updated, with repainting left to the next repaint of the table.
        if (newColor == null) {
            throw new IllegalArgumentException("New color is null");
        }
        Color oldColor = gridColor;
        gridColor = newColor;
        firePropertyChange("gridColor", oldColor, newColor);
    }

    public int getMaxDefaultGroupId() {
        int maxval = 0;

        // Only group headers named "NewGroup" plus a number count: names NewGroup3, NewGroup12 and
        // Other give 12. A suffix that is not a number is logged and counted as 0, and with no
        // such group the result is 0.
        for (WatchlistRow wlRow : (List<WatchlistRow>) (List) mediator.getWatchlistModel().getRows()) {
            if (!(wlRow instanceof WatchlistRow)) {
                continue;
            }

            if (!(wlRow.isGroupHeader())) {
                continue;
            }

            if (wlRow.getName() == null) {
                continue;
            }
            String groupName = wlRow.getName();
            int groupId = 0;
            if (groupName.startsWith("NewGroup")) {
                groupName = groupName.replaceFirst("NewGroup", "");
                try {
                    groupId = Integer.parseInt(groupName);
                } catch (Exception e) {
                    DFNLogger.error(WatchlistTable.class, "", e);
                }
                if (groupId > maxval) {
                    maxval = groupId;
                }
            }
        }

        return maxval;
    }

    public void resetColumnWidths() {
        // Clears every remembered manual width first, so optimizeColumnWidths computes all visible
        // widths from content.
        Arrays.fill(resizedColumnFlags, false);
        Arrays.fill(resizedColumnWidths, 0);
        optimizeColumnWidths();
    }

    public Object getLongestValue(int columnIndex) {
        Object longestValue = null;
        int largestIntValue = 0;
        String largestStringValue = "";
        int largestNumericValue = 0;
        double largestRealValue = 0.0;

        long largestLongValue = 0L;

        Integer observedIntValue = 0;


        String observedStringValue = "";
        int observedNumericValue = 0;
        double observedRealValue = 0.0;
        long observedLongValue = 0L;


        // The index is a model column index; the column's rendering id picks which getter of the
        // stock is read and how values are compared.
        final int renderId = mediator.getWatchlistModel().getDfnObject().getColumns()[columnIndex].getRenderingId();
        final String fieldId = mediator.getWatchlistModel().getDfnObject().getColumns()[columnIndex].getFieldId();

        // Loops up to the table's row count but reads rows from the model; null rows,
        // non-WatchlistRows and rows without a stock are skipped, and exceptions for one row are
        // ignored so the scan goes on.
        for (int i = 0; i < getRowCount(); i++) {
            try {
                Row row = mediator.getWatchlistModel().getRowAt(i);
                if (row == null) {
                    continue;
                }
                if (!(row instanceof WatchlistRow)) {
                    continue;
                }

                WatchlistRow wlRow = (WatchlistRow) row;
                if (wlRow.isStock()) {

                    try {
                        switch (renderId) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 40:
                            case 41:
                            case 42:
                            case 112:
                            case 113:
                            case 116:
                            case 123:
                            case 125:

                                // Text ids keep the longest string seen; a null value is ignored,
                                // and the start value is an empty string so comparisons are safe.
                                observedStringValue = wlRow.getStock().getStringValue(fieldId);
                                if (largestStringValue == null || (observedStringValue != null && largestStringValue.length() < observedStringValue.length())) {
                                    largestStringValue = observedStringValue;
                                }
                                break;
                            case 6:
                            case 21:
                            case 23:
                            case 26:
                            case 101:
                            case 108:
                            case 120:
                                // Numeric ids keep the value with the largest absolute size, since
                                // a large negative number needs as much room as a positive one:
                                // among -250.5 and 99.0 the result is -250.5.
                                observedLongValue = wlRow.getStock().getLongValue(fieldId);
                                if (Math.abs(largestLongValue) < Math.abs(observedLongValue)) {
                                    largestLongValue = observedLongValue;
                                }
                                break;
                            case 7:
                            case 11:
                            case 102:
                            case 105:
                            case 107:
                            case 110:
                                observedIntValue = wlRow.getStock().getIntValue(fieldId);
                                if (Math.abs(largestIntValue) < Math.abs(observedIntValue)) {
                                    largestIntValue = observedIntValue;
                                }
                                break;
                            case 8:
                            case 9:
                            case 20:
                            case 24:
                            case 25:
                            case 27:
                            case 100:
                            case 103:
                            case 104:
                            case 106:
                            case 109:
                            case 111:
                            case 114:
                            case 115:
                            case 119:
                            case 121:
                            case 122:
                            case 132:
                                observedRealValue = wlRow.getStock().getDoubleValue(fieldId);
                                if (Math.abs(largestRealValue) < Math.abs(observedRealValue)) {
                                    largestRealValue = observedRealValue;
                                }

                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        //Don't have to do anything
                    }

                }

            } catch (Exception e) {
                //Don't have to do anything
            }
        }

        // Returns the winner for the id's type, or null for ids outside the lists, so
        // optimizeColumnWidths falls back to header width for those.
        switch (renderId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 40:
            case 41:
            case 42:
            case 112:
            case 113:
            case 116:
            case 123:
            case 125:
                return largestStringValue;
            case 6:
            case 21:
            case 23:
            case 26:
            case 101:
            case 108:
            case 120:
                return largestLongValue;
            case 7:
            case 11:
            case 102:
            case 105:
            case 107:
            case 110:
                return largestIntValue;
            case 8:
            case 9:
            case 20:
            case 24:
            case 25:
            case 27:
            case 100:
            case 103:
            case 104:
            case 106:
            case 109:
            case 111:
            case 114:
            case 115:
            case 119:
            case 121:
            case 122:
            case 132:
                return largestRealValue;
            default:
                return longestValue;
        }

    }

    @Override
    public void updateUI() {
        // The expand and collapse icons are fetched again from the theme before the UI delegate is
        // reinstalled, so a theme change also changes the icons.
        this.setExpandedIcon(Theme.getImageIcon("dcpcore/expand.png"));
        this.setCollapsedIcon(Theme.getImageIcon("dcpcore/collapse.png"));
        super.updateUI();
    }

    public void optimizeColumnWidths() {
        final JTableHeader tableHeader = getTableHeader();

        // Skips the whole pass while the user is dragging a column edge, so widths do not change
        // under the drag.
        if (tableHeader.getResizingColumn() != null) {
            return;
        }

        //Check resized width
        int noOfColumnsAdjusted = 0;
        int totalResizedWidth = 0;
        // Tuning values: headers may shrink to half their width plus the width of "...", widths
        // within 6 pixels of the current one are kept, and 10 pixels of padding are added per
        // column.
        final double compressionRatio = 0.5;
        final int firstColumnMinWidth = 100;
        final String additionText = "...";
        final int widthCompareValue = 6;
        final int widthAdjustmentValue = 10;

        Object longestValue = null;

        //Use this array to store new column widths
        int[] newColWidth = null;

        try {
            newColWidth = new int[this.getColumnCount()];
            int noOfOptimizeColumns = 0;

            final TableColumnModel columnModel = this.getColumnModel();
            int iw = columnModel.getColumnMargin();
            int totalWidthNeeded = 0;

            final FontMetrics fontMetrics = getTableHeader().getFontMetrics(getTableHeader().getFont());
            final int fontWidth = SwingUtilities.computeStringWidth(fontMetrics, additionText);

            final TableModel model = this.getModel();
            int headCellWidth = 0;
            String columnName = null;
            //Find largest column width required
            for (int i = 0; i < this.getColumnCount(); i++) {
                // Get current table column
                int modelColIndex = this.convertColumnIndexToModel(i);
                DfnColumnObject currentColDFNObject = null;
                TableColumn column = columnModel.getColumn(i);
                int width = 15;
                // Only visible columns are measured; hidden ones keep 0 in newColWidth and are
                // left alone when widths are applied.
                if (column.getWidth() > 0) {
                    //Get largest value for column
                    longestValue = this.getLongestValue(modelColIndex);

                    //Get header value
                    headCellWidth = SwingUtilities.computeStringWidth(fontMetrics, this.getModel().getColumnName(modelColIndex));
                    // A long header can shrink to half width plus the ellipsis width, used only
                    // when that is at least 4 pixels narrower. A 120 pixel header with a 12 pixel
                    // "..." gives 72 and is used; a 20 pixel header gives 22 and the full 20 is
                    // kept.
                    int tmpWidth = (int) (headCellWidth * compressionRatio) + fontWidth;
                    if (tmpWidth > headCellWidth || Math.abs(tmpWidth - headCellWidth) < 4) {
                        headCellWidth = headCellWidth;
                    } else {

                        headCellWidth = tmpWidth;
                    }

                    // The header-based width has a 25 pixel floor and stays the result when no
                    // value width is computed.
                    width = Math.max(headCellWidth, 25);
                    noOfOptimizeColumns++;

                    // Only BaseWatchlistRenderer columns give a renderer here; the numeric cases
                    // format the longest value through it, and if that call throws the outer catch
                    // logs and ends the whole pass with no widths applied.
                    BaseWatchlistRenderer cellRenderer = null;
                    try {
                        TableCellRenderer tmpRederer = column.getCellRenderer();
                        if (tmpRederer instanceof BaseWatchlistRenderer) {
                            cellRenderer = (BaseWatchlistRenderer) tmpRederer;
                        }
                    } catch (Exception ex) {
                        DFNLogger.error(this.getClass(), "", ex);
                    }

                    DfnColumnObject obj = mediator.getWatchlistModel().getDfnObject().getColumns()[modelColIndex];
                    currentColDFNObject = obj;
                    JLabel tempLabel = null;
                    if (cellRenderer != null) {
                        if (cellRenderer instanceof JLabel) {
                            tempLabel = (JLabel) cellRenderer;
                        }
                    }

                    FontMetrics tempFontMetric = null;
                    // Text is measured with the renderer label's font when the renderer is a
                    // JLabel, else with the table's body font.
                    if (tempLabel != null) {
                        tempFontMetric = tempLabel.getFontMetrics(tempLabel.getFont());
                    } else {
                        tempFontMetric = getFontMetrics(this.getFont());
                    }

                    // Text widths get 5 pixels of padding, int values 8 and double and long values
                    // 10; bar columns take a fixed 90, trend columns 27 or 20, drilldown columns
                    // 65, and unlisted ids 0 before padding.
                    switch (currentColDFNObject.getRenderingId()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 116:
                        case 125:
                            if (longestValue != null) {
                                width = SwingUtilities.computeStringWidth(tempFontMetric, ((String) longestValue)) + 5;
                            }
                            break;
                        case 7:
                        case 11:
                        case 102:
                        case 105:
                        case 107:
                        case 110:
                            if (longestValue != null) {
                                width = SwingUtilities.computeStringWidth(tempFontMetric, cellRenderer.applyTextStyle(0, longestValue, currentColDFNObject, cellRenderer, mediator.getWatchlistTable()).getText()) + 8;
                            }
                            break;
                        case 8:
                        case 9:
                        case 20:
                        case 27:
                        case 24:
                        case 25:
                        case 100:
                        case 103:
                        case 104:
                        case 106:
                        case 109:
                        case 111:
                        case 114:
                        case 115:
                        case 119:
                        case 121:
                        case 122:
                        case 132:
                            if (longestValue != null) {
                                width = SwingUtilities.computeStringWidth(tempFontMetric, cellRenderer.applyTextStyle(0, longestValue, currentColDFNObject, cellRenderer, mediator.getWatchlistTable()).getText()) + 10;
                            }
                            break;
                        case 6:
                        case 21:
                        case 23:
                        case 26:
                        case 108:
                        case 101:
                        case 120:
                            if (longestValue != null) {
                                width = SwingUtilities.computeStringWidth(tempFontMetric, cellRenderer.applyTextStyle(0, longestValue, currentColDFNObject, cellRenderer, mediator.getWatchlistTable()).getText()) + 10;
                            }
                            break;

                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            width = 100 - widthAdjustmentValue;
                            break;
                         case 50:
                                width = 27;
                                break;
                        case 51:
                            width = 20;
                            break;
                        case 70: //drilldown price
                        case 71: //drilldown volume
                            width = 65;
                            break;    

                        case 40:
                        case 41:
                        case 42:
                        case 112:
                        case 113:
                        case 123:
                            if (longestValue != null) {
                                width = SwingUtilities.computeStringWidth(tempFontMetric, ((String) longestValue)) + 5;
                            }
                            break;
                        default: {
                            width = 0;
                        }
                    }

                    //For first column add expansion and spacing
                    if (i == 0) {
                        if (this.getExpandedIcon() != null) {
                            width += (this.getExpandedIcon().getIconWidth() + 10);
                        } else {
                            width += 20;
                        }

                    }

                    // Padding is added, the result is capped at 150 and the column margin is added
                    // last. A 60 pixel value becomes 70, then 80, then 81 with a 1 pixel margin; a
                    // 205 pixel value is capped to 150 and becomes 151.
                    width += widthAdjustmentValue;
                    width = Math.min(width, 150);
                    newColWidth[i] = width + iw;

                    //Use the stored width for manually resized columns
                    if (resizedColumnFlags[modelColIndex]) {
                        newColWidth[i] = resizedColumnWidths[modelColIndex];
                        noOfColumnsAdjusted++;
                        totalResizedWidth += newColWidth[i];
                    }
                    //If non-resized cell width is nearly equal to the current width keep the current width
                    if (!resizedColumnFlags[modelColIndex] && Math.abs(newColWidth[i] - column.getPreferredWidth()) < widthCompareValue) {
                        newColWidth[i] = column.getPreferredWidth();
                    }
                    totalWidthNeeded += newColWidth[i];

                }
            }
            int parentWidth = 0;
            //Check parent width..
            if (getParent() != null) {
                parentWidth = getParent().getWidth() - (this.getInsets() != null ? this.getInsets().left - this.getInsets().right : 0);
            }
            // When the parent is wider than needed, the extra is shared equally among measured
            // columns that were not resized manually, with the remainder handed out one pixel at a
            // time from the last column backwards. 23 spare pixels over four columns give 5 each,
            // and the last three get one more.
            if (parentWidth > totalWidthNeeded) {
                int remainingColumns = noOfOptimizeColumns - noOfColumnsAdjusted;
                int columnAdjustedWidth = 0;
                int individualWidth = 0;
                if (remainingColumns > 0) {
                    individualWidth = (parentWidth - totalWidthNeeded) / remainingColumns;
                    columnAdjustedWidth = (parentWidth - totalWidthNeeded) % remainingColumns;
                }
                //Distribute the remaining width starting from the last column
                for (int i = newColWidth.length - 1; i > -1; i--) {
                    if (!resizedColumnFlags[convertColumnIndexToModel(i)] && newColWidth[i] > 0) {
                        newColWidth[i] += individualWidth;
                        if (columnAdjustedWidth > 0) {
                            newColWidth[i]++;
                            columnAdjustedWidth--;

                        }
                    }
                }
            }
            //Adjust columns
            for (int i = 0; i < newColWidth.length; i++) {
                // Only non-zero widths that differ from the current width are written, as
                // preferred widths.
                if (newColWidth[i] != 0 && newColWidth[i] != this.getColumnModel().getColumn(i).getWidth()) {
                    this.getColumnModel().getColumn(i).setPreferredWidth(newColWidth[i]);
                }
            }

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    public void setActiveOnRootQuickviewPlugins(boolean active) {
        try {
            //Collect all quick view panels and call setActiveOnRoot for each  of them
            List rows = mediator.getWatchlistModel().getRows();

            HashSet<WatchlistRow> quickViewPanelHolderActionObjects = new HashSet<WatchlistRow>(16);

            for (int i = 0; i < rows.size(); i++) {
                if (((WatchlistRow) rows.get(i)).isPanel()) {
                    quickViewPanelHolderActionObjects.add((WatchlistRow) rows.get(i));
                }//If there is a quick view below root row or grouped instruments                    
                else if (((WatchlistRow) rows.get(i)).isStock() && ((WatchlistRow) rows.get(i)).getChildren() != null && ((WatchlistRow) rows.get(i)).getChildren().size() == 1) {
                    if ((((WatchlistRow) rows.get(i)).getChildren().get(0)).isPanel()) {
                        quickViewPanelHolderActionObjects.add(((WatchlistRow) rows.get(i)).getChildren().get(0));
                    }
                } else {
                    List children = ((WatchlistRow) rows.get(i)).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (((WatchlistRow) children.get(j)).isStock() && ((WatchlistRow) children.get(j)).getChildren() != null && ((WatchlistRow) children.get(j)).getChildren().size() == 1 && (((WatchlistRow) children.get(j)).getChildren().get(0)).isPanel()) {
                            quickViewPanelHolderActionObjects.add(((WatchlistRow) children.get(j)).getChildren().get(0));
                        }
                    }
                }
            }


            // Each panel's quick view is switched separately, and an exception on one is logged
            // without stopping the rest.
            for (WatchlistRow row : quickViewPanelHolderActionObjects) {
                try {
                    if (row.getQuickViewPane() != null) {
                        row.getQuickViewPane().setActiveOnRoot(active);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }

            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    public void closeAllQuickviewPlugins() {
        try {
            //Collect all quick view panels and close each of them
            List rows = mediator.getWatchlistModel().getRows();

            HashSet<WatchlistRow> quickViewPanelHolderActionObjects = new HashSet<WatchlistRow>(16);

            for (int i = 0; i < rows.size(); i++) {
                if (((WatchlistRow) rows.get(i)).isPanel()) {
                    quickViewPanelHolderActionObjects.add((WatchlistRow) rows.get(i));
                }//If there is a quick view below root row                    
                else if (((WatchlistRow) rows.get(i)).isStock() && ((WatchlistRow) rows.get(i)).getChildren() != null && ((WatchlistRow) rows.get(i)).getChildren().size() == 1) {
                    if ((((WatchlistRow) rows.get(i)).getChildren().get(0)).isPanel()) {
                        quickViewPanelHolderActionObjects.add(((WatchlistRow) rows.get(i)).getChildren().get(0));
                    }
                } else {
                    List children = ((WatchlistRow) rows.get(i)).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (((WatchlistRow) children.get(j)).isStock() && ((WatchlistRow) children.get(j)).getChildren() != null && ((WatchlistRow) children.get(j)).getChildren().size() == 1 && (((WatchlistRow) children.get(j)).getChildren().get(0)).isPanel()) {
                            quickViewPanelHolderActionObjects.add(((WatchlistRow) children.get(j)).getChildren().get(0));
                        }
                    }
                }
            }


            for (WatchlistRow row : quickViewPanelHolderActionObjects) {
                try {
                    if (row.getQuickViewPane() != null) {
                        row.getQuickViewPane().closePlugin();
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }

            }

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    public Hashtable<String, Double> getMinLimitMap() {
        return minLimits;
    }

    public Hashtable<String, Double> getMaxLimitMap() {
        return maxLimits;
    }

    private final void updateLimitMaps() {
        try {
            // Tracks one min and max per numeric field id, starting at positive and negative
            // infinity, and skips the work when no numeric column exists.
            if (numericColumnIds != null && numericColumnIds.length > 0) {

                double minValues[] = new double[numericColumnIds.length];
                double maxValues[] = new double[numericColumnIds.length];
                for (int i = 0; i < numericColumnIds.length; i++) {
                    minValues[i] = Double.POSITIVE_INFINITY;
                    maxValues[i] = Double.NEGATIVE_INFINITY;
                }

                for (int i = 0; i < getRowCount(); i++) {
                    WatchlistRow row = (WatchlistRow) getRowAt(i);
                    if (row == null) {
                        continue;
                    }

                    //also take minimum maximum from grouped rows
                    if (row.isStock()) {
                        for (int k = 0; k < numericColumnIds.length; k++) {

                            Double value = row.getStock().getDoubleValue(numericColumnIds[k]);

                            if (value < minValues[k] && !Double.isInfinite(value.doubleValue())) {

                                if (percentFieldIds.contains(numericColumnIds[k])) {
                                    if (value >= 0) {
                                        minValues[k] = value.doubleValue();
                                    }
                                } else {
                                    minValues[k] = value.doubleValue();
                                }
                            }
                            if (value > maxValues[k] && !Double.isInfinite(value.doubleValue())) {
                                if (percentFieldIds.contains(numericColumnIds[k])) {
                                    if (value >= 0) {
                                        maxValues[k] = value.doubleValue();
                                    }
                                } else {
                                    maxValues[k] = value.doubleValue();
                                }
                            }
                        }
                    } else if (row.isGroupHeader()) {
                        for (int j = 0; j < row.getChildrenCount(); j++) {
                            WatchlistRow childRow = (WatchlistRow) row.getChildAt(j);

                            for (int k = 0; k < numericColumnIds.length; k++) {
                                Double value = childRow.getStock().getDoubleValue(numericColumnIds[k]);
                                if (value < minValues[k] && !Double.isInfinite(value.doubleValue())) {
                                    if (percentFieldIds.contains(numericColumnIds[k])) {
                                        if (value >= 0) {
                                            minValues[k] = value.doubleValue();
                                        }
                                    } else {
                                        minValues[k] = value.doubleValue();
                                    }
                                }
                                if (value > maxValues[k] && !Double.isInfinite(value.doubleValue())) {
                                    if (percentFieldIds.contains(numericColumnIds[k])) {
                                        if (value >= 0) {
                                            maxValues[k] = value.doubleValue();
                                        }
                                    } else {
                                        maxValues[k] = value.doubleValue();
                                    }
                                }
                            }
                        }
                    }
                }

                // Both maps are cleared and refilled together; a field with no usable value is
                // stored with positive infinity as min and negative infinity as max.
                minLimits.clear();
                maxLimits.clear();
                for (int i = 0; i < numericColumnIds.length; i++) {
                    minLimits.put(numericColumnIds[i], Double.valueOf(minValues[i]));
                    maxLimits.put(numericColumnIds[i], Double.valueOf(maxValues[i]));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    @Override
    public void repaint() {
        // The JTable and TreeTable constructors call repaint while the fields are still unset, so
        // painting is skipped until the mediator has been assigned.
        if (mediator != null) {
            super.repaint();
        }
    }

    // FontListener methods
    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        // A null font leaves that part unchanged. Font strings go into the shared table settings,
        // the settings are applied to the table, the given header and body fonts are then set
        // directly so they win over what the settings applied, and the strings are finally stored
        // on the table object for saving.
        try {
            if (bodyFont != null) {
                mediator.getTableSettings().setTableBodyFontStr(FontChooser.fontToString(bodyFont));
            }
            if (headerFont != null) {
                mediator.getTableSettings().setTableHeaderFontStr(FontChooser.fontToString(headerFont));
            }
            if (numericFont != null) {
                mediator.getTableSettings().setTableNumericFontStr(FontChooser.fontToString(numericFont));
                // The numeric font is only stored here and in the settings; it is read through
                // getNumericBodyFont.
                this.numericFont = numericFont;
            }

            mediator.getTableSettings().applyToTable(this);
            if (headerFont != null) {
                getTableHeader().setFont(headerFont);
            }
            if (bodyFont != null) {
                setFont(bodyFont);
            }

            if (headerFont != null) {
                getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            }
            if (bodyFont != null) {
                getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));
            }
            if (numericFont != null) {
                getDfnTableObject().setNumericFontStr(FontChooser.fontToString(numericFont));
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistTable.class, " setFont() ", e);
        }
    }

    @Override
    public Font getHeaderFont() {
        return getTableHeader().getFont();
    }

    @Override
    public Font getBodyFont() {
        return getFont();
    }

    @Override
    public Font getNumericBodyFont() {
        // Falls back to the body font until a numeric font is set.
        if (numericFont != null) {
            return numericFont;
        } else {
            return getBodyFont();
        }
    }

    public void setNumericFont(Font numericFont) {
        this.numericFont = numericFont;
    }
    
    public String getColumnAt(Point point) {
        // Returns null outside any column; otherwise the view column is converted to its model
        // index to look up the column's field id.
        int column = this.columnAtPoint(point);
        if (column < 0) {
            return null;
        }
        column = this.convertColumnIndexToModel(column);
        return mediator.getWatchlistTable().getDfnTableObject().getColumns()[column].getFieldId();
    }

    @Override
    public String getDDEString(boolean headerInclude) {
        StringBuilder ss = new StringBuilder("");
        // The header line, when asked for, uses the same visible or selected columns as the cell
        // lines below.
        if (headerInclude) {
            ss.append(copyHeaders());
        }
        int[] rows = getSelectedRows();
        int colCount = 0;
        // In cell selection mode only the selected cells of each selected row are exported;
        // otherwise every visible column is.
        boolean onlySelectedCells = getCellSelectionEnabled();
        for (int i = 0; i < rows.length; i++) {
            Row myRow = getRowAt(rows[i]);
            if (myRow instanceof WatchlistRow) {
                WatchlistRow row = (WatchlistRow) myRow;
                if (row.isPanel()) {
                    try {
                        ImageUtils.toImage(row.getQuickViewPane());
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }
                } else if (row.isStock()) {
                    try {
                        JLabel renderer = new JLabel();

                        colCount = 0;
                        boolean mertix = false;
                        for (int j = 0; j < getColumnCount(); j++) {
                            mertix = false;
                            int modelIndex = convertColumnIndexToModel(
                                    j);

                            DfnColumnObject column = mediator.getWatchlistModel().getDfnObject().getColumns()[modelIndex];

                            // Hidden columns with zero width are left out, matching the visible
                            // headers copyHeaders writes.
                            if (getColumnModel().getColumn(j).getWidth() > 0) {
                                if (onlySelectedCells && !isCellSelected(rows[i], j)) {
                                    continue;
                                }
                                int mLoc = convertRowIndexToModel(rows[i]);
                                Object record = getModel().getValueAt(
                                        mLoc, modelIndex);

                                if (record != null) {
                                    String mString = null;
                                    if (record.getClass() == DoubleRecord.class) {
                                        mString = String.valueOf(((DoubleRecord) record).getValue());
                                        mertix = true;
                                    } else if (record.getClass() == StringRecord.class) {
                                        mString = ((StringRecord) record).getValue();
                                    } else if (record.getClass() == IntRecord.class) {
                                        mString = String.valueOf(((IntRecord) record).getValue());
                                        mertix = true;
                                    } else if (record.getClass() == BooleanValue.class) {
                                        mString = String.valueOf(((BooleanValue) record).getValue());
                                    } else if (record.getClass() == LongRecord.class) {
                                        mString = String.valueOf(((LongRecord) record).getValue());
                                        mertix = true;
                                    } else if (record.getClass() == Double.class) {
                                        mertix = true;
                                    } else if (record.getClass() == Integer.class) {
                                        mertix = true;
                                    } else if (record.getClass() == Float.class) {
                                        mertix = true;
                                    } else if (record.getClass() == Long.class) {
                                        mertix = true;
                                    }
                                }

                                ss.append("=MRegionalDdeServer|'").
                                        append("ST");
                                ss.append(row.getStock().getSymbolKey());

                                ss.append("'!'").
                                        append(mediator.getWatchlistModel().getDfnObject().getColumns()[modelIndex].getFieldId());
                                ss.append("'");

                                // Numeric record and boxed number types get "*1" appended to their
                                // formula, which makes the spreadsheet evaluate the linked value
                                // as a number.
                                if (mertix) {
                                    ss.append("*1");
                                }
                                ss.append(TAB_SEPARATOR);

                                colCount++;
                            }
                        }
                        if (colCount > 0) {
                            ss.replace(ss.length() - 1, ss.length(), "");
                        }
                        ss.append(lineSeparator);

                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }

                } else if (row.isGroupHeader()) {
                    ss.append(row.getName());
                    ss.append(lineSeparator);
                }

            }
        }
        return (ss.toString());
    }

    public String copyHeaders() {
        int colCount = 0;
        StringBuilder selectedData = new StringBuilder("");
        // In cell selection mode the selected columns' headers are written, otherwise the headers
        // of all visible columns; they are tab-joined, the trailing tab is removed and a line
        // separator ends the line.
        if (this.getCellSelectionEnabled()) {
            int[] selected = this.getSelectedColumns();
            for (int i = 0; i < selected.length; i++) {
                selectedData.append(getColumnModel().getColumn(selected[i]).getHeaderValue().toString());
                selectedData.append(TAB_SEPARATOR);
                colCount++;
            }
        } else {

            for (int i = 0; i < getColumnCount(); i++) {
                if (getColumnModel().getColumn(i).getWidth() > 0) {
                    selectedData.append(getColumnModel().getColumn(i).getHeaderValue().toString());
                    selectedData.append(TAB_SEPARATOR);
                    colCount++;
                }

            }
        }
        if (colCount > 0) {
            selectedData.replace(selectedData.length() - 1, selectedData.length(), "");
        }
        selectedData.append(lineSeparator);
        return (selectedData.toString());
    }

    public void autoScroll() {
        // Captures the scroll pane and the number of rows that fit the viewport before the
        // auto-scroll thread starts, so the scroll window state is ready for it.
        this.getTable().setAutoscrolls(true);
        scrollPane = mediator.getWatchlistPanel().getScrollPane();
        visibleRowCount = scrollPane.getViewport().getHeight() / this.getTable().getRowHeight();
        new Thread(new AutoScrollTask(this, this), "autoScroll").start();
    }

    /**
     * Does nothing until autoScroll has captured a scroll pane. A count of -1 jumps to the top;
     * otherwise the scrollbar value moves by the unit increment times the count, up in value when
     * scrollUp is true and down otherwise. With a 20 pixel unit and a count of 3 the value changes
     * by 60.
     */
    private final void scrollBy(int scrollCount, boolean scrollUp) {
        if (scrollPane != null) {
            javax.swing.JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            if (scrollCount == -1) {
                scrollBar.setValue(0);
            } else if (scrollUp) {
                scrollBar.setValue(scrollBar.getValue() + (scrollBar.getUnitIncrement(1) * scrollCount));
            } else {
                scrollBar.setValue(scrollBar.getValue() - (scrollBar.getUnitIncrement(-1) * scrollCount));
            }
        }
    }

    public void highlightSelectedRow() {
        try {
            // Each call highlights one row and moves on to the next. When the user's selection no
            // longer matches, the walk restarts at the row after the selected one and the rows in
            // the selection snapshot are deselected.
            updateFirstVisibleRow();

            if (scrollStartRow < scrollEndRow && scrollEndRow != 0) {

                if (scrollStartRow != innerTable.getActualRowAt(innerTable.getSelectedRow()) + 1) {
                    scrollStartRow = innerTable.getActualRowAt(innerTable.getSelectedRow()) + 1;
                    if (selectedRows.length > 0) {
                        for (int i = selectedRows.length - 1; i >= 0; i--) {
                            innerTable.removeRowSelectionInterval(selectedRows[i], selectedRows[i]);
                        }
                    }
                }

                // Past the end of the window the walk wraps back to row 0.
                if (scrollStartRow >= scrollEndRow) {
                    scrollStartRow = 0;
                }

                Rectangle rowRectangle = this.innerTable.getVisibleRect();
                Rectangle cellRectangle = this.innerTable.getCellRect(scrollStartRow, firstVisibleRow, true);


                // When the target row lies outside the visible rectangle, the view scrolls by the
                // gap to the row at the top of the view, and the window end is moved to start plus
                // visible rows minus one.
                if (rowRectangle.y > cellRectangle.y || rowRectangle.y + rowRectangle.height < cellRectangle.y) {
                    int selectedRowIndex = this.innerTable.rowAtPoint(new Point(rowRectangle.x, rowRectangle.y));

                    if (scrollStartRow > selectedRowIndex) {
                        scrollBy((scrollStartRow - selectedRowIndex - 1), true);
                    } else if (scrollStartRow < selectedRowIndex) {
                        scrollBy((selectedRowIndex - scrollStartRow + 1), false);
                    }
                    scrollEndRow = scrollStartRow + visibleRowCount - 1;
                }
                // The target row is selected across all columns, and the start advances so the
                // next call highlights the following row.
                this.innerTable.setRowSelectionInterval(scrollStartRow, scrollStartRow);
                this.innerTable.setColumnSelectionInterval(0, this.innerTable.getColumnCount() - 1);
                scrollStartRow++;
            } else {
                // A window with no rows left is rebuilt from the current start; any exception
                // rebuilds it from the last row, which setScrollingViewPort turns into a restart
                // from row 0.
                setScrollingViewPort(scrollStartRow);
            }
        } catch (Exception e) {
            setScrollingViewPort(this.innerTable.getRowCount() - 1);
            DFNLogger.error(WatchlistTable.class, "highlightSelectedRow... ", e);
        }
    }

    private final void updateFirstVisibleRow() {
        // Despite the loop bound being the row count, the index is used as a column index in row
        // 0; the first column with a positive cell width is stored.
        for (int i = 0; i < innerTable.getRowCount(); i++) {
            Rectangle currentRow = innerTable.getCellRect(0, i, true);
            if (currentRow.width > 0) {
                firstVisibleRow = i;
                break;
            }
        }
    }

    public boolean isTableClosed() {
        return tableClosed;
    }

    public void setTableClosed(boolean tableClosed) {
        this.tableClosed = tableClosed;
    }

    public void setScrollingViewPort(int currentRow) {
        // Needs the scroll pane captured by autoScroll. A start on one of the last two rows resets
        // the window to row 0, otherwise it starts at the given row.
        visibleRowCount = 0;

        if (currentRow == innerTable.getRowCount() - 2 || currentRow == innerTable.getRowCount() - 1) {
            scrollOffset = 0;
        } else {
            scrollOffset = currentRow;
        }

        // When all rows fit in the viewport plus one row, the window covers every row without
        // scrolling. Otherwise it spans one viewport and scrolls down by one viewport less a row,
        // or to the top for a start at 0. With 50 rows and 10 fitting, a start at 12 gives a
        // window from 12 to 22, and a start at 49 gives 0 to 10.
        if (innerTable.getHeight() < (scrollPane.getViewport().getHeight() + innerTable.getRowHeight())) {
            visibleRowCount = innerTable.getRowCount();
            scrollStartRow = scrollOffset;
        } else {
            visibleRowCount = scrollPane.getViewport().getHeight() / innerTable.getRowHeight();
            scrollStartRow = scrollOffset;
            if (scrollStartRow != 0) {
                scrollBy(visibleRowCount - 1, true);
            } else {
                scrollBy(-1, false);
            }
        }
        scrollEndRow = scrollOffset + visibleRowCount;
    }

    @Override
    public void update(DfnObservable o, Object arg) {
        // Refreshes once and then unregisters, so each observable triggers one refresh.
        updateWatchlist();
        o.removeObserver(this);
    }

    @Override
    public String getPopUpTile() {
        // The selected row must be a WatchlistRow holding a stock, since its short description is
        // read without checks.
        Row row = getRowAt(this.getSelectedRow());
        return ((WatchlistRow) row).getStock().getShortDescription();
    }

    @Override
    public void sortChanged(SortEvent event) {
        // After the superclass handles the sort, and only with the wlSelectRowWhenSorting feature
        // on and auto-scroll off, the row now at the stored index is selected.
        super.sortChanged(event);
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("wlSelectRowWhenSorting") && lastSelectedRow > -1 && !Settings.isAUTO_SCROLL_ENABLED()) {
            setSelectedRow(getRowAt(lastSelectedRow));
        }
    }

    public void setLastSelectedRow(int lastSelectedRow) {
        this.lastSelectedRow = lastSelectedRow;
    }

    @Override
    public void resortTable() {

        // Unlike updateWatchlist, this resorts unconditionally and sets resortingNow only for the
        // duration of the resort call.
        selectedRow = innerTable.getSelectedRow();
        selectedRows = innerTable.getSelectedRows();
        selectedColumns = innerTable.getSelectedColumns();

        resortingNow = true;

        this.resort();

        resortingNow = false;

        try {
            // The old view indexes are added back only when the resort left nothing selected, and
            // this happens whether or not auto-scroll is on.
            if (innerTable.getSelectedRows().length <= 0 && innerTable.getSelectedRow() == -1) {
                if (!Arrays.equals(selectedRows, innerTable.getSelectedRows())) {
                    selectionModel = innerTable.getSelectionModel();
                    for (int rowNo : selectedRows) {
                        selectionModel.addSelectionInterval(rowNo, rowNo);
                    }
                }
            }                
        } catch (Exception e) {
            DFNLogger.error(WatchlistTable.class, "Error-", e);
        }

        if (selectedColumns.length > 0) {
            this.innerTable.setColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
        }

        // The same auto-scroll arming and viewport check as at the end of updateWatchlist.
        if (autoScrollStarted && Settings.isAUTO_SCROLL_ENABLED()) {
            autoScroll();
            autoScrollStarted = false;
        } else if (!Settings.isAUTO_SCROLL_ENABLED()) {
            autoScrollStarted = true;
        }

        if (scrollPane != null) {
            int currentViewPortRowCount = scrollPane.getViewport().getHeight() / innerTable.getRowHeight();
            if (visibleRowCount != currentViewPortRowCount) {
                setScrollingViewPort(scrollStartRow);
            }
        }
    }

    @Override
    public boolean isActive() {
        // Activity follows the panel's active-on-root state.
        return mediator.getWatchlistPanel().isActiveOnRoot();
    }

    @Override
    public void doResort(boolean canResort) {
        resortable = canResort;
    }

    @Override
    public boolean isResortable() {
        return resortable;
    }

    public String getSelectedSymbolKey() {
        try {
            // With several rows selected, getSelectedRow gives the lowest selected index. Null is
            // returned for no selection, a row that is not a WatchlistRow, a row without a stock
            // or any exception.
            if (innerTable.getSelectedRowCount() > 0) {
                int selectedRow = innerTable.getSelectedRow();
                if (!(innerTable.getRowAt(selectedRow) instanceof WatchlistRow)) {
                    return null;
                }
                WatchlistRow watchlistRow = (WatchlistRow) innerTable.getRowAt(selectedRow);
                if (watchlistRow.getStock() == null) {
                    return null;
                }
                return (watchlistRow.getStock().getSymbolKey());
            } else {
                return null;
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistTable.class, "Exception in getSelectedSymbolKey()-", e);
            return null;
        }
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        // JTable builds this header during its own construction from the inherited columnModel
        // field; the constructor later replaces it with a SortableTableHeader.
        return new WatchlistTableHeader(columnModel);
    }
}
