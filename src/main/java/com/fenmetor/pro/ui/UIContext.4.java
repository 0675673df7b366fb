package com.fenmetor.pro.ui;
import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.licence.LicenceManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.JideInit;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Settings.AppletMode;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SleepDetector;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.trade.TradePriceInterface;
import com.fenmetor.pro.ui.database.NewFeatureDialog;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.AbstractSideBar;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.shared.RenameModuleDialog2;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.FormLayout;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {
    // URL of the "new feature" page for the current version and language
    static String NF_URL;
    long time1 = 0;
    JTabbedPane[] tabs;
    private AbstractSideBar[] navigators;
    Frame[] appletFrames;
    private JPanel[] topPanels;

    RightClickMenu rightClickMenu;
    private ComponentOrientation componentOrientation;
    int xOnScreen;
    int yOnScreen;
    private JPanel tabPanel;

    private int lastCreatedDesktopID = -1;

    NewFeatureDialog chartDataAccess;

    private Hashtable<String, ArrayList<ITradeDependancyRemoval>> tradeDependancy;

    private TradePriceInterface impl;

    private Frame frame = null;

    private JPanel lastPanel;

    final void downloadIntraDayBacklog(String exchangeSymbol, boolean isInstantDownload) {
        try {
            HistoryDataHelper.getSharedInstance().requestOHLCBacklog(exchangeSymbol, isInstantDownload);
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
        // The status bar is cleared and the symbol marked completed even when the backlog request
        // threw, so a failed request is still recorded as done.
        setStatusbarDownloadStatus("", "");
        HistoryDataHelper.getSharedInstance().addToCompletedList(DownloaderUtilities.FileType.OHLC.getName(), exchangeSymbol);
    }

    public void clearLoadTNS() {
        try {
            // Saved time and sales data is cleared only when saving is turned off and the store in
            // slot 2 is a TimeNSalesDataStore.
            if (!Settings.isMtnsDataSave()) {
                AbstractDataStore dds = DataStoreContext.get(2);
                if (dds instanceof TimeNSalesDataStore) {
                    ((TimeNSalesDataStore) dds).clearSavedTNSData();
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "Error-", ex);
        }
    }


    public boolean validateURL(String urlString) {
        if (urlString != null) {

            URL url;
            try {
                url = new URL(urlString);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                huc.connect();
                int responseCode = huc.getResponseCode();
                // Only status 200 counts as valid; redirects and all other codes return false, and
                // a null URL or any exception also returns false.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "New Feture URL is Not Valide", ex);
            }
        }
        return false;
    }

    public boolean isNewFeatureAvailable() {
        try {
            String s = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.get_APP_NF_VERSION_CONTAIN_FILE_PATH(), false);
            // Nothing is offered when the stored version matches the running version; a missing or
            // empty file counts as not yet seen.
            if ((SharedMethods.isNullOrEmptyString(s)) || (!s.equals(Settings.getVERSION()))) {
                NF_URL = Settings.getCodeBase() + "newfeature/" + Settings.getVERSION() + "/"
                        + Language.getLanguageTag().toUpperCase() + "/index.html";
                // This performs a blocking HTTP request, so it should not be called on the event
                // dispatch thread.
                if (validateURL(NF_URL) == true) {
                    return true;
                } else {
                    // When the page is not reachable the version is stored anyway, so the same
                    // version is not checked again on the next start.
                    FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_NF_VERSION_CONTAIN_FILE_PATH(), Settings.getVERSION(), false);
                    return false;
                }
            }

        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Error in isNewFeatureAvailable method", e);
        }
        return false;
    }

    public void checkResolutionAndTheme() {
        try {
            // The fixed five-second wait blocks the calling thread, so this must run off the event
            // dispatch thread.
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            DFNLogger.error(UIContext.class, "Error-", ex);
        }
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        double width = dim.getWidth();
        double height = dim.getHeight();

        // A screen below 1366 by 768 in either dimension triggers the notice, except in DFNPLUS
        // mode.
        if ((width < 1366) || (height < 768)) {
            if (!Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
                JOptionPane.showMessageDialog(null, Language.getString("MSG_RESOLUTION_CHANGE"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);

            }
        }
    }

    final void retryForFailedDownloads() {
        HistoryDataHelper.getSharedInstance().retryForFailedDownloads();
    }

    @Override
    public void init() {

        this.time1 = System.currentTimeMillis();
        long time = System.currentTimeMillis();
        AppletParameterLoader.readAppletParameters();
        FileSystemManager.getSharedInstance();
        SharedMethods.readParameterSettingsFile();
        // SSO mode is enabled when either key is present; the price key is preferred as the
        // authentication key, and without trading only the price key is used even if it is empty.
        if ((!SharedMethods.isNullOrEmptyString(Settings.getPriceSsoKey())) || (!SharedMethods.isNullOrEmptyString(Settings.getTradeSsoKey()))) {
            Settings.setIsSsoModeEnable(true);
            if (Settings.isIsTradingEnable()) {
                DFNLogger.log(UIContext.class, "Trading SSO Enable.");
                if (!SharedMethods.isNullOrEmptyString(Settings.getPriceSsoKey())) {
                    Settings.setAuthenticationKey(Settings.getPriceSsoKey());
                } else {
                    Settings.setAuthenticationKey(Settings.getTradeSsoKey());
                }
            } else {
                Settings.setAuthenticationKey(Settings.getPriceSsoKey());
            }
        }
        DFNLogger.log(UIContext.class, ":::::::::::Read Applet Parameters:::::::::::::::" + (System.currentTimeMillis() - time));
        if (!Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {

            chartDataAccess = new NewFeatureDialog();
            Properties proxyProperties = null;
            try {
                proxyProperties = FileSystemManager.readProxyFile(FileSystemManager.getProxyFilePath());
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "", ex);
            }
            setProxySetting(proxyProperties);
            FileSystemManager.getSharedInstance();

            File customOrDashPath = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());
            String refreshedExchanges = FileSystemManager.getSharedInstance().readFileInUserMachine(customOrDashPath + System.getProperty("file.separator") + "exchanges.dll", false);

            // With no saved exchange list, the configured list is used and written to the file so
            // the next start reads it back; a saved list takes precedence over the configured one.
            if (SharedMethods.isNullOrEmptyString(refreshedExchanges) && !SharedMethods.isNullOrEmptyString(Settings.getMetaDownloadExchangesStr())) {
                String exchangesetting = Settings.getMetaDownloadExchangesStr();
                System.setProperty("EXCHANGES", exchangesetting);
                FileSystemManager.getSharedInstance().writeFile(customOrDashPath + System.getProperty("file.separator") + "exchanges.dll", exchangesetting, false);
            } else if (!SharedMethods.isNullOrEmptyString(refreshedExchanges)) {
                // The saved list is comma separated; empty entries between commas are kept, while
                // trailing empty entries are dropped by split.
                String exchangesArray[] = refreshedExchanges.split("\\,");
                ArrayList<String> metaDownloadExchanges = new ArrayList<String>();
                int i = 0;
                for (i = 0; i < exchangesArray.length; i++) {
                    metaDownloadExchanges.add(exchangesArray[i]);
                }
                Settings.setMetaDownloadExchanges(metaDownloadExchanges);
                Settings.setMetaDownloadExchangesStr(refreshedExchanges);
                System.setProperty("EXCHANGES", refreshedExchanges);

            }
            DFNLogger.log(UIContext.class, "Loading 5 browser instances to gain fast loading time of browser");
            Thread threadForLoadBrowsers = new Thread(new UIContextClosure21(this), "Loading browsers instance");
            // The browser preload thread is created regardless but only started when that service
            // is available.
            if (Settings.isIsRecogniaAvailable()) {
            	threadForLoadBrowsers.start();
            	DFNLogger.log(UIContext.class, ":::::::::::Load Browsers:::::::::::::::");

            }
            
            LicenceManager.getSharedInstance().loadLicence();
        } else {
            // DFNPLUS mode skips proxy, exchange and licence setup and loads the application
            // directly.
            UIContext.getSharedInstance().loadApplication();
        }
    }

    public ITradeDependancyRemoval getTradeComponents(String key) {
        if (tradeDependancy != null && tradeDependancy.containsKey(key)) {
            // Index 0 of the list is taken as the default screen's component;
            // getTradeScreenComponents picks by screen id and throws if the list is shorter than
            // that id.
            return (tradeDependancy.get(key)).get(0);
        }
        return null;
    }

    public ITradeDependancyRemoval getTradeScreenComponents(String key, int screenId) {
        if (tradeDependancy != null && tradeDependancy.containsKey(key)) {
            return (tradeDependancy.get(key)).get(screenId);
        }
        return null;
    }

    public void loadApplication() {
        try {
            JideInit.init();
        } catch (Exception ex) {
        }

        SwingUtilities.invokeLater(new UIContextClosure22(this));
        Date startTime = new Date();
        long time1 = startTime.getTime();

        DFNLogger.log(this.getClass(), "----------------------- Applet parameters -----------------");


        DFNLogger.log(this.getClass(), "----------------------- System parameters -----------------");
        setCurrentTimeZone(TimeZone.getDefault());
        // The caller's zone is saved through setCurrentTimeZone before the JVM default is switched
        // to GMT, so the local zone stays available afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        // Locale and XML parser factories are set process-wide here, so later parsing and
        // formatting in any thread sees these defaults.
        Locale.setDefault(new Locale("en", "US"));
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
        System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");

        if (Settings.isIsSsoModeEnable()) {
            Language.setLanguageTag(Settings.getLanguageId());
            FileSystemManager.getSharedInstance().setLanguageTag();
        } else if ("WS".equals(Settings.getMODE())) {
            Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
            FileSystemManager.getSharedInstance().setLanguageTag();
        } else if (Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
            Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
            FileSystemManager.getSharedInstance().setLanguageTag();
        } else {
            updateBrowserName();
        }
        long time2 = System.currentTimeMillis();
        Theme.getSharedInstance().setDefaultFontForMACArabic();
        Language.getSharedInstance().loadInitialLanguage();
        Theme.getSharedInstance().setLookNFeelLanguagesForLogin();
        DFNLogger.log(UIContext.class, "TIme for init languages: " + (System.currentTimeMillis() - time2));

        UIContextClosure23 threadTask = new UIContextClosure23(this);
        new Thread(threadTask).start();

        try {
            long theme1 = System.currentTimeMillis();
            Theme.getSharedInstance().loadThemeForLogin(Settings.getTHEME());
            DFNLogger.log(UIContext.class, "init theme: " + (System.currentTimeMillis() - theme1));
        } catch (Exception e) {
            DFNLogger.error(getClass(), "theme load error", e);

        }
        Date chartStartTime = new Date();
        long time11 = chartStartTime.getTime();
        FormLayout.setLTR(Language.isLTR());
        SleepDetector.getInstance().start();
        componentOrientation = (Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
        Date chartEndTime = new Date();
        DFNLogger.log(UIContext.class, ":::::::::::Set Orientation:::::::::::::::" + (chartEndTime.getTime() - time11));
        if (Settings.isIsTradingEnable()) {
            try {
                DFNLogger.log(UIContext.class, "Going to load trade components");
                // The trade class is loaded by name, so price-only builds can run without it; any
                // failure turns trading off and the application continues in price mode.
                impl = (TradePriceInterface) UIContext.getSharedInstance().getClass().getClassLoader().loadClass("com.fenmetor.pro.tradedata.ui.TradeDependancyRemoval").newInstance();
                // impl.init fills the map that getTradeComponents and getTradeScreenComponents
                // read; before this it is null and both return null.
                tradeDependancy = impl.init();
                try {
                    FileSystemManager.getSharedInstance().getDefaultTradePortfolio();
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Exception in loading default portfolio ", ex);
                }
            } catch (Exception e) {
                Settings.setIsTradingEnable(false);
                DFNLogger.error(UIContext.class, "Exception in Trade component load switch to the price mode- ", e);
            }

        }

        Date isStartTime = new Date();
        long istime = isStartTime.getTime();

        new UndoTimer().start();
        Date iscloseTime = new Date();
        long isFinTime = iscloseTime.getTime();
        DFNLogger.log(UIContext.class, ":::::::::::END Timer::::::::::::::" + (isFinTime - istime));
        Date timer1 = new Date();
        long timetimer = timer1.getTime();
        new Thread(new UIContextClosure24(this)).start();
        getSharedInstance().initThread();

        Date timer2 = new Date();
        long timetimer2 = (timer2.getTime() - timetimer);
        DFNLogger.log(UIContext.class, ":::::::::::initThread:::::::::::::::" + timetimer2);

    }

    @Override
    public void applyTheme() {
        // All of these arrays and panels must be set up before a theme change; a null array or
        // panel here throws.
        for (JPanel topPanel : topPanels) {
            SwingUtilities.updateComponentTreeUI(topPanel);
        }

        // Each plugin is themed in its own try block, so one failing plugin does not stop the
        // rest.
        for (AbstractPlugin plugin : navigators) {
            if (plugin instanceof Themeable) {
                try {
                    plugin.applyTheme();
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "", e);
                }
            }
        }
        for (Frame frame : appletFrames) {

            frame.repaint();
        }

        for (JTabbedPane tabbedPane : tabs) {
            tabbedPane.updateUI();
            if (tabbedPane.getParent() instanceof JPanel) {
                tabbedPane.getParent().setBackground(Theme.getColor("tabAreaBackgroundColor"));
                ((JPanel) tabbedPane.getParent()).updateUI();
            }
        }
        tabPanel.setBackground(Theme.getColor("tabAreaBackgroundColor"));
        rightClickMenu.applyTheme();
        if (this.lastPanel != null)
            this.lastPanel.setBackground(Theme.getColor("tabAreaBackgroundColor"));
    }



    @Override
    public void menuActionPerformed(String eventKey, int selectedRow, int selectedColumn) {
        // Without an explicit screen, the action applies to the current screen.
        menuActionPerformed(eventKey, selectedRow, selectedColumn, getCurrentScreenId());
    }

    public int getLastCreatedDesktopID() {
        return lastCreatedDesktopID;
    }

    public void setLastCreatedDesktopID(int lastCreatedDesktopID) {
        this.lastCreatedDesktopID = lastCreatedDesktopID;
    }

    public void setWatchlistTableFont() {
        try {
            Collection<WorkSpaceComponent> coll = WorkspaceContext.getUserPluginStore().values();
            for (Object object : coll) {
                if (object instanceof WorkSpaceComponent) {
                    WorkSpaceComponent cmp = (WorkSpaceComponent) object;
                    if ("ID_WATCHLIST".equals(cmp.getType())) {
                        WatchlistState watchlistState = new Gson().fromJson(cmp.getContent(), WatchlistState.class);
                        DfnTableObject dfnTableObject = new Gson().fromJson(watchlistState.getTableDefinition(), DfnTableObject.class);
                        dfnTableObject.setHeaderFontStr("");
                        dfnTableObject.setBodyFontStr("");
                        dfnTableObject.setNumericFontStr("");
                        watchlistState.setTableDefinition(new Gson().toJson(dfnTableObject));
                        cmp.setContent(new Gson().toJson(watchlistState));
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "", ex);
        }
    }

    public void menuActionPerformed(String eventKey, int selectedRow, int selectedColumn, int screenId) {

        final PageObject pageObject = new PageObject();
        // The page number is taken for every event, including plugin branches that return early
        // without using pageObject.
        pageObject.setId(WorkSpaceLoader.getSharedInstance().getNextPageNo());
        pageObject.setScreenId(screenId);

        // screenId indexes tabs directly and must be within the number of screens.
        final JTabbedPane tabbedPane = tabs[screenId];

        exitSelectedFromPreview(screenId);
        if (eventKey.equals(ComponentKind.DESKTOP.name())) {
            int id = WorkspaceContext.getNextCmpId();

            setLastCreatedDesktopID(id);
            DesktopContainer localdesktop = DesktopContainer.createFreshCopy(id, null);
            localdesktop.setParentContainer(tabbedPane);
            // The new desktop id is recorded before the container is built so
            // getLastCreatedDesktopID reports it while the desktop is being set up.
            localdesktop.setScreenId(screenId);
            String name = Language.getString("UNSAVED_DESKTOP") + " " + WorkspaceContext.getNextDesktopId() + " ";
            // Each attempt draws a fresh number from getNextDesktopId, so the desktop counter
            // advances once per name clash.
            int count = 0;
            // give up finding a free name after 1000 attempts
            while (WorkspaceContext.checkWrkSpaceNameExists(name, ComponentKind.DESKTOP.name())) {
                name = Language.getString("UNSAVED_DESKTOP") + " " + WorkspaceContext.getNextDesktopId() + " ";
                count++;
                if (count == 1000) {
                    break;
                }
            }

            WorkspaceContext.getPlugin(id).setName(name);
            // New tabs go before the last existing tab, so the final tab keeps its place at the
            // end; with no tabs the index is 0.
            int tabIndex = tabbedPane.getTabCount() == 0 ? 0 : tabbedPane.getTabCount() - 1;
            tabbedPane.add(localdesktop, tabIndex);
            tabbedPane.setTitleAt(tabIndex, name);
            tabbedPane.setSelectedComponent(localdesktop);
            setTabClosable(tabbedPane, tabIndex);

            pageObject.setComponent(localdesktop.getComponentObject());
            localdesktop.setParentComponentObject(pageObject);
            WorkspaceContext.addNonSavedPage(pageObject);

            GoogleAnalyticsUpdater.getSharedInstance().addTag("Desktop");
            registorAsNavigatorListener(localdesktop);

            NavigatorTreeNodeObject rootNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
            NavigatorTreeNodeObject wsNode = new NavigatorTreeNodeObject();
            wsNode.setId(id + "");
            wsNode.setNodeText(name);
            wsNode.setType(ComponentKind.DESKTOP.toString());
            wsNode.setParentId(rootNode.getId());
            wsNode.setParentType("FOLDER");

            rootNode.addSubNode(wsNode);

            NavigatorContext.getSharedInstance().addWorkspaceNode(rootNode, wsNode);

            DFNLogger.log(this.getClass(), "---------------------------------- added to tree");
            WorkspaceContext.addUnsavedWorkspaceObject(id, wsNode);
            WorkspaceContext.addToAllNodes(id, wsNode);
            localdesktop.setNodeObject(wsNode);
            EasySearchHelper.addWorkspace(localdesktop);

        } else if (eventKey.equals(ComponentKind.FLEX_SHEET.name())) {
            FlexSheetContainer flexSheet = FlexSheetContainer.createFreshCopy(WorkspaceContext.getNextCmpId(), selectedRow, selectedColumn, null, null, false);
            flexSheet.setParentContainer(tabbedPane);
            flexSheet.setScreenId(screenId);
            String name = Language.getString("FLEX_SHEET");
            int tabIndex = tabbedPane.getTabCount() == 0 ? 0 : tabbedPane.getTabCount() - 1;
            tabbedPane.add(flexSheet, tabIndex);
            tabbedPane.setTitleAt(tabIndex, name);
            tabbedPane.setSelectedComponent(flexSheet);
            setTabClosable(tabbedPane, tabIndex);

            pageObject.setComponent(flexSheet.getComponentObject());
            flexSheet.setParentComponentObject(pageObject);
            WorkspaceContext.addNonSavedPage(pageObject);

            GoogleAnalyticsUpdater.getSharedInstance().addTag("FlexSheet_" + selectedRow + "_" + selectedColumn);

        } else if (Settings.isIsRootBarPluginRightClickVisible()) {
            AbstractPlugin pluginObject = PluginContext.getPluginContext().getPlugin(eventKey);
            if (pluginObject.isUIPlugin()) {

                if (pluginObject.isJWindowParentPlugin()) {
                    int componentID = WorkspaceContext.getNextCmpId();
                    PluginContext.getPluginContext().addPluginToJWindow(eventKey, pluginObject, componentID, xOnScreen, yOnScreen, null, screenId);
                    // Plugins in their own window or dialog are placed at the last recorded screen
                    // position and add no tab, page or analytics tag.
                    return;
                } else if (pluginObject.isDialogParentPlugin()) {
                    int componentID = WorkspaceContext.getNextCmpId();
                    PluginContext.getPluginContext().addPluginToDialog(eventKey, pluginObject, componentID, xOnScreen, yOnScreen, null, screenId);
                    return;
                } else {
                    if (pluginObject.openInSeparateThread()) {
                        SwingUtilities.invokeLater(new UIContextClosure25(this, eventKey, pageObject, screenId));
                    } else {
                        loadPlugin(eventKey, pageObject, screenId);
                    }
                }

            } else {
                // Non-UI plugins get a fresh instance without a tab.
                PluginContext.getPluginContext().getPluginFreshCopy(eventKey);
            }

            GoogleAnalyticsUpdater.getSharedInstance().addTag(pluginObject.getPluginName());
        }
    }

    @Override
    public void close(int tabIndex) {
        // The argument is used as a screen index into tabs, and only desktop containers are
        // closed.
        if (tabs[tabIndex].getSelectedComponent() instanceof DesktopContainer) {
            closeTabComponent(tabIndex, tabs[tabIndex].getSelectedComponent(), true, true);
        }
    }

    public void closeAllExceptActive(int screenId) {
        for (int i = 0; i < tabs[screenId].getTabCount(); i++) {
            // The selected index is read again on every pass because closing a tab before it
            // shifts the selection down.
            if (i != (tabs[screenId].getSelectedIndex()) && (tabs[screenId].getComponentAt(i) instanceof DesktopContainer)) {
                closeTabComponent(screenId, tabs[screenId].getComponentAt(i), true, true);
                // the following tabs shift down by one after a close
                i--;
            }
        }

    }

    public void reNameCmp(int tabIndex, boolean isDialog, WorkSpaceComponent cmp) {
        String name = cmp.getName();
        int id = cmp.getId();
        RenameModuleDialog2 dialog = new RenameModuleDialog2(tabIndex, name, id, isDialog);
        dialog.showDialog();
    }

    public void reNameCmp(int tabIndex, boolean isDialog, Component cmp) {
        String name = "";
        // Components that are neither kind are renamed with an empty name and id -1.
        int id = -1;
        if (cmp instanceof WorkspaceContainer) {
            id = ((WorkspaceContainer) cmp).getId();
            name = WorkspaceContext.getPlugin(id).getName();
        } else if (cmp instanceof AbstractPlugin) {
            id = ((AbstractPlugin) cmp).getPluginId();
            name = WorkspaceContext.getPlugin(id).getName();
        }
        RenameModuleDialog2 dialog = new RenameModuleDialog2(tabIndex, name, id, isDialog);
        dialog.showDialog();
    }

    @Override
    public void rename(int tabIndex, boolean isDialog) {
        reNameCmp(tabIndex, isDialog, tabs[tabIndex].getSelectedComponent());
    }

    final void loadPlugin(String pluginId, PageObject pageObject, int screenId) {
        addPluginToTab(pluginId, pageObject, Language.getString(PluginContext.getPluginContext().getPlugin(pluginId).getLanguageID()), -1, false, false, true, null, screenId);
        // Spreadsheets and plugins with manual save are tracked as unsaved pages; everything else
        // is saved at once.
        if (!((pluginId.equals("SPREADSHEET")) || (PluginContext.getPluginContext().getPlugin(pluginId).hasManualSaveOption()))) {
            WorkspaceContext.addSavedPage(pageObject);
        } else {
            WorkspaceContext.addNonSavedPage(pageObject);
        }
    }

    public RightClickMenu getRightClickMenu() {
        return rightClickMenu;
    }
}
