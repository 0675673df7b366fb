/*
 * Holds one basket of orders: name, code, text, expiry time, a string status and a list of
 * OrderDataObject entries. isActive and isInactive read the status as a number against the ACTIVE
 * and INACTIVE constants. Two baskets are equal when their codes match ignoring case.
 */
package com.fenmetor.trade.sdk.core.TradingShared.BasketOrder;

import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.ArrayList;
import java.util.List;

public class Basket extends CommonObject {
    private String name;
    private long expiryTime;
	private String status;
    public static final int INACTIVE = 2;
    public static final int ACTIVE = 1;
    private String conditionType;
    private String conditionValue;
    /**
     * Starts empty rather than null; the getter hands out this list itself, so a caller's
     * additions change the basket.
     */
    private List<OrderDataObject> basketOrderList = new ArrayList<>();
    private String code;
    private String text;
    
    public Basket() {
        super();
    }
    
    public Basket(int group, int requestType, byte path) {
        super(group, requestType, path);
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getCode() {
        return code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public String getStatus() {
        return status;
    }
    
    /**
     * @return the basketOrderList
     */
    public List<OrderDataObject> getBasketOrderList() {
        return basketOrderList;
    }
    
    /**
     * @param basketOrderList the basketOrderList to set
     */
    public void setBasketOrderList(List<OrderDataObject> basketOrderList) {
        this.basketOrderList = basketOrderList;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Parses status and compares numerically after unboxing; a null or non-numeric status throws
     * NumberFormatException and yields false. For example, "2" gives true while "2a" gives false,
     * and "3" makes both isActive and isInactive false.
     */
    public boolean isInactive() {
        try {
            return Integer.valueOf(status) == INACTIVE;
        } catch (Exception e) {
            return false;
        }
    }
    
    public boolean isActive() {
        try {
            return Integer.valueOf(status) == ACTIVE;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * A null code on this basket throws inside the try and returns false, so such a basket equals
     * no basket; a null code on the other side makes equalsIgnoreCase return false.
     */
    @Override
    public boolean equals(Object inputObj) {
        if (inputObj instanceof Basket) {
            try {
                if (!this.getCode().equalsIgnoreCase(((Basket) inputObj).getCode())) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Adds the code's hash to 7 times 3; a null code gives 21, and code "A" (hash 65) gives
        // 86.
        int hash = 3;
        try {
            hash = 7 * hash + (this.getCode() == null ? 0 : this.getCode().hashCode());
        } catch (Exception e) {

        }
        return hash;
    }

	/**
	 * @return the expiryTime
	 */
	public long getExpiryTime() {
		return expiryTime;
	}

	/**
	 * @param expiryTime the expiryTime to set
	 */
	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}
}
