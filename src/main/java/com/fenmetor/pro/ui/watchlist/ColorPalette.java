/*
 * Holds the colour, font, grid and conditional-colouring settings for one watchlist table,
 * resolves the colour of each cell, and saves or loads those settings for each theme. Two shared
 * palettes, one for global settings and one for opened-watchlist settings, are loaded from the
 * workspace's custom settings for the current theme. Each watchlist palette adopts whichever of
 * them carries a newer version through synchronizeColors. fromJsonObject and toJsonObject convert
 * to and from the ColorSettings form kept for each theme ID. applyToTable then pushes the fonts,
 * row height and grid onto a WatchlistTable. Static theme colours are shared by all instances and
 * are refreshed by init, which every constructor call runs.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.state.ColorSettings;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.watchlist.renderers.NumericFontHolder;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

import javax.swing.table.TableCellRenderer;

public class ColorPalette implements Serializable {
	/**
	 * Reserved colorMap keys: anyColumn holds entries that apply to every column, and
	 * conditionalColoring holds the price-status colours read by getColor(PriceStatus, boolean).
	 */
	public static final String anyColumn = "anyColumn";
	public static final String conditionalColoring = "conditionalColoring";
	public static final String userSelected = "userSelected";

	/**
	 * Maps a column key (a cell-content name or one of the reserved keys above) to the colours set
	 * for each tag in that column; a missing key or tag falls through to the defaults in getColor.
	 */
	private HashMap<String, EnumMap<WatchlistColorTag, Color>> colorMap = new HashMap<>();
	/**
	 * Version of the opened-watchlist settings this palette last matched; synchronizeColors
	 * compares it with the shared opened palette's version.
	 */
	private long versionId = 0;
	/**
	 * Version of the global settings this palette last matched; synchronizeColors compares it with
	 * the shared global palette's versionId.
	 */
	private long globalSyncVersionId = 0;
	/**
	 * Horizontal and vertical grid colours fall back to the theme grid colour when null;
	 * toJsonObject and applySettingsFrom do not carry them.
	 */
	private Color horizontalGridColor = null;
	private Color verticalGridColor = null;
	private Color gridColor = null;
	private GridLines gridType = GridLines.NONE;
	
	/**
	 * Shared palettes built from stored JSON by the load methods; each stays null when nothing is
	 * stored for the current theme.
	 */
	private static ColorPalette globalSettings = null;
	private static ColorPalette openedWatchlistSettings = null;
	/**
	 * Lazily created palette returned by getInstance, used to drive changeTheme.
	 */
	private static ColorPalette instance = null;
	private String tableHeaderFontStr = null;
	private String tableBodyFontStr = null;
	private String tableNumericFontStr = null;
	
	/**
	 * Conditional-colouring switches; they start on for a new palette, and reset turns all four
	 * off.
	 */
	private boolean minEnabled = true;
	private boolean maxEnabled = true;
	private boolean wk52LowEnabled = true;
	private boolean wk52HighEnabled = true;

	public enum GridLines {
		NONE, HORIZONTAL, VERTICAL, BOTH
	}
	
	
	/**
	 * Theme colours for the ask, bid and last-price columns, shared by every instance and re-read
	 * by init; odd and even variants pick the row background by parity.
	 */
	private static Color askFgColor;

	private static Color bidFgColor;

	private static Color lastPriceFgColor;

	private static Color askBgOddColor;

	private static Color askBgEvenColor;

	private static Color bidBgOddColor;

	private static Color bidBgEvenColor;

	private static Color lastBgOddColor;

	private static Color lastBgEvenColor;
	
	/**
	 * Read from the same theme keys as askFgColor and bidFgColor; getColor returns these for
	 * quantity and price foregrounds.
	 */
	private static Color defaultAskFgColor;
	
	private static Color defaultBidFgColor;
	
	/**
	 * Saved ColorSettings per theme ID, so that each theme keeps its own colours for this
	 * watchlist.
	 */
	private HashMap<String, ColorSettings> colorSettingsMap;
	
	/**
	 * Re-reads the static theme colours. It must run after a theme change, or cells keep the
	 * previous theme's ask, bid and last colours.
	 */
	public static void init() {
		askFgColor = Theme.getColor("TABLE_ASK_FG_COLOR");
		bidFgColor = Theme.getColor("TABLE_BID_FG_COLOR");
		lastPriceFgColor = Theme.getColor("TABLE_LAST_PRICE_FG_COLOR");
		askBgOddColor = Theme.getColor("TABLE_ASK_BG_ODD_COLOR");
		askBgEvenColor = Theme.getColor("TABLE_ASK_BG_EVEN_COLOR");
		bidBgOddColor = Theme.getColor("TABLE_BID_BG_ODD_COLOR");
		bidBgEvenColor = Theme.getColor("TABLE_BID_BG_EVEN_COLOR");
		lastBgOddColor = Theme.getColor("TABLE_LAST_BG_ODD_COLOR");
		lastBgEvenColor = Theme.getColor("TABLE_LAST_BG_EVEN_COLOR");
		defaultAskFgColor = Theme.getColor("TABLE_ASK_FG_COLOR");
		defaultBidFgColor = Theme.getColor("TABLE_BID_FG_COLOR");
	}

	/**
	 * Every new palette refreshes the static theme colours and starts with all eight
	 * conditional-colouring tags. The four backgrounds come from the theme, and the four
	 * foregrounds use the plain table font colour.
	 */
	public ColorPalette() {
		init();
		EnumMap<WatchlistColorTag, Color> condColoringMap = new EnumMap<>(WatchlistColorTag.class);
		condColoringMap.put(WatchlistColorTag.bg_52wk_high, Theme.getColor("WATCHLIST_WK52_HIGH_BG"));
		condColoringMap.put(WatchlistColorTag.bg_52wk_low, Theme.getColor("WATCHLIST_WK52_LOW_BG"));
		condColoringMap.put(WatchlistColorTag.bg_todays_high, Theme.getColor("WATCHLIST_HIGH_BG"));
		condColoringMap.put(WatchlistColorTag.bg_todays_low, Theme.getColor("WATCHLIST_LOW_BG"));
		condColoringMap.put(WatchlistColorTag.fg_52wk_high, Theme.getColor("TABLE_FONT_COLOR"));
		condColoringMap.put(WatchlistColorTag.fg_52wk_low, Theme.getColor("TABLE_FONT_COLOR"));
		condColoringMap.put(WatchlistColorTag.fg_todays_high, Theme.getColor("TABLE_FONT_COLOR"));
		condColoringMap.put(WatchlistColorTag.fg_todays_low, Theme.getColor("TABLE_FONT_COLOR"));
		colorMap.put(conditionalColoring, condColoringMap);
		colorSettingsMap = new HashMap<>();
	}

	/**
	 * Loads common settings
	 */
	public static void loadCommonSettings() {
		// Loads each shared palette only while it is still null; reloadCommonSettings forces a
		// fresh read.
		if (ColorPalette.getGlobalSettings() == null) {
			ColorPalette.loadGlobalSettings();
		}

		if (ColorPalette.getOpenedWatchlistSettings() == null) {
			ColorPalette.loadOpenedWatchlistSettings();
		}
	}

	/**
	 * Reloads common settings
	 */
	public static void reloadCommonSettings() {
		// Global is loaded before opened. While the opened palette is built, its synchronizeColors
		// call already sees the fresh global palette. With opened still null, it takes the global
		// colours when global's versionId exceeds its stored globalSyncVersionId.
		globalSettings = null;
		openedWatchlistSettings = null;
		ColorPalette.loadGlobalSettings();
		ColorPalette.loadOpenedWatchlistSettings();
	}

	private static void loadOpenedWatchlistSettings() {
		// Settings are stored per theme, with the theme ID appended to the component name. When
		// the content is null, the field is left as it was, which is null after a reload.
		String str = WorkspaceContext
				.getCustomSettingsComponent("openedWatchlistSettings_" + Theme.getID()).getContent();

		if (str != null) {
			// The palette built here runs init and, through fromJsonObject, synchronizeColors
			// against the shared palettes as they stand at this point.
			ColorSettings settings = new Gson().fromJson(str, ColorSettings.class);
			ColorPalette palette = new ColorPalette();
			palette.fromJsonObject(settings);
			ColorPalette.setOpenedWatchlistSettings(palette);
		}
	}

	private static void loadGlobalSettings() {
		String str = WorkspaceContext
				.getCustomSettingsComponent("globalWatchlistSettings_" + Theme.getID()).getContent();
		if (str != null) {
			ColorSettings settings = new Gson().fromJson(str, ColorSettings.class);
			ColorPalette palette = new ColorPalette();
			palette.fromJsonObject(settings);
			ColorPalette.setGlobalSettings(palette);
		}
	}

	/**
	 * The shared palette used when the theme changes.
	 */
	public static synchronized ColorPalette getInstance() {
		// Synchronized lazy creation, so concurrent callers share a single instance.
		if (instance == null) {
			instance = new ColorPalette();
		}
		return instance;
	}

	/**
	 * The theme changed: the theme colours and the common settings stored for the new theme are
	 * read again, and every open watchlist takes its colours saved for that theme and repaints.
	 */
	public void changeTheme() {
		init();
		reloadCommonSettings();
		// Only watchlist panels that already have a mediator are updated; other plugins are
		// skipped.
		for (AbstractPlugin plugin : WorkspaceContext.getWorkspacePluginStore().values()) {
			if (plugin instanceof WatchlistPanel && ((WatchlistPanel) plugin).getMediator() != null) {
				WatchlistMediator mediator = ((WatchlistPanel) plugin).getMediator();
				ColorPalette palette = mediator.getTableSettings();
				// Passing the palette its own map re-runs the lookup for the new Theme.getID().
				// When an entry exists, fromJsonObject loads that theme's colours; when none
				// exists, the current colours stay. The palette is then synchronized with the
				// reloaded shared palettes and repainted.
				palette.setColorSettingsMap(palette.colorSettingsMap);
				palette.synchronizeColors();
				palette.applyToTable(mediator.getWatchlistTable());
			}
		}
	}

	public static ColorPalette getOpenedWatchlistSettings() {
		return openedWatchlistSettings;
	}

	public long getGlobalSyncVersionId() {
		return globalSyncVersionId;
	}

	public void setGlobalSyncVersionId(long globalSyncVersionId) {
		this.globalSyncVersionId = globalSyncVersionId;
	}

	public static void setOpenedWatchlistSettings(ColorPalette openedWatchlistSettings) {
		ColorPalette.openedWatchlistSettings = openedWatchlistSettings;
	}

	public HashMap<String, EnumMap<WatchlistColorTag, Color>> getColorMap() {
		return colorMap;
	}

	public void setColorMap(HashMap<String, EnumMap<WatchlistColorTag, Color>> colorMap) {
		this.colorMap = colorMap;
	}

	/**
	 * A selection colour set under anyColumn wins; otherwise the theme's selection colour is used.
	 * getSelectionBackground follows the same rule.
	 */
	public Color getSelectionForeground() {
		if (getColorMap().get(anyColumn) != null) {
			Color color = getColorMap().get(anyColumn).get(WatchlistColorTag.fg_selected);
			if (color != null) {
				return color;
			}
		}
		return Theme.getColor("TABLE_SELECTED_FONT");
	}

	public Color getSelectionBackground() {
		if (getColorMap().get(anyColumn) != null) {
			Color color = getColorMap().get(anyColumn).get(WatchlistColorTag.bg_selected);
			if (color != null) {
				return color;
			}
		}
		return Theme.getColor("TABLE_SELECTED_ROW_COLOR");
	}

	public long getVersionId() {
		return versionId;
	}

	public void setVersionId(long versionId) {
		this.versionId = versionId;
	}

	/**
	 * Falls back to the theme grid colour at each call, so a theme change takes effect while this
	 * field stays null.
	 */
	public Color getHorizontalGridColor() {
		return horizontalGridColor != null ? horizontalGridColor : Theme.getColor("TABLE_GRID_COLOR");
	}

	public void setHorizontalGridColor(Color horizontalGridColor) {
		this.horizontalGridColor = horizontalGridColor;
	}

	public Color getVerticalGridColor() {
		return verticalGridColor != null ? verticalGridColor : Theme.getColor("TABLE_GRID_COLOR");
	}

	public void setVerticalGridColor(Color verticalGridColor) {
		this.verticalGridColor = verticalGridColor;
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}

	/**
	 * Unlike the horizontal and vertical getters this returns the raw field, possibly null;
	 * applyGridSettings replaces null with black.
	 */
	public Color getGridColor() {
		return gridColor;
	}

	public GridLines getGridType() {
		return gridType;
	}

	public void setGridType(GridLines gridType) {
		this.gridType = gridType;
	}

	public static ColorPalette getGlobalSettings() {
		return globalSettings;
	}

	public static void setGlobalSettings(ColorPalette globalSettings) {
		ColorPalette.globalSettings = globalSettings;
	}

	public Font getFont(String colid) {
		return null;
	}

	public void setFont(String colid) {
	}

	/**
	 * Creates and stores an empty ColorSettings on first request, so later calls for the same
	 * theme return the same object, which toJsonObject then fills.
	 */
	public ColorSettings getColorSettingsForTheme(String themeID) {
		ColorSettings retValue = colorSettingsMap.get(themeID);
		if (retValue == null) {
			retValue = new ColorSettings();
			colorSettingsMap.put(themeID, retValue);
		}
		return retValue;
	}

	public void setColorSettingsMap(HashMap<String, ColorSettings> colorSettingsMap) {
		// A null map is ignored. A map with no entry for the current theme is kept, but the live
		// colours are left unchanged.
		if (colorSettingsMap == null) {
			return;
		}
		this.colorSettingsMap = colorSettingsMap;
		ColorSettings tmp = colorSettingsMap.get(Theme.getID());
		if (tmp == null) {
			return;
		}
		fromJsonObject(tmp);
	}

	public HashMap<String, ColorSettings> getColorSettingsMap() {
		toJsonObject();
		// toJsonObject first writes the current state into the entry for the current theme. The
		// two named themes are then dropped from the map returned, including when one of them is
		// the current theme.
		colorSettingsMap.remove(Theme.THEME_CRYSTAL);
		colorSettingsMap.remove(Theme.THEME_GRAY);
		return colorSettingsMap;
	}

	/**
	 * Converts JsonObject to ColorPalette
	 * @param object	ColorSettings object
	 */
	public void fromJsonObject(ColorSettings object) {
		// Keys and values are parallel arrays. Each key has the form "column:tag", and the value
		// at the same index is an RGB int. For example, "BEST_ASK:fg" with value 0xFF0000 puts red
		// under the BEST_ASK column. Entries are merged into the existing colorMap, so columns
		// absent from the object keep their colours.
		String[] keys = object.getKeys();
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				String k = keys[i];
				String[] split = k.split(":");
				EnumMap<WatchlistColorTag, Color> columnMap = colorMap.get(split[0]);
				if (columnMap == null) {
					columnMap = new EnumMap<WatchlistColorTag, Color>(WatchlistColorTag.class);
					colorMap.put(split[0], columnMap);
				}
				// new Color(int) treats the value as opaque RGB, so any alpha bits written by
				// getRGB are ignored when read back.
				columnMap.put(WatchlistColorTag.getColorTagFor(split[1]), new Color(object.getValues()[i]));
			}
		}
		setVersionId(object.getVersionId());
		setGlobalSyncVersionId(object.getGlobalSyncVersionId());
		setTableBodyFontStr(object.getTableBodyfontStr());
		setTableHeaderFontStr(object.getTableHeaderfontStr());
		setTableNumericFontStr(object.getTableNumericfontStr());
		setMinEnabled(object.isMinEnabled());
		setMaxEnabled(object.isMaxEnabled());
		setWk52LowEnabled(object.isWk52LowEnabled());
		setWk52HighEnabled(object.isWk52HighEnabled());
		// Grid colour and type are read inside one try block. If either fails, the error is
		// logged, the previous grid settings may remain, and synchronizeColors still runs.
		try {
			setGridColor(new Color(object.getGridColor()));
			// Saved settings use the package's GridLines enum, which has the same constants.
			setGridType(object.getGridType() == null ? GridLines.NONE : GridLines.valueOf(object.getGridType().name()));
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
		// After loading, the palette is reconciled with the shared global and opened palettes,
		// which may replace the colours just read.
		synchronizeColors();
	}

	/**
	 * Returns a JSON-friendly object
	 * @return ColorSettings object
	 */
	public ColorSettings toJsonObject() {
		// Writes into the ColorSettings held in colorSettingsMap for the current theme, creating
		// it if needed, so the returned object is also the stored entry.
		ColorSettings object = getColorSettingsForTheme(Theme.getID());

		ArrayList<String> keys = new ArrayList<>();
		ArrayList<Integer> values = new ArrayList<>();

		for (String s : colorMap.keySet()) {
			EnumMap<WatchlistColorTag, Color> columnMap = colorMap.get(s);
			for (WatchlistColorTag colorTag : columnMap.keySet()) {
				// Builds each key from the column key and the tag's string form, in the
				// "column:tag" shape that fromJsonObject splits on the colon, with the colour's
				// RGB value at the same index.
				keys.add(s + ":" + colorTag);
				values.add(columnMap.get(colorTag).getRGB());
			}
		}

		object.setVersionId(getVersionId());
		object.setGlobalSyncVersionId(getGlobalSyncVersionId());

		object.setKeys(keys.toArray(new String[keys.size()]));
		int[] valArr = new int[values.size()];
		for (int i = 0; i < values.size(); i++) {
			valArr[i] = values.get(i);
		}
		object.setValues(valArr);
		object.setTableBodyfontStr(getTableBodyFontStr());
		object.setTableHeaderfontStr(getTableHeaderFontStr());
		object.setTableNumericfontStr(getTableNumericFontStr());
		// The grid type is converted by constant name into the GridLines type used by
		// ColorSettings.
		object.setGridColor(getGridColor().getRGB());
		object.setGridType(com.fenmetor.pro.ui.watchlist.GridLines.valueOf(getGridType().name()));
		object.setMinEnabled(isMinEnabled());
		object.setMaxEnabled(isMaxEnabled());
		object.setWk52LowEnabled(isWk52LowEnabled());
		object.setWk52HighEnabled(isWk52HighEnabled());
		return object;
	}

	/**
	 * Compares versions of global, opened window and current settings, applies the newest settings to this window
	 */
	public void synchronizeColors() {
		ColorPalette appliedSettings = null;
		// The opened-watchlist palette is chosen only when this palette already has a positive
		// versionId lower than the opened one. A palette whose versionId is still 0 never takes
		// its colours, but it adopts its version further down.
		if (openedWatchlistSettings != null && getVersionId() > 0 && openedWatchlistSettings.getVersionId() > getVersionId()) {
			appliedSettings = openedWatchlistSettings;
		}

		if (globalSettings != null) {
			// Global settings override the chosen opened settings when those lag behind global's
			// versionId. When nothing was chosen, global is used only if it is newer than this
			// palette's globalSyncVersionId. Either way the shared global palette's own sync id is
			// set to its versionId.
			if (appliedSettings != null && appliedSettings.getGlobalSyncVersionId() < globalSettings.getVersionId()) {
				appliedSettings = globalSettings;
				appliedSettings.setGlobalSyncVersionId(globalSettings.getVersionId());
			} else if (appliedSettings == null && globalSettings.getVersionId() > getGlobalSyncVersionId()) {
				appliedSettings = globalSettings;
				appliedSettings.setGlobalSyncVersionId(globalSettings.getVersionId());
			}
		}

		// Worked case: this palette has versionId 3 and sync 5, the opened palette has 4 and sync
		// 5, and global has 6. Opened is picked because 4 > 3, then global replaces it because 5 <
		// 6. The colours come from global, and the ids first become 6 and 6.
		if (appliedSettings != null) {
			applySettingsFrom(appliedSettings);
			setVersionId(appliedSettings.getVersionId());
			setGlobalSyncVersionId(appliedSettings.getGlobalSyncVersionId());
		}

		// These ids are overwritten with the shared palettes' versions even when no settings were
		// applied. In the case above, versionId ends at 4 and globalSyncVersionId at 6.
		if (openedWatchlistSettings != null) {
			setVersionId(openedWatchlistSettings.getVersionId());
		}
		if (globalSettings != null) {
			setGlobalSyncVersionId(globalSettings.getVersionId());
		}
	}

	/**
	 * Applies another color palette to this palette
	 * @param settings ColorPalette settings to be applied
	 */
	public void applySettingsFrom(ColorPalette settings) {
		// All existing columns are cleared first, so columns missing from the source are dropped,
		// not kept.
		colorMap.clear();
		if (settings.getColorMap() != null) {
			for (String k : settings.getColorMap().keySet()) {
				EnumMap<WatchlistColorTag, Color> eMap = new EnumMap<WatchlistColorTag, Color>(
						WatchlistColorTag.class);
				// Each column map is copied into a new EnumMap, so later setColor calls here do
				// not change the source palette's maps. Version ids are left for the caller to
				// set.
				eMap.putAll(settings.getColorMap().get(k));
				getColorMap().put(k, eMap);
			}
		}
		setTableBodyFontStr(settings.getTableBodyFontStr());
		setTableHeaderFontStr(settings.getTableHeaderFontStr());
		setTableNumericFontStr(settings.getTableNumericFontStr());
		setGridColor(settings.getGridColor());
		setGridType(settings.getGridType());
		setMinEnabled(settings.isMinEnabled());
		setMaxEnabled(settings.isMaxEnabled());
		setWk52LowEnabled(settings.isWk52LowEnabled());
		setWk52HighEnabled(settings.isWk52HighEnabled());
	}
	
	/**
	 * Each font step runs only when its string is set. A failure anywhere is logged, and the
	 * remaining steps, including the grid and repaint, are skipped.
	 */
	public void applyToTable(WatchlistTable table) {
        try {
        	if (getTableBodyFontStr() != null) {
        		table.setFont(FontChooser.stringToFont(getTableBodyFontStr()));
        	}
        	if (getTableHeaderFontStr() != null) {
        		table.getTableHeader().setResizingAllowed(true);
        		table.getTableHeader().setFont(FontChooser.stringToFont(getTableHeaderFontStr()));
        		table.getTableHeader().updateUI();
        	}
        	// Renderers that hold numeric fonts are updated first, then the table's own numeric
        	// font is set from the same string.
        	if (getTableNumericFontStr() != null) {
        		setNumericRendererFonts(table);
        		table.setNumericFont(FontChooser.stringToFont(getTableNumericFontStr()));
        	}
        	FontMetrics metrics = table.getFontMetrics(table.getFont());
            
            // Row height is the larger of the body font height plus 4 and the theme default. For
            // example, a 17-pixel font with a default of 20 gives 21, and a 14-pixel font gives
            // 20.
            if (metrics.getHeight() + 4 > Theme.getDefaultRowHeight()) {
            	table.setRowHeight(metrics.getHeight() + 4);
			} else {
				table.setRowHeight(Theme.getDefaultRowHeight());
			}
        	
        	applyGridSettings(table);
			table.updateUI();
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
	}
	
	/**
	 * A null grid colour is replaced with black and stored, so later saves see black.
	 */
	public void applyGridSettings(WatchlistTable table) {
        try {
        	if (getGridColor() == null) {
				setGridColor(Color.BLACK);
			}
			table.setGridColor(getGridColor());
        	if (getGridType().equals(GridLines.HORIZONTAL)) {
				table.setShowHorizontalLines(true);
				table.setShowVerticalLines(false);
			} else if (getGridType().equals(GridLines.VERTICAL)) {
				table.setShowVerticalLines(true);
				table.setShowHorizontalLines(false);
			} else if (getGridType().equals(GridLines.BOTH)) {
				// BOTH and NONE toggle both line directions at once through setShowGrid.
				table.setShowGrid(true);
			} else {
				table.setShowGrid(false);
			}
        	
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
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

	public String getTableNumericFontStr() {
		return tableNumericFontStr;
	}

	public void setTableNumericFontStr(String tableNumericFontStr) {
		this.tableNumericFontStr = tableNumericFontStr;
	}
	
	/**
	 * Only columns whose renderer implements NumericFontHolder are touched, and each one parses
	 * the stored font string again.
	 */
	public void setNumericRendererFonts(WatchlistTable table) {
		for (int j=0; j<table.getColumnCount(); j++) {
			TableCellRenderer cellRenderer = table.getColumnModel().getColumn(j).getCellRenderer();
			if (cellRenderer instanceof NumericFontHolder) {
				((NumericFontHolder) cellRenderer).setNumericFont(FontChooser.stringToFont(getTableNumericFontStr()));
			}
		}
	}
	
	/**
	 * Returns color from colorMap, falling back to the theme defaults
	 * @param cellContent value which may be used as color palette map key
	 * @param columnId column ID
	 * @param tag	WatchlistColorTag
	 * @return	Color
	 */
	public Color getColor(boolean isForegroundColorExpected, String cellContent, int columnId,
			WatchlistColorTag tag, Byte changeIndication, boolean isMarketStatusChangeSnapshot, boolean isOdd) {
		// Lookup order: the entry for this cell content; when that key is absent, the matching
		// price column's entry for quantity columns; fixed theme foregrounds for quantity columns;
		// the anyColumn entry; tag defaults with ask, bid and last handling; and finally
		// getDefaultColor.
		EnumMap<WatchlistColorTag, Color> columnMap = colorMap.get(cellContent);
		if (columnMap != null) {
			Color color = columnMap.get(tag);
			if (color != null) {
				return color;
			}
		} else {
			// Quantity columns borrow the colours of their price column only when they have no
			// colorMap entry of their own. For example, a BEST_ASK_QTY cell reads the BEST_ASK
			// entry. An entry that exists but lacks the tag does not trigger this borrowing.
			String colormapKey = null;
			if ("BEST_ASK_QTY".equals(cellContent)) {
				colormapKey = "BEST_ASK";
			} else if ("BEST_BID_QTY".equals(cellContent)) {
				colormapKey = "BEST_BID";
			} else if ("LAST_QTY".equals(cellContent)) {
				colormapKey = "LAST_TRADED_PRICE";
			}
			if (!SharedMethods.isNullOrEmptyString(colormapKey)) {
				columnMap = colorMap.get(colormapKey);
				if (columnMap != null) {
					Color color = columnMap.get(tag);
					if (color != null) {
						return color;
					}
				}
			}
		}
		
		// Quantity-column foregrounds return the fixed ask, bid or last colours before anyColumn
		// is consulted, so an anyColumn foreground never reaches them.
		if (isForegroundColorExpected) {
			if ("BEST_ASK_QTY".equals(cellContent)) {
				return defaultAskFgColor;
			} else if ("BEST_BID_QTY".equals(cellContent)) {
				return defaultBidFgColor;
			} else if ("LAST_QTY".equals(cellContent)) {
				return lastPriceFgColor;
			}
		}
		
		// Colours set for every column apply to any tag not already resolved above.
		columnMap = colorMap.get(anyColumn);
		if (columnMap != null) {
			Color color = columnMap.get(tag);
			if (color != null) {
				return color;
			}
		}
		
		// For a tag with a default theme key, price columns with change indication 0 keep their
		// ask, bid or last colours. Quantity columns, and the BID_ASK column for background, do so
		// regardless of indication. Any other case uses the tag's default theme colour.
		if (tag != null && tag.getDefaultString() != null) {
			if (isForegroundColorExpected) {
				if ("BEST_ASK".equals(cellContent) && changeIndication == 0L) {
					return defaultAskFgColor;
				} else if ("BEST_BID".equals(cellContent) && changeIndication == 0L) {
					return defaultBidFgColor;
				} else if ("LAST_TRADED_PRICE".equals(cellContent) && changeIndication == 0L) {
					return lastPriceFgColor;
				}
			} else {				
				// Backgrounds alternate by row parity. For example, an odd-row BEST_ASK_QTY cell
				// gets askBgOddColor, and an even BID_ASK cell gets bidBgEvenColor.
				if (("BEST_ASK".equals(cellContent) && changeIndication == 0L) || "BEST_ASK_QTY".equals(cellContent)) {
					if(isOdd){
						return askBgOddColor;
					}else{
						return askBgEvenColor;
					}			
				} else if (("BEST_BID".equals(cellContent) && changeIndication == 0L) || "BEST_BID_QTY".equals(cellContent) || "BID_ASK".equals(cellContent)) {
					if(isOdd){
						return bidBgOddColor;
					}else{
						return bidBgEvenColor;
					}			
				} else if (("LAST_TRADED_PRICE".equals(cellContent) && changeIndication == 0L) || "LAST_QTY".equals(cellContent)) {
					if(isOdd){
						return lastBgOddColor;
					}else{
						return lastBgEvenColor;
					}			
				}
			}
			return Theme.getColor(tag.getDefaultString());
		}
		// Reached only when the tag is null or has no default theme key.
		return getDefaultColor(isForegroundColorExpected, cellContent, columnId, tag, changeIndication,
				isMarketStatusChangeSnapshot, isOdd);
	}
	
	/**
	 * Maps a price status to the foreground or background conditional tag; NONE maps to null.
	 */
	private final WatchlistColorTag priceStatusToColorTag(Stock.PriceStatus priceStatus, boolean isForeground) {
		WatchlistColorTag colorTag = null;
		switch (priceStatus) {
		case NONE:
			return colorTag;
		case WK52_LOW_REACHED:
			colorTag = isForeground ? WatchlistColorTag.fg_52wk_low : WatchlistColorTag.bg_52wk_low;
			break;
		case WK52_HIGH_REACHED:
			colorTag = isForeground ? WatchlistColorTag.fg_52wk_high : WatchlistColorTag.bg_52wk_high;
			break;
		case TODAYS_LOW_REACHED:
			colorTag = isForeground ? WatchlistColorTag.fg_todays_low : WatchlistColorTag.bg_todays_low;
			break;
		case TODAYS_HIGH_REACHED:
			colorTag = isForeground ? WatchlistColorTag.fg_todays_high : WatchlistColorTag.bg_todays_high;
			break;
		}
		return colorTag;
	}
	
	/**
	 * Returns null when there is no conditionalColoring entry, the status is NONE, or the map
	 * lacks that tag. The constructor seeds all eight tags, but reset clears them.
	 */
	public Color getColor(Stock.PriceStatus priceStatus, boolean isForeground) {
		EnumMap<WatchlistColorTag, Color> columnMap = colorMap.get(ColorPalette.conditionalColoring);
		if (columnMap != null) {
			if (priceStatusToColorTag(priceStatus, isForeground) != null) {
				return columnMap.get(priceStatusToColorTag(priceStatus, isForeground));
			}
		}
		return null;
	}
	
	
	/**
	 * Returns default color for foreground/background
	 */
	public Color getDefaultColor(boolean isForegroundColorExpected, String cellContent, int columnID, 
			WatchlistColorTag columnTag, Byte changeIndication, boolean isMarketStatusChangeSnapshot,
			boolean isOdd) {
		// Chooses theme keys by numeric column ID. Most IDs, and the default branch, use the plain
		// table font colour. A background key is set only for change indications 1 and 2; every
		// other case uses the odd or even row background.
		String fgClr = "TABLE_FONT_COLOR";
		String bgClr = null;
		switch (columnID) {
		case 6:
		case 23:
			fgClr = "TABLE_FONT_COLOR";
			break;
		case 8:
		case 24:
			fgClr = "TABLE_FONT_COLOR";
			break;
		case 9:
			fgClr = "TABLE_FONT_COLOR";
			break;
		case 20:
		case 27:
			// With indication 1 or 2, the cell takes the negative or positive change colours for
			// both foreground and background. Otherwise ask, bid and last cells, and their
			// quantities, keep their theme foregrounds.
			if (1 == changeIndication) {
				bgClr = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE";
				fgClr = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE";
			} else if (2 == changeIndication) {
				bgClr = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE";
				fgClr = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE";
			} else {
				if ("BEST_ASK".equals(cellContent) || "BEST_ASK_QTY".equals(cellContent)) {
					fgClr = "TABLE_ASK_FG_COLOR";
				} else if ("BEST_BID".equals(cellContent) || "BEST_BID_QTY".equals(cellContent)) {
					fgClr = "TABLE_BID_FG_COLOR";
				} else if ("LAST_TRADED_PRICE".equals(cellContent) || "LAST_QTY".equals(cellContent)) {
					fgClr = "TABLE_LAST_PRICE_FG_COLOR";
				} else {
					fgClr = "HIGHLIGHT_FONT_COLOR";
				}
			}
			break;
		case 21:
			// Same indication colours as above, but every other case uses the highlight font
			// colour.
			if (changeIndication != null && 1 == changeIndication) {
				bgClr = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE";
				fgClr = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE";
			} else if (changeIndication != null && 2 == changeIndication) {
				bgClr = "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE";
				fgClr = "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE";
			} else {
				fgClr = "HIGHLIGHT_FONT_COLOR";
			}
			break;
		case 26:
			// A market-status-change snapshot selects the down colour and otherwise the up colour;
			// columns 103 and 115 below use the same rule.
			if (isMarketStatusChangeSnapshot) {
				fgClr = "CHANGE_DOWN_FG_COLOR";
			} else {
				fgClr = "CHANGE_UP_FG_COLOR";
			}
			break;
		case 30:
		case 39:
			fgClr = "TABLE_FONT_COLOR";
			break;
		case 40:
		case 42:
		case 112:
		case 113:
			fgClr = "TABLE_FONT_COLOR";
			break;
		case 41:
			fgClr = "TABLE_FONT_COLOR";
			break;
		case 103:
		case 115:
			if (isMarketStatusChangeSnapshot) {
				fgClr = "CHANGE_DOWN_FG_COLOR";
			} else {
				fgClr = "CHANGE_UP_FG_COLOR";
			}
			break;
		default:
			fgClr = "TABLE_FONT_COLOR";
			break;
		}
		
		// The background falls back to the row colour for the given parity whenever no
		// change-indication background was chosen.
		if (isForegroundColorExpected) {
			return Theme.getColor(fgClr);
		} else {			
			if (bgClr != null) {
				return Theme.getColor(bgClr);
			} else if (isOdd) {
				return Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
			} else {
				return Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
			}
		}
		
	}
	
	/**
	 * Copies an object graph by writing it through Java serialization and reading it back. Every
	 * object reached must be Serializable.
	 */
	public static Object deepCopy(Object object) {
	       try {
	          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	          ObjectOutputStream objOutputStream = new ObjectOutputStream(outputStream);
	          objOutputStream.writeObject(object);
	          objOutputStream.flush();
	          objOutputStream.close();
	          ObjectInputStream objInputStream = new ObjectInputStream(new ByteArrayInputStream(outputStream.toByteArray()));
	          return objInputStream.readObject();
	       }
	       catch (IOException ex) {
	       }
	       catch (ClassNotFoundException ex) {
	       }
	       // Reached when writing or reading throws IOException or ClassNotFoundException, so
	       // callers receive null.
	       return null;
	    }
	
	/**
	 * Creates the column's tag map on first use; setting a tag again replaces its colour.
	 */
	public void setColor(String columnName, WatchlistColorTag tag, Color color) {
		EnumMap<WatchlistColorTag, Color> map = colorMap.get(columnName);
		if (map == null) {
			map = new EnumMap<WatchlistColorTag, Color>(WatchlistColorTag.class);
			colorMap.put(columnName, map);
		}
		map.put(tag, color);
	}

	/**
	 * Removes every colour, including the seeded conditional-colouring ones, and turns off all
	 * four conditional switches. Fonts, grid settings and version ids are left as they are.
	 */
	public void reset() {
		colorMap.clear();
		setMinEnabled(false);
		setMaxEnabled(false);
		setWk52HighEnabled(false);
		setWk52LowEnabled(false);
	}

	public boolean isMinEnabled() {
		return minEnabled;
	}

	public void setMinEnabled(boolean minEnabled) {
		this.minEnabled = minEnabled;
	}

	public boolean isMaxEnabled() {
		return maxEnabled;
	}

	public void setMaxEnabled(boolean maxEnabled) {
		this.maxEnabled = maxEnabled;
	}

	public boolean isWk52LowEnabled() {
		return wk52LowEnabled;
	}

	public void setWk52LowEnabled(boolean wk52LowEnabled) {
		this.wk52LowEnabled = wk52LowEnabled;
	}

	public boolean isWk52HighEnabled() {
		return wk52HighEnabled;
	}

	public void setWk52HighEnabled(boolean wk52HighEnabled) {
		this.wk52HighEnabled = wk52HighEnabled;
	}
}
