/*
 * Builds a popup menu for a table header with column-settings and column-removal items, plus a
 * title-bar toggle item that other code may add. Calling show first runs initView. On its first
 * call, initView decides once whether the table-specific items are usable. On every call it maps
 * the click x to a column index kept in selectedColumn. The popup appears only if a table was
 * attached. The removal action reads selectedColumn, so it relies on show having run for the
 * clicked spot. Removal zeroes column widths, moves columns to the end, marks custom columns
 * permanently hidden and deletes formula columns through a worker. The component registers with
 * the shared Theme and unregisters in closePlugin.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.formulaCol.FormulaColumnDeleteWorker;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Popup menu for a table header, offering column settings
 * and column removal.
 */
public class TableHeaderMenuComponent implements Themeable {

    /**
     * Holds the common items first; custom items and menus are appended after them.
     */
    private JPopupMenu popupMenu;
    private JMenuItem colSettingsMenu;
    JMenuItem hideShowTitle;
    private JMenuItem colRemoveMenu;

    CustomizableTable customizableTable;
    
    String columnSettingDialogClassName;

    /**
     * A column-model (view) index, not a model index, taken from the click position in initView
     * and read by the removal code and hideColumn.
     */
    private int selectedColumn;
    /**
     * Latch for the one-time table check in initView, so a table attached after the first show
     * does not enable the table-specific items.
     */
    private boolean initializeView = false;
    private boolean tableSpecificMenusEnabled = false;
    /**
     * Refilled at the start of each removal and indexed by model index; hideColumn uses its length
     * minus one as the last view position.
     */
    private DfnColumnObject[] columnObjects;

    /**
     * @return the stringSetter
     */
    public boolean getStringSetter() {
        return stringSetter;
    }

    /**
     * @param stringSetter the stringSetter to set
     */
    public void setStringSetter(boolean stringSetter) {
        this.stringSetter = stringSetter;
    }
    private boolean stringSetter;

    public TableHeaderMenuComponent() {
        Theme.getSharedInstance().registerComponent(this);

        // The orientation is applied on the first display only, using the orientation setting in
        // force at that moment.
        popupMenu = new JPopupMenu() {
            private boolean gettingVisibleForFirstTime = true;

            protected void firePopupMenuWillBecomeVisible() {
                if (gettingVisibleForFirstTime) {
                    GUISettings.applyOrientation(this);
                    gettingVisibleForFirstTime = false;
                }

                super.firePopupMenuWillBecomeVisible();
            }
        };
        // This must run after the popup exists, because the items are added to it.
        initCommonMenus();
    }

    public void show(Component comp, int x, int y) {
        initView(x, y);
        if (tableSpecificMenusEnabled) {
            // Without a table nothing is shown, not even custom items.
            popupMenu.show(comp, x, y);
        }
    }

    /**
     * Returns the pop-up menu.
     */
    public JPopupMenu getActualPopUpMenu() {
        return popupMenu;
    }

    public void addCustomMenuItem(JMenuItem menuItem) {
        popupMenu.add(menuItem);
    }

    public void addCustomMenu(JMenu menu) {
        popupMenu.add(menu);
    }

    /**
     * Set this before the first show, because initView checks the table only once.
     */
    public void setCustomizableTable(CustomizableTable customizableTable) {
        this.customizableTable = customizableTable;
    }

    /**
     * Sets the class name of a column settings dialog to use
     * instead of the default customizer.
     * @param columnSettingDialogClassName
     */
    public void setColumnSettingDialogClassName(String columnSettingDialogClassName) {
        this.columnSettingDialogClassName = columnSettingDialogClassName;
    }

    private final void initCommonMenus() {
        // column setting menu
        colSettingsMenu = new TWMenuItem(Language.getString("COLUMN_SETTINGS"));
        colSettingsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is built on a later event-queue turn rather than inside the menu
                // event.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        // The named class needs a public constructor taking a CustomizableTable,
                        // and creating the instance is the whole action; failures are logged
                        // rather than thrown.
                        if (columnSettingDialogClassName != null) {

                            try {
                                Class cls = Class.forName(columnSettingDialogClassName);
                                final Constructor consturctor = cls.getConstructor(CustomizableTable.class);
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {

                                        try {                                            
                                            consturctor.newInstance(customizableTable);
                                        } catch (Exception e) {
                                            DFNLogger.error(TableHeaderMenuComponent.class, "Failed to load CustomColumnSettingDialog", e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                DFNLogger.error(TableMenuToolbar.class, "Failed to load CustomColumnSettingDialog", e);
                            }
                        } else {
                            // With no custom class name, the default customizer is created for the
                            // table.
                            new DfnTableCustomizer(customizableTable);
                        }

                    }
                });
            }
        });
        popupMenu.add(colSettingsMenu);

        // column remove menu
        colRemoveMenu = new TWMenuItem(Language.getString("WATCHLIST_REMOVE_COLUMN"));
        colRemoveMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tableColumnRemoveAction();
                // Filter columns are refreshed after every removal attempt, including one that
                // ended in the error dialog, since removal catches its own exceptions.
                customizableTable.setFilterColumns();
            }
        });
        popupMenu.add(colRemoveMenu);

        // This item is not added to the popup here; the field is package-visible, so other code
        // can place it.
        hideShowTitle = new TWMenuItem(Language.getString("TOGGLE_TITLE_BAR"));
        hideShowTitle.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                getCustomizableTable().hideTitleBarOption();
                hideShowTitle.setText(Language.getString("TOGGLE_TITLE_BAR"));
                hideShowTitle.repaint();
            }
        });
    }

    public void tableColumnRemoveAction() {

        try {
            // Counts columns whose stored size is nonzero; for example, 5 columns with two of size
            // 0 give 3.
            int visibleColCount = 0;
            columnObjects = customizableTable.getDfnTableObject().getColumns();

            for (DfnColumnObject column : columnObjects) {
                if (column.getColumnSize() != 0)
                    visibleColCount++;
            }
            JTable table = customizableTable.getTable();
            TableColumnModel cm = table.getColumnModel();
            // Converts the clicked view index to a model index so the matching column object is
            // picked even after columns were reordered.
            DfnColumnObject dfnColumnObject = columnObjects[cm.getColumn(selectedColumn).getModelIndex()];
            // Routing happens before any branch, for every kind of column.
            customizableTable.routeColumnRemoveAction(dfnColumnObject);

            // Custom columns are hidden only when the header is a NestedTableHeader; otherwise
            // nothing more happens.
            if (dfnColumnObject.isCustomColumn()) {
                if (table.getTableHeader() instanceof NestedTableHeader) {
                    NestedTableHeader nestedTableHeader = (NestedTableHeader) table.getTableHeader();
                    TableColumn col = table.getColumnModel().getColumn(selectedColumn);
                    TableColumnGroup[] tcGroups = nestedTableHeader.getTableColumnGroups();

                    if (tcGroups.length > 0) {
                        // If the column belongs to a group, the whole group is hidden.
                        Object group = nestedTableHeader.getParent(col);

                        if (group != null) {
                            TableColumnGroup tableColumnGroup = (TableColumnGroup) group;
                            List columnList = tableColumnGroup.getChildren();
                            for (int i = 0; i < columnList.size(); i++) {
                                Object colId = ((TableColumn) columnList.get(i)).getIdentifier();
                                TableColumn column = table.getColumn(colId);
                                int modelIndex = column.getModelIndex();
                                columnObjects[modelIndex].setPermanentHidden(true);
                                // Each child is marked permanently hidden and moved to
                                // visibleColCount minus group size plus i; with 6 visible and 2
                                // children, the targets are 4 and 5. The index is looked up again
                                // by identifier because earlier moves shift positions.
                                hideColumn(table.getColumnModel().getColumnIndex(colId), visibleColCount - columnList.size() + i, false);
                            }
                            // The group is removed only after all its children are hidden.
                            nestedTableHeader.removeColumnGroup(tableColumnGroup);

                        } else {
                            int modelIndex = col.getModelIndex();
                            columnObjects[modelIndex].setPermanentHidden(true);
                            hideColumn(selectedColumn, -1, false);
                        }

                    } else {
                        int modelIndex = col.getModelIndex();
                        columnObjects[modelIndex].setPermanentHidden(true);
                        hideColumn(selectedColumn, -1, false);
                    }
                }
            } else if(isFormulaColumn(dfnColumnObject.getColumnName())){
                try {
                    // The lookup is by column name, and the store is saved right after the worker
                    // is started.
                    FormulaColumnDeleteWorker worker = new FormulaColumnDeleteWorker(dfnColumnObject.getColumnId(), dfnColumnObject.getColumnName());
                    worker.execute();
                    FormulaColumnStore.saveCustomColumns();
                } catch (Exception e) {
                    DFNLogger.error(TableHeaderMenuComponent.class, "Error - delete formula column", e);
                }
            } else if (dfnColumnObject.getFixed() == 0 || dfnColumnObject.getFixed() >= 2) {
                // Refuses to hide the last visible column and shows a message instead.
                if (visibleColCount > 1) {
                    hideColumn(selectedColumn, -1, true);
                } else {
                    JOptionPane.showMessageDialog(customizableTable.getTableContainer(), Language.getString("CCT_TC_MSG_REMOVE_ALL"), "", JOptionPane.INFORMATION_MESSAGE);
                }
            }

        } catch (Exception e)
        {
            DFNLogger.error(TableHeaderMenuComponent.class, "", e);
            // Any failure above, such as an out-of-range index, ends here with a log entry and a
            // message.
            JOptionPane.showMessageDialog(customizableTable.getTable(), Language.getString("MSG_CANNOT_REMOVE_COLUMN"), "", JOptionPane.INFORMATION_MESSAGE);
        }

    }

    private final void hideColumn(int colIndex, int newIndex, boolean setColEndPos) {

        TableColumn tableColumn = customizableTable.getTable().getColumnModel().getColumn(colIndex);
        // Zeroing all four widths collapses the column, and the resizable flag below stops it
        // being dragged open.
        tableColumn.setMaxWidth(0);
        tableColumn.setMinWidth(0);
        tableColumn.setPreferredWidth(0);
        tableColumn.setWidth(0);

        // With -1, selectedColumn rather than colIndex is moved to the last position; for 8
        // columns that is index 7.
        if(newIndex != -1)
            customizableTable.getTable().moveColumn(colIndex, newIndex);
        else
            customizableTable.getTable().moveColumn(selectedColumn, columnObjects.length -1);

        tableColumn.setResizable(false);

        if (setColEndPos) {
            // move hidden (zero width) columns to the end

            int len = columnObjects.length;
            // Moving column i to the end shifts later columns left, so the column that slides into
            // position i is not rechecked in this pass; position 0 is checked once more after the
            // loop.
            for (int i = 0; i < len; i++) {
                if (customizableTable.getTable().getColumnModel().getColumn(i).getWidth() == 0) {
                    customizableTable.getTable().moveColumn(i, columnObjects.length-1);
                }
            }
            if(customizableTable.getTable().getColumnModel().getColumn(0).getWidth() == 0){
                customizableTable.getTable().moveColumn(0, columnObjects.length-1);
            }
        }

        try {

            SortableTableModel sortModel = SharedMethods.findEnclosedSortableModel(customizableTable.getTable().getModel());
            if ((sortModel != null) && (customizableTable.getTable() != null)) {
                // Passes the index of the last sorting column, which is -1 when none is sorted,
                // and the hidden column's header text; a failure is logged and does not undo the
                // hiding.
                SharedMethods.findSortedColumn(sortModel.getSortingColumns().size() - 1, sortModel, (SortableTable) customizableTable.getTable(), tableColumn.getHeaderValue().toString());
            }
        } catch (Exception e) {
            DFNLogger.error(TableHeaderMenuComponent.class, "Error-", e);
        }
    }

    private final void initView(int x, int y) {

        // Items stay hidden when there is no customizable table or it has no JTable; otherwise
        // table-specific items are enabled for good.
        if (initializeView == false) {
            if (customizableTable == null) {
                colSettingsMenu.setVisible(false);
                colRemoveMenu.setVisible(false);
            } else if (customizableTable.getTable() == null) {
                colSettingsMenu.setVisible(false);
                colRemoveMenu.setVisible(false);
            } else {
                tableSpecificMenusEnabled = true;
            }

            initializeView = true;
        }

        if (tableSpecificMenusEnabled) {
            try {
                JTable table = customizableTable.getTable();
                TableColumnModel cm = table.getColumnModel();
                int colTotWidth = table.getWidth();
                int visibleWidth = table.getParent().getWidth();
                // For right-to-left layouts x is mirrored against the table width when the table
                // is wider than its parent, or else against the parent width. For example, an
                // 800-wide table in a 500-wide parent with x=100 looks up position 700.
                if (!Language.isLTR()) {
                    if(colTotWidth > visibleWidth) {
                        selectedColumn = cm.getColumnIndexAtX(colTotWidth-x);
                    } else {
                        selectedColumn = cm.getColumnIndexAtX(visibleWidth-x);
                    }
                } else {
                    // A click past the last column gives -1, which the removal action then reports
                    // through its error dialog.
                    selectedColumn = cm.getColumnIndexAtX(x);
                }
            } catch (Exception e) {
                DFNLogger.error(TableHeaderMenuComponent.class, "", e);
            }
        }
    }

    private final boolean hasVisibleComponents() {
        // Returns true if at least one popup child is visible; an empty popup gives false.
        if (popupMenu.getComponentCount() > 0) {
            Component con[] = popupMenu.getComponents();
            int len = con.length;
            for (int i = 0; i < len; i++) {
                if (con[i].isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    public CustomizableTable getCustomizableTable() {
        return customizableTable;
    }

    public int getSelectedColumn() {
        return selectedColumn;
    }

    public void applyTheme() {
        // Re-applies the current look and feel to the popup and all its items.
        SwingUtilities.updateComponentTreeUI(getActualPopUpMenu());
    }

    public void closePlugin() {
        // Reverses the registration made in the constructor.
        Theme.getSharedInstance().unRegisterComponent(this);
    }

    /**
     * Checks whether column is a formula column
     * @param columnId column header
     * @return true if a formula column
     */
    private final boolean isFormulaColumn(String columnId) {
        try {
            // Maps the column name to an id through the store and checks it against the custom
            // column ids; any exception is logged and the column is treated as not a formula
            // column.
            if (FormulaColumnStore.getSharedInstance().getCustomColumnIds().contains(FormulaColumnStore.getSharedInstance().getIdForColumn(columnId))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            DFNLogger.error(TableHeaderMenuComponent.class, "Error - isCustomColumn", e);
            return false;
        }
    }
}
