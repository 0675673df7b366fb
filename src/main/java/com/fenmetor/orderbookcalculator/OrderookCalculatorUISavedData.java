/*
 * Holds a symbol string through a getter and setter, alongside the calculator UI it was created
 * for.
 */
package com.fenmetor.orderbookcalculator;

class OrderookCalculatorUISavedData {
    private final OrderBookCalculatorUI ui;

    private String symbol;

    OrderookCalculatorUISavedData(OrderBookCalculatorUI ui) {
        this.ui = ui;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
