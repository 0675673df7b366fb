/*
 * Stand-in for the JIDE ISortableTableModel interface: a wrapper that presents the rows of its
 * actual model in sorted order. The sort state is a list of SortItem (column, ascending), which
 * callers save and restore.
 */
package com.jidesoft.grid;

public interface ISortableTableModel extends TableModelWrapper {

    /** One sorted column: the model column index and its direction. */
    class SortItem {
        public int column;
        public boolean ascending;

        public SortItem(int column) {
            this(column, true);
        }

        public SortItem(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }
    }
}
