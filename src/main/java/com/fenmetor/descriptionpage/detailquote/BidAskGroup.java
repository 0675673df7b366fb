/*
 * Fixed, ordered sets of BidAskField cells that QuoteLayout attaches to a layout; each pair lists
 * the bid cell before its ask cell, and getFieldCount reports the set's size.
 */
package com.fenmetor.descriptionpage.detailquote;

import java.util.Arrays;
import java.util.List;

public enum BidAskGroup {
    BID_ASK_WITH_VOL(
            BidAskField.BID_PRICE, 
            BidAskField.ASK_PRICE, 
            BidAskField.BID_VOLUME, 
            BidAskField.ASK_VOLUME,
            BidAskField.BID_TIME,
            BidAskField.ASK_TIME),
    BID_ASK_WITHOUT_VOL(BidAskField.BID_PRICE, 
                        BidAskField.ASK_PRICE, 
                        BidAskField.BID_TIME, 
                        BidAskField.ASK_TIME),
    /**
     * NONE passes no arguments, so its list is empty and its count is 0.
     */
    NONE;
    
    BidAskGroup(BidAskField... fields) {
        fieldList = Arrays.asList(fields);
    }

    public List<BidAskField> getFieldList() {
        return fieldList;
    }
    
    public int getFieldCount() {
        if(fieldList == null) {
            return 0;
        } else {
            return fieldList.size();
        }
    }

    private List<BidAskField> fieldList;
}
