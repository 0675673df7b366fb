/*
 * Caps a plain text document at a fixed character count by refusing any insert that would push it
 * past that limit.
 */
package com.fenmetor.contactsupport;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LengthLimitedDocument extends PlainDocument {

        private int maxLength;

        LengthLimitedDocument(int length) {
            maxLength = length;
        }
        
        @Override
        public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {

            // Null inserts are ignored, and an insert that would overflow is dropped whole, not
            // cut: at 995 of 1000 characters, a 5-character paste fits but a 6-character one adds
            // nothing.
            if (str == null) {
                return;
            } else if ((getLength() + str.length()) <= maxLength) {
            	
                super.insertString(offs, str, a);
            }
        }
    }
