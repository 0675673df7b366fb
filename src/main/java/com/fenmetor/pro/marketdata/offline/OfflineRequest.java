/*
 * Pairs a request ID with a real-time request so the pair can be held in a list and found again
 * later by equality.
 */
package com.fenmetor.pro.marketdata.offline;

import com.mubasher.mmdi.data.transfer.RealTimeRequest;

public class OfflineRequest {
	int requestID;
	RealTimeRequest realTimeRequest;
	public OfflineRequest(int requestID, RealTimeRequest realTimeRequest){
		this.requestID = requestID;
		this.realTimeRequest = realTimeRequest;
	}
	
	public int getRequestID(){
		return requestID;
	}
	
	public RealTimeRequest getRealTimeRequest() {
		return realTimeRequest;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only the real-time request is compared and the ID is ignored, so entries with IDs 5 and
		// 9 that wrap equal requests are equal.
		if(obj instanceof OfflineRequest){
			return  getRealTimeRequest().equals(((OfflineRequest) obj).getRealTimeRequest());
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		int hash = 3;
	    try {
			// Gives 21 plus the request's hash, or 21 for a null request; if hashCode throws, the
			// catch leaves the result at 3.
			hash = 7 * hash + (getRealTimeRequest() == null ? 0 : getRealTimeRequest().hashCode());
		} catch (Exception ignored) {}
	    return hash;
	}

}
