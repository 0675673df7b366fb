/*
 * Stand-in for the Outlook automation appointment (com.jniwrapper.win32.samples.planner.outlook.
 * _AppointmentItem): the fields of a calendar entry. Only reached through Application, which is
 * never available.
 */
package com.jniwrapper.win32.samples.planner.outlook;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.Date;

public interface _AppointmentItem {

    void setSubject(BStr subject);

    void setLocation(BStr location);

    void setBody(BStr body);

    void setStart(Date start);

    void setEnd(Date end);

    void setReminderMinutesBeforeStart(Int32 minutes);

    void setAllDayEvent(VariantBool allDay);

    void save();
}
