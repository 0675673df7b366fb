/*
 * Callback interface that is notified with the source object and the date that was chosen.
 */
package com.fenmetor.pro.shared;

import java.util.Date;

public interface DateSelectedListener {
    void dateSelected(Object source, Date date);
}
