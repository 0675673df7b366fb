/*
 * Builds and caches lists of key/description pairs for named metadata categories, keyed by
 * category id, upper-cased language and upper-cased search value. The constructor fills a sorted
 * category set with entries for the MetaDataTypes constants other than DEFAULT and for master-list
 * information types. getCategory looks the category up in that set and hands it by type to a
 * loader, which fills a cache slot only when that slot is absent. Loaders draw on
 * AssetClassRegistry, AssetClassStore, the current ProUser, DCPContext or a VAS search, and
 * putMetaData sorts each list before storing it. getModuleKey and getModuleDescription map some
 * types to fixed field names.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.AssetClassRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.dcp.DCPContributorCode;
import com.fenmetor.pro.marketdata.dcp.DCPContext;
import com.fenmetor.pro.marketdata.dcp.DCPDataDictionary;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.fenmetor.pro.vas.VASDataContext;
import com.mubasher.mmdi.entitlement.ExchangeDetails;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The category sets are static and shared by every instance, while the cache in metaDataTable
 * belongs to one instance. getSharedInstance hands out a single lazily built instance, so callers
 * that use it share one cache.
 */
public class MetaDataCategoryStore {
	/**
	 * Inclusive bounds for getYears, which therefore yields 31 entries, 1990 through 2020.
	 */
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2020;
	/**
	 * Key and description field names handed out by getModuleKey and getModuleDescription.
	 * SECTOR_VALUE and INDEX_VALUE hold the same text, and the sector and index descriptions list
	 * EXCHANGE_KEY before it.
	 */
	private static final String COUNTRY_KEY = "CTRY_CODE";
	private static final String CURRENCY_KEY = "CURRENCY";
	private static final String REGION_KEY = "REG_ID";
	private static final String DESIGNATION_KEY = "DESIG_ID";
	private static final String INDUSTRY_KEY = "INDUSTRY_CODE";
	private static final String PERIOD_KEY = "PERIOD_ID";
	private static final String LANGUAGE_KEY = "LN_CODE";
	private static final String COUNTRY_VALUE = "CTRY_DESC";
	private static final String CURRENCY_VALUE = "CURR_DSC";
	private static final String REGION_VALUE = "REG_DSC";
	private static final String DESIGNATION_VALUE = "DESIGNATION";
	private static final String INDUSTRY_VALUE = "INDUSTRY_DESC";
	private static final String PERIOD_VALUE = "PERIOD";
	private static final String LANGUAGE_VALUE = "DESC";
	private static final String EXCHANGE_KEY = "E";
	private static final String SECTOR_KEY = "SEC";
	private static final String INDEX_KEY = "S";
	private static final String EXCHANGE_VALUE = "DES";
	private static final String SECTOR_VALUE = "SDES";
	private static final String INDEX_VALUE = "SDES";
	// category -> language -> search value -> entries
	private HashMap<String, HashMap<String, HashMap<String, List<KeyValue<String>>>>> metaDataTable;

	/**
	 * Set by the first getSharedInstance call and returned by every later one.
	 */
	private static MetaDataCategoryStore self;
	/**
	 * Ordered by MetaDataCategoryStoreClosure, so getCategoryList returns categories in that order
	 * and getMetaDataCategory finds the first id match in it. An entry the comparator treats as
	 * equal to one already present is not added.
	 */
	private static Set<MetaDataCategory> metaDataCategorySet = new TreeSet<MetaDataCategory>(new MetaDataCategoryStoreClosure());
	/**
	 * Memo sets filled on the first call that finds them empty. Nothing in this class removes from
	 * them, so later constructions reuse what was built.
	 */
	private static Set<MetaDataCategory> staticCategoryList = new HashSet<MetaDataCategory>();
	private static Set<MetaDataCategory> dynamicCategoryList = new HashSet<MetaDataCategory>();

	/**
	 * Static categories are added before dynamic ones. If either builder throws, the rest of the
	 * filling is skipped and logged, but the cache map is still created, so getCategory does not
	 * meet a null table.
	 */
	public MetaDataCategoryStore() {
		try {
			metaDataCategorySet.addAll(getStaticMetaDataCategories());
			metaDataCategorySet.addAll(getDynamicMetaDataCategories());
		} catch (Exception e) {
			DFNLogger.error(MetaDataCategoryStore.class, "Exception in  metaDataCategorySet.addAll(getStaticMetaDataCategories());", e);
		}
		metaDataTable = new HashMap<String, HashMap<String, HashMap<String, List<KeyValue<String>>>>>();
	}

	/**
	 * Returns the shared MetaDataCategoryStore instance.
	 *
	 * @return shared MetaDataCategoryStore
	 */
	public static MetaDataCategoryStore getSharedInstance() {
		// The first call runs the constructor, which reads InformationTypeStore to build the
		// dynamic categories.
		if (self == null) {
			self = new MetaDataCategoryStore();
		}
		return self;
	}

	/**
	 * Returns a new array in the set's comparator order; changing the array does not change the
	 * set.
	 */
	public Object[] getCategoryList() {
		return metaDataCategorySet.toArray();
	}

	/**
	 * Uses the current user's language, the enum name as the category id, no forced reload and no
	 * search value, so the "" slot of that category is returned.
	 */
	public List<KeyValue<String>> getCategory(MetaDataTypes category) {
		return getCategory(ProUser.getSharedInstance().getLanguageID(), category.name(), false, null);
	}

	/**
	 * Loads the requested category into the cache if needed, then returns the cached list for the
	 * language and search value. An empty or null search value maps to the "" slot. The languageID
	 * is upper-cased for the cache key, so "en" and "EN" share one entry. When the earlier branch
	 * stored nothing for this category and language, an empty list is returned.
	 */
	public List<KeyValue<String>> getCategory(String languageID, String categoryId, boolean isUseCacheForDynamic, KeyValue<Integer> searchKey) {
		List<KeyValue<String>> categoryList = null;
		MetaDataCategory metaDataCategory = getMetaDataCategory(categoryId);
		MetaDataTypes type = metaDataCategory.getType();
		// Each case routes to a loader that fills the cache only when isContainMetaData finds no
		// slot yet. For example, getCategory("en", "SECTORS", false, searchKey with value "abc")
		// checks slot "ABC" under "EN"; on a miss, and when the user's exchange list is set, it
		// stores the registry's sectors for "abc" there. Categories built from information types
		// have type DEFAULT and fall to the default branch.
		switch (type) {
		case EXCHANGES:
		case SECTORS:
		case INDICES:
			addSourceDataToStore(categoryId, languageID, searchKey, type);
			break;
		case COUNTRIES:
		case CURRENCIES:
		case REGIONS:
		case DESIGNATIONS:
		case INDUSTRIES:
		case QUARTERS:
		case LANGUAGES:
			addCategoryDataToStore(categoryId, languageID, searchKey, type);
			break;
		case YES_NO:
		case INSTRUMENT_TYPE:
		case YEARS:
		case CONTRIBUTOR_CODES_DCMS_PERMISSION:
		case CONTRIBUTOR_CODES:
			addStaticDataToStore(categoryId, languageID, searchKey, type);
			break;
		default: {
			// A dynamic list is fetched when its slot is missing. When isUseCacheForDynamic is
			// true and the category is marked dynamic, it is also fetched on every call even if
			// cached, and putMetaData then replaces the existing slot with the new list.
			if (!isContainMetaData(categoryId, languageID, searchKey) || (isUseCacheForDynamic && metaDataCategory.isDynamic())) {
				List<KeyValue<String>> dynamicCategoryList = getDynamicCategoryList(languageID, metaDataCategory, searchKey);
				putMetaData(categoryId, languageID, dynamicCategoryList, searchKey);
			}
		}
		}
		// The list returned below is the cached list itself, not a copy, so a caller that changes
		// it changes what later calls see.
		HashMap<String, HashMap<String, List<KeyValue<String>>>> langMap = metaDataTable.get(categoryId);
		HashMap<String, List<KeyValue<String>>> searchFieldMap = langMap == null ? null : langMap.get(languageID.toUpperCase());
		if (searchFieldMap == null) {
			return new ArrayList<KeyValue<String>>();
		}
		if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
			// The search value is upper-cased here, as in isContainMetaData and
			// getMetaDataByParentField.
			categoryList = searchFieldMap.get(searchKey.getValue().toUpperCase());
		} else {
			categoryList = searchFieldMap.get("");
		}

		return categoryList;
	}

	private static List<KeyValue<String>> getExchanges() {
		HashMap<String, ExchangeDetails> userExchangeMap = ProUser.getSharedInstance().getExchangeMoreDetails();
		List<KeyValue<String>> exchangeList = new ArrayList<KeyValue<String>>();
		for (String exchangeCode : userExchangeMap.keySet()) {
			ExchangeDetails ex = userExchangeMap.get(exchangeCode);
			exchangeList.add(new KeyValue<String>(ex.getExchange(), ex.getExchange()));
		}
		return exchangeList;
	}

	private static List<KeyValue<String>> getIndices() {
		HashMap<String, ExchangeDetails> userExchangeMap = ProUser.getSharedInstance().getExchangeMoreDetails();
		HashMap<String, List<KeyValue<String>>> exchangeIndexMap = new HashMap<String, List<KeyValue<String>>>(userExchangeMap.size());

		for (String exchangeCode : userExchangeMap.keySet()) {
			FileSubSystem fileSubSystem;
			FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
			fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
			ResultSet masterData = null;
			try {
				masterData = fileSubSystem.excecuteQuery("SOURCEMETA/" + exchangeCode + "/" + ProUser.getSharedInstance().getLanguageID(), "SELECT * FROM INDEX_DEFINITIONS");
			} catch (SQLException e) {
				DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating indexes for " + exchangeCode, e);
			}
			try {
				if (masterData != null) {

					List<KeyValue<String>> indexList = new ArrayList<KeyValue<String>>(masterData.getFetchSize());
					while (masterData.next()) {

						String exchange = masterData.getString("EXCHANGE");
						String symbol = masterData.getString("SYMBOL");
						int instrumentType = masterData.getInt("INSTRUMENT_TYPE");
						String symbolDescription = masterData.getString("SYMBOL_DESCRIPTION");
						String sector = masterData.getString("SECTOR");
						String currency = masterData.getString("CURRENCY");
						String shortDescription = masterData.getString("SHRT_DSC");
						int decimalPlace = masterData.getInt("DECIMAL_PLACES");
						indexList.add(new KeyValue<String>(symbol + "." + exchange, shortDescription));
					}
					exchangeIndexMap.put(exchangeCode, indexList);
				}
			} catch (SQLException e) {
				DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in currency", e);
			}

		}
		return null;

	}

	private static List<KeyValue<String>> getCurrencies() {
		List<KeyValue<String>> currencyList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM CURRENCY_DEFINITIONS");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating currencies", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String currencyID = masterData.getString("CURRENCY");
					String desc = masterData.getString("CURR_DSC");
					int decimalPlace = masterData.getInt("DECIMAL_PLACES");
					currencyList.add(new KeyValue<String>(currencyID, desc));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in currency", e);
		}
		return currencyList;
	}

	private static List<KeyValue<String>> getRegionsList() {
		List<KeyValue<String>> regionList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM REGION_DEFINITIONS");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating file countries", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String regionID = masterData.getString("REG_ID");
					String regionDesc = masterData.getString("REG_DSC");
					regionList.add(new KeyValue<String>(regionID, regionDesc));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in countries", e);
		}
		return regionList;
	}

	private static List<KeyValue<String>> getDesignations() {
		List<KeyValue<String>> designationList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM DESIGNATIONS");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating designations", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String designationID = masterData.getString("DESIG_ID");
					String designation = masterData.getString("DESIGNATION");
					designationList.add(new KeyValue<String>(designationID, designation));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in designation", e);
		}
		return designationList;
	}

	private static List<KeyValue<String>> getLanguageList() {
		List<KeyValue<String>> languageList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM LANGUAGE_DEFINITIONS");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating Languages", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String languageID = masterData.getString("LN_CODE");
					String languageDesc = masterData.getString("DESC");
					languageList.add(new KeyValue<String>(languageID, languageDesc));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in Languages", e);
		}
		return languageList;
	}

	private static List<KeyValue<String>> getIndustries() {
		List<KeyValue<String>> industryList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM INDUSTRIES");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating industries", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String industryID = masterData.getString("INDUSTRY_CODE");
					String industry = masterData.getString("INDUSTRY_DESC");
					industryList.add(new KeyValue<String>(industryID, industry));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in industry", e);
		}
		return industryList;
	}

	private static List<KeyValue<String>> getSectors() {
		List<String> exchangeList = ProUser.getSharedInstance().getExchangeDetails();
		List<KeyValue<String>> masterDataList = new ArrayList<KeyValue<String>>();
		for (String exchCode : exchangeList) {
			Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchCode);
			Map<String, Sector> sectorMap = exchange.getSectors();

			for (Map.Entry<String, Sector> entry : sectorMap.entrySet()) {
				masterDataList.add(new KeyValue<String>(entry.getKey(), exchCode + " : " + entry.getValue().getSectorDescription()));
			}
		}
		return masterDataList;
	}

	private static List<KeyValue<String>> getSectors(String exchange) {
		List<KeyValue<String>> masterDataList = null;

		if (!SharedMethods.isNullOrEmptyString(exchange)) {
			masterDataList = new ArrayList<KeyValue<String>>();
			Exchange exc = ExchangeStore.getSharedInstance().getExchange(exchange);
			Map<String, Sector> sectorMap = exc.getSectors();

			for (Map.Entry<String, Sector> entry : sectorMap.entrySet()) {
				masterDataList.add(new KeyValue<String>(entry.getKey(), exchange + " : " + entry.getValue().getSectorDescription()));
			}
		} else {
			masterDataList = getSectors();
		}

		return masterDataList;
	}

	private static List<KeyValue<String>> getIndicesFromExchange() {
		List<String> exchangeList = ProUser.getSharedInstance().getExchangeDetails();
		List<KeyValue<String>> masterDataList = new ArrayList<KeyValue<String>>();
		for (String exchCode : exchangeList) {
			Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchCode);
			Map<String, Index> indexList = exchange.getIndexes();

			for (Map.Entry<String, Index> indexEntry : indexList.entrySet()) {
				masterDataList.add(new KeyValue<String>(indexEntry.getKey(), exchCode + " : " + indexEntry.getValue().getDescription()));
			}
		}
		return masterDataList;
	}

	private static List<KeyValue<String>> getIndicesFromExchange(String exchange) {
		List<KeyValue<String>> masterDataList = null;

		if (!SharedMethods.isNullOrEmptyString(exchange)) {
			masterDataList = new ArrayList<KeyValue<String>>();
			Exchange exc = ExchangeStore.getSharedInstance().getExchange(exchange);
			Map<String, Index> indexList = exc.getIndexes();

			for (Map.Entry<String, Index> indexEntry : indexList.entrySet()) {
				masterDataList.add(new KeyValue<String>(indexEntry.getKey(), exchange + " : " + indexEntry.getValue().getDescription()));
			}
		} else {
			masterDataList = getIndicesFromExchange();
		}

		return masterDataList;
	}

	/**
	 * The key is the instrument type id as text, and the description adds the id in brackets. For
	 * example, id 7 described "Bond" gives key "7" and "Bond ( 7 ) " with a trailing space.
	 * putMetaData sorts the list again with its own comparator; because Collections.sort is
	 * stable, only ties keep this first order.
	 */
	private static List<KeyValue<String>> getInstrumentTypes() {
		List<KeyValue<String>> instrumentTypeList = new ArrayList<KeyValue<String>>();
		Vector<InstrumentType> instrumentTypes = new Vector<InstrumentType>(AssetClassStore.getInstance().getItMap().values());

		Collections.sort(instrumentTypes, new MetaDataCategoryStoreClosure2());

		for (InstrumentType instrumentType : instrumentTypes) {
			instrumentTypeList.add(new KeyValue<String>(String.valueOf(instrumentType.getInstrumentTypeId()), instrumentType.getDescription() + " ( " + instrumentType.getInstrumentTypeId() + " ) "));
		}
		return instrumentTypeList;
	}

	private static List<KeyValue<String>> getQuarters() {
		List<KeyValue<String>> quarterList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM PERIODS");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating periods", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String periodID = masterData.getString("PERIOD_ID");
					String period = masterData.getString("PERIOD");
					quarterList.add(new KeyValue<String>(periodID, period));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in industry", e);
		}
		return quarterList;
	}

	/**
	 * Key "0" maps to the NO text and "1" to the YES text. Both are looked up through
	 * Language.getString rather than from the languageId the list is cached under.
	 */
	private static List<KeyValue<String>> getYesNo() {
		List<KeyValue<String>> yesnoList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		yesnoList.add(new KeyValue<String>("0", Language.getString("NO")));
		yesnoList.add(new KeyValue<String>("1", Language.getString("YES")));

		return yesnoList;
	}

	private static List<KeyValue<String>> getCountryList() {
		List<KeyValue<String>> countryList = new ArrayList<KeyValue<String>>();

		FileSubSystem fileSubSystem;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet masterData = null;
		try {
			masterData = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM COUNTRY");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on generating file countries", e);
		}
		try {
			if (masterData != null) {
				while (masterData.next()) {
					String countryID = masterData.getString("CTRY_CODE");
					String countryDesc = masterData.getString("CTRY_DESC");
					countryList.add(new KeyValue<String>(countryID, countryDesc));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataCategoryStore.class, "SQL Exception on traversing result Set in countries", e);
		}
		return countryList;
	}

	/**
	 * Key and description are the same year text.
	 */
	private static List<KeyValue<String>> getYears() {
		List<KeyValue<String>> yearList = new ArrayList<KeyValue<String>>();
		for (int i = START_YEAR; i <= END_YEAR; i++) {
			String year = Integer.toString(i);
			yearList.add(new KeyValue<String>(year, year));
		}

		return yearList;
	}

	/**
	 * Each contributor code is both key and description. Because the method is public and static,
	 * it can be called without touching the cache.
	 */
	public static List<KeyValue<String>> getContributedCodes() {
		List<KeyValue<String>> dcmsPermissionList = new ArrayList<KeyValue<String>>();
		List<DCPContributorCode> contributedCodes = DCPContext.getContributorCodeList(false);
		for (DCPContributorCode code : contributedCodes) {
			dcmsPermissionList.add(new KeyValue<String>(code.getContributorCode(), code.getContributorCode()));
		}
		return dcmsPermissionList;
	}

	/**
	 * Codes from the user's DCMS permission map come first, in that map's key order, and then
	 * every contributor code is appended with no duplicate check. For example, permission codes A
	 * and B plus contributor codes B and C give four entries with B twice, before putMetaData
	 * sorts them.
	 */
	public static List<KeyValue<String>> getDCMSPermissionContributedCodes() {
		List<KeyValue<String>> dcmsPermissionList = new ArrayList<KeyValue<String>>();
		Map<String, HashMap<Integer, List<Integer>>> dcmsList = ProUser.getSharedInstance().getUserDCMSPermissionList();
		for (String strContributorCode : dcmsList.keySet()) {
			dcmsPermissionList.add(new KeyValue<String>(strContributorCode, strContributorCode));
		}
		dcmsPermissionList.addAll(getContributedCodes());
		return dcmsPermissionList;
	}

	/**
	 * Built once while the set is empty. Each entry takes the enum name as its id, so
	 * getCategory(MetaDataTypes) finds it through getMetaDataCategory, and each is marked not
	 * dynamic.
	 */
	private final Set<MetaDataCategory> getStaticMetaDataCategories() {
		if (staticCategoryList.isEmpty()) {
			// DEFAULT is the type given to categories built from information types, so it gets no
			// static entry here.
			for (MetaDataTypes type : MetaDataTypes.values()) {
				if (type != MetaDataTypes.DEFAULT) {
					MetaDataCategory metaDataCategory = new MetaDataCategory();
					metaDataCategory.setType(type);
					metaDataCategory.setId(type.name());
					metaDataCategory.setDescription(type.getDescription());
					metaDataCategory.setDynamic(false);
					staticCategoryList.add(metaDataCategory);
				}
			}
		}
		return staticCategoryList;
	}

	/**
	 * Linear scan that compares ids without regard to case, so "sectors" finds SECTORS; it returns
	 * null when no id matches. The cache in metaDataTable is keyed by the id exactly as passed, so
	 * differently cased ids share one category but fill separate cache entries.
	 */
	private final MetaDataCategory getMetaDataCategory(String code) {
		MetaDataCategory metaDataCategory = null;
		for (MetaDataCategory category : metaDataCategorySet) {
			if (category.getId().equalsIgnoreCase(code)) {
				metaDataCategory = category;
				break;
			}
		}
		return metaDataCategory;
	}

	/**
	 * Runs a VAS search for an information-type category and turns each result row into a pair.
	 * The entry key is the row's value in the first master-list key field, and the description
	 * joins the master-list display fields with " : ". For example, display fields NAME and CODE
	 * with row values Alpha and A1 build " : Alpha : A1", which is trimmed to "Alpha : A1". An
	 * empty list comes back when the type has no key field, has no type id, or the search yields
	 * no table or no rows.
	 */
	public static List<KeyValue<String>> getDynamicCategoryList(String languageID, MetaDataCategory metaDataCategory, KeyValue<Integer> searchKey) {
		List<KeyValue<String>> dynamicCategoryList = new ArrayList<KeyValue<String>>();
		VasSearchDataTable table = null;
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<Integer, String> searchParams = new HashMap<Integer, String>();
		InformationType info = InformationTypeStore.getSharedInstance().getInfoType(metaDataCategory.getId());
		String sCdt = info.getInfoTypeId();
		if (info.getMasterListKeyFields().isEmpty()) {
			return dynamicCategoryList;
		}
		// Only the first key field, in the collection's iteration order, is used as the entry key.
		String masterListKeyField = info.getMasterListKeyFields().toArray()[0].toString();
		// Display order follows the iteration order of the master-list field map's values.
		String[] masterListDisplayField = extractFieldList(info.getMasterListFields());

		if (!info.getMasterListSearchFields().isEmpty()) {
			// Fixed search fields are stored by name and converted to numeric field ids through
			// DCPDataDictionary, because the search parameters are keyed by field id.
			Map<String, String> masterListSearchField = info.getMasterListSearchFields();

			for (String key : masterListSearchField.keySet()) {
				int fieldId = DCPDataDictionary.getFieldId(key);
				searchParams.put(fieldId, masterListSearchField.get(key));
			}

		}
		// Added after the fixed fields, so a caller's value for the same field id replaces the
		// fixed one. The searchKey key is taken as that field id.
		if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
			searchParams.put(searchKey.getKey(), searchKey.getValue());
		}
		// SCDT carries the information type id, and L carries the language as given, not
		// upper-cased.
		if (!SharedMethods.isNullOrEmptyString(sCdt)) {
			params.put("SCDT", sCdt);
			params.put("L", languageID);
			table = VASDataContext.searchDynamicCategoryData(searchParams, params);

			if (table != null && table.getRowCount() > 0) {
				// The key column is looked up once, while each display column index is looked up
				// per cell.
				int keyIndex = table.getColumnIndex(masterListKeyField);
				for (int i = 0; i < table.getRowCount(); i++) {
					StringBuilder displayString = new StringBuilder();

					for (int j = 0; j < masterListDisplayField.length; j++) {
						displayString.append(" : ").append(table.getValueAt(i, table.getColumnIndex(masterListDisplayField[j])));
					}
					// drop the leading " : " separator
					dynamicCategoryList.add(new KeyValue<String>(table.getValueAt(i, keyIndex), displayString.toString().substring(3)));
				}
			}
		}
		return dynamicCategoryList;
	}

	/**
	 * Only information types flagged as master lists become categories. They get type DEFAULT so
	 * getCategory sends them to the dynamic branch, and their dynamic flag is copied so the forced
	 * reload can apply. A null collection leaves the set empty, so the next call tries again.
	 */
	private final Set<MetaDataCategory> getDynamicMetaDataCategories() {
		if (dynamicCategoryList.isEmpty()) {
			Collection<InformationType> infoTypeList = InformationTypeStore.getSharedInstance().getAllInfoTypes();
			if (infoTypeList != null) {
				for (InformationType info : infoTypeList) {
					if (info.isMasterList()) {
						MetaDataCategory metaDataCategory = new MetaDataCategory();
						metaDataCategory.setType(MetaDataTypes.DEFAULT);
						metaDataCategory.setDynamic(info.isDynamic());
						metaDataCategory.setId(info.getInfoTypeId());
						metaDataCategory.setDescription(info.getInfoTypeDescription());
						dynamicCategoryList.add(metaDataCategory);
					}
				}
			}
		}
		return dynamicCategoryList;
	}

	/**
	 * Copies the map's values into a String array in the order values() yields them.
	 */
	private static String[] extractFieldList(Map<Integer, String> fields) {
		Object[] objectList = fields.values().toArray();
		String[] list = new String[objectList.length];
		for (int i = 0; i < objectList.length; i++) {
			list[i] = (String) objectList[i];
		}
		return list;
	}

	/**
	 * True only when the category id, the upper-cased language and the slot all exist. The slot is
	 * the upper-cased search value, or "" when there is none; for example, value "abc" checks slot
	 * "ABC". The category id is matched exactly as given.
	 */
	private final boolean isContainMetaData(String moduleId, String languageId, KeyValue<Integer> searchKey) {
		boolean isAvailable = false;

		if (metaDataTable.containsKey(moduleId)) {
			HashMap<String, HashMap<String, List<KeyValue<String>>>> langMap = metaDataTable.get(moduleId);
			if (langMap != null && langMap.containsKey(languageId.toUpperCase())) {
				HashMap<String, List<KeyValue<String>>> searchFieldMap = langMap.get(languageId.toUpperCase());
				if (searchFieldMap != null) {
					if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
						if (searchFieldMap.containsKey(searchKey.getValue().toUpperCase())) {
							isAvailable = true;
						}
					} else if (searchFieldMap.containsKey("")) {
						isAvailable = true;
					}
				}
			}
		}

		return isAvailable;
	}

	/**
	 * The list is sorted in place and stored itself, so the caller's list object becomes the
	 * cached one.
	 */
	private final void putMetaData(String categoryId, String languageId, List<KeyValue<String>> keyValuePairs, KeyValue<Integer> searchKey) {
		Collections.sort(keyValuePairs, new MetaDataCategoryStoreClosure3(this));
		// The first load for a category or language builds a fresh slot map and keys the slot by
		// the upper-cased search value. A later load for an existing language keys the slot by the
		// upper-cased search value too.
		if (!metaDataTable.containsKey(categoryId)) {
			HashMap<String, List<KeyValue<String>>> searchFieldMap = getMetaDataByParentField(keyValuePairs, searchKey);
			HashMap<String, HashMap<String, List<KeyValue<String>>>> languageMap = new HashMap<String, HashMap<String, List<KeyValue<String>>>>();
			languageMap.put(languageId.toUpperCase(), searchFieldMap);
			metaDataTable.put(categoryId, languageMap);
		} else if (!metaDataTable.get(categoryId).containsKey(languageId.toUpperCase())) {
			HashMap<String, List<KeyValue<String>>> searchFieldMap = getMetaDataByParentField(keyValuePairs, searchKey);
			metaDataTable.get(categoryId).put(languageId.toUpperCase(), searchFieldMap);
		} else {
			// Here the language map already exists, so the slot is put into it, replacing any list
			// already there. A forced dynamic reload from getCategory takes this path.
			if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
				metaDataTable.get(categoryId).get(languageId.toUpperCase()).put(searchKey.getValue().toUpperCase(), keyValuePairs);
			} else {
				metaDataTable.get(categoryId).get(languageId.toUpperCase()).put("", keyValuePairs);
			}
		}
	}

	/**
	 * Wraps the list in a new map with a single slot, keyed the same way isContainMetaData and
	 * getCategory look slots up.
	 */
	private final HashMap<String, List<KeyValue<String>>> getMetaDataByParentField(List<KeyValue<String>> keyValuePairs, KeyValue<Integer> searchKey) {
		HashMap<String, List<KeyValue<String>>> searchFieldMap = new HashMap<String, List<KeyValue<String>>>();
		if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
			searchFieldMap.put(searchKey.getValue().toUpperCase(), keyValuePairs);
		} else {
			searchFieldMap.put("", keyValuePairs);
		}

		return searchFieldMap;
	}

	/**
	 * Returns null for types that have no case here, such as YEARS or DEFAULT. A null argument
	 * throws NullPointerException from the enum switch.
	 */
	public static String getModuleKey(MetaDataTypes moduleName) {
		String moduleKey = null;

		switch (moduleName) {
		case COUNTRIES:
			moduleKey = COUNTRY_KEY;
			break;
		case CURRENCIES:
			moduleKey = CURRENCY_KEY;
			break;
		case REGIONS:
			moduleKey = REGION_KEY;
			break;
		case DESIGNATIONS:
			moduleKey = DESIGNATION_KEY;
			break;
		case INDUSTRIES:
			moduleKey = INDUSTRY_KEY;
			break;
		case QUARTERS:
			moduleKey = PERIOD_KEY;
			break;
		case LANGUAGES:
			moduleKey = LANGUAGE_KEY;
			break;

		case EXCHANGES:
			moduleKey = EXCHANGE_KEY;
			break;
		case SECTORS:
			moduleKey = SECTOR_KEY;
			break;

		case INDICES:
			moduleKey = INDEX_KEY;
			break;
		}

		return moduleKey;
	}

	/**
	 * Sectors and indices return two names, EXCHANGE_KEY first and then the description field.
	 * Other listed types return one name, and unlisted types return null.
	 */
	public static String[] getModuleDescription(MetaDataTypes moduleName) {
		String[] moduleValue = null;

		switch (moduleName) {
		case COUNTRIES:
			moduleValue = new String[] { COUNTRY_VALUE };
			break;
		case CURRENCIES:
			moduleValue = new String[] { CURRENCY_VALUE };
			break;
		case REGIONS:
			moduleValue = new String[] { REGION_VALUE };
			break;
		case DESIGNATIONS:
			moduleValue = new String[] { DESIGNATION_VALUE };
			break;
		case INDUSTRIES:
			moduleValue = new String[] { INDUSTRY_VALUE };
			break;
		case QUARTERS:
			moduleValue = new String[] { PERIOD_VALUE };
			break;
		case LANGUAGES:
			moduleValue = new String[] { LANGUAGE_VALUE };
			break;

		case EXCHANGES:
			moduleValue = new String[] { EXCHANGE_VALUE };
			break;
		case SECTORS:
			moduleValue = new String[] { EXCHANGE_KEY, SECTOR_VALUE };
			break;
		case INDICES:
			moduleValue = new String[] { EXCHANGE_KEY, INDEX_VALUE };
			break;

		}

		return moduleValue;
	}

	/**
	 * Fetches the whole list for the language from AssetClassRegistry; the search value only picks
	 * the cache slot and does not filter the data. A null result stores nothing, so the next call
	 * asks again, while an empty list is cached.
	 */
	private final void addCategoryDataToStore(String categoryId, String languageId, KeyValue<Integer> searchKey, MetaDataTypes type) {
		List<KeyValue<String>> staticMetaData = null;
		if (!isContainMetaData(categoryId, languageId, searchKey)) {
			staticMetaData = AssetClassRegistry.getStaticMetadataByLanguage(languageId, type);
			if (staticMetaData != null) {
				putMetaData(categoryId, languageId, staticMetaData, searchKey);
			}
		}
	}

	/**
	 * Nothing is fetched when the user's exchange list is empty, so nothing is cached and a later
	 * call retries. With a search value, sectors and indices are fetched for that value, and the
	 * returned list is stored as is. Without one, the registry's list is copied into the new list
	 * before storing.
	 */
	private final void addSourceDataToStore(String categoryId, String languageId, KeyValue<Integer> searchKey, MetaDataTypes type) {
		List<KeyValue<String>> sourceMetaData = null;
		if (!isContainMetaData(categoryId, languageId, searchKey)) {
			if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getUserExchangeList())) {
				switch (type) {
				// Exchanges ignore the search value. The registry's result is copied, so
				// putMetaData sorts the copy rather than the returned list.
				case EXCHANGES:
					sourceMetaData = new ArrayList<KeyValue<String>>();

					List<KeyValue<String>> sourceMetaData1 = AssetClassRegistry.getSourceDetailsMetadataByLanguage(languageId, type, null);
					sourceMetaData.addAll(sourceMetaData1);
					break;
				case SECTORS:
					sourceMetaData = new ArrayList<KeyValue<String>>();
					if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
						sourceMetaData = AssetClassRegistry.getSectorMetadataByLanguage(languageId, type, searchKey.getValue());
					} else {
						List<KeyValue<String>> sourceMetaData2 = AssetClassRegistry.getSectorMetadataByLanguage(languageId, type, null);
						sourceMetaData.addAll(sourceMetaData2);
					}
					break;

				case INDICES:
					sourceMetaData = new ArrayList<KeyValue<String>>();
					if (searchKey != null && !SharedMethods.isNullOrEmptyString(searchKey.getValue())) {
						sourceMetaData = AssetClassRegistry.getIndexMetadataByLanguage(languageId, type, searchKey.getValue());
					} else {
						List<KeyValue<String>> sourceMetaData3 = AssetClassRegistry.getIndexMetadataByLanguage(languageId, type, null);
						sourceMetaData.addAll(sourceMetaData3);
					}

					break;
				}
			}

			if (sourceMetaData != null) {
				putMetaData(categoryId, languageId, sourceMetaData, searchKey);
			}
		}
	}

	/**
	 * Builds the list locally for the five types that getCategory routes here; the search value
	 * only picks the cache slot. Each of these builders returns a non-null list, so a miss always
	 * ends in a stored slot.
	 */
	private final void addStaticDataToStore(String categoryId, String languageId, KeyValue<Integer> searchKey, MetaDataTypes type) {
		List<KeyValue<String>> staticMetaData = null;

		if (!isContainMetaData(categoryId, languageId, searchKey)) {
			switch (type) {
			case YES_NO:
				staticMetaData = MetaDataCategoryStore.getYesNo();
				break;
			case YEARS:
				staticMetaData = MetaDataCategoryStore.getYears();
				break;
			case INSTRUMENT_TYPE:
				staticMetaData = MetaDataCategoryStore.getInstrumentTypes();
				break;
			case CONTRIBUTOR_CODES_DCMS_PERMISSION:
				staticMetaData = MetaDataCategoryStore.getDCMSPermissionContributedCodes();
				break;
			case CONTRIBUTOR_CODES:
				staticMetaData = MetaDataCategoryStore.getContributedCodes();
				break;
			}

			if (staticMetaData != null) {
				putMetaData(categoryId, languageId, staticMetaData, searchKey);
			}
		}

	}

}
