/*
 * Keeps market announcements decoded from OMM feed messages in static, process-wide lookup tables
 * and hands newly arrived ones to a pop-up thread. setMessage turns each message into an
 * Announcement, files it by exchange, language code and announcement id, and again by language
 * code and each comma-separated symbol, then appends it to the tempAnnoucement vector that the
 * lazily started ShowAnnounceThread drains. The static getters read those tables for the current
 * or selected languages, and processAnnBody parses a JSON body response and stores the body on the
 * matching cached announcement. The offline methods copy both tables to and from a snapshot, and a
 * separate static map holds announcements from searches.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.offline.AnnOfflineDataSave;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import config.AppConfig;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnnDataStore extends AbstractDataStore implements OfflineSave, Serializable {


    private IOMM omm;
    private Dictionary dictionary;
    private static Hashtable annExchangeTable = new Hashtable(); // Key is exchange, value is a table of language code to (announcement id to announcement)
    private static Hashtable annSymbolTable = new Hashtable(); // Key is language code, value is a table of symbol to (announcement id to announcement)
    /**
     * Kept in insertion order without duplicates; each add does a linear contains scan.
     */
    private static ArrayList<String> requestedSymbolsList = new ArrayList<>();
    private ShowAnnounceThread showAnnounceThread;
    private Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private AnnOfflineDataSave offlineDataSave;
    /**
     * Computed once at class load from the workspace config directory and the platform file
     * separator.
     */
    private static String filePath = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH() + System.getProperty("file.separator") + "AnnDataStore" + ".txt";
    /**
     * Keyed by announcement id alone and kept apart from the exchange and symbol tables, so these
     * entries never show up in getAnnExchangeTable or getAnnTableBySymbol.
     */
    private static Hashtable searchResultAnnouncements = new Hashtable();

    /**
     * Pending announcements shared with ShowAnnounceThread: setMessage appends and the thread
     * removes, and Vector synchronizes each single call.
     */
    Vector tempAnnoucement;

    /**
     * Registers this store for five-second polling in the default thread group and in the offline
     * registry under key 11; tempAnnoucement is assigned last, so it stays null until the
     * constructor finishes.
     */
    public AnnDataStore() {
        dictionary = new Dictionary();
        this.omm = new OMM();
        this.setName("Ann DataStore Processing");
        this.addToThreadGroup(Constants.ThreadTypes.FIVE_SECONDS, this);
        OfflineRegisteredDataStoreContext.add(11, this);
        tempAnnoucement = new Vector();
    }


    /**
     * Decodes one feed message into at most one Announcement: every known field goes into the same
     * object, which is created on the first field whose type the dictionary knows, so a message
     * with no known fields stores nothing.
     */
    @Override
    public void setMessage(OMMMsgContext message) {

        OMMMsg data = omm.getOMM(message);

        Hashtable annIdTable;

        // The per-exchange language table is created even when the message later yields no
        // announcement.
        if (annExchangeTable.containsKey(data.getExchange())) {
            annIdTable = (Hashtable) annExchangeTable.get(data.getExchange());
        } else {
            annIdTable = new Hashtable();
            annExchangeTable.put(data.getExchange(), annIdTable);
        }

        Announcement announcement = null;

        Iterator iterator = data.getOmmFieldList().getData();
        while (iterator.hasNext()) {
            OMMEntry ommEntry = (OMMEntry) iterator.next();
            int fieldId = ommEntry.getId();
            int fieldType = dictionary.identifyFieldType(fieldId);

            String extendedKey = "";

            // If the code lookup fails, the error is logged and the key stays the empty string,
            // yet the value is still stored under it.
            try {
                extendedKey = DictionaryContext.getInstance().getFieldDefinitionById(fieldId).getCode();
            } catch (IOException e) {
                DFNLogger.error(AnnDataStore.class, "", e);
            } catch (DefinitionFilesNotFoundException e) {
                DFNLogger.error(AnnDataStore.class, "", e);
            }

            // -1 means the dictionary has no type for this id, so the field is skipped.
            if (fieldType == -1) {
                DFNLogger.log(AnnDataStore.class, "Field id not found in the dictionary, may be its not uptodated");
                continue;
            }

            if (announcement == null) {
                announcement = new Announcement();
                announcement.setSymbol(data.getSymbol());
                announcement.setExchange(data.getExchange());
            }

            try {
                // Types 1 and 8 decode as 32-bit ints, 2 and 4 as doubles, 3 as a long, 5 as a
                // string passed through Language.getNativeString and 7 as a raw string; any other
                // type is dropped without logging.
                switch (fieldType) {
                    case 1:
                        announcement.put(extendedKey, ommEntry.decodeInteger32Data());
                        break;
                    case 2:
                        announcement.put(extendedKey, ommEntry.decodeDoubleValue());
                        break;
                    case 3:
                        announcement.put(extendedKey, ommEntry.decodeLongValue());
                        break;
                    case 4:
                        announcement.put(extendedKey, ommEntry.decodeDoubleValue());
                        break;
                    case 5:
                        announcement.put(extendedKey, Language.getNativeString(ommEntry.decodeStringValue()));
                        break;
                    case 7:
                        announcement.put(extendedKey, ommEntry.decodeStringValue());
                        break;
                    case 8:
                        announcement.put(extendedKey, ommEntry.decodeInteger32Data());
                        break;
                    default:
                        break;
                }
            } catch (MalformatedDICException e) {
                DFNLogger.error(AnnDataStore.class, "", e);
            }
        }


        if (announcement != null) {
            // KSE announcements in the KSE release get the `R suffix on their symbols
            if ("KSE".equals(announcement.getExchange()) && Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())
                    && !SharedMethods.isNullOrEmptyString(Language.getNativeString(announcement.getStringValue("ANN_SYMBOL")))) {
                announcement.put("ANN_SYMBOL", Language.getNativeString(announcement.getStringValue("ANN_SYMBOL")) + "`R");
            }

            announcement.initSymbolState();
            // Filed under the language code carried in the message and then by ANN_ID, so a
            // repeated id in the same exchange and language replaces the earlier entry.
            Hashtable annId;
            if (annIdTable.containsKey(announcement.getStringValue("LANGUAGE_CODE"))) {
                annId = (Hashtable) annIdTable.get(announcement.getStringValue("LANGUAGE_CODE"));
            } else {
                annId = new Hashtable();
                annIdTable.put(announcement.getStringValue("LANGUAGE_CODE"), annId);
            }
            annId.put(announcement.getIntValue("ANN_ID"), announcement);
            // The symbol index receives the same object, so both tables share one Announcement
            // instance.
            addToAnnTableBySymbol(announcement);
            tempAnnoucement.add(announcement);
            // The pop-up thread starts once per store, on the first stored announcement, and its
            // loop never exits.
            if (showAnnounceThread == null) {
                showAnnounceThread = new ShowAnnounceThread(this);
                showAnnounceThread.start();
            }
        }


    }

    /**
     * Returns true when the announcement's day is on or before the market date of its exchange.
     * The market Date is rendered with toString and re-parsed with the matching pattern to get
     * yyyyMMdd, ANN_TIME is parsed as yyyyMMddHHmm and cut to yyyyMMdd, and both are compared as
     * numbers, so an announcement stamped the day after the market date is rejected. A null market
     * date, an unparsable ANN_TIME or a null announcement gives false.
     */
    public boolean validateDate(Announcement ann) {
        if (ann != null) {
            Date timeObj = MarketSummeryDataStore.getSharedInstance().getMarketDate(ann.getExchange());
            String time = timeObj + "";
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd hh:mm:ss zzz yyyy");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
            String annDate;
            String currentDate;
            Date date;

            try {
                date = sdf.parse(time);
                currentDate = "";
                if (date != null) {
                    currentDate = dateFormatter.format(date);
                }
                sdf = new SimpleDateFormat("yyyyMMddHHmm");
                date = sdf.parse(ann.getStringValue("ANN_TIME"));
                annDate = new SimpleDateFormat("yyyyMMdd").format(date);

                Long annDt = Long.parseLong(annDate);
                Long cuDate = Long.parseLong(currentDate);

                if (cuDate < annDt) {
                    return false;
                }
                return true;

            } catch (Exception e) {
                DFNLogger.log(AnnDataStore.class, e + "");
                return false;
            }
        }
        return false;
    }

    /**
     * True only when ANN_TIME, read as a number, is strictly greater than time, which
     * ShowAnnounceThread reads from the announcement file; equal values fail, and non-numeric
     * input throws NumberFormatException to the caller.
     */
    public boolean validateAnnTime(Announcement ann, String time) {
        String annTime;
        String date;
        Long dt = Long.parseLong(time);
        date = ann.getStringValue("ANN_TIME");
        annTime = date;
        Long annDt = Long.parseLong(annTime);
        if (annDt > dt) {
            return true;
        }
        return false;

    }

    /**
     * Writes the latest ANN_TIME in the list to the announcement file, which validateAnnTime later
     * uses as its cut-off. The strings are sorted lexically, which follows time order only while
     * every value has the same yyyyMMddHHmm width; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    public void saveMaxValue(ArrayList arrayList) {
        ArrayList<String> array = new ArrayList<String>();

        Iterator<Announcement> itr = arrayList.iterator();
        while (itr.hasNext()) {
            Announcement it = itr.next();
            array.add(it.getStringValue("ANN_TIME"));
        }

        Collections.sort(array);

        String maxValue = array.get(array.size() - 1);
        FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_ANNOUNCEMENT_FILE_PATH(), maxValue, false);
    }

    /**
     * A plain substring test on the file text, so an id of 12 also matches text containing 123;
     * null or empty text lets any id through.
     */
    public boolean validateAnnToShow(String annId) {

        String id = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.get_APP_ANNOUNCEMENT_FILE_PATH(), false);

        if (!SharedMethods.isNullOrEmptyString(id) && id.contains(annId)) {
            return false;
        }
        return true;
    }


    /**
     * This method will return the announcements of the given exchange for the selected languages.
     *
     * @param exchange
     * @return
     */
    public static ArrayList getAnnExchangeTable(String exchange) {
        Collection annIdList;
        try {

            // An unknown exchange gives null, not an empty list.
            if (annExchangeTable.get(exchange) == null) {
                return null;
            }

            Hashtable annLanguageTable = (Hashtable) annExchangeTable.get(exchange);

            // The SAUDI release, or an empty news-language setting, uses only the current UI
            // language, falling back to the configured default announcement language when
            // isNeedDefaultLanguageAnnouncement allows; if that default has no table, the
            // NullPointerException is caught below and null is returned.
            if (AppConfig.ReleaseCode.SAUDI.toString().equals(Settings.getReleaseCode()) || SharedMethods.isNullOrEmptyString(WorkspaceContext.getWorkspaceSettingsObject().getNewsSelectedLanguage())) {
                if (annLanguageTable.containsKey(Language.getLanguageTag())) {
                    annIdList = ((Hashtable) annLanguageTable.get(Language.getLanguageTag())).values();
                    return new ArrayList<>(annIdList);
                } else {
                    if (SharedMethods.isNeedDefaultLanguageAnnouncement()) {
                        annIdList = ((Hashtable) annLanguageTable.get(Settings.getAnnDefaultLanguage())).values();
                        return new ArrayList<>(annIdList);
                    } else {
                        return new ArrayList<>();
                    }
                }
            } else {
                // Otherwise the setting is a comma-separated list of language codes and the result
                // concatenates their announcements, skipping codes with no table.
                ArrayList announcementList = new ArrayList<>();

                for (String lang : WorkspaceContext.getWorkspaceSettingsObject().getNewsSelectedLanguage().split(",")) {
                    if (annLanguageTable.containsKey(lang)) {
                        announcementList.addAll(((Hashtable) annLanguageTable.get(lang)).values());
                    }
                }

                return announcementList;
            }
        } catch (Exception e) {
            DFNLogger.error(AnnDataStore.class, "", e);
        }
        return null;
    }

    /**
     * This will return the announcement by Exchange and Ann ID.
     *
     * @param exchange
     * @return
     */
    public static Announcement getAnnByID(String exchange, int annID) {

        // The default language is tried only when the current language has no table at all for
        // this exchange, not when its table simply lacks this id.
        if (annExchangeTable.containsKey(exchange)) {
            Hashtable annLanguageTable = (Hashtable) annExchangeTable.get(exchange);
            if (annLanguageTable.containsKey(Language.getLanguageTag())) {
                Hashtable announcementTable = (Hashtable) annLanguageTable.get(Language.getLanguageTag());

                if (announcementTable.containsKey(annID)) {
                    return (Announcement) announcementTable.get(annID);
                }
            } else if (SharedMethods.isNeedDefaultLanguageAnnouncement() && annLanguageTable.containsKey(Settings.getAnnDefaultLanguage())) {
                Hashtable announcementTable = (Hashtable) annLanguageTable.get(Settings.getAnnDefaultLanguage());
                if (announcementTable.containsKey(annID)) {
                    return (Announcement) announcementTable.get(annID);
                }
            }
        }

        return null;
    }


    /**
     * Parses an announcement body response and returns its headline and body.
     *
     * @param message
     * @return
     */
    public static String[] processAnnBody(String message) {
        String headLine = "";
        String annBody = "";
        String  id = "";
        String exchange = "";



        // The response is a JSON object whose STAT, HED and DAT members each hold a pipe-delimited
        // string under ANN; a non-object root makes the cast throw ClassCastException to the
        // caller.
        JsonElement jsonElement = new JsonParser().parse(message);
        JsonObject statusJsonObject = (JsonObject) ((JsonObject) jsonElement).get("STAT");

        if (statusJsonObject != null) {
            JsonElement resultArrayStat = statusJsonObject.get("ANN");
            DFNLogger.log(AnnDataStore.class, "resultArrayStat = " + resultArrayStat);
            // The first STAT token is the status code and the second is skipped: -119 gives a
            // fixed not-available message, any code other than 200 gives two empty strings, and a
            // missing STAT is treated as success.
            StringTokenizer stat = new StringTokenizer(resultArrayStat.getAsString(), "|");
            if (stat.hasMoreElements()) {
                String statId = stat.nextToken();
                stat.nextToken();

                if (statId.equals("-119")) {
                    return new String[]{"", "Announcement Body not available"};
                } else if (!statId.equals("200")) {
                    return new String[]{"", ""};
                }
            }
        }

        // HED names the columns and DAT holds values in the same order, so a HED of ID|E|HED|BOD
        // with a DAT of 7|X|Title|Text gives id 7, exchange X, headline Title and body Text; other
        // column names are read and ignored, and a missing HED throws NullPointerException.
        JsonObject headerJsonObject = (JsonObject) ((JsonObject) jsonElement).get("HED");
        JsonElement resultHED = headerJsonObject.get("ANN");
        SmartTokenizer header = new SmartTokenizer(resultHED.getAsString(), "|");
        ArrayList headerArray = new ArrayList();
        while (header.hasMoreElements()) {
            headerArray.add(header.nextToken());
        }

        JsonObject resultEntity = (JsonObject) ((JsonObject) jsonElement).get("DAT");
        if (resultEntity != null) {
            JsonElement resultArray = resultEntity.get("ANN");
            DFNLogger.log(AnnDataStore.class, "resultArray = " + resultArray);
            String nextMenuValues = resultArray.getAsString();
            SmartTokenizer nextMenu = new SmartTokenizer(nextMenuValues, "|");
            for (int i = 0; i < headerArray.size(); i++) {
                String token = nextMenu.nextToken();
                if (headerArray.get(i).equals("ID")) {
                    id = token;
                } else if (headerArray.get(i).equals("E")) {
                    exchange = token;
                } else if (headerArray.get(i).equals("HED")) {
                    headLine = Language.getNativeString(token);
                } else if (headerArray.get(i).equals("BOD")) {
                    annBody = Language.getNativeString(token);
                }
            }
            // The body is cached on the stored announcement with this exchange and id; a response
            // without an ID column leaves id empty and parseInt throws NumberFormatException.
            Announcement ann = getAnnByID(exchange, Integer.parseInt(id));
            if (ann != null) {
                ann.setAnnBody(annBody);
            }

            return new String[]{headLine, annBody};
        }
        // Without a DAT member the result is null, unlike the two empty strings for a bad status.
        return null;
    }


    /**
     * This will return the announcements of the given symbol in the current language.
     *
     * @param symbol
     * @return
     */

    public static ArrayList getAnnTableBySymbol(String symbol) {
        Collection annIdList;
        try {
            // Only the current UI language is consulted; an unknown language or symbol gives an
            // empty list, and any exception gives null.
            if (annSymbolTable.containsKey(Language.getLanguageTag())) {
                Hashtable announcementTable = (Hashtable) annSymbolTable.get(Language.getLanguageTag());
                if (announcementTable.get(symbol) == null) {
                    return new ArrayList<Integer>();
                }
                annIdList = ((Hashtable) announcementTable.get(symbol)).values();
                return new ArrayList<>(annIdList);
            } else {
                return new ArrayList<Integer>();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This function is used to add the Ann Object to the table by Symbol.
     * @param ann
     */
    private static void addToAnnTableBySymbol(Announcement ann) {

        Hashtable announcementTable;

        if (annSymbolTable.containsKey(ann.getStringValue("LANGUAGE_CODE"))) {
            announcementTable = (Hashtable) annSymbolTable.get(ann.getStringValue("LANGUAGE_CODE"));
        } else {
            announcementTable = new Hashtable();
            annSymbolTable.put(ann.getStringValue("LANGUAGE_CODE"), announcementTable);
        }

        // ANN_SYMBOL may list several comma-separated symbols and the announcement is indexed
        // under each; the KSE suffix was appended to the whole string, so only the last symbol
        // carries it. A missing ANN_SYMBOL makes the tokenizer throw NullPointerException out of
        // setMessage.
        String symbols = (String) ann.get("ANN_SYMBOL");

        StringTokenizer stringTokenizer = new StringTokenizer(symbols, ",");

        while (stringTokenizer.hasMoreTokens()) {
            String symbol = stringTokenizer.nextToken();
            if (symbol != null) {
                if (!(announcementTable.containsKey(symbol))) {
                    Hashtable annId = new Hashtable();
                    annId.put(ann.getIntValue("ANN_ID"), ann);
                    announcementTable.put(symbol, annId);
                } else {
                    ((Hashtable) announcementTable.get(symbol)).put(ann.getIntValue("ANN_ID"), ann);
                }
            }
        }
    }


    public static ArrayList<String> getRequestedSymbolsList() {
        return requestedSymbolsList;
    }

    public static void addToRequestedSymbolsList(String symbol) {
        if (!requestedSymbolsList.contains(symbol)) {
            requestedSymbolsList.add(symbol);
        }
    }

    /**
     * Wraps the two static tables in a new AnnOfflineDataSave on each call and passes it to
     * OfflineInMemUtil.
     */
    @Override
    public void saveOfflineStatus() {
        offlineDataSave = new AnnOfflineDataSave();
        offlineDataSave.setAnnExchangeTable(annExchangeTable);
        offlineDataSave.setAnnSymbolTable(annSymbolTable);
        OfflineInMemUtil.saveAnnsOfflineData(offlineDataSave);
    }

    /**
     * Replaces both static tables with the snapshot's; with no snapshot the NullPointerException
     * is swallowed and the current tables stay.
     */
    @Override
    public void loadOfflineStatus() {
        AnnOfflineDataSave lastSnapshot = OfflineInMemUtil.getAnnsLastSnapshot();
        try {
            annExchangeTable = lastSnapshot.getAnnExchangeTable();
            annSymbolTable = lastSnapshot.getAnnSymbolTable();
        } catch (Exception e) {

        }
    }


    /**
     * A later result with the same id replaces the earlier one.
     */
    public static void addSearchResultAnnouncements(int annId, Announcement announcement) {
        searchResultAnnouncements.put(annId, announcement);
    }

    public static void clearSearchResultAnnouncements() {
        searchResultAnnouncements.clear();
    }

    public static Announcement getSearchResultAnnouncemnt(int annId) {
        return (Announcement) searchResultAnnouncements.get(annId);
    }

}
