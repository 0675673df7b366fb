/*
 * Reports whether two numeric series have swapped sides. It compares the current values, then
 * skips earlier offsets where both series were equal to find the last offset where they differed.
 * The result is true only if their order there is the opposite of their order now. Both
 * constructors declare the same name, a boolean return and two numeric-series inputs.
 * executeFunction reads the bar number from the state manager to bound the backward walk.
 */
package com.fenmetor.EasyLanguage.functions.PlatformFunctions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.functions.IDoubleSeries;

public class Crosses extends FunctionBase 
{
	public Crosses()
	{
		super();
		setName("Crosses");
		this.functionType = FunctionType.CROSS;
		this.returnType = ParamType.BOOL;
		this.paramCount = 2;
		this.paramTypes = new FunctionInputType[this.paramCount];
		this.paramTypes[0] = FunctionInputType.NUMERIC_SERIES;
		this.paramTypes[1] = FunctionInputType.NUMERIC_SERIES;
	}

	public Crosses(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr)
	{
		super(analysisDataMgr, stateMgr);
		setName("Crosses");
		this.functionType = FunctionType.CROSS;
		this.returnType = ParamType.BOOL;
		this.paramCount = 2;
		this.paramTypes = new FunctionInputType[this.paramCount];
		this.paramTypes[0] = FunctionInputType.NUMERIC_SERIES;
		this.paramTypes[1] = FunctionInputType.NUMERIC_SERIES;
	}

	@Override
	public Object executeFunction(Object[] param) throws ELException 
	{
		IDoubleSeries IntSeries1 = (IDoubleSeries) param[0];
		IDoubleSeries IntSeries2 = (IDoubleSeries) param[1];

		boolean cross = false;
		boolean gthan = false;
		boolean smthan = false;
		int smindx = 1;

		// If the current values are equal, both flags start false, so the function returns false
		// whatever came before.
		smthan = IntSeries1.getCurrent() > IntSeries2.getCurrent();
		gthan  = IntSeries1.getCurrent() < IntSeries2.getCurrent();

		// walk back past bars where both series were equal
		boolean equalvals = IntSeries1.getData(1) == IntSeries2.getData(1);
		final int barNum = stateManager.getBarNumber();
		// The walk stops at the first offset where the series differ, or when the offset reaches
		// the bar number; with a bar number of 1 or less it never runs and offset 1 is used.
		while(equalvals && smindx < barNum)
		{
			equalvals = IntSeries1.getData(smindx) == IntSeries2.getData(smindx);
			if (equalvals)
				smindx++;
		}
		// Example: the first series is now 5 and the second 4, both were 3 at offset 1, and they
		// were 2 and 3 at offset 2; smindx ends at 2, 2 < 3 holds, so the result is true.
		smthan &= IntSeries1.getData(smindx) < IntSeries2.getData(smindx);
		gthan  &= IntSeries1.getData(smindx) > IntSeries2.getData(smindx);

		cross = (smthan || gthan);

		return cross;
	}
}
