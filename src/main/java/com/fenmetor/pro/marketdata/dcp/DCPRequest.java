/*
 * Pairs a request type with a parameter map; DCPContext's send and get methods read only the map
 * and add the session keys to it.
 */
package com.fenmetor.pro.marketdata.dcp;

import java.util.Map;

public class DCPRequest {

    private DCPRequestType requestType;
    private Map requestParameters;

    /**
     * Stores the caller's map itself, so later changes from either side are shared.
     */
    public DCPRequest(DCPRequestType requestType, Map parameters) {
        this.requestType = requestType;
        this.requestParameters = parameters;
    }

    public DCPRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(DCPRequestType requestType) {
        this.requestType = requestType;
    }

    public Map getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(Map requestParameters) {
        this.requestParameters = requestParameters;
    }

}
