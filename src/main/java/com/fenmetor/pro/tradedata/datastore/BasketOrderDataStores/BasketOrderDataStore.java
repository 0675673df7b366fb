/*
 * Holds every basket and every basket order in memory behind a lazily created singleton, with each
 * order tied to its basket by name. Each mutation commits through BasketOrdersPersistenceService
 * and then notifies observers with a string tag such as "add_order". Basket-level mutations lock
 * basketList, and order-level ones lock orderList. Orders carry real-time quote subscriptions:
 * setOrderList sends a quote request for each order, and removing an order or a basket removes
 * that request again. Within a basket, an order is identified by its createdDate string.
 */
package com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.tradedata.beans.BasketObject;
import com.fenmetor.pro.tradedata.persistenceservices.BasketOrdersPersistenceService;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;

import java.util.ArrayList;
import java.util.Calendar;

public class BasketOrderDataStore extends IBasketOrderDataStore{

	private static BasketOrderDataStore instance = null;
	/**
	 * Flat list of the orders from all baskets; getBasketOrders filters it by basket name.
	 */
	private ArrayList<OrderWindowModel> orderList = new ArrayList<OrderWindowModel>();
	private ArrayList<BasketObject> basketList = new ArrayList<BasketObject>();

	private BasketOrderDataStore() {

	}

	public static BasketOrderDataStore getSharedInstance() {
		if (instance == null) {
			instance = new BasketOrderDataStore();
		}
		return instance;
	}

	public void addNewBasket(String name) {
		synchronized(basketList){
			basketList.add(new BasketObject(name));
			BasketOrdersPersistenceService.commit();
			notifyObservers("add_basket");
		}
		
	}

	/**
	 * Matches every basket with this name, and also any basket whose name is null. For each match
	 * it removes that basket's orders and their quote requests, then commits and notifies once per
	 * removed basket.
	 */
	public void removeBasket(String name) {
		synchronized(basketList){
			for (int j = 0; j < basketList.size(); j++) {
				BasketObject basket = basketList.get(j);
				if (basket.getName() == null || basket.getName().equals(name)) {
					basketList.remove(basket);
					// stay on the same index after removal
					j--;
					for (int i = 0; i < orderList.size(); i++) {
						OrderWindowModel order = orderList.get(i);
						if (order.getBasketName().equals(name)) {
							orderList.remove(order);
							i--;
							RealTimePriceDataContext.removeQuoteRequest(order.getStock().getSymbolKey(), order.getStock().getInstrumentType());
						}
					}
					BasketOrdersPersistenceService.commit();
					notifyObservers("remove_basket");
				}
			}
		}
	}

	

	/**
	 * If the model already belongs to this basket, the entry with the same createdDate is
	 * replaced, or the model is appended when none matches. Otherwise the model is moved to this
	 * basket, stamped with a new createdDate and appended. Both paths return true.
	 */
	public boolean addToBasket(String name, OrderWindowModel model) {

		if(!SharedMethods.isNullOrEmptyString(model.getBasketName()) && model.getBasketName().equals(name)){
			int index = 0;
			boolean isFound = false;
			ArrayList<OrderWindowModel> list = getBasketOrders(name);
			for(OrderWindowModel order : list){
				if(model.getCreatedDate().equals(order.getCreatedDate())){
					isFound = true;
					break;
				}
				index ++;
			}
			synchronized(orderList){
				if(isFound){
					// index refers to the basket's own list, not orderList
					orderList.set(orderList.indexOf(list.get(index)) , model);
				}else{
					orderList.add(model);
				}
				BasketOrdersPersistenceService.commit();
				notifyObservers("add_order");
				return true;
			}
		}else{
			model.setBasketName(name);
			Calendar cal =  Calendar.getInstance(TimeZoneContext.getTimeZoneObject(model.getExchange()));
			// The timestamp uses the exchange's time zone with unpadded fields, and MONTH is
			// shifted up from zero-based. For example, January at hour 9, minute 5, second 7 gives
			// month 1 and the time "9:5:7".
			model.setCreatedDate(cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" +  cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND));
			synchronized(orderList){
				orderList.add(model);
				BasketOrdersPersistenceService.commit();
				notifyObservers("add_order");
				return true;
			}
		}			
	}

	/**
	 * Returns a new list holding the same model objects; orders with a null or empty basket name
	 * never match.
	 */
	public ArrayList<OrderWindowModel> getBasketOrders(String name) {
		ArrayList<OrderWindowModel> basketOrders = new ArrayList<OrderWindowModel>();
		for (OrderWindowModel order : orderList) {
			if(!SharedMethods.isNullOrEmptyString(order.getBasketName())){
				if (order.getBasketName().equals(name)) {
					basketOrders.add(order);
				}
			}
		}
		return basketOrders;
	}
	
	/**
	 * The model keeps its basket name, so addToBasket takes the same-basket path, which matches by
	 * createdDate; the fresh timestamp is what keeps the model from matching its source entry.
	 */
	public void duplicateOrder(OrderWindowModel model){
		Calendar cal =  Calendar.getInstance(TimeZoneContext.getTimeZoneObject(model.getExchange()));
		model.setCreatedDate(cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" +  cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND));
		addToBasket(model.getBasketName(), model);
	}

	/**
	 * Removes by equals, then commits, notifies and drops the quote request for the model's
	 * symbol.
	 */
	public void removeOrder(OrderWindowModel model) {
		synchronized(orderList){
			orderList.remove(model);
			BasketOrdersPersistenceService.commit();
			notifyObservers("remove_order");
			RealTimePriceDataContext.removeQuoteRequest(model.getStock().getSymbolKey() , model.getStock().getInstrumentType());
		}
	}
	
	/**
	 * Renames the basket and re-tags every order that carries the old name, so getBasketOrders
	 * keeps finding them under the new one.
	 */
	public void renameBasket(String oldName, String newName){
		synchronized(basketList){
			for(BasketObject basket : basketList){
				if(basket.getName().equals(oldName)){
					basket.setName(newName);
					for(OrderWindowModel order : orderList){
						if(order.getBasketName().equals(oldName)){
							order.setBasketName(newName);
						}
					}
					BasketOrdersPersistenceService.commit();
					notifyObservers("rename_basket");
				}
			}
		}
	}
	
	/**
	 * Returns the first basket with this name, or null.
	 */
	public BasketObject getBasket(String name){
		for(BasketObject basket : basketList){
			if(basket.getName().equals(name)){
				return basket;
			}
		}
		return null;
	}
	
	/**
	 * Returns the live field rather than a copy; changes made through it bypass commit and
	 * notification.
	 */
	public ArrayList<OrderWindowModel> getOrderList() {
		return orderList;
	}

	/**
	 * Replaces the order list and sends a quote request for each order, without committing or
	 * notifying.
	 */
	public void setOrderList(ArrayList<OrderWindowModel> orderList) {
		this.orderList = orderList;
		for(OrderWindowModel order : this.orderList){
			RealTimePriceDataContext.sendQuoteRequest( order.getStock().getSymbolKey() , order.getStock().getInstrumentType());
		}
		
	}

	public ArrayList<BasketObject> getBasketList() {
		return basketList;
	}

	/**
	 * Replaces the basket list without committing, notifying or sending quote requests.
	 */
	public void setBasketList(ArrayList<BasketObject> basketList) {
		this.basketList = basketList;	
	}

}
