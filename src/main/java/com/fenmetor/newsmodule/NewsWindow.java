/*
 * Swing plugin that shows a sortable, filterable table of news headlines and keeps it refreshed.
 * setStatus restores state from a JSON NewsWindowConfig, or falls back to a default or fresh
 * config. It then calls start, which goes through createTabPanel and isSymbolSupported to build
 * the table model, keyword filter, search pane, time zone panel and progress overlay. In mode 1
 * (workspace) updateTable reloads the whole list with config.setData. In mode 0 (symbol) it
 * reloads with setDataBySymbol for the stored symbol and exchange. getStatus reverses the restore,
 * packing sort state, filter text, time zone, column sizes and any performed search into a new
 * config serialized with Gson.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.Marker;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ExpandableHead;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent.InvokeMenuType;
import com.fenmetor.pro.ui.settings.AbstractSettingsPanel;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class NewsWindow extends AbstractPlugin implements Themeable, Linkable, UpdatableTable, DfnEventListener, Marker, ExpandableHead {

    /**
     * Self reference assigned in createTabPanel; updateTable returns early while it is still null,
     * so update ticks that arrive before the panel is built do nothing.
     */
    NewsWindow newsWindow;
    NewsWindowConfig config;
    NewsTableModel newsTableModel;
    TableMenuComponent tableMenu;
    DfnQuickTableFilterField keywordFilterField;
    JPanel toolbarPanel;
    JideTable newsTable;
    private NewsWindowConfig defaultConfig;
    private NewsSearchPanel searchPanel;
    DfnTableObject tableObject;
    /**
     * While true, updateTable stops replacing the list with config.setData and leaves the search
     * results in place.
     */
    private boolean inSearchMode = false;
    /**
     * Only consulted while inSearchMode is true; it makes updateTable rerun
     * searchPanel.realTimeSearchProcess on each tick.
     */
    private boolean inRealTimeSearchMode = true;
    CollapsiblePane searchPane;
    JPanel dfnTable;
    /**
     * Taken from config.getSearchConfig in start and handed to NewsSearchPanel so the panel can be
     * prefilled; setStatus replays it once when real-time filtering is off.
     */
    private NewsSearchCriteria searchConfig = null;
    private TimeZonePanel timeZonePanel;
    // 0 = symbol mode, 1 = workspace mode; setMode maps 2 (summary) to 0
    private int mode = 1;
    /**
     * Handed to the progress pane in createTabPanel; it holds only the time zone combo box.
     */
    public List<JComponent> components;
    JButton searchToggleButton;
    public boolean isExpanded = true;
    AbstractPlugin parentPlugin;
    private boolean activeOnRoot = true;

    private boolean dataBySymbolEnabled = false; // Set while newswindow in symbol specific mode
    /**
     * Set by a symbol object in status slot 5, by a restored summary config, or by setMode(2);
     * start copies it into the config, and it selects the summary or full column layout.
     */
    private boolean summaryMode = false;
    /**
     * Only set when a restored config was in summary mode, meaning the symbol must come from the
     * saved config rather than from status slot 5.
     */
    private boolean summarySymbolMode = false;
    private SymbolSearchObject symbolSearchObject;
    /**
     * Current symbol and exchange used by updateTable in mode 0; exchange is only filled by
     * changeSymbolKey, so it stays empty for symbols restored in setStatus.
     */
    private String symbol = "";
    private String exchange = "";
    private JTextField highlightField;    
    private JPanel headPanel;
    private JMenuItem languageMenuItem;
    /**
     * Created eagerly rather than in createTabPanel because applyTheme sets its icon.
     */
    private JButton languageButton = new JButton();

    public NewsWindow() {
    }

    /**
     * Peels wrapper models recursively until a SortableTreeTableModel is reached, and returns null
     * when the chain ends in any other model type.
     */
    static SortableTreeTableModel unwrapSortableModel(TableModel model) {
        if (model instanceof SortableTreeTableModel) {
            return (SortableTreeTableModel) model;
        } else if (model instanceof QuickTableFilterField) {
            return unwrapSortableModel(((TableModelWrapper) ((QuickTableFilterField) model).getDisplayTableModel()).getActualModel());
        } else if (model instanceof TableModelWrapper) {
            return unwrapSortableModel(((TableModelWrapper) model).getActualModel());
        } else {
            return null;
        }
    }

    /**
     * Slot 0 holds the saved config JSON and slot 5 an optional SymbolSearchObject. The mode is
     * fixed before start runs because createTabPanel builds the head panel only in mode 1.
     */
    @Override
    public void setStatus(Object[] splittedData) {

        try {
            // A status array shorter than six entries throws here; the exception is only logged,
            // so restoring continues in workspace mode.
            if (splittedData[5] != null) { //summary symbol mode
                summaryMode = true;
                dataBySymbolEnabled = true;
                this.setMode(0);
            }
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class,"status[5]",e);
        }

        // Registers this window for the five-second update thread, which drives updateTable.
        addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, this);
        this.setThreadGroup(Constants.ThreadTypes.FIVE_SECONDS);

        Theme.getSharedInstance().registerComponent(this);

        try {
            // An empty string skips parsing, so config stays null and the default-config branch
            // below is used.
            if (!"".equals(splittedData[0])) {
                config = new Gson().fromJson((String) splittedData[0], NewsWindowConfig.class);
            }
            if (config != null) {
                if (config.isSummeryMode()) {
                    summaryMode = true;
                    summarySymbolMode = true;
                    dataBySymbolEnabled = true;
                    this.setMode(0);
                }
                // Expansion is set before applyConfig builds the UI; headPanel exists only in mode
                // 1, hence the null check.
                this.setExpanded(config.isTogglehideShowvisible());
                this.applyConfig(config);
                if (headPanel != null) {
                    headPanel.setVisible(config.isTogglehideShowvisible());
                }
            } else {
                // defaultConfig is filled by createFreshCopy or loadDefaultConfiguration; without
                // it a fresh config gives the built-in layout.
                NewsWindowConfig startconfig;
                if (defaultConfig != null) {
                    startconfig = defaultConfig;
                } else {
                    startconfig = new NewsWindowConfig();
                }
                this.setExpanded(startconfig.isTogglehideShowvisible());
                start(startconfig, null);

            }
        } catch (Exception ex) {
            // Any failure while parsing or applying the saved config rebuilds the window from a
            // fresh config so the plugin still opens.
            start(new NewsWindowConfig(), null);
            DFNLogger.error(NewsWindow.class, "News Window set status error", ex);
        }
        // Shows or hides the toolbar head to match the restored expansion state, and syncs the
        // frame's show/hide button icon.
        this.shoeHideTitlePane(this.isExpanded());
        getFeatureComponent().changeShowHideButtonIcon(this.isExpanded());

        try {
            if (splittedData[5] != null) {
                // The symbol object must be assigned before setNewsBySymbol, which reads its
                // exchange and symbol key.
                symbolSearchObject = (SymbolSearchObject) splittedData[5];
                setNewsBySymbol(symbolSearchObject.getSymbol());
                this.symbol = symbolSearchObject.getSymbol();
                setSymbolSearchObject(symbolSearchObject);
            } else if (this.summarySymbolMode) {
                // Summary symbol mode takes the symbol from the saved symbols field and rebuilds
                // the symbol object from the saved symbol key's symbol, exchange and contributor
                // parts.
                String symbol = saveSummeryModeSymbol(config);
                symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(config.getSymbolKey()), SharedMethods.getExchangeFromKey(config.getSymbolKey()), SharedMethods.getContributorFromKey(config.getSymbolKey()), true);
                setSymbolSearchObject(symbolSearchObject);
                setNewsBySymbol(symbol);
                this.symbol = symbol;
            }
        } catch (Exception ex) {
            DFNLogger.error(NewsWindow.class, "setStatus error", ex);
        }

        newsTableModel.fireTableDataChanged();
        // Symbol mode loads data through setDataBySymbol instead, so it does not subscribe to
        // provider header feeds here.
        if (this.getMode() != 0)    //Send news requests if version is not a symbol mode
        {
            sendNewsRequests();
        }

        // searchConfig stays null when no saved search exists
        try {
            // A saved search whose real-time filtering was off is executed once now; a real-time
            // search is instead reapplied by updateTable. A null searchConfig throws and is
            // logged.
            if (searchConfig.isRealTimeFilterEnable() == false) {
                searchPanel.searchButtonClick();
            }
        } catch (Exception ex) {
            DFNLogger.error(NewsWindow.class, "searchPanel.searchButtonClick", ex);
        }
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // Subscribes to exchange-added events.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
        // Runs one update immediately so the table is filled without waiting for the first
        // five-second tick.
        this.updateTable();
    }

    /**
     * start must run first because it creates the keyword filter field and time zone panel that
     * the next two lines fill from the saved config.
     */
    private void applyConfig(NewsWindowConfig config) {
        start(config, null);
        newsWindow.get_filterFieldKeywordNews().setText(config.getKeyWordFilter());
        newsWindow.getTimeZoneChangePanel().setComboValue(config.getSelectedTimezone());

    }

    /**
     * obj is only compared with null; a non-null obj or a saved search skips the initial full-list
     * load and progress display.
     */
    public void start(NewsWindowConfig config, SymbolSearchObject obj) {

        this.config = config;
        // Copying the current summary flag into the config before createTabPanel makes
        // loadTableObject choose the column layout that matches this window's mode.
        config.setSummeryMode(this.summaryMode);

        // A config without a search keeps any search criteria already held.
        if (config.getSearchConfig() != null) {
            this.searchConfig = config.getSearchConfig();
        }
        createTabPanel();
        // With no symbol and no saved search the full list is loaded, and the progress pane stays
        // up until updateTable sees a non-empty list.
        if (obj == null && config.getSearchConfig() == null) {
            config.setData();
            ((DfnTable) dfnTable).getProgressPane().showProgressPane();

        }
        applyTheme();
        SharedMethods.initNewsAnnBodyBrowser();
    }

    @Override
    public JComponent getPreviewComponent() {
        return newsTable;
    }

    /**
     * Order matters here. The column layout must be loaded before isSymbolSupported sorts it. The
     * highlight field must exist before the headline renderer is given it. newsWindow must be set
     * before updateTable does anything.
     */
    public void createTabPanel() {
        loadTableObject();
        this.setLayout(new BorderLayout(2, 2));
        newsWindow = this;
        highlightField = new JTextField();
        dfnTable = isSymbolSupported();
        ((DfnTable) dfnTable).setParentPlugin(this);
        // Wraps the highlight text field with a hint label; the headline renderer uses the field's
        // text.
        DefaultOverlayable overlayedTextField = SharedMethods.getOverlayedTextField(highlightField, new JLabel(Language.getString("NEWS/ANN_HIGHLIGHTER")), newsTable);
        overlayedTextField.setPreferredSize(new Dimension(169, 20));

        ((DfnTable) dfnTable).setShowTableMenuToolBar(true);
        ((DfnTable) dfnTable).setShowTableMenuComponent(true);
        ((DfnTable) dfnTable).getTableMenuToolBar().setDecimalSettingsEnabled(false);
        languageMenuItem = new TWMenuItem(Language.getString("NEWS_CHANGE_LANGUAGE"));
        // Adds a language change entry to the table menu; the toolbar language button added below
        // is given a separate listener.
        languageMenuItem.addActionListener(new NewsWindowClosure(this));

        tableMenu = ((DfnTable) dfnTable).getTableMenuComponent(InvokeMenuType.NONE);
        tableMenu.addCustomMenuItem(languageMenuItem);
        // The inner table is also registered for five-second updates, alongside this window.
        addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, (DfnTable) dfnTable);
        toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbarPanel.setOpaque(false);
        toolbarPanel.add(keywordFilterField.getOverlayableFilterField());

        searchPane = new CollapsiblePane(Language.getString("NEWS_SEARCH"));
        searchPane.setLayout(new BorderLayout(0, 0));
        searchPane.setSlidingDirection(SwingConstants.SOUTH);

        searchPanel = new NewsSearchPanel(newsWindow, searchConfig);
        searchPane.setContentPane(searchPanel);
        searchPane.setShowTitleBar(false);
        try {
            // The search pane starts collapsed; a vetoed collapse is ignored and leaves the pane
            // as it is.
            searchPane.setCollapsed(true);
        } catch (PropertyVetoException e) {
        }

        // The toggle button shows the filter_down icon while collapsed; setLinkGroup resets it to
        // this icon when it collapses the pane.
        searchToggleButton = new JButton(Theme.getImageIcon("common/filter_down.png"));
        searchToggleButton.setBorder(BorderFactory.createEmptyBorder());
        searchToggleButton.setFocusable(false);
        searchToggleButton.setContentAreaFilled(false);
        searchToggleButton.addActionListener(new NewsWindowClosure2(this));
        toolbarPanel.add(searchToggleButton);
        toolbarPanel.add(overlayedTextField);
        languageButton.setIcon(Theme.getImageIcon("menubar/changelanguage.gif"));
        languageButton.setBorder(null);
        languageButton.setContentAreaFilled(false);
        languageButton.setToolTipText(Language.getString("NEWS_TOOLTIP_CHANGE_LANGUAGE"));
        languageButton.addActionListener(new NewsWindowClosure3(this));
        toolbarPanel.add(languageButton);
        newsWindow.setBorder(BorderFactory.createEmptyBorder());

        JPanel smallpanel = new JPanel(new BorderLayout());


        // Only workspace mode gets the toolbar head with keyword filter, search toggle, language
        // button and time zone selector. In symbol mode headPanel stays null and no search pane is
        // shown.
        if (getMode() == 1) {
            // Column 1 holds the toolbar and column 3 the time zone panel, with column 2 growing
            // to push the time zone panel to the trailing edge.
            headPanel = new JPanel(new FormLayout("pref,0dlu:grow,pref,5,pref", "pref"));
            headPanel.setOpaque(false);
            JPanel searchpanel1 = new JPanel(new BorderLayout());
            timeZonePanel = new TimeZonePanel(newsWindow);
            newsTableModel.setRef(timeZonePanel);

            headPanel.add(toolbarPanel, CC.xy(1, 1));
            headPanel.add(timeZonePanel, CC.xy(3, 1));

            searchpanel1.add(headPanel, BorderLayout.NORTH);
            searchpanel1.add(searchPane, BorderLayout.SOUTH);
            smallpanel.add(searchpanel1, BorderLayout.NORTH);
            
        } else {
            // Symbol mode still creates a time zone panel, so getTimeZoneChangePanel and the
            // progress pane component list work, though the panel is not added to the layout.
            timeZonePanel = new TimeZonePanel(newsWindow);
        }
        // A default config's time zone overrides the panel's initial selection; for a saved
        // config, applyConfig applies the saved zone afterwards.
        if (this.defaultConfig != null) {
            DFNLogger.log(NewsWindow.class, ".........defaultState.getSelectedTimezone().........." + defaultConfig.getSelectedTimezone());
            newsWindow.getTimeZoneChangePanel().setComboValue(defaultConfig.getSelectedTimezone());
        }

        // The scroll pane is wrapped by a progress pane whose overlay is what actually gets added
        // to the window.
        TableProgressPane pane = TableProgressPane.wrapTableForProgressPane(new JScrollPane(((DfnTable) dfnTable).getTable(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        getDfnTable().setProgressPane(pane);
        components = new ArrayList<JComponent>();
        components.add(timeZonePanel.getComboBox());
        pane.setComponentList(components);
        smallpanel.add(pane.getOverlayablePanel(), BorderLayout.CENTER);
        newsWindow.add(smallpanel, BorderLayout.CENTER);
        // Enables drops; dropped text reaches setDragDropString.
        setDropTarget();

    }

    public NewsWindowConfig getConfig() {
        return config;
    }

    public DfnQuickTableFilterField get_filterFieldKeywordNews() {
        return keywordFilterField;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public boolean isInRealTimeSearchMode() {
        return inRealTimeSearchMode;
    }

    public void setInRealTimeSearchMode(boolean inRealTimeSearchMode) {
        this.inRealTimeSearchMode = inRealTimeSearchMode;
    }

    @Override
    public boolean isExpandable() {
        // Plugins with ID ID_NEWS_FULL are always expandable; other IDs defer to the superclass.
        if ("ID_NEWS_FULL".equals(this.getPluginBean().getPluginID())) {
            return true;
        }
        return super.isExpandable();
    }

    @Override
    public void setDragDropString(String text, JComponent mainBoard) {
        // Only the symbol part of a dropped symbol key goes into the keyword filter, and the
        // filter's hint overlay is hidden so it does not cover the text.
        try {
            String symbol = SharedMethods.getSymbolFromKey(text);
            get_filterFieldKeywordNews().setText(symbol);
            get_filterFieldKeywordNews().getOverlayableFilterField().setOverlayVisible(false);
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class, "setDragDropString", e);
        }
    }

    public JTable getTable() {
        return newsTable;
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchObject) {
        // In symbol mode a linked symbol retitles the window and asks the search panel for that
        // symbol's news. Clearing dataBySymbolEnabled stops updateTable from reloading the old
        // symbol. If the list is empty immediately after the request, a no-news dialog is shown.
        // In workspace mode the search is simply rerun.
        try {
            if (symbolSearchObject != null) {
                searchPanel.LinkedSymbolSearch(symbolSearchObject);
                if (this.mode == 0) {
                    this.setSymbolSpecificTitle(symbolSearchObject.getSymbolKey());
                    if (searchPanel != null) {
                        dataBySymbolEnabled = false;
                        searchPanel.sendSummeryModeLinkReq(symbolSearchObject.getSymbol(), symbolSearchObject.getExchange());
                        if (newsWindow.getConfig().getNewsList().isEmpty()) {
                            JOptionPane.showMessageDialog(getTable(), Language.getString("NO_NEWS"), Language.getString("TITLE_INFORMATION"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else {
                    searchPanel.searchButtonClick();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class, "fireLinkSymbolChanged", e);
        }
    }

    @Override
    public String getLinkGroup() {   
        return linkGroup;
    }

    @Override
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        this.getComponentObject().setLinkGroup(this.linkGroup);
        try {

            // Joining the group named link leaves search mode, reloads the full list and collapses
            // an open search pane, restoring the toggle icon.
            if ("link".equals(this.linkGroup)) {
                this.setInSearchMode(false);
                config.setData();
                if (searchPane.isExpanded()) {
                    searchPane.setCollapsed(true);
                    searchToggleButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
                    searchPane.updateUI();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class, "setLinkGroup", e);
        }

    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return this.getFeatureComponent().getLinkSelectionCombo();
    }

    /**
     * Builds the table from tableObject. The columns are sorted with NewsWindowColumnComparator,
     * then the model and table are created. The table displays the keyword filter's model rather
     * than the raw model, so filtering works on every view.
     */
    private DfnTable isSymbolSupported() {

        Arrays.sort(tableObject.getColumns(), new NewsWindowColumnComparator(this)); //Call the Arrays sort  method

        newsTableModel = new NewsTableModel(config, tableObject);
        DfnTable dfnTable = new NewsWindowClosure4(this, tableObject, newsTableModel, null, true);

        newsTable = dfnTable.getTable();
        // Row height follows the font, for example a 12 point font gives 17 pixel rows.
        newsTable.setRowHeight(getFont().getSize() + 5);

        keywordFilterField = new DfnQuickTableFilterField();
        keywordFilterField.setTableModel(newsTableModel);
        keywordFilterField.setColumns(15);
        keywordFilterField.setTable(newsTable);
        keywordFilterField.setShowMismatchColor(true);
        keywordFilterField.setVerifyInputWhenFocusTarget(false);
        newsTable.setModel(keywordFilterField.getDisplayTableModel());

        int actualColumnCount = newsTable.getColumnModel().getColumnCount();

        // Assumes view column i matches tableObject column i after the sort above. The headline
        // column gets the highlighting renderer and every other column the shared renderer.
        for (int i = 0; i < actualColumnCount; i++) {

            if (newsTable.getColumnModel().getColumn(i).getIdentifier().equals(Language.getString("NEWS_HEADLINE"))) {
                newsTable.getColumnModel().getColumn(i).setCellRenderer(new NewsRowRenderer(highlightField));               
            } else {
                newsTable.getColumnModel().getColumn(i).setCellRenderer(NewsTableCellRenderer.getSharedInstance());
            }

            // A saved size of 0 leaves the minimum at 0 so the column stays hidden. A size of 120
            // gives a preferred width of 120 and a minimum of 5.
            newsTable.getColumnModel().getColumn(i).setMinWidth(0);
            newsTable.getColumnModel().getColumn(i).setPreferredWidth(tableObject.getColumns()[i].getColumnSize());
            if (tableObject.getColumns()[i].getColumnSize() > 0) {
                newsTable.getColumnModel().getColumn(i).setMinWidth(5);
            }
        }

        newsTable.setIntercellSpacing(new Dimension(1, 0));
        newsTable.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
        newsTable.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
        newsTable.setName("News Table");
        ((SortableTable) newsTable).sortColumn(config.getSortedColumnIndex(), true, config.isSortColumnAscending());
        newsTable.setBorder(null);
        newsTable.setLoadSelectionOnTableDataChanged(true);
        newsTable.setGridColor(Theme.getColor("TABLE_GRID_COLOR"));
        newsTable.setCellSelectionEnabled(false);
        newsTable.setRowSelectionAllowed(true);
        newsTable.setColumnSelectionAllowed(false);
        ((SortableTable) newsTable).setShowSortOrderNumber(false);
        newsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Mouse handling on rows and on the header is delegated to separate listener classes.
        newsTable.addMouseListener(new NewsWindowClosure5(this));

        newsTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
        newsTable.getTableHeader().addMouseListener(new NewsWindowClosure6(this, dfnTable));
        return dfnTable;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Mode 2 is summary mode. It is stored as symbol mode 0 with the summary and by-symbol flags
     * set, so getMode never returns 2.
     */
    @Override
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 2) {
            this.summaryMode = true;
            this.dataBySymbolEnabled = true;
            this.mode = 0;
        }
    }

    /**
     * Opens a news body window for the selected row. The view row is mapped to the model row, and
     * the News object is read from pseudo column -3. The key is categories (or providers when
     * categories are empty), id, headline, column 0 time formatted, and language code, joined by
     * bars; an empty language code becomes EN. Any exception is logged and no window opens.
     */
    public void createBodyPopup(JideTable newsTbale, NewsTableModel model) {
        try {
            News selectedNews = (News) model.getValueAt(((SortableTable) newsTbale).getActualRowAt(newsTbale.getSelectedRow()), -3);
            if (selectedNews != null) {
                selectedNews.setExpanded(true);
                selectedNews.setRead(true);
                selectedNews.setNewsHeader(selectedNews.getStringValue("NEWS_HEADLINE"));
                selectedNews.setRead(true);
                StringBuilder key = new StringBuilder();

                key.append((!SharedMethods.isNullOrEmptyString(selectedNews.getStringValue("NEWS_CATEGORIES_STRING")) ? selectedNews.getStringValue("NEWS_CATEGORIES_STRING") : selectedNews.getStringValue("NEWS_PROVIDERS")));
                key.append("|");
                key.append(selectedNews.getStringValue("NEWS_ID"));
                key.append("|");
                key.append(selectedNews.getNewsHeader());
                key.append("|");
                key.append(new SimpleDateFormat(SharedMethods.getDateTimeFormatter()).format(model.getValueAt(((SortableTable) newsTbale).getActualRowAt(newsTbale.getSelectedRow()), 0)));
                key.append("|");
                key.append("".equals(String.valueOf(selectedNews.getStringValue("LANGUAGE_CODE"))) ? "EN" : (String.valueOf(selectedNews.getStringValue("LANGUAGE_CODE"))));

                if (SharedMethods.getCurrentDesktop(getScreenId()) != null) {
                    Point centerPoint = SharedMethods.getScreenCenterPoint(getScreenId());
                    // The body window is placed 300 pixels left of and above the screen center.
                    SharedMethods.getCurrentDesktop(getScreenId()).addNewPluginContainer("ID_NEWS_BODY", centerPoint.x - 300, centerPoint.y - 300, null, key.toString());
                }
            }
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class, " createBodyPopUP() ", e);
        }

    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/news.png");
    }

    @Override
    public int getComponentWidth() {
        return 760;
    }

    @Override
    public int getComponentHeight() {
        return 400;
    }

    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(NewsWindow.class,"News Window called");
    }

    /**
     * The saved config's columns are merged with the bundled summary or full layout. A default
     * config's columns are used as they are, but only when its summary flag matches this window.
     * Otherwise the bundled layout is loaded.
     */
    private void loadTableObject() {
        if (config != null && config.getTableObject() != null) {
            if (summaryMode == config.isSummeryMode()) {
                DfnTableObject summaryObject;
                if (config.isSummeryMode()) {
                    summaryObject = FileSystemManager.getSharedInstance().getDfnTableObject("NEWS_TABLE_SUMMARY");
                } else {
                    summaryObject = FileSystemManager.getSharedInstance().getDfnTableObject("NEWS_TABLE_FULL");
                }

                tableObject = SharedMethods.mergeTableColumns(config.getTableObject(), summaryObject);
                config.setTableObject(tableObject);
            }
        } else if (defaultConfig != null && defaultConfig.getTableObject() != null) {
            if (summaryMode == defaultConfig.isSummeryMode()) {
                tableObject = defaultConfig.getTableObject();
            }
        }
        if (tableObject == null) {
            loadDefaultTableObject();
        }
    }

    private void loadDefaultTableObject() {
        // Relies on config being set, which start does before createTabPanel calls
        // loadTableObject.
        if (config.isSummeryMode()) {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("NEWS_TABLE_SUMMARY");
        } else {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("NEWS_TABLE_FULL");
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String ID, String name) {
        // The copy shares this plugin's beans with the new ID, takes the workspace default state
        // for that ID, and parses a default configuration only when no state is stored.
        NewsWindow newsWindow = new NewsWindow();
        newsWindow.setBeans(this.getPluginBean(), this.getConfigBean());
        newsWindow.getPluginBean().setPluginID(ID);
        DFNLogger.log(NewsWindow.class,"News Loding");
        NewsWindowConfig initConfig = (NewsWindowConfig) WorkspaceContext.getDefaultState(ID);
        newsWindow.defaultConfig = initConfig;
        if (newsWindow.defaultConfig == null) {
            newsWindow.loadDefaultConfiguration();
        }
        return newsWindow;

    }

    @Override
    public void loadDefaultConfiguration() {
        try {

            // Reads JSON from the named custom settings component and merges its columns with the
            // bundled layout for its mode. When the time zone id is 1 it also sets that zone's
            // display value. The result is stored as the workspace default state. Only JSON syntax
            // errors are caught.
            if (!SharedMethods.isNullOrEmptyString(this.getDefaultComponentName())) {
                String strData = WorkspaceContext.getCustomSettingsComponent(this.getDefaultComponentName()).getContent();

                if (!SharedMethods.isNullOrEmptyString(strData)) {
                    defaultConfig = new Gson().fromJson(strData, NewsWindowConfig.class);
                    DfnTableObject tableObject = defaultConfig.getTableObject();
                    DfnTableObject summaryObject;
                    if (tableObject != null) {
                        if (defaultConfig.isSummeryMode()) {
                            summaryObject = FileSystemManager.getSharedInstance().getDfnTableObject("NEWS_TABLE_SUMMARY");
                        } else {
                            summaryObject = FileSystemManager.getSharedInstance().getDfnTableObject("NEWS_TABLE_FULL");

                        }
                        tableObject = SharedMethods.mergeTableColumns(tableObject, summaryObject);
                        defaultConfig.setTableObject(tableObject);
                        String nCode = TimeZoneContext.getIdForTimeZone();
                        if ("1".equals(nCode)) {
                            defaultConfig.setSelectedTimezone(new KeyValue<String>(nCode, TimeZoneContext.getDisplayString(nCode)));
                        }
                    }
                    WorkspaceContext.setDefaultState(this.getId(), defaultConfig);
                }
            }
        } catch (JsonSyntaxException e) {
            DFNLogger.error(NewsWindow.class, " loadDefaultConfiguration() ", e);
        }
    }

    @Override
    public boolean closePlugin() {
        // The window is unlinked and its feed requests removed before the superclass closes it.
        LinkStore.getSharedInstance().removePlug(this);
        sendRemoveRequests();
        return super.closePlugin();
    }

    private void sendNewsRequests() {
        // Requests headers from each provider listed in the news category context. The window
        // joins the news request list even when no provider list exists.
        List<String> providerList = NewsCategoryContext.getSharedInstance().getNewsProviderList();
        if (providerList != null) {
            for (String providerId : providerList) {
                RealTimePriceDataContext.sendNewsHeaderRequest(providerId);
            }
        }
        RealTimePriceDataContext.addToNewsRequestList(this);
    }

    private void sendRemoveRequests() {
        List<String> providerList = NewsCategoryContext.getSharedInstance().getNewsProviderList();
        // Provider header requests are only removed for a real-time authenticated user, but the
        // window always leaves the news request list.
        if (ProUser.getSharedInstance().isRealTimeAuthenticated() && providerList != null) {
            for (String providerId : providerList) {
                RealTimePriceDataContext.removeNewsHeaderRequest(providerId);
            }
        }
        RealTimePriceDataContext.removeFromNewsRequestList(this);
    }

    @Override
    public ActionListener getActionListner() {
        return new ExchangeSelectionListener(this);
    }

    @Override
    public void setParent(AbstractPlugin parent) {
        this.parentPlugin = parent;
    }

    public void fireTableChange() {
        newsTableModel.fireTableDataChanged();
    }

    @Override
    public void updateTable() {
        // Called every five seconds and once from setStatus; does nothing until createTabPanel has
        // assigned newsWindow.
        if (newsWindow == null) {
            return;
        }
        try {
            // The loading overlay is hidden only once the config's news list has entries; failures
            // are logged without stopping the update.
            if (((DfnTable) dfnTable).getProgressPane().IsVisible()) {
                if (!newsWindow.getConfig().getNewsList().isEmpty()) {
                    ((DfnTable) dfnTable).getProgressPane().hideProgressPane();

                }
            }
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class, "Error in hide ProgressPane-", e);
        }
        // Workspace mode reloads the full list unless a search is active; an active real-time
        // search is rerun instead, and a static search is left untouched. Symbol mode reloads only
        // while dataBySymbolEnabled is set.
        if (mode == 1) {
            if (!newsWindow.isInSearchMode()) {
                newsWindow.getConfig().setData();
                newsTableModel.fireTableDataChanged();
            } else if (newsWindow.isInSearchMode() && newsWindow.isInRealTimeSearchMode() && searchPanel != null) {

                searchPanel.realTimeSearchProcess();
            }
        } else if (mode == 0 && dataBySymbolEnabled) {
            newsWindow.getConfig().setDataBySymbol(symbol, exchange);

        }
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void ToggleHead() {

        // Flips the head's visibility; hiding it also collapses the search pane so it does not
        // stay open with no toggle button visible.
        if (headPanel.isVisible()) {
            headPanel.setVisible(false);
            this.setExpanded(false);

            try {
                searchPane.setCollapsed(true);
            } catch (PropertyVetoException e) {
            }

        } else if (headPanel.isVisible() == false) {
            headPanel.setVisible(true);
            this.setExpanded(true);
        }

    }

    @Override
    public boolean isHeadExpanded() {
        return this.isExpanded();
    }

    public void shoeHideTitlePane(boolean isViewHeadButton) {
        // Sets the head to an explicit state rather than toggling it, tolerating the missing head
        // in symbol mode; hiding also collapses the search pane.
        if (isViewHeadButton == false) {
            if (headPanel != null) {
                headPanel.setVisible(false);
            }
            this.setExpanded(false);
            try {
                searchPane.setCollapsed(true);
            } catch (PropertyVetoException ex) {
            }

        } else {
            if (headPanel != null) {
                headPanel.setVisible(true);
            }

            this.setExpanded(true);
        }
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {

        // Activating sends provider header requests again and deactivating removes them; errors
        // are logged.
        if (activeOnRoot) {
            try {
                sendNewsRequests();
            } catch (Exception e) {
                DFNLogger.error(NewsWindow.class, "sendNewsRequests", e);

            }
        } else {
            try {
                sendRemoveRequests();
            } catch (Exception e) {
                DFNLogger.error(NewsWindow.class, "sendRemoveRequests", e);

            }
        }
    }

    @Override
    public void applyTheme() {
        try {
            // Renderers are themed through static calls, so every news table shares them. A
            // failure anywhere, such as a search panel that is not built yet, is logged and skips
            // the remaining steps.
            super.applyTheme();
            languageButton.setIcon(Theme.getImageIcon("menubar/changelanguage.gif"));
            this.setBackground(Theme.getColor("NEWS_BACK_GROUND"));
            searchPanel.applyTheme();
            NewsTableCellRenderer.applyTheme();
            NewsRowRenderer.applyTheme();
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(NewsWindow.class, "[applyTheme()]", e);
        }
    }

    @Override
    public void changeSymbolKey(String newSymbolKey) {
        // Splits the key into symbol and exchange and stores both, so later mode 0 updates reload
        // the same pair.
        symbol = SharedMethods.getSymbolFromKey(newSymbolKey);
        exchange = SharedMethods.getExchangeFromKey(newSymbolKey);
        newsWindow.getConfig().setDataBySymbol(symbol, exchange);
    }

    private void setNewsBySymbol(String symbol) {
        // Only acts in symbol mode; the title changes only for a non-empty symbol, and
        // symbolSearchObject must already be set since its exchange is used.
        if (mode == 0) {
            try {
                if (!SharedMethods.isNullOrEmptyString(symbol)) {
                    this.setSymbolSpecificTitle(symbolSearchObject.getSymbolKey());
                }
                newsWindow.getConfig().setDataBySymbol(symbol, symbolSearchObject.getExchange());


            } catch (Exception ex) {
                DFNLogger.error(NewsWindow.class, "setNewsBySymbol", ex);
            }
        }
    }

    private void setNewsByExchange(String exchange) {
        // Reached through reload, whose first argument is the exchange; ignored outside symbol
        // mode.
        if (mode == 0) {
            newsWindow.getConfig().setDataByExchange(exchange);
        }
    }

    public String saveSummeryModeSymbol(NewsWindowConfig config) {
        // Returns the config's saved symbols, or an empty string when none are saved.
        String symbol = "";
        if (!SharedMethods.isNullOrEmptyString(config.getSymbols())) {
            symbol = config.getSymbols();
        }
        return symbol;
    }

    public TimeZonePanel getTimeZoneChangePanel() {
        return timeZonePanel;
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        // Returns a one-element array with the JSON config. Width and height are saved only when
        // hosted in a DesktopFrame. Column order and sizes come from the live table. Any failure
        // returns null.
        try {
            NewsWindowConfig c = setConfigurations(type);
            c.setTogglehideShowvisible(this.isExpanded());
            if (parentComponentObject instanceof DesktopFrame) {
                c.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                c.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
            c.setTableObject(getDfnTableObject());
            if (this.getSymbolSearchedObject() != null) {
                c.setSymbolKey(this.getSymbolSearchedObject().getSymbolKey());
            }

            Gson gson = new Gson();
            return new Object[]{gson.toJson(c)};
        } catch (Exception ex) {
            DFNLogger.error(NewsWindow.class, "News Window get status error", ex);
        }
        return null;
    }

    public NewsSearchPanel getSearchPanel() {
        return searchPanel;
    }

    public NewsWindowConfig setConfigurations(AbstractPlugin.StatusInvokeType type) {
        // Builds a new config from the live UI rather than copying the current one, so only the
        // fields set here are kept.
        NewsSearchPanel searchPanel = newsWindow.getSearchPanel();
        NewsWindowConfig config = new NewsWindowConfig();
        config.setSummeryMode(summaryMode);
        config.setSymbols(symbol);
        storeSortState(config);
        config.setKeyWordFilter(newsWindow.get_filterFieldKeywordNews().getText());

        try {
            // If the time zone panel cannot supply a selection, the current context time zone is
            // stored instead.
            config.setSelectedTimezone(newsWindow.getTimeZoneChangePanel().getSelectedKeyValue());
        } catch (Exception e) {
            String nCode = TimeZoneContext.getIdForTimeZone();
            config.setSelectedTimezone(new KeyValue<String>(nCode, TimeZoneContext.getDisplayString(nCode)));
        }

        // Search criteria are saved only after a search has run.
        if (searchPanel.isSearchPerformed()) {
            NewsSearchCriteria searchCriteria = new NewsSearchCriteria();

            // A default state keeps only providers and asset classes, with real-time filtering
            // forced on. Other saves also keep the symbol, keyword, period and dates.
            if (AbstractPlugin.StatusInvokeType.DEFAULT_STATE == type) {

                searchCriteria.setRealTimeFilterEnable(true);
                searchCriteria.setSelectProviders(searchPanel.getSelectedProviderObjects());
                searchCriteria.setSelectedAssertClass(searchPanel.getAssertClassSelectedObjects());
                searchCriteria.setAllAssertClassSelected(searchPanel.getAllAssetClassSelected());
            } else {

                searchCriteria.setRealTimeFilterEnable(this.isInRealTimeSearchMode());
                searchCriteria.setSymbolKey(searchPanel.symbolKey());
                searchCriteria.setKeyWord(searchPanel.getKeyWord());
                searchCriteria.setSelectProviders(searchPanel.getSelectedProviderObjects());
                searchCriteria.setPerDefine(searchPanel.isPreDefinePeriod());
                searchCriteria.setPreDefineComboSelectedIndex(searchPanel.getPredefineComboSelectedIndex());
                searchCriteria.setStartDate(searchPanel.getStartDate());
                searchCriteria.setEndDate(searchPanel.getEndDate());
                searchCriteria.setSelectedAssertClass(searchPanel.getAssertClassSelectedObjects());
                searchCriteria.setAllAssertClassSelected(searchPanel.getAllAssetClassSelected());  // for selected All asset Class in Categories Panel
            }

            config.setSearchConfig(searchCriteria);

        }
        return config;

    }

    private void storeSortState(NewsWindowConfig config) {
        // Stores the first sorted column found and its direction; with no sorted column the new
        // config keeps its own defaults.
        JTable table = this.getTable();
        SortableTableModel sortModel = SharedMethods.findEnclosedSortableModel(table.getModel());
        if (sortModel != null) {
            for (int i = 0; i < sortModel.getColumnCount(); i++) {
                if (sortModel.isColumnSorted(i)) {
                    config.setSortedColumnIndex(i);
                    config.setSortColumnAscending(sortModel.isColumnAscending(i));
                    return;
                }
            }
        }

    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        super.changeSymbol(symbolSearchObject);
        this.changeSymbolKey(symbolSearchObject.getSymbolKey());
    }

    @Override
    public void reload(Object... selectedObjects) {
        // The first selected object is taken as the exchange code.
        setNewsByExchange((String) selectedObjects[0]);
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public int getDefaultComponentWidth() {
        // A positive width or height in the default config wins; otherwise the fixed 760 by 400
        // size is used.
        if (defaultConfig != null && defaultConfig.getWidth() > 0) {
            return defaultConfig.getWidth();
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        if (defaultConfig != null && defaultConfig.getHeight() > 0) {
            return defaultConfig.getHeight();
        }
        return getComponentHeight();
    }

    @Override
    public void eventOccurred(DfnEvent event, Object value) {
    }

    public DfnTable getDfnTable() {
        return (DfnTable) dfnTable;
    }

    public DfnTableObject getDfnTableObject() {
        // Writes each column's current view position and preferred width back into tableObject,
        // looking columns up by name. For example, a column dragged to position 2 and widened to
        // 300 is saved with index 2 and size 300.
        DfnColumnObject[] dfnColuns = tableObject.getColumns();

        for (int i = 0; i < dfnColuns.length; i++) {
            DfnColumnObject dfnColuno = dfnColuns[i];
            dfnColuno.setColumnIndex(newsTable.getColumnModel().getColumnIndex(dfnColuno.getColumnName()));
            dfnColuno.setColumnSize((newsTable.getColumnModel().getColumn(dfnColuno.getColumnIndex())).getPreferredWidth());

        }
        return tableObject;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    @Override
    public AbstractSettingsPanel getSettingPanel() {
        return NewsSettingsPanel.getSharedInstance();
    }

    @Override
    public boolean isSymbolSpecific() {
        // Symbol mode always reports itself as symbol specific.
        if (mode == 0) {
            return true;
        } else {
            return super.isSymbolSpecific();
        }
    }

    @Override
    public String getSymbolKey() {
        try {
            // When the superclass has no key, the searched symbol object's key is used. If that
            // fails, the error is logged and the superclass value is returned.
            if (SharedMethods.isNullOrEmptyString(super.getSymbolKey())) {
                return this.getSymbolSearchedObject().getSymbolKey();
            }

        } catch (Exception ex) {
            DFNLogger.error(NewsWindow.class, "Exception in getSymbolKey()-", ex);
        }

        return super.getSymbolKey();
    }
}
