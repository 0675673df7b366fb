/*
 * Carries one basket order request or response as plain mutable properties. These cover master
 * basket order identifiers, symbol, side, type, price, time in force and quantities, plus status
 * and dates as text. It also holds user and dealer ids, an action code, exchange, instrument type,
 * portfolio and market code, and mix-bean BasketOrder data as one order and as a list. No method
 * validates or derives anything; each getter returns what its setter last stored, or the field
 * default.
 */
package com.fenmetor.trade.sdk.core.TradingShared.BasketOrder;

import com.fenmetor.mtr.mix.beans.BasketOrder;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.ArrayList;
import java.util.List;

public class BasketOrderRequest extends CommonObject {
    /**
     * Three separate ints together with originalMasterBkOrderId and masterBkOrderNumber; nothing
     * here links or checks them against each other.
     */
    private int masterBkOrderId;
    private int originalMasterBkOrderId;
    private int masterBkOrderNumber;
    private String symbol;
    private String basketCode;
    private String orderId;
    private int side;
    /**
     * Held as a string; OrdBsktAdapter reduces the mix-bean request's string order type to its
     * first character.
     */
    private String orderType;
    private double price;
    private int orderTif;
    /**
     * cumChildQty and cumQty are int while quantity, disclosedQty and minFillQty are long; no
     * conversion or range check happens between them.
     */
    private int cumChildQty;
    /**
     * Status and the created, last-update and expiry dates are strings stored as given, with no
     * parsing or format check.
     */
    private String status;
    private int cumQty;
    private String createdDate;
    private String lastUpdateDate;
    private int userId;
    private int dealerId;
    private int action;
    private String exchange;
    private int instrumentType;
    /**
     * Starts as an empty list. The getter returns this list itself, and the setter replaces it,
     * possibly with null. basketOrder below is a separate field that is never added to or looked
     * up in this list.
     */
    private List<BasketOrder> basketOrderList = new ArrayList<>();
    private BasketOrder basketOrder;
    private String expiryDate;
    private long quantity;
    private String portfolioNo;
    private String responseReason;
    private long disclosedQty;
    private long minFillQty;
    private String marketCode = null;
    
    public int getMasterBkOrderId() {
        return masterBkOrderId;
    }
    
    public void setMasterBkOrderId(int masterBkOrderId) {
        this.masterBkOrderId = masterBkOrderId;
    }
    
    public int getOriginalMasterBkOrderId() {
        return originalMasterBkOrderId;
    }
    
    public void setOriginalMasterBkOrderId(int originalMasterBkOrderId) {
        this.originalMasterBkOrderId = originalMasterBkOrderId;
    }
    
    public int getMasterBkOrderNumber() {
        return masterBkOrderNumber;
    }
    
    public void setMasterBkOrderNumber(int masterBkOrderNumber) {
        this.masterBkOrderNumber = masterBkOrderNumber;
    }
    
    public String getSymbol() {
        return symbol;
    }
    
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    
    public String getBasketCode() {
        return basketCode;
    }
    
    public void setBasketCode(String basketCode) {
        this.basketCode = basketCode;
    }
    
    public String getOrderId() {
        return orderId;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public int getSide() {
        return side;
    }
    
    public void setSide(int side) {
        this.side = side;
    }
    
    public String getOrderType() {
        return orderType;
    }
    
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    public double getPrice() {
        return price;
    }
    
    public void setPrice(double price) {
        this.price = price;
    }
    
    public int getOrderTif() {
        return orderTif;
    }
    
    public void setOrderTif(int orderTif) {
        this.orderTif = orderTif;
    }
    
    public int getCumChildQty() {
        return cumChildQty;
    }
    
    public void setCumChildQty(int cumChildQty) {
        this.cumChildQty = cumChildQty;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public int getCumQty() {
        return cumQty;
    }
    
    public void setCumQty(int cumQty) {
        this.cumQty = cumQty;
    }
    
    public String getCreatedDate() {
        return createdDate;
    }
    
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    
    public String getLastUpdateDate() {
        return lastUpdateDate;
    }
    
    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
    
    public int getUserId() {
        return userId;
    }
    
    public void setUserId(int userId) {
        this.userId = userId;
    }
    
    public int getDealerId() {
        return dealerId;
    }
    
    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }
    
    public int getAction() {
        return action;
    }
    
    /**
     * Stored as given; this class defines and checks no action values.
     */
    public void setAction(int action) {
        this.action = action;
    }
    
    public String getExchange() {
        return exchange;
    }
    
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    
    public int getInstrumentType() {
        return instrumentType;
    }
    
    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }
    
    public List<BasketOrder> getBasketOrderList() {
        return basketOrderList;
    }
    
    /**
     * Keeps the caller's list reference without copying, so the caller's later changes appear
     * here.
     */
    public void setBasketOrderList(List<BasketOrder> basketOrderList) {
        this.basketOrderList = basketOrderList;
    }
    
    public BasketOrder getBasketOrder() {
        return basketOrder;
    }
    
    /**
     * Replaces only the single order; basketOrderList is left as it is.
     */
    public void setBasketOrder(BasketOrder basketOrder) {
        this.basketOrder = basketOrder;
    }
    
    public String getExpiryDate() {
        return expiryDate;
    }
    
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
    
    public long getQuantity() {
        return quantity;
    }
    
    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }
    
    public String getPortfolioNo() {
        return portfolioNo;
    }
    
    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public String getResponseReason() {
        return responseReason;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public long getDisclosedQty() {
        return disclosedQty;
    }

    public void setDisclosedQty(long disclosedQty) {
        this.disclosedQty = disclosedQty;
    }

    public long getMinFillQty() {
        return minFillQty;
    }

    public void setMinFillQty(long minFillQty) {
        this.minFillQty = minFillQty;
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
