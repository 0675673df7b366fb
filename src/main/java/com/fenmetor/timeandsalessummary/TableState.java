/*
 * Holds one saved table layout (column definitions, frame size, displayed symbol key and table
 * settings), which the summary UI turns to and from JSON with Gson.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

class TableState {
    private DfnTableObject tableObject;
    /**
     * Width and height stay 0 when the host is not a DesktopFrame, and the default-size lookups
     * treat 0 as unset.
     */
    private int width;
    private int height;
    private String symbolKey;
    /**
     * Keyed table settings that setTableDefinition copies into CommonTableSettings when a saved
     * state is restored.
     */
    private HashMap<String, TableSettingObj> tableSettingObjHashMap;

    public DfnTableObject getTableObject() {
        return tableObject;
    }

    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return tableSettingObjHashMap;
    }

    public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
    }

}
