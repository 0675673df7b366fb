package com.fenmetor.marketsummarymodule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Repaints the market summary when a header column is moved or resized, so the expanded
 * sub-market tables, which share the column model, are drawn in step with the header.
 */
class MarketSummaryClosure2 implements TableColumnModelListener {

    final MarketSummary owner;

    MarketSummaryClosure2(MarketSummary owner) {
        this.owner = owner;
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Drag events can arrive with equal from and to indexes; only a real move is worth a
        // repaint.
        if (e.getFromIndex() != e.getToIndex()) {
            owner.table.repaint();
        }
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        // Width changes arrive here. The child tables have no header of their own, so they follow
        // only through this repaint.
        owner.table.repaint();
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
