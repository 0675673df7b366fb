/*
 * Process-wide registry, created on first use, that keeps per-id slot arrays and per-id scanner
 * threads in two hashtables. It also has static helpers that read and fill slot arrays and align
 * times to period boundaries. Callers register an id to get a slot array, start and stop scans
 * under that id, and unregister to drop both entries.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.shared.DynamicArray;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

public class ScannerManager {
	private  static ScannerManager sharedInstance;
	private Hashtable<Integer,DynamicArray<ScanSlot>> graphDataTable = new Hashtable<Integer, DynamicArray<ScanSlot>>();
	private Hashtable<Integer,ScannerThread> threadTable = new Hashtable<Integer,ScannerThread>();
	
	/**
	 * Shared by every call to getCurrentBeginTime; each calendar case first resets it with
	 * setTimeInMillis.
	 */
	private static GregorianCalendar calendar = new GregorianCalendar();
	
	private static long BeginDayOfWeekAdj=172800;


	public static ScannerManager getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new ScannerManager();
		}
		return sharedInstance;
	}
	
	private ScannerManager(){
		
	}
	
	public void startScan(int id,ScannerEventListener scannerEventListener,List<String> symbolList,PropertyObject propertyObject) {
		ScannerThread  scannerThread = new ScannerThread(id,
				scannerEventListener, symbolList, propertyObject);
		// put replaces any thread already stored under this id. The replaced thread is not stopped
		// and can no longer be reached through stopScan.
		this.threadTable.put(Integer.valueOf(id), scannerThread);
		scannerThread.start();
	}
	
	/**
	 * Only clears the thread's scanning flag; it neither interrupts nor waits for the thread. An
	 * unknown id is ignored.
	 */
	public void stopScan(int id){
		if(this.threadTable.containsKey(id)){
			ScannerThread  scannerThread = this.threadTable.get(id);
			scannerThread.setScanning(false);
		}
	}
	
	
	public void register(int id) {
		if(!graphDataTable.containsKey(id)){
			graphDataTable.put(id, new DynamicArray<ScanSlot>());
		}
	}
	
	/**
	 * Drops both entries but does not stop a running thread; after this, stopScan and isScanning
	 * no longer find it.
	 */
	public void unRegister(int id){
		if(this.graphDataTable.containsKey(id)){
			this.graphDataTable.remove(id);
		}
		if(this.threadTable.containsKey(id)){
			this.threadTable.remove(id);
		}
	}
	
	public DynamicArray<ScanSlot> getGraphDataTable(int id) {
		return this.graphDataTable.get(id);
	}
	
	public boolean isScanning(int id){
		if(threadTable.containsKey(id)){
			return this.threadTable.get(id).isScanning();
		}
		return false;
		
	}
	
	
	 /**
	  * Returns null for a negative slot index or a bar position at or past the slot's array
	  * length. An in-range position that was never set also yields null.
	  */
	 public static ScanPoint readScanPoint(DynamicArray<ScanSlot> array, int index,int barindex) {

        if (index >= 0) {
            ScanSlot csOrg  = array.get(index);
            if (csOrg.getLength() > barindex) {
                return csOrg.get(barindex);
            }
        }
        return null;
    }
	
	/**
	 * A time with no matching slot gets a new slot appended at the end. The point at the given
	 * position is then created if absent, so a non-negative index never gets null.
	 */
	public static ScanPoint getChartPoint(DynamicArray<ScanSlot> slots, long time,int index) {
		ScanSlot slot;
		int ind = slots.indexOf(new ScanSlot(time));
		if(ind>=0){
			slot     = slots.get(ind);
			
		}else{
			slot = new ScanSlot(time);
			slots.add(slot);
		}
		return slot.getChartPoint(index);
	}
	
	public static long getCurrentBeginTime(OfflineScannerUtilities.ScanningInterval tempinterval,long time,long scanrangebegintime) {
	              
		switch (tempinterval) {

	       case YEARLY: {
	                    long millisec;
	                    // Stepping back by the day of the year, e.g. 60 days from day 60, lands on
	                    // the last day of the previous year. Adding a year gives the last day of
	                    // the time's own year, which is then capped by scanrangebegintime and
	                    // floored to a multiple of 864000000000.
	                    calendar.setTimeInMillis(time);
	                    int dayoftheyear = calendar.get(Calendar.DAY_OF_YEAR);
	                    calendar.add(Calendar.DATE, -dayoftheyear);
	                    calendar.add(Calendar.YEAR, 1);
	                    millisec = calendar.getTimeInMillis();
	                    
	                    millisec = Math.min(millisec,scanrangebegintime);
	                    
	                    return millisec - millisec % 864000000000l;
	                   
	                }
	                case QUARTERLY: {
	                    long millisec;
	                    calendar.setTimeInMillis(time);
	                    int dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);
	                    int intmonth = calendar.get(Calendar.MONTH);
	                    // Works out how many months ahead the next quarter's first day lies, e.g. 3
	                    // for January and 1 for March.
	                    intmonth = 3 - intmonth % 3;
	                    // Moves to the month's first day, goes forward the computed number of
	                    // months, then back one day. For month index 1, 3 - 1 % 3 = 2, so it lands
	                    // on the last day of month index 2. There is no cap by scanrangebegintime
	                    // here.
	                    calendar.add(Calendar.DATE, -dayofmonth + 1);
	                    calendar.add(Calendar.MONTH, intmonth);
	                    calendar.add(Calendar.DATE, -1);
	                    millisec = calendar.getTimeInMillis();
	                   
	                    return millisec - millisec % 864000000000l;
	                }
	                case MONTHLY: {
	                    long millisec;
	                    calendar.setTimeInMillis(time);
	                    int dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);
	                    calendar.add(Calendar.DATE, -dayofmonth + 1);
	                    calendar.add(Calendar.MONTH, 1);
	                    calendar.add(Calendar.DATE, -1);
	                    millisec = calendar.getTimeInMillis();
	                   
	                    millisec = Math.min(millisec,scanrangebegintime);
	                    return millisec - millisec % 864000000000l;
	                }
	                case WEEKLY: {
	                    long millisec;
	                    final long mifrom2010 = OfflineScannerUtilities.ScanningInterval.WEEKLY.getTime()*10000000l;
	                    
	                    // Shifts by the scaled offset, floors to a multiple of the weekly period
	                    // by integer division, then adds back the offset and the fixed constant.
	                    millisec = (time - BeginDayOfWeekAdj* 10000000l) / mifrom2010;
	                    millisec *= OfflineScannerUtilities.ScanningInterval.WEEKLY.getTime()*10000000l;
	                    millisec += 5184000000000l + BeginDayOfWeekAdj* 10000000l;
	                    // the range limit is rounded to a whole day before taking the minimum
	                    millisec = Math.min(millisec,scanrangebegintime - scanrangebegintime % 864000000000l);
	                   
	                    return millisec;
	                }
	                default: {
	                	        // Floors time to a multiple of WEEKLY.getTime() times 1000; with
	                	        // that product as P, a time of 2.5P returns 2P.
	                	        final long mifrom2010 = OfflineScannerUtilities.ScanningInterval.WEEKLY.getTime()*1000;
	                	   	    long mill = time / (mifrom2010);
		                        mill *= OfflineScannerUtilities.ScanningInterval.WEEKLY.getTime(); // adj to start of week
		                        
		                        return mill*1000;

	                }
		}
	}
	
	public static long getPeriodBeginMillisec(long gmtmili) {
		// Uses its own Calendar rather than the shared one and returns the same moment one
		// calendar year earlier.
		Calendar tempCal = Calendar.getInstance(); // default zone time
		tempCal.setTimeInMillis(gmtmili);
		tempCal.add(Calendar.YEAR, -1);
		return tempCal.getTimeInMillis();
	}
	
	/**
	 * A miss returns the index of the slot just before the insertion point, or 0 if there is none.
	 */
	public static int getClosestIndexFortheTime(DynamicArray<ScanSlot> dynamicArray, long time){
		int retval = 0;
		int i = dynamicArray.indexOfContainingValue(new ScanSlot(time));
		if (i >= 0) {
			return i;
		} else {
			// A miss comes back as minus the insertion point minus one. So -4 means insertion at 3
			// and returns index 2, and -1 means insertion at 0 and returns 0.
			retval = -i - 1;
			return Math.max(retval - 1,  0);
		}
	}
	
	
}
