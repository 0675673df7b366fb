/*
 * Stand-in for the JIDE ColumnIdentifierTableModel interface: a table model that names its
 * columns with identifiers other than their display names.
 */
package com.jidesoft.grid;

public interface ColumnIdentifierTableModel {
    Object getColumnIdentifier(int columnIndex);
}
