/*
 * Node for a while loop. generateCode emits a Java while whose body is each statement's generated
 * code on its own line, and the usage queries merge the condition's needs with every body
 * statement's.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * While loop: the body runs as long as the condition holds, tested before each pass.
 */
public class CIWhileDoEnd extends CIStatement {

	private CIExpression boolExpression;
	private ArrayList<CIStatement> statements;

	public CIExpression getBoolExpression() {
		return boolExpression;
	}

	public ArrayList<CIStatement> getStatements() {
		return statements;
	}

	public CIWhileDoEnd(CIExpression boolExpression, ArrayList<CIStatement> statements) {
		super(StatementType.WHILE_DO_END);
		this.boolExpression = boolExpression;
		this.statements = statements;
	}

	@Override
	public String generateCode(CIProgram program) {
		StringBuilder sb = new StringBuilder();
		// The condition is emitted unchanged, so a false condition at entry skips the body
		// entirely, unlike the repeat loop's do-while.
		sb.append("\t\twhile (");
		sb.append(boolExpression.generateCode(program));
		sb.append("){\n");
		// Each body statement's code is indented and followed by an extra newline; statements
		// already end their own lines, so blank lines appear between them.
		for (CIStatement stmt : statements) {
			sb.append("\t\t\t").append(stmt.generateCode(program)).append("\n");
		}
		sb.append("\t\t}\n");
		return sb.toString();
	}

	@Override
	public long getDataNMix() {
		long mix = boolExpression.getDataNMix();
		// A null body list contributes nothing, leaving the condition's mask as the result.
		if (statements != null) {
			for (CIStatement s : statements) {
				mix |= s.getDataNMix();
			}
		}
		return mix;
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		HashSet<Integer> mix = boolExpression.getIndicatorMix();
		if (statements != null) {
			for (CIStatement s : statements) {
				// Indicator sets are folded one statement at a time onto the condition's set.
				mix = CIExpression.concatenateIntMix(mix, s.getIndicatorMix());
			}
		}
		return mix;
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		HashSet<String> ids = boolExpression.getInnerFunctionIDs();
		if (statements != null) {
			for (CIStatement s : statements) {
				// Inner function ids gather in the same way, the condition's first, then each
				// statement's.
				ids = CIExpression.concatenate(ids, s.getInnerFunctionIDs());
			}
		}
		return ids;
	}
}
