/*
 * Holds one user's workspace preferences, such as the theme, default workspace per screen,
 * watchlist ids, media streams, alert expiry, per-screen panel flags and news popup timing. Most
 * members are plain accessors over fields whose starting values come from constants, or from
 * Settings and UIContext at construction time. A few getters rewrite state as they read it:
 * getTheme replaces two theme names, getNavigatorCollapsed resolves a -1 placeholder, and
 * getConditionalWatchlistIds renumbers negative ids with the current profile id from UserData. The
 * news popup expiry is a static minute counter shared by every instance;
 * setNewsIndicatorHideInterval sets it and startTimer counts it down on a background thread that
 * clears popupNewAnn.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.alertModule.setAlert.AlertWindow;
import com.fenmetor.derivativepreference.DerivativePreferenceBean;
import com.fenmetor.mediaPlayer.StreamConfig;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WorkspaceSettingsObject {
    private ArrayList<String> speedDialIcons = new ArrayList();
    private int MaxCmpId;
    private List<Integer> DefaultWorkspaces;
    /**
     * Read from Settings once, when the object is built; later changes in Settings do not reach
     * this field.
     */
    private String theme = Settings.getTHEME();
    /**
     * -1 means not yet decided; getNavigatorCollapsed replaces it with 1 or 0 on first read.
     */
    private int navigatorCollapsed = -1;
    private boolean MultipleScreensEnabled = true;
    private boolean saveMTNSEnable = false;
    private boolean showArabicNumEnable = false;
    private boolean enbCombinedOrderBook = false;
    private boolean layeringEnabled = true;
    private boolean autoScrollEnabled = false;
    private int autoScrollInterval = 1000;
    private String wlColumnID = "SYMBOL";
    private int alertExpID = 2;
    private int alertExpIndex = 0;
    private int columnIDIndex = 0;
    private String newsSelectedLanguage = Language.getSupportLanguages();
    private boolean isChatUserCreated = false;
    private boolean isAlertExpChanged = false;
    private DerivativePreferenceBean derivativeBean;
    private ArrayList<Integer> conditionalWatchlistIds = new ArrayList();
    private List<Integer> savedPredefinedWLIds = new ArrayList();
    /**
     * Marked transient, so Java serialization skips this list; it tracks watchlist ids added
     * during the session that are not in savedPredefinedWLIds.
     */
    private transient List<Integer> unSavedPredefinedWLIds = new ArrayList();
    private int symbolSideBarStatus = 0;
    private Vector<StreamConfig> mediaStreamList = new Vector();
    private List<Boolean> showIndexPanel = new ArrayList();
    private boolean afterMarketValuationMethod = Settings.isAfterMarketValuationLastPrice();
    private boolean isRapidOrderShow = false;
    /**
     * Both arrays get their length from Settings.getTradeScreenCount() at construction and start
     * all false; the per-screen accessors below bound their indexes by that same count.
     */
    private boolean[] isRapidOrderShows = new boolean[Settings.getTradeScreenCount()];
    private boolean[] isTradingDaySummaryShow = new boolean[Settings.getTradeScreenCount()];
    private boolean isShowTradeAlert = Settings.isShowTradeAlert();
    private boolean isCloseOrderTicket = Settings.isCloseOrderTicket();
    private String selectedStream;
    private boolean isReleaseNoteEnabled = true;
    private boolean isSendMailEnabled = false;
    private boolean isSavedOnServerEnabled = false;
    private String defaultSymbol;
    boolean popupNewAnn = true;
    private int newsIndicatorHideInterval = 3;
    /**
     * Static, so every instance and every timer thread started by startTimer share this one
     * counter; the large starting value keeps the popup active until calculateMinutesToExpire
     * assigns a real interval.
     */
    static long minutesToExpire = 999999999L;
    private PriceAdjustmentMethod historicalPriceAdjustmentMethod = PriceAdjustmentMethod.ADJUST_WITHOUT_CD;
    private GraphMode graphMode = GraphMode.INTRADAY;
    private Settings.WorkspaceSaveMode workspaceSaveMode = Settings.WorkspaceSaveMode.AUTO_SAVE;
    private boolean manualUpdated = false;
    private int maxWatchlistId = 0;
    private String sharedDefaultWorkspaceId;
    private ArrayList<String> disabledSymbols = new ArrayList();
    private boolean loginFirstTime = true;

    public String getSelectedStream() {
        return this.selectedStream;
    }

    public void setSelectedStream(String selectedStream) {
        this.selectedStream = selectedStream;
    }

    /**
     * Fills one slot per screen reported by UIContext, each set to -1, so getDefaultWorkspace
     * returns -1 for a screen whose default was never chosen.
     */
    public WorkspaceSettingsObject() {
        this.DefaultWorkspaces = new ArrayList<Integer>();
        for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); ++i) {
            this.DefaultWorkspaces.add(-1);
        }
    }

    public ArrayList<String> getSpeedDialIcons() {
        return this.speedDialIcons;
    }

    public void setSpeedDialIcons(ArrayList<String> speedDialIcons) {
        this.speedDialIcons = speedDialIcons;
    }

    public int getMaxCmpId() {
        return this.MaxCmpId;
    }

    public void setMaxCmpId(int maxCmpId) {
        this.MaxCmpId = maxCmpId;
    }

    /**
     * Overwrites an existing slot, otherwise inserts at screenNo, which only works when screenNo
     * equals the current size. Example: with 2 slots, screenNo 2 appends a third, while screenNo 3
     * throws IndexOutOfBoundsException.
     */
    public void setDefaultWorkspace(int screenNo, int id) {
        if (screenNo < this.DefaultWorkspaces.size()) {
            this.DefaultWorkspaces.set(screenNo, id);
        } else {
            this.DefaultWorkspaces.add(screenNo, id);
        }
    }

    public int getDefaultWorkspace(int screenNo) {
        return this.DefaultWorkspaces.get(screenNo);
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setNavigatorCollapsed(int navigatorCollapsed) {
        this.navigatorCollapsed = navigatorCollapsed;
    }

    /**
     * Rewrites the stored theme, not just the returned value, so after one read of "Crystal" or
     * "Gray" the field holds "White" and that is what gets kept.
     */
    public String getTheme() {
        if (this.theme.equals("Crystal") || this.theme.equals("Gray")) {
            this.theme = "White";
        }
        return this.theme;
    }

    /**
     * Resolved once from Settings and then cached, so a later change to the Settings flag has no
     * effect here unless setNavigatorCollapsed resets the field to -1.
     */
    public int getNavigatorCollapsed() {
        if (this.navigatorCollapsed == -1) {
            this.navigatorCollapsed = Settings.isIsNavigatorCollapsed() ? 1 : 0;
        }
        return this.navigatorCollapsed;
    }

    public boolean isMultipleScreensEnabled() {
        return this.MultipleScreensEnabled;
    }

    public void setMultipleScreensEnabled(boolean multipleScreensEnabled) {
        this.MultipleScreensEnabled = multipleScreensEnabled;
    }

    public Vector<StreamConfig> getMediaStreams() {
        return this.mediaStreamList;
    }

    public void setMediaStreams(Vector<StreamConfig> mediaStreamList) {
        this.mediaStreamList = mediaStreamList;
    }

    public void addMediaStreams(StreamConfig config) {
        this.mediaStreamList.add(config);
    }

    public void removeMediaStreams(StreamConfig config) {
        this.mediaStreamList.remove(config);
    }

    /**
     * Linear search comparing each stream's title with equals, so the match is exact and
     * case-sensitive; the first hit returns true.
     */
    public boolean containsStreamName(String name) {
        for (StreamConfig object : this.mediaStreamList) {
            if (!object.getTitle().equals(name)) continue;
            return true;
        }
        return false;
    }

    public boolean isSaveMTNSEnable() {
        return this.saveMTNSEnable;
    }

    public void setSaveMTNSEnable(boolean saveMTNSEnable) {
        this.saveMTNSEnable = saveMTNSEnable;
    }

    public boolean isShowArabicNumEnable() {
        return this.showArabicNumEnable;
    }

    public void setShowArabicNumEnable(boolean showArabicNumEnable) {
        this.showArabicNumEnable = showArabicNumEnable;
    }

    public String getWlColumnID() {
        return this.wlColumnID;
    }

    public void setWlColumnID(String wlColumnID) {
        this.wlColumnID = wlColumnID;
    }

    public int getalertExpID() {
        return this.alertExpID;
    }

    public int getalertExpIndex() {
        return this.alertExpIndex;
    }

    /**
     * The old id must be compared before the assignments below; a different id marks the change
     * and clears the alert store through AlertWindow.resetStore, while passing the same id clears
     * the flag instead.
     */
    public void setalertExpID(int alertExpID, int alertExpIndex) {
        if (this.alertExpID != alertExpID) {
            this.isAlertExpChanged = true;
            AlertWindow.resetStore();
        } else {
            this.isAlertExpChanged = false;
        }
        this.alertExpID = alertExpID;
        this.alertExpIndex = alertExpIndex;
    }

    public boolean getisAlertExpChanged() {
        return this.isAlertExpChanged;
    }

    public void setisAlertExpChanged(boolean isAlertExpChanged) {
        this.isAlertExpChanged = isAlertExpChanged;
    }

    public int getColumnIDIndex() {
        return this.columnIDIndex;
    }

    public void setColumnIDIndex(int columnIDIndex) {
        this.columnIDIndex = columnIDIndex;
    }

    public boolean isLayeringEnabled() {
        return this.layeringEnabled;
    }

    public void setLayeringEnabled(boolean layeringEnabled) {
        this.layeringEnabled = layeringEnabled;
    }

    public DerivativePreferenceBean getDerivativeBean() {
        return this.derivativeBean;
    }

    public void setDerivativeBean(DerivativePreferenceBean derivativeBean) {
        this.derivativeBean = derivativeBean;
    }

    /**
     * Iterates over an array copy so the list can be changed inside the loop. When the profile id
     * is positive, each negative id is mapped to (-id) % 1000 + profileId * 1000 and moved to the
     * end. Example: id -5 with profile 7 gives 5 + 7000 = 7005; id -1234 gives 234 + 7000 = 7234.
     * remove(id) takes an Integer, so it removes by value, not by index. The live list is
     * returned, not a copy.
     */
    public ArrayList<Integer> getConditionalWatchlistIds() {
        Integer[] ids = this.conditionalWatchlistIds.toArray(new Integer[this.conditionalWatchlistIds.size()]);
        for (Integer id : ids) {
            if (UserData.getSharedInstance().getProfileId() <= 0 || id >= 0) continue;
            int wlId = -id % 1000 + UserData.getSharedInstance().getProfileId() * 1000;
            this.conditionalWatchlistIds.remove(id);
            this.conditionalWatchlistIds.add(wlId);
        }
        return this.conditionalWatchlistIds;
    }

    public void setConditionalWatchlistIds(ArrayList<Integer> conditionalWatchlistIds) {
        this.conditionalWatchlistIds = conditionalWatchlistIds;
    }

    public List<Integer> getSavedPredefinedWLIds() {
        return this.savedPredefinedWLIds;
    }

    public void setSavedPredefinedWLIds(List<Integer> savedPredefinedWLIds) {
        this.savedPredefinedWLIds = savedPredefinedWLIds;
    }

    public void addSavedPredefinedWLId(int id) {
        this.savedPredefinedWLIds.add(id);
    }

    /**
     * Integer.valueOf makes remove pick the remove(Object) overload; passing the plain int would
     * remove by position instead.
     */
    public void removeSavedPredefinedWLId(int id) {
        if (this.savedPredefinedWLIds.contains(id)) {
            this.savedPredefinedWLIds.remove(Integer.valueOf(id));
        }
    }

    /**
     * Two passes in order: first negative ids are renumbered as in getConditionalWatchlistIds,
     * then any id missing from WorkspaceContext's saved plugin store is dropped. The second
     * snapshot is taken after the first pass, so renumbered ids are the ones checked against the
     * store.
     */
    public void updateSavedPredefinedWLIds() {
        Integer[] ids = this.savedPredefinedWLIds.toArray(new Integer[this.savedPredefinedWLIds.size()]);
        for (Integer id : ids) {
            if (UserData.getSharedInstance().getProfileId() <= 0 || id >= 0) continue;
            int wlId = -id % 1000 + UserData.getSharedInstance().getProfileId() * 1000;
            this.savedPredefinedWLIds.remove(id);
            this.savedPredefinedWLIds.add(wlId);
        }
        ids = this.savedPredefinedWLIds.toArray(new Integer[this.savedPredefinedWLIds.size()]);
        for (Integer id : ids) {
            if (WorkspaceContext.getSavedPluginStore().containsKey(id)) continue;
            this.savedPredefinedWLIds.remove(id);
        }
    }

    public int getSymbolSideBarStatus() {
        return this.symbolSideBarStatus;
    }

    public void setSymbolSideBarStatus(int symbolSideBarStatus) {
        this.symbolSideBarStatus = symbolSideBarStatus;
    }

    public boolean isEnbCombinedOrderBook() {
        return this.enbCombinedOrderBook;
    }

    public void setEnbCombinedOrderBook(boolean enbCombinedOrderBook) {
        this.enbCombinedOrderBook = enbCombinedOrderBook;
    }

    /**
     * Adding appends even when the id is already present. Removing happens only for ids not in
     * savedPredefinedWLIds, and it uses indexOf, so an id absent from the unsaved list makes
     * remove(-1) throw; that exception is logged and removeUserPlugin is then skipped.
     */
    public void updateUnSavedWatchlists(int windowPluginsValue, boolean isAdd) {
        try {
            if (isAdd) {
                this.unSavedPredefinedWLIds.add(Integer.valueOf(windowPluginsValue));
            } else if (!this.savedPredefinedWLIds.contains(windowPluginsValue)) {
                this.unSavedPredefinedWLIds.remove(this.unSavedPredefinedWLIds.indexOf(windowPluginsValue));
                WorkspaceContext.removeUserPlugin(windowPluginsValue);
            }
        }
        catch (Exception e) {
            DFNLogger.error(WorkspaceSettingsObject.class, e.getMessage(), e);
        }
    }

    public String getNewsSelectedLanguage() {
        return this.newsSelectedLanguage;
    }

    public void setNewsSelectedLanguage(String newsSelectedLanguage) {
        this.newsSelectedLanguage = newsSelectedLanguage;
    }

    public boolean isChatUserCreated() {
        return this.isChatUserCreated;
    }

    public void setChatUserCreated(boolean isChatUserCreated) {
        this.isChatUserCreated = isChatUserCreated;
    }

    /**
     * remove here takes an int, so it drops the entry at position screenNo, and a missing position
     * throws and is ignored. The add then inserts at screenNo, which throws uncaught if screenNo
     * is beyond the list size. Example: on an empty list, screen 0 works but screen 1 throws.
     */
    public void setIndexPanelShow(int screenNo, boolean isShow) {
        try {
            this.showIndexPanel.remove(screenNo);
        }
        catch (Exception e) {
            // no entry for this screen yet
        }
        this.showIndexPanel.add(screenNo, isShow);
    }

    /**
     * Returns true when the list is empty or has no entry for screenNo, so screens that were never
     * set show the index panel.
     */
    public boolean isIndexPanelShow(int screenNo) {
        if (!this.showIndexPanel.isEmpty()) {
            if (this.showIndexPanel.size() - 1 >= screenNo) {
                return this.showIndexPanel.get(screenNo);
            }
            return true;
        }
        return true;
    }

    public boolean isAfterMarketValuationMethod() {
        return this.afterMarketValuationMethod;
    }

    public void setAfterMarketValuationMethod(boolean afterMarketValuationMethod) {
        this.afterMarketValuationMethod = afterMarketValuationMethod;
    }

    public boolean isRapidOrderShow() {
        return this.isRapidOrderShow;
    }

    /**
     * A screenNo at or beyond the trade screen count reads the last slot instead. Example: with a
     * count of 2, screens 2 and 5 both return slot 1. A negative screenNo throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isRapidOrderShow(int screenNo) {
        if (screenNo < Settings.getTradeScreenCount()) {
            return this.isRapidOrderShows[screenNo];
        }
        return this.isRapidOrderShows[Settings.getTradeScreenCount() - 1];
    }

    public boolean isTradingDaySummaryShows(int screenNo) {
        if (screenNo < Settings.getTradeScreenCount()) {
            return this.isTradingDaySummaryShow[screenNo];
        }
        return this.isTradingDaySummaryShow[Settings.getTradeScreenCount() - 1];
    }

    public void setRapidOrderShow(boolean isRapidOrderShow) {
        this.isRapidOrderShow = isRapidOrderShow;
    }

    /**
     * Unlike the reader, an out-of-range screenNo is ignored rather than clamped, so setting
     * screen 3 when the count is 2 leaves slot 1 as it was.
     */
    public void setRapidOrderShow(boolean isRapidOrderShow, int screenNo) {
        if (screenNo < Settings.getTradeScreenCount()) {
            this.isRapidOrderShows[screenNo] = isRapidOrderShow;
        }
    }

    public void setTradingDaySummaryShow(boolean isShow, int screenNo) {
        if (screenNo < Settings.getTradeScreenCount()) {
            this.isTradingDaySummaryShow[screenNo] = isShow;
        }
    }

    public boolean isShowTradeAlert() {
        return this.isShowTradeAlert;
    }

    public void setShowTradeAlert(boolean isShowTradeAlert) {
        this.isShowTradeAlert = isShowTradeAlert;
    }

    public boolean isCloseOrderTicket() {
        return this.isCloseOrderTicket;
    }

    public void setIsCloseOrderTicket(boolean isCloseOrderTicket) {
        this.isCloseOrderTicket = isCloseOrderTicket;
    }

    public boolean isReleaseNoteEnabled() {
        return this.isReleaseNoteEnabled;
    }

    public void setReleaseNoteEnabled(boolean isReleaseNoteEnabled) {
        this.isReleaseNoteEnabled = isReleaseNoteEnabled;
    }

    public boolean isSendMailEnabled() {
        return this.isSendMailEnabled;
    }

    public void setSendMailEnabled(boolean isSendMailEnabled) {
        this.isSendMailEnabled = isSendMailEnabled;
    }

    public boolean isSavedOnServerEnabled() {
        return this.isSavedOnServerEnabled;
    }

    public void setSavedOnServerEnabled(boolean isSavedOnServerEnabled) {
        this.isSavedOnServerEnabled = isSavedOnServerEnabled;
    }

    public boolean isAutoScrollEnabled() {
        return this.autoScrollEnabled;
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    public int getAutoScrollInterval() {
        return this.autoScrollInterval;
    }

    public void setAutoScrollInterval(int autoScrollInterval) {
        this.autoScrollInterval = autoScrollInterval;
    }

    public String getDefaultSymbol() {
        return this.defaultSymbol;
    }

    public void setDefaultSymbol(String defaultSymbol) {
        this.defaultSymbol = defaultSymbol;
    }

    /**
     * Maps interval codes 1 to 5 onto 10, 20, 30, 60 and 240 minutes. Any other code leaves the
     * shared counter unchanged. Because minutesToExpire is static, this resets the countdown for
     * every instance and any running timer.
     */
    private final void calculateMinutesToExpire() {
        switch (this.newsIndicatorHideInterval) {
            case 1: {
                minutesToExpire = 10L;
                break;
            }
            case 2: {
                minutesToExpire = 20L;
                break;
            }
            case 3: {
                minutesToExpire = 30L;
                break;
            }
            case 4: {
                minutesToExpire = 60L;
                break;
            }
            case 5: {
                minutesToExpire = 240L;
                break;
            }
        }
    }

    public boolean isPopupNewAnn() {
        return this.popupNewAnn;
    }

    public void setPopupNewAnn(boolean popupNewAnn) {
        this.popupNewAnn = popupNewAnn;
    }

    public int getNewsIndicatorHideInterval() {
        return this.newsIndicatorHideInterval;
    }

    /**
     * The interval is stored first so that calculateMinutesToExpire reads the new value. Only this
     * setter triggers the calculation; the default interval of 3 does not set the counter to 30 on
     * construction.
     */
    public void setNewsIndicatorHideInterval(int newsIndicatorHideInterval) {
        this.newsIndicatorHideInterval = newsIndicatorHideInterval;
        this.calculateMinutesToExpire();
    }

    /**
     * Each call starts another thread, and all of them decrement the same static counter. A thread
     * wakes every 60 seconds, even after an interruption, and subtracts one minute. On reaching
     * exactly -1 it clears popupNewAnn on this instance, and the loop ends because the counter is
     * now below 0. Example: from 30, the popup flag is cleared after 31 ticks.
     */
    public void startTimer() {
        Thread tmrUpdateThread = new Thread(){

            @Override
            public void run() {
                while (WorkspaceSettingsObject.minutesToExpire >= 0L) {
                    try {
                        Thread.sleep(60000L);
                    }
                    catch (InterruptedException ex) {
                        DFNLogger.error(WorkspaceSettingsObject.class, "", ex);
                    }
                    WorkspaceSettingsObject.minutesToExpire = minutesToExpire - 1L;
                    if (WorkspaceSettingsObject.minutesToExpire != -1L) continue;
                    WorkspaceSettingsObject.this.popupNewAnn = false;
                }
            }
        };
        tmrUpdateThread.start();
    }

    public long getMinutesToExpire() {
        return minutesToExpire;
    }

    public PriceAdjustmentMethod getHistoricalPriceAdjustmentMethod() {
        return this.historicalPriceAdjustmentMethod;
    }

    public GraphMode getGraphMode() {
        return this.graphMode;
    }

    public void setGraphMode(GraphMode graphMode) {
        this.graphMode = graphMode;
    }

    public void setHistoricalPriceAdjustmentMethod(PriceAdjustmentMethod historicalPriceAdjustmentMethod) {
        this.historicalPriceAdjustmentMethod = historicalPriceAdjustmentMethod;
    }

    /**
     * Pre-increments, so the first id issued is 1; getWatchlistID returns the last issued id
     * without advancing it.
     */
    public int getNextWatchlistID() {
        return ++this.maxWatchlistId;
    }

    public int getWatchlistID() {
        return this.maxWatchlistId;
    }

    public Settings.WorkspaceSaveMode getWorkspaceSaveMode() {
        return this.workspaceSaveMode;
    }

    public void setWorkspaceSaveMode(Settings.WorkspaceSaveMode workspaceSaveMode) {
        this.workspaceSaveMode = workspaceSaveMode;
    }

    public String getSharedDefaultWorkspaceId() {
        return this.sharedDefaultWorkspaceId;
    }

    public void setSharedDefaultWorkspaceId(String sharedDefaultWorkspaceId) {
        this.sharedDefaultWorkspaceId = sharedDefaultWorkspaceId;
    }

    public ArrayList<String> getDisabledSymbols() {
        return this.disabledSymbols;
    }

    public void setDisabledSymbols(ArrayList<String> disabledSymbols) {
        this.disabledSymbols = disabledSymbols;
    }

    public boolean isManualUpdated() {
        return this.manualUpdated;
    }

    public void setManualUpdated(boolean manualUpdated) {
        this.manualUpdated = manualUpdated;
    }

    public boolean isLoginFirstTime() {
        return this.loginFirstTime;
    }

    public void setLoginFirstTime(boolean loginFirstTime) {
        this.loginFirstTime = loginFirstTime;
    }

}
