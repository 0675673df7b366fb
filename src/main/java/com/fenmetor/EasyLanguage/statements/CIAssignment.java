/*
 * Assignment of an expression to an identifier, turned into code against the program's table of
 * declared variables, inputs and arrays. The constructor copies the right side's mixes onto the
 * identifier. Generation looks up the declared entry, flags self-reference, picks the assignment
 * form and marks the entry assigned.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.ICodeGenerator;
import com.fenmetor.EasyLanguage.expressions.CIArrayIdentifier;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.expressions.CIIdentifier;

import java.util.HashSet;

public class CIAssignment implements ICodeGenerator {

    private CIIdentifier identifier;
    private CIExpression expression;

    public CIIdentifier getIdentifier() {
        return identifier;
    }

    public CIExpression getExpression() {
        return expression;
    }

    public CIAssignment(CIIdentifier identifier, CIExpression expression) {
        this.identifier = identifier;
        this.expression = expression;

        // The identifier takes on what the right-hand side depends on, so its mixes reflect the
        // value it will hold.
        this.identifier.setDataNMix(expression.getDataNMix());
        this.identifier.setIndicatorMix(expression.getIndicatorMix());
        this.identifier.setInnerFunctionIDs(expression.getInnerFunctionIDs());
    }

    @Override
    public String generateCode(CIProgram prog) {

        // Only declared variables, inputs and arrays get assignment code
        if(prog.getVarsInputsArrays().containsKey(this.identifier.getIdentifier().toLowerCase()))
        {
            StringBuilder sb = new StringBuilder();
            // The right side is generated before the declared entry is inspected or changed.
            String rightSide = expression.generateCode(prog);
            CIIdentifier varInfo =  prog.getVarsInputsArrays().get(identifier.getIdentifier().toLowerCase());

            // Only the first generated assignment can set this flag, because setAssigned(true) at
            // the end runs after this check. For example, x = x + 1 as x's first assignment marks
            // x self-referred.
            if(expression.containsID(varInfo) && !varInfo.isAssigned())
            {
            	varInfo.setSelfReferred(true);
            }
            
            varInfo.evaluateIDProperties(prog.info.AnalysisTechniqueType);
            String indexedAssignableVar = varInfo.getAssignableID().generateCode(prog);
            
            // Arrays are written through this statement's own identifier code. Series call
            // setCurrent on the assignable ID, and anything else becomes a plain "= right;" on the
            // assignable ID.
            if (varInfo instanceof CIArrayIdentifier) {
                sb.append(identifier.generateCode(prog));
                sb.append(" = ").append(rightSide).append(";");
            } 
            else if (varInfo.isASeries())
            {
                sb.append(indexedAssignableVar);
                sb.append(".setCurrent(");
                sb.append(rightSide);
                sb.append(");");
            } 
            else 
            {
                sb.append(indexedAssignableVar);
                sb.append(" = ");
                sb.append(rightSide);
                sb.append(";");
            }
            
            varInfo.setAssigned(true);
            return sb.toString();
        }
        
        return "";
    }
    
    public long getDataNMix() {
        // Bitwise OR merges the two flag masks, so a flag set on either side is set in the result.
        return this.identifier.getDataNMix() | this.expression.getDataNMix();
    }

    public HashSet<Integer> getIndicatorMix() {
        return CIExpression.concatenateIntMix(this.identifier.getIndicatorMix(), this.expression.getIndicatorMix());
    }

    public HashSet<String> getInnerFunctionIDs() {
        return CIExpression.concatenate(this.identifier.getInnerFunctionIDs(), this.expression.getInnerFunctionIDs());
    }
}
