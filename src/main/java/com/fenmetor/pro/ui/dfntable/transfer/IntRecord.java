/*
 * Holds an int together with the value it replaced, plus the Flaggable flag and blank marker.
 * setValue moves the current value into previousValue before storing the new one. compareTo then
 * orders this record by that previous value.
 */
package com.fenmetor.pro.ui.dfntable.transfer;

public class IntRecord implements Flaggable, Comparable<IntRecord> {
    private long flag;
    private int value;
    private int previousValue;
    private boolean blank;

    public int getValue() {
        return value;
    }


    public long getFlag() {
        return flag;
    }


    public String toString() {
        return "";
    }

    /**
     * A fresh record holds 0, so setValue(5) followed by setValue(9) leaves previousValue 5 and
     * value 9.
     */
    public IntRecord setValue(int value) {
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
    public int compareTo(IntRecord o) {
        if (previousValue > o.getValue()) return 1;
        if (previousValue < o.getValue()) return -1;
        return 0;
    }

    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Depends only on value and gives 21 + value, e.g. 26 for 5. equals is Object identity, so two
     * records holding the same value are still unequal.
     */
    public int hashCode() {
        int temp = 3;
        try {
            temp = 7 * temp + value;
        } catch (Exception e) {
        }

        return temp;
    }
}
