/*
 * Shows the HistoryAnalyzerModel records in a sortable Swing table whose column order, ids,
 * renderers, widths and fonts come from a DfnTableObject. The constructor orders the columns,
 * loads fonts and column properties, then wraps itself in a JTableWrapper whose right-click menu
 * offers Last and VWAP valuation items and a delete item; each acts on the selected row through
 * the model's data list and HASharedStore. Symbol and date cells are edited with the resource
 * handler's shared components, and Up, Down and Enter are routed to the symbol search while it is
 * open. adjustColumns shows or hides columns from a bit mask, and getDfnTableObject writes the
 * current column order and widths back into the table object.
 */
package com.fenmetor.historyanalyzer;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Table class to implement the HistoryAnalyzer table
 */
public class HistoryAnalyzerTable extends SortableTable implements UpdatableTable,
        CustomizableTable, TableMenuComponentContract, FontListener {

    HistoryAnalyzerModel model;
    HATableResourceHandler resourceHandler;
    private DfnTableObject dfnTableObject;
    private int defaultRowHeight;
    JMenuItem lastMethodMenu = null;
    JMenuItem VWAPMethodMenu = null;
    JMenuItem deleteMenu = null;
    JTableWrapper tableWrapper;
    private AbstractPlugin plugin;
    JMenu editMenu;
    private TableMenuComponent tableMenu;
    /**
     * Snapshot of the selection taken by updateTable, so it can be put back after the model fires
     * a full data change that clears it.
     */
    int[] selectedRow;
    int[] selectedColumn;
    /**
     * Stock last resolved by menuComponentWillBecomeVisible for the row under the menu.
     */
    private Stock stock;

    public HistoryAnalyzerTable(DfnTableObject dfnTableObject, HistoryAnalyzerModel model, AbstractPlugin plugin) {
        super(model);
        this.dfnTableObject = dfnTableObject;
        this.model = model;
        this.plugin = plugin;

        this.resourceHandler = new HATableResourceHandler(this);
        this.defaultRowHeight = Theme.getDefaultRowHeight();

        // Must run before loadColumnProperties, because setColumnSizes reads the column array by
        // position and relies on position i matching column index i.
        reArrangeColumns();
        this.setFocusable(false);
        this.setRowHeight(defaultRowHeight);
        this.setIntercellSpacing(new Dimension(0, 0));
        this.setSurrendersFocusOnKeystroke(true);
        this.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
        setModel(model);
        loadFontSettings();
        loadColumnProperties();
        createCustomTableMenu();
        // Replaces the theme row height set above with one based on the loaded body font, for
        // example a 12-point font gives 17-pixel rows.
        setRowHeight(getFont().getSize() + 5);
    }

    /**
     * Puts each column object into the slot named by its own column index, so indices [2, 0, 1]
     * come out ordered 0, 1, 2; indices must be a permutation of 0 to n-1, since an index past the
     * end throws and a repeated index leaves a null slot.
     */
    public void reArrangeColumns() {
        DfnColumnObject[] dfnColumns = dfnTableObject.getColumns();
        DfnColumnObject[] arrangedDfnColumns = new DfnColumnObject[dfnColumns.length];
        for (int i = 0; i < dfnColumns.length; i++) {
            DfnColumnObject dfnColumnObject = dfnColumns[i];
            arrangedDfnColumns[dfnColumnObject.getColumnIndex()] = dfnColumnObject;
        }
        dfnTableObject.setColumns(arrangedDfnColumns);
    }

    /**
     * Identifiers are set first; renderers are then looked up by column index and sizes by array
     * position.
     */
    private final void loadColumnProperties() {
        setColumnIdentifier();
        setColumnRenderers();
        setColumnSizes();
    }

    /**
     * Sets the column identifiers with the column id values.
     */
    private final void setColumnIdentifier() {

        for (DfnColumnObject column : dfnTableObject.getColumns()) {

            String identifier = column.getColumnId();
            // The column id becomes the identifier that getDfnTableObject and adjustColumns later
            // use to find this column in the column model.
            getColumnModel().getColumn(column.getColumnIndex()).setIdentifier(identifier);
        }
    }

    /**
     * Sets the column renderers with the column identifiers.
     */
    private final void setColumnRenderers() {

        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject column = columns[i];

            DefaultTableCellRenderer cellRenderer = DfnRenderingManger.getDfnRenderer(column.getRenderingId());
            getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(cellRenderer);
        }
    }

    /**
     * Sets the column sizes with the values specified in the table object.
     */
    private final void setColumnSizes() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject column = columns[i];
            // Uses the loop position rather than getColumnIndex, which holds only because
            // reArrangeColumns has already ordered the array.
            getColumnModel().getColumn(i).setPreferredWidth(column.getColumnSize());
            // A stored size of 0 pins width, minimum and maximum to 0 and disables resizing so the
            // column stays hidden; any other size leaves the column resizable from 0 to 1500
            // pixels.
            if (column.getColumnSize() == 0) {// for showing/hiding the columns
                getColumnModel().getColumn(i).setWidth(column.getColumnSize());
                getColumnModel().getColumn(i).setMinWidth(column.getColumnSize());
                getColumnModel().getColumn(i).setMaxWidth(column.getColumnSize());
                getColumnModel().getColumn(i).setResizable(false);
            } else {
                getColumnModel().getColumn(i).setMaxWidth(1500);
                getColumnModel().getColumn(i).setMinWidth(0);
                getColumnModel().getColumn(i).setResizable(true);
            }
        }
    }

    private final void createCustomTableMenu() {
        // The wrapper supplies the toolbar, the right-click menu component and right-click row
        // selection; the custom menu entries are added to its menu further down.
        tableWrapper = JTableWrapper.wrap(this);
        tableWrapper.setParetPlugin(plugin);
        tableWrapper.setShowTableMenuToolBar(true);
        tableWrapper.setShowTableMenuComponent(true);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setRowSpacing(5);
        tableWrapper.setEnableRightClickRowSelection(true);

        editMenu = new TWMenu(Language.getString("HA_VALUATION_METHOD"));
        lastMethodMenu = new JMenuItem(Language.getString("HA_LAST"));
        lastMethodMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The selected view row is mapped to its data-list index, as a sorted view
                    // shows the records in another order; with no selection the index is -1 and
                    // the lookup throws, which the catch below logs.
                    HARecord record = model.getDataList().get(getActualRowAt(getSelectedRow()));
                    // Mode 0 is the value this Last item sets; the VWAP item sets 1.
                    record.setMode(0);
                    model.fireTableDataChanged();
                    // History is requested again for the record's from/to range only when the from
                    // date is not today; for a range starting today only the mode changes.
                    if (!HistoryAnalyzerUtilities.isToday(new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())))) {
                        resourceHandler.processDateAction(new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())), new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId())), record);
                    }
                    // The same mode is also written to the HASharedStore record at the same actual
                    // row index, keeping the shared store in step with the model's list.
                    HASharedStore.getSharedInstance().getRecord(getActualRowAt(getSelectedRow())).setMode(0);
                } catch (Exception ex) {
                    DFNLogger.error(HistoryAnalyzerTable.class, "lastMethodMenu - action", ex);
                }
            }
        });

        editMenu.add(lastMethodMenu);

        VWAPMethodMenu = new JMenuItem(Language.getString("HA_VWAP"));
        VWAPMethodMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    HARecord record = model.getDataList().get(getActualRowAt(getSelectedRow()));
                    record.setMode(1);
                    model.fireTableDataChanged();
                    if (!HistoryAnalyzerUtilities.isToday(new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())))) {
                        resourceHandler.processDateAction(new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())), new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId())), record);
                    }
                    HASharedStore.getSharedInstance().getRecord(getActualRowAt(getSelectedRow())).setMode(1);
                } catch (Exception ex) {
                    DFNLogger.error(HistoryAnalyzerTable.class, "VWAPMethodMenu - action", ex);
                }
            }
        });
        editMenu.add(VWAPMethodMenu);

        deleteMenu = new TWMenuItem(Language.getString("HA_DELETE"));
        deleteMenu.setIcon(Theme.getImageIcon("spreadsheet/delete.png"));
        deleteMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The dialog is modal, so the selected row is read after the user answers.
                int answer = JOptionPane.showConfirmDialog(HistoryAnalyzerTable.this, Language.getString("HISTORY_ANZY_DELETE"), Language.getString("HISTORY_ANZY_REMOVAL_MSG_TITLE"), JOptionPane.YES_NO_OPTION);
                // Only a Yes answer removes the record.
                if (answer == JOptionPane.YES_OPTION) {
                    HASharedStore.getSharedInstance().removeRecord(getActualRowAt(getSelectedRow()));
                }
            }
        });

        // ADD_TO_SAME merges the custom entries into the wrapper's own table menu.
        tableMenu = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);

        tableMenu.addCustomMenu(editMenu);
        tableMenu.addCustomMenuItem(deleteMenu);
    }

    public HATableResourceHandler getResourceHandler() {
        return resourceHandler;
    }

    public void finalizeTable() {
        resourceHandler.finalizeResources();
    }

    /**
     * Keeps a multi-row selection when the clicked row is already part of it, so a menu action can
     * apply to that selection; otherwise the selection shrinks to the clicked row alone.
     */
    private final void setRightClickRowSelection(int x, int y) {
        int row = rowAtPoint(new Point(x, y));
        boolean exists = false;
        int[] selRows = getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            if (row == selRows[i]) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            // The clicked row is not in the current row selection, so change selection
            setRowSelectionInterval(row, row);
        }
        this.repaint();
    }

    /**
     * The three fonts are parsed from the table object's stored strings; if any parsing fails the
     * error is logged and the table keeps its current fonts.
     */
    private final void loadFontSettings() {
        if (dfnTableObject != null) {
            try {
                setTableFont(FontChooser.stringToFont(dfnTableObject.getHeaderFontStr()),
                        FontChooser.stringToFont(dfnTableObject.getBodyFontStr()), FontChooser.stringToFont(dfnTableObject.getNumericFontStr()));
            } catch (Exception ex) {
                DFNLogger.error(DfnTable.class, "Failed to load font settings from table object", ex);
            }
        }
    }

    public HistoryAnalyzerModel getHistoryModel() {
        return model;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Columns are matched by their display name against localized strings, so the symbol and
        // both date columns get a new editor on each call; every other column returns null, which
        // JTable's editCellAt treats as not editable.
        String columnId = this.getColumnName(column);
        if (columnId != null && columnId.equals(Language.getString("HA_SYMBOL"))) {
            return new HATableCellEditor();
        } else if (columnId != null && (columnId.equals(Language.getString("HA_FROM_DATE")) || columnId.equals(Language.getString("HA_TO_DATE")))) {
            return new HATableCellEditor();
        }
        return null;
    }

    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // While the symbol search drop-down is open, Up and Down return false so the table does
        // not move its selection and the drop-down keeps the keys.
        if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
            if (isEditing()) {
                Component comp = getEditorComponent();
                if (comp != null && comp instanceof SymbolSearchCell && resourceHandler.getSharedSymbolSearchCell() != null) {
                    SymbolSearchCell symbolCell = resourceHandler.getSharedSymbolSearchCell();
                    if (symbolCell.getSearchField().isVisible() && symbolCell.isDropDownVisible()) {
                        // let the open symbol drop-down handle the arrow keys
                        return false;
                    }
                }
            }

        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter is first replayed into a visible symbol search field and then still passed to
            // the table's normal handling below.
            if (isEditing()) {
                Component comp = getEditorComponent();
                if (comp != null && comp instanceof SymbolSearchCell && resourceHandler.getSharedSymbolSearchCell() != null) {
                    SymbolSearchCell symbolCell = resourceHandler.getSharedSymbolSearchCell();
                    if (symbolCell.getSearchField().isVisible()) {
                        symbolCell.dispatchKeyTypedEvent(e);
                    }
                }
            }
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public void adjustColumns(BigInteger colIDs, Vector filterKeys) {
        TableColumn tableColumns;
        long data;
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            tableColumns = getColumnModel().getColumn(i);
            data = colIDs.and(BigInteger.valueOf(1)).longValue();
            if (data == 0) { // hide this column

                // Hiding pins every width bound to 0 and disables resizing, the same way
                // setColumnSizes hides a zero-size column.
                tableColumns.setMaxWidth(0);
                tableColumns.setMinWidth(0);
                tableColumns.setPreferredWidth(0);
                tableColumns.setWidth(0);
                tableColumns.setResizable(false);
                try {
                    if (getTable() != null) {
                        SortableTableModel stModel = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                        if (stModel != null) {
                            // The hidden column's header text is passed to findSortedColumn with
                            // the index of the last sorting column; any exception from this step
                            // is ignored so the remaining columns are still processed.
                            SharedMethods.findSortedColumn(stModel.getSortingColumns().size() - 1, stModel, (SortableTable) getTable(), tableColumns.getHeaderValue().toString());
                        }
                    }
                } catch (Exception ex) {
                    // ignored
                }

            } else { // show this column
                tableColumns.setMaxWidth(1500);
                tableColumns.setMinWidth(0);
                tableColumns.setResizable(true);
                // Width is restored only for a column that is currently collapsed, so a visible
                // column keeps its width; a permanently hidden column stays at 0, and otherwise
                // the stored preferred size is used, or 100 pixels when that is not positive.
                if (tableColumns.getWidth() < 1) {
                    // getDfnTableObject is called on each lookup, so it also refreshes every
                    // column's stored index and size here.
                    if (!getDfnTableObject().getColumns()[getColumn(tableColumns.getIdentifier()).getModelIndex()].isPermanentHidden()) {
                        if (getDfnTableObject().getColumns()[getColumn(tableColumns.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                            tableColumns.setPreferredWidth(getDfnTableObject().getColumns()[getColumn(tableColumns.getIdentifier()).getModelIndex()].getPrefSize());
                        } else {
                            tableColumns.setPreferredWidth(100);
                        }
                    }
                }

            }

            // Shifting right moves the next column's bit into the lowest position for the next
            // pass.
            colIDs = colIDs.shiftRight(1);
        }

    }

    /**
     * Before returning, each column object's index and size are refreshed from the column model,
     * so the user's dragging and resizing are carried in the returned object; getColumnIndex
     * throws if a column id is no longer in the model.
     */
    @Override
    public DfnTableObject getDfnTableObject() {

        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject dfnColumnObject = columns[i];
            dfnColumnObject.setColumnIndex(getColumnModel().getColumnIndex(dfnColumnObject.getColumnId()));
            dfnColumnObject.setColumnSize(getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());
        }
        return dfnTableObject;
    }

    @Override
    public void updateTable() {
        // The selection is read before the data change because fireTableDataChanged clears it.
        selectedRow = getSelectedRows();
        selectedColumn = getSelectedColumns();
        model.fireTableDataChanged();
        if (selectedRow.length > 0) {
            // Restored as one interval from the first to the last selected index, so a split
            // selection comes back filled in: rows 1 and 4 become rows 1 to 4.
            setRowSelectionInterval(selectedRow[0], selectedRow[selectedRow.length - 1]);
        }
        if (selectedColumn.length > 0) {
            setColumnSelectionInterval(selectedColumn[0], selectedColumn[selectedColumn.length - 1]);
        }
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public JTable getTable() {
        return this;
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
    public void routeColumnRemoveAction(DfnColumnObject dfnColumnObject) {
    }

    /**
     * Set the table font
     */
    public void setTableFont(Font headerFont, Font bodyFont, Font numericFont) {
        // The body font also sets the row height only in the constructor, which calls this before
        // its final setRowHeight.
        this.setFont(bodyFont);
        this.getTableHeader().setFont(headerFont);
        this.getTableHeader().updateUI();
        this.updateUI();
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return plugin;
    }

    @Override
    public void menuComponentWillBecomeVisible() {
        try {
            // A symbol search object is published for the menu only when exactly one row is
            // selected; other selection counts, and any exception while resolving the stock, clear
            // it.
            if (getTable().getSelectedRowCount() == 1) {
                // The exchange and the symbol are read through the model's special negative column
                // indexes -8 and -3.
                String exchange = (String) getTable().getModel().getValueAt(getTable().getSelectedRow(), -8);
                String symbol = (String) getTable().getModel().getValueAt(getTable().getSelectedRow(), -3);
                StockDataStore ds = null;

                ds = (StockDataStore) DataStoreContext.get(3);
                // The symbol is passed twice, matching the store's lookup signature.
                stock = ds.get(symbol, symbol, exchange);
                SymbolSearchObject ssData = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getContributor(), true);
                // When no shared symbol search object exists, one is built from the stock's own
                // fields, with its decimal count and currency copied across.
                if (ssData == null) {
                    ssData = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                    ssData.setDecimalCount(stock.getDecimalPlaces());
                    ssData.setCurrency(stock.getCurrency());
                }
                plugin.setSymbolSearchObject(ssData);
            } else {
                plugin.setSymbolSearchObject(null);
            }
        } catch (Exception e) {
            plugin.setSymbolSearchObject(null);
        }
    }

    @Override
    public boolean showMenuComponent(Component parentComponent, int x, int y) {
        final Point p = new Point(x, y);
        int row = rowAtPoint(p);

        // Enables VWAP unless the clicked record's symbol is listed among its exchange's indexes;
        // if the lookup throws, for example for a click below the last row, the item keeps its
        // previous state.
        try {
            // VWAP valuation is not offered for index symbols
            HARecord record = model.getDataList().get(getActualRowAt(row));
            if (ExchangeStore.getSharedInstance().getExchange(record.getStock().getExchange()).getIndexes().containsKey(record.getStock().getSymbol())) {
                VWAPMethodMenu.setEnabled(false);
            } else {
                VWAPMethodMenu.setEnabled(true);
            }
        } catch (Exception e) {
        }
        // The menu is shown, and the selection adjusted, only for a click on an existing row;
        // false suppresses it elsewhere.
        if (row >= 0 && row < getRowCount()) {
            int column = columnAtPoint(p);
            String columnName = getColumnName(column);
            setRightClickRowSelection(x, y);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        setTableFont(headerFont, bodyFont, numericFont);
    }

    @Override
    public Font getHeaderFont() {
        // Each font getter parses the stored string again, so it reflects the table object rather
        // than the font currently applied.
        return FontChooser.stringToFont(dfnTableObject.getHeaderFontStr());
    }

    @Override
    public Font getBodyFont() {
        return FontChooser.stringToFont(dfnTableObject.getBodyFontStr());
    }

    @Override
    public Font getNumericBodyFont() {
        return FontChooser.stringToFont(dfnTableObject.getNumericFontStr());
    }


    /**
     * Edits the symbol and date cells in place with the resource handler's shared symbol search
     * field and date combo, which update the records themselves; the editor hands back no value.
     */
    class HATableCellEditor extends AbstractCellEditor implements TableCellEditor {

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The symbol column gets the shared symbol search cell; every other column routed
            // here, the from and to date columns, gets the shared date combo chosen by its column
            // name.
            String columnName = getColumnName(column);
            if (columnName.equals(Language.getString("HA_SYMBOL"))) {
                return resourceHandler.getSharedSymbolSearchCell();
            }
            return resourceHandler.getSharedDateComboBox(columnName);
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }
    }
}
