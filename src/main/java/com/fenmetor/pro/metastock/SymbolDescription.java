/*
 * Mutable pair of a symbol code and its description text, with plain getters and setters and no
 * checks on either value.
 */
package com.fenmetor.pro.metastock;

public class SymbolDescription {
    private String symbol;
    private String description;

    public SymbolDescription(String symbol, String description) {
        this.symbol = symbol;
        this.description = description;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
