/*
 * Builds exchange choices from the user's default exchanges and the IR API address of an IPO
 * prospectus.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.core.ProUserAdapter;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;

import java.util.Vector;

public class IpoUtils {

	public static Vector<KeyValue<String>> getExchangeList() {
		Vector<KeyValue<String>> list = new Vector<KeyValue<String>>();

		for (String exg : ProUserAdapter.getSharedInstance().getDefaultExchangeList()) {
			// Each code is both key and label.
			list.add(new KeyValue<String>(exg, exg));
		}

		return list;
	}

	public static String buildProspectusUrl(String id) {
		String ir_url = Settings.getIrApiUrl();
		// Parameters are appended straight to the configured base URL, ending with the language
		// tag and document id.
		ir_url += "IR" + "=" + "IR" + "&" + "RT" + "=" + "87" + "&" + "LANG" + "=" + Language.getLanguageTag();
		ir_url += "&" + "DOC" + "=" + id;
		return ir_url;
	}
}
