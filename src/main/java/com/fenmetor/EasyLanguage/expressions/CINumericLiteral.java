/*
 * Numeric literal node whose source text is emitted unchanged as generated code; its output type
 * is the one given at construction, or DOUBLE_LITERAL if none was given.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CINumericLiteral extends CIExpression {

    private String literal;
    private ParamType type;

    public String getLiteral() {
        return literal;
    }

    public CINumericLiteral(String literal) {
        this.literal = literal;
    }

    public CINumericLiteral(String literal,ParamType type) {
        this.literal = literal;
        this.type = type;
    }

    @Override
    public String generateCode(CIProgram program) {
        return literal;
    }

    @Override
    public ParamType evaluateOutputType() {
        // The single-argument constructor leaves type null, so such literals take this
        // DOUBLE_LITERAL path.
        if(type == null)
        return ParamType.DOUBLE_LITERAL;
        else return type;
    }
}
