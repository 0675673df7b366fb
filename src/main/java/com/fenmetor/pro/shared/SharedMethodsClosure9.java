package com.fenmetor.pro.shared;

import java.util.Comparator;

/**
 * Orders the exchange codes of the watch list map alphabetically.
 */
class SharedMethodsClosure9 implements Comparator<String> {

    public int compare(String a, String b) {
        // Case-sensitive natural order; the codes must not be null.
        return a.compareTo(b);
    }
}
