/*
 * Expression for one of the built-in bar data series, such as open, high, volume, date or ticks,
 * chosen by a GeneralLiteral. It always types as DOUBLE, even for date and time, and generates a
 * getSeries call on the matching chart constant. It reports a fixed data-mix value.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.GeneralLiteral;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CIOHLCSeries extends CIExpression {

    private GeneralLiteral literal;

    public GeneralLiteral getLiteral() {
        return literal;
    }

    public CIOHLCSeries(GeneralLiteral literal) {
        this.literal = literal;
    }

    @Override
    public ParamType evaluateOutputType() {
        return ParamType.DOUBLE;
    }

    @Override
    public String generateCode(CIProgram program) {
        // Each listed literal maps to its own chart constant; any other GeneralLiteral value falls
        // back to the close series, the same as CLOSE.
        switch (literal){
            case OPEN:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Open)";
            case HIGH:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_High)";
            case LOW:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Low)";
            case CLOSE:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Close)";
            case VOLUME:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Volume)";
            case DATE:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Date)";
            case TIME:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Time)";
            case OPENINT:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_OpenInt)";
            case TURNOVER:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Turnover)";
            case TICKS:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Ticks)";
            case UP_TICKS:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_UpTicks)";
            case DOWN_TICKS:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_DownTicks)";
            default:
                return "getSeries(com.fenmetor.pro.chart.ChartConstants.INNER_Close)";

        }
    }

    @Override
    public long getDataNMix() {
        // Always 1, whichever series is chosen, unlike CIIdentifier, which accumulates bits
        // through setDataNMix.
        return 1;
    }
}
