/*
 * Ready-made detail quote layouts, each pairing a BidAskGroup with an ordered list of QuoteField
 * cells; QuoteMapping assigns them to symbol types. getFieldCount derives the number of cells to
 * display, discounting some listed fields and adding the bid/ask group's cells plus one when a
 * group is present.
 */
package com.fenmetor.descriptionpage.detailquote;

import java.util.Arrays;
import java.util.List;

public enum QuoteLayout {
    DQ_ASSET_1(BidAskGroup.NONE, 
               QuoteField.LAST_TRADE_TIME, 
               QuoteField.OPEN,
               QuoteField.HIGH,
               QuoteField.LOW,
               QuoteField.CLOSE,
               QuoteField.PREV_CLOSED,
               QuoteField.VWAP,
               QuoteField.MIN_PRICE,
               QuoteField.MAX_PRICE,
               QuoteField.FTWK_HIGH,
               QuoteField.FTWK_LOW, 
               QuoteField.BID_OFFER_RATIO,
               QuoteField.SPREAD, 
               QuoteField.PRECENTAGE_SPREAD,
               QuoteField.RANGE,
               QuoteField.PRECENTAGE_RANGE,
               QuoteField.TODAY_PERCENTAGE_RANGE,
               QuoteField.WK52_PERCENTAGE_RANGE,
               QuoteField.CASH_IN,
               QuoteField.CASH_OUT,
               QuoteField.NET_CASH_FLOW,
               QuoteField.PERCENTAGE_CASHMAP,
               QuoteField.MARKET_CAP
               ),                         
    DQ_NON_ASSET_1(BidAskGroup.NONE, 
                   QuoteField.LAST_TRADE_PRICE,
                   QuoteField.LAST_TRADE_QTY,
                   QuoteField.LAST_TRADE_TIME,
                   QuoteField.CHANGE,
                   QuoteField.PRECENTAGE_CHANGE,
                   QuoteField.NO_OF_TRADES,
                   QuoteField.VOLUME,
                   QuoteField.TURNOVER,
                   QuoteField.FTWK_HIGH,
                   QuoteField.FTWK_LOW   
                   ),
    DQ_NON_ASSET_2(BidAskGroup.NONE,
                    QuoteField.BOND_TYPE,
                    QuoteField.COUPON_RATE,
                    QuoteField.FACE_VALUE,
                    QuoteField.MATURITY_DATE,
                    QuoteField.YEILD,
                    QuoteField.OUTSTANDING_AMOUNT,
                    QuoteField.COUPON_FREQUENCY,
                    QuoteField.COUPON_TYPE,
                    QuoteField.COUPON_DAY_COUNT,
                    QuoteField.COUPON_DATE_FIRST,
                    QuoteField.PREVIOUS_COUPON_DATE,
                    QuoteField.DATE_OF_ISSUE,
                    QuoteField.SETTLEMENT_DATE
                    );
    
    
    
    QuoteLayout(BidAskGroup bid_ask,QuoteField...fields){
        bidAsk=bid_ask;
        // The list is a fixed-size view over the varargs array, so adding or removing entries
        // throws UnsupportedOperationException.
        fieldList = Arrays.asList(fields);
    }

    public List<QuoteField> getFieldList() {
        return fieldList;
    }

    public BidAskGroup getBidAsk() {
        return bidAsk;
    }
    
    /**
     * Starts from the list size and drops one for each of SPREAD, RANGE and CHANGE that is
     * present, however many times it appears; DQ_ASSET_1 lists 23 fields with SPREAD and RANGE,
     * giving 21, DQ_NON_ASSET_1 lists 10 with CHANGE, giving 9, and DQ_NON_ASSET_2 keeps its 13.
     */
    private final int countDisplayedFields() {
        int size = fieldList.size();
        if (fieldList.contains(QuoteField.SPREAD)) {
            size-- ;
        }
        if (fieldList.contains(QuoteField.RANGE)) {
            size-- ;
        }
        if (fieldList.contains(QuoteField.CHANGE)) {
            size-- ;
        }
        return size;
    }

    public int getFieldCount() {
        if(fieldList == null) {
            return 0;
        } else {
            // With no bid/ask group only the displayed fields count; otherwise the group's cells
            // and one extra are added, so 21 fields with BID_ASK_WITH_VOL would give 21 + 6 + 1 =
            // 28.
            if (bidAsk == BidAskGroup.NONE)
                return countDisplayedFields();
            return countDisplayedFields() + bidAsk.getFieldCount() + 1;

        }
    }
    
    private BidAskGroup bidAsk;
    private List<QuoteField> fieldList;
    
}
