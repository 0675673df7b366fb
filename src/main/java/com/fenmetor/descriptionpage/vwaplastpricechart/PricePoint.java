/*
 * Immutable record holding one intraday sample of a symbol: epoch-millisecond time, VWAP, last
 * price and volume, built from OHLC records and read back through getters.
 */
package com.fenmetor.descriptionpage.vwaplastpricechart;

public class PricePoint {
	protected long time;
	protected double vwap;
	protected double last;
	protected long volume;
	
	public PricePoint(long time, double vwap, double last, long volume){
		this.time = time;
		this.vwap = vwap;
		this.last = last;
		this.volume = volume;
	}
	
	public long getTime() {
		return this.time;
	}
	
	public double getvWap() {
		return this.vwap;
	}
	
	public double getLast() {
		return this.last;
	}
	
	public long getVolume() {
		return this.volume;
	}
}
