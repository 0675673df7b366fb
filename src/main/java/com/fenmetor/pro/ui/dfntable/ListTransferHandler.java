/*
 * Lets the user drag one column within the selected-columns list. createTransferable exports the
 * selected column's text as a plain string. importData finds that text in the shared selected
 * vector, moves it to the drop index and reselects it there. Both vectors belong to the caller, so
 * a move changes the caller's column order directly.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Reorders the selected-columns list by dragging: the dragged column is moved to the drop place.
 * Columns that cannot be moved neither leave their place nor get pushed out of it.
 */
class ListTransferHandler extends TransferHandler {
    private final Vector unMovable;
    private final Vector selected;

    ListTransferHandler(Vector unMovable, Vector selected) {
        this.unMovable = unMovable;
        this.selected = selected;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        Object value = ((JList) c).getSelectedValue();
        // Returning null starts no drag, so an empty selection or an unmovable column cannot be
        // dragged.
        if (value == null || unMovable.contains(value)) {
            return null;
        }
        return new StringSelection(value.toString());
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return support.isDrop() && support.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        try {
            String column = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
            int from = selected.indexOf(column);
            int to = ((JList.DropLocation) support.getDropLocation()).getIndex();
            if (from < 0 || to < 0) {
                return false;
            }
            // The drop index counts the dragged row still in place, and removing it shifts later
            // rows up by one. Example: with [A,B,C,D,E], B goes from 1 and is dropped at 4, so to
            // becomes 3, giving [A,C,D,B,E].
            if (to > from) {
                to--;
            }
            to = Math.min(to, selected.size() - 1);
            // If the target index now holds an unmovable column, the drop is refused, so such a
            // column is never pushed aside.
            if (to == from || unMovable.contains(selected.get(to))) {
                return false;
            }
            selected.remove(from);
            selected.add(to, column);
            JList list = (JList) support.getComponent();
            list.setSelectedIndex(to);
            list.updateUI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
