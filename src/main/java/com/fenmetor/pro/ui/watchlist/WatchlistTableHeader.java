/*
 * Nested table header that installs WatchlistHeaderUI when created and again after each updateUI,
 * so a look-and-feel refresh keeps the custom sizing; refresh errors are logged.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.NestedTableHeader;

import javax.swing.table.TableColumnModel;

public class WatchlistTableHeader extends NestedTableHeader {
    public WatchlistTableHeader(TableColumnModel cm) {
        super(cm);
        setUI(new WatchlistHeaderUI());
    }

    public void updateUI() {
        try {
            super.updateUI();
            setUI(new WatchlistHeaderUI());
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "ERROR IN TABLE_HEADER UPDATE_UI", e);
        }
    }
}
