/*
 * Builds the equity section of a global market summary: a per-region table of market items, a
 * region combo, a bar of period toggle buttons and an embedded chart of the selected row's symbol.
 * The constructor loads region names, obtains a chart copy and renders the Swing layout from XML.
 * The owner must then call createTable, and after it setTableMouseListener and
 * setTableMenuComponent, before any region change. The chosen period lives in the static
 * Summery.selected_period_id, so every panel reading it shares one value. Background threads poll
 * GlobalMarketSummaryStore until the equity lists or region sort flags are ready, then update the
 * table or chart.
 */
package com.fenmetor.globalmarketsummery.equity;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.globalmarketsummery.GMSSharedMethods;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryMouseListener;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryTableModel;
import com.fenmetor.globalmarketsummery.summery.Summery;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryStore;
import com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.grid.JideTable;
import com.mubasher.mmdi.filesystem.FileSubSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.swixml.SwingEngine;

@SuppressWarnings({"unchecked", "UnusedAssignment", "ConstantConditions"})
public class EquityPanel extends JPanel implements SymbolSearchEventListener, UpdatableTable {

    // Classpath resource holding the swixml layout; createUI resolves it through this class's
    // class loader.
    private static String MAIN_UI = "xml/globalmarketsummery_xml/Equity.xml";

    private JPanel mainPanel;
    private JPanel tablePanel;
    private JPanel chartPanel;
    private JPanel topPanel;
    private JPanel topPanel2;

    private SwingEngine swingEngine;

    // This combo and the toggle buttons below are never assigned in this class, so they are filled
    // when createUI renders the XML, which must declare components with these names.
    JComboBox cmbRegion;
    private JComboBox cmbPeriod;
    private JLabel lblDelayedMsg;

    JToggleButton btnOneDay;
    JToggleButton btnOneWeek;
    JToggleButton btnOneMonth;
    JToggleButton btnThreeMonth;
    JToggleButton btnOneYear;
    JToggleButton btnThreeYear;
    JToggleButton btnFiveYear;
    private TableMenuComponent tableMenuComponent;

    private JPanel chart;

    DfnTable table;
    private int columnValue = -1;
    private int columnNewValue = -1;
    private JTableHeader tableHeader;
    private DfnTableObject tableObject;

    GlobalMarketSummeryTableModel tableModel;
    List<MarketSummaryItem> objectList;
    // Region descriptions keyed by REG_ID strings "1" to "4"; the combo lists them in that order,
    // so combo index = region id - 1.
    Hashtable<String, String> regions = new Hashtable<String, String>();
    private boolean isCreated = false;

    private List<JToggleButton> regionButtonPool = new ArrayList<JToggleButton>();
    private List<JToggleButton> rangeButtonPool = new ArrayList<JToggleButton>();

    // One-based region id shown in the table; 1 matches the region createTable loads first.
    int selected_region_id = 1;
    // Raised whenever the region, period or chart setup changes.
    boolean updateChart = false;
    private JButton btnProChart;
    private JSeparator sepChart;

    public GraphFrame chartPlugin;

    // loadRegions must run before createEquityPanel, because populateRegionsCombo reads the
    // regions table; the chart copy made here lets invokeChart reuse it instead of creating a
    // second one.
    public EquityPanel() {
        loadRegions();
        chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
        createEquityPanel();
    }

    public void createEquityPanel() {
        createUI();
    }

    private void createUI() {

        // Passing this panel as the swixml client lets render assign the rendered components to
        // this object's fields.
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("JComboBox", JComboBox.class);
        swingEngine.getTaglib().registerTag("JPanel", JPanel.class);
        swingEngine.getTaglib().registerTag("JButton", JButton.class);
        swingEngine.getTaglib().registerTag("JToggleButton", JToggleButton.class);
        swingEngine.getTaglib().registerTag("JSeparator", JSeparator.class);
        this.setLayout(new BorderLayout());
        try {
            // If rendering fails the exception is only logged and construction continues.
            add(swingEngine.render(EquityPanel.class.getClassLoader().getResource(MAIN_UI)));
        } catch (Exception e) {
            DFNLogger.error(EquityPanel.class, "exception in create equity panel ", e);
        }

        CellConstraints cc = new CellConstraints();
        // Help text and position are stored as client properties on the panel and region combo for
        // lookup by key.
        this.putClientProperty("HELP_TEXT", Language.getString("GMS_HELPTIP_INDEX"));
        this.putClientProperty("HELP_POS", 1);
        cmbRegion.putClientProperty("HELP_TEXT", Language.getString("GMS_HELPTIP_REGION"));

        populateButtonSet();
        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
        btnProChart.setBorder(null);
        btnProChart.setContentAreaFilled(false);
        btnProChart.setToolTipText(Language.getString("GMS_PRO_CHART"));
        // The pro chart button opens a full chart of the parent plugin's searched symbol at the
        // current shared period; it relies on createTable having set table.
        btnProChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SymbolSearchObject selectedItemKey = getTable().getParentPlugin().getSymbolSearchedObject();
                GMSSharedMethods.loadProChartWithSelectedPeriod(getTable().getParentPlugin(), selectedItemKey, getSelected_period_id());
            }
        });

        sepChart.setOrientation(SwingConstants.VERTICAL);
        // Called after populateButtonSet and while regions is already filled by the constructor.
        populateRegionsCombo();

        CellConstraints cellConstraints = new CellConstraints();
        BorderLayout layout = new BorderLayout();
        tablePanel.setLayout(layout);
        // invokeChart keeps the chart made in the constructor and only applies embedded display
        // settings to it before it is placed in the chart panel.
        chartPlugin = invokeChart();

        chart.add(chartPlugin, cellConstraints.xy(1, 1));
        isCreated = true;

    }

    // Grouping the seven toggles makes them mutually exclusive; their localized texts are also
    // what actionListner compares to find the chosen period.
    private void populateButtonSet() {
        ButtonGroup btnGrp = new ButtonGroup();

        btnGrp.add(btnOneDay);
        btnGrp.add(btnOneWeek);
        btnGrp.add(btnOneMonth);
        btnGrp.add(btnThreeMonth);
        btnGrp.add(btnOneYear);
        btnGrp.add(btnThreeYear);
        btnGrp.add(btnFiveYear);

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

    // Adds regions 1 to 4 in id order so the selected index maps directly to an id;
    // setMaximumRowCount(4) shows all four without scrolling.
    private void populateRegionsCombo() {
        cmbRegion.addItem(regions.get("1"));
        cmbRegion.addItem(regions.get("2"));
        cmbRegion.addItem(regions.get("3"));
        cmbRegion.addItem(regions.get("4"));
        cmbRegion.setMaximumRowCount(4);
        cmbRegion.setSelectedIndex(selected_region_id - 1);
        cmbRegion.setFocusable(false);
        // Needs tableModel, so createTable must have run first. Example: picking the third entry
        // gives index 2, region 3, and the store list under key "3" becomes the table data. The
        // chart then gets the CONTRIBUTOR_CODE of the model's selected row in that list; a missing
        // list or row raises an exception that is only logged.
        cmbRegion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                selected_region_id = cmbRegion.getSelectedIndex() + 1;
                tableModel.setRegionId(selected_region_id);
                tableModel.setDataList((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + selected_region_id));
                updateTable();

                updateChart = true;
                try {
                    MarketSummaryItem d = (MarketSummaryItem) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + selected_region_id)).get(tableModel.getSelectedRow());
                    String key = (String) d.get("CONTRIBUTOR_CODE");
                    if (chartPlugin != null) {
                        chartPlugin.changeSymbolKey(key);
                        GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);     //todo seect the correct key
                    }
                } catch (Exception e1) {
                    DFNLogger.error(EquityPanel.class, "",e1);
                }
            }
        });
    }

    // Always starts on region 1, whatever selected_region_id holds; if the store has no region 1
    // list yet, getObjectList starts a background loader.
    public void createTable(DfnTableObject dfnTableObject, AbstractPlugin parentPlugin) {
        this.tableObject = dfnTableObject;

        tableModel = new GlobalMarketSummeryTableModel(1, dfnTableObject);
        tableModel.setRegionId(1);
        tableModel.setDataList((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("1"));
        getObjectList();

        table = new DfnTable(dfnTableObject, tableModel, null, false);
        table.setParentPlugin(parentPlugin);
        GMSSharedMethods.loadColumnRenderers(table.getTable(), dfnTableObject);
        table.getTable().setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
        table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTable().setIntercellSpacing(new Dimension(0, 0));
        table.setOpaque(true);
        table.getTable().setAutoscrolls(false);
        table.getTable().setDragEnabled(false);
        table.setAdjustRows(false);
        table.setShowTableMenuToolBar(true);

        table.setShowTableMenuComponent(true);
        // Selects the first row so the chart and mouse listener have a row to work from.
        table.getTable().getSelectionModel().setSelectionInterval(0,0);
            // Preferred, minimum and maximum widths of 20 together fix the COUNTRY_NAME column at
            // 20 pixels.
            table.getTable().getColumnModel().getColumn(table.getTable().getColumnModel().getColumnIndex("COUNTRY_NAME")).setPreferredWidth(20);
        table.getTable().getColumnModel().getColumn(table.getTable().getColumnModel().getColumnIndex("COUNTRY_NAME")).setMinWidth(20);
         table.getTable().getColumnModel().getColumn(table.getTable().getColumnModel().getColumnIndex("COUNTRY_NAME")).setMaxWidth(20);

        tablePanel.add(table);

    }

    // The listener shares the table model and chart with this panel, so it must be added after
    // createTable.
    public void setTableMouseListener(AbstractPlugin parentPlugin) {
        table.getTable().addMouseListener(new GlobalMarketSummeryMouseListener(tableModel, chartPlugin, parentPlugin));
    }

    // Reuses the table's menu component, merging entries from the given contract into the same
    // menu.
    public void setTableMenuComponent(TableMenuComponentContract contract) {
        this.tableMenuComponent = this.table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, contract);
    }


    // Sets every column's preferred width to 20, assuming the table has at least as many columns
    // as the table object defines.
    private void reSizeCountryColumn(JideTable table) {
        DfnColumnObject[] columns = tableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject columnObject = columns[i];

                table.getColumnModel().getColumn(i).setPreferredWidth(20);
        }
    }

    // Reads region 1's list once; only when it is still null does a loader thread start.
    private void getObjectList() {
        objectList = (List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("1");// TODO: 1 should be changed dynamicaly
        if (objectList == null) {
            // polls until the equity list of the first region becomes available
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Each null poll increments count and the loop stops when count exceeds 50, so
                    // at most 51 polls 300 ms apart, about 15 seconds. An exception instead waits
                    // 60 seconds and retries without counting.
                    int count = 0;
                    while (true) {
                        try {
                            Thread.sleep(300);
                            objectList = (List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("1");//TODO: 1 should be changed dynamicaly
                            if (objectList != null) {
                                // The list is copied to a final local and applied on the Swing
                                // event thread; the region check keeps a late load from replacing
                                // data for a region the user has since chosen.
                                final List<MarketSummaryItem> loadedList = objectList;
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        if (selected_region_id == 1) {
                                            tableModel.setDataList(loadedList);
                                        }
                                    }
                                });
                                break;

                            }
                        } catch (Exception e) {
                            DFNLogger.debug(EquityPanel.class, "Exception in getObjectList : " + e);
                            try {
                                Thread.sleep(60000);
                            } catch (InterruptedException e1) {
                                DFNLogger.error(EquityPanel.class, "", e1);
                            }
                            continue;
                        }
                        count++;
                        if (count > 50) {
                            break;
                        }
                    }
                }

            }, "GMS Equity panel- getObjectList thread");
            // The loader runs at maximum priority so the first table data arrives as soon as
            // possible.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    // Creates the chart only if none exists, then sets it to an embedded area style with no title,
    // legend, slider, options, grid or top panel.
    private GraphFrame invokeChart() {
        if (chartPlugin == null) {
            chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
        }
        chartPlugin.setStatus(new Object[]{"embedded;titleHeight=0;legendHeight=0;sliderHeight=0;optionsEnabled=false;rightMarginEnabled=false;autoSelectInterval=false;gridType=none;chartStyle=area;externalLabel=false"});
        chartPlugin.setVisibleTopPanel(false);
        updateChart = true;
        return chartPlugin;
    }

    // Symbol search events do not change this panel.
    public void fireSymbolChanged(SymbolSearchObject symbolSearchedObject) {
    }

    // Pushes the shared period to the chart before asking the table to redraw; the table refresh
    // is skipped until createTable has built the model.
    public void updateTable() {

        GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);
        if (tableModel != null) {
            tableModel.fireTableDataChanged();
        }
    }

    // Period ids 0 to 6 map to 1D, 1W, 1M, 3M, 1Y, 3Y and 5Y, the same mapping actionListner
    // writes; any other id leaves the buttons unchanged.
    public void updateButtonSet() {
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

    /*
    * Need to change this, populate from a file - UI elements should not be in the logic level
    * */
    private void loadRegions() {
        // Reads region ids and descriptions from the system metadata store; descriptions go
        // through Language.getNativeString before being stored.
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        regions.clear();
        try {
            // Only ids 1 to 4 are requested, matching the four combo entries; if the query fails
            // the error is logged and regions may be left partly or fully empty.
            ResultSet rs = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT REG_ID,REG_DSC FROM REGION_DEFINITIONS where REG_ID='1' OR REG_ID='2' OR REG_ID='3' OR REG_ID='4'");
            while (rs.next()) {
                String regionId=rs.getString("REG_ID");
                String description = Language.getNativeString(rs.getString("REG_DSC"));
                regions.put( regionId,description);
            }
        } catch (Exception e) {
            DFNLogger.error(EquityPanel.class, "load region error-",e);
        }
    }

    // Reloads the pro chart icon so it follows the current theme.
    public void applyTheme() {
        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
    }

    public void updateChart() {
        // waits until the selected region is sorted, then shows the selected row's symbol on the chart
        Thread thread = new Thread(new Runnable() {
            public void run() {
                boolean isActive = false;
                // The loop ends only after the chart has been updated; there is no attempt limit.
                while (true) {
                    try {
                        // selected_region_id is read on every pass, so switching regions while
                        // waiting changes which sort flag is checked; ids outside 1 to 4 never set
                        // isActive.
                        switch (selected_region_id) {
                            case 1:
                                if (GlobalMarketSummaryStore.getSharedInstance().isRegion1Sorted()) {
                                    isActive = true;
                                }
                                break;
                            case 2:
                                if (GlobalMarketSummaryStore.getSharedInstance().isRegion2Sorted()) {
                                    isActive = true;
                                }
                                break;
                            case 3:
                                if (GlobalMarketSummaryStore.getSharedInstance().isRegion3Sorted()) {
                                    isActive = true;
                                }
                                break;

                            case 4:
                                if (GlobalMarketSummaryStore.getSharedInstance().isRegion4Sorted()) {
                                    isActive = true;
                                }
                                break;


                        }

                        if (isActive) {

                            // The list is looked up by the model's region id, and the row by the
                            // model's selected row.
                            MarketSummaryItem d = (MarketSummaryItem) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get(tableModel.getRegion_id() + "")).get(tableModel.getSelectedRow());
                            String key = (String) d.get("CONTRIBUTOR_CODE");
                            chartPlugin.changeSymbolKey(key);
                            GMSSharedMethods.setChartPeriod(Summery.selected_period_id, tableModel, chartPlugin);
                            break;
                        } else {
                            try {
                                // Waits one second between checks while the region is not yet
                                // sorted.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                DFNLogger.error(EquityPanel.class, "", e);
                            }

                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing list or row, pauses the thread 60 seconds
                        // before it checks again.
                        DFNLogger.debug(EquityPanel.class, "Exception in updateChart : " + e);
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException e1) {
                            DFNLogger.error(EquityPanel.class, "", e1);
                        }
                    }
                }
            }

        }, "GMS Equity panel - update chart thread");
        // Minimum priority keeps this waiting loop from competing with UI work.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }


    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }


    // Maps the clicked toggle's text to a period id. Example: the button labelled GMSN_3M sets
    // Summery.selected_period_id to 3. updateTable then pushes that period to the chart and
    // redraws the table.
    ActionListener actionListner = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JToggleButton btn = ((JToggleButton) e.getSource());
            String actionCommand = btn.getText();
            if (actionCommand.equals(Language.getString("GMSN_1D"))) {
                Summery.selected_period_id = 0;
                btnOneDay.setSelected(true);

            } else if (actionCommand.equals(Language.getString("GMSN_1W"))) {
                Summery.selected_period_id = 1;
                btnOneWeek.setSelected(true);

            } else if (actionCommand.equals(Language.getString("GMSN_1M"))) {
                Summery.selected_period_id = 2;
                btnOneMonth.setSelected(true);

            } else if (actionCommand.equals(Language.getString("GMSN_3M"))) {
                Summery.selected_period_id = 3;
                btnThreeMonth.setSelected(true);

            } else if (actionCommand.equals(Language.getString("GMSN_1Y"))) {
                Summery.selected_period_id = 4;
                btnOneYear.setSelected(true);

            } else if (actionCommand.equals(Language.getString("GMSN_3Y"))) {
                Summery.selected_period_id = 5;
                btnThreeYear.setSelected(true);

            } else if (actionCommand.equals(Language.getString("GMSN_5Y"))) {
                Summery.selected_period_id = 6;
                btnFiveYear.setSelected(true);
            }

            updateTable();
            updateChart = true;
        }
    };

    // Returns the static shared period, not a per-panel value.
    public int getSelected_period_id() {
        return Summery.selected_period_id;
    }

    public int getSelected_region_id() {
        return selected_region_id;
    }

    // The shared period is always written, but the chart follows it only once the table model
    // exists.
    public void setSelected_period_id(int selected_period_id) {
        Summery.selected_period_id = selected_period_id;
        if (tableModel != null) {
            GMSSharedMethods.setChartPeriod(selected_period_id, tableModel, chartPlugin);
            updateChart = true;
        }

    }

    // The id must be 1 to 4 so that id - 1 is a valid combo index; before createTable only the
    // field changes, and the table later still starts on region 1.
    public void setSelected_region_id(int selected_region_id) {
        this.selected_region_id = selected_region_id;
        if (cmbRegion != null && tableModel != null) {
            cmbRegion.setSelectedIndex(selected_region_id - 1);
        }
        if (tableModel != null) {
            tableModel.setDataList((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get(selected_region_id + ""));
            updateTable();
        }
    }

    // Deselects every region pool button whose text differs from btn's, ignoring case, leaving btn
    // and same-text buttons as they were.
    private void updateRegionButtonPool(JToggleButton btn) { // may not be required
        for (JToggleButton button : regionButtonPool) {
            if (!(button.getText().equalsIgnoreCase(btn.getText()))) {
                button.setSelected(false);
            }
        }
    }

    // Same rule as updateRegionButtonPool, applied to the range pool.
    private void updateRangeButtonPool(JToggleButton btn) { // may not be required
        for (JToggleButton button : rangeButtonPool) {
            if (!(button.getText().equalsIgnoreCase(btn.getText()))) {
                button.setSelected(false);
            }

        }
    }

    public DfnTable getTable() {
        return table;
    }

    public void setUpdateChart(boolean updateChart) {
        this.updateChart = updateChart;
    }

    // Each activation with true starts a new chart update thread; false does nothing.
    public void setActiveOnRoot(boolean activeOnRoot) {
        if (activeOnRoot) {
            updateChart();
        }
    }

}
