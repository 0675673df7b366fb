/*
 * Stand-in for the JIDE PopupPanel: the panel a drop-down combo shows as its pop-up. It holds the
 * object the user picked and tells item listeners when it changes (DESELECTED for the old one,
 * SELECTED for the new one).
 */
package com.jidesoft.combobox;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class PopupPanel extends JPanel implements ItemSelectable {
    private Object _selectedObject;

    public PopupPanel() {
    }

    public Object getSelectedObject() {
        return _selectedObject;
    }

    public void setSelectedObject(Object selectedObject) {
        Object old = _selectedObject;
        _selectedObject = selectedObject;
        if (old != null && !old.equals(selectedObject)) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
        }
        if (selectedObject != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedObject, ItemEvent.SELECTED));
        }
    }

    /** Sets the object without telling the listeners (to show the owner's current value). */
    void setSelectedObjectQuietly(Object selectedObject) {
        _selectedObject = selectedObject;
    }

    public Object[] getSelectedObjects() {
        return _selectedObject == null ? new Object[0] : new Object[]{_selectedObject};
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    void fireItemStateChanged(ItemEvent e) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }
}
