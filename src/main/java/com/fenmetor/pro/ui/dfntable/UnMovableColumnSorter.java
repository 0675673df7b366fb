package com.fenmetor.pro.ui.dfntable;

import java.util.Comparator;
import java.util.Vector;

/**
 * Orders the columns that cannot be moved by their fixed position in the table (the column's
 * fixed value), so they are put back in the right order.
 */
class UnMovableColumnSorter implements Comparator<Object> {
    private final Vector unMovable;
    private final CustomizableTable table;

    UnMovableColumnSorter(Vector unMovable, CustomizableTable table) {
        this.unMovable = unMovable;
        this.table = table;
    }

    @Override
    public int compare(Object first, Object second) {
        // Ascending by position, so the lowest fixed value comes first.
        return Integer.compare(position(first), position(second));
    }

    private int position(Object column) {
        DfnColumnObject columnObject = DfnTableCustomizer.findColumn(column == null ? null : column.toString(), table);
        if (columnObject == null) {
            // A column the table does not know keeps its order in the unmovable list. One missing
            // from that list gives -1 and sorts first.
            return unMovable.indexOf(column);
        }
        return columnObject.getFixed();
    }
}
