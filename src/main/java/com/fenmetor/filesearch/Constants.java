/*
 * Shared constants for the file search and contribution screens: text separators and HTML
 * wrappers, action command names, menu identifiers, request parameter names, response header
 * names, status codes, and date and number formats. Several fields are public static but not
 * final, so any code can change them at runtime. The static final strings and ints set from
 * literals are compile-time constants, copied into the classes that use them, so changing one
 * needs those classes recompiled.
 */
package com.fenmetor.filesearch;

public class Constants {
	// Common Constants
	public static final String empty = "";
	/**
	 * The leading space means appending this to text leaves a gap before the asterisk.
	 */
	public static final String star = " *";
	public static final String comma = ",";
	public static final String dotText = ".";
	public static final String equal = "=";
	/**
	 * A line break written as HTML markup, so it only breaks lines inside text wrapped with
	 * HTML_OPEN_TAG and HTML_CLOSE_TAG.
	 */
	public static final String LINE_SEPARATOR = "<br>";
	/**
	 * DCMStatusResponse.getStatusCode splits status values on this separator to read the numeric
	 * code at their front; COLUMN_SEPERATOR below holds the same string.
	 */
	public static final String columnSeparator = "|";
	public static final String rowSeparator = "\u001D";

	// HTML tags
	public static final String HTML_OPEN_TAG = "<html>";
	public static final String HTML_CLOSE_TAG = "</html>";

	// File name length limits
	public static int FILE_NAME_MAX_LENGTH = 20;
	/**
	 * Like the maximum above and the summary limit below, this is not final, so a change made at
	 * runtime is seen by every later reader.
	 */
	public static int FILE_NAME_MIN_LENGTH = 3;

	public static int FILE_SUMMARY_MAX_LENGTH = 100;
	// Action Buttons
	public static final String ACTION_FILE_UPLOAD_SAVE = "upload_file";
	public static final String ACTION_FILE_UPLOAD_EDIT = "edit_file";
	public static final String ACTION_FILE_UPLOAD_CANCEL = "cancel_upload";

	public static final String ACTION_FILE_CONTRIBUTE = "contribute_file";
	public static final String ACTION_FILE_CONTRIBUTION_CANCEL = "cancel_contribute";

	public static final String ACTION_FILE_SCHEDULE_SAVE = "file_schedule_save";
	public static final String ACTION_FILE_SCHEDULE_CANCEL = "file_schedule_cancel";
	public static final String ACTION_FILE_SCHEDULE_HISTORY = "file_schedule_history";
	public static final String ACTION_FILE_VIEW = "file_view";
	public static final String ACTION_WORKBOOK_FILE_DELETE = "workbook_file_delete";
	public static final String ACTION_FILE_SCHEDULE_CONTRIBUTE = "file_schedule_contribute";
	public static final String ACTION_FILE_SCHEDULE_OPEN = "file_schedule_open";
	public static final String ACTION_FILE_SCHEDULE_EDIT = "file_schedule_edit";
	public static final String ACTION_FILE_SCHEDULE_DELETE = "file_schedule_delete";

	public static final String ACTION_FILE_SEARCH_CATEGORY = "act_category";
	public static final String ACTION_FILE_SEARCH = "act_search";
	public static final String ACTION_FILE_SEARCH_CANCEL = "act_cancel";
	public static final String ACTION_FILE_SEARCH_COUNTRY = "act_country";
	public static final String ACTION_FILE_SEARCH_EXCHANGE = "act_exchange";
	public static final String ACTION_FILE_SEARCH_SECTOR = "act_sector";
	public static final String ACTION_FILE_SEARCH_ADD_TO_WS = "act_add_ws";
	public static final String ACTION_FILE_SEARCH_VIEW = "act_view_file";
	public static final String ACTION_FILE_SEARCH_DELETE = "act_del_file";
	public static final String ACTION_FILE_SEARCH_EDIT = "act_edit_file";

	// Menu Constants
	public static final int MENU_ID_COUNTRY = 1;
	public static final int MENU_ID_EXCHANGE = 2;
	public static final int MENU_ID_SECTOR = 4;
	// Add instrument menu
	public static final int MENU_ID_INSTRUMENT = 3;
	public static final int MENU_ID_YEAR = 5;
	public static final int MENU_ID_QUARTER = 6;
	public static final int MENU_ID_INDUSTRY = 7;
	public static final int MENU_ID_REGION = 8;
	public static final int MENU_SUB_ID_ANNUAL = 9;
	public static final int MENU_SUB_ID_QUARTER = 10;

	public static final String ANNUAL_PERIOD_KEY = "5";

	// File display and elapsed time options
	public static final String[] FILE_DISPLAY_TIME_HOUR_LIST = { "-1", "1", "24", "48", "96" };

	/**
	 * Both option lists start with "-1", the same string held by DISPLAY_IMMEDIATE and
	 * NO_EXPIRED_DAY below; the remaining entries rise in order.
	 */
	public static final String[] FILE_ELAPSED_TIME_LIST = { "-1", "1", "5", "7", "30", "365" };

	/**
	 * Unlike the lists above these are not final, so code comparing against them sees any runtime
	 * reassignment.
	 */
	public static String DISPLAY_IMMEDIATE = "-1";
	public static String NO_EXPIRED_DAY = "-1";

	// Parameters
	public static final String URL_PARAM_FILE_TITLE = "DTL";
	public static final String URL_PARAM_FILE_TITLE_LANGUAGE = "DTLL";
	/**
	 * This and twelve other parameter names here are the same strings FileAttributes uses as its
	 * dcms values, so renaming one here without changing the enum leaves the two out of step.
	 */
	public static final String URL_PARAM_FILE_ID = "ID";
	public static final String URL_PARAM_INSTRUMENT = "I";
	public static final String URL_PARAM_EXCHANGE = "E";
	public static final String URL_PARAM_COUNTRY = "CON";
	public static final String URL_PARAM_INSTRUMENT_TYPE = "instrumentType";
	public static final String URL_PARAM_CONTRIBUTION_TYPE = "contributionType";
	public static final String URL_PARAM_SECTOR = "SC";
	public static final String URL_PARAM_FILE = "file";
	public static final String URL_PARAM_ROLE = "ROLE";
	public static final String URL_PARAM_IS_SEND_FILE_META = "X-dfn-meta-required";
	public static final String URL_PARAM_LANGUAGE = "L";
	public static final String URL_PARAM_YEAR = "Y";
	public static final String URL_PARAM_QUATER = "Q";
	public static final String URL_PARAM_INDUSTRY = "IND";
	public static final String URL_PARAM_REGION = "R";
	public static final String URL_PARAM_CONTRIBUTOR_CODE = "CTC";
	public static final String URL_PARAM_CONTRIBUTOR_ID= "CTI";
	public static final String URL_PARAM_REPORT_PUBLISHER = "PUBID";
	public static final String URL_PARAM_USER_ID = "UID";
	public static final String URL_PARAM_SESSION_ID = "SID";
	public static final String URL_PARAM_CONTRIBUTED_USER_ID = "CUID";
	public static final String URL_PARAM_PAGE_INDEX = "PGI";
	public static final String URL_PARAM_PAGE_SIZE = "PGS";
	public static final String URL_PARAM_SORT_ORDER = "SO";
	public static final String URL_PARAM_SORT_FIELD = "SF";

	// Headers
	public static String HEADER_FILE_META_DATA = "X-dfn-meta";
	/**
	 * HEADER_FILE_META_DATA is not final, so these two are built by concatenation when the class
	 * initialises. Assigning a new prefix later does not change HEADER_FILE_TITLE or
	 * HEADER_FILE_TYPE; they keep the prefix value from load time.
	 */
	public static String HEADER_FILE_TITLE = HEADER_FILE_META_DATA + "-title";
	public static String HEADER_FILE_TYPE = HEADER_FILE_META_DATA + "-type";
	public static String HEADER_FILE_EXPIRED = "X-dfn-expired";
	public static String HEADER_FILE_PUBLISHED = "X-dfn-published";

	// Parameters
	public static final String URL_PARAM_CATEGORY = "CAT";
	public static final String URL_PARAM_SUB_CATEGORY = "SCAT";
	public static final String URL_PARAM_DISPLAY_TIME = "DTIM";
	public static final String URL_PARAM_ELAPSED_TIME = "ETIM";
	public static final String URL_PARAM_EXCLUSIVE_LIST = "EXLIST";
	public static final String URL_PARAM_INCLUSIVE_LIST = "INLIST";
	public static final String URL_PARAM_DESCRIPTION = "DES";
	public static final String URL_PARAM_REPORT_DATE = "RD";
	public static final String URL_PARAM_PENDING = "PEN";
	public static final String URL_PARAM_FILE_START_DATE = "SD";
	public static final String URL_PARAM_FILE_END_DATE = "ED";
	public static final String URL_PARAM_FILE_TYPE = "TYPE";
	public static final String URL_PARAM_FILE_CONTRIBUTED_TIME = "CTS";
	public static final String URL_PARAM_FILE_SIZE = "SZ";

	// File Action Types
	public static final String FILE_TYPE_NAME = "1";
	public static final String FILE_TYPE_WILD_CARD = "2";

	// Status codes
	public static final int DCM_STATUS_SUCCESS = 200;

	/**
	 * Folded at compile time into "200|Success": the code, the column separator, then text, the
	 * shape getStatusCode reads its leading number from.
	 */
	public static final String DCMS_STATUS_SUCCESS = DCM_STATUS_SUCCESS + "|Success";

	// Date Formats
	public static final String DATE_TIME_FORMAT_DCP = "yyyyMMddHHmmss";
	/**
	 * The DCP format carries the time to the second in 14 digits, while the DCMS format keeps only
	 * the 8-digit date; the view format puts the month first and uses a 24-hour clock.
	 */
	public static final String DATE_TIME_FORMAT_DCMS = "yyyyMMdd";
	public static final String DATE_TIME_VIEW_FORMAT = "MM/dd/yyyy HH:mm:ss";

	// Truth values
	public static final String TXT_TRUE = "true";

	// Param length
	public static final int PARAM_FILE_HISTORY_LENGTH = 12;
	public static final int PARAM_FILE_SEARCH_LENGTH = 9;

	public static final int FILE_SEARCH_VIEW_COUNT = 15;

	/**
	 * A DecimalFormat-style pattern with grouping and no fraction digits, so 1234567 is shown as
	 * 1,234,567.
	 */
	public static final String LONG_FORMAT_TYPE = "#,###,###";
	public static final String COLUMN_SEPERATOR = "|";

}
