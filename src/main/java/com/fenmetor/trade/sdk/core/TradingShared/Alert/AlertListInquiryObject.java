/*
 * Holds a list of Alert objects together with a message code and a message status, on top of
 * whatever CommonObject carries; each is set and read through a plain getter and setter with no
 * checks.
 */
package com.fenmetor.trade.sdk.core.TradingShared.Alert;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import java.util.List;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AlertListInquiryObject extends CommonObject {

    /**
     * Starts null rather than empty, and getAlerts hands back the very list last set, so changes
     * made through that list show up here.
     */
    private List<Alert> alerts;
    private String messageCode;
    private String messageStatus;

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}
