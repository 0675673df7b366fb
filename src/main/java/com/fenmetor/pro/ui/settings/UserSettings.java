/*
 * Holds per-user display preferences, a process-wide current instance and a countdown for the new
 * announcement popup. Each instance built without arguments registers itself as the global one,
 * and getGlobalSettings otherwise falls back to the settings held by MarketDataSettingsPanel.
 * Setting the news hide interval maps the option to minutesToExpire, which startTimer's background
 * thread lowers once per minute until it switches popupNewAnn off. highlightRows, showIcon and
 * minutesToExpire are static, so every instance shares them.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Calendar;

public class UserSettings {

    boolean popupNewAnn = true;
    /**
     * Option code from 1 to 5 that refreshExpiry maps to minutes. The mapping runs only through
     * the setter, so this initial value leaves minutesToExpire at its default.
     */
    private int  newsIndicatorHideInterval = 3; // default is 30 mins
    /**
     * Static, so the setter on any instance changes the value seen by all of them.
     */
    public  static int highlightRows       = 0;
    public static int showIcon = 1;

    private int minMaxOption = 1;
    private int wk52Option = 1;
    private boolean sShowMinMax = true;
    private boolean show52Wk    = true;
    private boolean saveTnS             = false;
    private boolean combinedOrderBook   = false;


    private static UserSettings globalInstance = null;

    /**
     * The countdown shared by every instance and timer thread. Its large default keeps popupNewAnn
     * on until an interval option is set.
     */
    static long minutesToExpire = 999999999;
    private int pendingCount = 0;
    private boolean minMaxEnabled = true;
    private boolean enabled52 = true;

    private HistoryRange historyPeriod;
    private HistoryRange intradayPeriod;
    private HistoryRange fifteenMinPeriod;

    /**
     * For null, a separate default instance is built and registers itself as global. Otherwise the
     * argument becomes global. In both cases this object keeps its default values and is not
     * registered.
     */
    public UserSettings(UserSettings userSettings) {
        if (userSettings == null) {
            new UserSettings();
        } else {
            setGlobalSettings(userSettings);
        }
    }

    public UserSettings() {
        // Make this as default.
        setGlobalSettings(this);
    }

    public boolean isPopupNewAnn() {
        return popupNewAnn;
    }

    public void setPopupNewAnn(boolean popupNewAnn) {
        this.popupNewAnn = popupNewAnn;
    }

    public int getNewsIndicatorHideInterval() {
        return newsIndicatorHideInterval;
    }

    public void setNewsIndicatorHideInterval(int newsIndicatorHideInterval) {
        this.newsIndicatorHideInterval = newsIndicatorHideInterval;
        refreshExpiry();
    }

    public int getHighlightRows() {
        return highlightRows;
    }

    public void setHighlightRows(int highlight) {
        highlightRows = highlight;
    }

    public int getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(int showflag) {
        showIcon = showflag;
    }

    public int getMinMaxOption() {
        return minMaxOption;
    }

    public void setMinMaxOption(int minMaxOption) {
        this.minMaxOption = minMaxOption;
    }

    public int getWk52Option() {
        return wk52Option;
    }

    public void setWk52Option(int wk52Option) {
        this.wk52Option = wk52Option;
    }

    public boolean isSaveTnS(){
        return saveTnS;
    }

    public void setSaveTnS(boolean value){
        saveTnS=value;
    }

    public boolean isCombinedOrderBook() {
        return combinedOrderBook;
    }

    public void setCombinedOrderBook(boolean combinedOrderBook) {
        this.combinedOrderBook = combinedOrderBook;
    }

    public boolean isSShowMinMax() {
        return sShowMinMax;
    }

    public void setSShowMinMax(boolean sShowMinMax) {
        this.sShowMinMax = sShowMinMax;
    }

    public boolean isShow52Wk() {
        return show52Wk;
    }

    public void setShow52Wk(boolean show52Wk) {
        this.show52Wk = show52Wk;
    }

    public static UserSettings getGlobalSettings() {
        // Lazy fallback to the panel's settings. Returns null when none is registered and the
        // panel holds none.
        if (globalInstance == null && MarketDataSettingsPanel.getSharedInstance().getSettings()!=null){
            setGlobalSettings(MarketDataSettingsPanel.getSharedInstance().getSettings());
        }
        return globalInstance;
    }

    public static void setGlobalSettings(UserSettings userSettings) {
        globalInstance = userSettings;
    }

    public boolean is52Enabled() {
        return enabled52;
    }

    public void set52Enabled(boolean enabled52) {
        this.enabled52 = enabled52;
    }

    public boolean isMinMaxEnabled() {
        return minMaxEnabled;
    }

    public void setMinMaxEnabled(boolean minMaxEnabled) {
        this.minMaxEnabled = minMaxEnabled;
    }

    public long getMinutesToExpire() {
        return minutesToExpire;
    }

    /*
    * Maps the news indicator hide interval option to minutes
    */
    private final void refreshExpiry() {
        // Codes outside 1 to 5 leave the previous minutes in place; for example, 4 sets 60.
        switch (newsIndicatorHideInterval) {
            case 1:
                minutesToExpire = 10;       //expire in 10 mins
                break;
            case 2:
                minutesToExpire = 20;
                break;
            case 3:
                minutesToExpire = 30;
                break;
            case 4:
                minutesToExpire = 60;
                break;
            case 5:
                minutesToExpire = 240;
                break;
        }
    }

    private final long computeExpiryTime(int mins) {
        long currentTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTimeInMillis(currentTime);
        // clear() followed by a set without seconds leaves seconds and milliseconds at zero. For
        // example, 10:07:42 plus 30 minutes gives 10:37:00.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        cal.add(Calendar.MINUTE, mins);
        long lngExpTime = (cal.getTimeInMillis() / 1000) * 60;

        return lngExpTime;
    }

    /**
     * Each call starts another thread, and all of them decrement the same static counter. After an
     * interval of 10 minutes, the eleventh tick reaches -1, turns off popupNewAnn on this
     * instance, and the next check ends the loop. An interrupted sleep is logged and the decrement
     * still happens.
     */
    public void startTimer() {
        new Thread() {
            public void run() {
                while (true) {
                    if (minutesToExpire < 0) {
                        break;
                    }
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        DFNLogger.error(UserSettings.class,"", e);
                    }
                    minutesToExpire--;
                    if (minutesToExpire == -1) {
                        popupNewAnn = false;
                    }
                }
            }
        }.start();
    }
    public HistoryRange getHistoryPeriod() {
        return historyPeriod;
    }

    public void setHistoryPeriod(HistoryRange historyPeriod) {
        this.historyPeriod = historyPeriod;
    }

    public HistoryRange getIntradayPeriod() {
        return intradayPeriod;
    }

    public void setIntradayPeriod(HistoryRange intradayHistoryPeriod) {
        this.intradayPeriod = intradayHistoryPeriod;
    }

    public HistoryRange getFifteenMinPeriod() {
        return fifteenMinPeriod;
    }

    public void setFifteenMinPeriod(HistoryRange fifteenMinPeriod) {
        this.fifteenMinPeriod = fifteenMinPeriod;
    }

}
