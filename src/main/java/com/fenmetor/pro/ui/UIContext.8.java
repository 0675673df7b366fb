package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPanel;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.IndexPanel;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.shared.RemovableButtonsPanel;
import com.fenmetor.pro.ui.shared.StatusBar;
import com.fenmetor.pro.ui.shared.screenlock.ScreenLocker;
import com.fenmetor.pro.ui.shared.screenlock.ScreenLockManager;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.mubasher.mmdi.webcontent.downloadmanager.Downloader;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {

	private static boolean webMode = true;
	private static Hashtable<String, String> params;
	private static int notifiedExchanges = 0;
	private String frameTitle;

	RemovableButtonsPanel[] buttonPanels;

	List<NavigatorStateListener> iNavigatorListeners;

	JTabbedPane[] tabs;
	JideSplitPane[] centerPanes;
	private StatusBar[] statusBars;
	private GlobalSearchPanel[] globalSearchBoxes;
	private TopMenuBar[] menuBars;
	private AbstractPlugin[] tickerPlugins;
	private JPanel[] topPanels;
	private int position = 0;// 0 = top, 1= bottom

	private String browserName;
	private String browserVersion;
	private WorkspaceContainer selectedAbstractContainer;
	private AbstractPlugin[] rapidOrderPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];
	private AbstractPlugin[] tradingDaySummaryPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];

	// for find timer task execution
	private Hashtable<Integer, TrackingTimer> timerHash;
	private ArrayList<IndexPanel> indexPanelsList;

	public void fireSingleInstance() {
		if (AuthenticatorDialog.getSharedInstance().isVisible()) {
			DFNLogger.log(UIContext.class, "Going to forcus Auth dialog");
			AuthenticatorDialog.getSharedInstance().setExtendedState(JFrame.NORMAL);
			AuthenticatorDialog.getSharedInstance().toFront();
			AuthenticatorDialog.getSharedInstance().requestFocus();
		} else {
			DFNLogger.log(UIContext.class, "Going to forcus UI Frame");
			getSharedInstance().singleInstanceNotification();
		}
	}

	public void updateBrowserName() {
	}

	public String getBrowserName() {
		DFNLogger.log(getClass(), "getBrowserName : " + browserName);
		return browserName;
	}

	public void setBrowserName(String appVersion) {

		// Both fields are cleared first, so an agent string with no known name leaves empty
		// strings rather than stale values.
		browserName = "";
		browserVersion = "";
		int upos = -1;
		// Order matters: Chrome agent strings also contain Safari, so Chrome must be checked
		// before Safari.
		upos = appVersion.indexOf("MSIE");
		if (upos != -1) {
			browserName = "IE";
			// The version is a fixed-width slice after the name and its separator, for example
			// three characters after "MSIE "; a string ending too soon throws.
			browserVersion = appVersion.substring(upos + 5, upos + 8);
		} else {
			upos = appVersion.indexOf("Opera");
			if (upos != -1) {
				browserName = "Opera";
				browserVersion = appVersion.substring(upos + 6, upos + 9);
			} else {
				upos = appVersion.indexOf("Chrome");
				if (upos != -1) {
					browserName = "Chrome";
					browserVersion = appVersion.substring(upos + 7, upos + 12);
				} else {
					upos = appVersion.indexOf("Safari");
					if (upos != -1) {
						browserName = "Safari";
						browserVersion = appVersion.substring(upos + 7, upos + 10);
					} else {
						upos = appVersion.indexOf("Firefox");
						if (upos != -1) {
							browserName = "Firefox";
							browserVersion = appVersion.substring(upos + 8, upos + 13);
						}
					}
				}
			}
		}
		DFNLogger.log(getClass(), "getBrowserName : " + appVersion);
	}

	public String getBrowserVersion() {
		DFNLogger.log(getClass(), "getBrowserVersion : " + browserVersion);
		return browserVersion;
	}

	public RemovableButtonsPanel getRemovableButtonsPanel(int container) {
		return buttonPanels[container];
	}

	public void focusGlobalSearch() {
		globalSearchBoxes[getCurrentScreenId()].focusSearchField();
	}

	public void setContainerProfilerMenuItemVisible() {
		if (selectedAbstractContainer != null && selectedAbstractContainer instanceof DesktopContainer) {
			((DesktopContainer) selectedAbstractContainer).getRightClickMenu().setProfilerMenuItemVisible();
		} else if (tabs[getCurrentScreenId()].getSelectedComponent() instanceof DesktopContainer) {
			((DesktopContainer) tabs[getCurrentScreenId()].getSelectedComponent()).getRightClickMenu()
					.setProfilerMenuItemVisible();
		}
	}

	public WorkspaceContainer getSelectedAbstractContainer() {
		return selectedAbstractContainer;
	}

	private void logEnvDetails() {
		UIContextClosure40 loggerThread = new UIContextClosure40(this);
		loggerThread.start();
	}

	public StatusBar getStatusBar(int container) {
		return statusBars[container];
	}

	public void setGlobalSearchBox(int container, GlobalSearchPanel globalSearchBox) {
		globalSearchBoxes[container] = globalSearchBox;
	}

	public void setButtonsPanel(int container, RemovableButtonsPanel buttonsPanel) {
		buttonPanels[container] = buttonsPanel;
	}

	@Override
	public String getParameter(String key) {
		// Outside web mode, parameters come from the static table instead of the applet stub.
		if (webMode)
			return super.getParameter(key);
		else
			return params.get(key);
	}

	public void fireDesktopResized() {
		for (Iterator<NavigatorStateListener> iterator = iNavigatorListeners.iterator(); iterator.hasNext();) {
			NavigatorStateListener iNavigatorListener = iterator.next();
			iNavigatorListener.changeNavigatorState(false);
		}
	}

	private void setTabClosable(JTabbedPane paneToSet, int color) {
		// Tabs are made closable only for product id 41; the tab after the given index is kept
		// unclosable.
		if (ProUser.getSharedInstance().getProductID() == 41) {
			((JideTabbedPane) paneToSet).setTabClosableAt(color, true);
			((JideTabbedPane) paneToSet).setTabClosableAt(color + 1, false);
		}
	}

	public void singleInstanceNotification() {
		DFNLogger.log(UIContext.class, "Screen count--" + getScreenCount());

		for (int i = 0; i < getScreenCount(); i++) {
			getSharedInstance().getFrameInScreen(i).setExtendedState(JFrame.MAXIMIZED_BOTH);
			getSharedInstance().getFrameInScreen(i).toFront();
			getSharedInstance().getFrameInScreen(i).setFocusable(true);
			getSharedInstance().getFrameInScreen(i).requestFocus();
		}

	}

	public void showAbout() {
		JOptionPane.showMessageDialog(null, "Trading Terminal");
	}

	public void exitApp() {
		exitApp(false);
	}

	@SuppressWarnings("static-access")
	public void exitApp(boolean code) {
		getSharedInstance().exitApplet(getCurrentScreenId(), code);
	}

	public void showSettings(int index) {
		SettingsDialog.getInstance().showDialog(this.getCurrentScreenId(), index, getFrame());
	}

	@SuppressWarnings("unchecked")
	public boolean haveUnsavedPages() {
		Hashtable<Integer, List<PageObject>> pages = WorkspaceContext.getAllPages();
		Iterator<List<PageObject>> iter = pages.values().iterator();

		while (iter.hasNext()) {
			List<PageObject> pos = iter.next();
			for (Iterator<PageObject> iterator = pos.iterator(); iterator.hasNext();) {
				PageObject pageObject = (PageObject) iterator.next();
				// A page counts as unsaved when its component id is missing from the saved plugin
				// store.
				if (!WorkspaceContext.getSavedPluginStore().containsKey(pageObject.getComponent().getId()))
					return true;
			}
		}

		return false;
	}

	public void setTickerDivider(int screenNo, int position) {
		this.position = position;
		// Position 0 puts the ticker at the top, sized to its height; otherwise it goes at the
		// bottom, measured up from the pane height.
		if (position == 0)
			centerPanes[screenNo].setDividerLocation(0, tickerPlugins[screenNo].getComponentHeight());
		else {
			centerPanes[screenNo].setDividerLocation(3,
					centerPanes[screenNo].getHeight() - tickerPlugins[screenNo].getComponentHeight());
		}
	}

	@Override
	public void update(Observable or, Object arg) {

		{
			notifiedExchanges++;
			// The counter wraps to zero once it reaches the size of the default exchange list, so
			// it always stays below that size.
			if (notifiedExchanges >= ProUser.getSharedInstance().getDefaultExchangeList().size()) {
				notifiedExchanges = 0;
			}
			Object[] initSymList = null;
			if (arg != null) {
				try {
					// A non-array argument throws ClassCastException here; it is logged and the
					// method then returns because the list stays null.
					initSymList = (Object[]) arg;
				} catch (Exception e) {
					DFNLogger.error(UIContext.class, "Failed to cast arguments to the array", e);
				}
			}

			if (initSymList == null) {
				return;
			}
			// The array must hold the file type first and the exchange name second; a null
			// exchange name fails at the toUpperCase call.
			DownloaderUtilities.FileType event = (DownloaderUtilities.FileType) initSymList[0];
			String selectedExchange = ((String) initSymList[1]).toUpperCase();
			Downloader downloader = null;
			// check for downloader state
			boolean isValid = true;
			// The downloader is optional; when present, a state other than 3 blocks the MetaStock
			// start for this notification.
			if (initSymList.length > 2) {
				downloader = (Downloader) initSymList[2];
				if (downloader != null) {
					int state = downloader.getState();
					if (state != 3) {
						isValid = false;
					}
				}
			}
			// check for settings and Only one time start auto updaters
			if (Settings.isMetaStockEnabled() && isValid && !MetaStockManager.metastockAutoUpdateStarted) {
				try {
					DFNLogger.log(UIContext.class, "Checking History and Intraday File download completed for "
							+ arg.toString() + "Starting metastock updaters for auto updatable markets");
					// Updaters start only after history downloads finish for every default market,
					// so notifications before that do nothing.
					if (HistoryDataHelper.getSharedInstance().isHistoryDownloadCompletedForAllDefaultMarkets()) {
						DFNLogger.log(UIContext.class, "History and Intraday File download completed for "
								+ arg.toString() + "Starting metastock updaters for auto updatable markets");

						MetaStockManager.getSharedInstance().autoUpdateMetaStocks();
					}

				} catch (Exception e) {
					DFNLogger.error(UIContext.class, "Failed to load metastock updaters", e);
				}
			}
		}
	}

	public JPanel getTopPanel(int screenNo) {
		return topPanels[screenNo];
	}

	public TopMenuBar getTopMenuBar(int screenNo) {
		return menuBars[screenNo];
	}

	public JideSplitPane getCenterPane(int screenNo) {
		return centerPanes[screenNo];
	}

	public void setTickerPlugin(int screenNo, AbstractPlugin tickerPlugin) {
		tickerPlugins[screenNo] = tickerPlugin;
	}

	public AbstractPlugin getTickerPlugin(int screenNo) {
		return tickerPlugins[screenNo];
	}

	private void setMarketMode(int screenIndex) {
		JPanel panel = new JPanel(
				new FlexGridLayout(new String[] { "150" }, new String[] { "25", "25" }, 5, 5, true, true));
		ButtonGroup btnGrp = new ButtonGroup();
		JRadioButton radioBtn1 = new JRadioButton(Language.getString("MULTI_MARKET_MODE"));
		btnGrp.add(radioBtn1);
		panel.add(radioBtn1);
		JRadioButton radioBtn2 = new JRadioButton(Language.getString("SINGLE_MARKET_MODE"));
		btnGrp.add(radioBtn2);
		radioBtn1.setSelected(true);
		panel.add(radioBtn2);

		Object[] options = { Language.getString("OK") };
		int selectedOption = JOptionPane.showOptionDialog(getSharedInstance().getFrameInScreen(screenIndex), panel,
				Language.getString("TXT_SELECT_MARKET_MODE"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// The dialog has a single OK button at index 0, equal to YES_OPTION; closing it keeps the
		// current mode.
		if (selectedOption == JOptionPane.YES_OPTION) {
			Settings.setWatchListLocalMarketMode(!radioBtn1.isSelected());
		}
	}

	public void setProxySetting(Properties data) {
		try {
			if (data != null && !data.isEmpty()) {
				Settings.setAUTH_USERNAME(data.getProperty(Constants.AUTH_USERNAME));
				Settings.setAUTH_PASSWORD(data.getProperty(Constants.AUTH_PASSWORD));

				// An empty stored password is passed as an empty string; only a non-empty one is
				// decrypted.
				java.net.Authenticator.setDefault(new ProxyAuthenticator(this,
						Settings.getAUTH_USERNAME(), SharedMethods
								.isNullOrEmptyString(Settings.getAUTH_PASSWORD()) ? ""
										: SharedMethods.decrypt(Settings.getAUTH_PASSWORD())));

				DFNLogger.log(UIContext.class, " Socks Proxy IP" + System.getProperty("socksProxyHost"));
				DFNLogger.log(UIContext.class, " Socks Proxy PORT" + System.getProperty("socksProxyPort"));

				DFNLogger.log(UIContext.class, " Web HTTP Proxy IP" + System.getProperty("http.proxyHost"));
				DFNLogger.log(UIContext.class, " Web HTTP Proxy PORT" + System.getProperty("http.proxyPort"));

				DFNLogger.log(UIContext.class, " Web HTTPs Proxy IP" + System.getProperty("https.proxyHost"));
				DFNLogger.log(UIContext.class, " Web HTTPs Proxy PORT" + System.getProperty("https.proxyPort"));
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class, "Error-", e);
		}
	}

	@SuppressWarnings("static-access")
	public AbstractPlugin setTradingDaySummaryVisible(int screenId, boolean status) {
		boolean wasVisible = false;
		AbstractPlugin plugin;

		// Screen ids at or past the trade screen count fall back to the last slot, so extra
		// screens share that plugin.
		if ((screenId < Settings.getTradeScreenCount()))
			plugin = tradingDaySummaryPlugins[screenId];
		else
			plugin = tradingDaySummaryPlugins[Settings.getTradeScreenCount() - 1];

		// A new plugin is always stored under screenId even when the lookup used the fallback
		// slot, so an id past the array length throws here.
		if (plugin == null) {
			PluginContext context = PluginContext.getPluginContext();
			plugin = context.getPlugin("ID_TRADING_DAY_SUMMARY_MODULE")
					.createFreshCopy("ID_TRADING_DAY_SUMMARY_MODULE", null);
			plugin.setPluginScreenId(screenId);
			// The plugin is created hidden, so the toggle below then shows it on first use.
			plugin.setStatus(new Object[13]);
			plugin.setParentContainer(centerPanes[screenId]);
			// Pane index 2 holds the trading day summary; index 1 holds the rapid order panel.
			centerPanes[screenId].setPaneAt(plugin, 2);
			plugin.setVisible(false);
			tradingDaySummaryPlugins[screenId] = plugin;
		}
		// A plugin moved into its own frame is toggled through that frame rather than through the
		// plugin itself.
		if (plugin.getParentContainer() instanceof JFrame) {
			if (!plugin.getParentContainer().isVisible()) {
				wasVisible = true;
				plugin.getParentContainer().setVisible(wasVisible);
			} else {
				// A hidden plugin is always shown, but a visible one is hidden only when status is
				// true; otherwise wasVisible stays false and that is still saved.
				if (status) {
					wasVisible = false;
					plugin.getParentContainer().setVisible(wasVisible);
				}
			}
		} else {
			if (!plugin.isVisible()) {
				wasVisible = true;
				plugin.setVisible(wasVisible);
				plugin.showPlugin();

			} else {
				if (status) {
					wasVisible = false;
					plugin.setVisible(wasVisible);
					plugin.hidePlugin();
				}
			}
		}
		// The saved flag records the state this call leaves behind so the workspace can restore
		// it.
		WorkspaceContext.getWorkspaceSettingsObject().setTradingDaySummaryShow(wasVisible, screenId);

		return plugin;
	}

	public AbstractPlugin setRapidOrderVisible(int screenId, boolean status) {
		AbstractPlugin plugin;

		if ((screenId < Settings.getTradeScreenCount()))
			plugin = rapidOrderPlugins[screenId];
		else
			plugin = rapidOrderPlugins[Settings.getTradeScreenCount() - 1];
		boolean wasVisible = false;
		if (plugin == null) {
			PluginContext context = PluginContext.getPluginContext();
			plugin = context.getPlugin("ID_RAPID_ORDER").createFreshCopy(
					"ID_RAPID_ORDER", null);
			plugin.setPluginScreenId(screenId);
			plugin.setStatus(new Object[13]);
			plugin.setParentContainer(centerPanes[screenId]);
			// Pane index 1 of the center split pane holds the rapid order panel.
			centerPanes[screenId].setPaneAt(plugin, 1);
			plugin.setVisible(false);
			rapidOrderPlugins[screenId] = plugin;
		}
		if (plugin.getParentContainer() instanceof JFrame) {
			if (!plugin.getParentContainer().isVisible()) {
				wasVisible = true;
				plugin.getParentContainer().setVisible(wasVisible);
			} else {
				// As with the day summary, a visible panel stays open unless status asks to hide
				// it.
				if (status) {
					wasVisible = false;
					plugin.getParentContainer().setVisible(wasVisible);
				}
			}
		} else {
			if (!plugin.isVisible()) {
				wasVisible = true;
				plugin.setVisible(wasVisible);
				plugin.showPlugin();
			} else {
				if (status) {
					wasVisible = false;
					plugin.setVisible(wasVisible);
					plugin.hidePlugin();
				}
			}
		}
		WorkspaceContext.getWorkspaceSettingsObject().setRapidOrderShow(wasVisible, screenId);
		return plugin;

	}

	public AbstractPlugin getRapidOrderPlugin(int screenId) {
		if ((screenId < Settings.getTradeScreenCount()))
			return rapidOrderPlugins[screenId];
		else
			return rapidOrderPlugins[Settings.getTradeScreenCount() - 1];

	}

	public AbstractPlugin getRapidOrderPlugin() {
		if ((getCurrentScreenId() < Settings.getTradeScreenCount()))
			return rapidOrderPlugins[getCurrentScreenId()];
		else
			return rapidOrderPlugins[Settings.getTradeScreenCount() - 1];
	}

	public boolean isRapidOrderListVisible() {
		int screenId = 0;
		// The screen index is clamped the same way the setters clamp it, so these reads match the
		// slot they write.
		if ((getCurrentScreenId() < Settings.getTradeScreenCount()))
			screenId = getCurrentScreenId();
		else
			screenId = Settings.getTradeScreenCount() - 1;
		if (rapidOrderPlugins[screenId] != null) {
			if (rapidOrderPlugins[screenId].getParentContainer() instanceof JFrame) {
				return rapidOrderPlugins[screenId].getParentContainer().isVisible();
			} else {
				return rapidOrderPlugins[screenId].isVisible() ;
			}
		}
		return false;
	}

	final void addComponentToTimerHash(Component component, TrackingTimer trackingTimer) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		// Components that are neither plugins nor containers all share key 0, so their timers
		// replace one another.
		timerHash.put(key, trackingTimer);
	}

	private boolean isContainTheTimer(Component component) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		return timerHash.containsKey(key);
	}

	final boolean isTimerFinish(Component component) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		if (timerHash.containsKey(key)) {
			return timerHash.get(key).isFinished();
		}
		// a component without a timer counts as finished
		return true;
	}

	final void stopTheTimer(Component component) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		if (timerHash.containsKey(key)) {
			// Cancel stops future runs and purge drops the cancelled tasks from the timer queue.
			timerHash.get(key).cancel();
			timerHash.get(key).purge();
		}
	}

	public void updateIndexPanels(boolean isFullScreenMode) {
		for (int i = 0; i < indexPanelsList.size(); i++) {
			indexPanelsList.get(i).fireSideBarCollapsed(isFullScreenMode);
		}
	}

	public void registerIndexPanel(IndexPanel indexPanel) {
		// Duplicate registrations are ignored so each panel is told of a sidebar change only once.
		if (!indexPanelsList.contains(indexPanel)) {
			indexPanelsList.add(indexPanel);
		}
	}

	public void setTitleFromTradeLoging(String loginUser) {
		String title = getFrame().getTitle();
		if (Settings.isIsTradeNonSsoEnabled()) {
			if (!SharedMethods.isNullOrEmptyString(loginUser)) {
				if (SharedMethods.isNullOrEmptyString(frameTitle)) {
					getFrame().setTitle(title + " " + "(" + loginUser + ")");
				} else {
					getFrame().setTitle(frameTitle + " " + "(" + loginUser + ")");
				}
			} else {
				// An empty login restores the bare title saved earlier.
				getFrame().setTitle(frameTitle);
			}
		}

		// The bare title is kept only while it has no parenthesised user, so a later login does
		// not stack names.
		if (!title.contains("(")) {
			frameTitle = title;
		}
	}

	public int getPosition() {
		return position;
	}

	public AbstractPlugin[] getTradingDaySummaryPlugins() {
		return tradingDaySummaryPlugins;
	}

	private float remainDatesToExpire() {
		String expDate;
		if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeUserExpiryDate())) {
			expDate = ProUser.getSharedInstance().getTradeUserExpiryDate();
		} else {
			expDate = ProUser.getSharedInstance().getUserExpireDate();
		}
		// The expiry strings are parsed as month, day and four-digit year with no separators; any
		// other shape ends in the ParseException branch.
		SimpleDateFormat format = new SimpleDateFormat("MMddyyyy");
		Date exp = new Date();
		Date now = new Date();
		float remainingDays = 0;
		try {
			exp = format.parse(expDate);
			// The expiry date names a whole day, so one day is added to count that day as still
			// valid; for example, an expiry at midnight twelve hours from now gives 12h plus 24h,
			// which is 1.5 days.
			long diff =( exp.getTime() + 24*60 *60*1000)- now.getTime();
			// The cast to float keeps the fraction, so a date already past yields a negative value
			// and a parse failure leaves the result at 0.
			remainingDays = diff / (float) (24 * 60 * 60 * 1000);
		} catch (ParseException ex) {
			DFNLogger.error(UIContext.class, "Error in check expireDate ", ex);
		}
		return remainingDays;
	}

	public void showUserExpirePopUp() {
		float remainingDays = remainDatesToExpire();
		// Only the last five days trigger the warning; a negative value means the date has passed
		// and nothing is shown.
		if (0 <= remainingDays && remainingDays < 5) {
			// show the expire dialog .
			ExpiryWarningDialog.getSharedInstance().setDaysToExp((int) remainingDays + 1);
			ExpiryWarningDialog.getSharedInstance().setVisible(true);
		}
	}

	public void startWorkspaceLocker() {
		UIContextClosure41 callback = new UIContextClosure41(this);
		try {
			if (ProUser.getSharedInstance().isWorkSpaceLockEnabled()) {
				// if earlier thread is running
				if (ScreenLockManager.getSharedInstance().getListner() != null) {
					ScreenLockManager.getSharedInstance().getListner().stop();
				}

				ScreenLocker listener = new ScreenLocker(getSharedInstance().getCurrentFrame(), callback,
						ProUser.getSharedInstance().getWorkspaceLockMinutes());
				listener.start();
				ScreenLockManager.getSharedInstance().setInactiveListner(listener);
			} else if (ScreenLockManager.getSharedInstance().getListner() != null) {
				ScreenLockManager.getSharedInstance().getListner().stop();
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class, "startWorkspaceLocker()", e);
		}
	}

}
