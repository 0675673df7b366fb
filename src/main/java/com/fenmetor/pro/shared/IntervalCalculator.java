/*
 * Groups trade rows into fixed-length time windows counted backward from a set end time and folds
 * each window into one summary row. The caller supplies column indices into the table model, the
 * rows via setRows, the window size via setInterval and the window end via setLastTradeTime, and
 * then calls calculate. calculate copies the rows into a deque and walks the windows from newest
 * to oldest. For each window, the range helper drains rows from the deque head while their time is
 * after the window start, and the fold helper builds the summary row from them. PER_TRADE or any
 * unknown interval returns the rows unchanged.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntervalCalculator {

    /**
     * Interval codes accepted by setInterval; calculate maps codes 1 to 5 to windows of 1, 5, 15,
     * 30 and 60 minutes.
     */
    public static final int PER_TRADE = 0;
    public static final int MINUTE_1 = 1;
    public static final int MINUTE_5 = 2;
    public static final int MINUTE_15 = 3;
    public static final int MINUTE_30 = 4;
    public static final int MINUTE_60 = 5;
    private List<DataObject> rows;
    /**
     * One of the interval codes above; the private constructor starts it at PER_TRADE.
     */
    private int interval;
    /**
     * Index into dfnTableObject.getColumns() of the column holding each row's time of day; summary
     * rows also get their HHmmss label in this column.
     */
    private int timeColumn;
    /**
     * End of the newest window in epoch milliseconds; it stays 0 unless setLastTradeTime is called
     * before calculate.
     */
    private long lastTradeTime;
    /**
     * Column indices whose values are added up across a window.
     */
    private List<Integer> sumColumns;
    /**
     * Column indices whose values are copied from the first row of each window.
     */
    private List<Integer> lastValueColumns;
    private DfnTableObject dfnTableObject;

    private IntervalCalculator() {
        setInterval(PER_TRADE);
        rows = new ArrayList<>();
    }

    /**
     * The column lists are kept as given, not copied; this() leaves the rows empty and the
     * interval at PER_TRADE.
     */
    public IntervalCalculator(List<Integer> sumColumns, List<Integer> lastValue, int timeColumn, DfnTableObject dfnTableObject) {
        this();
        this.timeColumn = timeColumn;
        this.sumColumns = sumColumns;
        this.lastValueColumns = lastValue;
        this.dfnTableObject = dfnTableObject;
    }

    /**
     * Returns the caller's own list, not a copy, when there are no rows or the interval is
     * PER_TRADE or unknown. Otherwise it returns a new list with one row per non-empty window,
     * newest window first.
     */
    public List<DataObject> calculate() {
        if (rows.size() > 0) {
            long gap;
            List list = new ArrayList<>();
            // Working copy, so draining rows window by window leaves the rows list itself
            // untouched.
            ArrayDeque<DataObject> objects = new ArrayDeque<>(rows);
            switch (interval) {
                case IntervalCalculator.PER_TRADE:
                    return rows;
                case IntervalCalculator.MINUTE_1:
                    gap = (60 * 1000L);
                    // Each pass covers the window after end - gap up to end, then moves end back
                    // by one gap. The loop stops only once the deque is empty, so empty windows
                    // yield nothing but are still stepped over. Example for MINUTE_5 with an end
                    // of 10:00:00: rows at 09:59 and 09:56 fill the window labelled 10:00:00. A
                    // row at 09:54 stops that window and falls into the next one, ending 09:55:00.
                    for (long lastTradeTime = this.lastTradeTime; objects.peek() != null; lastTradeTime -= gap) {
                        DataObject row = calculate(lastTradeTime, (lastTradeTime - gap), objects);
                        if (row != null) {
                            list.add(row);
                        }
                    }
                    break;
                case IntervalCalculator.MINUTE_5:
                    gap = (5 * 60 * 1000L);
                    for (long lastTradeTime = this.lastTradeTime; objects.peek() != null; lastTradeTime -= gap) {
                        DataObject row = calculate(lastTradeTime, (lastTradeTime - gap), objects);
                        if (row != null) {
                            list.add(row);
                        }
                    }
                    break;
                case IntervalCalculator.MINUTE_15:
                    gap = (15 * 60 * 1000L);
                    for (long lastTradeTime = this.lastTradeTime; objects.peek() != null; lastTradeTime -= gap) {
                        DataObject row = calculate(lastTradeTime, (lastTradeTime - gap), objects);
                        if (row != null) {
                            list.add(row);
                        }
                    }
                    break;
                case IntervalCalculator.MINUTE_30:
                    gap = (30 * 60 * 1000L);
                    for (long lastTradeTime = this.lastTradeTime; objects.peek() != null; lastTradeTime -= gap) {
                        DataObject row = calculate(lastTradeTime, (lastTradeTime - gap), objects);
                        if (row != null) {
                            list.add(row);
                        }
                    }
                    break;
                case IntervalCalculator.MINUTE_60:
                    gap = (60 * 60 * 1000L);
                    for (long lastTradeTime = this.lastTradeTime; objects.peek() != null; lastTradeTime -= gap) {
                        DataObject row = calculate(lastTradeTime, (lastTradeTime - gap), objects);
                        if (row != null) {
                            list.add(row);
                        }
                    }
                    break;
                default:
                    return rows;
            }
            return list;
        }
        return rows;
    }

    /**
     * The parameter gap actually receives the window start. Rows are taken from the head only
     * while their time is after that start, so the rows must be ordered newest first. No upper
     * bound is checked, so rows later than the end time all land in the first window. Returns the
     * folded row, or null when the head row already lies at or before the start.
     */
    private final DataObject calculate(long lastTradeTime, long gap, ArrayDeque<DataObject> objects) {
        List<DataObject> filteredRows = new ArrayList<>();
        DataObject row = objects.peek();
        try {
            while (row != null) {
                // The time column is found through its dictionary code, and its string is turned
                // into milliseconds by SharedMethods.getTodayTimeInMillis. The comparison is
                // strict, so a row exactly at the window start belongs to the next, older window.
                if (Long.valueOf(SharedMethods.getTodayTimeInMillis(row.getStringValue(DictionaryContext.getInstance().getFieldDefinitionByName(dfnTableObject.getColumns()[this.timeColumn].getColumnId()).getCode()))) > gap) {
                    row = objects.poll();
                    filteredRows.add(row);
                } else {
                    if (filteredRows.size() > 0) {
                        return calculate(filteredRows, lastTradeTime);
                    }
                    return null;
                }

                row = objects.peek();
            }

            if (filteredRows.size() > 0) {
                return calculate(filteredRows, lastTradeTime);
            }
        } catch (Exception e) {
            DFNLogger.error(IntervalCalculator.class, "private List<DataObject> calculate(long lastTradeTime, long gap, ArrayDeque<DataObject> objects)", e);
            // Drops the head row that failed, so the outer loop still shrinks the deque and cannot
            // repeat on that row forever. Rows already gathered for this window are not folded,
            // and the window yields null.
            objects.poll();
        }
        return null;
    }

    /**
     * Callers only pass a non-empty list, which get(0) below relies on. Builds a fresh row holding
     * the window label, the last-value columns and the sum columns; no other columns are set.
     */
    private final DataObject calculate(List<DataObject> filteredRows, long lastTradeTime) {
        DataObject dataObject = new DataObject();
        try {
            // The label is the window end in the default time zone, with each part zero-padded to
            // two digits, e.g. 9:05:07 becomes 090507.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastTradeTime);
            String hour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
            String minute = Integer.toString(cal.get(Calendar.MINUTE));
            String second = Integer.toString(cal.get(Calendar.SECOND));

            if (hour.length() < 2) {
                hour = "0" + hour;
            }
            if (minute.length() < 2) {
                minute = "0" + minute;
            }
            if (second.length() < 2) {
                second = "0" + second;
            }
            String timeString = hour + minute + second;

            dataObject.put(DictionaryContext.getInstance().getFieldDefinitionByName(dfnTableObject.getColumns()[this.timeColumn].getColumnId()).getCode(), timeString);

        } catch (Exception e) {
            DFNLogger.error(IntervalCalculator.class, "private DataObject calculatee(List<DataObject> filteredRows, long lastTradeTime)", e);
        }

        // The first row drained from the deque supplies every last-value column; when rows are
        // ordered newest first, this is the newest row in the window.
        DataObject tempRow = filteredRows.get(0);
        for (int i : lastValueColumns) {
            try {
                FieldDefinition item = DictionaryContext.getInstance().getFieldDefinitionByName(dfnTableObject.getColumns()[i].getColumnId());
                String columnId = item.getCode();
                // The field's data type code picks the typed getter, so the copied value keeps the
                // same Java type; codes not listed are copied as strings.
                switch (item.getDataType()) {
                    default:
                        dataObject.put(columnId, tempRow.getStringValue(columnId));
                        break;
                    case 3:
                        dataObject.put(columnId, tempRow.getLongValue(columnId));
                        break;
                    case 2:
                    case 4:
                        dataObject.put(columnId, tempRow.getDoubleValue(columnId));
                        break;
                    case 1:
                    case 8:
                        dataObject.put(columnId, tempRow.getIntValue(columnId));
                        break;
                }
            } catch (Exception e) {
                DFNLogger.error(IntervalCalculator.class, "private DataObject calculate(List<DataObject> filteredRows)", e);
                // A failing column is logged and left out, so the remaining columns are still
                // filled.
                continue;
            }
        }

        for (int i : sumColumns) {
            try {
                FieldDefinition item = DictionaryContext.getInstance().getFieldDefinitionByName(dfnTableObject.getColumns()[i].getColumnId());
                String columnId = item.getCode();
                // Each sum uses the accumulator type matching the code, e.g. values 100 and 250 in
                // a code 3 column give 350L. For a code not listed, the column is set to an empty
                // string instead of a sum.
                switch (item.getDataType()) {
                    default:
                        dataObject.put(columnId, "");
                        break;
                    case 3:
                        long l = 0;
                        for (DataObject obj : filteredRows) {
                            l += obj.getLongValue(columnId);
                        }
                        dataObject.put(columnId, l);
                        break;
                    case 2:
                    case 4:
                        double d = 0;
                        for (DataObject obj : filteredRows) {
                            d += obj.getDoubleValue(columnId);
                        }
                        dataObject.put(columnId, d);
                        break;
                    case 1:
                    case 8:
                        int r = 0;
                        for (DataObject obj : filteredRows) {
                            r += obj.getIntValue(columnId);
                        }
                        dataObject.put(columnId, r);
                        break;
                }
            } catch (Exception e) {
                DFNLogger.error(IntervalCalculator.class, "private DataObject calculate(List<DataObject> filteredRows)", e);
                continue;
            }
        }

        return dataObject;
    }


    /**
     * The list is kept by reference; calculate reads it and drains only its deque copy.
     */
    public void setRows(List<DataObject> rows) {
        this.rows = rows;
    }

    public List<DataObject> getRows() {
        return rows;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Epoch milliseconds for the end of the newest window; it must be set before calculate when a
     * minute interval is used.
     */
    public void setLastTradeTime(long lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }
}
