/*
 * Builds a Swing panel from a SwiXML layout that pairs the global market summary table with an
 * embedded chart, seven period toggle buttons and a pro chart button. The constructor gets a chart
 * plugin copy and renders the UI. createTable must run before the mouse listener, the table menu
 * or the pro chart button can use the table. The chosen period lives in a static int that every
 * instance shares: button clicks write it and updateButtonSet reads it back. The updateChart flag
 * marks the chart as stale, and updateChart() starts a background thread that reloads the chart
 * for the selected row and clears the flag.
 */
package com.fenmetor.globalmarketsummery.summery;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.globalmarketsummery.GMSSharedMethods;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryMouseListener;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryRenderer;
import com.fenmetor.globalmarketsummery.GlobalMarketSummeryTableModel;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryStore;
import com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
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
import java.awt.Graphics;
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
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import org.swixml.SwingEngine;

public class Summery extends JPanel implements SymbolSearchEventListener {

	/**
	 * Classpath resource for the layout, resolved through the class loader in createUI.
	 */
	private static String MAIN_UI = "xml/globalmarketsummery_xml/Summery.xml";
	/**
	 * The panels and the buttons declared below are never assigned in this class, so they rely on
	 * SwingEngine.render filling them from the layout before createUI uses them.
	 */
	private JPanel mainPanel;
	private JPanel tablePanel;
	private JPanel chartPanel;
	private JPanel topPanel;
	private SwingEngine swingEngine;
	private JPanel chart;	
	DfnTable table;
	
	JToggleButton btnOneDay;
	JToggleButton btnOneWeek;
	JToggleButton btnOneMonth;
	JToggleButton btnThreeMonth;
	JToggleButton btnOneYear;
	JToggleButton btnThreeYear;
	JToggleButton btnFiveYear;
	
	private TableMenuComponent tableMenuComponent;
	private JTableHeader tableHeader;
	private DfnTableObject tableObject;
	
	GlobalMarketSummeryTableModel tableModel;
	private GlobalMarketSummeryRenderer tableRenderer;
	private List<DataObject> objectList;


	private List<JToggleButton> rangeButtonPool = new ArrayList<JToggleButton>();
	
	private boolean isCreated = false;
	/**
	 * While true, the thread started by updateChart() keeps retrying. It is set by invokeChart, by
	 * range button clicks and by setSelected_period_id, and cleared once a chart load succeeds.
	 */
	boolean updateChart = false;
	
	public GraphFrame chartPlugin;

	/**
	 * Static, so all Summery panels share one period. The values 0 to 6 stand for 1D, 1W, 1M, 3M,
	 * 1Y, 3Y and 5Y, in the order the buttons are declared.
	 */
	public static int selected_period_id = 0;
	private GlobalMarketSummeryMouseListener listener;
	private JButton btnProChart;
	private JSeparator sepChart;
	
	/**
	 * chartPlugin is created here, so the null branch in invokeChart is skipped when the UI is
	 * built from this constructor.
	 */
	public Summery(){
		this.chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").
				createFreshCopy("ID_CHART", null);

		createSummeryPanel();
	}
	
	public void createSummeryPanel(){
		createUI();
	}
	
	private final void createUI(){
		// Passing this as the client object lets the rendered layout bind its components to this
		// panel.
		swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("JComboBox", JComboBox.class);
        swingEngine.getTaglib().registerTag("JPanel", JPanel.class);
        swingEngine.getTaglib().registerTag("JButton", JButton.class);
        swingEngine.getTaglib().registerTag("JToggleButton", JToggleButton.class);
        swingEngine.getTaglib().registerTag("JSeparator", JSeparator.class);

        this.setLayout(new BorderLayout());
        // If rendering fails, the exception is only logged and construction goes on, with the
        // layout-bound fields still unset.
        try {
            this.add(swingEngine.render(Summery.class.getClassLoader().getResource(MAIN_UI)));
        } catch (Exception e1) {
        	DFNLogger.error(Summery.class, "exception in create summery panel ", e1);
        }
        
        // Used only for the xy(1,1) constraint when the chart is added to the chart panel.
        CellConstraints cellConst = new CellConstraints();
        
        putClientProperty("HELP_TEXT", Language.getString("GMS_HELPTIP_SUMMERY"));
		putClientProperty("HELP_POS",  1);
		putClientProperty("HELP_X",    0);
		putClientProperty("HELP_Y",    10);
        
        // Must come after render, because it adds the layout's buttons to a group and attaches
        // listeners.
        populateButtonSet();
        
        btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
        btnProChart.setBorder(null);
        btnProChart.setContentAreaFilled(false);
        btnProChart.setToolTipText(Language.getString("GMS_PRO_CHART"));
        btnProChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the table's parent plugin, so a click before createTable has run has no
				// table to use.
				SymbolSearchObject symbolSearchedObject = table.getParentPlugin().getSymbolSearchedObject();
				GMSSharedMethods.loadProChartWithSelectedPeriod(table.getParentPlugin(),symbolSearchedObject,getSelected_period_id());
				}
		});     

        sepChart.setOrientation(SwingConstants.VERTICAL);
        
		BorderLayout borderLayout = new BorderLayout();
		tablePanel.setLayout(borderLayout);
		// invokeChart also sets updateChart to true, so a new panel starts with its chart marked
		// as stale.
		chartPlugin = invokeChart();
		chart.add(chartPlugin, cellConst.xy(1,1));
		isCreated =true;
		// Selects the button for the shared static period, so a new panel shows whatever period
		// any panel chose last.
		updateButtonSet();
	}
	
	
	/**
	 * The ButtonGroup keeps only one period button selected at a time. All seven buttons share one
	 * listener, which tells them apart by their text.
	 */
	private final void populateButtonSet(){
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
	
	public void createTable(DfnTableObject tableObject, AbstractPlugin abstractPlugin){
		
		this.tableObject = tableObject;
		tableModel = new GlobalMarketSummeryTableModel(0, tableObject);
		tableRenderer = new GlobalMarketSummeryRenderer("summery");
		// Binds the model to the store's shared summary list. The chart thread later indexes this
		// same list with the model's selected row.
		tableModel.setDataList(GlobalMarketSummaryStore.getSharedInstance().getSummeryList());
		table = new DfnTable(tableObject, tableModel,null,false);
		table.setParentPlugin(abstractPlugin);
		
		GMSSharedMethods.loadColumnRenderers(table.getTable(), tableObject);
		
		table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTable().setIntercellSpacing(new Dimension(0, 0));
		table.setOpaque(true);
		table.getTable().setAutoscrolls(false);
		table.getTable().setDragEnabled(false);
		table.setAdjustRows(false);
		table.setShowTableMenuToolBar(true);
		table.setShowTableMenuComponent(true);

		// Preselects row 0, so the first chart load has a row to read before the user clicks one.
		table.getTable().getSelectionModel().setSelectionInterval(0, 0);
		tablePanel.add(table);

	}
	
	public void setTableMouseListener(final AbstractPlugin abstractPlugin){
		// The listener gets the same chartPlugin instance that this panel embeds, so row clicks
		// can drive the visible chart.
		table.getTable().addMouseListener(new GlobalMarketSummeryMouseListener(tableModel,chartPlugin,abstractPlugin));
	}
	
	public void setTableMenuComponent(TableMenuComponentContract tableMenuComponentContract) {
		this.tableMenuComponent = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME,
				tableMenuComponentContract);
	}

	public void applyTheme(){
		btnProChart.setIcon(Theme.getImageIcon("common/prochart.png"));
		
	}
	
	/**
	 * Reuses the existing chart plugin when there is one and configures it as a bare embedded area
	 * chart, with no title, legend, slider, options, grid or right margin.
	 */
	private final GraphFrame invokeChart(){
		if(chartPlugin == null)
			chartPlugin = (GraphFrame) PluginContext.getPluginContext().getPlugin("ID_CHART").
				createFreshCopy("ID_CHART", null);
		chartPlugin.setStatus(new Object[] { "embedded;titleHeight=0;legendHeight=0;sliderHeight=0;optionsEnabled=false;rightMarginEnabled=false;"
				+ "autoSelectInterval=false;gridType=none;chartStyle=area;externalLabel=false" });
		chartPlugin.setVisibleTopPanel(false);
		updateChart = true;
		return chartPlugin;
	}

	
	/**
	 * Maps the clicked button's localized text back to a period id. For example, the button
	 * labelled with GMSN_1M sets the id to 2. If no text matches, the id stays the same, but the
	 * table is still refreshed.
	 */
	ActionListener actionListner = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			JToggleButton btn = (JToggleButton) e.getSource();
			String text= btn.getText();
			if(text.equals(Language.getString("GMSN_1D"))){

				selected_period_id=0;
				btnOneDay.setSelected(true);
				
			}else if(text.equals(Language.getString("GMSN_1W"))){

				selected_period_id=1;
				btnOneWeek.setSelected(true);
				
			}else if(text.equals(Language.getString("GMSN_1M"))){

				selected_period_id=2;
				btnOneMonth.setSelected(true);
				
			}else if(text.equals(Language.getString("GMSN_3M"))){

				selected_period_id=3;
				btnThreeMonth.setSelected(true);
				
			}else if(text.equals(Language.getString("GMSN_1Y"))){

				selected_period_id=4;
				btnOneYear.setSelected(true);
				
			}else if(text.equals(Language.getString("GMSN_3Y"))){

				selected_period_id=5;
				btnThreeYear.setSelected(true);
				
			}else if(text.equals(Language.getString("GMSN_5Y"))){

				selected_period_id=6;
				btnFiveYear.setSelected(true);
				
			}
			// The period is applied to the table and chart at once. The flag is set afterwards so
			// that the next updateChart() run also reloads the chart's symbol.
			updateTable();
			updateChart=true;
		}
	
	};

	@Override
	public void fireSymbolChanged(SymbolSearchObject ssObj) {
		
	}
	
	/**
	 * Pushes the shared period into the chart through GMSSharedMethods and then redraws the table.
	 * The table refresh is skipped while createTable has not run.
	 */
	public void updateTable(){
		GMSSharedMethods.setChartPeriod(selected_period_id, tableModel, chartPlugin);
		if(tableModel != null)
			tableModel.fireTableDataChanged();
	}
	
	/**
	 * Selects and focuses the button that matches the shared period. Values outside 0 to 6 change
	 * nothing.
	 */
	public void updateButtonSet(){
		switch(selected_period_id){
		case 0:{
			btnOneDay.setSelected(true);
			btnOneDay.requestFocus();
			break;
		}
		case 1:{
			btnOneWeek.setSelected(true);
			btnOneWeek.requestFocus();
			break;
		}
		case 2:{
			btnOneMonth.setSelected(true);
			btnOneMonth.requestFocus();
			break;
		}
		case 3:{
			btnThreeMonth.setSelected(true);
			btnThreeMonth.requestFocus();
			break;
		}
		case 4:{
			btnOneYear.setSelected(true);
			btnOneYear.requestFocus();
			break;
		}
		case 5:{
			btnThreeYear.setSelected(true);
			btnThreeYear.requestFocus();
			break;
		}
		case 6:{
			btnFiveYear.setSelected(true);
			btnFiveYear.requestFocus();
			break;
		}
		}
	}
	
	public GlobalMarketSummeryMouseListener getListener() {
		return listener;
	}

	public void setListener(GlobalMarketSummeryMouseListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call starts a new low-priority thread. If the flag is already false, the thread exits
	 * at once. Otherwise it polls every second until the store reports the list as sorted. It then
	 * reads the contributor code and instrument type of the selected row, repoints the chart,
	 * applies the period and clears the flag. Any exception is logged and retried after 60
	 * seconds.
	 */
	public void updateChart(){
		Thread t = new Thread(new Runnable(){
			
			@Override
			public void run() {
				while (updateChart) {
					try {

						// wait until the summary list has been sorted
						if (!GlobalMarketSummaryStore.getSharedInstance().isSummerySorted()) {

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								DFNLogger.error(Summery.class, "", e);
							}
							continue;
						}

						MarketSummaryItem summeryItem = GlobalMarketSummaryStore.getSharedInstance().
								getSummeryList().get(tableModel.getSelectedRow());
						final String contCode = (String) summeryItem.get("CONTRIBUTOR_CODE");
						final int instrument_Type = summeryItem.getIntValue("INSTRUMENT_TYPE");

						chartPlugin.changeSymbolKey(contCode, instrument_Type);
						GMSSharedMethods.setChartPeriod(selected_period_id, tableModel, chartPlugin);
						updateChart = false;
						break;
					} catch (Exception ex) {
						DFNLogger.debug(Summery.class, "Exception in updateChart : " + ex);
						
						try {
							Thread.sleep(60000);
						} catch (InterruptedException e) {
							DFNLogger.error(Summery.class, "", e);
						}
					}
				}
			}
			
		}, "GMS Summery panel - update chart thread");
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
		
	}
	
	/**
	 * Returns the static period that all instances share.
	 */
	public int getSelected_period_id() {
		return selected_period_id;
	}

	/**
	 * Always updates the shared period. The chart period is applied and the chart marked as stale
	 * only once createTable has built the model.
	 */
	public void setSelected_period_id(int selected_period_id) {
		Summery.selected_period_id = selected_period_id;
		if(tableModel != null){
			GMSSharedMethods.setChartPeriod(selected_period_id, tableModel, chartPlugin);
			updateChart = true;
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
	
	/**
	 * Deselects every pooled button whose text differs from the given button's text, ignoring
	 * case, and leaves any button with the same text untouched.
	 */
	private final void updateRangeButtonPool(JToggleButton btn){
		for(JToggleButton rangeBtn : rangeButtonPool){
			if(!rangeBtn.getText().equalsIgnoreCase(btn.getText())){
				rangeBtn.setSelected(false);
			}
		}
	}
	
	public DfnTable getTable() {
		return table;
	}
	
	/**
	 * Lets callers raise or stop the chart refresh. Setting it to false makes a running update
	 * thread end before its next try.
	 */
	public void setUpdateChart(boolean updateChart) {
		this.updateChart = updateChart;
	}
	
	/**
	 * Only activation starts a chart update, and each activation starts another thread.
	 * Deactivation does nothing here.
	 */
	public void setActiveOnRoot(boolean active){
		if(active)
			updateChart();
	}
}
