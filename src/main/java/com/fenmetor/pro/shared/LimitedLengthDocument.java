/*
 * Swing text model that refuses any insert once the document already holds m_maxLength characters,
 * sounding a beep instead.
 */
package com.fenmetor.pro.shared;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedLengthDocument extends PlainDocument {

    /**
     * The limit is compared with the length before each insert; subclasses can read or change it.
     */
    protected int m_maxLength;

    public LimitedLengthDocument(int maxLength) {
        super();
        m_maxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {
        if (getLength() < m_maxLength) {
            super.insertString(offset, str, a);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
