/*
 * Holds one exchange's display name, symbol and market status type, plus an ordered list of child
 * nodes. It answers the child-count, child-at-index and index-of-child queries that
 * ExchangeTreeModel forwards to it. Children come in one at a time through the SymbolNode overload
 * of addNode, which skips a symbol already present, or in bulk from a Hashtable through
 * setChildrenStore. removeNode drops the first child with a matching symbol. Only the
 * three-argument constructor creates the child list; after the no-argument constructor it stays
 * null.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExchangeNode {
	private String name;
	private int marketStatusType;
	private String status = null;
	private String exchangeSymbol;
	/**
	 * Both addNode overloads write here. removeNode and the SymbolNode addNode read each entry as
	 * a SymbolNode, and any exception during their scan is logged rather than thrown.
	 */
	private Vector symbolStore;

	public ExchangeNode(String name, int marketStatusType, String exchangeSymbol) {
		this.name = name;
		this.marketStatusType = marketStatusType;
		this.exchangeSymbol = exchangeSymbol;
		symbolStore = new Vector();
		// setMarketStatus only stores the same type again. status stays null until setStatus is
		// called.
		setMarketStatus(marketStatusType);
	}

	public ExchangeNode() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMarketStatusType() {
		return marketStatusType;
	}

	public void setMarketStatusType(int marketStatusType) {
		this.marketStatusType = marketStatusType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getExchangeSymbol() {
		return exchangeSymbol;
	}

	public void setExchangeSymbol(String exchangeSymbol) {
		this.exchangeSymbol = exchangeSymbol;
	}

	public Vector getSymbolStore() {
		return symbolStore;
	}

	public void setChildrenStore(Hashtable ht) {
		try {
			// Only the table's values are read and its keys are ignored. Nodes are appended to
			// what is already stored, and each value must be a SymbolNode, or the loop stops at
			// the cast and keeps the nodes added so far.
			Enumeration exchangeKeys = ht.elements();
			while (exchangeKeys.hasMoreElements()) {
				SymbolNode symbolNode = (SymbolNode) exchangeKeys.nextElement();
				this.symbolStore.add(symbolNode);
			}
			Collections.sort(this.symbolStore, new Comparator() {
				public int compare(final Object o1, final Object o2) {
					return 0;
				}
			});

		} catch (Exception e) {
		}
	}

	public void addNode(ExchangeNode childNode) {
		try {
			this.symbolStore.add(childNode);
		} catch (Exception e) {
			DFNLogger.error(ExchangeNode.class, "", e);
		}
	}

	public void removeNode(SymbolNode childNode) {
		try {
			// Matches by symbol string rather than identity, so a different SymbolNode object with
			// the same symbol removes the stored one. Only the first match is removed.
			for (int i = 0; i < this.symbolStore.size(); i++) {
				SymbolNode sN = (SymbolNode) symbolStore.get(i);
				if (sN.getSymbol().equals(childNode.getSymbol())) {
					this.symbolStore.remove(i);
					return;
				}
			}
		} catch (Exception e) {
			DFNLogger.error(ExchangeNode.class, "", e);
		}
	}

	public void addNode(SymbolNode childNode) {
		try {
			int added = 0;
			// The scan covers the whole list even after a match. For example, with symbols A and B
			// stored, adding another B leaves the size at 2, while adding C makes it 3.
			for (int i = 0; i < this.symbolStore.size(); i++) {
				SymbolNode sN = (SymbolNode) symbolStore.get(i);
				if (sN.getSymbol().equals(childNode.getSymbol())) {
					added = 1;
				}
			}
			if (added == 0) {
				this.symbolStore.add(childNode);
			}

		} catch (Exception e) {
			DFNLogger.error(ExchangeNode.class, "", e);
		}
	}

	public void clear() {
		symbolStore.clear();
	}

	public Object getChild(int index) {
		return symbolStore.get(index);
	}

	/**
	 * The catch turns a null list (after the no-argument constructor) into a count of 0.
	 */
	public int getChildCount() {
		try {
			return this.symbolStore.size();
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean isLeaf(Object node) {
		try {
			if (!this.symbolStore.contains((ExchangeNode) node))
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the position of the given child, or -1 when it is not among the children.
	 */
	public int getIndex(Object node) {
		return (symbolStore.indexOf(node));
	}

	@Override
	public String toString() {
		return name;
	}

	public void setMarketStatus(int marketStatusType) {
		this.marketStatusType = marketStatusType;
	}

	public boolean isExchangeType() {
		return true;
	}

}
