/*
 * Holds the session's exchange entitlement state in one lazily created instance. It keeps lists of
 * subscribed, expired and inactive exchange codes, a map of parsed ExchangeDetails keyed by
 * exchange code, and the registered user. Each list setter clears its list and then fills it from
 * a '|'-delimited frame. setInactiveExchanges must run before setSubscribedExchanges, because the
 * subscribed list skips codes already marked inactive and then saves the remaining codes as a
 * comma-joined line in the secure data folder. setExchangeDetails parses richer records into the
 * map, and hasDefaultMarkets scans that map.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRegistry {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private List<String> subscribedExchanges = null; // Contains only subscribed exchanges
    private List<String> expiredExchanges = null; // Contains  expired exchanges
    private List<String> inactiveExchanges = null; // Contains inactive exchanges
    private static ExchangeRegistry instance = null;
    private HashMap<String, ExchangeDetails> exchangeDetailsMap = null; // Contains entitlement information for all exchanges
    private RegisteredUser registeredUser = null;

    private ExchangeRegistry() {
        this.subscribedExchanges = new ArrayList<String>();
        this.expiredExchanges = new ArrayList<String>();
        this.inactiveExchanges = new ArrayList<String>();
        this.exchangeDetailsMap = new HashMap<String, ExchangeDetails>();
    }

    public static ExchangeRegistry getInstance() {
        if (instance == null) {
            ExchangeRegistry.instance = new ExchangeRegistry();
        }
        return instance;
    }

    /**
     * Returns the live list, so callers see later refills and can change it.
     */
    public List<String> getSubscribedExchanges() {
        return this.subscribedExchanges;
    }

    public void setSubscribedExchanges(String coreExchangeListFrame) {
        // The list is cleared before the null check, so a null frame leaves it empty when the
        // exception is thrown.
        subscribedExchanges.clear();
        if (coreExchangeListFrame == null) {
            DFNLogger.log(ExchangeRegistry.class, " setSubscribedExchanges | Null values for the coreExchangeListFrame. Return RunTimeException.");
            throw new RuntimeException("setSubscribedExchanges | Null values for the coreExchangeListFrame. Return RunTimeException.");
        }
        // Example: the frame "AAA,1|BBB,0|CCC" with inactive list [BBB] gives subscribed [AAA,
        // CCC]. Only the text before the first comma of each record is kept.
        String[] exchanges = coreExchangeListFrame.split("\\|");
        for (String exchanges1 : exchanges) {
            if ((inactiveExchanges != null) && (!inactiveExchanges.contains(exchanges1.split(",")[0]))) {
                this.subscribedExchanges.add(exchanges1.split(",")[0]);
            } else {
                DFNLogger.log(ExchangeRegistry.class, " setSubscribedExchanges | Inactive exchange " + exchanges1.split(",")[0]);
            }
        }

        // Nothing is written when every record was filtered out, which leaves any earlier file
        // untouched. With [AAA, CCC] the line written is "AAA,CCC".
        if(subscribedExchanges.size() > 0){
            String exgToWrite = subscribedExchanges.get(0);
            for(int i = 1; i < subscribedExchanges.size(); i++ ){
                exgToWrite = exgToWrite + "," + subscribedExchanges.get(i);
            }

            try {
                FileSystemManager fileSystemManager = FileSystemManager.getSharedInstance();
                File dataFolder = new File(fileSystemManager.get_APP_SECURE_DATA_FILE_PATH());

                String filePath = dataFolder + System.getProperty("file.separator") + "exchanges.dll";
                FileSystemManager.getSharedInstance().writeFile(filePath, exgToWrite, false);
            } catch (Exception e) {
                DFNLogger.error(ExchangeRegistry.class, "", e);
            }
        }

    }

    public List<String> getExpiredExchanges() {
        return this.expiredExchanges;
    }

    /**
     * Unlike the subscribed list, whole records are stored without cutting at the first comma. A
     * null frame just leaves the list empty.
     */
    public void setExpiredExchanges(String coreExchangeListFrame) {
        expiredExchanges.clear();
        if (coreExchangeListFrame == null) {
            return;
        }
        String[] exchanges = coreExchangeListFrame.split("\\|");
        for (String exchange : exchanges) {
            this.expiredExchanges.add(exchange);
        }
    }

    public List<String> getInactiveExchanges() {
        return this.inactiveExchanges;
    }

    public RegisteredUser getRegisteredUser() {
        return this.registeredUser;
    }

    public void setRegisteredUser(RegisteredUser registeredUser) {
        this.registeredUser = registeredUser;
    }

    /**
     * Parses the same way as setExpiredExchanges. setSubscribedExchanges compares these entries
     * with the first comma field of each record, so only bare codes here filter anything.
     */
    public void setInactiveExchanges(String coreExchangeListFrame) {
        inactiveExchanges.clear();
        if (coreExchangeListFrame == null) {
            return;
        }
        String[] exchanges = coreExchangeListFrame.split("\\|");
        for (String exchange : exchanges) {
            this.inactiveExchanges.add(exchange);
        }
    }

    /**
     * The map is not cleared, so each call adds or replaces entries by exchange code and keeps the
     * earlier ones.
     */
    public void setExchangeDetails(String delimitedExchangeInfo) {
        if (delimitedExchangeInfo == null) {
            DFNLogger.log(ExchangeRegistry.class, "setExchangeDetails | Null values for the coreSubscribedExchangeFrame. Return RunTimeException.");
            throw new RuntimeException("setExchangeDetails | Null values for the coreSubscribedExchangeFrame. Return RunTimeException.");
        }
        try {
            ExchangeDetails exDet = null;
            String[] data = delimitedExchangeInfo.split("\\|");
            DFNLogger.log(ExchangeRegistry.class, "setExchangeDetails | Populating the exchange details data structure.");
            // Each record is a comma separated field list; records are separated by '|'
            for (String exchangeInfo : data) {
                try {
                    exDet = new ExchangeDetails();
                    // Fields are read by position: 0 code, 1 default-market flag, 2 short code, 3
                    // country, 4 real-time host, 6 content host, 8 delayed flag, 9 stockmaster
                    // type. Fields 5 and 7 are not read, and each flag is true only when its
                    // trimmed text is exactly "1".
                    String[] exchangeInfoSet = exchangeInfo.split(",");
                    try {
                        exDet.setExchange(exchangeInfoSet[0].trim());
                        exDet.setDefaultMarket(exchangeInfoSet[1].trim().equals("1"));
                        exDet.setExchangeShortCode(exchangeInfoSet[2].trim());
                        exDet.setCountryCode(exchangeInfoSet[3].trim());
                        exDet.setContentServerHostName(exchangeInfoSet[6].trim());
                        exDet.setRealTimeServerHostName(exchangeInfoSet[4].trim());
                        exDet.setDelayed(exchangeInfoSet[8].trim().equals("1"));
                        exDet.setStockmasterType(Integer.parseInt(exchangeInfoSet[9].trim()));
                    }catch (Exception e){
                        DFNLogger.error(ExchangeRegistry.class,"Invalid auth response",e);
                    }

                    // Records without an exchange code are not stored.
                    if (!SharedMethods.isNullOrEmptyString(exDet.getExchange()))
                        this.exchangeDetailsMap.put(exDet.getExchange(), exDet);
                } catch (Exception e) {
                    DFNLogger.error(ExchangeRegistry.class, "", e);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            DFNLogger.log(ExchangeRegistry.class, "setExchangeDetails | Array index out of bound exception while populating the resource allocation data structure : " + ex);
            DFNLogger.log(ExchangeRegistry.class, "setExchangeDetails | This happen cas of the protocol is incorrect. Return.");
            throw ex;
        } catch (Exception ex) {
            DFNLogger.log(ExchangeRegistry.class, "setExchangeDetails | Unexpected exception while populating the resource allocation data structure : " + ex);
            DFNLogger.log(ExchangeRegistry.class, "setExchangeDetails | This happen cas of the protocol is incorrect. Return.");
            throw ex;
        }
    }

    public HashMap<String, ExchangeDetails> getExchangeDetailsList() {
        return this.exchangeDetailsMap;
    }

    /**
     * Returns true at the first entry flagged as a default market. An entry that throws is logged
     * and skipped, and an empty map gives false.
     */
    public boolean hasDefaultMarkets() {
        for (ExchangeDetails ex : this.exchangeDetailsMap.values()) {
            try {
                if (ex.isDefaultMarket()) {
                    return true;
                }
            } catch (Exception e) {
                DFNLogger.error(ExchangeRegistry.class, "", e);
            }
        }
        return false;
    }

}
