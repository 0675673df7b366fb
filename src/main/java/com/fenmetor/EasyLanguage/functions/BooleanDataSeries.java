/*
 * Stores one boolean per bar in a MappedDataArray keyed by the bar index that the
 * CalculationStateManager reports, and reads values a number of bars back from that bar. Writes go
 * to the current bar through setCurrent. A bars-back count of zero returns the current value. A
 * positive count is turned into a stored bar index and checked against the calculation start
 * index. A negative count or too little history records a RefBarsBackError on the state manager
 * and returns false instead of throwing.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;

public class BooleanDataSeries implements IBooleanSeries
{
	private CalculationStateManager stateManager;
	private MappedDataArray<Boolean> dataArray;
	private AnalysisTechniqueDataManager dataManager;
	private boolean defaultValue;
	
	/**
	 * Leaves the default value at false, so an empty series reads false.
	 */
	public BooleanDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager calculationStateManager)
	{
	    this.dataManager = dataManager;
	    this.stateManager = calculationStateManager;
	    // The data manager's count only sets the initial capacity; without a data manager 100 is
	    // used.
	    int size = dataManager == null ? 100 : dataManager.getCount();
	    dataArray = new MappedDataArray<Boolean>(size);
	}
	
	public BooleanDataSeries(AnalysisTechniqueDataManager dataManager, CalculationStateManager calculationStateManager, boolean defaultValue)
	{
	    this.dataManager = dataManager;
	    this.defaultValue = defaultValue;
	    this.stateManager = calculationStateManager;
	    int size = dataManager == null ? 100 : dataManager.getCount();
	    dataArray = new MappedDataArray<Boolean>(size);
	}
	
	public boolean getData(double index)
	{
		// Rounds half up, so 2.5 bars back reads 3 bars back.
		return getData((int) Math.round(index));
	}

	public boolean getData(double index, boolean defaultVal)
	{
		// The supplied value is written to the current bar before the read, so a bars-back count
		// of zero returns exactly that value.
		setCurrent(defaultVal);
		return getData(index);
	}

	public boolean getData(int index)
	{
		if (index == 0)
		{
			return getCurrent();
		}
		else if (index < 0)
		{
			stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
			return false;
		}
		else
		{
			// Example: with stored bars 3, 5 and 8 and current bar 8, one bar back is position 2
			// minus 1, giving bar 5. If bar 9 is current but not yet stored, one bar back gives
			// bar 8.
			int graphStoreIndex = dataArray.getBarsBackGraphStoreIndex(stateManager.getBarIndex(), index);
			// A negative lookup result, meaning too few stored bars, fails this test whenever the
			// start index is zero or more.
			if (graphStoreIndex >= stateManager.getCalculationStartIndex())
				return dataArray.getFromMap(graphStoreIndex);
			else
			{
				stateManager.addError(new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex()));
				return false;
			}
			
		}   
	}

	public boolean getData(int index, boolean defaultVal)
	{
		setCurrent(defaultVal);
		return getData(index);
	}

	public boolean getData(float index)
	{
		return getData(Math.round(index));
	}

	public boolean getData(float index, boolean defaultVal)
	{
		setCurrent(defaultVal);
		return getData(index);
	}

	public boolean getData(long index)
	{
		return getData((int) index);
	}

	public boolean getData(long index, boolean defaultVal)
	{
		setCurrent(defaultVal);
		return getData(index);
	}

	public IBooleanSeries getSeries(boolean defaultValue)
	{
		setCurrent(defaultValue);
		return this;
	}

	/**
	 * When the current bar has no entry, the last stored value is returned, and the series default
	 * is returned for an empty series.
	 */
	public boolean getCurrent()
	{
		int currentIndex = stateManager.getBarIndex();
		if (dataArray.containsIndex(currentIndex))
			return dataArray.getFromMap(currentIndex);
		else if(dataArray.size() > 0)
		{
			return dataArray.get(dataArray.size() - 1);
		}
		else
			return defaultValue;
	}

	public void reset(int defaultBarValue)
	{
		// Sets the entry at that bar index to false only if it exists; no entry is added.
		dataArray.reset(defaultBarValue, false);
	}

	public MappedDataArray<?> getDataArray()
	{
		return dataArray;
	}

	public void setCurrent(boolean val)
	{
		int graphStoreIndex = stateManager.getBarIndex();
		dataArray.put(graphStoreIndex, val);
	}

	public boolean getDataWithDataNWrapper(int index, boolean defaultValue, int value)
	{
		// Returns the supplied default as is, without reading the series.
		return defaultValue;
	}

	@Override
	public int size()
	{
		return dataArray.size();
	}

	@Override
	public Object get(int index) 
	{
		// Takes a bar index, not a list position, and gives null when that bar has no entry.
		return dataArray.getFromMap(index);
	}
	
	@Override
	public int sizeInStore()
	{
	    return dataArray.getSizeInStore();
	}
	
	@Override
	public void clear()
	{
		dataArray.clear();		
	}
	
	@Override
	public void set(int index, Object value)
	{
		// A value that is not a Boolean throws ClassCastException here.
		dataArray.put(index, (Boolean) value);		
	}
	
	@Override
	public void set(double index, boolean value)
	{
		// The fractional part is truncated, unlike the rounding done by the getData overloads.
		dataArray.put((int) index, value);
	}
}
