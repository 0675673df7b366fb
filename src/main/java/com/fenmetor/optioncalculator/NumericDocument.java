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
     * Only the last character of the combined text is checked, so a digit typed at the end lets
     * earlier letters through, and pasted text is accepted whenever it ends in a digit. Inserting
     * into an empty document with an empty string throws, which is caught and beeps.
     */
    public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {
        StringBuffer buf = new StringBuffer(getText(0, getLength()));
        buf.insert(offset, str);
        try {
			if (Character.isDigit(buf.charAt(buf.length() - 1))||buf.charAt(buf.length() - 1)=='-'||buf.charAt(buf.length() - 1)=='\b'||buf.charAt(buf.length() - 1)=='\0')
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

	

}
