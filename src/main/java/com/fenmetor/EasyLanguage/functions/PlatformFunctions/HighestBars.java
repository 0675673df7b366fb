/*
 * Counts how many calls have passed since the input series last set a new running maximum. The
 * maximum and the count live in instance fields, so each call builds on the previous one. Returns
 * NaN until a first finite value has been seen.
 */
package com.fenmetor.EasyLanguage.functions.PlatformFunctions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.functions.IDoubleSeries;

public class HighestBars extends FunctionBase 
{
	/**
	 * -Double.MAX_VALUE marks that no finite value has been seen yet; the return statement tests
	 * for it.
	 */
	double previousHigh = - Double.MAX_VALUE;
	int barsSinceLastHigh = 0;

	public HighestBars(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr) 
	{
		super(analysisDataMgr, stateMgr);
		setName("HighestBars");
		this.functionType = FunctionType.HIGHESTBARS;
	}

	@Override
	public Object executeFunction(Object[] param) throws ELException 
	{
		IDoubleSeries values = (IDoubleSeries)param[0];
		double val = values.getCurrent();
		// NaN and infinite inputs are never compared with the maximum; they only add one to the
		// count.
		if (Double.isNaN(val) || Double.isInfinite(val) || val == Double.NEGATIVE_INFINITY || val == Double.NEGATIVE_INFINITY)
			++barsSinceLastHigh;
		else 
		{
			// Only a strictly higher value resets the count, so a tie with the maximum counts as
			// another bar: inputs 5, 7, 6, 7 return 0, 0, 1, 2.
			barsSinceLastHigh = (val > previousHigh) ? 0 : barsSinceLastHigh + 1;
			previousHigh = Math.max(previousHigh, val);
		}

		// The conditional mixes double and int, so the count is promoted and returned as a Double.
		return (previousHigh == - Double.MAX_VALUE) ? Double.NaN : barsSinceLastHigh;
	}
}
