/*
 * Stand-in for the JIDE Row interface: one row of a tree table model, which gives the values of
 * its cells.
 */
package com.jidesoft.grid;

public interface Row extends Node {
    Object getValueAt(int column);
}
