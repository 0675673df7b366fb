/*
 * Statement node for an alert. It emits a call to alert with the message expression's generated
 * code as its only argument, and reports the message's data, indicator and inner-function mixes as
 * its own.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.HashSet;

public class CIAlert extends CIStatement
{
    private CIExpression alertMessage = null;

    public CIExpression getAlertMessage() {
        return alertMessage;
    }

    public CIAlert(CIExpression alertMessage) {
        super(StatementType.ALERT);
        this.alertMessage = alertMessage;
    }

    @Override
    public String generateCode(CIProgram prog) {

        StringBuilder sb = new StringBuilder();

        sb.append("\t\talert(");
        // Without a message the output is "\t\talert();\n".
        if(this.alertMessage != null)
            sb.append(this.alertMessage.generateCode(prog));

        sb.append(");\n");

        return sb.toString();
    }

    @Override
    public long getDataNMix() {
        // These three methods delegate straight to the message expression, so they need it to be
        // non-null.
        return this.alertMessage.getDataNMix();
    }

    @Override
    public HashSet<Integer> getIndicatorMix() {
        return this.alertMessage.getIndicatorMix();
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        return this.alertMessage.getInnerFunctionIDs();
    }
}
