/*
 * Base row for the profile tables, holding a name and a date. The name doubles as the key, the
 * value is empty, and any two rows compare equal unless a subclass overrides compareTo.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.shared.SharedMethods;

public class ProfileRecord implements Comparable<ProfileRecord> {
	protected String name, date;
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getKey() {
		return name;
	}
	
	public String getValue() {
		return "";
	}

	@Override
	public int compareTo(ProfileRecord other){
		return 0;
	}
	
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		// With name and date both null or empty, the result is 7*(7*3) = 147.
		int hash = 3;
		try {
			hash = 7 * hash + (SharedMethods.isNullOrEmptyString(getName()) ? 0 : getName().hashCode());
			hash = 7 * hash + (SharedMethods.isNullOrEmptyString(getDate()) ? 0 : getDate().hashCode());
		} catch (Exception e) {
		}
		return hash;
	}
}
