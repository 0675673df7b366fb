package com.fenmetor.orderwindow.models;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model of the order window's choice lists. Besides the usual selection, which tells the
 * combo's listeners, the selection can be set quietly (setSelectedItemWithoutFiringEvt), for
 * example to show a validity date that was corrected without reopening the date picker. The
 * selected item may be an object that is only equal to a list item (a KeyValue with the same key
 * but another text), and it is kept as given.
 */
public class OWComboModel<E> extends DefaultComboBoxModel<E> {

    /**
     * Kept here rather than in the superclass, so an object that is only equal to a list item is
     * kept as given.
     */
    private Object selected;

    public OWComboModel(Vector<E> items) {
        super(items);
        if (getSize() > 0) {
            selected = getElementAt(0);
        }
    }

    @Override
    public void setSelectedItem(Object item) {
        // Fires only on a real change by equals; setting null over null or an equal item stays
        // silent.
        if ((selected != null && !selected.equals(item)) || (selected == null && item != null)) {
            selected = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        return selected;
    }

    /**
     * No event is fired, so no listener reacts.
     */
    public void setSelectedItemWithoutFiringEvt(Object item) {
        selected = item;
    }
}
