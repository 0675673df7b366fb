/*
 * Part of the JIDE date picker stand-ins: the day selection of a calendar, by whole days. In
 * single selection mode only one day is kept.
 */
package com.jidesoft.combobox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DefaultDateSelectionModel implements DateSelectionModel {
    private int _mode = ListSelectionModel.SINGLE_SELECTION;
    private final Set<Integer> _days = new LinkedHashSet<Integer>();
    private final List<ChangeListener> _listeners = new ArrayList<ChangeListener>();

    public void setSelectionMode(int mode) {
        _mode = mode;
    }

    public void setSelectedDate(Date date) {
        _days.clear();
        if (date != null) {
            _days.add(day(date));
        }
        fireChanged();
    }

    public void setSelectedDates(Date[] dates) {
        _days.clear();
        for (Date date : dates) {
            if (date != null) {
                if (_mode == ListSelectionModel.SINGLE_SELECTION) {
                    _days.clear();
                }
                _days.add(day(date));
            }
        }
        fireChanged();
    }

    public void clearSelection() {
        _days.clear();
        fireChanged();
    }

    public boolean isSelectedDate(Date date) {
        return date != null && _days.contains(day(date));
    }

    public void addChangeListener(ChangeListener listener) {
        _listeners.add(listener);
    }

    private void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : new ArrayList<ChangeListener>(_listeners)) {
            l.stateChanged(e);
        }
    }

    private static int day(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return DefaultDateModel.day(c);
    }
}
