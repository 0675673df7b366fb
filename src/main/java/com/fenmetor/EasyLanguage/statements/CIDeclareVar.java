/*
 * Groups the entries of one declaration statement in order. For VAR declarations, generateCode
 * advances the program's shared step counter once per entry and emits no text. The mixes combine
 * those of each entry.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.DeclarationType;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

public class CIDeclareVar extends CIStatement {

    private DeclarationType decType;
    private ArrayList<CIDeclareAssign> alVars = new ArrayList<CIDeclareAssign>();

    public DeclarationType getDeclarationType() {
        return decType;
    }

    public void setDeclarationType(DeclarationType decType) {
        this.decType = decType;
    }

    public ArrayList<CIDeclareAssign> getAlVars() {
        return alVars;
    }

    public CIDeclareVar() {
        super(StatementType.DECLARE_VAR);
    }

    public CIDeclareAssign add(CIDeclareAssign item) {
        alVars.add(item);
        return item;
    }

    /**
     * Inserting at index 0 puts the entry ahead of all earlier ones, so generateCode and the mix
     * loops visit it first.
     */
    public CIDeclareAssign addOnTop(CIDeclareAssign item) {
        alVars.add(0, item);
        return item;
    }

    @Override
    public String generateCode(CIProgram prog) {

        StringBuilder sb = new StringBuilder("");

        if(decType == DeclarationType.VAR){

            sb = new StringBuilder();
            // Each entry raises prog.stepCount by one; for example, three entries move it from 5
            // to 8. The counter belongs to the program, so later statements see the new value.
            for (int i = 0; i < alVars.size(); i++) {
                prog.stepCount++;
                String stepVarName = "STEP_" + prog.stepCount;
            }
        }
        return sb.toString();
    }

    @Override
    public long getDataNMix() {

        // Each entry's flags are ORed in, and an empty list gives 0.
        long mix = 0;

        if(this.alVars != null && this.alVars.size() > 0){
            for (CIDeclareAssign da: this.alVars) {
                mix |= da.getDataNMix();
            }
        }

        return mix;
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        
    	// The result stays null for an empty list; otherwise it merges each entry's IDs in order.
    	HashSet<String> ids = null;

        if(this.alVars != null && this.alVars.size() > 0){
            for (CIDeclareAssign da: this.alVars) {
                ids = CIExpression.concatenate(ids, da.getInnerFunctionIDs());
            }
        }

        return ids;
    }
}
