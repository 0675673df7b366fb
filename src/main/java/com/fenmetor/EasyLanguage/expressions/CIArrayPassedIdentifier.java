/*
 * Generates an expression for the last valid index of one dimension of an array passed in. It
 * emits ReferenceArrayId's code followed by ".length - 1", with position choosing the dimension.
 * setReferenceArrayId must be called before generateCode.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.DeclarationType;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CIArrayPassedIdentifier extends CIIdentifier {
	private int position;
	private CIArrayIdentifier ReferenceArrayId;
	
	public void setReferenceArrayId(CIArrayIdentifier arrayId){
		this.ReferenceArrayId = arrayId;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public CIArrayPassedIdentifier(String value, ParamType type, DeclarationType dec, CIExpression initialValue) {
		super(value, type, dec, initialValue);
	}

	@Override
	public void evaluateIDProperties(ClassTemplateType type) {
		// Not Required
	}
	/*
	 * to get last index value of the associated array input
	 */

	@Override
	public String generateCode(CIProgram cp) {
		StringBuilder sb = new StringBuilder();
		sb.append(this.ReferenceArrayId.generateCode(cp));
		// For example, position 3 appends "[0][0]", so the length read is that of the third
		// dimension. Position 0 or 1 measures the outer array.
		if (position > 1) {
			for (int i = 1; i < position; i++) {
				sb.append("[0]");
			}
		}
		sb.append(".length");
		sb.append(" - 1");
		// descends into the first sub-array for each position beyond the first
		return sb.toString();
	}

	@Override
	public ParamType evaluateOutputType() {
		// An index is always reported as INT.
		return ParamType.INT;
	}
}
