/*
 * Node for a repeat-until loop. generateCode emits a Java do-while whose body is each statement's
 * own generated code, and the usage queries merge the condition's needs with those of every body
 * statement.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Repeat loop: the body runs once, then again until the condition holds, tested after each pass.
 */
public class CIRepeatUntil extends CIStatement {

	private CIExpression untilExpression;
	private ArrayList<CIStatement> statements;

	public CIExpression getUntilExpression() {
		return untilExpression;
	}

	public ArrayList<CIStatement> getStatements() {
		return statements;
	}

	public CIRepeatUntil(CIExpression untilExpression, ArrayList<CIStatement> statements) {
		super(StatementType.REPEAT_UNTIL);
		this.untilExpression = untilExpression;
		this.statements = statements;
	}

	@Override
	public String generateCode(CIProgram program) {
		StringBuilder sb = new StringBuilder();
		// A do-while tests its condition after the body, which gives the body its guaranteed first
		// pass.
		sb.append("\t\tdo {\n");
		for (CIStatement stmt : statements) {
			sb.append("\t\t\t").append(stmt.generateCode(program)).append("\n");
		}
		// Until means stop when true, so the condition is negated: repeat X until i > 3 is emitted
		// as do { X } while (!(i > 3)), repeating only while i is 3 or less.
		sb.append("\t\t} while (!(");
		sb.append(untilExpression.generateCode(program));
		sb.append("));\n");
		return sb.toString();
	}

	@Override
	public long getDataNMix() {
		long mix = untilExpression.getDataNMix();
		// A null body list adds nothing here, leaving the result as the condition's mask alone.
		if (statements != null) {
			for (CIStatement s : statements) {
				mix |= s.getDataNMix();
			}
		}
		return mix;
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		HashSet<Integer> mix = untilExpression.getIndicatorMix();
		if (statements != null) {
			for (CIStatement s : statements) {
				// The indicator sets are folded pairwise with concatenateIntMix, starting from the
				// condition's set.
				mix = CIExpression.concatenateIntMix(mix, s.getIndicatorMix());
			}
		}
		return mix;
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		HashSet<String> ids = untilExpression.getInnerFunctionIDs();
		if (statements != null) {
			for (CIStatement s : statements) {
				ids = CIExpression.concatenate(ids, s.getInnerFunctionIDs());
			}
		}
		return ids;
	}
}
