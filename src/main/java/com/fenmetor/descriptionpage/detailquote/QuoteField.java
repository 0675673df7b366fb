/*
 * Catalogue of the single-value cells a detail quote can show; each constant holds the feed field
 * id to read, two integer codes and the language tag for its caption. QuoteLayout lists these
 * constants in display order, and QuoteValueLabel picks special formatting by comparing its field
 * name with literals equal to several ids here, such as "BID_OFFER_RATIO", "SPREAD" and
 * "WK52_PRE_RANGE", so renaming an id string can change how its value is shown. Ids do not always
 * match constant names.
 */
package com.fenmetor.descriptionpage.detailquote;

import com.fenmetor.pro.shared.Constants;

public enum QuoteField {
    EXCHANGE("EXCHANGE",3,5,"DP_DQ_EXCHANGE"),
    LAST_TRADE_PRICE("TRADE_PRICE",3,4,"DP_DQ_LAST_TRADED_PRICE"),
    CLOSE("CLOSE",3,4,"DP_DQ_CLOSE"),
    EXPIRY_DATE("EXP_DATE",3,7,"DP_DQ_EXPIRY_DATE"),
    OPEN_INTEREST("OPEN_INTEREST",3,1,"DP_DQ_OPEN_INTEREST"),
    CHANGE_IN_OPEN_INTEREST("CHANGE_IN_OPEN_INTEREST",3,1,"DP_DQ_CHANGE_OPEN_INTEREST"),
    VWAP("TRADE_VWAP",3,4,"DP_DQ_VWAP"),
    SPREAD("SPREAD",3,2,"DP_DQ_SPREAD"),
    PRECENTAGE_SPREAD("PRECENTAGE_SPREAD",3,2,"DP_DQ_PRECENTAGE_SPREAD"),
    RANGE("RANGE",3,2,"DP_DQ_RANGE"),
    PRECENTAGE_RANGE("PRECENTAGE_RANGE",3,2,"DP_DQ_PRECENTAGE_RANGE"),
    CHANGE("CHANGE",3,4,"DP_DQ_CHANGE"),
    PRECENTAGE_CHANGE("PCT_CHANGE",3,4,"DP_DQ_PRECENTAGE_CHANGE"),
    LOT_SIZE("LOT_SIZE",3,1,"DP_DQ_LOT_SIZE"),
    PERFORMANCE("PERFORMANCE",3,4,"DP_DQ_PERFORMANCE"),
    BID_OFFER_RATIO("BID_OFFER_RATIO",3,2,"DP_DQ_BOR"),
    FTWK_HIGH("52WK_HIGH",3,4,"DP_DQ_52WK_HIGH"),
    FTWK_LOW("52WK_LOW",3,4,"DP_DQ_52WK_LOW"),
    OPEN("OPEN",3,4,"DP_DQ_OPEN"),
    HIGH("HIGH",3,4,"DP_DQ_HIGH"),
    LOW("LOW",3,4,"DP_DQ_LOW"),
    PREV_CLOSED("PREV_CLOSED",3,4,"DP_DQ_PREV_CLOSED"),
    /**
     * The last trade time cell reads the "PREV_TRADE_TIME" id while its caption tag is
     * DP_DQ_LAST_TRADE_TIME.
     */
    LAST_TRADE_TIME("PREV_TRADE_TIME",3,7,"DP_DQ_LAST_TRADE_TIME"),
    LAST_TRADE_QTY("TRADE_QTY",3,1,"DP_DQ_LAST_TRADED_QTY"),
    NO_OF_TRADES("NO_OF_TRADES",3,1,"DP_DQ_LAST_TRADES"),
    VOLUME("VOLUME",3,3,"DP_DQ_VOLUME"),
    TURNOVER("TURNOVER",3,2,"DP_DQ_TURNOVER"),
    BOND_TYPE("BOND_TYPE",3,1,"DP_DQ_BOND_TYPE"),
    COUPON_RATE("M01_COUPON_RATE",3,4,"DP_DQ_COUPON_RATE"),
    FACE_VALUE("FACE_VALUE",3,4,"DP_DQ_FACE_VALUE"),
    MATURITY_DATE("MATURITY_DATE",3,7,"DP_DQ_MATURITY_DATE"),
    YEILD("YEILD",3,4,"DP_DQ_YIELD"),
    OUTSTANDING_AMOUNT("M01_AMT_OUTSTNG",3,4,"DP_DQ_OUTSTANDING_AMOUNT"),
    COUPON_FREQUENCY("M01_COUPON_FREQ",3,5,"DP_DQ_COUPON_FREQUENCY"),
    COUPON_TYPE("M01_COUPON_TYPE",3,5,"DP_DQ_COUPON_TYPE"),
    COUPON_DAY_COUNT("M01_COUPON_DAYCNT",3,5,"DP_DQ_COUPON_DAY_COUNT"),
    COUPON_DATE_FIRST("M01_COUONE_DATE_1ST",3,7,"DP_DQ_COUPON_DATE_FIRST"),
    PREVIOUS_COUPON_DATE("PREV_COUPON_DATE",3,7,"DP_DQ_PREVIOUS_COUPON_DATE"),
    DATE_OF_ISSUE("DATE_OF_ISSUE",3,7,"DP_DQ_DATE_OF_ISSUE"),
    SETTLEMENT_DATE("SETTLEMENT_DATE",3,7,"DP_DQ_SETTLEMENT_DATE"),
    WK52_PERCENTAGE_RANGE("WK52_PRE_RANGE",3,2,"DP_DQ_W52_PERCENT_RANGE"),
    TODAY_PERCENTAGE_RANGE("TODAY_PRE_RANGE",3,2,"DP_DQ_TODAY_PERCENT_RANGE"),
    /**
     * The only id taken from a shared constant rather than written as a literal.
     */
    PERCENTAGE_CASHMAP(Constants.FIELD_PERCENTAGE_CASHMAP,3,2,"DP_DQ_PERCENTAGE_CASHMAP"),
    MARKET_CAP("MARKETCAP_MILLION",3,2,"DP_DQ_MARKETCAP"),
    MIN_PRICE("MIN_PRICE",3,2,"DP_DQ_MIN_PRICE"),
    MAX_PRICE("MAX_PRICE",3,2,"DP_DQ_MAX_PRICE"),
    CASH_IN("CF_IN_TURNOVER",3,2,"DP_DQ_CASH_IN"),
    CASH_OUT("CF_OUT_TURNOVER",3,2,"DP_DQ_CASH_OUT"),
    NET_CASH_FLOW("CF_CASH_NET",3,2,"DP_DQ_NET_CASH_FLOW"),
    /**
     * BIDASK and NONE carry a null id and caption tag and zero codes, so code reading them must
     * handle null.
     */
    BIDASK(null,0,0,null),
    NONE(null,0,0,null);
    
    /**
     * Stores the four values as given; there are no setters, so each constant keeps them for the
     * life of the program.
     */
    QuoteField(String fId, int fSource, int fType, String lTag){
        fieldId=fId;
        fieldSource=fSource;
        fieldType=fType;
        languageTag=lTag;
    }

    public String getFieldID() {
        return fieldId;
    }

    public int getFieldSource() {
        return fieldSource;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getLanguageTag() {
        return languageTag;
    }
    
    private String fieldId;
    private int fieldSource;
    private int fieldType;
    private String languageTag;
    
}
