/*
 * Shows alerts from the shared alert store as a tree table with a quick text filter and a status
 * combo box. Each alert is a parent row that carries its first alert object, and its other alert
 * objects become child rows. updateTable brings the rows in line with the store: it rebuilds the
 * sorted row list, then adds rows and removes rows for alerts on the store's deleted list. Clicks
 * in the EDIT or DELETE columns, or a double-click, pass the alert to the set-alert panel or send
 * a delete request. createUI must run before updateTable, the mouse handlers or the combo handler,
 * because it creates the model, table and filter field that they use.
 */
package com.fenmetor.alertModule.alertSummary;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.alertModule.AlertObject;
import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.alertModule.AlertUtils;
import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.alertModule.setAlert.AlertWindow;
import com.fenmetor.alertModule.setAlert.SetAlert;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class AlertSummary extends JPanel implements Themeable, UpdatableTable, MouseListener, ActionListener {

    private DFNComboBox showComboBox;

    private AlertSummaryModel tableModel;
    private FilterableTreeTableModel filterableTableModel;
    private TreeTable table;
    /**
     * Static, so every AlertSummary shares one store, looked up once when the class initializes;
     * the model's getValueAt reads it directly.
     */
    static AlertStore alertStore = (AlertStore) DataStoreContext.get(AlertStore.ID);
    DfnTableObject tableObj;
    /**
     * Holds the symbol last pushed into the filter field by setSymbolToFilterField; setStatus
     * clears it.
     */
    private String setAlertSymbol = null;
    private DfnQuickTableFilterField filterField;
    private SymbolSearchObject sso;

    private AlertWindow alertWindow;
    private SetAlert setAlertPnl;

    /**
     * Parent rows in AlertComparator order; updateAlertLinkedList replaces it with a new list, and
     * updateTable hands that list to the model through setOriginalRows.
     */
    LinkedList<AlertExpandableRow> alertLinkedList;

    public AlertSummary(AlertWindow alertWindow, SetAlert setAlertPnl) {
        this.alertWindow = alertWindow;
        this.setAlertPnl = setAlertPnl;

        alertLinkedList = new LinkedList<AlertExpandableRow>();
    }


    /**
     * Expects at least six values; a short or null array raises an exception that is logged here
     * rather than thrown, and any recorded filter symbol is then cleared either way.
     */
    public void setStatus(Object[] values) {
        try {
            if (values[5] != null) {
            }
        } catch (Exception e) {
            DFNLogger.error(AlertSummary.class,"",e);
        }

        if (!SharedMethods.isNullOrEmptyString(setAlertSymbol)) {
            setAlertSymbol = null;
        }
    }

    public void fireSymbolChanged(final SymbolSearchObject symbolObj) {
        // Defers the filter update to the Swing event thread, so callers on other threads do not
        // touch the filter field directly.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setSymbolToFilterField(symbolObj.getSymbol());
            }
        });

    }

    public void setSSO(SymbolSearchObject symbolObj) {
        sso = symbolObj;
    }

    public JPanel createUI() {
        return this.createAlertSummayPanel();
    }

    /**
     * Order matters: the model must exist before the filter field that wraps it, and the
     * filterable model wraps the filter's display model, so the combo's status filters apply on
     * top of the typed text filter.
     */
    private final JPanel createAlertSummayPanel() {

        JPanel mainPanel = new JPanel(new BorderLayout());

        // Columns: 3dlu margin, filter field in column 2, a growing gap in column 3, label in
        // column 4 and combo in column 6; a single content row sits in row 2 between 2dlu gaps.
        FormLayout flayout = new FormLayout(
                "3dlu," +
                        "fill:pref," +
                        "10dlu:grow," +
                        "fill:pref,3dlu," +
                        "fill:pref,3dlu",
                "2dlu,fill:pref,2dlu");

        JPanel north = new JPanel(flayout);

        mainPanel.add(north, BorderLayout.NORTH);

        JPanel tableTopPanel = new JPanel(new BorderLayout(5, 5));
        tableTopPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

        // A layout given earlier through setSavedTable wins; the default ALERT_SUMMARY_TABLE
        // definition is loaded only when none was given.
        if (tableObj == null) {
            tableObj = FileSystemManager.getSharedInstance().getDfnTableObject("ALERT_SUMMARY_TABLE");
        }

        // AlertSummaryModel reads tableObj for its column count and names, so tableObj has to be
        // set by this point.
        tableModel = new AlertSummaryModel(this);

        filterField = new DfnQuickTableFilterField(tableModel);

        filterableTableModel = new FilterableTreeTableModel(filterField.getDisplayTableModel());

        filterField.setColumns(15);

        JLabel showLabel = new JLabel(Language.getString("ALERT_SHOW"));

        // The keys are matched in actionPerformed; index 1 is ALERT_PENDING, which
        // updateFilterText selects.
        showComboBox = new DFNComboBox(new Object[]{
                new KeyValue("ALERT_ALL", Language.getString("ALERT_ALL")),
                new KeyValue("ALERT_PENDING", Language.getString("ALERT_PENDING")),
                new KeyValue("ALERT_TRIGGERED", Language.getString("ALERT_TRIGGERED_ALERTS")),
                new KeyValue("ALERT_EXPIRED", Language.getString("ALERT_EXPIRED"))
        });

        showComboBox.addActionListener(this);

        north.add(filterField, CC.xy(2, 2));
        north.add(showLabel, CC.xy(4, 2));
        north.add(showComboBox, CC.xy(6, 2));


        JPanel centerPanel = new JPanel(new GridLayout(1, 1));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        mainPanel.add(centerPanel, BorderLayout.CENTER);

        table = new TreeTable(filterableTableModel);
        // Sorting is off so that row order stays as AlertComparator and updateTable's insertions
        // leave it.
        table.setSortable(false);
        table.setAutoResizeMode(TreeTable.AUTO_RESIZE_OFF);
        table.setShowLeafNodeTreeLines(false);
        table.setShowTreeLines(false);
        table.setRowHeight(25);
        table.addMouseListener(this);

        TableColumn tmpColumn;
        DfnColumnObject dfnColumn;

        int columnCount = table.getColumnModel().getColumnCount();

        for (int i = 0; i < columnCount; i++) {
            tmpColumn = table.getColumnModel().getColumn(i);
            // Table column i takes the id, renderer and width of the i-th saved column; the ids
            // set here are what mouseClicked, actionPerformed and getDfnTableObject look columns
            // up by.
            dfnColumn = tableObj.getColumns()[i];
            tmpColumn.setIdentifier(dfnColumn.getColumnId());
            // STATUS cells get a renderer that colours text by status; every other column uses the
            // renderer named in its saved definition.
            if (tmpColumn.getIdentifier().equals("STATUS")) {
                tmpColumn.setCellRenderer(StatusCellRenderer.getSharedInstance());
            } else {

                tmpColumn.setCellRenderer(DfnRenderingManger.getDfnRenderer(dfnColumn.getRenderingId()));
            }
            tmpColumn.setPreferredWidth(dfnColumn.getColumnSize());
            tmpColumn.setWidth(dfnColumn.getColumnSize());
        }


        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());

        JScrollPane sp = new JScrollPane(table);
        sp.setBorder(BorderFactory.createEmptyBorder());

        centerPanel.add(sp);

        GUISettings.applyOrientation(mainPanel);
        return mainPanel;
    }

    /**
     * Rebuilds only while the list is no longer than the store. For example, with 3 rows and 4
     * stored alerts, all 4 are sorted and wrapped in new AlertExpandableRow objects. If the list
     * has more rows than the store has alerts, the old list is kept.
     */
    public void updateAlertLinkedList() {
        if (alertLinkedList.size() <= alertStore.getStore().values().size()) {
            LinkedList<Alert> sortedList = new LinkedList<Alert>();
            sortedList.addAll(new LinkedList<Alert>(alertStore.getStore().values()));
            Collections.sort(sortedList, new AlertComparator());
            alertLinkedList = new LinkedList<AlertExpandableRow>();
            for (Alert alert : sortedList) {
                alertLinkedList.add(new AlertExpandableRow(alert));
            }
        }

    }

    /**
     * Records the symbol before updating the field, so setStatus can later tell that a symbol was
     * applied.
     */
    public void setSymbolToFilterField(String filterStr) {
        this.setAlertSymbol = filterStr;
        this.setFilterText(filterStr);
    }

    public void setFilterText(String filterText) {
        // The field exists only after createUI, so earlier calls are ignored.
        if (filterField != null)
            filterField.setSearchingText(filterText);
    }

    /**
     * Fixed preferred size of 650 by 400.
     */
    public int getComponentWidth() {
        return 650;
    }

    public int getComponentHeight() {
        return 400;
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/alert.png");
    }

    /**
     * Counts rows already in the model, rebuilds the sorted list, then runs once for each alert
     * beyond that count. With an empty model and 3 stored alerts, rows 0, 1 and 2 are appended
     * with their children. With 2 shown and 3 stored, one pass clears the rows, puts the first
     * sorted row on top, then reloads the full list and refreshes.
     */
    @Override
    public void updateTable() {

        if (alertStore != null) {
            int prevLength =tableModel.getOriginalRows().size() ;
            int currentLength = alertStore.getStore().values().size();
            updateAlertLinkedList();
            for (int ii = prevLength; ii < alertStore.getStore().size(); ii++) {

                if (prevLength == 0) {
                    addNewAlert(alertLinkedList.get(ii), false);

                } else {
                    // rows already shown: put the first alert of the sorted list on top, then reload all rows
                    tableModel.setOriginalRows(null);
                    addNewAlert(alertLinkedList.get(0), true);
                    tableModel.setOriginalRows(alertLinkedList);
                    tableModel.refresh();
                }
            }

        }
        // Runs on every call; removeAlert skips alerts that have no row, so alerts that stay on
        // the deleted list cause no further change.
        for (Alert alert : alertStore.getDeletedList()) {
            removeAlert(alert);
        }
    }

    /**
     * Adds the parent row first, then its children under it; addFirst inserts the parent at index
     * 0 instead of appending.
     */
    public void addNewAlert(AlertExpandableRow row, boolean addFirst) {
        tableModel.addParentRow(row, addFirst);
        tableModel.addChildRows(row, row.getParentAlert().getAlertList());
        tableModel.fireTableDataChanged();
    }

    /**
     * Matches by token rather than by object, because rows and alerts are rebuilt between updates,
     * and removes only the first match. It drops the row from both alertLinkedList and the model
     * so the two stay in step for later size checks.
     */
    public void removeAlert(Alert alert) {
        AlertExpandableRow removableRow = null;
        ArrayList<AlertExpandableRow> rows = new ArrayList<AlertExpandableRow>(tableModel.getOriginalRows());

        for (AlertExpandableRow row : rows) {
            if (row.getParentAlert().getToken().equals(alert.getToken())) {
                removableRow = row;
                break;
            }
        }
        if (removableRow != null) {
            alertLinkedList.remove(removableRow);
            tableModel.removeRow(removableRow);
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Left button only. The action depends on the column under the pointer, and the alert is taken
     * from the selected row. A child AlertObject resolves to its parent row's alert.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            Point p = new Point(e.getX(), e.getY());

            if (table.getColumnModel().getColumn(table.columnAtPoint(p)).getIdentifier().equals("DELETE")) {

                Alert alert2Delete = null;
                if (table.getRowAt(table.getSelectedRow()) instanceof AlertExpandableRow) {
                    alert2Delete = ((AlertExpandableRow) table.getRowAt(table.getSelectedRow())).getParentAlert();
                } else if (table.getRowAt(table.getSelectedRow()) instanceof AlertObject) {
                    alert2Delete = ((AlertExpandableRow) table.getRowAt(table.getSelectedRow()).getParent()).getParentAlert();
                }
                // On OK a delete request is sent and a red status is shown; the row is not removed
                // here but by updateTable once the store lists the alert as deleted.
                if (alert2Delete != null && JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(),
                        Language.getString("ALERT_DELETE_COMFIRMATION"),
                        alert2Delete.getSymbol(),
                        JOptionPane.OK_CANCEL_OPTION)
                        == JOptionPane.OK_OPTION) {
                    RequestHandler.deleteAlert(alert2Delete);
                    alertWindow.updateStatus(Language.getString("ALERT_DELETING_ALERT"), "RED");
                }
            }
            // Only parent rows can be edited, and whatever happens in the try block, the Set Alert
            // tab is opened afterwards.
            if (table.getColumnModel().getColumn(table.columnAtPoint(p)).getIdentifier().equals("EDIT")) {
                if (table.getRowAt(table.getSelectedRow()) instanceof AlertExpandableRow) {
                    Alert alert2Edit = ((AlertExpandableRow) table.getRowAt(table.getSelectedRow())).getParentAlert();

                    try {
                        Alert edittingAlert = null;
                        // only pending alerts are edited in place; others are edited as a copy
                        if(alert2Edit.getStatus().equals("ALERT_STATUS_PENDING")){
                            edittingAlert = alert2Edit;
                        }else{
                            // Non-pending alerts are cloned so that changes made in the set-alert
                            // panel do not alter the alert shown in this table.
                            edittingAlert = (Alert) alert2Edit.clone();
                        }
                        setAlertPnl.setAlertObject(edittingAlert);

                    } catch (CloneNotSupportedException e1) {
                        DFNLogger.error(AlertSummary.class,"",e1);
                    }catch (ClassCastException e1){
                        DFNLogger.error(AlertSummary.class,"",e1);
                    }

                    alertWindow.changeActiveTab("SET_ALERT");
                }
            }
            // A double-click on a parent row in any column opens the alert itself, not a copy, in
            // the Set Alert tab.
            if (e.getClickCount() == 2) {

                System.out.println("selRow:"+table.getSelectedRow());

                if (table.getRowAt(table.getSelectedRow()) instanceof AlertExpandableRow) {
                    Alert alert2Edit = ((AlertExpandableRow) table.getRowAt(table.getSelectedRow())).getParentAlert();
                    setAlertPnl.setAlertObject(alert2Edit);
                    alertWindow.changeActiveTab("SET_ALERT");
                }
            }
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

    /**
     * Any status filter already in place is cleared first, so at most one applies at a time.
     * ALERT_ALL adds none and shows all rows; the others add a ShowTableFilter on the STATUS
     * column.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(showComboBox)) {
            if (filterableTableModel.isFiltersApplied()) {
                filterableTableModel.setFiltersApplied(false);
                filterableTableModel.clearFilters();

            }
            KeyValue key = (KeyValue) showComboBox.getSelectedItem();

            if (key.getKey().equals("ALERT_PENDING")) {
                filterableTableModel.addFilter(table.getColumnModel().getColumnIndex("STATUS"),
                        new ShowTableFilter("ALERT_STATUS_PENDING", table, tableModel, filterField, filterableTableModel));
                filterableTableModel.setFiltersApplied(true);
            } else if (key.getKey().equals("ALERT_TRIGGERED")) {
                filterableTableModel.addFilter(table.getColumnModel().getColumnIndex("STATUS"),
                        new ShowTableFilter("ALERT_STATUS_TRIGGERED", table, tableModel, filterField, filterableTableModel));
                filterableTableModel.setFiltersApplied(true);
            } else if (key.getKey().equals("ALERT_EXPIRED")) {
                filterableTableModel.addFilter(table.getColumnModel().getColumnIndex("STATUS"),
                        new ShowTableFilter("ALERT_STATUS_EXPIRED", table, tableModel, filterField, filterableTableModel));
                filterableTableModel.setFiltersApplied(true);
            }
        }
    }

    /**
     * Sets the symbol text, deferred to the event thread, and selects the combo's second entry,
     * Pending.
     */
    public void updateFilterText(SymbolSearchObject symbolObj) {
        fireSymbolChanged(symbolObj);
        showComboBox.setSelectedIndex(1);
    }


    /**
     * Serializes the current column layout from getDfnTableObject to JSON with Gson.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(getDfnTableObject());
    }

    /**
     * For each saved column this writes the column's current on-screen position and width back
     * onto that column object, then stores it in the clone's array at that position. For example,
     * a column the user dragged to position 2 ends up in slot 2 with index 2. A column id missing
     * from the table makes getColumnIndex throw.
     */
    public DfnTableObject getDfnTableObject() {
        DfnTableObject dfnTable = tableObj.clone();
        DfnColumnObject[] dfnColumns = tableObj.getColumns();
        DfnColumnObject[] newdfncolumns = dfnTable.getColumns();

        for (int i = 0; i < dfnColumns.length; i++) {
            DfnColumnObject dfnColumn = dfnColumns[i];
            dfnColumn.setColumnIndex(table.getColumnModel().getColumnIndex(dfnColumn.getColumnId()));
            dfnColumn.setColumnSize(table.getColumnModel().getColumn(dfnColumn.getColumnIndex()).getPreferredWidth());
            newdfncolumns[dfnColumn.getColumnIndex()] = dfnColumn;
        }
        dfnTable.setColumns(newdfncolumns);
        return dfnTable;
    }

    /**
     * Takes effect for layout only if called before createUI, which loads the default definition
     * only when none is set.
     */
    public void setSavedTable(DfnTableObject dfnTableObject) {
        this.tableObj = dfnTableObject;
    }

    public boolean isTableSet() {
        if(tableObj == null){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Serves two kinds of rows: AlertExpandableRow parents and AlertObject children. The fields
     * alertObj, alert and isParent are set anew by each getValueAt call.
     */
    public static class AlertSummaryModel extends TreeTableModel implements StyleModel {

        AlertObject alertObj;
        Alert alert;
        boolean isParent;
        final AlertSummary summary;


        AlertSummaryModel(AlertSummary summary) {
            // Starts from the list held in alertLinkedList when the model is built, which createUI
            // does.
            super(summary.alertLinkedList);
            this.summary = summary;
        }

        /**
         * Column count and names come from tableObj each time, so they follow whatever definition
         * the panel holds.
         */
        public int getColumnCount() {
            return summary.tableObj.getColumns().length;
        }

        public String getColumnName(int columnIndex) {
            if (summary.tableObj.getColumns()[columnIndex].getColumnId().equals("DELETE"))
                return "";
            else
                return summary.tableObj.getColumns()[columnIndex].getColumnName();
        }

        /**
         * Returns null while the store is missing or empty. A parent row shows its alert's symbol,
         * status and edit/delete icon paths together with its first alert object. A child row
         * shows only parameter, criteria and value, with empty strings in the other columns.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if ((AlertSummary.alertStore != null) && (AlertSummary.alertStore.getStore().size() > 0)) {

                String colID = summary.tableObj.getColumns()[columnIndex].getColumnId();

                if (getRows().get(rowIndex) instanceof AlertExpandableRow) {
                    alert = ((AlertExpandableRow) getRows().get(rowIndex)).getParentAlert();
                    // A parent's alert must have at least one alert object, or this get(0) throws.
                    alertObj = alert.getAlertList().get(0);
                    isParent = true;
                }
                if (getRows().get(rowIndex) instanceof AlertObject) {
                    alertObj = (AlertObject) getRows().get(rowIndex);
                    alert = ((AlertExpandableRow) alertObj.getParent()).getParentAlert();
                    isParent = false;
                }

                if (alert != null&&alertObj!= null) {
                    if (colID.equals("SYMBOL"))
                        return Language.getNativeString(isParent ?alert.getSymbol():"");
                    else if (colID.equals("PARAMETER"))
                        return  Language.getString(alertObj.getParameter());
                    else if (colID.equals("CRITERIA"))
                        return Language.getString(AlertUtils.getCriteriaID(alertObj.getCriteria()));

                    else if (colID.equals("VALUE"))
                        return AlertUtils.formatter.format(alertObj.getValue());
                    else if (colID.equals("STATUS"))
                        return isParent?Language.getString(alert.getStatus()):"";
                    else if (colID.equals("EDIT"))
                        return isParent?"alert/edit.png":"";
                    else if (colID.equals("DELETE"))
                        return isParent?"alert/delete.png":"";

                }
            }
            return null;
        }



        /**
         * No per-cell styles; a null style is returned for every cell.
         */
        public CellStyle getCellStyleAt(int row, int column) {
            return null;
        }

        public boolean isCellStyleOn() {
            return true;
        }

        public void addParentRow(Row parentRow,boolean addFirst){
            if(addFirst){
                addRow(0,parentRow);
            }else{
                addRow(parentRow);
            }

        }

        // the first alert object is shown on the parent row itself
        public void addChildRows(Row parentRow,List<AlertObject> alertList){
            // An alert with one object gets no child rows; with three, objects 1 and 2 become
            // children.
            for(int i=1;i<alertList.size();i++){
                addRow(parentRow,alertList.get(i));
            }
        }

    }

    public static class StatusCellRenderer  extends DfnStringLeftAlignRenderer{
        /**
         * One renderer instance, created on first request, serves every STATUS column.
         */
        private static StatusCellRenderer instance = null;
        public static StatusCellRenderer getSharedInstance(){
            if(instance == null){
                instance = new StatusCellRenderer();
            }
            return instance;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, col);

            // Compares against localized names because getValueAt returns the status through
            // Language.getString.
            if(((String)value).equals(Language.getString("ALERT_STATUS_PENDING"))){
                renderer.setForeground(Theme.getColor("ALERT_STATUS_PENDING"));
            }else if(((String)value).equals(Language.getString("ALERT_STATUS_EXPIRED"))){
                renderer.setForeground(Theme.getColor("ALERT_STATUS_EXPIRED"));
            }else if(((String)value).equals(Language.getString("ALERT_STATUS_TRIGGERED"))){
                renderer.setForeground(Theme.getColor("ALERT_STATUS_TRIGGERED"));
            }
            return renderer;
        }
    }
}
