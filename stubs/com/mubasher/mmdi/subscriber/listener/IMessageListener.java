// Stand-in for the market-data SDK's IMessageListener: what the program registers to receive the
// price server's messages, connection changes and download events.
package com.mubasher.mmdi.subscriber.listener;

import com.mubasher.mmdi.connection.ConnectionEvent;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.omm.event.OMMEventContext;

public interface IMessageListener {

    void onMessage(OMMMsgContext msg);

    void onConnection(ConnectionEvent event);

    void onDisconnection(ConnectionEvent event);

    void onEvent(OMMEventContext event);
}
