/*
 * Stand-in for the JIDE SortableTableHeader: the header of a sortable table. Clicking its column
 * cells sorts the table and the sorted columns show their direction and order (both done for
 * every nested header of a SortableTable, see NestedTableHeader).
 */
package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

public class SortableTableHeader extends CellStyleTableHeader {

    public SortableTableHeader(TableColumnModel model) {
        super(model);
    }
}
