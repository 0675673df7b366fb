/*
 * Wraps an existing JTable to give it right-click menus, keyboard select-all and copy, font
 * handling and Excel export, and links the table with its settings, progress pane and owning
 * plugin. Callers get an instance only through wrap, which registers the wrapper as a mouse
 * listener on both the table and its header. A mouse release is handled later on the event thread,
 * and three flags decide whether the row menu, the toolbar popup or the header menu opens. The
 * toolbar and the header menu are created on first use and kept, and some delegating methods need
 * their collaborators to have been set first.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent.InvokeMenuType;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapper;

import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Acts as both the toolbar's contract and the mouse listener for the wrapped table, so one
 * instance serves each table.
 */
public class JTableWrapper implements TableMenuToolBarContract, MouseListener {

    JTable table;
    TableMenuToolbar tableMenuToolBar;
    TableMenuComponent tableMenuComponent;
    private TableHeaderMenuComponent tableHeaderMenuComponent;
    private CustomizableTable customizableTable;
    private CustomCopyEnabledTable customCopyEnabledTable;
    private DdeValueSource DDELinkInterface;
    /**
     * The header menu receives this name only when the setter is called; the initial value is only
     * returned by the getter.
     */
    private String columnSettingDialogClassName = "com.fenmetor.pro.ui.dfntable.DfnTableCustomizer";
    /**
     * Extra pixels added to the font-derived row height whenever setFont runs.
     */
    private int rowSpacing = 5;
    //table popup menu related

    boolean showTableHeaderMenuComponent = true;
    /**
     * With these defaults only the header right-click menu appears until a caller enables the row
     * menu or toolbar.
     */
    boolean showTableMenuToolBar = false;
    boolean showTableMenuComponent = false;
    boolean enableRightClickRowSelection = false;
    private AbstractPlugin parentPlugin;
    private JMenuItem exportToExcel;
    private boolean emptySpaceRightClickEnabled = false;
    private TableProgressPane progressPane;
    private AbstractTableModel updatableTableModel;

    /**
     * Private so that every wrapper comes from wrap and always has its listeners and key bindings
     * installed.
     */
    private JTableWrapper(JTable table) {
        this.table = table;
        table.addMouseListener(this);
        table.getTableHeader().addMouseListener(this);

        try {
            // If no sortable model is found this yields null and the call below throws, which the
            // empty catch absorbs, so sorting is left as it was.
            SortableTableModel tableModel = findEnclosedSortableModel(table.getModel());
            tableModel.setMultiColumnSortable(false);
        } catch (Exception e) {
        }
        table.setFocusable(true);
        table.setSurrendersFocusOnKeystroke(true);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+A and Ctrl+C work while any component in the table's
        // window has focus, not only the table.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "selectAll");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), "copySelect");
        final JTable table1 = table;
        table.getActionMap().put("selectAll", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                table1.setRowSelectionInterval(0, table1.getRowCount() - 1);
            }
        });
        table.getActionMap().put("copySelect", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                getTableMenuToolBar().copyTableContent();
            }
        });
        // Replacing the standard "copy" action name sends the table's built-in copy binding to the
        // same toolbar copy as Ctrl+C.
        table.getActionMap().put("copy", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                getTableMenuToolBar().copyTableContent();
            }
        });
    }

    public static JTableWrapper wrap(JTable table) {
        return new JTableWrapper(table);

    }

    /**
     * Unwraps Filterable and generic wrapper models recursively until a sortable one appears; for
     * example a filterable model around a sortable model returns the inner one, while a plain
     * model returns null.
     */
    private static SortableTableModel findEnclosedSortableModel(TableModel tableModel) {
        if (tableModel instanceof SortableTableModel) {
            return (SortableTableModel) tableModel;
        } else if (tableModel instanceof FilterableTableModel) {
            FilterableTableModel ftm = (FilterableTableModel) tableModel;
            return findEnclosedSortableModel(ftm.getActualModel());
        } else if (tableModel instanceof TableModelWrapper) {
            TableModelWrapper twm = (TableModelWrapper) tableModel;
            return findEnclosedSortableModel(twm.getActualModel());
        } else {
            return null;
        }

    }

    public boolean isShowTableMenuComponent() {
        return showTableMenuComponent;
    }

    public void setShowTableMenuComponent(boolean showTableMenuComponent) {
        this.showTableMenuComponent = showTableMenuComponent;
    }

    public boolean isShowTableMenuToolBar() {
        return showTableMenuToolBar;
    }

    public void setShowTableMenuToolBar(boolean showTableMenuToolBar) {
        this.showTableMenuToolBar = showTableMenuToolBar;
    }

    public boolean isShowTableHeaderMenuComponent() {
        return showTableHeaderMenuComponent;
    }

    public void setShowTableHeaderMenuComponent(boolean showTableHeaderMenuComponent) {
        this.showTableHeaderMenuComponent = showTableHeaderMenuComponent;
    }

    public boolean isEnableRightClickRowSelection() {
        return enableRightClickRowSelection;
    }

    public void setEnableRightClickRowSelection(boolean enableRightClickRowSelection) {
        this.enableRightClickRowSelection = enableRightClickRowSelection;
    }

    /**
     * Created on first call with the application frame, so key bindings and right-clicks create
     * the toolbar when needed.
     */
    public TableMenuToolbar getTableMenuToolBar() {
        if (tableMenuToolBar == null) {
            tableMenuToolBar = new TableMenuToolbar(UIContext.getFrame());
            // Registers this wrapper as the contract, giving the toolbar access to methods such as
            // setFont and getTableContainer.
            tableMenuToolBar.setMenuBarContract(JTableWrapper.this);
        }
        return tableMenuToolBar;
    }

    public TableHeaderMenuComponent getTableHeaderMenuComponent() {
        if (tableHeaderMenuComponent == null) {
            tableHeaderMenuComponent = new TableHeaderMenuComponent();
        }
        return tableHeaderMenuComponent;
    }

    public void setTableHeaderMenuComponent(TableHeaderMenuComponent tableHeaderMenuComponent) {
        this.tableHeaderMenuComponent = tableHeaderMenuComponent;
    }

    /**
     * Only the first call's type (and contract, for the overload) is used; later calls return the
     * existing menu whatever arguments they pass.
     */
    public TableMenuComponent getTableMenuComponent(InvokeMenuType type) {
        if (tableMenuComponent == null) {
            tableMenuComponent = new TableMenuComponent(type);
        }
        return tableMenuComponent;
    }

    public TableMenuComponent getTableMenuComponent(InvokeMenuType type, TableMenuComponentContract contract) {
        if (tableMenuComponent == null) {
            tableMenuComponent = new TableMenuComponent(type, contract);
        }
        return tableMenuComponent;
    }

    /**
     * Unlike the overloads this never creates the menu, so it returns null until one of them has
     * been called.
     */
    public TableMenuComponent getTableMenuComponent() {
        return tableMenuComponent;
    }

    public DfnTableObject getDfnTableObject() {
        if (customizableTable == null) {
            return null;
        }
        return customizableTable.getDfnTableObject();
    }

    /**
     * Requires setCustomizableTable to have run first, as do adjustColumns and getTableContainer.
     */
    public void applyChanges() {
        customizableTable.applyChanges();
    }

    public void adjustColumns(BigInteger clientSettingFlag, Vector preservedColunm) {
        customizableTable.adjustColumns(clientSettingFlag, preservedColunm);
    }

    public JTable getTable() {
        return table;
    }

    @Override
    public Container getTableContainer() {
        return customizableTable.getTableContainer();
    }

    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericFontBody) {
        try {
            // Throws ClassCastException when the table is not a FontListener; the catch logs it
            // and none of the later steps run.
            FontListener tempTable = (FontListener) table;
            tempTable.setFont(headerFont, bodyFont, numericFontBody);
            // Must come after the fonts are applied because the height is measured from the
            // table's current fonts; for example a tallest font height of 18 with spacing 5 gives
            // rows of 23.
            table.setRowHeight(getTableRowHeight() + getRowSpacing());
            // A null settings object (no customizable table set) ends the method here through the
            // catch, after the fonts and row height are already applied.
            getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));
            getDfnTableObject().setNumericFontStr(FontChooser.fontToString(numericFontBody));
            table.getTableHeader().updateUI();
            table.updateUI();
            if (parentPlugin != null) {
                // The plugin is told last, after the table and header have been redrawn with the
                // new fonts.
                parentPlugin.fireTableFontChanged(headerFont, bodyFont, numericFontBody);
            }
        } catch (Exception e) {
            DFNLogger.error(JTableWrapper.class, " setFont() ", e);
        }
    }

    public Font getHeaderFont() {
        return table.getTableHeader().getFont();

    }

    public Font getBodyFont() {
        return table.getFont();
    }

    /**
     * Returns null unless the table implements FontListener, which getTableRowHeight treats as
     * having no numeric font.
     */
    public Font getNumericBodyFont() {
        if (table instanceof FontListener) {
            FontListener tempTable = (FontListener) table;
            return tempTable.getNumericBodyFont();
        }
        return null;
    }

    /**
     * Picks the taller of the numeric and body font line heights; for example numeric 18 and body
     * 16 gives 18, and with no numeric font the body height is used.
     */
    public int getTableRowHeight() {

        int maxRowHeight = 0;
        if (getNumericBodyFont() != null) {
            maxRowHeight = table.getFontMetrics(getNumericBodyFont()).getHeight();
        }
        if (maxRowHeight > table.getFontMetrics(getBodyFont()).getHeight()) {
            return maxRowHeight;
        }

        return table.getFontMetrics(getBodyFont()).getHeight();

    }

    public CustomizableTable getCustomizableTable() {
        return customizableTable;
    }

    /**
     * Also passes the table to the header menu, creating that menu if it does not exist yet.
     */
    public void setCustomizableTable(CustomizableTable customizableTable) {
        this.customizableTable = customizableTable;
        getTableHeaderMenuComponent().setCustomizableTable(customizableTable);
    }

    public CustomCopyEnabledTable getCustomCopyEnabledTable() {
        return customCopyEnabledTable;
    }

    public void setCustomCopyEnabledTable(CustomCopyEnabledTable customCopyEnabledTable) {
        this.customCopyEnabledTable = customCopyEnabledTable;
    }

    public DdeValueSource getDDELinkInterface() {
        return DDELinkInterface;
    }

    public void setDDELinkInterface(DdeValueSource DDELinkInterface) {
        this.DDELinkInterface = DDELinkInterface;
    }

    public String getColumnSettingDialogClassName() {
        return columnSettingDialogClassName;
    }

    public void setColumnSettingDialogClassName(String columnSettingDialogClassName) {
        this.columnSettingDialogClassName = columnSettingDialogClassName;
        getTableHeaderMenuComponent().setColumnSettingDialogClassName(columnSettingDialogClassName);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Deferred with invokeLater so the menus open after the release event, and any selection
     * change it causes, has been processed.
     */
    public void mouseReleased(final MouseEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only the right button opens anything, and a read-only shared workspace
                // suppresses every menu.
                if (event.getButton() == MouseEvent.BUTTON3 && !SharedMethods.isReadOnlySharedWorkspace()) {
                    // The table-body branch runs only if the row menu or toolbar is enabled;
                    // otherwise a body click falls through and opens nothing.
                    if (event.getSource().equals(table) && (showTableMenuComponent || showTableMenuToolBar)) {
                        if (enableRightClickRowSelection) {
                            // Runs before the menus open so they act on the row under the pointer.
                            setRightClickRowSelection(event.getX(), event.getY());
                        }
                        if (showTableMenuComponent && getTableMenuComponent() != null) {
                            tableMenuComponent.show(event.getComponent(), event.getX(), event.getY());
                        }
                        if (showTableMenuToolBar && getTableMenuToolBar() != null) {
                            if (showTableMenuComponent && getTableMenuComponent() != null) {
                                // When both are shown the toolbar is linked to the row popup menu.
                                getTableMenuToolBar().setParentPopUp(tableMenuComponent.getActualPopUpMenu());
                            }
                            Point popupLocation = event.getLocationOnScreen();
                            // Placed 60 pixels above the click on screen; a release at screen y
                            // 400 puts the toolbar at 340.
                            tableMenuToolBar.showPopup(popupLocation.x, popupLocation.y - 60);
                        }
                    } else if (event.getSource().equals(table.getTableHeader()) && showTableHeaderMenuComponent) {
                        getTableHeaderMenuComponent().show(event.getComponent(), event.getX(), event.getY());
                    } else if (showTableMenuComponent && getTableMenuComponent() != null && isEmptySpaceRightClickEnabled()) {
                        if (table.getRowCount() > 0 && table.getSelectedRow() >= 0) {
                            // getSelectedRow gives the first selected row, so only that row leaves
                            // the selection before the menu opens.
                            table.removeRowSelectionInterval(table.getSelectedRow(), table.getSelectedRow());

                        }
                        tableMenuComponent.show(event.getComponent(), event.getX(), event.getY());
                    }
                    
                }
            }

        });
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void setParetPlugin(AbstractPlugin abstractPlugin) {
        this.parentPlugin = abstractPlugin;
    }

    public AbstractPlugin getParentPlugin() {
        return parentPlugin;
    }

    /**
     * Each call with true builds a new menu item, and it is added only if the row menu was already
     * created through a getTableMenuComponent overload.
     */
    public void enableExcelExporter(boolean isEnable) {
        if (isEnable && table != null) {
            exportToExcel = new TWMenuItem(Language.getString("EXPORT_TO_EXCEL"), Theme.getImageIcon("watchlist/export_excel.png"));
            exportToExcel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The exporter is given the wrapped table as it is at click time.
                    new ExcelExporter(getTable()).start();
                }
            });
            if (getTableMenuComponent() != null) {
                tableMenuComponent.addCustomMenuItem(exportToExcel);
            }
        }
    }

    public void setFilterColumns() {
    }

    public void hideTitleBarOption() {
    }

    public void routeColumnRemoveAction(DfnColumnObject lastVisibleColumn) {
    }

    public TableProgressPane getProgressPane() {
        return progressPane;
    }

    public void setProgressPane(TableProgressPane progressPane) {
        this.progressPane = progressPane;
    }

    /**
     * Requires setProgressPane first, as does hideProgressPane.
     */
    public void showProgressPane() {
        getProgressPane().showProgressPane();
    }

    public void hideProgressPane() {
        getProgressPane().hideProgressPane();
    }

    /**
     * Keeps a multi-row selection when the clicked row is part of it; with rows 2, 3 and 5
     * selected, clicking row 3 changes nothing, while clicking row 7 selects only row 7.
     */
    final void setRightClickRowSelection(int eventX, int eventY) {

        int row = table.rowAtPoint(new Point(eventX, eventY));
        boolean isSelected = false;
        for (int i : table.getSelectedRows()) {
            if (row == i) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            table.setRowSelectionInterval(row, row);
        }
        table.repaint();
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public boolean isEmptySpaceRightClickEnabled() {
        return emptySpaceRightClickEnabled;
    }

    public void setEmptySpaceRightClickEnabled(boolean emptySpaceRightClickEnabled) {
        this.emptySpaceRightClickEnabled = emptySpaceRightClickEnabled;
    }

    public AbstractTableModel getUpdatableTableModel() {
        return updatableTableModel;
    }

    public void setUpdatableTableModel(AbstractTableModel updatableTableModel) {
        this.updatableTableModel = updatableTableModel;
    }

    /**
     * Reads the fields directly rather than the getters so that closing never creates a menu just
     * to close it.
     */
    public void closePlugin() {
        if (tableHeaderMenuComponent != null) {
            tableHeaderMenuComponent.closePlugin();
        }
        if (tableMenuToolBar != null) {
            tableMenuToolBar.closePlugin();
        }

    }

    /**
     * Replaces the lazily built toolbar, which getTableMenuToolBar then returns; unlike the lazy
     * path this does not register this wrapper as the toolbar's contract.
     */
    public void setCustomTableMenuToolBar(TableMenuToolbar tableMenuToolBar) {
        this.tableMenuToolBar = tableMenuToolBar;
    }
}
