/*
 * Presents a mix-bean BasketOrder as an OrderDataObject, reading each value from the wrapped order
 * on every call and marking it as a basket order. Because OrdBsktAdapter is itself a BasketOrder,
 * a mix-bean BasketOrderRequest can pass through both adapters to reach OrderDataObject consumers.
 */
package com.fenmetor.trade.sdk.core.TradingShared.BasketOrder;

import com.fenmetor.trade.sdk.core.OrderDataObject;

public class OrdDataBsktAdapter extends OrderDataObject {
	private com.fenmetor.mtr.mix.beans.BasketOrder basketOrder;
	private BasketOrderRequest bsktOrdReq;
	
	public OrdDataBsktAdapter(com.fenmetor.mtr.mix.beans.BasketOrder basketOrder) {
		this.basketOrder = basketOrder;
	}
	
	public int getBasketOrdStatus() {
		try {
			// A null or non-numeric status raises NumberFormatException and maps to
			// Integer.MIN_VALUE; for example, "3" gives 3 and "x" gives Integer.MIN_VALUE.
			return Integer.valueOf(basketOrder.getBasketOrdStatus());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}
	
	@Override
	public int getTimeInForce() {
		return basketOrder.getTimeInForce();
	}
	
	@Override
	public int getOrderSide() {
		return basketOrder.getSide();
	}
	
	@Override
	public char getOrderType() {
		return basketOrder.getOrdType();
	}
	
	@Override
	public char getOrderStatus() {
		try {
			// An empty status (StringIndexOutOfBoundsException) or a null one
			// (NullPointerException) is caught and gives char 0; behind OrdBsktAdapter this is
			// always '0'.
			return basketOrder.getOrdStatus().charAt(0);
		} catch (Exception e) {
			return 0;
		}
	}
	
	@Override
	public String getExpireTime() {
		return basketOrder.getExpireTime();
	}
	
	@Override
	public long getOrderQuantity() {
		return basketOrder.getOrderQty();
	}
	
	@Override
	public String getOrderSymbol() {
		return basketOrder.getSymbol();
	}
	
	@Override
	public double getPrice() {
		return basketOrder.getPrice();
	}
	
	@Override
	public String getPortfolioNo() {
		return basketOrder.getPortfolioNumber();
	}
	
	@Override
	public String getSecurityExchange() {
		return basketOrder.getSecurityExchange();
	}
	
	@Override
	public String getCreatedDate() {
		return basketOrder.getCreatedDate();
	}
	
	@Override
	public boolean isBasketOrder() {
		return true;
	}
	
	@Override
	public String getBasketName() {
		return basketOrder.getBasketCode();
	}
	
	@Override
	public String getOrderId() {
		return basketOrder.getOrderId();
	}
	
	@Override
	public String getResponseReason() {
		return basketOrder.getText();
	}
	
	@Override
	public int getBasketAction() {
		return basketOrder.getAction();
	}
	
	@Override
	public long getMaximumFloor() {
		return basketOrder.getMaxFloor();
	}
	
	@Override
	public long getMinimumQuantity() {
		return basketOrder.getMinimumQty();
	}
	
}
