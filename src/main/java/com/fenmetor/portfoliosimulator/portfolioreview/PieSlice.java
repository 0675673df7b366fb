/*
 * Bean for one pie segment, holding a colour index into the chart palette, a label, an absolute
 * value and its share of the whole.
 */
package com.fenmetor.portfoliosimulator.portfolioreview;

public class PieSlice {

	private int colorId;
	private String description;
	private double value;
	/**
	 * Holds a fraction rather than a percentage, so 0.25 means a quarter.
	 */
	private double percent;

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
