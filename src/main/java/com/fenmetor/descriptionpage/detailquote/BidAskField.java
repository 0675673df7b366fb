/*
 * Describes the six bid and ask cells of a detail quote, each tying a feed field id, two integer
 * codes, a caption language tag, optional color tags and a side flag together. Entries come in
 * bid/ask pairs for price, volume and time that share codes and caption tag and differ in id,
 * color tag and flag; BidAskGroup orders them into sections.
 */
package com.fenmetor.descriptionpage.detailquote;

public enum BidAskField {
    BID_PRICE("BEST_BID",3,4,"DP_DQ_BID_ASK_PRICE","TABLE_BID_FG_COLOR","TABLE_BID_FG_COLOR",true),
    BID_VOLUME("BEST_BID_QTY",3,1,"DP_DQ_BID_ASK_VOLUME","TABLE_BID_FG_COLOR","TABLE_BID_FG_COLOR",true),
    /**
     * Time cells pass null for both color tags, so callers of getColorTagName and getColorTagValue
     * must handle null.
     */
    BID_TIME("BID_TIME",3,7,"DP_DQ_BID_ASK_TIME",null,null,true),
    ASK_PRICE("BEST_ASK",3,4,"DP_DQ_BID_ASK_PRICE","TABLE_ASK_FG_COLOR","TABLE_ASK_FG_COLOR",false),
    ASK_VOLUME("BEST_ASK_QTY",3,1,"DP_DQ_BID_ASK_VOLUME","TABLE_ASK_FG_COLOR","TABLE_ASK_FG_COLOR",false),
    ASK_TIME("ASK_TIME",3,7,"DP_DQ_BID_ASK_TIME",null,null,false);
    
    BidAskField(String fId, int fSource, int fType, String lTag, String colorTagName, String colorTagValue, boolean bid){
        fieldId=fId;
        fieldSource=fSource;
        fieldType=fType;
        languageTag=lTag;
        this.colorTagName = colorTagName;
        this.colorTagValue = colorTagValue;
        this.bid = bid;
    }

    public String getFieldID() {
        return fieldId;
    }

    public int getFieldSource() {
        return fieldSource;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public String getColorTagName() {
        return colorTagName;
    }

    public String getColorTagValue() {
        return colorTagValue;
    }

    public boolean isBid() {
        return bid;
    }
    
    
    private String fieldId;
    private int fieldSource;
    private int fieldType;
    private String languageTag;
    private String colorTagName;
    private String colorTagValue;
    private boolean bid;
}
