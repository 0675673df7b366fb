/*
 * Describes one table column: its ids, display name, width, position, field mapping, export flag
 * and grouping data. Most members are plain getters and setters. getColumnName resolves a
 * localised name on first use and caches it. equals and hashCode identify a column by its column
 * id and name id together, and clone builds a fresh instance through the setters. Java
 * serialization skips the transient fields (display name, field definition, tooltip name), so
 * after deserialization the name is looked up again on the next getColumnName call.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.Objects;

public class DfnColumnObject implements Cloneable  {

    private String columnId;
    private int renderingId;
    private transient String columnName;
    private String columnNameID;
    private int columnIndex;
    private int columnSize;
    private int prefSize;
    private int isFixed = 0;
    private boolean permanentHidden = false;
    private transient FieldDefinition fieldDefinition;
    private String fieldId;
    private int filedMapID;
    private String tooltipId;
    private transient String tooltipName;
    private boolean isExportable = true;
    private boolean isCustomColumn;
    private boolean isGroupColumn;
    private String groupParentId;

    @Override
    public DfnColumnObject clone()  {

      // Builds the copy with the no-argument constructor and copies it field by field instead of
      // calling super.clone; fieldDefinition and tooltipName are not copied, so they are null in
      // the copy.
      DfnColumnObject newDfnColumnObject = new DfnColumnObject();

        newDfnColumnObject.setColumnId(this.getColumnId());
        newDfnColumnObject.setRenderingId(this.getRenderingId());
        newDfnColumnObject.setColumnNameID(this.getColumnNameID());
        // Copies the raw field rather than calling getColumnName, so a name that has not been
        // resolved yet is looked up again by the copy.
        newDfnColumnObject.setColumnName(this.columnName);
        newDfnColumnObject.setColumnSize(this.getColumnSize());
        newDfnColumnObject.setColumnIndex(this.getColumnIndex());
        newDfnColumnObject.setFixed(this.getFixed());
        newDfnColumnObject.setFieldId(this.getFieldId());
        newDfnColumnObject.setPermanentHidden(this.isPermanentHidden());
        newDfnColumnObject.setPrefSize(this.getPrefSize());
        newDfnColumnObject.setFiledMapID(this.getFiledMapID());
        newDfnColumnObject.setTooltipId(this.getTooltipId());
        newDfnColumnObject.setExportable(this.isExportable());
        newDfnColumnObject.setCustomColumn(this.isCustomColumn());
        newDfnColumnObject.setIsGroupColumn(this.isGroupColumn());
        newDfnColumnObject.setGroupParentId(this.getGroupParentId());
        return newDfnColumnObject;
    }

    public int getPrefSize() {
        return prefSize;
    }

    public void setPrefSize(int prefSize) {
        this.prefSize = prefSize;
    }

    public boolean isPermanentHidden() {
        return permanentHidden;
    }

    public void setPermanentHidden(boolean permanentHidden) {
        this.permanentHidden = permanentHidden;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getRenderingId() {
        return renderingId;
    }

    public void setRenderingId(int renderingId) {
        this.renderingId = renderingId;
    }

    public String getColumnName() {
        // A cached non-empty name is returned first. Otherwise the name id is looked up in
        // Language, with columnId as the fallback when the lookup is empty or throws; a columnId
        // of LTP whose name id has no text yields LTP.
        if (!SharedMethods.isNullOrEmptyString(columnName)) {
            return columnName;
        } else {
            try {
                // The assignment inside the return caches the result, so later calls take the
                // first branch unless the result itself was empty.
                return this.columnName = SharedMethods.isNullOrEmptyString(Language.getString(columnNameID)) ?
                        this.columnId : Language.getString(columnNameID);
            } catch (Exception e) {
                return this.columnName = this.columnId;
            }
        }
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnNameID() {
        return columnNameID;
    }

    public void setColumnNameID(String columnNameID) {
        this.columnNameID = columnNameID;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public int getFixed() {
        return isFixed;
    }

    public void setFixed(int fixed) {
        isFixed = fixed;
    }

    public FieldDefinition getFieldDefinition() {
        return fieldDefinition;
    }

    public void setFieldDefinition(FieldDefinition fieldDefinition) {
        this.fieldDefinition = fieldDefinition;
    }

    public int getFiledMapID() {
        return filedMapID;
    }

    public void setFiledMapID(int filedMapID) {
        this.filedMapID = filedMapID;
    }

    public boolean equals(Object object) {
        // The other object's column id must be non-null. The two objects match only when both
        // column ids are equal and both name ids are equal, and two null name ids count as equal.
        if (!(object instanceof DfnColumnObject) || ((DfnColumnObject)object).getColumnId() == null) {
            return false;
        }else{
            return  (((DfnColumnObject)object).getColumnId().equals(this.getColumnId()) &&
                      (Objects.equals(this.getColumnNameID(), ((DfnColumnObject) object).getColumnNameID()))
            );
        }
    }

    public int hashCode() {
        int hashCode = 3;
        try {
            // Mixes the same two fields that equals compares, so equal columns get equal hashes; a
            // null field adds 0, so two nulls give 7 * (7 * 3) = 147.
            hashCode = 7 * hashCode+ (this.getColumnId() == null ? 0 : this.getColumnId().hashCode()) ;
            hashCode = 7 * hashCode + (this.getColumnNameID() == null ? 0 : this.getColumnNameID().hashCode());
        } catch (Exception ex) {

        }
        return hashCode;
    }

    public String getTooltipId() {
        return tooltipId;
    }

    public void setTooltipId(String tooltipId) {
        this.tooltipId = tooltipId;
    }

    public String getTooltipName() {
        return tooltipName;
    }

    public void setTooltipName(String tooltipName) {
        this.tooltipName = tooltipName;
    }

    public boolean isExportable() {
        return isExportable;
    }

    public void setExportable(boolean exportable) {
        isExportable = exportable;
    }

    public void setCustomColumn(boolean isCustomColumn ){
        this.isCustomColumn = isCustomColumn;
    }

    public boolean isCustomColumn(){
        return  isCustomColumn;
    }

    public boolean isGroupColumn() {
        return isGroupColumn;
    }

    public void setIsGroupColumn(boolean isGroupColumn) {
        this.isGroupColumn = isGroupColumn;
    }

    public boolean isCustomColumnVessel(){
        // fieldId must be non-null here, because equals is called on it.
        return  this.fieldId.equals("CUSTOMCOLUMN");
    }

    public String getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(String groupParentId) {
        this.groupParentId = groupParentId;
    }

    public boolean isVisible() {
        // Width also serves as visibility: a size of 0 or less counts as hidden.
        return this.getColumnSize() > 0 ;
    }
}
