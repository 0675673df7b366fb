/*
 * Shows the orders of a basket in a sortable JIDE table, with a check box column for ticking
 * orders and a right-click menu that executes, amends, cancels, creates or duplicates orders. The
 * constructor wraps the model in a SortableTable, applies the column definitions held in
 * dfnTableObject, installs a check box header renderer and two mouse listeners, then wraps the
 * table so initPopUp can register the order actions. Tick state lives on each OrderWindowModel: a
 * tick validates the order through validateOrder, and updateTableHeaderCheckbox then recomputes
 * the header check box from the table rows. actionPerformed sends each menu action to the owning
 * BasketOrderPlugin, the order window or the basket data store. getDfnTableObject writes the
 * current column order and widths back into the column definitions, which getGsonString turns into
 * JSON.
 */
package com.fenmetor.basketorders;

import com.fenmetor.orderlist.TradeDateTimeRenderer;
import com.fenmetor.orderlist.renderers.AmmendCancelrenderer;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DecimalPlaceChooser;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCheckboxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderWithCheckBoxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.dfntable.font.FontCustomizer;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.google.gson.Gson;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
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
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BasketOrderTable extends JPanel implements CustomizableTable, UpdatableTable, MouseListener, ActionListener, ComponentListener,
        FontListener, TableMenuComponentContract {
    /**
     * Sorting makes view rows differ from model rows, so every row index taken from this table is
     * converted with TableModelWrapperUtils.getActualRowAt before the model is asked for an order.
     */
    private SortableTable table;
    private BasketOrderTableModel tradingTableModel;
    /**
     * Column definitions (id, index, width, rendering id); the column setup methods read them, and
     * getDfnTableObject and setFont write back into them.
     */
    private DfnTableObject dfnTableObject;
    JPopupMenu popUp = new JPopupMenu();
    /**
     * mouseClicked shows the column, font and decimal popup only while this flag is true.
     */
    private boolean showPopUp = false;
    JMenuItem fontSettingBtn;
    JMenuItem decimalSettingBtn;
    JMenuItem btn;
    private JScrollPane scrollPane;
    /**
     * Theme row height for the initial layout; setFont later replaces the row height with the body
     * font size plus 5.
     */
    private int defaultRowHeight;
    private SortableTableHeader tableHeader;
    private String selectedBasket;
    /**
     * Owning plugin; the header handler and several menu actions cast it to BasketOrderPlugin.
     */
    public AbstractPlugin plugin;

    private JTableWrapper tableWrapper;

    /**
     * Order action items that initPopUp registers with the table menu component; actionPerformed
     * tells them apart by identity.
     */
    private TWMenuItem executeMenu;
    private TWMenuItem amendMenu;
    private TWMenuItem cancelMenu;
    private TWMenuItem cancelAllMenu;
    private TWMenuItem newOrderMenu;
    private TWMenuItem duplicateOrderMenu;

    @SuppressWarnings("unchecked")
    public BasketOrderTable(DfnTableObject dfnTableObject, BasketOrderTableModel tradingTableModel, DfnDefaultTableRenderer renderer, boolean sortable, AbstractPlugin plugin) {
        this.dfnTableObject = dfnTableObject;
        this.plugin = plugin;
        defaultRowHeight = Theme.getDefaultRowHeight();

        this.tradingTableModel = tradingTableModel;
        table = new SortableTable(tradingTableModel);


        // Identifiers are not set yet, so this matches the column whose header value is CHECK_BOX;
        // Swing's getColumnIndex throws IllegalArgumentException when no column matches, so the
        // model must provide that column.
        int index = table.getColumnModel().getColumnIndex ("CHECK_BOX");
        tableHeader= new SortableTableHeader(table.getColumnModel());
        // Unwraps to the SortableTableModel layer so the check box column can be made unsortable,
        // which leaves a click on its header free to tick or clear orders instead of sorting.
        SortableTableModel sortableTableModel=(SortableTableModel)
                TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        sortableTableModel.setColumnSortable(index,false);
        table.setTableHeader(tableHeader);
        table.setFocusable(false);
        table.setSortable(sortable);
        table.setRowHeight(defaultRowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setAutoResizeMode(JideTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setOptimized(true);
        // Runs after the table is built from the model, because the column setup indexes into the
        // columns the model created.
        loadColumnProperties();

            btn = new JMenuItem(Language.getString("COLUMN_SETTINGS"));
            btn.addActionListener(this);
            fontSettingBtn = new JMenuItem(Language.getString("FONT_SETTINGS"));
            fontSettingBtn.addActionListener(this);
            decimalSettingBtn = new JMenuItem(Language.getString("DECIMAL_SETTINGS"));
            decimalSettingBtn.addActionListener(this);
            popUp.add(btn);
            popUp.add(fontSettingBtn);
            popUp.add(decimalSettingBtn);

            // This popup holds only the column, font and decimal settings; the order actions go to
            // the wrapper's menu component in initPopUp.
            table.add(popUp);
            // Header clicks reach this class's mouseClicked, which opens the settings popup on a
            // right click.
            table.getTableHeader().addMouseListener(this);

            table.addComponentListener(this);
            addComponentListener(this);

        table.setDragEnabled(true);
        table.setTransferHandler(SymbolTransferHandler.getSharedInstance());


        tableWrapper = JTableWrapper.wrap(table);
        tableWrapper.setParetPlugin(plugin);
        tableWrapper.setShowTableMenuComponent(true);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setRowSpacing(5);
        tableWrapper.getTableMenuToolBar().setCopyEnabled(false);
        tableWrapper.setShowTableMenuToolBar(false);

        // A right click selects the row under the pointer first, so getSelectedRow in
        // actionPerformed names the row the menu was opened on.
        tableWrapper.setEnableRightClickRowSelection(true);
        // initPopUp asks tableWrapper for its menu component, so it has to run after the table is
        // wrapped.
        initPopUp();


        // updateTableHeaderCheckbox and the header listener below depend on the header's default
        // renderer being this check box renderer.
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderWithCheckBoxRenderer());


        // Clicking the check box header selects or clears all orders of the selected basket
        JideSwingUtilities.insertMouseListener(table.getTableHeader(), new MouseAdapter() {
            // The listener is inserted at index 0 so it runs before the header's other mouse
            // listeners.
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof CellStyleTableHeader) {
                    CellStyleTableHeader _header = (CellStyleTableHeader) e.getSource();

                    Point p = e.getPoint();

                    TableColumnModel columnModel = _header.getColumnModel();
                    // The index is looked up in the header's own column model, whose header value
                    // then identifies the check box column.
                    int index = _header.originalColumnAtPoint(p);
                    if (columnModel.getColumn(index).getHeaderValue().equals("CHECK_BOX")) {

                        if (table.getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer) {

                            DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer =
                                    (DfnTableHeaderWithCheckBoxRenderer) table.getTableHeader().getDefaultRenderer();

                            // Header state 0 or 2 ticks every order and state 1 clears them all;
                            // for example, a partly ticked basket becomes fully ticked on click,
                            // and any other state clears.
                            int state = dfnCheckBoxTableHeaderRenderer.getState();
                            boolean isSelected = false;

                            switch(state){
                                case 0:
                                    isSelected = true;
                                    break;
                                case 1:
                                    isSelected = false;
                                    break;
                                case 2:
                                    isSelected = true;
                                    break;
                                default:
                                    break;
                            }

                            // Walks the whole data store list, not the table rows, and changes
                            // only orders whose basket name equals the plugin's selected basket
                            // name, which must not be null.
                            String selectedBasketName = ((BasketOrderPlugin)plugin).getSelectedBasketName();
                            for (int i = 0; i < BasketOrderDataStore.getSharedInstance().getOrderList().size(); i++ )
                            {
                                String basketName = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getBasketName();
                                if(selectedBasketName.equals(basketName)){
                                    OrderWindowModel order = BasketOrderDataStore.getSharedInstance().getOrderList().get(i);
                                    // Each order that ends up ticked is validated, and each
                                    // validation fires a full table data change.
                                    order.setSelected(isSelected);
                                    if (order.isSelected() )
                                        validateOrder(order);
                                }
                            }
                        }
                    }
                    // Runs for every click on a CellStyleTableHeader, including other columns, and
                    // rebuilds the header state from the table rows.
                    updateTableHeaderCheckbox();
                }
            }
        }, 0);

        JideSwingUtilities.insertMouseListener(table, new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                Point p = e.getPoint();

                // Both indices are view indices, so the test still holds after columns are dragged
                // into a new order.
                int column = table.columnAtPoint(p);
                if (column == table.getColumnModel().getColumnIndex("CHECK_BOX"))
                {
                    int row = table.rowAtPoint(p);
                    // Converts the clicked view row to the model row, since sorting reorders rows.
                    row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
                    OrderWindowModel order=getTradingTableModel().getSelectedDataObject(row);
                    // Toggles the tick; only a newly ticked order is validated, so unticking
                    // leaves its earlier valid and validated flags as they were.
                    order.setSelected(!order.isSelected());
                    if(order.isSelected()) {
                        validateOrder(order);
                    }
                    updateTableHeaderCheckbox();
                }
            }


        }, 0);


        // Keeps the row selection across the data-changed events that validateOrder fires.
        table.setLoadSelectionOnTableDataChanged(true);

        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Makes two scans over the model rows, one looking for an unticked order and one for a ticked
     * order; for example, with 3 rows and 1 ticked, neither all nor none holds, so the header gets
     * state 2.
     */
    public void updateTableHeaderCheckbox() {
        boolean isAllSelected = true;
        boolean noneSelected = true;

        // The loops do not run on an empty model, so isAllSelected has to be cleared here or it
        // would stay true; an empty table therefore shows state 0.
        if(getTradingTableModel().getRowCount() == 0){
            isAllSelected = false;
            noneSelected = true;
        }
        for(int i=0; i< getTradingTableModel().getRowCount(); i++){
            if(!getTradingTableModel().getSelectedDataObject(i).isSelected()){
                isAllSelected = false;
                break;
            }
        }

        for(int i=0; i< getTradingTableModel().getRowCount(); i++){
            if(getTradingTableModel().getSelectedDataObject(i).isSelected()){
                noneSelected = false;
                break;
            }
        }

        // The cast relies on the check box renderer still being installed on the header.
        DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer =
                (DfnTableHeaderWithCheckBoxRenderer) table.getTableHeader().getDefaultRenderer();

        // header states: 0 none selected, 1 all selected, 2 partly selected
        if(isAllSelected) {
            dfnCheckBoxTableHeaderRenderer.setState(1);
        }else if (noneSelected){
            dfnCheckBoxTableHeaderRenderer.setState(0);
        }else {
            dfnCheckBoxTableHeaderRenderer.setState(2);
        }

        // Repaints so the header check box shows the new state.
        updateUI();
    }

    /*
       Set identifiers, renderers and column sizes of the columns.
    */
    public void loadColumnProperties() {
        // setColumnIdentifier places each definition by its stored column index, but
        // setColumnRenderers and setColumnSizes use the array position, so the two agree only when
        // columns[i] carries index i.
        setColumnIdentifier();
        setColumnRenderers();
        setColumnSizes();
    }

    private void setColumnIdentifier() {
        for (DfnColumnObject columnObject : this.dfnTableObject.getColumns()) {
            String id = columnObject.getColumnId();
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setIdentifier(id);
            table.getColumnModel().getColumn(columnObject.getColumnIndex()).setPreferredWidth(columnObject.getColumnSize());
        }
    }

    private void setColumnRenderers() {
        DfnColumnObject[] columns = this.dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            TableCellRenderer dfnRenderer = DfnRenderingManger.getDfnRenderer(obj.getRenderingId());
            // Ids are compared as strings: columns 7005 and 126 get the date-time renderer, 5000
            // and 5001 the amend and cancel renderer, and VALIDATE the validation renderer; other
            // columns keep the manager's renderer for their rendering id.
            if(obj.getColumnId().equals(String.valueOf(7005)) || obj.getColumnId().equals(String.valueOf(126))){
                dfnRenderer = TradeDateTimeRenderer.getSharedInstance();
            } else if(obj.getColumnId().equals("5000") || obj.getColumnId().equals("5001")){
                dfnRenderer = AmmendCancelrenderer.getSharedInstance();
            } else if(obj.getColumnId().equals("VALIDATE")){
                dfnRenderer = BOValidateRenderer.getSharedInstance();
            }
            // rendering id 54 is the check box column
            if (obj.getRenderingId() == 54){
                // A new check box renderer goes on each such column and overrides whatever
                // renderer was chosen above.
                table.getColumnModel().getColumn(i).setCellRenderer(new DfnCheckboxRenderer());
            }else {
                table.getColumnModel().getColumn(i).setCellRenderer(dfnRenderer);
            }
        }
    }

    public void setModel(DfnTableModel model) {
        table.setModel(model);
        // Column widths are applied again from dfnTableObject after the model changes; identifiers
        // and renderers are not reapplied here.
        setColumnSizes();
    }

    public void setRenderer(DfnDefaultTableRenderer renderer) {
        table.setDefaultRenderer(Object.class, renderer);
    }

    /**
     * A width of 0 hides a column by pinning its width, minimum and maximum to 0 and locking
     * resizing; any other width, for example 80, sets preferred and current width to 80 and lets
     * the user resize between 0 and 1500.
     */
    public void setColumnSizes() {
        DfnColumnObject[] columns = this.dfnTableObject.getColumns();

        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            table.getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
            if (obj.getColumnSize() == 0) {
                table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMinWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMaxWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setResizable(false);
            } else {
                table.getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                table.getColumnModel().getColumn(i).setMaxWidth(1500);
                table.getColumnModel().getColumn(i).setMinWidth(0);
                table.getColumnModel().getColumn(i).setResizable(true);
            }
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

    @Override
    public void hideTitleBarOption() {

    }

    @Override
    public void routeColumnRemoveAction(DfnColumnObject columnObject) {

    }

    /**
     * Goes through getDfnTableObject, so the JSON holds the current column order and widths rather
     * than the ones first loaded.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(this.getDfnTableObject());
    }

    /**
     * Each call changes the column definitions in place: the index comes from looking up the
     * column id in the current column model, and the width from that column's preferred width;
     * getColumnIndex throws if an id is no longer in the model.
     */
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columns = this.dfnTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            obj.setColumnIndex(table.getColumnModel().getColumnIndex(obj.getColumnId()));
            obj.setColumnSize(table.getColumnModel().getColumn(obj.getColumnIndex()).getPreferredWidth());
        }
        return this.dfnTableObject;
    }

    @Override
    public void applyChanges() {

    }

    public void setDfnTableObject(DfnTableObject dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }

    public void updateTable() {
        getTradingTableModel().fireTableDataChanged();
        table.updateUI();
    }

    /**
     * Reads iCols as a bit mask with its lowest bit for column 0; for example, iCols 5 (binary
     * 101) on 4 columns shows columns 0 and 2 at width 100 and hides columns 1 and 3, since the
     * mask is shifted to 0 by then.
     */
    public void adjustColumns(BigInteger iCols, Vector vSelected) {

        TableColumn oColumn = null;

        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            oColumn = table.getColumnModel().getColumn(i);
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

        // After widths are set, JIDE resizes all columns to fit the table.
        TableUtils.autoResizeAllColumns(table);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3 && showPopUp) {
            popUp.show(e.getComponent(), e.getX(), e.getY());
        }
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
    public void actionPerformed(ActionEvent e) {
         // A row of -1 (nothing selected) is passed to the model as is, and the model's getValueAt
         // with column -10 is what yields the OrderWindowModel here.
         int selectedRow = this.table.getSelectedRow();
         if (selectedRow >= 0) {
             selectedRow = TableModelWrapperUtils.getActualRowAt(this.table.getModel(), selectedRow);
         }
         OrderWindowModel selectedModel = (OrderWindowModel) tradingTableModel.getValueAt(selectedRow,  -10);
             popUp.setVisible(false);
             // The anonymous Runnable needs a final reference to this panel; the local hides the
             // table field inside the method.
             final BasketOrderTable table = this;
             if (e.getSource() == btn) {
                 Runnable run = new Runnable() {
                     @Override
                     public void run() {
                         new DfnTableCustomizer(table);
                     }
                 };
                 // The column customizer is created later on the Swing event thread, after the
                 // popup has been hidden.
                 SwingUtilities.invokeLater(run);
             } else if (e.getSource() == fontSettingBtn) {
                 FontCustomizer cut = new FontCustomizer(this);
                 cut.setOwner(this);
                 cut.showPopup(0);
             } else if (e.getSource() == decimalSettingBtn) {
                 DecimalPlaceChooser dpc = new DecimalPlaceChooser(tradingTableModel, 5, this);
                 dpc.showPopup();
             }   else if (e.getSource() == executeMenu){
                 // Execute, cancel and cancel all do nothing when the plugin is not a
                 // BasketOrderPlugin.
                 if(this.plugin instanceof BasketOrderPlugin){
                    ((BasketOrderPlugin)this.plugin).executeSelectedOrders(selectedModel);
                 }
             } else if (e.getSource() == amendMenu) {
                 try {
                     // Side 2 opens the order window as SELL and side 1 as BUY, preloaded with the
                     // selected order; any other side does nothing, and failures are only logged.
                     if(selectedModel.getSide() == 2){
                         AbstractPlugin childPlug = this.plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                         childPlug.reload(new Object[]{"SELL", selectedModel});
                         JOptionPane.showMessageDialog(childPlug,Language.getString("BO_AMEND_MSG"));
                     } else if(selectedModel.getSide() == 1){
                         AbstractPlugin childPlug = this.plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                         childPlug.reload(new Object[]{"BUY", selectedModel});
                         JOptionPane.showMessageDialog(childPlug,Language.getString("BO_AMEND_MSG"));
                     }
                 } catch (Exception e1) {
                     TradeCoreLogger.error(BasketOrderPlugin.class, "", e1);
                 }
             } else if (e.getSource() == cancelMenu){
                 if(this.plugin instanceof BasketOrderPlugin){
                     ((BasketOrderPlugin)this.plugin).cancelSelectedOrders(selectedModel, false);
                 }
             }else if (e.getSource() == cancelAllMenu){
                 if(this.plugin instanceof BasketOrderPlugin){
                     ((BasketOrderPlugin)this.plugin).cancelSelectedOrders(selectedModel, true);
                 }
             }else if (e.getSource() == newOrderMenu){
                 try {
                     this.plugin.openNewPluginWindow("ID_ORDER_WINDOW", null);
                 } catch (Exception e1) {
                     TradeCoreLogger.error(BasketOrderPlugin.class, "", e1);
                 }
             } else if (e.getSource() == duplicateOrderMenu) {
                 try {
                     // The clone, not the row's own model, is handed to duplicateOrder; a failing
                     // clone or store call is logged.
                     BasketOrderDataStore.getSharedInstance().duplicateOrder((OrderWindowModel) selectedModel.clone());
                 } catch (Exception e1) {
                     TradeCoreLogger.error(BasketOrderPlugin.class, "", e1);
                 }
             }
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
     * Finds the array position whose column id matches and sorts the table by that position as a
     * column index; an unknown id sorts nothing.
     */
    public void sortColumn(String columnID, boolean reset, boolean ascending) {
        for (int i = 0; i < this.dfnTableObject.getColumns().length; i++){
            if (this.dfnTableObject.getColumns()[i].getColumnId().equals(columnID)){
                table.sortColumn(i, reset, ascending);
                return;
            }
        }
    }

    /**
     * The new header gets a plain header renderer, without the check box renderer that
     * updateTableHeaderCheckbox expects.
     */
    public void setHeader(NestedTableHeader tableHeader) {
        table.setTableHeader(tableHeader);
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
    }

    /**
     * Row height follows the body font, for example a 12 point font gives rows 17 pixels high;
     * both fonts are also stored as strings in the column definitions, so the saved layout keeps
     * them, and any exception, such as a null font, is logged.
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
            TradeCoreLogger.error(BasketOrderTable.class, " setFont() ", e);
        }
    }

    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {

    }

    @Override
    public Font getHeaderFont() {
        return this.table.getTableHeader().getFont();
    }

    @Override
    public Font getBodyFont() {
        return this.table.getFont();
    }

    @Override
    public Font getNumericBodyFont() {
        return null;
    }

    public BasketOrderTableModel getTradingTableModel() {
        return this.tradingTableModel;
    }

    public void setSelectedBasket(String name) {
        this.selectedBasket  = name;
    }

    /**
     * isAllValidationSuccess is called with false and the order's own conditional mode; the result
     * sets the valid flag, the order is marked as validated either way, and the data change event
     * repaints the table.
     */
    public void validateOrder(OrderWindowModel order){

        if(OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(order, false, order.isConditionalMode())) {
            order.setValid(true);
        } else {
            order.setValid(false);
        }
        order.setValidated(true);
        this.getTradingTableModel().fireTableDataChanged();
    }

    private void initPopUp(){
        // ADD_TO_SAME places these items in the wrapper's own menu; each item is registered under
        // a key and reports back to actionPerformed in this class.
        TableMenuComponent menuComponent = tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
        executeMenu = new TWMenuItem(Language.getString("BO_EXECUTE"));
        executeMenu.setIcon(Theme.getImageIcon("trade/execute.png"));
        executeMenu.addActionListener(this);

        amendMenu = new TWMenuItem(Language.getString("ORDER_LIST_AMEND_ORDER"));
        amendMenu.setIcon(Theme.getImageIcon("trade/amend_order.png"));
        amendMenu.addActionListener(this);

        cancelMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_ORDER"));
        cancelMenu.setIcon(Theme.getImageIcon("trade/cancelorder.gif"));
        cancelMenu.addActionListener(this);

        cancelAllMenu = new TWMenuItem(Language.getString("ORDER_LIST_CANCEL_ALL_ORDER"));
        cancelAllMenu.setIcon(Theme.getImageIcon("trade/cancellall.gif"));
        cancelAllMenu.addActionListener(this);

        newOrderMenu = new TWMenuItem(Language.getString("BO_NEW_ORDER"));
        newOrderMenu.setIcon(Theme.getImageIcon("trade/new_order.png"));
        newOrderMenu.addActionListener(this);

        duplicateOrderMenu = new TWMenuItem(Language.getString("ORDER_LIST_DUPLICATE_ORDERS"));
        duplicateOrderMenu.setIcon(Theme.getImageIcon("trade/amendorder.gif"));
        duplicateOrderMenu.addActionListener(this);

        menuComponent.addCustomInvokeMenuItem("EXECUTE", executeMenu);
        menuComponent.addCustomInvokeMenuItem("AMEND", amendMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL", cancelMenu);
        menuComponent.addCustomInvokeMenuItem("CANCEL_ALL", cancelAllMenu);
        menuComponent.addCustomInvokeMenuItem("NEW_ORDER", newOrderMenu);
        menuComponent.addCustomInvokeMenuItem("DUPLICATE_ORDER", duplicateOrderMenu);

    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return plugin;
    }

    @Override
    public void menuComponentWillBecomeVisible() {
    }

    @Override
    public boolean showMenuComponent(Component invoker, int x, int y) {
        // Returning true lets the table menu component open at any position the wrapper asks for.
        return true;
    }
}
