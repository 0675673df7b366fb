/*
 * Resolves time zone offsets and zone objects for exchanges and time zone ids from two tables in
 * the metadata file store, caching all results in static hash tables. loadTimeZoneOffset fills the
 * daylight saving rows. loadTimeZones fills the offset, name and display tables and empties the
 * two zone caches. Several public methods run either load lazily when its table is still null.
 * getTimeZoneObject builds a SimpleTimeZone per exchange from the raw offset and the first
 * daylight saving row of the exchange's zone, then caches it by exchange and by zone code so later
 * lookups by code can reuse it.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import config.AppConfig.ReleaseCode;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map.Entry;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TimeZoneContext{
    /**
     * Zone id (TZ_ID) to raw offset in milliseconds, as computed by getOffset.
     */
    private static Hashtable<String, Integer> timeZoneTable;
    /**
     * Zone id to the native-language string of its TZ_CODE; this string is also the ID given to
     * each SimpleTimeZone built here.
     */
    private static Hashtable<String, String> timeZoneValueTable;
    /**
     * Values are signed display strings such as +5.30, built in loadTimeZones.
     */
    private static Hashtable<String, String> timeZoneOffsetTable;//hold time zone offset by string
    /**
     * Zone built per exchange key by getTimeZoneObject; emptied each time loadTimeZones runs.
     */
    private static Hashtable<String,TimeZone> exchangeTimeZones;
    /**
     * Same zones keyed by zone code, filled only by getTimeZoneObject, so a code has an entry only
     * after an exchange using it was resolved.
     */
    private static Hashtable<String,TimeZone> idTimeZones;
    /**
     * Zone id to its daylight saving rows in query order; only rows with a positive DLS_OS are
     * kept.
     */
    private static Hashtable<String, ArrayList<DayLightSaving>> dayLightSavings;
    /**
     * Shared by getTimeZoneConvertedDateZoneID, so its state carries over between calls.
     */
    private static Calendar cal = Calendar.getInstance();
    /**
     * Rounds offsets to two decimals before getOffset splits them into hours and minutes.
     */
    private static DecimalFormat df = new DecimalFormat("0.00");


    /**
     * Looks up the exchange's zone code in timeZoneTable and returns the raw offset without
     * daylight saving; an unknown code gives 0.
     */
    public static int getTimeZoneOffsetExchange(String exchange){
        if(dayLightSavings ==null){
            loadTimeZoneOffset();
        }
        if(timeZoneTable ==null){
            loadTimeZones();
        }
        Exchange ex= ExchangeStore.getSharedInstance().getExchange(exchange);
        if(timeZoneTable.containsKey(ex.getTimeZoneCode())){
            return timeZoneTable.get(ex.getTimeZoneCode());
        }
        return 0;
    }

    /*
    * Returns the offset of the exchange's time zone at the given time, so daylight saving is taken into account.
    * */
    public static int getDSTAdjustedTimeZoneOffset(final String exchange, final long timePassed){
        if(dayLightSavings ==null){
            loadTimeZoneOffset();
        }
        if(timeZoneTable ==null){
            loadTimeZones();
        }
        // Builds or reuses the cached zone, so the offset includes the daylight saving amount
        // whenever timePassed falls inside the rule; 0 when the exchange has no known zone code.
        TimeZone tm =getTimeZoneObject(exchange);
        if(tm!=null){
            return tm.getOffset(timePassed);
        }
        return 0;
    }

    /**
     * Finds only zones already cached by getTimeZoneObject; returns null for a code not yet built.
     */
    public static TimeZone getTimeZoneObjectForCode(String timeZoneCode){
        if(idTimeZones.containsKey(timeZoneCode)){
            return idTimeZones.get(timeZoneCode);
        }
        return null;
    }
    
    /**
     * Unlike the other getters, it also reloads when a table is empty, so an empty daylight saving
     * table is queried again on every call.
     */
    public static TimeZone getTimeZoneObject(String exchange){
        DayLightSaving ds=null;
        if(dayLightSavings ==null || dayLightSavings.size()==0){
            loadTimeZoneOffset();
        }
        if(timeZoneTable ==null || timeZoneTable.size()==0){
            loadTimeZones();
        }
        if(exchangeTimeZones.containsKey(exchange)){
            return exchangeTimeZones.get(exchange);
        }
        Exchange ex= ExchangeStore.getSharedInstance().getExchange(exchange);
        if(ex!=null && ex.getTimeZoneCode()!=null && timeZoneValueTable.containsKey(ex.getTimeZoneCode())){
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // Only the first row for the zone is used; later rows are ignored.
            if(dayLightSavings.containsKey(ex.getTimeZoneCode())){
                ds=dayLightSavings.get(ex.getTimeZoneCode()).get(0);
            }
            SimpleTimeZone tm;
            String timeZone=timeZoneValueTable.get(ex.getTimeZoneCode());
            if(ds!=null){
                try {
                    // Only month, day and time of day are taken from each date; the year is
                    // dropped, so the rule repeats every year.
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(df.parse(ds.getStartDate()));
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(df.parse(ds.getEndDate()));
                    // Milliseconds after midnight: a time of 0230 gives (2*60+30)*60*1000 =
                    // 9,000,000.
                    int hr1 = ((cal1.get(Calendar.HOUR_OF_DAY)*60)+(cal1.get(Calendar.MINUTE)))*60*1000;
                    int hr2 = ((cal2.get(Calendar.HOUR_OF_DAY)*60)+(cal2.get(Calendar.MINUTE)))*60*1000;
                    int hrs = getOffset(ds.getDayLight());
                    // A day-of-week of 0 makes SimpleTimeZone treat the start and end days as
                    // exact days of the month; Calendar months are 0-based, as SimpleTimeZone
                    // expects.
                    tm =new SimpleTimeZone(getTimeZoneOffsetExchange(exchange),timeZone,cal1.get(Calendar.MONTH),cal1.get(Calendar.DAY_OF_MONTH),0,hr1,cal2.get(Calendar.MONTH),cal2.get(Calendar.DAY_OF_MONTH),0,hr2,hrs);
                    tm.useDaylightTime();
                } catch (Exception ex1) {
                    // If a date fails to parse, the zone falls back to the fixed offset with no
                    // daylight saving.
                    tm =new SimpleTimeZone(getTimeZoneOffsetExchange(exchange),timeZone);
                    DFNLogger.error(TimeZoneContext.class,"",ex1);
                }
            }else{
                tm =new SimpleTimeZone(getTimeZoneOffsetExchange(exchange),timeZone);
            }
            // Cached under both keys; the code key is what getTimeZoneOffset finds through
            // getTimeZoneObjectForCode.
            exchangeTimeZones.put(exchange,tm);
            idTimeZones.put(ex.getTimeZoneCode(),tm);
            return tm;
        }
        return null;
    }

	/**
	 * Same lookup as getTimeZoneOffsetExchange but by zone id directly; 0 for an unknown id.
	 */
	public static int getTimeZoneOffsetFromCode(String timeZoneCode) {
		if(dayLightSavings ==null){
            loadTimeZoneOffset();
        }
        if(timeZoneTable ==null){
            loadTimeZones();
        }
        if(timeZoneTable.containsKey(timeZoneCode)){
            return timeZoneTable.get(timeZoneCode);
        }
        return 0;
	}

    /**
     * Runs the daylight saving load first if it never ran, since getTimeZoneObject reads both
     * sets.
     */
    public static void loadTimeZones(){
        if(dayLightSavings ==null){
            try {
                loadTimeZoneOffset();
            } catch (Exception ex) {
                DFNLogger.error(TimeZoneContext.class,"",ex);
            }
        }

        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        FileSubSystem fileSysSub = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try{
            ResultSet resultSet = fileSysSub.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT TZ_ID,OFFSET,TZ_DSC,TZ_CODE FROM TIME_ZONE_DEFINITIONS");
            // The tables are replaced only after the query succeeds; a failed query leaves the
            // previous tables, or null on first load. Emptying the two zone caches here makes
            // zones rebuild from the fresh data.
            timeZoneTable = new Hashtable<String,Integer>();
            timeZoneValueTable = new Hashtable<String,String>();
            timeZoneOffsetTable = new Hashtable<String,String>();
            exchangeTimeZones=new Hashtable<String,TimeZone>();
            idTimeZones=new Hashtable<String,TimeZone>();
            String timeZone;
            String code;
            String offset;
            double offsetVal;
            while(resultSet.next()){
            	timeZone = resultSet.getString("TZ_ID");
            	code = resultSet.getString("TZ_CODE");
            	offset = resultSet.getString("OFFSET");
                // The trimmed offset is converted to milliseconds. A row whose offset is not numeric
                // is logged and skipped, and loading continues with the next row.
                try {
                    timeZoneTable.put(timeZone, getOffset(offset.trim()));
                } catch (Exception ex) {
                    DFNLogger.error(TimeZoneContext.class, "", ex);
                    continue;
                }
                // Reached only for rows whose offset parsed, so every id in timeZoneValueTable
                // also has a raw offset.
                timeZoneValueTable.put(timeZone, Language.getNativeString(code));
                try {
                    // Builds the display form: positives get a plus sign and fractional values an
                    // extra zero, so 5.3 becomes +5.30 and -3.5 becomes -3.50; zero and whole
                    // values stay as read.
                    offsetVal = new Double(offset);
                    if (offsetVal > 0) {
                        offset = "+" + offset;
                    }
                    if (offsetVal % 1 != 0) {
                        offset = offset + "0";
                    }
                }catch (Exception ex){}
                timeZoneOffsetTable.put(timeZone,offset);
            }
            resultSet.close();
        }catch(Exception e){
            DFNLogger.error(TimeZoneContext.class,"loadTimeZones",e);
        }
    }

    /**
     * Replaces the table before querying, so a failed or null result leaves it empty rather than
     * null, and callers that check only for null do not retry.
     */
    public static void loadTimeZoneOffset(){
        dayLightSavings = new Hashtable<String, ArrayList<DayLightSaving>>();
        String query;
        FileSubSystem fileSysSub = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try{
            query = "SELECT * FROM DAY_LIGHT_SAVING_TIME_ZONE_DEFINITIONS;";
            ResultSet resultSet = fileSysSub.excecuteQuery(FileSystemManager.get_SYSTEM_META(),"SELECT * FROM DAY_LIGHT_SAVING_TIME_ZONE_DEFINITIONS");
            String timeZone;
            String startDate;
            String endDate;
            String dayLights;
            if(resultSet!=null){
	            while(resultSet.next()){
	                try{
		                dayLights=resultSet.getString("DLS_OS");
		                // A row with zero or negative savings is skipped, and one whose DLS_OS is
		                // not numeric is logged and skipped without stopping the loop.
		                if(Double.parseDouble(dayLights)>0){
			                timeZone=resultSet.getString("TZ_ID");
			                startDate=resultSet.getString("SDATE");
			                endDate=resultSet.getString("EDATE");
			
			                DayLightSaving ds = new DayLightSaving(timeZone,startDate,endDate,dayLights);
			                if(dayLightSavings.containsKey(timeZone)){
			                    dayLightSavings.get(timeZone).add(ds);
			                }else{
			                    ArrayList<DayLightSaving> list = new ArrayList<DayLightSaving>();
			                    list.add(ds);
			                    dayLightSavings.put(timeZone,list);
			                }
		                }
	                }catch(Exception e){
	                	DFNLogger.error(TimeZoneContext.class,"",e);
	                }
	            }
            }
        }catch(Exception e){
        	DFNLogger.error(TimeZoneContext.class,"",e);
        }finally {
            fileSysSub = null;
        }
    }

    /**
     * Converts an hours.minutes string to milliseconds: the two digits after the point are
     * minutes, not a fraction of an hour. 5.3 formats to 5.30 and gives (5*60+30)*60000 =
     * 19,800,000; -3.5 gives -3.50 and -13,800,000. A non-numeric value throws
     * NumberFormatException.
     */
    public static int getOffset(String value){
        int offset;
        value=df.format(Double.parseDouble(value));
        if(!SharedMethods.isNullOrEmptyString(value)){
            String [] values = value.split("\\.");
            int hr = Integer.parseInt(values[0]);
            boolean pos;
            int min=0;
            if(hr>=0){
                pos=true;
            }else{
                pos=false;
                hr=-hr;
            }
            if(values.length==2){
                min= Integer.parseInt(values[1]);
            }
            offset=((hr*60)+(min))*60*1000;
                if (pos){
                    return offset;
                }else{
                    return -offset;
                }
        }
        return 0;
    }

    /**
     * Takes an exchange key and moves the instant forward by that exchange's daylight-saving-aware
     * offset; an offset of 10,800,000 shifts it three hours.
     */
    public static Date getTimeZoneConvertedDate(java.util.Date date, String timeZoneID){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int timeZoneOffset = getTimeZoneObject(timeZoneID).getOffset(date.getTime());
        calendar.add(Calendar.MILLISECOND,timeZoneOffset);
        return calendar.getTime();
    }

    /**
     * Same shift, but by zone id through getTimeZoneOffset, using the shared static calendar.
     */
    public static Date getTimeZoneConvertedDateZoneID(java.util.Date date, String timeZoneID){
        cal.setTime(date);
        int timeZoneOffset = getTimeZoneOffset(timeZoneID,date.getTime());
        cal.add(Calendar.MILLISECOND,timeZoneOffset);
        return cal.getTime();
    }

    public static String getTimeZoneConvertedDate(java.util.Date date,SimpleDateFormat format, String timeZoneID){
        return format.format(getTimeZoneConvertedDate(date,timeZoneID));
    }

    /**
     * Returns the zone's name string, or null for an unknown id; the catch covers the exception
     * thrown when the table is still null or the id is null.
     */
    public static String getTimeZone(String tzId){
        try{
            return timeZoneValueTable.get(tzId);
        } catch(Exception e){
            return "";
        }
    }

    /**
     * Prefers the zone cached for the code; otherwise resolves the name through
     * TimeZone.getTimeZone, which yields GMT for an unrecognised ID. Any exception, including a
     * null time, gives 0.
     */
    public static int getTimeZoneOffset(String tzId,Long time){
        try{
            String timeZoneName=getTimeZone(tzId);
            TimeZone tm = getTimeZoneObjectForCode(tzId);
            if(tm==null){
                tm = TimeZone.getTimeZone(timeZoneName);
                tm.useDaylightTime();
            }
            return tm.getOffset(time);
        } catch(Exception e){
            return 0;
        }
    }

    /**
     * Returns the live name table rather than a copy, so changes by callers alter the cache.
     */
    public static Hashtable<String,String> getAllTimeZones(){
        if(timeZoneTable == null){
            loadTimeZones();
        }
        if(dayLightSavings==null){
            loadTimeZoneOffset();
        }
        return timeZoneValueTable;
    }
    
    /**
     * Builds text such as (GMT+5.30) followed by the zone name.
     */
    public static String getDisplayString(String key){
    	if(timeZoneTable ==null){
            loadTimeZones();
        }
        if(dayLightSavings ==null){
            loadTimeZoneOffset();
        }
        try {
            return "(GMT" + timeZoneOffsetTable.get(key) + ")" + " " + timeZoneValueTable.get(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One daylight saving row as read: start and end as yyyyMMddHHmmss strings and the savings as
     * an hours.minutes string for getOffset.
     */
    static class DayLightSaving{
        String timeZoneID;
        String startDate;
        String endDate;
        String dayLight;

        DayLightSaving(String timeZoneID,String startDate,String endDate,String dayLight){
            this.startDate=startDate;
            this.timeZoneID=timeZoneID;
            this.endDate=endDate;
            this.dayLight=dayLight;
        }

        public String getTimeZoneID(){
            return timeZoneID;
        }

        public String getStartDate(){
            return startDate;
        }

        public String getEndDate(){
            return endDate;
        }

        public String getDayLight(){
            return dayLight;
        }
    }
    
    /**
     * Chooses a fixed zone id by release code.
     */
    public static String getIdForTimeZone() {
		if(ReleaseCode.SAUDI.toString().equals(Settings.getReleaseCode())) {
			return "1";
		} else {
			return "15";
		}
	}
    
    /**
     * Sorted by numeric offset; if any value is not a number, the entries come back unsorted in no
     * set order.
     */
    public static ArrayList<Entry<String, String>> getTimeZoneOffsetTable() {
        if(timeZoneOffsetTable == null){
            loadTimeZones();
        }
        if(dayLightSavings==null){
            loadTimeZoneOffset();
        }
        try {
            return sortByTimeZoneOffset(timeZoneOffsetTable);
        } catch (Exception e) {
           return new ArrayList<Entry<String, String>>(timeZoneOffsetTable.entrySet());
        }
    }
    
    public static ArrayList<Entry<String, String>> sortByTimeZoneOffset(Hashtable<String, String> map) {
        ArrayList<Entry<String, String>> entries = new ArrayList<Entry<String, String>>(map.entrySet());

        Collections.sort(entries, new Comparator<Entry<String, String>>() {

            public int compare(Entry<String, String> entry1, Entry<String, String> entry2) {
                // Offsets such as +5.30 and -3.50 parse as doubles, so -3.50 sorts before +5.30; a
                // non-numeric value throws and aborts the sort.
                return (new Double(entry1.getValue())).compareTo(new Double(entry2.getValue()));
            }
        });
        return entries;
    }

}
