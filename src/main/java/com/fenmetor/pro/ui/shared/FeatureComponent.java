/*
 * Builds the row of feature controls that a plugin shows in its window title area, either as
 * separate buttons or, in pop-up mode (the default from the one-argument constructor), as a
 * settings icon that opens a menu. Each control is created lazily and only when the parent plugin
 * reports the matching capability, so its getter returns null otherwise. getFeaturePanel builds
 * the panel once, then reloadPanelView shows or hides controls according to whether the plugin
 * sits in an internal frame, a frame or a tabbed pane. TitlePaneLayout packs the visible controls
 * into one row, and applyTheme hands the panel to the JTattoo title pane after a theme change.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jtattoo.plaf.BaseRootPaneUI;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import com.fenmetor.pro.shared.Settings;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import com.fenmetor.pro.shared.ExpandableHead;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * The Class FeatureComponent.
 */
public class FeatureComponent implements Themeable {

	/** The internal frame mode. */
	protected static final short internalFrameMode = 0;
	
	/** The frame mode. */
	protected static final short frameMode = 1;
	
	/** The tabbed pane mode. */
	protected static final short tabbedPaneMode = 2;

	/** The link selection combo. */
	protected LinkSelectionCombo linkSelectionCombo;
	
	/** The invoke button. */
	protected InvokeButton invokeButton;
	
	/** The print button. */
	protected PrintButton printButton;
	
	/** The table column resize button. */
	protected TableColumnResizeButton tableColumnResizeButton;
	
	/** The set as default button. */
	protected SetAsDefaultButton setAsDefaultButton;
	
	/** The detach button. */
	protected AttachDetachButton detachButton;
	
	/** The attach button. */
	protected AttachDetachButton attachButton;

	/** The feature pop up. */
	protected JPopupMenu featurePopUp;
	
	/** The mnu link. */
	protected JMenu mnuLink;
	
	/** The mnu invoke. */
	protected JMenu mnuInvoke;
	
	/** The mnu print. */
	protected JMenuItem mnuPrint;
	
	/** The mnu table column resize. */
	protected JMenuItem mnuTableColumnResize;
	
	/** The mnu orientation. */
	protected JMenuItem mnuOrientation;
	
	/** The mnu detach. */
	protected JMenuItem mnuDetach;
	
	/** The mnu attach. */
	protected JMenuItem mnuAttach;
	
	/** The mnu set as default. */
	protected JMenuItem mnuSetAsDefault;
	
	/** The mnu change layer. */
	protected JMenuItem mnuChangeLayer;

	/** The parent plugin. */
	protected AbstractPlugin parentPlugin;
	
	/** The all feature button. */
	protected AllFeatureButton allFeatureButton;
	
	/** The custom feature button. */
	protected CustomFeatureButton customFeatureButton;
	
	/** The expand button. */
	protected ExpandBtn expandButton;
	
	/** The free space. */
	protected JLabel freeSpace;
	
	/** The free space2. */
	protected JLabel freeSpace2;
	
	/** The pop up mode. */
	protected boolean popUpMode;

	/** The pressed. */
	private boolean pressed =false;
	
	/** The set orientation button. */
	private SetOrientationButton setOrientationButton;
	
	/**
	 * Gets the temp link store.
	 *
	 * @return the temp link store
	 */
	public LinkSelectionCombo getTempLinkStore() {
		// Holds the link combo that pop-up mode places directly on the panel. createPopUpModeView
		// fills it from getLinkSelectionCombo, so it stays null in button mode unless the setter
		// is called.
		return tempLinkStore;
	}

	/**
	 * Sets the temp link store.
	 *
	 * @param tempLinkStore the new temp link store
	 */
	public void setTempLinkStore(LinkSelectionCombo tempLinkStore) {
		this.tempLinkStore = tempLinkStore;
	}

	/** Whether the link button is visible. */
	private boolean isLinkButtonVisible;
	
	/** The module invoker menus. */
	private HashMap<String, JMenuItem> moduleInvokerMenus ;
	
	/** The feature panel. */
	private JPanel featurePanel;
	
	/** The temp link store. */
	private LinkSelectionCombo tempLinkStore;
	
	/**
	 * Instantiates a new feature component.
	 *
	 * @param parentPlugin the parent plugin
	 */
	public FeatureComponent(AbstractPlugin parentPlugin) {
		// The one-argument form always selects pop-up mode, so the controls sit behind a settings
		// icon instead of appearing as separate buttons.
		this(parentPlugin,true);
	}

	/**
	 * Instantiates a new feature component.
	 *
	 * @param parentPlugin the parent plugin
	 * @param popUpMode the pop up mode
	 */
	public FeatureComponent(AbstractPlugin parentPlugin, boolean popUpMode) {
		// Only the plugin and the mode are stored here. No Swing component is built until
		// getFeaturePanel or addCustomComponent runs, so the plugin's capability flags are read
		// then and not at construction.
		this.parentPlugin = parentPlugin;
		this.popUpMode = popUpMode;
	}

	/**
	 * Checks if is pressed.
	 *
	 * @return true, if is pressed
	 */
	public boolean isPressed() {
		// True while the expandable head is collapsed. ExpandBtn sets it when it shows the
		// show-panel icon and clears it when it shows the hide-panel icon.
		return pressed;
	}

	/**
	 * Sets the pressed.
	 *
	 * @param pressed the new pressed
	 */
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Gets the detach button.
	 *
	 * @return the detach button
	 */
	protected synchronized AttachDetachButton getDetachButton() {
		// Like the other button getters, this is synchronized and creates the control at most
		// once. While the plugin does not report the capability, it returns null and checks again
		// on the next call. The detach and attach buttons share one class and differ only in the
		// byte passed in: 0 here and 1 in getAttachButton.
		if (detachButton == null)
		{
			if (parentPlugin.isDetachable()) {
				detachButton = new AttachDetachButton(parentPlugin,(byte) 0);
			}
		}
		return detachButton;
	}

	/**
	 * Gets the invoke button.
	 *
	 * @return the invoke button
	 */
	protected synchronized InvokeButton getInvokeButton() {
		if (invokeButton == null) {
			if (parentPlugin.isInvokable())
				invokeButton = new InvokeButton(parentPlugin);
		}
		return invokeButton;
	}

	/**
	 * Gets the link selection combo.
	 *
	 * @return the link selection combo
	 */
	public synchronized LinkSelectionCombo getLinkSelectionCombo() {
		if (linkSelectionCombo == null) {
			// Both checks are needed. The flag says that linking is wanted, and the instanceof
			// check lets the cast passed to setPlugin succeed.
			if (parentPlugin.isLinkable() && parentPlugin instanceof Linkable) {
				linkSelectionCombo = new LinkSelectionCombo();
				linkSelectionCombo.setPlugin((Linkable) parentPlugin);
			}
		}
		return linkSelectionCombo;
	}

	/**
	 * Gets the help tips label.
	 *
	 * @return the help tips label
	 */
	public synchronized JLabel getHelpTipsLabel(){
		// Unlike the other getters, this builds a new label on every call; createFeaturePanel
		// calls it once per panel.
		return new HelpTipsContext.HelpTipsButton(parentPlugin);
	}

	/**
	 * Gets the print button.
	 *
	 * @return the print button
	 */
	protected synchronized PrintButton getPrintButton() {
		if (printButton == null) {
			if (parentPlugin.isPrintable()) {
				printButton = new PrintButton(parentPlugin);
			}
		}
		return printButton;
	}

	/**
	 * Gets the table column resize button.
	 *
	 * @return the table column resize button
	 */
	protected synchronized TableColumnResizeButton getTableColumnResizeButton() {
		if (tableColumnResizeButton == null) {
			if (parentPlugin.isTableColumnsAutoResizable()) {
				tableColumnResizeButton = new TableColumnResizeButton(parentPlugin);
			}
		}
		return tableColumnResizeButton;
	}

	/**
	 * Gets the attach button.
	 *
	 * @return the attach button
	 */
	protected synchronized AttachDetachButton getAttachButton() {
		if (attachButton == null) {
			if (parentPlugin.isAttachable()) {
				attachButton = new AttachDetachButton(parentPlugin,(byte) 1);
			}
		}
		return attachButton;
	}

	/**
	 * Gets the set as default button.
	 *
	 * @return the set as default button
	 */
	protected synchronized SetAsDefaultButton getSetAsDefaultButton() {
		if (setAsDefaultButton == null) {
			if (parentPlugin.isDefaultConfigSettingEnabled()) {
				// The button needs both the setting flag and a default component name. The same
				// pair of checks gates getSetAsDefaultMenu.
				if (parentPlugin.getDefaultComponentName() != null) {
					setAsDefaultButton = new SetAsDefaultButton(parentPlugin);
				}
			}
		}
		return setAsDefaultButton;
	}

	/**
	 * Gets the set orientation button.
	 *
	 * @return the set orientation button
	 */
	protected synchronized SetOrientationButton getSetOrientationButton() {
		if (setOrientationButton == null) {
			if (parentPlugin.isOrientationChangable()) {
				setOrientationButton = new SetOrientationButton(parentPlugin);
			}
		}
		return setOrientationButton;
	}

	/**
	 * Creates the button mode view.
	 *
	 * @param featurePanel the feature panel
	 */
	protected synchronized void createButtonModeView(JPanel featurePanel) {
		// Adds each available control in a fixed order, which TitlePaneLayout keeps as the
		// on-screen order. A control whose getter returns null is skipped.
		if (getLinkSelectionCombo() != null) {
			featurePanel.add(getLinkSelectionCombo());
		}

		if (getInvokeButton() != null) {
			featurePanel.add(getInvokeButton());
		}

		if (getPrintButton() != null) {
			featurePanel.add(getPrintButton());
		}

		if (getTableColumnResizeButton() != null) {
			featurePanel.add(getTableColumnResizeButton());
		}
		if (getSetOrientationButton() != null) {
			featurePanel.add(getSetOrientationButton());
		}

		if (getDetachButton() != null) {
			featurePanel.add(getDetachButton());
		}

		if (getAttachButton() != null) {
			featurePanel.add(getAttachButton());
		}

		if (getSetAsDefaultButton() != null) {
			featurePanel.add(getSetAsDefaultButton());
		}
		// The panel is transparent so that the title pane background shows through.
		featurePanel.setOpaque(false);
	}

	/**
	 * Gets the link menu.
	 *
	 * @return the link menu
	 */
	protected JMenu getLinkMenu() {
		if (parentPlugin.isLinkable()) {
			if (mnuLink == null && parentPlugin instanceof Linkable) {
				mnuLink = new JMenu(Language.getString("LINK_TOOL_TIP"));
				// Copies the entries of the link combo's own pop-up into a submenu, keeping each
				// entry's text and icon. Each copy gets its own listener, and the combo's items
				// are left in place. It reads the combo built by getLinkSelectionCombo, which
				// createPopUpModeView calls before this method.
				Component[] components = linkSelectionCombo.getLinkSelectionPopUp().getComponents();
				for (Component component : components) {
					if (component instanceof JMenuItem) {
						JMenuItem source = (JMenuItem) component;
						JMenuItem linkItem = new JMenuItem(source.getText(), source.getIcon());
						linkItem.addActionListener(new FeatureComponentClosure(this));
						mnuLink.add(linkItem);
					}
				}
			}
		}
		return mnuLink;
	}

	/**
	 * Gets the invoke menu.
	 *
	 * @return the invoke menu
	 */
	protected JMenu getInvokeMenu() {
		if (parentPlugin.isInvokable()) {
			if (mnuInvoke == null) {
				mnuInvoke = new JMenu(Language.getString("NAVIGATOR"));
				moduleInvokerMenus = new HashMap<String, JMenuItem>();

				// Builds one item for each plugin in the shared menu store, skipping the parent
				// plugin's own id so that a window does not list itself. If the store is null, the
				// submenu stays empty.
				final Hashtable menuDetails = MenuPluginHolder.getSharedInstance().getStore();
				if(menuDetails != null){
				Set moduleSet = menuDetails.keySet();
					for(Object pluginTypeID : moduleSet){
						if(!((String)pluginTypeID).equals(parentPlugin.getId()))  {
							AbstractPlugin pluginToBeInvoked = (AbstractPlugin) menuDetails.get(pluginTypeID);
							String invokelable;
							// The alert entry takes a fixed label; every other entry uses the
							// label keyed by the plugin's language id.
							if(((String) pluginTypeID).equals("ID_ALERT")){
								invokelable = Language.getString("WATCHLIST_SET_ALERTS") ;
							}else{
								 invokelable = Language.getString(pluginToBeInvoked.getLanguageID());
							}

							String id = (String) pluginTypeID;
							// The full announcement and news entries are opened under their
							// shorter ids. The map below still keys the item by the plugin's own
							// getId, and validate looks up that key.
							if(((String) pluginTypeID).equals("ID_ANNOUNCEMENTS_FULL")){
								id = "ID_ANNOUNCEMENTS";
							}
							if(((String) pluginTypeID).equals("ID_NEWS_FULL")){
								id = "ID_NEWS";
							}

							JMenuItem moduleMenuItem;
							// When the image icon feature is off, each item gets an empty
							// ImageIcon instead of the plugin's module icon.
							if (!FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
								moduleMenuItem = new JMenuItem(invokelable, new ImageIcon());
							} else {
								moduleMenuItem = new JMenuItem(invokelable, pluginToBeInvoked.getModuleImageIcon());
							}
							final String finalmoduleID = id;
							final AbstractPlugin plgToBeInvoke = pluginToBeInvoked;
							moduleMenuItem.addActionListener(new FeatureComponentClosure2(this, finalmoduleID, plgToBeInvoke));

							// Items are keyed by plugin id, so a later store entry for a plugin
							// with the same id replaces the earlier item and only one entry
							// appears in the submenu.
							moduleInvokerMenus.put(pluginToBeInvoked.getId(),moduleMenuItem);
						}
					}
				}
				// Sort the menu items before adding them
				final JMenuItem[] tmp = new JMenuItem[moduleInvokerMenus.values().size()];
				// Because tmp is exactly the size of the collection, toArray fills and returns tmp
				// itself. The sort by FeatureComponentClosure3 therefore reorders tmp in place,
				// and the loop adds the items in sorted order.
				Arrays.sort(moduleInvokerMenus.values().toArray(tmp), new FeatureComponentClosure3(this));
				for(JMenuItem listName : tmp){
					mnuInvoke.add(listName);
				}
			}
		}
		return mnuInvoke;
	}

	/**
	 * Gets the print menu.
	 *
	 * @return the print menu
	 */
	protected JMenuItem getPrintMenu() {
		// The menu getters mirror the button getters. Each item is made once and only when the
		// plugin reports the capability; otherwise null is returned and createPopUpModeView leaves
		// the item out.
		if (parentPlugin.isPrintable() && mnuPrint == null) {
			mnuPrint = new JMenuItem(Language.getString("PRINT"));
			mnuPrint.addActionListener(new FeatureComponentClosure4(this));
		}
		return mnuPrint;
	}

	/**
	 * Gets the table column resize menu.
	 *
	 * @return the table column resize menu
	 */
	protected JMenuItem getTableColumnResizeMenu() {
		if (parentPlugin.isTableColumnsAutoResizable()) {
			if (mnuTableColumnResize == null) {
				mnuTableColumnResize = new JMenuItem(Language.getString("RESIZE_COLUMNS"));
				mnuTableColumnResize.addActionListener(new FeatureComponentClosure5(this));
			}
		}
		return mnuTableColumnResize;
	}

	/**
	 * Gets the detach menu.
	 *
	 * @return the detach menu
	 */
	public JMenuItem getDetachMenu() {
		if (parentPlugin.isDetachable())
		{
			if (mnuDetach == null) {
				mnuDetach = new JMenuItem(Language.getString("DETACH"));
				mnuDetach.addActionListener(new FeatureComponentClosure6(this));
			}
		}
		return mnuDetach;
	}

	/**
	 * Gets the attach menu.
	 *
	 * @return the attach menu
	 */
	protected JMenuItem getAttachMenu() {
		if (parentPlugin.isAttachable()) {
			if (mnuAttach == null) {
				mnuAttach = new JMenuItem(Language.getString("ATTACH"));
				mnuAttach.addActionListener(new FeatureComponentClosure7(this));
			}
		}
		return mnuAttach;
	}

	/**
	 * Gets the set as default menu.
	 *
	 * @return the set as default menu
	 */
	protected JMenuItem getSetAsDefaultMenu() {
		if (mnuSetAsDefault == null) {
			if (parentPlugin.isDefaultConfigSettingEnabled()) {
				if (parentPlugin.getDefaultComponentName() != null) {
					mnuSetAsDefault = new JMenuItem(Language.getString("TMTB_SET_AS_DEFAULT"));
					mnuSetAsDefault.addActionListener(new FeatureComponentClosure8(this));
				}
			}
		}
		return mnuSetAsDefault;
	}

	/**
	 * Gets the change layer menu.
	 *
	 * @return the change layer menu
	 */
	protected JMenuItem getChangeLayerMenu() {
		// The item is made only when the plugin's container is an internal frame. Its label is
		// refreshed on every call, so it reflects the frame's current layer.
		if (mnuChangeLayer == null && parentPlugin.isChangeLayerEnabled()) {
			if (parentPlugin.getParentContainer() instanceof JInternalFrame) {
				mnuChangeLayer = new JMenuItem();
				mnuChangeLayer.addActionListener(new FeatureComponentClosure9(this));
			}
		}
		if (mnuChangeLayer != null) {
			// Layer 0 gets the send-to-front label; any other layer gets the send-to-back label.
			if (((JInternalFrame) parentPlugin.getParentContainer()).getLayer() == 0) {
				mnuChangeLayer.setText(Language.getString("SEND_TO_FRONT_LAYER"));
			} else {
				mnuChangeLayer.setText(Language.getString("SEND_TO_BACK_LAYER"));
			}
		}
		return mnuChangeLayer;
	}

	/**
	 * Gets the orientation menu.
	 *
	 * @return the orientation menu
	 */
	protected JMenuItem getOrientationMenu() {
		if (parentPlugin.isOrientationChangable()) {
			if (mnuOrientation == null) {
				mnuOrientation = new JMenuItem(Language.getString("FULL_QUOTE_HORIZONTAL"));
				// The label offers the opposite of the current orientation: a horizontal layout
				// shows the vertical choice and replaces the text given to the constructor. The
				// label is set only when the item is first made.
				if(parentPlugin.isOrientationHorizontal()){
					mnuOrientation.setText(Language.getString("FULL_QUOTE_VERTICAL"));
				} else {
					mnuOrientation.setText(Language.getString("FULL_QUOTE_HORIZONTAL"));
				}
				mnuOrientation.addActionListener(new FeatureComponentClosure10(this));
			}
		}
		return mnuOrientation;
	}

	/**
	 * Creates the pop up mode view.
	 *
	 * @param featurePanel the feature panel
	 */
	protected synchronized void createPopUpModeView(JPanel featurePanel) {
		// In pop-up mode the link combo stays on the panel. It is remembered in tempLinkStore and
		// hidden until updateLinkGroup or reloadPanelView shows it.
		if (getLinkSelectionCombo() != null) {
			setTempLinkStore(getLinkSelectionCombo());
			linkSelectionCombo.setVisible(false);
		} 
		
		
		// A new pop-up is built on each call. createFeaturePanel runs this method only when the
		// panel is first made, so the cached menu items are added to one pop-up.
		featurePopUp = new JPopupMenu();
		featurePopUp.addPopupMenuListener(new FeatureComponentClosure11(this));


		// Menu entries follow a fixed order. A getter returns null when the plugin lacks that
		// capability, and the entry is skipped.
		if(getLinkMenu() != null){
			featurePopUp.add(getLinkMenu());
		}
		if(getInvokeMenu() != null){
			featurePopUp.add(getInvokeMenu());
		}
		if(getPrintMenu() != null){
			featurePopUp.add(getPrintMenu());
		}
		if(getTableColumnResizeMenu() != null){
			featurePopUp.add(getTableColumnResizeMenu());
		}

		if(getOrientationMenu() != null){
			featurePopUp.add(getOrientationMenu());
		}

		if(getDetachMenu() != null){
			featurePopUp.add(getDetachMenu());
		}

		if(getAttachMenu() != null){
			featurePopUp.add(getAttachMenu());
		}

		if(getSetAsDefaultMenu() != null){
			featurePopUp.add(getSetAsDefaultMenu());
		}

		if(getChangeLayerMenu() != null){
			featurePopUp.add(getChangeLayerMenu());
		}

		// The settings and expand labels and two blank spacer labels are made new here. The custom
		// button is added only if CreateCustomFeatureButton was called before this point.
		allFeatureButton = new AllFeatureButton();
		expandButton = new ExpandBtn();
		freeSpace = new JLabel("");
		freeSpace2 = new JLabel("");

		// Left-to-right layouts off macOS put the link combo first and the settings icon last;
		// right-to-left or macOS layouts reverse that order. The else-if condition is the exact
		// negation of this one, so exactly one branch runs.
		if(parentPlugin.getComponentOrientation().isLeftToRight() && !SharedMethods.isMacOSX()){
			if (getLinkSelectionCombo() != null) {
				featurePanel.add(getTempLinkStore());
				linkSelectionCombo.setVisible(false);
			} 
			
			if(parentPlugin.isExpandable()){
				featurePanel.add(expandButton);
				featurePanel.add(freeSpace2);
			}
			if(parentPlugin.isCustomButtonEnabled() && customFeatureButton != null){
				featurePanel.add(customFeatureButton);
			}
			if(parentPlugin.isSettingButtonEnabled()){
				featurePanel.add(allFeatureButton);
			}
		} else if(!parentPlugin.getComponentOrientation().isLeftToRight() || SharedMethods.isMacOSX()){
			if(parentPlugin.isCustomButtonEnabled() && customFeatureButton != null){
				featurePanel.add(customFeatureButton);
			}
			if(parentPlugin.isSettingButtonEnabled()){
				featurePanel.add(freeSpace);
				featurePanel.add(allFeatureButton);
			}
			if(parentPlugin.isExpandable()){
				featurePanel.add(freeSpace2);
				featurePanel.add(expandButton);
			}
			if (getLinkSelectionCombo() != null) {
				featurePanel.add(getTempLinkStore());
				linkSelectionCombo.setVisible(false);
			} 
		}

		featurePanel.setOpaque(false);
		// The pop-up takes the application's orientation. Registering with Theme lets applyTheme
		// refresh the pop-up and the title pane on later theme changes.
		GUISettings.applyOrientation(featurePopUp);
		
		Theme.getSharedInstance().registerComponent(this);
	}

	/**
	 * Reload panel view.
	 *
	 * @param currentContainerMode the current container mode
	 */
	protected synchronized void reloadPanelView(short currentContainerMode) {
		// Cases 0, 1 and 2 match internalFrameMode, frameMode and tabbedPaneMode. In an internal
		// frame, everything except attach is shown. In a separate frame, the invoke, detach,
		// set-as-default and change-layer controls are hidden and attach is shown. In a tabbed
		// pane, only the link combo and the orientation item stay visible. Controls never created
		// stay null and are skipped, and any other value changes nothing.
		switch (currentContainerMode) {
		case 0:
			if (popUpMode) {
				if (mnuLink != null) mnuLink.setVisible(true);
				if (mnuInvoke != null) mnuInvoke.setVisible(true);
				if (mnuPrint != null) mnuPrint.setVisible(true);
				if (mnuTableColumnResize != null) mnuTableColumnResize.setVisible(true);
				if (mnuOrientation != null) mnuOrientation.setVisible(true);
				if (mnuDetach != null) mnuDetach.setVisible(true);
				if (mnuAttach != null) mnuAttach.setVisible(false);
				if (mnuSetAsDefault != null) mnuSetAsDefault.setVisible(true);
				if (mnuChangeLayer != null) mnuChangeLayer.setVisible(true);
			} else {
				if (linkSelectionCombo != null) linkSelectionCombo.setVisible(true);
				if (invokeButton != null) invokeButton.setVisible(true);
				if (printButton != null) printButton.setVisible(true);
				if (tableColumnResizeButton != null) tableColumnResizeButton.setVisible(true);
				if (mnuOrientation != null) mnuOrientation.setVisible(true);
				if (detachButton != null) detachButton.setVisible(true);
				if (attachButton != null) attachButton.setVisible(false);
				if (setAsDefaultButton != null) setAsDefaultButton.setVisible(true);
			}
			break;
		case 1:
			if (popUpMode) {
				if (mnuLink != null) mnuLink.setVisible(true);
				if (mnuInvoke != null) mnuInvoke.setVisible(false);
				if (mnuPrint != null) mnuPrint.setVisible(true);
				if (mnuTableColumnResize != null) mnuTableColumnResize.setVisible(true);
				if (mnuOrientation != null) mnuOrientation.setVisible(true);
				if (mnuDetach != null) mnuDetach.setVisible(false);
				if (mnuAttach != null) mnuAttach.setVisible(true);
				if (mnuSetAsDefault != null) mnuSetAsDefault.setVisible(false);
				if (mnuChangeLayer != null) mnuChangeLayer.setVisible(false);
			} else {
				if (linkSelectionCombo != null) linkSelectionCombo.setVisible(false);
				if (invokeButton != null) invokeButton.setVisible(false);
				if (printButton != null) printButton.setVisible(true);
				if (tableColumnResizeButton != null) tableColumnResizeButton.setVisible(true);
				if (mnuOrientation != null) mnuOrientation.setVisible(true);
				if (detachButton != null) detachButton.setVisible(false);
				if (attachButton != null) attachButton.setVisible(true);
				if (setAsDefaultButton != null) setAsDefaultButton.setVisible(false);
			}
			break;
		case 2:
			if (linkSelectionCombo != null) linkSelectionCombo.setVisible(true);
			if (popUpMode) {
				if (mnuLink != null) mnuLink.setVisible(false);
				if (mnuInvoke != null) mnuInvoke.setVisible(false);
				if (mnuPrint != null) mnuPrint.setVisible(false);
				if (mnuTableColumnResize != null) mnuTableColumnResize.setVisible(false);
				if (mnuOrientation != null) mnuOrientation.setVisible(true);
				if (mnuDetach != null) mnuDetach.setVisible(false);
				if (mnuAttach != null) mnuAttach.setVisible(false);
				if (mnuSetAsDefault != null) mnuSetAsDefault.setVisible(false);
				if (mnuChangeLayer != null) mnuChangeLayer.setVisible(false);
			} else {
				if (invokeButton != null) invokeButton.setVisible(false);
				if (printButton != null) printButton.setVisible(false);
				if (tableColumnResizeButton != null) tableColumnResizeButton.setVisible(false);
				if (mnuOrientation != null) mnuOrientation.setVisible(true);
				if (detachButton != null) detachButton.setVisible(false);
				if (attachButton != null) attachButton.setVisible(false);
				if (setAsDefaultButton != null) setAsDefaultButton.setVisible(false);
			}
		}
	}

	/**
	 * Gets the feature panel.
	 *
	 * @return the feature panel
	 */
	public synchronized JPanel getFeaturePanel() {
		// The panel is built once, but visibility is recomputed on every call from the current
		// container type. A container that is none of the three types leaves the previous
		// visibility in place.
		if(featurePanel == null){
			createFeaturePanel();
		}
		if(parentPlugin.getParentContainer() instanceof JInternalFrame){
			reloadPanelView(internalFrameMode);
		}else if(parentPlugin.getParentContainer() instanceof JTabbedPane){
			reloadPanelView(tabbedPaneMode);
		}else if(parentPlugin.getParentContainer() instanceof JFrame){
			reloadPanelView(frameMode);
		}
		// Returns null when no control would be visible.
		if (hasVisibleComponents()) {
			return featurePanel;
		} else {
			return null;
		}
	}

	/**
	 * Creates the feature panel.
	 */
	private final synchronized void createFeaturePanel() {
		// When enabled, the help tips label is added before any other control. At this point it is
		// the first child, which TitlePaneLayout uses for the row height.
		featurePanel = new JPanel(new TitlePaneLayout());
		if (parentPlugin.isHelpTipsEnabled()) {
			featurePanel.add(getHelpTipsLabel());
		}

		if (popUpMode) {
			createPopUpModeView(featurePanel);
		} else {
			createButtonModeView(featurePanel);
		}
	}

	/**
	 * Change show hide button icon.
	 *
	 * @param isShow the is show
	 */
	public void changeShowHideButtonIcon(boolean isShow) {
		if(expandButton != null){
			expandButton.changeShowHideButtonIcon(isShow);
		}
	}

	/**
	 * Checks for visible components.
	 *
	 * @return true, if successful
	 */
	private final boolean hasVisibleComponents() {
		if (featurePanel != null) {
			if (featurePanel.getComponentCount() > 0) {
				// In pop-up mode, the panel counts when some child is visible and there is more
				// than one child. For example, a panel holding only one visible settings icon
				// fails this test and falls through to the pop-up check, which passes as soon as
				// any menu entry is visible. In button mode, one visible child is enough. A null
				// or empty panel gives false.
				if (popUpMode) {
					boolean isNavigatorExist = false;
					Component[] panelComponets = featurePanel.getComponents();
					for (Component component : panelComponets) {
						if(component.isVisible()){
							isNavigatorExist = true;
						}
					}
					if (isNavigatorExist && featurePanel.getComponentCount() > 1) {
						return true;
					}
					panelComponets = featurePopUp.getComponents();
					for (Component component : panelComponets) {
						if(component.isVisible()){
							return true;
						}
					}
				} else {
					Component[] panelComponets = featurePanel.getComponents();
					for (Component component : panelComponets) {
						if(component.isVisible()){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Validate.
	 */
	protected void validate(){
		// Acts only when the invoke submenu exists and the plugin is in an internal frame. Without
		// a selected symbol, the whole submenu is hidden. Otherwise, each entry is shown only if
		// three conditions hold: the symbol's exchange allows that plugin's window type; the
		// plugin supports the symbol's asset class, or the exchange allows that asset class for
		// the window type; and the plugin's feature is enabled on that exchange.
		if (mnuInvoke != null) {
			if(parentPlugin.getParentContainer() instanceof JInternalFrame) {
				SymbolSearchObject symbolSearchedObject = parentPlugin.getSymbolSearchedObject();
				if(symbolSearchedObject == null){
					mnuInvoke.setVisible(false);
				} else {

					for (String pluginId : moduleInvokerMenus.keySet()) {
						AbstractPlugin pluginToBeInvoked = PluginContext.getPluginContext().getPlugin(pluginId);
						// The asset class comes from the symbol's instrument type. An entry for
						// which the plugin context returns null keeps its previous visibility.
						AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolSearchedObject.getInsType());
						if (pluginToBeInvoked != null){
							if(ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolSearchedObject.getExchange(), pluginToBeInvoked.getWindowTypeID())
								&& (pluginToBeInvoked.isAssertClassAvailable(assetClass.getAssetClassId()) || 
										ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbolSearchedObject.getExchange(),assetClass.getAssetClassId(),
												pluginToBeInvoked.getWindowTypeID())) && FeatureRegistry.getSharedInstance().isFeatureEnable(symbolSearchedObject.getExchange(), pluginToBeInvoked.getFeatureTypeID())
								) {
								moduleInvokerMenus.get(pluginId).setVisible(true);
							}
							else{
								 moduleInvokerMenus.get(pluginId).setVisible(false);
							}	
						}
					}
					mnuInvoke.setVisible(true);
				}
			}
		}
	}

	/**
	 * Adds the custom component.
	 *
	 * @param component the component
	 * @return true, if successful
	 */
	public synchronized boolean addCustomComponent(JComponent component) {
		// A null component is refused with false; otherwise the method returns true.
		if(component == null) return false;
		if(featurePanel == null){
			createFeaturePanel();
		}
		// Puts the new component first by emptying the panel and re-adding the old children after
		// it. For example, [help, settings] plus X becomes [X, help, settings], so TitlePaneLayout
		// draws X first in the row.
		Component[] featurePanelComponents = featurePanel.getComponents();
		if(featurePanelComponents.length > 0)
			featurePanel.removeAll();
		featurePanel.add(component);
		if(featurePanelComponents.length > 0){
			for (Component comp: featurePanelComponents)
				featurePanel.add(comp);
		}
		return true;
	}

	/**
	 * Gets the parent plugin.
	 *
	 * @return the parent plugin
	 */
	public AbstractPlugin getParentPlugin() {
		return parentPlugin;
	}

	/**
	 * Sets the parent plugin.
	 *
	 * @param parentPlugin the new parent plugin
	 */
	public void setParentPlugin(AbstractPlugin parentPlugin) {
		this.parentPlugin = parentPlugin;
	}

	/**
	 * Update link group.
	 *
	 * @param linkGroup the link group
	 */
	public synchronized void updateLinkGroup(String linkGroup){
		// Only pop-up mode reacts to this call. The group value "unlink" hides the combo, and any
		// other value shows it.
		if (popUpMode && parentPlugin.isLinkable()) {
			if (linkGroup.equals("unlink")) {
				linkSelectionCombo.setVisible(false);
			} else {
				linkSelectionCombo.setVisible(true);
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.fenmetor.pro.shared.Themeable#applyTheme()
	 */
	@Override
	public void applyTheme() {
		try{
			// The pop-up is refreshed for the current look and feel. The panel is then recomputed
			// and handed to the title pane of the plugin's JTattoo root pane UI. Any exception is
			// caught and logged, so the theme change is not interrupted.
			SwingUtilities.updateComponentTreeUI(featurePopUp);
			BaseRootPaneUI ui = (BaseRootPaneUI)parentPlugin.getRootPane().getUI();
			if (ui.getTitlePane() != null) {
				ui.getTitlePane().setCustomizedTitlePanel(getFeaturePanel());
			}
		} catch (Exception e) {
			DFNLogger.error(FeatureComponent.class,"Error--",e);
		}
}

	/**
	 * Must be called before the panel is built, because createPopUpModeView reads
	 * customFeatureButton only while building it.
	 */
	public void CreateCustomFeatureButton(CustomFeatureButton customFeatureButton){
		this.customFeatureButton =customFeatureButton;
	}

	/**
	 * Settings icon shown in pop-up mode; a click opens featurePopUp just below the icon.
	 */
	class AllFeatureButton
	  extends JLabel
	  implements Themeable
	{
	  AllFeatureButton()
	  {
	    setIcon(UIManager.getIcon("SettingsIcon"));
	    addMouseListener(new MouseAdapter()
	    {
	      public void mouseClicked(MouseEvent e)
	      {
	        // Nothing opens in a read-only shared workspace or before the pop-up exists. The
	        // change-layer item is enabled only while layering is enabled in Settings, and this is
	        // checked on each click.
	        if ((!SharedMethods.isReadOnlySharedWorkspace()) && (FeatureComponent.this.featurePopUp != null))
	        {
	          if ((!Settings.isIsLayeringEnabled()) && (FeatureComponent.this.mnuChangeLayer != null)) {
	            FeatureComponent.this.mnuChangeLayer.setEnabled(false);
	          } else if (FeatureComponent.this.mnuChangeLayer != null) {
	            FeatureComponent.this.mnuChangeLayer.setEnabled(true);
	          }
	          // Calling updateUI before show makes the pop-up pick up the current look and feel.
	          FeatureComponent.this.featurePopUp.updateUI();
	          FeatureComponent.this.featurePopUp.show(e.getComponent(), 0, e.getComponent().getHeight());
	        }
	      }
	    });
	  }

	  public void applyTheme()
	  {
	    // Reloads SettingsIcon from UIManager so the icon matches the active theme.
	    setIcon(UIManager.getIcon("SettingsIcon"));
	    repaint();
	  }
	}

	/**
	 * Expand/collapse toggle for plugins that implement ExpandableHead; the outer pressed flag
	 * records that the head is collapsed.
	 */
	class ExpandBtn
	  extends JLabel
	  implements Themeable
	{
	  ExpandBtn()
	  {
	    // The initial icon follows the head's state. An expanded head shows the hide icon; a
	    // collapsed head shows the show icon and sets pressed. If the query throws, the button is
	    // hidden. A plugin that is not an ExpandableHead gets no icon here.
	    if ((FeatureComponent.this.parentPlugin instanceof ExpandableHead)) {
	      try
	      {
	        if (((ExpandableHead)FeatureComponent.this.parentPlugin).isHeadExpanded())
	        {
	          setIcon(UIManager.getIcon("HidePanelIcon"));
	        }
	        else
	        {
	          setIcon(UIManager.getIcon("ShowPanelIcon"));
	          FeatureComponent.this.setPressed(true);
	        }
	        updateUI();
	      }
	      catch (Exception e)
	      {
	        setVisible(false);
	      }
	    }
	    addMouseListener(new MouseAdapter()
	    {
	      public void mouseClicked(MouseEvent e)
	      {
	        if ((FeatureComponent.this.parentPlugin instanceof ExpandableHead)) {
	          // The head is toggled first, then pressed and the icon are flipped. For example,
	          // pressed true (collapsed) becomes false with the hide icon. Any failure hides the
	          // button.
	          try
	          {
	            ((ExpandableHead)FeatureComponent.this.parentPlugin).ToggleHead();
	            if (FeatureComponent.this.isPressed())
	            {
	              FeatureComponent.this.setPressed(false);
	              ExpandBtn.this.setIcon(UIManager.getIcon("HidePanelIcon"));
	            }
	            else if (!FeatureComponent.this.isPressed())
	            {
	              FeatureComponent.this.setPressed(true);
	              ExpandBtn.this.setIcon(UIManager.getIcon("ShowPanelIcon"));
	            }
	            ExpandBtn.this.updateUI();
	          }
	          catch (Exception ex)
	          {
	            ExpandBtn.this.setVisible(false);
	          }
	        }
	      }
	    });
	  }

	  /**
	   * Icon and pressed state are synced to an externally changed head. Pressed is set when
	   * collapsed and cleared when expanded.
	   */
	  public void changeShowHideButtonIcon(boolean isHeadExpandeNow)
	  {
	    setIcon(UIManager.getIcon("HidePanelIcon"));
	    FeatureComponent.this.setPressed(false);
	    if (!isHeadExpandeNow)
	    {
	      setIcon(UIManager.getIcon("ShowPanelIcon"));
	      FeatureComponent.this.setPressed(true);
	    }
	    repaint();
	  }

	  public void applyTheme()
	  {
	    // Picks the icon from the current pressed state, so a theme change keeps the icon that
	    // matches the head.
	    if (FeatureComponent.this.isPressed()) {
	      setIcon(UIManager.getIcon("ShowPanelIcon"));
	    } else if (!FeatureComponent.this.isPressed()) {
	      setIcon(UIManager.getIcon("HidePanelIcon"));
	    }
	    repaint();
	  }
	}

	/**
	 * Single-row layout for the feature panel, with a 4-pixel gap after every visible child.
	 */
	static class TitlePaneLayout
	  implements LayoutManager
	{
	  TitlePaneLayout()
	  {
	  }

	  /**
	   * Nothing is tracked per component; sizing and layout read the container's children
	   * directly.
	   */
	  public void addLayoutComponent(String name, Component c) {}

	  public void removeLayoutComponent(Component c) {}

	  public Dimension preferredLayoutSize(Container c)
	  {
	    // Preferred size and minimum size are the same.
	    return minimumLayoutSize(c);
	  }

	  public Dimension minimumLayoutSize(Container c)
	  {
	    int width = 0;
	    int height = 0;
	    int componentCount = c.getComponentCount();

	    int componentHeight = 0;
	    for (int i = 0; i < componentCount; i++)
	    {
	      Component component = c.getComponent(i);
	      if (component.isVisible())
	      {
	        // Width sums the preferred widths of the visible children plus 4 for each one. Two
	        // visible children of widths 20 and 30 give 58.
	        width += component.getPreferredSize().width;
	        width += 4;
	      }
	    }
	    // Height comes from the child at index 0, whether visible or not, so the container needs
	    // at least one child when it is sized.
	    componentHeight = c.getComponent(0).getPreferredSize().height;

	    return new Dimension(width, componentHeight);
	  }

	  public void layoutContainer(Container c)
	  {
	    int width = 0;
	    int componentCount = c.getComponentCount();
	    // Hidden children keep a width of 0 in widths and are skipped when placed.
	    int[] widths = new int[componentCount];
	    for (int i = 0; i < componentCount; i++)
	    {
	      Component component = c.getComponent(i);
	      if (component.isVisible())
	      {
	        int componentWidth = component.getPreferredSize().width;
	        widths[i] = componentWidth;
	        width += componentWidth;
	        width += 4;
	      }
	    }
	    // right-aligned in left-to-right orientation, left-aligned otherwise
	    int x = c.getWidth() - width;
	    // Left-to-right rows start at the container width minus the total, so the row ends flush
	    // right. For a container width of 100 and a total of 58, x is 42: the first child spans 42
	    // to 62 and the second starts at 66. Right-to-left rows start at 0 but still place the
	    // children in index order.
	    if (!c.getComponentOrientation().isLeftToRight()) {
	      x = 0;
	    }
	    int y = 0;
	    // Every child is placed at the top and gets the container height minus 2.
	    int h = c.getHeight() - 2;
	    for (int i = 0; i < componentCount; i++)
	    {
	      Component component = c.getComponent(i);
	      if (component.isVisible())
	      {
	        component.setBounds(x, y, widths[i], h);
	        x += widths[i] + 4;
	      }
	    }
	  }
	}
}
