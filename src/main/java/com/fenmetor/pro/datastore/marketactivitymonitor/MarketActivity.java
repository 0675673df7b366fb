/*
 * Holds one market activity event for a symbol, filled by MarketActivityDataStore from either a
 * live OMM message or a backlog line, and turns it into one display line. getActionString joins
 * the localized action name from MarketActivityActions with the price and percent change, both
 * formatted to two decimals, and adds the volume for large bid and offer actions.
 */
package com.fenmetor.pro.datastore.marketactivitymonitor;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

public class MarketActivity {
        /**
         * Order key for the per-exchange lists in MarketActivityDataStore: its comparator sorts on
         * this value descending, and inserting an activity with an equal value replaces the
         * existing entry instead of adding one.
         */
        private long sequenceId;
        private int messageModel;
        /**
         * Milliseconds from a parsed time of day (hour, minute and second set on the current date)
         * plus the exchange's DST-adjusted offset, as set by the data store.
         */
        private long time;
        /**
         * Set by the data store from the message symbol, with the delayed indicator appended for
         * delayed exchanges; it may stay empty or null when the exchange is not found.
         */
        private String symbol;
        private String symbolDes;
        private String symbolKey;
        private double price;
        private double pctChange;
        private int actionId;
        /**
         * Falls back to the exchange code when the live message carries none; backlog entries
         * always use the exchange.
         */
        private String contributorCode;
        private String exchange;
        private long volume;

        /**
         * Read only once, when decimalFormat below is initialized, so changing it later does not
         * alter the formatting.
         */
        int decimalPlaces = 2;
        private DfnDecimalFormat decimalFormat = DfnRenderingManger
                        .getDecimalFormat(decimalPlaces);

        public long getTime() {
                return time;
        }

        public void setTime(long time) {
                this.time = time;
        }

        public String getSymbol() {
                return symbol;
        }

        public void setSymbol(String symbol) {
                this.symbol = symbol;
        }

        public String getSymbolDes() {
                return symbolDes;
        }

        public void setSymbolDes(String symbolDes) {
                this.symbolDes = symbolDes;
        }

        public int getActionId() {
                return actionId;
        }

        public void setActionId(int actionId) {
                this.actionId = actionId;
        }

        /**
         * Builds the text as action name, optional volume with the shares label, price, and
         * percent change followed by %. An unknown action id yields an empty name, so the text
         * then starts with ", ".
         */
        public String getActionString() {

                String str = "";
                switch(actionId){
                // Only the four large bid/offer actions include the volume, so a volume of 500
                // gives "<name>, 500 <shares label>, <price>, <pct>%".
                case MarketActivityActions.LARGE_BID_INSERTED:
                case MarketActivityActions.LARGE_OFFER_INSERTED:
                case MarketActivityActions.LARGE_BID_REMOVED:
                case MarketActivityActions.LARGE_OFFER_REMOVED:
                        str = MarketActivityActions.getActionName(getActionId())
                                        + ", "
                                        + getVolume()
                                        + " "
                                        + Language.getString("MAM_SHARES")
                                        + ", "
                                        + decimalFormat.format(getPrice())
                                        + ", "
                                        + decimalFormat.format(getPctChange())
                                        + "%";
                        break;
                default:
                        str = MarketActivityActions.getActionName(getActionId())
                                        + ", "
                                        + decimalFormat.format(getPrice())
                                        + ", "
                                        + decimalFormat.format(getPctChange())
                                        + "%";
                        break;
                }
                return str;
        }

        public int getMessageModel() {
                return messageModel;
        }

        public void setMessageModel(int messageModel) {
                this.messageModel = messageModel;
        }

        public long getSequenceId() {
                return sequenceId;
        }

        public void setSequenceId(long sequenceId) {
                this.sequenceId = sequenceId;
        }

        public String getContributorCode() {
                return contributorCode;
        }

        public void setContributorCode(String contributorCode) {
                this.contributorCode = contributorCode;
        }

        public String getExchange() {
                return exchange;
        }

        public void setExchange(String exchange) {
                this.exchange = exchange;
        }

        public double getPrice() {
                return price;
        }

        public void setPrice(double price) {
                this.price = price;
        }

        public double getPctChange() {
                return pctChange;
        }

        public void setPctChange(double pctChange) {
                this.pctChange = pctChange;
        }

        public String getSymbolKey() {
                return symbolKey;
        }

        public void setSymbolKey(String symbolKey) {
                this.symbolKey = symbolKey;
        }

        public long getVolume() {
                return volume;
        }

        public void setVolume(long volume) {
                this.volume = volume;
        }
}
