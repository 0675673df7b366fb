/*
 * Request parameters for a marginable-symbol lookup: exchange, institution, customer and product
 * code, with the routing fields from CommonObject.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class MarginableSymbolRequest extends CommonObject {

    private String exchange;
    private String institutionID;
    private String customerID;
    private String productCode;

    /**
     * Leaves the routing fields at zero and all four strings null; a getter returns null for any
     * field that was not set.
     */
    public MarginableSymbolRequest() {

    }

    /**
     * Assigns group, request type and path directly; productCode still needs setProductCode.
     */
    public MarginableSymbolRequest(int group, int requestType, byte path) {

        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setInstitutionID(String institutionID) {
        this.institutionID = institutionID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getExchange() {
        return exchange;
    }

    public String getInstitutionID() {
        return institutionID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

}
