package com.fenmetor.pro.formulaCol;

/**
 * An object that represents a formula column, identified by a field id and a language id.
 */
public class FormulaCol {

    /**
     * The constructor leaves dataType unset, so getDataType returns 0 for every instance built
     * here.
     */
    private String fieldId;
    private String lanId;
    private int dataType;

    /**
     * Identifies a formula column by field id and language id; both are stored as given, null
     * included.
     */
    public FormulaCol(String fieldId, String lanId) {
        this.fieldId = fieldId;
        this.lanId = lanId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getLanId() {
        return lanId;
    }

    public int getDataType() {
        return dataType;
    }

}
