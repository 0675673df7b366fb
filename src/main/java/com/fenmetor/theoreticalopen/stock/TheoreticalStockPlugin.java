/*
 * Builds and runs a panel that shows one symbol's theoretical opening figures (description,
 * change, percent change, theoretical price and volume) above a date-driven chart. The framework
 * calls setStatus, which builds the whole UI in isSymbolSupported: default symbol first, then the
 * label row with the date picker and symbol search, then the chart, then registration for periodic
 * updates that closePlugin later removes. fireSymbolChanged keeps symbolSearchObject, stock and
 * the chart in step. The date picker and symbol search both drive the chart through
 * TheoreticalChartController.setChartData with the currently selected date.
 */
package com.fenmetor.theoreticalopen.stock;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.theoreticalopen.TheoreticalOpenPlugin;
import com.fenmetor.theoreticalopen.SignedStockDataLabel;
import com.fenmetor.theoreticalopen.TheoreticalChartController;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TheoreticalStockPlugin extends AbstractPlugin implements
		SymbolSearchEventListener {
	/**
	 * The stock-data labels name the store field they show. The numeric type and source passed to
	 * the factory methods are handed through unchanged.
	 */
	private StockDataLabel shortDescLabel;// SHRT_DSC
	private StockDataLabel topLabel;// TOP 
	private StockDataLabel theoreticalVolumeLabel;//THEORITICAL_OPEN_VOLUME
	private SignedStockDataLabel changeLabel;// CHANGE
	private SignedStockDataLabel percentChangeLabel;// PCT_CHANGE
	private JLabel toTopLabel;
	private JLabel toVolumeLabel;
	private JLabel dateLabel;
	private DFNDateComboBox dateComboBox;
	private SymbolSearchUI symbolSearchUI;
	private SymbolSearchObject symbolSearchObject;
	/**
	 * Store record for the current symbol, refreshed in fireSymbolChanged. It is null until a
	 * symbol is set or when the store has no entry for the key.
	 */
	private Stock stock;
	private SimpleDateFormat dateFormat=new SimpleDateFormat(Constants.DATE_PATTERN);
	/**
	 * Null until createChartPanel runs, which is why fireSymbolChanged checks it before use.
	 */
	TheoreticalChartController chart;
	
	
	/**
	 * Builds the UI in three rows: labels in row 1, a 5dlu gap in row 2, and the growing chart in
	 * row 3. setDefaultSymbol must run before createLabelPanel so stock is loaded when
	 * createDateComboBox reads the previous trade date. createChartPanel must come after
	 * createLabelPanel because it reads dateComboBox.
	 */
	private final void isSymbolSupported() {
		FormLayout mainPanelLayout = new FormLayout("fill:pref:grow",
				"fill:pref, 5dlu, fill:pref:grow");
		setLayout(mainPanelLayout);
		setDefaultSymbol();
		createLabelPanel();
		createChartPanel();

		// Registers for the framework's periodic data-update thread. closePlugin unregisters with
		// the same thread type.
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_ONE_MILLISECONDS, this);
	}
	
	private final void createChartPanel(){
	
		chart = new TheoreticalChartController();
		chart.setSso(symbolSearchObject);
		// Draws the chart for the date the combo box already holds.
		chart.initChart(dateComboBox.getDate());
		JPanel chartPanel = new JPanel(new BorderLayout());
		chart.getChart().setPreferredSize(new Dimension(TheoreticalOpenPlugin.PLUGIN_WIDTH-100, 500));	
		chartPanel.add(chart.getChart(),BorderLayout.CENTER);
		JScrollPane scroll=new JScrollPane(chartPanel);		
		// The small preferred size leaves row 3's "grow" spec to set the real height, so the
		// 500-high chart scrolls inside.
		scroll.setPreferredSize(new Dimension(300, 50));		
		
		add(scroll, CC.xy(1,3));
		
		
	}


	@Override
	public Object[] getStatus(StatusInvokeType statusInvokeType) {

		// Saves no state. setStatus given this empty array would throw on theObjects[1]; its catch
		// logs that and carries on.
		return new Object[]{};
	}



	@Override
	public void setDefaultSymbol() {
		// When no default symbol exists, fireSymbolChanged is skipped and stock stays null, so
		// createDateComboBox then leaves the combo box date untouched.
		SymbolSearchObject symbolSearchObject = SharedMethods.getDefaultSymbolSearchObject();
		if (symbolSearchObject != null) {
			fireSymbolChanged(symbolSearchObject);
		}
		// Repeats the assignment fireSymbolChanged already made; with no default symbol this
		// leaves the field null.
		this.symbolSearchObject=symbolSearchObject;
	}
	
	
	/**
	 * Requires a symbol to have been set; with none, symbolSearchObject is null.
	 */
	public String getSymbolKey(){
		return symbolSearchObject.getSymbolKey();
	}


	private final void createLabelPanel() {
		JPanel stockLabelPanel = new JPanel(new FormLayout(
				"5dlu,fill:pref,5dlu,fill:pref,5dlu:grow,5dlu", 
				"fill:pref, 5dlu, fill:pref"));		
		
		shortDescLabel = createStockDataLabel("SHRT_DSC",
				5,
				3, 16,SwingConstants.TRAILING);

		changeLabel = createColoredStockDataLabel("CHANGE",
				4,
				3,12);


		changeLabel.setUpImage(Theme.getImageIcon("common/green_up.png"));
		changeLabel.setDownImage(Theme.getImageIcon("common/red_down.png"));

		percentChangeLabel = createColoredStockDataLabel("PCT_CHANGE",
				4,
				3,12);

		// Shows the percent value with a trailing "%".
		percentChangeLabel.setAppend("%");

		stockLabelPanel.add(shortDescLabel, 	CC.xyw(2, 1,3));
		stockLabelPanel.add(changeLabel, 		CC.xy(2, 3));
		stockLabelPanel.add(percentChangeLabel, CC.xy(4, 3));
	
		
		JPanel topPriceVolumePanel = new JPanel(new FormLayout(
				"5dlu,fill:pref,5dlu,fill:pref,15dlu:grow,5dlu",
				"fill:pref, 5dlu, fill:pref"));
		
		toTopLabel		=new JLabel(Language.getString("TO_TOP"));
		toVolumeLabel	=new JLabel(Language.getString("TO_TOV"));
		topLabel=createStockDataLabel("TOP",
				4,
				3,12,SwingConstants.TRAILING);
	
		theoreticalVolumeLabel=createStockDataLabel("THEORITICAL_OPEN_VOLUME",
				3,
				3,12,SwingConstants.TRAILING);
		
		topPriceVolumePanel.add(toTopLabel,CC.xy(2, 1));
		topPriceVolumePanel.add(toVolumeLabel,CC.xy(2, 3));
		
		topPriceVolumePanel.add(topLabel,CC.xy(4, 1));
		topPriceVolumePanel.add(theoreticalVolumeLabel,CC.xy(4, 3));
		
		
		// Single-row grid where column 2 holds the caption, column 4 the date picker and column 6
		// the symbol search.
		JPanel datePricePanel=new JPanel(new FormLayout(
				"5dlu,fill:pref,10dlu,fill:pref,15dlu:grow,fill:pref,5dlu",
				"5dlu, fill:pref, 5dlu"));
		
		dateLabel=new JLabel(Language.getString("DATE"));
		dateComboBox=createDateComboBox();
		symbolSearchUI = new SymbolSearchUI();
		symbolSearchUI.setEnableOverlaySymbolDisplay(true);
		// Selecting a symbol calls back into fireSymbolChanged on this plugin.
		symbolSearchUI.addSymbolEventListener(this);
		symbolSearchUI.setPreferredSize(new Dimension(125, 22));
		
		datePricePanel.add(dateLabel,CC.xy(2, 2));
		datePricePanel.add(dateComboBox,CC.xy(4, 2));
		datePricePanel.add(symbolSearchUI,CC.xy(6, 2));
		
		JPanel contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		// Even columns hold content: the label panel, a separator, the price/volume panel, another
		// separator and the date panel. Odd columns are 5dlu gaps, and the last one grows.
		contentPanel.setLayout(new FormLayout(
				"5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu:grow",
				"fill:pref"));
		
		contentPanel.add(stockLabelPanel, 	CC.xy(2, 1));
		contentPanel.add(createSeparator(), CC.xywh(4, 1,1,1));
		contentPanel.add(topPriceVolumePanel, 		CC.xy(6, 1));
		contentPanel.add(createSeparator(), CC.xywh(8, 1, 1, 1));
		contentPanel.add(datePricePanel,CC.xy(10, 1));
		
		add(contentPanel,CC.xy(1, 1));
	}
	

	
	private final DFNDateComboBox createDateComboBox(){
		
		DFNDateComboBox dateComboBox = new DFNDateComboBox();
		dateComboBox.setShowTodayButton(false);
		dateComboBox.setShowNoneButton(false);
		dateComboBox.setShowOKButton(true);
		dateComboBox.setLocale(Locale.getDefault());
		dateComboBox.setPreferredSize(new Dimension(125, 22));
		dateComboBox.setEditable(false);
		
		// Starts on the previous trade date when the current stock has one. If parsing with
		// Constants.DATE_PATTERN fails, it falls back to today; with no stock or an empty value,
		// the combo keeps its own default.
		if(stock != null && !SharedMethods.isNullOrEmptyString(stock.getStringValue("PREV_TRADE_DATE"))){
			try {
				dateComboBox.setDate(dateFormat.parse(stock.getStringValue("PREV_TRADE_DATE")));
			} catch (Exception e) {
				DFNLogger.error(TheoreticalStockPlugin.class, "Date format change ", e);
				dateComboBox.setDate(new Date());// default
			}
			
		}
		
		// Added after the initial setDate, so that setup fires no chart reload. Later picks reload
		// the chart, which exists by then because createChartPanel runs right after this panel is
		// built.
		dateComboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
			
				DFNDateComboBox source=(DFNDateComboBox)e.getSource();
				chart.setChartData(source.getDate());
				
			}
		});

		return dateComboBox;
	}
	
	private final JLabel createSeparator(){
		JLabel sepLabel = new JLabel();
		sepLabel.setIcon(Theme
				.getImageIcon("descriptionpages/seperator.png"));
		return sepLabel;
	}

	private final StockDataLabel createStockDataLabel(String fieldName,
			int fieldType, int fieldSource, int fontSize,int horizontalAlignmet) {
		StockDataLabel lbl = new StockDataLabel();
		lbl.setFieldName(fieldName);
		lbl.setFieldType(fieldType);
		lbl.setFieldSource(fieldSource);
		lbl.setFont(Theme.getSharedInstance().getDefaultFont(fontSize,
				Font.BOLD));
		lbl.setHorizontalAlignment(horizontalAlignmet);

		return lbl;
	}

	private final SignedStockDataLabel createColoredStockDataLabel(
			String fieldName, int fieldType, int fieldSource, int fontSize) {
		SignedStockDataLabel lbl = new SignedStockDataLabel();
		lbl.setFieldName(fieldName);
		lbl.setFieldType(fieldType);
		lbl.setFieldSource(fieldSource);
		lbl.setFont(Theme
				.getSharedInstance().getDefaultFont(fontSize,
						Font.BOLD));
		lbl.setHorizontalAlignment(SwingConstants.TRAILING);
		// Positive values use the theme's green and negative values its red.
		lbl.setFgPlusColor(Theme
				.getColor("COMMON_GREEN_COLOR"));
		lbl.setFgMinusColor(Theme
				.getColor("COMMON_RED_COLOR"));
		return lbl;
	}


	@Override
	public AbstractPlugin createFreshCopy(String corner, String type) {
		
		TheoreticalStockPlugin plugin = new TheoreticalStockPlugin();
		plugin.setBeans(getPluginBean(), getConfigBean());
		plugin.getPluginBean().setPluginID(corner);
		DFNLogger.log(TheoreticalStockPlugin.class, "TheoreticalStockPlugin");
		return plugin;
	}


	@Override
	public void setStatus(Object[] theObjects) {
		try {

			// Reads only index 1 as the plugin ID. A short array or a non-numeric value lands in
			// the catch below.
			if (theObjects != null && theObjects[1] != null) {
				this.setPluginId(Integer.parseInt(theObjects[1].toString()));

			}
		} catch (Exception e) {
			DFNLogger.error(TheoreticalStockPlugin.class, "[setStatus]", e);

		}
		// Runs even when the ID could not be read, so the UI is still built.
		isSymbolSupported();
	}
	
	public boolean closePlugin(){
		
		ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_ONE_MILLISECONDS, this);
		
		return super.closePlugin();
	}
    @Override
	public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
		// The base class is notified first, then local state is updated.
		super.fireSymbolChanged(symbolSearchObject);	
		this.symbolSearchObject=symbolSearchObject;
		// Lookup by symbol key; the store may return null for an unknown key, and
		// createDateComboBox checks for that.
		stock = StockDataStore.getSharedInstance().get(this.symbolSearchObject.getSymbolKey());
		// Skipped during the initial build, when setDefaultSymbol runs before the chart exists.
		// After that, the chart switches symbol and reloads for the date already selected.
		if(chart!=null){
		chart.setSso(symbolSearchObject);
		chart.setChartData(dateComboBox.getDate());
		}
	}

	@Override
	public void exitThread() {
		
		
	}

	@Override
	public void cleanUpData() {
		
		
	}

}
