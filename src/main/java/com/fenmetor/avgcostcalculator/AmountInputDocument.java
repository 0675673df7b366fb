/*
 * Filters typed or pasted text for the calculator's amount fields: each insertion is accepted only
 * if the whole resulting text parses as a non-negative integer or decimal, as the mode chooses;
 * otherwise it beeps and leaves the text unchanged.
 */
package com.fenmetor.avgcostcalculator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AmountInputDocument extends PlainDocument {
	public static final int POSITIVE_INTEGER = 1;
	public static final int POSITIVE_DECIMAL = 2;

	private int mode;
	final AvgCostCalculator owner;

	public AmountInputDocument(AvgCostCalculator owner,int mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	/**
	 * Validates the text as it would read after insertion, e.g. '12' plus '.5' at offset 2 gives
	 * '12.5'. A lone '-', a trailing letter or a parse failure beeps; any other mode inserts
	 * nothing silently.
	 */
	public void insertString(int offs,String str,AttributeSet a) throws BadLocationException {
		StringBuffer buff = new StringBuffer(getText(0,this.getLength()));
		//check the string
		int index = offs;
		buff.insert(index,str);
		if(buff.toString().equals("-"))
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
        try {
		if (Character.isLetter(buff.charAt(buff.length() - 1))) throw new Exception("Letter found");
		switch (mode) {
			case POSITIVE_INTEGER:
				int intValue = Integer.parseInt(buff.toString());
				if (intValue < 0) {
					throw new Exception("Negative values not allowed");
				}
				else {
					super.insertString(offs,str,a);
				}
				break;
			case POSITIVE_DECIMAL:
				double dblValue = Double.parseDouble(buff.toString());
				if (dblValue < 0) {
					throw new Exception("Negative values not allowed");
				}
				else {
					super.insertString(offs,str,a);
				}
				break;
		}
        }catch (Exception e) {
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		buff = null;
	}

}
