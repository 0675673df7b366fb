/*
 * Holds one node of a symbol tree: the symbol with its exchange, contributor, descriptions, a
 * visibility value, a display text and a list of child nodes. The exchange's delayed flag is
 * looked up once at construction. getCurrentText uses that flag to mark delayed symbols with a "
 * [D]" suffix.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;

import java.util.ArrayList;
import java.util.List;

public class SymbolTreeNodeObject {
    private String shortDescription;
    private String longDescription;
    private String symbol;
    private String exchange;
    private String contributor;
    /**
     * A value of 0 counts as visible in haveVisibleChildren; any other value does not.
     */
    private int visibility;
    /**
     * getSubNodes returns this list itself, so callers that change it change the node's children.
     */
    private List<SymbolTreeNodeObject> SubNodes = new ArrayList<SymbolTreeNodeObject>();
    private String currentText;
    private boolean delayed = false;

    public SymbolTreeNodeObject(String symbol,
                                String exchange,
                                String contributor,
                                String shortDescription,
                                String longDescription) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.contributor = contributor;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.currentText = symbol;

        // A blank exchange code, or one the store does not return, leaves delayed false.
        if (!SharedMethods.isNullOrEmptyString(exchange)) {
            Exchange ex = ExchangeStore.getSharedInstance().getExchange(exchange);
            if (ex != null) {
                delayed = ex.isDelayed();
            }
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public String getContributor() {
        return contributor;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public List<SymbolTreeNodeObject> getSubNodes() {
        return SubNodes;
    }

    public void addSubNode(SymbolTreeNodeObject stno) {
        SubNodes.add(stno);
    }

    public boolean haveVisibleChildren() {
        for (int i = 0; i < SubNodes.size(); i++) {
            SymbolTreeNodeObject stno = SubNodes.get(i);
            if (stno.getVisibility() == 0) {
                return true;
            }
        }
        return false;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    /**
     * Falls back to the symbol when the display text is null or empty. On a delayed exchange, text
     * "ABC" becomes "ABC [D]".
     */
    public String getCurrentText() {
        if (!SharedMethods.isNullOrEmptyString(currentText)) {
            if (delayed) {
                return currentText + " [D]";
            } else {
                return currentText;
            }
        } else {
            if (delayed) {
                return symbol + " [D]";
            } else {
                return symbol;
            }
        }
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
    }

    /**
     * Returns the raw display text, without the delayed suffix or the symbol fallback that
     * getCurrentText applies.
     */
    public String toString() {
        return currentText;
    }
}
