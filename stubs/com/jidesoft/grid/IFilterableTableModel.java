/*
 * Stand-in for the JIDE IFilterableTableModel interface: a wrapper that hides the rows of its
 * actual model that its filters reject.
 */
package com.jidesoft.grid;

public interface IFilterableTableModel extends TableModelWrapper {
    boolean isFiltersApplied();
}
