/*
 * Contract for records that carry a long flag and a blank marker.
 */
package com.fenmetor.pro.ui.dfntable.transfer;

public interface Flaggable {
    void setBlank(boolean value);
    boolean isBlank();
    void setFlag(long value);
    long getFlag();
}
