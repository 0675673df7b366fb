/*
 * Holds code tables for order, basket, slice, push-message and condition statuses, each enum
 * pairing a wire value (a char, an int or a numeric string) with a language tag or plain id. Every
 * enum-returning lookup falls back to a fixed constant instead of returning null. Each enum that
 * overrides toString returns localized text rather than the constant name. Two static helpers turn
 * a risk code string into display text and a colour, and one predicate groups order statuses.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.SharedMethods;

import java.awt.Color;
import java.util.Vector;

public class GBSTradeStatus {

    /**
     * Decodes through OrderStatus.getStatusFromValue, so an unlisted character becomes ERROR and
     * yields false. For example, 'j' (ACCEPTED_ON_MARKET) gives true, while 'r' (TOTALLY_EXECUTED)
     * gives false. Eight statuses return true.
     */
    public static boolean isRequestAccountData(char statusChar) {
        OrderStatus status = OrderStatus.getStatusFromValue(statusChar);
        if (status == OrderStatus.ACCEPTED_ON_MARKET) {
            return true;
        } else if (status == OrderStatus.TO_BE_SENT_TO_MARKET) {
            return true;
        } else if (status == OrderStatus.SENT_TO_MARKET) {
            return true;
        } else if (status == OrderStatus.INSERTED) {
            return true;
        } else if (status == OrderStatus.REJECTED) {
            return true;
        } else if (status == OrderStatus.ANNULLED) {
            return true;
        } else if (status == OrderStatus.CANCELLATION_EXECUTED) {
            return true;
        } else if (status == OrderStatus.ORDER_CHANGED) {
            return true;
        }
        return false;
    }

    /**
     * Maps ids 0 to 2 to names. NONE's name is the literal "-", not a language tag.
     */
    public enum ACT_SUSP {
        NONE(0, "-"),
        PUBLIC(1, "ACT_SUSP_PUBLIC"),
        PRIVATE(2, "ACT_SUSP_PRIVATE");
        private int id;
        private String name;

        ACT_SUSP(int _id, String _name) {
            this.id = _id;
            this.name = _name;
        }

        /**
         * Id 0 returns "-" directly without passing it through Language, the same result as an
         * unmatched id such as 7. Only ids 1 and 2 yield localized text.
         */
        public static String getNameByID(int ActStatusID) {
            if (ActStatusID == 0) {
                return "-";
            }
            for (ACT_SUSP item : ACT_SUSP.values()) {
                if (item.getID() == ActStatusID) {
                    return Language.getString(item.getName());
                }
            }
            return "-";
        }

        private int getID() {
            return id;
        }

        private String getName() {
            return name;
        }
    }

    /**
     * Codes are case-sensitive: 'a' is TO_BE_SENT_TO_MARKET while 'A' is SUSPENDED. Likewise 'x'
     * is PARKED, but 'X' matches nothing.
     */
    public enum OrderStatus {
        TO_BE_SENT_TO_MARKET('a', "GBS_TO_BE_SENT_TO_MARKET"),
        ANNULLED('b', "GBS_ANNULLED"),
        SENT_TO_MARKET('c', "GBS_SENT_TO_MARKET"),
        TAKEN_IN_CHARGE('i', "GBS_TAKEN_IN_CHARGE"),
        ACCEPTED_ON_MARKET('j', "GBS_ACCEPTED_ON_MARKET"),
        REFUSED_BY_MARKET('m', "GBS_REFUSED_BY_MARKET"),
        PARTIALLY_EXECUTED('o', "GBS_PARTIALLY_EXECUTED"),
        CANCELLATION_EXECUTED('p', "GBS_CANCELLATION_EXECUTED"),
        EXPIRED('q', "GBS_EXPIRED"),
        TOTALLY_EXECUTED('r', "GBS_TOTALLY_EXECUTED"),
        AWAITING_INTERVENTION('s', "GBS_AWAITING_INTERVENTION"),
        PARKED('x', "GBS_PARKED"),
        ORDER_CHANGED('y', "GBS_ORDER_CHANGED"),
        KILLED('z', "GBS_KILLED"),
        SUSPENDED('A', "GBS_SUSPENDED"),
        MATURED('B', "GBS_MATURED"),
        TERMINATED('C', "GBS_TERMINATED"),
        RENEWED('D', "GBS_RENEWED"),
        PARTIALLY_KILLED('F', "GBS_PARTIALLY_KILLED"),
        INSERTED('G', "GBS_INSERTED"),
        TRIGGER_IN_BOOK('H', "GBS_TRIGGER_IN_BOOK"),
        TRIGGER_ACTIVE('I', "GBS_TRIGGER_ACTIVE"),
        UNPLACED('J', "GBS_UNPLACED"),
        NOT_EXECUTED('K', "GBS_NOT_EXECUTED"),
        ORDER_PLACED('L', "GBS_ORDER_PLACED"),
        ORDER_CANCELED('M', "GBS_ORDER_CANCELED"),
        REJECTED('N', "GBS_REJECTED"),
        ERROR('0', "ERROR");

        private String langTag;
        private char id;

        OrderStatus(char id, String langTag) {
            this.langTag = langTag;
            this.id = id;
        }

        /**
         * ERROR's own code is '0', so both '0' and any unlisted character, such as 'X', decode to
         * ERROR.
         */
        public static OrderStatus getStatusFromValue(char id) {
            for (OrderStatus status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }

            return ERROR;
        }

        /**
         * Builds a new vector on each call. It starts with an 'X' entry labelled ALL, a code no
         * OrderStatus carries, followed by seven statuses in this fixed order, labelled through
         * toString.
         */
        public static Vector<KeyValue<Character>> getOrdStatusList() {
            Vector<KeyValue<Character>> trdeStatVec = new Vector<>();
            trdeStatVec.add(new KeyValue<>('X', Language.getString("ALL")));
            trdeStatVec.add(new KeyValue<>(PARTIALLY_EXECUTED.getId(), PARTIALLY_EXECUTED.toString()));
            trdeStatVec.add(new KeyValue<>(TO_BE_SENT_TO_MARKET.getId(), TO_BE_SENT_TO_MARKET.toString()));
            trdeStatVec.add(new KeyValue<>(ORDER_CHANGED.getId(), ORDER_CHANGED.toString()));
            trdeStatVec.add(new KeyValue<>(CANCELLATION_EXECUTED.getId(), CANCELLATION_EXECUTED.toString()));
            trdeStatVec.add(new KeyValue<>(TOTALLY_EXECUTED.getId(), TOTALLY_EXECUTED.toString()));
            trdeStatVec.add(new KeyValue<>(EXPIRED.getId(), EXPIRED.toString()));
            trdeStatVec.add(new KeyValue<>(REFUSED_BY_MARKET.getId(), REFUSED_BY_MARKET.toString()));

            return trdeStatVec;
        }

        public char getId() {
            return id;
        }

        /**
         * Because this returns localized text, code that needs the constant name must use name(),
         * and valueOf(toString()) would not find the constant.
         */
        @Override
        public String toString() {
            return Language.getString(langTag);
        }
    }

    /**
     * Stores no numeric id. The int-to-constant mapping exists only in the switch in
     * getStatusFromValue.
     */
    public enum Basketorderstatus {
        PENDING("GBS_PENDING"),
        TRIGGER_ERROR("GBS_TRIGGER_ERROR"),
        TRIGGERER("GBS_TRIGGERED"),
        CHILD_ORDER_PENDING("GBS_CHILD_ORDER_PENDING"),
        CHILD_ORDER_TRIGGER_ERROR("GBS_CHILD_ORDER_TRIGGER_ERROR"),
        CHILD_ORDER_TRIGGERED("GBS_CHILD_ORDER_TRIGGERED"),
        ERROR(""),
        UNKNOWN("UNKNOWN");

        private String langTag;

        Basketorderstatus(String langTag) {
            this.langTag = langTag;
        }

        /**
         * Maps 1 to 6 to the working statuses and 0 to ERROR, whose tag is the empty string. Both
         * -1 and any other value outside -1 to 6, for example 9, give UNKNOWN.
         */
        public static Basketorderstatus getStatusFromValue(int id) {
            switch (id) {
                case -1:
                    return UNKNOWN;
                case 0:
                    return ERROR;
                case 1:
                    return PENDING;
                case 2:
                    return TRIGGER_ERROR;
                case 3:
                    return TRIGGERER;
                case 4:
                    return CHILD_ORDER_PENDING;
                case 5:
                    return CHILD_ORDER_TRIGGER_ERROR;
                case 6:
                    return CHILD_ORDER_TRIGGERED;
                default:
                    return UNKNOWN;
            }

        }

        @Override
        public String toString() {
            return Language.getString(langTag);
        }
    }

    public enum BasketStatus {
        ACTIVE(1),
        NOT_ACTIVE(2),
        EXPIRED(3),
        EXECUTED(4),
        CANCELLED(5),
        ERROR_ON_CANDITION_TRIGGER(6),
        ERROR(0);

        private int id;

        BasketStatus(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }

        /**
         * Parses the string again for each constant compared. A null or non-numeric id, such as
         * "abc" or " 4", throws on the first parse, is logged and yields ERROR. A numeric id with
         * no match, such as "7", yields ERROR without logging.
         */
        public static BasketStatus getStatusFromValue(String id) {
            try {
                for (BasketStatus status : values()) {
                    if (status.getID() == Integer.parseInt(id)) {
                        return status;
                    }
                }
            } catch (Exception ee) {
                TradeCoreLogger.error(GBSTradeStatus.class, "", ee);
            }

            return ERROR;
        }

        /**
         * BasketStatus does not override toString, so the language key is the constant name: "4"
         * looks up "EXECUTED", and "abc" looks up "ERROR".
         */
        public static String getStatusName(String id) {
            return Language.getString(getStatusFromValue(id).toString());
        }
    }

    /**
     * Shares some characters with OrderStatus but gives them different meanings: 'a' is INSERTED
     * here but TO_BE_SENT_TO_MARKET there. Always decode a code with the enum that matches its
     * source.
     */
    public enum SliceOrderstatus {
        INSERTED('a', "GBS_INSERTED_STATUS"),
        CANCELLED('b', "GBS_CANCELLED"),
        SENT_TO_MARKET('c', "GBS_SENT_TO_MARKET"),
        REFUSED_BY_MARKET('g', "GBS_REFUSED_BY_MARKET"),
        PARTIALLY_EXECUTED('i', "GBS_PARTIALLY_EXECUTED"),
        CANCELLATION_EXECUTED('j', "GBS_CANCELLATION_EXECUTED"),
        EXPIRED('k', "GBS_EXPIRED"),
        TOTALLY_EXECUTED('l', "GBS_TOTALLY_EXECUTED"),
        ERROR(' ', ""),
        UNKNOWN('X', "UNKNOWN");

        private String langTag;
        private char id;

        SliceOrderstatus(char id, String langTag) {
            this.langTag = langTag;
            this.id = id;
        }

        /**
         * A blank ' ' and any unlisted character both give ERROR, whose tag is empty, while 'X'
         * maps to UNKNOWN.
         */
        public static SliceOrderstatus getStatusFromValue(char id) {
            for (SliceOrderstatus status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return ERROR;
        }

        public char getId() {
            return id;
        }

        @Override
        public String toString() {
            return Language.getString(langTag);
        }
    }

    /**
     * Any id outside 0 to 3 falls back to DEFAULT in getStatusFromId, so an unknown push type is
     * indistinguishable from 0.
     */
    public enum BasketPushMsg {
        DEFAULT(0),
        ADD(1),
        CREATE(2),
        REMOVE(3);

        private int id;

        BasketPushMsg(int id) {
            this.id = id;
        }

        public static BasketPushMsg getStatusFromId(int id) {
            for (BasketPushMsg status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }

            return DEFAULT;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Ids start at 1 here. Id 0 or any unmatched id falls back to NO_CONDITION in getStatusFromId.
     */
    public enum ConditionType {
        NO_CONDITION(1, "OW_CONDITION_NONE"),
        MARKET_INDEX(2, "OW_CONDITION_INDEX"),
        SECTOR_INDEX(3, "OW_CONDITION_SECTOR"),
        SECURITY(4, "OW_CONDITION_SYMBOL");

        private String langTag;
        private int id;

        ConditionType(int id, String langTag) {
            this.id = id;
            this.langTag = langTag;
        }

        public static ConditionType getStatusFromId(int id) {
            for (ConditionType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }

            return NO_CONDITION;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return Language.getString(langTag);
        }
    }

    /**
     * Unlike ConditionType, NO_CONDITION carries id 0 here. Any unmatched id, such as 5, also
     * falls back to it.
     */
    public enum ConditionOperand {
        NO_CONDITION(0, "OW_COND_NO_COND"),
        GREATER_OR_EQUAL(1, "OW_COND_GRET_OR_EQAL_VAL"),
        LESS_OR_EQUAL(2, "OW_COND_LESS_OR_EQAL_VAL"),
        GRET_OR_EQAL_VAL_PER(3, "OW_COND_GRET_OR_EQAL_VAL_PER"),
        LESS_OR_EQAL_VAL_PER(4, "OW_COND_LESS_OR_EQAL_VAL_PER");

        private String langTag;
        private int id;

        ConditionOperand(int id, String langTag) {
            this.id = id;
            this.langTag = langTag;
        }

        public static ConditionOperand getStatusFromId(int id) {
            for (ConditionOperand status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }

            return NO_CONDITION;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return Language.getString(langTag);
        }
    }

    /**
     * Only id 1 means DELETE. Every other value, such as 2 or -1, resolves to NOT_DELETE.
     */
    public enum BasketOrdDelete {
        NOT_DELETE(0),
        DELETE(1);

        private int id;

        BasketOrdDelete(int id) {
            this.id = id;
        }

        public static BasketOrdDelete getStatusFromId(int id) {
            for (BasketOrdDelete status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }

            return NOT_DELETE;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * Compares exact strings, so "0", null, the empty string and any other value, such as "5" or "
     * 1", all give TXT_NA. Only "1" to "4" give the colour names, matching getRiskStatusColor.
     */
    public static String getRiskStatusText(String riskStatus) {
        if (SharedMethods.isNullOrEmptyString(riskStatus)) {
            return Language.getString("TXT_NA");
        } else {
            if (riskStatus.equals("0") == true) {
                return Language.getString("TXT_NA");
            }
            if (riskStatus.equals("1") == true) {
                return Language.getString("WHITE");
            }
            if (riskStatus.equals("2") == true) {
                return Language.getString("GREEN");
            }
            if (riskStatus.equals("3") == true) {
                return Language.getString("YELLOW");
            }
            if (riskStatus.equals("4") == true) {
                return Language.getString("RED");
            }

        }
        return Language.getString("TXT_NA");
    }

    /**
     * Uses the same codes as getRiskStatusText. "0", null, the empty string and unmatched codes
     * return null, so callers must handle a missing colour.
     */
    public static Color getRiskStatusColor(String riskStatus) {
        if (SharedMethods.isNullOrEmptyString(riskStatus)) {
            return null;
        } else {

            if (riskStatus.equals("1") == true) {
                return Color.WHITE;
            }
            if (riskStatus.equals("2") == true) {
                return Color.GREEN;
            }
            if (riskStatus.equals("3") == true) {
                return Color.YELLOW;
            }
            if (riskStatus.equals("4") == true) {
                return Color.RED;
            }

        }
        return null;
    }
}
