package com.fenmetor.pro.tradedata.beans;

/**
 * A named basket of orders the user builds on the order screens and sends together.
 */
public class BasketObject {

    private String name;

    /**
     * Commit saves only the name, so it is all that identifies a basket across sessions.
     */
    public BasketObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
