/*
 * Holds the trade station settings of one exchange, filled through setters only, with no getters
 * and no checks on the values given.
 */
package com.fenmetor.pro.datastore;

/**
 * Trade station settings of an exchange, one row of the source meta's TRADE_STATION_DEFINTIONS
 * table.
 */
public class ExchangeTS {

    private String sourceId;
    /**
     * Currency, both languages and the time zone are stored as the integer codes passed in, while
     * the source id and the country code and description stay as text.
     */
    private int currency;
    private int primaryLanguage;
    private int subLanguage;
    private int timeZoneId;
    private String countryCode;
    private String countryDescription;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setPrimaryLanguage(int primaryLanguage) {
        this.primaryLanguage = primaryLanguage;
    }

    public void setSubLanguage(int subLanguage) {
        this.subLanguage = subLanguage;
    }

    public void setTimeZoneId(int timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryDescription(String countryDescription) {
        this.countryDescription = countryDescription;
    }
}
