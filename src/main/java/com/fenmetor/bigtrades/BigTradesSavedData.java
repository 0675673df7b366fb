/*
 * Holds the big-trades plugin state that Gson writes to JSON: check-box selections, table layout,
 * exchange key, window size and per-table settings.
 */
package com.fenmetor.bigtrades;

import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

public class BigTradesSavedData
{
    /**
     * These defaults match the plugin's value-only start state; Gson keeps them for fields missing
     * from the JSON.
     */
    private boolean valueSelected = true;
    private boolean volumeSelected = false;
    /**
     * JSON of a DfnTableObject, nested as a string.
     */
    private String tableString;
    private String exchange;
    /**
     * Zero unless set; getStatus sets them only for a DesktopFrame parent.
     */
    private int width;
    private int height;
    private HashMap<String, TableSettingObj> tableSettingObjHashMap;

    public boolean isValueSelected()
    {
        return valueSelected;
    }

    public void setValueSelected(boolean valueSelected)
    {
        this.valueSelected = valueSelected;
    }

    public boolean isVolumeSelected()
    {
        return volumeSelected;
    }

    public void setVolumeSelected(boolean volumeSelected)
    {
        this.volumeSelected = volumeSelected;
    }

    public String getTableString()
    {
        return tableString;
    }

    public void setTableString(String tableString)
    {
        this.tableString = tableString;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public String getExchange()
    {
        return exchange;
    }

    public void setExchange(String exchange)
    {
        this.exchange = exchange;
    }

    public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return tableSettingObjHashMap;
    }

    public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
    }
}
