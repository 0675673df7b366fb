/*
 * Holds one numeric value per bar in a MappedDataArray keyed by the bar index that the
 * CalculationStateManager reports, so every setCurrent writes to the current bar. Reads take a
 * bars-back offset: double, float and long offsets are turned into an int, offset 0 returns
 * getCurrent, and larger offsets ask the array to map the current bar and offset to a stored bar
 * index. A failed look-back records a RefBarsBackError with the state manager and yields NaN, or
 * 0.0 when the series is self-referred. The getData overloads that take a new value write it
 * first, so the lookup already sees it.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;

public class NumericDataSeries implements IDoubleSeries {
	
	public static final double MicroDelta = 5.56268464626801E-309; 
	private AnalysisTechniqueDataManager dataManager;
	private CalculationStateManager stateManager;

	private MappedDataArray<Double> dataArray;
	
	private String name;
	
	/**
	 * Stays -1 until the first setCurrent; getCurrent falls back to this bar's value when the
	 * current bar has no entry yet.
	 */
	private int lastUpdatedBar = -1;
	/**
	 * When true, failed look-backs return 0.0 instead of NaN; a negative offset still records an
	 * error, but a bar before the calculation start does not.
	 */
	private boolean selfReferred = false;
	
	public static void main(String[] args) {
		
		System.out.println("jdgqjdgq:1.7976931348623143E308");
	}
	
	public void setSelfReferred(boolean status){
		selfReferred = status;
	}
	
	public NumericDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		// Without a data manager the array is created with capacity 100, otherwise with the
		// manager's bar count.
		int capacity = (dataManager==null) ? 100 : dataManager.getCount(); 
		this.dataArray = new MappedDataArray<>(capacity);
	}
	
	public NumericDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager, double dummyValue) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		int capacity = (dataManager==null) ? 100 : dataManager.getCount();  
		this.dataArray = new MappedDataArray<>(capacity);
	}

	public NumericDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager, double dummyValue, String name) {
		this(dataManager, stateManager, dummyValue);
		this.name = name;
	}
	
	public NumericDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager, double dummyValue, String name, boolean selfReferred) {
		this(dataManager, stateManager, dummyValue, name);
		this.selfReferred = selfReferred;
	}

	@Override public double getData(double dataBarsBackValue) { 
		// Math.round rounds half up, so 1.5 reads 2 bars back and -0.5 becomes 0, the current bar.
		return getData((int) Math.round(dataBarsBackValue)); 
	}
	@Override public double getData(double dataBarsBackValue, double newValue) { 
		// Writing before reading makes offset 0 return newValue itself.
		setCurrent(newValue);
		return getData(dataBarsBackValue); 
	}
	
	@Override
	public double getData(int dataBarsBackValue) {
		if (dataBarsBackValue == 0) {
			return getCurrent();
		} else if (dataBarsBackValue < 0) {
			stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
			if(selfReferred){
				return 0.0;
			}
			else
				return Double.NaN;
		} else {
			int requiredBarIndex = dataArray.getBarsBackGraphStoreIndex(stateManager.getBarIndex(), dataBarsBackValue);
			// Stored bars before the calculation start index count as unavailable.
			if (requiredBarIndex >= stateManager.getCalculationStartIndex()) {
				double data = dataArray.getFromMap(requiredBarIndex);
				// A stored NaN is reported as an error; it is returned as NaN, or as 0.0 for a
				// self-referred series.
				if(Double.isNaN(data)){
					stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
					if(selfReferred){
						return 0.0;
					}
				}
				return data;
			} else {
				// Here a self-referred series returns 0.0 without recording an error.
				if(selfReferred){
					return 0.0;
				}
				stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
				return Double.NaN;
			}
		}
	}
	
	@Override
	public double getData(int dataBarsBackValue, double newValue) {
		setCurrent(newValue);
		return getData(dataBarsBackValue);
	}

	@Override public double getData(float dataBarsBackValue) { return getData(Math.round(dataBarsBackValue)); }
	@Override public double getData(float dataBarsBackValue, double newValue) { 
		setCurrent(newValue);
		return getData(dataBarsBackValue); 
	}
	
	@Override public double getData(long dataBarsBackValue) { return getData((int)dataBarsBackValue); }
	@Override public double getData(long dataBarsBackValue, double newValue) { 
		setCurrent(newValue);
		return getData(dataBarsBackValue); 
	}
	
	@Override
	public IDoubleSeries getSeries(double newValue) {
		setCurrent(newValue);
		return this;
	}
	
	@Override
	public double getCurrent() {
		int currentBarIndex = stateManager.getBarIndex();
		// Carry-forward: if the last write was on bar 5 and bar 7 has no entry, bar 5's value is
		// returned; before any write, or when the last write is on a later bar, the result is 0.
		if (dataArray.containsIndex(currentBarIndex)) {
			return dataArray.getFromMap(currentBarIndex);
		} else if(lastUpdatedBar < currentBarIndex && lastUpdatedBar >=0){
			return dataArray.getFromMap(lastUpdatedBar);
		} else {
			return 0;
		}
	}

	@Override
	public void setCurrent(double currentVal) {
		// NaN is flagged as an error but still stored.
		if(Double.isNaN(currentVal))
			stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
		int currentBarIndex = stateManager.getBarIndex(); 
		dataArray.put(currentBarIndex, currentVal);
		// Remembered so getCurrent can carry this value forward to later bars that have no entry.
		lastUpdatedBar = currentBarIndex;
	}

	@Override
	public void reset(int totalBars) {
		// Delegates to the array with 0.0 as the fill value.
		dataArray.reset(totalBars, 0.0);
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
	public void setCurrent(int currentVal) {
		setCurrent((double) currentVal);
	}

	@Override
	public void setCurrent(float currentVal) {
		setCurrent((double) currentVal);
	}

	@Override
	public void setCurrent(long currentVal) {
		setCurrent((double) currentVal);
	}
	
	@Override
	public double getDataWithDataNWrapper(int originalDataNWrapper,
			double value, int newDataNWrapper) {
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
	public Object get(int i){
		// i is a bar index, looked up through the map like setCurrent's writes.
		return dataArray.getFromMap(i);
	}

	@Override
	public void set(int i, Object t){
		// t must be a Double or null; null skips the NaN check and is stored as given, while any
		// other type fails the cast.
		if(t != null){
			if(Double.isNaN((Double)t)){
				stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
			}			
		}
		dataArray.put(i, (Double)t);
	}
	
	@Override
	public void set(double i, double t){
		if(Double.isNaN(t)){
			stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
		}
		// The cast truncates toward zero, so 3.9 writes to bar 3.
		dataArray.put((int)i, t);
	}
	
	public boolean isSelfReferred(){
		return selfReferred;
	}
}
