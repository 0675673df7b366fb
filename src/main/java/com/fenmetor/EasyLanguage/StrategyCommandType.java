/*
 * Names the strategy commands that set stops, profit targets, break-even and trailing exits, and
 * turns command text into one of those constants through a case-insensitive lookup.
 */
package com.fenmetor.EasyLanguage;

public enum StrategyCommandType
{
    SetBreakEven,
    SetDollarTrailing,
    SetProfitTarget,
    SetStopLoss,
    SetStopShare,
    SetStopContract,
    SetStopPosition,
    SetPercentTrailing;

    /**
     * Checks the text against each constant name in declaration order, ignoring case, and returns
     * at the first match, so "setstoploss" and "SETSTOPLOSS" both give SetStopLoss.
     */
    public static StrategyCommandType getStrategyCommandType(String strategyCommandType)
    {
        if ("SetBreakEven".equalsIgnoreCase(strategyCommandType))
        {
            return SetBreakEven;
        }
        else if ("SetDollarTrailing".equalsIgnoreCase(strategyCommandType))
        {
            return SetDollarTrailing;
        }
        else if ("SetProfitTarget".equalsIgnoreCase(strategyCommandType))
        {
            return SetProfitTarget;
        }
        else if ("SetStopLoss".equalsIgnoreCase(strategyCommandType))
        {
            return SetStopLoss;
        }
        else if ("SetStopShare".equalsIgnoreCase(strategyCommandType))
        {
            return SetStopShare;
        }
        else if ("SetStopContract".equalsIgnoreCase(strategyCommandType))
        {
            return SetStopContract;
        }
        else if ("SetStopPosition".equalsIgnoreCase(strategyCommandType))
        {
            return SetStopPosition;
        }
        else if ("SetPercentTrailing".equalsIgnoreCase(strategyCommandType))
        {
            return SetPercentTrailing;
        }
        else
        {
            return SetProfitTarget;
        }
    }
}
