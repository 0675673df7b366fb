/*
 * Collects Basket objects into one result carrying a group and request type, which the constructor
 * writes into inherited CommonObject fields.
 */
package com.fenmetor.trade.sdk.core.TradingShared.BasketOrder;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.ArrayList;
import java.util.List;

public class BasketListData extends CommonObject {
    private List<Basket> baskets = new ArrayList<>();

    public BasketListData(int groupType, int requestType) {
        this.group = groupType;
        this.requestType = requestType;
    }

    /**
     * Appends rather than replaces, so duplicates are kept.
     */
    public void setBasket(Basket basket) {
        baskets.add(basket);
    }

    public List<Basket> getBaskets() {
        return baskets;
    }
}
