/*
 * A text field that keeps a final reference to the plugin that owns it.
 */
package com.fenmetor.symbolsearch;

import javax.swing.JTextField;

public class SearchTextField extends JTextField {

	final SymbolSearchPlugin owner;

	public SearchTextField(SymbolSearchPlugin owner, String text) {
		super(text);
		this.owner = owner;
	}

}
