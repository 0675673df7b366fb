/*
 * Boolean per-bar series read by bars-back count in double, int, float and long forms.
 * BooleanDataSeries writes the second argument of the two-argument forms and of getSeries to the
 * current bar before reading.
 */
package com.fenmetor.EasyLanguage.functions;

public interface IBooleanSeries extends IReadableList
{
	boolean getData(double barsBack);

	boolean getData(double barsBack, boolean parameter);

	boolean getData(int barsBack);

	boolean getData(int barsBack, boolean parameter);

	boolean getData(float barsBack);

	boolean getData(float barsBack, boolean parameter);

	boolean getData(long barsBack);

	boolean getData(long barsBack, boolean parameter);

	IBooleanSeries getSeries(boolean parameter);

	boolean getCurrent();

	void set(double barsBack, boolean value);

	void setCurrent(boolean value);

	boolean getDataWithDataNWrapper(int index, boolean defaultVal, int value);
}
