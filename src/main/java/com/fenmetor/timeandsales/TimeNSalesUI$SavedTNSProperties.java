package com.fenmetor.timeandsales;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.awt.Color;
import java.util.HashMap;

/**
 * Window state kept for saving and restoring; colours are held as RGB int triples rather than
 * Color objects.
 */
class TimeNSalesUI$SavedTNSProperties {
   String contributor;
   String exchange;
   String symbol;
   int instrumentType;
   String table;
   /**
    * Defaults to "unlink" when no link state is ever set.
    */
   String linkState = "unlink";
   int width;
   int height;
   boolean withSummery = true;
   private int[] aboveColor = new int[3];
   private int[] belowColor = new int[3];
   private String filterCriteria;
   private HashMap<String, TableSettingObj> tableSettings;

   /**
    * Splits a composite key into contributor, exchange and symbol through SharedMethods; each part
    * may come back empty.
    */
   final void parseKey(String key) {
      this.contributor = SharedMethods.getContributorFromKey(key);
      this.exchange = SharedMethods.getExchangeFromKey(key);
      this.symbol = SharedMethods.getSymbolFromKey(key);
   }

   final void setTable(String table) {
      this.table = table;
   }

   final void setLinkState(String linkState) {
      this.linkState = linkState;
   }

   /**
    * True only when all three key parts are non-null and non-empty.
    */
   final boolean hasCompleteKey() {
      return !SharedMethods.isNullOrEmptyString(this.symbol) && !SharedMethods.isNullOrEmptyString(this.exchange) && !SharedMethods.isNullOrEmptyString(this.contributor);
   }

   public void setInstrumentType(int instrumentType) {
      this.instrumentType = instrumentType;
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

   public String getTable() {
      return this.table;
   }

   public String getFilterCriteria() {
      return this.filterCriteria;
   }

   public void setFilterCriteria(String filterCriteria) {
      this.filterCriteria = filterCriteria;
   }

   public int[] getAboveColor() {
      return this.aboveColor;
   }

   /**
    * Copies the red, green and blue components into the existing array, so earlier callers of
    * getAboveColor see the change; alpha is dropped.
    */
   public void setAboveColor(Color col) {
      this.aboveColor[0] = col.getRed();
      this.aboveColor[1] = col.getGreen();
      this.aboveColor[2] = col.getBlue();
   }

   public int[] getBelowColor() {
      return this.belowColor;
   }

   /**
    * Same in-place RGB copy as setAboveColor, for the below colour.
    */
   public void setBelowColor(Color col) {
      this.belowColor[0] = col.getRed();
      this.belowColor[1] = col.getGreen();
      this.belowColor[2] = col.getBlue();
   }

   public boolean isWithSummery() {
      return this.withSummery;
   }

   public void setWithSummery(boolean withSummery) {
      this.withSummery = withSummery;
   }

   public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
      return this.tableSettings;
   }

   public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettings) {
      this.tableSettings = tableSettings;
   }
}
