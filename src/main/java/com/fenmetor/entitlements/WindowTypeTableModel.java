/*
 * Supplies the leaf rows beneath one exchange in the entitlement tree, one row per window type id,
 * shown by its localized name. The constructor fixes the id list once. For SYS it takes every
 * resource id allocated to SYS by EntitlementManager; for any other exchange it takes the feature
 * registry's ids filtered by ProUser availability. It then builds the id-to-name table from that
 * list, so those two steps must stay in that order. getValueAt reads names forward, while
 * getWindowType searches the same table backwards so WindowTypeCellRenderer can turn displayed
 * text into an id.
 */
package com.fenmetor.entitlements;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableModel;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ResourceAllocation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class WindowTypeTableModel extends DefaultTableModel implements HierarchicalTableModel {
	/**
	 * Table this model belongs to; set by the constructor and replaceable through setTable.
	 */
	private HierarchicalTable table;
	/**
	 * Row order and content, created at declaration so it is never null, then filled by the
	 * constructor.
	 */
	private ArrayList<Integer> windowTypeIds = new ArrayList<Integer>();
	/**
	 * Id to localized name; only ids that have a case in populateWindowTypeNames get an entry.
	 */
	private Hashtable<Integer, String> windowTypeNames;
	/**
	 * Exchange code this model lists. It is compared with SYS ignoring case here, while the
	 * renderer compares it case-sensitively.
	 */
	private String exchange;

	/**
	 * The id list reflects entitlements at construction time; nothing in this class rebuilds it.
	 */
	public WindowTypeTableModel(HierarchicalTable table, String exchange) {
		this.table = table;
		this.exchange = exchange;

		// The system market lists all of its allocated resources; other exchanges only the available window types
		if(this.exchange.equalsIgnoreCase("SYS")){
			// SYS takes the allocation's ids as they are, in array order and with duplicates,
			// without any availability check.
			int[] systemResourceIds = ((ResourceAllocation) EntitlementManager.getInstance().getExchangeResourceAllocation().get("SYS")).getResourceIds();
			for(int i = 0; i< systemResourceIds.length; i++){
				windowTypeIds.add(systemResourceIds[i]);
			}
		} else {
			// Keeps the feature table's order for this exchange, adding each id the user may open
			// there.
			ArrayList<Integer> entitlementList = FeatureRegistry.getSharedInstance().getFeatureTable().get(this.exchange);
			for (Integer windowType : entitlementList) {
				if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(this.exchange, windowType)) {
					windowTypeIds.add(windowType);
				}
			}
		}

		// Names are built only after windowTypeIds is complete, because populateWindowTypeNames
		// walks that list.
		windowTypeNames = new Hashtable<Integer, String>();
		populateWindowTypeNames();

	}

	@Override
	public String getColumnName(int column) {
		// Fixed header text; the single column holds the name.
		return "column1";
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		// The row count follows windowTypeIds, so it stays fixed after construction.
		if (windowTypeIds == null)
			return 0;
		else
			return windowTypeIds.size();
	}

	public void setTable(HierarchicalTable table) {
		this.table = table;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			// Column -1 gives the raw Integer id. Column 0 gives the name or, when no name is
			// mapped, the id as text, so id 15, which has no case, shows as "15". Other columns
			// give an empty string.
			if (columnIndex == -1) {
				return windowTypeIds.get(rowIndex);
			} else if (columnIndex == 0) {
				if (windowTypeNames.get(windowTypeIds.get(rowIndex)) != null) {

					return windowTypeNames.get(windowTypeIds.get(rowIndex));
				} else {
					return "" + windowTypeIds.get(rowIndex);
				}
			} else {
				return "";
			}
		} catch (NullPointerException ex) {
			// A NullPointerException during the lookup yields an empty cell instead of propagating
			// to the table.
			return "";
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getChildValueAt(int row) {
		return null;
	}

	/**
	 * Every row is a leaf, with no child value, no child, and nothing expandable or hierarchical,
	 * so the tree ends at this level.
	 */
	@Override
	public boolean hasChild(int row) {
		return false;
	}

	@Override
	public boolean isExpandable(int row) {
		return false;
	}

	@Override
	public boolean isHierarchical(int row) {
		return false;
	}
	
	/**
	 * Maps each id in windowTypeIds to a localized name through Language, one case per known id;
	 * ids without a case get no entry and fall back to their number in getValueAt.
	 */
	private final void populateWindowTypeNames(){
		ArrayList windows = new ArrayList<>();
		// Iterates by index, so an id listed twice is written twice with the same name.
		for (int i = 0; i < windowTypeIds.size(); i++) {
			// The Integer is unboxed for the switch, and each case matches one exact value, so the
			// order of cases has no effect.
			switch (windowTypeIds.get(i)) {
			// -1 is stored as a real key with the undefined label, so getWindowType returns -1 for
			// that name.
			case -1:
	
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_UNDEFINED"));
				break;
	
			case 2:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_SYMBOL_TIME_AND_SALES"));
				break;
	
			case 3:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_MARKET_DEPTH_BY_PRICE"));
				break;
	
			case 4:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_HistoryCharting"));
				break;
	
			case 5:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_ProfessionalCharting"));
				break;
	
			case 6:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_MarketMap"));
				break;
	
			case 7:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_TimeAndSalesHistory"));
				break;
	
			case 8:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Alerts"));
				break;
	
			case 9:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Alerts_SMS"));
				break;
	
			case 10:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Portfolio"));
				break;
	
			case 11:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_CompanyProfile"));
				break;
	
			case 12:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_FunctionBuilder"));
				break;
	
			case 13:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_AnnouncementSearch"));
				break;
	
			case 14:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_DepthCalculator"));
				break;
	
			case 16:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_MetaStock"));
				break;
	
			case 17:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_HistoryAnalyzer"));
				break;
	
			case 18:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_SpecialOrderBook"));
				break;
	
			case 19:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_LatencyWindow"));
				break;
	
			case 20:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_MARKET_DEPTH_BY_ORDER"));
				break;
	
			case 21:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Chat_Support"));
				break;
	
			case 22:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_TimeAndSalesBacklog"));
				break;
	
			case 23:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_MarketTimeAndSales"));
				break;
	
			case 27:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_DDE_Link"));
				break;
	
			case 28:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_TradeTicker"));
				break;
	
			case 29:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_OHLCHistory"));
				break;
	
			case 31:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Dowjones_news"));
				break;
	
			case 32:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_StockReports"));
				break;
	
			case 33:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_EconomicCalendar"));
				break;
	
			case 34:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Earningscalendar"));
				break;
	
			case 38:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_OptionChain"));
				break;
	
			case 40:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_FuturesChain"));
				break;
	
			case 41:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_CashFlow"));
				break;
	
			case 43:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_PriceAPI"));
				break;
	
			case 45:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_TimeAndSales_Summary"));
				break;
	
			case 46:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_SnapQuote"));
				break;
	
			case 47:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_CashFlow_History"));
				break;
	
			case 48:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_VolumnWatch_View"));
				break;
	
			case 49:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Global_Market_Summary"));
				break;
	
			case 50:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_TOP_STOCKS"));
				break;
	
			case 51:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_MARKET_SUMMERY"));
				break;
	
			case 52:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_MARKET_INDEX"));
				break;
	
			case 53:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Currency_Window"));
				break;
	
			case 54:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_CustomerSupport_email"));
				break;
	
			case 55:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_OptionSymbolBuilder"));
				break;
	
			case 56:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Bandwidth_Optimizer"));
				break;
	
			case 57:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Volume_Watcher_Chart"));
				break;
	
			case 58:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_IndexAnalyzer"));
				break;
	
			case 59:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_RadarScreen"));
				break;
	
			case 65:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Windows_Media_Player"));
				break;
	
			case 66:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Strategies_for_Charts"));
				break;
	
			case 67:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Scanner"));
				break;
	
			case 68:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Sector_Overview"));
				break;
	
			case 69:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Advanced_Ticker"));
				break;
	
			case 70:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Outlook_Reminder"));
				break;
	
			case 72:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Chart_Pattern"));
				break;
	
			// These ids appear out of numeric order, which changes nothing because each case is
			// exact.
			case 209:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_NewForexWatchList"));
				break;
	
			case 208:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_NewPortfolio"));
				break;
	
			case 207:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_NewWatchList"));
				break;
	
			case 206:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_OpenWSP"));
				break;
	
			case 204:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_ConfigPortfolio"));
				break;
	
			case 205:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_ConfigWatchList"));
				break;
	
			case 203:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_ChangePassword"));
				break;
	
			case 202:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_SaveWSP"));
				break;
	
			case 201:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Config"));
				break;
	
			case 109:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_View_Files_Search"));
				break;
	
			case 95:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_US_Level_2_Order_Book"));
				break;
	
			case 85:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_DCP_Institutional_admin"));
				break;
	
			case 300:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_ANNOUNCEMENT"));
				break;
	
			case 35:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_RegionalQuotes"));
				break;
	
			case 36:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_FundamentalData"));
				break;
	
			case 37:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_CorporateActions"));
				break;
	
			case 39:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Google"));
				break;
	
			case 42:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_FullQuote"));
				break;
	
			case 75:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Import_Export_User_Data"));
				break;			
			
			case 221:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_Alert_EMail"));
				break;	
			
			// Like the other cases, this one ends with break, so it does not fall through into the
			// next label.
			case 112:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_Regional_Top_Stocks"));
			break;	
			
			case 215:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_WT_MutualFund"));
				break;
				
			case 218:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_AllowDynamicIPs"));
				break;
		
			case 219:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_ForcePrimaryIP"));
				break;
				
			case 220:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_VAS"));
				break;
			case 213:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_IT_News"));
				break;
			case 113:
				this.windowTypeNames.put(windowTypeIds.get(i), Language.getString("WINDOW_TYPE_113"));
				break;	
			// Unmatched ids, for example 0 or 15, are left out of windowTypeNames.
			default:
				break;
			}
		}
	}
	
	// Reverse lookup of a window type id by its display name; 0 when not found
	public int getWindowType(String windowTypeName) {
		// Scans every entry for a name equal to the argument. Hashtable iteration order is
		// unspecified, so if two ids share a name, either may be returned.
		try {
		
		Iterator<Integer> keys = this.windowTypeNames.keySet().iterator();
		int key;
		while(keys.hasNext()) {
			// Turns the Integer key into text and parses it back to an int, leaving the value
			// unchanged.
			key = Integer.parseInt(keys.next().toString());
			// equals is called on the stored name, so a null argument matches nothing and ends in
			// 0.
			if (this.windowTypeNames.get(key).equals(windowTypeName)) {
				return key;
			}
		}
		}catch(Exception e ) {
			// Any exception during the scan also gives 0.
			return 0;
		}
		// 0 cannot be mistaken for a mapped id, because no case in populateWindowTypeNames stores
		// key 0.
		return 0;
	}

}
