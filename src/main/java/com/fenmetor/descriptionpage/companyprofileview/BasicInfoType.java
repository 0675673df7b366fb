/*
 * Maps each company-profile item to a group code, a language tag for its label and one or more
 * field codes to read from that group's response. ProfileUtils groups the constants by the group
 * code, so a constant with a new code adds a new group. Some field codes are shared: SECT_DSC
 * serves both SECTORY and INDUSTRY_GROUP, and TOTAL_STOCKS serves both TOTAL_STOCKS and
 * PAID_CAPITAL.
 */
package com.fenmetor.descriptionpage.companyprofileview;

public enum BasicInfoType {
    COMPANY_TRADING_NAME("CP", "CP_TRADING_NAME", "TRD_NAME"),
    COMPANY_NAME("CP", "CP_COMPANY_NAME", "COMP_NAME"),
    ESTABLISHMENT_DATE("CP", "CP_ESTABLISHMENT_DATE", "EST_DATE"),
    ISIN("CP", "CP_ISIN", "ISIN_CODE"),
    SECTORY("STK", "CP_SECTORY", "SECT_DSC"),
    SUB_INDUSTRY("CPCLS", "CP_SUBINDUSTRY", "SHRT_DSC"),
    COMPANY_ACTIVITY("CP", "CP_COMPANY_ACTIVITY", "MAIN_ACTIVITY"),
    AUDITORS("AUD", "CP_AUDITORS", "AUD_COMP_NAME"),
    CONTACT_PERSON("CP", "CP_CONTACT_PERSON", "INDIVIDUAL_NAME", "INDIVIDUAL_LAST_NAME"),
    INDUSTRY_GROUP("STK", "CP_INDUSTRY_GROUP", "SECT_DSC"),
    LISTING_DATE("STK", "CP_LISTING_DATE", "LISTING_DATE"),
    TOTAL_STOCKS("STK", "CP_TOTAL_STOCKS", "TOTAL_STOCKS"),
    PAR_VALUE("STK", "CP_PAR_VALUE", "PAR_VALUE"),
    FREE_FLOAT_SHARES("FFHIST", "CP_FREE_FLOAT", "FREE_FLOAT"),
    PAID_CAPITAL("STK", "CP_PAID_CAPITAL", "TOTAL_STOCKS"),
    MARKET_CAPITAL("CP", "CP_MARKET_CAPITAL", "CP_MCAP"),
    AUTHORIZED_CAPITAL("CP", "CP_AUTHORIZED_CAPITAL", "AUTH_CAPITAL"),
    COMPANY_ADDRESS("CP", "CP_ADDR_1", "ADDR_1"),
    COMPANY_PHONE("CP", "CP_PHN", "PHN"),
    COMPANY_FAX("CP", "CP_FAX", "FAX"),
    COMPANY_WEB("CP", "CP_WEB", "WEB"),
    COMPANY_EMAIL("CP", "CP_EMAIL", "EMAIL"),
    COMPANY_LOGO("CP", "CP_LOGO", "LOGO"),
    COMPANY_CURRENCY("CP", "CP_COMPANY_CURRENCY", "COMP_CURRENCY"),
    AUTHORISED_CAPITAL_CURRENCY("CP", "CP_AUTHORISED_CAPITAL_CURRENCY", "AUTHORISED_CAPITAL_CURRENCY"),
    PAID_CAPITAL_CURRENCY("CP", "CP_PAID_CAPITAL_CURRENCY", "PAID_CAPITAL_CURRENCY");

    /**
     * Group code shared by several constants; for example "STK" covers sector, industry group,
     * listing date, total stocks, par value and paid capital.
     */
    private String infoType;
    private String languageTag;
    /**
     * The varargs array is stored and returned as is, so a caller that writes into the array from
     * getFieldIds changes it for every user of the constant. CONTACT_PERSON is the only entry with
     * two codes.
     */
    private String[] fieldIds;

    private BasicInfoType(String infoType, String languageTag, String... string) {
        this.infoType = infoType;
        this.languageTag = languageTag;
        this.fieldIds = string;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public String[] getFieldIds() {
        return fieldIds;
    }

    public String getInfoType() {
        return infoType;
    }
}
