/*
 * Gson shape of the "prochartTheme" component, which ChartTheme.getCurrentCustomThemeData reads;
 * it holds only a custom item list.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.Chart.options.CustomDataItem;

import java.util.ArrayList;

public class CustomThemeItems {
    ArrayList<CustomDataItem> customItems;

    public CustomThemeItems() {

    }

    public ArrayList<CustomDataItem> getCustomItems() {
        return customItems;
    }

    public void setCustomItems(ArrayList<CustomDataItem> customItems) {
        this.customItems = customItems;
    }

}
