/*
 * Turns an array identifier into a Java access expression. The name is prefixed by declaration
 * type and lowercased, and each entry of the index list is appended as an int-cast subscript, so a
 * two-entry list yields two subscripts. The output type comes from the initial value expression,
 * so that value has to be present. The constructors chain: the list-taking forms delegate to the
 * dimension constructor first, then store their list.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.DeclarationType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.IndicatorFactory;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;

public class CIArrayIdentifier extends CIIdentifier {

	private ArrayList<CIExpression> alIndices;
	private int dimension;
	private ArrayList<CIExpression> index;

	public ArrayList<CIExpression> getAlIndices() {
		return alIndices;
	}

	public int getDimension() {
		return dimension;
	}

	public ArrayList<CIExpression> getIndex() {
		return index;
	}

	public CIArrayIdentifier(String value, ParamType type, DeclarationType dec, CIExpression initialValue, int imgindex,
			int dimensions) {
		super(value, type, dec, initialValue, imgindex);
		this.dimension = dimensions;
	}

	public CIArrayIdentifier(String value, ParamType type, DeclarationType dec, CIExpression initialValue, int imgindex,
			ArrayList<CIExpression> alI) {
		// The dimension count is the list size, so alI must not be null. This form leaves index
		// unset, so generateCode emits no subscripts for it.
		this(value, type, dec, initialValue, imgindex, alI.size());
		this.alIndices = alI;
	}

	public CIArrayIdentifier(String value, ParamType type, DeclarationType dec, CIExpression initialValue, int imgindex,
			int dimensions, ArrayList<CIExpression> index) {
		this(value, type, dec, initialValue, imgindex, dimensions);
		this.index = index;
	}

	@Override
	public boolean containsID(CIIdentifier id) {
		return false;
	}

	@Override
	public String generateCode(CIProgram cp) {
		String Code = "";
		// INPUT gets the parameter prefix and ARRAY the array prefix. Other declaration types get
		// no prefix.
		if (super.getDectype() == DeclarationType.INPUT) {
			Code = IndicatorFactory.ParamPrefix;
		} else if (super.getDectype() == DeclarationType.ARRAY) {
			Code = IndicatorFactory.arrayPrefix;
		}
		Code += super.getIdentifier().toLowerCase();
		if (this.index != null && !this.index.isEmpty()) {
			try {
				for (CIExpression expression : index) {
					// For example, a name "Buf" declared ARRAY with one index whose code is x
					// yields arrayPrefix + "buf[(int)(x)] ". The cast truncates a fractional
					// index.
					Code += "[" + "(int)(" + expression.generateCode(cp) + ")] ";
				}
			} catch (Exception e) { // an ELException from an index expression is raised undeclared
				// Any exception other than ELException propagates at once without logging.
				if (!(e instanceof ELException)) {
					throw e;
				}
				// A failing index expression is logged and rethrown, so no partial code is
				// returned.
				DFNLogger.error(getClass(), "Error on Array assignment Code generation", e);
				throw e;
			}
		}
		return Code;
	}

	@Override
	public ParamType evaluateOutputType() {
		// Depends on an initial value being present to decide the element type.
		return super.getInitialValue().evaluateOutputType();
	}

}
