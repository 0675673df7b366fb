/*
 * Exposes one field of one data stream from the AnalysisTechniqueDataManager as a read-only
 * series: values come from getPointForDataN(bar, dataN).getValue(ohlcField), not from local
 * storage, so the setters, reset and clear change nothing. The series keeps its own ordered list
 * of the bar indices at which that stream had data, and bars-back lookups count back through this
 * list, so bars without data are skipped. updateCurrentGraphStoreIndex appends the current bar to
 * that list, so it has to run on each bar before look-backs from that bar see it. As in the
 * numeric series, an invalid offset records a RefBarsBackError and returns NaN.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;

import java.util.ArrayList;

public class OHLCDataSeries implements IDoubleSeries {

	private AnalysisTechniqueDataManager dataManager;
	private CalculationStateManager stateManager;
		
	/**
	 * Bar indices in the order added, kept free of duplicates by the contains check in
	 * updateCurrentGraphStoreIndex.
	 */
	private ArrayList<Integer> graphStoreIndices;
	private int dataN;
	private int ohlcField; 
	
	public int getDataN() { return dataN; }
	public void setDataN(int dataN) { this.dataN = dataN; }
	public int getOHLCField() { return ohlcField; }
	public void setOHLCField(int ohlcField) { this.ohlcField = ohlcField; }
	public void setOHLCField(int ohlcField, int dataN) { 
		this.ohlcField = ohlcField; 
		this.dataN = dataN;
	}
	
	@Override
	public void setSelfReferred(boolean state) {
		
	}
	
	public OHLCDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager, int ohlcField, int dataN) {
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		this.ohlcField = ohlcField;
		this.dataN = dataN;
		// Unlike the other series constructors, this one requires a non-null data manager.
		graphStoreIndices = new ArrayList<>(dataManager.getCount());
	}
	
	public OHLCDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager, int ohlcField) {
		this(dataManager, stateManager, ohlcField, 1);
	}

	public OHLCDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
		// Defaults to field 3 of data stream 1.
		this(dataManager, stateManager, 3, 1);
	}
	
	@Override public double getData(double dataBarsBackValue) throws ELException{ 
		return getData((int) Math.round(dataBarsBackValue)); 
	}
	@Override public double getData(double dataBarsBackValue, double newValue) throws ELException{ 
		// newValue is discarded because nothing can be written to this series.
		return getData(dataBarsBackValue); 
	}
	
	@Override
	public double getData(int dataBarsBackValue) throws ELException{
		if (dataBarsBackValue == 0) {
			return getCurrent();
		} else if (dataBarsBackValue < 0) {
			stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
			return Double.NaN;
		} else {
			int requiredBarIndex = getBarsBackGraphStoreIndex(stateManager.getBarIndex(), dataBarsBackValue);
			// The value is read from the data manager at the mapped bar, never cached here.
			if (requiredBarIndex >= stateManager.getCalculationStartIndex()) {
				return dataManager.getPointForDataN(requiredBarIndex, dataN).getValue(ohlcField);
			} else {
				stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
				return Double.NaN;
			}
		}
	}
	
	/**
	 * Finds the bar lying dataBarsBackValue recorded bars before the current one. With the list
	 * [2,3,5,8] and current bar 8, the position is 3 and 2 bars back gives position 1, bar 3. If
	 * the current bar is not recorded yet, counting starts at size(): bar 9 with one bar back
	 * gives position 3, bar 8. A position below 0 returns -1. contains and indexOf are linear
	 * scans over the list.
	 */
	private final int getBarsBackGraphStoreIndex(int currentDataIndex, int dataBarsBackValue) {
		
		int currentIndex = -1;
		if(graphStoreIndices.contains(currentDataIndex))
			currentIndex = graphStoreIndices.indexOf(currentDataIndex);
		else
			currentIndex = graphStoreIndices.size();
		
		int requiredIndex = currentIndex-dataBarsBackValue;
		if(requiredIndex < 0)
			return -1;
		else 
			return graphStoreIndices.get(requiredIndex);
	}
	
	@Override
	public double getData(int dataBarsBackValue, double newValue) throws ELException{
		return getData(dataBarsBackValue);
	}

	@Override public double getData(float dataBarsBackValue) throws ELException{ return getData(Math.round(dataBarsBackValue)); }
	@Override public double getData(float dataBarsBackValue, double newValue) throws ELException{ 
		return getData(Math.round(dataBarsBackValue)); 
	}
	
	@Override public double getData(long dataBarsBackValue) throws ELException{ return getData((int)dataBarsBackValue); }
	@Override public double getData(long dataBarsBackValue, double newValue) throws ELException{ 
		return getData((int)dataBarsBackValue); 
	}
	
	@Override
	public IDoubleSeries getSeries(double newValue) {
		return this;
	}
	
	@Override
	public double getCurrent() throws ELException{
		int currentBarIndex = stateManager.getBarIndex();
		// sizeInStore is the last recorded bar plus 1, so a current bar beyond the last recorded
		// one returns 0 until updateCurrentGraphStoreIndex adds it.
		if (sizeInStore() > currentBarIndex) {
			return dataManager.getPointForDataN(currentBarIndex, dataN).getValue(ohlcField);
		} else {
			return 0;
		}
	}

	@Override public void set(double i, double value) { }

	@Override public void setCurrent(double currentVal) { }
	
	@Override public void reset(int totalBars) { }

	@Override public void clear() { }

	@Override public MappedDataArray<?> getDataArray() { return null;	}

	@Override public void setCurrent(int currentVal) { setCurrent((double) currentVal); }

	@Override public void setCurrent(float currentVal) { setCurrent((double) currentVal); }

	@Override public void setCurrent(long currentVal) { setCurrent((double) currentVal); }
	
	@Override
	public double getDataWithDataNWrapper(int originalDataNWrapper,
			double value, int newDataNWrapper) {
		return value;
	}

	@Override
	public int size() {
		// Counts recorded bars, not the highest bar index.
		return graphStoreIndices.size();
	}

	@Override
	public Object get(int i) throws ELException {
		// i is a bar index; 0 is returned when the stream has no data at that bar.
		if (dataManager.dataExistsForDataN(i, dataN)) {
			return dataManager.getPointForDataN(i, dataN).getValue(ohlcField);
		} else {
			return 0;
		}
	}

	@Override public void set(int i, Object t) { }
	
	@Override
	public int sizeInStore() {
		// With the list [2,3,5,8] this returns 9.
		if(this.graphStoreIndices.size()==0)
			return 0;
		else
			return (graphStoreIndices.get(graphStoreIndices.size()-1)) + 1;
	}

	public void updateCurrentGraphStoreIndex() {
		int currentBarIndex = stateManager.getBarIndex();
		// Only bars at which this stream has data are recorded, and each bar only once.
		if(dataManager.dataExistsForDataN(currentBarIndex, dataN)){
			if(!graphStoreIndices.contains(currentBarIndex))
				graphStoreIndices.add(currentBarIndex);
		}
	}
}
