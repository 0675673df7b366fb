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
        // Equal keys compare as 0, so a stable sort keeps duplicate keys in their original order.
        return Integer.compare(o1.getKey(), o2.getKey());
    }
}
