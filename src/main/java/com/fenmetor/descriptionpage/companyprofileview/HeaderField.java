/*
 * Three header labels, each with a 1-based column number and the language tag used to look up its
 * text.
 */
package com.fenmetor.descriptionpage.companyprofileview;

public enum HeaderField {
    TITLE(1, "CP_TITLE"),
    NAME(2, "CP_NAME"),
    AS_OF(3,"CP_AS_OF");

    private int columnNo;
    private String languageTag;

    private HeaderField(int columnNo,String languageTag) {
        this.columnNo = columnNo;
        this.languageTag=languageTag;
    }

    public int getColumnNo() {
        return columnNo;
    }

    public String getLanguageTag() {
        return languageTag;
    }
}
