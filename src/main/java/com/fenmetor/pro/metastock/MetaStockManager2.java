/*
 * Static helpers around MetaStock data: locating the archive history files of an exchange,
 * selecting the stocks of an exchange's default watchlist, building the history column list, and
 * checking or installing the MetaLib COM library. isLibRegistrationSuccessful and installMetaLib
 * share the libRegistered and registrationDeclined flags, so a successful registration or a
 * remembered decline cuts short later checks in the same run. installMetaLib writes a bundled
 * installer into the temp folder and runs it, and the static initializer deletes that file when
 * the class loads, so each run starts without a leftover copy.
 */
package com.fenmetor.pro.metastock;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.ole.OleFunctions;
import com.mubasher.metaliblib.MLRegistration;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class MetaStockManager2 {
    /**
     * One instance serves as both the file filter and the sort comparator in getHistoryPaths.
     */
    private static ArchiveFileFilter archiveFilter = new ArchiveFileFilter();
    /**
     * Appended to an exchange code to form its default watchlist id; for example "ABC" gives
     * "ABC_DEF".
     */
    private static final String defaultWatchlistSuffix = "_DEF";
    public static final int HISTORY = 0;
    public static final int INTRADY = 1;
    public static final short AUTO = 0;
    public static final short MANUAL = 1;
    public static final String historyPath = "history";
    public static final String intradayPath = "intraday";

    /**
     * Cache filled by the first call to getAllHistoryDBColumns; being public, a value set from
     * outside is returned instead of the computed list.
     */
    public static String allHistoryDBColumns = null;
    private static boolean libRegistered; // true if lib is registered or installed successfully
    private static boolean registrationDeclined; // this will avoid multiple prompts for registration in the same session
    private static String metaStockPath;

    static {
        // Removes any installer copy left in the temp folder when the class first loads, so
        // installMetaLib writes a fresh one.
        deleteTempInstaller();
    }

    private MetaStockManager2() {
    }

    public static String getAllHistoryDBColumns() {
        // Built once in enum order and cached; with the current constants the result is
        // "DATE,OP,HIG,LOW,CLS,VOL".
        if (allHistoryDBColumns == null) {
            StringBuilder cols = new StringBuilder();
            for (int i = 0; i < HistoryColumn.values().length; i++) {
                cols.append(HistoryColumn.values()[i].getDbColumnId());
                if (i != HistoryColumn.values().length - 1) {
                    cols.append(",");
                }
            }
            allHistoryDBColumns = cols.toString();
            cols = null;
        }
        return allHistoryDBColumns;
    }

    public static File[] getHistoryPaths(String exchangeCode) {
        try {
            // Looks in the exchange's own folder under the history data path.
            File dir = new File(FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() +
                    System.getProperty("file.separator") + exchangeCode + System.getProperty("file.separator"));
            if (!dir.exists()) {
                return null;
            }
            // Only entries whose names start with ARCHIVE in any letter case are kept, then sorted
            // by upper-cased name; a missing folder, a null listing or any exception gives null.
            File[] fileArray = dir.listFiles(archiveFilter);
            if (fileArray != null) {
                Arrays.sort(fileArray, archiveFilter);
            }
            return fileArray;
        } catch (Exception e) {
        }
        return null;
    }


    public static List<String> getStockList(String exchangeCode) {
        ExchangeDetails exchange = null;
        try {
            // An unknown exchange returns null; so do non-default markets, a missing default
            // watchlist and any exception below.
            exchange = ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchangeCode);
            if (exchange == null)
                return null;

            if (exchange.isDefaultMarket()) { //for de default market use watchlists
                WatchlistDefinition defaultWatchlist = null;
                String watchlistKey = exchangeCode.concat(defaultWatchlistSuffix); //default watchlist ID
                List<WatchlistDefinition> predefinedWatchlists = WatchlistStore.getInstance().getPreDefinedWatchlists();
                // Linear search for the predefined watchlist whose id equals the exchange code
                // plus _DEF; the first match wins.
                for (WatchlistDefinition list : predefinedWatchlists) {
                    if (list.getWatchlistId().equals(watchlistKey)) {
                        defaultWatchlist = list;
                        break;
                    }
                }
                predefinedWatchlists = null;
                if (defaultWatchlist == null) {
                    return null;
                }
                // Instrument type ids from all asset classes are collected and passed along with
                // the watchlist; a failure part-way keeps the ids gathered so far.
                ArrayList<Integer> instrumentTypes = new ArrayList<Integer>(40);
                Vector assetClassVec = AssetClassStore.getInstance().getAssetClasses();
                if (assetClassVec != null) {
                    try {
                        AssetClass assetClass;
                        for (Object aAssetClassVec : assetClassVec) {
                            assetClass = (AssetClass) aAssetClassVec;
                            if (assetClass.getInstrumentTypes() != null) {
                                for (InstrumentType instrument : assetClass.getInstrumentTypes()) {
                                    instrumentTypes.add(instrument.getInstrumentTypeId());
                                }
                            }
                            assetClass = null;
                        }
                    } catch (Exception e) {
                        DFNLogger.error(MetaStockHistoryUpdater.class, "[createMSFiles()]", e);
                    }
                }
                assetClassVec = null;

                return WatchlistStore.getInstance().getStockList(defaultWatchlist, true, instrumentTypes);
            } else {
                return null;
            }
        } catch (Exception e2) {
        }
        return null;
    }

    public static String getMetaStockPath() {

        if (metaStockPath == null) {
        }
        return metaStockPath;
    }

    public static boolean isMetaStockInstalled() {
        DFNLogger.log(MetaStockManager2.class, "Meta Stock Path - ," + "getMetaStockPath()" + getMetaStockPath());
        // Counts as installed whenever a path is known; the path is not checked on disk.
        return getMetaStockPath() != null;
    }

    public static void startMetaStock() {
        try {
            // The path is wrapped in quotes so spaces in it survive cmd /C; a failure is only
            // logged.
            Runtime.getRuntime().exec("cmd /C " + "\"" + getMetaStockPath() + "\"");
        } catch (Exception e) {
            DFNLogger.error(MetaStockManager2.class, "[startMetaStock()]", e);
        }
    }

    public static synchronized boolean isLibRegistrationSuccessful(boolean rememberDecline) {
        // A successful registration is remembered for the whole run, but a decline is honoured
        // only when the caller passes rememberDecline, so callers passing false are prompted
        // again.
        if (libRegistered || (rememberDecline && registrationDeclined)) {
            return libRegistered;
        }
        try {
            DFNLogger.debug(MetaStockManager2.class, "====Starting to check whether MetaLib is registered====");
            OleFunctions.oleInitialize();
            try {
                MLRegistration mlReg = MLRegistration.create(ClsCtx.ALL);
                // Setting the registration info doubles as the check: a ComException here is taken
                // to mean the library is not available or not registered.
                mlReg.setRegistrationInfo(new BStr("Example User"), new BStr("REGISTRATION_KEY"));
                DFNLogger.debug(MetaStockManager2.class, "====MetaLib is already registered====");
                libRegistered = true;
            } catch (ComException e) {
                DFNLogger.error(MetaStockManager2.class, "MetaLib is not registered,Starting to register", e);
                DFNLogger.log(MetaStockManager2.class, "MetaLib is not registered,Starting to register");
                int confirm = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MS_MSG_INSTALLATION_CONFIRMATION"), "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                // OK_OPTION has the same value as YES_OPTION, so a Yes answer starts the install.
                if (confirm == JOptionPane.OK_OPTION) {
                    libRegistered = installMetaLib();
                    // A failed install counts as a decline when rememberDecline is set, so the
                    // user is not asked again in this run.
                    if (!libRegistered) {
                        if (rememberDecline) {
                            registrationDeclined = true;
                        }
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MS_MSG_INSTALLATION_FAILED"), "", JOptionPane.INFORMATION_MESSAGE);
                    }
                } else if (rememberDecline) {
                    registrationDeclined = true;
                }
            }
            // Skipped when an exception escapes the block above; the outer catch then reports
            // false.
            OleFunctions.oleUninitialize();
        } catch (Exception e1) {
            libRegistered = false;
        }
        return libRegistered;

    }

    private static synchronized boolean installMetaLib() {
        try {
            DFNLogger.debug(MetaStockManager2.class, "====Reading MetaLibInstaller====");
            InputStream in = null;
            File installerFile = null;
            in = FileSystemManager.getInputStream("com/fenmetor/pro/metastock/Installer.exe");
            DFNLogger.log(MetaStockManager2.class, "==========In put stream================" + in);
            installerFile = new File(FileSystemManager.get_APP_DATA_TEMP_FILE_PATH() + System.getProperty("file.separator") + "Installer.exe");
            if (!installerFile.exists()) {
                DFNLogger.debug(MetaStockManager2.class, "====Staring to dump file====");
                DFNLogger.log(MetaStockManager2.class, "====dll Path======" + installerFile.getAbsolutePath());
                installerFile.createNewFile();
                FileOutputStream out = new FileOutputStream(installerFile);
                byte[] b = new byte[1024];
                int read = in.read(b);
                while (read != -1) {
                    out.write(b, 0, read);
                    read = in.read(b);
                }
                out.close();
                in.close();
                DFNLogger.log(MetaStockManager2.class, "====Dumping file succeeded====");
            } else {
                DFNLogger.log(MetaStockManager2.class, "====Dumped file exists====");
            }
            DFNLogger.log(MetaStockManager2.class, "====Staring to Install dll path====" + installerFile.getAbsolutePath());
            Process p;
            Runtime runtime = Runtime.getRuntime();
            try {
                // Reading the process output to end of stream makes this wait until the installer
                // closes its output before the registration is checked again.
                p = runtime.exec(new String[]{"cmd", "/c", installerFile.getAbsolutePath()});
                BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    DFNLogger.log(MetaStockManager2.class, line);
                }
            } catch (Exception e1) {
                DFNLogger.error(MetaStockManager2.class, "Failed to execute Installer", e1);
                return false;
            }
            try {
                DFNLogger.debug(MetaStockManager2.class, "====Rechecking Lib registration====");
                // Registration is tried once more, and only its success makes the install count as
                // successful.
                MLRegistration mlReg = MLRegistration.create(ClsCtx.ALL);
                mlReg.setRegistrationInfo(new BStr("Example User"), new BStr("REGISTRATION_KEY"));
            } catch (ComException e) {
                DFNLogger.debug(MetaStockManager2.class, "====MetaLib installation has been failed====");
                return false;
            }
            DFNLogger.debug(MetaStockManager2.class, "====Installing succeeded====");
            return true;
        } catch (Exception e) {
            DFNLogger.error(MetaStockManager2.class, "[loadDLL()]", e);
            return false;
        }
    }

    public static boolean userHasDefaultMarketSubscription(){
        try {
            // The user's exchange list is comma-separated; an exchange missing from the registry
            // throws inside the loop and is skipped.
            String[] exch=ProUser.getSharedInstance().getUserExchangeList().split(",");
            for (String exchange : exch) {
                try {
                    if(ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchange).isDefaultMarket()){
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    private static void deleteTempInstaller(){
        try {
            File tempInstall = new File(FileSystemManager.get_APP_DATA_TEMP_FILE_PATH() + System.getProperty("file.separator") + "Installer.exe");
            // A failed delete is not reported; the file then stays and installMetaLib reuses it.
            if(tempInstall.exists()){
                tempInstall.delete();
                tempInstall=null;
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockManager2.class, "Failed to delete temp files",e);
        }
    }
}
