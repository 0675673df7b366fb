/*
 * Stand-in for the JNIWrapper native integer (com.jniwrapper.Int): holds a whole number passed to
 * or returned from a native call.
 */
package com.jniwrapper;

public class Int {

    private final long value;

    public Int(long value) {
        this.value = value;
    }

    public long toLong() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
