/*
 * Holds the field keys and placeholder text shared by the ratio screens, and maps a quarter number
 * from 1 to 4 to its localized label, returning a single space for any other number.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.shared.Language;

public class RatioConstants {

	public static final String FIELD_ID_PERIOD = "PERIOD";

	public static final String FIELD_ID_YEAR = "DUR_YEAR";

	public static final String FIELD_ID_QUARTER_REQUESTED = "QUARTER_REQUESTED";

	public static final String INFO_FR = "FR";

	public static final String NA = "  -  ";

	public static String getQuater(int i) {

		switch (i) {
		case 1:
			return Language.getString("DP_FR_QUAR1");
		case 2:
			return Language.getString("DP_FR_QUAR2");
		case 3:
			return Language.getString("DP_FR_QUAR3");
		case 4:
			return Language.getString("DP_FR_QUAR4");
		}

		return " ";
	}

	private RatioConstants() {
	}
}
