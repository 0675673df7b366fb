/*
 * Shows one order's execution history or its cancel and modification records in a sortable JIDE
 * table inside a scroll pane, with columns laid out from a DfnTableObject. Construction builds the
 * table, sets column identifiers, renderers and widths from the column objects, wraps the table
 * with JTableWrapper, and calls start on an OrderStatusReqSender that shares the table's model.
 * updateTable fills that model from ExecutionHistoryDataStore for the model's current order,
 * choosing the list by TableType. getDfnTableObject writes the live column order and widths back
 * into the column objects, which getGsonString and setFont then persist or extend.
 */
package com.fenmetor.orderstatus;

import com.fenmetor.orderlist.TradeDateTimeRenderer;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.google.gson.Gson;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class OrderStatusTable extends JPanel implements CustomizableTable, UpdatableTable, MouseListener, ActionListener, ComponentListener, FontListener {

    private SortableTable table;
    private DfnTableObject dfnTableObject;
    private OSTableModel tableModel;
    private SortableTableHeader tableHeader;
    public AbstractPlugin plugin;
    private int defaultRowHeight;
    private JScrollPane scrollPane;
    /**
     * Chooses which data store list updateTable loads and which date columns get the trade
     * date-time renderer; the five-argument constructor always uses EXECUTION_HISTORY.
     */
    private TableType type;
    /**
     * Created and started once in initTable; stopRequestSenderThread only marks it inactive and
     * keeps the reference.
     */
    private OrderStatusReqSender reqSender;

    public OrderStatusTable(DfnTableObject dfnTableObject, OSTableModel tableModel, DfnDefaultTableRenderer renderer, boolean sortable, AbstractPlugin plugin) {
        super();
        this.dfnTableObject = dfnTableObject;
        this.plugin = plugin;
        this.tableModel = tableModel;
        this.type = TableType.EXECUTION_HISTORY;
        initTable(sortable);
    }

    public OrderStatusTable(DfnTableObject dfnTableObject, OSTableModel tableModel, DfnDefaultTableRenderer renderer, boolean sortable, AbstractPlugin plugin, TableType type) {
        super();
        this.dfnTableObject = dfnTableObject;
        this.plugin = plugin;
        this.tableModel = tableModel;
        this.type = type;
        initTable(sortable);
    }

    /**
     * Both constructors end here, so the model must already be set; the column steps address
     * columns by position and need the model to have at least as many columns as dfnTableObject
     * lists.
     */
    private void initTable(boolean sortable) {
        defaultRowHeight = Theme.getDefaultRowHeight();
        table = new SortableTable(tableModel);
        tableHeader = new SortableTableHeader(table.getColumnModel());
        table.setTableHeader(tableHeader);
        table.setFocusable(false);
        table.setSortable(sortable);
        // Going by the argument order that sortColumn(String, boolean, boolean) passes through,
        // this resets any earlier sort and sorts column 0 descending.
        table.sortColumn(0, true, false);
        table.setRowHeight(defaultRowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setAutoResizeMode(256);
        table.setOptimized(true);
        loadColumnProperties();
        table.setDragEnabled(true);
        JTableWrapper tableWrapper = JTableWrapper.wrap(table);
        tableWrapper.setParetPlugin(plugin);
        tableWrapper.setShowTableMenuComponent(true);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setRowSpacing(5);
        tableWrapper.getTableMenuToolBar().setCopyEnabled(false);

        table.setLoadSelectionOnTableDataChanged(true);

        this.setLayout(new BorderLayout());
        scrollPane = new JScrollPane(table,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, BorderLayout.CENTER);

        // The sender gets the same model instance the table displays.
        reqSender = new OrderStatusReqSender(this.tableModel);
        reqSender.start();

    }

    @Override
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

    public void loadColumnProperties() {
        setColumnIdentifier();
        setColumnRenderers();
        setColumnSizes();
    }

    private void setColumnIdentifier() {
        // Places each identifier and width at the column object's stored index. setColumnSizes
        // runs next and sets widths by array position, so the widths set here last only where the
        // stored index equals the array position.
        for (DfnColumnObject columnObject : dfnTableObject.getColumns()) {
            String id = columnObject.getColumnId();
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setIdentifier(id);
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setPreferredWidth(
                    columnObject.getColumnSize());
        }
    }

    private void setColumnRenderers() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            TableCellRenderer dfnRenderer = DfnRenderingManger.getDfnRenderer(obj.getRenderingId());
            // The named date columns replace the renderer chosen by rendering id with the shared
            // TradeDateTimeRenderer; any other column keeps the rendering-id renderer.
            if (type == TableType.EXECUTION_HISTORY) {
                if (obj.getColumnId().equals("ORDER_STATUS_DATE") || obj.getColumnId().equals("ORDER_STATUS_SETT_DATE") || obj.getColumnId().equals("EXECUTED_DATE")) {
                    dfnRenderer = TradeDateTimeRenderer.getSharedInstance();
                }
            } else if (type == TableType.CANCEL_MODIFICATION) {
                if (obj.getColumnId().equals("OS_CANC_MOD_DATE")) {
                    dfnRenderer = TradeDateTimeRenderer.getSharedInstance();
                }
            }
            table.getColumnModel().getColumn(i).setCellRenderer(dfnRenderer);
        }
    }

    public void setColumnSizes() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            table.getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
            table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
            // A stored size of 0 hides the column by pinning width, min and max to 0 and turning
            // off resizing, so the user cannot drag it open; any other size gets limits of 10 to
            // 1500.
            if (obj.getColumnSize() == 0) {
                table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMinWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMaxWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setResizable(false);
            } else {
                // Defaults
                table.getColumnModel().getColumn(i).setMaxWidth(1500);
                table.getColumnModel().getColumn(i).setMinWidth(10);
                table.getColumnModel().getColumn(i).setResizable(true);
            }
        }
    }

    /**
     * Serialises only after getDfnTableObject has refreshed each column's index and width from the
     * live table.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(getDfnTableObject());
    }

    /**
     * Rewrites each column object from the live column model: a column the user dragged from
     * position 0 to 2 gets columnIndex 2, and its size becomes that column's preferred width.
     * getColumnIndex throws IllegalArgumentException when no table column carries that id.
     */
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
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

    /**
     * With no order set on the model nothing changes; any exception from the store or model is
     * logged, not thrown.
     */
    public void updateTable() {
        try {
            if (getTradingTableModel().getOrder() != null) {
                if (type == TableType.EXECUTION_HISTORY) {
                    getTradingTableModel().setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(
                            getTradingTableModel().getOrder().getMubasherOrderID()));
                } else if (type == TableType.CANCEL_MODIFICATION) {
                    getTradingTableModel().setDataList(ExecutionHistoryDataStore.getSharedInstance().getCancModList(
                            getTradingTableModel().getOrder().getMubasherOrderID()));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Reads iCols as a bit mask, lowest bit first, one bit per column in current view order: a 0
     * bit hides the column at width 0 and a 1 bit makes it resizable with preferred width 100. For
     * iCols = 5 (binary 101), columns 0 and 2 show and column 1 hides; columns past the highest
     * set bit all hide.
     */
    public void adjustColumns(BigInteger iCols, Vector vSelected) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn oColumn = table.getColumnModel().getColumn(i);
            if (iCols.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                oColumn.setMaxWidth(0);
                oColumn.setMinWidth(0);
                oColumn.setPreferredWidth(0);
                oColumn.setWidth(0);
                oColumn.setResizable(false);
            } else {
                oColumn.setMaxWidth(1500);
                oColumn.setMinWidth(0);
                oColumn.setResizable(true);
                oColumn.setPreferredWidth(100);
            }
            iCols = iCols.shiftRight(1);
        }
        // Runs once after every mask bit has been applied, so widths are recomputed from the final
        // shown and hidden set.
        TableUtils.autoResizeAllColumns(table);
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

    public void componentResized(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentShown(ComponentEvent e) {

    }

    public void componentHidden(ComponentEvent e) {

    }

    /**
     * Maps the id to its position in the dfnTableObject array and sorts the table column at that
     * position; only the first match is used and an unknown id leaves the sort unchanged.
     */
    public void sortColumn(String columnID, boolean reset, boolean ascending) {
        for (int i = 0; i < dfnTableObject.getColumns().length; i++) {
            if (dfnTableObject.getColumns()[i].getColumnId().equals(columnID)) {
                table.sortColumn(i, reset, ascending);
                break;
            }
        }
    }

    public void setHeader(NestedTableHeader tableHeader) {
        table.setTableHeader(tableHeader);
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
    }

    public void setFont(Font headerFont, Font bodyFont) {
        try {
            table.getTableHeader().setFont(headerFont);
            table.setFont(bodyFont);

            // Row height follows the body font, so a 12-point font gives 17-pixel rows in place of
            // the theme default set in initTable.
            table.setRowHeight(bodyFont.getSize() + 5);
            // Each call to getDfnTableObject also refreshes every column's index and width, so
            // storing the font strings saves the current layout too.
            getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));

            // Both updateUI calls come after the fonts and row height are set, so header and body
            // repaint with the new values; any failure along the way is logged and the remaining
            // steps are skipped.
            table.getTableHeader().updateUI();
            table.updateUI();
        } catch (Exception e) {
            DFNLogger.error(OrderStatusTable.class, " setFont() ", e);
        }
    }

    public void stopRequestSenderThread() {
        if (reqSender != null) {
            reqSender.setActive(false);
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

    public Font getNumericBodyFont() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
    }

    public OSTableModel getTradingTableModel() {
        return tableModel;
    }

    public static enum TableType {
        EXECUTION_HISTORY(0), CANCEL_MODIFICATION(1);

        TableType(int type) {
            this.type = type;
        }

        private int type;
    }
}
