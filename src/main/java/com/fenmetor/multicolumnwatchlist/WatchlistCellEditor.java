/*
 * Provides the cell editor for group watchlist tables, which either hands back a shared symbol
 * search cell or shows a read-only copy of the rendered cell with status icons and an HTML
 * tooltip. The table asks isCellEditable first, which records the clicked table, row and column
 * and sets showSymbolSearch. getTableCellEditorComponent then reads that flag to pick its path. A
 * mouse listener on the shared CellIconPanel uses the recorded fields to pass right clicks back to
 * the table and to restart editing on a double click, which leads to the symbol search.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.multicolumnwatchlist.cellcomponents.CellIconPanel;
import com.fenmetor.multicolumnwatchlist.renderers.MultiColumnCellRenderer;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Editing never produces a value, so the editor is only used for display and for routing clicks.
 */
public class WatchlistCellEditor extends AbstractCellEditor implements TableCellEditor {
    private CellIconPanel cellComponent;
    private StringBuffer tooltipBuffer;
    /**
     * Written by isCellEditable and read by getTableCellEditorComponent, so the result depends on
     * JTable calling them in that order for the same event.
     */
    private boolean showSymbolSearch = true;

    //Following variables has been kept as global variables to catch the mouse event
    //for single and double click
    GroupWatchlistTable clickedTable;
    /**
     * These fields, with clickedTable, hold the cell from the last mouse event seen by
     * isCellEditable; the panel's click listener reuses them to re-edit that same cell.
     */
    int editRow;
    int editColumn;

    /**
     * The icons are static, so every editor shares them; each constructor and each call to init
     * reloads all eight from Theme.
     */
    private static ImageIcon minIcon = null;
    private static ImageIcon maxIcon = null;

    private static ImageIcon low52Icon = null;
    private static ImageIcon high52Icon = null;

    private static ImageIcon announcementReadIcon = null;
    private static ImageIcon announcementIcon = null;

    private static ImageIcon newsReadIcon = null;
    private static ImageIcon newsIcon = null;

    /**
     * The tooltip texts are loaded once per editor from Language and appended later as lines of
     * the HTML tooltip.
     */
    private String todayLowTooltip = null;
    private String todayHighTooltip = null;
    private String wk52HighTooltip = null;
    private String wk52LowTooltip = null;
    private String suspendedTooltip = null; // tooltip for suspended symbols

    public WatchlistCellEditor() {
        cellComponent = new CellIconPanel();
        // Clicks land on the editor panel rather than the table while it is shown, so this
        // listener forwards the ones the table must still see.
        cellComponent.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A right click is sent to the table as a MOUSE_RELEASED event at the pointer's
                // position in table coordinates, so the table handles the popup itself.
                if (e.getButton() == MouseEvent.BUTTON3 && e.getID() == MouseEvent.MOUSE_CLICKED) {
                    //dispatching mouse right click event to the table
                    MouseEvent mouseEvent = new MouseEvent(clickedTable, MouseEvent.MOUSE_RELEASED, e.getWhen(),
                            e.getModifiers(), (int) clickedTable.getMousePosition().getX(), (int) clickedTable.getMousePosition().getY(), 2, false, MouseEvent.BUTTON3);
                    clickedTable.dispatchEvent(mouseEvent);
                } else {
                    // to check whether the cell is clicked again
                    if (e.getClickCount() > 1 && clickedTable != null) {

                        DFNLogger.debug(WatchlistCellEditor.class, "double clicked on cell - dispatching event to the table");

                        // The current edit is cancelled first so that editCellAt can start a new
                        // one on the same cell.
                        clickedTable.editingCanceled(new ChangeEvent(clickedTable));
                        MouseEvent mouseEvent = new MouseEvent(clickedTable, MouseEvent.MOUSE_CLICKED, e.getWhen(), e.getModifiers(), (int) clickedTable.getMousePosition().getX(), (int) clickedTable.getMousePosition().getY(), 2, false);
                        // The synthetic event has a click count of 2, so isCellEditable takes its
                        // double-click branch and, if the row has data, sets showSymbolSearch to
                        // true.
                        clickedTable.editCellAt(editRow, editColumn, mouseEvent);
                        // The original click is then passed to the table's own mouse handling.
                        clickedTable.processMouseEvent(e);
                    }
                }
            }
        });
        // The prefix is seven characters with its trailing space; the first delete(6, ...) cuts it
        // back to "<html>", the six-character base that later length checks compare against.
        tooltipBuffer = new StringBuffer("<html> ");

        minIcon = Theme.getImageIcon("watchlist/Min.png");
        maxIcon = Theme.getImageIcon("watchlist/Max.png");

        low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
        high52Icon = Theme.getImageIcon("watchlist/52_High.png");
        announcementReadIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");
        announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
        newsReadIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
        newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");

        todayLowTooltip = Language.getString("WL_TODAY_LOW_TOOLTIP");
        todayHighTooltip = Language.getString("WL_TODAY_HIGH_TOOLTIP");
        wk52HighTooltip = Language.getString("WL_52W_HIGH_TOOLTIP");
        wk52LowTooltip = Language.getString("WL_52W_LOW_TOOLTIP");
        suspendedTooltip = Language.getString("WL_IS_SUSPENDED");
    }

    /**
     * Reloads the shared icons from Theme without needing an editor instance; the tooltip strings
     * are not reloaded.
     */
    public static void init() {
        minIcon = Theme.getImageIcon("watchlist/Min.png");
        maxIcon = Theme.getImageIcon("watchlist/Max.png");

        low52Icon = Theme.getImageIcon("watchlist/52_Low.png");
        high52Icon = Theme.getImageIcon("watchlist/52_High.png");
        announcementReadIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator_open.png");
        announcementIcon = Theme.getImageIcon("watchlist/AnnouncmentIndicator.png");
        newsReadIcon = Theme.getImageIcon("watchlist/NewsIndicator_open.png");
        newsIcon = Theme.getImageIcon("watchlist/NewsIndicator.png");
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
        // In search mode only the localized symbol column gets an editor; for every other column,
        // or a table that is not a GroupWatchlistTable, null is returned.
        if (showSymbolSearch) {
            if (table instanceof GroupWatchlistTable) {
                GroupWatchlistTable table1 = (GroupWatchlistTable) table;
                String columnName = table1.getColumnName(column);
                if (columnName != null) {
                    if (columnName.equals(Language.getString("WL_SYMBOL"))) {

                        ((GroupWatchlistTable) table).setSelecteSymboldRow(row);
                        // The selected row is recorded on the table before the mediator's shared
                        // symbol search cell is returned as the editor.
                        return table1.getMediator().getSharedSymbolSearchCell(table1);
                    }

                }
            }
            return null;
        } else {
            // The shared renderer builds the normal look of the cell, and its text, colours, font
            // and suspended flag are copied onto the editor panel.
            Component rendererComp = MultiColumnCellRenderer.getSharedInstance().getTableCellRendererComponent(table, value, true, false, row, column);
            cellComponent.setSymbolSuspended(((MultiColumnCellRenderer) rendererComp).isSymbolSuspended());
            // Reset to "<html>" and clear the old tooltip, so nothing from the previously edited
            // cell carries over.
            tooltipBuffer.delete(6, tooltipBuffer.length());
            cellComponent.setToolTipText(null);
            try {

                cellComponent.clearIcons();
                cellComponent.setText(((JLabel) rendererComp).getText());
                cellComponent.setForeground(rendererComp.getForeground());
                cellComponent.setBackground(rendererComp.getBackground());
                cellComponent.getTextLabel().setFont(rendererComp.getFont());
                cellComponent.getTextLabel().setForeground(rendererComp.getForeground());
                cellComponent.getTextLabel().setBackground(rendererComp.getBackground());

                // The model value at column index -7000 is treated as the row's Stock.
                if (table.getModel().getValueAt(row, -7000) != null) {
                    Stock s = null;
                    //the model value may not be a Stock
                    try {
                        // If the cast fails, s stays null and the cell shows only the copied text,
                        // with no icons or tooltip.
                        s = (Stock) table.getModel().getValueAt(row, -7000);
                    } catch (Exception e) {
                    }

                    if (s != null) {
                        // A non-blank description becomes the first tooltip line.
                        if (s.getDescription() != null && !s.getDescription().trim().equals("")) {
                            tooltipBuffer.append(s.getDescription()).append("<br>");
                        }
                        // With no global settings, the price status icons, the news and
                        // announcement icons and their tooltip lines are all skipped, but the
                        // suspended line below is still added.
                        if (UserSettings.getGlobalSettings() != null) {

                            if (s.getTodaysPriceStatus() != null) {
                                switch (s.getTodaysPriceStatus()) {
                                    case TODAYS_LOW_REACHED:
                                        // The tooltip line depends only on the show flag; the icon
                                        // also needs the option to equal UserSettings.showIcon.
                                        if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                            if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.showIcon) {
                                                cellComponent.addIcon("min", minIcon, table);
                                            }
                                            tooltipBuffer.append(todayLowTooltip).append("<br>");
                                        }
                                        break;
                                    case TODAYS_HIGH_REACHED:
                                        if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                                            if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.showIcon) {
                                                cellComponent.addIcon("max", maxIcon, table);
                                            }
                                            tooltipBuffer.append(todayHighTooltip).append("<br>");
                                        }
                                        break;
                                }
                            }
                            if (s.getWk52PriceStatus() != null) {
                                switch (s.getWk52PriceStatus()) {
                                    case WK52_LOW_REACHED:
                                        if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                            if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
                                                cellComponent.addIcon("52_low", low52Icon, table);
                                            }
                                            tooltipBuffer.append(wk52LowTooltip).append("<br>");
                                        }
                                        break;
                                    case WK52_HIGH_REACHED:
                                        if (UserSettings.getGlobalSettings().isShow52Wk()) {
                                            if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.showIcon) {
                                                cellComponent.addIcon("52_high", high52Icon, table);
                                            }
                                            tooltipBuffer.append(wk52HighTooltip).append("<br>");
                                        }
                                        break;
                                }
                            }

                            // News and announcement icons appear only when new-announcement popups
                            // are on and the expiry is above zero minutes.
                            if (WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn() && WorkspaceContext.getWorkspaceSettingsObject().getMinutesToExpire() > 0) {
                                // A read indicator takes precedence; the unread icon is used only
                                // when the item is not read but is available.
                                if (s.isAnnRead()) {
                                    cellComponent.addIcon("announcements", announcementReadIcon, table);
                                } else if (s.isAnnouncementAvailable()) {
                                    cellComponent.addIcon("announcements", announcementIcon, table);
                                }
                                if (s.isNewsRead()) {
                                    cellComponent.addIcon("news", newsReadIcon, table);
                                } else if (s.isNewsAvailable()) {
                                    cellComponent.addIcon("news", newsIcon, table);
                                }
                            }
                        }

                        if (s.isSymbolSuspended()) {
                            tooltipBuffer.append(suspendedTooltip).append("<br>");
                        }

                        // Any appended line leaves the buffer longer than six characters. Its
                        // final "<br>" is replaced by "</html>": "<html>Bank A<br>" becomes
                        // "<html>Bank A</html>".
                        if (tooltipBuffer.length() != 6) {
                            tooltipBuffer.delete(tooltipBuffer.length() - 4, tooltipBuffer.length());
                            tooltipBuffer.append("</html>");
                            cellComponent.setToolTipText(tooltipBuffer.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // On any exception the panel is still returned, possibly with only part of its
                // icons and tooltip set.
                System.out.println(e);
            }
            return cellComponent;
        }
    }

    @Override
    public Object getCellEditorValue() {
        return null;
    }

    /**
     * Every path returns true; the method's real job is to record the clicked cell and choose the
     * mode for getTableCellEditorComponent.
     */
    public boolean isCellEditable(EventObject anEvent) {
        //cell editing is handled only for group watchlist tables
        if (anEvent instanceof MouseEvent && anEvent.getSource() instanceof GroupWatchlistTable) {

            MouseEvent mEvent = (MouseEvent) anEvent;
            clickedTable = (GroupWatchlistTable) anEvent.getSource();
            editRow = clickedTable.rowAtPoint(mEvent.getPoint());
            editColumn = clickedTable.columnAtPoint(mEvent.getPoint());

            //if full multi column watchlist
            if (clickedTable.getMediator().getParentPlugin().getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")) {
                DFNLogger.debug(WatchlistCellEditor.class, "isCellEditable - showSymbolSearch - false");
                showSymbolSearch = false;
                return true;
            }

            //to check if data is available to that particular row.
            if (clickedTable.getDataTable().get(clickedTable.getActualRowAt(editRow)) != null) {
                //show the symbol search only on a double click
                if (mEvent.getClickCount() == 2) {
                    DFNLogger.debug(WatchlistCellEditor.class, "isCellEditable - showSymbolSearch - true");
                    showSymbolSearch = true;
                } else {
                    DFNLogger.debug(WatchlistCellEditor.class, "isCellEditable - showSymbolSearch - false");
                    showSymbolSearch = false;
                    return true;
                }
                return true;
            }
        }

        // Reached for non-mouse events, other sources or empty rows, so an empty row opens the
        // symbol search on any click.
        DFNLogger.debug(WatchlistCellEditor.class, "isCellEditable - showSymbolSearch - true");
        showSymbolSearch = true;
        return true;
    }

    /**
     * This sets the panel's font only; the text label's font is replaced from the renderer each
     * time a cell is edited.
     */
    public void setFont(Font f) {
        cellComponent.setFont(f);
    }
}
