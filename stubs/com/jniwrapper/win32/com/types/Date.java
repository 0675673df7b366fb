/*
 * Stand-in for the JNIWrapper COM date (com.jniwrapper.win32.com.types.Date): holds a date and
 * time passed to a COM call.
 */
package com.jniwrapper.win32.com.types;

public class Date {

    private final long time;

    public Date(java.util.Date date) {
        this.time = date.getTime();
    }

    @Override
    public String toString() {
        return new java.util.Date(time).toString();
    }
}
