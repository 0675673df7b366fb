package com.fenmetor.trade.sdk.core.TradingShared.Alert;

import java.util.List;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AlertListInquiryObject extends CommonObject {

    private List<Alert> alerts;
    private int group;
    private String messageCode;
    private String messageStatus;
    private int requestType;

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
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

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
