/*
 * Stores and reads which buttons of each chart bottom-toolbar group are visible, kept as JSON in
 * the workspace custom-settings component "BottomToolbarData". The JSON maps a group id to a table
 * of object id to Boolean. isButtonVisible builds one merged object-id table from every group's
 * saved or default entries and caches it in toolBarData. saveToolBarData writes new JSON and drops
 * that cache, so the next query reads the saved entries again. A group falls back to the built-in
 * defaults when there is no component, the content is empty, the JSON does not parse, or the group
 * is absent.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Hashtable;

public class BottomToolBarData {

	private static final String  OBJECT = "object";

	private static final String OBJECT_ID = "objectID";
	private static final String IS_VISIBLE = "isVisble";

	private static final String DRAWING_TOOLS = "drawingTools";
	private static final String FIBONACI_TOOLS = "fibonacciTools";
	private static final String CHANNEL_TOOLS = "channelTools";
	private static final String TERM_TOOLS = "termTools";
	private static final String GANN_TOOLS = "gannTools";
	private static final String ZOOM_TOOLS = "zoomTools";
	/**
	 * Built on the first visibility query and then reused. saveToolBarData clears it, so saved
	 * entries are read again on the next query.
	 */
	private static Hashtable toolBarData = null;

	/**
	 * Gson type for the whole saved structure (group id to object id to visible), used for both
	 * writing and reading so the two shapes match.
	 */
	private static Type type = new TypeToken<Hashtable<Integer, Hashtable<Integer, Boolean>>>() {
	}.getType();

	/**
	 * Expects the full group-to-visibility structure, not one group's table. If the settings
	 * component is missing, nothing is written and the cache is kept.
	 */
	public static void saveToolBarData(Hashtable hashtable) {

		WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("BottomToolbarData");

		if (component != null) {
			Gson gson = new Gson();
			String json = gson.toJson(hashtable, type);
			component.setContent(json);
			// Dropped only after the new content is set, so a later lookup parses the JSON just
			// written.
			toolBarData = null;
			// With workspace splitting the component is handed to the loader's split save.
			// Otherwise the content is saved under the component id with -1 as the last argument.
			if (Settings.isIsWorkspaceSplitEnabled()) {
				WorkSpaceLoader.getSharedInstance().isChartBottomToolBarComponentSaved(component);
			} else {
				WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
			}
		}
	}

	/**
	 * Retrieves the saved visibility of all tool groups and merges them into one Hashtable
	 *
	 * @return Hashtable (key = Object Id , Visible/ Hide)
	 */
	private static Hashtable<Integer, Boolean> getSavedToolBarData() {
		// Merge order decides collisions: putAll overwrites, so for an object id present in two
		// groups the later group wins (drawing first, term last).
		Hashtable hashtable = new Hashtable();
		Hashtable drawing = getSavedToolBarDataForGroup(ChartObjectElementList.DRAWING_TOOLS);
		Hashtable zoom = getSavedToolBarDataForGroup(ChartObjectElementList.ZOOM_TOOLS);
		Hashtable channel = getSavedToolBarDataForGroup(ChartObjectElementList.CHANNEL_TOOLS);
		Hashtable gan = getSavedToolBarDataForGroup(ChartObjectElementList.GANN_TOOLS);
		Hashtable fibo = getSavedToolBarDataForGroup(ChartObjectElementList.FIBONACI_TOOLS);
		Hashtable term = getSavedToolBarDataForGroup(ChartObjectElementList.TERM_TOOLS);
		hashtable.putAll(drawing);
		hashtable.putAll(zoom);
		hashtable.putAll(channel);
		hashtable.putAll(gan);
		hashtable.putAll(fibo);
		hashtable.putAll(term);
		return hashtable;
	}

	/**
	 * Re-reads and re-parses the component content on every call. isButtonVisible therefore caches
	 * the merged result instead of calling this per button.
	 */
	public static Hashtable<Integer, Boolean> getSavedToolBarDataForGroup(int groupId) {
		WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("BottomToolbarData");
		if (component != null) {
			if (!SharedMethods.isNullOrEmptyString(component.getContent())) {
				Gson gson = new Gson();
				Hashtable hashtable;
				try {
					hashtable = gson.fromJson(component.getContent(), type);
				} catch (JsonSyntaxException e) {
					DFNLogger.error(BottomToolBarData.class, "", e);
					// Malformed JSON is logged and treated like missing data, giving this group's
					// defaults.
					return getDefaultToolBarDataForGroup(groupId);
				}
				// A saved structure that lacks this group yields defaults for the group only.
				// Groups that are present keep their saved values.
				if (hashtable.get(groupId) != null) {
					return (Hashtable) hashtable.get(groupId);
				}
			}
		}
		return getDefaultToolBarDataForGroup(groupId);
	}

	/*
	 * Default visibility of the buttons in the given tool group
	 */
	public static Hashtable<Integer, Boolean> getDefaultToolBarDataForGroup(int groupId) {
		// Groups without a case here, such as TERM_TOOLS or ALL_TOOLS, get an empty table, so
		// their buttons show as visible through the absent-key rule in isButtonVisible.
		Hashtable hashtable = new Hashtable();

		// Every default entry is true, so with nothing saved each listed button shows.
		switch (groupId) {
		case ChartObjectElementList.ZOOM_TOOLS:
			hashtable.put(ChartConstants.ZoomMode.ZoomIn.Value(), true);
			hashtable.put(ChartConstants.ZoomMode.ZoomOut.Value(), true);
			hashtable.put(ChartConstants.ZoomMode.DragZoom.Value(), true);
			hashtable.put(ChartConstants.ZoomMode.BoxZoom.Value(), true);
			break;
		case ChartObjectElementList.GANN_TOOLS:
			hashtable.put(ChartConstants.LineStudyID.GANN_FAN.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.GANN_LINE.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.GANN_GRID.Value(), true);
			break;
		case ChartObjectElementList.CHANNEL_TOOLS:
			hashtable.put(ChartConstants.LineStudyID.STD_ERROR_CHANNEL.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.STD_DEV_CHANNEL.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.RAFF_REGRESSION.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL.Value(), true);
			break;
		case ChartObjectElementList.DRAWING_TOOLS:
			hashtable.put(ChartConstants.LineStudyID.LINE_SLOPE.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.ARROW_LINE_SLOPE.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.LINE_HORIZ.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.LINE_VERTI.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.RECT.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.ELLIPSE.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.TEXT.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.REGRESSION.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.ZIG_ZAG.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.SYMBOL.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.ELLIOT_SYMBOL.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.ARC.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.CYCLE_LINES.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.ANDREWS_PITCHFORK.Value(), true);
			break;
		case ChartObjectElementList.FIBONACI_TOOLS:
			hashtable.put(ChartConstants.LineStudyID.FIBONACCI_ARCS.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.FIBONACCI_FANS.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS.Value(), true);
			hashtable.put(ChartConstants.LineStudyID.FIBONACCI_ZONES.Value(), true);
			break;
		}

		return hashtable;
	}

	/**
	 * Missing entries mean visible. For example, if the saved drawing group holds {LINE_SLOPE:
	 * false}, this returns false for LINE_SLOPE and true for an id listed nowhere.
	 */
	public static boolean isButtonVisible(ChartConstants.LineStudyID objectId) {
		try {
			if (toolBarData == null) {
				toolBarData = getSavedToolBarData();
			}
			if (toolBarData != null) {
				if (toolBarData.get(new Integer(objectId.Value())) != null) {
					// The stored value is read through toString, so only a value printing as
					// "true" counts as visible.
					return Boolean.parseBoolean(toolBarData.get(new Integer(objectId.Value())).toString());
				} else {
					return true;
				}

			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Same lookup as the LineStudyID overload, keyed by the raw object id. Callers can pass ids
	 * from any group, such as zoom tool values.
	 */
	public static boolean isButtonVisible(int objectId) {
		try {
			if (toolBarData == null) {
				toolBarData = getSavedToolBarData();
			}
			if (toolBarData != null) {
				if (toolBarData.get(new Integer(objectId)) != null) {
					return Boolean.parseBoolean(toolBarData.get(new Integer(objectId)).toString());
				} else {
					return true;
				}

			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
