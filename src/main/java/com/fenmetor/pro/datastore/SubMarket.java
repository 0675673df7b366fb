/*
 * Value holder for one submarket's id, description, definition and summary flag, ordered by
 * description.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

public class SubMarket implements Comparable {

	private String marketId; //market Symbol
	private String marketDescription; // market description
	private int marketDef;
	private int isMarketSummery; //isMarketSummeryEnabled

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketDescription() {
		return marketDescription;
	}

	public void setMarketDescription(String marketDescription) {
		this.marketDescription = marketDescription;
	}

	public int getMarketDef() {
		return marketDef;
	}

	public void setMarketDef(int marketDef) {
		this.marketDef = marketDef;
	}

	public int getIsMarketSummery() {
		return isMarketSummery;
	}

	public void setIsMarketSummery(int isMarketSummery) {
		this.isMarketSummery = isMarketSummery;
	}

	/**
	 * Only a stored value of 1 enables the summary; 0, 2 or any other value gives false.
	 */
	public boolean isMarketSummeryEnable(){
		if(isMarketSummery==1) return true;
		else return false;
	}

	@Override
	public int compareTo(Object o) {
		if (o instanceof SubMarket) {

			return this.getMarketDescription().compareTo(((SubMarket)o).getMarketDescription());

		}

		return 1;
	}

	@Override
	public boolean equals(Object obj) {

		// Equality stays identity-based, which keeps it consistent with hashCode.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// A null or empty id gives 7 * 3 + 0 = 21, otherwise the id's hash is added to 21; an
		// exception leaves 3.
		int hash = 3;
		try{
			hash = 7 * hash + (SharedMethods.isNullOrEmptyString(this.getMarketId()) ? 0 : this.getMarketId().hashCode());
		}catch (Exception e){

		}
		return hash;
	}
}
