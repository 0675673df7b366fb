/*
 * Stand-in for the JNIWrapper COM variant (com.jniwrapper.win32.automation.types.Variant): holds
 * a string, boolean or number passed to a COM call.
 */
package com.jniwrapper.win32.automation.types;

public class Variant {

    private final Object value;

    public Variant(String value) {
        this.value = value;
    }

    public Variant(boolean value) {
        this.value = value;
    }

    public Variant(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
