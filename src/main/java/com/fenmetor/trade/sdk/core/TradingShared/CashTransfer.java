/*
 * Holds the details of one cash transfer record as a mutable data bean: identifiers, source and
 * destination accounts and banks, cheque and value dates, amounts, balances, status codes and free
 * text. The three-argument constructor stamps the inherited group, requestType and path fields,
 * while the no-argument one leaves them as CommonObject sets them. Every setter stores its
 * argument unchanged and every getter returns the stored value; no method validates, parses or
 * derives anything. Fields never set keep Java defaults: null for String, 0 for int and long, 0.0
 * for double.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Extending CommonObject means each instance also carries the inherited group, requestType and
 * path values alongside the fields below.
 */
public class CashTransfer extends CommonObject {

    /**
     * Identifier strings such as this one are kept exactly as passed in, so null and the empty
     * string are both possible and stay distinct.
     */
    private String cashTransactionID;
    private String portfolioID;
    private String bankID;
    private String referenceID;
    private String branch;
    /**
     * Dates in this class are plain Strings except withdrawalDate; nothing here parses them, so
     * their format is whatever the producer supplied, and comparing them as text only orders them
     * correctly if that format sorts lexically.
     */
    private String valueDate;
    private String chequeDate;
    private String chequeNumber;
    private String bankAddress;
    private String collectionDate;
    private String location;
    private String fromAccount;
    private String toAccount;
    /**
     * Money is held as a double, so decimal amounts are approximate binary values; for example a
     * total built by adding 0.1 and 0.2 comes out as 0.30000000000000004, not 0.3.
     */
    private double amount;
    private String targetMubasherNo;
    private String broker;
    private String user;
    private String userID;
    private String notes;
    private String tradewebReferenceID;
    private String accountID;
    private String payMethod;
    private String bank;
    private String bankReferenceNo;
    private String sourceMubasherNo;
    private String reason;
    private String customerName;
    /**
     * An int code with no constants or checks in this class; an unset status reads as 0, the same
     * as one explicitly set to 0.
     */
    private int status;
    private String approvedBy;
    private String date;
    private String depositDate;
    private String currency;
    private String comment;
    /**
     * Like status, an unchecked int code that defaults to 0 when never set.
     */
    private int transactionType;
    private String transactionCode;
    private String bankAccount;
    private String narration;
    /**
     * startCount, startDate and endDate are stored and returned like any other field; nothing in
     * this class relates them to each other or checks that startDate precedes endDate.
     */
    private int startCount;
    private String startDate;
    private String endDate;
    private String cashAccountID;
    private String originatingBank;
    /**
     * The accessors keep the field's spelling, setFundTranferResult and getFundTranferResult, so
     * callers must use that exact spelling.
     */
    private long fundTranferResult;
    /**
     * Accessed through setoDLimit and getoDLimit, whose lower-case o follows the field name rather
     * than the usual capitalised accessor form.
     */
    private double oDLimit;
    private String destinationBank;
    /**
     * cashAccountBalance, blockedAmount and availableBalance are each set and read independently;
     * the class never computes one from the others, so updating one leaves the other two as they
     * were.
     */
    private double cashAccountBalance;
    private double blockedAmount;
    /**
     * A long count, unlike the double money fields around it, so fractional quantities cannot be
     * stored.
     */
    private long unsettledSellQty;
    private double availableBalance;
    /**
     * The only date held as a long rather than a String; its unit and epoch are not fixed by this
     * class.
     */
    private long withdrawalDate;
    /**
     * Same name and type as the sequenceNumber field on CashTransferListResponse, but the two are
     * separate values with no link in code.
     */
    private String sequenceNumber;


    /**
     * Leaves every field at its Java default; callers fill the object through the setters
     * afterwards.
     */
    public CashTransfer() {
    }

    /**
     * Writes the inherited group, requestType and path fields directly, so CommonObject must make
     * them visible to this class; the remaining fields still start at their defaults.
     */
    public CashTransfer(int group, int requestType, byte path) {
        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setCashTransactionID(String cashTransactionID) {
        this.cashTransactionID = cashTransactionID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    /**
     * Accepts any double, including negative, zero, NaN or infinity, with no check.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTargetMubasherNo(String targetMubasherNo) {
        this.targetMubasherNo = targetMubasherNo;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTradewebReferenceID(String tradewebReferenceID) {
        this.tradewebReferenceID = tradewebReferenceID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankReferenceNo(String bankReferenceNo) {
        this.bankReferenceNo = bankReferenceNo;
    }

    public void setSourceMubasherNo(String sourceMubasherNo) {
        this.sourceMubasherNo = sourceMubasherNo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepositDate(String depositDate) {
        this.depositDate = depositDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCashAccountID(String cashAccountID) {
        this.cashAccountID = cashAccountID;
    }

    public void setOriginatingBank(String originatingBank) {
        this.originatingBank = originatingBank;
    }

    public void setFundTranferResult(long fundTranferResult) {
        this.fundTranferResult = fundTranferResult;
    }

    public void setoDLimit(double oDLimit) {
        this.oDLimit = oDLimit;
    }

    public void setDestinationBank(String destinationBank) {
        this.destinationBank = destinationBank;
    }

    public void setCashAccountBalance(double cashAccountBalance) {
        this.cashAccountBalance = cashAccountBalance;
    }

    public void setBlockedAmount(double blockedAmount) {
        this.blockedAmount = blockedAmount;
    }

    public void setUnsettledSellQty(long unsettledSellQty) {
        this.unsettledSellQty = unsettledSellQty;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setWithdrawalDate(long withdrawalDate) {
        this.withdrawalDate = withdrawalDate;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getCashTransactionID() {
        return cashTransactionID;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public String getBankID() {
        return bankID;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public String getBranch() {
        return branch;
    }

    public String getValueDate() {
        return valueDate;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public String getLocation() {
        return location;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    /**
     * Returns 0.0 when setAmount was never called, so a zero here does not by itself show that an
     * amount was supplied.
     */
    public double getAmount() {
        return amount;
    }

    public String getTargetMubasherNo() {
        return targetMubasherNo;
    }

    public String getBroker() {
        return broker;
    }

    public String getUser() {
        return user;
    }

    public String getUserID() {
        return userID;
    }

    public String getNotes() {
        return notes;
    }

    public String getTradewebReferenceID() {
        return tradewebReferenceID;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getBank() {
        return bank;
    }

    public String getBankReferenceNo() {
        return bankReferenceNo;
    }

    public String getSourceMubasherNo() {
        return sourceMubasherNo;
    }

    public String getReason() {
        return reason;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getStatus() {
        return status;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public String getDate() {
        return date;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getComment() {
        return comment;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getNarration() {
        return narration;
    }

    public int getStartCount() {
        return startCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCashAccountID() {
        return cashAccountID;
    }

    public String getOriginatingBank() {
        return originatingBank;
    }

    public long getFundTranferResult() {
        return fundTranferResult;
    }

    public double getoDLimit() {
        return oDLimit;
    }

    public String getDestinationBank() {
        return destinationBank;
    }

    public double getCashAccountBalance() {
        return cashAccountBalance;
    }

    public double getBlockedAmount() {
        return blockedAmount;
    }

    public long getUnsettledSellQty() {
        return unsettledSellQty;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public long getWithdrawalDate() {
        return withdrawalDate;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

}
