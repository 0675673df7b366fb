/*
 * A management row: adds a designation id and text to ProfileRecord's name and date. Its display
 * value pairs the designation with the start date shown as upper-cased month and year, and rows
 * sort by designation id, highest first.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

public class ManagementRecord extends ProfileRecord {
	private int designationId;
	private String designation;
	
	public String getDesignation() {
		return designation;
	}
	
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	
	public int getDesignationId() {
		return designationId;
	}

	public void setDesignationId(int designationId) {
		this.designationId = designationId;
	}
	
	private String formatDate() {
		try {
			return ProfileUtils.getMmmYYDateFormat().format(ProfileUtils.getDateParser().parse(super.date)).toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public String getValue() {
		String value = "";

		try {
			if (Language.isLTR()) {
				value += getDesignation() + " " + ((SharedMethods.isNullOrEmptyString(formatDate())) ? "" : Language.getString("CP_AS_OF")) + " " + formatDate(); 
			} else {
				value += formatDate() + " " + ((SharedMethods.isNullOrEmptyString(getDesignation())) ? "" : Language.getString("CP_AS_OF")) + " " + getDesignation();
			}
		} catch (Exception e) {
		}

		return value;
	}

	@Override
	public int compareTo(ProfileRecord other){
		try {
			// Descending by designation id: ids 5 and 2 give -1, so 5 sorts first. Comparing with
			// another record type throws, caught as 0.
			return (designationId > ((ManagementRecord)other).designationId)?-1:(designationId >= ((ManagementRecord)other).designationId)?0:1;
		} catch (Exception e) {
			return 0;
		}
	}
}
