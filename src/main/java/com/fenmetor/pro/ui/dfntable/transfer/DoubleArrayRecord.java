/*
 * Carries an array of doubles plus the long flag and blank marker that Flaggable requires.
 * setValueArray stores the given array reference as it is and returns this, so calls can be
 * chained.
 */
package com.fenmetor.pro.ui.dfntable.transfer;

/**This class represents a collection of double numbers.
 *
 */
public class DoubleArrayRecord implements Flaggable {
    private long flag;
    private boolean blank;
    private double[] valueArray;

    public double[] getValueArray() {
        return valueArray;
    }

    public long getFlag() {
        return flag;
    }

    public DoubleArrayRecord setValueArray(double[] valueArray) {
        this.valueArray = valueArray;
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
}
