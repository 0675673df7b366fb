/*
 * Maps integer symbol type ids to the QuoteLayout used for them; DetailQuoteHelper returns the
 * layout of the first constant whose id matches, the ids here are all distinct, and the id 500
 * entry serves as the fallback for unmatched types.
 */
package com.fenmetor.descriptionpage.detailquote;

public enum QuoteMapping {
    DQ_MAP_EQUITY(1,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_OPTIONS(3,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_FOREX(7,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_INDEX(8,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_FUTURES(4,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_COMMODITY(10,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_MONEYMARKET(9,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_FIXED_INCOME(6,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_DEFAULT_ASSET(500,QuoteLayout.DQ_ASSET_1),
    DQ_MAP_NON_ASSET_100(100,QuoteLayout.DQ_NON_ASSET_1),
    DQ_MAP_NON_ASSET_101(101,QuoteLayout.DQ_NON_ASSET_2);
    
    QuoteMapping(int quoteId, QuoteLayout quote){
        this.quoteId=quoteId;
        this.quote=quote;
    }
    
    public int getId(){
        return quoteId;
    }
    
    public QuoteLayout getQuote(){
        return quote;
    }
    
    private int quoteId;
    private QuoteLayout quote;
}
