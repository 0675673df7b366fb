/*
 * Provides the base Swing panel for feature plugins that are shown inside a host container (an
 * internal frame, a frame or a tabbed pane) and tracked in the workspace model. setBeans supplies
 * the PluginBean and ConfigBean that most bean-backed queries, menu registrations and permission
 * checks read. Saving runs through savePluginActionPerformed, which writes the
 * getStatus(SAVE_STATE) content into WorkspaceContext, adds a navigator tree node and asks
 * WorkSpaceLoader to persist it; componentObject and parentComponentObject link the panel into
 * that model. Preview mode (showInPreviewMode, exitPreviewMode) hides an internal frame's title
 * bar and remembers where the preview component sat so it can be put back. Other shared state
 * covers tables registered for timed updates per thread type, symbol-based titles and a focus
 * traversal policy built from named components.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.core.menus.MenuComponentProvider;
import com.fenmetor.pro.core.menus.MenuLocalization;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.core.menus.MenuPluginRegistry;
import com.fenmetor.pro.core.menus.SymbolPluginRegistry;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Disposable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.FlexSheetContainer;
import com.fenmetor.pro.ui.SavableView;
import com.fenmetor.pro.ui.SaveAsDialog;
import com.fenmetor.pro.ui.SaveAsTemplateDialog;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.settings.AbstractSettingsPanel;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.ContainerObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.DfnFocusTraversalPolicy;
import com.fenmetor.pro.ui.shared.FeatureComponent;
import com.fenmetor.pro.ui.shared.FeatureComponentStrategies;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FlexSheetPane;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.speeddial.SpeedDialStore;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.swing.JideTabbedPane;

import config.AppConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;

public abstract class AbstractPlugin extends JPanel implements Themeable, MenuLocalization, MenuComponentProvider, Cloneable, Disposable, SavableView {

    /**
     * True from a completed showInPreviewMode until exitPreviewMode. Both methods check it, so a
     * second call to either one does nothing.
     */
    private boolean previewModeActivated;
    /**
     * Written on every showInPreviewMode call, even when preview is already active. A true value
     * makes that call attach the right-click exit popup listeners. exitPreviewMode resets it to
     * false.
     */
    private boolean fullPreviewMode;
    private PluginBean pluginBean;
    private ConfigBean configBean;
    /**
     * Fixed default size of 600 by 400. getComponentWidth/getComponentHeight return it, and the
     * default-size methods return it through them.
     */
    private final int componentWidth = 600;
    private final int componentHeight = 400;
    /**
     * Swing container that displays this panel. setTitle, setMinimizeMaximizeTitle, applyTheme and
     * changeLayer each check whether it is a JInternalFrame, JFrame or JTabbedPane to decide how
     * the title, icon or layer is applied.
     */
    private Container hostContainer;
    private String symbolKey;
    /**
     * Thread group used when closePlugin unregisters this plugin from the data updater. It
     * defaults to ONE_SECOND unless setThreadGroup changes it.
     */
    private Constants.ThreadTypes threadGroup = Constants.ThreadTypes.ONE_SECOND;
    /**
     * Single-slot array. setFontListener always writes index 0, so after setFontListeners installs
     * a zero-length array, setFontListener and getFontListener throw
     * ArrayIndexOutOfBoundsException.
     */
    private FontListener[] fontListeners = new FontListener[1];
    /**
     * Maps a thread type to the tables that should be refreshed on that thread. Lists are created
     * lazily by addUpdatableTable, and removeUpdatableTable leaves emptied lists in the map.
     */
    private ConcurrentHashMap<Constants.ThreadTypes, ArrayList<UpdatableTable>> updatableTablesByThread = new ConcurrentHashMap<Constants.ThreadTypes, ArrayList<UpdatableTable>>(1);
    /**
     * Workspace component id of this plugin. savePluginActionPerformed swaps it for a new id when
     * saving a clone, and the saved-store lookups, title refresh and send-to-new-page methods all
     * key on it.
     */
    int pluginId;
    public String linkGroup;
    private String title;
    public boolean initiallyActiveOnRoot = false;
    private boolean embeddedPlugin = false;
    protected ComponentObject componentObject;
    protected ContainerObject parentComponentObject;
    /**
     * Created on the first showSaveDialog call and reused afterwards, so its owner frame and
     * screen are fixed at creation time.
     */
    SaveAsDialog saveDialog;
    /**
     * Created lazily by showTemplateSaveDialog and reused in the same way as saveDialog.
     */
    SaveAsTemplateDialog templateSaveDialog;
    /**
     * Outcome of the last save attempt. saveActionPerformed and saveAsActionPerformed use it to
     * choose between updating in place and asking for a name.
     */
    boolean saved = false;
    private boolean defaultSummary = false;
    private boolean orientationHorizontal = false;
    private boolean backToDefaultOption = false;
    private AbstractPlugin parentAbstractPlugin;
    private boolean expanded = true;
    public int screenId;
    /**
     * Child index and parent of the preview component, recorded on entering preview mode so
     * exitPreviewMode can reinsert the component at the same slot. Exit resets them to -1 and
     * null.
     */
    private int previewComponentIndex;
    private Container previewParentContainer;
    /**
     * Title-bar sizes of the host internal frame, saved before the title bar is collapsed and
     * restored on exit. The preferred width is not restored; the frame's current width is used
     * instead.
     */
    private Dimension previewPreferredSize;
    private Dimension previewMaximumSize;
    private double northPaneHeight;
    private Dimension previewMinimumSize;
    private SymbolSearchObject symbolSearchedObject;
    private String shortCutKey = "";
    /**
     * Shortcut stored as "modifiers|keycode", two integers joined by a pipe. getShortCutKey parses
     * this form, and setShortCutKeyCode uses it as the key into ShortCutKeyStore.
     */
    private String shortCutKeyCode = null;
    private int layer = 0;
    private boolean fixed = false;
    /**
     * Created on first use by getFeatureComponent, either from getCustomFeatureComponent or as a
     * plain FeatureComponent wrapping this panel.
     */
    private FeatureComponent featureComponent;
    /**
     * Stays unchanged whenever isAttachable returns false, because setAttachedContainer ignores
     * its argument in that case.
     */
    private Container attachedContainer;
    /**
     * Navigator tree node for this plugin. setTitle copies the new title into it and refreshes
     * every navigator.
     */
    private NavigatorTreeNodeObject nodeObject;
    private boolean disableDefaultSymbol = false;

    /**
     * Tells if this plugin can be expandable in Flexi Sheet
     */
    public boolean isExpandable() {
        //Override this method and return true if it should be
        return false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean isExpand) {
        expanded = isExpand;
    }

    public boolean isOrientationHorizontal() {
        return orientationHorizontal;
    }

    public void setOrientationHorizontal(boolean orientationHorizontal) {
        this.orientationHorizontal = orientationHorizontal;
    }

    public void changeOrientation(boolean b) {

    }

    public void setDefaultOrientation() {

    }

    public String getLinkGroup() {
        return linkGroup;
    }

    public boolean isDisableDefaultSymbol() {
        return disableDefaultSymbol;
    }

    public void setDisableDefaultSymbol(boolean disableDefaultSymbol) {
        this.disableDefaultSymbol = disableDefaultSymbol;
    }

    /**
     * Initialize with PluginBean and ConfigBean instances.
     */
    public void setBeans(PluginBean pluginBeanInstance, ConfigBean configBeanInstance) {
        // Must be called before any method that dereferences pluginBean directly, such as
        // getPluginID, addToRightClickMenu, getMenuLocation or isBillingCodeAccept; those throw
        // NullPointerException without it. Methods that wrap the call in try/catch, such as
        // getCommandString and isSymbolSpecific, fall back to a default instead.
        pluginBean = pluginBeanInstance;
        configBean = configBeanInstance;
    }

    public void init() {
        // Implement this method where ever its needed
    }

    public int getComponentWidth() {
        return componentWidth;
    }

    public int getComponentHeight() {
        return componentHeight;
    }

    public void setStatus(Object[] configs) {
        // Implement this method where ever its needed
    }

    /**
     * Returns the status of the plugin for the given type of invocation.
     */
    abstract public Object[] getStatus(StatusInvokeType type);

    /**
     * showInPreviewMode and exitPreviewMode call getParent on this result. A subclass that enters
     * preview mode must therefore return a component that is already added to a container.
     */
    public JComponent getPreviewComponent() {
        return null;
    }

    public void init(PropertyContext context) {
        // Implement this method where ever its needed
    }

    public void setParentContainer(Container container) {
        hostContainer = container;
    }

    /**
     * Besides storing the key, rebuilds the title through setSymbolSpecificTitle, which passes the
     * key to setMinimizeMaximizeTitle with the description form. changeExchangeKey only stores the
     * key.
     */
    public void changeSymbolKey(String key) {
        symbolKey = key;
        setSymbolSpecificTitle(key);
    }

    public void changeExchangeKey(String key) {
        symbolKey = key;
    }

    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        setSymbolSearchObject(symbolSearchObject);
    }

    /**
     * Called when the theme changes at run time.
     */
    public void themechanged() {
        // Rebuilds preview by leaving and re-entering it. The re-entry passes false, so after a
        // theme change the preview is no longer full and the right-click exit listeners are not
        // re-attached.
        if (isPreviewModeActivated()) { //If the old theme is in Preview mode, re-init that component..
            exitPreviewMode();
            showInPreviewMode(false);
        }
    }

    public Container getParentContainer() {
        return hostContainer;
    }

    public Container getRealParentContainer(Container newContainer) {
        // Search starts at the argument's parent, not the argument itself. It recurses upward and
        // returns the nearest JInternalFrame ancestor, or null once it reaches a component without
        // a parent. For example, panel inside content pane inside frame returns the frame.
        Container parentContainer = newContainer.getParent();
        if (parentContainer == null) {
            return null;
        }
        if (parentContainer instanceof JInternalFrame) {
            return parentContainer;
        } else {
            return getRealParentContainer(parentContainer);
        }
    }

    public void loadSymbols(String... symbols) {
    }

    public void loadParams(String pluginID, long paramKey, long additionalParam) {
    }

    //To check wheather the watchlist is single market
    public boolean isWatchlistSingleMarket() {
        return false;
    }
    
    
    public void setWatchlistLastUpdatedTime(long Time) {
    }
    
    
    public Long getWatchlistLastUpdatedTime() {
        return 0l;
    }

    //To check wheather its a watchlist
    public boolean isWatchlist() {
        return false;
    }

    public String containExchange() {
        return null;
    }
    
    
    public boolean containsDataObject(Class class1 ,String ...param) {
        return false;
    }

    public AbstractPlugin createFreshCopy(String cmd, String commnad) {
        // The base implementation stores its second argument as the symbol key and returns null.
        // Callers get a usable copy only from subclasses that override it.
        this.symbolKey = commnad;
        return null;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public String getSymbolKeyForDetailQuote() {
        return null;
    }

    /**
     * Global right click menu
     */
    public void addToRightClickMenu() {
        // Registers this plugin in the symbol right-click menu only if three checks pass: the
        // bean's window type is allowed for the user (either check suffices), the billing code is
        // accepted, and the billing code is not in the disable list.
        if (ProUser.getSharedInstance().isWindowTypeAvailable(pluginBean.getWindowTypeID()) || ProUser.getSharedInstance().isSysValidWindowType(pluginBean.getWindowTypeID())) {
            if (isBillingCodeAccept()) {
                if (isDisabled()) {
                    return;
                } else {
                    SymbolPluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), this);
                }
            }
        }
    }

    /**
     * Global Speed dial
     **/
    public void addToDesktopPanel() {
        SpeedDialStore.getSharedInstance().add(pluginBean.getPluginID(), this);
    }

    /**
     * Applies the theme to the frame icon and the themeable components of the feature panel.
     */
    @Override
    public void applyTheme() {
        // All three host kinds theme only the direct children of the feature panel that implement
        // Themeable; nested components are not visited. Only an internal frame also gets its icon
        // reset. Any other host, including null, is left untouched.
        if (getParentContainer() instanceof JInternalFrame) {
            ((JInternalFrame) getParentContainer()).setFrameIcon(getModuleImageIcon());
            // getFeatureComponent builds the FeatureComponent on first call. Only its panel may be
            // null here, hence the null check.
            JPanel featurePanel = getFeatureComponent().getFeaturePanel();
            if (featurePanel != null) {
                for (Component c : featurePanel.getComponents()) {
                    if (c instanceof Themeable) {
                        ((Themeable) c).applyTheme();
                    }
                }
            }
        } else if (getParentContainer() instanceof JTabbedPane) {
            JPanel featurePanel = getFeatureComponent().getFeaturePanel();
            if (featurePanel != null) {
                for (Component c : featurePanel.getComponents()) {
                    if (c instanceof Themeable) {
                        ((Themeable) c).applyTheme();
                    }
                }
            }
        } else if (getParentContainer() instanceof JFrame) {
            JPanel featurePanel = getFeatureComponent().getFeaturePanel();
            if (featurePanel != null) {
                for (Component c : featurePanel.getComponents()) {
                    if (c instanceof Themeable) {
                        ((Themeable) c).applyTheme();
                    }
                }
            }
        }
    }

    public PluginBean getPluginBean() {
        return pluginBean;
    }

    public String getPluginID() {
        return pluginBean.getPluginID();
    }

    public boolean isDfnPlusPlugin() {
        return pluginBean.isDfnPlusComponent();
    }

    public String getDfnPlusUrl() {
        return pluginBean.getDfnPlusURL();
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    @Override
    public JComponent getComponent() {
        return null;

    }

    @Override
    public int getMenuLocation() {
        // Reads the "index" entry of the right-click menu definition. A missing or non-numeric
        // value makes parseInt throw out of this method.
        return Integer.parseInt(pluginBean.getPluginXMLObj().getRightClickMenu().get("index"));
    }

    @Override
    public String getLanguageID() {
        try {
            // Any failure, including an absent bean or menu map, is logged and turned into an
            // empty id. Language lookups that use this id then receive "".
            return pluginBean.getPluginXMLObj().getRightClickMenu().get("language_text_id");
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        return "";
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("error.gif");
    }

    public ImageIcon getModuleImageIcon() {
        // Returns an empty ImageIcon when the "imageIconsAvailable" feature is off. applyTheme
        // then sets frames to a blank icon.
        if (!FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            return new ImageIcon();
        } else {
            return getRightClickMenuImageIcon();
        }

    }

    public ImageIcon getDisplayPanelImageIcon() {
        return Theme.getImageIcon(pluginBean.getPluginXMLObj().getDesktopPanelImage());
    }

    public String getDisplayPanelImageIconPath() {
        return pluginBean.getPluginXMLObj().getDesktopPanelImage();
    }

    public Constants.ThreadTypes getThreadGroup() {
        return threadGroup;
    }

    public void setThreadGroup(Constants.ThreadTypes threadGroup) {
        this.threadGroup = threadGroup;
    }

    public ActionListener getActionListner() {
        return null;
    }

    /**
     * The multi-window flag is not used; every call behaves exactly like closePlugin().
     */
    public boolean closePlugin(boolean multiWindowEnabled) {
        /*
         * multiWindowEnabled - if multiple windows are allowed to open
         */
        return closePlugin();
    }

    /**
     * Unregisters from both updaters and the theme, then hides this panel. It then hands focus to
     * another plugin frame on the current screen's selected desktop. Every step is inside one try
     * block, so a failure is only logged, and the method returns true in every case.
     */
    public boolean closePlugin() {
        try {
            ComponentUpdateContext.getInstance().unregisterFromTableUpdater(this);
            ComponentUpdateContext.getInstance().unregisterFromDataUpdater(getThreadGroup(), this);
            if(getFeatureComponent()!=null){
            Theme.getSharedInstance().unRegisterComponent(getFeatureComponent());
            }
            this.setVisible(false);
            ArrayList<JInternalFrame> newFrames;
            JInternalFrame plugin = null;
            // Focus handoff happens only when the selected tab of the current screen is a
            // DesktopContainer; flex sheets and other pages skip it.
            if (UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()).getSelectedComponent() instanceof DesktopContainer) {
                newFrames = ((DesktopContainer) UIContext.getSharedInstance().getTab(UIContext.getSharedInstance().getCurrentScreenId()).getSelectedComponent()).getPlugins();
                if (newFrames != null) {
                    ArrayList<JInternalFrame> newpluginList = new ArrayList<JInternalFrame>();
                    for (JInternalFrame frame : newFrames) {
                        // Only visible frames whose first content component is an AbstractPlugin
                        // are considered. The frame holding this plugin is remembered separately
                        // instead of being added to the candidate list.
                        if (frame.getContentPane().getComponent(0) instanceof AbstractPlugin && frame.isVisible()) {
                            if (!((AbstractPlugin) frame.getContentPane().getComponent(0)).equals(this)) {
                                newpluginList.add(frame);
                            } else {
                                plugin = frame;
                            }
                        }
                    }
                    // The first other frame in the desktop's list takes focus; if none remains,
                    // this plugin's own frame is brought forward. A vetoed setSelected throws and
                    // ends up in the outer catch.
                    if (newpluginList.size() > 0) {
                        JInternalFrame currentFrame = newpluginList.get(0);
                        currentFrame.requestFocus();
                        currentFrame.setSelected(true);
                        currentFrame.toFront();
                    } else {
                        if (plugin != null) {
                            plugin.requestFocus();
                            plugin.setSelected(true);
                            plugin.toFront();
                        }
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.log(AbstractPlugin.class, "Internal frame focus error" + e);
        }
        return true;
    }

    /**
     * Matches by title text, so the first frame whose title equals this plugin's title wins, even
     * if it belongs to another plugin. Returns -1 when no frame matches.
     */
    public int getCurrentFrameIndex(ArrayList<JInternalFrame> frames) {
        int currentFrameIndex = -1;
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).getTitle().equals(this.getTitle())) {
                currentFrameIndex = i;
                break;
            }
        }
        return currentFrameIndex;
    }

    public void setFontListener(FontListener fontListener) {
        fontListeners[0] = fontListener;
    }

    public FontListener getFontListener() {
        return fontListeners[0];
    }

    public void setFontListeners(FontListener[] fontListeners) {
        this.fontListeners = fontListeners;
    }

    public FontListener[] getFontListeners() {
        return fontListeners;
    }

    //-----------Listener/Controller core ------------------------------------------------
    public void fireTableFontChanged(Font prevFont, Font oldHeaderFont, Font newHeaderFont) {
    }

    //--- font changes with respect to assigned table  ---//
    public void fireTableFontChanged(Font newFont, Font oldHeaderFont, Font newHeaderFont, String changedTable) {
        // The table name is dropped and the three-font variant is called, which is empty in this
        // class.
        fireTableFontChanged(newFont, oldHeaderFont, newHeaderFont);
    }

    /**
     * This method will be called from every plugin that needs to update a table.
     */
    public void addUpdatableTable(UpdatableTable table) {
        // Always files the table under ONE_SECOND and registers with update interval 5. The
        // duplicate check runs only when a non-empty list already exists; otherwise a fresh
        // one-element list replaces any empty list. putTables is called even when the table was
        // already present.
        if (!updatableTablesByThread.isEmpty() && updatableTablesByThread.get(Constants.ThreadTypes.ONE_SECOND) != null && !updatableTablesByThread.get(Constants.ThreadTypes.ONE_SECOND).isEmpty()) {
            if (!updatableTablesByThread.get(Constants.ThreadTypes.ONE_SECOND).contains(table)) {
                updatableTablesByThread.get(Constants.ThreadTypes.ONE_SECOND).add(table);
            }
        } else {
            ArrayList<UpdatableTable> array = new ArrayList<UpdatableTable>();
            array.add(table);
            updatableTablesByThread.put(Constants.ThreadTypes.ONE_SECOND, array);
        }
        ComponentUpdateContext.getInstance().putTables(this, 5);
    }

    public void addUpdatableTable(Constants.ThreadTypes threadType, UpdatableTable updatableTable) {
        //Default table update interval is 5
        addUpdatableTable(threadType, updatableTable, 5);

    }

    public void addUpdatableTable(Constants.ThreadTypes threadType, UpdatableTable updatableTable, int tableUpdateInterval) {
        // Same rules as the single-argument version, but keyed by the given thread type and
        // interval. For example, adding table T twice under FIVE-second-style types keeps one
        // entry but calls putTables twice.
        if (!updatableTablesByThread.isEmpty() && updatableTablesByThread.get(threadType) != null && !updatableTablesByThread.get(threadType).isEmpty()) {
            if (!updatableTablesByThread.get(threadType).contains(updatableTable)) {
                updatableTablesByThread.get(threadType).add(updatableTable);
            }
        } else {
            ArrayList<UpdatableTable> array = new ArrayList<UpdatableTable>();
            array.add(updatableTable);
            updatableTablesByThread.put(threadType, array);
        }
        ComponentUpdateContext.getInstance().putTables(this, tableUpdateInterval);
    }

    /**
     * Removes a table from the update list of the given thread type.
     */
    public void removeUpdatableTable(Constants.ThreadTypes threadType, UpdatableTable updatableTable) {
        // Removing a table not in the list changes nothing. The list is trimmed and kept in the
        // map even when empty, and the next addUpdatableTable replaces it.
        if (!updatableTablesByThread.isEmpty() && updatableTablesByThread.get(threadType) != null && !updatableTablesByThread.get(threadType).isEmpty()) {
            updatableTablesByThread.get(threadType).remove(updatableTable);
            updatableTablesByThread.get(threadType).trimToSize();
        }
    }

    /**
     * Returns the live map, so callers see and can change this plugin's registrations directly.
     */
    public ConcurrentHashMap<Constants.ThreadTypes, ArrayList<UpdatableTable>> getUpdatableTables() {
        return updatableTablesByThread;
    }

    public ArrayList<UpdatableTable> getUpdatableTables(Constants.ThreadTypes threadType) {
        return updatableTablesByThread.get(threadType);
    }

    //------------------------------------------------------------------------------------------------------
    /**
     * Reloads the content of this component without recreating it.
     */
    public void reload(Object... objects) {
    }

    public void clear() {
        // Everybody should use this to their component for freeing up their resouces
    }

    public void setSymbolSearchVisible(boolean visible) {
    }

    public void setLinkVisible(boolean visible) {
    }

    /**
     * Identify whether the component needs to be in Singleton mode , or they can have multiple instances.
     */
    public boolean canSaveMultipleInstances() {
        return false;
    }

    public void promptSave() {
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public void savePlugin(final String workspaceName, final NavigatorTreeNodeObject parentObject, final boolean clone) {
        // The progress bar is shown and hidden around a synchronous save on the calling thread. It
        // only repaints while the save runs if this is not the event dispatch thread.
        ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
        savePluginActionPerformed(workspaceName, parentObject, clone);
        ProgressPane.getSharedInstanceForScreen(screenId).hide();
    }

    public void savePluginActionPerformed(String workspaceName, NavigatorTreeNodeObject parentObject, boolean clone) {
        NavigatorTreeNodeObject savedObject = null;
        try {
            // Saving as a clone moves this live plugin to a newly issued id. It copies type,
            // profile and component type from the old saved record into a new WorkSpaceComponent
            // named workspaceName, and swaps the id in the owning container's plugin list. The old
            // saved record must exist, or the NullPointerException ends the save as failed.
            if (clone) {
                int existingID = pluginId;
                pluginId = WorkspaceContext.getNextCmpId();
                // The workspace plugin map is switched to the new id before the old saved record
                // is read. getPlugin reads a different store, so the old record is still found.
                WorkspaceContext.removeWorkspacePlugin(existingID);
                WorkspaceContext.addWorkspacePlugin(pluginId, this);
                WorkSpaceComponent existingComponent = WorkspaceContext.getPlugin(existingID);
                WorkSpaceComponent component = new WorkSpaceComponent();
                component.setComponentTypeId(existingComponent.getComponentTypeId());
                component.setId(pluginId);
                component.setName(workspaceName);
                component.setProfileId(existingComponent.getProfileId());
                component.setType(existingComponent.getType());
                WorkspaceContext.addNewPlugin(pluginId, component);
                componentObject.setId(pluginId);
                int containerId = componentObject.getContainerId();
                if (containerId > -1) {
                    WorkspaceContainer wCont;
                    wCont = WorkspaceContext.getWorkspaceContainer(containerId);
                    wCont.removePluginId(existingID);
                    wCont.addNewPluginId(pluginId);
                }
            }
            WorkSpaceComponent component = WorkspaceContext.getPlugin(pluginId);
            try {
                // Saved content is the first element of getStatus(SAVE_STATE), cast to String. A
                // failure here is logged and the save continues with whatever content the record
                // already held.
                component.setContent(((String) getStatus(StatusInvokeType.SAVE_STATE)[0]));
            } catch (Exception e) {
                DFNLogger.error(getClass(), "", e);
            }

            component.setName(workspaceName);
            ComponentObject newParentComponent = WorkspaceContext.getComponentObjectForContainer(componentObject.getContainerId());
            // A desktop parent gets the frame added back; a flex sheet pane parent has the plugin
            // placed in the pane at the same row and column at its current tab index. A plugin
            // directly on a page tab has no parent container (null) and is left as it is.
            if (newParentComponent != null && newParentComponent.getType().equals(ComponentKind.DESKTOP)) {
                ((DesktopObject) newParentComponent).addFrame((DesktopFrame) parentComponentObject);
            } else if (parentComponentObject instanceof FlexSheetPane) {
                // The target pane is the pane at the same row and column in the container's model.
                // The slot is this plugin's index in its host JTabbedPane, so the host must be a
                // JTabbedPane here. For example, tab 2 in pane (1,0) is added at index 2 of pane
                // (1,0).
                FlexSheetPane oldPaneInfo = (FlexSheetPane) parentComponentObject;
                FlexSheetObject parentObj = (FlexSheetObject) newParentComponent;
                FlexSheetPane pane = parentObj.getPane(oldPaneInfo.getRow(), oldPaneInfo.getColumn());
                int index = ((JTabbedPane) getParentContainer()).indexOfComponent(this);
                pane.addComponent(index, componentObject);
                setParentComponentObject(pane);
            }
            // Builds the navigator node for the saved plugin. Its id is the possibly new pluginId
            // as text, and its parent is the chosen folder or container node.
            savedObject = new NavigatorTreeNodeObject();
            savedObject.setId(pluginId + "");
            savedObject.setNodeText(workspaceName);
            savedObject.setType(component.getType());
            savedObject.setParentId(parentObject.getId());
            // Parent ids strictly between -1000 and 1000 mark folders; all others mark containers.
            // For example, "5" and "-999" give FOLDER, while "1000" gives CONTAINER. A non-numeric
            // id throws, and the catch marks the save as failed.
            if ((Integer.parseInt(parentObject.getId()) < 1000) && (Integer.parseInt(parentObject.getId()) > -1000)) {
                savedObject.setParentType("FOLDER");
            } else {
                savedObject.setParentType("CONTAINER");
            }
            // Nodes under the HOME root are inserted at position 0 of every navigator; other
            // parents get the node added through addWorkspaceNode.
            if (!parentObject.getNodeText().equals(Language.getString("HOME"))) {
                NavigatorContext.getSharedInstance().addWorkspaceNode(parentObject, savedObject);
            } else {
                NavigatorContext.getSharedInstance().addTreeNodeToAllNavigators(0, savedObject);
            }
            parentObject.addSubNode(savedObject);

            // The save counts as done only if WorkSpaceLoader accepts the add request. A false
            // result takes the failure branch below even though the models were already updated.
            setSaved(WorkSpaceLoader.getSharedInstance().processAddComponentRequest(pluginId, true, screenId));

        } catch (Exception e) {
            DFNLogger.error(AbstractPlugin.class, "", e);
            setSaved(false);
        }

        // On success, the title becomes the chosen name and the plugin is listed as a home node
        // and a created item under its path. Menu bars reload their stock lists and "set as
        // default" is enabled for the screen.
        if (saved) {
            setTitle(workspaceName);
            //Add to workspace list
            WorkspaceContext.addHomeNode(pluginId, savedObject);
            //add to WorkspaceContext list
            WorkspaceContext.addCreatedItem(savedObject.getPathFromRoot(), pluginId);
            notifySaved(true);
            TopMenuBar[] navs = UIContext.getSharedInstance().getMenuBars();
            for (TopMenuBar nav : navs) {
                nav.reloadMyStocks();
            }
            UIContext.getSharedInstance().enableSetAsDefault(screenId);
        } else {
            // Rolls back the navigator node only if it was created. The navigator removal uses the
            // node's index from parentObject, so it runs before removeSubNode deletes the node
            // from the parent.
            if (savedObject != null) {
                //This branch executes if save plugin fails .
                if (!parentObject.getNodeText().equals(Language.getString("HOME"))) {
                    NavigatorContext.getSharedInstance().removeWorkspaceNode(parentObject, parentObject.getSubNodeIndex(savedObject));
                } else {
                    NavigatorContext.getSharedInstance().removeTreeNodeFromAllNavigators(0, parentObject.getSubNodeIndex(savedObject));
                }
                parentObject.removeSubNode(savedObject);
            }
            // The warning text is built from COMPONENT_SAVE_ERROR with two arguments: the plugin's
            // localized name and the name the user chose.
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId),
                    String.format(Language.getString("COMPONENT_SAVE_ERROR"), Language.getString(getLanguageID()), workspaceName),
                    Language.getString("SAVE"), JOptionPane.WARNING_MESSAGE);
            notifySaved(false);
        }
    }
    
    
    public void setTitle(String title) {
        // The stored title and every displayed copy use the native form returned by
        // Language.getNativeString, not the raw argument.
        String fixedTitle = Language.getNativeString(title);
        if (nodeObject != null) {
            nodeObject.setNodeText(fixedTitle);
            NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
        }
        this.title = fixedTitle;
        if (hostContainer != null) {
            if (hostContainer instanceof JInternalFrame) {
                ((JInternalFrame) hostContainer).setTitle(fixedTitle);
            } else if (hostContainer instanceof JFrame) {
                ((JFrame) hostContainer).setTitle(fixedTitle);
            } else {
                // Any host that is neither an internal frame nor a frame is treated as a
                // JTabbedPane. A different host type throws ClassCastException, and a pane that
                // does not hold this panel gives index -1, which setTitleAt rejects.
                int idx = ((JTabbedPane) hostContainer).indexOfComponent(this);
                ((JTabbedPane) hostContainer).setTitleAt(idx, fixedTitle);
                // Renaming a tab whose parent model is a page also records that page as saved in
                // WorkspaceContext.
                if(parentComponentObject instanceof PageObject){
                     PageObject page = (PageObject) parentComponentObject;
                     WorkspaceContext.addSavedPage(page);
                }
            }       
        }
    }
    
    public void setWatchlistTitle(String title) {
        
    }

    public String getTitle() {
        return title;
    }

    public void saveExisting(final boolean changeWorkspace) {
        // Already-saved plugins are re-saved on a background thread named "Save existing plugin"
        // through AbstractPluginClosure, after the progress bar is shown. Plugins never saved open
        // the name dialog instead.
        if (WorkspaceContext.getSavedPluginStore().containsKey(pluginId)) {
            ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
            Runnable r = new AbstractPluginClosure(this, changeWorkspace);
            new Thread(r, "Save existing plugin").start();
        } else {
            showSaveDialog(false);
        }
    }

    public ComponentObject getComponentObject() {
        return componentObject;
    }

    public void setComponentObject(ComponentObject object) {
        componentObject = object;
    }

    public ContainerObject getParentComponentObject() {
        return parentComponentObject;
    }

    public void setParentComponentObject(ContainerObject parentComponent) {
        parentComponentObject = parentComponent;
    }

    public void showSaveDialog(boolean showList) {
        if (saveDialog == null) {
            saveDialog = new SaveAsDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), this, screenId);
        }
        saveDialog.showDialog(showList);
    }

    public void showTemplateSaveDialog(boolean showList) {
        if (templateSaveDialog == null) {
            templateSaveDialog = new SaveAsTemplateDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), this, screenId);
        }
        templateSaveDialog.showDialog(showList);
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public AbstractPlugin openNewPluginWindow(String pluginIdStr, SymbolSearchObject symbolObject, boolean detached) {
        // Uses the default offset of 20 by 20 pixels from this plugin's frame.
        return openNewPluginWindow(pluginIdStr, symbolObject, 20, 20, detached);
    }

    public AbstractPlugin openNewPluginWindow(String pluginIdStr, SymbolSearchObject symbolObject, int offSetX, int offSetY, boolean detached) {
        int newInterfaceID = -1;
        // A plugin placed directly on a page opens the new plugin as a new HOME tab on the same
        // screen, titled with that plugin's localized name. Otherwise the new plugin is added to
        // this plugin's workspace container.
        if (parentComponentObject instanceof PageObject) {
            String title = "";
            title = Language.getString(PluginContext.getPluginContext().getPlugin(pluginIdStr).getLanguageID());
            newInterfaceID = UIContext.getSharedInstance().addNewTab(pluginIdStr, title, -1, false, false, false, symbolObject,screenId,"HOME");
        } else {
            int offSetXNew = 0;
            int offSetYNew = 0;
            // Desktop frames are offset from this frame's location; for example, a frame at (100,
            // 50) with default offsets gives (120, 70). Flex sheet panes pass row and column in
            // the two position arguments. Any other parent uses (0, 0).
            if (parentComponentObject instanceof DesktopFrame) {
                offSetXNew = ((DesktopFrame) parentComponentObject).getLocationX() + offSetX;
                offSetYNew = ((DesktopFrame) parentComponentObject).getLocationY() + offSetY;
            } else if (parentComponentObject instanceof FlexSheetPane) {
                offSetXNew = ((FlexSheetPane) parentComponentObject).getRow();
                offSetYNew = ((FlexSheetPane) parentComponentObject).getColumn();
            }
            WorkspaceContainer wc = WorkspaceContext.getWorkspaceContainer(componentObject.getContainerId());
            newInterfaceID = wc.addNewPluginContainer(pluginIdStr, offSetXNew, offSetYNew, symbolObject, null);
        }
        // The new plugin is looked up by its new id for the detach or attach step and again for
        // the return value.
        if (detached) {
            FeatureComponentStrategies.detach(WorkspaceContext.getWorkspacePlugin(newInterfaceID));
        } else {
            FeatureComponentStrategies.attach(WorkspaceContext.getWorkspacePlugin(newInterfaceID));

        }
        return WorkspaceContext.getWorkspacePlugin(newInterfaceID);
    }

    public AbstractPlugin openNewPluginWindow(String pluginIdStr, SymbolSearchObject symbolObject) {
        return openNewPluginWindow(pluginIdStr, symbolObject, 20, 20);
    }

    /**
     * Same placement rules as the detachable overload, without the attach or detach step
     * afterwards.
     */
    public AbstractPlugin openNewPluginWindow(String pluginIdStr, SymbolSearchObject symbolObject, int offSetX, int offSetY) {
        int newInterfaceID = -1;
        if (parentComponentObject instanceof PageObject) {
            String title = "";
            title = Language.getString(PluginContext.getPluginContext().getPlugin(pluginIdStr).getLanguageID());
            newInterfaceID = UIContext.getSharedInstance().addNewTab(pluginIdStr, title, -1, false, false, false, symbolObject,screenId,"HOME");
        } else {
            int offSetXNew = 0;
            int offSetYNew = 0;
            if (parentComponentObject instanceof DesktopFrame) {
                offSetXNew = ((DesktopFrame) parentComponentObject).getLocationX() + offSetX;
                offSetYNew = ((DesktopFrame) parentComponentObject).getLocationY() + offSetY;
            } else if (parentComponentObject instanceof FlexSheetPane) {
                offSetXNew = ((FlexSheetPane) parentComponentObject).getRow();
                offSetYNew = ((FlexSheetPane) parentComponentObject).getColumn();
            }
            WorkspaceContainer wc = WorkspaceContext.getWorkspaceContainer(componentObject.getContainerId());
            newInterfaceID = wc.addNewPluginContainer(pluginIdStr, offSetXNew, offSetYNew, symbolObject, null);
        }
        return WorkspaceContext.getWorkspacePlugin(newInterfaceID);
    }

    public void upadateStatus(Object[] status) {
    }

    public void showInPreviewMode(boolean fullPreviewMode) {
        // The mode flag is stored even when preview is already active, but nothing else changes in
        // that case.
        this.fullPreviewMode = fullPreviewMode;
        if (!previewModeActivated) {
            Component previewComponentTemp = getPreviewComponent();
            // The preview component's parent and child index are captured before anything is
            // changed, so exitPreviewMode can put it back in the same slot.
            previewParentContainer = previewComponentTemp.getParent();
            previewComponentIndex = indexOfComponentInParent(previewComponentTemp);

            Component parentComp = this.getParent();
            // The plugin's parent stays hidden while the title bar is resized and is shown again
            // at the end of each path.
            parentComp.setVisible(false);
            Container tmpHostContainer = getParentContainer();
            // Without an explicit host, the nearest JInternalFrame ancestor is used. A missing
            // parent makes that lookup throw; the exception is swallowed and the host stays null.
            if (tmpHostContainer == null) {
                try {
                    tmpHostContainer = getRealParentContainer(this.getParent());
                } catch (Exception e) {
                }
            }
            if (tmpHostContainer instanceof JInternalFrame) {
                JInternalFrame internal = (JInternalFrame) tmpHostContainer;
                BasicInternalFrameUI basicUI = (BasicInternalFrameUI) internal.getUI();
                northPaneHeight = basicUI.getNorthPane().getSize().getHeight();
                // A title bar of height zero takes a short path. All three saved sizes become its
                // minimum size, preview is marked active and then left at once. The call therefore
                // ends outside preview mode, and exit rebuilds the title bar from those minimum
                // sizes.
                if (northPaneHeight == 0.0) {
                    previewMaximumSize = basicUI.getNorthPane().getMinimumSize();
                    previewPreferredSize = basicUI.getNorthPane().getMinimumSize();
                    previewMinimumSize = basicUI.getNorthPane().getMinimumSize();
                    parentComp.setVisible(true);
                    previewModeActivated = true;
                    UIContext.getSharedInstance().setTabScroll(screenId, false);
                    exitPreviewMode();
                    return;
                } else {
                    previewMaximumSize = basicUI.getNorthPane().getMaximumSize();
                    previewPreferredSize = basicUI.getNorthPane().getPreferredSize();
                    previewMinimumSize = basicUI.getNorthPane().getMinimumSize();
                    // The title bar is collapsed by setting its maximum and preferred sizes to 0
                    // by 0; its minimum size is left as it was.
                    basicUI.getNorthPane().setMaximumSize(new Dimension(0, 0));
                    basicUI.getNorthPane().setPreferredSize(new Dimension(0, 0));
                    internal.validate();
                }
            } else if (tmpHostContainer instanceof JTabbedPane) {
            }
            if (fullPreviewMode) {
                // Full preview attaches one shared PopupAction to the preview component and every
                // descendant, so a right-click anywhere inside offers the exit item.
                addPopupListener(previewComponentTemp, new PopupAction());
            }
            parentComp.setVisible(true);
            previewModeActivated = true;
            // Records the mode as "PREVIEW" in the component model and, when the container is
            // saved, in its stored JSON.
            setComponentObjectPreviewMode();
            UIContext.getSharedInstance().setTabScroll(screenId, false);
        }
    }

    //Method to create preview button
    protected JButton createPreviewButton() {
        final JButton previewButton = new JButton();
        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        previewButton.setToolTipText(Language.getString("WATCHLIST_PREVIEW"));
        // The button's click is handled by AbstractPluginClosure2, which is bound to this plugin.
        previewButton.addActionListener(new AbstractPluginClosure2(this));
        return previewButton;
    }

    protected void addPopupListener(Component comp, final PopupAction action) {
        // Walks the tree depth-first, registering the listener on children before their parent.
        // Components added later do not get it.
        if (comp instanceof Container) {
            Component[] childComponents = ((Container) comp).getComponents();
            for (Component childComp : childComponents) {
                addPopupListener(childComp, action);
            }
        }
        comp.addMouseListener(action);
    }

    /**
     * Removes every PopupAction from the component and all its current descendants, including
     * listeners added by earlier calls. Other mouse listeners are kept.
     */
    protected void removePopupListeners(Component comp) {
        if (comp instanceof Container) {
            Component[] childComponents = ((Container) comp).getComponents();
            for (Component childComp : childComponents) {
                removePopupListeners(childComp);
            }
        }
        // Matching listeners are collected first and removed in a second pass.
        ArrayList<MouseListener> listenerToRemove = new ArrayList<MouseListener>(1);
        if (comp.getMouseListeners() != null) {
            for (MouseListener listener : comp.getMouseListeners()) {
                if (listener instanceof PopupAction) {
                    listenerToRemove.add(listener);
                }
            }
        }
        for (MouseListener listener : listenerToRemove) {
            comp.removeMouseListener(listener);
        }
    }

    public void exitPreviewMode() {
        // Works only while previewModeActivated is true. previewParentContainer must have been set
        // by showInPreviewMode, so marking the flag through setPreviewModeActivated alone leads to
        // a NullPointerException below.
        if (previewModeActivated) {
            Component previewComponentTemp = getPreviewComponent();
            Component comp = previewComponentTemp.getParent();
            comp.setVisible(false);
            removePopupListeners(previewComponentTemp);

            Container tmpHostContainer = getParentContainer();
            if (tmpHostContainer == null) {
                try {
                    tmpHostContainer = getRealParentContainer(this.getParent());
                } catch (Exception e) {
                }
            }
            if (tmpHostContainer instanceof JInternalFrame) {
            }
            // A tabbed parent gets the component back as the tab content at the saved index. Other
            // parents reinsert it at the saved child index, and a failure there is silently
            // ignored.
            if (previewParentContainer instanceof JTabbedPane) {
                ((JTabbedPane) previewParentContainer).setComponentAt(previewComponentIndex, previewComponentTemp);
            } else {
                try {
                    addPreviewComponentBack(previewComponentTemp);
                } catch (Exception ex) {
                }
            }

            // The saved slot is cleared after use, so a later preview starts from fresh values.
            previewParentContainer.validate();
            previewParentContainer = null;
            previewComponentIndex = -1;
            if (tmpHostContainer instanceof JInternalFrame) {
                JInternalFrame internal = (JInternalFrame) tmpHostContainer;
                BasicInternalFrameUI basicUI = (BasicInternalFrameUI) internal.getUI();
                // The title bar gets the frame's current width with the saved preferred height,
                // plus the saved minimum and maximum sizes. The restored frame or flex sheet then
                // becomes the selected component, with this plugin as the selected plugin.
                basicUI.getNorthPane().setPreferredSize(new Dimension(internal.getWidth(), previewPreferredSize.height));
                basicUI.getNorthPane().setMinimumSize(previewMinimumSize);
                basicUI.getNorthPane().setMaximumSize(previewMaximumSize);
                internal.validate();
                UIContext.getSharedInstance().setSelectedComponent(internal);
                UIContext.getSharedInstance().setSelectedPlugin(this);
            } else if (tmpHostContainer instanceof JTabbedPane) {
                JTabbedPane flexiSheet = (JTabbedPane) tmpHostContainer;
                UIContext.getSharedInstance().setSelectedComponent(flexiSheet);
                UIContext.getSharedInstance().setSelectedPlugin(this);
            }
            // Mirrors the end of showInPreviewMode: the parent is shown again, the mode is marked
            // "DESIGN" in the model, and tab scrolling is turned back on for the screen.
            comp.setVisible(true);
            previewModeActivated = false;
            setComponentObjectPreviewMode();
            UIContext.getSharedInstance().setTabScroll(screenId, true);
            fullPreviewMode = false;
        }

    }

    public void addPreviewComponentBack(Component comp) {
        // Uses the slot saved on entry to preview. Subclasses can override this to restore the
        // component differently.
        previewParentContainer.add(comp, previewComponentIndex);
    }

    public boolean isPreviewModeActivated() {
        return previewModeActivated;
    }

    public void setPreviewModeActivated(boolean previewModeActivated) {
        this.previewModeActivated = previewModeActivated;
    }

    public boolean isInFullPreviewMode() {
        return fullPreviewMode;
    }

    private final int indexOfComponentInParent(Component comp) {
        // Compares by identity and returns the first matching index, or -1. A component without a
        // parent throws NullPointerException here.
        Container hostParent = comp.getParent();
        for (int i = 0; i < hostParent.getComponents().length; i++) {
            Component childComp = hostParent.getComponents()[i];
            if (childComp == comp) {
                return i;
            }
        }
        return -1;
    }

    /**
     * In a tabbed parent the tab content at the matching index is swapped. In other parents the
     * new component is inserted at the old one's index, which pushes the old one up by one, and
     * then the old one is removed. For example, old at 2: add new at 2, old moves to 3, remove
     * old, new stays at 2.
     */
    private final boolean replaceComponent(Component currentComp, Component newComp) {
        Container parent = currentComp.getParent();
        if (parent instanceof JTabbedPane) {
            JTabbedPane tabbedParent = (JTabbedPane) parent;
            for (int i = 0; i < tabbedParent.getTabCount(); i++) {
                Component comp = tabbedParent.getComponentAt(i);
                if (comp == currentComp) {
                    tabbedParent.setComponentAt(i, newComp);
                    tabbedParent.validate();
                    return true;
                }
            }
        } else {
            for (int i = 0; i < parent.getComponents().length; i++) {
                Component childComp = parent.getComponents()[i];
                if (childComp == currentComp) {
                    parent.add(newComp, i);
                    parent.remove(currentComp);
                    parent.validate();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "" if the bean is missing or the lookup fails.
     */
    public String getCommandString() { /// returns the command string of the plugin
        try {
            return pluginBean.getCommmandString();
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isSymbolSpecific() {
        // A missing bean or failed lookup means the plugin is treated as not symbol specific,
        // which also stops title updates in setMinimizeMaximizeTitle.
        try {
            return pluginBean.isSymbolSpecific();
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isOpenOnce() {
        try {
            return pluginBean.isOpenOnce();
        } catch (Exception e) {
        }
        return false;
    }

    public JPanel getPreviewPanel() {
        return null;
    }

    public void setMode(int m) {
    }

    public String getExchangeShortDescription(String exchange) {
        return "";
    }

    public void setParent(AbstractPlugin parent) {
    }

    public JPanel getSettingsBar() {
        return null;
    }

    public JPanel getToolBar() {
        return null;
    }

    public void setDragDropString(String dropStr, JComponent component) {
    }

    public void setDragDropString(String dropStr, JComponent component, Object obj) {
        setDragDropString(dropStr, component);
    }

    public void setSymbolDragDropString(String dropStr, JComponent component) {
        // implement this at relavent plugin class
    }

    public boolean openInSeparateThread() {
        return false;
    }

    public JPopupMenu getRightClickPopup() {
        return null;
    }

    public boolean isUIPlugin() {
        return true;
    }

    public boolean isNewCopyNeededOnMaximizing() {
        return false;
    }

    public boolean isNewCopyNeededPreviewMode() {
        return false;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setPluginScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void hidePlugin() {
        //Hide plugin component by changing the visibility
    }

    public void showPlugin() {
        //Unhide plugin component by changing the visibility
    }

    public void notifySaved(boolean success) {
        //This will be called after saving a new plugin ,success or failed
    }

    public void fireSubComponentRenamed(String oldPath, String newName) {
        //notifiy a sub component renamed
    }

    public void fireSubComponentSaved(String xmlContent) {
        //notifiy a sub component saved
    }

    public int getRightClickMenuCategory() {
        // Falls back to category 0 on any failure.
        try {
            return pluginBean.getRightClickMenuCategory();
        } catch (Exception e) {
        }
        return 0;
    }

    public void closePluginWithParent() {
        // A container id of -1 marks a plugin placed directly on a screen tab, so its tab is
        // closed. Otherwise the owning workspace container closes it as an inner plugin.
        if (componentObject.getContainerId() == -1) {
            UIContext.getSharedInstance().closeTabComponent(screenId, this, false, true);
        } else {
            WorkspaceContainer workspaceCont = WorkspaceContext.getWorkspaceContainer(componentObject.getContainerId());
            workspaceCont.closeInnerPlugin(this);
        }
    }

    public boolean isJWindowParentPlugin() {
        return false;
    }

    public boolean isDialogParentPlugin() {
        return false;
    }

    public void setDropTarget() {
        // The symbol drop target is installed on this panel and removed from every descendant, so
        // only this panel holds a drop target in the subtree.
        super.setDropTarget(new ComponentDropTarget(SymbolTransferHandler.getSharedInstance()));
        clearDropTargets(this);
    }

    protected void clearDropTargets(Container container) {
        // Recurses through all nested containers, clearing any drop target found at any depth.
        for (Component component : container.getComponents()) {
            if (component.getDropTarget() != null) {
                component.setDropTarget(null);
            }
            if (component instanceof Container) {
                clearDropTargets((Container) component);
            }
        }
    }

    public void setSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        this.symbolSearchedObject = symbolSearchObject;
    }

    public SymbolSearchObject getSymbolSearchedObject() {
        return symbolSearchedObject;
    }

    public void addToPluginRightClickMenu() {
        // Registers in the plugin right-click menu holder under the bean's plugin id; a later add
        // with the same id is handled by the holder.
        MenuPluginHolder.getSharedInstance().add(pluginBean.getPluginID(), this);
    }

    public String getId() {
        return pluginBean.getPluginID();
    }

    public void addToGlobalNavigation() {
        MenuPluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), this);
    }

    public int getWindowTypeID() {
        return pluginBean.getWindowTypeID();
    }

    public int getFeatureTypeID() {
        return pluginBean.getFeatureType();
    }

    public void sendToNewDesktop() {
        // Creates a new page with the next page number on this screen and a fresh DesktopContainer
        // with a new component id, then inserts it as a tab.
        PageObject page = new PageObject();
        page.setId(WorkSpaceLoader.getSharedInstance().getNextPageNo());
        page.setScreenId(screenId);
        JTabbedPane tab = UIContext.getSharedInstance().getTab(screenId);
        DesktopContainer cmp = DesktopContainer.createFreshCopy(WorkspaceContext.getNextCmpId(), null);
        cmp.setParentContainer(tab);
        cmp.setScreenId(screenId);
        String title = Language.getString("DESKTOP");

        int preferredPostion;
        // The new tab goes just before the last tab, or at 0 when there are no tabs. For example,
        // with 3 tabs it lands at index 2 and the old last tab moves to 3.
        int size = tab.getTabCount();
        if (size == 0) {
            preferredPostion = 0;
        } else {
            preferredPostion = tab.getTabCount() - 1;
        }
        tab.add(cmp, preferredPostion);
        tab.setTitleAt(preferredPostion, title);
        if (ProUser.getSharedInstance().getProductID() == 41) { // the new tab is closable, the one after it is not
            ((JideTabbedPane) tab).setTabClosableAt(preferredPostion, true);
            ((JideTabbedPane) tab).setTabClosableAt(preferredPostion + 1, false);
        }
        page.setComponent(cmp.getComponentObject());
        cmp.setParentComponentObject(page);
        // The page is held as non-saved, and new windows in the desktop start at (10, 10).
        WorkspaceContext.addNonSavedPage(page);
        cmp.setNextXNextY(10, 10);
        // The current save state is copied into the stored workspace record before the plugin is
        // added to the new desktop by id. getStatus is called up to three times here, so it should
        // give the same answer each time.
        if (getStatus(StatusInvokeType.SAVE_STATE) != null) {
            if (getStatus(StatusInvokeType.SAVE_STATE).length > 0) {
                WorkspaceContext.getPlugin(pluginId).setContent(((String) getStatus(StatusInvokeType.SAVE_STATE)[0]));
            }
        }
        cmp.addWorkspace(pluginId, false);
        // Selecting the new tab makes it the visible page on the screen.
        tab.setSelectedComponent(cmp);
    }

    public void sendToNewFlexSheet() {
        PageObject page = new PageObject();
        page.setId(WorkSpaceLoader.getSharedInstance().getNextPageNo());
        page.setScreenId(screenId);
        JTabbedPane tab = UIContext.getSharedInstance().getTab(screenId);
        // Same flow as sendToNewDesktop, but the new page is a one-by-one flex sheet whose next
        // position starts at (0, 0).
        FlexSheetContainer cmp = FlexSheetContainer.createFreshCopy(WorkspaceContext.getNextCmpId(), 1, 1, null, null, false);
        cmp.setParentContainer(tab);
        cmp.setScreenId(screenId);
        String title = Language.getString("FLEX_SHEET");

        int preferredPostion;
        // Insertion position follows the same rule: before the last tab, or 0 when the pane is
        // empty.
        int size = tab.getTabCount();
        if (size == 0) {
            preferredPostion = 0;
        } else {
            preferredPostion = tab.getTabCount() - 1;
        }
        tab.add(cmp, preferredPostion);
        tab.setTitleAt(preferredPostion, title);
        if (ProUser.getSharedInstance().getProductID() == 41) { // the new tab is closable, the one after it is not
            ((JideTabbedPane) tab).setTabClosableAt(preferredPostion, true);
            ((JideTabbedPane) tab).setTabClosableAt(preferredPostion + 1, false);
        }
        page.setComponent(cmp.getComponentObject());
        cmp.setParentComponentObject(page);
        WorkspaceContext.addNonSavedPage(page);
        cmp.setNextXNextY(0, 0);

        // The save state is copied into the stored record in the same way as for a new desktop,
        // before addWorkspace loads the plugin by id.
        if (getStatus(StatusInvokeType.SAVE_STATE) != null) {
            if (getStatus(StatusInvokeType.SAVE_STATE).length > 0) {
                WorkspaceContext.getPlugin(pluginId).setContent(((String) getStatus(StatusInvokeType.SAVE_STATE)[0]));
            }
        }
        cmp.addWorkspace(pluginId, false);
        tab.setSelectedComponent(cmp);
    }

    public int getWindowShape() {
        return -1;
    }

    public void setComponentObjectPreviewMode() {
        // Does nothing before a component model is attached.
        if (componentObject == null) {
            return;
        }
        try {
            if (previewModeActivated) {
                componentObject.setViewMode("PREVIEW");
            } else {
                componentObject.setViewMode("DESIGN");
            }
            // A positive or zero container id means the plugin lives in a workspace container. If
            // that container is saved, its whole component model is re-serialized with Gson into
            // its stored content so the view mode persists. For example, container 7 in the saved
            // store gets its content replaced.
            int containerID = componentObject.getContainerId();
            if (containerID > -1) {
                WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerID);
                if (WorkspaceContext.getSavedPluginStore().containsKey(containerID)) {
                    WorkSpaceComponent mainComponent = WorkspaceContext.getSavedPlugin(containerID);
                    mainComponent.setContent(new Gson().toJson(container.getComponentObject()));
                }

            }

        } catch (Exception e) {
            DFNLogger.error(AbstractPlugin.class, "", e);
        }
    }

    public boolean hasManualSaveOption() {
        return true;
    }

    public void setActiveOnRoot(boolean isOnRoot) {
    }

    public boolean isActiveOnRoot() {
        return true;
    }

    /**
     * Saves the existing plugin, or asks for a name if it was not saved yet.
     */
    public void saveActionPerformed() {
        // An already-saved plugin is updated in place without switching workspace; otherwise the
        // name dialog opens.
        if (isSaved()) {
            saveExisting(false);
        } else {
            showSaveDialog(false);
        }
    }

    public void saveAsActionPerformed() {
        // Save As opens the dialog with its list (showList true) only when the plugin was already
        // saved.
        if (isSaved()) {
            showSaveDialog(true);
        } else {
            showSaveDialog(false);
        }
    }

    public int getTopMenuBarCategory() {
        try {
            return pluginBean.getTopMenuBarCategory();
        } catch (Exception e) {
        }
        return -1;
    }

    public String getShortCutKey() {
        // Builds the display text from shortCutKeyCode, not from the stored shortCutKey. For
        // example, the code for InputEvent.CTRL_MASK and KeyEvent.VK_A gives the modifier text, a
        // hyphen and the key text, as in "Ctrl-A". The split and parse run outside the try, so a
        // code without "|" or with non-numbers throws out of this method.
        int temp_key = -1;
        int temp_mod = -1;
        String key = "";
        if ((getShortCutKeyCode() != null) && (!getShortCutKeyCode().isEmpty())) {
            temp_mod = Integer.parseInt(getShortCutKeyCode().split("\\|")[0]);
            temp_key = Integer.parseInt(getShortCutKeyCode().split("\\|")[1]);

            try {
                if ((temp_key != -1) && (temp_mod != -1)) {
                    KeyStroke kStr = KeyStroke.getKeyStroke(temp_key, temp_mod);
                    if (kStr != null) {
                        int modifiers = kStr.getModifiers();
                        // The hyphen is added only when there are modifiers, so a bare key shows
                        // just its key text.
                        if (modifiers > 0) {
                            String keyComb = KeyEvent.getKeyModifiersText(modifiers);
                            key = keyComb + "-";
                        }
                        // A key code of 0 has no key text, so the stroke's key character is used
                        // instead.
                        if (temp_key != 0) {
                            key += KeyEvent.getKeyText(temp_key);
                        } else {
                            key += kStr.getKeyChar();
                        }
                    }
                } else {
                    key = "";
                }
            } catch (Exception ex) {
                DFNLogger.error(AbstractPlugin.class, ex.getMessage(), ex);
                key = "";
            }
        }
        return key;
    }

    public void setShortCutKey(String shortCutTexts) {
        this.shortCutKey = shortCutTexts;
    }

    public void setShortCutKeyCode(String shortCutTextCode) {
        // The display text is taken from the stored command for this code. It becomes "" when the
        // code is null or has no registered command.
        this.shortCutKeyCode = shortCutTextCode;
        if (shortCutKeyCode != null) {
            if (ShortCutKeyStore.getSharedInstance().getKeyCommand(shortCutKeyCode) != null) {
                setShortCutKey(ShortCutKeyStore.getSharedInstance().getKeyCommand(shortCutKeyCode).getShortCutText());
            } else {
                setShortCutKey("");
            }
        } else {
            setShortCutKey("");
        }
    }

    public String getShortCutKeyCode() {
        return this.shortCutKeyCode;
    }

    public int getLayer() {
        try {
            // Returns 0 when layering is turned off or the bean lookup fails. Otherwise it returns
            // the bean's layer; the value set through setLayer is not read here.
            if (!Settings.isIsLayeringEnabled()) {
                return 0;
            } else {
                return pluginBean.getLayer();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public boolean isMaximizable() {
        return true;
    }

    public boolean isResizable() {
        return true;
    }

    public boolean isLinkable() {
        return true;
    }

    public boolean isInvokable() {
        return true;
    }

    public boolean isPrintable() {
        // Printing is turned off for the NCBC and SFC application configurations and allowed for
        // all others.
        if (AppConfig.isNCBC() || AppConfig.isSFC()) {
            return false;
        }
        return true;
    }

    public boolean isDetachable() {
        return true;
    }

    public boolean isAttachable() {
        return true;
    }

    public boolean isTableColumnsAutoResizable() {
        return false;
    }

    public boolean isDefaultConfigSettingEnabled() {
        return true;
    }

    public boolean isSettingButtonEnabled() {
        return true;
    }

    public boolean isCustomButtonEnabled() {
        return false;
    }

    public boolean isOrientationChangable() {
        return false;
    }

    public FeatureComponent getFeatureComponent() {
        // getCustomFeatureComponent may be called twice on first use, and the second result is the
        // one kept. The chosen instance is cached from then on.
        if (featureComponent == null) {
            if (getCustomFeatureComponent() != null) {
                featureComponent = getCustomFeatureComponent();
            } else {
                featureComponent = new FeatureComponent(this);
            }
        }
        return featureComponent;
    }

    public void upDateTree() {
    }

    public void getDetachMenu() {
    }

    public void getAttachMenu() {
    }

    public void setMinimizeMaximizeTitle(boolean withDescription, String key) {
        // Rebuilds a symbol-based title for the given key. It returns early when there is no host,
        // the plugin is not symbol specific, or the plugin has no saved workspace record.
        DFNLogger.debug(getClass(), "setMinimizeMaximizeTitle() CALLED ---- ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^" + key);
        DFNLogger.log(getClass(), "Parent container -> " + hostContainer);
        DFNLogger.log(getClass(), "is Symbol specific -> " + isSymbolSpecific());
        if (hostContainer == null) {
            return;
        }
        if (!isSymbolSpecific()) {
            return;
        }
        WorkSpaceComponent component = WorkspaceContext.getPlugin(getPluginId());
        DFNLogger.log(getClass(), "Component -> " + component);
        if (component == null) { // if its not saved, nothing happens here
            return;
        }
        String finaltitle = "";

        DFNLogger.debug(getClass(), "MIDDLE OF setMinimizeMaximizeTitle() METHOD ####################################################################");

        // The starting title is "<localized name> : <symbol> : " with description, or "<localized
        // name> : " without. Tab hosts use this form as is; frames overwrite it below when symbol
        // data is found.
        if (withDescription) {
            finaltitle = Language.getString(getLanguageID()) + " : " + SharedMethods.getSymbolFromKey(key) + " : ";
        } else {
            finaltitle = Language.getString(getLanguageID()) + " : ";
        }
        if ((hostContainer instanceof JInternalFrame) || (hostContainer instanceof JFrame)) {

            SymbolSearchObject sym = null;
            sym = getSymbolSearchedObject();
            // The current symbol object is kept unless it is missing, or the key is non-empty and
            // names a different symbol. In those cases a new object is looked up from the key's
            // symbol, exchange and contributor parts.
            if ((sym == null) || ((!sym.getSymbolKey().equals(key)) && (!(SharedMethods.isNullOrEmptyString(key))))) {
                sym = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), false);
            }
            if (sym != null) {
                // Delayed exchanges get " [D]" after the symbol in the description form. For
                // example, name "Quote", symbol "XYZ" and description "XYZ Co" give "Quote : XYZ :
                // XYZ Co", or "Quote : XYZ [D] : XYZ Co" when delayed. The short form is just name
                // and short description.
                if (ExchangeStore.getSharedInstance().getExchange(sym.getExchange()).isDelayed()) {
                    if (withDescription) {
                        // With the short-description setting on, the short description replaces
                        // the symbol code in the middle part. A null description becomes empty
                        // text.
                        finaltitle = Language.getString(getLanguageID()) + " : " + ((Settings.isIsShortDescriptionOnTitle()) ? sym.getShortDes() : sym.getSymbol())
                                + " [D]" + " : " + ((sym.getDescription() == null) ? "" : sym.getDescription());
                    } else {
                        finaltitle = Language.getString(getLanguageID()) + " : " + ((sym.getShortDes() == null) ? "" : sym.getShortDes());
                    }
                } else {
                    if (withDescription) {
                        finaltitle = Language.getString(getLanguageID()) + " : " + ((Settings.isIsShortDescriptionOnTitle()) ? sym.getShortDes() : sym.getSymbol())
                                + " : " + ((sym.getDescription() == null) ? "" : sym.getDescription());
                    } else {
                        finaltitle = Language.getString(getLanguageID()) + " : " + ((sym.getShortDes() == null) ? "" : sym.getShortDes());
                    }
                }
            } else {
                try {
                    // Without a symbol object, the stock for the key is read from the stock store.
                    // An uninitialized or missing stock leaves the starting title unchanged, and
                    // store failures are logged.
                    Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(key);
                    if (stock != null) {
                        if (stock.isInitialized()) {
                            if (ExchangeStore.getSharedInstance().getExchange(stock.getExchange()).isDelayed()) {

                                if (withDescription) {
                                    finaltitle = Language.getString(getLanguageID()) + " : " + ((Settings.isIsShortDescriptionOnTitle()) ? stock.getShortDescription() : stock.getSymbol()) + " [D]" + " : " + ((stock.getDescription() == null) ? "" : stock.getDescription());
                                } else {
                                    finaltitle = Language.getString(getLanguageID()) + " : " + ((stock.getShortDescription() == null) ? "" : stock.getShortDescription());
                                }
                            } else {
                                if (withDescription) {
                                    finaltitle = Language.getString(getLanguageID()) + " : " + ((Settings.isIsShortDescriptionOnTitle()) ? stock.getShortDescription() : stock.getSymbol()) + " : " + ((stock.getDescription() == null) ? "" : stock.getDescription());
                                } else {
                                    finaltitle = Language.getString(getLanguageID()) + " : " + ((stock.getShortDescription() == null) ? "" : stock.getShortDescription());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(AbstractPlugin.class, "Stock store not available", e);
                }
            }
            // Frames get the native title directly, and setTitle then stores it and updates the
            // navigator node as well.
            if (hostContainer instanceof JInternalFrame) {
                ((JInternalFrame) hostContainer).setTitle(Language.getNativeString(finaltitle));
            } else {
                ((JFrame) hostContainer).setTitle(Language.getNativeString(finaltitle));
            }
            this.setTitle(finaltitle);
            DFNLogger.debug(getClass(), "^^^^^^^^^ FINAL TITILE IS -->> " + finaltitle + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        } else {
            // Any other host is treated as a JTabbedPane. Only the tab text is changed to the
            // starting title; the stored title and navigator node stay as they were.
            int idx = ((JTabbedPane) hostContainer).indexOfComponent(this);
            ((JTabbedPane) hostContainer).setTitleAt(idx, Language.getNativeString(finaltitle));
            ((JTabbedPane) hostContainer).updateUI();
        }
    }

    public void setSymbolSpecificTitle(String key) {
        // Always uses the description form of the title.
        setMinimizeMaximizeTitle(true, key);
    }

    public String getDefaultComponentName() {
        try {
            return pluginBean.getDefaultComponentName();
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        return null;
    }

    public void saveDefaultComponent() {
        // The confirmation names the plugin through its localized name. Only YES starts the
        // default-saving work, on a thread named "SaveDefaultComponent".
        int result = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DEFAULT_CONFIG"), Language.getString(getLanguageID())), Language.getString("DEFAULT_CONFIG"), JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION == result) {
            getPluginBean().getPluginID();
            Runnable r = new AbstractPluginClosure3(this);
            Thread th = new Thread(r, "SaveDefaultComponent");
            th.start();
        }
    }

    public boolean setBackToDefault() {
        // Returns true as soon as the user confirms and the background thread starts, not when the
        // reset has finished.
        int result = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_BACK_TO_DEFAULT_CONFIG"), Language.getString(getLanguageID())), Language.getString("DEFAULT_CONFIG"), JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION == result) {
            Runnable r = new AbstractPluginClosure4(this);
            Thread th = new Thread(r, "backToDefaultComponent");
            th.start();
            return true;
        }
        return false;
    }

    public void loadDefaultConfiguration() {
    }

    public int getDefaultComponentWidth() {
        return this.getComponentWidth();
    }

    public int getDefaultComponentHeight() {
        return this.getComponentHeight();
    }

    public int getDefaultComponentState() {
        return JFrame.NORMAL;
    }

    public void fireSymbolChanged(SymbolSearchObject obj) {
    }

    public void reloadPluginContent() {
    }

    public String getOperatingSystem() {
        return pluginBean.getOperatingSystem();
    }

    public void deletePlugin() {
    }

    public void setPluginMode(String mode) {
    }

    public boolean isInNonEditableMode() {
        return false;
    }

    public Container getAttachedContainer() {
        return attachedContainer;
    }

    public void setAttachedContainer(Container attachedContainer) {
        if (isAttachable()) {
            this.attachedContainer = attachedContainer;
        }
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public String getPluginName() {
        return pluginBean.getPluginName();
    }

    public void setColumnTypeProperties(String jsonURL) {
    }

    public int getTopMenuIndex() {
        try {
            return pluginBean.getTopMenuIndex();
        } catch (Exception ex) {
        }
        return -1;
    }

    public int getPluginRightClickMenuAccessibleIndex() {
        try {
            return pluginBean.getPluginRightClickMenuAccessibleIndex();
        } catch (Exception e) {
        }
        return -1;
    }

    public boolean isAssertClassAvailable(int assertClassID) {
        // An empty allowed-class list permits every class, and id 0 is always permitted. Otherwise
        // the id must be in the list, and a failure while checking also permits it.
        if (pluginBean.getAssertClassList().isEmpty()) {
            return true;
        }
        try {
            if (assertClassID == 0) {
                return true;
            }
            return pluginBean.getAssertClassList().contains(assertClassID);
        } catch (Exception e) {
        }
        return true;
    }

    public boolean isBillingCodeAccept() {
        // An empty enable list accepts every billing code; otherwise the user's code must be in
        // the list, and a failure while checking accepts it.
        String billingCode = ProUser.getSharedInstance().getBillingCode();
        if (pluginBean.getEnableBillingCodeList().isEmpty()) {
            return true;
        }
        try {
            return pluginBean.getEnableBillingCodeList().contains(billingCode);
        } catch (Exception e) {
        }
        return true;
    }

    public boolean isDisabled() {
        // An empty disable list disables no one; otherwise the plugin is disabled only when the
        // user's billing code is listed.
        String billingCode = ProUser.getSharedInstance().getBillingCode();
        if (pluginBean.getDisableBillingCodeList().isEmpty()) {
            return false;
        }
        try {
            return pluginBean.getDisableBillingCodeList().contains(billingCode);
        } catch (Exception e) {
        }
        return false;
    }

    public void showPluginComponent(int comp) {
    }

    public void hidePluginComponent(int comp) {
    }

    public String getPluginMode() {
        return null;
    }

    public boolean isPluginComponentVisible(int comp) {
        return true;
    }

    public boolean isVisibleToUser() {
        return true;
    }

    public void setAsLocalMarketPlugin() {
    }

    public void setPreviewModeEnabled(boolean previewModeEnabled) {
    }

    public NavigatorTreeNodeObject getNodeObject() {
        return nodeObject;
    }

    public void setNodeObject(NavigatorTreeNodeObject nodeObject) {
        this.nodeObject = nodeObject;
    }

    public boolean isChangeLayerEnabled() {
        return false;
    }

    public void changeLayer() {
        // Toggles an internal frame between layers 0 and 10 and records the new layer as text on
        // the DesktopFrame model. A frame on any other layer is left alone. The parent model must
        // be a DesktopFrame whenever the host is an internal frame.
        if (hostContainer instanceof JInternalFrame) {
            int currentLayer = ((JInternalFrame) hostContainer).getLayer();
            if (currentLayer == 0) {
                ((JInternalFrame) hostContainer).setLayer(10);
                ((DesktopFrame) parentComponentObject).setLayer("10");
            } else if (currentLayer == 10) {
                ((JInternalFrame) hostContainer).setLayer(0);
                ((DesktopFrame) parentComponentObject).setLayer("0");
            }
        }
        // The owning container's component is refreshed whenever the container exists, even when
        // no layer changed.
        WorkspaceContainer wc = WorkspaceContext.getWorkspaceContainer(componentObject.getContainerId());
        if (wc != null) {
            wc.getContainerComponent().updateUI();
        }
    }

    public int getDefaultComponentLayer() {
        return getLayer();
    }

    public boolean isEmbeddedPlugin() {
        return embeddedPlugin;
    }

    public void setEmbeddedPlugin(boolean embeddedPlugin) {
        this.embeddedPlugin = embeddedPlugin;
    }

    public AbstractSettingsPanel getSettingPanel() {
        return null;
    }

    public boolean isHelpTipsEnabled() {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object's field-by-field copy is used, so the copy shares references with the original,
        // including the update-table map, the font listener array and the beans.
        return super.clone();
    }

    public void reloadOnConnect() {
    }

    public boolean doNotInvokeDetailQuoteOnEnter() {
        return false;
    }

    public JPanel getStatusBarComponents() {
        return null;
    }

    public void navigateDfnPlusComponent(String pageID, String isWatchList, String exchange) {
    }

    public boolean isPluginVisible() {
        return true;
    }

    public void setPluginVisible(boolean isVisible) {
    }

    /**
     * to get short cut key detection
     */
    public void getShortCutListnerKeyEvent(String keyCode) {

    }

    public void setIsDefaultSummary(boolean b) {
        defaultSummary = b;
    }

    public boolean isDefaultSummary() {
        return defaultSummary;
    }

    public void loadParams(Object params_p) {
    }

    public boolean isBackToDefaultOption() {
        return backToDefaultOption;
    }

    public void setBackToDefaultOption(boolean backToDefaultOption) {
        this.backToDefaultOption = backToDefaultOption;
    }

    public void openDetached() {
        // Detaches only when the parent DesktopFrame reports mode 1. A parent model of another
        // type throws ClassCastException.
        if (((DesktopFrame) getParentComponentObject()).getMode() == 1) {
            FeatureComponentStrategies.detach(this);
        }
    }
    
    public String getPortfolioID(){
        return null;
    }

    public HashMap<String, Component> getFocusableComponentsMap() {

        return null;
    }

    public LinkedList<String> getCurrentComponentsFocusCycle() {

        return null;
    }

    public void setCurrentComponentsFocusCycle(LinkedList<String> list) {
        
    }

    public int getCurrentFocusTraversalKey() {

        return -1;

    }

    public void setCurrentFocusTraversalKey(int traversalKey){
        
    }
    public void setCustomFocusTraversalPolicy(LinkedList<String> componentFocusCycle) throws Exception {
        // Installs the policy and also stores the cycle as the current one.
        setCustomFocusTraversalPolicy(componentFocusCycle, false);
    }

    public void setCustomFocusTraversalPolicy(LinkedList<String> componentFocusCycle, boolean isPluginCycleAlreadySet) throws Exception {
        // Links the named components into a closed loop. For cycle [a, b, c]: first and default a,
        // last c, next a→b, b→c, c→a, previous c→b, b→a, a→c. Names missing from the map link to
        // null.
        HashMap<String, Component> focusableComponentsMap = getFocusableComponentsMap();

        if (componentFocusCycle == null) {

            // A null cycle is rejected first. A null map is rejected next, which is what the base
            // getFocusableComponentsMap returns, so subclasses must override it.
            throw new Exception("Component Focus Cycle cannot be null");

        } else if (focusableComponentsMap == null) {
            throw new Exception("Focusable Components Map cannot be null. Make sure to override the getFocusableComponentsMap method");
        }
        if (!isPluginCycleAlreadySet) {
            setCurrentComponentsFocusCycle(componentFocusCycle);
        }

        DfnFocusTraversalPolicy focusTraversalPolicy = new DfnFocusTraversalPolicy();

        // With an empty map or cycle the policy gets no links but is still installed below.
        if (!focusableComponentsMap.isEmpty() && !componentFocusCycle.isEmpty()) {
            focusTraversalPolicy.setFirstComponent(focusableComponentsMap.get(componentFocusCycle.getFirst()));
            focusTraversalPolicy.setDefaultComponent(focusableComponentsMap.get(componentFocusCycle.getFirst()));
            focusTraversalPolicy.setLastComponent(focusableComponentsMap.get(componentFocusCycle.getLast()));

            for (int i = 0; i < componentFocusCycle.size() - 1; i++) {
                focusTraversalPolicy.setComponentAfter(focusableComponentsMap.get(componentFocusCycle.get(i)), focusableComponentsMap.get(componentFocusCycle.get(i + 1)));
            }

            focusTraversalPolicy.setComponentAfter(focusableComponentsMap.get(componentFocusCycle.getLast()), focusableComponentsMap.get(componentFocusCycle.getFirst()));

            for (int i = componentFocusCycle.size() - 1; i > 0; i--) {
                focusTraversalPolicy.setComponentBefore(focusableComponentsMap.get(componentFocusCycle.get(i)), focusableComponentsMap.get(componentFocusCycle.get(i - 1)));
            }
            focusTraversalPolicy.setComponentBefore(focusableComponentsMap.get(componentFocusCycle.getFirst()), focusableComponentsMap.get(componentFocusCycle.getLast()));
        }

        // The policy is set on the focus cycle root ancestor, not on this panel, so it governs
        // every component under that root. With no such ancestor this call throws
        // NullPointerException.
        getFocusCycleRootAncestor().setFocusTraversalPolicy(focusTraversalPolicy);

    }

    public void setCustomFocusTraversalKey(int traversalKey) throws Exception {

        // The chosen key, with no modifiers, becomes the only forward traversal key of the focus
        // cycle root. For example, KeyEvent.VK_ENTER makes Enter move focus forward and Tab stops
        // doing so. A value of -1 is rejected.
        if (traversalKey != -1) {
            setCurrentFocusTraversalKey(traversalKey);
            Set forwardKeys = new HashSet();
            forwardKeys.add(KeyStroke.getKeyStroke(traversalKey, 0));
            this.getFocusCycleRootAncestor().setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        } else {
            throw new Exception("Custom focus traversal key is not set");
        }

    }

    public boolean isAllSetAsDefaultEnable() {
        return false;
    }

    public boolean isTableCustomizeEnable() {
        return false;
    }

    public boolean isPluginDisableMode() {
        return false;
    }

    public boolean disableOnClickGlobalSearch() {
        return false;
    }

    public boolean isEnablePluginSpecificSettingsWindow() {
        return false;

    }

    public void loadPluginSpecificSettingWindow() {

    }

    public boolean isTradePlugin() {
        return false;
    }

    public AbstractPlugin getParentAbstractPlugin() {
        return parentAbstractPlugin;
    }

    public void setParentAbstractPlugin(AbstractPlugin parentAbstractPlugin) {
        this.parentAbstractPlugin = parentAbstractPlugin;
    }

    public void setDefaultSymbol() {
        // Applies the default symbol only to a plugin with no symbol yet that supports symbols,
        // and only when the setting is non-empty. The global search popup is hidden first.
        if ((getSymbolSearchedObject() == null) && !SharedMethods.isNullOrEmptyString(Settings.getDefaultSymbol()) && isSymbolSupported()) {
            try {
                if (GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).isVisible()) {
                    GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).hideGlobalSearchPopup();
                }
                // The setting is read as exchange, hyphen, symbol; the exchange is also passed as
                // the third lookup argument. For example, "ABC-XYZ" gives exchange ABC and symbol
                // XYZ, and "ABC-XYZ-B" also gives symbol XYZ. A setting without a hyphen throws
                // and is logged.
                String exchange = Settings.getDefaultSymbol().split("-")[0];
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject((Settings.getDefaultSymbol()).split("-")[1], exchange, exchange, false);
                if (symbolSearchObject != null) {
                    fireSymbolChanged(symbolSearchObject);
                }
            } catch (Exception e) {
                DFNLogger.error(AbstractPlugin.class, "Error in setting default symbol", e);
            }
        }
    }

    public void setWatchlistSelectedSymbol(String symbolKey) {
        // Same guards and popup handling as setDefaultSymbol, except no default setting is needed.
        // The given full key is resolved directly.
        if ((getSymbolSearchedObject() == null) && isSymbolSupported()) {
            try {
                if (GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).isVisible()) {
                    GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).hideGlobalSearchPopup();
                }
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(symbolKey, false);
                if (symbolSearchObject != null) {
                    fireSymbolChanged(symbolSearchObject);
                }
            } catch (Exception e) {
                DFNLogger.error(AbstractPlugin.class, "Error in setting setWatchlistSelectedSymbol()", e);
            }
        }
    }

    private final boolean isSymbolSupported() {
        // Symbol-specific plugins support symbols, and so does the plugin whose id is
        // "ID_PRO_CHART". Every other plugin does not.
        if (isSymbolSpecific()) {
            return true;
        }
        if (getPluginID().equals("ID_PRO_CHART")) {
            return true;
        }
        return false;
    }

    public FeatureComponent getCustomFeatureComponent() {
        return null;
    }
    
      public void updateSingleInstancePlugin(String pluginID,boolean isSingleView) {        
       
    }
      
    public String getWatchlistContent() {        
        return  "";
    }
    
    public Object getSavesStatusBean() {        
        return  null;
    }
    
    public boolean isNotShowOnWindowsMenu() {
        return false;
    }

    public void tradeAccountSummeryDependableTasks() {
      
    }

    public void currencyListDependableTasks() {
   
    }

    public String getSelectedSymbolKey() {
        return null;
    }

    /**
     * Mouse listener attached during full preview that offers a right-click menu for leaving
     * preview mode.
     */
    public class PopupAction extends MouseAdapter {
    	final AbstractPlugin plugin;

    	/**
    	 * The enclosing plugin is captured when the listener is created, so one instance serves
    	 * every component it is added to.
    	 */
    	PopupAction() {
    		this.plugin = AbstractPlugin.this;
    	}

    	@Override
    	public void mouseReleased(MouseEvent e) {
    		// Only the right button (BUTTON3), on release, opens the menu. A new one-item menu is
    		// built each time at the click point, and its action is handled by
    		// AbstractPluginPopupActionClosure bound to this listener.
    		if (e.getButton() == MouseEvent.BUTTON3) {
    			JPopupMenu menu = new JPopupMenu();
    			JMenuItem item = new JMenuItem(Language.getString("EXIT_PREVIEW_MODE"));
    			item.addActionListener(new AbstractPluginPopupActionClosure(this));
    			menu.add(item);
    			menu.setEnabled(true);
    			menu.show(e.getComponent(), e.getX(), e.getY());
    		}
    	}
    }

    /**
       * Type of status requested from a plugin: its default settings or the state to save.
       */
      public enum StatusInvokeType {
        /**
         * The save paths (savePluginActionPerformed and the send-to-new-page methods) treat
         * element 0 of the SAVE_STATE status as the String content to store.
         */
        DEFAULT_STATE , SAVE_STATE;
      }
}
