/*
 * Action listener that forwards every action event to its search UI, asking it to show the
 * search-button popup.
 */
package com.fenmetor.symbolsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolSearchUIClosure
        implements ActionListener
{

    @Override
    public void actionPerformed(final ActionEvent e)
    {
    	ui.showSearchButtonPopup();
    }

	final SymbolSearchUI ui;

	SymbolSearchUIClosure(SymbolSearchUI ui) {
		this.ui = ui;
	}
}
