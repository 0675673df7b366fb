/*
 * Stand-in for the JIDE HeaderStyleModel interface: a table model that gives a CellStyle per
 * header cell (row 0 for the column headers), used by the table header while isHeaderStyleOn()
 * is true.
 */
package com.jidesoft.grid;

public interface HeaderStyleModel {
    CellStyle getHeaderStyleAt(int rowIndex, int columnIndex);

    boolean isHeaderStyleOn();
}
