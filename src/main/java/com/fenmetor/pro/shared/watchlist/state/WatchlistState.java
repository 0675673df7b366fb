/*
 * Holds the saved state of one watchlist view: table layout as a JSON string, display options,
 * window geometry, filters, market selection and a tree of rows. equals compares only some of
 * these fields, decoding the table JSON with Gson to compare columns, and treats several null,
 * empty or all-zero values as matching. RowState is the nested row type: "s" rows carry a symbol
 * key, and "g" rows carry a name and child rows. getSelectedStockList builds its result from that
 * row tree on each call.
 */
package com.fenmetor.pro.shared.watchlist.state;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistsUI;
import com.google.gson.Gson;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WatchlistState {

	private int decimalPlaces;
	private String currency;
	private boolean cellSelectionEnabled;
	private Dimension preferredSize;
	private Point position;
	private String searchUiSymbolKey;
	private String filterText;
	private String[] sortKeys;
	/**
	 * Starts as null. equals treats a null row list as different from any non-null one, even an
	 * empty array.
	 */
	private RowState[] rowList = null;
	private String tableDefinition;
	private boolean preDefined;
	private FilterState[] filters;

	/**
	 * This is static and can be replaced through setHomePathRegex, so a change applies to every
	 * instance in the process.
	 */
	private static String HomePathRegex = "\\\\\\\\Home\\\\";
	private static String  HomePathString = "\\\\Home\\";
	private int[] resCols;
	private int width;
	private int height;
	private ConditionalWatchlistsUI.SavedCWProperties conditionSetter = null;
	private boolean fullMarket = false;
	private String fullMarketExchange = null;
	private int viewMode = 0;
	private ArrayList<String> selectedStockList;
	private boolean isConditional=false;
	private String marketType=null;
	private String sectorId=null;
	private String subMarketId=null;
	private int containerState = 0;
	private int layer;
	private boolean marginWatchList;
	private String marginProductId;

	private HashMap<String, ColorSettings> colorSettingsMap;

	private WatchlistDefinition definitionToLoad=null;

	private boolean isTogglehideShowvisible = true;


	public static String getHomePathRegex() {
		return HomePathRegex;
	}

	public static void setHomePathRegex(String homePathRegex) {
		HomePathRegex = homePathRegex;
	}

	public int[] getResCols() {
		return resCols;
	}

	public void setResCols(int[] resCols) {
		this.resCols = resCols;
	}

	public HashMap<String, ColorSettings> getColorSettingsMap() {
		return colorSettingsMap;
	}

	public void setColorSettingsMap(HashMap<String, ColorSettings> colorSettingsMap) {
		this.colorSettingsMap = colorSettingsMap;
	}

	@Override
    public boolean equals(Object	object)
    {
		// Any failure in the comparison ends up in the catch and gives false. A null argument
		// fails at the first getter, and an object of another class fails at the cast.
		try {
			WatchlistState watchlistState = (WatchlistState) object;

			// Currency is compared by content, so two equal strings from separate parses
			// compare equal. An empty filterText on this side matches any
			// filter text on the other.
			if(getDecimalPlaces() != watchlistState.getDecimalPlaces()
					|| isCellSelectionEnabled() != watchlistState.isCellSelectionEnabled()
					|| ((filterText != null && !filterText.equals(watchlistState.getFilterText())) && filterText.length() > 0)
					|| (filterText == null && watchlistState.getFilterText() != null)
					|| isPreDefined() != watchlistState.isPreDefined()
					|| (getCurrency() == null ? watchlistState.getCurrency() != null : !getCurrency().equals(watchlistState.getCurrency()))) {
				return false;
			}

			// The raw JSON strings are compared first, and only differing strings are decoded. A
			// null table definition on this side throws here and so gives false.
			if(!getTableDefinition().equals(watchlistState.getTableDefinition())) {

				//if user changes a isVisible state, it will return through this
				DfnTableObject from = new Gson().fromJson(watchlistState.getTableDefinition(), DfnTableObject.class);
				DfnTableObject to = new Gson().fromJson(this.getTableDefinition(), DfnTableObject.class);

				if(from.getColumns().length != to.getColumns().length) return false; //if not the same tables

				for(int i=0; i < from.getColumns().length; i++) {
					DfnColumnObject fromCol = from.getColumns()[i];
					DfnColumnObject toCol = to.getColumns()[i];

					if(!fromCol.getColumnId().equals(toCol.getColumnId()) || fromCol.getColumnIndex() != toCol.getColumnIndex() ||
							fromCol.getRenderingId() != toCol.getRenderingId()) {
						return false; //column changed
					}

					// even at times isVisible only changes
					if(fromCol.getColumnSize() == 0 ^ toCol.getColumnSize() == 0) { //xor
						return false;
					}
				}
			}
			//compare resize colls

			boolean resColSame = Arrays.equals(getResCols(), watchlistState.getResCols());

			if(!resColSame) {
				if(getResCols() != null ||  !containsOnly(watchlistState.getResCols(),0)) {
					if(watchlistState.getResCols() != null || !containsOnly(getResCols(),0)) {
						return false;
					}
				}
			}

			//compare Row lists --> watchlist

			if(getRowList() != null) {

				// Rows are compared by position using RowState.equals. A null row list on the
				// other side throws here and so gives false.
				if(getRowList().length != watchlistState.getRowList().length) {
					return false;
				}

				for(int i=0; i < getRowList().length; i++) {
					if(!getRowList()[i].equals(watchlistState.getRowList()[i])) {
						return false;
					}
				}
			} else if(watchlistState.getRowList() != null) {
				return false;
			}

			//compare filteres

			if(getFilters() != null) {

				// A non-empty filter array needs one of the same length on the other side. An
				// empty array on this side skips both the check and the loop, so it matches a
				// null, empty or non-empty array on the other side.
				if(getFilters().length > 0 && (watchlistState.getFilters() == null ||
						getFilters().length != watchlistState.getFilters().length)) {
					return false;
				}

				for(int i=0; i < getFilters().length; i++) {
					if(!getFilters()[i].equals(watchlistState.getFilters()[i])) {
						return false;
					}
				}

			} else if(watchlistState.getFilters() != null) {
				return false;
			}

			return true;
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
			return false;
		}
    }

	@Override
	public int hashCode()
	{
		// The fields are mixed in a fixed order, and the first null stops the mix. For example,
		// with cell selection enabled and filterText null, the result stays at 7*3+0 = 21. equals
		// does not return at that point, so currency is never added.
		int result = 3;
		try
		{
			result = 7 * result + (this.isCellSelectionEnabled() ? 0 : 1);
			result = 7 * result + this.filterText.hashCode();
			result = 7 * result + this.getCurrency().hashCode();
		}
		catch(Exception ignored)
		{
		}
		return result;
	}

	/**
	 * A null array counts as containing only toFind, and so does an empty one. This lets equals
	 * match a missing resCols against one filled with zeros.
	 */
	private final boolean containsOnly(int[] arrayList, int toFind) {

		if (arrayList == null) return true;

		for(int item : arrayList){
			if (item != toFind) return false;
		}

		return true;
	}


	public FilterState[] getFilters() {
		return filters;
	}

	public void setFilters(FilterState[] filters) {
		this.filters = filters;
	}

	public boolean isPreDefined() {
		return preDefined;
	}

	public void setPreDefined(boolean preDefined) {
		this.preDefined = preDefined;
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public boolean isCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	public void setCellSelectionEnabled(boolean cellSelectionEnabled) {
		this.cellSelectionEnabled = cellSelectionEnabled;
	}

	public String getTableDefinition()
	{
		return tableDefinition;
	}

	public void setTableDefinition(String tableDefinition)
	{
		this.tableDefinition = tableDefinition;
	}

	public String[] getSortKeys() {
		return sortKeys;
	}

	public void setSortKeys(String[] sortKeys) {
		this.sortKeys = sortKeys;
	}

	public ConditionalWatchlistsUI.SavedCWProperties getConditionSetter() {
		return conditionSetter;
	}

	public void setConditionSetter(ConditionalWatchlistsUI.SavedCWProperties conditionSetter) {
		this.conditionSetter = conditionSetter;
	}

	public boolean isFullMarket() {
		return fullMarket;
	}

	public void setFullMarket(boolean fullMarket) {
		this.fullMarket = fullMarket;
	}

	public String getFullMarketExchange() {
		return fullMarketExchange;
	}

	public void setFullMarketExchange(String fullMarketExchange) {
		this.fullMarketExchange = fullMarketExchange;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public void setPreferredSize(Dimension preferredSize) {
		this.preferredSize = preferredSize;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public String getSearchUiSymbolKey() {
		return searchUiSymbolKey;
	}

	public String getFilterText() {
		return filterText;
	}

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	public RowState[] getRowList() {
		return rowList;
	}

	public void setRowList(RowState[] rowList) {
		this.rowList = rowList;
	}

	public void setSearchUiSymbolKey(String searchUiSymbolKey) {
		this.searchUiSymbolKey = searchUiSymbolKey;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The selectedStockList field is not read here. The list is rebuilt from rowList each time,
	 * and any exception is logged and the keys gathered so far are returned.
	 */
	public ArrayList<String> getSelectedStockList() {
		ArrayList<String> symbolKeys = new ArrayList<>(32);
		try {
			RowState[] rowList = this.rowList;
			// A null rowList throws here, so the result is an empty list.
			for(RowState r : rowList) {
				if("s".equals(r.getType()))
					symbolKeys.add(r.getSymbolKey());
				 else if("g".equals(r.getType())) {
					for(RowState ri : r.getChildren()) {
						 if("s".equals(ri.getType()))
							 symbolKeys.add(ri.getSymbolKey());
					 }
				}
			}
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
		return symbolKeys;
	}

	public void setSelectedStockList(ArrayList<String> selectedStockList) {
		this.selectedStockList = selectedStockList;
	}

	public boolean isConditional() {
		return isConditional;
	}

	public void setConditional(boolean isConditional) {
		this.isConditional = isConditional;
	}

	public String getSectorId() {
		return sectorId;
	}

	public void setSectorId(String sectorId) {
		this.sectorId = sectorId;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public String getSubMarketId() {
		return subMarketId;
	}

	public void setSubMarketId(String subMarketId) {
		this.subMarketId = subMarketId;
	}

	public void setContainerState(int containerState) {
		this.containerState = containerState;
	}

	public int getContainerState() {
		return containerState;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public WatchlistDefinition getDefinitionToLoad() {
		return definitionToLoad;
	}

	/**
	 * The display and watchlist names are passed back through their own setters before the
	 * definition is stored. A null argument throws NullPointerException, and the field is left
	 * unchanged.
	 */
	public void setDefinitionToLoad(WatchlistDefinition definitionToLoad) {

		definitionToLoad.setDisplayName(definitionToLoad.getDisplayName());
		definitionToLoad.setWatchlistName(definitionToLoad.getWatchlistName());

		this.definitionToLoad = definitionToLoad;
	}

	public boolean isTogglehideShowvisible() {
		return isTogglehideShowvisible;
	}

	public void setTogglehideShowvisible(boolean isTogglehideShowvisible) {
		this.isTogglehideShowvisible = isTogglehideShowvisible;
	}

	public boolean isMarginWatchList() {
		return marginWatchList;
	}

	public void setMarginWatchList(boolean marginWatchList) {
		this.marginWatchList = marginWatchList;
	}

	public String getMarginProductId() {
		return marginProductId;
	}

	public void setMarginProductId(String marginProductId) {
		this.marginProductId = marginProductId;
	}

	/**
	 * One node of the saved row tree. equals and hashCode ignore the expanded and selected flags,
	 * so rows that differ only in those count as equal in equals.
	 */
	public static class RowState {

		private String type=null;
		private String symbolKey=null;
		private boolean isExpanded=false;
		private boolean isSelected=false;
		//only for groups
		private RowState[] children=null;
		private boolean hasChildren;
		private String name=null;
		private String instrumentType=null;

		@Override
	    public boolean equals(Object	object)
	    {
			try {
				// A null type or a null field used in a comparison throws inside the try and gives
				// false. Rows of any type other than "s" or "g" are equal once their types match.
				RowState rowState = (RowState) object;
				if(!type.equals(rowState.getType())) {
					return false;
				}

				if ("s".equals(type))
				{
					if (!getSymbolKey().equals(rowState.getSymbolKey())) {
						return false;
					}
				} else if ("g".equals(type)) {

					// A group with a null name throws here, so it never equals another row.
					if (!getName().equals(rowState.getName())) {
						return false;
					}

					if (getChildren() != null) {
						// Children are compared by position and recursively. Null children on this
						// side need null children on the other side. Non-null children against
						// null throw and so give false.
						if (getChildren().length != rowState.getChildren().length) {
							return false;
						}

						for (int i = 0; i < getChildren().length; i++) {
							if (!getChildren()[i].equals(rowState.getChildren()[i])) {
								return false;
							}
						}
					} else if (rowState.getChildren() != null) {
						return false;
					}
				}
			} catch (Exception e){
				return false;
			}

	        return true;
	    }

		@Override
		public int hashCode()
		{
			int result = 3;
			try
			{
				// The mix stops at the first null field. getChildren() is an array, whose hashCode
				// depends on the array instance and not on its contents.
				result = 7 * result + this.type.hashCode();
				result = 7 * result + this.getName().hashCode();
				result = 7 * result + this.getChildren().hashCode();
			}
			catch(Exception ignored)
			{
			}
			return result;
		}

		public String getInstrumentType() {
			return instrumentType;
		}


		public void setInstrumentType(String instrumentType) {
			this.instrumentType = instrumentType;
		}

		public boolean isHasChildren() {
			return hasChildren;
		}

		public void setHasChildren(boolean hasChildren) {
			this.hasChildren = hasChildren;
		}

		public RowState[] getChildren() {
			return children;
		}

		public void setChildren(RowState[] children) {
			this.children = children;
		}

		@Override
		public String toString() {
			// The fields are joined with no separators, and nulls print as "null". For example,
			// type "s" with key "X", both flags false and no name gives "sXfalsefalsenull".
			return type + symbolKey + isExpanded + isSelected +name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getSymbolKey() {
			return symbolKey;
		}

		public void setSymbolKey(String symbolKey) {
			this.symbolKey = symbolKey;
		}

		public boolean isExpanded() {
			return isExpanded;
		}

		public void setExpanded(boolean isExpanded) {
			this.isExpanded = isExpanded;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

	}

}
