/*
 * Stand-in for the JNIWrapper 32-bit native integer (com.jniwrapper.Int32): holds a number passed
 * to a native call.
 */
package com.jniwrapper;

public class Int32 {

    private final int value;

    public Int32(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
