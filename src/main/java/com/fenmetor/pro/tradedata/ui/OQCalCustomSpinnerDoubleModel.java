/*
 * Spinner model holding one double value that moves by a settable step size and calls the
 * calculator's increment method on each step before notifying listeners. The value starts at 0,
 * and setValue accepts only Double or Integer; any other type is ignored and fires no change.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.orderwindow.OrderQuantityCalculator;

import javax.swing.AbstractSpinnerModel;

public class OQCalCustomSpinnerDoubleModel extends AbstractSpinnerModel {

	private double upStepSize;
	/**
	 * Holds the current spinner value, not an index.
	 */
	private double listIndex;
	private OrderQuantityCalculator cal;

	public OQCalCustomSpinnerDoubleModel(double upStepSize, OrderQuantityCalculator cal) throws IllegalArgumentException {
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
				// An Integer is widened, so 3 is stored as 3.0.
				this.listIndex = (Integer) value;
				fireStateChanged();
			}

		}
	}

	@Override
	public Object getNextValue() {
		listIndex += upStepSize;
		cal.increment(upStepSize);
		fireStateChanged();
		return this.listIndex;
	}

	@Override
	public Object getPreviousValue() {
		// Clamps at zero: with a value of 0.5 and a step of 1, max(-0.5, 0) gives 0.
		this.listIndex = Math.max(listIndex - upStepSize, 0);
		cal.increment(upStepSize);
		fireStateChanged();
		return this.listIndex;
	}

	public void setUPTickSize(double size) {
		this.upStepSize = size;
	}
}
