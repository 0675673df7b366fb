package com.fenmetor.optionchain;

import java.util.Arrays;
import java.util.List;

public enum Panel {
	DEVP1("DEVP1", Field.BID_PRICE, Field.BID_VOLUME, Field.ASK_PRICE, Field.ASK_VOLUME, Field.HIGH
			, Field.LOW, Field.LAST_VOLUME, Field.TRADES, Field.VOLUME, Field.TURNOVER)
	,DEVP2("DEVP2", Field.BID_PRICE, Field.BID_VOLUME, Field.ASK_PRICE, Field.ASK_VOLUME, Field.HIGH
			, Field.LOW, Field.NONE)
	,DEVP3("DEVP3", Field.HIGH, Field.LOW, Field.VOLUME, Field.TURNOVER) 
	,DEVP4("DEVP4", Field.BID_PRICE, Field.ASK_PRICE, Field.BID_VOLUME, 
			Field.ASK_VOLUME, Field.LAST_VOLUME, Field.COUPON, Field.MATURITY, Field.ISSUER)
	,NONE("NONE");
	
	private String id;
	private List<Field> fieldList;
	
	
	Panel(String id, Field ...fields) {
		this.id = id;
		// A constant declared with no fields, such as NONE, gets an empty list rather than null,
		// so its field count is 0.
		this.fieldList = Arrays.asList(fields);
	}

	
	/**
	 * id getter
	 * @return id
	 */
	public String getId() {
		return id;
	}

	
	/**
	 * fieldList getter
	 * @return fieldList
	 */
	public List<Field> getFieldList() {
		return fieldList;
	}
	
	
	/**
	 * Provide number of fields 
	 * bid & ask will considered as a single entity
	 * 
	 * @return fields count
	 */
	public int getFieldCount() {
		// The constructor always assigns a list, so this branch only guards against null.
		if (this.fieldList == null) {
			return 0;
		} else {
			return countFields();
		}
	}

	
	//counts bid & ask as single field
	private final int countFields() {
		int count = fieldList.size();

		if (fieldList.contains(Field.BID_PRICE))
			count--;
		
		if (fieldList.contains(Field.ASK_PRICE))
			count--;
		
		return count;
	}
	
}
