/*
 * Stand-in for the JNIWrapper native float (com.jniwrapper.SingleFloat): holds a single-precision
 * number passed to a native call.
 */
package com.jniwrapper;

public class SingleFloat {

    private final float value;

    public SingleFloat(double value) {
        this.value = (float) value;
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}
