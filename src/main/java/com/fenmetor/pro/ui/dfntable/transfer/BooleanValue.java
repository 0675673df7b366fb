/*
 * Wraps one mutable boolean; setValue returns the same object, so calls can be chained and a
 * shared reference sees changes.
 */
package com.fenmetor.pro.ui.dfntable.transfer;

/**This class holds a mutable <code>boolean</code> value.
 */
public class BooleanValue {
    private boolean value;

    public boolean getValue() {
        return value;
    }

    public BooleanValue setValue(boolean value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "";
    }
}
