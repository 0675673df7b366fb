/*
 * Per-bar series of doubles read by bars-back count through int, long, float and double overloads,
 * each able to throw ELException. setCurrent accepts every primitive numeric type, and the
 * two-argument getData forms and getSeries take an extra double parameter.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.ELException;

public interface IDoubleSeries extends IReadableList
{

	double getData(double barsBack) throws ELException;

	double getData(double barsBack, double parameter) throws ELException;

	double getData(int barsBack) throws ELException;

	double getData(int barsBack, double parameter) throws ELException;

	double getData(float barsBack) throws ELException;

	double getData(float barsBack, double parameter) throws ELException;

	double getData(long barsBack) throws ELException;

	double getData(long barsBack, double parameter) throws ELException;

	IDoubleSeries getSeries(double parameter);

	double getCurrent() throws ELException;

	void set(double barsBack, double value);

	void setCurrent(double value);

	void setCurrent(int value);

	void setCurrent(float value);

	void setCurrent(long value);
	
	void setSelfReferred(boolean value);
	
	double getDataWithDataNWrapper(int nonPlotStatementIndex, double value, int offset);

}
