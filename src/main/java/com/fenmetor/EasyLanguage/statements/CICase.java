/*
 * One branch of a case construct: the case expression plus the statements run for it, with the
 * statement type supplied by the caller. Its data, indicator and inner-function mixes start from
 * the case expression and fold in each statement's mix in list order.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CICaseExpression;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

public class CICase extends CIStatement {

    private CICaseExpression caseExpression;
    private ArrayList<CIStatement> statements;

    public CICaseExpression getCaseExpression() {
        return caseExpression;
    }

    public ArrayList<CIStatement> getStatements() {
        return statements;
    }

    public CICase(StatementType type, CICaseExpression caseExpression, ArrayList<CIStatement> statements) {
        super(type);
        this.caseExpression = caseExpression;
        this.statements = statements;
    }

    @Override
    public long getDataNMix() {
        // Flags are ORed, so any flag set by the expression or by any statement ends up set.
        long mix = caseExpression.getDataNMix();

        if(this.statements != null && this.statements.size() > 0){
            for (CIStatement s: this.statements) {
                mix |= s.getDataNMix();
            }
        }

        return mix;
    }

    @Override
    public HashSet<Integer> getIndicatorMix() {
        // Begins with the case expression's set, then merges each statement's set through
        // concatenateIntMix. A null or empty statement list leaves the expression's set unchanged.
        HashSet<Integer> mix = caseExpression.getIndicatorMix();

        if(this.statements != null && this.statements.size() > 0){
            for (CIStatement s: this.statements) {
                mix = CIExpression.concatenateIntMix(mix, s.getIndicatorMix());
            }
        }

        return mix;
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        // Inner-function IDs are folded the same way, starting from the case expression.
        HashSet<String> ids = caseExpression.getInnerFunctionIDs();

        if(this.statements != null && this.statements.size() > 0){
            for (CIStatement s: this.statements) {
                ids = CICaseExpression.concatenate(ids, s.getInnerFunctionIDs());
            }
        }

        return ids;
    }
}
