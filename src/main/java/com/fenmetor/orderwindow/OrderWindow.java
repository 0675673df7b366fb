/*
 * Builds and runs an order-entry plugin. The constructor gets its sub-panels from a factory.
 * setStatus then lays them out, restores the JSON-saved state and replays any reload call that
 * came in early. reload switches the window between new-order, amend, cancel and liquidate modes.
 * Symbol changes go through fireSymbolChanged, which swaps quote subscriptions, rebuilds the order
 * model from the current stock and the panels, and refreshes prices, time-in-force and margin
 * buying power. Spinner events recompute order value and commission, and the focus order and
 * traversal key are stored as workspace settings.
 */
package com.fenmetor.orderwindow;

import bsh.Interpreter;

import com.fenmetor.orderwindow.datapanel.OWComponentHandler;
import com.fenmetor.orderwindow.models.PriceSpinnerModel;
import com.fenmetor.orderwindow.models.QuantitySpinnerModel;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.subpanels.SubPanelFactory;
import com.fenmetor.orderwindow.subpanels.buttonpanels.OWButtonPanel;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.OWPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.pricepanels.OWPricePanel;
import com.fenmetor.orderwindow.subpanels.toppanels.OWTopPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.TradingPanelHandler;
import com.fenmetor.orderwindow.uicomponents.StaticTradeDataLabel;
import com.fenmetor.orderwindow.validationlogics.ValidationLogicFactory;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.datastore.MarginTradingStores.NCBMarginSymbolDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.dataupdate.TradeComponentUpdateContext;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.persistenceservices.BasketOrdersPersistenceService;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.shared.TradeSharedMethods;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchField;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.fenmetor.trade.sdk.core.updaters.AccountSummaryUpdater;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * One object serves as plugin, symbol-search and link listener, spinner notifier and data-store
 * observer. The sub-panels and helpers call back into it for shared state such as the current
 * action, model and stock.
 */
@SuppressWarnings({"serial", "unchecked"})
public class OrderWindow extends AbstractPlugin implements SymbolSearchEventListener,
		SpinnerValueChangeNotifier, OrderInterface, Linkable, PropertyChangeListener, DfnObserver, ITradeConnect {

	private javax.swing.JPanel leftPanel;
	private javax.swing.JPanel mainOrderPanel;
	// Collapsible pane that slides east and holds the three market panels from OWComponentHandler.
	// getStatus and getOrientationStatus persist its collapsed flag, and setStatus restores it.
	private CollapsiblePane rightPanel;

	// Replaced with a fresh instance by every getTheModel call and by clearFields, so a model
	// reference kept by a caller does not see later changes.
	private OrderWindowModel model;
	// Set only when reload receives an OrderWindowModel. getTheModel copies its basket name and
	// created date into each rebuilt model, and clearFields resets it to null.
	private OrderWindowModel prevModel; //used for baskets
	// Assigned in reload from params[1]. getTheModel copies its basket flag, order id, leaves
	// quantity and cumulative quantity into the model. clearFields leaves it untouched.
	private OrderDataObject orderDataObject; //When amend or cancel it is used

	//stock object
	private Stock stock;
	//stock store
	private static StockDataStore stockStore = (StockDataStore) DataStoreContext.get(4);

	//Frame width
	private static final int EXPANDED_WIDTH = 860;
	// getComponentWidth returns 860 when expanded and 465 otherwise. createUI always starts this
	// panel's preferred width at 465.
	private static final int NORMAL_WIDTH = 465;

	//Panel height
	private static final int NORMAL_HEIGHT = 400;

	//Frame width
	private boolean isExpanded = true;

	//Workspace loaded status
	private boolean statusSet = false;

	// Sub-panel objects are created once in initialize and reused for the window's lifetime. Most
	// operations here, such as disable, enable, clear and side changes, fan out to them one after
	// another.
	private OWTopPanel topPanel;
	private OWPortfolioPanel portfolioPanel;
	private OWPricePanel pricePanel;
	private TradingPanelHandler tradingPanelHandler;
	private OWTradeInfoPanel tradeInfoPanel;
	private OWButtonPanel owButtonPanel;
	// validateInputs hands the whole validation to this factory and returns its result unchanged.
	private ValidationLogicFactory validationLogicFactory;
	private OWComponentHandler owComponentHandler;
	
	// Owns quote subscriptions and price lookups. fireSymbolChanged and closePlugin use it to stop
	// requests for the symbol being left.
	private ActionHandler actionHandler;
	
	// Raised by setMaxQtyRequested and consumed by update. The next margin-store order object
	// fills the quantity field, and then the flag is cleared.
	private boolean maxQtyRequested;
	// Set to true in reload for AMEND, CANCEL and both sliced-amend actions, and never set back to
	// false in this class. While true, getComponentHeight adds the amend/cancel height and
	// fireSymbolChanged skips refilling time-in-force and the price.
	private boolean isCancelOrAmendMode = false;
	// Raised by setMarginBuyingPowerRequested when the model's portfolio is margin-enabled. update
	// clears it after showing any response reason.
	private boolean marginBuyingPowerRequested;
	
	// Replaced with a new map on every createComponentMap call. The panels fill it with their
	// focusable components, keyed by name.
	private HashMap<String, Component> focusableComponentsMap;

	// Component names in focus order for the custom traversal policy. createComponentMap seeds
	// four defaults, and loadFocusCycleSettings may replace them with the saved comma-separated
	// list.
	private LinkedList<String> currentComponentsFocusCycle;

	// Field initialisers run in declaration order, so decimalFormat2 below is built while this is
	// still 2. Later changes made by fireSymbolChanged or setDecimalPlaces do not reach that
	// format.
	private int decimalPlaces =2;
	//Store currentFocusTraversalKey
	private int currentFocusTraversalKey;
	

	// Taken from reload's first parameter, from changeFromDepth or from setAction; the two
	// sliced-amend actions are stored as AMEND. reload also uses it as the card name shown in the
	// buy/sell button container.
	private String action = "BUY";

	// Default-locale number format used to render the price spinner text, in
	// commitAndFormatPriceSpinnerValue and for a price passed to reload.
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();
	
	// Formats the order value in getCommissionValues for every release except KSE, which uses a
	// three-decimal format instead.
	private DfnDecimalFormat decimalFormat2 = DfnRenderingManger.getDecimalFormat(decimalPlaces);

	// Holds reload arguments that arrive before setStatus. setStatus replays them once the UI
	// exists and then clears the field.
	private Object[] reloadingParams;

	/** Used to store the saved state */
	private SavedOrderWindowProperties savedState;

	/** Used to store the default state */
	private SavedOrderWindowProperties defaultState;

	/**
	 * Used to customize changing the focus traversal key from outside of the panel
	 */
	private KeyEventDispatcher dispatcher;



	// The window starts in the "unlink" group. Only helper objects are built here; no Swing layout
	// happens until setStatus calls createUI.
	public OrderWindow() {
		linkGroup = "unlink";

		initialize();
	}

	// Each helper receives this window. All of them exist before setStatus runs createUI, which
	// asks them for their panels and components.
	private void initialize() {
		actionHandler= new ActionHandler();
		SubPanelFactory subPanelFactory = new SubPanelFactory(this);

		topPanel = subPanelFactory.getTopSubPanel();

		portfolioPanel = subPanelFactory.getPortfolioSubPanel();

		pricePanel = subPanelFactory.getPriceSubPanel();

		tradingPanelHandler = subPanelFactory.getTradingPanel();

		tradeInfoPanel = subPanelFactory.getTradeInfoPanel();

		owButtonPanel = subPanelFactory.getButtonPanel();
		validationLogicFactory = new ValidationLogicFactory(this);

		owComponentHandler = new OWComponentHandler(this);


	}

	// Performs the one-time UI build. statusSet is raised before replaying deferred reload
	// arguments, because reload returns early while it is false. Failures while restoring state
	// are only logged, and the registrations and sizing after the try block still run.
	@Override
	public void setStatus(Object[] status) {
		addDatastoreObservers();
		createUI();
		setBackgroundColor();
		setFontColor();

		statusSet = true;

		if (reloadingParams != null) {
			reload(reloadingParams);
			reloadingParams = null;
		}

		//do processing to restore last settings
		try {

			//restore the saved states
			if (status != null && status.length > 0) {
				
				// status[0] holds the JSON written by getStatus(), and status[1] holds the plugin
				// id. status[5] is read only when the array is long enough to hold it.
				if (status[0] != null && !SharedMethods.isNullOrEmptyString((String) status[0])) {
					// Gson rebuilds the saved properties from JSON. Malformed JSON throws into the
					// catch below, which skips the plugin id, symbol and collapse restore.
					savedState = new Gson().fromJson((String)status[0], SavedOrderWindowProperties.class);
				}
				if (status[1] != null)
					setPluginId(Integer.parseInt(status[1].toString()));
				
				// The symbol is restored only when index 5 exists and holds a SymbolSearchObject.
				// Shorter arrays, such as the two-element one built by getStatus, skip this step.
				if (status.length > 5 && status[5] != null && status[5] instanceof SymbolSearchObject) {
						changeSymbol((SymbolSearchObject) status[5]);
				}
					
				
			
			}

			//Load the default settings if saved state is null. Most likely when creating a new pane
			if (savedState == null) {
				savedState = defaultState;
			}

			if (savedState != null) {
				// Only the collapsed flag is applied here. isExpanded is its inverse, so a saved
				// collapsed pane gives the narrow 465 width on the next resize.
				rightPanel.setCollapsed(savedState.isCollapsed());

				isExpanded = !savedState.isCollapsed();
			}

			setRenderers();

		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "[setStatus()]", e);

		}

		// These registrations come after createUI so that theme, link and 300 ms update callbacks
		// find the sub-panel components already built.
		GUISettings.applyOrientation(this);

		Theme.getSharedInstance().registerComponent(this);

		LinkStore.getSharedInstance().add(linkGroup, this);
		
		
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
		
		TradeComponentUpdateContext.getSharedInstance().putTradeLabel(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
		
		// The parent is sized here even if a replayed reload already sized it, because the
		// collapsed flag restored above may have changed getComponentWidth.
		if (getParentContainer() != null) {
			getParentContainer().setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
			getParentContainer().setBounds(getParentContainer().getLocation().x, getParentContainer().getLocation().y,
					getComponentWidth(), getComponentHeight());
		}

	}

	/**
	 * Create UI of the Order Window
	 */
	public void createUI() {


		// Two columns separated by 2dlu: the order form on the left and the collapsible market
		// pane on the right, which takes any extra width.
		setLayout(new FormLayout("fill:pref,2dlu,fill:pref:grow", "fill:pref:grow"));

		// Rows 2, 4 and 6 hold the top panel, the main order panel and the button panel; the top
		// panel spans both content columns.
		leftPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu,fill:pref:grow", "3dlu,fill:pref,3dlu,fill:pref,1dlu,fill:pref"));

		setPreferredSize(new Dimension(NORMAL_WIDTH, getComponentHeight()));

		createCollapsiblePane();

		createTopPanel();

		// Rows 1, 3, 5 and 7 hold the portfolio, price, trading and trade-info panels, with 2dlu
		// gaps between them. The create* helpers below rely on these indices.
		mainOrderPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref"));
		leftPanel.add(mainOrderPanel, CC.xy(2, 4));


		createPortfoilioPanel();

		createPricePanel();

		createOrderPanel();

		createTradeInfoPanel();

		createButtonPanel();

		// action is still its initial BUY value here unless setAction ran earlier, so the first
		// colouring follows that side.
		changePanelColors(action);

		leftPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		this.add(leftPanel, CC.xy(1, 1));
		add(getRightPanel(), CC.xy(3, 1));

		
		 // Must follow panel creation, because createComponentMap asks each panel for its
		 // components. createComponentMap seeds the default order and the Tab key, and the two
		 // load calls then override them from workspace settings. Any failure is only logged,
		 // leaving whatever state was reached.
		 try {
			 createComponentMap((String) ((KeyValue) getSideCombo().getSelectedItem()).getKey());
			 loadFocusCycleSettings();
			 loadFocusTraversalKey();
			 setCustomFocusTraversalPolicy(currentComponentsFocusCycle);
			 setCustomFocusTraversalKey(currentFocusTraversalKey);
		 }
		 catch (Exception e) {
				TradeCoreLogger.error(OrderWindow.class, "error in focus cycle", e);
			}
		
		
		// The side combo is set up first, then every panel except the button panel adjusts to the
		// numeric side derived from action.
		tradingPanelHandler.changeSideAtStartup();
		changesDependOnSide(OrderWindowSharedMethods.getSharedInstance().getSideValue(action));
		// When hosted in an internal frame, resizing and maximising are turned off; the size comes
		// from getComponentWidth and getComponentHeight instead.
		if (getParentContainer() instanceof JInternalFrame) {
			((JInternalFrame) getParentContainer()).setResizable(false);
			((JInternalFrame) getParentContainer()).setMaximizable(false);
		}
				
		// The dispatcher is installed on the global KeyboardFocusManager, so it sees key presses
		// from every window. closePlugin removes it.
		dispatcher = new KeyEventDispatcher() {
			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {				
				Object source = e.getSource();
				// Only Enter presses are examined. Any other key, and every case below that does
				// not return true, falls through to normal dispatch.
				if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER ) {	
					if(currentFocusTraversalKey!= KeyEvent.VK_ENTER) {
					
					// When Enter is not the traversal key, Enter from any non-search component
					// inside this window's focus-cycle root triggers the order action, and
					// returning true consumes the event. Symbol-search components are excluded and
					// fall through to normal dispatch.
					if( !(source instanceof SymbolSearchUI) && !(source instanceof SymbolSearchField) && getFocusCycleRootAncestor().equals(((Component)source).getFocusCycleRootAncestor())) {
						tradingPanelHandler.enterKeyAction(action);
						return true;
					}
					}
					else if(source instanceof SymbolSearchUI || source instanceof SymbolSearchField) {	
	
						// Reached when Enter is already the traversal key and the event comes from
						// a symbol-search component. The custom traversal key is set to Tab, and
						// the stored preference is then set back to Enter, which
						// saveFocusTraversalKey persists again.
						try{
							setCustomFocusTraversalKey(KeyEvent.VK_TAB);
							setCurrentFocusTraversalKey(KeyEvent.VK_ENTER);						
						}
						catch (Exception ex) {
							TradeCoreLogger.error(OrderWindow.class, "Error in setting travesal key", ex);
						}
					}
				}
					return false;
			}
		};
		// Paired with removeKeyEventDispatcher in closePlugin. Without that removal, the
		// dispatcher would keep receiving global key events after the window closes.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
	}

	private void createCollapsiblePane() {

		// Rows 2, 4 and 6 hold the bid/ask panel, the second table and the chart; only the chart
		// row grows vertically.
		JPanel colPanel = new JPanel(new FormLayout("fill:pref:grow", "2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref:grow,2dlu"));

		colPanel.add(owComponentHandler.getBidAskTablePanel(), CC.xy(1, 2));
		colPanel.add(owComponentHandler.getTnSTablePanel(), CC.xy(1, 4));
		colPanel.add(owComponentHandler.getChartPanel(), CC.xy(1, 6));

		rightPanel = new CollapsiblePane();
		getRightPanel().setLayout(new BorderLayout());
		// The pane slides toward the east edge, and its title bar is hidden, so collapsing is
		// driven from code and the saved state.
		getRightPanel().setSlidingDirection(SwingConstants.EAST);
		getRightPanel().setContentPane(colPanel);
		getRightPanel().setShowTitleBar(false);
	}

	private void setRenderers() {
		tradingPanelHandler.setRenderers();
	}
	
	// Only the portfolio and trading panels recolour by side; the remaining panels keep their
	// colours.
	public void changePanelColors(String action) {
		portfolioPanel.changePanelColors(action);
		tradingPanelHandler.changePanelColors(action);
	}

	// Each create* helper places a sub-panel's component into a fixed FormLayout cell. Changing
	// the row or column specs in createUI requires matching the CC indices in these helpers.
	private void createTopPanel() {
			leftPanel.add(topPanel.createUI(), CC.xyw(2, 2, 3));
	}

	private void createPortfoilioPanel() {
		mainOrderPanel.add(portfolioPanel.createUI(), CC.xy(1, 1));

	}

	private void createPricePanel() {
		mainOrderPanel.add(pricePanel.createUI(), CC.xy(1, 3));

	}

	private void createOrderPanel() {
		mainOrderPanel.add(tradingPanelHandler.getTradingPanel(), CC.xy(1, 5));

	}

	private void createTradeInfoPanel() {
		mainOrderPanel.add(tradeInfoPanel.createUI(), CC.xy(1, 7));

	}

	private void createButtonPanel() {
			leftPanel.add(owButtonPanel.createUI(), CC.xy(2, 6));

	}

	/**
	 * fire when symbol changed
	 */
	public void fireSymbolChanged(final SymbolSearchObject ssObject) {
		
		// A non-null symbol first re-initialises the shared account summary updater. Any failure
		// is logged so the symbol switch continues.
		try{
			
		if(ssObject!=null){
			AccountSummaryUpdater.getSharedInstance().init();
		}
		}catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error--AccountSummaryUpdater-init", e);
		}

		// The margin buying-power request goes out for the incoming symbol, and only for a
		// marginable portfolio with the side combo on BUY.
		sendMarginBuyingPower(ssObject);
		
		// Quote requests for the previous symbol are stopped before the new symbol replaces it.
		// This is queued on the EDT with the previous symbol captured before it is replaced.
		if (getSymbolSearchedObject()!=null) {
			final SymbolSearchObject previousSymbol = getSymbolSearchedObject();
		
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					actionHandler.stopQuoteRequests(previousSymbol);
				}
			});
		
	}
		
		setSymbolSearchObject(ssObject);

		if (ssObject != null) 
		{
			try{
			// Besides updating the inherited symbol key, the override retitles the window with the
			// symbol and its description.
			changeSymbolKey(ssObject.getSymbolKey());
			}catch (Exception e) {
				TradeCoreLogger.error(OrderWindow.class, "Error--changeSymbolKey", e);
			}
			
			

			// When the search UI holds no symbol key, as when the symbol arrives from a link or
			// reload rather than a search, the symbol text is shown as overlay text instead.
			if (SharedMethods.isNullOrEmptyString(pricePanel.getSymbolSearchUI().getSymbolKey())) {

				final String sybl = ssObject.getSymbol() ;

				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						pricePanel.getSymbolSearchUI().getSearchField().setOverlayText(sybl);
					}
				});
			}

			// The quote request and the portfolio refresh are queued on the event thread, so they
			// run after this method returns when it is called on that thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override

				public void run() {
					RealTimePriceDataContext.sendQuoteRequest(ssObject.getSymbolKey(), ssObject.getInsType());
				}

			});


			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					portfolioPanel.setSymbolRelatedPortfolio(ssObject);

				}

			});
			

			//To set the ssobj and create the stock object to get the decimal places
			stock = stockStore.get(ssObject.getSymbolKey());
			// stock is looked up before getTheModel, so the rebuilt model carries the new symbol's
			// stock. If the store has no entry, stock becomes null and getTheModel returns an
			// empty model.
			getTheModel();
			// A new order refills time-in-force choices and resets the price spinner for the
			// symbol. Amend or cancel keeps the order's loaded values and only updates
			// decimalPlaces.
			if (!isCancelOrAmendMode) {
				
				try {
					tradingPanelHandler.reFillTiffCombo(ssObject.getExchange(), model);
					setInitialGoodTill(ssObject.getExchange(), model);
				} catch (Exception e) {
					TradeCoreLogger.error(OrderWindow.class, "Error--TIFF", e);

				}
				
				tradingPanelHandler.updatePriceSpinnerOnSymbolChange(ssObject, stock);
			} else {
				if (actionHandler.isPriceFieldReceived(ssObject.getSymbolKey())) {
					// For example, moving from a 2-decimal symbol to a 3-decimal one sets
					// decimalPlaces to 3, but only once the price field for that symbol key has
					// been received.
					if (tradingPanelHandler.getPriceDecimalPlaces(ssObject, stock)!=getDecimalPlaces()) {
						decimalPlaces = tradingPanelHandler.getPriceDecimalPlaces(ssObject, stock);
					}
				}
			}


			owComponentHandler.setSymbol(ssObject);



		// Subscriptions for the new symbol start here, after the stop for the previous symbol has
		// been queued above.
		actionHandler.sendQuoteRequests(ssObject);

			// Moves focus off the symbol search onto the next component. The transfer is queued so
			// it runs after the current event finishes.
			pricePanel.getSymbolSearchUI().setRequestFocusEnabled(false);

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					pricePanel.getSymbolSearchUI().transferFocus();
				}
			});

			// The broker margin buying power is recalculated, and the request flag is raised only
			// when the current model's portfolio is margin-enabled.
			OrderWindowSharedActions.getSharedInstance().calcBrokerMarginBuyingPower(this);
			setMarginBuyingPowerRequested();	
			tradingPanelHandler.validateGTDDate(ssObject);
			
			
		}else {
			// A null symbol clears every panel; completed reaches this branch by passing null.
			clearFields();
		}
		
		try{
			// Re-applies the stored traversal key after the field changes above. A failure is
			// logged without aborting the symbol change.
			setCustomFocusTraversalKey(currentFocusTraversalKey);
		}
		 catch (Exception ex) {
			TradeCoreLogger.error(OrderWindow.class, "Error in setting travesal key", ex);
		}

		// Runs for null and non-null symbols alike; calcMaxQuantity itself acts only on the BUY
		// side.
		calcMaxQuantity();
		
		// In the PHSE configuration, focus is requested on the price text field at the end of the
		// switch.
		if(AppConfig.isPHSE()){
			
			tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_PRICE_SPINNER_TXT).requestFocus();
			
		}

	}

	// Compares against the stored action rather than the side combo, so SELL, AMEND and CANCEL
	// skip the calculation. Errors are logged.
	public void calcMaxQuantity() {
		try {
			if ("BUY".equals(action)) {

				tradingPanelHandler.calcMaxQuantity();

			}
		} catch (Exception ex) {
			TradeCoreLogger.error(OrderWindow.class, "Error in calcMaxQuantity", ex);
		}
	}

	// Side and portfolio are read directly from the combos. The currency stays empty when the
	// account store has no account for the portfolio. Any exception, for example from an empty
	// combo, is logged and no request is sent.
	private void sendMarginBuyingPower(final SymbolSearchObject ssObject) {

		try {
			final String side =(String) ((KeyValue) getSideCombo().getSelectedItem()).getKey();
			final String selectedPortfolio = (String) ((KeyValue) ((JComboBox) portfolioPanel.getOWComponent(OrderWindowConstants.OWComponent.TRADING_PORTFOLIO_NUMBER)).getSelectedItem())
			.getKey();

			if (TradingUser.getSharedInstance().getPortfolioByID(selectedPortfolio).isMarginable()
					&& "BUY".equals(side)) {
				String accountNum = OrderWindowSharedMethods.getSharedInstance().getAccountNumber(selectedPortfolio);
				String currency = "";
				AccountSummery dataObject = AccountDataStore.getSharedInstance().getAccountOfPortfolio(selectedPortfolio);
				if (dataObject != null) {
					currency = dataObject.getDefault_currency();
				}

				TradingConnection.getSharedInstance().requestBuyingPowerFromServer(null,selectedPortfolio, ssObject.getSymbol(), ssObject.getExchange(), accountNum, currency);
			}

		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error-- margin enable send request fro the buying power", e);
		}
	}

	// params[0] is the action. params[1] chooses the data source: an order object for amend or
	// cancel, a model for liquidation, or a symbol for a plain order. An optional params[2] Double
	// pre-fills the price. Calls made before setStatus are parked in reloadingParams.
	@Override
	public void reload(Object... params) {

		if (!statusSet) {
			reloadingParams = params;
			return;
		}

		reloadingParams = null;

		action = (String) params[0];

		// All four amend and cancel actions switch on the mode flag and show the visible-quantity
		// field before any mode-specific disabling.
		if ("AMEND".equals(action) || "CANCEL".equals(action) || "AMEND_SLICED_PARENT".equals(action)
				|| "AMEND_SLICED_CHILD".equals(action)) {
			isCancelOrAmendMode = true;
			setVisibleQtyFiled(true);
		}

		if ("AMEND".equals(action)) {
			if (params[1] instanceof OrderDataObject) {
				orderDataObject = (OrderDataObject) params[1];
			}

			// Amending a basket order locks only the algo type and the condition type and disables
			// add-to-basket; any other amend locks all fields.
			if (orderDataObject != null && orderDataObject.isBasketOrder()) {
				disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_TYPE_ONLY);
				disableConditionType(true);
				enableAddToBasket(false);
			} else {
				disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALL);
			}
			focusCycleBuySellChange("AMEND");
			
		} else if ("CANCEL".equals(action)) {
			// Cancel applies the full lock first and then the cancel-specific one, because the
			// panels treat the two types separately.
			disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALL);
			disableFields(BaseTradingPanel.EnableDisableFieldTypes.CANCEL_ORDER);
			if (orderDataObject != null && orderDataObject.isBasketOrder()) {
				enableAddToBasket(false);
			}
			focusCycleBuySellChange("CANCEL");
		} else if ("AMEND_SLICED_PARENT".equals(action)) {
			// After their own disabling, the sliced-amend actions are stored as AMEND, so the
			// button card and the later action checks treat them as a plain amend.
			disableFields(BaseTradingPanel.EnableDisableFieldTypes.SLICE_PARENT);
			focusCycleBuySellChange("AMEND");
			action = "AMEND";
		} else if ("AMEND_SLICED_CHILD".equals(action)) {
			disableFields(BaseTradingPanel.EnableDisableFieldTypes.SLICE_CHILD);
			focusCycleBuySellChange("AMEND");
			action = "AMEND";
		}

		// do cancel or amend default settings
		try {
			// The order is converted to a model, and its symbol is resolved from symbol and
			// exchange. fireSymbolChanged runs before setAmendCancelData, so symbol-driven
			// defaults are set first and then overwritten with the order's own values.
			if (params[1] instanceof OrderDataObject) {
				// In the case of cancel amend
				orderDataObject = (OrderDataObject) params[1];

				OrderWindowModel model1 = OrderWindowSharedActions.getSharedInstance().objectConvertToModel(
						orderDataObject);
				
				SymbolSearchObject ssObject = SharedMethods.getSymbolSearchObject(model1.getSymbol(), model1
						.getExchange(), model1.getExchange(),true);

				fireSymbolChanged(ssObject);

				setAmendCancelData(model1);
				if (AppConfig.isNCBC()
						&& (orderDataObject.isBasketOrder() || orderDataObject.getBehaviourList() != null))
					disableFields(BaseTradingPanel.EnableDisableFieldTypes.HIDE_ORD_NO_ONLY);
				
				// action has already been mapped, so only a plain CANCEL also locks the condition
				// fields.
				if ("CANCEL".equals(action)) {
					disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALL_CONDITION);
				}
			} else if (params[1] instanceof OrderWindowModel) {
				OrderWindowModel model1 = (OrderWindowModel) params[1];
				prevModel = model1;
				SymbolSearchObject ssObject = SharedMethods.getSymbolSearchObject(model1.getSymbol(), model1
						.getExchange(), model1.getExchange(),true);
				fireSymbolChanged(ssObject);
				setLiquidateData(model1);

			} else if (params[1] instanceof SymbolSearchObject) {
					SymbolSearchObject symbolSearchObject = (SymbolSearchObject) params[1];
					fireSymbolChanged(symbolSearchObject);
					int side = OrderWindowSharedMethods.getSharedInstance().getSideValue(action);
					
					tradingPanelHandler.setSymbolSearchData(side, symbolSearchObject, stockStore.get(symbolSearchObject
							.getSymbolKey()));
				
			}
		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error- on block", e);

		}
		// CardLayout.show does nothing when no card has the given name, leaving the current card
		// visible.
		CardLayout cl = (CardLayout) getBuySellButtonContainer().getLayout();
		cl.show(getBuySellButtonContainer(), action);

		// The parent is resized because amend and cancel modes add height through
		// getComponentHeight.
		if (this.getParentContainer() != null) {
			this.getParentContainer().setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
			this.getParentContainer().setBounds(this.getParentContainer().getLocation().x,
					this.getParentContainer().getLocation().y, getComponentWidth(), getComponentHeight());
		}
		
		// A third argument must be a Double. Any other type throws inside the try and is only
		// logged, leaving the price text unchanged.
		if (params.length >= 3) {
			try{
			getPriceSpinnerTextField().setText(getNumberFormat().format(((Double) params[2]).doubleValue()));
			}
			catch (Exception e) {
				TradeCoreLogger.error(OrderWindow.class, "Error in setting price field", e);
			}	 
		}
	

	}

	// Amend or cancel data is pushed into all six sub-panels in layout order.
	private void setAmendCancelData(OrderWindowModel model) {
		topPanel.setAmendCancelData(model);
		portfolioPanel.setAmendCancelData(model);
		pricePanel.setAmendCancelData(model);
		tradingPanelHandler.setAmendCancelData(model);
		tradeInfoPanel.setAmendCancelData(model);
		owButtonPanel.setAmendCancelData(model);
	}

	// Liquidation only touches the portfolio and trading panels; the others keep their current
	// values.
	private void setLiquidateData(OrderWindowModel model1) {
		portfolioPanel.setLiquidateData(model1);
		tradingPanelHandler.setLiquidateData(model1);

	}

	// Returns the trimmed key of the selected portfolio, or an empty string when nothing is
	// selected.
	public String getSelectedPortfolio() {
		if (getPortfolioCombo().getSelectedItem() != null)
			return ((String) ((KeyValue) getPortfolioCombo().getSelectedItem()).getKey()).trim();
		else
			return "";
	}

	
	// A single try covers all six panels, so an exception in one skips the panels after it. The
	// enum name appears in the log.
	public void disableFields(BaseTradingPanel.EnableDisableFieldTypes disableType) {
		try {
			topPanel.disableFields(disableType);
			portfolioPanel.disableFields(disableType);
			pricePanel.disableFields(disableType);
			tradingPanelHandler.disableFields(disableType);
			tradeInfoPanel.disableFields(disableType);
			owButtonPanel.disableFields(disableType);
		} catch (Exception ee) {
			TradeCoreLogger.error(OrderWindow.class, "disableFields " + disableType.name(), ee);
		}
	}

	// Mirrors disableFields: the same panel order, and a failure in one panel stops the rest.
	public void enableFields(BaseTradingPanel.EnableDisableFieldTypes enableType) {
		try {
			topPanel.enableFields(enableType);
			portfolioPanel.enableFields(enableType);
			pricePanel.enableFields(enableType);
			tradingPanelHandler.enableFields(enableType);
			tradeInfoPanel.enableFields(enableType);
			owButtonPanel.enableFields(enableType);

		} catch (Exception ee) {
			TradeCoreLogger.error(OrderWindow.class, "enableFields " + enableType.name(), ee);
		}

	}

	private void disableConditionType(boolean isDisable) {
		tradingPanelHandler.disableConditionType(isDisable);
	}


	private void setVisibleQtyFiled(boolean visible ) {
		tradingPanelHandler.setVisibleQtyFiled(visible);
	}

	/**
	 * commit SpinnerValue while value change;
	 */

	private void commitAndFormatPriceSpinnerValue() {
		// Formats the spinner value and commits it back. For example, 1234.5678 becomes
		// "1,234.568" in an English locale, because the default number format groups digits and
		// keeps three fraction digits. A parse or commit failure is logged along with the raw
		// value.
		try{
		double price =Double.parseDouble(String.valueOf(getPriceSpinner().getValue()));
		TradeCoreLogger.log(OrderWindow.class, "price: "+price);
		String formatPrice = getNumberFormat().format(price);
		getPriceSpinnerTextField().setText(formatPrice);	
		getPriceSpinnerTextField().commitEdit();
		}catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error-commitAndFormatPriceSpinnerValue "+getPriceSpinner().getValue(), e);
		}
	}
	
	/**
	 * commit SpinnerValue after typed value;
	 */

	private void commitPriceSpinnerValue() {
		// Commits the typed text as it stands, without reformatting, so what the user typed is
		// kept.
		try{
		getPriceSpinnerTextField().commitEdit();
		}catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error-commitPriceSpinnerValue "+getPriceSpinner().getValue(), e);
		}
	}

	// The order value is price times quantity; for example, 25.5 × 200 = 5100 shown with two
	// decimals. In the KSE release it is divided by 1000 and shown with three decimals, giving
	// 5.100. With no stock, the key lookup throws, the key becomes empty and commission is
	// skipped.
	public void getCommissionValues() {
		getTheModel();

		String portfolio = model.getPortfolio();
		double price = model.getPrice();
		long qty = model.getQty();
		char orderType = model.getType();
		double netPrice = price * qty;
		if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
			netPrice = netPrice / 1000;
			((StaticTradeDataLabel) tradeInfoPanel.getOWComponent(OrderWindowConstants.OWComponent.TRADING_ORDER_VALUE))
			.setUnformatedText(netPrice, DfnRenderingManger.getDecimalFormat(3));
		} else {
			((StaticTradeDataLabel) tradeInfoPanel.getOWComponent(OrderWindowConstants.OWComponent.TRADING_ORDER_VALUE))
			.setUnformatedText(netPrice, decimalFormat2);
		}

		String key;
		try {
			key = CommissionDataStore.getSharedInstance().getCommissionKey(portfolio, stock.getExchange(),
					stock.getSymbol(), price, qty, getTheModel().getTiff(), getTheModel().getSide());
		} catch (Exception e) {
			key = "";
		}
		if (!SharedMethods.isNullOrEmptyString(key)) {
			
				getCommission(key, price, qty, portfolio, orderType, netPrice);
			
			}
	

	}

	// There are two paths. Local calculation, when enabled and price and quantity are positive,
	// evaluates the exchange's BeanShell commission rule and then VAT. Otherwise a commission
	// request goes to the server. Either way the TradePrice is stored in CommissionDataStore under
	// the key, and the key is set on the model and the trade-info panel.
	private void getCommission(String key, Double price, long qty, String portfolio, char orderType, double netPrice) {
		TradePrice priceObj = new TradePrice(); // priceObject

		priceObj.setValue(netPrice);

		if (AppConfig.isCommissionCalculate() && price > 0 && qty > 0) //if script eligible
		{

			// Commission calculation
			try {
				// Direction -1 is bound into the script. Every variable the rule may read comes
				// from a freshly rebuilt model.
				Interpreter interpreter = loadScriptEngine(-1);

				Rule rule = RuleManager.getSharedInstance().getCommissionRule("*", stock.getExchange());
				priceObj.setCommission((Double) interpreter.eval(rule.getRule()));

			} catch (Exception e) {
				TradeCoreLogger.error(this.getClass(), "Exception in Calcuating Commission", e);

			}
			// VAT calculation

			try {
				Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_VAT_PERCENTAGE,
						stock.getExchange(), RuleManager.DFNRuleCategories.RULE_CAT_VAT);
				// The VAT rule text is split on "=" and the second part is parsed. For example,
				// "vat=0.15" gives 0.15, so a commission of 20 yields a VAT of 3. A failure is
				// logged and leaves the VAT unset.
				Double vatPerc = Double.parseDouble(rule.getRule().split("=")[1]);
				priceObj.setVatAmount(priceObj.getCommission() * vatPerc);

			} catch (Exception e) {
				TradeCoreLogger.error(this.getClass(), "Exception in Calcuating Vat", e);

			}
			TradeMessageDialog.setCommissionKey(key);
			if (TradeMessageDialog.getCommissionKey().equals(key)) {
				TradeMessageDialog.updateCommission(priceObj.getCommission());
				TradeMessageDialog.updateVat(priceObj.getVatAmount());

				// Side 1 takes the buy-side net value and side 2 the sell-side value; any other
				// side leaves the dialog's net value as it was.
				if (model.getSide() == 1) {
					TradeMessageDialog.updateNetValue(priceObj.getNetValueForBuy());
				} else if (model.getSide() == 2) {
					TradeMessageDialog.updateNetValue(priceObj.getNetValueForSell());

				}

			}

		} else {
			// The request goes out only for a positive price and quantity. When slicing is
			// available, the variant carrying execution type, block size and interval is used.
			if (price > 0 && qty > 0) {
				if (getTheModel().isSliceOrderAvailable()) {
					TradingConnection.getSharedInstance().requestCommissionFromServerWithSlice(portfolio,
							String.valueOf(orderType), price, qty, stock.getSymbol(), stock.getExchange(), 0,
							model.getSide(), model.isSliceOrderAvailable(), model.getExecType(), model.getBlocksize(),
							model.getTimeinterval(), model.getTiff(),  model.getExpireDate(), stock.getMarketId());
				} else {
					TradingConnection.getSharedInstance().requestCommissionFromServer(portfolio,
							String.valueOf(orderType), price, qty, stock.getSymbol(), stock.getExchange(), 0,
							model.getSide(), model.getTiff(), model.getExpireDate(), stock.getMarketId());
				}
			}
			// On the server path the dialog gets the key and a net-value type by side. Only the
			// order value is set on priceObj here.
			TradeMessageDialog.setCommissionKey(key);

			if (model.getSide() == 1) {
				TradeMessageDialog.setNetValueType("NET_PRICE_BUY");
			}

			else if (model.getSide() == 2) {
				TradeMessageDialog.setNetValueType("NET_PRICE_SELL");
			}

		}

		CommissionDataStore.getSharedInstance().addTradePriceObject(key, priceObj);
		model.setTradeKey(key);
		tradeInfoPanel.setCustomKey(key);
	}

	// Builds a new BeanShell interpreter on every call. Variables are bound from a rebuilt model
	// and its stock, plus the exchange's market status, so rule scripts can read names such as
	// price, quantity, side, bid, offer and lotsize.
	public Interpreter loadScriptEngine(int direction) throws Exception {

		Interpreter engine = new Interpreter();
		getTheModel();

		int mktStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(model.getExchange());

		engine.set("symbol", model.getSymbol());
		engine.set("instrumentType", model.getStock().getInstrumentType());
		engine.set("sector", model.getStock().getSector());
		engine.set("price", model.getPrice());
		engine.set("quantity", model.getQty());
		engine.set("min", model.getStock().getDoubleValue("MIN_PRICE"));
		engine.set("max", model.getStock().getDoubleValue("MAX_PRICE"));
		engine.set("open", model.getStock().getDoubleValue("OPEN"));
		engine.set("high", model.getStock().getDoubleValue("HIGH"));
		engine.set("low", model.getStock().getDoubleValue("LOW"));
		engine.set("side", model.getSide());
		engine.set("tiff", model.getTiff());
		engine.set("type", model.getType());
		engine.set("disclosed", model.getDisClose());
		engine.set("minfill", model.getMillFill());
		engine.set("marketCode", model.getStock().getMarketId());
		engine.set("refPrice", model.getStock().getDoubleValue("REFERENCE_VALUE"));
		engine.set("bid", model.getStock().getDoubleValue("BEST_BID"));
		engine.set("offer", model.getStock().getDoubleValue("BEST_ASK"));
		engine.set("direction", direction);
		engine.set("mktstatus", mktStatus);
		engine.set("lotsize", model.getStock().getIntValue("LOT_SIZE"));

		return engine;
	}

	// Width depends only on the expanded flag: 860 or 465.
	public int getComponentWidth() {

		return isExpanded() ? EXPANDED_WIDTH : NORMAL_WIDTH;
	}

	// Starts at 400 and adds each panel's extra height, plus the amend/cancel height in that mode.
	// For example, extras of 20 and 15 with an amend height of 60 give 400 + 35 + 60 = 495.
	public int getComponentHeight() {
		int increment=0;
		increment +=portfolioPanel.getExtraHeight();
		increment +=pricePanel.getExtraHeight();
		increment +=tradingPanelHandler.getExtraHeight();
		increment +=tradeInfoPanel.getExtraHeight();
		increment +=owButtonPanel.getExtraHeight();
		if(isCancelOrAmendMode)
			increment+=tradingPanelHandler.getAmendCancelHeight();

		return (NORMAL_HEIGHT+increment);
	}

	/**
	 * Called when the theme is changed
	 */
	@Override
	public void applyTheme() {
		// Re-applies panel colours, fonts and the frame icon from the side combo's current key.
		// Any failure, such as a parent that is not an internal frame, is logged.
		try {

			super.applyTheme();
			super.themechanged();
			setBackgroundColor();
			setFontColor();

			changeImageIcon((String) ((KeyValue) getSideCombo().getSelectedItem()).getKey());

		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "[applyTheme()]", e);

		}

	}

	private void setBackgroundColor() {
		changePanelColors((String) ((KeyValue) getSideCombo().getSelectedItem()).getKey());

	}

	// Assumes the parent is a JInternalFrame. Any other parent throws inside the try and is only
	// logged.
	private void changeImageIcon(String action) {

		try {
			if ("SELL".equals(action)) {
				((JInternalFrame) getParentContainer()).setFrameIcon(Theme.getImageIcon("trade/" + "sell" + ".gif"));

			} else if ("BUY".equals(action)) {
				((JInternalFrame) getParentContainer()).setFrameIcon(Theme.getImageIcon("trade/" + "buy" + ".gif"));
			}

		} catch (Exception ex) {
			TradeCoreLogger.error(OrderWindow.class, "Error--changeImageIcon", ex);
		}
	}


	@Override
	public AbstractPlugin createFreshCopy(String ID, String symbolKey) {
		// The copy shares this plugin's beans but gets its own plugin ID, and basket orders are
		// retrieved first. Defaults cached in WorkspaceContext under the ID are used, otherwise
		// they are parsed from the default component.
		OrderWindow owObject = new OrderWindow();
		owObject.setBeans(this.getPluginBean(), this.getConfigBean());
		owObject.getPluginBean().setPluginID(ID);
		BasketOrdersPersistenceService.retrieve();
		// load the default settings for new page
		owObject.defaultState = (SavedOrderWindowProperties) WorkspaceContext.getDefaultState(ID);
		if (owObject.defaultState == null)
			owObject.loadDefaultConfiguration();

		return owObject;
	}

	// Parses the default component's JSON and caches it in WorkspaceContext under this plugin's
	// id. An empty name or empty content leaves defaultState as it was.
	public void loadDefaultConfiguration() {

		// parse the default state
		if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String defaultContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			if (!SharedMethods.isNullOrEmptyString(defaultContent)) {
				Gson gson = new Gson();
				defaultState = gson.fromJson(defaultContent, SavedOrderWindowProperties.class);
				WorkspaceContext.setDefaultState(getId(), defaultState);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.fenmetor.pro.plugins.AbstractPlugin#getStatus(com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType)
	 */
	public Object[] getStatus(StatusInvokeType invokeType) {
		// Copies the portfolio, the collapsed flag (the inverse of isExpanded) and the order type
		// into savedState. It returns [json, pluginId], the layout setStatus reads back.
		if (savedState == null) {
			savedState = new SavedOrderWindowProperties();
		}

		savedState.setPortfolio((KeyValue) getPortfolioCombo().getSelectedItem());
		savedState.setCollapsed(!isExpanded);
		savedState.setOrderType((KeyValue) getOrderTypeCombo().getSelectedItem());
		return new Object[] { new Gson().toJson(savedState), getPluginId() };
	}

	public void tradeAccountSummeryDependableTasks() {
		portfolioPanel.setDefaultPortfolio();

	}

	public void exitThread() {}

	public void cleanUpData() {
		clearFields();

	}

	public CollapsiblePane getRightPanel() {
		return rightPanel;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void changedCur(String curr) {
		topPanel.changeCurrency(curr);

	}

	/*
	 * (non-Javadoc)
	 * @see com.fenmetor.pro.plugins.AbstractPlugin#getOrientationStatus(com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType)
	 */
	public Object[] getOrientationStatus(StatusInvokeType invokeType) {
		// Unlike getStatus(), this falls back to defaultState. If both are null, a new state is
		// created.
		if (savedState == null) {
			savedState = defaultState;
		}
		if (savedState == null) {
			savedState = new SavedOrderWindowProperties();
		}

		savedState.setPortfolio((KeyValue) getPortfolioCombo().getSelectedItem());
		// Unlike getStatus, the live collapsed state of the pane is stored here rather than the
		// isExpanded field.
		savedState.setCollapsed(rightPanel.isCollapsed());
		savedState.setOrderType((KeyValue) getOrderTypeCombo().getSelectedItem());
		return new Object[] { new Gson().toJson(savedState), getPluginId() };

	}

	public void setDefaultOrientation() {
		// Runs on a new background thread. It writes the current orientation JSON as default
		// content to the custom settings component, to a matching saved plugin, to the defaults
		// store and to the workspace loader, then re-parses defaultState.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// setting the default
				String defaultComponentName = getDefaultComponentName();
				if (!SharedMethods.isNullOrEmptyString(defaultComponentName)) {
					WorkSpaceComponent cmp = WorkspaceContext.getCustomSettingsComponent(defaultComponentName);
					Object[] currentStatus = getOrientationStatus(StatusInvokeType.DEFAULT_STATE);

					String content = "";

					if (currentStatus != null && currentStatus.length > 0) {
						content = (String) currentStatus[0];

						cmp.setContent(content);

						if (WorkspaceContext.getSavedPluginStore().containsKey(cmp.getId())) {
							WorkspaceContext.getSavedPlugin(cmp.getId()).setContent(content);
						}

					}

					// update the default settings store
					WorkspaceContext.addDefautltSetting(getDefaultComponentName(), content);
					WorkSpaceLoader.getSharedInstance().saveExistingPlugin(cmp.getId(), content, -1);

					// update the stored defaults settings
					loadDefaultConfiguration();
				}
			}
		};
		new Thread(runnable, "setDefaultOrientation").start();
	}


	public ImageIcon getRightClickMenuImageIcon() {
		// The icon is chosen by plugin ID: sell, buy, or an empty image name for any other ID.
		if ("ID_SELL_ORDER_WINDOW".equals(this.getPluginID()))
			return Theme.getImageIcon("trade/sell.gif");
		else if ("ID_BUY_ORDER_WINDOW".equals(this.getPluginID()))
			return Theme.getImageIcon("trade/buy.gif");
		else
			return Theme.getImageIcon("");
	}


	// The setting is a JSON string holding comma-separated names; for example,
	// "\"TRADING_SYMBOL,TRADING_PRICE\"" loads two entries. When the content decodes to null, or
	// on any error, the current list is saved instead, so the defaults seeded by
	// createComponentMap become the stored setting.
	private void loadFocusCycleSettings() {
		
		try {
			Gson gson = new Gson();
			WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("ORDER_WINDOW_FOCUS_CYCLE_SETTINGS");
			String data = comp.getContent();
			String settings = gson.fromJson(data, String.class);
			if (settings != null) {
				currentComponentsFocusCycle.clear();
				String tokens[] = settings.split(",");
				for (String token : tokens) {
					currentComponentsFocusCycle.add(token);
				}
			} else {
				saveFocusCycleSettings();
			}
		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error--loadFocusCycleSettings", e);
			saveFocusCycleSettings();
		}
	} 

	// Joins the names, appending a comma after each entry that is not equal to the last one; for
	// example, the four defaults become
	// "TRADING_SYMBOL,TRADING_PRICE,TRADING_QUANTITY,TRADING_ACTION". The result is stored as a
	// JSON string.
	private void saveFocusCycleSettings() {

		try {
			WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("ORDER_WINDOW_FOCUS_CYCLE_SETTINGS");
			String settings = "";
			for (String component : currentComponentsFocusCycle) {
				settings += component;
				if (!component.equals(currentComponentsFocusCycle.getLast()))
					settings += ",";
			}
			comp.setContent(new Gson().toJson(settings));
			WorkSpaceLoader.getSharedInstance().saveExistingPlugin(comp.getId(), comp.getContent(), -1);
		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error--saveFocusCycleSettings", e);
		}
	}

	// Null content decodes to a null Integer, and unboxing it throws. The catch then saves the
	// current key, which is Tab after createComponentMap.
	private void loadFocusTraversalKey() {
		try {
			Gson gson = new Gson();
			WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("ORDER_WINDOW_FOCUS_TRAVERSAL_KEY");
			String data = comp.getContent();
			Integer key = gson.fromJson(data, Integer.class);
			currentFocusTraversalKey = key;
		} catch (Exception e) {
			saveFocusTraversalKey();
			TradeCoreLogger.error(OrderWindow.class, "Error--loadFocusTraversalKey", e);
		}
	}

	// Stores the key code as JSON and persists it through the workspace loader. Failures are
	// logged and the in-memory key stays as set.
	private void saveFocusTraversalKey() {

		try {
			WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("ORDER_WINDOW_FOCUS_TRAVERSAL_KEY");
			comp.setContent(new Gson().toJson(currentFocusTraversalKey));
			WorkSpaceLoader.getSharedInstance().saveExistingPlugin(comp.getId(), comp.getContent(), -1);

		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error--saveFocusTraversalKey", e);
		}
	}

	
	// Resets the map, the focus list and the traversal key to defaults on every call. Callers that
	// want saved settings must load them afterwards, as createUI does. The button panel's entries
	// depend on the action passed in.
	public void createComponentMap(String action) {
		focusableComponentsMap = new HashMap<String,Component>();
		
		pricePanel.setFocusCycle(focusableComponentsMap); 
		portfolioPanel.setFocusCycle(focusableComponentsMap);
		tradingPanelHandler.setFocusCycle(focusableComponentsMap);
		owButtonPanel.setButtonFocusCycle(focusableComponentsMap,action);
		

		currentComponentsFocusCycle = new LinkedList<String>();
		currentComponentsFocusCycle.add("TRADING_SYMBOL");
		currentComponentsFocusCycle.add("TRADING_PRICE");
		currentComponentsFocusCycle.add("TRADING_QUANTITY");
		currentComponentsFocusCycle.add("TRADING_ACTION");
		currentFocusTraversalKey = KeyEvent.VK_TAB;
		
	}
	
	// Refreshes the button entries for the new action when the map exists, then re-applies the
	// current focus order.
	public void focusCycleBuySellChange(String action) {
		try {
			if(focusableComponentsMap!=null)
				owButtonPanel.setButtonFocusCycle(focusableComponentsMap,action);
			setCustomFocusTraversalPolicy(currentComponentsFocusCycle);
		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "focusCycleBuySellChange", e);
		}
	}
	
	public HashMap<String, Component> getFocusableComponentsMap() {
		return focusableComponentsMap;
	}

	public LinkedList<String> getCurrentComponentsFocusCycle() {
		return currentComponentsFocusCycle;
	}

	// Stores the given list by reference and persists it at once, so later edits to that list are
	// used by the window.
	public void setCurrentComponentsFocusCycle(LinkedList<String>  currentComponentsFocusCycle) {
		this.currentComponentsFocusCycle = currentComponentsFocusCycle;
		saveFocusCycleSettings();
	}

	public int getCurrentFocusTraversalKey() {
		return currentFocusTraversalKey;
	}

	// Persists the new key immediately but does not apply it to the component; callers that need
	// it applied call setCustomFocusTraversalKey as well.
	public void setCurrentFocusTraversalKey(int currentFocusTraversalKey) {
		this.currentFocusTraversalKey = currentFocusTraversalKey;
		saveFocusTraversalKey();
	}

	
	// Typed input is committed without reformatting, then order value, commission and the
	// disclosed field are refreshed.
	public void fireSpinnerValueTypedChange() {
		commitPriceSpinnerValue();
		getCommissionValues();
		changeDisclosedTextField();
	}
	
	// Arrow or programmatic changes reformat the price first, then follow the same refresh path as
	// typed input.
	public void fireSpinnerValueChange() {
		commitAndFormatPriceSpinnerValue();
		getCommissionValues();
		changeDisclosedTextField();
	}

	@Override
	public void fireSpinnerValueChange(JSpinner spinner) {
		// Only price spinners are reformatted; other spinners, such as quantity, are ignored here.
		if (spinner.getModel() instanceof PriceSpinnerModel)
			commitAndFormatPriceSpinnerValue();
		
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		try{
			// Pushes the text field's value into the spinner, then rewrites the text. For example,
			// 12.0 becomes "12", 0 becomes an empty field, and 12.5 stays "12.5". A null value
			// throws and is logged.
			getPriceSpinner().setValue(Double.parseDouble(getPriceSpinnerTextField().getValue().toString()));
			double value =Double.parseDouble(String.valueOf(getPriceSpinnerTextField().getValue()));
			if(value==(long) value){
				if(value!=0.0){
				getPriceSpinnerTextField().setText(String.format("%d", (long) value));			
				}else {
					getPriceSpinnerTextField().setText("");			
				}
			}else {
		
			getPriceSpinnerTextField().setText(String.format("%s", value));
			}
		}catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Exception -> propertyChange",e);
		}
	}
	
	public void clearFields() {
		// A blank model with an empty trade key replaces the current one, and prevModel is
		// dropped. The button panel is not cleared.
		model = new OrderWindowModel();
		prevModel = null;
		
		model.setTradeKey("");
		
		topPanel.clearFields();
		portfolioPanel.clearFields();
		pricePanel.clearFields();
		tradingPanelHandler.clearFields();
		tradeInfoPanel.clearFields();
		
		// The Samba configuration keeps the symbol key, the title and the market panel lists;
		// other configurations reset them.
		if (! AppConfig.isSamba()) {
			changeSymbolKey("");
			owComponentHandler.clearLists();
		}
			
	}

	// With a stock set, the model is built in a fixed order: stock, exchange and symbol, then the
	// portfolio panel's data. The broker and user IDs look up that portfolio, so the portfolio
	// panel must run first. Trading and trade-info data follow, then prevModel's basket fields,
	// then the order object's. Without a stock, an empty model is returned.
	public OrderWindowModel getTheModel() {
		if(stock!=null){
			model = new OrderWindowModel();
			model.setStock(stock);
			model.setExchange(stock.getExchange());
			model.setSymbol(stock.getSymbol());
			portfolioPanel.setOrderModelData(model);

			try {
				model.setBrokerID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(model.getPortfolio()).getBrokerID());
			} catch (Exception e) {
				TradeCoreLogger.error(OrderWindow.class, "Error--setBrokerID", e);	
			}
			try{
				model.setUserID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(model.getPortfolio()).getUserID());
			}catch (Exception e) {
				TradeCoreLogger.error(OrderWindow.class, "Error--setUserID", e);
			}

			tradingPanelHandler.setOrderModelData(model);
			tradeInfoPanel.setOrderModelData(model);

			if (prevModel != null) {
				model.setBasketName(prevModel.getBasketName());
				model.setCreatedDate(prevModel.getCreatedDate());
			}
			
			// Applied after prevModel, so the order object's basket name wins when both are
			// present.
			if (orderDataObject != null) {
				model.setIsBasketOrder(orderDataObject.isBasketOrder());
				model.setBasketName(orderDataObject.getBasketName());
				model.setOrderNum(orderDataObject.getOrderId());
				model.setPendingQty(orderDataObject.getLeavesQuantity());
				model.setFillQty(orderDataObject.getCumulativeQuantity());
			}
		
		}else {
		
			model = new OrderWindowModel();
			
		}
		return model;
	}

	

	public boolean validateInputs() {
		
		return validationLogicFactory.validate();

	}



	// In the Samba configuration only the fields are cleared. Otherwise passing null also queues a
	// stop of quote requests for the current symbol before clearing.
	public void completed() {
		try {
			if (AppConfig.isSamba()) {
				clearFields();

			} else {
				fireSymbolChanged(null);
			}

		} catch (Exception ex) {

			TradeCoreLogger.error(OrderWindow.class, "Error--completed", ex);

		}
	}

	public OrderDataObject getOrderDataObject() {
		return orderDataObject;
	}

	public void enableAddToBasket(boolean doEnable) {
		owButtonPanel.enableAddToBasket(doEnable);
	}

	public void selectMarketOrder() {
		tradingPanelHandler.selectMarketOrder();
		
	}

	public void setMarginBuyingPowerRequested() {
		try {
			// Uses the portfolio of the model built by the last getTheModel call, so it reflects
			// the portfolio selected at that time.
			if (DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(model.getPortfolio()).isMarginEnabled()) {
				marginBuyingPowerRequested = true;
			}
		}catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "Error setMarginBuyingPowerRequested", e);
		}
	}

	public void enableDisableMAxQuantityBtn(boolean isEnable) {
		tradingPanelHandler.enableDisableMAxQuantityBtn(isEnable);
		
	}

	public void changeTitle(String action) {
		try{
		
		// The title is the language string plus the symbol and its description when a symbol key
		// exists; otherwise it is the plain string. A parent that is not an internal frame makes
		// the icon call throw into the catch.
		if ("SELL".equals(action)) {
			
			if (getSymbolSearchedObject()!=null) {
				if (!TradeSharedMethods.isNullOrEmptyString(getSymbolSearchedObject().getSymbolKey())) {
					setTitle(Language.getString("SELL_ORDER_WINDOW") + " ("
							+ SharedMethods.getSymbolFromKey(getSymbolSearchedObject().getSymbolKey()) + ") "
							+ TicketDefinitionContext.getSharedInstance().getSymbolDescription(
									SharedMethods.getExchangeFromKey(getSymbolSearchedObject().getSymbolKey()), SharedMethods.getSymbolFromKey(getSymbolSearchedObject().getSymbolKey())));
				} else {
					setTitle(Language.getString("SELL_ORDER_WINDOW"));
				}
			} else{
				setTitle(Language.getString("SELL_ORDER_WINDOW"));
			}

			((JInternalFrame) getParentContainer()).setFrameIcon(Theme.getImageIcon("trade/" + "sell" + ".gif"));

		} else if ("BUY".equals(action)) {
			
			if (getSymbolSearchedObject()!=null) {
				if (!TradeSharedMethods.isNullOrEmptyString(getSymbolSearchedObject().getSymbolKey())) {
					setTitle(Language.getString("BUY_ORDER_WINDOW") + " ("
							+ SharedMethods.getSymbolFromKey(getSymbolSearchedObject().getSymbolKey()) + ") "
							+ TicketDefinitionContext.getSharedInstance().getSymbolDescription(
									SharedMethods.getExchangeFromKey(getSymbolSearchedObject().getSymbolKey()), SharedMethods.getSymbolFromKey(getSymbolSearchedObject().getSymbolKey())));
				}else {
					setTitle(Language.getString("BUY_ORDER_WINDOW"));	
				}
			}else{
				setTitle(Language.getString("BUY_ORDER_WINDOW"));	
			}

			((JInternalFrame) getParentContainer()).setFrameIcon(Theme.getImageIcon("trade/" + "buy" + ".gif"));

		}

		} catch (Exception e) {
			TradeCoreLogger.error(OrderWindow.class, "changeTitle", e);
		}
	}

	private void setFontColor() {
		pricePanel.setFontColor();
		portfolioPanel.setFontColor();
		tradingPanelHandler.setFontColor();
		tradeInfoPanel.setFontColor();
		owButtonPanel.setFontColor();
		
	}

	public boolean isCancelOrAmendMode() {
		return isCancelOrAmendMode;
	}

	public void setAction(String action) {
		this.action = action;
		
	}

	public String getAction() {
		return action;
	}

	public TradingPanelHandler getTradingPanelHandler() {
		return tradingPanelHandler;
	}

	public void changePrice(String action) {
		
		// With no stock the call does nothing. Otherwise the handler's price for the action is set
		// and the typed-change path runs, so the text is committed without reformatting.
		if(stock!=null){
			getPriceSpinner().setValue(actionHandler.getPriceField(action));
			fireSpinnerValueTypedChange();		}
	}
	
	public Container getBuySellButtonContainer() {
		return owButtonPanel.getBuySellButtonContainer();
	}

	public Container getBuySellTopContainer() {
		return topPanel.getBuySellTopContainer();
	}

	public Container getTradeInfoLeftPanel() {
		return tradeInfoPanel.getTradeInfoLeftPanel();
	}
	public Container getNetValueContainPanel() {
		return tradeInfoPanel.getNetValueContainPanel();
	}

	public double getDefaultIncrement() {
		try {
			// The increment is one unit in the last decimal place: 2 decimals give 10^-2 = 0.01.
			// With no symbol, or on any error, it is 1.0.
			if (getSymbolSearchedObject() == null) {
				return 1.0;

			} else {
				int decimalCount = getSymbolSearchedObject().getDecimalCount();
				return Math.pow(10d, -decimalCount);
			}
		} catch (Exception ee) {
			return 1.0;
		}

	}

	public void setTickSize(double tickSize) {
		((PriceSpinnerModel) getPriceSpinner().getModel()).setUPTickSize(tickSize);
	}

	public void setLotSize(long lotSize) {
		((QuantitySpinnerModel) getQuantitySpinner().getModel()).setLotSize(lotSize);
	}

	public void changeFromDepth(boolean isbid, DataObject object) {
		// Picking an ask row (isbid false) selects side 1 and BUY; a bid row selects side 2 and
		// SELL. The row's MBP_PRICE is copied unless the order type key is '1'. Focus then moves
		// to the quantity field on the event thread.
		if (!isbid) {
			getSideCombo().setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(1));
			if ((Character) ((KeyValue) getOrderTypeCombo().getSelectedItem()).getKey() != '1')
				getPriceSpinner().setValue(object.getDoubleValue("MBP_PRICE"));

			action = "BUY";
		} else {
			getSideCombo().setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(2));
			if ((Character) ((KeyValue) getOrderTypeCombo().getSelectedItem()).getKey() != '1')
				getPriceSpinner().setValue(object.getDoubleValue("MBP_PRICE"));
			action = "SELL";

		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getQtySpinnerTextField().requestFocus();
			}
		});

	}

	public String getPortfolioID() {

		// Uses the key when the selected item is a KeyValue, and the item's toString otherwise. A
		// null selection throws.
		if (getPortfolioCombo().getSelectedItem() instanceof KeyValue) {
			return (((KeyValue) getPortfolioCombo().getSelectedItem()).getKey()).toString();
		} else {
			return getPortfolioCombo().getSelectedItem().toString();
		}

	}


	private void addDatastoreObservers() {
		// Registers with the margin symbol store, whose notifications reach update. closePlugin
		// removes this observer.
		DataStoreFactory.getSharedFactory().getMarginSymbolStore().addObserver(OrderWindow.this);

	}
	
	public void changeDisclosedTextField() {
		tradingPanelHandler.changeDisclosedTextField();
	}

	public JComboBox getPortfolioCombo() {
		
		// Accessors fetch components from the panels by constant id on every call, so they always
		// return the panels' current instances.
		return ((JComboBox)portfolioPanel.getOWComponent(OrderWindowConstants.OWComponent.TRADING_PORTFOLIO_NUMBER) );
	}

	public JSpinner getPriceSpinner() {
		return ((JSpinner) tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_PRICE));
	}

	public JSpinner getQuantitySpinner() {
		return ((JSpinner)tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_QUANTITY));
	}
	
	private JComboBox getSideCombo() {
		return ((JComboBox)tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_SIDE));
	}

	private JComboBox getOrderTypeCombo() {
		return ((JComboBox)tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_ORDER_TYPE));
	}

	private JFormattedTextField getQtySpinnerTextField() {
		return ((JFormattedTextField)tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_QTY_SPINNER_TXT));
	}

	private JFormattedTextField getPriceSpinnerTextField() {
		return ((JFormattedTextField) tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_PRICE_SPINNER_TXT));
	}

	public JSpinner getStopLossValueSpinner() {
		return ((JSpinner) tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_STOP_LOSS_SPINNER));
	}

	public JSpinner getTakeValueSpinner() {
		return ((JSpinner) tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_TAKE_PROFIT_SPINNER));
	}

	public JTextField getDisclosedTextField() {
		return (JTextField) (tradingPanelHandler.getOWComponent(OrderWindowConstants.OWComponent.TRADING_DISCLOSED));
	}

	public ActionHandler getActionHandler() {
		return actionHandler;
	}
	
	//********************************Link interface**********************************//

	public void fireLinkSymbolChanged(SymbolSearchObject sso) {
		// A symbol from linked windows takes the same path as a local search.
		fireSymbolChanged(sso);
	}

	//set the link and update the link store and the link label text
	public void setLinkGroup(String group) {
		// The new group is also pushed to the component object, which shows the link label.
		linkGroup = group;
		getComponentObject().setLinkGroup(linkGroup);
	}

	public String getLinkGroup() {
		return linkGroup;
	}

	public LinkSelectionCombo getLinkSelectionCombo() {
		return getFeatureComponent().getLinkSelectionCombo();
	}

	public void update(DfnObservable o, Object args) {
		// Only margin-store notifications carrying an order object are handled. A pending
		// max-quantity request fills the quantity, reformats and recomputes. Otherwise a pending
		// buying-power request shows any non-empty response reason. Each flag is cleared after
		// use.
		if (o instanceof NCBMarginSymbolDataStore && args instanceof OrderDataObject) {
			
			if (getQtySpinnerTextField() != null  && maxQtyRequested) {
				getQtySpinnerTextField().setValue(((OrderDataObject) args).getOrderQuantity());
				fireSpinnerValueChange();
				maxQtyRequested = false;
			}
			
			else if (!maxQtyRequested && marginBuyingPowerRequested) {
				if(!SharedMethods.isNullOrEmptyString(((OrderDataObject) args).getResponseReason())){
					JOptionPane.showMessageDialog(this, ((OrderDataObject) args).getResponseReason());
				}
				marginBuyingPowerRequested = false;
			}
			
	}
	}
	
	public void tradeConnected() {
		try {
			// After a trade connection, the portfolio combo gets a fresh model of the loaded
			// portfolios, which drops the previous selection.
			if (getPortfolioCombo() != null) {
				getPortfolioCombo().setModel(
						new DefaultComboBoxModel<>(OrderWindowSharedMethods.getSharedInstance().loadPortfolio()));
			}
		} catch (Exception e) {
			TradeCoreLogger.error(this.getClass(), "tradeConnected", e);
		}
	}

	public boolean isTradePlugin() {
		return true;

	}

	public void changesDependOnSide(int sideValue) {
		// Five panels react to the side; the button panel is left out.
		topPanel.changesDependOnSide(sideValue);
		pricePanel.changesDependOnSide(sideValue);
		portfolioPanel.changesDependOnSide(sideValue);
		tradingPanelHandler.changesDependOnSide(sideValue);
		tradeInfoPanel.changesDependOnSide(sideValue);
	}
	
	@Override
	public boolean closePlugin() {
		// The quote stop is queued on the event thread. The global key dispatcher and the
		// margin-store observer, both added during setup, are removed before the superclass closes
		// the plugin; failures are logged and closing continues.
		try {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					actionHandler.stopQuoteRequests(getSymbolSearchedObject());
				}
			});
			owComponentHandler.clearLists();
			
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);

			DataStoreFactory.getSharedFactory().getMarginSymbolStore().removeObserver(this);

		} catch (Exception e) {
			TradeCoreLogger.error(this.getClass(), "closePlugin", e);
		}
		return super.closePlugin();
	}

	
	@Override
	public void changeSymbolKey(String newSymbol) {
		// The title uses this plugin's language id. An empty key leaves the plain title without a
		// symbol.
		super.changeSymbolKey(newSymbol);
		if (!com.fenmetor.pro.tradedata.TradeSharedMethods.isNullOrEmptyString(newSymbol)) {

			setTitle(Language.getString(getLanguageID()) + " ("
					+ SharedMethods.getSymbolFromKey(newSymbol) + ") "
					+ TicketDefinitionContext.getSharedInstance().getSymbolDescription(
							SharedMethods.getExchangeFromKey(newSymbol), SharedMethods.getSymbolFromKey(newSymbol)));
		} else {
			setTitle(Language.getString(getLanguageID()));
		}


	}	
	
	public void setInitialGoodTill(String exchange,OrderWindowModel model) {
		tradingPanelHandler.setInitialGoodTill(exchange,model);
	}
	
	public void reFillTiffCombo(String exchange, OrderWindowModel model) {
		tradingPanelHandler.reFillTiffCombo(exchange,model);
		
	}

	public void disableAllBracketOrderFields(boolean isDisable) {
		tradingPanelHandler.disableAllBracketOrderFields(isDisable);
	}

	public void changeConditionTypeList(int side) {
		tradingPanelHandler.changeConditionTypeList(side);
		
	}


	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	// Updates the field only; the cached two-decimal order value format is not rebuilt.
	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public void setMaxQtyRequested() {
		// Paired with update, which consumes the flag on the next margin-store order object.
		maxQtyRequested = true;
	}

	public void setAdvSymbolSearchObj(SymbolSearchObject sso) {
		tradingPanelHandler.setAdvSymbolSearchObj(sso);
	}

	// Returns the shared instance, so any change a caller makes to it affects all later formatting
	// here.
	public NumberFormat getNumberFormat() {
		return numberFormat;
	}
}
