/*
 * Counting loop over an identifier from a start expression to an end expression, stepping up or
 * down by one. The constructor records the bounds' mixes on the loop identifier. generateCode
 * builds a Java-style for header from temporary CIAssignment and CIBinaryExpression nodes and
 * appends each body statement's code. Mix queries start from the identifier's values and fold in
 * each body statement.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIBinaryExpression;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.expressions.CIIdentifier;
import com.fenmetor.EasyLanguage.expressions.CINumericLiteral;

import java.util.ArrayList;
import java.util.HashSet;

public class CIForDoEnd extends CIStatement
{
    private CIExpression loopStart;
    private CIExpression loopEnd;
    private CIIdentifier identifier;
    private boolean ascending = true;
    private ArrayList<CIStatement> statements;

    public CIExpression getLoopStart() {
        return loopStart;
    }

    public CIExpression getLoopEnd() {
        return loopEnd;
    }

    public CIIdentifier getIdentifier() {
        return identifier;
    }

    public boolean isAscending() {
        return ascending;
    }

    public ArrayList<CIStatement> getStatements() {
        return statements;
    }

    public CIForDoEnd(CIIdentifier identifier, CIExpression loopStart, CIExpression loopEnd, boolean ascending, ArrayList<CIStatement> statements)
    {
        super(StatementType.FOR_DO_END);

        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        this.identifier = identifier;
        this.ascending = ascending;
        this.statements = statements;

        // Each setter is called with the start bound's values and then with the end bound's
        // values. The identifier's final state depends on how those setters treat the second call.
        this.identifier.setDataNMix(loopStart.getDataNMix());
        this.identifier.setDataNMix(loopEnd.getDataNMix());

        this.identifier.setIndicatorMix(loopStart.getIndicatorMix());
        this.identifier.setIndicatorMix(loopEnd.getIndicatorMix());

        this.identifier.setInnerFunctionIDs(loopStart.getInnerFunctionIDs());
        this.identifier.setInnerFunctionIDs(loopEnd.getInnerFunctionIDs());
    }

    @Override
    public String generateCode(CIProgram prog) {

        StringBuilder sb = new StringBuilder();
        sb.append("\t\tfor(");
        // The initializer goes through CIAssignment, so it marks the variable assigned, resets its
        // mixes from loopStart, and gives "" if the name is not declared. Its own trailing ";"
        // ends the initializer part of the header.
        CIAssignment a1 = new CIAssignment(this.identifier, this.loopStart);
        sb.append(a1.generateCode(prog));

        // Ascending loops test <= and add; descending ones test >= and subtract. For example, a
        // loop from 10 down to 1 runs while the variable is >= 1 and decreases it each pass.
        String ascOperator = this.ascending? "<=": ">=";
        String incOperator = this.ascending? "+": "-";

        CIBinaryExpression be = new CIBinaryExpression(ascOperator, this.identifier, this.loopEnd);
        sb.append(be.generateCode(prog)).append("; ");

        // The step is fixed at 1.0d in both directions.
        CINumericLiteral inc = new CINumericLiteral("1.0d");
        // Building this assignment resets the identifier's mixes again, this time from the
        // increment expression.
        CIAssignment a2 = new CIAssignment(
                this.identifier,
                new CIBinaryExpression(incOperator, this.identifier, inc));

        // Every ";" in the increment text is removed, not only the trailing one, because the
        // update part of a for header takes no semicolon.
        sb.append(a2.generateCode(prog).replaceAll(";", ""));
        sb.append("){\n");

        // Body statements are generated in list order, each on its own indented line.
        for (int i = 0; i < this.statements.size(); i++) {
            CIStatement stmt = this.statements.get(i);
            sb.append("\t\t\t").append(stmt.generateCode(prog)).append("\n");
        }

        sb.append("\t\t}\n");

        return sb.toString();
    }

    @Override
    public long getDataNMix() {

        // Starts from the identifier's mix, which holds whatever the constructor and any earlier
        // generateCode run stored, then ORs in the body's flags.
        long mix = this.identifier.getDataNMix();

        if(this.statements != null && this.statements.size() > 0){
            for (CIStatement s: this.statements) {
                mix |= s.getDataNMix();
            }
        }

        return mix;
    }

    @Override
    public HashSet<Integer> getIndicatorMix() {

        HashSet<Integer> mix = this.identifier.getIndicatorMix();

        if(this.statements != null && this.statements.size() > 0){
            for (CIStatement s: this.statements) {
                mix = CIExpression.concatenateIntMix(mix, s.getIndicatorMix());
            }
        }

        return mix;
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {

        HashSet<String> ids = this.identifier.getInnerFunctionIDs();

        if(this.statements != null && this.statements.size() > 0) {
            for (CIStatement s: this.statements) {
                ids = CIExpression.concatenate(ids, s.getInnerFunctionIDs());
            }
        }

        return ids;
    }
}
