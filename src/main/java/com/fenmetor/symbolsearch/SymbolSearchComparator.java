/*
 * Orders result rows for the list it belongs to, and reads the current search symbol from that
 * list's UI on every comparison. Symbol objects, and search results that wrap one, are compared by
 * their symbol; anything else counts as a non-symbol.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.SearchResult;

import java.util.Comparator;

class SymbolSearchComparator implements Comparator<Object> {

	final SymbolSearchList list;

	SymbolSearchComparator(SymbolSearchList list) {
		this.list = list;
	}

	@Override
	public int compare(final Object object1, final Object object2) {

		final String searchingSymbol = list.searchUI.getSearchingSymbol();
		SymbolSearchObject codeDesObj1 = null;
		SymbolSearchObject codeDesObj2 = null;

		// Both types are tested by exact class, so a subclass of either one is treated as a
		// non-symbol.
		if (object1.getClass() == SymbolSearchObject.class) {
			codeDesObj1 = (SymbolSearchObject) object1;
		}
		if (object2.getClass() == SymbolSearchObject.class) {
			codeDesObj2 = (SymbolSearchObject) object2;
		}

		if (object1.getClass() == SearchResult.class) {
			codeDesObj1 = ((SearchResult) object1).getSso();
		}
		if (object2.getClass() == SearchResult.class) {
			codeDesObj2 = ((SearchResult) object2).getSso();
		}

		// An exact, case-insensitive match on the searched symbol sorts before any other symbol. An
		// object of another type, such as a header String, sorts before the symbols.
		if(codeDesObj1 != null && codeDesObj2 != null){
			if (codeDesObj1.getSymbol().equalsIgnoreCase(searchingSymbol) && !codeDesObj2.getSymbol().equalsIgnoreCase(searchingSymbol)) {
				return -1;
			} else if (codeDesObj2.getSymbol().equalsIgnoreCase(searchingSymbol) && !codeDesObj1.getSymbol().equalsIgnoreCase(searchingSymbol)) {
				return 1;
			} else {
				// When both or neither match the search exactly, plain case-sensitive order
				// decides: with search "ab", "AB" comes first, then "ABC", then "abd".
				return codeDesObj1.getSymbol().compareTo(codeDesObj2.getSymbol());
			}
		}else{
			return (codeDesObj1 == null ? 0 : 1) - (codeDesObj2 == null ? 0 : 1);
		}
	}
}
