/*
 * Represents assigning a value to the enclosing function's own name, and emits Java that stores an
 * expression's result in that name's assignable variable through setCurrent. generateCode first
 * checks the name against the program's configured long name. It then looks the identifier up in
 * the program's vars/inputs/arrays map. The three mix methods forward to the assigned expression.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.EasyLanguageErrorHandler;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.expressions.CIIdentifier;

import java.util.HashSet;

public class CIFunctionResult extends CIStatement{
	
	private String functionName;
	private CIExpression expression;

	public String getFunctionName() {
		return functionName;
	}
	
	public CIExpression getExpression(){
		return expression;
	}
	
	public CIFunctionResult(String functionName, CIExpression expression){
		super(StatementType.FUNCTION_RESULT);
		
		this.functionName = functionName;
		this.expression = expression;
	}
	
	@Override
	public String generateCode(CIProgram program){
		// The comparison ignores case, so "MyFunc" matches a long name of "myfunc". A mismatch
		// raises a compile-time error before the identifier lookup below.
		if (functionName.equalsIgnoreCase(program.getConfigInfo().getLongName()) == false){
			EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.UnknownIdentifier, "The function name:", functionName,
					"cannot be assigned to.\n", "You only can assign to function name:", program.getConfigInfo().getLongName(), "within this grammar.");
		}
		
		// The map is queried with the lowercased name, so only entries keyed in lower case can be
		// found.
		CIIdentifier idFuncName = program.getVarsInputsArrays().get(functionName.toLowerCase());
		
		StringBuilder sb = new StringBuilder();
		sb.append("\t\t");
		sb.append(idFuncName.getAssignableID().generateCode(program));
		sb.append(".setCurrent(");
		sb.append(expression.generateCode(program));
		sb.append(");");
		
		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		return expression.getDataNMix();
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		return expression.getIndicatorMix();
	}
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		return expression.getInnerFunctionIDs();
	}
}
