/*
 * Hosts a snap-quote window: two quote panels side by side on top and an embedded market-depth
 * plugin below, all kept on one symbol. Symbol changes, drag-and-drop and link-group updates all
 * go through changeSymbol, which drops the old real-time quote request, checks the user's exchange
 * and asset-class permissions, and then either subscribes the new symbol or explains what is
 * unsupported. setStatus must run before most other calls, because it parses the saved JSON state
 * and only then builds the GUI and the depth plugin. getStatus writes that same state back as JSON
 * through the nested status object, and closePlugin undoes every registration made along the way.
 */
package com.fenmetor.snapquote;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A single instance receives symbol-search, link, theme and event callbacks, and registers itself
 * with LinkStore, ComponentUpdateContext, Theme and DfnEventManager; closePlugin removes it from
 * each of them.
 */
public class SnapQuotePlugin extends AbstractPlugin implements SymbolSearchEventListener, Linkable, Themeable, DfnEventListener {
	/**
	 * Fallback size, used by the default-size getters when the default state has no positive width
	 * or height.
	 */
	private int WIDTH = 730;
	private int HEIGHT = 430;
	/**
	 * Set by setActiveOnRoot, which also sends or removes the quote request to match.
	 */
	private boolean isActive = true;


	private JPanel mainPanel, topQuotePanel;
	private QuotePanel leftQuotePanel, rightQuotePanel;
	private JPanel MDBPTitlePanel;
	private JPanel bidAskPanel;

	/**
	 * Created in loadMarketDepth and null before that, so changeSymbol, getStatus and closePlugin
	 * depend on setStatus having run initialize first.
	 */
	private AbstractPlugin marketDepthPlugin;
	/**
	 * Stays "unlink" unless a restored status supplies a group or setLinkGroup is called.
	 */
	private String linkGroup = "unlink";
	/**
	 * Saved into the status so that a reopened window recreates the same depth variant.
	 */
	private String depthPluginID;
	private SnapQuoteStatusObject statusObj, defaultState;// setting status object and default object
	/**
	 * Set to true only after a saved symbol has been restored in setStatus, and never reset; from
	 * then on changeSymbol shows no unsupported-feature dialog.
	 */
	private boolean isSavedWorkspace = false;

	// creating GUI
	private final void initialize() {
		// The order matters: the quote panels are added into topQuotePanel and the depth plugin
		// into bidAskPanel, so both panels must exist first.
		initComponents();
		createQuotePanel();

		loadMarketDepth();
		// Registers under the value linkGroup holds at this point; setStatus assigns the saved
		// group only after initialize returns and applies it through the link combo.
		LinkStore.getSharedInstance().add(linkGroup, this); // adding to link group
	}

	private final void initComponents() {
		// Five rows: quotes, a gap, the title, a gap, then the depth area, which is the only row
		// that grows vertically.
		mainPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,2dlu,fill:pref,2dlu,fill:pref:grow"));
		topQuotePanel = new JPanel();
		MDBPTitlePanel = new JPanel();
		bidAskPanel = new JPanel();

		this.setLayout(new BorderLayout());

		// Two growing columns split the width between the quote panels, with a 3dlu margin at each
		// edge.
		topQuotePanel.setLayout(new FormLayout("3dlu,fill:pref:grow,fill:pref:grow,3dlu", "fill:pref"));
		mainPanel.add(topQuotePanel, CC.xy(1, 1));

		// Growing side columns keep the title centred in the middle column.
		MDBPTitlePanel.setLayout(new FormLayout("1dlu:grow,fill:pref,1dlu:grow", "fill:pref"));
		mainPanel.add(MDBPTitlePanel, CC.xy(1, 3));

		// A single 100% by 100% cell, so the embedded depth plugin fills the whole area.
		bidAskPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
		mainPanel.add(bidAskPanel, CC.xy(1, 5));

		add(mainPanel, BorderLayout.CENTER);

	}

	// creating quotes
	private final void createQuotePanel() {
		leftQuotePanel = new QuotePanel(SnapQuoteUtilities.Quote.QUOTE1);
		topQuotePanel.add(leftQuotePanel, CC.xy(2, 1));

		rightQuotePanel = new QuotePanel(SnapQuoteUtilities.Quote.QUOTE2);
		topQuotePanel.add(rightQuotePanel, CC.xy(3, 1));

		// Puts this plugin on the 300 ms update thread; closePlugin unregisters it from the same
		// thread type.
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
	}

	private final void createTitlePanel() {
		// Puts the localized title label in the centred middle column of the title panel.
		JLabel MDBPTitle = new JLabel(Language.getString("SQ_MDBP_TITLE"));
		MDBPTitlePanel.add(MDBPTitle, CC.xy(2, 1));
	}

	// Load Market depth
	private final void loadMarketDepth() {
		try {
			// Only these two saved IDs are recognized; any other ID, or none at all, falls through
			// to the by-price-and-order variant below.
			if (statusObj != null && !SharedMethods.isNullOrEmptyString(statusObj.getDepthpluginID())) {
				if (statusObj.getDepthpluginID().equals("ID_COMBINED_ORDERBOOK")) {
					depthPluginID = "ID_COMBINED_ORDERBOOK";
					marketDepthPlugin = PluginContext.getPluginContext().getPlugin("ID_COMBINED_ORDERBOOK").createFreshCopy("ID_COMBINED_ORDERBOOK", null);
				} else if (statusObj.getDepthpluginID().equals("ID_MARKET_DEPTH_PRICE")) {
					depthPluginID = "ID_MARKET_DEPTH_PRICE";
					marketDepthPlugin = PluginContext.getPluginContext().getPlugin("ID_MARKET_DEPTH_PRICE").createFreshCopy("ID_MARKET_DEPTH_PRICE", null);
				}
			}

			// if neither the combined order book nor market depth by price was loaded,
			// load market depth by price and order
			if (marketDepthPlugin == null) {
				marketDepthPlugin = PluginContext.getPluginContext().getPlugin("ID_FQ_DEPTH_BYPRICE_ORDER").createFreshCopy("ID_FQ_DEPTH_BYPRICE_ORDER",
						null);
				// Read back from the new copy's bean, so the saved ID is whatever that plugin
				// reports about itself.
				depthPluginID = marketDepthPlugin.getPluginBean().getPluginID();
			}

			// mark market depth as embedded in this plugin
			marketDepthPlugin.setEmbeddedPlugin(true);

			String mdepthStatus = null;// setting market Depth status
			// type
			try {
				if (statusObj != null) {
					mdepthStatus = statusObj.getMarketDepthPriceString();
				} else if (defaultState != null) {
					mdepthStatus = defaultState.getMarketDepthPriceString();
				} else {
					mdepthStatus = "embedded";
				}
				if (SharedMethods.isNullOrEmptyString(mdepthStatus)) {
					mdepthStatus = "embedded"; // default status
					// depth
				}
			} catch (Exception e) {
				DFNLogger.error(SnapQuotePlugin.class, "", e);
				mdepthStatus = "embedded";
			}
			try {
				// The status string goes in the first slot and -1 in the second, the same two-slot
				// shape this class's getStatus returns.
				marketDepthPlugin.setStatus(new Object[]{mdepthStatus, -1});
			} catch (Exception e) {
				DFNLogger.error(SnapQuotePlugin.class, "M Depth set Status error", e);
			}

			// disable preview mode
			marketDepthPlugin.setPreviewModeEnabled(false);
			// adding to bid/ask panel
			bidAskPanel.add(marketDepthPlugin);

		} catch (Exception e) {
			// A failure here is only logged, so marketDepthPlugin can remain null and bidAskPanel
			// empty.
			DFNLogger.error(SnapQuotePlugin.class, "[loadMarketDepth()]", e);
		}
	}

	// method for removing the quote request of the current symbol
	private final void removeRequests() {
		// Uses the symbol currently stored in the superclass, so it must be called before that
		// symbol is replaced.
		if (super.getSymbolSearchedObject() != null) {
			RealTimePriceDataContext.removeQuoteRequest(super.getSymbolSearchedObject().getSymbol(), super.getSymbolSearchedObject().getExchange(),
					super.getSymbolSearchedObject().getContributorCode(), super.getSymbolSearchedObject().getInsType());
		}
	}

	private final void sendRequests() {
		if (super.getSymbolSearchedObject() != null) {
			RealTimePriceDataContext.sendQuoteRequest(super.getSymbolSearchedObject().getSymbol(), super.getSymbolSearchedObject().getExchange(),
					super.getSymbolSearchedObject().getContributorCode(), super.getSymbolSearchedObject().getInsType());
		}
	}

	// when changing symbol
	@Override
	public void changeSymbol(SymbolSearchObject obj) {
		// Must come before super.changeSymbol, because removeRequests reads the symbol that is
		// about to be replaced.
		removeRequests(); // remove the quote request of the previous symbol
		super.changeSymbol(obj); // super class called for updating symbol
		super.changeSymbolKey(obj.getSymbolKey());

		AssetClass asset = null;
		try {
			asset = AssetClassStore.getInstance().getAssetClassByInstrumentType(obj.getInsType());
		} catch (Exception e) {
			// If the lookup throws, an empty AssetClass stands in, so the permission checks below
			// still have an ID to pass.
			asset = new AssetClass();
		}

		// checking whether market depth (window type 3) and snap quote (window type 46) are available for the symbol
		if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(obj.getExchange(), 3)
				&& ProUser.getSharedInstance().isExchangeWindowTypeAvailable(obj.getExchange(), 46)
				&& (isAssertClassAvailable(asset.getAssetClassId()) || ProUser.getSharedInstance().isExchangeAssertClassWindowType(obj.getExchange(),
						asset.getAssetClassId(), 3)
						&& ProUser.getSharedInstance().isExchangeAssertClassWindowType(obj.getExchange(), asset.getAssetClassId(), 46))) {

			// Reached only when the exchange allows both window types and, because && binds
			// tighter than ||, the asset class is either generally available or allowed for both
			// types on that exchange.
			marketDepthPlugin.changeSymbol(obj);
			setSymbolSpecificTitle(obj.getSymbolKey());

			// Only this branch subscribes. In the other branch the depth plugin still gets the
			// symbol, but the old request is already gone and no new quote request is sent.
			sendRequests(); // send request for updating - symbol
		} else if (!isSavedWorkspace) { // show message for popup window when
			// not in the saved workspace
			marketDepthPlugin.changeSymbol(obj);
			// Each unsupported feature's name is appended with a trailing comma. For example, if
			// both are denied, "[FEATURE_NAME]" becomes the depth name, a comma, the snap-quote
			// name and another comma. Either an exchange-level or an asset-class-level denial
			// marks a feature.
			String feature = "";
			if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(obj.getExchange(), 3)
					|| !ProUser.getSharedInstance().isExchangeAssertClassWindowType(obj.getExchange(), asset.getAssetClassId(), 3)) {
				feature += Language.getString("MARKET_DEPTH_PRICE") + ",";
			}
			if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(obj.getExchange(), 46)
					|| !ProUser.getSharedInstance().isExchangeAssertClassWindowType(obj.getExchange(), asset.getAssetClassId(), 46)) {
				feature += Language.getString("SNAP_QUOTE") + ",";
			}

			JOptionPane.showMessageDialog(this, Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", feature), Language.getString("MESSAGE")
					+ ":" + Language.getString("SNAP_QUOTE"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	@Override
	public void changeSymbolKey(String symbolKey) {
		super.changeSymbolKey(symbolKey);
		// The key is split into symbol, exchange and contributor to look up the full object. If
		// that lookup returns null, only the superclass key changes; otherwise changeSymbol sets
		// the key again.
		SymbolSearchObject symbolObj = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey),
				SharedMethods.getContributorFromKey(symbolKey), true);
		if (symbolObj != null) {
			changeSymbol(symbolObj);
		}
	}

	@Override
	public boolean closePlugin() {// closing plugin
		// Undoes the registrations made in setStatus, initialize and createQuotePanel, and drops
		// the current quote request.
		Theme.getSharedInstance().unRegisterComponent(this);
		removeRequests();
		ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
		DfnEventManager.remove(this, DfnEvent.EXCHANGE_ADDED);
		LinkStore.getSharedInstance().removePlug(this);

		// The embedded depth plugin is closed before the superclass closes this one.
		marketDepthPlugin.closePlugin();
		return super.closePlugin();
	}

	// creating fresh copy
	@Override
	public AbstractPlugin createFreshCopy(String viewID, String description) {
		SnapQuotePlugin svp = new SnapQuotePlugin();
		// The copy receives this plugin's beans, and its plugin ID is then set to viewID.
		svp.setBeans(super.getPluginBean(), super.getConfigBean());
		svp.getPluginBean().setPluginID(viewID);
		DFNLogger.log(SnapQuotePlugin.class, "Snap Quote is loading");
		// A default state already cached for this view is reused; otherwise
		// loadDefaultConfiguration parses one and caches it.
		svp.defaultState = (SnapQuoteStatusObject) WorkspaceContext.getDefaultState(viewID);

		if (svp.defaultState == null) {
			svp.loadDefaultConfiguration();
		}
		return svp;
	}

	// Loading default configurations if they exist
	@Override
	public void loadDefaultConfiguration() {
		if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			// The component's content is expected to be SnapQuoteStatusObject JSON; empty content
			// leaves defaultState null.
			String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			if (!SharedMethods.isNullOrEmptyString(content)) {
				defaultState = (new Gson()).fromJson((content), SnapQuoteStatusObject.class);
				// Cached under this plugin's ID so that later fresh copies find it through
				// WorkspaceContext.getDefaultState.
				WorkspaceContext.setDefaultState(getId(), defaultState);
			}
		}
	}

	@Override
	public int getComponentHeight() {
		return HEIGHT;
	}

	@Override
	public int getComponentWidth() {
		return WIDTH;
	}

	// setting default widths & heights
	@Override
	public int getDefaultComponentWidth() {
		// Only a positive saved width counts. For example, a saved width of 0 returns
		// getComponentWidth, which is 730.
		if (defaultState != null && defaultState.getWidth() > 0) {
			return defaultState.getWidth();
		} else {
			return getComponentWidth();
		}
	}

	@Override
	public int getDefaultComponentHeight() {
		// Same rule as the width: a height of 0 or less falls back to 430.
		if (defaultState != null && defaultState.getHeight() > 0) {
			return defaultState.getHeight();
		} else {
			return getComponentHeight();
		}
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/quote.png");
	}

	@Override
	public void init() {
		DFNLogger.log(SnapQuotePlugin.class, "[SnapQuotePlugin - init()]");
		addToRightClickMenu();
	}

	// remove and adding requests to active or de-active the plugin
	@Override
	public void setActiveOnRoot(boolean isActive) {
		this.isActive = isActive;
		if (isActive) {
			sendRequests();
		} else {
			removeRequests();
		}
	}

	@Override
	public boolean isActiveOnRoot() {
		return this.isActive;
	}

	@Override
	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);// calling super class for
		// setting beans
	}

	// setting the status (symbol saving)
	@Override
	public void setStatus(Object[] status) {

		// Theme registration happens here rather than at construction; closePlugin unregisters it.
		Theme.getSharedInstance().registerComponent(this);
		try {
			if (status != null && status.length > 0) {

				// Slot 1 carries the numeric plugin ID and slot 0 the JSON state. Malformed JSON
				// is logged and leaves statusObj null, so the depth plugin then falls back to its
				// default choices.
				if (status[1] != null) {
					setPluginId(Integer.parseInt(status[1].toString()));
				}
				if (status[0] != null && !status[0].equals("")) {
					try {
						statusObj = (new Gson()).fromJson((String) status[0], SnapQuoteStatusObject.class);
					} catch (JsonSyntaxException e) {
						DFNLogger.error(SnapQuotePlugin.class, "[setStatus()]", e);
					}
				}
			}

			// Runs after parsing because loadMarketDepth reads statusObj to pick the depth variant
			// and its status.
			initialize();// creating GUI once the status is set

			// A restore happens only when the saved key yields a non-empty symbol and exchange.
			if (statusObj != null && statusObj.isStatusSaved()) {
				SymbolSearchObject st = SharedMethods.getSymbolSearchObject(statusObj.getSymbol(), statusObj.getExchange(), statusObj.getContributor(), true);
				if (st == null) {
					// If the symbol can't be looked up, an object is built from the saved
					// contributor, exchange, symbol, type and decimal count.
					st = new SymbolSearchObject(statusObj.getContributor(), statusObj.getExchange(), statusObj.getSymbol(), statusObj.getInstrumentType(), null, null, null);
					st.setDecimalCount(statusObj.getDecimalCount());
				}
				linkGroup = statusObj.getLinkGroup();
				// The saved group is applied through the feature component's link combo.
				getFeatureComponent().getLinkSelectionCombo().linkSelectionActionPerformed(linkGroup);

				changeSymbol(st);
				isSavedWorkspace = true;
			}

			if (status != null && status.length > 0) {
				// Slot 5 may carry a symbol object passed in directly; any failure applying it is
				// ignored.
				if (status[5] != null) {
					try {
						changeSymbol((SymbolSearchObject) status[5]);
					} catch (Exception e) {

					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(SnapQuotePlugin.class, "[setStatus()]", e);
		}

		// These steps sit outside the try block, so they run even when restoring the state failed.
		setDropTarget(); // setting the drop target on snap quote
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

		// Subscribes to exchange-added events; eventOccurred currently does nothing with them.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	// getting status of the plugin (for saving)
	@Override
	public Object[] getStatus(AbstractPlugin.StatusInvokeType status) {
		try {
			SymbolSearchObject so = getSymbolSearchedObject();
			if (statusObj == null) {
				// Created on first save when no state was restored, with this plugin as its owner.
				statusObj = new SnapQuoteStatusObject(this);
			}
			statusObj.setDepthpluginID(depthPluginID);
			// SAVE_STATE also records the symbol and link group, whereas DEFAULT_STATE records
			// only the depth settings, so a default state never fixes a symbol.
			if (AbstractPlugin.StatusInvokeType.SAVE_STATE.equals(status)) {
				statusObj.setMarketDepthPriceString((String) marketDepthPlugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE)[0]);
				if (so != null) {
					statusObj.setSymbolKey(so.getSymbolKey());
					statusObj.setInstrumentType(so.getInsType());
					statusObj.setDecimalCount(so.getDecimalCount());
				}
				statusObj.setLinkGroup(linkGroup);
			} else if (AbstractPlugin.StatusInvokeType.DEFAULT_STATE.equals(status)) {
				statusObj.setMarketDepthPriceString((String) marketDepthPlugin.getStatus(AbstractPlugin.StatusInvokeType.DEFAULT_STATE)[0]);
			}
			// Size is stored only when hosted in a DesktopFrame; otherwise the earlier values
			// remain, which is 0 for a new object.
			if (parentComponentObject instanceof DesktopFrame) {
				statusObj.setWidth(((DesktopFrame) parentComponentObject).getWidth());
				statusObj.setHeight(((DesktopFrame) parentComponentObject).getHeight());
			}
			// Same shape that setStatus reads: JSON in slot 0 and the plugin ID in slot 1. Any
			// exception returns null instead.
			return new Object[]{new Gson().toJson(statusObj), getPluginId()};
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void exitThread() {
	}

	// applying the theme for the plugin
	@Override
	public void applyTheme() {

		// Refreshes the standard Swing UI of the tree first, then the quote panels' own theming.
		SwingUtilities.updateComponentTreeUI(this);
		leftQuotePanel.applyTheme();
		rightQuotePanel.applyTheme();
		super.themechanged();
	}

	@Override
	public JComponent getPreviewComponent() {
		return mainPanel;
	}

	@Override
	public void setDragDropString(String compId, JComponent source) {
		// The dropped component ID is treated as a symbol key and split like one.
		SymbolSearchObject so = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(compId), SharedMethods.getExchangeFromKey(compId),
				SharedMethods.getContributorFromKey(compId), true);
		fireSymbolChanged(so);
	}

	@Override
	public boolean isTableColumnsAutoResizable() {
		return true;
	}

	// setting symbol
	@Override
	public void fireSymbolChanged(SymbolSearchObject snbObj) {
		changeSymbol(snbObj);
	}

	// updating linked symbol
	@Override
	public void fireLinkSymbolChanged(SymbolSearchObject snbObj) {
		changeSymbol(snbObj);
	}

	@Override
	public void setLinkGroup(String linkGroup) {
		this.linkGroup = linkGroup;
		// Also pushes the group to the component object so its link display matches.
		this.getComponentObject().setLinkGroup(this.linkGroup);
	}

	@Override
	public String getLinkGroup() {
		return linkGroup;
	}

	@Override
	public LinkSelectionCombo getLinkSelectionCombo() {
		return this.getFeatureComponent().getLinkSelectionCombo();
	}

	@Override
	public void cleanUpData() {

	}

	@Override
	public void eventOccurred(DfnEvent event, Object object) {

	}

	// Saved status of the snap quote plugin
	static class SnapQuoteStatusObject {
		private String symbolKey;
		private int instrumentType;
		private int decimalCount;
		private String marketDepthPriceString;
		private String depthpluginID;
		String linkGroup;

		private int width;
		private int height;

		// not serialized with the status
		final transient SnapQuotePlugin owner;

		SnapQuoteStatusObject(final SnapQuotePlugin owner) {
			this.owner = owner;
		}

		public String getContributor() {
			// Returns "" when no key is set, which is also how the symbol and exchange getters
			// behave.
			return !SharedMethods.isNullOrEmptyString(symbolKey) ? SharedMethods.getContributorFromKey(symbolKey) : "";
		}

		public int getDecimalCount() {
			return decimalCount;
		}

		public String getExchange() {
			return !SharedMethods.isNullOrEmptyString(symbolKey) ? SharedMethods.getExchangeFromKey(symbolKey) : "";
		}

		public int getInstrumentType() {
			return instrumentType;
		}

		public String getSymbol() {
			return !SharedMethods.isNullOrEmptyString(symbolKey) ? SharedMethods.getSymbolFromKey(symbolKey) : "";

		}

		public String getLinkGroup() {
			return linkGroup;
		}

		public void setDecimalCount(int decimalCount) {
			this.decimalCount = decimalCount;
		}

		public void setInstrumentType(int instrumentType) {
			this.instrumentType = instrumentType;
		}

		public void setLinkGroup(String linkGroup) {
			this.linkGroup = linkGroup;
		}

		// get market depth price type String
		public String getMarketDepthPriceString() {
			return marketDepthPriceString;
		}

		public void setMarketDepthPriceString(String marketDepthPriceString) {
			this.marketDepthPriceString = marketDepthPriceString;
		}

		// get depth and Order book plugin id
		public String getDepthpluginID() {
			return depthpluginID;
		}

		public void setDepthpluginID(String depthPluginID) {
			this.depthpluginID = depthPluginID;
		}

		public String getSymbolKey() {
			return symbolKey;
		}

		public void setSymbolKey(String symbolKey) {
			this.symbolKey = symbolKey;
		}

		// getting the height & width of snap quote plugin
		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		// check whether the status has been saved or not
		public boolean isStatusSaved() {
			// True only when the key yields both a non-empty symbol and a non-empty exchange; a
			// state saved with no symbol returns false, so setStatus restores nothing.
			boolean isSaved = false;
			if (!(SharedMethods.isNullOrEmptyString(this.getSymbol()) || SharedMethods.isNullOrEmptyString(this.getExchange()))) {
				isSaved = true;
			}
			return isSaved;
		}
	}
}
