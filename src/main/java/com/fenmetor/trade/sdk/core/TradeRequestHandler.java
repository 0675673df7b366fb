/*
 * Sends queued requests to the trading server from one background thread. Callers queue requests
 * through addToTradeQueue, which converts them to MIX objects and drops repeats found in a static
 * request cache, or through addAuthRequestToTradeQueue, which queues directly. The run loop pops
 * one object at a time and writes its MIX string to the stream given to startRequestHandler. It
 * does so only while TradingConnection reports connected and authenticated, or connected and
 * waiting for authentication. The thread starts when the shared instance is first created, so the
 * stream must be supplied before the connection reaches either state.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommissionInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Handle outgoing requests from the client
 *
 */
public class TradeRequestHandler extends Thread {
    private TradingQueue queue;
    private boolean isActive;
    private OutputStream out;
    private static TradeRequestHandler self;
    private static final int REQ_TYPE_AUTHENTICATION = 96;
    /**
     * Static cache of requests already sent, keyed by group, then by request type, holding the
     * request objects that are matched with equals.
     */
    private static Hashtable<Integer, Hashtable<Integer, List<CommonObject>>> cacheReq;

    /**
     * The thread starts inside the constructor, so the first getSharedInstance call also launches
     * the send loop.
     */
    private TradeRequestHandler() {
        this.isActive = true;
        queue = new TradingQueue();
        cacheReq = new Hashtable<Integer, Hashtable<Integer, List<CommonObject>>>();
        setName("TradeRequestHandler Thread");
        start();
    }

    public static TradeRequestHandler getSharedInstance() {
        if (self == null) {
            self = new TradeRequestHandler();
        }
        return self;
    }

    public void startRequestHandler(OutputStream out) {
        this.out = out;
    }

    /**
     * The cache check runs first, so even a request with bypass set is recorded in the cache
     * before it is queued. Commission inquiries are also registered through SharedMethods.
     */
    public synchronized void addToTradeQueue(CommonObject obj) {
        MIXObject mixRequest = SharedMethods.getMixObject(obj);
        if (!requestHitInTheCache(obj) || obj.isBypassTheCache()) {
            if (obj instanceof CommissionInquiryObject)
                SharedMethods.addCommissionRequest((CommissionInquiryObject) obj);
            queue.add(mixRequest);
        }

    }

    /**
     * Authentication requests skip the cache and go straight onto the queue.
     */
    public synchronized void addAuthRequestToTradeQueue(MIXObject obj) {
        queue.add(obj);
    }

    /**
     * Only requests that ask for caching are checked. Returns true when an equal request is
     * already listed for its group and request type. Otherwise it records the request, creating
     * any missing levels, and returns false. Example: a first request with group 1 and type 5
     * creates both levels and returns false; an equal second one returns true and is not queued.
     */
    private boolean requestHitInTheCache(CommonObject obj) {
        List<CommonObject> list;
        Hashtable<Integer, List<CommonObject>> requestList;
        if (obj.isCacheNeed()) {
            if (cacheReq.containsKey(obj.getGroup())) {
                requestList = cacheReq.get(obj.getGroup());
                if (requestList.containsKey(obj.getRequestType())) {
                    list = requestList.get(obj.getRequestType());
                    if (list.contains(obj))
                        return true;
                    else
                        list.add(obj);
                } else {
                    list = new ArrayList<CommonObject>();
                    list.add(obj);
                    requestList.put(obj.getRequestType(), list);
                }
            } else {
                requestList = new Hashtable<Integer, List<CommonObject>>();
                list = new ArrayList<CommonObject>();
                list.add(obj);
                requestList.put(obj.getRequestType(), list);
                cacheReq.put(obj.getGroup(), requestList);
            }
        }
        return false;
    }

    /**
     * call to run the Request handler.
     */
    @Override
    public void run() {
        MIXObject object;
        while (isActive) {
            try {
                // Requests wait in the queue until the connection is in one of the two states; an
                // empty queue or any other state sleeps 100 ms and polls again.
                if (queue.size() > 0 && (TradingConnection.getSharedInstance().isConnectedAndAuthenticated() || TradingConnection.getSharedInstance().isConnectedNWaitForAuthentication())) {
                    object = (MIXObject) queue.pop();
                    // getBytes uses the platform default charset. If no stream has been set, this
                    // throws after the request was already popped, and the general catch below
                    // logs it.
                    out.write(object.getMIXString().getBytes());
                    TradeSDKLogger
                            .log(TradeRequestHandler.class, "...Requests Writing to the Socket... " + object.getMIXString());
                } else {
                    sleep(100);
                }
            } catch (SocketException ee) {
                TradeSDKLogger.error(TradeRequestHandler.class, "Trade Disconnect called from Trade Request Handler", ee);
                boolean isSuccess = TradingConnection.getSharedInstance().secondaryConnectionTry();

                if (!isSuccess) {
                    TradingConnection.getSharedInstance().closeConnection();
                    ITradeClientNotification notification = TradingConnection.getSharedInstance().getClientNotification();
                    if (notification != null) {
                        TradingConnection.getSharedInstance().getClientNotification().disconnect();
                    }
                }
                TradeSDKLogger.error(TradeRequestHandler.class, "", ee);
            } catch (Exception e) {
                TradeSDKLogger.error(TradeRequestHandler.class, "", e);
            }
        }
    }
}
