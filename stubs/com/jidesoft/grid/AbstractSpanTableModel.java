/*
 * Stand-in for the JIDE AbstractSpanTableModel: a table model base with no merged cells until a
 * subclass gives spans and turns them on.
 */
package com.jidesoft.grid;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractSpanTableModel extends AbstractTableModel implements SpanTableModel {

    public AbstractSpanTableModel() {
    }

    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        return null;
    }

    public boolean isCellSpanOn() {
        return false;
    }
}
