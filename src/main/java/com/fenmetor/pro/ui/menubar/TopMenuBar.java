/*
 * Builds one screen's top menu bar from the menu XML definitions, then adds plugin entries, a
 * theme list, a tree-based watchlist menu, workspace and window menus, trade extras, and a
 * trailing row of toggle, capture, label and logo components. The constructor runs initLayout, and
 * it has to finish the XML loop first, because the later loaders add items into menus that the
 * loop stores in fields. sortMenuItems then reorders each menu by its "menuIndex" client property.
 * Plain items route through actionPerformed by action command string, and other items use small
 * listener classes that receive this bar. The bar also takes theme and connection-change
 * callbacks, and a static map of items keyed by plugin id lets updateMenuItems refresh shortcut
 * keys later.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.core.ConnectionChangeListener;
import com.fenmetor.pro.core.ConnectionChangeListenerContext;
import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.metastock.MetaStockManager2;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.trade.MarginSymbolStoreInterface;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.FlexSheetContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.settings.ProxySettingsDialog;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.ChangePasswordDialog;
import com.fenmetor.pro.ui.shared.MenuScroller;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.OpenWorkspaceDialog;
import com.fenmetor.pro.ui.shared.TWCheckBoxMenuItem;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;
import com.fenmetor.pro.ui.shared.TWTreeMenuLayout;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistsUI;
import com.fenmetor.pro.ui.watchlist.dialogs.WatchlistNameDialog;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx;
import com.fenmetor.pro.workspace.DefaultProfileContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.UserSharedWorkspace;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceInfo;
import com.jgoodies.forms.layout.FormLayout;
import com.mubasher.mmdi.constants.DCPUserType;

import config.AppConfig;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TopMenuBar extends JMenuBar implements ActionListener, Themeable, ConnectionChangeListener, CriticalEventListener {
	/**
	 * Static and shared by every bar. Each loadPluginMenuItems run puts its newly built item under
	 * the plugin id, so with several screens the map keeps the item from the bar built last.
	 * updateMenuItems reads it to reset accelerators.
	 */
	private static HashMap<String, JMenuItem> menuItemsByPluginId = new HashMap<String, JMenuItem>();
	JTree watchlistTree;
	JScrollPane watchlistScrollPane;
	/**
	 * Read once when the bar is created, before any language change made through this bar.
	 * saveLanguageSetting writes it as the first half of the "old;new" pair in the switch file.
	 */
	String initialLanguageId = Settings.getLanguageId();
	private JMenu fileMenu;
	private JMenu viewMenu;
	private JMenu toolsMenu;
	private JMenu analysisMenu;
	JMenu watchlistMenu;
	private JMenu reportsMenu;
	private JMenu helpMenu;
	private JMenu tradeMenu;
	private JMenu forexMenu;
	private JMenu commoditiesMenu;
	private JMenu moneyMarketMenu;
	private JMenuItem menuItem;
	private JMenu windowsMenu;
	/**
	 * Set at the start of initLayout. It is passed to UIContext, ModuleLauncher and the workspace
	 * settings so that every action affects this bar's own screen.
	 */
	int screenId;
	private DefaultMutableTreeNode watchlistRootNode;
	private DefaultMutableTreeNode newWatchlistNode;
	private DefaultMutableTreeNode myWatchlistNode;
	JMenuItem tradeStationConnectItem;
	JMenuItem tradeStationSendItem;
	private JMenuItem metaStockManualUpdateItem;
	private JMenuItem metaStockAutoUpdateItem;
	private JMenu workspacesMenu;
	private ConditionalWatchlistsUI conditionalWatchlistsUI;
	private WatchlistNameDialog watchlistNameDialog;
	private DefaultMutableTreeNode watchlistNode;
	private JMenu downloadManagerMenu;
	JRadioButtonMenuItem tickerClassicItem;
	JRadioButtonMenuItem tickerAdvanceItem;
	JCheckBoxMenuItem tickerTopItem;
	JCheckBoxMenuItem tickerMiddleItem;
	JCheckBoxMenuItem tickerBottomItem;
	ButtonGroup tickerButtonGroup;
	private JLabel logoLabel;
	private File appSecureDataFile;
	private Properties languageProperties;
	private JLabel welcomeLabel;
	private JMenuItem connectItem;
	private JMenuItem disconnectItem;
	private JMenuItem tryToConnectItem;
	private JMenu themeMenu;
	JPanel indexPanel;
	JToggleButton indexPanelToggle;
	private JMenuItem changePasswordItem;
	private JMenu afterMarketValuationMenu;
	private JMenu fundTransferMenu;
	JMenuItem tradeAlertItem;
	private JMenuItem externalFundTransferItem;
	private JMenuItem internalFundTransferItem;
	JMenuItem closeOrderTicketItem;
	private TWRadioButtonMenuItem lastPriceItem;
	private TWRadioButtonMenuItem closePriceItem;
	/**
	 * Sector watchlists grouped by exchange id. loadSectorDetails fills the map and
	 * loadSectorsNode reads it. The map is created once in the constructor and is only ever
	 * appended to.
	 */
	private Hashtable<String, List<WatchlistDefinition>> sectorWatchlistsByExchange;
	WatchlistPopupMenu watchlistPopupMenu;
	private JMenu sharedWorkspaceMenu;
	private ImageIcon selectedTickIcon;
	/**
	 * Static, so each bar built with screen capture enabled replaces the buttons that
	 * getImageButton and getRecordButton hand out.
	 */
	static JButton imageCaptureButton;
	static JButton videoCaptureButton;
	static int actionToDo;
	private JLabel tradeLastLoginLabel;
	private TWMenuItem ninjaConnectItem;
	private TWMenuItem ninjaDisconnectItem;
	/**
	 * Rebuilt on every removeDuplicateWatchlists call and then handed to WorkspaceContext. It maps
	 * each display name to every predefined watchlist that shares that name.
	 */
	public Hashtable<String, ArrayList<WatchlistDefinition>> duplicateList;

	/**
	 * Prepares the secure-data file, an empty language cache and the tick icon, then registers for
	 * critical events and builds the layout. Any exception during building is logged and not
	 * rethrown, so the bar can end up partly filled instead of failing to construct.
	 */
	public TopMenuBar(int SCREEN_ID) {
		// The returned instance is discarded; only the call is made before the static path getter
		// below.
		FileSystemManager.getSharedInstance();
		this.appSecureDataFile = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());
		languageProperties = new Properties();
		selectedTickIcon = Theme.getImageIcon("common/tick.gif");
		try {
			sectorWatchlistsByExchange = new Hashtable<String, List<WatchlistDefinition>>();
			// Registered before initLayout, so the bar is in the critical-event store even if
			// building fails later.
			CriticalEventListenerStore.addCriticalEventListener(this);
			initLayout(SCREEN_ID);
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "Error loading TopMenuBar", e);
		}
	}

	/**
	 * For each plugin id, finds the plugin and its shortcut code, then looks that code up in
	 * ShortCutKeyStore. The matching menu item gets the stored key and modifier as its
	 * accelerator. The accelerator is cleared when the plugin has no code, the store has no
	 * command for it, or the key code or modifier is -1. Ids with no registered plugin are
	 * skipped. For example, a stored command of VK_N with modifier -1 leaves the item with no
	 * shortcut.
	 */
	public static void updateMenuItems(Object[] pluginIDs) {

		for (Object pluginSn : pluginIDs) {
			try {

				// pluginSn is only used through toString, so any object whose string form is a
				// plugin id works as a key here.
				AbstractPlugin plug = PluginContext.getPluginContext().getPlugin(pluginSn.toString());
				if (plug != null) {
					String menuLanguageCode = plug.getShortCutKeyCode();
					if (menuLanguageCode != null) {
						// Both checks must pass before a key stroke is built. A missing command or
						// a key code of -1 falls to the else branch, which clears the accelerator.
						if (ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode) != null &&
								ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode).getKeyCode() != -1) {
							if (ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode).getModifierEx() != -1) {
								KeyStroke keyStroke = KeyStroke.getKeyStroke(ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode)
										.getKeyCode(), ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode).getModifierEx());
								if (keyStroke != null) {
									menuItemsByPluginId.get(pluginSn.toString()).setAccelerator(keyStroke);
								} else {
									menuItemsByPluginId.get(pluginSn.toString()).setAccelerator(null);
								}
							} else {
								menuItemsByPluginId.get(pluginSn.toString()).setAccelerator(null);
							}
						} else {
							menuItemsByPluginId.get(pluginSn.toString()).setAccelerator(null);
						}
					} else {
						// Looked up with the raw object rather than its string. The map's keys are
						// Strings, so this only finds an item when the array held String ids.
						menuItemsByPluginId.get(pluginSn).setAccelerator(null);
					}
				}

			} catch (Exception e) {
				// Any failure, including a missing menu item for the id, is logged. The item's
				// accelerator is then cleared if the item can be found.
				DFNLogger.error(TopMenuBar.class, "Exception in updateMenuItems()-", e);
				if (menuItemsByPluginId.get(pluginSn) != null) {
					menuItemsByPluginId.get(pluginSn).setAccelerator(null);
				}
			}
		}
	}

	/**
	 * Walks the menu XML to build every top-level menu and adds them to the bar in XML order,
	 * leaving out TRADE. It keeps the named menus in fields, then runs the theme, plugin and
	 * watchlist loaders that fill those menus. After that it sorts each menu by menuIndex, adds
	 * trade-only items after sorting, and appends the toggle, buttons, labels and logo. Listener
	 * registration comes last, once every item it touches exists.
	 */
	private final void initLayout(int SCREEN_ID) {
		// Applied here for the bar itself and again at the end, so components added during
		// building also take on the current left-to-right or right-to-left orientation.
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

		this.screenId = SCREEN_ID;
		DFNLogger.debug(TopMenuBar.class, "SCREEN_ID: " + SCREEN_ID);
		// The panel comes from UIContext for this screen. The toggle built further down shows or
		// hides it.
		indexPanel = UIContext.getSharedInstance().getTopPanel(screenId);
		// LINE_AXIS lays the menus, struts, glue and labels out in one row, in the order they are
		// added.
		this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		// After registering, applyTheme is called on theme changes. It recolours the watchlist
		// tree and labels that this method creates further down.
		Theme.getSharedInstance().registerComponent(this);
		// Each MenuXML becomes one JMenu. Its items are matched on language text id, and four
		// special ids are handled before the general leaf-or-submenu case.
		for (MenuXML mxml : MenuXMLLoader.getMenuBarXML().getMenuXMLs()) {
			String menuType = mxml.getId();
			DFNLogger.log(UIContext.class, "Inside Menu XML Loading " + menuType);
			JMenu mxtJMenu = new JMenu(Language.getString(mxml.getLanguageTextId()));
			for (MenuItemXML mixml : mxml.getItemXMLs()) {

				// A language text id of "SEPARATOR" marks a divider, not a labelled item.
				if (("SEPARATOR").equals(mixml.getLanguageTextId())) {
					mxtJMenu.addSeparator();
				} else if ("TOP_MENU_THEMES".equals(mixml.getLanguageTextId())) {
					// Only the empty themes submenu is created here and kept in the field.
					// loadThemeMenuItems fills it after the loop.
					JMenu themeMenu = new TWMenu(Language.getString(mixml.getLanguageTextId()));
					themeMenu.setIcon(Theme.getImageIcon("menubar/" + mixml.getIconId()));
					themeMenu.putClientProperty("menuIndex", mixml.getMenuIndex());
					this.themeMenu = themeMenu;
					mxtJMenu.add(themeMenu);
				} else if ("SHARED_WS".equals(mixml.getLanguageTextId())) {
					// The field must be set before createAndUpdateSharedWSMenu runs, because that
					// method locks on it and fills it. MenuScroller limits the visible rows using
					// the arguments given.
					TWMenu sharedWorkspaceMenu = new TWMenu(Language.getString(mixml.getLanguageTextId()));
					mxtJMenu.add(sharedWorkspaceMenu);
					this.sharedWorkspaceMenu = sharedWorkspaceMenu;
					MenuScroller.setScrollerFor(this.sharedWorkspaceMenu, 10, 50, 0, 1);
					createAndUpdateSharedWSMenu();
				} else if ("WORKSPACE_SHARE".equals(mixml.getLanguageTextId()) || "WORKSPACE_SHARE_ADMIN".equals(mixml.getLanguageTextId())) {
					// Both sharing items exist only when workspace sharing is on. Unlike the
					// general case, they get no accelerator and none of the visibility checks.
					if (Settings.isIsWorkspaceSharingEnabled()) {
						JMenuItem jmitem1 = new TWMenuItem(Language.getString(mixml.getLanguageTextId()), Theme.getImageIcon("menubar/" + mixml.getIconId()));
						jmitem1.putClientProperty("menuIndex", mixml.getMenuIndex());
						jmitem1.setActionCommand(mixml.getActionCommand());
						jmitem1.addActionListener(this);
						mxtJMenu.add(jmitem1);
					}
				} else {
					// An item with no sub items becomes a clickable item whose action command is
					// dispatched in actionPerformed. An item with sub items becomes a submenu
					// built recursively by loadSubMenuItems.
					if (mixml.getSubMenuItems().size() == 0) {
						JMenuItem jmitem = new TWMenuItem(Language.getString(mixml.getLanguageTextId()), Theme.getImageIcon("menubar/" + mixml.getIconId()));
						// menuIndex is the slot that sortMenuItems later uses. Items without a
						// parsable index are moved to the end of their menu.
						jmitem.putClientProperty("menuIndex", mixml.getMenuIndex());
						jmitem.setActionCommand(mixml.getActionCommand());
						jmitem.addActionListener(this);
						// Only the few commands known to getKeyStrokeForCommand get a keyboard
						// shortcut. For every other command it returns null and no accelerator is
						// set.
						KeyStroke accelerator = getKeyStrokeForCommand(mixml.getActionCommand());
						if (accelerator != null) {
							jmitem.setAccelerator(accelerator);
						}
						mxtJMenu.add(jmitem);

						// The three connection items are kept in fields for
						// connectionStatusChanged to swap. All three are hidden when price
						// disconnecting is disabled in settings.
						if ("TOP_MENU_CONNECT".equals(mixml.getLanguageTextId())) {
							connectItem = jmitem;
							if (Settings.isIsPriceDisconnectDisabled()) {
								connectItem.setVisible(false);
							}
						} else if ("TOP_MENU_DISCONNECT".equals(mixml.getLanguageTextId())) {
							disconnectItem = jmitem;
							if (Settings.isIsPriceDisconnectDisabled()) {
								disconnectItem.setVisible(false);
							}
						} else if ("TOP_MENU_TRY_TO_CONNECT".equals(mixml.getLanguageTextId())) {
							tryToConnectItem = jmitem;
							if (Settings.isIsPriceDisconnectDisabled()) {
								tryToConnectItem.setVisible(false);
							}
						}
						// The hide rules stack: an item hidden by any one check stays hidden. For
						// example, a super-admin item stays hidden for an ordinary user even when
						// the SSO and trading checks pass.
						if (mixml.getUserType().equals("SUPER_ADMIN")) {
							if (!ProUser.getSharedInstance().isSuperAdmin()) jmitem.setVisible(false);
						}
						if (Settings.isIsSsoModeEnable() && mixml.isSSODisable()) {
							jmitem.setVisible(false);
						}
						if (Settings.isIsTradingEnable() && mixml.isTradingDisable()) {
							jmitem.setVisible(false);
						}
					} else {
						// The submenu gets its own icon and menuIndex here. loadSubMenuItems then
						// either fills it or, for the workspaces and download-manager ids, keeps
						// it in a field.
						JMenu subMenu = new TWMenu(Language.getString(mixml.getLanguageTextId()));
						subMenu.setIcon(Theme.getImageIcon("menubar/" + mixml.getIconId()));
						subMenu.putClientProperty("menuIndex", mixml.getMenuIndex());
						loadSubMenuItems(subMenu, mixml);
						mxtJMenu.add(subMenu);
					}
				}
			}

			// Every menu except TRADE is added to the bar as soon as it is built, followed by a
			// 15-pixel gap. The trade menu comes from UIContext in its own branch below, so the
			// menu built from the TRADE XML entry is not added anywhere.
			if (!"TRADE".equals(menuType)) {
				DFNLogger.log(UIContext.class, "Going to add Menu  " + menuType);
				add(mxtJMenu);
				DFNLogger.log(UIContext.class, "Completed adding Menu  " + menuType);
				this.add(Box.createHorizontalStrut(15));
			}
			// The menu is kept in a field by type, so later code can add to it and sort it without
			// searching the bar.
			if ("FILE".equals(menuType)) {
				fileMenu = mxtJMenu;
				// The broker login item comes from UIContext. It is inserted only when it is a
				// JMenuItem and trading is enabled, and its text reflects whether the user is
				// already trade-authenticated.
				ITradeDependancyRemoval tradeMenuItem = UIContext.getSharedInstance().getTradeScreenComponents("TradeLoginMenu", screenId);
				if (tradeMenuItem != null && tradeMenuItem instanceof JMenuItem && Settings.isIsTradingEnable()) {
					((JMenuItem) tradeMenuItem).setBackground(Theme.getColor("menuBackgroundColor"));
					((JMenuItem) tradeMenuItem).setForeground(Theme.getColor("menuForegroundColor"));
					((JMenuItem) tradeMenuItem).setText(Language.getString(ProUser.getSharedInstance().isTradeAuthenticate() ? "TOP_MENU_DISCONNECT_BROKER" : "TOP_MENU_CONNECT_TO_BROKER"));
					// Inserted at position 4 of the file menu. The popup must already hold at
					// least four components, or Swing rejects the index.
					fileMenu.add(((JMenuItem) tradeMenuItem), 4);
				}
			} else if ("VIEW".equals(menuType)) {
				viewMenu = mxtJMenu;
			} else if ("TOOLS".equals(menuType)) {
				toolsMenu = mxtJMenu;
			} else if ("ANALYSIS".equals(menuType)) {
				analysisMenu = mxtJMenu;
			} else if ("FOREX".equals(menuType)) {
				// The forwards item is added with menuIndex 2 so that sorting places it among the
				// plugin entries added later.
				forexMenu = mxtJMenu;
				if (forexMenu != null) {
					addForexMenuItem();
				}
			} else if ("COMMODITIES".equals(menuType)) {
				commoditiesMenu = mxtJMenu;
				if (commoditiesMenu != null) {
					addCommoditiesMenuItem();
				}
			} else if ("MONEY_MARKET".equals(menuType)) {
				moneyMarketMenu = mxtJMenu;
			} else if ("TRADE".equals(menuType)) {
				// The trade menu object comes from UIContext, not from the XML. Its label is reset
				// from the language file, and the margin watchlist submenu is added first if it is
				// allowed.
				ITradeDependancyRemoval tradeMenuItem = UIContext.getSharedInstance().getTradeScreenComponents("TradeMenu", screenId);
				if (tradeMenuItem != null) {
					tradeMenu = (JMenu) tradeMenuItem;
					tradeMenu.setText(Language.getString("TOP_MENU_TRADE"));
					// ID_MARGINABLE_WATCHLIST is checked through the same rule that filters
					// trade-category plugins in loadPluginMenuItems.
					if (isMarginWatchlistAllowed("ID_MARGINABLE_WATCHLIST")) {
						addMarginWatchlistMenu();
					}

					// The menu is added even when trading is off and is then hidden. When trading
					// is on but the user is not trade-authenticated, it is only disabled, so it
					// can be enabled later without rebuilding.
					this.add(tradeMenu);
					this.add(Box.createHorizontalStrut(15));
					if (!Settings.isIsTradingEnable()) {
						tradeMenu.setVisible(false);
					} else if (!ProUser.getSharedInstance().isTradeAuthenticate()) {
						tradeMenu.setEnabled(false);
					}
				}
			} else if ("WATCHLIST".equals(menuType)) {
				// The watchlist popup is coloured directly because its content is a custom tree,
				// not ordinary menu items. applyTheme repeats these two calls.
				watchlistMenu = mxtJMenu;
				watchlistMenu.getPopupMenu().setBackground(Theme.getColor("menuBackgroundColor"));
				watchlistMenu.getPopupMenu().setForeground(Theme.getColor("menuForegroundColor"));
			} else if ("REPORTS".equals(menuType)) {
				reportsMenu = mxtJMenu;
			} else if ("HELP".equals(menuType)) {
				// Help items are added with fixed menuIndex values 0, 1 and 3 so that
				// sortMenuItems places them relative to any help-category plugin items.
				helpMenu = mxtJMenu;
				JMenuItem mitem = new TWMenuItem(Language.getString("TOP_MENU_HELP_TOPICS"), Theme.getImageIcon("rightclick/help.png"));
				mitem.setActionCommand("Help");
				mitem.addActionListener(this);
				mitem.putClientProperty("menuIndex", 0);
				// This resolves to F1 for the "Help" command.
				KeyStroke accelerator = getKeyStrokeForCommand(mitem.getActionCommand());
				if (accelerator != null) {
					mitem.setAccelerator(accelerator);
				}
				helpMenu.add(mitem);

				mitem = new TWMenuItem(Language.getString("TOP_MENU_RELEASE_NOTE"), Theme.getImageIcon("rightclick/release_note.png"));
				mitem.setActionCommand("ReleaseNote");
				mitem.addActionListener(this);
				mitem.putClientProperty("menuIndex", 1);
				helpMenu.add(mitem);

				// The what's-new item is left out under one release check in AppConfig.
				if (!AppConfig.isRiyadCap()) {
					mitem = new TWMenuItem(Language.getString("MB_WHAT_NEW"), Theme.getImageIcon("rightclick/what_is _new.png"));
					mitem.setActionCommand("WhatsNew");
					mitem.addActionListener(this);
					mitem.putClientProperty("menuIndex", 3);
					helpMenu.add(mitem);
				}


			} else if ("WINDOWS".equals(menuType)) {
				// buildWindowWorkspaces starts with removeAll, so it alone decides what the
				// windows menu contains. The separator added here does not survive.
				windowsMenu = mxtJMenu;
				windowsMenu.addSeparator();
				buildWindowWorkspaces();
			}
		}

		// This order matters. Theme items need themeMenu, plugin items need the category menus and
		// downloadManagerMenu, and the watchlist tree needs watchlistMenu, all of which the loop
		// above sets.
		loadThemeMenuItems();
		loadPluginMenuItems();

		// The watchlist popup becomes a scrollable tree rather than a list of items. Its content
		// is never sorted.
		createWatchListMenu();


		// sortMenuItems catches its own exceptions. A menu missing from the XML leaves its field
		// null, and the call then only logs.
		sortMenuItems(toolsMenu);
		sortMenuItems(viewMenu);
		sortMenuItems(analysisMenu);

		// Trade items are sorted first and addTradeMenuItems runs afterwards. Its items have no
		// menuIndex, so they stay at the end in the order they are added.
		if (Settings.isIsTradingEnable() && (tradeMenu != null)) {
			sortMenuItems(tradeMenu);
			addTradeMenuItems();
		}
		sortMenuItems(reportsMenu);
		sortMenuItems(helpMenu);

		if (moneyMarketMenu != null) {
			sortMenuItems(moneyMarketMenu);
		}
		if (commoditiesMenu != null) {
			sortMenuItems(commoditiesMenu);
		}
		if (forexMenu != null) {
			sortMenuItems(forexMenu);
		}
		// Selected means the index panel is hidden, which is why the selected icon is the one
		// offering to show it.
		indexPanelToggle = new JToggleButton();
		indexPanelToggle.setSelectedIcon(Theme.getImageIcon("common/panel_show.png"));
		indexPanelToggle.setIcon(Theme.getImageIcon("common/panel_hide.png"));
		indexPanelToggle.setBorderPainted(false);
		indexPanelToggle.setBorder(null);
		indexPanelToggle.setFocusable(false);
		indexPanelToggle.setMargin(new Insets(0, 0, 0, 0));
		// The saved per-screen visibility is applied to the panel and written back unchanged, so
		// the setting is stored even when it came from a default.
		if (WorkspaceContext.getWorkspaceSettingsObject().isIndexPanelShow(screenId)) {
			indexPanel.setVisible(true);
			indexPanelToggle.setToolTipText(Language.getString("INDEX_PANEl_HIDE"));
			WorkspaceContext.getWorkspaceSettingsObject().setIndexPanelShow(screenId, true);
		} else {
			indexPanel.setVisible(false);
			indexPanelToggle.setToolTipText(Language.getString("INDEX_PANEl_SHOW"));
			indexPanelToggle.setSelected(true);
			WorkspaceContext.getWorkspaceSettingsObject().setIndexPanelShow(screenId, false);
		}

		// The listener is added after the initial setSelected call, so restoring the saved state
		// does not trigger it.
		indexPanelToggle.addItemListener(new IndexPanelToggleListener(this));
		this.add(indexPanelToggle);
		this.add(Box.createHorizontalStrut(10));

		// The capture buttons go into static fields read by the static getters, so with several
		// bars only the last one built is returned.
		if (Settings.isIsScreenCaptureEnabled()) {
			imageCaptureButton = new JButton();
			imageCaptureButton.setIcon(Theme.getImageIcon("top/capture_image.png"));
			imageCaptureButton.setBorder(null);
			imageCaptureButton.setContentAreaFilled(false);
			imageCaptureButton.setToolTipText(Language.getString("CAPTURE_IMAGE_TOOLTIP"));
			imageCaptureButton.addActionListener(new ImageCaptureListener(this));
			this.add(imageCaptureButton);
			this.add(Box.createHorizontalStrut(3));

			videoCaptureButton = new JButton();
			videoCaptureButton.setIcon(Theme.getImageIcon("top/start_video.png"));
			videoCaptureButton.setBorder(null);
			videoCaptureButton.setContentAreaFilled(false);
			videoCaptureButton.setToolTipText(Language.getString("CAPTURE_VIDEO_TOOLTIP"));
			videoCaptureButton.addActionListener(new VideoCaptureListener(this));

			this.add(videoCaptureButton);
		}
		// The two social buttons use different listener types: the first reacts to mouse events
		// and the second to actions.
		boolean isYouTubeEnable = Settings.isYouTubeTwitterEnabled();
		if (isYouTubeEnable) {
			JButton buttonYoutube = new JButton();
			buttonYoutube.setIcon(Theme.getImageIcon("top/youtube.png"));
			buttonYoutube.setToolTipText("Youtube");
			buttonYoutube.addMouseListener(new YoutubeMenuListener(this));
			this.add(buttonYoutube);
			JButton buttonTwitter = new JButton();
			buttonTwitter.setIcon(Theme.getImageIcon("top/twitter.png"));
			buttonTwitter.setToolTipText("Twitter");
			buttonTwitter.addActionListener(new TwitterMenuListener(this));
			this.add(buttonTwitter);
		}
		// The label is always created, because applyTheme recolours it, but it is added to the bar
		// only when a last-login time exists and parses.
		tradeLastLoginLabel = new JLabel();
		if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeLastLoginDateTime())) {
			try {
				// The stored string is parsed with DATE_TIME_FORMAT and shown again in
				// VIEW_DATE_AND_TIME_FORMAT. If parsing fails, the error is logged and no label or
				// strut is added.
				Date time = Constants.DATE_TIME_FORMAT.parse(ProUser.getSharedInstance().getTradeLastLoginDateTime());
				Date lastDate = new Date(time.getTime());
				String reStr = Constants.VIEW_DATE_AND_TIME_FORMAT.format(lastDate);
				tradeLastLoginLabel.setText(Language.getString("TOP_MENU_LAST_LOGIN") + ": " + reStr);
				tradeLastLoginLabel.setForeground(Theme.getColor("menuForegroundColor"));
				this.add(Box.createHorizontalStrut(10));
				this.add(tradeLastLoginLabel);
			} catch (Exception ex) {
				DFNLogger.error(TopMenuBar.class, "tradeLastLoginDateTimeLabel: ", ex);
			}
		}
		welcomeLabel = new JLabel(Language.getString("WELCOME") + "  " + ProUser.getSharedInstance().getUserName());
		welcomeLabel.setForeground(Theme.getColor("TOP_LOGIN_NAME_FG_COLOR"));

		// The glue takes up the spare width, pushing the filler panel and the logo to the far end
		// of the row.
		this.add(Box.createHorizontalGlue());
		this.add(new JLabel("           "));

		JPanel fillerPanel = new JPanel(new FormLayout("100,pref:grow", "pref"));
		fillerPanel.setOpaque(false);
		this.add(fillerPanel);

		// The logo file depends on the product id, and applyTheme repeats the same choice when the
		// theme changes.
		if (ProUser.getSharedInstance().getProductID() == 41) {
			logoLabel = new JLabel(Theme.getImageIcon("top/dcp_logo.png"));
		} else {
			logoLabel = new JLabel(Theme.getImageIcon("top/logo.png"));
		}
		this.add(Box.createHorizontalStrut(3));
		this.add(logoLabel);
		// Attached to the view menu so the listener can react when that menu opens.
		viewMenu.addMenuListener(new TickerModeMenuListener(this));
		// Registered last, so connectionStatusChanged only runs once the connect, disconnect and
		// try-to-connect items are assigned.
		ConnectionChangeListenerContext.getSharedInstance().addListener(this);
		// The second orientation pass reaches every component added since the first one.
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	/**
	 * Rebuilds the shared workspace submenu from scratch. Each available shared workspace is read
	 * from its accepted file, the list is sorted by name, and the loaded one is marked with the
	 * tick icon. A back-to-my-profile item is added last. When no shared workspace is available,
	 * the menu is hidden rather than emptied.
	 */
	public void createAndUpdateSharedWSMenu() {
		// Locks on the menu so that two rebuilds cannot interleave their removeAll and add calls.
		synchronized (sharedWorkspaceMenu) {
			if (sharedWorkspaceMenu != null) {
				sharedWorkspaceMenu.removeAll();
				// When the loader reports nothing available, only the visibility changes, and the
				// menu stays empty from the removeAll above.
				if (WorkSpaceLoader.getSharedInstance().isSharedWorkSpaceAvailable()) {
					sharedWorkspaceMenu.setVisible(true);
					ArrayList<SharedWorkspaceInfo> list = new ArrayList<SharedWorkspaceInfo>();
					for (final UserSharedWorkspace sharedWS : WorkSpaceLoader.getSharedInstance().getSharedWorkspaceAvailable()) {
						// The file on disk supplies the name and id, and the path is copied from
						// the loader's entry. Each menu item then switches to that path.
						SharedWorkspaceInfo info = SharedWorkspaceFiles.readTheAcceptedSharedFiles(sharedWS.getFilePath());
						info.setPath(sharedWS.getFilePath());
						list.add(info);
					}
					// WorkspaceNameComparator decides the order. Items are created in the sorted
					// order, not in the loader's order.
					Collections.sort(list, new WorkspaceNameComparator(this));
					for (int i = 0; i < list.size(); i++) {
						final JMenuItem menuItem = new TWMenuItem(list.get(i).getWorkspaceName());
						menuItem.addActionListener(new ProfileSwitchMenuAction(list.get(i).getPath()));
						// The tick is chosen by comparing workspace ids, so two shared workspaces
						// with the same name still mark only the one that is loaded.
						if (list.get(i).getWorkspaceID().equals(WorkSpaceLoader.getSharedWorkspaceId())) {
							menuItem.setIcon(selectedTickIcon);
						}
						sharedWorkspaceMenu.add(menuItem);
					}

					// The separator and back-to-profile item come after the sorted list, so they
					// are always last.
					sharedWorkspaceMenu.addSeparator();
					final JMenuItem menuItem = new TWMenuItem(Language.getString("BACK_TO_MY_PROFILE"));
					menuItem.addActionListener(new DefaultProfileMenuAction());
					sharedWorkspaceMenu.add(menuItem);
				} else {
					// Hiding the menu keeps the SHARED_WS slot in the parent menu for a later
					// rebuild to show again.
					sharedWorkspaceMenu.setVisible(false);
				}
			}
		}
	}

	/**
	 * Maps a fixed set of action commands to keyboard shortcuts and returns null for any other
	 * command. Most names match case-insensitively, but PageSetup and Exit must match exactly. For
	 * example, "save" gets Ctrl+S while "exit" gets no shortcut.
	 */
	private final KeyStroke getKeyStrokeForCommand(String strCommand) {
		KeyStroke stroke = null;
		try {
			// Ctrl+N is tied to "Connect", not to a new-item command.
			if ("Connect".equalsIgnoreCase(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK);
			} else if ("Open".equalsIgnoreCase(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK);
			} else if ("Save".equalsIgnoreCase(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);

			} else if ("SaveAs".equalsIgnoreCase(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
			} else if ("PageSetup".equals(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
			} else if ("Exit".equals(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK);
			} else if ("Help".equalsIgnoreCase(strCommand)) {
				stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
			}

		} catch (Exception ex) {
			DFNLogger.error(TopMenuBar.class, "", ex);
		}
		// A null result tells the callers to leave the item without an accelerator.
		return stroke;
	}

	/**
	 * Selects every theme item whose action command equals the name, ignoring case. The items
	 * share one ButtonGroup, so selecting one clears the others. Unlike updateSelectThemeMenu, it
	 * does not catch exceptions, so it needs themeMenu to have been built.
	 */
	public void setTheamSeleciton(String theamName) {

		for (int i = 0; i < themeMenu.getItemCount(); i++) {
			JMenuItem item = themeMenu.getItem(i);
			// Action commands are the keys from the theme properties file, so the name must be
			// spelled like a key, for example "black" matches "Black".
			if (item.getActionCommand().equalsIgnoreCase(theamName)) {
				item.setSelected(true);
			}
		}
	}

	/**
	 * Fills a submenu from its XML children and recurses into nested submenus. The workspaces and
	 * download-manager ids are not filled from XML: the first is loaded from workspace home nodes
	 * and the second is kept for plugin items. Sub menu type 0 gives plain items with the same
	 * hide rules as top-level items. Type 1 gives radio items in one group, pre-selected from the
	 * current theme or language. Leaf children under any other type are skipped.
	 */
	private final void loadSubMenuItems(JMenu parentMenu, MenuItemXML menuDataObj) {
		ButtonGroup btnGRP = null;
		// The workspaces submenu is filled from the workspace home nodes, not from its XML
		// children, and gets a scroller limited by the argument given.
		if ("TOP_MENU_WORKSPACES".equals(menuDataObj.getLanguageTextId())) {
			this.workspacesMenu = parentMenu;
			loadWorkspacesMenuItems();
			MenuScroller.setScrollerFor(this.workspacesMenu, 20);
		} else if ("TOP_MENU_DOWNLOAD_MANAGER".equals(menuDataObj.getLanguageTextId())) {
			// Left empty here. loadPluginMenuItems adds download items into it, and it is hidden
			// later unless window type 29 is valid.
			downloadManagerMenu = parentMenu;
		} else {
			// sub menu type 1 is a radio group, 0 a plain item list
			if (menuDataObj.getSubMenuType() == 1) {
				// One group per radio submenu, so choosing one language or theme clears the others
				// in that same submenu only.
				btnGRP = new ButtonGroup();
			}
			for (MenuItemXML subMenuItem : menuDataObj.getSubMenuItems()) {

				if (("SEPARATOR").equals(subMenuItem.getLanguageTextId())) {
					parentMenu.addSeparator();
				} else if (subMenuItem.getSubMenuItems().size() == 0) {
					// The type is read from the parent definition, so every leaf under one submenu
					// is built the same way.
					if (menuDataObj.getSubMenuType() == 0) {
						JMenuItem jmitem = new TWMenuItem(Language.getString(subMenuItem.getLanguageTextId()), Theme.getImageIcon("menubar/" + subMenuItem.getIconId()));
						jmitem.putClientProperty("menuIndex", subMenuItem.getMenuIndex());
						jmitem.setActionCommand(subMenuItem.getActionCommand());
						jmitem.addActionListener(this);
						parentMenu.add(jmitem);
						// The same hide rules as top-level items apply: super-admin only, disabled
						// under SSO, and disabled when trading is on.
						if (subMenuItem.getUserType().equals("SUPER_ADMIN")) {
							if (!ProUser.getSharedInstance().isSuperAdmin()) jmitem.setVisible(false);
						}
						if (Settings.isIsSsoModeEnable() && subMenuItem.isSSODisable()) {
							jmitem.setVisible(false);
						}
						if (Settings.isIsTradingEnable() && subMenuItem.isTradingDisable()) {
							jmitem.setVisible(false);
						}


					} else if (menuDataObj.getSubMenuType() == 1) {

						// The radio item uses the child's icon and action command. actionPerformed
						// then handles commands such as "en" or "Black".
						JRadioButtonMenuItem rmitem = new TWRadioButtonMenuItem(Language.getString(subMenuItem.getLanguageTextId()));
						rmitem.setIcon(Theme.getImageIcon("menubar/" + subMenuItem.getIconId()));
						rmitem.putClientProperty("menuIndex", subMenuItem.getMenuIndex());
						rmitem.setActionCommand(subMenuItem.getActionCommand());
						rmitem.addActionListener(this);
						parentMenu.add(rmitem);
						// btnGRP is non-null whenever the parent's type is 1, so every radio item
						// in this branch joins the group.
						if (btnGRP != null) {
							btnGRP.add(rmitem);
						}
						// sub menu type id 0 is the theme list, 1 the language list
						if (menuDataObj.getSubMenuTypeID() == 0) {
							// When the launch configuration supplies the theme, it decides the
							// selection; otherwise the workspace's saved theme does.
							if (Settings.isLoadJnlpTheme()) {
								if (rmitem.getActionCommand().equalsIgnoreCase(Settings.getTHEME())) {
									rmitem.setSelected(true);
								}

							} else {
								if (rmitem.getActionCommand().equalsIgnoreCase(WorkspaceContext.getWorkspaceSettingsObject().getTheme())) {
									rmitem.setSelected(true);
								}
							}
						} else if (menuDataObj.getSubMenuTypeID() == 1) {

							// The language id is compared ignoring case, so "EN" selects the item
							// whose command is "en".
							if (rmitem.getActionCommand().equalsIgnoreCase(Settings.getLanguageId())) {
								rmitem.setSelected(true);
							}
						}
					}

				} else {
					JMenu subMenu = new TWMenu(Language.getString(subMenuItem.getLanguageTextId()));
					// A nested submenu takes the parent definition's icon id, not the child's, and
					// gets no menuIndex, so sorting sends it to the end.
					subMenu.setIcon(Theme.getImageIcon("menubar/" + menuDataObj.getIconId()));
					loadSubMenuItems(subMenu, subMenuItem);
					parentMenu.add(subMenu);
				}
			}
		}
	}

	/**
	 * Reorders a menu by each component's "menuIndex" client property. Numbered components are
	 * reinserted in ascending index, and unnumbered ones (separators, missing or non-numeric or
	 * negative indexes) follow in their original order. With two components on the same index,
	 * only the later one is kept in the map, so the earlier one is left out of the rebuilt menu.
	 * For example, indexes 2, none, 0, 5 give the order 0, 2, 5, then the unnumbered one.
	 */
	private final void sortMenuItems(JMenu parent) {
		try {
			// The map key is the index, so duplicates overwrite; sortIndex tracks the highest
			// index seen.
			HashMap sortedMap = new HashMap<Integer, Component>();
			int sortIndex = -1;
			List<Component> unNumberList = new ArrayList<Component>();
			for (Component menuItem : parent.getMenuComponents()) {
				try {
					// String.valueOf on a missing property yields "null", which fails parsing and
					// sends the component to the unnumbered list, with a logged error.
					int menuIndex = Integer.parseInt(String.valueOf(((JComponent) menuItem).getClientProperty("menuIndex")));

					if (menuIndex > -1) {
						if (menuIndex > sortIndex) {
							sortIndex = menuIndex;
						}
						// Stored under its index; the loop below looks the indexes up from 0 to
						// sortIndex.
						sortedMap.put(menuIndex, menuItem);
					} else {
						unNumberList.add(menuItem);
					}
				} catch (NumberFormatException ex) {
					// A separator has no menuIndex, so every separator lands here and moves to the
					// end of the menu.
					unNumberList.add(menuItem);
					DFNLogger.error(TopMenuBar.class, "NumberFormatException in sortMenu()-", ex);
				} catch (Exception e) {
					unNumberList.add(menuItem);
					DFNLogger.error(TopMenuBar.class, "Exception in sortMenu()-", e);

				}
			}
			// Everything is removed first and re-added from the map and the list, so each
			// component appears exactly once afterwards.
			parent.removeAll();
			// Gaps in the numbering are allowed. Inserting past the current end appends, so
			// indexes 0, 2, 5 end up in positions 0, 1, 2.
			for (int inx = 0; inx <= sortIndex; inx++) {
				JMenuItem item = (JMenuItem) sortedMap.get(inx);
				if (item != null) {
					// The cast assumes numbered components are menu items; submenus qualify
					// because JMenu extends JMenuItem.
					parent.insert(item, inx);
				}

			}

			// Unnumbered components keep their relative order after all numbered ones.
			for (Component component : unNumberList) {
				parent.add(component);

			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "", e);
		}
	}

	/**
	 * Rebuilds the workspaces submenu with one item per workspace home node, in the navigator's
	 * tree order. Each item opens its node through OpenNavigatorNodeListener. Failures are logged
	 * and leave whatever was added before the failure.
	 */
	public void loadWorkspacesMenuItems() {
		try {
			// Cleared first so repeated calls do not pile up duplicate entries.
			workspacesMenu.removeAll();
			List<NavigatorTreeNodeObject> nodes = new ArrayList<NavigatorTreeNodeObject>(WorkspaceContext.getHomeNodes().values());
			// The same comparator as the navigator tree keeps the menu order consistent with it.
			Collections.sort(nodes, NavigatorContext.getSharedInstance().getTreeNodeComparator());
			for (NavigatorTreeNodeObject node : nodes) {
				JMenuItem menuItem = new TWMenuItem(node.getNodeText());
				menuItem.addActionListener(new OpenNavigatorNodeListener(this, node));
				workspacesMenu.add(menuItem);
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "", e);
		}
	}

	/**
	 * Called on theme changes, after registration in initLayout. It refreshes the Swing look of
	 * the whole bar, then sets again the colours and icons this class set directly: the watchlist
	 * popup and tree, the labels, the logo and the toggle icons. It needs watchlistTree and
	 * tradeLastLoginLabel, which initLayout creates.
	 */
	@Override
	public void applyTheme() {
		// Updates the look and feel of every component in the bar's tree before the explicit
		// recolouring below.
		SwingUtilities.updateComponentTreeUI(this);

		if (watchlistMenu != null) {
			watchlistMenu.getPopupMenu().setBackground(Theme.getColor("menuBackgroundColor"));
			watchlistMenu.getPopupMenu().setForeground(Theme.getColor("menuForegroundColor"));
		}
		try {
			// The logo choice mirrors initLayout: the product id picks which file to load from the
			// new theme.
			if (ProUser.getSharedInstance().getProductID() == 41) {
				logoLabel.setIcon(Theme.getImageIcon("top/dcp_logo.png"));
			} else {
				logoLabel.setIcon(Theme.getImageIcon("top/logo.png"));
			}
			logoLabel.repaint();


		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "Exception in applyTheme()->set lblImage", e);
		}
		watchlistTree.setBackground(Theme.getColor("menuBackgroundColor"));
		watchlistTree.setForeground(Theme.getColor("menuForegroundColor"));
		tradeLastLoginLabel.setForeground(Theme.getColor("menuForegroundColor"));
		welcomeLabel.setForeground(Theme.getColor("TOP_LOGIN_NAME_FG_COLOR"));
		welcomeLabel.repaint();
		if (indexPanelToggle != null) {
			indexPanelToggle.setSelectedIcon(Theme.getImageIcon("common/panel_show.png"));
			indexPanelToggle.setIcon(Theme.getImageIcon("common/panel_hide.png"));
		}
		// The tick icon is reloaded so that later rebuilds of the shared workspace menu use the
		// icon from the current theme.
		selectedTickIcon = Theme.getImageIcon("common/tick.gif");
	}

	/**
	 * Shows the connect items that match the price-feed state, unless SSO mode is on or price
	 * disconnecting is disabled, in which case nothing changes. When connected, only disconnect is
	 * shown. When disconnected, connect is shown, but if the user did not disconnect manually, the
	 * reconnection thread is alive and error mode is off, a disabled try-to-connect item replaces
	 * it. For example, off with manual=false, thread alive and error mode off hides connect and
	 * shows try-to-connect greyed out.
	 */
	@Override
	public void connectionStatusChanged(boolean isOn) {
		// Under SSO or with disconnecting disabled, initLayout leaves these items as they were
		// configured, so they are never toggled.
		if (!(Settings.isIsSsoModeEnable() || Settings.isIsPriceDisconnectDisabled())) {
			try {
				if (isOn) {
					connectItem.setVisible(false);
					disconnectItem.setVisible(true);
					tryToConnectItem.setVisible(false);
				} else {
					connectItem.setVisible(true);
					disconnectItem.setVisible(false);
					// All three conditions must hold for the automatic-reconnect view; any one
					// failing shows the plain connect item.
					if (!Settings.isIsDisconnectManually() && RealTimePriceDataContext.getSharedInstance().isReconnectionThreadAlive() && !Settings.isIsDisconnectByErrorMode()) {
						connectItem.setVisible(false);
						tryToConnectItem.setVisible(true);
						tryToConnectItem.setEnabled(false);
					} else {
						connectItem.setVisible(true);
						tryToConnectItem.setVisible(false);
					}
				}
			} catch (Exception ex) {
				DFNLogger.error(TopMenuBar.class, "", ex);
			}
		}

	}

	/**
	 * Dispatches menu actions. The ticker items are matched first by source object, then
	 * everything else by action command string. Commands that change the workspace show a
	 * not-supported message in a read-only shared workspace. Import and export are refused in any
	 * shared workspace. Commands not listed here do nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The ticker plugin is fetched for every event but used only in the three position
		// branches.
		AbstractPlugin tickerPlugin = UIContext.getSharedInstance().getTickerPlugin(this.screenId);
		Object source = e.getSource();
		String strCommand = e.getActionCommand();
		// Ticker items are compared by identity because they have no action command set.
		if (source == tickerClassicItem) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				UIContext.getSharedInstance().setTickerVisible(screenId, false, "CLASSIC");
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if (source == tickerAdvanceItem) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				UIContext.getSharedInstance().setTickerVisible(screenId, false, "ADVANCE");
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if (source == tickerTopItem) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				if (tickerTopItem.isSelected()) {
					// Positions 0, 1 and 2 correspond to the top, middle and bottom check items,
					// and the item's new selected state decides show or hide.
					tickerPlugin.showPluginComponent(0);
				} else {
					tickerPlugin.hidePluginComponent(0);
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if (source == tickerMiddleItem) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				if (tickerMiddleItem.isSelected()) {
					tickerPlugin.showPluginComponent(1);
				} else {
					tickerPlugin.hidePluginComponent(1);
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if (source == tickerBottomItem) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				if (tickerBottomItem.isSelected()) {
					tickerPlugin.showPluginComponent(2);
				} else {
					tickerPlugin.hidePluginComponent(2);
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}

			//######## File Menu ########
		} else if ("Save".equals(strCommand)) {
			// Save and SaveAs act on this bar's screen, which is why screenId is passed.
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				SharedMethods.save(screenId);
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("SaveAs".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				SharedMethods.saveAs(screenId);
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}

		} else if ("Logout".equals(strCommand)) {
			UIContext.getSharedInstance().exitAppletAndLogout(screenId, true);
		} else if ("Exit".equals(strCommand)) {
			UIContext.getSharedInstance().exitApplet(screenId);
		} else if ("Connect".equals(strCommand)) {
			// Both flags are set before any interruption. The error-mode flag is cleared only when
			// a reconnection thread is actually running.
			Settings.setIsDisconnectManually(false);
			Settings.setIsDisconnectToConnectManually(true);
			// Without a running reconnection thread, clicking connect only changes the two flags.
			if (RealTimePriceDataContext.getSharedInstance().isReconnectionThreadAlive()) {
				Settings.setIsDisconnectByErrorMode(false);
				RealTimePriceDataContext.getSharedInstance().getReconnectionThread().interrupt();
				DFNLogger.debug(TopMenuBar.class, "Reconnection Thread is Interrupt");

			} else {
				DFNLogger.debug(TopMenuBar.class, "Reconnection Thread is not Alive");
			}

		} else if ("Disconnect".equals(strCommand)) {
			confirmDisconnect();
		} else if ("ConSettings".equals(strCommand)) {
			// proxyProperties stays null when no proxy file exists or reading it fails, and the
			// dialog is opened with null in that case.
			Properties proxyProperties = null;
			if (FileSystemManager.isProxyConfigAvailable())
				try {
					proxyProperties = FileSystemManager.readProxyFile(FileSystemManager.getProxyFilePath());
				} catch (Exception ex) {
					DFNLogger.error(TopMenuBar.class, " Read proxy file ", ex);

				}
			ProxySettingsDialog proxySetDia = new ProxySettingsDialog(UIContext.getFrame(), proxyProperties);
			proxySetDia.showDialog();
		} else if ("ChangePassword".equals(strCommand)) {
			new ChangePasswordDialog(screenId).setVisible(true);
		} else if ("Help".equals(strCommand)) {
			// The "[LANGUGE]" placeholder is replaced by the language tag, lower-cased for help
			// and release notes but upper-cased for QRG. For example, tag "EN" becomes "en" in the
			// help URL.
			BrowserInvoker.invokeURL(Settings.getHelpChartUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));
		} else if ("ReleaseNote".equals(strCommand)) {
			BrowserInvoker.invokeURL(Settings.getReleaseNoteUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));

		} else if ("QRG".equals(strCommand)) {
			BrowserInvoker.invokeURL(Settings.getQRG().replace("[LANGUGE]", Language.getLanguageTag().toUpperCase()));


		} else if ("WhatsNew".equals(strCommand)) {
			// The what's-new address is built from the code base plus a fixed path with the
			// upper-cased language tag.
			BrowserInvoker.invokeURL(Settings.getCodeBase() + "newfeature/" + "history" + "/" + Language.getLanguageTag().toUpperCase() + "/index.html");
		} else if ("EditProfile".equals(strCommand)) {
			// The item's own text holds the state. If it reads the edit-profile label, the default
			// profile is chosen and the text switches to the back label; otherwise the user's
			// profile is loaded again and the label is restored.
			if (((JMenuItem) e.getSource()).getText().equalsIgnoreCase(Language.getString("TOP_MENU_EDIT_PROFILE"))) {
				((JMenuItem) e.getSource()).setText(Language.getString("TOP_MENU_BACK_TO_USER_PROFILE"));
				DefaultProfileContext.getSharedInstance().chooseDefaultProfile();
			} else {
				((JMenuItem) e.getSource()).setText(Language.getString("TOP_MENU_EDIT_PROFILE"));
				DefaultProfileContext.getSharedInstance().loadMyprofile();
			}
		} else if ("Preferences".equals(strCommand)) {
			// The settings dialog is a single shared instance, shown here for this bar's screen.
			SettingsDialog dialog = SettingsDialog.getInstance();
			dialog.showDialog(screenId, UIContext.getFrame());

			//######## Windows Menu ########
		} else if ("NormalWindows".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				// The arrange commands only affect a DesktopContainer tab; other containers ignore
				// them without any message.
				Component windowContainer = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
				if (windowContainer instanceof DesktopContainer) {
					((DesktopContainer) windowContainer).setViewMode("NORMAL");
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("TileWindows".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				Component windowContainer = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
				if (windowContainer instanceof DesktopContainer) {
					((DesktopContainer) windowContainer).setViewMode("TILE");
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("CascadeWindows".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				Component windowContainer = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
				if (windowContainer instanceof DesktopContainer) {
					((DesktopContainer) windowContainer).setViewMode("CASCADE");
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("TileWindowsVertically".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				Component windowContainer = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
				if (windowContainer instanceof DesktopContainer) {
					((DesktopContainer) windowContainer).setViewMode("TILE_VERTICALLY");
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("TileWindowsHorizontally".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				Component windowContainer = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
				if (windowContainer instanceof DesktopContainer) {
					((DesktopContainer) windowContainer).setViewMode("TILE_HORIZONTALLY");
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}

			//######## Theme Menu ########
		} else if ("Black".equals(strCommand)) {
			try {
				// Each theme command loads the theme, updates the radio selection in every bar
				// through refreshUI, and then stores the theme name. The name is stored even when
				// loading threw. Theme keys other than these four do nothing here.
				Theme.getSharedInstance().loadTheme("Black");
				refreshUI("Black");
			} catch (Exception e2) {
				DFNLogger.error(getClass(), "", e2);
			}
			// Written after the try block, so the workspace keeps the chosen name whatever
			// happened while loading.
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("Black");
		} else if ("White".equals(strCommand)) {
			try {
				Theme.getSharedInstance().loadTheme("White");
				refreshUI("White");
			} catch (Exception e2) {
				DFNLogger.error(getClass(), "", e2);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("White");
		} else if ("Gray".equals(strCommand)) {
			try {
				Theme.getSharedInstance().loadTheme("Gray");
				refreshUI("Gray");
			} catch (Exception e2) {
				DFNLogger.error(getClass(), "", e2);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("Gray");
		} else if ("Crystal".equals(strCommand)) {
			try {
				Theme.getSharedInstance().loadTheme("Crystal");
				refreshUI("Crystal");
			} catch (Exception e2) {
				DFNLogger.error(getClass(), "", e2);
			}
			WorkspaceContext.getWorkspaceSettingsObject().setTheme("Crystal");
			//######## Watchlist Menu ########
		} else if ("Watchlist".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				// With the wlNameWhenCreate feature, the user names the watchlist in a dialog
				// first; otherwise the module opens straight away.
				if (FeatureConfig.getSharedInstance().isFeatureAvailable("wlNameWhenCreate")) {
					watchlistNameDialog = new WatchlistNameDialog("ID_WATCHLIST");
					watchlistNameDialog.showDialog();
				} else {
					ModuleLauncher.openNewModule("ID_WATCHLIST", screenId);
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("MultiColumnWatchlist".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				if (FeatureConfig.getSharedInstance().isFeatureAvailable("wlNameWhenCreate")) {

					watchlistNameDialog = new WatchlistNameDialog("ID_MULTI_COLUMN_WATCHLIST");
					watchlistNameDialog.showDialog();
				} else {
					ModuleLauncher.openNewModule("ID_MULTI_COLUMN_WATCHLIST", screenId);
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("Open".equals(strCommand)) {
			OpenWorkspaceDialog.getInstance().showDialog();
		} else if ("ConditionalWatchlist".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				DFNLogger.log(getClass(), "Creating new Conditional Watchlist");
				// Each click creates a new conditional watchlist dialog and keeps it in the field,
				// replacing the previous one.
				conditionalWatchlistsUI = new ConditionalWatchlistsUI(null);
				conditionalWatchlistsUI.showDialog();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("en".equals(strCommand)) {
			// Only these three language commands are handled, and each compares against the
			// current setting inside changeLanguage.
			changeLanguage(Settings.getLanguageId(), "en");
		} else if ("ar".equals(strCommand)) {
			changeLanguage(Settings.getLanguageId(), "ar");
		} else if ("fr".equals(strCommand)) {
			changeLanguage(Settings.getLanguageId(), "fr");
		} else if ("PageSetup".equals(strCommand)) {
			DFNLogger.log(TopMenuBar.class, "Editing Page Setup");
			// Deferred through mnuShowPageFormat, which queues the page setup task on the event
			// thread.
			mnuShowPageFormat();
		} else if ("ImportWS".equals(strCommand)) {
			// Import and export use isSharedWorkspace, so they are refused in any shared
			// workspace, not only in read-only ones.
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().importTheProfile();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ImportAllWL".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().importTheWatchlist();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ImportCustomColumns".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().importCustomColumns();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ImportCustomIndicators".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().importCustomIndicators();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ImportChartTemplates".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().importChartTemplates();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ImportPricePortfolio".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().importPricePortfolio();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ExportWS".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().exportFullProfileData();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ExportAllWL".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				// Both calls run before the export and their results are not used.
				WorkspaceContext.getWatchlistPluginStatus();
				WorkSpaceLoader.getSharedInstance().isWatchlistSavedBeforeExit();
				WorkspaceImEx.getSharedInstance().exportAllWatchlistData();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ExportCustomColumns".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().exportCustomColumnData();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ExportCustomIndicators".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().exportEasyLanguageData();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ExportChartTemplates".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().exportChartTemplatesData();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ExportPricePortfolio".equals(strCommand)) {
			if (!SharedMethods.isSharedWorkspace()) {
				WorkspaceImEx.getSharedInstance().exportPortfolioDataData();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("Forwards".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				// The module is opened first and then reloaded with "Forwards"; the futures branch
				// follows the same pattern.
				AbstractPlugin plugin = ModuleLauncher.openNewModule("ID_FOREX_DATA_VIEW", screenId);
				plugin.reload("Forwards");
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("Futures".equals(strCommand)) {
			if (!SharedMethods.isReadOnlySharedWorkspace()) {
				AbstractPlugin plugin = ModuleLauncher.openNewModule("ID_COMMODITY_DATA", screenId);
				plugin.reload("Futures");
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
		} else if ("ShareWS".equals(strCommand)) {
			// The two sharing commands open their modules with no read-only check.
			ModuleLauncher.openNewModule("ID_WORKSPACE_SHARING", screenId);
		} else if ("ShareWSAdmin".equals(strCommand)) {
			ModuleLauncher.openNewModule("ID_WORKSPACE_SHARING_ADMIN", screenId);
		} else if ("NewWatchlist".equals(strCommand)) {
			// invokeLater runs the wizard after the current menu event has finished.
			SwingUtilities.invokeLater(new ShowWatchlistWizardTask(this));
		}
	}

	/**
	 * Asks the user to confirm a disconnect. Only the first button, Disconnect, returns 0 and
	 * matches OK_OPTION. Cancel returns 1 and closing the dialog returns CLOSED_OPTION, and both
	 * leave the connection alone.
	 */
	private final void confirmDisconnect() {
		UIContext.getSharedInstance();
		// Custom button labels replace the standard OK and Cancel, so the result is an index into
		// this array.
		Object[] options = {Language.getString("DISCONNECT_BTN"), Language.getString("BT_CANCEL")};
		int selection = JOptionPane.showOptionDialog(UIContext.getFrame(), Language.getString("DISCONNECT_APP"), Language.getString("DISCONNECT"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, "");
		// Index 0 is the Disconnect button, which is why it is compared with OK_OPTION.
		if (selection == JOptionPane.OK_OPTION) {
			RealTimePriceDataContext.disconnectAll();
			// Marking the disconnect as manual lets connectionStatusChanged show the plain connect
			// item instead of try-to-connect.
			Settings.setIsDisconnectManually(true);
			DFNLogger.debug(TopMenuBar.class, "");

		}

	}

	/**
	 * Moves the theme radio selection in every bar that UIContext knows, this one included, so all
	 * screens show the same theme.
	 */
	public void refreshUI(String theamName) {
		TopMenuBar[] bars2 = UIContext.getSharedInstance().getMenuBars();
		// Each bar matches the name against its own theme items, ignoring case.
		for (TopMenuBar bar2 : bars2) {
			bar2.setTheamSeleciton(theamName);
		}
	}

	/**
	 * Asks whether to switch language and saves the choice. It does nothing when the plugin system
	 * property is set to true, after showing a message, and nothing when the new language equals
	 * the current one ignoring case. The dialog shows the message and buttons in both languages.
	 * Choice 0 saves only, choice 1 saves and restarts, and cancel or closing changes nothing. For
	 * example, "en" to "ar" reads the keys ending in _EN and _AR.
	 */
	protected void changeLanguage(String currentLang, String fromFile) {
		boolean isSambaPlugin = false;
		try {
			// Boolean.valueOf gives true only for "true" ignoring case; any other value leaves the
			// language change allowed.
			if (System.getProperty("isSambaEnable") != null) {
				isSambaPlugin = Boolean.valueOf(System.getProperty("isSambaEnable"));
			}
		} catch (Exception e) {
		}
		if (isSambaPlugin) {
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("SAMBA_LANGUAGE_CHANGE_MSG"));
			return;
		}
		// Comparing without case means "EN" and "en" count as the same language and no dialog
		// appears.
		if (!currentLang.equalsIgnoreCase(fromFile)) {
			int option = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getCurrentFrame(), "<html><center><p>" + "<div>" +
					Language.getString("LANGUAGE_CHANGE_MESSAGE_" + currentLang.toUpperCase()) + "</div>" + "<br>" + "<div>" +
					Language.getString("LANGUAGE_CHANGE_MESSAGE_" + fromFile.toUpperCase()) + "</div>" + "</p></center></html>",
					Language.getString("MESSAGE"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{
							"<html><center><p>" + Language.getString("LANGUAGE_CHANGE_OK_" + currentLang.toUpperCase()) + "<br>" +
									Language.getString("LANGUAGE_CHANGE_OK_" + fromFile.toUpperCase()),
							"<html><center><p>" + Language.getString("LANGUAGE_CHANGE_EXIT_" + currentLang.toUpperCase()) + "<br>" +
									Language.getString("LANGUAGE_CHANGE_EXIT_" + fromFile.toUpperCase()),
							"<html><center><p>" + Language.getString("LANGUAGE_CHANGE_CANCEL_" + currentLang.toUpperCase()) + "<br>" +
									Language.getString("LANGUAGE_CHANGE_CANCEL_" + fromFile.toUpperCase())
					}, "default");
			// Option 0 is the first button, the OK labels, and only saves the setting.
			if (option == 0) {

				saveLanguageSetting(fromFile);

			} else if (option == 1) {

				// Option 1 saves before restarting, so the restarted application reads the new
				// files.
				saveLanguageSetting(fromFile);
				UIContext.getSharedInstance().restartApplication();

			}
		}
	}

	/**
	 * Returns the text for a key from the other language's property file, or the key itself when
	 * the file lacks it. Only EN and AR have a counterpart. The file is loaded only while the
	 * cache is empty, so after the first successful load the same language is reused for the life
	 * of this bar, and a failed load is retried on the next call.
	 */
	public String loadOtherLanguage(String symbol) {
		String currentLanguage = Settings.getLanguageId().toUpperCase();
		String otherlanguage = null;
		// The current id is upper-cased first, so "en" and "EN" both select AR as the other
		// language.
		if (currentLanguage.equalsIgnoreCase("EN")) {
			otherlanguage = "AR";
		} else if (currentLanguage.equalsIgnoreCase("AR")) {
			otherlanguage = "EN";
		}
		// If loading throws, the error is swallowed and the cache stays empty; the lookup below
		// then returns the key unchanged.
		if (languageProperties.isEmpty()) {
			try {
				InputStream stream = FileSystemManager.getInputStream("languages/" + otherlanguage + ".properties");
				languageProperties.load(stream);
			} catch (Exception e) {

			}
		}
		// A found value passes through Language.getNativeString before it is returned.
		if (languageProperties.containsKey(symbol)) {
			return Language.getNativeString(languageProperties.getProperty(symbol));
		} else {
			return symbol;
		}
	}

	/**
	 * The files are written when the language differs from the one in use before, so choosing the
	 * starting language again rewrites them too, e.g. "LAN=en" and "en;en".
	 */
	private final void saveLanguageSetting(String language) {
		// Settings is updated before the comparison, so the check below compares the old value
		// with the new one, not with initialLanguageId.
		String previousLanguage = Settings.getLanguageId();
		Settings.setLanguageId(language);
		if (!previousLanguage.equalsIgnoreCase(Settings.getLanguageId())) {
			//Save the language to a property file

			String newLanguage = "LAN=" + Settings.getLanguageId();
			// Example: starting in "en" and choosing "ar" writes "LAN=ar" to the language file and
			// "en;ar" to the switch file.
			String tempLanguage = initialLanguageId + ";" + Settings.getLanguageId();
			FileSystemManager.getSharedInstance().writeFile(appSecureDataFile + System.getProperty("file.separator") + "language.dll", newLanguage, false);
			FileSystemManager.getSharedInstance().writeFile(appSecureDataFile + System.getProperty("file.separator") + "language.switch.dll", tempLanguage, false);
		}
	}

	/**
	 * Fills the themes submenu with one radio item per key in config/theme.properties. The key is
	 * the action command, the value is the icon file, and the label comes from TOP_MENU_THEME_
	 * plus the upper-cased key. Item order follows the Properties key iteration, so it is not
	 * fixed. The item matching the launch theme or the workspace theme is pre-selected.
	 */
	private final void loadThemeMenuItems() {
		try {
			Properties themeProperties = new Properties();
			String strFile = "config/theme.properties";
			try {
				// A failed read is logged and the loop then adds no theme items.
				themeProperties.load(FileSystemManager.getInputStream(strFile));
			} catch (IOException e) {
				DFNLogger.error(FileSystemManager.class, "themeProperties exception-", e);
			}
			// themeMenu is null when the XML has no TOP_MENU_THEMES entry, and then nothing is
			// added.
			if (themeMenu != null) {
				Set set = themeProperties.keySet();
				Iterator iterator = set.iterator();
				ButtonGroup btnGRP = new ButtonGroup();
				while (iterator.hasNext()) {
					String language = (String) iterator.next();
					// A key "black" looks up TOP_MENU_THEME_BLACK for its label.
					JRadioButtonMenuItem rmitem = new TWRadioButtonMenuItem(Language.getString("TOP_MENU_THEME_" + language.toUpperCase()));
					rmitem.setIcon(Theme.getImageIcon("menubar/" + themeProperties.get(language).toString()));
					rmitem.setActionCommand(language);
					rmitem.addActionListener(this);
					btnGRP.add(rmitem);
					rmitem.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
					themeMenu.add(rmitem);
					// This is the opposite order of checks from loadSubMenuItems, with the same
					// result: the launch theme wins when isLoadJnlpTheme is set.
					if (!Settings.isLoadJnlpTheme()) {
						if (rmitem.getActionCommand().equalsIgnoreCase(WorkspaceContext.getWorkspaceSettingsObject().getTheme())) {
							rmitem.setSelected(true);
						}
					} else {
						if (rmitem.getActionCommand().equalsIgnoreCase(Settings.getTHEME())) {
							rmitem.setSelected(true);
						}
					}
				}
			}
		} catch (Exception e2) {
			DFNLogger.error(TopMenuBar.class, "", e2);
		}
	}

	/**
	 * Adds the forwards item with menuIndex 2. It is handled by the "Forwards" branch in
	 * actionPerformed.
	 */
	private final void addForexMenuItem() {
		JMenuItem mitem = new TWMenuItem(Language.getString("TOP_MENU_FORWARDS"), Theme.getImageIcon("rightclick/release_note.png"));
		mitem.setActionCommand("Forwards");
		mitem.addActionListener(this);
		mitem.putClientProperty("menuIndex", 2);
		forexMenu.add(mitem);
	}

	/**
	 * Adds the futures item with menuIndex 2. It is handled by the "Futures" branch in
	 * actionPerformed.
	 */
	private final void addCommoditiesMenuItem() {
		JMenuItem mitem = new TWMenuItem(Language.getString("TOP_MENU_FUTURES"), Theme.getImageIcon("rightclick/future.png"));
		mitem.setActionCommand("Futures");
		mitem.addActionListener(this);
		mitem.putClientProperty("menuIndex", 2);
		commoditiesMenu.add(mitem);
	}

	/**
	 * Same selection as setTheamSeleciton, but any exception, such as a missing theme menu, is
	 * logged rather than thrown.
	 */
	public void updateSelectThemeMenu(String theamName) {
		try {

			for (int i = 0; i < themeMenu.getItemCount(); i++) {
				JMenuItem item = themeMenu.getItem(i);
				if (item.getActionCommand().equalsIgnoreCase(theamName)) {
					item.setSelected(true);
				}
			}
		} catch (Exception ex) {
			DFNLogger.error(TopMenuBar.class, "", ex);
		}
	}

	/**
	 * Adds one menu item per eligible plugin, sorted by language id key, and routes each into the
	 * menu for its top menu bar category. It records each item in menuItemsByPluginId and gives it
	 * its accelerator and menuIndex. After the plugin loop it hides the download menu unless
	 * window type 29 is valid, then adds fixed submenus: ticker, side bar, and the optional
	 * integration submenus, each behind its own plugin or window-type check. This needs the
	 * category menu fields that initLayout sets beforehand.
	 */
	private final void loadPluginMenuItems() {
		ConcurrentHashMap pluginList = PluginContext.getPluginContext().getAllPlugins();
		Map sortedMap = new TreeMap<String, AbstractPlugin>();

		for (Iterator iterator = pluginList.keySet().iterator(); iterator.hasNext(); ) {
			String key = (String) iterator.next();
			AbstractPlugin plug = (AbstractPlugin) pluginList.get(key);
			// A plugin qualifies when its window type is available or system-valid, its billing
			// code is accepted and its feature is enabled for the user. A plugin in disable mode
			// qualifies regardless, so it can be shown greyed out.
			if ((
					(ProUser.getSharedInstance().isWindowTypeAvailable(plug.getWindowTypeID()) || ProUser.getSharedInstance().isSysValidWindowType(plug.getWindowTypeID())) &&
							plug.isBillingCodeAccept() &&
							FeatureRegistry.getSharedInstance().isFeatureEnableForUser(plug.getFeatureTypeID())) ||
					plug.isPluginDisableMode()) {
				// These two plugins each need two window types to be available or valid, in
				// addition to the general check.
				if (plug.getId().equals("ID_FULL_QUOTE")) {
					if ((ProUser.getSharedInstance().isWindowTypeAvailable(20) ||
							ProUser.getSharedInstance().isSysValidWindowType(20))
							&& (ProUser.getSharedInstance().isWindowTypeAvailable(2) || ProUser.getSharedInstance().isSysValidWindowType(2))) {
						sortedMap.put(plug.getLanguageID(), plug);
					}
				} else if (plug.getId().equals("ID_TRADING_MATRIX")) {
					if ((ProUser.getSharedInstance().isWindowTypeAvailable(3) ||
							ProUser.getSharedInstance().isSysValidWindowType(3))
							&& (ProUser.getSharedInstance().isWindowTypeAvailable(45) || ProUser.getSharedInstance().isSysValidWindowType(45))) {
						// Only this plugin is keyed by its translated text rather than its
						// language id, so getString below is applied to already-translated text.
						sortedMap.put(Language.getString(plug.getLanguageID()), plug);
					}
				} else {
					try {
						// TreeMap rejects a null key with NullPointerException, so a plugin with
						// no language id is logged and left out. Two plugins with the same key
						// keep only the later one.
						sortedMap.put(plug.getLanguageID(), plug);
					} catch (NullPointerException exception) {
						DFNLogger.error(TopMenuBar.class, " sortedMap.put(plug.getLanguageID(), plug)", exception);
					}
				}
			}
		}

		// TreeMap iteration gives ascending key order. That is the order items are added, before
		// sortMenuItems applies menuIndex.
		for (Iterator iterator = sortedMap.keySet().iterator(); iterator.hasNext(); ) {
			try {
				String key = (String) iterator.next();
				AbstractPlugin plug = (AbstractPlugin) sortedMap.get(key);
				String pluginId = plug.getId();

				// The export-history item is skipped entirely when the registry has no default
				// markets.
				if ("ID_EXPORT_HISTORY".equals(pluginId)) {
					if (!ExchangeRegistry.getInstance().hasDefaultMarkets()) {
						continue;
					}
				}
				// Any exception while building one item is caught at the end of this iteration, so
				// only that plugin's item is lost.
				JMenuItem currentItem = new TWMenuItem(Language.getString(key), plug.getModuleImageIcon());
				String menuLanguageCode = plug.getShortCutKeyCode();
				// This applies to plugins that passed the filter only through disable mode. They
				// are greyed out if their feature is enabled for the user, and hidden otherwise.
				if (!ProUser.getSharedInstance().isWindowTypeAvailable(plug.getWindowTypeID()) && (!ProUser.getSharedInstance().isSysValidWindowType(plug.getWindowTypeID())) && plug.isBillingCodeAccept()) {
					if (plug.isPluginDisableMode() && FeatureRegistry.getSharedInstance().isFeatureEnableForUser(plug.getFeatureTypeID())) {
						currentItem.setEnabled(false);
					} else {
						currentItem.setVisible(false);
					}
				}
				// Unlike updateMenuItems, this does not check for a missing stored command or a -1
				// key code; an exception here drops the item through the catch below.
				if (menuLanguageCode != null) {
					KeyStroke keyStroke = KeyStroke.getKeyStroke(ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode).getKeyCode(),
							ShortCutKeyStore.getSharedInstance().getKeyCommand(menuLanguageCode).getModifierEx());
					if (keyStroke != null) {
						currentItem.setAccelerator(keyStroke);
					}
				}
				// Stored before the item is placed in a menu, so updateMenuItems can reach it even
				// if its category matches no menu.
				menuItemsByPluginId.put(pluginId, currentItem);
				// Each item opens its own plugin id through a dedicated listener, not through
				// actionPerformed.
				currentItem.addActionListener(new OpenModuleMenuListener(this, pluginId));
				currentItem.putClientProperty("menuIndex", plug.getTopMenuIndex());
				// top menu bar category: 0 view, 1 tools, 2 analysis, 3 reports, 4 help,
				// 5 trade, 6 forex, 7 commodities, 8 money market
				switch (plug.getTopMenuBarCategory()) {

					case 0:

						if (viewMenu != null) {
							viewMenu.add(currentItem);
						}
						break;
					case 1:
						if (toolsMenu != null) {
							// Four download-related plugins go into the download manager submenu
							// when it exists. The 15-minute backlog also needs feature 118.
							// Without the submenu they fall through to the tools menu.
							if ("ID_HISTORICAL_TNS".equals(pluginId) && downloadManagerMenu != null) {
								downloadManagerMenu.add(currentItem);
							} else if ("ID_OHLC_BACKLOG".equals(pluginId) && downloadManagerMenu != null) {
								downloadManagerMenu.add(currentItem);
							} else if ("ID_OHLC_15_BACKLOG".equals(pluginId) && downloadManagerMenu != null) {
								// When the feature is off, this item is added to no menu at all.
								if (FeatureRegistry.getSharedInstance().isFeatureEnableForUser(118)) {
									downloadManagerMenu.add(currentItem);
								}
							} else if ("ID_HISTORY_BACKLOG".equals(pluginId) && downloadManagerMenu != null) {
								downloadManagerMenu.add(currentItem);
							} else {
								toolsMenu.add(currentItem);
							}
						}
						break;
					case 2:
						if (analysisMenu != null) {
							analysisMenu.add(currentItem);
						}
						break;
					case 3:
						if (reportsMenu != null) {
							reportsMenu.add(currentItem);
						}
						break;
					case 4:
						if (helpMenu != null) {
							helpMenu.add(currentItem);
						}
						break;
					case 5:
						if (tradeMenu != null) {
							// Trade-category plugins pass the same margin rule used for the trade
							// menu's margin watchlist.
							if (isMarginWatchlistAllowed(pluginId)) {
								tradeMenu.add(currentItem);
							}
						}
						break;
					case 6:
						if (forexMenu != null) {
							// Items are matched by translated text. The forex data view is
							// relabelled as spot rates, and below, commodity data is relabelled as
							// overview.
							if (currentItem.getText().equals(Language.getString("FOREX_DATA_VIEW"))) {
								currentItem.setText(Language.getString("TOP_MENU_SPOT_RATES"));
							}
							forexMenu.add(currentItem);
						}
						break;
					case 7:
						if (commoditiesMenu != null) {
							if (currentItem.getText().equals(Language.getString("COMMODITY_DATA"))) {
								currentItem.setText(Language.getString("TOP_MENU_OVERVIEW"));
							}
							commoditiesMenu.add(currentItem);
						}
						break;
					case 8:
						if (moneyMarketMenu != null) {
							moneyMarketMenu.add(currentItem);
						}
						break;
				}
				// The spreadsheet item starts disabled and is enabled only when the user's access
				// levels include one of four create or update levels.
				if (pluginId.equals("SPREADSHEET")) {
					currentItem.setEnabled(false);
					if (ProUser.getSharedInstance().getDCPAccessLevel().contains(DCPUserType.CREATE_UPDATE_GLOBAL)
							|| ProUser.getSharedInstance().getDCPAccessLevel().contains(DCPUserType.CREATE_GLOBAL_FUNDAMENTAL)
							|| ProUser.getSharedInstance().getDCPAccessLevel().contains(DCPUserType.CREATE_UPDATE_LOCAL)
							|| ProUser.getSharedInstance().getDCPAccessLevel().contains(DCPUserType.CREATE_UPDATE_LOCAL_FUNDAMENTAL)) {
						currentItem.setEnabled(true);
					}
				}
			} catch (Exception ex) {
				DFNLogger.error(getClass(), "Right click menu loading error", ex);
			}
		}
		// Applied after all plugin items have been routed, so the whole download submenu is hidden
		// for users without window type 29.
		if (!ProUser.getSharedInstance().isSysValidWindowType(29)) {
			downloadManagerMenu.setVisible(false);
		}
		//Ticker
		AbstractPlugin tp = PluginContext.getPluginContext().getPlugin("ID_TICKER");
		// The ticker submenu exists only when the ID_TICKER plugin is registered. Its menuIndex of
		// 0 places it first in the view menu after sorting.
		if (tp != null) {
			JMenu topMenu = new TWMenu(Language.getString("TICKER"));
			// Two radio items choose the style and three check items toggle the positions; all of
			// them go through actionPerformed by source identity.
			topMenu.putClientProperty("menuIndex", 0);
			topMenu.setIcon(tp.getRightClickMenuImageIcon());
			// Only the two style items share this group; the three position items are independent
			// check boxes.
			tickerButtonGroup = new ButtonGroup();
			tickerClassicItem = new TWRadioButtonMenuItem(Language.getString("TICKER_CLASSIC"));
			tickerClassicItem.addActionListener(this);
			tickerClassicItem.setComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
			tickerButtonGroup.add(tickerClassicItem);
			topMenu.add(tickerClassicItem);
			tickerAdvanceItem = new TWRadioButtonMenuItem(Language.getString("TICKER_ADVANCE"));
			tickerAdvanceItem.addActionListener(this);
			tickerAdvanceItem.setComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
			tickerButtonGroup.add(tickerAdvanceItem);
			topMenu.add(tickerAdvanceItem);
			topMenu.addSeparator();
			tickerTopItem = new TWCheckBoxMenuItem(Language.getString("TICKER_TOP"));
			tickerTopItem.setComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
			tickerTopItem.addActionListener(this);
			topMenu.add(tickerTopItem);
			tickerMiddleItem = new TWCheckBoxMenuItem(Language.getString("TICKER_MIDDLE"));
			tickerMiddleItem.addActionListener(this);
			tickerMiddleItem.setComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
			topMenu.add(tickerMiddleItem);
			tickerBottomItem = new TWCheckBoxMenuItem(Language.getString("TICKER_BOTTOM"));
			tickerBottomItem.addActionListener(this);
			tickerBottomItem.setComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
			topMenu.add(tickerBottomItem);
			if (viewMenu != null) {
				viewMenu.add(topMenu);
			}
		}
		// The side bar item always exists. Its menuIndex of 11 positions it among the view
		// plugins.
		JMenuItem sideBarMenuItem = new TWMenuItem(Language.getString("SIDE_BAR"), Theme.getImageIcon("menubar/sidebar.gif"));
		sideBarMenuItem.putClientProperty("menuIndex", 11);
		sideBarMenuItem.addActionListener(new SideBarToggleListener(this));
		if (viewMenu != null) {
			viewMenu.add(sideBarMenuItem);
		}

		// The submenu is built only when that plugin exists and the user has a default-market
		// subscription, and the settings flag records the result. Otherwise the stored path is
		// cleared as well.
		AbstractPlugin plugintemp = PluginContext.getPluginContext().getPlugin("ID_META_STOCK");
		if ((plugintemp != null) && (MetaStockManager2.userHasDefaultMarketSubscription())) {
			Settings.setMetaStockEnabled(true);
			JMenu metaStockMainMenu = new TWMenu(Language.getString("MS_META_STOCK"));
			metaStockMainMenu.setIcon(plugintemp.getRightClickMenuImageIcon());
			// The open-application entry is added only when the application is detected as
			// installed; the update and folder entries are always added.
			if (MetaStockManager2.isMetaStockInstalled()) {
				JMenuItem openMetaStockItem = new TWMenuItem(Language.getString("MS_METASTOCK_APP"), Theme.getImageIcon("rightclick/metastock.png"));
				openMetaStockItem.addActionListener(new MetaStockStartListener(this));
				metaStockMainMenu.add(openMetaStockItem);
			}
			metaStockManualUpdateItem = new TWMenuItem(Language.getString("MS_UPDATE_META_STOCK"), Theme.getImageIcon("rightclick/metastock_update.png"));
			metaStockManualUpdateItem.addActionListener(new MetaStockManualUpdateListener(this));
			metaStockMainMenu.add(metaStockManualUpdateItem);

			metaStockAutoUpdateItem = new TWMenuItem(Language.getString("MS_AUTO_UPDATE_META_STOCK"), Theme.getImageIcon("rightclick/metastock_autoupdate.png"));
			metaStockAutoUpdateItem.addActionListener(new MetaStockAutoUpdateListener(this));
			metaStockMainMenu.add(metaStockAutoUpdateItem);

			JMenuItem openFolderItem = new TWMenuItem(Language.getString("MS_OPEN_METASTOCK_FOLDER"), Theme.getImageIcon("rightclick/metastockfolder.png"));
			openFolderItem.addActionListener(new MetaStockFolderListener(this));
			metaStockMainMenu.add(openFolderItem);

			metaStockMainMenu.putClientProperty("menuIndex", 9);
			if (toolsMenu != null) {
				toolsMenu.add(metaStockMainMenu);
			}
		} else {
			// Clearing the path on the false branch means later checks in other classes see no
			// configured path.
			Settings.setMetaStockEnabled(false);
			MetaStockManager.clearMetaStockPath();
		}
		// Window type 239 gates this submenu. Disconnect starts disabled, and
		// updateNinjaSocketServerStatus keeps the two items opposite afterwards.
		if (ProUser.getSharedInstance().isSysValidWindowType(239)) {
			JMenu ninjaTraderMenu = new TWMenu(Language.getString("NINJA_TRADER"));
			ninjaTraderMenu.setIcon(Theme.getImageIcon("rightclick/ninja-trader.png"));
			ninjaConnectItem = new TWMenuItem(Language.getString("NT_CONNECT"), Theme.getImageIcon("rightclick/connect-to-ninjatrader.png"));
			ninjaDisconnectItem = new TWMenuItem(Language.getString("NT_DISCONNECT"), Theme.getImageIcon("rightclick/disconnect_from_ninjatrader.png"));
			ninjaTraderMenu.add(ninjaConnectItem);
			ninjaTraderMenu.add(ninjaDisconnectItem);
			ninjaDisconnectItem.setEnabled(false);
			if (toolsMenu != null) {
				toolsMenu.add(ninjaTraderMenu);
			}
			ninjaConnectItem.addActionListener(new NinjaConnectListener(this));
			ninjaDisconnectItem.addActionListener(new NinjaDisconnectListener(this));
		}
		// The two items exist only when that plugin is registered and its window type is valid.
		// The send item starts hidden and is shown later through its field.
		AbstractPlugin tradeStationPlug = PluginContext.getPluginContext().getPlugin("ID_TRADESTATION");
		if (tradeStationPlug != null) {
			if (ProUser.getSharedInstance().isSysValidWindowType(tradeStationPlug.getWindowTypeID())) {
				tradeStationConnectItem = new TWMenuItem(Language.getString("CONNECT_TO_TRADE_STATION"), Theme.getImageIcon("tradestation/TS_enable.gif"));
				tradeStationSendItem = new TWMenuItem(Language.getString("SENDING_TO_TRADE_STATION"), Theme.getImageIcon("tradestation/TS_disable.gif"));
				tradeStationConnectItem.addActionListener(new TradeStationConnectListener(this));
				tradeStationSendItem.addActionListener(new TradeStationSendListener(this));
				tradeStationSendItem.setVisible(false);
				toolsMenu.add(tradeStationConnectItem);
				toolsMenu.add(tradeStationSendItem);
			}
		}
	}

	/**
	 * Enables connect and disables disconnect when val is true, and the reverse when it is false.
	 * Either item may be absent when its submenu was never built.
	 */
	public void updateNinjaSocketServerStatus(boolean val) {
		if (this.ninjaConnectItem != null) {
			ninjaConnectItem.setEnabled(val);
		}
		if (this.ninjaDisconnectItem != null) {
			ninjaDisconnectItem.setEnabled(!val);
		}
	}

	/**
	 * Turns the watchlist menu's popup into a single scroll pane holding the watchlist tree. It
	 * needs watchlistMenu, which initLayout sets from the WATCHLIST XML entry.
	 */
	public void createWatchListMenu() {
		// TWTreeMenuLayout replaces the popup's default layout so it can host one scrollable tree.
		watchlistMenu.getPopupMenu().setLayout(new TWTreeMenuLayout());
		// The scroll pane gets a 250 by 400 preferred size, set both before and after applying the
		// orientation.
		watchlistScrollPane = new JScrollPane(createWatchListTree());
		watchlistScrollPane.setBorder(BorderFactory.createEmptyBorder());
		watchlistScrollPane.setPreferredSize(new Dimension(250, 400));
		GUISettings.applyOrientation(watchlistScrollPane);
		watchlistScrollPane.setPreferredSize(new Dimension(250, 400));
		watchlistScrollPane.setOpaque(false);
		watchlistMenu.add(watchlistScrollPane);
	}

	/**
	 * Builds the watchlist tree: a hidden root with a new-watchlist node, the user's watchlists
	 * and, when the feature is on, the market watch branch. It installs the custom model, renderer
	 * and the mouse and expansion listeners that share one popup menu. The nodes must be added
	 * before the model is created because the model wraps the existing root.
	 */
	public JTree createWatchListTree() {
		// The root is the fixed parent of all branches, and reloadMyStocks only rebuilds the
		// children of the my-watchlist node beneath it.
		watchlistRootNode = new DefaultMutableTreeNode(Language.getString("WL_MENU_ROOT"));
		loadMyStocksNode();
		// The predefined market watch branch exists only with the isPredefinedWLInTree feature.
		if (FeatureConfig.getSharedInstance().isFeatureAvailable("isPredefinedWLInTree")) {
			loadMarketWatchNode();
		}
		watchlistTree = new JTree(watchlistRootNode);
		// The root is hidden and root handles are shown, so the top-level branches look like
		// separate folders.
		watchlistTree.setRootVisible(false);
		watchlistTree.setShowsRootHandles(true);
		watchlistTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		watchlistTree.setRowHeight(20);
		// A toggle click count of 1 expands or collapses a folder on a single click, which suits a
		// tree used as a menu.
		watchlistTree.setToggleClickCount(1);
		watchlistTree.setBackground(Theme.getColor("menuBackgroundColor"));
		watchlistTree.setForeground(Theme.getColor("menuForegroundColor"));

		// The default model is replaced by WatchlistTreeModel over the same root, so all nodes
		// added above are kept.
		TreeModel model = new WatchlistTreeModel(watchlistRootNode);
		watchlistTree.setModel(model);
		watchlistTree.setRowHeight(20);
		// One popup instance is shared by the mouse and motion listeners, and openWatchlist hides
		// it after each action.
		watchlistPopupMenu = new StickyWatchlistPopupMenu(this);
		watchlistTree.setCellRenderer(WatchlistTreeCellRenderer.getSharedInstance());
		WatchlistTreeExpansionListener expansionListener = new WatchlistTreeExpansionListener(this);

		WatchlistTreeMouseAdapter watchlistMouseAdapter = new WatchlistTreeMouseAdapter(this, watchlistPopupMenu);
		WatchlistTreeMouseMotionListener watchlistMouseMotionListener = new WatchlistTreeMouseMotionListener(this, watchlistTree, watchlistPopupMenu);

		watchlistTree.addMouseListener(watchlistMouseAdapter);
		watchlistTree.addMouseMotionListener(watchlistMouseMotionListener);
		watchlistTree.addTreeExpansionListener(expansionListener);
		return watchlistTree;
	}

	/**
	 * Adds the new-watchlist and my-watchlist nodes, then lists the user's pre-created watchlists
	 * under my-watchlist. Saved predefined ids are refreshed first so removeDuplicateWatchlists
	 * drops the ones already saved. Watchlists whose created item id is among the workspace's
	 * conditional watchlist ids are left out. Any exception is logged and leaves the nodes added
	 * so far.
	 */
	private final void loadMyStocksNode() {
		try {
			newWatchlistNode = new NewWatchlistTreeNode(Language.getString("WL_MENU_NEW"));
			watchlistRootNode.add(newWatchlistNode);
			myWatchlistNode = new MenuTreeNode(this, Language.getString("WL_MENU_MY_WATCHLIST"));
			watchlistRootNode.add(myWatchlistNode);
			// Run first so the saved-id list passed below is current.
			WorkspaceContext.getWorkspaceSettingsObject().updateSavedPredefinedWLIds();
			List<WatchlistDefinition> preWatchLists = WatchlistStore.getInstance().getAllPreCreatedDisplayWatchlistDefinitions();

			List<Integer> tempList = WorkspaceContext.getWorkspaceSettingsObject().getConditionalWatchlistIds();
			// Collapses entries that share a display name, drops names already saved, and returns
			// them in no fixed order; the sort below fixes the order.
			List<WatchlistDefinition> preWatchListsNotSaved = removeDuplicateWatchlists(preWatchLists, WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds());
			Collections.sort(preWatchListsNotSaved, new MyStocksNodeComparator(this));
			for (WatchlistDefinition watchlist : preWatchListsNotSaved) {
				// Unlike reloadMyStocks, conditional watchlists are simply skipped here rather
				// than given their own derived nodes.
				if (!tempList.contains(WorkspaceContext.getCreatedItemId(watchlist.getWatchlistName()))) {
					watchlist.setNeedToShowPopup(true);
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(watchlist);
					myWatchlistNode.add(node);
				}
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "Exception in loadMyStocksNode-", e);
		}
	}

	/**
	 * Builds the market watch branch with one node per exchange that has a full-market,
	 * predefined, sub-market or index watchlist, sorted by Exchange's natural order. Each
	 * watchlist normally appears as a folder with three views: plain, multi-column clone and today
	 * traded. Entries of type "1" are added directly. An exchange with only a full-market
	 * watchlist gets the three views directly under its node. Sectors are appended per exchange by
	 * loadSectorsNode.
	 */
	private final void loadMarketWatchNode() {
		Hashtable<String, WatchlistDefinition> fullMarketWatchLists = new Hashtable<String, WatchlistDefinition>();
		HashMap<String, List<WatchlistDefinition>> marketWatchLists = new HashMap<String, List<WatchlistDefinition>>();
		DefaultMutableTreeNode marketNode = new DefaultMutableTreeNode(Language.getString("WL_MENU_MARKET_WATCH"));

		watchlistRootNode.add(marketNode);
		List<WatchlistDefinition> predefWatchlists = WatchlistStore.getInstance().getPreDefinedWatchlists();
		// A full-market watchlist is kept once per exchange, and a later one for the same exchange
		// replaces an earlier one.
		for (WatchlistDefinition watchlist : predefWatchlists) {
			if (isFullMarketWatchList(watchlist)) {
				fullMarketWatchLists.put(watchlist.getExchange(), watchlist);
			} else if (watchlist.getWatchlistType().equals(WatchlistDefinition.PRE_DEFINED)
					|| watchlist.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)
					|| watchlist.getWatchlistType().equals(WatchlistDefinition.INDEX)) {
				// Entries are prepended, so the lists come out reversed; the sort further down
				// decides the final order.
				if (marketWatchLists.get(watchlist.getExchange()) != null) {
					marketWatchLists.get(watchlist.getExchange()).add(0, watchlist);
				} else {
					List<WatchlistDefinition> lst = new ArrayList<WatchlistDefinition>();
					lst.add(0, watchlist);
					marketWatchLists.put(watchlist.getExchange(), lst);
				}
			}
		}

		// Exchanges with a full-market watchlist are taken first, then exchanges that have only
		// other lists are added when their source id is set and they are not yet present.
		Set<String> exchanges = fullMarketWatchLists.keySet();
		ArrayList<Exchange> usedExchange = new ArrayList<Exchange>();
		for (String exid : exchanges) {
			usedExchange.add(ExchangeStore.getSharedInstance().getExchange(exid));
		}
		Set<String> keys = marketWatchLists.keySet();
		for (String exid : keys) {
			Exchange exg = ExchangeStore.getSharedInstance().getExchange(exid);
			if (exg.getSourceId() != null && !usedExchange.contains(exg)) {
				usedExchange.add(exg);
			}

		}
		// Exchange must be comparable, since the natural order decides the branch order.
		Collections.sort(usedExchange);
		// Filled once here, before the loop, so loadSectorsNode can read the map for every
		// exchange.
		loadSectorDetails();
		// Every exchange in the list has either a full-market watchlist or a non-empty list, so
		// exactly one of the two branches below applies.
		for (Exchange exg : usedExchange) {
			WatchlistDefinition tmpFullMKWatch = fullMarketWatchLists.get(exg.getSourceId());
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(exg.getLongDescription());
			List<WatchlistDefinition> lst = marketWatchLists.get(exg.getSourceId());
			// A non-empty list means the exchange has predefined, sub-market or index watchlists
			// alongside any full-market one.
			if (lst != null && lst.size() > 0) {
				if (exg.getSubMarkets().size() == 0 && tmpFullMKWatch != null) {
					node.add(new DefaultMutableTreeNode(tmpFullMKWatch));
				}
				// Sorted using WatchlistDefinition's natural order before the full-market entry is
				// put in front.
				Collections.sort(lst);
				// The full-market watchlist is placed first only when none of the entries is a
				// sub-market watchlist.
				if (!containsSubMarkets(lst)) {
					if (tmpFullMKWatch != null) {
						lst.add(0, tmpFullMKWatch);
					}
				}
				for (WatchlistDefinition watchlistDefinition : lst) {
					// Type "1" entries go in as plain leaves; every other entry gets its own
					// folder with three child views.
					if (!"1".equals(watchlistDefinition.getWatchlistType())) {
						DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(watchlistDefinition.getWatchlistName());
						node.add(node2);
						DefaultMutableTreeNode tmpNode = new DefaultMutableTreeNode(watchlistDefinition);
						// The display name is built as "market watch : name - full market" with
						// the language labels.
						watchlistDefinition.setDisplayName(Language.getString("WL_MENU_MARKET_WATCH") + " : " + watchlistDefinition.getWatchlistName() + " - " + Language.getString("FULL_MARKET"));
						node2.add(tmpNode);

						// The clone flagged as a multi-column tree watchlist makes
						// openWatchlistPlugin choose the multi-column module.
						WatchlistDefinition temp = (WatchlistDefinition) watchlistDefinition.clone();
						temp.setMultiColumnTreeWL(true);
						node2.add(new DefaultMutableTreeNode(temp));

						// The today-traded view is a separate definition copied field by field,
						// with the today-traded flag that openWatchlist checks through its type.
						ExchangeWatchlistDefinition todayWLDefinition = new ExchangeWatchlistDefinition(this);
						todayWLDefinition.setWatchlistId(watchlistDefinition.getWatchlistId());
						todayWLDefinition.setExchange(watchlistDefinition.getExchange());
						todayWLDefinition.setWatchlistName(watchlistDefinition.getWatchlistName());
						todayWLDefinition.setDisplayName(Language.getString("WL_MENU_MARKET_WATCH") + " : " + watchlistDefinition.getWatchlistName() + " - " + Language.getString("WATCHLIST_TODAY_TRADED"));
						todayWLDefinition.setPreDefined(true);
						todayWLDefinition.setWatchlistType(watchlistDefinition.getWatchlistType());
						todayWLDefinition.setTodayTradedView(true);
						node2.add(new DefaultMutableTreeNode(todayWLDefinition));


					} else {
						// The entry itself is the node object, so selecting it opens that
						// definition directly.
						node.add(new DefaultMutableTreeNode(watchlistDefinition));
					}
				}
			} else {
				// Reached only for exchanges found through the full-market map, so tmpFullMKWatch
				// is set here.
				node.add(new DefaultMutableTreeNode(tmpFullMKWatch));

				WatchlistDefinition temp = (WatchlistDefinition) tmpFullMKWatch.clone();
				temp.setMultiColumnTreeWL(true);
				node.add(new DefaultMutableTreeNode(temp));

				ExchangeWatchlistDefinition todayWLDefinition = new ExchangeWatchlistDefinition(this);
				todayWLDefinition.setWatchlistId(tmpFullMKWatch.getWatchlistId());
				todayWLDefinition.setExchange(tmpFullMKWatch.getExchange());
				todayWLDefinition.setWatchlistName(tmpFullMKWatch.getWatchlistName());
				todayWLDefinition.setDisplayName(Language.getString("WL_MENU_MARKET_WATCH") + ": " + tmpFullMKWatch.getWatchlistName() + " - " + Language.getString("WATCHLIST_TODAY_TRADED"));
				todayWLDefinition.setPreDefined(true);
				todayWLDefinition.setWatchlistType(tmpFullMKWatch.getWatchlistType());
				todayWLDefinition.setTodayTradedView(true);
				node.add(new DefaultMutableTreeNode(todayWLDefinition));
			}
			loadSectorsNode(node, exg.getSourceId());
			marketNode.add(node);
		}
	}

	/**
	 * Returns true as soon as one entry is a sub-market watchlist; an empty list gives false.
	 */
	public boolean containsSubMarkets(List<WatchlistDefinition> wlList) {
		for (WatchlistDefinition watchlistDefinition : wlList) {
			if (watchlistDefinition.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Adds a sector folder under an exchange node when that exchange has sector watchlists. A
	 * sector-overview entry always comes first. Exchanges with sub-markets get one folder per
	 * sub-market holding one node for every sector, and other exchanges list the sectors directly.
	 * Example: two sub-markets and three sectors give six sector nodes plus the overview. Errors
	 * are logged per exchange.
	 */
	private final void loadSectorsNode(DefaultMutableTreeNode exchangeNode, String exchangeId) {
		try {
			Exchange exg = ExchangeStore.getSharedInstance().getExchange(exchangeId);
			// Looked up by the exchange's source id, the same key that loadSectorDetails uses.
			List<WatchlistDefinition> lst = sectorWatchlistsByExchange.get(exg.getSourceId());
			if (lst != null) {
				DefaultMutableTreeNode sectorNode = new DefaultMutableTreeNode(Language.getString("WL_MENU_MARKET_SECTOR"));
				exchangeNode.add(sectorNode);
				Collections.sort(lst);
				// The overview node carries the exchange id so openWatchlist can reload the
				// overview module for that exchange.
				sectorNode.add(new DefaultMutableTreeNode(new SectorOverviewNodeObject(Language.getString("TOP_MENU_SECTOR_OVERVIEW"), exg.getSourceId())));
				// Each sub-market folder repeats the full sector list, tagged with the sub-market
				// id so openWatchlist can filter the stocks to it.
				if (exg.getSubMarkets().size() > 0) {
					ArrayList<SubMarket> subMarketList = new ArrayList<SubMarket>();
					for (SubMarket sm : exg.getSubMarkets().values()) {
						subMarketList.add(sm);
					}
					Collections.sort(subMarketList);
					for (SubMarket sM : subMarketList) {
						DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(sM.getMarketDescription());
						for (WatchlistDefinition sectorWl : lst) {
							DefaultMutableTreeNode node3 = new DefaultMutableTreeNode(new MarketSectorNode(this, sM.getMarketDescription(), sM.getMarketId(), sectorWl, true, sectorWl.getWatchlistName()));
							node2.add(node3);
						}
						sectorNode.add(node2);
					}
				} else {
					// Without sub-markets, each sector definition is a plain leaf.
					for (WatchlistDefinition sectorWl : lst) {
						sectorNode.add(new DefaultMutableTreeNode(sectorWl));
					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "exception in loadSectorsNode-" + exchangeId, e);
		}

	}

	/**
	 * Groups the predefined sector watchlists by exchange into sectorWatchlistsByExchange. Lists
	 * are only appended to, and nothing here clears the map.
	 */
	private final void loadSectorDetails() {
		try {
			List<WatchlistDefinition> predefWatchlists = WatchlistStore.getInstance().getPreDefinedWatchlists();
			for (WatchlistDefinition watchlist : predefWatchlists) {

				if (watchlist.getWatchlistType().equals(WatchlistDefinition.SECTOR)) {
					// Each new sector is prepended, so a list holds them newest-first until
					// loadSectorsNode sorts it.
					if (sectorWatchlistsByExchange.get(watchlist.getExchange()) != null) {
						sectorWatchlistsByExchange.get(watchlist.getExchange()).add(0, watchlist);
					} else {
						List<WatchlistDefinition> lst = new ArrayList<WatchlistDefinition>();
						lst.add(0, watchlist);
						sectorWatchlistsByExchange.put(watchlist.getExchange(), lst);
					}

				}
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "Exception  in loadSectorDetails-", e);
		}
	}

	/**
	 * Opens a module for a watchlist chosen in the tree. An empty type opens a plain watchlist.
	 * Otherwise the today-traded flag, then the multi-column flag, then editability choose among
	 * the market watch modules. Non-editable types "1" to "5" and every today-traded view are
	 * fixed. Column-view definitions only set column properties; all others reload the plugin with
	 * the definition and record it in the workspace. Each opened plugin is mapped to the watchlist
	 * id last.
	 */
	private final void openWatchlistPlugin(Object attechment, WatchlistDefinition watchlistDefinition, boolean isTodayTraded, boolean isMultiColumnTreeWL) {
		String wlType = ((WatchlistDefinition) attechment).getWatchlistType();
		AbstractPlugin MWPlugin;
		// The type comes from the tree node's object, which can differ from the definition passed
		// in.
		if (!SharedMethods.isNullOrEmptyString(wlType)) {
			// Today-traded views always open the today-traded module and are always fixed.
			if (isTodayTraded) {
				MWPlugin = ModuleLauncher.openNewModule("ID_MARKET_WATCH_TODAY_TRADED", screenId);
				try {
					MWPlugin.setFixed(true);

				} catch (Exception ex) {
					DFNLogger.error(getClass(), "", ex);
				}
			} else {
				// The multi-column flag takes priority over editability when choosing the module.
				if (isMultiColumnTreeWL) {
					MWPlugin = ModuleLauncher.openNewModule("ID_FULL_MULTI_COLUMN_WATCHLIST", screenId);
				} else if (watchlistDefinition != null && watchlistDefinition.getIsEditable()) {
					MWPlugin = ModuleLauncher.openNewModule("ID_MARKET_WATCH_EDITABLE", screenId);
				} else {
					MWPlugin = ModuleLauncher.openNewModule("ID_MARKET_WATCH", screenId);
				}
				try {
					// Fixed is applied only to non-editable definitions of types "1" to "5"; other
					// types stay movable.
					if (!watchlistDefinition.getIsEditable()) {
						if ("1".equals(wlType)
								|| "2".equals(wlType)
								|| "3".equals(wlType)
								|| "4".equals(wlType)
								|| "5".equals(wlType)
								) {
							MWPlugin.setFixed(true);
						}
					}
				} catch (Exception ex) {
					DFNLogger.error(getClass(), "", ex);
				}
			}
		} else {
			// With no type set, the plain watchlist module opens and the checks above are skipped.
			MWPlugin = ModuleLauncher.openNewModule("ID_WATCHLIST", screenId);
		}

		// A column-view definition only sets its column type unless its id is "DEFAULT", and is
		// not reloaded here.
		if (attechment instanceof ColumnViewWatchlistDefinition) {
			String wlId = ((ColumnViewWatchlistDefinition) attechment).getWatchlistId();
			if (!wlId.equals("DEFAULT")) {
				MWPlugin.setColumnTypeProperties(wlId);
			}
		} else {

			try {
				// asset class 7 is forex, 8 is index
				if (watchlistDefinition.getIsEditable()) {
					if (watchlistDefinition.getAssetClass().equals(String.valueOf(7))) {
						MWPlugin.setColumnTypeProperties("FOREX_VIEW");
					} else if (watchlistDefinition.getAssetClass().equals(String.valueOf(8))) {
						MWPlugin.setColumnTypeProperties("INDEX_VIEW");
					}
				}
			} catch (Exception ex) {
				DFNLogger.error(TopMenuBar.class, "Error--", ex);
			}

			// Only the last path segment is shown, for example a name "A/B/C" gets display name
			// "C".
			String wlName = watchlistDefinition.getWatchlistName();
			if (wlName.contains("/")) {
				String[] wlNames = wlName.split("/");
				watchlistDefinition.setDisplayName(wlNames[wlNames.length - 1]);
			}

			// Marked unsaved before reloading so the new window is treated as not yet saved.
			MWPlugin.setSaved(false);
			MWPlugin.reload(watchlistDefinition);
			// Only predefined definitions are recorded as saved predefined ids, which is what
			// removeDuplicateWatchlists later uses to drop them from my-watchlist.
			if (watchlistDefinition.isPreDefined()) {
				WorkspaceContext.getWorkspaceSettingsObject().addSavedPredefinedWLId(MWPlugin.getPluginId());
			}
			NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
		}

		// Runs for every path, including the column-view one, so the store can map each opened
		// plugin id back to its watchlist id.
		WatchlistStore.getInstance().addToWlId(MWPlugin.getPluginId(), watchlistDefinition.getWatchlistId());

	}

	/**
	 * True only for the FULL_MARKET type; loadMarketWatchNode uses it to separate full-market
	 * watchlists.
	 */
	public boolean isFullMarketWatchList(WatchlistDefinition watchlistDefinition) {
		return watchlistDefinition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET);
	}

	public boolean isSubMarketWatchList(WatchlistDefinition watchlistDefinition) {
		return watchlistDefinition.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET);
	}

	/**
	 * Rebuilds the my-watchlist children from the current pre-created watchlists. Saved ones and
	 * repeated display names are dropped, and the rest are sorted. A watchlist whose plugin id is
	 * a conditional watchlist id gets a derived node instead of a plain one. Synchronized so that
	 * two rebuilds cannot interleave their removal and adds.
	 */
	public synchronized void reloadMyStocks() {
		// Only this branch is cleared; the new-watchlist and market watch branches stay as built.
		myWatchlistNode.removeAllChildren();
		Vector<WatchlistDefinition> preWatchListsNotSaved = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getAllPreCreatedDisplayWatchlistDefinitions());
		List<Integer> tempList = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
		List<WatchlistDefinition> preWatchList = removeDuplicateWatchlists(preWatchListsNotSaved, WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds());
		Collections.sort(preWatchList, new MyStocksReloadComparator(this));
		for (WatchlistDefinition watchlist : preWatchList) {
			// The plugin id is looked up by name first and by display name when the name gives -1.
			// For example, name giving -1 and display name giving 12, with 12 conditional,
			// produces a derived node.
			int pluginID = WorkspaceContext.getItemId(watchlist.getWatchlistName());
			if (pluginID == -1) {
				pluginID = WorkspaceContext.getItemId(watchlist.getDisplayName());
			}
			// The conditional ids come from ConditionalWatchlistStore here, while loadMyStocksNode
			// reads them from the workspace settings.
			if (!tempList.contains(pluginID)) {
				addWatchlistNode(watchlist);
			} else {
				addConditionalWatchlistNode(pluginID, watchlist);
			}
		}
		// updateUI makes the tree pick up the changed children; the background is set again
		// afterwards to keep the menu colour.
		watchlistTree.updateUI();
		watchlistTree.setBackground(Theme.getColor("menuBackgroundColor"));
		watchlistTree.repaint();
	}

	/**
	 * Adds a derived node for a conditional watchlist whose component has no watchlist parent,
	 * using the navigator node's text, the plugin id and the parsed parent id. Components that do
	 * have a watchlist parent add nothing. Any exception other than a parent-id parse error falls
	 * back to a plain node for the original watchlist.
	 */
	private final void addConditionalWatchlistNode(int item, WatchlistDefinition watchlist) {
		try {
			WorkSpaceComponent component = WorkspaceContext.getPlugin(item);
			// Skipping components with a watchlist parent keeps child views out of my-watchlist.
			if (!component.isHasWatchlistParent()) {
				NavigatorTreeNodeObject node = WorkspaceContext.getAllNodes().get(item);
				MenuWatchlistDefinition derivedWL = new MenuWatchlistDefinition(this);
				derivedWL.setWatchlistName(node.getNodeText());
				derivedWL.setPreDefined(false);
				derivedWL.setPluginID(item);
				// A non-numeric parent id is logged and the parent id stays unset, but the node is
				// still added.
				try {
					derivedWL.setParentID(Integer.parseInt(node.getParentId()));
				} catch (NumberFormatException nme) {
					DFNLogger.error(TopMenuBar.class, "", nme);
				}
				derivedWL.setNeedToShowPopup(true);
				DefaultMutableTreeNode derivedNode = new DefaultMutableTreeNode(derivedWL);
				myWatchlistNode.add(derivedNode);
			}
		} catch (Exception ex) {
			// The fallback adds the ordinary definition, so the watchlist still appears in the
			// menu.
			addWatchlistNode(watchlist);
			DFNLogger.error(TopMenuBar.class, "Exception in Conditional WL set-- ", ex);
		}
	}

	private final void addWatchlistNode(WatchlistDefinition watchlist) {
		watchlist.setNeedToShowPopup(true);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(watchlist);
		myWatchlistNode.add(node);
	}

	/**
	 * Handles a click on a watchlist tree leaf according to the kind of object the node holds.
	 * Watchlist definitions try, in order, to focus an existing window in the current container,
	 * duplicate an existing one, or open a new module. Sector overview and market sector nodes
	 * open their modules, and the new-watchlist node starts the wizard. Afterwards the selection
	 * is cleared and the popup menu is closed. A null path does nothing, and any exception is
	 * logged.
	 */
	public void openWatchlist(TreePath path) {
		try {
			if (path != null) {
				DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
				Object attechment = selectedTreeNode.getUserObject();
				// Checks for definition subclasses sit inside this branch. Sector and
				// new-watchlist nodes are handled by the branches further down.
				if (attechment instanceof WatchlistDefinition) {
					WatchlistDefinition watchlistDefinition = (WatchlistDefinition) selectedTreeNode.getUserObject();
					// A definition tied to an existing navigator node is reopened from that plugin
					// rather than from the definition.
					if (WorkspaceContext.getAllNodes().containsKey(watchlistDefinition.getPluginID())) {
						try {
							int duplicatePlugID = watchlistDefinition.getPluginID();
							int tempParentID = watchlistDefinition.getParentID();
							// Outside its parent container, and when not a parent of child views,
							// the plugin is duplicated into the current screen.
							if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() != tempParentID && !watchlistDefinition.isHasWatchlistChild()) {
								int dupplicateID = ModuleLauncher.duplicatePlugin(duplicatePlugID, UIContext.getSharedInstance().getCurrentScreenId(), false);
								WatchlistStore.getInstance().addToWlId(dupplicateID, watchlistDefinition.getWatchlistId());
							} else {

								// In its own container, an existing child not marked removed is
								// focused; otherwise the plugin is duplicated and the parent
								// container saved in the background.
								int found = 0;
								int selectedDefID = -1;
								try {
									// The break only leaves this inner loop, so the first matching
									// child in the current container is used.
									ArrayList<WorkSpaceComponent> list = WorkspaceContext.getWorkspaceWatclists(watchlistDefinition.getPluginID());
									for (int i = 0; i < list.size(); i++) {
										WorkSpaceComponent component2 = list.get(i);
										int parentID = Integer.parseInt(WorkspaceContext.getNode(component2.getId()).getParentId());
										if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() == parentID && (!component2.isWLRemove())) {
											found = 1;
											selectedDefID = component2.getId();
											break;
										}
									}
								} catch (Exception ex) {
									DFNLogger.error(TopMenuBar.class, "Error in WorkSpaceComponent -", ex);
								}
								// Focusing needs both a match and an id; otherwise the duplicate
								// path runs.
								if (found != 0 && selectedDefID != -1) {
									NavigatorContext.getSharedInstance().focusSpreadsheet(selectedDefID);
								} else {
									int dupplicateID = ModuleLauncher.duplicatePlugin(duplicatePlugID, UIContext.getSharedInstance().getCurrentScreenId(), false);
									WorkspaceContext.getWorkspaceContainer(tempParentID).saveInBackground(false);
									WatchlistStore.getInstance().addToWlId(dupplicateID, watchlistDefinition.getWatchlistId());
								}
							}
						} catch (Exception ex) {
							DFNLogger.error(TopMenuBar.class, "", ex);
						}
						// Both the selection and the popup are reset so the next click starts
						// clean.
						watchlistTree.setSelectionPath(null);
						watchlistMenu.getPopupMenu().setVisible(false);
					} else if (attechment instanceof ExchangeWatchlistDefinition) {
						// Today-traded entries follow the same focus, then duplicate, then open
						// order as ordinary predefined watchlists, but open with the today-traded
						// flag.
						DFNLogger.log(TopMenuBar.class, "Today Traded Watchlist for Exchange: " + ((ExchangeWatchlistDefinition) attechment).getExchange());
						int found = 0;
						int dupid = 0;
						int selectedDefID = -1;
						int plugID = -1;
						try {
							// First pass: across every watchlist component's children, look for a
							// live window on this watchlist id inside the current container. The
							// inner break leaves only the inner loop, so a match from a later
							// component replaces an earlier one.
							List<WorkSpaceComponent> compList = WorkspaceContext.getWLComponentsList();
							for (Iterator<WorkSpaceComponent> it = compList.iterator(); it.hasNext(); ) {
								WorkSpaceComponent component = it.next();
								ArrayList<WorkSpaceComponent> list = WorkspaceContext.getWorkspaceWatclists(component.getId());
								for (int i = 0; i < list.size(); i++) {
									WorkSpaceComponent component2 = list.get(i);
									if (watchlistDefinition.getWatchlistId().equals(component2.getWatchlistId())) {
										int parentID = Integer.parseInt(WorkspaceContext.getNode(component2.getId()).getParentId());
										if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() == parentID && (!component2.isWLRemove())) {
											found = 1;
											selectedDefID = component2.getId();
											break;
										}
									}
								}
							}
							// Second pass, only when nothing can be focused: the first component
							// on the same watchlist id anywhere becomes the one to duplicate.
							if (found == 0) {
								for (Iterator<WorkSpaceComponent> it = WorkspaceContext.getWLComponentsList().iterator(); it.hasNext(); ) {
									WorkSpaceComponent component = it.next();
									if (watchlistDefinition.getWatchlistId().equals(component.getWatchlistId())) {
										plugID = component.getId();
										dupid = 1;
										break;
									}
								}
							}
						} catch (Exception ex) {
							DFNLogger.error(TopMenuBar.class, "Error in WorkSpaceComponent -", ex);
						}
						// Focusing wins over duplicating, and duplicating over opening a new
						// module.
						if (found != 0 && selectedDefID != -1) {
							NavigatorContext.getSharedInstance().focusSpreadsheet(selectedDefID);
						} else if (dupid != 0) {
							int dupplicateID = ModuleLauncher.duplicatePlugin(plugID, UIContext.getSharedInstance().getCurrentScreenId(), false);
							WatchlistStore.getInstance().addToWlId(dupplicateID, watchlistDefinition.getWatchlistId());

						} else {
							openWatchlistPlugin(attechment, watchlistDefinition, true, ((ExchangeWatchlistDefinition) attechment).isMultiColumnTreeWL());
						}
						watchlistTree.setSelectionPath(null);
						watchlistMenu.getPopupMenu().setVisible(false);
					} else if (attechment instanceof MenuBarDerivedItem) {
						// A derived item always opens a new multi-column watchlist, ignoring the
						// definition's own fields.
						ModuleLauncher.openNewModule("ID_MULTI_COLUMN_WATCHLIST", screenId);
						watchlistTree.setSelectionPath(null);
						watchlistMenu.getPopupMenu().setVisible(false);
					} else if (watchlistDefinition.getWatchlistId() == null) {//load conditional watchlists
						// A null watchlist id marks a conditional watchlist, which is duplicated
						// from its plugin. This branch leaves the selection and the popup as they
						// are.
						ModuleLauncher.duplicatePlugin(watchlistDefinition.getPluginID(), UIContext.getSharedInstance().getCurrentScreenId(), false);
					} else {

						// Same two-pass search as the today-traded branch, and a new module opens
						// without the today-traded flag when nothing is found.
						int found = 0;
						int dupid = 0;
						int selectedDefID = -1;
						int plugID = -1;
						try {
							List<WorkSpaceComponent> compList = WorkspaceContext.getWLComponentsList();
							for (Iterator<WorkSpaceComponent> it = compList.iterator(); it.hasNext(); ) {
								WorkSpaceComponent component = it.next();
								ArrayList<WorkSpaceComponent> list = WorkspaceContext.getWorkspaceWatclists(component.getId());
								for (int i = 0; i < list.size(); i++) {
									WorkSpaceComponent component2 = list.get(i);
									if (watchlistDefinition.getWatchlistId().equals(component2.getWatchlistId())) {
										int parentID = Integer.parseInt(WorkspaceContext.getNode(component2.getId()).getParentId());
										if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() == parentID && (!component2.isWLRemove())) {
											found = 1;
											selectedDefID = component2.getId();
											break;
										}
									}
								}
							}
							if (found == 0) {
								for (Iterator<WorkSpaceComponent> it = WorkspaceContext.getWLComponentsList().iterator(); it.hasNext(); ) {
									WorkSpaceComponent component = it.next();
									if (watchlistDefinition.getWatchlistId().equals(component.getWatchlistId())) {
										plugID = component.getId();
										dupid = 1;
										break;
									}
								}
							}
						} catch (Exception ex) {
							DFNLogger.error(TopMenuBar.class, "Error in WorkSpaceComponent -", ex);
						}
						// Example: no live window in this container but one elsewhere on the same
						// id, so found stays 0, dupid becomes 1 and that window is duplicated
						// here.
						if (found != 0 && selectedDefID != -1) {
							NavigatorContext.getSharedInstance().focusSpreadsheet(selectedDefID);
						} else if (dupid != 0) {
							int dupplicateID = ModuleLauncher.duplicatePlugin(plugID, UIContext.getSharedInstance().getCurrentScreenId(), false);
							WatchlistStore.getInstance().addToWlId(dupplicateID, watchlistDefinition.getWatchlistId());

						} else {
							openWatchlistPlugin(attechment, watchlistDefinition, false, watchlistDefinition.isMultiColumnTreeWL());
						}
						watchlistTree.setSelectionPath(null);
						watchlistMenu.getPopupMenu().setVisible(false);
					}
				} else if (attechment instanceof SectorOverviewNodeObject) {
					// The overview module gets a ten-slot status array with its own plugin id in
					// slot 1, then reloads for the node's exchange.
					SectorOverviewNodeObject sectorOverviewNode = (SectorOverviewNodeObject) selectedTreeNode.getUserObject();
					AbstractPlugin sectorPlug = ModuleLauncher.openNewModule("ID_SECTOR_OVERVIEW", screenId);
					Object[] obj = new Object[10];
					obj[1] = sectorPlug.getPluginId();
					sectorPlug.setStatus(obj);
					sectorPlug.reload(sectorOverviewNode.getExchange());
					watchlistTree.setSelectionPath(null);
					watchlistMenu.getPopupMenu().setVisible(false);
				} else if (attechment instanceof MarketSectorNode) {
					// Market sector nodes use the same two-pass search on the exchange watchlist
					// id. They then configure the duplicated or new plugin with only the stocks of
					// the node's market.
					ArrayList<WatchlistDefinition> wlDefs = new ArrayList<WatchlistDefinition>();
					Map<String, Object> WLProperties = new HashMap<String, Object>();
					MarketSectorNode sectorNode = (MarketSectorNode) selectedTreeNode.getUserObject();

					WatchlistDefinition exchangeWLDefinition = sectorNode.getExchangeWLDefinition();
					int found = 0;
					int dupid = 0;
					int selectedDefID = -1;
					int plugID = -1;
					try {
						// First pass: find a live window on the exchange watchlist id in the
						// current container to focus.
						List<WorkSpaceComponent> compList = WorkspaceContext.getWLComponentsList();
						for (Iterator<WorkSpaceComponent> it = compList.iterator(); it.hasNext(); ) {
							WorkSpaceComponent component = it.next();
							ArrayList<WorkSpaceComponent> list = WorkspaceContext.getWorkspaceWatclists(component.getId());
							for (int i = 0; i < list.size(); i++) {
								WorkSpaceComponent component2 = list.get(i);
								if (exchangeWLDefinition.getWatchlistId().equals(component2.getWatchlistId())) {
									int parentID = Integer.parseInt(WorkspaceContext.getNode(component2.getId()).getParentId());
									if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() == parentID && (!component2.isWLRemove())) {
										found = 1;
										selectedDefID = component2.getId();
										break;
									}
								}
							}
						}
						if (found == 0) {
							for (Iterator<WorkSpaceComponent> it = WorkspaceContext.getWLComponentsList().iterator(); it.hasNext(); ) {
								WorkSpaceComponent component = it.next();
								if (exchangeWLDefinition.getWatchlistId().equals(component.getWatchlistId())) {
									plugID = component.getId();
									dupid = 1;
									break;
								}
							}
						}
					} catch (Exception ex) {
						DFNLogger.error(TopMenuBar.class, "Error in WorkSpaceComponent -", ex);
					}
					// plugin stays null when an existing window is focused, so the configuration
					// below runs only for duplicated or new windows.
					AbstractPlugin plugin = null;
					if (found != 0 && selectedDefID != -1) {
						NavigatorContext.getSharedInstance().focusSpreadsheet(selectedDefID);
					} else if (dupid != 0) {
						// The duplicate's plugin object is fetched so it can be configured in the
						// same way as a new one.
						int selectedPlugId = ModuleLauncher.duplicatePlugin(plugID, UIContext.getSharedInstance().getCurrentScreenId(), false);
						WatchlistStore.getInstance().addToWlId(selectedPlugId, exchangeWLDefinition.getWatchlistId());
						plugin = WorkspaceContext.getWorkspacePlugin(selectedPlugId);
					} else {
						plugin = ModuleLauncher.openNewModule("ID_MARKET_WATCH", screenId);
						WatchlistStore.getInstance().addToWlId(plugin.getPluginId(), exchangeWLDefinition.getWatchlistId());
					}
					// Every duplicated or new sector window is fixed and recorded as a saved
					// predefined watchlist.
					if (plugin != null) {
						AbstractPlugin watchlistPlugin = plugin;

						// Fixed before the sector contents are applied, in the same way that
						// openWatchlistPlugin fixes predefined types.
						watchlistPlugin.setFixed(true);
						WorkspaceContext.getWorkspaceSettingsObject().addSavedPredefinedWLId(watchlistPlugin.getPluginId());

						MarketSectorNode temp = (MarketSectorNode) attechment;
						WatchlistStore watchlisStore = WatchlistStore.getInstance();

						wlDefs.add(temp.getExchangeWLDefinition());
						WLProperties.put("WLDefinition", wlDefs);
						// Stocks are kept only when their market id equals the node's market id.
						// For example, A in M1 and B in M2 with a node for M1 keep only A.
						List<String> stockList = watchlisStore.getStockList(temp.getExchangeWLDefinition(), true, null);
						List<String> newSectorWatchListStockList = new ArrayList<String>();
						// Each symbol is looked up in StockDataStore to read its market id.
						for (String stocks : stockList) {
							Stock stock = StockDataStore.getSharedInstance().get(stocks);
							if (stock.getMarketId() != null && stock.getMarketId().equals(temp.getMarketId())) {
								newSectorWatchListStockList.add(stocks);
							}

						}
						Hashtable<String, List<String>> newSectorWatchList = new Hashtable<String, List<String>>();
						String wltype = null;
						String attachmentText = null;
						// Sub-market sectors use type "6" and a "sector : sub-market : exchange
						// code" title; other sector nodes use type "1" and a "name : exchange
						// code" title.
						if (temp.isSubMarketSector()) {
							wltype = "6";
							attachmentText = temp.getWlName() + " : " + temp.getSubMarketName() + " : " + ExchangeStore.getSharedInstance().getExchange(temp.getExchangeWLDefinition().getExchange()).getDisplayCode();
						} else {
							wltype = "1";
							attachmentText = temp.getSubMarketName() + " : " + ExchangeStore.getSharedInstance().getExchange(temp.getExchangeWLDefinition().getExchange()).getDisplayCode();
						}
						newSectorWatchList.put(attachmentText, newSectorWatchListStockList);
						String development = temp.getMarketId();

						// Queued on the event thread so the window is configured after this click
						// handling completes.
						SwingUtilities.invokeLater(new SectorWatchlistSelectTask(this, watchlistPlugin, newSectorWatchList, wltype, development, WLProperties));
					}
					watchlistTree.setSelectionPath(null);
					watchlistMenu.getPopupMenu().setVisible(false);
				} else if (selectedTreeNode instanceof NewWatchlistTreeNode) {
					// The wizard is deferred and the popup closed right away, so the wizard opens
					// over a closed menu.
					SwingUtilities.invokeLater(new NewWatchlistWizardTask(this));
					watchlistMenu.getPopupMenu().setVisible(false);
					watchlistTree.setSelectionPath(null);
				}

				// Runs for every handled path, closing the shared popup even when a branch left
				// the tree popup open.
				watchlistPopupMenu.setVisible(false);
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "", e);
		}
	}

	/**
	 * Does nothing when the manual-update item was never built, which happens when its submenu is
	 * skipped.
	 */
	public void enableDisableMetaStockManualUpdateMenu(boolean enable) {
		if (metaStockManualUpdateItem == null) {
			return;
		}
		metaStockManualUpdateItem.setEnabled(enable);
	}

	public void enableDisableMetaStockAutoUpdateMenu(boolean enable) {
		if (metaStockAutoUpdateItem == null) {
			return;
		}
		metaStockAutoUpdateItem.setEnabled(enable);
	}

	/**
	 * Brings forward the watchlist window for an invoker id in the selected tab, or adds one.
	 * Desktop and flex-sheet containers first get a placement offset for a new window. A matching
	 * ID_WATCHLIST component, by invoker id or by its own id, has its frame selected and the
	 * method returns. Otherwise the workspace is added. When the selected tab is not a workspace
	 * container, a desktop is created first and the method calls itself, which ends only once that
	 * makes a WorkspaceContainer the selected tab.
	 */
	private final void focusOrOpenWatchlistWindow(int invokerId) {
		// The tab is read for this bar's screen, so the action affects only this bar's window
		// area.
		Component windowContainer = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
		if (windowContainer instanceof WorkspaceContainer) {
			// The two container kinds take different placement offsets for the next window.
			if (windowContainer instanceof DesktopContainer) {
				((DesktopContainer) windowContainer).setNextXNextY(20, 20);
			} else if (windowContainer instanceof FlexSheetContainer) {
				((FlexSheetContainer) windowContainer).setNextXNextY(0, 0);
			}
			try {
				if (windowContainer instanceof WorkspaceContainer) {
					// The container's plugin ids are walked in order, and the first watchlist
					// matching the invoker wins.
					for (int i = 0; i < ((WorkspaceContainer) windowContainer).getPluginIds().size(); i++) {
						WorkSpaceComponent component = WorkspaceContext.getPlugin(((WorkspaceContainer) windowContainer).getPluginIds().get(i));
						if (component.getType().equals("ID_WATCHLIST") && ((component.getInvokerId() == invokerId) || (component.getId() == invokerId))) {
							((JInternalFrame) WorkspaceContext.getWorkspacePlugin(component.getId()).getParentContainer()).setSelected(true);
							return;
						}
					}
				}
			} catch (Exception ex) {
				DFNLogger.error(TopMenuBar.class, "", ex);
			}
			((WorkspaceContainer) windowContainer).addWorkspace(invokerId, false, true);
		} else {//need to create a window first
			// A desktop container is created so the recursive call can find a WorkspaceContainer.
			UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, 0);
			focusOrOpenWatchlistWindow(invokerId);
		}
	}

	/**
	 * Queues the page setup task on the event thread instead of running it inside the menu event.
	 */
	public void mnuShowPageFormat() {
		SwingUtilities.invokeLater(new PageSetupTask(this));
	}

	/**
	 * Adds trading extras to the trade menu after it has been sorted, so they stay at the end in
	 * this order. The fund transfer submenu is added under one release code only. The after-market
	 * valuation radio pair, the optional change-password item, the trade alert check item and the
	 * optional close-order-ticket item follow. The saved workspace settings decide their initial
	 * states and are copied into Settings.
	 */
	private final void addTradeMenuItems() {

		// The fund transfer submenu and its two items are always created but added to the menu
		// only under the release check.
		fundTransferMenu = new TWMenu(Language.getString("FT_MENU_FUND_TRANSFER"));
		fundTransferMenu.setIcon(Theme.getImageIcon("trade/fund-transfer.png"));

		externalFundTransferItem = new TWMenuItem(Language.getString("FT_MENU_EXT"));
		internalFundTransferItem = new TWMenuItem(Language.getString("FT_MENU_INT"));

		externalFundTransferItem.setIcon(Theme.getImageIcon("trade/fund-transfer-external.png"));
		internalFundTransferItem.setIcon(Theme.getImageIcon("trade/fund-transfer-internal.png"));

		externalFundTransferItem.addActionListener(new ExternalFundTransferListener(this));
		internalFundTransferItem.addActionListener(new InternalFundTransferListener(this));
		fundTransferMenu.add(externalFundTransferItem);
		fundTransferMenu.add(internalFundTransferItem);
		// Only the NCBC release code adds the fund transfer submenu.
		if (AppConfig.releaseCode() == AppConfig.ReleaseCode.NCBC) {
			tradeMenu.add(fundTransferMenu);
		}
		afterMarketValuationMenu = new TWMenu(Language.getString("TOP_MENU_AFTER_MARKET_VALUATION"));
		afterMarketValuationMenu.setIcon(Theme.getImageIcon("trade/aftermarketvaluationmethod.gif"));
		// The group makes last price and close price mutually exclusive.
		ButtonGroup rbtnGRP = new ButtonGroup();
		lastPriceItem = new TWRadioButtonMenuItem(Language.getString("TOP_MENU_LAST_PRICE"));
		closePriceItem = new TWRadioButtonMenuItem(Language.getString("TOP_MENU_CLOSE_PRICE"));
		lastPriceItem.addActionListener(new LastPriceValuationListener(this));
		closePriceItem.addActionListener(new ClosePriceValuationListener(this));
		// The Settings flag is set along with the selection, so valuation code reading Settings
		// matches the menu from the start.
		if (WorkspaceContext.getWorkspaceSettingsObject().isAfterMarketValuationMethod()) {
			lastPriceItem.setSelected(true);
			Settings.setAfterMarketValuationLastPrice(true);
		} else {
			closePriceItem.setSelected(true);
			Settings.setAfterMarketValuationLastPrice(false);
		}
		rbtnGRP.add(lastPriceItem);
		rbtnGRP.add(closePriceItem);
		afterMarketValuationMenu.add(lastPriceItem);
		afterMarketValuationMenu.add(closePriceItem);
		tradeMenu.add(afterMarketValuationMenu);
		tradeMenu.addSeparator();

		changePasswordItem = new TWMenuItem(Language.getString("TOP_MENU_CHANGE_PASSWORD"), Theme.getImageIcon("common/change_password.png"));
		changePasswordItem.addActionListener(new ChangePasswordListener(this));
		// The item and its listener are always built, but they are added with a separator only
		// when password change is enabled in AppConfig.
		if (AppConfig.isPasswordChangeEnabled()) {
			tradeMenu.add(changePasswordItem);
			tradeMenu.addSeparator();
		}

		// The initial state is set before the listener is added, so restoring it does not notify
		// the listener.
		tradeAlertItem = new TWCheckBoxMenuItem(Language.getString("TOP_MENU_ENABLE_ALERT"));
		tradeAlertItem.setIcon(Theme.getImageIcon("trade/popupTradealert"));
		if (WorkspaceContext.getWorkspaceSettingsObject().isShowTradeAlert()) {
			tradeAlertItem.setSelected(true);
		} else {
			tradeAlertItem.setSelected(false);
		}
		// A ChangeListener on a menu item is notified of arming and pressing as well as selection
		// changes, not only when the check mark flips.
		tradeAlertItem.addChangeListener(new TradeAlertChangeListener(this));
		tradeMenu.add(tradeAlertItem);

		// Built only when the AppConfig check is on, so closeOrderTicketItem stays null otherwise.
		if (AppConfig.isOrderTicketClose()) {
			closeOrderTicketItem = new TWCheckBoxMenuItem(Language.getString("TOP_MENU_CLOSE_ORDER_TICKET"));
			closeOrderTicketItem.setIcon(Theme.getImageIcon("trade/window_close.png"));
			if (WorkspaceContext.getWorkspaceSettingsObject().isCloseOrderTicket()) {
				closeOrderTicketItem.setSelected(true);
				Settings.setIsCloseOrderTicket(true);
			} else {
				closeOrderTicketItem.setSelected(false);
				Settings.setIsCloseOrderTicket(false);
			}
			closeOrderTicketItem.addChangeListener(new CloseOrderTicketChangeListener(this));
			tradeMenu.add(closeOrderTicketItem);
		}

	}

	/**
	 * Does nothing; the constructor registers the bar for critical events, but it takes no action
	 * on them.
	 */
	@Override
	public void onCriticalEvent(CriticalEvent cEvent) {
	}

	/**
	 * Builds a four-item submenu that shares one icon, with each item wired to its own listener
	 * that receives this bar.
	 */
	private final JMenu buildTradingToolMenu() {
		JMenu tnilMainMenu = new TWMenu(Language.getString("TRADING_TOOL"));
		tnilMainMenu.setIcon(Theme.getImageIcon("menubar/recognia.gif"));
		JMenuItem recognia1 = new TWMenuItem(Language.getString("RECOGNIA_TRADE_OPPORTUNITIES"));
		recognia1.setIcon(Theme.getImageIcon("menubar/recognia.gif"));
		JMenuItem recognia2 = new TWMenuItem(Language.getString("RECOGNIA_TECH_INSIGHT"));
		recognia2.setIcon(Theme.getImageIcon("menubar/recognia.gif"));
		JMenuItem recognia3 = new TWMenuItem(Language.getString("RECOGNIA_STRAT_BUILDER"));
		recognia3.setIcon(Theme.getImageIcon("menubar/recognia.gif"));
		JMenuItem recognia4 = new TWMenuItem(Language.getString("RECOGNIA_VAL_ANALYZER"));
		recognia4.setIcon(Theme.getImageIcon("menubar/recognia.gif"));
		recognia1.addActionListener(new RecogniaOpportunitiesListener(this));
		recognia2.addActionListener(new RecogniaInsightListener(this));
		recognia3.addActionListener(new RecogniaBuilderListener(this));
		recognia4.addActionListener(new RecogniaAnalyzerListener(this));
		tnilMainMenu.add(recognia1);
		tnilMainMenu.add(recognia2);
		tnilMainMenu.add(recognia3);
		tnilMainMenu.add(recognia4);
		return tnilMainMenu;
	}

	/**
	 * Rebuilds the windows menu. The four arrange items come first, then one submenu per workspace
	 * home in navigator order with close, delete and rename actions and one entry per window.
	 * Windows whose plugin type is on the save-exclude list are skipped. Two global close items
	 * end the menu and are disabled when there are no homes. Synchronized so that concurrent
	 * rebuilds cannot interleave.
	 */
	public synchronized void buildWindowWorkspaces() {
		try {
			// Cleared first, so every call, including the first from initLayout, starts from an
			// empty menu.
			windowsMenu.removeAll();
			addWindowArrangeItems();

			List<NavigatorTreeNodeObject> nodes = new ArrayList<NavigatorTreeNodeObject>(WorkspaceContext.getHomeNodes().values());
			Collections.sort(nodes, NavigatorContext.getSharedInstance().getTreeNodeComparator());
			// Each home's submenu offers the close actions only when it has windows, while delete
			// and rename are always present.
			for (NavigatorTreeNodeObject home : nodes) {
				final JMenu node = new TWMenu(home.getNodeText());

				JMenuItem closeFrames = new TWMenuItem(Language.getString("WINDOW_CLOSE_ALL_EXCEPT_ACTIVE"));
				JMenuItem closeAll = new TWMenuItem(Language.getString("WINDOW_CLOSE_ALL"));
				JMenuItem delete = new TWMenuItem(Language.getString("WINDOW_DELETE_WRKSPACE"));
				JMenuItem rename = new TWMenuItem(Language.getString("WINDOW_RENAME_WRKSPACE"));
				closeFrames.addActionListener(new ClosePluginsAndSaveListener(this, home));
				closeAll.addActionListener(new ClosePluginsKeepSaveListener(this, home));
				delete.addActionListener(new DeleteContainerListener(this, home));
				rename.addActionListener(new RenameWorkspaceItemListener(this, home));
				// An empty home shows only delete and rename above its separator.
				if (home.getSubNodes().size() > 0) {
					node.add(closeFrames);
					node.add(closeAll);
				}
				node.add(delete);
				node.add(rename);
				node.addSeparator();

				// Sub node ids are parsed as integers to look up their plugin type.
				for (NavigatorTreeNodeObject workspace : home.getSubNodes()) {

					try {
						// A failure in the exclude check is logged and the window is still listed.
						if (SharedMethods.getWSSaveExcludePluginIDList().contains(WorkspaceContext.getPlugin(Integer.parseInt(workspace.getId())).getType())) {
							continue;
						}
					} catch (Exception e) {
						DFNLogger.error(TopMenuBar.class, "Exception in buildWindowWorkspaces()-> check for WS exclude plugins", e);
					}
					JMenuItem menuItem = new TWMenuItem(workspace.getNodeText());
					menuItem.addActionListener(new LoadAndFocusComponentListener(this, home, workspace));

					node.add(menuItem);

				}
				windowsMenu.add(node);
			}

			// The global close items are always added after the separator, even with no homes.
			windowsMenu.addSeparator();

			JMenuItem closeAllExceptActive = new TWMenuItem(Language.getString("WINDOW_CLOSE_ALL_WRKSPACE_EXCEPT_ACTIVE"));
			JMenuItem closeActive = new TWMenuItem(Language.getString("WINDOW_CLOSE_ACTIVE_WRKSPACE"));
			closeAllExceptActive.addActionListener(new CloseAllExceptActiveListener(this));
			closeActive.addActionListener(new CloseActiveListener(this));
			windowsMenu.add(closeAllExceptActive);
			windowsMenu.add(closeActive);

			// With no homes, both global close items stay visible but disabled.
			if (nodes.size() == 0) {
				closeAllExceptActive.setEnabled(false);
				closeActive.setEnabled(false);
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "", e);
		}
	}

	/**
	 * Adds the four arrange items and a separator at the top of the windows menu. Their commands
	 * are handled in actionPerformed, which acts only on a DesktopContainer tab.
	 */
	private final void addWindowArrangeItems() {
		JMenuItem menuItemCascade = new TWMenuItem(Language.getString("TOP_MENU_CASCADE_WINDOWS"));
		JMenuItem menuItemTile = new TWMenuItem(Language.getString("TOP_MENU_TILE_WINDOWS"));
		JMenuItem menuItemTileH = new TWMenuItem(Language.getString("TOP_MENU_TILE_WINDOWS_HORIZONTAL"));
		JMenuItem menuItemTileV = new TWMenuItem(Language.getString("TOP_MENU_TILE_WINDOWS_VERTICAL"));
		menuItemCascade.setActionCommand("CascadeWindows");
		menuItemTile.setActionCommand("TileWindows");
		menuItemTileH.setActionCommand("TileWindowsHorizontally");
		menuItemTileV.setActionCommand("TileWindowsVertically");
		menuItemCascade.addActionListener(this);
		menuItemTile.addActionListener(this);
		menuItemTileH.addActionListener(this);
		menuItemTileV.addActionListener(this);
		menuItemCascade.setIcon(Theme.getImageIcon("menubar/cascade.gif"));
		menuItemTile.setIcon(Theme.getImageIcon("menubar/tile.gif"));
		menuItemTileH.setIcon(Theme.getImageIcon("menubar/tileH.gif"));
		menuItemTileV.setIcon(Theme.getImageIcon("menubar/tileV.gif"));
		windowsMenu.add(menuItemCascade);
		windowsMenu.add(menuItemTile);
		windowsMenu.add(menuItemTileH);
		windowsMenu.add(menuItemTileV);
		windowsMenu.addSeparator();
	}

	/**
	 * Adds a margin watchlist submenu to the trade menu with one item per entitled margin product,
	 * labelled by the store's product name. Each item stores its product code as the "productCode"
	 * client property for OpenProductWatchlistListener. The submenu is added only when the user
	 * has at least one entitled product.
	 */
	private final void addMarginWatchlistMenu() {
		try {

			MarginSymbolStoreInterface marginStore = WatchlistStore.getInstance().getMarginSymbolStore();
			if (tradeMenu == null) {
				return;
			}

			final TWMenu marginWatchlistMenu = new TWMenu(Language.getString("MARGIN_WATCHLIST"));
			marginWatchlistMenu.setIcon(Theme.getImageIcon("trade/margin.gif"));
			// A null or empty list leaves the trade menu without the submenu.
			ArrayList<String> entitledMarginProducts = ProUser.getSharedInstance().getMarginProductIds();

			if (entitledMarginProducts != null && !entitledMarginProducts.isEmpty()) {
				// Null entries are removed from the list before items are created, so no item
				// carries a null product code.
				entitledMarginProducts.removeAll(Collections.singleton(null));
				for (String entitledProduct : entitledMarginProducts) {
					String productDescription = marginStore.getProductName(entitledProduct);
					TWMenuItem marginProduct = new TWMenuItem(productDescription);
					// The listener reads this property, so the code travels with the item rather
					// than with the label.
					marginProduct.putClientProperty("productCode", entitledProduct);
					marginProduct.addActionListener(new OpenProductWatchlistListener(this));
					marginWatchlistMenu.add(marginProduct);
				}
				// Added only after all product items are in place.
				tradeMenu.add(marginWatchlistMenu);
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "", e);
		}
	}

	/**
	 * Decides whether a margin-related plugin id may appear in the trade menu. Under the first
	 * release check, the system property set to anything but true, ignoring case, refuses three
	 * ids. Under the second check, the same property refuses only the watchlist id. An unset or
	 * empty property allows everything under both checks. For every other release the watchlist id
	 * is always refused. For example, the property "false" under the first check refuses
	 * ID_MARGINABLE_STOCKLIST_VIEW.
	 */
	private final boolean isMarginWatchlistAllowed(String pluginId) {
		boolean isAllowed = true;
		// The first check compares the three listed ids ignoring case.
		if (AppConfig.isNCBC()) {
			if (!SharedMethods.isNullOrEmptyString(System.getProperty("IS_MARGIN_TRADING_ENALBED"))) {
				if (!Boolean.valueOf(System.getProperty("IS_MARGIN_TRADING_ENALBED"))) {
					if (pluginId.equalsIgnoreCase("ID_MARGINABLE_STOCKLIST_VIEW")) {
						isAllowed = false;
					} else if (pluginId.equalsIgnoreCase("ID_MARGINABLE_WATCHLIST")) {
						isAllowed = false;
					} else if (pluginId.equalsIgnoreCase("ID_NCB_MT_SIMULATOR")) {
						isAllowed = false;
					}
				}
			}
		} else if (AppConfig.isRiyadCap()) {
			// This release refuses only the margin watchlist, and only when the property is
			// present and not true.
			if (!SharedMethods.isNullOrEmptyString(System.getProperty("IS_MARGIN_TRADING_ENALBED"))) {
				if (!Boolean.valueOf(System.getProperty("IS_MARGIN_TRADING_ENALBED"))) {
					if (pluginId.equalsIgnoreCase("ID_MARGINABLE_WATCHLIST")) {
						isAllowed = false;
					}
				}
			}

		} else {
			// Other releases refuse the margin watchlist whatever the property says, so
			// addMarginWatchlistMenu never runs for them.
			if (pluginId.equalsIgnoreCase("ID_MARGINABLE_WATCHLIST")) {
				isAllowed = false;
			}
		}
		return isAllowed;

	}

	/**
	 * Returns the video button from the last bar built with screen capture enabled, or null when
	 * no bar has built one.
	 */
	public static JButton getRecordButton() {
		return videoCaptureButton;
	}

	public static JButton getImageButton() {
		return imageCaptureButton;
	}

	/**
	 * Returns the static actionToDo value as it currently stands.
	 */
	public static int getActionToDo() {
		return actionToDo;
	}

	// Groups the watchlists by display name, drops names already saved and keeps the first of each group
	private final List<WatchlistDefinition> removeDuplicateWatchlists(List<WatchlistDefinition> predefinedWlsList, List<Integer> saveWLsIds) {
		try {
			// Rebuilt on each call and published through WorkspaceContext at the end.
			duplicateList = new Hashtable<String, ArrayList<WatchlistDefinition>>();
			List<WatchlistDefinition> preList = new ArrayList<WatchlistDefinition>();

			// Grouping is by display name, so definitions with different ids but the same display
			// name fall into one group.
			for (WatchlistDefinition wl : predefinedWlsList) {
				if (duplicateList.containsKey(wl.getDisplayName())) {
					(duplicateList.get(wl.getDisplayName())).add(wl);
				} else {
					ArrayList<WatchlistDefinition> temp = new ArrayList<WatchlistDefinition>();
					temp.add(wl);
					duplicateList.put(wl.getDisplayName(), temp);
				}
			}
			// Each saved id removes its whole display-name group, not only the saved definition.
			// For example, names X, X and Y with a saved id for Y leave only the first X.
			for (int i : saveWLsIds) {
				WatchlistDefinition wl = WatchlistStore.getInstance().getFromID(i);
				if (wl != null && duplicateList.containsKey(wl.getDisplayName())) {
					duplicateList.remove(wl.getDisplayName());
				}
			}

			// Hashtable key order is not fixed, so callers sort the result.
			for (String wlName : duplicateList.keySet()) {
				ArrayList<WatchlistDefinition> temp = duplicateList.get(wlName);
				WatchlistDefinition preWatchlistDefinition = temp.get(0);
				preList.add(preWatchlistDefinition);
				if (temp.size() > 1) {
					for (WatchlistDefinition wl : temp) {
						WorkspaceContext.getPlugin(wl.getPluginID()).getWatchlistId();
					}

				}
			}
			// The full map is published after grouping and removal, including groups with more
			// than one definition.
			WorkspaceContext.setDuplicateList(duplicateList);
			return preList;

		} catch (Exception ex) {
			DFNLogger.error(TopMenuBar.class, "Exception in removeDuplicates()-", ex);
			// On any failure, the input list is returned unchanged, without duplicate or
			// saved-name removal.
			return predefinedWlsList;
		}
	}

}
