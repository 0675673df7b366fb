/*
 * Holds one label of a case branch, tagged by an int type from the four constants. Its shape is a
 * value list, a start-to-end range with a direction flag, or a single value with a comparison
 * sign. Each constructor fills only its own fields and leaves the rest null. generateCode returns
 * an empty string and the queries return fixed values, so the label's parts are reached through
 * the getters.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.ArrayList;
import java.util.HashSet;

public class CICaseExpression extends CIExpression {
	public static final int CASEEXPRESSION_DEFAULT = 0;
	public static final int CASEEXPRESSION_PARAMLIST = 1;
	public static final int CASEEXPRESSION_TODOWNTO = 2;
	public static final int CASEEXPRESSION_COMPAREOPERATION = 3;
	/**
	 * The type is stored as given and is never checked against which constructor was used.
	 */
	private int type;
	private ArrayList<CIExpression> expressionList;
	private CIExpression startExpression;
	private CIExpression endExpression;
	private boolean toDownTo;
	private CIExpression singleExpression;
	// For COMPAREOPERATION
	private String compareSign;

	public String getCompareSign() {
		return compareSign;
	}

	public int getType() {
		return type;
	}

	public ArrayList<CIExpression> getExpressionList() {
		return expressionList;
	}

	public CIExpression getStartExpression() {
		return startExpression;
	}

	public CIExpression getEndExpression() {
		return endExpression;
	}

	public boolean getToDownTo() {
		return toDownTo;
	}

	public CIExpression getSingleExpression() {
		return singleExpression;
	}

	public CICaseExpression(int type) {
		this.type = type;
	}

	public CICaseExpression(int type, ArrayList<CIExpression> expressionList) {
		this.type = type;
		this.expressionList = expressionList;
	}

	public CICaseExpression(int type, CIExpression startExpression, CIExpression endExpression,
			boolean toDownTo) {
		this.type = type;
		this.startExpression = startExpression;
		this.endExpression = endExpression;
		this.toDownTo = toDownTo;
	}

	public CICaseExpression(int type, CIExpression singleExpression, String sign) {
		this.type = type;
		this.singleExpression = singleExpression;
		this.compareSign = sign;
	}

	@Override
	public String generateCode(CIProgram cp) {
		return "";

	}

	@Override
	public ParamType evaluateOutputType() {
		return ParamType.DOUBLE;
	}

	@Override
	public boolean containsID(CIIdentifier id) {
		return false;
	}

	@Override
	public long getDataNMix() {
		return 0;
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		// Returns null rather than an empty set; the concatenate helpers in CIExpression treat
		// null as empty.
		return null;
	}
}
