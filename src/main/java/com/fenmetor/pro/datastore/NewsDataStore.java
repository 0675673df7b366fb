/*
 * Turns streamed news messages into News records and files them, newest first, in static lists
 * keyed by category and by symbol; it also parses JSON replies that carry a news headline and
 * body. setMessage decodes each field by the dictionary's type and field code. A record with a
 * headline gets a display string built from its categories and then goes to addNewsToStore and
 * addToNewsTableBySymbol, which update an entry with the same NEWS_ID in place where they find
 * one. The tables and the isNewItemAdded flag are static, so all instances and callers share them.
 * Offline saving hands the tables to OfflineInMemUtil, and loading swaps in its last snapshot.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.datastore.offline.NewsOfflineDataSave;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.OfflineRequestNotification;
import com.fenmetor.pro.shared.OfflineRequestNotificationContext;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class NewsDataStore extends AbstractDataStore implements
		OfflineSave, OfflineRequestNotification {

	private Dictionary dictionary;
	private IOMM omm;

	/**
	 * Category id to ArrayList of News with the newest at index 0; incoming news fills only
	 * categories in the shared provider id list.
	 */
	private static Hashtable newsMasterTable = new Hashtable();
	/**
	 * Symbol to ArrayList of News, with one list per symbol named in a record's NEWS_SYMBOL.
	 */
	private static Hashtable newsSymbolTable = new Hashtable();
	private static Hashtable newsExchangeTable = new Hashtable();
	/**
	 * Set to true whenever a record is filed or updated in a table; nothing in this class resets
	 * it.
	 */
	public static boolean isNewItemAdded = false;

	private static ArrayList<String> requestedSymbolsList = new ArrayList<String>();

	private Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
	private NewsOfflineDataSave offlineDataSave;
	static private String newsDateTimeParserFormat = "yyyy-MM-dd HH:mm:ss";
	static private String newsDateTimeFormat = "yyyyMMddHHmmss";
	/**
	 * Incoming date-time text is parsed with the first pattern and rewritten with the second, so
	 * dashes, the space and the colons are dropped and fourteen digits remain.
	 */
	private static SimpleDateFormat newsDateTimeParser = new SimpleDateFormat(newsDateTimeParserFormat);
	private static SimpleDateFormat newsDateTimeFormatter = new SimpleDateFormat(newsDateTimeFormat);

	public NewsDataStore() {
		dictionary = new Dictionary();
		omm = new OMM();
		setName("News DataStore Processing");
		// Runs in the five-second thread group and registers for offline save and load and for
		// offline request notices.
		addToThreadGroup(ThreadTypes.FIVE_SECONDS, this);
		OfflineRegisteredDataStoreContext.add(77, this);
		OfflineRequestNotificationContext.getSharedInstance().register(this);

	}

	/**
	 * Returns the live list for the category, or null when none exists yet; unlike
	 * getNewsTableByCategory, it creates nothing.
	 */
	public static ArrayList getNewsMasterTable(String categoryID) {
		try {
			return (ArrayList) newsMasterTable.get(categoryID);
		} catch (Exception e) {
			DFNLogger.error(NewsDataStore.class, "", e);
			return null;
		}
	}

	@Override
	public void setMessage(OMMMsgContext msg) {
		OMMMsg omm = this.omm.getOMM(msg);

		Iterator itr = omm.getOmmFieldList().getData();
		News news = null;
		while (itr.hasNext()) {
			try {
				OMMEntry fldentry = (OMMEntry) itr.next();
				int id = fldentry.getId();
				// A type of -1 means the dictionary has no type for the id; such fields are
				// skipped and only logged.
				int type = dictionary.identifyFieldType(id);
				Object value = null;
				String fieldCode = "";
				try {
					// A failed code lookup is logged and leaves fieldCode empty, which the check
					// below treats like an unknown field.
					fieldCode = DictionaryContext.getInstance().getFieldDefinitionById(id).getCode();
				} catch (IOException e) {
					DFNLogger.error(NewsDataStore.class, "", e);
				} catch (Exception e) {
					DFNLogger.error(NewsDataStore.class, "", e);
				}
				if (type != -1 && !SharedMethods.isNullOrEmptyString(fieldCode)) {
					// The record is created only on the first usable field, so a message without
					// one produces no record and nothing is stored.
					if (news == null) {
						news = new News();
						news.setSymbol(omm.getSymbol());
						news.setExchange(omm.getExchange());
						news.put("NEWS_PROVIDERS", omm.getNewsProvider());
						news.put("NEWS_ASSET_CLASS", "0");
					}

					// The dictionary type selects the decoder: 5 compressed text, 3 long, 2 and 4
					// double, 1 and 8 32-bit integer, 7 date-time text; each value is stored under
					// its field code.
					switch (type) {
					case 5: {
						// compressed string
						value = Language.getNativeStringFromCompressed(fldentry.decodeStringValue());
						news.put(fieldCode, (String) value);
						if (fieldCode.equals("NEWS_HEADLINE")) {
							DFNLogger.log(NewsDataStore.class, "......NEWS_HEADLINE........"
									+ Language.getNativeStringFromCompressed(fldentry.decodeStringValue()));
						}
						if (fieldCode.equals("NEWS_ID")) {
							DFNLogger.log(NewsDataStore.class, "......NEWS_ID........"
									+ Language.getNativeStringFromCompressed(fldentry.decodeStringValue()));
						}

						break;

					}
					case 3: {
						value = fldentry.decodeLongValue();
						news.put(fieldCode, (Long) value);
						break;

					}
					case 2: {
						value = fldentry.decodeDoubleValue();
						news.put(fieldCode, (Double) value);
						break;

					}
					case 1:
					case 8: {
						value = fldentry.decodeInteger32Data();
						news.put(fieldCode, (Integer) value);
						break;

					}
					case 4: {
						value = fldentry.decodeDoubleValue();
						news.put(fieldCode, (Double) value);
						break;
					}
					case 7: {
						// date-time: reformat when parseable, else store as received
						try {
							value = newsDateTimeFormatter.format(newsDateTimeParser.parse(fldentry.decodeStringValue()));
							news.put(fieldCode, (String) value);
						}catch (Exception e){
							news.put(fieldCode, fldentry.decodeStringValue());
						}
				        
						
						break;
					}
					default: {
						DFNLogger.log(NewsDataStore.class, "No Encode find");
					}

					}

				} else {
					DFNLogger.log(NewsDataStore.class, "Field id not found in the dictionary, may be its not uptodated");
				}



			} catch (MalformatedDICException e) {
				DFNLogger.error(NewsDataStore.class, "", e);
			}

		}
		if (news != null) {
			if (!SharedMethods.isNullOrEmptyString((String) news.get("NEWS_HEADLINE"))) {
				// do not add empty news headline to table
				String categories = news.getStringValue("NEWS_CATEGORIES");

				// Keeps only category ids found in the provider id list and joins their
				// descriptions with commas; count keeps a comma off the front. Example: "A,B,C"
				// where only A and C are listed, described as Alpha and Gamma, gives
				// "Alpha,Gamma".
				if (!SharedMethods.isNullOrEmptyString(categories)) {
					String displayString = "";
					int count = 0;
					StringTokenizer stringTokenizer = new StringTokenizer(categories, ",");
					while (stringTokenizer.hasMoreTokens()) {
						String key = stringTokenizer.nextToken();
						if (NewsCategoryContext.getSharedInstance()
								.getNewsProviderList().contains(key)) {
							if (count > 0) {
								displayString += ",";
							}
							displayString += NewsCategoryContext.getSharedInstance().newsCategoryDisplayString(key);
							count++;
						}
					}
					news.put("NEWS_CATEGORIES_STRING", displayString);

				}

				// Both calls file the same News object, so a record can sit in several category
				// and symbol lists at once.
				addNewsToStore(news);
				addToNewsTableBySymbol(news);
			}
		}

	}

	@Override
	public void getOfflineRequestNotification() {

	}

	@Override
	public void saveOfflineStatus() {

		offlineDataSave = new NewsOfflineDataSave();
		offlineDataSave.setNewsExchangeTable(newsExchangeTable);
		offlineDataSave.setNewsMasterTable(newsMasterTable);
		offlineDataSave.setNewsSymbolTable(newsSymbolTable);
		OfflineInMemUtil.saveNewsOfflineData(offlineDataSave);

	}

	@Override
	public void loadOfflineStatus() {
		// If lastSnapshot is null, the first getter throws, the error is logged and all three
		// tables stay as they were. After a swap, lists handed out earlier by the getters belong
		// to the old tables and no longer receive new items.
		NewsOfflineDataSave lastSnapshot = OfflineInMemUtil.getNewsLastSnapshot();
		try {
			newsExchangeTable = lastSnapshot.getNewsExchangeTable();
			newsMasterTable = lastSnapshot.getNewsMasterTable();
			newsSymbolTable = lastSnapshot.getNewsSymbolTable();
		} catch (Exception e) {
			DFNLogger.error(NewsDataStore.class, "", e);
		}

	}

	/**
	 * Searches the list of each comma-separated category id in turn and returns the first record
	 * whose NEWS_ID equals newsID, or null. A category with no list throws inside the try; that is
	 * logged and the next id is tried.
	 */
	public static News getNewsByID(String categoryIDsStr, String newsID) {

		StringTokenizer stringTokenizer = new StringTokenizer(categoryIDsStr, ",");
		while (stringTokenizer.hasMoreElements()) {
			String key = stringTokenizer.nextToken();
			try {
				Object newsArray[] = ((ArrayList) newsMasterTable.get(key)).toArray();
				if (newsArray != null) {
					for (int j = 0; j < newsArray.length; j++) {
						News news = (News) newsArray[j];
						if (news.get("NEWS_ID").equals(newsID)) {
							return news;
						}
					}
				}
			} catch (Exception e) {
				DFNLogger.error(NewsDataStore.class, "Exception in getNewsByID()-", e);
			}
		}
		return null;
	}

	/**
	 * Parses a news body response.
	 * 
	 * @param result
	 *            - response JSON.
	 * @return headline and body, or null when the response has no data
	 */
	public static String[] processNewsBody(String result) {

		// The reply must be a JSON object, or the cast throws.
		JsonElement jelement = new JsonParser().parse(result);
		JsonObject jobject = (JsonObject) jelement;
		JsonObject resultArrayStat = jobject.getAsJsonObject("STAT");
		if (resultArrayStat != null) {
			JsonElement elementop = resultArrayStat.get("NWS");
			DFNLogger.log(NewsDataStore.class, "resultArrayStat = " + elementop);

			// STAT.NWS holds a status code and a message separated by '|'; a status with only one
			// token makes the second nextToken throw NoSuchElementException out of this method.
			StringTokenizer tSt = new StringTokenizer(elementop.getAsString(), "|");
			if (tSt.hasMoreElements()) {
				String errorId = tSt.nextToken();
				String error = tSt.nextToken();

				// Code -119 gives an empty headline with the localized empty-body text; any code
				// other than 200 gives two empty strings; 200 goes on to read the data.
				if (errorId.equals("-119")) {
					// Error found
					String[] resultBody = new String[2];
					resultBody[0] = "";
					resultBody[1] = Language.getString("NEW_BODY_EMPTY");
					return resultBody;
				} else if (!errorId.equals("200")) {
					// Error found
					String[] resultBody = new String[2];
					resultBody[0] = "";
					resultBody[1] = "";
					return resultBody;
				}
			}
		}

		String arrHead = "";
		String arrBody = "";

		// Field names of the response, in order
		JsonObject resultArrayHED = jobject.getAsJsonObject("HED");

		// HED.NWS lists field names in the order their values appear in DAT.NWS; if HED is absent,
		// this line throws.
		SmartTokenizer st = new SmartTokenizer(resultArrayHED.get("NWS").getAsString(), "|");
		ArrayList headKeys = new ArrayList();
		while (st.hasMoreElements()) {
			String element = st.nextToken();
			headKeys.add(element);
		}

		// Field values, matched to the field names
		JsonObject resultArrayDAT = jobject.getAsJsonObject("DAT");
		if (resultArrayDAT != null) {
			JsonElement elementd = resultArrayDAT.get("NWS");
			DFNLogger.log(NewsDataStore.class, "resultArray = " + elementd);

			SmartTokenizer st2 = new SmartTokenizer(elementd.getAsString(), "|");

			// The names drive the loop, taking one value per name, and only the HED and BOD values
			// are kept. Example: names "ID|HED|BOD" with values "7|Title|Text" give headline
			// "Title" and body "Text" after native conversion.
			Iterator it = headKeys.iterator();
			String currentKey = null;
			while (it.hasNext()) {
				String element = st2.nextToken();
				currentKey = (String) it.next();

				if (currentKey.equals("HED")) {

					arrHead = Language.getNativeString(element);

				} else if (currentKey.equals("BOD")) {

					arrBody = Language.getNativeString(element);
				}

			}
			String[] resultBody = new String[2];
			resultBody[0] = arrHead;
			resultBody[1] = arrBody;
			return resultBody;
		}
		// A reply without DAT gives null rather than empty strings.
		return null;

	}

	/**
	 * Files the record under each of its category ids that is in the provider id list. Where that
	 * category's list already holds the same NEWS_ID, the entry is updated in place; otherwise the
	 * record goes to index 0. Ids not in the list are ignored.
	 */
	private static void addNewsToStore(News news) {
		int isAvailable = 0;
		String categories = news.getStringValue("NEWS_CATEGORIES");
		if (categories != null) {
			StringTokenizer stringTokenizer = new StringTokenizer(categories, ",");
			while (stringTokenizer.hasMoreTokens()) {
				String key = stringTokenizer.nextToken();
				ArrayList newsList;
				if(NewsCategoryContext.getSharedInstance()
							.getNewsProviderList().contains(key)){
				if (newsMasterTable.containsKey(key)) {
					newsList = (ArrayList) newsMasterTable.get(key);
					for (int i = 0; i < newsList.size(); i++) {
						if (((News) newsList.get(i)).get("NEWS_ID").equals(news.get("NEWS_ID"))) {
							// update the news item already available
							updateNews((News) newsList.get(i), news);
							isAvailable = 1;
						}
					}
				} else {
					newsList = new ArrayList();
					newsMasterTable.put(key, newsList);
				}
				if (isAvailable == 0) {
					newsList.add(0, news);
				}
				isNewItemAdded = true;
			}}

		}
	}

	/**
	 * Creates and stores an empty list on the first request, so the caller holds the same list
	 * object that later news for that category is added to.
	 */
	public static ArrayList getNewsTableByCategory(String key) {
		try {

			if (newsMasterTable.get(key) == null) {
				newsMasterTable.put(key, new ArrayList(0));
			}
			return (ArrayList) newsMasterTable.get(key);
		} catch (Exception e) {
			DFNLogger.error(NewsDataStore.class, "", e);
			return null;
		}
	}

	/**
	 * Same create-on-first-request rule as getNewsTableByCategory, keyed by symbol.
	 */
	public static ArrayList getNewsTableBySymbol(String key) {
		try {
			if (newsSymbolTable.get(key) == null) {
				newsSymbolTable.put(key, new ArrayList(0));
			}
			return (ArrayList) newsSymbolTable.get(key);
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * Same create-on-first-request rule, keyed by exchange.
	 */
	public static ArrayList getNewsTableByExchange(String key) {
		try {
			if (newsExchangeTable.get(key) == null) {
				newsExchangeTable.put(key, new ArrayList(0));
			}
			return (ArrayList) newsExchangeTable.get(key);
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * A missing or empty NEWS_EXCHANGE leaves the table unchanged; otherwise matching entries are
	 * updated and the record is put at the front of the exchange's list.
	 */
	private static void addToNewsTableByExchange(News news) {
		String exchange = (String) news.get("NEWS_EXCHANGE");

		if (!SharedMethods.isNullOrEmptyString(exchange)) {

			if (!newsExchangeTable.containsKey(exchange)) {
				ArrayList newsList = new ArrayList(0);
				newsList.add(0, news);
				newsExchangeTable.put(exchange, newsList);
			} else {
				ArrayList newsList = (ArrayList) newsExchangeTable.get(exchange);
				for (int i = 0; i < newsList.size(); i++) {
					if (((News) newsList.get(i)).get("NEWS_ID").equals(news.get("NEWS_ID"))) {
						updateNews((News) newsList.get(i), news);
					}
				}
				newsList.add(0, news);
			}
			isNewItemAdded = true;
		}

	}

	/**
	 * NEWS_SYMBOL may hold several comma-separated symbols, and the record is filed under each; a
	 * symbol seen for the first time gets a new one-item list.
	 */
	private static void addToNewsTableBySymbol(News news) {
		String symbols = (String) news.get("NEWS_SYMBOL");
		if (symbols != null) {
			StringTokenizer stringTokenizer = new StringTokenizer(symbols, ",");
			while (stringTokenizer.hasMoreTokens()) {
				String key = stringTokenizer.nextToken();
				if (!newsSymbolTable.containsKey(key)) {
					ArrayList newsList = new ArrayList(0);
					newsList.add(0, news);
					newsSymbolTable.put(key, newsList);
				} else {
					ArrayList newsList = (ArrayList) newsSymbolTable.get(key);
					boolean isAvailable = false;
					for (int i = 0; i < newsList.size(); i++) {
						if (((News) newsList.get(i)).get("NEWS_ID").equals(news.get("NEWS_ID"))) {
							updateNews((News) newsList.get(i), news);
							isAvailable = true;
						}
					}
					// Unlike the exchange table, an id already listed is only updated.
					if (!isAvailable) {
						newsList.add(0, news);
					}
				}
				isNewItemAdded = true;
			}
		}

	}

	// Copies the non-empty headline, symbol, date and categories of news2 into news1
	public static void updateNews(News news1, News news2) {
		// Only these four fields are copied, so the stored record keeps its older values for all
		// other fields of news2.
		String headLine = news2.getStringValue("NEWS_HEADLINE");
		String symbol = news2.getStringValue("NEWS_SYMBOL");
		String date = news2.getStringValue("NEWS_DATE");
		String categories = news2.getStringValue("NEWS_CATEGORIES");

		if (!SharedMethods.isNullOrEmptyString(headLine)) {
			news1.put("NEWS_HEADLINE", headLine);
		}
		if (!SharedMethods.isNullOrEmptyString(symbol)) {
			news1.put("NEWS_SYMBOL", symbol);
		}
		if (!SharedMethods.isNullOrEmptyString(date)) {
			news1.put("NEWS_DATE", date);
		}

		if (!SharedMethods.isNullOrEmptyString(categories)) {
			news1.put("NEWS_CATEGORIES", categories);
		}

	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static ArrayList<String> getRequestedSymbolsList() {
		return requestedSymbolsList;
	}

	public static void addToRequestedSymbolsList(String symbol) {
		// The contains check keeps the list free of duplicates, in the order symbols were first
		// requested.
		if (!requestedSymbolsList.contains(symbol)) {
			requestedSymbolsList.add(symbol);
		}
	}

}
