/*
 * Shows a trading portfolio window as a set of tabs. The first tab merges the holdings of the
 * portfolios checked in a popup list, and each later tab shows one portfolio; a single valuation
 * table is moved into whichever tab is selected. setStatus restores a saved or default column
 * layout and then calls initialize, which builds the Swing components and fills tabs and
 * currencies from the TradingPortfolioDataStore; setStatus then registers the plugin as observer
 * and event listener, and closePlugin removes those registrations. Store updates, tab changes,
 * refreshes and check box changes all lead to tabbedPaneStateChanged or updateAllTab, which reload
 * the table model from the store. Row menu actions open sell, order search or cost windows or send
 * batch liquidations, and getStatus writes the layout and window size back as JSON.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.Portfolio;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.datastore.TradingPortfolioDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.DataStoreObserverReceiver;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.ui.MarginTradeCellRenderer;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCheckboxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderWithCheckBoxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.fenmetor.trade.sdk.core.updaters.PortfolioUpdater;
import com.fenmetor.tradingportfolio.renderers.RightsSubscriptionRenderer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideSwingUtilities;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Serves as its own ActionListener for the row menu items, as observer of the portfolio data store
 * and as the table menu contract, so most callbacks land on this one instance. Tab index 0 is the
 * combined tab and tab i shows portfolio i-1 of store.getPortfolioList(). Every method that turns
 * a tab index into a portfolio relies on the tabs being added in that order.
 */
public class TradingPortfolioPlugin extends AbstractPlugin implements DfnEventListener, TableMenuComponentContract, ActionListener, DfnObserver, ITradeConnect {

    //UI.........
    private JPanel upperPanel;
    /**
     * btnDefaultPortfolio is created only when AppConfig.isSABB() is true, so in other
     * configurations it stays null.
     */
    private JButton btnPortfolios, btnDefaultPortfolio;
    private JLabel lblCurrency;
    /**
     * Changing the selection passes the chosen currency to the table model as its base currency
     * (see addComboListener).
     */
    private JComboBox cmbCurrency;
    private JButton btnAccountSummary;
    private DfnTabbedPane tabbedPane;
    /**
     * One shared panel that holds the valuation table's scroll pane. tabbedPaneStateChanged moves
     * it into the selected tab's panel, so each tab panel holds at most this one component.
     */
    private JPanel tablePanel;
    private JPopupMenu portfolioListPopup;
    /**
     * Lists portfolio names in store order. The checked indices choose which portfolios feed the
     * combined tab, and they map directly to indices of store.getPortfolioList().
     */
    private CheckBoxList chkPortfolioList;
    private JPopupMenu defaultPortfolioListPopup;
    //Data ...
    private TradingPortfolioDataStore store;
    private DfnTable valuationTable;
    private TPValuationTableModel valuationTableModel;
    private DfnTableObject valuationTableObject;
    /**
     * Passed to store.getValuationListOfAll every time the combined tab is rebuilt.
     */
    private ArrayList<Valuation> allValuationList;
    /**
     * Portfolio ID of the tab last shown or refreshed. It is set to null when the store has no
     * portfolios.
     */
    private String selectedPFID = null;
    /**
     * Layout restored from the workspace in setStatus. getStatus creates it when it is missing and
     * fills it with the current layout.
     */
    private TradingPortfolioSaveData savedData;
    /**
     * Fallback layout read from the workspace default settings. It is used only when no saved
     * layout exists.
     */
    private TradingPortfolioSaveData defaultData;
    private TWMenuItem liquidate;
    private TWMenuItem liquidatePortfolio;
    private TWMenuItem liquidateSelectedPortfolio;
    private TWMenuItem orderHistory;
    private TWMenuItem editAvgCost;
    private TWMenuItem avgCostCalculator;
    private TWMenuItem exportToExcel;
    private TWMenu decimalPlaces;
    /**
     * Ten decimal-place choices. Position 0 is the default entry, and positions 1 to 9 stand for
     * the values 0 to 8 (see setDecimalPlacesMenu).
     */
    private JRadioButton[] decimalPlcArr;
    /**
     * Refers to this same instance, so anonymous listeners and actionPerformed can open child
     * plugin windows through it.
     */
    private AbstractPlugin plugin;
    private JButton refreshBtn;
    /**
     * setStatus reads this from AppConfig before initialize runs. initComponents, initPopUp and
     * closePlugin all branch on it, so it must be set first.
     */
    private boolean isSambaMode = false;
    /**
     * Directory, taken from the secure data path, where the default-portfolio choice is written.
     */
    private File defaultTradePortfolioDataFile;

    /**
     * The constructor only resolves the directory for the default-portfolio file. No Swing
     * component exists until setStatus calls initialize.
     */
    public TradingPortfolioPlugin() {
        FileSystemManager.getSharedInstance();
        defaultTradePortfolioDataFile = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());
        plugin = this;
    }

    /**
     * Builds the UI in a fixed order. Components come first, and creating them also creates the
     * table model. The store is fetched next, and it must be in place before any tab is added
     * because the tab change listener reads it. The combined tab is added before the per-portfolio
     * tabs, which keeps tab i mapped to portfolio i-1. loadCurrencyList reads the selected tab, so
     * it runs after loadPortfolios. A failure while building the SABB default-portfolio popup is
     * logged and does not stop the window from opening.
     */
    private void initialize() {
        initComponents();
        store = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore();
        allValuationList = new ArrayList<Valuation>();
        componentStatusInitialization();
        addComboListener();
        loadPortfolios();
        loadCurrencyList();
        if (AppConfig.isSABB()) {
            try {
                loadDefaultPortfolioSelectionList();
            } catch (Exception ee) {
                TradeCoreLogger.error(TradingPortfolioPlugin.class, "Error in loading default portfolio:", ee);
            }
        }
        GUISettings.applyOrientation(this);
    }

    /**
     * Adds the combined tab, which has to be the first tab, and selects it. Any exception is
     * logged, and then no combined tab exists.
     */
    private void componentStatusInitialization() {
        try {

            tabbedPane.addTab(Language.getString("TP_ALL"), getPanel());

            tabbedPane.setSelectedIndex(0);
        } catch (Exception e) {
            DFNLogger.error(TradingPortfolioPlugin.class, "Exception in componentStatusInitialization()- ", e);
        }
    }

    /**
     * If the table model throws while applying the currency, the error is logged and the combo box
     * keeps working.
     */
    private void addComboListener() {
        try {
            if (cmbCurrency != null) {
                cmbCurrency.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // The selected item is cast to String. The items come from
                            // AccountDataStore's currency list.
                            valuationTableModel.setBaseCurrency((String) cmbCurrency.getSelectedItem());
                        } catch (Exception e1) {
                            TradeCoreLogger.error(TradingPortfolioPlugin.class, "", e1);
                        }


                    }
                });
            }
        } catch (Exception e) {
            DFNLogger.error(TradingPortfolioPlugin.class, "Exception in addComboListener()-", e);
        }

    }

    /**
     * Builds the check box list, fills the tabs from the store through portfolioDataUpdates, and
     * then wraps the list in a padded popup that btnPortfolios shows below itself.
     */
    private void loadPortfolios() {
        try {
            chkPortfolioList = new CheckBoxList();
            portfolioDataUpdates();
            JPanel panel = new JPanel(new FormLayout("3dlu, pref, 3dlu", "3dlu, pref, 3dlu"));
            panel.add(chkPortfolioList, CC.xy(2, 2));
            portfolioListPopup = new JPopupMenu();
            portfolioListPopup.add(panel);
        } catch (Exception e) {
            DFNLogger.error(TradingPortfolioPlugin.class, "Exception in loadPortfolios()-", e);
        }
    }

    /**
     * Adds one tab and one list entry for each portfolio, in store order, and then checks every
     * entry so the combined tab starts with all portfolios. The selected tab becomes the portfolio
     * flagged as default, or under SABB the one whose ID equals
     * Settings.getTradeDefaultPortfolio(). When several portfolios match, each match selects its
     * tab again, so the last one added stays selected.
     */
    private void portfolioDataUpdates() {
        DefaultListModel model = new DefaultListModel();
        if (!store.getPortfolioList().isEmpty()) {
            for (Portfolio record : store.getPortfolioList()) {

                // Each tab gets its own empty panel. The shared table panel is moved into it when
                // the tab is chosen.
                JPanel panel = getPanel();
                tabbedPane.addTab(record.getName(), panel);
                model.addElement(record.getName());
                try {
                    if (record.isDefault()) {
                        tabbedPane.setSelectedComponent(panel);
                    } else if (AppConfig.isSABB() && !SharedMethods.isNullOrEmptyString(Settings.getTradeDefaultPortfolio())) {
                        if (Settings.getTradeDefaultPortfolio().equals(record.getPortfolioID())) {
                            tabbedPane.setSelectedComponent(panel);
                        }
                    }
                } catch (Exception e) {
                    TradeCoreLogger.error(TradingPortfolioPlugin.class, "Exception in portfolioDataUpdates() set default portfolio--", e);
                }
            }
        }
        // Replaces any earlier model, so a rebuild after tradeConnected lists only the portfolios
        // the store holds now.
        chkPortfolioList.setModel(model);
        chkPortfolioList.setOpaque(false);
        chkPortfolioList.getCheckBoxListSelectionModel().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Every check or uncheck asks for a rebuild of the combined tab. updateAllTab does nothing
        // while a single-portfolio tab is showing.
        chkPortfolioList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateAllTab();
            }

        });
        // Checks rows 0 to size-1. With three portfolios that is the interval 0 to 2, which checks
        // all of them.
        chkPortfolioList.getCheckBoxListSelectionModel().addSelectionInterval(0, chkPortfolioList.getModel().getSize() - 1);
        // Under NCBC, when the trading user has margin enabled, the list entries are drawn with
        // the shared margin-trade renderer.
        if (AppConfig.isNCBC() && TradingUser.getSharedInstance().isMarginEnabled()) {
            chkPortfolioList.setCellRenderer(MarginTradeCellRenderer.getSharedInstance());
        }
    }

    /**
     * Builds the SABB-only popup with one radio button per portfolio. All buttons share one group,
     * so only one can be on, and none is selected when the popup is built.
     */
    private void loadDefaultPortfolioSelectionList() {
        ButtonGroup portfolioButtonGroup = new ButtonGroup();
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.PAGE_AXIS));
        for (Portfolio record : store.getPortfolioList()) {
            JRadioButton jRadioButton = new JRadioButton(record.getName());
            jRadioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The button's text is matched back to a portfolio by name, so every portfolio
                    // with that name gets its ID written. With duplicate names, the last match is
                    // the one left in Settings and in the file.
                    String portFolioName = ((JRadioButton) e.getSource()).getText();
                    for (Portfolio record : store.getPortfolioList()) {
                        if(portFolioName.equals(record.getName())) {
                            // Updates the in-memory setting and then writes the line
                            // DEFAULT_TRADE_PORTFOLIO_ID= followed by the ID into a file named
                            // tradePortfolio.dll inside the secure data directory.
                            Settings.setTradeDefaultPortfolio(record.getPortfolioID());
                            String content = "DEFAULT_TRADE_PORTFOLIO_ID=" + Settings.getTradeDefaultPortfolio();
                            FileSystemManager.getSharedInstance().writeFile(defaultTradePortfolioDataFile + System.getProperty("file.separator") + "tradePortfolio.dll", content, false);
                        }
                    }
                }
            });
            buttonPanel.add(jRadioButton);
            portfolioButtonGroup.add(jRadioButton);
        }

        // Puts 3dlu margins around one pref-sized cell, the same popup layout as the portfolio
        // list uses.
        JPanel panel = new JPanel(new FormLayout("3dlu, pref, 3dlu", "3dlu, pref, 3dlu"));
        panel.add(buttonPanel, CC.xy(2, 2));
        defaultPortfolioListPopup = new JPopupMenu();
        defaultPortfolioListPopup.add(panel);
    }

    /**
     * Refills the currency combo from AccountDataStore and then selects a currency that fits the
     * current tab. The current selection is read first because removeAllItems would otherwise lose
     * it. If the store returns null, the old items stay and only the new selection is applied.
     */
    private void loadCurrencyList() {
        try {
            String selectedCurrency = getSelectedCurrency();
            List<String> currencyList = AccountDataStore.getSharedInstance().getCurrencyList();
            if (currencyList == null) {
                currencyList = new ArrayList();
            } else {
                cmbCurrency.removeAllItems();
            }
            for (String currency : currencyList) {
                cmbCurrency.addItem(currency);
            }
            int selectedIndex = tabbedPane.getSelectedIndex();

            if (store.getPortfolioList().size() >= selectedIndex) {
                // Tab 0 is the "All" tab, which keeps the currency chosen before the refill; tab i
                // maps to portfolio i-1 and takes its account's currency.
                String selectedItem = selectedIndex == 0 ? selectedCurrency : AccountDataStore.getSharedInstance().getCurrencyForAccount(store.getPortfolioList().get(selectedIndex - 1).getAccountNo());
                // setSelectedItem fires the combo's action listener, and that listener passes the
                // currency on to the table model.
                cmbCurrency.setSelectedItem(selectedItem);


            }

        } catch (Exception e) {
            // Any failure here is only logged, and the combo keeps whatever items it has at that
            // point.
            DFNLogger.error(TradingPortfolioPlugin.class, "Exception in loadCurrencyList()-", e);
        }
    }

    /**
     * Creates the table model and the DfnTable from valuationTableObject; the stored table
     * definition is loaded only when setStatus left that field null. It then wires the renderers,
     * the header and cell click handlers and the row menu, and returns the table in a scroll pane
     * for tablePanel.
     */
    private JScrollPane createValuationTable() {
        if (valuationTableObject == null) {
            valuationTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TRADING_PORTFOLIO_TABLE");
        }
        valuationTableModel = new TPValuationTableModel(valuationTableObject, new ArrayList<Valuation>());
        // Column sizes are applied again from the column objects. isHiddenColumn decides hiding
        // each time, so a hidden column's saved size is overwritten with 0.
        valuationTable = new DfnTable(valuationTableObject, valuationTableModel, null, true, true, false, false) {
            @Override
            public void setColumnSizes() {
                DfnColumnObject[] columns = dfnTableObject.getColumns();
                for (int i = 0; i < columns.length; i++) {
                    DfnColumnObject obj = columns[i];
                    getTable().getColumnModel().getColumn(i).setPreferredWidth(obj.getColumnSize());
                    obj.setPermanentHidden(TradingPortfolioPlugin.this.isHiddenColumn(obj.getColumnId()));
                    if (obj.isPermanentHidden()) {
                        obj.setColumnSize(0);
                    }
                    // A width of 0 is locked by setting the current, minimum and maximum width to
                    // 0 and turning resizing off. Any other column can be dragged to a width
                    // between 15 and 1500.
                    if (obj.getColumnSize() == 0) {
                        getTable().getColumnModel().getColumn(i).setWidth(obj.getColumnSize());
                        getTable().getColumnModel().getColumn(i).setMinWidth(obj.getColumnSize());
                        getTable().getColumnModel().getColumn(i).setMaxWidth(obj.getColumnSize());
                        getTable().getColumnModel().getColumn(i).setResizable(false);

                    } else {
                        getTable().getColumnModel().getColumn(i).setMaxWidth(1500);
                        getTable().getColumnModel().getColumn(i).setMinWidth(15);
                        getTable().getColumnModel().getColumn(i).setResizable(true);

                    }

                }
            }
        };
        valuationTable.setParentPlugin(this);
        valuationTable.setShowTableMenuComponent(true);
        valuationTable.setShowTableMenuToolBar(true);
        valuationTable.setShowTableMenuComponent(true);
        valuationTable.setEnableRightClickRowSelection(true);
        valuationTable.getTable().setAutoResizeMode(256);
        valuationTable.getTable().setRowHeight(20);
        // initPopUp asks valuationTable for its menu component, so valuationTable must already
        // exist at this point.
        initPopUp();

        // The CHECK_BOX column is taken out of sorting and drawn with check boxes.
        // TableColumnModel.getColumnIndex throws when a column is absent, and nothing here catches
        // it, so a missing CHECK_BOX column stops table creation.
        int indexCheckBox = valuationTable.getTable().getColumnModel().getColumnIndex("CHECK_BOX");
        // Finds the sortable layer by unwrapping the JIDE model wrappers around the table's model.
        SortableTableModel sortableTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(valuationTable.getTable().getModel(), SortableTableModel.class);
        sortableTableModel.setColumnSortable(indexCheckBox, false);
        valuationTable.getTable().getColumnModel().getColumn(indexCheckBox).setCellRenderer(new DfnCheckboxRenderer());


        // Unlike CHECK_BOX, a missing TRADABLE_RIGHTS column is only logged, and the table is
        // still built.
        try {
            int indexRightsSubs = valuationTable.getTable().getColumnModel().getColumnIndex("TRADABLE_RIGHTS");
            valuationTable.getTable().getColumnModel().getColumn(indexRightsSubs).setCellRenderer(new RightsSubscriptionRenderer());

        } catch (Exception e) {
            DFNLogger.error(TradingPortfolioPlugin.class, "TRADABLE_RIGHTS :TP table: ", e);
        }


        valuationTable.getTable().getTableHeader().setDefaultRenderer(new DfnTableHeaderWithCheckBoxRenderer());
        // A click on the CHECK_BOX header moves the header through its states: 0 (none marked)
        // goes to 1, 1 (all marked) goes to 0, 2 (mixed) goes to 1, and any other value goes to 0.
        // Each row mark is then set to match the new header state.
        JideSwingUtilities.insertMouseListener(valuationTable.getTable().getTableHeader(), new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof CellStyleTableHeader) {
                    CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
                    Point p = e.getPoint();
                    TableColumnModel columnModel = header.getColumnModel();
                    int index = header.originalColumnAtPoint(p);
                    if ("CHECK_BOX".equals(columnModel.getColumn(index).getHeaderValue()) && valuationTable.getTable().getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer) {
                        DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) valuationTable.getTable().getTableHeader().getDefaultRenderer();

                        switch (dfnCheckBoxTableHeaderRenderer.getState()) {
                            case 0:
                                dfnCheckBoxTableHeaderRenderer.setState(1);
                                // These row loops stop at getRowCount()-1, so the last model row
                                // keeps whatever mark it had.
                                for (int i = 0; i < valuationTableModel.getRowCount() - 1; i++) {
                                    ((Valuation) valuationTableModel.getSelectedDataObject(i)).setSeleced(true);
                                }
                                break;
                            case 1:
                                dfnCheckBoxTableHeaderRenderer.setState(0);
                                for (int i = 0; i < valuationTableModel.getRowCount() - 1; i++) {
                                    ((Valuation) valuationTableModel.getSelectedDataObject(i)).setSeleced(false);
                                }
                                break;
                            case 2:
                                dfnCheckBoxTableHeaderRenderer.setState(1);
                                for (int i = 0; i < valuationTableModel.getRowCount() - 1; i++) {
                                    ((Valuation) valuationTableModel.getSelectedDataObject(i)).setSeleced(true);
                                }
                                break;
                            default:
                                dfnCheckBoxTableHeaderRenderer.setState(0);
                                for (int i = 0; i < valuationTableModel.getRowCount() - 1; i++) {
                                    ((Valuation) valuationTableModel.getSelectedDataObject(i)).setSeleced(false);
                                }
                        }
                        // updateUI is called so the new header and row states are redrawn.
                        updateUI();

                    }
                }
            }
        }, 0);

        // Inserted at listener position 0, so it handles a click before listeners added later. A
        // click in CHECK_BOX flips that row's mark and then works out the header state again. A
        // click in TRADABLE_RIGHTS opens the subscription dialog when the row allows it.
        JideSwingUtilities.insertMouseListener(valuationTable.getTable(), new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                CellStyleTable table = (CellStyleTable) e.getSource();
                SortableTableModel sortableTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
                Point p = e.getPoint();
                int column = table.columnAtPoint(p);
                int row = table.rowAtPoint(p);
                // The view row is mapped to the model row, so sorting does not flip the wrong
                // holding. For example, view row 0 after a descending sort may be model row 7.
                int actualRow = sortableTableModel.getActualRowAt(row);
                if (column == table.getColumnModel().getColumnIndex("CHECK_BOX")) {
                    Valuation valuation = (Valuation) valuationTableModel.getSelectedDataObject(actualRow);
                    valuation.setSeleced(!valuation.isSeleced());
                    // An empty table does not count as all selected. The none-selected flag stays
                    // true, so the header falls to state 0.
                    boolean isAllSelected = true;
                    if (valuationTableModel.getRowCount() == 0) {
                        isAllSelected = false;
                    }
                    for (int i = 0; i < valuationTableModel.getRowCount() - 1; i++) {
                        if (!((Valuation) valuationTableModel.getSelectedDataObject(i)).isSeleced()) {
                            isAllSelected = false;
                            break;
                        }
                    }
                    boolean noneSelected = true;
                    for (int i = 0; i < valuationTableModel.getRowCount() - 1; i++) {
                        if (((Valuation) valuationTableModel.getSelectedDataObject(i)).isSeleced()) {
                            noneSelected = false;
                            break;
                        }
                    }
                    DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) valuationTable.getTable().getTableHeader().getDefaultRenderer();
                    if (isAllSelected) {
                        dfnCheckBoxTableHeaderRenderer.setState(1);
                    } else if (noneSelected) {
                        dfnCheckBoxTableHeaderRenderer.setState(0);
                    } else {
                        dfnCheckBoxTableHeaderRenderer.setState(2);
                    }
                    updateUI();
                    // updateTableHeaderCheckbox works out the header state again from the same
                    // rows and redraws.
                    updateTableHeaderCheckbox();
                    return;
                } else if (column == table.getColumnModel().getColumnIndex("TRADABLE_RIGHTS")) {
                    Valuation valuation = (Valuation) valuationTableModel.getSelectedDataObject(actualRow);
                    if (valuation.isRightsSubscriptionEnabled()) {
                        // The dialog receives the holding's portfolio name and ID, symbol,
                        // available quantity, market price and exchange.
                        RightSubscriptionModel model = new RightSubscriptionModel(valuation.getPortfolioName(),
                                valuation.getPortfolioID(), valuation.getSymbol(), valuation.getAvailableQty(),
                                valuation.getMktPrice(), valuation.getExchange());

                        RightsSubscriptionDialog dialog = new RightsSubscriptionDialog(TradingPortfolioPlugin.this, model);
                        dialog.setVisible(true);
                    }


                }
            }
        }, 0);

        // Added the normal way, so it runs after the inserted listeners. A left double click opens
        // the detail quote window for the symbol key read from model column -101 of the selected
        // row.
        valuationTable.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    int selectedRow = valuationTable.getTable().getSelectedRow();
                    int selectedColumn = valuationTable.getTable().getSelectedColumn();
                    String column = valuationTable.getTable().getColumnModel().getColumn(selectedColumn).getIdentifier().toString();
                    String symbolKey = valuationTable.getModel().getValueAt(selectedRow, -101).toString();
                    SymbolSearchObject sso = null;
                    if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
                        sso = SharedMethods.getSymbolSearchObjectFromSearchKey(symbolKey);
                    }
                    if (sso != null) {
                        if (!"".equals(column)) {
                            openNewPluginWindow("ID_DETAIL_QUOTE", sso);
                        }
                    }

                }

            }
        });
        // Registers the table with the plugin's updatable tables under the
        // THREE_HUNDRED_MILLISECONDS thread type.
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, valuationTable);
        return new JScrollPane(valuationTable.getTable(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Creates the row menu items and registers them with the table's menu component under keys.
     * menuComponentWillBecomeVisible later looks up LIQUIDATE by its key. Every item except the
     * CSV export and the decimal-places submenu sends its clicks to this class's actionPerformed.
     */
    private void initPopUp() {
        TableMenuComponent menuComponent = valuationTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
        liquidate = new TWMenuItem(Language.getString("PORTFOLIO_LIQUIDATE"));
        liquidate.setIcon(Theme.getImageIcon("trade/liquidateall.gif"));
        liquidate.addActionListener(this);

        liquidatePortfolio = new TWMenuItem(Language.getString("PORTFOLIO_LIQUIDATE_ALL"));
        liquidatePortfolio.setIcon(Theme.getImageIcon("trade/liquidateall.gif"));
        liquidatePortfolio.addActionListener(this);

        liquidateSelectedPortfolio = new TWMenuItem(Language.getString("PORTFOLIO_LIQUIDATE_SELECTED"));
        liquidateSelectedPortfolio.setIcon(Theme.getImageIcon("trade/liquidateall.gif"));
        liquidateSelectedPortfolio.addActionListener(this);

        orderHistory = new TWMenuItem(Language.getString("PORTFOLIO_ORDER_HISTORY"));
        orderHistory.setIcon(Theme.getImageIcon("trade/ordersearch.gif"));
        orderHistory.addActionListener(this);

        editAvgCost = new TWMenuItem(Language.getString("PORTFOLIO_EDIT_AVG_COST"));
        editAvgCost.setIcon(Theme.getImageIcon("trade/editavgcost.gif"));
        editAvgCost.addActionListener(this);

        avgCostCalculator = new TWMenuItem(Language.getString("PORTFOLIO_AVG_COST_CALCULATOR"));
        avgCostCalculator.setIcon(Theme.getImageIcon("trade/editavgcost.gif"));
        avgCostCalculator.addActionListener(this);

        exportToExcel = new TWMenuItem(Language.getString("MTNS_EXPORT_EXCEL"));
        exportToExcel.setIcon(Theme.getImageIcon("watchlist/export_excel.png"));
        // Each click creates a new exporter that writes the current table as CSV, using the column
        // definitions in valuationTableObject.
        exportToExcel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ExcelExporter excelExporter = new ExcelExporter(valuationTable.getTable(), valuationTableObject, ExcelExporter.ExportType.csv);
                excelExporter.start();
            }
        });

        decimalPlaces = new TWMenu(Language.getString("TMTB_DECIMAL_PLACES"));
        decimalPlaces.setIcon(Theme.getImageIcon("watchlist/decimalplaces.gif"));
        setDecimalPlacesMenu();

        // Which items are registered depends on the configuration. LIQUIDATE_ALL is left out in
        // samba mode and under AAA, LIQUIDATE_SELECTED is left out under AAA, and EDIT_AVG_COST is
        // left out in samba mode. The CSV export is added only under SABB.
        menuComponent.addCustomInvokeMenuItem("LIQUIDATE", liquidate);
        try {
            if (!isSambaMode && !AppConfig.isAAA()) {
                menuComponent.addCustomInvokeMenuItem("LIQUIDATE_ALL", liquidatePortfolio);
            }
        } catch (Exception nulE) {
            DFNLogger.error(TradingPortfolioPlugin.class, "", nulE);
        }
        if (!AppConfig.isAAA()) {
            menuComponent.addCustomInvokeMenuItem("LIQUIDATE_SELECTED", liquidateSelectedPortfolio);
        }
        menuComponent.addCustomInvokeMenuItem("ORDER_HISTORY", orderHistory);
        menuComponent.addCustomInvokeMenuItem("DECIMAL_PLACES", decimalPlaces);
        try {
            if (!isSambaMode) {
                menuComponent.addCustomInvokeMenuItem("EDIT_AVG_COST", editAvgCost);
            }
        } catch (Exception nulE) {
            DFNLogger.error(TradingPortfolioPlugin.class, "", nulE);
        }
        menuComponent.addCustomInvokeMenuItem("AVG_COST_CALCULATOR", avgCostCalculator);
        if (AppConfig.isSABB()) {
            menuComponent.addCustomMenuItem(exportToExcel);
        }
    }

    /**
     * Every tab gets a new panel with a BorderLayout, so the shared table panel can be placed at
     * its centre.
     */
    private JPanel getPanel() {
        return new JPanel(new BorderLayout());
    }

    /**
     * Shows the popup just under the button, 15 pixels in from the button's left edge, in
     * upperPanel coordinates.
     */
    private void btnPortfoliosActionPerformed() {
        portfolioListPopup.show(upperPanel, btnPortfolios.getX() + 15, btnPortfolios.getY() + btnPortfolios.getHeight());
    }

    private void btnDefaultPortfoliosActionPerformed() {
        defaultPortfolioListPopup.show(upperPanel, btnDefaultPortfolio.getX() + 15, btnDefaultPortfolio.getY() + btnDefaultPortfolio.getHeight());
    }

    /**
     * Reloads the table model for the selected tab and tells PortfolioUpdater which portfolio is
     * shown: ALL for the combined tab, otherwise the tab's portfolio ID. For a portfolio tab it
     * also sets the currency to that portfolio's account currency, and sets the title to the
     * localized title followed by the portfolio name. At the end it moves tablePanel into the
     * selected tab, which is how one table serves every tab.
     */
    private void tabbedPaneStateChanged() {
        try {
            int selectedIndex = tabbedPane.getSelectedIndex();
            boolean isPortfolioEmpty = false;
            // chkPortfolioList is still null when initialize adds the combined tab, because
            // loadPortfolios runs afterwards. The combined list is therefore not built on that
            // first pass.
            if (selectedIndex == 0 && chkPortfolioList != null) {
                PortfolioUpdater.getSharedInstance().setSelectedPOrtfolio("ALL");
                int[] selectedIndices = chkPortfolioList.getCheckBoxListSelectedIndices();
                valuationTableModel.setValuationList(store.getValuationListOfAll(allValuationList, selectedIndices));
                valuationTableModel.fireTableDataChanged();
                setTitle(Language.getString("TRADE_PORTFOLIO"));
            } else if (selectedIndex > 0) {
                if (store.getPortfolioList().size() >= 0) {
                    if (!store.getPortfolioList().isEmpty()) {
                        selectedPFID = store.getPortfolioList().get(selectedIndex - 1).getPortfolioID();
                    } else {
                        selectedPFID = null;
                        isPortfolioEmpty = true;
                    }
                }
                if (selectedPFID != null) {
                    PortfolioUpdater.getSharedInstance().setSelectedPOrtfolio(selectedPFID);
                    // The model receives a new list that copies the store's valuations for this
                    // portfolio.
                    valuationTableModel.setValuationList(new ArrayList<Valuation>(store.getValuationList(selectedPFID)));
                    valuationTableModel.fireTableDataChanged();
                    cmbCurrency.setSelectedItem(AccountDataStore.getSharedInstance().getCurrencyForAccount(store.getPortfolioList().get(selectedIndex - 1).getAccountNo()));
                    setTitle(Language.getString("TRADE_PORTFOLIO") + " - " + store.getPortfolioList().get(selectedIndex - 1).getName());

                } else if (isPortfolioEmpty) {
                    valuationTableModel.setValuationList(new ArrayList<Valuation>());
                    valuationTableModel.fireTableDataChanged();
                    setTitle(Language.getString("TRADE_PORTFOLIO"));
                }
            }
            // Adding tablePanel to the new tab removes it from the tab that held it before, since
            // a Swing component can have only one parent.
            if (tabbedPane.getSelectedComponent() != null) {
                ((JPanel) tabbedPane.getSelectedComponent()).add(tablePanel, BorderLayout.CENTER);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioPlugin.class, "", e);
        }
    }

    /**
     * Rebuilds the combined list from the checked portfolios, but only while the combined tab is
     * showing. Check changes made on other tabs are picked up when the combined tab is selected
     * again and tabbedPaneStateChanged rebuilds it.
     */
    public void updateAllTab() {
        if (tabbedPane.getSelectedIndex() == 0) {
            int[] selectedIndices = chkPortfolioList.getCheckBoxListSelectedIndices();
            valuationTableModel.setValuationList(store.getValuationListOfAll(allValuationList, selectedIndices));
            valuationTableModel.fireTableDataChanged();
        }
    }

    /**
     * Creates the toolbar row above the tabbed pane: report, portfolio list, SABB default
     * portfolio, currency, account summary and refresh. tablePanel is built last, and building it
     * creates the table model that other methods use.
     */
    private void initComponents() {

        upperPanel = new JPanel();
        JPanel currPanel = new JPanel();
        btnPortfolios = new JButton();
        lblCurrency = new JLabel();
        cmbCurrency = new JComboBox();
        btnAccountSummary = new JButton();
        tabbedPane = new DfnTabbedPane();
        tablePanel = new JPanel();

        setLayout(new BorderLayout());
        currPanel.setLayout(new FlowLayout(10, 5, 0));

        upperPanel.setLayout(new FlowLayout(10, 10, 0));
        upperPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 0));

        JButton reports = new JButton();
        reports.setIcon(Theme.getImageIcon("portfoliosimulator/pf_report.png"));
        reports.setContentAreaFilled(false);
        reports.setToolTipText(Language.getString("PS_PORTFOLIO_REVIEW"));
        reports.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The report opens from a new named thread, so the click handler returns at once.
                // NCBC uses PFReportFrame. Other configurations open the ID_TP_REPORT plugin and
                // reload it with this plugin, the current data list and the table model, and log
                // any failure.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppConfig.isNCBC()) {
                            PFReportFrame.showReport(TradingPortfolioPlugin.this);
                        } else {
                            try {
                                AbstractPlugin tradePortfolioReport = openNewPluginWindow("ID_TP_REPORT", null);
                                tradePortfolioReport.reload(new Object[]{TradingPortfolioPlugin.this, getValuationTableModel().getDataList(), valuationTableModel});
                            } catch (Exception e) {
                                DFNLogger.error(TradingPortfolioPlugin.class, "Failed to load tradePortfolioReport", e);
                            }
                        }
                    }
                }, "Show Portfolio Report").start();
            }
        });
        upperPanel.add(reports);

        btnPortfolios.setToolTipText(Language.getString("TP_PORTFOLIO_LIST"));
        btnPortfolios.setContentAreaFilled(false);
        btnPortfolios.setIcon(Theme.getImageIcon("rightclick/portfolio.png"));
        btnPortfolios.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPortfoliosActionPerformed();
            }
        });
        upperPanel.add(btnPortfolios);

        if (AppConfig.isSABB()) {
            btnDefaultPortfolio = new JButton();
            btnDefaultPortfolio.setToolTipText(Language.getString("Select Default Portfolio"));
            btnDefaultPortfolio.setContentAreaFilled(false);
            btnDefaultPortfolio.setIcon(Theme.getImageIcon("rightclick/portfolio.png"));
            btnDefaultPortfolio.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnDefaultPortfoliosActionPerformed();
                }
            });
            upperPanel.add(btnDefaultPortfolio);
        }

        lblCurrency.setText(Language.getString("TP_CURRENCY"));
        // In samba mode the currency label and combo are never added to the panel, though the
        // combo is still created and filled.
        if (!isSambaMode) {
            currPanel.add(lblCurrency);
            currPanel.add(cmbCurrency);
        }
        upperPanel.add(currPanel);


        btnAccountSummary.setToolTipText(Language.getString("TP_ACCOUNT_SUMMARY"));
        btnAccountSummary.setIcon(Theme.getImageIcon("trade/accountsummary.gif"));
        btnAccountSummary.setContentAreaFilled(false);
        // Each click opens the ID_ACCOUNT_SUMMERY plugin window with no symbol.
        btnAccountSummary.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                openNewPluginWindow("ID_ACCOUNT_SUMMERY", null);
            }
        });

        upperPanel.add(btnAccountSummary);

        // SEC is the refresh cooldown in seconds. The timer below fires once after 1000 * 5 = 5000
        // ms and enables the button again.
        final int SEC = 5;

        //add refresh button
        refreshBtn = new JButton();
        refreshBtn.setToolTipText(Language.getString("TP_REFRESH"));
        refreshBtn.setIcon(Theme.getImageIcon("trade/refresh"));
        refreshBtn.setContentAreaFilled(false);
        Timer stopwatch = new Timer(1000 * SEC, new MyTimerListener(refreshBtn));
        stopwatch.setRepeats(false);
        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The button is disabled at once and the one-shot timer is started, so clicks
                // within the next five seconds cannot send new requests.
                JButton toDisable = (JButton) e.getSource();
                toDisable.setEnabled(false);
                stopwatch.start();
                // The data request runs on a new thread. On a portfolio tab it asks
                // RealtimeTradeDataContext for that portfolio's data; on the combined tab it
                // resends the portfolio request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int selectedIndex = tabbedPane.getSelectedIndex();
                        if (selectedIndex > 0) {
                            if (store.getPortfolioList().size() >= 0) {
                                selectedPFID = store.getPortfolioList().get(selectedIndex - 1).getPortfolioID();
                            }
                            if (!SharedMethods.isNullOrEmptyString(selectedPFID)) {
                                RealtimeTradeDataContext.getSharedInstance().getPOrtfolioData(selectedPFID);
                            }
                        } else {
                            RealtimeTradeDataContext.getSharedInstance().resendPortfolioRequest();
                        }

                    }
                }).start();

                // The table is redrawn and the current tab reloaded from the store straight away,
                // without waiting for the request's reply.
                valuationTableModel.fireTableDataChanged();
                tabbedPaneStateChanged();

            }
        });

        upperPanel.add(refreshBtn);

        // The refresh button is shown when the isRefreshEnabled system property is absent or
        // equals true in any letter case. It is hidden for any other value, for example false or
        // yes.
        String isRefreshEnabled = System.getProperty("isRefreshEnabled");
        if (isRefreshEnabled == null) {
            refreshBtn.setVisible(true);
        } else {
            if (!"true".equalsIgnoreCase(isRefreshEnabled)) {
                refreshBtn.setVisible(false);
            } else {
                refreshBtn.setVisible(true);
            }
        }

        add(upperPanel, BorderLayout.NORTH);

        // Every tab switch reloads the table for the new tab and moves tablePanel into it.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                tabbedPaneStateChanged();
            }
        });
        add(tabbedPane, BorderLayout.CENTER);

        tablePanel.setLayout(new BorderLayout());
        // tablePanel is filled after the tab listener exists. createValuationTable creates
        // valuationTableModel at this point.
        tablePanel.add(createValuationTable(), BorderLayout.CENTER);
    }

    /**
     * The width comes from the saved layout, then the default layout, then 800. A saved layout
     * that never stored a width gives 0, since its int field starts at 0.
     */
    public int getComponentWidth() {
        if (savedData != null) {
            return savedData.getWidth();
        } else {
            if (defaultData != null) {
                return defaultData.getWidth();
            }
        }
        return 800;
    }

    /**
     * The height follows the same order as getComponentWidth, with 450 as the last fallback.
     */
    public int getComponentHeight() {
        if (savedData != null) {
            return savedData.getHeight();
        } else {
            if (defaultData != null) {
                return defaultData.getHeight();
            }
        }
        return 450;
    }

    /**
     * Reads the settings component named by getDefaultComponentName as JSON into defaultData and
     * caches it in WorkspaceContext under this plugin's ID, which is where createFreshCopy looks
     * for it. An empty name or empty content leaves defaultData unchanged, and parse errors are
     * logged.
     */
    public void loadDefaultConfiguration() {
        try {
            TradeCoreLogger.log(TradingPortfolioPlugin.class, "....loadDefaultConfiguration()...." + getDefaultComponentName());
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String defaultContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(defaultContent)) {
                    Gson gson = new Gson();
                    TradeCoreLogger.log(TradingConnection.class, ".....defaultContent......" + defaultContent);
                    defaultData = gson.fromJson(defaultContent, TradingPortfolioSaveData.class);
                    WorkspaceContext.setDefaultState(getId(), defaultData);
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioPlugin.class, " loadDefaultConfiguraion() ", e);
        }
    }

    /**
     * Restores state and builds the window. The column layout comes from the saved JSON in
     * status[0] when there is one, otherwise from defaultData, otherwise from the stored
     * TRADING_PORTFOLIO_TABLE definition. It must be in valuationTableObject before initialize
     * runs, because createValuationTable loads the stored definition only when that field is null.
     */
    @Override
    public void setStatus(Object[] status) {
        try {
            isSambaMode = AppConfig.isSamba();
        } catch (Exception e) {
            DFNLogger.error(TradingPortfolioPlugin.class, "", e);
        }
        DfnTableObject tableObj = FileSystemManager.getSharedInstance().getDfnTableObject("TRADING_PORTFOLIO_TABLE");
        if (status != null && status.length > 0) {
            if (status[0] != null) {
                // status[0] must be a String, because any other type makes this cast throw.
                String configString = (String) status[0];
                if (!SharedMethods.isNullOrEmptyString(configString)) {
                    try {
                        savedData = new Gson().fromJson(configString, TradingPortfolioSaveData.class);
                        if (savedData != null) {
                            if (!SharedMethods.isNullOrEmptyString(savedData.getTableStr())) {
                                DfnTableObject savedTableObj = new Gson().fromJson(savedData.getTableStr(), DfnTableObject.class);
                                valuationTableObject = SharedMethods.mergeTableColumns(savedTableObj, tableObj, false, true);
                                DFNLogger.log(TradingPortfolioPlugin.class, "TP_LOG: savedData.getTableStr(): merged");
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        TradeCoreLogger.error(this.getClass(), "", e);
                    }

                }
            }
        }

        // The default layout is used only when no saved layout was parsed.
        if (savedData == null && defaultData != null) {
            try {
                DfnTableObject defaultTableObj = new Gson().fromJson(defaultData.getTableStr(), DfnTableObject.class);
                valuationTableObject = SharedMethods.mergeTableColumns(defaultTableObj, tableObj);
                DFNLogger.log(TradingPortfolioPlugin.class, "TP_LOG: defaultData.getTableStr(): merged");
            } catch (JsonSyntaxException e) {
                TradeCoreLogger.error(this.getClass(), "", e);
            }
        }

        if (valuationTableObject == null) {
            valuationTableObject = tableObj;
        }

        // Observers are registered only after the UI exists, so a VALUATION_UPDATED callback finds
        // the tabs and the table model in place.
        initialize();
        DataStoreObserverReceiver.getSharedInstance().registerPlugin(this);
        DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().addObserver(this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Refreshes savedData with the current column layout and, when the plugin sits in a
     * DesktopFrame, with that frame's size, and returns it as a single JSON string. Errors are
     * logged, and the JSON of whatever savedData holds is still returned.
     */
    public Object[] getStatus(StatusInvokeType invokeType) {
        TradeCoreLogger.log(TradingPortfolioPlugin.class, ".........getStatus GSON.......");
        try {
            if (savedData == null) {
                savedData = new TradingPortfolioSaveData();
            }
            TradeCoreLogger.log(TradingPortfolioPlugin.class, ".........getGsonString......." + getGsonString());
            savedData.setTableStr(getGsonString());
            TradeCoreLogger.log(TradingPortfolioPlugin.class, ".........parentComponentObject......." + parentComponentObject);

            if (parentComponentObject instanceof DesktopFrame) {
                TradeCoreLogger.log(TradingPortfolioPlugin.class, ".........parentComponentObject.......");
                savedData.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                savedData.setHeight(((DesktopFrame) parentComponentObject).getHeight());
                TradeCoreLogger.log(TradingPortfolioPlugin.class, ".........parentComponentObject......." + ((DesktopFrame) parentComponentObject).getWidth());
            }
            TradeCoreLogger.log(TradingPortfolioPlugin.class, "...getStatus Gson...." + new Gson().toJson(savedData));
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioPlugin.class, "Error--", e);
        }
        return new String[]{new Gson().toJson(savedData)};
    }

    /**
     * Serializes the table definition after getDfnTableObject has copied the live column order and
     * widths into it.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(getDfnTableObject());
    }

    /**
     * Copies each column's current view position and preferred width into valuationTableObject
     * before returning it, so a saved layout keeps the user's moves and resizes. A column that is
     * missing from the column model makes getColumnIndex throw.
     */
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columns = valuationTableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject obj = columns[i];
            obj.setColumnIndex(valuationTable.getTable().getColumnModel().getColumnIndex(obj.getColumnId()));
            obj.setColumnSize(valuationTable.getTable().getColumnModel().getColumn(obj.getColumnIndex()).getPreferredWidth());
        }
        return valuationTableObject;
    }

    /**
     * Logs the call and adds the plugin to the right-click menu.
     */
    public void init() {
        DFNLogger.log(TradingPortfolioPlugin.class, "Trading Portfolio is Called");
        addToRightClickMenu();
    }

    /**
     * Builds a new plugin that shares this one's beans under the given ID. Its default layout
     * comes from the state cached in WorkspaceContext for that ID. The default settings component
     * is read only when this instance's own defaultData is null.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        TradingPortfolioPlugin tradingPortfolioPlugin = new TradingPortfolioPlugin();
        tradingPortfolioPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        tradingPortfolioPlugin.getPluginBean().setPluginID(id);

        tradingPortfolioPlugin.defaultData = (TradingPortfolioSaveData) WorkspaceContext.getDefaultState(id);
        if (defaultData == null) {
            tradingPortfolioPlugin.loadDefaultConfiguration();
        }

        DFNLogger.log(TradingPortfolioPlugin.class, "Trading Portfolio is loading");
        return tradingPortfolioPlugin;
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("trade/tradeportfolio.gif");
    }

    /**
     * Removes the three registrations made at the end of setStatus. In samba mode it also sets
     * PortfolioUpdater inactive.
     */
    @Override
    public boolean closePlugin() {
        if (isSambaMode) {
            PortfolioUpdater.getSharedInstance().setActive(false);
        }
        DataStoreObserverReceiver.getSharedInstance().removePlugin(this);
        DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().removeObserver(this);
        DfnEventManager.remove(this, DfnEvent.EXCHANGE_ADDED);
        return super.closePlugin();
    }

    /**
     * Registered for EXCHANGE_ADDED in setStatus, but takes no action when the event arrives.
     */
    public void eventOccurred(DfnEvent type, Object data) {
    }

    public void exitThread() {
    }

    /**
     * Clears the store obtained from the shared factory and then empties the table model, if one
     * exists.
     */
    public void cleanUpData() {
        DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().clearAll();
        if (valuationTableModel != null) {
            valuationTableModel.setValuationList(new ArrayList<Valuation>());
            valuationTableModel.fireTableDataChanged();

        }

    }

    /**
     * Ignores store notifications other than VALUATION_UPDATED. That one reloads the visible tab
     * from the store.
     */
    public void update(DfnObservable o, Object args) {
        if ("VALUATION_UPDATED".equals(args.toString())) {
            tabbedPaneStateChanged();
        }
    }

    public void currencyListDependableTasks() {
    }

    /**
     * A change to the account summary can change the currency list, so the list is reloaded.
     */
    public void tradeAccountSummeryDependableTasks() {
        loadCurrencyList();
    }

    /**
     * Rebuilds every tab for a new connection. It removes all tabs, adds the combined tab first
     * and then one tab per portfolio, which keeps the index rule. The check list gets a new model
     * with every entry checked.
     */
    public void tradeConnected() {
        if (tabbedPane != null) {
            tabbedPane.removeAll();
        }
        componentStatusInitialization();
        portfolioDataUpdates();
    }

    /**
     * Holds the JSON data that getStatus writes and setStatus reads: the table layout as a nested
     * JSON string, plus the window width and height.
     */
    public class TradingPortfolioSaveData {

        private String tableStr;
        private int height;
        private int width;

        public void setTableStr(String tableStr) {
            this.tableStr = tableStr;
        }

        public String getTableStr() {
            return tableStr;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Returns this plugin as the owner for the table menu contract.
     */
    public AbstractPlugin getParentPlugin() {
        return this;
    }

    /**
     * Runs before the row menu opens. LIQUIDATE is shown only when exactly one row is selected and
     * that row's value in model column -1002 reads as true. Boolean.valueOf returns true only for
     * the text true, in any letter case, so any other value hides the item.
     */
    public void menuComponentWillBecomeVisible() {
        try {
            // The items map comes from the table's menu component and is keyed by the names used
            // in initPopUp.
            HashMap hashMap = valuationTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this).getCustomInvokeMenuItems();
            JMenuItem liquidateMenuItem = (JMenuItem) hashMap.get("LIQUIDATE");
            if (valuationTable.getTable().getSelectedRowCount() == 1) {
                int row = valuationTable.getTable().getSelectedRow();
                boolean isLiquidate = Boolean.valueOf(valuationTable.getModel().getValueAt(row, -1002).toString());
                if (isLiquidate) {
                    liquidateMenuItem.setVisible(true);
                } else {
                    liquidateMenuItem.setVisible(false);
                }
            } else {
                liquidateMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioPlugin.class, "", e);
        }
    }

    /**
     * Always lets the row menu open. Which items are visible is decided in
     * menuComponentWillBecomeVisible.
     */
    public boolean showMenuComponent(Component invoker, int x, int y) {
        return true;
    }

    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    /**
     * Handles the row menu items registered in initPopUp. Single-row actions read the selected
     * row's object from model column -1000 and do nothing when that object is not a Valuation.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int row = valuationTable.getTable().getSelectedRow();
        if (e.getSource() == liquidate) {
            Object valuation = valuationTable.getTable().getModel().getValueAt(row, -1000);
            if (valuation instanceof Valuation) {
                // The sell order window is opened first and then reloaded with SELL and an order
                // model built from the holding, with its side set to 2.
                AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_SELL_ORDER_WINDOW", null);
                OrderWindowModel model = OrderWindowSharedActions.getSharedInstance().valuationObjectConvertToModel((Valuation) valuation);
                model.setSide(2);
                childPlugin.reload(new Object[]{"SELL", model});
            }
        } else if (e.getSource() == liquidatePortfolio) {
            // Liquidate-all asks for confirmation first. It then collects every row flagged
            // isLiquidate and sends them to executeLiquidate as one batch.
            int reply = JOptionPane.showConfirmDialog(this, Language.getString("LIQUIDATE_ALL_MESSAGE"), Language.getString("CONFIRM_ALL_ORDER_LIQUIDATE"), JOptionPane.YES_NO_OPTION);
            if (reply == JOptionPane.YES_OPTION) {
                int rowCount = valuationTable.getTable().getModel().getRowCount();
                List<OrderWindowModel> modelList = new ArrayList<OrderWindowModel>();
                for (int i = 0; i < rowCount - 1; i++) {
                    Object valuation = valuationTable.getTable().getModel().getValueAt(i, -1000);
                    if (valuation instanceof Valuation && ((Valuation) valuation).isLiquidate()) {
                        OrderWindowModel model = OrderWindowSharedActions.getSharedInstance().valuationObjectConvertToModelForLiquidateALL((Valuation) valuation);
                        modelList.add(model);
                    }
                }
                OrderWindowSharedActions.getSharedInstance().executeLiquidate(modelList);
            }
        } else if (e.getSource() == liquidateSelectedPortfolio) {
            // Liquidate-selected collects the rows whose check box mark is set. With none it only
            // shows a hint; otherwise it asks for confirmation and sends the batch. The
            // confirmation text differs in the samba configuration.
            int rowCount = valuationTable.getTable().getModel().getRowCount();
            List<OrderWindowModel> modelList = new ArrayList<OrderWindowModel>();
            for (int i = 0; i < rowCount - 1; i++) {
                Object valuation = valuationTable.getTable().getModel().getValueAt(i, -1000);
                if (valuation instanceof Valuation && ((Valuation) valuation).isSeleced()) {
                    OrderWindowModel model = OrderWindowSharedActions.getSharedInstance().valuationObjectConvertToModelForLiquidateALL((Valuation) valuation);
                    modelList.add(model);
                }
            }

            if (modelList.isEmpty()) {
                JOptionPane.showMessageDialog(this, Language.getString("LIQUIDATE_SELECT_FIRST"));
            } else {
                String msg = Language.getString("LIQUIDATE_SELECTED_MESSAGE");
                if (AppConfig.isSamba()) {
                    msg = Language.getString("LIQUIDATE_SELECTED_MESSAGE_SAMBA");
                }
                int reply = JOptionPane.showConfirmDialog(this, msg, Language.getString("CONFIRM_LIQUIDATE_SELECTED_MESSAGE"), JOptionPane.YES_NO_OPTION);
                if (reply == JOptionPane.YES_OPTION) {
                    OrderWindowSharedActions.getSharedInstance().executeLiquidate(modelList);
                }
            }

        } else if (e.getSource() == editAvgCost) {
            Object valuation = valuationTable.getTable().getModel().getValueAt(row, -1000);
            if (valuation instanceof Valuation) {
                new EditAverageCostDialog((Valuation) valuation);
            }
        } else if (e.getSource() == avgCostCalculator) {
            Object valuation = valuationTable.getTable().getModel().getValueAt(row, -1000);
            if (valuation instanceof Valuation) {
                // The average cost calculator opens as a dialog owned by this plugin, working on
                // the selected holding.
                TPCostCalculator averageCostCalcDialog = new TPCostCalculator(this, (Valuation) valuation);
                averageCostCalcDialog.setVisible(true);
            }
        } else if (e.getSource() == orderHistory) {
            Object valuation = valuationTable.getTable().getModel().getValueAt(row, -1000);
            if (valuation instanceof Valuation) {
                // The order search window is opened and reloaded with the selected holding.
                AbstractPlugin childPlugin = plugin.openNewPluginWindow("ID_ORDER_SEARCH", null);
                childPlugin.reload(new Object[]{valuation});
            }
        }
    }

    /**
     * Builds a radio menu of decimal-place choices. Each entry's value is its position minus one:
     * position 0 gives -1 for the default entry, and position 3 gives 2. Choosing an entry passes
     * that value to the table model through setValueAt with row 0 and column -7.
     */
    private void setDecimalPlacesMenu() {
        decimalPlcArr = new JRadioButton[10];
        decimalPlcArr[0] = new JRadioButton(Language.getString("WATCHLIST_DEFAULT_PLACES"));
        decimalPlcArr[1] = new JRadioButton(Language.getString("WATCHLIST_NO_PLACES"));
        decimalPlcArr[2] = new JRadioButton(Language.getString("WATCHLIST_ONE_PLACES"));
        decimalPlcArr[3] = new JRadioButton(Language.getString("WATCHLIST_TWO_PLACES"));
        decimalPlcArr[4] = new JRadioButton(Language.getString("WATCHLIST_THREE_PLACES"));
        decimalPlcArr[5] = new JRadioButton(Language.getString("WATCHLIST_FOUR_PLACES"));
        decimalPlcArr[6] = new JRadioButton(Language.getString("WATCHLIST_FIVE_PLACES"));
        decimalPlcArr[7] = new JRadioButton(Language.getString("WATCHLIST_SIX_PLACES"));
        decimalPlcArr[8] = new JRadioButton(Language.getString("WATCHLIST_SEVEN_PLACES"));
        decimalPlcArr[9] = new JRadioButton(Language.getString("WATCHLIST_EIGHT_PLACES"));

        List list = Arrays.asList(decimalPlcArr);

        ButtonGroup buttonGroup = new ButtonGroup();
        // The JRadioButtons only supply the labels. The menu shows separate
        // TWRadioButtonMenuItems, grouped in their own ButtonGroup so only one is selected.
        for (final JRadioButton rb : decimalPlcArr) {
            // indexOf finds each button's position in the array. The ten buttons are distinct
            // objects, so this equals the loop position.
            final int index = list.indexOf(rb) - 1;
            TWRadioButtonMenuItem item = new TWRadioButtonMenuItem(rb.getText());
            item.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
            buttonGroup.add(item);
            decimalPlaces.add(item);
            // Only the default entry, with value -1, starts selected. A separator follows it to
            // set it apart from the numeric choices.
            if (index == -1) {
                item.setSelected(true);
                decimalPlaces.addSeparator();
            }
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getValuationTableModel().setValueAt(index, 0, -7);

                }
            });
        }
        GUISettings.applyOrientation(decimalPlaces);
    }

    public TPValuationTableModel getValuationTableModel() {
        return valuationTableModel;
    }

    /**
     * On the combined tab, returns one ID per checked portfolio in check-list order; checks on
     * rows 0 and 2 give the IDs of portfolios 0 and 2. On a portfolio tab, returns a one-element
     * array holding that tab's ID. When the store is empty, each entry is an empty string instead
     * of an ID.
     */
    public String[] getSelectedPFIDs() {
        String selectedPFIDName = "";
        String[] portfolioList = new String[1];
        if (tabbedPane.getSelectedIndex() == 0) {
            portfolioList = new String[chkPortfolioList.getCheckBoxListSelectedIndices().length];
            int position = 0;
            for (int index : chkPortfolioList.getCheckBoxListSelectedIndices()) {
                selectedPFIDName = "";
                if (!store.getPortfolioList().isEmpty()) {
                    selectedPFIDName = store.getPortfolioList().get(index).getPortfolioID();
                }
                portfolioList[position++] = selectedPFIDName;
            }
        } else {
            if (!store.getPortfolioList().isEmpty()) {
                selectedPFIDName = store.getPortfolioList().get(tabbedPane.getSelectedIndex() - 1).getPortfolioID();
            }
            portfolioList[0] = selectedPFIDName;
        }
        return portfolioList;
    }

    public DfnTable getValuationTable() {
        return valuationTable;
    }

    /**
     * Returns an empty string rather than null when nothing is selected.
     */
    public String getSelectedCurrency() {
        if(cmbCurrency.getSelectedItem() !=null) {
            return cmbCurrency.getSelectedItem().toString();
        }

        return "";
    }

    /**
     * For each selected portfolio, takes the buying power of the first account returned for its
     * account number and multiplies it by the CurrencyDataStore buy rate between the selected
     * currency and that account's default currency. The results are summed; for example, 1000 at
     * rate 1 plus 500 at rate 2 gives 2000. An exception stops the loop, and the sum reached so
     * far is returned.
     */
    public double getCashBalanceForSelectedPFs() {
        double cashBalance = 0;
        try {
            for (int i = 0; i < getSelectedPFIDs().length; i++) {
                AccountSummery account = AccountDataStore.getSharedInstance().getAccount(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(getSelectedPFIDs()[i]).getAccountNo()).get(0);
                cashBalance += (account.getBuying_power()) * CurrencyDataStore.getSharedInstance().getBuyConvRate(getSelectedCurrency(), account.getDefault_currency());
            }
        } catch (Exception e) {
            TradeCoreLogger.error(this.getClass(), "", e);
        }

        return cashBalance;
    }

    /**
     * Passes the flag to the shared PortfolioUpdater instance. closePlugin also sets it inactive
     * in samba mode.
     */
    public void setActiveOnRoot(boolean isActive) {
        PortfolioUpdater.getSharedInstance().setActive(isActive);
    }

    /**
     * Enables the given component again when the refresh timer fires. It works with the one-shot
     * timer created in initComponents.
     */
    class MyTimerListener implements ActionListener {

        JComponent target;

        public MyTimerListener(JComponent target) {
            this.target = target;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            target.setEnabled(true);
        }
    }

    /**
     * Sets the header check box from the row marks: 1 when every scanned row is marked, 0 when
     * none is or the table is empty, and 2 otherwise. The scans stop one row before the end, so
     * with three rows marked yes, no and anything, rows 0 and 1 give a mixed result and state 2.
     */
    public void updateTableHeaderCheckbox() {
        boolean isAllSelected = true;
        boolean noneSelected = true;

        if (getValuationTableModel().getRowCount() == 0) {
            noneSelected = true;
            isAllSelected = false;
        }

        for (int i = 0; i < getValuationTableModel().getRowCount() - 1; i++) {
            if (!((Valuation) getValuationTableModel().getSelectedDataObject(i)).isSeleced()) {
                isAllSelected = false;
                break;
            }
        }

        for (int i = 0; i < getValuationTableModel().getRowCount() - 1; i++) {
            if (((Valuation) getValuationTableModel().getSelectedDataObject(i)).isSeleced()) {
                noneSelected = false;
                break;
            }
        }

        DfnTableHeaderWithCheckBoxRenderer dfnCheckBoxTableHeaderRenderer = (DfnTableHeaderWithCheckBoxRenderer) valuationTable.getTable().getTableHeader().getDefaultRenderer();
        if (isAllSelected) {
            dfnCheckBoxTableHeaderRenderer.setState(1);
        } else if (noneSelected) {
            dfnCheckBoxTableHeaderRenderer.setState(0);
        } else {
            dfnCheckBoxTableHeaderRenderer.setState(2);
        }
        updateUI();
    }

    /**
     * Hides eight position and margin columns, but only under NCBC; every other column, and every
     * column in other configurations, stays visible. setColumnSizes calls this for each column
     * every time sizes are applied.
     */
    protected boolean isHiddenColumn(String colId) {
        if (AppConfig.isNCBC()) {
            if ("PAYABLE_QUANTITY".equals(colId)) {
                return true;
            } else if ("SELL_PENDING".equals(colId)) {
                return true;
            } else if ("OPEN_BUY".equals(colId)) {
                return true;
            } else if ("MARGIN_DUE".equals(colId)) {
                return true;
            } else if ("DAILY_MARGIN_DUE".equals(colId)) {
                return true;
            } else if ("BUY_PENDING".equals(colId)) {
                return true;
            } else if ("RECEIVABLE_QUANTITY".equals(colId)) {
                return true;
            } else if ("PLEDGED".equals(colId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports this plugin as a trade plugin to the plugin framework.
     */
    public boolean isTradePlugin() {
        return true;
    }
}
