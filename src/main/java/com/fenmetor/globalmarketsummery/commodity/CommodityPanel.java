/*
 * Builds the commodity view of the global market summary from a SwiXML layout holding a metals
 * table, an embedded area chart and seven period toggle buttons. The period lives in the static
 * Summery.selected_period_id, which other code reading that field shares. Pressing a button sets
 * the period, refreshes the table and raises the updateChart flag. updateChart() then starts a
 * low-priority thread that waits until the store reports the metal list sorted, points the chart
 * at the selected row's contributor code and applies the period. createTable must run before the
 * mouse listener, the table menu and the pro chart button, all of which use its table.
 */
package com.fenmetor.globalmarketsummery.commodity;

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
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.swixml.SwingEngine;

public class CommodityPanel extends JPanel implements SymbolSearchEventListener, UpdatableTable {

    /**
     * The Constant MAIN_UI.
     */

    private static String MAIN_UI = "xml/globalmarketsummery_xml/Commodity.xml";

    /**
     * These panels, the chart panel and the buttons below are never assigned in this class;
     * SwiXML's render fills them from layout elements whose id matches the field name.
     */
    private JPanel mainPanel, tablePanel, chartPanel, topPanel, topPanel2;

    private SwingEngine swingEngine;

    private JPanel chart;

    DfnTable table;

    private List<JToggleButton> regionButtonPool = new ArrayList<JToggleButton>();
    private List<JToggleButton> rangeButtonPool = new ArrayList<JToggleButton>();

    private JTableHeader tableHeader;
    private DfnTableObject tableObject;
    GlobalMarketSummeryTableModel tableModel;
    private GlobalMarketSummeryRenderer tableRenderer;
    private boolean isCreated = false;

    private int selected_region_id = 1;

    public GraphFrame chartPlugin;
    /**
     * A true value means the chart still has to be switched to the selected row; the loop in
     * updateChart() clears it on success.
     */
    boolean updateChart = false;
    JToggleButton btnOneDay, btnOneWeek, btnOneMonth, btnThreeMonth, btnOneYear, btnThreeYear, btnFiveYear;

    private TableMenuComponent tableMenuComponent;

    private JButton btnProChart;
    private JSeparator sepChart;

    /**
     * The chart is created before the UI is built, so invokeChart finds it already set and only
     * configures it.
     */
    public CommodityPanel() {
        chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
        createCommodityPanel();
    }

    public void createCommodityPanel() {
        createUI();
    }


    private final void createUI() {
        // The registered tags let the layout file use these Swing classes. render must succeed
        // before populateButtonSet and the btnProChart calls below, because they use fields it
        // binds.
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("JComboBox", JComboBox.class);
        swingEngine.getTaglib().registerTag("JPanel", JPanel.class);
        swingEngine.getTaglib().registerTag("JButton", JButton.class);
        swingEngine.getTaglib().registerTag("JToggleButton", JToggleButton.class);
        swingEngine.getTaglib().registerTag("JSeparator", JSeparator.class);

        setLayout(new BorderLayout());

        try {
            add(swingEngine.render(CommodityPanel.class.getClassLoader().getResource(MAIN_UI)));
        } catch (Exception e) {
            DFNLogger.error(CommodityPanel.class, "exception in create Commodity panel ", e);
        }

        new CellConstraints();
        putClientProperty("HELP_TEXT", Language.getString("GMS_HELPTIP_COMMODITY"));
        putClientProperty("HELP_POS", 1);
        populateButtonSet();
        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
        btnProChart.setBorder(null);
        btnProChart.setContentAreaFilled(false);
        btnProChart.setToolTipText(Language.getString("GMS_PRO_CHART"));

        // Opens the pro chart for the symbol the parent plugin last searched, at the shared
        // period. table must already exist from createTable when the button is clicked.
        btnProChart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                SymbolSearchObject tmpssObj = table.getParentPlugin().getSymbolSearchedObject();

                GMSSharedMethods.loadProChartWithSelectedPeriod(table.getParentPlugin(), tmpssObj, getSelected_period_id());
            }
        });

        sepChart.setOrientation(JSeparator.VERTICAL);

        CellConstraints cc2 = new CellConstraints();
        tablePanel.setLayout(new BorderLayout());

        // Reuses the chart built in the constructor and places it in the first cell, column 1 and
        // row 1, of the chart panel.
        chartPlugin = invokeChart();
        chart.add(chartPlugin, cc2.xy(1, 1));

        isCreated = true;

    }

    private final void populateButtonSet() {
        // The group makes the seven period buttons mutually exclusive. They share actionListner,
        // which tells them apart by label, so the labels set here must match the strings it
        // compares against.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(btnOneDay);
        buttonGroup.add(btnOneWeek);
        buttonGroup.add(btnOneMonth);
        buttonGroup.add(btnThreeMonth);
        buttonGroup.add(btnOneYear);
        buttonGroup.add(btnThreeYear);
        buttonGroup.add(btnFiveYear);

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

    /**
     * Maps the pressed button's label back to a period id running from 0 to 6 in the order 1D, 1W,
     * 1M, 3M, 1Y, 3Y, 5Y; pressing 3M, for example, stores 3. A label that matches none leaves the
     * period unchanged but still refreshes.
     */
    ActionListener actionListner = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String id = (((JToggleButton) e.getSource()).getText());
            if (id.equals(Language.getString("GMSN_1D"))) {
                Summery.selected_period_id = 0;
                btnOneDay.setSelected(true);
            }
            else if (id.equals(Language.getString("GMSN_1W"))) {
                Summery.selected_period_id = 1;
                btnOneWeek.setSelected(true);
            }
            else if (id.equals(Language.getString("GMSN_1M"))) {
                Summery.selected_period_id = 2;
                btnOneMonth.setSelected(true);
            }
            else if (id.equals(Language.getString("GMSN_3M"))) {
                Summery.selected_period_id = 3;
                btnThreeMonth.setSelected(true);
            }
            else if (id.equals(Language.getString("GMSN_1Y"))) {
                Summery.selected_period_id = 4;
                btnOneYear.setSelected(true);
            }
            else if (id.equals(Language.getString("GMSN_3Y"))) {
                Summery.selected_period_id = 5;
                btnThreeYear.setSelected(true);
            }
            else if (id.equals(Language.getString("GMSN_5Y"))) {
                Summery.selected_period_id = 6;
                btnFiveYear.setSelected(true);
            }
            // The table and chart period update at once, but the symbol switch is only flagged and
            // is done by the loop in updateChart().
            updateTable();
            updateChart = true;

        }
    };

    public void createTable(com.fenmetor.pro.ui.dfntable.DfnTableObject tableObject, AbstractPlugin parentPlugin) {
        this.tableObject = tableObject;
        // Window id 2 makes the model read the metal list for counts and decimal places. The model
        // reads the region id only for window 1, so setting it does not change these cells.
        tableModel = new GlobalMarketSummeryTableModel(2, tableObject);
        tableModel.setRegionId(1);

        tableRenderer = new GlobalMarketSummeryRenderer("commodity");

        // The data list feeds the symbol column and the base model's columns. It is the same metal
        // list the window id selects, which keeps the rows aligned with the count.
        tableModel.setDataList(GlobalMarketSummaryStore.getSharedInstance().getMetalList());

        table = new DfnTable(tableObject, tableModel, null, false);
        table.setParentPlugin(parentPlugin);

        GMSSharedMethods.loadColumnRenderers(table.getTable(), tableObject);

        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTable().setIntercellSpacing(new Dimension(0, 0));
        table.setOpaque(true);
        table.setAutoscrolls(false);
        table.getTable().setDragEnabled(false);
        table.setAdjustRows(false);
        table.setShowTableMenuToolBar(true);
        table.setShowTableMenuComponent(true);
        //set initial selection
        table.getTable().getSelectionModel().setSelectionInterval(0, 0);
        tablePanel.add(table);

    }

    public void setTableMouseListener(AbstractPlugin parentPlugin) {
        // Requires createTable first; the listener gets the same model and chart that updateChart
        // uses.
        table.getTable().addMouseListener(new GlobalMarketSummeryMouseListener(tableModel, chartPlugin, parentPlugin));
    }

    public void setTableMenuComponent(TableMenuComponentContract contract) {
        // Requires createTable first; the returned component is kept in tableMenuComponent.
        tableMenuComponent = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, contract);
    }

    private final GraphFrame invokeChart() {
        // A new chart is created only if none exists yet. The status string embeds it as an area
        // chart with no title, legend, slider, options, right margin or grid, and the flag marks
        // it as still needing a symbol.
        if (chartPlugin == null)
            chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);

        chartPlugin.setStatus(new Object[]{"embedded;titleHeight=0;legendHeight=0;sliderHeight=0;" +
                "optionsEnabled=false;rightMarginEnabled=false;" +
                "autoSelectInterval=false;gridType=none;chartStyle=area;externalLabel=false"});
        chartPlugin.setVisibleTopPanel(false);
        updateChart = true;
        return chartPlugin;
    }


    public void applyTheme() {
        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
    }

    public void fireSymbolChanged(com.fenmetor.symbolsearch.SymbolSearchObject symbolSearchObject) {

    }

    public void updateTable() {
        // The period is sent to the chart on every call, but the table is refreshed only after
        // createTable has built the model.
        GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);
        if (tableModel != null) tableModel.fireTableDataChanged();
    }

    public void updateButtonSet() {
        // Brings the toggle state and focus in line with the shared period; a value outside 0 to 6
        // changes nothing.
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
        }
    }

    public void updateChart() {
        // Each call starts a new thread, and the loop ends as soon as updateChart is false, so
        // calling this with the flag already false does no work.
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                // Retry until the metal list is sorted and the chart has been switched to the selected row
                while (updateChart) {
                    try {
                        String soloncode = "";
                        // The selected row is read only from a sorted list; until the store
                        // reports it sorted, the loop sleeps one second and checks again.
                        if (GlobalMarketSummaryStore.getSharedInstance().isMetalSorted()) {
                            // selectedRow indexes the metal list, and that row's CONTRIBUTOR_CODE
                            // becomes the chart's symbol key.
                            soloncode = (String) GlobalMarketSummaryStore.getSharedInstance().getMetalList().get(tableModel.getSelectedRow()).get("CONTRIBUTOR_CODE");
                            chartPlugin.changeSymbolKey(soloncode);
                            GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);
                            // Clearing the flag ends the loop; a later button press or period
                            // change sets it again for the next run.
                            updateChart = false;
                        } else {
                            try {
                                Thread.sleep(1000);
                                continue;
                            } catch (InterruptedException e) {
                                DFNLogger.error(CommodityPanel.class, "", e);
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        DFNLogger.debug(CommodityPanel.class, "Exception in updateChart : " + e.getMessage());
                        try {
                            Thread.sleep(60000);
                            continue;
                        } catch (InterruptedException e1) {
                            DFNLogger.error(CommodityPanel.class, "", e);
                            continue;
                        }
                    }
                    // Reached only after the success branch, because every other path continues.
                    break;
                }
            }
        }, "GMS Commodity panel updateChart");
        t1.setPriority(Thread.MIN_PRIORITY);
        t1.start();
    }

    public int getSelected_period_id() {
        // The period is static on Summery, so every reader of that field sees the same value.
        return Summery.selected_period_id;
    }

    public int getSelected_region_id() {
        return selected_region_id;
    }

    public void setSelected_period_id(int selected_period_id) {
        // Before createTable only the shared value changes; afterwards the chart period is applied
        // and the symbol switch is flagged.
        Summery.selected_period_id = selected_period_id;
        if (tableModel != null) {
            GMSSharedMethods.setChartPeriod(selected_period_id, tableModel, chartPlugin);
            updateChart = true;
        }
    }

    private final void updateRegionButtonPool(final JToggleButton tb) {
        // Deselects every pool button whose label differs from tb's, ignoring case; tb and any
        // button with the same label keep their state.
        for (final JToggleButton button : regionButtonPool) {
            if (!button.getText().equalsIgnoreCase(tb.getText()))
                button.setSelected(false);
        }
    }

    private final void updateRangeButtonPool(final JToggleButton tb) {
        // Works like the region pool but over the range buttons.
        for (final JToggleButton button : rangeButtonPool) {
            if (!button.getText().equalsIgnoreCase(tb.getText()))
                button.setSelected(false);
        }
    }

    public DfnTable getTable() {
        return table;
    }

    public void setUpdateChart(boolean updateChart) {
        // Setting true only flags the work; a thread is started by updateChart() or by
        // setActiveOnRoot(true).
        this.updateChart = updateChart;
    }

    public void setActiveOnRoot(boolean status) {
        // Becoming active starts a chart update thread, which does work only if the flag is set; a
        // false status does nothing.
        if (status)
            updateChart();
    }

}
