/*
 * Holds the details of one report file: the file and its path, contributor, display name, report
 * date, summary, display and elapsed time text, numeric category and sub-category, several flags,
 * language, publisher and a list of settings of type T. Every field is plain get/set state with no
 * checks. applyFileDetails pushes most of these values into another FileData whose settings type
 * is KeyValue<String>.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.shared.KeyValue;

import java.io.File;
import java.util.Date;
import java.util.List;

public class FileData<T> {

	private File file;
	private String filePath;

	private String contributorCode;
	private String contributorName;
	private String displayName;
	private Date dateOfReport;
	private String summary;
	private String displayTime;
	private String elapsedTIme;

	private int category;
	private int subCategory;
	private boolean isShowInLocal;
	private boolean isReplaceMyLatest;
	private boolean isExpired;
	private String language;
	private String ReportPublisher;
	/**
	 * Element type is the class parameter T. The setter stores the caller's list reference and the
	 * getter hands that same reference back, so changes made through either side are seen by both.
	 */
	private List<T> advancedSettings;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getContributorCode() {
		return contributorCode;
	}

	public void setContributorCode(String contributorCode) {
		this.contributorCode = contributorCode;
	}

	public String getContributorName() {
		return contributorName;
	}

	public void setContributorName(String contributorName) {
		this.contributorName = contributorName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Date getDateOfReport() {
		return dateOfReport;
	}

	public void setDateOfReport(Date dateOfReport) {
		this.dateOfReport = dateOfReport;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public String getElapsedTIme() {
		return elapsedTIme;
	}

	public void setElapsedTIme(String elapsedTIme) {
		this.elapsedTIme = elapsedTIme;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(int subCategory) {
		this.subCategory = subCategory;
	}

	public boolean isShowInLocal() {
		return isShowInLocal;
	}

	public void setShowInLocal(boolean isShowInLocal) {
		this.isShowInLocal = isShowInLocal;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public List<T> getAdvancedSettings() {
		return advancedSettings;
	}

	public void setAdvancedSettings(List<T> advancedSettings) {
		this.advancedSettings = advancedSettings;
	}

	public boolean isReplaceMyLatest() {
		return isReplaceMyLatest;
	}

	public void setReplaceMyLatest(boolean isReplaceMyLatest) {
		this.isReplaceMyLatest = isReplaceMyLatest;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getReportPublisher() {
		return ReportPublisher;
	}

	public void setReportPublisher(String reportPublisher) {
		this.ReportPublisher = reportPublisher;
	}

	/**
	 * Copies this object's values onto fd field by field and returns nothing. The contributor name
	 * and the replace-my-latest flag are not copied, so fd keeps whatever it already held for
	 * those two.
	 */
	public void applyFileDetails(FileData<KeyValue<String>> fd) {
		// The file is copied only when fd has none yet; if fd already holds a file, that file
		// is kept.
		fd.setFile((fd.getFile() == null) ? file : fd.getFile());
		// The path is overwritten even when the line above kept fd's own file, so afterwards fd's
		// file and path can come from different sources.
		fd.setFilePath(filePath);
		fd.setDisplayName(getDisplayName());
		fd.setDateOfReport(getDateOfReport());
		fd.setSummary(getSummary());
		fd.setDisplayTime(getDisplayTime());
		fd.setElapsedTIme(getElapsedTIme());
		fd.setCategory(getCategory());
		fd.setSubCategory(getSubCategory());
		fd.setShowInLocal(isShowInLocal());
		fd.setExpired(isExpired());
		// Generic types are erased, so this cast succeeds whatever T is. fd receives the same list
		// object, not a copy, so both instances then share one settings list.
		fd.setAdvancedSettings((List<KeyValue<String>>) getAdvancedSettings());
		fd.setLanguage(language);
		fd.setContributorCode(getContributorCode());
		fd.setReportPublisher(getReportPublisher());

	}

}
