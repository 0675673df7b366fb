/*
 * Stand-in for the JIDE CheckBoxListExComboBox: a combo box over a list of items whose value is a
 * set of them, picked by checking boxes in a drop-down (createListChooserPanel). OK commits the
 * checked items (or closing the drop-down, when it has no buttons), Cancel puts the checks back.
 * The combo shows the chosen items joined by commas, each as the converter writes it.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;

public class CheckBoxListExComboBox extends ExComboBox {
    private final Class<?> _type;
    private ObjectConverter _converter;
    private Object[] _selected;

    public CheckBoxListExComboBox() {
        this(new DefaultComboBoxModel(), null);
    }

    public CheckBoxListExComboBox(Object[] items) {
        this(new DefaultComboBoxModel(items), null);
    }

    public CheckBoxListExComboBox(Vector<?> items) {
        this(new DefaultComboBoxModel(items), null);
    }

    public CheckBoxListExComboBox(ComboBoxModel model) {
        this(model, null);
    }

    public CheckBoxListExComboBox(Object[] items, Class<?> type) {
        this(new DefaultComboBoxModel(items), type);
    }

    public CheckBoxListExComboBox(Vector<?> items, Class<?> type) {
        this(new DefaultComboBoxModel(items), type);
    }

    public CheckBoxListExComboBox(ComboBoxModel model, Class<?> type) {
        super(model);
        _type = type;
        _selected = new Object[0];
    }

    /** Makes the chooser the drop-down shows. */
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context) {
        return new CheckBoxListChooserPanel(model, type, context, getDialogOKAction(), getDialogCancelAction());
    }

    public PopupPanel createPopupComponent() {
        return createListChooserPanel(getModel(), _type, null);
    }

    /** Lets subclasses set up the chooser's list. */
    protected void setupList(JList list) {
    }

    void popupShowing(PopupPanel panel) {
        ((MultiSelectListChooserPanel) panel).updateListSelection(getSelectedObjects());
    }

    void popupHiding(PopupPanel panel) {
        if (!((MultiSelectListChooserPanel) panel).hasButtons()) {
            commitEdit();
        }
    }

    public Action getDialogOKAction() {
        return new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                commitEdit();
            }
        };
    }

    public Action getDialogCancelAction() {
        return new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                revertEdit();
            }
        };
    }

    /** Takes the items checked in the drop-down as the value. */
    public void commitEdit() {
        PopupPanel panel = getPopupPanel();
        setSelectedObjects(((MultiSelectListChooserPanel) panel).getSelectedValues());
        fireCommitted();
    }

    /** Puts the drop-down's checks back to the value. */
    public void revertEdit() {
        ((MultiSelectListChooserPanel) getPopupPanel()).updateListSelection(getSelectedObjects());
    }

    public Object[] getSelectedObjects() {
        return _selected == null ? new Object[0] : _selected.clone();
    }

    public void setSelectedObjects(Object[] objects) {
        _selected = objects == null ? new Object[0] : objects.clone();
        if (getEditor() != null) {
            getEditor().setItem(getDisplayText());
        }
        repaint();
    }

    public int[] getSelectedIndices() {
        List<Integer> indices = new ArrayList<Integer>();
        ComboBoxModel model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            for (Object object : getSelectedObjects()) {
                if (object != null && object.equals(model.getElementAt(i))) {
                    indices.add(i);
                    break;
                }
            }
        }
        int[] result = new int[indices.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = indices.get(i);
        }
        return result;
    }

    public void setSelectedIndices(int[] indices) {
        ComboBoxModel model = getModel();
        List<Object> objects = new ArrayList<Object>();
        for (int index : indices) {
            if (index >= 0 && index < model.getSize()) {
                objects.add(model.getElementAt(index));
            }
        }
        setSelectedObjects(objects.toArray());
    }

    /**
     * An array becomes the value, an item of the list becomes the only chosen one, and anything
     * else clears the value, except the shown text itself (given back by the editor).
     */
    public void setSelectedItem(Object item) {
        if (_selected == null) {
            super.setSelectedItem(item);
            return;
        }
        if (item instanceof Object[]) {
            setSelectedObjects((Object[]) item);
        } else if (item != null && item.equals(getDisplayText())) {
            return;
        } else {
            ComboBoxModel model = getModel();
            for (int i = 0; i < model.getSize(); i++) {
                if (item != null && item.equals(model.getElementAt(i))) {
                    setSelectedObjects(new Object[]{item});
                    return;
                }
            }
            setSelectedObjects(new Object[0]);
        }
    }

    public void setConverter(ObjectConverter converter) {
        _converter = converter;
        setSelectedObjects(_selected);
    }

    public void configureEditor(ComboBoxEditor editor, Object item) {
        editor.setItem(_selected == null ? item : getDisplayText());
    }

    private String getDisplayText() {
        StringBuilder text = new StringBuilder();
        for (Object object : getSelectedObjects()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(_converter != null ? _converter.toString(object, null) : String.valueOf(object));
        }
        return text.toString();
    }
}
