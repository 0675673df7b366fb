/*
 * Base Swing cell renderer for the app's tables. It paints each cell with alternating row colours,
 * selection colours and a white border, and right-aligns the text. The colours live in static
 * fields loaded from Theme, so every constructor call, init() and every setter changes them for
 * all renderers of this class and its subclasses at once. getTableCellRendererComponent first lets
 * DefaultTableCellRenderer fill in the text. It then takes colours from the table's
 * CommonTableSettings when the table is a CustomizableSmartTable, and falls back to the static
 * theme colours otherwise. Subclasses call this method first and then adjust the text, font and
 * colours on the returned cell.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.ColorTags;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnDefaultTableRenderer extends DefaultTableCellRenderer {

	/**
	 * Holds the component returned by the superclass call, which for DefaultTableCellRenderer is
	 * this renderer itself; subclasses work on it after calling super, and it keeps the last
	 * rendered cell between calls.
	 */
	protected DefaultTableCellRenderer cell;

	/**
	 * Static, so one set of colours is shared by every instance of this class and its subclasses;
	 * changing a colour through any renderer recolours all of them on their next paint.
	 */
	protected static Color oddTopColor;
	protected static Color oddBottomColor;

	protected static Color evenTopColor;
	protected static Color evenBottomColor;

	protected static Color selectionTop;
	protected static Color selectionBottom;

	protected static Color unselectedRowFontColor;
	protected static Color selectedRowFontColor;

	protected static Color yieldFontColor;
	protected static Color yieldBakEvenColor;
	protected static Color yieldBakOddColor;

	protected static Color selectedRowColor;
	protected static Color blackFontColor;

	protected static Color bidBackOddColor;
	protected static Color bidBackEvenColor;
	protected static Color askBackOddColor;
	protected static Color askBackEvenColor;
	protected static Color changeUpFontColor;
	protected static Color changeDownFontColor;
	protected static Color tableFontColor;
	protected static Color lastPriceFontColor;
	protected static Color blueFontColor;
	protected static Color cashMapFontColor;
	protected static Color cashMapBackSelectedTop;
	protected static Color cashMapBackTop;
	
	protected static Color watchlistUnselectedFontPositive;
	protected static Color watchlistUnselectedBackPositive;
	protected static Color watchlistUnselectedFontNegative;
	protected static Color watchlistUnselectedBackNegative;
	protected static Color tableGridColor;
	protected static Color borderColor;
	protected static Color darkBorderColor;
	
	
	protected static Color greenFontColor;
	protected static Color redFontColor;
	protected static Color bidFontColor;
	protected static Color askFontColor;
	protected static Color dpLabelForeground;

	protected static Color commonGreenColor;
	protected static Color commonRedColor;
	
	protected static Color highLightColor;

	/**
	 * Reassigned by subclasses on each render from the row's decimal count, so its value only
	 * matters within one call.
	 */
	protected DfnDecimalFormat numberFormat;
	/**
	 * When false, selected rows keep their row-parity colours instead of the selection colours.
	 */
	private boolean selectionColorsEnabled = true;
	private boolean gradientEnabled = true;
	private static DfnMatteBorder matterBorder;
	private static DfnMatteBorder whiteBorder;

	public static final int highlightTime = 2000;

	protected static String SPACE = " ";

	/**
	 * Reads every static colour and both borders from Theme, replacing whatever earlier instances,
	 * init() or setters stored; creating one more renderer therefore resets colours that were
	 * customised through the colour constructor or the setters.
	 */
	public DfnDefaultTableRenderer() {
		oddTopColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		evenTopColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
		selectionTop = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

		selectionBottom = Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR");
		evenBottomColor = Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR");
		oddBottomColor = Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR");

		unselectedRowFontColor = Theme.getColor("foregroundColor");
		selectedRowFontColor = Theme.getColor("TABLE_SELECTED_FONT");

		yieldFontColor = Theme.getColor("TABLE_YIELD_FONT_COLOR");
		yieldBakEvenColor = Theme.getColor("TABLE_YIELD_BAK_EVEN_COLOR");
		yieldBakOddColor = Theme.getColor("TABLE_YIELD_BAK_ODD_COLOR");

		selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

		matterBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));

		whiteBorder = new DfnMatteBorder(1, 1, 1, 1, Theme.getColor("BORDER_WHITE_COLOR"));

		blackFontColor = Theme.getColor("foregroundColor");

		bidBackOddColor = Theme.getColor("TABLE_BID_BG_ODD_COLOR");
		bidBackEvenColor = Theme.getColor("TABLE_BID_BG_EVEN_COLOR");
		askBackOddColor = Theme.getColor("TABLE_ASK_BG_ODD_COLOR");
		askBackEvenColor = Theme.getColor("TABLE_ASK_BG_EVEN_COLOR");

		changeUpFontColor = Theme.getColor("CHANGE_UP_FG_COLOR");
		changeDownFontColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
		tableFontColor = Theme.getColor("foregroundColor");
		lastPriceFontColor = Theme.getColor("TABLE_LAST_PRICE_FG_COLOR");

		blueFontColor = Theme.getColor("BLUE_FONT_COLOR");
		cashMapFontColor = Theme.getColor("CASH_MAP_FG");
		cashMapBackSelectedTop = Theme.getColor("CASH_MAP_SELECTED_BG_TOP");
		cashMapBackTop = Theme.getColor("CASH_MAP_BG_TOP");
		watchlistUnselectedFontPositive = Theme.getColor("WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE");
		watchlistUnselectedBackPositive = Theme.getColor("WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE");
		watchlistUnselectedFontNegative = Theme.getColor("WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE");
		watchlistUnselectedBackNegative = Theme.getColor("WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE");
		tableGridColor = Theme.getColor("TABLE_GRID_COLOR");
		borderColor = Theme.getColor("borderColor");
		darkBorderColor = Theme.getColor("darkBorderColor");
		greenFontColor = Theme.getColor("GREEN_FONT_COLOR");
		redFontColor = Theme.getColor("RED_FONT_COLOR");
		bidFontColor = Theme.getColor("TABLE_BID_FG_COLOR");
		askFontColor = Theme.getColor("TABLE_ASK_FG_COLOR");
		dpLabelForeground = Theme.getColor("DP_LABEL_COLOR");
		commonGreenColor = Theme.getColor("COMMON_GREEN_COLOR");
		commonRedColor = Theme.getColor("COMMON_RED_COLOR");

		highLightColor = Theme.getColor("COMMON_HIGHLIGHT_COLOR");

		// The border set here is replaced on every render by the one returned from getWhiteBorder.
		setBorder(whiteBorder);

		setSelectionColorsEnabled(true);
	}

	/**
	 * Re-reads the same Theme keys as the no-argument constructor without creating an instance, so
	 * the shared colours and whiteBorder follow whatever Theme returns at the time of the call;
	 * instance flags such as selectionColorsEnabled are left as they are, and renderers pick up
	 * the new values on their next paint.
	 */
	public static void init() {
		oddTopColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		evenTopColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
		selectionTop = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

		selectionBottom = Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR");
		evenBottomColor = Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR");
		oddBottomColor = Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR");

		unselectedRowFontColor = Theme.getColor("foregroundColor");
		selectedRowFontColor = Theme.getColor("TABLE_SELECTED_FONT");

		matterBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));

		yieldFontColor = Theme.getColor("TABLE_YIELD_FONT_COLOR");
		yieldBakEvenColor = Theme.getColor("TABLE_YIELD_BAK_EVEN_COLOR");
		yieldBakOddColor = Theme.getColor("TABLE_YIELD_BAK_ODD_COLOR");

		selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

		matterBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));

		blackFontColor = Theme.getColor("foregroundColor");

		bidBackOddColor = Theme.getColor("TABLE_BID_BG_ODD_COLOR");
		bidBackEvenColor = Theme.getColor("TABLE_BID_BG_EVEN_COLOR");
		askBackOddColor = Theme.getColor("TABLE_ASK_BG_ODD_COLOR");
		askBackEvenColor = Theme.getColor("TABLE_ASK_BG_EVEN_COLOR");

		changeUpFontColor = Theme.getColor("CHANGE_UP_FG_COLOR");
		changeDownFontColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
		tableFontColor = Theme.getColor("foregroundColor");
		lastPriceFontColor = Theme.getColor("TABLE_LAST_PRICE_FG_COLOR");

		blueFontColor = Theme.getColor("BLUE_FONT_COLOR");

		cashMapFontColor = Theme.getColor("CASH_MAP_FG");
		cashMapBackSelectedTop = Theme.getColor("CASH_MAP_SELECTED_BG_TOP");
		cashMapBackTop = Theme.getColor("CASH_MAP_BG_TOP");

		whiteBorder = new DfnMatteBorder(1, 1, 1, 1, Theme.getColor("BORDER_WHITE_COLOR"));

		watchlistUnselectedFontPositive = Theme.getColor("WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE");
		watchlistUnselectedBackPositive = Theme.getColor("WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE");
		watchlistUnselectedFontNegative = Theme.getColor("WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE");
		watchlistUnselectedBackNegative = Theme.getColor("WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE");

		tableGridColor = Theme.getColor("TABLE_GRID_COLOR");
		borderColor = Theme.getColor("borderColor");
		darkBorderColor = Theme.getColor("darkBorderColor");

		greenFontColor = Theme.getColor("GREEN_FONT_COLOR");
		redFontColor = Theme.getColor("RED_FONT_COLOR");

		bidFontColor = Theme.getColor("TABLE_BID_FG_COLOR");
		askFontColor = Theme.getColor("TABLE_ASK_FG_COLOR");

		dpLabelForeground = Theme.getColor("DP_LABEL_COLOR");

		commonGreenColor = Theme.getColor("COMMON_GREEN_COLOR");
		commonRedColor = Theme.getColor("COMMON_RED_COLOR");

		highLightColor = Theme.getColor("COMMON_HIGHLIGHT_COLOR");
	}

	public boolean isSelectionColorsEnabled() {
		return selectionColorsEnabled;
	}

	public void setSelectionColorsEnabled(boolean selectionColorsEnabled) {
		this.selectionColorsEnabled = selectionColorsEnabled;
	}

	public boolean isGradientEnabled() {
		return gradientEnabled;
	}

	public void setGradientEnabled(boolean gradientEnabled) {
		this.gradientEnabled = gradientEnabled;
	}

	/**
	 * Lets a caller supply the row, selection and font colours; each null argument falls back to
	 * its Theme key, and a null selectedFontColor falls back to foregroundColor rather than
	 * TABLE_SELECTED_FONT. Because the targets are static, these colours apply to every renderer
	 * of the class family, not only to this instance. The other static colours are not touched, so
	 * they keep what an earlier constructor or init() loaded, or null if neither has run.
	 */
	public DfnDefaultTableRenderer(Color evenTopColor, Color evenBottomColor, Color oddTopColor, Color oddBottomColor, Color selectionTopColor, Color selectionBottomColor, Color unselectedFontColor, Color selectedFontColor) {

		DfnDefaultTableRenderer.evenTopColor = evenTopColor == null ? Theme.getColor("TABLE_ROW_EVEN_BG_COLOR") : evenTopColor;
		DfnDefaultTableRenderer.evenBottomColor = evenBottomColor == null ? Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR") : evenBottomColor;
		DfnDefaultTableRenderer.oddBottomColor = oddBottomColor == null ? Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR") : oddBottomColor;
		DfnDefaultTableRenderer.oddTopColor = oddTopColor == null ? Theme.getColor("TABLE_RAW_ODD_BG_COLOR") : oddTopColor;
		DfnDefaultTableRenderer.selectionTop = selectionTopColor != null ? selectionTopColor : Theme.getColor("TABLE_SELECTED_ROW_COLOR");
		DfnDefaultTableRenderer.selectionBottom = selectionBottomColor != null ? selectionBottomColor : Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR");
		DfnDefaultTableRenderer.unselectedRowFontColor = unselectedFontColor != null ? unselectedFontColor : Theme.getColor("foregroundColor");

		DfnDefaultTableRenderer.selectedRowFontColor = selectedFontColor != null ? selectedFontColor : Theme.getColor("foregroundColor");
		matterBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
		DfnDefaultTableRenderer.matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));

		whiteBorder = new DfnMatteBorder(1, 1, 1, 1, Theme.getColor("BORDER_WHITE_COLOR"));

	}

	/**
	 * Read on every render, so cells get the border most recently created by a constructor or
	 * init().
	 */
	public static DfnMatteBorder getWhiteBorder() {
		return whiteBorder;
	}

	public Color getOddTopColor() {
		return oddTopColor;
	}

	/**
	 * Writes the shared static field, so the odd-row background changes for every renderer until
	 * the next constructor call or init() reloads it from Theme; the other setters below behave
	 * the same way.
	 */
	public void setOddTopColor(Color oddTopColor) {
		DfnDefaultTableRenderer.oddTopColor = oddTopColor;
	}

	public Color getOddBottomColor() {
		return oddBottomColor;
	}

	public void setOddBottomColor(Color oddBottomColor) {
		DfnDefaultTableRenderer.oddBottomColor = oddBottomColor;
	}

	public Color getEvenTopColor() {
		return evenTopColor;
	}

	public void setEvenTopColor(Color evenTopColor) {
		DfnDefaultTableRenderer.evenTopColor = evenTopColor;
	}

	public Color getEvenBottomColor() {
		return evenBottomColor;
	}

	public void setEvenBottomColor(Color evenBottomColor) {
		DfnDefaultTableRenderer.evenBottomColor = evenBottomColor;
	}

	public Color getSelectionTop() {
		return selectionTop;
	}

	public void setSelectionTop(Color selectionTop) {
		DfnDefaultTableRenderer.selectionTop = selectionTop;
	}

	public Color getSelectionBottom() {
		return selectionBottom;
	}

	public void setSelectionBottom(Color selectionBottom) {
		DfnDefaultTableRenderer.selectionBottom = selectionBottom;
	}

	public Color getUnselectedRowFontColor() {
		return unselectedRowFontColor;
	}

	public void setUnselectedRowFontColor(Color unselectedRowFontColor) {
		DfnDefaultTableRenderer.unselectedRowFontColor = unselectedRowFontColor;
	}

	public Color getSelectedRowFontColor() {
		return selectedRowFontColor;
	}

	public void setSelectedRowFontColor(Color selectedRowFontColor) {
		DfnDefaultTableRenderer.selectedRowFontColor = selectedRowFontColor;
	}

	/**
	 * Returns this renderer set up for one cell. Row colours are looked up in the table's settings
	 * under the column key "anyColumn", so they are the same across all columns, and each missing
	 * colour falls back to a static theme colour. Selection colours then override them when the
	 * row is selected and selection colours are enabled. Example: with no table settings, row 0
	 * gets oddTopColor and unselectedRowFontColor, row 1 gets evenTopColor, and a selected row 1
	 * gets selectionTop and selectedRowFontColor.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Clears the colours the superclass chose, so if the block below fails before setting
		// colours, the cell keeps none from the previous cell this shared component rendered.
		cell.setBackground(null);
		cell.setForeground(null);
		// Null means not configured; each one is filled from the table settings first and from the
		// static theme colours otherwise.
		Color bgOdd = null;
		Color fgOdd = null;
		Color bgEven = null;
		Color fgEven = null;
		Color bgSelected = null;
		Color fgSelected = null;

		try {
			if (table instanceof CustomizableSmartTable) {
				// The settings object is cast to CommonTableSettings; any other type throws, and
				// the catch swallows it, which skips the fallbacks below so the cell keeps the
				// cleared colours.
				CommonTableSettings tableSettings = (CommonTableSettings) ((CustomizableSmartTable) table).getTableSettings();
				if (tableSettings != null) {
					bgOdd = tableSettings.getColor("anyColumn", ColorTags.bg_odd);
					fgOdd = tableSettings.getColor("anyColumn", ColorTags.fg_odd);
					bgEven = tableSettings.getColor("anyColumn", ColorTags.bg_even);
					fgEven = tableSettings.getColor("anyColumn", ColorTags.fg_even);

					bgSelected = tableSettings.getColor("anyColumn", ColorTags.bg_selected);
					fgSelected = tableSettings.getColor("anyColumn", ColorTags.fg_selected);
				}
			}

			if (bgOdd == null) {
				bgOdd = oddTopColor;
			}
			if (bgEven == null) {
				bgEven = evenTopColor;
			}
			if (fgOdd == null) {
				fgOdd = unselectedRowFontColor;
			}
			// Even rows without their own foreground reuse the odd-row foreground, so a configured
			// fg_odd also colours even rows; only when both are unset do even rows get
			// unselectedRowFontColor.
			if (fgEven == null) {
				fgEven = fgOdd;
			}

			if (bgSelected == null) {
				bgSelected = selectionTop;
			}
			if (fgSelected == null) {
				fgSelected = selectedRowFontColor;
			}

			// Rows 0, 2, 4 take the colours named odd and rows 1, 3, 5 take the even ones; JTable
			// passes the view row index, so the stripes stay in place when rows are sorted or
			// filtered.
			if (row % 2 == 0) {
				cell.setBackground(bgOdd);
				cell.setForeground(fgOdd);
			} else {
				cell.setBackground(bgEven);
				cell.setForeground(fgEven);
			}

		} catch (Exception e) {
			// do nothing
		}

		// Applied after the try block, so selection still shows when reading the settings failed;
		// in that case bgSelected and fgSelected may still be null, and the selected cell gets no
		// colours of its own.
		if (isSelected && isSelectionColorsEnabled()) {
			cell.setBackground(bgSelected);
			cell.setForeground(fgSelected);
		}

		// Every cell gets the shared white border whether or not it has focus, which replaces the
		// focus border the superclass sets on the focused cell; text is right-aligned here, so a
		// subclass that wants another alignment must set it after calling super.
		cell.setBorder(getWhiteBorder());
		cell.setHorizontalAlignment(RIGHT);

		return cell;
	}
}
