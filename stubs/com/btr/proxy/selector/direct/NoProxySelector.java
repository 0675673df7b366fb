/*
 * Stand-in for the automatic proxy detection library's direct selector
 * (com.btr.proxy.selector.direct.NoProxySelector): every address is reached directly, with no
 * proxy.
 */
package com.btr.proxy.selector.direct;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class NoProxySelector extends ProxySelector {

    private static final NoProxySelector INSTANCE = new NoProxySelector();

    private NoProxySelector() {
    }

    public static NoProxySelector getInstance() {
        return INSTANCE;
    }

    @Override
    public List<Proxy> select(URI uri) {
        return Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
    }
}
