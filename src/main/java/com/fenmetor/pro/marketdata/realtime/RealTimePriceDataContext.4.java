package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.BrokerCodesStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.ExchangeTS;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.marketdata.historydata.DbVersionManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.mubasher.mmdi.connection.IConnection;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.publisher.IPublisher;
import com.mubasher.mmdi.session.ISession;
import com.mubasher.mmdi.subscriber.ISubscriber;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;

/**
 * This is the plug point of Real Time Price Streaming. SDK system get
 * initialized from this layer.
 * 
 */

public class RealTimePriceDataContext {

    private static IPublisher requestPublisherToSDK = null;
    private static ISubscriber responseSubscriberFromSDK = null;
    private static IConnection connection;
    private static ISession session;

    /**
     * Checks whether the local meta files need to be reset because a meta version was updated.
     */
    private static void checkLocalVersionCompatibility() {
        try {
            boolean needToResetMeta = DbVersionManager.isWatchlistMetaVersionUpdated();
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isSystemMetaVersionUpdated();
            }
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isSourceMetaVersionUpdated();
            }
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isStructMetaVersionUpdated();
            }
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isDictionaryMetaVersionUpdated();
            }

            if (needToResetMeta) {

                resetMetaFiles();

            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Exception: checkLocalVersionCompatibility", e);
            resetMetaFilesCompletely();
        } catch (Error e) {
            DFNLogger.log(RealTimePriceDataContext.class, "Error: checkLocalVersionCompatibility" + e.getMessage());
            resetMetaFilesCompletely();
        }
    }

    /**
     * delete the meta files
     */
    private static void resetMetaFiles() {
        try
        {
            FileSystemManager.getSharedInstance().removeFile(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "metainfo.dat"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "DICTIONARYMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "STRUCTMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "SYSTEMMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "SOURCEMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "WATCHLISTMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
    }

    // resets the meta files and also removes the local version database files
    private static void resetMetaFilesCompletely() {
        resetMetaFiles();
        try {
            FileSystemManager.getSharedInstance().removeFile(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "localversion.h2.db"));
            FileSystemManager.getSharedInstance().removeFile(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "localversion.trace.db"));
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }

    }

    /**
     * Check if meta files need to reset.
     *
     * @return true if the marker file did not exist yet (it is created here)
     */
    private static boolean needToResetMetaFiles() {
        File file = new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "temp2.txt");
        if (file.exists()) {
            return false;
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
            }
            return true;
        }
    }

    /**
     * This method creates a Publisher and Subscriber. The are used for
     * communication with Price Streaming Server. Request and Response
     * datablocks are deliverd by this
     */
    public static void createPublisherAndSubscriber() {
        DFNLogger.log(RealTimePriceDataContext.class, "Create Publisher and Subscriber");

        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                session = connection.createSession(0);
                if (session == null) {
                    DFNLogger.log(RealTimePriceDataContext.class, "No session, EXIT immidiately..");
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance(), Language.getString("MSG_SESSION_INVALID_LOGOUT"));
                    System.exit(0);
                }

                requestPublisherToSDK = session.createMessagePublisher();
                RealTimeRequestHandler.getSharedInstance().setRequestPublisher(requestPublisherToSDK);
                DFNLogger.log(RealTimePriceDataContext.class, "Request Handler initialized successfully");

                responseSubscriberFromSDK = session.createMessageSubscriber();
                responseSubscriberFromSDK.setMessageListener(RealTimeResponseHandler.getSharedInstance());
                responseSubscriberFromSDK.startMessageListner();
                DFNLogger.log(RealTimePriceDataContext.class, "Publisher and Subscriber Created successfully ");
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Failed to create Publisher and Subscriber", e);
            }
        } else {
            DFNLogger.log(RealTimePriceDataContext.class, "Cannot create Publisher and Subscriber : user is not authenticated");
        }

    }

    public static IPublisher getRequestPublisher() {
        return requestPublisherToSDK;
    }

    /**
     * This method initializes Price Streaming Communication.
     */
    public static void createServerConnection(boolean isRealtimeRe, boolean isFromClose) {

        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_CONNECTING_PRICE_SERVER"));
        }

        DFNLogger.log(RealTimePriceDataContext.class, "createServerConnection() is called");
        connect(Settings.getRealtimeConnectionIp(), Settings.getRealtimeConnectionPort(), isRealtimeRe, isFromClose);

    }


    private static void initializeExchangeStore() {
        try {
            List countryList = createCountryList();
            List exchanges = ProUser.getSharedInstance().getExchangeDetails();
            String exchng = "";
            ProUser.getSharedInstance().resetUserExchanges();
            for (int i = 0; i < exchanges.size(); i++) {
                exchng = (String) exchanges.get(i);
                if (exchng != null && !("SYS".equalsIgnoreCase(exchng))) {
                    try {
                        createExchange(exchng, countryList);
                    } catch (Exception e) {
                        DFNLogger.error(RealTimePriceDataContext.class, "Error in Create Exchange Exception ", e);
                    } catch (Error e) {
                        DFNLogger.log(RealTimePriceDataContext.class, "Error in Create Exchange ERROR " + e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in initializing exchange store ", e);
        }

    }


    /**
     * Reads the country codes and descriptions from the system meta.
     *
     * @return the list of country.
     */
    private static List<KeyValue<String>> createCountryList() {
        String countryCode = "", description = "";
        ResultSet resultSet = null;
        FileSubSystem fileSubsystem = null;
        List countryList = new ArrayList();
        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        fileSubsystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try {
            resultSet = fileSubsystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM COUNTRY");
        } catch (SQLException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on create country", e);
        }
        try {
            if (resultSet != null) {
                while (resultSet.next()) {
                    countryCode = resultSet.getString("CTRY_CODE");
                    description = resultSet.getString("CTRY_DESC");
                    KeyValue<String> keyValue = new KeyValue<String>(countryCode, description);
                    countryList.add(keyValue);
                }
            }
        } catch (Exception ex) {

        }
        return countryList;
    }

    /**
     * Fills the exchange with its source, sector, index, sub market, feature,
     * tick rule, trade station and broker definitions from the source meta.
     */
    private static void createExchange(String strExchange, List<KeyValue<String>> countryList) {
        ResultSet result = null;


        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(strExchange);
        String sourceID = "";
        String currency = "";
        String longDescription = "";
        String countryCode = "";
        String decimalPlaces = "";
        String tzId = "";
        String displayCode = "";
        String isBroker = "";//not used
        String isVirtualExchange = "";
        String isAvailableInTickerPanel = "";
        String priceModificationFactor = "";
        String tempId = "";
        String backlogRetained = "";

        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        FileSubSystem file = new FileSubSystem(FileContextRegister.workingDirectory, true);
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            DFNLogger.log(RealTimePriceDataContext.class, "Sourcemeta Quaery:" + sourceMetaFileName);
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM SOURCE_DEFINITIONS");
        } catch (SQLException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on create exchange", e);
        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "Exception on create exchange", ex);
        }
        try {
            if (result != null) {
                while (result.next()) {
                    try {
                        sourceID = result.getString("EXCHANGE");
                        currency = result.getString("CURRENCY");
                        longDescription = Language.getNativeString(result.getString("LONG_DSC"));
                        countryCode = result.getString("CTRY_CODE");
                        decimalPlaces = result.getString("DECIMAL_PLACES");
                        tzId = result.getString("TZ_ID");
                        displayCode = result.getString("DISP_CODE");
                        isVirtualExchange = result.getString("IS_VIR_EX");
                        isAvailableInTickerPanel = result.getString("IS_AVAIL_IN_TICKER_PANEL");
                        priceModificationFactor = result.getString("PMF");
                        exchange.setDelayTime(result.getString("DELAY_TIME"));
                        exchange.setMarketDays(result.getString("MARKET_DAYS"));
                        exchange.setOpenTime(result.getString("OPEN_TIME"));
                        exchange.setCloseTime(result.getString("CLOSE_TIME"));                      
                        tempId = result.getString("TEMP_ID");
                        backlogRetained = result.getString("BACKLOG_RETAINED");
                    } catch (Exception ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "Error--", ex);
                    }
                }
              
                exchange.setSourceId(sourceID);
                exchange.setCurrency(currency);
                exchange.setLongDescription(longDescription);
                exchange.setCountryCode(countryCode);
                exchange.setDecimalPlaces(decimalPlaces);
                exchange.setTimeZoneCode(tzId);
                exchange.setVirtualExchange(isVirtualExchange);
                exchange.setIndexPanelDisplay(isAvailableInTickerPanel);
                exchange.setDisplayCode(displayCode);             
                exchange.setTemplateId(tempId);
                exchange.setBacklogRetained(backlogRetained);
                if(isVirtualExchange != null && "0".equals(isVirtualExchange)){
                    ProUser.getSharedInstance().reStructureUseExchangeList(strExchange);
                }else if(isVirtualExchange != null && "1".equals(isVirtualExchange)){
                    ProUser.getSharedInstance().addVirtualExchange(strExchange);
                }
                try {
                    exchange.setPriceModificationFactor(Integer.parseInt(priceModificationFactor));
                } catch (NumberFormatException e) {
                    exchange.setPriceModificationFactor(1);
                    DFNLogger.error(RealTimePriceDataContext.class, "NumberFormatException in setPriceModificationFactor-", e);
                }

                if(Settings.isPriceOfflineModeEnabled()) {
                    if(Settings.isPriceOfflineToOnline()) {
                        exchange.setRealTimeModeContain(1);
                    } else {
                        exchange.setOfflineModeContain(1);
                    }
                }

                Iterator iterator = countryList.iterator();
                while (iterator.hasNext()) {
                    KeyValue<String> keyValue = (KeyValue<String>) iterator.next();
                    if (keyValue.getKey().equalsIgnoreCase(countryCode)) {
                        exchange.setCountryDescription(Language.getNativeString(keyValue.getValue()));
                        break;
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 1 is null");
            }
        } catch (SQLException ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on traversing result Set", ex);
        }

        result = null;
        Sector sector;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM SECTOR_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                        sector = new Sector();
                        sector.setSectorId(result.getString("SECTOR"));
                        sector.setSectorDescription(Language.getNativeString(result.getString("SECT_DSC")));
                        exchange.getSectors().put(sector.getSectorId(), sector);
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 2 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        Index index;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM INDEX_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                        index = new Index();
                        index.setIndexId(result.getString("SYMBOL"));
                        index.setIndexCode(index.getIndexId());
                        index.setDescription(Language.getNativeString(result.getString("SYMBOL_DESCRIPTION")));
                        index.setIndexType(result.getString("INDEX_TYPE"));
                        exchange.addIndex(index.getIndexId(), index);
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 3 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        SubMarket subMarket;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM SUBMARKET_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                        subMarket = new SubMarket();
                        subMarket.setMarketId(result.getString("MARKET_ID"));
                        subMarket.setMarketDescription(Language.getNativeString(result.getString("LONG_DSC")));
                        subMarket.setMarketDef(result.getInt("DEF"));
                        subMarket.setIsMarketSummery(result.getInt("IS_MKT_SUMMARY"));
                        exchange.getSubMarkets().put(subMarket.getMarketId(), subMarket);
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 4 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        StringTokenizer stringTokenizerUp = null;
        StringTokenizer stringTokenizerDown;
        String exchngCode = "";
        String features = "";
        String in;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM FEATURE_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    exchngCode = result.getString("E");
                    features = Language.getNativeString(result.getString("WT"));
                    // records are separated by \u001c, fields within a record by \u0002
                    stringTokenizerUp = new StringTokenizer(features, "\u001c");
                    while (stringTokenizerUp.hasMoreTokens()) {
                        in = stringTokenizerUp.nextToken();
                        stringTokenizerDown = new StringTokenizer(in, "\u0002");
                        if (stringTokenizerDown.hasMoreTokens()) {
                            try {
                                FeatureRegistry.getSharedInstance().addFeature(exchngCode, Integer.parseInt(stringTokenizerDown.nextToken()));
                            } catch (Exception e) {
                                DFNLogger.error(RealTimePriceDataContext.class, "Error in feature adding-- ", e);
                            }
                        }
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 5 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM TICK_RULE_DEFINTIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                    	String max = result.getString("MAX");
                    	exchange.getTickerRules().put(result.getDouble("MIN"), SharedMethods.isNullOrEmptyString(max) ? Double.MAX_VALUE : Double.parseDouble(max), result.getDouble("TRT"));
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 6 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }

        result = null;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM TRADE_STATION_DEFINTIONS");
            ExchangeTS exchangeTS = null;
            if (result != null) {
                while (result.next()) {
                    exchangeTS = new ExchangeTS();
                    exchangeTS.setSourceId(result.getString("SOURCE_ID"));
                    exchangeTS.setCurrency(Integer.parseInt(result.getString("CURRENCY")));
                    exchangeTS.setPrimaryLanguage(Integer.parseInt(result.getString("PRIMARY_LANG")));
                    exchangeTS.setSubLanguage(Integer.parseInt(result.getString("SUB_LAN")));
                    exchangeTS.setTimeZoneId(Integer.parseInt(result.getString("TZ_ID")));
                    exchangeTS.setCountryCode(result.getString("CTRY_CODE"));
                    exchangeTS.setCountryDescription(result.getString("CTRY_DESC"));
                    exchange.setExchangeTS(exchangeTS);
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 7 is null");
            }

        } catch (SQLException ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on create exchange - TRADE_STATION_DEFINTIONS", ex);
        }
        ResultSet brokerResult = null;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            brokerResult = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM BROKER_DEFINITIONS");
            if (brokerResult != null) {
                while (brokerResult.next()) {
                    try {
                        BrokerCodesStore.getInstance().setBrokerData(strExchange, brokerResult.getString("NAME"), brokerResult.getString("DESC"));
                    } catch (Exception e) {
                        DFNLogger.error(RealTimePriceDataContext.class, "Broker Definition Reading error", e);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Broker Adding", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "*****CC Exchange Object: " + exchange);

    }

}
