/*
 * Holds one row of expiry data: an integer increment, a strike price, an array of dates and two
 * further values, with the strike price and the two values turned into text as soon as they
 * arrive.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DfnDecimalFormat;

public class ExpiryPoint extends DataObject {
	
	private int increment;
	private String strikePrice;
	private double[] dates;
	private String calcDate;
	private String expDate;
	/**
	 * The constructor and every setter that takes a double pass the value through this
	 * three-decimal grouped pattern, so the getters hand back display text rather than numbers.
	 */
	private DfnDecimalFormat formatter = new DfnDecimalFormat("###,###,##0.000");

	public ExpiryPoint(int increment, double strikePrice,double[] dates, double calcDate, double expDate) {
		this.increment = increment;
		this.strikePrice = formatter.format(strikePrice);
		// Only the array reference is stored, so later changes the caller makes to the array show
		// through getDates.
		this.dates = dates;
		this.calcDate = formatter.format(calcDate);
		this.expDate = formatter.format(expDate);
	}
	
	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}
	
	public String getStrikePrice() {
		return strikePrice;
	}

	public void setStrikePrice(double strikePrice) {
		this.strikePrice = formatter.format(strikePrice);
	}

	public double[] getDates() {
		return dates;
	}

	public void setDates(double[] dates) {
		this.dates = dates;
	}
	
	public String getCalcDate() {
		return calcDate;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setCalcDate(double calcDate) {
		this.calcDate = formatter.format(calcDate);
	}

	public void setExpDate(double expDate) {
		this.expDate = formatter.format( expDate);
	}

}
