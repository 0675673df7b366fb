/*
 * Stand-in for the JIDE SpanTableModel interface: a table model that merges cells. For a cell
 * inside a block it returns the block's CellSpan (null for a plain cell), while isCellSpanOn().
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface SpanTableModel extends TableModel {
    CellSpan getCellSpanAt(int rowIndex, int columnIndex);

    boolean isCellSpanOn();
}
