/*
 * Wraps one operand with a sign string and delegates type, identifier search, data and indicator
 * mixes and inner function IDs to that operand. Only code generation uses the sign, so wrapping
 * changes nothing else the expression reports.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIUnaryExpression extends CIExpression {

    //region getters
    public CIExpression getExpression() {
        return expression;
    }

    public String getSign() {
        return sign;
    }
    //endregion

    //region override methods
    @Override
    public ParamType evaluateOutputType() {
        return expression.evaluateOutputType();
    }

    @Override
    public boolean containsID(CIIdentifier identifier) {
        return expression.containsID(identifier);
    }
    //endregion

    //data
    private CIExpression expression;
    private String sign;

    //region constructor
    public CIUnaryExpression(String sign, CIExpression expression) {
        this.expression = expression;
        this.sign = sign;
    }
    //endregion

    @Override
    public String generateCode(CIProgram el) {
        // Only "-" is written out; any other sign such as "+" is dropped, so "+x" yields just x's
        // code. Calling equals on the constant means a null sign gives no prefix.
        return ((("-").equals(sign)) ? sign : "") + expression.generateCode(el);
    }

    //region override methods
    @Override
    public long getDataNMix() {
        return expression.getDataNMix();
    }

    @Override
    public HashSet<Integer> getIndicatorMix() {
        return expression.getIndicatorMix();
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        return expression.getInnerFunctionIDs();
    }
    //endregion
}
