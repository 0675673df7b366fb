/*
 * Stand-in for the automatic proxy detection library's search (com.btr.proxy.search.ProxySearch):
 * both searches give the JVM's own proxy selector, which follows the proxy system properties
 * (http.proxyHost, https.proxyHost, socksProxyHost and their ports, http.nonProxyHosts) as they
 * stand when each connection is made, and the desktop's settings when java.net.useSystemProxies
 * is set at start-up.
 */
package com.btr.proxy.search;

import java.net.ProxySelector;

public class ProxySearch {

    /** The JVM's built-in selector, taken before the program installs one of its own. */
    private static final ProxySelector JVM_SELECTOR = ProxySelector.getDefault();

    private ProxySearch() {
    }

    public static ProxySearch getJVMSystemProxySearch() {
        return new ProxySearch();
    }

    /**
     * Unlike the library's default search, reads no browser settings.
     */
    public static ProxySearch getDefaultProxySearch() {
        return new ProxySearch();
    }

    public ProxySelector getProxySelector() {
        return JVM_SELECTOR;
    }
}
