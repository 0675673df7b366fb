/*
 * Text counterpart of the numeric series: one String per bar index in a MappedDataArray, written
 * at the state manager's current bar and read back by bars-back offset. A failed look-back records
 * a RefBarsBackError and returns the empty string. There is no self-referred mode and no error
 * check on writes. Look-backs read through dataArray.get rather than getFromMap, and getCurrent
 * falls back to the array's last element instead of a remembered bar.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;

public class StringDataSeries implements IStringSeries {

	private AnalysisTechniqueDataManager dataManager;
	private CalculationStateManager stateManager;
	
	private MappedDataArray<String> dataArray;
	
	public StringDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		// The array is created with capacity 100 without a data manager, otherwise with the
		// manager's bar count.
		int capacity = (dataManager==null) ? 100 : dataManager.getCount(); 
		this.dataArray = new MappedDataArray<>(capacity);
	}
	
	public StringDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager, String dummyValue) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		int capacity = (dataManager==null) ? 100 : dataManager.getCount(); 
		this.dataArray = new MappedDataArray<>(capacity);
	}
	
	@Override public String getData(double dataBarsBackValue) { 
		// Math.round rounds half up, so 0.5 reads 1 bar back.
		return getData((int) Math.round(dataBarsBackValue)); 
	}
	@Override public String getData(double dataBarsBackValue, String newValue) { 
		// Writing before reading makes offset 0 return newValue itself.
		setCurrent(newValue);
		return getData(dataBarsBackValue); 
	}
	
	@Override
	public String getData(int dataBarsBackValue) {
		if (dataBarsBackValue == 0) {
			return getCurrent();
		} else if (dataBarsBackValue < 0) {
			// A negative offset is reported and yields "".
			stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
			return "";
		} else {
			int requiredBarIndex = dataArray.getBarsBackGraphStoreIndex(stateManager.getBarIndex(), dataBarsBackValue);
			// Stored bars before the calculation start index count as unavailable.
			if (requiredBarIndex >= stateManager.getCalculationStartIndex()) {
				return dataArray.get(requiredBarIndex);
			} else {
				stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
				return "";
			}
		}
	}
	
	@Override
	public String getData(int dataBarsBackValue, String newValue) {
		setCurrent(newValue);
		return getData(dataBarsBackValue);
	}

	@Override public String getData(float dataBarsBackValue) { return getData(Math.round(dataBarsBackValue)); }
	@Override public String getData(float dataBarsBackValue, String newValue) { 
		setCurrent(newValue);
		return getData(dataBarsBackValue); 
	}
	
	@Override public String getData(long dataBarsBackValue) { return getData((int)dataBarsBackValue); }
	@Override public String getData(long dataBarsBackValue, String newValue) { 
		setCurrent(newValue);
		return getData(dataBarsBackValue); 
	}
	
	@Override
	public IStringSeries getSeries(String newValue) {
		setCurrent(newValue);
		return this;
	}
	
	
	@Override
	public String getCurrent() {
		int currentBarIndex = stateManager.getBarIndex();
		// If the current bar has no entry, the element at size()-1 is returned, or "" when the
		// array is empty.
		if (dataArray.containsIndex(currentBarIndex)) {
			return dataArray.getFromMap(currentBarIndex);
		} else {
			if(dataArray.size() > 0)
				return dataArray.get(dataArray.size()-1);
			else
				return "";
		}
	}

	@Override
	public void reset(int totalBars) {
		// "" is the fill value.
		dataArray.reset(totalBars, "");
	}

	@Override
	public void clear() {
		dataArray.clear();
	}

	@Override
	public MappedDataArray<?> getDataArray() {
		return dataArray;
	}

	@Override
	public void setCurrent(String currentVal) {
		int currentBarIndex = stateManager.getBarIndex(); 
		// null is stored as given, since nothing checks the value.
		dataArray.put(currentBarIndex, currentVal);
	}
	
	@Override
	public String getDataWithDataNWrapper(int originalDataNWrapper,
			String value, int newDataNWrapper) {
		// Returns the given value unchanged; neither wrapper argument is used in the result.
		return value;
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
		// Any object other than a String or null fails the cast.
		dataArray.put(i, (String)t);		
	}
	
	@Override
	public void set(double i, String t) {
		// The cast truncates toward zero, so 2.7 writes to bar 2.
		dataArray.put((int)i, t);		
	}

}
