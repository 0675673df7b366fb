/*
 * Stand-in for the JIDE NestedTableHeaderUIDelegate interface: marks a table that sizes the cells
 * of its nested header itself. The header UI of this stand-in asks nothing of it.
 */
package com.jidesoft.plaf;

public interface NestedTableHeaderUIDelegate {
}
