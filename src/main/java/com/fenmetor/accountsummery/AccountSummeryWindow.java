/*
 * Shows a trading account summary inside a plugin window. The top row holds a portfolio checklist,
 * a currency combo and refresh/export buttons; below sit a pie chart with a legend (portfolio
 * valuation against cash available for withdrawal) and a hierarchical table backed by an
 * ASTableModel chosen per release code. setStatus runs the setup: it reads the portfolio headers
 * into parallel lists and maps, builds the UI, then registers the plugin for data-store updates
 * and exchange events. Changing the portfolio selection calls loadAccountSummeryData, which pushes
 * the selected account numbers, a margin flag and the conversion currency into the table model.
 * Data-store refreshes arrive through updateTable, which repaints the table and redraws the chart
 * from the model's totals; the trade-connection callbacks rebuild the portfolio or currency lists
 * first.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.accountsummery.alkahirtablemodel.ASALKAHIRTableModel;
import com.fenmetor.accountsummery.dibtablemodel.DIBTableModel;
import com.fenmetor.accountsummery.ncbtablemodel.ASNCBMtTableModel;
import com.fenmetor.accountsummery.ncbtablemodel.ASNCBTableModel;
import com.fenmetor.accountsummery.rctablemodel.RCTableModel;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.DataStoreObserverReceiver;
import com.fenmetor.pro.tradedata.ui.MarginTradeCellRenderer;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.fenmetor.trade.sdk.core.updaters.AccountSummaryUpdater;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.AbstractPieSegmentRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.swing.CheckBoxList;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import org.swixml.SwingEngine;

/**
 * Acts as the plugin itself, the currency combo's item listener, the updatable table refreshed by
 * the data store, and the receiver of trade-connection callbacks; the event and theme hooks add
 * nothing beyond the superclass.
 */
public class AccountSummeryWindow extends AbstractPlugin implements ItemListener, UpdatableTable, DfnEventListener, ITradeConnect, Themeable {
    private static String MAIN_UI = "xml/accountsummery_xml/AccountSummeryUI.xml";
    private JPanel mainPanel;
    private JPanel topPanel;
    private JScrollPane tablePanel;
    private JLabel lblPortfolio, lblCurrency;
    private JButton refreshBtn, exportBtn;
    private CheckBoxList chkbxlPortfolio;
    private JLabel thin_line;
    private JPanel popupPanel;
    private JPopupMenu checkBoxListPopup;
    private JComboBox cmbCurrency;

    private HierarchicalTable table;
    private ASTableModel tableModel;
    private SwingEngine swingEngine;
    /**
     * Holds portfolio IDs in header order, so index i here matches index i in portfolioNameList
     * and row i of the checkbox list.
     */
    private ArrayList<String> portfolioList;
    /**
     * Holds checkbox-list indices, not IDs, of the portfolios to check when the list is first
     * filled.
     */
    private ArrayList<Integer> portfolioDefaults;
    private ArrayList<String> portfolioNameList;
    private List<String> currencyList;
    /**
     * Static and replaced on every loadPortfolio, so all windows share the maps of the most recent
     * load; they map a trimmed portfolio ID to its account number and to its display name.
     */
    private static HashMap<String, String> portfolioAccountMap;
    private static HashMap<String, String> portfolioNameMap;
    /**
     * Set from the isSambaEnable system property; when true, createUI hides the currency label and
     * combo.
     */
    private boolean isSambaMode = false;
    /**
     * Margin flag of the last applied selection, kept so loadAccountSummeryData can tell when the
     * window size has to be recomputed.
     */
    private boolean isMarginPortfolio = false;

    /**
     * Lead index of the last clicked checkbox in single-selection mode.
     */
    private int selIndex = 0;
    /**
     * False while setPortfolioComboData repopulates the list, so the selection listener does not
     * reload data for the default checks it makes.
     */
    private boolean loadPortfolioCombo = true;


    //chart design
    private JLabel cashLabel;
    private JLabel portfolioLabel;
    private JLabel cashBox;
    private JLabel portfolioBox;
    private JLabel cashPercentage;
    private JLabel portfolioPercentage;
    private JLabel cashValue;
    private JLabel portfolioValue;
    private Chart pieChart;
    /**
     * Pie categories: "p" is drawn in the portfolio colour and "c" in the cash colour through
     * their highlights.
     */
    private ChartCategory<String> red;
    private ChartCategory<String> green;
    private DefaultChartModel pieChartModel = new DefaultChartModel();
    private Highlight redHighlight;
    private Highlight greenHighlight;

    /**
     * Two-decimal formatter used for the legend amounts and percentages.
     */
    private DfnDecimalFormat formater;

    /**
     * The chart is created here because getChartPanel only configures it. Registering with
     * addUpdatableTable lets updateTable be driven by data updates.
     */
    public AccountSummeryWindow() {
        pieChart = new Chart();
        formater = SharedMethods.getDecimalformats(2);
        addUpdatableTable(this);
    }

    /**
     * Reads a saved state array: index 1 is the plugin id and index 8 only signals, by parsing as
     * a number, that the window was restored from a profile. A restored window keeps its stored
     * bounds; a new one is resized and centred in createUI. Portfolios must load before createUI
     * because it fills the checklist from them, and registration comes last so updates find a
     * table model.
     */
    public void setStatus(Object[] status) {
        try {
            if (System.getProperty("isSambaEnable") != null) {
                // Boolean.valueOf yields true only for "true" in any case; any other set value
                // turns the mode off.
                isSambaMode = Boolean.valueOf(System.getProperty("isSambaEnable"));
            }

            if (status != null && status.length > 0) {
                boolean isSavedInProfile = false;
                if (status[1] != null) {
                    try {
                        setPluginId(Integer.parseInt(status[1].toString()));
                    } catch (Exception ex) {
                        TradeCoreLogger.error(AccountSummeryWindow.class, "[setStatus] ", ex);
                    }
                }

                if (status[8] != null) {
                    try {
                        // The parsed value is discarded; only whether parsing succeeds matters.
                        Double.parseDouble(String.valueOf(status[8]));
                        isSavedInProfile = true;
                    } catch (NumberFormatException numEx) {
                        //do nothing
                    } catch (Exception ex) {
                        TradeCoreLogger.error(AccountSummeryWindow.class, "Number passing error in identifying is Module saved in profile",
                                ex);
                    }


                }
                loadPortfolio();
                createUI(isSavedInProfile);
                DataStoreObserverReceiver.getSharedInstance().registerPlugin(this);
                DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(AccountSummeryWindow.class, "[setStatus] ", e);
        }
    }

    public Object[] getStatus(StatusInvokeType invokeType) {
        return null;
    }

    /**
     * Rebuilds every portfolio list and map from scratch, so a reconnect never leaves stale
     * entries. A header is marked default when it says so itself, or, under the isSABB release
     * check, when its ID equals the trade default portfolio in Settings. Example: headers A
     * (default), B, C with C as that setting gives portfolioDefaults [0, 2]. A null header list
     * leaves everything empty.
     */
    private void loadPortfolio() {
        try {
            ArrayList<PortfolioHeader> headerlist = TradingUser.getSharedInstance().getPortfolios();
            portfolioList = new ArrayList<String>();
            portfolioNameList = new ArrayList<String>();
            portfolioAccountMap = new HashMap<String, String>();
            portfolioNameMap = new HashMap<String, String>();
            portfolioDefaults = new ArrayList<Integer>();

            if (headerlist != null) {
                for (int i = 0; i < headerlist.size(); i++) {
                    PortfolioHeader portfolioHeader = headerlist.get(i);
                    // Adding at index i keeps the ID and name lists aligned with the header order.
                    portfolioList.add(i, portfolioHeader.getPortflioID().trim());
                    portfolioNameList.add(i, portfolioHeader.getName().trim());
                    portfolioAccountMap.put(portfolioHeader.getPortflioID().trim(), portfolioHeader.getAccountNo().trim());
                    portfolioNameMap.put(portfolioHeader.getPortflioID().trim(), portfolioHeader.getName().trim());
                    if (portfolioHeader.isDefault()) {
                        portfolioDefaults.add(i);
                    } else if (AppConfig.isSABB() && !SharedMethods.isNullOrEmptyString(Settings.getTradeDefaultPortfolio())
                            && Settings.getTradeDefaultPortfolio().equals(portfolioHeader.getPortflioID().trim())) {
                        portfolioDefaults.add(i);
                    }
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(AccountSummeryWindow.class, "[loadPortfolio] ", e);
        }
    }

    /**
     * Needs both cmbCurrency and tableModel to exist. Adding the first item to an empty JComboBox
     * selects it and fires itemStateChanged, which already passes that currency to the model. The
     * model's value at row -1, column 1 is treated as the account currency throughout this class.
     */
    private void loadCurrency() {
        currencyList = AccountDataStore.getSharedInstance().getCurrencyList();
        Iterator iter = currencyList.iterator();
        while (iter.hasNext()) {
            cmbCurrency.addItem((String) iter.next());
        }
        if (AppConfig.isDIB()) {
            cmbCurrency.setSelectedItem(tableModel.getValueAt(-1, 1).toString().trim());
        }
    }

    /**
     * Under the isRiyadCap release the shared updater follows the window's active state and is
     * interrupted on activation, presumably to fetch at once; in the other releases activation
     * only calls init.
     */
    public void setActiveOnRoot(boolean isActive) {
        if (AppConfig.isRiyadCap()) {
            AccountSummaryUpdater.getSharedInstance().setActive(isActive);
            if (isActive) {
                AccountSummaryUpdater.getSharedInstance().interruptThread();
            }
        } else if (isActive) {
            AccountSummaryUpdater.getSharedInstance().init();
        }
    }

    /**
     * Order matters here: the top panel must exist before its labels and buttons are configured;
     * the checklist is filled before its listener is added, so the default checks trigger no load.
     * The table model is chosen before loadCurrency and the loads that read it. Failures are
     * logged and leave the window partly built.
     */
    private void createUI(boolean isSavedInProfile) {
        try {
            TradeCoreLogger.log(AccountSummeryWindow.class,
                    ".......In side AccountSummeryWindow createUI()....................");
            setLayout(new BorderLayout());

            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(createTopPanel(), BorderLayout.NORTH);

            chkbxlPortfolio = new CheckBoxList();

            checkBoxListPopup = new JPopupMenu();

            popupPanel = new JPanel(new FormLayout("fill:pref:grow"
                    , "fill:pref:grow,fill:pref:grow"));


            setPortfolioComboData();
            CellConstraints cc = new CellConstraints();


            popupPanel.add(chkbxlPortfolio, cc.xy(1, 1));
            checkBoxListPopup.add(popupPanel);

            lblCurrency.setText(Language.getString("TP_CURRENCY"));
            thin_line.setIcon(Theme.getImageIcon("common/thin_line.png"));
            lblPortfolio.setIcon(Theme.getImageIcon("rightclick/portfolio.png"));
            lblPortfolio.setText(Language.getString("TP_PORTFOLIO_LIST"));
            lblPortfolio.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent evt) {
                    // Opens the popup only on a left-button release and only when the list has at
                    // least one visible row.
                    if (evt.getButton() == MouseEvent.BUTTON1 && chkbxlPortfolio.getLastVisibleIndex() >= 0) {
                        checkBoxListPopup.setVisible(true);
                        if (chkbxlPortfolio.isVisible()) {
                            checkBoxListPopup.show(topPanel, lblPortfolio.getX(), lblPortfolio.getY()); // show check box list
                        }
                    }
                }
            });

            //disable refresh button to avoid multiple clicks by time
            int SEC = 10;
            // One-shot 10-second timer (setRepeats(false) below) that re-enables the refresh
            // button through MyTimerListener. This throttles repeated account summary requests.
            final Timer stopwatch = new Timer(SEC * 1000,
                    new MyTimerListener(refreshBtn));
            stopwatch.setRepeats(false);

            refreshBtn.setToolTipText(Language.getString("AS_REFRESH"));
            refreshBtn.setIcon(Theme.getImageIcon("trade/refresh"));
            refreshBtn.setContentAreaFilled(false);
            refreshBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Disable the button so it cannot be pressed again, then start the timer.

                    JButton toDisable = (JButton) e.getSource();

                    toDisable.setEnabled(false);

                    stopwatch.start();
                    RealtimeTradeDataContext.getSharedInstance().resendAccountSummeryRequest();
                }
            });

            // The refresh button stays visible when the property is absent or equals "true" in any
            // case; any other value hides it.
            String isRefreshEnabled = System.getProperty("isRefreshEnabled");
            if (isRefreshEnabled == null) {
                refreshBtn.setVisible(true);
            } else
            if(!"true".equalsIgnoreCase(isRefreshEnabled)) {
                refreshBtn.setVisible(false);
            } else {
                refreshBtn.setVisible(true);
            }

            cmbCurrency.addItemListener(this);

            // Multi-select mode: each checkbox change reloads data, unless a repopulation is in
            // progress or the single-selection branch below handles clicks.
            chkbxlPortfolio.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if(!AppConfig.isNCBC() && loadPortfolioCombo)  {

                        TradeCoreLogger.log(AccountSummeryWindow.class, "load account summary 1 ");
                        loadAccountSummeryData(false);
                    }
                }
            });
            // Single-selection mode: a click clears all checks and re-checks only the lead index,
            // so at most one portfolio is summarised at a time.
            if (AppConfig.isNCBC()) {
                chkbxlPortfolio.addMouseListener(new MouseListener() {
                    public void mouseClicked(MouseEvent e) {
                        selIndex = ((CheckBoxList) e.getSource()).getCheckBoxListSelectionModel().getLeadSelectionIndex();
                        clearOtherCheckBox(e);
                        chkbxlPortfolio.setCheckBoxListSelectedIndices(new int[]{selIndex});
                        TradeCoreLogger.log(AccountSummeryWindow.class, "load account summary 2 ");
                        loadAccountSummeryData(false);
                    }

                    public void mousePressed(MouseEvent e) {
                    }

                    public void mouseReleased(MouseEvent e) {
                    }

                    public void mouseEntered(MouseEvent e) {
                    }

                    public void mouseExited(MouseEvent e) {
                    }
                });
            }

            TradeCoreLogger.log(AccountSummeryWindow.class, "Release code " + AppConfig.releaseCode());
            // Picks the table model by release code; the isNCBC branch further splits on whether
            // the user has margin trading enabled. Any unlisted code falls back to
            // AccountSummeryTableModel.
            if (AppConfig.releaseCode() == AppConfig.ReleaseCode.SFC) {
                tableModel = new ASSFCTableModel();
            } else if (AppConfig.releaseCode() == AppConfig.ReleaseCode.NCBC) {
                if (TradingUser.getSharedInstance().isMarginEnabled())
                    tableModel = new ASNCBMtTableModel();
                else
                    tableModel = new ASNCBTableModel();
            } else if (AppConfig.releaseCode() == AppConfig.ReleaseCode.SABB) {
                tableModel = new SABBTableModel();
            } else if (AppConfig.releaseCode() == AppConfig.ReleaseCode.RIYADCAP) {
                tableModel = new RCTableModel();
            } else if (AppConfig.releaseCode() == AppConfig.ReleaseCode.DIB) {
                tableModel = new DIBTableModel();
            } else if (AppConfig.releaseCode() == AppConfig.ReleaseCode.ALKAHIR) {
                tableModel = new ASALKAHIRTableModel();
            } else {
                tableModel = new AccountSummeryTableModel();
            }

            try {
                // A new window takes width 480 and the model's module height, which is why
                // tableModel is assigned above.
                if (!isSavedInProfile) {
                    getParentContainer().setBounds(getLocation().x, getLocation().y, getComponentWidth(), getComponentHeight());
                    revalidate();
                }
            } catch (Exception e) {
                TradeCoreLogger.error(AccountSummeryWindow.class, "", e);
            }
            // The export button is shown only for one release code, but its listener is always
            // attached.
            if (AppConfig.releaseCode() == AppConfig.ReleaseCode.SABB) {
                exportBtn.setVisible(true);
            } else {
                exportBtn.setVisible(false);
            }
            exportBtn.setText(Language.getString("MTNS_EXPORT_EXCEL"));
            // Copies the model's column names into a DfnTableObject and exports the table as CSV.
            exportBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DfnTableObject dfnTableObject = new DfnTableObject();
                    table.setCellRendererManagerEnabled(true);
                    DfnColumnObject[] columnObjectsArray = new DfnColumnObject[tableModel.getColumnCount()];
                    for (int i = 0; i < tableModel.getColumnCount(); i++) {
                        DfnColumnObject temp = new DfnColumnObject();
                        temp.setColumnName(tableModel.getColumnName(i));
                        columnObjectsArray[i] = temp;
                    }
                    dfnTableObject.setColumns(columnObjectsArray);

                    ExcelExporter excelExporter = new ExcelExporter(table, dfnTableObject,
                            ExcelExporter.ExportType.csv);
                    excelExporter.exportAccountSummary();

                }

            });


            table = new HierarchicalTable();
            // The header is hidden and then swapped for an empty JTableHeader sized to zero
            // height, so the table shows rows only.
            table.getTableHeader().setVisible(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setModel(tableModel);

            AccountSummeryRenderer renderer = new AccountSummeryRenderer();
            if(Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())){
                renderer.setDecimalCount(3);
            }
            // The renderer styles rows by position, so it takes the special row indexes from the
            // model that defines them.
            renderer.setTurningRowNumber(tableModel.getTURNING_ROW());
            renderer.setBlockedAMtRowNumber(tableModel.getBLOCKED_AMT_ROW());
            renderer.setCustomerNameRowNumber(tableModel.getCUSTOMER_NAME_ROW());

            table.setDefaultCellRenderer(renderer);
            table.setIntercellSpacing(new Dimension(0, 0));
            table.setShowVerticalLines(false);
            table.setShowHorizontalLines(false);
            table.setRowHeight(20);
            table.setOpaque(true);
            table.setAutoRefreshOnRowUpdate(true);
            // Assumes ASTableModel.getColumnWidths() has at least as many entries as the table has
            // columns.
            setColumnSettings(table);
            CellConstraints cc2 = new CellConstraints();

            JTableHeader header = new JTableHeader();
            header.setSize(table.getWidth(), 0);
            table.setTableHeader(header);
            mainPanel.setBackground(Theme.getColor("backgroundColor"));
            // Legend swatches use the same theme colours as the pie highlight styles, so legend
            // and slices match.
            cashBox = new JLabel(createImage(Theme.getColor("AS_CASH_COLOR")));
            portfolioBox = new JLabel(createImage(Theme.getColor("AS_PORTFOLIO_COLOR")));
            cashLabel = new JLabel();
            portfolioLabel = new JLabel();
            cashLabel.setText(Language.getString("AS_CASH"));
            portfolioLabel.setText(Language.getString("AS_PORTFOLIO"));
            cashValue = new JLabel();
            portfolioValue = new JLabel();
            cashValue.setHorizontalAlignment(SwingConstants.TRAILING);
            portfolioValue.setHorizontalAlignment(SwingConstants.TRAILING);
            portfolioPercentage = new JLabel();
            cashPercentage = new JLabel();
            Font normalBold = new DFNFont(Font.BOLD, 11);
            cashValue.setFont(normalBold);
            portfolioValue.setFont(normalBold);
            portfolioPercentage.setFont(normalBold);
            cashPercentage.setFont(normalBold);
            JPanel chartPanel = new JPanel(new FormLayout("10dlu, pref, 10dlu, pref, 0:grow", "pref:grow"));
            chartPanel.add(getChartPanel(), CC.xy(2, 1));
            chartPanel.add(getLegendPanel(), CC.xy(4, 1));

            // With the chart panel enabled, the table moves to the south slot below the chart.
            if (AppConfig.isShowASChartPanel()) {
                mainPanel.add(chartPanel, BorderLayout.CENTER);
                mainPanel.add(table, BorderLayout.SOUTH);
            } else {
                mainPanel.add(table, BorderLayout.CENTER);
            }
            add(new JScrollPane(mainPanel), BorderLayout.CENTER);
            try {
                // Failures are caught apart from the rest, so a missing currency list does not
                // stop the window from being built.
                loadCurrency();
            } catch (Exception ee) {
                TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in loadCurrency()", ee);
            }

            TradeCoreLogger.log(AccountSummeryWindow.class, "load account summary 3 ");
            // isInitial = true suppresses the "select a portfolio" dialog while the window is
            // still opening.
            loadAccountSummeryData(true);

            if (isSambaMode) {
                lblCurrency.setVisible(false);
                cmbCurrency.setVisible(false);
            }
            // Shows the model's account currency in the combo once the initial load has set the
            // account IDs.
            cmbCurrency.setSelectedItem(tableModel.getValueAt(-1, 1).toString().trim());

            if (!isSavedInProfile) {
                if (getParentContainer() != null) {
                    // Centres horizontally and places the window a quarter of the way down.
                    // Example: a 1920x1080 screen, width 480 and height 450 give x = 720, y = 157.
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    int x = (screen.width - getComponentWidth()) / 2;
                    int y = (screen.height - getComponentHeight()) / 4;
                    getParentContainer().setLocation(x, y);
                }
            }
            ((JInternalFrame) getParentContainer()).setMaximizable(false);

            GUISettings.applyOrientation(this);
            TradeCoreLogger.log(AccountSummeryWindow.class, "load account summary 4 ");
            // Loads again after orientation is applied, this time allowing the empty-selection
            // dialog.
            loadAccountSummeryData(false);
        } catch (Exception e) {
            TradeCoreLogger.error(AccountSummeryWindow.class, "[createUI] ", e);
        }

    }

    /**
     * Builds a 10x10 solid-colour icon used as a legend swatch.
     */
    private Icon createImage(Color c) {
        Dimension size = new Dimension(10, 10);

        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, size.width, size.height);
        return new ImageIcon(img);
    }

    /**
     * Sets up the single pie chart: each category carries a Highlight, and each Highlight is
     * mapped to a coloured style. Points added in drawChart get their colour from that mapping and
     * not from the base style, which hides bars and lines.
     */
    private JPanel getChartPanel() {
        JPanel cPanel = new JPanel(new FormLayout("fill:pref", "fill:pref"));
        CellConstraints c = new CellConstraints();
        cPanel.setOpaque(false);
        redHighlight = new Highlight("p");
        greenHighlight = new Highlight("c");
        red = new ChartCategory<String>("p", redHighlight);
        green = new ChartCategory<String>("c", greenHighlight);


        ChartStyle r = new ChartStyle(Theme.getColor("AS_PORTFOLIO_COLOR"));
        ChartStyle g = new ChartStyle(Theme.getColor("AS_CASH_COLOR"));
        ChartStyle style = new ChartStyle();
        style.setBarsVisible(false);
        style.setLinesVisible(false);
        pieChart.setPreferredSize(new Dimension(100, 100));
        pieChart.addModel(pieChartModel);

        pieChart.setChartType(ChartType.PIE);

        pieChart.setStyle(pieChartModel, style);
        pieChart.setSelectionShowsOutline(false);
        pieChart.setOpaque(false);
        AbstractPieSegmentRenderer pieRenderer = (AbstractPieSegmentRenderer) pieChart.getPieSegmentRenderer();
        // A null label renderer draws the slices without text labels.
        pieRenderer.setPieLabelRenderer(null);
        pieRenderer.setOutlineWidth(0.5f);
        pieRenderer.setOutlineColor(Theme.getColor("backgroundColor"));
        pieChart.setHighlightStyle(red.getHighlight(), new ChartStyle(r).withBars());
        pieChart.setHighlightStyle(green.getHighlight(), new ChartStyle(g).withBars());
        cPanel.add(pieChart, c.xy(1, 1));
        pieChart.startAnimation();
        pieChart.update();
        return cPanel;
    }

    private JPanel getLegendPanel() {
        JPanel legendPanel = new JPanel(new FormLayout("10dlu, pref, 5dlu, pref, 5dlu, pref, 2dlu, pref, 0:grow", "10dlu, 10dlu, 8dlu, 10dlu, 0:grow"));
        legendPanel.add(cashBox, CC.xy(2, 2));

        legendPanel.add(cashLabel, CC.xy(4, 2));
        legendPanel.add(cashValue, CC.xy(6, 2));
        legendPanel.add(cashPercentage, CC.xy(8, 2));
        legendPanel.add(portfolioBox, CC.xy(2, 4));
        legendPanel.add(portfolioLabel, CC.xy(4, 4));
        legendPanel.add(portfolioValue, CC.xy(6, 4));
        legendPanel.add(portfolioPercentage, CC.xy(8, 4));
        return legendPanel;
    }

    /**
     * Rebuilds the pie from the model's valuation and withdrawable cash for the current account
     * IDs. If either value fails, both stay 0 and the placeholder slice is drawn.
     */
    private void drawChart() {
        try {
            pieChartModel.clearPoints();
            String accIDs;

            if (tableModel != null) {
                accIDs = tableModel.getAccountIDs();

                double portfolio = 0, cash = 0;
                try {
                    portfolio = tableModel.getPortfolio_valuation(accIDs);
                    cash = tableModel.getCash_available_for_withdrawal(accIDs);
                } catch (Exception e) {
                    TradeCoreLogger.error(AccountSummeryWindow.class, "error in getting portfolio and cash values| ", e);

                }

                double total = portfolio + cash;
                if (cash == 0 && portfolio == 0) {
                    // With no money in either category, one uncategorised point of 10 fills the
                    // whole pie so the chart is not left empty.
                    pieChartModel.addPoint(new ChartPoint(null, new RealPosition(10), null));
                } else {
                    pieChartModel.addPoint(new ChartPoint(red, new RealPosition(portfolio), redHighlight));
                    pieChartModel.addPoint(new ChartPoint(green, new RealPosition(cash), greenHighlight));
                }
                cashValue.setText(formater.format(cash));
                portfolioValue.setText((formater.format(portfolio)));
                cashValue.setHorizontalAlignment(SwingConstants.TRAILING);
                portfolioValue.setHorizontalAlignment(SwingConstants.TRAILING);
                // Percentages use the sum of both values as the base; the text formatting is in
                // calculator.
                cashPercentage.setText(calculator(total, cash));
                portfolioPercentage.setText(calculator(total, portfolio));
            }
        } catch (Exception e) {
            TradeCoreLogger.error(AccountSummeryWindow.class, "error in drawing graph-", e);
        }
    }

    /**
     * Returns the share of current in total as a bracketed percentage. Values under 10 get the
     * space inside the bracket so that one- and two-digit results line up. Example: total 1000 and
     * current 50 give 5, formatted as "( " + value + "%)". A zero or negative total gives "( 0%
     * )".
     */
    private String calculator(double total, double current) {
        if (total > 0) {
            double percentage = current / total * 100;
            if (percentage >= 10)
                return " (" + formater.format(percentage) + "%)";
            else
                return "( " + formater.format(percentage) + "%)";
        } else
            return "( 0% )";
    }


    /**
     * Refills the checklist from portfolioNameList and checks the default indices. If there are no
     * defaults, or checking them throws, it falls back to selecting row 0. The guard flag is
     * cleared during the refill and restored afterwards, even when an exception is logged.
     */
    private void setPortfolioComboData() {
        loadPortfolioCombo = false;
        try {
            chkbxlPortfolio.setListData(portfolioNameList.toArray());
            if (AppConfig.isNCBC() && TradingUser.getSharedInstance().isMarginEnabled())
                chkbxlPortfolio.setCellRenderer(MarginTradeCellRenderer.getSharedInstance());
            try {
                if (portfolioDefaults.size() > 0) {
                    int selectList[] = new int[portfolioDefaults.size()];
                    for (int j = 0; j < portfolioDefaults.size(); j++) {
                        selectList[j] = portfolioDefaults.get(j);
                    }
                    try {
                        chkbxlPortfolio.setCheckBoxListSelectedIndices(selectList); // set default portfolios selected in Checkbox.
                    } catch (Exception e) {
                        setSelectedIndex(0);
                    }
                } else {
                    setSelectedIndex(0);
                }
            } catch (Exception e) {
                setSelectedIndex(0);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in setPortfolioComboData()-", e);
        }
        loadPortfolioCombo = true;
    }

    /**
     * Controls sit in the even columns 2 to 12, with the odd columns as fixed gaps; the last
     * column grows to absorb extra width.
     */
    private JPanel createTopPanel() {
        topPanel = new JPanel(
                new FormLayout("5px,pref,10px,pref,10px,pref,15px,pref,5px,pref,5px,pref,5px,pref:grow",
                        "40px"));
        lblPortfolio = new JLabel();
        thin_line = new JLabel();
        lblCurrency = new JLabel();
        cmbCurrency = new JComboBox();
        refreshBtn = new JButton();
        exportBtn = new JButton();

        topPanel.add(lblPortfolio, CC.xy(2, 1));
        topPanel.add(thin_line, CC.xy(4, 1));
        topPanel.add(lblCurrency, CC.xy(6, 1));
        topPanel.add(cmbCurrency, CC.xy(8, 1));
        topPanel.add(refreshBtn, CC.xy(10, 1));
        topPanel.add(exportBtn, CC.xy(12, 1));

        return topPanel;
    }


    private void clearOtherCheckBox(MouseEvent e) {
        ((CheckBoxList) e.getSource()).clearCheckBoxListSelection();
    }

    /**
     * Sets the list's row selection, used as the fallback when default checks cannot be applied.
     */
    private void setSelectedIndex(int index) {
        chkbxlPortfolio.setSelectedIndex(index);
    }

    /**
     * Forwards the chosen conversion currency to the table model.
     */
    public void changeConvCurrency(String currency) {
        tableModel.changeConvCurrency(currency);
    }


    /**
     * Joins the account numbers of the checked portfolios with "," and their names with ", " in
     * checkbox order. Example: indices [0, 2] give "acc0,acc2" and "Name0, Name2". The selection
     * counts as margin if any checked portfolio has a margin-enabled value above 0. With nothing
     * checked, it re-checks row 0 and, unless opening or not trade-authenticated, shows an
     * information dialog.
     */
    private void loadAccountSummeryData(boolean isInitial) {
        String accIDs = "";
        String portNames = "";
        int selectedIndices[] = chkbxlPortfolio.getCheckBoxListSelectedIndices();
        TradeCoreLogger.log(AccountSummeryWindow.class, "selected portfolio size -> " + selectedIndices.length);
        boolean oldMarginValue = isMarginPortfolio;
        boolean isMarginForPort = false;
        if (selectedIndices.length > 0) {
            for (int i = 0; i < selectedIndices.length; i++) {
                if (accIDs == "")
                    accIDs = portfolioAccountMap.get(portfolioList.get(selectedIndices[i]));
                else
                    accIDs += "," + portfolioAccountMap.get(portfolioList.get(selectedIndices[i]));

                if (portNames == "")
                    portNames = portfolioNameMap.get(portfolioList.get(selectedIndices[i]));
                else
                    portNames += ", " + portfolioNameMap.get(portfolioList.get(selectedIndices[i]));

                try {
                    // A lookup failure for one portfolio is logged and treated as non-margin, so
                    // the rest of the selection still loads.
                    if (TradingUser.getSharedInstance().getPortfolioByID(portfolioList.get(selectedIndices[i])).getMarginEnabled() > 0)
                        isMarginForPort = true;
                } catch (Exception e) {
                    TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in getMarginEnabled-", e);
                }
            }
            isMarginPortfolio = isMarginForPort;
            // Account IDs must be set before the model's currency is read back, since that value
            // depends on the selected accounts.
            tableModel.setAccountIDs(accIDs);
            tableModel.setMarginEnabled(isMarginPortfolio);

            try {
                cmbCurrency.setSelectedItem(tableModel.getValueAt(-1, 1).toString().trim());
                if(cmbCurrency.getSelectedItem() != null) {
                    changeConvCurrency(cmbCurrency.getSelectedItem().toString());
                }
            } catch (Exception e) {
                TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in cmbCurrency setSelectedItem()-", e);
            }

            // The window title lists the selected portfolio names after the summary title.
            if (SharedMethods.isNullOrEmptyString(portNames))
                setTitle(Language.getString("ACCOUNT_SUMMARY"));
            else
                setTitle(Language.getString("ACCOUNT_SUMMARY") + " - " + portNames);
        } else {
            // In multi-select mode this re-check fires the list listener, which loads again with
            // portfolio 0.
            chkbxlPortfolio.setCheckBoxListSelectedIndices(new int[]{0});
            if (! isInitial && ProUser.getSharedInstance().isTradeAuthenticate()) {
                JOptionPane.showMessageDialog(this, Language.getString("AS_INFORMATION_MESSAGE"),
                        Language.getString("AS_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
            }
        }

        // (!old) == new is true exactly when the margin flag changed; the window is then resized
        // to the model's new height and re-centred like a new window. With no selection the new
        // flag stays false.
        if (!oldMarginValue == isMarginForPort && getParentContainer() != null) {
            getParentContainer().setBounds(getLocation().x, getLocation().y, getComponentWidth(), getComponentHeight());
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screen.width - getComponentWidth()) / 2;
            int y = (screen.height - getComponentHeight()) / 4;
            getParentContainer().setLocation(x, y);
            repaint();
        }
    }

    /**
     * Applies the model's static preferred widths by column index.
     */
    private void setColumnSettings(JTable table) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(ASTableModel.getColumnWidths()[i]);
        }
    }

    /**
     * Only registers the plugin in the right-click menu; the UI is built later in setStatus.
     */
    public void init() {
        addToRightClickMenu();
        TradeCoreLogger.log(AccountSummeryWindow.class, "AccountSummeryWindow init called");
    }


    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("trade/accountsummary.gif");
    }

    /**
     * Creates a new window sharing this instance's plugin and config beans, then sets the plugin
     * ID. The ID is set on the shared plugin bean.
     */
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        AccountSummeryWindow ASWindow = new AccountSummeryWindow();

        TradeCoreLogger.log(AccountSummeryWindow.class, "AccountSummeryWindow fresh copy called");
        ASWindow.setBeans(this.getPluginBean(), this.getConfigBean());
        ASWindow.getPluginBean().setPluginID(id);
        return ASWindow;
    }

    public void applyTheme() {

        super.applyTheme();
    }

    /**
     * Deactivates the shared account-summary updater and unregisters from data-store updates
     * before the base close.
     */
    public boolean closePlugin() {
        AccountSummaryUpdater.getSharedInstance().setActive(false);
        DataStoreObserverReceiver.getSharedInstance().removePlugin(this);
        return super.closePlugin();
    }

    public int getComponentWidth() {
        return 480;
    }

    /**
     * Height depends on the release model, which can differ by margin mode; 450 is used before a
     * model exists.
     */
    public int getComponentHeight() {
        if (tableModel != null) {
            return tableModel.getModuleHeight();
        } else {
            return 450;
        }
    }

    /**
     * Exposes the static portfolio-to-account map from the latest loadPortfolio, or null before
     * any load.
     */
    public static HashMap<String, String> getPortfolioAccountMap() {
        return portfolioAccountMap;
    }

    /**
     * Refreshes the table from the model, then rebuilds and repaints the pie from the same data.
     */
    public void updateTable() {
        tableModel.fireTableDataChanged();
        drawChart();
        pieChart.update();

    }

    /**
     * Runs for both the deselect and select events the combo fires, so the model can receive the
     * conversion currency twice per change.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == cmbCurrency) {
            try {
                if (cmbCurrency.getSelectedItem() != null)
                    changeConvCurrency(cmbCurrency.getSelectedItem().toString());
            } catch (Exception e1) {
                TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in itemStateChanged()-", e1);
            }
        }
    }

    public void eventOccurred(DfnEvent type, Object data) {

    }

    public void exitThread() {

    }

    /**
     * Re-enables the refresh button when the one-shot timer fires.
     */
    class MyTimerListener implements ActionListener {
        JComponent target;

        public MyTimerListener(JComponent target) {
            this.target = target;
        }

        public void actionPerformed(ActionEvent e) {
            target.setEnabled(true);
        }
    }

    /**
     * Clears the shared account store after making sure the data store instance exists.
     */
    public void cleanUpData() {
        AccountDataStore.getSharedInstance();
        AccountDataStore.getAccountStore().clear();
    }

    /**
     * After a trade connection, reloads the headers, refills the checklist with its defaults, and
     * loads the summary for them.
     */
    public void tradeConnected() {
        loadPortfolio();
        setPortfolioComboData();
        loadAccountSummeryData(false);
    }

    public boolean isTradePlugin() {
        return true;
    }


    /**
     * Nothing runs here on a currency-list change; currencies are reloaded in
     * tradeAccountSummeryDependableTasks.
     */
    @Override
    public void currencyListDependableTasks() {
    }

    /**
     * Rebuilds the currency combo and reloads the summary after new account summary data arrives.
     * Each step is caught by itself, so one failure does not skip the later ones. The reload
     * passes isInitial = true when there are no portfolios, so no dialog appears.
     */
    public void tradeAccountSummeryDependableTasks() {
        try {
            if (cmbCurrency != null) {
                try {
                    cmbCurrency.removeAllItems();
                } catch (Exception e) {
                    TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in currencyListDependableTasks()-", e);
                }
                try {
                    loadCurrency();
                } catch (Exception e) {
                    TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in loadCurrency()-", e);
                }
                try {
                    TradeCoreLogger.log(AccountSummeryWindow.class, "load account summary 5 ");
                    if (portfolioNameList.size() > 0)
                        loadAccountSummeryData(false); // this function get all input to assign portfolio & currency and load data into Table model.

                    else loadAccountSummeryData(true);
                } catch (Exception e) {
                    TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in loadAccountSummeryData()-", e);
                }

                // Selects the model's account currency only when the rebuilt combo contains it;
                // otherwise the combo keeps the first currency added by loadCurrency.
                String selectedItem = tableModel.getValueAt(-1, 1).toString().trim();
                for (int count = 0; count < cmbCurrency.getItemCount(); count++) {
                    if (((String) cmbCurrency.getItemAt(count)).equals(selectedItem)) {
                        cmbCurrency.setSelectedItem(tableModel.getValueAt(-1, 1).toString().trim());
                        return;
                    }
                }
            }

        } catch (Exception ee) {
            TradeCoreLogger.error(AccountSummeryWindow.class, "Exception in currencyListDependableTasks-", ee);
        }
    }

}
