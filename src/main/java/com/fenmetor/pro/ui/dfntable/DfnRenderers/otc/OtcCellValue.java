/*
 * Holds one numeric cell value and a long flag. OtcBaseRenderer reads the flag's sign as the
 * direction of the last change and its magnitude as the time of that change in milliseconds.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

public class OtcCellValue {

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	private double value;
	private long flag;
	
	public OtcCellValue() {

	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
