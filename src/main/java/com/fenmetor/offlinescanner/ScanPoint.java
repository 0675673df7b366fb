/*
 * Chart bar with two extra values, change and percent change, read and written through the same
 * byte-id accessors as the base bar fields. Ids 5 and 6 map to the two extra values, and every
 * other id goes to BarData.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.Chart.BarData;

public class ScanPoint extends BarData {
	public double Change;         
	public double PercentChange; 

	public ScanPoint(){
		Low = Float.MAX_VALUE;

	}

	public double getValue(byte id){
		switch(id){
		
		case 5:
			return this.Change;
		case 6:
			return this.PercentChange;
		default :
			return super.getValue(id);
		}    	
	}

	public void setValue(byte id, double val){

		switch(id){
		
		case 5:
			this.Change =val;
			return ;
		case 6:
			this.PercentChange =val;
			return ;
		default :
			super.setValue(id,val);
			return ;

		}
	}
}
