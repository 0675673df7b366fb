/*
 * Builds a sorted map from comma-separated period codes to empty OptionMaps, replacing the whole
 * set on each call. Codes of six characters or fewer are months (yyyyMM) and longer ones are weeks
 * (yyyyMMdd). Display names combine localized month strings from Language with the year and, for
 * weeks, the day. Callers read codes and names by index in the map's string order, or as one list
 * of code and name pairs.
 */
package com.fenmetor.pro.datastore.optionChain;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds the option time periods, both monthly and weekly.
 */
public class OptionTimePeriod {

    /**
     * Keys are compared as strings, so a month sorts before the weeks inside it, e.g. "202403"
     * before "20240308".
     */
    SortedMap<String, OptionMap> optionTree = Collections.synchronizedSortedMap(new TreeMap());
    public boolean isNewItemAdded = true;
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
    SimpleDateFormat weekFormat = new SimpleDateFormat("dd MMM yyyy");
    SimpleDateFormat yearMonth = new SimpleDateFormat("yyyyMM");
    SimpleDateFormat yearMonthWeek = new SimpleDateFormat("yyyyMMdd");

    public void setOptionTimePeriods(String optionData) {

        // Tokens are collected before the tree is cleared, so the map is empty only between clear
        // and putAll; a repeated code keeps one entry.
        StringTokenizer periodTokenizer = new StringTokenizer(optionData, ",");
        Hashtable timePeriodTable = new Hashtable();

        while (periodTokenizer.hasMoreElements()) {
            String timePeriod = periodTokenizer.nextToken();
            timePeriodTable.put(timePeriod, new OptionMap());
            isNewItemAdded = true;
        }
        clear();
        optionTree.putAll(timePeriodTable);
    }

    public SortedMap<String, OptionMap> getOptionTree() {
        return optionTree;
    }

    /**
     * Pairs each code with its display name in sorted order; each index copies the key set to an
     * array twice, so the cost grows with the square of the number of periods.
     */
    public Vector<KeyValue<String>> getTimePeriodList() {
        Vector<KeyValue<String>> timePeriods = new Vector<KeyValue<String>>();
        for (int i = 0; i < optionTree.keySet().size(); i++) {
            timePeriods.add(new KeyValue<String>(getTimePeriodCode(i), getTimePeriodName(i)));
        }
        return timePeriods;
    }

    /**
     * @param i index of the time period
     * @return the display name of the time period at the given index
     */
    public String getTimePeriodName(int i) {
        // An index out of range throws here, unlike getTimePeriodCode.
        return formatTimePeriod((String) optionTree.keySet().toArray()[i]);
    }

    /**
     * Codes of up to six characters are months (yyyyMM), longer ones are weeks (yyyyMMdd).
     */
    private final String formatTimePeriod(String timePeriodCode) {
        try {
            Date timePeriod = (timePeriodCode.length() <= 6 ? yearMonth.parse(timePeriodCode) : yearMonthWeek.parse(timePeriodCode));
            return getDateForDisplay(timePeriod, (timePeriodCode.length() <= 6 ? true : false));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The month number is Calendar.MONTH + 1 (1 to 12) and selects the Language key. Months give
     * "<month> 2024" and weeks "15 <month> 2024", with the day unpadded, e.g. 5 rather than 05.
     * Any exception gives an empty string.
     */
    private final String getDateForDisplay(Date date, boolean isMonth){

        Date optionDate = date;
        try{
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(optionDate);
        int monthInt = (myCal.get(Calendar.MONTH) + 1);

        if(isMonth){

        switch (monthInt) {
            case 1:
                 return (Language.getString("OD_JAN") + " " + myCal.get(Calendar.YEAR));
            case 2:
                 return (Language.getString("OD_FEB") + " " + myCal.get(Calendar.YEAR));
            case 3:
                 return (Language.getString("OD_MAR") + " " + myCal.get(Calendar.YEAR));
            case 4:
                 return (Language.getString("OD_APRIL") + " " + myCal.get(Calendar.YEAR));
            case 5:
                 return (Language.getString("OD_MAY") + " " + myCal.get(Calendar.YEAR));
            case 6:
                 return (Language.getString("OD_JUNE") + " " + myCal.get(Calendar.YEAR));
            case 7:
                 return (Language.getString("OD_JULY") + " " + myCal.get(Calendar.YEAR));
            case 8:
                 return (Language.getString("OD_AUG") + " " + myCal.get(Calendar.YEAR));
            case 9:
                 return (Language.getString("OD_SEP") + " " + myCal.get(Calendar.YEAR));
            case 10:
                 return (Language.getString("OD_OCT") + " " + myCal.get(Calendar.YEAR));
            case 11:
                 return (Language.getString("OD_NOV") + " " + myCal.get(Calendar.YEAR));
            case 12:
                 return (Language.getString("OD_DEC") + " " + myCal.get(Calendar.YEAR));
            default :
                 return "";
            }
        } else {
        switch (monthInt) {
            case 1:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " +  Language.getString("OD_JAN") + " " + myCal.get(Calendar.YEAR));
            case 2:
                return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_FEB") + " " + myCal.get(Calendar.YEAR));
            case 3:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_MAR") + " " + myCal.get(Calendar.YEAR));
            case 4:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_APRIL") + " " + myCal.get(Calendar.YEAR));
            case 5:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_MAY") + " " + myCal.get(Calendar.YEAR));
            case 6:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_JUNE") + " " + myCal.get(Calendar.YEAR));
            case 7:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_JULY") + " " + myCal.get(Calendar.YEAR));
            case 8:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_AUG") + " " + myCal.get(Calendar.YEAR));
            case 9:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_SEP") + " " + myCal.get(Calendar.YEAR));
            case 10:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_OCT") + " " + myCal.get(Calendar.YEAR));
            case 11:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_NOV") + " " + myCal.get(Calendar.YEAR));
            case 12:
                 return (myCal.get(Calendar.DAY_OF_MONTH) + " " + Language.getString("OD_DEC") + " " + myCal.get(Calendar.YEAR));
            default :
                 return "";
            }
            
        }

        } catch(Exception e){
            
        }
    return "";
    
    }

    /**
     * Returns the code at sorted position i, or an empty string after logging if i is out of
     * range.
     */
    public String getTimePeriodCode(int i) {
        try {
            return (String) optionTree.keySet().toArray()[i];
        } catch (Exception e) {
            DFNLogger.error(OptionMonths.class, "", e);
            return "";
        }
    }

    /**
     * Drops the period entries only; their OptionMaps are not cleared and their real-time requests
     * are not removed.
     */
    public void clear(){
        optionTree.clear();
    }
}
