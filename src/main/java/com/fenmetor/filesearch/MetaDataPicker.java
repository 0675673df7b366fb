/*
 * Loads the category tree for file search from a metadata database under the app data path and
 * caches it in a static map. getMetaData builds the map on its first call through getCategories.
 * getCategories reads each category row, keeps only the IDs in definedCatList and, for each one,
 * calls getSubCategories to collect the mapped subcategory IDs that appear in definedSubCatList,
 * together with their native-language descriptions. Later calls return the same cached map, so
 * database changes after the first load are not seen. Both loaders set
 * FileContextRegister.workingDirectory to the metadata path before opening the file subsystem.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DFNPreparedStatement;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class MetaDataPicker {

	/**
	 * Keys are category ID and description pairs, and each value is the sorted set of subcategory
	 * pairs for that category; the field stays null until the first getMetaData call.
	 */
	private static TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>> categories;
	private static HashMap<Integer, String[]> menuIds;
	private static String[] definedCatList = { "2", "3", "5", "8" };  // only these category IDs are loaded
	private static String[] definedSubCatList = { "4", "5", "11", "7", "9", "30" };  // only these sub category IDs are loaded

	/**
	 * Replaces the cached map before querying, so a failed query is only logged and leaves an
	 * empty map, which getMetaData will not rebuild.
	 */
	private static void getCategories() {
		categories = new TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>>();
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		FileSubSystem fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet rsCategory = null;
		try {
			rsCategory = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT CT_ID,CT_DESC FROM CONTRIBUTION_CATEGORY_TYPE");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataPicker.class, "SQL Exception on generating file categories", e);
		}
		try {
			if (rsCategory != null) {
				while (rsCategory.next()) {
					// The ID is compared as text against the allowed list and then read as an int
					// for the key; categories outside the list are skipped without querying their
					// subcategories.
					if (Arrays.asList(definedCatList).contains(rsCategory.getString("CT_ID"))) {
						categories.put(new KeyValue<Integer>(rsCategory.getInt("CT_ID"), Language.getNativeString(rsCategory.getString("CT_DESC"))), MetaDataPicker.getSubCategories(rsCategory.getInt("CT_ID")));
					}
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataPicker.class, "SQL Exception on traversing result Set in categories", e);
		} finally {
			try {
				if (rsCategory != null)
					rsCategory.close();
			} catch (SQLException e) {
				DFNLogger.error(MetaDataPicker.class, "Throw SQL Exception when Closing resources", e);
			}
		}
	}

	private static TreeSet<KeyValue<Integer>> getSubCategories(int parentID) {
		TreeSet<KeyValue<Integer>> childs = new TreeSet<KeyValue<Integer>>();
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		FileSubSystem fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet rsSubCategory = null;
		ResultSet rsSubCategoryDesc = null;
		try {
			// parentID is an int, so only its digits go into the quoted literal.
			rsSubCategory = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT SCT_ID FROM CONTRIBUTION_CT_SCT_MAPPING WHERE CT_ID='" + parentID + "'");
		} catch (SQLException e) {
			DFNLogger.error(MetaDataPicker.class, "SQL Exception on generating file sub categories", e);
		}
		try {
			if (rsSubCategory != null) {
				while (rsSubCategory.next()) {
					if (Arrays.asList(definedSubCatList).contains(rsSubCategory.getString("SCT_ID"))) {
						// Runs one description lookup for each allowed subcategory; a subcategory
						// with no description row is left out of the set.
						DFNPreparedStatement statement = new DFNPreparedStatement("SELECT SCT_DESC FROM CONTRIBUTION_SUB_CATEGORY_TYPE WHERE SCT_ID='?1'");
						statement.set("?1", rsSubCategory.getString("SCT_ID"));
						rsSubCategoryDesc = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), statement.getQuery());
						if (rsSubCategoryDesc.next()) {
							childs.add(new KeyValue<Integer>(rsSubCategory.getInt("SCT_ID"), Language.getNativeString(rsSubCategoryDesc.getString("SCT_DESC"))));
						}
					}
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(MetaDataPicker.class, "SQL Exception on traversing result Set in sub categories", e);
		} finally {
			try {
				// The nested finally closes the mapping result set and then the most recent
				// description result set, even if the first close throws.
				try {
					if (rsSubCategory != null)
						rsSubCategory.close();
				} finally {
					if (rsSubCategoryDesc != null)
						rsSubCategoryDesc.close();
				}
			} catch (SQLException e) {
				DFNLogger.error(MetaDataPicker.class, "Throw SQL Exception when Closing resources", e);
			}
		}
		return childs;
	}

	@SuppressWarnings("unused")
	private static List<Integer> setMenus(String str) {
		List<Integer> a = null;
		try {
			a = new ArrayList<Integer>(5);
			SmartTokenizer st = new SmartTokenizer(str, ",");
			while (st.hasMoreElements()) {
				try {
					int menuID = new Integer(st.nextToken()).intValue();
					a.add(menuID);
				} catch (NumberFormatException nfe) {
					DFNLogger.error(MetaDataPicker.class, "", nfe);
				}
			}
		} catch (Exception ex) {
			DFNLogger.error(MetaDataPicker.class, "", ex);
		}
		return a;
	}

	/**
	 * The first call loads the map from the database; later calls return the same instance, which
	 * all callers share.
	 */
	public static TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>> getMetaData() {
		if (categories == null) {
			MetaDataPicker.getCategories();
		}
		return MetaDataPicker.categories;
	}
}
