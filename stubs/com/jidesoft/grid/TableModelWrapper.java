/*
 * Stand-in for the JIDE TableModelWrapper interface: a table model that wraps another one (the
 * actual model). The sortable, filterable and group models of this stand-in implement it, so
 * callers can walk the wrapper chain down to the model they built.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableModelWrapper extends TableModel {
    TableModel getActualModel();
}
