/*
 * Maps single-character order status codes to localized display text and supplies the status
 * choices for a filter drop-down. The base class holds a default code table and a default filter
 * list. The RC, SABB and NCBC subclasses override getStatusString and getTradeStatusList with
 * their own versions, and RC and SABB call back into this table for codes their own switch lacks.
 * Every label comes from Language.getString at the moment of the call, so nothing is cached and
 * results follow the current language. getFirstDropDownSelectedIndex picks which entry of the
 * filter list starts selected.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

/**
 * Declared abstract even though every method has a body, so callers must instantiate a subclass.
 * The methods here act as a fallback table for those subclasses.
 */
public abstract class ITradeStatusFactory {

    /**
     * Index into the list returned by getTradeStatusList that the drop-down starts on. 0 picks the
     * first entry, which in this class's list is the 'X' / ALL choice. The RC and SABB lists also
     * put 'X' first and inherit this method, so they open on ALL too.
     */
    public int getFirstDropDownSelectedIndex() {
        return 0;
    }

    /**
     * Resolves a code through a single switch in which each case returns Language.getString for a
     * fixed resource key, so the first matching case ends the method. Codes are case-sensitive:
     * 'A' gives ORDER_STATUS_PENDING_NEW while 'a' gives ORDER_STATUS_APPROVED. Subclasses that
     * call super.getStatusString get this table for any code they do not list themselves.
     */
    public String getStatusString(char status) {
        switch (status) {
            /* Common status */
            case 'A':
                return Language.getString("ORDER_STATUS_PENDING_NEW");
            case 'B':
                return Language.getString("ORDER_STATUS_CALCULATED");
            case 'C':
                return Language.getString("ORDER_STATUS_EXPIRED");
            case 'D':
                return Language.getString("ORDER_STATUS_ACCEPTED_FOR_BIDDING");
            case 'E':
                return Language.getString("ORDER_STATUS_PENDING_REPLACE");
            case 'H':
                return Language.getString("ORDER_STATUS_REQUEST_FAILED");
            case 'V':
                return Language.getString("ORDER_STATUS_NEW_DELETED");
            // 'X' is also the ALL key in getTradeStatusList, so the same code reads as
            // ORDER_STATUS_DEFAULT when rendered here but as ALL in the filter list.
            case 'X':
                return Language.getString("ORDER_STATUS_DEFAULT");
            case 'Y':
                return Language.getString("ORDER_STATUS_FILLED_AND_PARTIALLY_FILLED");
            case '~':
                return Language.getString("ORDER_STATUS_INCOMPLETE");
            case 'b':
                return Language.getString("ORDER_STATUS_APPROVAL_REJECTED");
            case 'd':
                return Language.getString("ORDER_STATUS_APPROVAL_VALIDATION_REJECTED");
            // 'o' and '$' both resolve to ORDER_STATUS_SEND_TO_MCD, so the label alone cannot tell
            // these two codes apart.
            case 'o':
                return Language.getString("ORDER_STATUS_SEND_TO_MCD");
            case 'p':
                return Language.getString("ORDER_STATUS_REJECTED_MARKET_NOT_OPEN");
            case 'y':
                return Language.getString("ORDER_STATUS_SENDING");
            case 'L':
                return Language.getString("ORDER_STATUS_CREATED");
            case 'W':
                return Language.getString("ORDER_STATUS_AMEND_INITIATED");
            case 'U':
                return Language.getString("ORDER_STATUS_CANCEL_INITIATEDL");
            case 'm':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_CANCEL");
            case 'e':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_REPLACE");
            case 'M':
                return Language.getString("ORDER_STATUS_SEND_TO_OMS_NEW");
            case 'N':
                return Language.getString("ORDER_STATUS_SEND_TO_EXECUTION_NEW");
            case '$':
                return Language.getString("ORDER_STATUS_SEND_TO_MCD");
            case 'h':
                return Language.getString("ORDER_STATUS_REVERSED");
            case 'Z':
                return Language.getString("ORDER_STATUS_INITIATED");
            case 'F':
                return Language.getString("ORDER_STATUS_SEND_TO_EXECUTED_CANCEL");
            case 'f':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_CHANGE");
            case 'K':
                return Language.getString("ORDER_STATUS_OMS_RECEIVED");
            case 'R':
                return Language.getString("ORDER_STATUS_RECEIVED");
            case 'u':
                return Language.getString("ORDER_STATUS_ACCEPTED");
            case 'a':
                return Language.getString("ORDER_STATUS_APPROVED");
            case 'c':
                return Language.getString("ORDER_STATUS_WAITING_FOR_APPROVAL");
            case 'i':
                return Language.getString("ORDER_STATUS_SEND_TO_DEALER_NEW");
            case 'j':
                return Language.getString("ORDER_STATUS_SEND_TO_DEALER_AMEND");
            case 'k':
                return Language.getString("ORDER_STATUS_SEND_TO_DEALER_CANCEL");
            case 'P':
                return Language.getString("ORDER_STATUS_SEND_TO_CANCEL");
            case 'Q':
                return Language.getString("ORDER_STATUS_SEND_TO_AMEND");
            case 'S':
                return Language.getString("ORDER_STATUS_SEND_TO_DELETE");
            case 'x':
                return Language.getString("ORDER_STATUS_AMEND_WAITING_FOR_APPROVAL");
            case 'z':
                return Language.getString("ORDER_STATUS_CANCEL_WAITING_FOR_APPROVAL");
            case '#':
                return Language.getString("ORDER_STATUS_O_MODIFIED");
            case '+':
                return Language.getString("ORDER_STATUS_O_PENDING");
            case '(':
                return Language.getString("ORDER_STATUS_PENDING_ASSIGNMENT");
            case ')':
                return Language.getString("ORDER_STATUS_MODIFIED");
            case '-':
                return Language.getString("ORDER_STATUS_UNMATCHED");
            case '^':
                return Language.getString("ORDER_STATUS_PARKED");
            case 'T':
                return Language.getString("ORDER_STATUS_NEW_INITIATED");
            case 'I':
                return Language.getString("ORDER_STATUS_AMEND_REJECTED");
            case 'J':
                return Language.getString("ORDER_STATUS_CANCEL_REJECTED");
            case '!':
                return Language.getString("ORDER_STATUS_SEND_TO_MCD_AMEND");
            case '<':
                return Language.getString("ORDER_STATUS_PENDING_EXERCISE");
            case '>':
                return Language.getString("ORDER_STATUS_EXERCISED");
            case 'n':
                return Language.getString("ORDER_STATUS_PROCESSED");
            // Digit codes follow. Here '0' resolves to ORDER_STATUS_QUEUED, whereas the RC and
            // SABB overrides map '0' to ORDER_STAUS_NEW before this table is ever consulted.
            case '2':
                return Language.getString("ORDER_STATUS_FILLED");
            case '8':
                return Language.getString("ORDER_STATUS_REJECTED");
            case '7':
                return Language.getString("ORDER_STATUS_STOPPED");
            case '0':
                return Language.getString("ORDER_STATUS_QUEUED");
            case '4':
                return Language.getString("ORDER_STATUS_CANCELLED");
            case '5':
                return Language.getString("ORDER_STATUS_REPLACED");
            case '3':
                return Language.getString("ORDER_STATUS_DONE_FOR_DAY");
            case '1':
                return Language.getString("ORDER_STATUS_PARTIALLY_FILLED");
            case '9':
                return Language.getString("ORDER_STATUS_SUSPENDED");
            case '6':
                return Language.getString("ORDER_STATUS_PENDING_CANCEL");
            case '_':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_UNMATCHED");
            case 'q':
                return Language.getString("ORDER_STATUS_PARTIALLY_FILLED_EXPIRED");
            case 'r':
                return Language.getString("ORDER_STATUS_PARTIALLY_FILLED_CALCELED");
            case 'v': {
                return Language.getString("ORDER_STATUS_PARTIALLY_FILLED_AND_WORKING");
            }
            case 's':
                return Language.getString("ORDER_STATUS_COMPLETED");
            case 'O':
                return Language.getString("ORDER_STATUS_OMS_ACCEPTED");
            case 't':
                return Language.getString("ORDER_STATUS_PENDING_TRIGGER");
            case 'g':
                return Language.getString("ORDER_STATUS_REQUEST_TO_CANCEL");
            case 'w':
                return Language.getString("ORDER_STATUS_REQUEST_TO_AMEND");
            case 'G':
                return Language.getString("ORDER_STATUS_SEND_TO_EXECUTED_AMEND");
            case 'l':
                return Language.getString("ORDER_STATUS_SELL_ALLOCATION_APPROVED");
        }


        // Reached when no case matches, e.g. for '*' or '@'. Callers then get an empty string
        // rather than null or an exception, so an unknown code shows a blank label.
        return "";

    }

    /**
     * Default for slice order codes: returns an empty string for every input. NCBCTradeStatus
     * overrides it, while RC and SABB inherit this empty result.
     */
    public String getSliceOrderStatus(char id) {
        return "";
    }

    /**
     * Builds a fresh Vector on each call holding twelve status code / label pairs in display
     * order. Because a new list is returned each time, a caller may change it without affecting
     * later calls, and its labels reflect the language active at the call.
     */
    public Vector<KeyValue<Character>> getTradeStatusList() {
        Vector<KeyValue<Character>> trdeStatVec = new Vector<KeyValue<Character>>();
        // 'X' heads the list as the ALL choice, matching index 0 from
        // getFirstDropDownSelectedIndex.
        trdeStatVec.add(new KeyValue<Character>('X', Language.getString("ALL")));
        // Each remaining label uses the same resource key that getStatusString returns for that
        // code; for example, '2' maps to ORDER_STATUS_FILLED in both, so a filter label matches
        // the status text shown for that code.
        trdeStatVec.add(new KeyValue<Character>('R', Language.getString("ORDER_STATUS_RECEIVED")));
        trdeStatVec.add(new KeyValue<Character>('O', Language.getString("ORDER_STATUS_OMS_ACCEPTED")));
        trdeStatVec.add(new KeyValue<Character>('2', Language.getString("ORDER_STATUS_FILLED")));
        trdeStatVec.add(new KeyValue<Character>('1', Language.getString("ORDER_STATUS_PARTIALLY_FILLED")));
        trdeStatVec.add(new KeyValue<Character>('8', Language.getString("ORDER_STATUS_REJECTED")));
        trdeStatVec.add(new KeyValue<Character>('4', Language.getString("ORDER_STATUS_CANCELLED")));
        trdeStatVec.add(new KeyValue<Character>('M', Language.getString("ORDER_STATUS_SEND_TO_OMS_NEW")));
        trdeStatVec.add(new KeyValue<Character>('C', Language.getString("ORDER_STATUS_EXPIRED")));
        trdeStatVec.add(new KeyValue<Character>('5', Language.getString("ORDER_STATUS_REPLACED")));
        trdeStatVec.add(new KeyValue<Character>('f', Language.getString("ORDER_STATUS_INVALIDATED_BY_CHANGE")));
        trdeStatVec.add(new KeyValue<Character>('m', Language.getString("ORDER_STATUS_INVALIDATED_BY_CANCEL")));
        return trdeStatVec;
    }

}
