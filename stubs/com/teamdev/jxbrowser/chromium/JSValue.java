/*
 * Stand-in for the embedded web browser's JavaScript value. The stand-in browser runs no
 * JavaScript, so a script's value is undefined: not true, and not a boolean.
 */
package com.teamdev.jxbrowser.chromium;

public class JSValue {

    private final Object value;

    JSValue(Object value) {
        this.value = value;
    }

    public boolean isTrue() {
        return Boolean.TRUE.equals(value);
    }

    public boolean getBoolean() {
        if (!(value instanceof Boolean)) {
            throw new IllegalStateException("The value is not a boolean: " + (value == null ? "undefined" : value));
        }
        return (Boolean) value;
    }
}
