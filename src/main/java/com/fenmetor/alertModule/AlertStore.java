/*
 * Keeps the client's price alerts in static insertion-ordered maps keyed by token and updates them
 * from alert-model frames passed to setMessage. A new alert waits in the temporary map until a
 * RECEIPT arrives, then moves into the main and active maps. Deletes and edits wait in their own
 * maps until their RECEIPT arrives. HISTORY frames rebuild alerts from server headers, and a
 * MESSAGE frame, or an undelivered triggered HISTORY frame, marks an alert triggered, sends a
 * delivery ACK and opens a dialog of the met criteria. Workspace status-bar plugins are told of
 * each confirmed create or delete, and since the maps are static every instance shares them.
 */
package com.fenmetor.alertModule;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.data.transfer.AlertFrame;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Data store for message model 225; all its alert maps are static, while the formatters, deleted
 * list and expiry setting belong to each instance.
 */
public class AlertStore extends AbstractDataStore {

    /**
     * Message model number handled here; setMessage drops any message whose model differs.
     */
    public static final short ID = 225;
    /**
     * Main map from token to alert, read by lookups, per-symbol queries and the trigger dialog.
     */
    private static LinkedHashMap<String, Alert> store = new LinkedHashMap<>();
    /**
     * Alerts sent for creation but not yet confirmed; a RECEIPT for a token here moves clones into
     * the main and active maps and removes the entry.
     */
    private static LinkedHashMap<String, Alert> tempStore = new LinkedHashMap<>();
    /**
     * Alerts still waiting to trigger. Entries come from create RECEIPTs and active HISTORY
     * frames, and leave when the alert triggers or its delete is confirmed.
     */
    private static LinkedHashMap<String, Alert> activeAlertsStore = new LinkedHashMap<>();
    /**
     * Alerts whose deletion was requested; a RECEIPT for one removes it here and from the main
     * map.
     */
    private static LinkedHashMap<String, Alert> deletedAlertsStore = new LinkedHashMap<>();
    /**
     * Edited copies awaiting confirmation; on RECEIPT, and only while the token is still active,
     * the copy replaces the main and active entries.
     */
    private static LinkedHashMap<String, Alert> editedAlertsStore = new LinkedHashMap<String, Alert>();
    /**
     * Holds a confirmed-deleted alert only while status-bar plugins are notified; the RECEIPT
     * handler clears it right after.
     */
    private ArrayList<Alert> deletedList = new ArrayList<>();
    /**
     * Quantity, volume and turnover values in the trigger dialog use the long format; every other
     * parameter uses this double format.
     */
    private DfnDecimalFormat doubleFormat = new DfnDecimalFormat(SharedMethods.getDoubleLongFormat());
    private DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    /**
     * Expiry setting, read again for every HISTORY frame; -1 drops expired alerts and keeps every
     * triggered one.
     */
    private int alertExpTime = 0;

    /**
     * Names the thread and registers it with the five-second thread group.
     */
    public AlertStore() {
        this.setName("Alert DataStore Processing");
        addToThreadGroup(Constants.ThreadTypes.FIVE_SECONDS, this);
    }

    /**
     * Handles alert frames by command: RECEIPT confirms a pending create, delete or edit, HISTORY
     * rebuilds one alert from headers, and MESSAGE reports a trigger for a known token. Unknown
     * commands have no effect.
     */
    @Override
    public void setMessage(OMMMsgContext msg) {
        if (msg.getMessageModel() == ID) {
            AlertFrame frame = (AlertFrame) msg.getPayload().getFormatedFrame();
            // Frames with event News are ignored; equals is called on the header, so every frame
            // must carry an event header.
            if (!((String) frame.getHeader("event")).equals("News")) {
                String alertToken = (String) frame.getHeader("token");
                String command = frame.getCommand();
                // The create, delete and edit maps are checked in that order, so a token found in
                // the temporary map is handled as a create even if it is also listed elsewhere.
                if (command.equals("RECEIPT")) {
                    if (tempStore.containsKey(alertToken)) {
                        String alertStatus;
                        // Only a status header of exactly "200" gives pending; any other value
                        // marks the alert invalid, yet it is still saved below.
                        if (frame.getHeader("status").equals("200")) {
                            alertStatus = "ALERT_STATUS_PENDING";
                        } else {
                            alertStatus = "ALERT_STATUS_INVALID";
                        }
                        tempStore.get(alertToken).setStatus(alertStatus);
                        // add to saved alerts
                        try {
                            // Separate clones go to the main and active maps. If a clone throws,
                            // the exception is swallowed and the remaining puts are skipped.
                            add(alertToken, (Alert) tempStore.get(alertToken).clone());
                            activeAlertsStore.put(alertToken, (Alert) tempStore.get(alertToken).clone());
                        } catch (CloneNotSupportedException e) {
                        }
                        // Removed whatever the status, so each create RECEIPT is handled once.
                        tempStore.remove(alertToken);
                        // notify the UI
                        Enumeration workspacePluginStore = WorkspaceContext.getWorkspacePluginStore().elements();
                        while (workspacePluginStore.hasMoreElements()) {
                            AbstractPlugin item = (AbstractPlugin) workspacePluginStore.nextElement();
                            if (item instanceof StatusBarUpdate) {
                                StatusBarUpdate sbUpdate = (StatusBarUpdate) item;
                                String msgCreated = Language.getString("ALERT_CREATED_MESSAGE").replaceAll("\\[Symbol\\]", store.get(alertToken).getSymbol());
                                sbUpdate.alertCreated();
                                sbUpdate.updateStatus(msgCreated, "GREEN");
                            }
                        }
                    } else if (deletedAlertsStore.containsKey(alertToken)) {
                        // The symbol and key are read before any removal so the status message can
                        // still name the alert.
                        String msgDeleted = "", alertKey = "";
                        // An alert that is still active also leaves the active map; otherwise only
                        // the delete entry is removed.
                        if (activeAlertsStore.containsKey(alertToken)) {
                            msgDeleted = store.get(alertToken).getSymbol();
                            alertKey = store.get(alertToken).getKey();
                            activeAlertsStore.remove(alertToken);
                            deletedAlertsStore.remove(alertToken);
                            deletedList.add(store.get(alertToken));
                        } else if (deletedAlertsStore.containsKey(alertToken)) {
                            msgDeleted = store.get(alertToken).getSymbol();
                            alertKey = store.get(alertToken).getKey();
                            deletedAlertsStore.remove(alertToken);
                            deletedList.add(store.get(alertToken));
                        }
                        // update UI
                        Enumeration workspacePluginStore = WorkspaceContext.getWorkspacePluginStore().elements();
                        while (workspacePluginStore.hasMoreElements()) {
                            AbstractPlugin item = (AbstractPlugin) workspacePluginStore.nextElement();
                            if (item instanceof StatusBarUpdate) {
                                StatusBarUpdate sbUpdate = (StatusBarUpdate) item;
                                // Names the alert as short description and symbol when a
                                // description exists, else by symbol alone.
                                String msgDeletedSymbol = Language.getString("ALERT_DELETE_MESSAGE") + " " + getSymbolAndCompanyCode(alertKey);
                                sbUpdate.alertDeleted();
                                sbUpdate.updateStatus(msgDeletedSymbol, "RED");
                            }
                        }
                        deletedList.clear();
                        // Removed from the main map last, since the lookups above still need the
                        // entry.
                        store.remove(alertToken);
                    } else if ((editedAlertsStore.containsKey(alertToken)) && (activeAlertsStore.containsKey(alertToken))) {
                        // The same edited object is put in both maps, so later changes to it show
                        // in both.
                        activeAlertsStore.put(alertToken, editedAlertsStore.get(alertToken));
                        store.put(alertToken, editedAlertsStore.get(alertToken));
                        editedAlertsStore.remove(alertToken);
                        // showMessageDialog is modal, so this handler waits until the user closes
                        // the notice.
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("ALERT_EDIT_MESSAGE") + "\n" + getSymbolAndCompanyCode(store.get(alertToken).getKey()) + '\n',
                                Language.getString("ALERT_MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
                    }
                } else if (command.equals("HISTORY")) {
                    // Each HISTORY frame describes one alert; the key is built from the symbol
                    // header, with the exchange header passed twice.
                    String key = SharedMethods.getSymbolKey((String) frame.getHeader("symbol"), (String) frame.getHeader("exchange"), (String) frame.getHeader("exchange"));
                    Alert alert = new Alert(key);
                    alert.setToken((String) frame.getHeader("token"));
                    alert.setCreatedDate((String) frame.getHeader("created"));
                    alert.setFrequency((String) frame.getHeader("frequency"));
                    alert.setExpiration((String) frame.getHeader("expiry"));
                    // Any exception while setting the triggered date is ignored, leaving the date
                    // unset.
                    try {
                        alert.setTriggeredDate((String) frame.getHeader("last-triggered"));
                    } catch (Exception e) {
                    }
                    String clientID = (String) frame.getHeader("client-id");
                    String alertStatus = (String) frame.getHeader("alert-status");
                    String deliveryStatus = (String) frame.getHeader("delivered");
                    // Server status words map to local status keys; only active alerts join the
                    // active map, and any unknown word becomes invalid.
                    if (alertStatus.equals("active")) {
                        alert.setStatus("ALERT_STATUS_PENDING");
                        activeAlertsStore.put(alert.getToken(), alert);
                    } else if (alertStatus.equals("triggered")) {
                        alert.setStatus("ALERT_STATUS_TRIGGERED");
                    } else if (alertStatus.equals("expired")) {
                        alert.setStatus("ALERT_STATUS_EXPIRED");
                    } else {
                        alert.setStatus("ALERT_STATUS_INVALID");
                    }
                    alert.setFilterString((String) frame.getHeader("filter"));
                    // Example: with -1, an expired alert is dropped and a triggered one is always
                    // kept. With any other value, an expired alert is kept and a triggered one is
                    // kept only when compareExpiredDate accepts its last-triggered date. Pending
                    // and invalid alerts are always kept.
                    alertExpTime = WorkspaceContext.getWorkspaceSettingsObject().getalertExpID();
                    if ((alert.getStatus().equals("ALERT_STATUS_EXPIRED")) && (alertExpTime == -1)) {
                    } else {
                        if (alert.getStatus().equals("ALERT_STATUS_TRIGGERED")) {
                            if (alertExpTime == -1) {
                                add(alert.getToken(), alert);
                            } else {
                                if (SharedMethods.compareExpiredDate((String) frame.getHeader("last-triggered"), alertExpTime) == true) {
                                    add(alert.getToken(), alert);
                                }
                            }
                        } else {
                            add(alert.getToken(), alert);
                        }
                    }

                    // A delivered value of "0" prompts an ACK, which itself reports delivered as
                    // 1, and a triggered alert also gets its dialog.
                    if (deliveryStatus.equals(String.valueOf(0))) {
                        // Checked because the expiry rules above may have left the alert out of
                        // the main map.
                        if (store.containsKey(alertToken)) {
                            sendDeliveryAckStatus(store.get(alertToken));
                            if (alertStatus.equals("triggered")) {
                                setTriggerMessageBox(alertToken, frame);
                                DFNLogger.log(AlertStore.class, "Alert triggered called from 1: " + alertToken);
                            }
                        }
                    }
                } else if (command.equals("MESSAGE")) {
                    // A live trigger opens a dialog only for tokens already in the main map;
                    // others are just logged.
                    if (store.containsKey(alertToken)) {
                        setTriggerMessageBox(alertToken, frame);
                        DFNLogger.log(AlertStore.class, "Alert triggered called from 2: " + alertToken);
                    } else {
                        DFNLogger.log(AlertStore.class, "ERROR: No such alert in store : " + alertToken);
                    }
                }
            }
        }
    }

    /**
     * Marks the stored alert triggered and drops it from the active map. It then builds an HTML
     * message of the criteria that the trigger values meet, sends the delivery ACK and shows a
     * non-modal dialog. The token must be in the main map, as both callers check.
     */
    private final void setTriggerMessageBox(String alertToken, AlertFrame frame) {
        final Alert alert = store.get(alertToken);
        alert.setStatus("ALERT_STATUS_TRIGGERED");
        DFNLogger.log(AlertStore.class, "Alert status changed to triggered : " + alertToken);
        synchronized (activeAlertsStore) {
            // The alert no longer waits to trigger, so it leaves the active map but stays in the
            // main map for display.
            activeAlertsStore.remove(alertToken);
        }
        String desc = alert.getSymbolSearchObject().getDescription();
        // Long descriptions are cut: a 40-character name shows its first 35 characters followed by
        // "...".
        if (desc.length() > 35) {
            desc = desc.substring(0, 35).concat("...");
        }
        // trigger-val holds pipe-separated name=value pairs matched to the alert's criteria by
        // position; for example "VOLUME=2000|TURNOVER=5.5" gives two entries.
        String[] triggerParams = ((String) frame.getHeader("trigger-val")).split("\\|");
        Double sbTriggerValue = null;
        String strValue = "";
        String str = "<HTML>" + desc + "<br><br>";
        List<AlertObject> alertTriggerObjList = alert.getAlertList();
        DfnDecimalFormat nf = null;
        int triggeredParam = 0;
        // triggeredParam goes up once per criterion on every path, so the i-th criterion is always
        // paired with the i-th pair.
        for (AlertObject alertObject : alertTriggerObjList) {
            if (alertObject.getParameter().equals("BEST_BID_QTY") || (alertObject.getParameter().equals("LAST_TRADE_QTY") || (alertObject.getParameter().equals("BEST_ASK_QTY")
                    || (alertObject.getParameter().equals("VOLUME") || alertObject.getParameter().equals("TURNOVER"))))) {
                nf = longFormat;
            } else {
                nf = doubleFormat;
            }
            sbTriggerValue = null;
            try {
                // The text after = is parsed; a missing pair, a missing = or a non-number is
                // logged and leaves the value null.
                sbTriggerValue = Double.parseDouble(triggerParams[triggeredParam].split("\\=")[1].trim());
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
                DFNLogger.error(AlertStore.class, "", nfe);
            }
            // skip criteria that the trigger value does not satisfy
            if (sbTriggerValue == null) {
                triggeredParam++;
                continue;
            } else if ((alertObject.getCriteria().equals(">") && alertObject.getValue() >= sbTriggerValue) || (alertObject.getCriteria().equals(">=") && alertObject.getValue() > sbTriggerValue) || (alertObject.getCriteria().equals("=") && alertObject.getValue() != sbTriggerValue)
                    || (alertObject.getCriteria().equals("<") && alertObject.getValue() <= sbTriggerValue) || (alertObject.getCriteria().equals("<=") && alertObject.getValue() < sbTriggerValue)) {
                triggeredParam++;
                continue;
            }
            // Each met criterion becomes a bold localized parameter name, the localized criterion
            // word and the target value.
            strValue += "<b>" + Language.getString(alertObject.getParameter()) + "</b>" + "  ";
            strValue += Language.getString(AlertUtils.getCriteriaID(alertObject.getCriteria())) + " ";
            if (nf != null) {
                strValue += nf.format(alertObject.getValue()) + " ";
            }
            // The actual value is added in brackets only when the pair at this index names the
            // same parameter, so "VOLUME=2000" under a VOLUME criterion appends the formatted
            // 2000.
            if (triggerParams.length > triggeredParam) {
                if ((nf != null) && (triggerParams[triggeredParam].split("\\=")[0].equals(alertObject.getParameter()))) {
                    strValue += " (" + nf.format(sbTriggerValue) + ") ";
                }
            }
            strValue += "<br>";
            triggeredParam++;
        }
        // If no criterion could be shown, every criterion is listed without trigger values. Each
        // line uses the formatter left by the last pass of the loop above.
        if (SharedMethods.isNullOrEmptyString(strValue)) {
            for (AlertObject alertObject : alertTriggerObjList) {
                strValue += "<b>" + Language.getString(alertObject.getParameter()) + "</b>" + "  ";
                strValue += Language.getString(AlertUtils.getCriteriaID(alertObject.getCriteria())) + " ";
                if (nf != null) {
                    strValue += nf.format(alertObject.getValue()) + "<br>";
                }
            }
        }
        str += strValue;
        str += "</HTML>";

        // The ACK is sent before the dialog is built, so it goes out whether or not the user reads
        // the dialog.
        sendDeliveryAckStatus(alert);
        final String message = str;
        String alertTitle = alert.getSymbol() + " - " + Language.getString("ALERT_TRIGGERED");
        final JDialog dialog = new JDialog(UIContext.getFrame(), alertTitle);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setResizable(true);
        dialog.setLayout(new BorderLayout());
        final JButton btnShowAlerts = new JButton(Language.getString("ALERT_TRIGGER_WINDOW_SHOWALERTS"));
        JButton btnInvoke = new JButton(Language.getString("ALERT_TRIGGER_WINDOW_INVOKEMODULES"));
        JButton btnClose = new JButton(Language.getString("OS_CLOSE"));
        // Opens the alert module for this alert's symbol on the current screen, then hides the
        // dialog.
        btnShowAlerts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ModuleLauncher.openNewModuleWithSymbol("ID_ALERT", "", SharedMethods.getSymbolSearchObjectFromSearchKey(alert.getKey()), UIContext.getSharedInstance().getCurrentScreenId());
                dialog.setVisible(false);
            }
        });
        // Builds a fresh popup on each click: menu plugins sorted by id, each item opening that
        // module with the alert's symbol.
        btnInvoke.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JButton btnInvoke = (JButton) e.getSource();
                JPopupMenu menu = new JPopupMenu();

                Hashtable pluginStore = MenuPluginHolder.getSharedInstance().getStore();
                ArrayList<String> listPlugins = new ArrayList<String>();
                Set<String> set = pluginStore.keySet();
                for (String pluginId : set) {
                    listPlugins.add(pluginId);
                }
                Collections.sort(listPlugins);
                TWMenuItem item = null;
                String text = null;
                AbstractPlugin plugin = null;
                AssetClass assetClass = null;
                // If the asset class lookup throws, an empty AssetClass is used so the
                // availability checks below still run.
                try {
                    assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(alert.getSymbolSearchObject().getInsType());
                } catch (Exception e1) {
                    assetClass = new AssetClass();
                }
                for (int i = 0; i < listPlugins.size(); i++) {
                    plugin = PluginContext.getPluginContext().getPlugin(listPlugins.get(i));
                    if (plugin != null) {
                        item = new TWMenuItem(Language.getString(plugin.getLanguageID()));
                        text = Language.getString(plugin.getLanguageID());
                        item.setIcon(plugin.getModuleImageIcon());
                        item.setName(text);
                        item.addActionListener(new ModuleInvokingAction(plugin, alert));
                        int windowTypeID = plugin.getWindowTypeID();
                        // Every plugin except ID_PERFORMANCE_MAP is set visible here; any item may
                        // still be hidden by the exchange and asset class checks that follow.
                        if (!listPlugins.get(i).equals("ID_PERFORMANCE_MAP")) {
                            item.setVisible(true);
                        }
                        // hide modules not available for the alert's exchange or asset class
                        if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(alert.getExchange(), windowTypeID)
                                || !plugin.isAssertClassAvailable(assetClass.getAssetClassId())) {
                            item.setVisible(false);
                        }
                        menu.add(item);
                    }
                }
                // Places the menu just below the button: the button's x, and its y plus its
                // preferred height.
                menu.show(btnInvoke, btnInvoke.getX(), (int) (btnInvoke.getY() + btnInvoke.getPreferredSize().getHeight()));
                menu.setVisible(true);
            }
        });
        btnClose.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                dialog.setVisible(false);
            }
        });
        JPanel panelBottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panelBottom.add(btnShowAlerts);
        panelBottom.add(btnInvoke);
        panelBottom.add(btnClose);
        // Leaves 15-pixel horizontal and 20-pixel vertical gaps around the icon and message.
        JPanel panelCenter = new JPanel(new FlowLayout(10, 15, 20));
        JLabel lblMessage = new JLabel(message);
        final ImageIcon alertIcon = Theme.getImageIcon("alert/alert_window_ico.png");
        panelCenter.add(new JLabel(alertIcon));
        panelCenter.add(lblMessage);
        dialog.add(panelCenter, BorderLayout.CENTER);
        dialog.add(panelBottom, BorderLayout.SOUTH);
        // pack sizes the dialog to its content first; the minimum size then keeps it at least 300
        // by 180 pixels.
        dialog.pack();
        dialog.setMinimumSize(new Dimension(300, 180));
        dialog.setLocationRelativeTo(UIContext.getSharedInstance().getCurrentFrame());
        dialog.setVisible(true);
    }

    /**
     * Only a String key with an Alert value is stored; any other pair is ignored, and an existing
     * token is overwritten.
     */
    @Override
    public void add(Object key, Object value) {
        if (key instanceof String && value instanceof Alert) {
            store.put((String) key, (Alert) value);
        }
    }

    /**
     * Holds a new alert until its RECEIPT; a pair of the wrong types is ignored.
     */
    public void addToTempStore(Object key, Object value) {
        if (key instanceof String && value instanceof Alert) {
            tempStore.put((String) key, (Alert) value);
        }
    }

    /**
     * Stores an alert awaiting delete confirmation under the map's own lock; a pair of the wrong
     * types is ignored.
     */
    public void addToDeletedStore(Object key, Object value) {
        synchronized (deletedAlertsStore) {
            if (key instanceof String && value instanceof Alert) {
                deletedAlertsStore.put((String) key, (Alert) value);
            }
        }
    }

    /**
     * Returns the live shared map itself; the method locks this instance, not the map.
     */
    public synchronized LinkedHashMap<String, Alert> getDeleteStore() {
        return deletedAlertsStore;
    }

    /**
     * Holds an edited copy until its RECEIPT; a pair of the wrong types is ignored.
     */
    public void addToUpdatedStore(Object key, Object value) {
        if (key instanceof String && value instanceof Alert) {
            synchronized (editedAlertsStore) {
                editedAlertsStore.put((String) key, (Alert) value);
            }
        }
    }

    /**
     * Clears only the main map; the temporary, active, deleted and edited maps keep their entries.
     */
    public void resetStore() {
        store.clear();
    }

    public Alert get(String key) {
        return store.get(key);
    }

    /**
     * Raw live map, so callers see and can change the shared store.
     */
    public LinkedHashMap getStore() {
        return store;
    }

    public String[] getAlertsStatusForKey(String key) {
        if (key.contains("HHL")) {
            int z = 0;
        }
        // Slot 0 marks pending, slot 1 triggered and slot 2 expired; each is set if any alert for
        // the key has that status, else left null. For example, one pending and one expired alert
        // give pending, null, expired, and no alerts give three nulls.
        String[] alertstat = new String[3];
        ArrayList<Alert> alerts = getAlertsForKey(key);
        if (alerts == null || alerts.size() == 0) {
            return alertstat;
        } else {
            for (Alert alert : alerts) {
                if (alert.getStatus().equals("ALERT_STATUS_PENDING")) {
                    alertstat[0] = "ALERT_STATUS_PENDING";
                }
                if (alert.getStatus().equals("ALERT_STATUS_TRIGGERED")) {
                    alertstat[1] = "ALERT_STATUS_TRIGGERED";
                }
                if (alert.getStatus().equals("ALERT_STATUS_EXPIRED")) {
                    alertstat[2] = "ALERT_STATUS_EXPIRED";
                }
            }
            return alertstat;
        }
    }

    /**
     * Linear scan of the main map: returns null when the store is empty, but an empty list when it
     * has alerts and none match.
     */
    public ArrayList<Alert> getAlertsForKey(String key) {
        ArrayList<Alert> tmpAlertsForKey;

        if (store.isEmpty()) {
            return null;
        } else {
            tmpAlertsForKey = new ArrayList<Alert>();
            for (String alertID : store.keySet()) {
                Alert alert = store.get(alertID);
                if (alert.getKey().equals(key)) {
                    tmpAlertsForKey.add(alert);
                }
            }
            return tmpAlertsForKey;
        }
    }

    /**
     * Returns clones of the active alerts for the key, never null; an alert whose clone fails is
     * left out.
     */
    public ArrayList<Alert> getActiveAlertsForKey(String key) {
        ArrayList<Alert> tmpAlertsForKey;
        tmpAlertsForKey = new ArrayList<Alert>();
        for (String alertID : activeAlertsStore.keySet()) {
            Alert alert = activeAlertsStore.get(alertID);
            if (alert.getKey().equals(key)) {
                try {
                    tmpAlertsForKey.add((Alert) alert.clone());
                } catch (CloneNotSupportedException e) {
                }
            }
        }
        return tmpAlertsForKey;
    }

    /**
     * Builds an ACK frame from the alert's fields, with the user's id as client-id and delivered
     * set to 1, and passes it to the request publisher's subscribe.
     */
    public void sendDeliveryAckStatus(Alert alert) {
        AlertFrame ackFrame = new AlertFrame("ACK");
        ackFrame.setHeader("token", alert.getToken());
        ackFrame.setHeader("client-id", ProUser.getSharedInstance().getUserID() + "");
        ackFrame.setHeader("event", "Stock");
        ackFrame.setHeader("symbol", alert.getSymbol());
        ackFrame.setHeader("exchange", alert.getExchange());
        ackFrame.setHeader("filter", alert.getFilterString());
        ackFrame.setHeader("delivered", String.valueOf(1));
        ackFrame.setHeader("expiry", alert.getExpiration());
        ackFrame.setHeader("frequency", alert.getFrequency());
        RealTimePriceDataContext.getRequestPublisher().subscribe(ackFrame);
    }

    /**
     * Looks up the symbol data for a key and returns native short description, a colon and native
     * symbol, or the symbol alone when the description is null or empty.
     */
    private final String getSymbolAndCompanyCode(String key) {
        SymbolSearchObject sso = SharedMethods.getSymbolSearchObjectFromSearchKey(key);
        String symbol = sso.getSymbol();
        String shortDes = sso.getShortDes();
        if (!SharedMethods.isNullOrEmptyString(shortDes)) {
            return Language.getNativeString(shortDes) + ":" + Language.getNativeString(symbol);
        } else {
            return symbol;
        }
    }

    /**
     * Live list; it holds entries only during a delete RECEIPT's status-bar notification.
     */
    public ArrayList<Alert> getDeletedList() {
        return deletedList;
    }

    public void removeFromDeletedList(Alert alert) {
        deletedList.remove(alert);
    }

    /**
     * Menu action bound to one plugin and one alert, taking the alert's symbol object at
     * construction.
     */
    static class ModuleInvokingAction implements ActionListener {
        private AbstractPlugin plug;
        private Alert alert;
        private SymbolSearchObject sso;

        ModuleInvokingAction(AbstractPlugin plug, Alert alert) {
            this.plug = plug;
            this.alert = alert;
            sso = alert.getSymbolSearchObject();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A launch failure is logged, not thrown, so the menu and dialog stay usable.
            try {
                ModuleLauncher.openNewModuleWithSymbol(plug.getId(), "", sso, UIContext.getSharedInstance().getCurrentScreenId());
            } catch (Exception e2) {
                DFNLogger.error(AlertStore.class, "", e2);
            }
        }
    }
}
