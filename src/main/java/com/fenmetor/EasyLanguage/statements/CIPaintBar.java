/*
 * Describes a paint-bar statement that emits one setPaintBar call with an id, high and low values,
 * and optional open, close, color and thickness expressions. Each constructor sets only the fields
 * it takes and leaves the rest null. generateCode writes fixed literals in place of null parts.
 * The mix methods skip null parts and merge the rest.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.HashSet;

public class CIPaintBar extends CIStatement{
	
	/**
	 * Written verbatim as the first argument of setPaintBar.
	 */
	private int id;
	private String plotName;
	private CIExpression highExpression;
	private CIExpression lowExpression;
	private CIExpression openExpression;
	private CIExpression closeExpression;
	private CIExpression color;
	private CIExpression thickness;
	
	public int getId(){
		return this.id;
	}
	
	public String getPlotName(){
		return this.plotName;
	}
	
	public CIExpression getHighExpression(){
		return this.highExpression;
	}
	
	public CIExpression getLowExpression(){
		return this.lowExpression;
	}
	
	public CIExpression getOpenExpression(){
		return this.openExpression;
	}
	
	public CIExpression getCloseExpression(){
		return this.closeExpression;
	}
	
	public CIExpression getColor(){
		return this.color;
	}
	
	public CIExpression getThickness(){
		return this.thickness;
	}
	
	/**
	 * Every constructor takes high and low expressions. generateCode and the mix methods use them
	 * without null checks, so they must be non-null.
	 */
	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
	}
	
	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, String plotName){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.plotName = plotName;
	}

	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, String plotName, CIExpression color){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.plotName = plotName;
		this.color = color;
	}

	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, String plotName, CIExpression color, CIExpression thickness){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.plotName = plotName;
		this.color = color;
		this.thickness = thickness;
	}
	
	/**
	 * This variant sets open and close but no plot name, color or thickness. Those parts later
	 * fall back to literals in generateCode.
	 */
	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, CIExpression openExpression, CIExpression closeExpression){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.openExpression = openExpression;
		this.closeExpression = closeExpression;
	}
	
	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, CIExpression openExpression, CIExpression closeExpression, String plotName){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.openExpression = openExpression;
		this.closeExpression = closeExpression;
		this.plotName = plotName;
	}

	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, CIExpression openExpression, CIExpression closeExpression, String plotName, CIExpression color){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.openExpression = openExpression;
		this.closeExpression = closeExpression;
		this.plotName = plotName;
		this.color = color;
	}

	public CIPaintBar(int id, CIExpression highExpression, CIExpression lowExpression, CIExpression openExpression, CIExpression closeExpression, String plotName, CIExpression color, CIExpression thickness){
		super(StatementType.PAINT_BAR);
		
		this.id = id;
		this.highExpression = highExpression;
		this.lowExpression = lowExpression;
		this.openExpression = openExpression;
		this.closeExpression = closeExpression;
		this.plotName = plotName;
		this.color = color;
		this.thickness = thickness;
	}
	
	@Override
	public String generateCode(CIProgram program){
		// Arguments always appear in the order id, high, low, open, close, color, thickness. For
		// example, id 1 with only high h and low l produces "\t\tsetPaintBar(1, h, l, 0d, 0d, -1d,
		// 0d);\n".
		StringBuilder sb = new StringBuilder("");
		
		sb.append("\t\tsetPaintBar(");
		sb.append(this.id);
		sb.append(", ");
		sb.append(this.highExpression.generateCode(program));
		sb.append(", ");
		sb.append(this.lowExpression.generateCode(program));
		sb.append(", ");
		
		// A missing open value is written as 0d, so the call keeps its full argument count.
		if (this.openExpression == null){
			sb.append("0d, ");
		}
		else{
			sb.append(this.openExpression.generateCode(program));
			sb.append(", ");
		}
		
		// A missing close value is likewise written as 0d.
		if (this.closeExpression == null){
			sb.append("0d, ");
		}
		else{
			sb.append(this.closeExpression.generateCode(program));
			sb.append(", ");
		}

		if (this.color == null){
			// A missing color is written as -1d, not the 0d used for the other optional parts.
			sb.append("-1d, ");
		}
		else{
			sb.append(this.color.generateCode(program));
			sb.append(", ");
		}
		
		// Thickness is the last argument, so both branches close the call and end the line.
		if (this.thickness == null){
			sb.append("0d);\n");
		}
		else{
			sb.append(this.thickness.generateCode(program));
			sb.append(");\n");
		}
		
		return sb.toString();
	}
	
	@Override
	public long getDataNMix(){
		long dataNMix;
		
		// High and low always seed the bits. Each optional part is ORed in only when present, so
		// null parts are never dereferenced.
		dataNMix = this.highExpression.getDataNMix();
		dataNMix |= this.lowExpression.getDataNMix();
		
		if (this.openExpression != null){
			dataNMix |= this.openExpression.getDataNMix();
		}
		
		if (this.closeExpression != null){
			dataNMix |= this.closeExpression.getDataNMix();
		}
		
		if (this.color != null){
			dataNMix |= this.color.getDataNMix();
		}
		
		if (this.thickness != null){
			dataNMix |= this.thickness.getDataNMix();
		}
		
		return dataNMix;
	}
	
	@Override
	public HashSet<Integer> getIndicatorMix(){
		HashSet<Integer> indictorMix;
		
		// High and low sets are merged first, then the optional parts in the order open, close,
		// color, thickness, each only when set.
		indictorMix = CIExpression.concatenateIntMix(this.highExpression.getIndicatorMix(), this.lowExpression.getIndicatorMix());
		if (this.openExpression != null){
			indictorMix = CIExpression.concatenateIntMix(indictorMix, this.openExpression.getIndicatorMix());
		}
		if (this.closeExpression != null){
			indictorMix = CIExpression.concatenateIntMix(indictorMix, this.closeExpression.getIndicatorMix());
		}
		if (this.color != null){
			indictorMix = CIExpression.concatenateIntMix(indictorMix, this.color.getIndicatorMix());
		}
		if (this.thickness != null){
			indictorMix = CIExpression.concatenateIntMix(indictorMix, this.thickness.getIndicatorMix());
		}
		
		return indictorMix;
	}

	@Override
	public HashSet<String> getInnerFunctionIDs(){
		HashSet<String> innerFunctionIDs;
		
		// Function IDs are merged in the same order as the indicator sets, skipping null optional
		// parts.
		innerFunctionIDs = CIExpression.concatenate(this.highExpression.getInnerFunctionIDs(), this.lowExpression.getInnerFunctionIDs());
		if (this.openExpression != null){
			innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, this.openExpression.getInnerFunctionIDs());
		}
		if (this.closeExpression != null){
			innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, this.closeExpression.getInnerFunctionIDs());
		}
		if (this.color != null){
			innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, this.color.getInnerFunctionIDs());
		}
		if (this.thickness != null){
			innerFunctionIDs = CIExpression.concatenate(innerFunctionIDs, this.thickness.getInnerFunctionIDs());
		}
		
		return innerFunctionIDs;
	}
}
