/*
 * Builds the news search criteria panel and runs searches from it: a symbol field, a keyword
 * field, a provider tree combo, an asset class multi-select, and a period chosen either from a
 * predefined list or as a custom date range. A search takes one of two paths. When the predefined
 * "real-time filter" item is selected and the window mode is not 0, realTimeSearchProcess filters
 * the news already held in NewsDataStore and passes the list to the window config. Otherwise
 * prepareSearch builds date and key strings into fields and starts a NewsSearchPageTask on a new
 * thread. initializeParams must run before realTimeSearchProcess, because that method reads the
 * snapshot of providers, keyword, symbol text and asset class keys, not the widgets.
 * updatePagination later rebuilds the page radio buttons shown under the criteria.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.NewsProvider;
import com.fenmetor.pro.core.NewsProviderStore;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.AssetClassMutiSelectCheckBoxListExComboBox;
import com.fenmetor.pro.ui.shared.DfnCheckBoxTreeExComboBox;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jtattoo.border.JTBorderFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This class define all the components and functionalities of the news search criteria area's user interface.
 */
public class NewsSearchPanel extends JPanel implements ActionListener, SymbolSearchEventListener {

    /**
     * Each panel holds a From or To label with its date box and sits in the period panel beside
     * and below the custom radio.
     */
    private JPanel fromPanel, toPanel;
    /**
     * Items are added by populatePredefineCombo, so the indexes are: 0 real-time filter, 1 day, 2
     * week, 3 month, 4 year, 5 all. prepareSearch picks its start date by these indexes, so
     * reordering the items changes the searched ranges.
     */
    DFNComboBox predefinedPeriodCombo;
    /**
     * Its selected item is a TreePath[] (see setType in buildLayout), and the last component of
     * each path is a NewsCategoryContext.ProviderObject.
     */
    private DfnCheckBoxTreeExComboBox providerCombo;
    private JTextField keywordField;
    private DFNDateComboBox startDateBox, endDateBox;
    private JButton searchButton;
    NewsWindow newsWindow;
    NewsSearchResultParser dataModel;
    /**
     * Produces day-only text; prepareSearch appends startTimeSuffix or endTimeSuffix to make
     * 14-digit yyyyMMddHHmmss values.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private SymbolSearchUI symbolSearch;
    private JPanel criteriaPanel, periodPanel;
    private JLabel periodLabel;
    private JRadioButton predefineRadio, customRadio;
    private AssetClassMutiSelectCheckBoxListExComboBox assetClassCombo;
    /**
     * Holds only the symbol part of the last symbol passed to fireSymbolChanged; prepareSearch
     * replaces null with an empty string.
     */
    String symbol;
    private boolean searchPerformed = false;
    private SymbolSearchObject selectedSymbol;
    /**
     * Tracks which period radio is active. actionPerformed and customizeUI set it, and it is read
     * back through isPreDefinePeriod.
     */
    private boolean preDefinePeriod = true;
    private int predefineComboSelectedIndex;
    /**
     * Saved criteria given to the constructor; when null or without selected providers, the panel
     * starts with default selections and runs no search.
     */
    private NewsSearchCriteria searchParams;

    /**
     * Holds the page radio buttons built by updatePagination; it stays hidden until that method
     * decides to show it.
     */
    private JPanel pagePanel;
    /**
     * Used by updatePagination as the spread of numbered buttons around the current page, separate
     * from the page-size argument that method receives.
     */
    int pageSize = 100;
    int totalCount = 0;

    /**
     * Overwritten by every createPageButton call, so it ends up holding the target page of the
     * last Prev or Next button built.
     */
    private int currentPage = 0;
    /**
     * doneSearchProcess sets this before a real-time filter run. realTimeSearchProcess clears it
     * only when the result is empty, so the empty-result handling runs once per new search.
     */
    private boolean newSearch = false;

    public boolean isNewSearch() {
        return newSearch;
    }

    public void setNewSearch(boolean newSearch) {
        this.newSearch = newSearch;
    }

    /**
     * In the restore branch the order matters: providers must be loaded before saved ones are
     * selected, the period combo must have items before setCustomValues selects an index, and
     * initializeParams must snapshot the widgets before doneSearchProcess runs the restored search
     * at once.
     */
    public NewsSearchPanel(NewsWindow newsWindow, NewsSearchCriteria searchParams) {
        this.newsWindow = newsWindow;
        this.searchParams = searchParams;
        newsWindow.setOpaque(false);
        dataModel = new NewsSearchResultParser();
        // Saved criteria count only when they carry a provider selection; otherwise the first
        // provider tree row and every asset class are selected by default.
        if (searchParams != null && searchParams.getSelectProviders() != null) {

            buildLayout();
            customizeUI();
            loadProviders();
            customSelectProviders();
            setCustomSelectAssertClass();
            populatePredefineCombo();
            setCustomValues();
            initializeParams();
            doneSearchProcess();

        } else {
            buildLayout();
            loadProviders();
            initiallySelectProviders();
            initiallySelectAssertClass();
            populatePredefineCombo();
        }
        // The field initializer for ui has already run, so applyTheme can use it here.
        self = this;
        applyTheme();
    }


    /**
     * contains the layout format of customize and predefine panels.
     */
    private final void buildLayout() {
        // Column 2 holds the fixed-width criteria panel, column 4 the period panel, column 6 the
        // search button, and the last column takes spare width. Row 2 holds these panels and row 4
        // the page buttons.
        FormLayout layout1 = new FormLayout("pref,fill:260px,10px,pref,10px,pref,1:grow", "pref,fill:pref,5px,pref");
        setLayout(layout1);
        requestFocusInWindow();

        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        FormLayout layout;
        CellConstraints cc = new CellConstraints();
        Font font = Theme.getSharedInstance().getDefaultFont(11, Font.BOLD);

        JLabel criteriaLabel = new JLabel(Language.getString("ANN_SEARCH_CRITERIA"));
        criteriaLabel.setFont(font);

        periodLabel = new JLabel(Language.getString("ANN_SEARCH_PERIOD"));
        periodLabel.setFont(font);

        //criteria panel
        criteriaPanel = new JPanel();
        // The four 23px rows hold, in order, symbol, keyword, provider and asset class, each with
        // its label in column 2.
        layout = new FormLayout("5px,70px,10px,fill:150px:grow,5px", "5px,23px,2px,23px,2px,23px,5px,23px,5px");
        criteriaPanel.setLayout(layout);

        periodPanel = new JPanel();
        layout = new FormLayout("5px,pref,10px,150px,5px", "5px,25px,2px,25px,2px,25px,5px");
        periodPanel.setLayout(layout);
        pagePanel = new JPanel();

        symbolSearch = new SymbolSearchUI();
        symbolSearch.setIsSearchTextRemain(true);

        // Registers this panel as the symbol search's listener.
        symbolSearch.addSymbolEventListener(this);
        symbolSearch.getSearchField().setAlignmentX(JComponent.CENTER_ALIGNMENT);
        keywordField = new JTextField();
        keywordField.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        providerCombo = new NewsProviderCombo(this, NewsCategoryContext.getSharedInstance());
        providerCombo.setFocusable(false);
        // Every cast of getSelectedItem to TreePath[] in this class depends on this type setting.
        providerCombo.setType(TreePath[].class);
        // Provider combo events reach actionPerformed, but they match none of its source checks
        // and change nothing there.
        providerCombo.addActionListener(this);

        assetClassCombo = new AssetClassMutiSelectCheckBoxListExComboBox();
        // Gives the asset class combo this panel's converter for its items.
        assetClassCombo.setConverter(new NewsAssetClassConverter(this));

        criteriaPanel.add(new JLabel(Language.getString("ANN_SEARCH_SYMBOL")), cc.xy(2, 2));
        criteriaPanel.add(symbolSearch, cc.xy(4, 2));
        criteriaPanel.add(new JLabel(Language.getString("ANN_SEARCH_KEYWORD")), cc.xy(2, 4));
        criteriaPanel.add(keywordField, cc.xy(4, 4));
        criteriaPanel.add(new JLabel(Language.getString("ANN_SEARCH_PROVIDER")), cc.xy(2, 6));
        criteriaPanel.add(providerCombo, cc.xy(4, 6));
        criteriaPanel.add(new JLabel(Language.getString("ANN_SEARCH_ASSERTCLASS")), cc.xy(2, 8));
        criteriaPanel.add(assetClassCombo, cc.xy(4, 8));
        criteriaPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("ANN_SEARCH_CRITERIA")));

        //radio buttons
        predefineRadio = new JRadioButton(Language.getString("ANN_SEARCH_PREDEFINE"), true);
        predefineRadio.setOpaque(false);
        predefineRadio.setFocusable(false);
        predefineRadio.addActionListener(this);
        predefinedPeriodCombo = new DFNComboBox();
        predefinedPeriodCombo.setFocusable(false);
        predefinedPeriodCombo.addItemListener(new NewsPeriodSelectionListener(this));

        customRadio = new JRadioButton(Language.getString("ANN_SEARCH_CUSTOM"));
        customRadio.setOpaque(false);
        customRadio.setFocusable(false);
        customRadio.addActionListener(this);

        // Keeps the two period radios mutually exclusive; their action events drive the enabling
        // done in actionPerformed.
        final ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(predefineRadio);
        btnGrp.add(customRadio);

        //Custom Date Ranges
        fromPanel = new JPanel(new BorderLayout());
        fromPanel.setOpaque(false);
        fromPanel.add("West", new JLabel(Language.getString("ANN_SEARCH_FROM")));
        startDateBox = createDateBox();
        // Both date boxes start disabled. actionPerformed and customizeUI toggle only their
        // enabled state, and every shown path keeps them non-editable.
        startDateBox.setEnabled(false);
        startDateBox.setFocusable(false);
        startDateBox.setEditable(false);
        fromPanel.add("East", startDateBox);

        toPanel = new JPanel(new BorderLayout());
        toPanel.setOpaque(false);
        toPanel.add("West", new JLabel(Language.getString("ANN_SEARCH_TO")));
        endDateBox = createDateBox();
        endDateBox.setEnabled(false);
        endDateBox.setFocusable(false);
        endDateBox.setEditable(false);
        toPanel.add("East", endDateBox);

        periodPanel.add(predefineRadio, cc.xy(2, 2));
        periodPanel.add(predefinedPeriodCombo, cc.xy(4, 2));
        periodPanel.add(customRadio, cc.xy(2, 4));
        periodPanel.add(fromPanel, cc.xy(4, 4));
        periodPanel.add(toPanel, cc.xy(4, 6));
        periodPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("ANN_SEARCH_PERIOD")));

        this.add(criteriaPanel, cc.xy(2, 2));
        this.add(periodPanel, cc.xy(4, 2));

        // The 100px empty row pushes the search button down to line up near the bottom of the two
        // titled panels.
        JPanel wrapPanel = new JPanel(new FormLayout("pref", "100px,25px"));

        searchButton = new JButton(Language.getString("NEWS_SEARCH"));
        searchButton.addActionListener(this);
        searchButton.setFocusable(false);
        searchButton.setAlignmentY(3.0F);

        wrapPanel.add(searchButton, cc.xy(1, 2));
        wrapPanel.setOpaque(false);
        this.add(wrapPanel, cc.xy(6, 2));

        // Spans columns 1 to 6 of row 4 so the page buttons run under both panels and the button.
        pagePanel.setVisible(false);
        this.add(pagePanel, cc.xyw(1, 4, 6));

    }

    /**
     * Restores mode from saved criteria: the real-time flag goes to the window, and the radio,
     * date boxes and combo are enabled to match the saved period type. Saved dates are applied
     * only when both are present, so a half-saved range leaves both boxes unchanged.
     */
    public void customizeUI() {
        if (searchParams.isRealTimeFilterEnable()) {
            newsWindow.setInRealTimeSearchMode(true);
        } else {
            newsWindow.setInRealTimeSearchMode(false);
        }
        if (searchParams.isPerDefine()) {
            preDefinePeriod = true;
            predefineRadio.setSelected(true);
            endDateBox.setEnabled(false);
            endDateBox.setEditable(false);
            startDateBox.setEnabled(false);
            startDateBox.setEditable(false);
            predefinedPeriodCombo.setEnabled(true);

        } else {
            preDefinePeriod = false;
            customRadio.setSelected(true);
            endDateBox.setEnabled(true);
            endDateBox.setEditable(false);
            startDateBox.setEnabled(true);
            startDateBox.setEditable(false);
            predefinedPeriodCombo.setEnabled(false);
            if (searchParams.getStartDate() != null && searchParams.getEndDate() != null) {
                startDateBox.setDate(searchParams.getStartDate());
                endDateBox.setDate(searchParams.getEndDate());
            }
        }

    }

    /**
     * doClick fires actionPerformed with the search button as source, so programmatic searches go
     * through the same provider check and searchTriggered handling as a user click.
     */
    public void searchButtonClick() {
        searchButton.doClick();
    }

    /**
     * Splits the saved symbol key into contributor, exchange and symbol, puts the symbol in the
     * search field and passes a built SymbolSearchObject straight to fireSymbolChanged. The saved
     * period index is restored only for predefined searches; custom dates were already set by
     * customizeUI.
     */
    public void setCustomValues() {
        String key = searchParams.getSymbolKey();
        String keyword = searchParams.getKeyWord();

        if (!SharedMethods.isNullOrEmptyString(key)) {
            symbolSearch.getSearchField().setText(SharedMethods.getSymbolFromKey(key));
            fireSymbolChanged(new SymbolSearchObject(SharedMethods.getContributorFromKey(key),
                    SharedMethods.getExchangeFromKey(key), SharedMethods.getSymbolFromKey(key), 4, "", "", ""));
        }
        if (!SharedMethods.isNullOrEmptyString(keyword)) { //If keyword is not empty
            keywordField.setText(keyword);
        }

        if (searchParams.isPerDefine()) {
            int index = searchParams.getPreDefineComboSelectedIndex();
            predefinedPeriodCombo.setSelectedIndex(index);
        }
    }

    /**
     * Shows and hides the popup before resolving paths, as initiallySelectProviders also does
     * before reading its tree. Each saved ProviderObject becomes one path through getTreePath, so
     * the selection array has the same length as the saved array. On any exception the error is
     * logged and the current selection is kept.
     */
    public void customSelectProviders() {
        providerCombo.setPopupVisible(true);
        providerCombo.setPopupVisible(false);
        try {
            NewsCategoryContext.ProviderObject[] selectedProviderObjects = searchParams.getSelectProviders();
            if (selectedProviderObjects != null) {
                TreePath[] path = new TreePath[selectedProviderObjects.length];
                int j = 0;

                for (NewsCategoryContext.ProviderObject sPo : selectedProviderObjects) {
                    path[j] = providerCombo.getTreePath(sPo, 0);
                    j++;
                }
                providerCombo.setSelectedItem(path);
            }
        } catch (Exception e) {
            DFNLogger.error(NewsSearchPanel.class, " customSelectProviders() ", e);
        }
    }

    /**
     * Saved keys are turned into the combo's KeyValue items; keys with no match are dropped. If
     * all asset classes were saved, or the lookup throws, every class is selected instead.
     */
    public void setCustomSelectAssertClass() {
        if (!searchParams.isAllAssertClassSelected()) {
            try {
                Object[] selectedObjects = searchParams.getSelectedAssertClass();
                ArrayList selectedAssertclassList = new ArrayList();

                for (int i = 0; i < selectedObjects.length; i++) {
                    KeyValue kv = assetClassCombo.getAssertClassKeyValue(selectedObjects[i].toString());
                    if (kv != null)
                        selectedAssertclassList.add(kv);
                }
                assetClassCombo.setSelectedObjects(selectedAssertclassList.toArray());
            } catch (Exception e) {
                assetClassCombo.selectAll(); // Select all if filtering the asset classes fails.
            }
        } else {
            assetClassCombo.selectAll();
        }
    }

    /**
     * Only JRadioButtons in pagePanel are restyled: gray when disabled, green while pressed and
     * armed, the pagination color when selected, and otherwise the foreground is left unchanged.
     * At construction pagePanel has no children, so the call only matters once page buttons exist.
     */
    public void applyTheme() {
        for (Component component : pagePanel.getComponents()) {
            if (component instanceof JRadioButton) {
                ((JRadioButton) component).setUI(ui);
                ButtonModel model = ((JRadioButton) component).getModel();
                if (!model.isEnabled())
                    component.setForeground(Color.GRAY);
                else {
                    if (model.isPressed() && model.isArmed()) {
                        component.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                    } else if (model.isSelected()) {
                        component.setForeground(Theme.getColor("PAGINATION_BTN_FG"));
                    }
                }
            }
        }
    }

    /**
     * load the provider list
     */
    private final void loadProviders() {
        // Providers are added only for a real-time authenticated user; otherwise the combo stays
        // empty. A failing item is skipped silently so the rest still load, while a failure to
        // fetch the list is logged.
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                List providerList = ProUser.getSharedInstance().getNewsProviders();

                if (providerList != null) {
                    for (int i = 0; i < providerList.size(); i++) {
                        try {
                            providerCombo.addItem(providerList.get(i));
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(NewsSearchPanel.class, "Setting News Providers Error", e);
            }
        }
    }

    /**
     * Selects just the first visible row of the provider tree. Any failure, for example a tree
     * with no rows, is logged and leaves no selection.
     */
    public void initiallySelectProviders() {
        try {
            providerCombo.setPopupVisible(true);
            providerCombo.setPopupVisible(false);
            JTree tree = providerCombo.getTree();
            TreePath[] path = new TreePath[1];
            path[0] = tree.getPathForRow(0);
            providerCombo.setSelectedItem(path);
        } catch (Exception e) {
            DFNLogger.error(NewsSearchPanel.class, " initiallySelectProviders() ", e);
        }
    }

    public void initiallySelectAssertClass() {
        assetClassCombo.selectAll();
    }

    /**
     * populate the period/predefined months combo
     */
    private final void populatePredefineCombo() {
        predefinedPeriodCombo.addItem(Language.getString("NEWS_ANN_REALTIME_FILTER"));
        predefinedPeriodCombo.addItem(Language.getString("ANN_PREDEFINE_DAY"));
        predefinedPeriodCombo.addItem(Language.getString("ANN_PREDEFINE_WEEK"));
        predefinedPeriodCombo.addItem(Language.getString("ANN_PREDEFINE_MONTH"));
        predefinedPeriodCombo.addItem(Language.getString("ANN_PREDEFINE_YEAR"));
        predefinedPeriodCombo.addItem(Language.getString("ANN_PREDEFINE_ALL"));
    }

    /**
     * The predefined radio leaves the real-time flag alone, while the custom radio always turns it
     * off. A search with no provider paths shows an error and reopens the provider popup.
     * Otherwise it clears the table, snapshots the criteria, turns real-time mode on and lets
     * doneSearchProcess keep or reset that mode.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == predefineRadio) {
            preDefinePeriod = true;
            endDateBox.setEnabled(false);
            startDateBox.setEnabled(false);
            predefinedPeriodCombo.setEnabled(true);

        } else if (event.getSource() == customRadio) {
            preDefinePeriod = false;
            endDateBox.setEnabled(true);
            startDateBox.setEnabled(true);
            predefinedPeriodCombo.setEnabled(false);
            newsWindow.setInRealTimeSearchMode(false);
        } else if (event.getSource() == searchButton) {
            // searchTriggered is true only while this branch runs, so the "no news" dialog in
            // realTimeSearchProcess appears only for button-driven searches, including
            // searchButtonClick.
            searchTriggered = true;
            TreePath[] selectedProviderArray = ((TreePath[]) providerCombo.getSelectedItem());
            selectedProviderCount = selectedProviderArray.length;
            switch (selectedProviderCount) {
                case 0:
                    JOptionPane.showMessageDialog(this, Language.getString("NEWS_NO_PROVIDER"), Language.getString("NEWS_ANN_ERROR"), JOptionPane.ERROR_MESSAGE);
                    providerCombo.showPopup();
                    break;
                default:
                    //need to remove all rows in table
                    newsWindow.getTable().removeAll();
                    initializeParams();
                    newsWindow.setInRealTimeSearchMode(true);
                    doneSearchProcess();
                    break;
            }
            searchTriggered = false;
        }
    }

    private int selectedProviderCount;
    private boolean searchTriggered;

    /**
     * Chooses the search path. For example, with the predefined radio on, the real-time filter
     * item selected and mode 2, it filters held news. With mode 0 it only turns real-time mode off
     * and starts no search. Every other case, including the custom radio, goes to prepareSearch,
     * whose result is not used here.
     */
    public void doneSearchProcess() {
        setSearchPerformed(true);
        newsWindow.setInSearchMode(true);

        Object predefinePeriodObj = predefinedPeriodCombo.getSelectedItem();


        // The match is on localized item text, so the first combo item must keep the
        // NEWS_ANN_REALTIME_FILTER string. pagePanel is emptied because real-time results are not
        // paged.
        if (predefineRadio.isSelected() && predefinePeriodObj.equals(Language.getString("NEWS_ANN_REALTIME_FILTER")) && newsWindow.getMode() != 0) {
            if (pagePanel != null) {
                pagePanel.removeAll();
            }
            this.setNewSearch(true);
            realTimeSearchProcess();
            newsWindow.fireTableChange();

        } else if (newsWindow.getMode() == 0) { //Display DefaultTable
            newsWindow.setInRealTimeSearchMode(false);
        } else { // historical search
            newsWindow.setInRealTimeSearchMode(false);
            if (prepareSearch()) {
            }
        }
    }

    /**
     * Marks a search as done, turns real-time mode off and hands symbol and exchange to the window
     * config; any exception is ignored.
     */
    public void sendSummeryModeLinkReq(String symbol, String exgCode) {
        try {
            setSearchPerformed(true);
            newsWindow.setInSearchMode(true);
            newsWindow.setInRealTimeSearchMode(false);
            newsWindow.getConfig().setDataBySymbol(symbol, exgCode);
        } catch (Exception e) {
        }
    }

    /**
     * Applies a linked symbol the same way setCustomValues applies a saved key. Only the field
     * text and the symbol field change, and no search runs here.
     */
    public void LinkedSymbolSearch(com.fenmetor.symbolsearch.SymbolSearchObject obj) {
        String symbolKey = obj.getSymbolKey();
        if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
            symbolSearch.getSearchField().setText(SharedMethods.getSymbolFromKey(symbolKey));
            fireSymbolChanged(new SymbolSearchObject(SharedMethods.getContributorFromKey(symbolKey),
                    SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getSymbolFromKey(symbolKey),
                    4, "", "", ""));
        }
    }

    /**
     * prepareSearch fills these, and keyword is also set by initializeParams and setKeyWord. They
     * are all set before prepareSearch starts its NewsSearchPageTask, which is given this panel.
     */
    String startDateText, endDateText, keyword, providerKeys, assetClassKeys;
    NewsSearchPanel self;

    /**
     * Works from the snapshot taken by initializeParams. It collects upper-cased category keys,
     * takes each category's list from NewsDataStore, drops items that fail the keyword, symbol or
     * asset class tests, merges survivors by NEWS_ID and keeps those in an allowed language. Any
     * exception is swallowed, leaving the window config as it was.
     */
    public void realTimeSearchProcess() {
        try {
            ArrayList dataList = new ArrayList();
            ArrayList selectedCategories = new ArrayList();
            Hashtable removeList;
            Hashtable copyList = new Hashtable();
            String category = "";

            // selectedProviders[0] holds the combo's TreePath[]. A selected node expands at most
            // two levels: a provider with category A (children A1, A2) and a leaf category B
            // yields A1, A2 and B. With no selection, every provider ID in NewsProviderStore is
            // used.
            if (selectedProviders.length > 0) {

                TreePath[] catPath = ((TreePath[]) selectedProviders[0]);
                for (TreePath node : catPath) {
                    NewsCategoryContext.ProviderObject category_old =
                            ((NewsCategoryContext.ProviderObject) node.getLastPathComponent());
                    if (category_old.childCount() > 0) {
                        for (NewsCategoryContext.ProviderObject categry : category_old.getChildren()) {
                            if (categry.childCount() > 0) {
                                for (NewsCategoryContext.ProviderObject cat : categry.getChildren()) {
                                    selectedCategories.add(cat.getKey().toUpperCase());
                                }
                            } else {
                                selectedCategories.add(categry.getKey().toUpperCase());
                            }
                        }
                    } else {
                        selectedCategories.add(category_old.getKey().toUpperCase());
                    }
                }
            } else {
                final HashMap newsProviderMap = NewsProviderStore.getSharedInstance().getNewsProviderMap();
                final Iterator<String> iter = newsProviderMap.keySet().iterator();
                while (iter.hasNext()) {
                    for (NewsProvider provider : (List<NewsProvider>) newsProviderMap.get(iter.next())) {
                        selectedCategories.add(provider.getID().toUpperCase());
                    }
                }
            }

            for (String selectedCategory : (ArrayList<String>) selectedCategories) {
                category = selectedCategory.toString();
                if (NewsDataStore.getNewsTableByCategory(category) != null) {
                    removeList = new Hashtable();

                    // Works on a clone so removals never change the list held by NewsDataStore.
                    @SuppressWarnings("unchecked")
                    ArrayList<News> tmpList = (ArrayList<News>) NewsDataStore.getNewsTableByCategory(category).clone();
                    if (!SharedMethods.isNullOrEmptyString(keyword)) {
                        for (News news : tmpList) {
                            if (!findKeyword(news.getStringValue("NEWS_HEADLINE"), keyword))
                                removeList.put(String.valueOf(news.getStringValue("NEWS_ID")), news);
                        }
                    }
                    // Text equal to the symbol field's SYMBOL_SEARCH_ADD prompt counts as no
                    // symbol filter.
                    if (!SharedMethods.isNullOrEmptyString(symbolText) &&
                            !symbolText.equals(Language.getString("SYMBOL_SEARCH_ADD"))) {
                        for (News news : tmpList) {
                            if (!findKeyword(news.getStringValue("NEWS_SYMBOL"), symbolText))
                                removeList.put(String.valueOf(news.getStringValue("NEWS_ID")), news);
                        }
                    }
                    if (!allAssetClassSelected) {
                        for (News news : tmpList) {
                            if (!isAssertClassAvailable(news.getStringValue("NEWS_ASSET_CLASS"), selectedAssetClassKeys))
                                removeList.put(String.valueOf(news.getStringValue("NEWS_ID")), news);
                        }
                    }

                    // Removal is keyed by NEWS_ID, so an item failing several tests is removed
                    // only once.
                    if (removeList.size() > 0) {
                        for (News o : (Collection<News>) removeList.values()) {
                            tmpList.remove(o);
                        }
                    }
                    // Keying by NEWS_ID makes an item listed under two categories appear once.
                    // Hashtable enumeration has no set order, so dataList does not keep the
                    // store's order.
                    for (News news : tmpList) {
                        copyList.put(String.valueOf(news.getStringValue("NEWS_ID")), news);
                    }
                }
            }

            Enumeration enumeration = copyList.elements();
            while (enumeration.hasMoreElements()) {
                final News news = (News) enumeration.nextElement();
                if (SharedMethods.getNewsLanguagesList().contains(news.getStringValue("LANGUAGE_CODE")))
                    dataList.add(news);
            }

            // With an empty result on a new search, the progress pane is hidden and newSearch
            // cleared so the message is not repeated on later refreshes.
            newsWindow.getConfig().setNewsList(dataList);
            if (newsWindow.getConfig().getNewsList().size() == 0 && isNewSearch()) {
                setNewSearch(false);
                newsWindow.getDfnTable().hideProgressPane();
                if (searchTriggered) {
                    JOptionPane.showMessageDialog(newsWindow, Language.getString("NO_NEWS"), Language.getString("TITLE_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Matches whole words, ignoring case. For example, keyword "oil" matches "Oil prices rise" but
     * not "Soil report". The same test is used on NEWS_SYMBOL, where "ABC" matches "ABC,XYZ"
     * because the comma is a word boundary.
     */
    public boolean findKeyword(String headline, String keyword) {
        // The keyword is quoted in the regex, so characters such as '.', '(' or '*' are matched
        // literally rather than acting as pattern syntax.
        Pattern p = Pattern.compile("\\b" + Pattern.quote(keyword) + "\\b", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(headline);
        if (m.find()) {
            return true;
        } else
            return false;
    }

    /**
     * Splits the item's comma-separated classes and returns true on the first one in the list. For
     * example, "2,5" with list ["5"] gives true, "3" gives false, and an empty string has no
     * tokens, so it gives false.
     */
    public boolean isAssertClassAvailable(String assertClass, ArrayList<String> assetClassKeyList) {
        StringTokenizer st = new StringTokenizer(assertClass, ",");
        String token = "";
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            //this is for available AssertClass==0
            if (assetClassKeyList.size() == 0 && token.equals("0"))
                return true;
            if (assetClassKeyList.contains(token)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Appended to yyyyMMdd text, these give the first and last second of a day, so a range covers
     * whole days.
     */
    static final String startTimeSuffix = "000000";
    static final String endTimeSuffix = "235959";


    /**
     * prepare the date and time as per the search key
     */
    private final boolean prepareSearch() {
        startDateText = "";
        endDateText = "";
        keyword = "";
        int count = 0;
        String providerKeyList = "";
        String providerKeys1 = "";
        String assetClassKeyList = "";
        String values = "";
        // Index 1 starts at today's midnight, 2 a week back, 3 a month back and 4 a year back,
        // each at midnight. Index 0 and 5 leave the start empty, so later no suffix is added and
        // the start is unbounded.
        if (predefineRadio.isSelected()) {
            Calendar startTime = Calendar.getInstance();
            int index = predefinedPeriodCombo.getSelectedIndex();
            if (index == 1) {
                // Adding zero days keeps today; only the time fields are reset.
                startTime.add(Calendar.DATE, 0);
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                Date startDate = new Date(startTime.getTimeInMillis());
                startDateText = dateFormat.format(startDate);
            } else if (index == 2) { //at least 1 week back
                // Subtracting one WEEK_OF_MONTH moves back seven days; for example, a Wednesday
                // start becomes the previous Wednesday.
                startTime.add(Calendar.WEEK_OF_MONTH, -1);
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                long currentTimeN = startTime.getTimeInMillis();
                Date startDate = new Date(currentTimeN);
                // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is
                // formatted directly.
                startDateText = dateFormat.format(currentTimeN);
            } else if (index == 3) {
                startTime.add(Calendar.MONTH, -1);
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                long currentTimeN = startTime.getTimeInMillis();
                Date startDate = new Date(currentTimeN);
                startDateText = dateFormat.format(currentTimeN);
            } else if (index == 4) { //at least 1 year back
                startTime.add(Calendar.YEAR, -1);
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                long currentTimeN = startTime.getTimeInMillis();
                Date startDate = new Date(currentTimeN);
                startDateText = dateFormat.format(currentTimeN);
            }
            // The predefined end is always today's date taken from the system clock.
            long currentTimeN = System.currentTimeMillis();
            Date endDate = new Date(currentTimeN);
            endDateText = dateFormat.format(currentTimeN);
        } else if (customRadio.isSelected()) {
            // Custom searches need both dates and a start not after the end; on failure a warning
            // is shown and false is returned before any task starts.
            if (startDateBox.getDate() == null || endDateBox.getDate() == null) {
                JOptionPane.showMessageDialog(this, Language.getString("NEWS_ANN_SEARCH_INVALID_DATE"), Language.getString("NEWS_ANN_ERROR"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Equal dates pass, and the suffixes turn them into 000000 to 235959 of that single
            // day.
            if ((startDateBox.getDate().getTime() > endDateBox.getDate().getTime())) {
                JOptionPane.showMessageDialog(this, Language.getString("NEWS_ANN_SEARCH_INVALID_END_DATE"), Language.getString("NEWS_ANN_ERROR"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            startDateText = dateFormat.format(startDateBox.getDate());
            endDateText = dateFormat.format(endDateBox.getDate());
        }

        providerKeys = "";
        assetClassKeys = "";
        String providerKeyText = "", assetClassKeyText = "";

        // Read fresh from the combo rather than from the initializeParams snapshot. It expands
        // paths the same way as realTimeSearchProcess, but keeps selected keys in their own case,
        // while fallback provider IDs are upper-cased.
        Object selectedProviders[] = providerCombo.getSelectedObjects();
        if (selectedProviders.length > 0) {
            TreePath[] catPath = ((TreePath[]) selectedProviders[0]);
            for (TreePath node : catPath) {
                NewsCategoryContext.ProviderObject category_old =
                        ((NewsCategoryContext.ProviderObject) node.getLastPathComponent());
                if (category_old.childCount() > 0) {
                    for (NewsCategoryContext.ProviderObject categry : category_old.getChildren()) {
                        if (categry.childCount() > 0) {
                            for (NewsCategoryContext.ProviderObject cat : categry.getChildren()) {
                                providerKeyList += ",";
                                providerKeyList += cat.getKey();
                            }
                        } else {
                            providerKeyList += ",";
                            providerKeyList += categry.getKey();
                        }
                    }
                } else {
                    providerKeyList += ",";
                    providerKeyList += category_old.getKey();
                }
            }
        } else {
            final HashMap newsProviderMap = NewsProviderStore.getSharedInstance().getNewsProviderMap();
            final Iterator<String> iter = newsProviderMap.keySet().iterator();
            while (iter.hasNext()) {
                for (NewsProvider provider : (List<NewsProvider>) newsProviderMap.get(iter.next())) {
                    providerKeyList += ",";
                    providerKeyList += provider.getID().toUpperCase();
                }
            }
        }
        // Every key was prefixed with a comma, so dropping the first character gives, for example,
        // "A1,A2,B" from ",A1,A2,B".
        providerKeys1 = providerKeyList.substring(1, providerKeyList.length());
        // A result equal to the localized "all" text is sent as an empty key list.
        if (providerKeys1.equals(Language.getString("NEWS_ANN_SEARCH_ALL"))) {
            providerKeyText = "";
        } else {
            providerKeyText = providerKeys1;
        }
        providerKeys = providerKeys + providerKeyText;

        keyword = keywordField.getText();
        if (this.symbol == null) this.symbol = "";
        // Keys get a trailing comma each, so keys 2 and 5 give "2,5,". When every class is
        // selected the string stays empty.
        if (!assetClassCombo.isAllSelect()) {
            Object valArr[] = assetClassCombo.getSelectedObjects();
            for (int i = 0; i < valArr.length; i++) {
                assetClassKeys = assetClassKeys + ((KeyValue) valArr[i]).getKey().toString() + ",";
            }
        }
        // The progress pane shown here is hidden later by updatePagination.
        newsWindow.getTable().removeAll();
        newsWindow.getDfnTable().showProgressPane();


        // A start is suffixed only when a period set one, while the end always gets 235959.
        if (!SharedMethods.isNullOrEmptyString(startDateText))
            startDateText = startDateText + startTimeSuffix;

        endDateText = endDateText + endTimeSuffix;

        // Runs on a new thread; the search fields must all be set above before this line, since
        // the task is given this panel.
        new Thread(new NewsSearchPageTask(this)).start();
        return true;
    }

    /**
     * create a new date box
     *
     * @return date combo box
     */
    private final DFNDateComboBox createDateBox() {
        // The maximum is the time of creation, so a box made before midnight does not offer the
        // following day.
        DefaultDateModel dateModel = new DefaultDateModel();
        Calendar calendar = Calendar.getInstance();
        dateModel.setMaxDate(Calendar.getInstance());
        // Selectable dates run from the first day of 1980 up to the time the box was made.
        calendar.set(Calendar.YEAR, 1980);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        dateModel.setMinDate(calendar);
        DFNDateComboBox dcb = new DFNDateComboBox(dateModel);
        dcb.setLocale(Locale.getDefault());
        dcb.setShowTodayButton(false);
        return dcb;
    }

    /**
     * Snapshots widget state for realTimeSearchProcess, so later edits have no effect on filtering
     * until this runs again. The key list is replaced on each call and stays empty when every
     * class is selected.
     */
    public void initializeParams() {
        selectedAssetClassKeys = new ArrayList<>();
        keyword = keywordField.getText();
        symbolText = symbolSearch.getSearchField().getText();
        selectedProviders = providerCombo.getSelectedObjects();
        selectedAssetClasses = assetClassCombo.getSelectedObjects();

        if (assetClassCombo.isAllSelect()) {
            allAssetClassSelected = true;
        } else {
            allAssetClassSelected = false;
            for (int i = 0; i < selectedAssetClasses.length; i++) {
                selectedAssetClassKeys.add(((KeyValue) selectedAssetClasses[i]).getKey().toString());
            }
        }
    }

    /**
     * linking with a symbol
     *
     * @param symbol sysmbol to be searched
     */
    public void linkToSymbol(String symbol) {
        // An unknown symbol leaves the search field unchanged. setSelected fires no action event,
        // so actionPerformed does not run, and preDefinePeriod and the date box states keep their
        // values. The real-time filter is selected, but no search starts here.
        SymbolSearchObject symObj = ValidatedSymbolStore.getSharedInstance()
                .getObject(symbol);
        if (symObj != null) {
            symbolSearch.setSearchFiledText(symObj);
        }
        predefineRadio.setSelected(true);
        predefinedPeriodCombo.setSelectedIndex(0);
        if (providerCombo.getItemCount() > 0) {
            providerCombo.setSelectedItem(Language.getString("NEWS_ANN_SEARCH_ALL"));
        }
        newsWindow.setInSearchMode(true);
    }

    /**
     * Stores only the symbol part; exchange and contributor are not kept.
     */
    public void fireSymbolChanged(SymbolSearchObject sym) {
        symbol = sym.getSymbol();
    }

    public boolean isSearchPerformed() {
        return searchPerformed;
    }

    public void setSearchPerformed(boolean searchPerformed) {
        this.searchPerformed = searchPerformed;
    }


    /**
     * Reads the live field, while setKeyWord writes the snapshot field used by
     * realTimeSearchProcess, so the two do not round-trip.
     */
    public String getKeyWord() {
        return keywordField.getText();
    }

    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    /**
     * Returns the last node of each selected path, or null when the combo has no selected item.
     */
    public NewsCategoryContext.ProviderObject[] getSelectedProviderObjects() {
        TreePath[] selectedObjects = (TreePath[]) this.providerCombo.getSelectedItem();
        NewsCategoryContext.ProviderObject[] providerObjects = null;
        if (selectedObjects != null) {
            providerObjects = new NewsCategoryContext.ProviderObject[selectedObjects.length];
            int i = 0;
            for (TreePath selectedObject : selectedObjects) {
                providerObjects[i] = (NewsCategoryContext.ProviderObject) selectedObject.getLastPathComponent();
                i++;
            }
        }
        return providerObjects;
    }

    public boolean isPreDefinePeriod() {
        return preDefinePeriod;
    }

    public void setPreDefinePeriod(boolean preDefinePeriod) {
        this.preDefinePeriod = preDefinePeriod;
    }

    public int getPredefineComboSelectedIndex() {
        return predefineComboSelectedIndex;
    }

    public void setPredefineComboSelectedIndex(int predefineComboSelectedIndex) {
        this.predefineComboSelectedIndex = predefineComboSelectedIndex;
    }

    public Date getStartDate() {
        return startDateBox.getDate();
    }

    public Date getEndDate() {
        return endDateBox.getDate();
    }

    /**
     * Returns the selected asset class keys as Strings, in selection order.
     */
    public Object[] getAssertClassSelectedObjects() {
        Object[] objects = assetClassCombo.getSelectedObjects();
        String[] keys = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            keys[i] = ((KeyValue) objects[i]).getKey().toString();
        }
        return keys;
    }

    public boolean getAllAssetClassSelected() {
        if (assetClassCombo.isAllSelect()) {
            return true;
        } else {
            return false;
        }
    }

    public String symbolKey() {
        if (selectedSymbol != null) {
            return selectedSymbol.getSymbolKey();
        }
        return "";
    }


    /**
     * Snapshot fields written by initializeParams and read by realTimeSearchProcess.
     */
    private String symbolText;
    private Object[] selectedProviders;
    private Object[] selectedAssetClasses;
    private ArrayList<String> selectedAssetClassKeys;
    private boolean allAssetClassSelected = false;
    /**
     * One UI instance shared by every page button and by applyTheme.
     */
    NewsRadioButtonUI ui = new NewsRadioButtonUI();

    public JButton getSearchBtn() {
        return searchButton;
    }

    /**
     * start is the 1-based current page. With totalCount 250 and pageSize 100, totalPages is 3;
     * start 1 gives no Prev, numbered buttons 1 to 3 with 1 selected, and a Next button. The
     * numbered range spreads this.pageSize pages either side and is capped at totalPages.
     */
    final synchronized void updatePagination(int pageSize, int start) {
        ArrayList buttonList = new ArrayList();

        int newstart = start - this.pageSize;
        if (newstart <= 0) newstart = 1;
        int totalPages = (totalCount / pageSize) + 1;
        int end = start + this.pageSize - 1;
        if (end > totalPages)
            end = totalPages;

        if (start > 1) {
            buttonList.add(createPageButton(pageSize, start - 1, Language.getString("SYMBOL_SEARCH_PRV")));
        }

        // Each i becomes a button labelled i, selected when i equals start; the listener gets the
        // zero-based i - 1.
        for (int i = (start <= 1 ? newstart : newstart); i <= end; i++) {
            buttonList.add(createNumberedPageButton(pageSize, start, i - 1));
        }

        if (start < totalPages) {
            buttonList.add(createPageButton(pageSize, start + 1, Language.getString("SYMBOL_SEARCH_NEXT")));
        }

        pagePanel.removeAll();
        ButtonGroup grp = new ButtonGroup();


        int c = 0;
        for (Object jRadioButton : buttonList) {
            pagePanel.add((JRadioButton) jRadioButton);
            grp.add((JRadioButton) jRadioButton);
            c++;
            // After 20 buttons, if more remain, a "... Next" button to start + 1 is added and the
            // rest dropped; that extra button is not in the group.
            if(c == 20 && !jRadioButton.equals(buttonList.get(buttonList.size()-1))) {
                pagePanel.add(createPageButton(pageSize, start + 1, "... " +Language.getString("SYMBOL_SEARCH_NEXT")));
                break;
            }
        }

        pagePanel.setVisible(true);
        pagePanel.revalidate();
        pagePanel.repaint();

        buttonList.clear();
        // The panel is shown only for 99 or more results: 98 hides it, and 0 hides it too.
        switch (totalCount) {
            case 0:
                pagePanel.setVisible(false);
                pagePanel.updateUI();
                break;
            default:
                if (totalCount < 99) {
                    pagePanel.setVisible(false);
                    pagePanel.updateUI();
                    break;
                }
                pagePanel.setVisible(true);
                pagePanel.updateUI();
        }

        newsWindow.getDfnTable().hideProgressPane();

    }

    /**
     * Each call moves currentPage to this button's page, even when the button is never clicked.
     */
    private final JRadioButton createPageButton(final int pageSize, final int page, String label) {
        JRadioButton btn = new JRadioButton(label);
        btn.setUI(ui);
        currentPage = page;
        btn.requestFocus();
        btn.addActionListener(new NewsPageButtonListener(this, pageSize, page));
        return btn;
    }

    /**
     * count is the zero-based page index, so the label is count + 1, and it matches the 1-based
     * page for selection.
     */
    private final JRadioButton createNumberedPageButton(final int pageSize, final int page, int count) {
        JRadioButton btn = new NewsNumberedPageButton(this, count+1 + "");
        btn.setUI(ui);
        if (count + 1 == page) {
            btn.setSelected(true);
        }
        btn.requestFocus();
        btn.addActionListener(new NewsNumberedPageListener(this, pageSize, count));

        return btn;

    }

}
