package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import com.mubasher.mmdi.reqhandler.reqdispatcher.RequestDispatcherImpl;

/**
 * Reconnection thread started when the first connection attempt leaves the user unauthenticated.
 * It retries every reconnection interval until the price server accepts the user, the server
 * blocks the user, or the application exits. While the user has disconnected by hand it only
 * waits; interrupting it (a manual connect) cuts the wait short.
 */
final class RealTimePriceDataContextClosure extends Thread {

    private final String ip;
    private final int port;
    private final boolean isReconnect;
    private final boolean showError;

    RealTimePriceDataContextClosure(String name, String ip, int port, boolean isReconnect, boolean showError) {
        super(name);
        this.ip = ip;
        this.port = port;
        this.isReconnect = isReconnect;
        this.showError = showError;
    }

    @Override
    public void run() {
        // Registers this thread with the context before the first wait, so the wait can be
        // interrupted from outside.
        RealTimePriceDataContext.setReconnectionThread(this);
        // Checked before every round; if the user is already authenticated the loop is skipped and
        // only the resend step runs.
        while (!ProUser.isRealTimeAuthenticated()) {
            RegisteredUser user = ProUser.getSharedInstance().getUserInfo();
            // A null user counts as not blocked; only a confirmed block ends the thread without a
            // further attempt.
            if (user != null && user.isUserBlocked()) {
                DFNLogger.log(RealTimePriceDataContext.class, "User is blocked, reconnection stopped");
                return;
            }
            RealTimePriceDataContext.sleep();
            // a manual connect interrupts the wait; clear the flag so the next wait sleeps again
            Thread.interrupted();
            // While disconnected by hand the loop only waits and re-checks; it makes no connection
            // attempt.
            if (Settings.isIsDisconnectManually()) {
                continue;
            }
            // Any failure, Errors included, is logged and retried after the next wait, so one bad
            // attempt never ends the thread.
            try {
                DFNLogger.log(RealTimePriceDataContext.class, "Reconnecting to " + ip + ":" + port);
                RealTimePriceDataContext.initConnection(ip, port, isReconnect, showError);
            } catch (Throwable e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Reconnection attempt failed", e);
            }
        }
        // the requests made while disconnected go to the new session
        if (isReconnect) {
            new RequestDispatcherImpl().resendAllRequests();
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Reconnection thread finished");
    }
}
