/*
 * Groups a list of Alert beans with a message status string in one mutable holder.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AlertListInquiryObject extends TransferObject {

    /**
     * Starts as an empty list, so a fresh instance never returns null here unless setAlerts(null)
     * is called.
     */
    private ArrayList<Alert> alerts = new ArrayList<>();
    private String messageStatus;

    public ArrayList<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList<Alert> alerts) {
        this.alerts = alerts;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}
