/*
 * Stand-in for the JIDE DefaultDateModel: offers the days from the min date to the max date
 * (whole days; either may be unset) that every added DateFilter accepts.
 */
package com.jidesoft.combobox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DefaultDateModel implements DateModel {
    private Calendar _minDate;
    private Calendar _maxDate;
    private final List<DateFilter> _filters = new ArrayList<DateFilter>();

    public DefaultDateModel() {
    }

    public void setMinDate(Calendar minDate) {
        _minDate = minDate == null ? null : (Calendar) minDate.clone();
    }

    public void setMaxDate(Calendar maxDate) {
        _maxDate = maxDate == null ? null : (Calendar) maxDate.clone();
    }

    public void addDateFilter(DateFilter filter) {
        _filters.add(filter);
    }

    public boolean isValidDate(Calendar date) {
        if (date == null) {
            return true;
        }
        if (!inRange(date, _minDate, _maxDate)) {
            return false;
        }
        for (DateFilter filter : _filters) {
            if (!inRange(date, filter.getMinDate(), filter.getMaxDate()) || !filter.isDateValid(date)) {
                return false;
            }
        }
        return true;
    }

    private static boolean inRange(Calendar date, Calendar min, Calendar max) {
        return (min == null || day(date) >= day(min)) && (max == null || day(date) <= day(max));
    }

    /** The calendar day as one comparable number, yyyymmdd. */
    static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
