/*
 * Asks for marginable symbols by customer, exchange, institution and product code. All four fields
 * are Strings, written under their own names and dropped from the JSON when null.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class MarginableSymbolRequest extends TransferObject {

    /**
     * The key on the wire is "customerID", which differs in case from "customerId" in
     * InquiryObject. Keys are matched exactly, so the two are not interchangeable.
     */
    private String customerID;
    private String exchange;
    private String institutionID;
    private String productCode;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getInstitutionID() {
        return institutionID;
    }

    public void setInstitutionID(String institutionID) {
        this.institutionID = institutionID;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
