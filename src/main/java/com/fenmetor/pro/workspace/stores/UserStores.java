/*
 * Plain holder that pairs a user ID with a table of stores keyed by integer ID. The table stays
 * null until setStores supplies one.
 */
package com.fenmetor.pro.workspace.stores;

import java.util.Hashtable;

public class UserStores {
	
	private String userID;
	private Hashtable<Integer, Object[]> stores;
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public Hashtable<Integer, Object[]> getStores() {
		return stores;
	}
	public void setStores(Hashtable<Integer, Object[]> stores) {
		this.stores = stores;
	}

	
}
