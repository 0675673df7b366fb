/*
 * Holds the watchlist's shared references and flags so the panel, table, model and cell editor
 * reach one another through one object. It keeps the panel given at construction and the table and
 * model set later. It also holds a lazily installed shared symbol-search UI, a filter model and
 * the color palette, plus flags for dragging, gesture dragging, row selection, shift, cell
 * highlighting and changes. Two objects serve as locks: a fixed watchlist-opening lock and a
 * table-operation lock that becomes the table itself once one is set. Fields are plain getters and
 * setters with no synchronization of their own.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jidesoft.grid.FilterableTreeTableModel;

public class WatchlistMediator {

    /**
     * Final, so every caller synchronizing on it uses the same monitor for the mediator's whole
     * lifetime.
     */
    private final Object watchlistOpeningLock = new Object();
    private boolean cellHighlightEnabled;

    public boolean isShiftPressed() {
        return shiftPressed;
    }

    public boolean isCellHighlightEnabled() {
        return cellHighlightEnabled;
    }

    public void setCellHighlightEnabled(boolean cellHighlightEnabled) {
        this.cellHighlightEnabled = cellHighlightEnabled;
    }

    public ColorPalette getTableSettings() {
        return tableSettings;
    }

    public void setTableSettings(ColorPalette tableSettings) {
        this.tableSettings = tableSettings;
    }

    public Object getWatchlistOpeningLock() {
        return watchlistOpeningLock;
    }

    public Object getTableOperationLock() {
        return tableOperationLock;
    }

    /**
     * Set by the cell editor on the first symbol-search row edit and reused for every later one.
     */
    public SymbolSearchUI getSharedSymbolSearchUI() {
        return sharedSymbolSearchUI;
    }

    public void setSharedSymbolSearchUI(SymbolSearchUI sharedSymbolSearchUI) {
        this.sharedSymbolSearchUI = sharedSymbolSearchUI;
    }

    private FilterableTreeTableModel filterModel = null;

    public FilterableTreeTableModel getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(FilterableTreeTableModel filterModel) {
        this.filterModel = filterModel;
    }

    public boolean getChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    private boolean changed;

    private WatchlistPanel watchlistPanel;
    private WatchlistTable watchlistTable;
    private WatchlistTableModel watchlistModel;
    private boolean dragging;
    private boolean rowSelecting;
    private boolean gestureDragging = false;

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isGestureDragging() {
        return gestureDragging;
    }

    public void setGestureDragging(boolean gestureDragging) {
        this.gestureDragging = gestureDragging;
    }

    private SymbolSearchUI sharedSymbolSearchUI;

    /**
     * Only the panel is set here; table and model stay null until their setters are called.
     */
    public WatchlistMediator(WatchlistPanel watchlistPanel) {
        this.watchlistPanel = watchlistPanel;
    }

    /**
     * Starts as a plain object and is replaced by the table in setWatchlistTable; a null table
     * keeps the current lock.
     */
    private Object tableOperationLock = new Object();

    public WatchlistPanel getWatchlistPanel() {
        return watchlistPanel;
    }

    public WatchlistTable getWatchlistTable() {
        return watchlistTable;
    }

    public void setWatchlistTable(WatchlistTable watchlistTable) {
        this.watchlistTable = watchlistTable;
        if (watchlistTable != null)
            this.tableOperationLock = watchlistTable;
    }

    public WatchlistTableModel getWatchlistModel() {
        return watchlistModel;
    }

    /**
     * Also gives the model a back-reference to this mediator; a null model is stored without that
     * call.
     */
    public void setWatchlistModel(WatchlistTableModel watchlistModel) {
        this.watchlistModel = watchlistModel;
        if (watchlistModel != null) {
            this.watchlistModel.setMediator(this);
        }
    }

    public void setShiftPressed(boolean shiftPressed) {
        this.shiftPressed = shiftPressed;
    }

    private boolean shiftPressed;
    private ColorPalette tableSettings;

    public boolean isRowSelecting() {
        return rowSelecting;
    }

    public void setRowSelecting(boolean rowSelecting) {
        this.rowSelecting = rowSelecting;
    }
}
