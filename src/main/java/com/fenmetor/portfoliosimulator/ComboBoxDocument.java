package com.fenmetor.portfoliosimulator;

import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * The editor document of an editable combo box that completes what is typed: the first item that
 * starts with the typed text (ignoring case) is selected and its remaining text is shown selected
 * after the caret, so typing on replaces it.
 */
class ComboBoxDocument extends PlainDocument {

    private final JComboBox comboBox;
    /**
     * True while this document sets the combo's selection; meanwhile remove and insertString
     * ignore the combo writing its item text back.
     */
    private boolean selecting = false;

    ComboBoxDocument(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public void remove(int offset, int length) throws BadLocationException {
        if (!selecting) {
            super.remove(offset, length);
        }
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        // A null insert is ignored.
        if (selecting || str == null) {
            return;
        }
        super.insertString(offset, str, a);
        String typed = getText(0, getLength());
        Object match = findItem(typed);
        if (match == null) {
            return;
        }
        // Not when the combo itself is setting its selected item as text: firing its events under this document's lock
        // deadlocks with the event thread when the dialog is built on another thread (PortfolioSimulatorPanel.initiate).
        if (match != comboBox.getSelectedItem()) {
            selecting = true;
            comboBox.setSelectedItem(match);
            selecting = false;
        }
        String text = match.toString();
        // The text is replaced with the item's own text and case. For example, typing "ab" over
        // "ABC Corp" shows "ABC Corp".
        super.remove(0, getLength());
        super.insertString(0, text, a);
        JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
        editor.setCaretPosition(text.length());
        // The caret goes to the end and then back to just after the typed characters, leaving the
        // completed rest selected so that further typing replaces it.
        editor.moveCaretPosition(Math.min(offset + str.length(), text.length()));
    }

    private Object findItem(String prefix) {
        // An empty prefix would match every item, so it matches none.
        if (prefix.isEmpty()) {
            return null;
        }
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            if (item != null && item.toString().toLowerCase().startsWith(prefix.toLowerCase())) {
                return item;
            }
        }
        return null;
    }
}
