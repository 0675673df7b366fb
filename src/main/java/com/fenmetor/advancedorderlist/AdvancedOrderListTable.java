/*
 * Shows the advanced order list as a grouped, filterable, sortable Swing table and turns clicks
 * and popup-menu choices into order actions. The base table model is wrapped by a
 * FilterableTableModel and then a DefaultGroupTableModel, and the GroupTable displays the group
 * model. View rows are mapped back through these layers with TableModelWrapperUtils before an
 * order object is read. Per-row check flags live on the OrderDataObject entries of
 * OrderDataStore's advanced order list, and the header tri-state checkbox is recomputed from them
 * after each change. Column order, widths and renderers come from a DfnTableObject, which is
 * rearranged by column index before the table is built and written back from the column model when
 * it is read. Single-order actions open plugin windows through the owning plugin, bulk cancels go
 * to OrderWindowSharedActions, and setOrderListWindow must be called before the header checkbox or
 * column hiding can use the window.
 */
package com.fenmetor.advancedorderlist;

import com.fenmetor.orderstatus.OrderStatus;
import com.fenmetor.advancedorderlist.renderers.AmendCancelRenderer;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCheckboxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderWithCheckBoxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.google.gson.Gson;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.GroupTable;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel that owns the table, its scroll pane and its popup items, and acts as its own listener for
 * menu actions, header mouse events and component events; of these only actionPerformed does work
 * here.
 */
public class AdvancedOrderListTable extends JPanel implements CustomizableTable, UpdatableTable, MouseListener, ActionListener, ComponentListener, FontListener ,TableMenuComponentContract {
    /**
     * View over groupModel; its row and column indexes are view positions and must be mapped
     * before they index the base model or the data store.
     */
    private GroupTable table;
    private JTableWrapper tableWrapper;
    /**
     * Base model; its row i is assumed to line up with entry i of OrderDataStore's advanced order
     * list in the checkbox code.
     */
    private AdvancedorderListTableModel tradingTableModel;
    /**
     * Outermost model layer, wrapping filterModel; it holds the current group-by column.
     */
    private DefaultGroupTableModel groupModel;
    /**
     * Column layout; after reArrangeColumns its columns array is ordered by column index, and
     * several methods use an array position as a table column index.
     */
    private DfnTableObject dfnTableObject;
    /**
     * Middle layer between the base model and the group model; addFilter, clearFilters and
     * setAndMode all act on this layer.
     */
    FilterableTableModel filterModel;
    private Font initialFont;
    /**
     * Stored by setInitialTableWidthHeights only.
     */
    private int tableWidth, tableHeight;
    private JScrollPane scrollPane;
    private int defaultRowHeight;
    private SortableTableHeader tableHeader;
    /**
     * Set through setOrderListWindow; the header checkbox handler and adjustColumns dereference
     * it, so it must be set before either runs.
     */
    private AdvancedOrderListWindow orderListWindow;
    /**
     * Used to open the order and order-status windows as child plugins.
     */
    public AbstractPlugin plugin;

    /**
     * The popup items are compared by identity in actionPerformed to pick the action, so each must
     * be the same instance registered in initPopUp.
     */
    public TWMenuItem amendMenu;
    public TWMenuItem cancelMenu;
    public TWMenuItem cancelAllMenu;
    public TWMenuItem cancelAllSelectedMenu;
    public TWMenuItem cancelAllBuyOrdersMenu;
    public TWMenuItem cancelAllSellOrdersMenu;
    public TWMenuItem duplicateOrderMenu;
    public TWMenuItem showOrderDetailsMenu;

    private Font numericFont;

    /**
     * Build steps run in a fixed order: columns are rearranged first, then the model layers, then
     * the table, and only then column properties, listeners and the popup, because later steps
     * address columns by index and need the table and wrapper to exist.
     */
    public AdvancedOrderListTable(DfnTableObject dfnTableObject, AdvancedorderListTableModel tradingTableModel, final DfnDefaultTableRenderer renderer, boolean sortable, AbstractPlugin plugin) {

        this.dfnTableObject = dfnTableObject;
        this.plugin = plugin;

        defaultRowHeight = Theme.getDefaultRowHeight();

        // A failure here is logged and construction goes on with the columns in their stored
        // order.
        try {
            reArrangeColumns();
        } catch (Exception ee) {
            TradeCoreLogger.error(AdvancedOrderListTable.class, "Error: ", ee);
        }

        this.tradingTableModel = tradingTableModel;
        // Filtering sits below grouping, so groups are built only from rows that pass the filters.
        filterModel = new FilterableTableModel(this.tradingTableModel);

        groupModel = new DefaultGroupTableModel(filterModel);

        // Called before any group column is set, so the first grouping pass works on the
        // unfiltered, ungrouped data.
        groupModel.groupAndRefresh();

        groupModel.setDisplayGroupColumns(true);
        groupModel.setKeepColumnOrder(true);
        groupModel.setAdjusting(true);

        table = new GroupTable(groupModel);
        // The sortable header is built on the table's own column model so header clicks sort the
        // view.
        tableHeader = new SortableTableHeader(table.getColumnModel());

        table.setTableHeader(tableHeader);
        // Keeping the table unfocusable means keyboard focus stays elsewhere in the window.
        table.setFocusable(false);
        table.setSortable(sortable);
        table.setRowHeight(defaultRowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setAutoResizeMode(256);
        table.setOptimized(true);
        table.setShowLeafNodeTreeLines(false);
        table.setShowTreeLines(false);
        table.setExportCollapsedRowsToExcel(true);

        // Expanding every group at start shows all order rows rather than collapsed group headers.
        table.expandAll();

        // Must follow table creation: identifiers, renderers and sizes are set on columns looked
        // up by index.
        loadColumnProperties();

        table.getTableHeader().addMouseListener(this);
        table.addComponentListener(this);
        this.addComponentListener(this);

        table.setDragEnabled(true);
        // Dragging rows hands them to the shared symbol transfer handler.
        table.setTransferHandler(SymbolTransferHandler.getSharedInstance());

        // updateTableHeaderCheckbox and the header click handler cast the default header renderer
        // to this checkbox type to read and set its state.
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderWithCheckBoxRenderer());
        // Wrapped after the header renderer is set; initPopUp below asks this wrapper for its menu
        // component, so the wrapper must exist first.
        tableWrapper = JTableWrapper.wrap(table);
        tableWrapper.setParetPlugin(this.plugin);
        tableWrapper.setShowTableHeaderMenuComponent(false);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setShowTableMenuComponent(false);

        tableWrapper.setEnableRightClickRowSelection(false);
        tableWrapper.setShowTableMenuToolBar(false);
        initPopUp();

        // Inserted at listener index 0 so it runs ahead of the header's other mouse listeners,
        // such as the sorting handler.
        JideSwingUtilities.insertMouseListener(table.getTableHeader(), new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getSource() instanceof CellStyleTableHeader){
                    CellStyleTableHeader _header = (CellStyleTableHeader) e.getSource();
                    Point p = e.getPoint();
                    TableColumnModel columnModel = _header.getColumnModel();
                    // Converts the click point into a column index of the header's column model,
                    // which is then used to read that column's header value.
                    int index = _header.originalColumnAtPoint(p);

                    try {
                        // Only the column whose header value is the text CHECK_BOX reacts; clicks
                        // on other headers fall through.
                        if(columnModel.getColumn(index).getHeaderValue().equals("CHECK_BOX")){
                            if( table.getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer){
                                DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) table.getTableHeader().getDefaultRenderer();
                                dfnCheckBoxTableHeaderRenderer.getTristateCheckBox();
                                int state = dfnCheckBoxTableHeaderRenderer.getState();
                                // Starts false so any state other than the three handled values
                                // clears the checks.
                                boolean isSelected = false;
                                switch (state) {
                                    case 0:        //  Means if they press the header check box while all are deSelected, select all rows
                                        isSelected = true;
                                        break;
                                    case 1:         //  Means if they press the header check box while all are selected, deSelect all rows
                                        isSelected = false;
                                        break;
                                    case 2:          //  Means if they press the header check box while some are selected, select all rows
                                        isSelected = true;
                                        break;
                                }

                                // The quick filter field's display model is what the user sees
                                // after filtering; its row positions are mapped to base rows to
                                // index the data store.
                                IFilterableTableModel displayTableModel = orderListWindow.getQuickFilterField().getDisplayTableModel();
                                int actualRow;

                                // The grouped and ungrouped branches do the same work; both scan
                                // the filtered view when filters are applied and the whole base
                                // model otherwise.
                                if(groupModel.isGroupEnabled()){
                                    // With filters on, the toggle is decided from the visible rows
                                    // alone and the renderer state is ignored. Example: three
                                    // visible cancel-enabled rows with two checked give
                                    // isAllSelected false and noneSelected false, so all three are
                                    // checked; with all three checked they are all cleared.
                                    if (displayTableModel.isFiltersApplied()) {
                                        boolean isAllSelected = true;
                                        boolean noneSelected = true;

                                        // Rows that cannot be cancelled are skipped, so they never
                                        // stop the visible rows counting as all checked; the scan
                                        // stops at the first unchecked cancel-enabled row.
                                        for (int i = 0; i < displayTableModel.getRowCount(); i++) {
                                            try {
                                                int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                                if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isCancelEnable()) {
                                                    if (!OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isSelected()) {
                                                        isAllSelected = false;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e1) {
                                                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                                            }
                                        }

                                        // Second scan stops at the first checked cancel-enabled
                                        // row; a row whose mapping or lookup throws is logged and
                                        // skipped in each scan.
                                        for (int i = 0; i < displayTableModel.getRowCount(); i++) {
                                            try {
                                                int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                                if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isCancelEnable()) {
                                                    if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isSelected()) {
                                                        noneSelected = false;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e1) {
                                                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                                            }
                                        }

                                        if (isAllSelected) {
                                            isSelected = false;
                                        } else if (noneSelected) {
                                            isSelected = true;
                                        } else {
                                            isSelected = true;
                                        }

                                        // Only visible cancel-enabled rows get the new flag; rows
                                        // hidden by the filter keep theirs.
                                        for (int i = 0; i < displayTableModel.getRowCount(); i++) {
                                            try {
                                                actualRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                                if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(actualRow).isCancelEnable()) {
                                                    OrderDataStore.getSharedInstance().getAdvancedOrderList().get(actualRow).setSelected(isSelected);
                                                }
                                            } catch (Exception e1) {
                                                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                                            }
                                        }
                                    } else {
                                        // Without filters, base-model row i indexes store entry i
                                        // directly, which needs the store list to be at least as
                                        // long as the model and in the same order.
                                        for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
                                            if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(i).isCancelEnable()) {
                                                OrderDataStore.getSharedInstance().getAdvancedOrderList().get(i).setSelected(isSelected);
                                            }
                                        }
                                    }
                                }else{                          //  if group model is not enabled

                                    if (displayTableModel.isFiltersApplied()) {
                                        boolean isAllSelected = true;
                                        boolean noneSelected = true;

                                        for (int i = 0; i < displayTableModel.getRowCount(); i++) {
                                            try {
                                                int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                                if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isCancelEnable()) {
                                                    if (!OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isSelected()) {
                                                        isAllSelected = false;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e1) {
                                                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                                            }
                                        }

                                        for (int i = 0; i < displayTableModel.getRowCount(); i++) {
                                            try {
                                                int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                                if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isCancelEnable()) {
                                                    if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(tempRow).isSelected()) {
                                                        noneSelected = false;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e1) {
                                                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                                            }
                                        }

                                        if (isAllSelected) {
                                            isSelected = false;
                                        } else if (noneSelected) {
                                            isSelected = true;
                                        } else {
                                            isSelected = true;
                                        }

                                        for (int i = 0; i < displayTableModel.getRowCount(); i++) {
                                            try {
                                                // This loop counts rows from the display model and
                                                // maps positions through it, as the grouped branch
                                                // does.
                                                actualRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                                if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(actualRow).isCancelEnable()) {
                                                    OrderDataStore.getSharedInstance().getAdvancedOrderList().get(actualRow).setSelected(isSelected);
                                                }
                                            } catch (Exception e1) {
                                                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
                                            if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(i).isCancelEnable()) {
                                                OrderDataStore.getSharedInstance().getAdvancedOrderList().get(i).setSelected(isSelected);
                                            }
                                        }
                                    }
                                }

                                // The header state is recomputed from the flags just written, so
                                // the tri-state box matches the rows.
                                updateTableHeaderCheckbox();
                            }
                        }
                    } catch (Exception e2) { }
                }
            }
        }, 0);


        // Body clicks on the CHECK_BOX column toggle one order; inserted first so it runs before
        // the table's own listeners.
        JideSwingUtilities.insertMouseListener(table, new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Point p = e.getPoint();
                int column = table.columnAtPoint(p);

                if(column == table.getColumnModel().getColumnIndex("CHECK_BOX")){
                    int row = table.rowAtPoint(p);
                    int actualRow = row;

                    // Maps the view row through the group and filter layers to the base row, so
                    // sorting, filtering and grouping do not change which order is toggled.
                    actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel() , row);
                    OrderDataObject orderDataObject = getTradingTableModel().getSelectedDataObject(actualRow);
                    // Orders that cannot be cancelled never change their check flag.
                    if (orderDataObject.isCancelEnable()) {
                        orderDataObject.setSelected(!orderDataObject.isSelected());
                        updateTableHeaderCheckbox();
                    }
                }

            }
        }, 0);

        table.setLoadSelectionOnTableDataChanged(true);

        // Final copy so the anonymous listener below can reach the plugin.
        final AbstractPlugin plugin1 = plugin;

        // A left click on column 5000 opens the order window for amending and on column 5001 for
        // cancelling; the row and column come from the table's current selection, not from the
        // click point.
        table.addMouseListener(new MouseAdapter() {
            AbstractPlugin childPlugin;

            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {

                    SortableTable target = (SortableTable) e.getSource();
                    int row = target.getSelectedRow();
                    int col = target.getSelectedColumn();
                    OrderDataObject tradeObject = null;
                    // The model value at column -8 is the row's OrderDataObject when that row
                    // holds an order; otherwise tradeObject stays null and is passed on as null.
                    if (table.getModel().getValueAt(row, -8) instanceof OrderDataObject) {
                        tradeObject = (OrderDataObject) table.getModel().getValueAt(row, -8);
                    }

                    if (table.getColumnModel().getColumn(col).getIdentifier().equals("5000")) {
                        // The value at -9 gates amending; Boolean.valueOf on its text is true only
                        // for the text true in any letter case, so any other value blocks the
                        // action.
                        boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
                        if (isEnable) {
                            childPlugin = plugin1.openNewPluginWindow("ID_ORDER_WINDOW", null);
                            childPlugin.reload(new Object[]{"AMEND", tradeObject});
                        }
                    } else if (table.getColumnModel().getColumn(col).getIdentifier().equals("5001")) {
                        // The value at -10 gates cancelling in the same way.
                        boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(row, -10).toString());
                        if (isEnable) {
                            childPlugin = plugin1.openNewPluginWindow("ID_ORDER_WINDOW", null);
                            childPlugin.reload(new Object[]{"CANCEL", tradeObject});
                        }
                    }
                }

            }
        });

        setLayout(new BorderLayout());

        // Scroll bars appear only when the table outgrows the panel.
        scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        add(scrollPane, BorderLayout.CENTER);


    }

    /**
     * Builds eight popup items, each with this panel as its listener, and registers them on the
     * wrapper's menu component under fixed keys; menuComponentWillBecomeVisible looks items up by
     * the AMEND and CANCEL keys, so those keys must stay in step.
     */
    private void initPopUp() {
        TableMenuComponent menuComponent = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME ,this);

        amendMenu = new TWMenuItem(Language.getString("ORDER_LIST_AMEND_ORDER"));
        amendMenu.setIcon(Theme.getImageIcon("trade/amendorder.gif"));
        amendMenu.addActionListener(this);

        cancelMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_ORDER"));
        cancelMenu.setIcon(Theme.getImageIcon("trade/cancelorder.gif"));
        cancelMenu.addActionListener(this);

        cancelAllMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_ALL_ORDER"));
        cancelAllMenu.setIcon(Theme.getImageIcon("trade/cancellall.gif"));
        cancelAllMenu.addActionListener(this);

        cancelAllSelectedMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_ALL_SELECTED"));
        cancelAllSelectedMenu.setIcon(Theme.getImageIcon("trade/cancellall.gif"));
        cancelAllSelectedMenu.addActionListener(this);

        cancelAllBuyOrdersMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_ALL_BUY_ORDER"));
        cancelAllBuyOrdersMenu.setIcon(Theme.getImageIcon("trade/cancelallbuy.gif"));
        cancelAllBuyOrdersMenu.addActionListener(this);

        cancelAllSellOrdersMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_SELL_BUY_ORDER"));
        cancelAllSellOrdersMenu.setIcon(Theme.getImageIcon("trade/cancelallsell.gif"));
        cancelAllSellOrdersMenu.addActionListener(this);

        duplicateOrderMenu = new TWMenuItem(Language.getString("ORDER_LIST_DUPLICATE_ORDERS"));
        duplicateOrderMenu.setIcon(Theme.getImageIcon("trade/amendorder.gif"));
        duplicateOrderMenu.addActionListener(this);

        showOrderDetailsMenu = new TWMenuItem(Language.getString("ORDER_LIST_SHOW_ORDER_DETAILS"));
        showOrderDetailsMenu.setIcon(Theme.getImageIcon("trade/orderdetails.gif"));
        showOrderDetailsMenu.addActionListener(this);

        menuComponent.addCustomInvokeMenuItem("AMEND", amendMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL", cancelMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL", cancelAllMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL_SELECTION", cancelAllSelectedMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL_BUY", cancelAllBuyOrdersMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL_SELL", cancelAllSellOrdersMenu);
        menuComponent.addCustomInvokeMenuItem("DUPLICATE_ORDER", duplicateOrderMenu);
        menuComponent.addCustomInvokeMenuItem("SHOW_ORDER_DETAILS", showOrderDetailsMenu);
    }



    /**
     * Derives the header checkbox state from the check flags of cancel-enabled rows: 1 when all
     * are checked, 2 when some are, 0 when none are or there are none. Example: two cancel-enabled
     * rows, one checked, give isAllSelected false and noneSelected false, so state 2.
     */
    public void updateTableHeaderCheckbox() {
        boolean isAllSelected = true;
        boolean noneSelected = true;
        boolean isCancelEnableRowsAvailable = false;

        // An empty model forces the unchecked state, since the loops below would otherwise leave
        // isAllSelected true.
        if (getTradingTableModel().getRowCount() == 0) {
            noneSelected = true;
            isAllSelected = false;
        }

        // Reads the enable flag from the data store but the check flag from the model's object at
        // the same index, so both must describe the same order.
        for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
            if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(i).isCancelEnable()) {
                if (!getTradingTableModel().getSelectedDataObject(i).isSelected()) {
                    isAllSelected = false;
                    break;
                } else {
                    isCancelEnableRowsAvailable = true;
                }
            }
        }
        // Rows that cannot be cancelled count in neither scan; when no such rows exist
        // isAllSelected stays true while isCancelEnableRowsAvailable stays false, which yields
        // state 0.
        for (int i = 0; i < this.getTradingTableModel().getRowCount(); i++) {
            if (OrderDataStore.getSharedInstance().getAdvancedOrderList().get(i).isCancelEnable()) {
                if (getTradingTableModel().getSelectedDataObject(i).isSelected()) {
                    noneSelected = false;
                    break;
                } else {
                    isCancelEnableRowsAvailable = true;
                }
            }

        }
        // Works only while the header's default renderer is the checkbox renderer installed in the
        // constructor.
        DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) table.getTableHeader().getDefaultRenderer();
        if (isAllSelected) {
            if (isCancelEnableRowsAvailable) {
                dfnCheckBoxTableHeaderRenderer.setState(1);
            } else {
                dfnCheckBoxTableHeaderRenderer.setState(0);
            }
        } else if (noneSelected) {
            dfnCheckBoxTableHeaderRenderer.setState(0);
        } else {
            dfnCheckBoxTableHeaderRenderer.setState(2);
        }
        // Repaints so the header shows the new checkbox state.
        this.updateUI();
    }

    /**
     * Assumes the table's view columns are still in model order, since each step addresses columns
     * by array position.
     */
    public void loadColumnProperties() {
        setColumnIdentifier();
        setColumnRenderers();
        setColumnSizes();
    }

    /**
     * Column ids become column identifiers, which getColumnIndex lookups for 5000, 5001, CHECK_BOX
     * and getDfnTableObject rely on.
     */
    private void setColumnIdentifier() {
        for (DfnColumnObject columnObject : this.dfnTableObject.getColumns()) {
            String id = columnObject.getColumnId();
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setIdentifier(id);
        }
    }

    /**
     * Picks a renderer per column: ids 5000 and 5001 share the AmendCancelRenderer instance,
     * rendering id 54 gets a new DfnCheckboxRenderer, and every other id is resolved by
     * DfnRenderingManger.
     */
    private void setColumnRenderers() {

            DfnColumnObject[] columns = dfnTableObject.getColumns();
            DfnColumnObject obj;
            TableCellRenderer renderer = null;
            for (int i = 0; i < columns.length; i++) {
                obj = columns[i];

                if (obj.getColumnId().equals("5000") || obj.getColumnId().equals("5001")){
                    renderer = AmendCancelRenderer.getSharedInstance();

                }else if (obj.getRenderingId() == 54) {
                    renderer = new DfnCheckboxRenderer();
                } else {
                    renderer = DfnRenderingManger.getDfnRenderer(obj.getRenderingId());
                }

                // Rendering id 78 is cast to DfnDefaultTableRenderer to turn on selection colours,
                // so the manager must return that type for id 78.
                if (obj.getRenderingId() == 78) {
                    ((DfnDefaultTableRenderer) renderer).setSelectionColorsEnabled(true);
                }
                table.getColumnModel().getColumn(i).setCellRenderer(renderer);

        }
    }


    /**
     * Places each column object at the slot named by its own column index. Example: objects a, b,
     * c with indexes 2, 0, 1 end up as b, c, a. Indexes must be distinct and inside the array; a
     * repeated index leaves a null slot, which setColumnSizes skips.
     */
    public void reArrangeColumns() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        DfnColumnObject[] temp = new DfnColumnObject[columns.length];
        DfnColumnObject obj;
        for (int i = 0; i < columns.length; i++) {
            obj = columns[i];
            temp[obj.getColumnIndex()] = obj;
        }
        dfnTableObject.setColumns(temp);
    }


    /**
     * Columns are rearranged before the new model is set so the sizes below line up with the new
     * model's column positions.
     */
    public void setModel(DfnTableModel model) {
        reArrangeColumns();
        table.setModel(model);
        setColumnSizes();

    }

    public void setRenderer(DfnDefaultTableRenderer renderer) {
        table.setDefaultRenderer(Object.class, renderer);
    }

    /**
     * Applies stored widths by array position; column id 37 is forced to width 0 each time. A
     * width of 0 pins width, min and max to 0 and blocks resizing, which hides the column; any
     * other width gets a 15 to 1500 range and can be resized.
     */
    public void setColumnSizes() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            if (obj != null) {
                if ("37".equals(obj.getColumnId())) {
                    obj.setColumnSize(0);
                }
                table.getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
                if (obj.getColumnSize() == 0) {
                    table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                    table.getColumnModel().getColumn(i).setMinWidth(obj.getColumnSize());
                    table.getColumnModel().getColumn(i).setMaxWidth(obj.getColumnSize());
                    table.getColumnModel().getColumn(i).setResizable(false);
                } else {
                    table.getColumnModel().getColumn(i).setMaxWidth(1500);
                    table.getColumnModel().getColumn(i).setMinWidth(15);
                    table.getColumnModel().getColumn(i).setResizable(true);
                }
            }
        }
        // The final auto-resize may change the preferred widths just set.
        TableUtils.autoResizeAllColumns(table);
    }

    public JideTable getTable() {
        return table;
    }

    public Container getTableContainer() {
        return this;
    }

    public void setFilterColumns() {
    }

    public void hideTitleBarOption() {
    }

    public void routeColumnRemoveAction(DfnColumnObject columnObject) {
    }


    /**
     * Goes through getDfnTableObject, so the JSON carries the current column positions and widths
     * rather than the ones loaded at start.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(getDfnTableObject());
    }

    /**
     * Writes each column's current view position and preferred width back into its column object
     * by looking it up by id, then returns the same object. Example: after the user drags column
     * 5000 to the fourth position its index becomes 3.
     */
    public DfnTableObject getDfnTableObject() {
        int i;
        DfnColumnObject obj;
        DfnColumnObject[] columns = dfnTableObject.getColumns();

        for (i = 0; i < columns.length; i++) {
            obj = columns[i];
            obj.setColumnIndex(table.getColumnModel().getColumnIndex(obj.getColumnId()));
            obj.setColumnSize(table.getColumnModel().getColumn(obj.getColumnIndex()).getPreferredWidth());
        }
        return dfnTableObject;
    }

    public void applyChanges() {
    }

    public void setDfnTableObject(DfnTableObject dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }

    public void updateTable() {
    }

    /**
     * The array position of the first column whose id matches fieldName is used as the filter's
     * column index; when no id matches, no filter is added.
     */
    public void addFilter(AbstractFilter filter, String fieldName) {
        int i = 0;
        DfnColumnObject[] col = dfnTableObject.getColumns();
        for (; i < col.length; i++) {
            if (fieldName.equals(col[i].getColumnId())) {
                filterModel.addFilter(i, filter);
                return;
            }
        }
    }

    /**
     * Turns the filters already added on or off without removing them.
     */
    public void setFiltersEnabled(boolean enabled) {
        filterModel.setFiltersApplied(enabled);
    }

    public boolean isFilterEnabled() {
        return filterModel.isFiltersApplied();
    }

    public void clearFilters() {
        filterModel.clearFilters();
    }

    /*
     * adjust table columns
     */
    public void adjustColumns(BigInteger iCols, Vector vSelected) {
        // Shows or hides each view column from one bit of iCols, lowest bit first. Example: iCols
        // 5, binary 101, shows columns 0 and 2 and hides column 1; columns beyond the highest set
        // bit are hidden because the shifted value is 0.
        int selectedGroup;
        try {
            // The current group column, or -1 when it cannot be read, which then matches no column
            // below.
            selectedGroup = groupModel.getGroupColumnAt(0);
        } catch (Exception e) {
            TradeCoreLogger.error(AdvancedOrderListTable.class, "", e);
            selectedGroup = -1;
        }
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {

            TableColumn oColumn = table.getColumnModel().getColumn(i);
            // A clear low bit hides the column by pinning its widths to 0 and blocking resizing.
            if (iCols.and(BigInteger.valueOf(1l)).equals(BigInteger.valueOf(0l))) {
                oColumn.setMaxWidth(0);
                oColumn.setMinWidth(0);
                oColumn.setPreferredWidth(0);
                oColumn.setWidth(0);
                oColumn.setResizable(false);

                // Hiding the grouped column removes grouping and resets the window's group-by
                // combo to its first entry, which needs orderListWindow set.
                if (selectedGroup == oColumn.getModelIndex()) {
                    groupModel.clearGroupColumns();
                    orderListWindow.changeGroupByComboIndex(0);
                }

            } else {
                // A visible column gets a 0 to 1500 range and a preferred width of 100 before the
                // auto-resize below.
                oColumn.setMaxWidth(1500);
                oColumn.setMinWidth(0);
                oColumn.setResizable(true);
                oColumn.setPreferredWidth(100);
            }
            iCols = iCols.shiftRight(1);
        }

        TableUtils.autoResizeAllColumns(table);

    }

    /**
     * The panel is registered as a header mouse listener in the constructor, but header clicks are
     * handled by the adapters inserted there.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Dispatches on which popup item fired. Single-row actions use the selected view row, and bulk
     * cancels scan every row of the table's model after a Yes/No confirmation.
     */
    public void actionPerformed(ActionEvent e) {
        // A one-element array lets the Runnable in the order-details branch reach the window
        // opened here.
        final OrderStatus[] orderStatus = new OrderStatus[1];
        int row = table.getSelectedRow();
        table.getSelectedColumn();
        OrderDataObject tradeObject = null;

        // Without a selected row, row is -1 and tradeObject stays null.
        if (row >= 0 && table.getModel().getValueAt(row, -8) instanceof OrderDataObject) {
            tradeObject = (OrderDataObject) table.getModel().getValueAt(row, -8);
        }
        // Amend reads its enable flag from column -9; any exception while reading it or opening
        // the window is logged and the action is dropped.
        if (e.getSource() == amendMenu) {
            try {
                boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
                if (isEnable) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"AMEND", tradeObject});
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
            }
        } else if (e.getSource() == cancelMenu) {
            try {
                boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(row, -10).toString());
                if (isEnable) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"CANCEL", tradeObject});
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
            }
        } else if (e.getSource() == cancelAllMenu) {
            // JOptionPane.YES_NO_OPTION and YES_OPTION share the value 0, so the list is built
            // only when the user answers Yes.
            int reply = JOptionPane.showConfirmDialog(this, Language.getString("NEED_TO_CANCEL_ALL_TRADES"), Language.getString("CONFIRM_ORDER_DELETE"), JOptionPane.YES_NO_OPTION);
            ArrayList<OrderDataObject> dataObjectList = null;
            if (reply == JOptionPane.YES_NO_OPTION) {
                dataObjectList = new ArrayList<OrderDataObject>();
                // The bound is getRowCount(), so every model row is considered for the bulk
                // cancel lists.
                for (int i = 0; i < table.getModel().getRowCount(); i++) {
                    // Rows whose column -8 is null are skipped; a row whose flag cannot be read is
                    // logged and skipped while the rest are still collected.
                    if (table.getModel().getValueAt(i, -8) != null) {
                        try {
                            boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                            if (isEnable) {
                                OrderDataObject object = ((OrderDataObject) table.getModel().getValueAt(i, -8));
                                dataObjectList.add(object);
                            }
                        } catch (Exception e1) {
                            TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                            continue;
                        }
                    }

                }
                // The list is passed on even when empty.
                OrderWindowSharedActions.getSharedInstance().executeManyCancelTransaction(dataObjectList);
            }

        } else if (e.getSource() == cancelAllSelectedMenu) {
            int reply = JOptionPane.showConfirmDialog(this, Language.getString("NEED_TO_CANCEL_ALL_SELECTED_TRADES"), Language.getString("CONFIRM_ORDER_DELETE"), JOptionPane.YES_NO_OPTION);
            if (reply == JOptionPane.YES_NO_OPTION) {
                ArrayList<OrderDataObject> dataObjectList = new ArrayList<OrderDataObject>();
                for (int i = 0; i < table.getModel().getRowCount(); i++) {
                    if (table.getModel().getValueAt(i, -8) != null) {
                        try {
                            boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                            // The value at -11 is the row's check flag; only rows both
                            // cancel-enabled and checked are collected.
                            boolean isSelected = Boolean.valueOf(table.getModel().getValueAt(i, -11).toString());
                            if (isEnable&&isSelected) {
                                OrderDataObject object = ((OrderDataObject) table.getModel().getValueAt(i, -8));
                                dataObjectList.add(object);
                            }
                        } catch (Exception e1) {
                            TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                            continue;
                        }
                    }

                }
                OrderWindowSharedActions.getSharedInstance().executeManyCancelTransaction(dataObjectList);
            }
        } else if (e.getSource() == cancelAllBuyOrdersMenu) {
            int reply = JOptionPane.showConfirmDialog(this, Language.getString("NEED_TO_CANCEL_ALL_BUY_TRADES"), Language.getString("CONFIRM_ORDER_DELETE"), JOptionPane.YES_NO_OPTION);
            if (reply == JOptionPane.YES_NO_OPTION) {
                ArrayList<OrderDataObject> dataObjectList = new ArrayList<OrderDataObject>();
                for (int i = 0; i < table.getModel().getRowCount(); i++) {
                    if (table.getModel().getValueAt(i, -8) != null) {
                        try {
                            boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                            // The value at -12 is parsed as an int side; this menu collects side 1
                            // and the sell menu side 2.
                            int side = Integer.parseInt(table.getModel().getValueAt(i, -12).toString());
                            if (isEnable && (side == 1)) {
                                OrderDataObject object = ((OrderDataObject) table.getModel().getValueAt(i, -8));
                                dataObjectList.add(object);
                            }
                        } catch (Exception e1) {
                            TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                            continue;
                        }
                    }

                }
                OrderWindowSharedActions.getSharedInstance().executeManyCancelTransaction(dataObjectList);
            }
        } else if (e.getSource() == cancelAllSellOrdersMenu) {
            int reply = JOptionPane.showConfirmDialog(this, Language.getString("NEED_TO_CANCEL_ALL_SELL_TRADES"), Language.getString("CONFIRM_ORDER_DELETE"), JOptionPane.YES_NO_OPTION);
            if (reply == JOptionPane.YES_NO_OPTION) {
                ArrayList<OrderDataObject> dataObjectList = new ArrayList<OrderDataObject>();
                for (int i = 0; i < table.getModel().getRowCount(); i++) {
                    // Here the null check is inside the try, which gives the same result as the
                    // other bulk branches.
                    try {
                        if (table.getModel().getValueAt(i, -8) != null) {
                            boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                            int side = Integer.parseInt(table.getModel().getValueAt(i, -12).toString());
                            if (isEnable && (side == 2)) {
                                OrderDataObject object = ((OrderDataObject) table.getModel().getValueAt(i, -8));
                                dataObjectList.add(object);
                            }
                        }
                    } catch (Exception e1) {
                        TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
                        continue;
                    }
                }
                OrderWindowSharedActions.getSharedInstance().executeManyCancelTransaction(dataObjectList);
            }
        } else if (e.getSource() == duplicateOrderMenu) {
            try {
                // Side 2 reopens the order in SELL mode and side 1 in BUY mode; any other side
                // does nothing.
                int side = Integer.parseInt(table.getModel().getValueAt(row, -12).toString());
                if (side == 2) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"SELL", tradeObject});
                } else if (side == 1) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"BUY", tradeObject});
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(AdvancedOrderListTable.class, "", e1);
            }
        } else if (e.getSource() == showOrderDetailsMenu) {
            // The opened plugin is cast to OrderStatus; the order is set through invokeLater so it
            // runs after the current event finishes.
            orderStatus[0] = (OrderStatus) plugin.openNewPluginWindow("ID_ORDER_STATUS", null);
                OrderDataObject finalTradeObject = tradeObject;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        orderStatus[0].setOrderObj(finalTradeObject);
                    }
                });
        }
    }

    /**
     * Only stores the values.
     */
    public void setInitialTableWidthHeights(int width, int height) {
        tableWidth = width;
        tableHeight = height;
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentShown(ComponentEvent e) {

    }

    public void componentHidden(ComponentEvent e) {

    }

    /**
     * Sets how the filter layer combines several filters.
     */
    public void setAndMode(boolean andMode) {
        filterModel.setAndMode(andMode);
    }

    /**
     * Maps a view row to a base row in two steps: the group table resolves it to a filter-model
     * row, and the filter model resolves that to a base row.
     */
    public int getActualRowAt(int row) {
        return filterModel.getActualRowAt(table.getActualRowAt(row));
    }

    /**
     * The array position of the first column with the matching id is used as the sort column; an
     * unknown id sorts nothing.
     */
    public void sortColumn(String columnID, boolean reset, boolean ascending) {
        for (int i = 0; i < dfnTableObject.getColumns().length; i++) {
            if (dfnTableObject.getColumns()[i].getColumnId().equals(columnID)) {
                table.sortColumn(i, reset, ascending);
                return;
            }
        }
    }

    /**
     * Replaces the header and gives it a plain DfnTableHeaderRenderer in place of the checkbox
     * renderer.
     */
    public void setHeader(NestedTableHeader tableHeader) {
        table.setTableHeader(tableHeader);
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
    }

    /**
     * Applies both fonts and derives row height from the body font, for example a 12-point font
     * gives 17; both fonts are then saved as strings in the column layout, and any exception is
     * logged.
     */
    public void setFont(Font headerFont, Font bodyFont) {
        try {

            table.getTableHeader().setFont(headerFont);
            table.setFont(bodyFont);
            table.setRowHeight(bodyFont.getSize() + 5);

            this.getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            this.getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));

            table.getTableHeader().updateUI();
            table.updateUI();
        } catch (Exception e) {
            TradeCoreLogger.error(AdvancedOrderListTable.class, " setFont() ", e);
        }
    }

    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
    }

    public Font getHeaderFont() {
        return table.getTableHeader().getFont();
    }

    public Font getBodyFont() {
        return table.getFont();
    }

    /**
     * Falls back to the body font while numericFont is null.
     */
    public Font getNumericBodyFont() {
        if (numericFont != null) {
            return numericFont;
        } else {
            return getBodyFont();
        }
    }

    public FilterableTableModel getFilterModel() {
        return filterModel;
    }

    public AdvancedorderListTableModel getTradingTableModel() {
        return this.tradingTableModel;
    }

    /**
     * Must be called before the header checkbox or adjustColumns use the window.
     */
    public void setOrderListWindow(AdvancedOrderListWindow plugin) {
        this.orderListWindow = plugin;
    }

    /**
     * A negative newColumn clears grouping without moving any column; in all cases the table is
     * regrouped and columns resized.
     */
    public void changeGroupBy(int newColumn, int actualColumn) {        //  groups by newColumn and moves actualColumn to the first position

        if (groupModel.isGroupEnabled()) {
            groupModel.clearGroupColumns();
        }

        if (newColumn >= 0) {
            groupModel.addGroupColumn(newColumn, 1);
            table.moveColumn(actualColumn, 0);
        }
        groupModel.groupAndRefresh();
        TableUtils.autoResizeAllColumns(table);

    }

    public com.fenmetor.pro.plugins.AbstractPlugin getParentPlugin() {
        return plugin;
    }

    /**
     * Runs before the popup opens: amend and cancel show only when exactly one row is selected and
     * its -9 and -10 flags are true; with zero or several rows both are hidden.
     */
    public void menuComponentWillBecomeVisible() {

        // Looks up the items by the keys registered in initPopUp.
        HashMap hashMap = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME,this).getCustomInvokeMenuItems();

        JMenuItem amend = (JMenuItem)hashMap.get("AMEND");
        JMenuItem cancel = (JMenuItem)hashMap.get("CANCEL");

        if(table.getSelectedRowCount() == 1){

            int row=table.getSelectedRow();

            boolean isAmend= Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
            boolean isCancel = Boolean.valueOf(table.getModel().getValueAt(row, -10).toString());

            if(isAmend){
                amend.setVisible(true);
            }else{
                amend.setVisible(false);
            }
            if(isCancel){
                cancel.setVisible(true);
            }else{
                cancel.setVisible(false);
            }
        }else{
            amend.setVisible(false);
            cancel.setVisible(false);
        }

    }

        /**
         * Returning true lets the menu open on every request.
         */
        public boolean showMenuComponent (Component invoker, int x, int y){

            return true;
        }


}
