// Stand-in for the market-data SDK's EntitlementManager: the signed-in user's entitlements as the
// price server's login reply gives them — the exchange list (raw and parsed), inactive exchanges,
// trading brokers and the window types (resources) allowed per exchange and for the system.
package com.mubasher.mmdi.entitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntitlementManager {

    private static final EntitlementManager instance = new EntitlementManager();

    private String exchangeDetailsStr;
    private String inactiveExgStr;
    private Map<String, ExchangeDetails> exchangeDetailsList = new HashMap<String, ExchangeDetails>();
    private List<String> subscribedExchanges = new ArrayList<String>();
    private ArrayList<Broker> tradingBrokers = new ArrayList<Broker>();
    private Map<String, ResourceAllocation> exchangeResourceAllocation = new HashMap<String, ResourceAllocation>();

    public static EntitlementManager getInstance() {
        return instance;
    }

    /**
     * Replaces the entitlements with those of a login reply: "exchanges" (records split by '|',
     * fields by ','), "inactive" (codes split by '|'), "brokers" (records "desc1,desc2,address"
     * split by '|') and "resources" ("SYS:1,2;TDWL:3" lists of ids).
     */
    public synchronized void load(Map<String, String> reply) {
        exchangeDetailsStr = reply.get("exchanges");
        inactiveExgStr = reply.get("inactive");
        List<String> inactive = new ArrayList<String>();
        if (inactiveExgStr != null && !inactiveExgStr.isEmpty()) {
            inactive.addAll(Arrays.asList(inactiveExgStr.split("\\|")));
        }
        Map<String, ExchangeDetails> details = new HashMap<String, ExchangeDetails>();
        List<String> subscribed = new ArrayList<String>();
        if (exchangeDetailsStr != null) {
            for (String record : exchangeDetailsStr.split("\\|")) {
                String[] f = record.split(",", -1);
                if (f[0].trim().isEmpty()) {
                    continue;
                }
                ExchangeDetails d = new ExchangeDetails();
                d.setExchange(f[0].trim());
                d.setDefaultMarket(f.length > 1 && "1".equals(f[1].trim()));
                d.setExchangeShortCode(f.length > 2 ? f[2].trim() : "");
                d.setCountryCode(f.length > 3 ? f[3].trim() : "");
                d.setRealTimeServerHostName(f.length > 4 ? f[4].trim() : "");
                d.setContentServerHostName(f.length > 6 ? f[6].trim() : "");
                d.setDelayed(f.length > 8 && "1".equals(f[8].trim()));
                try {
                    d.setStockmasterType(f.length > 9 ? Integer.parseInt(f[9].trim()) : 0);
                } catch (NumberFormatException ignored) {
                }
                details.put(d.getExchange(), d);
                if (!inactive.contains(d.getExchange())) {
                    subscribed.add(d.getExchange());
                }
            }
        }
        ArrayList<Broker> brokers = new ArrayList<Broker>();
        String brokerStr = reply.get("brokers");
        if (brokerStr != null) {
            for (String record : brokerStr.split("\\|")) {
                String[] f = record.split(",", -1);
                if (!f[0].trim().isEmpty()) {
                    brokers.add(new Broker(f[0].trim(), f.length > 1 ? f[1].trim() : "", f.length > 2 ? f[2].trim() : ""));
                }
            }
        }
        Map<String, ResourceAllocation> resources = new HashMap<String, ResourceAllocation>();
        String resourceStr = reply.get("resources");
        if (resourceStr != null) {
            for (String entry : resourceStr.split(";")) {
                int colon = entry.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                List<Integer> ids = new ArrayList<Integer>();
                for (String id : entry.substring(colon + 1).split(",")) {
                    try {
                        ids.add(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
                int[] array = new int[ids.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = ids.get(i);
                }
                resources.put(entry.substring(0, colon).trim(), new ResourceAllocation(array));
            }
        }
        exchangeDetailsList = details;
        subscribedExchanges = subscribed;
        tradingBrokers = brokers;
        exchangeResourceAllocation = resources;
    }

    public String getExchangeDetailsStr() {
        return exchangeDetailsStr;
    }

    public String getInactiveExgStr() {
        return inactiveExgStr;
    }

    public Map<String, ExchangeDetails> getExchangeDetailsList() {
        return exchangeDetailsList;
    }

    public List<String> getSubscribedExchanges() {
        return subscribedExchanges;
    }

    public ArrayList<Broker> getTradingBrokers() {
        return tradingBrokers;
    }

    public Map<String, ResourceAllocation> getExchangeResourceAllocation() {
        return exchangeResourceAllocation;
    }
}
