package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.BroadcastMessageStore;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.CompanyDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.FinancialDataStore;
import com.fenmetor.pro.datastore.InvestorTypeDataStore;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SubmarketSummeryDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.TheoreticalChartDataStore;
import com.fenmetor.pro.datastore.TimeAndSalesSummaryDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.bigtrades.BigTradesDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByOrderDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.datastore.symbolforecast.SymbolForecastStore;
import com.fenmetor.pro.datastore.topstock.TopStocksStore;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.stores.OfflineStoresManager;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.entitlement.ExchangeDetails;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RealTimePriceDataContext {
    private static boolean isStoresInitialized = false;
    // Released once the meta files have been downloaded before authentication
    private static CountDownLatch countDownLatch = new CountDownLatch(1);

    /**
     * Blocks until downloadMetaBeforeAuth has counted the latch down. The latch starts at one and
     * is never reset, so after the first release every later call passes straight through. If the
     * pre-auth download never runs, this call waits forever.
     */
    public static void loadMetaFileData() {
        try {
            countDownLatch.await();
            DFNLogger.log(RealTimePriceDataContext.class, "................@@@@@@@@@@@@latch released....................");
        } catch (InterruptedException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error", e);
        }

        // The exchange store is built before the seven loader tasks start, and a failure here is
        // only logged. The tasks then run against whatever exchange state exists.
        try {
            long time = System.currentTimeMillis();
            initializeExchangeStore();
            DFNLogger.log(RealTimePriceDataContext.class, "*****TIme for init exchanges: " + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "", e);
        }

        try {
            // There is one thread for each of the seven tasks, so they all run at once and none
            // waits in a queue for another.
            ExecutorService executorService = Executors.newFixedThreadPool(7);
            executorService.execute(new RealTimePriceDataContextClosure4());
            executorService.execute(new RealTimePriceDataContextClosure5());
            executorService.execute(new RealTimePriceDataContextClosure6());
            executorService.execute(new RealTimePriceDataContextClosure7());
            executorService.execute(new RealTimePriceDataContextClosure8());
            executorService.execute(new RealTimePriceDataContextClosure9());
            executorService.execute(new RealTimePriceDataContextClosure10());
            executorService.shutdown();
            // The wait is capped at 100 seconds and its boolean result is ignored. If a task
            // overruns, the dictionary load below starts while that task is still running.
            executorService.awaitTermination(100, TimeUnit.SECONDS);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--", e);
        }

        try {
            // This is called only for its side effect of creating the dictionary singleton once
            // the stores and meta data are in place. Both failures are logged under UIContext
            // rather than this class.
            DictionaryContext.getInstance();
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(UIContext.class, "Error-", e);
        } catch (IOException e) {
            DFNLogger.error(UIContext.class, "Error-", e);
        }

    }


    /**
     * Marks as default each exchange from the user's comma-separated list whose registry entry is
     * flagged as a default market. Codes with no registry entry are skipped. A null list throws
     * inside the try block, so it is only logged and no defaults are added.
     */
    static void loadDefaultMarkets() {
        try {
            String exchangeList = ProUser.getSharedInstance().getUserExchangeList();
            String[] values = exchangeList.split(",");
            for (String exchangeCode : values) {
                // The code is looked up twice and each result is cast to ExchangeDetails, so the
                // map is expected to hold only that type under these keys.
                if (ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchangeCode) != null &&
                        ((ExchangeDetails) ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchangeCode)).isDefaultMarket()) {
                    ProUser.getSharedInstance().addDefaultExchange(exchangeCode);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "", e);
        }
    }

    /**
     * Runs only once, unless the session is moving from offline price mode to online. In that case
     * processMetaData runs again even though the stores are already set up.
     */
    public static void initStores() {
        // isStoresInitialized is set only by initializeDataStore, not by processMetaData, so this
        // guard depends on initializeDataStore having run earlier.
        if (isStoresInitialized && !Settings.isPriceOfflineToOnline()) {
            return;
        }
        // In rule-processor mode the splash window status is never touched. The same check appears
        // before every status update here.
        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
        }
        processMetaData();
    }

    /**
     * Maps numeric path ids to the store that serves them. Several ids share one singleton, so a
     * lookup by any of those ids reaches the same StockDataStore or TimeNSalesDataStore.
     */
    public static void initializeDataStore() {
        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
        }
        DFNLogger.log(RealTimePriceDataContext.class, ":::::::::::::::::::::::::Start Init data store::::::::::::::::::::::::::::::::::");
        long time = System.currentTimeMillis();

        // Register the data stores under their path ids
        StockDataStore store = StockDataStore.getSharedInstance();
        // Ids 3, 115 and 4 share the same StockDataStore, and so do later ids such as 167 and 176.
        // Replacing that store for one id does not replace it for the others.
        DataStoreContext.add(3, store);
        DataStoreContext.add(115, store);
        DataStoreContext.add(4, store);
        // Ids 3, 115, 4, 7, 997, 998 and 999 are registered for every product. All other ids exist
        // only for the DFNI client type, so callers of DataStoreContext.get must allow for a
        // missing store.
        DataStoreContext.add(7, new MDepthByOrderDataStore());
        DataStoreContext.add(998, new FinancialDataStore());
        DataStoreContext.add(999, new CompanyDataStore());
        DataStoreContext.add(997, SymbolHistoryDataStore.getSharedInstance());
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
            DataStoreContext.add(11, new AnnDataStore());
            DataStoreContext.add(77, new NewsDataStore());
            DataStoreContext.add(9, MDepthByPriceDataStore.getSharedInstance());
            DataStoreContext.add(2, TimeNSalesDataStore.getSharedInstance());
            DataStoreContext.add(10, TimeNSalesDataStore.getSharedInstance());
            DataStoreContext.add(161, TimeNSalesDataStore.getSharedInstance());
            DataStoreContext.add(5, MarketSummeryDataStore.getSharedInstance());
            DataStoreContext.add(64, TopStocksStore.getSharedInstance());
            // OHLCStore is reached through getInstance, while the other shared stores here use
            // getSharedInstance.
            DataStoreContext.add(6, OHLCStore.getInstance());
            DataStoreContext.add(155, new TimeAndSalesSummaryDataStore());
            DataStoreContext.add(20, SubmarketSummeryDataStore.getSharedInstance());
            DataStoreContext.add(22, InvestorTypeDataStore.getSharedInstance());
            // Id 64 has already been registered with the same store above, so this line just adds
            // the same pair again.
            DataStoreContext.add(64, TopStocksStore.getSharedInstance());
            DataStoreContext.add(225, new AlertStore());
            DataStoreContext.add(98, BroadcastMessageStore.getSharedInstance());
            DataStoreContext.add(165, MarketActivityDataStore.getSharedInstance());
            DataStoreContext.add(166, BigTradesDataStore.getSharedInstance());
            DataStoreContext.add(167, StockDataStore.getSharedInstance());
            DataStoreContext.add(168, SymbolForecastStore.getSharedInstance());
            DataStoreContext.add(176, StockDataStore.getSharedInstance());
            DataStoreContext.add(175, TheoreticalChartDataStore.getSharedInstance());
            DataStoreContext.add(177, StockDataStore.getSharedInstance());
            DataStoreContext.add(164, StockDataStore.getSharedInstance());
            DataStoreContext.add(179, StockDataStore.getSharedInstance());
            DataStoreContext.add(180, StockDataStore.getSharedInstance());
        }
        // The flag is set before the offline snapshots load, so initStores treats the stores as
        // ready even if the loads below fail.
        isStoresInitialized = true;

        DFNLogger.log(RealTimePriceDataContext.class, ":::::::::::::::::::::::::::::Init data store:::::::::::::::::::::" + (System.currentTimeMillis() - time));
        // A saved market summary snapshot fills the stores only when the user has no real-time
        // authentication.
        if (!ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            OfflineInMemUtil.loadMSummeryLastSnapshot();
        }

        // Saved user stores load only in offline price mode, and not while switching from offline
        // to online.
        if (Settings.isPriceOfflineModeEnabled() && !Settings.isPriceOfflineToOnline()) {
            try {
                OfflineStoresManager.getSharedInstance().loadUserStores();
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        }
        DFNLogger.log(RealTimePriceDataContext.class, ".............Load Stores..................................." + (System.currentTimeMillis() - time));
    }

    /**
     * Reads the store under id 5 and calls loadOfflineStatus only if it is a
     * MarketSummeryDataStore. For non-DFNI products id 5 is not registered, so nothing happens.
     * Any exception is swallowed without logging.
     */
    public static void loadSavedMarketSummery() {
        try {
            AbstractDataStore store = DataStoreContext.get(5);
            if (store instanceof MarketSummeryDataStore) {
                ((MarketSummeryDataStore) store).loadOfflineStatus();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The post-authentication download. It sends the global market summary request and, when the
     * feature is on, the commodity requests, and then fetches the meta files again with a
     * downloader created with true. Unlike downloadMetaBeforeAuth, it does not count down the
     * latch.
     */
    private static void downloadMetaFiles() {

        try {
            FileSystemManager.getSharedInstance().sendGlobalMarketSummeryRequest();
        } catch (Exception e) {
            // The failure is logged under Authenticator.class and not this class.
            DFNLogger.error(Authenticator.class, "", e);
        }

        // The commodity and forex requests are sent only when the "sendCommodityRequest" feature
        // flag is set.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("sendCommodityRequest")) {
            sendCommodityRequests();
        }

        DFNLogger.debug(RealTimePriceDataContext.class, "Download Folder ");
        File file = FileSystemManager.getSharedInstance().getMetaFiles();
        try {
            if (!Settings.isIsRuleProcessorMode()) {
                SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
            }
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister ");
            // The register must be initialised with the folder and the language tag before any
            // download task uses the downloader.
            FileContextRegister.getInstance().initialize(file, Language.getLanguageTag());
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
            DFNLogger.log(RealTimePriceDataContext.class, "Download meta after auth");
            long temp = System.currentTimeMillis();
            // Six threads for at most five tasks, so every task starts at once. The watch-list
            // task is only added for DFNI.
            ExecutorService executorService = Executors.newFixedThreadPool(6);
            FileDownloaderImpl downloader = new FileDownloaderImpl(true);
            try {
                // execute only queues the task, so each catch here handles submission errors, not
                // download errors. The splash status is set right after submission and does not
                // mean the download has finished.
                executorService.execute(new RealTimePriceDataContextClosure11(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Dictionary Meta File DownLoading...", e);
            }
            try {
                executorService.execute(new RealTimePriceDataContextClosure12(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in System Meta File DownLoading...", e);
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure13(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Source Meta File DownLoading...", e);
            }

            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                try {
                    executorService.execute(new RealTimePriceDataContextClosure14(downloader));
                    if (!Settings.isIsRuleProcessorMode()) {
                        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                    }
                } catch (Exception e) {
                    DFNLogger.error(RealTimePriceDataContext.class, "Error in WatchList Meta File DownLoading...", e);
                }
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure15(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Struct Meta File DownLoading...", e);
            }

            executorService.shutdown();
            // The wait is capped at 100 seconds and the result is ignored. The file context read
            // below may miss downloads that are still running.
            executorService.awaitTermination(100, TimeUnit.SECONDS);
            DFNLogger.log(RealTimePriceDataContext.class, "Download meta after auth done " + (System.currentTimeMillis() - temp));
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File DownLoading...", e);
        }

        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
        try {
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister.getInstance().getFileContext() ");
            // Whatever context the register holds after the downloads is passed to
            // FileSystemManager as the meta-file status map, even if some downloads failed or are
            // still running.
            Map metaFileStatus = FileContextRegister.getInstance().getFileContext();
            DFNLogger.debug(RealTimePriceDataContext.class, "FileSystemManager.getSharedInstance().setMetaFileStatusMap ");
            FileSystemManager.getSharedInstance().setMetaFileStatusMap(metaFileStatus);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File Context...", e);
        }
    }

    /**
     * Each request has its own try block, so one failure is logged and the rest are still sent.
     */
    private static void sendCommodityRequests() {
        try {
            FileSystemManager.getSharedInstance().sendCommodityOverviewRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send commodity data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexSpotRatesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send forex spot rates", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexSpotRatesCurrencyDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send forex spot rates currency", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexForwardDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send forex forward", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendInterestRateFutureDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send interest rate future", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendCommodityFutureRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send commodity future data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendIBORSTermsRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send IBORs terms data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendIBORSTypesRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send IBORs types data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendDepositsAndLendingRatesRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send Deposits and Lending Rates data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendTYCRatesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send TYC Rates data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForwardRatesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send FRA data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendInterestRateSwapRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send Interest Rate Swap data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendCommodityIndicesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send commodity indices", e);
        }
        try {
            FileSystemManager.getSharedInstance().sendForexFuturesFutureRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send Forex Future future Request", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexFuturesOverviewRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send Forex Future overview Request", e);
        }
    }

    /**
     * Runs before authentication and must always reach the countDown at the end, because
     * loadMetaFileData blocks on the latch until then. Every failure between here and there is
     * caught and logged, so the latch is always released. The exception is
     * checkLocalVersionCompatibility, which runs outside any try block.
     */
    public static void downloadMetaBeforeAuth() {
        FileSystemManager.getSharedInstance().createMetaFilesFolder();
        File file = FileSystemManager.getSharedInstance().getMetaFiles();

        // This runs before any download, after the meta-file folder exists. It is outside the try
        // blocks, so an exception here skips the countDown.
        checkLocalVersionCompatibility();

        DFNLogger.debug(RealTimePriceDataContext.class, "Download Folder ");

        try {
            if (!Settings.isIsRuleProcessorMode()) {
                SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
            }
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister ");
            FileContextRegister.getInstance().initialize(file, Language.getLanguageTag());
            // The meta-file folder is set up after the register is initialised and before the
            // download tasks are submitted.
            FileSystemManager.getSharedInstance().initMetaFileFolder();
            ExecutorService executorService = Executors.newFixedThreadPool(6);

            // This downloader is built with the no-argument constructor, unlike the
            // post-authentication one, which is built with true.
            FileDownloaderImpl downloader = new FileDownloaderImpl();

            try {
                executorService.execute(new RealTimePriceDataContextClosure16(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Dictionary Meta File DownLoading...", e);
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure17(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in System Meta File DownLoading...", e);
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure18(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Source Meta File DownLoading...", e);
            }

            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                try {
                    executorService.execute(new RealTimePriceDataContextClosure19(downloader));
                    if (!Settings.isIsRuleProcessorMode()) {
                        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                    }
                } catch (Exception e) {
                    DFNLogger.error(RealTimePriceDataContext.class, "Error in WatchList Meta File DownLoading...", e);
                }
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure20(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Struct Meta File DownLoading...", e);
            }

            executorService.shutdown();
            // The wait is capped at 100 seconds and the result is ignored, so the latch may be
            // released while downloads are still running.
            executorService.awaitTermination(100, TimeUnit.SECONDS);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File DownLoading...", e);
        }

        try {
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister.getInstance().getFileContext() ");
            Map metaFileStatus = FileContextRegister.getInstance().getFileContext();
            DFNLogger.debug(RealTimePriceDataContext.class, "FileSystemManager.getSharedInstance().setMetaFileStatusMap ");
            FileSystemManager.getSharedInstance().setMetaFileStatusMap(metaFileStatus);
            DFNLogger.debug(RealTimePriceDataContext.class, "FileSystemManager.getSharedInstance().setMetaFileStatusMap(metaFileStatus) ");
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File Context...", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "--------- before countDownLatch Latch count down");
        // This releases the single waiter in loadMetaFileData. The latch cannot be reused, so a
        // second run does no further signalling.
        countDownLatch.countDown();

        DFNLogger.log(RealTimePriceDataContext.class, "--------- countDownLatch Latch count down");
    }
}
