/*
 * Defines subscription-list statuses, each pairing a numeric id with a language tag. Callers
 * resolve a stored id to its constant with the static lookup, then read the localized text or the
 * id from that constant.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.Language;

public class DfnTradeStatus extends ITradeStatusFactory {
    /**
     * Ids run 1 to 8, each with its own language tag.
     */
    public enum SubscriptionListStatus {
        PENDING("SL_PENDING", 1),
        VERIFY("SL_VERIFY", 2),
        L_ONE("L1", 3),
        L_TWO("L2", 4),
        CANCELLED("SL_CANCELLED", 5),
        REJECTED("SL_REJECTED", 6),
        APPROVED("SL_APPROVED", 7),
        SENT_TO_EXCHANGE("SL_SENT_TO_EXCHANGE", 8);

        private String langTag;
        private int id;

        SubscriptionListStatus(String langTag, int id) {
            this.langTag = langTag;
            this.id = id;
        }

        /**
         * Scans all constants in declaration order and returns null for an id no constant carries,
         * such as 0 or 9, so callers must check the result.
         */
        public static SubscriptionListStatus getStatus(int id) {
            for (SubscriptionListStatus status : values()) {
                if (status.id == id) {
                    return status;
                }
            }

            return null;
        }

        /**
         * Resolves the text through Language on every call rather than storing it in the constant.
         */
        public String getStatus() {
            return Language.getString(langTag);
        }

        public int getId() {
            return id;
        }
    }
}
