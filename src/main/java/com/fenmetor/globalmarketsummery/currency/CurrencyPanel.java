/*
 * Builds the currency tab of a market summary view: a panel rendered by SwiXML from an XML layout,
 * with a row of seven period toggle buttons, a table bound to the shared currency list, a
 * pro-chart button and an embedded area chart. The constructor renders the layout, wires the
 * buttons and embeds the chart. createTable must run before setTableMouseListener and
 * setTableMenuComponent, because both dereference table. The selected period is the static
 * Summery.selected_period_id, not a per-instance field. The updateChart flag marks the chart as
 * stale, and updateChart() starts a worker thread that re-points the chart at the selected row
 * once the currency store is sorted.
 */
package com.fenmetor.globalmarketsummery.currency;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.globalmarketsummery.GMSSharedMethods;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryMouseListener;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryRenderer;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryTableModel;
import com.fenmetor.globalmarketsummery.summery.Summery;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryStore;
import com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent.InvokeMenuType;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.swixml.SwingEngine;

public class CurrencyPanel extends JPanel implements SymbolSearchEventListener, UpdatableTable {
    /**
     * Classpath resource rendered by createUI through the class loader; its component ids supply
     * the unassigned fields below.
     */
    private static String MAIN_UI = "xml/globalmarketsummery_xml/Currency.xml";
    private JPanel mainPanel;
    private JPanel tablePanel;
    private JPanel chartPanel;
    private JPanel topPanel;
    private SwingEngine swingEngine;
    /**
     * Nothing in this class assigns these buttons, btnProChart, sepChart, tablePanel or chart;
     * SwingEngine fills them during render by matching the XML ids to the field names of this
     * panel, which is why render must come before populateButtonSet.
     */
    JToggleButton btnOneDay;
    JToggleButton btnOneWeek;
    JToggleButton btnOneMonth;
    JToggleButton btnThreeMonth;
    JToggleButton btnOneYear;
    JToggleButton btnThreeYear;
    JToggleButton btnFiveYear;
    private TableMenuComponent tableMenuComponent;
    private JButton btnProChart;
    private JPanel chart;
    DfnTable table;
    private JTableHeader tableHeader;
    private DfnTableObject tableObject;
    GlobalMarketSummeryTableModel tableModel;
    private GlobalMarketSummeryRenderer tableRenderer;
    private JSeparator sepChart;
    private boolean isCreated = false;
    /**
     * True means the chart needs a refresh. The worker loop in updateChart() runs while it is true
     * and clears it after a successful update, and setting it false from outside makes that loop
     * stop at its next check.
     */
    boolean updateChart = false;
    /**
     * Created in the constructor; invokeChart reuses this instance rather than creating another,
     * because it is already non-null by then.
     */
    public GraphFrame chartPlugin;
    private List<JToggleButton> rangeButtonPool = new ArrayList<JToggleButton>();

    /**
     * Maps the clicked button's localized label back to a period index, in order 1D=0, 1W=1, 1M=2,
     * 3M=3, 1Y=4, 3Y=5, 5Y=6. For example, clicking the button labelled with GMSN_1M stores 2.
     * Because matching is by text, the seven labels must differ, or the first match wins.
     */
    ActionListener actionListner = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JToggleButton btn = (JToggleButton) e.getSource();

            String key = btn.getText();
            if (key.equals(Language.getString("GMSN_1D"))) {
                Summery.selected_period_id = 0;
                btnOneDay.setSelected(true);
            } else if (key.equals(Language.getString("GMSN_1W"))) {
                Summery.selected_period_id = 1;
                btnOneWeek.setSelected(true);
            } else if (key.equals(Language.getString("GMSN_1M"))) {
                Summery.selected_period_id = 2;
                btnOneMonth.setSelected(true);
            } else if (key.equals(Language.getString("GMSN_3M"))) {
                Summery.selected_period_id = 3;
                btnThreeMonth.setSelected(true);
            } else if (key.equals(Language.getString("GMSN_1Y"))) {
                Summery.selected_period_id = 4;
                btnOneYear.setSelected(true);
            } else if (key.equals(Language.getString("GMSN_3Y"))) {
                Summery.selected_period_id = 5;
                btnThreeYear.setSelected(true);
            } else if (key.equals(Language.getString("GMSN_5Y"))) {
                Summery.selected_period_id = 6;
                btnFiveYear.setSelected(true);
            }

            // Refreshes the table and chart period immediately. Setting the flag only marks the
            // chart as stale; the symbol is reloaded the next time updateChart() runs.
            updateTable();
            updateChart = true;
        }
    };

    public CurrencyPanel() {
        // The chart plugin exists before createUI, so invokeChart only configures it and it can be
        // added to the chart panel there.
        chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
        createCurrencyPanel();
    }

    public void createCurrencyPanel() {
        createUI();
    }

    final private void createUI(){
        // Passing this as the client lets the engine inject components into this panel's fields;
        // the tag registrations let the XML use the plain Swing class names.
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("JComboBox", javax.swing.JComboBox.class);
        swingEngine.getTaglib().registerTag("JPanel", javax.swing.JPanel.class);
        swingEngine.getTaglib().registerTag("JButton", javax.swing.JButton.class);
        swingEngine.getTaglib().registerTag("JToggleButton", javax.swing.JToggleButton.class);
        swingEngine.getTaglib().registerTag("JSeparator", javax.swing.JSeparator.class);

        setLayout(new BorderLayout());

        // A render failure is logged rather than thrown, so the constructor still returns.
        try {
            add(swingEngine.render(CurrencyPanel.class.getClassLoader().getResource(MAIN_UI)));
        } catch (Exception e1) {
            DFNLogger.error(CurrencyPanel.class, "exception in create currency panel ", e1);
        }

        putClientProperty("HELP_TEXT", Language.getString("GMS_HELPTIP_CURRENCY"));
        putClientProperty("HELP_POS", 1);
        populateButtonSet();

        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
        btnProChart.setBorder(null);
        btnProChart.setContentAreaFilled(false);
        btnProChart.setToolTipText(Language.getString("GMS_PRO_CHART"));
        // Opens the full chart for the parent plugin's currently searched symbol at the shared
        // period, so createTable must have set table before this button is used.
        btnProChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SymbolSearchObject symbolSearchedObject = table.getParentPlugin().getSymbolSearchedObject();
                GMSSharedMethods.loadProChartWithSelectedPeriod(table.getParentPlugin(), symbolSearchedObject, CurrencyPanel.this.getSelected_period_id());
            }
        });
        sepChart.setOrientation(JSeparator.VERTICAL);
        CellConstraints cc = new CellConstraints();
        BorderLayout b1 = new BorderLayout();
        tablePanel.setLayout(b1);
        // Embeds the configured chart in the chart panel; isCreated becomes true only after every
        // step above has run.
        chartPlugin = invokeChart();
        chart.add(chartPlugin, cc.xy(1, 1));
        isCreated = true;
    }

    /**
     * The ButtonGroup makes the seven toggles mutually exclusive. The texts set here are the same
     * strings actionListner compares against, so both must use the same language keys.
     */
    final private void populateButtonSet() {
        ButtonGroup bg = new ButtonGroup();
        bg.add(btnOneDay);
        bg.add(btnOneWeek);
        bg.add(btnOneMonth);
        bg.add(btnThreeMonth);
        bg.add(btnOneYear);
        bg.add(btnThreeYear);
        bg.add(btnFiveYear);

        btnOneDay.setText(Language.getString("GMSN_1D"));
        btnOneWeek.setText(Language.getString("GMSN_1W"));
        btnOneMonth.setText(Language.getString("GMSN_1M"));
        btnThreeMonth.setText(Language.getString("GMSN_3M"));
        btnOneYear.setText(Language.getString("GMSN_1Y"));
        btnThreeYear.setText(Language.getString("GMSN_3Y"));
        btnFiveYear.setText(Language.getString("GMSN_5Y"));

        btnOneDay.addActionListener(actionListner);
        btnOneWeek.addActionListener(actionListner);
        btnOneMonth.addActionListener(actionListner);
        btnThreeMonth.addActionListener(actionListner);
        btnOneYear.addActionListener(actionListner);
        btnThreeYear.addActionListener(actionListner);
        btnFiveYear.addActionListener(actionListner);
    }

    public void createTable(DfnTableObject tableSettings, AbstractPlugin currencyPanelParent) {
        tableObject = tableSettings;
        // The model is given the table settings and later reads rows from the store's currency
        // list, which is the same list the chart worker indexes by selected row.
        tableModel = new GlobalMarketSummeryTableModel(3, tableSettings);
        tableRenderer = new GlobalMarketSummeryRenderer("currency");
        tableModel.setDataList(GlobalMarketSummaryStore.getSharedInstance().getCurrencyList());
        table = new DfnTable(tableSettings, tableModel, null, false);
        table.setParentPlugin(currencyPanelParent);
        GMSSharedMethods.loadColumnRenderers(table.getTable(), tableSettings);
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTable().setIntercellSpacing(new Dimension(0, 0));
        table.setOpaque(true);
        table.getTable().setAutoscrolls(false);
        table.getTable().setDragEnabled(false);
        table.setAdjustRows(false);
        table.setShowTableMenuToolBar(true);
        table.setShowTableMenuComponent(true);
        // Preselects the first row so the table opens with a selection.
        table.getTable().getSelectionModel().setSelectionInterval(0, 0);
        tablePanel.add(table);
    }

    public void setTableMouseListener(final AbstractPlugin currencyPanelParent) {
        // The listener receives the model, the shared chart and the parent, so clicks on rows can
        // drive the embedded chart.
        table.getTable().addMouseListener(new GlobalMarketSummeryMouseListener(tableModel, chartPlugin, currencyPanelParent));
    }

    public void setTableMenuComponent(TableMenuComponentContract currencyPanelParent) {
        tableMenuComponent = table.getTableMenuComponent(InvokeMenuType.ADD_TO_SAME, currencyPanelParent);
    }

    final private GraphFrame invokeChart() {
        if (chartPlugin == null) {
            chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
        }
        // One semicolon-separated settings string: embedded mode, zero title, legend and slider
        // heights, options and right margin disabled, no automatic interval, no grid, area style
        // and no external label.
        Object obj[] = { "embedded;" + "titleHeight=0;" + "legendHeight=0;" + "sliderHeight=0;" + "optionsEnabled=false;" + "rightMarginEnabled=false;" + "autoSelectInterval=false;" + "gridType=none;" + "chartStyle=area;" + "externalLabel=false" };
        chartPlugin.setStatus(obj);
        chartPlugin.setVisibleTopPanel(false);
        // Marks the freshly configured chart as needing its first symbol load from the worker.
        updateChart = true;
        return chartPlugin;
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbol) {
    }

    @Override
    public void updateTable() {
        // Applies the shared period to the chart first, then asks the table to redraw all rows;
        // the redraw is skipped while createTable has not yet run.
        GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);
        if (tableModel != null) {
            tableModel.fireTableDataChanged();
        }
    }

    public void updateButtonSet() {
        // Reverse of actionListner: selects and focuses the button for the stored index. Values
        // outside 0 to 6 leave the buttons unchanged.
        switch (Summery.selected_period_id) {
        case 0:
            btnOneDay.setSelected(true);
            btnOneDay.requestFocus();
            break;
        case 1:
            btnOneWeek.setSelected(true);
            btnOneWeek.requestFocus();
            break;
        case 2:
            btnOneMonth.setSelected(true);
            btnOneMonth.requestFocus();
            break;
        case 3:
            btnThreeMonth.setSelected(true);
            btnThreeMonth.requestFocus();
            break;
        case 4:
            btnOneYear.setSelected(true);
            btnOneYear.requestFocus();
            break;
        case 5:
            btnThreeYear.setSelected(true);
            btnThreeYear.requestFocus();
            break;
        case 6:
            btnFiveYear.setSelected(true);
            btnFiveYear.requestFocus();
            break;
        default:
        }
    }

    /**
     * Only the pro-chart icon is reloaded, so it follows the current theme's image.
     */
    public void applyTheme() {
        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
    }

    public void updateChart() {

        // Polls while the flag is set. When the store reports the currency list sorted, it takes
        // the item at the model's selected row, uses its CONTRIBUTOR_CODE as the chart symbol,
        // applies the period, clears the flag and exits. If the list is not sorted, it retries
        // after one second. Any exception, such as a selected row beyond the list, is logged at
        // debug level and retried after sixty seconds.
        Thread graphUpdate = new Thread(new Runnable() {
            public void run() {
                while (updateChart) {
                    try {
                        if (GlobalMarketSummaryStore.getSharedInstance().isCurrencySorted()) {

                            MarketSummaryItem dom = GlobalMarketSummaryStore.getSharedInstance().getCurrencyList().get(tableModel.getSelectedRow());
                            String key = (String) dom.get("CONTRIBUTOR_CODE");// contributor code
                            chartPlugin.changeSymbolKey(key);
                            GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);
                            updateChart = false;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                DFNLogger.error(CurrencyPanel.class, "", ex);
                            }

                        }
                    } catch (Exception ex) {
                        DFNLogger.debug(CurrencyPanel.class, "Exception in updateChart : " + ex.getMessage());
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException ex2) {
                            DFNLogger.error(CurrencyPanel.class, "", ex);
                        }
                    }
                }

            }
        }, "GMS Currency panel updateChart thread");
        // Low priority keeps this polling behind UI and data work. Each call starts a new thread.
        graphUpdate.setPriority(Thread.MIN_PRIORITY);
        graphUpdate.start();
    }

    public int getSelected_period_id() {
        return Summery.selected_period_id;
    }

    /**
     * Always stores the period, but pushes it to the chart and marks the chart stale only after
     * createTable has built the model; it does not start the worker.
     */
    public void setSelected_period_id(int selected_period_id) {
        Summery.selected_period_id = selected_period_id;
        if (tableModel != null) {
            GMSSharedMethods.setChartPeriod(selected_period_id, tableModel, chartPlugin);
            updateChart = true;
        }
    }

    /**
     * Deselects every pooled button whose label differs from btn's label, ignoring case, leaving
     * btn and any same-labelled button untouched.
     */
    private final void updateRangeButtonPool(JToggleButton btn) {

        for (JToggleButton btnTemp : rangeButtonPool) {
            if (!btnTemp.getText().equalsIgnoreCase(btn.getText())) {
                btnTemp.setSelected(false);
            }
        }
    }

    /* ******* setters getters */
    public DfnTable getTable() {
        return table;
    }

    /**
     * Setting false makes a running worker exit at its next loop check without updating the chart.
     */
    public void setUpdateChart(boolean updateChart) {
        this.updateChart = updateChart;
    }

    /**
     * Only activation starts a chart update; passing false does nothing, and any worker already
     * running keeps polling.
     */
    public void setActiveOnRoot(boolean status) {
        if (status) {
            updateChart();
        }
    }

}
