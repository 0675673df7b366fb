// Stand-in for the market-data SDK's IPublisher: sends subscriptions and alert frames to the price
// server and keeps count of the live subscriptions.
package com.mubasher.mmdi.publisher;

import com.mubasher.mmdi.data.transfer.AlertFrame;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;
import com.mubasher.mmdi.reqhandler.reqcache.RequestContext;

import java.util.ArrayList;
import java.util.HashMap;

public interface IPublisher {

    int subscribe(int requestCode, RealTimeRequest request);

    int unsubscribe(int requestCode, RealTimeRequest request);

    int subscribe(AlertFrame frame);

    int getRequestCount(String exchange, String symbol, int informationType);

    HashMap<Object, ArrayList<RequestContext>> getRequestMap();
}
