package com.fenmetor.pro.datastore.customindex;

/**
 * Told by CustomIndexDataStore once the saved custom indexes have all been loaded.
 */
public interface DataReceiver {

    /**
     * Called once after every saved custom index has been loaded, not once per index.
     */
    public void fireDataReceived();
}
