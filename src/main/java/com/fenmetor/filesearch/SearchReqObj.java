/*
 * Carries the criteria of one document search as plain properties with getters and setters, with
 * no checks or defaults beyond Java's: int fields are 0 and object fields null until set.
 */
package com.fenmetor.filesearch;

import java.util.Date;

/**
 * The criteria of a document search, sent to the file service; numbers of 0 and empty texts are
 * left out of the request.
 */
public class SearchReqObj {
    private String keyword;
    /**
     * The Date setters keep the caller's object itself, so changing that Date later also changes
     * this request.
     */
    private Date startDate;
    private Date endDate;
    /**
     * An int never set stays 0, so under the rule above it is left out of the request.
     */
    private int category;
    private int subcategory;
    private String language;
    private String documentTitleLanguage;
    private String userID;
    private String contributorCode;
    private int companyID;
    /**
     * Paging is given as a page index and a page size, both kept as passed, with no range checks.
     */
    private int pageIndex;
    private int pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDocumentTitleLanguage() {
        return documentTitleLanguage;
    }

    public void setDocumentTitleLanguage(String documentTitleLanguage) {
        this.documentTitleLanguage = documentTitleLanguage;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getContributorCode() {
        return contributorCode;
    }

    public void setContributorCode(String contributorCode) {
        this.contributorCode = contributorCode;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
