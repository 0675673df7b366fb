// Stand-in for the market-data SDK's RequestDispatcherImpl: after a reconnect, sends the price
// server every subscription that is still live, so the new session streams the same data.
package com.mubasher.mmdi.reqhandler.reqdispatcher;

import com.mubasher.mmdi.connection.ConnectionSelector;

public class RequestDispatcherImpl {

    public void resendAllRequests() {
        ConnectionSelector.getSharedInstance().resendAllRequests();
    }
}
