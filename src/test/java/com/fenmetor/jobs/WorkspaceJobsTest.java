/*
 * Drives the signed-in desktop program the way a user does and checks what it shows. Tests open
 * windows and jobs through menu items, shortcut keys handed to the program's key dispatcher,
 * status-bar buttons, side-bar tree nodes or real robot clicks, then wait for texts, windows or
 * stored state. All tests share one running program, so the class setup answers a startup notice
 * and the after-each hook hides any option pane a test left, keeping it from answering the next
 * test's prompt. Private helpers find side-bar nodes, option panes, file choosers, menu items and
 * a desktop's window kinds, mostly reading Swing state on the event thread through
 * ProgramFixture.onEdt.
 */
package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.alertModule.AlertObject;
import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.indexPanel.LanguageSelectionMenu;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.SaveAsDialog;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPanel;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopup;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.shared.OpenWorkspaceDialog;
import com.fenmetor.pro.ui.speeddial.SpeedDialDialog;
import com.jidesoft.swing.CheckBoxList;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.fenmetor.sideBar.SideBarTree;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;
import javax.swing.JOptionPane;
import javax.swing.JDialog;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Workspace and shell jobs: each
 * opened as a user opens it, through its menu item, shortcut, status-bar button or side-bar node, and checked by
 * what it shows.
 */
@Timeout(240)
class WorkspaceJobsTest {

    /** Signs in and answers the notice a first start shows on a screen smaller than 1366x768 (xvfb's is). */
    @BeforeAll
    static void signInAndAnswerTheResolutionNotice() {
        // The notice is looked up by its localized key, so the match holds in whatever language
        // the program starts in.
        ProgramFixture.signedIn();
        String notice = Language.getString("MSG_RESOLUTION_CHANGE");
        // A failure in a @BeforeAll method would fail every test in the class, so the timed-out
        // wait is caught below instead of propagating.
        try {
            StandIns.await(20, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && MarketWindows.texts(w).contains(notice)) {
                        // OK is found by the look-and-feel's OptionPane.okButtonText, the label
                        // Swing option panes use; returning true ends the poll after the first
                        // matching dialog.
                        ProgramFixture.click(ProgramFixture.awaitButton(w, UIManager.getString("OptionPane.okButtonText"), 5));
                        return true;
                    }
                }
                // No matching dialog yet: false keeps the poll going until its limit.
                return false;
            }, "no notice");
        } catch (AssertionError e) {
            // a large enough screen shows no notice
        }
    }

    /** A message left showing by a test is closed, so it does not answer the next test's question. */
    @org.junit.jupiter.api.AfterEach
    void closeLeftMessages(org.junit.jupiter.api.TestInfo info) {
        // Any showing JDialog that holds a JOptionPane counts as a left message, whatever its
        // text; dialogs without an option pane stay open.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ProgramFixture.find(w, JOptionPane.class, p -> true) != null) {
                // Prints the test's display name and the dialog's texts, so the output shows which
                // test left the message without failing that test.
                System.out.println("LEFT MESSAGE after " + info.getDisplayName() + ": " + MarketWindows.texts(w));
                ProgramFixture.onEdt(() -> {
                    // Only hides the dialog; none of its buttons is pressed.
                    w.setVisible(false);
                    return null;
                });
            }
        }
    }

    @Test
    void workspaceSavedAsIsListedByOpen() throws Exception {
        // Puts a cash-flow window on the current desktop, one of the two window kinds the reopened
        // copy is checked for later.
        MarketWindows.open("ID_CASH_FLOW_ANALYZER");
        // The name gets the clock's nanoseconds modulo 10000, e.g. a nanoTime of 123456789 gives
        // Trip6789, so repeated runs against the same profile seldom reuse a name.
        String name = "Trip" + (System.nanoTime() % 10000);
        ProgramFixture.pressMenu("SaveAs");
        Window saveAs = ProgramFixture.awaitWindow(SaveAsDialog.class, 60);
        // The showing, editable text field of the dialog is taken as the name box; setText runs on
        // the event thread.
        JTextField field = ProgramFixture.find(saveAs, JTextField.class, f -> f.isShowing() && f.isEditable());
        ProgramFixture.onEdt(() -> {
            field.setText(name);
            return null;
        });
        // The tab pane of the current screen and its selected tab's title are read before Save As;
        // old is the title the Open dialog must still list next to the new name.
        javax.swing.JTabbedPane tabs = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()));
        String old = ProgramFixture.onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex()));
        ProgramFixture.click(ProgramFixture.awaitButton(saveAs, Language.getString("SAVE"), 30));
        // The dialog closing is taken as the save having finished, before the next menu press.
        StandIns.await(30, () -> !saveAs.isShowing(), "Save As stayed open");
        ProgramFixture.pressMenu("Save"); // the copy kept under the old name must outlive a save
        ProgramFixture.pressMenu("Open");
        Window open = ProgramFixture.awaitWindow(OpenWorkspaceDialog.class, 60);
        // Both names must appear in the Open dialog: the one just saved and the one that outlived
        // the Save.
        MarketWindows.awaitShows(open, 30, name, old);
        JList<?> names = ProgramFixture.find(open, JList.class, l -> true);
        AbstractButton openButton = ProgramFixture.awaitButton(open, Language.getString("OPEN"), 30);
        // In one event-thread task: with no selection Open is pressed and must do nothing, then
        // the row titled with the old name whose parsed id has no container in WorkspaceContext's
        // container store is selected.
        ProgramFixture.onEdt(() -> {
            names.clearSelection();
            openButton.doClick(); // nothing selected: nothing happens
            // The loop does not stop at the first match, so when several rows qualify the last one
            // stays selected; each node's id must parse as an int.
            for (int i = 0; i < names.getModel().getSize(); i++) {
                NavigatorTreeNodeObject node = (NavigatorTreeNodeObject) names.getModel().getElementAt(i);
                if (old.equals(node.getNodeText()) && !WorkspaceContext.getWorkspaceContainerStore().containsKey(Integer.parseInt(node.getId()))) {
                    names.setSelectedIndex(i);
                }
            }
            return null;
        });
        // A real click opens the chosen copy; afterwards the dialog must be gone and the selected
        // tab titled with the old name.
        ProgramFixture.click(openButton);
        // windows() lists the simple class names of the visible plugins on the selected desktop;
        // both the cash-flow window and the watch list must be among them.
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> old.equals(tabs.getTitleAt(tabs.getSelectedIndex())) && !open.isShowing()
                && windows((DesktopContainer) tabs.getSelectedComponent()).containsAll(java.util.Arrays.asList("CashFlowAnalyzerUI", "WatchlistPanel"))),
                "the copy " + old + " did not open with its windows");
        // Reads the whole log from the directory named by DFNLogger's log-dir system property; any
        // mention of WorkspaceContext.setSavedPluginContent anywhere in it fails the test.
        String log = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty(com.fenmetor.pro.shared.DFNLogger.LOG_DIR_PROPERTY), "dfn.log")), "UTF-8");
        assertTrue(!log.contains("WorkspaceContext.setSavedPluginContent"), "the save logged an error for the watch list");

        // a module in a tab of its own is saved as well
        int tab = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().addNewTab("ID_BIG_TRADES", "Big", -1, false, false, false, null, UIContext.getSharedInstance().getCurrentScreenId(), "HOME"));
        // Polls until WorkspaceContext returns a plugin for the new tab; await hands back the
        // first non-null result.
        AbstractPlugin big = ProgramFixture.await(30, () -> WorkspaceContext.getWorkspacePlugin(tab), "no module in a tab");
        ProgramFixture.pressMenu("SaveAs");
        Window bigSaveAs = ProgramFixture.awaitWindow(SaveAsDialog.class, 60);
        JTextField bigField = ProgramFixture.find(bigSaveAs, JTextField.class, f -> f.isShowing() && f.isEditable());
        ProgramFixture.onEdt(() -> {
            // Prefixing Big keeps this saved name apart from the first one.
            bigField.setText("Big" + name);
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(bigSaveAs, Language.getString("SAVE"), 30));
        // Success is read from the plugin's own isSaved flag, polled until it turns true.
        StandIns.await(30, big::isSaved, "the module in its own tab was not saved");
    }

    @Test
    void typingASymbolInTheGlobalSearchListsIt() {
        // globalSearch shows the popup and gives it the focus; the finally hides it again so a
        // failure does not leave it over the next test.
        GlobalSearchPanel search = globalSearch();
        try {
            typeSymbol(search, "1120");
            // a ctrl-click on the highlighted result takes the highlight away, as in any table: the click then chooses nothing and throws nothing
            final JTable results = search.getDataTable();
            ProgramFixture.await(20, () -> ProgramFixture.onEdt(() -> {
                int row = results.getSelectedRow();
                // No highlighted row yet: null keeps the outer await polling.
                if (row < 0) {
                    return null;
                }
                // Events aim at the centre of the row's first cell, e.g. a cell at x 0, y 16, 120
                // wide and 16 high is hit at 60, 24.
                Rectangle r = results.getCellRect(row, 0, false);
                long now = System.currentTimeMillis();
                // Press, release and click are dispatched in that order with Ctrl held, as a real
                // Ctrl-click arrives; only the press carries the button-down mask. The step passes
                // if no exception comes out of the table's listeners.
                results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_RELEASED, now, MouseEvent.CTRL_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, now, MouseEvent.CTRL_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                // TRUE ends the wait once the Ctrl-click has been sent one time.
                return Boolean.TRUE;
            }), "no search result highlighted");
        } finally {
            hideGlobalSearch(search);
        }
    }

    @Test
    void globalSearchCommandOpensAModule() {
        // a mnemonic alone, typed on the watch list after a symbol search: the module list is offered, and
        // Enter (through the program's key dispatcher, as a key press goes) opens that module and no detail quote
        int quotes = newestId("ID_DETAIL_QUOTE");
        // Identity hashes of the newest detail quote and market summary are taken first; a
        // different hash later shows a new window of that kind opened, and -1 stands for none.
        int summaries = newestId("ID_MARKETSUMMARY");
        AbstractPlugin watchlist = MarketWindows.newest("ID_WATCHLIST");
        // Activates the watch list's internal frame on the event thread before the popup takes the
        // focus.
        ProgramFixture.onEdt(() -> {
            ((javax.swing.JInternalFrame) watchlist.getParentContainer()).setSelected(true);
            return null;
        });
        GlobalSearchPanel mnemonic = globalSearch();
        try {
            // The symbol search runs until the symbol is listed first, then the field is emptied
            // so the mnemonic is typed on its own.
            typeSymbol(mnemonic, "1120");
            ProgramFixture.onEdt(() -> {
                mnemonic.getSearchField().setText("");
                return null;
            });
            ProgramFixture.type(mnemonic.getSearchField(), ":M");
            // Waits until any showing table in any window has a row whose first column is MS, the
            // sign that the module list is offered.
            StandIns.await(30, () -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> ProgramFixture.find(w, JTable.class,
                    t -> t.isShowing() && java.util.stream.IntStream.range(0, t.getRowCount()).anyMatch(r -> "MS".equals(t.getValueAt(r, 0)))) != null),
                    "typing :M offers no module list");
            // Completes the mnemonic to :MS.
            ProgramFixture.type(mnemonic.getSearchField(), "S");
            JTextComponent field = mnemonic.getSearchField();
            // Enter is built as a KEY_PRESSED of VK_ENTER with no modifiers and the search field
            // as source, then handed to ShortcutListner's dispatcher on the event thread.
            ProgramFixture.onEdt(() -> ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        } finally {
            hideGlobalSearch(mnemonic);
        }
        // After the popup is hidden, a new market summary must appear; it is closed, and the
        // detail-quote hash must be unchanged, so no quote opened alongside it.
        MarketWindows.close(ProgramFixture.await(30, () -> newestId("ID_MARKETSUMMARY") != summaries ? MarketWindows.newest("ID_MARKETSUMMARY") : null,
                ":MS opened no market summary"));
        assertEquals(quotes, newestId("ID_DETAIL_QUOTE"), ":MS opened a detail quote too");

        // no module row chosen: Enter takes the module from the text after ':' (fired later, as a refusal shows a modal message)
        GlobalSearchPanel typed = globalSearch();
        // Baseline taken after the earlier step, so only a quote opened by this step changes it.
        int shown = newestId("ID_DETAIL_QUOTE");
        try {
            typeSymbol(typed, "1120");
            // Appended to the listed symbol, the text reads 1120.TDWL:DQ, the part after ':'
            // naming the module.
            ProgramFixture.type(typed.getSearchField(), ".TDWL:DQ");
            JTextComponent text = typed.getSearchField();
            // Posted without waiting, so a modal refusal, which would not return until answered,
            // cannot hold up the test thread; this Enter is a KEY_RELEASED sent through
            // ProgramFixture.fire.
            javax.swing.SwingUtilities.invokeLater(() -> ProgramFixture.fire(text, new KeyEvent(text, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
            // A new detail quote is the pass; it is closed at once so the next step starts with
            // the earlier windows.
            MarketWindows.close(ProgramFixture.await(30, () -> newestId("ID_DETAIL_QUOTE") != shown ? MarketWindows.newest("ID_DETAIL_QUOTE") : null,
                    "1120.TDWL:DQ with no row chosen opened no detail quote"));
        } finally {
            hideGlobalSearch(typed);
        }

        GlobalSearchPanel search = globalSearch();
        int before = newestId("ID_DETAIL_QUOTE");
        try {
            // A second symbol with the same :DQ suffix, this time choosing a row with the Down
            // arrow before Enter.
            typeSymbol(search, "1010");
            ProgramFixture.type(search.getSearchField(), ".TDWL:DQ");
            // CHAR_UNDEFINED makes key() skip the KEY_TYPED event, since an arrow produces no
            // character.
            key(search.getSearchField(), KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            key(search.getSearchField(), KeyEvent.VK_ENTER, '\n');
        } finally {
            hideGlobalSearch(search);
        }
        // The quote is awaited after the popup is hidden, then must show 31.50 before it is closed
        // in the finally.
        AbstractPlugin dq = ProgramFixture.await(30, () -> newestId("ID_DETAIL_QUOTE") != before ? MarketWindows.newest("ID_DETAIL_QUOTE") : null,
                "1010:DQ opened no detail quote");
        try {
            MarketWindows.awaitShows(dq, 30, "31.50");
        } finally {
            MarketWindows.close(dq);
        }
    }

    /** Types the symbol and waits until the search popup lists it first, as the search for the whole text does (an earlier search for a part of it may list it lower). */
    private static void typeSymbol(GlobalSearchPanel search, String symbol) {
        // Types the symbol into the field, then polls the popup's symbol list.
        ProgramFixture.type(search.getSearchField(), symbol);
        // A one-element array lets the lambda keep the last list it read for the failure message;
        // a plain local could not be assigned inside the lambda.
        final java.util.List<Object>[] listed = new java.util.List[1];
        try {
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> {
                // Each poll copies getSymbolList into a new list on the event thread, so the
                // snapshot reported on failure is the last one read.
                listed[0] = java.util.stream.IntStream.range(0, search.getSymbolList().size())
                        .mapToObj(i -> search.getSymbolList().get(i)).collect(java.util.stream.Collectors.toList());
                // Passes only while the popup is visible and the first SymbolSearchObject in the
                // list has exactly the typed symbol, e.g. for 1120 the list [other entry, 1120,
                // 11200] passes while [other entry, 11200, 1120] does not.
                return search.searchPopup.isPopupVisible() && listed[0].stream().filter(o -> o instanceof SymbolSearchObject).findFirst()
                        .filter(o -> symbol.equals(((SymbolSearchObject) o).getSymbol())).isPresent();
            }), "the search popup lists no " + symbol + " first");
        } catch (AssertionError e) {
            // Rethrows with the last list read appended to the message, keeping the original error
            // as the cause.
            throw new AssertionError(e.getMessage() + "; lists " + listed[0], e);
        }
    }

    /**
     * Hides the panel's popups and then its parent container on the event thread, so a later
     * globalSearch finds the popup hidden and shows it again.
     */
    private static void hideGlobalSearch(GlobalSearchPanel search) {
        ProgramFixture.onEdt(() -> {
            search.hidePopups();
            search.getParentContainer().setVisible(false);
            return null;
        });
    }

    @Test
    void sideBarModuleTreeOpensAModule() {
        // a double-click in the module tree with no module selected (a click in another tree clears it) opens nothing,
        // and the busy pane it shows goes again
        JFrame main = ProgramFixture.signedIn();
        // The first SideBarTree in the main frame that holds a node with the detail-quote id is
        // used as the module tree.
        SideBarTree tree = ProgramFixture.find(main, SideBarTree.class, t -> path(t, "ID_DETAIL_QUOTE") != null);
        assertNotNull(tree, "no module tree");
        // The busy pane of the current screen is fetched beforehand so its visibility can be
        // polled afterwards.
        ProgressPane busy = ProgressPane.getSharedInstanceForScreen(UIContext.getSharedInstance().getCurrentScreenId());
        ProgramFixture.onEdt(() -> {
            // With the selection null the double-click has no module to open.
            tree.setSelectionPath(null);
            // A MOUSE_CLICKED with a click count of 2 at 5,5 is handed straight to each of the
            // tree's mouse listeners in order, not posted to the event queue.
            MouseEvent click = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : tree.getMouseListeners()) {
                l.mouseClicked(click);
            }
            return null;
        });
        // Within the limit the busy pane must be invisible again, read on the event thread each
        // poll.
        StandIns.await(10, () -> !ProgramFixture.onEdt(() -> busy.isVisible()), "the busy pane stays over the window");
        // A normal double-click on the detail-quote node must still open a window afterwards; it
        // is closed at once.
        MarketWindows.close(fromSideBar("ID_DETAIL_QUOTE"));
    }

    @Test
    void mediaPlayerFromTheSideBarListsStreams() {
        // The player comes from the side bar and must show both localized stream-group labels and
        // one stream title.
        AbstractPlugin player = fromSideBar("ID_MEDIA_PLAYER");
        try {
            MarketWindows.awaitShows(player, 30, Language.getString("MP_ALL_STREAMS"), Language.getString("MP_MY_STREAMS"), "Market News Live");
        } finally {
            MarketWindows.close(player);
        }
    }

    @Test
    void mediaPlayerStillClosesAfterASecondPlayerWasClosed() {
        // two players open; closing the first must leave the second's tasks running, so it closes too
        AbstractPlugin first = fromSideBar("ID_MEDIA_PLAYER");
        // Both players come from the same node; fromSideBar waits for the newest hash to change,
        // so the second call returns a different player.
        AbstractPlugin second = fromSideBar("ID_MEDIA_PLAYER");
        // The first player is closed before the second, and the second close must still complete.
        MarketWindows.close(first);
        MarketWindows.close(second);
    }

    /** Double-clicks the module's node in the side bar's module tree and returns the window it opens. */
    private static AbstractPlugin fromSideBar(String id) {
        // The tree used is the first SideBarTree in the main frame that has a node with this id.
        JFrame main = ProgramFixture.signedIn();
        SideBarTree tree = ProgramFixture.find(main, SideBarTree.class, t -> path(t, id) != null);
        assertNotNull(tree, "no module tree node " + id);
        // Baseline hash of the newest window of this kind, -1 when none is open.
        int before = newestId(id);
        ProgramFixture.onEdt(() -> {
            // Selects the module's node, then sends the double-click to the tree's listeners on
            // the same event-thread task.
            tree.setSelectionPath(path(tree, id));
            MouseEvent click = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : tree.getMouseListeners()) {
                l.mouseClicked(click);
            }
            return null;
        });
        // Returns the newest window of the kind once its hash differs from the baseline, e.g. with
        // no player open the baseline is -1 and any new player passes.
        return ProgramFixture.await(30, () -> newestId(id) != before ? MarketWindows.newest(id) : null, id + " did not open");
    }

    @Test
    void speedDialShowsOnCtrlSpaceAndTakesAModule() {
        JFrame main = ProgramFixture.signedIn();
        // The current screen's selected tab is cast to DesktopContainer, which throws
        // ClassCastException if another kind of container is selected.
        DesktopContainer desktop = ProgramFixture.onEdt(() -> (DesktopContainer) UIContext.getSharedInstance()
                .getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId()));
        // Ctrl+Space as a KEY_PRESSED with the Ctrl mask and the main frame as source, handed
        // straight to the program's key dispatcher.
        ProgramFixture.onEdt(() -> ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' ')));
        // Showing is checked by layer: the speed-dial panel must be on JLayeredPane's palette
        // layer, which sits above the default layer of ordinary windows.
        assertEquals(JLayeredPane.PALETTE_LAYER.intValue(), (int) ProgramFixture.onEdt(() -> desktop.getSpeedDialPanel().getLayer()));
        // The add control is the first JLabel on the desktop panel with mouse listeners whose
        // class's simple name is ImageLabel.
        JLabel add = ProgramFixture.find(desktop.getDesktopPanel(), JLabel.class, l -> l.getMouseListeners().length > 0 && l.getClass().getSimpleName().equals("ImageLabel"));
        // Posted for later because the click opens SpeedDialDialog; the test thread then waits for
        // the dialog instead of being held by the call.
        javax.swing.SwingUtilities.invokeLater(() -> {
            MouseEvent click = new MouseEvent(add, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : add.getMouseListeners()) {
                l.mouseClicked(click);
            }
        });
        Window dialog = ProgramFixture.awaitWindow(SpeedDialDialog.class, 30);
        // The first CheckBoxList in the dialog with at least one row; its first row is ticked and
        // its text kept as the module expected on the desktop.
        CheckBoxList list = ProgramFixture.find(dialog, CheckBoxList.class, x -> x.getModel().getSize() > 0);
        String module = ProgramFixture.onEdt(() -> {
            list.setCheckBoxListSelectedIndex(0);
            return list.getModel().getElementAt(0).toString();
        });
        ProgramFixture.click(ProgramFixture.awaitButton(dialog, UIManager.getString("OptionPane.okButtonText"), 30));
        // After OK the desktop panel's texts must include that module's text.
        StandIns.await(30, () -> MarketWindows.texts(desktop.getDesktopPanel()).contains(module), "speed dial shows no " + module);
        // The same shortcut is pressed a second time as the last step, with nothing checked after
        // it.
        ProgramFixture.onEdt(() -> ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' ')));
    }

    @Test
    void alertWindowFromTheToolsMenuStartsAConditionAndListsAndDeletesTheAlertsSet() {
        JFrame main = ProgramFixture.signedIn();
        priceFeedConnected(main); // the alert is set over the price feed
        // The alert's symbol key is built by SharedMethods.getSymbolKey from symbol, exchange and
        // market.
        final Alert alert = new Alert(SharedMethods.getSymbolKey("1010", "TDWL", "TDWL"));
        AlertObject condition = new AlertObject();
        condition.setValue(40.0);
        // The single condition goes into a new ArrayList, since Collections.singletonList alone is
        // immutable.
        alert.setAlertList(new ArrayList<AlertObject>(Collections.singletonList(condition)));
        alert.setExpiration("7");
        alert.setFrequency("1");
        alert.setAlertCondition("0");
        // Sends the alert; the store is then polled until it holds an entry under the alert's
        // token, the sign that it was set.
        RequestHandler.subscribeAlert(alert);
        final AlertStore store = (AlertStore) DataStoreContext.get(AlertStore.ID);
        StandIns.await(30, () -> store.get(alert.getToken()) != null, "the alert was not set");
        // Clicks the menu item whose text is the localized ALERT label, found by DesktopJobsTest's
        // menu helper.
        ProgramFixture.click(DesktopJobsTest.menuItem(main, Language.getString("ALERT")));
        final AbstractPlugin alerts = ProgramFixture.await(30, () -> MarketWindows.newest("ID_ALERT"), "no alert window");
        try {
            // The first showing table in the alert window is the condition table; its first cell
            // is the one clicked as Add New.
            final JTable conditions = ProgramFixture.await(30, () -> ProgramFixture.find(alerts, JTable.class, Component::isShowing), "no condition table");
            Rectangle addNew = ProgramFixture.onEdt(() -> conditions.getCellRect(0, 0, false));
            // A single click five pixels in from the cell's left edge at its vertical middle, e.g.
            // a cell at 0,0 and 20 high is clicked at 5,10.
            ProgramFixture.clickAt(conditions, addNew.x + 5, addNew.y + addNew.height / 2, 1);
            // Two rows after the click is the sign that a condition started.
            StandIns.await(10, () -> ProgramFixture.onEdt(() -> conditions.getRowCount() == 2), "Add New started no condition");
            // the summary tab lists the alert set; its row's delete cell deletes it after the confirmation
            final JTabbedPane tabs = ProgramFixture.find(alerts, JTabbedPane.class, Component::isShowing);
            // Tab index 1 is clicked at its centre as a user would.
            Rectangle tab = ProgramFixture.onEdt(() -> tabs.getBoundsAt(1));
            ProgramFixture.clickAt(tabs, tab.x + tab.width / 2, tab.y + tab.height / 2, 1);
            // The summary is the showing table that is not the condition table.
            final JTable summary = ProgramFixture.await(30, () -> ProgramFixture.find(alerts, JTable.class, t -> t.isShowing() && t != conditions), "no summary");
            StandIns.await(30, () -> MarketWindows.texts(summary).contains("1010"), "the summary lists no alert on 1010");
            // The delete cell is found in the first row by its column identifier; getColumnIndex
            // throws IllegalArgumentException when no column has that identifier.
            Rectangle delete = ProgramFixture.onEdt(() -> summary.getCellRect(0, summary.getColumnModel().getColumnIndex("DELETE"), false));
            ProgramFixture.clickAt(summary, delete.x + delete.width / 2, delete.y + delete.height / 2, 1);
            // The confirmation is any showing JDialog whose texts include the localized
            // delete-confirmation message.
            Window confirm = ProgramFixture.await(20, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && MarketWindows.texts(w).contains(Language.getString("ALERT_DELETE_COMFIRMATION"))) {
                        return w;
                    }
                }
                return null;
            }, "no delete confirmation");
            ProgramFixture.click(ProgramFixture.awaitButton(confirm, UIManager.getString("OptionPane.okButtonText"), 10));
            // The alert counts as deleted once the store no longer holds its token.
            StandIns.await(30, () -> store.get(alert.getToken()) == null, "the alert was not deleted");
        } finally {
            // The alert window is closed even when a step fails.
            MarketWindows.close(alerts);
        }
    }

    @Test
    void entitlementsShowTheExchange() {
        // Opens the entitlements window; it must show the exchange's name and the account-expiry
        // label before it is closed.
        AbstractPlugin window = MarketWindows.open("ID_ENTITLEMENTS");
        try {
            MarketWindows.awaitShows(window, 30, "Saudi Exchange", "Account expires on");
        } finally {
            MarketWindows.close(window);
        }
    }

    @Test
    void timeAndSalesExportsItsTradesToCsv() throws Exception {
        AbstractPlugin tns = MarketWindows.open("ID_TIME_AND_SALES", "TDWL", "1010");
        // start is a second before now, so a file written in the same second still passes the
        // lastModified check on file systems with coarse time stamps.
        long start = System.currentTimeMillis() - 1000;
        try {
            MarketWindows.awaitShows(tns, 30, "31.40");
            // The first DfnTable in the window; its table menu's popup is searched recursively for
            // the localized export label.
            DfnTable table = ProgramFixture.find(tns, DfnTable.class, t -> true);
            JMenuItem excel = ProgramFixture.onEdt(() -> menuItem(table.getTableMenuComponent().getActualPopUpMenu(),
                    Language.getString("MTNS_EXPORT_EXCEL")));
            assertNotNull(excel, "no export item in the table menu");
            ProgramFixture.click(excel);
            // Polls the temp directory for a non-empty file whose name starts with ExportExcel and
            // that was modified at or after start; listFiles returns null when the directory
            // cannot be read, taken as no file yet.
            java.io.File csv = ProgramFixture.await(30, () -> {
                java.io.File[] files = new java.io.File(System.getProperty("java.io.tmpdir"))
                        .listFiles(f -> f.getName().startsWith("ExportExcel") && f.lastModified() >= start && f.length() > 0);
                return files != null && files.length > 0 ? files[0] : null;
            }, "no exported file");
            String text = new String(java.nio.file.Files.readAllBytes(csv.toPath()), "UTF-8");
            // The shorter text 31.4 matches both 31.4 and 31.40 in the file.
            assertTrue(text.contains("31.4"), "export holds no trade price: " + text);
            // The exporter then opens the file with the desktop's CSV program; this machine has none and says so.
            ProgramFixture.click(ProgramFixture.awaitButton(awaitOptionPane(), UIManager.getString("OptionPane.okButtonText"), 30));
        } finally {
            MarketWindows.close(tns);
        }
    }

    @Test
    void languageSwitchToArabicAndBack() {
        // The menu item with command ar picks Arabic; an option pane then asks how to apply the
        // change.
        ProgramFixture.pressMenu("ar");
        JDialog ask = awaitOptionPane();
        // first is the first showing button of the question, the one pressed; the restart button
        // must exist and be another button, so the press does not restart the program.
        AbstractButton first = ProgramFixture.find(ask, AbstractButton.class, b -> b.isShowing());
        // the first button saves for the next start; the one that says "Restart now" is the one that restarts
        String restart = Language.getString("RESTART_NOW");
        AbstractButton restarts = ProgramFixture.find(ask, AbstractButton.class, b -> b.isShowing() && b.getText() != null && b.getText().contains(restart));
        assertTrue(restarts != null && restarts != first, "the button saying " + restart + ": " + (restarts == null ? "none" : restarts.getText()));
        ProgramFixture.click(first);
        // The language setting must read ar; the failure message names the button pressed and the
        // question's texts.
        StandIns.await(30, () -> "ar".equalsIgnoreCase(Settings.getLanguageId()), "language " + Settings.getLanguageId()
                + " after " + first.getText() + " in " + MarketWindows.texts(ask));
        // Back to English the same way, answering the next question with its first showing button.
        ProgramFixture.pressMenu("en");
        ProgramFixture.click(ProgramFixture.find(awaitOptionPane(), AbstractButton.class, b -> b.isShowing()));
        StandIns.await(30, () -> "en".equalsIgnoreCase(Settings.getLanguageId()), "language not en again");
        // written just after the language is set
        StandIns.await(30, () -> "LAN=en".equals(FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager
                .getSharedInstance().get_APP_SECURE_DATA_FILE_PATH() + System.getProperty("file.separator") + "language.dll", false)),
                "the language the next start reads is not en");
    }

    /**
     * The index panel's language button (its graph view has one): a switch to Arabic and back to English, each kept for
     * the next start, leaves English in the language file the next start reads.
     */
    @Test
    void languageSwitchToArabicAndBackFromTheIndexPanelLeavesEnglishForTheNextStart() {
        JFrame main = ProgramFixture.signedIn();
        // The view is picked by its localized label; the finally sets the main view back whatever
        // happens.
        indexPanelView(main, Language.getString("INDEX_GRAPH_PANEL"));
        try {
            // Two passes, Arabic then English: each finds the language button by its tooltip,
            // opens the language menu, picks the item whose action command is the code and answers
            // the question with its first button.
            for (final String lan : new String[]{"ar", "en"}) {
                AbstractButton language = ProgramFixture.await(30, () -> ProgramFixture.find(main, AbstractButton.class,
                        b -> b.isShowing() && Language.getString("TOOLTIP_CHANGE_LANGUAGE").equals(b.getToolTipText())), "no language button");
                ProgramFixture.click(language);
                JMenuItem item = ProgramFixture.await(30, () -> ProgramFixture.find(LanguageSelectionMenu.getSharedInstance(), JMenuItem.class,
                        i -> i.isShowing() && lan.equals(i.getActionCommand())), "the language menu did not show");
                ProgramFixture.click(item);
                // Clears any menu path still selected after the item click, before the option pane
                // is looked for.
                ProgramFixture.onEdt(() -> {
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    return null;
                });
                ProgramFixture.click(ProgramFixture.find(awaitOptionPane(), AbstractButton.class, b -> b.isShowing()));
                // Each pass waits until the setting reads the language just chosen, ignoring case.
                StandIns.await(30, () -> lan.equalsIgnoreCase(Settings.getLanguageId()), "language " + Settings.getLanguageId() + ", not " + lan);
            }
            // written just after the language is set
            StandIns.await(30, () -> "LAN=en".equals(FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager
                    .getSharedInstance().get_APP_SECURE_DATA_FILE_PATH() + System.getProperty("file.separator") + "language.dll", false)),
                    "the language the next start reads is not en");
        } finally {
            // Restores the main index view even when a pass failed.
            indexPanelView(main, Language.getString("MAIN_INDEX_PANEL"));
        }
    }

    /** Picks the view from the menu of the index panel's change-panel button, as a click on the button shows it. */
    private static void indexPanelView(JFrame main, String view) {
        // The change-panel button is the showing button with a mouse listener whose class's simple
        // name is IndexPanelContextClosure.
        AbstractButton change = ProgramFixture.find(main, AbstractButton.class, b -> b.isShowing() && java.util.Arrays.stream(b.getMouseListeners())
                .anyMatch(l -> l.getClass().getSimpleName().equals("IndexPanelContextClosure")));
        assertNotNull(change, "no change-panel button on the index panel");
        // A click at 5,5 brings up the view menu, found afterwards through MenuSelectionManager's
        // selected path, whose first element is the menu shown.
        ProgramFixture.clickAt(change, 5, 5, 1);
        JMenuItem item = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // An empty path means the menu is not up yet, so null keeps polling; otherwise the
            // view's item is searched recursively.
            return path.length == 0 ? null : menuItem(path[0], view);
        }), "no index panel view " + view);
        ProgramFixture.click(item);
        // The item's selected state is taken as the sign that the view shows.
        ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> item.isSelected() ? item : null), "the index panel did not show " + view);
        // the click on an item closes the menu
        ProgramFixture.onEdt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    void disconnectAndReconnectThePriceFeed() {
        JFrame main = ProgramFixture.signedIn();
        priceFeedConnected(main);
        // logDuring returns the log written while the block ran, so only the disconnect and
        // reconnect are checked for TopMenuBar errors.
        String log = ProgramFixture.logDuring(() -> {
            ProgramFixture.pressMenu("Disconnect");
            JDialog ask = awaitOptionPane();
            // The question must offer the localized disconnect button before it is pressed.
            assertNotNull(ProgramFixture.find(ask, AbstractButton.class, b -> Language.getString("DISCONNECT_BTN").equals(b.getText())),
                    "question shows " + MarketWindows.texts(ask));
            ProgramFixture.click(ProgramFixture.awaitButton(ask, Language.getString("DISCONNECT_BTN"), 30));
            // The main frame must show the not-connected text; priceFeedConnected then presses
            // Connect once and waits for the live text.
            MarketWindows.awaitShows(main, 30, Language.getString("PRICE_NOT_CONNECTED"));
            priceFeedConnected(main);
        });
        assertFalse(log.contains("ERROR TopMenuBar"), log);
    }

    /**
     * Waits until the status bar says the price feed is connected; where the File menu offers Connect, presses it once, as a
     * user does: the status bar says "not connected" a moment before the menu swaps Disconnect for Connect, and a click on
     * the still disabled item does nothing.
     */
    private static void priceFeedConnected(JFrame main) {
        // The Connect item is found once, by its text, before polling starts.
        JMenuItem connect = DesktopJobsTest.menuItem(main, "Connect");
        // A one-element array lets the lambda record the single press.
        boolean[] pressed = {false};
        StandIns.await(90, () -> {
            // The live-connected text among the main frame's texts ends the wait.
            if (ProgramFixture.texts(main).contains(Language.getString("PRICE_CONNECTED_LIVE"))) {
                return true;
            }
            // Pressed at most once and only while visible and enabled, e.g. when the status
            // already says not connected but Connect is still disabled, the poll just waits.
            if (!pressed[0] && ProgramFixture.onEdt(() -> connect.isVisible() && connect.isEnabled())) {
                ProgramFixture.click(connect);
                pressed[0] = true;
            }
            return false;
        }, "price feed not connected");
    }

    @Test
    void contactSupportFromTheStatusBar() throws Exception {
        JFrame main = ProgramFixture.signedIn();
        // The contact support button is found by its localized tooltip.
        AbstractButton button = ProgramFixture.find(main, AbstractButton.class, b -> Language.getString("CONTACT_SUPPORT").equals(b.getToolTipText()));
        assertNotNull(button, "no contact support button");
        ProgramFixture.click(button);
        AbstractPlugin support = ProgramFixture.await(30, () -> MarketWindows.newest("ID_CONTACT_SUPPORT"), "contact support did not open");
        try {
            MarketWindows.awaitShows(support, 30, "Preferred Contact Channel", "Send Log Files", "Submit");
            // The first text area is taken as the message and the first text field as the name;
            // the two check boxes are found by their localized labels.
            AbstractButton submit = ProgramFixture.awaitButton(support, Language.getString("CSU_SUBMIT"), 30);
            javax.swing.JTextArea message = ProgramFixture.find(support, javax.swing.JTextArea.class, a -> true);
            JTextField name = ProgramFixture.find(support, JTextField.class, f -> true);
            AbstractButton phone = ProgramFixture.find(support, javax.swing.JCheckBox.class, b -> Language.getString("CSU_PHONE").equals(b.getText()));
            AbstractButton logs = ProgramFixture.find(support, javax.swing.JCheckBox.class, b -> Language.getString("CSU_SEND_LOG_FILES").equals(b.getText()));
            // a submit with no message is refused, and after that message the form is not covered by the sending overlay
            com.jidesoft.swing.DefaultOverlayable overlay = ProgramFixture.find(support, com.jidesoft.swing.DefaultOverlayable.class, o -> true);
            // Submit is pressed by handing MOUSE_RELEASED to its listeners later on the event
            // thread, because the refusal is a modal message that would hold an onEdt call.
            javax.swing.SwingUtilities.invokeLater(() -> {
                MouseEvent release = new MouseEvent(submit, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                for (MouseListener l : submit.getMouseListeners()) {
                    l.mouseReleased(release);
                }
            });
            // With nothing typed, the CSU_NO_MESSAGE_OR_NAME refusal must show; it is answered OK
            // and must close.
            JDialog refused = awaitOptionPane(Language.getString("CSU_NO_MESSAGE_OR_NAME"));
            ProgramFixture.click(ProgramFixture.awaitButton(refused, UIManager.getString("OptionPane.okButtonText"), 30));
            StandIns.await(30, () -> !refused.isShowing(), "the message stayed open");
            assertFalse(ProgramFixture.onEdt(() -> overlay.getOverlayComponents()[0].isVisible()), "the sending overlay stays over the form");
            // The fields are filled and Submit released in one event-thread task, so the listeners
            // see the filled form; phone contact is unticked and log files ticked.
            javax.swing.SwingUtilities.invokeLater(() -> {
                message.setText("Charts stay empty");
                name.setText("Alice");
                phone.setSelected(false);
                logs.setSelected(true);
                MouseEvent release = new MouseEvent(submit, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                for (MouseListener l : submit.getMouseListeners()) {
                    l.mouseReleased(release);
                }
            });
            JDialog answer = awaitOptionPane();
            // The answer must include the localized request-sent text before it is answered OK.
            assertTrue(MarketWindows.texts(answer).contains(Language.getString("CSU_REQUEST_SENT")), "the request was not sent: " + MarketWindows.texts(answer));
            ProgramFixture.click(ProgramFixture.awaitButton(answer, UIManager.getString("OptionPane.okButtonText"), 30));
            // Sent mail is kept under web/mail in the data directory; exactly one entry must be
            // there.
            java.io.File[] mails = StandIns.data().resolve("web/mail").toFile().listFiles();
            assertTrue(mails != null && mails.length == 1, "the support mail was not kept");
            // The entry is a directory holding message.txt, which must contain the typed message,
            // a LOG0- file line because log files were ticked, and no null recipient.
            String mail = new String(java.nio.file.Files.readAllBytes(new java.io.File(mails[0], "message.txt").toPath()), "UTF-8");
            assertTrue(mail.contains("Charts stay empty") && mail.contains("file: LOG0-") && !mail.contains("TO: null"), "the mail lacks the message or a log file: " + mail);
        } finally {
            MarketWindows.close(support);
        }
    }

    @Test
    void sharedWorkspaceThatFailsToDownloadIsNotSetAsDefault() {
        ProgramFixture.signedIn();
        // Appends one broadcast line to broadcast.txt under price, announcing a shared workspace;
        // the escaped pipes keep the last field's parts together in one field.
        StandIns.append("price", "broadcast.txt", "- | 348=W77 | 349=1767348000000 | 350=EN | 351=WORKSPACE SHARED"
                + " | 352=USER:bob\\|NAME:Bob\\|ID:W77\\|WORKSPACE:Desk\\|EXPIRY:20991231\\|PERM:1");
        // The expected question is NEW_WS_RECEIVE with its [] placeholder replaced by the sender's
        // name from the broadcast.
        JDialog question = awaitOptionPane(Language.getString("NEW_WS_RECEIVE").replace("[]", "Bob"));
        // Choosing set-as-default starts the download, which must fail.
        ProgramFixture.click(ProgramFixture.awaitButton(question, Language.getString("WS_SET_AS_DEFAULT"), 30));
        // the stand-in has no shared workspace to give: the failed download is reported and nothing becomes the default
        JDialog answer = awaitOptionPane(Language.getString("SHARE_WS_DOWNLOAD_FAIL"));
        // The default workspace id must read as empty while the failure message is still up.
        assertEquals("", SharedWorkspaceFiles.readDefaultWorkspaceID(), "a workspace that was not downloaded became the default");
        ProgramFixture.click(ProgramFixture.awaitButton(answer, UIManager.getString("OptionPane.okButtonText"), 30));
        StandIns.await(30, () -> !answer.isShowing(), "the message stayed open");
    }

    @Test
    void newDesktopFromTheSideBarTakesANewWindow() {
        JFrame main = ProgramFixture.signedIn();
        // The tree holding both a DESKTOP-type node and the detail-quote node is taken as the
        // module tree.
        SideBarTree modules = ProgramFixture.find(main, SideBarTree.class, t -> pathOfType(t, "DESKTOP") != null && path(t, "ID_DETAIL_QUOTE") != null);
        assertNotNull(modules, "no desktop node in the side bar");
        // The selected tab component before the double-click; a different DesktopContainer
        // selected afterwards is the new desktop.
        Component before = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId()));
        ProgramFixture.onEdt(() -> {
            modules.setSelectionPath(pathOfType(modules, "DESKTOP"));
            MouseEvent click = new MouseEvent(modules, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : modules.getMouseListeners()) {
                l.mouseClicked(click);
            }
            return null;
        });
        DesktopContainer desktop = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            Component c = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
            return c != before && c instanceof DesktopContainer ? (DesktopContainer) c : null;
        }), "no new desktop");
        // MarketWindows.open places the quote on the selected desktop, so it must sit under the
        // new desktop's container component.
        AbstractPlugin quote = MarketWindows.open("ID_DETAIL_QUOTE", "TDWL", "1010");
        try {
            assertTrue(ProgramFixture.onEdt(() -> javax.swing.SwingUtilities.isDescendingFrom(quote, desktop.getContainerComponent())),
                    "the quote did not open on the new desktop");
            MarketWindows.awaitShows(quote, 30, "31.50");
        } finally {
            MarketWindows.close(quote);
        }
        // a flex sheet from the side bar, then back to the first desktop: that desktop is the selected container again
        javax.swing.JTabbedPane tabs = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()));
        ProgramFixture.onEdt(() -> {
            // Selects the first FLEX_SHEET node in depth-first order whose id contains a comma.
            modules.setSelectionPath(find(modules, n -> "FLEX_SHEET".equals(n.getType()) && n.getId().contains(",")));
            MouseEvent click = new MouseEvent(modules, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : modules.getMouseListeners()) {
                l.mouseClicked(click);
            }
            return null;
        });
        // The selected tab must turn into a FlexSheetContainer.
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> tabs.getSelectedComponent() instanceof com.fenmetor.pro.ui.FlexSheetContainer), "no new flex sheet");
        ProgramFixture.onEdt(() -> {
            // Tab 0 is selected directly, and UIContext's current selected container must then
            // follow to that tab's component.
            tabs.setSelectedIndex(0);
            return null;
        });
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getCurrentSelectedContainer() == tabs.getComponentAt(0)),
                "back from the flex sheet, the first desktop is not the selected container");
    }

    @Test
    void closeAllExceptActiveKeepsAnEditedDesktopTheUserSaysNoToAndAsksOnce() {
        JFrame main = ProgramFixture.signedIn();
        SideBarTree modules = ProgramFixture.find(main, SideBarTree.class, t -> pathOfType(t, "DESKTOP") != null && path(t, "ID_DETAIL_QUOTE") != null);
        assertNotNull(modules, "no desktop node in the side bar");
        javax.swing.JTabbedPane tabs = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()));
        // The selected tab before the double-click, compared by identity to spot the new desktop.
        Component before = ProgramFixture.onEdt(() -> tabs.getSelectedComponent());
        ProgramFixture.onEdt(() -> {
            modules.setSelectionPath(pathOfType(modules, "DESKTOP"));
            MouseEvent click = new MouseEvent(modules, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : modules.getMouseListeners()) {
                l.mouseClicked(click);
            }
            return null;
        });
        DesktopContainer desktop = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            Component c = tabs.getSelectedComponent();
            return c != before && c instanceof DesktopContainer ? (DesktopContainer) c : null;
        }), "no new desktop");
        // a window opened on the new desktop and closed again leaves the desktop edited
        MarketWindows.close(MarketWindows.open("ID_DETAIL_QUOTE", "TDWL", "1010"));
        // isEdited is read on the event thread each poll.
        StandIns.await(30, () -> ProgramFixture.onEdt(desktop::isEdited), "closing a window left the desktop unedited");
        ProgramFixture.onEdt(() -> {
            // Tab 0 is made active, so the new desktop is among those the close-all-except-active
            // item closes.
            tabs.setSelectedIndex(0);
            return null;
        });
        // every edited desktop but the active one asks once; No keeps it
        int edited = ProgramFixture.onEdt(() -> {
            // Counts edited desktops from tab 1 on, e.g. tabs [first, flex sheet, edited desktop,
            // edited desktop] give 2; tab 0, the active one, is left out.
            int n = 0;
            for (int i = 1; i < tabs.getTabCount(); i++) {
                if (tabs.getComponentAt(i) instanceof DesktopContainer && ((DesktopContainer) tabs.getComponentAt(i)).isEdited()) {
                    n++;
                }
            }
            return n;
        });
        // The menu item is pressed by its localized text.
        ProgramFixture.pressMenu(Language.getString("WINDOW_CLOSE_ALL_WRKSPACE_EXCEPT_ACTIVE"));
        // One question per edited desktop, each answered No and awaited until it closes.
        for (int i = 0; i < edited; i++) {
            JDialog question = awaitOptionPane(Language.getString("MSG_CLOSE_CONTAINER"));
            ProgramFixture.click(ProgramFixture.awaitButton(question, Language.getString("NO"), 30));
            StandIns.await(30, () -> !question.isShowing(), "No left the question open");
        }
        try {
            // A short wait for one more question: timing out is the expected path, handled in the
            // catch, while a question appearing means a desktop was asked twice.
            StandIns.await(5, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && MarketWindows.texts(w).contains(Language.getString("MSG_CLOSE_CONTAINER"))) {
                        return true;
                    }
                }
                return false;
            }, "asked no more");
        } catch (AssertionError e) {
            // no more questions: every desktop answered No stays
            assertTrue(ProgramFixture.onEdt(() -> tabs.indexOfComponent(desktop) > 0), "the desktop answered No was closed");
            // Closes the kept desktop through UIContext so later tests start without it.
            ProgramFixture.onEdt(() -> UIContext.getSharedInstance().closeTabComponent(UIContext.getSharedInstance().getCurrentScreenId(), desktop, false, true));
            // Returns from the catch to skip the failure below.
            return;
        }
        // asked again: the desktops are let go so the closing ends
        ProgramFixture.onEdt(() -> {
            // Clears the edited flag on every desktop in the tab pane, so the next No ends the
            // closing.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabs.getComponentAt(i) instanceof DesktopContainer) {
                    ((DesktopContainer) tabs.getComponentAt(i)).setEdited(false);
                }
            }
            return null;
        });
        // Answers the extra question, then fails.
        ProgramFixture.click(ProgramFixture.awaitButton(awaitOptionPane(Language.getString("MSG_CLOSE_CONTAINER")), Language.getString("NO"), 30));
        throw new AssertionError("the desktop answered No was asked about again");
    }

    @Test
    void exportedWorkspaceComesBackWholeOnImport() throws Exception {
        // the profile's first desktop: a desktop made and not saved is not in the profile
        javax.swing.JTabbedPane tabs = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()));
        ProgramFixture.onEdt(() -> {
            // Tab 0 is the profile's first desktop; every window below is opened there.
            tabs.setSelectedIndex(0);
            return null;
        });
        // Three windows on 1010 that the import must bring back.
        MarketWindows.open("ID_DETAIL_QUOTE", "TDWL", "1010");
        MarketWindows.open("ID_CHART", "TDWL", "1010");
        MarketWindows.open("ID_TIME_AND_SALES", "TDWL", "1010");
        // the Time and Sales Summary from the Tadawul list's menu on 1120 (its second row), as a user opens it
        ProgramFixture.click(MarketWindows.rowMenuItem(ProgramFixture.find(ProgramFixture.onEdt(() -> (DesktopContainer) tabs.getComponentAt(0)),
                com.fenmetor.pro.ui.watchlist.WatchlistPanel.class, w -> w.isShowing()).getTreeTable(), 1, Language.getString("TIME_AND_SALES_SUMMARY")));
        // A supplier that re-reads the first desktop's window kinds on the event thread on each
        // call.
        java.util.function.Supplier<java.util.List<String>> windows = () -> ProgramFixture.onEdt(() -> windows((DesktopContainer) tabs.getComponentAt(0)));
        // All four kinds must be present before exporting.
        StandIns.await(30, () -> windows.get().containsAll(java.util.Arrays.asList("DetailQuoteWindow", "GraphFrame", "TimeNSalesUI", "TimeAndSalesSummaryUI")), "the windows did not show");
        // The chart's frame title must name 1010 before exporting.
        StandIns.await(60, () -> chartTitle(tabs).contains("1010"), "the chart did not take 1010: " + chartTitle(tabs));
        // before is a sorted list of kinds, trimmed later to the kinds a workspace keeps.
        java.util.List<String> before = windows.get();
        // createTempFile makes an empty file with a unique name, which is then chosen as the
        // export target.
        java.io.File file = java.io.File.createTempFile("exported", ".wsp");
        ProgramFixture.pressMenu("ExportWS");
        chooseFile(file);
        // After the file is chosen an option pane is answered OK.
        ProgramFixture.click(ProgramFixture.awaitButton(awaitOptionPane(), UIManager.getString("OptionPane.okButtonText"), 30));
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        // The exported text must hold a desktop entry and a chart entry by their Type fields; at
        // most 300 characters of it go into the failure message.
        assertTrue(text.contains("\"Type\":\"DESKTOP\"") && text.contains("\"Type\":\"ID_CHART\""),
                "the export holds no desktop and chart: " + text.substring(0, Math.min(300, text.length())));
        // A copy of the home-node ids before the import, so later changes to WorkspaceContext's
        // map do not alter it.
        java.util.Set<Integer> homes = ProgramFixture.onEdt(() -> new java.util.HashSet<>(WorkspaceContext.getHomeNodes().keySet()));
        ProgramFixture.pressMenu("ImportWS");
        chooseFile(file);
        // the workspace's windows, once each (an alert window is not kept in a workspace)
        java.util.List<String> kept = java.util.Arrays.asList("DetailQuoteWindow", "GraphFrame", "TimeNSalesUI", "TimeAndSalesSummaryUI", "WatchlistPanel");
        // retainAll keeps repeats, so a kind present twice must come back twice;
        // after.equals(before) compares two sorted lists element for element.
        before.retainAll(kept);
        java.util.function.BooleanSupplier whole = () -> {
            java.util.List<String> after = windows.get();
            after.retainAll(kept);
            return after.equals(before);
        };
        // Polls the whole check until it holds or the limit runs out.
        StandIns.await(60, whole, "the import did not bring back " + before);
        // the imported chart draws its symbol
        StandIns.await(60, () -> chartTitle(tabs).contains("1010"), "the imported chart is blank: " + chartTitle(tabs));
        // the import's save keeps the ticker and the index panel the profile's Top and IndexPanel panels name
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> WorkspaceContext.getSavedPlugin(WorkspaceContext.getTickerComponent(0)) != null
                && WorkspaceContext.getSavedPlugin(WorkspaceContext.getIndexPanelComponent(0)) != null), "the import dropped the ticker or the index panel");
        // the program reloads the saved profile, as a restart does: every window, the chart's symbol, the same ticker and index panel
        int ticker = ProgramFixture.onEdt(() -> WorkspaceContext.getTickerComponent(0));
        // The ticker and index-panel component ids, kept to compare after the reload.
        int indexPanel = ProgramFixture.onEdt(() -> WorkspaceContext.getIndexPanelComponent(0));
        // The profile file path held in WorkspaceImEx's static field.
        java.nio.file.Path saved = java.nio.file.Paths.get(com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx.profileFilePath);
        // Waits until the file holds the ticker id as an Id field followed by a comma and ends
        // with a closing brace, e.g. ticker 12 needs "Id":12, so a file still being written is not
        // taken.
        String profile = ProgramFixture.await(30, () -> {
            String t = new String(java.nio.file.Files.readAllBytes(saved), "UTF-8");
            return t.contains("\"Id\":" + ticker + ",") && t.trim().endsWith("}") ? t : null;
        }, "the import's save is not in " + saved);
        try {
            ProgramFixture.onEdt(() -> {
                // Loads the saved text as a custom profile on the event thread.
                com.fenmetor.pro.workspace.WorkSpaceLoader.getSharedInstance().loadCustomProfile(profile);
                return null;
            });
            StandIns.await(60, whole, "the saved profile did not bring back " + before);
            StandIns.await(60, () -> chartTitle(tabs).contains("1010"), "the saved chart is blank: " + chartTitle(tabs));
            // the import saved before the Time and Sales Summary took its symbol on its restore thread: the saved one keeps it
            Class<?> summary = com.fenmetor.timeandsalessummary.TimeAndSalesSummaryUI.class;
            // title() reads the summary frame's title, which must name 1120, the row the summary
            // was opened from.
            StandIns.await(60, () -> title(tabs, summary).contains("1120"), "the saved Time and Sales Summary has no symbol: " + title(tabs, summary));
            // the import saved before the watch list placed its rows: the saved list (and a Save As copy of it) keeps its symbols
            MarketWindows.awaitShows(ProgramFixture.find(ProgramFixture.onEdt(() -> (DesktopContainer) tabs.getComponentAt(0)),
                    com.fenmetor.pro.ui.watchlist.WatchlistPanel.class, w -> w.isShowing()), 60, "1010", "1120", "2222", "7010");
            // The ticker and index-panel ids must be equal to those read before the reload.
            assertEquals(ticker, (int) ProgramFixture.onEdt(() -> WorkspaceContext.getTickerComponent(0)), "the saved profile lost its ticker");
            assertEquals(indexPanel, (int) ProgramFixture.onEdt(() -> WorkspaceContext.getIndexPanelComponent(0)), "the saved profile lost its index panel");
        } finally {
            // the user's own profile again, as the import left it: a custom profile load keeps later saves off the profile file
            ProgramFixture.onEdt(() -> {
                // Runs even when a check failed, switching back to the saved profile path.
                com.fenmetor.pro.workspace.WorkSpaceLoader.getSharedInstance().switchBetweenProfiles(saved.toString(), true, false);
                return null;
            });
        }
        // the Windows menu and the Open dialog list the imported workspaces, none of the ids before
        assertTrue(ProgramFixture.onEdt(() -> java.util.Collections.disjoint(homes, WorkspaceContext.getHomeNodes().keySet())),
                "the workspaces of the ids before the import are still listed");
    }

    private static void chooseFile(java.io.File file) {
        // Polls every showing window for a JFileChooser; the first one found is used.
        javax.swing.JFileChooser chooser = ProgramFixture.await(60, () -> {
            for (Window w : Window.getWindows()) {
                javax.swing.JFileChooser c = w.isShowing() ? ProgramFixture.find(w, javax.swing.JFileChooser.class, x -> true) : null;
                if (c != null) {
                    return c;
                }
            }
            return null;
        }, "no file chooser");
        ProgramFixture.onEdt(() -> {
            // setSelectedFile then approveSelection act as choosing the file and pressing the
            // approve button, for open and save choosers alike.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** The title of the chart window on the first desktop, "" when there is none. */
    private static String chartTitle(javax.swing.JTabbedPane tabs) {
        // Passes the chart frame class to title.
        return title(tabs, com.fenmetor.Chart.GraphFrame.class);
    }

    /** The title of the window of the kind on the first desktop, "" when there is none. */
    private static String title(javax.swing.JTabbedPane tabs, Class<?> kind) {
        return ProgramFixture.onEdt(() -> {
            // Walks every internal frame of the first desktop; a frame counts when it is visible
            // and a direct child of its content pane is of the kind. String.valueOf turns a null
            // title into the text null.
            for (javax.swing.JInternalFrame f : ((javax.swing.JDesktopPane) ((DesktopContainer) tabs.getComponentAt(0)).getContainerComponent()).getAllFrames()) {
                for (Component c : f.getContentPane().getComponents()) {
                    if (f.isVisible() && kind.isInstance(c)) {
                        return String.valueOf(f.getTitle());
                    }
                }
            }
            // No such frame: the empty string.
            return "";
        });
    }

    /** The kinds of the windows on the desktop, sorted; on the event thread. */
    private static java.util.List<String> windows(DesktopContainer desktop) {
        java.util.List<String> kinds = new java.util.ArrayList<>();
        // Only direct children of each content pane are looked at; a frame with several plugin
        // children adds one name for each.
        for (javax.swing.JInternalFrame f : ((javax.swing.JDesktopPane) desktop.getContainerComponent()).getAllFrames()) {
            for (Component c : f.getContentPane().getComponents()) {
                if (f.isVisible() && c instanceof AbstractPlugin) {
                    kinds.add(c.getClass().getSimpleName());
                }
            }
        }
        // Sorting makes two readings comparable with equals whatever the frames' order.
        java.util.Collections.sort(kinds);
        return kinds;
    }

    @Test
    void ctrlZBringsBackAClosedWindow() {
        JFrame main = ProgramFixture.signedIn();
        AbstractPlugin quote = MarketWindows.open("ID_DETAIL_QUOTE", "TDWL", "1010");
        try {
            java.awt.Component frame = quote.getParentContainer();
            // doDefaultCloseAction runs the frame's set close behaviour, as its close button does.
            ProgramFixture.onEdt(() -> {
                ((javax.swing.JInternalFrame) frame).doDefaultCloseAction();
                return null;
            });
            // The same frame object is kept, so Ctrl+Z must show that one again.
            StandIns.await(30, () -> !frame.isVisible(), "closing left the window open");
            ProgramFixture.onEdt(() -> ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 'z')));
            // Ctrl+Z must make the frame visible again, and the quote inside must still show its
            // price.
            StandIns.await(10, frame::isVisible, "Ctrl+Z did not bring the window back");
            MarketWindows.awaitShows(quote, 30, "31.50");
        } finally {
            MarketWindows.close(quote);
        }
    }

    @Test
    void webBrowserShowsItsPageViewAndGoesIntoPreview() {
        AbstractPlugin browser = MarketWindows.open("ID_WEB_BROWSER");
        try {
            // A showing JEditorPane is taken as the page view.
            ProgramFixture.await(30, () -> ProgramFixture.find(browser, javax.swing.JEditorPane.class, Component::isShowing), "no page view in the browser");
            // as the desktop's preview button does for each of its windows, right after the browser opened
            ProgramFixture.onEdt(() -> {
                // Preview is entered on the event thread; the preview state is read right after
                // the call returns.
                browser.showInPreviewMode(true);
                return null;
            });
            assertTrue(browser.isPreviewModeActivated(), "the browser is not in preview");
            ProgramFixture.onEdt(() -> {
                // Leaves preview before the window is closed.
                browser.exitPreviewMode();
                return null;
            });
        } finally {
            MarketWindows.close(browser);
        }
    }

    @Test
    void quickReferenceGoesIntoPreviewWithItsOwnBrowser() throws Exception {
        // Reflection reads SharedMethods' private browsers field; get(null) works because the
        // field is static.
        final java.lang.reflect.Field made = SharedMethods.class.getDeclaredField("browsers");
        made.setAccessible(true);
        AbstractPlugin guide = MarketWindows.open("ID_QUICK_REFERANCE");
        try {
            ProgramFixture.await(30, () -> ProgramFixture.find(guide, javax.swing.JEditorPane.class, Component::isShowing), "no page view in the guide");
            // The list's size once the guide shows its page is the baseline.
            final int browsers = ((java.util.List<?>) made.get(null)).size();
            // as the desktop's preview button does, in and out again
            ProgramFixture.onEdt(() -> {
                // Enters and leaves preview in one event-thread task; the browser count must be
                // unchanged afterwards.
                guide.showInPreviewMode(true);
                guide.exitPreviewMode();
                return null;
            });
            assertEquals(browsers, ((java.util.List<?>) made.get(null)).size(), "the preview made browsers of its own");
            // The page view must show again after preview.
            ProgramFixture.await(30, () -> ProgramFixture.find(guide, javax.swing.JEditorPane.class, Component::isShowing), "no page view after the preview");
        } finally {
            MarketWindows.close(guide);
        }
    }

    @Test
    void profilerFromTheDesktopMenuAfterCtrlAltShiftP() {
        JFrame main = ProgramFixture.signedIn();
        // Ctrl+Alt+Shift+P goes straight to the key dispatcher; afterwards the desktop's
        // right-click menu must hold a visible profiler item.
        ProgramFixture.onEdt(() -> ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_P, 'P')));
        DesktopContainer desktop = ProgramFixture.onEdt(() -> (DesktopContainer) UIContext.getSharedInstance()
                .getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId()));
        // The item text is the profiler plugin's language id looked up through Language.
        String text = Language.getString(com.fenmetor.pro.plugins.PluginContext.getPluginContext().getPlugin("ID_PROFILER").getLanguageID());
        JMenuItem item = ProgramFixture.onEdt(() -> {
            // Only direct children of the right-click menu are checked; the first visible
            // JMenuItem with the text is used.
            for (Component c : desktop.getRightClickMenu().getComponents()) {
                if (c instanceof JMenuItem && c.isVisible() && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        assertNotNull(item, "no visible profiler item in the desktop menu");
        ProgramFixture.click(item);
        AbstractPlugin profiler = ProgramFixture.await(30, () -> MarketWindows.newest("ID_PROFILER"), "the profiler did not open");
        try {
            // The profiler must list the event-dispatch thread's name.
            MarketWindows.awaitShows(profiler, 30, "AWT-EventQueue");
            // The chart inside the CPU usage panel; its first model must gain at least one point.
            com.jidesoft.chart.Chart cpu = ProgramFixture.find(ProgramFixture.find(profiler, com.fenmetor.profiler.CpuUsagePanel.class, p -> true),
                    com.jidesoft.chart.Chart.class, c -> true);
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> cpu.getModels().get(0).iterator().hasNext()), "the CPU graph takes no samples");
        } finally {
            MarketWindows.close(profiler);
        }
    }

    /** A profiler opened on a new desktop leaves the first profiler's Logger tab showing the console's log. */
    @Test
    void profilerOnASecondDesktopLeavesTheFirstItsLog() {
        // A profiler on the current desktop; the selected index is kept to come back to.
        AbstractPlugin first = MarketWindows.open("ID_PROFILER");
        JTabbedPane tabs = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()));
        int firstDesktop = ProgramFixture.onEdt(() -> tabs.getSelectedIndex());
        AbstractPlugin second = null;
        try {
            ProgramFixture.onEdt(() -> {
                // A new desktop made through UIContext's menu action with the DESKTOP kind's name.
                UIContext.getSharedInstance().menuActionPerformed(com.fenmetor.pro.ui.ComponentKind.DESKTOP.name(), 0, 0);
                return null;
            });
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> tabs.getSelectedIndex() != firstDesktop), "no new desktop");
            second = MarketWindows.open("ID_PROFILER");
            // Compared by identity: the second open must not return the first profiler.
            assertTrue(second != first, "no second profiler opened on the new desktop");
            // ConsoleArea's shared Document is the log; a text area showing that same Document
            // object counts as showing the log.
            javax.swing.text.Document log = com.fenmetor.profiler.ConsoleArea.getSharedInstance().getDocument();
            assertNotNull(ProgramFixture.find(first, javax.swing.JTextArea.class, a -> a.getDocument() == log), "the first profiler's Logger tab lost the log");
            final AbstractPlugin opened = second;
            // The second profiler's Logger tab is polled for, as it may appear after the window
            // opens.
            ProgramFixture.await(10, () -> ProgramFixture.find(opened, javax.swing.JTextArea.class, a -> a.getDocument() == log), "the second profiler's Logger tab shows no log");
        } finally {
            // Both profilers are closed and the first desktop selected again, even when a check
            // failed.
            MarketWindows.close(second);
            MarketWindows.close(first);
            ProgramFixture.onEdt(() -> {
                tabs.setSelectedIndex(firstDesktop);
                return null;
            });
        }
    }

    private static JDialog awaitOptionPane() {
        // No text: any showing option-pane dialog.
        return awaitOptionPane(null);
    }

    /** The shown option pane dialog; with a text, one that shows it. */
    private static JDialog awaitOptionPane(String text) {
        return ProgramFixture.await(30, () -> {
            for (Window w : Window.getWindows()) {
                // A dialog qualifies when it is a showing JDialog with a JOptionPane inside and,
                // when text is given, its texts include it; the first match in Window.getWindows
                // order is returned.
                if (w instanceof JDialog && w.isShowing() && ProgramFixture.find(w, JOptionPane.class, p -> true) != null
                        && (text == null || MarketWindows.texts(w).contains(text))) {
                    return (JDialog) w;
                }
            }
            return null;
        }, text == null ? "no question showed" : "no message '" + text + "' showed");
    }

    private static JMenuItem menuItem(javax.swing.MenuElement menu, String text) {
        for (javax.swing.MenuElement e : menu.getSubElements()) {
            // JMenu is itself a JMenuItem, so it is excluded as a match here but still searched
            // below.
            if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            // Recurses into every element before moving to the next sibling, so a menu's popup and
            // its items are searched depth-first.
            JMenuItem found = menuItem(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Shows the global search popup as typing on the desktop does, clicks its search box as a user does, and returns it. */
    private static GlobalSearchPanel globalSearch() {
        ProgramFixture.signedIn();
        // The search popup of the current screen from the shared popup manager.
        GlobalSearchPopup popup = ProgramFixture.onEdt(() -> GlobalSearchPopupManager.getSharedInstance().getSearchPopup(UIContext.getSharedInstance().getCurrentScreenId()));
        // the click gives the popup's window the focus, which it must keep (PopupFocusListener hides it on a loss): shown again while it has none
        return ProgramFixture.await(30, () -> {
            // Shown again with empty text on any pass that finds it hidden.
            if (!ProgramFixture.onEdt(popup::isShowing)) {
                ProgramFixture.onEdt(() -> {
                    popup.showGlobalSearchPopup(true);
                    popup.setSearchText("");
                    return null;
                });
            }
            // The showing panel in the popup; null while there is none.
            GlobalSearchPanel box = ProgramFixture.find(popup, GlobalSearchPanel.class, x -> x.isShowing());
            // the box can hide again before its place is read: then it is shown again on the next pass
            java.awt.Point at = box == null ? null : ProgramFixture.onEdt(() -> {
                if (!box.getSearchField().isShowing()) {
                    return null;
                }
                // The field's centre on screen, e.g. a field at 300,200 sized 200x20 gives
                // 400,210.
                java.awt.Point p = box.getSearchField().getLocationOnScreen();
                p.translate(box.getSearchField().getWidth() / 2, box.getSearchField().getHeight() / 2);
                return p;
            });
            if (at != null) {
                // A real press and release through java.awt.Robot so the platform moves the focus
                // to the popup's window; Robot throws AWTException where the platform allows no
                // such input. The half-second sleep gives the focus time to arrive.
                java.awt.Robot robot = new java.awt.Robot();
                robot.mouseMove(at.x, at.y);
                robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                Thread.sleep(500);
            }
            // Returns the panel only when the popup's window has the focus; otherwise null, and
            // the next pass shows and clicks again.
            return ProgramFixture.onEdt(popup::isFocused) ? box : null;
        }, "a click gave the global search box no focus");
    }

    private static int newestId(String id) {
        AbstractPlugin p = MarketWindows.newest(id);
        // The identity hash serves as the newest window's id; -1 when none is open.
        return p == null ? -1 : System.identityHashCode(p);
    }

    private static TreePath pathOfType(SideBarTree tree, String type) {
        // The first node in depth-first order whose type equals the one given.
        return find(tree, n -> type.equals(n.getType()));
    }

    private static TreePath pathOfText(SideBarTree tree, String text) {
        return find(tree, n -> text.equals(n.getNodeText()));
    }

    private static TreePath find(SideBarTree tree, java.util.function.Predicate<NavigatorTreeNodeObject> test) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // A null root means an empty model: no path.
        if (root == null) {
            return null;
        }
        // depthFirstEnumeration visits children before their parents, so a deeper match comes
        // before a matching ancestor.
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() instanceof NavigatorTreeNodeObject && test.test((NavigatorTreeNodeObject) node.getUserObject())) {
                // The path from the root to the node, as setSelectionPath takes it.
                return new TreePath(node.getPath());
            }
        }
        return null;
    }

    private static TreePath path(SideBarTree tree, String id) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        if (root == null) {
            return null;
        }
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // Matches the node's id exactly, with the same walk order as find.
            if (node.getUserObject() instanceof NavigatorTreeNodeObject
                    && id.equals(((NavigatorTreeNodeObject) node.getUserObject()).getId())) {
                return new TreePath(node.getPath());
            }
        }
        return null;
    }

    private static void key(JTextComponent field, int code, char c) {
        ProgramFixture.onEdt(() -> {
            // Press, typed only for a real character, then release, each passed through
            // ProgramFixture.fire in one event-thread task.
            ProgramFixture.fire(field, new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
            if (c != KeyEvent.CHAR_UNDEFINED) {
                ProgramFixture.fire(field, new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
            ProgramFixture.fire(field, new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
            return null;
        });
    }

}
