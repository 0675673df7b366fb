/*
 * Holds one structure row: a dictionary field id for one information type plus its key, search,
 * mandatory, contributable, default and parent settings. The store creates one per row, groups
 * them by type id, and reads them when it builds each InformationType.
 */
package com.fenmetor.pro.datastore;

class InformationTypeStructures {
	
	private String infoTypeID;
	private boolean isPrimaryKey;
	private boolean isSearchable;
	/**
	 * Set true when the row's IS_NULLABLE column is 0.
	 */
	private boolean isMandetory;
	private boolean isContributable;
	private boolean isDefault;
	/**
	 * Dictionary field id, which the store resolves to a field code.
	 */
	private int fieldId;
	/**
	 * Dictionary id of the parent field. Values of 0 or below are treated as no parent.
	 */
	private int parentId;
	final InformationTypeStore store;
	
	InformationTypeStructures(InformationTypeStore store){
		this.store = store;
	}
	
	public String getInfoTypeID() {
		return infoTypeID;
	}
	public void setInfoTypeID(String infoTypeID) {
		this.infoTypeID = infoTypeID;
	}
	public boolean isPrimaryKey() {
		return isPrimaryKey;
	}
	public void setIsPrimaryKey(boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}
	public boolean isSearchable() {
		return isSearchable;
	}
	public void setIsSearchable(boolean isSearchable) {
		this.isSearchable = isSearchable;
	}
	public boolean isMandetory() {
		return isMandetory;
	}
	public void setIsMandetory(boolean isMandetory) {
		this.isMandetory = isMandetory;
	}
	public boolean isContributable() {
		return isContributable;
	}
	public void setIsContributable(boolean isContributable) {
		this.isContributable = isContributable;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public int getFieldId() {
		return fieldId;
	}
	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
