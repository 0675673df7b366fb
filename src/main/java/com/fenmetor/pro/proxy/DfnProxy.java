/*
 * Static helpers that route the JVM's SOCKS, HTTP or HTTPS traffic through a proxy by writing the
 * standard networking system properties. Each setter writes only when both host and port are
 * non-empty, and returns whether it did. Two nested enums pair proxy failure kinds with localized
 * messages and name the proxy modes.
 */
package com.fenmetor.pro.proxy;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Language;

public class DfnProxy {

	public static boolean setSocksProxyToSystem(String proxyHost,
			String proxyPort) {
		if (hasProxyHostAndPort(proxyHost, proxyPort)) {
			// These are JVM-wide networking properties, so the setting applies to later
			// connections made anywhere in the process, not just for this caller.
			System.setProperty("socksProxyHost", proxyHost);
			System.setProperty("socksProxyPort", proxyPort);
			return true;
		} else {
			// Nothing is written or cleared when either value is missing, so any earlier proxy
			// property stays in effect.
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

	public enum ErrorType {
	CONNECTION_REFUSED("ET_INCORRECT_SOCKET_PORT"),
	PERMISSION_DENIED("ET_INCORRECT_SOCKET_HOST"),
	AUTHENTICATION_FAILED(
			"ET_INCORRECT_USER_CREDENTIALS"),
	UNKNOWN_HOST("ET_INCORRECT_WEB_PROXY_SETTINGS"), DEFAULT_ERROR(
			"ET_INCORRECT_DETAILS"), NO_ERROR("");

	private String message;

	ErrorType(String key) {
	// The message is looked up once, when the enum constants are first initialized, so it follows
	// the language active at that moment.
	this.message = Language.getString(key);
	}

	public String getString() {
	return message;
	}
	}

	public enum Type {
	PROXY_DIRECT("DIRECT"), PROXY_MANUAL("MANUAL"), PROXY_AUTOMATIC(
			"AUTOMATIC");

	private String value;

	/**
	* Instantiates a new type.
	*
	* @param value
	    *            the value
	 */
	Type(String value) {
	this.value = value;
	}

	@Override
	public String toString() {
	// Returns the word given to the constructor, e.g. PROXY_MANUAL prints as MANUAL.
	return value;
	}
	}
}
