/*
 * Shows the order list as a grouped, filterable, sortable JIDE table in a scrolling panel, with a
 * checkbox column for marking cancellable orders, amend and cancel action cells, and a right-click
 * menu. Data flows from DfnTradingTableModel through a FilterableTableModel and a
 * DefaultGroupTableModel into the GroupTable, and view rows are mapped back with
 * TableModelWrapperUtils.getActualRowAt to index the shared order list from DataStoreFactory.
 * Column ids, renderers and widths come from the DfnTableObject, whose columns array must be
 * ordered by column index before any per-column loop runs. setOrderListWindow must be called
 * before header checkbox clicks, updateTable or adjustColumns, since those dereference the window.
 * Selection lives on each OrderDataObject, and updateTableHeaderCheckbox recomputes the header's
 * tri-state checkbox after every change.
 */
package com.fenmetor.orderlist;

import com.fenmetor.orderlist.renderers.AmmendCancelrenderer;
import com.fenmetor.orderlist.renderers.BuySellSideRenderer;
import com.fenmetor.orderstatus.OrderStatus;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCheckboxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderWithCheckBoxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;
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
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideSwingUtilities;

import config.AppConfig;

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
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OrderListTable extends JPanel implements CustomizableTable, UpdatableTable, MouseListener, ActionListener, ComponentListener, FontListener, TableMenuComponentContract {
    private GroupTable table;
    private JTableWrapper tableWrapper;
    private DfnTradingTableModel tradingTableModel;
    private DefaultGroupTableModel groupModel;
    private DfnTableObject dfnTableObject;
    /**
     * Sits between the trading model and the group model, so filter column indexes are
     * trading-model column indexes.
     */
    FilterableTableModel filterModel;
    private Font initialFont;
    private int tableWidth;
    private int tableHeight;
    private JScrollPane scrollPane;
    private int defaultRowHeight;
    private SortableTableHeader tableHeader;
    /**
     * Null until setOrderListWindow is called; the header checkbox handler, updateTable and
     * adjustColumns all dereference it.
     */
    private OrderListWindow orderListWindow;
    /**
     * Parent plugin used to open the order window and the order status window.
     */
    public AbstractPlugin plugin;
    /**
     * Created in initPopUp; actionPerformed tells these items apart by comparing the event source
     * by identity.
     */
    public TWMenuItem amendMenu;
    public TWMenuItem cancelMenu;
    public TWMenuItem cancelAllMenu;
    public TWMenuItem cancelAllSelectedMenu;
    public TWMenuItem cancelAllBuyOrdersMenu;
    public TWMenuItem cancelAllSellOrdersMenu;
    public TWMenuItem duplicateOrderMenu;
    public TWMenuItem showOrderDetailsMenu;
    public TWMenuItem exportToExcel;
    private Font numericFont;

    /**
     * The step order matters: columns are reordered before any per-column work, the model chain is
     * built before the table, identifiers and renderers are applied after the table exists, and
     * the wrapper must exist before initPopUp asks it for the menu component.
     */
    public OrderListTable(DfnTableObject dfnTableObject, DfnTradingTableModel tradingTableModel, DfnDefaultTableRenderer renderer, boolean sortable, AbstractPlugin plugin) {
        this.dfnTableObject = dfnTableObject;
        this.plugin = plugin;
        // Starting row height; setFont later replaces it with the body font size plus 5.
        defaultRowHeight = 20;

        // Must run before loadColumnProperties, because setColumnRenderers and setColumnSizes use
        // a column's array position as its column-model index.
        reArrangeColumns();

        this.tradingTableModel = tradingTableModel;
        // Wraps the raw model so filters can hide rows, and grouping is then layered on top of the
        // filtered rows.
        filterModel = new FilterableTableModel(this.tradingTableModel);
        groupModel = new DefaultGroupTableModel(filterModel);
        // No group columns have been added yet, so this first grouping pass leaves the rows flat.
        groupModel.groupAndRefresh();
        groupModel.setDisplayGroupColumns(true);
        groupModel.setKeepColumnOrder(true);
        groupModel.setAdjusting(true);

        table = new GroupTable(groupModel);


        // At this point setColumnIdentifier has not run, so the lookup matches the identifier
        // TableColumn falls back to, which is the header value taken from the model's column name.
        // getColumnIndex throws IllegalArgumentException if no column matches.
        int index = table.getColumnModel().getColumnIndex("CHECK_BOX");
        tableHeader = new SortableTableHeader(table.getColumnModel());
        // The sortable model sits inside the wrapper chain, so it is unwrapped by type. The view
        // index is used as a model index here, which holds at construction because no columns have
        // been moved yet.
        SortableTableModel sortableTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        sortableTableModel.setColumnSortable(index, false); // disable sorting for the checkbox column

        table.setTableHeader(tableHeader);
        table.setFocusable(false);
        table.setSortable(sortable);
        table.setRowHeight(defaultRowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        // With auto-resize off, the widths set in setColumnSizes are kept as given, and the
        // horizontal scrollbar appears when they exceed the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setOptimized(true);
        table.setShowLeafNodeTreeLines(false);
        table.setShowTreeLines(false);
        table.setExportCollapsedRowsToExcel(true);   //This will export collapsed rows to Excel
        // Group rows start expanded, so every order is visible right after construction.
        table.expandAll();

        loadColumnProperties();
        table.getTableHeader().addMouseListener(this);
        table.addComponentListener(this);
        this.addComponentListener(this);

      /*to enable symbol drag and drop the following properties will be set*/
        table.setDragEnabled(true);
        table.setTransferHandler(SymbolTransferHandler.getSharedInstance());
        // The header click handler only acts while this tri-state renderer is installed, and
        // updateTableHeaderCheckbox casts the header renderer to this type.
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderWithCheckBoxRenderer());
        /*End*/

        tableWrapper = JTableWrapper.wrap(table);
        tableWrapper.setParetPlugin(this.plugin);
        tableWrapper.setShowTableHeaderMenuComponent(true);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setShowTableMenuComponent(true);

        // A right-click also selects the row under the pointer, so popup actions read the clicked
        // row through getSelectedRow.
        tableWrapper.setEnableRightClickRowSelection(true);
        tableWrapper.setShowTableMenuToolBar(true);
        // Needs tableWrapper from the lines above, because the menu component is obtained from the
        // wrapper.
        initPopUp();

        // Inserted at position 0, so this listener runs before the other header mouse listeners. A
        // click on the checkbox column header selects or clears every cancel-enabled order in
        // scope.
        JideSwingUtilities.insertMouseListener(table.getTableHeader(), new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof CellStyleTableHeader) {
                    CellStyleTableHeader _header = ((CellStyleTableHeader) e.getSource());
                    Point p = e.getPoint();
                    TableColumnModel columnModel = _header.getColumnModel();
                    int index = _header.originalColumnAtPoint(p);

                    // Matches on the header value, so a column renamed in the model would stop
                    // this handler from firing.
                    if (columnModel.getColumn(index).getHeaderValue().equals("CHECK_BOX")) {
                        if (table.getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer) {
                            DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) table.getTableHeader().getDefaultRenderer();
                            dfnCheckBoxTableHeaderRenderer.getTristateCheckBox();

                            int state = dfnCheckBoxTableHeaderRenderer.getState();

                            // header state: 0 unselected, 1 selected, 2 partly selected
                            boolean isSelected = false;
                            // Maps the current header state to the new row state. Clicking an
                            // unchecked (0) or partly checked (2) header selects, and clicking a
                            // checked (1) header clears. For example, with 2 of 5 cancellable
                            // orders marked, a click marks all 5.
                            switch (state) {
                                case 0: {
                                    isSelected = true;
                                    break;
                                }
                                case 1: {
                                    isSelected = false;
                                    break;
                                }
                                case 2: {
                                    isSelected = true;
                                    break;
                                }
                                default:
                                    break;
                            }

                            // Reads the quick filter's display model from the window, so this
                            // handler needs setOrderListWindow to have been called.
                            IFilterableTableModel displayTableModel = orderListWindow.getQuickFilterField().getDisplayTableModel();
                            int actualRow;

                            // All four branches below, grouped or flat and filtered or not, only
                            // change orders whose isCancelEnable is true.
                            if (groupModel.isGroupEnabled()) {
                                // With filters applied, the header state is ignored and the action
                                // is worked out again from the visible rows only, so hidden rows
                                // keep their marks.
                                if (displayTableModel.isFiltersApplied()) {
                                    boolean isAllSelected = true;
                                    boolean noneSelected = true;

                                    // Stops at the first visible cancel-enabled order that is not
                                    // marked; one such order means not everything is selected.
                                    for (int i = 0; i < displayTableModel.getRowCount(); i++) {

                                        try {
                                            // Turns a display row into the underlying row number,
                                            // which is then used directly as an index into the
                                            // shared order list. This relies on that list being in
                                            // the same order as the trading model.
                                            int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isCancelEnable()
                                                    && !DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isSelected()) {
                                                isAllSelected = false;
                                                break;
                                            }

                                        } catch (Exception e1) {
                                            // A failing row is logged and skipped, so the scan
                                            // carries on with the next row.
                                            TradeCoreLogger.error(OrderListTable.class, "", e1);
                                        }

                                    }

                                    // Stops at the first visible cancel-enabled order that is
                                    // marked; one such order means the selection is not empty.
                                    for (int i = 0; i < displayTableModel.getRowCount(); i++) {

                                        try {
                                            int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isCancelEnable()
                                                    && DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isSelected()) {
                                                noneSelected = false;
                                                break;
                                            }

                                        } catch (Exception e1) {
                                            TradeCoreLogger.error(OrderListTable.class, "", e1);
                                        }
                                    }

                                    // Clears only when every visible cancellable order is already
                                    // marked, and otherwise selects. With 3 visible cancellable
                                    // orders of which 1 is marked, all 3 become marked. With no
                                    // visible cancellable orders, isAllSelected stays true and
                                    // nothing changes anyway.
                                    if (isAllSelected)
                                        isSelected = false;
                                    else if (noneSelected)
                                        isSelected = true;
                                    else
                                        isSelected = true;

                                    // Applies the decision to each visible row and skips orders
                                    // that cannot be cancelled.
                                    for (int i = 0; i < displayTableModel.getRowCount(); i++) {

                                        try {
                                            actualRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(actualRow).isCancelEnable()) {
                                                DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(actualRow).setSelected(isSelected);
                                            }

                                        } catch (Exception e1) {
                                            TradeCoreLogger.error(OrderListTable.class, "", e1);
                                        }

                                    }

                                } else {

                                    // Without filters, every trading-model row index i is used
                                    // directly as the order-list index, and the header state
                                    // decides the action.
                                    for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
                                        if(DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(i).isCancelEnable()) {
                                            DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(i).setSelected(isSelected);
                                        }

                                    }
                                }


                            } else {
                                // Same scan-and-decide logic as the grouped case, for an ungrouped
                                // table with filters applied.
                                if (displayTableModel.isFiltersApplied()) {
                                    boolean isAllSelected = true;
                                    boolean noneSelected = true;

                                    for (int i = 0; i < displayTableModel.getRowCount(); i++) {

                                        try {
                                            int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isCancelEnable()
                                                    && !DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isSelected()) {
                                                isAllSelected = false;
                                                break;
                                            }

                                        } catch (Exception e1) {
                                            TradeCoreLogger.error(OrderListTable.class, "", e1);
                                        }

                                    }

                                    for (int i = 0; i < displayTableModel.getRowCount(); i++) {

                                        try {
                                            int tempRow = TableModelWrapperUtils.getActualRowAt(displayTableModel, i);
                                            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isCancelEnable()
                                                    && DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(tempRow).isSelected()) {
                                                noneSelected = false;
                                                break;
                                            }

                                        } catch (Exception e1) {
                                            TradeCoreLogger.error(OrderListTable.class, "", e1);
                                        }
                                    }

                                    if (isAllSelected)
                                        isSelected = false;
                                    else if (noneSelected)
                                        isSelected = true;
                                    else
                                        isSelected = true;

                                    for (int i = 0; i < displayTableModel.getRowCount(); i++) {

                                        try {
                                            // The row is mapped through the table's own model
                                            // chain rather than the quick filter's display model.
                                            actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), i);
                                            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(actualRow).isCancelEnable()) {
                                                DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(actualRow).setSelected(isSelected);
                                            }

                                        } catch (Exception e1) {
                                            TradeCoreLogger.error(OrderListTable.class, "", e1);
                                        }

                                    }

                                } else {
                                    // Unfiltered and ungrouped: every row is set from the header
                                    // state, again only where cancel is enabled.
                                    for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
                                        if(DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(i).isCancelEnable()) {
                                            DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(i).setSelected(isSelected);
                                        }

                                    }
                                }
                            }

                            // Recomputes the header checkbox from the new marks so it shows
                            // checked, unchecked or partly checked.
                            updateTableHeaderCheckbox();

                        }
                    }
                }
            }
        }, 0);

        // Inserted at position 0, so a click on a row's checkbox cell is handled before the
        // table's other mouse listeners.
        JideSwingUtilities.insertMouseListener(table, new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                Point p = e.getPoint();
                int column = table.columnAtPoint(p);
                // The checkbox column's view index is looked up on every click, so this keeps
                // working after the user drags columns around.
                if (column == table.getColumnModel().getColumnIndex("CHECK_BOX")) {
                    int row = table.rowAtPoint(p);
                    int actualRow = row;


                    // Maps the view row through grouping, sorting and filtering to the
                    // trading-model row that getSelectedDataObject expects.
                    actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);

                    OrderDataObject orderDataObject = getTradingTableModel().getSelectedDataObject(actualRow);

                    // Rows that cannot be cancelled ignore the click, so their mark never changes.
                    if (orderDataObject.isCancelEnable()) {
                        orderDataObject.setSelected(!orderDataObject.isSelected());
                        updateTableHeaderCheckbox();
                    }
                }
            }
        }, 0);

        // Asks the table to restore the row selection after the data changes, so live order
        // updates do not drop the selected row.
        table.setLoadSelectionOnTableDataChanged(true);
        final AbstractPlugin plugin1 = plugin;

        // Added normally, so it runs after the two inserted listeners. It handles the action cells
        // and double-clicks.
        table.addMouseListener(new MouseAdapter() {
            AbstractPlugin childPlugin;

            @Override
            public void mouseClicked(MouseEvent e) {
                SortableTable target = (SortableTable) e.getSource();
                // Uses the current selection rather than the click point, which relies on the
                // click having already selected the row.
                int row = target.getSelectedRow();
                int col = target.getSelectedColumn();
                OrderDataObject tradeObject;
                tradeObject = null;

                // Column -8 is asked for the row's order object; if the value is anything else,
                // tradeObject stays null and is passed on as null.
                if (table.getModel().getValueAt(row, -8) instanceof OrderDataObject)
                    tradeObject = (OrderDataObject) table.getModel().getValueAt(row, -8);

                // Columns -9 and -10 are read as text and parsed with Boolean.valueOf, so any text
                // other than "true", in any case, counts as false.
                boolean isEnableAmmend = Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
                boolean isEnableCancel = Boolean.valueOf(table.getModel().getValueAt(row, -10).toString());


                ((OrderListWindow) plugin1).updateAmmendCancelBtns(isEnableAmmend, isEnableCancel);
                if (e.getButton() == MouseEvent.BUTTON1) {// left click
                    // The identifiers "5000" and "5001" are assigned by setColumnIdentifier. An
                    // enabled cell opens a fresh order window and reloads it with the action name
                    // and the order.
                    if (table.getColumnModel().getColumn(col).getIdentifier().equals("5000")) { //ammend clicked
                        if (isEnableAmmend) {
                            childPlugin = plugin1.openNewPluginWindow("ID_ORDER_WINDOW", null);
                            childPlugin.reload(new Object[]{"AMEND", tradeObject});
                        }
                    } else if (table.getColumnModel().getColumn(col).getIdentifier().equals("5001")) {//cancel
                        if (isEnableCancel) {
                            childPlugin = plugin1.openNewPluginWindow("ID_ORDER_WINDOW", null);
                            childPlugin.reload(new Object[]{"CANCEL", tradeObject});
                        }
                    }

                }

                // A double-click also produces a single-click event first, so double-clicking an
                // enabled action cell opens both an order window and a status window.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    //left click
                    if (e.getClickCount() == 2) {
                        OrderStatus orderStatus = (OrderStatus) plugin1.openNewPluginWindow("ID_ORDER_STATUS", null);
                        orderStatus.setOrderObj(tradeObject);


                    }


                }


            }
        });

        // The table sits in the centre of a BorderLayout inside a scroll pane, and scrollbars
        // appear only when needed.
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, BorderLayout.CENTER);

    }

    /**
     * Registers the popup items under string keys; menuComponentWillBecomeVisible looks them up
     * again by the same keys, so the two places must stay in step.
     */
    private void initPopUp() {

        TableMenuComponent menuComponent = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);

        amendMenu = new TWMenuItem(Language.getString("ORDER_LIST_AMEND_ORDER"));
        amendMenu.setIcon(Theme.getImageIcon("trade/amendorder.gif"));
        // Every item except export is routed to this class's actionPerformed.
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

        exportToExcel = new TWMenuItem(Language.getString("MTNS_EXPORT_EXCEL"));
        exportToExcel.setIcon(Theme.getImageIcon("watchlist/export_excel.png"));
        // Export uses its own listener and writes the table as CSV; collapsed group rows are
        // included because of the setting made in the constructor.
        exportToExcel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ExcelExporter excelExporter = new ExcelExporter(table, dfnTableObject, ExcelExporter.ExportType.csv);
                excelExporter.start();
            }
        });


        // These keys are the lookup names used later to show or hide the items.
        menuComponent.addCustomInvokeMenuItem("AMEND", amendMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL", cancelMenu);

        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL", cancelAllMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL_SELECTION", cancelAllSelectedMenu);

        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL_BUY", cancelAllBuyOrdersMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL_SELL", cancelAllSellOrdersMenu);

        menuComponent.addCustomInvokeMenuItem("DUPLICATE_ORDER", duplicateOrderMenu);
        menuComponent.addCustomInvokeMenuItem("SHOW_ORDER_DETAILS", showOrderDetailsMenu);

        // The export item is added for one release code only, and as a plain item rather than a
        // keyed one, so its visibility is never toggled.
        if (AppConfig.releaseCode() == AppConfig.ReleaseCode.SABB) {
            menuComponent.addCustomMenuItem(exportToExcel);
        }

    }


    /**
     * Scans every trading-model row, not just filtered ones, and sets the header state. Example:
     * orders A (cancellable, marked), B (cancellable, unmarked) and C (not cancellable) give
     * not-all and not-none, so state 2. An empty table, or one with no cancellable orders, gives
     * state 0.
     */
    public void updateTableHeaderCheckbox() {
        boolean isAllSelected = true;
        boolean noneSelected = true;
        boolean isCancelEnableRowsAvailable = false;

        if (getTradingTableModel().getRowCount() == 0) {
            noneSelected = true;
            isAllSelected = false;
        }

        for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
            // Cancel-enable is read from the shared order list at index i while the mark is read
            // through the trading model at the same i, which assumes both refer to the same order.
            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(i).isCancelEnable()) {
                if (!getTradingTableModel().getSelectedDataObject(i).isSelected()) {
                    isAllSelected = false;
                    break;
                }
                // Set only for cancellable rows that get past the check without breaking. When all
                // are marked, the first loop sets it and the result is state 1.
                isCancelEnableRowsAvailable = true;
            }
        }

        for (int i = 0; i < getTradingTableModel().getRowCount(); i++) {
            if (DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList().get(i).isCancelEnable()) {
                if (getTradingTableModel().getSelectedDataObject(i).isSelected()) {
                    noneSelected = false;
                    break;
                }
                isCancelEnableRowsAvailable = true;
            }
        }

        DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) table.getTableHeader().getDefaultRenderer();

        if (isAllSelected) {
            if (isCancelEnableRowsAvailable)
                dfnCheckBoxTableHeaderRenderer.setState(1);
            else
                dfnCheckBoxTableHeaderRenderer.setState(0);
        } else {
            if (noneSelected) {
                dfnCheckBoxTableHeaderRenderer.setState(0);
            } else {
                dfnCheckBoxTableHeaderRenderer.setState(2);
            }

        }

        // Repaints the panel so the header checkbox shows its new state.
        updateUI();
    }


    /**
     * Each of the three steps addresses columns by array position, which relies on
     * reArrangeColumns having ordered the array by index.
     */
    public void loadColumnProperties() {

        setColumnIdentifier();
        setColumnRenderers();
        setColumnSizes();
    }

    /**
     * Gives each TableColumn its column id, so later code can find columns by id through
     * getColumnIndex. An exception stops the remaining columns and is logged.
     */
    private void setColumnIdentifier() {
        try {
            for (DfnColumnObject columnObject : dfnTableObject.getColumns()) {
                if (columnObject != null) {
                    String id = columnObject.getColumnId();
                    table.getColumnModel().getColumn(columnObject.getColumnIndex()).setIdentifier(id);

                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

    }

    /**
     * Chooses a renderer per column in order of precedence: the renderer registered for the
     * rendering id, or a default renderer if that lookup throws; then a fixed renderer chosen by
     * column id; and finally a checkbox renderer for rendering id 54, which overrides everything
     * else.
     */
    private void setColumnRenderers() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            if (obj != null) {
                TableCellRenderer dfnRenderer;
                try {
                    dfnRenderer = DfnRenderingManger.getDfnRenderer(obj.getRenderingId());
                } catch (Exception e) {
                    dfnRenderer = new DefaultTableCellRenderer();
                }
                // Column ids are strings, so the numeric ids are turned into strings before
                // comparing.
                if (obj.getColumnId().equals(String.valueOf(7005)) || obj.getColumnId().equals(String.valueOf(126)) || obj.getColumnId().equals(String.valueOf(60))) {
                    dfnRenderer = TradeDateTimeRenderer.getSharedInstance();
                } else if (obj.getColumnId().equals("5000") || obj.getColumnId().equals("5001")) {
                    dfnRenderer = AmmendCancelrenderer.getSharedInstance();
                } else if (obj.getColumnId().equals(String.valueOf(54))) {
                    dfnRenderer = BuySellSideRenderer.getSharedInstance();
                }
                if (obj.getRenderingId() == 54) {
                    table.getColumnModel().getColumn(i).setCellRenderer(new DfnCheckboxRenderer());
                } else {
                    table.getColumnModel().getColumn(i).setCellRenderer(dfnRenderer);
                }

            }
        }
    }

    // Places each column object at its column index
    public void reArrangeColumns() {
        // Each index must be distinct and fall within 0 to length-1, or the assignment throws
        // ArrayIndexOutOfBoundsException. A null entry throws NullPointerException. Example:
        // indexes 2, 0, 1 move the first object to slot 2.
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        DfnColumnObject[] temp = new DfnColumnObject[columns.length];
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            temp[obj.getColumnIndex()] = obj;
        }
        dfnTableObject.setColumns(temp);
    }

    /**
     * The new model gets the column order and widths, but setColumnIdentifier and
     * setColumnRenderers are not run again here.
     */
    public void setModel(DfnTableModel model) {
        reArrangeColumns();
        table.setModel(model);
        setColumnSizes();
    }

    /**
     * Applies to Object cells only where a column has no renderer of its own; the per-column
     * renderers set in setColumnRenderers take precedence.
     */
    public void setRenderer(DfnDefaultTableRenderer renderer) {
        table.setDefaultRenderer(Object.class, renderer);
    }

    /**
     * A size of 0 locks a column at zero width so it stays hidden. Any other size sets the
     * preferred width and allows resizing between 15 and 1500.
     */
    public void setColumnSizes() {
        DfnColumnObject[] columns = this.dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            if (obj != null) {
                // When AppConfig.isNCBC() is true, the commission column and column "22" are
                // hidden permanently, and column "22" is also forced to size 0 so the branch below
                // locks it.
                if (AppConfig.isNCBC()) {
                    if ("OL_COMMISSION".equals(obj.getColumnNameID())) {
                        obj.setPermanentHidden(true);
                    } else if ("22".equals(obj.getColumnId())) {
                        obj.setPermanentHidden(true);
                        obj.setColumnSize(0);
                    }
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
     * Serialises the layout after getDfnTableObject has refreshed each column's current position
     * and width.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(getDfnTableObject());
    }

    /**
     * Writes each column's current view index and preferred width back into the shared table
     * object. After the user moves columns, the array is no longer ordered by index until
     * reArrangeColumns runs again.
     */
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columns = this.dfnTableObject.getColumns();

        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            if (obj != null) {
                // Finds the column by the identifier set in setColumnIdentifier; an id with no
                // matching column makes getColumnIndex throw IllegalArgumentException.
                obj.setColumnIndex(table.getColumnModel().getColumnIndex(obj.getColumnId()));
                obj.setColumnSize(table.getColumnModel().getColumn(obj.getColumnIndex()).getPreferredWidth());
            }
        }
        return this.dfnTableObject;
    }

    public void applyChanges() {
    }

    public void setDfnTableObject(DfnTableObject dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }

    /**
     * Delegates to the window's filter combo handler, so setOrderListWindow must have been called.
     */
    public void updateTable() {
        orderListWindow.cmbFilterActionPerformed();
    }

    /**
     * Uses the position of the first column whose id equals fieldName as the filter column index.
     * If nothing matches, no filter is added.
     */
    public void addFilter(AbstractFilter filter, String fieldName) {
        DfnColumnObject[] col = dfnTableObject.getColumns();
        for (int i = 0; i < col.length; i++) {
            if (fieldName.equals(col[i].getColumnId())) {
                this.filterModel.addFilter(i, filter);
                return;
            }
        }
    }

    public void setFiltersEnabled(boolean enabled) {
        filterModel.setFiltersApplied(enabled);
    }

    public boolean isFilterEnabled() {
        return filterModel.isFiltersApplied();
    }

    public void clearFilters() {
        filterModel.clearFilters();
    }

    /**
     * Bit i of iCols controls view column i: 1 shows the column at a preferred width of 100, and 0
     * hides it. Example: iCols = 5 (binary 101) shows columns 0 and 2 and hides column 1, and
     * every column past the last set bit is hidden.
     */
    public void adjustColumns(BigInteger iCols, Vector vSelected) {
        int selectedGroup;
        try {
            // Throws when nothing is grouped; -1 then matches no model index, so no grouping is
            // cleared below.
            selectedGroup = groupModel.getGroupColumnAt(0);
        } catch (Exception e) {
            TradeCoreLogger.error(OrderListTable.class, "", e);
            selectedGroup = -1;
        }
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn oColumn = table.getColumnModel().getColumn(i);
            if (iCols.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                oColumn.setMaxWidth(0);
                oColumn.setMinWidth(0);
                oColumn.setPreferredWidth(0);
                oColumn.setWidth(0);
                oColumn.setResizable(false);
                // Hiding the column the table is grouped by removes the grouping and resets the
                // window's group-by combo to its first entry.
                if (selectedGroup == oColumn.getModelIndex()) {
                    groupModel.clearGroupColumns();
                    orderListWindow.changeGroupByComboIndex(0);
                }
            } else {
                oColumn.setMaxWidth(1500);
                oColumn.setMinWidth(15);
                oColumn.setResizable(true);
                oColumn.setPreferredWidth(100);
            }
            // Moves the next column's bit into the lowest position for the next pass.
            iCols = iCols.shiftRight(1);
        }
    }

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
     * Acts on the selected row, which a right-click has already set, and dispatches on which menu
     * item fired.
     */
    public void actionPerformed(ActionEvent e) {

        int row = table.getSelectedRow();
        table.getSelectedColumn();
        OrderDataObject tradeObject;
        tradeObject = null;

        if (table.getModel().getValueAt(row, -8) instanceof OrderDataObject)
            tradeObject = (OrderDataObject) table.getModel().getValueAt(row, -8);

        if (e.getSource() == amendMenu) {
            try {
                // Same check as the amend cell: column -9 must read "true", or nothing opens.
                // Failures are logged.
                boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
                if (isEnable) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"AMEND", tradeObject});
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(OrderListTable.class, "", e1);
            }
        } else if (e.getSource() == cancelMenu) {
            try {
                boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(row, -10).toString());
                if (isEnable) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"CANCEL", tradeObject});
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(OrderListTable.class, "", e1);
            }

        } else if (e.getSource() == cancelAllMenu) {
            // Each bulk-cancel item builds a dialog on this table, sets which orders it covers,
            // and shows it on the current screen.
            CancelOrderDialog dialog = new CancelOrderDialog(table);
            dialog.cancelAllMenus();
            dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());

        } else if (e.getSource() == cancelAllSelectedMenu) {
            CancelOrderDialog dialog = new CancelOrderDialog(table);
            dialog.cancelAllSelectedMenus();
            dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());
        } else if (e.getSource() == cancelAllBuyOrdersMenu) {
            CancelOrderDialog dialog = new CancelOrderDialog(table);
            dialog.cancelAllBuyOrders();
            dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());
        } else if (e.getSource() == cancelAllSellOrdersMenu) {
            CancelOrderDialog dialog = new CancelOrderDialog(table);
            dialog.cancelAllSellOrders();
            dialog.showDialog(UIContext.getSharedInstance().getCurrentScreenId());
        } else if (e.getSource() == duplicateOrderMenu) {

            try {
                // side: 2 sell, 1 buy
                int side = Integer.parseInt(table.getModel().getValueAt(row, -12).toString());
                // A side other than 1 or 2 opens nothing; text that does not parse as a number is
                // logged by the catch.
                if (side == 2) {

                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"SELL", tradeObject});
                } else if (side == 1) {
                    AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                    childPlugin.reload(new Object[]{"BUY", tradeObject});
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(OrderListTable.class, "", e1);
            }

        } else if (e.getSource() == showOrderDetailsMenu) {

            // A final copy so the thread below can capture the order.
            final OrderDataObject oo = tradeObject;

            // Opens the status window on a new thread named "Set Order Data" rather than on the
            // thread handling the menu event.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OrderStatus orderStatus = (OrderStatus) plugin.openNewPluginWindow("ID_ORDER_STATUS", null);
                    orderStatus.setOrderObj(oo);
                }
            }, "Set Order Data").start();

        }

    }

    /**
     * Shows the information message only when the flag is true.
     */
    private void showSomeOrdersCannotBeRemovedMessage(boolean orderCannotBeRemoved) {

        if (orderCannotBeRemoved) {
            JOptionPane.showMessageDialog(this, Language.getString("SOME_ORDERS_CANNOT_BE_REMOVED"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
        }

    }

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
     * Switches how the filter model combines several filters: all must match in and-mode, any may
     * match otherwise.
     */
    public void setAndMode(boolean andMode) {
        filterModel.setAndMode(andMode);
    }

    /**
     * Two steps: the table maps a view row to a group-model row, then the filter model maps that
     * to a trading-model row.
     */
    public int getActualRowAt(int row) {
        return filterModel.getActualRowAt(table.getActualRowAt(row));
    }

    /**
     * The position of the id in the columns array is used as the column index passed to
     * sortColumn; an id that is not found leaves the sort unchanged.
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
     * Replaces the header and its tri-state renderer with a plain DfnTableHeaderRenderer, so the
     * header checkbox handler no longer finds a checkbox renderer.
     */
    public void setHeader(NestedTableHeader tableHeader) {
        table.setTableHeader(tableHeader);
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
    }

    /**
     * Row height follows the body font, for example a 12 pt font gives 17 px rows. The font
     * strings are saved through getDfnTableObject, which also refreshes column indexes and widths.
     * Any exception, such as from a null font, is logged.
     */
    public void setFont(Font headerFont, Font bodyFont) {
        try {
            table.getTableHeader().setFont(headerFont);
            table.setFont(bodyFont);
            table.setRowHeight(bodyFont.getSize() + 5);


            getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));
            this.table.getTableHeader().updateUI();
            this.table.updateUI();
        } catch (Exception e) {
            TradeCoreLogger.error(OrderListTable.class, " setFont() ", e);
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
        }
        return getBodyFont();
    }

    public FilterableTableModel getFilterModel() {
        return filterModel;
    }

    public DfnTradingTableModel getTradingTableModel() {
        return tradingTableModel;
    }

    public void setOrderListWindow(OrderListWindow plugin) {
        orderListWindow = plugin;
    }

    /**
     * Clears any existing grouping, then groups by model column newColumn and moves view column
     * actualColumn to the front. A negative newColumn only clears the grouping. The grouping is
     * rebuilt in every case.
     */
    public void changeGroupBy(int newColumn, int actualColumn) {

        if (groupModel.isGroupEnabled()) {
            groupModel.clearGroupColumns();
        }

        if (newColumn >= 0) {
            groupModel.addGroupColumn(newColumn, 1);
            table.moveColumn(actualColumn, 0);
        }
        groupModel.groupAndRefresh();

    }

    public AbstractPlugin getParentPlugin() {
        return plugin;
    }

    /**
     * Runs before the popup shows and sets each keyed item's visibility from the selected row's
     * amend and cancel flags. With no row selected, all six are hidden. The duplicate and details
     * items are never changed here, so they stay visible.
     */
    @Override
    public void menuComponentWillBecomeVisible() {
        HashMap hashMap = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this).getCustomInvokeMenuItems();
        JMenuItem amend = (JMenuItem) hashMap.get("AMEND"),
                cancel = (JMenuItem) hashMap.get("CANCEL"),
                cancelAll = (JMenuItem) hashMap.get("CANCEL_ALL"),
                cancelAllSelection = (JMenuItem) hashMap.get("CANCEL_ALL_SELECTION"),
                cancelAllBuy = (JMenuItem) hashMap.get("CANCEL_ALL_BUY"),
                cancelAllSell = (JMenuItem) hashMap.get("CANCEL_ALL_SELL");

        boolean isAmend, isCancel;
        if (table.getSelectedRowCount() > 0) {
            int row = table.getSelectedRow();
            // Reads the same -9 and -10 columns as the click handler, parsed the same way, so
            // anything other than "true" hides the items.
            isAmend = Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
            isCancel = Boolean.valueOf(table.getModel().getValueAt(row, -10).toString());
            if (isAmend) {
                amend.setVisible(true);
            } else {
                amend.setVisible(false);
            }
            // The cancel flag of the one selected row decides visibility for all the bulk-cancel
            // items as well.
            if (isCancel) {
                cancel.setVisible(true);
                cancelAll.setVisible(true);
                cancelAllSelection.setVisible(true);
                cancelAllBuy.setVisible(true);
                cancelAllSell.setVisible(true);
            } else {
                cancel.setVisible(false);
                cancelAll.setVisible(false);
                cancelAllSelection.setVisible(false);
                cancelAllBuy.setVisible(false);
                cancelAllSell.setVisible(false);
            }
        } else {
            amend.setVisible(false);
            cancel.setVisible(false);
            cancelAll.setVisible(false);
            cancelAllSelection.setVisible(false);
            cancelAllBuy.setVisible(false);
            cancelAllSell.setVisible(false);
        }

    }

    /**
     * Always lets the popup menu open, wherever the click lands.
     */
    @Override
    public boolean showMenuComponent(Component invoker, int x, int y) {
        return true;
    }
}
