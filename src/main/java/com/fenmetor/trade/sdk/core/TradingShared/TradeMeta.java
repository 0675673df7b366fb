/*
 * Holds numeric identifiers and nothing else: sixteen byte tags for header entries and hundreds of
 * int field identifiers, each declared public static final with a literal value. No code here runs
 * or keeps state; other classes refer to the constants by name. The int identifiers are laid out
 * in ascending numbered groups. Every int value is used once, except that many numbers in the
 * first group (ROUTING_ACCOUNT to SYMBOL_DETAILS) appear again in the second (PORTFOLIO_ID to
 * PORTFOLIO_CUSTOMER_ID). So a bare number names one field only once the group in use is known.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Each field is a primitive set from a literal, which makes it a constant variable. The compiler
 * copies the number into every class that uses it, so a changed value reaches those classes only
 * after they are recompiled. Each constant can also serve as a switch case label. A switch that
 * lists two constants with the same value, such as ORDER_ID and RULE_EXCHANGE (both 37), is
 * rejected as a duplicate case label.
 */
public class TradeMeta {
    /**
     * Header tags run from 0x01 to 0x10 with no gaps, decimal 1 to 16. An int literal fits a byte
     * field without a cast only while it lies in -128..127, so a tag of 0x80 or more would need an
     * explicit (byte) cast and would then be negative. Every tag here is below 0x80, so it has the
     * same value whether an incoming byte is compared signed or after masking with 0xFF.
     */
    public static final byte MIXHEADER_PROTOCOL = 0x01;
    public static final byte MIXHEADER_GROUP = 0x02;
    public static final byte MIXHEADER_REQUEST_TYPE = 0x03;
    public static final byte MIXHEADER_SYNCHRONIZATION_STATUS = 0x04;
    public static final byte MIXHEADER_CLIENT_REQUEST_ID = 0x05;
    public static final byte MIXHEADER_TRS_ID = 0x06;
    /**
     * Widened to int, this tag equals 7, the same number as QUANTITY below. Header tags and int
     * field identifiers are told apart only by their byte or int type and by where they are used.
     * Session numbers also differ by group: this tag is 0x07, SESSION_ID is 168 and
     * ORDER_SESSION_ID is 7405.
     */
    public static final byte MIXHEADER_SESSION_ID = 0x07;
    public static final byte MIXHEADER_TOKEN_ID = 0x08;
    public static final byte MIXHEADER_CHANNEL_ID = 0x09;
    public static final byte MIXHEADER_TRS_MESSAGE_ID = 0x0A;
    public static final byte MIXHEADER_LANGUAGE_ID = 0x0B;
    public static final byte MIXHEADER_STATUS = 0x0C;
    public static final byte MIXHEADER_ROUTING_DESTINATION = 0x0D;
    public static final byte MIXHEADER_MSG_MIDDLEWARE = 0x0E;
    public static final byte MIXHEADER_EXECUTION_TYPE = 0x0F;
    /**
     * 0x10 is the highest tag assigned, so the next unused one is 0x11. Reusing a value already
     * listed would make two header names indistinguishable.
     */
    public static final byte MIXHEADER_CREDENTIAL_INFO = 0x10;
    /**
     * First int group: values rise strictly from 1 to 718 and end with 8356, so none repeats
     * inside the group. Many of them recur in the group that starts at PORTFOLIO_ID: 1 is also
     * PORTFOLIO_ID, 11 is also TRANSACTION_PWD, 14 is also CHANGE_PWD_TYPE and 17 is also
     * ERROR_CODE_VERSION. If both groups go into one Map keyed by value, put replaces the earlier
     * entry, so each shared number keeps only one name.
     */
    public static final int ROUTING_ACCOUNT = 1;
    /**
     * AVERAGE_PRICE (6) has no partner in the second group, which skips from 5 to 7. COMMISSION
     * (12) likewise falls in that group's gap between 11 and 13.
     */
    public static final int AVERAGE_PRICE = 6;
    public static final int CLIENT_ORDER_ID = 11;
    public static final int COMMISSION = 12;
    public static final int CUMULATIVE_QUANTITY = 14;
    public static final int CURRENCY = 15;
    public static final int EXECUTION_ID = 17;
    public static final int EXECUTION_INSTRUMENT = 18;
    public static final int EXECUTION_TRANSACTION_TYPE = 20;
    public static final int HANDLING_INSTRUMENT = 21;
    public static final int LAST_PRICE = 31;
    public static final int LAST_SHARES = 32;
    /**
     * ORDER_ID through ORIGINAL_CL_ORDER_ID take 37 to 41 in a row, and each of those numbers is
     * reused below: 37 RULE_EXCHANGE, 38 RULE_GROUP_ID, 39 CONFIRM_TRANSACTION_PWD, 40
     * PORTFOLIO_NAME, 41 PORTFOLIO_IS_DEFAULT. ORDER_NUMBER (324) is a separate number again.
     */
    public static final int ORDER_ID = 37;
    public static final int ORDER_QUANTITY = 38;
    public static final int ORDER_STATUS = 39;
    public static final int ORDER_TYPE = 40;
    public static final int ORIGINAL_CL_ORDER_ID = 41;
    /**
     * ORDER_QUANTITY (38) differs from QUANTITY (7), ORDER_SIDE (54) from SIDE (5), and
     * ORDER_SYMBOL (55) from SYMBOL (3). In the second group, 54 and 55 are BANK_ADDRESS and
     * NOTES.
     */
    public static final int PRICE = 44;
    /**
     * ORDER_STATUS (39) is a different number from ORDER_STATUS_INFO (8), STATUS (107) and the
     * header tag MIXHEADER_STATUS (0x0C).
     */
    public static final int SECURITY_ID = 48;
    public static final int ORDER_SIDE = 54;
    public static final int ORDER_SYMBOL = 55;
    /**
     * This group skips 61 and 62 between TEXT (58) and SETTLEMENT_TYPE (63). The second group
     * assigns all of 58 to 63, so no number from 58 to 63 is free in both groups.
     */
    public static final int TEXT = 58;
    public static final int TIME_IN_FORCE = 59;
    /**
     * PRICE shares 44 with SIGNATURE, and SECURITY_ID on the next line shares 48 with START_COUNT.
     */
    public static final int TRANSACTION_TIME = 60;
    public static final int SETTLEMENT_TYPE = 63;
    /**
     * STOP_PRICE (99), ORDER_REJECT_REASON (103) and MAXIMUM_FLOOR (111) fall in gaps of the
     * second group (97 to 104 and 110 to 112). MINIMUM_QTY (110) equals REGISTRATION_NUMBER.
     * STOP_PRICE_TYPE (7028) is a separate number.
     */
    public static final int STOP_PRICE = 99;
    public static final int ORDER_REJECT_REASON = 103;
    public static final int MINIMUM_QTY = 110;
    public static final int MAXIMUM_FLOOR = 111;
    /**
     * EXPIRE_TIME (126) is also assigned in the second group. EXPIRE_DATE (424), EXPIRY_DATE
     * (551), CONDITION_EXPIRE_TIME (7103) and SLICE_ORDER_EXPIRE_TIME (7219) are all different
     * numbers despite the similar names.
     */
    public static final int EXPIRE_TIME = 126;
    /**
     * Of the four numbers 132 to 135, only 132 and 133 are reused below, as COMMENT and
     * SECURITY_HOLDINGS_TYPE. The second group jumps from 133 to 138, so 134 and 135 are unique in
     * the class.
     */
    public static final int BID_PRICE = 132;
    public static final int OFFER_PRICE = 133;
    public static final int BID_VOLUME = 134;
    public static final int OFFER_VOLUME = 135;
    /**
     * EXECUTION_TYPE (150) and the header tag MIXHEADER_EXECUTION_TYPE (0x0F, decimal 15) share a
     * name stem but differ in number and type. As an int, 15 is CURRENCY here and
     * TRANSACTION_PWD_TYPE below. 150 and 151 fall in the second group's gap between 149 and 152.
     */
    public static final int EXECUTION_TYPE = 150;
    public static final int LEAVES_QTY = 151;
    /**
     * ACCRUED_INTEREST_AMOUNT (159) shares its number with USER_BANK_IDS and differs from
     * ACCUED_INTEREST (439).
     */
    public static final int ACCRUED_INTEREST_AMOUNT = 159;
    /**
     * SECURITY_TYPE (167) falls between 166 and 168 in the second group and is unique.
     * PORTFOLIO_SECURITY_TYPE (573) and the lone 7167 constant further down are other numbers.
     */
    public static final int SECURITY_TYPE = 167;
    /**
     * No other constant uses 200, 201, 202 or 205, because the second group jumps from 168 to 207.
     * ORDER_EXCHANGE (207) therefore equals REGISTRATION_DATE. MONTH (527) and YEAR (528) are
     * separate fields.
     */
    public static final int MATURITY_MONTH_YEAR = 200;
    public static final int PUT_OR_CALL = 201;
    public static final int STRIKE_PRICE = 202;
    public static final int MATURITY_DAY = 205;
    public static final int ORDER_EXCHANGE = 207;
    /**
     * UNDERLINE_SYMBOL (311) equals MAXIMUM_PRICE_TOLERANCE and HIGH_PRICE (332) equals
     * SEC_ACC_CURRENCY. LOW_PRICE (333) is unique because the second group goes from 332 straight
     * to 334.
     */
    public static final int UNDERLINE_SYMBOL = 311;
    public static final int HIGH_PRICE = 332;
    public static final int LOW_PRICE = 333;
    /**
     * No other constant in the class uses 718.
     */
    public static final int ADJUSTMENT_TYPE = 718;
    /**
     * SYMBOL_DETAILS (8356) ends this group far above its other values, which stop at 718. It
     * stays clear of the nearby ORDER_MESSAGE_DATA (8306) and MESSAGE_ID (8350).
     */
    public static final int SYMBOL_DETAILS = 8356;

    /**
     * Second int group: it starts again at 1 and rises strictly to 575 before ending with 8132, so
     * its values are distinct among themselves. Gaps such as 4, 6, 12 and 28 are unused here, but
     * a new field placed in a gap can still clash with the first group. 6 is AVERAGE_PRICE and 12
     * is COMMISSION, whereas 4 and 28 are free in both groups.
     */
    public static final int PORTFOLIO_ID = 1;
    public static final int EXCHANGE = 2;
    public static final int SYMBOL = 3;
    public static final int SIDE = 5;
    public static final int QUANTITY = 7;
    public static final int ORDER_STATUS_INFO = 8;
    public static final int USER_NAME = 9;
    public static final int LOGIN_PWD = 10;
    public static final int TRANSACTION_PWD = 11;
    public static final int CLIENT_CHANNEL = 13;
    public static final int CHANGE_PWD_TYPE = 14;
    public static final int TRANSACTION_PWD_TYPE = 15;
    public static final int LANGUAGE = 16;
    public static final int ERROR_CODE_VERSION = 17;
    public static final int USER_ROLE_RESPONSE = 18;
    public static final int CLIENT_VERSION = 19;
    public static final int NEW_TRADING = 20;
    public static final int NEW_TRANSACTION_PWD = 21;
    public static final int REJECT_REASON = 22;
    public static final int AUTHENTICATION_STATUS = 23;
    public static final int NO_OF_FAIL_ATTEMPTS = 24;
    public static final int LOGIN_EXPIRY_DATE = 25;
    public static final int RULE_ID = 26;
    public static final int RULE_SUB_ID = 27;
    public static final int RULE_CONDITION = 29;
    public static final int NEW_LOGIN_PWD = 30;
    public static final int CONFIRM_LOGIN_PWD = 31;
    public static final int LAST_LOGIN_DATE_TIME = 32;
    public static final int PORTFOLIO_STATUS = 33;
    public static final int FIRST_NAME = 34;
    public static final int LAST_NAME = 35;
    public static final int INSTITUTION_ID = 36;
    public static final int RULE_EXCHANGE = 37;
    public static final int RULE_GROUP_ID = 38;
    public static final int CONFIRM_TRANSACTION_PWD = 39;
    public static final int PORTFOLIO_NAME = 40;
    public static final int PORTFOLIO_IS_DEFAULT = 41;
    public static final int PORTFOLIO_ALLOWED_EXCHANGES = 42;
    public static final int SIGNATURE = 44;
    public static final int START_DATE = 46;
    public static final int END_DATE = 47;
    public static final int START_COUNT = 48;
    /**
     * SEQUENCE_NUMBER (50) and SEQUENCE_NO (73) are distinct numbers despite their near-identical
     * names, as are START_SEQUENCE (7067) and CASH_LOG_START_SEQUENCE (8607). Picking the wrong
     * one passes a different identifier, and nothing fails at compile time.
     */
    public static final int SEQUENCE_NUMBER = 50;
    public static final int MESSAGE_DATA = 51;
    public static final int BANK_NAME = 53;
    public static final int BANK_ADDRESS = 54;
    public static final int NOTES = 55;
    public static final int AMOUNT = 56;
    public static final int COLLECTION_DATE = 57;
    public static final int TRADEWEB_REFERENCE_ID = 58;
    public static final int PAY_METHOD = 59;
    public static final int PORTFOLIO_CASH_ACCOUNT = 60;
    public static final int BANK_ID = 61;
    public static final int LOCATION = 62;
    public static final int BRANCH = 63;
    public static final int VALUE_DATE = 64;
    public static final int CHEQUE_DATE = 65;
    public static final int CHEQUE_NUMBER = 66;
    public static final int BROKER = 67;
    /**
     * CASH_TRANSACTION_ID (69), CASH_ACCOUNT_ID (7064) and CASH_LOG_SEARCH_TRANSACTION_ID (8606)
     * are three different numbers for similarly named fields.
     */
    public static final int CASH_TRANSACTION_ID = 69;
    public static final int FROM_CASH_ACCOUNT = 70;
    public static final int TO_CASH_ACCOUNT = 71;
    public static final int TARGET_MUBASHER_NUMBER = 72;
    public static final int SEQUENCE_NO = 73;
    public static final int FILE_NAME = 74;
    public static final int ACCOUNT_TYPE = 75;
    public static final int ACCOUNT_BALANCE = 76;
    public static final int ACCOUNT_BLOCKED_AMOUNT = 77;
    public static final int ACCOUNT_OD_LIMIT = 78;
    public static final int ACCOUNT_BUYING_POWER = 79;
    public static final int ACCOUNT_MARGIN_LIMIT = 80;
    public static final int ACCOUNT_UNREALIZED_SALES = 81;
    public static final int ACCOUNT_CASH_FOR_WITHDRAW = 82;
    public static final int BASE_SYMBOL = 83;
    public static final int AVERAGE_COST = 84;
    public static final int PENDING_SELL = 85;
    public static final int PLEDGED = 86;
    public static final int PENDING_BUY = 87;
    public static final int MARGIN_DUE = 88;
    public static final int DAY_MARGIN_DUE = 89;
    public static final int OPEN_BUY_COUNT = 90;
    public static final int OPEN_SELL_COUNT = 91;
    public static final int MARGIN_BUY_PERCENT = 92;
    public static final int DAY_MARGIN_BUY_PERCENT = 93;
    public static final int MARGIN_CALL_PERCENT = 94;
    public static final int DAY_MARGIN_CALL_PERCENT = 95;
    public static final int CASH_ACCOUNT_NUMBER = 96;
    public static final int OPENING_BALANCE = 97;
    /**
     * This group skips 98 to 103. In the first group 99 and 103 are STOP_PRICE and
     * ORDER_REJECT_REASON, so only 98, 100, 101 and 102 are free in both groups.
     */
    public static final int WITHDRAWAL_DATE = 104;
    public static final int BANK_ACCOUNT = 105;
    public static final int DEPOSIT_DATE = 106;
    /**
     * STATUS (107) is its own number, separate from SESSION_STATUS (230), ACCOUNT_STATUS (475),
     * SETTLEMENT_STATUS (567) and the other status fields.
     */
    public static final int STATUS = 107;
    public static final int REASON = 108;
    public static final int LAST_MSG_ID = 109;
    public static final int REGISTRATION_NUMBER = 110;
    public static final int BASE_CURRENCY = 112;
    public static final int TARGET_CURRENCY = 113;
    public static final int BUY_RATE = 114;
    public static final int SELL_RATE = 115;
    public static final int USER_ID = 116;
    public static final int NARRATION = 117;
    /**
     * ENCRYPTED_SECURITY_TOKEN (119), PORTFOLIO_SECURITY_TOKEN (8602) and the header tag
     * MIXHEADER_TOKEN_ID (0x08) are three unrelated numbers.
     */
    public static final int ENCRYPTED_SECURITY_TOKEN = 119;
    public static final int PORTFOLIO_BROKER_ID = 120;
    public static final int ACCOUNT_DATE = 124;
    public static final int SOURCE_MUBASHER_NUMBER = 126;
    public static final int REFERENCE_ID = 127;
    public static final int BANK_REFERENCE_NO = 128;
    public static final int CUSTOMER_NAME = 129;
    public static final int APPROVED_BY = 130;
    public static final int ACCOUNT_NET_SECURITY_VALUE = 131;
    public static final int COMMENT = 132;
    public static final int SECURITY_HOLDINGS_TYPE = 133;
    public static final int CHANGE_PASSWORD_STATUS=138;
    public static final int ACCOUNT_LAST_ACCOUNT_UPDATED_TIME = 140;
    public static final int ACCOUNT_PORTFOLIO_TYPE = 141;
    public static final int TRANSACTION_DATE_TIME = 144;
    public static final int SEC_ACC_APPROVAL_STATUS = 149;
    public static final int IPO_STATUS = 152;
    public static final int MBS_USER = 154;
    public static final int CONDITION_ORDER_REPLY = 155;
    public static final int CURRENT_DAY = 157;
    public static final int REPORT_URL = 158;
    public static final int USER_BANK_IDS = 159;
    public static final int IS_USER_DETAILS_NEEDED = 160;
    public static final int MAX_CONDITION_COUNT = 161;
    public static final int PRICE_USER = 162;
    public static final int CONTACT_DETAILS = 163;
    public static final int PUBLIC_KEY = 164;
    public static final int MBS_IP = 165;
    public static final int IPO_CODE = 166;
    /**
     * SESSION_ID (168) is followed directly by 207, so nothing from 169 to 206 is assigned in this
     * group.
     */
    public static final int SESSION_ID = 168;
    public static final int REGISTRATION_DATE = 207;
    public static final int FIRST_NAME_SECOND_LANG = 209;
    public static final int MAX_SHOW = 210;
    public static final int LAST_NAME_SECOND_LANG = 211;
    public static final int CHANNEL_STATUS = 214;


    /**
     * The values resume at 219 after the blank lines and stay ascending, so 215 to 218 and 220 are
     * unassigned.
     */
    public static final int SECURITY_INFO_TYPE = 219;
    public static final int LAST_FAILED_LOGIN_TIMESTAMP = 221;
    public static final int CUSTOMER_STATUS = 225;
    public static final int CUSTOMER_SEGMENT = 226;
    public static final int SESSION_STATUS = 230;

    /**
     * REQUEST_ID (231) is an int field, distinct from the header tag MIXHEADER_CLIENT_REQUEST_ID
     * (0x05). It also differs from PACKAGE_REQUEST_ID (488), PENDING_REQUEST_ID (537) and
     * TRADING_ADJUSTMENT_REQ_ID (571).
     */
    public static final int REQUEST_ID = 231;
    public static final int GAIN_LOSS = 234;
    public static final int PERCENTAGE_GAIN_LOSS = 235;
    public static final int MARKET_PRICE = 236;
    public static final int HOLDING_QUANTITY = 237;
    public static final int MD_DEALER_ID = 238;
    public static final int MD_MASTER_DATA_TYPE = 239;
    /**
     * 240 to 242 are skipped, so the MD_ constants are 238, 239, 243 and 244.
     */
    public static final int MD_MASTER_DATA_RECORDID = 243;
    public static final int MD_MASTER_DATA_RECORDNAME = 244;
    public static final int RECORD_COUNT = 245;
    public static final int FILTER_ON = 246;
    public static final int FILTER_TEXT = 247;
    public static final int CUSTOMER_TYPE_ID = 248;
    public static final int CUSTOMER_CATEGORY_ID = 249;
    public static final int NATIONALITY_ID = 250;
    public static final int FOREIGN = 251;
    public static final int ADDRESS = 252;
    public static final int TELEPHONE_NUMBER = 253;
    public static final int MOBILE_NUMBER = 254;
    public static final int NATIONAL_IDENTITY_NUMBER = 255;
    public static final int PASSPORT_NUMBER = 256;
    public static final int APPROVAL_STATUS_ID = 257;
    public static final int TRADING_ENABLED=258;
    public static final int GRADE = 259;
    public static final int POWER_OF_ATTORNEY = 260;
    /**
     * GROUP (261) differs from the header tag MIXHEADER_GROUP (0x02). Widened to int, that tag
     * equals EXCHANGE (2).
     */
    public static final int GROUP = 261;
    public static final int CASH_ACCOUNT_REFERENCE=262;
    public static final int BLOCKED_AMOUNT = 263;
    public static final int PRIMARY_TRADING_LIMIT = 264;
    public static final int PRIMARY_TRADING_LIMIT_EXPIRY = 265;
    public static final int SECONDARY_TRADING_LIMIT = 266;
    public static final int SECONDARY_TRADING_LIMIT_EXPIRY = 267;
    public static final int CASH_MARGIN = 268;
    public static final int MARGINABLE_BALANCE = 269;
    public static final int PENDING_SETTLE = 270;
    public static final int PENDING_WITHDRAW = 271;
    public static final int PENDING_DEPOSIT = 272;
    public static final int APPROVAL_STATUS = 273;
    public static final int INVESTOR_ACCOUNT = 274;
    public static final int SECURITY_ACC_REF = 275;
    public static final int IS_MARGIN = 276;
    public static final int MARGIN_APPROVAL_STATUS = 277;
    public static final int PORTFOLIO_MARGIN = 278;
    public static final int COVERAGE = 279;
    public static final int PORTFOLIO_VALUE = 280;
    public static final int EXCHANGE_INVESTOR_ACCOUNT = 281;
    public static final int IS_TRADING = 282;
    public static final int EXCHANGE_ACCOUNT_TYPE = 283;
    public static final int AGENT = 284;
    public static final int SECURITY_ACCOUNT = 285;
    public static final int CUSTODIAN = 286;
    public static final int EXCHANGE_ACCOUNT_NUMBER = 287;
    public static final int CUSTOMER_TYPE = 288;
    public static final int BOOK_KEEPER = 289;
    public static final int FROM_RECORD = 290;
    public static final int TO_RECORD = 291;
    public static final int BURST_REQUEST_MODE = 292;
    public static final int QUESTION_LIST = 293;
    public static final int TRADING_WINDOW_TYPES = 295;
    public static final int ERROR_MESSAGE = 296;
    public static final int DAY_CASH_MARGIN = 297;
    public static final int PENDING_DEPOSITS = 298;
    public static final int PENDING_TRANSFERS = 299;
    public static final int NET_DAY_HOLDINGS = 300;
    public static final int MARGIN_HOLDINGS = 301;
    public static final int DAY_MARGIN_HOLDINGS = 302;
    public static final int INSTRUMENT_TYPE = 303;
    public static final int TPLUS_DAY_NET_HOLDING = 304;
    public static final int TPLUS_PENDING_STOCK = 305;
    public static final int TPLUS_DAY_SELL_PENDING = 306;
    public static final int PARENT_CUSTOMER_ID = 307;
    public static final int PARENT_CASHACCOUNT_NUMBER = 308;
    public static final int LOGOUT_STATUS = 309;
    public static final int TRADING_ENABLED_STATUS = 310;
    public static final int MAXIMUM_PRICE_TOLERANCE = 311;
    /**
     * MAXIMUM_VALUE_PER_ORDER (312), MAX_ORDER_VALUE (7403) and MAX_ORDER_QUANTITY (7407) are
     * separate numbers.
     */
    public static final int MAXIMUM_VALUE_PER_ORDER = 312;
    public static final int ENTITLEMENT_LIST = 313;
    public static final int MESSAGE_CODE = 316;
    public static final int EMPLOYEE_ID = 317;
    public static final int TRANSACTION_TYPE = 319;
    public static final int CUSTOMER_EMAIL = 320;
    public static final int AVAILABLE_QUANTITY = 321;
    public static final int SETTLEMENT_DATE = 322;
    public static final int CASH_LOG_TYPE = 323;
    public static final int ORDER_NUMBER = 324;
    public static final int TRANSACTION_CURRENCY = 325;
    public static final int AMOUNT_IN_TRANSACTION_CURRENCY = 326;
    public static final int PORTFOLIO_AVERAGE_PRICE = 327;
    public static final int REFERENCE_DOCUMENT_NUMBER = 328;
    public static final int AMOUNT_IN_SETTLE_CURRENCY = 329;
    public static final int SETTLE_CURRENCY = 330;
    /**
     * 331 and 333 are skipped around SEC_ACC_CURRENCY (332), which itself repeats HIGH_PRICE from
     * the first group.
     */
    public static final int SEC_ACC_CURRENCY = 332;
    public static final int ORIGINATING_BANK = 334;
    public static final int BANK_NAME_AR = 335;
    public static final int REPORT_DEPTH = 336;
    public static final int FUND_TRANSFER_RESULT = 337;
    public static final int NET_URL = 338;
    public static final int PRICE_WINDOW_TYPES = 339;
    public static final int USER_EXPIRY_DATE = 340;
    public static final int PACKAGE_ID = 341;
    public static final int USER_CURRENT_PACKAGE_STATUS = 342;
    public static final int PACKAGE_EXPIRY_DATE = 343;
    /**
     * 344 is skipped. The values stay ascending through 351 and then jump to 355.
     */
    public static final int IS_PRORATA = 345 ;
    public static final int PERIOD = 346;
    public static final int DESCRIPTION = 347;
    public static final int PAYABLE_AMOUNT = 348;
    public static final int SUBSCRIBE_DATE = 349;
    public static final int NOTATION = 350;
    public static final int RESPONSE_CODE = 351;
    public static final int BOOK_KEEPER_CODE = 355;
    public static final int BOOK_KEEPER_NAME = 356;
    public static final int IS_DEFAULT_BOOK_KEEPER = 357;
    public static final int PORTFOLIO_ALIAS = 358;
    public static final int PORTFOLIO_ALIAS_EDIT_STATUS = 359;
    public static final int DESCRIPTION_AR = 360;
    public static final int LAST_SUBSCRIPTION_REQ_STATUS = 361;
    public static final int PACKAGE_PERIODS = 362;
    public static final int USER_CURRENT_PACKAGE_ID = 364;
    public static final int USER_CURRENT_PACKAGE_NAME = 365;
    public static final int SYMBOL_MARGINABLE_PERCENTAGE = 366;
    public static final int SYMBOL_TRADE_MARGIN_FOR_BUY = 367;
    public static final int SYMBOL_MARGINABILITY = 368;
    public static final int PORTFOLIO_MARGIN_BLOCK = 369;
    public static final int AVAILABLE_MARGIN = 370;
    public static final int READY_MARKET_BUYING_POWER = 371;
    public static final int FUTURES_MARKET_BUYING_POWER = 372;
    public static final int CASH_MARGIN_BLOCK = 373;
    public static final int SECONDARY_OMS_LOGIN_NAME = 374;
    public static final int SECONDARY_OMS_IP = 375;
    public static final int CUSTOMER_BROKER_CLIENT = 376;
    public static final int DU_TRADE_URL = 377;
    public static final int IS_SECONDARY_LOGIN_AVAILABLE = 378;
    public static final int SSO_ID = 381;
    public static final int INSTITUTION_TYPE = 382;
    public static final int DAY_MARGIN_ENABLE_STATUS = 383;
    public static final int INITIAL_MARGIN = 384;
    public static final int DAY_INITIAL_MARGIN = 385;
    public static final int DAY_LIQUIDATION_TIME_IN_GMT = 386;
    public static final int ACCOUNT_SUMMARY = 387;
    public static final int MARGIN_BLOCK = 388;
    public static final int NON_MARGINABLE_CASH_BLOCK = 389;
    public static final int MAX_MARGIN_LIMIT = 390;
    public static final int MAX_DAY_MARGIN_LIMIT = 391;
    public static final int PURCHASE_COST = 392;
    public static final int BROKER_INSTITUTION_ID = 393;
    public static final int TODAY_DEPOSISTS = 395;
    public static final int TODAY_WITHDRAWALS = 396;
    public static final int MARGIN_RATIO = 397;
    public static final int CALL_MARGIN = 398;
    public static final int CASH_RECEIVABLE_EQUITY = 402;
    public static final int CASH_PAYBLE_EQUITY = 403;
    public static final int FUND_RECEIVABLE_MUTUAL = 404;
    public static final int FUND_PAYBLE_MUTUAL = 405;
    public static final int BONDS_RECEIVABLE_CASH = 406;
    public static final int BONDS_PAYBLE_CASH = 407;
    public static final int PORTFOLIO_TYPE = 408;
    public static final int STOCK_CODE = 409;
    public static final int OPEN_BUY_QUANTITY = 410;
    public static final int OPEN_SELL_QUANTITY = 411;
    public static final int UNSETTLED_BUY_QUANTITY = 412;
    public static final int UNSETTLED_SELL_QUANTITY = 413;
    public static final int TODAY_DEPOSIT_STOCKS = 414;
    public static final int TODAY_WITHDRAW_STOCKS = 415;
    public static final int FAX_NUMBER = 416;
    public static final int TRADING_FACILITY_STATUS = 417;
    public static final int RMRULE_APPLIED_STATUS = 418;
    public static final int CLIENT_ACCOUNT_TYPE = 419;
    public static final int OWNERSHIP_TYPE = 420;
    public static final int CLIENT_PERSONAL_ID = 421;
    public static final int MSG_TYPE = 422;
    public static final int CREATE_DATE = 423;
    public static final int EXPIRE_DATE = 424;
    public static final int TRANSACTION_CODE = 425;
    public static final int TRANSACTION_PRICE = 426;
    public static final int CLIENT_CODE = 427;
    public static final int GROSS_AMOUNT = 428;
    public static final int NET_AMOUNT = 429;
    public static final int PRODUCT_ID = 430;
    public static final int PRODUCT_NAME = 431;
    public static final int UNIT = 432;
    public static final int UNIT_PERCENTAGE = 433;
    public static final int NOMINAL_VALUE = 434;
    public static final int TRANSACTION_FEE = 435;
    public static final int DEAL_NUMBER = 436;
    public static final int PRODUCT_CODE = 437;
    public static final int FACE_VALUE = 438;
    public static final int ACCUED_INTEREST = 439;
    public static final int TAX = 440;
    public static final int TOTAL_PROCEED = 441;
    public static final int PACKAGE_START_DATE = 442;
    public static final int PRODUCT_LOADING_TYPE = 443;
    public static final int GAIN_LOSS_FOR_TODAY = 444;
    public static final int PERCENTAGE_GAIN_LOSS_FOR_TODAY = 445;
    public static final int SUBSCRIPTION_URL = 446;
    public static final int INSTRUMENT_ID = 447;
    public static final int UNREALIZED_PROFIT_AND_LOSS = 448;
    public static final int CURRENT_MARKET_FLOATING_PROFIT_AND_LOSS = 449;
    public static final int FIRST_CURRENCY_AMOUNT = 450;
    public static final int SECOND_CURRENCY_AMOUNT = 451;
    public static final int CURRENT_MARKET_FLOATING_TICKET_PROFIT_AND_LOSS = 452;
    public static final int TOTAL_MARGIN_REQUIREMENT = 453;
    public static final int TOTAL_FOREX_MARGIN_REQUIREMENT = 454;
    public static final int TICKET_TOTAL_MARGIN_REQUIREMENT = 455;
    public static final int NET_POSITIOIN = 456;
    public static final int FLOATING_PROFIT_AND_LOSS = 457;
    public static final int MARGIN_REQUIREMENT = 458;
    /**
     * TICKET_ID (460) differs from ORDER_TICKET_ID (7411), and 459 is unassigned.
     */
    public static final int TICKET_ID = 460;
    public static final int MARGIN_REQUIREMENT_PERCENTAGE = 461;
    public static final int MARKET_MULTIPLIER_IN_INSTRUMENT_ATOMIC_MONEY = 462;
    public static final int UNREALIZED_SUM = 463;
    public static final int GSTOP_PRICE = 464;
    public static final int ONLINE_ID = 465;


    /**
     * The values continue from ONLINE_ID (465) after the blank lines. The next unassigned numbers
     * are 468 to 473, 477 and 482. ORDER_TYPES (467) is a different number from ORDER_TYPE (40).
     */
    public static final int USER_TYPE = 466;
    public static final int ORDER_TYPES = 467;
    public static final int TRADER_ID = 474;
    public static final int ACCOUNT_STATUS  = 475;
    public static final int ACCOUNT_LOCKED_STATUS = 476;
    public static final int INTEREST_RATE = 478;
    public static final int LOT_SIZE =479;
    public static final int MARKUP_PIPS_NUMBER =480;
    public static final int MAX_DIRECT_DEAL_TICKET_VOLUME=481;
    public static final int FOREX_TRADING_STATUS=483;
    public static final int CFD_TRADING_STATUS=484;
    public static final int RAQ_ORDERS_STATUS=485;
    public static final int DDL_ORDERS_STATUS=486;
    public static final int ITX_ORDERS_STATUS=487;
    public static final int PACKAGE_REQUEST_ID=488;
    public static final int PERMISSION_ID=489;
    public static final int PACKAGE_PERIOD=490;
    public static final int PACKAGE_FEE=491;
    public static final int FATHER_NAME= 492;
    public static final int GRAND_FATHER_NAME= 493;
    public static final int SHORT_NAME=494;
    public static final int GENDER=495;
    public static final int BIRTH_DATE= 496;
    public static final int BIRTH_PLACE= 497;
    public static final int EMPLOYER_NAME= 498;
    public static final int JOB_TITLE= 499;
    public static final int FROM_PKG= 500;
    public static final int TO_PKG= 501;
    public static final int RESIDENCE_COUNTRY_CODE= 502;
    public static final int CITY= 503;
    public static final int POSTAL_CODE= 504;
    public static final int POBOX= 505;
    public static final int NATIVE_COUNTRY_CODE =506;
    public static final int STATE_CODE =507;
    public static final int PHONE_CATEGORY=508;
    public static final int PHONE_TYPE=509;
    public static final int PHONE_COUNTRY_CODE=510;
    public static final int PHONE_AREA_CODE =511;
    public static final int PHONE_EXTENSION =512;
    public static final int CUSTOMER_ACCOUNT_NUMBER =513;
    public static final int SOLD_QUANTITY = 514;
    public static final int AVERAGE_SOLD_PRICE = 515;
    public static final int DAY_MARGIN_BLOCK = 516;
    public static final int APPLIED_MARGIN = 517;
    public static final int APPLIED_DAY_MARGIN = 518;
    public static final int TOP_UP_AMOUNT = 519;
    public static final int RISK_ADJUSTED_PORTFOLIO_VALUE = 520;
    public static final int RAPV_OF_PENDING_ORDERS = 521;
    public static final int LIQUIDATION_AMOUNT = 522;
    public static final int MARGIN_LIQUIDATION_STATUS = 523;
    public static final int DAY_MARGIN_LIQUIDATION_STATUS = 524;
    public static final int SW_AUTO_UPDATE = 525;
    public static final int DESTINATION_BANK= 526;
    public static final int MONTH = 527;
    public static final int YEAR = 528;
    public static final int PRICE_USER_STATUS = 529;
    public static final int STORE_ID= 530;
    public static final int SERVICE_KEY= 531;
    public static final int SYMBOL_CODE=532;
    public static final int PRIMARY_OD_LIMIT =533;
    public static final int SECONDARY_OD_LIMIT = 534;
    public static final int PRIMARY_OD_EXPIRY_DATE = 535;
    public static final int SECONDARY_OD_EXPIRY_DATE = 536;
    public static final int PENDING_REQUEST_ID = 537;
    public static final int TO_SECURITY_ACCOUNT_ID = 538;
    public static final int CUSTOMER_REFERENCE_NUMBER = 539;
    public static final int TRANSACTION_RATE = 540;
    public static final int BROKER_BANK_ID = 541;
    public static final int ACCOUNT_NAME = 542;
    public static final int SWIFT_MESSAGE_TYPE = 543;
    public static final int PAYMENT_INITIATED_TIME = 544;
    public static final int PENDING_CASH_ID = 545;
    public static final int APPROVAL_LEVEL = 546;
    public static final int EOD_DATE = 547;
    public static final int OD_RECORD_ID = 548;
    /**
     * RECORD_ID (549), OD_RECORD_ID (548) and MD_MASTER_DATA_RECORDID (243) are three separate
     * numbers.
     */
    public static final int RECORD_ID = 549;
    public static final int STOCK_MARKET_CODE = 550;
    public static final int EXPIRY_DATE = 551;
    public static final int MESSAGE_IN_SECONDARY_LANGUAGE = 552;
    public static final int WINDOW_POPUP_STATUS = 553;
    public static final int EMAIL_STATUS = 554;
    public static final int CREATED_BY = 555;
    public static final int MESSAGE_STATUS = 556;
    public static final int CANCELLED_BY = 557;
    /**
     * MSG_ID (558), MESSAGE_ID (8350) and the header tag MIXHEADER_TRS_MESSAGE_ID (0x0A) are
     * unrelated numbers. MSG_TYPE (422) and MESSAGE_CODE (316) are different fields again.
     */
    public static final int MSG_ID = 558;
    public static final int SCHEDULER_NAME = 559;
    public static final int SCHEDULER_DESCRIPTION = 560;
    public static final int SCHEDULER_TYPE = 561;
    public static final int SCHEDULER_RESOURCE = 562;
    public static final int SCHEDULER_TIMING_TYPE = 563;
    public static final int SCHEDULER_TIMING_PARA = 564;
    public static final int SCHEDULER_PARAMS = 565;
    public static final int SCHEDULER_PARAMS_TYPE = 566;
    public static final int SETTLEMENT_STATUS = 567;
    public static final int STP_TYPE = 568;
    public static final int BANK_ACCOUNT_STATUS = 569;
    public static final int RECONCILE_DATE = 570;
    public static final int TRADING_ADJUSTMENT_REQ_ID = 571;
    public static final int IPO_SUBSCRIPTION_ID = 572;
    public static final int PORTFOLIO_SECURITY_TYPE = 573;
    /**
     * CURRENCY_RATE (574) differs from CURRENCY (15) and TRANSACTION_RATE (540).
     */
    public static final int CURRENCY_RATE=574;
    public static final int STOCK_TRANSACTION_TYPE = 575;
    /**
     * PORTFOLIO_CUSTOMER_ID ends the second group at 8132, well past its ascending run that ends
     * at 575. No other constant uses 8132.
     */
    public static final int PORTFOLIO_CUSTOMER_ID = 8132;


    /**
     * 1001 to 1026 are assigned with no gap across this block, the dealer and sales lines and the
     * report lines below. None of these numbers appears elsewhere in the class, so they lie
     * outside the overlap between the first two groups.
     */
    public static final int TODAY_BUY_EQUITY = 1001;
    public static final int TODAY_SELL_EQUITY = 1002;
    public static final int TODAY_MUTUAL_FUND_BUY = 1003;
    public static final int TODAY_MUTUAL_FUND_SELL = 1004;
    public static final int TODAY_BONDS_BUY = 1005;
    public static final int TODAY_BONDS_SELL = 1006;
    public static final int TODAY_BOUGHT_QUANTITY = 1007;
    public static final int TODAY_SOLD_QUANTITY = 1008;
    public static final int NET_ASSET_VALUE = 1009;
    public static final int NET_ASSET_VALUE_DATE = 1010;
    public static final int MARKET_VALUE = 1011;
    public static final int VIRTUAL_ACCOUNT_NO_1 = 1012;
    public static final int VIRTUAL_ACCOUNT_NO_2 = 1013;
    public static final int VIRTUAL_ACCOUNT_NO_3 = 1014;
    public static final int LEVY = 1015;
    public static final int VAT = 1016;
    public static final int SALES_TAX = 1017;

    /**
     * DEALER_CODE (1018), DEALER_ID (7004) and MD_DEALER_ID (238) are separate numbers.
     */
    public static final int DEALER_CODE = 1018;
    public static final int DEALER_NAME = 1019;
    public static final int REPORT_DATE= 1020;
    public static final int SALES_MANAGER_CODE  = 1021;
    public static final int SALES_CODE  = 1022;

    //Trade meta for Common report
    public static final int REPORT_TYPE=1023;
    public static final int REPORT_TYPE_DESC=1024;
    /**
     * REPORT_NAME (1025) and REPORT_FILE_NAME (1026) differ from REPORT_URL (158), REPORT_DEPTH
     * (336), FILE_NAME (74) and ORDER_FILE_NAME (7042).
     */
    public static final int REPORT_NAME= 1025;
    public static final int REPORT_FILE_NAME= 1026;

    /**
     * The order group rises from 7000 to 7088. Its unassigned numbers are 7015, 7022, 7038, 7043
     * to 7049, 7051 to 7053, 7055, 7074, 7075, 7079 and 7081. All its values lie between 1026 and
     * 8132, so none collides with the first two groups or with each other.
     */
    public static final int ORDER_PORTFOLIO_ID = 7000;
    public static final int REFERENCE_NUMBER = 7001;
    public static final int CHANNEL = 7002;
    public static final int ORDER_USER_ID = 7003;
    public static final int DEALER_ID = 7004;
    public static final int CREATED_DATE = 7005;
    public static final int MANUAL_REQUEST_STATUS = 7006;
    public static final int ORDER_VALUE = 7007;
    public static final int ORDER_NET_VALUE = 7008;
    public static final int CUMULATIVE_COMMISSION = 7009;
    public static final int CUMULATIVE_ORDER_VALUE  = 7010;
    public static final int CUMULATIVE_ORDER_NET_VALUE = 7011;
    public static final int TRADEWEB_ORDER_ID = 7012;
    public static final int MINIMUM_PRICE = 7013;
    public static final int MAXIMUM_PRICE = 7014;
    public static final int DIGITAL_CERTIFICATE = 7016;
    public static final int ORDER_PORTFOLIO_BROKER_ID = 7017;
    public static final int ORDER_SEQUENCE_NO = 7018;
    public static final int ORDER_AVERAGE_COST = 7019;
    public static final int SETTLEMENT_CURRENCY = 7020;
    public static final int ISSUE_SETTLING_RATE = 7021;
    public static final int IS_DAY_ORDER = 7023;
    public static final int BOOK_KEEPER_ID = 7024;
    public static final int CROSS_ORDER_ID = 7025;
    public static final int CROSS_ORDER_REFERENCE = 7026;
    public static final int MARKET_CODE = 7027;
    public static final int STOP_PRICE_TYPE = 7028;
    public static final int CLIENT_IP = 7029;
    public static final int STOP_LOSS = 7030;
    public static final int MUBASHER_ORDER_NUMBER = 7031;
    public static final int EXECUTION_BROKER = 7032;
    public static final int PERCENTAGE_OF_CHANGE = 7033;
    public static final int HOLDING = 7034;
    public static final int ORDER_PENDING_BUY = 7035;
    public static final int ORDER_PENDING_SELL = 7036;
    public static final int TAKE_PROFIT = 7037;
    public static final int MUBASHER_ORDER_STATUS = 7039;
    public static final int ESIS_ORDER_NUMBER = 7040;
    public static final int ORDER_LIST_STATUS_CODE = 7041;
    public static final int ORDER_FILE_NAME = 7042;
    public static final int EXECUTED_QUANTITY = 7050;
    public static final int ORDER_EMPLOYEE_ID =7054;
    /**
     * ORDER_FROM_RECORD through ORDER_END_DATE reuse the names of FROM_RECORD (290), TO_RECORD
     * (291), FILTER_ON (246), FILTER_TEXT (247), START_DATE (46) and END_DATE (47) under new
     * numbers 7056 to 7061. The plain and ORDER_ forms are therefore not interchangeable.
     */
    public static final int ORDER_FROM_RECORD = 7056;
    public static final int ORDER_TO_RECORD = 7057;
    public static final int ORDER_FILTER_ON = 7058;
    public static final int ORDER_FILTER_TEXT  = 7059;
    public static final int ORDER_START_DATE  = 7060;
    public static final int ORDER_END_DATE  = 7061;
    /**
     * ORDER_LANGUAGE_ID (7062), LANGUAGE (16) and the header tag MIXHEADER_LANGUAGE_ID (0x0B,
     * decimal 11) are three different numbers.
     */
    public static final int ORDER_LANGUAGE_ID =7062;
    public static final int ORDER_SEARCH_GROUP = 7063;
    public static final int CASH_ACCOUNT_ID = 7064;
    public static final int FOR_DATE  = 7065;
    public static final int BEST_PRICE  = 7066;
    /**
     * START_SEQUENCE through IS_NEXT_PAGE_AVAILABLE take the consecutive numbers 7067 to 7071.
     */
    public static final int START_SEQUENCE  = 7067;
    public static final int PAGING_TYPE  = 7068;
    public static final int PAGE_WIDTH  = 7069;
    public static final int TOTAL_NO_OF_RECORDS  = 7070;
    public static final int IS_NEXT_PAGE_AVAILABLE = 7071;
    /**
     * The second filter pair takes 7072 and 7073, apart from the first pair at 7058 and 7059.
     */
    public static final int ORDER_FILTER_ON_2 = 7072;
    public static final int ORDER_FILTER_TEXT_2 = 7073;
    /**
     * ORDER_INSTITUTION_ID (7076) differs from INSTITUTION_ID (36) and BROKER_INSTITUTION_ID
     * (393).
     */
    public static final int ORDER_INSTITUTION_ID = 7076;
    public static final int DST_AMOUNT = 7077;
    public static final int DST_DATE = 7078;
    public static final int BROKER_CLIENT = 7080;
    public static final int CONTRA_BROKER_ID = 7082;
    public static final int OWNER_ID = 7083;
    public static final int LAST_UPDATED_TIME = 7084;
    public static final int INTERNAL_ORDER_STATUS = 7085;
    /**
     * DESK_ORDER_REFERENCE (7086) and ORIGINAL_DESK_ORDER_REFERENCE (7088) sit in this group, not
     * in the desk block that starts at DESK_ORDER_ID (7300). Their numbers differ from
     * DESK_ORDER_ID and DESK_ORDER_ORIGINAL_ID (7309).
     */
    public static final int DESK_ORDER_REFERENCE = 7086;
    public static final int ALGO_ORDER_REFERENCE = 7087;
    public static final int ORIGINAL_DESK_ORDER_REFERENCE = 7088;

    /**
     * 7089 to 7099 carry on directly after 7088, with only 7093 unassigned. ORDER_NOMINAL_VALUE
     * (7094) and ORDER_NET_ASSET_VALUE (7099) differ from NOMINAL_VALUE (434) and NET_ASSET_VALUE
     * (1009).
     */
    public static final int SHORT_SELL_ENABILITY = 7089;
    public static final int TRADING_PRODUCT_CODE = 7090;
    public static final int TRADING_PRODUCT_NAME = 7091;
    public static final int AMOUNT_UNIT_TYPE = 7092;
    public static final int ORDER_NOMINAL_VALUE = 7094;
    public static final int ORDER_PLACEMENT_FEE = 7095;
    public static final int ORDER_NET_AMOUNT = 7096;
    public static final int UNITS = 7097;
    public static final int PERCENTAGE_AMOUNT = 7098;
    public static final int ORDER_NET_ASSET_VALUE = 7099;

    //conditional orders
    public static final int CONDITION_PARAMETERS = 7100;
    /**
     * The condition fields take 7100 to 7107 with no gap. CONDITION_ORDER_REPLY (155) and
     * MAX_CONDITION_COUNT (161) belong to the second group instead.
     */
    public static final int OPERATOR_TYPE = 7101;
    public static final int CONDITION_VALUE = 7102;
    public static final int CONDITION_EXPIRE_TIME = 7103;
    public static final int CONDITION_STATUS = 7104;
    public static final int CONDITION_START_TIME = 7105;
    public static final int CONDITION_CATEGORY = 7106;
    public static final int CONDITION_TYPE = 7107;

    /**
     * This constant stands alone at 7167, between the block that ends at 7107 and the block that
     * starts at 7200.
     */
    public static final int MUBASHER_SECURITY_TYPE = 7167;

    //algo orders specific trade meta
    public static final int ALGO_TYPE = 7200;
    /**
     * 7200 to 7222 are consecutive except for 7213. SLICE_ORDER_INTERVAL (7214) therefore follows
     * REF_PERCENTAGE_VOLUME (7212) rather than sitting next to SLICE_ORDER_INTERVAL_TYPE (7200).
     */
    public static final int SLICE_ORDER_INTERVAL_TYPE = 7201;
    public static final int SLICE_ORDER_BLOCK = 7202;
    public static final int SLICE_ORDER_ID = 7203;
    public static final int SLICE_ORDER_STATUS = 7204;
    public static final int SLICE_ORDER_MAX_PCT_VOLUME = 7205;
    public static final int SLICE_ORDER_MIN_PCT_VOLUME = 7206;
    public static final int SLICE_ORDER_WOULD_LEVEL = 7207;
    public static final int SLICE_ORDER_LIMIT_PRICE = 7208;
    public static final int SLICE_ORDER_MAXIMUM_ORDERS = 7209;
    public static final int SLICE_ORDER_RENEWAL_PERCENTAGE = 7210;
    public static final int SLICE_ORDER_START_TIME = 7211;
    public static final int REF_PERCENTAGE_VOLUME = 7212;
    public static final int SLICE_ORDER_INTERVAL = 7214;
    public static final int SLICE_ORDER_WOULD_LEVEL_MAX_QTY_PCT = 7215;
    public static final int SLICE_ORDER_WOULD_LEVEL_PRICE_TICK_PCT = 7216;
    public static final int SLICE_ORDER_WOULD_LEVEL_INTERVAL = 7217;
    public static final int SLICE_ORDER_EXECUTION_STYLE = 7218;
    public static final int SLICE_ORDER_EXPIRE_TIME = 7219;
    public static final int SLICE_ORDER_START_DATE = 7220;
    public static final int SLICE_ORDER_EXPIRE_DATE = 7221;
    public static final int NUMBER_OF_SPLITS = 7222;

    //Desk order meta
    public static final int DESK_ORDER_ID = 7300;
    /**
     * The desk fields take 7300 to 7309 with no gap.
     */
    public static final int DESK_ORDER_CUM_CHILD_QTY = 7301;
    public static final int DESK_ORDER_REMARKS = 7302;
    public static final int DESK_ORDER_CREATED_BY = 7303;
    public static final int DESK_ORDER_CREATED_DATE = 7304;
    public static final int DESK_ORDER_CHANGED_BY = 7305;
    public static final int DESK_ORDER_CHANGED_DATE = 7306;
    public static final int DESK_ORDER_LEAVES_QUANTITY = 7307;
    public static final int DESK_ORDER_ACTION = 7308;
    public static final int DESK_ORDER_ORIGINAL_ID = 7309;

    /**
     * 7400 to 7412 are consecutive. ORDER_TICKET_ID (7411) and ORDER_APPROVED_BY (7412) differ
     * from TICKET_ID (460) and APPROVED_BY (130).
     */
    public static final int GFT_INSTRUMENT_ID = 7400;
    public static final int MASTER_ORDER_REF = 7401;
    public static final int COUNTER_PARTY_ID = 7402;
    public static final int MAX_ORDER_VALUE = 7403;
    public static final int COMMISSION_FACTOR = 7404;
    public static final int ORDER_SESSION_ID = 7405;
    public static final int FAILURE_REASON = 7406;
    public static final int MAX_ORDER_QUANTITY = 7407;
    public static final int RESPONSE_STATUS = 7408;
    public static final int ORDER_SYMBOL_CODE = 7409;
    public static final int ORDER_CANCELLATION_TYPE = 7410;
    public static final int ORDER_TICKET_ID = 7411;
    public static final int ORDER_APPROVED_BY = 7412;

    /**
     * ORDER_CATEGORY is the only constant between 7413 and 8131.
     */
    public static final int ORDER_CATEGORY = 7600;

    /**
     * ORDER_MESSAGE_DATA (8306) differs from MESSAGE_DATA (51).
     */
    public static final int ORDER_MESSAGE_DATA  = 8306;
    public static final int MESSAGE_ID = 8350;
    /**
     * 8603 is unassigned between PORTFOLIO_SECURITY_TOKEN (8602) and MARITAL_STATUS (8604).
     */
    public static final int PORTFOLIO_SECURITY_TOKEN  = 8602;
    public static final int MARITAL_STATUS  = 8604;
    public static final int JOB_SECTOR  = 8605;
    /**
     * CASH_LOG_START_SEQUENCE (8607) is the largest int value in the class. Neither it nor
     * CASH_LOG_SEARCH_TRANSACTION_ID (8606) shares a number with CASH_LOG_TYPE (323) or
     * START_SEQUENCE (7067).
     */
    public static final int CASH_LOG_SEARCH_TRANSACTION_ID = 8606;
    public static final int CASH_LOG_START_SEQUENCE=8607;

    /**
     * These five are declared out of numeric order (999, then 993 down to 990), which has no
     * effect on their values. 994 to 998 are unassigned. All five lie between 575 and 1001, so
     * they collide with nothing.
     */
    public static final int EXTERNAL_ID = 999;
    public static final int CUSTOMER_INFO = 993;

    public static final int CUSTOMER_SAMA_STATUS  = 992;
    public static final int ONE_TIME_PASSWORD_FLAG = 991;
    public static final int SECOND_PASSWORD_FLAG = 990;

    /**
     * 4001 and 4002 are the only values between 1027 and 6999.
     */
    public static final int BINARY_DATA_STREAM_LENGTH  = 4001;
    public static final int ENCODED_BINARY_DATA = 4002;

}
