/*
 * Reads newline-terminated text frames from the trading server's input stream on a dedicated
 * thread. Each frame is parsed into a MIXObject and routed by its header group and request type to
 * a SharedMethods handler. The single shared instance is created lazily, and its constructor
 * starts the thread at once; run then loops in readResponses until the active flag is cleared. The
 * loop reads only while TradingConnection reports a connected state and otherwise polls once a
 * second, so the stream has to be handed over through startTradingMessageReader before such a
 * state is reported. Non-null handler results go to the registered listener together with the
 * parsed message.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.ITradeMessageListener;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public class TradingMessageReader extends Thread {

    /**
     * Holds the shared instance. It is replaced only inside the synchronized static methods,
     * although the field itself is public.
     */
    public static TradingMessageReader self = null;
    private InputStream in;
    /**
     * Loop condition of readResponses. Once it is false, the thread leaves the loop after the
     * current iteration, which may first have to wait for a blocking read to return.
     */
    private boolean isActive = true;
    private ITradeMessageListener listener;

    /**
     * Stops the current reader and replaces it with a new instance.
     */
    public static synchronized void recreateInstance() {
        // Does nothing when no instance exists yet. The new instance starts its own thread with a
        // null stream and a null listener, so both have to be set again on it.
        if (self != null) {
            self.setActive(false);
            self = null;
            self = new TradingMessageReader();

        }
    }

    public static synchronized TradingMessageReader getSharedInstance() {
        // Creates the instance lazily. Because the constructor starts the thread, the first call
        // here also starts the reading loop.
        if (self == null) {
            self = new TradingMessageReader();
        }
        return self;
    }

    private TradingMessageReader() {
        setName("TradingMessageReader");
        // Starting the thread in the constructor means run can begin before the caller has set the
        // stream or the listener.
        start();
    }

    public void startTradingMessageReader(InputStream in) {
        // Only stores the stream. The loop is already running and uses it on its next pass once
        // the connection reports a connected state.
        this.in = in;
    }

    protected void readResponses() {

        int value = -1;
        // Accumulates the current frame across loop iterations. It is not cleared when an
        // exception is caught, so bytes read before a failure stay in front of the next frame's
        // bytes.
        StringBuffer sFrame = new StringBuffer("");


        TradeSDKLogger.log(TradingMessageReader.class, "...TradingConnection.getSharedInstance().isConnectedAndAuthenticated().." + TradingConnection.getSharedInstance().isConnectedAndAuthenticated());
        while (isActive) {

            // Either connected state allows reading, because authentication replies (group 5 in
            // processMessage) are themselves parsed by this loop.
            if (TradingConnection.getSharedInstance().isConnectedAndAuthenticated() ||
                    TradingConnection.getSharedInstance().isConnectedNWaitForAuthentication()) {
                try {
                    // Blocks until one byte arrives or the stream ends.
                    value = in.read();
                    // A -1 from end of stream is handled the same way as a lost connection.
                    if (value == -1) {
                        throw new SocketException("End of Stream TMR");
                    }
                    if (value != -1) {
                        // a newline (10) ends a frame
                        if (value != 10) {
                            // Each byte is cast straight to a char, so bytes above 127 become the
                            // matching Latin-1 code points instead of being decoded as multi-byte
                            // text.
                            sFrame.append((char) value);
                        } else {
                            // Empty frames are dropped without parsing. For example, the input
                            // "A\n\nB\n" yields only the frames "A" and "B".
                            if (sFrame != null && sFrame.length() > 0) {
                                MIXObject mixReply = new MIXObject();
                                TradeSDKLogger.log(TradingMessageReader.class, "RESPONSE COME FROM SERVER--" + sFrame.toString());
                                mixReply.setMIXString(sFrame.toString());

                                // Frames whose transfer objects are null after parsing reach
                                // neither a handler nor the listener, but the buffer is still
                                // reset below.
                                if (mixReply != null && mixReply.getTransferObjects() != null) {
                                    try {
                                        CommonObject commonObj = processMessage(mixReply);
                                        if (commonObj != null) {
                                            //send the trade objects to the Listener
                                            if (listener != null) {
                                                listener.processMessage(mixReply, commonObj);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Handler and listener failures are logged per frame, so
                                        // one bad message does not end the loop.
                                        TradeSDKLogger.error(TradingMessageReader.class, "Error in processing the In coming message--", e);
                                    }
                                }

                                sFrame = null;
                                // Starts a fresh buffer only after a complete, non-empty frame has
                                // been handled.
                                sFrame = new StringBuffer("");
                            }
                        }
                    }
                } catch (SocketException ee) {
                    TradeSDKLogger.error(TradingMessageReader.class, "SocketException called from readResponses()", ee);
                    TradeSDKLogger.error(TradeRequestHandler.class, "Trade Disconnect called from Trade Message Reader", ee);
                    // On a lost or ended stream, a secondary connection is tried first. Only if
                    // that fails is the connection closed and the client notified. The loop keeps
                    // running in both cases.
                    boolean isSuccess = TradingConnection.getSharedInstance().secondaryConnectionTry();
                    if (!isSuccess) {
                        TradingConnection.getSharedInstance().closeConnection();
                        ITradeClientNotification notification = TradingConnection.getSharedInstance().getClientNotification();
                        if (notification != null)
                            TradingConnection.getSharedInstance().getClientNotification().disconnect();
                    }
                } catch (IOException e) {
                    // Other I/O errors are only logged, and the loop goes straight back to
                    // reading.
                    TradeSDKLogger.error(TradingMessageReader.class, "IOException called from readResponses()", e);
                } catch (Exception ex) {
                    TradeSDKLogger.error(TradingMessageReader.class, "Exception called from readResponses()", ex);
                }
            } else {
                try {
                    // Polls the connection state once a second while it is neither connected nor
                    // waiting for authentication.
                    sleep(1000);
                } catch (InterruptedException e) {
                    TradeSDKLogger.error(TradingMessageReader.class, "", e);
                }
            }

        }
    }

    public void run() {
        readResponses();
    }

    private void setActive(boolean bActive) {
        isActive = bActive;
    }

    private CommonObject processMessage(MIXObject mixReply) {
        // Group and request type from the MIX header together select the handler. The same request
        // number means different things in different groups.
        final int group = mixReply.getMIXHeader().getGroup();
        final int reqType = mixReply.getMIXHeader().getRequestType();

        // Returns null for any group and request-type pair that is not listed, and also when a
        // listed handler itself returns null. In both cases the listener is not called. For
        // example, group 2 with request type 104 goes to processOrderExecutionHistory, while group
        // 2 with request type 102 matches no case, breaks out and yields null.
        switch (group) {
            case 1:
                switch (reqType) {
                    case 101:
                        return SharedMethods.processPendingOrder(mixReply);
                    case 102:
                        return SharedMethods.processPendingOrder(mixReply);
                    case 103:
                        return SharedMethods.processPendingOrder(mixReply);
                    // Request types 162, 173 and 174 fall through to one shared handler, as do 169
                    // to 172 below.
                    case 162:
                    case 173:
                    case 174:
                        return SharedMethods.processBasketOrderData(mixReply);
                    case 169:
                    case 170:
                    case 171:
                    case 172:
                        return SharedMethods.processBasket(mixReply);
                    case 175:
                        return SharedMethods.processPendingOrder(mixReply);
                }
                break;
            case 2:
                switch (reqType) {
                    case 101:
                        return SharedMethods.processOrderList(mixReply);
                    case 103:
                    case 142:
                        return SharedMethods.processOrderList(mixReply);
                    case 104:
                        return SharedMethods.processOrderExecutionHistory(mixReply);
                    case 105:
                        return SharedMethods.processOrderCommission(mixReply);
                    case 110:
                        return SharedMethods.processOrderList(mixReply);
                    case 134:
                        return SharedMethods.processTradeDetailResponse(mixReply);
                    case 135:
                        return SharedMethods.processOrderList(mixReply);
                    case 139:
                        return SharedMethods.processOrderList(mixReply);
                    case 140:
                        return SharedMethods.processOrderList(mixReply);
                    case 141:
                        return SharedMethods.processAllBasketData(mixReply);
                    case 172:
                        return SharedMethods.processOrderList(mixReply);
                }
                break;
            case 3:
                switch (reqType) {
                    case 101:
                        return SharedMethods.updatePortfolio(mixReply);
                    case 102:
                        return SharedMethods.setCashLogSearchStore(mixReply);
                    case 103:
                        return SharedMethods.updateAccount(mixReply);
                    case 115:
                        return SharedMethods.updatePortfolios(mixReply);
                    case 129:
                        return SharedMethods.updateBuyingPower(mixReply);
                    case 106:
                        return SharedMethods.updateTIFTypes(mixReply);
                    case 114:
                        return SharedMethods.setMarginSymbolStore(mixReply);
                    case 113:
                        return SharedMethods.processBankAccountDetails(mixReply);
                    case 132:
                        return SharedMethods.getRightSubscriptionTypeList(mixReply);
                    case 170:
                        return SharedMethods.getProfitLossResponse(mixReply);
                    case 171:
                        return SharedMethods.getDailyTradesSummary(mixReply);
                    case 175:
                        return SharedMethods.getActivityCashSummary(mixReply);
                    case 174:
                        return SharedMethods.getActivityTradesSummary(mixReply);
                }
                break;
            case 4:
                switch (reqType) {
                    case 101:
                        return SharedMethods.processWithdrawalResponse(mixReply);
                    case 102:
                        return SharedMethods.processWithdrawalResponse(mixReply);
                    case 103:
                        return SharedMethods.processWithdrawalResponse(mixReply);
                    // Request types 104 and 116 share the withdrawal handler, as do 101 to 103
                    // above.
                    case 104:
                    case 116:
                        return SharedMethods.processWithdrawalResponse(mixReply);
                    case 110:
                        return SharedMethods.setPendingFundTransfer(mixReply);
                    case 113:
                        return SharedMethods.setCurrencyStore(mixReply);
                }
                break;
            case 5:
                switch (reqType) {
                    case 103:
                        return SharedMethods.processTradingAuthentication(mixReply);
                    case 104:
                        return SharedMethods.changeTradingPassword(mixReply);
                    case 105:
                        return SharedMethods.processTradingAuthenticationNormal(mixReply);
                    case 108:
                        return SharedMethods.processLogoutResponse(mixReply);
                }
                break;
            case 6:
                switch (reqType) {
                    case 104:
                        return SharedMethods.setEditedPortfolioName(mixReply);
                }
                break;
            case 10:
                switch (reqType) {
                    case 121:
                        return SharedMethods.getSubscriptionListResponse(mixReply);
                }
                break;
            case 13:
                switch (reqType) {
                    case 117:
                        return SharedMethods.getRightSubscriptionResponse(mixReply);
                }
                break;
            case 18:
                switch (reqType) {
                    case 118:
                        return SharedMethods.processTermsAndConditionsResponse(mixReply);
                }
                break;

            case 19:
                // Alert replies: 101 loads all alerts, 102 to 104 share the new-alert handler, and
                // 105 goes to the delete handler.
                switch (reqType) {
                    case 101:
                        return SharedMethods.processAllAlertData(mixReply);
                    case 102:
                        return SharedMethods.processNewAlert(mixReply);
                    case 103:
                        return SharedMethods.processNewAlert(mixReply);
                    case 104:
                        return SharedMethods.processNewAlert(mixReply);
                    case 105:
                        return SharedMethods.processDeleteAlert(mixReply);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Reads one line from the stream passed in, not from the reader's own field, and leaves out
     * the newline. Unlike readResponses, an empty line returns "" here, and end of stream throws a
     * plain Exception rather than a SocketException.
     */
    public String readLine(InputStream in) throws Exception {
        StringBuffer buffer = new StringBuffer();
        while (true) {
            int value = in.read();

            if (value == -1) {
                throw new Exception("End of Stream TMR");
            }

            if (value == 10) {
                break;
            }

            buffer.append((char) value);
        }

        return buffer.toString();
    }

    public ITradeMessageListener getMessageListener() {
        return listener;
    }

    public void setMessageListener(ITradeMessageListener listener) {
        // The reader thread reads the listener once for each frame. Frames handled before a
        // listener is set are processed but not forwarded.
        this.listener = listener;
    }
}
