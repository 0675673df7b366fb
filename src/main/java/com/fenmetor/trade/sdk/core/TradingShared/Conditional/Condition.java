/*
 * Holds one condition of a conditional behaviour: a parameter, an operator and a value, with code,
 * type, status and expiry, all stored as given with no checks or links between fields.
 */
package com.fenmetor.trade.sdk.core.TradingShared.Conditional;

/**
 * Trading data object; fields as the connection fills them.
 */
public class Condition {

    /**
     * condition and conditionType are separate fields with no coupling, so setting one leaves the
     * other unchanged.
     */
    private String condition;
    private String conditionCode;
    private String conditionParameter;
    /**
     * Status is an int code that defaults to 0 until set.
     */
    private int conditionStatus;
    private String conditionType;
    private String conditionValue;
    /**
     * Expiry is a long that defaults to 0 when unset, unlike the string times kept in
     * ConditionalBehaviour.
     */
    private long expireDate;
    /**
     * The operator is free text, so nothing here limits it to a fixed set of comparison symbols.
     */
    private String operator;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(String conditionCode) {
        this.conditionCode = conditionCode;
    }

    public String getConditionParameter() {
        return conditionParameter;
    }

    public void setConditionParameter(String conditionParameter) {
        this.conditionParameter = conditionParameter;
    }

    public int getConditionStatus() {
        return conditionStatus;
    }

    public void setConditionStatus(int conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
