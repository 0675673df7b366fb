/*
 * Sets up the Dfni theme. The constructor fills the inherited color fields and a set of static
 * extra colors from Theme lookups, runs the base properties step, and then builds the gradient
 * arrays the painters use. The static extras are shared by all instances and read through static
 * getters, so the last theme constructed decides their values. The gradients come from fresh Theme
 * lookups rather than from the fields, and several gradient slots share one array instance.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractTheme;
import com.jtattoo.plaf.ColorHelper;

import javax.swing.plaf.ColorUIResource;

/**
 * Theme whose colors are looked up by key from com.fenmetor.pro.shared.Theme. The extra static fields
 * hold colors that the Dfni UI classes read through the static getters below.
 */
public class DfniDefaultTheme extends AbstractTheme {
    /**
     * These fields are static, so every instance shares one value and each new theme overwrites
     * them. They stay null until the first theme runs setUpColor, so the getters below return null
     * before then.
     */
    protected static ColorUIResource titleBarBottemBorder = null;
    protected static ColorUIResource indexPanelColor = null;
    protected static ColorUIResource titleButtonBackGroundColor = null;
    protected static ColorUIResource titleButtonForeGroundColor = null;

    /**
     * These are filled from the keys tabTopColor and tabselectTopColor, which are also the start
     * keys of the TAB_COLORS and SELECTED_COLORS gradients. The flat tab colors therefore match
     * the top ends of those gradients.
     */
    protected static ColorUIResource tabBackgroundColor = null;
    protected static ColorUIResource tabSelectedBackgroundColor = null;
    protected static ColorUIResource tabSelectedForeground = null;
    protected static ColorUIResource tabForegroundColor = null;
    protected static ColorUIResource tabBoarderColor = null;


    /**
     * Runs the base theme's three steps in order: colors, then properties, then gradient arrays.
     * The arrays built here read Theme directly, not the fields that setUpColor filled.
     */
    public DfniDefaultTheme() {
        setUpColor();
        loadProperties();
        setUpColorArrs();
    }

    /**
     * Fixed file name reported to the base theme; nothing in this class reads it.
     */
    public String getPropertyFileName() {
        return "DFNiTheme.properties";
    }

    @Override
    public void setUpColor() {
        // The base defaults come first, so any field this method does not assign keeps its base
        // value. The assignments below then replace the rest.
        super.setUpColor();
        // Each key here matches its field name. What comes back for a key Theme lacks is decided
        // in Theme, not here.
        foregroundColor = Theme.getColor("foregroundColor");
        backgroundColor = Theme.getColor("backgroundColor");
        backgroundColorLight = Theme.getColor("backgroundColorLight");
        backgroundColorDark = Theme.getColor("backgroundColorDark");
        alterBackgroundColor = Theme.getColor("alterBackgroundColor");

        disabledForegroundColor = Theme.getColor("disabledForegroundColor");
        disabledBackgroundColor = Theme.getColor("disabledBackgroundColor");

        inputBackgroundColor = Theme.getColor("inputBackgroundColor");
        inputForegroundColor = Theme.getColor("inputForegroundColor");

        selectionForegroundColor = Theme.getColor("selectionForegroundColor");
        selectionBackgroundColor = Theme.getColor("selectionBackgroundColor");
        selectionBackgroundColorLight = Theme.getColor("selectionBackgroundColorLight");
        selectionBackgroundColorDark = Theme.getColor("selectionBackgroundColorDark");

        focusColor = Theme.getColor("focusColor");
        focusCellColor = Theme.getColor("focusCellColor");
        focusFrameColor = Theme.getColor("focusFrameColor");
        focusBackgroundColor = Theme.getColor("focusBackgroundColor");
        focusForegroundColor = Theme.getColor("focusForegroundColor");

        frameColor = Theme.getColor("frameColor");
        gridColor = Theme.getColor("gridColor");
        rolloverColor = Theme.getColor("rolloverColor");
        rolloverColorLight = Theme.getColor("rolloverColorLight");
        rolloverColorDark = Theme.getColor("rolloverColorDark");

        buttonForegroundColor = Theme.getColor("buttonForegroundColor");
        buttonBackgroundColor = Theme.getColor("buttonBackgroundColor");
        buttonColorLight = Theme.getColor("buttonColorLight");
        buttonColorDark = Theme.getColor("buttonColorDark");

        controlForegroundColor = Theme.getColor("controlForegroundColor");
        controlBackgroundColor = Theme.getColor("controlBackgroundColor");
        controlHighlightColor = Theme.getColor("controlHighlightColor");
        controlShadowColor = Theme.getColor("controlShadowColor");
        controlDarkShadowColor = Theme.getColor("controlDarkShadowColor");
        controlColorLight = Theme.getColor("controlColorLight");
        controlColorDark = Theme.getColor("controlColorDark");

        windowTitleForegroundColor = Theme.getColor("windowTitleForegroundColor");
        windowTitleBackgroundColor = Theme.getColor("windowTitleBackgroundColor");
        windowTitleColorLight = Theme.getColor("windowTitleColorLight");
        windowTitleColorDark = Theme.getColor("windowTitleColorDark");
        windowBorderColor = Theme.getColor("windowBorderColor");
        windowIconColor = Theme.getColor("windowIconColor");
        windowIconShadowColor = Theme.getColor("windowIconShadowColor");
        windowIconRolloverColor = Theme.getColor("windowIconRolloverColor");
        windowInactiveTitleForegroundColor = Theme.getColor("windowInactiveTitleForegroundColor");
        windowInactiveTitleBackgroundColor = Theme.getColor("windowInactiveTitleBackgroundColor");
        windowInactiveTitleColorLight = Theme.getColor("windowInactiveTitleColorLight");
        windowInactiveTitleColorDark = Theme.getColor("windowInactiveTitleColorDark");
        windowInactiveBorderColor = Theme.getColor("windowInactiveBorderColor");

        menuForegroundColor = Theme.getColor("menuForegroundColor");
        menuBackgroundColor = Theme.getColor("menuBackgroundColor");
        menuSelectionForegroundColor = Theme.getColor("menuSelectionForegroundColor");
        menuSelectionBackgroundColor = Theme.getColor("menuSelectionBackgroundColor");
        menuSelectionBackgroundColorLight = Theme.getColor("menuSelectionBackgroundColorLight");
        menuSelectionBackgroundColorDark = Theme.getColor("menuSelectionBackgroundColorDark");
        menuColorLight = Theme.getColor("menuColorLight");
        menuColorDark = Theme.getColor("menuColorDark");

        toolbarForegroundColor = Theme.getColor("toolbarForegroundColor");
        toolbarBackgroundColor = Theme.getColor("toolbarBackgroundColor");
        toolbarColorLight = Theme.getColor("toolbarColorLight");
        toolbarColorDark = Theme.getColor("toolbarColorDark");

        // Only these two tab colors are base fields; the other tab colors are the static extras
        // set below.
        tabAreaBackgroundColor = Theme.getColor("tabAreaBackgroundColor");
        tabSelectionForegroundColor = Theme.getColor("tabSelectionForegroundColor");
        desktopColor = Theme.getColor("desktopColor");
        tooltipForegroundColor = Theme.getColor("tooltipForegroundColor");
        tooltipBackgroundColor = Theme.getColor("tooltipBackgroundColor");

        // The extras use keys that differ from their field names. For example,
        // titleBarBottomBorder feeds titleBarBottemBorder, and the tab keys use mixed or upper
        // case, such as TAB_SELECTED_FOREGROUND.
        titleBarBottemBorder = Theme.getColor("titleBarBottomBorder");
        indexPanelColor = Theme.getColor("indexPanelColor");
        titleButtonBackGroundColor = Theme.getColor("titleButtonBackGround");
        titleButtonForeGroundColor = Theme.getColor("titleButtonForeGround");

        tabBackgroundColor = Theme.getColor("tabTopColor");
        tabSelectedBackgroundColor = Theme.getColor("tabselectTopColor");
        tabSelectedForeground = Theme.getColor("TAB_SELECTED_FOREGROUND");
        tabForegroundColor = Theme.getColor("TAB_NORMAL_FORGROUND");
        tabBoarderColor = Theme.getColor("TAB_BOARDER_COLOR");
    }

    @Override
    public void setUpColorArrs() {
        // The base arrays are built first, and each assignment below replaces one of them. Every
        // gradient has 20 steps, running from the first color given to the second.
        super.setUpColorArrs();
        // DEFAULT_COLORS runs from controlColorLight to controlColorDark. HIDEFAULT_COLORS uses
        // the same pair with each end brightened by 40 first, which gives a paler copy.
        DEFAULT_COLORS = ColorHelper.createColorArr(Theme.getColor("controlColorLight"), Theme.getColor("controlColorDark"), 20);
        HIDEFAULT_COLORS = ColorHelper.createColorArr(ColorHelper.brighter(Theme.getColor("controlColorLight"), 40), ColorHelper.brighter(Theme.getColor("controlColorDark"), 40), 20);
        // These are aliases, not copies. ACTIVE, PRESSED, CHECKBOX, COL_HEADER, THUMB, SLIDER and
        // PROGRESSBAR all point at the DEFAULT_COLORS array, and INACTIVE and DISABLED point at
        // HIDEFAULT_COLORS, so writing into one array changes all of them.
        ACTIVE_COLORS = DEFAULT_COLORS;
        INACTIVE_COLORS = HIDEFAULT_COLORS;
        ROLLOVER_COLORS = ColorHelper.createColorArr(Theme.getColor("rolloverColorLight"), Theme.getColor("rolloverColorDark"), 20);
        // Selected items share the selected-tab gradient, and tabselectBottomColor is read only
        // here.
        SELECTED_COLORS = ColorHelper.createColorArr(Theme.getColor("tabselectTopColor"), Theme.getColor("tabselectBottomColor"), 20);
        SELECTION_COLORS = ColorHelper.createColorArr(Theme.getColor("selectionBackgroundColorLight"), Theme.getColor("selectionBackgroundColorDark"), 20);
        // Both ends come from the single focusBackgroundColor, brightened by 20 for the first step
        // and darkened by 10 for the last.
        FOCUS_COLORS = ColorHelper.createColorArr(ColorHelper.brighter(Theme.getColor("focusBackgroundColor"), 20), ColorHelper.darker(Theme.getColor("focusBackgroundColor"), 10), 20);
        MENU_SELECTION_COLORS = ColorHelper.createColorArr(Theme.getColor("menuSelectionBackgroundColorLight"), Theme.getColor("menuSelectionBackgroundColorDark"), 20);
        PRESSED_COLORS = DEFAULT_COLORS;
        DISABLED_COLORS = HIDEFAULT_COLORS;
        WINDOW_TITLE_COLORS = ColorHelper.createColorArr(Theme.getColor("windowTitleColorLight"), Theme.getColor("windowTitleColorDark"), 20);
        WINDOW_INACTIVE_TITLE_COLORS = ColorHelper.createColorArr(Theme.getColor("windowInactiveTitleColorLight"), Theme.getColor("windowInactiveTitleColorDark"), 20);
        TOOLBAR_COLORS = ColorHelper.createColorArr(Theme.getColor("toolbarColorLight"), Theme.getColor("toolbarColorDark"), 20);
        MENUBAR_COLORS = ColorHelper.createColorArr(Theme.getColor("menuColorLight"), Theme.getColor("menuColorDark"), 20);
        BUTTON_COLORS = ColorHelper.createColorArr(Theme.getColor("buttonColorLight"), Theme.getColor("buttonColorDark"), 20);
        CHECKBOX_COLORS = DEFAULT_COLORS;
        // tabBottomColor is read only here; the first end reuses the key behind
        // tabBackgroundColor.
        TAB_COLORS = ColorHelper.createColorArr(Theme.getColor("tabTopColor"), Theme.getColor("tabBottomColor"), 20);
        COL_HEADER_COLORS = DEFAULT_COLORS;
        // The track runs from inputBackgroundColor darkened by 5 to the same color brightened by
        // 10, so it lightens from the first step to the last.
        TRACK_COLORS = ColorHelper.createColorArr(ColorHelper.darker(Theme.getColor("inputBackgroundColor"), 5), ColorHelper.brighter(Theme.getColor("inputBackgroundColor"), 10), 20);
        THUMB_COLORS = DEFAULT_COLORS;
        SLIDER_COLORS = DEFAULT_COLORS;
        PROGRESSBAR_COLORS = DEFAULT_COLORS;
    }

    /**
     * These static getters return the shared fields and give null until a DfniDefaultTheme has
     * been constructed. DfniRootPaneUI reads this one to draw the line under window titles.
     */
    public static ColorUIResource getTitleBarBottemBorder() {
        return titleBarBottemBorder;
    }
    public static ColorUIResource getIndexPanelColor() {
        return indexPanelColor;
    }
    public static ColorUIResource getTabBackgroundColor() {
        return tabBackgroundColor;
    }
    public static ColorUIResource getTabSelectedBackgroundColor() {
        return tabSelectedBackgroundColor;
    }
    public static ColorUIResource getTabBoarderColor() {
        return tabBoarderColor;
    }

    public static ColorUIResource getTabSelectedForeground() {
        return tabSelectedForeground;
    }

    public static ColorUIResource getTabForegroundColor() {
        return tabForegroundColor;
    }
}
