/*
 * Gson shape of a themed component, as read and written by ChartTheme. getCustomThemeData falls
 * back to defaultItems when customItems is null. saveThemeData replaces only customItems, so
 * defaultItems are kept as stored.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.Chart.options.CustomDataItem;

import java.util.ArrayList;

public class ProchartThemeItems {

    private ArrayList<CustomDataItem> defaultItems;
    private ArrayList<CustomDataItem> customItems;

    public ProchartThemeItems() {

    }

    public ArrayList<CustomDataItem> getDefaultItems() {
        return defaultItems;
    }

    public void setDefaultItems(ArrayList<CustomDataItem> defaultItems) {
        this.defaultItems = defaultItems;
    }

    public ArrayList<CustomDataItem> getCustomItems() {
        return customItems;
    }

    public void setCustomItems(ArrayList<CustomDataItem> customItems) {
        this.customItems = customItems;
    }

}
