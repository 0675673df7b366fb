/*
 * Sends subscribe and unsubscribe requests to a publisher, and keeps a separate list of requests
 * held while offline. Subscribing goes straight to the publisher given to the constructor or set
 * later, while the offline list is only stored here, created on the first add and matched by
 * equality of the wrapped request. The shared instance is built on first use from the price-data
 * context's publisher, but the public constructor also allows other instances, each with its own
 * publisher and list. Two switch lookups turn information-type codes into log lines and display
 * names.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.marketdata.offline.OfflineRequest;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;
import com.mubasher.mmdi.publisher.IPublisher;

import java.util.ArrayList;

public class RealTimeRequestHandler {
	/**
	 * Created lazily by getSharedInstance; only this class can assign it.
	 */
	private static RealTimeRequestHandler self = null;
	private IPublisher requestPublisherToSDK =null;
	/**
	 * Stays null until the first addOfflineRequest, so getOfflineRequests can return null.
	 */
	private ArrayList<OfflineRequest> offlineRequests;
	
	public RealTimeRequestHandler(IPublisher requestPublisher){
		this.requestPublisherToSDK = requestPublisher;
	}
	
	public void setRequestPublisher(IPublisher requestPublisher){
		this.requestPublisherToSDK = requestPublisher;
	}
	
	/**
	 * Returns the publisher's subscribe result, or -1 when no publisher is set.
	 */
	public int addRealTimeRequest(int requestID, RealTimeRequest request){
		if(requestPublisherToSDK != null){
			return requestPublisherToSDK.subscribe(requestID, request);
		}else{
			return -1;
		}
	}
	
	public void addOfflineRequest(int requestID, RealTimeRequest request){
		if(offlineRequests == null){
			offlineRequests = new ArrayList<OfflineRequest>();
		}
		// Duplicates are kept, because each call appends a new entry.
		offlineRequests.add(new OfflineRequest(requestID, request));
	}
	
	public int removeOfflineRequest(int requestID, RealTimeRequest request){
		OfflineRequest offlineRequest = new OfflineRequest(requestID, request);
		if(offlineRequests != null){
			// Matching uses OfflineRequest.equals, so the ID passed here plays no part, and remove
			// drops the first equal entry. For example, after the same request is added under IDs
			// 5 and 6, removing it with ID 9 drops the ID-5 entry and returns 1.
			if(offlineRequests.contains(offlineRequest)){
				offlineRequests.remove(offlineRequest);
				return 1;
			}
		}
		// Returns -1 when the list was never created or holds no equal entry.
		return -1;
	}
	
	/**
	 * Returns the list field itself, so changes made by callers show up in this handler; the
	 * result is null if nothing was ever added.
	 */
	public ArrayList<OfflineRequest> getOfflineRequests(){
		return offlineRequests;
	}
	
	public void displayRequestInfor(int requestID, RealTimeRequest request){
		// Type 0 is logged as a bulk quote only when the request ID is 160, and a type with no
		// case logs nothing. The announcement, market summary and news lines name the exchange
		// rather than the symbol.
		switch (request.getInformationType()) {
	    case 0:
	        if (requestID == 160) {
	            DFNLogger.log(RealTimeRequestHandler.class, "Request Bulk Quote for " + request.getSymbol());
	        } else {
	            DFNLogger.log(RealTimeRequestHandler.class, "Request Quote for " + request.getSymbol());
	        }
	        break;
	    case 1:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Time & Sales for " + request.getSymbol());
	        break;
	    case 7:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Index for " + request.getSymbol());
	        break;
	    case 64:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Topstock for " + request.getSymbol());
	        break;
	    case 29:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Market Depth By Order for " + request.getSymbol());
	        break;
	    case 30:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Market Depth By Price for " + request.getSymbol());
	        break;
	    case 27:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request  Announcement for " + request.getExchange());
	        break;
	    case 32:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Market Summery for " + request.getExchange());
	        break;
	    case 17:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Intraday OHLC for " + request.getSymbol());
	        break;
	    case 112:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request Option Chain for " + request.getSymbol());
	        break;
	    case 77:
	        DFNLogger.log(RealTimeRequestHandler.class, "Request News for " + request.getExchange() + "Language-" + request.getLanguage());
	        break;
	}
	}
	
	/**
	 * Maps a code from the same set switched on in displayRequestInfor to a display name; any code
	 * without a case gives "Undefine".
	 */
	public static String getRequestName(int requestID){
		switch (requestID) {
		case 0:
			return "Quote";
		case 29:
			return "Depth By Order";
		case 30:
			return "Depth By Price";
		case 1:
			return "Time & Sales";
		case 28:
			return "Full Market";
		case 7:
			return "Index";
		case 32:
			return "Market Summery";
		case 27:
			return "Announcement";
		case 64:
			return "Topstock";
		case 77:
			return "News";
		case 17:
			return "Intraday OHLC";
		case 263:
			return "Periodic Data";
		case 265:
			return "Big Trades";
		case 130:
			return "TNS Backlog";
		case 24:
			return "Detailed Time & Sales";
		case 10:
			return "Option";
		case 112:
			return "Option Chain";
		case 14:
			return "Forex";
		case 266:
			return "Pivot Resistance and Support";
		case 267:
			return "Symbol Forecast";
		case 270:
			return "Theoretical Values";
		case 271:
			return "Technical Studies";
		case 264:
			return "Market Highlights";
		case 272:
			return "History Cash Flow";
		case 273:
			return "History DB Calculate";
		}
		return "Undefine";
	}
	
	public int removeRealTimeRequest(int requestID, RealTimeRequest request){
		// Passes the publisher's unsubscribe result back unchanged.
		return requestPublisherToSDK.unsubscribe(requestID, request);
	}

	public static RealTimeRequestHandler getSharedInstance() {
		// The publisher is read from the context only once, on the first call; any later change
		// has to go through setRequestPublisher.
		if(self == null){
			self = new RealTimeRequestHandler(RealTimePriceDataContext.getRequestPublisher());
		}
		return self;
	}
	
	public IPublisher getRequestPublisherToSDK() {
		return requestPublisherToSDK;
	}
}
