/*
 * Indicator whose setPaintBar stores a PaintBarRecord for the current bar in the first plot,
 * whatever plotID is passed.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.functions.PaintBarRecord;

public class PaintBarFunction extends IndicatorFunction
{
	public PaintBarFunction()
	{
		super();
	}

	public PaintBarFunction(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr)
	{
		super(analysisDataMgr, stateMgr);
	}

	@Override
	protected void setPaintBar(int plotID, double high, double low, double open, double close, double negative, double positive)
	{
		// The parameters arrive as high, low, open, close, but the record is built in the order
		// open, high, low, close.
		_PLOTS[0].set(stateManager.getBarIndex(), new PaintBarRecord(open, high, low, close, negative, positive));
	}

	private final PaintBarInfo getPaintBarForID(int ID)
	{
		return null;
	}
}
