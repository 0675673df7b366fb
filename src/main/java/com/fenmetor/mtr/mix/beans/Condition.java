/*
 * Holds one condition entry as String fields for the condition, its code, parameter, value and
 * operator, plus a long expiry date. The class has plain accessors and does not evaluate the
 * condition.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Condition extends TransferObject {

    /**
     * These fields are Strings, so conditionValue is kept as text. Comparing it numerically needs
     * parsing outside this class.
     */
    private String condition;
    private String conditionCode;
    private String conditionParameter;
    private String conditionValue;
    /**
     * Defaults to 0 when unset. It is a long, unlike the String expireTime in
     * ConditionalBehaviour.
     */
    private long expireDate;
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
