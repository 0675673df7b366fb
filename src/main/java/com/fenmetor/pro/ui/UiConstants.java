/*
 * Shared UI constants: node kind strings, split directions, navigator tree indexes, the template
 * name length limit, desktop arrangement modes, menu categories and types, sidebar display modes,
 * watch-list column and path settings, frame layers and several count limits. Most values are used
 * only as distinct keys. The exception is TEMPLATE_NAME_MAX_LENGTH, which SaveAsTemplateDialog
 * compares against the typed name. OUTLOOK_MENU_COLUMN_WIDTH and OUTLOOK_MENU_SIDE are not final
 * and can be changed at run time.
 */
package com.fenmetor.pro.ui;

public class UiConstants {
    public static final String FOLDER = "FOLDER";
    public static final String CONTAINER = "CONTAINER";

    /**
     * The four split directions take the values 0 to 3 and must stay distinct.
     */
    public static final int SPLIT_DIRECTION_LEFT = 0;
    public static final int SPLIT_DIRECTION_RIGHT = 1;
    public static final int SPLIT_DIRECTION_TOP = 2;
    public static final int SPLIT_DIRECTION_BOTTOM = 3;

    /**
     * Navigator tree indexes run from 0 to 12 with no gaps or duplicates.
     */
    public static final int NAVIGATOR_TREE_WORKSPACES = 0;
    public static final int NAVIGATOR_TREE_LOCAL_SPREAD_SHEETS = 1;
    public static final int NAVIGATOR_TREE_GLOBAL_SPREAD_SHEETS = 2;
    public static final int NAVIGATOR_TREE_MODULES = 3;
    public static final int NAVIGAOR_TREE_DFNI = 4;
    public static final int NAVIGATOR_TREE_INSTITUTION = 5;
    public static final int NAVIGATOR_TREE_GLOBAL_SCHEDULES = 6;
    public static final int NAVIGATOR_TREE_LOCAL_SCHEDULES = 7;
    public static final int NAVIGATOR_TREE_GLOBAL_FILES = 8;
    public static final int NAVIGATOR_TREE_LOCAL_FILES = 9;
    public static final int NAVIGATOR_TREE_LAYOUTS = 10;
    public static final int NAVIGATOR_TEMPLATE_TREE_WORKSPACES = 11;
    public static final int NAVIGATOR_HOME_TEMPLATE_TREE_WORKSPACES = 12;

    /**
     * SaveAsTemplateDialog clears any name longer than this, spaces included, on each key release;
     * 20 characters pass and 21 are cleared.
     */
    public static final int TEMPLATE_NAME_MAX_LENGTH = 20;

    /**
     * Desktop arrangement mode names, compared as strings.
     */
    public static final String DESKTOP_MODE_NORMAL = "NORMAL";
    public static final String DESKTOP_MODE_TILE = "TILE";
    public static final String DESKTOP_MODE_CASCADE = "CASCADE";
    public static final String DESKTOP_MODE_TILE_VERTICALLY = "TILE_VERTICALLY";
    public static final String DESKTOP_MODE_TILE_HORIZONTALLY = "TILE_HORIZONTALLY";

    /**
     * Right-click menu categories numbered 0 to 3.
     */
    public static final int RIGHT_CLICK_MENU_CATEGORY_MAIN = 0;
    public static final int RIGHT_CLICK_MENU_CATEGORY_VIEW = 1;
    public static final int RIGHT_CLICK_MENU_CATEGORY_ANALYTICS = 2;
    public static final int RIGHT_CLICK_MENU_CATEGORY_TOOLS = 3;

    public static final String CONTAINER_PREVIEW_MODE = "PREVIEW";
    public static final String CONTAINER_DESIGN_MODE = "DESIGN";

    public static final int DATE_COMBO_MIN_YEAR = 2011;
    public static final int DATE_COMBO_MAX_YEAR = 2020;
    /**
     * Uses date-pattern letters: an abbreviated weekday, then day/month/two-digit year.
     */
    public static final String DATE_COMBO_DATE_FORMAT = "EEE dd/MM/yy";

    public static final int TOP_MENU_BAR_CATEGORY_VIEW = 0;
    public static final int TOP_MENU_BAR_CATEGORY_TOOLS = 1;
    public static final int TOP_MENU_BAR_CATEGORY_ANALYSIS = 2;
    public static final int TOP_MENU_BAR_CATEGORY_REPORTS = 3;
    public static final int TOP_MENU_BAR_CATEGORY_HELP = 4;

    /**
     * These categories continue the top menu numbering after HELP, from 5 to 8, so no two
     * categories share a value.
     */
    public static final int TOP_MENU_BAR_CATEGORY_TRADE = 5;
    public static final int TOP_MENU_BAR_CATEGORY_FOREX = 6;
    public static final int TOP_MENU_BAR_CATEGORY_COMMODITIES = 7;
    public static final int TOP_MENU_BAR_CATEGORY_MONEY_MARKET = 8;

    /**
     * Sidebar display modes 0 to 5: symbol and short or long description, each alone or combined
     * in either order.
     */
    public static final int SS_SIDEBAR_MODE_SYMBOL = 0;
    public static final int SS_SIDEBAR_MODE_SYMBOL_SHRT_DSC = 1;
    public static final int SS_SIDEBAR_MODE_SHRT_DSC = 2;
    public static final int SS_SIDEBAR_MODE_SHRT_DSC_SYMBOL = 3;
    public static final int SS_SIDEBAR_MODE_LONG_DSC = 4;
    public static final int SS_SIDEBAR_MODE_LONG_DSC_SYMBOL = 5;

    public static final int TOP_MENU_TYPE_NORMAL = 0;
    public static final int TOP_MENU_TYPE_RADIO_BUTTON = 1;

    /**
     * -1 marks a normal menu entry, outside the ids 0 and 1 used for theme and language.
     */
    public static final int TOP_MENU_TYPE_ID_NORMAL = -1;
    public static final int TOP_MENU_TYPE_ID_THEME = 0;
    public static final int TOP_MENU_TYPE_ID_LANGUAGE = 1;

    public static final String TOP_MENU_USER_TYPE_ALL = "ALL";
    public static final String TOP_MENU_USER_TYPE_SUPER_ADMIN = "SUPER_ADMIN";

    /**
     * Collapsed is 1 and expanded is 0.
     */
    public static final int COLLAPSIBLE_PANE_IS_COLLAPSED = 1;
    public static final int COLLAPSIBLE_PANE_IS_NOT_COLLAPSED = 0;

    public static final String WL_COLUMN_TYPE_ALL_COLUMNS = "ALL_COLUMNS";
    public static final String WL_COLUMN_TYPE_COMMON_COLUMNS = "COMMON_VIEW";
    public static final String WL_COLUMN_TYPE_DEFAULT = "DEFAULT";

    /**
     * Mutable static values; any change affects every reader.
     */
    public static int OUTLOOK_MENU_COLUMN_WIDTH = 30;
    public static int OUTLOOK_MENU_SIDE = 1;

    /**
     * Separators for joining path parts: an arrow pointing right for left-to-right layouts and
     * left for right-to-left layouts.
     */
    public static final String WL_PATH_SEPARATOR_LTR = " -> ";
    public static final String WL_PATH_SEPARATOR_RTL = " <- ";

    /**
     * Back layer 0 and front layer 10 for internal frames.
     */
    public static final int INTERNAL_FRAME_BACK_LAYER = 0;
    public static final int INTERNAL_FRAME_FRONT_LAYER = 10;

    /**
     * Upper limits on panels, study types and custom columns.
     */
    public static final int MAXIMUM_NUMBER_OF_PANELS = 10;

    public static final int MAXIMUM_NUMBER_OF_STUDY_TYPE = 20;

    public static final int MAXIMUM_NUMBER_OF_CUSTOM_COLUMNS = 3;

}
