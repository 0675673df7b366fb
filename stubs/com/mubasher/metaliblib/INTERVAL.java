// Stand-in for the MetaStock MetaLib intraday interval value: the bar length passed when an
// intraday security is created.
package com.mubasher.metaliblib;

public class INTERVAL {

    private final long value;

    public INTERVAL(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
