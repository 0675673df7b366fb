/*
 * Works out, creates and hands out the folder and file paths the desktop client keeps on disk, and
 * loads table, column and formula definitions from classpath property files. The constructor,
 * usually reached through getSharedInstance, builds the product-wide paths into static fields from
 * the app data folder and the PRODUCT property. initConfigBeforeAuth or createMetaFilesFolder must
 * run before setConfigurationFileProperties, which builds the per-user paths, publishes them to
 * PropertyContext and then has checkForConfigFolder read them back and create missing folders.
 * Table definitions are parsed from JSON with Gson into a cache, and callers get clones of them.
 * One-shot cleanups of meta folders run only while a marker file is absent. Static helpers read,
 * write, serialize and gzip files.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.formulaCol.FormulaCol;
import com.fenmetor.pro.formulaCol.FormulaColCategory;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.metastock.SymbolDescriptionStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.WLColumnTypeObject;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import config.AppConfig;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileSystemManager {

    /**
     * Folder and file names below are joined onto the static base paths by the constructor and
     * setConfigurationFileProperties; changing one moves where data is stored, so files already
     * saved under the old name are no longer found.
     */
    private String layoutsFolderName = "layouts";
    private String logsFolderName = "logs";
    private String configFolderName = "config";
    private String versionsFolderName = "versions";
    private String otcFolderName = "otc";
    private String commodityFolderName = "commodity";
    private String dalrFolderName = "dalr";
    private String versionFileName = "version.dll";
    private String featureVersionFileName = "featureVersion.txt";
    private String announcementFileName = "announcement.txt";
    private String unmFileName = "UNM.txt";
    private String authFileName = "AUTH.txt";
    private String authQsFileName = "AUTHQS.txt";
    private String entitleFileName = "ENTITLE.txt";
    private String logoutFileName = "LOGOUT.txt";
    private String workspacesFolderName = "workspaces";
    private String profileFolderName = "profile";
    private String componentsFolderName = "components";
    private String extensionSeparator = ".";
    private String metaFilesFolderName = "metafiles";
    private String pluginsFolderName = "plugins";
    private String tempFilesFolderName = "tempfiles";
    private String wantDataFolderName = "wantdata";
    private String tradeSecureDataFolderName = "tradesecuredata";
    private String metaStockFolderName = "metastock";
    /**
     * Taken from HistoryDataHelper each time an instance is built, and used by the constructor to
     * place historyDataPath under the meta files folder.
     */
    private String marketDataFolderName = HistoryDataHelper.getMarketDataFolderPath();
    private String dailyTradesBacklogFolderName = "dailyTradesBacklog";
    private String historyDeleteFileName = "historyDelete.txt";
    /**
     * The marker file names below are only checked for existence by the delete methods, so a new
     * name makes the matching one-shot cleanup run again on every install that lacks that file.
     */
    private String dictionaryMetaDeleteFileName = "dictionaryMetaDelete3.txt";
    private String systemMetaDeleteFileName = "systemMetaDelete6.txt";
    private String structMetaDeleteFileName = "structMetaDelete.txt";
    private String metaFileDeleteFileName = "metaFileDelete.txt";
    private String javaVersionFileName = "JavaVersion.txt";
    private String globalMarketSummeryFileName = "globalMarketSummery.txt";
    private String watchlistMetaDeleteFileName = "watchlistMetaDelete5.txt";
    private String commodityOverviewFileName = "commodityOverview.txt";
    private String spotRatesFolderName = "spotrates";
    private String spotRatesFileName = "spotRates.txt";
    private String commodityFutureFileName = "commodityFuture.txt";
    private String spotRatesCurrencyFileName = "spotRatesCurrency.txt";
    private String forwardFolderName = "forward";
    private String forwardFileName = "forward.txt";
    private String depositsAndLendingRatesFileName = "depositsAndLendingRates.txt";
    private String interestRateFolderName = "InterestRate";
    private String interestRateFileName = "InterestRate.txt";
    private String iborsFolderName = "ibors";
    private String iborsTermsFileName = "iborsTerms.txt";
    private String iborsTypesFileName = "iborsTypes.txt";
    private String tycRatesFolderName = "tycRates";
    private String tycRatesFileName = "tycRates.txt";
    private String fraRatesFileName = "FRARates.txt";
    private String fraRatesFolderName = "FRARates";
    private String interestRateSwapFolderName = "interestRateSwap";
    private String interestRateSwapFileName = "interestRateSwap.txt";
    private String commodityIndicesFolderName = "commodityIndices";
    private String commodityIndicesFileName = "commodityIndices.txt";
    private String forexFuturesFutureFolderName = "forexFuturesFuture";
    private String forexFuturesFutureFileName = "forexFuturesFuture.txt";
    private String forexFuturesOverviewFolderName = "forexFuturesOverview.txt";
    private String forexFuturesOverviewFileName = "forexFuturesOverview.txt";
    private String stockStoreFolderName = "StockStore";
    private String timeAndSalesStoreFolderName = "TimeAndSalesStore";
    private String broadcastMessageStoreFolderName = "BroadcastMessageStore";
    private String marketSummeryStoreFolderName = "MarketSummeryStore";
    private String newsDataStoreFolderName = "NewsDataStore";
    private String annDataStoreFolderName = "AnnDataStore";
    private String sharedWorkSpaceFolderName = "sharedWS";
    private String sendWorkSpaceFolderName = "sendWS";
    private String userDirectory = System.getProperty("user.dir");
    private String archiveDeleteFileName = "archiveDelete3.txt";
    private String selectedTradeIpFileName = "selectedTradeIp.txt";
    private String workspaceTempFilesFolderName = "workspaceTempFiles";
    private String proxyFolderName = "proxy";
    /**
     * Names of meta subfolders under metaFilesPath; deleteMetaFiles and isAllMetaFilesAvailable
     * build the same names from string literals rather than from these constants.
     */
    public static final String SOURCE_META = "SOURCEMETA";
    public static final String WATCHLIST_META = "WATCHLISTMETA";
    public static final String RESOURCE_DATA_PATH = "resources";
    /**
     * Lock file name joined onto secureDataPath by getWorkspaceLockFilePath.
     */
    public static final String WORKSPACE_LOCK_FILE = "workspace.dll";

    /**
     * The static paths from here on are written by instance methods but read through static
     * getters, so every caller sees the values from the latest constructor or
     * setConfigurationFileProperties call, and a getter returns null until its path has been set.
     */
    private static String appDataRoot;
    private static String dfnFolderPath;
    private static String userFolderPath;
    private static String layoutXmlPath;
    private static String logFilePath;
    private static String productFolderPath;
    private static String configXmlPath;
    private static String versionsXmlPath;
    private static String componentsPath;
    private static String workspacePath;
    private static String profilePath;
    private static String metaFilesPath;
    private static String pluginPath;

    /**
     * Relative path of the form DICTIONARYMETA/<language tag>, fixed from the language at class
     * load; setLanguageTag rebuilds this and the two below after a language change, and
     * isAllMetaFilesAvailable resolves them under metaFilesPath.
     */
    private static String dictionaryMetaPath = "DICTIONARYMETA"
            + System.getProperty("file.separator") + Language.getLanguageTag();
    private static String systemMetaPath = "SYSTEMMETA"
            + System.getProperty("file.separator") + Language.getLanguageTag();
    private static String structMetaPath = "STRUCTMETA"
            + System.getProperty("file.separator") + Language.getLanguageTag();

    /**
     * Set by createMetaFilesFolder and read by checkForConfigFolder, so the former must run first.
     */
    private File metaFiles;
    /**
     * Set as a side effect of checkForConfigFolder from the APP_DATA_TEMP_FILE_PATH property.
     */
    private File tempFiles;
    private static String tempFilesPath;

    // wantdata path
    private static String secureDataPath;
    /**
     * Built in the constructor from the plain folder name, unlike secureDataPath, which uses the
     * MD5 string of its folder name.
     */
    private static String tradeSecureDataPath;
    /**
     * Relative to the install folder, not to app data; getProxyDoNotShowFilePath prefixes
     * getInstallFilePath.
     */
    private static String proxyDoNotShowPath = "proxy"
            + System.getProperty("file.separator") + "donotshow.txt";
    private static String widgetsPath = "widgets";
    /**
     * Written with forward slashes; getLibPath turns them into backslashes on Windows.
     */
    private static String libPath = "app/lib/";
    private static String versionFilePath;
    private static String nfVersionFilePath;
    private static String announcementFilePath;
    private static String stockSnapshotPath;
    private static String tnsSnapshotPath;
    private static String broadcastSnapshotPath;
    private static String marketSummerySnapshotPath;
    private static String newsSnapshotPath;
    private static String annsSnapshotPath;

    //unm/auth files path
    private static String userMetaFilesPath;
    private static String unmFilePath;
    private static String authFilePath;
    private static String authQsFilePath;
    private static String entitleFilePath;
    private static String logoutFilePath;
    private static String metaStockPath;

    //tns history data path
    private static String historyDataPath;
    private static String tnsHistoryDataPath;
    private static String historyDeleteFilePath;
    private static String systemMetaDeleteFilePath;
    private static String dictionaryMetaDeleteFilePath;
    private static String watchlistMetaDeleteFilePath;
    private static String structMetaDeleteFilePath;
    /**
     * Package-private, as are most of the otc paths below, so other classes in this package can
     * read them directly; this one is set in setConfigurationFileProperties, while the otc paths
     * are set by the constructor.
     */
    static String globalMarketSummeryFilePath;
    private static String metaFileDeleteFilePath;

    //otc folder path
    private static String otcFolderPath;
    static String commodityFolderPath;
    static String dalrFolderPath;
    static String commodityOverviewFilePath;
    static String spotRatesFolderPath;
    static String spotRatesFilePath;
    static String commodityFutureFilePath;
    static String spotRatesCurrencyFilePath;

    static String forwardFolderPath;
    static String forwardFilePath;

    static String depositsAndLendingRatesFilePath;

    static String interestRateFolderPath;
    static String interestRateFilePath;

    static String iborsFolderPath;
    static String iborsTypesFilePath;
    static String iborsTermsFilePath;

    static String tycRatesFolderPath;
    static String tycRatesFilePath;
    static String fraRatesFilePath;
    static String fraRatesFolderPath;

    static String interestRateSwapFolderPath;
    static String irsFilePath;

    static String commodityIndicesFolderPath;
    static String commodityIndicesFilePath;

    static String forexFuturesFutureFolderPath;
    static String forexFuturesFutureFilePath;

    static String forexFuturesOverviewFolderPath;
    static String forexFuturesOverviewFilePath;

    private static String productName;

    private static String customColumnPath;
    // SHARED WORK SPACE
    private static String shareWorkSpacePath;
    // SEND WORK SPACE
    private static String sendWorkSpacePath;
    private static String workspaceTempFilePath;
    private static String proxyFolderPath;
    /**
     * Also assigned by the constructor itself, so a directly constructed instance replaces the
     * shared one.
     */
    private static FileSystemManager sharedInstance;
    /**
     * Overwritten on every getSharedInstance call, including with null by the no-argument form,
     * which then makes getResource and getResources use UIContext's class loader.
     */
    private static Applet applet;

    /**
     * Result strings of checkTheVersion and compareVersion; isAppVersionChange compares against
     * them without regard to case.
     */
    private static String versionNotFoundStatus = "VersionNotFound";
    private static String fileNotFoundStatus = "FileNotFound";
    private static String majorVersionStatus = "MajorVersion";
    private static String minorVersionStatus = "MinorVersion";
    private static String sameVersionStatus = "SameVersion";
    private static String archiveDeleteFilePath;

    private static String selectedTradeIpFilePath;

    /**
     * The Properties fields below are replaced with a fresh object each time their getter runs, so
     * they hold only the last loaded copy.
     */
    private Properties imageCoordinatesProperties;
    private Properties flagIconProperties;

    private Properties globalMarketSummeryProperties;
    private Properties currencyProperties;

    //Hashmap used to store WLcolumnType objects.
    private HashMap<String, WLColumnTypeObject> wlColumnTypes = new HashMap<String, WLColumnTypeObject>();

    /**
     * Formula column categories keyed by property name from formulaColCategory.properties; filled
     * by loadFormulaColTypes.
     */
    private HashMap<String, FormulaColCategory> formulaColTypes = new HashMap<String, FormulaColCategory>();
    private HashMap<String, FormulaCol> conditionWLColumnMap; // FieldName | FormulaCol
    /**
     * Holds the version text last read from the version file by checkTheVersion; stays empty when
     * the file is missing or empty.
     */
    private String previousAppVersion = "";

    /**
     * Exchange names found under config/metastock; readMetaStockExchangeList only appends to it.
     */
    private List<String> metaStockExchangeList;
    private Map metaFileStatusMap;

    /**
     * Cache of table definitions by table id; getDfnTableObject hands out clones, so a change only
     * sticks once it is put back here.
     */
    private HashMap<String, DfnTableObject> dfnTableObjects = new HashMap<String, DfnTableObject>();

    /**
     * Computes every path that does not depend on the logged-in user, and publishes the product
     * folder as the app.data.product system property at the end.
     */
    public FileSystemManager() {
        metaStockExchangeList = new ArrayList<String>();
        String appDir = SharedMethods.getAppDataDirectory();
        // Stored in a static field, so a second instance overwrites the root for all users of the
        // static getters.
        appDataRoot = appDir;
        dfnFolderPath = appDataRoot + System.getProperty("file.separator")
                + "DFN";
        // A missing PRODUCT property becomes an empty name so the trim below cannot throw.
        productName = (String) PropertyContext.getContext()
                .getProperty("PRODUCT");
        if (productName == null) {
            productName = "";
        }
        // A blank product name falls back to the same fixed folder name as its parent, e.g. root
        // /data gives /data/DFN/DFN, while product X gives /data/DFN/X.
        productFolderPath = dfnFolderPath + System.getProperty("file.separator")
                + (productName.trim().isEmpty() ? "DFN" : productName);

        // The folder name is the string SharedMethods.toMD5String returns for the wantdata name,
        // not the name itself.
        secureDataPath = productFolderPath + System.getProperty("file.separator")
                + SharedMethods.toMD5String(wantDataFolderName);

        tradeSecureDataPath = productFolderPath
                + System.getProperty("file.separator")
                + tradeSecureDataFolderName;
        // Set before the rest of the paths are built, so anything reached later through
        // getSharedInstance during construction gets this instance rather than a new one.
        sharedInstance = this;
        metaFilesPath = productFolderPath + System.getProperty("file.separator")
                + metaFilesFolderName;
        // The delete marker files live in the product-level meta folder, so each one-shot cleanup
        // runs once per product folder, not once per user.
        historyDeleteFilePath = metaFilesPath
                + System.getProperty("file.separator") + historyDeleteFileName;

        systemMetaDeleteFilePath = metaFilesPath
                + System.getProperty("file.separator") + systemMetaDeleteFileName;

        watchlistMetaDeleteFilePath = metaFilesPath
                + System.getProperty("file.separator") + watchlistMetaDeleteFileName;

        structMetaDeleteFilePath = metaFilesPath
                + System.getProperty("file.separator") + structMetaDeleteFileName;

        dictionaryMetaDeleteFilePath = metaFilesPath
                + System.getProperty("file.separator") + dictionaryMetaDeleteFileName;

        historyDataPath = metaFilesPath + System.getProperty("file.separator")
                + marketDataFolderName;

        // All otc folders and files hang off metaFilesPath; this constructor only builds the
        // strings and creates none of these folders.
        otcFolderPath = metaFilesPath + System.getProperty("file.separator")
                + otcFolderName;
        commodityFolderPath = otcFolderPath + System.getProperty("file.separator")
                + commodityFolderName;
        spotRatesFolderPath = otcFolderPath + System.getProperty("file.separator")
                + spotRatesFolderName;
        forwardFolderPath = otcFolderPath + System.getProperty("file.separator")
                + forwardFolderName;
        dalrFolderPath = otcFolderPath + System.getProperty("file.separator")
                + dalrFolderName;
        interestRateFolderPath = otcFolderPath + System.getProperty("file.separator")
                + interestRateFolderName;
        iborsFolderPath = otcFolderPath + System.getProperty("file.separator") + iborsFolderName;
        tycRatesFolderPath = otcFolderPath + System.getProperty("file.separator") + tycRatesFolderName;
        fraRatesFolderPath = otcFolderPath + System.getProperty("file.separator") + fraRatesFolderName;
        interestRateSwapFolderPath = otcFolderPath + System.getProperty("file.separator") + interestRateSwapFolderName;
        commodityIndicesFolderPath = otcFolderPath + System.getProperty("file.separator") + commodityIndicesFolderName;
        forexFuturesFutureFolderPath = otcFolderPath + System.getProperty("file.separator") + forexFuturesFutureFolderName;
        forexFuturesOverviewFolderPath = otcFolderPath + System.getProperty("file.separator") + forexFuturesOverviewFolderName;
        commodityOverviewFilePath = commodityFolderPath + System.getProperty("file.separator")
                + commodityOverviewFileName;
        spotRatesFilePath = spotRatesFolderPath + System.getProperty("file.separator")
                + spotRatesFileName;
        commodityFutureFilePath = commodityFolderPath + System.getProperty("file.separator")
                + commodityFutureFileName;
        spotRatesCurrencyFilePath = spotRatesFolderPath + System.getProperty("file.separator")
                + spotRatesCurrencyFileName;
        forwardFilePath = forwardFolderPath + System.getProperty("file.separator")
                + forwardFileName;
        depositsAndLendingRatesFilePath = dalrFolderPath + System.getProperty("file.separator")
                + depositsAndLendingRatesFileName;
        interestRateFilePath = interestRateFolderPath + System.getProperty("file.separator") + interestRateFileName;
        iborsTermsFilePath = iborsFolderPath + System.getProperty("file.separator") + iborsTermsFileName;
        iborsTypesFilePath = iborsFolderPath + System.getProperty("file.separator") + iborsTypesFileName;
        tycRatesFilePath = tycRatesFolderPath + System.getProperty("file.separator") + tycRatesFileName;
        fraRatesFilePath = fraRatesFolderPath + System.getProperty("file.separator") + fraRatesFileName;
        irsFilePath = interestRateSwapFolderPath + System.getProperty("file.separator") + interestRateSwapFileName;
        commodityIndicesFilePath = commodityIndicesFolderPath + System.getProperty("file.separator") + commodityIndicesFileName;
        forexFuturesFutureFilePath = forexFuturesFutureFolderPath + System.getProperty("file.separator") + forexFuturesFutureFileName;
        forexFuturesOverviewFilePath = forexFuturesOverviewFolderPath + System.getProperty("file.separator") + forexFuturesOverviewFileName;
        archiveDeleteFilePath = metaFilesPath
                + System.getProperty("file.separator") + archiveDeleteFileName;
        // Kept under the top-level app data folder rather than the product folder, so the proxy
        // settings are shared by every product.
        proxyFolderPath = dfnFolderPath
                + System.getProperty("file.separator") + proxyFolderName;
        System.setProperty("app.data.product", productFolderPath);
    }

    /**
     * @return the sharedInstance
     */
    public static FileSystemManager getSharedInstance() {
        // Passing null here also clears any applet stored by an earlier call.
        return getSharedInstance(null);
    }

    /**
     * @return the sharedInstance
     */
    public static FileSystemManager getSharedInstance(Applet ctx) {
        // Assigned before the null check, so even calls that reuse the existing instance change
        // which class loader getResource uses.
        applet = ctx;
        // Created on first use only; later calls return the same object whatever applet they pass.
        if (sharedInstance == null) {
            sharedInstance = new FileSystemManager();
        }
        return sharedInstance;
    }

    /**
     * Resolves a classpath resource through the loader of PropertyContext's context object; the
     * standard loader returns null when the resource is missing, and callers that hand that to
     * Properties.load fail with an exception.
     */
    public static InputStream getInputStream(String path) {
        return PropertyContext.getContext().getClass().getClassLoader()
                .getResourceAsStream(path);

    }

    /**
     * The resource must exist: for a missing one getResource returns null and the getFile call
     * throws. For a resource inside a jar the returned text is a jar URL path, not a plain file
     * path.
     */
    public static String getAbsolutePath(String path) {
        return PropertyContext.getContext().getClass().getClassLoader()
                .getResource(path).getFile();
    }

    /**
     * Uses the applet's class loader when one was stored by getSharedInstance(Applet), otherwise
     * the loader that loaded UIContext.
     */
    public static URL getResource(String resource) {
        if (applet == null) {
            return UIContext.class.getClassLoader().getResource(resource);
        } else {
            return applet.getClass().getClassLoader().getResource(resource);
        }
    }

    /**
     * Returns every match of the name across the class path, which lets readMetaStockExchangeList
     * see both unpacked folders and jars; returns null after logging an IOException.
     */
    public static Enumeration<URL> getResources(String resource) {

        try {
            if (applet == null) {
                return UIContext.class.getClassLoader().getResources(resource);
            } else {
                return applet.getClass().getClassLoader().getResources(resource);
            }
        } catch (IOException e) {
            DFNLogger.error(FileSystemManager.class, "IOException in getResources()-", e);
        }
        return null;
    }

    public static URL getResource(ClassLoader cl, String resource) {
        return cl.getResource(resource);
    }

    /**
     * Reads the stream as UTF-8 and joins its lines with no separator, so "a" and "b" on two lines
     * come back as "ab". Closes the stream only on success; on an IOException it logs and returns
     * null.
     */
    public static String readFileAsString(InputStream resourceAsStream) {
        StringBuilder tempContent = new StringBuilder();
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        String strRead;
        try {
            inputStreamReader = new InputStreamReader(resourceAsStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            while ((strRead = reader.readLine()) != null) {
                tempContent.append(strRead);
            }
            reader.close();
            inputStreamReader.close();
            resourceAsStream.close();
            return tempContent.toString();
        } catch (IOException e) {
            DFNLogger.error(FileSystemManager.class, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds user.home, the install folder name from Settings and a trailing separator, so callers
     * can append a file name directly; returns null when no install folder is configured.
     */
    public static String getInstallFilePath() {
        DFNLogger.log(FileSystemManager.class, "......APP_INSTALL_FOLDER..............." + Settings.getAppInstallFolder());
        if (!SharedMethods.isNullOrEmptyString(Settings.getAppInstallFolder())) {
            return System.getProperty("user.home") + System.getProperty("file.separator") + Settings.getAppInstallFolder() + System.getProperty("file.separator");
        } else {
            return null;
        }
    }

    /**
     * Looks for a file named by the MD5 string of source plus .dll in the product folder; when
     * isOnlyInstallFolder is set and that file is absent, the same name under the install folder
     * is used instead, with no check that it exists there.
     */
    public static String getDLLFilePathForGivenFileName(String source, boolean isOnlyInstallFolder) {

        String dllFileName = FileSystemManager.get_APP_DATA_PRODUCT()
                + System.getProperty("file.separator")
                + SharedMethods.toMD5String(source) + ".dll";

        if (isOnlyInstallFolder) {
            File file = new File(dllFileName);
            if (!file.exists()) {
                dllFileName = getInstallFilePath() + SharedMethods.toMD5String(source) + ".dll";
            }
        }
        if (SharedMethods.isWindows()) {
            // The replacement "\\\\" in Java source is two backslashes, which replaceAll reads as
            // one literal backslash, so C:/a/b.dll becomes C:\a\b.dll.
            dllFileName = dllFileName.replaceAll("/", "\\\\");
        }
        return dllFileName;
    }

    /**
     * Goes through get_PROXY_PATH, so asking for this path creates the proxy folder if it is
     * missing.
     */
    public static String getProxyFilePath() {
        String source = SharedMethods.USER_PROXY_FILE_NAME;
        String dllFileName = FileSystemManager.get_PROXY_PATH()
                + System.getProperty("file.separator")
                + SharedMethods.toMD5String(source) + ".dll";
        if (SharedMethods.isWindows()) {
            dllFileName = dllFileName.replaceAll("/", "\\\\");
        }
        return dllFileName;
    }

    /**
     * The path is the install folder plus the relative donotshow file; when no install folder is
     * set the prefix is the text null.
     */
    public static String getProxyDoNotShowFilePath() {
        String path = getInstallFilePath() + proxyDoNotShowPath;
        if (SharedMethods.isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    /**
     * Same joining and Windows slash handling as getProxyDoNotShowFilePath, for the widgets
     * folder.
     */
    public static String getHtml5WidgetsFilePath() {
        String path = getInstallFilePath() + widgetsPath;
        if (SharedMethods.isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    /**
     * libPath ends in a slash, so the result ends in a separator once converted on Windows.
     */
    public static String getLibPath() {
        String path = getInstallFilePath() + libPath;
        if (SharedMethods.isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    /**
     * Prefers a bundled jre7, then a bundled jre8, under the install folder, then the running
     * JVM's java.home; each candidate is bin/javaw.exe. With no install folder the prefix is the
     * text null, neither bundled file exists and the java.home path is returned without checking
     * it.
     */
    public static String getJavaPath() {
        String jre7Path = getInstallFilePath()
                + "jre7"
                + System.getProperty("file.separator")
                + "bin"
                + System.getProperty("file.separator") + "javaw.exe";

        String jre8Path = getInstallFilePath()
                + "jre8"
                + System.getProperty("file.separator")
                + "bin"
                + System.getProperty("file.separator") + "javaw.exe";

        File fileJre7 = new File(jre7Path);
        File fileJre8 = new File(jre8Path);
        if (fileJre7.exists()) {
            return jre7Path;
        } else if (fileJre8.exists()) {
            return jre8Path;
        } else {
            return System.getProperty("java.home")
                    + System.getProperty("file.separator") + "bin"
                    + System.getProperty("file.separator") + "javaw.exe";
        }
    }

    /**
     * The dfn.pro.java.arguments system property wins when set and non-empty; otherwise
     * JAVA_ARGUMENT is read from a classpath properties file, which gives null if the key is
     * absent. Only an exception, such as a missing file, yields the fixed default arguments below.
     */
    public static String getJavaArguments() {
        try {
            if (!SharedMethods.isNullOrEmptyString(System.getProperty("dfn.pro.java.arguments"))) {
                return System.getProperty("dfn.pro.java.arguments");
            }

            Properties prop = new Properties();
            prop.load(getInputStream("com/fenmetor/shared/.properties"));
            return prop.getProperty("JAVA_ARGUMENT");

        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, "getJavaArguments().. ", e);
            return "-Xms150m -Xmx700m -XX:PermSize=50m -Dfile.encoding=UTF-8 "
                    + "-XX:MaxPermSize=100m -XX:+UseParNewGC -XX:MinHeapFreeRatio=18 -XX:MaxHeapFreeRatio=28 -Dsun.java2d.dpiaware=false";
        }
    }

    /**
     * Only tests that the proxy file exists; getting its path creates the proxy folder as a side
     * effect.
     */
    public static boolean isProxyConfigAvailable() {
        File f = new File(getProxyFilePath());
        if (f.exists()) {
            return true;
        } else {
            return false;

        }

    }

    /**
     * Returns an open stream that the caller must close, or null after logging when the file is
     * missing.
     */
    public static InputStream readFileInUserMachine(String filePath) {
        try {
            File readFile = new File(filePath);
            return new FileInputStream(readFile);
        } catch (FileNotFoundException e) {
            DFNLogger.error(FileSystemManager.class, "FileNotFoundException in readFileInUserMachine()-", e);
        }
        return null;
    }

    /**
     * Writes the object with Java serialization; closing the ObjectOutputStream in finally flushes
     * and closes the buffered and file streams beneath it. Failures are only logged, so the caller
     * cannot tell whether the file was written.
     */
    public static void writeSealedObject(Serializable object, String fileName) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            BufferedOutputStream buffer = new BufferedOutputStream(fos);
            ObjectOutput output = new ObjectOutputStream(buffer);
            try {
                output.writeObject(object);
            } finally {
                output.close();
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, " Write Sealed Object ", e);
        }
    }

    /**
     * Returns null on any failure, so callers cannot tell a missing file from an unknown class or
     * a stored null; the result must be cast by the caller to the type that was written.
     */
    public static Object readSealedObject(String fileName) {
        Object result = null;
        try {
            FileInputStream fis = new FileInputStream(fileName);
            BufferedInputStream buffer = new BufferedInputStream(fis);
            ObjectInput input = new ObjectInputStream(buffer);
            try {
                result = input.readObject();
            } finally {
                input.close();
            }
        } catch (ClassNotFoundException ex) {
            DFNLogger.error(SharedMethods.class,
                    "[readSealedObject] Cannot perform input. Class not found.", ex);
        } catch (IOException ex) {
            DFNLogger.error(SharedMethods.class, "[readSealedObject] Cannot perform input.", ex);
        } catch (Exception ex) {
            DFNLogger.error(SharedMethods.class, "[readSealedObject] Exception", ex);
        }
        return result;
    }

    /**
     * Does nothing when properties is null or the path is empty; any write error is logged and
     * dropped.
     */
    public static void writeProxyFile(Properties properties, String filePath) {
        try {
            if (properties != null && !SharedMethods.isNullOrEmptyString(filePath)) {
                properties.store(new FileOutputStream(filePath), "Saving Proxy file");
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, " Write Proxy File ", e);
        }
    }

    /**
     * Never returns null: an empty path or a failed load gives an empty Properties, and a partly
     * read file keeps whatever keys loaded before the error.
     */
    public static Properties readProxyFile(String filePath) {

        DFNLogger.log(FileSystemManager.class, "readProxyFile -> filePath: " + filePath);

        Properties properties = new Properties();

        if (!SharedMethods.isNullOrEmptyString(filePath)) {
            try {
                properties.load(new FileInputStream(filePath));
            } catch (Exception e) {
                DFNLogger.error(SharedMethods.class, " Read Proxy File ", e);
            }
        }

        return properties;
    }

    /**
     * Returns the text after the last dot, e.g. a.tar.gz gives gz; a name with no dot gives
     * lastIndexOf -1, so the whole name comes back (README gives README). Null or empty input
     * gives an empty string.
     */
    public static String getFileExtension(String fileName) {
        if (!SharedMethods.isNullOrEmptyString(fileName)) {
            return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        } else {
            return "";
        }
    }

    /**
     * Gzips the UTF-8 bytes of the string; a null or empty string gives an empty array, as does a
     * caught error. The gzip stream is closed before toByteArray so the gzip trailer is part of
     * the returned bytes.
     */
    public static byte[] compress(String string) throws IOException {
        if (!SharedMethods.isNullOrEmptyString(string)) {

            GZIPOutputStream gzip = null;
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(os);
                gzip.write(string.getBytes("UTF-8"));
                gzip.close();

                return os.toByteArray();
            } catch (Exception e) {
                DFNLogger.error(FileSystemManager.class, "error in compress--", e);
            } finally {
                if (gzip != null) {
                    gzip.close();
                }
            }
        }
        return new byte[0];
    }

    /**
     * Reverses compress but joins lines without separators, so text with newlines does not come
     * back unchanged; null, empty or non-gzip input gives an empty string.
     */
    public static String decompress(byte[] compressed) throws IOException {

        if (compressed != null && compressed.length > 0) {

            BufferedReader bf = null;
            try {
                ByteArrayInputStream is = new ByteArrayInputStream(compressed);
                GZIPInputStream gis = new GZIPInputStream(is);
                bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
                String data = "";
                String line;

                while ((line = bf.readLine()) != null) {
                    data += line;
                }
                return data;

            } catch (IOException e) {
                DFNLogger.error(FileSystemManager.class, "error in decompress--", e);
            } finally {
                if (bf != null) {
                    bf.close();
                }
            }
        }
        return "";
    }

    /**
     * Replaces any existing file with exactly the given bytes; errors are logged, and a failure on
     * close is ignored.
     */
    public static void writeByteArrayToFile(String filePath, byte[] byteArray) {
        FileOutputStream fileOuputStream = null;

        try {
            fileOuputStream = new FileOutputStream(filePath);
            fileOuputStream.write(byteArray);
        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, ".error in.writeByteArrayToFile.", e);
        } finally {
            try {
                if (fileOuputStream != null) {
                    fileOuputStream.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Sizes the buffer from File.length cast to int and fills it with one read call; a missing or
     * unreadable file gives an empty array after logging.
     */
    public static byte[] readByteArrayFromFile(String filePath) {
        File file = new File(filePath);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] byteArray = new byte[(int) file.length()];
            inputStream.read(byteArray);
            return byteArray;
        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, "error in readByteArrayFromFile--", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                DFNLogger.error(FileSystemManager.class, "Error while closing stream: ", e);
            }
        }
        return new byte[0];
    }

    /**
     * Builds every per-user path under the product folder from the user name trimmed and
     * lower-cased, e.g. " Alice " gives <product>/alice. It must run after the constructor, since
     * several paths reuse metaFilesPath and historyDataPath, and it ends by creating missing
     * folders.
     */
    public void setConfigurationFileProperties(String userName) {
        userFolderPath = productFolderPath
                + System.getProperty("file.separator") + userName.trim().toLowerCase();
        layoutXmlPath = userFolderPath + System.getProperty("file.separator")
                + layoutsFolderName;
        logFilePath = userFolderPath + System.getProperty("file.separator")
                + logsFolderName;
        configXmlPath = userFolderPath + System.getProperty("file.separator")
                + configFolderName;
        versionsXmlPath = userFolderPath + System.getProperty("file.separator")
                + versionsFolderName;
        workspacePath = userFolderPath + System.getProperty("file.separator")
                + workspacesFolderName;
        profilePath = userFolderPath + System.getProperty("file.separator")
                + profileFolderName;
        pluginPath = userFolderPath + System.getProperty("file.separator")
                + pluginsFolderName;
        tempFilesPath = userFolderPath + System.getProperty("file.separator")
                + tempFilesFolderName;
        componentsPath = userFolderPath + System.getProperty("file.separator")
                + componentsFolderName;
        userMetaFilesPath = userFolderPath + System.getProperty("file.separator")
                + metaFilesFolderName;
        unmFilePath = profilePath + System.getProperty("file.separator")
                + unmFileName;
        authFilePath = profilePath + System.getProperty("file.separator")
                + authFileName;
        authQsFilePath = profilePath + System.getProperty("file.separator")
                + authQsFileName;
        entitleFilePath = profilePath + System.getProperty("file.separator")
                + entitleFileName;
        // The logout file goes in the product-level meta folder, not the user's folder, so it is
        // shared by every user of the product.
        logoutFilePath = metaFilesPath + System.getProperty("file.separator")
                + logoutFileName;
        metaStockPath = userFolderPath + System.getProperty("file.separator")
                + metaStockFolderName;
        // Sits under historyDataPath, which deleteMarketDataFolder removes, so this folder goes
        // with it.
        tnsHistoryDataPath = historyDataPath + System.getProperty("file.separator")
                + dailyTradesBacklogFolderName;
        versionFilePath = configXmlPath + System.getProperty("file.separator")
                + versionFileName;
        nfVersionFilePath = configXmlPath + System.getProperty("file.separator")
                + featureVersionFileName;
        announcementFilePath = configXmlPath + System.getProperty("file.separator")
                + announcementFileName;
        selectedTradeIpFilePath = configXmlPath + System.getProperty("file.separator")
                + selectedTradeIpFileName;

        // Also product-level; getGlobalMarketSummeryResponse reads it with a bundled fallback.
        globalMarketSummeryFilePath = metaFilesPath + System.getProperty("file.separator")
                + globalMarketSummeryFileName;
        // Unlike the other delete markers this one sits in the user's folder.
        metaFileDeleteFilePath = userFolderPath + System.getProperty("file.separator")
                + metaFileDeleteFileName;
        stockSnapshotPath = workspacePath + System.getProperty("file.separator")
                + stockStoreFolderName;
        tnsSnapshotPath = workspacePath + System.getProperty("file.separator")
                + timeAndSalesStoreFolderName;
        broadcastSnapshotPath = workspacePath + System.getProperty("file.separator")
                + broadcastMessageStoreFolderName;
        marketSummerySnapshotPath = workspacePath
                + System.getProperty("file.separator")
                + marketSummeryStoreFolderName;
        newsSnapshotPath = workspacePath + System.getProperty("file.separator")
                + newsDataStoreFolderName;
        annsSnapshotPath = workspacePath + System.getProperty("file.separator")
                + annDataStoreFolderName;
        shareWorkSpacePath = workspacePath + System.getProperty("file.separator")
                + sharedWorkSpaceFolderName;
        sendWorkSpacePath = workspacePath + System.getProperty("file.separator")
                + sendWorkSpaceFolderName;
        workspaceTempFilePath = workspacePath
                + System.getProperty("file.separator") + workspaceTempFilesFolderName;
        // Custom column folder name is a literal here rather than a field.
        customColumnPath = workspacePath + System.getProperty("file.separator")
                + "customcolumn";

        // checkForConfigFolder reads these paths back from PropertyContext by the same keys, so a
        // key renamed here must be renamed there too.
        PropertyContext.getContext().putProperty("APP_DATA", appDataRoot);
        PropertyContext.getContext().putProperty("PRODUCT_NAME", productName);
        PropertyContext.getContext().putProperty("APP_DATA_DFNI_USER_FOLDER",
                userFolderPath);
        PropertyContext.getContext().putProperty("APP_DATA_DFNI_LAYOUT_XML",
                layoutXmlPath);
        PropertyContext.getContext().putProperty("APP_DATA_LOG_FILE_PATH",
                logFilePath);
        PropertyContext.getContext().putProperty("APP_DATA_CONFIG_XML",
                configXmlPath);
        PropertyContext.getContext().putProperty("APP_DATA_VERSIONS_XML",
                versionsXmlPath);
        PropertyContext.getContext().putProperty("APP_DATA_WORK_SPACE_PATH",
                workspacePath);
        PropertyContext.getContext().putProperty("APP_DATA_PROFILE_PATH",
                profilePath);
        PropertyContext.getContext().putProperty("APP_DATA_META_FILE_PATH",
                metaFilesPath);
        PropertyContext.getContext().putProperty("APP_DATA_PLUGIN_PATH",
                pluginPath);
        PropertyContext.getContext().putProperty("APP_DATA_TEMP_FILE_PATH",
                tempFilesPath);
        PropertyContext.getContext().putProperty("APP_DATA_COMPONENTS_PATH",
                componentsPath);
        PropertyContext.getContext().putProperty("APP_SECURE_DATA_FILE_PATH",
                secureDataPath);
        PropertyContext.getContext().putProperty("APP_TRADE_SECURE_DATA_FILE_PATH",
                tradeSecureDataPath);
        PropertyContext.getContext().putProperty(
                "APP_VERSION_CONTAIN_FILE_PATH", versionFilePath);
        PropertyContext.getContext().putProperty(
                "APP_NF_VERSION_CONTAIN_FILE_PATH", nfVersionFilePath);
        PropertyContext.getContext().putProperty(
                "APP_ANNOUNCEMENT_FILE_PATH", announcementFilePath);
        PropertyContext.getContext().putProperty(
                "APP_DATA_SHARE_WORK_SPACE_PATH", shareWorkSpacePath);
        PropertyContext.getContext().putProperty(
                "APP_DATA_SEND_WORK_SPACE_PATH", sendWorkSpacePath);
        PropertyContext.getContext().putProperty(
                "APP_DATA_WORKSPACE_TEMP_FILE_PATH", workspaceTempFilePath);

        PropertyContext.getContext().putProperty("APP_DATA_MASTER_FILE_PATH",
                userMetaFilesPath);
        PropertyContext.getContext().putProperty("APP_DATA_UNM_FILE_PATH",
                unmFilePath);
        PropertyContext.getContext().putProperty("APP_DATA_AUTHR_FILE_PATH",
                authFilePath);
        PropertyContext.getContext().putProperty("APP_DATA_LOGOUT_TIME_FILE_PATH",
                logoutFilePath);
        // checkForConfigFolder also reads APP_DATA_DFNI and APP_DATA_PRODUCT, which only
        // initConfigBeforeAuth publishes, and the metaFiles field set by createMetaFilesFolder;
        // without them it logs an exception and creates nothing.
        checkForConfigFolder();
    }

    /**
     * Publishes the three paths that are known before login; createMetaFilesFolder calls this
     * before it reads them back.
     */
    public void initConfigBeforeAuth() {
        PropertyContext.getContext().putProperty("APP_DATA_DFNI",
                dfnFolderPath);
        PropertyContext.getContext().putProperty("APP_DATA_PRODUCT",
                productFolderPath);
        PropertyContext.getContext().putProperty("APP_DATA_META_FILE_PATH",
                metaFilesPath);
    }

    /**
     * Loads the metastock symbol properties of each exchange into the symbol
     * description store.
     */
    public void loadMetaStockSymbolProperties() {
        // For each exchange from getMetaStockExchangeList, loads
        // config/metastock/<name>.properties from the class path and hands the map of name to
        // Properties to SymbolDescriptionStore; names whose file is missing are skipped, and any
        // exception leaves the store unfilled.
        try {
            Hashtable hashtable = new Hashtable();

            List<String> metaStockExchangeList = getMetaStockExchangeList();
            for (int i = 0; i < metaStockExchangeList.size(); i++) {
                Properties props = new Properties();
                String stockName = metaStockExchangeList.get(i);
                // Classpath resource names always use forward slashes, whatever the platform
                // separator.
                InputStream propFile = getInputStream("config/metastock/"
                        + stockName + extensionSeparator + "properties");
                if (propFile != null) {
                    props.load(propFile);
                    hashtable.put(stockName, props);
                }

            }
            SymbolDescriptionStore.getSharedInstance().fillTable(hashtable);
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, "Table properties not loaded", ex);
        }
    }

    /**
     * Runs two passes over every config/metastock resource: the first lists an unpacked folder on
     * disk, the second walks a jar. A jar URL's file part is not an existing folder, so the first
     * pass skips it; a folder URL fails the jar cast, jarFile stays null and the second pass's
     * inner catch logs and moves on. Names are appended with no duplicate check.
     */
    public void readMetaStockExchangeList() {
        try {
            Enumeration<URL> resources = getResources("config/metastock");
            while (resources.hasMoreElements()) {
                URL element = resources.nextElement();
                File[] listFiles;
                File directory = new File(element.getFile());
                if (directory.exists()) {
                    listFiles = directory.listFiles();
                    for (File files : listFiles) {
                        // Keeps the text before the first dot, so ABC.properties gives ABC.
                        String[] split = files.getName().split("\\" + extensionSeparator);
                        String ss = split[0];
                        metaStockExchangeList.add(ss);
                    }

                }
            }

        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, "Meta Stock List Loading Error", e);
        }

        try {
            Enumeration<URL> resources = getResources("config/metastock");
            while (resources.hasMoreElements()) {
                JarFile jarFile = null;
                JarURLConnection jarUrlConn;
                URL element = resources.nextElement();

                try {
                    jarUrlConn = (JarURLConnection) element.openConnection();
                    jarFile = jarUrlConn.getJarFile();
                } catch (Exception ex) {
                    DFNLogger.error(getClass(), "Meta Stock List Loading Error ", ex);
                }

                try {
                    Enumeration e1 = jarFile.entries();
                    while (e1.hasMoreElements()) {
                        JarEntry nextEntry = (JarEntry) e1.nextElement();
                        String name = nextEntry.getName();
                        // Skips folder entries and anything outside config/metastock; the contains
                        // test matches that text anywhere in the entry name.
                        if (name.endsWith("/") || !name.contains("config/metastock")) {
                            continue;
                        }
                        // Cuts at the first dot and takes the third slash-separated part, so
                        // config/metastock/ABC.properties gives ABC; this relies on the file
                        // sitting directly in config/metastock.
                        String excAry[] = nextEntry.getName().split("\\.");
                        String ex = excAry[0];
                        String extAry[] = ex.split("\\/");
                        String exc = extAry[2];
                        metaStockExchangeList.add(exc);
                    }
                } catch (Exception e1) {
                    DFNLogger.error(getClass(), "Meta Stock List Loading Error ", e1);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, "Meta Stock List Loading Error", e);
        }
    }

    /**
     * Reads the list lazily; because an empty list counts as not yet read, a class path with no
     * exchanges is scanned again on every call.
     */
    public List<String> getMetaStockExchangeList() {
        if (metaStockExchangeList == null || metaStockExchangeList.isEmpty()) {
            metaStockExchangeList = new ArrayList<String>();
            readMetaStockExchangeList();
        }
        return metaStockExchangeList;
    }

    /**
     * Loads all the table properties, including release specific
     * customizations, into the table collection.
     */
    public void loadTableProperties() {
        // The splash window shows a loading status unless Settings reports the single applet mode
        // compared here.
        if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_FILE_SYSTEM"));
        }
        // Base table.properties is loaded first, then the file for Settings' release code, then
        // the file for AppConfig's release code; Properties.load overwrites matching keys, so a
        // table id in a later file replaces the base definition.
        Properties properties = new Properties();
        try {
            properties.load(getInputStream("config/table.properties"));

            // load specific customization for a site
            try {
                InputStream propFile = getInputStream("config/customtables/table_"
                        + Settings.getReleaseCode() + extensionSeparator + "properties");
                if (propFile != null) {
                    properties.load(propFile);
                }
            } catch (Exception e) {
                DFNLogger.error(FileSystemManager.class, "No customized table for " + Settings.getReleaseCode(), e);
            }

            // Unlike the first override this load has no try of its own, so an error here skips
            // the parsing below and no tables are cached.
            InputStream propFile = getInputStream("config/customtables/table_"
                    + AppConfig.releaseCode().toString() + extensionSeparator + "properties");
            if (propFile != null) {
                properties.load(propFile);
            }

            // Every value is JSON for one table; each parsed object replaces the cached one with
            // the same id, including a definition already changed by addFormulaColToTableObject or
            // deleteCustomColumn.
            Enumeration e = properties.propertyNames();
            String id = null;
            String tblProperty = null;
            while (e.hasMoreElements()) {
                id = (String) e.nextElement();
                tblProperty = (String) properties.get(id);
                DfnTableObject dfnTableObject = new Gson().fromJson(tblProperty,
                        DfnTableObject.class);
                dfnTableObjects.put(id, dfnTableObject);
                DFNLogger.log(FileSystemManager.class, " loadTableProperties() ::::: " + id + "  " + tblProperty);
            }
            DFNLogger.log(FileSystemManager.class, dfnTableObjects.size() + " Table properties loaded ");
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, "Table properties not loaded", ex);
        }
    }

    /**
     * Layers the same three files as loadTableProperties but parses and caches only tableId; an id
     * absent from all three leaves a null value in the JSON step, and Gson returns null for it,
     * which is stored under that id.
     */
    public void loadTablePropertyObject(String tableId) {
        Properties properties = new Properties();
        try {
            properties.load(getInputStream("config/table.properties"));

            // load specific customization for a site
            try {
                InputStream propFile = getInputStream("config/customtables/table_"
                        + Settings.getReleaseCode() + extensionSeparator + "properties");
                if (propFile != null) {
                    properties.load(propFile);
                }
            } catch (Exception e) {
                DFNLogger.error(FileSystemManager.class, "No customized table for " + Settings.getReleaseCode(), e);
            }
            // Both override loads are wrapped here, so a missing or broken custom file still
            // leaves the base definition to be parsed.
            try {
                InputStream propFile = getInputStream("config/customtables/table_"
                        + AppConfig.releaseCode().toString() + extensionSeparator + "properties");
                if (propFile != null) {
                    properties.load(propFile);
                }
            } catch (Exception e) {
                DFNLogger.error(FileSystemManager.class, "No customized table properties found", e);
            }

            String tblProperty = null;

            tblProperty = (String) properties.get(tableId);
            DfnTableObject dfnTableObject = new Gson().fromJson(tblProperty,
                    DfnTableObject.class);
            dfnTableObjects.put(tableId, dfnTableObject);
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, "Table properties not loaded", ex);
        }
    }

    /**
     * Appends one formula column unless a column with the same id already exists. It works on a
     * clone from getDfnTableObject and stores that clone back, so the cache changes only in the
     * not-found case; e.g. a table with 5 columns gets a sixth with index 5.
     */
    public synchronized void addFormulaColToTableObject(String tableId, String columnName, String columnId) {
        try {
            boolean isFound = false;
            // getSharedInstance() normally returns this same object, but the call also clears the
            // stored applet.
            FileSystemManager sharedInstance = FileSystemManager.getSharedInstance();
            DfnTableObject dfnTableObject = sharedInstance.getDfnTableObject(tableId);
            DfnColumnObject[] colObjects = dfnTableObject.getColumns();
            // Sized one larger up front; when the id is found the array is discarded unused.
            DfnColumnObject[] fullColObjects = new DfnColumnObject[colObjects.length + 1];
            for (int i = 0; i < colObjects.length; i++) {
                fullColObjects[i] = colObjects[i];
                if (colObjects[i].getColumnId().equals(columnId)) {
                    isFound = true;
                }
            }
            // Setting reloadColumnNames tells the table object that its column names must be read
            // again.
            if (isFound == false) {
                fullColObjects[colObjects.length] = createColumnObject(columnId, columnName, colObjects.length);
                dfnTableObject.setReloadColumnNames(true);
                dfnTableObject.setColumns(fullColObjects);
                dfnTableObjects.put(tableId, dfnTableObject);
            }
        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, "Error - addFormulaColToTableObject", e);
        }
    }

    /**
     * Builds a column at the given index with width 100; the display name is used for both the
     * name id and the name.
     */
    private final DfnColumnObject createColumnObject(String columnId, String columnName, int index) {
        DfnColumnObject dfnColObj = new DfnColumnObject();
        dfnColObj.setColumnIndex(index);
        dfnColObj.setColumnNameID(columnName);
        dfnColObj.setColumnName(columnName);
        dfnColObj.setColumnId(columnId);
        dfnColObj.setColumnSize(100);
        dfnColObj.setRenderingId(117); // Formula Columns
        return dfnColObj;

    }

    /**
     * This removes by column name, not id, and only formula columns (rendering id 117, as
     * createColumnObject makes them), so a built-in column of the same name stays and a name that
     * matches none leaves the table as it was. Every later column's index is lowered by the number
     * of columns removed before it. Example: A(0),B(1),C(2) without B gives A(0),C(1).
     */
    public void deleteCustomColumn(String tableId, String columnName) {
        // Counts columns removed so far; each kept column's index is lowered by this count.
        int columnIndex = 0;
        FileSystemManager sharedInstance = FileSystemManager.getSharedInstance();
        DfnTableObject dfnTableObject = sharedInstance.getDfnTableObject(tableId);
        DfnColumnObject[] colObjects = dfnTableObject.getColumns();
        DfnColumnObject[] fullColObjects = new DfnColumnObject[colObjects.length];
        // i is the next write slot in the kept array and j walks the original columns.
        for (int i = 0, j = 0; j < colObjects.length; j++) {
            if (colObjects[j].getRenderingId() != BaseWatchlistRenderer.CUSTOM_COLUMN_RENDERER || !colObjects[j].getColumnName().equals(columnName)) {
                DfnColumnObject colObject = colObjects[j];
                // Changes the index on the column object taken from the clone.
                colObject.setColumnIndex(colObject.getColumnIndex() - columnIndex);
                fullColObjects[i] = colObject;
                i++;
            } else {
                columnIndex++;
            }
        }
        dfnTableObject.setReloadColumnNames(true);
        // Trims the kept array to the original length minus the removed count, dropping the unused
        // null slots at the end.
        dfnTableObject.setColumns(Arrays.copyOf(fullColObjects, colObjects.length - columnIndex));
        dfnTableObjects.put(tableId, dfnTableObject);
    }

    /**
     * Rebuilds the three language-specific meta paths from the current language tag; without this
     * they keep the tag read when the class loaded.
     */
    public void setLanguageTag() {
        dictionaryMetaPath = "DICTIONARYMETA"
                + System.getProperty("file.separator") + Language.getLanguageTag();
        systemMetaPath = "SYSTEMMETA"
                + System.getProperty("file.separator") + Language.getLanguageTag();
        structMetaPath = "STRUCTMETA"
                + System.getProperty("file.separator") + Language.getLanguageTag();
    }

    /**
     * Parses each property value as JSON into a WLColumnTypeObject keyed by property name; only an
     * IOException is caught, so a JSON or missing-file error goes to the caller.
     */
    public void loadWLColumnTypes() {
        Properties properties = new Properties();
        try {
            properties.load(getInputStream("config/wlColumnTypes.properties"));
            Enumeration e = properties.propertyNames();
            String id = null;
            String tblProperty = null;
            while (e.hasMoreElements()) {
                id = (String) e.nextElement();
                tblProperty = (String) properties.get(id);
                WLColumnTypeObject wlColumnTypeObject = new Gson().fromJson(tblProperty,
                        WLColumnTypeObject.class);
                wlColumnTypes.put(id, wlColumnTypeObject);
            }
        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, "WLColumnTypes not loaded", ex);
        }
    }

    /**
     * Each property value is JSON for one category; the inner try only guards the debug line
     * against a null category or column list, and that category is still stored.
     */
    public void loadFormulaColTypes() {
        Properties properties = new Properties();
        try {
            properties.load(getInputStream("config/formulaColCategory.properties"));
            DFNLogger.debug(FileSystemManager.class, "Loading formula columns - Input Streaming");
            Enumeration e = properties.propertyNames();
            Gson gson = new Gson();
            while (e.hasMoreElements()) {
                String id = e.nextElement().toString();
                FormulaColCategory category = gson.fromJson(properties.get(id).toString(),
                        FormulaColCategory.class);
                try {
                    DFNLogger.debug(FileSystemManager.class, "Loading formula Objects - " + category.getId() + " Column size " + category.getColumns().size());
                } catch (Exception ex) {
                    DFNLogger.debug(FileSystemManager.class, "Error loading object  - " + category);
                }
                formulaColTypes.put(id, category);
            }
            DFNLogger.debug(FileSystemManager.class, "Loading formula columns - " + formulaColTypes.size());
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, "Formula col Types is not loaded", ex);
        }
    }

    /**
     * Overwrites the file with UTF-8 text, encrypting it first when asked. True is chosen once the
     * text is handed to the buffered writer; the flush and close that write it to disk run in
     * finally, and their errors are ignored. Elapsed time in milliseconds is logged.
     */
    public boolean writeFile(String file, String fileData,
            boolean isEncryptionRequired) {

        long systemTime = new Date().getTime();
        File outputFile = new File(file);
        BufferedWriter bufferOutputStream = null;

        try {
            bufferOutputStream = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file), "UTF-8"));
            if (isEncryptionRequired) {
                fileData = SharedMethods.encrypt(fileData);
            }

            bufferOutputStream.write(fileData);

            return true;

        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
            return false;
        } finally {
            long nowTime = new Date().getTime();
            DFNLogger.log(FileSystemManager.class, file + "----writeFile----" + (nowTime - systemTime));
            try {
                if (bufferOutputStream != null) {
                    bufferOutputStream.flush();
                    bufferOutputStream.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Always returns false and downloads nothing.
     */
    public boolean downloadPlugins() {
        return false;
    }

    /**
     * Runs the six one-shot meta cleanups in turn; each is skipped when its marker file exists,
     * and one throwing exception stops the ones after it.
     */
    public void initMetaFileFolder() {
        try {
            getSharedInstance().deleteMarketDataFolder();
            getSharedInstance().systemMetaFolder();
            getSharedInstance().deleteStructMeteFolder();
            getSharedInstance().deleteWatchlistMetaFolder();
            getSharedInstance().deleteDictionaryMetaFolder();
            getSharedInstance().deleteArchiveFolder();
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, "", ex);
        }
    }

    /**
     * Creates the top-level app data folder, then the product folder, then the meta files folder,
     * in that order because mkdir makes only one level and needs the parent to exist; mkdir
     * reports failure by returning false, which is not checked, so the catches only log exceptions
     * it throws.
     */
    public void createMetaFilesFolder() {
        initConfigBeforeAuth();
        File f1 = new File((String) PropertyContext.getContext().getProperty(
                "APP_DATA_DFNI"));
        if (!f1.exists()) {
            try {
                f1.mkdir();
                DFNLogger.log(FileSystemManager.class, "Folder DFNi Created");
            } catch (Exception se) {
                DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
            }
        }

        File f2 = new File((String) PropertyContext.getContext().getProperty(
                "APP_DATA_PRODUCT"));
        if (!f2.exists()) {
            try {
                f2.mkdir();
                DFNLogger.log(FileSystemManager.class, "Folder PRO10 Created");
            } catch (Exception se) {
                DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
            }
        }

        File f7 = new File((String) PropertyContext.getContext().getProperty(
                "APP_DATA_META_FILE_PATH"));
        if (!f7.exists()) {
            try {
                f7.mkdir();
                DFNLogger.log(FileSystemManager.class, "Folder MetaFiles created");
            } catch (Exception se) {
                DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
            }
        }
        // Stored for checkForConfigFolder, which tests and creates this folder through the field.
        metaFiles = f7;
    }

    /**
     * Reads every folder path back from PropertyContext, walks the tree top-down to record which
     * folders exist, then creates the missing ones parent-first with single-level mkdir. Layout,
     * log, versions and components folders are only checked here, not created.
     */
    public void checkForConfigFolder() {
        try {
            File f1 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_DFNI"));
            File f2 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_PRODUCT"));
            File f3 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_DFNI_USER_FOLDER"));
            File f4 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_CONFIG_XML"));
            File f5 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_DFNI_LAYOUT_XML"));
            File f6 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_LOG_FILE_PATH"));
            File f7 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_VERSIONS_XML"));
            File f8 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_WORK_SPACE_PATH"));
            File f9 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_SHARE_WORK_SPACE_PATH"));
            File f10 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_SEND_WORK_SPACE_PATH"));
            File f11 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_PLUGIN_PATH"));

            // Sets the tempFiles field as a side effect, which getTempFiles later returns.
            tempFiles = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_TEMP_FILE_PATH"));
            File f13 = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_COMPONENTS_PATH"));

            File versionFile = new File((String) PropertyContext
                    .getContext().getProperty(
                            "APP_VERSION_CONTAIN_FILE_PATH"));
            File secureDataFile = new File((String) PropertyContext
                    .getContext().getProperty("APP_SECURE_DATA_FILE_PATH"));
            File profile = new File((String) PropertyContext.getContext()
                    .getProperty("APP_DATA_PROFILE_PATH"));
            File workSpaceTemFilePath = new File((String) PropertyContext
                    .getContext().getProperty("APP_DATA_WORKSPACE_TEMP_FILE_PATH"));

            // Each flag below stays false unless every folder above it exists and is a directory,
            // so a missing parent also makes all its children count as missing.
            boolean hasDFNiFolder = false;
            boolean hasProFolder = false;
            boolean hasUserFolder = false;
            boolean hasConfigFolder = false;
            boolean hasWorkspaceFolder = false;
            boolean hasShareWorkspaceFolder = false;
            boolean hasSendWorkspaceFolder = false;
            boolean hasLayoutFolder = false;
            boolean hasLogFolder = false;
            boolean hasVersionsFolder = false;
            boolean hasMetaFilesFolder = false;
            boolean hasProfileFolder = false;
            boolean hasPluginsFolder = false;
            boolean hasTempFilesFolder = false;
            boolean hasComponentsFolder = false;
            boolean hasSecureDataFileFolder = false;
            boolean hasWorkSpaceTemFileFolder = false;

            if (f1.exists()) {
                DFNLogger.log(FileSystemManager.class, "Contains DFNI folder in: "
                        + PropertyContext.getContext().getProperty(
                                "APP_DATA_DFNI"));
                hasDFNiFolder = true;
                if (f1.isDirectory()) {
                    if (f2.exists()) {
                        DFNLogger.log(FileSystemManager.class, "Contains Pro10 folder in: "
                                + PropertyContext.getContext().getProperty(
                                        "APP_DATA_CONFIG_XML"));
                        hasProFolder = true;
                        // Needs only the product folder to exist, not to be a directory.
                        if (secureDataFile.exists()) {
                            hasSecureDataFileFolder = true;
                        }
                        if (f2.isDirectory()) {
                            if (f3.exists()) {
                                DFNLogger.log(FileSystemManager.class, "Contains user folder in: "
                                        + PropertyContext.getContext()
                                                .getProperty(
                                                        "APP_DATA_DFNI_USER_FOLDER"));
                                hasUserFolder = true;
                                if (f3.isDirectory()) {
                                    if (f4.exists()) {
                                        DFNLogger.log(FileSystemManager.class, "Contains config folder in: "
                                                + PropertyContext
                                                        .getContext()
                                                        .getProperty(
                                                                "APP_DATA_CONFIG_XML"));
                                        hasConfigFolder = true;
                                        if (versionFile.exists()) {
                                        }

                                    }
                                    if (f3.isDirectory()) {
                                        if (f5.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains layout folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_DFNI_LAYOUT_XML"));
                                            hasLayoutFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (f6.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains log folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_LOG_FILE_PATH"));
                                            hasLogFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (f7.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains version folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_VERSIONS_XML"));
                                            hasVersionsFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (f8.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains workspaces folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_WORK_SPACE_PATH"));
                                            hasWorkspaceFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (f9.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains shareWorkSpaces folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_SHARE_WORK_SPACE_PATH"));
                                            hasShareWorkspaceFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (f10.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains sendWorkSpaces folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_SEND_WORK_SPACE_PATH"));
                                            hasSendWorkspaceFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (profile.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains profile folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_PROFILE_PATH"));
                                            hasProfileFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        // Uses the field set by createMetaFilesFolder rather than
                                        // a PropertyContext lookup; that folder sits in the
                                        // product folder, though it is checked inside the
                                        // user-folder branch.
                                        if (metaFiles.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains metaFiles folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_META_FILE_PATH"));
                                            hasMetaFilesFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (f11.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains plugins folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_META_FILE_PATH"));
                                            hasPluginsFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (tempFiles.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains temp files folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_TEMP_FILE_PATH"));
                                            hasTempFilesFolder = true;
                                        }
                                    }
                                    if (f3.isDirectory()) {
                                        if (workSpaceTemFilePath.exists()) {
                                            DFNLogger.log(FileSystemManager.class, "Contains workSpaceTemFilePath folder in: "
                                                    + PropertyContext
                                                            .getContext()
                                                            .getProperty(
                                                                    "APP_DATA_WORKSPACE_TEMP_FILE_PATH"));
                                            hasWorkSpaceTemFileFolder = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Creation goes parent-first because mkdir makes one level only: app data folder,
            // product folder, secure data, then the user folder before anything inside it.
            if (!hasDFNiFolder) {
                try {
                    f1.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Folder DFNi Created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }
            if (!hasProFolder) {
                try {
                    f2.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Folder PRO10 Created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }
            if (!hasSecureDataFileFolder) {
                try {
                    secureDataFile.mkdir();
                } catch (Exception se) {
                }
            }
            if (!hasUserFolder) {
                try {
                    f3.mkdir();
                    DFNLogger.log(FileSystemManager.class, "User folder Created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }

            // The workspaces folder must come before the shared and send folders and the workspace
            // temp folder, which are made inside it.
            if (!hasWorkspaceFolder) {
                try {
                    f8.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Create workspaces folder");
                } catch (Exception ex) {
                    DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
                }
            }
            if (!hasShareWorkspaceFolder) {
                try {
                    f9.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Create shareWorkSpaces folder");
                } catch (Exception ex) {
                    DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
                }
            }
            if (!hasSendWorkspaceFolder) {
                try {
                    f10.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Create SendWorkSpaces folder");
                } catch (Exception ex) {
                    DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
                }
            }
            if (!hasProfileFolder) {
                try {
                    profile.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Create profile folder");
                } catch (Exception ex) {
                    DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
                }
            }
            if (!hasConfigFolder) {
                try {
                    f4.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Folder config created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }
            if (!hasMetaFilesFolder) {
                try {
                    metaFiles.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Folder MetaFiles created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }
            if (!hasPluginsFolder) {
                try {
                    f11.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Folder plugins created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }
            if (!hasTempFilesFolder) {
                try {
                    tempFiles.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Folder tempFiles created");
                } catch (Exception se) {
                    DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
                }
            }
            if (!hasWorkSpaceTemFileFolder) {
                try {
                    workSpaceTemFilePath.mkdir();
                    DFNLogger.log(FileSystemManager.class, "Create workspaceTempFileContains folder");
                } catch (Exception ex) {
                    DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
    }

    public File getMetaFiles() {
        return metaFiles;
    }

    public void setMetaFiles(File metaFiles) {
        this.metaFiles = metaFiles;
    }

    public File getTempFiles() {
        return tempFiles;
    }

    public void setTempFiles(File tempFiles) {
        this.tempFiles = tempFiles;
    }

    /**
     * Always returns 0.
     */
    public int getVersionStatus() {
        return 0;
    }

    /**
     * Returns FileNotFound when no version file exists, VersionNotFound when it is empty or
     * reading fails, and otherwise the compareVersion result for the current version against the
     * stored one, which is also kept as the previous app version.
     */
    public String checkTheVersion() {
        String result = "";
        try {
            if (new File(versionFilePath).exists()) {
                String currentVersion = Settings.getVERSION();
                String previousVersion = readFileInUserMachine(versionFilePath, false);
                if (SharedMethods.isNullOrEmptyString(previousVersion)) {
                    result = versionNotFoundStatus;
                } else {
                    setPreviousAppVersion(previousVersion);
                    result = compareVersion(currentVersion, previousVersion);
                }

            } else {
                result = fileNotFoundStatus;
            }
        } catch (Exception ex) {
            result = versionNotFoundStatus;
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
        return result;
    }

    public String getPreviousAppVersion() {
        return previousAppVersion;
    }

    public void setPreviousAppVersion(String previousAppVersion) {
        this.previousAppVersion = previousAppVersion;
    }

    /**
     * Only SameVersion leaves the version file alone. FileNotFound counts as a first run: the
     * current version is written and false returned. Any other status, including VersionNotFound,
     * writes the current version and returns true.
     */
    public boolean isAppVersionChange() {
        String previousVersion = checkTheVersion();

        if (previousVersion.equalsIgnoreCase(sameVersionStatus)) {
            return false;
        } else if (previousVersion.equalsIgnoreCase(fileNotFoundStatus)) {
            try {
                writeFile(versionFilePath, Settings.getVERSION(), false);
            } catch (Exception ex) {
                DFNLogger.error(FileSystemManager.class, "", ex);
            }
            return false;
        } else {
            try {
                writeFile(versionFilePath, Settings.getVERSION(), false);
            } catch (Exception ex) {
                DFNLogger.error(FileSystemManager.class, "", ex);
            }
            return true;
        }
    }

    /**
     * Joins the file's lines as UTF-8 with no separators, then decrypts the whole string when
     * asked; any failure, such as a missing file, is logged and gives null. Synchronized on this
     * instance, as is the newline variant below.
     */
    public synchronized String readFileInUserMachine(String file,
            boolean isEncryptionRequired) {
        long systemTime = new Date().getTime();
        StringBuffer fileData = new StringBuffer();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), "UTF-8"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                fileData.append(line);
            }
            reader.close();
            if (isEncryptionRequired) {
                return SharedMethods.decrypt(fileData.toString());
            }
            return fileData.toString();
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
            return null;
        } finally {
            long elapsedTime = new Date().getTime() - systemTime;
        }
    }

    /**
     * Keeps line structure by adding \n after every line, the last one too; on failure it returns
     * an empty string rather than null.
     */
    public synchronized String readFileInUserMachineWithNewLine(String file) {
        StringBuffer fileData = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileData.append(line);
                fileData.append("\n");
            }
            reader.close();
            return fileData.toString();
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
            return "";
        }
    }

    /**
     * Trims the user name but does not lower-case it, unlike setConfigurationFileProperties, so "
     * Bob " gives <product>/Bob/profile while the user folder is <product>/bob.
     */
    public String getProfilePath(String userName) {
        return productFolderPath + System.getProperty("file.separator") + userName.trim()
                + System.getProperty("file.separator") + profileFolderName;

    }

    /**
     * Splits both versions on dots and compares the first three parts as text; each needs at least
     * three parts or nextToken throws. 1.2.3 against 1.2.4 gives MinorVersion, 1.3.0 against 1.2.9
     * gives MajorVersion, 1.2.3 against 1.2.3 gives SameVersion, and parts after the third are
     * ignored.
     */
    public String compareVersion(String currentVersion, String previousVersion) {
        String currentMajor = "";
        String currentMinor = "";
        String currentUpdate = "";
        String previousMajor = "";
        String previousMinor = "";
        String previousUpdate = "";

        StringTokenizer s2 = new StringTokenizer(currentVersion, ".");
        currentMajor = s2.nextToken();
        currentMinor = s2.nextToken();
        currentUpdate = s2.nextToken();

        StringTokenizer s1 = new StringTokenizer(previousVersion, ".");
        previousMajor = s1.nextToken();
        previousMinor = s1.nextToken();
        previousUpdate = s1.nextToken();

        String result;
        if (currentMajor.equals(previousMajor)
                && currentMinor.equals(previousMinor)) {
            if (!currentUpdate.equals(previousUpdate)) {
                result = minorVersionStatus;
            } else {
                result = sameVersionStatus;
            }
        } else {
            result = majorVersionStatus;
        }
        return result;
    }

    /**
     * Copies a classpath resource's text to a local file, joining its lines without separators;
     * the empty file is created first, so if the resource is missing the exception is logged and
     * the file stays empty.
     */
    public void downloadFiles(String outputFilePath, String temFilePath) {

        File outPutFileObject = new File(temFilePath);
        try {
            outPutFileObject.createNewFile();
        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
        try {
            String readFileAsString = readFileAsString(getInputStream(outputFilePath));
            this.writeFile(temFilePath, readFileAsString, false);
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
    }

    /**
     * Returns null when the path is not a folder, as File.listFiles does.
     */
    public File[] getFileListUserMachine(String filePath) {
        try {
            File serverDataFile = new File(filePath);
            return serverDataFile.listFiles();
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * A server file counts as present when any local file has the same length, whatever its name;
     * others are copied from the class path. Paths are joined without a separator, so both path
     * arguments must end in one.
     */
    public void getSizeMismatchDataFiles(Vector<File> serverFileList,
            File[] dataFileCollection, String outputFilePath,
            String temFilePath) {
        try {

            for (File serverFile : serverFileList) {
                long serverFileSize = serverFile.length();
                boolean isContain = false;
                for (File clientFile : dataFileCollection) {
                    if (serverFileSize == clientFile.length()) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    downloadFiles(outputFilePath + "" + serverFile.getName(),
                            temFilePath + "" + serverFile.getName());
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
    }

    /**
     * The flag starts true and is cleared when a local file has the same name, ignoring case;
     * files still flagged are copied, with the same trailing-separator rule as above.
     */
    public void getMissingFiles(Vector<File> serverFileList,
            File[] dataFileCollection, String outputFilePath,
            String temFilePath) {
        try {
            for (File s : serverFileList) {
                String fileName = s.getName();
                boolean isContain = true;
                for (File clientFile : dataFileCollection) {
                    if (clientFile.getName().equalsIgnoreCase(fileName)) {
                        isContain = false;
                        break;
                    }
                }
                if (isContain) {
                    downloadFiles(outputFilePath + "" + s.getName(),
                            temFilePath + "" + fileName);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
    }

    /**
     * Lists the entries of a classpath folder; this only works when the resource is an unpacked
     * folder on disk, and any failure, a jar resource included, is logged and gives null.
     */
    public Vector<File> getAllFilesInSystem(String path) {
        try {
            Vector<File> fileCollection = new Vector<File>();
            URL resourceUrl = getResource(path);
            File serverDataFile = new File(resourceUrl.getFile());
            fileCollection.addAll(Arrays.asList(serverDataFile.listFiles()));
            return fileCollection;
        } catch (Exception ex) {
            DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Hands out a clone so callers can change it without touching the cache; an id not yet cached
     * is loaded from the property files first.
     */
    public synchronized DfnTableObject getDfnTableObject(String tableId) {
        if (dfnTableObjects.containsKey(tableId)) {
            return dfnTableObjects.get(tableId).clone();
        } else {
            loadTablePropertyObject(tableId);
            return dfnTableObjects.get(tableId).clone();
        }

    }

    /**
     * Returns the live map, so callers' changes affect later lookups.
     */
    public HashMap<String, WLColumnTypeObject> getWlColumnTypes() {
        return wlColumnTypes;
    }

    public HashMap<String, FormulaColCategory> getFormulaColTypes() {
        return formulaColTypes;
    }

    public WLColumnTypeObject getWLColumnTypeObject(String wlColumnType) {
        return wlColumnTypes.get(wlColumnType);
    }

    public FormulaColCategory getFormulaColTypeObject(String formulaColType) {
        return formulaColTypes.get(formulaColType);
    }

    /**
     * Built once from every category's columns, keyed by field id, loading the categories first if
     * none are loaded; a field id used by two categories keeps whichever HashMap iteration reaches
     * last, and categories loaded after the first build are not added.
     */
    public HashMap<String, FormulaCol> getConditionWLColumnMap() {
        if (conditionWLColumnMap == null) {
            conditionWLColumnMap = new HashMap<String, FormulaCol>();
            if (formulaColTypes.isEmpty()) {
                loadFormulaColTypes();
            }
            Set<String> formulaTypes = formulaColTypes.keySet();
            for (String formulaType : formulaTypes) {
                if (formulaColTypes.containsKey(formulaType)) {
                    List<FormulaCol> columns = formulaColTypes.get(formulaType).getColumns();
                    for (FormulaCol formulaCol : columns) {
                        conditionWLColumnMap.put(formulaCol.getFieldId(), formulaCol);
                    }
                }
            }

        }
        return conditionWLColumnMap;
    }

    /**
     * Synchronized so two first calls do not both read the map while it is being built by the
     * other.
     */
    public synchronized FormulaCol getFormulaColumn(String fieldId) {
        return getConditionWLColumnMap().get(fieldId);
    }

    public Map getMetaFileStatusMap() {
        return metaFileStatusMap;
    }

    public void setMetaFileStatusMap(Map metaFileStatusMap) {
        this.metaFileStatusMap = metaFileStatusMap;
    }

    /**
     * Loads the bundled images.properties afresh on each call; only an IOException is caught and
     * logged.
     */
    public Properties getImageCoordinatesProperties() {
        imageCoordinatesProperties = new Properties();
        String imageCoordinatesFilePath = "config/images.properties";

        try {
            InputStream propFile = getInputStream(imageCoordinatesFilePath);

            imageCoordinatesProperties.load(propFile);

        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, "getImageCoordinatesProperties() exception-", ex);
        }

        return imageCoordinatesProperties;
    }

    public Properties getFlagIconProperties() {
        flagIconProperties = new Properties();
        String imageCoordinatesFilePath = "config/flagImages.properties";

        try {
            InputStream propFile = getInputStream(imageCoordinatesFilePath);

            flagIconProperties.load(propFile);

        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, "getFlagIconProperties exception-", ex);
        }

        return flagIconProperties;
    }

    /**
     * Copies every key of mouseGes.properties into SharedMethods' gesture id map as an int; values
     * that fail to parse are skipped without a log.
     */
    public void loadMouseGestureIds() {
        Properties mgIdnProperties = new Properties();
        String mgIdnPropertyPath = "config/mouseGes.properties";

        try {
            InputStream propFile = getInputStream(mgIdnPropertyPath);
            mgIdnProperties.load(propFile);
        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, "getFlagIconProperties exception-", ex);
        }

        Set<Object> keys = mgIdnProperties.keySet();
        for (Object k : keys) {
            try {
                String key = (String) k;
                String value = (String) mgIdnProperties.get(key);
                SharedMethods.getMouseGesIds().put(key, Integer.parseInt(value));
            } catch (Exception nfe) {
            }
        }
    }

    /**
     * Returns only the keys of currency.properties; their order follows the Properties hash table,
     * not the file.
     */
    public List<String> getDefaultCurrencies() {
        List<String> currencies = new ArrayList<String>();

        currencyProperties = new Properties();
        String imageCoordinatesFilePath = "config/currency.properties";

        try {
            InputStream propFile = getInputStream(imageCoordinatesFilePath);

            currencyProperties.load(propFile);

        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, "loadCustomCurrency exception-", ex);
        }

        if (!currencyProperties.isEmpty()) {
            Enumeration eKey = currencyProperties.keys();
            while (eKey.hasMoreElements()) {
                currencies.add(eKey.nextElement().toString());
            }
        }

        return currencies;
    }

    /**
     * The delete result is ignored, so a file that cannot be removed goes unreported.
     */
    public void removeFile(File f) {
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    /**
     * Deletes depth-first and then the folder itself; a null argument or a plain file gives false,
     * a missing folder gives true, and the first entry that cannot be deleted stops the walk,
     * leaving the rest in place.
     */
    public boolean removeDirectory(File dir) {

        if (dir == null) {
            return false;
        } else if (!dir.exists()) {
            return true;
        } else if (!dir.isDirectory()) {
            return false;
        }

        String[] list = dir.list();

        if (list != null) {

            for (int i = 0; i < list.length; i++) {
                File entry = new File(dir, list[i]);
                if (entry.isDirectory()) {
                    if (!removeDirectory(entry)) {
                        return false;
                    }
                } else {
                    if (!entry.delete()) {
                        return false;
                    }
                }
            }

        }
        return dir.delete();
    }

    public boolean isContainFiles(String path) {
        return isContainFiles(new File(path));
    }

    /**
     * Counts every entry, folders too, so a folder holding only an empty subfolder counts as
     * containing files; a missing path gives false.
     */
    public boolean isContainFiles(File file) {
        if (file.exists()) {
            if (file.list().length > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes only an existing regular file; folders and missing paths give false.
     */
    public boolean deleteFile(String path) {
        File f = new File(path);
        return (f.exists() && f.isFile() && f.delete());
    }

    /**
     * Copies in 1 KB chunks, overwriting the target; a missing source is logged and nothing is
     * copied.
     */
    public void copyFile(String fromFileName, String toFileName) {
        try {
            File fromFile = new File(fromFileName);
            File toFile = new File(toFileName);

            InputStream in = new FileInputStream(fromFile);
            OutputStream out = new FileOutputStream(toFile);

            byte[] buf = new byte[1024];
            int len;
            try {
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (IOException ex) {
                DFNLogger.error(getClass(), "", ex);
            }

        } catch (FileNotFoundException ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    /**
     * Reads language.dll from the secure data folder as name=id, splitting on "=" and storing only
     * the second token as the language id; a missing or malformed file leaves the id Settings
     * already had, and that id is returned.
     */
    public String getUserSavedLanguage() {
        // The discarded call makes sure the shared instance exists and also clears the stored
        // applet.
        getSharedInstance();
        File secureDataPath = new File(this.secureDataPath);

        String data = getSharedInstance().readFileInUserMachine(secureDataPath + System.getProperty("file.separator")
                + "language.dll", false);
        String userName = "";
        String userId = "";

        try {
            if (!SharedMethods.isNullOrEmptyString(data)) {
                StringTokenizer stringTokenizer = new StringTokenizer(data, "=");
                userName = stringTokenizer.nextToken();
                userId = stringTokenizer.nextToken();
                Settings.setLanguageId(userId);
            }
        } catch (Exception e) {
        }

        return Settings.getLanguageId();
    }

    /**
     * Returns the pair cached in Settings when present; otherwise it reads language.switch.dll as
     * two parts split on ";", caches them and deletes the file, so the file's content is used
     * once. A file with fewer than two parts throws in nextToken, is logged, and stays on disk.
     */
    public String[] getLanguageSwitching() {
        if (Settings.getLanguageSwitch() != null) {
            return Settings.getLanguageSwitch();
        }
        getSharedInstance();
        File secureDataPath = new File(this.secureDataPath);
        String data = getSharedInstance().readFileInUserMachine(secureDataPath + System.getProperty("file.separator")
                + "language.switch.dll", false);

        try {
            if (!SharedMethods.isNullOrEmptyString(data)) {
                StringTokenizer stringTokenizer = new StringTokenizer(data, ";");
                String[] languageSwitch = new String[2];
                languageSwitch[0] = stringTokenizer.nextToken();
                languageSwitch[1] = stringTokenizer.nextToken();
                Settings.setLanguageSwitch(languageSwitch);
                removeFile(new File(secureDataPath + System.getProperty("file.separator")
                        + "language.switch.dll"));
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "getLanguageSwitching()... ", e);
        }
        return Settings.getLanguageSwitch();
    }

    /**
     * Reads tradePortfolio.dll as name=id like getUserSavedLanguage and stores the second token as
     * the default portfolio; otherwise the value in Settings is returned unchanged.
     */
    public String getDefaultTradePortfolio() {
        getSharedInstance();
        File secureDataPath = new File(this.secureDataPath);

        String data = getSharedInstance().readFileInUserMachine(secureDataPath + System.getProperty("file.separator")
                + "tradePortfolio.dll", false);
        String userName = "";
        String userId = "";

        try {
            if (!SharedMethods.isNullOrEmptyString(data)) {
                StringTokenizer stringTokenizer = new StringTokenizer(data, "=");
                userName = stringTokenizer.nextToken();
                userId = stringTokenizer.nextToken();
                Settings.setTradeDefaultPortfolio(userId);
            }
        } catch (Exception e) {
            DFNLogger.error(FileSystemManager.class, "Exception in getDefaultTradePortfolio-", e);
        }
        return Settings.getTradeDefaultPortfolio();

    }

    /**
     * Reads licence.dll through decryption; a missing file or empty content gives DECLINED,
     * otherwise the decrypted text is returned as the status.
     */
    public String getLicenceStatus() {
        getSharedInstance();
        File secureDataPath = new File(this.secureDataPath);
        String data = getSharedInstance().readFileInUserMachine(secureDataPath + System.getProperty("file.separator")
                + "licence.dll", true);

        try {
            if (SharedMethods.isNullOrEmptyString(data)) {
                return "DECLINED";
            } else {
                return data;
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
            return "DECLINED";
        }

    }

    /**
     * True only when a stored Java version exists and differs from java.version; the first run,
     * with no stored file, gives false. The current version is written every time, so a change is
     * reported once.
     */
    public boolean isJavaVersionChanged() {
        boolean isJavaUpdated = false;

        String key = System.getProperty("java.version");
        getSharedInstance();
        File secureDataPath = new File(this.secureDataPath);
        String existingKey = getSharedInstance().readFileInUserMachine(secureDataPath + System.getProperty("file.separator")
                + javaVersionFileName, false);
        if (!SharedMethods.isNullOrEmptyString(existingKey)) {
            if (!existingKey.equals(key)) {
                isJavaUpdated = true;
            }
        }
        getSharedInstance().writeFile(secureDataPath + System.getProperty("file.separator")
                + javaVersionFileName, key, false);

        return isJavaUpdated;
    }

    /**
     * Removes the market data folder once; the encrypted "done" text written afterwards is never
     * read, only the marker file's existence matters on later runs.
     */
    public void deleteMarketDataFolder() {
        File file = new File(historyDeleteFilePath);
        if (!file.exists()) {
            try {
                File marketDataFolder = new File(historyDataPath);
                removeDirectory(marketDataFolder);
            } catch (Exception e) {
            }

            try {
                writeFile(historyDeleteFilePath, "done", true);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Removes the whole SYSTEMMETA folder, all language subfolders included, once per marker file.
     */
    public void systemMetaFolder() {
        File file = new File(systemMetaDeleteFilePath);
        if (!file.exists()) {
            try {
                File marketDataFolder = new File(metaFilesPath
                        + System.getProperty("file.separator") + "SYSTEMMETA");
                removeDirectory(marketDataFolder);
            } catch (Exception e) {
            }

            try {
                writeFile(systemMetaDeleteFilePath, "done", true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same one-shot pattern for WATCHLISTMETA; the marker is written even when deletion fails, so
     * the cleanup is not retried.
     */
    public void deleteWatchlistMetaFolder() {

        File file = new File(watchlistMetaDeleteFilePath);
        if (!file.exists()) {
            try {
                File watchlistMetaFolder = new File(metaFilesPath
                        + System.getProperty("file.separator")
                        + "WATCHLISTMETA");
                removeDirectory(watchlistMetaFolder);
            } catch (Exception e) {
            }
            try {
                writeFile(watchlistMetaDeleteFilePath, "done", true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same one-shot pattern for the STRUCTMETA folder and all its language subfolders.
     */
    public void deleteStructMeteFolder() {

        File file = new File(structMetaDeleteFilePath);
        if (!file.exists()) {
            try {
                File structMetaFolder = new File(metaFilesPath
                        + System.getProperty("file.separator")
                        + "STRUCTMETA");
                removeDirectory(structMetaFolder);
            } catch (Exception e) {
            }

            try {
                writeFile(structMetaDeleteFilePath, "done", true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same one-shot pattern for the DICTIONARYMETA folder and all its language subfolders.
     */
    public void deleteDictionaryMetaFolder() {
        File file = new File(dictionaryMetaDeleteFilePath);
        if (!file.exists()) {
            try {
                File dictionaryMetaFolder = new File(metaFilesPath
                        + System.getProperty("file.separator")
                        + "DICTIONARYMETA");

                removeDirectory(dictionaryMetaFolder);
            } catch (Exception e) {
            }

            try {
                writeFile(dictionaryMetaDeleteFilePath, "done", true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the other delete methods this one is not gated: it clears all five meta folders and
     * metainfo.dat every time it runs, then writes its marker.
     */
    public void deleteMetaFiles() {
        File file = new File(metaFileDeleteFilePath);
        try {
            File dictionaryMetaFolder = new File(metaFilesPath
                    + System.getProperty("file.separator")
                    + "DICTIONARYMETA");
            removeDirectory(dictionaryMetaFolder);

            File sourceMetaFolder = new File(metaFilesPath
                    + System.getProperty("file.separator") + "SOURCEMETA");
            removeDirectory(sourceMetaFolder);

            File structMetaFolder = new File(metaFilesPath
                    + System.getProperty("file.separator")
                    + "STRUCTMETA");
            removeDirectory(structMetaFolder);

            File systemMetaFolder = new File(metaFilesPath
                    + System.getProperty("file.separator") + "SYSTEMMETA");
            removeDirectory(systemMetaFolder);

            File watchlistMetaFolder = new File(metaFilesPath
                    + System.getProperty("file.separator")
                    + "WATCHLISTMETA");
            removeDirectory(watchlistMetaFolder);

            File metaInfoFile = new File(metaFilesPath
                    + System.getProperty("file.separator") + "metainfo.dat");
            metaInfoFile.delete();
        } catch (Exception e) {
        }

        try {
            writeFile(metaFileDeleteFilePath, "done", true);
        } catch (Exception e) {
        }
    }

    /**
     * Once per marker, removes the marketdata_h2 folder and the shared logout file.
     */
    public void deleteArchiveFolder() {
        File file = new File(archiveDeleteFilePath);
        if (!file.exists()) {
            try {
                File archiveDirectory = new File(metaFilesPath
                        + System.getProperty("file.separator") + "marketdata_h2");
                removeDirectory(archiveDirectory);
            } catch (Exception e) {
            }

            try {
                File logoutFile = new File(logoutFilePath);
                removeFile(logoutFile);
            } catch (Exception e) {
            }

            try {
                writeFile(archiveDeleteFilePath, "done", true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Settles on the plain lower-case user folder name, with two MD5-named folders as candidates:
     * the MD5 string of the lower-case name and of the upper-case name. If only one MD5 folder
     * exists it is renamed to the plain name; if both exist, the one whose workspaces/<userID>.txt
     * is newer is kept. lastModified gives 0 for a missing file.
     */
    public void changeTheUserFolder() {
        String smallPath = productFolderPath + System.getProperty("file.separator")
                + ProUser.getSharedInstance().getUserName().toLowerCase().trim();
        String bigPathMd5Small = productFolderPath + System.getProperty("file.separator")
                + SharedMethods.toMD5String(ProUser.getSharedInstance().getUserName().toLowerCase().trim());
        String bigPathMd5Big = productFolderPath + System.getProperty("file.separator")
                + SharedMethods.toMD5String(ProUser.getSharedInstance().getUserName().toUpperCase().trim());

        File Md5SmallPath = new File(bigPathMd5Small);
        File Md5BigPath = new File(bigPathMd5Big);

        File small = new File(smallPath);

        File mSmallfile = new File(Md5SmallPath + System.getProperty("file.separator")
                + workspacesFolderName
                + System.getProperty("file.separator")
                + ProUser.getSharedInstance().getUserID() + ".txt");
        File mBigfile = new File(bigPathMd5Big
                + System.getProperty("file.separator")
                + workspacesFolderName
                + System.getProperty("file.separator")
                + ProUser.getSharedInstance().getUserID() + ".txt");

        // With no upper-case folder the lower-case one is renamed; if that is missing too,
        // renameTo just returns false.
        if (!Md5BigPath.exists()) {
            Md5SmallPath.renameTo(small);
        } else if (Md5BigPath.exists() && !Md5SmallPath.exists()) {
            Md5BigPath.renameTo(small);
        } else {
            if (Md5BigPath.exists() && Md5SmallPath.exists()) {
                // When the lower-case copy is not newer it is deleted and the upper-case folder
                // takes its name, so the rename below always moves the survivor.
                if (mSmallfile.lastModified() > mBigfile.lastModified()) {
                    removeDirectory(Md5BigPath);
                } else {
                    removeDirectory(Md5SmallPath);
                    Md5BigPath.renameTo(Md5SmallPath);
                }
                Md5SmallPath.renameTo(small);
            }
        }
    }

    /**
     * The argument must be an existing folder, since listFiles returns null for anything else;
     * callers test exists first.
     */
    public boolean hasFoldersInsideFolder(File file) {

        File[] listFiles = file.listFiles();
        for (File files : listFiles) {
            if (files.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when WATCHLISTMETA and SOURCEMETA each hold a subfolder and the current language's
     * system, dictionary and structure meta folders each hold any entry; the language paths come
     * from the last setLanguageTag or class load.
     */
    public boolean isAllMetaFilesAvailable() {
        File watchlistMetaFile = new File(metaFilesPath
                + System.getProperty("file.separator")
                + "WATCHLISTMETA");
        File strucMetaFile = new File(metaFilesPath
                + System.getProperty("file.separator") + structMetaPath);
        File systemMetaFile = new File(metaFilesPath
                + System.getProperty("file.separator") + systemMetaPath);
        File dictionaryMetaFile = new File(metaFilesPath
                + System.getProperty("file.separator") + dictionaryMetaPath);
        File sourceMetaFile = new File(metaFilesPath
                + System.getProperty("file.separator")
                + "SOURCEMETA");
        if (watchlistMetaFile.exists() && hasFoldersInsideFolder(watchlistMetaFile)) {
            if (sourceMetaFile.exists() && hasFoldersInsideFolder(sourceMetaFile)) {
                if (systemMetaFile.exists() && isContainFiles(systemMetaFile)) {
                    if (dictionaryMetaFile.exists() && isContainFiles(dictionaryMetaFile)) {
                        if (strucMetaFile.exists() && isContainFiles(strucMetaFile)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Starts FileSystemManagerClosure on a new named thread with this instance and returns at
     * once; each send method below does the same with its own closure class.
     */
    public void sendGlobalMarketSummeryRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure(this));
        thread.setName("Global Market Summery Request");
        thread.start();
    }

    /**
     * Returns before the request finishes; a second call starts a second thread.
     */
    public void sendCommodityOverviewRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure2(this));
        thread.setName("Commodity overview Request");
        thread.start();
    }

    public void sendForexSpotRatesDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure3(this));
        thread.setName("Forex Spot Rates Request");
        thread.start();
    }

    public void sendCommodityIndicesDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure4(this));
        thread.setName("Commodity Indices Request");
        thread.start();
    }

    public void sendTYCRatesDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure5(this));
        thread.setName("Treasury Yield Curve Rates Request");
        thread.start();
    }

    public void sendForwardRatesDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure6(this));
        thread.setName("FRA Rates Request");
        thread.start();
    }

    public void sendForexForwardDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure7(this));
        thread.setName("Forex Forward Request");
        thread.start();
    }

    public void sendInterestRateFutureDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure8(this));
        thread.setName("Interest rate future Request");
        thread.start();
    }

    public void sendForexSpotRatesCurrencyDataRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure9(this));
        thread.setName("Forex Spot Rates Currency Request");
        thread.start();
    }

    public void sendCommodityFutureRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure10(this));
        thread.setName("Commodity future Request");
        thread.start();
    }

    /**
     * Same thread-per-call pattern for deposits and lending rates.
     */
    public void sendDepositsAndLendingRatesRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure11(this));
        thread.setName("Deposits and Lending Rates Request");
        thread.start();
    }

    public void sendIBORSTermsRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure12(this));
        thread.setName("IBORS Terms Request");
        thread.start();
    }

    public void sendInterestRateSwapRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure13(this));
        thread.setName("Interest Rate Swap Request");
        thread.start();
    }

    public void sendIBORSTypesRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure14(this));
        thread.setName("IBORS Types Request");
        thread.start();
    }

    public void sendForexFuturesFutureRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure15(this));
        thread.setName("Forex Futures future Request");
        thread.start();
    }

    /**
     * Same thread-per-call pattern for the forex futures overview.
     */
    public void sendForexFuturesOverviewRequest() {
        Thread thread = new Thread(new FileSystemManagerClosure16(this));
        thread.setName("Forex Futures Overview Request");
        thread.start();
    }

    /**
     * Reads root.STAT.GRLS as a string and returns the integer before the first "|", e.g. "12|x"
     * gives 12; a missing key or non-numeric part throws to the caller.
     */
    final int parseGrlsCount(String msg) {
        String grls = "";
        JsonParser jsonParser = new JsonParser();
        JsonObject root = (JsonObject) jsonParser.parse(msg);
        JsonObject jsonStat = (JsonObject) root.get("STAT");
        grls = jsonStat.get("GRLS").getAsString();
        return Integer.parseInt(grls.split("\\|")[0]);
    }

    /**
     * Same as parseGrlsCount for the CATS field, e.g. "7|y" gives 7.
     */
    final int parseCatsCount(String msg) {
        String cats = "";
        JsonParser jsonParser = new JsonParser();
        JsonObject root = (JsonObject) jsonParser.parse(msg);
        JsonObject jsonStat = (JsonObject) root.get("STAT");
        cats = jsonStat.get("CATS").getAsString();
        return Integer.parseInt(cats.split("\\|")[0]);
    }

    /**
     * Prefers the summary saved in the meta folder; when the file is missing or empty it falls
     * back to the bundled GM property.
     */
    public String getGlobalMarketSummeryResponse() {
        String msg = readFileInUserMachine(globalMarketSummeryFilePath, false);
        if (SharedMethods.isNullOrEmptyString(msg)) {
            msg = getGMSJson();
        }
        return msg;
    }

    /**
     * Loads config/globalMS.properties on each call and returns its GM value, or null when the key
     * is absent.
     */
    public String getGMSJson() {
        globalMarketSummeryProperties = new Properties();
        String globalMSPropertyPath = "config/globalMS.properties";

        try {
            InputStream propFile = getInputStream(globalMSPropertyPath);
            globalMarketSummeryProperties.load(propFile);
        } catch (IOException ex) {
            DFNLogger.error(FileSystemManager.class, "globalMSProperties exception-", ex);
        }

        return globalMarketSummeryProperties.getProperty("GM");
    }

    /**
     * Null until the first instance is built.
     */
    public static String get_APP_DATA_PRODUCT() {
        return productFolderPath;
    }

    /**
     * Creates the proxy folder as a side effect when it is missing; mkdir failures that do not
     * throw go unnoticed.
     */
    public static String get_PROXY_PATH() {
        File f2 = new File(proxyFolderPath);
        if (!f2.exists()) {
            try {
                f2.mkdir();
                DFNLogger.log(FileSystemManager.class, "Folder proxy Created");
            } catch (Exception se) {
                DFNLogger.error(FileSystemManager.class, se.getMessage(), se);
            }
        }
        return proxyFolderPath;
    }

    public static String get_APP_DATA_META_FILE_PATH() {
        return metaFilesPath;
    }

    public static String get_APP_SECURE_DATA_FILE_PATH() {
        return secureDataPath;
    }

    public static String get_SYSTEM_META() {
        return systemMetaPath;
    }

    public static String get_DICTIONARY_META() {
        return dictionaryMetaPath;
    }

    /**
     * Per-user getters like this one return null until setConfigurationFileProperties has run.
     */
    public static String get_APP_DATA_WORK_SPACE_CONFIG_PATH() {
        return workspacePath;
    }

    public static String get_CUSTOM_COLUMN_CLASSPATH() {
        return customColumnPath;
    }

    public static String get_APP_DATA_SHARE_WORK_SPACE_PATH() {
        return shareWorkSpacePath;
    }

    public static String get_APP_DATA_SEND_WORK_SPACE_PATH() {
        return sendWorkSpacePath;
    }

    public static String get_APP_ANNOUNCEMENT_FILE_PATH() {
        return announcementFilePath;
    }

    public static String get_APP_NF_VERSION_CONTAIN_FILE_PATH() {
        return nfVersionFilePath;
    }

    /**
     * The logout file path sits in the product-level meta folder, so all users of the product
     * share it.
     */
    public static String get_APP_DATA_LOGOUT_TIME_FILE_PATH() {
        return logoutFilePath;
    }

    public static String get_APP_DATA_META_STOCK_PATH() {
        return metaStockPath;
    }

    /**
     * Lies inside historyDataPath, so deleteMarketDataFolder removes it too.
     */
    public static String get_APP_DATA_TNS_HISTORY_DATA_PATH() {
        return tnsHistoryDataPath;
    }

    public static String get_APP_DATA_PLUGIN_PATH() {
        return pluginPath;
    }

    /**
     * Set by the constructor, so it is available before login.
     */
    public static String get_APP_DATA_FOREX_FUTURES_FUTURE_FILE_PATH() {
        return forexFuturesFutureFilePath;
    }

    public static String get_APP_DATA_TEMP_FILE_PATH() {
        return tempFilesPath;
    }

    /**
     * The snapshot folders here and below are built under the user's workspaces folder but are not
     * created by checkForConfigFolder.
     */
    public static String get_APP_DATA_STOCK_LAST_SNAPSHOT_PATH() {
        return stockSnapshotPath;
    }

    public static String get_APP_DATA_TNS_LAST_SNAPSHOT_PATH() {
        return tnsSnapshotPath;
    }

    public static String get_APP_DATA_BROADCAST_MSG_SNAPSHOT_PATH() {
        return broadcastSnapshotPath;
    }

    public static String get_APP_DATA_MSUMMERY_LAST_SNAPSHOT_PATH() {
        return marketSummerySnapshotPath;
    }

    public static String get_APP_DATA_NEWS_LAST_SNAPSHOT_PATH() {
        return newsSnapshotPath;
    }

    public static String get_APP_DATA_ANNS_LAST_SNAPSHOT_PATH() {
        return annsSnapshotPath;
    }

    /**
     * Set only after setConfigurationFileProperties; the file sits in the profile folder.
     */
    public static String get_APP_DATA_UNM_FILE_PATH() {
        return unmFilePath;
    }

    public static String get_APP_DATA_AUTHR_FILE_PATH() {
        return authFilePath;
    }

    public static String get_APP_SELECTED_TRADE_IP_CONTAIN_FILE_PATH() {
        return selectedTradeIpFilePath;
    }

    public static String get_APP_DATA_INTEREST_RATE_FILE_PATH() {
        return interestRateFilePath;
    }

    public static String get_APP_DATA_TYC_RATES_FILE_PATH() {
        return tycRatesFilePath;
    }

    public static String get_APP_DATA_IBORS_TERMS_FILE_PATH() {
        return iborsTermsFilePath;
    }

    public static String get_APP_DATA_IBORS_TYPES_FILE_PATH() {
        return iborsTypesFilePath;
    }

    /**
     * Product-level, built from HistoryDataHelper's market data folder name.
     */
    public static String get_APP_DATA_HISTORY_DATA_PATH() {
        return historyDataPath;
    }

    /**
     * The top-level app data folder that holds every product folder and the proxy folder.
     */
    public static String get_APP_DATA_DFNI() {
        return dfnFolderPath;
    }

    public static String get_APP_DATA_FRA_RATES_FILE_PATH() {
        return fraRatesFilePath;
    }

    public static String get_APP_DATA_FRA_RATES_FOLDER_PATH() {
        return fraRatesFolderPath;
    }

    public static String get_STRUCTURE_META() {
        return structMetaPath;
    }

    public static String get_APP_DATA_COMMODITY_INDICES_FILE_PATH() {
        return commodityIndicesFilePath;
    }

    public static String get_COMMODITY_FUTURE_FILE_PATH() {
        return commodityFutureFilePath;
    }

    public static String get_APP_DATA_SPOT_RATES_FILE_PATH() {
        return spotRatesFilePath;
    }

    public static String get_APP_DATA_SPOT_RATES_CURRENCY_FILE_PATH() {
        return spotRatesCurrencyFilePath;
    }

    public static String get_COMMODITY_OVERVIEW_FILE_PATH() {
        return commodityOverviewFilePath;
    }

    public static String get_APP_DATA_FORWARD_FILE_PATH() {
        return forwardFilePath;
    }

    public static String get_APP_DATA_IRS_FILE_PATH() {
        return irsFilePath;
    }

    public static String get_DEPOSITS_AND_LENDING_RATES_FILE_PATH() {
        return depositsAndLendingRatesFilePath;
    }

    /**
     * Returns just the file name, not a path; get_APP_DATA_UNM_FILE_PATH gives the full path.
     */
    public String get_UNM_FILE() {
        return unmFileName;
    }

    public String get_AUTH_FILE() {
        return authFileName;
    }

    /**
     * Lock file in the secure data folder, so it is shared by every user of the product.
     */
    public String getWorkspaceLockFilePath() {
        return secureDataPath
                + System.getProperty("file.separator") + WORKSPACE_LOCK_FILE;
    }

    /**
     * Same value as get_APP_DATA_TEMP_FILE_PATH.
     */
    public static String getAppDataTempFilePath() {
        return tempFilesPath;
    }

    /**
     * Null until setConfigurationFileProperties has built the workspace paths.
     */
    public static String getAppDataWorkspaceTempFilePath() {
        return workspaceTempFilePath;
    }
}
