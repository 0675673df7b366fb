/*
 * Supplies the Swing cell editor for the watchlist table. For each row it picks a plugin panel, a
 * shared symbol-search field or a length-limited text field for renaming group headers, and
 * records that choice in editorMode. Because of that mode, getCellEditorValue returns a value only
 * for group-header renames. isCellEditable also handles double clicks on a stock row's configured
 * column: it opens a popup of alert, news, announcement and quote actions, or opens the quote
 * window directly. The popup contents depend on showAlertItem, which showPopupMenu sets and
 * createPopupMenu clears, so those two must run in that order.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.ui.watchlist.actions.SymbolSearchListener;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class WatchlistCellEditor extends AbstractCellEditor implements TableCellEditor {


    /**
     * Reused text field for group-header renames; the key listener added in the constructor keeps
     * its text within maxGroupNameLength.
     */
    JTextField editorField = new JTextField();
    WatchlistMediator mediator;
    /**
     * Set on each getTableCellEditorComponent call on a WatchlistTable and read by
     * getCellEditorValue; if the table is not a WatchlistTable, the value left by the previous
     * edit stays.
     */
    private int editorMode = MODE_NONE;

    /**
     * Limit applied while typing a group name; the field is cut back to this many characters once
     * a typed key would go past it.
     */
    public static final int maxGroupNameLength = 16;

    // Kind of editor currently shown, decides what getCellEditorValue returns
    static final int MODE_NONE = 0;
    static final int MODE_GROUP_HEADER = 1;
    static final int MODE_PANEL = 2;
    static final int MODE_SYMBOL_SEARCH = 3;
    /**
     * Set by showPopupMenu when the stock has a non-empty alert status and cleared by
     * createPopupMenu once the Alert item is added, so it affects a single menu.
     */
    private boolean showAlertItem = false;


    public WatchlistCellEditor(WatchlistMediator mediator) {
        this.mediator = mediator;
        // No border, so the field sits flush inside the cell.
        editorField.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Keeps group names within maxGroupNameLength characters
        editorField.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
                JTextField tf = (JTextField) e.getComponent();
                // Backspace and delete (char 127) always pass through, so a name at or over the
                // limit can still be shortened.
                if (('\b' == e.getKeyChar()) || (127 == e.getKeyChar())) {
                    return;
                }

                if (tf.getText() != null) {
                    // At 16 or more characters the typed key is consumed and an error dialog
                    // shown; e.g. typing into a 16-character name leaves it at 16, and a longer
                    // name set from the row is cut to its first 16 characters on the next typed
                    // key.
                    if (tf.getText().length() >= maxGroupNameLength) {
                        e.consume();
                        JOptionPane.showMessageDialog(WatchlistCellEditor.this.mediator.getWatchlistPanel(), Language.getString("WL_NAME_LENGTH_16_EXCEEDED"), Language.getString("ERROR"), JOptionPane.PLAIN_MESSAGE);
                        tf.setText(tf.getText().substring(0, maxGroupNameLength));
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int rowIndex, int vColIndex) {
        if (table instanceof WatchlistTable) {
            WatchlistRow row = (WatchlistRow) ((WatchlistTable) table).getRowAt(rowIndex);
            // Panel rows use their plugin panel as the editor in column 0 only; other columns of
            // such rows set MODE_NONE and fall through to return null.
            if (row.isPanel()) {
                if (vColIndex == 0) {
                    editorMode = MODE_PANEL;
                    return row.getEditorPluginPanel();
                } else {
                    editorMode = MODE_NONE;
                }
            } else if (row.isSymbolSearchRow()) {
                editorMode = MODE_SYMBOL_SEARCH;
                // The search UI is created once and stored on the mediator, so the tooltip and
                // listeners below are attached only while no shared UI exists, and later search
                // rows reuse the same component.
                if (mediator.getSharedSymbolSearchUI() == null) {
                    WatchlineSymbolSearch sUI = new WatchlineSymbolSearch();
                    mediator.setSharedSymbolSearchUI(sUI);
                    if (mediator.getWatchlistPanel().isFiltersEnabled()) {
                        sUI.getSearchField().setToolTipText(Language.getString("WATCHLIST_FILTERS_ENABLED_TOOLTIP"));
                    }
                    sUI.addSymbolEventListener(new SymbolSearchListener(mediator, sUI));
                    sUI.getSearchField().addFocusListener(new FocusListener() {
                        public void focusGained(FocusEvent e) {
                        }

                        // Losing focus cancels the table edit, which takes the shared search
                        // component out of the cell.
                        public void focusLost(FocusEvent e) {
                            try {
                                mediator.getWatchlistTable().editingCanceled(new ChangeEvent(mediator.getWatchlistTable()));
                            } catch (Exception ex) {
                                mediator.getWatchlistTable().editingCanceled(new ChangeEvent(mediator.getWatchlistTable()));
                            }
                        }
                    });
                }
                    // Focus is requested later on the event thread because the returned component
                    // is not yet placed in the table when this method returns.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            mediator.getSharedSymbolSearchUI().getSearchField().requestFocus();
                        }
                    });
                return (Component) mediator.getSharedSymbolSearchUI();
            } else if (row.isGroupHeader()) {
                // Selected group headers are edited in white on black.
                if (isSelected) {
                    editorField.setBackground(Color.black);
                    editorField.setForeground(Color.white);
                }
                editorMode = MODE_GROUP_HEADER;
                editorField.setText(row.getName());
                editorField.setEditable(true);
                // Width 150 and the table's row height give the field an initial size before the
                // table lays it out.
                editorField.setSize(150, table.getRowHeight());

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        editorField.requestFocusInWindow();
                    }
                });
                return editorField;
            }
        }
        // Non-watchlist tables and rows that are neither panel, search nor group header get no
        // editor component.
        return null;
    }

    /**
     * Only group-header edits yield a value, the field text trimmed, e.g. "  Tech  " becomes
     * "Tech"; panel, search and none modes return null.
     */
    public Object getCellEditorValue() {
        Object obj = null;
        switch (editorMode) {
            case MODE_GROUP_HEADER:
                obj = editorField.getText().trim();
                break;
        }
        return obj;
    }

    /**
     * For mouse events, decides editability from the row under the pointer, and may open the stock
     * popup as a side effect.
     */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            Point p = me.getPoint();
            WatchlistTable table = mediator.getWatchlistTable();
            // rowAtPoint and columnAtPoint return -1 when the point is off the table; any
            // exception from the lookups below is logged and the cell is treated as editable.
            int row = table.rowAtPoint(p);
            int columnID = table.columnAtPoint(p);
            try {
                WatchlistRow graphicRow = (WatchlistRow) mediator.getWatchlistTable().getRowAt(row);
                // Stock rows in the column whose identifier matches the workspace's configured
                // watchlist column are symbol cells; their editability comes from the model, and a
                // double click may first open the popup.
                if (graphicRow.isStock() && table.getColumnModel().getColumn(columnID).getIdentifier().equals(WorkspaceContext.getWorkspaceSettingsObject().getWlColumnID())) {
                    // Creates UserSettings when no global instance exists yet; the new instance is
                    // not kept here.
                    if (UserSettings.getGlobalSettings() == null) {
                        new UserSettings();
                    }
                    // The popup opens only when all of these hold: new-announcement popups
                    // enabled, a positive expiry in minutes, auto-scroll off and a click count of
                    // 2; e.g. an expiry of 0 skips it.
                    if (WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn()) {
                        if (!(WorkspaceContext.getWorkspaceSettingsObject().getMinutesToExpire() <= 0)) {
                            if (((String) table.getColumnModel().getColumn(columnID).getIdentifier()).equals(WorkspaceContext.getWorkspaceSettingsObject().getWlColumnID())) {
                                if (!Settings.isAUTO_SCROLL_ENABLED()) {
                                    if (((MouseEvent) e).getClickCount() == 2) {
                                        showPopupMenu(p, me);
                                    }
                                }
                            }
                        }
                    }
                    return mediator.getWatchlistModel().isSymbolNameEditable();
                } else if (!graphicRow.isPanel())
                    return true;
                else
                    return false;
            } catch (Exception ex) {
                DFNLogger.error(WatchlistCellRenderer3.class, "Error-", ex);
                return true;
            }
        } else {
            // Non-mouse events defer to AbstractCellEditor, which reports the cell editable.
            return super.isCellEditable(e);
        }
    }

    private final void showPopupMenu(Point point, MouseEvent me) {
        WatchlistTable table = mediator.getWatchlistTable();
        TreeTableModel ttModel = (TreeTableModel) mediator.getWatchlistModel();
        // Uses the table's selected row, not the row under the pointer, so the menu targets
        // whichever stock is selected when the double click arrives.
        Stock stock = ((WatchlistRow) mediator.getWatchlistTable().getRowAt(mediator.getWatchlistTable().getSelectedRow())).getStock();
        if (stock != null) {
            int row = mediator.getWatchlistTable().getSelectedRow();
            int columnID = mediator.getWatchlistTable().columnAtPoint(point);
            if (mediator.getWatchlistTable().getColumnModel().getColumn(columnID).getIdentifier().equals(WorkspaceContext.getWorkspaceSettingsObject().getWlColumnID())) {
                WatchlistCellRenderer2 renderer = (WatchlistCellRenderer2) mediator.getWatchlistTable().getActualCellRenderer(row, columnID);
                WatchlistCellRenderer2 comp = (WatchlistCellRenderer2) renderer.getTableCellRendererComponent(mediator.getWatchlistTable(), ttModel.getValueAt(row, columnID), true, true, row, columnID);
                comp.getLabelIcon();
                SwingUtilities.computeStringWidth(comp.getFontMetrics(comp.getFont()), renderer.getText());
                Point sPoint = me.getLocationOnScreen();
                SwingUtilities.convertPointToScreen(sPoint, table);
                // The quote, news, announcement and alert windows all open for the panel's current
                // symbol-search object rather than directly for this stock.
                SymbolSearchObject searchObject = mediator.getWatchlistPanel().getSymbolSearchedObject();
                JPopupMenu popup = null;
                // Menu type follows data availability: news and announcements give 3,
                // announcements alone 2, news alone 1; in each of these, a non-empty first or
                // second alert status also sets showAlertItem so the menu gets an extra Alert
                // entry at the top.
                if (stock.isAnnouncementAvailable() && stock.isNewsAvailable()) {
                    if (!SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[0]) || !SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[1])) {
                        showAlertItem = true;
                    }
                    popup = createPopupMenu(ttModel, table, stock, 3);
                } else if (stock.isAnnouncementAvailable()) {
                    if (!SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[0]) || !SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[1])) {
                        showAlertItem = true;
                    }
                    popup = createPopupMenu(ttModel, table, stock, 2);
                } else if (stock.isNewsAvailable()) {
                    if (!SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[0]) || !SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[1])) {
                        showAlertItem = true;
                    }
                    popup = createPopupMenu(ttModel, table, stock, 1);
                } else if (!SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[0]) || !SharedMethods.isNullOrEmptyString(stock.getAlertStatus()[1])) {
                    popup = createPopupMenu(ttModel, table, stock, 0);
                } else {
                    openQuoteWindow(searchObject);
                }
                if (popup != null) {
                    // The menu appears at the click point, in the clicked component's coordinates.
                    popup.show(me.getComponent(), me.getX(), me.getY());
                }
            }
        }
    }

    /**
     * Opens a detail-quote plugin window, parents it to the watchlist panel and records its plugin
     * name as an analytics tag; the announcement, news and alert openers below follow the same
     * pattern.
     */
    final void openQuoteWindow(SymbolSearchObject searchObject) {
        AbstractPlugin plugin = mediator.getWatchlistPanel().openNewPluginWindow("ID_DETAIL_QUOTE", searchObject);
        plugin.setParent(mediator.getWatchlistPanel());
        GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
    }

    /**
     * Before tagging, sets mode 0 and loads the search object's symbol key into the announcements
     * window; openNews does the same for news.
     */
    final void openAnnouncements(SymbolSearchObject searchObject) {
        AbstractPlugin annPlugin = mediator.getWatchlistPanel().openNewPluginWindow("ID_ANNOUNCEMENTS", searchObject);
        annPlugin.setMode(0);
        annPlugin.setParent(mediator.getWatchlistPanel());
        annPlugin.loadSymbols(searchObject.getSymbolKey());
        GoogleAnalyticsUpdater.getSharedInstance().addTag(annPlugin.getPluginName());
    }

    final void openNews(SymbolSearchObject searchObject) {
        AbstractPlugin newsPlugin = mediator.getWatchlistPanel().openNewPluginWindow("ID_NEWS", searchObject);
        newsPlugin.setMode(0);
        newsPlugin.setParent(mediator.getWatchlistPanel());
        newsPlugin.loadSymbols(searchObject.getSymbolKey());
        GoogleAnalyticsUpdater.getSharedInstance().addTag(newsPlugin.getPluginName());
    }

    /**
     * Besides the symbol key, the alert window also receives the search object itself and the
     * default-summary flag.
     */
    final void openAlert(SymbolSearchObject searchObject) {
        AbstractPlugin alertPopUp = mediator.getWatchlistPanel().openNewPluginWindow("ID_ALERT", searchObject);
        alertPopUp.setParent(mediator.getWatchlistPanel());
        alertPopUp.loadSymbols(searchObject.getSymbolKey());
        alertPopUp.setSymbolSearchObject(searchObject);
        alertPopUp.setIsDefaultSummary(true);
        GoogleAnalyticsUpdater.getSharedInstance().addTag(alertPopUp.getPluginName());
    }

    // type: 0 = alert, 1 = news, 2 = announcements, 3 = news and announcements
    private final JPopupMenu createPopupMenu(TreeTableModel ttModel, TreeTable table, final Stock stock, int type) {
        JPopupMenu popup = new JPopupMenu();
        final JMenuItem alert = new JMenuItem(Language.getString("ALERT"));
        final JMenuItem announcements = new JMenuItem(Language.getString("WL_ANN"));
        final JMenuItem news = new JMenuItem(Language.getString("WL_NEWS"));
        final JMenuItem quoteWindow = new JMenuItem(Language.getString("DP_PLUG_QUOTE"));
        // Each listener reads the panel's symbol-search object at click time, so it acts on
        // whichever symbol is current then.
        alert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SymbolSearchObject searchObject = mediator.getWatchlistPanel().getSymbolSearchedObject();
                openAlert(searchObject);
            }
        });
        announcements.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SymbolSearchObject searchObject = mediator.getWatchlistPanel().getSymbolSearchedObject();
                // Marks the stock's announcements read before opening them; the news listener does
                // the same with setNewsRead.
                stock.setAnnRead(true);
                openAnnouncements(searchObject);
            }
        });

        news.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SymbolSearchObject searchObject = mediator.getWatchlistPanel().getSymbolSearchedObject();
                stock.setNewsRead(true);
                openNews(searchObject);
            }
        });
        quoteWindow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SymbolSearchObject searchObject = mediator.getWatchlistPanel().getSymbolSearchedObject();
                openQuoteWindow(searchObject);
            }
        });
        // The flag is consumed here so it affects one menu only; e.g. type 3 with an alert status
        // yields Alert, News, Announcements, Quote.
        if (showAlertItem) {
            popup.add(alert);
            showAlertItem = false;
        }
        // Every type from 0 to 3 ends with the quote entry; any other type leaves only the
        // optional Alert item.
        switch (type) {
            case 0:
                popup.add(alert);
                popup.add(quoteWindow);
                break;
            case 1:
                popup.add(news);
                popup.add(quoteWindow);
                break;
            case 2:
                popup.add(announcements);
                popup.add(quoteWindow);
                break;
            case 3:
                popup.add(news);
                popup.add(announcements);
                popup.add(quoteWindow);
                break;
        }

        return popup;
    }
}
