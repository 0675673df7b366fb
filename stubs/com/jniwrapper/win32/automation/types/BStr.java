/*
 * Stand-in for the JNIWrapper COM string (com.jniwrapper.win32.automation.types.BStr): holds a
 * string passed to or returned from a COM call.
 */
package com.jniwrapper.win32.automation.types;

public class BStr {

    private final String value;

    public BStr(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
