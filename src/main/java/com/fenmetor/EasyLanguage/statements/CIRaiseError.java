/*
 * Statement node that becomes one generated raiseError call carrying the message expression's
 * code. Its three usage queries pass straight through to that expression, so the program gets
 * whatever data, indicators or inner functions the message reads.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.HashSet;

/**
 * RaiseRunTimeError statement: stops the calculation with the message expression as a study
 * generated error.
 */
public class CIRaiseError extends CIStatement {

	private CIExpression errorMessage;

	public CIExpression getErrorMessage() {
		return errorMessage;
	}

	public CIRaiseError(CIExpression errorMessage) {
		super(StatementType.RAISE_RUNTIME_ERROR);
		this.errorMessage = errorMessage;
	}

	@Override
	public String generateCode(CIProgram program) {
		// String.valueOf turns a message of any expression type, numeric or boolean as well as
		// string, into text before raiseError receives it.
		return "\t\traiseError(String.valueOf(" + errorMessage.generateCode(program) + "));\n";
	}

	@Override
	public long getDataNMix() {
		return errorMessage.getDataNMix();
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		return errorMessage.getIndicatorMix();
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		return errorMessage.getInnerFunctionIDs();
	}
}
