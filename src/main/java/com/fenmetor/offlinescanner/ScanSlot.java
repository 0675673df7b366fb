/*
 * One time bucket holding chart points by position, in an array that grows on demand.
 */
package com.fenmetor.offlinescanner;

public class ScanSlot {
    public long Time;
    public int Length;
    public ScanPoint[] Charts;
    
    public ScanSlot(long time){
    	Time = time;
    	Charts =null;
    }
    
    /**
     * Reports the array size; the Length field set by setLength is not consulted.
     */
    public int getLength() {
    	if(Charts==null)
    		return 0;
		return Charts.length;
	}
	
	public void setLength(int Length) {
		this.Length = Length;
	}
	public ScanPoint get(int index){
		if(Charts==null)
			return null;
		if(index>Charts.length-1){
			return null;
		}else
		    return Charts[index];
	}
	

	/**
	 * Grows the array to exactly index+1 and copies the old entries. With two entries, set(4, p)
	 * leaves a length of five, with positions 2 and 3 null.
	 */
	public void set(int index,ScanPoint point){
		if(Charts==null){
			Charts = new ScanPoint[index+1];
			Charts[index] = point;
		}else if(index>Charts.length-1){
			ScanPoint[] copyarray = new ScanPoint[index+1];
			for(int i=0;i<Charts.length;i++){
				copyarray[i]=Charts[i];
			}
			Charts = copyarray;
			Charts[index] = point;
		}else {
			Charts[index] = point;
		}
	}
	
	/**
	 * Grows the array the same way as set, but also creates an empty point where none exists, so a
	 * non-negative index always gets a point back.
	 */
	public ScanPoint getChartPoint(int index){
		
		if(Charts==null){
			Charts = new ScanPoint[index+1];
			Charts[index] = new ScanPoint();
		}else if(index>Charts.length-1){
			ScanPoint[] copyarray = new ScanPoint[index+1];
			for(int i=0;i<Charts.length;i++){
				copyarray[i]=Charts[i];
			}
			Charts = copyarray;
			Charts[index] = new ScanPoint();
		}else if(Charts[index]==null){
			Charts[index] = new ScanPoint();
		}
		return Charts[index];
	}
}
