package com.fenmetor.prochart.options;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import javax.swing.ImageIcon;

/*
Creates arrays of toolbar elements for each tool group
*/
public class ChartObjectElementList {

	/**
	 * Group ids are used as switch labels and as the outer keys of the saved visibility JSON, so
	 * changing any value orphans previously saved settings.
	 */
	public static final int DRAWING_TOOLS = 5;
	public static final int FIBONACI_TOOLS = 4;
	public static final int CHANNEL_TOOLS = 3;
	public static final int TERM_TOOLS = 2;
	public static final int GANN_TOOLS = 1;
	public static final int ZOOM_TOOLS = 0;
	/**
	 * ALL_TOOLS is not a stored group. getToolset maps it to the drawing elements.
	 */
	public static final int ALL_TOOLS = 6;

	//all object arrays are declared to hold following values in order.
	//use this sequence when get value from retrieving rows in next level.
	//String, ImageIcon, Object Id (Command), Group Id
	public static Object[][] getDrawingElements() {
		// Each row is {label, icon, object id, group id}, and callers read the columns by
		// position, so the order must not change. The object id must match the keys used by
		// BottomToolBarData for visibility to apply.
		final Object[][] drawingObjList = {
				// ************* Drawing Tools Start
				{Language.getString("TRND_LINE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_SLOPE)),
						ChartConstants.LineStudyID.LINE_SLOPE.Value(), DRAWING_TOOLS },
				{Language.getString("ARROW_HEAD_TRND_LINE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARROW_LINE_SLOPE)),
						ChartConstants.LineStudyID.ARROW_LINE_SLOPE.Value(), DRAWING_TOOLS },
				{Language.getString("HIRIZONTAL_LINE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_HORIZ)),
						ChartConstants.LineStudyID.LINE_HORIZ.Value(), DRAWING_TOOLS },
				{Language.getString("VERTICAL_LINE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.LINE_VERTI)),
						ChartConstants.LineStudyID.LINE_VERTI.Value(), DRAWING_TOOLS },
				{Language.getString("RECTANGLE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RECT)),
						ChartConstants.LineStudyID.RECT.Value(), DRAWING_TOOLS },
				{Language.getString("ELLIPSE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ELLIPSE)),
						ChartConstants.LineStudyID.ELLIPSE.Value(), DRAWING_TOOLS },
				{Language.getString("TEXT"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.TEXT)),
						ChartConstants.LineStudyID.TEXT.Value(), DRAWING_TOOLS },
				{Language.getString("LS_REGRESSION"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.REGRESSION)),
						ChartConstants.LineStudyID.REGRESSION.Value(), DRAWING_TOOLS },
				{Language.getString("GRAPH_OBJ_ZIG_ZAG"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ZIG_ZAG)),
						ChartConstants.LineStudyID.ZIG_ZAG.Value(), DRAWING_TOOLS },
				{Language.getString("SIGN"), Theme.getImageIcon("prochart/graph_obj_ellipse.png"),
						ChartConstants.LineStudyID.SYMBOL.Value(), DRAWING_TOOLS },
				{Language.getString("ELLIOT_SIGN"), Theme.getImageIcon("prochart/graph_obj_ellipse.png"),
						ChartConstants.LineStudyID.ELLIOT_SYMBOL.Value(), DRAWING_TOOLS },
				{Language.getString("GRAPH_OBJ_ARC"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ARC)),
						ChartConstants.LineStudyID.ARC.Value(), DRAWING_TOOLS },
				{Language.getString("GRAPH_OBJ_CYCLE_LINE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.CYCLE_LINES)),
						ChartConstants.LineStudyID.CYCLE_LINES.Value(), DRAWING_TOOLS },
				{Language.getString("GRAPH_OBJ_PITCHFORK"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.ANDREWS_PITCHFORK)),
						ChartConstants.LineStudyID.ANDREWS_PITCHFORK.Value(), DRAWING_TOOLS }
			// ************* Drawing Tools End
		};
		return drawingObjList;
	}

	/**
	 * Same four-column row layout as getDrawingElements. The arrays are rebuilt, and their icons
	 * and labels reloaded, on every call.
	 */
	public static Object[][] getFibonacciElements() {//all object arrays are declared to hold following values in order.
		//use this sequence when get value from retrieving rows in next level.
		//String, ImageIcon, Object Id (Command), Group Id

		final Object[][] fiboObjList = {
				// ************* Fibonacci Tools Start
				{Language.getString("GRAPH_OBJ_FIB_ARCS"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ARCS)),
						ChartConstants.LineStudyID.FIBONACCI_ARCS.Value(), FIBONACI_TOOLS },
				{Language.getString("GRAPH_OBJ_FIB_FANS"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_FANS)),
						ChartConstants.LineStudyID.FIBONACCI_FANS.Value(), FIBONACI_TOOLS },
				{Language.getString("GRAPH_OBJ_FIB_RETRC"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS)),
						ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS.Value(), FIBONACI_TOOLS },
				{Language.getString("GRAPH_OBJ_FIB_EXTENSIONS"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS)),
						ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS.Value(), FIBONACI_TOOLS },
				{Language.getString("GRAPH_OBJ_FIB_ZONES"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.FIBONACCI_ZONES)),
						ChartConstants.LineStudyID.FIBONACCI_ZONES.Value(), FIBONACI_TOOLS }
			// ************* Fibonacci Tools End
		};
		return fiboObjList;
	}

	/**
	 * Channel rows use the same four-column layout. Their order here differs from the order of the
	 * defaults in BottomToolBarData, which does not matter because lookups go by id.
	 */
	public static Object[][] getChanelElements() {
		//all object arrays are declared to hold following values in order.
		//use this sequence when get value from retrieving rows in next level.
		//String, ImageIcon, Object Id (Command), Group Id

		final Object[][] chanelObjList = {
				// ************* Channel Tools Start
				{Language.getString("GRAPH_OBJ_STD_ERROR_CHANNEL"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_ERROR_CHANNEL)),
						ChartConstants.LineStudyID.STD_ERROR_CHANNEL.Value(), CHANNEL_TOOLS },
				{Language.getString("OBJECT_RAFF_REGRESSION"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.RAFF_REGRESSION)),
						ChartConstants.LineStudyID.RAFF_REGRESSION.Value(), CHANNEL_TOOLS },
				{Language.getString("OBJECT_STD_DEV_CHANNEL"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.STD_DEV_CHANNEL)),
						ChartConstants.LineStudyID.STD_DEV_CHANNEL.Value(), CHANNEL_TOOLS },
				{Language.getString("OBJECT_EQU_DIST_CHANNEL"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL)),
						ChartConstants.LineStudyID.EQUI_DIST_CHANNEL.Value(), CHANNEL_TOOLS }

			// ************* Channel Tools End
		};
		return chanelObjList;
	}

	/**
	 * The zoom rows use ZoomToolID values. Hand drag, smart zoom and the reset actions have no
	 * default entry, so they show unless an entry has been saved for them.
	 */
	public static Object[][] getZoomElements() {
		//all object arrays are declared to hold following values in order.
		//use this sequence when get value from retrieving rows in next level.
		//String, ImageIcon, Object Id (Command), Group Id

		final Object[][] zoomObjList = {
				// ************* Zoom Tools Start
				{Language.getString("GRAPH_HAND_DRAG"), Theme.getImageIcon("prochart/graph_hand_drag.gif"),
						ChartConstants.ZoomToolID.HAND_DRAG.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_SMART_ZOOM"), Theme.getImageIcon("prochart/graph_smartzoom.png"),
						ChartConstants.ZoomToolID.SMART_ZOOM.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_ZOOM_IN"), Theme.getImageIcon("prochart/graph_zoomin.png"),
						ChartConstants.ZoomToolID.ZOOM_IN.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_ZOOM_OUT"), Theme.getImageIcon("prochart/graph_zoomout.png"),
						ChartConstants.ZoomToolID.ZOOM_OUT.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_BOX_ZOOM"), Theme.getImageIcon("prochart/graph_boxzoom.png"),
						ChartConstants.ZoomToolID.BOX_ZOOM.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_DRAG_ZOOM"), Theme.getImageIcon("prochart/graph_dragZoom.png"),
						ChartConstants.ZoomToolID.DRAG_ZOOM.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_XAXIS_RESET"), Theme.getImageIcon("prochart/graph_resetHzoom.gif"),
						ChartConstants.ZoomToolID.X_AXIS_RESET.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_YAXIS_RESET"), Theme.getImageIcon("prochart/graph_resetVzoom.gif"),
						ChartConstants.ZoomToolID.Y_AXIS_RESET.Value(), ZOOM_TOOLS },

				{Language.getString("GRAPH_ZOOM_RESET"), Theme.getImageIcon("prochart/graph_zoomreset.gif"),
						ChartConstants.ZoomToolID.ZOOM_RESET.Value(), ZOOM_TOOLS }

				// ************* Zoom Tools End
		};
		return zoomObjList;
	}

	/**
	 * Gann rows use the four-column layout. Label keys are passed to Language unchanged, so they
	 * must match the resource keys exactly.
	 */
	public static Object[][] getGannElements() {
		//all object arrays are declared to hold following values in order.
		//use this sequence when get value from retrieving rows in next level.
		//String, ImageIcon, Object Id (Command), Group Id

		final Object[][] gannObjList = {
				// ************* Gann Tools Start
				{Language.getString("OBJECT_GAN_LINE"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_LINE)),
						ChartConstants.LineStudyID.GANN_LINE.Value(), GANN_TOOLS },
				{Language.getString("OBJECT_GANN_FAN"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_FAN)),
						ChartConstants.LineStudyID.GANN_FAN.Value(), GANN_TOOLS },
				{Language.getString("OBJECT_GANN_GRID"), Theme.getImageIcon(ChartUtils3.getCompactIconPathForObject(ChartConstants.LineStudyID.GANN_GRID)),
						ChartConstants.LineStudyID.GANN_GRID.Value(), GANN_TOOLS }
			// ************* Gann Tools End
		};
		return gannObjList;
	}

	/**
	 * Term rows use the literal ids 101, 102 and 103. No defaults exist for this group, so they
	 * are visible unless saved otherwise.
	 */
	public static Object[][] getTermElements() {
		//all object arrays are declared to hold following values in order.
		//use this sequence when get value from retrieving rows in next level.
		//String, ImageIcon, Object Id (Command), Group Id

		final Object[][] termObjList = {
				// ************* Term Tools Start
				{Language.getString("TEMPLATE_SHORT_TERM"), Theme.getImageIcon("prochart/graph_Template1.png"), 101,
						TERM_TOOLS },
				{Language.getString("TEMPLATE_MID_TERM"), Theme.getImageIcon("prochart/graph_Template2.png"), 102,
						TERM_TOOLS },
				{Language.getString("TEMPLATE_LONG_TERM"), Theme.getImageIcon("prochart/graph_Template3.png"),
						103, TERM_TOOLS },
			// ************* Term Tools End
		};
		return termObjList;
	}

	/**
	 * Unlike the other lists, these rows have only two columns, with no object id and no group id.
	 * Code that reads index 2 or 3 would throw ArrayIndexOutOfBoundsException on them. The icons
	 * are loaded from a file path built from the theme id rather than through Theme.getImageIcon.
	 */
	public static Object[][] getAllElements() {
		//rows hold only a String and an ImageIcon

		final Object[][] obj = {
				{Language.getString("OBJECT_GAN_LINE"), new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_GannLine.gif")},
				{Language.getString("OBJECT_GANN_FAN"), new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_GannFan.gif")},
				{Language.getString("OBJECT_GANN_GRID"), new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_horiz.gif")}
		};
		return obj;

	}

	/**
	 * Any group id that is unknown, as well as ALL_TOOLS, returns the drawing elements, so this
	 * method never returns null.
	 */
	public static Object[][] getToolset(int group) {
		switch (group) {
		case ZOOM_TOOLS:
			return getZoomElements();
		case GANN_TOOLS:
			return getGannElements();
		case TERM_TOOLS:
			return getTermElements();
		case CHANNEL_TOOLS:
			return getChanelElements();
		case FIBONACI_TOOLS:
			return getFibonacciElements();
		case DRAWING_TOOLS:
			return getDrawingElements();
		case ALL_TOOLS:
			return getDrawingElements();
		}
		return getDrawingElements();
	}
}
