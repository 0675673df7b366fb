/*
 * Static helpers that pick the QuoteLayout for a symbol type through QuoteMapping and build
 * JGoodies FormLayout grids of two or three growing columns with a given number of
 * preferred-height rows.
 */
package com.fenmetor.descriptionpage.detailquote;

import com.jgoodies.forms.layout.FormLayout;

public class DetailQuoteHelper {

    /**
     * Scans mappings in declaration order and returns the first id match; an unlisted type such as
     * 2 falls back to the mapping with id 500, giving DQ_ASSET_1, while 101 gives DQ_NON_ASSET_2.
     */
    public static QuoteLayout getDetailQuoteFor(int symbolType) {
        for (QuoteMapping q : QuoteMapping.values()) {
            if (q.getId() == symbolType) {
                return q.getQuote();
            }
        }
        // returning default asset quote
        return QuoteMapping.DQ_MAP_DEFAULT_ASSET.getQuote();
    }
    
    /**
     * Every listed case and the default return false.
     */
    public static boolean isBidAskPanelAvailable(int symbolType){
        switch(symbolType) {
            case 1: // equity
                return false;
            case 3: // options
                return false;
            case 4: // futures
                return false;
            case 6: // fixed income
                return false;
            case 7: // forex
                return false;
            case 8: // index
                return false;
            case 9: // money market
                return false;
            case 10: // commodity
                return false;
            default:
                return false;
        }
        
    }
    
    /**
     * Both builders return null for a row count of 0 rather than an empty layout, so callers must
     * check the result.
     */
    public static FormLayout getLayoutWithBidAskFor(int rows){
        if(rows == 0) {
            return null;
        } else {
            return createLayout("fill:pref:grow,fill:pref:grow,fill:pref:grow",rows);
        }
    }
    
    public static FormLayout getLayoutWithOutBidAskFor(int rows){
        if(rows == 0) {
            return null;
        } else {
            return createLayout("fill:pref:grow,fill:pref:grow",rows);
        }
    }
    
    /**
     * Repeats the row spec once per row, so rows = 3 gives "fill:pref,fill:pref,fill:pref," with a
     * trailing comma.
     */
    private static FormLayout createLayout(String cols, int rows) {
        String row="fill:pref,";
        StringBuilder buff = new StringBuilder();
        for(int i = 0;i<rows;i++) {
            buff.append(row);
        }
        return new FormLayout(cols,buff.toString());
    }
    
    private DetailQuoteHelper(){
    }
    
}
