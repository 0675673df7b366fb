/*
 * Emits Java that writes a value into a numbered plot series at the bar index for a given bar
 * number. The mix methods combine the usage of the plot ID, bar number and value expressions.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.IndicatorFactory;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.HashSet;

public class CIPlotRef extends CIStatement{
	
	private CIExpression plotID;
	private CIExpression barNumber;
	private CIExpression value;
	
	public CIExpression getPlotID(){
		return plotID;
	}
	
	public CIExpression getBarNumber(){
		return barNumber;
	}
	
	public CIExpression getValue(){
		return value;
	}
	
	public CIPlotRef(CIExpression plotID, CIExpression barNumber, CIExpression value){
		this.plotID = plotID;
		this.barNumber = barNumber;
		this.value = value;
	}
	
	@Override
	public String generateCode(CIProgram program){
		value.evaluateOutputType();
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(IndicatorFactory.PlotPrefix);
		sb.append("PLOT");
		// Every "d" in the plot ID's generated code is removed, not just a trailing one. A literal
		// like "2d" therefore becomes "2", giving a field named PLOT2 after the prefix.
		sb.append(this.plotID.generateCode(program).replace("d", ""));
		// The bar number is converted through barIndexForBarNumber before set is called, so the
		// generated code passes an index, not the raw bar number.
		sb.append(".set(barIndexForBarNumber(");
		sb.append(this.barNumber.generateCode(program));
		sb.append("), ");
		sb.append(this.value.generateCode(program));
		sb.append(");\n");

		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		// plotID, barNumber and value all count toward the data, indicator and function-ID
		// mixes.
		return this.plotID.getDataNMix() | this.barNumber.getDataNMix() | this.value.getDataNMix();
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		// The plot ID and bar number sets are merged first, and the value's set is merged into
		// that result.
		return CIExpression.concatenateIntMix(CIExpression.concatenateIntMix(this.plotID.getIndicatorMix(), this.barNumber.getIndicatorMix()), this.value.getIndicatorMix());
	}
	
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		return CIExpression.concatenate(CIExpression.concatenate(this.plotID.getInnerFunctionIDs(), this.barNumber.getInnerFunctionIDs()), this.value.getInnerFunctionIDs());
	}
}
