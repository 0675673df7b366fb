/*
 * Defines the integer codes used by the market activity monitor. One group holds the field
 * identifiers that MarketActivityDataStore matches when decoding live and backlog messages. The
 * other holds the action codes 1 to 22 carried in the action field. getActionName maps an action
 * code to localized text through Language keys spelled like the constant names, getActionId maps
 * it to that constant name itself, and getActionIdList builds the ordered list of those names for
 * every code. Unknown codes give an empty string in both lookups.
 */
package com.fenmetor.pro.datastore.marketactivitymonitor;

import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;

public class MarketActivityActions {
	
	/**
	 * Field identifiers compared against OMMEntry ids in setMessage and against dictionary field
	 * ids in the backlog parser; they are separate from the action codes below, even where values
	 * coincide, such as SYMBOL and NEW_SESSION_HIGH both being 3.
	 */
	public static final int TIME = 53;
	public static final int ACTION_ID = 0x30B1;
	public static final int SEQUENCE_ID = 54;
	public static final int PRICE = 55;
	public static final int PCT_CHANGE = 35;
	public static final int VOLUME = 56;
    public static final int SYMBOL = 3;
	 /**
	  * Must equal the highest action code, 0x16 (22), because getActionIdList walks codes 1
	  * through this value; adding an action requires raising it.
	  */
	 public static final int SIZE_OF_ACTIONS = 22;

 /**
  * Action codes run consecutively from 0x1 to 0x16 with no gaps, which getActionIdList relies on
  * to place names by position (code n lands at list index n-1).
  */
 public static final int QUICK_MOVE_UP = 0x1;
 public static final int QUICK_MOVE_DOWN = 0x2;
 public static final int NEW_SESSION_HIGH = 0x3;
 public static final int NEW_SESSION_LOW = 0x4;
 public static final int NEW_WEEK_HIGH = 0x5;
 public static final int NEW_WEEK_LOW = 0x6;
 public static final int NEW_ONE_MONTH_HIGH = 0x7;
 public static final int NEW_ONE_MONTH_LOW = 0x8;
 public static final int NEW_THREE_MONTH_HIGH = 0x9;
 public static final int NEW_THREE_MONTH_LOW = 0xa;
 public static final int NEW_SIX_MONTH_HIGH = 0xb;
 public static final int NEW_SIX_MONTH_LOW = 0xc;
 public static final int NEW_ONE_YEAR_HIGH = 0xd;
 public static final int NEW_ONE_YEAR_LOW = 0xe;
 public static final int REACHED_LIMIT_UP = 0xf;
 public static final int REACHED_LIMIT_DOWN = 0x10;
 public static final int DOWN_FROM_LIMIT_UP = 0x11;
 public static final int UP_FROM_LIMIT_DOWN = 0x12;
 public static final int LARGE_BID_INSERTED = 0x13;
 public static final int LARGE_OFFER_INSERTED = 0x14;
 public static final int LARGE_BID_REMOVED = 0x15;
 public static final int LARGE_OFFER_REMOVED = 0x16;
 
 
	/**
	 * Returns the localized label for an action code by looking up a Language key identical to the
	 * constant's name; MarketActivity.getActionString uses it for the display text. Codes outside
	 * 1..22 return "".
	 */
	public static String  getActionName(int actionId) {

		String value = "";
		switch (actionId) {

		case QUICK_MOVE_UP: 
			value =  Language.getString("QUICK_MOVE_UP");
			break;
		case QUICK_MOVE_DOWN: 
			value = Language.getString("QUICK_MOVE_DOWN");
			break;
		case NEW_SESSION_HIGH: 
			value = Language.getString("NEW_SESSION_HIGH");
			break;
		case NEW_SESSION_LOW: 
			value = Language.getString("NEW_SESSION_LOW");
			break;
		case NEW_WEEK_HIGH: 
			value = Language.getString("NEW_WEEK_HIGH");
			break;
		case NEW_WEEK_LOW: 
			value = Language.getString("NEW_WEEK_LOW");
			break;
		case NEW_ONE_MONTH_HIGH: 
			value = Language.getString("NEW_ONE_MONTH_HIGH");
			break;
		case NEW_ONE_MONTH_LOW: 
			value = Language.getString("NEW_ONE_MONTH_LOW");
			break;
		case NEW_THREE_MONTH_HIGH:
			value = Language.getString("NEW_THREE_MONTH_HIGH");
			break;
		case NEW_THREE_MONTH_LOW:  
			value = Language.getString("NEW_THREE_MONTH_LOW");
			break;
		case NEW_SIX_MONTH_HIGH:
			value = Language.getString("NEW_SIX_MONTH_HIGH");
			break;
		case NEW_SIX_MONTH_LOW:  
			value = Language.getString("NEW_SIX_MONTH_LOW");
			break;
		case NEW_ONE_YEAR_HIGH: 
			value = Language.getString("NEW_ONE_YEAR_HIGH");
			break;
		case NEW_ONE_YEAR_LOW:
			value = Language.getString("NEW_ONE_YEAR_LOW");
			break;
		case REACHED_LIMIT_UP:
			value = Language.getString("REACHED_LIMIT_UP");
			break;
		case REACHED_LIMIT_DOWN: 
			value = Language.getString("REACHED_LIMIT_DOWN");
			break;
		case DOWN_FROM_LIMIT_UP:
			value = Language.getString("DOWN_FROM_LIMIT_UP");
			break;
		case UP_FROM_LIMIT_DOWN: 
			value = Language.getString("UP_FROM_LIMIT_DOWN");
			break;
		case LARGE_BID_INSERTED: 
			value = Language.getString("LARGE_BID_INSERTED");
			break;
		case LARGE_OFFER_INSERTED: 
			value = Language.getString("LARGE_OFFER_INSERTED");
			break;
		case LARGE_BID_REMOVED: 
			value = Language.getString("LARGE_BID_REMOVED");
			break;
		case LARGE_OFFER_REMOVED: 
			value = Language.getString("LARGE_OFFER_REMOVED");
			break;
		// Reached for any unknown code, including 0 for an activity whose action field was never
		// set.
		default:	
			value = "";
		
		}
		return value;
	}
	
	
	/**
	 * Returns the constant name for an action code, unlocalized, so 0x13 gives
	 * "LARGE_BID_INSERTED"; unlike getActionName, it needs no Language lookup.
	 */
	public static String getActionId(int actionId) {

		String value = "";
		switch (actionId) {
		
		case QUICK_MOVE_UP: 
			value = "QUICK_MOVE_UP";
			break;
		case QUICK_MOVE_DOWN: 
			value = "QUICK_MOVE_DOWN";
			break;
		case NEW_SESSION_HIGH: 
			value = "NEW_SESSION_HIGH";
			break;
		case NEW_SESSION_LOW: 
			value = "NEW_SESSION_LOW";
			break;
		case NEW_WEEK_HIGH: 
			value = "NEW_WEEK_HIGH";
			break;
		case NEW_WEEK_LOW: 
			value = "NEW_WEEK_LOW";
			break;
		case NEW_ONE_MONTH_HIGH: 
			value = "NEW_ONE_MONTH_HIGH";
			break;
		case NEW_ONE_MONTH_LOW: 
			value = "NEW_ONE_MONTH_LOW";
			break;
		case NEW_THREE_MONTH_HIGH:
			value = "NEW_THREE_MONTH_HIGH";
			break;
		case NEW_THREE_MONTH_LOW:  
			value = "NEW_THREE_MONTH_LOW";
			break;
		case NEW_SIX_MONTH_HIGH:
			value = "NEW_SIX_MONTH_HIGH";
			break;
		case NEW_SIX_MONTH_LOW:  
			value = "NEW_SIX_MONTH_LOW";
			break;
		case NEW_ONE_YEAR_HIGH: 
			value = "NEW_ONE_YEAR_HIGH";
			break;
		case NEW_ONE_YEAR_LOW:
			value = "NEW_ONE_YEAR_LOW";
			break;
		case REACHED_LIMIT_UP:
			value = "REACHED_LIMIT_UP";
			break;
		case REACHED_LIMIT_DOWN: 
			value = "REACHED_LIMIT_DOWN";
			break;
		case DOWN_FROM_LIMIT_UP:
			value = "DOWN_FROM_LIMIT_UP";
			break;
		case UP_FROM_LIMIT_DOWN: 
			value = "UP_FROM_LIMIT_DOWN";
			break;
		case LARGE_BID_INSERTED: 
			value = "LARGE_BID_INSERTED";
			break;
		case LARGE_OFFER_INSERTED: 
			value = "LARGE_OFFER_INSERTED";
			break;
		case LARGE_BID_REMOVED: 
			value = "LARGE_BID_REMOVED";
			break;
		case LARGE_OFFER_REMOVED: 
			value = "LARGE_OFFER_REMOVED";
			break;
		default:	
			value = "";
		break;
		}
		return value;
	}
	
/**
 * Builds a raw list of the 22 action names in code order, so index 0 is "QUICK_MOVE_UP" and index
 * 21 is "LARGE_OFFER_REMOVED"; a fresh list is built on every call.
 */
public static ArrayList getActionIdList() {

	ArrayList list = new ArrayList();

	
	for (int i = 1; i <= SIZE_OF_ACTIONS; i++) {
		list.add(getActionId(i));
		
	}
	return list;
}
}
