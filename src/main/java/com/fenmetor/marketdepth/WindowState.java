/*
 * Holds one depth window's saved state: its key, link group, collapsed flag, size, the bid and ask
 * table objects, and a table settings map for each side. Paired getters and setters store and
 * return each reference as given, with no copying. Changes a caller makes to a returned map
 * therefore show in this state.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

class WindowState {
    private String key;
    private String linkGroup;
    /**
     * Defaults to false until set.
     */
    private boolean collapsed;
    private DfnTableObject bidTableObject;
    private DfnTableObject askTableObject;
    /**
     * Width and height default to 0 until set.
     */
    private int width;
    private int height;
    /**
     * Settings objects keyed by string, one map per side. Both are null until their setters run.
     */
    private HashMap<String, TableSettingObj> bidTableSettingObjHashMap;
    private HashMap<String, TableSettingObj> askTableSettingObjHashMap;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLinkGroup() {
        return this.linkGroup;
    }

    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public DfnTableObject getBidTableObject() {
        return this.bidTableObject;
    }

    public void setBidTableObject(DfnTableObject bidTableObject) {
        this.bidTableObject = bidTableObject;
    }

    public DfnTableObject getAskTableObject() {
        return this.askTableObject;
    }

    public void setAskTableObject(DfnTableObject askTableObject) {
        this.askTableObject = askTableObject;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the stored map itself, so callers share it with this state.
     */
    public HashMap<String, TableSettingObj> getBidTableSettingObjHashMap() {
        return this.bidTableSettingObjHashMap;
    }

    public void setBidTableSettingObjHashMap(HashMap<String, TableSettingObj> bidTableSettingObjHashMap) {
        this.bidTableSettingObjHashMap = bidTableSettingObjHashMap;
    }

    public HashMap<String, TableSettingObj> getAskTableSettingObjHashMap() {
        return this.askTableSettingObjHashMap;
    }

    /**
     * Keeps the caller's map reference; later edits to it are seen here.
     */
    public void setAskTableSettingObjHashMap(HashMap<String, TableSettingObj> askTableSettingObjHashMap) {
        this.askTableSettingObjHashMap = askTableSettingObjHashMap;
    }
}
