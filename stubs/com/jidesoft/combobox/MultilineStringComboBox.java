/*
 * Stand-in for the JIDE MultilineStringComboBox: a combo box holding a text that may have several
 * lines, edited in a text area in its drop-down; closing the drop-down keeps the edited text.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultilineStringComboBox extends ExComboBox {
    private final JTextArea _textArea = new JTextArea(5, 20);

    public MultilineStringComboBox() {
        super(new DefaultComboBoxModel());
    }

    public PopupPanel createPopupComponent() {
        PopupPanel panel = new PopupPanel();
        panel.setLayout(new BorderLayout());
        _textArea.setLineWrap(true);
        _textArea.setWrapStyleWord(true);
        panel.add(new JScrollPane(_textArea), BorderLayout.CENTER);
        return panel;
    }

    void popupShowing(PopupPanel panel) {
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        _textArea.setText(item == null ? "" : item.toString());
    }

    void popupHiding(PopupPanel panel) {
        final String text = _textArea.getText();
        changeQuietly(new Runnable() {
            public void run() {
                setSelectedItem(text);
            }
        });
        if (isEditable()) {
            getEditor().setItem(text);
        }
        fireCommitted();
    }

    public void setSelectedItem(Object item) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        if (item != null && model.getIndexOf(item) < 0) {
            model.addElement(item);
        }
        super.setSelectedItem(item);
    }
}
