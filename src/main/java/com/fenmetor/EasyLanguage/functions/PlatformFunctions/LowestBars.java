/*
 * Counts how many calls have passed since the input series last set a new running minimum. The
 * minimum and the count live in instance fields, so each call builds on the previous one. Returns
 * NaN until a first finite value has been seen.
 */
package com.fenmetor.EasyLanguage.functions.PlatformFunctions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.functions.IDoubleSeries;

public class LowestBars extends FunctionBase 
{
	/**
	 * Double.MAX_VALUE marks that no finite value has been seen yet; the return statement tests
	 * for it.
	 */
	double previousLow = Double.MAX_VALUE;
	int barsSinceLastHigh = 0;

	public LowestBars(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr) 
	{
		super(analysisDataMgr, stateMgr);
		setName("LowestBars");
		this.functionType = FunctionType.LOWESTBARS;
	}

	@Override
	public Object executeFunction(Object[] param) throws ELException 
	{
		IDoubleSeries values = (IDoubleSeries)param[0];
		double val = values.getCurrent();
		// NaN and infinite inputs are never compared with the minimum; they only add one to the
		// count.
		if (Double.isNaN(val) || Double.isInfinite(val) || val == Double.NEGATIVE_INFINITY || val == Double.NEGATIVE_INFINITY)
			++barsSinceLastHigh;
		else 
		{
			// Only a strictly lower value resets the count, so inputs 5, 3, 4, 3 return 0, 0, 1,
			// 2.
			barsSinceLastHigh = (val < previousLow) ? 0 : barsSinceLastHigh + 1;
			previousLow = Math.min(previousLow, val);
		}

		// The conditional mixes double and int, so the count is promoted and returned as a Double.
		return (previousLow == Double.MAX_VALUE) ? Double.NaN : barsSinceLastHigh;
	}
}
