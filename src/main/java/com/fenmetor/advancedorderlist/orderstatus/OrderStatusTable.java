/*
 * Wraps a sortable JIDE table over the shared OrderStatusTableModel in a scroll pane and drives
 * its columns from a DfnTableObject layout. The constructor applies column identifiers, renderers
 * and widths from that layout. getDfnTableObject later writes the current column positions and
 * widths back into the same object, which getGsonString and setFont rely on before saving. As an
 * updatable table it reloads the execution history for the model's order on each update. As a
 * customizable table it handles column visibility by bitmask, sorting by column id, header
 * replacement and fonts.
 */
package com.fenmetor.advancedorderlist.orderstatus;

import com.fenmetor.advancedorderlist.TradeDateTimeRenderer;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class OrderStatusTable extends JPanel implements CustomizableTable, UpdatableTable, MouseListener,
        ActionListener, ComponentListener, FontListener {
    private SortableTable table;
    private DfnTableObject dfnTableObject;
    private OrderStatusTableModel tableModel;
    private SortableTableHeader tableHeader;
    /**
     * Parent plugin, handed to the table wrapper in the constructor.
     */
    public AbstractPlugin plugin;
    /**
     * Starting row height from the Theme. setFont replaces it with the body font size plus 5.
     */
    private int defaultRowHeight;
    private JScrollPane scrollPane;

    public OrderStatusTable(DfnTableObject dfnTableObject, OrderStatusTableModel tableModel, DfnDefaultTableRenderer dfnTableRender, boolean tableSortEnabled, AbstractPlugin plugin) {
        this.dfnTableObject = dfnTableObject;
        this.plugin = plugin;
        defaultRowHeight = Theme.getDefaultRowHeight();
        this.tableModel = tableModel;
        table = new SortableTable(tableModel);
        tableHeader = new SortableTableHeader(table.getColumnModel());
        table.setTableHeader(tableHeader);
        table.setFocusable(false);
        table.setSortable(tableSortEnabled);
        table.setRowHeight(defaultRowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setAutoResizeMode(256);
        table.setOptimized(true);
        // Column properties are applied after the model is attached, because they look columns up
        // in the table's column model by position.
        loadColumnProperties();
        table.setDragEnabled(true);
        // The wrapper adds the table menu toolbar, with this panel as its customizable table and
        // copying turned off.
        JTableWrapper tableWrapper = JTableWrapper.wrap(table);
        tableWrapper.setParetPlugin(plugin);
        tableWrapper.setShowTableMenuComponent(true);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setRowSpacing(5);
        tableWrapper.getTableMenuToolBar().setCopyEnabled(false);
        table.setLoadSelectionOnTableDataChanged(true);

        this.setLayout(new BorderLayout());
        scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, BorderLayout.CENTER);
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

    public void routeColumnRemoveAction(DfnColumnObject dfnColumnObject) {

    }

    /**
     * Identifiers are set first, then renderers and sizes. setColumnIdentifier addresses columns
     * by each layout entry's stored index, while the other two use the entry's position in the
     * array, so the settings line up only when the array is stored in index order.
     */
    public void loadColumnProperties() {
        setColumnIdentifier();
        setColumnRenderers();
        setColumnSizes();
    }

    private void setColumnIdentifier() {
        for (DfnColumnObject columnObject : dfnTableObject.getColumns()) {
            String id = columnObject.getColumnId();
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setIdentifier(id);
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setPreferredWidth(columnObject.getColumnSize());
        }
    }

    private void setColumnRenderers() {
        DfnColumnObject[] columnObjects = dfnTableObject.getColumns();
        TableCellRenderer dfnRenderer;
        for (int i = 0; i < columnObjects.length; i++) {
            DfnColumnObject obj = columnObjects[i];
            dfnRenderer = DfnRenderingManger.getDfnRenderer(obj.getRenderingId());

            // The ORDER_STATUS_DATE column uses TradeDateTimeRenderer whatever rendering id the
            // layout gives it. OrderStatus uses the same renderer to format its date labels.
            if (obj.getColumnId().equals("ORDER_STATUS_DATE")) {
                dfnRenderer = TradeDateTimeRenderer.getSharedInstance();
            }

            table.getColumnModel().getColumn(i).setCellRenderer(dfnRenderer);
        }
    }


    /**
     * A stored size of 0 pins the column at zero width and makes it non-resizable, which hides it.
     * Any other size becomes the preferred and current width, within limits of 10 and 1500, so a
     * size of 120 starts at 120 and can be dragged between 10 and 1500.
     */
    public void setColumnSizes() {
        DfnColumnObject[] columnObjects = dfnTableObject.getColumns();
        for (int i = 0; i < columnObjects.length; i++) {
            DfnColumnObject obj = columnObjects[i];
            table.getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
            table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
            if (obj.getColumnSize() == 0) {
                table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMinWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMaxWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setResizable(false);
            } else {
                table.getColumnModel().getColumn(i).setMaxWidth(1500);
                table.getColumnModel().getColumn(i).setMinWidth(10);
                table.getColumnModel().getColumn(i).setResizable(true);
            }
        }
    }

    /**
     * Serialises the layout with Gson after getDfnTableObject has refreshed each column's index
     * and width from the live table.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(getDfnTableObject());
    }

    /**
     * Updates the layout object in place. Each column's index is looked up by its identifier in
     * the current column model, which follows any reordering of columns, and its size is taken
     * from that column's preferred width.
     */
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columnObjects = dfnTableObject.getColumns();
        for (int i = 0; i < columnObjects.length; i++) {
            DfnColumnObject obj = columnObjects[i];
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
     * Called by the update thread that OrderStatus registers. The model's order must already be
     * set, since its order id keys the history lookup.
     */
    public void updateTable() {
        getTradingTableModel().setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(getTradingTableModel().getOrder().getMubasherOrderID()));
    }

    /**
     * Bit i of iCols, lowest first, controls column i. A clear bit zeroes every width and locks
     * the column; a set bit allows up to 1500 and starts at 100. For iCols = 5 (binary 101),
     * columns 0 and 2 are shown and column 1 is hidden, and once the bits run out every later
     * column is hidden. All columns are then auto-resized.
     */
    public void adjustColumns(BigInteger iCols, Vector vColsToSelect) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn oColumn = table.getColumnModel().getColumn(i);

            // the lowest bit of iCols tells whether this column is shown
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
        TableUtils.autoResizeAllColumns(table);
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void componentResized(ComponentEvent e) {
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

    /**
     * Looks up the column's position in the layout array and sorts that table column. Only the
     * first matching id is used, and an unknown id leaves the sort unchanged.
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
     * Replaces the header set up in the constructor and gives it a DfnTableHeaderRenderer as its
     * default renderer.
     */
    public void setHeader(NestedTableHeader newHeader) {
        table.setTableHeader(newHeader);
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
    }

    /**
     * Row height follows the body font, so a 12-point font gives rows of 17. The font strings are
     * stored on the layout object so they are saved with it. Any exception is logged, and the
     * steps after it are not applied.
     */
    public void setFont(Font headerFont, Font bodyFont) {
        try {
            table.getTableHeader().setFont(headerFont);
            table.setFont(bodyFont);
            table.setRowHeight(bodyFont.getSize() + 5);
            getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));
            table.getTableHeader().updateUI();
            table.updateUI();
        } catch (Exception e) {
            DFNLogger.error(OrderStatusTable.class, " setFont() ", e);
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

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    /**
     * Returns the model passed to the constructor, the same instance OrderStatus fills.
     */
    public OrderStatusTableModel getTradingTableModel() {
        return tableModel;
    }
}
