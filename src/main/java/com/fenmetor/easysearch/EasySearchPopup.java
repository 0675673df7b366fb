/*
 * Implements a two-step quick-search popup on top of the base symbol search. The user types a
 * symbol and picks one, then types after a space to filter the modules (plugins) that can open
 * that symbol; module and workspace names can also be typed directly. Each keystroke starts a
 * background search thread chosen by the volatile searchMode. Enter or a click goes through
 * activateSelection, which opens a module, opens a workspace, or switches to MODULES mode. Result
 * rows are a mix of String group headings, bare SymbolSearchObject symbols, and SearchResult
 * entries for modules, workspaces, symbol-module pairs and headers; the code tells them apart by
 * exact class comparisons. Selection, filter, pending module and mode are static, and several are
 * package-private, so other classes in the package share them with the single instance.
 */
package com.fenmetor.easysearch;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.menus.SymbolPluginRegistry;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.DfnPopup;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchManager;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchPlugin;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.symbolsearch.SymbolSearchUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Single instance reached through getInstance. Most selection state lives in static fields, so it
 * is shared with the static accessors rather than held per instance.
 */
public class EasySearchPopup extends SymbolSearchUI {
    private SymbolSearchUI searchUi;
    /**
     * Display names of symbol-specific modules whose names contain searchFilter. filterSymbols
     * fills it and searchKeyTyped clears it on every keystroke. It is a synchronized list, and
     * getMatchingModules hands out the list itself, so callers see later changes.
     */
    private static List<String> matchingModules;
    /**
     * Module filter text. This class reads it and only ever resets it to empty; filterSymbols and
     * addModuleResults treat it as a filter only once it is longer than two characters.
     */
    static String searchFilter = "";
    /**
     * Id of a module chosen before any symbol. The next symbol activated is opened in it, after
     * which it is cleared. Empty means none is pending; while it is set, searchKeyTyped leaves the
     * status label alone.
     */
    private static String pendingModule = "";
    /**
     * This class only ever sets it to true, in filterSymbols. It widens the module column in
     * refreshPopup2 and gates getMatchingModules.
     */
    static boolean modulesMatched;
    private static boolean loaded;
    private static EasySearchPopup instance;
    /**
     * Symbol the module step works on. selectSymbol, searchKeyPressed and activateSelection set
     * it; a fresh symbol search clears it; openModuleWithSymbol passes it to ModuleLauncher.
     */
    static SymbolSearchObject selectedSymbol;
    private static JPanel panel;
    /**
     * SYMBOL while the user looks up a symbol, MODULES while filtering modules for the selected
     * one. Being volatile, a write is visible to other threads; searchKeyTyped uses it to choose
     * which search thread to start.
     */
    static volatile SearchMode searchMode;
    private final static int ROW_HEIGHT = 20;
    /**
     * Symbol results keyed by the text before the first space. filterSymbols stores the list here
     * before emptying it and restores it when the module step leaves nothing. For "ABC quo" the
     * key is "ABC".
     */
    Map<String, List<Object>> symbolCache;
    /**
     * Strip above the results holding the status, no-results and close labels; it is null until
     * loadSearchFieldSettings runs.
     */
    JPanel headerPanel;

    /**
     * Creates the popup on first call. The constructor also stores itself in instance as its first
     * step, so instance already points at the popup while the rest of its setup runs.
     */
    public static EasySearchPopup getInstance() {
        if (instance == null) {
            instance = new EasySearchPopup();
        }
        return instance;
    }

    private EasySearchPopup() {
        instance = this;
        loadModules();
        symbolCache = new HashMap<>();
        searchMode = SearchMode.SYMBOL;
        // Created only here, so it is null until the first instance exists; getSelectedModuleID
        // checks for that.
        matchingModules = Collections.synchronizedList(new ArrayList<String>());
        // Reconfigures symbolTable and searchPopup, so it relies on SymbolSearchUI having created
        // them already.
        loadSearchFieldSettings();

    }

    /**
     * Replaces the base popup's top area with a single 20-pixel FormLayout row: status label, a
     * 5-pixel gap, a growing no-results label, then a close label.
     */
    private void loadSearchFieldSettings() {
        Theme.getSharedInstance().registerComponent(this);
        final FormLayout layout = new FormLayout("fill:pref,5,fill:pref:grow,pref", "20");
        headerPanel = new JPanel(layout);
        headerPanel.setBackground(Theme.getColor("EASY_SEARCH_HEADER_BG_COLOR"));
        statusLabel = new EasySearchStatusLabel(this);
        noResultsLabel = new JLabel();
        noResultsLabel.setForeground(Theme.getColor("TABLE_ASK_FG_COLOR"));
        symbolTable.setRowHeight(ROW_HEIGHT);
        setBorder(BorderFactory.createLineBorder(Theme.getColor("EASY_SEARCH_BORDER_COLOR"), 1));
        CellConstraints cc = new CellConstraints();
        headerPanel.add(statusLabel, cc.xy(1, 1));
        headerPanel.add(noResultsLabel, cc.xy(3, 1));
        JLabel lblClose = new JLabel(Language.getString("EASY_SEARCH_CLOSE"));
        lblClose.addMouseListener(new EasySearchCloseListener(this));
        headerPanel.add(lblClose, cc.xy(4, 1));
        // The second remove runs after the first has shifted the remaining components down by one.
        // It therefore takes out the component originally at index 4; both indices depend on how
        // the base class fills the content pane.
        searchPopup.getContentPane().remove(0);
        searchPopup.getContentPane().remove(3);
        searchPopup.getContentPane().add(headerPanel, BorderLayout.NORTH);
        searchPopup.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private DfnColumnObject[] createColumns() {
        DfnColumnObject column = new DfnColumnObject();
        column.setColumnId("M");
        column.setColumnIndex(0);
        column.setColumnName(Language.getString("SYMBOL_SEARCH_MODULE"));
        column.setFieldId("M");
        column.setColumnNameID("SYMBOL_SEARCH_MODULE");
        column.setPrefSize(50);
        column.setColumnSize(50);
        column.setFixed(1);
        return new DfnColumnObject[]{column};
    }

    /**
     * Fills the two EasySearchHelper module maps, each only while it is empty, so later calls
     * reuse them. Symbol-specific plugins are keyed by their registry key and all plugins by their
     * plugin id, each with its localized name as the SearchResult value.
     */
    private void loadModules() {
        if (EasySearchHelper.getModules().size() == 0) {
            Hashtable symbolSpecificPlugins = SymbolPluginRegistry.getSharedInstance().getSymbolSpecificPlugins();
            try {
                Set<String> modules = symbolSpecificPlugins.keySet();
                for (String moduleId : modules) {
                    AbstractPlugin plugin = (AbstractPlugin) symbolSpecificPlugins.get(moduleId);
                    if (plugin != null) {
                        SearchResult result = new SearchResult(Language.getString(plugin.getLanguageID()), SearchResultType.MODULE);
                        EasySearchHelper.addModule(result, moduleId);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(EasySearchPopup.class, "", e);
            }
        }
        if (EasySearchHelper.getAllModules().size() == 0) {
            Hashtable symbolSpecificPlugins = SymbolPluginRegistry.getSharedInstance().getAllPlugins();
            try {
                Set<String> modules = symbolSpecificPlugins.keySet();
                for (String moduleId : modules) {
                    AbstractPlugin plugin = (AbstractPlugin) symbolSpecificPlugins.get(moduleId);
                    if (plugin != null) {
                        SearchResult result = new SearchResult(Language.getString(plugin.getLanguageID()), SearchResultType.MODULE);
                        EasySearchHelper.addToAllModules(result, plugin.getPluginID());
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(EasySearchPopup.class, "", e);
            }
        }
    }

    /**
     * Shows the module column "M" at 50 pixels only when modulesMatched is set, otherwise
     * collapses it to zero width, then resizes and shows the popup.
     */
    final void refreshPopup2() {

        for (DfnColumnObject column : super.getColumns()) {
            if (column.getColumnId().equals("M")) {
                column.setColumnSize(modulesMatched ? 50 : 0);
                column.setPrefSize(modulesMatched ? 50 : 0);
                break;
            }
        }
        isSymbolSupported();
        searchPopup.showPopup();
        searchPopup.repaint();
    }

    /**
     * Runs the module step over the current symbol list. Module names containing searchFilter are
     * gathered, the list is deduplicated, and each symbol is paired with every gathered module
     * that can open it. String headings are kept in place. Returns the shared modulesMatched flag,
     * which stays true once any call has set it.
     */
    final boolean filterSymbols() {
        for (SearchResult result : EasySearchHelper.getModules().keySet()) {
            // Filters of up to two characters match no module.
            if (!searchFilter.isEmpty() && searchFilter.length() > 2) {
                if (result.getValue().toUpperCase().contains(searchFilter.toUpperCase())) {
                    modulesMatched = true;
                    matchingModules.add(result.getValue());
                }
            }
        }
        // Collapses SearchResult pairs from an earlier pass back to their symbols, so the pairing
        // below starts from plain symbols and headings.
        removeDuplicateSymbols();
        if (matchingModules.size() > 0) {
            List newList = new ArrayList();
            // When an earlier pass left the list empty, the symbols cached under the text before
            // the first space are put back before pairing.
            if (getSymbolList().getList().isEmpty() && getSearchField().getText().indexOf(" ") > 0) {
                if (searchFilter.length() > 2) {
                    getSymbolList().setList(symbolCache.get(getSearchField().getText().substring(0, getSearchField().getText().indexOf(" "))));
                } else {
                    setUniqueList(symbolCache.get(getSearchField().getText().substring(0, getSearchField().getText().indexOf(" "))));
                }
            }
            for (int i = 0; i < getSymbolList().getList().size(); i++) {
                Object temp = getSymbolList().getList().get(i);
                // String entries are group headings; copying them in place keeps each ahead of its
                // symbols.
                if (temp.getClass() == String.class) {
                    newList.add(temp);
                } else {
                    // Each symbol, bare or taken from a SearchResult, becomes one SYMBOL-type
                    // SearchResult per matching module. It is added only if isPluginAvailable
                    // accepts the symbol for that module and no equal entry exists. For example,
                    // symbol X with both "Quote" and "Quote Board" available yields two rows.
                    for (int j = 0; j < matchingModules.size(); j++) {
                        SymbolSearchObject symbol;
                        temp = getSymbolList().getList().get(i);
                        Object obj = null;
                        if (temp.getClass() == SymbolSearchObject.class) {
                            symbol = (SymbolSearchObject) getSymbolList().getList().get(i);
                            SearchResult tempResult = new SearchResult(matchingModules.get(j), SearchResultType.SYMBOL, symbol);
                            if (isPluginAvailable(symbol, EasySearchHelper.getModules().get(tempResult))) {
                                if (!containsEntry(newList, tempResult)) {
                                    newList.add(tempResult);
                                }
                            }
                        } else if (temp.getClass() == SearchResult.class) {
                            symbol = ((SearchResult) temp).getSso();
                            SearchResult moduleResult = new SearchResult(matchingModules.get(j),
                                    SearchResultType.SYMBOL, symbol);
                            if (symbol != null && isPluginAvailable(symbol, EasySearchHelper.getModules().get(moduleResult))) {
                                if (!containsEntry(newList, moduleResult)) {
                                    newList.add(moduleResult);
                                }
                            }
                        }
                    }
                    // For a bare symbol this branch runs only when no pair holding that symbol was
                    // added above.
                    if (!containsEntry(newList, temp)) {
                        SymbolSearchObject symbol;

                        if (temp.getClass() == SymbolSearchObject.class) {
                            symbol = (SymbolSearchObject) getSymbolList().getList().get(i);
                        } else if (temp.getClass() == SearchResult.class) {
                            symbol = ((SearchResult) temp).getSso();
                        } else {
                            symbol = null;
                        }
                        if (symbol != null) {
                            AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbol.getInsType());
                            // containsInsType returns true when no entry in newList has this
                            // instrument type. In that case the first entry equal to the asset
                            // class description (a heading string, if present) is removed.
                            if (assetClass != null && containsInsType(symbol.getInsType(), newList)) {
                                newList.remove(assetClass.getDescription());
                            }
                        }
                    }
                }
            }
            getSymbolList().setList(newList);
            // If pairing left nothing, the cached symbols for the text before the first space are
            // shown again instead of an empty list.
            if (newList.isEmpty() && getSearchField().getText().indexOf(" ") > 0) {
                getSymbolList().setList(symbolCache.get(getSearchField().getText().substring(0, getSearchField().getText().indexOf(" "))));
            }
        } else {
            // No module matched. In SYMBOL mode the current results are cached under the text
            // before the first space, then the list is emptied and the popup resized.
            if (searchMode == SearchMode.SYMBOL) {
                if (getSearchField().getText().indexOf(" ") > 0) {
                    symbolCache.put(getSearchField().getText().substring(0, getSearchField().getText().indexOf(" ")),
                            getSymbolList().getList());
                }
                getSymbolList().setList(new ArrayList<Object>());
                isSymbolSupported();
            }
        }
        return modulesMatched;
    }

    /**
     * Replaces the symbol list with a copy of uniqueList that keeps, in order, only the first of
     * any entries containsEntry treats as equal.
     */
    private void setUniqueList(List<Object> uniqueList) {
        List newList = new ArrayList();
        for (Object o : uniqueList) {
            if (!containsEntry(newList, o)) {
                newList.add(o);
            }
        }
        getSymbolList().setList(newList);
    }

    /**
     * Returns false as soon as an entry (a bare symbol or a SearchResult's symbol) has instrument
     * type insType, and true otherwise, including for an empty list.
     */
    private boolean containsInsType(int insType, List<Object> list) {
        SymbolSearchObject symbol = null;
        boolean res = true;
        for (Object obj : list) {
            if (obj.getClass() == SearchResult.class) {
                symbol = ((SearchResult) obj).getSso();
            } else if (obj.getClass() == SymbolSearchObject.class) {
                symbol = (SymbolSearchObject) obj;
            }
            if (symbol != null && symbol.getInsType() == insType) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Equality used to deduplicate mixed entries. Two SearchResults match on equal value, equal
     * type and a non-null equal symbol. A SearchResult against a bare symbol uses
     * SearchResult.equals, two symbols use equals, and a symbol against a SearchResult compares
     * the result's symbol. Other classes such as Strings never match. Any exception, for example
     * from a null argument, is printed and gives false.
     */
    private boolean containsEntry(List<Object> list, Object object) {
        try {
            SearchResult result1;
            SearchResult result2;
            SymbolSearchObject symbol;
            SymbolSearchObject listedSymbol;
            for (Object o : list) {
                if (object.getClass() == SearchResult.class) {
                    result1 = (SearchResult) object;
                    if (o.getClass() == SearchResult.class) {
                        result2 = (SearchResult) o;
                        if (result2.getValue().equals(result1.getValue()) && result2.getType() == result1.getType()) {
                            if (result2.getSso() != null && result2.getSso().equals(result1.getSso())) {
                                return true;
                            }
                        }
                    } else if (o.getClass() == SymbolSearchObject.class) {
                        if (result1.equals(o)) {
                            return true;
                        }
                    }
                } else if (object.getClass() == SymbolSearchObject.class) {
                    symbol = (SymbolSearchObject) object;
                    if (o.getClass() == SymbolSearchObject.class) {
                        listedSymbol = (SymbolSearchObject) o;
                        if (listedSymbol.equals(symbol)) {
                            return true;
                        }
                    } else if (o.getClass() == SearchResult.class) {
                        result1 = (SearchResult) o;
                        if (result1.getSso().equals(symbol)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unwraps every SearchResult to its symbol, keeps each symbol and string once in order, and
     * drops other entry types. The list is rewritten in place only if at least one SearchResult
     * was seen, so a list of bare symbols is left untouched. For example, [heading, (Quote, X),
     * (Chart, X)] becomes [heading, X].
     */
    private synchronized void removeDuplicateSymbols() {
        ArrayList newList = new ArrayList();
        boolean foundSymbol = false;
        for (Object obj : getSymbolList().getList()) {
            if (obj.getClass() == SearchResult.class) {
                if (!containsEntry(newList, ((SearchResult) obj).getSso())) {
                    newList.add(((SearchResult) obj).getSso());
                }
                foundSymbol = true;
            } else if (obj.getClass() == String.class) {
                if (!newList.contains(obj)) {
                    newList.add(obj);
                }
            } else if (obj.getClass() == SymbolSearchObject.class) {
                if (!containsEntry(newList, obj)) {
                    newList.add(obj);
                }
            }
        }
        if (foundSymbol && newList.size() > 0) {
            getSymbolList().getList().clear();
            getSymbolList().getList().addAll(newList);
        }
    }

    /**
     * Appends, highlighted, each symbol-specific module whose name contains searchFilter and which
     * isPluginAvailable allows for selectedSymbol. An empty filter matches every name; with no
     * selected symbol nothing is added.
     */
    final void addMatchingModules() {
        for (SearchResult result : EasySearchHelper.getModules().keySet()) {
            if (!result.getValue().toUpperCase().contains(searchFilter.toUpperCase())) {
                continue;
            }
            if (!isPluginAvailable(selectedSymbol, EasySearchHelper.getModules().get(result))) {
                continue;
            }
            getSymbolList().getList().add(highlightMatch(result));
        }
    }

    /**
     * Adds up to 10 entries from all modules to the modules list, under one localized modules
     * header added unless an equal one is already present. Text shorter than three characters adds
     * nothing. The returned list is always empty.
     */
    final List<String> addModuleResults() {
        List<String> matchingModules = new ArrayList<>();

        if (getSearchField().getText().length() < 3) {
            return matchingModules;
        }
        int count = 0;
        for (SearchResult result : EasySearchHelper.getAllModules().keySet()) {
            // || binds looser than &&, so an entry is skipped when the text is empty, or when it
            // matches neither the full text nor a filter longer than two characters.
            if (getSearchField().getText().isEmpty() || (!result.getValue().toUpperCase().contains(getSearchField().getText().toUpperCase()))
                    && (searchFilter.length() <= 2 || !result.getValue().toUpperCase().contains(searchFilter.toUpperCase()))) {
                continue;
            }
            if (!getSymbolList().getModulesList().contains(new SearchResult(
                    Language.getString("EASY_SEARCH_MODULES"), SearchResultType.HEADER))) {
                getSymbolList().getModulesList().add(new SearchResult(
                        Language.getString("EASY_SEARCH_MODULES"), SearchResultType.HEADER));
            }
            getSymbolList().getModulesList().add(highlightMatch(result));
            count++;
            if (count >= 10) {
                break;
            }
        }
        return matchingModules;
    }

    /**
     * Adds up to 5 workspaces whose names contain the search text, under a workspaces header, then
     * starts an EasySearchResultsWaitTask on a new thread. The returned list is always empty.
     */
    final List<String> addWorkspaceResults() {
        int count = 0;
        List<String> matchingWorkspaces = new ArrayList<>();
        for (SearchResult result : EasySearchHelper.getWorkspaces().keySet()) {
            if (getSearchField().getText().isEmpty() || (!result.getValue().toUpperCase().contains(getSearchField().getText().toUpperCase()))) {
                continue;
            }
            if (!getSymbolList().getModulesList().contains(new SearchResult(
                    Language.getString("EASY_SEARCH_WORKSPACES"), SearchResultType.HEADER))) {
                getSymbolList().getModulesList().add(new SearchResult(
                        Language.getString("EASY_SEARCH_WORKSPACES"), SearchResultType.HEADER));
            }
            getSymbolList().getModulesList().add(highlightMatch(result));
            count++;
            if (count >= 5) {
                break;
            }
        }
        Thread t1 = new Thread(new EasySearchResultsWaitTask(this));
        t1.start();
        return matchingWorkspaces;
    }

    @Override
    public void searchKeyTyped() {
        // A space after the first character means a symbol has been chosen and the rest is module
        // filter text; a leading space counts as none. Without one, in SYMBOL mode the text is a
        // fresh symbol search, so the old selection is dropped and the base search runs.
        if (getSearchField().getText().indexOf(" ") <= 0) {
            if (searchMode == SearchMode.SYMBOL) {
                selectedSymbol = null;
                if (pendingModule.isEmpty()) {
                    statusLabel.setText("");
                }
                super.searchKeyTyped();
            }
        } else {
            isNewSearchBegin = false;
            if (!getSearchField().getText().isEmpty() && !getSymbolList().isEmpty()) {
                searchPopup.showPopup();
            }
        }
        // Match state from the previous keystroke is cleared before the search thread for the
        // current mode starts.
        matchingModules.clear();
        searchFilter = "";
        if (searchMode == SearchMode.SYMBOL) {
            SymbolSearchThread ste = new SymbolSearchThread(this);
            ste.start();
        } else {
            ModuleSearchThread mt = new ModuleSearchThread(this);
            mt.start();
        }
    }

    @Override
    public void searchKeyReleased(int kCode) {
        // Enter activates the selected row; other keys go to the base handler.
        if (kCode == KeyEvent.VK_ENTER) {
            activateSelection();
        } else {
            super.searchKeyReleased(kCode);
        }
    }

    /**
     * Acts on the selected row according to searchMode and the row's class; a heading or header
     * row stands for the row below it. In SYMBOL mode a symbol either opens the pending module or
     * appends a space and starts the module search, while a module, workspace or pair result is
     * acted on and the method returns early. In MODULES mode only SearchResult rows act.
     */
    private void activateSelection() {
        isSearchTextEntered = true;
        boolean moduleOpened = false;
        int row = super.symbolTable.getSelectedRow();
        if (row > -1) {
            isNewSearchBegin = false;
            if (!getSymbolList().isEmpty()) {
                if (searchMode == SearchMode.SYMBOL) {
                    Object obj = getSymbolList().get(row);
                    // A heading row selects the entry below it. A bare symbol there becomes
                    // selectedSymbol and starts the module search; a symbol-module pair opens its
                    // module at once.
                    if (obj.getClass() == String.class) {
                        Object nextEntry = getSymbolList().get(row + 1);
                        getSearchField().setText(getSearchField().getText() + " ");
                        if (nextEntry.getClass() == SymbolSearchObject.class) {
                            selectedSymbol = (SymbolSearchObject) nextEntry;
                            ModuleSearchThread mt = new ModuleSearchThread(this);
                            mt.start();
                        } else if (nextEntry.getClass() == SearchResult.class) {
                            selectedSymbol = ((SearchResult) nextEntry).getSso();
                            openModuleWithSymbol(EasySearchHelper.getModules().get((SearchResult) nextEntry));
                            moduleOpened = true;
                        }
                        statusLabel.setText(selectedSymbol.getSymbol() + " - " + selectedSymbol.getExchange());
                    } else if (obj.getClass() == SymbolSearchObject.class) {
                        selectSymbol((SymbolSearchObject) obj);
                        // A module chosen earlier waits in pendingModule for this symbol, so it is
                        // opened now and cleared. Otherwise the trailing space moves the field
                        // into the module-filter part of the text.
                        if (!pendingModule.isEmpty()) {
                            openModuleWithSymbol(pendingModule);
                            pendingModule = "";
                            moduleOpened = true;
                        } else {
                            getSearchField().setText(getSearchField().getText() + " ");
                            ModuleSearchThread mt = new ModuleSearchThread(this);
                            mt.start();
                        }
                    } else if (obj.getClass() == SearchResult.class) {
                        SearchResult searchResult = (SearchResult) obj;
                        if (searchResult.getType() == SearchResultType.HEADER) {
                            searchResult = (SearchResult) getSymbolList().get(row + 1);
                        }
                        selectedSymbol = searchResult.getSso();
                        getSymbolList().clearLists();
                        // MODULE results are looked up in the all-modules map and recorded as
                        // pending before openModule decides whether they can open without a
                        // symbol.
                        if (searchResult.getType() == SearchResultType.MODULE) {
                            pendingModule = EasySearchHelper.getAllModules().get(searchResult);
                            statusLabel.setText(searchResult.getValue());
                            isSymbolSupported();
                            openModule(EasySearchHelper.getAllModules().get(searchResult), searchResult);
                        } else if (searchResult.getType() == SearchResultType.WORKSPACE) {
                            openWorkspace(searchResult);
                            getSearchField().setText("");
                            searchPopup.hidePopupImmediately();
                        } else if (searchResult.getType() == SearchResultType.SYMBOL) {
                            // A symbol-module pair opens its module only when a module filter is
                            // set.
                            searchPopup.hidePopupImmediately();
                            if (!searchFilter.isEmpty()) {
                                openModuleWithSymbol(EasySearchHelper.getModules().get(searchResult));
                            }
                        }
                        // Returning here skips the mode switch and clearing below; the lists were
                        // already emptied by clearLists.
                        return;
                    }
                } else if (searchMode == SearchMode.MODULES) {
                    Object obj = getSymbolList().get(row);
                    if (obj.getClass() == SearchResult.class) {
                        SearchResult searchResult = (SearchResult) obj;
                        if (searchResult.getType() == SearchResultType.HEADER) {
                            searchResult = (SearchResult) getSymbolList().get(row + 1);
                        }
                        // In MODULES mode the module id comes from the symbol-specific map and
                        // opens with selectedSymbol.
                        if (searchResult.getType() == SearchResultType.MODULE) {
                            openModuleWithSymbol(EasySearchHelper.getModules().get(searchResult));
                            moduleOpened = true;
                        } else if (searchResult.getType() == SearchResultType.WORKSPACE) {
                            openWorkspace(searchResult);
                        }
                    }
                    getSearchField().setText("");
                }
                // Every path that does not return empties the lists. Unless a module was opened, it
                // also leaves the popup in MODULES mode, ready for the module filter.
                if (!moduleOpened) {
                    searchMode = SearchMode.MODULES;
                }
                getSymbolList().clear();
                getSymbolList().getModulesList().clear();

                searchPopup.showPopup();
                isSymbolSupported();
            } else {
                // With nothing listed, text typed, a selected symbol and MODULES mode, the module
                // search is started again.
                if (!getSearchField().getText().isEmpty() && selectedSymbol != null && searchMode == SearchMode.MODULES) {
                    ModuleSearchThread mt = new ModuleSearchThread(this);
                    mt.start();
                }
            }
        }
    }

    /**
     * Opens the module for the static selectedSymbol on the current screen and returns to SYMBOL
     * mode; activateSelection tracks moduleOpened so it does not overwrite that mode.
     */
    private void openModuleWithSymbol(String selectedModule) {
        ModuleLauncher.openNewModuleWithSymbol(selectedModule, null, getSelectedObject(), UIContext.getSharedInstance().getCurrentScreenId());
        searchMode = SearchMode.SYMBOL;
    }

    @Override
    public void searchKeyReleased(int kCode, int keyLocation) {
        super.searchKeyReleased(kCode, keyLocation);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(symbolTable)) {
            activateSelection();
        }
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            headerPanel.setBackground(Theme.getColor("EASY_SEARCH_HEADER_BG_COLOR"));
        } catch (Exception e) {
            DFNLogger.error(EasySearchPopup.class, "[applyTheme()]", e);
        }
    }

    /**
     * Resolves the workspace's tab number and acts on the first store that holds it: an open
     * spreadsheet is focused, else an open container. Only a saved plugin gets a new tab, named
     * after the result, on the current screen. A null result leaves the tab number at 0.
     */
    private void openWorkspace(SearchResult searchResult) {
        int tabNo = 0;
        if (searchResult != null) {
            tabNo = EasySearchHelper.getWorkspaces().get(searchResult);
        }
        if (WorkspaceContext.getWorkspacePluginStore().containsKey(tabNo)) {
            NavigatorContext.getSharedInstance().focusSpreadsheet(tabNo);
        } else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(tabNo)) {
            NavigatorContext.getSharedInstance().focusContainer(tabNo);
        } else if (WorkspaceContext.getSavedPluginStore().containsKey(tabNo)) {
            UIContext.getSharedInstance().addNewTab(searchResult.getValue(), null, tabNo, false, false,
                    false, null, UIContext.getSharedInstance().getCurrentScreenId(), "HOME");
        }
    }

    /**
     * A module that is found and not symbol-specific opens at once and clears the pending module.
     * Otherwise (unknown or symbol-specific plugin) it stays pending, and the field is emptied and
     * focused so the next symbol activation opens it. A null or empty id does nothing.
     */
    private void openModule(String selectedModule, SearchResult result) {
        if (selectedModule != null && !selectedModule.isEmpty()) {
            AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(selectedModule);
            if (plugin != null && !plugin.isSymbolSpecific()) {
                ModuleLauncher.openNewModule(selectedModule, UIContext.getSharedInstance().getCurrentScreenId());
                pendingModule = "";
            } else {
                pendingModule = EasySearchHelper.getAllModules().get(result);
                getSearchField().setText("");
                getSearchField().requestFocus();
            }
        }
    }

    @Override
    public void selectSymbol(SymbolSearchObject selectedSymbol) {
        DFNLogger.debug(EasySearchPopup.class, "============= Symbol Selected =============");
        // selectedSymbol is static, so getSelectedObject and other code see this assignment.
        this.selectedSymbol = selectedSymbol;
        if (selectedSymbol != null) {
            if (searchFilter.isEmpty()) {
                statusLabel.setText(selectedSymbol.getSymbol() + " - " + selectedSymbol.getExchange());
                getSymbolList().clear();
                getSymbolList().getModulesList().clear();
                searchPopup.setVisible(true);
                searchPopup.showPopup();
            } else {
                selectedSymbol.setEasySearchSelectedModule(searchFilter);
                if (searchPopup.isPopupVisible()) {
                    searchPopup.hidePopupImmediately();
                }
                SymbolSearchManager.getSharedInstance().clearStoresForNewSearch();
                if (!selectedSymbol.isLocal()) {
                    DFNLogger.debug(SymbolSearchUI.class, "============= Entry not found from Local DB - sending validation request to MIX =============");
                    sendValidateRequestForSelectedSymbol(selectedSymbol);
                }
                if (searchPopup.isPopupVisible()) {
                    searchPopup.hidePopup();
                }
                dataProvidedKey = "";


                selectedSymbol.setSymbolFound(true);
                ValidatedSymbolStore.getSharedInstance().addSymbolToStore(selectedSymbol);
                selectedSymbol.setChartCompareSymbol(chartCompareUI);
                eventListener.fireSymbolChanged(selectedSymbol);
            }
        }
    }

    public static SymbolSearchObject getSelectedObject() {
        return selectedSymbol;
    }

    /**
     * Returns the shared synchronized list itself, not a copy, or a new empty list until a module
     * has matched.
     */
    public static List<String> getMatchingModules() {
        if (modulesMatched) {
            return matchingModules;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first matched module's display name as stored by filterSymbols, or null when
     * there is none or no instance exists yet.
     */
    public static String getSelectedModuleID() {
        if (matchingModules != null && matchingModules.size() > 0) {
            return matchingModules.get(0);
        } else {
            return null;
        }
    }

    public DfnPopup getPopup() {
        return searchPopup;
    }

    @Override
    public void searchKeyPressed(int kCode) {
        super.searchKeyPressed(kCode);
        if (super.symbolTable.getSelectedRow() > 0 && getSymbolList().size() > super.symbolTable.getSelectedRow()) {
            Object obj = getSymbolList().get(super.symbolTable.getSelectedRow());
            if (obj instanceof String && getSymbolList().size() > super.symbolTable.getSelectedRow() + 1) {
                obj = getSymbolList().get(super.symbolTable.getSelectedRow() + 1);
            }
            if (obj instanceof SymbolSearchObject) {
                selectedSymbol = (SymbolSearchObject) obj;
            }
        }
    }

    /**
     * Refreshes the table model and sizes the popup; a non-empty searchFilter keeps the results
     * layout even for an empty list.
     */
    @Override
    protected void isSymbolSupported() {
        // fit the popup to the results, or shrink it to a single empty row when there are none
        if (getSymbolList().size() > 0 || !searchFilter.isEmpty()) {
            super.symbolTableModel.fireTableDataChanged();
            int maxColumnWidth = 50;
            int windowWidth = super.symbolTable.adjustColumnWidthsToFit(maxColumnWidth);
            // One row per entry plus 25 pixels; for example, 6 entries at the 20-pixel row height
            // give 145.
            int windowHeight = (super.symbolTable.getRowHeight() * getSymbolList().size()) + 25;
            searchPopup.setPreferredPopupSize(new Dimension(windowWidth, windowHeight));
            DFNLogger.debug(SymbolSearchPlugin.class, "Symbol search record count " + getSymbolList().size());
            DFNLogger.debug(SymbolSearchPlugin.class, "Symbol search row height " + super.symbolTable.getRowHeight());
            DFNLogger.debug(SymbolSearchPlugin.class, "Set symbol search popup menu height " + windowHeight);
            if (getSymbolList().size() > 0) {
                // A keyCode of -1 asks navigateSelection for the initial row, skipping a leading
                // heading or header.
                navigateSelection(-1, true);
                noResultsLabel.setText("");
            }

        } else {
            searchPopup.setPreferredPopupSize(new Dimension(300, 25));
            if (getSymbolList().isEmpty()) {
                searchPopup.showPopup();
                searchPopup.repaint();
            }
        }
    }

    @Override
    protected void navigateSelection(int keyCode, boolean isDown) {
        if (keyCode < 0) {
            if (getSymbolList().size() > 1) {
                if (super.symbolTableModel.getValueAt(0, 0).getClass() == SearchResult.class) {
                    if (((SearchResult) super.symbolTableModel.getValueAt(0, 0)).getType() == SearchResultType.HEADER) {
                        super.symbolTable.setRowSelectionInterval(1, 1);
                        super.symbolTable.getSelectionModel().setSelectionInterval(1, 1);
                    } else {
                        super.symbolTable.setRowSelectionInterval(0, 0);
                        super.symbolTable.getSelectionModel().setSelectionInterval(0, 0);
                    }
                } else if (super.symbolTableModel.getValueAt(0, 0).getClass() == String.class) {
                    super.symbolTable.setRowSelectionInterval(1, 1);
                    super.symbolTable.getSelectionModel().setSelectionInterval(1, 1);

                }
            } else if (super.symbolTableModel.getValueAt(0, 0).getClass() == SearchResult.class) {
                if (((SearchResult) super.symbolTableModel.getValueAt(0, 0)).getType() != SearchResultType.HEADER) {
                    super.symbolTable.setRowSelectionInterval(0, 0);
                    super.symbolTable.getSelectionModel().setSelectionInterval(0, 0);
                }
            }
        } else {
            super.symbolTable.getTable().setRowSelectionAllowed(true);
            moveSelection(isDown);
        }
    }

    @Override
    protected void moveSelection(boolean isKeyDown) {
        int rowCount = super.symbolTable.getRowCount();
        if (rowCount > 0) {
            int selectedRow = super.symbolTable.getSelectedRow();
            int newRow = (isKeyDown) ? selectedRow + 1 : selectedRow - 1;
            if (newRow < 0) {
                if (getSymbolList().size() > 1) {
                    Object obj = getSymbolList().get(0);
                    if (obj.getClass() == String.class) {
                        newRow = 1;
                    } else if (obj.getClass() == SearchResult.class) {
                        if (((SearchResult) obj).getType() == SearchResultType.HEADER) {
                            newRow = 1;
                        } else {
                            newRow = 0;
                        }
                    }
                } else {
                    newRow = 0;
                }
            }
            if (newRow >= rowCount) {
                if (super.symbolTableModel.getValueAt(rowCount - 1, 0).getClass() == SearchResult.class) {
                    if (((SearchResult) super.symbolTableModel.getValueAt(rowCount - 1, 0)).getType() != SearchResultType.HEADER) {
                        newRow = rowCount - 1;
                    } else {
                        super.symbolTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
                        moveSelection(true);
                    }
                } else {
                    newRow = rowCount - 1;
                }
            }
            super.symbolTable.setRowSelectionInterval(newRow, newRow);
            // The class is read from the symbol list but the header type from the table model,
            // which assumes both hold the same rows in the same order.
            if (getSymbolList().get(newRow).getClass() == SearchResult.class) {
                if (((SearchResult) super.symbolTableModel.getValueAt(newRow, 0)).getType() == SearchResultType.HEADER) {
                    super.symbolTable.setRowSelectionInterval(newRow, newRow);
                    moveSelection(isKeyDown);
                }
            } else if (getSymbolList().get(newRow).getClass() == String.class) {
                moveSelection(isKeyDown);

            }
        }
    }

    @Override
    public void focusLost(FocusEvent fe) {
        getSymbolList().getModulesList().clear();
        getSymbolList().clear();
        getSearchField().setText("");
        searchMode = SearchMode.SYMBOL;
        super.focusLost(fe);
    }

    @Override
    public void focusGained(FocusEvent fe) {
    }

    /**
     * Sets the result's highlighted text to HTML that wraps the first case-insensitive match in a
     * span coloured by SymbolSearchUtil.getHighlightedColor, and returns the same object. SYMBOL
     * mode matches the whole field text; MODULES mode matches the text after the first space, or
     * the whole text if there is none. For example, value "Quote Board" and text "quo" give pos 0
     * and length 3, so the span wraps "Quo".
     */
    private SearchResult highlightMatch(SearchResult searchResult) {
        if (SharedMethods.isNullOrEmptyString(searchResult.getValue())) {
            return searchResult;
        }
        String align = " align=";
        String document;
        if (Language.isLTR()) {
            document = "left ";
        } else {
            document = align + "right ";
        }
        document += " ";
        String text = "";
        if (searchMode == SearchMode.SYMBOL) {
            text = SymbolSearchUtil.getTextFromHTML(getSearchField().getText());
        } else if (searchMode == SearchMode.MODULES) {
            int index = getSearchField().getText().indexOf(" ");
            String str = getSearchField().getText().substring(index + 1);
            text = SymbolSearchUtil.getTextFromHTML(str);
        }
        int length = text.length();
        int pos = searchResult.getValue().toUpperCase().indexOf(text.toUpperCase());
        String tempDescription;
        // pos is found in the raw value but applied to the HTML-stripped copy; the offsets line up
        // as long as stripping leaves the value unchanged. Without a match the plain value is
        // stored.
        if (pos >= 0) {
            tempDescription = SymbolSearchUtil.getTextFromHTML(searchResult.getValue());
            searchResult.setHighlightedText("<html>"
                    + "<div " + document + ">"
                    + tempDescription.substring(0, pos)
                    + "<span style='background-color: " + SymbolSearchUtil.getHighlightedColor() + "'>" + tempDescription.substring(pos, pos + length) + "</span>"
                    + tempDescription.substring(pos + length)
                    + "</div></html>");
        } else {
            searchResult.setHighlightedText(searchResult.getValue());
        }
        return searchResult;
    }

    /**
     * A module can open the symbol only when its plugin is registered, the user has the plugin's
     * window type on the symbol's exchange, and the plugin accepts the symbol's asset class. A
     * null symbol or unknown module id gives false. A failed or empty asset class lookup falls
     * back to a new AssetClass, whose id is then checked.
     */
    private boolean isPluginAvailable(SymbolSearchObject symbol, String selectedModule) {
        AbstractPlugin plugin;
        if (symbol == null) {
            return false;
        }
        plugin = PluginContext.getPluginContext().getPlugin(selectedModule);
        if (plugin != null) {
            AssetClass assetClass = null;
            try {
                assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbol.getInsType());
            } catch (Exception e) {
                assetClass = new AssetClass();
            }
            if (assetClass == null) {
                assetClass = new AssetClass();
            }
            int windowId = plugin.getWindowTypeID();
            if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), windowId)) {
                if (plugin.isAssertClassAvailable(assetClass.getAssetClassId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static SearchMode getSearchingMode() {
        return searchMode;
    }

    /**
     * Static entry point that lets package code call the private setUniqueList on a given popup,
     * replacing its symbol list with list minus duplicates.
     */
    static void dropDuplicateSymbols(EasySearchPopup popup, List list) {
        popup.setUniqueList(list);
    }
}
