/*
 * Lists the kinds of generated class, each carrying a numeric code from 1 to 15 that Value()
 * returns.
 */
package com.fenmetor.EasyLanguage;

public enum ClassTemplateType {
	INDICATOR(1),	
	STRATEGY(2),	
	PATTERN(3),	
	PAINT_BAR(4),	
	ACTIVITY_BAR(5),	
	PROBABILITY_MAP(6),	
	FUNCTION(7),	
	BID_ASK_MODEL(8),	
	PRICING_MODEL(9),	
	VOLATILITY_MODEL(10),
	SEARCH_STRATEGY(11),
	SHOW_ME(12),
	CUSTOM_COLUMN(13),
	BUY_SELL_ALERT(14),
	SCAN_STUDY(15);	
	private int value;
    public int Value()
    {
        return value;
    }
    ClassTemplateType(int value)
    {
        this.value = value;
    }
    
    /**
     * Matches the constant name ignoring case, e.g. "show_me" gives SHOW_ME; unknown text gives
     * null, and a null argument throws NullPointerException.
     */
    public static ClassTemplateType get(String type){
    	
    	for (ClassTemplateType item : ClassTemplateType.values()) {
			if(type.equalsIgnoreCase(item.toString())){
	    		return item;
	    	}
		}
    	
    	return null;
    }
}
