/*
 * Stand-in for the JIDE class com.jidesoft.treemap.TreeMapField: one column of the tree map's table
 * model, used to group, size, colour or label the nodes.
 */
package com.jidesoft.treemap;

public class TreeMapField<N> {

    private final String name;
    final int column;

    TreeMapField(String name, int column) {
        this.name = name;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
