/*
 * Models a block that runs at most once. It emits a Java if guarded by a flag field named
 * _ONCE_<index>Active, optionally combined with a condition. The body clears that flag before
 * running the nested statements. The mix methods combine the optional condition with every nested
 * statement.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

public class CIOnce extends CIStatement{

	private CIExpression boolExpression = null;
	private ArrayList<CIStatement> statements;
	/**
	 * Used only as the suffix of the flag name, so index 3 gives this._ONCE_3Active. Two blocks
	 * sharing an index would share one flag.
	 */
	private int index;
	
	public CIExpression getBoolExpression(){
		return this.boolExpression;
	}
	
	public ArrayList<CIStatement> getStatements(){
		return this.statements;
	}
	
	public CIOnce(CIExpression boolExpression, ArrayList<CIStatement> statements, int index){
		super(StatementType.ONCE);
		
		this.boolExpression = boolExpression;
		this.statements = statements;
		this.index = index;
	}
	
	@Override
	public String generateCode(CIProgram program){
		StringBuilder sb = new StringBuilder();
		CIStatement stmt;
		
		sb.append("\t\tif (this._ONCE_");
		sb.append(this.index);
		sb.append("Active");
		// Without a condition the guard is the flag alone. With index 2 and condition c, the
		// output is "if (this._ONCE_2Active && (c)){". The parentheses keep the condition's own
		// operators from binding with &&.
		if (this.boolExpression != null){
			sb.append(" && (");
			sb.append(boolExpression.generateCode(program));
			sb.append(")");
		}
		sb.append("){\n");

		sb.append("\t\t\tthis._ONCE_");
		sb.append(this.index);
		
		// The flag is cleared as the first step of the body, so the guard fails on every later
		// pass.
		sb.append("Active = false;\n");
		
		for(int i=0; i<statements.size(); i++){
			stmt = statements.get(i);
			
			sb.append("\t\t\t");
			sb.append(stmt.generateCode(program));
			sb.append("\n");
		}
		
		// The closing brace gets no trailing newline, unlike the if blocks.
		sb.append("\t\t}");
		
		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		long dataNMix;
		CIStatement stmt;
		
		// Starts at 0, so a missing condition contributes no bits.
		dataNMix = 0;
		if (this.boolExpression != null){
			dataNMix = this.boolExpression.getDataNMix();
		}
		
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
		
		// Starts at null when there is no condition. With no statements either, callers receive
		// null rather than an empty set.
		indictorMix = null;
		if (this.boolExpression != null){
			indictorMix = this.boolExpression.getIndicatorMix();
		}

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
		
		// As with the indicator mix, the result stays null when there is neither a condition nor
		// any statement.
		innerFunctionIDs = null;
		if (this.boolExpression != null){
			innerFunctionIDs = this.boolExpression.getInnerFunctionIDs();
		}
		if ((this.statements != null) && (this.statements.size() > 0)){
			for(int i=0; i<this.statements.size(); i++){
				stmt = this.statements.get(i);
				innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, stmt.getInnerFunctionIDs());
			}
		}
		
		return innerFunctionIDs;
	}
}
