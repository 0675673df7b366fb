/*
 * Describes each quote field a deviating panel can show: a data key, two numeric codes, a language
 * tag, optional colour tags and an optional preferred size. Panel constants list these fields, and
 * Panel counts BID_PRICE and ASK_PRICE as one entry together with their volumes. NONE carries null
 * or zero for everything, so code that reads getFieldID or getLanguageTag must allow for null.
 */
package com.fenmetor.optionchain;

import java.awt.Dimension;

public enum Field {
	LAST_VOLUME("TRADE_QTY", 3, 1, "DP_LAST_VOLUME", null,  null, 80, 16)
	,
	
	TRADES("NO_OF_TRADES", 3, 1, "DP_TRADES", null, null, 80, 16)
	,
	
	VOLUME("VOLUME", 3, 3, "DP_VOLUME", null,  null, 80, 16)
	,
	
	TURNOVER("TURNOVER", 3, 9, "DP_TURNOVER", null,  null, 0, 0)
	,
	
	HIGH("HIGH", 3, 4, "DP_HIGH", null,  null, 0, 0)
	,
	
	LOW("LOW", 3, 4, "DP_LOW", null,  null, 0, 0)
	,
	
	BID_PRICE("BEST_BID", 3, 4, "DP_BID", "TABLE_BID_FG_COLOR", "TABLE_BID_FG_COLOR", 0, 0)
	,
	
	/**
	 * The volume fields carry a null language tag but share the colour tags of their price fields.
	 */
	BID_VOLUME("BEST_BID_QTY", 3, 1, null, "TABLE_BID_FG_COLOR", "TABLE_BID_FG_COLOR", 80, 16)
	,
	
	ASK_PRICE("BEST_ASK", 3, 4, "DP_ASK", "TABLE_ASK_FG_COLOR", "TABLE_ASK_FG_COLOR", 0, 0)
	,
	
	ASK_VOLUME("BEST_ASK_QTY", 3, 1, null, "TABLE_ASK_FG_COLOR", "TABLE_ASK_FG_COLOR", 80, 16)
	,
	
	COUPON("COUPON_RATE", 3, 4, "DP_COUPON", null,  null, 0, 0)
	,
	
	MATURITY("MATURITY_VALUE", 3, 4, "DP_MATURITY", null,  null, 0, 0)
	,
	
	ISSUER("ISSUER", 3, 5, "DP_ISSUER", null, null, 0, 0) 
	,
	
	SETTLEMENT("SETTLEMENT_PRICE", 3, 4, "DP_SETTLEMENT", null, null, 0, 0)
	,
	
	/**
	 * DEVP2 lists NONE as a real entry, so it still counts in Panel.getFieldCount.
	 */
	NONE(null, 0, 0, null, null, null, 0, 0);
	

	private String fieldId;
	private int source;
	private int type;
	private String languageTag;
	private String colorTagName;
	private String colorTagValue;
	private int width;
	private int height;
	
	
	Field(String fieldId
			,int source
			,int type
			,String languageTag
			,String colorTagName
			,String colorTagValue
			,int width
			,int height) {
		
		this.fieldId = fieldId;
		this.source = source;
		this.type = type;
		this.languageTag = languageTag;
		this.colorTagName = colorTagName;
		this.colorTagValue = colorTagValue;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * field ID getter
	 * 
	 * @return fieldID
	 */
	public String getFieldID() {
		return fieldId;
	}

	/**
	 * Field source getter
	 * @return source
	 */
	public int getFieldSource() {
		return source;
	}

	/**
	 * Field type getter
	 * @return type
	 */
	public int getFieldType() {
		return type;
	}
	

	/**
	 * Field language tag getter
	 * @return languageTag
	 */
	public String getLanguageTag() {
		return languageTag;
	}
	
	/**
	 * Field color tag name getter
	 * @return colorTagName
	 */
	public String getColorTagName() {
		return colorTagName;
	}


	/**
	 * Field color tag value getter
	 * @return colorTagValue
	 */
	public String getColorTagValue() {
		return colorTagValue;
	}
	

	/**
	 * preferred size getter
	 * 
	 * @return preferred size, null when width or height is zero
	 */
	public Dimension getPreferredSize() {
		// A size comes only from a constant with both dimensions set: LAST_VOLUME gives 80 by 16,
		// while TURNOVER, with 0 and 0, yields null.
		if (width == 0 || height == 0) {
			return null;
		} else {
			return new Dimension(width, height);
		}
	}
	
	
}
