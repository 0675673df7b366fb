/*
 * Stand-in for the Outlook automation appointment class (com.jniwrapper.win32.samples.planner.
 * outlook.AppointmentItem): this build has no Windows COM bridge, so no object can be queried for
 * the appointment interface and queryInterface reports COM unavailable with a ComException.
 */
package com.jniwrapper.win32.samples.planner.outlook;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.com.ComException;

public class AppointmentItem {

    private AppointmentItem() {
    }

    public static _AppointmentItem queryInterface(IDispatch item) {
        throw new ComException("COM is not available: this build has no Windows COM bridge");
    }
}
