/*
 * Stand-in for the JIDE class com.jidesoft.treemap.NoTreeMapField: the field of no column. As the
 * size field it makes every leaf the same size.
 */
package com.jidesoft.treemap;

public class NoTreeMapField<N> extends TreeMapField<N> {

    public NoTreeMapField() {
        super("None", -1);
    }
}
