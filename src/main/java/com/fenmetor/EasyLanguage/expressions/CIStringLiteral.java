/*
 * Holds the raw text of a string literal and emits it as generated code, reporting its type as
 * STRING_LITERAL regardless of content.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CIStringLiteral extends CIExpression{

    //region getters
    public String getLiteral() {
        return literal;
    }
    //endregion

    //data
    private String literal;

    //region constructor
    public CIStringLiteral(String literal){
        this.literal = literal;
    }
    //endregion

    //region override methods
    @Override
    public String generateCode(CIProgram el) {
        // An empty literal is emitted as two double quotes; any other text is emitted as stored,
        // with no quotes added.
        return (literal.isEmpty() ? "\"\"" : literal);
    }

    @Override
    public ParamType evaluateOutputType() {
        return ParamType.STRING_LITERAL;
    }
    //endregion
}
