package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;

/**
 * A statement given as its own text, such as the loop controls break and continue, emitted as
 * that word followed by a semicolon.
 */
public class CIStringStatement extends CIStatement {

	private String statement;

	public String getStatement() {
		return statement;
	}

	public CIStringStatement(String statement) {
		super(StatementType.STRING);
		this.statement = statement;
	}

	@Override
	public String generateCode(CIProgram program) {
		// Trimmed and lower-cased, so " Break " becomes the Java keyword break followed by a
		// semicolon.
		return "\t\t" + statement.trim().toLowerCase() + ";\n";
	}
}
