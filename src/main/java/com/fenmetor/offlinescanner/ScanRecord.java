/*
 * Price quote record that adds change and percent change to the base quote's time, prices, volume,
 * turnover and trade count. It also provides bean-style accessors. Records order by time alone, so
 * sorting a list of them puts the earliest first.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.Chart.StepQuote;

public class ScanRecord extends StepQuote implements Comparable{    

    private double change;
    private double pcntChange;

    public ScanRecord(long time, double open, double high, double low, double close, double change, double pcntChange, double vol, double turnover, int numOfTrades){
    	super();
        this.Time = time;
        this.Open = open;
        this.High = high;
        this.Low = low;
        this.Close = close;
        this.change = change;
        this.pcntChange = pcntChange;
        this.Volume = vol;
        this.Turnover = turnover;
        this.trades = numOfTrades;
    }
    
    public ScanRecord(){
    	super();
    }
    
    public ScanRecord(long time){
    	super();
    	this.Time=time;
    }

	public long getTime() {
		return Time;
	}

	public void setTime(long time) {
		Time = time;
	}

	public double getOpen() {
		return Open;
	}

	public void setOpen(double open) {
		Open = open;
	}

	public double getHigh() {
		return High;
	}

	public void setHigh(double high) {
		High = high;
	}

	public double getLow() {
		return Low;
	}

	public void setLow(double low) {
		Low = low;
	}

	public double getClose() {
		return Close;
	}

	public void setClose(double close) {
		Close = close;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getPcntChange() {
		return pcntChange;
	}

	public void setPcntChange(double pcntChange) {
		this.pcntChange = pcntChange;
	}

	public double getVolume() {
		return Volume;
	}

	public void setVolume(double vol) {
		this.Volume = vol;
	}

	/**
	 * Both arguments are cast, so anything other than a ScanRecord throws ClassCastException.
	 * Times 100 and 200 give -1, and equal times give 0.
	 */
	public int compare(Object first, Object second) {
		long firstTime = ((ScanRecord)first).Time;
    	long secondTime = ((ScanRecord)second).Time;
    	
		return (firstTime>secondTime ? 1 : (firstTime<secondTime ? -1 : 0));	
	}

	@Override
	public int compareTo(Object other) {
		return compare(this, other);
	}
	
	/**
	 * Equality and hash are left to the base quote and are not tied to the time ordering used by
	 * compareTo.
	 */
	public boolean equals(Object other){
    	return super.equals(other);
    }

	public int hashCode() {
		return super.hashCode();
	}
	
}
