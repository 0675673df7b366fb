/*
 * Stand-in for the JIDE StyleModel interface: a table model that gives a CellStyle per cell,
 * used by CellStyleTable while isCellStyleOn() is true.
 */
package com.jidesoft.grid;

public interface StyleModel {
    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
