/*
 * Numeric bound test for one column, used by FilterEvaluator on trade price, quantity, turnover
 * and time. isValueFiltered asks DictionaryContext for the column's data type code, parses both
 * the given value and the bound from their toString text in that type, and returns true when the
 * value lies outside the bound chosen by filterType. The three constructors fill from, to, above
 * or below; only the fields that the filter type reads need to be set.
 */
package com.fenmetor.pro.datastore.timeNSales;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.filter.AbstractFilter;
import com.mubasher.mmdi.dictionary.DictionaryContext;

public class ValueFilter extends AbstractFilter<Object> {

    /**
     * Passed to DictionaryContext.getDataTypeByName on every test.
     */
    private String columnId;
    private Object above;
    private Object below;
    private Object from;
    private Object to;
    /**
     * One of the five constants below; it picks which bound fields isValueFiltered reads.
     */
    private int filterType;

    /**
     * Stays null if getInstance throws in a constructor, since the error is only logged.
     */
    private DictionaryContext dictionaryContext;

    /**
     * Filter type codes: each names the bound a value must respect, and each check returns true
     * when the value breaks it.
     */
    public static final int FROM_TO_FILTER = 0;
    public static final int ABOVE_FILTER = 1;
    public static final int BELOW_FILTER = 2;
    public static final int TO_FILTER = 3;
    public static final int FROM_FILTER = 4;

    /**
     * Range filter from from to to, with both ends inclusive.
     */
    public ValueFilter(Object from, Object to, String columnId) {
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (Exception e) {
            DFNLogger.error(ValueFilter.class, "Exception when creating instance", e);
        }
        this.columnId = columnId;
        this.filterType = ValueFilter.FROM_TO_FILTER;
        this.from = from;
        this.to = to;
    }

    public Object getBelow() {
        return this.below;
    }

    public Object getAbove() {
        return this.above;
    }

    public Object getFrom() {
        return this.from;
    }

    public Object getTo() {
        return this.to;
    }

    public String getColumnID() {
        return this.columnId;
    }

    /**
     * Single-bound filter: the value goes into above, below or from according to type. Any other
     * type, including FROM_TO_FILTER, puts it into to.
     */
    public ValueFilter(Object from, String columnId, int type) {
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (Exception e) {
            DFNLogger.error(ValueFilter.class, "Exception when creating instance", e);
        }
        if (type == ABOVE_FILTER) {
            this.above = from;
        } else if (type == BELOW_FILTER)
            this.below = from;
        else if (type == FROM_FILTER)
            this.from = from;
        else
            this.to = from;
        this.columnId = columnId;
        this.filterType = type;
    }

    /**
     * Sets every bound at once; equalOrBigger becomes the filter type as given.
     */
    public ValueFilter(Object from, Object to, Object above, Object below, String columnId, int equalOrBigger) {
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (Exception e) {
            DFNLogger.error(ValueFilter.class, "Exception when creating instance", e);
        }
        this.above = above;
        this.below = below;
        this.from = from;
        this.to = to;
        this.columnId = columnId;
        this.filterType = equalOrBigger;
    }

    @Override
    public boolean isValueFiltered(Object symbolInfoObj) {
        boolean isValueFound = false;
        int dataType;
        // Looked up on each call, not cached.
        dataType = dictionaryContext.getDataTypeByName(columnId);

        // An unknown filter type leaves the result false, so nothing is filtered.
        switch (filterType) {
            case FROM_TO_FILTER:
                isValueFound = isOutsideRange(symbolInfoObj, dataType);
                break;
            case ABOVE_FILTER:
                isValueFound = isBelowAbove(symbolInfoObj, dataType);
                break;
            case BELOW_FILTER:
                isValueFound = reachesBelow(symbolInfoObj, dataType);
                break;
            case TO_FILTER:
                isValueFound = exceedsTo(symbolInfoObj, dataType);
                break;
            case FROM_FILTER:
                isValueFound = isBelowFrom(symbolInfoObj, dataType);
                break;
        }

        return isValueFound;
    }

    // dataType is the dictionary's data type code for the column
    private final boolean exceedsTo(Object symbolInfoObj, int dataType) {
        boolean isValueFound = false;
        // Codes 1 and 8 parse as int, 3 and 7 as long, 2 as double and 4 as float; any other code
        // returns false. Text that does not parse in the chosen type, such as 12.5 under int,
        // throws NumberFormatException to the caller.
        switch (dataType) {
            case 1:
            case 8:
                int value = Integer.parseInt(symbolInfoObj.toString());
                int maximum = Integer.parseInt(to.toString());
                // Example: with to 100, value 101 gives true and value 100 stays in range.
                isValueFound = (value > maximum);
                break;
            case 2:
                double dilutionValue = Double.parseDouble(symbolInfoObj.toString());
                double dilutionMax = Double.parseDouble(to.toString());
                // The negated form also marks NaN as filtered, since every comparison with NaN is
                // false.
                isValueFound = !(dilutionValue <= dilutionMax);
                break;
            case 3:
                long longValue = Long.parseLong(symbolInfoObj.toString());
                long longMax = Long.parseLong(to.toString());
                isValueFound = (longValue > longMax);
                break;
            case 4:
                float mValue = Float.parseFloat(symbolInfoObj.toString());
                float mMax = Float.parseFloat(to.toString());
                isValueFound = !(mValue <= mMax);
                break;
            case 7:
                long longValue2 = Long.parseLong(symbolInfoObj.toString());
                long longMax2 = Long.parseLong(to.toString());
                isValueFound = (longValue2 > longMax2);
                break;
        }
        return isValueFound;
    }

    private final boolean isBelowFrom(Object symbolInfoObj, int dataType) {

        boolean isValueFound = false;
        switch (dataType) {
            case 1:
            case 8:
                int value = Integer.parseInt(symbolInfoObj.toString());
                int min = Integer.parseInt(from.toString());
                // True when the value is below from: with from 10, value 9 gives true and value 10
                // gives false.
                isValueFound = (min > value);
                break;
            case 2:
                double dilutionValue = Double.parseDouble(symbolInfoObj.toString());
                double dilutionMin = Double.parseDouble(from.toString());
                isValueFound = !(dilutionMin <= dilutionValue);
                break;
            case 3:
                long longValue = Long.parseLong(symbolInfoObj.toString());
                long longMin = Long.parseLong(from.toString());
                isValueFound = (longMin > longValue);
                break;
            case 4:
                float mValue = Float.parseFloat(symbolInfoObj.toString());
                float mMin = Float.parseFloat(from.toString());
                isValueFound = !(mMin <= mValue);
                break;
            case 7:
                long longValue2 = Long.parseLong(symbolInfoObj.toString());
                long longMin2 = Long.parseLong(from.toString());
                isValueFound = (longMin2 > longValue2);
                break;
        }
        return isValueFound;
    }

    private final boolean reachesBelow(Object symbolInfoObj, int dataType) {
        boolean isValueFound = false;
        switch (dataType) {
            case 1:
            case 8:
                int value = Integer.parseInt(symbolInfoObj.toString());
                int min = Integer.parseInt(below.toString());
                // True when the value is at or above below, so kept values must be strictly lower:
                // below 100 keeps 99 and filters 100.
                isValueFound = (value >= min);
                break;
            case 2:
                double dilutionValue = Double.parseDouble(symbolInfoObj.toString());
                double dilutionMin = Double.parseDouble(below.toString());
                // !(value < min) matches value >= min but is also true for NaN.
                isValueFound = !(dilutionValue < dilutionMin);
                break;
            case 3:
                long longValue = Long.parseLong(symbolInfoObj.toString());
                long longMin = Long.parseLong(below.toString());
                isValueFound = (longValue >= longMin);
                break;
            case 4:
                float mValue = Float.parseFloat(symbolInfoObj.toString());
                float mMin = Float.parseFloat(below.toString());
                isValueFound = !(mValue < mMin);
                break;
            case 7:
                long longValue2 = Long.parseLong(symbolInfoObj.toString());
                long longMin2 = Long.parseLong(below.toString());
                isValueFound = (longValue2 >= longMin2);
                break;
        }
        return isValueFound;
    }

    private final boolean isBelowAbove(Object symbolInfoObj, int dataType) {
        boolean isValueFound = false;
        switch (dataType) {
            case 1:
            case 8:
                int value = Integer.parseInt(symbolInfoObj.toString());
                int aboveVal = Integer.parseInt(above.toString());
                // True when the value is under above, so above is inclusive: above 50 keeps 50 and
                // filters 49.
                isValueFound = (aboveVal > value);
                break;

            case 2:
                double dilutionValue = Double.parseDouble(symbolInfoObj.toString());
                double aboveDilution = Double.parseDouble(above.toString());
                isValueFound = !(aboveDilution <= dilutionValue);
                break;

            case 3:
                long longValue = Long.parseLong(symbolInfoObj.toString());
                long longVal = Long.parseLong(above.toString());
                isValueFound = (longVal > longValue);
                break;
            case 4:
                // Float parsing rounds to float precision, so a bound and a value that differ only
                // beyond that precision compare as equal.
                float mValue = Float.parseFloat(symbolInfoObj.toString());
                float mAbove = Float.parseFloat(above.toString());
                isValueFound = !(mAbove <= mValue);
                break;
            case 7:
                long longValue2 = Long.parseLong(symbolInfoObj.toString());
                long longVal2 = Long.parseLong(above.toString());
                isValueFound = (longVal2 > longValue2);
                break;
        }
        return isValueFound;
    }

    private final boolean isOutsideRange(Object symbolInfoObj, int dataType) {

        boolean isValueFound = false;
        switch (dataType) {
            case 1:
            case 8:
                int value = Integer.parseInt(symbolInfoObj.toString());
                int min = Integer.parseInt(from.toString());
                int max = Integer.parseInt(to.toString());
                // True when the value is under from or over to. Example: with from 10 and to 20,
                // value 25 makes value > max true, so it is filtered, while 10 and 20 are kept.
                isValueFound = (min > value) || (value > max);
                break;

            case 2:
                double dilutionValue = Double.parseDouble(symbolInfoObj.toString());
                double dilutionMin = Double.parseDouble(from.toString());
                double dilutionMax = Double.parseDouble(to.toString());
                // The negated range test makes a NaN value count as filtered, as in the other
                // double and float branches.
                isValueFound = !((dilutionMin <= dilutionValue) && (dilutionValue <= dilutionMax));
                break;

            case 3:
                long longValue = Long.parseLong(symbolInfoObj.toString());
                long longMin = Long.parseLong(from.toString());
                long longMax = Long.parseLong(to.toString());
                isValueFound = (longMin > longValue) || (longValue > longMax);
                break;
            case 4:
                float mValue = Float.parseFloat(symbolInfoObj.toString());
                float mMin = Float.parseFloat(from.toString());
                float mMax = Float.parseFloat(to.toString());
                isValueFound = !(((mMin <= mValue)) && (mValue <= mMax));
                break;
            case 7:
                long longValue2 = Long.parseLong(symbolInfoObj.toString());
                long longMin2 = Long.parseLong(from.toString());
                long longMax2 = Long.parseLong(to.toString());
                isValueFound = (longMin2 > longValue2) || (longValue2 > longMax2);
                break;
        }
        return isValueFound;
    }

    /**
     * FilterEvaluator checks this against the five type constants before calling isValueFiltered.
     */
    public int getFilterType() {
        return filterType;
    }
}
