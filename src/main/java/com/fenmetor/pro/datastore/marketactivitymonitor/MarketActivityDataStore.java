package com.fenmetor.pro.datastore.marketactivitymonitor;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEvent.Event;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MarketActivityDataStore extends AbstractDataStore implements CriticalEventListener, Serializable, Comparator<MarketActivity> {
	
	private static MarketActivityDataStore sharedInstance;
	static IOMM omm;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private DictionaryContext dictionaryContext;
	private Hashtable<String, ArrayList<MarketActivity>> activityObjectLists;
	private final Comparator<MarketActivity> comparator = this;
	
	public synchronized static MarketActivityDataStore getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MarketActivityDataStore();
        }
        
        return sharedInstance;
    }
	
	private MarketActivityDataStore() {
		
		activityObjectLists = new Hashtable<String, ArrayList<MarketActivity>>();
		omm = new OMM();
		this.setName("Market Activity Monitor DataStore Processing");
		CriticalEventListenerStore.addCriticalEventListener(this);
		this.addToThreadGroup(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
	}
	
	 @Override
	 public void setMessage(OMMMsgContext ommMsgContext) {
			 OMMMsg ommMsgUpdate = null;	
			 ommMsgUpdate = omm.getOMM(ommMsgContext);
			 
			 try {
				 dictionaryContext = DictionaryContext.getInstance();
			 } catch (IOException e) {
				 DFNLogger.error(MarketActivityDataStore.class, "", e);
			 } catch (DefinitionFilesNotFoundException e) {
				 DFNLogger.error(MarketActivityDataStore.class, "", e);
			 }
			 
			 Iterator iterator = ommMsgUpdate.getOmmFieldList().getData();
			 
			 MarketActivity actvity = new MarketActivity();
			 
			 while (iterator.hasNext()) {
				 OMMEntry ommEntry = (OMMEntry) iterator.next();
				 int fieldId = ommEntry.getId();

				 try {
				 	actvity.setMessageModel(ommMsgUpdate.getMessageModel());
				 	switch (fieldId) {
				 		case MarketActivityActions.PCT_CHANGE:
				 			actvity.setPctChange(ommEntry.decodeDoubleValue());
				 			break;
				 		case MarketActivityActions.SEQUENCE_ID:
				 			actvity.setSequenceId(ommEntry.decodeLongValue());
				 			break;
						case MarketActivityActions.TIME:
				 			String tmpTime = ommEntry.decodeStringValue();
							try {
								long tmpTimel = parseTimeOfDay(tmpTime);
								actvity.setTime(tmpTimel + TimeZoneContext.getDSTAdjustedTimeZoneOffset(ommMsgContext.getExchange(), tmpTimel));
							} catch (Exception e) {
								DFNLogger.error(MarketActivityDataStore.class, "DateTime : ", e);
							}
						break;
						case MarketActivityActions.ACTION_ID:
				 			actvity.setActionId(ommEntry.decodeInteger32Data());
						break;
						case MarketActivityActions.PRICE:
				 			actvity.setPrice(ommEntry.decodeDoubleValue());
						break;
						case MarketActivityActions.VOLUME:
				 			actvity.setVolume(ommEntry.decodeLongValue());
						break;
				 	}	
				 } catch(Exception ex) {
				 	DFNLogger.error(MarketActivityDataStore.class, "", ex);
				 }
			 }
				
			 try {
				 actvity.setExchange(ommMsgContext.getExchange());
				 String exchangeString = "";
				 Exchange exchangeObj = ExchangeStore.getSharedInstance().getExchange(ommMsgContext.getExchange());
				 if(exchangeObj != null){
					 if(exchangeObj.isDelayed()) {
	                	exchangeString = ommMsgContext.getSymbol().concat(Language.getDelayedIndicator());
	                }
	                else {
	                        exchangeString = ommMsgContext.getSymbol();
	                }
				 }
				 actvity.setSymbol(exchangeString);
				 
				 actvity.setContributorCode(ommMsgContext.getContributorCode());
				 if(SharedMethods.isNullOrEmptyString(actvity.getContributorCode())){
					 actvity.setContributorCode(actvity.getExchange());
				 }
				 
				 String sKey = SharedMethods.getSymbolKey(ommMsgContext.getSymbol(), actvity.getExchange(), actvity.getContributorCode());
				 actvity.setSymbolKey(sKey);
				 
				 String symbolDes = ValidatedSymbolStore.getSharedInstance().getObject(sKey).getShortDes();
				 if(SharedMethods.isNullOrEmptyString(symbolDes)){
					 symbolDes = StockDataStore.getSharedInstance().get(sKey).getDescription();
				 }
				 
				 
	             actvity.setSymbolDes(symbolDes);
			 } catch (Exception e2) {
				 DFNLogger.error(MarketActivityDataStore.class, "", e2);
			 }			
			 insertActivity(actvity);
	    }
	
	 private final void insertActivity(MarketActivity newMarketActivity) {
			 ArrayList<MarketActivity> activityObjectList = getActivityObjectList(newMarketActivity.getExchange());
			 if (activityObjectList.size() == 0) {
				 activityObjectList.add(newMarketActivity);
			 } else {
				 
				 try {
					 int index = Collections.binarySearch(activityObjectList,newMarketActivity, comparator);
					 if (index >= 0) {
						 activityObjectList.set(index, newMarketActivity);
					 } else {
						 activityObjectList.add((-1 * (index + 1)),newMarketActivity);
					 }
				 } catch (Exception e) {
					 DFNLogger.error(MarketActivityDataStore.class, "", e);
				 }
			 }
		 }
	 
private static long parseTimeOfDay(String inputStr) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(inputStr.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(inputStr.substring(2, 4)));
		try {
			c.set(Calendar.SECOND, Integer.parseInt(inputStr.substring(4)));
		} catch (Exception e) {
			c.set(Calendar.SECOND, 0);
		}
		return c.getTime().getTime();
	}

public synchronized ArrayList<MarketActivity> getActivityObjectList(String exchange) {
	if (activityObjectLists.get(exchange) == null) {
		activityObjectLists.put(exchange, new ArrayList<MarketActivity>());
	} 
	return activityObjectLists.get(exchange);
}

	@Override
	public void onCriticalEvent(CriticalEvent ce) {
		if(ce.getEvent() == Event.INITIALIZE) {
			if(activityObjectLists.containsKey(ce.getExchange())) {
				activityObjectLists.get(ce.getExchange()).clear();
			}
		}
		
	}
	
	@Override
	public int compare(MarketActivity o1, MarketActivity o2) {
		// sort descending
		long id1 = (o1).getSequenceId();
		long id2 = (o2).getSequenceId();
		return id1 == id2 ? 0 : (id1 > id2 ? -1: 1);
	}
	
	public boolean processMarketMonitorBacklogResponse(String message) {
		boolean extendedHistory = false;
		String status = SharedMethods.getStatus(message);
		if (status.equals("200")) {
			try {
				message = message.trim();
				String[] arrMessage = message.split("\\u0001");
				String strHeader = arrMessage[1];
				
				String strData = arrMessage[2];
                String exchange = null;
                
                String symbol = null;
				SmartTokenizer stHeader;
				stHeader = new SmartTokenizer(strHeader, "|");
				List headerTypeList = new LinkedList();
				while (stHeader.hasMoreElements()) {
                    String token = stHeader.nextToken();
                    if (token.startsWith("HED")) {
                        token = token.split("#")[1];
                        SmartTokenizer st2 = new SmartTokenizer(token, ",");
                        while (st2.hasMoreElements()) {
                            headerTypeList.add(st2.nextToken());
                        }
                    } else if(token.startsWith("E")){
                        exchange = token.split("#")[1];
                    }  else if(token.startsWith("S")) {
                    	symbol = token.split("#")[1];
                    }else
                        continue;
                    
                }
				
				
				String[] data = strData.split("\n");
				
				MarketActivity activity;
				SmartTokenizer st;
				for (int counter = 0; counter < data.length - 1; counter++) {
					String strLine = data[counter];
					
					if (strLine.startsWith("DAT")) {
						continue;
					} 
					else {
						activity = new MarketActivity();
						st = new SmartTokenizer(strLine,",");
						
						for(Object headerType : headerTypeList){
							String value = st.nextToken();
							if(((String) headerType).equals("S")){
								symbol = value;
							}
							
							FieldDefinition fieldDefinition = null;
							try {
								fieldDefinition = dictionaryContext.getFieldDefinitionById((String) headerType);
							} catch (Exception e) {
								// header not in the dictionary; matched by name below
							}
							
							if (fieldDefinition != null) {
								String code = fieldDefinition.getCode();
								int fieldId = fieldDefinition.getFieldId();
								try {
								 switch (fieldId) {
							 		case MarketActivityActions.PCT_CHANGE:
							 			activity.setPctChange(Double.parseDouble(value));
							 			break;
							 		case MarketActivityActions.SEQUENCE_ID:
							 			activity.setSequenceId(Long.parseLong(value));
							 			break;
									case MarketActivityActions.TIME:
										String tmpTime = value;
										try {
											long tmpTimel = parseTimeOfDay(tmpTime);
											activity.setTime(tmpTimel + TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, tmpTimel));
										} catch (Exception e) {
											DFNLogger.error(MarketActivityDataStore.class, "DateTime : ", e);
										}
									break;
									case MarketActivityActions.ACTION_ID:
										activity.setActionId(Integer.parseInt(value));
									break;
									case MarketActivityActions.PRICE:
										activity.setPrice(Double.parseDouble(value));
									break;
									case MarketActivityActions.VOLUME:
										activity.setVolume(Long.parseLong(value));
									break;
								}
								} catch (Exception e) {
									DFNLogger.error(TimeNSalesDataStore.class,"", e);									
								}
							} else {
								if(((String) headerType).equals("TIME")){
									String tmpTime = value;
									try {
										long tmpTimel = parseTimeOfDay(tmpTime);
										activity.setTime(tmpTimel + TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, tmpTimel));
									} catch (Exception e) {
										DFNLogger.error(MarketActivityDataStore.class, "DateTime : ", e);
									}
								}
								else if(((String) headerType).equals("TYPE")){
									activity.setActionId(Integer.parseInt(value));
								}
								else if(((String) headerType).equals("SNO")){
									activity.setSequenceId(Long.parseLong(value));
								}
								else if(((String) headerType).equals("PRICE")){
									activity.setPrice(Double.parseDouble(value));
								}
								else if(((String) headerType).equals("PCT")){
									activity.setPctChange(Double.parseDouble(value));
								}
								else if(((String) headerType).equals("QTY")){
									activity.setVolume(Long.parseLong(value));
								}
							}
						}
						
						activity.setExchange(exchange);
						Exchange exchangeObj = ExchangeStore.getSharedInstance().getExchange(exchange);
						if(exchangeObj != null){
							if(exchangeObj.isDelayed()) {
			                	activity.setSymbol(symbol.concat(" ").concat(Language.getDelayedIndicator()));
			                }
			                else {
			                	    activity.setSymbol(symbol);
			                }
						}
						activity.setContributorCode(exchange);
						 String sKey = SharedMethods.getSymbolKey(symbol, activity.getExchange(), activity.getContributorCode());
						 activity.setSymbolKey(sKey);
						 String symbolDes = "";
						 try{
							 symbolDes = ValidatedSymbolStore.getSharedInstance().getObject(sKey).getShortDes();
						 }
						 catch(Exception e){
							 symbolDes = "";
						 }
						 
						 try{
							 if(SharedMethods.isNullOrEmptyString(symbolDes)){
								 symbolDes = StockDataStore.getSharedInstance().get(sKey).getDescription();
							 }
						 }catch(Exception e){
							 symbolDes = "";
						 }
						 
						 
			             activity.setSymbolDes(symbolDes);
						insertActivity(activity);
					}
				}
			} catch (Exception e) {
				DFNLogger.error(MarketActivityDataStore.class, "Error-", e);
			}
		}else if (status.equals("-110")) {
			
			extendedHistory = true;
		}
		return extendedHistory;
	}

}
