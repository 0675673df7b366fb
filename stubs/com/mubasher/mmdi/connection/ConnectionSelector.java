// Stand-in for the market-data SDK's ConnectionSelector: hands out the one price-server connection
// (a line protocol over TCP, see PriceConnection). Its other members are used inside the library:
// closing the connection, re-sending the live subscriptions after a reconnect, and reaching the
// registered message listener for download events.
package com.mubasher.mmdi.connection;

import com.mubasher.mmdi.subscriber.listener.IMessageListener;

public class ConnectionSelector {

    private static final ConnectionSelector instance = new ConnectionSelector();

    private final PriceConnection connection = new PriceConnection();

    public static ConnectionSelector getSharedInstance() {
        return instance;
    }

    public IConnection getConnection() {
        return connection;
    }

    /** Closes the price socket; the listener hears of it as a primary disconnection. */
    public void disconnect() {
        connection.close(true);
    }

    /** Sends a subscribe for every live subscription over the current socket. */
    public void resendAllRequests() {
        connection.resendAll();
    }

    /** The listener the program registered with the subscriber, or null. */
    public IMessageListener getMessageListener() {
        return connection.listener;
    }
}
