/*
 * Stand-in for the JIDE interface com.jidesoft.treemap.Algorithm: a tree map layout, known by the
 * name its toString gives (AlgorithmFactory holds them).
 */
package com.jidesoft.treemap;

public interface Algorithm {
}
