/*
 * Columns of the investment table, each with a 1-based number and a language tag.
 * InvestmentTableModel finds a column's title by matching columnIndex + 1 against these numbers.
 */
package com.fenmetor.descriptionpage.companyprofileview;

public enum InvestmentColumn {
    COMPANY(1, "CP_COMPANY"),
    COUNTRY(2, "CP_COUNTRY"),
    OWNERSHIP(3,"CP_OWNERSHIP"),
    ESTIMATE(4,"CP_ESTIMATE");

    private int columnNo;
    private String languageTag;

    private InvestmentColumn(int columnNo,String languageTag) {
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
