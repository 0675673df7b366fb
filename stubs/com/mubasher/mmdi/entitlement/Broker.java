// Stand-in for the market-data SDK's Broker: a trading broker the signed-in user may trade through
// (two descriptions and the broker's address), from the price server's login reply.
package com.mubasher.mmdi.entitlement;

public class Broker {

    private final String brokerDesc1;
    private final String brokerDesc2;
    private final String ip;

    public Broker(String brokerDesc1, String brokerDesc2, String ip) {
        this.brokerDesc1 = brokerDesc1;
        this.brokerDesc2 = brokerDesc2;
        this.ip = ip;
    }

    public String getBrokerDesc1() {
        return brokerDesc1;
    }

    public String getBrokerDesc2() {
        return brokerDesc2;
    }

    public String getIp() {
        return ip;
    }
}
