/*
 * Holds one plot declaration rather than producing code: generateCode is inherited from
 * CIStatement and returns an empty string, so other code reads the fields through the getters. The
 * usage queries combine the plotted expression with color and displacement when present;
 * thickness, a numeric literal, is not consulted.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.expressions.CINumericLiteral;

import java.util.HashSet;

/**
 * One PlotN statement as declared: its id ("plot1", lower case), the plotted value and the
 * optional name, color, thickness and bar displacement. A plot given no name is named after its
 * id, e.g. "Plot1".
 */
public class ELPlotStatement extends CIStatement {

	private String id;
	private CIExpression expression;
	private String name;
	private CIExpression color;
	private CINumericLiteral thickness;
	/**
	 * No constructor sets this; it stays null until setDisplacement is called.
	 */
	private CIExpression displacement;

	public ELPlotStatement(String id, CIExpression expression) {
		// The shorter constructors all delegate to the five-argument one, passing null for
		// whatever is left out.
		this(id, expression, null, null, null);
	}

	public ELPlotStatement(String id, CIExpression expression, String name) {
		this(id, expression, name, null, null);
	}

	public ELPlotStatement(String id, CIExpression expression, String name, CIExpression color) {
		this(id, expression, name, color, null);
	}

	public ELPlotStatement(String id, CIExpression expression, String name, CIExpression color, CINumericLiteral thickness) {
		super(StatementType.PLOT);
		this.id = id;
		this.expression = expression;
		// Only the first character is upper-cased: id plot2 with no name gives Plot2. A null or
		// empty name both take this default.
		this.name = (name == null || name.isEmpty())
				? Character.toUpperCase(id.charAt(0)) + id.substring(1) : name;
		this.color = color;
		this.thickness = thickness;
	}

	public String getID() {
		return id;
	}

	/**
	 * The number after "plot" in the id; 0 when there is none.
	 */
	public int getPlotID() {
		// Every non-digit is dropped, so all digits in the id are joined: plot12 gives 12, and a
		// digit run too long for an int makes parseInt throw.
		String digits = id.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public CIExpression getExpression() {
		return expression;
	}

	public String getName() {
		return name;
	}

	public CIExpression getColor() {
		return color;
	}

	public CINumericLiteral getThickness() {
		return thickness;
	}

	public CIExpression getDisplacement() {
		return displacement;
	}

	public void setDisplacement(CIExpression displacement) {
		this.displacement = displacement;
	}

	@Override
	public long getDataNMix() {
		long mix = expression.getDataNMix();
		// Color and displacement are optional and skipped when null; the plotted expression is
		// required.
		if (color != null) mix |= color.getDataNMix();
		if (displacement != null) mix |= displacement.getDataNMix();
		return mix;
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		// The three-argument concatenate helpers receive null for a missing color or displacement.
		return CIExpression.concatenateIntMix(expression.getIndicatorMix(),
				color == null ? null : color.getIndicatorMix(), displacement == null ? null : displacement.getIndicatorMix());
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		return CIExpression.concatenate(expression.getInnerFunctionIDs(),
				color == null ? null : color.getInnerFunctionIDs(), displacement == null ? null : displacement.getInnerFunctionIDs());
	}
}
