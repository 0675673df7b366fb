/*
 * Models an if/then block with no else and emits a Java if whose body holds each nested
 * statement's generated code on its own line. The mix methods combine the condition with every
 * nested statement, so callers see all data, indicators and inner functions the block can touch.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

public class CIIfThenEnd extends CIStatement{

	private CIExpression boolExprssn;
	private ArrayList<CIStatement> statements;
	
	public CIExpression getBoolExpression()
	{
		return boolExprssn;
	}
	
	public ArrayList<CIStatement> getStatements()
	{
		return statements;
	}

	public CIIfThenEnd(CIExpression boolExprssn, ArrayList<CIStatement> statements)
	{
		super(StatementType.IF_THEN_END);
		
		this.boolExprssn = boolExprssn;
		this.statements = statements;
	}
	
	/**
	 * size() is called without a null check, so statements must be non-null here. An empty list
	 * yields an if with an empty body, which still evaluates the condition.
	 */
	public String generateCode(CIProgram program){
		StringBuilder sb = new StringBuilder();
		CIStatement stmt;
		
		sb.append("\t\tif (");
		sb.append(boolExprssn.generateCode(program));
		sb.append("){\n");

		for(int i=0; i<statements.size(); i++){
			stmt = statements.get(i);
			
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
		
		// The condition's bits seed the value and each nested statement's bits are ORed in. With
		// null or empty statements, only the condition's bits are returned.
		dataNMix = this.boolExprssn.getDataNMix();
		if ((this.statements != null) && (this.statements.size() > 0)){
			for(int i=0; i<this.statements.size(); i++){
				stmt = this.statements.get(i);
				dataNMix |= stmt.getDataNMix();
			}
		}
		
		return dataNMix;
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		HashSet<Integer> indictorMix;
		CIStatement stmt;
		
		// Each statement's set is merged into the accumulator through concatenateIntMix, starting
		// from the condition's set.
		indictorMix = this.boolExprssn.getIndicatorMix();
		if ((this.statements != null) && (this.statements.size() > 0)){
			for(int i=0; i<this.statements.size(); i++){
				stmt = this.statements.get(i);
				indictorMix = CIExpression.concatenateIntMix(indictorMix, stmt.getIndicatorMix());
			}
		}
		
		return indictorMix;
	}
	
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		HashSet<String> innerFunctionIDs;
		CIStatement stmt;
		
		innerFunctionIDs = this.boolExprssn.getInnerFunctionIDs();
		if ((this.statements != null) && (this.statements.size() > 0)){
			for(int i=0; i<this.statements.size(); i++){
				stmt = this.statements.get(i);
				innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, stmt.getInnerFunctionIDs());
			}
		}
		
		return innerFunctionIDs;
	}
}
