/*
 * Wraps a financial field and, at construction, splits its description into a field name, a
 * category id and a category name, so callers can group fields by category.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.pro.datastore.financials.FinancialField;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

public class CategorizedFinancialField {

	private FinancialField financialField;

	private String categoryId;

	private String categoryName;

	private String fieldName;

	public CategorizedFinancialField(FinancialField financialField) {
		this.financialField = financialField;
		addCategory();
	}

	public void addCategory() {
		if (!(SharedMethods.isNullOrEmptyString(financialField.getDescription()))) {
			try {
				String categoryKey = financialField.getDescription();
				// For example, "Net margin~7~Profitability" gives fieldName "Net margin",
				// categoryId "7" and categoryName "Profitability". With only two parts, categoryId
				// is set but the next index throws, so the error is logged and categoryName and
				// fieldName stay null.
				String[] splitFieldName = categoryKey.split("~");
				categoryId = splitFieldName[1];
				categoryName = splitFieldName[2];
				fieldName = splitFieldName[0];
			} catch (Exception e) {
				DFNLogger.error(getClass(), "error with grouping ", e);
			}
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
