/*
 * Holds the user's news search filters as a plain mutable bean with no validation. Callers read
 * and write each field through its getter and setter. Nothing here checks that the two dates form
 * a range or that the combo index is in bounds.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.datastore.NewsCategoryContext;

import java.util.Date;

public class NewsSearchCriteria {

	/**
	 * Starts true, as do perDefine and allAssertClassSelected, so a fresh criteria object begins
	 * with those options on and the combo index at 0.
	 */
	private boolean realTimeFilterEnable = true;
	private String symbolKey;
	private String keyWord;
	private boolean perDefine = true;
	private int preDefineComboSelectedIndex = 0;
	/**
	 * Both dates stay null until set; no default range is applied here.
	 */
	private Date startDate;
	private Date endDate;

	/**
	 * The setters store the arrays they are given by reference, so later changes the caller makes
	 * to those arrays show through here.
	 */
	private NewsCategoryContext.ProviderObject[] selectProviders;

	private Object[] selectedAssertClass;
	private boolean allAssertClassSelected = true;

	public boolean isRealTimeFilterEnable() {
		return realTimeFilterEnable;
	}

	public void setRealTimeFilterEnable(final boolean realTimeFilterEnable) {
		this.realTimeFilterEnable = realTimeFilterEnable;
	}

	public String getSymbolKey() {
		return symbolKey;
	}

	public void setSymbolKey(final String symbolKey) {
		this.symbolKey = symbolKey;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(final String keyWord) {
		this.keyWord = keyWord;
	}

	public NewsCategoryContext.ProviderObject[] getSelectProviders() {
		return selectProviders;
	}

	public void setSelectProviders(final NewsCategoryContext.ProviderObject[] selectProviders) {
		this.selectProviders = selectProviders;
	}

	public boolean isPerDefine() {
		return perDefine;
	}

	public void setPerDefine(final boolean perDefine) {
		this.perDefine = perDefine;
	}

	public int getPreDefineComboSelectedIndex() {
		return preDefineComboSelectedIndex;
	}

	public void setPreDefineComboSelectedIndex(final int preDefineComboSelectedIndex) {
		this.preDefineComboSelectedIndex = preDefineComboSelectedIndex;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public Object[] getSelectedAssertClass() {
		return selectedAssertClass;
	}

	public void setSelectedAssertClass(final Object[] selectedAssertClass) {
		this.selectedAssertClass = selectedAssertClass;
	}

	public boolean isAllAssertClassSelected() {
		return allAssertClassSelected;
	}

	public void setAllAssertClassSelected(final boolean allAssertClassSelected) {
		this.allAssertClassSelected = allAssertClassSelected;
	}
}
