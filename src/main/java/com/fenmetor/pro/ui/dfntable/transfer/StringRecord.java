/*
 * Holds a String together with the value it replaced, plus the Flaggable flag and blank marker.
 * toString returns the current value. compareTo orders the previous value lexicographically
 * against another record's current value.
 */
package com.fenmetor.pro.ui.dfntable.transfer;

import com.fenmetor.pro.shared.SharedMethods;

/**This class holds a <code>String</code> value together with its previous value.<br/>
 */
public class StringRecord implements Flaggable, Comparable<StringRecord> {
    private String value;
    private String previousValue;
    private long flag;
    private boolean blank;

    public String getValue() {
        return value;
    }


    public long getFlag() {
        return flag;
    }


    public StringRecord setValue(String value) {
        previousValue = this.value;
        this.value = value;
        return this;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean value) {
        blank = value;
    }

    @Override
    public String toString() {
        return value;
    }

    // compares the previous value of this record with the current value of the other
    public int compareTo(StringRecord o) {
        // Requires setValue to have been called at least twice on this record, because
        // previousValue starts null and the first call copies that null in. A null value in the
        // other record also throws.
        return previousValue.compareTo(o.getValue());
    }

    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int hashCode() {
        int temp = 3;
        try {
            // Null and empty values both contribute 0, giving 21. Any other value gives 21 plus
            // its String hash, with int overflow wrapping.
            temp = 7 * temp + (SharedMethods.isNullOrEmptyString(value) ? 0 : value.hashCode());
        } catch (Exception ex) {

        }
        return temp;
    }
}
