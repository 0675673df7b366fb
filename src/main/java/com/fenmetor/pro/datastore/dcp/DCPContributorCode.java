/*
 * Pairs an id with a contributor code, and toString returns the code so the object displays as
 * that code wherever toString is used.
 */
package com.fenmetor.pro.datastore.dcp;

public class DCPContributorCode {

	private String Id;
	private String ContributorCode;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getContributorCode() {
		return ContributorCode;
	}

	public void setContributorCode(String contributorCode) {
		ContributorCode = contributorCode;
	}

	@Override
	public String toString() {
		return getContributorCode();
	}

}
