/*
 * Runs a background thread that periodically refreshes trade-related labels from the trading data
 * stores. Callers register one TradeLableUpdatableObject per plugin. On each pass, run walks the
 * registered entries, skips plugins that are not active on root, and passes each entry's labels to
 * updateData. updateData finds a data store from each label's group and response type, picks a key
 * from the label's custom key or the plugin's symbol key, and fetches the object for the plugin's
 * portfolio. It then writes the value that matches the label's field name. The plugin being
 * processed is held in a field that run sets before each updateData call.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.TradeContext;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.OrderDetail;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This Class can be used to update data elements which are related trade. This
 * can be used to update data elements which are in a trade dialog
 *
 */
public class TradeDataLabelUpdater implements Runnable {
    /**
     * Registered entries keyed by plugin ID; the concurrent map lets add and remove run on other
     * threads while the polling thread iterates.
     */
    private ConcurrentHashMap<Integer, TradeLableUpdatableObject> collectionList;
    /**
     * Base pause between passes, in milliseconds, fixed at construction.
     */
    private long sleepTime;
    /**
     * Extra pause added to sleepTime: 2000 ms while nothing is registered, otherwise 0.
     */
    private long offset;
    /**
     * Plugin of the entry currently being refreshed. run writes it and updateData reads it for the
     * symbol key and portfolio ID, so updateData depends on run setting it first.
     */
    private AbstractPlugin plugin;
    /**
     * Zero-decimal format used for quantities such as owned, pending and filled.
     */
    private DfnDecimalFormat longFormat = DfnRenderingManger.getDecimalFormat(0);
    /**
     * Two-decimal format used for money amounts, ratios and prices.
     */
    private DfnDecimalFormat decimalFormat2 = DfnRenderingManger.getDecimalFormat(2);

    /**
     * The polling thread starts inside the constructor, so polling begins before any entry is
     * added; each instance owns its own thread, named after its interval.
     */
    public TradeDataLabelUpdater(long sleepTime) {
        this.sleepTime = sleepTime;
        collectionList = new ConcurrentHashMap<Integer, TradeLableUpdatableObject>();
        Thread t = new Thread(this, "TradeDataLabelUpdater with " + sleepTime + " millisecond interval");
        t.start();
    }

    /**
     * The entry is keyed by its plugin's ID, so adding a second object for the same plugin
     * replaces the earlier one.
     */
    public void add(TradeLableUpdatableObject value) {
        collectionList.put(value.getPlugin().getPluginId(), value);
    }

    /**
     * Removal goes by the plugin ID of the given object, not by object identity, so whatever entry
     * is stored for that plugin is removed; returns true only if one existed.
     */
    public boolean remove(TradeLableUpdatableObject key) {
        return collectionList.remove(key.getPlugin().getPluginId()) != null;
    }

    /**
     * Any exception during lookup or removal, for example from a null plugin, is reported as false
     * instead of being thrown.
     */
    public boolean remove(AbstractPlugin key) {
        try {
            return collectionList.remove(key.getPluginId()) != null;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Loops for the life of the thread: each pass refreshes every entry's labels, then sleeps.
     */
    public void run() {
        while (true) {
            // ConcurrentHashMap enumerations are weakly consistent, so entries added or removed
            // mid-pass may or may not be seen, and no ConcurrentModificationException is thrown.
            Enumeration<TradeLableUpdatableObject> objectIterator = collectionList.elements();
            while (objectIterator.hasMoreElements()) {
                // Each entry gets its own try block, so a failure is logged and the remaining
                // entries are still refreshed.
                try {
                    TradeLableUpdatableObject lableUpdatableObject = objectIterator.nextElement();
                    // Must be assigned before updateData, which reads this field rather than
                    // taking the plugin as an argument.
                    plugin = lableUpdatableObject.getPlugin();
                    if (plugin.isActiveOnRoot()) {
                        updateData(lableUpdatableObject.getUpdatables());
                    }
                } catch (Exception e) {
                	DFNLogger.error(this.getClass(), "Error ",e);
                }
            }
            // wait longer while nothing is registered
            offset = (collectionList.isEmpty()) ? 2000 : 0;
            try {
                // With sleepTime 500 the thread waits 2500 ms while the map is empty and 500 ms
                // otherwise.
                Thread.sleep(sleepTime + offset);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared when it threw.
                Thread.currentThread().interrupt();
                DFNLogger.error(this.getClass(), "InterruptedException ",e );

            }
        }
    }

    /**
     * Writes a value into each label of one plugin. A label whose field name matches no branch, or
     * whose store is missing, keeps its current text. An exception on one label is caught, so the
     * rest of the list is still processed.
     */
    private void updateData(ArrayList<TradeUpdatable> dataLabels) {
        for (TradeUpdatable sl : dataLabels) {
            try{
                // Labels whose parent container is not showing are skipped and keep their last
                // text.
                if (sl.getParentContainer().isShowing()) {
                    // The store is chosen by the label's group and response type; a null store
                    // leaves the label unchanged.
                    AbstractTradingDataStore sds = TradeContext.getSharedInstance().getAbstractTradeDataStore(sl.getTradeGroupType(), sl.getTradeResponseType());

                    if (sds != null) {
                        String key = null;
                        // A label's custom key takes precedence over the plugin's symbol key. If
                        // both are empty, key stays null and the reduced branch further down is
                        // used.
                        if (!SharedMethods.isNullOrEmptyString(sl.getCustomKey())) {
                            key = sl.getCustomKey();
                        } else if (!SharedMethods.isNullOrEmptyString(plugin.getSymbolKey())) {
                            key = plugin.getSymbolKey();
                        }
                        if (!SharedMethods.isNullOrEmptyString(key)) {

                            if (!SharedMethods.isNullOrEmptyString(this.plugin.getPortfolioID())) {
                                // A null result fails every instanceof test below and falls
                                // through to the "-" branch.
                                TradeDataObject dataObject = sds.getTradeObject(this.plugin.getPortfolioID(), key);
                                if (dataObject instanceof AccountSummery) {

                                    // Field names are compared as exact strings; a name not listed
                                    // under the object's type leaves the label unchanged.
                                    if (sl.getFieldName().equals("DEFAULT_CURRENCY")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getDefault_currency(), null);
                                    } else if (sl.getFieldName().equals("BLOCKEDACCOUNT")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getBlocked_account(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("BUYINGPOWER")) {
                                        // For a marginable portfolio with a margin object, the
                                        // margin buying power is shown when it is zero or more. A
                                        // value such as -1 falls back to the account summary's
                                        // buying power, which is also used for portfolios that are
                                        // not marginable.
                                        if (TradingUser.getSharedInstance().getPortfolioByID(this.plugin.getPortfolioID()) != null &&
                                                TradingUser.getSharedInstance().getPortfolioByID(this.plugin.getPortfolioID()).isMarginable()) {
                                            TradeDataObject marginObject = sds.getMarginTradeObject(this.plugin.getPortfolioID(), key);
                                            if (marginObject != null) {
                                                double buyPowerMargin = DataStoreFactory.getSharedFactory().getAccountDataStore().getMarginBuyingPower(this.plugin.getPortfolioID(), key);
                                                if(buyPowerMargin >=0) {
                                                    sl.setUnformatedText(buyPowerMargin, decimalFormat2);
                                                }else {
                                                    sl.setUnformatedText(((AccountSummery) dataObject).getBuying_power(), decimalFormat2);
                                                }
                                            } else {
                                                sl.setUnformatedText(((AccountSummery) dataObject).getBuying_power(), decimalFormat2);
                                            }
                                        } else {
                                            sl.setUnformatedText(((AccountSummery) dataObject).getBuying_power(), decimalFormat2);
                                        }
                                    } else if (sl.getFieldName().equals("CASH_AVAILABLE_FOR_WITHDRAWAL")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getCash_available_for_withdrawal(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("INVESTACCBALANCE")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getInvesment_acc_balance(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("MARGIN")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getMargin(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("ODLIMIT")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getOd_limit(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("PORTFOLIOVALUATION")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getPortfolio_valuation(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("UNSETTLED_SALES")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getUnsettled_sale(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("COVERAGE_RATIO")) {
                                        // The coverage ratio is only written for a marginable
                                        // portfolio with a margin object and a ratio of zero or
                                        // more; otherwise the label keeps its previous text.
                                        if (TradingUser.getSharedInstance().getPortfolioByID(this.plugin.getPortfolioID()) != null &&
                                                TradingUser.getSharedInstance().getPortfolioByID(this.plugin.getPortfolioID()).isMarginable()) {
                                            TradeDataObject marginObject = sds.getMarginTradeObject(this.plugin.getPortfolioID(), key);
                                            if (marginObject != null) {
                                                double coverageRatio = 0;
                                                AccountDataStore accountDataStore = DataStoreFactory.getSharedFactory().getAccountDataStore();
                                                coverageRatio = accountDataStore.getCoverageRatio(this.plugin.getPortfolioID(), key);
                                                int coverageLevel = accountDataStore.getCoverageLevel(this.plugin.getPortfolioID(), key);
                                                if(coverageRatio >=0){
                                                    // The coverage level picks the text colour: 0 uses
                                                    // the theme's up colour, 1 darker orange, 2 darker
                                                    // yellow, and any other level, such as 3, the
                                                    // theme's down colour.
                                                    if (coverageLevel == 0) {
                                                        sl.setUnformatedText(coverageRatio, decimalFormat2, Theme.getColor("CHANGE_UP_FG_COLOR"));
                                                    } else if (coverageLevel == 1) {
                                                        sl.setUnformatedText(coverageRatio, decimalFormat2, Color.ORANGE.darker());
                                                    } else if (coverageLevel == 2) {
                                                        sl.setUnformatedText(coverageRatio, decimalFormat2, Color.yellow.darker());
                                                    } else {
                                                        sl.setUnformatedText(coverageRatio, decimalFormat2, Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                                                    }
                                                }
                                            }
                                        }
                                    } else if (sl.getFieldName().equals("CONCENTRATION_RATIO")) {
                                        // The same margin checks as the coverage ratio apply here,
                                        // and a negative concentration ratio leaves the label
                                        // unchanged.
                                        if (TradingUser.getSharedInstance().getPortfolioByID(this.plugin.getPortfolioID()) != null &&
                                                TradingUser.getSharedInstance().getPortfolioByID(this.plugin.getPortfolioID()).isMarginable()) {
                                            TradeDataObject marginObject = sds.getMarginTradeObject(this.plugin.getPortfolioID(), key);
                                            if (marginObject != null) {
                                                double concentrationRatio = DataStoreFactory.getSharedFactory().getAccountDataStore().getConcentrationRatio(this.plugin.getPortfolioID(), key);
                                                if(concentrationRatio >= 0){
                                                    sl.setUnformatedText(concentrationRatio, decimalFormat2);
                                                }
                                            }
                                        }
                                    }
                                } else if (dataObject instanceof Valuation) {

                                    if (sl.getFieldName().equals("OWNED")) {
                                        sl.setUnformatedText(((Valuation) dataObject).getOwned(), longFormat);
                                    } else if (sl.getFieldName().equals("BUY_PENDING")) {
                                        sl.setUnformatedText(((Valuation) dataObject).getPendingBuy(), longFormat);
                                    } else if (sl.getFieldName().equals("SELL_PENDING")) {
                                        sl.setUnformatedText(((Valuation) dataObject).getPendingSell(), longFormat);
                                    } else if (sl.getFieldName().equals("AVAILABLE_QUANTITY")) {
                                        // With the T+2 setting on, the quantity available for sale
                                        // is shown instead of the plain available quantity.
                                        if (AppConfig.isTPlus2Enabled()) {
                                            sl.setUnformatedText(((Valuation) dataObject).getAvailableForSell(), longFormat);
                                        } else {
                                            sl.setUnformatedText(((Valuation) dataObject).getAvailableQty(), longFormat);
                                        }
                                    } else if (sl.getFieldName().equals("PLEDGE")) {
                                        sl.setUnformatedText(((Valuation) dataObject).getPledged(), longFormat);
                                    }
                                } else if (dataObject instanceof TradePrice) {
                                    if (sl.getFieldName().equals("TOTAL_COMMISSION")) {
                                        // Trade price values use the shared trade price format
                                        // from TradeComponentUpdateContext rather than the fixed
                                        // two-decimal format.
                                        sl.setUnformatedText(((TradePrice) dataObject).getCommission(), TradeComponentUpdateContext.getSharedInstance().getTradePriceDecimalFormat());
                                    } else if (sl.getFieldName().equals("NET_PRICE_BUY")) {
                                        sl.setUnformatedText(((TradePrice) dataObject).getNetValueForBuy(), TradeComponentUpdateContext.getSharedInstance().getTradePriceDecimalFormat());
                                    } else if (sl.getFieldName().equals("NET_PRICE_SELL")) {
                                        sl.setUnformatedText(((TradePrice) dataObject).getNetValueForSell(), TradeComponentUpdateContext.getSharedInstance().getTradePriceDecimalFormat());
                                    } else if (sl.getFieldName().equals("VAT_AMOUNT")) {
                                        sl.setUnformatedText(((TradePrice) dataObject).getVatAmount(), TradeComponentUpdateContext.getSharedInstance().getTradePriceDecimalFormat());
                                    }
                                } else if (dataObject instanceof OrderDetail) {
                                    if (sl.getFieldName().equals("FILLED_QUANTITY")) {
                                        sl.setUnformatedText(((OrderDetail) dataObject).getFilledQuantity(), longFormat);
                                    } else if (sl.getFieldName().equals("ORDER_STATUS")) {
                                        // The numeric order status is converted to its display
                                        // string, so no number format is passed.
                                        sl.setUnformatedText(TradeStatus.getStatusString(((OrderDetail) dataObject).getOrderStatus()), null);
                                    } else if (sl.getFieldName().equals("PENDING_QUANTITY")) {
                                        sl.setUnformatedText(((OrderDetail) dataObject).getPendingQuantity(), longFormat);
                                    } else if (sl.getFieldName().equals("AVERAGE_COST_SHARE")) {
                                        sl.setUnformatedText(((OrderDetail) dataObject).getAveragePrice(), decimalFormat2);
                                    } else if (sl.getFieldName().equals("CUM_AVERAGE_COST_SHARE")) {
                                        // The cumulative net value is divided by the filled quantity; with nothing filled
                                        // this shows 0.
                                        double avgVal = ((OrderDetail) dataObject).getFilledQuantity() == 0 ? 0 : ((OrderDetail) dataObject).getCumulativeOrderNetValue() / ((OrderDetail) dataObject).getFilledQuantity();
                                        // For example, a cumulative net value of 1000 with 40
                                        // filled shows 25.00.
                                        sl.setUnformatedText(avgVal, decimalFormat2);
                                    } else if (sl.getFieldName().equals("PRICE")) {

                                        // Only the NCBC configuration replaces a market order's
                                        // price with a text label; other configurations always
                                        // show the numeric price.
                                        if (AppConfig.isNCBC()) {
                                            // '1' is the market order type
                                            if (((OrderDetail) dataObject).getOrderType() == '1') {
                                                sl.setUnformatedText(Language.getString("ORDER_LIST_MARKET"), null);
                                            } else {
                                                sl.setUnformatedText(((OrderDetail) dataObject).getPrice(), decimalFormat2);
                                            }
                                        } else {
                                            sl.setUnformatedText(((OrderDetail) dataObject).getPrice(), decimalFormat2);
                                        }
                                    } else if (sl.getFieldName().equals("QUANTITY")) {
                                        sl.setUnformatedText(((OrderDetail) dataObject).getOrderQuantity(), longFormat);
                                    } else if (sl.getFieldName().equals("MIN_FILL")) {
                                        // A minimum fill of zero or less writes nothing, so the
                                        // label keeps whatever it showed before.
                                        if (((OrderDetail) dataObject).getMinFill() > 0) {
                                            sl.setUnformatedText(((OrderDetail) dataObject).getMinFill(), longFormat);
                                        }
                                        //TODO is this capable with other markets
                                    } else if (sl.getFieldName().equals("DISCLOSED")) {
                                        // As with minimum fill, a disclosed quantity of zero or
                                        // less leaves the label unchanged.
                                        if (((OrderDetail) dataObject).getDisclosed() > 0) {
                                            sl.setUnformatedText(((OrderDetail) dataObject).getDisclosed(), longFormat);
                                        }
                                    }
                                } else {
                                    // Reached when no object was found or its type is not handled
                                    // above.
                                    sl.setUnformatedText("-", null);
                                }
                            } else {
                                // Without a portfolio ID there is nothing to look up, so the label
                                // is cleared.
                                sl.setUnformatedText("", null);
                            }
                        } else {
                            // With no key at all, the lookup uses a null key and only BUYINGPOWER
                            // from an account summary is filled; every other case clears the
                            // label.
                            if (!SharedMethods.isNullOrEmptyString(this.plugin.getPortfolioID())) {
                                TradeDataObject dataObject = sds.getTradeObject(this.plugin.getPortfolioID(), key);
                                if (dataObject instanceof AccountSummery) {
                                    if (sl.getFieldName().equals("BUYINGPOWER")) {
                                        sl.setUnformatedText(((AccountSummery) dataObject).getBuying_power(), decimalFormat2);
                                    }else{
                                        sl.setUnformatedText("", null);
                                    }
                                }else{
                                    sl.setUnformatedText("", null);
                                }
                            }else{
                                sl.setUnformatedText("", null);
                            }

                        }
                    }
                }
            }catch (Exception e){
            }
        }
    }
}
