package com.fenmetor.optionchain;

import com.fenmetor.pro.shared.Language;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

/**
 * Utility class for Option Chain with basic util methods
 */
public class OptionChainUtils {

	private OptionChainUtils() {
		// private to block instantiation
	}

	/*
	 * provide asset class mapping for asset id, DEFAULT when none matches
	 */
	public static AssetClass2 getAssetMappingFor(int assetId) {
		// Linear scan in declaration order. For example, id 2 matches nothing and falls through to
		// DEFAULT.
		for (AssetClass2 mapping : AssetClass2.values()) {
			if (mapping.getAssetId() == assetId)
				return mapping;
		}

		return AssetClass2.DEFAULT;
	}

	/**
	 * Provide the deviating panel layout as per number of fields,
	 * null when there are no fields
	 */
	public static FormLayout getDeviatingPanelLayoutFor(int fieldCount) {

		// Only zero returns null. A count of 1 gives zero pairs and an empty column spec passed to
		// FormLayout.
		if (fieldCount == 0) {
			return null;
		}

		// Three rows, with a 2dlu gap as the middle row.
		String ROW_LAYOUT_PADDING = "fill:pref,2dlu,fill:pref";
		String COLUMN_LAYOUT_PADDING = "fill:pref,5dlu,";
		String COLUMN_LAYOUT_STRETCH = "fill:pref,15dlu:grow,";

		StringBuilder sb = new StringBuilder();
		/*
		 * Six columns for every pair of fields - thus using loop
		 */

		int[][] rcDims = new int[2][2];
		int[] label_col_mapping = new int[fieldCount / 2];
		int[] value_col_mapping = new int[fieldCount / 2];
		
		rcDims[0] = label_col_mapping; 	// label columns
		rcDims[1] = value_col_mapping; // value columns
		
		// Each pair of fields adds six columns: pref, 5dlu, label pref, 15dlu grow, value pref,
		// 5dlu. An odd count drops the last field, so 7 gives 3 pairs and 18 columns.
		for (int i = 0; i < fieldCount / 2; i++ ) {
			sb.append(COLUMN_LAYOUT_PADDING + COLUMN_LAYOUT_STRETCH + COLUMN_LAYOUT_PADDING);
			
			// Columns are 1-based. For pair i, the label sits in column 3+6i and the value in
			// 5+6i, so pair 1 uses columns 9 and 11.
			label_col_mapping[i] = 3 + 6 * (i);
			value_col_mapping[i] = 5 + 6 * (i);
		}

		return new FormLayout(sb.toString(), ROW_LAYOUT_PADDING);
	}

	/**
	 * Provide the cell to be used for options chain value
	 * 
	 * @return transparent value cell panel
	 */
	public static JPanel getValueCell() {
		JPanel valuePane = new JPanel();
		// A preferred-width column followed by a fixed 60dlu column. Not being opaque lets the
		// parent background show through.
		valuePane.setLayout(new FormLayout("pref,fill:60dlu", "fill:pref"));
		valuePane.setOpaque(false);
		return valuePane;
	}

	/**
	 * Provide the asset type string for given asset ID
	 * 
	 * @param assetID - static ID used for asset types
	 * @return localized asset type, empty for unknown IDs
	 */
	public static String getAssetType(int assetID) {
		// Uses the same ids as AssetClass2. Any other id, including 500 for DEFAULT, returns an
		// empty string rather than a localized name.
		switch (assetID) {
		case 1: // equity
			return Language.getString("DP_EQUITY");
		case 4: // futures
			return Language.getString("DP_FUTURES");
		case 3: // options
			return Language.getString("DP_OPTIONS");
		case 6: // fixed income
			return Language.getString("DP_FIXED_INCOME");
		case 7: // FX
			return Language.getString("DP_FOREX");
		case 8: // index
			return Language.getString("DP_INDEX");
		case 9: // money market
			return Language.getString("DP_MONEY_MARKET");
		case 10: // commodity
			return Language.getString("DP_COMMODITY");
		default:
			return "";
		}
	}

	/**
	 * Identify if an asset class is supported.
	 * 
	 * @param assetID - static ID used for asset types
	 * @return true if supported, false for otherwise
	 */
	public static boolean isAssetClassSupported(int assetID) {
		// Only ids 1, 3, 7 and 8 return true. This is separate from the AssetClass2 mapping, which
		// still returns a constant for unsupported ids.
		boolean supported = false;
		switch (assetID) {
		case 1: // equity
			supported = true;
			break;
		case 4: // futures
			supported = false;
			break;
		case 3: // options
			supported = true;
			break;
		case 6: // fixed income
			supported = false;
			break;
		case 7: // FX
			supported = true;
			break;
		case 8: // index
			supported = true;
			break;
		case 9: // money market
			supported = false;
			break;
		case 10: // commodity
			supported = false;
			break;
		default:
			supported = false;
		}

		return supported;
	}

}
