/*
 * Renders a DoubleRecord percentage as a range slider cell with a tooltip, and falls back to a
 * blank default renderer for null, other types or negative values. Each call recomputes a dimmed
 * flag from the model, which paint then uses to draw the cell in grey italic at reduced opacity
 * with a line through the middle. Row backgrounds alternate by index parity unless the row is
 * selected.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.slider.RangeSlider;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Component used to display a range in a table, with a Tooltip.
 * 
 * See {@link #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)} for supported value types.
 */
public class RangeTooltipRenderer extends RangeSlider implements TableCellRenderer {

	private DfnDefaultTableRenderer defaultRenderer;
	/**
	 * Set for the last rendered cell and read by paint, so it must be reset on every call.
	 */
	private boolean dimmed;
	private final RangeType rangeType;

	/**
	 * Value type must be either {@link DoubleRecord} or <code>null</code>. For any other value, or a
	 * negative {@link DoubleRecord} value, an empty
	 * {@link com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer} is returned.
	 */
	public RangeTooltipRenderer(RangeType rangeType) {
		this.rangeType = rangeType;
		setOpaque(true);
		setBorder(null);
		defaultRenderer = new DfnDefaultTableRenderer();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		double val;

		setOpaque(true);

		if (isSelected) {
			setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
			setForeground(Theme.getColor("TABLE_FONT_COLOR"));
		} else {
			if (row % 2 == 0) {
				setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
			} else {
				setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
			}
			setForeground(Theme.getColor("TABLE_FONT_COLOR"));
		}

		dimmed = false;

		// Column -6000 of the model is read for this row, and only a value whose text is "true",
		// ignoring case, dims the cell.
		if (table.getModel().getValueAt(row, -6000) != null && Boolean.valueOf(table.getModel().getValueAt(row, -6000).toString())) {
			dimmed = true;
		}

		if (value == null || !(value instanceof DoubleRecord)) {
			val = -1;
			defaultRenderer.setBackground(getBackground());
			defaultRenderer.setText("");
			defaultRenderer.setOpaque(true);
			defaultRenderer.setBorder(null);

			return defaultRenderer;
		}

		val = ((DoubleRecord) value).getValue();

		if (val < 0) {

			defaultRenderer.setBackground(getBackground());
			defaultRenderer.setText("");
			defaultRenderer.setOpaque(true);
			defaultRenderer.setBorder(null);

			return defaultRenderer;

		}

		// the slider gets a tenth of the percentage
		setValue((int) (val) / 10);

		// The tooltip truncates the value too, so 57.9 shows as "57%" while the slider is set to
		// 5.
		if ((int) (val) >= 0) {
			setToolTipText(buildTooltip((int) val));
		}

		return this;
	}

	private final String buildTooltip(int percentage) {
		String rangeDescription = "";

		switch (rangeType) {
			case TODAYS_RANGE:
				rangeDescription = Language.getString("WL_TODAY_RANGE_TOOLTIP");
				break;

			case WEEK52_RANGE:
				rangeDescription = Language.getString("WL_RANGE_TOOLTIP");
				break;
		}

		// Example: 57 for TODAYS_RANGE gives "57% " followed by the localised today's range text.
		return percentage + "% " + rangeDescription;
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D graph2d = (Graphics2D) g;

		if (dimmed) {
			setFont(getFont().deriveFont(Font.ITALIC));
			setForeground(Color.GRAY);
			graph2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .8f));
		}

		super.paint(g);

		if (dimmed) {
			// The strike line is drawn after the slider at half the clip height, still under the
			// 0.8 alpha composite.
			g.drawLine(0, (int) (g.getClipBounds().getHeight() / 2), 500, (int) (g.getClipBounds().getHeight() / 2));
		}
	}
}
