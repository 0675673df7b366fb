/*
 * Builds a market overview window by embedding five child plugins (announcements, chart, index
 * list, market summary, top stocks) under an exchange selector, a price header, a statistics grid
 * and a tabbed pane. createFreshCopy must run first to create the children on a new instance,
 * because setStatus and the UI builders use them directly. setStatus restores a JSON config (or
 * the workspace default), passes each child its saved state, resolves the exchange, builds the UI,
 * reloads the children and subscribes to update ticks and exchange-list events. reload(exchange,
 * symbol) swaps the live quote subscription, loads one-week history on a separate thread and
 * retargets the header updater. getStatus writes the state back as JSON, and closePlugin closes
 * the children and drops the last quote subscription.
 */
package com.fenmetor.marketoverview;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.mainindexies.MainIndexies;
import com.fenmetor.marketsummarymodule.MarketSummary;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideButton;
import com.mubasher.mmdi.filesystem.FileSubSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

/**
 * Implements Themeable so the theme manager can call applyTheme after setStatus registers it, and
 * DfnEventListener for the exchange-list-change subscription made at the end of setStatus.
 */
public class MarketOverview extends AbstractPlugin implements Themeable, DfnEventListener {

	/**
	 * Child plugins created in createFreshCopy; any of them stays null if its creation threw
	 * there.
	 */
	AbstractPlugin announcementWindow;

	private AbstractPlugin mainIndexWindow, chartWindow, marketSummaryWindow;

	AbstractPlugin topStockWindow;
	/**
	 * old is set to the hyperlink button built for the exchange that was selected when the buttons
	 * were created.
	 */
	public Component old = null;
	public Component now = null;

	/**
	 * config is the live state of this window; defaultConfig is parsed lazily from the workspace's
	 * custom settings and reused by setStatus and the default size getters.
	 */
	private MarketOverviewConfig config, defaultConfig;
	DfnTabbedPane tabbedPane;

	DFNExchangeComboBox exchangeCombo;
	JLabel titleLabel, subtitleLabel, valueLabel, lastPriceLabel, upChangeLabel, upPercentLabel, changeIconLabel;

    private JPanel statsPanel, mainPanel, overviewPanel, graphPanel, periodPanel;
	private String selectedExchange;
    /**
     * Created on the first reload and retargeted on later ones rather than replaced.
     */
    IndexInfoUpdater topPanelUpdater = null;
    /**
     * Key of the symbol whose quote subscription is currently open, so it can be removed before a
     * new request and on close.
     */
    private String lastSymbolKey = null;
    /**
     * Maps each display name (native long description, or the raw key when there is no
     * description) to its exchange key; filled by loadRegionExchanges and never cleared, so a
     * later load only overwrites entries.
     */
    Hashtable<String, String> exchangeKeyMap = new Hashtable<String, String>();

	/**
	 * Every hyperlink button built by createCollapsiblePanes, in build order across all regions.
	 */
	ArrayList<JideButton> hyperlinkButtons;
	private LinkedHashMap<String, List<String>> regionExchanges;

	/**
	 * Holds the last instance produced by createFreshCopy on this prototype.
	 */
	private MarketOverview freshCopy;
	private SwingEngine swixmlEngine;

	private StockDataLabel highLabel, lowLabel, week52HighLabel, week52LowLabel, marketCapLabel, ytdChangeLabel, yearChangeLabel;
	private JLabel changePercentLabel;
	private ResizeableLastPriceWithBracketsLabel currencyLabel;
	private JPanel toolBar;
	private JButton toolbarButton,printButton;
	private PreviewButton previewButton;
	private JPanel extraPanel, previewPanel;

	private JLabel highCaptionLabel, lowCaptionLabel, week52HighCaptionLabel, week52LowCaptionLabel, marketCapCaptionLabel, ytdCaptionLabel, oneYearCaptionLabel, oneWeekCaptionLabel;

    private static String iconXmlPath = "xml/marketOverview_xml/Icon.xml";
    /**
     * Fetched once when the class loads and shared by all instances.
     */
    static StockDataStore stockDataStore = null;
    /**
     * Starts true; setActiveOnRoot updates it and forwards it to the children.
     */
    private boolean activeOnRoot = true;
    /**
     * historyData is the one-week history record read in loadHistoryPrice; applyTheme reads its
     * PCHG value again to recolor the change label.
     */
    private VASDataObject previousHistoryData, cachedHistoryData, historyData;

    static {
        stockDataStore = (StockDataStore) DataStoreContext.get(4);
    }


    /**
     * Runs once per plugin instance; only logs and adds the entry to the right-click menu.
     */
    public void init() {

        DFNLogger.log(MarketOverview.class,"MarketOverview Called");
        addToRightClickMenu();
    }

	/**
	 * Recreates the caption labels on every call, so getDataPanel must call it before adding them
	 * to the statistics grid.
	 */
	private final void initHeaderLabels() {
		highCaptionLabel = new JLabel(Language.getString("HIGH") );
		lowCaptionLabel = new JLabel(Language.getString("LOW"));
		week52LowCaptionLabel = new JLabel(Language.getString("MC_52WL"));
		week52HighCaptionLabel = new JLabel(Language.getString("MC_52WH"));
		marketCapCaptionLabel = new JLabel(Language.getString("MKT_CAP_MAED"));
		ytdCaptionLabel = new JLabel(Language.getString("YTD_PER"));
		oneYearCaptionLabel = new JLabel(Language.getString("ONEYR_PER"));
		oneWeekCaptionLabel = new JLabel(Language.getString("ONE_WEEK_PRE"));
	}

    /**
     * Each StockDataLabel is bound to the stock record by field name; the numeric fields share
     * field type 4 and source 3, while the currency label alone uses type 5 and a plain 12pt font.
     * changePercentLabel is a plain JLabel because loadHistoryPrice sets its text by hand.
     * setStatus calls this before createUI, since getDataPanel adds these labels and would fail on
     * nulls.
     */
    public void DataLableSet() {
        yearChangeLabel = new StockDataLabel();
        yearChangeLabel.setFieldName("YEAR_PCTCHANGE"); // for 52 weeks change percentage value
        yearChangeLabel.setFieldType(4);
        yearChangeLabel.setFieldSource(3);
        yearChangeLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        yearChangeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        ytdChangeLabel = new StockDataLabel();
        ytdChangeLabel.setFieldName("YTD_PRICE_PERCENT_CHG");  // for YTD Value for this year
        ytdChangeLabel.setFieldType(4);
        ytdChangeLabel.setFieldSource(3);
        ytdChangeLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        ytdChangeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        changePercentLabel = new JLabel();
        highLabel = new StockDataLabel();
        highLabel.setFieldName("HIGH");
        highLabel.setFieldType(4);
        highLabel.setFieldSource(3);
        highLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        highLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        lowLabel = new StockDataLabel();
        lowLabel.setFieldName("LOW");
        lowLabel.setFieldType(4);
        lowLabel.setFieldSource(3);
        lowLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        lowLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        week52HighLabel = new StockDataLabel();
        week52HighLabel.setFieldName("52WK_HIGH");
        week52HighLabel.setFieldType(4);
        week52HighLabel.setFieldSource(3);
        week52HighLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        week52HighLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        week52LowLabel = new StockDataLabel();
        week52LowLabel.setFieldName("52WK_LOW");
        week52LowLabel.setFieldType(4);
        week52LowLabel.setFieldSource(3);
        week52LowLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        week52LowLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        currencyLabel = new ResizeableLastPriceWithBracketsLabel();
        currencyLabel.setFieldName("CURRENCY");
        currencyLabel.setFieldType(5);
        currencyLabel.setFieldSource(3);
        currencyLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        marketCapLabel = new StockDataLabel();
        marketCapLabel.setFieldName("MARKETCAP_MILLION");
        marketCapLabel.setFieldType(4);
        marketCapLabel.setFieldSource(3);
        marketCapLabel.setFont(Theme.getSharedInstance().getDefaultFont(11,Font.BOLD));
        marketCapLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    }


	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/market_overview.png");
	}


	/**
	 * Each child is created in its own try block, so one failing child is logged and left null
	 * while the rest still load. The new instance gets this prototype's beans and then its own
	 * plugin ID.
	 */
	public AbstractPlugin createFreshCopy(String newUniquePluginID, String desktopID) {
		freshCopy = new MarketOverview();

		try {

			try {
				freshCopy.announcementWindow = PluginContext.getPluginContext().getPlugin("ID_ANNOUNCEMENTS").createFreshCopy("ID_ANNOUNCEMENTS", null);
				freshCopy.announcementWindow.setMode(0);
				freshCopy.announcementWindow.initiallyActiveOnRoot = initiallyActiveOnRoot;
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class, "Error in announcement loading", e);
			}
			try {
				freshCopy.chartWindow = PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);
				freshCopy.chartWindow.initiallyActiveOnRoot = initiallyActiveOnRoot;
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class, "Error in chart loading", e);
			}
			try {
				freshCopy.mainIndexWindow = PluginContext.getPluginContext().getPlugin("ID_SECTOR_INFO").createFreshCopy("ID_SECTOR_INFO", null);
				freshCopy.mainIndexWindow.initiallyActiveOnRoot = initiallyActiveOnRoot;
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class, "Error in mainIndex loading", e);
			}
			try {
				freshCopy.marketSummaryWindow = PluginContext.getPluginContext().getPlugin("ID_MARKET_SUMMERY").createFreshCopy("ID_MARKET_SUMMERY", null);
				freshCopy.marketSummaryWindow.initiallyActiveOnRoot = initiallyActiveOnRoot;
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class, "Error in marketSummery loading", e);
			}
			try {
				freshCopy.topStockWindow = PluginContext.getPluginContext().getPlugin("ID_MS_TOP_STOCK").createFreshCopy("ID_MS_TOP_STOCK",null);
				freshCopy.topStockWindow.initiallyActiveOnRoot = initiallyActiveOnRoot;
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class, "Error in top stock loading", e);
			}

			// Only when the index child really is a MainIndexies is it handed the chart child and
			// the new overview, letting it drive both.
			if (freshCopy.mainIndexWindow instanceof MainIndexies) {
				((MainIndexies) freshCopy.mainIndexWindow).setChartPlugin(freshCopy.chartWindow);
				((MainIndexies) freshCopy.mainIndexWindow).setMktoverview(freshCopy);
			}
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "", e);
		}
		// Beans must be set before the plugin ID is replaced, because the ID is written into the
		// bean just copied over.
		freshCopy.setBeans(this.getPluginBean(), this.getConfigBean());
		freshCopy.getPluginBean().setPluginID(newUniquePluginID);
		DFNLogger.log(MarketOverview.class,"MarketOverview Loding");
		return freshCopy;
	}

	public AbstractPlugin getAnnouncmentWindow(){
		return announcementWindow;
	}

	/**
	 * Pins the preferred height to 245 while keeping the current width; this runs on every fetch,
	 * including each hyperlink button built.
	 */
	public AbstractPlugin getMainIndex() {
		mainIndexWindow.setPreferredSize(new Dimension(mainIndexWindow.getWidth(), 245));
		return mainIndexWindow;

	}

	/**
	 * Sets the preferred height to the current height plus 50 on every call; with a 300 px tall
	 * chart it becomes 350, and since updateChartPeriod calls this twice per change the request is
	 * recomputed from the live height each time.
	 */
	public AbstractPlugin getChart() {
		chartWindow.setPreferredSize(new Dimension(chartWindow.getWidth(), chartWindow.getHeight() + 50));
		return chartWindow;
	}

	public AbstractPlugin getMarketSummery() {
		return marketSummaryWindow;

	}

	public AbstractPlugin getTopStock() {
		return topStockWindow;
	}

	/**
	 * Fallback size used by getDefaultComponentWidth and getDefaultComponentHeight when the
	 * default config gives no positive value.
	 */
	public int getComponentWidth() {
		return 1065;
	}

	public int getComponentHeight() {
		return 440;
	}


	/**
	 * The panel returned here is what printPreview passes to PagePrinter, so it is the whole
	 * visible content.
	 */
	public JComponent getPreviewComponent() {
		return previewPanel;
	}

	public boolean isLinkable() {
		return false;
	}

	public boolean isInvokable() {
		return false;
	}

	/**
	 * The chart is themed explicitly because setStatus embeds it with registerTheme=false. The
	 * instanceof test also fails while topPanelUpdater is still null.
	 */
	public void applyTheme() {
		try {
			super.applyTheme();
			if (chartWindow != null) chartWindow.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			if (topPanelUpdater instanceof Themeable) topPanelUpdater.applyTheme();

			if (historyData != null) {
				// A negative one-week change gets the down color; zero and above get the up color,
				// the same rule loadHistoryPrice uses.
				if (historyData.getDoubleValue("PCHG") < 0.000) {
					changePercentLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));

				} else {
					changePercentLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
				}
			}
			super.themechanged();
		} catch (Exception ex) {
			DFNLogger.error(MarketOverview.class,"[applyTheme()]",ex);
		}
	}

	/**
	 * objects[0] holds the saved JSON config and objects[5] an optional SymbolSearchObject whose
	 * exchange overrides the saved one. Steps run in order: labels, theme registration, child
	 * parents, config resolution, child states, exchange choice, UI build, tab restore, child
	 * reloads, background task, update registration and event subscription. Each child step has
	 * its own try block, so one failing child does not stop the others.
	 */
	public void setStatus(Object[] objects) {
		DataLableSet();
		Theme.getSharedInstance().registerComponent(this);
		if (mainIndexWindow != null)
			mainIndexWindow.setParent(this);
		if (chartWindow != null) chartWindow.setParent(this);
		if (announcementWindow != null) announcementWindow.setParent(this);
		if (marketSummaryWindow != null) marketSummaryWindow.setParent(this);
		if (topStockWindow != null) topStockWindow.setParent(this);
		try {
			// An empty or missing JSON string leaves config null so the fallback chain below runs.
			if (!SharedMethods.isNullOrEmptyString(((String) objects[0]))) {
				config = new Gson().fromJson(((String) objects[0]), MarketOverviewConfig.class);
			}
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "MarketOverview set status error", e);
		}
		try {
			// Fallback order is saved JSON, then the workspace default settings, then a new
			// MarketOverviewConfig; any exception here also ends in a new config.
			if (config == null) {
				if (defaultConfig == null && !SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
					String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
					if (!SharedMethods.isNullOrEmptyString(content)) {
						try {
							defaultConfig = new Gson().fromJson(content, MarketOverviewConfig.class);
						} catch (Exception e) {
							DFNLogger.error(MarketOverview.class, "", e);
						}
					}
				}
				if (defaultConfig == null) {
					config = new MarketOverviewConfig();
				} else {
					// Clearing the saved exchange makes getSelectedExchange resolve it from the
					// user's current choice instead of the default file. This changes the shared
					// defaultConfig object itself, which then becomes config.
					defaultConfig.setSelectedExchange(null);   // to get exchange from workspace context
					config = defaultConfig;
				}
			}

		} catch (Exception e) {
			config = new MarketOverviewConfig();
		}

		try {
			mainIndexWindow.setStatus(new Object[]{config.getMainIndexStatus()});
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "MainIndex set Status error", e);
		}
		try {
			// Options string telling the chart to run embedded with volume, no slider, panel
			// controls or options, an area style, and no theme registration of its own.
			chartWindow.setStatus(new Object[]{"embedded;showVolume=true;sliderHeight=0;showPanelControls=false;optionsEnabled=false;chartStyle=area;registerTheme=false"});
			((GraphFrame) chartWindow).setVisibleTopPanel(false);
			((GraphFrame) chartWindow).getGraph().setToolTipEnabled(false);
			((GraphFrame) chartWindow).getGraph().setBackground(Theme.getColor("backgroundColor"));

			// selectedPeriod is set before createUI so initPeriodCombo opens on the same index
			// that is loaded into the chart here.
			selectedPeriod = config.getSelectIndexPeriod();
			updateChartPeriod(selectedPeriod);
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "Chart set Status error", e);
		}
		try {
			// Each embedded child gets a fresh component ID; the market summary is given an empty
			// one-element array as its state.
			marketSummaryWindow.setPluginId(WorkspaceContext.getNextCmpId());
			marketSummaryWindow.setStatus(new Object[1]);
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "MarketSummery set Status error", e);
		}
		try {
			topStockWindow.setPluginId(WorkspaceContext.getNextCmpId());
			topStockWindow.setStatus(new Object[]{config.getMoTopStocksState()});
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "TopStock set Status error", e);
		}
		try {
			announcementWindow.setStatus(new Object[]{config.getAnnouncementStatus()});
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "Announcement set Status error", e);
		}
		// The saved exchange is applied first, then replaced by the exchange of objects[5] when
		// present; a short array lands in the catch and keeps the saved one.
		this.setSelectedExchange(config.getSelectedExchange());
		try {
			if (objects[5] != null) {
				this.setSelectedExchange(((SymbolSearchObject) objects[5]).getExchange());
			}
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "", e);
		}
		// Must follow exchange resolution, because getTopSummaryPanel picks the combo entry that
		// matches getSelectedExchange.
		createUI();
		try {
			// Must follow createUI, which creates the tabbed pane; out-of-range indexes fall back
			// to the first tab.
			setTabbedPane(config.getOpenTab());
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "MainIndex set Status error", e);
		}
		try {
			marketSummaryWindow.reload(this.getSelectedExchange());
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "", e);
		}
		try {
			topStockWindow.reload(this.getSelectedExchange());
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "", e);
		}
		try {
			mainIndexWindow.reload(this.getSelectedExchange());    // reload main index plug-in
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class, "", e);
		}

		new Thread(new MarketOverviewClosure(this)).start();

		// Registers for the 300 ms update cycle only after the UI exists.
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		DfnEventManager.add(this, DfnEvent.EXCHANGE_LIST_CHANGE);
	}

	/**
	 * Builds a new config instead of changing the field one, so saving never disturbs live state.
	 * The selected exchange and open tab are recorded only for SAVE_STATE, and a child whose state
	 * can't be read is stored as null. Returns a one-element array of JSON, the same shape
	 * setStatus reads from objects[0].
	 */
	public Object[] getStatus(StatusInvokeType action) {

		MarketOverviewConfig config = new MarketOverviewConfig();

		try {
			config.setAnnouncementStatus(announcementWindow.getStatus(StatusInvokeType.SAVE_STATE)[0].toString());
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class,"Announcement get Status error",e);
			config.setAnnouncementStatus(null);
		}
		try {
			config.setMainIndexStatus(mainIndexWindow.getStatus(StatusInvokeType.SAVE_STATE)[0].toString());
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class,"MainIndex get Status error",e);
			config.setMainIndexStatus(null);
		}
		config.setSelectIndexPeriod(selectedPeriod);


		try {
			if (action == StatusInvokeType.SAVE_STATE) {
				config.setSelectedExchange(this.getSelectedExchange());
				config.setOpenTab(tabbedPane.getSelectedIndex());
			}
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class,"MainIndex get Status error",e);
		}


		try {
			config.setMoTopStocksState(this.topStockWindow.getStatus(StatusInvokeType.SAVE_STATE)[0].toString());
		} catch (Exception e) {

			config.setMoTopStocksState(null);
		}
		// The window size is saved only when hosted in a DesktopFrame; otherwise width and height
		// keep the config defaults.
		if (parentComponentObject instanceof DesktopFrame) {
			config.setWidth(((DesktopFrame) parentComponentObject).getWidth());
			config.setHeight(((DesktopFrame) parentComponentObject).getHeight());
		}
		return new Object[]{new Gson().toJson(config)};

	}

	/**
	 * Only the chart child is reloaded on reconnect; failures are logged and ignored.
	 */
	public void reloadOnConnect() {
		try {
			chartWindow.reloadOnConnect();
		}
		catch (Exception ex) {
			DFNLogger.error(MarketOverview.class,"",ex);
		}

	}

	public JPanel getToolBar() {
		return toolBar;
	}

	/**
	 * Resolved lazily and cached: if no exchange is set it takes the user's selected exchange, and
	 * when the window type ID is positive and not valid for that exchange it takes the first
	 * default exchange instead. Setting it to null, as eventOccurred does, forces a fresh
	 * resolution on the next call.
	 */
	public String getSelectedExchange() {
		if (selectedExchange == null) {
			selectedExchange = ProUser.getSharedInstance().getSelectedExchange();
			if (getWindowTypeID() > 0 && !SharedMethods.isValidWindowTypeForExchange(selectedExchange, getWindowTypeID())) {
				selectedExchange = ProUser.getSharedInstance().getDefaultExchangeList().get(0);
			}
		}

		return selectedExchange;
	}

	public void setSelectedExchange(String selectedExchange) {
		this.selectedExchange = selectedExchange;
	}

	/**
	 * Any index outside 0 to tab count - 1 selects the first tab; with four tabs, 7 or -1 both
	 * give tab 0.
	 */
	public void setTabbedPane(int tabOpen) {

		if ((tabOpen >= 0) && (tabOpen <= tabbedPane.getTabCount() - 1)) {
			tabbedPane.setSelectedIndex(tabOpen);    // set the current opened tab
		} else {
			tabbedPane.setSelectedIndex(0);
		}
	}

	/**
	 * Builds one collapsible pane per region, in the order loadRegionExchanges returned, each
	 * holding a one-column grid of exchange hyperlink buttons.
	 */
	private final JPanel createCollapsiblePanes() {
		hyperlinkButtons = new ArrayList<JideButton>();
		regionExchanges = loadRegionExchanges();

		// build the gui
		CollapsiblePanes panes = new CollapsiblePanes();
		for (String region : regionExchanges.keySet()) {
			List list = (List) regionExchanges.get(region);
			String name = region;
			CollapsiblePane pane = new CollapsiblePane(name);
			com.fenmetor.pro.shared.SharedMethods.localiseCollapsiblePane(pane);
			pane.setEmphasized(true);
			pane.setSlidingDirection(SwingConstants.SOUTH);
			pane.setCollapsedIcon(Theme.getImageIcon("rightclick/market_overview.png"));
			pane.setExpandedIcon(Theme.getImageIcon("rightclick/market_overview.png"));

			// create the text panel
			JPanel panel = new JPanel();
			// One row per exchange in the region, with one pixel of horizontal gap.
			panel.setLayout(new GridLayout(list.size(), 1, 1, 0));
			for (int i = 0; i < list.size(); i++) {
				JideButton jideButton = createHyperlinkButton((String) list.get(i));
				panel.add(jideButton);
				if (!hyperlinkButtons.contains(jideButton)) {
					hyperlinkButtons.add(jideButton);
				}
			}
			panel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));    // In this case it adds space for left and right
			JPanel conetentWrapper = new JPanel(new BorderLayout());
			conetentWrapper.add(panel, BorderLayout.CENTER);
			pane.setContentPane(conetentWrapper);
			panes.add(pane);
			panes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}

		// Adds the filler that takes up space below the last pane.
		panes.addExpansion();
		return panes;

	}

	/**
	 * The button text is the display name; it is mapped back through exchangeKeyMap to an exchange
	 * key to look up the country flag. It is shown as selected when its text equals the long
	 * description of the currently selected exchange. Each child's action listener is attached
	 * along with an ExchangeLinkListener for this window.
	 */
	public JideButton createHyperlinkButton(String exchange) {
		JideButton tempbuttons = null;

		String exchangeShortDescription = getExchangeShortDescription(exchange);

		Exchange exchangeObject = ExchangeStore.getSharedInstance().getExchange(exchangeShortDescription);
		tempbuttons = new JideButton(exchange, exchangeObject.getCountryFlag());
		tempbuttons.setButtonStyle(JideButton.HYPERLINK_STYLE);
		tempbuttons.setHorizontalAlignment(SwingConstants.LEADING);
		if (exchange.equals(ExchangeStore.getSharedInstance().getExchange(this.getSelectedExchange()).getLongDescription())) {
			tempbuttons.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_SELECTED"));
			tempbuttons.setSelected(true);
			old = tempbuttons;
		} else {
			tempbuttons.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_NOT_SELECTED"));
		}

		tempbuttons.setRequestFocusEnabled(true);
		tempbuttons.setFocusable(true);
		tempbuttons.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// getMainIndex also resets the index child's preferred height each time it runs.
		tempbuttons.addActionListener(getMainIndex().getActionListner());
		tempbuttons.addActionListener(getMarketSummery().getActionListner());
		tempbuttons.addActionListener(getTopStock().getActionListner());
		tempbuttons.addActionListener(getAnnouncmentWindow().getActionListner());
		tempbuttons.addActionListener(new ExchangeLinkListener(this));

		return tempbuttons;
	}

	/**
	 * If the current exchange has been removed as offline, the selection is cleared so
	 * getSelectedExchange picks a new one; only an exchange list change refreshes the UI.
	 */
	public void eventOccurred(DfnEvent e, Object value) {

		RealTimePriceDataContext.getSharedInstance();
		if (RealTimePriceDataContext.getOfflineRemoveExchange().contains(getSelectedExchange())) {
			setSelectedExchange(null);
		}
		if (e.equals(DfnEvent.EXCHANGE_LIST_CHANGE)) {
			updateUI();
		}
	}

	public void exitThread() {

	}

	public void cleanUpData() {

	}


	private final LinkedHashMap<String, List<String>> loadRegionExchanges() {
		LinkedHashMap<String, List<String>> returnMap = new LinkedHashMap<String, List<String>>();
		List<String> exchanges;
		List userExchanges = ProUser.getSharedInstance().getExchangeDetails();

		String exchangeValues;
		FileSubSystem subSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
		try {
			ResultSet set = subSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT REG_DSC,EX_LST FROM REGION_DEFINITIONS");
			while (set.next()) {
				String list = Language.getNativeString(set.getString("REG_DSC"));
				exchangeValues = set.getString("EX_LST");

				String exchangeKeys[] = exchangeValues.split("\u001c");

				exchanges = new ArrayList<String>();
				for (int i = 0; i < exchangeKeys.length; i++) {
					if (userExchanges.contains(exchangeKeys[i])) {
						if (SharedMethods.isValidWindowTypeForExchange(exchangeKeys[i], super.getWindowTypeID())) {
							String exchangeDescriptions = ExchangeStore.getSharedInstance().getExchange(exchangeKeys[i]).getLongDescription();
							// Without a long description the raw key is both the display name and
							// the map key, so the reverse lookup returns it unchanged.
							if (exchangeDescriptions == null) {

								exchanges.add(exchangeKeys[i]);
								exchangeKeyMap.put(exchangeKeys[i], exchangeKeys[i]);
							} else {
								exchanges.add(Language.getNativeString(exchangeDescriptions));
								exchangeKeyMap.put(Language.getNativeString(exchangeDescriptions), exchangeKeys[i]);
							}
						}
					}

				}
				if (exchanges.size() > 0) {
					returnMap.put(list, exchanges);
				}
			}
		} catch (Exception e) {
			DFNLogger.error(MarketOverview.class,"load region error-",e);
		}


		return returnMap;

	}

	/**
	 * Reverse lookup from a display name to an exchange key; a name that is not in the map is
	 * returned as is, so passing a key already gives back that key.
	 */
	public String getExchangeShortDescription(String longDescription) {
		String exchangeID = "";
		if (exchangeKeyMap.containsKey(longDescription)) {
			exchangeID = exchangeKeyMap.get(longDescription);
		} else {
			exchangeID = longDescription;
		}
		return exchangeID;
	}

	public Component graphPluginLoad() {
		return getChart();
	}

	public Component indexWatchListPluginLoad() {
		return getMainIndex();
	}

	public Component marketSummeryPluginLoad() {
		return getMarketSummery();
	}

	public Component topStockPluginLoad() {
		return getTopStock();
	}

	public void setParentContainer(Container container) {
		super.setParentContainer(container);
		// The market summary and index plugins take this composite as their container, not the given container.
		getMarketSummery().setParentContainer(this);
		getMainIndex().setParentContainer(this);
	}

	public Component newsAnnPluginLoad() {
		return getAnnouncmentWindow();
	}

	/**
	 * Deactivation reaches every child, but the top-stocks child is only activated when tab 3, the
	 * top-stocks tab, is selected. Until the tabbed pane exists the top-stocks child is left
	 * untouched.
	 */
	public void setActiveOnRoot(boolean f) {
		activeOnRoot = f;
		if (announcementWindow != null)
			announcementWindow.setActiveOnRoot(activeOnRoot);
		if (mainIndexWindow != null)
			mainIndexWindow.setActiveOnRoot(activeOnRoot);
		if (chartWindow != null)
			chartWindow.setActiveOnRoot(activeOnRoot);
		if (tabbedPane != null && topStockWindow != null) {
			if ((tabbedPane.getSelectedIndex() == 3) && f == true) {
				topStockWindow.setActiveOnRoot(activeOnRoot);
			} else if (f == false) {
				topStockWindow.setActiveOnRoot(activeOnRoot);
			}

		}
		if (marketSummaryWindow != null)
			marketSummaryWindow.setActiveOnRoot(activeOnRoot);

	}

	public boolean isActiveOnRoot() {
		return activeOnRoot;
	}

	/**
	 * The tabbed pane must exist before getDataPanel adds tabs to it, and the toolbar buttons
	 * before their listeners are set. Exceptions are swallowed here, so a failed build leaves a
	 * partly filled window with no log entry.
	 */
	public void createUI() {
		try {

			tabbedPane = new DfnTabbedPane(JTabbedPane.TOP);
			setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
			previewPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));
			this.add(previewPanel);
			setToolbarIcons();
			initToolbarListeners();
			previewPanel.add(getDataPanel(), CC.xy(1, 1));
			// The top-stocks child starts inactive because its tab is not the one shown first.
			topStockWindow.setActiveOnRoot(false);

			// Adding the change listener after the tabs keeps the initial selection of the first
			// tab from reaching it.
			tabbedPane.addChangeListener(new MarketOverviewClosure2(this));

		} catch (Exception ex) {
		}

	}

	public void setToolbarIcons() {
		previewButton = new PreviewButton();
		printButton = new JButton();
		toolbarButton = new JButton();

		previewButton.setContentAreaFilled(false);
		previewButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setBorderPainted(false);
		previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
		printButton.setIcon(Theme.getImageIcon("common/print.png"));

		// Seven-column, three-row toolbar grid; the preview button sits in column 2 and the print
		// button in column 4 of the middle row.
		toolBar = new JPanel(new FormLayout("2,fill:20,2,fill:20,2,fill:20,2", "2,fill:20,2"));
		CellConstraints cc = new CellConstraints();

		toolBar.add(previewButton, cc.xy(2, 2));
		toolBar.add(printButton, cc.xy(4, 2));
	}

	/**
	 * Depends on setToolbarIcons having run first, because both buttons are created there.
	 */
	private final void initToolbarListeners() {
		previewButton.setPlugin(this);
		printButton.addActionListener(new MarketOverviewClosure3(this));
	}

	final void printPreview() {
		PagePrinter pp = new PagePrinter(this, getPreviewComponent());
		pp.print();
	}

	/**
	 * Grids: the main panel puts the header in a 17dlu row 2 and the tabs in a growing row 3; the
	 * overview panel puts the graph in column 2 and the market summary in column 3; the graph
	 * panel stacks the period selector, chart and statistics. In the statistics grid, captions and
	 * values pair up in columns 2/4 and 6/8 on rows 2, 4, 6 and 8, with the currency in column 7.
	 * Tabs are added as overview 0, announcements 1, index 2 and top stocks 3, the indexes
	 * setActiveOnRoot and createUI rely on. Returns null on failure.
	 */
	public JPanel getDataPanel() {
		try {
			mainPanel = new JPanel(new FormLayout(
					"fill:min:grow",
					"fill:pref,fill:17dlu,fill:0:grow"));
			overviewPanel = new JPanel(new FormLayout(
					"10dlu,300dlu:grow,default",
					"5dlu,fill:pref:grow,5dlu"));
			statsPanel = new JPanel();
			CellConstraints constraints = new CellConstraints();
			statsPanel = new JPanel();
			// Caption labels must exist before they are added to the grid below.
			this.initHeaderLabels();
			statsPanel.setLayout(new FormLayout("5dlu,fill:pref, 30dlu:grow, fill:pref, 35dlu:grow, fill:pref, 30dlu:grow, fill:pref,5dlu", "10dlu,pref, 5dlu, pref, 5dlu, pref, 5dlu, pref"));
			overviewPanel.add(marketSummeryPluginLoad(), constraints.xy(3, 2));
			mainPanel.add(this.getTopSummaryPanel(), constraints.xy(1, 2));
			graphPanel = new JPanel(new FormLayout("fill:300dlu:grow",
					"pref,fill:150dlu:grow,fill:pref"));
			graphPanel.add(graphPluginLoad(), constraints.xy(1, 2));


			statsPanel.add(highCaptionLabel, constraints.xy(2, 2));
			statsPanel.add(highLabel, constraints.xy(4, 2));
			statsPanel.add(lowCaptionLabel, constraints.xy(2, 4));
			statsPanel.add(lowLabel, constraints.xy(4, 4));
			statsPanel.add(week52HighCaptionLabel, constraints.xy(2, 6));
			statsPanel.add(week52HighLabel, constraints.xy(4, 6));
			statsPanel.add(week52LowCaptionLabel, constraints.xy(2, 8));
			statsPanel.add(week52LowLabel, constraints.xy(4, 8));
			statsPanel.add(oneWeekCaptionLabel, constraints.xy(6, 2));
			statsPanel.add(changePercentLabel, constraints.xy(8, 2));
			statsPanel.add(ytdCaptionLabel, constraints.xy(6, 4));
			statsPanel.add(ytdChangeLabel, constraints.xy(8, 4));
			statsPanel.add(oneYearCaptionLabel, constraints.xy(6, 6));
			statsPanel.add(yearChangeLabel, constraints.xy(8, 6));
			statsPanel.add(marketCapCaptionLabel, constraints.xy(6, 8));
			statsPanel.add(currencyLabel, constraints.xy(7, 8));
			statsPanel.add(marketCapLabel, constraints.xy(8, 8));
			// Needs graphPanel already created, because it adds the period selector into the graph
			// panel's first row.
			initPeriodCombo();
			graphPanel.add(statsPanel, constraints.xy(1, 3));

			overviewPanel.add(graphPanel, constraints.xy(2, 2));
			tabbedPane.addTab(Language.getString("MO_OVERVIEW_TAB"), new JScrollPane(overviewPanel));
			tabbedPane.addTab(Language.getString("MO_ANNOUNCEMENTS_TAB"), newsAnnPluginLoad());
			tabbedPane.addTab(Language.getString("MO_INDEX_TAB"), indexWatchListPluginLoad());
			tabbedPane.addTab(Language.getString("MO_TOPSTOCKS_TAB"), topStockPluginLoad());
			if (tabbedPane.getSelectedIndex() == 3) {
				topStockWindow.setActiveOnRoot(false);
			}
			mainPanel.add(tabbedPane, constraints.xy(1, 3));
			return mainPanel;
		} catch (Exception ex) {
			DFNLogger.error(MarketOverview.class,"",ex);
		}

		return null;
	}

	/**
	 * selectedPeriod is a combo index from 0 to 6, the same index updateChartPeriod switches on.
	 */
	JComboBox periodCombo;
	private JLabel periodLabel;
	int selectedPeriod;

	/**
	 * Items are added in the same order as the updateChartPeriod cases, so an index means the same
	 * period in both places. JComboBox.setSelectedIndex throws IllegalArgumentException for an
	 * index outside the seven items. The listener is attached after the initial selection so
	 * restoring the saved period does not fire it.
	 */
	private final void initPeriodCombo(){
		periodCombo = new JComboBox();
		periodLabel = new JLabel(Language.getString("MKT_OVRVW_PERIOD"));
		periodPanel = new JPanel(new FormLayout("0:grow,fill:pref,2dlu,fill:pref,10dlu","fill:pref"));
		periodPanel.add(periodLabel, CC.xy(2, 1));
		periodPanel.add(periodCombo, CC.xy(4, 1));

		periodCombo.addItem(Language.getString("GMS_1D"));
		periodCombo.addItem(Language.getString("GMS_1W"));
		periodCombo.addItem(Language.getString("GMS_1M"));
		periodCombo.addItem(Language.getString("GMS_3M"));
		periodCombo.addItem(Language.getString("GMS_1Y"));
		periodCombo.addItem(Language.getString("GMS_3Y"));
		periodCombo.addItem(Language.getString("GMS_5Y"));
		periodCombo.setMaximumRowCount(7);
		periodCombo.setFocusable(false);
		periodCombo.setSelectedIndex(selectedPeriod);
		periodCombo.addActionListener(new MarketOverviewClosure4(this));
		graphPanel.add(periodPanel, CC.xy(1, 1));

	}

	/**
	 * Looks for the combo entry whose key equals the selected exchange; when none matches it
	 * selects the first entry and reloads the children with that entry's key. The item listener is
	 * added only after this so the initial selection does not reach it. Layout: the combo on the
	 * left, a growing gap, then title, last price, change icon and stacked change and percent
	 * values.
	 */
	public JPanel getTopSummaryPanel() {
		JPanel mainPanel = new JPanel(new FormLayout("3dlu,fill:pref:grow", "top:pref"));
		JPanel valuePanel = new JPanel(new FormLayout("fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref", "fill:pref:grow"));
		JPanel upPanel = new JPanel(new FormLayout("fill:pref", "fill:pref:grow,fill:pref:grow"));

		mainPanel.setOpaque(false);
		valuePanel.setOpaque(false);
		upPanel.setOpaque(false);

		CellConstraints constraints = new CellConstraints();
		exchangeCombo = new DFNExchangeComboBox(this, false, true, false);
		exchangeCombo.setExtendedMode(false);

		int selectedIndex = 0;
		boolean listContainsOldExchange = false;
		for (int i = 0; i < exchangeCombo.getExchangeList().size(); i++) {
			if (((KeyValue) exchangeCombo.getExchangeList().get(i)).getKey().equals(this.getSelectedExchange())) {
				selectedIndex = i;
				listContainsOldExchange = true;
				break;
			}
		}

		// Selecting only when the combo has items avoids setSelectedIndex throwing on an empty
		// list.
		if (exchangeCombo.getItemCount() > 0)
			exchangeCombo.setSelectedIndex(selectedIndex);


		if (listContainsOldExchange == false) {
			String key = exchangeCombo.getSelectedItem().getKey();
			marketSummaryWindow.reload(key);
			getMainIndex().reload(key);
			getMarketSummery().reload(key);
			getTopStock().reload(key);
			getAnnouncmentWindow().reload(key);
		}

		exchangeCombo.addItemListener(new MarketOverviewClosure5(this));

		subtitleLabel = new JLabel();
		subtitleLabel.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));

		titleLabel = new JLabel();
		titleLabel.setFont(Theme.getSharedInstance().getDefaultFont(15, Font.BOLD));

		valueLabel = new JLabel();
		valueLabel.setFont(Theme.getSharedInstance().getDefaultFont(15, Font.BOLD));

		lastPriceLabel = new JLabel();
		lastPriceLabel.setFont(Theme.getSharedInstance().getDefaultFont(20, Font.BOLD));
		lastPriceLabel.setForeground(Theme.getColor("GREEN_FONT_COLOR"));

		mainPanel.add(exchangeCombo, constraints.xy(2, 1));

		valuePanel.add(titleLabel, constraints.xy(1, 1));
		valuePanel.add(lastPriceLabel, constraints.xy(3, 1));
		CellConstraints valueConstraints = new CellConstraints();
		upChangeLabel = new JLabel();
		upChangeLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		upChangeLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
		upPercentLabel = new JLabel();
		upPercentLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		upPercentLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));

		changeIconLabel = new JLabel();
		valuePanel.add(changeIconLabel, valueConstraints.xy(5, 1));

		upPanel.add(upChangeLabel, valueConstraints.xy(1, 1));
		upPanel.add(upPercentLabel, valueConstraints.xy(1, 2));
		valuePanel.add(upPanel, valueConstraints.xy(7, 1));
		JPanel embedded = new JPanel(new FormLayout("pref,50dlu:grow,fill:pref,25dlu", "pref"));
		CellConstraints cc = new CellConstraints();
		embedded.add(mainPanel, cc.xy(1, 1));
		embedded.add(valuePanel, cc.xy(3, 1));
		return embedded;
	}

	/**
	 * Maps the combo index to a chart period: 0 one day, 1 one week, 2 one month, 3 three months,
	 * 4 one year, 5 three years, 6 five years. Any other index changes nothing.
	 */
	public void updateChartPeriod(int periodSelected){

		switch (periodSelected) {
			case 0: {
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.ONE_DAY);
				break;
			}
			case 1:{
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.ONE_WEEK);
				break;
			}
			case 2: {
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.ONE_MONTH);
				break;
			}
			case 3: {
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.THREE_MONTHS);
				break;
			}
			case 4: {
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.ONE_YEAR);
				break;
			}
			case 5: {
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.THREE_YEARS);
				break;
			}
			case 6: {
				if (getChart() != null)
					getChart().loadParams(ChartConstants.Period.FIVE_YEARS);
				break;
			}
		}
	}

	// loads the one week history and shows its percentage change
	private final void loadHistoryPrice(String keyValue) {
		// The symbol's history is loaded first so the one-week record read from the history store
		// right after exists.
		try {
			String symbol = SharedMethods.getSymbolFromKey(keyValue);
			String exchange = SharedMethods.getExchangeFromKey(keyValue);
			VASDataContext.loadSymbolHistoryData(symbol, exchange);
			historyData = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange, "OWSD");

			// Fixed English format with two decimals and grouping, so -1.5 is shown as " -1.50%"
			// and 12345.678 as "12,345.68".
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);

			try {
				String sPCTCH = nf.format(historyData.getDoubleValue("PCHG"));
				changePercentLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
				changePercentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
				changePercentLabel.setText(" " + sPCTCH + "%");


				if (historyData.getDoubleValue("PCHG") < 0.000) {
					changePercentLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));

				} else {
					changePercentLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
				}

			} catch (Exception e) {
				// If historyData is null or its PCHG value can't be read, the label falls back to
				// 0.00% and keeps its previous color.
				changePercentLabel.setText("0.00%");
			}

		}
		catch (Exception ex) {
			DFNLogger.error(MarketOverview.class,"[sendRequest()]",ex);
		}

	}


	/**
	 * Starts the history load on its own named thread, then replaces the quote subscription. The
	 * previous symbol is unsubscribed using its stock's instrument type, or 0 if that stock can't
	 * be found, before the new one is requested with its search object's type, or 0. Calling again
	 * with the same key removes and then re-adds the same subscription.
	 */
	public void sendRequests(String keyValue) {
		MarketOverviewClosure6 historyLoader = new MarketOverviewClosure6(this, keyValue);
		new Thread(historyLoader, "MarketOverview History Price").start();

		SymbolSearchObject symObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(keyValue), SharedMethods.getExchangeFromKey(keyValue), SharedMethods.getContributorFromKey(keyValue), true);
		if (!SharedMethods.isNullOrEmptyString(lastSymbolKey)) {
			Stock stock = null;
			try {
				stock = StockDataStore.getSharedInstance().get(lastSymbolKey);
				} catch (Exception ex) {
				DFNLogger.error(this.getClass(), "",ex);
			}
			RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(lastSymbolKey), SharedMethods.getExchangeFromKey(lastSymbolKey), SharedMethods.getContributorFromKey(lastSymbolKey),
					stock != null ? stock.getInstrumentType() : 0);
		}
		RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(keyValue), SharedMethods.getExchangeFromKey(keyValue), SharedMethods.getContributorFromKey(keyValue),
				symObject != null ? symObject.getInsType() : 0);
		lastSymbolKey = keyValue;
	}

	/**
	 * symObject[0] is the exchange and symObject[1] the symbol; both are turned into a key with no
	 * contributor. Errors while changing the key or sending requests are swallowed, but the header
	 * updater is still updated.
	 */
	public void reload(Object... symObject) {
		String exchangeI = symObject[0].toString();
		String symbol = symObject[1].toString();

		try {
			this.changeSymbolKey(SharedMethods.getSymbolKey(symbol, exchangeI, null));
			sendRequests(SharedMethods.getSymbolKey(symbol, exchangeI, null));
		} catch (Exception e) {
		}

		// update top panel
		if (topPanelUpdater == null) {
			// The updater is named only after it has started, so the name is applied to a running
			// instance.
			topPanelUpdater = new IndexInfoUpdater(this, exchangeI, symbol);
			topPanelUpdater.start();
			topPanelUpdater.setName("MO TopPanelUpdateThread");
		} else {
			topPanelUpdater.setExchange(exchangeI);
			topPanelUpdater.setSymbol(symbol);
		}

	}

	/**
	 * Closes every child first, then stops the header updater, unregisters from the theme and
	 * removes the last quote subscription before the base class closes this window.
	 */
	public boolean closePlugin() {
		announcementWindow.closePlugin();
		mainIndexWindow.closePlugin();
		marketSummaryWindow.closePlugin();
		chartWindow.closePlugin();
		topStockWindow.closePlugin();
		if (topPanelUpdater != null) topPanelUpdater.stop();  // clean up the resources allocated
		Theme.getSharedInstance().unRegisterComponent(this);
		try {
			if (!SharedMethods.isNullOrEmptyString(lastSymbolKey)) {
				Stock stock = null;
				try {
					stock = StockDataStore.getSharedInstance().get(lastSymbolKey);
				} catch (Exception ex) {
					DFNLogger.error(this.getClass(), "",ex);
				}
				RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(lastSymbolKey),
						SharedMethods.getExchangeFromKey(lastSymbolKey),
						SharedMethods.getContributorFromKey(lastSymbolKey),
						stock != null ? stock.getInstrumentType() : 0);
			}
		} catch (Exception e1) {
			DFNLogger.error(MarketSummary.class,"",e1);
		}
		return super.closePlugin();
	}

	/**
	 * Uses a positive width from the cached default config; if none is cached, it parses the
	 * workspace default settings, which also fills defaultConfig for setStatus. A missing,
	 * unreadable or non-positive width falls back to 1065.
	 */
	public int getDefaultComponentWidth() {
		if (this.defaultConfig != null) {
			if (defaultConfig.getWidth() > 0) {
				return defaultConfig.getWidth();
			}
		} else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			try {
				if (!SharedMethods.isNullOrEmptyString(content)) {
					defaultConfig = new Gson().fromJson(content, MarketOverviewConfig.class);
					if (defaultConfig.getWidth() > 0) {
						return defaultConfig.getWidth();
					}
				}
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class,"",e);
			}
		}
		return getComponentWidth();
	}

	/**
	 * Same lookup as the width getter, using the height and falling back to 440; a positive height
	 * read from the settings is also logged.
	 */
	public int getDefaultComponentHeight() {
		if (this.defaultConfig != null) {
			if (defaultConfig.getHeight() > 0) {
				return defaultConfig.getHeight();
			}
		} else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			try {
				if (!SharedMethods.isNullOrEmptyString(content)) {
					defaultConfig = new Gson().fromJson(content, MarketOverviewConfig.class);
					if (defaultConfig.getHeight() > 0) {
						DFNLogger.log(MarketOverview.class,".......MO getDefaultComponentHeight...................." + defaultConfig.getHeight());
						return defaultConfig.getHeight();
					}
				}
			} catch (Exception e) {
				DFNLogger.error(MarketOverview.class,"",e);
			}
		}
		return getComponentHeight();
	}

	public boolean isTableColumnsAutoResizable() {
		return true;
	}

	/**
	 * Static, package-level way to reach the private history load, so other classes in this
	 * package can run it with a given overview instance.
	 */
	static void requestHistoryPrice(MarketOverview overview, String keyValue) {
		overview.loadHistoryPrice(keyValue);
	}

}
