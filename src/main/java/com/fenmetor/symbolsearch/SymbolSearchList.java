/*
 * A raw ArrayList of result rows that also holds the search UI and a comparator bound to this
 * list, through which the comparator reads the current search symbol. Each constructor sets both
 * fields, and add passes straight through to ArrayList.
 */
package com.fenmetor.symbolsearch;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds the search results together with a comparator for ordering them.
 */
public class SymbolSearchList<T> extends ArrayList {

	SymbolSearchUI searchUI;
	SymbolSearchComparator comparator;

	public SymbolSearchList(final int initialCapacity, final SymbolSearchUI searchUI) {
		super(initialCapacity);
		this.searchUI = searchUI;
		comparator = new SymbolSearchComparator(this);

	}

	public SymbolSearchList(final SymbolSearchUI searchUI) {
		this.searchUI = searchUI;
		comparator = new SymbolSearchComparator(this);

	}

	public SymbolSearchList(final Collection collection, final SymbolSearchUI searchUI) {
		super(collection);
		this.searchUI = searchUI;
		comparator = new SymbolSearchComparator(this);

	}

	@Override
	public boolean add(final Object object) {
		final boolean isSuccess = super.add((T) object);

		return isSuccess;
	}

}
