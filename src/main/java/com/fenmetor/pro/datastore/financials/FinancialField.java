/*
 * Describes one field of a financial statement layout. It wraps a dictionary FieldDefinition and
 * adds a display description, a hierarchy level and sub-level, and flags for having children and
 * being a total. FinancialsStore keys these fields by the definition's code and uses the level to
 * choose which ones enter the realized structure.
 */
package com.fenmetor.pro.datastore.financials;

import com.mubasher.mmdi.dictionary.FieldDefinition;

public class FinancialField {

    private String description;
    private int level;
    private int subLevel;
    private FieldDefinition fieldDefinition;
    private boolean hasChildren;
    private boolean total;

    public FinancialField(FieldDefinition definition) {
        this.fieldDefinition = definition;
    }

    /**
     * Falls back to the definition's field name when no description is set or it is empty. If
     * there is no definition either, the stored description is returned as is, which may be null
     * or empty.
     */
    public String getDescription() {
        if ((description == null || description.isEmpty()) && fieldDefinition != null) {
            return fieldDefinition.getFieldName();
        }
        return description;
    }

    /**
     * Returns an empty string, not null, when no definition is attached.
     */
    public String getFieldName() {
        if (fieldDefinition != null) {
            return fieldDefinition.getFieldName();
        }
        return "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSubLevel() {
        return subLevel;
    }

    public void setSubLevel(int subLevel) {
        this.subLevel = subLevel;
    }

    public FieldDefinition getFieldDefinition() {
        return fieldDefinition;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }
}
