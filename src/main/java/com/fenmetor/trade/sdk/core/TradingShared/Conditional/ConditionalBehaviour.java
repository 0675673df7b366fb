/*
 * Groups a list of conditions with a category, type, status, start time and expiry time for one
 * conditional behaviour; all fields are plain mutable state.
 */
package com.fenmetor.trade.sdk.core.TradingShared.Conditional;

import java.util.ArrayList;

/**
 * Trading data object; fields as the connection fills them.
 */
public class ConditionalBehaviour {

    private int conditionCategory;
    /**
     * Starts empty, not null; getConditions returns this same list, and setConditions replaces it
     * outright without copying, so the caller's list becomes shared.
     */
    private ArrayList<Condition> conditions = new ArrayList<>();
    private String conditionStartTime;
    private int conditionStatus;
    /**
     * The type here is an int code, while Condition keeps its type as a string.
     */
    private int conditionType;
    /**
     * Start and expiry times are raw strings, with no parsing and no check on their order.
     */
    private String expireTime;

    public int getConditionCategory() {
        return conditionCategory;
    }

    public void setConditionCategory(int conditionCategory) {
        this.conditionCategory = conditionCategory;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<Condition> conditions) {
        this.conditions = conditions;
    }

    public String getConditionStartTime() {
        return conditionStartTime;
    }

    public void setConditionStartTime(String conditionStartTime) {
        this.conditionStartTime = conditionStartTime;
    }

    public int getConditionStatus() {
        return conditionStatus;
    }

    public void setConditionStatus(int conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
