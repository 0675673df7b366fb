/*
 * Declaration entry pairing a declaration type with the assignment that gives the declared name
 * its initial value. Code generation depends on the type: arrays return the generated initializer,
 * while variables generate it but return an empty string. The data and inner-function mixes come
 * from the assignment.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.DeclarationType;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIIdentifier;

import java.util.HashSet;

public class CIDeclareAssign extends CIStatement {

    private DeclarationType decType;
    private CIAssignment assignment;

    public DeclarationType getDeclarationType() {
        return decType;
    }

    public void setDeclarationType(DeclarationType decType) {
        this.decType = decType;
    }

    /**
     * The declared name is the assignment's identifier, which already carries the initializer's
     * mixes from the CIAssignment constructor.
     */
    public CIIdentifier getVariable() {
        return assignment.getIdentifier();
    }

    public CIAssignment getAssignment() {
        return assignment;
    }

    public CIDeclareAssign(DeclarationType decType, CIAssignment assignment) {
        super(StatementType.DECLARE_ASSIGN);
        this.decType = decType;
        this.assignment = assignment;
    }

    @Override
    public String generateCode(CIProgram prog) {

        StringBuilder sb = new StringBuilder("");

        // For VAR the expression's generated text is discarded, so this statement adds nothing to
        // the output. Any type other than VAR or ARRAY also gives "".
        if(decType == DeclarationType.VAR){
            sb = new StringBuilder();

            this.assignment.getExpression().generateCode(prog);
        }
        else if(decType == DeclarationType.ARRAY){
            return this.assignment.getExpression().generateCode(prog);
        }

        return sb.toString();


    }

    @Override
    public long getDataNMix() {
        return this.assignment.getDataNMix();
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        return this.assignment.getInnerFunctionIDs();
    }
}
