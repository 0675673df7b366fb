/*
 * Stand-in for the JIDE DateSelectionModel interface: the selected day or days of a calendar,
 * with the ListSelectionModel selection modes.
 */
package com.jidesoft.combobox;

import java.util.Date;

import javax.swing.event.ChangeListener;

public interface DateSelectionModel {
    void setSelectionMode(int mode);

    void setSelectedDate(Date date);

    void setSelectedDates(Date[] dates);

    void clearSelection();

    boolean isSelectedDate(Date date);

    void addChangeListener(ChangeListener listener);
}
