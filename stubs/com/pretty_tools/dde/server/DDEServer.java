/*
 * Stand-in for the Windows DDE library's server (com.pretty_tools.dde.server.DDEServer): a DDE
 * service that a subclass answers by topic and item. start only succeeds on Windows; elsewhere it
 * fails with a DDEMLException. This build has no native DDE bridge, so on Windows the service is
 * marked started but no other program's DDE conversation reaches it.
 */
package com.pretty_tools.dde.server;

import com.pretty_tools.dde.DDEException;
import com.pretty_tools.dde.DDEMLException;

public abstract class DDEServer {

    private final String service;
    private volatile boolean started;

    public DDEServer(String service) {
        this.service = service;
    }

    protected abstract boolean isTopicSupported(String topic);

    protected abstract boolean isItemSupported(String topic, String item, int format);

    protected abstract String onRequest(String topic, String item);

    public void start() throws DDEException {
        String os = System.getProperty("os.name", "");
        if (!os.toLowerCase().contains("windows")) {
            throw new DDEMLException("DDE service " + service + " can only start on Windows, not on " + os);
        }
        started = true;
    }

    /**
     * Tells the clients that watch the item that its value changed; there must be a started
     * service.
     */
    public void notifyClients(String topic, String item) throws DDEException {
        // Once started, this stub returns without telling any client, whereas the library's server
        // passes the change on to the clients watching the item.
        if (!started) {
            throw new DDEException("DDE service " + service + " is not started");
        }
    }
}
