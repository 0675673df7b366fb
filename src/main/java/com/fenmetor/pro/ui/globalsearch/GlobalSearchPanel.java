/*
 * Drives a global search box that either searches symbols or, when the typed text matches one of
 * CommandMatcher's patterns, offers popup lists of modules (text split on ':'), saved workspace
 * items (split on '#') or spreadsheets (split on '@'). Key releases go to updatePopups, which
 * tests the patterns in a fixed order, picks one branch, refills that branch's table model and
 * shows its popup. Enter in searchKeyReleased then reads the selected row, or the typed text, and
 * opens a module or saved item through ModuleLauncher or UIContext. A chosen plain symbol goes to
 * fireSelectedPluginSymbolKeyChanged, which routes it to the selected plugin, the selected
 * internal frame or the tab's linked plugins. The mode flags, isNewSearchBegin,
 * currentSymbolObject and the pending command are state shared by these handlers, and the
 * constructor builds all three popups before any key event can reach updatePopups.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.commands.CommandMatcher;
import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.SpreadSheetAssociation;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchPlugin;
import com.fenmetor.symbolsearch.SymbolSearchResultTable;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GlobalSearchPanel extends SymbolSearchPlugin implements Linkable, SymbolSearchEventListener {

    /**
     * Combo that lets the user choose this panel's link group; it is given this panel as its
     * plugin so selections can call back into setLinkGroup.
     */
    private LinkSelectionCombo linkSelectionCombo;
    /**
     * Mode flags set together in updatePopups so that at most one is true; searchKeyPressed and
     * searchKeyReleased read them to decide which popup the arrow and Enter keys act on.
     */
    private boolean isModuleMode = false;
    private boolean isSavedItemMode = false;
    private boolean isSpreadSheetMode = false;
    /**
     * Each popup owns one result table and model pair; the popup is anchored to searchField and
     * sized from its table whenever it is refilled.
     */
    JidePopup modulePopup;
    SymbolSearchResultTable moduleTable;
    JidePopup savedItemPopup;
    SymbolSearchResultTable savedItemTable;
    JidePopup spreadSheetPopup;
    SymbolSearchResultTable spreadSheetTable;
    private ModuleTableModel moduleModel;
    private ComponentTableModel savedItemModel;
    private ComponentTableModel spreadSheetModel;
    /**
     * Symbol that Enter, the arrow keys or fireNewResult last picked; it is sent on to plugins and
     * modules, and it is reset to null after a module is opened or a command is consumed.
     */
    SymbolSearchObject currentSymbolObject;
    /**
     * Pending action set through setCommand and consumed by fireNewResult: either the literal
     * FIRE_SYMBOL_CHANGED or a plugin name to open with the next found symbol. searchKeyTyped
     * clears it, and focusLost skips the superclass handling while it is set.
     */
    private String command;
    private int pendingIndex;

    public GlobalSearchPanel() {
        this.initTable();
    }

    private final void initTable() {
        // removeAll makes a repeat call rebuild the panel instead of stacking a second copy of the
        // components.
        this.removeAll();
        this.setPreferredSize(new Dimension(200, 26));
        this.setLayout(new FlexGridLayout(new String[]{"100%", "5"}, new String[]{"100%"}, 0, 2));
        this.linkSelectionCombo = new LinkSelectionCombo();
        this.linkSelectionCombo.setPlugin(this);
        // The search field is cleared before searchPanel is added, so the panel first appears with
        // a reset field.
        this.clearSearchFieldText();
        this.add(this.searchPanel);
        // For the DFNI product two empty labels are added as extra grid cells next to the search
        // panel.
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
            this.add(new JLabel());
            this.add(new JLabel());
        }

        this.setIsSearchTextRemain(true);
        // Popups are built here in the order module, saved item, spreadsheet; updatePopups touches
        // all three on every call, so none of them may be left unbuilt.
        this.loadSearchFieldSettings();
        this.createSavedItemPopup();
        this.createSpreadSheetPopup();
    }

    /**
     * Forwards a symbol to every plugin in the same link group, and does nothing when no group is
     * set. The tab id is taken from the selected tab of this screen when that tab is a
     * WorkspaceContainer, otherwise -1 is passed.
     */
    public void fireSymbolChanged(SymbolSearchObject openingSymbol) {
        if (this.getLinkGroup() != null) {
            Component container = UIContext.getSharedInstance().getSelectedTabComponent(this.screenId);
            int tabId = -1;
            if (container instanceof WorkspaceContainer) {
                tabId = ((WorkspaceContainer) container).getId();
            }

            LinkStore.getSharedInstance().fireSymbolChangedToLinkedPlugins(tabId, openingSymbol, this.getLinkGroup());
        }

    }

    /**
     * Does nothing: link events that arrive at this panel are ignored.
     */
    public void fireLinkSymbolChanged(SymbolSearchObject openingSymbol) {
    }

    public void setLinkGroup(String group) {
        this.linkGroup = group;
    }

    public String getLinkGroup() {
        return this.linkGroup;
    }

    public LinkSelectionCombo getLinkSelectionCombo() {
        return this.linkSelectionCombo;
    }

    /**
     * Re-evaluates the field text after each key release and decides which popup, if any, to show.
     * Checks run in this order: module patterns, module-mode patterns, saved-item patterns, the
     * spreadsheet pattern, then a plain symbol search. deleteKey is true for backspace, and it
     * stops the single-match autocomplete from refilling text the user is deleting. Any exception
     * is only logged.
     */
    private final void updatePopups(boolean deleteKey) {
        try {
            CommandMatcher matcher = new CommandMatcher();
            // Matching is done on the upper-cased text, while the tokenizers below split the
            // original text.
            String token = this.searchField.getText().toUpperCase();
            if (!matcher.modulePattern.matcher(token).matches() && !matcher.symbolModulePattern.matcher(token).matches()) {
                if (!matcher.moduleModePatten.matcher(token).matches() && !matcher.symbolModuleModePattern.matcher(token).matches()) {
                    if (!matcher.savedItemPattern.matcher(token).matches() && !matcher.symbolSavedItemPattern.matcher(token).matches()) {
                        if (matcher.spreadSheetTypePattern.matcher(token).matches()) {
                            // Spreadsheet branch: every popup is hidden first, and the spreadsheet
                            // popup is reopened below with fresh contents.
                            this.isNewSearchBegin = false;
                            this.savedItemPopup.hidePopupImmediately();
                            this.modulePopup.hidePopupImmediately();
                            this.spreadSheetPopup.hidePopupImmediately();
                            this.isModuleMode = false;
                            this.isSavedItemMode = false;
                            this.isSpreadSheetMode = true;
                            // The text before the first '@' is the keyword; for "AB@X" it is "AB".
                            // StringTokenizer skips a leading delimiter, so for "@X" the keyword
                            // is "X".
                            this.loadSpreadSheetItems((new StringTokenizer(this.searchField.getText(), "@")).nextToken());
                            if (!this.spreadSheetPopup.isShowing()) {
                                this.modulePopup.hidePopup();
                                this.savedItemPopup.hidePopup();
                                this.isSavedItemMode = false;
                                this.isModuleMode = false;
                                this.isSpreadSheetMode = true;
                            }

                            this.spreadSheetTable.updateTable();
                            // The popup is 20 pixels wider than the table's preferred width and as
                            // tall as the table's preferred height.
                            this.spreadSheetPopup.setPreferredPopupSize(new Dimension(this.spreadSheetTable.getPreferredSize().width + 20, this.spreadSheetTable.getPreferredSize().height));
                            this.spreadSheetPopup.setOwner(this.searchField);
                            this.spreadSheetPopup.showPopup();
                            // The popup is shown before the row count is checked, so an empty
                            // result opens it and then closes it again at once.
                            if (this.spreadSheetModel.getCurrentComponentList().size() < 1) {
                                this.spreadSheetPopup.hidePopupImmediately();
                            }
                        } else {
                            // No command pattern matched, so the text becomes the searched key and
                            // an ordinary symbol search runs with all command popups closed.
                            this.setSearchedKey(this.searchField.getText().trim());
                            this.savedItemPopup.hidePopupImmediately();
                            this.modulePopup.hidePopupImmediately();
                            this.spreadSheetPopup.hidePopupImmediately();
                            this.searchKeyTyped();
                        }
                    } else {
                        // Saved-item branch. Splitting on '#': "AAA#REP" gives index "AAA" and
                        // name filter "REP"; a single token without '.', such as "REP" from
                        // "#REP", is used as the name filter; a single token with a '.' (a symbol
                        // only) lists all items through buildUI("").
                        this.isNewSearchBegin = false;
                        StringTokenizer i = new StringTokenizer(this.searchField.getText(), "#");
                        String index = "";
                        String settings = "";
                        String symbolKey;
                        if (i.countTokens() > 1) {
                            index = i.nextToken();
                            symbolKey = i.nextToken();
                            this.buildUI(symbolKey);
                        } else if (i.countTokens() == 1) {
                            symbolKey = i.nextToken();
                            if (!symbolKey.contains(".")) {
                                this.buildUI(symbolKey);
                            } else {
                                this.buildUI("");
                            }
                        } else {
                            this.buildUI("");
                        }

                        // Mode flags are switched only when this popup was not already open;
                        // otherwise the current flags are kept.
                        if (!this.savedItemPopup.isShowing()) {
                            this.modulePopup.hidePopup();
                            this.spreadSheetPopup.hidePopup();
                            this.isSavedItemMode = true;
                            this.isModuleMode = false;
                            this.isSpreadSheetMode = false;
                        }

                        this.savedItemTable.updateTable();
                        this.savedItemPopup.setPreferredPopupSize(new Dimension(this.savedItemTable.getPreferredSize().width + 20, this.savedItemTable.getPreferredSize().height));
                        this.savedItemPopup.setOwner(this.searchField);
                        this.savedItemPopup.showPopup();
                        if (this.savedItemModel.getCurrentComponentList().size() < 1) {
                            this.savedItemPopup.hidePopupImmediately();
                        } else if (this.savedItemModel.getCurrentComponentList().size() == 1 && !deleteKey) {
                            symbolKey = (String) this.savedItemTable.getValueAt(0, 0);
                            this.searchField.setText(index + "#" + symbolKey);
                            this.searchField.selectAll();
                        }
                    }
                } else {
                    // Module-mode branch: all popups are closed and only the flags change, so no
                    // list is shown for this form of input.
                    this.isNewSearchBegin = false;
                    this.savedItemPopup.hidePopupImmediately();
                    this.modulePopup.hidePopupImmediately();
                    this.spreadSheetPopup.hidePopupImmediately();
                    this.isModuleMode = true;
                    this.isSavedItemMode = false;
                    this.isSpreadSheetMode = false;
                }
            } else {
                // Module branch, split on ':'. ":D" gives the single token "D" and lists every
                // shortcut starting with D; "AAA.B" lists only symbol-specific modules; "AAA.B:D"
                // keeps "AAA.B" as symbolText and filters symbol-specific modules by "D".
                this.isNewSearchBegin = false;
                StringTokenizer tokenizer = new StringTokenizer(this.searchField.getText(), ":");
                String symbolText = "";
                String moduleText = "";
                String part;
                if (tokenizer.countTokens() == 1) {
                    part = tokenizer.nextToken();
                    if (!part.contains(".")) {
                        this.filterModules(part.toUpperCase(), false);
                    } else {
                        symbolText = part;
                        this.filterModules("", true);
                    }
                } else if (tokenizer.countTokens() > 1) {
                    symbolText = tokenizer.nextToken();
                    moduleText = tokenizer.nextToken();
                    this.filterModules(moduleText.toUpperCase(), true);
                } else {
                    this.filterModules("", false);
                }

                if (!this.modulePopup.isShowing()) {
                    this.savedItemPopup.hidePopupImmediately();
                    this.spreadSheetPopup.hidePopupImmediately();
                    this.isModuleMode = true;
                    this.isSavedItemMode = false;
                    this.isSpreadSheetMode = false;
                }

                this.moduleTable.updateTable();
                // Height is row height times row count plus 20; with the 25-pixel rows set at
                // creation, three modules give a popup 95 pixels tall.
                this.modulePopup.setPreferredPopupSize(new Dimension(this.moduleTable.getPreferredSize().width + 20, this.moduleTable.getRowHeight() * this.moduleModel.getCurrentModuleList().size() + 20));
                this.modulePopup.setOwner(this.searchField);
                this.modulePopup.showPopup();
                if (this.moduleModel.getCurrentModuleList().size() < 1) {
                    this.modulePopup.hidePopupImmediately();
                } else if (this.moduleModel.getCurrentModuleList().size() == 1 && !deleteKey) {
                    part = (String) this.moduleTable.getValueAt(0, 0);
                    this.searchField.setText(symbolText + ":" + part);
                    this.searchField.selectAll();
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }

    /**
     * Runs the superclass symbol search only when the text matches no command pattern and no
     * search is already under way. Typing clears any pending command, so a later fireNewResult
     * will not act on it.
     */
    public void searchKeyTyped() {
        try {
            CommandMatcher matcher = new CommandMatcher();
            if (matcher.matchPattern(this.searchField.getText()).equals("noMatch") && !this.isNewSearchBegin) {
                this.command = null;
                super.searchKeyTyped();
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }

    /**
     * Builds the module popup. Its two columns use ModuleCellRenderer, and a click listener
     * receives the shortcut-to-plugin-name table taken at build time. The vertical scrollbar is
     * turned off because updatePopups sizes the popup to fit every row.
     */
    private final void loadSearchFieldSettings() {
        this.modulePopup = new JidePopup();
        this.modulePopup.setOwner(this.searchField);
        this.modulePopup.getContentPane().setLayout(new BorderLayout(0, 0));
        Hashtable pluginNames = PluginContext.getPluginContext().getShortCutKeys();
        this.moduleTable = new SymbolSearchResultTable(this.getColumns());
        this.moduleModel = new ModuleTableModel();
        this.moduleTable.setModel(this.moduleModel);
        this.moduleTable.setSearchUI(this);
        this.moduleTable.setRowSelectionAllowed(true);
        this.moduleTable.setRowHeight(25);
        this.moduleTable.getColumnModel().getColumn(0).setCellRenderer(new ModuleCellRenderer(this));
        this.moduleTable.getColumnModel().getColumn(1).setCellRenderer(new ModuleCellRenderer(this));
        this.moduleTable.getColumnModel().getColumn(0).setPreferredWidth(60);
        this.moduleTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        this.moduleTable.addMouseListener(new ModuleTableClickListener(this, pluginNames));
        this.modulePopup.add(new JScrollPane(this.moduleTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    }

    /**
     * Builds the spreadsheet popup with a single tooltip column and its own click listener; it
     * mirrors createSavedItemPopup, which has two columns.
     */
    private final void createSpreadSheetPopup() {
        this.spreadSheetPopup = new JidePopup();
        this.spreadSheetPopup.setOwner(this.searchField);
        this.spreadSheetPopup.getContentPane().setLayout(new BorderLayout(0, 0));
        this.spreadSheetTable = new SymbolSearchResultTable(this.getColumns());
        this.spreadSheetModel = new ComponentTableModel();
        this.spreadSheetTable.setModel(this.spreadSheetModel);
        this.spreadSheetTable.setRowSelectionAllowed(true);
        this.spreadSheetTable.setRowHeight(Theme.getDefaultRowHeight());
        this.spreadSheetTable.getColumnModel().getColumn(0).setCellRenderer(new TooltipCellRenderer(this));
        this.spreadSheetTable.getColumnModel().getColumn(0).setPreferredWidth(120);
        this.spreadSheetTable.addMouseListener(new SpreadSheetTableClickListener(this));
        this.spreadSheetPopup.add(new JScrollPane(this.spreadSheetTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    }

    /**
     * Refills the module list with the plugin names (the map values) whose shortcut key matches
     * keyword followed by letters only, so "D" matches "DQ" but not "D2". When isSymbolSpecific is
     * true, plugins that are not symbol-specific are skipped before the pattern is tested. The
     * order follows Hashtable key iteration, which is unspecified.
     */
    private final void filterModules(String keyword, boolean isSymbolSpecific) {
        // keyword is placed into the regex as is, so regex metacharacters in it act as regex
        // syntax.
        Pattern regexPattern = Pattern.compile(keyword + "([A-Za-z]*)");
        Hashtable pluginNames = PluginContext.getPluginContext().getShortCutKeys();
        this.moduleModel.getCurrentModuleList().clear();
        Iterator keyIterator = pluginNames.keySet().iterator();

        while (true) {
            String shortCut;
            do {
                do {
                    if (!keyIterator.hasNext()) {
                        return;
                    }

                    shortCut = (String) keyIterator.next();
                    if (!isSymbolSpecific) {
                        break;
                    }
                } while (!PluginContext.getPluginContext().getPlugin((String) pluginNames.get(shortCut)).isSymbolSpecific());
            } while (!regexPattern.matcher(shortCut).matches());

            ((ArrayList) this.moduleModel.getCurrentModuleList()).add(pluginNames.get(shortCut));
        }
    }

    /**
     * Refills the saved-item list with the ids of created items whose upper-cased name starts with
     * the upper-cased keyword and continues only with spaces, '/', letters, digits, '_' or '-'. An
     * empty keyword lists every item whose name consists only of those characters.
     */
    private final void buildUI(String keyword) {
        Pattern regexPattern = Pattern.compile(keyword.toUpperCase() + "([\\s/a-zA-Z0-9_-]*)");
        Hashtable components = WorkspaceContext.getCreatedItems();
        this.savedItemModel.clearComponentList();
        Iterator spreadSheets = components.keySet().iterator();

        while (spreadSheets.hasNext()) {
            String compID = (String) spreadSheets.next();
            // The created-items map holds item id to plugin id; the plugin's name is what gets
            // matched, and the item id is what gets listed.
            String compName = WorkspaceContext.getPlugin((Integer) components.get(compID)).getName();
            if (regexPattern.matcher(compName.toUpperCase()).matches()) {
                this.savedItemModel.addComponent(compID);
            }
        }

    }

    /**
     * Replaces the spreadsheet list with every sheet id that SpreadSheetAssociation returns for
     * the keyword; no further filtering is done here.
     */
    private final void loadSpreadSheetItems(String keyword) {
        Hashtable sheetNames = SpreadSheetAssociation.getAllSpreadSheetIdStore(keyword);
        this.spreadSheetModel.clearComponentList();
        Iterator sheetIterator = sheetNames.keySet().iterator();

        while (sheetIterator.hasNext()) {
            String sheetID = (String) sheetIterator.next();
            this.spreadSheetModel.addComponent(sheetID);
        }
    }

    private final void createSavedItemPopup() {
        this.savedItemPopup = new JidePopup();
        this.savedItemPopup.setOwner(this.searchField);
        this.savedItemPopup.getContentPane().setLayout(new BorderLayout(0, 0));
        this.savedItemTable = new SymbolSearchResultTable(this.getColumns());
        this.savedItemModel = new ComponentTableModel();
        this.savedItemTable.setModel(this.savedItemModel);
        this.savedItemTable.setRowSelectionAllowed(true);
        this.savedItemTable.setRowHeight(Theme.getDefaultRowHeight());
        this.savedItemTable.getColumnModel().getColumn(0).setCellRenderer(new TooltipCellRenderer(this));
        this.savedItemTable.getColumnModel().getColumn(0).setPreferredWidth(120);
        this.savedItemTable.getColumnModel().getColumn(1).setCellRenderer(new TooltipCellRenderer(this));
        this.savedItemTable.getColumnModel().getColumn(1).setPreferredWidth(180);
        this.savedItemTable.addMouseListener(new SavedItemTableClickListener(this));
        this.savedItemPopup.add(new JScrollPane(this.savedItemTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    }

    /**
     * A negative row clears the selection and disables row selection; any other value turns row
     * selection on and moves it one step. Callers in this class pass 0.
     */
    private final void navigateTable(JTable openingPlugin, int selectedRow, boolean isDownArrow) {
        if (selectedRow < 0) {
            openingPlugin.setRowSelectionAllowed(false);
            if (openingPlugin.getSelectedRow() > 0) {
                openingPlugin.getSelectionModel().removeSelectionInterval(0, openingPlugin.getSelectedRow());
            }
        } else {
            openingPlugin.setRowSelectionAllowed(true);
            this.moveSelectionRow(openingPlugin, isDownArrow);
        }

    }

    /**
     * Moves the selection one row and clamps it to the table. With three rows and nothing selected
     * (-1), down selects row 0 and up gives -2, which is clamped to 0; from row 2, down gives 3,
     * which is clamped to 2. An empty table is left untouched.
     */
    private final void moveSelectionRow(JTable openingPlugin, boolean isDownArrow) {
        int rowCount = openingPlugin.getRowCount();
        if (rowCount > 0) {
            int selectedRow = openingPlugin.getSelectedRow();
            int rowToSelect = isDownArrow ? selectedRow + 1 : selectedRow - 1;
            if (rowToSelect < 0) {
                rowToSelect = 0;
            }

            if (rowToSelect >= rowCount) {
                rowToSelect = rowCount - 1;
            }

            openingPlugin.setRowSelectionInterval(rowToSelect, rowToSelect);
        }

    }

    /**
     * Key codes 38 and 40 are the up and down arrows in java.awt.event.KeyEvent. During a plain
     * symbol search they move through the symbol list; otherwise they move through the popup of
     * the active mode, and only while that popup is visible.
     */
    public void searchKeyPressed(int keyCode) {
        switch (keyCode) {
            case 38:
                if (this.isNewSearchBegin) {
                    this.navigateSelection(0, false);
                } else if (this.isModuleMode) {
                    if (this.modulePopup.isVisible()) {
                        this.navigateTable(this.moduleTable, 0, false);
                    }
                } else if (this.isSavedItemMode) {
                    if (this.savedItemPopup.isVisible()) {
                        this.navigateTable(this.savedItemTable, 0, false);
                    }
                } else if (this.isSpreadSheetMode) {
                    if (this.spreadSheetPopup.isVisible()) {
                        this.navigateTable(this.spreadSheetTable, 0, false);
                    }
                } else if (!this.isNewSearchBegin) {
                    this.navigateSelection(0, false);
                }
                break;
            case 40:
                if (this.isNewSearchBegin) {
                    this.navigateSelection(0, true);
                } else if (this.isModuleMode) {
                    if (this.modulePopup.isVisible()) {
                        this.navigateTable(this.moduleTable, 0, true);
                    }
                } else if (this.isSavedItemMode) {
                    if (this.savedItemPopup.isVisible()) {
                        this.navigateTable(this.savedItemTable, 0, true);
                    }
                } else if (this.isSpreadSheetMode) {
                    if (this.spreadSheetPopup.isVisible()) {
                        this.navigateTable(this.spreadSheetTable, 0, true);
                    }
                } else if (!this.isNewSearchBegin) {
                    this.navigateSelection(0, true);
                }
        }

    }

    /**
     * Handles key releases: 8 is backspace, 10 is Enter, 38 and 40 are the arrows, and any other
     * key refreshes the popups. Any exception thrown outside the inner handlers is only logged.
     */
    public void searchKeyReleased(int keyCode, int modifiers) {
        try {
            CommandMatcher matcher = new CommandMatcher();
            String searchText = this.searchField.getText().toUpperCase();
            int selectedRow = this.symbolTable.getSelectedRow();
            StringTokenizer symbolString;
            String symbolPrefix;
            int selectedRow1;
            switch (keyCode) {
                case 8:
                    this.isNewSearchBegin = false;
                    this.updatePopups(true);
                    break;
                case 10:
                    String itemKey;
                    if (this.isNewSearchBegin) {
                        if (selectedRow > -1) {
                            this.isNewSearchBegin = false;
                            // The results belong to an older query when the list is empty or the
                            // searched key no longer equals the field text; Enter then only
                            // records that text was entered and fires nothing.
                            if (this.getSymbolList().isEmpty() || !this.getSearchedKey().equalsIgnoreCase(this.searchField.getText().trim())) {
                                this.currentSymbolObject = null;
                                this.isSearchTextEntered = true;
                                break;
                            }

                            // a String row is a group header; the symbol follows it
                            Object selectedItem;
                            if (this.getSymbolList().get(selectedRow) instanceof String) {
                                selectedItem = this.getSymbolList().get(selectedRow + 1);
                            } else {
                                selectedItem = this.getSymbolList().get(selectedRow);
                            }

                            this.currentSymbolObject = (SymbolSearchObject) selectedItem;
                            // Passes the chosen symbol to the listener, which routes it on to
                            // plugins.
                            this.eventListener.fireSymbolChanged(this.currentSymbolObject);
                        }
                    } else if (this.isModuleMode) {
                        // Module mode Enter: the shortcut comes from the selected table row when
                        // there is one, otherwise from the typed text, and it is mapped to a
                        // plugin name through the shortcut table. Tokens are read by position, so
                        // text missing an expected part throws NoSuchElementException and ends in
                        // the syntax-error dialog below.
                        Hashtable shortCutKeys = PluginContext.getPluginContext().getShortCutKeys();

                        try {
                            selectedRow1 = this.moduleTable.getSelectedRow();
                            String shortCut;
                            if (matcher.symbolModulePattern.matcher(this.searchField.getText()).matches()) {
                                // Symbol plus module: for "AAA.B:DQ" with no row selected, the
                                // second token "DQ" is the shortcut, and the module opens with
                                // currentSymbolObject.
                                symbolString = new StringTokenizer(this.searchField.getText(), ":");
                                if (selectedRow1 == -1) {
                                    symbolString.nextToken();
                                    shortCut = symbolString.nextToken().toUpperCase();
                                } else {
                                    shortCut = (String) this.moduleTable.getValueAt(selectedRow1, 0);
                                }
                                ModuleLauncher.openNewModuleWithSymbol((String) shortCutKeys.get(shortCut), (String) null, this.currentSymbolObject, this.screenId);
                                this.clearSearchFieldText();
                            } else if (matcher.symbolModuleModePattern.matcher(this.searchField.getText()).matches()) {
                                symbolString = new StringTokenizer(this.searchField.getText(), ":");
                                // The option key is the text before '(' in the part before ':';
                                // for "X(Y):DQ" the tokens are "X" and "Y)", so "X" is used.
                                StringTokenizer option = new StringTokenizer(symbolString.nextToken().toUpperCase(), "(");
                                if (selectedRow1 == -1) {
                                    shortCut = symbolString.nextToken();
                                } else {
                                    shortCut = (String) this.moduleTable.getValueAt(selectedRow1, 0);
                                }

                                String optionKey = option.nextToken().replace(")", "");
                                ModuleLauncher.openNewModuleWithSymbol((String) shortCutKeys.get(shortCut), optionKey, this.currentSymbolObject, this.screenId);
                                this.clearSearchFieldText();
                            } else if (matcher.modulePattern.matcher(this.searchField.getText()).matches()) {
                                if (selectedRow1 == -1) {
                                    // Module only: the first ':' is removed and the rest is
                                    // upper-cased, so ":dq" becomes shortcut "DQ".
                                    shortCut = this.searchField.getText().replaceFirst(":", "").toUpperCase();
                                } else {
                                    shortCut = (String) this.moduleTable.getValueAt(selectedRow1, 0);
                                }
                                ModuleLauncher.openNewModule((String) shortCutKeys.get(shortCut), this.screenId);
                                this.clearSearchFieldText();
                            } else if (matcher.moduleModePatten.matcher(this.searchField.getText()).matches()) {
                                // Module with an item key: ":DQ(ABC)" becomes "DQ(ABC)", which
                                // gives shortcut "DQ" and, once the trailing ')' is removed, item
                                // key "ABC". When a row is selected, the first token is still
                                // consumed so that the item key stays the next token.
                                symbolString = new StringTokenizer(this.searchField.getText().replaceFirst(":", "").toUpperCase(), "(");
                                if (selectedRow1 == -1) {
                                    shortCut = symbolString.nextToken();
                                } else {
                                    symbolString.nextToken();
                                    shortCut = (String) this.moduleTable.getValueAt(selectedRow1, 0);
                                }

                                itemKey = symbolString.nextToken().replace(")", "");
                                ModuleLauncher.openNewModuleWithSymbol((String) shortCutKeys.get(shortCut), itemKey, (SymbolSearchObject) null, this.screenId);
                            }

                            this.modulePopup.hidePopupImmediately();
                            // After any module launch the parent container is hidden and the
                            // symbol is dropped, so the next command starts clean.
                            this.getParentContainer().setVisible(false);
                            this.currentSymbolObject = null;
                        } catch (Exception ex) {
                            // Any failure while resolving or launching shows a localized
                            // syntax-error warning, logs it, clears the field and closes the
                            // popup.
                            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_SYNTAX_ERROR"), Language.getString("SYNTAX_ERROR"), JOptionPane.WARNING_MESSAGE);
                            DFNLogger.error(this.getClass(), "global search syntax error", ex);
                            this.clearSearchFieldText();
                            this.modulePopup.hidePopupImmediately();
                        }
                    } else if (this.isSpreadSheetMode) {
                        // Spreadsheet Enter: the first '@' token is the symbol prefix and the
                        // sheet name is the second token or the selected row's first column. A
                        // missing second token is thrown outside the inner try and is only logged
                        // by the outer handler.
                        selectedRow1 = this.spreadSheetTable.getSelectedRow();
                        if (matcher.spreadSheetTypePattern.matcher(this.searchField.getText()).matches()) {
                            symbolString = new StringTokenizer(this.searchField.getText(), "@");
                            symbolPrefix = symbolString.nextToken();
                            if (selectedRow1 == -1) {
                                itemKey = symbolString.nextToken();
                            } else {
                                itemKey = (String) this.spreadSheetTable.getValueAt(selectedRow1, 0);
                            }

                            try {
                                // The sheet name resolves to a sheet id, and the id gives the
                                // plugin type needed to open the saved item for that symbol.
                                int sheetId = SpreadSheetAssociation.getAssociateSprecdSheetID(itemKey);
                                UIContext.getSharedInstance().openSavedItem(WorkspaceContext.getPlugin(sheetId).getType(), sheetId, symbolPrefix, this.screenId);
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_SYNTAX_ERROR"), Language.getString("SYNTAX_ERROR"), JOptionPane.WARNING_MESSAGE);
                                DFNLogger.error(this.getClass(), "global search syntax error", ex);
                            }

                            // The field is rewritten to prefix@name, so it shows what was opened.
                            searchText = symbolPrefix + "@" + itemKey;
                            this.searchField.setText(searchText);
                        } else if (matcher.spreadSheetTypePattern.matcher(this.searchField.getText()).matches()) {
                            if (selectedRow1 != -1) {
                                itemKey = (String) this.spreadSheetTable.getValueAt(selectedRow1, 0);
                            } else {
                                symbolString = new StringTokenizer(this.searchField.getText(), "@");
                                itemKey = symbolString.nextToken();
                            }

                            try {
                                int sheetId = SpreadSheetAssociation.getAssociateSprecdSheetID(itemKey);
                                UIContext.getSharedInstance().openSavedItem(WorkspaceContext.getPlugin(sheetId).getType(), sheetId, (String) null, this.screenId);
                                searchText = "@" + itemKey;
                                this.searchField.setText(searchText);
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_SYNTAX_ERROR"), Language.getString("SYNTAX_ERROR"), JOptionPane.WARNING_MESSAGE);
                                DFNLogger.error(this.getClass(), "global search syntax error", ex);
                                this.clearSearchFieldText();
                            }
                        }

                        this.spreadSheetPopup.hidePopupImmediately();
                    } else if (this.isSavedItemMode) {
                        // Saved-item Enter: the item name is the second '#' token or the second
                        // column of the selected row; it resolves to a created-item id, whose
                        // plugin type opens the item, with the symbol prefix when one was typed.
                        selectedRow1 = this.savedItemTable.getSelectedRow();
                        if (matcher.symbolSavedItemPattern.matcher(this.searchField.getText()).matches()) {
                            symbolString = new StringTokenizer(this.searchField.getText(), "#");
                            symbolPrefix = symbolString.nextToken();
                            if (selectedRow1 == -1) {
                                itemKey = symbolString.nextToken();
                            } else {
                                itemKey = (String) this.savedItemTable.getValueAt(selectedRow1, 1);
                            }

                            try {
                                int createdItemId = WorkspaceContext.getCreatedItemId(itemKey);
                                UIContext.getSharedInstance().openSavedItem(WorkspaceContext.getPlugin(createdItemId).getType(), createdItemId, symbolPrefix, this.screenId);
                                this.clearSearchFieldText();
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_SYNTAX_ERROR"), Language.getString("SYNTAX_ERROR"), JOptionPane.WARNING_MESSAGE);
                                DFNLogger.error(this.getClass(), "global search syntax error", ex);
                                this.clearSearchFieldText();
                            }
                        } else if (matcher.savedItemPattern.matcher(this.searchField.getText()).matches()) {
                            // Item without a symbol: the first token is the name, because
                            // StringTokenizer drops the leading '#', and the item opens with a
                            // null symbol.
                            if (selectedRow1 != -1) {
                                itemKey = (String) this.savedItemTable.getValueAt(selectedRow1, 1);
                            } else {
                                symbolString = new StringTokenizer(this.searchField.getText(), "#");
                                itemKey = symbolString.nextToken();
                            }

                            try {
                                int createdItemId = WorkspaceContext.getCreatedItemId(itemKey);
                                UIContext.getSharedInstance().openSavedItem(WorkspaceContext.getPlugin(createdItemId).getType(), createdItemId, (String) null, this.screenId);
                                this.clearSearchFieldText();
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_SYNTAX_ERROR"), Language.getString("SYNTAX_ERROR"), JOptionPane.ERROR_MESSAGE);
                                DFNLogger.error(this.getClass(), "global search syntax error", ex);
                                this.clearSearchFieldText();
                            }
                        }

                        this.savedItemPopup.hidePopupImmediately();
                        // The parent container is hidden after a saved-item Enter even when
                        // opening failed.
                        this.getParentContainer().setVisible(false);
                    }
                    break;
                case 38:
                    // After an arrow release, currentSymbolObject follows the highlighted row;
                    // String header rows are skipped, so the previous symbol is kept.
                    selectedRow = this.symbolTable.getSelectedRow();
                    if (this.getSymbolList().get(selectedRow) instanceof SymbolSearchObject) {
                        this.currentSymbolObject = (SymbolSearchObject) this.getSymbolList().get(selectedRow);
                    }
                    break;
                case 40:
                    selectedRow = this.symbolTable.getSelectedRow();
                    if (this.getSymbolList().get(selectedRow) instanceof SymbolSearchObject) {
                        this.currentSymbolObject = (SymbolSearchObject) this.getSymbolList().get(selectedRow);
                    }
                    break;
                default:
                    this.updatePopups(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }

    /**
     * Routes a chosen symbol. When a plugin is selected but the screen frame holds focus and that
     * plugin sits in a JFrame, the symbol goes to the active tab instead. In a desktop tab the
     * selected visible internal frame's first component gets it if that component is a plugin;
     * otherwise the tab fires it to its links. The field is cleared on every path.
     */
    public void fireSelectedPluginSymbolKeyChanged(SymbolSearchObject searchObj) {
        AbstractPlugin selectedPlugin = UIContext.getSharedInstance().getSelectedPlugin();
        Component container;
        if (selectedPlugin != null) {
            if (UIContext.getSharedInstance().getFrameInScreen(this.screenId).isFocusOwner() && selectedPlugin.getParentContainer() instanceof JFrame) {
                container = UIContext.getSharedInstance().getSelectedTabComponent(this.screenId);
                if (container instanceof WorkspaceContainer) {
                    WorkspaceContainer tabContainer = (WorkspaceContainer) container;
                    if (container instanceof DesktopContainer) {
                        JDesktopPane desktopPane = (JDesktopPane) tabContainer.getContainerComponent();
                        JInternalFrame internalFrame = desktopPane.getSelectedFrame();
                        if (internalFrame != null && internalFrame.isVisible() && internalFrame.getContentPane().getComponent(0) instanceof AbstractPlugin) {
                            AbstractPlugin framePlugin = (AbstractPlugin) internalFrame.getContentPane().getComponent(0);
                            framePlugin.fireSymbolChanged(searchObj);
                        } else {
                            tabContainer.fireLinkSymbolChanged(searchObj);
                        }
                    } else {
                        tabContainer.fireLinkSymbolChanged(searchObj);
                    }
                }
            } else {
                // Plugins that are not symbol-specific, and that allow it, get a new detail quote
                // for the symbol key instead of changing their own symbol.
                if (!selectedPlugin.isSymbolSpecific() && !selectedPlugin.doNotInvokeDetailQuoteOnEnter()) {
                    ShortcutListner.getSharedInstance().getNewDetailQuote(selectedPlugin, searchObj.getSymbolKey());
                } else {
                    selectedPlugin.fireSymbolChanged(searchObj);
                }

                try {
                    // The superclass notification comes after the plugin update; an
                    // IllegalThreadStateException from it is logged and not thrown on.
                    super.fireSymbolArrived(searchObj);
                } catch (IllegalThreadStateException ex) {
                    DFNLogger.error(GlobalSearchPanel.class, "", ex);
                }
            }
        } else {
            container = UIContext.getSharedInstance().getSelectedTabComponent(this.screenId);
            if (container instanceof WorkspaceContainer) {
                WorkspaceContainer tabContainer = (WorkspaceContainer) container;
                if (container instanceof DesktopContainer) {
                    JDesktopPane desktopPane = (JDesktopPane) tabContainer.getContainerComponent();
                    JInternalFrame internalFrame = desktopPane.getSelectedFrame();
                    if (internalFrame != null && internalFrame.isVisible() && internalFrame.getContentPane().getComponent(0) instanceof AbstractPlugin) {
                        AbstractPlugin framePlugin = (AbstractPlugin) internalFrame.getContentPane().getComponent(0);
                        // With no selected plugin, a symbol-specific frame plugin takes the symbol
                        // directly; other frame plugins open a detail quote unless they opt out,
                        // and in that case nothing is sent.
                        if (framePlugin.isSymbolSpecific()) {
                            framePlugin.fireSymbolChanged(searchObj);
                        } else if (!framePlugin.doNotInvokeDetailQuoteOnEnter()) {
                            ShortcutListner.getSharedInstance().getNewDetailQuote(framePlugin, searchObj.getSymbolKey());
                        }
                    } else {
                        tabContainer.fireLinkSymbolChanged(searchObj);
                    }
                } else {
                    tabContainer.fireLinkSymbolChanged(searchObj);
                }
            }
        }

        this.clearSearchFieldText();
    }

    public void setSearchFiledText(SymbolSearchObject searchObj) {
        // Shows the symbol as symbol.exchangeDisplayCode and puts the caret at the end, so typing
        // continues after it.
        this.searchField.setText(searchObj.getSymbol() + "." + searchObj.getExchangeDisplayCode());
        this.searchField.setCaretPosition(this.searchField.getText().length());
    }

    public void focusSearchField() {
        this.searchField.requestFocus();
        this.clearSearchFieldText();
    }

    /**
     * Returns the field text only when it matches the symbol pattern; any other text, or an
     * exception, gives an empty string.
     */
    public String getCurrentSymbolKey() {
        try {
            CommandMatcher matcher = new CommandMatcher();
            return matcher.symbolPattern.matcher(this.searchField.getText()).matches() ? this.searchField.getText() : "";
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
            return "";
        }
    }

    public void selectSymbol(SymbolSearchObject searchObj) {
        super.selectSymbol(searchObj);
    }

    /**
     * Hides the parent container on every call; the event is fired first only when requested. The
     * returned symbol may be null.
     */
    public SymbolSearchObject getCurrentSymbolSearchObject(boolean fireEvent) {
        if (fireEvent) {
            this.fireSelectedPluginSymbolKeyChanged(this.currentSymbolObject);
        }

        this.getParentContainer().setVisible(false);
        return this.currentSymbolObject;
    }

    public void setCurrentSymbolSearchObject(SymbolSearchObject symbolSearchObj) {
        this.currentSymbolObject = symbolSearchObj;
    }

    /**
     * While a command is pending, the superclass focus-loss handling is skipped; focus always
     * moves on from the field.
     */
    public void focusLost(FocusEvent e) {
        if (this.command == null) {
            super.focusLost(e);
        }

        this.searchField.transferFocus();
    }

    public void clearSearchFieldText() {
        super.clearSearchFieldText();
    }

    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        // Entering the field while it still shows the watermark text clears it, so the watermark
        // is never searched.
        if (this.searchField.getText().equals(this.waterMarkString)) {
            this.clearSearchFieldText();
        }

    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Called when new search results arrive. The second list entry becomes the current symbol, the
     * entry that follows a leading header row. A pending command is then consumed:
     * FIRE_SYMBOL_CHANGED sends the symbol to the selected plugin, or else to the selected
     * internal frame or container, and any other value is used as the plugin name of a module to
     * open with it.
     */
    public void fireNewResult() {
        if (!this.getSymbolList().isEmpty()) {
            this.currentSymbolObject = (SymbolSearchObject) this.getSymbolList().get(1);
            DFNLogger.log(this.getClass(), "================== current symbol search object assigned from fireNewResult");
        }

        if (this.command != null) {
            if (this.command.equals("FIRE_SYMBOL_CHANGED")) {
                AbstractPlugin openingPlugin = UIContext.getSharedInstance().getSelectedPlugin();
                if (openingPlugin != null) {
                    openingPlugin.fireSymbolChanged(this.currentSymbolObject);
                } else {
                    WorkspaceContainer wc = UIContext.getSharedInstance().getSelectedAbstractContainer();
                    if (wc instanceof DesktopContainer) {
                        JDesktopPane desktopPane = (JDesktopPane) wc.getContainerComponent();
                        JInternalFrame internalFrame = desktopPane.getSelectedFrame();
                        if (internalFrame != null && internalFrame.getContentPane().getComponent(0) instanceof AbstractPlugin) {
                            AbstractPlugin framePlugin = (AbstractPlugin) internalFrame.getContentPane().getComponent(0);
                            framePlugin.fireSymbolChanged(this.currentSymbolObject);
                        } else {
                            wc.fireLinkSymbolChanged(this.currentSymbolObject);
                        }
                    } else if (wc != null) {
                        wc.fireLinkSymbolChanged(this.currentSymbolObject);
                    }
                }
            } else {
                ModuleLauncher.openNewModuleWithSymbol(this.command, (String) null, this.currentSymbolObject, this.screenId);
                DFNLogger.log(this.getClass(), "================== current symbol search object module opened");
            }

            // The command and symbol are reset after use, so a later result does not repeat the
            // action.
            this.currentSymbolObject = null;
            this.command = null;
            this.clearSearchFieldText();
        }

    }

    public String getSearchFieldText() {
        return this.searchField.getText();
    }

    public void hidePopups() {
        super.hidePopups();
    }

    /**
     * Only a non-null symbol with a non-empty key is routed; the field is cleared and refocused
     * either way, ready for the next search.
     */
    public void fireSymbolArrived(SymbolSearchObject searchObj) {
        if (searchObj != null && !SharedMethods.isNullOrEmptyString(searchObj.getSymbolKey())) {
            this.fireSelectedPluginSymbolKeyChanged(searchObj);
        }

        this.clearSearchFieldText();
        this.focusSearchField();
    }
}
