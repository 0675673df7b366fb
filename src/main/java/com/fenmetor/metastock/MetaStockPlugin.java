/*
 * Swing plugin panel that lets the user choose which entitled default-market exchanges get
 * MetaStock auto-update (mode 0) or start a one-off manual update for a single exchange (mode 1).
 * setMode must be called to build any content, and both layouts fill the exchanges list from
 * ExchangeStore filtered through EntitlementManager. Every button click closes the plugin and
 * hands the work to a background thread. In mode 0 the thread enables or disables each market and
 * registers an ExchangeUpdateListener for confirmed markets. In mode 1 it starts history and
 * intraday updaters and listens for them itself, re-enabling the manual-update menu after both
 * report completion.
 */
package com.fenmetor.metastock;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.metastock.HistoryUpdaterListener;
import com.fenmetor.pro.metastock.IntradayUpdaterListener;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.metastock.MetaStockManager2;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.swing.CheckBoxList;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The class-level unchecked suppression covers the raw DefaultListModel, List and KeyValue uses
 * below; the two updater interfaces let the plugin receive completion callbacks for a manual
 * update.
 */
@SuppressWarnings("unchecked")
public class MetaStockPlugin extends AbstractPlugin implements Themeable, ActionListener, IntradayUpdaterListener, HistoryUpdaterListener {

    /**
     * Preferred size reported through getComponentWidth and getComponentHeight.
     */
    private int componentWidth = 290;
    private int componentHeight = 230;
    CheckBoxList marketCheckBoxList;
    JButton okButton;
    private JButton cancelButton;
    /**
     * Sorted, entitlement-filtered exchanges; indices in marketCheckBoxList match indices here
     * because the list model is filled in this order, and actionPerformed relies on that match.
     */
    List<KeyValue<String>> exchanges;
    /**
     * 0 builds the auto-update layout and 1 the manual one; any other value builds no content.
     */
    int mode;
    /**
     * Set by whichever of the history or intraday callbacks for manualUpdateKey arrives first; the
     * second matching callback finishes the manual update.
     */
    private String completedUpdaterKey;
    /**
     * Exchange of the manual update in progress; completion callbacks for any other code return
     * early.
     */
    private String manualUpdateKey;
    /**
     * Created on the first confirmed market and then reused, so later confirmed markets join the
     * same batch.
     */
    ExchangeUpdateListener updateListener;

    public MetaStockPlugin() {
    }

    /**
     * Chooses the layout from mode, so mode has to be set before this runs.
     */
    private final void initComponents() {
        if (mode == 0) {
            buildAutoUpdateLayout();
        } else if (mode == 1) {
            buildManualUpdateLayout();
        }
    }

    /**
     * The list panel must be built before selectAutoUpdateExchanges, because building it fills
     * both exchanges and marketCheckBoxList.
     */
    private final void buildAutoUpdateLayout() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createHeaderPanel(), BorderLayout.NORTH);
        panel.add(createListPanel(), BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);

        // add without a constraint puts the panel in BorderLayout's center, filling the plugin.
        setLayout(new BorderLayout());
        add(panel);

        selectAutoUpdateExchanges();
    }

    private final JPanel createHeaderPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"0"}, 4, 4));
        panel.add(new JLabel(Language.getString("MS_AUTO_UPDATE")));
        return panel;
    }

    private final JPanel createListPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(createExchangeCheckBoxList()), BorderLayout.CENTER);
        return panel;
    }

    /**
     * loadExchangeList replaces exchanges on each call, so the model and the list always come from
     * the same fresh load.
     */
    private final CheckBoxList createExchangeCheckBoxList() {
        DefaultListModel listModel = new DefaultListModel();
        loadExchangeList();
        for (KeyValue keyValue : exchanges) {
            listModel.addElement(keyValue);
        }
        marketCheckBoxList = new CheckBoxList(listModel);
        marketCheckBoxList.getCheckBoxListSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return marketCheckBoxList;
    }

    /**
     * The empty labels fill the stretching first column and the gap between the two fixed-width
     * buttons, pushing OK and Cancel to the right.
     */
    private final JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlexGridLayout(new String[]{"100%", "75", "5", "75"}, new String[]{"0"}, 4, 4));
        okButton = new JButton(Language.getString("MS_OK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(Language.getString("MS_CANCEL"));
        cancelButton.addActionListener(this);
        panel.add(new JLabel());
        panel.add(okButton);
        panel.add(new JLabel());
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Matches each auto-enabled market code against the exchange keys. For example, enabled
     * markets ["A"] and keys A and B check only A's entry; when nothing matches, the selection is
     * left untouched.
     */
    private final void selectAutoUpdateExchanges() {
        List selectedObjects = new ArrayList();
        for (Object object : MetaStockManager.getSharedInstance().getAutoUpdateEnabledMarkets()) {
            for (KeyValue kv : exchanges) {
                if (((String) kv.getKey()).equals((String) object)) {
                    selectedObjects.add(kv);
                }
            }
        }
        if (selectedObjects.size() > 0) {
            marketCheckBoxList.setSelectedObjects(selectedObjects.toArray());
        }
    }

    /**
     * One flat, borderless button per exchange; its action command carries the source id, which
     * actionPerformed reads back as sourceId.
     */
    private final void buildManualUpdateLayout() {
        setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"0"}, 4, 4));
        panel.add(new JLabel(Language.getString("MS_MANUAL_UPDATE")));
        add(panel, BorderLayout.NORTH);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        loadExchangeList();
        JButton button;

        for (KeyValue kv : exchanges) {
            button = new JButton(kv.getValue());
            button.setFont(button.getFont().deriveFont(Font.PLAIN));
            button.setForeground(Theme.getColor("foregroundColor"));
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setActionCommand((String) kv.getKey());
            button.addActionListener(this);
            button.setCursor(new Cursor(Cursor.HAND_CURSOR));
            panel2.add(button);
        }

        add(new JScrollPane(panel2), BorderLayout.CENTER);
    }

    /**
     * An exchange is kept only if it has a source id and long description and its entitlement
     * details mark it as a default market; the key is the source id and the value the description.
     */
    private final void loadExchangeList() {
        exchanges = new ArrayList<KeyValue<String>>();
        try {
            for (Exchange exchange : ExchangeStore.getSharedInstance().getAllExchanges().values()) {
                if (exchange.getSourceId() != null && exchange.getLongDescription() != null) {
                    ExchangeDetails exg = EntitlementManager.getInstance().getExchangeDetailsList().get(exchange.getSourceId());
                    if (exg != null && exg.isDefaultMarket()) {
                        KeyValue<String> kv = new KeyValue<String>(exchange.getSourceId(), exchange.getLongDescription());
                        exchanges.add(kv);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockPlugin.class, "[populateExchangeList()]", e);
        }
        // Collections.sort uses KeyValue's natural ordering, which fixes the order both layouts
        // show.
        Collections.sort(exchanges);
    }

    /**
     * Depth-first walk. A JButton is itself a Container, so the walk descends into it before
     * adding it; the same list is filled and returned.
     */
    private final List<JButton> collectButtons(List<JButton> list, Component[] components) {
        for (Component component : components) {
            if (component instanceof Container) {
                collectButtons(list, ((Container) component).getComponents());
            }
            if (component instanceof JButton) {
                list.add((JButton) component);
            }
        }
        return list;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // The plugin closes before the work starts, and the thread keeps using the captured event
        // and the fields set while the panel was open.
        closePluginWithParent();
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                if (mode == 0) {
                    // Only OK acts; Cancel, or a failed library registration, does nothing beyond
                    // closing.
                    if (event.getSource() == okButton && MetaStockManager2.isLibRegistrationSuccessful(false)) {
                        TopMenuBar menubarArr[] = UIContext.getSharedInstance().getMenuBars();
                        if (menubarArr != null && menubarArr.length > 0) {
                            for (TopMenuBar tmb : menubarArr) {
                                // The auto-update menu stays disabled while this runs; the end of
                                // this branch or ExchangeUpdateListener turns it back on.
                                tmb.enableDisableMetaStockAutoUpdateMenu(false);
                            }
                        }
                        boolean enable = false;
                        boolean isConfimed = false;
                        int[] selectedIndeces = marketCheckBoxList.getCheckBoxListSelectedIndices();
                        // Ask once for confirmation, on the first newly selected market without running updaters
                        if (selectedIndeces.length > 0 && HistoryDataHelper.getSharedInstance().isHistoryDownloadCompletedForAllDefaultMarkets()) {
                            // Already-enabled markets are skipped. The first other market ends the
                            // loop: if it has updaters, or the user says no, no confirmation is
                            // recorded; if yes, isConfimed and enable are set. For example, with
                            // indices [0,2] where 0 is already enabled and 2 is new without
                            // updaters, the dialog appears once, for 2.
                            for (int index : selectedIndeces) {
                                if (MetaStockManager.getSharedInstance().getAutoUpdateEnabledMarkets().contains(exchanges.get(index).getKey())) {
                                    continue;
                                } else if (!MetaStockManager.getSharedInstance().metaStockUpdatersExistsFor(exchanges.get(index).getKey())) {
                                    int retVal = JOptionPane.showConfirmDialog(MetaStockPlugin.this, Language.getString("MS_MSG_AUTO_UPDATE_CONFIRMATION"), "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                                    if (retVal != JOptionPane.YES_OPTION) {
                                        break;
                                    } else {
                                        isConfimed = true;
                                    }
                                } else {
                                    break;
                                }
                                enable = true;
                                if (menubarArr != null && menubarArr.length > 0) {
                                    for (TopMenuBar tmb : menubarArr) {
                                        tmb.enableDisableMetaStockManualUpdateMenu(false);
                                    }
                                }
                                break;
                            }
                        }
                        // Every exchange is visited: selected ones are enabled, passing the single
                        // isConfimed flag even to markets that were already enabled, and the rest
                        // are disabled.
                        for (int n = 0; n < exchanges.size(); n++) {
                            boolean isFound = false;
                            for (int index : selectedIndeces) {
                                if (n == index) {
                                    boolean result = MetaStockManager.getSharedInstance().enableAutoUpdateForMarket(exchanges.get(index).getKey(), isConfimed);
                                    isFound = true;
                                    // Only a confirmed enable that the manager accepted is
                                    // tracked, so only such markets appear in the status bar and
                                    // hold the menus disabled.
                                    if (isConfimed && result) {
                                        if (updateListener == null) {
                                            updateListener = new ExchangeUpdateListener(MetaStockPlugin.this);
                                            MetaStockManager.getSharedInstance().addMetaStockHistoryUpdaterListener(updateListener);
                                            MetaStockManager.getSharedInstance().addMetaStockIntradayUpdaterListener(updateListener);
                                        }
                                        updateListener.addExchange(exchanges.get(index).getKey());
                                        StringBuilder exg = new StringBuilder();
                                        for (String code : updateListener.getExchangeList()) {
                                            // The display codes are joined with a comma between
                                            // each pair. For example, codes A and B give "A,B".
                                            if (exg.length() > 0) {
                                                exg.append(",");
                                            }
                                            // The status text is rebuilt from every tracked
                                            // exchange, not just this one.
                                            exg.append(ExchangeStore.getSharedInstance().getExchange(code).getDisplayCode());
                                        }
                                        UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(exg.toString());
                                    }
                                    // Stops scanning the selected indices once n has matched.
                                    break;
                                }
                            }
                            if (!isFound) {
                                MetaStockManager.getSharedInstance().disableAutoUpdateForMarket(exchanges.get(n).getKey());
                            }
                        }
                        // Persisted once, after all enable and disable calls.
                        MetaStockManager.getSharedInstance().persist();
                        // When enable is true the menus are left disabled here, and
                        // ExchangeUpdateListener re-enables both once its tracked exchanges
                        // complete.
                        if (!enable && menubarArr != null && menubarArr.length > 0) {
                            for (TopMenuBar tmb : menubarArr) {
                                tmb.enableDisableMetaStockAutoUpdateMenu(true);
                            }
                        }
                    }
                } else if (mode == 1 && MetaStockManager2.isLibRegistrationSuccessful(false)) {
                    TopMenuBar menubarArr[] = UIContext.getSharedInstance().getMenuBars();
                    if (menubarArr != null && menubarArr.length > 0) {
                        for (TopMenuBar tmb : menubarArr) {
                            // The manual-update menu is disabled up front; the not-downloaded path
                            // below and the completion callbacks turn it back on.
                            tmb.enableDisableMetaStockManualUpdateMenu(false);
                        }
                    }
                    String sourceId = event.getActionCommand();
                    if (HistoryDataHelper.getSharedInstance().isHistoryDownloadCompletedForExchange(sourceId)) {
                        if (!MetaStockManager.getSharedInstance().isAutoUpdateIsInProgress(sourceId)) {
                            DFNLogger.log(MetaStockPlugin.class, "Manually updating meta stock db for " + sourceId);
                            // Set before any listener is registered, so both callbacks compare
                            // against this exchange.
                            manualUpdateKey = sourceId;
                            UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(ExchangeStore.getSharedInstance().getExchange(sourceId).getDisplayCode());
                            // The plugin itself is the listener for both updaters, and each is
                            // registered just before its updater starts.
                            MetaStockManager.getSharedInstance().addMetaStockHistoryUpdaterListener(MetaStockPlugin.this);
                            MetaStockManager.getSharedInstance().startHistoryUpdater(sourceId, (short) 1);
                            MetaStockManager.getSharedInstance().addMetaStockIntradayUpdaterListener(MetaStockPlugin.this);
                            MetaStockManager.getSharedInstance().startIntradayUpdater(sourceId, (short) 1);
                        } else {
                            JOptionPane.showMessageDialog(MetaStockPlugin.this, Language.getString("MS_MSG_UPDATE_IN_PROGRESS"), "", JOptionPane.INFORMATION_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MetaStockPlugin.this, Language.getString("MS_MSG_DOWNLOADING_IN_PROGRESS"), "", JOptionPane.INFORMATION_MESSAGE);
                        // No update was started on this path, so the menu is restored straight
                        // away.
                        if (menubarArr != null && menubarArr.length > 0) {
                            for (TopMenuBar tmb : menubarArr) {
                                tmb.enableDisableMetaStockManualUpdateMenu(true);
                            }
                        }
                    }
                }
            }
        }, "MetaStockPlugin - actionPerformed Thread");
        t.start();
    }

    /**
     * Registers for theming, builds the layout for this mode and applies orientation; an exception
     * is logged and may leave the panel partly built.
     */
    @Override
    public void setMode(int mode) {
        this.mode = mode;
        try {
            Theme.getSharedInstance().registerComponent(this);
            initComponents();
            GUISettings.applyOrientation(this);
        } catch (Exception e1) {
            DFNLogger.error(MetaStockPlugin.class, "[setMode()]", e1);
        }
    }

    @Override
    public boolean closePlugin() {
        // Unregisters from theming before the parent class's closing logic runs.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    /**
     * The new instance shares this plugin's bean objects and has no mode, so its UI is built only
     * once setMode is called.
     */
    @Override
    public AbstractPlugin createFreshCopy(String newPluginId, String newConfigId) {
        MetaStockPlugin newPlugin = new MetaStockPlugin();
        newPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        newPlugin.getPluginBean().setPluginID(newPluginId);
        DFNLogger.log(MetaStockPlugin.class, "Meta Stock is loading");
        return newPlugin;
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public int getComponentHeight() {
        return componentHeight;
    }

    @Override
    public int getComponentWidth() {
        return componentWidth;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/metastock.png");
    }

    @Override
    public void init() {
        DFNLogger.log(MetaStockPlugin.class, "[init()]");
    }

    @Override
    public boolean isMaximizable() {
        return false;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public boolean isDefaultConfigSettingEnabled() {
        return false;
    }

    @Override
    public void setStatus(Object[] statusObject) {
        // Index 1 is read as the plugin id; a one-element array or a non-numeric value throws, and
        // the catch only logs it.
        try {
            if (statusObject != null && statusObject.length > 0 && statusObject[1] != null) {
                setPluginId(Integer.parseInt(statusObject[1].toString()));
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockPlugin.class, "[setStatus()]", e);
        }
    }

    @Override
    public Object[] getStatus(StatusInvokeType event) {
        return null;
    }

    /**
     * updateComponentTreeUI resets the look, and in mode 1 the exchange buttons get the theme
     * foreground again because buildManualUpdateLayout set it on them directly.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            if (mode == 1) {
                List<JButton> list = collectButtons(new ArrayList<JButton>(), this.getComponents());
                for (JButton button : list) {
                    button.setForeground(Theme.getColor("foregroundColor"));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockPlugin.class, "[applyTheme()]", e);
        }
    }

    /**
     * Of the two callbacks for manualUpdateKey, the first records the code and the second
     * re-enables the manual menu and clears the status. For example, intraday for X first sets
     * completedUpdaterKey to X; history for X then matches and restores the menus.
     */
    @Override
    public void historyUpdaterProcessCompleted(String exchangeCode) {
        if (!manualUpdateKey.equals(exchangeCode)) {
            return;
        }
        if (completedUpdaterKey == null) {
            completedUpdaterKey = exchangeCode;
        } else if (exchangeCode.equals(completedUpdaterKey)) {
            TopMenuBar menubarArr[] = UIContext.getSharedInstance().getMenuBars();
            if (menubarArr != null && menubarArr.length > 0) {
                for (TopMenuBar tmb : menubarArr) {
                    tmb.enableDisableMetaStockManualUpdateMenu(true);
                }
            }
            UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(null);
        }
        // This listener is removed after its first callback for the manually updated exchange.
        MetaStockManager.getSharedInstance().removeMetaStockHistoryUpdaterListener(this);
    }

    /**
     * Same logic as the history callback, so either updater may finish first; this removes the
     * plugin only as an intraday listener.
     */
    @Override
    public void intradayUpdaterProcessCompleted(String exchangeCode) {
        if (!manualUpdateKey.equals(exchangeCode)) {
            return;
        }
        if (completedUpdaterKey == null) {
            completedUpdaterKey = exchangeCode;
        } else if (exchangeCode.equals(completedUpdaterKey)) {
            TopMenuBar menubarArr[] = UIContext.getSharedInstance().getMenuBars();
            if (menubarArr != null && menubarArr.length > 0) {
                for (TopMenuBar tmb : menubarArr) {
                    tmb.enableDisableMetaStockManualUpdateMenu(true);
                }
            }
            UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(null);
        }
        MetaStockManager.getSharedInstance().removeMetaStockIntradayUpdaterListener(this);
    }
}
