package com.fenmetor.pro.shared;

import com.fenmetor.shared.UnicodeUtils;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InformationTypeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataBean;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SymbolDataStoreFactory;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.database.NewFeatureDialog;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontComboEditor;
import com.fenmetor.pro.ui.font.FontComboRenderer;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopup;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.swing.DefaultOverlayable;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.apache.commons.compress.java.util.jar.Pack200;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public class SharedMethods {

    private static String dateMonthYearFormat = "dd MMM yy";
    private static String dateParser = "yyyyMMdd";
    private static String dateFormat = "dd/MM/yyyy";
    private static String timeFormat = "HH:mm:ss";
    private static String timeParser = "HHmmss";
    private static String dateTimeFormat = "dd/MM/yy HH:mm:ss";
    private static String doubleFormat = "##0.00";
    private static String longFormat = "###,##0";
    private static String doubleLongFormat = "###,##0.00";
    private static String doublDecimalFormat = "###,###,##0.0000";
    private static Gson gson = new Gson();
    private static JsonParser jsonParser = new JsonParser();
    private static String dateTimeFormatter = "dd/MM/yy HH:mm";
    private static String dateTimePlainFormatter = "yyyyMMddHHmmss";
    private static String dateFormatSecond = "MM/dd/yyyy";
    private static String dateFormatThird = "yyyy-MM-dd";
    private static final String tickerDefinitionsTable = "TICKER_DEFINITIONS";
    private static final String EXCHANGE_FIELD = "EXCHANGE";
    private static final String INSTRUMENT_TYPE_FIELD = "INSTRUMENT_TYPE";
    private static final String SYMBOL_FIELD = "SYMBOL";
    private static final String SYMBOL_DESCRIPTION_FIELD = "SYMBOL_DESCRIPTION";
    private static final String SECTOR_FIELD = "SECTOR";
    private static final String CURRENCY_FIELD = "CURRENCY";
    private static final String SHORT_DECRIPTION_FIELD = "SHRT_DSC";
    private static final String DECIMAL_PLACES_FIELD = "DECIMAL_PLACES";
    public static final String GENERAL_FOLDER = "General";
    public static final String ABOUT_US_FOLDER = "aboutUs" + System.getProperty("file.separator");
    public static final String CHAT_FOLDER = "Chat" + System.getProperty("file.separator");
    public static final String SPLASH_FOLDER = "Splash" + System.getProperty("file.separator");
    public static final String ABOUT_US_REMOTE_URL = "https://downloads.example/lib/aboutUs.jar.pack.gz";
    public static final String ABOUT_US_REMOTE_FILE = "aboutUs.jar.pack.gz";
    public static final String ABOUT_US_FILE = "aboutUs.jar";
    public static final String DEFAULT_TIMEZONE_ID = "15";
    public static final String TDWL_TIMEZONE_ID = "1";
    public static final String ALL = "ALL";
    private static Vector<KeyValue<String>> newsLanguages;
    private static Hashtable<String, KeyValue<String>> newsLanguagesHash;
    private static Hashtable<Integer, String> userCurrencyList = new Hashtable<Integer, String>();
    private static List<String> userExchangeCurrencyList;
    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private static Pattern pattern;
    private static Matcher matcher;
    final static int admin = 85;
    final static int superAdmin = 86;
    public static final String FORWANDS = "Forwards";
    public static final String FUTURES = "Futures";
    private static final String MAC = "Mac OS";
    private static final String WINDOWS = "Windows";
    private static String localFolder
            = System.getProperty("user.home") + System.getProperty("file.separator") + "DFN" + System.getProperty("file.separator");


    private static final ThreadLocal<String> lastSymbolKeyThreadLocal = new ThreadLocal<String>();
    private static final ThreadLocal<String> lastSymbolThreadLocal = new ThreadLocal<String>();
    private static final ThreadLocal<String> lastExchangeThreadLocal = new ThreadLocal<String>();
    private static final ThreadLocal<String> lastContributorThreadLocal = new ThreadLocal<String>();

    private static HashMap symbolValidationThreadStore = new HashMap();
    private static HashMap<String, CryptoUtil> cryptoUtilList = new HashMap<String, CryptoUtil>();
    private static final String DOT = ".";
    public static final long tickMultiplier = 10000L;
    private static Calendar calendar = Calendar.getInstance();
    private static Date date = new Date(System.currentTimeMillis());
    private static long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;
    private static Hashtable<String, Integer> mouseGesIds = new Hashtable<String, Integer>();

    private static DfnDecimalFormat[] decimalformats = new DfnDecimalFormat[22];

    static {
        decimalformats[0] = new DfnDecimalFormat(" ###,##0.########## ");
        decimalformats[1] = new DfnDecimalFormat(" ###,##0.######### ");
        decimalformats[2] = new DfnDecimalFormat(" ###,##0.######## ");
        decimalformats[3] = new DfnDecimalFormat(" ###,##0.####### ");
        decimalformats[4] = new DfnDecimalFormat(" ###,##0.###### ");
        decimalformats[5] = new DfnDecimalFormat(" ###,##0.##### ");
        decimalformats[6] = new DfnDecimalFormat(" ###,##0.#### ");
        decimalformats[7] = new DfnDecimalFormat(" ###,##0.### ");
        decimalformats[8] = new DfnDecimalFormat(" ###,##0.## ");
        decimalformats[9] = new DfnDecimalFormat(" ###,##0.# ");
        decimalformats[10] = new DfnDecimalFormat(" ###,##0 ");
        decimalformats[11] = new DfnDecimalFormat(" ###,##0.0 ");
        decimalformats[12] = new DfnDecimalFormat(" ###,##0.00 ");
        decimalformats[13] = new DfnDecimalFormat(" ###,##0.000 ");
        decimalformats[14] = new DfnDecimalFormat(" ###,##0.0000 ");
        decimalformats[15] = new DfnDecimalFormat(" ###,##0.00000 ");
        decimalformats[16] = new DfnDecimalFormat(" ###,##0.000000 ");
        decimalformats[17] = new DfnDecimalFormat(" ###,##0.0000000 ");
        decimalformats[18] = new DfnDecimalFormat(" ###,##0.00000000 ");
        decimalformats[19] = new DfnDecimalFormat(" ###,##0.000000000 ");
        decimalformats[20] = new DfnDecimalFormat(" ###,##0.0000000000 ");
    }

    private static Vector<String> newsLanguagesList = new Vector<String>();

    private static Hashtable<String, List<String>> exchangeTable = new Hashtable<String, List<String>>();
    private static Vector<String> defaultLang;


    public static final DfnDecimalFormat[] decimalsNoZeroNoCommaNoSpace = {
            new DfnDecimalFormat("##0"),
            new DfnDecimalFormat("##0.#"),
            new DfnDecimalFormat("##0.##"),
            new DfnDecimalFormat("##0.###"),
            new DfnDecimalFormat("##0.####"),
            new DfnDecimalFormat("##0.#####"),
            new DfnDecimalFormat("##0.######"),
            new DfnDecimalFormat("##0.#######"),
            new DfnDecimalFormat("##0.########"),
            new DfnDecimalFormat("##0.#########"),
            new DfnDecimalFormat("##0.##########")};

    public static final DfnDecimalFormat[] decimals = {
            new DfnDecimalFormat(" ###,##0 "),
            new DfnDecimalFormat(" ###,##0.0 "),
            new DfnDecimalFormat(" ###,##0.00 "),
            new DfnDecimalFormat(" ###,##0.000 "),
            new DfnDecimalFormat(" ###,##0.0000 "),
            new DfnDecimalFormat(" ###,##0.00000 "),
            new DfnDecimalFormat(" ###,##0.000000 "),
            new DfnDecimalFormat(" ###,##0.0000000 "),
            new DfnDecimalFormat(" ###,##0.00000000 "),
            new DfnDecimalFormat(" ###,##0.000000000 "),
            new DfnDecimalFormat(" ###,##0.0000000000 ")};

    public static final DfnDecimalFormat[] decimalsNoCommaNoSpace = {
            new DfnDecimalFormat("##0"),
            new DfnDecimalFormat("##0.0"),
            new DfnDecimalFormat("##0.00"),
            new DfnDecimalFormat("##0.000"),
            new DfnDecimalFormat("##0.0000"),
            new DfnDecimalFormat("##0.00000"),
            new DfnDecimalFormat("##0.000000"),
            new DfnDecimalFormat("##0.0000000"),
            new DfnDecimalFormat("##0.00000000"),
            new DfnDecimalFormat("##0.000000000"),
            new DfnDecimalFormat("##0.0000000000")};

    private static Vector<Font> systemFonts;
    private static Vector<KeyValue<Integer>> symbolTemplate;


    public static String PROXY_DIRECT = "DIRECT";
    public static String PROXY_MANUAL = "MANUAL";
    public static String PROXY_AUTOMATIC = "AUTOMATIC";
    public static String PROXY_PATH = "proxy/";
    public static String PROXY_CONFIG_FILE_PATH = "proxy/proxy.properties";
    public static String PROXY_DONOT_SHOW_TXT_PATH = "proxy/donotshow.txt";
    public static String USER_PROXY_FILE_NAME = "user_proxy_properties";
    public static String PARAMETERS_FILE_NAME = "parameters_properties";

    private static Font symbolFont;
    private static HashMap<Integer, Font> symbolFonts = new HashMap<Integer, Font>(3);


    public static final int Font_Medium = 26;
    public static final int Font_Small = 20;


    public static final String BUY_ACTION = "BUY";
    public static final String SELL_ACTION = "SELL";

    private static String[] fontNames;

    private static Vector<Font> loadFonts() {
        systemFonts = new Vector<Font>();
        String[] names = loadFontNameList();
        String lang = Language.getString("LANG");
        Font f;
        for (String name : names) {
            f = Font.decode(name);
            if (f.canDisplayUpTo(lang) == -1) systemFonts.add(f);
        }
        return systemFonts;
    }

    public static String[] loadFontNameList() {
        if (fontNames == null) {
            fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        }
        return fontNames;
    }

    public static DfnDecimalFormat getDecimalFormatNoCommaNoSpace(int id) {
        switch (id) {
            //put for operations, if falls to default, it is easy to catch errors
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
            case -8:
            case -9:
            case -10:
                return decimalsNoZeroNoCommaNoSpace[-id];
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return decimalsNoCommaNoSpace[id];
            default:
                return decimals[2];
        }
    }

    public static Vector<Font> getSystemFonts() {
        if (systemFonts == null) {
            systemFonts = loadFonts();
        }
        return systemFonts;
    }

    public static DFNComboBox getFontComboBox() {
        DFNComboBox comboBox = new DFNComboBox(getSystemFonts());
        comboBox.setRenderer(new FontComboRenderer());
        comboBox.setEditor(new FontComboEditor());
        return comboBox;
    }


    private static ArrayList<IndicatorSettings> indRegistry;

    public static ArrayList<IndicatorSettings> getIndRegistry() {
        if (indRegistry == null) {
            indRegistry = new ArrayList<IndicatorSettings>();
        }

        return indRegistry;
    }


    public static byte getDecimalPlaces(String Symbol) {
        try {
            return (byte) (StockDataStore.getSharedInstance().get(Symbol)).getDecimalPlaces();
        } catch (Exception e) {
            return 2;
        }
    }

    public static DfnDecimalFormat getDecimalFormatNoCommaNoSpace(String Symbol) {
        int decimalPlaces = getDecimalPlaces(Symbol);
        return getDecimalFormatNoCommaNoSpace(decimalPlaces);
    }

    public static DfnDecimalFormat getDecimalformats(int decimalPlaces) {
        if (decimalPlaces <= 10) {
            return decimalformats[decimalPlaces + 10];
        } else {
            return decimalformats[12];
        }

    }

    public static long getTickTime(long longTime, int sequence) {
        return (longTime * tickMultiplier) + sequence;
    }

    public static long getTickTime(long longTime) {
        return (longTime * tickMultiplier);
    }

    public static long getActualTime(long tickTime) {
        return (tickTime / tickMultiplier);
    }

    public static String getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    public static String getDateTimePlainFormatter() {
        return dateTimePlainFormatter;
    }

    public static String getDateFormatSecond() {
        return dateFormatSecond;
    }

    public static String getDateFormatThird() {
        return dateFormatThird;
    }

    public static String toMD5String(String input) {
        String encript = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] rawbytes = md5.digest(input.getBytes());
            StringBuffer hexstring = new StringBuffer();
            for (byte rawbyte : rawbytes) {
                String hex = Integer.toHexString(0xff & rawbyte);
                if (hex.length() == 1) {
                    hexstring.append('0').append(hex);
                } else {
                    hexstring.append(hex);
                }
            }
            encript = hexstring.toString().toUpperCase();
        } catch (NoSuchAlgorithmException nse) {
        }
        return encript;
    }

    public static void paintGradient(Graphics g, int width, int height, String left, String middle, String right) {

        try {
            int x = 0;
            Icon leftIcon = Theme.getImageIcon(left);
            Icon middleIcon = Theme.getImageIcon(middle);
            Icon rightIcon = Theme.getImageIcon(right);
            int wl = leftIcon.getIconWidth();
            if (wl > 0) {
                leftIcon.paintIcon(null, g, 0, 0);
                x += wl;
            }
            int wc = middleIcon.getIconWidth();
            if (wc > 0) {
                while (x <= (width - rightIcon.getIconWidth())) {
                    middleIcon.paintIcon(null, g, x, 0);
                    x += wc;
                }
            }
            int wr = rightIcon.getIconWidth();
            if (wr > 0) {
                rightIcon.paintIcon(null, g, width - wr, 0);
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "exception in paintgradient", e);

        }
    }


    public static void paintGradient(Graphics g, int width, int height, String left, String middle, String right, String message) {

        try {
            int x = 0;
            Icon leftIcon = Theme.getImageIcon(left);
            Icon middleIcon = Theme.getImageIcon(middle);
            Icon rightIcon = Theme.getImageIcon(right);
            int wl = leftIcon.getIconWidth();
            if (wl > 0) {
                leftIcon.paintIcon(null, g, 0, 0);
                x += wl;
            }
            int wc = middleIcon.getIconWidth();
            if (wc > 0) {
                while (x <= width) {
                    middleIcon.paintIcon(null, g, x, 0);
                    x += wc;
                }
            }

            int wr = rightIcon.getIconWidth();
            if (wr > 0) {
                rightIcon.paintIcon(null, g, width - wr, 0);
            }
            g.setColor(Color.blue);
            g.drawString(message, 5, (height + g.getFontMetrics().getHeight()) / 2);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "exception in paintgradient", e);

        }
    }

    public static void loadCurrencyList(String tokens) {
        StringTokenizer stoken = new StringTokenizer(tokens, ",");
        int index = 0;
        while (stoken.hasMoreTokens()) {
            userCurrencyList.put(index, stoken.nextToken());
            index++;
        }
    }

    public static Hashtable<Integer, String> getCurrencyList() {
        return userCurrencyList;
    }

    public static List<String> getUserExchangeCurrencyList() {
        if (userExchangeCurrencyList == null) {
            userExchangeCurrencyList = new ArrayList<String>();
            Hashtable<String, Exchange> exchangeList = ExchangeStore.getSharedInstance().getAllExchanges();
            for (String key : exchangeList.keySet()) {
                if ((exchangeList.get(key).getCurrency() != null) && !userExchangeCurrencyList.contains(exchangeList.get(key).getCurrency())) {
                    userExchangeCurrencyList.add(exchangeList.get(key).getCurrency());
                }
            }

        }
        return userExchangeCurrencyList;
    }


    public static AbstractPlugin getParentPlugin(Component comp) {
        if (comp == null) {
            return null;
        } else if ((comp instanceof AbstractPlugin) && !(comp instanceof SymbolSearchUI)) {
            return (AbstractPlugin) comp;
        } else {
            return getParentPlugin(comp.getParent());
        }
    }


    public static void setComponentTreeEnabled(Component comp, boolean enable) {
        if (comp instanceof Container) {
            for (Component c : ((Container) comp).getComponents()) {
                setComponentTreeEnabled(c, enable);
            }
        }
        comp.setEnabled(enable);
    }

    public static boolean isNullOrEmptyString(String str) {
        return (str == null) || (str.trim().isEmpty());
    }

    public static String getSymbolKey(String symbol, String exchange, String contributor) {
        if (isNullOrEmptyString(contributor))
            contributor = exchange;

        if (isNullOrEmptyString(exchange) || isNullOrEmptyString(symbol))
            return null;
        else
            return exchange + "\u001C" + symbol + "\u001C" + contributor;
    }

    /**
     * @param symbol symbol code
     * @param exchange exchange code
     * @param contributor contributor code
     * @return symbol key used for display in GUI
     */
    public static String getSymbolKeyForDisplay(String symbol, String exchange, String contributor) {
        String exchDisplayCode = ExchangeStore.getSharedInstance().getExchange(exchange).getDisplayCode();
        if (isNullOrEmptyString(contributor))
            contributor = exchDisplayCode;
        if (isNullOrEmptyString(exchDisplayCode) || isNullOrEmptyString(symbol)) {
            return null;
        } else {
            if (contributor.equalsIgnoreCase(exchDisplayCode)) {
                return symbol + DOT + exchDisplayCode;
            } else {
                return symbol + DOT + exchDisplayCode + DOT + contributor;
            }
        }

    }

    public static String getSymbolKey(String symbol, String exchange, int rights) {
        if (isNullOrEmptyString(exchange) || isNullOrEmptyString(symbol))
            return null;
        else
            return exchange + "~" + rights + "~" + symbol;
    }

    public static String getExchangeFromKey(String keyString) {
        if (!keyString.equalsIgnoreCase(lastSymbolKeyThreadLocal.get())) {
            setSymbolKeyParams(keyString);
        }
        return lastExchangeThreadLocal.get();
    }

    public static String getSymbolFromKey(String keyString) {
        try {
            if (!keyString.equalsIgnoreCase(lastSymbolKeyThreadLocal.get())) {
                setSymbolKeyParams(keyString);
            }
            return lastSymbolThreadLocal.get();
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "lastSymbolKeyThreadLocal.get() error", e);
            return null;
        }
    }

    public static String getContributorFromKey(String keyString) {
        if (!keyString.equalsIgnoreCase(lastSymbolKeyThreadLocal.get())) {
            setSymbolKeyParams(keyString);
        }
        return lastContributorThreadLocal.get();
    }


    public static String[] splitSymbolKey(String concatedKey) {
        return concatedKey.split("\u001C");
    }


    private static void setSymbolKeyParams(String keyString) {
        lastSymbolKeyThreadLocal.set(keyString);
        String[] values = keyString.split("\u001C");
        try {
            lastExchangeThreadLocal.set(values[0]);
            if (values.length > 1) {
                lastSymbolThreadLocal.set(values[1]);
                if (values.length > 2) {
                    lastContributorThreadLocal.set(values[2]);

                }

            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "Error--" + keyString, e);
        }
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    public static String getDateMonthYearFormat() {
        return dateMonthYearFormat;
    }

    public static String getTimeFormat() {
        return timeFormat;
    }

    public static String getDoubleFormat() {
        return doubleFormat;
    }

    public static String getLongFormat() {
        return longFormat;
    }

    public static String getDateParser() {
        return dateParser;
    }

    public static String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public static String getTimeParser() {
        return timeParser;
    }

    public static String getDoubleLongFormat() {
        return doubleLongFormat;
    }

    public static String getDoublDecimalFormat() {
        return doublDecimalFormat;
    }

    public static void setDoublDecimalFormat(String doublDecimalFormat) {
        SharedMethods.doublDecimalFormat = doublDecimalFormat;
    }

    public static int getStringWidthInPixcel(Font font, String str) {
        try {
            return (int) new SharedMethodsClosure(font).getStringBounds(str, null).getWidth();
        } catch (Exception e) {
            return 100;
        }
    }

    public static int getInstrumentBaseType(int instrumentType) {
        switch (instrumentType) {
            case (74):
            case (76):
            case (77):
            case (78):
            case (79):
            case (80):
            case (81):
            case (82):
            case (83):
            case (84):
            case (2):
                return 2;
            case (7):
                return 7;
            case (10):
                return 10;
            case (14):
            case (89):
            case (88):
            case (90):
                return 14;
            case (60):
            case (61):
            case (62):
            case (63):
            case (64):
            case (65):
            case (66):
            case (67):
            case (75):
            case (86):
                return 60;
            case (68):
            case (69):
            case (73):
            case (92):
                return 68;
            default:
                return 60;

        }
    }


    public static void paintFocus(Graphics g, int x, int y, int width, int height, int arcW, int arcH, float strokeWidth, Color color) {
        Graphics2D graphics2D = (Graphics2D) g;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke oldStroke = graphics2D.getStroke();
        graphics2D.setColor(color);
        graphics2D.setStroke(new BasicStroke(strokeWidth));
        if ((arcW != 0) || (arcH != 0)) {
            g.drawRoundRect(x, y, width - 1, height - 1, arcW, arcH);
        } else {
            g.drawRect(x, y, width, height);
        }
        graphics2D.setStroke(oldStroke);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }


    public static SymbolSearchObject getSymbolSearchObject(String symbol, String exchange, String contributor, boolean isWaitSync) {
        return getSymbolSearchObject(symbol, exchange, contributor, isWaitSync, null, null);
    }

    public static SymbolSearchObject getSymbolSearchObject(String symbol, String exchange, String contributor, boolean isWaitSync, String list) {
        return getSymbolSearchObject(symbol, exchange, contributor, isWaitSync, list, null);
    }

    public static SymbolSearchObject getSymbolSearchObject(String symbolKey, boolean isWaitSync) {
        return getSymbolSearchObject(getSymbolFromKey(symbolKey), getExchangeFromKey(symbolKey), getExchangeFromKey(symbolKey), isWaitSync, null, null);
    }

    public static SymbolSearchObject getSymbolSearchObject(final String symbol, final String exchange, final String contributor, boolean isWaitSync, String symbolList, String section) {
        SymbolSearchObject searchObject;
        String symbolKey = null;
        symbolKey = SharedMethods.getSymbolKey(symbol, exchange, exchange);
        searchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
        if (searchObject == null) {
            Runnable runobj = new SharedMethodsClosure2(section, symbol, exchange, symbolList);

            if (!isWaitSync) {
                if (symbolValidationThreadStore.get(symbolKey) == null) {
                    symbolValidationThreadStore.put(symbolKey, System.currentTimeMillis() / 1000);
                    new Thread(runobj, "Symbol Validation Thread - " + symbolKey).start();
                }
            } else {
                runobj.run();
                searchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
                if (searchObject == null) {
                    searchObject = new SymbolSearchObject(exchange, exchange, symbol, 0, null, null, null);
                } else {
                    searchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
                }
            }
        }
        ValidatedSymbolStore.getSharedInstance().addSymbolToStore(searchObject);
        return searchObject;


    }

    public static ResultSet getIndexResultSet(String fileName) {
        FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem sys = new FileSubSystem(FileContextRegister.workingDirectory, true);
        ResultSet rs = null;
        try {
            rs = sys.excecuteQuery("SOURCEMETA/" + fileName + "/" + ProUser.getSharedInstance().getLanguageID(), "SELECT SYMBOL,SYMBOL_DESCRIPTION,INDEX_TYPE FROM INDEX_DEFINITIONS WHERE INSTRUMENT_TYPE = '7'");
        } catch (SQLException e) {
            DFNLogger.error(SharedMethods.class, "", e);
        }
        return rs;
    }


    public static List<String> getSectorSymbolList(String sectorKey, String exchange, boolean returnConcatKeys) {
        List<String> stringList = new ArrayList<String>();
        if (exchange != null) {
            FileSubSystem sys = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
            try {
                DFNPreparedStatement preparedStatement = new DFNPreparedStatement("SELECT * FROM  ?1 WHERE SECTOR = '?2'");
                preparedStatement.set("?1", tickerDefinitionsTable);
                preparedStatement.set("?2", sectorKey);
                ResultSet rs = sys.excecuteQuery("WATCHLISTMETA/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID(), preparedStatement.getQuery());
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            if (returnConcatKeys) {
                                stringList.add(SharedMethods.getSymbolKey(rs.getString(SYMBOL_FIELD), rs.getString(EXCHANGE_FIELD), null));
                            } else {
                                stringList.add(rs.getString(SYMBOL_FIELD));
                            }

                        } catch (Exception e) {
                            DFNLogger.error(SharedMethods.class, "", e);
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(SharedMethods.class, "", e);
            }
        }
        return stringList;
    }

    public static List<String> getSectorSymbolList(String sectorKey, String exchange) {
        return getSectorSymbolList(sectorKey, exchange, false);
    }

    public static List<StockDataBean> getStockDataBeanList(String exchange) {
        List<StockDataBean> stockDataBeans = new ArrayList<StockDataBean>();
        if (exchange != null) {
            FileSubSystem sys = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
            try {
                ResultSet rs = sys.excecuteQuery("WATCHLISTMETA/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID(), "SELECT * FROM  TICKER_DEFINITIONS");
                if (rs != null) {
                    while (rs.next()) {
                        try {
                            stockDataBeans.add(getStockDataBean(exchange, rs));
                        } catch (Exception e) {
                            DFNLogger.error(SharedMethods.class, "", e);
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(SharedMethods.class, "", e);
            }
        }
        return stockDataBeans;
    }

    private static StockDataBean getStockDataBean(String exchange, ResultSet rs) throws SQLException {
        String symbol = rs.getString(SYMBOL_FIELD);
        String tempExchange = rs.getString(EXCHANGE_FIELD);
        if (tempExchange == null) {
            tempExchange = exchange;
        }

        if (symbol != null && symbol.length() > 0) {
            StockDataBean stockDataBean = new StockDataBean();
            stockDataBean.setExchange(tempExchange);
            stockDataBean.setSymbol(symbol);
            stockDataBean.setInstrumentType(rs.getInt(INSTRUMENT_TYPE_FIELD));
            stockDataBean.setCurrency(rs.getString(CURRENCY_FIELD));
            stockDataBean.setDecimalPlaces(rs.getInt(DECIMAL_PLACES_FIELD));
            stockDataBean.setShortDescription(Language.getNativeString(rs.getString(SHORT_DECRIPTION_FIELD)));
            stockDataBean.setSymbolDescription(Language.getNativeString(rs.getObject(SYMBOL_DESCRIPTION_FIELD).toString()));
            String sectorKey = rs.getString(SECTOR_FIELD);
            stockDataBean.setSector(sectorKey);
            try {
                Sector sector = ExchangeStore.getSharedInstance().getExchange(stockDataBean.getExchange()).getSectors().get(stockDataBean.getSector());
                if (sector != null) {
                    stockDataBean.setSectorDescription(Language.getNativeString(sector.getSectorDescription()));
                }
            } catch (Exception e) {
                DFNLogger.error(SharedMethods.class, "", e);
            }

            return stockDataBean;
        }
        return null;
    }

    public static JLabel getProgressBar(final ImageIcon imageIcon) {
        JLabel label = new JLabel(imageIcon);
        label.addMouseListener(new SharedMethodsClosure3());
        label.addKeyListener(new SharedMethodsClosure4());
        return label;
    }

    public static long getTradeTimeInMillis(String time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(Calendar.HOUR, Integer.parseInt(time.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
        try {
            cal.set(Calendar.SECOND, Integer.parseInt(time.substring(4)));
        } catch (Exception ex) {
            cal.set(Calendar.SECOND, 0);
        }
        long ret = cal.getTime().getTime();
        cal = null;
        return ret;
    }

    public static long getTradeTimeWithoutMillis(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long ret = cal.getTime().getTime();
        cal = null;
        return ret;

    }

    public static DefaultOverlayable getOverlayedTextField(final JTextField text, JComponent comp, final JTable table) {
        comp.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        final DefaultOverlayable overlay = new DefaultOverlayable(text, comp, (Language.isLTR()) ? SwingConstants.LEADING : SwingConstants.RIGHT);
        text.addKeyListener(new SharedMethodsClosure5(text, overlay, table));
        return overlay;
    }

    public static String convertDate(String dateSrting, SimpleDateFormat inDateFormat, String inTimeZoneID, SimpleDateFormat outDateFormat, String outTimeZoneID) {
        try {
            String outputDate = null;
            if (dateSrting != null && !"".equals(dateSrting)) {
                inDateFormat.setTimeZone(TimeZone.getTimeZone(inTimeZoneID));
                Date date = inDateFormat.parse(dateSrting);
                outDateFormat.setTimeZone(TimeZone.getTimeZone(outTimeZoneID));
                outputDate = outDateFormat.format(date);
            }
            return outputDate;

        } catch (Exception e) {
        }
        return dateSrting;

    }


    public static Date convertMillisToDate(long longDate) {
        date.setTime(longDate);
        return date;
    }

    public static String encrypt3des(String str) {
        return encrypt3des(str, ProUser.getSharedInstance().getUserID() + "ENCRYPTION_KEY_SUFFIX");
    }


    public static String decrypt3des(String str) {
        return decrypt3des(str, ProUser.getSharedInstance().getUserID() + "ENCRYPTION_KEY_SUFFIX");
    }

    public static String encrypt3des(String str, String entryText) {
        if (Settings.isIsEncrypted()) {
            CryptoUtil util = cryptoUtilList.get(entryText);
            if (util == null) {
                util = new CryptoUtil(entryText);
                cryptoUtilList.put(entryText, util);
            }
            return util.encrypt(str);
        } else {
            return str;
        }
    }

    public static String decrypt3des(String str, String entryText) {
        if (Settings.isIsEncrypted()) {
            CryptoUtil util = cryptoUtilList.get(entryText);
            if (util == null) {
                util = new CryptoUtil(entryText);
                cryptoUtilList.put(entryText, util);
            }
            return util.decrypt(str);
        } else {
            return str;
        }
    }

    public static String createPath(String... path) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < path.length; i++) {
            stringBuilder.append(path[i]);
            if (i < path.length - 1) {
                stringBuilder.append(System.getProperty("file.separator"));
            }
        }
        return stringBuilder.toString();
    }


    public static String encodeUTF8(String str) {
        try {
            return URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            DFNLogger.error(SharedMethods.class,"Unsupported Encoding", e);
        }
        return str;
    }
   public static String decodeUTF8(String str){
       try {
           return URLDecoder.decode(str,"UTF-8");
       } catch (UnsupportedEncodingException e) {
           DFNLogger.error(SharedMethods.class,"Unsupported Encoding", e);
       }
       return str;
   }
   public static boolean isAdmin(){
        return  ProUser.getSharedInstance().isSysValidWindowType(admin) || ProUser.getSharedInstance().isSysValidWindowType(
                superAdmin);
    }


    public static boolean isValidWindowTypeForExchange(String exchangeType,int winType){
        return ProUser.getSharedInstance().isSysValidWindowType(winType) && FeatureRegistry.getSharedInstance().isFeatureEnable(exchangeType,winType);
    }

    public static String getLevel2FieldDef(String fieldName){
        if (fieldName.equalsIgnoreCase("BID")){
            return "MBO_PRICE";
        } else if (fieldName.equalsIgnoreCase("BID_QTY")) {
            return "MBO_QTY";
        }else if (fieldName.equalsIgnoreCase("ASK")) {
            return "MBO_PRICE";
        }else if (fieldName.equalsIgnoreCase("ASK_QTY")) {
            return "MBO_QTY";
        }else{
            return "";
        }
    }

    public static String getGson(Object object){
        return gson.toJson(object);
    }
    public static Object fromGson(String json,TypeToken token){
       return gson.fromJson(json,token.getType());
    }
    public static <T> T fromJson(String json,Class<T> token){
       return gson.fromJson(json,token);
    }

    public static JsonElement parseJson(String json){
        return  jsonParser.parse(json);
    }
    public static void setLocation(Component cmp,int x,int y,int width,int height,int steps,int delay){
        SharedMethodsClosure6 r = new SharedMethodsClosure6(cmp, height, width, y, steps, x, delay);
        new Thread(r).start();
    }
    public static void animate(final Component comp,final int x,final int y,final int width,final int steps){
        SharedMethodsClosure7 r = new SharedMethodsClosure7(y, width, x, comp, steps);
        new Thread(r).start();
    }
    public static long getTradeTimeInMillis(String date,String time) {
        if (isNullOrEmptyString(date) && isNullOrEmptyString(time)){
            throw new  NullPointerException("Both date and time are not available");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        if ( !isNullOrEmptyString(date) ) {
            cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
            cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4,6))-1);
            cal.set(Calendar.DATE, Integer.parseInt(date.substring(6)));
        }
        if ( !isNullOrEmptyString(time) ) {
            cal.set(Calendar.HOUR, Integer.parseInt(time.substring(0, 2)));
            cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
            cal.set(Calendar.SECOND, Integer.parseInt(time.substring(4)));
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime().getTime();

    }

    public static long getTodayTimeInMillis(String time) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
        cal.set(Calendar.SECOND, Integer.parseInt(time.substring(4)));
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    public static Date getDate(String date,SimpleDateFormat dateFormat){
        Date ret = null;
        try {
            ret = dateFormat.parse(date);

        } catch (ParseException e) {

        }
        return ret;
    }

    public static Point getScreenCenterPoint(int screenIndex) {
        GraphicsDevice gd[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        GraphicsConfiguration gc = gd[screenIndex].getDefaultConfiguration();
        Rectangle bounds = gc.getBounds();
        return new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    public static void placeInCenter(Component component, int screenIndex) {
        try {
            Point centerPoint;
            Frame frame = UIContext.getSharedInstance().getCurrentFrame();
            if (frame != null) {
                centerPoint = new Point(frame.getX() + frame.getWidth() / 2, frame.getY() + frame.getHeight() / 2);
            } else {
                centerPoint = getScreenCenterPoint(screenIndex);
            }
            component.setLocation(centerPoint.x - component.getWidth() / 2, centerPoint.y - component.getHeight() / 2);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
        }

    }

    public static void placeInSelectedComponentCenter(Component component) {
        try {
            Component currentContainer;
            Point comPoint;
            if (UIContext.getSharedInstance().getSelectedPlugin() != null) {
                currentContainer = UIContext.getSharedInstance().getSelectedPlugin().getParentContainer();
            } else if (UIContext.getSharedInstance().getSelectedAbstractContainer() != null) {
                currentContainer = UIContext.getSharedInstance().getSelectedAbstractContainer().getParentContainer();
            } else {
                currentContainer = UIContext.getSharedInstance().getCurrentFrame();
            }

            comPoint = new Point(currentContainer.getLocationOnScreen().x + currentContainer.getWidth() / 2, currentContainer.getLocationOnScreen().y + currentContainer.getHeight() / 2);
            component.setLocation(comPoint.x - component.getWidth() / 2, comPoint.y - component.getHeight() / 2);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
        }

    }

    public static void placeInSelectedComponentCenter(Component currentContainer, Component compToBePlaced) {
        try {
            Point comPoint;
            int y;
            int x;
            comPoint = new Point(currentContainer.getLocationOnScreen().x + currentContainer.getWidth() / 2, currentContainer.getLocationOnScreen().y + currentContainer.getHeight() / 2);
            final Dimension screenSize
                    = Toolkit.getDefaultToolkit().getScreenSize();
            int bottomOffset = Toolkit.getDefaultToolkit().getScreenInsets(
                    currentContainer.getGraphicsConfiguration()).bottom;


            if (compToBePlaced instanceof GlobalSearchPopup) {
                if (comPoint.y + compToBePlaced.getHeight() > screenSize.height) {
                    x = comPoint.x - compToBePlaced.getWidth() / 2;
                    y = screenSize.height - compToBePlaced.getHeight() - (20 + bottomOffset);
                    compToBePlaced.setLocation(x, y);
                } else {
                    compToBePlaced.setLocation(comPoint.x - compToBePlaced.getWidth() / 2, comPoint.y - compToBePlaced.getHeight() / 2);
                }
            } else {
                compToBePlaced.setLocation(comPoint.x - compToBePlaced.getWidth() / 2, comPoint.y - compToBePlaced.getHeight() / 2);
            }

        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
        }

    }

    public static void setLocationDependsOnLanguage(DesktopFrame deskFrame, JInternalFrame internalFrame) {
        int x;
        x = deskFrame.getLocationX();
        try {
            Dimension screenSize
                    = Toolkit.getDefaultToolkit().getScreenSize();
            String[] languageSwitching = FileSystemManager.getSharedInstance().getLanguageSwitching();
            if (languageSwitching != null && (("EN".equalsIgnoreCase(languageSwitching[0]) && "AR".equalsIgnoreCase(languageSwitching[1])) || ("AR".equalsIgnoreCase(languageSwitching[0]) && "EN".equalsIgnoreCase(languageSwitching[1])))) {
                int screenOrigin_x = deskFrame.getLocationX();
                int defaultScreenEndX = screenSize.width - (screenOrigin_x + deskFrame.getWidth());
                x = defaultScreenEndX;
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "setLocationDependsOnLanguage... ", e);
        } finally {
            internalFrame.setLocation(x, deskFrame.getLocationY());
        }
    }


    public static String[] getSplitArray(String source, String delimiterStrings) {
        SmartTokenizer tokenizer = new SmartTokenizer(source, delimiterStrings, false);
        String[] displayNameArray = new String[tokenizer.countTokens()];
        while (tokenizer.hasMoreTokens()) {
            for (int i = 0; i < displayNameArray.length; i++) {
                displayNameArray[i] = tokenizer.nextToken();
            }

        }
        return displayNameArray;

    }

    public static List<KeyValue<String>> getNewList() {
        List<KeyValue<String>> list = new ArrayList<KeyValue<String>>();
        list.add(0, new KeyValue("", Language.getString("SELECT")));
        return list;
    }

    public static List<KeyValue<String>> getNewList(String key) {
        List<KeyValue<String>> list = new ArrayList<KeyValue<String>>();
        list.add(0, new KeyValue("", Language.getString("SELECT", key)));
        return list;
    }

    public static Date addDaysToDate(Date date, int daysCount) {
        calendar.setTime(date);
        calendar.add(Calendar.DATE, daysCount);
        calendar.add(Calendar.SECOND, -1);
        return calendar.getTime();
    }

    public static synchronized String encrypt(String plaintext) {
        try {
            byte SHIFT = 24;
            byte KEY = 0;
            do {
                KEY = (byte) (Math.round(Math.random() * (126 - 30)));
                if (KEY < 32) {
                    KEY = (byte) (KEY + 32);
                } else if (KEY > 64) {
                    KEY = (byte) (KEY - 32);
                }
            } while (KEY == 61);

            /* already encrypted ? */
            if (plaintext.getBytes()[0] == 25) {
                return plaintext;
            }

            byte[] txtArray = UnicodeUtils.getUnicodeString(plaintext).getBytes();
            byte[] crypArray = new byte[txtArray.length + 2];

            crypArray[0] = 25; //Indicates that its encrypted
            crypArray[1] = KEY; //Save the key

            for (int i = 2; i < crypArray.length; i++) {
                int iTmp = ((txtArray[i - 2]) + SHIFT + KEY);
                if (iTmp > 126) {
                    iTmp = iTmp - 86;
                }
                crypArray[i] = (byte) iTmp;
            }

            return new String(crypArray);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
            return plaintext;
        } finally {
            plaintext = null;
        }
    }


    public static synchronized String decrypt(String cryp) {
        try {
            byte[] crypArray = cryp.getBytes();
            byte[] plaintext = new byte[crypArray.length - 2];
            byte SHIFT = 24;
            byte KEY = 0;

            /* ready to decrypt ? */
            if (crypArray[0] != 25) {
                return cryp;
            }

            KEY = crypArray[1]; //Get the crypKey

            for (int i = 2; i < crypArray.length; i++) {
                int iTmp = (crypArray[i] - SHIFT - KEY);
                if (iTmp < 48) {
                    iTmp = iTmp + 86;
                }
                plaintext[i - 2] = (byte) iTmp;
            }

            crypArray = null;

            cryp = new String(plaintext);
            cryp = UnicodeUtils.getNativeString(cryp);

            return cryp;
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
        } finally {
            cryp = null;
        }

        return "";
    }


    public static List<KeyValue> sortKeyValueCollection(List list) {
        Collections.sort(list, new SharedMethodsClosure8());
        return list;
    }

    public static SymbolSearchObject getSymbolSearchObjectFromGlobalSearchKey(String globalSearchKey) {
        SymbolSearchObject searchObject;
        StringTokenizer tok = new StringTokenizer(globalSearchKey, "\\.");
        String symbol = tok.nextToken();
        String exchange = tok.nextToken();
        searchObject = ValidatedSymbolStore.getSharedInstance().getObject(getSymbolKey(symbol, exchange, exchange));
        return searchObject;

    }

    public static SymbolSearchObject getSymbolSearchObjectFromSearchKey(String key) {
        if (key != null) {
            SymbolSearchObject searchObject;
            StringTokenizer tok = new StringTokenizer(key, "\u001C");
            String exchange = tok.nextToken();
            String symbol = tok.nextToken();
            String contributor = tok.nextToken();
            searchObject = ValidatedSymbolStore.getSharedInstance().getObject(getSymbolKey(symbol, exchange, contributor));
            return searchObject;
        }
        return null;


    }

    public static String getUnderlingSymbolKeyFromBaseSK(String baseSymbol) {
        String underLyingSK = "";
        String symbol = SharedMethods.getSymbolFromKey(baseSymbol);
        String exchange = SharedMethods.getExchangeFromKey(baseSymbol);
        String contributor = SharedMethods.getContributorFromKey(baseSymbol);

        StringTokenizer tok = new StringTokenizer(symbol, "\\");
        String symbolNonUnderLying = tok.nextToken();

        underLyingSK = SharedMethods.getSymbolKey(symbolNonUnderLying, exchange, contributor);
        return underLyingSK;
    }

    public static void save(int wsType) {
        final Component comp = UIContext.getSharedInstance().getSelectedTabComponent(wsType);
        if (comp instanceof WorkspaceContainer) {
            ((WorkspaceContainer) comp).saveActionPerformed(true);
        } else if (comp instanceof AbstractPlugin) {
            ((AbstractPlugin) comp).saveActionPerformed();
        }
    }

    public static void saveAs(int wsType) {
        final Component comp = UIContext.getSharedInstance().getSelectedTabComponent(wsType);
        if (comp instanceof WorkspaceContainer) {
            ((WorkspaceContainer) comp).saveAsActionPerformed();
        } else if (comp instanceof AbstractPlugin) {
            ((AbstractPlugin) comp).saveAsActionPerformed();
        }
    }

    public static void saveLayout(int wsType) {
        final Component comp = UIContext.getSharedInstance().getSelectedTabComponent(wsType);
        if (comp instanceof WorkspaceContainer) {
            ((WorkspaceContainer) comp).saveTemplateActionPerformed();
        } else if (comp instanceof AbstractPlugin) {
        }
    }


    public static boolean hasCPRoot(String informationTypke) {
        if (!isNullOrEmptyString(informationTypke)) {
            if (informationTypke.equalsIgnoreCase("CP")) {
                return true;
            } else {
                return hasCPRoot(InformationTypeStore.getSharedInstance().getInfoType(informationTypke).getParentInfoType());
            }
        } else {
            return false;

        }
    }

    public static void printLine(String msg) {
    }


    public static void printLine(String msg, boolean debugTrace) {
        try {
            if (debugTrace) {
                String log = "Debug Trace : " + msg;
                System.out.println(log);
                StackTraceElement[] l = new Throwable().getStackTrace();
                for (int i = 0; i < l.length; i++) {
                    String methodTraceLine = "\t at " + l[i];
                    System.out.println(methodTraceLine);
                }
            }
        } catch (Exception e) {
        }
    }


    public static int getPermissionLevel(String permissionsString) {
        if (!isNullOrEmptyString(permissionsString)) {
            String[] permis = getSplitArray(permissionsString, ";");
            for (String permisString : permis) {
                String[] exAPermission = getSplitArray(permisString, "|");
                int permission = new Integer(exAPermission[0]);
                if (exAPermission[1].equalsIgnoreCase("*")) {
                    return permission;
                }
            }
        }
        return -1;
    }

    public static boolean isMacOSX() {
        try {
            String name = System.getProperty("os.name");
            return name.contains("OS X");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWindows() {
        try {
            String name = System.getProperty("os.name").toLowerCase();
            return name.contains("windows");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean is64BitArchitecture() {
        return System.getProperty("sun.arch.data.model").indexOf("64") != -1;
    }

    public static boolean is32BitArchitecture() {
        return System.getProperty("sun.arch.data.model").indexOf("32") != -1;
    }

    public static DesktopContainer getCurrentDesktop(int wsType) {
        final Component comp = UIContext.getSharedInstance().getSelectedTabComponent(wsType);
        if (comp instanceof WorkspaceContainer) {
            if (comp instanceof DesktopContainer) {
                return (DesktopContainer) comp;
            }
        } else {
            AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();
            if (plugin != null) {
                int containerId = plugin.getComponentObject().getContainerId();
                if (containerId > -1) {
                    WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(containerId);
                    if (workspaceContainer instanceof DesktopContainer) {
                        return (DesktopContainer) workspaceContainer;
                    }
                }
            }
        }
        return null;
    }


    public static void showMessage(String message, int type) {
        switch (type) {
            case JOptionPane.INFORMATION_MESSAGE:
                JOptionPane.showMessageDialog(UIContext.getFrame(), message, Language.getString("INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
                break;
            case JOptionPane.ERROR_MESSAGE:
                JOptionPane.showMessageDialog(UIContext.getFrame(), message, Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                break;
            case JOptionPane.WARNING_MESSAGE:
                JOptionPane.showMessageDialog(UIContext.getFrame(), message, Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
                break;
            default:
                break;
        }
    }


    public static boolean isCompletelyVisible(Component compToTest, JRootPane rootPane) {
        //Test for four corner coordinated and center check if its we assume completely visible
        Point topLeft = new Point(0, 0);
        SwingUtilities.convertPointToScreen(topLeft, compToTest);
        Point topRight = new Point(compToTest.getWidth() - 1, 0);
        SwingUtilities.convertPointToScreen(topRight, compToTest);
        Point bottomLeft = new Point(0, compToTest.getHeight() - 1);
        SwingUtilities.convertPointToScreen(bottomLeft, compToTest);

        Point bottomRight = new Point(compToTest.getWidth() - 1, compToTest.getHeight() - 1);
        SwingUtilities.convertPointToScreen(bottomRight, compToTest);
        Point center = new Point(compToTest.getWidth() / 2, compToTest.getHeight() / 2);
        SwingUtilities.convertPointToScreen(center, compToTest);
        return (locationInComponentVisible(topLeft, compToTest, rootPane)
                || locationInComponentVisible(topRight, compToTest, rootPane)
                || locationInComponentVisible(bottomLeft, compToTest, rootPane)
                || locationInComponentVisible(bottomRight, compToTest, rootPane)
                || locationInComponentVisible(center, compToTest, rootPane));

    }

    /**
     * check whether the point is visible in the component
     */
    public static boolean locationInComponentVisible(Point point, Component component, JRootPane rootPane) {
        if (rootPane == null) return false;
        Container pw = rootPane.getContentPane();
        if (pw == null) return false;
        Point pointInPaz = new Point(point);
        SwingUtilities.convertPointFromScreen(pointInPaz, pw);
        Component innermostComponent = SwingUtilities.getDeepestComponentAt(pw, pointInPaz.x, pointInPaz.y);
        if (innermostComponent == null) return false;
        return SwingUtilities.isDescendingFrom(innermostComponent, component);

    }

    private static TreeMap<String, TreeSet<WatchlistDefinition>> exchangeWatchListMap;


    public static TreeMap<String, TreeSet<WatchlistDefinition>> getExchangeWatchListMap() {
        Vector<String> watchlistDefinitions = new Vector<String>();
        exchangeWatchListMap = new TreeMap<String, TreeSet<WatchlistDefinition>>(new SharedMethodsClosure9());

        for (WatchlistDefinition watchlistDefinition : WatchlistStore.getInstance().getPreDefinedWatchlists()) {
            watchlistDefinitions.add(watchlistDefinition.getWatchlistName());
            if (exchangeWatchListMap.get(watchlistDefinition.getExchange()) == null) {
                TreeSet<WatchlistDefinition> watchlistDefinitionTreeSet = new TreeSet<WatchlistDefinition>(new SharedMethodsClosure10());

                watchlistDefinitionTreeSet.add(watchlistDefinition);
                exchangeWatchListMap.put(watchlistDefinition.getExchange(), watchlistDefinitionTreeSet);
            } else {
                TreeSet<WatchlistDefinition> stringTreeSet = exchangeWatchListMap.get(watchlistDefinition.getExchange());
                stringTreeSet.add(watchlistDefinition);
            }
        }
        return exchangeWatchListMap;
    }

    public static List<Integer> getEquityInstrumentTypeIDs() {
        Vector<InstrumentType> sessionTypes = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
        List<Integer> instrumentTypes = new ArrayList<Integer>();
        for (InstrumentType type : sessionTypes) {
            instrumentTypes.add(type.getInstrumentTypeId());
        }
        return instrumentTypes;
    }

    public static Hashtable<String, Integer> getMouseGesIds() {
        return mouseGesIds;
    }

    public static boolean isValidateEmail(String email){
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static void extractAboutUsJAR() {

        String confFolder = (String) PropertyContext.getContext().getProperty("APP_DATA_CONFIG_XML");

        if (!Settings.isIsStandaloneModeAvailable()) {
            DFNLogger.log(SharedMethods.class, "IS_STANDALONE_MODE_AVAILABLE Available--" +Settings.isIsStandaloneModeAvailable());

            try {
                downloadResource(ABOUT_US_REMOTE_URL);
            } catch (Exception e) {
                DFNLogger.error(SharedMethods.class, "About us Extract Error", e);
            }
        } else {
            String source = FileSystemManager.getInstallFilePath() + "app" + System.getProperty("file.separator") + "lib" + System.getProperty("file.separator") + "aboutUs.jar";
            DFNLogger.log(SharedMethods.class, "...Standalone JAR extract...." + source);
            extractStandaloneJAR(source, confFolder);
        }

    }

    private static void downloadResource(String urlString) throws IOException {
        File config_xml = null;
        String confFolder = (String) PropertyContext.getContext().getProperty("APP_DATA_CONFIG_XML");
        InputStream inStream = null;
        OutputStream outStream = null;

        config_xml = new File(confFolder + System.getProperty("file.separator") + ABOUT_US_FILE + ".pack.gz");
        if (!config_xml.exists()) {

            URL aboutUsURL = new URL(urlString);
            URLConnection urlConnection = aboutUsURL.openConnection();
            if (urlConnection instanceof URLConnection) {
                urlConnection.setUseCaches(false);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(60000);
            }
            inStream = new BufferedInputStream(urlConnection.getInputStream());
            outStream = new FileOutputStream(config_xml);
            int numread;
            byte[] buf = new byte[100000];
            while( (numread = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, numread);
            }
            outStream.flush();
            outStream.close();
        }
        File to = null;
        if (urlString.contains("pack.gz")) {
            to = new File(confFolder + System.getProperty("file.separator") + ABOUT_US_FILE);
            unpack(config_xml, to);
        } else {
            to = config_xml;
        }
        extractStandaloneJAR(to.getPath(), confFolder);
    }

    private static void unpack(File sourceFile, File destinationFile) {
        try {

            Pack200.Unpacker unpacker = Pack200.newUnpacker();

            // Call the unpacker
            JarOutputStream jostream = new JarOutputStream(new FileOutputStream(destinationFile));
            unpacker.unpack(new GZIPInputStream(new FileInputStream(sourceFile)), jostream);

            jostream.close();

        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class,"Error unpack File--", e);
        }
    }

    public static void extractStandaloneJAR(String source, String dest) {
        try {
            JarFile jarFile = new JarFile(source);
            Enumeration emuEntries = jarFile.entries();
            while (emuEntries.hasMoreElements()) {
                JarEntry jarEntry = (JarEntry) emuEntries.nextElement();
                String name = jarEntry.getName();
                if (!"META-INF".equals(name) && !name.endsWith(".MF") && !name.endsWith(".SF") && !name.endsWith(".RSA")) {
                    File f = new File(dest + File.separator + jarEntry.getName());
                    if (!isWithinFolder(new File(dest + File.separator), f)) {
                        DFNLogger.log(SharedMethods.class, "Skipping jar entry outside destination--" + name);
                        continue;
                    }
                    if (jarEntry.isDirectory()) {
                        f.mkdir();
                        continue;
                    }
                    InputStream is = jarFile.getInputStream(jarEntry);
                    FileOutputStream fos = new FileOutputStream(f);
                    while (is.available() > 0) {
                        fos.write(is.read());
                    }
                    fos.close();
                    is.close();
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(SharedMethods.class,"Error extract Jar File--", ex);
        }
    }

    private static boolean isWithinFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    public static void extractChatJAR() {
        BufferedInputStream is = null;
        OutputStream out = null;
        String to = FileSystemManager.get_APP_SECURE_DATA_FILE_PATH();
        DFNLogger.debug(SharedMethods.class,"Destination--" + to);
        try {
            JarURLConnection connection = null;
            URL interFaceURL = FileSystemManager.getResource(CHAT_FOLDER);
            DFNLogger.log(SharedMethods.class, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + interFaceURL);
            connection = (JarURLConnection) interFaceURL.openConnection();
            JarFile jarFile = connection.getJarFile();

            DFNLogger.log(SharedMethods.class, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + jarFile.getName());
            Enumeration emuEntries = jarFile.entries();
            while (emuEntries.hasMoreElements()) {
                JarEntry jarEntry = (JarEntry) emuEntries.nextElement();
                String name = jarEntry.getName();

                DFNLogger.log(SharedMethods.class, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + jarEntry.getName());
                if (!"META-INF".equals(name) && !name.endsWith(".MF") && !name.endsWith(".SF") && !name.endsWith(".RSA")) {
                    if (jarEntry.isDirectory()) {
                        try {
                            File dir = new File(to, name);
                            if (!isWithinFolder(new File(to), dir)) {
                                DFNLogger.log(SharedMethods.class, "Skipping jar entry outside destination--" + name);
                                continue;
                            }
                            dir.mkdirs();
                            DFNLogger.log(SharedMethods.class, "111 aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa  " + name + "  rrrrrr  " + to);
                            continue;
                        } catch (Exception e) {
                            DFNLogger.error(SharedMethods.class,"", e);
                            continue;
                        }
                    }
                    if (!isWithinFolder(new File(to), new File(to, name))) {
                        DFNLogger.log(SharedMethods.class, "Skipping jar entry outside destination--" + name);
                        continue;
                    }
                    is = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                    out = new FileOutputStream(new File(to, name));
                    DFNLogger.log(SharedMethods.class, "222  aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa  " + name + "  rrrrrr  " + to);
                    byte[] buffer = new byte[is.available()];
                    int result;
                    while ((result = is.read(buffer)) > 0) {
                        out.write(buffer, 0, result);
                    }
                    out.close();
                    DFNLogger.log(SharedMethods.class, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa  close");
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class,"Slash Extract Error", e);
        }
    }


    public static void extractSplashJAR() {
        BufferedInputStream is=null;
        OutputStream out=null;
        String to = FileSystemManager.get_APP_SECURE_DATA_FILE_PATH();
        DFNLogger.debug(SharedMethods.class,"Destination--" +to);
        try {
            JarURLConnection connection =null;
            URL interFaceURL=FileSystemManager.getResource(SPLASH_FOLDER);
            DFNLogger.log(SharedMethods.class,"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+interFaceURL);
            connection =(JarURLConnection)interFaceURL.openConnection();
            JarFile jarFile=connection.getJarFile();
            Enumeration emuEntries = jarFile.entries();
            while(emuEntries.hasMoreElements()){
                JarEntry jarEntry = (JarEntry) emuEntries.nextElement();
                String name = jarEntry.getName();
                if (!"META-INF".equals(name) && !name.endsWith(".MF") && !name.endsWith(".SF") && !name.endsWith(".RSA")) {
                    if(jarEntry.isDirectory()){
                        try {
                            File dir = new File(to,name);
                            if (!isWithinFolder(new File(to), dir)) {
                                DFNLogger.log(SharedMethods.class, "Skipping jar entry outside destination--" + name);
                                continue;
                            }
                            dir.mkdirs();
                            continue;
                        }catch (Exception e) {
                            DFNLogger.error(SharedMethods.class,"", e);
                            continue;
                        }
                    }
                    if (!isWithinFolder(new File(to), new File(to, name))) {
                        DFNLogger.log(SharedMethods.class, "Skipping jar entry outside destination--" + name);
                        continue;
                    }
                    is = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                    out = new FileOutputStream(new File(to, name));
                    byte[] buffer=new byte[is.available()];
                    int result ;
                    while((result=is.read(buffer))>0){
                        out.write(buffer, 0, result);
                    }
                    out.close();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class,"Slash Extract Error", e);
        }
    }

    public static synchronized void write(String path,String data){
        try {
            PrintStream ps = new PrintStream(new DataOutputStream(
                    new FileOutputStream(path, true)));
            ps.println(data);
            ps.close();
        } catch (Exception ex) {
            DFNLogger.error(SharedMethods.class,"Error-", ex);
        }
    }

    public static DfnTableObject mergeTableColumns(DfnTableObject localCopy, DfnTableObject serverCopy) {
        return mergeTableColumns(localCopy, serverCopy, true, false);
    }

    public static DfnTableObject mergeTableColumns(DfnTableObject localCopy, DfnTableObject serverCopy, boolean syncVisibility) {
        return mergeTableColumns(localCopy, serverCopy, syncVisibility, false);
    }

    public static DfnTableObject mergeTableColumns(DfnTableObject localCopy, DfnTableObject serverCopy, boolean syncVisibility, boolean syncIndex) {
        try {

   /*              Server Copy
                   -------------------------
                   DIRECTION_COL1
                   LAST_COL
                   DIFFERENCE_COL

                    Local Copy
                    --------------------------
                    SYMBOL_COL
                    DIRECTION_COL
                    BID_COL
                    ASK_COL
                    LAST_COL
                    ASK_SIZE_COL
                    BID_SIZE_COL
    */

            DfnColumnObject[] localColumns = localCopy.getColumns();
            Map<String, DfnColumnObject> mergedMap = new LinkedHashMap<String, DfnColumnObject>();
            for (DfnColumnObject column : localColumns) {
                if (column != null) {
                    mergedMap.put(column.getColumnId(), column);
                }
            }
            DfnColumnObject[] mergedList = localColumns.clone();


           /* Below method will take local and server copy and do following
            1. update local column properties from server copy and merge
            2. remove all columns which are not available in server copy
            3. add new columns available in server copy
            */


            // Extract server colunms to local parameters
            DfnColumnObject[] obtainedList = serverCopy.getColumns();


            // Copy server column objects as hashmap to search redundant columns
            HashMap<String, DfnColumnObject> filterList = new HashMap<String, DfnColumnObject>();
            for (DfnColumnObject column : obtainedList) {
                filterList.put(column.getColumnId(), column);
            }

            int columnIndex = obtainedList.length;


            try {
                for (DfnColumnObject column : mergedList) {
                    if (column != null) {

                        String columnID = column.getColumnId();

                        if (filterList.containsKey(columnID)) {

                            DfnColumnObject obtainedColumn = filterList.get(columnID);
                            //column is in local

                            if (column.getRenderingId() != obtainedColumn.getRenderingId()) {
                                column.setRenderingId(obtainedColumn.getRenderingId());
                            }

                            if (!column.getColumnName().equals(obtainedColumn.getColumnName())) {
                                column.setColumnName(obtainedColumn.getColumnName());
                            }

                            if (!column.getColumnNameID().equals(obtainedColumn.getColumnNameID())) {
                                column.setColumnNameID(obtainedColumn.getColumnNameID());
                            }

                            if (column.getFixed() != obtainedColumn.getFixed()) {
                                column.setFixed(obtainedColumn.getFixed());
                            }

                            // check for column index
                            // if column index is different than user might have re-arranged
                            // column and once re-arranged we do not support re-ordering from server

                            if (syncIndex && (column.getColumnIndex() != obtainedColumn.getColumnIndex())) {
                                column.setColumnIndex(obtainedColumn.getColumnIndex());
                            }

                            // Only override local settings when the columns are direct exchange specific columns
                            // check for column visibility as per exchange settings

                            if (!column.isCustomColumn() && (column.isPermanentHidden() !=  obtainedColumn.isPermanentHidden())) {
                                column.setPermanentHidden(obtainedColumn.isPermanentHidden());
                                if (obtainedColumn.isPermanentHidden()){
                                    column.setColumnSize(0);
                                }
                            }

                            if ((obtainedColumn.getFieldId() != null) && (!obtainedColumn.getFieldId().equals(column.getFieldId()))) {
                                column.setFieldId(obtainedColumn.getFieldId());
                            }

                            if (column.getFiledMapID() != obtainedColumn.getFiledMapID()) {
                                column.setFiledMapID(obtainedColumn.getFiledMapID());
                            }
                            if (column.getTooltipId() != obtainedColumn.getTooltipId()) {
                                column.setTooltipId(obtainedColumn.getTooltipId());
                            }
                            if (column.isExportable() != obtainedColumn.isExportable()) {
                                column.setExportable(obtainedColumn.isExportable());
                            }
                            if (column.isCustomColumn() != obtainedColumn.isCustomColumn()){
                                column.setCustomColumn(obtainedColumn.isCustomColumn());
                            }
                        } else {
                            // column is in local and not in server
                            columnIndex = Math.min(columnIndex, column.getColumnIndex());
                            mergedMap.remove(columnID); // removing column not available in the given column server list
                        }
                    }
                }

            } catch (Exception ex) {
                DFNLogger.error(SharedMethods.class," Merge Dfn Table Object ", ex);
            }

            // iterating over server list and adding them to merge map
            for (DfnColumnObject column : obtainedList) {
                if (!mergedMap.containsKey(column.getColumnId())) {
                    if (syncVisibility) {
                        if (column.getColumnSize() > 0) {
                            column.setColumnSize(0);
                        }
                    }
                    mergedMap.put(column.getColumnId(), column);
                }
             }

            // To revoke shifting of new columns to end of table
            // check for local columns which are index > columnIndex and reset the index

            for (DfnColumnObject column : mergedMap.values()) {
                if (column.getColumnIndex() > columnIndex) {
                    column.setColumnIndex(columnIndex++);
                }
            }

            localCopy.setColumns(mergedMap.values().toArray(new DfnColumnObject[obtainedList.length]));
            localCopy.setId(serverCopy.getId());
            return localCopy;
        } finally {

        }
    }

    public static boolean isSymbolKeyPaste() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable tr = cb.getContents(null);
        if (tr != null) { //Check null CB
            try {
                String tmp = (String) tr.getTransferData(DataFlavor.stringFlavor);
                return tmp.startsWith(WatchlistDefinition.SK_ONLY);
            } catch (Exception ex) {
                return false;
            }
        } else return false;

    }

    public static Font getNumericFont(JTable table) {
        if (table instanceof FontListener) {
            return ((FontListener) table).getNumericBodyFont();
        } else
            return table.getFont();
    }
    static ArrayList<Browser> browsers;
    public static Browser createWebBrowser() {
        if (browsers == null) {
            browsers = new ArrayList<Browser>(10);
        }
        DFNLogger.log(SharedMethods.class,"..............createWebBrowser()..................");
        Browser ret =BrowserFactory.create();
        DFNLogger.log(SharedMethods.class,"..............Browser.................." +ret);
        browsers.add(ret);
        return ret;
    }
    private static Browser[] browsersArray =new Browser[5];
    public static void loadBrowsers() {
        DFNLogger.log(SharedMethods.class,"..............Loading browsers..................");
        NewFeatureDialog.getInstance().initWebBrowser();
        browsersArray[0] = BrowserFactory.create();
        browsersArray[1] = BrowserFactory.create();
        browsersArray[2] = BrowserFactory.create();
        browsersArray[3] = BrowserFactory.create();
        browsersArray[4] = BrowserFactory.create();
    }

    public static Browser getBrowser(){
        try {
            for ( Browser b : browsersArray) {
                if(b != null) {
                    if (b.getURL().contains("about:blank")) {
                        return b;
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "..............getBrowser..................", e);
        }
        DFNLogger.log(SharedMethods.class, "..............Creating new browser as All precreated browser are being used..................");
        return createWebBrowser();
    }

    public static void clearBrowser (Browser browser) {
        DFNLogger.log(SharedMethods.class, ".............. clearBrowser ..................");
        if (browsers != null && browsers.contains(browser)) {
            disposeWebBrowser(browser);
        } else {
            browser.loadURL("about:blank");
        }
    }
    public static void disposeWebBrowser(Browser browser) {
        try {
            browser.dispose();
            browsers.remove(browser);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class,"",e);
        }
    }
    public static void disposeWebBrowsers(){
        try {
            for(Browser b : browsers){
                if(!b.isDisposed()){
                    b.dispose();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class,"disposeWebBrowsers",e);
        }
        if ( browsers != null ){
            browsers.clear();
        }
    }

    public static void initNewsAnnBodyBrowser(){
        new Thread(new SharedMethodsClosure11(), "initNewsAnnBrowser").start();

    }
    public static BufferedImage createBufferedImage(int width, int height, int transparency) {
    	return createBufferedImage(new BufferedImage(width,height,transparency));
    }

    public static BufferedImage createBufferedImage(BufferedImage source) {
    	GraphicsEnvironment env = GraphicsEnvironment.
    	getLocalGraphicsEnvironment();
    	GraphicsDevice device = env.getDefaultScreenDevice();
    	GraphicsConfiguration config = device.getDefaultConfiguration();

    	if (source.getColorModel().equals(config.getColorModel()))
    	return source;

    	BufferedImage compatibleImage =
    	config.createCompatibleImage(source.getWidth(), source.getHeight(),
    	source.getTransparency());

    	Graphics2D g = (Graphics2D) compatibleImage.getGraphics();
    	g.drawImage(source, 0, 0, null);
    	g.dispose();

    	return compatibleImage;
    }
    public static final String convertColorToHTML(Color c) {
    	String colourString,red,green,blue;
    	red = (c.getRed()<16)? "0"+Integer.toHexString(c.getRed()):Integer.toHexString(c.getRed());
    	green = (c.getGreen()<16)? "0"+Integer.toHexString(c.getGreen()):Integer.toHexString(c.getGreen());
    	blue = (c.getBlue()<16)? "0"+Integer.toHexString(c.getBlue()):Integer.toHexString(c.getBlue());

    	colourString = "#"+red+green+blue;
    	return colourString;
    }
    public static final String html2text(String html) {
    	// Simple HTMLEditorKit based HTML to text converter
    	EditorKit kit = new HTMLEditorKit();
    	Document doc = kit.createDefaultDocument();
    	doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
    	    try {
    	        kit.read(new StringReader(html), doc, 0);
    	        return doc.getText(0, doc.getLength());
    	    } catch (Exception e) {
    	        return "";
    	    }
    	}
    
    public static Vector<KeyValue<String>> getNewsLanguages(){
    	if (newsLanguages == null){
    		newsLanguages = new Vector<KeyValue<String>>();
    		newsLanguagesHash = new Hashtable<String, KeyValue<String>>();
    		newsLanguagesHash.put("EN", new KeyValue<String>("EN",Language.getString("NEWS_SETTING_ENGLISH")));
    		newsLanguagesHash.put("AR", new KeyValue<String>("AR",Language.getString("NEWS_SETTING_ARABIC")));
    		newsLanguagesHash.put("FR", new KeyValue<String>("FR",Language.getString("NEWS_SETTING_FRENCH")));
    		newsLanguagesHash.put("TR", new KeyValue<String>("TR",Language.getString("NEWS_SETTING_TURKISH")));
    		newsLanguages.add(newsLanguagesHash.get("EN"));
    		newsLanguages.add(newsLanguagesHash.get("AR"));
    		newsLanguages.add(newsLanguagesHash.get("FR"));
    		newsLanguages.add(newsLanguagesHash.get("TR"));
    	}
    	return newsLanguages;
    }
    public static KeyValue<String> getNewsLanguageObject(String langTag){
    	if(newsLanguagesHash.containsKey(langTag)){
    		return newsLanguagesHash.get(langTag);
    	}
    	return null;
    }
    public static void addToNewsLanguageList(String languageList){
    	newsLanguagesList.clear();
    	SmartTokenizer strTok = new SmartTokenizer(languageList,",");
    	while(strTok.hasMoreElements()){
    		newsLanguagesList.add(strTok.nextToken());
    	}
    }
    private static Vector<String> getDefaultLanguageList(){
    	if ( defaultLang == null){
    		defaultLang = new Vector<String>();
    		defaultLang.add(Language.getLanguageTag());
    	}
    	return defaultLang;
    }
    public static Vector<String> getNewsLanguagesList(){
    	if (!newsLanguagesList.isEmpty()){
    		return newsLanguagesList;
    	}else{
    		return getDefaultLanguageList();
    	}
    	
    }

    public static Hashtable<String, List<String>> getRegionsExg() {
        return exchangeTable;
    }

    public static void loadRegions (){
        List<String> allowedExg = ProUser.getSharedInstance().getExchangeDetails();
        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        FileSubSystem sys = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rs = null;
        try {
            rs = sys.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT REG_DSC,EX_LST FROM REGION_DEFINITIONS");
            while(rs.next()) {
                String regDescription = Language.getNativeString(rs.getString("REG_DSC"));
                String[] regionExchange = rs.getString("EX_LST").split("\u001C");
                List<String> allowedExchanges = new ArrayList<String>();
                for(int i =0;i < regionExchange.length; i++){
                  if (allowedExg.contains(regionExchange[i])) {
                      Exchange exg = ExchangeStore.getSharedInstance().getExchange(regionExchange[i]);
                      if(exg.getLongDescription() == null ){
                          allowedExchanges.add(regionExchange[i]);
                      }else{
                        allowedExchanges.add(Language.getNativeString(exg.getLongDescription()));
                      }
                  }
                }
                if(!allowedExchanges.isEmpty()){
                    exchangeTable.put(regDescription, allowedExchanges);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "Load regions from regions definition file", e);
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
                DFNLogger.error(SharedMethods.class, "", e);
            }
        }
    }
    
    public static void localiseCollapsiblePane(JComponent ele){
        if(ele.getClass().toString().contains("BasicCollapseButton")){
                ele.setToolTipText(Language.getString("COLLAPSE_EXPAND_TEXT"));
        }else if (ele instanceof Container){
                Component[] eleList = ((Container)ele).getComponents();
                for(Component jcomp : eleList){
                    try {
                        localiseCollapsiblePane((JComponent)jcomp);
                    } catch (Exception e) {
                    }
                }
        }

    }
    public static SortableTableModel findEnclosedSortableModel(TableModel tModel) {
        if (tModel instanceof SortableTableModel){
            return (SortableTableModel)tModel;
        }else if(tModel instanceof QuickTableFilterField) {
            return findEnclosedSortableModel(((TableModelWrapper) ((QuickTableFilterField)tModel).getDisplayTableModel()).getActualModel());
        } else if (tModel instanceof TableModelWrapper) {
            return findEnclosedSortableModel(((TableModelWrapper)tModel).getActualModel());
        } else {
            return null;
        }
    }

    public static boolean isNeedDefaultLanguageAnnouncement() {
        return "FR".equalsIgnoreCase(Language.getLanguageTag());
    }

    public static void findSortedColumn(int n, SortableTableModel sm, SortableTable table,String recentlyRemovedColumnName) {
        //this method should implement a recursive call that traverse through the current list of sorted column
        //and check who is sorted then unsort them as the column needed to remove is informed by param
        //param is the name of the column which needed to be unsorted.
        try {
            if (n != -1) {
                //if the column index is same as param
                if (sm.getColumnIdentifier(sm.getSortingColumns().get(n).column).equals(recentlyRemovedColumnName)) {
                    table.unsort();
                } else {
                    n = n - 1;
                    findSortedColumn(n, sm, table, recentlyRemovedColumnName);
                }
            } else {
                return;
            }
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class,"Recursive call for remove sorted column", e);
        }
    }
    public static Vector<KeyValue<Integer>> getSymbolTemplates(){
        if( symbolTemplate == null ){
            symbolTemplate = new Vector<KeyValue<Integer>>();
            symbolTemplate.add(new KeyValue(0, Language.getString("SC_GENERAL")));
            symbolTemplate.add(new KeyValue(1, Language.getString("SC_INDUSTRIAL")));
            symbolTemplate.add(new KeyValue(2, Language.getString("SC_BANK")));
            symbolTemplate.add(new KeyValue(3, Language.getString("SC_INSURANCE")));
        }

        return symbolTemplate;
    }

    public static boolean isValueApplicable( Object value){
        boolean isValueApplicable = true;
        if(value instanceof Double) {
            if(Double.parseDouble(value.toString()) == Double.NEGATIVE_INFINITY) {
                isValueApplicable = false;
            }
        }else if(value instanceof Long) {
            if(Long.parseLong(value.toString()) == Long.MIN_VALUE) {
                isValueApplicable = false;
            }
        }else if(value instanceof Integer) {
            if(Integer.parseInt(value.toString()) == Integer.MIN_VALUE) {
                isValueApplicable = false;
            }
        }
        return isValueApplicable;
    }
    public static String findMyCountry() {
		String countryCode = null;
		String ip = null;
		try{
			StringBuilder sb = new StringBuilder();
			URL ipcountryURL = new URL("http://api.ipinfodb.com/v3/ip-country/?key=YOUR_IPINFODB_API_KEY&format=json");
	        URLConnection tc = ipcountryURL.openConnection();
	        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
	        String line = null;
	        while ((line = in.readLine()) != null) {
	              sb.append(line).append("\n");
	        }
	        in.close();
	        Gson gson = new Gson();
	        Type type = new SharedMethodsClosure12().getType();
	        Map<String, String> map = gson.fromJson(sb.toString(), type);
	        String status = map.get("statusCode");
	        if(status.equalsIgnoreCase("OK")){
	        	countryCode = map.get("countryCode").toUpperCase();
	        	ip = map.get("ipAddress");
	        	if(!isNullOrEmptyString(ip))
	        		System.setProperty("publicip", ip);
	        }
		}catch(Exception e){
			DFNLogger.error(SharedMethods.class, "", e);
		}
		System.getProperties().put("countryCode", countryCode);		
		return countryCode;
	}

    /**
     * Extracts the symbol from a key of the form SymbolName`Market.
     * @param symbolKey
     * @return
     */
    public static String getSymbolNameWhenSubmarketAvailable (String symbolKey){
        return symbolKey.split("`")[0];

    }
    public static List<String> getLanguageList() {
        List<String> languageList = new ArrayList<String>();
        languageList.add("EN");
        languageList.add("AR");
        languageList.add("FR");
        return languageList;
    }

    public static String getHtml5WidgetTheme() {
    	String theme = Theme.getID();
    	if("Black".equalsIgnoreCase(theme)) {
    		return "theme1";
    	} else if("White".equalsIgnoreCase(theme)) {
    		return "theme2";
    	} else if("Gray".equalsIgnoreCase(theme)) {
    		return "theme3";
    	} else if("Crystal".equalsIgnoreCase(theme)) {
    		return "theme4";
    	}else {
    		return "theme2";
    	}
    }
    public static boolean compareExpiredDate(String dateString, int days){
        long Diff=0;
        boolean isExpired =  false;
        String date = dateString.substring(0, 8);
        String time = dateString.substring(8);
        long expire=0;
        long today=0;
        try{
            expire=SharedMethods.getTradeTimeInMillis(date,time);
            today=SharedMethods.date.getTime();
        }catch(Exception e){
            expire=0;
            today=0;
        }

        Diff = (today - expire)/DAY_IN_MILLISECONDS;
        if(days >= Diff){
            isExpired = true;
        }
        return isExpired;
    }

    public static String getKey(String symbol, String marketID, int instrumentType) {
        return getSymbolKey(marketID, symbol, "");
    }
    public static String getStatus(String message){
        if(!isNullOrEmptyString(message)){
            try {
                String msg = message.trim();
                String status ="";
                String[] rawdata = msg.split("\\u0001");
                SmartTokenizer tokenizer = new SmartTokenizer(rawdata[1], "|");
                while (tokenizer.hasMoreElements()) {
                    String statusString = tokenizer.nextToken();
                    if(statusString.startsWith("STAT")){
                        status = statusString.split("#")[1];
                        SmartTokenizer smartToken = new SmartTokenizer(status, ",");
                        if(smartToken.hasMoreElements()){
                            return smartToken.nextToken();
                        }
                    }   
                }
            } catch (Exception e) {
            }
        }
        return "";
    }
    public static ArrayList<String> getPortfolioCurrencyList() {
		ArrayList<String> options = new ArrayList<String>();
		try {
			StringTokenizer stoken = new StringTokenizer(Settings.getPortfolioCurrencyList(), ",");
			while (stoken.hasMoreTokens()) {
				options.add(stoken.nextToken());
			}
		} catch (Exception ex) {
			DFNLogger.error(SharedMethods.class, "", ex);
		}
		return options;
	}

    public static String getCustomColumnScript( String colName,String formula) {
        String script;
        script = "Plot1(<Expression>,<ColumnName>);";
        script = script.replace("<Expression>", formula);
        String name = "\""+colName+"\"";
        script = script.replace("<ColumnName>", name);
        return script;
    }

    public static double getTickPitch (String exg, double price,boolean isUp) {
        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exg);
        Object tickPitch = null;
        if (isUp){
            tickPitch =  exchange.getTickerRules().getValueFor(price);   
        }
        else{
            tickPitch = exchange.getTickerRules().getValueForBackwards(price);
        }
        if (tickPitch != null){
            return Double.parseDouble(tickPitch.toString());
        }
        else{
            return Double.NaN;
        }

    }

    public static long getLotSizePitch (String symbolKey, String exg){
        long size = 1;
        try {
            int lotSize = StockDataStore.getSharedInstance().get(symbolKey,symbolKey,exg).getIntValue("LOT_SIZE");
            size = lotSize == Integer.MIN_VALUE ? 1 : lotSize;
        }catch (Exception ex){
            DFNLogger.error(SharedMethods.class,"getLotSizePitch()-",ex);
        }
        return size;
    }
    public static void readParameterSettingsFile() {
        Properties parameters ;
        try{
            parameters =(Properties) FileSystemManager.readSealedObject(FileSystemManager.getDLLFilePathForGivenFileName(PARAMETERS_FILE_NAME, true));
            if(parameters != null ){
                String URL = parameters.get("MIX_URL").toString();

                Settings.setContentServerUrl(URL);
                com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL(Settings.getContentServerUrl());

                Settings.setMetaServerUrl(URL);
                com.mubasher.mmdi.util.Settings.setMETADATA_SERVICE_URL(Settings.getMetaServerUrl());

                Settings.setVasUrl(URL);

                if(Settings.isIsTradingEnable()) {
                    Settings.setMixTradeAuthServerUrl(parameters.get("MIX_AUTH_SERVER_URL").toString());
                } else {
                    Settings.setMixAuthServerUrl(parameters.get("MIX_AUTH_SERVER_URL").toString());
                }
                
                Settings.setMixProfileService((parameters.get("MIX_PROFILE_SERVICE").toString()));   
                String ip =  parameters.get("REALTIME_CONNECTION_IP").toString();
                Settings.setRealtimeConnectionIp(ip);

                String port =  parameters.get("REALTIME_CONNECTION_PORT").toString();

                try{
                    Settings.setRealtimeConnectionPort(Integer.parseInt(port));
                }catch (Exception ex){
                    DFNLogger.error(SharedMethods.class,"Exception in setRealtimeConnectionPort()-",ex);
                }

                String multipleRealtimeIp = parameters.get("MULTIPLE_REALTIME_IP").toString();
                if ( isNullOrEmptyString(multipleRealtimeIp)){
                   multipleRealtimeIp = ip;
                }
                Settings.setMultipleRealtimeIp(multipleRealtimeIp);

                if(Settings.isIsTradingEnable()) {

                    try{
                        ip = parameters.get("TRADE_CONNECTION_IP").toString();
                        Settings.setTradeConnectionIp(ip);
                        port = parameters.get("TRADE_CONNECTION_PORT").toString();
                        Settings.setTradeConnectionPort(Integer.parseInt(port));
                    }catch (Exception ex){
                        DFNLogger.error(SharedMethods.class,"Exception in trade ip and port setting-",ex);
                    }
                }

                Settings.setArchiveServiceUrl((parameters.get("ARCHIVE_SERVICE_URL").toString()));
            }
        }catch(Exception e){
        }
    }

    public void initialTradeServerSSOConnection(String  username, String token){

    }

    public void authenticatePriceFromOMS(){
        
    }

    public static Font getSymbolFont() {
        try {
            if (symbolFont == null) {
                symbolFont = Font.createFont(Font.TRUETYPE_FONT, SharedMethods.class.getClassLoader().getResourceAsStream("resources/ProChart.otf"));
            }
        } catch (Exception ex) {
            DFNLogger.error(SharedMethods.class, "", ex);
        }
        return symbolFont;
    }

    public static Font getSymbolFontForSize(int size) {
        if (!symbolFonts.containsKey(size)) {
            symbolFonts.put(size, getSymbolFont().deriveFont((float) size));
        }
        return symbolFonts.get(size);
    }

    public static String getMarketStatus(int statusID) {
        String status = "-";
        switch (statusID) {
            case DataConstants.MARKET_STATUS.MARKET_STATUS_INITIALIZING:
                status = Language.getString("MARKET_STATUS_INITIALIZING");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN:
                status = Language.getString("MARKET_STATUS_PREOPEN");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_OPEN:
                status = Language.getString("MARKET_STATUS_OPEN");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSED:
                status = Language.getString("MARKET_STATUS_CLOSED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PRECLOSED:
                status = Language.getString("MARKET_STATUS_PRECLOSED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_OPEN_SUSPENDED:
                status = Language.getString("MARKET_STATUS_OPEN_SUSPENDED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PRECLOSED_SUSPENDED:
                status = Language.getString("MARKET_STATUS_PRECLOSED_SUSPENDED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSED_SUSPENDED:
                status = Language.getString("MARKET_STATUS_CLOSED_SUSPENDED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PREOPEN_SUSPENDED:
                status = Language.getString("MARKET_STATUS_PREOPEN_SUSPENDED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_MOVING_TO_PREOPEN:
                status = Language.getString("MARKET_STATUS_MOVING_TO_PREOPEN");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_MOVING_TO_OPEN:
                status = Language.getString("MARKET_STATUS_MOVING_TO_OPEN");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_MOVING_TO_PRECLOSED:
                status = Language.getString("MARKET_STATUS_MOVING_TO_PRECLOSED");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_MOVING_TO_CLOSE:
                status = Language.getString("MARKET_STATUS_MOVING_TO_CLOSE");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PRECLOSE_WITH_TRADES:
                status = Language.getString("MARKET_STATUS_PRECLOSE_WITH_TRADES");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSE_WITH_TRADES:
                status = Language.getString("MARKET_STATUS_CLOSE_WITH_TRADES");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_TRADE_AT_LAST:
                status = Language.getString("MARKET_STATUS_TRADE_AT_LAST");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CALL_MARKET:
                status = Language.getString("MARKET_STATUS_CALL_MARKET");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_SESSION_CLOSE:
                status = Language.getString("MARKET_STATUS_SESSION_CLOSE");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_ENQUIRY:
                status = Language.getString("MARKET_STATUS_ENQUIRY");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_ORDER_ACCEPTANCE:
                status = Language.getString("MARKET_STATUS_ORDER_ACCEPTANCE");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_TRADING:
                status = Language.getString("MARKET_STATUS_TRADING");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PRE_AUCTION:
                status = Language.getString("MARKET_STATUS_PRE_AUCTION");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSING_AUCTION_TDWL:
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSING_AUCTION:
                status = Language.getString("MARKET_STATUS_CLOSING_AUCTION");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_QUOTE_ENTRY:
                status = Language.getString("MARKET_STATUS_QUOTE_ENTRY");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_QUOTE_ENQUIRY:
                status = Language.getString("MARKET_STATUS_QUOTE_ENQUIRY");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_TRADING_FWD:
                status = Language.getString("MARKET_STATUS_TRADING_FWD");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_END_OF_DAY:
                status = Language.getString("MARKET_STATUS_END_OF_DAY");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_BREAK:
                status = Language.getString("MARKET_STATUS_BREAK");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_CLOSING:
                status = Language.getString("MARKET_STATUS_CLOSING");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_END_OF_MKT_HOURS:
                status = Language.getString("MARKET_STATUS_END_OF_MKT_HOURS");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_PRE_CLOSE_ADJUSTMENT:
                status = Language.getString("MARKET_STATUS_PRE_CLOSE_ADJUSTMENT");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_MID_DAY_CALL:
                status = Language.getString("MARKET_STATUS_MID_DAY_CALL");
                break;
            case DataConstants.MARKET_STATUS.MARKET_STATUS_POST_CLOSE:
                status = Language.getString("MARKET_STATUS_POST_CLOSE");
                break;


        }
        return status;
    }

    public static Color getMarketStatusColor(int statusID) {

        if (3 == statusID) {
            return Theme.getColor("RED_FONT_COLOR");
        } else if (7 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (-1 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (0 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");

        } else if (12 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (10 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (11 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (9 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (2 == statusID) {
            return Theme.getColor("GREEN_FONT_COLOR");
        } else if (5 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (4 == statusID) {
            return Color.ORANGE;
        } else if (6 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (1 == statusID) {
            return Theme.getColor("DARK_YELLOW_COLOR");
        } else if (8 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (22 == statusID) {
            return Theme.getColor("DARK_YELLOW_COLOR");
        } else if (21 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (23 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (24 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (25 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (26 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (27 == statusID) {
            return Theme.getColor("GREEN_FONT_COLOR");
        } else if (16 == statusID) {
            return Theme.getColor("GREEN_FONT_COLOR");
        } else if (29 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (30 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (31 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (32 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (33 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (277 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (18 == statusID) {
            return Theme.getColor("DARK_YELLOW_COLOR");
        } else if (19 == statusID) {
            return Theme.getColor("DARK_YELLOW_COLOR");
        } else if (20 == statusID) {
            return Theme.getColor("DARK_YELLOW_COLOR");
        } else if (37 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else if (35 == statusID) {
            return Theme.getColor("BLUE_FONT_COLOR");
        } else {
            return Theme.getColor("BLUE_FONT_COLOR");
        }
    }

    public static byte getBit(String bitString, int position) {
        try {
            return (byte) ((Integer.parseInt(bitString, 2) >> position) & 1);
        } catch (Exception ex) {
            return 1;
        }

    }

    public static void setOTCSymbolsDecimalPlacesToStock(DataObjectInterface data) {
        try {
            ((StockDataStore) DataStoreContext.get(3)).get(data.getSymbolKey()).setDecimalPlaces(data.getIntValue("DEP"));
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "OTC symbol decimal places error", e);
        }
    }

    public static void setOTCSymbolsDescriptionToStock(DataObjectInterface data) {
        try {
            ((StockDataStore) DataStoreContext.get(3)).get(data.getSymbolKey()).setOtcSymbolDescription(data.getStringValue("DES"));
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "OTC symbol description error", e);
        }
    }

    public static boolean isSharedWorkspace() {
        if (Settings.getPermissionLevel() == WorkspacePermission.READ_ONLY_HIDDEN || Settings.getPermissionLevel() == WorkspacePermission.READ_ONLY_SHOW
                || Settings.getPermissionLevel() == WorkspacePermission.READ_MODIFY_HIDDEN
                || Settings.getPermissionLevel() == WorkspacePermission.READ_MODIFY_SHOW) {
            return true;
        }
        return false;
    }
    public static boolean isReadOnlySharedWorkspace() {
        if (Settings.getPermissionLevel() == WorkspacePermission.READ_ONLY_HIDDEN || Settings.getPermissionLevel() == WorkspacePermission.READ_ONLY_SHOW) {
            return true;
        }
        return false;
    }
    
    public static boolean isHiddenFormulaWorkspace(){
        return Settings.getPermissionLevel().equals(WorkspacePermission.READ_ONLY_HIDDEN) || Settings.getPermissionLevel().equals(WorkspacePermission.READ_MODIFY_HIDDEN);
    }
    
    public static boolean isReadOnlyHiddenFormulaWorkspace(){
        return Settings.getPermissionLevel().equals(WorkspacePermission.READ_ONLY_HIDDEN);
    }

    public static synchronized String base64EncodeNoPadding(String workspace) {
        String encodedWS = null;
        final Base64 base64 = new Base64(true);
        DFNLogger.log(SharedMethods.class, "Workspace before encoding - " + workspace);

        try {
            encodedWS = StringUtils.newStringUtf8(base64.encode(StringUtils.getBytesUtf8(workspace.trim()))).trim();
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "Error - base64EncodeNoPadding", e);
        }
        DFNLogger.log(SharedMethods.class, "Workspace base64 encodes - " + encodedWS);
        return encodedWS;
    }

    public static synchronized String base64DecodeNoPadding(String workspace) {
        String encodedWS = null;
        final Base64 base64 = new Base64(true);
        try {
            encodedWS = StringUtils.newStringUtf8(base64.decode(workspace.trim())).trim();
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "Error - base64DecodeNoPadding", e);
        }
        return encodedWS;
    }

    public static synchronized void preserveColumnOrder(JTable table, Vector orderedNames) {
        Vector exists = new Vector();
        Vector nonExists = new Vector();
        Object id = null;

        TableColumnModel m = table.getColumnModel();
        while (m.getColumnCount() > 0) {
            TableColumn c = m.getColumn(0);
            id = c.getHeaderValue();
            if (orderedNames.contains(id)) {
                exists.add(c);
            } else {
                nonExists.add(c);
            }
            m.removeColumn(c);
        }
        TableColumn c = null;
        for (Enumeration e = exists.elements(); e.hasMoreElements();) {
            c = (TableColumn) e.nextElement();
            m.addColumn(c);
        }

        c = null;
        for (Enumeration e = nonExists.elements(); e.hasMoreElements();) {
            c = (TableColumn) e.nextElement();
            m.addColumn(c);
        }
    }


    public static long getTradeTimeOnlyInMillis(Stock stock) {
        Calendar cal = Calendar.getInstance();
        String date = stock.getTradeDate();
        String time = stock.getTradeTime();
        String lastUpdated = stock.getStringValue("LAST_UPDATED");

        if (AssetClassStore.getInstance().getAssetClassById(8) == AssetClassStore.getInstance().getAssetClassByInstrumentType(stock.getInstrumentType())) {
            if (!"".equals(lastUpdated)) {
                try {
                    cal.set(Calendar.YEAR, Integer.parseInt(lastUpdated.substring(0, 4)));
                    cal.set(Calendar.MONTH, Integer.parseInt(lastUpdated.substring(4, 6)) - 1);
                    cal.set(Calendar.DATE, Integer.parseInt(lastUpdated.substring(6, 8)));
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(lastUpdated.substring(8, 10)));
                    cal.set(Calendar.MINUTE, Integer.parseInt(lastUpdated.substring(10, 12)));
                    cal.set(Calendar.SECOND, Integer.parseInt(lastUpdated.substring(12)));
                } catch (Exception ex) {
                    DFNLogger.error(SharedMethods.class, " Exception in Index time-", ex);
                }
            }
        } else {
            if (!"".equals(date)) {
                cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
                cal.set(Calendar.DATE, Integer.parseInt(date.substring(6, 8)));
            }
            if (!"".equals(time)) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
                cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
            }
            try {
                cal.set(Calendar.SECOND, Integer.parseInt(time.substring(4)));
            } catch (Exception ex) {
                cal.set(Calendar.SECOND, 0);
            }
        }
        return cal.getTime().getTime();
    }

    public static String getAppDataDirectory() {
        String appDataDir = null;
        String osName = System.getProperty("os.name");
        if (osName.startsWith(MAC)) {
            appDataDir = System.getenv("HOME");
        } else if (osName.startsWith(WINDOWS)) {
            appDataDir = System.getenv("USERPROFILE");
        }

        if (appDataDir == null) {
            appDataDir = System.getProperty("user.home");
        }

        return appDataDir;
    }

    public static String getHtmlWrappedText(String input, int width) {
        StringBuffer output = new StringBuffer();
        //to indicate it is a text
        output.append("<html>");
        //force html not to remove spaces in text
        output.append("<p>");

        String[] lines = wrapText(input, width);
        for (int i = 0; i < lines.length; i++) {
            output.append(lines[i]);
            if (i != lines.length - 1) {
                output.append("<br/>");
            }
        }
        output.append("</p>");
        output.append("</html>");
        return output.toString();
    }

    private static String[] wrapText(String input, int width) {

        if (input == null) {
            return new String[0];
        } else if (width <= 0) {
            return new String[]{input};
        } else if (input.length() <= width) {
            return new String[]{input};
        }

        char[] chars = input.toCharArray();
        Vector lineList = new Vector();
        StringBuffer word = new StringBuffer();
        StringBuffer line = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            word.append(chars[i]);

            if (chars[i] == ' ') {
                if ((line.length() + word.length()) > width) {
                    lineList.add(line.toString());
                    line.delete(0, line.length());
                }

                line.append(word);
                word.delete(0, word.length());
            }
        }

        // handle any extra chars in current word
        if (word.length() > 0) {
            if ((line.length() + word.length()) > width) {
                lineList.add(line.toString());
                line.delete(0, line.length());
            }
            line.append(word);
        }

        // handle extra line
        if (line.length() > 0) {
            lineList.add(line.toString());
        }

        String[] ret = new String[lineList.size()];
        int c = 0;
        for (Enumeration e = lineList.elements(); e.hasMoreElements(); c++) {
            ret[c] = (String) e.nextElement();
        }

        return ret;
    }
    
       public static double round(double value, int places) {
	    long factor = (long) Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return (double) tmp / factor;
       }
       
       public static String getDefaultSymbol(){
           SymbolSearchObject symbolSearchObject = getDefaultSymbolSearchObject();
           if(getDefaultSymbolSearchObject() != null){
               return symbolSearchObject.getSymbolKey();
           }
           return "";
       }
       
       public static SymbolSearchObject getDefaultSymbolSearchObject(){
           if(!isNullOrEmptyString(Settings.getDefaultSymbol())){
            String exg = Settings.getDefaultSymbol().split("-")[0];
            return getSymbolSearchObject(Settings.getDefaultSymbol().split("-")[1], exg, exg, false);
           }
           return null;
       }
       
         public static ArrayList<String> getWSSaveExcludePluginIDList() {
		ArrayList<String> excludePluginIDs = new ArrayList<String>();
		try {
			StringTokenizer stoken = new StringTokenizer(Settings.getWorkSpaceSaveExcludePlugin(), ",");
			while (stoken.hasMoreTokens()) {
				excludePluginIDs.add(stoken.nextToken());
			}
		} catch (Exception ex) {
			DFNLogger.error(SharedMethods.class, "Exception in getWSSaveExcludePluginIDList()-", ex);
		}
		return excludePluginIDs;
	}
         
    public static Vector<KeyValue<String>> getExchangeList(){
       Vector<KeyValue<String>> exchangeList = new Vector<KeyValue<String>>();
       try {
           exchangeWatchListMap = getExchangeWatchListMap();
           for (String s : exchangeWatchListMap.keySet()) {
               exchangeList.add(new KeyValue(s, ExchangeStore.getSharedInstance().getExchange(s).getLongDescription()));
           }
       } catch (Exception ex) {
           DFNLogger.error(SharedMethods.class, "Error making exchange List", ex);
       }

       return exchangeList;
    }
    
    public static Vector<KeyValue<String>> getSectorList(String exchange){
       Vector<KeyValue<String>> sectorList = new Vector<KeyValue<String>>();
       try {
           TreeSet<WatchlistDefinition> sectorSet = getExchangeWatchListMap().get(exchange);
           Object[] obj = sectorSet.toArray();
           sectorList.add(new KeyValue(ALL, Language.getString(ALL)));
           for (int i =0; i< obj.length ; i++){
               WatchlistDefinition wl = (WatchlistDefinition)obj[i];
               if (WatchlistDefinition.SUB_MARKET.equals(wl.getWatchlistType())) {
                   continue;
               }
               if (wl.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET) && obj.length == 1 ) {
                   sectorList.add(new KeyValue(wl.getWatchlistId().toUpperCase().split("_").length == 2?wl.getWatchlistId().toUpperCase().split("_")[1]:"", wl.getWatchlistName()));
               }else if (obj.length > 1 && wl.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET))  {
                      continue;
               }else  {
                   String sectorId =  "";
                   sectorId = wl.getWatchlistId().toUpperCase().split("_").length == 2?wl.getWatchlistId().toUpperCase().split("_")[1]:"";
                   sectorList.add(new KeyValue(sectorId, wl.getWatchlistName()));
               }

           }
       } catch (Exception ex) {
           DFNLogger.error(SharedMethods.class, "Error making sector List", ex);
       }

       return sectorList;
    }

    public static String getMachineIp() {
        String ip = null;
        InetAddress myselfInetAddress = null;
        try {
            myselfInetAddress = InetAddress.getLocalHost();
        } catch (UnknownHostException unknownHostException) {
            DFNLogger.error(SharedMethods.class, "Error in getting Machine Ip", unknownHostException);
        }
        ip = myselfInetAddress.getHostAddress();
        return ip;
    }

    public static String getBaseSymbolFromExchange(String symbolKey) {
        String baseSymbol = null;
        String exchange = null;
        try {
            exchange = getExchangeFromKey(symbolKey);
        } catch (Exception ex) {
            DFNLogger.error(SharedMethods.class, "getBaseSymbolFromExchange Error", ex);
            return symbolKey;
        }

        if (!isNullOrEmptyString(symbolKey)) {
            baseSymbol = SymbolDataStoreFactory.getSharedInstance(exchange).getBaseSymbol(symbolKey);
        } else {
            baseSymbol = symbolKey;
        }

        return baseSymbol;
    }

    public static double getLastTradePrice(Stock stock) {
        if (stock.getDoubleValue("TRADE_PRICE") > 0) {
            return stock.getDoubleValue("TRADE_PRICE");
        } else {
            return getLastValue(stock);
        }
    }

    public static double getLastValue(Stock stock) {
        if (stock.getDoubleValue("LAST_TRADED_PRICE") > 0) {
            return stock.getDoubleValue("LAST_TRADED_PRICE");
        } else {
            return stock.getDoubleValue("PREV_CLOSED");
        }
    }


    /** Font sizes offered by the font choosers, in the order of their size combos. */
    public enum FontSize {
        SIZE8(8), SIZE9(9), SIZE10(10), SIZE11(11), SIZE12(12), SIZE14(14), SIZE16(16), SIZE18(18), SIZE20(20), SIZE22(22), SIZE24(24), SIZE26(26), SIZE28(28);

        private final int size;

        FontSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
