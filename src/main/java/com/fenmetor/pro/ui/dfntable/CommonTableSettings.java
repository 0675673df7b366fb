/*
 * Keeps table colors per column key, three font strings and a grid style, saves them into one
 * TableSettingObj per theme ID, and pushes them onto JTable instances. colorMap is the live state.
 * toJsonObject flattens it into the current theme's record inside tableSettingMap, and
 * setTableSettingMap or fromJsonObject load a record back into it. applyToTable reads that state
 * to set fonts, grid color and grid lines, while applyGridToTable sets the grid only.
 * Theme.getID() picks the record on both save and load.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.watchlist.renderers.NumericFontHolder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CommonTableSettings {

    /**
     * Records keyed by theme ID. Entries for themes other than the current one are carried along
     * untouched.
     */
    protected HashMap<String, TableSettingObj> tableSettingMap;
    /**
     * Catch-all column key; getGridColor reads its grid_both entry.
     */
    public static final String anyColumn = "anyColumn";
    /**
     * Maps a column key to its tag-to-color map. A column with no entry yields null from getColor,
     * with no fallback to anyColumn.
     */
    protected HashMap<String, EnumMap<ColorTags, Color>> colorMap;
    private TableSettings.GridType gridType;
    /**
     * Font strings parsed by FontChooser.stringToFont. A null value means applyToTable leaves that
     * font on the table as it is.
     */
    private String tableHeaderFontStr;
    private String tableBodyFontStr;
    private String tableNumericFontStr;


    public CommonTableSettings() {
        this.gridType = TableSettings.GridType.NONE;
        this.tableHeaderFontStr = null;
        this.tableBodyFontStr = null;
        this.tableNumericFontStr = null;
        this.colorMap = new HashMap<String, EnumMap<ColorTags, Color>>();
        // colorMap must exist before setColors runs, since setColors writes into it. Subclass
        // constructors replace the anyColumn entry afterwards.
        setColors();
        this.tableSettingMap = new HashMap<String, TableSettingObj>();
    }

    protected void setColors() {
        // Fills all seven tags for anyColumn from theme keys, taking the grid color from
        // BORDER_WHITE_COLOR.
        EnumMap<ColorTags, Color> anyColumnColors = new EnumMap<ColorTags, Color>(ColorTags.class);
        anyColumnColors.put(ColorTags.bg_even, Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        anyColumnColors.put(ColorTags.fg_even, Theme.getColor("TABLE_FONT_COLOR"));
        anyColumnColors.put(ColorTags.bg_odd, Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
        anyColumnColors.put(ColorTags.fg_odd, Theme.getColor("TABLE_FONT_COLOR"));
        anyColumnColors.put(ColorTags.bg_selected, Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
        anyColumnColors.put(ColorTags.fg_selected, Theme.getColor("TABLE_SELECTED_FONT"));
        anyColumnColors.put(ColorTags.grid_both, Theme.getColor("BORDER_WHITE_COLOR"));
        colorMap.put(anyColumn, anyColumnColors);
    }

    /**
     * Returns null when the column has no map or the tag is unset.
     */
    public Color getColor(String columnKey, ColorTags colorTag) {
        EnumMap<ColorTags, Color> colorType = colorMap.get(columnKey);
        if (colorType != null) {
            Color color = colorType.get(colorTag);
            if (color != null) {
                return color;
            }
        }
        return null;
    }

    public void setColor(String columnKey, ColorTags colorTag, Color color) {
        // Creates the column's map on first use, so setColor works for keys never seen before.
        EnumMap<ColorTags, Color> anyColumnColors = colorMap.get(columnKey);
        if (anyColumnColors == null) {
            anyColumnColors = new EnumMap<ColorTags, Color>(ColorTags.class);
            colorMap.put(columnKey, anyColumnColors);
        }
        anyColumnColors.put(colorTag, color);
    }

    public TableSettingObj toJsonObject() {
        // Reuses or creates the current theme's record, then overwrites its keys, values, fonts
        // and grid type.
        TableSettingObj tableSettingObj = getColorSettingsForTheme(Theme.getID());
        ArrayList<String> keysList = new ArrayList<String>();
        ArrayList<Integer> valueList = new ArrayList<Integer>();
        // Keys are written as column:tag through ColorTags.toString, and values as Color.getRGB at
        // the same index. For example, bg_even under anyColumn becomes "anyColumn:bg.even", and
        // opaque red becomes -65536.
        for (String columnKey : colorMap.keySet()) {
            EnumMap<ColorTags, Color> colorTagsMap = colorMap.get(columnKey);
            for (ColorTags colorTag : colorTagsMap.keySet()) {
                keysList.add(columnKey + ":" + colorTag);
                valueList.add(colorTagsMap.get(colorTag).getRGB());
            }
        }
        tableSettingObj.setKeys(keysList.toArray(new String[keysList.size()]));
        int[] valueArray = new int[valueList.size()];
        for (int i = 0; i < valueList.size(); i++) {
            valueArray[i] = valueList.get(i);
        }
        tableSettingObj.setValues(valueArray);

        //font
        tableSettingObj.setTableBodyfontStr(getTableBodyFontStr());
        tableSettingObj.setTableHeaderfontStr(getTableHeaderFontStr());
        tableSettingObj.setTableNumericfontStr(getTableNumericFontStr());
        tableSettingObj.setGridType(getGridType());
        return tableSettingObj;

    }

    /**
     * Get-or-create: an unknown theme ID leaves a new empty record in the map.
     */
    public TableSettingObj getColorSettingsForTheme(String themeId) {
        TableSettingObj settingObj = tableSettingMap.get(themeId);
        if (settingObj == null) {
            settingObj = new TableSettingObj();
            tableSettingMap.put(themeId, settingObj);
        }
        return settingObj;
    }

    public Color getGridColor() {
        // Falls back to the theme's TABLE_GRID_COLOR when anyColumn has no grid entry, for example
        // after reset.
        if (colorMap.get(anyColumn) != null) {
            Color gridColor = colorMap.get(anyColumn).get(ColorTags.grid_both);
            if (gridColor != null) {
                return gridColor;
            }
        }
        return Theme.getColor("TABLE_GRID_COLOR");
    }

    public HashMap<String, TableSettingObj> getTableSettingMap() {
        // Refreshes the current theme's record from live state first, so the returned map reflects
        // unsaved changes.
        toJsonObject();
        return tableSettingMap;
    }

    public void setTableSettingMap(HashMap<String, TableSettingObj> tableSettingMap) {
        try {
            // A null map is ignored and the present map kept. A map with no record for the current
            // theme is adopted without changing colors or fonts.
            if(tableSettingMap == null){
                return;
            }
            this.tableSettingMap = tableSettingMap;
            TableSettingObj tableSettingObj = tableSettingMap.get(Theme.getID());
            if(tableSettingObj == null){
                return;
            }
            fromJsonObject(tableSettingObj);
        } catch (Exception e) {
            DFNLogger.error(CommonTableSettings.class, "Exception | setTableSettingMap-", e);
        }
    }

    public void fromJsonObject(TableSettingObj tableSettingObj) {
        try {
            String[] keys = tableSettingObj.getKeys();
            // Merges into colorMap rather than replacing it, so columns and tags absent from the
            // keys keep their present colors.
            if (keys != null) {
                EnumMap<ColorTags, Color> tagsColorMap;
                for (int i = 0; i < keys.length; i++) {
                    // Splits "anyColumn:bg.even" into column anyColumn and tag bg.even, then takes
                    // the RGB at the same index from getValues.
                    String[] keyParts = keys[i].split(":");
                    String columnKey = keyParts[0];
                    tagsColorMap = colorMap.get(columnKey);
                    if (tagsColorMap == null) {
                        tagsColorMap = new EnumMap<ColorTags, Color>(ColorTags.class);
                        colorMap.put(columnKey, tagsColorMap);
                    }
                    ColorTags colorTag = ColorTags.getColorTagFor(keyParts[1]);
                    int rgb = tableSettingObj.getValues()[i];
                    // Color(int) ignores the alpha byte, so loaded colors are opaque.
                    Color color = new Color(rgb);
                    tagsColorMap.put(colorTag, color);
                }
            }

            // Reached only if every key loaded. An exception in the loop skips fonts and grid type
            // but keeps the colors already loaded. These setters overwrite current values even
            // with null.
            setTableBodyFontStr(tableSettingObj.getBodyFontString());
            setTableHeaderFontStr(tableSettingObj.getHeadingFontString());
            setTableNumericFontStr(tableSettingObj.getNumericFontString());
            setGridType(tableSettingObj.getGridType());
        } catch (Exception e) {
            DFNLogger.error(CommonTableSettings.class, "Exception in fromJsonObject()-", e);
        }

    }

    public TableSettings.GridType getGridType() {
        return gridType;
    }

    public void setGridType(TableSettings.GridType gridType) {
        this.gridType = gridType;
    }

    public String getTableNumericFontStr() {
        return tableNumericFontStr;
    }

    public void setTableNumericFontStr(String tableNumericFontStr) {
        this.tableNumericFontStr = tableNumericFontStr;
    }

    public String getTableHeaderFontStr() {
        return tableHeaderFontStr;
    }

    public void setTableHeaderFontStr(String tableHeaderFontStr) {
        this.tableHeaderFontStr = tableHeaderFontStr;
    }

    public String getTableBodyFontStr() {
        return tableBodyFontStr;
    }

    public void setTableBodyFontStr(String tableBodyFontStr) {
        this.tableBodyFontStr = tableBodyFontStr;
    }

    public void applyToTable(JTable table) {
        try {
            // Each font is applied only when its string is set, and the FontListener call needs
            // all three.
            if (getTableBodyFontStr() != null) {
                table.setFont(FontChooser.stringToFont(getTableBodyFontStr()));
            }
            if (getTableHeaderFontStr() != null) {
                table.getTableHeader().setResizingAllowed(true);
                table.getTableHeader().setFont(FontChooser.stringToFont(getTableHeaderFontStr()));
                table.getTableHeader().updateUI();
            }

            if (table instanceof FontListener) {
                if (getTableBodyFontStr() != null && getTableHeaderFontStr() != null && getTableNumericFontStr() != null) {
                    ((FontListener) table).setFont(FontChooser.stringToFont(getTableHeaderFontStr()), FontChooser.stringToFont(getTableBodyFontStr()), FontChooser.stringToFont(getTableNumericFontStr()));
                }
            }

            // Grid types map to intercell spacing as follows. HORIZONTAL uses (0,1) with
            // horizontal lines only, VERTICAL uses (1,0) with vertical lines only, BOTH uses (1,1)
            // with all lines, and any other value gets zero spacing and no grid.
            table.setGridColor(getGridColor());
            if (getGridType().equals(TableSettings.GridType.HORIZONTAL)) {
                table.setIntercellSpacing(new java.awt.Dimension(0, 1));
                table.setShowHorizontalLines(true);
                table.setShowVerticalLines(false);
            } else if (getGridType().equals(TableSettings.GridType.VERTICAL)) {
                table.setIntercellSpacing(new java.awt.Dimension(1, 0));
                table.setShowVerticalLines(true);
                table.setShowHorizontalLines(false);
            } else if (getGridType().equals(TableSettings.GridType.BOTH)) {
                table.setIntercellSpacing(new java.awt.Dimension(1, 1));
                table.setShowGrid(true);
            } else {
                table.setIntercellSpacing(new java.awt.Dimension(0, 0));
                table.setShowGrid(false);
            }
            table.updateUI();
        } catch (Exception e) {
            // The exception is only logged, so steps completed before the failure stay applied.
            DFNLogger.error(CommonTableSettings.class, "Exception | applyToTable()-", e);
        }

    }

    public void applyGridToTable(JTable table) {
        try {
            // Unlike applyToTable, a NONE grid type leaves the table's current grid untouched. The
            // else branch below is reached only for grid types other than the three named.
            if (gridType != TableSettings.GridType.NONE) {
                table.setGridColor(getGridColor());
                if (getGridType().equals(TableSettings.GridType.HORIZONTAL)) {
                    table.setIntercellSpacing(new java.awt.Dimension(0, 1));
                    table.setShowHorizontalLines(true);
                    table.setShowVerticalLines(false);
                } else if (getGridType().equals(TableSettings.GridType.VERTICAL)) {
                    table.setIntercellSpacing(new java.awt.Dimension(1, 0));
                    table.setShowVerticalLines(true);
                    table.setShowHorizontalLines(false);
                } else if (getGridType().equals(TableSettings.GridType.BOTH)) {
                    table.setIntercellSpacing(new java.awt.Dimension(1, 1));
                    table.setShowGrid(true);
                } else {
                    table.setIntercellSpacing(new java.awt.Dimension(0, 0));
                    table.setShowGrid(false);
                }
                table.updateUI();
            }
        } catch (Exception e) {
            DFNLogger.error(CommonTableSettings.class, "Exception | applyGridToTable()-", e);
        }

    }

    public void applyToTables(ArrayList<JTable> tables) {
        // applyToTable catches its own exceptions, so one failing table does not stop the rest.
        for (JTable table : tables) {
            applyToTable(table);
        }

    }


    public void reset() {
        // Clears colors only; fonts, grid type and tableSettingMap stay. getColor then returns
        // null until colors are set or loaded.
        colorMap.clear();
    }

    public void setDefaultColorMap() {
    }

    public void setNumericRendererFonts(JTable table) {
        try {
            for(int i = 0;i<table.getColumnCount();i++) {

                // Only renderers implementing NumericFontHolder get the numeric font. Columns
                // without an explicit renderer return null here and are skipped.
                TableCellRenderer renderer = table.getColumnModel().getColumn(i).getCellRenderer();
                if(renderer instanceof NumericFontHolder) {
                    ((NumericFontHolder)renderer).setNumericFont(FontChooser.stringToFont(getTableNumericFontStr()));
                }

            }
        } catch (Exception e) {
            DFNLogger.error(CommonTableSettings.class, "Exception | setNumericRendererFonts-", e);
        }
    }
}
