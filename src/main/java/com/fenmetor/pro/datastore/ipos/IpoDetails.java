/*
 * Holds one IPO listing that IpoDataStore parses from a pipe-separated row. Fields start at
 * sentinel values, so an absent cell can be told from a real value: -1 for the company id,
 * subscription type and status, NaN for the issue price and negative infinity for the offered
 * amount and size. String fields start as null. The company name is kept as received and passed
 * through Language.decodeString on each read.
 */
package com.fenmetor.pro.datastore.ipos;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.shared.Language;

public class IpoDetails implements DataObjectInterface{
    private String exchange;
    private String symbol;
    private String langCode;
    private String announceDate;
    /**
     * Stays -1 when the row's cell is empty; subscriptionType and status below follow the same
     * rule.
     */
    private int companyId = -1;
    private String companyName;
    private int subscriptionType = -1;
    private int status = -1;
    private String currency;
    private String startDate;
    private String endDate;
    /**
     * Stays NaN when ISSUE_PRICE was empty; test it with Double.isNaN, since NaN never equals
     * itself.
     */
    private double issuePrice = Double.NaN;
    /**
     * Negative infinity remains when OFFERED or SIZE was empty, and it compares below any real
     * number.
     */
    private double offered = Double.NEGATIVE_INFINITY;
    private double size = Double.NEGATIVE_INFINITY;
    private String prospectus;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getAnnounceDate() {
        return announceDate;
    }

    public void setAnnounceDate(String announceDate) {
        this.announceDate = announceDate;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    /**
     * Decoding is applied on every read; the value kept is the raw one passed to setCompanyName.
     */
    public String getCompanyName() {
        return Language.decodeString(companyName);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(double issuePrice) {
        this.issuePrice = issuePrice;
    }

    public double getOffered() {
        return offered;
    }

    public void setOffered(double offered) {
        this.offered = offered;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    /**
     * Stays null when the row's PROSPECTUS cell was empty.
     */
    public String getPropectus() {
        return prospectus;
    }

    public void setPropectus(String prospectus) {
        this.prospectus = prospectus;
    }

    @Override
    public int getIntValue(String field) {
        return 0;
    }

    @Override
    public double getDoubleValue(String field) {
        return 0;
    }

    @Override
    public long getLongValue(String field) {
        return 0;
    }

    @Override
    public String getStringValue(String field) {
        return null;
    }

    @Override
    public Boolean getBoolValue(String field) {
        return false;
    }

    @Override
    public Object getIfInAny(String field) {
        return null;
    }

    @Override
    public String getSymbolKey() {
        return null;
    }
}
