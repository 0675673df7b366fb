// Stand-in for the MetaStock MetaLib periodicity value: the bar periodicity passed when a daily
// security is created.
package com.mubasher.metaliblib;

public class PERIODICITY {

    private final long value;

    public PERIODICITY(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
