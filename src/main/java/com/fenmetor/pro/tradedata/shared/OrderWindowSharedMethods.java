/*
 * Builds the combo-box item lists the order screens share, converts between their codes and texts,
 * and supplies date and message-id helpers for orders. The side, algorithm, condition and
 * stop-loss lists are built lazily once and cached on the singleton. Order types, portfolios and
 * the other condition lists are handed on to OWSharedMethodFactory. Validity choices are rebuilt
 * on each call from the TIFMapping that matches AppConfig.releaseCode(). Each getSelected...Item
 * lookup goes through findItem for the entry whose key equals the given code, and returns null
 * when none does.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.owsharedmethods.OWSharedMethodFactory;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketOrderRequest;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The lists and conversions the order screens share: the side, order type, validity (TIF),
 * algorithm, condition and stop-loss choices as combo items, the portfolio list of the logged-in
 * user, and the date formats orders carry. Release-specific lists (order types, portfolios,
 * conditions) come from OWSharedMethodFactory; the rest is common.
 */
public class OrderWindowSharedMethods implements OrderWindowConstants {

    /** Format of expiry and good-till dates on orders, e.g. 20240131-23:59:59. */
    private static final String EXPIRE_DATE_FORMAT = "yyyyMMdd-HH:mm:ss";
    /**
     * Seeded with the clock in milliseconds modulo 100,000,000, so each run starts at a different
     * point. For example, a reading 12,345 ms past such a multiple seeds 12,345, and the first id
     * sent is 12346. The atomic counter gives concurrent callers distinct ids.
     */
    private static final AtomicLong messageID = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private static OrderWindowSharedMethods self;

    /**
     * Cached lists, filled on first call under the instance lock. Their texts come from Language
     * at that moment and are not rebuilt later, and all callers share the same Vector objects.
     */
    private Vector<KeyValue<String>> sideVector;
    private Vector<KeyValue<Integer>> algoOrderTypeVector;
    private Vector<KeyValue<Integer>> conditionVector;
    private Vector<KeyValue<Integer>> stopLossVector;

    private OrderWindowSharedMethods() {
    }

    public static synchronized OrderWindowSharedMethods getSharedInstance() {
        if (self == null) {
            self = new OrderWindowSharedMethods();
        }
        return self;
    }

    // ---- side

    public synchronized Vector<KeyValue<String>> getSide() {
        if (sideVector == null) {
            sideVector = new Vector<KeyValue<String>>();
            sideVector.add(new KeyValue<String>(BUY_ACTION, Language.getString("BUY")));
            sideVector.add(new KeyValue<String>(SELL_ACTION, Language.getString("SELL")));
        }
        return sideVector;
    }

    /** 1 for "BUY", 2 for "SELL", 0 (all) for anything else. */
    public int getSideValue(String side) {
        // Calling equals on the constant means a null side falls through to ALL_VALUE instead of
        // failing.
        if (BUY_ACTION.equals(side)) {
            return BUY_ACTION_VALUE;
        } else if (SELL_ACTION.equals(side)) {
            return SELL_ACTION_VALUE;
        }
        return ALL_VALUE;
    }

    /** "BUY" for 1, "SELL" for 2, "" otherwise. */
    public String getSideString(int side) {
        if (side == BUY_ACTION_VALUE) {
            return BUY_ACTION;
        } else if (side == SELL_ACTION_VALUE) {
            return SELL_ACTION;
        }
        // For an unknown code, getSelectedSideItem then looks up this empty string.
        return "";
    }

    public KeyValue<String> getSelectedSideItem(int side) {
        return findItem(getSide(), getSideString(side));
    }

    // ---- order type

    public Vector<KeyValue<Character>> getOrderType() {
        return OWSharedMethodFactory.getSharedInstance().getOrderType();
    }

    public KeyValue<Character> getSelectedTypeItem(char type) {
        // The char is boxed to a Character so that equals can match the list's keys.
        return findItem(getOrderType(), Character.valueOf(type));
    }

    public String getOrderTypeStr(char orderType) {
        switch (orderType) {
            case MARKET_ORDER:
                return Language.getString("TRADING_MARKET_ORDER");
            case LIMIT_ORDER:
                return Language.getString("TRADING_LIMIT_ORDER");
            case STOP_ORDER:
                return Language.getString("TRADING_STOP_ORDER");
            case STOP_LIMIT_ORDER:
                return Language.getString("TRADING_STOP_LIMIT_ORDER");
            // Any code not listed shows the TXT_NA text rather than failing.
            default:
                return Language.getString("TXT_NA");
        }
    }

    // ---- validity

    /**
     * The validity choices. With tifs null the release's full list (TIFMapping) is given; else
     * only the listed TIF codes, in the release's order.
     */
    public Vector<KeyValue<Integer>> getGoodTill(String[] tifs) {
        // Every TIFMapping whose release code equals AppConfig.releaseCode() is checked, and the
        // last match in enum order wins; with no match, DEFAULT is used.
        TIFMapping mapping = TIFMapping.DEFAULT;
        for (TIFMapping m : TIFMapping.values()) {
            if (m.getReleaseCode() != null && m.getReleaseCode() == AppConfig.releaseCode()) {
                mapping = m;
            }
        }
        // A new Vector is built on every call; it is not cached.
        Vector<KeyValue<Integer>> list = new Vector<KeyValue<Integer>>();
        for (TIF tif : mapping.getTifList()) {
            // The filter compares the TIF code as trimmed decimal text. So tifs {" 3", "0"} keeps
            // codes 0 and 3, in the mapping's order rather than the array's, and an empty array
            // keeps nothing.
            if (tifs == null || isContainExchange(tifs, String.valueOf(tif.getTif()))) {
                list.add(new KeyValue<Integer>(tif.getTif(), Language.getString(tif.getLanguageTag())));
            }
        }
        return list;
    }

    public KeyValue<Integer> getSelectedGoodTillItem(int tiff) {
        // Looks in the unfiltered list, so a code a screen filtered out is still found.
        return findItem(getGoodTill(null), Integer.valueOf(tiff));
    }

    // ---- algorithm (sliced) orders

    public synchronized Vector<KeyValue<Integer>> getAlgoOrderType() {
        if (algoOrderTypeVector == null) {
            // The items appear in the combo in the order they are added.
            algoOrderTypeVector = new Vector<KeyValue<Integer>>();
            algoOrderTypeVector.add(new KeyValue<Integer>(SLICE_ORD_TYPE_NONE, Language.getString("TRADE_ALGO_NONE")));
            algoOrderTypeVector.add(new KeyValue<Integer>(SLICE_ORD_TYPE_ALL, Language.getString("TRADE_ALGO_ALL")));
            algoOrderTypeVector.add(new KeyValue<Integer>(SLICE_ORD_TYPE_ICEBURG, Language.getString("TRADE_ALGO_ICEBERG")));
            algoOrderTypeVector.add(new KeyValue<Integer>(SLICE_ORD_TYPE_TIME_INTERVAL, Language.getString("TRADE_ALGO_TIME_INTERVAL")));
        }
        return algoOrderTypeVector;
    }

    public KeyValue<Integer> getSelectedAlgoOrderTypeItem(int execType) {
        return findItem(getAlgoOrderType(), Integer.valueOf(execType));
    }

    // ---- conditions

    /** The price field a condition watches; key 0 is no condition. */
    public synchronized Vector<KeyValue<Integer>> getConditionComboBox() {
        if (conditionVector == null) {
            conditionVector = new Vector<KeyValue<Integer>>();
            conditionVector.add(new KeyValue<Integer>(CONDITION_TRIGGER_NONE, Language.getString("TRADE_CONDITION_NONE")));
            conditionVector.add(new KeyValue<Integer>(CONDITION_TRIGGER_LAST, Language.getString("TRADE_CONDITION_LAST")));
            conditionVector.add(new KeyValue<Integer>(CONDITION_TRIGGER_BID, Language.getString("TRADE_CONDITION_BID")));
            conditionVector.add(new KeyValue<Integer>(CONDITION_TRIGGER_ASK, Language.getString("TRADE_CONDITION_ASK")));
            conditionVector.add(new KeyValue<Integer>(CONDITION_TRIGGER_MIN, Language.getString("TRADE_CONDITION_MIN")));
            conditionVector.add(new KeyValue<Integer>(CONDITION_TRIGGER_MAX, Language.getString("TRADE_CONDITION_MAX")));
        }
        return conditionVector;
    }

    public Vector<KeyValue<Integer>> getConditionBooleanComboBox() {
        // Boolean operators, condition types and the index and sector lists vary by release, so
        // they come from the factory.
        return OWSharedMethodFactory.getSharedInstance().getConditionBooleanComboBox();
    }

    public KeyValue<Integer> getConditionBooleanSelectedValue(int operator) {
        return OWSharedMethodFactory.getSharedInstance().getConditionBooleanSelectedValue(operator);
    }

    public Vector<KeyValue<Integer>> getConditionTypeComboBox() {
        return OWSharedMethodFactory.getSharedInstance().getConditionTypeComboBox();
    }

    public KeyValue<Integer> getSelectedConditionTypeItem(int conditionType) {
        return findItem(getConditionTypeComboBox(), Integer.valueOf(conditionType));
    }

    public Vector<KeyValue<String>> getConditionIndexList() {
        return OWSharedMethodFactory.getSharedInstance().getConditionIndexList();
    }

    public Vector<KeyValue<String>> getConditionSectorList() {
        return OWSharedMethodFactory.getSharedInstance().getConditionSectorList();
    }

    public KeyValue<String> getSelectedConditionTypeValueItem(int type, String value) {
        return OWSharedMethodFactory.getSharedInstance().getSelectedConditionTypeValueItem(type, value);
    }

    public synchronized Vector<KeyValue<Integer>> getStopLossComboBox() {
        if (stopLossVector == null) {
            stopLossVector = new Vector<KeyValue<Integer>>();
            stopLossVector.add(new KeyValue<Integer>(STOP_PRICE_TYPE_LIMIT, Language.getString("TRADE_STOP_LOSS_LIMIT")));
            stopLossVector.add(new KeyValue<Integer>(STOP_PRICE_TYPE_TRAILING, Language.getString("TRADE_STOP_LOSS_TRAILING")));
            stopLossVector.add(new KeyValue<Integer>(STOP_PRICE_TYPE_PER_TRAILING, Language.getString("TRADE_STOP_LOSS_PCT_TRAILING")));
        }
        return stopLossVector;
    }

    // ---- portfolios

    public Vector<KeyValue<String>> loadPortfolio() {
        return OWSharedMethodFactory.getSharedInstance().loadPortfolio();
    }

    public PortfolioHeader getDefaultPortfolio() {
        return OWSharedMethodFactory.getSharedInstance().getDefaultPortfolio();
    }

    public KeyValue<String> getSelectedPortfolio(String portfolio) {
        return findItem(loadPortfolio(), portfolio);
    }

    /** The cash account number of a portfolio; null when the portfolio is not the user's. */
    public String getAccountNumber(String portfolio) {
        // Looked up among TradingUser's portfolios; an unknown id gives a null header, which
        // returns null instead of an exception.
        PortfolioHeader header = TradingUser.getSharedInstance().getPortfolioByID(portfolio);
        return header == null ? null : header.getAccountNo();
    }

    /**
     * Empties the portfolio list after a disconnect, so the next login's portfolios are loaded.
     */
    public void clearPortfolioDataList() {
        // Clears the returned Vector in place, so any screen holding that same Vector sees it
        // emptied.
        Vector<KeyValue<String>> list = loadPortfolio();
        if (list != null) {
            list.clear();
        }
    }

    /** Whether value is one of items (compared trimmed). */
    public boolean isContainExchange(String[] items, String value) {
        // A null array or value gives false, and null entries are skipped. Both sides are trimmed,
        // so " A1 " matches "A1".
        if (items == null || value == null) {
            return false;
        }
        for (String item : items) {
            if (item != null && item.trim().equals(value.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---- dates and ids

    /** The end (23:59:59) of the day that lies the given number of days from today. */
    public static Date getDateFromDays(int days) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year ends. Zero days gives today at 23:59:59.000 and
        // negative days give a past day, all in the default time zone.
        cal.add(Calendar.DAY_OF_MONTH, days);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String formatExpireDate(long millis) {
        // A new SimpleDateFormat is made per call, since that class is not thread-safe and must
        // not be shared between concurrent callers; the default time zone is used.
        return new SimpleDateFormat(EXPIRE_DATE_FORMAT).format(new Date(millis));
    }

    public static String formatGoodTill(Date date) {
        return new SimpleDateFormat(EXPIRE_DATE_FORMAT).format(date);
    }

    /**
     * The time of a server date given as yyyyMMdd, optionally followed by HHmmss (other
     * characters are ignored); the current time when the text is missing or unreadable.
     */
    public static long getGoodTillLongYYYYDDMMHHMMSS(String date) {
        try {
            // A null date throws here and ends in the catch, which logs it and returns the current
            // time.
            String digits = date.replaceAll("[^0-9]", "");
            if (digits.length() >= 8) {
                // Appending six zeros and cutting to 14 digits makes an 8-digit date mean midnight
                // and drops any digits past the 14th. With fewer than 8 digits, the current time
                // is returned with no log entry.
                digits = (digits + "000000").substring(0, 14);
                // SimpleDateFormat is lenient by default, so an out-of-range field such as month
                // 13 rolls into the next year instead of failing.
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(digits).getTime();
            }
        } catch (Exception e) {
            TradeCoreLogger.error(OrderWindowSharedMethods.class, "Invalid date " + date, e);
        }
        return System.currentTimeMillis();
    }

    /** A new number for each order this client sends. */
    public static String getNextMessageID() {
        // incrementAndGet returns the seed plus one on the first call, so the seed itself is never
        // sent.
        return String.valueOf(messageID.incrementAndGet());
    }

    // ---- baskets

    /**
     * The basket order request for the order on the window: the basket's code with the order's
     * symbol, side, type, price, quantities and validity. Null when there is no basket.
     */
    public static BasketOrderRequest getBasketOrderDataFromOrderWindowModel(Basket basket, OrderWindowModel model) {
        // A null basket or model gives null, so callers must check before sending.
        if (basket == null || model == null) {
            return null;
        }
        BasketOrderRequest request = new BasketOrderRequest();
        request.setBasketCode(basket.getCode());
        request.setOrderId(model.getOrderNum());
        request.setPortfolioNo(model.getPortfolio());
        request.setSymbol(model.getSymbol());
        request.setExchange(model.getExchange());
        request.setMarketCode(model.getMarketCode());
        request.setSide(model.getSide());
        // The type char becomes a one-character string, so '2' gives "2".
        request.setOrderType(String.valueOf(model.getType()));
        request.setPrice(model.getPrice());
        request.setQuantity(model.getQty());
        request.setDisclosedQty(model.getDisClose());
        request.setMinFillQty(model.getMillFill());
        request.setOrderTif(model.getTiff());
        // The expiry is the model's good-till text as stored, not reformatted here.
        request.setExpiryDate(model.getGoodTillStr());
        return request;
    }

    /**
     * Linear scan that returns the first entry whose key equals key. A null key matches a null
     * key, and a null list or no match gives null.
     */
    private static <K> KeyValue<K> findItem(List<KeyValue<K>> items, K key) {
        if (items != null) {
            for (KeyValue<K> item : items) {
                if (key == null ? item.getKey() == null : key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
