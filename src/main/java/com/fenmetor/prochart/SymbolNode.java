package com.fenmetor.prochart;

/**
 * A symbol in the exchange tree of the pro chart: always a leaf, shown by its description when
 * it has one and by its symbol otherwise.
 */
public class SymbolNode {
    private final String symbol;
    private final String exchange;
    private final String description;

    public SymbolNode(String symbol, String exchange, String description) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.description = description;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public boolean isLeaf() {
        return true;
    }

    @Override
    public String toString() {
        // A null or empty description falls back to the symbol, so the label is blank only when
        // the symbol is.
        return description == null || description.isEmpty() ? symbol : description;
    }
}
