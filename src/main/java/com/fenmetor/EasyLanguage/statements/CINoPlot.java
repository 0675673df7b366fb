/*
 * Emits a setNoPlot call for the plot chosen by an expression, and reports that expression's data,
 * indicator and function-ID usage as its own.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.HashSet;

public class CINoPlot extends CIStatement{
	
	private CIExpression plotID = null;
	
	public CIExpression getPlotID()
	{
		return plotID;
	}	

	public CINoPlot(CIExpression plotID){
		super(StatementType.NO_PLOT);
		
		this.plotID = plotID;
	}
	
	@Override
	public String generateCode(CIProgram program){
		StringBuilder sb = new StringBuilder();
		
		sb.append("\t\tsetNoPlot(");
		// plotID is dereferenced here without a check. The constructor must therefore receive a
		// non-null expression, despite the field's null default.
		sb.append(this.plotID.generateCode(program));
		sb.append(");\n");
		
		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		return this.plotID.getDataNMix();
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		return this.plotID.getIndicatorMix();
	}
	
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		return this.plotID.getInnerFunctionIDs();
	}
}
