/*
 * Represents a color either as a fixed packed integer or as three red, green and blue expressions
 * evaluated at run time. The color field selects the mode: zero or more means fixed, while -1
 * marks the expression form, in which r, g and b must all be set. Both the int constructor and the
 * generated code pack blue into bits 16–23, green into bits 8–15 and red into bits 0–7. Every
 * query checks the mode first.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.generalparams.ColorLiteral;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIColor extends CIExpression {
	/**
	 * A shared default color built from ColorLiteral.RED.
	 */
	public static CIColor DEFAULT = new CIColor(ColorLiteral.RED);
	private int color = -1;
	private CIExpression r,g,b;
	
	public int getColor() {
		return color;
	}


	public CIColor(int color)
	{
		this.color = color;
	}
	
	public CIColor(ColorLiteral color) {
		this(color.Value());
	}
	
	public CIColor(int r, int g, int b)
	{
		// Each channel is masked to 8 bits before shifting. For example, r=255, g=128, b=0 gives
		// (0<<16)|(128<<8)|255 = 33023.
		color = (((b&0xFF) << 16) | (((g&0xFF)<<8)|(r&0xFF)));
	}

	public CIColor(CIExpression exp1, CIExpression exp2, CIExpression exp3) {
		// -1 marks the expression form for every later query.
		color = -1;
		this.r = exp1;
		this.g = exp2;
		this.b = exp3;
	}
	
	public static ColorLiteral getLiteralForString(String color)
	{
		// Matching ignores case, and an unrecognised name falls back to RED instead of failing.
		String colorS = color.toUpperCase();
		if(colorS.equals("BLACK"))
		{
			return ColorLiteral.BLACK;
		}
		else if(colorS.equals("BLUE"))
		{
			return ColorLiteral.BLUE;
		}
		else if(colorS.equals("CYAN"))
		{
			return ColorLiteral.CYAN;
		}
		else if(colorS.equals("GREEN"))
		{
			return ColorLiteral.GREEN;
		}
		else if(colorS.equals("MAGENTA"))
		{
			return ColorLiteral.MAGENTA;
		}
		else if(colorS.equals("RED"))
		{
			return ColorLiteral.RED;
		}
		else if(colorS.equals("YELLOW"))
		{
			return ColorLiteral.YELLOW;
		}
		else if(colorS.equals("WHITE"))
		{
			return ColorLiteral.WHITE;
		}
		else if(colorS.equals("DARKBLUE"))
		{
			return ColorLiteral.DARKBLUE;
		}
		else if(colorS.equals("DARKCYAN"))
		{
			return ColorLiteral.DARKCYAN;
		}
		else if(colorS.equals("DARKGREEN"))
		{
			return ColorLiteral.DARKGREEN;
		}
		else if(colorS.equals("DARKMAGENTA"))
		{
			return ColorLiteral.DARKMAGENTA;
		}
		else if(colorS.equals("DARKRED"))
		{
			return ColorLiteral.DARKRED;
		}
		else if(colorS.equals("DARKBROWN"))
		{
			return ColorLiteral.DARKBROWN;
		}
		else if(colorS.equals("DARKGRAY"))
		{
			return ColorLiteral.DARKGRAY;
		}
		else if(colorS.equals("LIGHTGRAY"))
		{
			return ColorLiteral.LIGHTGRAY;
		}
		else if(colorS.equals("OLIVE"))
		{
			return ColorLiteral.OLIVE;
		}
		else if(colorS.equals("PURPLE"))
		{
			return ColorLiteral.PURPLE;
		}
		else if(colorS.equals("LIME"))
		{
			return ColorLiteral.LIME;
		}
		else if(colorS.equals("MAROON"))
		{
			return ColorLiteral.MAROON;
		}
		else if(colorS.equals("NAVY"))
		{
			return ColorLiteral.NAVY;
		}
		else if(colorS.equals("GRAY"))
		{
			return ColorLiteral.GRAY;
		}
		else if(colorS.equals("SILVER"))
		{
			return ColorLiteral.SILVER;
		}
		else if(colorS.equals("PINK"))
		{
			return ColorLiteral.PINK;
		}
		else if(colorS.equals("ORANGE"))
		{
			return ColorLiteral.ORANGE;
		}
		else if(colorS.equals("BROWN"))
		{
			return ColorLiteral.BROWN;
		}
		else
		{
			return ColorLiteral.RED;
		}
	}
	
	@Override
	public String generateCode(CIProgram cp) {
		
		if(color >= 0){
			// The d suffix makes the literal a Java double, so 33023 becomes "33023d".
			return Integer.toString(color) + "d";
		} else {
			
			StringBuilder sb = new StringBuilder();
			// Each channel expression is rounded to an int and masked, so 300.4 contributes 300 &
			// 0xFF = 44. The packed result is cast back to double.
			sb.append("(double)((((int)Math.round(");
			sb.append(this.b.generateCode(cp));
			sb.append(") & 0xFF) << 16) | ");
			sb.append("(((int)Math.round(");
			sb.append(this.g.generateCode(cp));
			sb.append(") & 0xFF) << 8) | ");
			sb.append("((int)Math.round(");
			sb.append(this.r.generateCode(cp));
			sb.append(") & 0xFF))");
		return sb.toString();	
		}
	}

	@Override
	public ParamType evaluateOutputType() {
		// A fixed color reports INT. The expression form is INT only when all three channels are
		// INT, and DOUBLE otherwise.
		if(this.color >= 0){
			return ParamType.INT;
		}
		ParamType r = this.r.evaluateOutputType();
		ParamType g = this.g.evaluateOutputType();
		ParamType b = this.b.evaluateOutputType();
		if(r == g && r == b && r == ParamType.INT)
			return ParamType.INT;
		return ParamType.DOUBLE;
	}

	@Override
	public boolean containsID(CIIdentifier id) {
		// A fixed color references no identifiers.
		if(this.color >= 0)
			return false;
		return this.r.containsID(id) || this.g.containsID(id) || this.b.containsID(id);
	}
	@Override
	public long getDataNMix() {
		if(this.color >= 0)
			return 0;
		return this.r.getDataNMix() | this.g.getDataNMix() | this.b.getDataNMix();
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		// A fixed color has no indicator or function dependencies, so it returns null as the empty
		// result. The expression form merges all three channels.
		if(this.color >= 0)
			return null;
		return CIExpression.concatenateIntMix(this.r.getIndicatorMix(), this.g.getIndicatorMix(), this.b.getIndicatorMix());
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		if(this.color >= 0)
			return null;
		return CIExpression.concatenate(this.r.getInnerFunctionIDs(), this.g.getInnerFunctionIDs(), this.b.getInnerFunctionIDs());
	}
}
