/*
 * Stand-in for the JIDE DateModel interface: which dates a date picker offers.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

public interface DateModel {
    boolean isValidDate(Calendar date);
}
