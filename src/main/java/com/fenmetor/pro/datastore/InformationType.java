/*
 * Holds the metadata of one information type: its id, description, parent type id, category, two
 * flags and several sets of field codes grouped by role. InformationTypeStore creates it and fills
 * each set by replacing it through its setter. It then calls addParentFields and addDepFields to
 * move entries out of keyFields. Getters return the stored collections themselves, so a caller
 * that changes one changes this object.
 */
package com.fenmetor.pro.datastore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class InformationType {
	
	private String infoTypeId;
	private String infoTypeDescription;
	private String parentInfoType;
	private int category;
	private boolean isMasterList;
	private boolean isDynamic;
	
	/**
	 * Each set holds dictionary field codes, not numeric ids, and one code may appear in several
	 * sets at once.
	 */
	private Set<String> contFieldList =new HashSet<String>();
	private Set<String> fieldList =new HashSet<String>();
	/**
	 * Starts as all primary key codes. addParentFields and addDepFields move entries out, so
	 * afterwards it holds only the keys that neither method moved.
	 */
	private Set<String> keyFields =new HashSet<String>();
	private Set<String> searchFields =new HashSet<String>();
	private Set<String> depFields =new HashSet<String>();
	private Set<String> parentKeyFields =new HashSet<String>();
	private Set<String> mandetoryFields = new HashSet<String>();
	/**
	 * Maps a field's code to the code of its parent field.
	 */
	private Map<String,String> parentFields = new HashMap<String,String>();
	private Set<String> defaultFields = new HashSet<String>();
	
	private Set<String> masterListKeyFields =new HashSet<String>();
	private Map<String,String> masterListSearchFields  =new HashMap<String,String>();
	/**
	 * Keyed by display order, so iteration runs from the lowest order up. When two fields share an
	 * order, only the one put last is kept.
	 */
	private Map<Integer, String> masterListFields  =new TreeMap<Integer, String>();

	public String getInfoTypeId() {
		return infoTypeId;
	}
	public void setInfoTypeId(String infoTypeId) {
		this.infoTypeId = infoTypeId;
	}
	public String getInfoTypeDescription() {
		return infoTypeDescription;
	}
	
	public Set<String> getMandetoryFieldList() {
		return mandetoryFields;
	}
	
	public void setMandetoryFields(Set<String> mandetoryFields) {
		this.mandetoryFields = mandetoryFields;
	}	
	
	public void setInfoTypeDescription(String infoTypeDescription) {
		this.infoTypeDescription = infoTypeDescription;
	}
	public Set<String> getFieldList() {
		return fieldList;
	}
	public void setFieldList(Set<String> fieldList) {
		this.fieldList = fieldList;
	}
	public Set<String> getKeyFields() {
		return keyFields;
	}
	public void setKeyFields(Set<String> keyFields) {
		this.keyFields = keyFields;
	}
	public Set<String> getSearchFields() {
		return searchFields;
	}
	public void setSearchFields(Set<String> searchFields) {
		this.searchFields = searchFields;
	}
	public String getParentInfoType() {
		return parentInfoType;
	}
	public void setParentInfoType(String parentInfoType) {
		this.parentInfoType = parentInfoType;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public Set<String> getDepFields() {
		return depFields;
	}
	public Set<String> getParentKeyFields() {
		return parentKeyFields;
	}
	public Set<String> getContFieldList() {
		return contFieldList;
	}
	public void setContFieldList(Set<String> contFieldList) {
		this.contFieldList = contFieldList;
	}
	/**
	 * Moves every key except COMPANY_ID (matched ignoring case) into depFields. It loops over a
	 * copy because removing from the set being iterated would throw
	 * ConcurrentModificationException. Example: keys {COMPANY_ID, YEAR} become keys {COMPANY_ID}
	 * and dep {YEAR}.
	 */
	public void addDepFields(){
		Set<String> tempKeyFields =new HashSet<String>(keyFields);
		for (String field : tempKeyFields) {
			if(!field.equalsIgnoreCase("COMPANY_ID")){
				depFields.add(field);
				keyFields.remove(field);
			}
		}
	}
	/**
	 * Moves each key that is also a key of the parent type into parentKeyFields, again iterating a
	 * copy so removal is allowed. The parent is looked up in the shared store for every field, so
	 * the store must already hold it. If parentInfoType is unknown, nothing moves. The parent's
	 * key set is read as it stands now, so keys the parent has already moved out no longer match.
	 */
	public void addParentFields(){
		Vector<String> tempKeyFields =new Vector<String>(keyFields);
		for (String field : tempKeyFields) {
			if(InformationTypeStore.getSharedInstance().getInfoType(parentInfoType) != null){
				if(InformationTypeStore.getSharedInstance().getInfoType(parentInfoType).getKeyFields().contains(field)){
					parentKeyFields.add(field);
					keyFields.remove(field);
				}
			}
		}
	}
	public Map<String, String> getParentFields() {
		return parentFields;
	}
	public void setParentFields(Map<String, String> parentFields) {
		this.parentFields = parentFields;
	}
	
	public boolean isMasterList() {
		return isMasterList;
	}
	public void setMasterList(boolean isMasterList) {
		this.isMasterList = isMasterList;
	}
	public boolean isDynamic() {
		return isDynamic;
	}
	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}
	
	public Set<String> getMasterListKeyFields() {
		return masterListKeyFields;
	}
	public void setMasterListKeyFields(Set<String> masterListKeyFields) {
		this.masterListKeyFields = masterListKeyFields;
	}
	public Map<String, String> getMasterListSearchFields() {
		return masterListSearchFields;
	}
	public void setMasterListSearchFields(
			Map<String, String> masterListSearchFields) {
		this.masterListSearchFields = masterListSearchFields;
	}
	public Map<Integer, String> getMasterListFields() {
		return masterListFields;
	}
	public void setMasterListFields(Map<Integer, String> masterListFields) {
		this.masterListFields = masterListFields;
	}	
	
	public Set<String> getDefaultFields() {
		return defaultFields;
	}
	public void setDefaultFields(Set<String> defaultFields) {
		this.defaultFields = defaultFields;
	}

	/**
	 * Returns the description, which stays null until it is set or when it is set from a null
	 * column.
	 */
	@Override
	public String toString(){
		return this.infoTypeDescription;
	}
}
