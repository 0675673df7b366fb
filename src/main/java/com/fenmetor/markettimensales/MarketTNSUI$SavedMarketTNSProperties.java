package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.awt.Color;
import java.util.HashMap;

/**
 * Holds the saved window state: size, table settings, filter, colours and watchlist.
 */
class MarketTNSUI$SavedMarketTNSProperties {
    private int height;
    private boolean successiveTradeEnable = false;
    private HashMap<String, TableSettingObj> tableSettingObjHashMap;
    private boolean togglehideShowvisible = true;
    private String tableString;
    private WatchlistDefinition watchlistDefinition;
    private int width;



    private String filterCriteria;
    /**
     * Colours are stored as {red, green, blue} arrays rather than as Color. Before either setter
     * is called, the values are 0,0,0 (black).
     */
    private int[] aboveColor = new int[3];
    private int[] belowColor = new int[3];
    private HashMap<String, int[]> colorSettings;
    private boolean predefinedWatchlist = true;

    public MarketTNSUI$SavedMarketTNSProperties() {
    }

    public void setTableString(String tableString) {
        this.tableString = tableString;
    }

    public String getTable() {
        return this.tableString;
    }


    public WatchlistDefinition getWatchlistDefinition() {
        return this.watchlistDefinition;
    }

    public void setWatchlistDefinition(WatchlistDefinition watchlistDefinition) {
        this.watchlistDefinition = watchlistDefinition;
    }

    public boolean isPredefinedWatchlist() {
        return this.predefinedWatchlist;
    }

    public boolean isSucessiveTradeEnable() {
        return this.successiveTradeEnable;
    }

    public void setSucessiveTradeEnable(boolean sucessiveTradeEnable) {
        this.successiveTradeEnable = sucessiveTradeEnable;
    }

    public void setPredefinedWatchlist(boolean predefinedWatchlist) {
        this.predefinedWatchlist = predefinedWatchlist;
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

    final HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return this.tableSettingObjHashMap;
    }

    final void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
    }

    public boolean isTogglehideShowvisible() {
        return this.togglehideShowvisible;
    }

    public void setTogglehideShowvisible(boolean togglehideShowvisible) {
        this.togglehideShowvisible = togglehideShowvisible;
    }

    public String getFilterCriteria() {
        return this.filterCriteria;
    }

    public void setFilterCriteria(String filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    /**
     * Returns the internal array, so changes the caller makes alter the saved state.
     */
    public int[] getAboveColor() {
        return this.aboveColor;
    }

    /**
     * Only RGB is kept, so alpha is lost. Passing a null color throws an exception.
     */
    public void setAboveColor(Color color) {
        this.aboveColor[0] = color.getRed();
        this.aboveColor[1] = color.getGreen();
        this.aboveColor[2] = color.getBlue();
    }

    public int[] getBelowColor() {
        return this.belowColor;
    }

    /**
     * Only RGB is kept, so alpha is lost. Passing a null color throws an exception.
     */
    public void setBelowColor(Color color) {
        this.belowColor[0] = color.getRed();
        this.belowColor[1] = color.getGreen();
        this.belowColor[2] = color.getBlue();
    }

    public HashMap<String, int[]> getColorSettings() {
        return this.colorSettings;
    }

    public void setColorSettings(HashMap<String, int[]> colorSettings) {
        this.colorSettings = colorSettings;
    }
}
