/*
 * Supplies this variant's status-code table and a shorter filter list, layered over the defaults
 * in ITradeStatusFactory. getStatusString checks its own switch first and passes any code it does
 * not list to the base method. So a code defined in both classes takes this class's key, and a
 * code defined in neither ends as an empty string. getTradeStatusList replaces the base list
 * outright rather than extending it.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

/**
 * Inherits getFirstDropDownSelectedIndex and getSliceOrderStatus unchanged, so the drop-down
 * starts on index 0 ('X' / ALL here) and slice status text is always empty.
 */
public class RCTradeStatus extends ITradeStatusFactory {


    /**
     * Where a code is in both tables, this switch wins and several keys differ from the base: 'L'
     * gives ORDER_STATUS_VALIDATED here but ORDER_STATUS_CREATED there, and 'x' gives
     * ORDER_STATUS_CREATED instead of ORDER_STATUS_AMEND_WAITING_FOR_APPROVAL.
     */
    @Override
    public String getStatusString(char status) {
        switch (status) {
            // '0' maps to ORDER_STAUS_NEW here; the base table would have given
            // ORDER_STATUS_QUEUED for the same code.
            case '0':
                return Language.getString("ORDER_STAUS_NEW");
            case '1':
                return Language.getString("ORDER_STAUS_PARTIALLY_FILLED");
            case '2':
                return Language.getString("ORDER_STAUS_FILLED");
            // '@' has no body and falls through to the '8' case, so both codes return
            // ORDER_STATUS_REJECTED. The base table has no '@' case, so removing this label would
            // leave '@' with an empty string.
            case '@':
            case '8':
                return Language.getString("ORDER_STATUS_REJECTED");
            case '4':
                return Language.getString("ORDER_STATUS_CANCELLED");
            case 'A':
                return Language.getString("ORDER_STATUS_PENDING_NEW");
            case 'E':
                return Language.getString("ORDER_STATUS_PENDING_REPLACE");
            case '6':
                return Language.getString("ORDER_STATUS_PENDING_CANCEL");
            case 'F':
                return Language.getString("ORDER_STAUS_SEND_TO_EXCHANGE_CANCEL");
            case 'G':
                return Language.getString("ORDER_STAUS_SEND_TO_EXCHANGE_AMEND");
            case 'Y':
                return Language.getString("ORDER_STAUS_EXECUTED");
            case 'M':
                return Language.getString("ORDER_STATUS_SEND_TO_OMS_NEW");
            case 'N':
                return Language.getString("ORDER_STATUS_SEND_TO_EXECUTION_NEW");
            case 'U':
                return Language.getString("ORDER_STAUS_CANCEL_WAITING");
            case 'h':
                return Language.getString("ORDER_STAUS_CANELED_BY_EXCHANGE");
            case 'r':
                return Language.getString("ORDER_STATUS_PARTIALLY_FILLED_CALCELED");
            case 'R':
                return Language.getString("ORDER_STAUS_RECEIVED");
            case 'O':
                return Language.getString("ORDER_STATUS_OMS_ACCEPTED");
            case 'K':
                return Language.getString("ORDER_STATUS_OMS_RECEIVED");
            case 'H':
                return Language.getString("ORDER_STATUS_REQUEST_FAILED");
            case 'W':
                return Language.getString("ORDER_STAUS_AMEND_WAITING");
            case 'J':
                return Language.getString("ORDER_STATUS_CANCEL_REJECTED");
            case 'I':
                return Language.getString("ORDER_STATUS_AMEND_REJECTED");
            case 'Q':
                return Language.getString("ORDER_STAUS_SEND_TO_OMS_AMEND");
            case 'P':
                return Language.getString("ORDER_STAUS_SEND_TO_OMS_CANCEL");
            case 'a':
                return Language.getString("ORDER_STATUS_APPROVED");
            case 'b':
                return Language.getString("ORDER_STATUS_APPROVAL_REJECTED");
            case 'c':
                return Language.getString("ORDER_STATUS_WAITING_FOR_APPROVAL");
            case 'x':
                return Language.getString("ORDER_STATUS_CREATED");
            case 'T':
                return Language.getString("ORDER_STAUS_NEW_WAITING");
            case 'D':
                return Language.getString("ORDER_STATUS_ACCEPTED_FOR_BIDDING");
            case 'y':
                return Language.getString("ORDER_STATUS_SENDING");
            case 'd':
                return Language.getString("ORDER_STATUS_APPROVAL_VALIDATION_REJECTED");
            case 'p':
                return Language.getString("ORDER_STAUS_PROCESSING");
            case 'i':
                return Language.getString("ORDER_STATUS_SEND_TO_DEALER_NEW");
            case 'j':
                return Language.getString("ORDER_STAUS_SEND_TO_DEALER_AMEND");
            case 'k':
                return Language.getString("ORDER_STAUS_SEND_TO_DEALER_CANCEL");
            case 't':
                return Language.getString("ORDER_STATUS_PENDING_TRIGGER");
            case 'Z':
                return Language.getString("ORDER_STATUS_INITIATED");
            case '9':
                return Language.getString("ORDER_STATUS_SUSPENDED");
            case 's':
                return Language.getString("ORDER_STATUS_COMPLETED");
            case 'n':
                return Language.getString("ORDER_STATUS_PROCESSED");
            case 'L':
                return Language.getString("ORDER_STATUS_VALIDATED");
            case '5':
                return Language.getString("ORDER_STATUS_REPLACED");
            // '[' and ']' appear only in this class's table; under the base or SABB tables they
            // yield an empty string.
            case '[':
                return Language.getString("ORDER_STATUS_MURABAHA_PENDING");
            case ']':
                return Language.getString("ORDER_STATUS_MURABAHA_APPROVED");
            case '^':
                return Language.getString("ORDER_STATUS_PARKED");
            case 'q':
                return Language.getString("ORDER_STATUS_PARTIALLY_FILLED_EXPIRED");
            case '3':
                return Language.getString("ORDER_STATUS_DONE_FOR_DAY");
            case '7':
                return Language.getString("ORDER_STATUS_STOPPED");
            case 'B':
                return Language.getString("ORDER_STATUS_CALCULATED");
            case 'C':
                return Language.getString("ORDER_STATUS_EXPIRED");
            case 'f':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_CHANGE");
            case 'V':
                return Language.getString("ORDER_STATUS_NEW_DELETED");
            case 'X':
                return Language.getString("ORDER_STATUS_DEFAULT");
            case 'e':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_REPLACE");
            case 'm':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_CANCEL");
        }

        // Fallback for codes not listed above. For example, 'u' is absent here, so it reaches the
        // base switch and returns ORDER_STATUS_ACCEPTED, and '(' likewise gives
        // ORDER_STATUS_PENDING_ASSIGNMENT.
        return super.getStatusString(status);
    }

    /**
     * Returns a new seven-entry Vector on each call, in display order. 'X' comes first, so the
     * inherited index 0 selects ALL.
     */
    @Override
    public Vector<KeyValue<Character>> getTradeStatusList() {
        Vector<KeyValue<Character>> trdeStatVec = new Vector<KeyValue<Character>>();
        trdeStatVec.add(new KeyValue<Character>('X', Language.getString("ALL")));
        // Neither this switch nor the base switch has a '*' case, so '*' exists only as a filter
        // choice in this list, labelled ORDER_STATUS_OPEN.
        trdeStatVec.add(new KeyValue<Character>('*', Language.getString("ORDER_STATUS_OPEN")));
        // '1' and '2' use the same keys that getStatusString returns for them. 'A', '4' and '8',
        // however, use ORDER_STAUS_ keys, while getStatusString returns ORDER_STATUS_ keys for
        // those codes, so their filter labels and status text come from separate resource entries.
        trdeStatVec.add(new KeyValue<Character>('1', Language.getString("ORDER_STAUS_PARTIALLY_FILLED")));
        trdeStatVec.add(new KeyValue<Character>('2', Language.getString("ORDER_STAUS_FILLED")));
        trdeStatVec.add(new KeyValue<Character>('A', Language.getString("ORDER_STAUS_PENDING_NEW")));
        trdeStatVec.add(new KeyValue<Character>('4', Language.getString("ORDER_STAUS_CANCELED")));
        trdeStatVec.add(new KeyValue<Character>('8', Language.getString("ORDER_STAUS_REJECTED")));
        return trdeStatVec;
    }
}
