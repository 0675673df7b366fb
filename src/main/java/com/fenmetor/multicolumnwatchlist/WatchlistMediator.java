package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.multicolumnwatchlist.cellcomponents.SymbolSearchCellUI;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Holds shared state for one watchlist plugin: panel, selection tracking, and lazily created
 * helpers.
 */
public class WatchlistMediator {
	/** The multiColumnWatchlistData. */
	private MultiColumnWatchlistState state;
	
	/** table the watchlist panel. */
	private MultiColumnWatchlistPanel table;
	
	/** The parent plugin. */
	private AbstractPlugin parentPlugin;
	
	SymbolSearchCellUI sharedSymbolSearchCell;
	/** The stock intializer. */
	private StockInitializer stockInitializer;
	
	/** The market chooser choice. */
	private MarketChooserChoice marketChooserChoice;
	
	/** The symbol search listener. */
	private SymbolSearchHandler symbolSearchListener;
	
	/** The mouse pressed. */
	private boolean mousePressed;
	
	/** The mouse moved with cells selected. */
	private boolean mouseMovedWithCellsSelected;
	
	/** The cell selected group id. */
	private int cellSelectedGroupId=-1;
	
	/** The cell entered group id. */
	private int cellEnteredGroupId=-1;
	
	/** The cell selected group list. */
	private Set<Integer> cellSelectedGroupList;
	
	/** The full market. */
	private boolean fullMarket=false;
	
	/** The watchlist definitions to load. */
	private ArrayList<WatchlistDefinition> definitionToLoad = null;
	
	/** The currently selected group id. */
	private int currentSelectGroupID;
	
	/** The is status set. */
	private boolean statusSet=false;
	
	/**
	 * Instantiates a new watchlist mediator.
	 * 
	 * @param parentPlugin
	 *            the parent plugin
	 * @param state
	 *            the state
	 */
	public WatchlistMediator(AbstractPlugin parentPlugin, MultiColumnWatchlistState state) {
		super();
		this.parentPlugin = parentPlugin;
		this.state = state;
	}

	/**
	 * Gets the multi column watchlist state.
	 * 
	 * @return the multi column watchlist state
	 */
	public MultiColumnWatchlistState getMultiColumnWatchlistState() {
		// Creates an empty state on first use if none was given, so this getter never returns
		// null.
		if (this.state == null) {
			this.state = new MultiColumnWatchlistState();
		}
		return state;
	}
	
	/**
	 * Gets the multi column watchlist table.
	 * 
	 * @return the multiColumnWatchlistTable
	 */
	public MultiColumnWatchlistPanel getMultiColumnWatchlistTable() {
		return table;
	}

	/**
	 * Sets the multi column watchlist table.
	 * 
	 * @param multiColumnWatchlistPanel
	 *            the multiColumnWatchlistTable to set
	 */
	public void setMultiColumnWatchlistTable(MultiColumnWatchlistPanel multiColumnWatchlistPanel) {
		this.table = multiColumnWatchlistPanel;
	}

	/**
	 * Gets the parent plugin.
	 * 
	 * @return the parentPlugin
	 */
	public AbstractPlugin getParentPlugin() {
		return parentPlugin;
	}
	
	/**
	 * Gets the definition to load
	 * 
	 * @return definitionToLoad
	 */
	public ArrayList<WatchlistDefinition> getDefinitionToLoad() {
		return definitionToLoad;
	}

	/**
	 * Sets the definition to load
	 * 
	 * @param definitionToLoad
	 */
	public void setDefinitionToLoad(ArrayList<WatchlistDefinition> definitionToLoad) {
		this.definitionToLoad = definitionToLoad;
	}

	/**
	 * Sets the title of the watchlist.
	 * 
	 */
	public void setTitle(String title) {
		// A null plugin makes this a no-op.
		if (parentPlugin != null) {
			parentPlugin.setTitle(title);
		}
	}

	/**
	 * Checks if is fULL_MARKET.
	 * 
	 * @return the fULL_MARKET
	 */
	public boolean isFULL_MARKET() {
		return fullMarket;
	}

	/**
	 * Sets the fULL_MARKET.
	 * 
	 * @param fullMarket
	 *            the new fULL_MARKET
	 */
	public void setFULL_MARKET(boolean fullMarket) {
		this.fullMarket = fullMarket;
	}

	/*----------------------------------------------------SYMBOLSEARCH----------------------------------------------------*/
	/**
	 * Gets the symbol search listener.
	 * 
	 * @return the symbolSearchListener
	 */
	public SymbolSearchHandler getSymbolSearchListener() {
		if (symbolSearchListener == null) {
			symbolSearchListener = new SymbolSearchHandler();
		}
		return symbolSearchListener;
	}
	/**
	 * Gets the shared symbol search cell.
	 * 
	 * @param invokingGroup the invoking group
	 * @return the sharedSymbolSearchCell
	 */
	public SymbolSearchCellUI getSharedSymbolSearchCell(GroupWatchlistTable invokingGroup) {
		// The invoking group is updated on every call, before the cell is reused. setInvokingGroup
		// reads the group's row, so a null group throws here.
		getSymbolSearchListener().setInvokingGroup(invokingGroup);
		// One search cell is created and shared by all groups. Its listeners are attached only
		// once.
		if (sharedSymbolSearchCell == null) {
			sharedSymbolSearchCell = new SymbolSearchCellUI();
			sharedSymbolSearchCell.addSymbolEventListener(getSymbolSearchListener());
			sharedSymbolSearchCell.getSearchField().addFocusListener(new SymbolSearchFocusListener(this));
			// The focus request is deferred to the event queue, so the field is in the component
			// tree before it asks for focus.
			SwingUtilities.invokeLater(new SearchFieldFocusRunnable(this));
		}
		return sharedSymbolSearchCell;
	}
	
	/*  ---------------------------------------------STOCK INIT--------------------------------------------------  */
	/**
	 * Gets the stock intializer.
	 * 
	 * @return the stockIntializer
	 */
	public StockInitializer getStockIntializer() {
		if (stockInitializer == null) {
			stockInitializer = new StockInitializer();
		}
		return stockInitializer;
	}
	/**
	 * Gets the market chooser choice.
	 * 
	 * @return the marketChooserChoice
	 */
	public MarketChooserChoice getMarketChooserChoice() {
		return marketChooserChoice;
	}

	/**
	 * Sets the market chooser choice.
	 * 
	 * @param marketChooserChoice
	 *            the marketChooserChoice to set
	 */
	public void setMarketChooserChoice(MarketChooserChoice marketChooserChoice) {
		this.marketChooserChoice = marketChooserChoice;
	}
/*-------------------------------------- MOUSE ACTIONS--------------------------------------------*/
	/**
	 * Checks if is mouse pressed.
	 * 
	 * @return the mousePressed
	 */
	public boolean isMousePressed() {
		return mousePressed;
	}

	/**
	 * Sets the mouse pressed.
	 * 
	 * @param mousePressed
	 *            the mousePressed to set
	 */
	public void setMousePressed(boolean mousePressed) {
		this.mousePressed = mousePressed;
	}

	/**
	 * Checks if is mouse moved with cells selected.
	 * 
	 * @return the mouseMovedWithCellsSelected
	 */
	public boolean isMouseMovedWithCellsSelected() {
		return mouseMovedWithCellsSelected;
	}

	/**
	 * Sets the mouse moved with cells selected.
	 * 
	 * @param mouseMovedWithCellsSelected
	 *            the mouseMovedWithCellsSelected to set
	 */
	public void setMouseMovedWithCellsSelected(boolean mouseMovedWithCellsSelected) {
		this.mouseMovedWithCellsSelected = mouseMovedWithCellsSelected;
	}

	/**
	 * Sets the cells selected for group.
	 * 
	 * @param groupId
	 *            the groupId
	 * @return true, if successful
	 */
	public boolean setCellsSelectedForGroup(int groupId) {
		// Returns false if the group is already recorded, since the set ignores duplicates.
		return getCellSelectedGroupList().add(groupId);
	}

	/**
	 * Removes the cells selected for group.
	 * 
	 * @param groupId
	 *            the group id
	 * @return true, if successful
	 */
	public boolean removeCellsSelectedForGroup(int groupId) {
		// The int is boxed to Integer, so this removes by value. It returns false if the group is
		// absent.
		return getCellSelectedGroupList().remove(groupId);
	}

	/**
	 * Gets the cell selected group list.
	 * 
	 * @return the cellSelectedGroupList
	 */
	public Set<Integer> getCellSelectedGroupList() {
		if (cellSelectedGroupList == null) {
			cellSelectedGroupList = new HashSet<Integer>();
		}
		return cellSelectedGroupList;
	}

	/**
	 * Gets the cell selected group id.
	 * 
	 * @return the cellSelectedGroupId
	 */
	public int getCellSelectedGroupId() {
		return cellSelectedGroupId;
	}

	/**
	 * Sets the cell selected group id.
	 * 
	 * @param cellSelectedGroupId
	 *            the cellSelectedGroupId to set
	 */
	public void setCellSelectedGroupId(int cellSelectedGroupId) {
		this.cellSelectedGroupId = cellSelectedGroupId;
	}

	/**
	 * Gets the cell entered group id.
	 * 
	 * @return the cellEnteredGroupId
	 */
	public int getCellEnteredGroupId() {
		return cellEnteredGroupId;
	}

	/**
	 * Sets the cell entered group id.
	 * 
	 * @param cellEnteredGroupId
	 *            the cellEnteredGroupId to set
	 */
	public void setCellEnteredGroupId(int cellEnteredGroupId) {
		this.cellEnteredGroupId = cellEnteredGroupId;
	}

	/**
	 * Gets the current select group id.
	 * 
	 * @return the currentSelectGroupID
	 */
	public int getCurrentSelectGroupID() {
		return currentSelectGroupID;
	}

	/**
	 * Sets the current select group id.
	 * 
	 * @param currentSelectGroupID
	 *            the currentSelectGroupID to set
	 */
	public void setCurrentSelectGroupID(int currentSelectGroupID) {
		this.currentSelectGroupID = currentSelectGroupID;
	}

	/**
	 * Checks if is status set.
	 * 
	 * @return the statusSet
	 */
	public boolean isStatusSet() {
		return statusSet;
	}

	/**
	 * Sets the checks if is status set.
	 * 
	 * @param statusSet
	 *            the statusSet to set
	 */
	public void setIsStatusSet(boolean statusSet) {
		this.statusSet = statusSet;
	}

}
