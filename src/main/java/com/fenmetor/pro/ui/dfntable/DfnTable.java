/*
 * Wraps a JIDE sortable, filterable table in a panel whose layout comes from a DfnTableObject:
 * column ids, order, widths, fonts, sort state and cell-selection flag. The constructor first
 * normalizes the column order. It then layers the DfnTableModel under an optional
 * CustomRowSortModel and a FilterableTableModel, builds the table, applies per-column identifiers,
 * renderers and sizes, and restores the saved sort, fonts and cell selection. getDfnTableObject
 * writes the live view state back into that same object, so it can be serialized with Gson and
 * passed to a later constructor. Data refreshes come through updateTable, which stopUpdate pauses
 * and resumeUpdate resumes.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.state.SortItemState;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.TableUpdater;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.ISortableTableModel.SortItem;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DfnTable extends JPanel implements TableMenuToolBarContract, UpdatableTable, ComponentListener, TableUpdater {
    /**
     * Upper bound in pixels for the row height that adjustRowHeights computes, however few rows
     * share the panel height.
     */
    private final int maxRowHeight = 40;
    protected DfnTableObject dfnTableObject;
    SortableTable table;
    FilterableTableModel filterModel;
    private DfnTableModel model;
    /**
     * adjustRows is on by default but adjustFonts is off, so adjustRowHeights does nothing until
     * setAdjustFonts(true) is called.
     */
    private boolean adjustRows = true;
    private boolean adjustFonts = false;
    /**
     * Set in the constructor when a saved sort order was restored; while true, sortColumn ignores
     * requests so the saved sort is kept.
     */
    private boolean sortableColumnsRetrieved = false;
    /**
     * Last row count seen by isRowCountChanged; starts at 0.
     */
    private int rowCount;
    private Font initialFont;
    /**
     * Filled by setInitialTableWidthHeights, or from the panel size on the first adjustRowHeights
     * pass if still 0.
     */
    private int tableWidth;
    private int tableHeight;

    /**
     * Pixels added to the font size to get the row height, e.g. a 12pt body font gives 17-pixel
     * rows.
     */
    private int rowSpacing = 5;
    private JScrollPane scrollPane;
    private int defaultRowHeight;
    private SortableTableHeader tableHeader;
    TableMenuToolbar tableMenuToolBar;
    TableMenuComponent tableMenuComponent;
    private TableHeaderMenuComponent tableHeaderMenuComponent;
    boolean showTableHeaderMenuComponent = true;
    boolean showTableMenuComponent = false;
    boolean showTableMenuToolBar = false;
    boolean enableRightClickRowSelection = false;
    private AbstractTableModel updatableTableModel;
    private AbstractPlugin parentPlugin;
    private DdeValueSource DDELinkInterface;
    private JMenuItem exportToExcel;
    private JMenuItem exportTrades;
    private TableProgressPane progressPane;

    /**
     * Gate for updateTable; stopUpdate clears it and resumeUpdate sets it again.
     */
    private boolean doUpdates = true;
    private Object tableSettings;

    public DfnTable(DfnTableObject tableObject, List<DataObject> dataStore, boolean sortable) {
        this(tableObject, dataStore, null, sortable);
    }

    public DfnTable(DfnTableObject tableObject, List<DataObject> dataStore, DfnDefaultTableRenderer renderer,
                    boolean sortable) {
        this(tableObject, new DfnTableModel(tableObject, dataStore), renderer, sortable);
    }

    public DfnTable(DfnTableObject tableObject, DfnTableModel model, DfnDefaultTableRenderer renderer,
                    boolean sortable) {
        this(tableObject, model, renderer, sortable, false, false, false);
    }

    public DfnTable(DfnTableObject tableObject, DfnTableModel model, DfnDefaultTableRenderer renderer,
                    boolean sortable, boolean singleSortableSortTable, boolean rowHeaderSortable, boolean sortByDemand) {
        this.dfnTableObject = tableObject;
        // Only a starting height; it is replaced later in the constructor by font size plus row
        // spacing.
        this.defaultRowHeight = Theme.getDefaultRowHeight();
        // Must run before any column setup. After it, the column at array position i has
        // columnIndex i, so the lookups by columnIndex in setColumnIdentifier and
        // setColumnRenderers and the lookups by position in setColumnSizes hit the same table
        // column.
        reArrangeColumns();
        this.model = model;
        // With singleSortableSortTable, CustomRowSortModel sits between the data model and the
        // filter, giving the chain DfnTableModel, CustomRowSortModel, FilterableTableModel.
        if (singleSortableSortTable) {
            this.filterModel = new FilterableTableModel(new CustomRowSortModel(this.model, rowHeaderSortable, sortByDemand));
        } else {
            this.filterModel = new FilterableTableModel(this.model);
        }
        this.table = new DualFontSortableTable(filterModel);
        try {
            setCustomizeFont(this.table, tableObject);
        } catch (Exception ex) {

        }
        try {
            // Restricts sorting to one column at a time. If no SortableTableModel is found in the
            // wrapper chain, the call on null throws, and the exception is only logged.
            SortableTableModel sortableTableModel = findEnclosedSortableModel(this.table.getModel());
            sortableTableModel.setMultiColumnSortable(false);
        } catch (Exception ex) {
            DFNLogger.error(DfnTable.class, "", ex);
        }
        this.tableHeader = new SortableTableHeader(this.table.getColumnModel());
        this.table.setTableHeader(tableHeader);
        this.table.setFocusable(true);
        this.table.setSortable(sortable);
        this.table.setRowHeight(defaultRowHeight);
        this.table.setIntercellSpacing(new Dimension(0, 0));
        this.loadColumnProperties(renderer);
        this.table.addComponentListener(this);
        this.addComponentListener(this);
        this.setLayout(new BorderLayout());
        this.scrollPane = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // In a right-to-left UI the scroll pane is forced left-to-right, so the column layout does
        // not mirror.
        if (!UIContext.getSharedInstance().getComponentOrientation().isLeftToRight()) {
            scrollPane.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        // The panel holds the progress pane's overlay panel, not the scroll pane itself, so
        // showProgressPane can draw over the table.
        this.progressPane = TableProgressPane.wrapTableForProgressPane(this.scrollPane);
        this.add(this.progressPane.getOverlayablePanel());
        this.table.setDragEnabled(true);
        SymbolTransferHandler.getSharedInstance().setSourceComponent(this);
        this.table.setTransferHandler(SymbolTransferHandler.getSharedInstance());
        this.table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
        if (renderer != null) {
            this.table.setDefaultRenderer(Object.class, renderer);
        }
        this.table.setLoadSelectionOnTableDataChanged(true);
        TableMouseListener listener = new TableMouseListener(this);
        this.table.addMouseListener(listener);
        this.table.getTableHeader().addMouseListener(listener);
        // Runs after setSortable, because retrieveSortedColumns returns false for a table that is
        // not sortable. The result decides whether later sortColumn calls are ignored.
        sortableColumnsRetrieved = retrieveSortedColumns();
        loadFontSettings();
        loadCellSelection();
        // Runs after loadFontSettings, so rows fit a saved body font. For example, a 14pt font
        // with the default spacing gives 19-pixel rows.
        this.table.setRowHeight(table.getFont().getSize() + getRowSpacing());
        this.table.setSurrendersFocusOnKeystroke(true);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+A and Ctrl+C work whenever the table's window has
        // focus, not only when the table itself does.
        InputMap im = this.table.getInputMap(WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK), "selectAll");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK), "copySelect");
        final SortableTable tableForActions = this.table;
        this.table.getActionMap().put("selectAll", new DfnTableClosure(this, tableForActions));
        this.table.getActionMap().put("copySelect", new DfnTableClosure2(this));
        // Replaces the table's own "copy" action with this table's handler.
        this.table.getActionMap().put("copy", new DfnTableClosure3(this));

    }

    /**
     * Unwraps nested FilterableTableModel and TableModelWrapper layers until it finds a
     * SortableTableModel. It returns null when the chain ends without one.
     */
    private static SortableTableModel findEnclosedSortableModel(TableModel model) {
        if (model instanceof SortableTableModel) {
            return (SortableTableModel) model;
        }
        if (model instanceof FilterableTableModel) {
            return findEnclosedSortableModel(((FilterableTableModel) model).getActualModel());
        }
        if (model instanceof TableModelWrapper) {
            return findEnclosedSortableModel(((TableModelWrapper) model).getActualModel());
        }

        return null;
    }


    /**
     * Reads the three font strings stored in the table object and hands them to the table, but
     * only if the table is a FontListener. Any parse failure is logged and leaves the fonts
     * unchanged.
     */
    public void setCustomizeFont(SortableTable table, DfnTableObject tableObject) {
        try {

            if (table instanceof FontListener) {
                ((FontListener) table).setFont(
                        FontChooser.stringToFont(tableObject.getHeaderFontStr()),
                        FontChooser.stringToFont(tableObject.getBodyFontStr()),
                        FontChooser.stringToFont(tableObject.getNumericFontStr()));
            }
        } catch (Exception ex) {
            DFNLogger.error(DfnTable.class, "Error in setting customize font", ex);
        }
    }

    /**
     * getTableHeaderMenuComponent creates the header menu on first use, so that menu is always
     * refreshed. The table menu is refreshed only if it already exists.
     */
    public void applyTheme() {
        if (tableMenuComponent != null) {
            SwingUtilities.updateComponentTreeUI(tableMenuComponent.getActualPopUpMenu());
        }
        SwingUtilities.updateComponentTreeUI(getTableHeaderMenuComponent().getActualPopUpMenu());
        this.setBackground(Theme.getColor("backgroundColor"));
        table.setBackground(Theme.getColor("backgroundColor"));
    }

    public void setAdjustFonts(boolean adjustFonts) {
        this.adjustFonts = adjustFonts;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    /**
     * When rows are stretched to fill the panel, the vertical scroll bar is hidden, since every
     * row is meant to fit.
     */
    public void setAdjustRows(boolean adjustRows) {
        this.adjustRows = adjustRows;
        int verticalPolicy = this.adjustRows ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
        this.scrollPane.setVerticalScrollBarPolicy(verticalPolicy);
    }

    /**
     * Order matters: identifiers are set first, then renderers, then sizes.
     */
    private final void loadColumnProperties(DfnDefaultTableRenderer dfnDefaultTableRenderer) {
        this.setColumnIdentifier();
        this.setColumnRenderers(dfnDefaultTableRenderer);
        this.setColumnSizes();
    }

    private final void setColumnIdentifier() {

        // Gives each table column the id of its DfnColumnObject, so that later getColumnIndex(id)
        // lookups can follow columns after the user drags them.
        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        for (DfnColumnObject item : tableItems) {
            String columnId = item.getColumnId();
            this.table.getColumnModel().getColumn(item.getColumnIndex()).setIdentifier(columnId);
        }
    }

    public void setTableViewColor(Color color) {
        scrollPane.getViewport().setBackground(color);
    }

    /**
     * A non-null renderer passed in replaces every per-column renderer from DfnRenderingManger.
     * Each column's model index is set to its position in the columns array, which later sort
     * saving relies on.
     */
    private final void setColumnRenderers(DfnDefaultTableRenderer dfnDefaultTableRenderer) {
        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        int arrayCount = tableItems.length;
        for (int t = 0; t < arrayCount; t++) {
            DfnColumnObject item = tableItems[t];
            if (dfnDefaultTableRenderer == null) {
                DefaultTableCellRenderer renderer = DfnRenderingManger.getDfnRenderer(item.getRenderingId());
                this.table.getColumnModel().getColumn(item.getColumnIndex()).setCellRenderer(renderer);
            } else {
                this.table.getColumnModel().getColumn(item.getColumnIndex()).setCellRenderer(dfnDefaultTableRenderer);
            }
            this.table.getColumnModel().getColumn(item.getColumnIndex()).setModelIndex(t);
        }
    }

    /**
     * Rebuilds the columns array so that each column sits at the slot named by its columnIndex. A
     * column whose slot is taken moves to the next free slot above it; one past the end takes the
     * highest free slot. For example, indexes 0, 0 and 5 in a three-column table end up in slots
     * 0, 1 and 2, and each item's columnIndex is rewritten to match.
     */
    public void reArrangeColumns() {
        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        DfnColumnObject[] finalArray = new DfnColumnObject[tableItems.length];
        int count = tableItems.length;

        for (int t = 0; t < count; t++) {
            DfnColumnObject item = tableItems[t];
            setColumnOrder(item, finalArray, item.getColumnIndex());

        }
        dfnTableObject.setColumns(finalArray);
    }

    private final void setColumnOrder(DfnColumnObject item, DfnColumnObject[] columnObjectArray, int columnIndex) {

        // Within bounds, this probes upward from the requested index one slot at a time until an
        // empty slot is found.
        if (columnIndex < columnObjectArray.length) {
            if (columnObjectArray[columnIndex] == null) {
                columnObjectArray[columnIndex] = item;
                if (item.getColumnIndex() != columnIndex)
                    item.setColumnIndex(columnIndex);

            } else {
                columnIndex++;
                setColumnOrder(item, columnObjectArray, columnIndex);
            }
        } else {
            // all column place will be filled by this stage
            // it means these column are removed and added as merged column
            resetMergedColumns(item, columnObjectArray, (columnObjectArray.length - 1));
        }

    }

    /**
     * Probes downward from the last slot for an empty one. Each column is placed once into an
     * array exactly as long as the column list, so a free slot remains for every column still to
     * be placed.
     */
    private final void resetMergedColumns(DfnColumnObject item, DfnColumnObject[] columnObjectArray,
                                          int totalPlaces) {
        if (totalPlaces >= 0) { //all places are not covered so far..
            if (columnObjectArray[totalPlaces] == null) {
                columnObjectArray[totalPlaces] = item;
                if (item.getColumnIndex() != totalPlaces)
                    item.setColumnIndex(totalPlaces);
            } else {
                totalPlaces--;
                resetMergedColumns(item, columnObjectArray, totalPlaces);
            }
        }
    }

    public void setRenderer(DfnDefaultTableRenderer renderer) {
        this.table.setDefaultRenderer(Object.class, renderer);
    }

    /**
     * Works by array position t, which matches table column t only while the array is in the order
     * reArrangeColumns produces. A saved width of 0 pins the column at 0 and makes it
     * non-resizable, which hides it; any other width gets a 5 to 1500 pixel range.
     */
    public void setColumnSizes() {
        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        int count = tableItems.length;

        for (int t = 0; t < count; t++) {
            DfnColumnObject item = tableItems[t];
            this.table.getColumnModel().getColumn(t).setPreferredWidth(item.getColumnSize());
            if (item.getColumnSize() == 0) {
                table.getColumnModel().getColumn(t).setWidth(item.getColumnSize());
                table.getColumnModel().getColumn(t).setMinWidth(item.getColumnSize());
                table.getColumnModel().getColumn(t).setMaxWidth(item.getColumnSize());
                table.getColumnModel().getColumn(t).setResizable(false);
            } else {
                table.getColumnModel().getColumn(t).setMaxWidth(1500);
                table.getColumnModel().getColumn(t).setMinWidth(5);
                table.getColumnModel().getColumn(t).setResizable(true);
            }
            table.getColumnModel().getColumn(t).setHeaderRenderer(new DfnTableClosure4(this, item));
        }


    }

    @Override
    public JideTable getTable() {
        return this.table;
    }

    @Override
    public Container getTableContainer() {
        return this;
    }

    @Override
    public void setFilterColumns() {

    }

    public DfnTableModel getModel() {
        return this.model;
    }

    /**
     * Re-normalizes the column order and rewraps the new model in a plain FilterableTableModel,
     * without CustomRowSortModel, then reapplies identifiers and sizes. Renderers are not
     * reapplied here.
     */
    public void setModel(DfnTableModel dfntableModel) {
        this.reArrangeColumns();
        this.model = dfntableModel;
        this.filterModel = new FilterableTableModel(this.model);
        this.table.setModel(this.filterModel);
        this.setColumnIdentifier();
        this.setColumnSizes();
    }

    /**
     * Serializes through getDfnTableObject, so the JSON reflects the current column order, widths,
     * sort and selection.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(this.getDfnTableObject());
    }

    /**
     * Not a plain getter. Each call rewrites every column's index to its current view position and
     * its size to its preferred width, then saves sort and cell-selection state into the same
     * object. getColumnIndex throws IllegalArgumentException if a column id is no longer in the
     * column model.
     */
    @Override
    public DfnTableObject getDfnTableObject() {

        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        int count = tableItems.length;
        for (int t = 0; t < count; t++) {

            DfnColumnObject item = tableItems[t];
            item.setColumnIndex(table.getColumnModel().getColumnIndex(item.getColumnId()));
            item.setColumnSize(table.getColumnModel()
                    .getColumn(item.getColumnIndex())
                    .getPreferredWidth());
        }
        //save the current state of table sorting and the cell selection status
        saveSortedColumns();
        saveCellSelection();
        return this.dfnTableObject;
    }

    public void setDfnTableObject(DfnTableObject dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }

    /**
     * This returns a clone containing only visible columns, which are those wider than 0. The
     * columns are placed in order of their current view index. A column whose lookup throws is logged and left
     * out.
     */
    public DfnTableObject getReduceDfnTableObject() {
        DfnTableObject tempTableObj;
        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        List<DfnColumnObject> dummyColumnObject = new ArrayList<DfnColumnObject>();
        int count = tableItems.length;
        for (int t = 0; t < count; t++) {
            DfnColumnObject item = tableItems[t];
            TableColumnModel tableModel = this.table.getColumnModel();
            try {
                // The index and size are written onto the item itself before the visibility check,
                // so hidden columns are updated as well as the ones returned.
                item.setColumnIndex(tableModel.getColumnIndex(item.getColumnId()));
                item.setColumnSize(tableModel.getColumn(item.getColumnIndex()).getPreferredWidth());
                if (item.getColumnSize() > 0) {
                    dummyColumnObject.add(item);
                }
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "", ex);
            }
        }
        DfnColumnObject[] finalArray = new DfnColumnObject[dummyColumnObject.size()];
        Collections.sort(dummyColumnObject, new Comparator<DfnColumnObject>() {
            @Override
            public int compare(DfnColumnObject o1, DfnColumnObject o2) {
                return Integer.compare(o1.getColumnIndex(), o2.getColumnIndex());
            }
        });
        for (int i = 0; i < dummyColumnObject.size(); i++) {
            DfnColumnObject finalItem = dummyColumnObject.get(i);
            // The visible columns are sorted by view index, so hidden columns leave no gaps.
            finalArray[i] = finalItem;
        }
        tempTableObj = dfnTableObject.clone();
        tempTableObj.setColumns(finalArray);

        return tempTableObj;
    }


    @Override
    public void applyChanges() {

    }

    /**
     * Saves the visible area first and scrolls back to it after both models fire data-changed, so
     * a refresh does not jump the view. Nothing happens while updates are stopped.
     */
    @Override
    public void updateTable() {
        if (doUpdates) {
            Rectangle rect;
            rect = this.getTable().getVisibleRect();
            model.fireTableDataChanged();
            filterModel.fireTableDataChanged();
            getTable().scrollRectToVisible(rect);
        }
    }

    /**
     * Returns true once per change in the table's row count and records the new count. The first
     * call returns true whenever the table has rows, because the stored count starts at 0.
     */
    private final boolean isRowCountChanged() {
        if (this.rowCount != this.getTable().getRowCount()) {
            this.rowCount = this.getTable().getRowCount();
            return true;
        }
        return false;
    }

    /**
     * The filter is attached to the model column at the matching position in the columns array. If
     * no column has that id, nothing is added.
     */
    public void addFilter(AbstractFilter filter, String identifier) {
        DfnColumnObject[] tableItems = dfnTableObject.getColumns();
        int t = 0;
        for (DfnColumnObject item : tableItems) {
            if (identifier.equals(item.getColumnId())) {
                this.filterModel.addFilter(t, filter);
                return;
            }
            t++;
        }
    }

    public void setFiltersEnabled(boolean val) {
        this.filterModel.setFiltersApplied(val);
    }

    public boolean isFilterEnabled() {
        return filterModel.isFiltersApplied();
    }

    public void clearFilters() {
        this.filterModel.clearFilters();
    }

    /**
     * Bit n of columnFilter, lowest first, controls view column n: 0 hides it and 1 shows it. The
     * mask is shifted right once per column. For example, 5 (binary 101) on three columns shows
     * columns 0 and 2 and hides column 1.
     */
    @Override
    public void adjustColumns(BigInteger columnFilter, Vector columnDataStore) {
        for (BigInteger a = BigInteger.valueOf(0); a.compareTo(BigInteger.valueOf(table.getColumnModel().getColumnCount())) == -1; a = a.add(BigInteger.valueOf(1))) {
            final TableColumn aColumn = this.table.getColumnModel().getColumn(a.intValue());


            // A hidden column collapses to 0 width and cannot be resized. Its header text, with
            // the last sort position, is then passed to SharedMethods.findSortedColumn, and any
            // failure there is ignored.
            if (columnFilter.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                aColumn.setMaxWidth(1500);
                aColumn.setMinWidth(0);
                aColumn.setPreferredWidth(0);
                aColumn.setWidth(0);
                aColumn.setResizable(false);
                try {
                    if (this.getTable() != null) {
                        SortableTableModel sortableModel = SharedMethods.findEnclosedSortableModel(this.getTable().getModel());
                        if (sortableModel != null) {
                            SharedMethods.findSortedColumn(sortableModel.getSortingColumns().size() - 1, sortableModel, (SortableTable) this.getTable(), aColumn.getHeaderValue().toString());
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                aColumn.setMaxWidth(1500);
                aColumn.setMinWidth(5);
                aColumn.setResizable(true);

                // A shown column that is still collapsed (under 6 pixels) is reopened to its
                // prefSize, or 100 pixels if none is set, unless its column object is marked
                // permanently hidden. Each getDfnTableObject call here also refreshes indexes,
                // sizes and saved sort.
                if (aColumn.getWidth() < 6 && !this.getDfnTableObject().getColumns()[(table.getColumn(aColumn.getIdentifier())).getModelIndex()].isPermanentHidden()) {

                    if (this.getDfnTableObject().getColumns()[(table.getColumn(aColumn.getIdentifier())).getModelIndex()].getPrefSize() > 0) {
                        aColumn.setPreferredWidth(this.getDfnTableObject().getColumns()[(table.getColumn(aColumn.getIdentifier())).getModelIndex()].getPrefSize());
                    } else {
                        aColumn.setPreferredWidth(100);
                    }
                }
            }
            columnFilter = columnFilter.shiftRight(1);

        }

    }

    public void setInitialTableWidthHeights(int width, int height) {
        this.tableWidth = width;
        this.tableHeight = height;
    }

    /**
     * Stretches rows to share the panel height and scales the body and header fonts to match. It
     * runs on every resize, but only when both adjustRows and adjustFonts are set and the table
     * has rows.
     */
    private final void adjustRowHeights() {

        if (adjustRows && adjustFonts) {
            if (getTable().getRowCount() > 0) {

                if (this.tableWidth == 0) {
                    this.tableWidth = this.getWidth();
                }
                if (this.tableHeight == 0) {
                    this.tableHeight = this.getHeight();
                }
                if (this.initialFont == null) {
                    this.initialFont = this.table.getFont();
                }
                int cols = table.getColumnCount();

                // One extra row is counted for the header, and 5 pixels are kept as margin. For
                // example, a 305-pixel panel with 9 rows gives (305 - 5) / 10 = 30 pixels per row,
                // before the cap of 40.
                int rowHeight = (this.getHeight() - 5) / (getTable().getRowCount() + 1);
                if (rowHeight > maxRowHeight) {
                    rowHeight = maxRowHeight;
                }
                int tableWidthPerColumn = this.getWidth() / cols;
                double rRatio = 0.40;
                double cRatio = 0;

                // Because rowHeight is already capped at 40, the chain ends in the 38 to 44 band
                // at most. Smaller rows use a larger share of their height for the font.
                if (rowHeight < 20) {
                    rRatio = 0.7;
                    cRatio = 0.0011;
                } else if (rowHeight < 25) {
                    rRatio = 0.65;
                    cRatio = 0.0010;
                } else if (rowHeight < 30) {
                    rRatio = 0.60;
                    cRatio = 0.0009;
                } else if (rowHeight < 38) {
                    rRatio = 0.55;
                    cRatio = 0.0008;
                } else if (rowHeight < 45) {
                    rRatio = 0.50;
                    cRatio = 0.0007;
                } else if (rowHeight < 55) {
                    rRatio = 0.45;
                    cRatio = 0.0006;
                } else {
                    rRatio = 0.40;
                    cRatio = 0.0005;
                }


                // For example, 30-pixel rows fall in the under-38 band (0.55 and 0.0008). With 600
                // pixels over 6 columns, that gives (int)(16.5 + 0.08) = 16 points.
                int fontSize = (int) ((rRatio * rowHeight) + (cRatio * tableWidthPerColumn));

                if (fontSize < 1) {
                    fontSize = 1;
                }

                Font font = this.table.getFont();

                try {
                    this.table.setFont(new Font(font.getName(), font.getStyle(), fontSize));
                } catch (Exception ex) {
                    DFNLogger.error(DfnTable.class, "", ex);
                }
                // The header strip is set to the same height as a row, so it counts as the extra
                // row in the division above.
                scrollPane.getColumnHeader().setPreferredSize(new Dimension(scrollPane.getColumnHeader().getPreferredSize().width, rowHeight));
                this.table.getTableHeader().setFont(new Font(font.getName(), font.getStyle(), fontSize));
                // A panel height under 5 pixels makes rowHeight zero or negative, so the row
                // height is clamped to 1.
                this.table.setRowHeight((rowHeight > 0) ? rowHeight : 1);
            }
        }

    }

    @Override
    public void componentResized(ComponentEvent e) {

        this.adjustRowHeights();

    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    public void setAndMode(boolean isAndingOfFilters) {
        filterModel.setAndMode(isAndingOfFilters);
    }

    /**
     * Converts a view row into a row of the underlying model. The table's sort mapping is applied
     * first, then the filter mapping.
     */
    public int getActualRowAt(int sortedRow) {
        return filterModel.getActualRowAt(table.getActualRowAt(sortedRow));
    }

    public TableModel getActualModel() {
        return filterModel.getActualModel();
    }

    /**
     * Ignored entirely once a saved sort was restored at construction. Otherwise the column is
     * found by its position in the columns array.
     */
    public void sortColumn(String identifier, boolean ascending,
                           boolean multiple) {
        if (sortableColumnsRetrieved) {
            return;
        }
        DfnColumnObject[] dfnColumnObjects = dfnTableObject.getColumns();
        for (int i = 0; i < dfnColumnObjects.length; i++) {
            if (dfnColumnObjects[i].getColumnId().equals(identifier)) {
                table.sortColumn(i, ascending, multiple);
                return;
            }
        }
    }

    public void setHeader(NestedTableHeader header) {
        this.table.setTableHeader(header);
        this.table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
    }

    /**
     * Row height follows the larger of the body and numeric fonts plus spacing; for example, 12pt
     * and 14pt with spacing 5 give 19 pixels. The header font stored is the one the table reports
     * after the change. The new fonts are saved into the table object, and the parent plugin is
     * notified when present.
     */
    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        try {
            ((FontListener) table).setFont(headerFont, bodyFont, numericFont);
            table.setRowHeight((bodyFont.getSize() > numericFont.getSize() ? bodyFont.getSize() + getRowSpacing() : numericFont.getSize() + getRowSpacing()));
            getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(((FontListener) table).getHeaderFont()));
            getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));
            getDfnTableObject().setNumericFontStr(FontChooser.fontToString(numericFont));
            table.getTableHeader().updateUI();
            table.updateUI();
            if (parentPlugin != null) {
                parentPlugin.fireTableFontChanged(headerFont, bodyFont, numericFont, getDfnTableObject().getId());
            }
        } catch (Exception ex) {
            DFNLogger.error(DfnTable.class, " setFont() ", ex);
        }
    }

    @Override
    public Font getHeaderFont() {
        return table.getTableHeader().getFont();
    }

    @Override
    public Font getBodyFont() {
        return table.getFont();
    }

    @Override
    public Font getNumericBodyFont() {
        return ((FontListener) table).getNumericBodyFont();
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    @Override
    public CustomizableTable getCustomizableTable() {
        return (CustomizableTable) this;
    }

    @Override
    public CustomCopyEnabledTable getCustomCopyEnabledTable() {
        return null;
    }

    @Override
    public DdeValueSource getDDELinkInterface() {
        return DDELinkInterface;
    }

    public void setDDELinkInterface(DdeValueSource DDELinkInterface) {
        this.DDELinkInterface = DDELinkInterface;
    }

    /**
     * Returns the class name of the column setting dialog.
     */
    @Override
    public String getColumnSettingDialogClassName() {
        return "com.fenmetor.pro.ui.dfntable.DfnTableCustomizer";
    }

    @Override
    public AbstractTableModel getUpdatableTableModel() {
        return updatableTableModel;
    }

    public void setUpdatableTableModel(AbstractTableModel updatableTableModel) {
        this.updatableTableModel = updatableTableModel;
    }

    public boolean isShowTableMenuToolBar() {
        return showTableMenuToolBar;
    }

    public void setShowTableMenuToolBar(boolean showTableMenuToolBar) {
        this.showTableMenuToolBar = showTableMenuToolBar;
    }

    /**
     * Created on first call. Font settings are turned off when adjustFonts is set, because
     * adjustRowHeights would replace a chosen font on the next resize. Button states are refreshed
     * on every call.
     */
    public TableMenuToolbar getTableMenuToolBar() {

        if (this.tableMenuToolBar == null) {
            this.tableMenuToolBar = new TableMenuToolbar(UIContext.getFrame());
            this.tableMenuToolBar.setMenuBarContract(this);
            if (this.adjustFonts) {
                this.tableMenuToolBar.setFontSettingsEnabled(false);
            }
        }
        this.tableMenuToolBar.enableDisableButtons();

        return this.tableMenuToolBar;
    }


    /**
     * Only the first call creates the component. Later calls return it unchanged and ignore the
     * given menu type.
     */
    public TableMenuComponent getTableMenuComponent(TableMenuComponent.InvokeMenuType invokeMenuType) {
        if (null == this.tableMenuComponent) {
            this.tableMenuComponent = new TableMenuComponent(invokeMenuType);
        }
        return this.tableMenuComponent;
    }

    /**
     * As with the other overload, a component created by an earlier call is returned as is, and
     * this contract is ignored.
     */
    public TableMenuComponent getTableMenuComponent(TableMenuComponent.InvokeMenuType invokeMenuType, TableMenuComponentContract contract) {
        if (null == this.tableMenuComponent) {
            this.tableMenuComponent = new TableMenuComponent(invokeMenuType, contract);
        }
        return this.tableMenuComponent;
    }

    public TableMenuComponent getTableMenuComponent() {
        return this.tableMenuComponent;
    }

    public boolean isShowTableMenuComponent() {
        return showTableMenuComponent;
    }

    public void setShowTableMenuComponent(boolean showTableMenuComponent) {
        this.showTableMenuComponent = showTableMenuComponent;
    }

    public TableProgressPane getProgressPane() {
        return progressPane;
    }

    public void setProgressPane(TableProgressPane progressPane) {
        this.progressPane = progressPane;
    }

    public TableHeaderMenuComponent getTableHeaderMenuComponent() {
        if (null == this.tableHeaderMenuComponent) {
            this.tableHeaderMenuComponent = new TableHeaderMenuComponent();
            this.tableHeaderMenuComponent.setCustomizableTable(this);
        }
        return this.tableHeaderMenuComponent;
    }

    public boolean isShowTableHeaderMenuComponent() {
        return showTableHeaderMenuComponent;
    }

    public void setShowTableHeaderMenuComponent(boolean showTableHeaderMenuComponent) {
        this.showTableHeaderMenuComponent = showTableHeaderMenuComponent;
    }

    public boolean isEnableRightClickRowSelection() {
        return enableRightClickRowSelection;
    }

    public void setEnableRightClickRowSelection(boolean enableRightClickRowSelection) {
        this.enableRightClickRowSelection = enableRightClickRowSelection;
    }

    public void showProgressPane() {
        this.getProgressPane().showProgressPane();
    }

    public void hideProgressPane() {
        this.getProgressPane().hideProgressPane();
    }

    /**
     * Builds an export submenu holding the Excel and text items. It is attached only if a table
     * menu component already exists, so getTableMenuComponent must be called before this for the
     * menu to appear.
     */
    public void enableExcelExporter(boolean enableExcelExporter) {
        if (enableExcelExporter && table != null) {
            exportTrades = new JMenu(Language.getString("MTNS_EXPORT_TO_EXCEL"));
            exportTrades.setIcon(Theme.getImageIcon("watchlist/export_excel.png"));

            JMenuItem exportExcelMenu = new TWMenuItem(Language.getString("MTNS_EXPORT_EXCEL"));
            JMenuItem exportTradesMenuWord = new TWMenuItem(Language.getString("MTNS_EXPORT_WORD"));
            JMenuItem exportTradesMenuText = new TWMenuItem(Language.getString("MTNS_EXPORT_TEXT"));

            exportExcelMenu.setIcon(Theme.getImageIcon(""));
            exportTradesMenuWord.setIcon(Theme.getImageIcon(""));
            exportTradesMenuText.setIcon(Theme.getImageIcon(""));

            exportExcelMenu.addActionListener(new DfnTableClosure5(this));

            exportTradesMenuWord.addActionListener(new DfnTableClosure6(this));

            exportTradesMenuText.addActionListener(new DfnTableClosure7(this));

            exportTrades.add(exportExcelMenu);
            exportTrades.add(exportTradesMenuText);

            if (tableMenuComponent != null) {
                tableMenuComponent.addCustomMenuItem(exportTrades);
            }
        }
    }


    /**
     * Toggles the parent plugin between preview mode and normal mode, so a parent plugin must be
     * set before this is called.
     */
    @Override
    public void hideTitleBarOption() {
        DFNLogger.log(TableMenuToolbar.class, "Show/Hide Titlebar called");
        if (this.getParentPlugin().isPreviewModeActivated()) { //it is previously hidden
            this.getParentPlugin().exitPreviewMode();
        } else {   //it is not hidden.. hide it now
            this.getParentPlugin().showInPreviewMode(false);
        }
    }

    @Override
    public void routeColumnRemoveAction(DfnColumnObject item) {

    }

    /**
     * If the right-clicked row is already part of the selection, the selection is kept, so a
     * multi-row selection survives opening a context menu. Otherwise only that row is selected.
     */
    final void setRightClickRowSelection(int x, int y) {
        int rIndex = table.rowAtPoint(
                new Point(x, y));
        boolean exists = false;
        int[] ss = table.getSelectedRows();
        for (int a : ss) {
            if (rIndex == a) {
                exists = true;
                break;
            }
        }
        //if the row exists in the selected set do not deselect others
        if (!exists) {
            table.setRowSelectionInterval(rIndex, rIndex);
        }
        table.repaint();
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return parentPlugin;
    }

    public void setParentPlugin(AbstractPlugin parentPlugin) {
        this.parentPlugin = parentPlugin;
    }

    /**
     * Each sort item's model column is mapped through the columns array to its column id, and then
     * to that column's current view index. Each item is stored as a JSON string. It returns false
     * when the table is not sortable, has no sortable model, or conversion fails.
     */
    private final boolean saveSortedColumns() {
        if (table.isSortable()) {
            SortableTableModel sortableModel = findEnclosedSortableModel(table.getModel());
            if (null != sortableModel) {
                try {
                    java.util.List<SortItem> sortedItems = sortableModel.getSortingColumns();
                    String[] sortJsonArray = new String[sortedItems.size()];
                    for (int i = 0; i < sortedItems.size(); i++) {
                        SortItem sortedItem = sortedItems.get(i);
                        SortItem sortedJsonItem = new SortItem(sortedItem.column, sortedItem.ascending);
                        DfnColumnObject dfnColumnObject = dfnTableObject.getColumns()[sortedItem.column];

                        sortedJsonItem.column = table.getColumnModel().getColumnIndex(dfnColumnObject.getColumnId());
                        sortJsonArray[i] = new Gson().toJson(sortedJsonItem, SortItem.class);
                    }
                    dfnTableObject.setSortedColumns(sortJsonArray);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Each stored JSON string is parsed as a SortItemState and passed to the sortable model as is.
     * It returns true only when the sort was applied, which includes an empty saved array.
     * Malformed JSON is swallowed and gives false.
     */
    private final boolean retrieveSortedColumns() {
        if (table.isSortable() && dfnTableObject.getSortedColumns() != null) {
            SortableTableModel sortableModel = findEnclosedSortableModel(table.getModel());
            if (null != sortableModel) {
                try {
                    java.util.List<SortItemState> sortedItems = new ArrayList<>(dfnTableObject.getSortedColumns().length);
                    for (String sortedColumnStr : dfnTableObject.getSortedColumns()) {
                        SortItemState sortItemState = new Gson().fromJson(sortedColumnStr, SortItemState.class);
                        sortedItems.add(sortItemState);
                    }
                    sortableModel.setSortingColumns(sortedItems);
                    return true;
                } catch (JsonSyntaxException ex) {
                    //json syntax error
                }
            }
        }
        return false;
    }

    /**
     * Null or empty font strings leave the current font in place. The body and header fonts are
     * loaded in separate try blocks, so a bad header string does not undo the body font.
     */
    private final void loadFontSettings() {
        if (dfnTableObject != null) {
            //setting body font
            try {
                if (!SharedMethods.isNullOrEmptyString(dfnTableObject.getBodyFontStr())) {
                    table.setFont(FontChooser.stringToFont(dfnTableObject.getBodyFontStr()));
                }
            } catch (Exception ex) {
                DFNLogger.error(DfnTable.class, "Failed to load body font settings from table object", ex);
            }
            try {
                if (!SharedMethods.isNullOrEmptyString(dfnTableObject.getHeaderFontStr())) {
                    table.getTableHeader().setFont(FontChooser.stringToFont(dfnTableObject.getHeaderFontStr()));
                }
            } catch (Exception ex) {
                DFNLogger.error(DfnTable.class, "Failed to load header font settings from table object", ex);
            }
        }
    }

    /**
     * Only switches cell selection on; a saved false leaves the table's existing setting
     * unchanged.
     */
    private final void loadCellSelection() {
        if (dfnTableObject != null) {
            try {
                if (dfnTableObject.isCellselectionEnabled()) {
                    table.setCellSelectionEnabled(true);
                }
            } catch (Exception ex) {
                DFNLogger.error(DfnTable.class, "Failed to load cell selection settings", ex);
            }
        }
    }

    /**
     * Copies the table's current cell-selection flag into the table object, whether true or false.
     */
    private final void saveCellSelection() {
        try {
            if (table.getCellSelectionEnabled()) {
                dfnTableObject.setCellselectionEnabled(true);
            } else {
                dfnTableObject.setCellselectionEnabled(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(DfnTable.class, "Failed to save cell selection settings", ex);
        }
    }

    @Override
    public void stopUpdate() {
        doUpdates = false;
    }

    @Override
    public void resumeUpdate() {
        doUpdates = true;
    }

}
