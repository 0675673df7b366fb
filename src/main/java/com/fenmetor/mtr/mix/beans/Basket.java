/*
 * Holds a basket's code, name, status, text and expiry time together with its list of BasketOrder
 * entries.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Basket extends TransferObject {

    /**
     * Starts empty; the getter returns this same list, so orders added to the result become part
     * of the basket.
     */
    private ArrayList<BasketOrder> basketOrderList = new ArrayList<>();
    private String code;
    /**
     * A long that reads 0 until set; no unit is fixed here, and it is not linked to the String
     * expireTime of each BasketOrder.
     */
    private long expiryTime;
    private String name;
    /**
     * A String status, unlike the int status in Alert, so values must be compared with equals.
     */
    private String status;
    private String text;

    public ArrayList<BasketOrder> getBasketOrderList() {
        return basketOrderList;
    }

    public void setBasketOrderList(ArrayList<BasketOrder> basketOrderList) {
        this.basketOrderList = basketOrderList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
