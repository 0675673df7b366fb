/*
 * Holds the string keys used by the financial data code (record field names, request parameter
 * names, view-type codes and a success flag) plus two static helpers. getPeriodKey builds the
 * composite key under which FinancialsStore files period records and PeriodRecord reports its own
 * key. getViewType maps a numeric symbol view type onto one of the three VT_ values. The private
 * constructor keeps the class from being instantiated.
 */
package com.fenmetor.pro.datastore.financials;

import com.fenmetor.pro.shared.SharedMethods;

public class FinancialConstants {

    public static final String STYLE = "STYLE";
    public static final String DAT = "DAT";

    public static final String VT_QUATER = "VT_QUATER";
    public static final String VT_CUMULATIVE = "VT_CUMULATIVE";
    public static final String VT_TTM = "VT_TTM";

    /**
     * These three name record fields read by PeriodRecord.setKeys and FinancialsStore.add: year
     * and period normally form the record key, and date is the fallback when that key cannot be
     * built.
     */
    public static final String yearFieldKey = "DUR_YEAR";
    public static final String quaterFieldKey = "PERIOD";
    public static final String dateFieldKey = "DATE";

/****************** Data Fetcher *******************/

    public static final String URL_PARAM_FINANCIAL_INFO_TYPE = "CFT"; // Financial Info Type
    public static final String URL_PARAM_CLEAR_CACHE = "CC"; // Clear cache
    public static final String URL_PARAM_QUARTER = "Q";
    public static final String URL_PARAM_FROM_YEAR = "FY"; // From Year
    public static final String URL_PARAM_TO_YEAR = "TY";  // To Year
    public static final String URL_PARAM_FROM_QUARTER = "FQ"; // From Period
    public static final String URL_PARAM_TO_QUARTER = "TQ"; // To Period
    public static final String URL_PARAM_NO_OF_ROWS = "ROW";   // No of Rows
    public static final String URL_PARAM_EXCLUDE_INFO = "CFXI";
    public static final String URL_PARAM_FIELD_DESCRIPTION = "DES";
    public static final String URL_PARAM_LEVEL = "LVL"; // Hierarchy Level
    public static final String URL_PARAM_VT = "VT";
    public static final String URL_PARAM_DES = "DES";
    public static final String URL_PARAM_FRM = "FRM";
    public static final String URL_PARAM_CAL = "CAL";
    public static final String URL_PARAM_PGS = "PGS";
    public static final String URL_PARAM_GROUP = "GRP";

/****************** View Types *******************/

    public static final String VIEW_TYPE_ANNUAL = "A";
    public static final String VIEW_TYPE_QUARTER = "Q";
    public static final String VIEW_TYPE_CUMULATIVE = "C";
    public static final String VIEW_TYPE_TTM = "T";

/****************** Response Flags *******************/

    public static final String FLAG_RESPONSE_SUCCESS = "200";

    public static String getPeriodKey(String year, String period) {
        if (!SharedMethods.isNullOrEmptyString(year) && !SharedMethods.isNullOrEmptyString(period)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(year);
            stringBuilder.append((char) 28);
            stringBuilder.append(period);
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Codes 1 through 5 give VT_QUATER and 21 through 24 give VT_TTM. Every other value, such as
     * 0, 10 or 25, falls through to VT_CUMULATIVE.
     */
    public static String getViewType(int symbolViewType) {
        switch (symbolViewType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                return VT_QUATER;
            }
            case 21:
            case 22:
            case 23:
            case 24: {
                return VT_TTM;
            }
            default: {
                return VT_CUMULATIVE;
            }
        }
    }

    private FinancialConstants() {

    }
}
