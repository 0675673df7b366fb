/*
 * Returns a list of margin symbols with a product code and a text field; the two-argument
 * constructor sets the inherited group and request type.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

/**
 * Trading data object; fields as the connection fills them.
 */
public class MarginableSymbolResponse extends CommonObject {

    private String productCode;
    /**
     * Starts empty, not null; setSymbolList stores the given list itself, so passing null makes
     * getSymbolList return null.
     */
    private ArrayList<MarginSymbol> symbolList = new ArrayList<>();
    private String text;

    public MarginableSymbolResponse() {
    }

    public MarginableSymbolResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public ArrayList<MarginSymbol> getSymbolList() {
        return symbolList;
    }

    public void setSymbolList(ArrayList<MarginSymbol> symbolList) {
        this.symbolList = symbolList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
