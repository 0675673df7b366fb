/*
 * Spinner model holding one double value that moves by a settable step size and calls the
 * calculator's incrementPrice method on each step before notifying listeners. The value starts at
 * 0, and setValue accepts only Double or Integer; any other type is ignored and fires no change.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.orderwindow.OrderQuantityCalculator;

import javax.swing.AbstractSpinnerModel;

public class OQCalCustomSpinnerPriceDoubleModel extends AbstractSpinnerModel {

	private double upStepSize;
	/**
	 * Holds the current spinner value, not an index.
	 */
	private double listIndex;
	private OrderQuantityCalculator cal;

	public OQCalCustomSpinnerPriceDoubleModel(double upStepSize, OrderQuantityCalculator cal)
			throws IllegalArgumentException {
		this.upStepSize = upStepSize;
		this.cal = cal;

	}

	@Override
	public Object getValue() {
		return listIndex;
	}

	@Override
	public void setValue(Object value) {
		if (value instanceof Double) {
			this.listIndex = (Double) value;
			fireStateChanged();
		} else {
			if (value instanceof Integer) {
				// An Integer is widened, so 7 is stored as 7.0.
				this.listIndex = (Integer) value;
				fireStateChanged();
			}

		}
	}

	@Override
	public Object getNextValue() {
		listIndex += upStepSize;
		cal.incrementPrice(upStepSize);
		fireStateChanged();
		return this.listIndex;
	}

	@Override
	public Object getPreviousValue() {
		// Clamps at zero: a value of 2.5 with a step of 1 becomes 1.5, while 0.25 becomes 0 rather
		// than -0.75.
		this.listIndex = Math.max(listIndex - upStepSize, 0);
		cal.incrementPrice(upStepSize);
		fireStateChanged();
		return this.listIndex;
	}

	public void setUPTickSize(double size) {
		this.upStepSize = size;
	}
}
