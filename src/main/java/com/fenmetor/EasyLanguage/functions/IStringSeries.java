/*
 * String version of the per-bar series. It has the same bars-back getData overloads with and
 * without a String parameter, plus getSeries, access to the current value and setting by bars
 * back.
 */
package com.fenmetor.EasyLanguage.functions;

public interface IStringSeries extends IReadableList
{


	String getData(double barsBack);

	String getData(double barsBack, String parameter);

	String getData(int barsBack);

	String getData(int barsBack, String parameter);

	String getData(float barsBack);

	String getData(float barsBack, String parameter);

	String getData(long barsBack);

	String getData(long barsBack, String parameter);

	IStringSeries getSeries(String parameter);

	String getCurrent();

	void set(double barsBack, String value);

	void setCurrent(String value);

	String getDataWithDataNWrapper(int index, String defaultVal, int value);
}
