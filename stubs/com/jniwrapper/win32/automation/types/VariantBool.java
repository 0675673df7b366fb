/*
 * Stand-in for the JNIWrapper COM boolean (com.jniwrapper.win32.automation.types.VariantBool):
 * holds a boolean passed to or returned from a COM call; its text is "true" or "false".
 */
package com.jniwrapper.win32.automation.types;

public class VariantBool {

    private final boolean value;

    public VariantBool(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
