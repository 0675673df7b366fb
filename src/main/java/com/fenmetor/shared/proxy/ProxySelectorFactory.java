/*
 * Maps a DfnProxy.Type to a ProxySelector: manual reads the JVM proxy system properties, direct
 * never proxies, and any other type runs the library's default proxy search.
 */
package com.fenmetor.shared.proxy;

import com.btr.proxy.search.ProxySearch;
import com.btr.proxy.selector.direct.NoProxySelector;

import java.net.ProxySelector;

public class ProxySelectorFactory {

	public static ProxySelector get(DfnProxy.Type type) {

		ProxySearch proxySearch = null;

		switch (type) {
			case PROXY_MANUAL:
				proxySearch = ProxySearch.getJVMSystemProxySearch();
				return proxySearch.getProxySelector();

			case PROXY_DIRECT:
				return NoProxySelector.getInstance();

			default:
				proxySearch = ProxySearch.getDefaultProxySearch();
				return proxySearch.getProxySelector();
		}
	}
}
