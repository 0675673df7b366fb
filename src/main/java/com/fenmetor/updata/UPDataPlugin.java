/*
 * When constructed, starts a background listener that accepts local connections and hands each
 * socket to a RequestHandler on a shared pool; the remaining plugin hooks return empty results or
 * do nothing.
 */
package com.fenmetor.updata;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UPDataPlugin extends AbstractPlugin {

    private OutputStreamWriter out;
    private boolean connected;

    /**
     * Five threads, so at most five connections are served at once; further accepted sockets wait
     * in the executor queue until a handler finishes.
     */
    ExecutorService pool = Executors.newFixedThreadPool(5);

    public UPDataPlugin() {
        try {
            new Thread("Updata thread") {
                @Override
                public void run() {

                    try {
                        // Binds only to the loopback address with a backlog of 50. If the bind
                        // fails, the error is logged and the thread ends with no listener.
                        ServerSocket server = new ServerSocket(12250, 50, InetAddress.getLoopbackAddress());

                        try {
                            while (true) {
                                pool.execute(new RequestHandler(server.accept()));
                            }
                        } catch (IOException ex) {
                            DFNLogger.error(UPDataPlugin.class, "", ex);
                        }
                    } catch (IOException ex) {
                        DFNLogger.error(UPDataPlugin.class, "", ex);
                    }
                }
            }.start();
        } catch (Exception e) {
            DFNLogger.error(UPDataPlugin.class, "", e);
        }
    }

    @Override
    public void cleanUpData() {
    }



    @Override
    public AbstractPlugin createFreshCopy(String id, String userID) {
        // The copy runs its own constructor and so starts another listener thread on the same
        // port.
        UPDataPlugin copy = new UPDataPlugin();
        copy.setBeans(getPluginBean(), getConfigBean());
        return copy;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public Object[] getStatus(StatusInvokeType st) {
        return new Object[0];
    }

    public static void main(String[] args) {
    }
}
