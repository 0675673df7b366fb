/*
 * Holds one master list row: a field id for an information type with its key flag, search flag,
 * search value and display order. The store groups these by type id and sorts their codes into the
 * type's master list collections.
 */
package com.fenmetor.pro.datastore;

class MasterListtructures {
	
	private String infoTypeId;
	private int mlFieldId;
	private boolean isKey;
	/**
	 * Orders plain fields in the type's TreeMap. Rows with the same order overwrite one another
	 * there.
	 */
	private int order;
	private boolean isSearchKey; 
	private String searchValue;
	final InformationTypeStore store;
	
	MasterListtructures (InformationTypeStore store){
		this.store = store;
	}
	
	public String getInfoTypeId() {
		return infoTypeId;
	}
	public void setInfoTypeId(String infoTypeId) {
		this.infoTypeId = infoTypeId;
	}
	public int getMlFieldId() {
		return mlFieldId;
	}
	public void setMlFieldId(int mlFieldId) {
		this.mlFieldId = mlFieldId;
	}
	public boolean isKey() {
		return isKey;
	}
	public void setIsKey(boolean isKey) {
		this.isKey = isKey;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public boolean isSearchKey() {
		return isSearchKey;
	}
	public void setIsSearchKey(boolean isSearchKey) {
		this.isSearchKey = isSearchKey;
	}
	public String getSearchValue() {
		return searchValue;
	}
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

}
