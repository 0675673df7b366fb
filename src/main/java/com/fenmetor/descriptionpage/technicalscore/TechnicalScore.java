/*
 * Embeds a chart plugin beside a panel that shows a symbol's technical score, a signal map, a
 * percent bar and a history table of buy and sell signals per strategy. setStatus builds these
 * components and registers with the OHLC store, the update context and the theme. changeSymbol
 * must come after it, because it uses the table model without a null check. The history list is
 * rebuilt from the store's score backlog plus the stock's current values when a matching history
 * notification shows a changed history size. It is also refreshed in place from current values on
 * each time-and-sales update. Time-and-sales subscriptions are counted per symbol key, so the
 * real-time updater is registered with the first subscription and removed with the last.
 */
package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.chart.IndicatorType;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.Chart.TechScrOhlc;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.timeNSales.RealTimeUpdater;
import com.fenmetor.pro.datastore.timeNSales.TimeNSalesFilterStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Observers.ObserverObject;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfnlabel.TechnicalScoreMap;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TechnicalScore extends AbstractPlugin implements Themeable, DfnObserver, RealTimeUpdater, UpdatableTable{
	
	private StockDataLabel techScoreLabel;
	
	private TechnicalScoreMap scoreMap;
	
	private PercentBarLabel scoreLabel;
	
	private TechScoreTable historyTable;
	
	private TechScoreTableModel tableModel;
	
	private AbstractPlugin chartPlugin;
	
	private JPanel detailPanel;
	
	/**
	 * Midnight of the current UTC day in epoch millis, fixed at construction; parseTradeTime adds
	 * trade times to it.
	 */
	private long dayStartMillis = 0;
	
	/**
	 * Holds one timestamp string per active subscription for each symbol key, so a list's length
	 * works as a reference count.
	 */
	private Hashtable<String,List<String>> timeNSaleSubscriptions;
	
	private MarketSummeryDataStore marketSummary;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat(SharedMethods.getDateParser()); 
	
	private SimpleDateFormat timeFormat = new SimpleDateFormat(SharedMethods.getTimeParser());
	
	/**
	 * Size of the OHLC history register at the last reload; update compares against it to skip
	 * reloads when nothing new arrived.
	 */
	int historySize = 0;
	
	public TechnicalScore(){
		timeNSaleSubscriptions = new Hashtable<String, List<String>>();
		// Integer division drops the part of the current day already elapsed: at 90000000 ms the
		// result is 86400000.
		dayStartMillis = (System.currentTimeMillis()/86400000L * (86400000L));			// get start time of the day 
	}
	
	@Override
	public TechnicalScore createFreshCopy(String symbol, String exchnage) {
		// The copy receives this plugin's beans and has its plugin ID set to the symbol; its
		// components are built later by setStatus.
		TechnicalScore freshObject = new TechnicalScore();
		freshObject.setBeans(this.getPluginBean(), this.getConfigBean());
		freshObject.getPluginBean().setPluginID(symbol);
		return freshObject;
	}

	@Override
	public void setStatus(Object[] statusArr) {
		try {
			// Index 1 is read as the numeric plugin ID. A missing or non-numeric entry is logged,
			// and the rest of the setup still runs.
			if(statusArr != null && statusArr[1] != null)
				this.setPluginId(Integer.parseInt(statusArr[1].toString()));
		} catch (Exception e) {
			DFNLogger.error(TechnicalScore.class, "[setStatus]", e);
		}
		// This lets update receive history notifications; closePlugin removes the observer.
		OHLCStore.getInstance().addObserver(this);
		// Builds the layout and child components, which must exist before changeSymbol touches
		// tableModel.
		isSymbolSupported();
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.ONE_SECOND, this);
		Theme.getSharedInstance().registerComponent(this);
		addUpdatableTable(Constants.ThreadTypes.FIFTEEN_MINUTES, this);
		
		GUISettings.applyOrientation(this);
	}
	
	private final void isSymbolSupported() {
		// Two columns, 60% for the chart and 40% for the detail panel, in the order they are added
		// below.
		setLayout(new FlexGridLayout(new String[]{"60%","40%"},new String[]{"100%"}));
		add(createChartPanel());
		add(createContentPanel());
	}
	
	/**
	 * create chart panel. always added.
	 */
	private final JPanel createChartPanel() {
		JPanel chartPanel = null;
		
		// A fresh copy of the registered chart plugin is used. The plugin is itself a panel, so it
		// is returned directly as the left-hand component.
		chartPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.CHART.getId()).createFreshCopy(DPUtilities.Plugin.CHART.getId(), null);
		
		try{
			// Configures the embedded chart to show technical score indicators and strategy marks
			// in candle style and history mode. A failure is logged and the chart is still added.
			chartPlugin.setStatus(new Object[]{"embedded;sliderHeight=0;chartStyle=candle;showTechScoreIndicator=true;showTechScoreStrategy=true;showVolume=true;mode=history;period=4;rightMarginEnabled=false;showPanelControls=false;optionsEnabled=false;showAnnouncements=false;showCurrentPriceLine=false;externalDPMode=true",WorkspaceContext.getNextCmpId()});
		}catch(Exception e){
			DFNLogger.error(TechnicalScore.class,"Chart set Status error", e);
		}
		
		chartPanel = chartPlugin;
		
		return chartPanel;
	}
	
	private final JPanel createContentPanel() {
		// Rows hold the score, the signal strip and the table, and only the table row grows to
		// take spare height.
		detailPanel = new JPanel(new FormLayout("2dlu, fill:pref:grow, 2dlu","2dlu, fill:pref, 15dlu, fill:pref, 5dlu, fill:pref:grow, 5dlu"));
		detailPanel.add(createScorePanel(), CC.xy(2,2));
		detailPanel.add(createSignalPanel(), CC.xy(2,4));
		detailPanel.add(createTablePanel(), CC.xy(2,6));
		return detailPanel;
	}
	
	private final JPanel createScorePanel() {
		JPanel scorePanel = new JPanel(new FormLayout("2dlu,fill:pref,3dlu,fill:pref,0dlu:grow",
		"2dlu, fill:pref:grow, 2dlu"));
		JLabel techScoreHeadingLabel = new JLabel(Language.getString("TS_TECTNICAL_SCORE"));
		Font font = techScoreHeadingLabel.getFont();
		Font bcFont = new DFNFont(font.getName(),Font.BOLD,12);
		techScoreHeadingLabel.setFont(bcFont);
		
		techScoreLabel = new DfnResizableDataLabel();
		
		((DfnResizableDataLabel)techScoreLabel).setColorNegative(true);
		((DfnResizableDataLabel)techScoreLabel).setColorPositive(true);
		((DfnResizableDataLabel)techScoreLabel).setPercentageMark(true);
		
		techScoreLabel.setFieldName("INDC_TECH_SCORE");
		techScoreLabel.setFieldType(2);
		techScoreLabel.setFieldSource(3);
		
		scorePanel.add(techScoreHeadingLabel,CC.xy(2, 2));
		scorePanel.add(techScoreLabel, CC.xy(4, 2));
		return scorePanel;
	}
	
	private final JPanel createSignalPanel() {
		JPanel signalPanel = new JPanel(new BorderLayout());
		
		scoreMap = new TechnicalScoreMap();
		scoreMap.setFieldName("TEC_SCORE_STRING");
		scoreMap.setFieldType(5);
		scoreMap.setFieldSource(3);
		signalPanel.add(scoreMap,BorderLayout.EAST);
		
		scoreLabel = new PercentBarLabel();
		scoreLabel.setFieldName("INDC_TECH_SCORE");
		scoreLabel.setFieldType(2);
		scoreLabel.setFieldSource(3);
		signalPanel.add(scoreLabel, BorderLayout.WEST);
		
		return signalPanel;
	}
	
	private final JScrollPane createTablePanel() {
		DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TECHNICAL_SCORE_TABLE");
		tableModel = new TechScoreTableModel(tableObject);
		historyTable = new TechScoreTable(tableObject, null, false);
		historyTable.getTable().addMouseListener(new TechScoreRowListener(this));
		historyTable.setPreferredSize(new Dimension(200,350));
		historyTable.setModel(tableModel);
		historyTable.setCellRenderer();
		
		JScrollPane scrollPane = new JScrollPane(historyTable.getTable(),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		Dimension d = new Dimension(new Dimension(200,150));
		// One scroll step moves 150 pixels, which equals the viewport height set below.
		scrollPane.getVerticalScrollBar().setUnitIncrement(d.height);
		scrollPane.getViewport().setPreferredSize(d);
		return scrollPane;
	}

	@Override
	public void changeSymbol(SymbolSearchObject newCompany) {
		// Captured before super.changeSymbol replaces the current symbol, so the old subscription
		// can be released afterwards.
		SymbolSearchObject oldSymbol = getSymbolSearchedObject();
		super.changeSymbol(newCompany);
		
		// Resetting to zero makes the next history notification with a non-empty register trigger
		// a reload.
		historySize = 0;
		
		// The table is cleared and given the new exchange's time zone before any rows arrive.
		tableModel.setTimeZone(TimeZoneContext.getTimeZoneObject(newCompany.getExchange()));
		tableModel.setDataList(new ArrayList<TechnicalScoreRow>());
		tableModel.setExchange(newCompany.getExchange());
		
		if (scoreMap != null) {
			scoreMap.setSymbolKey(newCompany.getSymbolKey());
		}
		if (scoreLabel != null) {
			scoreLabel.setSymbolKey(newCompany.getSymbolKey());
		}
		if (techScoreLabel != null) {
			techScoreLabel.setSymbolKey(newCompany.getSymbolKey());
		}
		if(chartPlugin != null){
			chartPlugin.changeSymbol(newCompany);
		}
		
		// When history is already held for the new symbol, the table is filled immediately instead
		// of waiting for a notification.
		if(OHLCStore.getInstance().getHistoryRegister(newCompany.getSymbolKey()).size() > 0)
		{																	// if history data is already there
			reloadTechScores();
		}
		
		// The old key is released before the new one is subscribed. If both keys are the same, the
		// updater may be unregistered and registered again in between.
		if(oldSymbol != null) {
			unsubscribeTimeNSales(oldSymbol.getSymbolKey());
		}
		subscribeTimeNSales(newCompany.getSymbolKey());
	}
	 
	private final void subscribeTimeNSales(String key) {							// called when the symbol changes
		 
		 // Sends the request for the symbol and exchange taken from the key, even when the key is
		 // already subscribed.
		 RealTimePriceDataContext.sendTimeNSalesRequest(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), "", 0, 80, false);
		 // The check runs before this key is added, so registration happens only when the map was
		 // empty.
		 if(getTimeNSaleSubscriptions().isEmpty()) {													// register for updates on the first subscription
			 TimeNSalesFilterStore.getSharedInstance().registerRealTimeUpdater(this);
		 }
		 List<String> row = getTimeNSaleSubscriptions().get(key);
		 if(row == null) {
			 row = new ArrayList<String>();
		 }
		 // Each call appends one timestamp, so a key subscribed twice needs two unsubscribes
		 // before it is dropped.
		 row.add(String.valueOf(System.currentTimeMillis()));
		 getTimeNSaleSubscriptions().put(key, row);
		 
	 }
	    
	private final void unsubscribeTimeNSales(String key) {
		// Removes the oldest timestamp. The key is dropped only when its list empties, and the
		// updater is unregistered only when the whole map empties.
		List<String> row = getTimeNSaleSubscriptions().get(key);
		if(row != null) {
			row.remove(0);
			if(row.isEmpty()) {
				getTimeNSaleSubscriptions().remove(key);
				if(getTimeNSaleSubscriptions().isEmpty()) {
					TimeNSalesFilterStore.getSharedInstance().unRegisterRealTimeUpdater(this);
				}
			}
		}
		// The removal request is sent even when the key had no recorded subscription.
		RealTimePriceDataContext.removeTimeNSalesRequest(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), "", 0);
	 	
	}
	 

	@Override
	public Object[] getStatus(AbstractPlugin.StatusInvokeType t) {
		return new Object[]{};
	}

	@Override
	public void exitThread() {
		
	}

	@Override
	public void cleanUpData() {
		
	}

	@Override
	public void applyTheme() {
		try{
			super.applyTheme();
			// Reloads the static icons shared by all TechnicalScoreIconRenderer instances.
			chartPlugin.applyTheme();
			TechnicalScoreIconRenderer.applyTheme();
		}catch (Exception e) {
			DFNLogger.error(TechnicalScore.class,"",e);
		}
	}

	@Override
	public boolean closePlugin() {
		try {
			OHLCStore.getInstance().removeObserver(this);
			chartPlugin.closePlugin();
			// A null current symbol throws here and is logged; super.closePlugin still runs.
			unsubscribeTimeNSales(getSymbolSearchedObject().getSymbolKey());
		} catch (Exception e) {
			DFNLogger.error(TechnicalScore.class, "", e);
		}
		return super.closePlugin();
	}
	
	@Override
	public void update(DfnObservable obs, Object arg) {
		
		if(obs instanceof OHLCStore){
			try{
				ObserverObject info = (ObserverObject)arg;
				// Only notifications for the current symbol whose data equals 3 are handled.
				if(info.getKey().equals(getSymbolSearchedObject().getSymbolKey()) && info.getData().equals(3))
				{
					
					// The reload runs on a new thread, so the notifying caller is not held up
					// while the backlog is read.
					new Thread(new Runnable(){
						public void run(){
							// An unchanged register size since the last reload means no new
							// history, so no reload is done.
							if(!(OHLCStore.getInstance().getHistoryRegister(getSymbolSearchedObject().getSymbolKey()).size() == historySize)){
								reloadTechScores();
							}
						}
					}, "get tech score backlog").start();
				}
			} catch(Exception e){
				DFNLogger.error(TechnicalScore.class,"",e);
			}
		}
	}
	
	
	/**
	 * re-load technical score table. called when get back-log if chart
	 */
	final void reloadTechScores(){
		// Current values are added first. Rows are equal by strategy, and backlog rows are added
		// only when absent, so each strategy gets at most one row and the current value wins over
		// the backlog.
		List<TechnicalScoreRow> list = new ArrayList<TechnicalScoreRow>();
		List<TechScrOhlc> scoreArray = null;
		Object shariahSet = null;
		Stock akStock = null;
		String strategyMarketURI = null;

		try{
			addCurrentScores(list);
		}catch (Exception e) {
			DFNLogger.error(TechnicalScore.class, "", e);
		}
		
		try{
			scoreArray = OHLCStore.getInstance().getTechnicalScoreBacklog(getSymbolSearchedObject().getSymbolKey(), getSymbolSearchedObject().getInsType());
			try{
				// Recorded here so that update can tell whether later notifications bring new
				// history.
				historySize = OHLCStore.getInstance().getHistoryRegister(getSymbolSearchedObject().getSymbolKey()).size(); 
			}catch (Exception e) {
				DFNLogger.error(TechnicalScore.class, "", e);
			}
			if(scoreArray.size() > 0)
				chartPlugin.reloadPluginContent();
			 
			// Walking down from the last index keeps, for each strategy without a current row, the
			// backlog entry with the highest index. For example, Buy at index 0 and Sell at index
			// 1 keep the Sell.
			for(int i = scoreArray.size() -1; i >=0 ; i--) {
				TechScrOhlc score = scoreArray.get(i);
				
				for(String strategyCode : Settings.getTecScoreDataList()){
		 			try{
		 				// valueOf throws for an unknown code; only that strategy is skipped.
		 				IndicatorType selectedIndicator = IndicatorType.valueOf(strategyCode);
		 				String val = score.getTechVal(selectedIndicator.getQsSignal());
		 					// show only if Buy or Sell
		 					if(!SharedMethods.isNullOrEmptyString(val) && isBuyOrSell(val)){
		 						TechnicalScoreRow row = new TechnicalScoreRow();
		 						row.setTime(score.getTime());
		 						row.setStrategy(selectedIndicator.getTechName());
		 						row.setSignal(val);
			 					try {
									// A missing or non-numeric score is logged, and the row is
									// still added with a score of 0.
									row.setTechScore(Float.parseFloat(score.getTechVal(selectedIndicator.getQsTecScr())));
								} catch (Exception e) {
									DFNLogger.error(TechnicalScore.class, "", e);
								}
			 					if(!list.contains(row))
			 						list.add(row);
		 					}
		 			}catch(Exception e){
	 					DFNLogger.error(TechnicalScore.class,"", e);
	 				}
		 		}
			}
			// Sorted newest first (see TimeOrderComparator) and then handed to the model as its
			// list.
			Collections.sort(list, new TimeOrderComparator());
			tableModel.setDataList(list);
		} catch(Exception e){
			DFNLogger.error(TechnicalScore.class,"",e);
		}
	}
	

	private final void addCurrentScores(List<TechnicalScoreRow> list) {
		// With no symbol selected, the list is left unchanged.
		if(getSymbolSearchedObject() != null  ){
			try{
				String symbolKey = getSymbolSearchedObject().getSymbolKey();
				Stock akStock = StockDataStore.getSharedInstance().get(symbolKey);
				List<TechScrOhlc> scoreArray = null;
				String val = null;
				
				for(String strategyCode : Settings.getTecScoreDataList()){			
		 			try{
		 				IndicatorType selectedIndicator = IndicatorType.valueOf(strategyCode);
			// 			only if Buy or Sell
						val = akStock.getStringValue(selectedIndicator.getQsSignal());
		 				if(isBuyOrSell(val)){		
		 					TechnicalScoreRow row = new TechnicalScoreRow();
		 							// The date comes from PREV_TRADE_DATE and the time of day from
		 							// PREV_TRADE_TIME; each becomes 0 if parsing fails.
		 							row.setTime(parseTradeDate(akStock));
		 							row.setTimeOfDate(parseTradeTime(akStock));
		 							row.setSignal(val);
		 							row.setStrategy(selectedIndicator.getTechName());
		 							row.setTechScore((float)akStock.getDoubleValue(selectedIndicator.getQsTecScr()));
		 							// Unlike the backlog path, a current row replaces any existing
		 							// row for the same strategy, so repeated updates keep one
		 							// up-to-date row per strategy.
		 							if(list.contains(row)) {
		 								list.remove(row);
		 							}
		 							list.add(row);
	 		 			}
		 			}catch(Exception e){
	 					DFNLogger.error(TechnicalScore.class,"", e);
	 				}
		 		}
		 		
			} catch(Exception e){
				DFNLogger.error(TechnicalScore.class,"",e);
			}
		}
	}
	
	private final boolean isBuyOrSell(String code) {
		// Only the exact codes "B" and "S" pass, so exit and neutral codes are excluded; a null
		// code throws.
		if(!(code.equals("B") || code.equals("S")))
				return false;
		else
			return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void sendUpdates(TimeNSalesObject data) {
		try{
			// Modifies the model's own list in place, re-sorts it, then tells listeners that the
			// whole table changed.
			List<TechnicalScoreRow> list = (List<TechnicalScoreRow>)tableModel.getDataList();
			addCurrentScores(list);
			Collections.sort(list,new TimeOrderComparator());
			tableModel.fireTableDataChanged();
		}catch (Exception e) {
			DFNLogger.error(TechnicalScore.class,"",e);
		}
	}
	
	/**
	 * Parses the previous trade date of the stock.
	 * @param akStock stock to read the date from
	 * @return the date in milliseconds, or 0 if it cannot be parsed
	 */
	private final long parseTradeDate(Stock akStock){
		try{
			String dateStr = akStock.getStringValue("PREV_TRADE_DATE");
			Date date = dateFormat.parse(dateStr);
			return new Date(date.getTime()).getTime();		
		}catch (Exception e) {
			DFNLogger.error(TechnicalScore.class, "", e);
		}
		return 0;
	}
	
	// previous trade time added to the start of the current day
	private final long parseTradeTime(Stock akStock) {
		try{
			String timeStr = akStock.getStringValue("PREV_TRADE_TIME");
			Date date = timeFormat.parse(timeStr);
			// With dayStartMillis D and a parsed time whose millis are 37800000, the result is D +
			// 37800000; any parse failure returns 0.
			return new Date(dayStartMillis + date.getTime()).getTime();
		}catch (Exception e) {
			DFNLogger.error(TechnicalScore.class, "", e);
		}
		return 0;
	}
	
	/**
	 * Get list of subscribed symbols.
	 * Key - symbol key
	 * List elements - times at which it was subscribed
	 * 
	 */
	@Override
	public Hashtable<String, List<String>> getTimeNSaleSubscriptions() {
		return timeNSaleSubscriptions;
	}

	@Override
	public void updateTable() {
		// Re-renders the current rows without rebuilding them, and does nothing before setStatus
		// has created the model.
		if(tableModel != null) {
			 tableModel.fireTableDataChanged();
		 }
	}

	/**
	 * Orders rows by descending time. A row whose time is less than or equal to the other's sorts
	 * after it, so times 100 and 200 come out as 200 then 100, and equal times never compare as 0.
	 */
	class TimeOrderComparator implements Comparator<TechnicalScoreRow>{
		
		public int compare(TechnicalScoreRow o1, TechnicalScoreRow o2) {
			try{
				return (o1.getTime() <= o2.getTime()) ? 1 : -1;
			}catch (Exception e) {
				DFNLogger.error(TechnicalScore.class, "", e);
			}
			return 0;
		}
		
	}	
}
