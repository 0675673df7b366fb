/*
 * Contract for a line study's display toggles: extending the line left or right, showing its
 * angle, and showing bar count, net change, percentage change and time span, each as a boolean
 * getter and setter, with getAngle giving the angle itself.
 */
package com.fenmetor.Chart.LineStudies;

public interface LineStudyOptions {
	public boolean isExtendedLeft();
	public boolean isExtendedRight();
	
	public void setExtendedLeft(boolean extendLeft);
	public void setExtendedRight(boolean extendLeft);
	public void setAngle(boolean angle);
	
	public boolean isBarCount();
	public boolean isNetChange();
	public boolean isPercentageChange();
	public boolean isTimeSpan();
	
	boolean isAngle();
	
	
	public void setBarCount(boolean barCount);
	public void setNetChange(boolean netChange);
	public void setPercentageChange(boolean percentChage);
	public void setTimeSpan(boolean timeSpan);
	
	double getAngle();
	
}
