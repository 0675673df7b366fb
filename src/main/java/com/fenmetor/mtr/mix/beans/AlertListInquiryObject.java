package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AlertListInquiryObject extends TransferObject {

    private ArrayList<Alert> alerts = new ArrayList<>();
    private Object messageStatus;

    public ArrayList<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList<Alert> alerts) {
        this.alerts = alerts;
    }

    public Object getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(Object messageStatus) {
        this.messageStatus = messageStatus;
    }
}
