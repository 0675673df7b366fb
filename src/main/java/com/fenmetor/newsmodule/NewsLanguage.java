/*
 * Enumerates the three news languages, each holding the code stored in language selections.
 */
package com.fenmetor.newsmodule;

enum NewsLanguage {

	AR("AR"),

	EN("EN"),

	FR("FR");

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	NewsLanguage(String code) {
		this.code = code;
	}
}
