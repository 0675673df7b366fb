/*
 * Models one declared parameter as name, value, attribute and type strings plus a ParamType, and
 * renders lists of parameters back into an inputs declaration line.
 */
package com.fenmetor.EasyLanguage;

import java.util.ArrayList;

public class ELParam {
	
	public ParamType getParamType() {
		return paramType;
	}
	public void setParamType(ParamType paramType) {
		this.paramType = paramType;
	}
	private String Name;
	private String Value;
	private String Attribute="";
	private String Type="";
	private ParamType paramType = ParamType.UNKNOWN;
	
	/**
	 * The shorter constructors default attribute and type to empty strings and paramType to
	 * UNKNOWN.
	 */
	public ELParam(String name, String value){
		this(name, value, "", "", ParamType.UNKNOWN);
	}
	
	public ELParam(String name, String value, String attr, String type){
		this(name, value, attr, type, ParamType.UNKNOWN);
	}
	
	public ELParam(String name, String value, String attr, String type, ParamType paramType){
		this.Name = name;
		this.Value = value;
		this.Attribute = attr;
		this.Type = type;
		this.paramType = paramType;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getAttribute() {
		return Attribute;
	}
	public void setAttribute(String attribute) {
		Attribute = attribute;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
	/**
	 * Compares name, value, attribute and type but ignores paramType; a null name, value,
	 * attribute or type on the compared object throws NullPointerException.
	 */
	@Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        ELParam elp = (ELParam)o;

        return elp.getName().equals(this.Name)
        		&& elp.getValue().equals(this.Value)
        		&& elp.getAttribute().equals(this.Attribute)
        		&& elp.getType().equals(this.Type);
    }
	/**
	 * Skips an attribute or type that is null or empty, e.g. type "numeric", name "Length" and
	 * value "14" give "numeric Length(14)".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (Attribute != null && !Attribute.isEmpty()) {
			sb.append(this.Attribute);
			sb.append(" ");
		}
		
		if (Type != null && !Type.isEmpty()) {
			sb.append(this.Type);
			sb.append(" ");
		}
		
		sb.append(this.Name);
		sb.append("(");
	    sb.append(this.Value);
	    sb.append(")");
		return sb.toString();
	}
	
	/**
	 * An empty list gives an empty string; two parameters give "inputs: A(1), B(2);\n", separated
	 * by commas with one closing semicolon.
	 */
	public static String getInputRegionGrammar(ArrayList<ELParam> parameters) {
		StringBuilder sb = new StringBuilder();
		
		if(parameters.size()>0){
			sb.append("inputs: ");
			int index = 0;
			for (ELParam param : parameters) {
				if (index>0) {
					sb.append(", ");
				}
				sb.append(param.toString());
				index++;
			}
			sb.append(";\n");
		}
		
		return sb.toString();
	}
}
