/*
 * Holds one row of the profit table: an increment percentage, a stock price and two further
 * values, each stored as formatted text that ProfitTableModel reads as columns 0 to 3.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DfnDecimalFormat;

public class ProfitPoint extends DataObject{

	private int increment;
	private String stockPrice;
	private String calcDate;
	private String expDate;
	/**
	 * The constructor and both setters store text in this three-decimal pattern, so the numbers
	 * cannot be read back as doubles.
	 */
	private DfnDecimalFormat formatter = new DfnDecimalFormat("###,###,##0.000");
	
	public ProfitPoint(int increment,double stockPrice,double calcDate,double expDate) {
		this.increment  = increment;
		this.stockPrice = formatter.format(stockPrice);
		this.calcDate	= formatter.format(calcDate);
		this.expDate	= formatter.format(expDate);
	}
	
	public int getIncrement() {
		return increment;
	}
	
	public String getStockPrice() {
		return stockPrice;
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
		this.expDate = formatter.format(expDate);
	}

}
