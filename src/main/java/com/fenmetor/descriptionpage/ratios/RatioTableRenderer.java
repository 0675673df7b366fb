/*
 * Renders ratio table cells as text. Doubles and floats use a decimal format chosen per row from a
 * digit count the model supplies, and longs use one shared long format. Column-0 strings are
 * indented by row level on the reading side and made bold when the model reports them as category
 * names. One instance is shared by all callers, and its label and format fields are overwritten on
 * every call.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeUtils;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RatioTableRenderer extends DfnDefaultTableRenderer {

	private static RatioTableRenderer instance;

	private DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());

	protected DefaultTableCellRenderer label;

	protected DfnDecimalFormat decimalFormat;

	/**
	 * The instance is built on the first call, and every later call returns that same renderer.
	 */
	public static RatioTableRenderer getSharedInstance() {
		if (instance == null) {
			instance = new RatioTableRenderer();
		}
		return instance;
	}

	private RatioTableRenderer() {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {

			label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// The model answers negative column indices with row metadata: -1 gives the decimal
			// digit count and -2 the nesting level. A non-Integer result throws, the catch below
			// logs it, and the label is returned as it was last set.
			int digits = (Integer) table.getModel().getValueAt(row, -1);

			int level = (Integer) table.getModel().getValueAt(row, -2);

			decimalFormat = DfnRenderingManger.getDecimalFormat(digits);

			if (value == null) {
				label.setText(" ");
				return label;
			}

			if (value instanceof Double) {

				label.setText(decimalFormat.format(value));

			} else if (value instanceof Float) {

				label.setText(decimalFormat.format(value));

			} else if (value instanceof String) {

				if (column == 0) {
					if (Language.isLTR()) {
						label.setText(indent(level) + UnicodeUtils.getNativeString((String) value));
					} else {
						label.setText(UnicodeUtils.getNativeString((String) value) + indent(level));
					}
					label.setHorizontalAlignment(SwingConstants.LEADING);

					// The category check is given the indented text, so the model's lookup sees
					// the leading or trailing spaces added above.
					if (((RatiosTableModel) table.getModel()).isCategoryName(label.getText())) {
						label.setFont(label.getFont().deriveFont(Font.BOLD));
						label.setPreferredSize(new Dimension(100, 20));
					}

				} else {
					label.setText((String) value);
					// The NA placeholder is right-aligned, while other text in data columns
					// follows the reading direction.
					if (value.equals(RatioConstants.NA)) {
						label.setHorizontalAlignment(SwingConstants.RIGHT);
					} else {
						label.setHorizontalAlignment(SwingConstants.LEADING);
					}
				}

			} else if (value instanceof Long) {

				label.setText(longFormat.format(Long.parseLong(String.valueOf(value))));

			} else {
				label.setText(" ");
			}

		} catch (Exception e) {
			DFNLogger.error(RatioTableRenderer.class , "[RationTableRenderer - getTableCellRendererComponent()]" , e);
		}

		return label;
	}

	private final String indent(int level) {

		StringBuilder sb = new StringBuilder();

		// Level 1 or lower gives no indent. Level 3 gives two steps, which is six spaces.
		for (int i = 1; i < level; i++) {
			sb.append("   ");
		}

		return sb.toString();
	}
}
