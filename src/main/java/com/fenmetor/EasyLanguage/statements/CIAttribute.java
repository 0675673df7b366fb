/*
 * Statement that sets an indicator attribute, emitted as an assignment to a field of
 * this.indicatorInfo. For boolean attributes the value expression's evaluated output type is
 * checked first. A compile-time error is raised through EasyLanguageErrorHandler when that type is
 * not BOOL or BOOL_LITERAL.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.AttributeType;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.EasyLanguageErrorHandler;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

public class CIAttribute extends CIStatement {

    private String attributeName;
    private CIExpression attributeValue;
    private AttributeType attributeType;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public CIExpression getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(CIExpression attributeValue) {
        this.attributeValue = attributeValue;
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(AttributeType attributeType) {
        this.attributeType = attributeType;
    }

    public CIAttribute(String attributeName, CIExpression attributeValue, AttributeType attributeType) {
        super(StatementType.ATTRIBUTE_ASSIGN);
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.attributeType = attributeType;
    }

    @Override
    public String generateCode(CIProgram prog) {

        // Only BOOL attributes are type-checked; other attribute types accept any value expression
        // here.
        if(this.attributeType == AttributeType.BOOL) {
            ParamType evaluatedOutputType = this.attributeValue.evaluateOutputType();
            // Boolean literals and boolean expressions both pass, while, for example, a numeric
            // value expression raises IncompatibleAttributeValue.
            if(evaluatedOutputType != ParamType.BOOL && evaluatedOutputType != ParamType.BOOL_LITERAL) {
                EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleAttributeValue,
                        "Trying to assign an incompatible value to attribute:", this.attributeName,
                        "\nThe value assigned must be a boolean expression.");
            }
        }

        // For an attribute named "Name", the output would be "this.indicatorInfo.name = " followed
        // by the value's generated code and ";".
        String right = this.attributeValue.generateCode(prog);
        StringBuilder sb = new StringBuilder();
        // The indicatorInfo fields are named in lower case, whatever case the script uses.
        sb.append("this.indicatorInfo.").append(this.attributeName.toLowerCase()).append(" = ").append(right).append(";");

        return sb.toString();
    }
}
