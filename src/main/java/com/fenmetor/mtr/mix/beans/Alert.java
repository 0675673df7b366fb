/*
 * Alert holds one alert's settings as mutable fields, each with a plain getter and setter and no
 * validation, so any value is accepted, including null text or zero dates. Unset int, long and
 * double fields read as zero and unset String fields read as null, so a zero cannot be told apart
 * from a value never set. AlertListInquiryObject keeps instances of it in its alerts list.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Alert extends TransferObject {

    private String conditionCategory;
    private String conditionReferenceId;
    private int conditionType;
    /**
     * Held as a double, so a value such as 0.1 is stored in binary floating point and may not
     * compare equal to a decimal parsed elsewhere; unset it reads 0.0.
     */
    private double conditionValue;
    /**
     * createdDate and expiryDate are raw long values with no unit fixed here; 0 is both the
     * default and a valid long, so it gives no sign that the field was set.
     */
    private long createdDate;
    private String exchange;
    private int expireType;
    private long expiryDate;
    private int instrumentType;
    private String marketCode;
    private int notificationChannel;
    private String referenceId;
    /**
     * ruleCondition, status and the other int codes are stored exactly as given; no range is
     * checked, so any int passes through, negatives included.
     */
    private int ruleCondition;
    private int status;
    private String text;

    public String getConditionCategory() {
        return conditionCategory;
    }

    public void setConditionCategory(String conditionCategory) {
        this.conditionCategory = conditionCategory;
    }

    public String getConditionReferenceId() {
        return conditionReferenceId;
    }

    public void setConditionReferenceId(String conditionReferenceId) {
        this.conditionReferenceId = conditionReferenceId;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public double getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(double conditionValue) {
        this.conditionValue = conditionValue;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getExpireType() {
        return expireType;
    }

    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public int getNotificationChannel() {
        return notificationChannel;
    }

    public void setNotificationChannel(int notificationChannel) {
        this.notificationChannel = notificationChannel;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public int getRuleCondition() {
        return ruleCondition;
    }

    public void setRuleCondition(int ruleCondition) {
        this.ruleCondition = ruleCondition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    /**
     * Stores the reference as given; null is accepted and is also the default.
     */
    public void setText(String text) {
        this.text = text;
    }
}
