/*
 * Shows a list of PMData rows as a JIDE tree map of coloured tiles, with an overlay message when
 * there is nothing to show. The data sits in a PMTableModel wrapped by a FilterableTableModel, and
 * the tree map reads from the filterable wrapper, so text searches hide tiles. setTreeMap builds
 * the map only when rows exist and configures it from the parent's combo-box choices. updateTable
 * recomputes quartiles, refreshes the model, rebuilds the colour scale and legend, and then
 * chooses between the map and the overlay. The selection strings (colorBy, sizeBy, labelBy,
 * groupBy, symbolNameBy) are shared state, and setLabelByName does nothing until both sizeBy and
 * colorBy are set.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontListener;
import com.jidesoft.colormap.SimpleColorMap;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.interval.ClosedInterval;
import com.jidesoft.palette.InterpolatedPalette;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.treemap.AbstractTreeMapNode;
import com.jidesoft.treemap.Algorithm;
import com.jidesoft.treemap.DefaultTreeMapController;
import com.jidesoft.treemap.EnhancedJLabel.Rendering;
import com.jidesoft.treemap.NoTreeMapField;
import com.jidesoft.treemap.RenderingFactory;
import com.jidesoft.treemap.TreeMap;
import com.jidesoft.treemap.TreeMapField;
import com.jidesoft.treemap.TreeMapView;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import com.jidesoft.treemap.DefaultTreeMapToolTip;
import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

public class PMTreeMap extends JPanel implements UpdatableTable, FontListener {

	/**
	 * Supplies the combo-box selections used when the map is built, and receives legend and
	 * indicator updates.
	 */
	PerformanceMapUI parent;

	/**
	 * Holds the rows in unfiltered order; quartile results are written back into its PMData
	 * objects.
	 */
	PMTableModel pmTableModel;
	/**
	 * The tree map is built on this wrapper, so a node's row index counts filtered rows and must
	 * go through getActualRowAt before pmTableModel is read.
	 */
	FilterableTableModel filterableTableModel;

	/**
	 * Stays null until a non-empty data list arrives, which is why most public methods check it
	 * first.
	 */
	TreeMap<AbstractTreeMapNode> treeMap;
	/**
	 * Column indices that searchForText attaches its filter to.
	 */
	private List<Integer> columnToSearch;
	private String colorBy;
	private String sizeBy;
	private String labelBy;
	private String groupBy;
	private String symbolNameBy;
	private String refreshInterval;
	Point mousePoint;
	String selectedSymbol;
	private DfnTableObject dfnTableObject;
	private DefaultOverlayable overlayable;

	/**
	 * When false, updateTable returns at once and the display is frozen.
	 */
	private boolean updatable = true;

	/**
	 * Instantiates a new PM tree map.
	 *
	 * @param dfnTableObject
	 * @param pmDataList
	 * @param parent  the parent
	 */
	public PMTreeMap(DfnTableObject dfnTableObject, Vector<PMData> pmDataList, PerformanceMapUI parent) {
		this.parent = parent;
		this.dfnTableObject = dfnTableObject;
		this.pmTableModel = new PMTableModel(dfnTableObject, pmDataList);
		this.filterableTableModel = new FilterableTableModel(pmTableModel);
		// With AND mode off, filters on different columns are combined with OR, so a search hit in
		// either the symbol or the description column keeps the row.
		filterableTableModel.setAndMode(false);
		// This has to run before any search, because searchForText adds filters only to these
		// columns.
		initializeColumnToSearch();
		initOverlay();
		// With an empty list no map is built, treeMap stays null and the panel is left without a
		// child component.
		if (!pmDataList.isEmpty())
			setTreeMap();
	}

	/**
	 * Columns are matched by their localized header text; if neither header matches, the list
	 * stays empty and a search filters nothing.
	 */
	private final void initializeColumnToSearch() {
		columnToSearch = new ArrayList<Integer>();
		for (int i = 0; i < pmTableModel.getColumnCount(); i++) {
			String columnName = pmTableModel.getColumnName(i);
			if (columnName.equals(Language.getString("PM_SYMBOL"))
					|| columnName.equals(Language.getString("PM_SYMBOL_DESCRIPTION")))
				columnToSearch.add(i);
		}
	}

	/**
	 * The centred label is only shown later, through the overlay, when updateTable finds no usable
	 * colour data.
	 */
	private final void initOverlay() {
		JLabel lbl = new JLabel(Language.getString("PM_PREOPEN_MSG"));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		overlayable = new DefaultOverlayable(this);
		// The overlay starts hidden, so the message never appears before the first refresh.
		overlayable.setOverlayVisible(false);
		overlayable.addOverlayComponent(lbl, SwingConstants.CENTER);
		lbl.setVisible(false);
		this.setBorder(BorderFactory.createEmptyBorder());
		lbl.setHorizontalTextPosition(SwingConstants.CENTER);
	}

	public DefaultOverlayable getOverlayable() {
		return overlayable;
	}

	/**
	 * Creates the map and applies its settings. The popup, label and format steps look up fields
	 * by column name, so they must come after the map and its model exist.
	 */
	private final void setTreeMap() {

		this.treeMap = new TreeMap<AbstractTreeMapNode>(filterableTableModel);
		this.treeMap.setAlgorithm((Algorithm) parent.getAlgorithmByComboBox().getSelectedItem());
		// When colorBy is still null, as during construction, isDataAvailable is false and this
		// call only records sizeBy without applying it.
		setSizeByName((String) parent.getSizeComboBox().getSelectedItem(), isDataAvailable());

		// A single-cell grid makes the tree map fill the whole panel.
		setLayout(new GridLayout(1, 1));

		add(treeMap);
		setProperties();
		setPopupLabels();
		setLabelRenderer();
		setLabeling();
		setToolTip();
		formatFields();

		// The press and motion listeners are handed this panel so they can call back into it.
		treeMap.getView().addMouseListener(new PMTreeMapClosure(this));

		treeMap.getView().addMouseMotionListener(new PMTreeMapClosure2(this));

		// Labels are applied last; this call returns early unless sizeBy and colorBy are already
		// known.
		setLabelByName(parent.getLabelBy());
		treeMap.getView().updateUI();
	}

	/**
	 * Replaces the default tooltip window with the rounded, translucent one below, and installs a
	 * renderer that receives this panel.
	 */
	private final void setToolTip() {
		if (treeMap != null) {
			treeMap.getView().setToolTip(new CustomTreeMapToolTip(treeMap.getView()));

			treeMap.getView().setTooltipRenderer(new PMTreeMapClosure3(this));
		}
	}

	protected void setLabeling() {
		treeMap.setLabeling(new PMTreeMapClosure4(this));
	}

	/**
	 * Price and turnover show two decimals with grouping, for example 1234567.891 shown as
	 * 1,234,567.89, while volume shows whole numbers. The three composite fields are passed a null
	 * format.
	 */
	private final void formatFields() {

		formatField(Language.getString("PM_LAST_TRADED_PRICE"), new DecimalFormat("###,###,##0.00"));
		formatField(Language.getString("PM_CHANGE_N_PERCENTAGE_CHANGE"), null);
		formatField(Language.getString("PM_BID_PRICE_N_QUANTITY"), null);
		formatField(Language.getString("PM_ASK_PRICE_N_QUANTITY"), null);
		formatField(Language.getString("PM_TURNOVER"), new DecimalFormat("###,###,##0.00"));
		formatField(Language.getString("PM_VOLUME"), new DecimalFormat("###,###,##0"));
	}

	private final void setLabelRenderer() {
		treeMap.getView().setLabelRenderer(new PMTreeMapClosure5(this));
	}

	/**
	 * Every field is first removed from the popup, and then only the fields listed below are
	 * switched back on with their fonts and colours.
	 */
	private final void setPopupLabels() {
		for (int i = 0; i < treeMap.getModel().getColumnCount(); i++) {
			treeMap.getModel().getSettings().setShowPopup(treeMap.getModel().getTreeMapField(i), false);
		}
		ColorUIResource FG = Theme.getColor("PM_TOOLTIP_FG");
		ColorUIResource PM_HEADER_FG = Theme.getColor("PM_TOOLTIP_HEADER_FG");
		ColorUIResource PM_BID = Theme.getColor("TABLE_BID_FG_COLOR_LIGHT");
		ColorUIResource PM_ASK = Theme.getColor("TABLE_ASK_FG_COLOR_LIGHT");
		Font fontHeader = new DFNFont(Font.BOLD, 12);
		Font fontHeaderBigger = new DFNFont(Font.BOLD, 14);
		Font fontHeaderSmaller = new DFNFont(Font.BOLD, 10);
		// Direction 0 is neither 1 nor -1, so this resolves to the plain tooltip foreground.
		Color fg = getChangeFGColor(0);
		showInPopup(Language.getString("CHANGE_N_PERCENTAGE_CHANGE"), fontHeader, null, fg, true);
		showInPopup(Language.getString("PM_SYMBOL"), fontHeaderBigger, null, PM_HEADER_FG, false);
		showInPopup(Language.getString("PM_SYMBOL_DESCRIPTION"), fontHeaderSmaller,
				Rendering.WordWrap, PM_HEADER_FG, false);
		showInPopup(Language.getString("PM_LAST_TRADED_PRICE"), fontHeader, null, FG, true);
		showInPopup(Language.getString("PM_CHANGE_N_PERCENTAGE_CHANGE"), fontHeader, null, fg, true);
		showInPopup(Language.getString("PM_BID_PRICE_N_QUANTITY"), fontHeader, null, PM_BID, true);
		showInPopup(Language.getString("PM_ASK_PRICE_N_QUANTITY"), fontHeader, null, PM_ASK, true);
		showInPopup(Language.getString("PM_TURNOVER"), fontHeader, null, FG, true);
		showInPopup(Language.getString("PM_VOLUME"), fontHeader, null, FG, true);
		showInPopup(Language.getString("PM_NO_OF_TRADES"), fontHeader, null, FG, true);
		showInPopup(Language.getString("PM_DATE_N_TIME"), fontHeaderSmaller, Rendering.WordWrap, FG, false);
	}

	/**
	 * Looks the field up by its display name in the tree map model, so the name must match a
	 * column header exactly.
	 */
	private final void formatField(String field, Format format) {

		TreeMapField<AbstractTreeMapNode> treeMapField = treeMap.getModel().getTreeMapField(field);
		treeMap.getModel().getSettings().getFieldSettings(treeMapField).setFormat(format);
	}

	/**
	 * A null font, rendering or colour leaves that field's existing tooltip setting unchanged.
	 */
	private final void showInPopup(String field, Font font, Rendering rendering, Color color,
			boolean isShowTooltipLabel) {
		TreeMapField<AbstractTreeMapNode> treeMapField = treeMap.getModel().getTreeMapField(field);
		treeMap.getModel().getSettings().setShowPopup(treeMapField, true);
		treeMap.getModel().getSettings().getFieldSettings(treeMapField).setShowTooltipLabel(isShowTooltipLabel);
		if (font != null) {
			treeMap.getModel().getSettings().getFieldSettings(treeMapField).setTooltipFont(font);
		}

		if (rendering != null) {
			treeMap.getModel().getSettings().getFieldSettings(treeMapField).setTooltipRendering(rendering);
		}

		if (color != null) {
			treeMap.getModel().getSettings().getFieldSettings(treeMapField).setTooltipForeground(color);
		}
	}

	/**
	 * Sets controller, rendering and default field settings once per new map. Disabling
	 * progressive rendering means the view is painted in one pass.
	 */
	private final void setProperties() {
		((DefaultTreeMapController) treeMap.getController()).setImprovedBorderZooming(false);
		((DefaultTreeMapController) treeMap.getController()).setMultipleSelectionEnabled(false);
		treeMap.setRendering(RenderingFactory.FLAT);
		treeMap.getView().setProgressive(TreeMapView.Progressive.Disabled);

		((DefaultTreeMapController) treeMap.getController()).setPopupMenu(null);

		((DefaultTreeMapController) treeMap.getController()).setSelectOnPopupTrigger(true);
		// These default fonts are later replaced through setFont, which touches the same two
		// settings.
		treeMap.getModel().getSettings().getDefaultFieldSettings()
				.setHeaderFont(new DFNFont(Font.PLAIN, 10));
		treeMap.getModel().getSettings().getDefaultFieldSettings()
				.setLabelingFont(new DFNFont(Font.PLAIN, 10));
		treeMap.getModel().getSettings().getDefaultFieldSettings()
				.setLabelingForeground(Theme.getColor("PM_TILE_FG_LIGHT"));
		treeMap.getModel().getSettings().getDefaultFieldSettings().setHeaderEffectColor(Theme.getColor("PM_HEADER_FG"));
		treeMap.getModel().getSettings().getDefaultFieldSettings()
				.setHeaderForeground(Theme.getColor("PM_TILE_FG_DARK"));
		treeMap.getModel().getSettings().getDefaultFieldSettings()
				.setHeaderBackground(Theme.getColor("PM_TILE_BG_MIDIUM"));
		// The header and probing colours set here are applied again in applyTheme when the theme
		// changes.
		treeMap.getModel().getSettings().setProbingColor(Theme.getColor("PM_PROBING_COLOR"));
	}

	/**
	 * Builds one menu item for each listed plugin id that the plugin context can supply; ids with
	 * no plugin are skipped. Each item forwards its id to a listener that also receives this
	 * panel.
	 */
	private final JPopupMenu createPopup() {
		JPopupMenu menu = new JPopupMenu();
		String[] items = { "ID_ANNOUNCEMENTS", "ID_CHART", "ID_MARKET_DEPTH_ORDER", "ID_DEPTH_BYPRICE_ORDER",
				"ID_NEWS", "ID_OPTION_CHAIN", "ID_DETAIL_QUOTE", "ID_TIME_AND_SALES", "ID_CASH_FLOW_DQ" };
		for (String item : items) {
			AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(item);
			if (PluginContext.getPluginContext().getPlugin(item) != null) {
				JMenuItem popupItem = new JMenuItem(Language.getString(plugin.getLanguageID()));
				popupItem.addActionListener(new PMTreeMapClosure6(this, item));

				menu.add(popupItem);
			}
		}
		return menu;
	}

	/**
	 * Quartiles are reassigned before the data-changed event so that the quartile grouping
	 * reflects current values. The colour scale is then rebuilt from the refreshed min and max,
	 * and that maximum is passed on to the legend.
	 */
	@Override
	public void updateTable() {
		if (updatable) {
			setQuartileBy();
			this.pmTableModel.fireTableDataChanged();
			double absMax = setColorByName(colorBy);
			parent.updateLegendPanel(colorBy, absMax);
			try {
				// This sleeps for 3 seconds on the calling thread after every refresh, except on
				// the Swing event thread, which it would freeze. An interrupt is only logged, and
				// the visibility update still runs afterwards.
				if (!SwingUtilities.isEventDispatchThread()) {
					Thread.sleep(3000);
				}
			} catch (InterruptedException e) {
				DFNLogger.error(PMTreeMap.class, "", e);
			}
			// The map is treated as empty unless some row has a positive value in the colour
			// column; in that case the legend is cleared and the message overlay replaces the map.
			if (!isDataAvailable()) {
				treeMap.setVisible(false);
				parent.clearLegend();
				overlayable.setOverlayVisible(true);
			} else {
				overlayable.setOverlayVisible(false);
				treeMap.setVisible(true);
			}
		}
	}

	/**
	 * Sets the PM data vector.
	 *
	 * @param pmDataVector the new PM data vector
	 */

	public void setPMDataVector(Vector<PMData> pmDataVector) {
		if (treeMap != null) {
			removeAll();
			this.treeMap = null;
		}

		pmTableModel.setPMDataVector(pmDataVector);

		if (!pmDataVector.isEmpty()) {
			setTreeMap();

			// Quartiles are computed once here, and again inside updateTable after the two-second
			// pause. If the pause is interrupted, updateTable is skipped but the view is still
			// refreshed.
			setQuartileBy();
			try {
				Thread.sleep(2000);
				updateTable();
			} catch (InterruptedException e) {
			}

			treeMap.getView().updateUI();

			parent.setIndicatorVisible(true);
		}
	}

	/**
	 * Sets the color by name.
	 *
	 * @param colorBy the new color by name
	 */
	public double setColorByName(String colorBy) {
		this.colorBy = colorBy;
		if (colorBy != null && treeMap != null) {
			double max = setColor(treeMap.getModel().getTreeMapField(colorBy));
			treeMap.setColorByName(colorBy);
			// Labels are reapplied because the colour field can be one of the label fields.
			setLabelByName(labelBy);
			return max;
		}
		return -1.0;
	}

	/**
	 * Builds a colour scale that is symmetric around zero from the field's extremes, with a null
	 * min or max counted as 0. For example, min -3 and max 2 give max = 3 and an interval of [-3,
	 * 3].
	 */
	private final double setColor(final TreeMapField<AbstractTreeMapNode> field) {
		double maxValue = this.treeMap.getModel().getNumericMax(field) == null ? 0
				: this.treeMap.getModel().getNumericMax(field).doubleValue();
		double minValue = this.treeMap.getModel().getNumericMin(field) == null ? 0
				: this.treeMap.getModel().getNumericMin(field).doubleValue();
		double max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		// When both extremes are zero, every palette entry uses the middle colour, so all tiles
		// look the same.
		if (Math.abs(maxValue) == 0 && Math.abs(minValue) == 0) {
			SimpleColorMap colorMap = new SimpleColorMap(new ClosedInterval(-1, 2.0),
					new InterpolatedPalette(new InterpolatedPalette.Entry[] {
							new InterpolatedPalette.Entry(-1, Theme.getColor("PM_MIDDLE_COLOR")),
							new InterpolatedPalette.Entry(0, Theme.getColor("PM_MIDDLE_COLOR")),
							new InterpolatedPalette.Entry(1, Theme.getColor("PM_MIDDLE_COLOR")) }));
			this.treeMap.getModel().getSettings().getFieldSettings(field).setColorMap(colorMap);
		} else {
			// The interval runs from -max to max. Palette positions 0, 0.5 and 1 are fractions of
			// that interval, which places the middle colour at zero. With max = 4, the interval
			// is [-4, 4] and the lower colour sits at -4.
			SimpleColorMap colorMap = new SimpleColorMap(new ClosedInterval(-max, max),
					new InterpolatedPalette(new InterpolatedPalette.Entry[] {
							new InterpolatedPalette.Entry(0, Theme.getColor("PM_LOWER_COLOR")),
							new InterpolatedPalette.Entry(0.5, Theme.getColor("PM_MIDDLE_COLOR")),
							new InterpolatedPalette.Entry(1, Theme.getColor("PM_UPPER_COLOR")) }));
			this.treeMap.getModel().getSettings().getFieldSettings(field).setColorMap(colorMap);
		}
		return max;
	}

	/**
	 * Uses the same extreme-value rule as setColor but builds no colour map; it returns 0 when the
	 * field has no numeric range.
	 */
	public double getAbsoluteMax(TreeMapField<AbstractTreeMapNode> field) {
		double maxValue = this.treeMap.getModel().getNumericMax(field) == null
				? 0
				: this.treeMap.getModel().getNumericMax(field).doubleValue();
		double minValue = this.treeMap.getModel().getNumericMin(field) == null
				? 0
				: this.treeMap.getModel().getNumericMin(field).doubleValue();
		return Math.max(Math.abs(maxValue), Math.abs(minValue));

	}

	/**
	 * Sets the size by name.
	 *
	 * @param sizeBy the new size by name
	 */
	public void setSizeByName(String sizeBy, boolean isDataAvailable) {
		this.sizeBy = sizeBy;
		if (sizeBy != null && treeMap != null && isDataAvailable) {
			if (isDataAvailable && treeMap != null && !treeMap.isVisible()) {
				treeMap.setVisible(true);
			}
			// Choosing the none entry gives every tile equal weight through an empty size field
			// instead of a column.
			if (sizeBy.equals(Language.getString("PM_NONE"))) {
				treeMap.getModel().getSettings().setSizeTreeMapField(new NoTreeMapField());
			} else {
				treeMap.setSizeByName(sizeBy);
			}
			setLabelByName(labelBy);
		}
	}

	/**
	 * Sets the group by name.
	 *
	 * @param groupBy the new group by names
	 */
	public void setGroupByName(String groupBy) {
		if (groupBy != null && treeMap != null) {
			if (groupBy.equals(Language.getString("PM_NO_GROUP"))) {
				treeMap.getModel().getSettings().setGroupByTreeMapFields(new TreeMapField[0]);
			} else if (groupBy.equals(Language.getString("PM_SECTOR"))
					|| groupBy.equals(Language.getString("PM_WATCHLIST"))) {
				treeMap.setGroupByByNames(new String[] { groupBy });
			} else {
				this.groupBy = groupBy;
				setQuartileBy();
				treeMap.setGroupByByNames(new String[] { Language.getString("PM_QUARTILE") });
			}

			if (!treeMap.isVisible()) {
				treeMap.setVisible(true);
			}
			treeMap.getView().updateUI();
		}
	}

	/**
	 * Sets the label by name.
	 *
	 * @param labelBy the new label by name
	 */
	public void setLabelByName(String labelBy) {
		if (labelBy != null && treeMap != null) {
			if (SharedMethods.isNullOrEmptyString(sizeBy) || SharedMethods.isNullOrEmptyString(colorBy)) {
				return;
			}

			if (sizeBy.equals(Language.getString("PM_NONE"))) {
				if (labelBy.equals(Language.getString("PM_BOTH"))) {
					labelBy = Language.getString("PM_COLOR_REP");
				} else if (labelBy.equals(Language.getString("PM_SIZE_REP"))) {
					labelBy = Language.getString("PM_NONE");
				}
			}

			this.labelBy = labelBy;

			// The display-name key is taken from the parent only once, while it is empty; after
			// that, setDisplayNameBy changes it.
			if (SharedMethods.isNullOrEmptyString(symbolNameBy)) {
				this.symbolNameBy = parent.getSymbolNameBy();
			}
			if (labelBy.equals(Language.getString("PM_NONE"))) {
				// symbolNameBy holds a language key, so it is translated here to the column name
				// the tree map expects.
				treeMap.setLabelsByNames(new String[] { Language.getString(symbolNameBy) });
			} else if (labelBy.equals(Language.getString("PM_SIZE_REP"))) {
				treeMap.setLabelsByNames(new String[] { Language.getString(symbolNameBy), sizeBy });
			} else if (labelBy.equals(Language.getString("PM_COLOR_REP"))) {
				treeMap.setLabelsByNames(new String[] { Language.getString(symbolNameBy), colorBy });
			} else if (labelBy.equals(Language.getString("PM_BOTH"))) {
				// When size and colour use the same column, it is listed once so the tile does not
				// show the same value twice.
				if (sizeBy.equals(colorBy)) {
					treeMap.setLabelsByNames(new String[] { Language.getString(symbolNameBy), sizeBy });
				} else {
					treeMap.setLabelsByNames(new String[] { Language.getString(symbolNameBy), sizeBy, colorBy });
				}

			}
		}
	}

	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;

	}

	public String getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * Reapplies the stored label choice so the tiles switch to the new symbol column straight
	 * away.
	 */
	public void setDisplayNameBy(String displayNameBy) {
		this.symbolNameBy = displayNameBy;
		setLabelByName(this.labelBy);
	}

	public void setAlgorithm(Algorithm algorithm) {
		if (algorithm != null && treeMap != null) {
			treeMap.setAlgorithm(algorithm);
		}
	}

	/**
	 * Mirrors setSizeByName for tile height: the none entry installs an empty field, and any other
	 * value names a column.
	 */
	public void setHeightByName(String heightBy) {
		if (heightBy != null && treeMap != null) {

			if (heightBy.equals(Language.getString("PM_NONE")))
				treeMap.getModel().getSettings().setHeightTreeMapField(new NoTreeMapField());
			else
				treeMap.setHeightByName(heightBy);

		}
	}

	/**
	 * Splits the leaves into four bands by the groupBy column and writes each band name into its
	 * PMData row. It does nothing when the map is missing, groupBy is empty, or groupBy is one of
	 * the real grouping choices.
	 */
	public void setQuartileBy() {
		if (treeMap == null || SharedMethods.isNullOrEmptyString(groupBy) || treeMap.getModel().getRoot() == null) {
			return;
		}
		if (groupBy.equals(Language.getString("PM_SECTOR"))
				|| groupBy.equals(Language.getString("PM_WATCHLIST"))
				|| groupBy.equals(Language.getString("PM_NO_GROUP"))) {
			return;
		}

		// Finds the groupBy column by its header text.
		int column = 0;
		while (column < pmTableModel.getColumnCount()) {
			if (pmTableModel.getColumnName(column).equals(groupBy)) {
				break;
			}
			column++;
		}
		final int col = column;
		List l = getLeafs(treeMap.getModel().getRoot());
		// The leaves are ordered by the closure's comparison on the chosen column, and the cut
		// values are then read from that order.
		Collections.sort(l, new PMTreeMapClosure7(this, col));
		if (l == null || l.isEmpty()) {
			return;
		}

		// With 10 leaves, splitFactor is 2.5, so the cut values are read at indices ceil(2.5)-1 =
		// 2, ceil(5)-1 = 4 and ceil(7.5)-1 = 7.
		float splitFactor = l.size() / 4f;
		double v1 = Double.POSITIVE_INFINITY, v2 = Double.POSITIVE_INFINITY, v3 = Double.POSITIVE_INFINITY;
		if (l.size() >= splitFactor) {
			v1 = Double.parseDouble(pmTableModel
					.getValueAt(filterableTableModel.getActualRowAt(((AbstractTreeMapNode) l.get((int) Math.ceil(splitFactor) - 1)).getRow()), col)
					.toString());
		}
		if (l.size() >= 2 * splitFactor) {
			v2 = Double.parseDouble(pmTableModel
					.getValueAt(filterableTableModel.getActualRowAt(((AbstractTreeMapNode) l.get((int) Math.ceil(2 * splitFactor) - 1)).getRow()), col)
					.toString());
		}
		if (l.size() >= 3 * splitFactor) {
			v3 = Double.parseDouble(pmTableModel
					.getValueAt(filterableTableModel.getActualRowAt(((AbstractTreeMapNode) l.get((int) Math.ceil(3 * splitFactor) - 1)).getRow()), col)
					.toString());
		}
		// Each leaf's value is tested against v1, then v2, then v3, and the first threshold it
		// meets decides its band; values below v3 go to the bottom band. Values are read through
		// toString and parsed as doubles.
		for (Object obj : l) {
			int row = filterableTableModel.getActualRowAt(((AbstractTreeMapNode) obj).getRow());
			double currentValue = Double.parseDouble(pmTableModel.getValueAt(row, col).toString());
			if (currentValue >= v1) {
				pmTableModel.getPMData(row)
						.setQuartile(Language.getString("PM_TOP_25%"));
			} else if (currentValue >= v2) {
				pmTableModel.getPMData(row)
						.setQuartile(Language.getString("PM_2ND_QUARTILE"));
			} else if (currentValue >= v3) {
				pmTableModel.getPMData(row)
						.setQuartile(Language.getString("PM_3RD_QUARTILE"));
			} else {
				pmTableModel.getPMData(row)
						.setQuartile(Language.getString("PM_BOTTOM_25%"));
			}
		}
		treeMap.getView().updateUI();
	}

	/**
	 * A depth-first walk that collects leaves in the model's child order. A leaf root returns a
	 * one-element list.
	 */
	protected List<AbstractTreeMapNode> getLeafs(final AbstractTreeMapNode root) {
		List<AbstractTreeMapNode> leafs = new ArrayList<AbstractTreeMapNode>();
		if (root.isLeaf()) {
			leafs.add(root);
		} else {
			for (AbstractTreeMapNode child : treeMap.getModel().getChildren(root)) {
				leafs.addAll(getLeafs(child));
			}
		}
		return leafs;
	}

	/**
	 * setColor reads its palette colours from Theme on each call, so calling setColorByName again
	 * rebuilds the scale in the new theme's colours.
	 */
	public void applyTheme() {
		setColorByName(colorBy);
		if (treeMap != null) {
			treeMap.getModel().getSettings().getDefaultFieldSettings()
					.setHeaderEffectColor(Theme.getColor("PM_HEADER_FG"));
			treeMap.getModel().getSettings().getDefaultFieldSettings()
					.setHeaderForeground(Theme.getColor("PM_TILE_FG_DARK"));
			treeMap.getModel().getSettings().getDefaultFieldSettings()
					.setHeaderBackground(Theme.getColor("PM_TILE_BG_MIDIUM"));
			treeMap.getModel().getSettings().setProbingColor(Theme.getColor("PM_PROBING_COLOR"));
		}
	}

	/**
	 * Existing filters are always cleared first, so searches replace each other instead of piling
	 * up. Empty text, or a missing map, leaves every row visible and returns true.
	 */
	public boolean searchForText(final String searchText) {
		filterableTableModel.setFiltersApplied(false);
		filterableTableModel.clearFilters();

		if (treeMap == null || SharedMethods.isNullOrEmptyString(searchText)) {
			return true;
		}

		PMSearchFilter filter = new PMSearchFilter(searchText);
		filter.setEnabled(true);
		for (int c : columnToSearch) {
			filterableTableModel.addFilter(c, filter);
		}
		filterableTableModel.setFiltersApplied(true);
		filterableTableModel.fireTableDataChanged();

		// The result reports whether at least one row matched in the symbol or description column.
		return filterableTableModel.getRowCount() > 0;
	}

	/**
	 * Only the header and labeling fonts are applied; the numeric font is ignored, which matches
	 * getNumericBodyFont returning null.
	 */
	@Override
	public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
		if (treeMap != null) {
			this.treeMap.getModel().getSettings().getDefaultFieldSettings().setLabelingFont(bodyFont);
			this.treeMap.getModel().getSettings().getDefaultFieldSettings().setHeaderFont(headerFont);
		}
	}

	@Override
	public Font getHeaderFont() {
		if (treeMap != null) {
			return this.treeMap.getModel().getSettings().getDefaultFieldSettings().getHeaderFont();
		}

		return null;
	}

	@Override
	public Font getBodyFont() {
		if (treeMap != null) {
			return this.treeMap.getModel().getSettings().getDefaultFieldSettings().getLabelingFont();
		}
		return null;
	}

	@Override
	public Font getNumericBodyFont() {
		return null;
	}

	public TreeMap getTreeMap() {
		return this.treeMap;
	}

	/**
	 * Maps 1 to green and -1 to red; any other value gets the plain tooltip colour.
	 */
	private final Color getChangeFGColor(final int direction) {
		if (direction == 1) {
			return Theme.getColor("GREEN_FONT_COLOR");
		} else if (direction == -1) {
			return Theme.getColor("RED_FONT_COLOR");
		}
		return Theme.getColor("PM_TOOLTIP_FG");
	}

	/**
	 * Returns true as soon as one row has a value greater than zero in the colorBy column, so a
	 * column that is entirely zero or negative counts as no data. The column is matched
	 * case-insensitively against the table object's columns.
	 */
	private final boolean isDataAvailable() {
		boolean isData = false;
		if (colorBy == null)
			return isData;
		int colorIndex = -1;

		for (DfnColumnObject column : dfnTableObject.getColumns()) {
			if (colorBy.equalsIgnoreCase(column.getColumnName())) {
				colorIndex = column.getColumnIndex();
				break;
			}
		}
		int rows = pmTableModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			try {
				// A value that is not numeric is logged, and the loop moves on to the next row.
				isData = Double.parseDouble(pmTableModel.getValueAt(i, colorIndex).toString()) > 0;
			} catch (NumberFormatException e) {
				DFNLogger.error(PMTreeMap.class, "", e);
			}
			if (isData) {
				break;
			}
		}
		return isData;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	/**
	 * A tooltip with no border and no opaque background, so only the rounded shape painted below
	 * is visible.
	 */
	static class CustomTreeMapToolTip extends DefaultTreeMapToolTip {

	    public CustomTreeMapToolTip(TreeMapView treeMapView) {
	        super(treeMapView);
	        setOpaque(false);
	        setBorder(BorderFactory.createEmptyBorder());
	    }

	    public Insets getInsets() {
	        // The uneven insets keep the fill clear of the thick border stroke.
	        return new Insets(4, 4, 3, 3);
	    }

	    protected void paintBackground(Graphics2D g) {
	        Insets insets = getInsets();
	        int x = insets.left;
	        int y = insets.top;
	        int width = getWidth() - insets.left - insets.right;
	        int height = getHeight() - insets.top - insets.bottom;
	        Color color = Theme.getColor("PM_TOOLTIP_TOP");
	        Color color2 = Theme.getColor("PM_TOOLTIP_BOTTOM");
	        Color color3 = Theme.getColor("PM_TOOLTIP_BORDER");
	        // Top and bottom theme colours are redrawn at alpha 230 out of 255, so the gradient
	        // fill is slightly see-through.
	        g.setPaint(new GradientPaint(x, y, new Color(color.getRed(), color.getGreen(), color.getBlue(), 230), 0f, height, new Color(color2.getRed(), color2.getGreen(), color2.getBlue(), 230)));
	        g.fill(new RoundRectangle2D.Double(x, y, width, height, 10, 10));
	        g.setPaint(new Color(color3.getRed(), color3.getGreen(), color3.getBlue(), 150));
	        g.setStroke(new BasicStroke(4));
	        // A 4-pixel stroke centred on a path inset by 2 pixels reaches the component's edge,
	        // and alpha 150 keeps the outline softer than the fill.
	        g.draw(new RoundRectangle2D.Double(2, 2, getWidth() - 4, getHeight() - 4, 10, 10));
	    }
	}
}
