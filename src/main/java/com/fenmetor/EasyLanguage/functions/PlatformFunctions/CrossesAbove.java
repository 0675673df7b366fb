/*
 * Returns true when the second argument is now above the first and, at the last earlier offset
 * where the two differed, was below it; offsets where both were equal are skipped. The parameters
 * are read in reverse order into valSeries (param[1]) and crossedSeries (param[0]). The bar number
 * from the state manager bounds how far back the search goes.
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

public class CrossesAbove extends FunctionBase 
{
	public CrossesAbove()
	{
		super();
		setName("CrossesAbove");
		this.functionType = FunctionType.CROSSESABOVE;
		this.returnType = ParamType.BOOL;
		this.paramCount = 2;
		this.paramTypes = new FunctionInputType[this.paramCount];
		this.paramTypes[0] = FunctionInputType.NUMERIC_SERIES;
		this.paramTypes[1] = FunctionInputType.NUMERIC_SERIES;
	}

	public CrossesAbove(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr)
	{
		super(analysisDataMgr, stateMgr);
		setName("CrossesAbove");
		this.functionType = FunctionType.CROSSESABOVE;
		this.returnType = ParamType.BOOL;
		this.paramCount = 2;
		this.paramTypes = new FunctionInputType[this.paramCount];
		this.paramTypes[0] = FunctionInputType.NUMERIC_SERIES;
		this.paramTypes[1] = FunctionInputType.NUMERIC_SERIES;
	}

	@Override
	public Object executeFunction(Object[] param) throws ELException 
	{
		IDoubleSeries valSeries     = (IDoubleSeries) param[1];
		IDoubleSeries crossedSeries = (IDoubleSeries) param[0];

		boolean smthan = false;
		int index = 1;

		// Equal current values make this false, and the &= below can only keep it false.
		smthan  = valSeries.getCurrent() > crossedSeries.getCurrent();

		// walk back past bars where both series were equal
		boolean equalvals = valSeries.getData(1) == crossedSeries.getData(1);
		final int barNum = stateManager.getBarNumber();
		// The loop leaves index on the first offset with differing values, or on the bar number if
		// all are equal that far; at bar number 1 or less index stays 1.
		while(equalvals && index < barNum)
		{
			equalvals = valSeries.getData(index) == crossedSeries.getData(index);
			if (equalvals)
				index++;
		}
		// Example: param[0] is now 10 and param[1] is 12, while at offset 1 param[0] was 11 and
		// param[1] was 9; 12 > 10 and 9 < 11, so the result is true.
		smthan &= valSeries.getData(index) < crossedSeries.getData(index);

		return smthan;
	}
}
