/*
 * Holds one price alert as a mutable bean: what it watches (price field, operator, threshold
 * value, symbol, exchange, instrument type), its created and expiry times, status, text and
 * notification channel. updateExistingAlert merges a second Alert into this one field by field.
 * For most fields it copies only values that differ from the sentinels meaning "not supplied":
 * Integer.MIN_VALUE, Double.MIN_VALUE, Long.MIN_VALUE and the string "N/A". The merge reads the
 * update only through getters, so a subclass such as AlertAdapter, which overrides them, can serve
 * as the update source.
 */
package com.fenmetor.trade.sdk.core.TradingShared.Alert;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

public class Alert extends CommonObject {
    private String referenceId;
    private int priceField;
    private String symbol;
    private int operator;
    private double priceFieldValue;
    private Long createdDate;
    private Long expiryDate;
    private int status;
    private String text;
    private double volumeLimit;
    private double priceLimit;
    private double absoluteLimitPrice;
    private double priceVariationPercentage;
    private int notificationChannel;
    private String exchange = null;
    /**
     * Marker for a string field that was not supplied; updateExistingAlert compares against it
     * ignoring case, so "n/a" also counts as absent.
     */
    public static final String STRING_DEFAULT_VALUE = "N/A";
    private int expireType;
    /**
     * Defaults to false; updateExistingAlert always overwrites it with the update's value.
     */
    private boolean isAmendAlert = false;
    private int instrumentType;
	private String conditionReferenceId;
    private String marketCode = null;
    
    public String getReferenceId() {
        return referenceId;
    }
    
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
    
    public int getPriceField() {
        return priceField;
    }
    
    public void setPriceField(int priceField) {
        this.priceField = priceField;
    }
    
    public String getSymbol() {
        return symbol;
    }
    
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    
    public int getOperator() {
        return operator;
    }
    
    public void setOperator(int operator) {
        this.operator = operator;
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
    
    public void setText(String text) {
        this.text = text;
    }
    
    public int getNotificationChannel() {
        return notificationChannel;
    }
    
    public void setNotificationChannel(int notificationChannel) {
        this.notificationChannel = notificationChannel;
    }
    
    public String getExchange() {
        return exchange;
    }
    
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    
    public double getPriceFieldValue() {
        return priceFieldValue;
    }
    
    public void setPriceFieldValue(double priceFieldValue) {
        this.priceFieldValue = priceFieldValue;
    }
    
    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }
    
    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }
    
    public int getExpireType() {
        return expireType;
    }
    
    public void setExpireType(int epireType) {
        this.expireType = epireType;
    }
    
    public Long getCreatedDate() {
        return createdDate;
    }
    
    public Long getExpiryDate() {
        // Never returns null: a missing expiry reads as 0, so callers that unbox the result get a
        // number instead of an exception.
        return expiryDate != null ? expiryDate : 0;
    }
    
    public boolean isAmendAlert() {
        return isAmendAlert;
    }
    
    public void setIsAmendAlert(boolean isAmendAlert) {
        this.isAmendAlert = isAmendAlert;
    }
    
    public int getInstrumentType() {
        return instrumentType;
    }
    
    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }
    
	public String getConditionReferenceId() {
		return conditionReferenceId;
	}

	public void setConditionReferenceId(String conditionReferenceId) {
		this.conditionReferenceId = conditionReferenceId;
	}

	/**
	 * Copies each supplied field of updatedAlertObj into this alert; marketCode is left as it is.
	 */
	public void updateExistingAlert(Alert updatedAlertObj) {
        // Any exception, including a NullPointerException from a null updatedAlertObj, is logged
        // and swallowed; fields assigned before the failure keep their new values, so the merge is
        // not all-or-nothing.
        try {
            if (updatedAlertObj.getPriceField() != Integer.MIN_VALUE) {
                priceField = updatedAlertObj.getPriceField();
            }
            // A null symbol, text, exchange or condition reference id in the update is treated
            // as not supplied.
            if (updatedAlertObj.getSymbol() != null && !updatedAlertObj.getSymbol().equalsIgnoreCase(STRING_DEFAULT_VALUE)) {
                symbol = updatedAlertObj.getSymbol();
            }
            if (updatedAlertObj.getOperator() != Integer.MIN_VALUE) {
                operator = updatedAlertObj.getOperator();
            }
            // Double.MIN_VALUE is the smallest positive double, not the most negative one, so a
            // threshold of 0 or a negative threshold is still copied.
            if (updatedAlertObj.getPriceFieldValue() != Double.MIN_VALUE) {
                priceFieldValue = updatedAlertObj.getPriceFieldValue();
            }
            // A null created date in the update is treated as not supplied.
            if (updatedAlertObj.getCreatedDate() != null && updatedAlertObj.getCreatedDate() != Long.MIN_VALUE) {
                createdDate = updatedAlertObj.getCreatedDate();
            }
            // getExpiryDate maps null to 0, so an update with no expiry set copies 0 here; only an
            // explicit Long.MIN_VALUE keeps the current expiry.
            if (updatedAlertObj.getExpiryDate() != Long.MIN_VALUE) {
                expiryDate = updatedAlertObj.getExpiryDate();
            }
            if (updatedAlertObj.getStatus() != Integer.MIN_VALUE) {
                status = updatedAlertObj.getStatus();
            }
            if (updatedAlertObj.getText() != null && !updatedAlertObj.getText().equalsIgnoreCase(STRING_DEFAULT_VALUE)) {
                text = updatedAlertObj.getText();
            }
            if (updatedAlertObj.getNotificationChannel() != Integer.MIN_VALUE) {
                notificationChannel = updatedAlertObj.getNotificationChannel();
            }
            if (updatedAlertObj.getExchange() != null && !updatedAlertObj.getExchange().equalsIgnoreCase(STRING_DEFAULT_VALUE)) {
                exchange = updatedAlertObj.getExchange();
            }
            if (updatedAlertObj.getInstrumentType() != Integer.MIN_VALUE) {
				instrumentType = updatedAlertObj.getInstrumentType();
			}
            if (updatedAlertObj.getConditionReferenceId() != null && !updatedAlertObj.getConditionReferenceId().equalsIgnoreCase(STRING_DEFAULT_VALUE)) {
                conditionReferenceId = updatedAlertObj.getConditionReferenceId();
            }
            // No sentinel check for these two, so an update left at defaults resets expireType to
            // 0 and isAmendAlert to false.
            expireType = updatedAlertObj.getExpireType();
            isAmendAlert = updatedAlertObj.isAmendAlert();
        } catch (Exception e) {
            TradeSDKLogger.error(Alert.class, "updateExistingAlert", e);
        }
    }
    
    /**
	 * @return the marketCode
	 */
	public String getMarketCode() {
		return marketCode;
	}

	/**
	 * @param marketCode the marketCode to set
	 */
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
}
