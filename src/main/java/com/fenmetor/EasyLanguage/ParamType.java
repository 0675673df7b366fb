/*
 * Lists the parameter types, each with a qualified constant name and a display label.
 */
package com.fenmetor.EasyLanguage;

public enum ParamType
{
	 UNKNOWN,
	 DOUBLE, 
	 INT,
	 BOOL,	
         FLOAT,	
	 STRING,
	 DOUBLE_LITERAL, 
	 BOOL_LITERAL,
	 STRING_LITERAL,
	 MA_METHOD,
	 CALC_METHOD,
	 COLOR_VAR,
	 PLOT,	 
	 OBJECT,
	 DATA_ARRAY,
	 DOUBLE_ARRAY,
	 BOOL_ARRAY,
	 STRING_ARRAY;
	
	/**
	 * Maps each value to a qualified constant name; literal types map to their base type, and
	 * every value not listed, including INT and FLOAT, maps to DOUBLE.
	 */
	@Override
	public String toString()
	{
		switch(this)
		{
			case DOUBLE_ARRAY:
				return "com.fenmetor.EasyLanguage.ParamType.DOUBLE_ARRAY";
			case BOOL: 
			case BOOL_LITERAL: 
				return "com.fenmetor.EasyLanguage.ParamType.BOOL";
			case STRING:
			case STRING_LITERAL:
				return "com.fenmetor.EasyLanguage.ParamType.STRING";
			case MA_METHOD:
				return "com.fenmetor.EasyLanguage.ParamType.MA_METHOD";
			case CALC_METHOD:
				return "com.fenmetor.EasyLanguage.ParamType.CALC_METHOD";
			default: 
				return "com.fenmetor.EasyLanguage.ParamType.DOUBLE";
		}
	}
	
	/**
	 * Gives the display label; unlike toString, it keeps INT and FLOAT apart from Double.
	 */
	public String getName()
	{
		switch(this)
		{
			case BOOL: 
			case BOOL_LITERAL: 
				return "Boolean";
			case STRING:
			case STRING_LITERAL:
				return "String";
			case MA_METHOD:
				return "Moving average Method";
			case CALC_METHOD:
				return "Calculation Method type";
			case FLOAT:
				return "Float";
			case INT:
				return "Integer";	
			default: 
				return "Double";
		}
	}
	
}
