package com.fenmetor.optioncalculator;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericDocument extends PlainDocument {
	

	public NumericDocument(String string) {
		for(int i =0;i<string.length();i++) {
		}
	}
	
	public NumericDocument() {
	}

    /**
     * Every character of the inserted text is checked, so typed or pasted text is accepted only
     * when it consists of digits, '-', backspace or null characters.
     */
    public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {
        try {
			if (isAllowed(str))
			{
        	super.insertString(offset, str, a);
			
			} else
			{
			    // The rejected input is replaced by an empty string, so the insert does nothing.
			    super.insertString(offset, "", a);
			}
            Object check =null;
		} catch (Exception e)
		{
           Toolkit.getDefaultToolkit().beep();
		}
    }

    private static boolean isAllowed(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(Character.isDigit(c) || c == '-' || c == '\b' || c == '\0')) {
                return false;
            }
        }
        return true;
    }

	

}
