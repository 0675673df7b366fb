/*
 * Emits a print call that passes all messages as one String array, each wrapped in String.valueOf.
 * The mix methods merge the usage of every message expression.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class CIPrint extends CIStatement{
	
	private ArrayList<CIExpression> alMessages = null;
	
	public ArrayList<CIExpression> getAlMessages()
	{
		return this.alMessages;
	}	

	public CIPrint(ArrayList<CIExpression> alMessages){
		super(StatementType.PRINT);
		
		this.alMessages = alMessages;
	}
	
	@Override
	public String generateCode(CIProgram program){
		StringBuilder sb = new StringBuilder();
		CIExpression expression;
		boolean comma;
		
		// The flag is false before the first item, so separators go only between items. For
		// example, messages a and b give "new String[]{String.valueOf(a), String.valueOf(b)}".
		comma = false;
		sb.append("\t\tprint(");
		// A null list yields "print();" with no argument, while an empty non-null list yields
		// "print(new String[]{});".
		if (this.alMessages != null){
			sb.append("new String[]{");
			
			for(Iterator<CIExpression> iter = this.alMessages.iterator(); iter.hasNext();){
				expression = iter.next();
				
				if (comma){
					sb.append(", ");
				}
				comma = true;
				
				// Each message is turned into text, so numbers and booleans fit the String array.
				sb.append("String.valueOf(").append(expression.generateCode(program)).append(")");
			}
			
			sb.append("}");
		}
		
		sb.append(");\n");
		
		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		long dataNMix;
		CIExpression expression;
		
		// Starts at 0, so a null or empty message list reports no data bits.
		dataNMix = 0;
		if ((this.alMessages != null) && (this.alMessages.size() > 0)){
			for(int i=0; i<this.alMessages.size(); i++){
				expression = this.alMessages.get(i);
				
				dataNMix |= expression.getDataNMix();
			}
		}
		
		return dataNMix;
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		HashSet<Integer> indictorMix;
		CIExpression expression;
		
		// Starts at null, and a null or empty list returns null rather than an empty set.
		indictorMix = null;
		if ((this.alMessages != null) && (this.alMessages.size() > 0)){
			for(int i=0; i<this.alMessages.size(); i++){
				expression = this.alMessages.get(i);
				
				indictorMix = CIExpression.concatenateIntMix(indictorMix, expression.getIndicatorMix());
			}
		}
		
		return indictorMix;
	}
	
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		HashSet<String> innerFunctionIDs;
		CIExpression expression;
		
		// Function IDs from each message are merged in list order; the result is null when there
		// are no messages.
		innerFunctionIDs = null;
		if ((this.alMessages != null) && (this.alMessages.size() > 0)){
			for(int i=0; i<this.alMessages.size(); i++){
				expression = this.alMessages.get(i);
				innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, expression.getInnerFunctionIDs());
			}
		}
		
		return innerFunctionIDs;
	}
}
