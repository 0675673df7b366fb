/*
 * Holds one symbol alert: the server's token, status, dates and settings, and an ordered list of
 * AlertObject conditions joined by the alertCondition mode. getFilterString writes the conditions
 * and mode as filter text, and setFilterString rebuilds both from such text. The symbol, exchange
 * and search object are derived from the key given to the constructor, which has no setter. clone
 * gives a copy with its own list of copied conditions, so editing the copy leaves this alert's
 * conditions untouched.
 */
package com.fenmetor.alertModule;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One price alert on a symbol: its conditions (AlertObject rows), how they combine, and the
 * server's token and status for it. The conditions travel to the server as the "filter" header,
 * e.g. "LAST_TRADE_PRICE>10.5 AND VOLUME>=2000" (match all) or the same joined by " OR " (match
 * any), and come back in that form with the alert history.
 */
public class Alert implements Cloneable {
    private static final String MATCH_ALL = " AND ";
    private static final String MATCH_ANY = " OR ";
    /**
     * Captures the field name, the operator and the value. The alternation tries >= and <= before
     * > and <, so "VOLUME>=2000" yields ">=" and "2000" rather than ">" and "=2000".
     */
    private static final Pattern CONDITION = Pattern.compile("\\s*([A-Za-z_]+)\\s*(>=|<=|>|<|=)\\s*(\\S+)\\s*");

    private String key;
    private String token;
    private String status;
    private String createdDate;
    private String triggeredDate;
    private String frequency;
    private String expiration;
    /**
     * The default "0" means a new alert joins its conditions with AND.
     */
    private String alertCondition = "0";
    private int instrumentType;
    private boolean emailEnable;
    private List<AlertObject> alertList = new ArrayList<AlertObject>();

    public Alert(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getSymbol() {
        return SharedMethods.getSymbolFromKey(key);
    }

    public String getExchange() {
        return SharedMethods.getExchangeFromKey(key);
    }

    public SymbolSearchObject getSymbolSearchObject() {
        return SharedMethods.getSymbolSearchObjectFromSearchKey(key);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** yyyyMMddHHmmss, as the server sends it. */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setTriggeredDate(String triggeredDate) {
        this.triggeredDate = triggeredDate;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /** "0" when every condition must match, "1" when any one is enough. */
    public String getAlertCondition() {
        return alertCondition;
    }

    public void setAlertCondition(String alertCondition) {
        this.alertCondition = alertCondition;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public boolean isEmailEnable() {
        return emailEnable;
    }

    public List<AlertObject> getAlertList() {
        return alertList;
    }

    /**
     * The given list object itself is stored, so later changes to it show in this alert and in
     * getFilterString.
     */
    public void setAlertList(List<AlertObject> alertList) {
        this.alertList = alertList;
    }

    public String getFilterString() {
        StringBuilder filter = new StringBuilder();
        for (AlertObject condition : alertList) {
            if (filter.length() > 0) {
                // Every condition but the first gets a joiner in front. With alertCondition "1",
                // two conditions become "A OR B"; with any other value they become "A AND B".
                filter.append("1".equals(alertCondition) ? MATCH_ANY : MATCH_ALL);
            }
            // stripTrailingZeros with toPlainString writes 10.50 as "10.5" and 2000.0 as "2000"
            // rather than "2E+3". An empty list gives an empty string.
            filter.append(condition.getParameter()).append(condition.getCriteria())
                    .append(BigDecimal.valueOf(condition.getValue()).stripTrailingZeros().toPlainString());
        }
        return filter.toString();
    }

    public void setFilterString(String filter) {
        // The old list is replaced, not cleared, so a list returned earlier keeps its conditions.
        // A null filter leaves the new list empty and alertCondition unchanged.
        alertList = new ArrayList<AlertObject>();
        if (filter == null) {
            return;
        }
        // A single " OR " anywhere switches the whole alert to match-any, even if " AND " also
        // appears.
        alertCondition = filter.contains(MATCH_ANY) ? "1" : "0";
        // Both joiners split alike. A part that does not fit CONDITION is dropped, and so is one
        // whose value Double cannot parse, such as "LAST_TRADE_PRICE>abc".
        for (String part : filter.split(MATCH_ANY + "|" + MATCH_ALL)) {
            Matcher m = CONDITION.matcher(part);
            if (m.matches()) {
                AlertObject condition = new AlertObject();
                condition.setParameter(m.group(1));
                condition.setCriteria(m.group(2));
                try {
                    condition.setValue(Double.parseDouble(m.group(3)));
                } catch (NumberFormatException e) {
                    continue;
                }
                alertList.add(condition);
            }
        }
    }

    /** The copy has its own list of condition copies. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Alert copy = (Alert) super.clone();
        copy.alertList = new ArrayList<AlertObject>();
        for (AlertObject condition : alertList) {
            copy.alertList.add((AlertObject) condition.clone());
        }
        return copy;
    }
}
