/*
 * Wraps an identifier as an assignment target and emits its Java variable name, with a prefix
 * chosen by declaration type. Type, data, indicator and function queries are all forwarded to the
 * wrapped identifier.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.IndicatorFactory;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIAssignableIdentifier extends CIExpression {

	private CIIdentifier identifier;
	
	public CIAssignableIdentifier(CIIdentifier ident)
	{
		this.identifier = ident;
	}
	
	@Override
	public String generateCode(CIProgram cp) {
		String variableName = "";
		// PLOT names are uppercased and the other listed kinds lowercased. A declaration type not
		// listed here produces no name at all.
		switch(this.identifier.getDectype()){
			case PLOT:
				variableName=IndicatorFactory.PlotPrefix + identifier.getIdentifier().toUpperCase();
				break;
			case VAR:
				variableName=IndicatorFactory.Prefix + identifier.getIdentifier().toLowerCase();
				break;
			case INPUT:
				variableName=IndicatorFactory.ParamPrefix + identifier.getIdentifier().toLowerCase();
				break;
			case ARRAY:
				variableName=IndicatorFactory.arrayPrefix + identifier.getIdentifier().toLowerCase();
				break;
		}
		return variableName;
	}

	@Override
	public ParamType evaluateOutputType() {
		return this.identifier.evaluateOutputType();
	}

	@Override
	public long getDataNMix() {
		return identifier.getDataNMix();
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		return identifier.getIndicatorMix();
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		return identifier.getInnerFunctionIDs();
	}
}
