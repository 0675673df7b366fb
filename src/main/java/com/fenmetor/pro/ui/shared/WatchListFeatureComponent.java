/*
 * Builds the watchlist's feature controls, either as a row of buttons or as a popup menu of
 * watchlist actions, on top of the shared FeatureComponent behaviour. The inherited link, resize,
 * detach, attach and default items are only relabelled with watchlist strings, while the
 * watchlist-only items are made lazily by private getters that cache them in fields.
 * createPopUpModeView calls every one of those getters, so the cached fields that reloadPanelView
 * toggles stay null until it has run. reloadPanelView then flips visibility between mode 0 (detach
 * offered) and mode 1 (attach offered). Item actions cast parentPlugin to WatchlistPanel and work
 * through its mediator, and any exception, including a failed cast, is logged rather than thrown.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.font.TextNumericFontChooser;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.dialogs.ColumnSelectionPopup;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Both constructors only forward to FeatureComponent; the second also passes the popUp flag on to
 * the superclass.
 */
public class WatchListFeatureComponent extends FeatureComponent {

    /**
     * Cached watchlist menu items: each stays null until its private getter first runs, and
     * reloadPanelView skips the ones still null.
     */
    private JMenuItem menuColumnSettings;
    private JMenuItem menuFont;
    private JMenuItem menuSelectionType;
    private JMenuItem menuUnsort;
    private JMenu menuDecimalPlaces;
    private JMenu menuCurrency;
    private JMenuItem menuRename;
    private JMenuItem menuDuplicate;
    private JMenuItem menuDelete;
    /**
     * Holds ten radio buttons whose text the decimal-places menu copies, in order: the default
     * label first, then "0" to "8".
     */
    private JRadioButton[] decimalPlcArr;
    private JRadioButton[] currencyArr;
    /**
     * Currency keys from SharedMethods.getCurrencyList, keyed by Integer; getCurrencyMenu reads
     * them by index from 0 to size-1.
     */
    private Hashtable<Integer, String> hashtable;

    public WatchListFeatureComponent(AbstractPlugin parentPlugin) {
        super(parentPlugin);
    }

    public WatchListFeatureComponent(AbstractPlugin parentPlugin, boolean popUpMode) {
        super(parentPlugin, popUpMode);
    }

    /**
     * Keeps the inherited item and only replaces its text with a watchlist string. Because the
     * text is set on every call, each call of this getter applies the label again. The four
     * overrides below follow the same pattern.
     */
    @Override
    protected JMenu getLinkMenu() {
        JMenu mnuLink1 = super.getLinkMenu();
        mnuLink1.setText(Language.getString("WATCHLIST_LINK"));
        return mnuLink1;
    }

    @Override
    protected JMenuItem getTableColumnResizeMenu() {
        JMenuItem mnuTableColumnResize1 = super.getTableColumnResizeMenu();
        mnuTableColumnResize1.setText(Language.getString("WATCHLIST_RESIZE"));
        return mnuTableColumnResize1;
    }

    @Override
    public JMenuItem getDetachMenu() {
        JMenuItem mnuDetach1 = super.getDetachMenu();
        mnuDetach1.setText(Language.getString("WATCHLIST_DETACH"));
        return mnuDetach1;
    }

    @Override
    protected JMenuItem getAttachMenu() {
        JMenuItem mnuAttach1 = super.getAttachMenu();
        mnuAttach1.setText(Language.getString("WATCHLIST_ATTACH"));
        return mnuAttach1;
    }

    @Override
    protected JMenuItem getSetAsDefaultMenu() {
        JMenuItem mnuSetAsDefault1 = super.getSetAsDefaultMenu();
        mnuSetAsDefault1.setText(Language.getString("WATCHLIST_DEFAULT_SETTINGS"));
        return mnuSetAsDefault1;
    }

    /**
     * Button layout: each control the superclass getter returns non-null is added. The order of
     * the add calls (link combo, invoke, print, resize, orientation, detach, attach, default) is
     * the order they take in the panel.
     */
    @Override
    protected synchronized void createButtonModeView(JPanel featureTempPanel) {
        if (getLinkSelectionCombo() != null) {
            featureTempPanel.add(getLinkSelectionCombo());
        }
        if (getInvokeButton() != null) {
            featureTempPanel.add(getInvokeButton());
        }
        if (getPrintButton() != null) {
            featureTempPanel.add(getPrintButton());
        }
        if (getTableColumnResizeButton() != null) {
            featureTempPanel.add(getTableColumnResizeButton());
        }
        if (getSetOrientationButton() != null) {
            featureTempPanel.add(getSetOrientationButton());
        }
        if (getDetachButton() != null) {
            featureTempPanel.add(getDetachButton());
        }
        if (getAttachButton() != null) {
            featureTempPanel.add(getAttachButton());
        }
        if (getSetAsDefaultButton() != null) {
            featureTempPanel.add(getSetAsDefaultButton());
        }
        // Not opaque, so whatever is behind the panel shows through between the buttons.
        featureTempPanel.setOpaque(false);
    }

    /**
     * Popup layout: collects all feature actions into a fresh JPopupMenu and puts only the link
     * combo, expand, custom and settings buttons in the panel itself. The order of those buttons
     * depends on orientation and platform.
     */
    @Override
    protected synchronized void createPopUpModeView(JPanel featureTempPanel) {

        // The combo is parked in the temp link store and hidden here. It is added to the panel
        // further down through getTempLinkStore.
        if (getLinkSelectionCombo() != null) {
            setTempLinkStore(getLinkSelectionCombo());
            linkSelectionCombo.setVisible(false);
        }

        // A new popup is built on each call, so items from an earlier call are not carried over
        // into this menu.
        featurePopUp = new JPopupMenu();
        featurePopUp.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Revalidates this component just before the popup shows, so the layout is
                // computed again at that point.
                validate();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        // Menu order is fixed by these checks: link, detach/attach, default, then the watchlist
        // items, print, layer, rename, duplicate, delete.
        if (getLinkMenu() != null) {
            featurePopUp.add(getLinkMenu());
        }
        if (getDetachMenu() != null) {
            getDetachMenu().setIcon(Theme.getImageIcon("commonfeatures/detach.png"));
            featurePopUp.add(getDetachMenu());
        }
        if (getAttachMenu() != null) {
            getAttachMenu().setIcon(Theme.getImageIcon("commonfeatures/attach.png"));
            featurePopUp.add(getAttachMenu());
        }
        if (getSetAsDefaultMenu() != null) {
            getSetAsDefaultMenu().setIcon(Theme.getImageIcon("popupwindow/default.png"));
            featurePopUp.add(getSetAsDefaultMenu());
        }
        // The watchlist getters cache their items, so the getter called for setIcon and the one
        // called for add hand back the same object.
        if (getColumnSettingsMenu() != null) {
            getColumnSettingsMenu().setIcon(Theme.getImageIcon("popupwindow/column.gif"));
            featurePopUp.add(getColumnSettingsMenu());
        }
        if (getTableColumnResizeMenu() != null) {
            getTableColumnResizeMenu().setIcon(Theme.getImageIcon("common/resize.png"));
            featurePopUp.add(getTableColumnResizeMenu());
        }
        if (getFontsMenu() != null) {
            getFontsMenu().setIcon(Theme.getImageIcon("rightclick/font.png"));
            featurePopUp.add(getFontsMenu());
        }
        if (getSelectionTypeMenu() != null) {
            getSelectionTypeMenu().setIcon(Theme.getImageIcon("common/cell_selection_type.png"));
            featurePopUp.add(getSelectionTypeMenu());
        }
        if (getUnsortMenu() != null) {
            getUnsortMenu().setIcon(Theme.getImageIcon("watchlist/unsort.gif"));
            featurePopUp.add(getUnsortMenu());
        }
        if (getDecimalPlacesMenu() != null) {
            getDecimalPlacesMenu().setIcon(Theme.getImageIcon("popupwindow/decimal.gif"));
            featurePopUp.add(getDecimalPlacesMenu());
        }
        if (getCurrencyMenu() != null) {
            getCurrencyMenu().setIcon(Theme.getImageIcon("watchlist/currency.gif"));
            featurePopUp.add(getCurrencyMenu());
        }
        if (getPrintMenu() != null) {
            getPrintMenu().setIcon(Theme.getImageIcon("common/print.gif"));
            featurePopUp.add(getPrintMenu());
        }

        // Change-layer and rename are added without an icon.
        if (getChangeLayerMenu() != null) {
            featurePopUp.add(getChangeLayerMenu());
        }
        if (getRenameMenu() != null) {
            featurePopUp.add(getRenameMenu());
        }
        if (getDuplicateMenu() != null) {
            getDuplicateMenu().setIcon(Theme.getImageIcon("watchlist/Duplicate.png"));
            featurePopUp.add(getDuplicateMenu());
        }
        if (getDeleteMenu() != null) {
            getDeleteMenu().setIcon(Theme.getImageIcon("alert/delete.png"));
            featurePopUp.add(getDeleteMenu());
        }

        // New expand, settings and spacer controls are created on every call, replacing any made
        // before.
        allFeatureButton = new AllFeatureButton();
        expandButton = new ExpandBtn();
        freeSpace = new JLabel("");
        freeSpace2 = new JLabel("");


        // Left-to-right on a platform other than macOS gives the order combo, expand, spacer,
        // custom, settings. The else branch is the exact negation of this test, so one of the two
        // branches always runs.
        if (parentPlugin.getComponentOrientation().isLeftToRight() && !SharedMethods.isMacOSX()) {

            if (getLinkSelectionCombo() != null) {
                featureTempPanel.add(getTempLinkStore());
                linkSelectionCombo.setVisible(false);
            }

            if (parentPlugin.isExpandable()) {
                featureTempPanel.add(expandButton);
                featureTempPanel.add(freeSpace2);
            }

            if (parentPlugin.isCustomButtonEnabled() && customFeatureButton != null) {

                featureTempPanel.add(customFeatureButton);
            }

            if (parentPlugin.isSettingButtonEnabled()) {
                featureTempPanel.add(allFeatureButton);
            }

        } else if (!parentPlugin.getComponentOrientation().isLeftToRight() || SharedMethods.isMacOSX()) {

            if (parentPlugin.isCustomButtonEnabled() && customFeatureButton != null) {
                featureTempPanel.add(customFeatureButton);
            }

            if (parentPlugin.isSettingButtonEnabled()) {
                featureTempPanel.add(freeSpace);
                featureTempPanel.add(allFeatureButton);
            }

            if (parentPlugin.isExpandable()) {
                featureTempPanel.add(freeSpace2);
                featureTempPanel.add(expandButton);
            }

            if (getLinkSelectionCombo() != null) {
                featureTempPanel.add(getTempLinkStore());
                linkSelectionCombo.setVisible(false);
            }
        }

        featureTempPanel.setOpaque(false);
        // Applies the GUI orientation to the popup, and registers this component with the shared
        // Theme.
        GUISettings.applyOrientation(featurePopUp);
        Theme.getSharedInstance().registerComponent(this);
    }

    /**
     * Toggles visibility for the two panel states. In mode 0 detach and default are offered and
     * attach is hidden. In mode 1 attach is shown and detach and default are hidden. Any other
     * mode changes nothing, and null controls are skipped.
     */
    @Override
    protected synchronized void reloadPanelView(short mode) {
        switch (mode) {
            // Mode 0 in popup mode: every menu item is visible except attach.
            case 0:
                if (popUpMode) {
                    if (mnuLink != null) {
                        mnuLink.setVisible(true);
                    }
                    if (mnuDetach != null) {
                        mnuDetach.setVisible(true);
                    }
                    if (mnuAttach != null) {
                        mnuAttach.setVisible(false);
                    }
                    if (mnuSetAsDefault != null) {
                        mnuSetAsDefault.setVisible(true);
                    }
                    if (mnuChangeLayer != null) {
                        mnuChangeLayer.setVisible(true);
                    }
                    if (menuColumnSettings != null) {
                        menuColumnSettings.setVisible(true);
                    }
                    if (mnuTableColumnResize != null) {
                        mnuTableColumnResize.setVisible(true);
                    }
                    if (menuFont != null) {
                        menuFont.setVisible(true);
                    }
                    if (menuSelectionType != null) {
                        menuSelectionType.setVisible(true);
                    }
                    if (menuUnsort != null) {
                        menuUnsort.setVisible(true);
                    }
                    if (menuDecimalPlaces != null) {
                        menuDecimalPlaces.setVisible(true);
                    }
                    if (menuCurrency != null) {
                        menuCurrency.setVisible(true);
                    }
                    if (mnuPrint != null) {
                        mnuPrint.setVisible(true);
                    }
                    if (menuRename != null) {
                        menuRename.setVisible(true);
                    }
                    if (menuDuplicate != null) {
                        menuDuplicate.setVisible(true);
                    }
                    if (menuDelete != null) {
                        menuDelete.setVisible(true);
                    }

                } else {
                    if (linkSelectionCombo != null) {
                        linkSelectionCombo.setVisible(true);
                    }
                    if (invokeButton != null) {
                        invokeButton.setVisible(true);
                    }
                    if (detachButton != null) {
                        detachButton.setVisible(true);
                    }
                    if (attachButton != null) {
                        attachButton.setVisible(false);
                    }
                    if (setAsDefaultButton != null) {
                        setAsDefaultButton.setVisible(true);
                    }
                    if (tableColumnResizeButton != null) {
                        tableColumnResizeButton.setVisible(true);
                    }
                    if (printButton != null) {
                        printButton.setVisible(true);
                    }
                }
                break;

            // Mode 1 in popup mode: the watchlist items stay visible, detach and set-as-default
            // are hidden, and attach is shown.
            case 1:
                if (popUpMode) {
                    if (mnuLink != null) {
                        mnuLink.setVisible(true);
                    }
                    if (mnuPrint != null) {
                        mnuPrint.setVisible(true);
                    }
                    if (mnuTableColumnResize != null) {
                        mnuTableColumnResize.setVisible(true);
                    }
                    if (mnuDetach != null) {
                        mnuDetach.setVisible(false);
                    }
                    if (mnuAttach != null) {
                        mnuAttach.setVisible(true);
                    }
                    if (mnuSetAsDefault != null) {
                        mnuSetAsDefault.setVisible(false);
                    }
                    if (mnuChangeLayer != null) {
                        mnuChangeLayer.setVisible(true);
                    }
                    if (menuColumnSettings != null) {
                        menuColumnSettings.setVisible(true);
                    }
                    if (menuFont != null) {
                        menuFont.setVisible(true);
                    }
                    if (menuSelectionType != null) {
                        menuSelectionType.setVisible(true);
                    }
                    if (menuUnsort != null) {
                        menuUnsort.setVisible(true);
                    }
                    if (menuDecimalPlaces != null) {
                        menuDecimalPlaces.setVisible(true);
                    }
                    if (menuCurrency != null) {
                        menuCurrency.setVisible(true);
                    }
                    if (mnuPrint != null) {
                        mnuPrint.setVisible(true);
                    }
                    if (menuRename != null) {
                        menuRename.setVisible(true);
                    }
                    if (menuDuplicate != null) {
                        menuDuplicate.setVisible(true);
                    }
                    if (menuDelete != null) {
                        menuDelete.setVisible(true);
                    }
                } else {

                    if (linkSelectionCombo != null) {
                        linkSelectionCombo.setVisible(false);
                    }
                    if (invokeButton != null) {
                        invokeButton.setVisible(false);
                    }
                    if (printButton != null) {
                        printButton.setVisible(true);
                    }
                    if (tableColumnResizeButton != null) {
                        tableColumnResizeButton.setVisible(true);
                    }
                    if (mnuOrientation != null) {
                        mnuOrientation.setVisible(true);
                    }
                    if (detachButton != null) {
                        detachButton.setVisible(false);
                    }
                    if (attachButton != null) {
                        attachButton.setVisible(true);
                    }
                    if (setAsDefaultButton != null) {
                        setAsDefaultButton.setVisible(false);
                    }
                }
                break;
        }
    }

    // watchlist specific menues
    private final JMenuItem getColumnSettingsMenu() {
        // Built on the first call only. Its action opens a DfnTableCustomizer over the mediator's
        // watchlist table, and constructing the customizer is the whole action.
        if (menuColumnSettings == null) {
            menuColumnSettings = new JMenuItem(Language.getString("WATCHLIST_COLUMN_SETTINGS"));
            menuColumnSettings.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DFNLogger.log(WatchListFeatureComponent.class,"Column Settings");
                    try {
                        WatchlistMediator mediator = ((WatchlistPanel) parentPlugin).getMediator();
                        new DfnTableCustomizer(mediator.getWatchlistTable());
                    } catch (Exception e2) {
                        DFNLogger.error(WatchListFeatureComponent.class,e2.getMessage(), e2);
                    }

                }
            });
        }

        return menuColumnSettings;
    }

    private final JMenuItem getFontsMenu() {
        // The font action wraps the panel's tree table in a JTableWrapper and hands it to the
        // TextNumericFontChooser singleton accessor.
        if (menuFont == null) {
            menuFont = new JMenuItem(Language.getString("WATCHLIST_FONT"));
            menuFont.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DFNLogger.log(WatchListFeatureComponent.class,"Unsort Table");

                    try {
                        WatchlistPanel watchlistPanel = (WatchlistPanel) parentPlugin;
                        TextNumericFontChooser.getInstance(JTableWrapper.wrap(watchlistPanel.getTreeTable()));

                    } catch (Exception e2) {
                        DFNLogger.error(WatchListFeatureComponent.class,e2.getMessage(), e2);
                    }
                }
            });
        }

        return menuFont;
    }

    private final JMenuItem getSelectionTypeMenu() {
        // The selection-type action opens a ColumnSelectionPopup built from the mediator and the
        // mediator's own watchlist panel.
        if (menuSelectionType == null) {
            menuSelectionType = new JMenuItem(Language.getString("WATCHLIST_SELECTION_TYPE"));
            menuSelectionType.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DFNLogger.log(WatchListFeatureComponent.class,"Unsort Table");

                    try {
                        WatchlistMediator mediator = ((WatchlistPanel) parentPlugin).getMediator();
                        new ColumnSelectionPopup(mediator, mediator.getWatchlistPanel()).showPopup();

                    } catch (Exception e2) {
                        DFNLogger.error(WatchListFeatureComponent.class,e2.getMessage(), e2);
                    }
                }
            });
        }

        return menuSelectionType;
    }

    private final JMenuItem getUnsortMenu() {
        // The unsort behaviour lives in WatchListFeatureComponentClosure5, which receives this
        // component.
        if (menuUnsort == null) {
            menuUnsort = new JMenuItem(Language.getString("WATCHLIST_UNSORT"));
            menuUnsort.addActionListener(new WatchListFeatureComponentClosure5(this));
        }

        return menuUnsort;
    }

    /**
     * Builds a submenu of radio items: default, then 0 to 8 decimal places. The menu field is
     * assigned before the try, so if building fails the partly filled menu is still cached and
     * returned.
     */
    private final JMenuItem getDecimalPlacesMenu() {
        if (menuDecimalPlaces == null) {
            menuDecimalPlaces = new JMenu(Language.getString("WATCHLIST_DECIMAL"));
            DFNLogger.log(WatchListFeatureComponent.class,"Unsort Table");
            try {
                WatchlistPanel watchlistPanel = (WatchlistPanel) parentPlugin;
                WatchlistMediator mediator = watchlistPanel.getMediator();
                // These buttons are never shown themselves; only their text is copied into the
                // menu items below.
                decimalPlcArr = new JRadioButton[10];
                decimalPlcArr[0] = new JRadioButton(Language.getString("WATCHLIST_DEFAULT_PLACES")); //default
                decimalPlcArr[1] = new JRadioButton("0");
                decimalPlcArr[2] = new JRadioButton("1");
                decimalPlcArr[3] = new JRadioButton("2");
                decimalPlcArr[4] = new JRadioButton("3");
                decimalPlcArr[5] = new JRadioButton("4");
                decimalPlcArr[6] = new JRadioButton("5");
                decimalPlcArr[7] = new JRadioButton("6");
                decimalPlcArr[8] = new JRadioButton("7");
                decimalPlcArr[9] = new JRadioButton("8");

                List<JRadioButton> decimalPlcList = Arrays.asList(decimalPlcArr);
                ButtonGroup bg = new ButtonGroup();

                for (JRadioButton r1 : decimalPlcArr) {
                    // The value is the list index minus one: the default entry gives -1, "0" gives
                    // 0 and "8" gives 8. indexOf finds each button because every array slot holds
                    // a distinct object.
                    int decimalPlc = decimalPlcList.indexOf(r1) - 1; // First -1 is for default places

                    TWRadioButtonMenuItem rbm = new TWRadioButtonMenuItem(r1.getText());

                    // The ButtonGroup keeps the radio items mutually exclusive; choosing one
                    // clears the others.
                    bg.add(rbm); // Only For grouping
                    rbm.setPreferredSize(new Dimension(80, 24));
                    rbm.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
                    menuDecimalPlaces.add(rbm);
                    // Only the default entry (-1) starts selected, and a separator is added right
                    // after it to set it apart from the numeric choices.
                    if (decimalPlc == -1) {
                        rbm.setSelected(true);
                        menuDecimalPlaces.addSeparator();
                    }
                    // Each item gets its own listener holding its decimal value, the mediator and
                    // the panel, so the handler knows which count was chosen.
                    rbm.addActionListener(new WatchListFeatureComponentClosure6(this, mediator, decimalPlc, watchlistPanel));
                }
                GUISettings.applyOrientation(menuDecimalPlaces);
            } catch (Exception e2) {
                DFNLogger.error(WatchListFeatureComponent.class,e2.getMessage(), e2);
            }
        }

        return menuDecimalPlaces;
    }

    /**
     * Builds a currency submenu: a default entry, a separator, then one entry per currency, all in
     * one ButtonGroup and sharing one listener.
     */
    private final JMenuItem getCurrencyMenu() {
        if (menuCurrency == null) {
            menuCurrency = new JMenu(Language.getString("WATCHLIST_CURRENCY"));
            DFNLogger.log(WatchListFeatureComponent.class,"Unsort Table");

            try {
                WatchlistPanel watchlistPanel = (WatchlistPanel) parentPlugin;
                final WatchlistMediator mediator = watchlistPanel.getMediator();
                hashtable = SharedMethods.getCurrencyList();
                // Sized for every currency plus one slot for the default.
                currencyArr = new JRadioButton[hashtable.size() + 1];
                ButtonGroup buttonGroup = new ButtonGroup();
                // The default item's action command is this flag string and each currency item's
                // is its raw key, so the shared listener can tell the choices apart by command.
                final String currencyDefaultFlag = "WATCHLIST_CURRENCY_DEFAULT";
                ActionListener al = new WatchListFeatureComponentClosure7(this, mediator);

                // Unlike the decimal menu, nothing here is marked selected at start.
                JRadioButtonMenuItem currencyDefaultButton = new TWRadioButtonMenuItem(Language.getString("WATCHLIST_CURRENCY_DEFAULT"));
                menuCurrency.add(currencyDefaultButton);
                buttonGroup.add(currencyDefaultButton);
                currencyDefaultButton.setActionCommand(currencyDefaultFlag);
                currencyDefaultButton.addActionListener(al);

                menuCurrency.addSeparator();

                // Keys are looked up as 0 to size-1, so the list must be keyed by contiguous
                // indexes. A missing index gives a null key, which is then passed to
                // Language.getString and used as the action command.
                for (int i = 0; i < hashtable.size(); i++) {
                    String str = hashtable.get(i);
                    // The label is the localized text for the key, while the action command keeps
                    // the key itself.
                    JRadioButtonMenuItem rdm = new TWRadioButtonMenuItem(Language.getString(str));
                    menuCurrency.add(rdm);
                    buttonGroup.add(rdm);

                    rdm.setActionCommand(hashtable.get(i));
                    rdm.addActionListener(al);
                }

            } catch (Exception e2) {
                DFNLogger.error(WatchListFeatureComponent.class,e2.getMessage(), e2);
            }
        }

        return menuCurrency;
    }

    private final JMenuItem getRenameMenu() {
        // The rename action is in WatchListFeatureComponentClosure8, which receives this
        // component.
        if (menuRename == null) {
            menuRename = new JMenuItem(Language.getString("WATCHLIST_RENAME"));
            menuRename.addActionListener(new WatchListFeatureComponentClosure8(this));
        }
        return menuRename;
    }

    private final JMenuItem getDuplicateMenu() {
        // The duplicate action is in WatchListFeatureComponentClosure9, which receives this
        // component.
        if (menuDuplicate == null) {
            menuDuplicate = new JMenuItem(Language.getString("WATCHLIST_DUPLICATE"));
            menuDuplicate.addActionListener(new WatchListFeatureComponentClosure9(this));
        }

        return menuDuplicate;
    }

    private final JMenuItem getDeleteMenu() {
        // The delete action identifies the watchlist by the current screen id from UIContext plus
        // this panel's plugin id.
        if (menuDelete == null) {
            menuDelete = new JMenuItem(Language.getString("WATCHLIST_DELETE"));
            menuDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // The local variable shadows the inherited field; it is the same plugin,
                        // cast to WatchlistPanel so getPluginId is available.
                        WatchlistPanel parentPlugin = (WatchlistPanel) WatchListFeatureComponent.this.parentPlugin;
                        // Records the screen and plugin ids through the error logger, with no
                        // exception attached, before the deletion is requested.
                        DFNLogger.error(WatchListFeatureComponent.class,"ScreenID : " + UIContext.getSharedInstance().getCurrentScreenId() + ",PluginID :" + parentPlugin.getPluginId(), null);
                        // NavigatorContext performs the deletion. The screen id is read again at
                        // this moment, so it is the current screen, not necessarily the one the
                        // panel was created on.
                        NavigatorContext.getSharedInstance().deleteWatchListByFeatureComponent(UIContext.getSharedInstance().getCurrentScreenId(), parentPlugin.getPluginId());
                    } catch (Exception ex) {
                        DFNLogger.error(WatchListFeatureComponent.class,ex.getMessage(), ex);
                    }
                }
            });
        }

        return menuDelete;
    }
}
