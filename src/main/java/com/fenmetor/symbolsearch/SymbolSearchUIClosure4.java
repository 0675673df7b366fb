/*
 * Runnable that switches the search field's enabled and editable states and the advanced-search
 * button together, to the flag given at construction.
 */
package com.fenmetor.symbolsearch;

class SymbolSearchUIClosure4
        implements Runnable
{

    @Override
    public void run()
    {
        owner.searchField.setEnabled(enabled);
        owner.searchField.setEditable(enabled);
        owner.advancedSearchButton.setEnabled(enabled);
    }

	final SymbolSearchUI owner;
	final boolean enabled;

	SymbolSearchUIClosure4(SymbolSearchUI s, boolean b) {
		owner = s;
		enabled = b;
	}
}
