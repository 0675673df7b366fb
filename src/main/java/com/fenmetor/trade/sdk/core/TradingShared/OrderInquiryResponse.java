/*
 * Result of an order inquiry. It holds a list of OrderDataObject entries along with Pagination, an
 * order group, a filter field and filter text, a parent order id and a search mode. Both
 * constructors start the list empty, and setOrderList replaces it by reference.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.ArrayList;

public class OrderInquiryResponse extends CommonObject {

    private ArrayList<OrderDataObject> orderList;
    /**
     * Stays null unless setPages is called; neither constructor creates a Pagination.
     */
    private Pagination pages;
    private String orderGroup;
    private String filterOn;
    private String filterText;
    private String parentOrderId;
    /**
     * The explicit 0 matches the Java default; this class gives no meaning to any particular
     * value.
     */
    private int ordSearchMode = 0;

    public OrderInquiryResponse() {
        orderList = new ArrayList<OrderDataObject>();

    }

    /**
     * Sets group and request type but leaves path at zero.
     */
    public OrderInquiryResponse(int group, int reqType) {

        orderList = new ArrayList<OrderDataObject>();
        this.group = group;
        this.requestType = reqType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here; passing null
     * makes getOrderList return null.
     */
    public void setOrderList(ArrayList<OrderDataObject> orderList) {

        this.orderList = orderList;
    }

    public void setPages(Pagination pages) {

        this.pages = pages;
    }

    public void setOrderGroup(String orderGroup) {

        this.orderGroup = orderGroup;
    }

    public void setFilterOn(String filterOn) {

        this.filterOn = filterOn;
    }

    public void setFilterText(String filterText) {

        this.filterText = filterText;
    }

    public ArrayList<OrderDataObject> getOrderList() {

        return orderList;
    }

    public Pagination getPages() {

        return pages;
    }

    public String getOrderGroup() {

        return orderGroup;
    }

    public String getFilterOn() {

        return filterOn;
    }

    public String getFilterText() {

        return filterText;
    }

    /**
     * @return the parentOrderId
     */
    public String getParentOrderId() {
        return parentOrderId;
    }

    /**
     * @param parentOrderId the parentOrderId to set
     */
    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    /**
     * @return the ordSearchMode
     */
    public int getOrdSearchMode() {
        return ordSearchMode;
    }

    /**
     * @param ordSearchMode the ordSearchMode to set
     */
    public void setOrdSearchMode(int ordSearchMode) {
        this.ordSearchMode = ordSearchMode;
    }
}
