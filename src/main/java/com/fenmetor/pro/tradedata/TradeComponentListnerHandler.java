/*
 * Holds one shared list of TradeComponentListner objects and calls each in registration order when
 * a trade connection opens or closes.
 */
package com.fenmetor.pro.tradedata;

import java.util.ArrayList;

public class TradeComponentListnerHandler {

	private ArrayList<TradeComponentListner> listners;
	public static TradeComponentListnerHandler self;
	
	private TradeComponentListnerHandler(){
		listners = new ArrayList<TradeComponentListner>();
	}
	
	public static TradeComponentListnerHandler getSharedInstance(){
		if(self == null){
			self = new TradeComponentListnerHandler();
		}
		return self;
	}
	
	/**
	 * contains uses equals, so registering an equal listener twice keeps a single entry.
	 */
	public void registerTradeComponentListners(TradeComponentListner listner){
		if(!listners.contains(listner)){
			listners.add(listner);
		}
	}
	
	public void unRegisterListners(TradeComponentListner listner){
		if(listners.contains(listner)){
			listners.remove(listner);
		}
	}
	
	public void notifyTradeConnection(){
		// The try wraps the whole loop, so an exception from one listener is swallowed and the
		// listeners after it are not called; notifyTradeDisconnection behaves the same way.
		try{
			for(int i = 0; i < listners.size(); i++){
				TradeComponentListner listner = listners.get(i);
				listner.onTradeConnect();
			}
		}catch(Exception e){}
	}
	
	public void notifyTradeDisconnection(){
		try{
			for(int i = 0; i < listners.size(); i++){
				TradeComponentListner listner = listners.get(i);
				listner.onTradeDisconnect();
			}
		}catch(Exception e){}
	}
	
}
