/*
 * Holds order inquiry results: filter and search settings, a list of orders and pagination data,
 * each behind a plain getter and setter with no checks.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class OrderInquiryResponse extends TransferObject {

    private String filterOn;
    private String filterText;
    private String masterOrderNumber;
    private String orderGroup;
    /**
     * Starts as an empty list, so getOrders is non-null on a new object and orders can be added
     * straight to it. getOrders returns this live list rather than a copy. setOrders replaces it
     * with the caller's list, which may be null.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    private int ordSearchMode;
    private Pagination pages;

    public String getFilterOn() {
        return filterOn;
    }

    public void setFilterOn(String filterOn) {
        this.filterOn = filterOn;
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public String getMasterOrderNumber() {
        return masterOrderNumber;
    }

    public void setMasterOrderNumber(String masterOrderNumber) {
        this.masterOrderNumber = masterOrderNumber;
    }

    public String getOrderGroup() {
        return orderGroup;
    }

    public void setOrderGroup(String orderGroup) {
        this.orderGroup = orderGroup;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    public int getOrdSearchMode() {
        return ordSearchMode;
    }

    public void setOrdSearchMode(int ordSearchMode) {
        this.ordSearchMode = ordSearchMode;
    }

    public Pagination getPages() {
        return pages;
    }

    public void setPages(Pagination pages) {
        this.pages = pages;
    }
}
