/*
 * Plain holder for the settings of an announcement filter: a real-time toggle, symbol key,
 * keyword, chosen exchanges, a predefined-range choice with its combo index, and an explicit start
 * and end date. It has no logic, and each setter stores its argument as given.
 */
package com.fenmetor.announcement;

import java.util.Date;

public class AnnouncementFilter {

    /**
     * New filters start with real-time filtering and the predefined-range mode on and the first
     * predefined entry selected; every other field is null until set.
     */
    private boolean realTimeFilterEnable = true;
    private String symbolKey;
    private String keyWord;
    /**
     * The array reference is kept as passed, so later changes to the caller's array show through
     * here.
     */
    private Object[] selectExchanges;
    private boolean perDefine = true;
    private int preDefineComboSelectedIndex = 0;
    private Date startDate;
    private Date endDate;

    public AnnouncementFilter() {
    }

    public boolean isRealTimeFilterEnable() {
        return realTimeFilterEnable;
    }

    public void setRealTimeFilterEnable(boolean realTimeFilterEnable) {
        this.realTimeFilterEnable = realTimeFilterEnable;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Object[] getSelectExchanges() {
        return selectExchanges;
    }

    public void setSelectExchanges(Object[] selectExchanges) {
        this.selectExchanges = selectExchanges;
    }

    public boolean isPerDefine() {
        return perDefine;
    }

    public void setPerDefine(boolean perDefine) {
        this.perDefine = perDefine;
    }

    public int getPreDefineComboSelectedIndex() {
        return preDefineComboSelectedIndex;
    }

    public void setPreDefineComboSelectedIndex(int preDefineComboSelectedIndex) {
        this.preDefineComboSelectedIndex = preDefineComboSelectedIndex;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
