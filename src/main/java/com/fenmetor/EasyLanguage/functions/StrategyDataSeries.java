/*
 * Keeps one StrategyData record per bar, keyed by the state manager's current bar index. Each
 * field setter edits the current bar's record in place, or creates one with that field set and the
 * other two at 0.0 if none exists yet. Each getter reads that field from the current bar's record,
 * or returns 0.0 when no record exists, and never carries a record forward from earlier bars.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;

public class StrategyDataSeries implements IStrategyDataSeries {

	private AnalysisTechniqueDataManager dataManager;
	private CalculationStateManager stateManager;

	private MappedDataArray<StrategyData> dataArray;
	
	public StrategyDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		int capacity = (dataManager==null) ? 100 : dataManager.getCount(); 
		this.dataArray = new MappedDataArray<>(capacity);
	}
	
	@Override
	public void setCurrent(StrategyData value) {
		// Replaces the whole record for the current bar; if the record is null, the getters then
		// return 0.0.
		dataArray.put(stateManager.getBarIndex(), value);
	}
	
	@Override
	public void setPlotPrice(double price){
		int currentBarIndex = stateManager.getBarIndex();
		// Example: setPlotPrice(10) followed by setBuySellQty(2) on the same bar leaves a single
		// record (10, 2, 0).
		if(dataArray.getFromMap(currentBarIndex) != null)
			dataArray.getFromMap(currentBarIndex).plotPrice = price;
		else
			dataArray.put(currentBarIndex, new StrategyData(price, 0.0, 0.0));
	}
	
	@Override
	public double getPlotPrice(){
		int currentBarIndex = stateManager.getBarIndex();
		// Only the current bar is consulted, so a bar with no record reads 0.0 even when earlier
		// bars have one.
		if(dataArray.getFromMap(currentBarIndex) != null)
			return dataArray.getFromMap(currentBarIndex).plotPrice;
		return 0.0;
	}

	@Override
	public void setBuySellQty(double buySellQty) {
		int currentBarIndex = stateManager.getBarIndex();
		if(dataArray.getFromMap(currentBarIndex) != null)
			dataArray.getFromMap(currentBarIndex).buySellQty = buySellQty;
		else
			dataArray.put(currentBarIndex, new StrategyData(0.0, buySellQty, 0.0));
	}

	@Override
	public double getBuySellQty() {
		int currentBarIndex = stateManager.getBarIndex();
		if(dataArray.getFromMap(currentBarIndex) != null)
			return dataArray.getFromMap(currentBarIndex).buySellQty;
		return 0.0;
	}

	@Override
	public void setStopLimitPrice(double stopLimitPrice) {
		int currentBarIndex = stateManager.getBarIndex();
		if(dataArray.getFromMap(currentBarIndex) != null)
			dataArray.getFromMap(currentBarIndex).stopLimitPrice = stopLimitPrice;
		else
			dataArray.put(currentBarIndex, new StrategyData(0.0, 0.0, stopLimitPrice));
	}

	@Override
	public double getStopLimitPrice() {
		int currentBarIndex = stateManager.getBarIndex();
		if(dataArray.getFromMap(currentBarIndex) != null)
			return dataArray.getFromMap(currentBarIndex).stopLimitPrice;
		return 0.0;
	}
	
	@Override
	public int size() {
		return dataArray.size();
	}

	@Override
	public int sizeInStore() {
		return dataArray.getSizeInStore();
	}

	@Override
	public Object get(int i) {
		return dataArray.getFromMap(i);
	}

	@Override
	public void set(int i, Object t) {
		// Any object other than a StrategyData or null fails the cast.
		dataArray.put(i, (StrategyData)t);		
	}
	
	@Override
	public void reset(int i) {
		// null is the fill value.
		dataArray.reset(i, null);
	}
	
	@Override
	public void clear() {
		dataArray.clear();
	}

	@Override
	public MappedDataArray<?> getDataArray() {
		return dataArray;
	}
}
