/*
 * Wraps the broadcast message list so it can be written to disk and read back as one object.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.datastore.BroadcastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadCastMessageDataSave implements Serializable {
    private List<BroadcastMessage> broadCastMessages;

    public List<BroadcastMessage> getBroadCastMessages() {
        return broadCastMessages;
    }

    /**
     * Accepts only an ArrayList, although the getter returns the wider List type.
     */
    public void setBroadCastMessages(ArrayList<BroadcastMessage> broadCastMessages) {
        this.broadCastMessages = broadCastMessages;
    }

}
