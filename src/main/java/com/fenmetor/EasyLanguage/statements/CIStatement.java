package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.ICodeGenerator;
import com.fenmetor.EasyLanguage.StatementType;

import java.util.HashSet;

/**
 * Base of all statement nodes. On its own it is the empty statement: it emits no code and uses no
 * data, indicators or inner functions (null sets mean empty).
 */
public class CIStatement implements ICodeGenerator {

	private StatementType statementType;

	public CIStatement() {
		this(StatementType.EMPTY);
	}

	public CIStatement(StatementType statementType) {
		this.statementType = statementType;
	}

	public StatementType getStatementType() {
		return statementType;
	}

	@Override
	public String generateCode(CIProgram program) {
		// Empty text, so an empty statement inside a statement list emits nothing.
		return "";
	}

	/**
	 * No data bits set.
	 */
	public long getDataNMix() {
		return 0;
	}

	public HashSet<Integer> getIndicatorMix() {
		// null stands for the empty set, so code that combines mixes has to accept null.
		return null;
	}

	public HashSet<String> getInnerFunctionIDs() {
		return null;
	}
}
