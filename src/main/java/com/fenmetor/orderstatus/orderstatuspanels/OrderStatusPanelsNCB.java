/*
 * Builds and fills a Swing detail panel for one trading order: a grid of caption and value labels,
 * then a cancel/modify table and an execution-history table. buildComponent creates every value
 * label and both tables, so it must run before setOrderObject or cleanUp, which only change what
 * those components show. setOrderObject reads one OrderDataObject and formats numbers with the
 * symbol's decimal count. It looks up the portfolio name and a currency conversion rate, then
 * loads both tables' rows from ExecutionHistoryDataStore. The inherited tableModel, orderTable,
 * dfnTableObject and plugin are shared with OrderStatusPanel, and getStatusTable hands both tables
 * to callers.
 */
package com.fenmetor.orderstatus.orderstatuspanels;

import com.fenmetor.orderlist.DfnTradingTableModel;
import com.fenmetor.orderlist.TradeDateTimeRenderer;
import com.fenmetor.orderstatus.OSCancModTableModel;
import com.fenmetor.orderstatus.OrderStatusTable;
import com.fenmetor.orderstatus.OrderStatusTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OrderStatusPanelsNCB extends OrderStatusPanel{

	/**
	 * Value labels for the left half of the grid, created in buildComponent and written by
	 * setOrderObject and cleanUp; they stay null until buildComponent runs.
	 */
	private JLabel portfolioLabel;
	private JLabel orderDateLabel;
	private JLabel symbolLabel;
	private JLabel priceLabel;
	private JLabel idLabel;
	private JLabel quantityLabel;
	private JLabel minFillLabel;
	private JLabel disclosedLabel;
	private JLabel tifLabel;
	private JLabel tifDateLabel;
	private JLabel executedTimeLabel;

	/**
	 * Transaction currency always shows the fixed literal set in setOrderObject, while settlement
	 * currency comes from the order.
	 */
	private JLabel tranCurrencyLabel;
	private JLabel setlCurrencyLabel;

	/**
	 * Value labels for the right half of the grid: order identity, status, side and type.
	 */
	private JLabel brokerOrdNumLabel;
	private JLabel orderStatusLabel;
	private JLabel sideLabel;
	private JLabel orderTypeLabel;

	/**
	 * Quantity and money values; each money value is formatted in its own try block so one failure
	 * leaves only that label as TXT_NA.
	 */
	private JLabel filledQtyLabel;
	private JLabel pendingQtyLabel;
	private JLabel orderValueLabel;
	private JLabel commissionLabel;
	private JLabel netValueLabel;
	private JLabel avgCostShareLabel;
	private JLabel vatValue;
	private JLabel cumAvgCostShareLabel;

	/**
	 * Conversion-rate label and the converted net value; only the converted net value is placed in
	 * the grid.
	 */
	private JLabel exchangeRateLabel;
	private JLabel netValueSARLabel;

	/**
	 * Second table, separate from the inherited execution-history table; its model is refilled per
	 * order in setOrderObject.
	 */
	private OSCancModTableModel cancModTableModel;
	private OrderStatusTable osCancModTable;

	/**
	 * Column and table configuration for the cancel/modify table, loaded once in the constructor
	 * and passed to both its model and its table.
	 */
	private DfnTableObject cancModTableObject;
	
	/**
	 * Fetches the cancel/modify table configuration under the key OS_CANC_MOD_TABLE so
	 * buildComponent can use it; the null check skips the lookup if a value is already present.
	 */
	public OrderStatusPanelsNCB() {
		if(cancModTableObject==null)
			cancModTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("OS_CANC_MOD_TABLE");
	}
	
	/**
	 * Lays out every caption and value label and builds both tables; it must be called before
	 * setOrderObject, getStatusTable or cleanUp give useful results.
	 */
	public JPanel buildComponent() {
		
		// Nine columns: 2 and 6 hold captions, 4 and 8 hold right-aligned values at least 80dlu
		// wide. Rows alternate gaps with content rows 2 to 26; rows 28 and 32 are table captions
		// and rows 30 and 34 are the 50dlu tables.
		FormLayout layout1 = new FormLayout(
		        //               1          2      3         4           5      6      7     8           9      
				"2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu",
				"4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, " +
				"4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, " +
				"4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, " +
				"5dlu, pref:grow, 1dlu, 50dlu:grow, 5dlu, pref:grow, 1dlu, 50dlu:grow,2dlu"
				);
		
		JPanel contentPanel1 = new JPanel(layout1);
		CellConstraints cc = new CellConstraints();
		
		// Left captions go in column 2 on even rows, each matching the value label placed in
		// column 4 on the same row.
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_PORTFOLIO")), cc.xy(2, 2));
		contentPanel1.add(new JLabel(Language.getString("OL_EXCH_ORDER_ID")), cc.xy(2, 4));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_DATE")), cc.xy(2, 6));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_SYMBOL")), cc.xy(2, 8));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_PRICE")), cc.xy(2, 10));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_QUANTITY")), cc.xy(2, 12));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_MIN_FILL")), cc.xy(2, 14));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_DISCLOSED")), cc.xy(2, 16));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_TIF")), cc.xy(2, 18));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_TIF_DATE")), cc.xy(2, 20));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_TRAN_CURRENCY")), cc.xy(2, 22));
		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_SETL_CURRENCY")), cc.xy(2, 24));

		portfolioLabel = new JLabel();
		contentPanel1.add(portfolioLabel, cc.xy(4, 2));
		idLabel = new JLabel();
		contentPanel1.add(idLabel, cc.xy(4, 4));
		orderDateLabel = new JLabel();
		contentPanel1.add(orderDateLabel, cc.xy(4, 6));
		symbolLabel = new JLabel();
		contentPanel1.add(symbolLabel, cc.xy(4, 8));
		priceLabel = new JLabel();
		contentPanel1.add(priceLabel, cc.xy(4, 10));
		quantityLabel = new JLabel();
		contentPanel1.add(quantityLabel, cc.xy(4, 12));
		minFillLabel = new JLabel();
		contentPanel1.add(minFillLabel, cc.xy(4, 14));
		disclosedLabel = new JLabel();
		contentPanel1.add(disclosedLabel, cc.xy(4, 16));
		tifLabel = new JLabel();
		contentPanel1.add(tifLabel, cc.xy(4, 18));
		tifDateLabel = new JLabel();
		contentPanel1.add(tifDateLabel, cc.xy(4, 20));
		// executed time is kept up to date but not placed in the layout
		executedTimeLabel = new JLabel();
		tranCurrencyLabel = new JLabel();
		setlCurrencyLabel = new JLabel();
		contentPanel1.add(tranCurrencyLabel, cc.xy(4, 22));
		contentPanel1.add(setlCurrencyLabel, cc.xy(4, 24));
		
		// Right-column captions are added inside a try block, so a failing string lookup logs the
		// error and leaves the remaining right captions out.
		try {
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_BROKER_ORD_NUM")), cc.xy(6, 2));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_STATUS")), cc.xy(6, 4));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_SIDE")), cc.xy(6, 6));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_TYPE")), cc.xy(6, 8));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_FILLED_QTY")), cc.xy(6, 10));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_PENDING_QTY")), cc.xy(6, 12));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_VALUE")), cc.xy(6, 14));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_ACT_COMMISSION")), cc.xy(6, 16));			
			contentPanel1.add(new JLabel(Language.getString("VAT")), cc.xy(6, 18));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE")), cc.xy(6, 20));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_AVG_COST_SHARE")), cc.xy(6, 22));
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_CUM_AVG_COST_SHARE")), cc.xy(6, 24));
			// Row 26 has a caption only in column 6; its left-hand cell stays empty.
			contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE_SAR")), cc.xy(6, 26));			
		} catch (Exception ee) {
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);	
		}
		
		brokerOrdNumLabel = new JLabel();
		contentPanel1.add(brokerOrdNumLabel, cc.xy(8, 2));
		orderStatusLabel = new JLabel();
		contentPanel1.add(orderStatusLabel, cc.xy(8, 4));
		sideLabel = new JLabel();
		contentPanel1.add(sideLabel, cc.xy(8, 6));
		orderTypeLabel = new JLabel();
		contentPanel1.add(orderTypeLabel, cc.xy(8, 8));
		filledQtyLabel = new JLabel();
		contentPanel1.add(filledQtyLabel, cc.xy(8, 10));
		pendingQtyLabel = new JLabel();
		contentPanel1.add(pendingQtyLabel, cc.xy(8, 12));
		orderValueLabel = new JLabel();
		contentPanel1.add(orderValueLabel, cc.xy(8, 14));
		commissionLabel = new JLabel();
		contentPanel1.add(commissionLabel, cc.xy(8, 16));
		vatValue = new JLabel();
		contentPanel1.add(vatValue, cc.xy(8, 18));
		netValueLabel = new JLabel();
		contentPanel1.add(netValueLabel, cc.xy(8, 20));
	
		avgCostShareLabel = new JLabel();
		contentPanel1.add(avgCostShareLabel, cc.xy(8, 22));
		cumAvgCostShareLabel = new JLabel();
		contentPanel1.add(cumAvgCostShareLabel, cc.xy(8, 24));
	
		// exchange rate is kept up to date but not placed in the layout
		exchangeRateLabel = new JLabel();
		netValueSARLabel = new JLabel();
		contentPanel1.add(netValueSARLabel, cc.xy(8, 26));

		// Builds the inherited execution-history model and table from the inherited dfnTableObject
		// and plugin; setOrderObject and cleanUp later feed this same model.
		tableModel = new OrderStatusTableModel(dfnTableObject, null);
		orderTable = new OrderStatusTable(dfnTableObject,tableModel, new DfnDefaultTableRenderer(), true, plugin);
		
		cancModTableModel = new OSCancModTableModel(cancModTableObject, null);
		// The CANCEL_MODIFICATION table type sets this table apart from the history table, which
		// is built with the default constructor form.
		osCancModTable = new OrderStatusTable(cancModTableObject, cancModTableModel, new DfnDefaultTableRenderer(), true, plugin, OrderStatusTable.TableType.CANCEL_MODIFICATION);

		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_CANC_MOD_LIST")), cc.xyw(2,28,5));
		// Both tables span seven columns, from column 2 through column 8, covering both caption
		// and value columns.
		contentPanel1.add(osCancModTable, cc.xyw(2,30,7));

		contentPanel1.add(new JLabel(Language.getString("ORDER_STATUS_EXEC_HIST_LIST")), cc.xyw(2,32,5));
		contentPanel1.add(orderTable, cc.xyw(2,34,7));

		return contentPanel1;

	}
	
	/**
	 * Fills every label and both tables from one order. Failures in symbol lookup, portfolio
	 * lookup and each money format are caught per field; failures elsewhere, such as a null label
	 * before buildComponent, propagate.
	 */
	public void setOrderObject(OrderDataObject orderObject) {
		
		// Fixed target currency for the transaction-currency label and for the conversion rate
		// used on the converted net value.
		String transCurrecny = "SAR"; 
		SymbolSearchObject sso = null;
		// Two decimals by default; replaced by the symbol's decimal count only when the lookup and
		// getDecimalCount both succeed. If the lookup throws, sso stays null and the symbol label
		// shows the bare symbol.
		DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);
		try{
			sso = SharedMethods.getSymbolSearchObject(orderObject.getOrderSymbol(), orderObject.getSecurityExchange(), orderObject.getSecurityExchange(), true);
	    	decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());
		} catch (Exception e){
			TradeCoreLogger.error(OrderStatusPanel.class, "", e);
		}
		String createdDate_txt = ((JLabel)TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, orderObject.getCreatedDate(), false, false, 0, 0)).getText();
		String expireTime_txt = ((JLabel)TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, orderObject.getExpireTime(), false, false, 0, 0)).getText();
		String exetime_txt = ((JLabel)TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, orderObject.getTransactionTime(), false, false, 0, 0)).getText();
		try{
			// Any exception from the portfolio lookup or getName, including a null portfolio,
			// falls back to TXT_NA.
			portfolioLabel.setText(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(orderObject.getPortfolioNo()).getName());
		} catch (Exception ee){
			portfolioLabel.setText(Language.getString("TXT_NA"));
		}
		idLabel.setText(orderObject.getOrderId());
		orderDateLabel.setText(createdDate_txt);
		// With symbol data the label reads symbol plus short description in parentheses; without
		// it, only the symbol.
		if(sso != null){
			symbolLabel.setText(orderObject.getOrderSymbol() + " (" + sso.getShortDes() + ")");
		} else {
			symbolLabel.setText(orderObject.getOrderSymbol());
		}
		quantityLabel.setText(orderObject.getOrderQuantity()+"");
		// Zero or negative minimum fill and disclosed quantities show TXT_NA, so an order with
		// minimum quantity 0 shows TXT_NA rather than 0.
		if (orderObject.getMinimumQuantity() > 0)
			minFillLabel.setText(orderObject.getMinimumQuantity()+"");
		else
			minFillLabel.setText(Language.getString("TXT_NA"));
		
		if (orderObject.getMaximumFloor() > 0)
			disclosedLabel.setText(orderObject.getMaximumFloor()+"");
		else
			disclosedLabel.setText(Language.getString("TXT_NA"));
		
		tifLabel.setText(DfnTradingTableModel.getTIFStr(orderObject.getTimeInForce()));
		tifDateLabel.setText(expireTime_txt);
		// A null transaction time shows TXT_NA instead of the renderer's text for null.
		executedTimeLabel.setText(((orderObject.getTransactionTime()==null)?Language.getString("TXT_NA"):exetime_txt) +"");
		setlCurrencyLabel.setText(orderObject.getCurrency()+"");
		try {
			// Shows the same order ID as idLabel, with TXT_NA when it is null.
			brokerOrdNumLabel.setText(((orderObject.getOrderId()==null)?Language.getString("TXT_NA"):orderObject.getOrderId()) +"");
		} catch (Exception ee){			
			if (brokerOrdNumLabel!=null)
			brokerOrdNumLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		orderStatusLabel.setText(TradeStatus.getStatusString(orderObject.getOrderStatus()));
		
		sideLabel.setText(DfnTradingTableModel.getSideStr(orderObject.getOrderSide()));
		orderTypeLabel.setText(DfnTradingTableModel.getOrderTypeStr(orderObject.getOrderType()));
		filledQtyLabel.setText(orderObject.getFilledQuantity()+"");
		
		// When AppConfig.isNCBC() is true the pending quantity is the order's leaves quantity;
		// otherwise it is computed, e.g. 1000 ordered minus 400 filled gives 600. The subtraction
		// runs before the string concatenation because both operators bind left to right.
		if( AppConfig.isNCBC())
			pendingQtyLabel.setText(orderObject.getLeavesQuantity()+"");
		else
			pendingQtyLabel.setText(orderObject.getOrderQuantity()-orderObject.getFilledQuantity()+"");
		
		tranCurrencyLabel.setText(transCurrecny);
		
		try {
			// order type '1' is a market order
			if(AppConfig.isNCBC() && orderObject.getOrderType() == '1'){
				priceLabel.setText(Language.getString("ORDER_LIST_MARKET"));
			} else {
				// Price, order value, commission, VAT, net value and average price all use the
				// same formatter, so they share the symbol's decimal count.
				priceLabel.setText(decimalformatter.format(orderObject.getPrice()).trim());
			}
		} catch (Exception ee){
			priceLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		try {
			orderValueLabel.setText(decimalformatter.format(orderObject.getOrderValue()).trim());
		} catch (Exception ee){
			orderValueLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		
		try {
			commissionLabel.setText(decimalformatter.format(orderObject.getCommission()).trim());
		} catch (Exception ee){
			commissionLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		
		try {
			vatValue.setText(decimalformatter.format(orderObject.getVatAmount()).trim());
		} catch (Exception ee){
			vatValue.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		
		try {
			netValueLabel.setText(decimalformatter.format(orderObject.getOrderNetValue()).trim());
		} catch (Exception ee){
			netValueLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		
		try{
			avgCostShareLabel.setText(decimalformatter.format(orderObject.getAveragePrice()).trim());
		} catch (Exception ee){
			avgCostShareLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		
		try {
		    // The cumulative net value is divided by the filled quantity; with nothing filled
		    // this shows 0.
		    double avgVal = orderObject.getFilledQuantity() == 0 ? 0 : orderObject.getCumulativeOrderNetValue() / orderObject.getFilledQuantity();
			// Example: a cumulative net value of 10050 over 100 filled gives 100.5, shown with the
			// symbol's decimals.
			cumAvgCostShareLabel.setText(decimalformatter.format(avgVal).trim());
		} catch (Exception ee) {
			cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}

		// The rate is read outside any try block, so an exception here ends setOrderObject before
		// the table models are refreshed.
		double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(orderObject.getCurrency(), transCurrecny);
		try{
			exchangeRateLabel.setText(decimalformatter.format(convRate).trim());
		} catch (Exception ee){
			exchangeRateLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		try{
			// Converted net value is the order's net value times the rate; for example 2000 at a
			// rate of 1.5 gives 3000.
			double netVal = orderObject.getOrderNetValue() * convRate;
			netValueSARLabel.setText(decimalformatter.format(netVal).trim());
		} catch (Exception ee){
			netValueSARLabel.setText(Language.getString("TXT_NA"));
			TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
		}
		// Each model gets the order first and then its row list; both lists come from
		// ExecutionHistoryDataStore using the same getMubasherOrderID key.
		tableModel.setOrder(orderObject);
		tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(orderObject.getMubasherOrderID()));
		
		cancModTableModel.setOrder(orderObject);
		cancModTableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getCancModList(orderObject.getMubasherOrderID()));
		
	}

	/**
	 * Returns a new list on each call with the execution-history table at index 0 and the
	 * cancel/modify table at index 1; both entries are null before buildComponent.
	 */
	public ArrayList<OrderStatusTable> getStatusTable() {
		
		ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
		tableList.add(orderTable);
		tableList.add(osCancModTable);
		
		return tableList;
	}
	
	/**
	 * Fixed height value, independent of the order shown or how many table rows are loaded.
	 */
	public int getPanelHeight() {
		return 520;
	}

	/**
	 * Resets every value label, including the two not placed in the layout, to "-". It gives the
	 * execution-history model an empty OrderDataObject and the list stored for an empty key. Any
	 * exception, such as labels still null before buildComponent, is logged and the remaining
	 * resets are skipped.
	 */
	public void cleanUp() {
		try {
			portfolioLabel.setText("-");
			orderDateLabel.setText("-");
			symbolLabel.setText("-");
			priceLabel.setText("-");
			idLabel.setText("-");
			quantityLabel.setText("-");
			minFillLabel.setText("-");
			disclosedLabel.setText("-");
			tifLabel.setText("-");
			tifDateLabel.setText("-");
			executedTimeLabel.setText("-");
			tranCurrencyLabel.setText("-");
			setlCurrencyLabel.setText("-");
			brokerOrdNumLabel.setText("-");
			orderStatusLabel.setText("-");
			sideLabel.setText("-");
			orderTypeLabel.setText("-");
			filledQtyLabel.setText("-");
			pendingQtyLabel.setText("-");
			orderValueLabel.setText("-");
			commissionLabel.setText("-");
			vatValue.setText("-");
			netValueLabel.setText("-");
			avgCostShareLabel.setText("-");
			cumAvgCostShareLabel.setText("-");
			exchangeRateLabel.setText("-");
			netValueSARLabel.setText("-");
			tableModel.setOrder(new OrderDataObject());
			tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
		} catch (Exception e) {
			DFNLogger.error(OrderStatusPanelsNCB.class, "OrderStatusPanelsNCB | error in clear OrderStatusPanel" , e);
		}
	}
}
