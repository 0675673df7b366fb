/*
 * Shows a market summary as a sortable, hierarchical Swing table plugin, and saves and restores
 * its layout as JSON. setStatus parses the saved JSON into savedProps. loadTableObject then picks
 * a column layout, and createUI builds the model, table, fonts, scroll pane and a 300 ms refresh
 * that calls updateTable. getStatus works the other way: it copies the live cell-selection flag,
 * fonts, column order, widths and sort state back into tableObject and serializes savedProps.
 * setStatus must run before getStatus, updateTable or the menu callbacks, because they dereference
 * table and dataModel, which createUI creates.
 */
package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.state.SortItemState;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.DualFontHierarchicalTable;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent.InvokeMenuType;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MarketSummary extends AbstractPlugin implements UpdatableTable, CustomizableTable, ActionListener, TableMenuComponentContract, Themeable {

    /**
     * Column layout, fonts and sort state, shared by setup and saving; getTableObject rewrites it
     * from the live table before each save.
     */
    private DfnTableObject tableObject;
    HierarchicalTable table;
    /**
     * updateTable refreshes this model only when it is non-null.
     */
    SubMarketTableModel secondaryModel;

    private MarketSummaryTableModel dataModel;
    ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();
    private JScrollPane scrollPane;
    /**
     * Per-instance settings parsed in setStatus; getStatus creates a fresh instance if none was
     * restored.
     */
    private SavedMarketSummaryProperties savedProps;
    /**
     * Workspace-level defaults, parsed once from the custom settings content and cached by
     * loadTableObject or the default width/height getters.
     */
    private SavedMarketSummaryProperties defaultSavedProps;
    private TableMenuComponent tableMenu;

    MarketSummary self = this;
    private JMenuItem marketOverviewItem;
    private JMenuItem timeAndSalesItem;
    private JMenuItem chartItem;
    private JMenuItem sectorOverviewItem;
    private JMenuItem cashFlowItem;
    private JMenuItem volumeWatcherItem;
    /**
     * Maps module id to its menu item; the same ids are looked up as plugin ids in
     * menuComponentWillBecomeVisible.
     */
    private HashMap<String, JMenuItem> menuItemsById;

    // model column index that yields the Stock object of a row
    static int stockColumnIndex = -9;

    @Override
    public JComponent getPreviewComponent() {
        return table;
    }

    @Override
    public void init() {

        this.addToRightClickMenu();
        DFNLogger.log(MarketSummary.class, "Market Summary called");
    }

    @Override
    public void setStatus(Object[] status) {

        // Paired with the unregister call in closePlugin, so theme changes reach applyTheme only
        // while the plugin is open.
        Theme.getSharedInstance().registerComponent(this);
        if ((status == null) || (status.length <= 0)) {
        } else {
            // status[0] is the JSON string produced by getStatus; a null or empty status, or an
            // empty string, leaves savedProps null so loadTableObject falls back to defaults.
            String props = (String) status[0];
            if (!SharedMethods.isNullOrEmptyString(props)) {
                // No catch here, so malformed JSON makes Gson throw out of setStatus before any UI
                // is built.
                savedProps = new Gson().fromJson(props, SavedMarketSummaryProperties.class);
            }
        }
        self = this;
        // Must precede createUI, which sorts and reads tableObject's columns.
        loadTableObject();
        createUI();
    }

    /**
     * Only switches cell selection on; when the saved flag is false or absent, the table keeps its
     * default mode.
     */
    private final void applyCellSelection() {
        try {
            if (savedProps != null && savedProps.getTableObject() != null && savedProps.getTableObject().isCellselectionEnabled()) {
                table.setCellSelectionEnabled(true);
            }
        } catch (Exception e) {
            DFNLogger.error(DfnTable.class, "Failed to load cell selection settings", e);
        }
    }

    /**
     * Copies the table's current cell-selection mode into tableObject so the next save records it.
     */
    private final void syncCellSelection() {
        //cell selection
        if (table.getCellSelectionEnabled() == true) {
            tableObject.setCellselectionEnabled(true);
        } else {
            tableObject.setCellselectionEnabled(false);
        }
    }

    @Override
    public Object[] getStatus(StatusInvokeType sit) {

        if (savedProps == null) {
            savedProps = new SavedMarketSummaryProperties(this);
        }

        syncCellSelection();

        try {
            //setting latest customize font info
            tableObject.setBodyFontStr(FontChooser.fontToString(table.getFont()));
            tableObject.setHeaderFontStr(FontChooser.fontToString(table.getTableHeader().getFont()));
            tableObject.setNumericFontStr(FontChooser.fontToString(((DualFontHierarchicalTable) table).getNumericBodyFont()));
        } catch (Exception e) {
            DFNLogger.error(MarketSummary.class, "Error-", e);
        }
        // getTableObject also refreshes column indices, widths and sort state, so it must run
        // after the sync and font steps above to save a complete snapshot.
        savedProps.setTableObject(getTableObject());
        // Size is recorded only for desktop frames; otherwise the previously stored width and
        // height are kept.
        if (parentComponentObject instanceof DesktopFrame) {
            savedProps.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            savedProps.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }

        // A one-element array, matching the status[0] that setStatus reads back.
        return new Object[]{new Gson().toJson(savedProps)};
    }

    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/market-summary.png");
    }

    public void createUI() {

        try {
            // Puts the columns in saved order before the model is built, so view column i and
            // tableObject.getColumns()[i] line up as applyColumnSettings expects.
            Arrays.sort(tableObject.getColumns(), new ColumnOrderComparator(this));

            dataModel = new MarketSummaryTableModel(tableObject);
            setupTable();
            setCustomizeFont();
            applyCellSelection();
            scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            // Uses getComponentWidth, fixed at 1050, so the initial viewport is 1050 wide.
            scrollPane.setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
            GUISettings.applyOrientation(scrollPane);

            this.setLayout(new BorderLayout());
            this.add(BorderLayout.CENTER, scrollPane);

            // Registers with the 300 ms update thread, which drives updateTable.
            addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        } catch (Exception e) {
            // Any setup failure is only logged, so the panel may be left partly built.
            DFNLogger.log(MarketSummary.class, e + "");
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String threadId) {
        // Only the beans carry over; table layout comes later from setStatus on the copy.
        MarketSummary copy = new MarketSummary();
        copy.setBeans(getPluginBean(), getConfigBean());
        copy.getPluginBean().setPluginID(pluginId);
        DFNLogger.log(MarketSummary.class, "Market Summary Loading");
        return copy;
    }

    @Override
    public void updateTable() {
        // A full data-changed event repaints every row; setupTable enables reloading of the
        // selection after such events, so refreshes keep the user's selection.
        dataModel.fireTableDataChanged();
        if (secondaryModel != null) {
            secondaryModel.fireTableDataChanged();
        }
    }

    private final void setupTable() {

        // columns stored with size 15 start out hidden
        for (int i = 0; i < dataModel.getColumns().length; i++) {
            DfnColumnObject col = dataModel.getColumns()[i];
            if (col.getColumnSize() == 15) {
                // Zeroing the preferred size too means adjustColumns later shows the column at its
                // 100 fallback width rather than 15.
                col.setColumnSize(0);
                col.setPrefSize(0);
            }
        }
        // The table is built after the hidden-size pass, so the model sees the zeroed sizes.
        table = new DualFontHierarchicalTable(dataModel);
        table.setColumnModel(new HierarchicalColumnModel(table, dataModel));

        // For table Menu
        JTableWrapper tw = JTableWrapper.wrap((JTable) table);
        tw.setEnableRightClickRowSelection(true);
        tw.setShowTableMenuToolBar(true);
        tw.setParetPlugin(this);
        tw.setShowTableMenuComponent(true);
        tw.setCustomizableTable(this);
        tw.setRowSpacing(5);
        // This plugin is passed as the menu contract, so showMenuComponent and
        // menuComponentWillBecomeVisible are called back here.
        tableMenu = tw.getTableMenuComponent(InvokeMenuType.NONE, this);

        // The module items are added to the table menu and kept by id, so their enabled state can
        // be set per selected row.
        menuItemsById = createModulInvokeMenuItems(tableMenu);

        table.setBackground(Theme.getColor("TABLE_BG_COLOR"));
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());

        table.setName(Language.getString("MKTSUM_MODULE_TITLE"));
        table.setBorder(null);
        table.setLoadSelectionOnTableDataChanged(true);
        table.getTableHeader().setResizingAllowed(true);
        table.setAutoscrolls(true);
        table.setAutoResizeMode(HierarchicalTable.AUTO_RESIZE_OFF);
        // A default sort on the first column; restoreSortingColumns below replaces it when a saved
        // sort exists.
        table.sortColumn(0);

        table.setShowGrid(false);
        table.setSortable(true);
        table.setPreferredScrollableViewportSize(new Dimension(0, 300));
        table.setDoubleClickEnabled(false);
        // Sets each column's identifier, width and renderer; the identifier loop at the end of
        // this method depends on it having run.
        applyColumnSettings(table);
        restoreSortingColumns();
        table.setShowSortOrderNumber(false);
        SortableTableModel model = findSortableModel(table.getModel());
        // Restricts sorting to one column after the saved sort list is applied.
        model.setMultiColumnSortable(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // A component factory supplies the child component shown when a hierarchical row is
        // expanded.
        table.setComponentFactory(new MarketSummaryClosure(this));

        table.getTableHeader().getColumnModel().addColumnModelListener(new MarketSummaryClosure2(this));

        table.addMouseListener(new MenuActionListener(this, "ID_MARKET_OVERVIEW"));

        Enumeration<TableColumn> ecol = table.getColumnModel().getColumns();
        // Relies on the identifiers set by applyColumnSettings; only the WK52_PRE_RANGE column
        // gets the custom renderer.
        while (ecol.hasMoreElements()) {
            TableColumn mcol = ecol.nextElement();
            if (mcol.getIdentifier().equals("WK52_PRE_RANGE")) {
                mcol.setCellRenderer(new MarketSummaryTableCellRenderer());
            }
        }
    }

    private final void applyColumnSettings(HierarchicalTable table) {

        // Pairs view column i with tableObject column i, so the table must have at least as many
        // columns as tableObject or getColumn throws.
        for (int i = 0; i < tableObject.getColumns().length; i++) {
            String columnId = tableObject.getColumns()[i].getColumnId();
            TableColumn c = table.getColumnModel().getColumn(i);
            // Size 0 pins minimum, maximum and width to 0, so the user cannot drag a hidden column
            // open; shown columns start at their saved size with a minimum of 5.
            if (tableObject.getColumns()[i].getColumnSize() == 0) {
                c.setIdentifier(columnId);
                c.setMaxWidth(0);
                c.setMinWidth(0);
                c.setPreferredWidth(0);
                c.setWidth(0);
            } else {
                c.setIdentifier(columnId);
                c.setPreferredWidth(tableObject.getColumns()[i].getColumnSize());
                c.setMinWidth(5);
            }
            c.setCellRenderer(DfnRenderingManger.getDfnRenderer(tableObject.getColumns()[i].getRenderingId()));
        }
    }

    final void applySharedColumnModel(HierarchicalTable table) {
        // Makes the other table use this table's column model, so widths and order are shared
        // rather than copied.
        table.setColumnModel(this.table.getColumnModel());
    }

    /**
     * Copies maximum, preferred and current widths onto the columns of dt, pairing columns whose
     * identifiers are the same object (==); columns with no match keep their widths.
     */
    public void resetColumnWidths(HierarchicalTable dt) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            for (int j = 0; j < dt.getColumnCount(); j++) {
                if (dt.getColumnModel().getColumn(j).getIdentifier() == table.getColumnModel().getColumn(i).getIdentifier()) {
                    dt.getColumnModel().getColumn(j).setMaxWidth(table.getColumnModel().getColumn(i).getMaxWidth());
                    dt.getColumnModel().getColumn(j).setPreferredWidth(table.getColumnModel().getColumn(i).getPreferredWidth());
                    dt.getColumnModel().getColumn(j).setWidth(table.getColumnModel().getColumn(i).getWidth());
                    break;
                }
            }
        }
    }

    /**
     * Saves each sort key as JSON with its column converted to the current view position, found by
     * column id. Example: a sort on tableObject column 3 whose id now sits at view position 1 is
     * stored with column 1. Any failure returns false and leaves the previous saved sort
     * untouched.
     */
    private final boolean saveSortingColumns() {
        if (table.isSortable()) {
            SortableTableModel model = findSortableModel(table.getModel());
            if (model != null) {
                try {
                    List columnsToSort = model.getSortingColumns();
                    String[] sc = new String[columnsToSort.size()];
                    for (int i = 0; i < columnsToSort.size(); i++) {
                        SortableTableModel.SortItem item = (SortableTableModel.SortItem) columnsToSort.get(i);
                        SortableTableModel.SortItem item1 = new SortableTableModel.SortItem(item.column, item.ascending);
                        DfnColumnObject obj = tableObject.getColumns()[item.column];
                        item1.column = table.getColumnModel().getColumnIndex(obj.getColumnId());
                        sc[i] = new Gson().toJson(item1, SortableTableModel.SortItem.class);
                    }
                    tableObject.setSortedColumns(sc);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Restores the sort list from the JSON strings in tableObject; malformed JSON returns false
     * and keeps the default first-column sort.
     */
    private final boolean restoreSortingColumns() {
        if (table.isSortable() && tableObject.getSortedColumns() != null) {
            SortableTableModel model = findSortableModel(table.getModel());
            if (model != null) {
                try {
                    List columnsToSort = new ArrayList(tableObject.getSortedColumns().length);
                    for (String s : tableObject.getSortedColumns()) {
                        SortItemState item = new Gson().fromJson(s, SortItemState.class);
                        columnsToSort.add(item);
                    }
                    model.setSortingColumns(columnsToSort);
                    return true;
                } catch (JsonSyntaxException e) {
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Unwraps filter and wrapper models recursively until a sortable model is found; returns null
     * if the chain holds none.
     */
    private static SortableTableModel findSortableModel(TableModel model) {
        if (model instanceof SortableTableModel) {
            return (SortableTableModel) model;
        }

        if (model instanceof FilterableTableModel) {
            return findSortableModel(((FilterableTableModel) model).getActualModel());
        }

        if (model instanceof TableModelWrapper) {
            return findSortableModel(((TableModelWrapper) model).getActualModel());
        }

        return null;
    }

    @Override
    public void fireTableFontChanged(Font header, Font body, Font numeric) {
        // The header string is taken from the table's current header font, not from the header
        // argument; body and numeric come from the arguments.
        getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(((FontListener) table).getHeaderFont()));
        getDfnTableObject().setBodyFontStr(FontChooser.fontToString(body));
        getDfnTableObject().setNumericFontStr(FontChooser.fontToString(numeric));

        // Re-applies the look and feel to the whole plugin so the new fonts take effect.
        SwingUtilities.updateComponentTreeUI(MarketSummary.this);
    }

    @Override
    public int getComponentWidth() {
        return 1050;
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        return super.imageUpdate(img, infoflags, x, y, width, height);
    }

    /**
     * Precedence: savedProps, then cached defaultSavedProps, then the workspace custom-settings
     * content, then the file-system default MARKET_SUMMARY. For example, savedProps with a null
     * table object skips the other sources and ends in the file-system default.
     */
    private final void loadTableObject() {
        DfnTableObject defaultTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("MARKET_SUMMARY");
        if (savedProps != null) {
            this.tableObject = savedProps.getTableObject();
        } else if (defaultSavedProps != null) {
            this.tableObject = defaultSavedProps.getTableObject();
        } else {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(content)) {
                    defaultSavedProps = new Gson().fromJson(content, SavedMarketSummaryProperties.class);
                    this.tableObject = defaultSavedProps.getTableObject();
                }
            }
        }

        if (this.tableObject == null) {
            this.tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("MARKET_SUMMARY");
        } else {
            // A layout taken from saved or workspace settings is merged with the file-system
            // default rather than used alone.
            this.tableObject = SharedMethods.mergeTableColumns(tableObject, defaultTableObject);
        }
    }

    /**
     * Parses the three stored font strings and applies them only to a font-aware table; parse
     * errors are logged and the current fonts stay.
     */
    public void setCustomizeFont() {
        try {
            if (table instanceof FontListener) {
                ((FontListener) table).setFont(FontChooser.stringToFont(tableObject.getHeaderFontStr()),
                        FontChooser.stringToFont(tableObject.getBodyFontStr()),
                        FontChooser.stringToFont(tableObject.getNumericFontStr()));
            }
        } catch (Exception e) {
            DFNLogger.error(MarketSummary.class, "Error in setting customize font", e);
        }
    }

    /**
     * Mutates tableObject in place: each column gets its current view position and width. Example:
     * a column dragged to position 2 at width 80 is saved as index 2 and size 80, while a hidden
     * column saves size 0 and is restored hidden by applyColumnSettings. A column id absent from
     * the column model makes getColumnIndex throw.
     */
    public DfnTableObject getTableObject() {
        DfnColumnObject[] myCols = tableObject.getColumns();
        for (int i = 0; i < myCols.length; i++) {
            DfnColumnObject col = myCols[i];
            int newIndex = table.getColumnModel().getColumnIndex(col.getColumnId());
            col.setColumnIndex(newIndex);
            col.setColumnSize(table.getColumnModel().getColumn(col.getColumnIndex()).getWidth());
        }
        saveSortingColumns();
        return tableObject;
    }

    /**
     * When defaults are already cached, a width of 0 or less returns 1050 without re-reading the
     * workspace; otherwise the content is parsed once and cached.
     */
    @Override
    public int getDefaultComponentWidth() {
        if (defaultSavedProps != null) {
            if (defaultSavedProps.getWidth() > 0) {
                return defaultSavedProps.getWidth();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(content)) {
                defaultSavedProps = new Gson().fromJson(content, SavedMarketSummaryProperties.class);
                if (defaultSavedProps.getWidth() > 0) {
                    return defaultSavedProps.getWidth();
                }
            }
        }
        return getComponentWidth();
    }

    /**
     * Same lookup as the width getter: cached defaults first, then the workspace content, then
     * getComponentHeight.
     */
    @Override
    public int getDefaultComponentHeight() {

        if (defaultSavedProps != null) {
            if (defaultSavedProps.getHeight() > 0) {
                return defaultSavedProps.getHeight();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(content)) {
                defaultSavedProps = new Gson().fromJson(content, SavedMarketSummaryProperties.class);
                if (defaultSavedProps.getHeight() > 0) {
                    return defaultSavedProps.getHeight();
                }
            }
        }
        return getComponentHeight();
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    @Override
    public DfnTableObject getDfnTableObject() {
        // Each call also re-syncs widths, indices and sort state, which adjustColumns relies on
        // when it calls this repeatedly.
        return getTableObject();
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            super.themechanged();
            // Renderer colours are refreshed after the base theme is applied, so they pick up the
            // new theme's values.
            MarketSummaryTableCellRenderer.changeColors();
        } catch (Exception e) {
            DFNLogger.error(MarketSummary.class, "[applyTheme()]", e);
        }
    }

    @Override
    public void applyChanges() {
    }

    /**
     * Example: mask 5 (binary 101) over three columns shows column 0, hides column 1 and shows
     * column 2.
     */
    @Override
    public void adjustColumns(BigInteger mask, Vector customizedColumns) {

        // the lowest bit of the mask tells whether the current column is shown (1) or hidden (0)
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn c = table.getColumnModel().getColumn(i);
            if (mask.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                // A hidden column is pinned to width 0 and made non-resizable, so it cannot be
                // dragged back open.
                c.setMinWidth(0);
                c.setPreferredWidth(0);
                c.setWidth(0);
                c.setMaxWidth(0);
                c.setResizable(false);
                try {
                    if (this.getTable() != null) {
                        SortableTableModel model = SharedMethods.findEnclosedSortableModel(this.getTable().getModel());
                        if (model != null) {
                            // The column's header text is passed along with the last sort index;
                            // failures are logged so hiding still completes.
                            SharedMethods.findSortedColumn(model.getSortingColumns().size() - 1, model, (SortableTable) this.getTable(), c.getHeaderValue().toString());
                        }
                    }
                } catch (Exception ex) {
                    DFNLogger.error(MarketSummary.class, "", ex);
                }

            } else {
                // Restores the usual limits of 5 to 1500 for a shown column.
                c.setMaxWidth(1500);

                c.setMinWidth(5);
                c.setResizable(true);
                // Only columns still collapsed below 6 pixels and not permanently hidden are
                // re-opened. They get the stored preferred size, or 100 when it is 0, and the
                // model index maps the view column to its tableObject entry.
                if (c.getWidth() < 6 && !((getDfnTableObject().getColumns()[table.getColumn(c.getIdentifier()).getModelIndex()]).isPermanentHidden())) {
                    if (getDfnTableObject().getColumns()[table.getColumn(c.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                        c.setPreferredWidth(getDfnTableObject().getColumns()[table.getColumn(c.getIdentifier()).getModelIndex()].getPrefSize());
                    } else {
                        c.setPreferredWidth(100);
                    }
                }
            }
            // Moves the next column's flag into the lowest bit.
            mask = mask.shiftRight(1);
        }
    }

    @Override
    public JTable getTable() {
        return (JTable) table;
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
    public void routeColumnRemoveAction(DfnColumnObject dfnColumn) {
    }

    @Override
    public void exitThread() {
    }

    public void resizeColumn() {
        // Sizes every column to fit its content.
        TableUtils.autoResizeAllColumns((JTable) table);
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        MarketSummary summary = this;
        String plugin = "";

    }

    /**
     * Creates six module items, each tied to a listener with its id; the ids double as plugin ids
     * for enabling.
     */
    public HashMap<String, JMenuItem> createModulInvokeMenuItems(TableMenuComponent tableMenuComponent) {
        HashMap<String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();

        marketOverviewItem = new JMenuItem(Language.getString("MARKET_OVERVIEW"), Theme.getImageIcon("rightclick/market_overview.png"));
        timeAndSalesItem = new JMenuItem(Language.getString("MARKET_TIME_AND_SALES"), Theme.getImageIcon("rightclick/market_time_and_sales.png"));
        chartItem = new JMenuItem(Language.getString("CHART"), Theme.getImageIcon("rightclick/chart.png"));
        sectorOverviewItem = new JMenuItem(Language.getString("SECTOR_OVERVIEW"), Theme.getImageIcon("rightclick/sectors.gif"));
        cashFlowItem = new JMenuItem(Language.getString("CASH_FLOW_ANALYZER"), Theme.getImageIcon("rightclick/cash_flow_analyzer.gif"));
        volumeWatcherItem = new JMenuItem(Language.getString("VOLUME_WATHCER"), Theme.getImageIcon("rightclick/volumewatchview.gif"));

        marketOverviewItem.addActionListener(new MenuActionListener(this, "ID_MARKET_OVERVIEW"));
        timeAndSalesItem.addActionListener(new MenuActionListener(this, "ID_MARKET_TIME_AND_SALES"));
        chartItem.addActionListener(new MenuActionListener(this, "ID_CHART"));
        sectorOverviewItem.addActionListener(new MenuActionListener(this, "ID_SECTOR_OVERVIEW"));
        cashFlowItem.addActionListener(new MenuActionListener(this, "ID_CASH_FLOW_ANALYZER"));
        volumeWatcherItem.addActionListener(new MenuActionListener(this, "ID_VOLUME_WATHCER"));

        menuItems.put("ID_MARKET_OVERVIEW", marketOverviewItem);
        menuItems.put("ID_MARKET_TIME_AND_SALES", timeAndSalesItem);
        menuItems.put("ID_CHART", chartItem);
        menuItems.put("ID_SECTOR_OVERVIEW", sectorOverviewItem);
        menuItems.put("ID_CASH_FLOW_ANALYZER", cashFlowItem);
        menuItems.put("ID_VOLUME_WATHCER", volumeWatcherItem);

        // Iteration follows HashMap order, so the order of the items in the menu is not fixed.
        for (String key : menuItems.keySet()) {
            tableMenuComponent.addCustomMenuItem(menuItems.get(key));
        }

        return menuItems;
    }

    @Override
    public boolean showMenuComponent(Component sourceComponent, int x, int y) {
        // The menu is always allowed to show.
        return true;
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return this;
    }

    @Override
    public void menuComponentWillBecomeVisible() {
        try {
            if (menuItemsById != null) {
                Iterator<String> itr = menuItemsById.keySet().iterator();

                // With no selection, getSelectedRow returns -1 and this is passed to the model as
                // is; any exception is logged and the items keep their previous enabled state.
                int row = this.table.getSelectedRow();
                Stock currentStock = (Stock) this.table.getModel().getValueAt(row, MarketSummary.stockColumnIndex);
                while (itr.hasNext()) {
                    String moduleId = itr.next();
                    AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(moduleId);
                    // A null Stock or an unknown plugin id disables the item.
                    if (currentStock != null) {
                        if (plugin != null) {
                            int windowType = plugin.getWindowTypeID();
                            // Market overview is enabled when its window type is valid for the
                            // stock's exchange.
                            if (moduleId.equals("ID_MARKET_OVERVIEW")) {
                                if (SharedMethods.isValidWindowTypeForExchange(currentStock.getExchange(), windowType)) {
                                    menuItemsById.get(moduleId).setEnabled(true);
                                    continue;
                                } else {
                                    menuItemsById.get(moduleId).setEnabled(false);
                                    continue;
                                }
                            } else if (moduleId.equals("ID_VOLUME_WATHCER") || moduleId.equals("ID_CASH_FLOW_ANALYZER")) {
                                if (ProUser.getSharedInstance().isFullMarketExchange(currentStock.getExchange())) {
                                    menuItemsById.get(moduleId).setEnabled(true);
                                    continue;
                                } else {
                                    menuItemsById.get(moduleId).setEnabled(false);
                                    continue;
                                }
                            }
                            // Chart, time and sales, and sector overview use the general rule that
                            // their window type must be available for the exchange.
                            if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(currentStock.getExchange(), windowType)) {
                                menuItemsById.get(moduleId).setEnabled(true);
                            } else {
                                menuItemsById.get(moduleId).setEnabled(false);
                            }
                        } else {
                            menuItemsById.get(moduleId).setEnabled(false);
                        }
                    } else {
                        menuItemsById.get(moduleId).setEnabled(false);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MarketSummary.class, " From menuComponentWillBecomeVisible() ", e);
        }
    }

    @Override
    public void cleanUpData() {
    }
}
