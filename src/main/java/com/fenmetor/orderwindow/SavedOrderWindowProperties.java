/*
 * Holds order window settings for later restoring: the chosen portfolio, whether the window is
 * collapsed and the order type, each as a plain field with a getter and setter.
 */
package com.fenmetor.orderwindow;

import com.fenmetor.pro.shared.KeyValue;

public class SavedOrderWindowProperties {
    private KeyValue<String> portfolio;
    /**
     * Defaults to false, so a new instance reads as not collapsed.
     */
    private boolean isCollapsed;
    private KeyValue<Character> orderType;

    public KeyValue<String> getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(KeyValue<String> portfolio) {
        this.portfolio = portfolio;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public KeyValue<Character> getOrderType() {
        return orderType;
    }

    public void setOrderType(KeyValue<Character> orderType) {
        this.orderType = orderType;
    }

}
