/*
 * Turns a comma-separated list of month codes into a map, sorted by code, with an empty OptionMap
 * per code. Months are read by index in that sorted order, either as the raw code or as a "MM /
 * yyyy" label. Entries from earlier calls are kept, and a repeated code gets a new, empty
 * OptionMap.
 */
package com.fenmetor.pro.datastore.optionChain;

import com.fenmetor.pro.shared.DFNLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class OptionMonths {

    SortedMap<String, OptionMap> monthTree = Collections.synchronizedSortedMap(new TreeMap());
    public boolean isNewItemAdded = true;
    SimpleDateFormat monthFormat = new SimpleDateFormat("MM / yyyy");
    SimpleDateFormat yearMonth = new SimpleDateFormat("yyyyMM");

    public void setOptionMonths(String monthData) {

        StringTokenizer monthTokenizer = new StringTokenizer(monthData, ",");
        Hashtable monthTable = new Hashtable();

        while (monthTokenizer.hasMoreElements()) {
            String month = monthTokenizer.nextToken();
            monthTable.put(month, new OptionMap());
            // Set to true for each token and never reset within this class.
            isNewItemAdded = true;
        }

        monthTree.putAll(monthTable);
    }

    public SortedMap<String, OptionMap> getMonthTree() {
        return monthTree;
    }

    /**
     * Parses the code as yyyyMM, e.g. "202403" becomes "03 / 2024"; an index out of range is not
     * caught here.
     */
    public String getMonthName(int i) {
        try {
            Date optionMonth = yearMonth.parse((String) monthTree.keySet().toArray()[i]);
            return monthFormat.format(optionMonth);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Returns the code at sorted position i, or an empty string after logging if i is out of
     * range.
     */
    public String getMonthCode(int i) {
        try {
            return (String) monthTree.keySet().toArray()[i];
        } catch (Exception e) {
            DFNLogger.error(OptionMonths.class, "", e);
            return "";
        }
    }
}
