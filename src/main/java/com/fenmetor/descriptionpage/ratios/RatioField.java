/*
 * Wraps a financial field and splits its description into a field name, category id and category
 * name so ratio rows can be grouped by category.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.datastore.financials.FinancialField;
import com.fenmetor.pro.shared.SharedMethods;

public class RatioField {

	private FinancialField financialField;

	private String categoryId;
	private String categoryName;
	private String fieldName;

	public RatioField(FinancialField financialField) {
		super();
		this.financialField = financialField;
		addCategory();
	}

	/**
	 * The description is read as name~categoryId~categoryName, e.g. "A~B~C" gives field A in
	 * category B named C; fewer than three parts throws, and a null or empty description leaves
	 * all three null.
	 */
	public void addCategory() {
		if (!SharedMethods.isNullOrEmptyString(financialField.getDescription())) {
			String[] names = financialField.getDescription().split("~");
			this.categoryId = names[1];
			this.categoryName = names[2];
			this.fieldName = names[0];
		}
	}

	public FinancialField getFinancialField() {
		return financialField;
	}

	public void setFinancialField(FinancialField financialField) {
		this.financialField = financialField;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
