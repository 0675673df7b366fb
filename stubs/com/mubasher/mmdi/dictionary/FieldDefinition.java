// Stand-in for the market-data SDK's FieldDefinition: one field of the data dictionary — numeric
// id, code (the key the stores use), display name, data type (1 and 8 int, 2 and 4 double, 3 long,
// 5, 6 and 7 string) and number formatting.
package com.mubasher.mmdi.dictionary;

public class FieldDefinition {

    private int fieldId;
    private String code;
    private String fieldName;
    private int dataType;
    private String formatting;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getFormatting() {
        return formatting;
    }

    public void setFormatting(String formatting) {
        this.formatting = formatting;
    }
}
