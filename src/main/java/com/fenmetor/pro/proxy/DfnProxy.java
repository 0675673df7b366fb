package com.fenmetor.pro.proxy;

import com.fenmetor.pro.shared.SharedMethods;

public class DfnProxy {

	public static boolean setSocksProxyToSystem(String proxyHost,
			String proxyPort) {
		// System properties are set only when both host and port are non-empty. Otherwise existing
		// properties stay as they were and false is returned.
		if (hasProxyHostAndPort(proxyHost, proxyPort)) {
			// These are JVM-wide properties, so they affect every later socket in the process.
			System.setProperty("socksProxyHost", proxyHost);
			System.setProperty("socksProxyPort", proxyPort);
			return true;
		} else {
			return false;
		}
	}

	public static boolean setHttpProxyToSystem(String proxyHost,
			String proxyPort) {
		if (hasProxyHostAndPort(proxyHost, proxyPort)) {
			System.setProperty("http.proxyHost", proxyHost);
			System.setProperty("http.proxyPort", proxyPort);
			return true;
		} else {
			return false;
		}
	}

	public static boolean setHttpsProxyToSystem(String proxyHost,
			String proxyPort) {
		if (hasProxyHostAndPort(proxyHost, proxyPort)) {
			System.setProperty("https.proxyHost", proxyHost);
			System.setProperty("https.proxyPort", proxyPort);
			return true;
		} else {
			return false;
		}
	}

	private static boolean hasProxyHostAndPort(String host, String port) {
		if ((!SharedMethods.isNullOrEmptyString(host))
				&& (!SharedMethods.isNullOrEmptyString(port))) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean hasValidProxyArgs(String address, String port) {
		return (!SharedMethods.isNullOrEmptyString(address))
				&& (!SharedMethods.isNullOrEmptyString(port));
	}
}
