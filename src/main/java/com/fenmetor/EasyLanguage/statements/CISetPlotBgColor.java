/*
 * Node that emits one setPlotBgColor(plot, color) call from its two argument expressions. The
 * usage queries combine the needs of both arguments, so the generated program includes anything
 * either one reads.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.HashSet;

/**
 * Sets the background color of the plot with the given number on the current bar, emitted as a setPlotBgColor call.
 */
public class CISetPlotBgColor extends CIStatement {

	private CIExpression plotID;
	private CIExpression color;

	public CIExpression getPlotID() {
		return plotID;
	}

	public CIExpression getColor() {
		return color;
	}

	public CISetPlotBgColor(CIExpression plotID, CIExpression color) {
		super(StatementType.SET_PLOT_BG_COLOR);
		this.plotID = plotID;
		this.color = color;
	}

	@Override
	public String generateCode(CIProgram program) {
		StringBuilder sb = new StringBuilder();
		sb.append("\t\tsetPlotBgColor(");
		// Each argument is inlined as its own generated expression code, plot number first, joined
		// by a comma and not wrapped in extra parentheses.
		sb.append(plotID.generateCode(program));
		sb.append(", ");
		sb.append(color.generateCode(program));
		sb.append(");\n");
		return sb.toString();
	}

	@Override
	public long getDataNMix() {
		// OR joins the two data bit masks, so a field read by either argument is set in the
		// result.
		return plotID.getDataNMix() | color.getDataNMix();
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		// Indicators and inner function ids are the union of both arguments' sets, built by the
		// shared CIExpression helpers.
		return CIExpression.concatenateIntMix(plotID.getIndicatorMix(), color.getIndicatorMix());
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		return CIExpression.concatenate(plotID.getInnerFunctionIDs(), color.getInnerFunctionIDs());
	}
}
