/*
 * A per-screen dialog that pairs a symbol search panel with a grid of menu items, one for each
 * symbol-specific plugin, plus a default item whose text updateTitle sets. It has two sizes:
 * collapsed at 220x54, showing only the search row, and expanded at 400 wide with the grid's
 * height added. showGlobalSearchPopup works out a parent component from the selected plugin,
 * workspace container or current frame. When that leads to a frame other than the dialog's owner,
 * it builds a new popup for that frame, registers it with GlobalSearchPopupManager and shows it
 * instead. The listener classes in this package read and set the package-private fields directly.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.commands.shortcut.ShortCutKeyObject;
import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.core.menus.SymbolPluginRegistry;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GlobalSearchPopup extends JDialog implements Themeable {

    /**
     * Package-private so the listener classes can reach the search panel's state and methods.
     */
    GlobalSearchPanel searchPanel;
    int screenId;

    /**
     * Set by createMenuItems to 25 per grid row and added to the base height of 54 when the popup
     * is expanded.
     */
    private int expandedHeight;

    /**
     * The current size state, changed only by collapse and expand and read by
     * OptionsToggleListener.
     */
    boolean optionsExpanded = true;

    private HashMap<String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();
    private JMenuItem defaultItem;
    private JButton optionsButton;
    /**
     * The user's last choice from the options button; showGlobalSearchPopup expands only when the
     * caller asks for it and this is true.
     */
    boolean expandedPreferred = true;
    private JPanel menuPanel;
    private Frame ownerFrame;
    private Component parentComponent;


    public GlobalSearchPopup(Frame owner, int screen) {

        super(owner, Language.getString("NAVIGATOR"));
        Theme.getSharedInstance().registerComponent(this);
        // The preferred size matches the collapsed size, but after pack the size is set to the
        // expanded size, so a new popup starts expanded.
        this.setPreferredSize(new Dimension(220, 54));
        this.setResizable(false);
        this.screenId = screen;
        this.ownerFrame = owner;

        // Content pane rows: the menu grid fills the flexible first row and the search row takes
        // the fixed 25-high second row, in the order the two are added below.
        getContentPane().setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "25"}));

        searchPanel = new GlobalSearchPanel();
        searchPanel.setPluginScreenId(screen);
        UIContext.getSharedInstance().setGlobalSearchBox(screen, searchPanel);
        searchPanel.setParentContainer(this);


        optionsButton = new JButton();
        optionsButton.setIcon(Theme.getImageIcon("common/more_options.gif"));
        optionsButton.setContentAreaFilled(false);
        optionsButton.setBorder(null);
        optionsButton.setFocusPainted(false);
        optionsButton.setPreferredSize(new Dimension(12, 22));

        optionsButton.addActionListener(new OptionsToggleListener(this));

        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"100%", "12"}, new String[]{"100%"}));
        panel.add(searchPanel);
        panel.add(optionsButton);

        getContentPane().add(createMenuItems());
        getContentPane().add(panel);

        GUISettings.applyOrientation(this);
        pack();
        // For example, 5 plugins give 6 cells and 3 grid rows, so expandedHeight is 75 and the
        // size is 400x129.
        this.setSize(new Dimension(400, 54 + expandedHeight));

        ShortCutKeyStore.getSharedInstance();

        // Losing window focus hides the popup or only its results, depending on which window gains
        // focus.
        addWindowFocusListener(new PopupFocusListener(this));
    }


    final void collapse() {

        setSize(new Dimension(220, 54));
        optionsButton.setIcon(Theme.getImageIcon("common/less_options.gif"));
        optionsExpanded = false;
    }

    final void expand() {

        setSize(new Dimension(400, 54 + expandedHeight));
        optionsButton.setIcon(Theme.getImageIcon("common/more_options.gif"));
        optionsExpanded = true;
    }


    public void showGlobalSearchPopup(boolean showExpanded) {
        String linkID = null;
        try {

            // The parent component is taken in priority order: the selected plugin's container,
            // then the selected workspace container's parent, then the current frame.
            if (UIContext.getSharedInstance().getSelectedPlugin() != null) {
                AbstractPlugin selectedPlugin = UIContext.getSharedInstance().getSelectedPlugin();
                if (selectedPlugin instanceof Linkable) {
                    linkID = ((Linkable) selectedPlugin).getLinkGroup();
                }

                parentComponent = selectedPlugin.getParentContainer();
            }
            else if (UIContext.getSharedInstance().getSelectedAbstractContainer() != null) {
                WorkspaceContainer workspaceContainer = UIContext.getSharedInstance().getSelectedAbstractContainer();
                linkID = workspaceContainer.getLinkGroup();
                parentComponent = workspaceContainer.getParentContainer();
            }
            else {
                parentComponent = UIContext.getSharedInstance().getCurrentFrame();

            }

            Frame frame;

            // Only a JFrame parent is used directly; any other parent, including null, falls back
            // to the current frame.
            if (parentComponent instanceof JFrame) {
                frame = (Frame) parentComponent;
            }
            else {
                frame = UIContext.getSharedInstance().getCurrentFrame();
            }


            // The owner frame is fixed when the dialog is built, so this instance is reused only
            // for that frame. Otherwise a new popup for the other frame takes this screen's entry
            // in the manager and shows itself, and this method does not dispose the old instance.
            if (frame == ownerFrame) {

                if (showExpanded && expandedPreferred) {
                    setTitle(Language.getString("NAVIGATOR"));
                    expand();

                }
                else {
                    // Without a selected plugin the plain navigator title is used.
                    AbstractPlugin titlePlugin = UIContext.getSharedInstance().getSelectedPlugin();
                    if (titlePlugin != null) {
                        // The localized pattern is filled with the selected plugin's localized
                        // name.
                        setTitle(String.format(Language.getString("NAVIGATOR_SYMBOL_MODE"), Language.getString(titlePlugin.getLanguageID())));
                    }
                    else {
                        setTitle(Language.getString("NAVIGATOR"));
                    }
                    collapse();

                }

                searchPanel.hidePopups();
                updateTitle();

                // A null or empty link group switches the panel's link combo to "unlink".
                if (!SharedMethods.isNullOrEmptyString(linkID)) {
                    searchPanel.getLinkSelectionCombo().linkSelectionActionPerformed(linkID);
                }
                else {
                    searchPanel.getLinkSelectionCombo().linkSelectionActionPerformed("unlink");
                }

                searchPanel.focusSearchField();

                // The popup is centred on the chosen parent component before it is shown and
                // raised.
                SharedMethods.placeInSelectedComponentCenter(parentComponent, this);
                this.setVisible(true);
                this.toFront();
            }
            else {
                GlobalSearchPopup popup = new GlobalSearchPopup(frame, screenId);
                GlobalSearchPopupManager.getSharedInstance().setSearchPopup(screenId, popup);
                popup.showGlobalSearchPopup(showExpanded);
            }
        }
        catch (Exception ex) {
            // Any failure while choosing or showing is logged, and the popup may then stay hidden.
            DFNLogger.getSharedInstance().error(GlobalSearchPopup.class, ex);
        }
    }

    public void hideGlobalSearchPopup() {

        searchPanel.hidePopups();
        this.setVisible(false);
        hideSearchResults();
    }

    public void hideSearchResults() {
        searchPanel.hideSearchPopupOnly();
    }


    private final JPanel createMenuItems() {

        Hashtable<String, AbstractPlugin> hashTable = SymbolPluginRegistry.getSharedInstance().getSymbolSpecificPlugins();


        // The TreeMap sorts plugins by registry key, so items fill the two-column grid in key
        // order.
        Map<String, AbstractPlugin> sortedMap = new TreeMap<String, AbstractPlugin>(hashTable);

        int rows = sortedMap.size() + 1;

        // Cells are the plugin count plus one, and rows are that count divided by two, rounded up.
        // For example, 4 plugins give 5 cells and 3 rows, and an empty registry gives 1 row with
        // expandedHeight 25.
        int finalRowCount = rows % 2 == 0 ? rows / 2 : (rows / 2) + 1;

        String[] rowHeights = new String[finalRowCount];

        for (int i = 0; i < rowHeights.length; i++) {
            rowHeights[i] = "25";
        }
        expandedHeight = rowHeights.length * 25;

        menuPanel = new JPanel();
        menuPanel.setBackground(Theme.getColor("NAVIGATOR_BACK_COLOR"));

        menuPanel.setLayout(new FlexGridLayout(new String[]{"50%", "50%"}, rowHeights, 3, 0));

        defaultItem = new JMenuItem();
        ShortCutKeyObject shortCutKey = ShortCutKeyStore.getSharedInstance().getShortCutKey("FIRE_SYMBOL_CHANGED");
        // When the store has no entry for this command, a fixed fallback shortcut object is built
        // so the default item can still get an accelerator.
        if (shortCutKey == null) {
            shortCutKey = new ShortCutKeyObject("0|10", "FIRE_SYMBOL_CHANGED", 0, 10, "Enter");
        }
        KeyStroke keyStroke = null;

        try {
            // If building the keystroke fails, keyStroke stays null and the default item gets no
            // accelerator.
            keyStroke = KeyStroke.getKeyStroke(shortCutKey.getKeyCode(), shortCutKey.getModifierEx());
        }
        catch (Exception ex) {
            DFNLogger.error(GlobalSearchPopup.class, "", ex);
        }
        if (keyStroke != null) {
            defaultItem.setAccelerator(keyStroke);
        }
        defaultItem.addActionListener(new SymbolSelectionListener(this));

        for (String key : sortedMap.keySet()) {
            AbstractPlugin plugin = sortedMap.get(key);
            String languageID = plugin.getLanguageID();
            String name = Language.getString(languageID);

            // Each item gets a navigator UI here, and ModuleMenuItem builds a new one on every
            // updateUI so theme refreshes keep the look.
            JMenuItem item = new ModuleMenuItem(this, name);
            NavigatorMenuItemUI menuUI = new NavigatorMenuItemUI(this);
            menuUI.setAcceleratorForeColor(Theme.getColor("NAVIGATOR_FORE_COLOR"));
            item.setUI(menuUI);
            item.setForeground(Theme.getColor("NAVIGATOR_FORE_COLOR"));
            item.setBackground(Theme.getColor("NAVIGATOR_BACK_COLOR"));

            String shortcutKeyID = plugin.getShortCutKeyCode();
            if (!SharedMethods.isNullOrEmptyString(shortcutKeyID)) {
                ShortCutKeyObject shortCutKeyObject = ShortCutKeyStore.getSharedInstance().getKeyCommand(shortcutKeyID);

                if (shortCutKeyObject != null) {
                    try {
                        // keyStroke is reused from the default item; if the lookup returns null or
                        // throws, this item is left without an accelerator.
                        keyStroke = KeyStroke.getKeyStroke(shortCutKeyObject.getKeyCode(), shortCutKeyObject.getModifierEx());
                        if (keyStroke != null) {
                            item.setAccelerator(keyStroke);
                        }
                    }
                    catch (Exception ex) {
                        DFNLogger.error(getClass(), "", ex);
                    }
                }
            }
            // The registry key is stored as the map key, and updateMenuItems later passes it to
            // PluginContext.getPlugin as a plugin id.
            menuItems.put(key, item);
            item.addActionListener(new ModuleOpenListener(this, key));
            menuPanel.add(item);
        }
        return menuPanel;
    }

    public void setSearchText(String searchText) {
        searchPanel.setSearchFiledText(searchText);
    }

    public SymbolSearchObject getSymbolSearchObject(boolean setDefaultSymbol) {
        return searchPanel.getCurrentSymbolSearchObject(setDefaultSymbol);
    }

    public void fireModuleOpened() {
        searchPanel.clearSearchFieldText();
        searchPanel.setCurrentSymbolSearchObject(null);
    }

    public void setCommand(String command) {
        searchPanel.setCommand(command);
    }

    public boolean isInSSMode() {
        // True only while the search field has focus and holds non-empty text.
        return searchPanel.getSearchField().hasFocus() && !SharedMethods.isNullOrEmptyString(searchPanel.getSearchFieldText());
    }

    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        // The menu panel's background is set again after the tree-wide UI update, so it keeps the
        // navigator colour.
        menuPanel.setBackground(Theme.getColor("NAVIGATOR_BACK_COLOR"));
    }

    public void dispose() {
        super.dispose();
        // Unregistering after disposal stops the theme from calling applyTheme on a disposed
        // dialog.
        Theme.getSharedInstance().unRegisterComponent(this);
    }

    /**
     * Each element is cast to String, so a non-String element throws. Ids with no menu item, or
     * with no plugin, are left unchanged. For the others, the accelerator is set from the current
     * shortcut store, or cleared when the plugin has no code, the store has no entry, or no
     * keystroke results.
     */
    public void updateMenuItems(Object[] moduleArray) {
        for (Object element : moduleArray) {
            String moduleID = (String) element;

            if (menuItems.containsKey(element)) {
                AbstractPlugin plugin = PluginContext.getPluginContext()
                        .getPlugin(moduleID);

                if (plugin != null) {
                    String shortcutKey = plugin.getShortCutKeyCode();

                    if (!SharedMethods.isNullOrEmptyString(shortcutKey)) {
                        ShortCutKeyObject obj = ShortCutKeyStore.getSharedInstance().getKeyCommand(shortcutKey);

                        if (obj != null) {
                            KeyStroke keyStroke = KeyStroke.getKeyStroke(obj.getKeyCode(), obj.getModifierEx());

                            if (keyStroke != null) {
                                menuItems.get(moduleID).setAccelerator(keyStroke);
                                continue;
                            }
                        }
                    }
                    menuItems.get(moduleID).setAccelerator(null);
                }
            }
        }
    }

    /**
     * Sets the default item's text. It uses the selected plugin's name, except when the screen's
     * frame has focus and that plugin lives in a JFrame. Without a selected plugin, it uses the
     * plugin in the desktop's selected internal frame. Every other case gets the
     * FIRE_SYMBOL_CHANGED text.
     */
    private final void updateTitle() {
        String txt;
        AbstractPlugin selectedPlugin = UIContext.getSharedInstance().getSelectedPlugin();

        if (selectedPlugin != null) {

            if (UIContext.getSharedInstance().getFrameInScreen(screenId).isFocusOwner() && selectedPlugin.getParentContainer() instanceof JFrame) {
                txt = Language.getString("FIRE_SYMBOL_CHANGED");
            }
            else {
                txt = Language.getString(selectedPlugin.getLanguageID());
            }
        }
        else {

            WorkspaceContainer workspaceContainer = UIContext.getSharedInstance().getSelectedAbstractContainer();
            if (workspaceContainer instanceof DesktopContainer) {
                // For a DesktopContainer the container component is cast to JDesktopPane, and the
                // first component of the selected internal frame's content pane decides the text.
                JInternalFrame frame = ((JDesktopPane) workspaceContainer.getContainerComponent()).getSelectedFrame();
                if (frame != null && frame.getContentPane().getComponent(0) instanceof AbstractPlugin) {
                    txt = Language.getString(((AbstractPlugin) (frame.getContentPane().getComponent(0))).getLanguageID());
                }
                else {
                    txt = Language.getString("FIRE_SYMBOL_CHANGED");
                }
            }
            else if (workspaceContainer != null) {
                txt = Language.getString("FIRE_SYMBOL_CHANGED");
            }
            else {
                txt = Language.getString("FIRE_SYMBOL_CHANGED");
            }
        }
        defaultItem.setText(txt);
    }

    public Component getParentCmp() {
        return parentComponent;
    }

    public void searchKeyReleased(int keyCode, int modifiers) {
        searchPanel.searchKeyReleased(keyCode, modifiers);
    }

}
