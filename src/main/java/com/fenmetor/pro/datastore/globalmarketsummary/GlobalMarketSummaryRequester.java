/*
 * Loads the global market summary into GlobalMarketSummaryStore, but only while the store reports
 * one of its lists empty. It reads a response through FileSystemManager and hands it to the store.
 * If reading or processing throws, it processes the default JSON from FileSystemManager instead
 * and logs the error. The remaining methods pass quote subscription and removal straight to the
 * store.
 */
package com.fenmetor.pro.datastore.globalmarketsummary;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;

public class GlobalMarketSummaryRequester {

    private static GlobalMarketSummaryRequester sharedInstance = null;

    private boolean active = true;

    /**
     * Synchronized lazy creation, so concurrent first calls still get one shared instance.
     */
    public synchronized static GlobalMarketSummaryRequester getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GlobalMarketSummaryRequester();
        }
        return sharedInstance;
    }

    public void sendGlobalMarketSummeryRequest() {

        // The store is empty if any of its summary, equity, metal or currency lists is empty. A
        // response that never fills one of them makes each later call process a response again.
        if (GlobalMarketSummaryStore.getSharedInstance().isListEmpty()) {
            try {
                String response = FileSystemManager.getSharedInstance().getGlobalMarketSummeryResponse();
                GlobalMarketSummaryStore.getSharedInstance().processGlobalMarketSummeryResponse(response);
            } catch (Exception ex) {
                // Also reached when parsing fails partway, so rows already stored by key are
                // updated by the default data, not duplicated. An exception thrown while
                // processing the default propagates to the caller.
                String defaltfile = FileSystemManager.getSharedInstance().getGMSJson();
                GlobalMarketSummaryStore.getSharedInstance().processGlobalMarketSummeryResponse(defaltfile);
                DFNLogger.error(GlobalMarketSummaryRequester.class, "", ex);
            }
        }
    }


    public void removeRequests() {
        GlobalMarketSummaryStore.getSharedInstance().removeQuoteRequests();
    }

    public void sendRequests() {
        GlobalMarketSummaryStore.getSharedInstance().sendQuoteRequests();
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
