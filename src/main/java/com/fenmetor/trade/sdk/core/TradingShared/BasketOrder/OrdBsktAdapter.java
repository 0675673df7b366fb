/*
 * Presents a mix-bean BasketOrderRequest as a mix-bean BasketOrder by overriding getters to read
 * from the wrapped request on each call. It maps status to basket order status, orderTif to time
 * in force, portfolioNo to portfolio number and responseReason to text.
 */
package com.fenmetor.trade.sdk.core.TradingShared.BasketOrder;

import com.fenmetor.mtr.mix.beans.BasketOrder;

public class OrdBsktAdapter extends BasketOrder {
    private com.fenmetor.mtr.mix.beans.BasketOrderRequest bsktOrdReq;
    
    public OrdBsktAdapter(com.fenmetor.mtr.mix.beans.BasketOrderRequest bsktOrdReq) {
        this.bsktOrdReq = bsktOrdReq;
    }
    
    @Override
    public String getBasketOrdStatus() {
        return bsktOrdReq.getStatus();
    }
    
    @Override
    public int getTimeInForce() {
        return bsktOrdReq.getOrderTif();
    }
    
    @Override
    public int getSide() {
        return bsktOrdReq.getSide();
    }
    
    @Override
    public char getOrdType() {
        // Takes the first character of the order type, or char 0 when it is empty; for example,
        // "2" gives '2' and "" gives char 0.
        String type = bsktOrdReq.getOrderType();
        return type.length() > 0 ? type.charAt(0) : 0;
    }
    
    @Override
    public String getOrdStatus() {
        // Always "0" whatever the request's status; the request status is exposed only through
        // getBasketOrdStatus.
        return "0";
    }
    
    @Override
    public String getExpireTime() {
        return bsktOrdReq.getExpiryDate();
    }
    
    @Override
    public int getOrderQty() {
        try {
            // The cast from long keeps the low 32 bits and does not throw, so 4294967297 becomes
            // 1.
            return (int) bsktOrdReq.getQuantity();
        } catch (Exception e) {
            return 0;
        }
    }
    
    @Override
    public String getSymbol() {
        return bsktOrdReq.getSymbol();
    }
    
    @Override
    public double getPrice() {
        return bsktOrdReq.getPrice();
    }
    
    @Override
    public String getPortfolioNumber() {
        return bsktOrdReq.getPortfolioNo();
    }
    
    @Override
    public String getSecurityExchange() {
        return bsktOrdReq.getExchange();
    }
    
    @Override
    public String getCreatedDate() {
        return bsktOrdReq.getCreatedDate();
    }
    
    @Override
    public String getBasketCode() {
        return bsktOrdReq.getBasketCode();
    }
    
    @Override
    public String getOrderId() {
        return bsktOrdReq.getOrderId();
    }
    
    @Override
    public String getText() {
        return bsktOrdReq.getResponseReason();
    }
    
    @Override
    public long getMaxFloor() {
        return bsktOrdReq.getMaxFloor();
    }
    
    @Override
    public long getMinimumQty() {
        return bsktOrdReq.getMinimumQty();
    }
}
