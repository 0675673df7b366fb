// Stand-in for the market-data SDK's Registry: closes the library's connections on request.
package com.mubasher.mmdi.registry;

import com.mubasher.mmdi.connection.ConnectionSelector;

public class Registry {

    public static void disconnectAllConnections() {
        ConnectionSelector.getSharedInstance().disconnect();
    }
}
