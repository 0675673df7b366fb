/*
 * Stand-in for the JIDE Node interface: an element of a tree table that knows its parent.
 */
package com.jidesoft.grid;

public interface Node {
    Expandable getParent();

    void setParent(Expandable parent);
}
