/*
 * Lists the tabular indicator fields that can be switched on per record. Each field carries a
 * language tag, which matches the field name in the "Off" log messages of TabularIndicatorUpdater,
 * and a field type. All current constants pass type 2.
 */
package com.fenmetor.pro.datastore.tabularindicator;

public enum IndicatorField{

    BOLLINGER_LOWER((byte)2,"TI_BOLLINGER_LOWER"),
    BOLLINGER_MIDDLE((byte)2,"TI_BOLLINGER_MIDDLE"),
    BOLLINGER_UPPER((byte)2,"TI_BOLLINGER_UPPER"),
    CHAIKIN_AD((byte)2,"TI_CHAIKIN_AD"),
    EXP_MOVING_AVG((byte)2,"TI_EXP_MOVING_AVG"),
    FAST_STOCHASTIC((byte)2,"TI_FAST_STOCHASTIC"),
    INTRADAY_MOMENTUM_INDEX((byte)2,"TI_INTRADAY_MOMENTUM_INDEX"),
    MACD((byte)2,"TI_MACD"),
    PRICE_ROC((byte)2,"TI_PRICE_ROC"),
    RELATIVE_STRENGTH_IND((byte)2,"TI_RELATIVE_STRENGTH_INDEX"),
    SIMPLE_MOVING_AVG((byte)2,"TI_SIMPLE_MOVING_AVG"),
    SLOW_STOCHASTIC((byte)2,"TI_SLOW_STOCHASTIC"),
    WEIGHTED_MOVING_AVG((byte)2,"TI_WEIGHTED_MOVING_AVG");
    
    private String languageTag;
    private int fieldType;

    /**
     * The byte literals in the constant list widen to this int parameter, so getFieldType returns
     * 2 for every current field.
     */
    IndicatorField(int fieldType,String languageTag) {
        this.fieldType = fieldType;
        this.languageTag = languageTag;
    }

    public String getLanguageTag() {
        return this.languageTag;
    }

    public int getFieldType() {
        return this.fieldType;
    }
}
