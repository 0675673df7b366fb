/*
 * Builds the top level of an entitlement tree table, with one row per exchange the user is
 * subscribed to, shown with its long description and delay or default-market markers. A single
 * shared instance is created lazily. Its constructor fills static state in a fixed order: first
 * the feature table keys, then feature descriptions and region exchange lists read from the system
 * metadata store, and last the subscribed exchanges with GLOBAL and SYS removed. The static
 * getters hand that same state to other classes, and every row reports itself as expandable so the
 * table can nest child rows beneath it.
 */
package com.fenmetor.entitlements;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.HierarchicalTableModel;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ExchangeEntitlementModel extends DefaultTableModel implements HierarchicalTableModel {

	/**
	 * Column header text, resolved through Language once when the class loads.
	 */
	private static String title = Language.getString("E_TOP_MSG");
	/**
	 * Keys of the FeatureRegistry feature table, which WindowTypeTableModel looks up by exchange
	 * code; getRowCount reports zero rows while this is null.
	 */
	private static String[] featureIds;
	/**
	 * Feature id (FID) to description (DESC), filled by loadFeatureDefinitions and handed out live
	 * by getFeatureDefinitions.
	 */
	private static Hashtable<Integer, String> featureDefinitions;
	/**
	 * Exchange codes that form the rows, in the order EntitlementManager returned them; row index
	 * n shows element n.
	 */
	private static List<String> userExchanges;

	/**
	 * Exchange codes from all region definitions, appended region by region with duplicates kept.
	 */
	private static List<String> exchangesMap;
	private static ExchangeEntitlementModel instance = null;

	static {
		// Sized to the feature table's current size so that toArray in the constructor can write
		// the keys into this same array.
		featureIds = new String[FeatureRegistry.getSharedInstance().getFeatureTable().size()];

		featureDefinitions = new Hashtable<Integer, String>();
		exchangesMap = new ArrayList<>();
	}

	public static ExchangeEntitlementModel getSharedInstance() {
		// The instance is built on the first call, so all metadata loading happens then and not at
		// class load.
		if (instance == null) {
			instance = new ExchangeEntitlementModel();
		}

		return instance;
	}

	private ExchangeEntitlementModel() {
		// Because featureIds was sized to the table in the static block, toArray fills it in
		// place; the returned array is not kept.
		FeatureRegistry.getSharedInstance().getFeatureTable().keySet().toArray(featureIds);

		loadFeatureDefinitions();

		loadExchangeRegions();

		// Rows come from this list, so any code removed below never becomes a row.
		userExchanges = EntitlementManager.getInstance().getSubscribedExchanges();

		// remove(Object) drops only the first match, so a code listed twice would still leave one
		// row.
		if (userExchanges.contains("GLOBAL")) {
			userExchanges.remove("GLOBAL");
		}

		if (userExchanges.contains("SYS")) {
			userExchanges.remove("SYS");
		}

	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int column) {
		return title;

	}

	@Override
	public boolean hasChild(int row) {
		return true;
	}

	@Override
	public boolean isHierarchical(int row) {
		return true;
	}

	@Override
	public Object getChildValueAt(int row) {
		return null;
	}

	@Override
	public boolean isExpandable(int row) {
		return true;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Column -1 yields the raw exchange code, column 0 the display text, and any other column
		// an empty string.
		if (columnIndex == -1) {
			return userExchanges.get(rowIndex);
		} else if (columnIndex == 0) {
			if (userExchanges.get(rowIndex).equals("SYS")) {
				return Language.getString("ENTITLEMENTS_COMMON_FEATURES");
			} else {
				// Each marker test fetches the exchange from ExchangeStore again by code. A
				// delayed default market renders as HTML description-delay label-default label;
				// delayed only gets the delay label; default only gets the default label; neither
				// returns the plain description without HTML.
				if (ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex)).isDelayed()) {
					if (ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex)).isDefaultMarket()) {
						return "<html>"
								+ ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex))
										.getOriginalLongDescription()
								+ "-" + "<font color='#006B8B'><b>" + Language.getString("ENTITLEMENT_DELAY") + "-"
								+ "<font color='#92be00'><b>" + Language.getString("ENTITLEMENT_DEFAULT")
								+ "</font></html>";
					} else {
						return "<html>"
								+ ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex))
										.getOriginalLongDescription()
								+ "-" + "<font color='#006B8B'><b>" + Language.getString("ENTITLEMENT_DELAY")
								+ "</font></html>";
					}
				} else {
					if (ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex)).isDefaultMarket()) {
						return "<html>"
								+ ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex))
										.getOriginalLongDescription()
								+ "-" + "<font color='#92be00'><b>" + Language.getString("ENTITLEMENT_DEFAULT")
								+ "</font></html>";
					} else {
						return ExchangeStore.getSharedInstance().getExchange(userExchanges.get(rowIndex))
								.getOriginalLongDescription();
					}

				}
			}

		} else {
			return "";
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public int getRowCount() {
		// Zero rows until both the feature keys and the subscribed list exist.
		if (ExchangeEntitlementModel.featureIds == null) {
			return 0;
		} else if (ExchangeEntitlementModel.userExchanges == null) {
			return 0;
		} else {
			return ExchangeEntitlementModel.userExchanges.size();
		}
	}

	private final void loadFeatureDefinitions() {

		final String SELECT_QUERY_1 = "SELECT * FROM FEATURE_DEFINITIONS";

		FileSubSystem m_objFileSubSys = null;

		
		// The shared working directory is set first, because the FileSubSystem built next is given
		// that static field.
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		
		m_objFileSubSys = new FileSubSystem(FileContextRegister.workingDirectory,true);
		ResultSet rs = null;

		try {
			// Each FEATURE_DEFINITIONS row maps FID to DESC. A row whose read fails is logged and
			// skipped, a null result leaves the map empty, and a later duplicate FID overwrites
			// the earlier description.
			rs = m_objFileSubSys.excecuteQuery(FileSystemManager.get_SYSTEM_META(), SELECT_QUERY_1);
			if (rs != null) {
				while (rs.next()) {
					try {
						ExchangeEntitlementModel.featureDefinitions.put(Integer.valueOf(rs.getInt("FID")), rs.getString("DESC"));
					} catch (SQLException e) {
						DFNLogger.error(ExchangeEntitlementModel.class, "",e);
					}
				}
			}
		} catch (Exception e) {
			// Any other failure is logged and keeps whatever rows were already stored.
			DFNLogger.error(ExchangeEntitlementModel.class, "",e);
		}
	}

	private final void loadExchangeRegions() {

		FileSubSystem fileSubSys = null;
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		fileSubSys = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
		ResultSet rs;

		try {

			// Reads the exchange list of every region; any exception, including one from the query
			// itself, ends loading with the codes gathered so far.
			rs = fileSubSys.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT REG_DSC,EX_LST FROM REGION_DEFINITIONS");
			while (rs.next()) {

				final String regionName = Language.getNativeString(rs.getString("REG_DSC"));

				final String exchanges = rs.getString("EX_LST");
				ArrayList<String> exchanges_list = new ArrayList<String>();

				// exchange codes are separated by the record separator character
				String[] exs = exchanges.split("\u001c");

				// Codes are appended in query order. Afterwards the sort turns [B, D, A, C] into
				// [B, A, C, D]; an empty list makes subList(1, 0) throw, which the catch absorbs.
				for (int i = 0; i < exs.length; i++) {
					exchangesMap.add(exs[i]);
				}

			}

			// the first entry keeps its place, the rest are sorted
			Collections.sort(ExchangeEntitlementModel.exchangesMap.subList(1, ExchangeEntitlementModel.exchangesMap.size()));
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the live static table, not a copy, so changes made by a caller are seen everywhere.
	 */
	public static Hashtable<Integer, String> getFeatureDefinitions() {

		return ExchangeEntitlementModel.featureDefinitions;
	}

	/**
	 * Returns the same list the rows are drawn from, so a caller that changes it changes the row
	 * count and contents.
	 */
	public static List<String> getUserExchangesList() {
		return ExchangeEntitlementModel.userExchanges;
	}

	

	/**
	 * Returns the live static list filled by loadExchangeRegions.
	 */
	public static List<String> getExchangesMap() {
		return exchangesMap;
	}

}
