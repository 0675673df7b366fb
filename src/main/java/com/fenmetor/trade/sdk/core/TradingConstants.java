package com.fenmetor.trade.sdk.core;

public class TradingConstants {

//Exchange Password path
	
	public static final byte PATH_PRIMARY = 1;
	public static final byte PATH_SECONDARY = 2;
	
	// Authenticatin constants;
	public static final int AUTH_ERROR = 0;
	public static final int AUTH_OK = 1;
	public static final int AUTH_CHANGE_PW = 2;
	public static final int AUTH_LOCKED = 3;
	public static final int AUTH_OTP_ENABLED_USER = 9;
	public static final int AUTH_OTP_INVALID_PIN_8 = 8;
	public static final int AUTH_OTP_INVALID_PIN = 14;
	
	// message parse separaters
	public static final String HEADER_BODY_SEPERATOR = "\u0002"; // STX
	public static final String FIELD_SEPERATOR = "\u001D"; // GS
	public static final String RECORD_SEPERATOR = "\u001E"; // RS
	public static final String KEY_SEPERATOR = "\u001F"; // US
	public static final String VALUE_SEPERATOR = "\u0003"; // ETX
	public static final String TAG_VALUE_SEPERATOR = "="; //For Tagged Messages
	public static final String END_CHARACTER = "\r\n";

	
	//Swap Order Separator
	public static final String SWAP_FIELD_SEPARATOR = "\u0004";

	// Pop up message header response types
	public static final int RESPONSE_TYPE_VIEW_ORDER = 102;
	public static final int RESPONSE_TYPE_CHANGE_ORDER = 103;
	public static final int RESPONSE_TYPE_SUSPEND_ORDER = 104;
	
	// protocol version
	public static final String PROTOCOL_VERSION = "MIX_1.0";

	public static final int ALL_VALUES = -9;

	// for indicating message routing destination
	public static final int ROUTING_DESTINATION_OMS = 0;
	public static final int ROUTING_DESTINATION_MBS = 1;
	public static final int ROUTING_DESTINATION_MTR = 2;
	public static final int ROUTING_DESTINATION_GFT = 3;

	// in app change password constants
	public static final int CHANGE_PWD_LOGIN = 1;
	public static final int CHANGE_PWD_TRADING = 2;
	public static final int CHANGE_PWD_BOTH = 3;

	// authentication response status constants
	public static final int AUTH_STATUS_FAIL = 0;
	public static final int AUTH_STATUS_SUCCESS = 1;
	public static final int AUTH_STATUS_CHANGE_PWD = 2;
	public static final int AUTH_STATUS_EXPIRED = 3;

	// portfolio alias edit status
	public static final String PORTFOLIO_ALIAS_EDIT_STATUS_FAILURE = "0";
	public static final String PORTFOLIO_ALIAS_EDIT_STATUS_SUCCESS = "1";

	// static rule ids
	public static final int RULE_ID_COMMISSION = 0;
	public static final int RULE_ID_ORDER_TYPES = 1;
	public static final int RULE_ID_TIF = 2;
	public static final int RULE_ID_AON_ENABLED = 3;
	public static final int RULE_ID_DISCLOSED_ENABLED = 4;
	public static final int RULE_ID_MINFILL_ENABLED = 5;
	public static final int RULE_ID_PRICE_VALIDATION = 6;
	public static final int RULE_ID_PRICE_TIK = 7;
	public static final int RULE_ID_QUANTITY_TIK = 8;
	public static final int RULE_ID_QUANTITY_VALIDATION = 9;

	// portfolio status
	public static final int PORTFOLIO_STATUS_ACTIVE = 0;
	public static final int PORTFOLIO_STATUS_INACTIVE = 1;

	// portfolio is-default
	public static final int PORTFOLIO_IS_DEFAULT_TRUE = 0;
	public static final int PORTFOLIO_IS_DEFAULT_FALSE = 1;

	// rules true, false
	public static final int RULE_IS_TRUE = 0;
	public static final int RULE_IS_FALSE = 1;

	// broker type
	public static final int BROKER_TYPE_AUTOMATED_PRIVATE = 1;
	public static final int BROKER_TYPE_AUTOMATED_PUBLIC = 2;
	public static final int BROKER_TYPE_MANUAL = 3;
	

	// channel type
	public static final int CHANNEL_TYPE_WEB = 1;
	public static final int CHANNEL_TYPE_TW = 2;
	public static final int CHANNEL_TYPE_DC = 3;
	public static final int CHANNEL_TYPE_MANUAL = 4;
	public static final int CHANNEL_TYPE_FIX = 5;
	public static final int CHANNEL_TYPE_NEWTW = 6;
	public static final int CHANNEL_TYPE_NEWDC = 7;
	public static final int CHANNEL_TYPE_COND_ORDER = 8;
	public static final int CHANNEL_TYPE_MOBILE = 9;
	public static final int CHANNEL_TYPE_IVR = 10;
	public static final int CHANNEL_TYPE_APPLET = 11;
	public static final int CHANNEL_TYPE_DEALER_TERMINAL = 12;
	public static final int CHANNEL_TYPE_TWS = 14;

	//order convertor
	public static final char T39_New = '0';
	public static final char T39_Partially_Filled = '1';
	public static final char T39_Filled = '2';
	public static final char T39_Done_For_Day = '3';
	public static final char T39_Canceled = '4';
	public static final char T39_Replaced = '5';
	public static final char T39_Pending_Cancel = '6';
	public static final char T39_Stopped = '7';
	public static final char T39_Rejected = '8';
	public static final char T39_Suspended = '9';
	public static final char T39_Pending_New = 'A';
	public static final char T39_Calculated = 'B';
	public static final char T39_Expired = 'C';
	public static final char T39_Accepted_For_Bidding = 'D';
	public static final char T39_Pending_Replace = 'E';

	public static final char T39_DEFAULT = 'X';
	public static final char T39_RECEIVED = 'R';
	public static final char T39_OMSACCEPTED = 'O';
	public static final char T39_SEND_TO_EXCHANGE_NEW = 'N';
	public static final char T39_SEND_TO_EXCHANGE_CANCEL = 'F';
	public static final char T39_SEND_TO_EXCHANGE_AMEND = 'G';
	public static final char T39_Executed = 'Y';
	public static final char T39_OMS_RECEIVED = 'K';
	public static final char T39_NEW_DELETED = 'V';
	public static final char T39_SEND_TO_OMS_NEW = 'M';
	public static final char T39_SEND_TO_OMS_CANCEL = 'P';
	public static final char T39_SEND_TO_OMS_AMEND = 'Q';
	public static final char T39_NEW_WAITING = 'T';
	public static final char T39_CANCEL_WAITING = 'U';
	public static final char T39_AMEND_WAITING = 'W';
	public static final char T39_INITIATED = 'Z';
	public static final char T39_REQUEST_FAILED = 'H';
	public static final char T39_AMEND_REJECTED = 'I';
	public static final char T39_CANCEL_REJECTED = 'J';
	public static final char T39_APPROVED = 'a';
	public static final char T39_APPROVAL_REJECTED = 'b';
	public static final char T39_WAITING_FOR_APPROVAL = 'c';
	public static final char T39_APPROVAL_VALIDATION_REJECTED = 'd';
	public static final char T39_PARTIAL_FILLED_EXPIRED = 'j';
	public static final char T39_CANELED_BY_EXCHANGE = 'h';
	public static final char T39_INVALIDATED_BY_CANCEL = 'm';
	public static final char T39_PENDING_TRIGGER = 't';
	public static final char T39_SENT_TO_STP_CONNECTER = 'z';
	public static final char T39_SENT_TO_EXG_BY_STP_CONNECTER = 'y';
	public static final char T39_SENDING_TO_STP_CONNECTER_WAITING = 'L';
	public static final char T39_INVALIDATEDBY_CANCEL = 'h';
	public static final char T39_INVALIDATEDBY_CHANGE = 'f';
	public static final char T39_PROCESSING = 'p';
	public static final char T39_COMPLETED = 's';
	public static final char T39_PFILLED_WORKING = 'v';
	public static final char T39_STAGED = 'o';
	public static final char T39_WORKING = 'l';
	public static final char T39_ACCEPTED = 'u';
	public static final char T39_SENT_TO_DEALER_NEW = 'i';
	public static final char T39_SENT_TO_DEALER_CANCEL = 'k';
	public static final char T39_SELL_ALLOCATION_APPROVED = 'l';
	public static final char T39_SENT_TO_MDC = 'o';
	public static final char T39_INVALIDATED_BY_REPLACE = 'e';
	public static final char T39_PROCESSED = 'n';
	public static final char T39_SENT_TO_DELETE = 'S';
	public static final char T39_SENDING = 'y';
	public static final char T39_REQUEST_TO_CANCEL = 'g';
	public static final char T39_REQUEST_TO_AMEND = 'w';
	public static final char T39_CANCEL_WAITING_FOR_APPROVAL = 'z';
	public static final char T39_AMEND_WAITING_FOR_APPROVAL = 'x';
	public static final char T39_INCOMPLETE = '~';

	

	public static final char T39_EXERCISED = '>';
	public static final char T39_PENDING_EXERCISE = '<';
	public static final char T39_PENDING_ASSIGNMENT  = '(';
	public static final char T39_UNMATCHED = '-';
	
	public static final char T39_INVALIDATED_BY_UNMATCHED = '_';
	public static final char T39_PARKED = '^';
	public static final char T39_SEND_TO_MCD = '$';
	public static final char T39_SEND_TO_MCD_AMEND = '!';
	
	public static final char T39_PF_CANCELLED = 'r';
	public static final char T39_PF_EXPIRED = 'q';
	
	public static final char T39_INTERNAL_TRANSIT = 'z';
	public static final char T39_TRANSIT = '~';

	public static final char T39_O_TRANSIT = 'x';
	public static final char T39_REJECTED = '8';
	public static final char T39_INTERNALLY_REJECTED = 'b';
	public static final char T39_O_REJECTED = 'd';
	public static final char T39_PENDING = 'A';
	public static final char T39_O_PENDING = '+';
	public static final char T39_MODIFIED = ')';
	public static final char T39_O_MODIFIED = '#';
	public static final char T39_CANCELLED = '4';
	public static final char T39_O_CANCELLED = '(';
	public static final char T39_EXECUTED = '2';
	public static final char T39_EXPIRED = 'C';
	public static final char T39_PARTIALLY_EXECUTED = '1';
	public static final char T39_VALIDATED = 'L';
	public static final char T39_INVALIDATED_BY_CHANAGE = 'f';

	public static final char T39_SEND_TO_DEALER_NEW = 'i';
	public static final char T39_SEND_TO_DEALER_AMEND = 'j';
	public static final char T39_SEND_TO_DEALER_CANCEL = 'k';

	public static final char T39_Completed = '!';
	public static final char T39_OPEN_ORDERS = '*';
	public static final char T39_MURBAHA_PENDING = '[';
	public static final char T39_MURABAHA_APPROVED = ']';
	public static final char T39_ORDER_CREATED = 'x';
	public static final char T39_AMMENDABLE_REJECT = '@';

	
	//order category normal
	public static final int ORDER_CATEGORY_NORMAL = 1;
	public static final int ORDER_CATEGORY_OFFLINE = 2;
	public static final int ORDER_CATEGORY_CONDITIONAL = 3;
	public static final int ORDER_CATEGORY_ALGO = 4;
	public static final int ORDER_CATEGORY_DESK = 5;
	public static final int ORDER_CATEGORY_CHILD = 6;
	public static final int ORDER_CATEGORY_ADVANCE = 7;

	
	public static final int ORDER_GROUP_NONE = 0;
	public static final int ORDER_GROUP_ALL = 1;
	public static final int ORDER_GROUP_OPEN_ORDERS = 2;	//include new, pending new, accepted, partially filled. partially filled expired,
															// pending replace, replaced, pending cancel
	public static final int ORDER_GROUP_CONDITIONAL_ORDERS = 3;
	public static final int ORDER_GROUP_ALGO_ORDERS = 4;
	
	public static final int ORDER_GROUP_EXECUTED_ORDERS = 5;	//only executed orders
	public static final int ORDER_GROUP_REJECTED_ORDERS = 6;
	public static final int ORDER_GROUP_WAITING_FOR_APPROVAL_ORDERS = 7;	
	public static final int ORDER_GROUP_CANCELLED_ORDERS = 8;	
		
	public static final int ORDER_GROUP_DESK_ORDERS = 9;
	public static final int ORDER_GROUP_CHILD_ORDERS = 10;
	public static final int ORDER_GROUP_DESK_CHILD = 11;
	
	public static final int ORDER_GROUP_NEW_REQUESTS = 12;	//TEMP, NEW, PENDING_NEW
	public static final int ORDER_GROUP_CUSTOMER_ORDERS = 13;
	public static final int ORDER_GROUP_DESK_ORDER_SEARCH = 14;
	public static final int ORDER_GROUP_DMA_ORDERS = 15;
	
	public static final int ORDER_GROUP_ADVANCED_CHILD_ORDERS = 16;
	public static final int ORDER_GROUP_ALGO_CHILD_ORDERS = 17;	

	
	// desk order action types
	public static final int DESK_ORDER_ACTION_TYPE_BUY = 1;
	public static final int DESK_ORDER_ACTION_TYPE_SELL = 2;
	public static final int DESK_ORDER_ACTION_TYPE_CHANGE = 3;
	public static final int DESK_ORDER_ACTION_TYPE_CANCEL = 4;
	public static final int DESK_ORDER_ACTION_TYPE_APPROVE = 5;
	public static final int DESK_ORDER_ACTION_TYPE_REJECT = 6;
	public static final int DESK_ORDER_ACTION_TYPE_ACCEPT = 7;

	// Execution Instrution Types
	public static final char EXECUTION_INSTRUMENT_NOT_HELD = '1';
	public static final char EXECUTION_INSTRUMENT_ORK = '2';
	public static final char EXECUTION_INSTRUMENT_GO_ALONG = '3';
	public static final char EXECUTION_INSTRUMENT_OVER_THE_DAY = '4';
	public static final char EXECUTION_INSTRUMENT_HELD = '5';
	public static final char EXECUTION_INSTRUMENT_PARTICIPATE_DO_NOT_INITIATE = '6';
	public static final char EXECUTION_INSTRUMENT_STRICT_SCALE = '7';
	public static final char EXECUTION_INSTRUMENT_TRY_TO_SCALE = '8';
	public static final char EXECUTION_INSTRUMENT_STAY_ON_BID_SIDE = '9';
	public static final char EXECUTION_INSTRUMENT_STAY_ON_OFFER_SIDE = '0';
	public static final char EXECUTION_INSTRUMENT_NO_CROSS = 'A';
	public static final char EXECUTION_INSTRUMENT_OK_TO_CROSS = 'B';
	public static final char EXECUTION_INSTRUMENT_CALL_FIRST = 'C';
	public static final char EXECUTION_INSTRUMENT_PERCENT_OF_VOLUME = 'D';
	public static final char EXECUTION_INSTRUMENT_DO_NOT_INCREASE = 'E';
	public static final char EXECUTION_INSTRUMENT_DO_NOT_REDUCE = 'F';
	public static final char EXECUTION_INSTRUMENT_ALL_OR_NONE = 'G';
	public static final char EXECUTION_INSTRUMENT_INSTITUTIONS_ONLY = 'I';
	public static final char EXECUTION_INSTRUMENT_LAST_PEG = 'L';
	public static final char EXECUTION_INSTRUMENT_MID_PRICE_PEG = 'M';
	public static final char EXECUTION_INSTRUMENT_NON_NEGOTIABLE = 'N';
	public static final char EXECUTION_INSTRUMENT_OPENING_PEG = 'O';
	public static final char EXECUTION_INSTRUMENT_MARKET_PEG = 'P';
	public static final char EXECUTION_INSTRUMENT_PRIMARY_PEG = 'R';
	public static final char EXECUTION_INSTRUMENT_SUSPEND = 'S';
	public static final char EXECUTION_INSTRUMENT_FIXED_PEG_TO_LOCAL_BEST_BID = 'T';
	public static final char EXECUTION_INSTRUMENT_CUSTOMER_DISPLAY_INSTRUCTION = 'U';
	public static final char EXECUTION_INSTRUMENT_NETTING = 'V';
	public static final char EXECUTION_INSTRUMENT_PEG_TO_WAP = 'W';
	
	// Execution Transaction Types
	public static final char EXECUTION_TRANSACTION_TYPE_NEW = '0';
	public static final char EXECUTION_TRANSACTION_TYPE_CANCEL = '1';
	public static final char EXECUTION_TRANSACTION_TYPE_CORRECT = '2';
	public static final char EXECUTION_TRANSACTION_TYPE_STATUS = '3';
	
	// FIX MESSAGE TYPES
	public static final char MESSAGE_TYPE_HEARTBEAT = '0';
	public static final char MESSAGE_TYPE_TEST_REQUEST = '1';
	public static final char MESSAGE_TYPE_RESEND_REQUEST = '2';
	public static final char MESSAGE_TYPE_REJECT = '3';
	public static final char MESSAGE_TYPE_SEQUENCE_RESET = '4';
	public static final char MESSAGE_TYPE_LOGOUT = '5';
	public static final char MESSAGE_TYPE_INDICATION_OF_INTEREST = '6';
	public static final char MESSAGE_TYPE_EXECUTION_REPORT = '8';
	public static final char MESSAGE_TYPE_ORDER_CANCEL_REJECT = '9';
	public static final char MESSAGE_TYPE_LOGON = 'A';
	public static final char MESSAGE_TYPE_ORDER_SINGLE = 'D';
	public static final char MESSAGE_TYPE_ORDER_CANCEL_REQUEST = 'F';
	public static final char MESSAGE_TYPE_ORDER_CANCEL_REPLACE_REQUEST = 'G';
	public static final char MESSAGE_TYPE_ORDER_STATUS_REQUEST = 'H';
	public static final char MESSAGE_TYPE_ALLOCATION = 'J';
	public static final char MESSAGE_TYPE_LIST_STATUS = 'N';
	public static final char MESSAGE_TYPE_ALLOCATION_ACK = 'P';
	public static final char MESSAGE_TYPE_SETTLEMENT_INSTRUCTIONS = 'T';
	public static final char MESSAGE_TYPE_SECURITY_DEFINITION_REQUEST = 'c';
	public static final char MESSAGE_TYPE_SECURITY_DEFINITION = 'd';
	public static final char MESSAGE_TYPE_SECURITY_STATUS_REQUEST = 'e';
	public static final char MESSAGE_TYPE_SECURITY_STATUS = 'f';
	public static final char MESSAGE_TYPE_TRADING_SESSION_STATUS_REQUEST = 'g';
	public static final char MESSAGE_TYPE_TRADING_SESSION_STATUS = 'h';
	public static final char MESSAGE_TYPE_BUSINESS_MESSAGE_REJECT = 'j';
	public static final char MESSAGE_TYPE_LIST_STRIKE_PRICE = 'm';
	
	// FIX ORDER TYPES
	public static final char ORDER_TYPE_MARKET = '1';
	public static final char ORDER_TYPE_LIMIT = '2';
	public static final char ORDER_TYPE_STOP = '3';
	public static final char ORDER_TYPE_STOP_LIMIT = '4';
	public static final char ORDER_TYPE_MARKET_ON_CLOSE = '5';
	public static final char ORDER_TYPE_WITH_OR_WITHOUT = '6';
	public static final char ORDER_TYPE_LIMIT_OR_BETTER = '7';
	public static final char ORDER_TYPE_LIMIT_WITH_OR_WITHOUT = '8';
	public static final char ORDER_TYPE_ON_BASIS = '9';
	public static final char ORDER_TYPE_ON_CLOSE = 'A';
	public static final char ORDER_TYPE_LIMIT_ON_CLOSE = 'B';
	public static final char ORDER_TYPE_FOREX_MARKET = 'C';
	public static final char ORDER_TYPE_PREVIOUSLY_QUOTED = 'D';
	public static final char ORDER_TYPE_PREVIOUSLY_INDICATED = 'E';
	public static final char ORDER_TYPE_FOREX_LIMIT = 'F';
	public static final char ORDER_TYPE_FOREX_SWAP = 'G';
	public static final char ORDER_TYPE_FOREX_PREVIOUSLY_QUOTED = 'H';
	public static final char ORDER_TYPE_FUNARI = 'I';
	public static final char ORDER_TYPE_MARKET_IF_TOUCHED = 'J';
	public static final char ORDER_TYPE_MARKET_LEFTOVER_LIMIT = 'K';
	public static final char ORDER_TYPE_PREVIOUS_FUND_VALIDATION_POINT = 'L';
	public static final char ORDER_TYPE_NEXT_FUND_VALIDATION_POINT = 'M';
	public static final char ORDER_TYPE_PEGGED = 'P';
	
	// FIX SIDES
	public static final char SIDE_ALL = '0';
	public static final char SIDE_BUY = '1';
	public static final char SIDE_SELL = '2';
	public static final char SIDE_SELL_SHORT = '5';
	public static final char SIDE_UNDISCLOSED = '7';
	public static final char SIDE_CROSS = '8';
	public static final char SIDE_SUBSCRIPTION = 'D';
	public static final char SIDE_REDEMPTION = 'E';
	
	// FIX TIME IN FORCE TYPES
	public static final char TIME_IN_FORCE_DAY = '0';
	public static final char TIME_IN_FORCE_GOODTILL_CANCEL = '1';
	public static final char TIME_IN_FORCE_AT_THE_OPENING = '2';
	public static final char TIME_IN_FORCE_IMMEDIATE_OR_CANCEL = '3';
	public static final char TIME_IN_FORCE_FILL_OR_KILL = '4';
	public static final char TIME_IN_FORCE_GOODTILL_CROSSING = '5';
	public static final char TIME_IN_FORCE_GODDTILL_DATE = '6';
	public static final char TIME_IN_FORCE_WEEK = '7';
	public static final char TIME_IN_FORCE_MONTH = '8';
	public static final char TIME_IN_FORCE_SESSION = '9';
	
	// FIX SETTLEMENT TYPES
	public static final char SETTLEMENT_TYPE_REGULAR = '0';
	public static final char SETTLEMENT_TYPE_CASH = '1';
	public static final char SETTLEMENT_TYPE_NEXT_DAY = '2';
	public static final char SETTLEMENT_TYPE_T_PLUS_2 = '3';
	public static final char SETTLEMENT_TYPE_T_PLUS_3 = '4';
	public static final char SETTLEMENT_TYPE_T_PLUS_4 = '5';
	public static final char SETTLEMENT_TYPE_FUTURE = '6';
	public static final char SETTLEMENT_TYPE_WHEN_ISSUED = '7';
	public static final char SETTLEMENT_TYPE_SELLERS_OPTION = '8';
	public static final char SETTLEMENT_TYPE_T_PLUS_5 = '9';
	
	// FIX EXECUTION TYPES
	public static final char EXECUTION_TYPE_NEW = '0';
	public static final char EXECUTION_TYPE_PARTIAL_FILL = '1';
	public static final char EXECUTION_TYPE_FILL = '2';
	public static final char EXECUTION_TYPE_DONE_FOR_DAY = '3';
	public static final char EXECUTION_TYPE_CANCELLED = '4';
	public static final char EXECUTION_TYPE_REPLACE = '5';
	public static final char EXECUTION_TYPE_PENDING_CANCEL = '6';
	public static final char EXECUTION_TYPE_STOPPED = '7';
	public static final char EXECUTION_TYPE_REJECTED = '8';
	public static final char EXECUTION_TYPE_SUSPENDED = '9';
	public static final char EXECUTION_TYPE_PENDING_NEW = 'A';
	public static final char EXECUTION_TYPE_CALCULATED = 'B';
	public static final char EXECUTION_TYPE_EXPIRED = 'C';
	public static final char EXECUTION_TYPE_RESTATED = 'D';
	public static final char EXECUTION_TYPE_PENDING_REPLACE = 'E';
	public static final char EXECUTION_TYPE_TRADE = 'F';
	public static final char EXECUTION_TYPE_TRADE_CORRECT = 'G';
	
	// STOP PRICE TYPES
	public static final int STOP_PX_TYPE_LIMIT = 0;
	public static final int STOP_PX_TYPE_TRAIL = 1;
	public static final int STOP_PX_TYPE_TRAIL_PERCENTAGE = 2;
	
	public static final String SECURITY_TYPE_BANKERS_ACCEPTANCE = "BA";
	public static final String SECURITY_TYPE_CONVERTIBLE_BOND = "CB";
	public static final String SECURITY_TYPE_CERTIFICATE_OF_DEPOSIT = "CD";
	public static final String SECURITY_TYPE_COLLATERALIZE_MORTGAGE_OBLIGATION = "CMO";
	public static final String SECURITY_TYPE_CORPORATE_BOND = "CORP";
	public static final String SECURITY_TYPE_COMMERCIAL_PAPER = "CP";
	public static final String SECURITY_TYPE_CORPORATE_PRIVATE_PLACEMENT = "CPP";
	public static final String SECURITY_TYPE_COMMON_STOCK = "CS";
	public static final String SECURITY_TYPE_FEDERAL_HOUSING_AUTHORITY = "FHA";
	public static final String SECURITY_TYPE_FEDERAL_HOME_LOAN = "FHL";
	public static final String SECURITY_TYPE_FEDERAL_NATIONAL_MORTGAGE_ASSOCIATION = "FN";
	public static final String SECURITY_TYPE_FOREIGN_EXCHANGE_CONTRACT = "FOR";
	public static final String SECURITY_TYPE_FUTURE = "FUT";
	public static final String SECURITY_TYPE_GOVERNMENT_NATIONAL_MORTGAGE_ASSOCIATION = "GN";
	public static final String SECURITY_TYPE_TREASURIES_AGENCY_DEBENTURE = "GOVT";
	public static final String SECURITY_TYPE_MUTUAL_FUND = "MF";
	public static final String SECURITY_TYPE_MORTGAGE_INTEREST_ONLY = "MIO";
	public static final String SECURITY_TYPE_MORTGAGE_PRINCIPAL_ONLY = "MPO";
	public static final String SECURITY_TYPE_MORTGAGE_PRIVATE_PLACEMENT = "MPP";
	public static final String SECURITY_TYPE_MISCELLANEOUS_PASS_THRU = "MPT";
	public static final String SECURITY_TYPE_MUNICIPAL_BOND = "MUNI";
	public static final String SECURITY_TYPE_NO_ISITC_SECURITY_TYPE = "NONE";
	public static final String SECURITY_TYPE_OPTION = "OPT";
	public static final String SECURITY_TYPE_PREFERED_STOCK = "PS";
	public static final String SECURITY_TYPE_REPURCHASE_AGREEMENT = "RP";
	public static final String SECURITY_TYPE_REVERSE_REPURCHASE_AGREEMENT = "RVRP";
	public static final String SECURITY_TYPE_STUDENT_LOAN_MARKETING_ASSOCIATION = "SL";
	public static final String SECURITY_TYPE_TIME_DEPOSIT = "TD";
	public static final String SECURITY_TYPE_US_TREASURY_BILL = "USTB";
	public static final String SECURITY_TYPE_WARRANT = "WAR";
	public static final String SECURITY_TYPE_CATS_TIGERS_AND_LIONS = "ZOO";
	
	// Holding Type
	public static final int SECURITY_HOLDINGS_TYPE_EQUITY = 1;
	public static final int SECURITY_HOLDINGS_TYPE_MUTUAL_FUND = 2;
	public static final int SECURITY_HOLDINGS_TYPE_BOND = 3;
	public static final int SECURITY_HOLDINGS_TYPE_CASH = 4;
	
	// Mubasher Security Types
	public static final int MUBASHER_SECURITY_TYPE_EQUITY = 0;
	public static final int MUBASHER_SECURITY_TYPE_COMMON_STOCK = 61;
	public static final int MUBASHER_SECURITY_TYPE_PREFERRED_STOCK = 62;
	public static final int MUBASHER_SECURITY_TYPE_WARRANT = 63;
	public static final int MUBASHER_SECURITY_TYPE_PREMIUM = 64;
	public static final int MUBASHER_SECURITY_TYPE_TRUST = 65;
	public static final int MUBASHER_SECURITY_TYPE_RIGHT = 66;
	public static final int MUBASHER_SECURITY_TYPE_WARRANT_RIGHT = 67;
	public static final int MUBASHER_SECURITY_TYPE_EXCHANGE_TRADED_FUNDS = 86;
		
	public static final int MUBASHER_SECURITY_TYPE_OPTIONS = 10;
	public static final int MUBASHER_SECURITY_TYPE_FUTURES = 68;
	public static final int MUBASHER_SECURITY_TYPE_FUTURE_SPREAD = 69;
	public static final int MUBASHER_SECURITY_TYPE_OPTION_INDEX = 72;
	public static final int MUBASHER_SECURITY_TYPE_FUTURE_OPTION = 73;
	public static final int MUBASHER_SECURITY_TYPE_FUTURE_INDEX = 92;
	public static final int MUBASHER_SECURITY_TYPE_FUTURE_INTERESTS = 93;
	
	public static final int MUBASHER_SECURITY_TYPE_MUTUALFUND = 2;
	
	public static final int MUBASHER_SECURITY_TYPE_FIXED_INCOME = 74;
	public static final int MUBASHER_SECURITY_TYPE_BOND = 75;
	public static final int MUBASHER_SECURITY_TYPE_CONVERTIBLE_BOND = 76;
	public static final int MUBASHER_SECURITY_TYPE_MBS = 77;
	public static final int MUBASHER_SECURITY_TYPE_GOV_BOND = 78;
	public static final int MUBASHER_SECURITY_TYPE_CORP_BOND = 79;
	public static final int MUBASHER_SECURITY_TYPE_US_AGENCY_BOND = 80;
	public static final int MUBASHER_SECURITY_TYPE_OP = 80;
	public static final int MUBASHER_SECURITY_TYPE_US_TREASURY_BILL = 81;
	public static final int MUBASHER_SECURITY_TYPE_US_TREASURY_COUPON = 82;
	public static final int MUBASHER_SECURITY_TYPE_MONEY_MARKET = 83; 
	public static final int MUBASHER_SECURITY_TYPE_CD = 84;
	public static final int MUBASHER_SECURITY_TYPE_INTEGRATED = 85;

	public static final int MUBASHER_SECURITY_TYPE_FOREX = 14;
	public static final int MUBASHER_SECURITY_TYPE_FOREX_FRA = 88;
	public static final int MUBASHER_SECURITY_TYPE_FOREX_DEPOSIT = 89;
	public static final int MUBASHER_SECURITY_TYPE_FOREX_FORWARD = 90;
	public static final int MUBASHER_SECURITY_TYPE_FU = 90;
	public static final int MUBASHER_SECURITY_TYPE_FOREX_STATISTICS = 91;
	
	public static final int MUBASHER_SECURITY_TYPE_INDEX = 7;
	public static final int MUBASHER_SECURITY_TYPE_OTHER = 150;
	
	//configuration related
	public static final int TXN_PASSWD_TYPE_NORMAL = 1;
	public static final int TXN_PASSWD_TYPE_PASSWORD_ONCE = 2;
	public static final int TXN_PASSWD_TYPE_PASSWORD_EACH_TIME = 3;
	public static final int TXN_PASSWD_TYPE_USB = 4;	//SMARTCARD
	public static final int TXN_PASSWD_TYPE_OTP = 5;
	
	//OMS-CS Section
	//OMS-Trading Enabled
	public static final int TRADING_ENABLED_TRUE = 1;
	public static final int TRADING_ENABLED_FALSE = 2;
	
	//OMS Margin Details
	public static final int MARGIN_ENABLED = 1;
	public static final int MARGIN_DISABLED = 0;
	
	public static final int DAY_MARGIN_ENABLED = 1;
	public static final int DAY_MARGIN_DISABLED = 0;
	
	public static final int MARGIN_LIQUIDATION_STATUS_NOT_IN_LIQUIDATION = 0;
	public static final int MARGIN_LIQUIDATION_STATUS_START_LIQUIDATION = 1;
	public static final int MARGIN_LIQUIDATION_STATUS_CANCEL_BUY_PENDING = 3;
	public static final int MARGIN_LIQUIDATION_STATUS_CANCEL_SELL_PENDING = 4;
	public static final int MARGIN_LIQUIDATION_STATUS_LIQUIDATION = 5;
	
	public static final int DAY_MARGIN_LIQUIDATION_STATUS_NOT_IN_LIQUIDATION = 0;
	public static final int DAY_MARGIN_LIQUIDATION_STATUS_START_LIQUIDATION = 1;
	public static final int DAY_MARGIN_LIQUIDATION_STATUS_ADJUST_MARGIN_DUES = 2;
	public static final int DAY_MARGIN_LIQUIDATION_STATUS_CANCEL_BUY_PENDING = 3;
	public static final int DAY_MARGIN_LIQUIDATION_STATUS_CANCEL_SELL_PENDING = 4;
	public static final int DAY_MARGIN_LIQUIDATION_STATUS_LIQUIDATION = 5;
	
	//transaction type
	public static final int TXN_TYPE_DEPOSIT = 0;
	public static final int TXN_TYPE_WITHDRAWAL = 1;

	// STOCK tranaction type
	public static final int STOCK_TXN_TYPE_STOCK_DEPOSIT = 1;
	public static final int STOCK_TXN_TYPE_STOCK_WITHDRAW = 2;
	public static final int STOCK_TXN_TYPE_BONUS_ISSUE = 3;
	public static final int STOCK_TXN_TYPE_STOCK_ADJUSTMENT = 4;
	public static final int STOCK_TXN_TYPE_STOCK_SPLIT = 5;
	public static final int STOCK_TXN_TYPE_REVERSE_SPLIT = 6;
	public static final int STOCK_TXN_TYPE_STOCK_TRANSFER = 7;
	
	//STP Types
	public static final int STP_TYPE_DUBAI_BANK = 1;
	public static final int STP_TYPE_SWIFT = 2;
	
	//paging type
	public static final int PAGING_TYPE_SEQUENCE = 1;
	public static final int PAGING_TYPE_PAGE = 2;
	
	// next page available or not
	public static final int NEXT_PAGE_AVAILABLE=1;
	public static final int NEXT_PAGE_NOT_AVAILABLE=2;

	// EN/AR
	public static final int LANG_ENGLISH = 1;
	public static final int LANG_ARABIC = 2;
	
	//Symbol Response constants
	public static final String SYMBOL_MARGINABILITY_YES = "1";
	public static final String SYMBOL_MARGINABILITY_NO = "2";
	
	//Master Data Types
	public static final int MD_DATATYPE_INSTITUTIONS = 1;
	public static final int MD_DATATYPE_COUNTRYLIST = 2;
	public static final int MD_DATATYPE_CUSTOMER_TYPE = 3;
	public static final int MD_DATATYPE_CUSTOMER_CATEGORY = 4;
	public static final int MD_DATATYPE_CUSTOMER_STATUS = 5;
	public static final int MD_DATATYPE_APPROVAL_STATUS = 6;
	public static final int MD_DATATYPE_CASH_ACCOUNT_TYPES = 7;
	public static final int MD_DATATYPE_SECURITY_ACCOUNT_TYPES = 8;
	public static final int MD_DATATYPE_EXCHANGE_ACCOUNT_TYPES = 9;
	public static final int MD_DATATYPE_NATIONALITY_TYPES = 10;
	public static final int MD_DATATYPE_CUSTODIAN_TYPES = 11;
	public static final int MD_DATATYPE_REBAIT_GROUPS = 12;
	public static final int MD_DATATYPE_CHANNELS = 13;
	public static final int MD_DATATYPE_BOOK_KEEPER_LIST = 14;

	public static final int CUSTOMER_TYPE_ALL = 1;
	public static final int CUSTOMER_TYPE_INCLUSIVE = 2;
	public static final int CUSTOMER_TYPE_EXCLUSIVE = 3;
	
	//deposite withdrawl status
		public static final int DEPOSIT_WITHDRAWAL_STATUS_PENDING = 1;
	public static final int DEPOSIT_WITHDRAWAL_STATUS_VALIDATED = 2;
	public static final int DEPOSIT_WITHDRAWAL_STATUS_L1_APPROVED = 3;
	public static final int DEPOSIT_WITHDRAWAL_STATUS_L2_APPROVED = 4;
	public static final int DEPOSIT_WITHDRAWAL_STATUS_CANCELLED = 5;
	public static final int DEPOSIT_WITHDRAWAL_STATUS_REJECTED = 6;
	public static final int DEPOSIT_WITHDRAWAL_STATUS_APPROVED = 7;
	
	// algorithm types
	public static final int ALGO_TYPE_ALL_AT_ONCE = 0;
	public static final int ALGO_TYPE_ICEBERG = 1;
	public static final int ALGO_TYPE_AT_INTERVALS = 2;
	public static final int ALGO_TYPE_LIMIT_ICEBERG = 3;
	public static final int ALGO_TYPE_PERCENTAGE_VOLUME = 4;
	public static final int ALGO_TYPE_STRICT_PERCENTAGE_VOLUME = 5;
	public static final int ALGO_TYPE_TIME_WEIGHTED_AVERAGE_PRICE = 6;
	public static final int ALGO_TYPE_VOLUME_WEIGHTED_AVERAGE_PRICE = 7;
	public static final int ALGO_TYPE_TIME_TRIGGER = 8;
	public static final int ALGO_TYPE_SLIDING_VOLUME_PERCENTAGE = 9; 
	
	// slice order interval types
	public static final int SLICE_ORDER_INTERVAL_TYPE_AGGRESSIVE = 0;
	public static final int SLICE_ORDER_INTERVAL_TYPE_PASSIVE = 1;
	public static final int SLICE_ORDER_INTERVAL_TYPE_NEUTRAL = 2;
	public static final int SLICE_ORDER_INTERVAL_TYPE_CUSTOM = 3;
	
	// condition order interval types
	public static final int CONDITION_CATEGORY_PRE_CONDITION = 1;
	public static final int CONDITION_CATEGORY_AMEND_CONDITION = 2;
	public static final int CONDITION_CATEGORY_CANCEL_CONDITION = 3;
	public static final int CONDITION_CATEGORY_POST_CONDITION = 4;
	public static final int CONDITION_CATEGORY_NO_CONDITION = 5;
	
	// condition parameters
	public static final int CONDITION_PARAMETER_LAST_PRICE = 0;
	public static final int CONDITION_PARAMETER_BID_PRICE = 1;
	public static final int CONDITION_PARAMETER_OFFER_PRICE = 2;
	public static final int CONDITION_PARAMETER_MIN_PRICE = 3;
	public static final int CONDITION_PARAMETER_MAX_PRICE = 4;
	public static final int CONDITION_PARAMETER_PCT_CHANGE = 5;
	public static final int CONDITION_PARAMETER_TURNOVER = 6;
	public static final int CONDITION_PARAMETER_LIMIT = 7;
	public static final int CONDITION_PARAMETER_TRIAL = 8;
	public static final int CONDITION_PARAMETER_PCT_TRIAL = 9;
	
	// condition operators
	public static final int CONDITION_OPERRATOR_GREATER_THAN_OR_EQUAL = 0;
	public static final int CONDITION_OPERRATOR_LESS_THAN_OR_EQUAL = 1;
	public static final int CONDITION_OPERRATOR_EQUAL = 2;
	
	// condition status
	public static final int CONDITION_STATUS_PENDING = 1;
	public static final int CONDITION_STATUS_REJECTED = 2;
	public static final int CONDITION_STATUS_TRIGGERED = 3;
	public static final int CONDITION_STATUS_EXPIREDG = 4;
	public static final int CONDITION_STATUS_CENCELLED = 5;
	public static final int CONDITION_STATUS_AMENDED = 6;
	
	//price user status
	public static final int PRICE_USER_STATUS_ACTIVE = 1;
	public static final int PRICE_USER_STATUS_SUSPEND = 2;
	public static final int PRICE_USER_STATUS_PENDING = 3;
	public static final int PRICE_USER_STATUS_EXPIRED = 4;
	
	//package Ids
	public static final int PACKAGE_ID_NET_ADVANCE = 1;
	public static final int PACKAGE_ID_NET_ADVANCE_WITH_MKT_DEPTH = 2;
	public static final int PACKAGE_ID_PRO = 3;
	public static final int PACKAGE_ID_DELAYED_NET = 4;
	public static final int PACKAGE_ID_NET_PREMIUM = 5;
	public static final int PACKAGE_ID_PRO_PREMIUM = 6;
	
	//package Type
	public static final int PRODUCT_LOADING_TYPE_PORTAL = 0;
	public static final int PRODUCT_LOADING_TYPE_DIRECT_PAYMENT = 1;
	public static final int PRODUCT_LOADING_TYPE_DIRECT_NET = 2;
	public static final int PRODUCT_LOADING_TYPE_DIRECT_PRO  = 3;
	public static final int PRODUCT_LOADING_TYPE_DIRECT_NETLITE  = 4;
	public static final int PRODUCT_LOADING_TYPE_DIRECT_NETPLUS = 5;
	public static final int PRODUCT_LOADING_TYPE_DIRECT_PROPLUS = 6;
	
	// user dealer type
	public static final String USER_TYPE_BOP = "B";
	public static final String USER_TYPE_CLIENT = "C";
	public static final String USER_TYPE_DEALER = "D";
	public static final String USER_TYPE_NOTIONAL_ACCOUNT = "N";
	public static final String USER_TYPE_SYSTEM = "S";
	
	public static final int FOREX_TRADING_STATUS_DISABLE = 0;
	public static final int FOREX_TRADING_STATUS_ENABLE = 1;
	
	public static final int CFD_TRADING_STATUS_DISABLE = 0;
	public static final int CFD_TRADING_STATUS_ENABLE = 1;
	
	public static final int RAQ_TRADING_STATUS_DISABLE = 0;
	public static final int RAQ_TRADING_STATUS_ENABLE = 1;
	
	public static final int DDL_TRADING_STATUS_DISABLE = 0;
	public static final int DDL_TRADING_STATUS_ENABLE = 1;
	
	public static final int ITX_TRADING_STATUS_DISABLE = 0;
	public static final int ITX_TRADING_STATUS_ENABLE = 1;
	//======================================================
	// Category : Authentication
	//======================================================
	//account status
	public static final int ACCOUNT_STATUS_DISABLED = 0;
	public static final int ACCOUNT_STATUS_ENABLED = 1;
	public static final int ACCOUNT_STATUS_UNLOCKED = 2;
	public static final int ACCOUNT_STATUS_LOCKED = 3;
	
	//Authentication Messages
	public static final int AUTH_STATUS_MSG_INVALID_CREDENTIALS = 0;
	public static final int AUTH_STATUS_MSG_SUCCESSFULLY_AUTHENTICATED = 1;
	public static final int AUTH_STATUS_MSG_LOGIN_EXPIRED = 2;
	public static final int AUTH_STATUS_MSG_ALREADY_LOGGED_IN = 3;
	public static final int AUTH_STATUS_MSG_ACCESS_DENIED = 4;
	public static final int AUTH_STATUS_MSG_VERSION_NOT_COMPATIBLE = 5;
	public static final int AUTH_STATUS_MSG_VERSION_NOT_UPTO_DATE = 6;
	public static final int AUTH_STATUS_MSG_UNkNOWN_ERROR = 7;
	
	//Account type
	public static final int CLIENT_ACCOUNT_TYPE_REGULAR = 49;
	public static final int CLIENT_ACCOUNT_TYPE_CASH = 50;
	public static final int CLIENT_ACCOUNT_TYPE_MARGIN = 51;
	
	
	//OwnerShip Type
	public static final char OWNERSHIP_TYPE_COOPERATE = 'C';
	public static final char OWNERSHIP_TYPE_INDIVIDUAL = 'I';
	
	//OLE Trading Facility Status
	public static final int TRADING_FACILITY_STATUS_ENABLE = 1;
	public static final int TRADING_FACILITY_STATUS_DISABLE = 0;
	
	//RM Rule applied status
	public static final int RMRULE_APPLIED_STATUS_ENABLE = 1;
	public static final int RMRULE_APPLIED_STATUS_DISABLE = 0;
	
	//OMS Message Types
	public static final String OMS_MSG_GENERAL = "1";
	public static final String OMS_MSG_SUCCESS = "2";
	public static final String OMS_MSG_ERROR = "3";
	public static final String OMS_MSG_WARNING = "4";
		
	//amount unit types
	public static final char AMOUNT_UNIT_TYPE_NOMINAL='N';
	public static final char AMOUNT_UNIT_TYPE_UNIT='U';
	public static final char AMOUNT_UNIT_TYPE_PERCENTAGE='P';
	
	//market session statuses
	public static final int SESSION_STATUS_INACTIVE = 0;
	public static final int SESSION_STATUS_ACTIVE = 1;
	
	//======================================================
	// Group 1 :: GROUP TRADING
	//======================================================
	//order group
	public static final int GROUP_TRADING = 1;
	
	//1. Request Types
	public static final int REQUEST_TYPE_NEW_ORDER = 1;
	public static final int REQUEST_TYPE_AMEND_ORDER = 2;
	public static final int REQUEST_TYPE_CANCEL_ORDER = 3;
	public static final int REQUEST_TYPE_DESK_ORDER = 4;
	public static final int REQUEST_TYPE_REVERT_ORDER = 6;
	public static final int REQUEST_TYPE_PUSH_ORDER = 7;
	public static final int REQUEST_TYPE_EXPIRE_ORDER = 8;
	public static final int REQUEST_TYPE_REVERSE_EXECUTED_ORDER = 9;
	public static final int REQUEST_TYPE_NEW_DESK_ORDER_REJECT = 10;
	public static final int REQUEST_TYPE_AMEND_ORDER_ACCEPT = 11;
	public static final int REQUEST_TYPE_AMEND_ORDER_REJECT = 12;
	public static final int REQUEST_TYPE_CANCEL_ORDER_ACCEPT = 13;
	public static final int REQUEST_TYPE_CANCEL_ORDER_REJECT = 14;
	public static final int REQUEST_TYPE_CANCEL_ALL_CHILD_ORDERS = 15;
	public static final int REQUEST_TYPE_DESK_ORDER_AUTO_RELEASE = 16;
	public static final int REQUEST_TYPE_EXPIRE_DESK_ORDER = 17;
	public static final int REQUEST_TYPE_ATTACH_CHILD_ORDERS = 18;
	public static final int REQUEST_TYPE_OFFLINE_DESK_ORD_ATTACH = 19;
	public static final int REQUEST_TYPE_OFFLINE_EXECUTE_REPORT = 20;
	public static final int REQUEST_TYPE_ORDER_REPLACE = 25;
	public static final int REQUEST_TYPE_ADVERTISEMENT = 26;
	public static final int REQUEST_TYPE_NEW_ORDER_CROSS_MESSAGE = 27;
	public static final int REQUEST_TYPE_MARK_FOR_DELIVERY = 28;
	public static final int REQUEST_TYPE_RAPV_CALCULATION = 29;
	public static final int REQUEST_TYPE_ORDER_QTY = 30;
	public static final int REQUEST_TYPE_FUTURE_MARGINS = 31;
	public static final int REQUEST_TYPE_CANCEL_PENDING_ORDER = 32;
	public static final int REQUEST_TYPE_CANCEL_PENDING_ORDERS_ALL = 33;
	public static final int REQUEST_TYPE_MANUAL_EXECUTE_ORDER = 34;	
	public static final int REQUEST_TYPE_FAILED_TRADE_REQUEST = 35;	
	public static final int REQUEST_TYPE_CANCEL_ORDERS = 36;
	public static final int REQUEST_TYPE_NEW_OFFLINE_ORDER = 37;
	public static final int REQUEST_TYPE_AMMEND_OFFLINE_ORDER = 38;
	public static final int REQUEST_TYPE_CANCEL_OFFLINE_ORDER = 39;
	
	public static final int REQUEST_TYPE_MUTUAL_FUND_ORDER_MATCH = 40;
	public static final int REQUEST_TYPE_MUTUAL_FUND_MANUAL_EXECUTION = 41;
	public static final int REQUEST_TYPE_PUT_THROUGH = 43;
	public static final int REQUEST_TYPE_ORDER_SUSPEND_ACTIVATE = 44;
	public static final int REQUEST_TYPE_SHARE_ISSUANCE_REGISTER = 45;
	public static final int REQUEST_TYPE_OPTION_EXERCISING = 46;
	public static final int REQUEST_TYPE_OPTION_ASSIGNMENT = 47;
	public static final int REQUEST_TYPE_REVALIDATE_ORDER = 48;
	public static final int REQUEST_TYPE_TRADE_PROCESSING_ORDER = 49;
	public static final int REQUEST_TYPE_SPLIT_PENDING_ORDER = 50;
	public static final int REQUEST_TYPE_ORDER_BULK_CANCEL = 51;
	public static final int REQUEST_TYPE_FOL_NEW_ORDER_REQUEST = 52;
	public static final int REQUEST_TYPE_FOL_CANCEL_ORDER_REQUEST = 53;
	public static final int REQUEST_TYPE_INTERNAL_MATCH_ORDER_REQUEST = 54;
	public static final int REQUEST_TYPE_PARKED_ORDER_RESEND_REQUEST = 55;
	public static final int REQUEST_TYPE_PUSH_FOL_ALGO_ORDER =56;
	
	//T+1 Order processing
	public static final int REQUEST_TYPE_CHANGE_ORDER_REQUEST_AS_TPLUS_ONE = 57;
	
	public static final int REQUEST_TYPE_MURABAHA_ORDER_ADVICE_APPROVE = 58;
	public static final int REQUEST_TYPE_ONLINE_MARGIN_TRADING_ADD = 59;
	public static final int REQUEST_TYPE_ONLINE_MARGIN_TRADING_CANCEL = 60;
	
	//Mutual Fund Order-Match(Buffer Enchancement)
	public static final int REQUEST_TYPE_FILL_INCOMPLETE_DESK_ORDER = 61;
	
	//Murabahah Basket Order Changes
	public static final int REQUEST_TYPE_BASKET_ORDER =62;

	public static final int REQUEST_TYPE_CALL_CENTER_ORDER = 64;

	public static final int REQUEST_TYPE_ORDER_BOOK_CALCULATOR = 68;
	public static final int REQUEST_TYPE_CREATE_BASKET = 69;
	public static final int REQUEST_TYPE_ACTIVATE_BASKET = 70;
	public static final int REQUEST_TYPE_DEACTIVATE_BASKET = 71;
	public static final int REQUEST_TYPE_DELETE_BASKET = 72;
	
	public static final int REQUEST_TYPE_AMEND_BASKET_ORDER = 73;
	public static final int REQUEST_TYPE_CANCEL_BASKET_ORDER = 74;
	
	//advance order
	public static final int REQUEST_TYPE_EVALUATE_MAXIMUM_QUANTITY = 75;
	
	//2. Response Types
	public static final int RESPONSE_TYPE_NEW_ORDER = 101;
	public static final int RESPONSE_TYPE_AMEND_ORDER = 102;
	public static final int RESPONSE_TYPE_CANCEL_ORDER = 103;
	public static final int RESPONSE_TYPE_DESK_ORDER = 104;
	public static final int RESPONSE_TYPE_REVERT_ORDER = 106;
	public static final int RESPONSE_TYPE_PUSH_ORDER = 107;
	public static final int RESPONSE_TYPE_EXPIRE_ORDER = 108;
	public static final int RESPONSE_TYPE_REVERSE_EXECUTED_ORDER = 109;
	public static final int RESPONSE_TYPE_NEW_DESK_ORDER_REJECT = 110;
	public static final int RESPONSE_TYPE_AMEND_ORDER_ACCEPT = 111;
	public static final int RESPONSE_TYPE_AMEND_ORDER_REJECT = 112;
	public static final int RESPONSE_TYPE_CANCEL_ORDER_ACCEPT = 113;
	public static final int RESPONSE_TYPE_CANCEL_ORDER_REJECT = 114;
	public static final int RESPONSE_TYPE_CANCEL_ALL_CHILD_ORDERS = 115;
	public static final int RESPONSE_TYPE_DESK_ORDER_AUTO_RELEASE = 116;
	public static final int RESPONSE_TYPE_EXPIRE_DESK_ORDER = 117;
	public static final int RESPONSE_TYPE_ATTACH_CHILD_ORDERS = 118;
	public static final int RESPONSE_TYPE_OFFLINE_DESK_ORD_ATTACH = 119;
	public static final int RESPONSE_TYPE_OFFLINE_EXECUTE_REPORT = 120;
	public static final int RESPONSE_TYPE_ORDER_BY_INSTITUTE = 121;
	public static final int RESPONSE_TYPE_COND_ORDER_BY_INSTITUTE = 122;
	public static final int RESPONSE_TYPE_SLICED_ORDER_BY_INSTITUTE = 123;
	public static final int RESPONSE_TYPE_DESK_ORDER_BY_INSTITUTE = 124;
	
	public static final int RESPONSE_TYPE_ORDER_REPLACE = 125;
	public static final int RESPONSE_TYPE_ADVERTISEMENT = 126;
	public static final int RESPONSE_TYPE_NEW_ORDER_CROSS_MESSAGE = 127;
	public static final int RESPONSE_TYPE_MARK_FOR_DELIVERY = 128;
	public static final int RESPONSE_TYPE_RAPV_CALCULATION = 129;
	public static final int RESPONSE_TYPE_ORDER_QTY = 130;
	public static final int RESPONSE_TYPE_FUTURE_MARGINS = 131;
	public static final int RESPONSE_TYPE_CANCEL_PENDING_ORDER = 132;
	public static final int RESPONSE_TYPE_CANCEL_PENDING_ORDERS_ALL = 133;
	public static final int RESPONSE_TYPE_MANUAL_EXECUTE_ORDER = 134;	
	public static final int RESPONSE_TYPE_FAILED_TRADE_REQUEST = 135;	
	public static final int RESPONSE_TYPE_CANCEL_ORDERS = 136;
	public static final int RESPONSE_TYPE_NEW_OFFLINE_ORDER = 137;
	public static final int RESPONSE_TYPE_AMMEND_OFFLINE_ORDER = 138;
	public static final int RESPONSE_TYPE_CANCEL_OFFLINE_ORDER = 139;

	public static final int RESPONSE_TYPE_MUTUAL_FUND_ORDER_MATCH = 140;
	public static final int RESPONSE_TYPE_MUTUAL_FUND_MANUAL_EXECUTION = 141;
	public static final int RESPONSE_TYPE_HOLDING_UPDATE_BY_INSTITUTE = 142;
	public static final int RESPONSE_TYPE_PUT_THROUGH = 143;
	public static final int RESPONSE_TYPE_ORDER_SUSPEND_ACTIVATE = 144;
	public static final int RESPONSE_TYPE_SHARE_ISSUANCE_REGISTER = 145;
	public static final int RESPONSE_TYPE_OPTION_EXERCISING = 146;
	public static final int RESPONSE_TYPE_OPTION_ASSIGNMENT = 147;
	public static final int RESPONSE_TYPE_REVALIDATE_ORDER = 148;
	public static final int RESPONSE_TYPE_TRADE_PROCESSING_ORDER = 149;
	public static final int RESPONSE_TYPE_SPLIT_PENDING_ORDER = 150;
	public static final int RESPONSE_TYPE_ORDER_BULK_CANCEL = 151;

	
	public static final int RESPONSE_TYPE_FOL_NEW_ORDER_REQUEST = 152;
	public static final int RESPONSE_TYPE_FOL_CANCEL_ORDER_REQUEST = 153;
	
	public static final int RESPONSE_TYPE_INTERNAL_MATCH_ORDER_REQUEST = 154;
	public static final int RESPONSE_TYPE_PARKED_ORDER_RESEND_REQUEST = 155;
	public static final int RESPONSE_TYPE_PUSH_FOL_ALGO_ORDER = 156;
	
	public static final int RESPONSE_TYPE_CHANGE_ORDER_REQUEST_AS_TPLUS_ONE = 157;
	public static final int RESPONSE_TYPE_ONLINE_MARGIN_TRADING_ADD = 159;
	public static final int RESPONSE_TYPE_ONLINE_MARGIN_TRADING_CANCEL = 160;
	
	//Mutual Fund Order-Match(Buffer Enchancement)
	public static final int RESPONSE_TYPE_FILL_INCOMPLETE_DESK_ORDER = 161;
	
	//Murabahah
	public static final int RESPONSE_TYPE_MASTER_BASKET_ORDER = 162;
	public static final int RESPONSE_TYPE_BASKET_ORDER = 163;
	
	public static final int RESPONSE_TYPE_CALL_CENTER_ORDER = 164;
	
	public static final int RESPONSE_TYPE_ORDER_BOOK_CALCULATOR = 168;
	public static final int RESPONSE_TYPE_CREATE_BASKET = 169;
	public static final int RESPONSE_TYPE_ACTIVATE_BASKET = 170;
	public static final int RESPONSE_TYPE_DEACTIVATE_BASKET = 171;
	public static final int RESPONSE_TYPE_DELETE_BASKET = 172;
	
	public static final int RESPONSE_TYPE_AMEND_BASKET_ORDER = 173;
	public static final int RESPONSE_TYPE_CANCEL_BASKET_ORDER = 174;
	
	//advance order
	public static final int RESPONSE_TYPE_EVALUATE_MAXIMUM_QUANTITY = 175;
	
	//======================================================
	// Group 2 :: INQUIRY TRADING
	//======================================================
	//order inquiry
	public static final int GROUP_TRADING_INQUIRY = 2;
	
	//1. Request Types
	public static final int REQUEST_TYPE_ORDER_SEARCH = 1;
	public static final int REQUEST_TYPE_ORDER_DETAILS = 2;
	public static final int REQUEST_TYPE_ORDER_LIST = 3;
	public static final int REQUEST_TYPE_EXECUTION_HISTORY = 4;
	public static final int REQUEST_TYPE_ORDER_COMMISSION = 5;
	public static final int REQUEST_TYPE_DESK_ORDER_DEPTH = 6;
	public static final int REQUEST_TYPE_READJUSTED_ORDER_QTY = 7;
	public static final int REQUEST_TYPE_DST_REPORT = 8;	//Dubai Serial Number
	public static final int REQUEST_TYPE_TRADE_HISTORY = 9;	//Execution History
	public static final int REQUEST_TYPE_INTRADAY_POSITION_MONITOR = 10;
	public static final int REQUEST_TYPE_GET_TODAY_ADVERTISEMENT_LIST = 11;
	public static final int REQUEST_TYPE_ORDER_STATUS = 12;
	public static final int REQUEST_TYPE_ORDER_MASS_ACTION = 13;
	public static final int REQUEST_TYPE_PENDING_PUT_THROUGH_ORDERS = 14;
	public static final int REQUEST_TYPE_EOD_EXECUTION_DETAILS = 16;
	public static final int REQUEST_TYPE_EOD_CLOSING_PRICE_DETAILS = 17;
	public static final int REQUEST_TYPE_EOD_CASH_POSITION_DETAILS = 18;
	public static final int REQUEST_TYPE_EOD_HOLDING_DETAILS = 19;
	public static final int REQUEST_TYPE_COMMISSION_COMPONENT = 20;
	
	//Murabahah
	public static final int REQUEST_TYPE_MURABAHAH_FACILITY_LIST = 21;
	public static final int REQUEST_TYPE_MURABAHAH_FACILITY_ROLLOVER_LIST = 22;
	public static final int REQUEST_TYPE_ACCRUED_INTEREST = 23;
	public static final int REQUEST_TYPE_MURABAHA_CONTRACTS = 24;
	public static final int REQUEST_TYPE_MURABAHA_BASKETS = 25;
	public static final int REQUEST_TYPE_MURABAHA_ORDER_ADVICE = 26;
	public static final int REQUEST_TYPE_MUR_CONTRACT_HOLDING = 27;
	public static final int REQUEST_TYPE_MUR_BASKET_MODIFY = 28;
	
	public static final int REQUEST_TYPE_ONLINE_MARGING_TRADING_INQUIRY = 29;
	
	public static final int REQUEST_TYPE_ONLINE_MARGIN_TRADING_SEARCH = 30;
	
	public static final int REQUEST_TYPE_MASTER_BASKET_ORDER_SEARCH = 31;
	public static final int REQUEST_TYPE_BASKET_ORDER_SEARCH = 32;
	
	public static final int REQUEST_TYPE_CALL_CENTER_ORDER_SEARCH = 33;
	
	public static final int REQUEST_TYPE_CUSTOMER_TRADE_DETAILS= 34;	//Deals Report
	public static final int REQUEST_TYPE_CUSTOMER_TRANSACTION_ACTIVITY =35;	//Activity Report
	
	public static final int REQUEST_TYPE_ORDER_BOOK_INQUIRY = 38;
	
	//advance order
	public static final int REQUEST_TYPE_SLICED_ORDER_SEARCH = 39;
	public static final int REQUEST_TYPE_SLICED_ORDER_DETAIL = 40;
	public static final int REQUEST_TYPE_BASKET_LIST = 41;
	public static final int REQUEST_TYPE_CONDITIONAL_ORDER_LIST = 42;
	
	public static final int REQUEST_TYPE_MUR_CONTRACT_EDIT = 43;
	public static final int REQUEST_TYPE_SUBMIT_BASKET_ORDERS = 44;
	public static final int REQUEST_TYPE_DELETE_BASKET_ORDERS = 45;
	
	//2. Response Types	
	public static final int RESPONSE_TYPE_ORDER_SEARCH = 101;
	public static final int RESPONSE_TYPE_ORDER_DETAILS = 102;
	public static final int RESPONSE_TYPE_ORDER_LIST = 103;
	public static final int RESPONSE_TYPE_EXECUTION_HISTORY = 104;
	public static final int RESPONSE_TYPE_ORDER_COMMISSION = 105;
	public static final int RESPONSE_TYPE_DESK_ORDER_DEPTH = 106;
	public static final int RESPONSE_TYPE_READJUSTED_ORDER_QTY = 107;
	public static final int RESPONSE_TYPE_DST_REPORT = 108;//Dubai Serial Number
	public static final int RESPONSE_TYPE_TRADE_HISTORY = 109;	//Execution History
	public static final int RESPONSE_TYPE_INTRADAY_POSITION_MONITOR = 110;
	public static final int RESPONSE_TYPE_GET_TODAY_ADVERTISEMENT_LIST = 111;
	public static final int RESPONSE_TYPE_ORDER_STATUS = 112;
	public static final int RESPONSE_TYPE_ORDER_MASS_ACTION = 113;
	public static final int RESPONSE_TYPE_PENDING_PUT_THROUGH_ORDERS = 114;
	public static final int RESPONSE_TYPE_EOD_EXECUTION_DETAILS = 116;
	public static final int RESPONSE_TYPE_EOD_CLOSING_PRICE_DETAILS = 117;
	public static final int RESPONSE_TYPE_EOD_CASH_POSITION_DETAILS = 118;
	public static final int RESPONSE_TYPE_EOD_HOLDING_DETAILS = 119;
	public static final int RESPONSE_TYPE_COMMISSION_COMPONENT = 120;
	
	//Murabahah
	public static final int RESPONSE_TYPE_MURABAHAH_FACILITY_LIST = 121;
	public static final int RESPONSE_TYPE_MURABAHAH_FACILITY_ROLLOVER_LIST = 122;
	public static final int RESPONSE_TYPE_ACCRUED_INTEREST = 123;
	public static final int RESPONSE_TYPE_MURABAHA_CONTRACTS = 124;
	public static final int RESPONSE_TYPE_MURABAHA_BASKETS = 125;
	public static final int RESPONSE_TYPE_MURABAHA_ORDER_ADVICE = 126;
	public static final int RESPONSE_TYPE_MUR_CONTRACT_HOLDING = 127;
	public static final int RESPONSE_TYPE_MUR_BASKET_MODIFY = 128;
	
	public static final int RESPONSE_TYPE_ONLINE_MARGING_TRADING_INQUIRY = 129;	
	
	public static final int RESPONSE_TYPE_ONLINE_MARGIN_TRADING_SEARCH = 130;
	
	public static final int RESPONSE_TYPE_MASTER_BASKET_ORDER_SEARCH = 131;
	public static final int RESPONSE_TYPE_BASKET_ORDER_SEARCH = 132;
	
	public static final int RESPONSE_TYPE_CALL_CENTER_ORDER_SEARCH = 133;
	
	public static final int RESPONSE_TYPE_CUSTOMER_TRADE_DETAILS= 134;	    //Deals Report
	public static final int RESPONSE_TYPE_CUSTOMER_TRANSACTION_ACTIVITY =135;	//Activity Report
	public static final int RESPONSE_TYPE_ORDER_BOOK_INQUIRY = 138;
	
	//advance order
	public static final int RESPONSE_TYPE_SLICED_ORDER_SEARCH = 139;
	public static final int RESPONSE_TYPE_SLICED_ORDER_DETAIL = 140;
	public static final int RESPONSE_TYPE_BASKET_LIST = 141;
	public static final int RESPONSE_TYPE_CONDITIONAL_ORDE_LIST = 142;
	
	public static final int RESPONSE_TYPE_SUBMIT_BASKET_ORDERS = 144;
	public static final int RESPONSE_TYPE_DELETE_BASKET_ORDERS = 145;
	
	//======================================================
	// Group 3 :: INQUIRY
	//======================================================
	//portfolio inquiry
	public static final int GROUP_INQUIRY = 3;
	
	//1. Request Types
	public static final int REQUEST_TYPE_PORTFOLIO = 1;
	public static final int REQUEST_TYPE_CASH_LOG_SEARCH = 2;
	public static final int REQUEST_TYPE_BUYING_POWER = 3;
	public static final int REQUEST_TYPE_VIEW_CORPORATE_ACTION = 5;
	public static final int REQUEST_TYPE_GET_TIF_RULE = 6;
	
	public static final int REQUEST_TYPE_PORTFOLIO_INFO = 10;
	public static final int REQUEST_TYPE_RULES_SET = 11;
	public static final int REQUEST_TYPE_MASTER_DATA = 12;
	public static final int REQUEST_TYPE_BANK_ACC_DETAILS = 13;
	public static final int REQUEST_TYPE_MARGINABLE_SYMBOL = 14;
	public static final int REQUEST_TYPE_MARGIN_CONFIG_PARAM = 15;
	public static final int REQUEST_TYPE_STOCKWISE_CUSTOMER_HOLDING = 16;
	public static final int REQUEST_TYPE_HOLDINGS_TRANSACTION_HISTORY = 17;
	public static final int REQUEST_TYPE_IPO_REGISTRATION_LIST = 18;
	public static final int REQUEST_TYPE_CLIENT_REPORTS_LIST = 19;
	public static final int REQUEST_TYPE_OPEN_POSITION = 20;
	
	public static final int REQUEST_TYPE_POSITION_UPDATE = 21;
	public static final int REQUEST_TYPE_ACCOUNT_SUMMARY_UPDATE = 22;
	public static final int REQUEST_TYPE_LOAN_SUMMARY = 23;
	public static final int REQUEST_TYPE_CASH_STATEMENT = 24;
	public static final int REQUEST_TYPE_HOLDING_STATEMENT = 25;
	public static final int REQUEST_TYPE_TRADING_MARKET_SUMMARY = 26;
	public static final int REQUEST_TYPE_GET_DESTINATION_BANK_LIST = 27;
	public static final int REQUEST_TYPE_GET_REQUIRED_FEED_AGREEMENT_URLS = 28;
	public static final int REQUEST_TYPE_BUYING_POWER_STATUS = 29;
	public static final int REQUEST_TYPE_BENEFICIARY_CASH_TRANSFER_SEARCH = 30;
	public static final int REQUEST_TYPE_SHARE_ISSUANCE_LIST=31;
	public static final int REQUEST_TYPE_EXCHANGE_LEVEL_CONFIG_INFO=32;
	
	public static final int REQUEST_TYPE_RENEW_LIQUIDATE_LIST=33;
	public static final int REQUEST_TYPE_SYMBOL_LIST=34;
	public static final int REQUEST_TYPE_SYMBOL_BUYING_POWER=35;
	public static final int REQUEST_TYPE_BUYING_POWER_ALL=36;
	
	//Fund Enchancement
	public static final int REQUEST_TYPE_MUTUAL_FUND_PORTFOLIO = 37;
	public static final int REQUEST_TYPE_MUTUAL_FUND_NAV = 38;
	public static final int REQUEST_TYPE_MARGINABLE_BUYING_POWER = 39;
    public static final int REQUEST_TYPE_ASSET_TO_LOAN_RATIO = 40;
    public static final int REQUEST_TYPE_PORTFOLIO_HEADER = 41;
    public static final int REQUEST_TYPE_TRADING_RULES = 42;
    
    //Reports and Data Converter
    public static final int REQUEST_TYPE_POA_LIST = 43;
	
    public static final int REQUEST_TYPE_CUSTOMER_RESTRICTED_SYMBOLS = 44;
    
    //Manual Amendments
    public static final int REQUEST_TYPE_FORWARD_CONTRACTS = 45;
    public static final int REQUEST_TYPE_CASH_BLOCK_DETAIL_LIST = 46;
    public static final int REQUEST_TYPE_MURABAHAH_PARAMETER_REQUEST = 47;
	
    public static final int REQUEST_TYPE_ACCOUNT_SUMMARY_NEW = 48;
    
    //Further Maturity
    public static final int REQUEST_TYPE_FORWARD_CONTRACT_SYMBOL_DETAIL = 49;
    
    public static final int REQUEST_TYPE_CUSTODIAN_WISE_PORTFOLIO = 50;
    public static final int REQUEST_TYPE_REPORT_SERVER_URLS = 51;
    public static final int REQUEST_TYPE_PORTFOLIOVAL_CASHBAL = 52;
    public static final int REQUEST_TYPE_EXECUTION_REPORT=53;
    
    public static final int REQUEST_TYPE_MASTER_DATA_NEW = 54;
    public static final int REQUEST_TYPE_MASTER_DATA_VERSION = 55;
    public static final int REQUEST_TYPE_STOCKWISE_INTRADAY_CUSTOMER_HOLDING =57;
    public static final int REQUEST_TYPE_CLIENT_POSITION_DETAILS = 58;
    
    public static final int REQUEST_TYPE_GAIN_LOSS_STATEMENT = 59;
    public static final int REQUEST_TYPE_GTN_AVAILABLE_BALANCE = 60;
    public static final int REQUEST_TYPE_SUB_ACC_LOGIN_MASTER_DATA = 61;
    public static final int REQUEST_TYPE_ONLINE_ACC_CREATION_NOTIFICATION = 62;
    public static final int REQUEST_TYPE_SUB_PRICE_SYMBOL_SEARCH = 63;
    public static final int REQUEST_TYPE_RHT_SUBSCRIPTION_DETAILS_WITH_PAGING = 64;
    public static final int REQUEST_TYPE_FULL_MASTER_DATA = 65;

    public static final int REQUEST_TYPE_SINGLE_EXCHANGE_RATE = 66;
    public static final int REQUEST_TYPE_EXCHANGE_INFO = 67;
    public static final int REQUEST_TYPE_TRADING_INSTRUCTION = 68;
    public static final int REQUEST_TYPE_STOCK_TRANSFER_INSTRUCTION = 69;
 
    //Reports
    public static final int REQUEST_TYPE_PROFIT_AND_LOSS = 70;
    public static final int REQUEST_TYPE_DAILY_SUMMARY_REPORT = 71;
    public static final int REQUEST_TYPE_EXECUTION_HISTORY_REPORT = 72;
    
    public static final int REQUEST_TYPE_RECALCULATE_BASKET_ORDER = 73;
    //trade activity report
    public static final int REQUEST_TYPE_ACTIVITY_TRADE_REPORT = 74;
    public static final int REQUEST_TYPE_ACTIVITY_CASH_REPORT = 75;
    
    public static final int RESPONSE_TYPE_PORTFOLIO = 101;
	public static final int RESPONSE_TYPE_CASH_LOG_SEARCH = 102;
	public static final int RESPONSE_TYPE_BUYING_POWER = 103;
	public static final int RESPONSE_TYPE_VIEW_CORPORATE_ACTION = 105;
	public static final int RESPONSE_TYPE_GET_TIF_RULE = 106;
	
	public static final int RESPONSE_TYPE_PORTFOLIO_INFO = 110;
	public static final int RESPONSE_TYPE_RULES_SET = 111;
	public static final int RESPONSE_TYPE_MASTER_DATA = 112;
	public static final int RESPONSE_TYPE_BANK_ACC_DETAILS = 113;
	public static final int RESPONSE_TYPE_MARGINABLE_SYMBOL = 114;
	public static final int RESPONSE_TYPE_MARGIN_CONFIG_PARAM = 115;
	public static final int RESPONSE_TYPE_STOCKWISE_CUSTOMER_HOLDING = 116;
	public static final int RESPONSE_TYPE_HOLDINGS_TRANSACTION_HISTORY = 117;
	public static final int RESPONSE_TYPE_IPO_REGISTRATION_LIST = 118;
	public static final int RESPONSE_TYPE_CLIENT_REPORTS_LIST = 119;
	public static final int RESPONSE_TYPE_OPEN_POSITION = 120;
	
	public static final int RESPONSE_TYPE_POSITION_UPDATE = 121;
	public static final int RESPONSE_TYPE_ACCOUNT_SUMMARY_UPDATE = 122;
	public static final int RESPONSE_TYPE_LOAN_SUMMARY = 123;
	public static final int RESPONSE_TYPE_CASH_STATEMENT = 124;
	public static final int RESPONSE_TYPE_HOLDING_STATEMENT = 125;
	public static final int RESPONSE_TYPE_TRADING_MARKET_SUMMARY = 126;
	public static final int RESPONSE_TYPE_GET_DESTINATION_BANK_LIST = 127;
	public static final int RESPONSE_TYPE_GET_REQUIRED_FEED_AGREEMENT_URLS = 128;

	public static final int RESPONSE_TYPE_BUYING_POWER_STATUS = 129;
	public static final int RESPONSE_TYPE_BENEFICIARY_CASH_TRANSFER_SEARCH = 130;
	public static final int RESPONSE_TYPE_SHARE_ISSUANCE_LIST=131;
	public static final int RESPONSE_TYPE_EXCHANGE_LEVEL_CONFIG_INFO=132;
	
	public static final int RESPONSE_TYPE_RENEW_LIQUIDATE_LIST=133;
	public static final int RESPONSE_TYPE_SYMBOL_LIST=134;
	public static final int RESPONSE_TYPE_BUYING_POWER_SYMBOL=135;
	public static final int RESPONSE_TYPE_BUYING_POWER_ALL=136;	
	
	//Fund Enchancement
	public static final int RESPONSE_TYPE_MUTUAL_FUND_PORTFOLIO = 137;
	public static final int RESPONSE_TYPE_MUTUAL_FUND_NAV = 138;
	
	public static final int RESPONSE_TYPE_MARGINABLE_BUYING_POWER = 139;
    public static final int RESPONSE_TYPE_ASSET_TO_LOAN_RATIO = 140;
    public static final int RESPONSE_TYPE_PORTFOLIO_HEADER = 141;
    public static final int RESPONSE_TYPE_TRADING_RULES = 142;
  	
    //Reports and Data Converter
    public static final int RESPONSE_TYPE_POA_LIST = 143;
    
    //WebServices
    public static final int RESPONSE_TYPE_CUSTOMER_RESTRICTED_SYBOLS = 144;
    
    public static final int RESPONSE_TYPE_FORWARD_CONTRACTS = 145;
    
    //Manual Amendments
    public static final int RESPONSE_TYPE_CASH_BLOCK_DETAIL_LIST = 146;
    public static final int RESPONSE_TYPE_MURABAHAH_PARAMETER_REQUEST = 147;
	
    public static final int RESPONSE_TYPE_ACCOUNT_SUMMARY_NEW = 148;
    
    //Further Maturity
    public static final int RESPONSE_TYPE_FORWARD_CONTRACT_SYMBOL_DETAIL = 149;
    public static final int RESPONSE_TYPE_CUSTODIAN_WISE_PORTFOLIO = 150;
    public static final int RESPONSE_TYPE_REPORT_SERVER_URLS = 151;
    public static final int RESPONSE_TYPE_PORTFOLIOVAL_CASHBAL = 152;
   
    public static final int RESPONSE_TYPE_EXECUTION_REPORT=153;
    
    public static final int RESPONSE_TYPE_MASTER_DATA_NEW = 154;
    public static final int RESPONSE_TYPE_MASTER_DATA_VERSION = 155;
    public static final int RESPONSE_TYPE_STOCKWISE_INTRADAY_CUSTOMER_HOLDING = 157;
    public static final int RESPONSE_TYPE_CLIENT_POSITION_DETAILS = 158;
    
    public static final int RESPONSE_TYPE_GAIN_LOSS_STATEMENT = 159;
    public static final int RESPONSE_TYPE_GTN_AVAILABLE_BALANCE = 160;
    public static final int RESPONSE_TYPE_SUB_ACC_LOGIN_MASTER_DATA = 161;
    public static final int RESPONSE_TYPE_ONLINE_ACC_CREATION_NOTIFICATION = 162;
    public static final int RESPONSE_TYPE_SUB_PRICE_SYMBOL_SEARCH = 163;
    public static final int RESPONSE_TYPE_RHT_SUBSCRIPTION_DETAILS_WITH_PAGING = 164;
    public static final int RESPONSE_TYPE_FULL_MASTER_DATA = 165;

    public static final int RESPONSE_TYPE_SINGLE_EXCHANGE_RATE = 166;
    public static final int RESPONSE_TYPE_EXCHANGE_INFO = 167;


    public static final int RESPONSE_TYPE_TRADING_INSTRUCTION = 168;
    public static final int RESPONSE_TYPE_STOCK_TRANSFER_INSTRUCTION = 169;
   
    //Reports
    public static final int RESPONSE_TYPE_PROFIT_AND_LOSS = 170;
    public static final int RESPONSE_TYPE_DAILY_SUMMARY_REPORT = 171;
    public static final int RESPONSE_TYPE_EXECUTION_HISTORY_REPORT = 172;
    
    public static final int RESPONSE_TYPE_RECALCULATE_BASKET_ORDER = 173;
    //trade activity report
    public static final int RESPONSE_TYPE_ACTIVITY_TRADE_REPORT = 174;
    public static final int RESPONSE_TYPE_ACTIVITY_CASH_REPORT = 175;
	
	//======================================================
	// Group 4 :: EXECUTION AND CASH
	//======================================================
	//execution and cash
	public static final int GROUP_FINANCE_AND_HOLDING = 4;
	
	//1. Request Types
	public static final int REQUEST_TYPE_DEPOSITE = 1;
	public static final int REQUEST_TYPE_WITHDRAWAL = 2;	
	public static final int REQUEST_TYPE_DEPOSITE_WITHDRAWAL_CANCEL = 3;	
	public static final int REQUEST_TYPE_CASH_TRANSFER = 4;
	public static final int REQUEST_TYPE_INCREASE_OD_LIMIT = 5;
	public static final int REQUEST_TYPE_DECREASE_OD_LIMIT = 6;
	public static final int REQUEST_TYPE_SET_LOAN_LIMIT = 7;
	public static final int REQUEST_TYPE_SET_ADVANCE_MONEY = 8;	
	public static final int REQUEST_TYPE_INCREASE_BAD_DEBT = 9;		
	public static final int REQUEST_TYPE_DEPOSIT_WITHDRAWAL_LIST = 11;
	public static final int REQUEST_TYPE_EXCHANGE_RATE = 13;
	public static final int REQUEST_TYPE_DAILY_TRADING_LIMIT_UPDATE = 15;
	public static final int REQUEST_TYPE_THIRD_PARTY_CASH_TRANSFER = 16;
	public static final int REQUEST_TYPE_PENDING_CASH_TRANSACTION = 17;
	public static final int REQUEST_TYPE_DECREASE_BAD_DEBT = 18;
	public static final int REQUEST_TYPE_CLIENT_SETTLEMENT_POST_TO_CASH_ACCOUNT = 19;
	public static final int REQUEST_TYPE_SETTLEMENT_REVERSE_POSTED_ACTION = 20;
	public static final int REQUEST_TYPE_SHARE_ISSUANCE_CANCEL = 21;	
	
	public static final int REQUEST_TYPE_BANK_ACCOUNT_CASH_TRANSFER = 23;
	public static final int REQUEST_TYPE_BANK_ACCOUNT_CASH_TRANSACTION = 22;
	public static final int REQUEST_TYPE_CASH_TRANSFER_APPROVAL = 24;	
	public static final int REQUEST_TYPE_CASH_TRANSFER_REVERSE = 25;
	
	public static final int REQUEST_TYPE_SETTLEMENT_REVERSE = 26;
	public static final int REQUEST_TYPE_CLIENT_SETTLEMENT = 27;
	
	public static final int REQUEST_TYPE_RENEW_LIQUIDATE_LOAN_SUMMARY=28;
	public static final int REQUEST_TYPE_RENEW_LIQUIDATE_LOAN_SUMMARY_CANCEL=29;
	
	//murabahah
	public static final int REQUEST_TYPE_MURABAHAH_MARGIN_REQUEST = 30;
	
	//Forex
	public static final int REQUEST_TYPE_FOREX_CASH_TRANSFER = 31;
	
	//2. Response Types
	public static final int RESPONSE_TYPE_DEPOSITE = 101;
	public static final int RESPONSE_TYPE_WITHDRAWAL = 102;	
	public static final int RESPONSE_TYPE_DEPOSITE_WITHDRAWAL_CANCEL = 103;	
	public static final int RESPONSE_TYPE_CASH_TRANSFER = 104;
	public static final int RESPONSE_TYPE_INCREASE_OD_LIMIT = 105;
	public static final int RESPONSE_TYPE_DECREASE_OD_LIMIT = 106;
	public static final int RESPONSE_TYPE_SET_LOAN_LIMIT = 107;
	public static final int RESPONSE_TYPE_SET_ADVANCE_MONEY = 108;	
	public static final int RESPONSE_TYPE_INCREASE_BAD_DEBT = 109;			
	public static final int RESPONSE_TYPE_DEPOSIT_WITHDRAWAL_LIST = 110;
	public static final int RESPONSE_TYPE_EXCHANGE_RATE = 113;
	public static final int RESPONSE_TYPE_DAILY_TRADING_LIMIT_UPDATE = 115;
	public static final int RESPONSE_TYPE_THIRD_PARTY_CASH_TRANSFER = 116;
	public static final int RESPONSE_TYPE_PENDING_CASH_TRANSACTION = 117;
	public static final int RESPONSE_TYPE_DECREASE_BAD_DEBT = 118;
	public static final int RESPONSE_TYPE_CLIENT_SETTLEMENT_POST_TO_CASH_ACCOUNT = 119;
	public static final int RESPONSE_TYPE_SETTLEMENT_REVERSE_POSTED_ACTION = 120;	
	public static final int RESPONSE_TYPE_SHARE_ISSUANCE_CANCEL = 121;
	public static final int RESPONSE_TYPE_BANK_ACCOUNT_CASH_TRANSACTION = 122;
	public static final int RESPONSE_TYPE_BANK_ACCOUNT_CASH_TRANSFER = 123;
	public static final int RESPONSE_TYPE_CASH_TRANSFER_APPROVAL = 124;
	public static final int RESPONSE_TYPE_CASH_TRANSFER_REVERSE = 125;

	public static final int RESPONSE_TYPE_SETTLEMENT_REVERSE = 126;
	public static final int RESPONSE_TYPE_CLIENT_SETTLEMENT = 127;
	
	public static final int RESPONSE_TYPE_RENEW_LIQUIDATE_LOAN_SUMMARY=128;
	public static final int RESPONSE_TYPE_RENEW_LIQUIDATE_LOAN_SUMMARY_CANCEL=129;

	//murabahah
	public static final int RESPONSE_TYPE_MURABAHAH_MARGIN_RESPONSE = 130;
	
	//Forex
	public static final int RESPONSE_TYPE_FOREX_CASH_TRANSFER = 131;
	
	//======================================================
	// Group 5 :: AUTHENTICATION
	//======================================================
	//authentication
	public static final int GROUP_AUTHENTICATION = 5;
	
	//1. Request Types
	public static final int REQUEST_TYPE_TMS_AUTH = 2;	
	public static final int REQUEST_TYPE_AUTH_LEVEL2 = 3;
	public static final int REQUEST_TYPE_CHANG_PWD =4;
	public static final int REQUEST_TYPE_AUTH_NORMAL = 5;
	public static final int REQUEST_TYPE_AUTH_SSO = 6;
	public static final int REQUEST_TYPE_CHANGE_IVR_PWD = 7;
	public static final int REQUEST_TYPE_LOGOUT = 8;
	
	public static final int REQUEST_TYPE_USER_ENTITLEMENT = 13;
	public static final int REQUEST_TYPE_SECONDARY_LOGIN = 14;
	public static final int REQUEST_TYPE_USERNAME_VERYFICATION = 15;
	public static final int REQUEST_TYPE_OTP_SERVICE = 16;
	public static final int REQUEST_TYPE_SET_USER_ALIAS = 17;
	public static final int REQUEST_TYPE_PASSWORD_COMPLEXITY_CONFIG = 18;
	
	public static final int REQUEST_TYPE_GET_RANDOM_NUMBER = 19;
	public static final int REQUEST_TYPE_VALIDATE_CUSTOMER_INFORMATION = 20;
	public static final int REQUEST_TYPE_ONLINE_REGISTRATION_INITIATION = 21;
	public static final   int REQUEST_TYPE_OTP_VALIDATION = 22;
	public static final   int REQUEST_TYPE_CREATE_LOGIN_CREDENTIAL = 23;
	//Forget Password Flow
	public static final   int REQUEST_TYPE_VALIDATE_CUSTOMER_INFORMATION_FOR_FORGET_PASSWORD = 24;
	public static final   int REQUEST_TYPE_INITIATE_CUSTOMER_FOR_FORGET_PASSWORD = 25;
	public static final   int REQUEST_TYPE_OTP_VALIDATION_FOR_FORGET_PASSWORD = 26;
	public static final   int REQUEST_TYPE_CHANGE_LOGIN_PASSWORD_FOR_FORGET_PASSWORD = 27;
	
	//price user authentication
	public static final   int REQUEST_TYPE_PRICE_USER_AGREEMENT = 28;
	public static final   int REQUEST_TYPE_GET_PASSWORD_POLICY = 29;
	
	public static final int REQUEST_TYPE_USER_REGISTER = 30;
	public static final int REQUEST_TYPE_SECONDARY_AGREEMENT = 31;
	
	public static final int REQUEST_TYPE_PRICE_AUTHENTICATION = 32;
	public static final int REQUEST_TYPE_AUTHENTICATION_TRIGGER = 33;
	
	//2. Response Types
	public static final int RESPONSE_TYPE_TMS_AUTH = 102;	
	public static final int RESPONSE_TYPE_AUTH_LEVEL2 = 103;
	public static final int RESPONSE_TYPE_CHANG_PWD =104;
	public static final int RESPONSE_TYPE_AUTH_NORMAL = 105;
	public static final int RESPONSE_TYPE_AUTH_SSO = 106;
	public static final int RESPONSE_TYPE_CHANGE_IVR_PWD = 107;
	public static final int RESPONSE_TYPE_LOGOUT = 108;
	
	public static final int RESPONSE_TYPE_USER_ENTITLEMENT = 113;
	public static final int RESPONSE_TYPE_SECONDARY_LOGIN = 114;
	public static final int RESPONSE_TYPE_USERNAME_VERYFICATION = 115;
	public static final int RESPONSE_TYPE_OTP_SERVICE = 116;
	public static final int RESPONSE_TYPE_SET_USER_ALIAS = 117;
	public static final int RESPONSE_TYPE_PASSWORD_COMPLEXITY_CONFIG = 118;

	public static final int RESPONSE_TYPE_GET_RANDOM_NUMBER = 119;
	public static final int RESPONSE_TYPE_VALIDATE_CUSTOMER_INFORMATION = 120;
	public static final int RESPONSE_TYPE_ONLINE_REGISTRATION_INITIATION = 121;
	public static final int RESPONSE_TYPE_OTP_VALIDATION = 122;
	public static final int RESPONSE_TYPE_CREATE_LOGIN_CREDENTIAL = 123;
	//Forget Password Flow
	public static final   int RESPONSE_TYPE_VALIDATE_CUSTOMER_INFORMATION_FOR_FORGET_PASSWORD = 124;
	public static final   int RESPONSE_TYPE_INITIATE_CUSTOMER_FOR_FORGET_PASSWORD = 125;
	public static final   int RESPONSE_TYPE_OTP_VALIDATION_FOR_FORGET_PASSWORD = 126;
	public static final   int RESPONSE_TYPE_CHANGE_LOGIN_PASSWORD_FOR_FORGET_PASSWORD = 127;
	
	//price user authentication
	public static final   int RESPONSE_TYPE_PRICE_USER_AGREEMENT = 128;
	public static final   int RESPONSE_TYPE_GET_PASSWORD_POLICY = 129;
	
	public static final int RESPONSE_TYPE_USER_REGISTER = 130;
	public static final int RESPONSE_TYPE_SECONDARY_AGREEMENT = 131;
	
	public static final int RESPONSE_TYPE_PRICE_AUTHENTICATION = 132;
	public static final int RESPONSE_TYPE_AUTHENTICATION_TRIGGER = 133;
	
	//======================================================
	// Group 6 :: SYSTEM
	//======================================================
	//system
	public static final int GROUP_SYSTEM = 6;
	
	//1. Request Types
	public static final int REQUEST_TYPE_PULSE = 1;	
	public static final int REQUEST_TYPE_OMS_SYS_MSG = 2;
	public static final int REQUEST_TYPE_OMS_STORE_SERVICE = 3;
	public static final int REQUEST_TYPE_EDIT_PORTFOLIO_ALIAS = 4;
	
	public static final int REQUEST_TYPE_CHECK_SESSION_VALIDITY = 8;	//sso
	public static final   int REQUEST_TYPE_B2B_AUTHENTICATION = 9;
	//Cache-Refresh Announcements
	public static final int REQUEST_TYPE_COMMON_CACHE_CLEAR = 10;
	public static final int REQUEST_TYPE_CACHE_CLEAR = 11;
	public static final   int REQUEST_TYPE_INFINISPAN_CACHE_ADD = 12;
	public static final   int REQUEST_TYPE_INFINISPAN_CACHE_INQUIRY = 13;
	
	public static final   int REQUEST_TYPE_CLUSTER_EVENT = 14;
			
	//2. Response Types
	public static final int RESPONSE_TYPE_PULSE = 101;
	public static final int RESPONSE_TYPE_OMS_SYS_MSG = 102;
	public static final int RESPONSE_TYPE_OMS_STORE_SERVICE = 103;
	public static final int RESPONSE_TYPE_EDIT_PORTFOLIO_ALIAS = 104;
	public static final int RESPONSE_TYPE_BROADCAST_MESSAGE_TO_CUSTOMER = 105;	
	public static final int RESPONSE_TYPE_BROADCAST_MSG_ACK_TO_OMS = 106;	
	public static final int   RESPONSE_TYPE_BROADCAST_MESSAGE_TO_COMET = 107;	
	
	public static final int RESPONSE_TYPE_CHECK_SESSION_VALIDITY = 108;	//sso
	public static final int RESPONSE_TYPE_B2B_AUTHENTICATION = 109;
	//Cache-Refresh Announcements
	public static final int RESPONSE_TYPE_COMMON_CACHE_CLEAR = 110;	
	public static final int RESPONSE_TYPE_CACHE_CLEAR = 111;
	public static final   int RESPONSE_TYPE_INFINISPAN_CACHE_ADD = 112;
	public static final   int RESPONSE_TYPE_INFINISPAN_CACHE_INQUIRY = 113;
	
	public static final   int RESPONSE_TYPE_CLUSTER_EVENT = 114;
	
	//======================================================
	// Group 7 :: CORPORATE SERVICES
	//======================================================
	//corporate services
	public static final int GROUP_CORPORATE_SERVICES = 7;
	
	//1. Request Types
	public static final int REQUEST_TYPE_IPO_SUBSCRIPTION=1;
	public static final int REQUEST_TYPE_IPO_SUBSCRIPTION_CANCEL=2;
	public static final int REQUEST_TYPE_IPO_REGISTRATION_NEW=3;
	public static final int REQUEST_TYPE_IPO_REGISTRATION_AMEND=4;
	public static final int REQUEST_TYPE_IPO_REGISTRATION_CANCEL=5;
	public static final int REQUEST_TYPE_IPO_HOLDINGS_UPDATE=6;
			
	//2. Response Types
	public static final int RESPONSE_TYPE_IPO_SUBSCRIPTION=101;
	public static final int RESPONSE_TYPE_IPO_SUBSCRIPTION_CANCEL=102;
	public static final int RESPONSE_TYPE_IPO_REGISTRATION_NEW=103;
	public static final int RESPONSE_TYPE_IPO_REGISTRATION_AMEND=104;
	public static final int RESPONSE_TYPE_IPO_REGISTRATION_CANCEL=105;
	public static final int RESPONSE_TYPE_IPO_HOLDINGS_UPDATE=106;
			

	//======================================================
	// Group 10 :: CUSTOMER INQUIRIES
	//======================================================
	//customer inquiries
	public static final int GROUP_CUSTOMER_INQUIRIES = 10;
	
	//1. Request Types
	public static final int REQUEST_TYPE_CUSTOMER_SEARCH=1;
	public static final int REQUEST_TYPE_CUSTOMER_SEARCH_BP=2;
	public static final int REQUEST_TYPE_CUSTOMER_DETAIL=3;
	public static final int REQUEST_TYPE_CUSTOMER_ACCOUNT_DETAIL=4;
	public static final int REQUEST_TYPE_CUSTOMER_BY_INSTITUTE=5;
	public static final int REQUEST_TYPE_BENEFICIARY_DETAIL=6;
	public static final int REQUEST_TYPE_SHARE_ISSUANCE_DETAILS =7;
	public static final int REQUEST_TYPE_CUSTOMER_LIST_DOWNLOAD_MESSAGE = 8;	//REPORT GENERATION
	public static final int REQUEST_TYPE_CUSTOMER_SUMMARY=9;	//Real-time based Client Maintenance Module
	
	public static final int REQUEST_TYPE_CUSTOMER_BY_DEALER=11;
	public static final int REQUEST_TYPE_CUSTOMER_LIST_FOR_DB=12;
	public static final int REQUEST_TYPE_UPDATE_CUSTOMER_DETAILS=13;
	public static final int REQUEST_TYPE_REPORT_URL=14;
	
	public static final int REQUEST_TYPE_USER_MANAGEABLE_DETAIL=15;
	public static final int REQUEST_TYPE_MFS_CUSTOMER_LIST_DOWNLOAD_MESSAGE = 16;	//REPORT GENERATION
	
	public static final int REQUEST_TYPE_CUSTOMER_PREFERENCE_CHANGE=18;
	
	public static final int REQUEST_TYPE_UPDATE_SUB_LOGIN_DETAILS=19;
	
	//Unified Login
	public static final int REQUEST_TYPE_CUSTOMER_ID_DETAILS = 20;
	
	//RIGHTS
	public static final int REQUEST_TYPE_RHT_SUBSCRIPTION_DETAILS=21;
	
	//2. Response Types
	public static final int RESPONSE_TYPE_CUSTOMER_SEARCH=101;
	public static final int RESPONSE_TYPE_CUSTOMER_SEARCH_BP=102;
	public static final int RESPONSE_TYPE_CUSTOMER_DETAIL=103;
	public static final int RESPONSE_TYPE_CUSTOMER_ACCOUNT_DETAIL=104;
	public static final int RESPONSE_TYPE_CUSTOMER_BY_INSTITUTE=105;
	public static final int RESPONSE_TYPE_BENEFICIARY_DETAIL=106;
	public static final int RESPONSE_TYPE_SHARE_ISSUANCE_DETAILS =107;
	public static final int RESPONSE_TYPE_CUSTOMER_LIST_DOWNLOAD_MESSAGE = 108;	//REPORT GENERATION
	
	public static final int RESPONSE_TYPE_CUSTOMER_SUMMARY=109;
	public static final int RESPONSE_TYPE_CUSTOMER_BY_DEALER=111;
	public static final int RESPONSE_TYPE_CUSTOMER_LIST_FOR_DB=112;
	public static final int RESPONSE_TYPE_UPDATE_CUSTOMER_DETAILS=113;
	public static final int RESPONSE_TYPE_REPORT_URL=114;
	
	public static final int RESPONSE_TYPE_USER_MANAGEABLE_DETAIL=115;
	public static final int RESPONSE_TYPE_MFS_CUSTOMER_LIST_DOWNLOAD_MESSAGE = 116;	//REPORT GENERATION
	public static final int RESPONSE_TYPE_CHANGE_CUSTOMER_INFO = 117;
	
	
	public static final int RESPONSE_TYPE_UPDATE_SUB_LOGIN_DETAILS=119;
	
	//Unified Login
	public static final int RESPONSE_TYPE_CUSTOMER_ID_DETAILS = 120;
	//RIGHTS
	public static final int RESPONSE_TYPE_RHT_SUBSCRIPTION_DETAILS=121;
	
	//======================================================
	// Group 11 :: SUBSCRIPTION SERVICES
	//======================================================
	//subscription services
	public static final int GROUP_SUBSCRIPTION_SERVICES	 = 11;
		
	//1. Request Types
	public static final int REQUEST_TYPE_SUBSCRIPTION_DETAILS=1;
	public static final int REQUEST_TYPE_SUBSCRIPTION_FEE=2;
	public static final int REQUEST_TYPE_UPGRADE_SUBSCRIPTION=3;
	public static final int REQUEST_TYPE_INQUIRE_SUBSCRIPTION=4;
	public static final int REQUEST_TYPE_CREATE_NEW_SUBSCRIPTION=5;
	public static final int REQUEST_TYPE_USER_ACTIVATION=6;
	public static final int REQUEST_TYPE_SUBSCRIPTION_USER_INQUIRY_IS_ACTIVE=7;
	public static final int REQUEST_TYPE_SUBSCRIPTION_EXCHANGE_LIST=8;
	public static final int REQUEST_TYPE_CUSTOMER_SUBSCRIPTION_UPGRADE=9;
	public static final int REQUEST_TYPE_SUBSCRIPTION_PACKAGE_LIST=10;
	
	public static final int REQUEST_TYPE_INQUIRE_UPGRADE_SUBSCRIPTION=11;
	public static final int REQUEST_TYPE_INQUIRE_NEW_SUBSCRIPTION=12;
	public static final int REQUEST_TYPE_BULK_SUBSCRIPTION_UPGRADE=13;
	public static final int REQUEST_TYPE_RENEW_SUBSCRIPTION=14;
	public static final int REQUEST_TYPE_CANCEL_SUBSCRIPTION=15;
	public static final int REQUEST_TYPE_ENABLE_DISABLE_AUTO_RENEW_SUBSCRIPTION=16;
	
	//Manual Subscription Renew Changes
	public static final int REQUEST_TYPE_AUTO_RENEW_SUBSCRIPTION=17;
	
	//product sign on to MUB
	public static final int REQUEST_TYPE_MUB_PROD_SIGN_ON_SUBSCRIPTION = 18;
	
	//Mubasher+ Subscription Renew/Upgrade changes start
	public static final int REQUEST_TYPE_GET_SUBSCRIPTION_PRODUCT_LIST = 19;
	public static final int REQUEST_TYPE_GET_USER_RENEW_UPGRADE_PRODUCT_LIST = 20;
	public static final int REQUEST_TYPE_GET_SUBSCRIPTIONS_FEE = 21;
	public static final int REQUEST_TYPE_PROCESS_UPGRADE_RENEW_SUBSCRIPTION = 22;
	public static final int REQUEST_TYPE_CUSTOMER_SUBSCRIBED_ALL_EXCHANGE_LIST = 23;
	//Mubasher+ Subscription Renew/Upgrade changes end
	
	//2. Response Types
	public static final int RESPONSE_TYPE_SUBSCRIPTION_DETAILS=101;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_FEE=102;
	public static final int RESPONSE_TYPE_UPGRADE_SUBSCRIPTION=103;
	public static final int RESPONSE_TYPE_INQUIRE_SUBSCRIPTION=104;
	public static final int RESPONSE_TYPE_CREATE_NEW_SUBSCRIPTION=105;
	public static final int RESPONSE_TYPE_USER_ACTIVATION=106;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_USER_INQUIRY_IS_ACTIVE=107;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_EXCHANGE_LIST=108;
	public static final int RESPONSE_TYPE_CUSTOMER_SUBSCRIPTION_UPGRADE=109;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_PACKAGE_LIST=110;
	
	public static final int RESPONSE_TYPE_INQUIRE_UPGRADE_SUBSCRIPTION=111;
	public static final int RESPONSE_TYPE_INQUIRE_NEW_SUBSCRIPTION=112;
	public static final int RESPONSE_TYPE_BULK_SUBSCRIPTION_UPGRADE=113;
	public static final int RESPONSE_TYPE_RENEW_SUBSCRIPTION=114;
	public static final int RESPONSE_TYPE_CANCEL_SUBSCRIPTION=115;
	public static final int RESPONSE_TYPE_ENABLE_DISABLE_AUTO_RENEW_SUBSCRIPTION=116;
	
	//Manual Subscription Renew Changes
	public static final int RESPONSE_TYPE_AUTO_RENEW_SUBSCRIPTION=117;
	
	//product sign on to MUB
	public static final int RESPONSE_TYPE_MUB_PROD_SIGN_ON_SUBSCRIPTION = 118;

	//Mubasher+ Subscription Renew/Upgrade changes start
	public static final int RESPONSE_TYPE_GET_SUBSCRIPTION_PRODUCT_LIST = 119;
	public static final int RESPONSE_TYPE_GET_USER_RENEW_UPGRADE_PRODUCT_LIST = 120;
	public static final int RESPONSE_TYPE_GET_SUBSCRIPTIONS_FEE = 121;
	public static final int RESPONSE_TYPE_PROCESS_UPGRADE_RENEW_SUBSCRIPTION = 122;
	public static final int RESPONSE_TYPE_CUSTOMER_SUBSCRIBED_ALL_EXCHANGE_LIST = 123;
	//Mubasher+ Subscription Renew/Upgrade changes end
	
	//======================================================
	// Group 12 :: ERROR MESSAGES DEFINTIONS
	//======================================================
	//error message
	public static final int GROUP_ERROR_MESSAGES = 12;
	
	//1. Message Types	
	public static final int RESPONSE_TYPE_ERROR_CONNECTION = 101;
	public static final int RESPONSE_TYPE_ERROR_SYSTEM = 102;
	public static final int RESPONSE_TYPE_ERROR_INVALID_SESSION = 103;
			
	//======================================================
	// Group 13 :: EXCHANGE SERVICES
	//======================================================
	//exchange services
	public static final int GROUP_EXCHANGE_SERVICES = 13;
		
	//1. Requersts Message Types	
	public static final int REQUEST_TYPE_CREATE_ACCOUNT=1;
	public static final int REQUEST_TYPE_VIEW_ACCOUNT=2;
	public static final int REQUEST_TYPE_CHANGE_ACCOUNT=3;
	public static final int REQUEST_TYPE_SUSPEND_ACCOUNT=4;
	public static final int REQUEST_TYPE_PORTFOLIO_INQUIRY=5;
	public static final int REQUEST_TYPE_PLEDGE_OR_UNPLEDGE=6;
	public static final int REQUEST_TYPE_SECURITY_TRANSFER=7;
	public static final int REQUEST_TYPE_CREATE_NIN=8;
	public static final int REQUEST_TYPE_ACTIVATE_NIN=9;
	public static final int REQUEST_TYPE_ORDER_STATUS_REQUEST=10;
	public static final int REQUEST_TYPE_SECURITY_DEFINITION_REQ=11;
	public static final int REQUEST_TYPE_SECURITY_STATUS_REQ=12;
	public static final int REQUEST_TYPE_TPLUS_N_SYMBOLS_DETAILS=13;	//T+N Changes
	public static final int REQUEST_TYPE_TPLUS_N_SYMBOLS_SHARE=14;	//T+N Changes
	public static final int REQUEST_TYPE_TPLUS_N_SYMBOLS=15;	//T+N Changes
	
	public static final int REQUEST_TYPE_U_MSG_COMMON=16;
	public static final int REQUEST_TYPE_TRADABLE_RHT_SUBSCRIPTION=17;
	
	public static final int REQUEST_TYPE_PORTFOLIO_CLOSURE=18;
	
	//2. Responses Message Types	
	public static final int RESPONSE_TYPE_CREATE_ACCOUNT=101;
	public static final int RESPONSE_TYPE_VIEW_ACCOUNT=102;
	public static final int RESPONSE_TYPE_CHANGE_ACCOUNT=103;
	public static final int RESPONSE_TYPE_SUSPEND_ACCOUNT=104;
	public static final int RESPONSE_TYPE_PORTFOLIO_INQUIRY=105;
	public static final int RESPONSE_TYPE_PLEDGE_OR_UNPLEDGE=106;
	public static final int RESPONSE_TYPE_SECURITY_TRANSFER=107;
	public static final int RESPONSE_TYPE_CREATE_NIN=108;
	public static final int RESPONSE_TYPE_ACTIVATE_NIN=109;
	public static final int RESPONSE_TYPE_ORDER_STATUS_REQUEST=110;
	public static final int RESPONSE_TYPE_SECURITY_DEFINITION_REQ=111;
	public static final int RESPONSE_TYPE_SECURITY_STATUS_REQ=112;
	public static final int RESPONSE_TYPE_TPLUS_N_SYMBOLS_DETAILS=113;	//T+N Changes
	public static final int RESPONSE_TYPE_TPLUS_N_SYMBOLS_SHARE=114;	//T+N Changes
	public static final int RESPONSE_TYPE_TPLUS_N_SYMBOLS=115;	//T+N Changes
	
	public static final int RESPONSE_TYPE_U_MSG_COMMON=116;
	
	public static final int RESPONSE_TYPE_TRADABLE_RHT_SUBSCRIPTION=117;
	
	public static final int RESPONSE_TYPE_PORTFOLIO_CLOSURE=118;
	
	//======================================================
	// Group 14 :: OMS ADMIN SERVICES
	//====================================================== 
	public static final int GROUP_OMS_ADMIN_SERVICES = 14;
	
	//1. Requersts Message Types	
	public static final int REQUEST_TYPE_PLEDGE_RELEASE_REQUEST=1;

	public static final int REQUEST_TYPE_STOCK_TRANSFER=3;
	public static final int REQUEST_TYPE_DEPOSIT_DIVIDEND=4;
	public static final int REQUEST_TYPE_STP_FUND_TRANSFER_WITHDRAWAL=6;
	public static final int REQUEST_TYPE_RUN_FUTURE_EOD=7;
	public static final int REQUEST_TYPE_MARK_LIABILITIES_EXCHANGE_SETTLEMENT=8;
	public static final int REQUEST_TYPE_MARK_LIABILITIES_CUSTODIAN_SETTLEMENT=9;
	public static final int REQUEST_TYPE_TRADING_AUTHORIZATION=10;
	public static final int REQUEST_TYPE_AUTHORIZATION=11;
	public static final int REQUEST_TYPE_GET_SECURITY_DEFINITIONS=12;
	public static final int REQUEST_TYPE_GET_SECURITY_STATUS=13;
	public static final int REQUEST_TYPE_MANUAL_MARKET_CLOSE=14;
	public static final int REQUEST_TYPE_MANUAL_PRE_OPEN=15;
	public static final int REQUEST_TYPE_GET_MARKET_STATUS=16;
	
	public static final int REQUEST_TYPE_RUN_EOD_FUND_EXCHANGE=17;
	public static final int REQUEST_TYPE_BROADCAST_MESSAGE=18;

	public static final int REQUEST_TYPE_EMAIL_RESEND_REQUEST=19;
	public static final int REQUEST_TYPE_ADMIN_COMMON_RESPONSE=20;
	
	public static final int REQUEST_TYPE_GET_EXPECTED_TRADING_VALUES=22;
	public static final int REQUEST_TYPE_ADJUST_TRADING_VALUES=23;
	public static final int REQUEST_TYPE_ADD_CHARGES=24;
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_ADD_CASH=25;
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_ADD_OD=27;
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_REVERSE_CASH=28;
	public static final int REQUEST_TYPE_MARGIN_ENABLE_REQUEST=30;
	public static final int REQUEST_TYPE_RESET_TO_TEMP_PASSWORD=31;
	public static final int REQUEST_TYPE_MANUAL_MARGIN_LIQUIDATION=32;
	public static final int REQUEST_TYPE_MANUAL_DAY_MARGIN_LIQUIDATION=33;
	
	public static final int REQUEST_TYPE_REQUEST_FOR_DTL=34;
	public static final int REQUEST_TYPE_SET_DTL_STATUS=35;
	public static final int REQUEST_TYPE_SET_DTL_STATUS_FOR_ALL = 36;
	public static final int REQUEST_TYPE_MARGIN_APPROVAL_REQUEST=37;
	public static final int REQUEST_TYPE_MARGIN_REJECT_REQUEST = 38;
	
	public static final int REQUEST_TYPE_APPROVE_CUSTOMER_REGISTRATION = 39;
	public static final int REQUEST_TYPE_INQUIRE_CUSTOMER_REGISTRATION = 40;
	public static final   int REQUEST_TYPE_RESUBMIT_CUSTOMER_REGISTRATION = 41;
	
	//Exchange Settlement
	public static final int REQUEST_TYPE_EXCHANGE_SETTLEMENT_POST_TO_CASH_ACCOUNT = 42;
	public static final int REQUEST_TYPE_CUSTODIAN_SETTLEMENT_POST_TO_CASH_ACCOUNT = 43;
	public static final int REQUEST_TYPE_IB_SETTLEMENT_POST_TO_CASH_ACCOUNT = 44;
	//'GET_SYMBOL_HOLDINGS' for 'Client Portifolio'
	public static final int REQUEST_TYPE_GET_SYMBOL_HOLDINGS = 45;
	
	public static final int REQUEST_TYPE_SHARE_TRANSFER=46;
	public static final int REQUEST_TYPE_ADD_MUBASHER_SHEDULER_TASK=47;
	
	//Bank in a pack - margin
	public static final int REQUEST_TYPE_MARGIN_FACILITY_ADMINISTRATION_REQUEST = 48;
	
	public static final int REQUEST_TYPE_STOCK_WITHDRAW = 49;	
	public static final int REQUEST_TYPE_STOCK_MORTGAGE = 50;
	public static final int REQUEST_TYPE_STOCK_BLOCK = 51;
	public static final int REQUEST_TYPE_STOCK_BLOCK_RELEASE = 52;
	
	public static final int REQUEST_TYPE_MARGIN_LOAN_PAYMENT = 53;
	
	//stock block for E2C
	public static final int REQUEST_TYPE_CHANGE_DEAL = 54;
	public static final int REQUEST_TYPE_CREATE_MARGIN_LOAN_CONTRACT = 55;
	public static final int REQUEST_TYPE_RAISE_DEAL_TRIGGER_FLAG = 56;
	public static final int REQUEST_TYPE_MARGIN_LOAN_PAYMENT_NEW_CONTRACT = 57;
	public static final int REQUEST_TYPE_COOPERATE_ACTION = 58;//corporate action
	public static final int REQUEST_TYPE_STOCK_DEPOSITE = 59;
	public static final int REQUEST_TYPE_PENDING_MESSAGE_INQUIRY = 60;
	
	public static final int REQUEST_TYPE_ORDER_RECONCILE = 61;
	public static final int REQUEST_TYPE_ORDER_COMMISSION_RECONCILE = 62;
	public static final int REQUEST_TYPE_CONTRACT_RECONCILE = 63;
	
	public static final int REQUEST_TYPE_ORDER_REVALIDATION = 64;
	public static final int REQUEST_TYPE_MANUAL_PRE_CLOSE = 65;
	
	//request to inform about customer account created at tms
	public static final int REQUEST_TYPE_CUSTOMER_ACCOUNT_CREATION_SMS = 66;
	
	public static final int REQUEST_TYPE_PROCESS_STOCK_TRANSFER =67;
	
	public static final   int REQUEST_TYPE_SMS_PIN_VALIDATION =68;	
	
	//CAF download
	public static final int REQUEST_TYPE_WEEKLY_RECON_REQ = 69;
	public static final int REQUEST_TYPE_APPROVE_WEEKLY_RECON = 70;
	
	public static final int REQUEST_TYPE_B2B_EOD_RECON_RES = 71;
	public static final int REQUEST_TYPE_MANUAL_MARING_LIQUIDATION_REFACTORED = 72;
	public static final int REQUEST_TYPE_MANUAL_DAY_MARING_LIQUIDATION_REFACTORED = 73;
	
	// B2B Inter Transfer
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_REQUEST_BETWEEN_CORPERATE = 74;
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_APPROVE_BETWEEN_CORPERATE = 75;
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_REQUEST_BETWEEN_CUST_CORPERATE = 76;
	public static final int REQUEST_TYPE_EXTERNAL_CASH_TRANSACTION_APPROVE_BETWEEN_CUST_CORPERATE = 77;
	
	public static final int REQUEST_TYPE_EOD_STATEMENT_B2B_REQUEST= 78;
	
	// Fee Instruction
	public static final int REQUEST_TYPE_B2B_EOD_RECONCILATION_REQUEST = 79;
	// Temporary Overdraft Account (TOA)
	public static final int REQUEST_TYPE_ROLLOVER_REQUEST = 80;
	public static final int REQUEST_TYPE_ROLLOVER_ACTIVATION_REQUEST = 81;
	public static final   int REQUEST_TYPE_DT_AUTO_UPDATE_FROM_DB = 82;
	public static final   int REQUEST_TYPE_EXECUTE_CORPORATE_ACTION = 83;
	public static final   int REQUEST_TYPE_UPDATE_HOLDINGS_WITH_EXCG = 84;
	public static final   int REQUEST_TYPE_MAKASA_ALLOCATION_EOD = 85;
	public static final int REQUEST_TYPE_MAKASA_DEALLOCATION = 86;
	public static final int REQUEST_TYPE_RESEND_ORDERS = 87;
	public static final int REQUEST_TYPE_REGISTER_SEC_TOKEN = 88;
	public static final   int REQUEST_TYPE_TPLUS_ONE_RECONCILE = 89;
	public static final   int REQUEST_TYPE_RUN_ORD_EOD = 90;
	public static final   int REQUEST_TYPE_CA_STOCK_DEPOSIT = 91;//corporate action
	public static final   int REQUEST_TYPE_CUS_AUTH_PERSONS = 92;
	public static final int REQUEST_TYPE_B2B_SUSPENDED_DEPOSIT = 93;
	public static final int REQUEST_TYPE_REPORT_SERVER_MANUAL_INVOKE = 94;
	
	public static final   int REQUEST_TYPE_PROCESS_MARGIN_SETTLEMENT = 96;
	public static final   int REQUEST_TYPE_PROCESS_B2B_SETTLEMENT = 97;
	public static final   int REQUEST_TYPE_MARGIN_INTEREST_ACCRUAL = 98;
	public static final   int REQUEST_TYPE_AUTO_UPDATE_BY_FILE = 99; // Automate the Execute file update process
	public static final   int REQUEST_TYPE_MARGIN_SETTLEMENT_EOD = 100; 
	
	//2. Responses Message Types
	public static final int RESPONSE_TYPE_PLEDGE_RELEASE_REQUEST = 101;
	public static final int RESPONSE_TYPE_STOCK_TRANSFER=103;
	public static final int RESPONSE_TYPE_DEPOSIT_DIVIDEND=104;
	public static final int RESPONSE_TYPE_STP_FUND_TRANSFER_WITHDRAWAL=106;
	public static final int RESPONSE_TYPE_RUN_FUTURE_EOD=107;
	public static final int RESPONSE_TYPE_MARK_LIABILITIES_EXCHANGE_SETTLEMENT=108;
	public static final int RESPONSE_TYPE_MARK_LIABILITIES_CUSTODIAN_SETTLEMENT=109;
	public static final int RESPONSE_TYPE_TRADING_AUTHORIZATION=110;
	public static final int RESPONSE_TYPE_AUTHORIZATION=111;
	public static final int RESPONSE_TYPE_GET_SECURITY_DEFINITIONS=112;
	public static final int RESPONSE_TYPE_GET_SECURITY_STATUS=113;
	public static final int RESPONSE_TYPE_MANUAL_MARKET_CLOSE=114;
	public static final int RESPONSE_TYPE_MANUAL_PRE_OPEN=115;
	public static final int RESPONSE_TYPE_GET_MARKET_STATUS=116;
	public static final int RESPONSE_TYPE_RUN_EOD_FUND_EXCHANGE=117;
	public static final int RESPONSE_TYPE_BROADCAST_MESSAGE=118;
	
	public static final int RESPONSE_TYPE_EMAIL_RESEND_REQUEST=119;
	public static final int RESPONSE_TYPE_ADMIN_COMMON_RESPONSE=120;
	
	public static final int RESPONSE_TYPE_GET_EXPECTED_TRADING_VALUES=122;
	public static final int RESPONSE_TYPE_ADJUST_TRADING_VALUES=123;
	public static final int RESPONSE_TYPE_ADD_CHARGES=124;
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_ADD_CASH=125;
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_ADD_OD=127;
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_REVERSE_CASH=128;
	public static final int RESPONSE_TYPE_MARGIN_ENABLE_REQUEST=130;
	public static final int RESPONSE_TYPE_RESET_TO_TEMP_PASSWORD=131;
	public static final int RESPONSE_TYPE_MANUAL_MARGIN_LIQUIDATION=132;
	public static final int RESPONSE_TYPE_MANUAL_DAY_MARGIN_LIQUIDATION=133;
	
	public static final int RESPONSE_TYPE_REQUEST_FOR_DTL=134;
	public static final int RESPONSE_TYPE_SET_DTL_STATUS=135;
	public static final int RESPONSE_TYPE_SET_DTL_STATUS_FOR_ALL = 136;
	public static final int RESPONSE_TYPE_MARGIN_APPROVAL_REQUEST=137;
	public static final int RESPONSE_TYPE_MARGIN_REJECT_REQUEST = 138;
	
	public static final int RESPONSE_TYPE_APPROVE_CUSTOMER_REGISTRATION = 139;
	public static final int RESPONSE_TYPE_INQUIRE_CUSTOMER_REGISTRATION = 140;
	public static final   int RESPONSE_TYPE_RESUBMIT_CUSTOMER_REGISTRATION = 141;
	
	//Exchange Settlement
	public static final int RESPONSE_TYPE_EXCHANGE_SETTLEMENT_POST_TO_CASH_ACCOUNT = 142;
	public static final int RESPONSE_TYPE_CUSTODIAN_SETTLEMENT_POST_TO_CASH_ACCOUNT = 143;
	public static final int RESPONSE_TYPE_IB_SETTLEMENT_POST_TO_CASH_ACCOUNT = 144;
	//'GET_SYMBOL_HOLDINGS' for 'Client Portifolio'
	public static final int RESPONSE_TYPE_GET_SYMBOL_HOLDINGS = 145;
	
	public static final int RESPONSE_TYPE_SHARE_TRANSFER=146;
	public static final int RESPONSE_TYPE_ADD_MUBASHER_SHEDULER_TASK=147;
	
	//Bank in a pack - margin
	public static final int RESPONSE_TYPE_MARGIN_FACILITY_ADMINISTRATION_REQUEST = 148;
	
	public static final int RESPONSE_TYPE_STOCK_WITHDRAW = 149;
	public static final int RESPONSE_TYPE_STOCK_MORTGAGE = 150;
	public static final int RESPONSE_TYPE_STOCK_BLOCK = 151;
	public static final int RESPONSE_TYPE_STOCK_BLOCK_RELEASE = 152;
	
	public static final int RESPONSE_TYPE_MARGIN_LOAN_PAYMENT = 153;
	
	//stock block for E2C
	public static final int RESPONSE_TYPE_CHANGE_DEAL = 154;
	public static final int RESPONSE_TYPE_CREATE_MARGIN_LOAN_CONTRACT = 155;
	public static final int RESPONSE_TYPE_RAISE_DEAL_TRIGGER_FLAG = 156;
	public static final int RESPONSE_TYPE_MARGIN_LOAN_PAYMENT_NEW_CONTRACT = 157;
	public static final int RESPONSE_TYPE_COOPERATE_ACTION = 158;
	public static final int RESPONSE_TYPE_STOCK_DEPOSITE = 159;
	public static final int RESPONSE_TYPE_PENDING_MESSAGE_INQUIRY=160;
	public static final int RESPONSE_TYPE_ORDER_RECONCILE=161;
	
	public static final int RESPONSE_TYPE_ORDER_COMMISSION_RECONCILE=162;
	public static final int RESPONSE_TYPE_CONTRACT_RECONCILE=163;
	
	public static final int RESPONSE_TYPE_ORDER_REVALIDATION=164;
	public static final int RESPONSE_TYPE_MANUAL_PRE_CLOSE=165;
	//request to inform about customer account created at tms
	public static final int RESPONSE_TYPE_CUSTOMER_ACCOUNT_CREATION_SMS = 166;
	
	public static final int RESPONSE_TYPE_PROCESS_STOCK_TRANSFER = 167;
	
	public static final   int RESPONSE_TYPE_SMS_PIN_VALIDATION =168;	
	public static final int RESPONSE_TYPE_WEEKLY_RECON_REQ = 169;
	public static final int RESPONSE_TYPE_APPROVE_WEEKLY_RECON = 170;
	
	public static final int RESPONSE_TYPE_B2B_EOD_RECON_RES = 171;
	public static final int RESPONSE_TYPE_MANUAL_MARING_LIQUIDATION_REFACTORED = 172;
	public static final int RESPONSE_TYPE_MANUAL_DAY_MARING_LIQUIDATION_REFACTORED = 173;
	
	// B2B Inter Transfer
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_REQUEST_BETWEEN_CORPERATE = 174;
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_APPROVE_BETWEEN_CORPERATE = 175;
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_REQUEST_BETWEEN_CUST_CORPERATE = 176;
	public static final int RESPONSE_TYPE_EXTERNAL_CASH_TRANSACTION_APPROVE_BETWEEN_CUST_CORPERATE = 177;
	
	public static final int RESPONSE_TYPE_EOD_STATEMENT_B2B_REQUEST= 178;
	
	// Fee Instruction
	public static final int RESPONSE_TYPE_B2B_EOD_RECONCILATION_REQUEST = 179;
	// Temporary Overdraft Account (TOA)
	public static final int RESPONSE_TYPE_ROLLOVER_REQUEST = 180;
	public static final int RESPONSE_TYPE_ROLLOVER_ACTIVATION_REQUEST = 181;
	public static final int RESPONSE_TYPE_DT_AUTO_UPDATE_FROM_DB = 182;
	public static final   int RESPONSE_TYPE_EXECUTE_CORPORATE_ACTION = 183;	
	public static final   int RESPONSE_TYPE_UPDATE_HOLDINGS_WITH_EXCG = 184;	
	public static final   int RESPONSE_TYPE_MAKASA_ALLOCATION_EOD = 185;
	public static final int RESPONSE_TYPE_MAKASA_DEALLOCATION = 186;
	public static final int RESPONSE_TYPE_RESEND_ORDERS = 187;
	public static final int RESPONSE_TYPE_REGISTER_SEC_TOKEN = 188;
	public static final   int RESPONSE_TYPE_TPLUS_ONE_RECONCILE = 189;
	public static final   int RESPONSE_TYPE_RUN_ORD_EOD = 190;
	public static final   int RESPONSE_TYPE_CA_STOCK_DEPOSIT = 191;//corporate action
	public static final   int RESPONSE_TYPE_CUS_AUTH_PERSONS = 192;
	public static final int RESPONSE_TYPE_B2B_SUSPENDED_DEPOSIT = 193;
	public static final int RESPONSE_TYPE_REPORT_SERVER_MANUAL_INVOKE = 194;
	
	
	public static final   int RESPONSE_TYPE_PROCESS_MARGIN_SETTLEMENT = 196;
	public static final   int RESPONSE_TYPE_PROCESS_B2B_SETTLEMENT = 197;
	public static final   int RESPONSE_TYPE_MARGIN_INTEREST_ACCRUAL = 198;
	public static final   int RESPONSE_TYPE_AUTO_UPDATE_BY_FILE = 199; // Automate the Execute file update process
	public static final   int RESPONSE_TYPE_MARGIN_SETTLEMENT_EOD = 200;


	//======================================================
	// Group 15 :: CUSTOMER ADMIN SERVICES
	//====================================================== 
	public static final int GROUP_CUSTOMER_ADMIN_SERVICES = 15;
	
	//1. Requersts Message Types	
	public static final int REQUEST_TYPE_CUSTOMER_ADMINISTRATION=1;
	public static final int REQUEST_TYPE_CASH_ACCOUNT_SERVICE=2;
	public static final int REQUEST_TYPE_SECURITY_ACCOUNT_SERVICE=3;
	public static final int REQUEST_TYPE_ROUTING_ACCOUNT_SERVICE=4;	
	public static final int REQUEST_TYPE_USER_REGISTRATION=5;
	public static final int REQUEST_TYPE_CREATE_EXTERNAL_REFERENCE=6;
	public static final int REQUEST_TYPE_CREATE_INVESTOR_ACCOUNT_NUMBER=7;
	public static final int REQUEST_TYPE_USER_EXPIRY_STATUS=8;
	public static final int REQUEST_TYPE_UPDATE_CUSTOMER_FROM_BANK=9;
	public static final int REQUEST_TYPE_CUS_IOM_FACILITY_ACTIVATION=11;
	public static final   int REQUEST_TYPE_VALIDATE_CUST_ACC_CREATION=12;
	public static final   int REQUEST_TYPE_SEND_CUSTOMER_NOTIFICATION=13;
	public static final   int REQUEST_TYPE_AUDIT_DEALER_IVR_CALL=14;
	
	//2. Responses Message Types	
	public static final int RESPONSE_TYPE_CUSTOMER_ADMINISTRATION=101;
	public static final int RESPONSE_TYPE_CASH_ACCOUNT_SERVICE=102;
	public static final int RESPONSE_TYPE_SECURITY_ACCOUNT_SERVICE=103;
	public static final int RESPONSE_TYPE_ROUTING_ACCOUNT_SERVICE=104;
	public static final int RESPONSE_TYPE_USER_REGISTRATION=105;
	public static final int RESPONSE_TYPE_CREATE_EXTERNAL_REFERENCE=106;
	public static final int RESPONSE_TYPE_CREATE_INVESTOR_ACCOUNT_NUMBER=107;
	public static final int RESPONSE_TYPE_USER_EXPIRY_STATUS=108;
	public static final int RESPONSE_TYPE_UPDATE_CUSTOMER_FROM_BANK=109;
	public static final int RESPONSE_TYPE_COMMON_B2B_RESPONSE=110;
	public static final int RESPONSE_TYPE_CUS_IOM_FACILITY_ACTIVATION=111;
	public static final int RESPONSE_TYPE_VALIDATE_CUST_ACC_CREATION=112;
	public static final   int RESPONSE_TYPE_SEND_CUSTOMER_NOTIFICATION=113;
	public static final   int RESPONSE_TYPE_AUDIT_DEALER_IVR_CALL=114;
	
	//======================================================
	// Group 16 :: BANKING SERVICES
	//====================================================== 
	public static final int GROUP_BANKING_SERVICES = 16;
	
	//1. Requersts Message Types	
	public static final int REQUEST_TYPE_GET_CUSTOMER_ACCT_BALANCE=1;
	public static final int REQUEST_TYPE_FUND_TRANSFER_DEPOSIT=2;
	public static final int REQUEST_TYPE_GET_BANK_CUSTOMER_DETAILS=3;
	public static final int REQUEST_TYPE_FUND_TRANSFER_MULTI=4;
	public static final int REQUEST_TYPE_FUND_TRANSFER_WITHDRAW_SIGNATURE=5;
	//for bank history request
	public static final int REQUEST_TYPE_GET_BANK_CUSTOMER_TRANSACTION_HISTORY=6;
	//2. Responses Message Types	
	public static final int RESPONSE_TYPE_GET_CUSTOMER_ACCT_BALANCE=101;
	public static final int RESPONSE_TYPE_FUND_TRANSFER_DEPOSIT=102;
	public static final int RESPONSE_TYPE_GET_BANK_CUSTOMER_DETAILS=103;
	public static final int RESPONSE_TYPE_FUND_TRANSFER_MULTI=104;
	public static final int RESPONSE_TYPE_FUND_TRANSFER_WITHDRAW_SIGNATURE=105;
	public static final int RESPONSE_TYPE_GET_BANK_CUSTOMER_TRANSACTION_HISTORY=106;
	
	
	
	//Demo Request
	public static final int REQUEST_TYPE_FORWARD_CONTRACTS_BY_SYMBOL_PORTFOLIO = 187;
	
	public static final int REQUEST_TYPE_TRADE_USER_AGREMENT = 88;
	public static final int RESPONSE_TYPE_TRADE_USER_AGREMENT = 188;	
	
	//R & D
	public static final int REQUEST_TYPE_R_AND_D_REPORT_SEARCH = 93;
	public static final int RESPONSE_TYPE_R_AND_D_REPORT_SEARCH = 193;	
	
	//======================================================
	// Group 17 :: MUTUALFUND SERVICES
	//====================================================== 
	public static final int GROUP_MUTUAL_FUND = 17;
		
	//1. Requersts Message Types	
	public static final int REQUEST_TYPE_CREATE_CUSTOMER=94;
	
		
	//2. Responses Message Types	
	public static final int RESPONSE_TYPE_CREATE_CUSTOMER=194;
	
	
	//Due cleared adjustment
	public static final int REQUEST_TYPE_DUE_CLEARED_ADJUSTMET = 95;
	public static final int RESPONSE_TYPE_DUE_CLEARED_ADJUSTMET = 195;
	
	//======================================================
	// Group 18 :: AMS SERVICES
	//====================================================== 
	public static final int GROUP_AMS_SERVICES = 18;
		
	//1. Request Message Types	
	public static final int REQUEST_TYPE_AMS_MASTER_DATA = 1;
	public static final int REQUEST_TYPE_CUSTOMER_SUBSCRIPTION_DETAILS=2;
	public static final int REQUEST_TYPE_AMS_SUBSCRIPTION_REQUEST=3;
	public static final int REQUEST_TYPE_SUBSCRIPTION_STATUS_UPDATE=4;
	public static final int REQUEST_TYPE_SUBSCRIPTION_REDUMPTION_PENDING_LIST=5;
	public static final int REQUEST_TYPE_SUBSCRIPTION_APPROVE_PROCESS=6;
	public static final int REQUEST_TYPE_AMS_SUBSCRIPTION_CANCEL=7;
	public static final int REQUEST_TYPE_REDUMPTION=8;
	public static final int REQUEST_TYPE_REDUMPTION_APPROVE=9;
	public static final int REQUEST_TYPE_REDUMPTION_CANCEL=10;
	public static final int REQUEST_TYPE_NET_ASSET_VALUE_HISTORY=11;
	public static final int REQUEST_TYPE_TRANSACTION_DETAILS=12;
	public static final int REQUEST_TYPE_ACCOUNT_STATEMENT=13;
	public static final int REQUEST_TYPE_CUSTOMER_DETAIL_UPDATE=14;
	public static final int REQUEST_TYPE_WALLET_LIST=15;
	//AMS upgrade changes - T & C Update 
	public static final int REQUEST_TYPE_T_AND_C_UPDATE=18;
	
	//2. Responses Message Types	
	public static final int RESPONSE_TYPE_AMS_MASTER_DATA = 101;
	public static final int RESPONSE_TYPE_CUSTOMER_SUBSCRIPTION_DETAILS=102;
	public static final int RESPONSE_TYPE_AMS_SUBSCRIPTION_REQUEST=103;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_STATUS_UPDATE=104;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_REDUMPTION_PENDING_LIST=105;
	public static final int RESPONSE_TYPE_SUBSCRIPTION_APPROVE_PROCESS=106;
	public static final int RESPONSE_TYPE_AMS_SUBSCRIPTION_CANCEL=107;
	public static final int RESPONSE_TYPE_REDUMPTION=108;
	public static final int RESPONSE_TYPE_REDUMPTION_APPROVE=109;
	public static final int RESPONSE_TYPE_REDUMPTION_CANCEL=110;
	public static final int RESPONSE_TYPE_NET_ASSET_VALUE_HISTORY=111;
	public static final int RESPONSE_TYPE_TRANSACTION_DETAILS=112;
	public static final int RESPONSE_TYPE_ACCOUNT_STATEMENT=113;
	public static final int RESPONSE_TYPE_CUSTOMER_DETAIL_UPDATE=114;
	public static final int RESPONSE_TYPE_WALLET_LIST=115;
	//AMS upgrade changes - T & C Update 
	public static final int RESPONSE_TYPE_T_AND_C_UPDATE=118;
	
	//======================================================
	// Group 19 :: ALERT MANAGEMENT
	//====================================================== 
	public static final int GROUP_ALERTS = 19;
	
	//1. Requersts Message Types	
	public static final int REQUEST_TYPE_ALERT_LIST = 1;
	public static final int REQUEST_TYPE_CREATE_ALERT = 2;
	public static final int REQUEST_TYPE_AMEND_ALERT = 3;
	public static final int REQUEST_TYPE_DEACTIVATE_ALERT = 4;
	public static final int REQUEST_TYPE_DELETE_ALERT = 5;
	
	//2. Responses Message Types	
	public static final int RESPONSE_TYPE_ALERT_LIST = 101;
	public static final int RESPONSE_TYPE_CREATE_ALERT = 102;
	public static final int RESPONSE_TYPE_AMEND_ALERT = 103;
	public static final int RESPONSE_TYPE_DEACTIVATE_ALERT = 104;
	public static final int RESPONSE_TYPE_DELETE_ALERT = 105;
	
	//////////////////////// Reference Constants //////////////////////
	//Public Constants
	public static final int ORDER_SEARCH_PAGE_SIZE = 10;	
	public static final int ORDER_SEARCH_DATE_GAP = 30;	
	public static final int ORDER_SEARCH_MINIMUM_DATE = 60;		
	
	//Slice Order Statuses
	public static final int SLICE_STATUS_PENDING = 1;
	public static final int SLICE_STATUS_REJECTED = 2;
	public static final int SLICE_STATUS_TRIGGERED = 3;
	public static final int SLICE_STATUS_EXPIREDG = 4;
	public static final int SLICE_STATUS_CENCELLED = 5;
	public static final int SLICE_STATUS_AMENDED = 6;
	public static final int SLICE_STATUS_DONE = 7;
	
	//condition types
	public static final int  CONDITION_TYPE_NONE = 0;
	public static final int CONDITION_TYPE_STOP_LOSS = 1;
	public static final int CONDITION_TYPE_NORMAL = 2;
	public static final int CONDITION_TYPE_BRACKET = 3;
	public static final int CONDITION_TYPE_STRADEL = 4;
	
	//condition triggers
	public static int CONDITION_TRIGGER_LAST = 1;
	public static int CONDITION_TRIGGER_BID = 2;
	public static int CONDITION_TRIGGER_ASK = 3;
	public static int CONDITION_TRIGGER_MIN = 4;
	public static int CONDITION_TRIGGER_MAX = 5;
	
	//condition operators
	public static int CONDITION_OPERATOR_GREATER_THAN_OR_EQ = 1;
	public static int CONDITION_OPERATOR_LESS_THAN_OR_EQ = 2;
	public static int CONDITION_OPERATOR_EQUAL = 0;
	
	//slice order type
	public static final int SLICE_ORD_TYPE_ALL = 0;
	public static final int SLICE_ORD_TYPE_ICEBURG = 1;
	public static final int SLICE_ORD_TYPE_TIME_INTERVAL = 2;
	
	//stop price types
	public static final int STOP_PRICE_TYPE_LIMIT = 0;
	public static final int STOP_PRICE_TYPE_TRAILING = 1;
	public static final int STOP_PRICE_TYPE_PER_TRAILING = 2;
	
	//withdrawal payment methods
	public static final int WITHDRAWAL_BANK_TRANSFER = 0;
	
	//transfer Type
	public static final int TRANSFER_CHEQUE = 0;
	public static final int TRANSFER_BANK = 1;
	public static final int TRANSFER_CASH = 2;
	
	//added for working with xstream
	public static final   int SAXESS_COMPATIBLE = 0; // saxess compatible
	public static final   int XSTREAM_COMPATIBLE = 1; // xstream compatible
	
	// trade release codes
	public static final String TRADE_RELEASE_CODE_SFC = "SFC";
	public static final String TRADE_RELEASE_CODE_SAMBA = "SAMBA";
	public static final String TRADE_RELEASE_CODE_ICAP = "ICAP";
	public static final String TRADE_RELEASE_CODE_DIB = "DIB";
	public static final String TRADE_RELEASE_CODE_NCBC = "NCBC";
	public static final String TRADE_RELEASE_CODE_RIYADCAP = "RC";
	public static final String TRADE_RELEASE_CODE_SABB = "SABB";
	
	
	public static final int EXECUTION_HISTORY_NORMAL_TYPE = 0;
	public static final int EXECUTION_HISTORY_CANC_MOD_TYPE = 1;
	
	public static final int AUTH_LEVELL2_NO_PWD = 1;
	public static final int AUTH_LEVELL2_PWD_ONCE = 2;
	public static final int AUTH_LEVELL2_PWD_EACH_TIME = 3;
	public static final int AUTH_LEVELL2_USB = 4;
	public static final int AUTH_LEVELL2_OTP_ENABLED = 5;
	
	public static final int ACCOUNT_SUMMARY_HISTORY_DATA = 1;
	
	public static final int PROFIT_LOSS_DAILY = 1;
	public static final int PROFIT_LOSS_MONTHLY = 2;
	
	
	public static final String TRADE_STATEMENT_TYPE_CASH= "cs";
	public static final String TRADE_STATEMENT_TYPE_HOLDING= "hs";
	
	//Deposit types
	public static final int DEPOSIT_BANK_TRANSFER = 0;
	public static final int DEPOSIT_CHEQUE = 1;
	public static final int DEPOSIT_CASH = 2;
	
	public static final int PASSWORD_EXPIRY_PERIOD_OVER = 0;
	public static final int PASSWORD_EXPIRY_PERIOD_ONE_DAY = 1;
	public static final int PASSWORD_EXPIRY_PERIOD_SEVEN_DAYS = 7;
	
	public static final int OLD_PASSWORD_WRONG = 16;
}
