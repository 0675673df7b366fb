/*
 * Hosts a market activity monitor: an exchange selector, a collapsible filter pane and a table of
 * activities for the chosen exchange. setStatus restores size, table layout, filter choices and
 * exchange from a Gson string, then builds the UI. Choosing an exchange sends the highlights and
 * backlog requests on a background thread. updateTable then pulls that exchange's activities from
 * the shared data store on each update cycle and keeps only those the filter accepts. getStatus
 * writes the state back as JSON, and the filter criteria are shared with the edit dialogs through
 * getFilterCriteria.
 */
package com.fenmetor.marketactivitymonitor;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivity;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityActions;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MarketActivityMonitorPlugin extends AbstractPlugin implements ActionListener, UpdatableTable {

    /**
     * Default window size; setStatus replaces it with the saved width and height when saved data
     * exists.
     */
    private int height = 500;
    private int width = 650;
    private boolean activeOnRoot = true;
    private DfnTable table;
    private DfnTableObject tableObject;
    private MarketMonitorTableModel tableModel;

    DFNExchangeComboBox exchangeComboBox;
    /**
     * Key of the exchange whose activities are shown; it is set from the combo box and read by
     * updateTable and the request threads.
     */
    String exchange;
    private CollapsiblePane filterPane;
    private JideButton filterToggleButton;

    private JRadioButton allActionsRadio, chosenActionsRadio, allCompaniesRadio, chosenCompaniesRadio;

    private JButton editActionsButton, editCompaniesButton, applyCompaniesButton, applyActionsButton;

    /**
     * Holds the user's filter choices; updateTable reads it and the Apply buttons change it.
     */
    private MarketMonitorFilterCriteria filterCriteria;

    private TableMenuComponent tableMenu;

    private CommonTableSettings tableSettings;

    /**
     * Expects statusValues[0] to hold the saved JSON (or null) and statusValues[1] the plugin id.
     * Everything here must finish before isSymbolSupported, because buildFilterPanel sets its
     * radio buttons from filterCriteria and createTable uses the restored tableObject.
     */
    @Override
    public void setStatus(Object[] statusValues) {
        Theme.getSharedInstance().registerComponent(this);
        tableSettings = new CommonTableSettings();
        try {
            if (statusValues[0] != null) {
                savedState = statusValues[0].toString();
                setPluginId(Integer.parseInt(statusValues[1].toString()));

                // An empty saved string means a new window, so the workspace default configuration
                // is used instead.
                if (!SharedMethods.isNullOrEmptyString(savedState)) {
                    try {
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        Gson gson = new Gson();

                        // The filter criteria and both lists are stored as separate JSON strings
                        // inside the saved data, so each one is parsed on its own.
                        savedData = gson.fromJson(savedState, MarketMonitorSavedData.class);

                        filterCriteria = gson.fromJson(savedData.getFilterCriteria(), MarketMonitorFilterCriteria.class);
                        if (filterCriteria != null) {
                            filterCriteria.setFilteredActionList((ArrayList<String>) gson.fromJson(savedData.getActionListStr(), type));
                            filterCriteria.setFilteredSymbolList((ArrayList<String>) gson.fromJson(savedData.getSymbolListStr(), type));
                        }
                    } catch (Exception e) {
                        savedData = null;
                        filterCriteria = new MarketMonitorFilterCriteria();
                    }
                } else {
                    loadDefaultConfiguration();
                    // If the workspace has no custom settings, defaultSavedData stays null and the
                    // size and table restore below is skipped.
                    savedData = defaultSavedData;
                }

                if (savedData != null) {
                    this.width = savedData.getWidth();
                    this.height = savedData.getHeight();
                    tableSettings.setTableSettingMap(savedData.getTableSettingObjHashMap());
                    try {
                        Gson gson = new Gson();
                        this.tableObject = gson.fromJson(savedData.getTableString(), DfnTableObject.class);
                    } catch (Exception e) {
                        this.tableObject = null;
                    }
                }
            }


            // This covers a null statusValues[0] and saved JSON without filter criteria, so
            // buildFilterPanel and updateTable always have an object to read.
            if (filterCriteria == null) {
                filterCriteria = new MarketMonitorFilterCriteria();
            }

            try {
                setFilterCriteria(filterCriteria);
            } catch (Exception e) {
                DFNLogger.error(MarketActivityMonitorPlugin.class, "[set filter criteria]", e);
            }
            isSymbolSupported();
        } catch (Exception e) {
            DFNLogger.error(MarketActivityMonitorPlugin.class, "[setStatus()]", e);
        }
    }

    // Builds the exchange selector, the collapsible filter pane and the activity table
    private void isSymbolSupported() {

        // Rows: exchange selector at row 2, filter pane at row 4, and the table at row 5, which
        // takes the extra height (at least 250 units).
        JPanel parentPanel = new JPanel(new FormLayout(
                "2dlu,fill:pref:grow,2dlu",
                "2dlu,fill:pref,2dlu,fill:pref,250:grow,2dlu"
        ));

        filterToggleButton = new JideButton();
        filterToggleButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
        filterToggleButton.setFocusable(false);
        filterToggleButton.setBorder(BorderFactory.createEmptyBorder());
        filterToggleButton.setContentAreaFilled(false);
        // The toggle button sends its clicks to actionPerformed, which expands or collapses
        // filterPane.
        filterToggleButton.addActionListener(this);

        getFeatureComponent().addCustomComponent(filterToggleButton);

        JPanel exchangePanel = new JPanel(new BorderLayout());
        try {
            exchangeComboBox = new DFNExchangeComboBox(this, true, false, true);
        } catch (Exception e) {
            DFNLogger.error(MarketActivityMonitorPlugin.class, "[exchange combo()]", e);
        }

        // The selector is pinned to the leading edge: left for left-to-right languages and right
        // otherwise.
        if (Language.isLTR()) {
            exchangePanel.add(exchangeComboBox, BorderLayout.WEST);
        } else {
            exchangePanel.add(exchangeComboBox, BorderLayout.EAST);
        }
        exchangeComboBox.setPreferredSize(new Dimension(205, 26));

        // Restores the saved exchange by matching its key against each entry's key. With no match,
        // the combo box keeps its own initial selection.
        try {
            if (savedData != null) {
                for (int i = 0; i < exchangeComboBox.getExchangeList().size(); i++) {
                    KeyValue keyValue = (KeyValue) exchangeComboBox.getExchangeList().get(i);
                    Object key = keyValue.getKey();

                    if (savedData.getExchange().equals(key)) {
                        exchangeComboBox.setSelectedItem(exchangeComboBox.getExchangeList().get(i));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MarketActivityMonitorPlugin.class, "[saved data]", e);
        }


        exchangeComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                // Deselection events are ignored, so each change sends requests only once.
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // The entry keyed "SELECT" is a placeholder, so choosing it sends no
                            // requests and leaves the title unchanged.
                            if (exchangeComboBox.getSelectedItem() != null && !exchangeComboBox.getSelectedItem().getKey().equals("SELECT")) {

                                exchange = exchangeComboBox.getSelectedWatchList().getExchange();

                                // The requests run off the event thread. Only the title update
                                // stays on it.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RealTimePriceDataContext.sendMarketHighlightsRequest(exchange);
                                        ContentDataRequests.sendMarketActivityMonitorBacklog(exchange);
                                    }
                                }, "Market Monitor Backlog");
                                t.start();
                                setTitle(Language.getString("MARKET_ACTIVITY_MONITOR") + ": " + exchangeComboBox.getSelectedWatchList().getWatchlistName());
                            }
                        }
                    });
                }
            }
        });
        buildFilterPanel();

        JPanel filterPanel = new JPanel(new BorderLayout());

        if (Language.isLTR()) {
            filterPanel.add(filterPane, BorderLayout.WEST);
        } else {
            filterPanel.add(filterPane, BorderLayout.EAST);
        }
        parentPanel.add(exchangePanel, CC.xy(2, 2));
        parentPanel.add(filterPanel, CC.xy(2, 4));
        parentPanel.add(createTable(), CC.xy(2, 5));
        this.setLayout(new BorderLayout());
        this.add(parentPanel, BorderLayout.CENTER);
        // Covers the selection made before the listener was added, such as a restored exchange, by
        // sending the same requests and setting the title once at startup.
        if (exchangeComboBox != null && exchangeComboBox.getSelectedWatchList() != null) {
            setTitle(Language.getString("MARKET_ACTIVITY_MONITOR") + ": " + exchangeComboBox.getSelectedWatchList().getWatchlistName());
            this.exchange = exchangeComboBox.getSelectedWatchList().getExchange();
            Thread t1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    RealTimePriceDataContext.sendMarketHighlightsRequest(exchange);
                    ContentDataRequests.sendMarketActivityMonitorBacklog(exchange);
                }
            }, "Market Monitor Backlog");
            t1.start();
        }
        GUISettings.applyOrientation(this);
        // Registers the plugin for the 500 ms update type, so updateTable rebuilds the rows on
        // that cycle. The table itself is registered separately in createTable.
        addUpdatableTable(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
    }

    /**
     * Column 2 holds the radio buttons and column 4 holds the Edit and Apply buttons. Rows 2 to 5
     * are the actions group and rows 7 to 10 are the companies group, separated by an 8dlu gap.
     */
    private void buildFilterPanel() {
        JPanel filterPanel = new JPanel(new FormLayout(
                "5dlu,fill:pref:grow,10dlu,fill:pref:grow,5dlu",
                "5dlu,fill:pref,fill:pref,2dlu,fill:pref,8dlu,fill:pref,fill:pref,2dlu,fill:pref,5dlu"
        ));

        allActionsRadio = new JRadioButton(Language.getString("MAM_ALL_ACTIONS"));
        chosenActionsRadio = new JRadioButton(Language.getString("MAM_CHOSEN_ACTIONS"));

        // Each group allows only one selection at a time, so the "all" and "chosen" options of a
        // dimension exclude each other.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(allActionsRadio);
        buttonGroup1.add(chosenActionsRadio);

        allCompaniesRadio = new JRadioButton(Language.getString("MAM_ALL_COMPANIES"));
        chosenCompaniesRadio = new JRadioButton(Language.getString("MAM_CHOSEN_COMPANIES"));
        ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(allCompaniesRadio);
        buttonGroup2.add(chosenCompaniesRadio);

        filterPanel.add(allActionsRadio, CC.xy(2, 2));
        filterPanel.add(chosenActionsRadio, CC.xy(2, 3));

        filterPanel.add(allCompaniesRadio, CC.xy(2, 7));
        filterPanel.add(chosenCompaniesRadio, CC.xy(2, 8));

        editActionsButton = new JButton(Language.getString("MAM_EDIT_ACTIONS"));
        editCompaniesButton = new JButton(Language.getString("MAM_EDIT_COMPANIES"));

        filterPanel.add(editActionsButton, CC.xy(4, 3));
        filterPanel.add(editCompaniesButton, CC.xy(4, 8));


        // Radios and Edit buttons start from the restored criteria. An Edit button is enabled only
        // when its "chosen" option is selected, so a list can be edited only when it will be used.
        if (filterCriteria.isAllActions()) {
            allActionsRadio.setSelected(true);
            chosenActionsRadio.setSelected(false);
            editActionsButton.setEnabled(false);
        } else {
            allActionsRadio.setSelected(false);
            chosenActionsRadio.setSelected(true);
            editActionsButton.setEnabled(true);
        }

        if (filterCriteria.isAllCompanies()) {
            allCompaniesRadio.setSelected(true);
            chosenCompaniesRadio.setSelected(false);
            editCompaniesButton.setEnabled(false);
        } else {
            allCompaniesRadio.setSelected(false);
            chosenCompaniesRadio.setSelected(true);
            editCompaniesButton.setEnabled(true);
        }

        applyActionsButton = new JButton(Language.getString("MAM_APPLY"));
        JPanel panel1 = new JPanel(new BorderLayout());
        // Apply buttons sit at the trailing edge, opposite the exchange selector, for both text
        // directions.
        if (Language.isLTR()) {
            panel1.add(applyActionsButton, BorderLayout.EAST);
        } else {
            panel1.add(applyActionsButton, BorderLayout.WEST);
        }
        filterPanel.add(panel1, CC.xy(4, 5));
        applyCompaniesButton = new JButton(Language.getString("MAM_APPLY"));
        JPanel panel2 = new JPanel(new BorderLayout());
        if (Language.isLTR()) {
            panel2.add(applyCompaniesButton, BorderLayout.EAST);
        } else {
            panel2.add(applyCompaniesButton, BorderLayout.WEST);
        }
        filterPanel.add(panel2, CC.xy(4, 10));

        allCompaniesRadio.addActionListener(this);
        chosenCompaniesRadio.addActionListener(this);
        allActionsRadio.addActionListener(this);
        chosenActionsRadio.addActionListener(this);
        editActionsButton.addActionListener(this);
        editCompaniesButton.addActionListener(this);
        applyCompaniesButton.addActionListener(this);
        applyActionsButton.addActionListener(this);

        filterPane = new CollapsiblePane();
        filterPane.setSlidingDirection(SwingConstants.SOUTH);
        filterPane.setShowTitleBar(false);
        filterPane.setContentPane(filterPanel);
        filterPane.setContentAreaFilled(false);
        filterPane.setOpaque(false);

        // The pane starts collapsed, so the filter controls show only after the toolbar toggle is
        // pressed.
        try {
            filterPane.setCollapsed(true);
        } catch (PropertyVetoException e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Uses the restored table layout if one was parsed, otherwise the stock "MARKET_MONITOR_TABLE"
     * definition. The model starts without rows until updateTable supplies them.
     */
    private DfnTable createTable() {
        if (tableObject == null) {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("MARKET_MONITOR_TABLE");
        }
        tableModel = new MarketMonitorTableModel(tableObject);
        table = new DfnTable(tableObject, tableModel, null, false);
        table.setParentPlugin(this);
        table.setShowTableMenuToolBar(true);
        table.setEnableRightClickRowSelection(true);
        tableMenu = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME);

        ((CustomizableSmartTable) table.getTable()).setTableSettings(tableSettings);
        tableSettings.applyToTable(table.getTable());

        // The table is registered at the 100 ms update type, faster than the plugin's own 500 ms
        // registration that refreshes the row data.
        addUpdatableTable(Constants.ThreadTypes.HUNDRED_MILLISECONDS, table);
        return table;
    }

    @Override
    public void fireTableFontChanged(Font headerFont, Font bodyFont, Font numericFont) {
        tableSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFont));
        tableSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFont));
        tableSettings.setTableNumericFontStr(FontChooser.fontToString(numericFont));
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("marketmonitor/market_monitor.png");
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    private MarketMonitorSavedData defaultSavedData;

    @Override
    public void loadDefaultConfiguration() {
        if (!SharedMethods.isNullOrEmptyString(this.getDefaultComponentName())) {
            String customSettings = WorkspaceContext.getCustomSettingsComponent(this.getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(customSettings)) {

                Gson gson = new Gson();
                defaultSavedData = gson.fromJson(customSettings, MarketMonitorSavedData.class);
                DfnTableObject tblObj = gson.fromJson(defaultSavedData.getTableString(), DfnTableObject.class);
                DfnTableObject origTable = FileSystemManager.getSharedInstance().getDfnTableObject("MARKET_MONITOR_TABLE");
                DfnTableObject mergedTable = (tblObj != null) ? SharedMethods.mergeTableColumns(tblObj, origTable) : origTable;
                defaultSavedData.setTableString(gson.toJson(mergedTable));
                WorkspaceContext.setDefaultState(getId(), defaultSavedData);
            }
        }
    }

    private MarketMonitorSavedData savedData;
    private String savedState;

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusInvokeType) {
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        if (savedData == null) {
            savedData = new MarketMonitorSavedData();
        }

        if (parentComponentObject instanceof DesktopFrame) {
            savedData.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            savedData.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        try {
            // Copies the fonts chosen through fireTableFontChanged into the table object before it
            // is serialised with the rest of the state.
            table.getDfnTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
            table.getDfnTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
            table.getDfnTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());
        } catch (Exception e) {
            DFNLogger.error(MarketActivityMonitorPlugin.class, "Error-", e);
        }

        savedData.setTableSettingObjHashMap(tableSettings.getTableSettingMap());
        savedData.setTableString(gson.toJson(this.table.getDfnTableObject()));

        // Filter and exchange are written only for SAVE_STATE. Filter fields are written only
        // after Apply has been pressed, so before that any previously saved filter JSON is kept.
        if (statusInvokeType.equals(StatusInvokeType.SAVE_STATE)) {
            if (filterCriteria != null && filterCriteria.isFilterApplied()) {
                savedData.setFilterCriteria(gson.toJson(filterCriteria));
                savedData.setActionListStr(gson.toJson(filterCriteria.getFilteredActionList(), type));
                savedData.setSymbolListStr(gson.toJson(filterCriteria.getFilteredSymbolList(), type));
            }

            savedData.setExchange(exchangeComboBox.getSelectedItem().getKey());
        }

        // The returned pair has the same shape setStatus reads: the JSON string first, then the
        // plugin id.
        return new Object[]{gson.toJson(savedData), getPluginId()};
    }

    @Override
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        MarketActivityMonitorPlugin mfxp = new MarketActivityMonitorPlugin();
        mfxp.setBeans(this.getPluginBean(), this.getConfigBean());
        mfxp.getPluginBean().setPluginID(id);
        return mfxp;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public int getComponentHeight() {
        return this.height;
    }

    @Override
    public int getComponentWidth() {
        return this.width;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == filterToggleButton) {
            // Flips the pane: a collapsed pane expands and an expanded one collapses.
            if (filterPane != null) {
                try {
                    if (filterPane.isCollapsed()) {
                        filterPane.collapse(false);
                    } else {
                        filterPane.collapse(true);
                    }
                } catch (Exception e) {
                    DFNLogger.error(MarketActivityMonitorPlugin.class, "", e);
                }
            }
        } else if (ae.getSource() == allActionsRadio) {
            editActionsButton.setEnabled(!allActionsRadio.isSelected());

        } else if (ae.getSource() == chosenActionsRadio) {
            editActionsButton.setEnabled(chosenActionsRadio.isSelected());

        } else if (ae.getSource() == allCompaniesRadio) {
            editCompaniesButton.setEnabled(!allCompaniesRadio.isSelected());

        } else if (ae.getSource() == chosenCompaniesRadio) {
            editCompaniesButton.setEnabled(chosenCompaniesRadio.isSelected());

        } else if (ae.getSource() == editActionsButton) {
            new SelectActionsDialog(this);
        } else if (ae.getSource() == editCompaniesButton) {
            new AddCompaniesDialog(this);
        } else if (ae.getSource() == applyCompaniesButton) {
            // Either Apply button commits both radio groups at once. Marking the filter applied
            // makes the next updateTable cycle start filtering, and getStatus start saving the
            // criteria.
            filterCriteria.setAllCompanies(allCompaniesRadio.isSelected());
            filterCriteria.setAllActions(allActionsRadio.isSelected());
            filterCriteria.setFilterApplied(true);
        } else if (ae.getSource() == applyActionsButton) {
            filterCriteria.setAllCompanies(allCompaniesRadio.isSelected());
            filterCriteria.setAllActions(allActionsRadio.isSelected());
            filterCriteria.setFilterApplied(true);
        }
    }

    public MarketMonitorFilterCriteria getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(MarketMonitorFilterCriteria filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    @Override
    public void updateTable() {
        if (filterCriteria.isFilterApplied()) {
            ArrayList<MarketActivity> marketActiviyList = new ArrayList<MarketActivity>();
            ArrayList<MarketActivity> marketActiviyListFromDatastore = MarketActivityDataStore.getSharedInstance().getActivityObjectList(exchange);

            // A row is kept when it passes both tests: its action is accepted (all actions, or its
            // action id is in the action list) and its company is accepted (all companies, or its
            // symbol key is in the symbol list). Example: with all actions on and companies chosen
            // as a list holding one symbol key, only that symbol's activities remain.
            for (int i = 0; i < marketActiviyListFromDatastore.size(); i++) {
                MarketActivity marketActivity = marketActiviyListFromDatastore.get(i);

                if (filterCriteria.isAllActions()) {
                    if (filterCriteria.isAllCompanies()) {
                        marketActiviyList.add(marketActivity);
                    } else if (filterCriteria.getFilteredSymbolList().contains(marketActivity.getSymbolKey())) {
                        marketActiviyList.add(marketActivity);
                    }
                } else if (filterCriteria.getFilteredActionList().contains(MarketActivityActions.getActionId(marketActivity.getActionId()))) {
                    if (filterCriteria.isAllCompanies()) {
                        marketActiviyList.add(marketActivity);
                    } else if (filterCriteria.getFilteredSymbolList().contains(marketActivity.getSymbolKey())) {
                        marketActiviyList.add(marketActivity);
                    }
                }
            }
            tableModel.setMonitorActionObjects(marketActiviyList);
        } else {
            tableModel.setMonitorActionObjects(MarketActivityDataStore.getSharedInstance().getActivityObjectList(exchange));
        }
        tableModel.fireTableDataChanged();
    }


    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            try {
                if (this.tableSettings != null) {
                    this.tableSettings.reset();
                    this.tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));
                }
            } catch (Exception e) {
                DFNLogger.error(MarketActivityMonitorPlugin.class, "Error-", e);
            }
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(MarketActivityMonitorPlugin.class, "applyTheme() error ", e);
        }

    }


}
