/*
 * Reply that lists Symbol entries, with a product code and a text string.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class MarginableSymbolResponse extends TransferObject {

    private String productCode;
    private ArrayList<Symbol> symbolList = new ArrayList<>();
    private String text;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public ArrayList<Symbol> getSymbolList() {
        return symbolList;
    }

    public void setSymbolList(ArrayList<Symbol> symbolList) {
        this.symbolList = symbolList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
