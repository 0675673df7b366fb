/*
 * Sort item that can be built without arguments, passing 0 to the superclass.
 */
package com.fenmetor.pro.shared.watchlist.state;

import com.jidesoft.grid.ISortableTableModel;

public class SortItemState extends ISortableTableModel.SortItem {

    public SortItemState() {
        super(0);
    }
}
