/*
 * Presents a mix-bean Alert as this SDK's Alert by overriding getters to read straight from the
 * wrapped bean, so each read reflects the bean's current values; setText and setStatus write
 * through to it.
 */
package com.fenmetor.trade.sdk.core.TradingShared.Alert;

public class AlertAdapter extends Alert {
    private com.fenmetor.mtr.mix.beans.Alert alert;
    
    /**
     * Setters not overridden here, such as setSymbol, write to the inherited fields, which the
     * overriding getters never read.
     */
    public AlertAdapter(com.fenmetor.mtr.mix.beans.Alert alert) {
        this.alert = alert;
    }
    
    @Override
    public String getReferenceId() {
        return alert.getReferenceId();
    }
    
    /**
     * Symbol maps to the bean's condition category; price field, operator and price field value
     * likewise map to condition type, rule condition and condition value.
     */
    @Override
    public String getSymbol() {
        return alert.getConditionCategory();
    }
    
    @Override
    public String getExchange() {
        return alert.getExchange();
    }
    
    @Override
    public int getPriceField() {
        return alert.getConditionType();
    }
    
    @Override
    public int getOperator() {
        return alert.getRuleCondition();
    }
    
    @Override
    public double getPriceFieldValue() {
        return alert.getConditionValue();
    }
    
    /**
     * The bean returns a primitive long that is boxed here, so this never returns null.
     */
    @Override
    public Long getCreatedDate() {
        return alert.getCreatedDate();
    }
    
    @Override
    public Long getExpiryDate() {
        return alert.getExpiryDate();
    }
    
    @Override
    public int getStatus() {
        return alert.getStatus();
    }
    
    @Override
    public void setText(String text) {
        alert.setText(text);
    }
    
    @Override
    public String getText() {
        return alert.getText();
    }
    
    @Override
    public int getNotificationChannel() {
        return alert.getNotificationChannel();
    }
    
    @Override
    public void setStatus(int status) {
        alert.setStatus(status);
    }
    
    @Override
    public int getInstrumentType() {
        return alert.getInstrumentType();
    }
    
    @Override
    public String getConditionReferenceId() {
        return alert.getConditionReferenceId();
    }
}
