/*
 * Builds the settings panel for one ticker row and writes the user's choices back to that row. The
 * constructor picks the row's component and stored settings object by index and copies its current
 * selections into working lists. showDialog then refills the checkbox lists, tree and controls
 * from the live component, and the listeners edit only the working lists and fields while the user
 * clicks. applyChanges validates the symbol mode, swaps the ticker type through Ticker when
 * needed, and pushes mode, selections, direction and speed to the component and its settings
 * object. Three card pages (symbol, news, announcements) share the direction and speed controls,
 * and currentType records which page is the intended ticker type.
 */
package com.fenmetor.ticker;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.ticker.TickerConfig.AnnouncementTickerObject;
import com.fenmetor.ticker.TickerConfig.NewsTickerObject;
import com.fenmetor.ticker.TickerConfig.SymbolTickerObject;
import com.fenmetor.ticker.TickerConfig.TickerObject;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.TreePath;

/**
 * Acts as its own listener twice over: symbol picks arrive through fireSymbolChanged, and the type
 * and speed buttons arrive through actionPerformed.
 */
public class TickerSettingsDialog extends JPanel implements
        SymbolSearchEventListener, ActionListener {

    /**
     * The live ticker this panel edits; chosen by index in the constructor and replaced in
     * applyChanges when the ticker type changes.
     */
    TickerComponent tickerComponent;
    /*
     * Symbol Search
     */
    private SymbolSearchUI symbolSearch;
    JPanel symbolSearchObjectPanel;
    /**
     * Symbol keys shown in the symbol search list, in the order they were added; fireSymbolChanged
     * checks contains before adding, so a key appears at most once, and loadSymbolSet rebuilds the
     * list from scratch.
     */
    LinkedList<String> symbolSearchSymbolSet = new LinkedList<String>();
    /*
     * Card Layout
     */
    private CardLayout settingsPanelCardLayout;
    private JPanel settingsPanel;
    private JRadioButton btnSymbol;
    private JRadioButton btnNews;
    private JRadioButton btnAnnouncements;

    private JButton btnReduceSpeed;
    private JSlider slider;
    private JButton btnIncreaseSpeed;

    /**
     * Working list of chosen user watchlists, edited by WatchListCheckBoxActionListener when
     * predefinedMode is false and handed to the ticker in mode 1.
     */
    List<WatchlistDefinition> selectedWLNames;
    /**
     * Working list of chosen full market watchlists, including the DEFAULT entry when its box is
     * ticked; edited in predefined mode and handed to the ticker in mode 0.
     */
    List<WatchlistDefinition> selectedExchangeWLNames;
    /**
     * Ticker row: -1 classic, 0 top, 1 middle, 2 bottom; passed back to Ticker.changeTickerType
     * when the type changes.
     */
    int index;
    private Ticker ticker;
    /**
     * SYMBOL, NEWS or ANNOUNCEMENTS from the type buttons, or whatever string showDialog or
     * selectSettingsPanel received, such as CLASSIC; applyChanges passes it to changeTickerType.
     */
    private String currentType = "SYMBOL";
    private JRadioButton directionDefault;
    private JRadioButton directionLeft;
    private JRadioButton directionRight;
    private TickerObject tickerObject;
    /**
     * Only the value CLASSIC is tested: it hides the news and announcement type buttons.
     */
    private String tickerType;

    /**
     * Row containers rebuilt by loadWatchListNames, the first for user watchlists and the second
     * for full market watchlists.
     */
    private JPanel preCreatedWLCheckboxPanel;

    private JPanel preDefinedWLCheckboxPanel;
    private CheckBoxTree categoryCombo;
    /**
     * Exchange codes ticked on the announcements page.
     */
    List<String> selectedExchanges;
    private JPanel newExchangeCheckboxPanel;
    /**
     * Upper case provider keys; rebuilt from the tree selection on every applyChanges.
     */
    private List<String> selectedProviders;
    private JRadioButton radioBtnExchanges;
    private JRadioButton radioBtnWatchlists;
    private JRadioButton radioBtnSymbols;
    /**
     * The three symbol source panes; both pane listeners compare event sources against these
     * fields, so they must be the instances added to the panes.
     */
    CollapsiblePane preDefinedPane;
    CollapsiblePane preCreatedPane;
    CollapsiblePane symbolPane;
    private TickerSettingsDialog.CollapsiblePaneListener collapsiblePaneListener;
    /**
     * Created on the first predefined load and reused on later loads, so it stays null until
     * showDialog has run; applyChanges checks for null before reading it.
     */
    private JCheckBox chkDefaultExchange;


    private JRadioButton btnSummery;
    private JRadioButton btnTimeNSales;
    private JRadioButton btnSnapshot;

    /**
     * Expects index in -1..2; any other value leaves tickerObject null and the type check below
     * throws NullPointerException. The stored selections are copied element by element into new
     * lists so the checkbox listeners edit these lists rather than the ones held by tickerObject.
     */
    public TickerSettingsDialog(int index, Ticker ticker, String tickerType) {
        selectedWLNames = new ArrayList<WatchlistDefinition>();
        selectedExchangeWLNames = new ArrayList<WatchlistDefinition>();
        selectedExchanges = new ArrayList<String>();
        selectedProviders = new ArrayList<String>();
        this.index = index;
        this.ticker = ticker;
        this.tickerType = tickerType;
        switch (index) {
            case -1:
                tickerComponent = ticker.getClassicTicker();
                tickerObject = ticker.getTickerObject().getClassicTickerObject();
                break;
            case 0:
                tickerComponent = ticker.getTopTicker();
                tickerObject = ticker.getTickerObject().getTopTickerObject();
                break;
            case 1:
                tickerComponent = ticker.getMiddleTicker();
                tickerObject = ticker.getTickerObject().getMiddleTickerObject();
                break;
            case 2:
                tickerComponent = ticker.getBottomTicker();
                tickerObject = ticker.getTickerObject().getBottomTickerObject();
                break;
        }

        // Only the lists for the stored ticker type are filled and the others stay empty. Any type
        // other than NEWS or ANNOUNCEMENTS is treated as a symbol ticker and cast to
        // SymbolTickerObject.
        if (tickerObject.getTickerType().equals("NEWS")) {
            for (String key : ((NewsTickerObject) tickerObject).getSelectedProviders()) {
                selectedProviders.add(key);
            }
        } else if (tickerObject.getTickerType().equals("ANNOUNCEMENTS")) {

            // set default exchanges in display exchanges.
            if (((AnnouncementTickerObject) tickerObject).getSelectedExchanges().size() == 0) {
                // The field now refers to the list returned for the user's defaults, and the loop
                // below then adds nothing because the stored list is empty.
                selectedExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
            }

            for (String key : ((AnnouncementTickerObject) tickerObject).getSelectedExchanges()) {
                selectedExchanges.add(key);
            }
        } else {
            for (WatchlistDefinition def : ((SymbolTickerObject) tickerObject).getWatchListNames()) {
                selectedWLNames.add(def);
            }

            for (WatchlistDefinition def : ((SymbolTickerObject) tickerObject).getExchangeWatchlists()) {
                selectedExchangeWLNames.add(def);
            }
        }

        this.setPreferredSize(new Dimension(500, 500));
        // The pane listener must exist before createUI, because the three symbol panes register it
        // while they are being built.
        collapsiblePaneListener = new CollapsiblePaneListener();
        createUI();
    }

    private final void createUI() {
        // One column with four rows: type buttons (20), the card area taking the remaining height,
        // direction (20) and speed (30).
        this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "100%", "20", "30"}, 5, 5));

        // Four columns: the type label followed by the three type radios.
        JPanel panel1 = new JPanel(new FlexGridLayout(new String[]{"75", "80", "70", "100%"}, new String[]{"100%"}));
        ButtonGroup btnGroup = new ButtonGroup();
        btnSymbol = new JRadioButton(Language.getString("TICKER_SYMBOL"));
        btnSymbol.addActionListener(this);
        btnSymbol.setSelected(true);
        btnNews = new JRadioButton(Language.getString("TICKER_NEWS"));
        btnNews.addActionListener(this);
        btnAnnouncements = new JRadioButton(Language.getString("TICKER_ANNOUNCEMENTS"));
        btnAnnouncements.addActionListener(this);
        // For a CLASSIC ticker only the symbol type button is shown; the other two stay in the
        // group but hidden.
        if (this.tickerType.equals("CLASSIC")) {
            btnNews.setVisible(false);
            btnAnnouncements.setVisible(false);
        }

        btnGroup.add(btnSymbol);
        btnGroup.add(btnNews);
        btnGroup.add(btnAnnouncements);
        panel1.add(new JLabel(Language.getString("TICKER_TYPE")));
        panel1.add(btnSymbol);
        panel1.add(btnNews);
        panel1.add(btnAnnouncements);

        // The card names Symbol, News and Announcements must match the strings used in every show
        // call in showDialog, selectSettingsPanel and actionPerformed.
        settingsPanelCardLayout = new CardLayout();
        settingsPanel = new JPanel(settingsPanelCardLayout);
        settingsPanel.add(createSymbolSettingsPanel(), "Symbol");
        settingsPanel.add(createNewsSettingsPanel(), "News");
        settingsPanel.add(createAnnouncementsPanel(), "Announcements");
        // The symbol page shows first; showDialog chooses the real page later.
        settingsPanelCardLayout.show(settingsPanel, "Symbol");

        this.add(panel1);
        this.add(settingsPanel);
        this.add(createDirectionPanel());
        this.add(createSpeedPanel());
        // Applied last so right to left languages mirror the fully built tree of components.
        GUISettings.applyOrientation(this);
    }

    private final JPanel createDirectionPanel() {

        // Direction radios map to stored values in applyChanges and showDialog: default 2, left 0,
        // right 1.
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"55", "135", "55", "65", "100%"}, new String[]{"100%"}, 5, 0));
        JLabel lblDirection = new JLabel(Language.getString("TICKER_DIRECTION"));
        ButtonGroup directionBtnGroup = new ButtonGroup();

        directionDefault = new JRadioButton(Language.getString("TICKER_DIRECTION_DEFAULT"));
        directionDefault.setOpaque(false);
        directionDefault.setSelected(true);
        directionBtnGroup.add(directionDefault);


        directionLeft = new JRadioButton(Language.getString("TICKER_DIRECTION_LEFT"));
        directionLeft.setOpaque(false);
        directionBtnGroup.add(directionLeft);

        directionRight = new JRadioButton(Language.getString("TICKER_DIRECTION_RIGHT"));
        directionRight.setOpaque(false);
        directionBtnGroup.add(directionRight);

        panel.add(lblDirection);
        panel.add(directionDefault);
        panel.add(directionLeft);
        panel.add(directionRight);
        return panel;
    }

    private final JPanel createSpeedPanel() {

        // Five columns by two rows: the first row holds only the speed icon above the slider
        // column, and the second holds label, minus button, slider, plus button and a filler; the
        // empty labels fill unused cells so each control lands in its cell.
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"95", "13", "149", "13", "100%"}, new String[]{"10", "0",}, 5, 0));

        panel.add(new JLabel());
        panel.add(new JLabel());

        // The icon is swapped for right to left languages to match the inverted slider.
        if (Language.isLTR()) {
            JLabel lblIcon = new JLabel(new ImageIcon(Theme.getImage("ticker/tickerSpeed.png")));
            panel.add(lblIcon);
        } else {
            JLabel lblIcon = new JLabel(new ImageIcon(Theme.getImage("ticker/tickerSpeedInverted.png")));
            panel.add(lblIcon);
        }

        panel.add(new JLabel());
        panel.add(new JLabel());

        JLabel lblSpeed = new JLabel(Language.getString("TICKER_SPEED"));
        panel.add(lblSpeed);

        // Range 0..16 covers stored speeds 4..20 through the mappings in showDialog and
        // applyChanges, for example LTR value 0 gives 20 - 0 = 20 and RTL value 16 gives 16 + 4 =
        // 20.
        slider = new JSlider(0, 16);
        // Inverting puts the slider's minimum on the right; actionPerformed reverses the button
        // steps to match.
        if (!Language.isLTR()) {
            slider.setInverted(!Language.isLTR());
        }

        btnReduceSpeed = new JButton();
        btnReduceSpeed.setIcon(Theme.getImageIcon("ticker/sliderDecrease.png"));
        btnReduceSpeed.setContentAreaFilled(false);
        btnReduceSpeed.setBorder(null);
        btnReduceSpeed.addActionListener(this);
        panel.add(btnReduceSpeed);

        slider.setOpaque(false);
        panel.add(slider);

        btnIncreaseSpeed = new JButton();
        btnIncreaseSpeed.setIcon(Theme.getImageIcon("ticker/sliderIncrease.png"));
        btnIncreaseSpeed.setContentAreaFilled(false);
        btnIncreaseSpeed.setBorder(null);
        btnIncreaseSpeed.addActionListener(this);
        panel.add(btnIncreaseSpeed);

        panel.add(new JLabel());
        panel.revalidate();
        return panel;
    }

    /**
     * Symbol page: three collapsible sources (full market watchlists, user watchlists, searched
     * symbols), each with a radio in its title, plus the play mode row below.
     */
    private final JPanel createSymbolSettingsPanel() {
        JPanel newspanel = new JPanel(new BorderLayout());
        CollapsiblePanes checkboxPanes = new CollapsiblePanes();
        checkboxPanes.setBorder(BorderFactory.createEmptyBorder());
        checkboxPanes.setGap(3);
        checkboxPanes.setOpaque(false);

        // These calls must run before the lines below, because they create the three radio buttons
        // that receive listeners and a group here.
        createPredefinedWatchListPane();
        createPreCreatedWatchListPane();
        createSymbolSearchPane();

        checkboxPanes.add(preDefinedPane);
        checkboxPanes.add(preCreatedPane);
        checkboxPanes.add(symbolPane);

        // The mouse listener opens the pane whose title radio was clicked; the group keeps exactly
        // one radio selected.
        radioBtnExchanges.addMouseListener(new SymbolSettingsRadioButtonMouseListener());
        radioBtnWatchlists.addMouseListener(new SymbolSettingsRadioButtonMouseListener());
        radioBtnSymbols.addMouseListener(new SymbolSettingsRadioButtonMouseListener());

        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(radioBtnExchanges);
        radioGroup.add(radioBtnWatchlists);
        radioGroup.add(radioBtnSymbols);
        radioBtnExchanges.setSelected(true);

        // Lets extra height go below the last pane instead of stretching the panes.
        checkboxPanes.addExpansion();
        /*
        Playmode
         */
        JPanel panelPlayMode = new JPanel(new FlexGridLayout(new String[]{"60", "30%", "40%", "30%"}, new String[]{"25"}, 2, 0));

        JLabel lblPlayMode = new JLabel(Language.getString("TICKER_PLAY_MODE"));
        panelPlayMode.add(lblPlayMode);

        ButtonGroup playModeGroup = new ButtonGroup();

        // Play modes map to 0 summary, 1 time and sales, 2 snapshot in showDialog and
        // applyChanges.
        btnSummery = new JRadioButton(Language.getString("TICKER_SUMMERY_MODE"));
        playModeGroup.add(btnSummery);

        btnTimeNSales = new JRadioButton(Language.getString("TICKER_TIME_N_SALES"));
        playModeGroup.add(btnTimeNSales);

        btnSnapshot = new JRadioButton(Language.getString("TICKER_SNAPSHOT"));
        playModeGroup.add(btnSnapshot);

        panelPlayMode.add(btnSummery);
        panelPlayMode.add(btnTimeNSales);
        panelPlayMode.add(btnSnapshot);

        btnSummery.setSelected(true);

        newspanel.add(checkboxPanes, BorderLayout.CENTER);
        newspanel.add(panelPlayMode, BorderLayout.SOUTH);

        return newspanel;
    }

    /**
     * Starts expanded, matching the exchanges radio selected by default in
     * createSymbolSettingsPanel; the radio replaces the pane's title label so clicking it picks
     * the mode.
     */
    private final void createPredefinedWatchListPane() {
        preDefinedPane = new CollapsiblePane(Language.getString("TICKER_PREDEFINED_WATCHLISTS"));
        preDefinedPane.addCollapsiblePaneListener(collapsiblePaneListener);
        preDefinedPane.setEmphasized(true);
        preDefinedPane.setFocusPainted(false);
        preDefinedPane.setContentPaneHeight(400);

        radioBtnExchanges = new JRadioButton(Language.getString("TICKER_PREDEFINED_WATCHLISTS"));
        preDefinedPane.setTitleLabelComponent(radioBtnExchanges);

        // Vertical scrolling only; loadWatchListNames fixes each row at 350 wide.
        JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        this.preDefinedWLCheckboxPanel = new JPanel();
        BoxLayout layout = new BoxLayout(preDefinedWLCheckboxPanel, BoxLayout.Y_AXIS);
        preDefinedWLCheckboxPanel.setLayout(layout);
        scrollPane.getViewport().add(preDefinedWLCheckboxPanel);

        scrollPane.setVisible(true);
        preDefinedPane.setContentPane(scrollPane);

        try {
            preDefinedPane.setCollapsed(false);
        } catch (PropertyVetoException ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Same layout as the predefined pane but starts collapsed.
     */
    private final void createPreCreatedWatchListPane() {
        preCreatedPane = new CollapsiblePane(Language.getString("TICKER_PRECREATED_WATCHLISTS"));
        preCreatedPane.addCollapsiblePaneListener(collapsiblePaneListener);
        preCreatedPane.setEmphasized(true);
        preCreatedPane.setFocusPainted(false);
        preCreatedPane.setContentPaneHeight(400);

        radioBtnWatchlists = new JRadioButton(Language.getString("TICKER_PRECREATED_WATCHLISTS"));
        preCreatedPane.setTitleLabelComponent(radioBtnWatchlists);

        JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.preCreatedWLCheckboxPanel = new JPanel();
        BoxLayout layout = new BoxLayout(preCreatedWLCheckboxPanel, BoxLayout.Y_AXIS);
        preCreatedWLCheckboxPanel.setLayout(layout);
        scrollPane.getViewport().add(preCreatedWLCheckboxPanel);

        scrollPane.setVisible(true);
        preCreatedPane.setContentPane(scrollPane);
        try {
            preCreatedPane.setCollapsed(true);
        } catch (PropertyVetoException ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Rebuilds one checkbox list from scratch on every showDialog, ticking the boxes whose
     * definitions the live SymbolTicker already has. In predefined mode the list keeps only full
     * market watchlists and starts with a DEFAULT row, and each box's listener edits
     * selectedExchangeWLNames or selectedWLNames according to the same flag.
     */
    private final void loadWatchListNames(JPanel selectorPanel, List<WatchlistDefinition> watchlistNames, boolean predefinedMode) {

        selectorPanel.removeAll();
        if (predefinedMode) {
            // A synthetic entry named DEFAULT with id -1; ticking it adds it to
            // selectedExchangeWLNames like any other full market watchlist.
            final WatchlistDefinition definition = new WatchlistDefinition();
            definition.setWatchlistName("DEFAULT");
            definition.setWatchlistId("-1");

            if (chkDefaultExchange == null) {
                chkDefaultExchange = new JCheckBox(Language.getString("TICKER_DEFAULT"));
            }

            chkDefaultExchange.addActionListener(new WatchListCheckBoxActionListener(chkDefaultExchange, definition, predefinedMode));
            if (tickerComponent instanceof SymbolTicker) {
                // DEFAULT is ticked when the ticker currently has no selected watchlists;
                // otherwise the box keeps whatever state it had from an earlier load.
                if (((SymbolTicker) tickerComponent).getSelectedWLNames().size() == 0) {
                    chkDefaultExchange.setSelected(true);
                }
            }
            JPanel rowPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 10, 0));
            rowPanel.setPreferredSize(new Dimension(350, 20));
            rowPanel.setMaximumSize(new Dimension(350, 20));
            rowPanel.setOpaque(true);
            chkDefaultExchange.setOpaque(false);

            rowPanel.add(chkDefaultExchange);
            GUISettings.applyOrientation(rowPanel);

            selectorPanel.add(rowPanel);
        }

        // Keyed by name, so a later definition with the same name replaces an earlier one, and a
        // definition whose type or name lookup throws is skipped without a row.
        Map<String, WatchlistDefinition> nameSet = new TreeMap<String, WatchlistDefinition>();
        /*
         * Sort the watchlists by name; in predefined mode only full market
         * watchlists are listed.
         */

        for (WatchlistDefinition definition : watchlistNames) {
            try {
                if (predefinedMode && !definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)) {
                    continue;
                }
                nameSet.put(definition.getWatchlistName(), definition);
            } catch (Exception e) {
            }
        }

        String key = "";
        Exchange exg = null;
        for (String ky : nameSet.keySet()) {
            String caption = "";
            WatchlistDefinition definition = nameSet.get(ky);
            // The caption is the long description of the exchange found for the definition's
            // exchange code; any exception while reading it leaves the caption empty.
            if (!SharedMethods.isNullOrEmptyString(definition.getExchange())) {
                exg = ExchangeStore.getSharedInstance().getExchange(definition.getExchange());
            }

            try {
                caption = exg.getLongDescription();
            } catch (Exception e) {
            }

            // Only user watchlists fall back to their own name; a predefined row with no exchange
            // description gets an empty caption.
            if (SharedMethods.isNullOrEmptyString(caption) && !predefinedMode) {
                try {
                    caption = definition.getWatchlistName();
                } catch (Exception e) {
                }
            }
            final JCheckBox checkbox = new JCheckBox(caption);
            checkbox.addActionListener(new WatchListCheckBoxActionListener(checkbox, definition, predefinedMode));

            if (tickerComponent instanceof SymbolTicker) {
                // contains compares with WatchlistDefinition equality, so a box is ticked for any
                // equal definition, not only the same object.
                if (((SymbolTicker) tickerComponent).getSelectedWLNames().contains(definition)) {
                    checkbox.setSelected(true);
                }
            }

            JPanel rowPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 10, 0));
            rowPanel.setPreferredSize(new Dimension(350, 20));
            rowPanel.setMaximumSize(new Dimension(350, 20));
            rowPanel.setOpaque(true);
            checkbox.setOpaque(false);

            rowPanel.add(checkbox);
            GUISettings.applyOrientation(rowPanel);

            selectorPanel.add(rowPanel);
        }
        // updateUI resets the look and feel delegate so the rebuilt rows are laid out and painted.
        selectorPanel.updateUI();
    }

    /**
     * The search field reports picks through fireSymbolChanged, and picked symbols appear under it
     * as rows with a remove button.
     */
    private final void createSymbolSearchPane() {
        symbolPane = new CollapsiblePane(Language.getString("TICKER_SYMBOL_SEARCH"));
        symbolPane.addCollapsiblePaneListener(collapsiblePaneListener);
        symbolPane.setEmphasized(true);
        symbolPane.setFocusPainted(false);
        symbolPane.setContentPaneHeight(400);

        radioBtnSymbols = new JRadioButton(Language.getString("TICKER_SYMBOL_SEARCH"));
        symbolPane.setTitleLabelComponent(radioBtnSymbols);

        // Two rows: the search field at 20 high and the picked symbol list taking the rest.
        JPanel contentPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "100%"}, 3, 5));

        symbolSearch = new SymbolSearchUI();
        symbolSearch.setPreferredSize(new Dimension(150, 20));
        symbolSearch.setMaximumSize(new Dimension(180, 20));
        symbolSearch.addSymbolEventListener(this);
        contentPanel.add(symbolSearch);

        JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        symbolSearchObjectPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(symbolSearchObjectPanel, BoxLayout.Y_AXIS);
        symbolSearchObjectPanel.setLayout(boxLayout);
        scrollPane.getViewport().add(symbolSearchObjectPanel);
        contentPanel.add(scrollPane);

        symbolPane.setContentPane(contentPanel);

        try {
            symbolPane.setCollapsed(true);
        } catch (PropertyVetoException ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Replaces both the key list and the rows with the given symbol keys; null leaves both empty,
     * which showDialog uses for the news and announcement pages. Each key must resolve to a stock
     * in StockDataStore, since the row text is read from it.
     */
    private final void loadSymbolSet(List<String> symbols) {
        symbolSearchSymbolSet.clear();
        symbolSearchObjectPanel.removeAll();
        if (symbols != null) {
            for (String ky : symbols) {

                final Stock stock = StockDataStore.getSharedInstance().get(ky);

                JPanel rowPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "20"}, new String[]{"20"}, 10, 0));

                rowPanel.setOpaque(true);
                // Preferred width is this panel's preferred width less 10, which with the 500 set
                // in the constructor gives 490.
                rowPanel.setPreferredSize(new Dimension(this.getPreferredSize().width - 10, 20));
                rowPanel.setMaximumSize(new Dimension(300, 20));
                String exgData = stock.getStringValue("SYMBOL") + "- " + stock.getStringValue("SYMBOL_DESCRIPTION");
                final JLabel lblCaption = new JLabel(exgData);
                lblCaption.setToolTipText(exgData);

                rowPanel.add(lblCaption);

                JButton btnRemove = getNewRemoveSymbolButton(rowPanel, stock.getSymbolKey());

                rowPanel.add(btnRemove);

                GUISettings.applyOrientation(rowPanel);

                symbolSearchObjectPanel.add(rowPanel);

                // The stored key is the stock's own symbol key, the same value the row's remove
                // button receives.
                symbolSearchSymbolSet.add(stock.getSymbolKey());
            }
        }
        symbolSearchObjectPanel.updateUI();
    }

    /**
     * Called with the symbol chosen in the search field. Looks the stock up by exchange,
     * contributor and symbol in the store registered under 3, initialises it through
     * WatchlistStore when it has no data yet, requests a live quote, and adds a row only for a key
     * not already listed. Nothing is added when the store or stock is missing, and the search text
     * is cleared in every case.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject object) {
        AbstractDataStore dataStore = DataStoreContext.get(3);
        Stock stock = null;
        if (dataStore != null) {

            stock = ((StockDataStore) dataStore).get(object.getExchange(), object.getContributorCode(), object.getSymbol());

            if (stock != null) {

                if (!stock.isInitialized()) {
                    // A one element list, because initSymbolList takes a list of keys.
                    List<String> symbolList = new ArrayList<String>(1);
                    symbolList.add(object.getSymbolKey());
                    WatchlistStore.getInstance().initSymbolList(symbolList);
                }
                // Sent even for a symbol already in the list.
                RealTimePriceDataContext.sendQuoteRequest(object.getSymbol(),
                        object.getExchange(), object.getContributorCode(),
                        stock.getInstrumentType());
                // The key check keeps the list free of duplicates; the row mirrors those built by
                // loadSymbolSet but is fixed at 180 wide.
                if (!symbolSearchSymbolSet.contains(stock.getSymbolKey())) {
                    /*
                     * adding a row for the symbol to the symbol panel
                     */
                    JPanel rowPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "20"}, new String[]{"20"}, 10, 0));

                    rowPanel.setPreferredSize(new Dimension(180, 20));
                    int p = symbolSearchSymbolSet.size();

                    rowPanel.setOpaque(true);
                    rowPanel.setPreferredSize(new Dimension(180, 20));
                    rowPanel.setMaximumSize(new Dimension(300, 20));
                    String exgData = stock.getSymbol() + "- " + stock.getStringValue("SYMBOL_DESCRIPTION");
                    final JLabel lblCaption = new JLabel(exgData);
                    lblCaption.setToolTipText(exgData);

                    rowPanel.add(lblCaption);

                    JButton btnRemove = getNewRemoveSymbolButton(rowPanel, stock.getSymbolKey());

                    rowPanel.add(btnRemove);
                    symbolSearchObjectPanel.add(rowPanel);

                    GUISettings.applyOrientation(rowPanel);

                    symbolSearchObjectPanel.updateUI();
                    // Adding symbol to the selected symbol set
                    symbolSearchSymbolSet.add(stock.getSymbolKey());

                }

            }
        }
        symbolSearch.clearSearchFieldText();

    }

    /**
     * Builds the borderless remove icon for one row; its click is handled by a
     * TickerSettingsDialogClosure given this dialog, the row panel and the symbol key.
     */
    private final JButton getNewRemoveSymbolButton(final JPanel rowPanel, final String ky) {
        JButton btnRemove = new JButton();
        btnRemove.setIcon(Theme.getImageIcon("ticker/tickerSettingsRemove.png"));
        btnRemove.setContentAreaFilled(false);
        btnRemove.setBorder(null);

        btnRemove.addActionListener(new TickerSettingsDialogClosure(this, rowPanel, ky));

        return btnRemove;
    }

    /**
     * News page: one pane holding a check box tree over the shared NewsCategoryContext model, with
     * the root hidden so the top level categories show as roots with handles.
     */
    private final JPanel createNewsSettingsPanel() {
        JPanel newspanel = new JPanel(new BorderLayout());
        CollapsiblePanes newsCheckboxPanes = new CollapsiblePanes();
        newsCheckboxPanes.setBorder(BorderFactory.createEmptyBorder());
        newsCheckboxPanes.setGap(3);
        newsCheckboxPanes.setOpaque(false);

        final CollapsiblePane providerPane = new CollapsiblePane(Language.getString("TICKER_NEWS_PROVIDERS"));
        providerPane.setEmphasized(true);
        providerPane.setFocusPainted(false);
        providerPane.setContentPaneHeight(400);

        JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        categoryCombo = new CheckBoxTree(NewsCategoryContext.getSharedInstance());

        categoryCombo.setFocusable(false);
        categoryCombo.setRootVisible(false);
        categoryCombo.setShowsRootHandles(true);

        scrollPane.getViewport().add(categoryCombo);
        scrollPane.setVisible(true);

        providerPane.setContentPane(scrollPane);

        newsCheckboxPanes.add(providerPane);
        newsCheckboxPanes.addExpansion();

        newspanel.add(newsCheckboxPanes, BorderLayout.CENTER);

        return newspanel;
    }

    /**
     * Resets the tree to the live NewsTicker's providers. The expand loop reads getRowCount on
     * every pass, so rows exposed by expanding a row are themselves reached and expanded, leaving
     * the whole tree open before the match below walks every row.
     */
    private final void loadNewsProviders() {
        categoryCombo.getCheckBoxTreeSelectionModel().clearSelection();
        for (int i = 0; i < categoryCombo.getRowCount(); i++) {
            categoryCombo.expandRow(i);
        }

        if (tickerComponent instanceof NewsTicker) {
            for (int rowno = 0; rowno < categoryCombo.getRowCount(); rowno++) {
                TreePath path = categoryCombo.getPathForRow(rowno);
                NewsCategoryContext.ProviderObject pro = (NewsCategoryContext.ProviderObject) path.getLastPathComponent();
                // Only leaves are matched, against upper case keys as addSelectedProviders stores
                // them.
                if (pro.childCount() == 0) {
                    if (((NewsTicker) tickerComponent).getSelectedProviders().contains(pro.getKey().toUpperCase())) {
                        categoryCombo.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                    }
                }
            }
        }
    }

    /**
     * Announcements page: one pane of exchange checkboxes filled later by loadExchanges.
     */
    private final JPanel createAnnouncementsPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        CollapsiblePanes checkboxPanes = new CollapsiblePanes();
        checkboxPanes.setBorder(BorderFactory.createEmptyBorder());
        checkboxPanes.setGap(3);
        checkboxPanes.setOpaque(false);

        final CollapsiblePane exchangePane = new CollapsiblePane(Language.getString("TICKER_ANN_EXCHANGES"));
        exchangePane.setEmphasized(true);
        exchangePane.setFocusPainted(false);
        exchangePane.setContentPaneHeight(400);

        JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        newExchangeCheckboxPanel = new JPanel();
        BoxLayout layout = new BoxLayout(newExchangeCheckboxPanel, BoxLayout.Y_AXIS);
        newExchangeCheckboxPanel.setLayout(layout);
        scrollPane.getViewport().add(newExchangeCheckboxPanel);
        scrollPane.setVisible(true);

        exchangePane.setContentPane(scrollPane);

        checkboxPanes.add(exchangePane);
        checkboxPanes.addExpansion();

        panel.add(checkboxPanes, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Lists the user's exchanges in sorted order, without duplicates because of the TreeSet,
     * keeping those for which isExchangeWindowTypeAvailable with 300 passes, and ticks the ones
     * the live AnnouncementTicker already has. Each box edits selectedExchanges through
     * AnnExchangeCheckBoxActionListener.
     */
    private final void loadExchanges(JPanel selectionPanel) {

        final List<String> listExchanges = ProUser.getSharedInstance().getExchangeDetails();

        // put exchanges to treeset and read
        final TreeSet<String> exList = new TreeSet<String>(listExchanges);

        Exchange exchange;
        JPanel rowPanel;
        selectionPanel.removeAll();

        for (String key : exList) {
            // check if the selected window type allowed for the exchange
            if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(key, 300)) {
                // The exchange must be in ExchangeStore, since its display code and long
                // description build the caption.
                exchange = ExchangeStore.getSharedInstance().getExchange(key);
                final JCheckBox checkbox = new JCheckBox(exchange.getDisplayCode() + " - " + exchange.getLongDescription());
                checkbox.addActionListener(new AnnExchangeCheckBoxActionListener(checkbox, key));
                if (tickerComponent instanceof AnnouncementTicker) {
                    if (((AnnouncementTicker) tickerComponent).getSelectedExchanges().contains(key)) {
                        checkbox.setSelected(true);
                    }
                }

                rowPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 10, 0));
                rowPanel.setPreferredSize(new Dimension(350, 20));
                rowPanel.setMaximumSize(new Dimension(350, 20));
                rowPanel.setOpaque(true);
                checkbox.setOpaque(false);

                rowPanel.add(checkbox);
                GUISettings.applyOrientation(rowPanel);
                selectionPanel.add(rowPanel);
            }
        }
        selectionPanel.updateUI();
    }

    /**
     * Call before the panel is shown: reloads every list from the live component and sets the
     * panes, radios, direction and slider from the stored settings, so the controls reflect the
     * ticker's current state. type picks the page and becomes currentType.
     */
    public void showDialog(String type) {

        loadWatchListNames(preDefinedWLCheckboxPanel, WatchlistStore.getInstance().getPreDefinedWatchlists(), true);
        loadWatchListNames(preCreatedWLCheckboxPanel, WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(), false);
        loadNewsProviders();
        loadExchanges(newExchangeCheckboxPanel);

        currentType = type;
        if (currentType.equals("SYMBOL") || currentType.equals("CLASSIC")) {
            if (tickerComponent instanceof SymbolTicker) {
                // Stored mode 0 opens the full market pane, 1 the user watchlist pane, 2 the
                // symbol search pane, each with its title radio selected; any other value keeps
                // the current state.
                switch (((SymbolTickerObject) tickerObject).getSymbolTickerMode()) {
                    case 0:
                        radioBtnExchanges.setSelected(true);
                        try {
                            preDefinedPane.setCollapsed(false);
                            preCreatedPane.setCollapsed(true);
                            symbolPane.setCollapsed(true);
                        } catch (PropertyVetoException ex) {
                            DFNLogger.error(this.getClass(), "", ex);
                        }
                        break;
                    case 1:
                        radioBtnWatchlists.setSelected(true);
                        try {
                            preDefinedPane.setCollapsed(true);
                            preCreatedPane.setCollapsed(false);
                            symbolPane.setCollapsed(true);
                        } catch (PropertyVetoException ex) {
                            DFNLogger.error(this.getClass(), "", ex);
                        }
                        break;
                    case 2:
                        radioBtnSymbols.setSelected(true);
                        try {
                            preDefinedPane.setCollapsed(true);
                            preCreatedPane.setCollapsed(true);
                            symbolPane.setCollapsed(false);
                        } catch (PropertyVetoException ex) {
                            DFNLogger.error(this.getClass(), "", ex);
                        }
                        break;
                }

                switch (((SymbolTickerObject) tickerObject).getPlayMode()) {
                    case 0:
                        btnSummery.setSelected(true);
                        break;
                    case 1:
                        btnTimeNSales.setSelected(true);
                        break;
                    case 2:
                        btnSnapshot.setSelected(true);
                        break;
                }
            }
            // The searched symbols are reloaded whatever mode is active, so opening the search
            // pane shows the ticker's saved list.
            loadSymbolSet(((SymbolTicker) tickerComponent).getSymbolSearchSymbolSet());
            btnSymbol.setSelected(true);
            settingsPanelCardLayout.show(settingsPanel, "Symbol");
        } else if (currentType.equals("NEWS")) {
            // The news and announcement pages start with an empty symbol list.
            loadSymbolSet(null);
            btnNews.setSelected(true);
            settingsPanelCardLayout.show(settingsPanel, "News");
        } else {
            loadSymbolSet(null);
            btnAnnouncements.setSelected(true);
            settingsPanelCardLayout.show(settingsPanel, "Announcements");
        }
        // Stored direction 2 is default and 0 is left; any other value selects right, matching the
        // values applyChanges writes.
        if (tickerObject.getDirection() == 2) {
            directionDefault.setSelected(true);
        } else if (tickerObject.getDirection() == 0) {
            directionLeft.setSelected(true);
        } else {
            directionRight.setSelected(true);
        }

        // LTR maps speed to slider as 20 - speed, for example 12 becomes 8 and applyChanges turns
        // 8 back into 12. RTL subtracts 4 from speeds above 3, for example 12 becomes 8 and
        // applyChanges adds 4 back; speeds of 3 or less are placed unchanged. The slider model
        // clamps any result to 0..16.
        if (Language.isLTR()) {
            slider.setValue(20 - tickerObject.getSpeed());
        } else {
            if (tickerObject.getSpeed() > 3) {
                slider.setValue(tickerObject.getSpeed() - 4);
            } else {
                slider.setValue(tickerObject.getSpeed());
            }

        }
        // The line border takes the parent's background colour; the slider has a parent because
        // createSpeedPanel added it.
        slider.setBorder(BorderFactory.createLineBorder(slider.getParent().getBackground()));
    }

    /**
     * Switches page and currentType without reloading any list or touching the ticker.
     */
    public void selectSettingsPanel(String type) {
        currentType = type;
        if (currentType.equals("SYMBOL") || currentType.equals("CLASSIC")) {
            btnSymbol.setSelected(true);
            settingsPanelCardLayout.show(settingsPanel, "Symbol");
        } else if (currentType.equals("NEWS")) {
            btnNews.setSelected(true);
            settingsPanelCardLayout.show(settingsPanel, "News");
        } else {
            btnAnnouncements.setSelected(true);
            settingsPanelCardLayout.show(settingsPanel, "Announcements");
        }

    }

    /**
     * Type radios switch the card and set currentType only when they end up selected. Speed
     * buttons step the slider by one, with the step reversed in RTL where the slider is inverted;
     * the slider model clamps, so steps past 0 or 16 have no effect.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == btnSymbol) {
            if (btnSymbol.isSelected()) {
                settingsPanelCardLayout.show(settingsPanel, "Symbol");
                currentType = "SYMBOL";
            }
        } else if (source == btnNews) {
            if (btnNews.isSelected()) {
                settingsPanelCardLayout.show(settingsPanel, "News");
                currentType = "NEWS";
            }
        } else if (source == btnAnnouncements) {
            if (btnAnnouncements.isSelected()) {
                settingsPanelCardLayout.show(settingsPanel, "Announcements");
                currentType = "ANNOUNCEMENTS";
            }

        } else if (source == btnReduceSpeed) {
            if (Language.isLTR()) {
                this.slider.setValue(this.slider.getValue() - 1);
            } else {
                this.slider.setValue(this.slider.getValue() + 1);
            }

        } else if (source == btnIncreaseSpeed) {
            if (Language.isLTR()) {
                this.slider.setValue(this.slider.getValue() + 1);
            } else {
                this.slider.setValue(this.slider.getValue() - 1);
            }
        }
    }

    /**
     * Commits the dialog to the ticker in a fixed order: validate the symbol mode, change the
     * ticker type if the chosen type button differs, turn the resulting ticker on, then push
     * selections, direction and speed. The validation only shows messages and never stops the rest
     * of the method.
     */
    public void applyChanges() {

        if (tickerComponent instanceof SymbolTicker) {
            if (radioBtnExchanges.isSelected()) {
                // With no full market watchlist ticked, a message shows only when the DEFAULT box
                // exists and is unticked; the mode is kept.
                if (selectedExchangeWLNames.size() == 0) {
                    // handle the warning if necessary.
                    if (chkDefaultExchange != null && !chkDefaultExchange.isSelected()) {
                        JOptionPane.showMessageDialog(this,
                                Language.getString("TICKER_SELECT_ONE_EXCHANGE"));
                    }
                }
            } else if (radioBtnWatchlists.isSelected()) {
                // An empty user watchlist or symbol selection shows a message and falls back to
                // the exchanges radio, so the block below stores mode 0 with
                // selectedExchangeWLNames.
                if (selectedWLNames.size() == 0) {
                    JOptionPane.showMessageDialog(this,
                            Language.getString("TICKER_SELECT_ONE_WL"));
                    radioBtnExchanges.setSelected(true);
                }
            } else {

                if (symbolSearchSymbolSet.size() == 0) {
                    JOptionPane.showMessageDialog(this,
                            Language.getString("TICKER_ADD_ONE_SYMBOL"));
                    radioBtnExchanges.setSelected(true);
                }
            }
        }
        if (tickerComponent instanceof SymbolTicker) {
            /*
             * if already symbol ticker no need to change.
             */
            if (btnSymbol.isSelected()) {
                (tickerComponent).removeAllRequests();
            } else {
                ((SymbolTicker) tickerComponent).removeQuoteRequests();
                // The old ticker is turned off before Ticker builds the new type for this row;
                // tickerObject is then read from the new component so the settings below go to the
                // new type's object.
                tickerComponent.setTickerOn(false);
                tickerComponent = ticker.changeTickerType(index, currentType);
                tickerObject = tickerComponent.getTickerObject();
                // The tag names the type being replaced, here Symbol.
                GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker-Symbol");
            }

        } else if (tickerComponent instanceof AnnouncementTicker) {
            // The same switch for an announcement or news ticker whose type button is no longer
            // selected.
            if (!btnAnnouncements.isSelected()) {
                (tickerComponent).setTickerOn(false);
                tickerComponent = ticker.changeTickerType(index, currentType);
                tickerObject = tickerComponent.getTickerObject();
                GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker-Announcement");
            }
        } else if (tickerComponent instanceof NewsTicker) {
            if (!btnNews.isSelected()) {
                (tickerComponent).setTickerOn(false);
                tickerComponent = ticker.changeTickerType(index, currentType);
                tickerObject = tickerComponent.getTickerObject();
                GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker-News");
            }
        }
        // Runs for both a kept and a newly created ticker.
        tickerComponent.setTickerOn(true);

        // The branch is chosen by the component's type after any switch, so a ticker that just
        // became news receives the tree selection, for example.
        if (tickerComponent instanceof SymbolTicker) {

            if (btnSummery.isSelected()) {
                ((SymbolTickerObject) tickerObject).setPlayMode(0);
                ((SymbolTicker) tickerComponent).setPlayMode(0);
            } else if (btnTimeNSales.isSelected()) {
                ((SymbolTickerObject) tickerObject).setPlayMode(1);
                ((SymbolTicker) tickerComponent).setPlayMode(1);
            } else {
                ((SymbolTickerObject) tickerObject).setPlayMode(2);
                ((SymbolTicker) tickerComponent).setPlayMode(2);
            }

            // setPlayDefault is skipped when the DEFAULT box was never created, that is when
            // showDialog has not run.
            if (radioBtnExchanges.isSelected()) {

                if (chkDefaultExchange != null) {
                    ((SymbolTicker) tickerComponent).setPlayDefault(chkDefaultExchange.isSelected());
                }
                ((SymbolTickerObject) tickerObject).setSymbolTickerMode(0);
                ((SymbolTicker) tickerComponent).setSelectedWLNames(selectedExchangeWLNames);
            } else if (radioBtnWatchlists.isSelected()) {

                ((SymbolTickerObject) tickerObject).setSymbolTickerMode(1);
                ((SymbolTicker) tickerComponent).setSelectedWLNames(selectedWLNames);
            } else {
                ((SymbolTickerObject) tickerObject).setSymbolTickerMode(2);
                ((SymbolTicker) tickerComponent).setSymbolSearchSymbolSet(symbolSearchSymbolSet);
            }
            tickerComponent.repaint();
        } else if (tickerComponent instanceof AnnouncementTicker) {

            // An empty selection falls back to the user's default exchanges.
            if (selectedExchanges.size() == 0) {
                selectedExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
            }
            ((AnnouncementTicker) tickerComponent).setSelectedExchanges(selectedExchanges);
            tickerComponent.repaint();
        } else if (tickerComponent instanceof NewsTicker) {
            // Rebuilt from scratch on each apply; each selected path's last node expands to its
            // leaf keys through addSelectedProviders.
            selectedProviders.clear();

            TreePath[] selectionPaths = categoryCombo.getCheckBoxTreeSelectionModel().getSelectionPaths();
            // the selection model returns null when nothing is selected
            if (selectionPaths != null) {
                for (TreePath path : selectionPaths) {
                    addSelectedProviders((NewsCategoryContext.ProviderObject) path.getLastPathComponent());
                }
            }

            ((NewsTicker) tickerComponent).setSelectedProviders(selectedProviders);
            tickerComponent.repaint();
        }

        // Writes the same codes showDialog reads: default 2, left 0, right 1.
        if (directionDefault.isSelected()) {
            tickerComponent.setDirection(2);
        } else if (directionLeft.isSelected()) {
            tickerComponent.setDirection(0);
        } else if (directionRight.isSelected()) {
            tickerComponent.setDirection(1);
        }

        // Inverse of the mapping in showDialog: LTR slider 8 gives 20 - 8 = 12 and RTL slider 8
        // gives 8 + 4 = 12; the result is stored on both the component and the settings object.
        int sv = 0;
        if (Language.isLTR()) {
            sv = 20 - slider.getValue();
        } else {
            sv = slider.getValue() + 4;
        }
        tickerComponent.setSpeed(sv);
        tickerObject.setSpeed(sv);


    }

    /**
     * Walks down from a checked node: a category adds every leaf beneath it, and a leaf adds its
     * key in upper case, matching the comparison in loadNewsProviders.
     */
    private final void addSelectedProviders(NewsCategoryContext.ProviderObject wlObj) {
        if (wlObj.childCount() > 0) {
            for (Object o : wlObj.getChildren()) {
                addSelectedProviders((NewsCategoryContext.ProviderObject) o);
            }
        } else {
            selectedProviders.add(wlObj.getKey().toUpperCase());
        }
    }

    /**
     * Keeps at most one symbol source pane open: expanding any pane collapses the other two and
     * selects its title radio, so the radio read by applyChanges follows the open pane. The other
     * callbacks do nothing.
     */
    private class CollapsiblePaneListener extends CollapsiblePaneAdapter {

        @Override
        public void paneCollapsing(CollapsiblePaneEvent event) {
        }

        @Override
        public void paneCollapsed(CollapsiblePaneEvent event) {
        }

        @Override
        public void paneExpanding(CollapsiblePaneEvent event) {
        }

        @Override
        public void paneExpanded(CollapsiblePaneEvent event) {
            Object pane = event.getSource();
            if (pane == preDefinedPane) {
                try {
                    // Collapsing the others raises collapse events, which this adapter ignores, so
                    // no handler loop starts.
                    preCreatedPane.setCollapsed(true);
                    symbolPane.setCollapsed(true);
                    radioBtnExchanges.setSelected(true);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            } else if (pane == preCreatedPane) {
                try {
                    preDefinedPane.setCollapsed(true);
                    symbolPane.setCollapsed(true);
                    radioBtnWatchlists.setSelected(true);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            } else if (pane == symbolPane) {
                try {
                    preCreatedPane.setCollapsed(true);
                    preDefinedPane.setCollapsed(true);
                    radioBtnSymbols.setSelected(true);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            }

        }
    }

    /**
     * Handles a click on the radio in a pane title, opening the pane for the picked mode and
     * collapsing the other two.
     */
    private class SymbolSettingsRadioButtonMouseListener extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.getSource() == radioBtnExchanges) {
                try {
                    preDefinedPane.setCollapsed(false);
                    preCreatedPane.setCollapsed(true);
                    symbolPane.setCollapsed(true);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            } else if (e.getSource() == radioBtnWatchlists) {
                try {
                    preDefinedPane.setCollapsed(true);
                    preCreatedPane.setCollapsed(false);
                    symbolPane.setCollapsed(true);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            } else if (e.getSource() == radioBtnSymbols) {
                try {
                    preDefinedPane.setCollapsed(true);
                    preCreatedPane.setCollapsed(true);
                    symbolPane.setCollapsed(false);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            }
        }
    }

    /**
     * Adds or removes one definition from selectedExchangeWLNames in predefined mode, or from
     * selectedWLNames otherwise, following the box's new state. The contains checks keep each list
     * free of duplicates, and remove takes out the first equal entry.
     */
    private class WatchListCheckBoxActionListener implements ActionListener {

        WatchlistDefinition definition;
        boolean predefinedMode;
        JCheckBox checkbox;

        public WatchListCheckBoxActionListener(JCheckBox checkbox, WatchlistDefinition definition, boolean predefinedMode) {
            this.definition = definition;
            this.predefinedMode = predefinedMode;
            this.checkbox = checkbox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkbox.isSelected()) {
                if (predefinedMode) {
                    if (!selectedExchangeWLNames.contains(definition)) {
                        selectedExchangeWLNames.add(definition);
                    }
                } else if (!selectedWLNames.contains(definition)) {
                    selectedWLNames.add(definition);
                }
            } else {
                if (predefinedMode) {
                    if (selectedExchangeWLNames.contains(definition)) {
                        selectedExchangeWLNames.remove(definition);
                    }
                } else if (selectedWLNames.contains(definition)) {
                    selectedWLNames.remove(definition);
                }
            }
        }
    }

    /**
     * Adds or removes one exchange code from selectedExchanges as its box is ticked or cleared;
     * the contains check means toggling the same box repeatedly leaves at most one entry.
     */
    private class AnnExchangeCheckBoxActionListener implements ActionListener {

        String exchange;
        JCheckBox checkBox;

        public AnnExchangeCheckBoxActionListener(JCheckBox checkBox, String exchange) {
            this.exchange = exchange;
            this.checkBox = checkBox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkBox.isSelected()) {
                if (!selectedExchanges.contains(exchange)) {
                    selectedExchanges.add(exchange);
                }
            } else {
                if (selectedExchanges.contains(exchange)) {
                    selectedExchanges.remove(exchange);
                }
            }
        }
    }
}
