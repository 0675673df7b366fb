/*
 * Columns of the index-membership table, each with a 1-based number and a language tag.
 * IndicesMembershipTableModel finds a column's title by matching columnIndex + 1 against these
 * numbers.
 */
package com.fenmetor.descriptionpage.companyprofileview;

public enum IndicesMembershipColumn {
    ACTION(1, "CP_ACTION"),
    DATE(2, "CP_DATE"),
    INDEX(3,"CP_INDEX"),
    PROVIDER(4,"CP_PROVIDER");

    private int columnNo;
    private String languageTag;

    private IndicesMembershipColumn(int columnNo,String languageTag) {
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
