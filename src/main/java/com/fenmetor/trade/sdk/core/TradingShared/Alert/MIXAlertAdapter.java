/*
 * Presents an SDK Alert as a mix-bean Alert, the reverse of AlertAdapter. The constructor copies
 * the Alert's values into the bean through its setters. The overridden getters then read live from
 * the wrapped Alert, so later changes to it show through them. Getters not overridden, such as the
 * reference id, return the values copied at construction.
 */
package com.fenmetor.trade.sdk.core.TradingShared.Alert;

public class MIXAlertAdapter extends com.fenmetor.mtr.mix.beans.Alert {
    private Alert alert;
    
    public MIXAlertAdapter(Alert alert) {
        this.alert = alert;
        setReferenceId(alert.getReferenceId());
        setConditionCategory(alert.getSymbol());
        setExchange(alert.getExchange());
        setConditionType(alert.getPriceField());
        setRuleCondition(alert.getOperator());
        setConditionValue(alert.getPriceFieldValue());
        setCreatedDate(alert.getCreatedDate());
        setExpiryDate(alert.getExpiryDate());
        setExpireType(alert.getExpireType());
        setNotificationChannel(alert.getNotificationChannel());
        setInstrumentType(alert.getInstrumentType());
		setConditionReferenceId(alert.getConditionReferenceId());
		setMarketCode(alert.getMarketCode());
    }
    
    @Override
    public String getConditionCategory() {
        return alert.getSymbol();
    }
    
    @Override
    public String getExchange() {
        return alert.getExchange();
    }
    
    @Override
    public int getConditionType() {
        return alert.getPriceField();
    }
    
    @Override
    public int getRuleCondition() {
        return alert.getOperator();
    }
    
    @Override
    public double getConditionValue() {
        return alert.getPriceFieldValue();
    }
    
    /**
     * Unboxes the wrapped Alert's Long created date, which throws NullPointerException when it is
     * null; the expiry getter below avoids this for a plain Alert, whose getExpiryDate turns null
     * into 0.
     */
    @Override
    public long getCreatedDate() {
        return alert.getCreatedDate();
    }
    
    @Override
    public long getExpiryDate() {
        return alert.getExpiryDate();
    }
    
    public int getExpireType() {
        return alert.getExpireType();
    }
    
    @Override
    public int getNotificationChannel() {
        return alert.getNotificationChannel();
    }
    
    @Override
    public int getInstrumentType() {
        return alert.getInstrumentType();
    }

    /**
	 * @return the marketCode
	 */
	public String getMarketCode() {
		return alert.getMarketCode();
	}
}
