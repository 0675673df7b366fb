/*
 * Holds one history table row: a strategy name, its signal code, its score, a date in epoch millis
 * and a time of day. Rows are equal when their strategy names match ignoring case, which is how
 * lists keep one row per strategy.
 */
package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.SharedMethods;

public class TechnicalScoreRow extends DataObject{

	/**
	 * Epoch millis used for the date part of the display and for sorting.
	 */
	private long time;
	
	private String strategy;
	
	private String signal;
	
	private float techScore;
	
	/**
	 * Epoch millis from which DateTimeRenderer formats the appended time.
	 */
	private long timeOfDate;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String signal) {
		this.signal = signal;
	}

	public float getTechScore() {
		return techScore;
	}

	public void setTechScore(float techScore) {
		this.techScore = techScore;
	}
	
	public void setTimeOfDate(long timeOfDate) {
		this.timeOfDate = timeOfDate;
	}

	public long getTimeOfDate() {
		return timeOfDate;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the strategy is compared; a null strategy or an argument that is not a
		// TechnicalScoreRow throws.
		if(getStrategy().equalsIgnoreCase(((TechnicalScoreRow)obj).getStrategy()))
			return true;
		else
			return false;
	}
	
	@Override
	public int hashCode() {
		int hash = 3;
		
		try{
			// A null or empty strategy gives 7 * 3 + 0 = 21; otherwise the result is 21 plus the
			// string's hash code.
			hash = 7 * hash + (SharedMethods.isNullOrEmptyString(getStrategy()) ? 0 : getStrategy().hashCode());
		}catch (Exception e) {
			
		}
		return hash;
	}
	
}
