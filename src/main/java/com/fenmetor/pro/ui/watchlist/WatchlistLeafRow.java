/*
 * Defines a watchlist row that is a leaf: it never has children, cannot be expanded, is editable,
 * and reports its own class for every cell.
 */
package com.fenmetor.pro.ui.watchlist;

public class WatchlistLeafRow extends WatchlistRow {

    public WatchlistLeafRow() {
        super();
    }

    @Override
    public WatchlistRow clone() {
        // Builds a fresh row through the no-argument constructor instead of copying this row's
        // values.
        return new WatchlistLeafRow();
    }

    @Override
    public Class<?> getCellClassAt(int i) {
        return WatchlistLeafRow.class;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    public boolean hasVisibleChildren() {
        return false;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
