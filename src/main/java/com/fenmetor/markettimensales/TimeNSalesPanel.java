/*
 * Shows a live table of time-and-sales trades in a Swing panel. A TimeNSalesTableModel sits inside
 * a JIDE FilterableTableModel, which MarketTimeNSalesTable displays in a scroll pane with a table
 * menu of customize, settings and copy items. The constructor sorts the column definitions by
 * index, then builds the model chain, widths, identifiers and renderers, and only then wires the
 * scroll pane, theme and menu, because later steps read what earlier ones set. updateTable refires
 * the model and restores the user's selection, and stopUpdate/resumeUpdate suspend that refire
 * around copies. Filters of type 1 or 2 are kept per column id and drawn as highlights by wrapped
 * renderers, other filters go into the filterable model, and refreshColumns rebuilds every
 * renderer after filter, theme or successive-trade changes.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.IntervalCalculator;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.TableUpdater;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableCustomizeWindow;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.DfnAutoScrollPane;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.TableSelectionTypeChooser;
import com.fenmetor.pro.ui.tnsrenders.TnsChangeRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsDoubleRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsLongRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsMarketSummaryDoubleRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsPreChangeRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsSideRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsStringLeftAlignRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsTimeRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsTradeTickRenderer;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Besides showing the table, the panel answers the table framework's callbacks: column layout
 * through getDfnTableObject and adjustColumns, data refresh through updateTable and
 * stopUpdate/resumeUpdate, and the popup menu through the menu-contract methods.
 */
public class TimeNSalesPanel extends JPanel implements CustomizableTable, ActionListener, Themeable, UpdatableTable,
        TableMenuComponentContract, TableUpdater {
    /**
     * Built over filterableModel, so its row indexes and row count refer to the filtered rows, not
     * the base model.
     */
    private JTable table;
    private TimeNSalesTableModel tableModel;
    /**
     * Column definitions whose array is reordered in the constructor so that each position equals
     * the column's starting index; getDfnTableObject later rewrites indexes and widths from the
     * live view.
     */
    DfnTableObject dfnTableObject;
    /**
     * Holds the row filters that are not of type 1 or 2; its filters apply only while
     * setFiltersEnabled(true) is in force.
     */
    protected FilterableTableModel filterableModel;
    private IntervalCalculator intervalCalculator;
    private AbstractPlugin parentPlugin;

    private JMenuItem columnSettingsItem, copyItem, copyWithHeaderItem, selectionModeItem, customizeItem;
    private JMenuItem exportMenu;
    private JScrollPane scrollPane;
    boolean copyWithHeader;

    /**
     * Decides whether the SUCCESSIVE_TRADE column is given a width of 20 or collapsed to 0 in
     * adjustColumns, refreshColumns and setSuccessiveTradesEnable.
     */
    private boolean successiveTradesEnabled;

    /**
     * Hashtable<ColumnID, List<Filter>>
     */
    private Hashtable<String, List<ValueFilter>> filtersByColumn;

    private TableMenuComponent tableMenuComponent;
    /**
     * Columns that excludeIconColumns strips from a selection of column indexes.
     */
    private static String[] iconColumnIds = {"SUCCESSIVE_TRADE", "MTNS_INDI", "TRADE_TICK"};

    private Color evenRowColor, oddRowColor, fontColor, secondaryFontColor;
    Color headerFontColor, headerBgColor;

    /**
     * Loaded from the theme in loadColors, so values set through the two setters are overwritten
     * by the next applyTheme.
     */
    Color aboveFilterColor, belowFilterColor;

    private CommonTableSettings tableSettings;

    /**
     * While false, updateTable skips fireTableDataChanged but still reapplies the selection and
     * updates the row counters.
     */
    private boolean updatesEnabled = true;
    private static final int ICON_COLUMN_COUNT = 2;
    boolean updatePending = false;
    DfnAutoScrollPane autoScrollPane;
    private int pendingRowIndex = 0;
    /**
     * Fields from selectedRows down to allRowsSelected are a snapshot that updateTable takes
     * before firing and reads back afterwards.
     */
    int[] selectedRows;
    int[] selectedColumns;
    int rowCount;
    int unselectedRowCount;
    /**
     * Row count from the previous updateTable pass; it is 0 before the first pass, and while it is
     * 0 newRowCount is not recomputed.
     */
    int lastRowCount;
    int newRowCount;
    boolean allRowsSelected;

    public TimeNSalesPanel(DfnTableObject dfnTableObject, List<TimeNSalesObject> table, AbstractPlugin parentPlugin, CommonTableSettings tableSettings) {

        this.dfnTableObject = dfnTableObject;
        this.parentPlugin = parentPlugin;
        this.tableSettings = tableSettings;
        // Must run before initTable, because setColumnWidths treats array position i as view
        // column i.
        reorderColumns();
        initTable(table);
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(this.table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(BorderLayout.CENTER, scrollPane);
        scrollPane.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        autoScrollPane = new DfnAutoScrollPane(scrollPane, 0);
        Theme.getSharedInstance().registerComponent(this);
        createMenuItems();
        JTableWrapper tableWrapper = JTableWrapper.wrap(this.table);
        tableWrapper.setParetPlugin(parentPlugin);
        tableWrapper.setShowTableMenuComponent(true);
        tableWrapper.setShowTableMenuToolBar(true);
        // The wrapper needs the table model and this panel as the customizable table before the
        // menu component is fetched below.
        tableWrapper.setUpdatableTableModel(tableModel);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setRowSpacing(5);
        // tableMenuComponent is assigned only here; enableExcelExporter adds its submenu only if
        // this assignment has already happened.
        tableMenuComponent = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE);
        // Requires createMenuItems to have run, otherwise these items would still be null.
        tableMenuComponent.addCustomMenuItem(customizeItem);
        tableMenuComponent.addCustomMenuItem(columnSettingsItem);
        tableMenuComponent.addCustomMenuItem(copyItem);
        tableMenuComponent.addCustomMenuItem(copyWithHeaderItem);
        // Replaces the theme default row height set in initTable with font size plus 5, e.g. a
        // 12-point font gives rows 17 pixels high.
        this.table.setRowHeight(this.table.getFont().getSize() + 5);
        GUISettings.applyOrientation(this);
    }

    public JPopupMenu getTableMenuPopUp() {
        return tableMenuComponent.getActualPopUpMenu();

    }

    /**
     * If building the handler throws, the error is logged and the table keeps whatever transfer
     * handler it already had.
     */
    private final void setupTransferHandler() {
        try {
            table.setTransferHandler(new TimeNSalesTransferHandler(this));
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesPanel.class, " From setTransferHandler() ", e);
        }

    }

    /**
     * Despite the parameter name, the array holds column indexes. Each icon column's current view
     * index is recorded, and removeColumns drops those indexes. Example: icon columns at view 0, 5
     * and 7 with selection {0,1,2,5} give {1,2}. If any lookup throws, the error is logged and the
     * array is returned unchanged.
     */
    final int[] excludeIconColumns(JTable table, int[] selectedRows) {
        try {
            int[] iconColumnWidx = new int[TimeNSalesPanel.iconColumnIds.length];
            int tempWIdx = 0;
            for (String columId : TimeNSalesPanel.iconColumnIds) {
                // JTable.getColumn throws when no column carries the identifier, which sends
                // control to the catch block.
                if (Collections.list(table.getColumnModel().getColumns()).contains(table.getColumn(columId))) {
                    iconColumnWidx[tempWIdx++] = table.getColumnModel().getColumnIndex(columId);
                }
            }
            // Starts from the last filled slot of iconColumnWidx, so every filled slot is
            // visited once.
            selectedRows = removeColumns(tempWIdx - 1, selectedRows, iconColumnWidx);
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesPanel.class, "Bypassing icon columns", e);
        }
        return selectedRows;
    }

    /**
     * The first argument is a slot in the third array, not a column index. Each call removes every
     * entry equal to that slot's value and then recurses on the slot below until it reaches -1.
     * Example: slots [0,5,7] starting at 2 with {0,1,2,5} removes 7 (nothing), then 5, then 0,
     * leaving {1,2}.
     */
    public int[] removeColumns(int iconColumnWidx, int[] selectedRows, int[] iconColumnWidx1) {
        if (iconColumnWidx == -1) {
            return selectedRows;
        } else {
            // The result array keeps only the entries that differ from the current icon index.
            int[] tempArray = new int[selectedRows.length];
            int tfw = 0;
            for (int cw : selectedRows) {
                if (cw != iconColumnWidx1[iconColumnWidx]) {
                    tempArray[tfw++] = cw;
                }
            }
            iconColumnWidx--;
            // Arrays.copyOf trims the unused tail of tempArray, so the next level sees only the
            // kept entries.
            return removeColumns(iconColumnWidx, Arrays.copyOf(tempArray, tfw), iconColumnWidx1);
        }
    }

    /**
     * Builds the chain base model, then filterable model, then table, and configures columns
     * before tableSettings.applyToTable so that the settings act on columns that already carry
     * identifiers and renderers.
     */
    private final void initTable(List<TimeNSalesObject> table) {
        copyWithHeader = false;
        successiveTradesEnabled = false;
        // A fresh map, so this method also serves as a reset of highlight filters and copy mode.
        filtersByColumn = new Hashtable<String, List<ValueFilter>>();
        tableModel = new TimeNSalesTableModel(dfnTableObject, table);
        filterableModel = new FilterableTableModel(tableModel);

        this.table = new MarketTimeNSalesTable(this, filterableModel);

        this.table.addMouseListener(new TimeNSalesScrollResumeListener(this));
        this.table.setDefaultEditor(String.class, new MarketTimeNSalesCellEditor(this.table));
        this.table.setDefaultEditor(Object.class, new MarketTimeNSalesCellEditor(this.table));
        ((CustomizableSmartTable) this.table).setTableSettings(tableSettings);
        this.table.setIntercellSpacing(new Dimension(1, 1));
        SortableTableHeader pTableHeader = new SortableTableHeader(this.table.getColumnModel());

        this.table.setTableHeader(pTableHeader);
        this.table.setFocusable(false);
        this.table.setRowHeight(Theme.getDefaultRowHeight());
        // A zero preferred viewport leaves the scroll pane's size to the BorderLayout, not to the
        // row count.
        this.table.setPreferredScrollableViewportSize(new Dimension(0, 0));
        configureColumns();
        setupTransferHandler();
        tableSettings.applyToTable(this.table);
        loadColors();

    }

    /**
     * Called again from applyTheme, so every color here follows the current theme.
     */
    private final void loadColors() {
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
        secondaryFontColor = Theme.getColor("TABLE_FONT_COLOR");
        headerFontColor = Theme.getColor("TABLE_HEADER_FONT_COLOR");
        headerBgColor = Theme.getColor("TABLE_HEADER_BG_COLOR");
        aboveFilterColor = Theme.getColor("MTNS_ABOVE_BG");
        belowFilterColor = Theme.getColor("MTNS_BELOW_BG");
    }


    /**
     * Every item reports to actionPerformed, which tells them apart by event source.
     */
    private final void createMenuItems() {
        columnSettingsItem = new JMenuItem(Language.getString("COLUMN_SETTINGS"));
        columnSettingsItem.addActionListener(this);
        selectionModeItem = new JMenuItem(Language.getString("MTNS_SELECTION_MODE"));
        selectionModeItem.addActionListener(this);
        copyItem = new JMenuItem(Language.getString("MTNS_COPY"));
        copyItem.setIcon(Theme.getImageIcon("common/copy.png"));
        copyItem.addActionListener(this);
        copyWithHeaderItem = new JMenuItem(Language.getString("MTNS_COPY_WITH_HEADER"));
        copyWithHeaderItem.setIcon(Theme.getImageIcon("common/copy.png"));
        copyWithHeaderItem.addActionListener(this);
        customizeItem = new JMenuItem(Language.getString("WATCHLIST_CUSTOMIZE"));
        customizeItem.addActionListener(this);

    }

    /**
     * Walks view columns 0 to the model's column count, so it assumes every model column is
     * present in the column model. SUCCESSIVE_TRADE gets an icon header, and all other columns get
     * a TimeNSalesHeaderRenderer.
     */
    private final void applyHeaderRenderers() {
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            if (table.getColumnModel().getColumn(i).getIdentifier().equals("SUCCESSIVE_TRADE")) {
                IconHeaderRenderer iconHeaderRenderer = new IconHeaderRenderer(Theme.getImageIcon("markettimensales/successive_trades.png"));
                table.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(iconHeaderRenderer);
            } else {
                table.getColumnModel().getColumn(i).setHeaderRenderer(new TimeNSalesHeaderRenderer(this));
            }
        }

    }

    /**
     * Identifiers must be set before the renderer steps, because both look up columns by
     * identifier.
     */
    private final void configureColumns() {
        setColumnWidths();
        setColumnWidths();
        setColumnIdentifiers();
        applyCellRenderers();
        applyHeaderRenderers();
    }

    /**
     * Uses each definition's stored index as the view index; right after reorderColumns that index
     * equals its array position.
     */
    private final void setColumnIdentifiers() {
        for (DfnColumnObject columnObject : dfnTableObject.getColumns()) {
            String columnId = columnObject.getColumnId();
            TableColumn column = table.getColumnModel().getColumn(columnObject.getColumnIndex());
            column.setIdentifier(columnId);
        }
    }

    /**
     * A stored size of 0 hides the column: width, minimum and maximum are pinned to 0 and resizing
     * is turned off. Any other size gets a 0–1500 range and stays resizable.
     */
    private final void setColumnWidths() {
        DfnColumnObject[] columnObjects = dfnTableObject.getColumns();
        for (int i = 0; i < columnObjects.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnObjects[i].getColumnSize());
            if (columnObjects[i].getColumnSize() == 0) {
                table.getColumnModel().getColumn(i).setWidth(0);
                table.getColumnModel().getColumn(i).setMaxWidth(0);
                table.getColumnModel().getColumn(i).setMinWidth(0);
                table.getColumnModel().getColumn(i).setResizable(false);
            } else {
                table.getColumnModel().getColumn(i).setMaxWidth(1500);
                table.getColumnModel().getColumn(i).setMinWidth(0);
                table.getColumnModel().getColumn(i).setResizable(true);

            }
        }
    }

    /**
     * Chooses a renderer by column id. SUCCESSIVE_TRADE and MTNS_INDI get new instances, and
     * TRADE_TIME, the listed numeric ids and the symbol/description/code ids get shared
     * singletons. Any other id falls back to the renderer registered for its rendering id. Every
     * call replaces the current renderers, which removes any filter-highlight wrapping.
     */
    private final void applyCellRenderers() {
        for (DfnColumnObject columnObject : dfnTableObject.getColumns()) {
            // getColumnIndex looks up the view position by identifier, so this works after the
            // user has moved columns.
            int columnIndex = table.getColumnModel().getColumnIndex(columnObject.getColumnId());
            DefaultTableCellRenderer tcr = DfnRenderingManger.getDfnRenderer(columnObject.getRenderingId());
            if (columnObject.getColumnId().equals("SUCCESSIVE_TRADE")) {
                SuccessiveTradesRenderer vectoreCellRenderer = new SuccessiveTradesRenderer();
                vectoreCellRenderer.setOtherFilterableTableModel(filterableModel);
                // getDfnTableObject also resyncs every definition's index and width from the view
                // as a side effect.
                vectoreCellRenderer.setSymbolColumn(getDfnTableObject());
                table.getColumnModel().getColumn(columnIndex).setCellRenderer(vectoreCellRenderer);
            } else if (columnObject.getColumnId().equals("MTNS_INDI")) {
                IndicatorRenderer ir = new IndicatorRenderer();
                table.getColumnModel().getColumn(columnIndex).setCellRenderer(ir);

            } else if ("TRADE_TIME".equals(columnObject.getColumnId())) {
                table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsTimeRenderer.getSharedInstance());
            } else if (!"SUCCESSIVE_TRADE".equals(columnObject.getColumnId()) && !"SYMBOL".equals(columnObject.getColumnId())
                    && !"SYMBOL_DESCRIPTION".equals(columnObject.getColumnId())
                    && !"COMPANY_CODE".equals(columnObject.getColumnId())
                    && !"SHRT_DSC".equals(columnObject.getColumnId())
                    && !"MTNS_INDI".equals(columnObject.getColumnId())) {

                if ("PCT_CHANGE".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsPreChangeRenderer.getSharedInstance());
                } else if ("CHANGE".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsChangeRenderer.getSharedInstance());
                } else if ("TURNOVER".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsMarketSummaryDoubleRenderer.getSharedInstance());
                } else if ("TRANSACTION_TYPE".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsSideRenderer.getSharedInstance());
                } else if ("TRADE_TICK".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsTradeTickRenderer.getSharedInstance());
                } else if ("TRADE_SPLITS".equals(columnObject.getColumnId()) ||
                        "TRADE_QTY".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsLongRenderer.getSharedInstance());
                } else if ("TRADE_PRICE".equals(columnObject.getColumnId())) {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsDoubleRenderer.getSharedInstance());
                } else {
                    table.getColumnModel().getColumn(columnIndex).setCellRenderer(tcr);
                }

            } else {
                table.getColumnModel().getColumn(columnIndex).setCellRenderer(TnsStringLeftAlignRenderer.getSharedInstance());
            }
        }
    }

    /**
     * Moves each definition to the array slot named by its own index. Example: definitions with
     * indexes 2, 0, 1 end up in order 0, 1, 2. Indexes must be distinct and within the array's
     * length: an index that is too large throws, and a duplicate overwrites a slot and leaves
     * another one null.
     */
    private final void reorderColumns() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        DfnColumnObject[] tempColumns = new DfnColumnObject[columns.length];
        for (DfnColumnObject column : columns) {
            tempColumns[column.getColumnIndex()] = column;

        }
        dfnTableObject.setColumns(tempColumns);
    }

    public void resizeColumn() {
        // Sizes every column to fit its content through JIDE's TableUtils.
        TableUtils.autoResizeAllColumns(table);
    }

    /**
     * Neither branch refreshes the view; the change shows after setFiltersEnabled or
     * refreshColumns. Adding the same filter twice stores it twice in the highlight list.
     */
    public void addFilter(ValueFilter filter, String columnId) {

        // Filters of type 1 or 2 only highlight cells through the wrapped renderers and do not
        // hide rows.
        if (filter.getFilterType() == 1 || filter.getFilterType() == 2) {
            if (filtersByColumn.containsKey(columnId)) {
                List<ValueFilter> tableFilters = filtersByColumn.get(columnId);
                tableFilters.add(filter);
            } else {
                List<ValueFilter> tableFilters = new ArrayList<ValueFilter>();
                tableFilters.add(filter);
                filtersByColumn.put(columnId, tableFilters);
            }
        } else {
            DfnColumnObject[] columns = dfnTableObject.getColumns();
            for (int i = 0; i < columns.length; i++) {
                // Matches on array position, which reorderColumns set to the column's starting
                // index, not its current view position. A column id with no match drops the filter
                // without notice.
                if (columns[i].getColumnId().equals(columnId)) {
                    filterableModel.addFilter(i, filter);
                    break;
                }
            }
        }
    }

    /**
     * Refreshes the filtered rows before refreshColumns, so the renderers rebuild against the new
     * row set.
     */
    public void setFiltersEnabled(boolean filtersEnabled) {
        filterableModel.setFiltersApplied(filtersEnabled);
        filterableModel.refresh();
        refreshColumns();

    }

    /**
     * refreshColumns then applies the base renderers without wrapping, because the new map is
     * empty.
     */
    public void clearFilters() {
        filterableModel.clearFilters();
        filtersByColumn = new Hashtable<String, List<ValueFilter>>();
        refreshColumns();

    }

    /**
     * Copy items appear only when at least one row and one column are selected;
     * menuComponentWillBecomeVisible calls this each time the menu opens.
     */
    private final void updateCopyItemsVisibility() {
        if (table.getSelectedRowCount() > 0 && table.getSelectedColumnCount() > 0) {
            copyItem.setVisible(true);
            copyWithHeaderItem.setVisible(true);
        } else {
            copyItem.setVisible(false);
            copyWithHeaderItem.setVisible(false);

        }
    }

    /**
     * Lasts until the next applyTheme, which reloads this color from the theme.
     */
    public void setAboveFilterColor(Color aboveFilterColor) {
        this.aboveFilterColor = aboveFilterColor;
    }

    public void setBelowFilterColor(Color belowFilterColor) {
        this.belowFilterColor = belowFilterColor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TimeNSalesPanel mtns = this;
        if (e.getSource().equals(columnSettingsItem)) {
            // Column settings open on a later event-queue turn rather than inside this menu event.
            SwingUtilities.invokeLater(new TimeNSalesColumnSettingsTask(this, mtns));
        } else if (e.getSource().equals(selectionModeItem)) {
            new TableSelectionTypeChooser(table, this).setVisible(true);
        } else if (e.getSource().equals(copyItem)) {
            copyWithHeader = false;
            // Suspends model refires so that rows do not change during the copy; the finally block
            // resumes them even if the copy throws.
            stopUpdate();
            try {
                TableClipboardCopier copier = new TableClipboardCopier(this);
                copier.copyToClipboard(copyWithHeader);
            } finally {
                resumeUpdate();
            }
        } else if (e.getSource().equals(copyWithHeaderItem)) {
            copyWithHeader = true;
            stopUpdate();
            try {
                TableClipboardCopier copier = new TableClipboardCopier(this);
                copier.copyToClipboard(copyWithHeader);
            } finally {
                resumeUpdate();
            }
        } else if (e.getSource().equals(customizeItem)) {
            // Customize opens a TableCustomizeWindow on the table directly, with no pause of
            // updates.
            new TableCustomizeWindow(table);
        }
    }

    @Override
    public DfnTableObject getDfnTableObject() {
        for (DfnColumnObject columnObject : dfnTableObject.getColumns()) {
            columnObject.setColumnIndex(table.getColumnModel().getColumnIndex(columnObject.getColumnId()));
            columnObject.setColumnSize(table.getColumnModel().getColumn(columnObject.getColumnIndex()).getPreferredWidth());
        }
        return dfnTableObject;
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public void adjustColumns(BigInteger mask, Vector columnConfig) {
        for (int columnIndex = 0; columnIndex < table.getColumnModel().getColumnCount(); columnIndex++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);

            // A clear bit collapses the column to zero width and makes it non-resizable.
            if (mask.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                tableColumn.setMaxWidth(0);
                tableColumn.setMinWidth(0);
                tableColumn.setPreferredWidth(0);
                tableColumn.setWidth(0);
                tableColumn.setResizable(false);
                try {
                    if (getTable() != null) {
                        SortableTableModel stm = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                        if (stm != null) {
                            // Passes the hidden column's header text and the last sorting position
                            // to SharedMethods.findSortedColumn; any exception from this step is
                            // ignored.
                            SharedMethods.findSortedColumn((stm.getSortingColumns().size() - 1), stm,
                                    (SortableTable) getTable(), tableColumn.getHeaderValue().toString());
                        }
                    }

                } catch (Exception ex) {
                    //ignore if there's an exception.
                }
            } else {
                // Even with its bit set, the successive-trade column is shown only while
                // successiveTradesEnabled is true.
                if (tableColumn.getIdentifier().equals("SUCCESSIVE_TRADE")) {
                    if (successiveTradesEnabled) {
                        tableColumn.setMaxWidth(1500);
                        tableColumn.setMinWidth(0);
                        tableColumn.setPreferredWidth(20);
                        tableColumn.setWidth(20);
                    } else {
                        tableColumn.setMaxWidth(0);
                        tableColumn.setMinWidth(0);
                        tableColumn.setPreferredWidth(0);
                        tableColumn.setWidth(0);
                        tableColumn.setResizable(false);
                    }
                } else {
                    tableColumn.setMaxWidth(1500);
                    tableColumn.setMinWidth(0);
                    tableColumn.setResizable(true);
                    if (tableColumn.getPreferredWidth() > 0) {
                        tableColumn.setPreferredWidth(tableColumn.getPreferredWidth());
                    } else {
                        tableColumn.setPreferredWidth(100);
                    }
                }
            }
            // Shifting moves the next column's bit into the lowest position.
            mask = mask.shiftRight(1);
        }
    }

    @Override
    public JTable getTable() {
        return this.table;
    }

    @Override
    public Container getTableContainer() {
        return this;
    }

    @Override
    public void setFilterColumns() {
    }

    @Override
    public void hideTitleBarOption() {
    }

    @Override
    public void routeColumnRemoveAction(DfnColumnObject columnObject) {
    }

    @Override
    public void updateTable() {
        selectedRows = table.getSelectedRows();
        selectedColumns = table.getSelectedColumns();
        // An empty table never counts as all selected, since 0 == 0 would otherwise match.
        allRowsSelected = table.getRowCount() > 0 && selectedRows.length == table.getRowCount();
        if (updatesEnabled) {
            tableModel.fireTableDataChanged();
        }
        // table.getModel() is the filterable model, so this is the count of rows that pass the
        // filters.
        rowCount = table.getModel().getRowCount();
        unselectedRowCount = rowCount - selectedRows.length;
        try {
            // Example: lastRowCount 40 and rowCount 43 give newRowCount 3. When lastRowCount is 0
            // the previous value is kept.
            if (lastRowCount > 0) {
                newRowCount = rowCount - lastRowCount;
            }
            // With nothing selected and rows added, the view jumps back to the top row.
            if (selectedRows.length == 0 && newRowCount > 0) {
                scrollPane.getVerticalScrollBar().setValue(0);
            }
            if (allRowsSelected) {
                table.selectAll();
            } else {
                if (selectedRows.length > 0) {
                    table.setRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
                }
            }
            if (selectedColumns.length > 0) {
                table.setColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
            }
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesPanel.class, "error in repainting selected row(s) |", e);
        }
        lastRowCount = rowCount;
        // Clears the pending flag after each pass, whether or not the model was refired.
        updatePending = false;
    }

    /**
     * Wraps each column's current renderer in ValueFilterCellRenderer, which gets the column id and the filter
     * map. Column indexes come from getDfnTableObject, so they match the current view order.
     * Repeated calls would wrap renderers that are already wrapped, which is why refreshColumns
     * re-applies the base renderers first.
     */
    private final void wrapRenderersWithFilterHighlight() {
        // The wrappers share this map, so later addFilter entries reach them without rewrapping,
        // until clearFilters swaps the map.
        final Hashtable fData = filtersByColumn;
        for (DfnColumnObject columnObject : getDfnTableObject().getColumns()) {
            final String columnId = columnObject.getColumnId();
            final int columnIndex = columnObject.getColumnIndex();
            // The cast requires each current renderer to be a DefaultTableCellRenderer.
            final DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) table.getColumnModel().getColumn(columnIndex).getCellRenderer();
            table.getColumnModel().getColumn(columnIndex).setCellRenderer(new ValueFilterCellRenderer(this, renderer, fData, columnId));
        }
    }

    /**
     * Width is reapplied here only when successive trades are on; turning them off is handled by
     * setSuccessiveTradesEnable.
     */
    private final void refreshColumns() {
        applyCellRenderers();
        applyHeaderRenderers();
        if (!filtersByColumn.isEmpty()) {
            wrapRenderersWithFilterHighlight();
        }
        if(successiveTradesEnabled){
            successiveTradeEnable(successiveTradesEnabled);
        }
    }

    /**
     * refreshColumns widens the column only when enabling, so the explicit successiveTradeEnable
     * call also covers disabling. The final refire repaints the cells with the new setting.
     */
    public void setSuccessiveTradesEnable(boolean enabled) {
        this.successiveTradesEnabled = enabled;
        refreshColumns();
        successiveTradeEnable(enabled);
        tableModel.fireTableDataChanged();
    }

    /**
     * Changes only the flag; the column width follows at the next adjustColumns, refreshColumns or
     * setSuccessiveTradesEnable.
     */
    public void setSuccessiveTrade(boolean enable) {
        this.successiveTradesEnabled = enable;
    }

    public void successiveTradeEnable(boolean enabled) {
        // Finds the SUCCESSIVE_TRADE definition by a linear search. If none exists, the index runs
        // past the end and the array access below throws.
        int columnIndex = 0;
        for (; columnIndex < dfnTableObject.getColumns().length; columnIndex++) {
            if (dfnTableObject.getColumns()[columnIndex].getColumnId().equals("SUCCESSIVE_TRADE")) {
                break;
            }
        }

        DfnColumnObject successiveColumn = dfnTableObject.getColumns()[columnIndex];
        // Uses the stored index as the view index; getDfnTableObject keeps it in step with the
        // view.
        TableColumn tableColumn = table.getColumnModel().getColumn(successiveColumn.getColumnIndex());
        if (enabled) {
            tableColumn.setMaxWidth(1500);
            tableColumn.setMinWidth(0);
            tableColumn.setPreferredWidth(20);
            tableColumn.setWidth(20);
        } else {
            tableColumn.setMaxWidth(0);
            tableColumn.setMinWidth(0);
            tableColumn.setPreferredWidth(0);
            tableColumn.setWidth(0);
        }

    }

    /**
     * Switches the filterable model between needing all of its filters to match (true) and any one
     * of them (false).
     */
    public void setMatchAll(boolean matchAll) {
        filterableModel.setAndMode(matchAll);
    }

    @Override
    public void applyTheme() {
        // Colors must be reloaded before refreshColumns so that the rebuilt renderers use the new
        // theme.
        loadColors();
        refreshColumns();
        this.scrollPane.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));

    }

    public void setIntervalCalculator(IntervalCalculator intervalCalculator) {
        this.intervalCalculator = intervalCalculator;
    }

    /**
     * Returns false and does nothing when no calculator has been set; otherwise passes the
     * interval on and returns true.
     */
    public boolean setInterval(int interval) {
        if (intervalCalculator != null) {
            intervalCalculator.setInterval(interval);
            return true;
        }
        return false;
    }

    public TimeNSalesTableModel getTableModel() {
        return tableModel;
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return parentPlugin;
    }

    @Override
    public void menuComponentWillBecomeVisible() {
        updateCopyItemsVisibility();
    }

    @Override
    public boolean showMenuComponent(Component component, int x, int y) {
        // Always allows the menu to show, for any component or position.
        return true;
    }

    /**
     * Adds the export submenu only when enable is true and the table exists. Passing false removes
     * nothing, and each call with true builds and adds a further submenu.
     */
    public void enableExcelExporter(boolean enable) {

        if (enable && table != null) {
            this.exportMenu = new JMenu(Language.getString("MTNS_EXPORT_TO_EXCEL"));
            exportMenu.setIcon(Theme.getImageIcon("watchlist/export_excel.png"));

            final JMenuItem excel = new TWMenuItem(Language.getString("MTNS_EXPORT_EXCEL"));
            final JMenuItem word = new TWMenuItem(Language.getString("MTNS_EXPORT_WORD"));
            final JMenuItem text = new TWMenuItem(Language.getString("MTNS_EXPORT_TEXT"));

            excel.setIcon(Theme.getImageIcon(""));
            word.setIcon(Theme.getImageIcon(""));
            text.setIcon(Theme.getImageIcon(""));

            excel.addActionListener(new TimeNSalesCsvExportListener(this));
            word.addActionListener(new TimeNSalesWordExportListener(this));
            text.addActionListener(new TimeNSalesTextExportListener(this));
            // Only the excel and text items are added to the submenu.
            this.exportMenu.add(excel);
            this.exportMenu.add(text);
            if (tableMenuComponent != null) {
                tableMenuComponent.addCustomMenuItem(exportMenu);
            }
        }
    }

    @Override
    public void stopUpdate() {
        // Only updateTable reads this flag.
        updatesEnabled = false;
    }

    @Override
    public void resumeUpdate() {
        updatesEnabled = true;
    }

    public void setHightLightSpecTrades(boolean enabled) {
        // Passes the setting on to the base model and does not refresh the view.
        tableModel.setHighLightSpecTrades(enabled);
    }
}
