/*
 * Loads and saves chart colour themes kept as JSON in workspace settings components, converting
 * between stored CustomDataItem lists and ThemeData. getCustomThemeDataToApply picks a component
 * from the saved colour preference and the application theme, then hands it to getCustomThemeData,
 * which reads it through getProChartThemeItems. saveThemeData writes edited custom items back
 * through the same component and persists it. getCurrentCustomThemeData reads a separate
 * "prochartTheme" component into a static cache that later calls reuse.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.options.CustomDataItem;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartColorPreferences;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Color;
import java.util.ArrayList;

public class ChartTheme {


    public static Color SIDEBAR_LIGHT_COLOR;
    public static Color SIDEBAR_DARK_COLOR;

    /**
     * Mode flags for getCustomThemeData: DEFAULT_SETTING reads only the default items, and any
     * other value prefers custom items when they exist.
     */
    public static int DEFAULT_SETTING = 0;
    public static int CUSTOM_SETTING = 1;
    private static ThemeData customData = null;
    public static final String themeComponentName = "prochartTheme";


    /**
     * THEME_COLORS and DEFAULT_COLORS follow the application theme (ProChartDarkTheme when the
     * theme ID is THEME_BLACK, ProChartLightTheme otherwise); every other preference uses
     * ProChartCommonTheme. CUSTOM_SETTING is always passed, so saved custom items win over
     * defaults.
     */
    public static ThemeData getCustomThemeDataToApply() {
        OptionData savedCurrentOptionData = ProChartOptions.getCurrentOptions();
        if (savedCurrentOptionData.chart_color_preferences == ChartConstants.ChartColorPreferences.THEME_COLORS
                || savedCurrentOptionData.chart_color_preferences == ChartConstants.ChartColorPreferences.DEFAULT_COLORS) {
            if (Theme.getID().equals(Theme.THEME_BLACK)) {
                return getCustomThemeData("ProChartDarkTheme", CUSTOM_SETTING);
            } else {
                return getCustomThemeData("ProChartLightTheme", CUSTOM_SETTING);
            }
        } else {
            return getCustomThemeData("ProChartCommonTheme", CUSTOM_SETTING);
        }
    }

    /**
     * The first call builds customData and every later call returns that same object, so a caller
     * that changes its fields changes them for all callers.
     */
    public static ThemeData getCurrentCustomThemeData() {
        if (customData == null) {
            try {
                WorkSpaceComponent workspaceComponent = WorkspaceContext.getCustomSettingsComponent(themeComponentName);
                if (workspaceComponent != null && workspaceComponent.getContent() != null) {
                    Gson gson = new Gson();
                    CustomThemeItems customsettingObjs = gson.fromJson(workspaceComponent.getContent(), CustomThemeItems.class);
                    customData = ThemeData.getThemeData(customsettingObjs.getCustomItems());
                    // The stored grid colour is passed to ChartUtils3.getColor together with the
                    // blue channel value of the theme colour CHART_GRID_COLOR_ALPHA.
                    customData.GridColor = ChartUtils3.getColor(customData.GridColor, Theme.getColor("CHART_GRID_COLOR_ALPHA").getBlue());
                } else {
                    customData = new ThemeData();
                }
            } catch (Exception ex) {
                DFNLogger.error(ChartTheme.class, "", ex);
                customData = new ThemeData();
            }
        }
        return customData;
    }

    /**
     * Any exception while reading or converting, including a component with no stored content (the
     * lookup then returns null), is logged and yields a new ThemeData, so callers never receive
     * null.
     */
    public static ThemeData getCustomThemeData(String themeType, int defaultCustomMode) {
        ProchartThemeItems themeObject = null;
        ThemeData themeData = null;
        try {


            themeObject = getProChartThemeItems(themeType);

            if (defaultCustomMode == DEFAULT_SETTING) {
                themeData = ThemeData.getThemeData(themeObject.getDefaultItems());
            } else if (themeObject.getCustomItems() == null) {
                themeData = ThemeData.getThemeData(themeObject.getDefaultItems());
            } else {
                themeData = ThemeData.getThemeData(themeObject.getCustomItems());
            }
        } catch (Exception ex) {
            DFNLogger.error(ChartTheme.class, "", ex);
            themeData = new ThemeData();
        }
        return themeData;
    }

    /**
     * The stored object is read first so that its default items survive and only the custom list
     * is replaced. If the component is missing, the failure is logged and nothing is persisted.
     */
    public static void saveThemeData(ThemeData PROData, String themeType) {
        if (PROData == null) {
            return;
        }
        try {
            ArrayList<CustomDataItem> customSettingsList = ThemeData.getCustomDataItems(PROData);


            ProchartThemeItems themeObject = getProChartThemeItems(themeType);
            themeObject.setCustomItems(customSettingsList);
            WorkSpaceComponent workspaceComponent = WorkspaceContext.getCustomSettingsComponent(themeType);
            Gson gson = new Gson();
            String json = gson.toJson(themeObject);
            workspaceComponent.setContent(json);
            // With split workspaces the component is handed over by theme type; otherwise it is
            // written back by component ID.
            if (Settings.isIsWorkspaceSplitEnabled()){
                WorkSpaceLoader.getSharedInstance().isSavedChartTheme(themeType, workspaceComponent);
            }else{
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(workspaceComponent.getId(), workspaceComponent.getContent(), -1);
            }

        } catch (Exception ex) {
            DFNLogger.error(ChartTheme.class, "Error on saving ProchartThemeItems", ex);
        }
    }


    /**
     * Returns null when the component or its content is absent, and an empty object only when
     * reading throws.
     */
    private static ProchartThemeItems getProChartThemeItems(String themeType) {
        ProchartThemeItems themeObject = null;
        try {
            WorkSpaceComponent workspaceComponent = WorkspaceContext.getCustomSettingsComponent(themeType);
            if (workspaceComponent != null && workspaceComponent.getContent() != null) {
                Gson gson = new Gson();
                themeObject = gson.fromJson(workspaceComponent.getContent(), ProchartThemeItems.class);
            }
        } catch (Exception ex) {
            DFNLogger.error(ChartTheme.class, "Error on getting ProchartThemeItems", ex);
            themeObject = new ProchartThemeItems();
        }
        return themeObject;
    }

}
