/*
 * Names the seven color slots a table setting can hold. Each constant carries a dotted tag, which
 * is its string form in saved keys, and a theme key used as its default. A static map turns a
 * saved tag back into its constant.
 */
package com.fenmetor.pro.ui.dfntable;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Map;

public enum ColorTags {

    bg_even("bg.even", "TABLE_ROW_EVEN_BG_COLOR"),
    fg_even("fg.even", "TABLE_FONT_COLOR"),
    bg_odd("bg.odd", "TABLE_RAW_ODD_BG_COLOR"),
    fg_odd("fg.odd", "TABLE_FONT_COLOR"),
    bg_selected("bg.selected", "TABLE_SELECTED_ROW_COLOR"),
    fg_selected("fg.selected", "TABLE_SELECTED_FONT"),
    grid_both("grid.both", "TABLE_GRID_COLOR");


    private String tag;

    private String defaultString;

    /**
     * Filled by the static block, which runs after the constants exist. An unknown tag returns
     * null, and a null key throws because Hashtable rejects nulls.
     */
    private static Map<String, ColorTags> lookup = new Hashtable<String, ColorTags>(20);

    static {
        for (ColorTags colorTags : EnumSet.allOf(ColorTags.class)) {
            lookup.put(colorTags.getTag(), colorTags);
        }
    }

    ColorTags(String tag, String defaultText) {
        this.tag = tag;
        this.defaultString = defaultText;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public static ColorTags getColorTagFor(String key) {
        return lookup.get(key);
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returning the tag makes concatenation yield keys like "anyColumn:bg.even", which
     * getColorTagFor parses back.
     */
    @Override
    public String toString() {
        return tag;
    }

}
