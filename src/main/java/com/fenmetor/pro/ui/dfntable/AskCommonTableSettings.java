/*
 * Table settings for ask-side tables. They match the common settings except that the catch-all
 * column takes ask-specific even and odd row backgrounds.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.util.EnumMap;
import java.util.HashMap;

public class AskCommonTableSettings extends CommonTableSettings {
    public AskCommonTableSettings() {
        super();
        EnumMap<ColorTags, Color> anyColumnColors = new EnumMap<ColorTags, Color>(ColorTags.class);
        anyColumnColors.put(ColorTags.bg_even, Theme.getColor("TABLE_ASK_BG_EVEN_COLOR"));
        anyColumnColors.put(ColorTags.fg_even, Theme.getColor("foregroundColor"));
        anyColumnColors.put(ColorTags.bg_odd, Theme.getColor("TABLE_ASK_BG_ODD_COLOR"));
        anyColumnColors.put(ColorTags.fg_odd, Theme.getColor("foregroundColor"));
        anyColumnColors.put(ColorTags.bg_selected, Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
        anyColumnColors.put(ColorTags.fg_selected, Theme.getColor("TABLE_SELECTED_FONT"));
        anyColumnColors.put(ColorTags.grid_both, Theme.getColor("BORDER_WHITE_COLOR"));
        // Overwrites the anyColumn entry that the base constructor already stored through
        // setColors. Foregrounds come from the theme's foregroundColor key rather than
        // TABLE_FONT_COLOR.
        colorMap.put(anyColumn, anyColumnColors);
        // Leaves the settings with an empty per-theme record map.
        this.tableSettingMap = new HashMap<String, TableSettingObj>();
    }
}
