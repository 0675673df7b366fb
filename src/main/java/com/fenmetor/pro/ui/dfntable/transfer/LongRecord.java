/*
 * Holds a long together with the value it replaced, plus the Flaggable flag and blank marker.
 * setValue shifts the current value into previousValue first. compareTo orders by previousValue
 * against the other record's current value.
 */
package com.fenmetor.pro.ui.dfntable.transfer;

public class LongRecord implements Flaggable, Comparable<LongRecord> {
    private long value;
    private long previousValue;
    private long flag;
    private boolean blank;

    @Override
    public String toString() {
        return "";
    }

    public long getValue() {
        return value;
    }

    public long getFlag() {
        return flag;
    }

    public LongRecord setValue(long value) {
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

    // compares the previous value of this record with the current value of the other
    public int compareTo(LongRecord o) {

        // With previousValue 5 and another record holding 7, this returns -1.
        if (previousValue > o.getValue()) return 1;
        if (previousValue < o.getValue()) return -1;
        return 0;
    }

    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int hashCode() {
        int temp = 3;
        try {
            // The (int) cast keeps only the low 32 bits, so 4294967296L hashes like 0, giving 21.
            temp = 7 * temp + (int) value;
        } catch (Exception e) {
        }
        return temp;
    }
}
