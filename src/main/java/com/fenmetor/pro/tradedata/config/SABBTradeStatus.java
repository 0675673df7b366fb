/*
 * Gives this variant a nearly complete status table of its own, mostly under ORDER_STAUS_ resource
 * keys, and an eight-entry filter list. Its switch is consulted first, and codes it lacks pass to
 * ITradeStatusFactory. When neither table matches, the base's empty string is the result. The
 * filter list fully replaces the base one.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

/**
 * Inherits getFirstDropDownSelectedIndex and getSliceOrderStatus, so the drop-down opens on 'X' /
 * ALL and slice status text is empty.
 */
public class SABBTradeStatus extends ITradeStatusFactory {

    /**
     * Where a code is in both tables, this mapping wins. For example, '!' gives
     * ORDER_STAUS_COMPLETED here, while the base maps '!' to ORDER_STATUS_SEND_TO_MCD_AMEND.
     * Likewise, 'h' gives ORDER_STAUS_CANELED_BY_EXCHANGE rather than the base's
     * ORDER_STATUS_REVERSED.
     */
    @Override
    public String getStatusString(char status) {
        switch (status) {

            /*
           0	New
           1	Partially filled
           2	Filled
           3	Done for day
           4	Canceled
           5	Replace
           6	Pending Cancel (e.g. result of Order Cancel Request)
           7	Stopped
           8	Rejected
           9	Suspended
           A	Pending New
           B	Calculated
           C	Expired
           D	Accepted for bidding
            */

            case '0':
                return Language.getString("ORDER_STAUS_NEW");
            case '1':
                return Language.getString("ORDER_STAUS_PARTIALLY_FILLED");
            case '2':
                return Language.getString("ORDER_STAUS_FILLED");
            case '5':
                return Language.getString("ORDER_STAUS_REPLACED");
            // '!' and 's' both return ORDER_STAUS_COMPLETED, so their labels are identical.
            case '!':
                return Language.getString("ORDER_STAUS_COMPLETED");
            case '4':
                return Language.getString("ORDER_STAUS_CANCELED");
            case 'p':
                return Language.getString("ORDER_STAUS_PROCESSING");
            case 'C':
                return Language.getString("ORDER_STAUS_EXPIRED");
            // 'r' shares ORDER_STAUS_CANCELED with '4', whereas the base and RC tables give 'r'
            // ORDER_STATUS_PARTIALLY_FILLED_CALCELED.
            case 'r':
                return Language.getString("ORDER_STAUS_CANCELED");
            case '8':
                return Language.getString("ORDER_STAUS_REJECTED");
            case 'A':
                return Language.getString("ORDER_STAUS_PENDING_NEW");
            case 'T':
                return Language.getString("ORDER_STAUS_NEW_WAITING");
            case 'U':
                return Language.getString("ORDER_STAUS_CANCEL_WAITING");
            // 'X' renders as ORDER_STAUS_DEFAULT here, while the same code is the ALL entry of
            // getTradeStatusList.
            case 'X':
                return Language.getString("ORDER_STAUS_DEFAULT");
            case 'Z':
                return Language.getString("ORDER_STAUS_INITIATED");
            case 'L':
                return Language.getString("ORDER_STATUS_VALIDATED");
            case 'K':
                return Language.getString("ORDER_STAUS_OMS_RECEIVED");
            case 'O':
                return Language.getString("ORDER_STAUS_OMS_ACCEPTED");
            case 'm':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_CANCEL");
            case 'e':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_REPLACE");
            case 'M':
                return Language.getString("ORDER_STAUS_SEND_TO_OMS_NEW");
            case 'N':
                return Language.getString("ORDER_STAUS_SEND_TO_EXCHANGE_NEW");
            case 'h':
                return Language.getString("ORDER_STAUS_CANELED_BY_EXCHANGE");
            case 'i':
                return Language.getString("ORDER_STAUS_SEND_TO_DEALER_NEW");
            case 'k':
                return Language.getString("ORDER_STAUS_SEND_TO_DEALER_CANCEL");
            case 'n':
                return Language.getString("ORDER_STATUS_PROCESSED");
            case 'f':
                return Language.getString("ORDER_STATUS_INVALIDATED_BY_CHANGE");
            case 'B':
                return Language.getString("ORDER_STAUS_CALCULATED");
            case 'D':
                return Language.getString("ORDER_STAUS_ACCEPTED_FOR_BIDDING");
            case 'R':
                return Language.getString("ORDER_STAUS_RECEIVED");
            case 'W':
                return Language.getString("ORDER_STAUS_AMEND_WAITING");
            case 'J':
                return Language.getString("ORDER_STAUS_CENCEL_REJECTED");
            case 't':
                return Language.getString("ORDER_STATUS_PENDING_TRIGGER");
            case 'd':
                return Language.getString("ORDER_STAUS_APPROVAL_VALIDATION_REJECTED");
            case 'c':
                return Language.getString("ORDER_STAUS_WAITING_FOR_APPROVAL");
            case '9':
                return Language.getString("ORDER_STAUS_SUSPENDED");
            case 'b':
                return Language.getString("ORDER_STAUS_APPROVAL_REJECTED");
            case 'I':
                return Language.getString("ORDER_STAUS_AMEND_REJECTED");
            case 'E':
                return Language.getString("ORDER_STAUS_PENDING_REPLACE");
            case '7':
                return Language.getString("ORDER_STAUS_STOPPED");
            // Unlike the RC and base tables, this table gives '*' its own case, so the OPEN filter
            // key also renders as ORDER_STATUS_OPEN when passed to getStatusString.
            case '*':
                return Language.getString("ORDER_STATUS_OPEN");
            case '3':
                return Language.getString("ORDER_STAUS_DONE_FOR_DAY");
            case 'a':
                return Language.getString("ORDER_STAUS_APPROVED");
            case '6':
                return Language.getString("ORDER_STAUS_PENDING_CANCEL");
            case 'y':
                return Language.getString("ORDER_STAUS_SENDING");
            case 'F':
                return Language.getString("ORDER_STAUS_SEND_TO_EXCHANGE_CANCEL");
            case 'V':
                return Language.getString("ORDER_STAUS_NEW_DELETED");
            case 'j':
                return Language.getString("ORDER_STAUS_SEND_TO_DEALER_AMEND");
            case 'Y':
                return Language.getString("ORDER_STAUS_EXECUTED");
            case 'Q':
                return Language.getString("ORDER_STAUS_SEND_TO_OMS_AMEND");
            case 'P':
                return Language.getString("ORDER_STAUS_SEND_TO_OMS_CANCEL");
            case 'G':
                return Language.getString("ORDER_STAUS_SEND_TO_EXCHANGE_AMEND");
            case 'H':
                return Language.getString("ORDER_STAUS_REQUEST_FAILED");
            // 'q' shares ORDER_STAUS_EXPIRED with 'C', whereas the base and RC tables give 'q'
            // ORDER_STATUS_PARTIALLY_FILLED_EXPIRED.
            case 'q':
                return Language.getString("ORDER_STAUS_EXPIRED");
            case 's':
                return Language.getString("ORDER_STAUS_COMPLETED");
        }
        // Fallback for codes absent from this switch. For example, 'u' yields the base's
        // ORDER_STATUS_ACCEPTED and '^' yields ORDER_STATUS_PARKED, while '@' and '[' are in
        // neither table and return an empty string.
        return super.getStatusString(status);
    }

    /**
     * Builds a new Vector on each call with eight code / label pairs in display order. Unlike RC,
     * it offers 't' and 's' filters and has no 'A' entry.
     */
    @Override
    public Vector<KeyValue<Character>> getTradeStatusList() {
        Vector<KeyValue<Character>> trdeStatVec = new Vector<KeyValue<Character>>();
        trdeStatVec.add(new KeyValue<Character>('X', Language.getString("ALL")));
        // Apart from 'X', each code in this list has a case in getStatusString above that returns
        // the same resource key, e.g. 's' gives ORDER_STAUS_COMPLETED in both, so filter labels
        // match the rendered status text.
        trdeStatVec.add(new KeyValue<Character>('*', Language.getString("ORDER_STATUS_OPEN")));
        trdeStatVec.add(new KeyValue<Character>('1', Language.getString("ORDER_STAUS_PARTIALLY_FILLED")));
        trdeStatVec.add(new KeyValue<Character>('2', Language.getString("ORDER_STAUS_FILLED")));
        trdeStatVec.add(new KeyValue<Character>('t', Language.getString("ORDER_STATUS_PENDING_TRIGGER")));
        trdeStatVec.add(new KeyValue<Character>('4', Language.getString("ORDER_STAUS_CANCELED")));
        trdeStatVec.add(new KeyValue<Character>('8', Language.getString("ORDER_STAUS_REJECTED")));
        trdeStatVec.add(new KeyValue<Character>('s', Language.getString("ORDER_STAUS_COMPLETED")));
        return trdeStatVec;
    }
}
