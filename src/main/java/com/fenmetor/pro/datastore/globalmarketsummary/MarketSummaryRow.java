/*
 * Plain holder for one market summary row. Each short-named getter and setter pair reads or writes
 * one string field: getS and setS for the symbol, getR and setR for the ric, getPRI and setPRI for
 * the priority, and so on. One more field points to the row's MarketSummaryItem. No accessor
 * checks or converts its value, so every field is stored and returned exactly as given.
 */
package com.fenmetor.pro.datastore.globalmarketsummary;

public class MarketSummaryRow {

    private String symbol;
    private String symbolType;
    private String ric;
    /**
     * Held as text and never parsed in this class.
     */
    private String priority;
    private String isinGroup;
    private String contributor;
    private String dfnSymbol;
    private String classification;
    private String description;
    private String department;
    private String date;
    /**
     * The item attached to this row. It is set on its own, apart from the string fields, and stays
     * null until setDataObject is called.
     */
    private MarketSummaryItem dataObject;

    public String getS() {
        return symbol;
    }

    public void setS(String symbol) {
        this.symbol = symbol;
    }

    public String getSYMT() {
        return symbolType;
    }

    public void setSYMT(String symbolType) {
        this.symbolType = symbolType;
    }

    public String getR() {
        return ric;
    }

    public void setR(String ric) {
        this.ric = ric;
    }

    /**
     * Returns the priority text exactly as set, which may be null.
     */
    public String getPRI() {
        return priority;
    }

    public void setPRI(String priority) {
        this.priority = priority;
    }

    public String getISG() {
        return isinGroup;
    }

    public void setISG(String isinGroup) {
        this.isinGroup = isinGroup;
    }

    public String getCON() {
        return contributor;
    }

    public void setCON(String contributor) {
        this.contributor = contributor;
    }

    public String getDFNS() {
        return dfnSymbol;
    }

    public void setDFNS(String dfnSymbol) {
        this.dfnSymbol = dfnSymbol;
    }

    public String getCLF() {
        return classification;
    }

    public void setCLF(String classification) {
        this.classification = classification;
    }

    public String getDES() {
        return description;
    }

    public void setDES(String description) {
        this.description = description;
    }

    public String getDEP() {
        return department;
    }

    public void setDEP(String department) {
        this.department = department;
    }

    public String getDT() {
        return date;
    }

    public void setDT(String date) {
        this.date = date;
    }

    public MarketSummaryItem getDataObject() {
        return dataObject;
    }

    public void setDataObject(MarketSummaryItem dataObject) {
        this.dataObject = dataObject;
    }
}
