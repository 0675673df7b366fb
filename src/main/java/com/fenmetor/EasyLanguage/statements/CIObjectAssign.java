/*
 * Wraps a CIAssignment as an OBJECT_ASSIGN statement and delegates code generation and the three
 * usage queries to it, so its output is exactly the assignment's.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;

import java.util.HashSet;

public class CIObjectAssign extends CIStatement{

	protected CIAssignment assignment;
	
	public CIAssignment getAssignment()
	{
		return assignment;
	}
	
	public CIObjectAssign(CIAssignment assignment){
		super(StatementType.OBJECT_ASSIGN);
		
		this.assignment = assignment;
	}
	
	/**
	 * Indentation and line endings come entirely from the assignment's own generateCode; nothing
	 * is added here.
	 */
	public String generateCode(CIProgram program){
		return this.assignment.generateCode(program);
	}
	
	/**
	 * getIndicatorMix is overridden here, so the assignment's result applies instead of the
	 * base class's.
	 */
	@Override
	public HashSet<Integer> getIndicatorMix(){
		return this.assignment.getIndicatorMix();
	}
	
	@Override
	public long getDataNMix(){
		return this.assignment.getDataNMix();
	}
	
	@Override
	public HashSet<String> getInnerFunctionIDs(){
		return this.assignment.getInnerFunctionIDs();
	}
}
