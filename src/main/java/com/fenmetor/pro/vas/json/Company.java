/*
 * Holds a company id and a symbol key, and has no accessors.
 */
package com.fenmetor.pro.vas.json;

public class Company {
	private String companyId;
	private String symbolKey;
}
