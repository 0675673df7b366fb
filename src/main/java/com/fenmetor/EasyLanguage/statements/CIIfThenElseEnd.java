/*
 * Models an if/then/else block and emits a Java if/else whose branches hold the generated code of
 * each nested statement, one per line and indented one level deeper. The three mix methods start
 * from the condition and then walk every statement of both branches, merging each child's result.
 * The block therefore reports everything either branch can use, whichever path runs.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

public class CIIfThenElseEnd extends CIStatement{

	private CIExpression boolExprssn;
	private ArrayList<CIStatement> ifStatements;
	private ArrayList<CIStatement> elseStatements;

	public CIExpression getBoolExpression()
	{
		return boolExprssn;
	}
	
	public ArrayList<CIStatement> getIfStatements()
	{
		return ifStatements;
	}
	
	public ArrayList<CIStatement> getElseStatements()
	{
		return elseStatements;
	}
	
	public CIIfThenElseEnd(CIExpression boolExprssn, ArrayList<CIStatement> ifStatements, ArrayList<CIStatement> elseStatements)
	{
		super(StatementType.IF_THEN_ELSE_END);
		
		this.boolExprssn = boolExprssn;
		this.ifStatements = ifStatements;
		this.elseStatements = elseStatements;
	}
	
	/**
	 * Unlike the mix methods, this method calls size() on both lists without a null check, so both
	 * must be non-null here.
	 */
	public String generateCode(CIProgram program){
		StringBuilder sb = new StringBuilder();
		CIStatement stmt;
		
		sb.append("\t\tif (");
		sb.append(boolExprssn.generateCode(program));
		sb.append("){\n");

		for(int i=0; i<ifStatements.size(); i++){
			stmt = ifStatements.get(i);
			
			sb.append("\t\t\t");
			sb.append(stmt.generateCode(program));
			sb.append("\n");
		}
		
		// The else part is written unconditionally, so an empty elseStatements list produces
		// "}else{" followed directly by the closing brace.
		sb.append("\t\t}else{\n");
		
		for(int i=0; i<elseStatements.size(); i++){
			stmt = elseStatements.get(i);
			
			sb.append("\t\t\t");
			sb.append(stmt.generateCode(program));
			sb.append("\n");
		}
		
		sb.append("\t\t}\n");
		
		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		long dataNMix;
		CIStatement stmt;
		
		// The condition's bits seed the result and each branch statement's bits are ORed in. For
		// example, 0b01 from the condition and 0b10 from an else statement give 0b11. Null or
		// empty lists leave the condition's value as the result.
		dataNMix = this.boolExprssn.getDataNMix();
		if ((this.ifStatements != null) && (this.ifStatements.size() > 0)){
			for(int i=0; i<this.ifStatements.size(); i++){
				stmt = this.ifStatements.get(i);
				dataNMix |= stmt.getDataNMix();
			}
		}
		if ((this.elseStatements != null) && (this.elseStatements.size() > 0)){
			for(int i=0; i<this.elseStatements.size(); i++){
				stmt = this.elseStatements.get(i);
				dataNMix |= stmt.getDataNMix();
			}
		}
		
		return dataNMix;
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		HashSet<Integer> indictorMix;
		CIStatement stmt;
		
		// The condition's set is the starting value. Each statement's set is merged through
		// concatenateIntMix, and the returned set replaces the accumulator.
		indictorMix = this.boolExprssn.getIndicatorMix();
		if ((this.ifStatements != null) && (this.ifStatements.size() > 0)){
			for(int i=0; i<this.ifStatements.size(); i++){
				stmt = this.ifStatements.get(i);
				indictorMix = CIExpression.concatenateIntMix(indictorMix, stmt.getIndicatorMix());
			}
		}
		if ((this.elseStatements != null) && (this.elseStatements.size() > 0)){
			for(int i=0; i<this.elseStatements.size(); i++){
				stmt = this.elseStatements.get(i);
				indictorMix = CIExpression.concatenateIntMix(indictorMix, stmt.getIndicatorMix());
			}
		}
		
		return indictorMix;
	}
	
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		HashSet<String> innerFunctionIDs;
		CIStatement stmt;
		
		// Function IDs are gathered the same way, from the condition first and then the if and
		// else statements, through concatenate.
		innerFunctionIDs = this.boolExprssn.getInnerFunctionIDs();
		if ((this.ifStatements != null) && (this.ifStatements.size() > 0)){
			for(int i=0; i<this.ifStatements.size(); i++){
				stmt = this.ifStatements.get(i);
				innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, stmt.getInnerFunctionIDs());
			}
		}
		if ((this.elseStatements != null) && (this.elseStatements.size() > 0)){
			for(int i=0; i<this.elseStatements.size(); i++){
				stmt = this.elseStatements.get(i);
				innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, stmt.getInnerFunctionIDs());
			}
		}
		
		return innerFunctionIDs;
	}
}
