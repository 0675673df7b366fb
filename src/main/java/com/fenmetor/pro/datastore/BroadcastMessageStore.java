/*
 * Keeps one application-wide list of broadcast messages and shows them in a popup plugin on the
 * current desktop. Live messages arrive through setMessage. It localizes the "|"-joined title and
 * body, sends workspace-sharing notices to a dialog flow, and pops up any message not already
 * held. Backlog replies are parsed in processBroadCastMessagesBacklogData and merged into the same
 * list. They are then shown through displayBacklogAndMissingMessages, together with live messages
 * that could not be shown earlier. The list is saved to and restored from an offline snapshot, and
 * restored messages older than seven days are dropped.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.offline.BroadCastMessageDataSave;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.workspaceShare.WorkspaceDownloader;
import com.fenmetor.pro.workspace.workspaceShare.WorkspaceRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.data.transfer.BroadcastMessageFrame;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class is used to get the broadcast messages
 * from server.
 */

public class BroadcastMessageStore extends AbstractDataStore implements OfflineSave, Serializable {

    /**
     * Master list of known messages. Membership tests here rely on BroadcastMessage equality, and
     * this list is what the offline snapshot saves and the backlog merge updates.
     */
    private ArrayList<BroadcastMessage> broadCastMessages = new ArrayList<BroadcastMessage>();
    /**
     * Messages first seen in the latest backlog reply that are waiting to be shown. The list is
     * replaced on each backlog call and cleared only after a successful display.
     */
    private ArrayList<BroadcastMessage> additionalBacklogList;
    /**
     * Live messages that arrived while the selected tab was not a desktop, held until
     * displayBacklogAndMissingMessages can show them.
     */
    private ArrayList<BroadcastMessage> missingRealTimeList = new ArrayList<BroadcastMessage>();

    /**
     * Message being built by the current setMessage call. processWorkspaceBroadCastMsg fills this
     * same object, so it must only run after setMessage has created it.
     */
    private BroadcastMessage broadcastMessage;
    private static BroadcastMessageStore store;
    /**
     * Raised when pending messages could not be shown because the plugin context or desktop was
     * not ready, and lowered after a successful display.
     */
    public static boolean BROADCAST_MESSAGE_SHOW_LATER = false;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized BroadcastMessageStore getSharedInstance() {
        if (store == null) {
            store = new BroadcastMessageStore();
        }
        return store;
    }

    private BroadcastMessageStore() {
        additionalBacklogList = new ArrayList<BroadcastMessage>();
        setName("BroadcastMessageStore DataStore Processing");
        // Registers the store with the five-second thread group during construction.
        addToThreadGroup(Constants.ThreadTypes.FIVE_SECONDS, this);
    }


    /**
     * This method fills a new broadcast message with the values
     * received from the server.
     *
     * @param msg the received OMM message
     */
    @Override
    public void setMessage(OMMMsgContext msg) {
        try {
            DFNLogger.log(BroadcastMessageStore.class, "Received New Broadcast Message");
            broadcastMessage = new BroadcastMessage();
            BroadcastMessageFrame formattedObject = (BroadcastMessageFrame) msg.getPayload().getFormatedFrame();
            // Frame headers are read by numeric key, and each holds a value with its language
            // parts joined by "|".
            String sBroadcastLanguage = (String) formattedObject.getHeader(String.valueOf(350));
            String sBroadcastTitle = (String) formattedObject.getHeader(String.valueOf(351));
            String sBroadcastBody = (String) formattedObject.getHeader(String.valueOf(352));

            // Each value is split on "|". Part 0 is used for left-to-right display, and part 1, if
            // present, for the other direction.
            String languageTS[] = Language.getNativeString(sBroadcastLanguage).split("\\|");
            String titleTS[] = Language.getNativeString(sBroadcastTitle).split("\\|");
            String bodyTS[] = Language.getNativeString(sBroadcastBody).split("\\|");

            // Workspace-sharing notices take a separate path and never reach the duplicate check
            // and list below.
            if (titleTS[0].contains("WORKSPACE")) {
                processWorkspaceBroadCastMsg(formattedObject, languageTS, titleTS, bodyTS);
                return;

            }
            if (!Language.isLTR()) {
                broadcastMessage.setLanguage("AR"); //arabic
                // Falls back to part 0 when there is no second part. For example, a title "A|B"
                // shows "B" here, while a plain "A" shows "A".
                if (titleTS.length > 1 && titleTS[1] != null)
                    broadcastMessage.setTitle(Language.getUnicodeString(titleTS[1]));
                else
                    broadcastMessage.setTitle(Language.getUnicodeString(titleTS[0]));

                if (bodyTS.length > 1 && bodyTS[1] != null)
                    broadcastMessage.setBody(Language.getUnicodeString(bodyTS[1]));
                else
                    broadcastMessage.setBody(Language.getUnicodeString(bodyTS[0]));
            } else {
                broadcastMessage.setLanguage("EN"); //English
                broadcastMessage.setTitle(Language.getUnicodeString(titleTS[0]));
                broadcastMessage.setBody(Language.getUnicodeString(bodyTS[0]));

            }
            broadcastMessage.setMessageID((String) formattedObject.getHeader(String.valueOf(348)));
            broadcastMessage.setMessageDateTime((String) formattedObject.getHeader(String.valueOf(349)));
            broadcastMessage.setExpirationFlag((String) formattedObject.getHeader(String.valueOf(23795)));
            broadcastMessage.setDestinationComputer((String) formattedObject.getHeader(String.valueOf(23796)));
            // Only a message not already in the list is stored and popped up, so a repeated
            // delivery of an equal message shows nothing.
            if (!(broadCastMessages.contains(broadcastMessage))) {
                broadCastMessages.add(broadcastMessage);
                displayAlertPopup(broadcastMessage);
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or a malformed body part in the workspace path,
            // is logged and the message is dropped.
            DFNLogger.error(BroadcastMessageStore.class, "error in set message", e);
        }
    }

    private final void processWorkspaceBroadCastMsg(BroadcastMessageFrame formattedObject, String languageTS[], String titleTS[], String bodyTS[]) {

        // Uses the raw language part rather than the display direction chosen in setMessage.
        broadcastMessage.setLanguage(languageTS[0]);
        broadcastMessage.setTitle(Language.getUnicodeString(titleTS[0]));
        HashMap<String, String> data = new HashMap<String, String>();

        // Each body part must look like KEY:VALUE. The -1 limit keeps an empty value, so "NAME:"
        // maps NAME to "". A part without a colon throws, and setMessage catches and logs it.
        for (int i = 0; i < bodyTS.length; i++) {
            String[] temp = bodyTS[i].split(":", -1);
            data.put(temp[0], temp[1]);
        }
        DFNLogger.debug(BroadcastMessageStore.class, "Workspace sharing message User name -> " + data.get("USER") + " name -> " + data.get("NAME"));
        // A name made only of spaces falls back to the USER value, so the texts built later have a
        // name to insert.
        if (data.get("NAME").replace(" ", "").isEmpty()) {
            data.put("NAME", data.get("USER"));

        }

        // The title chooses the flow. A share offer opens the download dialog, while accept or
        // reject notices become a popup; any other workspace title does nothing further.
        if (broadcastMessage.getTitle().equals("WORKSPACE SHARED")) {
            displayWorkspaceSharedAlert(data);
        } else if (broadcastMessage.getTitle().equals("WORKSPACE ACCEPTED") || broadcastMessage.getTitle().equals("WORKSPACE REJECTED")) {
            broadcastMessage.setBody(getWorkspaceAcceptedMsg(data, broadcastMessage.getTitle()));

            broadcastMessage.setMessageID((String) formattedObject.getHeader(String.valueOf(348)));
            broadcastMessage.setMessageDateTime((String) formattedObject.getHeader(String.valueOf(349)));
            broadcastMessage.setExpirationFlag((String) formattedObject.getHeader(String.valueOf(23795)));
            broadcastMessage.setDestinationComputer((String) formattedObject.getHeader(String.valueOf(23796)));
            // Accept and reject notices are only popped up and are not added to the stored list.
            if (!(broadCastMessages.contains(broadcastMessage))) {
                displayAlertPopup(broadcastMessage);
            }

        }

    }

    /**
     * Fills the placeholders [WORKSPACE], [ACCEPT] and [USER] from the parsed body, with the
     * accept or reject wording picked by status.
     */
    private final String getWorkspaceAcceptedMsg(HashMap<String, String> data, String status) {
        String accept;
        if (status.equals("WORKSPACE ACCEPTED")) {
            accept = Language.getString("WORKSPACE_ACCEPT");
        } else {
            accept = Language.getString("WORKSPACE_REJECT");
        }
        return Language.getString("WORKSPACE_ACCEPT_MSG").replace("[WORKSPACE]", data.get("WORKSPACE")).replace("[ACCEPT]", accept).replace("[USER]", data.get("NAME"));

    }

    /**
     * Returns the live list itself, so callers see and share later changes.
     */
    public ArrayList<BroadcastMessage> getBroadCastMessages() {
        return broadCastMessages;
    }

    @Override
    public void saveOfflineStatus() {
        // Wraps the current list in a snapshot object that is handed to the offline utility.
        BroadCastMessageDataSave dtSave = new BroadCastMessageDataSave();
        dtSave.setBroadCastMessages(broadCastMessages);
        OfflineInMemUtil.saveBroadCastMSGOfflineData(dtSave);
    }

    @Override
    public void loadOfflineStatus() {
        BroadCastMessageDataSave dtSave = OfflineInMemUtil.getBroadCastMSGLastSnapshot();
        try {
            // A null snapshot means nothing was saved, so nothing is restored.
            if (dtSave != null) {
                List lastSaved = dtSave.getBroadCastMessages();
                for (int i = 0; i < lastSaved.size(); i++) {
                    BroadcastMessage message = (BroadcastMessage) lastSaved.get(i);
                    // A restored message is appended only when it is at most seven whole days old.
                    if (!isExpired(message, 7)) {
                        broadCastMessages.add(message);
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(BroadcastMessageStore.class, "Setting Saved snapshot", e);
        } finally {
            // The snapshot is cleared even when restoring fails, so it is used at most once.
            OfflineInMemUtil.clearBroadCastMSGLastSnapshot();
        }
    }

    public void displayAlertPopup(BroadcastMessage message) {
        try {
            // Without the popup plugin the message is neither shown nor queued, and no analytics
            // tag is added.
            if (PluginContext.getPluginContext().getPlugin("ID_BROADCAST_POPUP") == null) {
                return;
            }
            Component screen = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
            // The popup can only be placed on a desktop. Otherwise the message is queued and the
            // flag raised, so a later displayBacklogAndMissingMessages call can show it.
            if (screen instanceof DesktopContainer) {
                ((DesktopContainer) screen).addNewPlugin("ID_BROADCAST_POPUP", 0, 0).reload(message.getTitle(), message.getMessageDateTime(), message.getBody());
                // Marked read only when it was actually displayed.
                message.setIsRead(true);
            } else {
                missingRealTimeList.add(message);
                BROADCAST_MESSAGE_SHOW_LATER = true;
            }
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Broadcast Message");
        } catch (Exception e) {
            DFNLogger.error(BroadcastMessageStore.class, "error while loading plugin", e);
        }
    }


    private final void displayWorkspaceSharedAlert(HashMap<String, String> data) {
        WorkspaceRecord workspaceData = new WorkspaceRecord();
        workspaceData.put("WORKSPACE_ID", data.get("ID"));
        workspaceData.put("DISP", data.get("WORKSPACE"));
        workspaceData.put("EXPIRY", data.get("EXPIRY"));
        workspaceData.put("HED", data.get("PERM"));
        workspaceData.put("FIRST_NAME", data.get("NAME"));
        // The dialog appears only when the body carried a workspace ID.
        if (!SharedMethods.isNullOrEmptyString(workspaceData.getWorkspaceID())) {
            DFNLogger.log(BroadcastMessageStore.class, "Received WorkspaceID" + workspaceData.getWorkspaceID());

            String message;
            String options[] = new String[]{Language.getString("WS_DOWNLOAD"), Language.getString("WS_NO"), Language.getString("WS_SET_AS_DEFAULT")};
            // The owner's first name, taken from the NAME value, replaces "[]" in the prompt;
            // without it a generic text is used.
            if (workspaceData.getOwnerFirstName() != null)
                message = Language.getString("NEW_WS_RECEIVE").replace("[]", workspaceData.getOwnerFirstName());
            else
                message = Language.getString("SHARE_WS_RECEIVE");
            // Modal dialog with no parent, which blocks the calling thread until the user picks an
            // option or closes it.
            int j = JOptionPane.showOptionDialog(null, message,
                    Language.getString("MESSAGE"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                    null, options, options[0]);

            // Index 0 downloads, 1 rejects and 2 downloads and sets the workspace as default.
            // Closing the dialog (-1) does nothing.
            if (j == 0) {
                new WorkspaceDownloader(workspaceData, false).execute();
            } else if (j == 1) {
                ContentDataRequests.rejectTheWorkspace(workspaceData.getWorkspaceID(), workspaceData.getWorkspaceName());
            } else if (j == 2) {
                new WorkspaceDownloader(workspaceData, true).execute();
            }
        }
    }

    /**
     * Shows backlog and missed live messages together. A single pending message goes into the
     * popup plugin, while two or more open the list plugin. Both lists are cleared and the stored
     * copies marked read only after a successful display, so a failed attempt keeps them for the
     * next call.
     */
    public void displayBacklogAndMissingMessages() {
        ArrayList<BroadcastMessage> popList = new ArrayList<BroadcastMessage>();
        popList.addAll(additionalBacklogList);
        popList.addAll(missingRealTimeList);

        // With nothing pending the method does nothing and leaves the flag unchanged.
        if (popList.size() > 0) {
            if (popList.size() == 1) {
                // If the plugin context does not exist yet, display is deferred by raising the
                // flag.
                if (PluginContext.checkPluginContextInstance() == null) {
                    BROADCAST_MESSAGE_SHOW_LATER = true;
                    return;
                }
                BroadcastMessage message = popList.get(0);
                if (PluginContext.getPluginContext().getPlugin("ID_BROADCAST_POPUP") == null) {
                    BROADCAST_MESSAGE_SHOW_LATER = true;
                    return;
                }
                Component screen = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
                if (screen instanceof DesktopContainer) {
                    ((DesktopContainer) screen).addNewPlugin("ID_BROADCAST_POPUP", 0, 0).reload(message.getTitle(), message.getMessageDateTime(), message.getBody());
                    BROADCAST_MESSAGE_SHOW_LATER = false;
                    markAsRead(popList);
                    additionalBacklogList.clear();
                    missingRealTimeList.clear();
                } else {
                    BROADCAST_MESSAGE_SHOW_LATER = true;
                }
                GoogleAnalyticsUpdater.getSharedInstance().addTag("Broadcast Message Popup");
            } else {
                if (PluginContext.checkPluginContextInstance() == null) {
                    BROADCAST_MESSAGE_SHOW_LATER = true;
                    return;
                }
                // When the list plugin is missing, the method returns without raising the flag,
                // unlike the single-message path.
                if (PluginContext.getPluginContext().getPlugin("ID_BROADCAST_PLUGIN") == null) {
                    return;
                }
                Component screen = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
                if (screen instanceof DesktopContainer) {
                    ((DesktopContainer) screen).addNewPlugin("ID_BROADCAST_PLUGIN", 0, 0);
                    BROADCAST_MESSAGE_SHOW_LATER = false;
                    markAsRead(popList);
                    additionalBacklogList.clear();
                    missingRealTimeList.clear();
                } else {
                    BROADCAST_MESSAGE_SHOW_LATER = true;
                }
                GoogleAnalyticsUpdater.getSharedInstance().addTag("Broadcast Message");
            }
        }
    }

    /**
     * Matching uses BroadcastMessage equality, so the pending entries mark the stored objects that
     * are equal to them.
     */
    private final void markAsRead(ArrayList<BroadcastMessage> popList) {
        for (BroadcastMessage m : broadCastMessages) {
            if (popList.contains(m)) {
                m.setIsRead(true);
            }
        }
    }

    /**
     * Checks whether a message is older than maxDays days.
     */
    private final boolean isExpired(BroadcastMessage message, final int maxDays) {
        java.util.Date today = new java.util.Date();
        // The message date is parsed as milliseconds since the epoch. A non-numeric value throws,
        // which loadOfflineStatus catches, and that ends the restore.
        long diff = today.getTime() - Long.parseLong(message.getMessageDateTime());
        // Integer division truncates to whole days. 8.5 days gives 8, which exceeds 7 and expires,
        // while 7.9 days gives 7 and is kept.
        int diffInDays = (int) (diff / (24 * 60 * 60 * 1000));
        return diffInDays > maxDays;
    }

    /**
     * Parses a JSON reply whose STAT, HED and DAT objects each carry a BHISTORY entry. The rows
     * are merged into the stored list, and then the new ones are displayed.
     */
    public void processBroadCastMessagesBacklogData(String resultSet) {

        DFNLogger.log(BroadcastMessageStore.class, "BROADCAST BACKLOG-" + resultSet);

        JsonParser jsonParser = new JsonParser();
        JsonElement result = jsonParser.parse(resultSet);
        JsonObject resultObject = (JsonObject) result;
        JsonObject statData = (JsonObject) resultObject.get("STAT");
        if (statData != null) {
            JsonElement resultArrayStat = statData.get("BHISTORY");
            DFNLogger.log(BroadCastMessageDataSave.class, "resultArrayStat = " + resultArrayStat);

            // STAT holds a "|"-separated value whose first token is a status code. Any code other
            // than "200" aborts before state changes, and a missing STAT lets parsing continue.
            SmartTokenizer tokenizerStat = new SmartTokenizer(resultArrayStat.getAsString(), "|");
            if (tokenizerStat.hasMoreElements()) {
                String statusCode = tokenizerStat.nextToken();
                tokenizerStat.nextToken();
                if (!statusCode.equals("200")) {
                    return;
                }
            }
        }
        // A fresh list replaces any backlog still waiting from an earlier reply.
        additionalBacklogList = new ArrayList<BroadcastMessage>();
        JsonObject hedObject = (JsonObject) resultObject.get("HED");
        JsonElement resultArray = hedObject.get("BHISTORY");

        // HED lists the column names in order, and each DAT row is read against that order. For
        // example, header "ID|TITLE" with row "17|Hi" gives ID 17 and title Hi.
        SmartTokenizer tokenizer = new SmartTokenizer(resultArray.getAsString(), "|");
        List<String> fields = new ArrayList<String>();
        while (tokenizer.hasMoreElements()) {
            fields.add(tokenizer.nextToken());
        }

        JsonObject datObject = (JsonObject) resultObject.get("DAT");
        if (datObject != null) {
            ArrayList<BroadcastMessage> broadcastMessages = new ArrayList<BroadcastMessage>();
            JsonArray datArray = datObject.getAsJsonArray("BHISTORY");
            for (int i = 0; i < datArray.size(); i++) {
                try {
                    String message = datArray.get(i).getAsString();
                    BroadcastMessage msg = new BroadcastMessage();
                    SmartTokenizer st = new SmartTokenizer(message, "|");
                    // Unknown column names use up their token but set nothing. A row with fewer
                    // tokens than columns throws, and only that row is skipped.
                    for (String field : fields) {
                        String value = st.nextToken();
                        if (field.equals("ID")) {
                            msg.setMessageID(value);
                        } else if (field.equals("DATE")) {
                            msg.setMessageDateTime(value);
                        } else if (field.equals("TITLE")) {
                            msg.setTitle(value);
                        } else if (field.equals("BODY")) {
                            msg.setBody(value);
                        } else if (field.equals("TODAY")) {
                            msg.setExpirationFlag(value);
                        } else if (field.equals("DEST")) {
                            msg.setDestinationComputer(value);
                        } else if (field.equals("L")) {
                            msg.setLanguage(value);
                        }
                    }
                    // Every parsed row is recorded in the server-side list used for pruning below,
                    // whether new or known.
                    broadcastMessages.add(msg);
                    if (!(broadCastMessages.contains(msg))) {
                        broadCastMessages.add(msg);
                        additionalBacklogList.add(msg);
                    } else {
                        // A known message is replaced by the server copy, which is marked read so
                        // it is not popped up again.
                        int index = broadCastMessages.indexOf(msg);
                        msg.setIsRead(true);
                        broadCastMessages.set(index, msg);
                    }
                } catch (Exception e) {
                    DFNLogger.error(BroadcastMessage.class, "Error-", e);
                }
            }

            // Walking backwards keeps indexes valid while removing. A stored message the server no
            // longer lists is dropped only if already read, so unread ones survive.
            for (int i = broadCastMessages.size() - 1; i >= 0; i--) {
                BroadcastMessage savedMessage = broadCastMessages.get(i);
                if (!broadcastMessages.contains(savedMessage) && savedMessage.getIsRead()) {
                    broadCastMessages.remove(savedMessage);

                }
            }
        }

        // Shows the new backlog rows together with any queued live messages.
        displayBacklogAndMissingMessages();

    }
}
