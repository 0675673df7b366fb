/*
 * Shows a live time-and-sales trade table for one symbol inside a plugin window, with an optional
 * summary head that holds a collapsible filter panel. The host calls setStatus first: it restores
 * saved JSON state (table layout, colours, filter criteria), builds the UI through SwiXML and
 * renderLayout, which in turn builds the table in isSymbolSupported, and then applies filters and
 * registers the table for periodic refresh. A symbol change flows through fireSymbolChanged into
 * changeSymbolKey, which swaps the real-time subscriptions and points the table at either the raw
 * trade store or this plugin's filtered list in the shared TimeNSalesFilterStore. The fields
 * filterApplied and filterCriteria decide which of those two lists changeSymbolKey and updateTable
 * use. getStatus writes the same state back in the shape that setStatus reads.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.markettimensales.ColumnFilter;
import com.fenmetor.markettimensales.MarketTimeSalesFilter;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.timeNSales.FilterSettings;
import com.fenmetor.pro.datastore.timeNSales.TimeNSalesFilterStore;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNDateSpinner;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ExpandableHead;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent.InvokeMenuType;
import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

import org.swixml.SwingEngine;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;
import java.util.HashMap;

public class TimeNSalesUI extends AbstractPlugin implements
		ActionListener, SymbolSearchEventListener,Linkable,Themeable,DfnEventListener,ExpandableHead,UpdatableTable {

	/**
	 * Classpath resources rendered by renderLayout through the class loader; DESCRIPTOR builds the
	 * summary and ICON the toolbar parts.
	 */
	private static String DESCRIPTOR = "xml/TNS.xml";
	private static String ICON ="xml/Icon.xml";
	private static String tableJsonPath ="xml/table.json";
	 /** The container. */
	    private Container container;
	    private JPanel bodyPanel;
		private JPanel summaryPanel;
		private JPanel iconPanel;
		private JPanel middlepanel;
		private JPanel innerPanel = new JPanel();
		RealtimeFilterPanel filterPanel;
		private JPanel tablePanel;
		private JPanel separatorPanel;
		/**
		 * Created in isSymbolSupported while renderLayout runs; most methods below dereference it,
		 * so they can only run after setStatus has built the layout.
		 */
		TimeNSalesTable tnsTable;
		private TableModel tableModel;
		private JideButton buttonA ;
		private JideButton buttonB;
		private JideButton buttonC;
		private JideButton buttonD;
		private PreviewButton previewButton;
		private JButton fontSettingsButton;
		private JButton resizeButton;
		
		private JButton printButton;
		private JLabel lblOpen;
	    private JLabel lblHigh;
	    private JLabel lblLow;
	    private JLabel lblClose;
	    private JLabel lblTotVol;
	    private DefaultComboBoxModel cmbmodelInterval;
	    private SwingEngine swingEngine;
	    private StockDataLabel lblOpenVal;
	    private StockDataLabel lblHighVal;
	    private StockDataLabel lblLowVal;
	    private StockDataLabel lblCloseVal;
	    private StockDataLabel lblTotVolVal;
	    /**
	     * Set by setStatus once saved JSON parses; while true, changeSymbolKey does not pop up the
	     * unsupported-symbol dialog, so restoring a workspace stays silent.
	     */
	    private boolean fromSavedState = false;
	    /**
	     * Highlight colours handed to the filter renderers; init takes them from the theme, and
	     * setStatus overwrites them with the saved RGB triplets when saved state exists.
	     */
	    Color aboveColor;
	    Color belowColor;
	    private String savedStateJson;
	    /**
	     * Fallback window size, 662 by 350, returned by getDefaultComponentWidth and
	     * getDefaultComponentHeight when the default state has no positive size.
	     */
	    private int defaultWidth = 662;
	    private int defaultHeight = 350;
	    private static String labelPrefix = " ";
	    /**
	     * Tracks the symbol, exchange, contributor and instrument type now subscribed;
	     * changeSymbolKey reads it to cancel the previous subscriptions before parsing the new
	     * key, and setStatus replaces it with the deserialized saved state.
	     */
	    SavedTNSProperties savedProperties = new SavedTNSProperties();
	
	TimeNSalesDataStore dataStore;
	
	CollapsiblePane filterPane,middlePane;
	 String defaultText = "";
	 private JLabel lblDescription;
	 private ValueRangeFilter firstCell;
	 private ValueRangeFilter secondCell;
	 private ValueRangeFilter thirdCell;
	 private ValueRangeFilter fourthCell;
	 private ValueRangeFilter fifthCell;
	 private boolean initialized = false;
	 private boolean reloadPending;
	
	 private JSeparator separator;
	
	 /**
	  * Filters of type 1 or 2, grouped by column id; addFilter fills it and each enableFilters
	  * call empties it first, so it only ever holds the current panel selection.
	  */
	 private Hashtable<String,List<ValueFilter>> symbolFilterMap = new Hashtable<String, List<ValueFilter>>();
	 private String savedTableJson;
	 private boolean activeOnRoot = true;
	 /**
	  * Workspace default state for this plugin id; isSymbolSupported takes its table layout when
	  * no saved table exists, and the default size getters read its width and height.
	  */
	 private SavedTNSProperties defaultState;
	 private DfnTableObject tableObject = null;
	 /**
	  * Current symbol key; changeFilter stamps it on each FilterSettings, and updateTable and
	  * eventOccurred read the raw trade list by it.
	  */
	 private String symbolKey10;
	 private TableMenuComponent tableMenu;
	 
	
	 private boolean embedded = false;
	    private TimeNSalesFilterStore tnsStore;
	    /**
	     * True when any of price, volume, turnover, time or special-trade filtering is selected;
	     * it decides whether the table shows the filtered list or the raw trade store.
	     */
	    private boolean filterApplied= false;
	    /**
	     * Last criteria passed to changeFilter or restored by setStatus; changeSymbolKey
	     * re-registers it for a new symbol and getStatus serializes it.
	     */
	    private FilterSettings filterCriteria;
	    private boolean updatePaused;
	    private boolean exitRequested;
	    private CommonTableSettings tableSettings;
	    private TimeNSalesTableModel tnsDataModel;
	    private AbstractPlugin parentPlugin;


	
    /**
     * Starts with an empty FilterSettings so that setStatus can call changeFilter even when no
     * saved criteria were restored.
     */
    public TimeNSalesUI() {
    	tnsStore = TimeNSalesFilterStore.getSharedInstance();
    	if (!SharedMethods.isNullOrEmptyString(symbolKey10))
    		tnsStore.setSymbolTradesStore(symbolKey10);
    	filterCriteria = new FilterSettings();
    }

   /**
    * The theme colours read here are only the defaults; setStatus replaces them when it restores
    * saved state.
    */
   public void init() {
       addToRightClickMenu();
       aboveColor = Theme.getColor("MTNS_ABOVE_BG");
       belowColor = Theme.getColor("MTNS_BELOW_BG");
    }
   
   public int getComponentHeight() {
       return defaultHeight;
   }

   public int getComponentWidth() {
        return defaultWidth;
    }
   
   /**
    * Registers the criteria for the current symbol in the shared filter store under this plugin's
    * id and shows the resulting filtered list. It then sets special-trade highlighting and
    * re-applies the cell renderers. filterApplied is recomputed from the five selection flags, so
    * a criteria object with every flag off switches updateTable back to the raw trade store.
    */
   public void changeFilter(FilterSettings filterSettings){
	   filterSettings.setSymbolKey(symbolKey10);
	   filterApplied = filterSettings.isPriceSelected() || filterSettings.isVolumeSelected() ||
   	   filterSettings.isTurnoverSelected() || filterSettings.isTimeSelected() || filterSettings.isSpTrFilterApplied();
	   filterSettings.setFilterApplied(filterApplied);
	   filterCriteria = filterSettings;
	   // Holds the shared store's lock so that registering the criteria and reading back this
	   // plugin's filtered list happen as one step with respect to other code locking the same
	   // instance.
	   synchronized(TimeNSalesFilterStore.getSharedInstance()){
		   tnsStore.addNewSymbolTNSList(getPluginId(),filterSettings, symbolKey10);
		   tnsTable.getModel().setDataList(tnsStore.getFilteredList(getPluginId()));
	   }	   
		// Highlighting is turned off only when special-trade filtering is on and either all
		// conditions must match or any/all choice is disabled; for example, special-trade
		// filtering on with filterAny chosen and any/all enabled keeps highlighting on.
		if (filterSettings.isSpTrFilterApplied() && (filterSettings.isFilterAll() || !filterSettings.isAnyOrAllEnabled())) {
			tnsDataModel.setHighLightSpecTrades(false);
		} else {
			tnsDataModel.setHighLightSpecTrades(true);
		}
	   filterPanel.setFilterRenderers(tnsTable, tnsTable.getDfnTableObject(),filterSettings,null,null);

    }
   /**
    * Re-applies the renderers with only the above colour given; the below colour is passed as
    * null.
    */
   public void setAboveFilter(Color above,FilterSettings filterSettings){
	   filterPanel.setFilterRenderers(tnsTable,tnsTable.getDfnTableObject(),filterSettings,above,null );
	   
   }
   /**
    * Same as setAboveFilter but supplies only the below colour, passing null for above.
    */
   public void setBelowFiter(Color below,FilterSettings filterSettings){
	   filterPanel.setFilterRenderers(tnsTable, tnsTable.getDfnTableObject(), filterSettings, null, below);
	      
   }

		/**
		 * Builds the whole visible layout and must run after swingEngine is created in setStatus.
		 * The labels, buttons and middlepanel used below are never assigned elsewhere in this
		 * class, so they come from the two render calls. Any exception in either block is logged
		 * and the rest of that block is skipped.
		 */
		private final void renderLayout(String descriptor,String icon) {
			try {
				// The custom tag has to be registered before render, or the descriptor could not
				// create a RealtimeFilterPanel element.
				swingEngine.getTaglib().registerTag("RealtimeFilterPanel", RealtimeFilterPanel.class);
				summaryPanel = (JPanel) swingEngine.render(getClass()
						.getClassLoader().getResource(descriptor));
				swingEngine.render(getClass().getClassLoader()
						.getResource(icon));
				
			} catch (Exception ex) {
				DFNLogger.error(TimeNSalesUI.class, "", ex);
			}
			try {

				// The filter panel receives this plugin twice, so its callbacks such as
				// changeFilter and setAboveFilter reach this instance.
				filterPanel = new TimeNSalesUIClosure(this, null, this);

				// Each caption gets a one-space prefix from labelPrefix before the localized text.
				lblOpen.setText(labelPrefix + Language.getString("TNS_LBL_OPEN"));
				lblHigh.setText(labelPrefix + Language.getString("TNS_LBL_HIGH"));
				lblLow.setText(labelPrefix + Language.getString("TNS_LBL_LOW"));
				lblClose.setText(labelPrefix + Language.getString("TNS_LBL_CLOSE"));
				lblTotVol.setText(labelPrefix + Language.getString("TNS_LBL_TOTVOLUME"));

				buttonA = new JideButton();
				buttonA.setIcon(Theme.getImageIcon("common/filter_down.png"));
				buttonA.setFocusable(false);
				buttonA.setBorder(BorderFactory.createEmptyBorder());
				buttonA.setContentAreaFilled(false);
				buttonA.addActionListener(this);
				// buttonA lives in the plugin's feature bar rather than in the summary;
				// actionPerformed uses it to show the summary and open or close the filter pane.
				this.getFeatureComponent().addCustomComponent(buttonA);
				previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
				previewButton.setPlugin(this);
				previewButton.setContentAreaFilled(false);
				previewButton.setBorderPainted(false);
				printButton.setIcon(Theme.getImageIcon("common/print.png"));
				printButton.setToolTipText(Language.getString("TNS_PRINT"));
				printButton.addActionListener(this);
				printButton.setContentAreaFilled(false);
				printButton.setBorderPainted(false);

				fontSettingsButton.setIcon(Theme.getImageIcon("common/font_settings.png"));
				fontSettingsButton.setToolTipText(Language.getString("TNS_FONT_SETTINGS"));
				fontSettingsButton.addActionListener(this);
				fontSettingsButton.setContentAreaFilled(false);
				fontSettingsButton.setBorderPainted(false);

				resizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
				resizeButton.setToolTipText(Language.getString("TNS_RESIZE_COLUMNS"));
				resizeButton.addActionListener(this);
				resizeButton.setContentAreaFilled(false);
				resizeButton.setBorderPainted(false);

				lblOpenVal.setForeground(Theme.getColor("foregroundColor"));
				lblCloseVal.setForeground(Theme.getColor("foregroundColor"));
				lblHighVal.setForeground(Theme.getColor("foregroundColor"));
				lblLowVal.setForeground(Theme.getColor("foregroundColor"));
				lblTotVolVal.setForeground(Theme.getColor("foregroundColor"));

				filterPanel.setOpaque(false);
				middlepanel.setOpaque(false);
				innerPanel.setOpaque(false);
	    	// Creates tnsTable and tablePanel; it must come before the bodyPanel code below, which
	    	// adds tablePanel.
	    	isSymbolSupported();
	    		

	 // Two rows: the summary head at its preferred height, and the table row, which takes all
	 // remaining height.
	 bodyPanel = new JPanel(new FormLayout(
              "fill:pref:grow",
              "fill:pref,fill:pref:grow"));
	 // A fresh summary panel with nine rows: the middle pane goes in row 1, the separator in row 7
	 // and the filter pane in row 9, with zero-height gap rows between them.
	 summaryPanel =  new JPanel();
	     summaryPanel.setLayout( new FormLayout(
	              "0dlu,1:grow,0dlu",
	              "fill:pref,0dlu,fill:pref,0dlu,fill:pref,0dlu,fill:pref,0dlu,fill:pref:grow"));//growing
	     
	     summaryPanel.setOpaque(true);
	     CellConstraints cc = new CellConstraints();

	     filterPane = new CollapsiblePane(Language.getString("TIME_AND_SALES_FILTER"));
         filterPane.setSlidingDirection(SwingConstants.SOUTH);
         filterPane.setShowTitleBar(false);
         filterPane.setContentPane(filterPanel);
         filterPane.setContentAreaFilled(false);	    
         filterPane.setOpaque(false);
         // The filter pane starts collapsed; the first press of buttonA on a visible summary
         // expands it.
         filterPane.setCollapsed(true);
         

         middlePane = new CollapsiblePane();
	     middlePane.setSlidingDirection(SwingConstants.SOUTH);
	     middlePane.setShowTitleBar(false);
	     middlePane.setContentPane(middlepanel);
	     middlePane.setContentAreaFilled(false);	    
	     middlePane.setOpaque(false);
        
			
			summaryPanel.add(middlePane, cc.xy(2, 1));
	     summaryPanel.add(createSeparator(new Dimension(20, 3)), cc.xy(2, 7));
			summaryPanel.add(filterPane, cc.xy(2, 9));
	   
	       
	       
	     // Embedded plugins show only the table, with no summary row.
	     if(isEmbeddedPlugin()){
	    	 bodyPanel.add(tablePanel,cc.xy(1, 2));
	     }else{
			bodyPanel.add(summaryPanel,cc.xy(1, 1));
			bodyPanel.add(tablePanel,cc.xy(1,2));
	     }
			setLayout(new BorderLayout(0, 0));
			add("Center", bodyPanel);
			// The fixed 20-pixel row height is applied only when the table type implements
			// FontListener.
			if(tnsTable instanceof FontListener)
				tnsTable.getTable().setRowHeight(20);
			
			 Theme.getSharedInstance().registerComponent(this);
			  // Registers this component for table updates under its thread group; updateTable is
			  // the callback.
			  ComponentUpdateContext.getInstance().put(getThreadGroup(), this);
			  setDropTarget();
			}catch (Exception ex) {
			DFNLogger.error(TimeNSalesUI.class, "", ex);
		}
	
   }

   

   /**
    * Rebuilds the table filters from the panel: table filters are switched off and cleared, and
    * the per-column map is emptied. Filters are re-added and the table filters switched back on
    * only if at least one of price, turnover, volume or time is selected. With nothing selected
    * the table stays unfiltered.
    */
   public void enableFilters(){
		tnsTable.setFiltersEnabled(false);
		tnsTable.clearFilters();
		symbolFilterMap.clear();
		// Each category's filters are routed by addFilter, either into symbolFilterMap or onto the
		// table column named by the second argument.
		if (filterPanel.isPriceSelected() || filterPanel.isTurnoverSelected() || filterPanel.isVolumeSelected() || filterPanel.isTimeSelected()) {
			List<ValueFilter> filters = filterPanel.getPriceFilters();
			for (ValueFilter valueFilter : filters)
				addFilter(valueFilter,"TRADE_PRICE");
			
			filters = filterPanel.getVolumeFilters();
			for (ValueFilter valueFilter : filters)
				addFilter(valueFilter,"TRADE_QTY");
			
			filters = filterPanel.getTurnoverFilters();
			for (ValueFilter valueFilter : filters)
				addFilter(valueFilter,"TURNOVER");
			
			filters = filterPanel.getTimeFilters();
			for (ValueFilter valueFilter : filters)
				addFilter(valueFilter,"TRADE_TIME");
			
			tnsTable.setFiltersEnabled(true);
		}
	}
	
	@Override
	public void updateTable() {
		// The select-all flag is set only if rows exist and every row is selected; an empty table
		// gives false even though 0 selected equals 0 rows.
		tnsTable.setSelectAllRows(tnsTable.getTable().getRowCount()>0 && tnsTable.getTable().getSelectedRows().length == tnsTable.getTable().getRowCount());
		try {
			// Runs on each update tick, so the table follows whichever list filterApplied selects;
			// errors while fetching are logged and the repaint below still runs.
			if (filterApplied)
				tnsTable.getModel().setDataList(tnsStore.getFilteredList(getPluginId()));
			else
				tnsTable.getModel().setDataList(dataStore.getTradeStoreForKey(symbolKey10));
		} catch (Exception e) {
			DFNLogger.error(TimeNSalesUI.class, "Error-", e);
		}
		tnsTable.updateTnSTable(); 
		
	}

	public void addFilter(ValueFilter filter, String columnId) {
		// filter types 1 and 2 are kept per column instead of being added to the table
		if (filter.getFilterType() == 1 || filter.getFilterType() == 2) {
			if (symbolFilterMap.containsKey(columnId)) {
				symbolFilterMap.get(columnId).add(filter);
			} else {
				List<ValueFilter> list = new ArrayList<ValueFilter>();
				list.add(filter);
				symbolFilterMap.put(columnId, list);
			}
		} else {
			tnsTable.addFilter(filter, columnId);
		}
		
	}
	
	/**
	 * Chooses the table layout and builds the table around it. A saved table JSON wins, merged
	 * with the stock TIME_AND_SALES_TABLE columns. Without it, the default state's table is merged
	 * the same way and its table settings are applied. Failing both, the stock table is used. An
	 * embedded plugin always uses the stock table, whatever was chosen before.
	 */
	private final void isSymbolSupported() {
		try {

			Gson gson = new Gson();
			if(!SharedMethods.isNullOrEmptyString(savedTableJson)){
				tableObject = gson.fromJson(savedTableJson, DfnTableObject.class);
				DfnTableObject defaultTable = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_TABLE");
				tableObject = SharedMethods.mergeTableColumns(tableObject, defaultTable);
			}else{
				if(defaultState!=null){
					// tableSettings must already exist here; setStatus creates it before
					// renderLayout calls this method.
					tableSettings.setTableSettingMap(defaultState.getTableSettingObjHashMap());
					tableObject = new Gson().fromJson(defaultState.table, DfnTableObject.class);
					DfnTableObject defaultTable = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_TABLE");
					tableObject = SharedMethods.mergeTableColumns(tableObject, defaultTable);
				}else{
					tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_TABLE");
				}
			}
			if(isEmbedded()){
				tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_TABLE");
			}
			
			// The model starts empty; rows arrive later through changeFilter, changeSymbolKey or
			// updateTable.
			tnsDataModel = new TimeNSalesTableModel(tableObject, new ArrayList());
			tnsTable = new TimeNSalesTable(tableObject, tnsDataModel, null,false, this);
			 tnsTable.setShowTableMenuToolBar(true);	       
			 tnsTable.setShowTableMenuComponent(false);
			 tableMenu = tnsTable.getTableMenuComponent(InvokeMenuType.NONE);
			 // A failure to enable Excel export is logged and the table is still built.
			 try {
				tnsTable.enableExcelExporter(true);
			} catch (Exception e) {
				DFNLogger.error(this.getClass(),"Excel exporter failed",e);
			}
			 tnsTable.setAdjustRows(false);
			 setFontListener(tnsTable);
			// Table-level filters start off; enableFilters turns them on only when a filter
			// category is selected.
			tnsTable.setFiltersEnabled(false);	
			tnsTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tnsTable.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
			tnsTable.getTable().setAutoscrolls(true);
			tablePanel = new JPanel(new GridLayout(1, 1));
			tablePanel.add(tnsTable);
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(),"", ex);
		}
	}
	 /**
	  * Opens the font popup owned by the table, so the chosen fonts apply to tnsTable; getStatus
	  * later saves them.
	  */
	 private final void showFontDialog() {
	        FontSelectorPopup fsp = new FontSelectorPopup(tnsTable);
	        fsp.setOwner(tnsTable);
	        fsp.showPopup(0);
	    }
	 /**
	  * Prints the component from getPreviewComponent, which removes the filter pane from the
	  * summary first; errors are logged, not thrown.
	  */
	 private final void printPreview() {
	        try {
				new PagePrinter(this, getPreviewComponent()).print();
	        } catch (Exception ex) {
	            DFNLogger.error(TimeNSalesUI.class, "Exception in print() method", ex);
	        }
	    }
	 
	 /**
	  * Creates a new plugin sharing this plugin's beans, under a new id. The workspace default
	  * state for that id is attached. When the new id has no default state, the component
	  * default configuration is loaded.
	  */
	 public AbstractPlugin createFreshCopy(String pluginId, String extraData) {
	        TimeNSalesUI newPlugin = new TimeNSalesUI();
	        newPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
	        newPlugin.getPluginBean().setPluginID(pluginId);
	        newPlugin.init();
	        // Only the workspace default for the new id is looked up here; when it is missing,
	        // loadDefaultConfiguration builds one from the named custom settings component.
	        newPlugin.defaultState =  (SavedTNSProperties) WorkspaceContext.getDefaultState(pluginId);
	        if (newPlugin.defaultState == null) {
	            newPlugin.loadDefaultConfiguration();
	        }
	        return newPlugin;
	  }
	 /**
	  * Parses the custom settings component's JSON into defaultState and merges its table columns
	  * with the stock TIME_AND_SALES_TABLE. If the stored table is absent, only the stock table is
	  * kept. The result is stored back as the workspace default under getId(). Nothing changes
	  * when the component name or its content is empty.
	  */
	 public void loadDefaultConfiguration() {	        
	        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
	            String defaultConfig = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
	            if (!SharedMethods.isNullOrEmptyString(defaultConfig)) {
	            	Gson gson = new Gson();
	                defaultState = gson.fromJson(defaultConfig, SavedTNSProperties.class);
	                DfnTableObject dfnTableObj = gson.fromJson(defaultState.getTable(), DfnTableObject.class);
	                DfnTableObject defTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_TABLE");
	                if(dfnTableObj != null){
	                	defTableObject = SharedMethods.mergeTableColumns(dfnTableObj, defTableObject);
	                }
				defaultState.setTable(gson.toJson(defTableObject));
	                WorkspaceContext.setDefaultState(getId(), defaultState);
	            }
	        }
	    }
	 @Override
	public boolean setBackToDefault() {
	  // A plugin given a parent through setParent hands the reset to that parent and returns its
	  // result.
	  if(parentPlugin != null){
		  return parentPlugin.setBackToDefault();
	  }
	return super.setBackToDefault();
	}
	 
	 public void setParent(AbstractPlugin parent){
		 this.parentPlugin = parent;
	 }
	
@Override
public String getLanguageID() {
	return super.getLanguageID();
}

	@Override
	public boolean isTableCustomizeEnable() {
		return true;
	}

	 /**
	  * A single-line drop is treated as a symbol key. For multi-line text only the first line is
	  * used, so "key1\nkey2" loads key1. A failing split or lookup on the multi-line path is
	  * logged.
	  */
	 public void setDragDropString(String text,JComponent sourceComponent){
		if(!SharedMethods.isNullOrEmptyString(text) && !text.contains("\n")){
			changeSymbolKey(text);
			SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(text), SharedMethods.getExchangeFromKey(text), SharedMethods.getContributorFromKey(text), true);
			setSymbolSearchObject(symbolSearchObject);
		} else if(text.contains("\n")){
			try {
				String symbol = text.split("\n")[0];
				changeSymbolKey(symbol);
				SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbol), SharedMethods.getExchangeFromKey(symbol), SharedMethods.getContributorFromKey(symbol), true);
				setSymbolSearchObject(symbolSearchObject);
			} catch (Exception e) {
				DFNLogger.error(TimeNSalesUI.class,"Not a valid String",e);
			}
		}
	}
	
	public void setActiveOnRoot(boolean isRoot){
		this.activeOnRoot = isRoot;
	}
	public boolean isActiveOnRoot(){
		return this.activeOnRoot;
	}
	/**
	 * Moves the window to a new symbol. The previous quote and time-and-sales subscriptions are
	 * cancelled when savedProperties holds a complete key, and the new key is parsed into it. If
	 * the exchange allows window type 2, new subscriptions are sent and the table gets the raw or
	 * filtered list. Otherwise the table is emptied and, unless restoring or embedded, a message
	 * is shown. The title is updated in both cases.
	 */
	public void changeSymbolKey(String symbolKey) {

		
		this.symbolKey10 = symbolKey;
		SymbolSearchObject searchObject = getSymbolSearchedObject();
		
		// The empty branch keeps the current search object when it already matches the key; any
		// other case looks up a new one from the key's symbol, exchange and contributor.
		if(searchObject != null && searchObject.getSymbolKey().equals(symbolKey)){
		}
		else
		{
			searchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), 
					SharedMethods.getExchangeFromKey(symbolKey), 
					SharedMethods.getContributorFromKey(symbolKey), true);
		}
		
  		
  		if(savedProperties.hasCompleteKey()){
  			RealTimePriceDataContext.removeQuoteRequest(savedProperties.symbol, savedProperties.exchange,savedProperties.contributor,savedProperties.instrumentType);
  			RealTimePriceDataContext.removeTimeNSalesRequest(savedProperties.symbol, savedProperties.exchange,savedProperties.contributor,savedProperties.instrumentType);
  		}

  		savedProperties.parseKey(symbolKey);
  		savedProperties.setInstrumentType(searchObject.getInsType());
		
  		// If the asset class lookup throws, an empty AssetClass is used so the method carries on.
  		AssetClass assetClass = null;
  		try{
  			assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(searchObject.getInsType());
  		}catch(Exception e){
  			assetClass = new AssetClass();
  		}
  		
		// The second argument, 2, is the window type checked for the symbol's exchange, passed as
		// given.
		if(ProUser.getSharedInstance().isExchangeWindowTypeAvailable(searchObject.getExchange() , 2)) {
		
		try {
			// Subscribes to time-and-sales with the arguments 80 and true as given, then to
			// quotes; a failure is logged and the table update below still runs.
			RealTimePriceDataContext.sendTimeNSalesRequest(savedProperties.symbol, savedProperties.exchange,
	        		savedProperties.contributor, savedProperties.instrumentType, 80, true);
			RealTimePriceDataContext.sendQuoteRequest(savedProperties.symbol,savedProperties.exchange,savedProperties.contributor, savedProperties.instrumentType);
		} catch (Exception e) {
			DFNLogger.error(TimeNSalesUI.class, "Exception in changing symbol", e);
		}
		try {
			// Without filters the description is stored on the symbol's trade store and the raw
			// list is shown; with filters, the saved criteria are registered again for the new key
			// under the shared store's lock.
			if(!filterApplied){					
				dataStore.getStoreForKey(symbolKey).setDescription(searchObject.getDescription());
				tnsTable.getModel().setDataList(dataStore.getTradeStoreForKey(symbolKey));
			}else{
				synchronized(TimeNSalesFilterStore.getSharedInstance()){
					tnsStore.addNewSymbolTNSList(getPluginId(),filterCriteria, symbolKey10);
					tnsTable.getModel().setDataList(tnsStore.getFilteredList(getPluginId()));
				}
			}				
		} catch (Exception e) {
			DFNLogger.error(TimeNSalesUI.class, "Exception in changing dataSet", e);
		}
		// Price precision follows the newly selected symbol.
		tnsTable.getModel().setDecimalCount(searchObject.getDecimalCount());
		((StockDataStore) DataStoreContext.get(3)).get(symbolKey).put("SYMBOL_DESCRIPTION", Language.getNativeString(searchObject.getDescription()));
		super.changeSymbolKey(symbolKey);
		}else{
			// For an unsupported exchange the base class still records the key, but the table is
			// emptied.
			super.changeSymbolKey(symbolKey);
			tnsTable.getModel().setDataList(new ArrayList());
			if(!fromSavedState && !isEmbedded()){
				JOptionPane.showMessageDialog(this, Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", Language.getString("TIME_AND_SALES")), 
						Language.getString("MESSAGE") + ":" + Language.getString("TIME_AND_SALES"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		setSymbolSpecificTitle(symbolKey);
	}

	/**
	 * The base class runs first, and fireSymbolChanged then sets the search object and calls
	 * changeSymbolKey.
	 */
	public void changeSymbol(SymbolSearchObject symbolObject){
		super.changeSymbol(symbolObject);
		fireSymbolChanged(symbolObject);
	}
	 /**
	  * Entry point after construction. obj[0] is either null, "embedded" or saved JSON, and obj[1]
	  * is the plugin id; obj[5], when present, is a symbol to open. Saved state is parsed first
	  * because renderLayout reads savedTableJson and tableSettings. After layout, the filter
	  * renderers and criteria are applied, table settings set, the table registered for refresh
	  * and the two events subscribed.
	  */
	 @Override
	    public void setStatus(Object[] obj) {
		 tableSettings = new CommonTableSettings();
		 FilterSettings filterSettings = new FilterSettings();
		 Type listType = new TimeNSalesUIClosure2(this).getType();
	        Theme.getSharedInstance().registerComponent(this);
	        try {
	        // Null or "embedded" means no saved state; only "embedded" also marks the plugin as
	        // embedded.
	        if((obj[0] == null) || ("embedded").equalsIgnoreCase((String)obj[0])){
	        	if(obj[0] != null && ("embedded").equalsIgnoreCase((String)obj[0])){
	        		setEmbedded(true);
	        	}
	        }else{
	        	savedStateJson = obj[0].toString();
	        	setPluginId(Integer.parseInt(obj[1].toString()));
	        	if(!SharedMethods.isNullOrEmptyString(savedStateJson)){
	        		Gson gson = new Gson();
	        		try{
	        			// Unparseable JSON leaves savedProperties null, so none of the saved-state
	        			// restore below runs.
	        			savedProperties = gson.fromJson(savedStateJson, SavedTNSProperties.class);
	        		}catch(Exception e){
	        			savedProperties = null;
	        		}
	        		if(savedProperties != null){
	        			savedTableJson = savedProperties.table;
	        			fromSavedState = true;
	        			tableSettings.setTableSettingMap(savedProperties.getTableSettingObjHashMap());
						// Colours are saved as three ints, red, green and blue, for example [255,
						// 0, 0] for red.
						int[] arrColorAbove = savedProperties.getAboveColor();
						aboveColor = new Color(arrColorAbove[0], arrColorAbove[1], arrColorAbove[2]);
						int[] arrColorBelow = savedProperties.getBelowColor();
						belowColor = new Color(arrColorBelow[0], arrColorBelow[1], arrColorBelow[2]);

						MarketTimeSalesFilter timeSalesFilter;
						try {
							timeSalesFilter = new Gson().fromJson(savedProperties.getFilterCriteria(), MarketTimeSalesFilter.class);
						} catch (Exception ex) {
							timeSalesFilter = null;
						}
						if (timeSalesFilter != null) {
							filterSettings.setFilterAll(timeSalesFilter.isFilterAll());
							filterSettings.setFilterAny(timeSalesFilter.isFilterAny());
							filterSettings.setFilterApplied(timeSalesFilter.isFilterApplied());
							filterSettings.setAnyOrAllEnabled(timeSalesFilter.isAnyOrAllEnabled());
							filterSettings.setExchange(timeSalesFilter.getExchange());
							filterSettings.setSymbolKey(timeSalesFilter.getSymbolKey());
							filterSettings.setPriceSelected(timeSalesFilter.isPriceSelected());
							filterSettings.setVolumeSelected(timeSalesFilter.isVolumeSelected());
							filterSettings.setTurnoverSelected(timeSalesFilter.isTurnoverSelected());
							filterSettings.setTimeSelected(timeSalesFilter.isTimeSelected());
							// The loop reads the four JSON filter strings in turn: each pass
							// converts one string into ValueFilters, stores them in the category
							// for i and loads the next category's string. For example, pass 0
							// stores the price filters and then switches to the volume string.
							String filter = timeSalesFilter.getPriceFiltersStr();
							List<ValueFilter> valueFilters = new ArrayList<ValueFilter>();
							// 0: price, 1: volume, 2: turnover, 3: time filters
							for (int i = 0; i<4; i++) {
								List<ColumnFilter> columnFilters = (List<ColumnFilter>)new Gson().fromJson(filter,listType);
								for (ColumnFilter columnFilter : columnFilters) {
										ValueFilter filterObj = new ValueFilter(columnFilter.getFrom(), columnFilter.getTo(), columnFilter.getAbove(), columnFilter.getBelow(),
												columnFilter.getColumnID(), columnFilter.getFilterType());
										valueFilters.add(filterObj);
								}
								switch (i) {
								case 0:
									filterSettings.setPriceFilters(valueFilters);
									filter = timeSalesFilter.getVolumeFiltersStr();
									break;
								case 1:
									filterSettings.setVolumeFilters(valueFilters);
									filter = timeSalesFilter.getTurnoverStr();
									break;
								case 2:
									filterSettings.setTurnoverFilters(valueFilters);
									filter = timeSalesFilter.getTimeFiltersStr();
									break;
								case 3:
									filterSettings.setTimeFilters(valueFilters);
									break;

								default:
									break;
								}
								// A new list for each pass keeps the four categories from sharing
								// one list object.
								valueFilters = new ArrayList<ValueFilter>();
							}
							filterCriteria = filterSettings;
						}
	        		}
	        	}
	        }
	        	
	        // The engine is bound to this instance and gets the custom tags before renderLayout
	        // renders the descriptors.
	        swingEngine = new SwingEngine(this);
	        swingEngine.getTaglib().registerTag("QuickListFilterField", QuickListFilterField.class);
	        swingEngine.getTaglib().registerTag("PreviewButton", PreviewButton.class);
	        swingEngine.getTaglib().registerTag("JideButton", JideButton.class);
	        swingEngine.getTaglib().registerTag("StockDataLabel", StockDataLabel.class);
	        swingEngine.getTaglib().registerTag("DFNDateComboBox", DFNDateComboBox.class);
	        swingEngine.getTaglib().registerTag("StyledLabel", StyledLabel.class);
	        swingEngine.getTaglib().registerTag("JFormattedTextField", JFormattedTextField.class);
	        swingEngine.getTaglib().registerTag("DFNDateSpinner", DFNDateSpinner.class);
	        swingEngine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
	        swingEngine.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
	        swingEngine.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
	        // Data store 2 is used as the time-and-sales store; changeSymbolKey, updateTable and
	        // eventOccurred read trade lists from it.
	        dataStore = (TimeNSalesDataStore) DataStoreContext.get(2);
	        renderLayout(DESCRIPTOR,ICON);
	        setBackground(Color.DARK_GRAY);
	        // Every plugin starts in the "unlink" link group.
	        addToLinkStore();
	        try {
	            // A symbol passed in obj[5] takes precedence; otherwise the saved symbol is
	            // opened, but only when all three key parts were saved.
	            if (obj.length > 5) {
	                if (obj[5] != null) {
	                    fireSymbolChanged((SymbolSearchObject) obj[5]);
	                } else {
	                    if (!SharedMethods.isNullOrEmptyString(savedStateJson)) {
	                            if (savedProperties.symbol != null && savedProperties.exchange != null && savedProperties.contributor != null) {
	                            	fireSymbolChanged(SharedMethods.getSymbolSearchObject(savedProperties.symbol, savedProperties.exchange,
									        savedProperties.contributor, true));
	                            }	                       
	                    }
	                }
	            }

	        } catch (Exception e) {
	            DFNLogger.error(TimeNSalesUI.class, "[setStatus()]", e);
	        }
	        // The saved withSummery flag sets the head's visibility; the down icon is shown when
	        // the summary is visible and the up icon when it is hidden.
	        summaryPanel.setVisible(savedProperties.isWithSummery());
	        
	        if(savedProperties.isWithSummery()){
			    buttonA.setIcon(Theme.getImageIcon("common/filter_down.png"));	        	
	        }else{
			    buttonA.setIcon(Theme.getImageIcon("common/filter_up.png"));
	        }
	        
	        // Embedded mode drops the summary from the body and shows the filter pane's own title
	        // bar instead.
	        if(("embedded").equalsIgnoreCase((String)obj[0])){
	        	bodyPanel.remove(summaryPanel);
	        	filterPane.setShowTitleBar(true);
	        	filterPane.setFocusable(false);
	        	setPluginId(Integer.parseInt(obj[1].toString()));
	        }
	        

	        } catch (Exception e) {
	            DFNLogger.error(TimeNSalesUI.class, "[setStatus()]", e);
	        }

		// Reached with savedProperties null only when the saved JSON failed to parse; in that case
		// renderers keep their defaults.
		if(savedProperties != null){
			filterPanel.setFilterCriteriaObj(filterCriteria);
			filterPanel.setFilterRenderers(tnsTable, tnsTable.getDfnTableObject(), filterCriteria ,aboveColor, belowColor);
		}
		
	       // Always runs, so the current symbol key and the filterApplied flag are set up even
	       // when no criteria were restored.
	       changeFilter(filterCriteria);
		((CustomizableSmartTable)tnsTable.getTable()).setTableSettings(tableSettings);
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		// updateTable is called on the THREE_HUNDRED_MILLISECONDS update thread from here on.
		addUpdatableTable(ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
        DfnEventManager.add(this, DfnEvent.OFFLINE_TO_ONLINE);
	    }

	 /**
	  * Serializes the state that setStatus restores: a fresh SavedTNSProperties with the current
	  * key, table layout and fonts, summary visibility, table settings, size, colours and filters.
	  * The returned pair mirrors setStatus's input, with the JSON at index 0 and the plugin id at
	  * index 1.
	  */
	 public Object[] getStatus(StatusInvokeType invokeType){
		 
		 SavedTNSProperties tnsObject = new SavedTNSProperties();
		 tnsObject.instrumentType = savedProperties.instrumentType;
		 tnsObject.symbol = savedProperties.symbol;
		 tnsObject.exchange = savedProperties.exchange;
		 tnsObject.contributor = savedProperties.contributor;
		 Gson gson = new Gson();
		    Type listType = new TimeNSalesUIClosure3(this).getType();

		 
		 
		 try {
			 // Fonts are copied into the table object before it is converted to JSON, so font
			 // changes are saved with the layout; a failure is logged and the layout is still
			 // saved.
			 tnsTable.getDfnTableObject().setBodyFontStr(FontChooser.fontToString(tnsTable.getBodyFont()));
			 tnsTable.getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(tnsTable.getHeaderFont()));
			 tnsTable.getDfnTableObject().setNumericFontStr(FontChooser.fontToString(tnsTable.getNumericBodyFont()));
		} catch (Exception e1) {
			DFNLogger.error(TimeNSalesUI.class, "Error-", e1);
		}
		 tnsObject.setTable(gson.toJson(tnsTable.getDfnTableObject()));
		 tnsObject.setWithSummery(summaryPanel.isVisible());
		 tnsObject.setTableSettingObjHashMap(tableSettings.getTableSettingMap());
		 // Size is recorded only when the plugin sits in a DesktopFrame; otherwise width and
		 // height stay 0, which the default size getters treat as unset.
		 if(parentComponentObject instanceof DesktopFrame){
			 tnsObject.setWidth(((DesktopFrame)parentComponentObject).getWidth());
      		tnsObject.setHeight(((DesktopFrame)parentComponentObject).getHeight());
		 }
		if (aboveColor != null) {
			tnsObject.setAboveColor(aboveColor);
		}
		if (belowColor != null) {
			tnsObject.setBelowColor(belowColor);
		}
		// The filters are written back as four JSON strings in the same price, volume, turnover
		// and time order that setStatus reads them.
		if (filterCriteria != null) {
			MarketTimeSalesFilter timeSalesFilter = new MarketTimeSalesFilter();
			timeSalesFilter.setFilterAll(filterCriteria.isFilterAll());
			timeSalesFilter.setFilterAny(filterCriteria.isFilterAny());
			timeSalesFilter.setFilterApplied(filterCriteria.isFilterApplied());
			timeSalesFilter.setAnyOrAllEnabled(filterCriteria.isAnyOrAllEnabled());
			timeSalesFilter.setExchange(filterCriteria.getExchange());
			timeSalesFilter.setSymbolKey(filterCriteria.getSymbolKey());
			timeSalesFilter.setPriceSelected(filterCriteria.isPriceSelected());
			timeSalesFilter.setVolumeSelected(filterCriteria.isVolumeSelected());
			timeSalesFilter.setTurnoverSelected(filterCriteria.isTurnoverSelected());
			timeSalesFilter.setTimeSelected(filterCriteria.isTimeSelected());
			
			List<ValueFilter> valueFilterList = filterCriteria.getPriceFilters();
			List<ColumnFilter> columnFilterList;
			String filter = "";
			// 0: price, 1: volume, 2: turnover, 3: time filters
			for (int i =0; i<4;i++) {
				columnFilterList = new ArrayList<ColumnFilter>();
				// A null category list yields an empty JSON array rather than being skipped.
				if (valueFilterList != null) {
					for (ValueFilter valueFilter : valueFilterList) {
						ColumnFilter columnFilter = new ColumnFilter();
						columnFilter.setAbove(valueFilter.getAbove());
						columnFilter.setBelow(valueFilter.getBelow());
						columnFilter.setColumnID(valueFilter.getColumnID());
						columnFilter.setFilterType(valueFilter.getFilterType());
						columnFilter.setFrom(valueFilter.getFrom());
						columnFilter.setTo(valueFilter.getTo());
						columnFilterList.add(columnFilter);
					}
				}
				filter = gson.toJson(columnFilterList, listType);
				
				switch (i) {
				case 0:
					timeSalesFilter.setPriceFiltersStr(filter);
					valueFilterList = filterCriteria.getVolumeFilters();
					break;
				case 1:
					timeSalesFilter.setVolumeFiltersStr(filter);
					valueFilterList = filterCriteria.getTurnoverFilters();
					break;
				case 2:
					timeSalesFilter.setTurnoverStr(filter);
					valueFilterList = filterCriteria.getTimeFilters();
					break;
				case 3:
					timeSalesFilter.setTimeFiltersStr(filter);

				default:
					break;
				}
			}
			tnsObject.setFilterCriteria(gson.toJson(timeSalesFilter));
		}
		return new Object[]{gson.toJson(tnsObject),getPluginId()};
	 } 
	 
	 public ImageIcon getRightClickMenuImageIcon(){
	 return Theme.getImageIcon("rightclick/Time-and-sales-symbol.png");	 
	 }
	 
	 
	 @Override
	  public void actionPerformed(ActionEvent e){
		// buttonA cycles through three states: a hidden summary is shown with its filter expanded;
		// a visible summary with a collapsed filter gets the filter expanded; a visible summary
		// with an open filter gets it collapsed. The icon shows down when open and up when
		// collapsed.
		if (e.getSource() == buttonA) {
			try {
				if (!summaryPanel.isVisible()) {
					summaryPanel.setVisible(true);
					filterPane.setCollapsed(false);					
					buttonA.setIcon(Theme.getImageIcon("common/filter_down.png"));
					filterPane.updateUI();
				} else if(filterPane.isCollapsed()) {
					filterPane.setCollapsed(false);
					buttonA.setIcon(Theme.getImageIcon("common/filter_down.png"));
					filterPane.updateUI();
				}else{
					filterPane.setCollapsed(true);
					buttonA.setIcon(Theme.getImageIcon("common/filter_up.png"));
					filterPane.updateUI();
				}
				// The expanded state and the feature bar's pressed and icon state follow the
				// summary's visibility, not the filter pane's.
				setExpanded(summaryPanel.isVisible());
				getFeatureComponent().setPressed(!summaryPanel.isVisible());
				getFeatureComponent().changeShowHideButtonIcon(isExpanded());
			} catch (
					PropertyVetoException ex) {
				DFNLogger.error(TimeNSalesUI.class, "Error in button press event", ex);
			}
		}else if (e.getSource().equals(printButton)) {
			printPreview();
		}
		else if (e.getSource().equals(resizeButton)) {
			// Sizes every column to fit its content.
			TableUtils.autoResizeAllColumns(tnsTable.getTable());
		}
		else if (e.getSource().equals(fontSettingsButton)) {
			showFontDialog();
		}
	}
	 /**
	  * The search object is set before changeSymbolKey so that changeSymbolKey finds it and skips
	  * a second lookup.
	  */
	 @Override
    public void fireSymbolChanged(SymbolSearchObject newSymbolObject) {
        setSymbolSearchObject(newSymbolObject);
        changeSymbolKey(newSymbolObject.getSymbolKey());
    }
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject newSymbolObject) {
        fireSymbolChanged(newSymbolObject);
    }
    /**
     * The group is recorded on this plugin, in savedProperties and on the component object.
     */
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        savedProperties.setLinkState(this.linkGroup);
        this.getComponentObject().setLinkGroup(linkGroup);
    }
   
    /**
     * On reconnect the raw trade list is reloaded; when filterApplied is true, the next
     * updateTable tick replaces it with the filtered list.
     */
    public void eventOccurred(DfnEvent event, Object data) {
        	
    	if (event.equals(DfnEvent.OFFLINE_TO_ONLINE)) {
			if (symbolKey10 != null)
				tnsTable.getModel().setDataList(dataStore.getTradeStoreForKey(symbolKey10));
		}
	}

	@Override
	public void exitThread() {
		
	}
	@Override
	public void cleanUpData() {

	}

	/**
	 * Flips the summary's visibility and sets the expanded state to match.
	 */
	@Override
	public void ToggleHead() {
		 if (summaryPanel.isVisible()) {
				summaryPanel.setVisible(false);
				setExpanded(false);
			} else if(!summaryPanel.isVisible()) {
				summaryPanel.setVisible(true);
				setExpanded(true);
			}
	}

	/**
	 * Answers from the saved withSummery flag, not from the summary's current visibility.
	 */
	@Override
	public boolean isHeadExpanded() {
		if(savedProperties != null){
	        return savedProperties.isWithSummery();
		}else {
			return false;
		}
	}
	@Override
	public boolean isExpandable() {
		return true;
	}
	@Override
	public void setSymbolSearchVisible(boolean symbolSearchVisible) {
	}
	@Override
	public void setLinkVisible(boolean linkVisible) {
		getFeatureComponent().getLinkSelectionCombo().setVisible(linkVisible);
		
	}
	
	public void addToLinkStore() {
		linkGroup = "unlink";
        LinkStore.getSharedInstance().add(linkGroup, this);
	}
	/**
	 * Unregisters from the theme and link store and cancels the quote and time-and-sales
	 * subscriptions for a complete saved key before the base class closes the plugin.
	 */
	public boolean closePlugin(){
		Theme.getSharedInstance().unRegisterComponent(this);
		LinkStore.getSharedInstance().removePlug(this);
		if(savedProperties != null){
			if(savedProperties.hasCompleteKey()){
				RealTimePriceDataContext.removeQuoteRequest(savedProperties.symbol, savedProperties.exchange,savedProperties.contributor,savedProperties.instrumentType);
				RealTimePriceDataContext.removeTimeNSalesRequest(savedProperties.symbol, savedProperties.exchange,savedProperties.contributor,savedProperties.instrumentType);
			}
		}
		return super.closePlugin();
	}
	public String getLinkGroup() {
		return linkGroup;
	}

	public LinkSelectionCombo getLinkSelectionCombo() {
		return getFeatureComponent().getLinkSelectionCombo();
	}

	 /**
	     * Create a separator
	     *
	     * @param preferredSize The dimension of the creating separator
	     * @return The separator
	     */
	    private final JSeparator createSeparator(Dimension preferredSize) {
	    	// Kept in a field so applyTheme can redraw the border with the new theme's colours.
	    	separator = new JSeparator();
	    	separator.setOpaque(true);
	        separator.setPreferredSize(preferredSize);
	        separator.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
					Theme.getColor("borderColor"), Theme.getColor("darkBorderColor")));
	        return separator;
	    }
		/**
		 * Removes the filter pane from the summary so that preview and print show only the head
		 * and table; exitPreviewMode puts it back.
		 */
		@Override
		public JComponent getPreviewComponent() {
			summaryPanel.remove(filterPane);
			return bodyPanel;
		}
		/**
		 * Puts the filter pane back into the summary after the base class leaves preview mode.
		 */
		public void exitPreviewMode(){
			super.exitPreviewMode();
			summaryPanel.add(filterPane, new CellConstraints().xy(2, 5));
		}
		@Override
		public JPanel getToolBar() {
			return iconPanel;
		}
		/**
		 * Refreshes the component tree for the new look and feel, then re-applies the value label
		 * colours and the separator border. The table settings are reset and loaded with the
		 * colour settings for the current theme id. A failure there is logged so the base theme
		 * change still runs.
		 */
		public void applyTheme()	
		{
			SwingUtilities.updateComponentTreeUI(this);
			lblOpenVal.setForeground(Theme.getColor("foregroundColor"));
			lblCloseVal.setForeground(Theme.getColor("foregroundColor"));
			lblHighVal.setForeground(Theme.getColor("foregroundColor"));
			lblLowVal.setForeground(Theme.getColor("foregroundColor"));
			lblTotVolVal.setForeground(Theme.getColor("foregroundColor"));
			separator.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
					Theme.getColor("borderColor"), Theme.getColor("darkBorderColor")));
			
			try{
			if(tableSettings != null){
				tableSettings.reset();
				tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));	
			}
			}catch (Exception e) {
				DFNLogger.error(TimeNSalesUI.class, "Error-", e);
			}
			super.themechanged();
		}
		
		/**
		 * Uses the default state's width when it is positive, else the fixed 662; for example, a
		 * saved width of 0 gives 662.
		 */
		@Override
		public int getDefaultComponentWidth() {
		if((defaultState != null) && (defaultState.getWidth()>0))
			 return defaultState.getWidth();
		 else
			 return getComponentWidth();
		}
		 @Override
		 public int getDefaultComponentHeight() {
		 // Same rule for height: a positive default-state height, else 350.
		 if((defaultState != null) && (defaultState.getHeight()>0))
			 return defaultState.getHeight();
		 else
			 return getComponentHeight();
		 }
		 /**
		  * Preview mode is forwarded to the table's menu toolbar.
		  */
		 @Override
		 public void setPreviewModeEnabled(boolean previewModeEnabled) {
			tnsTable.getTableMenuToolBar().setPreviewModeEnabled(previewModeEnabled);
		}
		@Override
	    public boolean isTableColumnsAutoResizable() {
	        return true;
	    }
		public boolean isEmbedded() {
			return embedded;
		}
		public void setEmbedded(boolean embedded) {
			this.embedded = embedded;
		}
		@Override
		public boolean isAllSetAsDefaultEnable() {
			return true;
		}
		
		public TimeNSalesTable getTable() {
			return tnsTable;
		}

	/**
	 * Gson-serialized state of one window; the field names are the JSON keys that setStatus reads
	 * and getStatus writes. withSummery defaults to true and linkState to "unlink" for JSON that
	 * lacks them.
	 */
	static class SavedTNSProperties {
	   String contributor;
	   String exchange;
	   String symbol;
	   int instrumentType;
	   String table;
	   String linkState = "unlink";
	   int width;
	   int height;
	   boolean withSummery = true;
	   /**
	    * Each colour is three ints in red, green and blue order, initially all 0.
	    */
	   private int[] aboveColor = new int[3];
	   private int[] belowColor = new int[3];
	   private String filterCriteria;
	   private HashMap<String, TableSettingObj> tableSettings;

	   /**
	    * Splits a symbol key into contributor, exchange and symbol; instrumentType is set
	    * separately by setInstrumentType.
	    */
	   final void parseKey(String key) {
	      this.contributor = SharedMethods.getContributorFromKey(key);
	      this.exchange = SharedMethods.getExchangeFromKey(key);
	      this.symbol = SharedMethods.getSymbolFromKey(key);
	   }

	   final void setTable(String table) {
	      this.table = table;
	   }

	   final void setLinkState(String linkState) {
	      this.linkState = linkState;
	   }

	   /**
	    * True only if symbol, exchange and contributor are all non-empty; both unsubscribe paths
	    * check it before cancelling requests.
	    */
	   final boolean hasCompleteKey() {
	      return !SharedMethods.isNullOrEmptyString(this.symbol) && !SharedMethods.isNullOrEmptyString(this.exchange) && !SharedMethods.isNullOrEmptyString(this.contributor);
	   }

	   public void setInstrumentType(int instrumentType) {
	      this.instrumentType = instrumentType;
	   }

	   public int getWidth() {
	      return this.width;
	   }

	   public void setWidth(int width) {
	      this.width = width;
	   }

	   public int getHeight() {
	      return this.height;
	   }

	   public void setHeight(int height) {
	      this.height = height;
	   }

	   public String getTable() {
	      return this.table;
	   }

	   public String getFilterCriteria() {
	      return this.filterCriteria;
	   }

	   public void setFilterCriteria(String filterCriteria) {
	      this.filterCriteria = filterCriteria;
	   }

	   public int[] getAboveColor() {
	      return this.aboveColor;
	   }

	   /**
	    * Writes into the existing three-element array instead of replacing it.
	    */
	   public void setAboveColor(Color col) {
	      this.aboveColor[0] = col.getRed();
	      this.aboveColor[1] = col.getGreen();
	      this.aboveColor[2] = col.getBlue();
	   }

	   public int[] getBelowColor() {
	      return this.belowColor;
	   }

	   public void setBelowColor(Color col) {
	      this.belowColor[0] = col.getRed();
	      this.belowColor[1] = col.getGreen();
	      this.belowColor[2] = col.getBlue();
	   }

	   public boolean isWithSummery() {
	      return this.withSummery;
	   }

	   public void setWithSummery(boolean withSummery) {
	      this.withSummery = withSummery;
	   }

	   /**
	    * Map of table settings by key, passed to CommonTableSettings on restore and taken from it
	    * on save.
	    */
	   public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
	      return this.tableSettings;
	   }

	   public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettings) {
	      this.tableSettings = tableSettings;
	   }
	}
}
