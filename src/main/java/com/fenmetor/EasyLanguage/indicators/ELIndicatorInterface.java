/*
 * Static methods return the fully qualified names of the indicator, paint bar, strategy and
 * function base classes. The names come from Class.getName, so they follow any rename or package
 * move.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.strategy.StrategyFunction;

public class ELIndicatorInterface 
{
	public static String getIndicatorFunctionClassName()
	{
		return IndicatorFunction.class.getName();
	}
	
	public static String getPaintBarFunctionClassName()
	{
		return PaintBarFunction.class.getName();
	}
	
	public static String getStrategyFunctionClassName()
	{
		return StrategyFunction.class.getName();
	}

	public static String getFunctionBaseClassName()
	{
		return FunctionBase.class.getName();
	}
}
