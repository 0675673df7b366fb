/*
 * Stores one PaintBarRecord per bar index in a MappedDataArray, with plain indexed get and set and
 * no bars-back lookups or error reporting.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;

public class PaintBarDataSeries implements IReadableList {
	
	private AnalysisTechniqueDataManager dataManager;
	private CalculationStateManager stateManager;

	private MappedDataArray<PaintBarRecord> dataArray;
	
	public PaintBarDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		// The array is created with capacity 100 without a data manager, otherwise with the
		// manager's bar count.
		int capacity = (dataManager==null) ? 100 : dataManager.getCount(); 
		this.dataArray = new MappedDataArray<>(capacity);
	}
	
	/**
	 * Leaves both managers null and builds the array with its default capacity.
	 */
	public PaintBarDataSeries(){
		this.dataArray = new MappedDataArray<>();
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
		// Any object other than a PaintBarRecord or null fails the cast.
		dataArray.put(i, (PaintBarRecord)t);		
	}

	@Override
	public void reset(int totalBars) {
		// null is the fill value.
		dataArray.reset(totalBars, null);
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
