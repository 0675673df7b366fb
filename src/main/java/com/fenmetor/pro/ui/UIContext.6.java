package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.ninjatrader.NinjaSocketServer;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.AbstractSideBar;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.DefaultProfileContext;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

import config.AppConfig;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.undo.UndoManager;

public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {

    UndoManager undoManager = new UndoManager();
    List<NavigatorStateListener> iNavigatorListeners;
    JTabbedPane[] tabs;
    private boolean isSingleNavigationEnabled = false;
    private AbstractSideBar[] navigators;
    Frame[] appletFrames;
    private TopMenuBar[] menuBars;
    JDialog dialog;
    CloseWindowsDialog closeDialog;

    private boolean restartApplication = false;
    public static boolean intradayBacklogDownloadCompleted = false;

    private static String DumpFile = "DefaultSettingsDump";
    private static String TradeDumpFile = "DefaultTradeSettingsDump";


    private int addPluginToTab(String pluginName, final PageObject pageObject, String tabName,
                               int pluginID, boolean isFromWs, boolean isDuplicate,
                               boolean isLinkedWindow, SymbolSearchObject symbol, final int screenId) {

        // Slots 0 to 10 are filled for spreadsheets; other plugins fill only 0, 1 and 5, so the
        // rest stay null. Slots 11 and 12 are never set here.
        final Object[] params = new Object[13];

        boolean isSaved = false;
        JTabbedPane tab = this.tabs[screenId];

        if (pluginName.equals("SPREADSHEET")) {
            String content = "";
            // 1 marks an existing component reopened as itself and -1 marks a new one or a
            // duplicate. It becomes 0 further down when the stored component belongs to another
            // profile.
            int addedAddingFrom = (pluginID != -1 && !isDuplicate) ? 1 : -1;
            int profId = UserData.getSharedInstance().getProfileId();
            int scheduleId = 0;
            String custString = "7|*";
            int compId = WorkspaceContext.getNextCmpId();
            String symbolString = "";

            // Only a non-duplicate, non-workspace reopen takes profile, plugin data and symbols
            // from the stored entry. Duplicates and workspace loads keep the current profile and
            // the "7|*" default.
            if (pluginID != -1 && WorkspaceContext.getPlugin(pluginID) != null) {
                content = WorkspaceContext.getPlugin(pluginID).getContent();
                scheduleId = WorkspaceContext.getPlugin(pluginID).getScheduleId();
                if (!isDuplicate && !isFromWs) {
                    profId = WorkspaceContext.getPlugin(pluginID).getProfileId();
                    custString = WorkspaceContext.getPlugin(pluginID).getPluginData();
                    symbolString = WorkspaceContext.getPlugin(pluginID).getSymbolList();
                    if (profId != UserData.getSharedInstance().getProfileId()) {
                        addedAddingFrom = 0;
                    }
                }
            }

            if (isFromWs) {
                isSaved = true;
            }

            params[0] = content;

            // New, duplicated and workspace-loaded spreadsheets get a fresh component id. Only a
            // plain reopen keeps its original plugin id.
            if (isFromWs || isDuplicate || pluginID == -1) {
                params[1] = compId;
            } else {
                params[1] = pluginID;
            }
            params[2] = isLinkedWindow;
            params[3] = addedAddingFrom;
            // The tab name is passed on only for an existing, non-duplicate entry, and is empty
            // otherwise.
            params[4] = (pluginID != -1 && !isDuplicate) ? tabName : "";
            params[5] = null;       //SymbolSearchObject
            params[6] = scheduleId;
            params[7] = isDuplicate;
            params[8] = profId;
            params[9] = custString;
            params[10] = symbolString;
            // This reassigns pluginID, so everything below (tab, workspace registration, component
            // object) uses the new id rather than the one passed in.
            if (isFromWs || pluginID == -1 || isDuplicate) {
                pluginID = compId;
                WorkSpaceComponent wsComponent = new WorkSpaceComponent();
                wsComponent.setType(pluginName);
                wsComponent.setId(pluginID);
                wsComponent.setName(tabName);
                wsComponent.setProfileId(profId);
                wsComponent.setComponentTypeId(addedAddingFrom);
                wsComponent.setContent(content);
                wsComponent.setScheduleId(scheduleId);
                wsComponent.setPluginData(custString); // by default
                WorkspaceContext.addNewPlugin(pluginID, wsComponent);
            } else {
                isSaved = true;
            }
        } else {
            // The duplicate copies the source's live saved state when that plugin is open, and its
            // stored content otherwise. If reading the state fails, id stays null and the source's
            // content is overwritten with null.
            if (isDuplicate) {
                String id = null;
                try {
                    id = (WorkspaceContext.getWorkspacePlugin(pluginID) != null) ? (String) WorkspaceContext.getWorkspacePlugin(pluginID).getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE)[0] : WorkspaceContext.getPlugin(pluginID).getContent();
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "", e);
                }
                WorkspaceContext.getPlugin(pluginID).setContent(id);
                String content = WorkspaceContext.getPlugin(pluginID).getContent();
                // The source's content has to be read before the id switches to the new component.
                pluginID = WorkspaceContext.getNextCmpId();
                params[0] = content;
                params[1] = pluginID;
                params[5] = symbol;

                WorkSpaceComponent wsComponent = new WorkSpaceComponent();

                wsComponent.setName(tabName);
                wsComponent.setProfileId(UserData.getSharedInstance().getProfileId());
                wsComponent.setContent(content);
                wsComponent.setType(pluginName);
                wsComponent.setId(pluginID);
                wsComponent.setComponentTypeId(1);
                // Plugins without a manual save option go straight into the saved user store.
                // Those with one are registered as new, unsaved entries.
                boolean isWatchlistAndHasManualSaveOption = !PluginContext.getPluginContext().getPlugin(pluginName).hasManualSaveOption();
                if (isWatchlistAndHasManualSaveOption) {
                    WorkspaceContext.addSavedUserPlugin(pluginID, wsComponent);
                } else {
                    WorkspaceContext.addNewPlugin(pluginID, wsComponent);
                }
            } else if (pluginID == -1) {
                String id = "";

                pluginID = WorkspaceContext.getNextCmpId();

                params[0] = "";
                params[1] = pluginID;
                params[5] = symbol;

                WorkSpaceComponent wsComponent = new WorkSpaceComponent();
                wsComponent.setName(tabName);
                wsComponent.setProfileId(UserData.getSharedInstance().getProfileId());
                wsComponent.setContent(id);
                wsComponent.setType(pluginName);
                wsComponent.setId(pluginID);
                wsComponent.setComponentTypeId(1);
                // For new plugins every type except ID_WATCHLIST is stored as saved at once.
                boolean isWatchlistAndHasManualSaveOption = !pluginName.equals("ID_WATCHLIST");
                if (isWatchlistAndHasManualSaveOption) {
                    WorkspaceContext.addSavedUserPlugin(pluginID, wsComponent);
                } else {
                    WorkspaceContext.addNewPlugin(pluginID, wsComponent);
                }
            } else {
                String id = WorkspaceContext.getPlugin(pluginID).getContent();

                isSaved = true;

                params[0] = id;
                params[1] = pluginID;
                params[5] = symbol;
            }
        }

        final AbstractPlugin cmp;
        try {
            cmp = PluginContext.getPluginContext().getPluginFreshCopy(pluginName);
            cmp.applyComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
            cmp.setPluginId(pluginID);
            cmp.setSaved(isSaved);
        } catch (Exception e) {
            DFNLogger.error(getClass(), "Error loading plugin" + pluginName, e);
            JOptionPane.showMessageDialog(getFrameInScreen(screenId), String.format(Language.getString("MSG_PLUGIN_NOT_AVAILABLE"), Language.getString(pluginName)), Language.getString("PLUGIN_NOT_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        final boolean isSaved1 = isSaved;
        // The closure gets the plugin and its parameters. It runs on its own max-priority thread
        // only for the DFNI client type; every other client runs it on the calling thread before
        // the tab is added.
        Runnable run = new UIContextClosure33(this, cmp, params);

        Thread thd = new Thread(run);
        thd.setPriority(Thread.MAX_PRIORITY);
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
            thd.start();
        } else {
            run.run();
        }
        // The new tab goes just before the last existing tab, or first when the pane is empty. For
        // example, with 3 tabs the plugin is inserted at index 2 and the old last tab moves to 3.
        int index = (tab.getTabCount() == 0) ? 0 : tab.getTabCount() - 1;
        tab.add(cmp, index);
        tab.setTitleAt(index, tabName);
        tab.setSelectedComponent(cmp);
        setTabClosable(tab, index);


        tab.updateUI();

        cmp.setParentContainer(tab);
        cmp.setPluginScreenId(screenId);

        // A feature panel, when the plugin has one, replaces the plain title as the tab header.
        if (cmp.getFeatureComponent().getFeaturePanel() != null)
            tab.setTabComponentAt(index, cmp.getFeatureComponent().getFeaturePanel());

        WorkspaceContext.addWorkspacePlugin(pluginID, cmp);

        final ComponentObject compObj = new ComponentObject();
        compObj.setType(ComponentKind.PLUGIN);
        compObj.setId(pluginID);
        compObj.setContainerId(-1);
        cmp.setComponentObject(compObj);

        pageObject.setComponent(compObj);

        cmp.setParentComponentObject(pageObject);

        // The returned id may differ from the pluginID argument. It is -1 only when the plugin
        // could not be created, and in that case the workspace entry made above has already been
        // registered.
        return pluginID;
    }

    public JTabbedPane getTab(int desktopId) {
        return this.tabs[desktopId];
    }

    public AbstractSideBar getNavigator(int desktopId) {
        // With single navigation every screen other than 0 shares the first sidebar. Otherwise an
        // id beyond the array gives null rather than an exception.
        if (desktopId != 0 && isSingleNavigationEnabled) {
            return navigators[0];
        }
        return (desktopId < navigators.length) ? navigators[desktopId] : null;
    }


    public TopMenuBar getMenuBar(int desktopId) {
        return this.menuBars[desktopId];
    }

    public TopMenuBar[] getMenuBars() {
        return this.menuBars;
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Returns the names of unsaved plugins, separated by commas, or null when there are none.
     * Unnamed ones are listed under the spreadsheet label. For example, "A, B, " is trimmed to "A,
     * B".
     */
    private String getUnsavedItems() {
        String s = "";

        for (int pID : WorkspaceContext.getUnsavedPlugins().keySet()) {
            if (WorkspaceContext.getUnsavedPlugins().get(pID)) {
                String n = WorkspaceContext.getPlugin(pID).getName();
                s += ((!SharedMethods.isNullOrEmptyString(n)) ? n : Language.getString("SPREADSHEET")) + ", ";
            }
        }
        s = (s.isEmpty()) ? null : s.substring(0, s.lastIndexOf(","));

        return s;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void registorAsNavigatorListener(NavigatorStateListener listener) {
        iNavigatorListeners.add(listener);
    }

    public void ungistorAsNavigatorListener(NavigatorStateListener listener) {
        iNavigatorListeners.remove(listener);
    }

    public void readDefaultSettingsFile() {
        try {
            Properties properties = loadDefaultSettingProperties();
            if (properties != null) {
                Set<Object> keySet = properties.keySet();
                for (Iterator<Object> iterator = keySet.iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    // Keys with empty values are skipped, so they never reach the default settings
                    // store.
                    if (!SharedMethods.isNullOrEmptyString((String) properties.get(key))) {
                        WorkspaceContext.addTODefautltSetting(key, (String) properties.get(key));
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }

    }

    /**
     * Files are loaded in order: base, trade, release-specific, then trade release-specific. A
     * later file overrides earlier keys with the same name. Each optional file fails on its own
     * without stopping the others. If the base file fails, the outer catch skips all the others
     * and returns the Properties as loaded so far.
     */
    public Properties loadDefaultSettingProperties() {
        Properties props = null;
        try {
            String relativePath = "config/" + DumpFile + ".properties";
            String relativeTradePath = "config/" + TradeDumpFile + ".properties";
            props = new Properties();
            props.load(FileSystemManager.getInputStream(relativePath));
            if (Settings.isIsTradingEnable()) {
                try {
                    props.load(FileSystemManager.getInputStream(relativeTradePath));
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error--", ex);
                }
            }
            DFNLogger.log(UIContext.class, "....Settings.RELEASE_CODE....." + Settings.getReleaseCode());
            if (!SharedMethods.isNullOrEmptyString(Settings.getReleaseCode())) {
                // The release file name adds the release code after an underscore, for example
                // config/DefaultSettingsDump_X.properties for code X.
                String releaseRelativePath = "config/" + DumpFile + "_" + Settings.getReleaseCode() + ".properties";
                DFNLogger.log(UIContext.class, "......Read Release dump file......" + releaseRelativePath);
                try {
                    props.load(FileSystemManager.getInputStream(releaseRelativePath));
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error--", ex);
                }
            }
            if (Settings.isIsTradingEnable() && AppConfig.releaseCode() != null) {
                try {
                    String releaseRelativePath1 = "config/trade/" + TradeDumpFile + "_" + AppConfig.releaseCode().toString() + ".properties";
                    DFNLogger.log(UIContext.class, "......Read Release dump file......" + releaseRelativePath1);
                    props.load(FileSystemManager.getInputStream(releaseRelativePath1));
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error--", ex);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
        return props;
    }

    public void saveDefaultSettingsFile() {
        try {
            // Only admins write the dump. Non-admins return without touching the file.
            if (ProUser.getSharedInstance().isAdmin()) {
                String path = PropertyContext.getContext().getProperty("APP_DATA_PLUGIN_PATH");
                String fullPath = path + System.getProperty("file.separator") + DumpFile + ".properties";
                Properties props = new Properties();

                // Custom settings components are merged into the default store before it is
                // written, so they are included in the dump. A failure on one of them is ignored
                // and the loop goes on.
                for (Object obj : WorkspaceContext.getUserPluginStore().values().toArray()) {
                    WorkSpaceComponent component = (WorkSpaceComponent) obj;
                    if (component.getType().equals("CUSTOM_SETTINGS")) {
                        try {
                            WorkspaceContext.addDefautltSetting(component.getName(), component.getContent());
                        } catch (Exception ex) {
                        }
                    }
                }

                for (String key : WorkspaceContext.getDefaultSettingsStore().keySet()) {
                    props.setProperty(key, (String) WorkspaceContext.getDefaultSettingsStore().get(key));
                }
                // An empty store writes nothing, so an existing dump file is left as it was.
                if (!props.isEmpty()) {
                    props.store(new FileOutputStream(fullPath), "write Default settings in property file");
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
    }

    @Override
    public void destroy() {

        // Each cleanup step is best effort. The finally block always ends the process, either by
        // restart or by System.exit(0), even when a step throws.
        try {
            HistoryDataManager2.getSharedInstance().deleteUnwantedIntradayFiles();
            HistoryDataManager2.getSharedInstance().saveAllExchangeGapRecords();
            TimeNSalesDataStore.getSharedInstance().deleteUnwantedTNSCacheFiles();
            try {
                if (Settings.isIsTnsLocalCacheEnabled()) {

                    List exchanglist = ProUser.getSharedInstance().getDefaultExchangeList();
                    for (int i = 0; i < exchanglist.size(); i++) {
                        String exchange = (String) exchanglist.get(i);
                        TimeNSalesDataStore.getSharedInstance().writeTNSFile(exchange);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "Exception in save tns cache-", ex);
            }

            try {
                List exchanglist = ProUser.getSharedInstance().getDefaultExchangeList();
                for (int i = 0; i < exchanglist.size(); i++) {
                    String exchange = (String) exchanglist.get(i);
                    HistoryDataHelper.getSharedInstance().clearOHLCDataFile(exchange);
                }
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "Exception in clearOHLCDataFile()-", ex);
            }

            Thread temp = new Thread(new UIContextClosure34(this), "Thread for removing Temp files");
            temp.start();

            SharedMethods.disposeWebBrowsers();

            super.destroy();

            com.mubasher.mmdi.constants.SharedMethods.setGoingToExitApplication(true);
            if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            }

            if (ProUser.getSharedInstance().isSysValidWindowType(239)) {
                if (!NinjaSocketServer.getNinjaSocketServer().isSocketServerClosed()) {
                    NinjaSocketServer.getNinjaSocketServer().disconnect();
                }
            }
            DFNLogger.log(UIContext.class, "Destroy DFNi ..");

            // The logout time is written only after the intraday backlog finished downloading. It
            // is stored as epoch milliseconds 10 minutes before now, so the next session overlaps
            // the last 10 minutes.
            if (intradayBacklogDownloadCompleted) {
                try {
                    Calendar cal = new GregorianCalendar();
                    cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.MINUTE, -10);

                    String date = String.valueOf(cal.getTimeInMillis());
                    FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_DATA_LOGOUT_TIME_FILE_PATH(), date, false);
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error-", ex);
                }
            }

            RealTimePriceDataContext.disconnectAll();

            // This sleep gives the realtime disconnects and the temp-file thread time to work
            // before the process exits.
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "", e);
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "", ex);
        } finally {

            // Logs are backed up on both paths, and before the exit, because nothing after
            // System.exit runs.
            if (isRestartApplication()) {


                DFNLogger.log(UIContext.class, "Just before calling  restartApp() ..");
                DFNLogger.getSharedInstance().backUpLogs(ProUser.getSharedInstance().getUserName());
                restartApp();
            } else {
                DFNLogger.log(UIContext.class, "Just before calling  DFNi exit(0) ..");
                DFNLogger.getSharedInstance().backUpLogs(ProUser.getSharedInstance().getUserName());
                System.exit(0);

            }
        }
    }

    public void setRestartApplication(boolean restartApplication) {
        this.restartApplication = restartApplication;
    }

    public boolean isRestartApplication() {
        return restartApplication;
    }

    /**
     * The restart flag must be set before exiting, because destroy reads it in its finally block
     * to choose restart over exit.
     */
    public void restartApplication() {
        DFNLogger.log(UIContext.class, "Restart Application Called!!!");
        setRestartApplication(true);
        exitApp(true);
    }

    /**
     * Launches downloader.jar in a new JVM, then always exits, even when the launch fails. On
     * macOS the java found on the path is used; elsewhere the configured Java path is quoted so
     * that spaces survive.
     */
    public void restartApp() {

        StringBuilder cmd = new StringBuilder();
        StringBuilder sb_file = new StringBuilder();
        // The jar path is wrapped in quotes because the command is passed to exec as one string.
        sb_file.append("\"");
        sb_file.append(FileSystemManager.getLibPath());
        sb_file.append("downloader.jar");
        sb_file.append("\"");
        String file = sb_file.toString();
        File locFile = new File(file);

        if (SharedMethods.isMacOSX()) {
            cmd.append("java ");
            cmd.append("-jar ");
            cmd.append(FileSystemManager.getJavaArguments());
            cmd.append(" ");
            cmd.append(locFile.getPath());
        } else {
            cmd.append("\"");
            cmd.append(FileSystemManager.getJavaPath());
            cmd.append("\" ");
            cmd.append("-jar ");
            cmd.append(FileSystemManager.getJavaArguments());
            cmd.append(" ");
            cmd.append(locFile.getPath());
        }

        try {
            DFNLogger.log(UIContext.class, "restartApp command  - " + cmd.toString());
            Runtime.getRuntime().exec(cmd.toString());
        } catch (IOException e) {
            DFNLogger.error(UIContext.class, "Error - restartApp... ", e);
        } finally {
            System.exit(0);
        }

    }

    public void exitApplet(int screenId) {
        exitApplet(screenId, false);
    }

    /**
     * The default settings dump is written before any prompt, so it is saved even if the user then
     * cancels.
     */
    public void exitApplet(final int screenId, boolean isForcedClose) {

        if (closeDialog != null) {
            closeDialog.dispose();
        }
        saveDefaultSettingsFile();
        JPanel panel = new JPanel();
        final JCheckBox cb = new JCheckBox("", false);

        panel.setLayout(new FlexGridLayout(new String[]{"300"}, new String[]{"20", "30"}, 0, 5));
        panel.add(new JLabel(Language.getString("MSG_BEFORE_EXIT")));

        cb.setText(Language.getString("TXT_SEND_TO_SERVER"));

        // Only admins see the send-to-server checkbox. For everyone else it stays unchecked.
        if (ProUser.getSharedInstance().isAdmin()) {
            panel.add(cb);
            panel.add(new JLabel(String.format(Language.getString("MSG_SEND_TO_SERVER"))));
        }
        // The option index maps to the result: 0 saves and exits, 1 exits without saving, and 2
        // cancels. Unsaving is the preselected button.
        Object[] options = {Language.getString("SAVE_AND_EXIT"), Language.getString("EXIT_WITHOUT_SAVING"), Language.getString("CANCEL")};
        // When the user is not asked, or the close is forced, result stays 0 and the workspace is
        // saved on exit.
        int result = 0;
        if (Settings.getWsSaveMode() == Settings.WorkspaceSaveMode.ASK_TO_SAVE && !isForcedClose) {
            result = javax.swing.JOptionPane.showOptionDialog(appletFrames[screenId],
                    panel,
                    Language.getString("EXIT"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
        }

        final int finalResult = result;
        // The progress bar is shown only when saving, and only when the profile service is not
        // restricted.
        if (finalResult == 0 && !Settings.isProfileServiceRestricted()) {
            ProgressPane.getSharedInstanceForScreenOnExit(screenId).showProgressBar();
        }

        // the worker handles every option, including cancel
        new UIContextClosure35(this, finalResult, cb, screenId).execute();
    }

    public void saveTheWorkSpace(final int screenId, boolean inServer) {
        try {
            // Market mode is applied before the desktops are saved, so that a default profile
            // being edited is saved in that state.
            if (DefaultProfileContext.isEditing()) {
                setMarketMode(screenId);
            }
            WorkspaceContext.saveExistingDesktops();

            // The selected tab is recorded after saving the desktops, as this screen's default
            // workspace index.
            WorkspaceContext.setDefaultWorkspaceIndex(screenId, getSelectedTab(screenId));
            WorkspaceContext.setSavedConditionalWatchlists();
            String resolution;
            if (DefaultProfileContext.isEditing()) {
                resolution = DefaultProfileContext.getCurrentResolution();
            } else {
                resolution = WorkspaceContext.getUserResolution();
            }

            if (inServer) {
                WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, true, true, resolution);
            } else {
                WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, false, true, resolution);
                DFNLogger.log(this.getClass(), "Profile Saved To local Machine on Exit.........................");
            }

            // A shared workspace is written back only when one is loaded, has an id, and the
            // permission allows modifying. The user data is serialized once and used for both the
            // file update and the background thread.
            if (WorkSpaceLoader.isIsSharedWorkspaceLoad() && WorkSpaceLoader.getSharedWorkspaceId() != null && (Settings.getPermissionLevel() == SharedWorkspaceFiles.WorkspacePermission.READ_MODIFY_HIDDEN || Settings.getPermissionLevel() == SharedWorkspaceFiles.WorkspacePermission.READ_MODIFY_SHOW)) {
                final String userDat = new Gson().toJson(UserData.getSharedInstance().getDAT());
                SharedWorkspaceFiles.updateExistingSharedFiles(WorkSpaceLoader.getSharedWorkspaceId(), userDat);
                new Thread(new UIContextClosure36(this, userDat)).start();
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "Error-", ex);
        }

    }
}
