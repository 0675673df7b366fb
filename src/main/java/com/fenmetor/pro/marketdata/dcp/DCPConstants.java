/*
 * Defines shared compile-time constants: short string keys, numeric codes kept as strings, a few
 * int status values and a two-value enum. CurrencyRateManager reads STAT as the key of a
 * response's status field. SymbolValidator uses the literals "STAT" and "DAT" directly, with the
 * same values as STAT and DAT here. Because every field is a public static final literal, Java
 * inlines the values into calling classes, so changing one requires recompiling its users. Several
 * constants share a value, so code receiving only the value cannot tell which name produced it.
 */
package com.fenmetor.pro.marketdata.dcp;

public class DCPConstants {

    /**
     * RT and rt differ only by case; equals and switch treat them as distinct, while
     * equalsIgnoreCase would not.
     */
    public static final String RT = "RT";
    public static final String rt = "rt";
    /**
     * Numeric codes are held as strings so they concatenate directly into text; comparing one with
     * an int needs Integer.parseInt first.
     */
    public static final String URL_PARAM_ADD = "500";
    public static final String URL_PARAM_ADD_VAS = "509";
    public static final String URL_PARAM_MOCKUP = "501";
    public static final String URL_PARAM_GET_PROFILE = "175";
    public static final String URL_PARAM_UPDATA_PROFILE = "275";
    public static final String URL_PARAM_GET_COMPANY_PROFILE = "365";
    public static final String URL_PARAM_UPDATE_COMPANY_PROFILE = "103";
    public static final String URL_PARAM_GET_DEFAULT_PROFILE_LIST = "100";
    public static final String URL_PARAM_GET_DEFAULT_PROFILE = "101";
    /**
     * EQUAL and URL_PARAM_AND match the separators of a URL query string, where "=" joins a key to
     * its value and "&" joins pairs.
     */
    public static final String EQUAL = "=";
    /**
     * Has the same value, "CONLIST", as URL_PARAM_CONLIST.
     */
    public static final String URL_PARAM_DATA = "CONLIST";
    public static final String URL_PARAM_VAS_CONT = "CONT";
    public static final String URL_PARAM_PERM = "perm";
    public static final String URL_PARAM_PROFILE = "profile";
    public static final String URL_PARAM_AND = "&";
    public static final String URL_PARAM_UID = "UID";
    public static final String URL_PARAM_SID = "SID";
    /**
     * Has the same value, "L", as URL_PARAM_LAN.
     */
    public static final String URL_PARAM_LANG_ID = "L";
    public static final String URL_PARAM_PREF_LANG_ID = "PL";
    public static final String URL_PARAM_USER_EXCHANGE_LIST = "UE";
    public static final String URL_PARAM_SYMBOL = "S";
    public static final String URL_PARAM_COMPANY_ID = "CID";
    public static final String URL_PARAM_PRODUCT_ID = "pdm";
    public static final String URL_PARAM_GET_FORMULAS = "185";
    public static final String URL_PARAM_GET_CONTRIBUTABLE_LIST = "178";
    public static final String URL_PARAM_GET_EXCHANGE_LIST = "278";
    public static final String URL_PARAM_RULE_TYPE = "rulet";
    public static final String URL_PARAM_FORMULA_TYPE = "1";
    public static final String URL_PARAM_SPREADSHEET_ID = "SPID";
    public static final String URL_PARAM_VERSION = "ver";
    public static final String URL_PARAM_IS_PANEL_ONLY = "isp";
    public static final String URL_PARAM_ADD_COMPONENT = "555";
    public static final String URL_PARAM_DELETE_COMPONENT = "585";
    public static final String URL_PARAM_UPDATE_COMPONENT = "575";
    public static final String URL_PARAM_COMPONENT = "comp";
    public static final String URL_PARAM_COMPONENT_ID = "compid";
    public static final String URL_PARAM_PANEL = "panel";
    public static final String URL_PARAM_PROFILE_ID = "pid";
    public static final String URL_PARAM_COMPONENT_TYPE_ID = "ct";
    public static final String URL_PARAM_FILE_NAME = "fname";
    public static final String URL_PARAM_COMPONENT_VERSION = "compver";
    public static final String URL_PARAM_ADVANCED_COMPONENT = "adcomp";
    /**
     * "type" is also the value of URL_PARAM_COMPONENT_TYPE and URL_PARAM_SCHEDULE_TYPE.
     */
    public static final String URL_PARAM_TYPE = "type";
    public static final String URL_PARAM_EX_COMP = "excomp";
    public static final String URL_PARAM_CHANGE_PASSWORD = "1002";
    public static final String URL_PARAM_BILLING_CODE = "bcd";
    public static final String URL_PARAM_RESOLUTION = "res";
    public static final String URL_PARAM_ADD_ADVANCED_COMPONENT = "655";
    public static final String URL_PARAM_GET_ADVANCED_COMPONENT = "665";
    public static final String URL_PARAM_MODIFY_ADVANCED_COMPONENT = "675";
    public static final String URL_PARAM_DELETE_ADVANCED_COMPONENT = "685";
    public static final String URL_PARAM_FILE_SCHEDULE_CONTRIBUTION_HISTORY = "510";
    public static final String URL_PARAM_COMPONENT_TYPE = "type";
    public static final String URL_PARAM_FILE_SCHEDULE_HISTORY = "fch";
    public static final String URL_PARAM_FILE_HISTORY_SEARCH = "511";
    public static final String URL_PARAM_FILE_KEY = "key";
    public static final String URL_PARAM_FILE_TITLE_LANGUAGE = "dtll";
    public static final String URL_PARAM_FILE_REPORT_PUBLISHER = "rp";
    public static final String URL_PARAM_FILE_CATEGORY = "cat";
    public static final String URL_PARAM_FILE_SUB_CATEGORY = "scat";
    public static final String URL_PARAM_GET_COMPONENT_LIST = "177";
    public static final String URL_PARAM_COPONENT_TYPE = "comtype";
    public static final String URL_PARAM_ADD_SCHEDULE = "402";
    public static final String URL_PARAM_SCHEDULE = "SCH";
    public static final String URL_PARAM_GET_SCHEDULE_LIST = "400";
    public static final String URL_PARAM_GET_SCHEDULE_DATA = "401";
    public static final String URL_PARAM_SCHEDULE_ID = "SHID";
    public static final String URL_PARAM_ASSIGN_SCHEDULE = "403";
    public static final String URL_PARAM_ASSOCIATE_SPREADSHEET_ID = "STD";
    public static final String URL_PARAM_MODIFY_SCHEDULE = "404";
    public static final String URL_PARAM_ADD_SPREADSHEET_SCHEDULE = "405";
    public static final String URL_PARAM_REMOVE_SPREADSHEET_SCHEDULE = "406";
    public static final String URL_PARAM_SCHEDULE_DATA = "sds";
    public static final String URL_PARAM_SCHEDULE_TYPE = "type";
    public static final String URL_PARAM_GET_PERMISSIONS = "515";
    public static final String URL_PARAM_UPDATE_PERMISSIONS = "535";
    public static final String URL_PARAM_GET_USERS = "525";
    /**
     * Response JSON keys. CurrencyRateManager reads jsonObject.get(STAT) as a pipe-delimited
     * string whose first token is the status code.
     */
    public static final String STAT = "STAT";
    public static final String DAT = "DAT";
    /**
     * Status codes in responses are the first token of a "code|text" string. This value would
     * match that token only after the split.
     */
    public static final String SESSION_VALIDATION_FAILURE = "-102";
    /**
     * Holds the whole status string, so comparing against it succeeds only when the code and the
     * text both match; "200|Success" equals it, while "200|OK" does not.
     */
    public static final String SUCCESS_STAT = "200|Success";
    public static final String SUCCESS_STATUS_ID = "StatusId";
    public static final String ERROR_ID = "ErrorId";
    public static final String ERROR_MSG = "ErrorMsg";
    /**
     * These status values are ints, while response codes arrive as strings, so a comparison needs
     * Integer.parseInt, as SymbolValidator does with its STAT code.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_NAME_ALREADY_EXISTS = -144;
    public static final int STATUS_INVALID_SCHEDULE = -166;
    public static final String URL_ROLLBACK = "502";
    public static final String URL_PARAM_MSGID = "MessageID";
    public static final String URL_PARAM_CONLIST = "CONLIST";
    /**
     * Has the same value, "oper", as URL_PARAM_OPERATION_TYPE.
     */
    public static final String URL_PARAM_CONTRIB_TYPE = "oper";
    public static final String URL_PARAM_FILE_UPLOAD = "88";
    public static final String URL_PARAM_FILE_KEYWORD_SEARCH = "86";
    public static final String URL_PARAM_FILE_DOC_SEARCH = "87";
    public static final String URL_PARAM_FILE_DELETE = "89";
    public static final String URL_PARAM_GET_INSTITUTES = "505";
    public static final String URL_PARAM_CONTRIBUTION_HISTORY_SEARCH = "506";
    public static final String URL_PARAM_ADMIN = "Admin";
    public static final String URL_PARAM_CATEGORY = "category";
    public static final String URL_PARAM_SUB_CATEGORY = "subCategory";
    public static final String URL_PARAM_KEYWORD = "keyword";
    public static final String URL_PARAM_FROM_DATE = "strd";
    public static final String URL_PARAM_TO_DATE = "end";
    public static final String URL_PARAM_INSTITUTE = "gnm";
    public static final String URL_PARAM_USER = "unm";
    public static final String URL_PARAM_CONTRIBUTOR_CODE = "ccd";
    public static final String URL_PARAM_CONTRIBUTOR_CODE_ID = "ccdid";
    public static final String URL_PARAM_CONTRIBUTION_COMPONENT = "compn";
    public static final String URL_PARAM_INSTRUMENT_FIELD = "instd";
    public static final String URL_PARAM_CONTRIBUTION_STATUS = "cstat";
    public static final String URL_PARAM_PAGE_INDEX = "pindex";
    public static final String URL_PARAM_PAGE_SIZE = "psize";
    public static final String URL_PARAM_CLEAR_CACHE = "cch";
    public static final String URL_PARAM_FILE_LANGUAGE = "flan";
    public static final String URL_PARAM_PASSWORD = "OPWD";
    public static final String URL_PARAM_NEW_PASSWORD = "NPWD";
    public static final String URL_PARAM_VAS_CONTRIBUTION_HISTORY_SEARCH = "507";
    public static final String URL_PARAM_MASTER_CONTRIBUTION_HISTORY_SEARCH = "508";
    public static final String URL_PARAM_COMPANY = "cmpid";
    public static final String URL_PARAM_INFO_TYPE = "infotype";
    public static final String URL_PARAM_YEAR = "yr";
    public static final String URL_PARAM_PERIOD = "pr";
    public static final String URL_PARAM_FIELD = "fn";
    public static final String URL_PARAM_OPERATION_TYPE = "oper";
    public static final String URL_PARAM_TRID = "trid";
    /**
     * Shares "1" with URL_PARAM_FORMULA_TYPE, URL_PARAM_DES_ONE and URL_PARAM_FC_ONE, so a bare
     * value does not identify which of them is meant.
     */
    public static final String CONTRIBUTION_TYPE_DATA = "1";
    public static final String CONTRIBUTION_TYPE_FILE = "2";
    public static final String URL_PARAM_LANGUAGE = "LAN";
    public static final String ADV_COMPONENT_FILE_SCHEDULE = "5";
    public static final String URL_PARAM_PROTOCOL_TYPE_OLD = "O";
    public static final String URL_PARAM_PROTOCOL_TYPE_NEW = "N";
    public static final String URL_PARAM_GET_COMPANY_INFO = "32";
    public static final String URL_PARAM_COMPANY_INFO_TYPE = "CIT";
    public static final String URL_PARAM_PROTOCOL_TYPE = "PRTCL";
    public static final String URL_PARAM_INCLUDE_FIELDS = "IFLD";
    public static final String URL_PARAM_EXCLUDE_FIELDS = "XFLD";
    public static final String URL_PARAM_HEAD_INCLUDED = "H";
    /**
     * Has the same value, "33", as URL_PARAM_GET_FUNDAMENTAL_INFO.
     */
    public static final String URL_PARAM_GET_FINANCIAL_INFO = "33";
    public static final String URL_PARAM_FINANCIAL_INFO_TYPE = "CFT";
    public static final String URL_PARAM_QUARTER = "Q";
    public static final String URL_PARAM_FROM_YEAR = "FY";
    public static final String URL_PARAM_TO_YEAR = "TY";
    public static final String COMPANY_FINANCIAL_EXCLUDE_INFORMATION = "CFXI";
    public static final String URL_PARAM_LAN = "L";
    public static final String FINANCIAL_RATIOS = "FR";
    public static final String URL_PARAM_GET_DCMS_PERMISSIONS = "90";
    /**
     * DCM_AUTH_SUCCESS has the same int value, 1, as STATUS_SUCCESS.
     */
    public static final int DCM_AUTH_SUCCESS = 1;
    public static final int DCM_AUTH_FAILS = 0;
    public static final String CONTRIBUTOR_ID = "CTI";
    public static final String CATEGORY_CODE = "CAT";
    public static final String SUBCATEGORY_CODE = "SCAT";
    public static final String CONTRIBUTOR_CODE = "CTC";
    public static final String URL_PARAM_GET_COMPANU_USER_LIST = "331";
    public static final String URL_PARAM_GET_CONTRIBUTOR_CODES = "777";
    public static final String URL_PARAM_GET_ALL = "all";
    public static final String URL_PARAM_UPDATE_SS_ASSOCIATED_PROPS = "690";
    public static final String URL_PARAM_UPDATE_SS_ASSOCIATED_PROPS_IN_SUBMIT = "691";
    public static final String URL_PARAM_UPDATE_SS_ASSOCIATED_PROPS_CHANGED_FIELD = "ATT";
    public static final String URL_PARAM_UPDATE_SS_ASSOCIATED_PROPS_LINKED_FIELD = "ATTL";
    public static final int LIMIT_TO_ENABLE_COMPRESSION = 500;
    public static final String URL_PARAM_GET_FUNDAMENTAL_INFO = "33";
    public static final String URL_PARAM_ROW = "ROW";
    public static final String URL_PARAM_ROW_VALUE = "";
    public static final String URL_PARAM_DES = "DES";
    public static final String URL_PARAM_DES_ONE = "1";
    public static final String URL_PARAM_FC = "FC";
    public static final String URL_PARAM_FC_ONE = "1";

    /**
     * A two-constant enum; values compare by identity and can be used directly in a switch, and
     * its ordinals are 0 and 1 in declaration order.
     */
    public enum WebCallDirection {
        GET_DATA,
        SEND_DATA
    }

}
