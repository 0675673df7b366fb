/*
 * Describes one display group, with its id, parent id, description and sort order, together with
 * the fields shown in it. addField records each field's sort order and summary-view flag and can
 * also file the field under a parent field. The lookup methods read those maps back, with defaults
 * for unknown fields.
 */
package com.fenmetor.pro.datastore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class DisplayGroup {
	private int groupId;
	private int parentId;
	private String groupDescription;
	private int sortOrder;
	private Hashtable<String, Integer> fieldSortOrdMap = new Hashtable<String, Integer>();
	private Hashtable<String, Integer> fieldViewMap = new Hashtable<String, Integer>();
	private Hashtable<String, Set<String>> parentChildrenMap = new Hashtable<String, Set<String>>();

	public DisplayGroup() {
	}

	/**
	 * @return the groupDescription
	 */
	public String getGroupDescription() {
		return groupDescription;
	}

	/**
	 * @param groupDescription the groupDescription to set
	 */
	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the parentId
	 */
	public int getParentId() {
		return parentId;
	}

	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * @return the sortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	/**
	 * Returns the live key set, so it reflects later addField calls.
	 */
	public Set<String> getAllFields() {
		return this.fieldSortOrdMap.keySet();
	}
	public Set<String> getAllParentFields() {
		return this.parentChildrenMap.keySet();
	}
	public int getSortOrdForField(String field) {
		return this.fieldSortOrdMap.get(field) == null ? 0 : this.fieldSortOrdMap.get(field);
	}
	public boolean isFieldInSummaryView(String field) {
		// True only for a stored non-zero flag: addField with summaryView 2 gives true, while 0 or
		// an unknown field gives false.
		return this.fieldViewMap.get(field) == null ? false : this.fieldViewMap.get(field) == 0 ? false : true;
	}
	/**
	 * Scans parents in Hashtable order and returns the first whose children include the field, or
	 * null; if a field sits under several parents, which one is returned isn't fixed.
	 */
	public String getParentForField(String field) {
		String parent = null;
		Set<String> keys = this.parentChildrenMap.keySet();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			Set<String> childrens = this.parentChildrenMap.get(key);
			if (childrens == null) {
				continue;
			}
			else if (childrens.contains(field)) {
				parent = key;
				break;
			}
		}
		return parent;
	}
	/**
	 * Adding a field again overwrites its order and flag but leaves it in any earlier parent's
	 * set; a null field throws from Hashtable.put.
	 */
	public void addField(String field, String parent, int order, int summaryView) {
		this.fieldSortOrdMap.put(field, order);
		this.fieldViewMap.put(field, summaryView);
		if (parent == null) return;
		Set<String> children = this.parentChildrenMap.get(parent);
		if (children == null) {
			children = Collections.synchronizedSet(new HashSet<String>());
			this.parentChildrenMap.put(parent, children);
		}
		children.add(field);
	}

}
