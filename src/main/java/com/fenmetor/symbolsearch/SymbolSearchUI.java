/*
 * Runs a symbol search box. Typing in the search field starts a background polling thread, which
 * runs a local search and then a remote one, fills a result list grouped under headers, and shows
 * it in a popup table under the field. Keyboard, mouse and focus handlers move the selection
 * through that table, skipping group header rows, and pick a symbol. A picked symbol that did not
 * come from the local store is first validated against the content server; the symbol is then
 * cached and passed to the registered SymbolSearchEventListener. The polling thread, the
 * remote-search threads and the Swing handlers all share searchedKey, dataProvidedKey,
 * isNewSearchBegin, symbolList and tempMapping on the UI instance. A nested renderer paints header
 * rows and result rows with theme colors, and applyTheme refreshes those colors.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.advsymbolsearch.AdvancedSymbolSearchPanel;
import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.easysearch.SearchResultType;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPanel;
import com.fenmetor.pro.ui.shared.DfnPopup;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.list.QuickListFilterField;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.swixml.SwingEngine;
import com.fenmetor.pro.shared.Settings;
import java.util.Collections;
import java.util.TreeMap;
import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SymbolSearchUI extends AbstractPlugin implements
        SymbolSearchEventListener, MouseListener, FocusListener, Themeable,
        DfnEventListener {

    private SwingEngine swingEngine;
    public SymbolSearchField searchField;
    private JLabel titleLabel;

    private JPanel wrapperPanel;

    protected JPanel searchPanel;
    private JPanel fieldPanel = new JPanel();
    protected SymbolSearchResultTable symbolTable;
    protected SymbolSearchTableModel symbolTableModel;

    protected SymbolSearchHeaderMenu tableHeaderMenu;

    /**
     * Trimmed field text as of the last ordinary key release. The polling thread starts a new
     * search whenever this differs, ignoring case, from dataProvidedKey.
     */
    protected String searchedKey = "";

    protected SymbolSearchRenderer symbolRenderer;
    protected JButton advancedSearchButton;
    protected ThemedSearchPopup advancedSearchPopup;
    private static final String lockKey = "LOCK";
    /**
     * Flat row list behind the popup table: group header Strings, each followed by its entries.
     * The key handlers and mouseClicked index it with the table's selected row, so its order must
     * match the table rows.
     */
    SymbolSearchResults symbolList = new SymbolSearchResults();
    /**
     * Grouped results keyed by header. The polling thread replaces it with a synchronized TreeMap
     * for every new key, so headers come out in sorted key order.
     */
    Map<String, List<Object>> tempMapping;

    /**
     * Receives fireSymbolChanged when a symbol is picked. The constructor registers this instance,
     * whose own fireSymbolChanged is empty, so nothing outside is told until a caller sets another
     * listener.
     */
    protected SymbolSearchEventListener eventListener;

    public DfnPopup searchPopup;
    /**
     * Key that the latest delivered search ran for. In this class it only advances from the static
     * inputParam inside SearchingThread, and selectSymbol resets it to empty so the next non-empty
     * key differs from it.
     */
    protected String dataProvidedKey = "";

    protected List<DfnColumnObject> columns = new ArrayList<DfnColumnObject>(5);

    /**
     * Keeps the SearchingThread loop alive. searchKeyTyped sets it; focus loss, plugin close, a
     * pick by key or click, and delivered remote results clear it, and the thread then returns on
     * its next pass.
     */
    public boolean isNewSearchBegin = false;

    public boolean isLocal = false;

    /**
     * Static, so every SymbolSearchUI shares one value. SearchingThread copies it into
     * dataProvidedKey only when it equals the field's trimmed text, ignoring case.
     */
    protected static String inputParam = "";
    public String waterMarkString = Language.getString("SYMBOL_SEARCH_ADD");
    private AdvancedSymbolSearchPanel advancedSearch;
    /**
     * Lower bound that setSearchFieldSize enforces; buildUI also starts the field at this width.
     */
    protected final int minSearchFieldWidth = 70;

    /**
     * When false, sendValidateRequestForSelectedSymbol returns without any request, so selections
     * are never checked against the server.
     */
    private boolean validate = true;
    /**
     * When true, selectSymbol keeps the field text after a pick instead of clearing it.
     */
    boolean searchTextRemain = false;
    /**
     * Set by Enter or Tab. While set, a finished remote search does not reopen the popup, so
     * results arriving after a pick stay hidden.
     */
    public boolean isSearchTextEntered = false;
    /**
     * Passed to both the local and the remote search calls of the manager.
     */
    boolean onlineSearch = false;

    /**
     * Exchange filter passed to the local search; it is null until a caller sets it.
     */
    String exchangeList = null;

    /**
     * Instrument type filter for both searches; an empty array by default.
     */
    int[] instrumentType = new int[0];

    /**
     * When true, setSearchFiledText also writes the picked symbol, upper-cased, as the field's
     * overlay text.
     */
    private boolean overlayEnabled;

    boolean searchPending = false;
    /**
     * Null unless a caller sets it. When null, isSymbolSupported hides an empty popup instead of
     * showing the no-results text in it.
     */
    public JLabel noResultsLabel;

    /**
     * Null unless a caller sets it. Several popup show/hide choices in SearchingThread depend on
     * whether it exists.
     */
    protected JLabel statusLabel;

    protected JPanel contentPanel;

    /**
     * When true, selectSymbol writes the picked symbol into the field; the text stays only if it
     * is not cleared right afterwards.
     */
    protected boolean displaySelectedSymbol = false;
    /**
     * Copied onto every object picked through selectSymbol.
     */
    protected boolean chartCompareUI = false;

    /**
     * Set when the advanced popup opens, and reset by focusLost and closePlugin. While it is set,
     * selectSymbol keeps the field text.
     */
    protected boolean advancedPopupShown = false;

    KeyListener keyLister;

    /**
     * Order matters here. Saved settings load first because addDefaultColumns sizes columns from
     * the manager's search fields list. The table exists before buildUI because initTable gives it
     * its model. advancedSearch is built last because it takes this instance.
     */
    public SymbolSearchUI() {
        String layoutPath = "xml/symbolsearchXML/SSearchUI.xml";

        loadSearchFieldSettings();
        addDefaultColumns();
        symbolTable = new SymbolSearchResultTable(getColumns());
        // Registers the result table with the plugin's table updater under the
        // THREE_HUNDRED_MILLISECONDS thread type.
        addUpdatableTable( Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, symbolTable);
        symbolTable.setSearchUI(this);
        setLayout(new BorderLayout());
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("QuickListFilterField", QuickListFilterField.class);
        swingEngine.getTaglib().registerTag("SortableTable", SortableTable.class);

        buildUI(layoutPath);
        addSymbolEventListener(this);
        advancedSearch = new AdvancedSymbolSearchPanel(this);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        searchPopup.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    public void setWaterMarkString(String s) {
        waterMarkString = s;
    }

    public void setExchangeList(String exchangeList) {
        this.exchangeList = exchangeList;
    }

    public String getExchangesList() {
        return exchangeList;
    }

    public void addSymbolEventListener(SymbolSearchEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public SymbolSearchEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Builds the field panel and the result popup and wires their listeners. Any exception is
     * logged and construction continues, so later code sees only the components assigned before
     * the failure.
     */
    private final void buildUI(String layoutPath) {
        Theme.getSharedInstance().registerComponent(this);

        try {
            searchPanel = new JPanel();
            searchPanel.setPreferredSize(new Dimension(160, 22));
            // Two columns: the field takes all the width left after a 22-pixel slot for the
            // advanced search button, in one 19-pixel row.
            searchPanel.setLayout(new FlexGridLayout(new String[]{"100%", "22"},
                    new String[]{"19"}));
            searchField = new SymbolSearchField(waterMarkString);
            searchField.putClientProperty("isSymbolSearch", true);
            searchField.setPreferredSize(new Dimension(minSearchFieldWidth, 22));
            searchPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("frameColor") , 1));
            searchPopup = new DfnPopup(searchField);
            searchPopup.getContentPane().setLayout(new BorderLayout());
            searchPopup.setBorder(UIManager.getDefaults().getBorder("PopupMenu.border"));
            searchPopup.removeMouseListener(this);
            searchPopup.setResizable(true);

            advancedSearchButton = new AdvancedSearchButton();
            advancedSearchButton.setToolTipText(Language.getString("ADVANCED_SEARCH"));
            advancedSearchButton.setPreferredSize(new Dimension(25, 22));
            advancedSearchButton.setContentAreaFilled(false);
            advancedSearchButton.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
            advancedSearchButton.repaint();

            searchPanel.add(searchField.getOverlayField());
            // The advanced search button is added to the panel only for the DFNI client type. For
            // other types it is still created and given its listener, but it sits in no container.
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                searchPanel.add(advancedSearchButton);
            }

            searchPanel.setOpaque(false);

            this.setOpaque(false);
            initTable();
            // The table and its header live in the popup, not in this panel. Empty labels act as
            // margins on the other three sides.
            searchPopup.getContentPane().add(symbolTable.getTableHeader(), BorderLayout.NORTH);
            searchPopup.getContentPane().add(symbolTable, BorderLayout.CENTER);
            searchPopup.getContentPane().add(new JLabel(), BorderLayout.WEST);
            searchPopup.getContentPane().add(new JLabel(), BorderLayout.EAST);
            searchPopup.getContentPane().add(new JLabel(), BorderLayout.SOUTH);

            add(searchPanel, BorderLayout.CENTER);
            searchField.addFocusListener(this);
            searchField.addMouseListener(this);
            searchField.requestFocus(true);
            // With focus traversal keys disabled, Tab is delivered to the key listener instead of
            // moving focus, and searchKeyReleased then treats it like Enter.
            searchField.setFocusTraversalKeysEnabled(false);

            // Advanced symbol search button and key handling of the search field
            advancedSearchButton.addActionListener(new SymbolSearchUIClosure(this));

            searchField.addKeyListener(new SymbolSearchUIClosure2(this));
        } catch (Exception e) {
            DFNLogger.error(getClass(),"",e);
        }
        searchPopup.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Creates the advanced popup lazily on first use, registers advancedSearch with the manager,
     * puts it in the popup and shows the popup anchored to the search field.
     */
    public void showSearchButtonPopup() {

        if (advancedSearchPopup == null) {
            advancedSearchPopup = new ThemedSearchPopup();
        }
        advancedSearch.setContainer(advancedSearchPopup);
        SymbolSearchManager.getSharedInstance().setAdvancedSymbolSearch(advancedSearch);
        advancedSearchPopup.getContentPane().add(advancedSearch, BorderLayout.CENTER);
        advancedSearchPopup.setTransient(true);
        advancedSearchPopup.setFocusable(true);

        advancedSearchPopup.showPopup(searchField);
        // A blank advanced input takes the main field's text, or stays blank when the field only
        // shows its watermark overlay. An advanced input with earlier text is overwritten and its
        // previous results are cleared through clearUI.
        if (advancedSearch.getInputString().equals("")) {
            if (searchField.isOverlayVisible()) {
                advancedSearch.getSearchField().setText("");
            } else {
                advancedSearch.getSearchField().setText(searchField.getText());
            }
        } else {
            advancedSearch.getSearchField().setText(searchField.getText());
            advancedSearch.clearUI();
        }
        advancedSearch.getSearchField().requestFocus(true);
        advancedSearch.getDataNotAvailableLabel().setText("");
        // Marks the advanced popup as open so that selectSymbol keeps the field text.
        advancedPopupShown = true;
    }

    /**
     * On this path at most one SearchingThread runs at a time. While isNewSearchBegin is true,
     * later keystrokes only update searchedKey through searchKeyReleased, and the running loop
     * picks up the new key.
     */
    public void searchKeyTyped() {

        if ( !isNewSearchBegin) {
            isNewSearchBegin = true;
            // Clears the Enter/Tab mark so that results of this new search may open the popup.
            isSearchTextEntered = false;
            startSearchThread();
        }


    }

    public Map<String, List<Object>> getTempMaping() {
        return tempMapping;
    }

    public SymbolSearchField getSearchField() {
        return searchField;
    }

    /**
     * Up and Down pass 0, which is not negative, so navigateSelection goes straight to
     * moveSelection. Other keys do nothing here.
     */
    public void searchKeyPressed(int modifier) {
        switch (modifier) {
            case KeyEvent.VK_UP:
                navigateSelection(0, false);
                break;
            case KeyEvent.VK_DOWN:
                navigateSelection(0, true);
                break;
            default:
                break;
        }
    }

    public KeyListener getKeyLister() {
        return keyLister;
    }

    public void setKeyLister(KeyListener keyLister) {
        this.keyLister = keyLister;
    }

    /**
     * Tab and Enter pick the selected row. Escape clears the field, the results and the popup
     * without touching searchedKey or isNewSearchBegin. Any other key stores the trimmed text as
     * searchedKey for the polling thread.
     */
    public void searchKeyReleased(int modifier) {
        switch (modifier) {
            case KeyEvent.VK_TAB:
                isSearchTextEntered = true;
                int currentRowIndex;
                currentRowIndex = symbolTable.getSelectedRow();
                if(currentRowIndex > -1){
                    // Stops the polling loop before the pick, so it does not rerun the search or
                    // reopen the popup.
                    isNewSearchBegin = false;
                    if (!symbolList.isEmpty()) { // nothing to select when the search found no results
                        Object o = symbolList.get(currentRowIndex);
                        // A String row is a group header, so the entry right after it is picked
                        // instead. Example: rows [header, A, B] with row 0 selected picks A.
                        if (o instanceof String) {
                            currentRowIndex = currentRowIndex + 1;
                            o = symbolList.get(currentRowIndex);
                        }
                        selectSymbol((SymbolSearchObject) o);
                        getSymbolList().clear();
                        searchPopup.hidePopupImmediately();
                    }
                }
                break;
            // Same steps as Tab: resolve a header row to the entry below it, pick it, empty the
            // list and close the popup.
            case KeyEvent.VK_ENTER:
                isSearchTextEntered = true;
                int rowIndex;
                rowIndex = symbolTable.getSelectedRow();
                if(rowIndex > -1){
                    isNewSearchBegin = false;
                    if (!symbolList.isEmpty()) { // nothing to select when the search found no results
                        Object o = symbolList.get(rowIndex);
                        if (o instanceof String) {
                            rowIndex = rowIndex + 1;
                            o = symbolList.get(rowIndex);
                        }
                        selectSymbol((SymbolSearchObject) o);
                        getSymbolList().clear();
                        searchPopup.hidePopupImmediately();
                    }
                }
                break;
            case KeyEvent.VK_ESCAPE:
                searchField.setText("");
                symbolList.clear();
                searchPopup.hidePopupImmediately();
                break;
            default:
                setSearchedKey(searchField.getText().trim());
                break;
        }
    }

    /**
     * The second key code is ignored; handling is the same as for a single key.
     */
    public void searchKeyReleased(int modifier1, int modifier2) {
        searchKeyReleased(modifier1);
    }

    /**
     * A negative selectedRow sets the first selection after new results, choosing the first row
     * that is not a header. Any other value moves one row through moveSelection.
     */
    protected void navigateSelection(int selectedRow, boolean isDown) {
        if (selectedRow < 0) {

            // With more than one row, row 0 is skipped when it is a HEADER SearchResult or a plain
            // String header. Example: ["Group", A, B] selects row 1.
            if (getSymbolList().size() > 1) {
                if (symbolTableModel.getValueAt(0, 0).getClass() == SearchResult.class) {
                    if (((SearchResult) symbolTableModel.getValueAt(0, 0)).getType() == SearchResultType.HEADER) {
                        symbolTable.setRowSelectionInterval(1, 1);
                        symbolTable.getSelectionModel().setSelectionInterval(1, 1);
                    } else {
                        symbolTable.setRowSelectionInterval(0, 0);
                        symbolTable.getSelectionModel().setSelectionInterval(0, 0);
                    }
                } else if (symbolTableModel.getValueAt(0, 0).getClass() == String.class) {
                    symbolTable.setRowSelectionInterval(1, 1);
                    symbolTable.getSelectionModel().setSelectionInterval(1, 1);
                }
            } else {
                // A single row is selected only if it is a SearchResult that is not a HEADER; a
                // lone String row leaves nothing selected.
                if (symbolTableModel.getValueAt(0, 0).getClass() == SearchResult.class) {
                    if (((SearchResult) symbolTableModel.getValueAt(0, 0)).getType() != SearchResultType.HEADER) {
                        symbolTable.setRowSelectionInterval(0, 0);
                        symbolTable.getSelectionModel().setSelectionInterval(0, 0);
                    }
                }
            }
        } else {
            // Re-enables row selection before moving, since the table may have had it switched
            // off.
            symbolTable.getTable().setRowSelectionAllowed(true);
            moveSelection(isDown);
        }
    }

    // Moves the selection one row up or down, skipping group header rows
    protected void moveSelection(boolean isDown) {
        // Moves one step, clamps at the ends, and recurses while it lands on a header row, so the
        // selection always ends on an entry if one lies in that direction.
        int maxRow = symbolTable.getRowCount();

        if (maxRow > 0) {
            // With nothing selected, getSelectedRow returns -1, so Down lands on row 0 and Up on
            // -2, which the next block resets.
            int tempSelectedRow = symbolTable.getSelectedRow();
            int selectedRow;
            if (isDown) {
                selectedRow = tempSelectedRow + 1;
            } else {
                selectedRow = tempSelectedRow - 1;
            }
            // Moving above the top resets to the first entry row: 1 when row 0 is a String or
            // HEADER, otherwise 0. A list with one item resets to 0.
            if (selectedRow < 0) {
                if (getSymbolList().size() > 1) {
                    Object obj = getSymbolList().get(0);
                    if (obj.getClass() == String.class) {
                        selectedRow = 1;
                    } else if (obj.getClass() == SearchResult.class) {
                        if (((SearchResult) obj).getType() == SearchResultType.HEADER) {
                            selectedRow = 1;
                        } else {
                            selectedRow = 0;
                        }
                    }
                } else {
                    selectedRow = 0;
                }
            }
            // Moving past the end is clamped to the last row, maxRow - 1.
            if (selectedRow >= maxRow) {
                if (symbolTableModel.getValueAt(selectedRow, 0).getClass() == SearchResult.class) {
                    if (((SearchResult) symbolTableModel.getValueAt(selectedRow, 0)).getType() != SearchResultType.HEADER) {
                        selectedRow = maxRow - 1;
                    } else {
                        symbolTable.setRowSelectionInterval(maxRow - 1, maxRow - 1);
                        moveSelection(true);
                    }
                } else {
                    selectedRow = maxRow - 1;
                }
            }

            // After the row is set, landing on a header (a HEADER SearchResult or a String)
            // recurses in the same direction from that row. Example: rows [h, a, h, b] with row 1
            // selected and Down go to row 2 and then on to row 3.
            symbolTable.setRowSelectionInterval(selectedRow, selectedRow);
            if (getSymbolList().get(selectedRow).getClass() == SearchResult.class) {
                if (((SearchResult) symbolTableModel.getValueAt(selectedRow, 0)).getType() == SearchResultType.HEADER) {
                    symbolTable.setRowSelectionInterval(selectedRow, selectedRow);
                    moveSelection(isDown);
                }
            } else if (getSymbolList().get(selectedRow).getClass() == String.class) {
                moveSelection(isDown);
            }
        }
    }

    /**
     * Each call starts a new named thread running SearchingThread on this instance. The thread
     * returns by itself once isNewSearchBegin turns false.
     */
    protected void startSearchThread() {
        Thread trdSearchThread = new Thread(new SearchingThread(this, this), "Symbol Search");
        trdSearchThread.start();
    }

    public String getSearchedKey() {
        return searchedKey;
    }

    public void setSearchedKey(String searchedKey) {

        this.searchedKey = searchedKey;
    }

    public boolean isNewSearchBegin() {
        return isNewSearchBegin;
    }

    public void setNewSearchBegin(boolean newSearchBegin) {
        isNewSearchBegin = newSearchBegin;
    }

    /**
     * Widths below minSearchFieldWidth are raised to it, e.g. 50 becomes 70. The height is used as
     * given, and updateUI then refreshes the look.
     */
    public void setSearchFieldSize(int iWidth, int iHeight) {
        if (iWidth < minSearchFieldWidth) {
            searchField.setPreferredSize(new Dimension(minSearchFieldWidth, iHeight));
        } else {
            searchField.setPreferredSize(new Dimension(iWidth, iHeight));
        }

        updateUI();
    }

    /**
     * Gives the table its model, a column group over the five data columns, a header menu and
     * toolbar through JTableWrapper, and the renderer that draws header and entry rows.
     */
    private final void initTable() {
        symbolTableModel = new SymbolSearchTableModel(this);
        symbolTable.setModel(symbolTableModel);
        symbolTable.loadColumnProperties();
        symbolTable.setSearchUI(this);

        TableColumnGroup group = new TableColumnGroup(Language.getString("HISTORICAL_TNS_SIZE"));
        // Columns are looked up by the same localized names that addDefaultColumns assigned, so
        // the two must stay in step.
        group.add(symbolTable.getTable().getColumn(Language.getString("SYMBOL_SEARCH_EXCHANGE")));
        group.add(symbolTable.getTable().getColumn(Language.getString("SYMBOL_SEARCH_SYMBOL")));
        group.add(symbolTable.getTable().getColumn(Language.getString("SYMBOL_SEARCH_SHORT_DESCRIPTION")));
        group.add(symbolTable.getTable().getColumn(Language.getString("SYMBOL_SEARCH_DESCRIPTION")));
        group.add(symbolTable.getTable().getColumn(Language.getString("SYMBOL_SEARCH_COMPANY_CODE")));

        tableHeaderMenu = new SymbolSearchHeaderMenu(symbolTable);

        JTableWrapper tableWrapper = JTableWrapper.wrap(symbolTable);
        tableWrapper.setTableHeaderMenuComponent(tableHeaderMenu);
        tableWrapper.setCustomizableTable(symbolTable);
        tableWrapper.setShowTableMenuToolBar(true);
        tableWrapper.getTableMenuToolBar().setDecimalSettingsEnabled(false);

        symbolTable.setVariousRowHeights(true);
        symbolTable.setRowHeight(Theme.getDefaultRowHeight());
        symbolTable.setShowGrid(false);
        symbolTable.setShowHorizontalLines(false);
        symbolTable.setShowVerticalLines(false);
        symbolTable.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
        symbolTable.getTableHeader().setOpaque(false);
        // Sorting stays off because handlers read symbolList with the table's row index, and that
        // only works while the table keeps list order.
        symbolTable.setSortable(false);

        symbolRenderer = new SymbolSearchRenderer(this);
        symbolTable.setDefaultCellRenderer(symbolRenderer);
        symbolTable.setIntercellSpacing(new Dimension(3, 0));
        // Clicks on the table reach mouseClicked, which picks the clicked entry.
        symbolTable.addMouseListener(this);

        symbolTable.getTableHeader().setDefaultRenderer(new SymbolSearchUIClosure3(this));
        symbolTable.setBorder(BorderFactory.createEmptyBorder());

    }


    public SymbolSearchResults getSymbolList() {
        return symbolList;
    }

    /**
     * Flattens tempMapping in key order: each header, then its entries. The size check runs only
     * after an entry is added. Example: a header with 3 entries followed by one with 9 stops after
     * the second header's fifth entry, at 10 items.
     */
    public List<Object> getSearchObjectList() {
        List<Object> compactSearchResults = new ArrayList<Object>();
        flag:
        for (String header : tempMapping.keySet()) {
            compactSearchResults.add(header);
            for (Object obj : tempMapping.get(header)) {
                compactSearchResults.add(obj);
                if (compactSearchResults.size() > 9) { // at most 10 entries
                    break flag;
                }
            }
        }

        return compactSearchResults;
    }

    public static String getInputParam() {
        return inputParam;
    }

    public static void setInputParam(String param) {
        inputParam = param;
    }

    public List<DfnColumnObject> getColumns() {
        if (columns.size() == 0) {
            addDefaultColumns();
        }
        return columns;
    }

    /**
     * Rebuilds columns from scratch, so the method is synchronized against concurrent rebuilds.
     * Exchange (index 0, width 50) and a hidden Module column (index 1, width 0, blank title)
     * always come first, followed by one column per code in the manager's column list, in that
     * list's order.
     */
    public synchronized void addDefaultColumns() {
        DfnColumnObject columnObject;
        columns.clear();
        columnObject = new DfnColumnObject();
        columnObject.setColumnId("E");
        columnObject.setColumnIndex(0);
        columnObject.setColumnName(Language.getString("SYMBOL_SEARCH_EXCHANGE"));
        columnObject.setFieldId("E");
        columnObject.setColumnNameID("SYMBOL_SEARCH_EXCHANGE");
        columnObject.setPrefSize(50);
        columnObject.setColumnSize(50);
        columnObject.setFixed(1);
        columns.add(columnObject);
        columnObject = new DfnColumnObject();
        columnObject.setColumnId("M");
        columnObject.setColumnIndex(1);
        columnObject.setColumnName(" ");
        columnObject.setFieldId("M");
        columnObject.setColumnNameID("SYMBOL_SEARCH_MODULE");
        columnObject.setPrefSize(0);
        columnObject.setColumnSize(0);
        columnObject.setFixed(1);
        columns.add(columnObject);

        // Column codes S, SDES, DES and SYMC match ignoring case and take indexes 2 to 5; unknown
        // codes are skipped. A column gets its width (50, 70, 70 or 50) only if the exact code
        // appears in the search fields list; otherwise its width is 0.
        String SearchFieldsColumnList = SymbolSearchManager.getSharedInstance().getSearchFieldsColumnList();
        String[] x = SearchFieldsColumnList.split(",");
        String SearchFieldsList = SymbolSearchManager.getSharedInstance().getSearchFieldsList();
        List<String> fieldsList = Arrays.asList(SearchFieldsList.split(","));
        // Example: column list "S,DES" with fields list "S" gives S at width 50 and DES at width
        // 0, hidden.
        for (String str : x) {
            columnObject = new DfnColumnObject();
            if (str.equalsIgnoreCase("S")) {
                columnObject.setColumnId("S");
                columnObject.setColumnIndex(2);
                columnObject.setColumnName(Language.getString("SYMBOL_SEARCH_SYMBOL"));
                columnObject.setFieldId("S");
                columnObject.setColumnNameID("SYMBOL_SEARCH_SYMBOL");
                if (fieldsList.contains(str)) {
                    columnObject.setPrefSize(50);
                    columnObject.setColumnSize(50);
                } else {
                    columnObject.setPrefSize(0);
                    columnObject.setColumnSize(0);
                }
                columns.add(columnObject);
            } else if (str.equalsIgnoreCase("SDES")) {
                columnObject.setColumnId("SDES");
                columnObject.setColumnIndex(3);
                columnObject.setColumnName(Language.getString("SYMBOL_SEARCH_SHORT_DESCRIPTION"));
                columnObject.setFieldId("SDES");
                columnObject.setColumnNameID("SYMBOL_SEARCH_SHORT_DESCRIPTION");
                if (fieldsList.contains(str)) {
                    columnObject.setPrefSize(70);
                    columnObject.setColumnSize(70);
                } else {
                    columnObject.setPrefSize(0);
                    columnObject.setColumnSize(0);
                }
                columns.add(columnObject);
            } else if (str.equalsIgnoreCase("DES")) {
                columnObject.setColumnId("DES");
                columnObject.setColumnIndex(4);
                columnObject.setColumnName(Language.getString("SYMBOL_SEARCH_DESCRIPTION"));
                columnObject.setFieldId("DES");
                columnObject.setColumnNameID("SYMBOL_SEARCH_DESCRIPTION");
                if (fieldsList.contains(str)) {
                    columnObject.setPrefSize(70);
                    columnObject.setColumnSize(70);
                } else {
                    columnObject.setPrefSize(0);
                    columnObject.setColumnSize(0);
                }
                columns.add(columnObject);
            } else if (str.equalsIgnoreCase("SYMC")) {
                columnObject.setColumnId("SYMC");
                columnObject.setColumnIndex(5);
                columnObject.setColumnName(Language.getString("SYMBOL_SEARCH_COMPANY_CODE"));
                columnObject.setFieldId("SYMC");
                columnObject.setColumnNameID("SYMBOL_SEARCH_COMPANY_CODE");
                if (fieldsList.contains(str)) {
                    columnObject.setPrefSize(50);
                    columnObject.setColumnSize(50);
                } else {
                    columnObject.setPrefSize(0);
                    columnObject.setColumnSize(0);
                }
                columns.add(columnObject);
            }
        }
    }

    /**
     * setWaterMarkString only stores the value; this method also pushes it to the field's overlay
     * at once.
     */
    public void setCustomWaterMarkString(String s) {
        waterMarkString = s;
        searchField.setOverlayText(waterMarkString);

    }

    /**
     * Hands the change to the event dispatch thread through SwingUtilities.invokeLater, so the
     * caller's thread does not touch the components.
     */
    public void setEnableDisable(final boolean isEnabled) {
        SwingUtilities.invokeLater(new SymbolSearchUIClosure4(this, isEnabled));
    }


    public void setEnableDisableAdvanceSearch(boolean isVisible) {
        advancedSearchButton.setVisible(isVisible);

    }

    /**
     * Empty: as the default listener set by the constructor, this instance ignores selection
     * events.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject searchItem) {

    }

    /**
     * Null input does nothing. Otherwise a cached validated copy replaces the row object when one
     * exists. A non-local symbol is validated on the calling thread, then the symbol is marked
     * found, stored in the validated store and passed to eventListener.
     */
    public void selectSymbol(SymbolSearchObject __searchItem) {
        DFNLogger.debug(SymbolSearchUI.class, "============= Symbol Selected =============");
        if (__searchItem != null) {
            setSearchFiledText(__searchItem);
            if (searchPopup.isPopupVisible()) {
                searchPopup.hidePopupImmediately();
            }

            SymbolSearchManager.getSharedInstance().clearStoresForNewSearch();
            // A cached object under the same symbol key wins over the row object, so its isLocal
            // and fields drive the remaining steps.
            SymbolSearchObject storedObject = ValidatedSymbolStore.getSharedInstance().getObject(__searchItem.getSymbolKey());

            if (storedObject != null) {
                __searchItem = storedObject;
            }

            // The server request runs synchronously, so a pick made from a key or mouse handler
            // blocks the event thread until the reply arrives or fails.
            if (!__searchItem.isLocal()) {
                DFNLogger.debug(SymbolSearchUI.class, "============= Entry not found from Local DB - sending validation request to MIX =============");
                sendValidateRequestForSelectedSymbol(__searchItem);
            }


            // Writes the text again because the object may have been swapped for the cached copy.
            setSearchFiledText(__searchItem);
            if (searchPopup.isPopupVisible()) {
                searchPopup.hidePopup();
            }
            // An empty dataProvidedKey differs from any non-empty searchedKey, so the next typed
            // key triggers a fresh search.
            dataProvidedKey = "";
            __searchItem.setSymbolFound(true);
            ValidatedSymbolStore.getSharedInstance().addSymbolToStore(__searchItem);
            __searchItem.setChartCompareSymbol(chartCompareUI);
            eventListener.fireSymbolChanged(__searchItem);
            // A GlobalSearchPanel listener also records the object as its current selection.
            if (eventListener instanceof GlobalSearchPanel) {
                ((GlobalSearchPanel) (eventListener)).setCurrentSymbolSearchObject(__searchItem);
            }
            this.searchField.requestFocus();

            // The symbol written here stays only when searchTextRemain or advancedPopupShown is
            // set; otherwise the next block clears the field straight away.
            if (displaySelectedSymbol) {
                this.searchField.setText(__searchItem.getSymbol());
            }

            if (searchTextRemain || advancedPopupShown) {
                if (searchPopup.isPopupVisible()) {
                    searchPopup.hidePopupImmediately();
                }
            } else {
                clearSearchFieldText();

            }
        }
    }

    /**
     * Fills the field, closes the popup and resets the manager's stores. Unlike selectSymbol, it
     * does no validation, caching or listener call.
     */
    public void selectSymbolOnly(SymbolSearchObject symbolSearchObject) {
        if (symbolSearchObject != null) {
            setSearchFiledText(symbolSearchObject);
            if (searchPopup.isPopupVisible()) {
                searchPopup.hidePopup();
            }
            SymbolSearchManager.getSharedInstance().clearStoresForNewSearch();
        }
    }

    @Override
    public void requestFocus() {
        getSearchField().requestFocus();
    }

    /**
     * With overlay display on, the overlay shows the symbol upper-cased, e.g. "abc" shows "ABC",
     * while the field text keeps its case.
     */
    public void setSearchFiledText(SymbolSearchObject searchObj) {
        if (overlayEnabled) {
            searchField.setOverlayText(searchObj.getSymbol().toUpperCase());
        }
        searchField.setText(searchObj.getSymbol());
    }


    public void setSearchFiledText(String text) {
        searchField.setText(text);
    }

    public String getSearchFieldText() {
        return searchField.getText();
    }

    public String getSearchingSymbol() {
        return searchField.getText();
    }

    /**
     * Acts only on clicks in the result table. It stops the polling loop, resolves a header String
     * row to the entry below it, picks the entry and empties the list. A click with no selected
     * row is ignored.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(symbolTable)) {
            isNewSearchBegin = false;
            int index = symbolTable.getSelectedRow();
            // A click with no row selected is ignored.
            if (index < 0) {
                return;
            }
            Object o = symbolList.get(index);
            symbolTable.getSelectionModel().setSelectionInterval(index + 1, index + 1);
            if (o instanceof String) {
                o = symbolList.get(index + 1);
                symbolTable.getSelectionModel().setSelectionInterval(index + 1, index + 1);
            } else {
                symbolTable.getSelectionModel().setSelectionInterval(index, index);
            }
            selectSymbol((SymbolSearchObject) o);
            symbolList.clear();
        }
    }

    /**
     * Queries the content server for the selected symbol and copies the reply onto it through
     * applyValidationResponse, all on the calling thread. Nothing happens when validate is false.
     */
    public void sendValidateRequestForSelectedSymbol(SymbolSearchObject selectedSymbol) {
        if (validate) {
            IContentDataConnection conn = createConnection(false);
            RequestConfig config = new RequestConfig();
            config.setGZipEnabled(true);
            config.setHeaderRequired(true);
            config.setSearchFields("S,SDES,DES");
            config.setExcludedFields("SDES,DES,SEC,INS");
            if (selectedSymbol.getInsType() == 10) {
                config.setIncludedFields("BS,BE,BI");
            }
            // Starts as an empty string, not null. If the request throws, the empty string still
            // reaches applyValidationResponse, whose parsing then fails and is logged by the
            // second catch.
            String responseLine = "";
            DFNLogger.log(SymbolSearchUI.class, "Symbol validation request :" + selectedSymbol.getSymbol());

            try {
                responseLine = conn.getSymbolData(config, selectedSymbol.getSymbol(),
                        selectedSymbol.getExchange(), selectedSymbol.getInsType()).getPayload().getRawBuffer();
            } catch (Exception e) {
                DFNLogger.error(SymbolSearchUI.class, "Exception in symbol validation from server", e);
            }
            try {
                if (responseLine != null) {
                    DFNLogger.log(SymbolSearchUI.class, "Symbol validation response :" + responseLine);
                    applyValidationResponse(responseLine, selectedSymbol);
                    DFNLogger.log(SymbolSearchUI.class, "Symbol validation successful");
                }
            } catch (Exception e) {
                DFNLogger.error(SymbolSearchUI.class, " Exception in processing symbol validation for symbol" +
                        selectedSymbol.getSymbol(), e);
            }
            // Instrument type 2 also starts a background thread running SymbolSearchUIClosure5. It
            // starts after the validation attempt, whether or not that attempt succeeded.
            if (selectedSymbol.getInsType() == 2) {
                SymbolSearchUIClosure5 symblHistoryThread = new SymbolSearchUIClosure5(this, selectedSymbol);
                Thread thread = new Thread(symblHistoryThread, "MutualFund data feed Thread");
                thread.start();
            }
        }
    }

    /**
     * Expects a JSON object whose STAT.SYM string begins with a status code before the first '|',
     * e.g. "200|..." gives 200. Parse and cast errors propagate to
     * sendValidateRequestForSelectedSymbol, which logs them.
     */
    private final void applyValidationResponse(String responseLine, SymbolSearchObject selectedSymbol) {

        String tr = "";
        String symbolValidationResponse = "";
        JsonParser parser = new JsonParser();
        JsonElement jElement = parser.parse(responseLine);
        //1. Check the status of response
        int statusCode = Integer.parseInt(((JsonObject) ((JsonObject) jElement).get("STAT")).get("SYM").getAsString().split("\\|")[0]);
        // Any status other than 200 leaves the symbol untouched and stores nothing.
        if (statusCode == 200) {
            //2. Handle response data
            String symbolResponse = ((JsonObject) ((JsonObject) jElement).get("DAT")).get("SYM").getAsString();
            // DAT.SYM is split on '|' into strValues. The inner loop reads every token in its
            // first pass, so the outer while runs only once.
            SmartTokenizer symbolResponseTokens = new SmartTokenizer(symbolResponse, "|", false);
            int tokenCount = symbolResponseTokens.countTokens();
            String strValues[] = new String[tokenCount];
            while (symbolResponseTokens.hasMoreTokens()) {
                for (int i = 0; i < tokenCount; i++)
                    strValues[i] = symbolResponseTokens.nextToken();
            }
            String exchange = null;
            String symbol = null;
            String sector = null;
            String subMarket = null;
            String market = null;
            int dcf = 0;
            int decimalPlaces = 0;
            String currency = null;
            String mCode = null;
            int vfId = 0;
            String isniCode = "";
            String base_exchange = null;
            String base_symbol = null;
            int base_inst_type = -1;
            String countryCode = null;

            // Fields are read by fixed position: 0 exchange, 1 symbol, 2 instrument type, 3
            // sector, 4 sub market, 5 market, 6 market code, 7 currency, 8 decimal correction
            // factor, 9 decimal places, 10 version ID, 11 ISNI code when non-empty, 27 country
            // code.
            try {
                exchange = strValues[0];
                symbol = strValues[1];
                int iType = Integer.parseInt(strValues[2]);
                sector = strValues[3];
                subMarket = strValues[4];
                market = strValues[5];
                mCode = strValues[6];
                currency = strValues[7];
                dcf = Integer.parseInt(strValues[8]);
                decimalPlaces = Integer.parseInt(strValues[9]);
                vfId = Integer.parseInt(strValues[10]);
                if (!strValues[11].equals("")) {
                    isniCode = strValues[11];
                }
                // Instrument type 10 also reads base exchange, base symbol and base instrument
                // type from tokens 13 to 15; other types keep null, null and -1.
                if (iType == 10) {
                    base_exchange = strValues[13];
                    base_symbol = strValues[14];
                    base_inst_type = Integer.parseInt(strValues[15]);
                }
                countryCode = strValues[27];

            } catch (Exception e) {
                // A short reply or a bad number stops reading at that token. Earlier values stay,
                // later ones keep their defaults, and a missing sector, sub market or market falls
                // back to the symbol. Example: 20 tokens fill everything through 11 (and 13 to 15)
                // but leave the country code null.
                if (sector == null) {
                    sector = symbol;
                }
                if (subMarket == null) {
                    subMarket = symbol;
                }
                if (market == null) {
                    market = symbol;
                }
            }
            // The parsed values overwrite the selected object's fields, including nulls and zero
            // defaults for tokens that were never read.
            selectedSymbol.setCurrency(currency);
            selectedSymbol.setDecimalCorrectionFactor(dcf);
            selectedSymbol.setDecimalCount(decimalPlaces);
            selectedSymbol.setMarketCode(mCode);
            selectedSymbol.setVersionId(vfId);
            selectedSymbol.setISNICode(isniCode);
            selectedSymbol.setSector(sector);
            selectedSymbol.setBaseExchange(base_exchange);
            selectedSymbol.setBaseSymbol(base_symbol);
            selectedSymbol.setBaseInsType(base_inst_type);
            selectedSymbol.setCountryCode(countryCode);
            // The stock store is keyed by the reply's symbol and exchange plus the selected
            // object's contributor code, not by the original row's symbol.
            StockDataStore.getSharedInstance().addValidatedDataToStock(SharedMethods.getSymbolKey(symbol, exchange, selectedSymbol.getContributorCode()), selectedSymbol);
        }
    }

    //Creates a new RequestConfig with gzip enabled and the default included fields
    protected RequestConfig createRequestConfig() {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setGZipEnabled(true);
        String includes = "E,S,INS,SEC,SDES,DES,TI";
        requestConfig.setIncludedFields(includes);
        return requestConfig;
    }

    /**
     * true connects through a fixed proxy host and port. The validation path passes false and uses
     * the no-argument connection.
     */
    protected IContentDataConnection createConnection(boolean setProxy) {
        if (setProxy) {
            return new ContentDataConnection("192.168.0.1", 3128);
        }
        return new ContentDataConnection();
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
    public void focusGained(FocusEvent e) {
    }

    /**
     * Losing focus ends the polling loop, closes the result popup and resets advancedPopupShown,
     * so a later selectSymbol clears the field again.
     */
    @Override
    public void focusLost(FocusEvent e) {
        advancedPopupShown = false;
        this.isNewSearchBegin = false;
        searchPopup.hidePopupImmediately();
    }

    @Override
    public void eventOccurred(DfnEvent event, Object data) {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    public boolean isChartCompareUI() {
        return chartCompareUI;
    }

    public void setChartCompareUI(boolean chartCompareUI) {
        this.chartCompareUI = chartCompareUI;
    }

    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(SymbolSearchUI.class, "Symbol Search init called");
    }

    public void clearSearchFieldText() {
        searchField.setText("");
    }

    @Override
    public int getComponentHeight() {
        return 200;
    }

    @Override
    public int getComponentWidth() {
        return 525;
    }

    public void setIsSearchTextRemain(boolean searchTextRemain) {
        this.searchTextRemain = searchTextRemain;
    }

    /**
     * Builds a new, separate instance, gives it this instance's plugin and config beans, and then
     * sets the requested plugin ID on the new instance's plugin bean.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String extraParam) {
        SymbolSearchUI ui = new SymbolSearchUI();
        DFNLogger.log(SymbolSearchUI.class, "Symbol Search fresh copy called");
        ui.setBeans(getPluginBean(), getConfigBean());
        ui.getPluginBean().setPluginID(pluginId);
        return ui;
    }

    /**
     * The popups and the table sit outside this panel's component tree, so each gets its own
     * updateComponentTreeUI. Renderer colors are set again because the renderer reads the theme
     * only when it is constructed.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        if (searchPopup != null) {
            SwingUtilities.updateComponentTreeUI(searchPopup);
            searchPopup.applyTheme();
            SwingUtilities.updateComponentTreeUI(symbolTable);
        }
        if (advancedSearchPopup != null) {
            SwingUtilities.updateComponentTreeUI(advancedSearchPopup);
            advancedSearchPopup.applyTheme();
        }
        if (advancedSearch != null) {
            advancedSearch.applyTheme();
        }
        if (symbolRenderer != null) {
            symbolRenderer.setSelectedBackColor(Theme.getColor("EASY_SEARCH_SELECTED_BG_COLOR"));
            symbolRenderer.setSelectedFontColor(Theme.getColor("EASY_SEARCH_SELECTED_FG_COLOR"));
            symbolRenderer.setUnselectedFontColor(Theme.getColor("EASY_SEARCH_UNSELECTED_FG_COLOR"));
            symbolRenderer.setGroupNameBackColor(Theme.getColor("EASY_SEARCH_GROUP_NAME_BG_COLOR"));
            symbolRenderer.setGroupNameFontColor(Theme.getColor("EASY_SEARCH_GROUP_NAME_FG_COLOR"));
            symbolRenderer.setBackColor(Theme.getColor("EASY_SEARCH_BG_COLOR"));
        }
        searchPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("frameColor"), 1));
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("error.gif");
    }

    /**
     * Unregisters from theme updates, closes the header menu, ends the polling loop and hides the
     * popup before the base class closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        if (tableHeaderMenu != null) {
            tableHeaderMenu.closePlugin();
        }
        isNewSearchBegin = false;
        searchPopup.hidePopupImmediately();
        advancedPopupShown = false;
        return super.closePlugin();
    }

    public void setEnableOverlaySymbolDisplay(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    /**
     * Acts only while the result popup is visible. It hides both popups, recomputes the popup size
     * and first selection through isSymbolSupported, then reopens the popup if the field is on
     * screen and there are results.
     */
    public void refreshPopup() {
        if (searchPopup != null && searchPopup.isVisible()) {
            hidePopups();
            isSymbolSupported();
            if (searchField.isShowing()) {
                if (symbolList.size() > 0) {
                    searchPopup.showPopup();
                }
            }
        }
    }

    public void hideSearchPopupOnly() {
        try {
            searchPopup.hidePopupImmediately();
            System.out.println("popup.hidePopupImmediately()2.");
            searchPopup.setVisible(false);
        } catch (Exception ex) {
        }

    }

    /**
     * Appends the field ID to the manager's included fields, comma-separated: empty becomes "X",
     * and "A" becomes "A,X". The column list is rebuilt first if it is empty.
     */
    public void addColumn(String colName, String fieidID) {
        if (columns.size() == 0) {
            addDefaultColumns();
        }
        if (columns.contains(colName)) {
            return;
        }
        String included_fields = SymbolSearchManager.getSharedInstance().getIncludedFieldsList();
        // A null or empty field ID leaves the included fields list unchanged.
        if (!SharedMethods.isNullOrEmptyString(fieidID)) {
            if (SharedMethods.isNullOrEmptyString(included_fields)) {
                SymbolSearchManager.getSharedInstance().setIncludedFieldsList(fieidID);
            } else {
                SymbolSearchManager.getSharedInstance().setIncludedFieldsList(included_fields + "," + fieidID);
            }
        }
    }

    public void changeNewColumn(int arg0, int arg1) {

    }

    public int[] getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int[] types) {
        this.instrumentType = types;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getDataProvidedKey() {
        return dataProvidedKey;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void fireNewResult() {

    }

    /**
     * Sizes the popup to the current results and sets the first selection. When the list is empty
     * it switches to the no-results state instead.
     */
    protected void isSymbolSupported() {
        if (getSymbolList().size() > 0) {
            symbolTableModel.fireTableDataChanged();
            int preferedWidth = 50;
            // Column widths are fitted starting from 50, and the width returned becomes the
            // popup's preferred width.
            preferedWidth = symbolTable.adjustColumnWidthsToFit(preferedWidth);
            int rowCount = symbolTable.getRowHeight();
            // rowCount actually holds the row height in pixels. Height is row height times list
            // size plus 20, header rows included, e.g. 20-pixel rows and 6 items give 140.
            int height = rowCount * getSymbolList().size() + 20;
            searchPopup.setPreferredPopupSize(new Dimension(preferedWidth, height));
            if (this.statusLabel != null)
                statusLabel.setText("");

            DFNLogger.debug(SymbolSearchLog.class, "Symbol search record count " + getSymbolList().size());
            DFNLogger.debug(SymbolSearchLog.class, "Symbol search row height " + symbolTable.getRowHeight());
            DFNLogger.debug(SymbolSearchLog.class, "Set symbol search popup menu height " + height);

            // Selects the first row that is not a header, as described for navigateSelection.
            navigateSelection(-1, true);
        } else {
            // With no results, a caller-supplied noResultsLabel turns the popup into a 300 by 25
            // message. Without that label the popup is hidden.
            if (noResultsLabel != null) {
                searchPopup.setPreferredPopupSize(new Dimension(300, 25));
                if (getSymbolList().isEmpty()) {
                    noResultsLabel.setText(Language.getString("EASY_SEARCH_NO_RESULTS_FOUND"));
                    searchPopup.showPopup();
                    searchPopup.repaint();
                }
            } else {
                searchPopup.hidePopup();
            }
        }
    }


    /**
     * advancedSearchPopup stays null until the advanced popup first opens. The empty catches
     * absorb that case and any other failure, so both hides are attempted.
     */
    public void hidePopups() {
        try {
            if (advancedSearchPopup.isShowing()) {
                advancedSearchPopup.hidePopupImmediately();
            }
        } catch (Exception ex) {
        }

        try {
            if (searchPopup.isShowing()) {
                searchPopup.hidePopupImmediately();
            }
        } catch (Exception ex) {
        }

    }

    public SymbolSearchResultTable getDataTable() {
        return symbolTable;
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        return null;
    }

    /**
     * Reads the workspace's SymbolSearchSettings component. Its content is a JSON string literal
     * that Gson decodes to the plain field list, e.g. content "S,DES" with its quotes yields
     * S,DES.
     */
    private final void loadSearchFieldSettings() {
        WorkSpaceComponent workSpaceComponent = WorkspaceContext.getCustomSettingsComponent("SymbolSearchSettings");
        if (workSpaceComponent != null) {
            String customSettings = workSpaceComponent.getContent();
            if (customSettings != null) {
                try {
                    // Bad JSON is logged, and the manager keeps its current search fields list.
                    String fieldList = new Gson().fromJson(customSettings, String.class);
                    SymbolSearchManager.getSharedInstance().setSearchFieldsList(fieldList);
                } catch (JsonSyntaxException e) {
                    DFNLogger.error(getClass(), "", e);
                }
            }
        }
    }

    public void fireSymbolArrived(SymbolSearchObject se) {
    }

    public SymbolSearchEventListener getSymbolListener() {
        return eventListener;
    }

    public boolean isDisplaySelectedSymbol() {
        return displaySelectedSymbol;
    }

    public void setDisplaySelectedSymbol(boolean displaySelectedSymbol) {
        this.displaySelectedSymbol = displaySelectedSymbol;
    }

    /**
     * Checks whether a result may be added, and adds nothing itself. It returns null when the list
     * already holds 10 items, when it holds an equal SymbolSearchObject, or when selectedObj is
     * null; otherwise it returns selectedObj.
     */
    public SymbolSearchObject addToSymbolList(List<Object> symbolList, SymbolSearchObject selectedObj) {
        {
            boolean isVerified = true;
            if (symbolList.size() == 10) {   // at most 10 entries
                return null;
            }
            outer:
            if (selectedObj != null && symbolList.size() > 0) {
                for (Object obj : symbolList) {

                    if (obj instanceof SymbolSearchObject
                            && selectedObj.equals(obj) == Boolean.TRUE) {
                        isVerified = false;
                        // Breaking out of the labeled block ends the scan at the first duplicate.
                        // Example: a list ["Group", A] with selectedObj equal to A returns null.
                        break outer;
                    }
                }
            }
            return (isVerified) ? selectedObj : null;
        }


    }

    public boolean isOnlineSearch() {
        return onlineSearch;
    }

    public void setOnlineSearch(boolean onlineSearch) {
        this.onlineSearch = onlineSearch;
    }

    /**
     * Polling loop behind the search field. Every 10 ms while isNewSearchBegin holds, it starts a
     * search when searchedKey differs from dataProvidedKey. When they match, it reopens a closed
     * popup if there are results.
     */
    public static class SearchingThread
            implements Runnable
    {

        public SearchingThread(SymbolSearchUI owner, SymbolSearchUI outer)
        {
        	ui = owner;
        }

        @Override
        public void run()
        {
            do
            {
                // Exit point. The flag is cleared by focus loss, plugin close, a pick, or
                // delivered remote results.
                if (!ui.isNewSearchBegin)
                    return;
                try
                {
                    // The sleep paces the loop. An interrupt is only logged, and the loop goes on.
                    Thread.sleep(10L);
                }
                catch (InterruptedException e)
                {
                    DFNLogger.error(getClass(), "", e);
                }
                // Until dataProvidedKey catches up with searchedKey, every pass starts another
                // local search and another remote-search thread.
                if (!ui.dataProvidedKey.equalsIgnoreCase(ui.getSearchedKey()))
                {
                    try
                    {
                        // A blank field closes the popup, but the key stored in searchedKey may
                        // still be non-empty and trigger a search below.
                        if (ui.searchField.getText().trim().isEmpty())
                        	ui.searchPopup.hidePopupImmediately();
                        String P_SearchText = ui.getSearchedKey();
                        if (!P_SearchText.isEmpty())
                        {
                        	// Each new key starts from an empty list and a fresh sorted map that
                        	// collects grouped hits.
                        	ui.symbolList.clear();
                        	ui.tempMapping = Collections.synchronizedMap(new TreeMap<>());
                            // The local store is searched first, except in DFNPLUS mode, where
                            // only the remote search runs.
                            if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString()))
                                SymbolSearchManager.getSharedInstance().processSearchingTextLocally(ui.tempMapping, ui.symbolList, P_SearchText, ui.isOnlineSearch(), ui.exchangeList,
                                        ui.instrumentType, ui);
                            // Remote search on its own thread. It reads tempMapping and the field
                            // text when it runs, so it works with whatever key and map are current
                            // at that moment.
                            Runnable searchFromApplet = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    DFNLogger.debug(SymbolSearchManager.class, (new StringBuilder("============= ")).append(ui.getSymbolList().size()).append(" entry found in  Local DB - searching from MIX web =============").toString());
                                    SymbolSearchManager.getSharedInstance().processSearchingText(ui.getSearchingSymbol().trim(), ui.onlineSearch, ui.instrumentType, ui.tempMapping);
                                    // Results are merged only if dataProvidedKey already matches
                                    // the field text. The merge and popup update lock on the
                                    // interned "LOCK" literal, so remote threads from every
                                    // instance merge one at a time.
                                    if (ui.dataProvidedKey.equalsIgnoreCase(ui.getSearchingSymbol().trim()))
                                    {
                                        synchronized ("LOCK")
                                        {
                                            SymbolSearchManager.getSharedInstance().addToSymbolStore(ui.tempMapping, ui.symbolList);
                                            // Delivered results end the polling loop.
                                            ui.isNewSearchBegin = false;
                                            if (ui.statusLabel != null)
                                            {
                                                if (ui.symbolList.isEmpty())
                                                	ui.searchPopup.showPopup();
                                                else
                                                	ui.noResultsLabel.setText("");
                                            }
                                            ui.isSymbolSupported();
                                        }
                                        // The popup opens only when the field is visible and
                                        // non-empty, results exist, and no Enter or Tab has been
                                        // pressed since the search began.
                                        if (ui.searchField.isShowing() && !ui.searchField.getText().isEmpty() && ui.symbolList.size() > 0 && !ui.isSearchTextEntered)
                                        	ui.searchPopup.showPopup();
                                    }
                                    else if (ui.getSymbolList().size() == 0)
                                    {
                                        // A stale reply with no results shows the empty-state
                                        // popup when a status label exists, and hides the popup
                                        // otherwise.
                                        synchronized (ui.searchPopup)
                                        {
                                            if (ui.statusLabel != null)
                                            {
                                            	ui.isSymbolSupported();
                                            	ui.searchPopup.showPopup();
                                            }
                                            else
                                            {
                                            	ui.searchPopup.hidePopup();
                                            }
                                        }
                                    }
                                    ui.fireNewResult();
                                }


                            }
                            ;
                            Thread appletThread = new Thread(searchFromApplet);
                            appletThread.start();
                            // Results from this pass are not treated as local-only.
                            ui.isLocal = false;
                        }
                        else
                        if (ui.searchField.getText().trim().isEmpty())
                        {
                        	ui.searchPopup.hidePopupImmediately();
                            ui.isLocal = false;
                        }
                    }
                    catch (Exception e)
                    {
                        DFNLogger.error(getClass(), "", e);
                    }
                    // Adopting inputParam as the provided key when it matches the field text is
                    // what stops the re-search on later passes.
                    if (SymbolSearchUI.getInputParam().equalsIgnoreCase(ui.searchField.getText().trim()))
                    {
                    	ui.dataProvidedKey = SymbolSearchUI.getInputParam();
                        if (ui.isSearchTextEntered && !ui.getSymbolList().isEmpty())
                        {
                        	ui.getSymbolList().get(0);
                        }
                        // Clears the Enter/Tab mark once the key is provided.
                        ui.isSearchTextEntered = false;
                        if (ui.symbolList != null && ui.symbolList.size() == 0 && ui.statusLabel == null)
                        	ui.searchPopup.hidePopupImmediately();
                        // While the search key still matches the field, the popup is resized and
                        // shown for the results, or cleared and hidden when there are none and no
                        // status label is set.
                        if (ui.getSearchedKey().equalsIgnoreCase(ui.searchField.getText().trim()) && ui.getSymbolList() != null)
                        {
                            try
                            {
                                if (ui.symbolList.size() > 0)
                                {
                                	ui.isSymbolSupported();
                                    try
                                    {
                                        if (ui.searchField.isShowing() && ui.symbolList.size() > 0)
                                        {
                                        	ui.searchPopup.showPopup();
                                        }
                                    }
                                    catch (NullPointerException e)
                                    {
                                        // the popup may not be ready yet; wait briefly and retry once
                                        try
                                        {
                                            Thread.sleep(1L);
                                        }
                                        catch (InterruptedException ie)
                                        {
                                            DFNLogger.error(getClass(), "", e);
                                        }
                                        if (ui.searchField.isShowing() && ui.symbolList.size() > 0)
                                        {
                                        	ui.searchPopup.showPopup();
                                        }
                                    }
                                }
                                else
                                {
                                	ui.getSymbolList().clear();
                                    if (ui.statusLabel == null)
                                    	ui.searchPopup.hidePopupImmediately();
                                }
                            }
                            catch (Exception e)
                            {
                                DFNLogger.error(getClass(), "", e);
                            }
                        }
                    }
                }
                else if (!ui.searchPopup.isPopupVisible() && ui.searchField.isShowing() && ui.symbolList.size() > 0)
                {
                	// Same key as the last search: reopens the popup if it was closed, results
                	// exist and the field is visible.
                	ui.searchPopup.showPopup();
                }
                // Each pass ends by hiding an empty popup when no status label is set.
                if ((ui.getSymbolList() == null || ui.getSymbolList().size() == 0) && ui.statusLabel == null)
                	ui.searchPopup.hidePopup();
            } while (true);
        }

        final SymbolSearchUI ui;
    }

    /**
     * Renders popup rows. SearchResult headers and plain Strings with '*' get group colors, other
     * rows get normal or selected colors. Colors come from the theme at construction, and
     * applyTheme replaces them through the setters.
     */
    public static class SymbolSearchRenderer extends DefaultTableCellRenderer {
    	protected DefaultTableCellRenderer cellRenderer;
    	protected Color selectedBackColor = Theme.getColor("EASY_SEARCH_SELECTED_BG_COLOR");
    	protected Color selectedFontColor = Theme.getColor("EASY_SEARCH_SELECTED_FG_COLOR");
    	protected Color unselectedFontColor = Theme.getColor("EASY_SEARCH_UNSELECTED_FG_COLOR");
    	protected Color groupNameFontColor = Theme.getColor("EASY_SEARCH_GROUP_NAME_FG_COLOR");
    	protected Color groupNameBackColor = Theme.getColor("EASY_SEARCH_GROUP_NAME_BG_COLOR");
    	protected Color backColor = Theme.getColor("EASY_SEARCH_BG_COLOR");

    	public SymbolSearchRenderer(SymbolSearchUI s)
    	{
    		owner = s;
    	}

    	/**
    	 * Chooses colors and text by value type, row type, selection and column. A null value is
    	 * not handled.
    	 */
    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    		// DefaultTableCellRenderer returns itself, so this one component paints every cell and
    		// keeps the colors and text of the previous cell unless a branch sets them.
    		cellRenderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

    		cellRenderer.setFont(Theme.getSharedInstance().getDefaultFont());

    		// The check is on the exact class, so a subclass of SearchResult takes the String path
    		// below.
    		if (value.getClass() == SearchResult.class) {
    			SearchResult result = (SearchResult)value;

    			if(result.getType() == SearchResultType.HEADER){
    				cellRenderer.setBackground(groupNameBackColor);
    				cellRenderer.setForeground(groupNameFontColor);
    				// Header titles appear in column 0 only. A value with '*' after its first
    				// character loses its last character, e.g. "Stocks*" shows "Stocks".
    				if(column == 0){
    					if(result.getValue().indexOf("*")>0){
    						String s = result.getValue().substring(0, result.getValue().length()-1);
    						cellRenderer.setText(s);
    					}else{
    						cellRenderer.setText(result.getValue());
    					}

    				}else{
    					cellRenderer.setText("");
    				}
    			}else if( result.getType() == SearchResultType.MODULE || result.getType() == SearchResultType.WORKSPACE || result.getType() == SearchResultType.SYMBOL ){

    				if (isSelected) {
    					cellRenderer.setBackground(selectedBackColor);
    					cellRenderer.setForeground(selectedFontColor);
    				}else{
    					cellRenderer.setBackground(backColor);
    					cellRenderer.setForeground(unselectedFontColor);
    				}
    				// MODULE and WORKSPACE rows show highlighted text in column 0 and blank in
    				// other columns. SYMBOL rows keep the text the superclass set.
    				if(result.getType() != SearchResultType.SYMBOL){
    					if(column == 0){
    						cellRenderer.setText(result.getHighlightedText());
    					}else{
    						cellRenderer.setText("");
    					}
    				}

    			}

    			return cellRenderer;
    		} else {
    			// Selected String rows, headers included, use the selection colors and show the
    			// full text with its '*'.
    			if (isSelected) {
    				cellRenderer.setBackground(selectedBackColor);
    				cellRenderer.setForeground(selectedFontColor);
    				cellRenderer.setText(value.toString());

    			} else {

    				// Unselected values with '*' after their first character are group names: they
    				// get group colors and lose their last character.
    				if(value.toString().indexOf("*")>0){				
    					cellRenderer.setBackground(groupNameBackColor);
    					cellRenderer.setForeground(groupNameFontColor);	

    					String s = value.toString().substring(0, value.toString().length()-1);
    					cellRenderer.setText(s);;
    				}else{
    					cellRenderer.setBackground(backColor);
    					cellRenderer.setForeground(unselectedFontColor);
    					cellRenderer.setText(value.toString());
    				}
    			}

    			// Leading alignment follows the component orientation, so right-to-left layouts
    			// align these cells to the right.
    			cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
    			return cellRenderer;
    		}
    	}

    	/**
    	 * @param selectedBackColor the selectedBackColor to set
    	 */
    	public void setSelectedBackColor(Color selectedBackColor) {
    		this.selectedBackColor = selectedBackColor;
    	}

    	/**
    	 * @param selectedFontColor the selectedFontColor to set
    	 */
    	public void setSelectedFontColor(Color selectedFontColor) {
    		this.selectedFontColor = selectedFontColor;
    	}

    	/**
    	 * @param unselectedFontColor the unselectedFontColor to set
    	 */
    	public void setUnselectedFontColor(Color unselectedFontColor) {
    		this.unselectedFontColor = unselectedFontColor;
    	}

    	/**
    	 * @param groupNameFontColor the groupNameFontColor to set
    	 */
    	public void setGroupNameFontColor(Color groupNameFontColor) {
    		this.groupNameFontColor = groupNameFontColor;
    	}

    	/**
    	 * @param groupNameBackColor the groupNameBackColor to set
    	 */
    	public void setGroupNameBackColor(Color groupNameBackColor) {
    		this.groupNameBackColor = groupNameBackColor;
    	}

    	/**
    	 * @param backColor the backColor to set
    	 */
    	public void setBackColor(Color backColor) {
    		this.backColor = backColor;
    	}


    	final SymbolSearchUI owner;
    }
}
