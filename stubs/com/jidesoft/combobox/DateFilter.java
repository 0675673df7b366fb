/*
 * Stand-in for the JIDE DateFilter interface: a rule a DefaultDateModel applies to every date
 * offered, with its own optional range (null for no limit).
 */
package com.jidesoft.combobox;

import java.util.Calendar;

public interface DateFilter {
    boolean isDateValid(Calendar date);

    Calendar getMinDate();

    Calendar getMaxDate();
}
