package com.fenmetor.pro.renewal;

/**
 * The account part of a renewal reply, read with Gson: the user's renewal login and card user
 * ids ("0" when the user has no renewal account), name, balance and expiry date ("date time"), or
 * for a card validation the card id and the amount the card holds.
 */
public class RenewDataObject {

    /**
     * An id of "0" means the user has no renewal account, so compare the string value rather than
     * testing for null.
     */
    private String loginId;
    private String cardUserId;
    private String name;
    /**
     * Gson leaves numbers at 0 when the field is missing, so a missing balance reads the same as a
     * zero balance.
     */
    private long currentBalance;
    private String expiryDate;
    private String cardId;
    private long amount;

    public String getLoginId() {
        return loginId;
    }

    public String getCardUserId() {
        return cardUserId;
    }

    public String getName() {
        return name;
    }

    public long getCurrentBalance() {
        return currentBalance;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCardId() {
        return cardId;
    }

    public long getAmount() {
        return amount;
    }
}
