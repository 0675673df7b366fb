/*
 * Carries one fair-value result as plain fields with getters and setters and no validation or
 * derived logic. It holds three int positions for the minimum, maximum and median fair values, a
 * position for today, and the last trade's timestamps and price. It also keeps the minimum,
 * maximum and median values and their changes as strings, and an int change potential for each.
 * Whatever fills it owns the meaning of every field.
 */
package com.fenmetor.Chart.businessEntities;

public class FairValueData {
	/**
	 * The int positions and change potentials start at 0, so an unset field cannot be told apart
	 * from a real 0.
	 */
	private int minFairValuePos;
	private int maxFairValuePos;
	private int medianFairValuePos;
	
	/**
	 * Starts at Integer.MIN_VALUE rather than 0, so code can tell that today's position was never
	 * set.
	 */
	private int todayTimeArrPos = Integer.MIN_VALUE;
	
	/**
	 * The setter stores the caller's array and the getter returns that same array, so a change
	 * made through either reference is seen by all holders.
	 */
	private long[] lastTradeTimeStamp;
	private double lastTradePrice;
	
	/**
	 * The string fields stay null until set; readers must allow for null before formatting or
	 * parsing them.
	 */
	private String fvMinChg ;
	private String fvMaxChg ;
	private String fvMedianChg ;
	
	private String fvMin ;
	private String fvMax ;
	private String fvMedian ;
	
	private int fvMinchgPotential ;
	private int fvMaxchgPotential ;
	private int fvMedianchgPotential ;
	
	public int getMinFairValuePos() {
		return minFairValuePos;
	}
	public void setMinFairValuePos(int minFairValuePos) {
		this.minFairValuePos = minFairValuePos;
	}
	public int getMaxFairValuePos() {
		return maxFairValuePos;
	}
	public void setMaxFairValuePos(int maxFairValuePos) {
		this.maxFairValuePos = maxFairValuePos;
	}
	public int getMedianFairValuePos() {
		return medianFairValuePos;
	}
	public void setMedianFairValuePos(int medianFairValuePos) {
		this.medianFairValuePos = medianFairValuePos;
	}
	
	public int getTodayTimeArrPos() {
		return todayTimeArrPos;
	}
	
	public void setTodayTimeArrPos(int todayTimeArrPos) {
		this.todayTimeArrPos = todayTimeArrPos;
	}
	
	public long[] getLastTradeTimeStamp() {
		return lastTradeTimeStamp;
	}
	
	
	public void setLastTradeTimeStamp(long[] lastTradeTimeStamp) {
		this.lastTradeTimeStamp = lastTradeTimeStamp;
	}
	
	public double getLastTradePrice() {
		return lastTradePrice;
	}
	
	public void setLastTradePrice(double lastTradePrice) {
		this.lastTradePrice = lastTradePrice;
	}
	
	public String getFvMinChg() {
		return fvMinChg;
	}
	
	public void setFvMinChg(String fvMinChg) {
		this.fvMinChg = fvMinChg;
	}
	
	public String getFvMaxChg() {
		return fvMaxChg;
	}
	
	public void setFvMaxChg(String fvMaxChg) {
		this.fvMaxChg = fvMaxChg;
	}
	
	public String getFvMedianChg() {
		return fvMedianChg;
	}
	
	public void setFvMedianChg(String fvMedianChg) {
		this.fvMedianChg = fvMedianChg;
	}
	
	public String getFvMin() {
		return fvMin;
	}
	
	public void setFvMin(String fvMin) {
		this.fvMin = fvMin;
	}
	
	public String getFvMax() {
		return fvMax;
	}
	
	public void setFvMax(String fvMax) {
		this.fvMax = fvMax;
	}
	
	public String getFvMedian() {
		return fvMedian;
	}
	
	public void setFvMedian(String fvMedian) {
		this.fvMedian = fvMedian;
	}
	
	public int getFvMinchgPotential() {
		return fvMinchgPotential;
	}
	
	public void setFvMinchgPotential(int fvMinchgPotential) {
		this.fvMinchgPotential = fvMinchgPotential;
	}
	
	public int getFvMaxchgPotential() {
		return fvMaxchgPotential;
	}
	
	public void setFvMaxchgPotential(int fvMaxchgPotential) {
		this.fvMaxchgPotential = fvMaxchgPotential;
	}
	
	public int getFvMedianchgPotential() {
		return fvMedianchgPotential;
	}
	
	public void setFvMedianchgPotential(int fvMedianchgPotential) {
		this.fvMedianchgPotential = fvMedianchgPotential;
	}
}
