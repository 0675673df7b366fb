package com.fenmetor.detatilquote;

/**
 * Row labels for the name column, one per bid/ask field position.
 */
public enum DQUtilities$NameField {

    BEST_PRICE("DQ_BEST_PRICE"),
    QTY_BEST_PRICE("DQ_QTY_BEST_PRICE"),
    TOT_BOK_QTY("DQ_TOT_BOK_QTY"),
    COUNT("DQ_COUNT");


    private String labelName;


    DQUtilities$NameField(String labelName) {
        this.labelName = labelName;
    }


    public String getLabelName() {
        return labelName;
    }

}
