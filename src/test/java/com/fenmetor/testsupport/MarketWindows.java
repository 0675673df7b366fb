package com.fenmetor.testsupport;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

/** Opens market-data windows as the program's launcher does, and reads what they show. */
public final class MarketWindows {

    private MarketWindows() {
    }

    private static int screen() {
        return UIContext.getSharedInstance().getCurrentScreenId();
    }

    /** Opens the plug-in as a menu item does (ModuleLauncher.openNewModule). */
    public static AbstractPlugin open(final String id) {
        ProgramFixture.signedIn();
        // openNewModule can return null. The newest open plug-in of the type is then taken
        // instead.
        AbstractPlugin plugin = ProgramFixture.onEdt(() -> ModuleLauncher.openNewModule(id, screen()));
        if (plugin == null) {
            plugin = newest(id);
        }
        if (plugin == null) {
            throw new AssertionError(id + " did not open");
        }
        return plugin;
    }

    /** Opens the plug-in for a symbol as the ticker and right-click menus do (openNewModuleWithSymbol). */
    public static AbstractPlugin open(final String id, String exchange, String symbol) {
        ProgramFixture.signedIn();
        final SymbolSearchObject object = SharedMethods.getSymbolSearchObject(symbol, exchange, exchange, true);
        if (object == null) {
            throw new AssertionError("no symbol object for " + exchange + " " + symbol);
        }
        // The last returned id is recorded first, so the await accepts only a plug-in opened after
        // this call and not an older one of the same type.
        final int before = WorkspaceContext.getLastReturnedCmpId();
        ProgramFixture.onEdt(() -> {
            ModuleLauncher.openNewModuleWithSymbol(id, null, object, screen());
            return null;
        });
        AbstractPlugin plugin = ProgramFixture.await(20, () -> {
            AbstractPlugin p = newest(id);
            return p != null && WorkspaceContext.getLastReturnedCmpId() != before ? p : null;
        }, id + " did not open for " + symbol);
        return plugin;
    }

    /**
     * Opens a watch list holding the symbol, right-clicks its row and chooses the menu item with the text, as a user
     * does; returns the window of the type it opened (the watch list is closed again).
     */
    public static AbstractPlugin fromWatchlistMenu(String exchange, String symbol, final String item, String id) {
        final WatchlistPanel wl = (WatchlistPanel) open("ID_WATCHLIST");
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol(symbol, exchange, exchange, false, true);
                return null;
            });
            // This returns null and not FALSE, because await keeps waiting only on null.
            ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> wl.getTreeTable() != null && wl.getTreeTable().getRowCount() > 0 ? Boolean.TRUE : null), "no row for " + symbol);
            // The id is recorded before the menu click, so the opened plug-in must have a later
            // id.
            final int before = WorkspaceContext.getLastReturnedCmpId();
            ProgramFixture.click(rowMenuItem(wl.getTreeTable(), 0, item));
            // a window of the type closed before may still be kept for undo: the new one has a later id
            return ProgramFixture.await(20, () -> {
                AbstractPlugin opened = newest(id);
                return opened != null && opened.getPluginId() > before ? opened : null;
            }, id + " did not open");
        } finally {
            // The watch list is closed even when the menu or the wait fails.
            close(wl);
        }
    }

    /**
     * Right-clicks the table's row, in its second column, as a user opens the row's menu, and waits until the menu shows;
     * as a user does, clicks again when none shows (the menu opens later on the event thread, and a busy list may not open it).
     */
    private static void rightClick(final JTable table, final int row) {
        // Retries for 30 s in all, and each right-click waits up to 5 s for its menu. The deadline
        // is only checked after such a wait, so the loop can run about 35 s.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ProgramFixture.onEdt(() -> {
                // Column 1 is the second column. The click lands in the centre of the cell.
                Rectangle r = table.getCellRect(row, 1, true);
                int x = r.x + r.width / 2;
                int y = r.y + r.height / 2;
                long now = System.currentTimeMillis();
                // Both press and release are marked as popup triggers, so the menu opens whichever
                // of the two the look and feel reacts to.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, true, MouseEvent.BUTTON3));
                return null;
            });
            for (long shown = System.currentTimeMillis() + 5000; System.currentTimeMillis() < shown; ) {
                if (ProgramFixture.onEdt(() -> menuShowsFrom(table))) {
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no menu showed on a right-click of row " + row);
            }
        }
    }

    private static boolean menuShowsFrom(JTable table) {
        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            // The invoker must be this table, so a popup left open by another component does not
            // count.
            if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing() && ((JPopupMenu) e).getInvoker() == table) {
                return true;
            }
        }
        return false;
    }

    /** The item with the text in the showing popup menu or its submenus. */
    public static JMenuItem popupMenuItem(String text) {
        // A null table means there is no re-click. The item is only searched for in whatever popup
        // already shows.
        return popupMenuItem(null, -1, text);
    }

    /** Right-clicks the table's row and returns the item with the text in the row's menu or its submenus. */
    public static JMenuItem rowMenuItem(JTable table, int row, String text) {
        rightClick(table, row);
        return popupMenuItem(table, row, text);
    }

    private static JMenuItem popupMenuItem(final JTable table, final int row, final String text) {
        // An array, so the lambda can move the time of the last right-click forward.
        final long[] shown = {System.currentTimeMillis()};
        final List<String> seen = new ArrayList<String>();
        try {
            return ProgramFixture.await(20, () -> {
                JMenuItem item = ProgramFixture.onEdt(() -> {
                    // The list is cleared on each poll, so the failure lists only the menus of the
                    // last try.
                    seen.clear();
                    for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                        JMenuItem found = findItem(e, text);
                        if (found != null) {
                            return found;
                        }
                        collect(e.getComponent(), seen);
                    }
                    return null;
                });
                // the row's menu closed before its item was clicked (a window taking the focus closes popups), or came up
                // without it for a while: close it and right-click again, as a user does
                if (item == null && table != null
                        && (!ProgramFixture.onEdt(() -> menuShowsFrom(table)) || System.currentTimeMillis() - shown[0] > 5000)) {
                    ProgramFixture.onEdt(() -> {
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                        return null;
                    });
                    rightClick(table, row);
                    shown[0] = System.currentTimeMillis();
                }
                return item;
            }, "no menu item " + text);
        } catch (AssertionError e) {
            // The failure keeps await's message and adds the menu texts seen last.
            throw new AssertionError(e.getMessage() + " in the menus shown " + seen, e);
        }
    }

    /**
     * Searches depth first, so the first item with the text wins, including items in submenus.
     */
    private static JMenuItem findItem(MenuElement e, String text) {
        if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
            return (JMenuItem) e;
        }
        for (MenuElement child : e.getSubElements()) {
            JMenuItem found = findItem(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The newest open plug-in of the type. */
    public static AbstractPlugin newest(String id) {
        // Ids are walked downward from the larger of the two last returned ids, so the first match
        // is the open plug-in of the type with the highest id. Ids whose workspace plug-in is null
        // are skipped.
        for (int i = Math.max(WorkspaceContext.getLastReturnedCmpId(), WorkspaceContext.getLastReturnedWLId()); i >= 0; i--) {
            if (WorkspaceContext.getPlugin(i) != null && id.equals(WorkspaceContext.getPlugin(i).getType())) {
                AbstractPlugin p = WorkspaceContext.getWorkspacePlugin(i);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public static void close(final AbstractPlugin plugin) {
        if (plugin != null) {
            // The plug-in is closed on the event thread, and the call waits for it.
            ProgramFixture.onEdt(() -> plugin.closePlugin());
        }
    }

    /** Texts of the labels, buttons, text fields, list items and table cells under the component. */
    public static List<String> texts(final Component root) {
        return ProgramFixture.onEdt(() -> {
            List<String> out = new ArrayList<String>();
            collect(root, out);
            return out;
        });
    }

    /**
     * Unlike ProgramFixture's collector, this one also reads hidden components. For table cells it
     * adds both the model value and the rendered label text, so raw and formatted forms can both
     * match.
     */
    private static void collect(Component c, List<String> out) {
        String text = null;
        if (c instanceof JLabel) {
            text = ((JLabel) c).getText();
        } else if (c instanceof AbstractButton) {
            text = ((AbstractButton) c).getText();
        } else if (c instanceof JTextComponent) {
            text = ((JTextComponent) c).getText();
        } else if (c instanceof JTable) {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    try {
                        Object v = table.getValueAt(r, col);
                        add(out, v == null ? null : v.toString());
                        Component rc = table.prepareRenderer(table.getCellRenderer(r, col), r, col);
                        if (rc instanceof JLabel) {
                            add(out, ((JLabel) rc).getText());
                        }
                    } catch (RuntimeException e) {
                        // a cell that cannot render adds nothing
                    }
                }
            }
        } else if (c instanceof JList) {
            JList<?> list = (JList<?>) c;
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Object v = list.getModel().getElementAt(i);
                add(out, v == null ? null : v.toString());
            }
        }
        // A table or list adds its items above. Its own text is null here, so add skips it.
        add(out, text);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, out);
            }
        }
    }

    private static void add(List<String> out, String text) {
        // Blank texts are dropped, and the rest are stored trimmed.
        if (text != null && !text.trim().isEmpty()) {
            out.add(text.trim());
        }
    }

    /** The window a plug-in shows in: the plug-in and the frame that hosts it. */
    public static List<String> shownTexts(final Component plugin) {
        List<String> out = new ArrayList<String>(texts(plugin));
        // The hosting frame is the plug-in's parent container. When there is none, the internal
        // frame around the component is used.
        Component frame = plugin instanceof AbstractPlugin ? ((AbstractPlugin) plugin).getParentContainer() : null;
        if (frame == null) {
            frame = javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JInternalFrame.class, plugin);
        }
        if (frame != null) {
            out.addAll(texts(frame));
        }
        return out;
    }

    /** Waits until the plug-in's window shows a text containing each of the parts. */
    public static void awaitShows(final Component root, int seconds, final String... parts) {
        // An array, so the texts of the last poll can go into the failure message.
        final List<String>[] last = new List[1];
        try {
            StandIns.await(seconds, () -> {
                last[0] = shownTexts(root);
                // Each part has to be a substring of some text. Different parts may match the same
                // text.
                for (String part : parts) {
                    boolean found = false;
                    for (String t : last[0]) {
                        if (t.contains(part)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
                return true;
            }, "shows no " + java.util.Arrays.toString(parts));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shows " + last[0], e);
        }
    }
}
