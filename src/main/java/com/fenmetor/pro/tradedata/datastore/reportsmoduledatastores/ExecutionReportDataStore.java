/*
 * Turns an order inquiry response into one row per execution and caches the rows under a single
 * symbol_exchange key. It then notifies the registered observers of that key and passes the same
 * response to the execution history store on a background thread. Callers get the one instance
 * from getSharedInstance and read rows with getExecutionHistoryList. They should build keys with
 * getSymbolKey so the keys match what processResponse stores.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import java.util.ArrayList;
import java.util.Hashtable;

public class ExecutionReportDataStore extends AbstractTradingDataStore implements DfnObservable{

	private static ExecutionReportDataStore instance ;
	
	private String defaultCurrency ; 
	
	private ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();
	
	private Hashtable<String , ArrayList<ExecutionDetail>> executionHistoryList = new Hashtable<String, ArrayList<ExecutionDetail>>();
	
	private ExecutionReportDataStore() {
		
	}

	public static ExecutionReportDataStore getSharedInstance(){
		if(instance  == null){
			instance = new ExecutionReportDataStore();
		}
		return instance;
	}

	//Note that this class supports single symbol data , no multi symbol.
	@Override
	public void processResponse(CommonObject mixObject) {
		if(mixObject == null){
			return;
		}
		// The cast through Object compiles for any CommonObject, but anything that is not an
		// OrderInquiryResponse throws ClassCastException here.
		OrderInquiryResponse response = (OrderInquiryResponse) (Object) mixObject ; 
		
		ArrayList<ExecutionDetail> list= new ArrayList<ExecutionDetail>();
		
		// Each order overwrites these, so the key comes from the last order; an empty order list
		// leaves both empty and stores an empty row list under "_".
		String symbol = "" ; 
		String exchange = "";
		
		for(OrderDataObject orderDataObject : response.getOrderList()){
			
			ExecutionDetail executionDetail = new  ExecutionDetail();
			symbol = orderDataObject.getOrderSymbol();
			exchange = orderDataObject.getSecurityExchange();
			executionDetail.setTradeDate(orderDataObject.getCreatedDate());
			executionDetail.setExecutionTime(orderDataObject.getTransactionTime());
			executionDetail.setSide(orderDataObject.getOrderSide());
			executionDetail.setSymbol(orderDataObject.getOrderSymbol());
			executionDetail.setUnits(orderDataObject.getOrderQuantity());
			executionDetail.setPrice(orderDataObject.getPrice());
			executionDetail.setCurrentPosition(orderDataObject.getCumulativeQuantity());
			executionDetail.setRunningPrice(orderDataObject.getAveragePrice());
			executionDetail.setRunningRealized(orderDataObject.getRealizeProfitAndLoss());
			executionDetail.setRunningUnrealized(orderDataObject.getUnrealizedProfitAndLoss());
			executionDetail.setRunningGross(orderDataObject.getTotalGrossValue());
			executionDetail.setCommission(orderDataObject.getCommission());
			executionDetail.setOrderId(orderDataObject.getClientOrderID());
			executionDetail.setExecId(orderDataObject.getExecutionID());
			
			list.add(executionDetail);
		}
		// Replaces any rows stored earlier for this key instead of appending to them.
		executionHistoryList.put(getSymbolKey(symbol,exchange),list);
		// Observers run synchronously, before the history store sees the response, and receive the
		// key string as their argument.
		notifyObservers(getSymbolKey(symbol,exchange));

		
		// The history update runs on its own thread, so it may finish after this method returns;
		// exceptions from it are logged, not propagated.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ExecutionHistoryDataStore.getSharedInstance().processResponse(mixObject);
				} catch (Exception e) {
					TradeCoreLogger.error(ExecutionReportDataStore.class, "", e);
				}
			}
		}).start();
			
		
	}
	
	/**
	 * A missing key gets an empty list stored and returned, so callers never get null.
	 */
	public ArrayList<ExecutionDetail> getExecutionHistoryList(String symbolKey) {
		if(!executionHistoryList.containsKey(symbolKey)){
			executionHistoryList.put(symbolKey, new ArrayList<ExecutionDetail>());
		}
		return executionHistoryList.get(symbolKey);
	}
	public void clearDataForSymbol(String symbolKey) {
		// Stores an empty list rather than removing the key, so later reads return it.
		executionHistoryList.put(symbolKey , new ArrayList<ExecutionDetail>());
	}
	
	public String getSymbolKey(String symbol ,String exchange){ 
		// For example, symbol "ABC" and exchange "XN" give "ABC_XN".
		return symbol + "_" + exchange ;
	}
	
	@Override
	public void addObserver(DfnObserver observer) {
		// Duplicate registrations are ignored, so each observer is notified once per change.
		if(!observers.contains(observer)){
			observers.add(observer);	
		}
	}

	@Override
	public void removeObserver(DfnObserver observer) {
		if(observers.contains(observer)){
			observers.remove(observer);	
		}
	}

	@Override
	public void notifyObservers(Object arg) {
		for (DfnObserver _observer : observers) {
			_observer.update(this, arg);
		}
	}

	@Override
	public int countObservers() {
		return observers.size();
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	
	
}
