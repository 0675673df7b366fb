/*
 * Models a two-operand operator node. It infers the result type from both operand types and the
 * operator, emits Java code by recursing into left and right, and merges the operands' data flags,
 * indicator sets and function-ID sets. Type inference is also called during code generation, so
 * both operands must already be able to report their types.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIBinaryExpression extends CIExpression {

	private CIExpression left;
	private CIExpression right;
	private String sign;

	public CIExpression getLeft() {
		return left;
	}

	public CIExpression getRight() {
		return right;
	}

	public String getSign() {
		return sign;
	}

	@Override
	public ParamType evaluateOutputType() {
		ParamType leftT = this.left.evaluateOutputType();
		ParamType rightT = this.right.evaluateOutputType();

		// The order of checks matters. String checks come first, so a string literal plus a number
		// gives STRING. Next, two bool literals stay BOOL_LITERAL, even under ==. Then comparison
		// and logical operators give BOOL, two double literals stay DOUBLE_LITERAL, and anything
		// else is DOUBLE.
		if(leftT == ParamType.STRING_LITERAL && rightT == ParamType.STRING_LITERAL)
		{
			return ParamType.STRING_LITERAL;
		}
		else if(leftT == ParamType.STRING
				|| rightT == ParamType.STRING
				|| leftT == ParamType.STRING_LITERAL
				|| rightT == ParamType.STRING_LITERAL	)
		{
			return ParamType.STRING;
		}
		else if(leftT == ParamType.BOOL_LITERAL && rightT == ParamType.BOOL_LITERAL)
		{
			return ParamType.BOOL_LITERAL;
		}
		else if(this.sign.equalsIgnoreCase("!=") 
				|| this.sign.equalsIgnoreCase("==")
				|| this.sign.equalsIgnoreCase("&&")
				|| this.sign.equalsIgnoreCase("&")
				|| this.sign.equalsIgnoreCase("||")
				|| this.sign.equalsIgnoreCase("|")
				|| this.sign.equalsIgnoreCase("<")
				|| this.sign.equalsIgnoreCase(">")
				|| this.sign.equalsIgnoreCase("<=")
				|| this.sign.equalsIgnoreCase(">="))
		{
			return ParamType.BOOL;
		}
		else if(leftT == ParamType.DOUBLE_LITERAL && rightT == ParamType.DOUBLE_LITERAL)
		{
			return ParamType.DOUBLE_LITERAL;
		}
		else{
			return ParamType.DOUBLE;
		}
		
	}

	@Override
	public boolean containsID(CIIdentifier id) {

		return this.left.containsID(id)|| this.right.containsID(id);

	}

	public CIBinaryExpression(String sign, CIExpression left, CIExpression right) {
		this.sign = sign;
		this.left = left;
		this.right = right;
	}

	@Override
	public String generateCode(CIProgram cp) {
		// Division is routed through sys_div instead of the raw operator, so a / b becomes
		// sys_div(a, b).
		if (this.sign.equalsIgnoreCase("/")) {
			return "sys_div(" + this.left.generateCode(cp) + ", " + this.right.generateCode(cp) + ")";

		}	else if((this.sign.equalsIgnoreCase("==") || this.sign.equalsIgnoreCase("!="))
				&& (this.left.evaluateOutputType() == ParamType.STRING || this.left.evaluateOutputType() == ParamType.STRING_LITERAL))
			{
				// String equality is tested by value with equals, chosen by the left operand's
				// type only. For != the call is wrapped in a negation, giving !(a.equals(b)).
				String eq = this.left.generateCode(cp) + ".equals(" + this.right.generateCode(cp) + ")";
				return this.sign.equalsIgnoreCase("!=") ? "!(" + eq + ")" : eq;
			} else {
			// All other operators are emitted infix with the sign text unchanged.
			return this.left.generateCode(cp) + " " + this.sign + " " + this.right.generateCode(cp);
		}
	}

	@Override
	public long getDataNMix() {
		// A bitwise OR merges the data flags of both sides.
		return this.left.getDataNMix() | this.right.getDataNMix();
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		return concatenateIntMix(this.left.getIndicatorMix(), this.right.getIndicatorMix());
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		return CIExpression.concatenate(this.left.getInnerFunctionIDs(), this.right.getInnerFunctionIDs());
	}

}
