/*
 * Stand-in for the JIDE class com.jidesoft.treemap.AlgorithmFactory: the tree map layouts a user
 * can choose, by name. The stand-in lays every one of them out the same way, squarified (tiles
 * kept as near square as it can, after Bruls, Huizing and van Wijk).
 */
package com.jidesoft.treemap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlgorithmFactory {

    public static final Algorithm SQUARIFIED = named("Squarified");
    public static final Algorithm STRIP = named("Strip");
    public static final Algorithm SLICE = named("Slice");
    public static final Algorithm PIVOT_BY_SPLIT_SIZE = named("Pivot by split size");
    public static final Algorithm CIRCULAR = named("Circular");
    public static final Algorithm BINARY_TREE = named("Binary tree");

    private static final AlgorithmFactory INSTANCE = new AlgorithmFactory();

    public static AlgorithmFactory getInstance() {
        return INSTANCE;
    }

    public List<Algorithm> getAlgorithms() {
        return Collections.unmodifiableList(Arrays.asList(SQUARIFIED, STRIP, SLICE, PIVOT_BY_SPLIT_SIZE, CIRCULAR, BINARY_TREE));
    }

    private static Algorithm named(final String name) {
        return new Algorithm() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
