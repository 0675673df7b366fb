/*
 * Wraps one expression in parentheses in the generated code. Every type and dependency query
 * passes straight through to the inner expression.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIBracketExpression extends CIExpression {

	private CIExpression expression;

	public CIExpression getExpression() {
		return expression;
	}

	public CIBracketExpression(CIExpression expr) {
		this.expression = expr;
	}

	@Override
	public ParamType evaluateOutputType() {
		return this.expression.evaluateOutputType();
	}

	@Override
	public boolean containsID(CIIdentifier id) {
		return this.expression.containsID(id);
	}

	@Override
	public String generateCode(CIProgram cp) {
		// Keeping the parentheses preserves the source grouping; for example, (a + b) * c would
		// otherwise become a + b * c.
		return "(" + this.expression.generateCode(cp) + ")";
	}

	@Override
	public long getDataNMix() {
		return this.expression.getDataNMix();
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		return this.expression.getIndicatorMix();
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		return this.expression.getInnerFunctionIDs();
	}

}
