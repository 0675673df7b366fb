/*
 * Renders a table cell as a centred check box painted over a vertical gradient that matches the
 * table's striped and selected row colours. The cell value picks one of three modes: the string
 * "DISABLED" gives a disabled, unchecked box, "EMPTY" gives a plain striped label with no box, and
 * any other value checks the box only when it is Boolean true. getTableCellRendererComponent sets
 * the top colour through setBackground and the bottom colour through setBottomBackground, and
 * paintComponent then blends the two. One shared instance serves all cells, so every call resets
 * the colours, border, enabled state and check state.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DfnCheckboxRenderer extends JCheckBox implements TableCellRenderer {

	/**
	 * When false, selected rows keep their stripe colours instead of the selection colours.
	 */
	private boolean selectionColorsEnabled = true;

	protected DefaultTableCellRenderer cell;

	/**
	 * These colours are read from Theme at construction, while the rendering method looks its
	 * colours up in Theme again on every call.
	 */
	protected Color oddTopColor;
	protected Color oddBottomColor;

	protected Color evenTopColor;
	protected Color evenBottomColor;

	protected Color selectionTop;
	protected Color selectionBottom;

	protected Color unselectedRowFontColor;
	protected Color selectedRowFontColor;

	protected DfnDecimalFormat numberFormat;
	
	private static DfnCheckboxRenderer instance = null;
	/**
	 * One border is shared by every rendered cell, including EMPTY labels, and its top and bottom
	 * colours are reset from Theme before each check-box use.
	 */
	private DfnMatteBorder matterBorder;
	/**
	 * The bottom colour of the gradient; painting uses a gradient only while this is non-null.
	 */
	Color bottomColor = new Color(0x010E16);

	public static DfnCheckboxRenderer getSharedInstance() {
		if (instance == null) {
			instance = new DfnCheckboxRenderer();
		}
		return instance;
	}

	public boolean isSelectionColorsEnabled() {
		return selectionColorsEnabled;
	}

	public void setSelectionColorsEnabled(boolean selectionColorsEnabled) {
		this.selectionColorsEnabled = selectionColorsEnabled;
	}

	public DfnCheckboxRenderer() {
		super();
		setOpaque(true);

		oddTopColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		evenTopColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
		selectionTop = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
		selectionBottom = Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR");
		evenBottomColor = Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR");
		oddBottomColor = Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR");

		unselectedRowFontColor = Theme.getColor("TABLE_FONT_COLOR");
		selectedRowFontColor = Theme.getColor("TABLE_FONT_COLOR");

		matterBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));

		setSelectionColorsEnabled(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// A null value becomes "", which falls through to the last branch and, since it fails the
		// Boolean cast, renders an unchecked box.
		if (value == null)
			value = "";

		if (value.equals("DISABLED")) {
			setOpaque(true);
			this.setBackground(null);
			this.setForeground(null);

			// Even row indices (0, 2, …) take the keys named ODD and odd indices take the EVEN
			// keys; all three branches use the same parity.
			if ((row % 2) == 0) {
				this.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
				this.setBottomBackground(Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR"));
			} else {
				this.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
				this.setBottomBackground(Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR"));
			}
			// Selection overrides both the top and bottom stripe colours, so the gradient follows
			// the selection.
			if (isSelected && isSelectionColorsEnabled()) {
				this.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
				this.setBottomBackground(Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR"));
				this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			} else {
				this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			}
			matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
			matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));
			this.setBorder(matterBorder);

			this.setHorizontalAlignment(SwingConstants.CENTER);

			this.setEnabled(false);
			this.setSelected(false);

			return this;
		} else if (value.equals("EMPTY")) {
			// A new label is built on each call, so the shared check box is left untouched; this
			// label is painted flat, without a gradient.
			JLabel cell = new JLabel();
			cell.setOpaque(true);
			cell.setBorder(matterBorder);

			if ((row % 2) == 0) {
				cell.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
			} else {
				cell.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
			}

			if (isSelected && isSelectionColorsEnabled()) {
				cell.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
				cell.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			} else {
				cell.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			}

			return cell;
		} else {
			setOpaque(true);
			this.setBackground(null);
			this.setForeground(null);

			if ((row % 2) == 0) {
				this.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
				this.setBottomBackground(Theme.getColor("TABLE_RAW_ODD_BG_BOTTOM_COLOR"));
			} else {
				this.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
				this.setBottomBackground(Theme.getColor("TABLE_ROW_EVEN_BG_BOTTOM_COLOR"));
			}
			if (isSelected && isSelectionColorsEnabled()) {
				this.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
				this.setBottomBackground(Theme.getColor("TABLE_SELECTED_ROW_BOTTOM_COLOR"));
				this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			} else {
				this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			}
			matterBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
			matterBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));
			this.setBorder(matterBorder);

			this.setHorizontalAlignment(SwingConstants.CENTER);

			this.setEnabled(true);

			try {
				// Only Boolean true checks the box; a String or any other type throws
				// ClassCastException, and the catch leaves the box unchecked.
				this.setSelected(value != null && (Boolean) value);

			} catch (Exception e) {
				this.setSelected(false);
			}

			return this;
		}
	}
	/**
	 * A null colour makes paintComponent fall back to the plain check-box painting.
	 */
	public void setBottomBackground(Color c) {
		bottomColor = c;
	}
	/**
	 * A cached gradient, rebuilt in paintComponent when the height or either end colour changes; a
	 * 20-pixel row, for example, differs from the initial 16 and forces a rebuild.
	 */
	private GradientPaint gp = new GradientPaint(0, 0, Color.white, 0, 16, Color.black);
	private int prevHeight = 16;

	@Override
	protected void paintComponent(Graphics g) {
		if(isOpaque())
		{
			if(bottomColor != null )
			{
				Graphics2D g2 = (Graphics2D)g;
				int height = getHeight();
				// rebuild the cached gradient only when size or colours change
				if ((height != prevHeight) || (gp.getColor1().getRGB() != getBackground().getRGB()) || (gp.getColor2().getRGB() != bottomColor.getRGB())) 
				{
					gp = new GradientPaint(0, 0, getBackground(), 0, height,bottomColor);
					prevHeight = height;
				}
				g2.setPaint(gp);
				g2.fillRect(0, 0, getWidth(), height);
				// Opacity is switched off while the check box paints, so it draws only the box
				// over the gradient instead of filling a flat background, and then switched back
				// on for the next cell.
				setOpaque(false);
				super.paintComponent(g);
				setOpaque(true);
			}else
			{
				super.paintComponent(g);
			}
			
		}else {
			super.paintComponent(g);
		}
	}
	
}
