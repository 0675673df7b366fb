/*
 * Wraps another expression so that it reads from a numbered data series and turns it into
 * generated source text. The series number is parsed from a name when the node is built.
 * generateCode records that number as a bit in the program's shared dataNMix mask, then hands off
 * to a private helper that picks the output form by the inner expression's type and kind. Type,
 * identifier checks, indicator sets and function IDs come straight from the wrapped expression,
 * while getDataNMix combines the series bit with the inner mask.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIExpressionOfDataN extends CIExpression {

    public CIExpression getExpression() {
        return expression;
    }

    public int getDataN() {
        return dataN;
    }

    private CIExpression expression;
    private int dataN;

    @Override
    public ParamType evaluateOutputType() {
        return expression.evaluateOutputType();
    }

    @Override
    public boolean containsID(CIIdentifier inputID) {
        return expression.containsID(inputID);
    }

    // The data series number follows the four-character prefix of the name; falls back to 1.
    public CIExpressionOfDataN(String dataNName, CIExpression expression) {
        this.expression = expression;
        try {
            // A null name, a name shorter than four characters or one with a non-integer tail all
            // reach the catch; a tail of "12" gives 12.
            this.dataN = Integer.parseInt(dataNName.substring(4));
        } catch (Exception vEx) {
            this.dataN = 1;
        }
    }

	@Override
	public String generateCode(CIProgram program) {
        // Turns the series number into a one-bit mask, e.g. dataN 3 gives 8; a dataN of 63 or more
        // saturates the cast to Long.MAX_VALUE, and a negative one truncates to 0.
        long vDataN = (long) Math.pow(2, dataN);
        program.dataNMix |= vDataN;

        StringBuilder builder = new StringBuilder();
        // The earlier lock value is saved and restored afterwards, so a nested series node leaves
        // the flag as the enclosing generation found it; it stays true for the whole helper call.
        boolean lock = program.lockDataNMix;
        program.lockDataNMix = true;
        builder.append("\t\t").append(generateDataNCode(program));
        program.lockDataNMix = lock;
		return builder.toString();
	}

    private final String generateDataNCode(CIProgram program) {
        ParamType outputType = expression.evaluateOutputType();

        // Literal types return the inner code as is, with no series parameter added.
        switch (outputType) {
            case BOOL_LITERAL:
            case STRING_LITERAL:
            case DOUBLE_LITERAL:
                return expression.generateCode(program);
            default:
                // A bare identifier contributes no text, though generateCode has already set its
                // series bit.
                if (expression instanceof CIIdentifier) {
                    return "";
                } else if (expression instanceof CIGeneralLiteral) {
                    CIGeneralLiteral generalLiteral = (CIGeneralLiteral) expression;
                    switch (generalLiteral.getLiteral()) {
                        // Each built-in bar field becomes a getField call on the matching chart
                        // constant with dataN cast to int; for example, CLOSE with dataN 2 yields
                        // the Close constant and (int)2.
                        case OPEN:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Open, (int)" + dataN + ")";
                        case HIGH:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_High, (int)" + dataN + ")";
                        case LOW:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Low, (int)" + dataN + ")";
                        case CLOSE:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Close, (int)" + dataN + ")";
                        case VOLUME:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Volume, (int)" + dataN + ")";
                        case DATE:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Date, (int)" + dataN + ")";
                        case TIME:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Time, (int)" + dataN + ")";
                        case OPENINT:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_OpenInt, (int)" + dataN + ")";
                        case TURNOVER:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Turnover, (int)" + dataN + ")";
                        case TICKS:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Ticks, (int)" + dataN + ")";
                        case UP_TICKS:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_UpTicks, (int)" + dataN + ")";
                        case DOWN_TICKS:
                            return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_DownTicks, (int)" + dataN + ")";
                        default:
                            return expression.generateCode(program);
                    }
                } else {
                    // Every function the inner expression uses gets a setInitialDataN(dataN) line
                    // appended to the program's function-initialisation buffer before the inner
                    // code is generated; a null set skips this.
                    HashSet<String> functionIDs = expression.getInnerFunctionIDs();
                    if(functionIDs != null){
                        for(String id : functionIDs){
                            program.sbFunctionInit.append("\t\tthis.").append(id).append(".setInitialDataN((int)");
                            program.sbFunctionInit.append(dataN).append(");\n");
                        }
                    }

                    String functionCode = expression.generateCode(program);
                    String stepName = program.createNewStep(outputType);

                    // The emitted call passes setDataNWrapper(dataN) first, the inner code second
                    // and removeDataNWrapper() last, so with left-to-right argument evaluation the
                    // series switch brackets the inner computation.
                    return stepName + ".getDataWithDataNWrapper(setDataNWrapper((int)" + dataN + ")" + ", " + functionCode + ", removeDataNWrapper())";
                }
            }
    }

    @Override
    public long getDataNMix(){
        long vDataN = (long) Math.pow(2, dataN);

        // Bit 0 of the inner mask is flipped, then the series bit is set: an inner mask of 1 with
        // dataN 2 gives (1^1)|4 = 4, while an inner mask of 0 gives 1|4 = 5.
        return (expression.getDataNMix() ^ 1L) | vDataN;
    }

    @Override
    public HashSet<Integer> getIndicatorMix(){
        return expression.getIndicatorMix();
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        return expression.getInnerFunctionIDs();
    }
}
