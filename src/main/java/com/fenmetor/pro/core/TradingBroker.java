/*
 * Plain holder for two broker description strings and an IP address string, each read and written
 * through a getter and setter without checks. A new instance has all three set to null.
 */
package com.fenmetor.pro.core;

public class TradingBroker {
    private String brokerDesc1;
    private String brokerDesc2;
    private String ip;

    public String getBrokerDesc1() {
        return brokerDesc1;
    }

    public void setBrokerDesc1(String brokerDesc1) {
        this.brokerDesc1 = brokerDesc1;
    }

    public String getBrokerDesc2() {
        return brokerDesc2;
    }

    public void setBrokerDesc2(String brokerDesc2) {
        this.brokerDesc2 = brokerDesc2;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
