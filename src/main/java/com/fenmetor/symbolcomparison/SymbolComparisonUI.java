/*
 * Shows up to four stocks side by side, with overview, price history, financial statement, ratio
 * and chart sections, and a table of candidate symbols above them. Rows reach the table either
 * from the symbol search listener (fireSymbolChanged) or from a restored JSON status
 * (applyTheStatus). Both paths append to tableData and, for checked rows, to selectedData.
 * reloading then binds each label column to one selected symbol key, starts financial-info threads
 * and loads the embedded chart. setStatus must build the XML-rendered UI before any status is
 * applied, because every label and pane field is created during that rendering. The template id
 * picks which statement rows are visible: 0 general, 1 industrial, 2 bank, 3 insurance.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.mainindexies.LeadingAlignStringRenderer;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCheckboxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.GradientLabel;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;
import com.fenmetor.google.GoogleAnalyticsUpdater;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SymbolComparisonUI extends AbstractPlugin implements SymbolSearchEventListener, UpdatableTable, Themeable, DfnEventListener {

    /**
     * Receives the plugin handed over by setParent; it is only stored here.
     */
    private AbstractPlugin parent;
    AbstractPlugin pluginOpen;
    /**
     * Compared with the first pipe-separated token of the STAT block in sendHistoryPriceRequest;
     * any other code skips the parsing.
     */
    public static final int STATUS_SUCCESS = 200;
    /**
     * Fallback size, returned by getDefaultComponentWidth and getDefaultComponentHeight when
     * defaultState has no positive width or height.
     */
    private static int WIDTH = 900, HEIGHT = 550;
    TableMenuComponent tableMenuComponent;
    /**
     * Right-click items built in setMenuList; MenuItemListner tells them apart by their localized
     * text, used as the action command.
     */
    JMenuItem menuItem1, menuItem2, proChart, descriptionPage, ProgressMonitor, alerts, announcement, news;
    private SymbolSearchUI symbolSearch;
    /**
     * Filled from SharedMethods.getSymbolTemplates; each item is a KeyValue whose key is an
     * Integer template id, which fireSymbolChanged reads back.
     */
    public JComboBox templateCombo;
    private JLabel warningLabel;
    private JButton comapreButton;
    private JPanel symbolSearchContainPanel, ratioTitlePanel, topPanel;
    /**
     * Wraps a SymbolComparisonModel over tableData, so appending to tableData and firing
     * fireTableDataChanged is how rows appear.
     */
    DfnTable symbolTable;
    private DfnTableObject tableObject;
    /**
     * Checked rows, in the order they were added; position 0 to 3 decides which of the four label
     * columns a stock fills in reloading.
     */
    Vector<DataObject> selectedData;
    /**
     * Every stock added to the comparison, checked or not; statusSaving writes one
     * SavedObjectStatus per entry.
     */
    ArrayList<DataObject> tableData;
    /**
     * Shared by all instances; stocks are looked up here by exchange, contributor and symbol, and
     * the history request writes computed percentages back into them.
     */
    private static StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);
    /**
     * Created in setStatus with this object as client. The XML ids it renders fill the component
     * fields below, which is why they are used without being assigned in Java.
     */
    private SwingEngine swingEngine;
    private static String COMPANY_OVERVIEW = "xml/symbolcomparisson/overviePanel.xml";
    private static String PRICE_TRADE_INFO = "xml/symbolcomparisson/price_trade_info.xml";
    private static String COMPANY_PERFORMANCE = "xml/symbolcomparisson/preformance.xml";
    private static String COMPANY_PERFORMANCE_PART1 = "xml/symbolcomparisson/companyPerformancePart1.xml";
    private static String COMPANY_PERFORMANCE_PART2 = "xml/symbolcomparisson/companyPerformancePart2.xml";
    private static String RATIO_COMPARISON = "xml/symbolcomparisson/ratioComparison.xml";
    private JPanel overviewPanel; //overiew 
    /**
     * The 1 to 4 suffix on these label groups is the column number that registerSymbolKeyPart1 to
     * registerSymbolKeyPart4 bind to a symbol key.
     */
    private StockDataLabel symbolData1, symbolData2, symbolData3, symbolData4;
    private StockDataLabel DesData1, DesData2, DesData3, DesData4;
    private StockDataLabel calData1, calData2, calData3, calData4;
    private StockDataLabel marCapData1, marCapData2, marCapData3, marCapData4;
    private JPanel priceInfoMainPanel; //priceInfo
    private StockDataLabel weekValue1, weekValue2, weekValue3, weekValue4;
    private StockDataLabel monthValue1, monthValue2, monthValue3, monthValue4;
    private StockDataLabel month3Value1, month3Value2, month3Value3, month3Value4;
    private StockDataLabel sinceJanValue1, sinceJanValue2, sinceJanValue3, sinceJanValue4;
    private StockDataLabel month12Value1, month12Value2, month12Value3, month12Value4;
    private JPanel peValue1Panel, peValue2Panel, peValue3Panel, peValue4Panel;
    private JPanel pbValue1Panel, pbValue2Panel, pbValue3Panel, pbValue4Panel;
    private JPanel comapanyPerformancePanel; //company performacne
    private StockDataLabel currencyValue1, currencyValue2, currencyValue3, currencyValue4;
    private StockDataLabel durYearValue1, durYearValue2, durYearValue3, durYearValue4;
    private StockDataLabel periodValue1, periodValue2, periodValue3, periodValue4;
    private JLabel incomingStatementLabel, revenueLabel, netincomeLabel, grossProfitLabel, bankRevenueLabel, bankExpenseLabel, underwritingLabel, basicEPSLabel, dilutedEPSLabel;
    private StockDataLabel revenueValue1, revenueValue2, revenueValue3, revenueValue4;
    private StockDataLabel netincomeValue1, netincomeValue2, netincomeValue3, netincomeValue4;
    private StockDataLabel grossProfitValue1, grossProfitValue2, grossProfitValue3, grossProfitValue4;
    private StockDataLabel bankRevenueValue1, bankRevenueValue2, bankRevenueValue3, bankRevenueValue4;
    private StockDataLabel bankExpenseValue1, bankExpenseValue2, bankExpenseValue3, bankExpenseValue4;
    private StockDataLabel underwritingValue1, underwritingValue2, underwritingValue3, underwritingValue4;
    private StockDataLabel basicEPSValue1, basicEPSValue2, basicEPSValue3, basicEPSValue4;
    private StockDataLabel dilutedEPSValue1, dilutedEPSValue2, dilutedEPSValue3, dilutedEPSValue4;
    private JLabel cashFlowLabel, cashflowDate, cashflowPeriod, netIncomeORLossLabel, cashfrmOperationLabel, cashfrmInvestLabel, cashfrmFinancialLabel, netChangeCashLabel, cashBalanceBegLabel, cashInoutLabel;
    private StockDataLabel cashflowDateValue1, cashflowDateValue2, cashflowDateValue3, cashflowDateValue4;
    private StockDataLabel cashflowPeriodValue1, cashflowPeriodValue2, cashflowPeriodValue3, cashflowPeriodValue4;
    private StockDataLabel netIncomeORLossValue1, netIncomeORLossValue2, netIncomeORLossValue3, netIncomeORLossValue4;
    private StockDataLabel cfOperationValue1, cfOperationValue2, cfOperationValue3, cfOperationValue4;
    private StockDataLabel cfInvestValue1, cfInvestValue2, cfInvestValue3, cfInvestValue4;
    private StockDataLabel cfFinancialValue1, cfFinancialValue2, cfFinancialValue3, cfFinancialValue4;
    private StockDataLabel netChangeCashValue1, netChangeCashValue2, netChangeCashValue3, netChangeCashValue4;
    private StockDataLabel cashBalanceBegValue1, cashBalanceBegValue2, cashBalanceBegValue3, cashBalanceBegValue4;
    private StockDataLabel cfinOutValue1, cfinOutValue2, cfinOutValue3, cfinOutValue4;
    private JPanel incomeStatmentPanel, balanceSheetPanel, assertInfoPanel;
    private JLabel balancesheetLabel, currentAssertLabel, fixedAssertLabel, totalAssertLabel, currentLiabilityLabel, nonCurrentLiabilityLabel, stockHolderEquityLabel, totalLibEquityLabel;
    private StockDataLabel assetValue1, assetValue2, assetValue3, assetValue4;
    private StockDataLabel fixedAssertValue1, fixedAssertValue2, fixedAssertValue3, fixedAssertValue4;
    private StockDataLabel totalAssertValue1, totalAssertValue2, totalAssertValue3, totalAssertValue4;
    private StockDataLabel liabilityValue1, liabilityValue2, liabilityValue3, liabilityValue4;
    private StockDataLabel nonliabilityValue1, nonliabilityValue2, nonliabilityValue3, nonliabilityValue4;
    private StockDataLabel equityValue1, equityValue2, equityValue3, equityValue4;
    private StockDataLabel totalLibEquityValue1, totalLibEquityValue2, totalLibEquityValue3, totalLibEquityValue4;
    private JPanel rationComparisonPanel; //rationComparison
    private StockDataLabel peValue1, peValue2, peValue3, peValue4;
    private StockDataLabel peValueDate1, peValueDate2, peValueDate3, peValueDate4;
    private StockDataLabel frDurYearValue1, frDurYearValue2, frDurYearValue3, frDurYearValue4;
    private StockDataLabel frPeriodValue1, frPeriodValue2, frPeriodValue3, frPeriodValue4;
    private StockDataLabel pbValue1, pbValue2, pbValue3, pbValue4;
    private StockDataLabel pbValueDate1, pbValueDate2, pbValueDate3, pbValueDate4;
    private StockDataLabel epsValue1, epsValue2, epsValue3, epsValue4;
    private StockDataLabel yieldValue1, yieldValue2, yieldValue3, yieldValue4;
    private JPanel weekRangePanel; //weekRangePanel

    private JPanel descriptorPanel; //descriiptorPanel 
    private JLabel CLColor, NonCLColor, eqColor, FAColor, CAColor, otherColor, eqNlib, CLDes, NCLDes, eqDes, asserts, FADes, CALDes, otherDes;
    //labels
    private JLabel currencyLabel, durYearLabel, periodLabel; //overiew labels
    private JLabel frDurYearLabel, frPeriodLabel; // ration comparison labels
    private JLabel symbolLabel, symbolDesLabel, sectorClaLabel, marketCapLabel; // overview labels
    private JLabel week1Label, month1Label, month3Label, sinceJanLabel, month12Label, weekPrectage, peLabel, pbLabel, epsLabel, yieldLabel; //snopshot labels
    private AbstractPlugin chart;
    private JPanel performancePanel;
    private MultiDataPanel dataPanel;
    private JPanel outerPanel;
    private CollapsiblePane infoPanel, companyOverview, companyAccounts, priceTradeInfo, rationComparison;
    CollapsiblePane chartComparison;
    private String symbolKey1, symbolKey2, symbolKey3, symbolKey4;
    private JPopupMenu popupMenu;
    private JMenuItem menuItem;
    private JPanel label1, label2, label3, label4;
    /**
     * One slider per column; createUI hides them, each is keyed by its registerSymbolKeyPart
     * method, and updateTable refreshes them.
     */
    private SliderPanel slider11, slider21, slider31, slider41;
    private JPanel priceInfoPanel;
    /**
     * Keyed through SymbolKey1 to SymbolKey4, one slot per column, and refreshed in updateTable.
     */
    private HistoryChangePanel historyChangePanel;
    /**
     * Returned by isActiveOnRoot; setActiveOnRoot has an empty body, so the value stays true.
     */
    private boolean isActive = true;
    /**
     * Status parsed from statusArray[0] in setStatus. It is still null while createUI runs,
     * because parsing happens afterwards.
     */
    private SavedStatus savedStatus;
    /**
     * Default layout taken from WorkspaceContext or from custom settings JSON. It supplies
     * fallback size, container state and table columns.
     */
    private SavedStatus defaultState;

    /**
     * Current template; 0 is general, 1 industrial, 2 bank, 3 insurance, and fireSymbolChanged
     * also treats -1 as not yet chosen. It is also used as an index into the template list.
     */
    public int selectedTemplateID = 0;
    /**
     * Self reference through which MenuItemListner opens other plugin windows and reads the plugin
     * name.
     */
    AbstractPlugin plugin = null;

    /**
     * Only the layout is set here; components are built later in setStatus, so a fresh instance
     * has no UI until then.
     */
    public SymbolComparisonUI() {
        plugin = this;
        this.setLayout(new BorderLayout());
    }

    @Override
    public void init() {
        // Registers the plugin in the right-click menu once it is initialised.
        DFNLogger.log(SymbolComparisonUI.class, "SymbolComparison Called");
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return HEIGHT;
    }

    @Override
    public int getDefaultComponentState() {
        // Uses the saved container state when a default exists, otherwise 0.
        if (defaultState != null) {
            return defaultState.getContainerState();
        }
        return 0;
    }

    @Override
    public int getDefaultComponentHeight() {
        // A stored height of 0 or less counts as missing, as happens when the saved parent was not
        // a DesktopFrame, and the static HEIGHT is used instead.
        if (defaultState != null && defaultState.getHeight() > 0) {
            return defaultState.getHeight();
        }
        return getComponentHeight();
    }

    @Override
    public int getDefaultComponentWidth() {
        // Same rule as the height: width 0 falls back to the static WIDTH of 900.
        if (defaultState != null && defaultState.getWidth() > 0) {
            return defaultState.getWidth();
        }
        return getComponentWidth();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String uniqueID) {
        // Builds a new instance that shares this one's plugin and config beans and takes the given
        // plugin id. Its default state is looked up by that id; when none is registered,
        // loadDefaultConfiguration tries to build one from custom settings.
        SymbolComparisonUI newInstance = new SymbolComparisonUI();
        newInstance.setBeans(this.getPluginBean(), this.getConfigBean());
        newInstance.getPluginBean().setPluginID(pluginID);
        DFNLogger.log(SymbolComparisonUI.class, "Symbol Comparison Loding");
        newInstance.defaultState = (SavedStatus) WorkspaceContext.getDefaultState(pluginID);
        if (newInstance.defaultState == null) {
            newInstance.loadDefaultConfiguration();
        }
        return newInstance;
    }

    @Override
    public void loadDefaultConfiguration() {
        try {
            // Runs only when a default component name exists and its stored content is non-empty;
            // otherwise defaultState is left as it was.
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(content)) {
                    // Parses the custom settings JSON into a SavedStatus; malformed JSON throws
                    // JsonSyntaxException, which the catch below logs, leaving defaultState
                    // unchanged.
                    defaultState = new Gson().fromJson(content, SavedStatus.class);
                    DfnTableObject customObject = defaultState.getTableObject();

                    if (customObject != null) {
                        // Merges the custom column layout with the SYMBOL_COMPARISON definition
                        // from the file system, so columns the saved copy lacks still come from
                        // the definition.
                        DfnTableObject defaultObject = FileSystemManager.getSharedInstance().getDfnTableObject("SYMBOL_COMPARISON");
                        DfnTableObject tobleObject = SharedMethods.mergeTableColumns(customObject, defaultObject);
                        defaultState.setTableObject(tobleObject);
                    }
                    // Stores the result under this plugin's id so later lookups of the default
                    // state can find it.
                    WorkspaceContext.setDefaultState(this.getId(), defaultState);
                }
            }
        } catch (JsonSyntaxException e) {
            DFNLogger.error(SymbolComparisonUI.class, "" + " loadDefaultConfiguration() " + "", e);
        }
    }


    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/market_overview.png");
    }

    @Override
    public void setStatus(Object[] statusArray) {

        // Registers for theme callbacks; closePlugin unregisters again.
        Theme.getSharedInstance().registerComponent(this);
        // statusArray[1] must hold a numeric plugin id; a non-numeric value throws
        // NumberFormatException before any UI is built.
        setPluginId(Integer.parseInt(statusArray[1].toString()));
        setLayout(new BorderLayout());
        // Every custom tag must be registered before createUI renders the XML files, since the
        // renderer maps these tag names to the component classes.
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("StockDataLabel", StockDataLabel.class);
        swingEngine.getTaglib().registerTag("MultiDataPanel", MultiDataPanel.class);
        swingEngine.getTaglib().registerTag("ChangeDataLabel", ChangeDataLabel.class);
        swingEngine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
        swingEngine.getTaglib().registerTag("StaticDataLabel", StaticDataLabel.class);
        swingEngine.getTaglib().registerTag("GradientLabel", GradientLabel.class);
        swingEngine.getTaglib().registerTag("GradientStockDataLabel", GradientStockDataLabel.class);
        swingEngine.getTaglib().registerTag("RatioDataLabel", RatioDataLabel.class);
        swingEngine.getTaglib().registerTag("GradientHeaderStockDataLabel", GradientHeaderStockDataLabel.class);
        swingEngine.getTaglib().registerTag("PannableBarChart", PannableBarChart.class);
        swingEngine.getTaglib().registerTag("SliderPanel", SliderPanel.class);
        swingEngine.getTaglib().registerTag("VerticalGradientPanel", VerticalGradientPanel.class);
        swingEngine.getTaglib().registerTag("HistoryChangePanel", HistoryChangePanel.class);
        swingEngine.getTaglib().registerTag("QuaterDataLabel", QuaterDataLabel.class);
        swingEngine.getTaglib().registerTag("GradientNoBorderStockDataLabel", GradientNoBorderStockDataLabel.class);
        swingEngine.getTaglib().registerTag("GradientDateStockLabel", GradientDateStockLabel.class);

        // Must come before applying any status: setStatusToPanel and applyTheStatus touch panes,
        // the table and labels that exist only after rendering.
        createUI();
        try {
            // statusArray[0] holds the JSON written by getStatus. An empty value means a new
            // window, which takes defaultState instead.
            if (!SharedMethods.isNullOrEmptyString((String) statusArray[0])) {
                savedStatus = new Gson().fromJson(((String) statusArray[0]), SavedStatus.class);
                if (savedStatus != null) {
                    Vector symbols = savedStatus.getSavedObjectStatuses();
                    // Applies panes, template and table layout first; applyTheStatus then appends
                    // the saved rows and calls reloading once.
                    this.setStatusToPanel(savedStatus);
                    applyTheStatus(symbols);
                }

            } else if (defaultState != null) {
                setStatusToPanel(defaultState);
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolComparisonUI.class, "Error in set status", e);
        }

        super.setStatus(statusArray);
        // Resets every statement row, then shows the set for the restored template; an id other
        // than 1, 2 or 3 shows the general rows.
        hideAllLabels();

        if (selectedTemplateID == 2) {
            visibleBankLabels();
        } else if (selectedTemplateID == 1) {
            visibleIndustryLabels();

        } else if (selectedTemplateID == 3) {
            visibleInsuranceLabels();
        } else {
            visibleGeneralLabels();
        }


        // Applies the application-wide orientation after all components exist, so the rendered
        // panels follow it too.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        // Subscribes to EXCHANGE_ADDED events, which reach eventOccurred.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Copies collapse flags, template and table layout from a status onto the live UI. The table
     * object comes from the merged saved columns, else from defaultState, else the current
     * tableObject is kept.
     */
    public void setStatusToPanel(SavedStatus savedStatus) {
        try {
            infoPanel.setCollapsed(savedStatus.isMainCollapsible());
            companyOverview.setCollapsed(savedStatus.isCompanyOverviewCollapsible());
            companyAccounts.setCollapsed(savedStatus.isComapnyPerformanceCollapsible());
            priceTradeInfo.setCollapsed(savedStatus.isPriceCollapsible());
            rationComparison.setCollapsed(savedStatus.isRatioCollapsible());
            chartComparison.setCollapsed(savedStatus.isChartCollapsible());
            selectedTemplateID = savedStatus.getSelectedTemplate();
            // The template id is used as a list index, so the template list must be ordered by id.
            // An id outside it throws, and setStatus's catch logs it.
            templateCombo.setSelectedItem(SharedMethods.getSymbolTemplates().get(savedStatus.getSelectedTemplate()));
            DfnTableObject dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("SYMBOL_COMPARISON");
            if (savedStatus != null && savedStatus.getTableObject() != null) {
                tableObject = SharedMethods.mergeTableColumns(savedStatus.getTableObject(), dfnTableObject);
            } else if (defaultState != null && defaultState.getTableObject() != null) {
                tableObject = defaultState.getTableObject();
            }
            // The header, body and numeric fonts are stored as strings in the table object and
            // converted back with FontChooser.
            symbolTable.setDfnTableObject(tableObject);
            symbolTable.setFont(FontChooser.stringToFont(tableObject.getHeaderFontStr()),
                    FontChooser.stringToFont(tableObject.getBodyFontStr()), FontChooser.stringToFont(tableObject.getNumericFontStr()));
        } catch (PropertyVetoException ex) {
            DFNLogger.error(SymbolComparisonUI.class, "" + " setStatusToPanel() " + "", ex);
        }

    }

    /**
     * Serialises the current status with Gson; any exception makes the result null instead of
     * propagating.
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType status) {
        try {

            SavedStatus savedStatus = statusSaving(status);
            return new Object[]{new Gson().toJson(savedStatus)};
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean closePlugin() {
        // Undoes the registration from setStatus before the base class closes the plugin.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            Component[] comp = this.getComponents();
            changeStockLabelTheme(comp);

            CLColor.setBackground(Theme.getColor("SC_NON_CUR_LIB"));
            NonCLColor.setBackground(Theme.getColor("SC_CUR_LIB"));
            eqColor.setBackground(Theme.getColor("SC_EQU"));
            FAColor.setBackground(Theme.getColor("SC_NON_CUR_ASSERT"));
            CAColor.setBackground(Theme.getColor("SC_CUR_ASSERT"));
            otherColor.setBackground(Theme.getColor("SC_OTHER_ASSERTS"));
        } catch (Exception e) {

            DFNLogger.error(SymbolComparisonUI.class, "" + " applyTheme() " + "", e);
        }


    }

    @Override
    public void setParent(AbstractPlugin plugin) {
        this.parent = plugin;
    }

    public void setChartPlugin(AbstractPlugin chart) {
        this.chart = chart;
    }

    /**
     * Walks the tree depth first: each Container's children are themed before the component
     * itself, so data labels nested in rendered panels at any depth receive applyTheme.
     */
    public void changeStockLabelTheme(Component[] component) {
        for (Component c : component) {
            if (c instanceof Container) {
                changeStockLabelTheme(((Container) c).getComponents());
            }
            if (c instanceof StockDataLabel) {
                ((StockDataLabel) c).applyTheme();
            } else if (c instanceof StaticDataLabel) {
                ((StaticDataLabel) c).applyTheme();
            } else if (c instanceof PannableBarChart) {
                ((PannableBarChart) c).applyTheme();
            } else if (c instanceof HistoryChangePanel) {
                ((HistoryChangePanel) c).applyTheme();
            }
        }
    }

    /**
     * Restores saved rows in order. For each key the stock is fetched and tagged with the saved
     * template id; the id from the symbol search object replaces it when that object exists. A
     * quote request is sent, and the stock is appended to tableData and, if it was saved as
     * checked, to selectedData. A null vector does nothing.
     */
    public void applyTheStatus(Vector<SavedObjectStatus> symbols) {
        if (symbols != null) {
            for (Enumeration enu = symbols.elements(); enu.hasMoreElements();) {
                SavedObjectStatus symbolSave = (SavedObjectStatus) enu.nextElement();
                Stock dataObject = stockStore.get(SharedMethods.getExchangeFromKey(symbolSave.getSymbolKey()), SharedMethods.getContributorFromKey(symbolSave.getSymbolKey()), SharedMethods.getSymbolFromKey(symbolSave.getSymbolKey()));
                dataObject.put("TEMPLATE_ID", symbolSave.getTemplateID());
                SymbolSearchObject symbolSearchObjectFromSearchKey = SharedMethods.getSymbolSearchObjectFromSearchKey(symbolSave.getSymbolKey());
                if (symbolSearchObjectFromSearchKey != null) {
                    dataObject.put("TEMPLATE_ID", symbolSearchObjectFromSearchKey.getTemplateID());
                }
                // The exchange code is passed as both exchange arguments, and the instrument type
                // is 0.
                RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(symbolSave.getSymbolKey()), SharedMethods.getExchangeFromKey(symbolSave.getSymbolKey()), SharedMethods.getExchangeFromKey(symbolSave.getSymbolKey()), 0);
                tableData.add(dataObject);

                if (symbolSave.isSelected()) {
                    getSelectedData().add(dataObject);
                }

            }
            // One reloading and one table refresh after the whole loop, instead of one per symbol.
            reloading();
            symbolTable.getModel().fireTableDataChanged();
        }
    }

    /**
     * Renders the five XML layouts, which fill the panel and label fields, then wraps them in
     * collapsible panes inside a single-column form. Any exception is only logged, so fields
     * assigned after the failing step stay null.
     */
    public void createUI() {
        try {
            swingEngine.render(this.getClass().getClassLoader().getResource(COMPANY_OVERVIEW));
            swingEngine.render(this.getClass().getClassLoader().getResource(PRICE_TRADE_INFO));
            swingEngine.render(this.getClass().getClassLoader().getResource(COMPANY_PERFORMANCE_PART1));
            swingEngine.render(this.getClass().getClassLoader().getResource(COMPANY_PERFORMANCE_PART2));
            swingEngine.render(this.getClass().getClassLoader().getResource(RATIO_COMPARISON));
            CellConstraints cc = new CellConstraints();
            outerPanel = new JPanel();
            // Six rows: top table, overview, price info, accounts and ratios at preferred height,
            // and the chart last, filling remaining space.
            outerPanel.setLayout(new FormLayout("fill:pref:grow", "pref,pref,pref,pref,pref,fill:pref"));

            comapanyPerformancePanel = new JPanel();
            comapanyPerformancePanel.setLayout(new FormLayout("fill:pref:grow", "pref,pref,pref"));

            companyOverview = new CollapsiblePane();
            companyOverview.setTitle(Language.getString("SC_COMPANY_OVERVIEW"));
            companyOverview.setContentPane(overviewPanel);

            priceTradeInfo = new CollapsiblePane();
            priceTradeInfo.setTitle(Language.getString("SC_PRICE_TRADE_INFO"));
            priceTradeInfo.setContentPane(priceInfoMainPanel);


            // All four sliders start hidden here; nothing else in this class shows them again.
            slider11.setVisible(false);
            slider21.setVisible(false);
            slider31.setVisible(false);
            slider41.setVisible(false);

            // Each P/E and P/B cell gets a one-pixel border in the theme's borderColor; the colour
            // is read once, at build time.
            peValue1Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            peValue2Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            peValue3Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            peValue4Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

            pbValue1Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            pbValue2Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            pbValue3Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            pbValue4Panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));


            // Income statement goes in row 1 and asset info in row 3 of the three-row performance
            // form.
            comapanyPerformancePanel.add(incomeStatmentPanel, cc.xy(1, 1));

            comapanyPerformancePanel.add(assertInfoPanel, cc.xy(1, 3));

            companyAccounts = new CollapsiblePane();
            companyAccounts.setTitle(Language.getString("SC_COMPANY_PERFORMANCE"));
            companyAccounts.setContentPane(comapanyPerformancePanel);

            rationComparison = new CollapsiblePane();
            ratioTitlePanel = new JPanel();
            // Column 3 grows, so the ratio title sits at the left and the TTM message is pushed to
            // the right edge of the pane header.
            ratioTitlePanel.setLayout(new FormLayout("1dlu,pref,fill:pref:grow,pref", "2dlu,14dlu"));
            ratioTitlePanel.add(new JLabel(Language.getString("SC_RATION_COMPARISON")), CC.xy(2, 2));
            ratioTitlePanel.add(new JLabel(Language.getString("SC_TTM_VALUE_MESSAGE")), CC.xy(4, 2));
            rationComparison.setTitleLabelComponent(ratioTitlePanel);
            rationComparison.setContentPane(rationComparisonPanel);

            chartComparison = new CollapsiblePane();

            chartComparison.setPreferredSize(new Dimension(600, 350));
            chartComparison.setTitle(Language.getString("SC_CHART_COMPARISON"));

            // The chart is a fresh copy of the ID_CHART plugin, set up through a status string for
            // embedded history mode with a period of 7 and options off. The cast below expects
            // that plugin to be a GraphFrame.
            chart = ((PluginContext.getPluginContext().getPlugin("ID_CHART")).createFreshCopy("ID_CHART", null));
            chart.setStatus(new Object[]{"embedded;mode=history;period=7;optionsEnabled=false"});

            ((GraphFrame) chart).setVisibleTopPanel(false);
            chartComparison.setContentPane(chart);

            // The top panel also creates tableData, selectedData and the table, so it must run
            // before anything that adds rows.
            createTopPanel();
            outerPanel.add(topPanel, cc.xy(1, 1));
            outerPanel.add(companyOverview, cc.xy(1, 2));
            outerPanel.add(priceTradeInfo, cc.xy(1, 3));
            outerPanel.add(companyAccounts, cc.xy(1, 4));
            outerPanel.add(rationComparison, cc.xy(1, 5));
            outerPanel.add(chartComparison, cc.xy(1, 6));

            // Label texts are set only now, because the labels exist only after rendering.
            setLabelText();

            PanelScrollPane PanelScrollPane = new PanelScrollPane(outerPanel);

            KeyStroke upKey = KeyStroke.getKeyStroke("UP");
            KeyStroke downKey = KeyStroke.getKeyStroke("DOWN");

            // keep the arrow keys from scrolling the outer pane
            InputMap imap = PanelScrollPane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            imap.put(upKey, "none");
            imap.put(downKey, "none");

            // The scroll pane wraps everything built above and is the only child added to this
            // plugin.
            this.add(PanelScrollPane);

            // Registers for one-second component updates and as a five-second updatable table;
            // updateTable is what refreshes sliders and history panel.
            ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.ONE_SECOND, this);
            addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, this);

            // Listens to the chart pane's collapse events through SymbolComparisonUIClosure.
            chartComparison.addCollapsiblePaneListener(new SymbolComparisonUIClosure(this));
        } catch (Exception e) {
            DFNLogger.error(SymbolComparisonUI.class, "Create UI error", e);
        }
    }

    /**
     * Sets localized texts for all row headers. The section headers get an underlined font with
     * the bold bit flipped.
     */
    public void setLabelText() {
        currencyLabel.setText(Language.getString("SC_CURRENCY"));
        durYearLabel.setText(Language.getString("SC_DURYEAR"));
        periodLabel.setText(Language.getString("SC_PERIOD"));

        incomingStatementLabel.setText(Language.getString("SC_INCOME_STATEMENT"));
        Font font = incomingStatementLabel.getFont();
        // Copies the label font's attributes into a map and adds an underline, so the derived font
        // keeps family and size.
        Map<TextAttribute, Integer> attributes = (Map<TextAttribute, Integer>) font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        Font tempFont = font.deriveFont(attributes);
        // XOR flips the bold bit instead of setting it: plain style 0 ^ BOLD 1 gives 1 (bold), but
        // a font that is already bold (1 ^ 1 = 0) becomes plain.
        incomingStatementLabel.setFont(tempFont.deriveFont(tempFont.getStyle() ^ Font.BOLD));
        revenueLabel.setText(Language.getString("SC_REVENUE"));
        netincomeLabel.setText(Language.getString("SC_NETINCOME"));
        grossProfitLabel.setText(Language.getString("SC_GROSSPROFIT"));
        bankRevenueLabel.setText(Language.getString("SC_BANKREVENUE"));
        bankExpenseLabel.setText(Language.getString("SC_BANKEXPENCES"));
        underwritingLabel.setText(Language.getString("SC_UNDERWRITING"));
        basicEPSLabel.setText(Language.getString("SC_BASICEPS"));
        dilutedEPSLabel.setText(Language.getString("SC_DILUTEDEPS"));

        balancesheetLabel.setText(Language.getString("SC_BALNCESHEET"));
        // Reuses the underlined income-statement font, so both section headers look the same.
        balancesheetLabel.setFont(tempFont.deriveFont(tempFont.getStyle() ^ Font.BOLD));
        currentAssertLabel.setText(Language.getString("SC_ASSERT"));
        fixedAssertLabel.setText(Language.getString("SC_FIXED_ASSERTS"));
        totalAssertLabel.setText(Language.getString("SC_TOTAL_ASSETS"));
        currentLiabilityLabel.setText(Language.getString("SC_CURRENT_LIABILITIES"));
        nonCurrentLiabilityLabel.setText(Language.getString("SC_NON_CURRENT_LIABILITIES"));
        stockHolderEquityLabel.setText(Language.getString("SC_STOCKHOLDER_EQUITY"));
        totalLibEquityLabel.setText(Language.getString("SC_TOTAL_LIB_EQU"));

        cashFlowLabel.setText(Language.getString("SC_CASH_FLOW"));
        Font totalFont = cashFlowLabel.getFont();
        // Uses the underlined font but takes the style bit from the cash-flow label's own font
        // before flipping it.
        cashFlowLabel.setFont(tempFont.deriveFont(totalFont.getStyle() ^ Font.BOLD));
        cashflowDate.setText(Language.getString("SC_CF_DATE"));
        cashflowPeriod.setText(Language.getString("SC_CF_PERIOD"));
        netIncomeORLossLabel.setText(Language.getString("SC_NETINCOMELOSS"));
        cashfrmOperationLabel.setText(Language.getString("SC_OPERATION_ACTIVITIES"));
        cashfrmInvestLabel.setText(Language.getString("SC_INVEST_ACTIVITIES"));
        cashfrmFinancialLabel.setText(Language.getString("SC_FINANCIAL_ACTIVITIES"));
        netChangeCashLabel.setText(Language.getString("SC_NETCHANGE_CASH"));
        // The longer cash-flow captions also get tooltips with the same text, since they may not
        // fit their cell.
        netChangeCashLabel.setToolTipText(Language.getString("SC_NETCHANGE_CASH"));
        cashBalanceBegLabel.setText(Language.getString("SC_CASH_BALANCE_BEG"));
        cashBalanceBegLabel.setToolTipText(Language.getString("SC_CASH_BALANCE_BEG"));
        cashInoutLabel.setText(Language.getString("SC_CASH_IN_OUT"));
        cashInoutLabel.setToolTipText(Language.getString("SC_CASH_IN_OUT"));

        symbolLabel.setText(Language.getString("SC_SYMBOL"));
        symbolDesLabel.setText(Language.getString("SC_SYMBOL_DES"));
        sectorClaLabel.setText(Language.getString("SC_SECTOR_CLASSIFICATION"));
        marketCapLabel.setText(Language.getString("SC_MARKET_CAP"));
        week1Label.setText(Language.getString("SC_1WEEK"));
        month1Label.setText(Language.getString("SC_1MONTH"));
        month3Label.setText(Language.getString("SC_3MONTH"));
        sinceJanLabel.setText(Language.getString("SC_SINCE_JAN"));
        month12Label.setText(Language.getString("SC_12MONTH"));
        weekPrectage.setText(Language.getString("SC_52WEEK_PRE"));
        peLabel.setText(Language.getString("SC_PE_VAL"));
        pbLabel.setText(Language.getString("SC_PB_VAL"));
        epsLabel.setText(Language.getString("SC_EPS_VAL"));
        yieldLabel.setText(Language.getString("SC_YIELD_VAL"));

        frDurYearLabel.setText(Language.getString("SC_DURYEAR"));
        frPeriodLabel.setText(Language.getString("SC_PERIOD"));
    }

    /**
     * Builds the header row (symbol search, industry combo, warning text) and the symbol table
     * below it, inside infoPanel. The header row becomes the pane's title.
     */
    public void createTopPanel() {
        CellConstraints cc = new CellConstraints();
        topPanel = new JPanel(new FormLayout("fill:pref:grow", "pref:grow"));

        symbolSearchContainPanel = new JPanel();
        // Ten columns with gaps; the search box, "industry" caption, combo and warning sit in
        // columns 4, 6, 8 and 10 of row 2.
        symbolSearchContainPanel.setLayout(new FormLayout("0dlu, pref, 3dlu, pref,5dlu,pref,2dlu,pref, fill:30dlu:grow, pref", "2dlu,14dlu"));
        symbolSearch = new SymbolSearchUI();
        // Adding this as listener routes each chosen symbol to fireSymbolChanged.
        symbolSearch.addSymbolEventListener(SymbolComparisonUI.this);
        templateCombo = new JComboBox(SharedMethods.getSymbolTemplates());
        // Combo selection changes, including calls to setSelectedItem elsewhere in this class,
        // fire SymbolComparisonUIClosure2.
        templateCombo.addActionListener(new SymbolComparisonUIClosure2(this));
        warningLabel = new JLabel("");
        comapreButton = new JButton();
        comapreButton.addActionListener(new SymbolComparisonUIClosure3(this));
        symbolSearchContainPanel.add(symbolSearch, cc.xy(4, 2));

        symbolSearchContainPanel.add(new JLabel(Language.getString("SC_INDUSTRY")), cc.xy(6, 2));
        symbolSearchContainPanel.add(templateCombo, cc.xy(8, 2));
        warningLabel.setText(Language.getString("SCOM_WARNING"));
        comapreButton.setText(Language.getString("SC_COMPARE"));
        symbolSearchContainPanel.add(warningLabel, cc.xy(10, 2));

        // tableObject must be resolved before the DfnTable is built, because both the table and
        // its model take it.
        setTableDefinition();
        // Both lists are created here and the model receives tableData itself, so later appends
        // are seen by the table.
        tableData = new ArrayList<DataObject>();
        selectedData = new Vector<DataObject>();
        symbolTable = new DfnTable(tableObject, new SymbolComparisonModel(tableObject, tableData, this), null, true);

        // The second column is left-aligned with the shared string renderer.
        symbolTable.getTable().getColumnModel().getColumn(1).setCellRenderer(LeadingAlignStringRenderer.getSharedInstance());
        symbolTable.setParentPlugin(SymbolComparisonUI.this);
        symbolTable.setShowTableMenuToolBar(true);
        symbolTable.setShowTableMenuComponent(true);
        symbolTable.setEnableRightClickRowSelection(true);
        symbolTable.setParentPlugin(this);
        this.setMenuList(symbolTable);
        symbolTable.setPreferredSize(new Dimension(symbolTable.getWidth(), 150));
        // The SELECT column is drawn as checkboxes. getColumnIndex throws IllegalArgumentException
        // if the table definition lacks that column.
        symbolTable.getTable().getColumnModel().getColumn(symbolTable.getTable().getColumnModel().getColumnIndex("SELECT")).setCellRenderer(DfnCheckboxRenderer.getSharedInstance());
        // Repaints the table every 300 ms so streaming quote values stay current.
        this.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, symbolTable);
        // Mouse events on the table go to SymbolComparisonUIClosure4.
        symbolTable.getTable().addMouseListener(new SymbolComparisonUIClosure4(this));

        infoPanel = new CollapsiblePane();
        infoPanel.setContentPane(symbolTable);
        infoPanel.setTitleLabelComponent(symbolSearchContainPanel);

        infoPanel.setFocusable(false);
        topPanel.add(infoPanel, cc.xy(1, 1));
    }

    /**
     * Converts the view row to the model row with getActualRowAt, then reads pseudo-column -2 for
     * the symbol. Any failure, such as row -1, gives "".
     */
    public String selectedSymbol(int row) {
        try {
            return symbolTable.getModel().getValueAt(symbolTable.getActualRowAt(row), -2).toString(); // symbol column
        } catch (Exception e) {
            return "";
        }
    }

    public String selectedExchange(int row) {
        try {
            // Same lookup with pseudo-column -3, which callers use as the exchange code; failures
            // give "".
            return symbolTable.getModel().getValueAt(symbolTable.getActualRowAt(row), -3).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String selectedContributorCode(int row) {
        try {
            // Pseudo-column -4 supplies the contributor code; failures give "".
            return symbolTable.getModel().getValueAt(symbolTable.getActualRowAt(row), -4).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks the column layout by priority: saved status merged with the file definition, then
     * defaultState's layout, then the plain SYMBOL_COMPARISON definition. In setStatus savedStatus
     * is still null at this point, so the saved layout is applied later by setStatusToPanel.
     */
    private final void setTableDefinition() {
        try {
            DfnTableObject dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("SYMBOL_COMPARISON");
            if (savedStatus != null && savedStatus.getTableObject() != null) {
                tableObject = SharedMethods.mergeTableColumns(savedStatus.getTableObject(), dfnTableObject);

            } else if (defaultState != null && defaultState.getTableObject() != null) {
                tableObject = defaultState.getTableObject();
            }
            if (tableObject == null) {
                tableObject = dfnTableObject;
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolComparisonUI.class, "" + " setTableDefinition() " + "", e);
        }

    }

    /**
     * Turns a template id into its localized caption for the confirm dialog; 0 and unknown ids
     * give "".
     */
    public String getTemplateString(int template) {
        if (template == 1) {
            return Language.getString("SC_INDUSTRIAL");
        } else if (template == 2) {
            return Language.getString("SC_BANK");
        } else if (template == 3) {
            return Language.getString("SC_INSURANCE");
        }
        return "";
    }

    /**
     * Each call starts a new thread running SymbolComparisonUIClosure5 for one exchange and
     * symbol, so a reloading with four selected stocks starts four threads.
     */
    public void sendFinancialInfoReq(String exchangeCode, String symbol) {
        SymbolComparisonUIClosure5 request = new SymbolComparisonUIClosure5(this, exchangeCode, symbol);
        Thread t = new Thread(request);
        t.start();
    }

    @Override
    public void setActiveOnRoot(boolean isActiveOnRoot) {
    }

    @Override
    public boolean isActiveOnRoot() {
        return isActive;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    /**
     * Reads the index result set for the exchange and removes the quote request of every listed
     * symbol, with request type 7. Returns true after the loop and false if anything throws.
     */
    public boolean sendRemoveRequest(String exchange) {
        try {
            ResultSet rs = SharedMethods.getIndexResultSet(exchange);
            while (rs.next()) {
                RealTimePriceDataContext.removeQuoteRequest(rs.getString("SYMBOL"), exchange, exchange, 7);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(SymbolComparisonUI.class, "", e);

        }
        return false;
    }

    /**
     * Builds the status that getStatus serialises. Only SAVE_STATE records the rows, one entry per
     * tableData stock with its checked flag and template id. For other invoke types
     * savedObjectStatuses stays null, and applyTheStatus then restores no rows.
     */
    public SavedStatus statusSaving(AbstractPlugin.StatusInvokeType status) {
        SavedStatus savedStatus = new SavedStatus();
        if (status.equals(AbstractPlugin.StatusInvokeType.SAVE_STATE)) {
            Vector<SavedObjectStatus> ruleObjectList = new Vector<SavedObjectStatus>();
            for (DataObject stock : tableData) {
                // Checked state is decided by membership in selectedData, so the same object must
                // be in both lists.
                if (selectedData.contains(stock)) {
                    ruleObjectList.add(new SavedObjectStatus(stock.getSymbolKey(), true, stock.getIntValue("TEMPLATE_ID")));
                } else {
                    ruleObjectList.add(new SavedObjectStatus(stock.getSymbolKey(), false, stock.getIntValue("TEMPLATE_ID")));
                }
            }
            savedStatus.setSavedObjectStatuses(ruleObjectList);
        }
        savedStatus.setTableObject(symbolTable.getDfnTableObject());
        savedStatus.setMainCollapsible(infoPanel.isCollapsed());
        savedStatus.setChartCollapsible(chartComparison.isCollapsed());
        savedStatus.setComapnyPerformanceCollapsible(companyAccounts.isCollapsed());
        savedStatus.setPriceCollapsible(priceTradeInfo.isCollapsed());
        savedStatus.setRatioCollapsible(rationComparison.isCollapsed());
        savedStatus.setCompanyOverviewCollapsible(companyOverview.isCollapsed());
        savedStatus.setSelectedTemplate(selectedTemplateID);
        // Size and state are saved only when the parent is a DesktopFrame; otherwise width and
        // height stay 0, and the default getters fall back to 900 by 550.
        if (parentComponentObject instanceof com.fenmetor.pro.ui.shared.DesktopFrame) {
            savedStatus.setWidth(((com.fenmetor.pro.ui.shared.DesktopFrame) parentComponentObject).getWidth());
            savedStatus.setHeight(((com.fenmetor.pro.ui.shared.DesktopFrame) parentComponentObject).getHeight());
            savedStatus.setContainerState(((com.fenmetor.pro.ui.shared.DesktopFrame) parentComponentObject).getState());
        }
        return savedStatus;
    }

    /**
     * Fetches price history for one symbol and writes percentage changes into its Stock entry.
     * STAT.SCD starts with the status code, and nothing is parsed unless it is 200. Any exception,
     * including a bad payload, is silently ignored.
     */
    public void sendHistoryPriceRequest(final String exchangeCode, final String symbol) {
        try {

            IContentDataConnection dConn = new ContentDataConnection();
            RequestConfig config = new RequestConfig();
            config.setHeaderRequired(true);
            config.setEncodeRequired(false);
            String buffer = dConn.getHistoryPriceValues(config, exchangeCode, symbol, null, null).getPayload().getRawBuffer();
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(buffer);
            JsonObject indexJson = jsonObject.getAsJsonObject("STAT");
            StringTokenizer tokens = new StringTokenizer(indexJson.get("SCD").getAsString(), "|");
            int responseCode;
            responseCode = Integer.parseInt(tokens.nextToken());
            if (responseCode == STATUS_SUCCESS) {
                String prevClose = "";
                String openPrice1M = "";
                String openPrice3M = "";
                String openPriceJan = "";
                // HED holds field names and DAT holds values, both pipe-separated in the same
                // order, so the two tokenizers are advanced together.
                JsonObject headerJson = jsonObject.getAsJsonObject("HED");
                JsonObject dataJson = jsonObject.getAsJsonObject("DAT");
                SmartTokenizer headerST = null;
                SmartTokenizer dataST = null;
                headerST = new SmartTokenizer(headerJson.get("SCD").getAsString(), "|");
                dataST = new SmartTokenizer(dataJson.get("SCD").getAsString(), "|");

                // skip the leading columns; the fourth data token is the base price
                dataST.nextToken();
                headerST.nextToken();
                dataST.nextToken();
                headerST.nextToken();
                dataST.nextToken();
                headerST.nextToken();
                // The fourth data token is the base price; its matching header token is skipped on
                // the next line.
                String closeIndex = dataST.nextToken();
                headerST.nextToken();
                // The exchange code is also used as the contributor code for this lookup.
                Stock stock = stockStore.get(exchangeCode, exchangeCode, symbol);
                // Pairs each remaining header name with its data token. With a base of "100" and a
                // token "80", the stock receives 20.0 under that header's field name. Extra tokens
                // on either side are ignored.
                while (dataST.hasMoreTokens() && headerST.hasMoreTokens()) {
                    String averageFields = headerST.nextToken();
                    double average = calculateChangePercentage(closeIndex, dataST.nextToken());
                    stock.put(averageFields, average);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns (prev - curr) / prev * 100, so a fall from the base is positive. For example, prev
     * "50" and curr "55" give -10.0. Unparseable input returns 0, while prev "0" gives Infinity or
     * NaN, because double division does not throw.
     */
    public double calculateChangePercentage(String prevPrice, String currPrice) {
        double change = 0;
        try {
            change = ((Double.parseDouble(prevPrice) - Double.parseDouble(currPrice)) / Double.parseDouble(prevPrice)) * 100;
        } catch (Exception e) {
        }
        return change;
    }



    // symbol Event listener
    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        // Only an empty table with template 0 or -1 adopts the incoming template. An id other than
        // 1, 2 or 3 resets it to 0 and shows the general rows.
        if ((symbolTable.getModel().getRowCount() == 0) && (selectedTemplateID == 0 || selectedTemplateID == -1)) {
            selectedTemplateID = searchObject.getTemplateID();
            hideAllLabels();
            if (searchObject.getTemplateID() == 2) {
                visibleBankLabels();
            } else if (searchObject.getTemplateID() == 1) {
                visibleIndustryLabels();
            } else if (searchObject.getTemplateID() == 3) {
                visibleInsuranceLabels();
            } else {
                selectedTemplateID = 0;
                visibleGeneralLabels();
            }
        }


        // Keeps the combo in step with selectedTemplateID; setSelectedItem here may fire the
        // combo's listener.
        if (selectedTemplateID != ((Integer) ((KeyValue) templateCombo.getSelectedItem()).getKey()).intValue()) {
            templateCombo.setSelectedItem(SharedMethods.getSymbolTemplates().get(selectedTemplateID));
        }
        Stock dataObject = stockStore.get(searchObject.getExchange(), searchObject.getContributorCode(), searchObject.getSymbol());
        // Subscribes to live quotes, passing the exchange twice plus the search object's
        // instrument type.
        RealTimePriceDataContext.sendQuoteRequest(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getExchange(), searchObject.getInsType());

        dataObject.put("TEMPLATE_ID", searchObject.getTemplateID());
        tableData.add(dataObject);

        // The row count is read before fireTableDataChanged is called below.
        if (symbolTable.getModel().getRowCount() <= 4) {
            // When the new stock's template differs from the active one, the user is asked;
            // answering yes switches to the general template 0. The stock is checked either way.
            if (selectedTemplateID != 0 && searchObject.getTemplateID() != selectedTemplateID) {
                if (JOptionPane.showConfirmDialog(this, Language.getString("SC_SELECTED_TEMPLATE_CONFIRM").replace("[CETEGORY]", getTemplateString(selectedTemplateID)), Language.getString("SC_QUESTION"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    selectedTemplateID = 0;
                    templateCombo.setSelectedItem(SharedMethods.getSymbolTemplates().get(selectedTemplateID));
                }
            }
            getSelectedData().add(dataObject);
            reloading();
        }

        symbolTable.getModel().fireTableDataChanged();

    }

    /**
     * Points every column-1 data label, slider 1 and history slot 1 at the given key; reloading
     * passes "" first to clear the column.
     */
    public void registerSymbolKeyPart1(String symbolKey) {
        String templateString = "";
        String category = "";
        symbolData1.setSymbolKey(symbolKey);
        DesData1.setSymbolKey(symbolKey);
        calData1.setSymbolKey(symbolKey);
        marCapData1.setSymbolKey(symbolKey);
        currencyValue1.setSymbolKey(symbolKey);
        durYearValue1.setSymbolKey(symbolKey);
        periodValue1.setSymbolKey(symbolKey);
        revenueValue1.setSymbolKey(symbolKey);
        netincomeValue1.setSymbolKey(symbolKey);
        grossProfitValue1.setSymbolKey(symbolKey);
        bankRevenueValue1.setSymbolKey(symbolKey);
        bankExpenseValue1.setSymbolKey(symbolKey);
        underwritingValue1.setSymbolKey(symbolKey);
        basicEPSValue1.setSymbolKey(symbolKey);
        dilutedEPSValue1.setSymbolKey(symbolKey);
        assetValue1.setSymbolKey(symbolKey);
        fixedAssertValue1.setSymbolKey(symbolKey);
        totalAssertValue1.setSymbolKey(symbolKey);
        liabilityValue1.setSymbolKey(symbolKey);
        nonliabilityValue1.setSymbolKey(symbolKey);
        equityValue1.setSymbolKey(symbolKey);
        totalLibEquityValue1.setSymbolKey(symbolKey);
        cashflowDateValue1.setSymbolKey(symbolKey);
        cashflowPeriodValue1.setSymbolKey(symbolKey);
        netIncomeORLossValue1.setSymbolKey(symbolKey);
        cfOperationValue1.setSymbolKey(symbolKey);
        cfInvestValue1.setSymbolKey(symbolKey);
        cfFinancialValue1.setSymbolKey(symbolKey);
        netChangeCashValue1.setSymbolKey(symbolKey);
        cashBalanceBegValue1.setSymbolKey(symbolKey);
        cfinOutValue1.setSymbolKey(symbolKey);
        frDurYearValue1.setSymbolKey(symbolKey);
        frPeriodValue1.setSymbolKey(symbolKey);
        peValue1.setSymbolKey(symbolKey);
        peValueDate1.setSymbolKey(symbolKey);
        pbValue1.setSymbolKey(symbolKey);
        pbValueDate1.setSymbolKey(symbolKey);
        epsValue1.setSymbolKey(symbolKey);
        yieldValue1.setSymbolKey(symbolKey);
        slider11.setSymbolKey(symbolKey);
        historyChangePanel.SymbolKey1(symbolKey);

    }

    /**
     * Same binding for column 2: every label with suffix 2, slider 2 and history slot 2.
     */
    public void registerSymbolKeyPart2(String symbolKey) {
        String templateString = "";
        String category = "";
        symbolData2.setSymbolKey(symbolKey);
        DesData2.setSymbolKey(symbolKey);
        calData2.setSymbolKey(symbolKey);
        marCapData2.setSymbolKey(symbolKey);
        currencyValue2.setSymbolKey(symbolKey);
        durYearValue2.setSymbolKey(symbolKey);
        periodValue2.setSymbolKey(symbolKey);
        revenueValue2.setSymbolKey(symbolKey);
        netincomeValue2.setSymbolKey(symbolKey);
        grossProfitValue2.setSymbolKey(symbolKey);
        bankRevenueValue2.setSymbolKey(symbolKey);
        bankExpenseValue2.setSymbolKey(symbolKey);
        underwritingValue2.setSymbolKey(symbolKey);
        basicEPSValue2.setSymbolKey(symbolKey);
        dilutedEPSValue2.setSymbolKey(symbolKey);
        assetValue2.setSymbolKey(symbolKey);
        fixedAssertValue2.setSymbolKey(symbolKey);
        totalAssertValue2.setSymbolKey(symbolKey);
        liabilityValue2.setSymbolKey(symbolKey);
        nonliabilityValue2.setSymbolKey(symbolKey);
        equityValue2.setSymbolKey(symbolKey);
        totalLibEquityValue2.setSymbolKey(symbolKey);
        cashflowDateValue2.setSymbolKey(symbolKey);
        cashflowPeriodValue2.setSymbolKey(symbolKey);
        netIncomeORLossValue2.setSymbolKey(symbolKey);
        cfOperationValue2.setSymbolKey(symbolKey);
        cfInvestValue2.setSymbolKey(symbolKey);
        cfFinancialValue2.setSymbolKey(symbolKey);
        netChangeCashValue2.setSymbolKey(symbolKey);
        cashBalanceBegValue2.setSymbolKey(symbolKey);
        cfinOutValue2.setSymbolKey(symbolKey);
        frDurYearValue2.setSymbolKey(symbolKey);
        frPeriodValue2.setSymbolKey(symbolKey);
        peValue2.setSymbolKey(symbolKey);
        peValueDate2.setSymbolKey(symbolKey);
        pbValue2.setSymbolKey(symbolKey);
        pbValueDate2.setSymbolKey(symbolKey);
        epsValue2.setSymbolKey(symbolKey);
        yieldValue2.setSymbolKey(symbolKey);
        slider21.setSymbolKey(symbolKey);
        historyChangePanel.SymbolKey2(symbolKey);
    }

    /**
     * Same binding for column 3: every label with suffix 3, slider 3 and history slot 3.
     */
    public void registerSymbolKeyPart3(String symbolKey) {
        String templateString = "";
        String category = "";
        symbolData3.setSymbolKey(symbolKey);
        DesData3.setSymbolKey(symbolKey);
        calData3.setSymbolKey(symbolKey);
        marCapData3.setSymbolKey(symbolKey);
        currencyValue3.setSymbolKey(symbolKey);
        durYearValue3.setSymbolKey(symbolKey);
        periodValue3.setSymbolKey(symbolKey);
        revenueValue3.setSymbolKey(symbolKey);
        netincomeValue3.setSymbolKey(symbolKey);
        grossProfitValue3.setSymbolKey(symbolKey);
        bankRevenueValue3.setSymbolKey(symbolKey);
        bankExpenseValue3.setSymbolKey(symbolKey);
        underwritingValue3.setSymbolKey(symbolKey);
        basicEPSValue3.setSymbolKey(symbolKey);
        dilutedEPSValue3.setSymbolKey(symbolKey);
        assetValue3.setSymbolKey(symbolKey);
        fixedAssertValue3.setSymbolKey(symbolKey);
        totalAssertValue3.setSymbolKey(symbolKey);
        liabilityValue3.setSymbolKey(symbolKey);
        nonliabilityValue3.setSymbolKey(symbolKey);
        equityValue3.setSymbolKey(symbolKey);
        totalLibEquityValue3.setSymbolKey(symbolKey);
        cashflowDateValue3.setSymbolKey(symbolKey);
        cashflowPeriodValue3.setSymbolKey(symbolKey);
        netIncomeORLossValue3.setSymbolKey(symbolKey);
        cfOperationValue3.setSymbolKey(symbolKey);
        cfInvestValue3.setSymbolKey(symbolKey);
        cfFinancialValue3.setSymbolKey(symbolKey);
        cashBalanceBegValue3.setSymbolKey(symbolKey);
        netChangeCashValue3.setSymbolKey(symbolKey);
        cfinOutValue3.setSymbolKey(symbolKey);
        frDurYearValue3.setSymbolKey(symbolKey);
        frPeriodValue3.setSymbolKey(symbolKey);
        peValue3.setSymbolKey(symbolKey);
        peValueDate3.setSymbolKey(symbolKey);
        pbValue3.setSymbolKey(symbolKey);
        pbValueDate3.setSymbolKey(symbolKey);
        epsValue3.setSymbolKey(symbolKey);
        yieldValue3.setSymbolKey(symbolKey);
        slider31.setSymbolKey(symbolKey);
        historyChangePanel.SymbolKey3(symbolKey);
    }

    /**
     * Same binding for column 4: every label with suffix 4, slider 4 and history slot 4.
     */
    public void registerSymbolKeyPart4(String symbolKey) {
        String templateString = "";
        String category = "";
        symbolData4.setSymbolKey(symbolKey);
        DesData4.setSymbolKey(symbolKey);
        calData4.setSymbolKey(symbolKey);
        marCapData4.setSymbolKey(symbolKey);
        currencyValue4.setSymbolKey(symbolKey);
        durYearValue4.setSymbolKey(symbolKey);
        periodValue4.setSymbolKey(symbolKey);
        revenueValue4.setSymbolKey(symbolKey);
        netincomeValue4.setSymbolKey(symbolKey);
        grossProfitValue4.setSymbolKey(symbolKey);
        bankRevenueValue4.setSymbolKey(symbolKey);
        bankExpenseValue4.setSymbolKey(symbolKey);
        underwritingValue4.setSymbolKey(symbolKey);
        basicEPSValue4.setSymbolKey(symbolKey);
        dilutedEPSValue4.setSymbolKey(symbolKey);
        assetValue4.setSymbolKey(symbolKey);
        fixedAssertValue4.setSymbolKey(symbolKey);
        totalAssertValue4.setSymbolKey(symbolKey);
        liabilityValue4.setSymbolKey(symbolKey);
        nonliabilityValue4.setSymbolKey(symbolKey);
        equityValue4.setSymbolKey(symbolKey);
        totalLibEquityValue4.setSymbolKey(symbolKey);
        cashflowDateValue4.setSymbolKey(symbolKey);
        cashflowPeriodValue4.setSymbolKey(symbolKey);
        netIncomeORLossValue4.setSymbolKey(symbolKey);
        cfOperationValue4.setSymbolKey(symbolKey);
        cfInvestValue4.setSymbolKey(symbolKey);
        cfFinancialValue4.setSymbolKey(symbolKey);
        cashBalanceBegValue4.setSymbolKey(symbolKey);
        netChangeCashValue4.setSymbolKey(symbolKey);
        cfinOutValue4.setSymbolKey(symbolKey);
        frDurYearValue4.setSymbolKey(symbolKey);
        frPeriodValue4.setSymbolKey(symbolKey);
        peValue4.setSymbolKey(symbolKey);
        peValueDate4.setSymbolKey(symbolKey);
        pbValue4.setSymbolKey(symbolKey);
        pbValueDate4.setSymbolKey(symbolKey);
        epsValue4.setSymbolKey(symbolKey);
        yieldValue4.setSymbolKey(symbolKey);
        slider41.setSymbolKey(symbolKey);
        historyChangePanel.SymbolKey4(symbolKey);

    }

    /**
     * Returns the live vector, not a copy, so callers adding to it change which stocks reloading
     * shows.
     */
    public Vector<DataObject> getSelectedData() {
        return selectedData;
    }

    /**
     * Hides every balance-sheet, cash-flow and income-statement row; the visible methods only turn
     * rows on, so this must run first on every template change.
     */
    public void hideAllLabels() {
        hideAllBalanceSheetLabels();
        hideAllCashFlowLabels();
        hideAllIncomeStatmentLabels();
    }

    /**
     * Hides the row headers and all four value columns of the income statement.
     */
    public void hideAllIncomeStatmentLabels() {
        revenueLabel.setVisible(false);
        netincomeLabel.setVisible(false);
        grossProfitLabel.setVisible(false);
        bankRevenueLabel.setVisible(false);
        bankExpenseLabel.setVisible(false);
        underwritingLabel.setVisible(false);
        basicEPSLabel.setVisible(false);
        dilutedEPSLabel.setVisible(false);
        revenueValue1.setVisible(false);
        revenueValue2.setVisible(false);
        revenueValue3.setVisible(false);
        revenueValue4.setVisible(false);
        netincomeValue1.setVisible(false);
        netincomeValue2.setVisible(false);
        netincomeValue3.setVisible(false);
        netincomeValue4.setVisible(false);
        grossProfitValue1.setVisible(false);
        grossProfitValue2.setVisible(false);
        grossProfitValue3.setVisible(false);
        grossProfitValue4.setVisible(false);
        bankRevenueValue1.setVisible(false);
        bankRevenueValue2.setVisible(false);
        bankRevenueValue3.setVisible(false);
        bankRevenueValue4.setVisible(false);
        bankExpenseValue1.setVisible(false);
        bankExpenseValue2.setVisible(false);
        bankExpenseValue3.setVisible(false);
        bankExpenseValue4.setVisible(false);
        underwritingValue1.setVisible(false);
        underwritingValue2.setVisible(false);
        underwritingValue3.setVisible(false);
        underwritingValue4.setVisible(false);
        basicEPSValue1.setVisible(false);
        basicEPSValue2.setVisible(false);
        basicEPSValue3.setVisible(false);
        basicEPSValue4.setVisible(false);
        dilutedEPSValue1.setVisible(false);
        dilutedEPSValue2.setVisible(false);
        dilutedEPSValue3.setVisible(false);
        dilutedEPSValue4.setVisible(false);
    }

    /**
     * Hides all balance-sheet row headers and their four value columns.
     */
    public void hideAllBalanceSheetLabels() {
        currentAssertLabel.setVisible(false);
        fixedAssertLabel.setVisible(false);
        totalAssertLabel.setVisible(false);
        currentLiabilityLabel.setVisible(false);
        nonCurrentLiabilityLabel.setVisible(false);
        stockHolderEquityLabel.setVisible(false);
        totalLibEquityLabel.setVisible(false);
        assetValue1.setVisible(false);
        assetValue2.setVisible(false);
        assetValue3.setVisible(false);
        assetValue4.setVisible(false);
        fixedAssertValue1.setVisible(false);
        fixedAssertValue2.setVisible(false);
        fixedAssertValue3.setVisible(false);
        fixedAssertValue4.setVisible(false);
        totalAssertValue1.setVisible(false);
        totalAssertValue2.setVisible(false);
        totalAssertValue3.setVisible(false);
        totalAssertValue4.setVisible(false);
        liabilityValue1.setVisible(false);
        liabilityValue2.setVisible(false);
        liabilityValue3.setVisible(false);
        liabilityValue4.setVisible(false);
        nonliabilityValue1.setVisible(false);
        nonliabilityValue2.setVisible(false);
        nonliabilityValue3.setVisible(false);
        nonliabilityValue4.setVisible(false);
        equityValue1.setVisible(false);
        equityValue2.setVisible(false);
        equityValue3.setVisible(false);
        equityValue4.setVisible(false);
        totalLibEquityValue1.setVisible(false);
        totalLibEquityValue2.setVisible(false);
        totalLibEquityValue3.setVisible(false);
        totalLibEquityValue4.setVisible(false);
    }

    /**
     * Hides all cash-flow row headers and their four value columns; the date and period rows are
     * not touched.
     */
    public void hideAllCashFlowLabels() {
        netIncomeORLossLabel.setVisible(false);
        cashfrmOperationLabel.setVisible(false);
        cashfrmInvestLabel.setVisible(false);
        cashfrmFinancialLabel.setVisible(false);
        netChangeCashLabel.setVisible(false);
        cashBalanceBegLabel.setVisible(false);
        cashInoutLabel.setVisible(false);
        netIncomeORLossValue1.setVisible(false);
        netIncomeORLossValue2.setVisible(false);
        netIncomeORLossValue3.setVisible(false);
        netIncomeORLossValue4.setVisible(false);
        cfOperationValue1.setVisible(false);
        cfOperationValue2.setVisible(false);
        cfOperationValue3.setVisible(false);
        cfOperationValue4.setVisible(false);
        cfInvestValue1.setVisible(false);
        cfInvestValue2.setVisible(false);
        cfInvestValue3.setVisible(false);
        cfInvestValue4.setVisible(false);
        cfFinancialValue1.setVisible(false);
        cfFinancialValue2.setVisible(false);
        cfFinancialValue3.setVisible(false);
        cfFinancialValue4.setVisible(false);
        netChangeCashValue1.setVisible(false);
        netChangeCashValue2.setVisible(false);
        netChangeCashValue3.setVisible(false);
        netChangeCashValue4.setVisible(false);
        cashBalanceBegValue1.setVisible(false);
        cashBalanceBegValue2.setVisible(false);
        cashBalanceBegValue3.setVisible(false);
        cashBalanceBegValue4.setVisible(false);
        cfinOutValue1.setVisible(false);
        cfinOutValue2.setVisible(false);
        cfinOutValue3.setVisible(false);
        cfinOutValue4.setVisible(false);
    }

    /**
     * General template (0): current and fixed assets, current and non-current liabilities, equity,
     * revenue, net income, the three activity cash flows and net cash in or out.
     */
    public void visibleGeneralLabels() {
        // Show All Balance Sheet Labels
        currentAssertLabel.setVisible(true);
        fixedAssertLabel.setVisible(true);
        currentLiabilityLabel.setVisible(true);
        nonCurrentLiabilityLabel.setVisible(true);
        stockHolderEquityLabel.setVisible(true);

        // Show All Income Statement Labels
        netincomeLabel.setVisible(true);
        revenueLabel.setVisible(true);


        // Show all CashFlow Labels
        cashfrmOperationLabel.setVisible(true);
        cashfrmInvestLabel.setVisible(true);
        cashfrmFinancialLabel.setVisible(true);
        cashInoutLabel.setVisible(true);


        // Handle Balance Sheet Values
        assetValue1.setVisible(true);
        assetValue2.setVisible(true);
        assetValue3.setVisible(true);
        assetValue4.setVisible(true);
        fixedAssertValue1.setVisible(true);
        fixedAssertValue2.setVisible(true);
        fixedAssertValue3.setVisible(true);
        fixedAssertValue4.setVisible(true);
        liabilityValue1.setVisible(true);
        liabilityValue2.setVisible(true);
        liabilityValue3.setVisible(true);
        liabilityValue4.setVisible(true);
        nonliabilityValue1.setVisible(true);
        nonliabilityValue2.setVisible(true);
        nonliabilityValue3.setVisible(true);
        nonliabilityValue4.setVisible(true);
        equityValue1.setVisible(true);
        equityValue2.setVisible(true);
        equityValue3.setVisible(true);
        equityValue4.setVisible(true);
        //Handle Income Statement Values
        revenueValue1.setVisible(true);
        revenueValue2.setVisible(true);
        revenueValue3.setVisible(true);
        revenueValue4.setVisible(true);
        netincomeValue1.setVisible(true);
        netincomeValue2.setVisible(true);
        netincomeValue3.setVisible(true);
        netincomeValue4.setVisible(true);

        //HandleCashFlow Vlaues
        cfOperationValue1.setVisible(true);
        cfOperationValue2.setVisible(true);
        cfOperationValue3.setVisible(true);
        cfOperationValue4.setVisible(true);
        cfInvestValue1.setVisible(true);
        cfInvestValue2.setVisible(true);
        cfInvestValue3.setVisible(true);
        cfInvestValue4.setVisible(true);
        cfFinancialValue1.setVisible(true);
        cfFinancialValue2.setVisible(true);
        cfFinancialValue3.setVisible(true);
        cfFinancialValue4.setVisible(true);
        cfinOutValue1.setVisible(true);
        cfinOutValue2.setVisible(true);
        cfinOutValue3.setVisible(true);
        cfinOutValue4.setVisible(true);
    }

    /**
     * Bank template (2): total assets and total liabilities plus equity, bank revenue and
     * expenses, net income, both EPS rows, and the full cash-flow section.
     */
    public void visibleBankLabels() {
        //Show Balance Sheet Labels and Vales
        totalAssertLabel.setVisible(true);
        totalLibEquityLabel.setVisible(true);

        //Show Cash Flow Labels
        netIncomeORLossLabel.setVisible(true);
        cashfrmOperationLabel.setVisible(true);
        cashfrmInvestLabel.setVisible(true);
        cashfrmFinancialLabel.setVisible(true);
        netChangeCashLabel.setVisible(true);
        cashBalanceBegLabel.setVisible(true);
        cashInoutLabel.setVisible(true);

        //Handle Balance Sheet Values
        totalAssertValue1.setVisible(true);
        totalAssertValue2.setVisible(true);
        totalAssertValue3.setVisible(true);
        totalAssertValue4.setVisible(true);
        totalLibEquityValue1.setVisible(true);
        totalLibEquityValue2.setVisible(true);
        totalLibEquityValue3.setVisible(true);
        totalLibEquityValue4.setVisible(true);
        //Handle Income Statement Label
        bankRevenueLabel.setVisible(true);
        bankExpenseLabel.setVisible(true);
        netincomeLabel.setVisible(true);
        basicEPSLabel.setVisible(true);
        dilutedEPSLabel.setVisible(true);
        //Handle Income Statement Values
        bankRevenueValue1.setVisible(true);
        bankRevenueValue2.setVisible(true);
        bankRevenueValue3.setVisible(true);
        bankRevenueValue4.setVisible(true);
        bankExpenseValue1.setVisible(true);
        bankExpenseValue2.setVisible(true);
        bankExpenseValue3.setVisible(true);
        bankExpenseValue4.setVisible(true);
        netincomeValue1.setVisible(true);
        netincomeValue2.setVisible(true);
        netincomeValue3.setVisible(true);
        netincomeValue4.setVisible(true);
        basicEPSValue1.setVisible(true);
        basicEPSValue2.setVisible(true);
        basicEPSValue3.setVisible(true);
        basicEPSValue4.setVisible(true);
        dilutedEPSValue1.setVisible(true);
        dilutedEPSValue2.setVisible(true);
        dilutedEPSValue3.setVisible(true);
        dilutedEPSValue4.setVisible(true);

        //Handle CashFlow Label Values
        netIncomeORLossValue1.setVisible(true);
        netIncomeORLossValue2.setVisible(true);
        netIncomeORLossValue3.setVisible(true);
        netIncomeORLossValue4.setVisible(true);
        cfOperationValue1.setVisible(true);
        cfOperationValue2.setVisible(true);
        cfOperationValue3.setVisible(true);
        cfOperationValue4.setVisible(true);
        cfInvestValue1.setVisible(true);
        cfInvestValue2.setVisible(true);
        cfInvestValue3.setVisible(true);
        cfInvestValue4.setVisible(true);
        cfFinancialValue1.setVisible(true);
        cfFinancialValue2.setVisible(true);
        cfFinancialValue3.setVisible(true);
        cfFinancialValue4.setVisible(true);
        netChangeCashValue1.setVisible(true);
        netChangeCashValue2.setVisible(true);
        netChangeCashValue3.setVisible(true);
        netChangeCashValue4.setVisible(true);
        cashBalanceBegValue1.setVisible(true);
        cashBalanceBegValue2.setVisible(true);
        cashBalanceBegValue3.setVisible(true);
        cashBalanceBegValue4.setVisible(true);
        cfinOutValue1.setVisible(true);
        cfinOutValue2.setVisible(true);
        cfinOutValue3.setVisible(true);
        cfinOutValue4.setVisible(true);
    }

    /**
     * Industrial template (1): balance-sheet totals, revenue, gross profit, net income, both EPS
     * rows and net cash in or out.
     */
    public void visibleIndustryLabels() {
        //Show Balance Sheet Labels
        totalAssertLabel.setVisible(true);
        totalLibEquityLabel.setVisible(true);

        //Show Income Statement Labels
        revenueLabel.setVisible(true);
        grossProfitLabel.setVisible(true);
        netincomeLabel.setVisible(true);
        basicEPSLabel.setVisible(true);
        dilutedEPSLabel.setVisible(true);
        //Show Cash Flow labels
        cashInoutLabel.setVisible(true);
        //Handle Balance Sheet Values
        totalAssertValue1.setVisible(true);
        totalAssertValue2.setVisible(true);
        totalAssertValue3.setVisible(true);
        totalAssertValue4.setVisible(true);
        totalLibEquityValue1.setVisible(true);
        totalLibEquityValue2.setVisible(true);
        totalLibEquityValue3.setVisible(true);
        totalLibEquityValue4.setVisible(true);
        //Handle Income Statement Values
        revenueValue1.setVisible(true);
        revenueValue2.setVisible(true);
        revenueValue3.setVisible(true);
        revenueValue4.setVisible(true);
        grossProfitValue1.setVisible(true);
        grossProfitValue2.setVisible(true);
        grossProfitValue3.setVisible(true);
        grossProfitValue4.setVisible(true);
        netincomeValue1.setVisible(true);
        netincomeValue2.setVisible(true);
        netincomeValue3.setVisible(true);
        netincomeValue4.setVisible(true);
        basicEPSValue1.setVisible(true);
        basicEPSValue2.setVisible(true);
        basicEPSValue3.setVisible(true);
        basicEPSValue4.setVisible(true);
        dilutedEPSValue1.setVisible(true);
        dilutedEPSValue2.setVisible(true);
        dilutedEPSValue3.setVisible(true);
        dilutedEPSValue4.setVisible(true);
        //Handle Cash Flow
        cfinOutValue1.setVisible(true);
        cfinOutValue2.setVisible(true);
        cfinOutValue3.setVisible(true);
        cfinOutValue4.setVisible(true);
    }

    /**
     * Insurance template (3): same as industrial, but with underwriting in place of revenue and
     * gross profit.
     */
    public void visibleInsuranceLabels() {
        //Show Balance Sheet
        totalAssertLabel.setVisible(true);
        totalLibEquityLabel.setVisible(true);
        //Show Income Statement Labels
        underwritingLabel.setVisible(true);
        netincomeLabel.setVisible(true);
        basicEPSLabel.setVisible(true);
        dilutedEPSLabel.setVisible(true);
        //Show Cash Flow labels
        cashInoutLabel.setVisible(true);
        //Handle Balance Sheet Values
        totalAssertValue1.setVisible(true);
        totalAssertValue2.setVisible(true);
        totalAssertValue3.setVisible(true);
        totalAssertValue4.setVisible(true);
        totalLibEquityValue1.setVisible(true);
        totalLibEquityValue2.setVisible(true);
        totalLibEquityValue3.setVisible(true);
        totalLibEquityValue4.setVisible(true);
        //Handle Income Statement Values
        underwritingValue1.setVisible(true);
        underwritingValue2.setVisible(true);
        underwritingValue3.setVisible(true);
        underwritingValue4.setVisible(true);
        netincomeValue1.setVisible(true);
        netincomeValue2.setVisible(true);
        netincomeValue3.setVisible(true);
        netincomeValue4.setVisible(true);
        basicEPSValue1.setVisible(true);
        basicEPSValue2.setVisible(true);
        basicEPSValue3.setVisible(true);
        basicEPSValue4.setVisible(true);
        dilutedEPSValue1.setVisible(true);
        dilutedEPSValue2.setVisible(true);
        dilutedEPSValue3.setVisible(true);
        dilutedEPSValue4.setVisible(true);
        //Handle Cash Flow
        cfinOutValue1.setVisible(true);
        cfinOutValue2.setVisible(true);
        cfinOutValue3.setVisible(true);
        cfinOutValue4.setVisible(true);
    }


    /**
     * Rebinds the four columns from selectedData. All columns are cleared first, so with two
     * checked stocks columns 3 and 4 keep the empty key. Stocks beyond the fourth match no case
     * and are skipped.
     */
    public void reloading() {

        registerSymbolKeyPart1("");
        registerSymbolKeyPart2("");
        registerSymbolKeyPart3("");
        registerSymbolKeyPart4("");
        if (selectedData.size() > 0) {
            String[] selectedSymbols = {"", "", "", ""};
            Enumeration Objects1 = selectedData.elements();
            int i = 0;
            String content = "";
            Stock stock = null;
            while (Objects1.hasMoreElements()) {
                DataObject Objects = (DataObject) Objects1.nextElement();
                String symbolKey = Objects.getSymbolKey();
                switch (i) {
                    case 0: {
                        sendFinancialInfoReq(Objects.getStringValue("EXCHANGE"), Objects.getStringValue("SYMBOL"));
                        selectedSymbols[i] = symbolKey;
                        registerSymbolKeyPart1(symbolKey);

                        break;
                    }
                    case 1: {
                        sendFinancialInfoReq(Objects.getStringValue("EXCHANGE"), Objects.getStringValue("SYMBOL"));
                        selectedSymbols[i] = symbolKey;
                        registerSymbolKeyPart2(symbolKey);
                        break;
                    }
                    case 2: {
                        sendFinancialInfoReq(Objects.getStringValue("EXCHANGE"), Objects.getStringValue("SYMBOL"));
                        selectedSymbols[i] = symbolKey;
                        registerSymbolKeyPart3(symbolKey);
                        break;
                    }
                    case 3: {
                        sendFinancialInfoReq(Objects.getStringValue("EXCHANGE"), Objects.getStringValue("SYMBOL"));
                        selectedSymbols[i] = symbolKey;
                        registerSymbolKeyPart4(symbolKey);
                        break;
                    }
                }
                i++;
            }
            // Unused slots stay "", so the chart always gets four keys; with nothing checked the
            // no-argument loadSymbols is used instead.
            chart.loadSymbols(selectedSymbols[0], selectedSymbols[1], selectedSymbols[2], selectedSymbols[3]);
        } else {
            chart.loadSymbols();
        }
        // Refreshes sliders and history panel right away instead of waiting for the next timed
        // update.
        updateTable();
    }


    /**
     * Adds the custom right-click items to the table's menu component. The row captured here is
     * stored in each listener, but actionPerformed reads the table's selection at click time.
     */
    private final void setMenuList(DfnTable dfnTable) {
        int selectedRow = dfnTable.getTable().getSelectedRow();
        tableMenuComponent = symbolTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE);
        alerts = new JMenuItem(Language.getString("MAIN_INDEXIES_ALERT"), Theme.getImageIcon("rightclick/alert.png"));
        alerts.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(alerts);
        descriptionPage = new JMenuItem(Language.getString("MAIN_INDEXIES_DES_PAGE"), Theme.getImageIcon("rightclick/description_pages.png"));
        descriptionPage.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(descriptionPage);
        menuItem1 = new JMenuItem(Language.getString("DP_PLUG_QUOTE"), Theme.getImageIcon("rightclick/detailquote.gif"));
        menuItem1.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(menuItem1);
        menuItem2 = new JMenuItem(Language.getString("CHART"), Theme.getImageIcon("rightclick/chart.png"));
        menuItem2.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(menuItem2);
        proChart = new JMenuItem(Language.getString("MAIN_INDEXIES_PRO_CHART"), Theme.getImageIcon("rightclick/prochart.gif"));
        proChart.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(proChart);
        announcement = new JMenuItem(Language.getString("ANNOUNCEMENT"), Theme.getImageIcon("rightclick/announcement.png"));
        announcement.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(announcement);
        ProgressMonitor = new JMenuItem(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"), Theme.getImageIcon("rightclick/chart.png"));
        ProgressMonitor.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(ProgressMonitor);
        news = new JMenuItem(Language.getString("NEWS"), Theme.getImageIcon("rightclick/news.png"));
        news.addActionListener(new MenuItemListner(selectedRow));
        tableMenuComponent.addCustomMenuItem(news);
        if (symbolTable.getTable().getSelectedRows().length > 1) {
            menuItem.setVisible(false);
            menuItem1.setVisible(false);
            menuItem2.setVisible(false);
        }

    }

    @Override
    public void updateTable() {
        slider11.update();
        slider21.update();
        slider31.update();
        slider41.update();
        historyChangePanel.update();
    }


    /**
     * EXCHANGE_ADDED events subscribed in setStatus arrive here and are ignored.
     */
    @Override
    public void eventOccurred(DfnEvent event, Object content) {
    }

    @Override
    public boolean doNotInvokeDetailQuoteOnEnter() {
        // Returning true tells the table framework not to open a detail quote when Enter is
        // pressed.
        return true;
    }

    @Override
    public boolean isSymbolSpecific() {
        return false;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void reloadOnConnect() {
        // Passes the reconnect on to the embedded chart so it reloads its data.
        chart.reloadOnConnect();
    }

    /**
     * Opens another plugin for the table row that is selected when the menu item is clicked. The
     * branch is chosen by comparing the action command with localized item texts.
     */
    class MenuItemListner implements ActionListener {
        int index;

        MenuItemListner(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            AbstractPlugin p = null;
            // The current selection is read at click time; the stored index is not used.
            int selRow = SymbolComparisonUI.this.symbolTable.getTable().getSelectedRow();
            if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_DES_PAGE"))) {
                // Builds a search object from the row's symbol, exchange and contributor, opens
                // the description page, and reloads it with exchange and symbol.
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SymbolComparisonUI.this.selectedSymbol(selRow), SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedContributorCode(selRow), false);
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolSearchObject);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PRO_CHART"))) {
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SymbolComparisonUI.this.selectedSymbol(selRow), SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedContributorCode(selRow), false);
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_PRO_CHART", symbolSearchObject);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"))) {
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SymbolComparisonUI.this.selectedSymbol(selRow), SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedContributorCode(selRow), false);
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_PROGRESS_MONITOR", symbolSearchObject);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_ALERT"))) {
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SymbolComparisonUI.this.selectedSymbol(selRow), SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedContributorCode(selRow), false);
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_ALERT", symbolSearchObject);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("ANNOUNCEMENT"))) {
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SymbolComparisonUI.this.selectedSymbol(selRow), SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedContributorCode(selRow), false);
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_ANNOUNCEMENTS", symbolSearchObject);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("NEWS"))) {
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SymbolComparisonUI.this.selectedSymbol(selRow), SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedContributorCode(selRow), false);
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_NEWS", symbolSearchObject);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("DP_PLUG_QUOTE"))) {
                // Detail quote and chart open with no search object and take the symbol only
                // through reload.
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            } else if (event.getActionCommand().equals(Language.getString("CHART"))) {
                p = SymbolComparisonUI.this.plugin.openNewPluginWindow("ID_CHART", null);
                p.reload(SymbolComparisonUI.this.selectedExchange(selRow), SymbolComparisonUI.this.selectedSymbol(selRow));
            }

            // Records an analytics tag with this plugin's name when a window was opened.
            if (p != null) {
                GoogleAnalyticsUpdater.getSharedInstance().addTag(SymbolComparisonUI.this.plugin.getPluginName());
            }
        }

    }

    /**
     * Gson-serialised window state: field names become JSON keys, so renaming a field stops older
     * saved workspaces from restoring it. The no-argument constructor's initial values apply to
     * keys missing from the JSON.
     */
    static class SavedStatus {
        /**
         * One entry per table row with key, checked flag and template id; null when saved with an
         * invoke type other than SAVE_STATE.
         */
        private Vector<SavedObjectStatus> savedObjectStatuses;
        /**
         * Collapsed flag for infoPanel, the top table pane; the flags below map to the overview,
         * price, accounts, ratio and chart panes.
         */
        private boolean mainCollapsible = false;
        private boolean companyOverviewCollapsible = false;
        private boolean priceCollapsible = false;
        private boolean comapnyPerformanceCollapsible = false;
        private boolean ratioCollapsible = false;
        private boolean chartCollapsible = false;
        /**
         * Width and height of 0 mean not recorded, and the default getters then use the built-in
         * size.
         */
        private int width;
        private int height;
        private DfnTableObject tableObject;
        /**
         * Template id, also used as an index into the template list when restored.
         */
        private int selectedTemplate;
        /**
         * Container state of the parent DesktopFrame, returned by getDefaultComponentState; 0 when
         * not recorded.
         */
        private int containerState = 0;
        SavedStatus() {
        }

        public Vector<SavedObjectStatus> getSavedObjectStatuses() {
            return this.savedObjectStatuses;
        }

        public void setSavedObjectStatuses(
                Vector<SavedObjectStatus> savedObjectStatuses) {
            this.savedObjectStatuses = savedObjectStatuses;
        }

        public boolean isMainCollapsible() {
            return this.mainCollapsible;
        }

        public void setMainCollapsible(boolean mainCollapsible) {
            this.mainCollapsible = mainCollapsible;
        }

        public boolean isCompanyOverviewCollapsible() {
            return this.companyOverviewCollapsible;
        }

        public void setCompanyOverviewCollapsible(boolean companyOverviewCollapsible) {
            this.companyOverviewCollapsible = companyOverviewCollapsible;
        }

        public boolean isPriceCollapsible() {
            return this.priceCollapsible;
        }

        public void setPriceCollapsible(boolean priceCollapsible) {
            this.priceCollapsible = priceCollapsible;
        }

        public boolean isComapnyPerformanceCollapsible() {
            return this.comapnyPerformanceCollapsible;
        }

        public void setComapnyPerformanceCollapsible(
                boolean comapnyPerformanceCollapsible) {
            this.comapnyPerformanceCollapsible = comapnyPerformanceCollapsible;
        }

        public boolean isRatioCollapsible() {
            return this.ratioCollapsible;
        }

        public void setRatioCollapsible(boolean ratioCollapsible) {
            this.ratioCollapsible = ratioCollapsible;
        }

        public boolean isChartCollapsible() {
            return this.chartCollapsible;
        }

        public void setChartCollapsible(boolean chartCollapsible) {
            this.chartCollapsible = chartCollapsible;
        }

        public int getHeight() {
            return this.height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return this.width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public DfnTableObject getTableObject() {
            return this.tableObject;
        }

        public void setTableObject(DfnTableObject tableObject) {
            this.tableObject = tableObject;
        }

        public int getSelectedTemplate() {
            return this.selectedTemplate;
        }

        public void setSelectedTemplate(int selectedTemplate) {
            this.selectedTemplate = selectedTemplate;
        }

        public int getContainerState() {
            return this.containerState;
        }

        public void setContainerState(int containerState) {
            this.containerState = containerState;
        }
    }
}
