/*
 * Stand-in for the Outlook automation default-folder number (com.jniwrapper.win32.samples.planner.
 * outlook.OlDefaultFolders), for example 9 for the calendar.
 */
package com.jniwrapper.win32.samples.planner.outlook;

public class OlDefaultFolders {

    private final long value;

    public OlDefaultFolders(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
