package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

/**
 * Saved state of the top stocks window: exchange, type, table layout, size and pane state.
 */
class TopStocksWindow$TopStocksSavedData {

  /**
   * These fields are package-visible, so setData and direct access both change them.
   */
  String selectedExchange;
  int    type;
  String tableJson;

  private int    width;

  private int    height;

  /**
   * Package-visible, so this flag can be set directly as well as through its setter.
   */
  boolean        isExchangePaneCollapsed;

  /**
   * Per-key table settings; null until the setter is called.
   */
  private HashMap<String, TableSettingObj> tableSettingObjHashMap;

  public TopStocksWindow$TopStocksSavedData() {
  }

  /**
   * Sets only exchange, type and table JSON; size, pane state and table settings are left
   * unchanged.
   */
  public void setData(String selectedExchange, int type, String tableJson) {
    this.selectedExchange = selectedExchange;
    this.type = type;
    this.tableJson = tableJson;
  }

  /*______ Setters & Getters for Width & Height of TopStocks window ______ */

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public boolean isExchangePaneCollapsed() {
    return isExchangePaneCollapsed;
  }

  public void setExchangePaneCollapsed(boolean exchangePaneCollapsed) {
    isExchangePaneCollapsed = exchangePaneCollapsed;
  }

  public String getTableJson() {
    return tableJson;
  }

  public void setTableJson(String tableJson) {
    this.tableJson = tableJson;
  }

  public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
    return tableSettingObjHashMap;
  }

  public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
    this.tableSettingObjHashMap = tableSettingObjHashMap;
  }
}
