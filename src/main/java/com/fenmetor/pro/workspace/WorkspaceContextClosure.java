package com.fenmetor.pro.workspace;

import com.fenmetor.pro.shared.KeyValue;

import java.util.Comparator;

/**
 * Orders key-value pairs by ascending integer key.
 */
final class WorkspaceContextClosure
implements Comparator<KeyValue<Integer>> {
    WorkspaceContextClosure() {
    }

    @Override
    public int compare(KeyValue<Integer> o1, KeyValue<Integer> o2) {
        // Never returns 0, so equal keys compare as greater either way round; sorts still run, but
        // the order of duplicate keys is not fixed.
        return (Integer)o1.getKey() < (Integer)o2.getKey() ? -1 : 1;
    }
}
