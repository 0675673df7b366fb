/*
 * Stand-in for the JIDE ListSelectionModelGroup: a group of list selection models of related
 * tables. The project only creates one and holds it; nothing is added to it, so it holds no
 * behaviour of its own.
 */
package com.jidesoft.grid;

public class ListSelectionModelGroup {
    public ListSelectionModelGroup() {
    }
}
