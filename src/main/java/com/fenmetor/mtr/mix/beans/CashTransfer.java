/*
 * Describes a single cash transfer with many fields covering accounts, banks, cheque details,
 * balances, dates, status codes and user identities. Each field is exposed through a getter and
 * setter that only read or assign it. The class does no checks, so required fields, ranges and
 * consistency between fields rest with the code that fills it. Numeric fields default to 0 and
 * object fields to null until set.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CashTransfer extends TransferObject {

    /**
     * accountID, cashAccountID, fromAccount and toAccount are separate Strings, and no link
     * between them is enforced. Setting one leaves the others untouched.
     */
    private String accountID;
    /**
     * amount, availableBalance, blockedAmount, cashAccountBalance and ODLimit are plain doubles,
     * and none is derived from another here. For example, setting amount to 100.0 leaves
     * availableBalance at whatever it held before.
     */
    private double amount;
    private String approvedBy;
    private double availableBalance;
    private String bank;
    private String bankAccount;
    private String bankAddress;
    private String bankID;
    private String bankReferenceNo;
    private double blockedAmount;
    private String branch;
    private String broker;
    private double cashAccountBalance;
    private String cashAccountID;
    private String cashTransactionID;
    /**
     * chequeDate, collectionDate, date, depositDate, endDate, startDate and valueDate are Strings.
     * This class neither parses nor checks their format, whereas withdrawalDate is a long.
     */
    private String chequeDate;
    private String chequeNumber;
    private String collectionDate;
    private String comment;
    private String currency;
    private String customerName;
    private String date;
    private String depositDate;
    private String destinationBank;
    private String endDate;
    private String fromAccount;
    /**
     * Spelled as it stands, and the accessors follow that spelling. Under JavaBeans naming the
     * property is fundTranferResult, so renaming the field and its accessors changes the property
     * name seen by anything keyed on it.
     */
    private long fundTranferResult;
    private String location;
    private String narration;
    private String notes;
    /**
     * Starts with two capitals. Under JavaBeans naming, getODLimit and setODLimit yield the
     * property name ODLimit, because a name whose first two letters are upper case keeps its case.
     */
    private double ODLimit;
    private String originatingBank;
    private String payMethod;
    private String portfolioID;
    private String reason;
    private String referenceID;
    /**
     * Held as text rather than a number, so any numeric comparison needs parsing first.
     */
    private String sequenceNumber;
    private String sourceMubasherNo;
    /**
     * startCount, status and transactionType are ints defaulting to 0. This class defines no
     * meaning for their code values.
     */
    private int startCount;
    private String startDate;
    private int status;
    /**
     * sourceMubasherNo and targetMubasherNo are independent Strings, null until set.
     */
    private String targetMubasherNo;
    private String toAccount;
    private String tradewebReferenceID;
    private String transactionCode;
    private int transactionType;
    /**
     * Defaults to 0 when unset.
     */
    private long unsettledSellQty;
    /**
     * user and userID are separate fields, and setting one does not fill the other.
     */
    private String user;
    private String userID;
    private String valueDate;
    /**
     * The only date here held as a long; it reads as 0 rather than null when unset.
     */
    private long withdrawalDate;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getBankReferenceNo() {
        return bankReferenceNo;
    }

    public void setBankReferenceNo(String bankReferenceNo) {
        this.bankReferenceNo = bankReferenceNo;
    }

    public double getBlockedAmount() {
        return blockedAmount;
    }

    public void setBlockedAmount(double blockedAmount) {
        this.blockedAmount = blockedAmount;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public double getCashAccountBalance() {
        return cashAccountBalance;
    }

    public void setCashAccountBalance(double cashAccountBalance) {
        this.cashAccountBalance = cashAccountBalance;
    }

    public String getCashAccountID() {
        return cashAccountID;
    }

    public void setCashAccountID(String cashAccountID) {
        this.cashAccountID = cashAccountID;
    }

    public String getCashTransactionID() {
        return cashTransactionID;
    }

    public void setCashTransactionID(String cashTransactionID) {
        this.cashTransactionID = cashTransactionID;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(String depositDate) {
        this.depositDate = depositDate;
    }

    public String getDestinationBank() {
        return destinationBank;
    }

    public void setDestinationBank(String destinationBank) {
        this.destinationBank = destinationBank;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public long getFundTranferResult() {
        return fundTranferResult;
    }

    public void setFundTranferResult(long fundTranferResult) {
        this.fundTranferResult = fundTranferResult;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getODLimit() {
        return ODLimit;
    }

    public void setODLimit(double ODLimit) {
        this.ODLimit = ODLimit;
    }

    public String getOriginatingBank() {
        return originatingBank;
    }

    public void setOriginatingBank(String originatingBank) {
        this.originatingBank = originatingBank;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSourceMubasherNo() {
        return sourceMubasherNo;
    }

    public void setSourceMubasherNo(String sourceMubasherNo) {
        this.sourceMubasherNo = sourceMubasherNo;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetMubasherNo() {
        return targetMubasherNo;
    }

    public void setTargetMubasherNo(String targetMubasherNo) {
        this.targetMubasherNo = targetMubasherNo;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getTradewebReferenceID() {
        return tradewebReferenceID;
    }

    public void setTradewebReferenceID(String tradewebReferenceID) {
        this.tradewebReferenceID = tradewebReferenceID;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public long getUnsettledSellQty() {
        return unsettledSellQty;
    }

    public void setUnsettledSellQty(long unsettledSellQty) {
        this.unsettledSellQty = unsettledSellQty;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public long getWithdrawalDate() {
        return withdrawalDate;
    }

    public void setWithdrawalDate(long withdrawalDate) {
        this.withdrawalDate = withdrawalDate;
    }
}
