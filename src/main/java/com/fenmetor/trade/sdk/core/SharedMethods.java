/*
 * Converts between the SDK's request and response objects and the MIX bean classes, in both
 * directions. On the way out, getMixObject asks MixStore for a MIX object keyed by the request's
 * group, request type and path. It then picks a private converter by runtime type and installs the
 * bean that converter builds as the object's transfer objects. On the way in, the protected reply
 * handlers cast the first (or every) transfer object of a MIXObject to the expected bean, move its
 * fields through setters into a new SDK object and usually tag it with the header's group and
 * request type. The authentication, password, terms and logout handlers also drive shared state in
 * TradingUser and TradingConnection and the dialogs behind several factories. A static map holds
 * commission inquiries by sequence number, and small string helpers build symbol keys and pick one
 * language part of a pipe-separated message.
 */
package com.fenmetor.trade.sdk.core;
import com.fenmetor.mtr.mix.beans.CommonInquiry;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.mtr.mix.beans.OrderCommissionRequest;
import com.fenmetor.mtr.mix.beans.Pagination;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.Alert;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.AlertListInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.AuthenticationRequest;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketOrderRequest;
import com.fenmetor.trade.sdk.core.TradingShared.CashTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePassword;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordResponse;
import com.fenmetor.trade.sdk.core.TradingShared.CommissionInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.EditPortfolioAliasRequest;
import com.fenmetor.trade.sdk.core.TradingShared.InquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolRequest;
import com.fenmetor.trade.sdk.core.TradingShared.Order;
import com.fenmetor.trade.sdk.core.TradingShared.OrderSearchInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.Pulse;
import com.fenmetor.trade.sdk.core.TradingShared.RightsSubscriptionRequest;
import com.fenmetor.trade.sdk.core.TradingShared.TermsAndConditionsRequest;
import java.util.HashMap;
import com.fenmetor.mtr.mix.beans.AMSTransferRequest;
import com.fenmetor.mtr.mix.beans.AMSTransferResponse;
import com.fenmetor.mtr.mix.beans.AuthenticationResponse;
import com.fenmetor.mtr.mix.beans.EditPortfolioAliasResponse;
import com.fenmetor.mtr.mix.beans.MIXHeader;
import com.fenmetor.mtr.mix.beans.SecurityTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.MIXAlertAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordFactory;
import com.fenmetor.trade.sdk.core.TradingShared.OTPDialogFactory;
import com.fenmetor.trade.sdk.core.TradingShared.TermsAndConditionsFactory;
import com.fenmetor.trade.sdk.core.TradingShared.TradingPasswordFactory;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import com.fenmetor.mtr.mix.beans.BuyingPowerStatus;
import com.fenmetor.mtr.mix.beans.CashAccount;
import com.fenmetor.mtr.mix.beans.CashAccountResponse;
import com.fenmetor.mtr.mix.beans.PortfolioDetailsResponse;
import com.fenmetor.mtr.mix.beans.PortfolioRecord;
import com.fenmetor.trade.sdk.core.TradingShared.BuyingPowerResponse;
import com.fenmetor.mtr.mix.beans.BankAccount;
import com.fenmetor.mtr.mix.beans.BankDetailsResponse;
import com.fenmetor.mtr.mix.beans.BankRecord;
import com.fenmetor.mtr.mix.beans.CashLogSearchRecord;
import com.fenmetor.mtr.mix.beans.CashLogSearchResponse;
import com.fenmetor.mtr.mix.beans.MarginConfigResponse;
import com.fenmetor.mtr.mix.beans.MarginableSymbolResponse;
import com.fenmetor.mtr.mix.beans.OrderInquiryResponse;
import com.fenmetor.mtr.mix.beans.PortfolioMarginConfig;
import com.fenmetor.mtr.mix.beans.PriceAuthResponse;
import com.fenmetor.mtr.mix.beans.Symbol;
import com.fenmetor.trade.sdk.core.TradingShared.AlgoCondition;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.BehavioursAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.MarginSymbol;
import com.fenmetor.mtr.mix.beans.BasketOrder;
import com.fenmetor.mtr.mix.beans.CashTransferListResponse;
import com.fenmetor.mtr.mix.beans.ExchangeLevelConfData;
import com.fenmetor.mtr.mix.beans.ExchangeLevelConfig;
import com.fenmetor.mtr.mix.beans.ExchangeRates;
import com.fenmetor.mtr.mix.beans.ExchangeRatesResponce;
import com.fenmetor.mtr.mix.beans.SubscriptionDetailsResponse;
import com.fenmetor.mtr.mix.beans.TIFRuleResponse;
import com.fenmetor.mtr.mix.beans.TransferObject;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.AlertAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketListData;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.OrdBsktAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.OrdDataBsktAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeConfigData;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeConfigList;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeRatesResponse;
import com.fenmetor.trade.sdk.core.TradingShared.StockTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.TIFTypesResponse;
import java.util.List;
import com.fenmetor.mtr.mix.beans.CustomerTradeDetailsResponse;
import com.fenmetor.mtr.mix.beans.DailySummaryResponse;
import com.fenmetor.mtr.mix.beans.ProfitAndLossResponse;
import com.fenmetor.mtr.mix.beans.TradeRecord;
import com.fenmetor.trade.sdk.core.TradingShared.CustomerTradeDetailResponse;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLoss;
import com.fenmetor.trade.sdk.core.TradingShared.TradeRecordData;
import com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DayTrade;

/**
 * Static helpers that turn SDK request objects into the MIX bean classes. Each converter builds a
 * fresh bean and copies fields across one by one, so a field added to an SDK object is not sent
 * until it is copied here too.
 * <p>
 * Static mappers that turn MIX wire replies into the SDK's common response objects, tagging each
 * result with the group and request type from the reply header.
 * <p>
 * Static helpers, among them converters that turn order, profit and loss, daily summary,
 * activity and trade detail replies from the MIX layer into the SDK's own response and data objects.
 */
public class SharedMethods {
    /**
     * Separator placed between the exchange, symbol and contributor parts of a symbol key.
     * getSymbolKey writes the lowercase escape of the same code point, and Java treats the two
     * escapes as the same char, so keys built there can be split on this constant.
     */
    public static final String SYMBOL_KEY_SEPARATOR = "\u001C";
    public static final String ALL_KEY = "ALL";
    /**
     * Class-wide store of commission inquiries keyed by their sequence number, filled by
     * addCommissionRequest and read by getCommissionRequest. It is a static plain HashMap, so
     * every caller in the process shares one map. A second request with an equal sequence number
     * replaces the first, and looking up a number that was never added returns null.
     */
    private static HashMap<String, CommissionInquiryObject> commissionRequests = new HashMap<>();

    /**
     * Entry point for outgoing requests. The caller gets back the MIX object MixStore hands out
     * for the request's group, request type and path, with the converted bean attached. obj must
     * not be null, because its fields are read before any type test.
     */
    public static MIXObject getMixObject(CommonObject obj) {
        // MixStore supplies the envelope, including the header. This method only adds the body, so
        // any header values besides the Pulse session id come from MixStore.
        MIXObject mixObj = MixStore.getSharedInstance().getMixObject(obj.group, obj.requestType, obj.path);

        // The branches run in order and the first instanceof match wins. If one of these SDK types
        // ever extends another type tested further down, the earlier branch decides which
        // converter runs, so keep subtypes above their supertypes when adding a case. Any
        // CommonObject type not tested here comes back without setTransferObjects being called in
        // this method.
        if (obj instanceof AuthenticationRequest) {
            mixObj.setTransferObjects(SharedMethods.getAuthenticationRequestMixObject((AuthenticationRequest) obj));
        } else if (obj instanceof CashTransfer) {
            mixObj.setTransferObjects(SharedMethods.getCashTransferMixObject((CashTransfer) obj));
        } else if (obj instanceof ChangePassword) {
            mixObj.setTransferObjects(SharedMethods.getChangePasswordMixObject((ChangePassword) obj));
        } else if (obj instanceof ChangePasswordResponse) {
            mixObj.setTransferObjects(SharedMethods.getChangePasswordResponseMixObject((ChangePasswordResponse) obj));
        } else if (obj instanceof EditPortfolioAliasRequest) {
            mixObj.setTransferObjects(SharedMethods.getEditPortfolioAliasRequestMixObject((EditPortfolioAliasRequest) obj));
        } else if (obj instanceof InquiryObject) {
            mixObj.setTransferObjects(SharedMethods.getInquiryMixObject((InquiryObject) obj));
        } else if (obj instanceof MarginableSymbolRequest) {
            mixObj.setTransferObjects(SharedMethods.getMarginableSymbolRequestMixObject((MarginableSymbolRequest) obj));
        }else if(obj instanceof Order){
            mixObj.setTransferObjects(SharedMethods.getOrderMixObject((Order) obj));
        }else if(obj instanceof OrderSearchInquiryObject){
            mixObj.setTransferObjects(SharedMethods.getOrderSearchInquiryMixObject((OrderSearchInquiryObject) obj));
        }else if(obj instanceof Pulse){
            // Pulse requests replace the object fetched at the top with one from getPulsMixObject.
            // The first envelope is simply dropped, and every later step in this branch works on
            // the pulse envelope.
            mixObj = MixStore.getSharedInstance().getPulsMixObject(obj.group, obj.requestType, obj.path);
            // The header session id is overwritten only when the pulse carries a non-blank one.
            // For a null, empty or all-space id, whatever session id getPulsMixObject put in the
            // header stays. For example, an id of "  " counts as blank under isNullOrEmptyString
            // and leaves the header untouched.
            if (!SharedMethods.isNullOrEmptyString(((Pulse) obj).getSessionId()))
                mixObj.getMIXHeader().setSessionID(((Pulse) obj).getSessionId());
            mixObj.setTransferObjects(SharedMethods.getPulseMixObject((Pulse) obj));
        }else if(obj instanceof CommissionInquiryObject){
            mixObj.setTransferObjects(SharedMethods.getOrderCommissionObject((CommissionInquiryObject) obj));
        }else if(obj instanceof CommonInquiryObject){
            mixObj.setTransferObjects(SharedMethods.getCommonInquiryObject((CommonInquiryObject) obj));
        }else if(obj instanceof Basket){
            mixObj.setTransferObjects(SharedMethods.getBasketObject((Basket) obj));
        }else if(obj instanceof BasketOrderRequest){
            mixObj.setTransferObjects(SharedMethods.getBasketOrderRequest((BasketOrderRequest) obj));
        }else if(obj instanceof Alert){
            mixObj.setTransferObjects(SharedMethods.getNewAlertRequest((Alert) obj));
        }else if(obj instanceof AlertListInquiryObject){
            mixObj.setTransferObjects(SharedMethods.getAlertInquiryObj((AlertListInquiryObject) obj));
        }
        else if (obj instanceof RightsSubscriptionRequest){
            // Rights subscription requests go out as a SecurityTransfer bean, and
            // terms-and-conditions requests go out as an AMSTransferRequest. In both cases the MIX
            // type name differs from the SDK type name.
            mixObj.setTransferObjects(SharedMethods.getSecurityTransferObj((RightsSubscriptionRequest)obj));
        }
        else if (obj instanceof TermsAndConditionsRequest){
            mixObj.setTransferObjects(SharedMethods.getTermsAndConditionsTransferObj((TermsAndConditionsRequest)obj));
        }

        // The same reference from MixStore (or from getPulsMixObject for pulses) is returned, now
        // carrying the body set above.
        return mixObj;
    }

    /**
     * Builds the MIX authentication body from three fields only: IP, user id, and the transaction
     * password, which goes into the bean's txn password field. Nothing else on the SDK request
     * reaches the wire through this converter.
     */
    private static com.fenmetor.mtr.mix.beans.AuthenticationRequest getAuthenticationRequestMixObject(AuthenticationRequest obj) {
        com.fenmetor.mtr.mix.beans.AuthenticationRequest mixObj = new com.fenmetor.mtr.mix.beans.AuthenticationRequest();
        mixObj.setIp(obj.getIp());
        mixObj.setUserId(obj.getUserId());
        mixObj.setTxnPassword(obj.getTransactionPassword());
        return mixObj;
    }

    /**
     * Moves every cash transfer field one to one, mostly under the same names. ODLimit is read
     * through getoDLimit because the SDK getter is spelled that way. processWithdrawalResponse and
     * setPendingFundTransfer run the same list in the opposite direction, so a new field must be
     * added to all three places to make a round trip.
     */
    private static com.fenmetor.mtr.mix.beans.CashTransfer getCashTransferMixObject(CashTransfer obj) {
        com.fenmetor.mtr.mix.beans.CashTransfer mixObj = new com.fenmetor.mtr.mix.beans.CashTransfer();
        mixObj.setCashTransactionID(obj.getCashTransactionID());
        mixObj.setPortfolioID(obj.getPortfolioID());
        mixObj.setBankID(obj.getBankID());
        mixObj.setReferenceID(obj.getReferenceID());
        mixObj.setBranch(obj.getBranch());
        mixObj.setValueDate(obj.getValueDate());
        mixObj.setChequeDate(obj.getChequeDate());
        mixObj.setChequeNumber(obj.getChequeNumber());
        mixObj.setBankAddress(obj.getBankAddress());
        mixObj.setCollectionDate(obj.getCollectionDate());
        mixObj.setLocation(obj.getLocation());
        mixObj.setFromAccount(obj.getFromAccount());
        mixObj.setToAccount(obj.getToAccount());
        mixObj.setAmount(obj.getAmount());
        mixObj.setTargetMubasherNo(obj.getTargetMubasherNo());
        mixObj.setBroker(obj.getBroker());
        mixObj.setUser(obj.getUser());
        mixObj.setUserID(obj.getUserID());
        mixObj.setNotes(obj.getNotes());
        mixObj.setTradewebReferenceID(obj.getTradewebReferenceID());
        mixObj.setAccountID(obj.getAccountID());
        mixObj.setPayMethod(obj.getPayMethod());
        mixObj.setBank(obj.getBank());
        mixObj.setBankReferenceNo(obj.getBankReferenceNo());
        // The source number is set on the bean only when the SDK value is non-null. A null
        // therefore leaves the bean's own default in place instead of passing null through the
        // setter.
        if (obj.getSourceMubasherNo() != null)
            mixObj.setSourceMubasherNo(obj.getSourceMubasherNo());
        mixObj.setReason(obj.getReason());
        mixObj.setCustomerName(obj.getCustomerName());
        mixObj.setStatus(obj.getStatus());
        mixObj.setApprovedBy(obj.getApprovedBy());
        mixObj.setDate(obj.getDate());
        mixObj.setDepositDate(obj.getDepositDate());
        mixObj.setCurrency(obj.getCurrency());
        mixObj.setComment(obj.getComment());
        mixObj.setTransactionType(obj.getTransactionType());
        mixObj.setTransactionCode(obj.getTransactionCode());
        mixObj.setBankAccount(obj.getBankAccount());
        mixObj.setNarration(obj.getNarration());
        mixObj.setStartCount(obj.getStartCount());
        mixObj.setStartDate(obj.getStartDate());
        mixObj.setEndDate(obj.getEndDate());
        mixObj.setCashAccountID(obj.getCashAccountID());
        mixObj.setOriginatingBank(obj.getOriginatingBank());
        mixObj.setFundTranferResult(obj.getFundTranferResult());
        mixObj.setODLimit(obj.getoDLimit());
        mixObj.setDestinationBank(obj.getDestinationBank());
        mixObj.setCashAccountBalance(obj.getCashAccountBalance());
        mixObj.setBlockedAmount(obj.getBlockedAmount());
        mixObj.setUnsettledSellQty(obj.getUnsettledSellQty());
        mixObj.setAvailableBalance(obj.getAvailableBalance());
        mixObj.setWithdrawalDate(obj.getWithdrawalDate());
        mixObj.setSequenceNumber(obj.getSequenceNumber());
        return mixObj;
    }

    /**
     * Carries both the login and trading password pairs together with the change type. The SDK
     * object is passed through whole, and which pair the server uses is left to the change type
     * value.
     */
    private static com.fenmetor.mtr.mix.beans.ChangePassword getChangePasswordMixObject(ChangePassword obj) {
        com.fenmetor.mtr.mix.beans.ChangePassword mixObj = new com.fenmetor.mtr.mix.beans.ChangePassword();
        mixObj.setChangePwdType(obj.getChangePwdType());
        mixObj.setUserID(obj.getUserID());
        mixObj.setOldLoginPwd(obj.getOldLoginPwd());
        mixObj.setNewLoginPwd(obj.getNewLoginPwd());
        mixObj.setOldTradingPwd(obj.getOldTradingPwd());
        mixObj.setNewTradingPwd(obj.getNewTradingPwd());
        return mixObj;
    }

    /**
     * A response type also has an outgoing converter, so a ChangePasswordResponse handed to
     * getMixObject is sent with these four fields: user id, result, message and message code.
     */
    private static com.fenmetor.mtr.mix.beans.ChangePasswordResponse getChangePasswordResponseMixObject(ChangePasswordResponse obj) {
        com.fenmetor.mtr.mix.beans.ChangePasswordResponse mixObj = new com.fenmetor.mtr.mix.beans.ChangePasswordResponse();
        mixObj.setUserID(obj.getUserID());
        mixObj.setAuthResult(obj.getAuthResult());
        mixObj.setMessage(obj.getMessage());
        mixObj.setMsgCode(obj.getMsgCode());
        return mixObj;
    }

    /**
     * Sends only the portfolio number and the new alias. The server's reply comes back through
     * setEditedPortfolioName.
     */
    private static com.fenmetor.mtr.mix.beans.EditPortfolioAliasRequest getEditPortfolioAliasRequestMixObject(EditPortfolioAliasRequest obj) {
        com.fenmetor.mtr.mix.beans.EditPortfolioAliasRequest mixObj = new com.fenmetor.mtr.mix.beans.EditPortfolioAliasRequest();
        mixObj.setPortfolioNumber(obj.getPortfolioNumber());
        mixObj.setPortfolioAlias(obj.getPortfolioAlias());
        return mixObj;
    }

    /**
     * Builds the general inquiry body that many report and list requests share. Each field is
     * moved regardless of whether it is null or zero, so the server sees exactly the values the
     * SDK object holds.
     */
    private static com.fenmetor.mtr.mix.beans.InquiryObject getInquiryMixObject(InquiryObject obj) {
        com.fenmetor.mtr.mix.beans.InquiryObject mixObj = new com.fenmetor.mtr.mix.beans.InquiryObject();
        mixObj.setUserID(obj.getUserID());
        mixObj.setPortfolioID(obj.getPortfolioID());
        mixObj.setStartDate(obj.getStartDate());
        mixObj.setEndDate(obj.getEndDate());
        mixObj.setSequenceNo(obj.getSequenceNo());
        mixObj.setFileName(obj.getFileName());
        // As with cash transfers, a null number leaves the bean default instead of being set.
        if (obj.getMubasherID() != null)
            mixObj.setMubasherID(obj.getMubasherID());
        mixObj.setCashLogType(obj.getCashLogType());
        mixObj.setClientCode(obj.getClientCode());
        mixObj.setYear(obj.getYear());
        mixObj.setMonth(obj.getMonth());
        mixObj.setCustomerId(obj.getCustomerId());
        mixObj.setTradingReportHistoryData(obj.getTradingReportHistoryData());

        mixObj.setDailyMonthly(obj.getDailyMonthly());
        mixObj.setTransactionDate(obj.getTransactionDate());
        mixObj.setReportType(obj.getReportType());
        mixObj.setSymbol(obj.getSymbol());
        mixObj.setExchange(obj.getExchange());
        mixObj.setSector(obj.getSector());
        mixObj.setCategory(obj.getCategory());
        // The SDK calls this field side, and the bean calls it order side.
        mixObj.setOrderSide(obj.getSide());

        // Paging is optional. When the SDK object has none, the bean gets no Pagination at all.
        // When it has one, all five paging fields are copied, including the next-page flag and the
        // total record count, which the order search converter below does not send.
        if (obj.getPaging() != null) {
            Pagination pagMix = new Pagination();
            pagMix.setStartingSequenceNumber(obj.getPaging().getStartingSequenceNumber());
            pagMix.setPagingType(obj.getPaging().getPagingType());
            pagMix.setIsNextPageAvailable(obj.getPaging().getNextPageAvailable());
            pagMix.setPageWidth(obj.getPaging().getPageWidth());
            pagMix.setTotalNumberOfRecords(obj.getPaging().getTotalNumberOfRecords());
            mixObj.setPages(pagMix);
        }

        return mixObj;
    }

    private static com.fenmetor.mtr.mix.beans.MarginableSymbolRequest getMarginableSymbolRequestMixObject(MarginableSymbolRequest obj) {
        com.fenmetor.mtr.mix.beans.MarginableSymbolRequest mixObj = new com.fenmetor.mtr.mix.beans.MarginableSymbolRequest();
        mixObj.setExchange(obj.getExchange());
        mixObj.setCustomerID(obj.getCustomerID());
        mixObj.setInstitutionID(obj.getInstitutionID());
        mixObj.setProductCode(obj.getProductCode());
        return mixObj;
    }

    /**
     * Converts a commission inquiry into an OrderCommissionRequest. The reply is handled by
     * processOrderCommission, and it echoes a sequence number that callers can match against the
     * entries kept in commissionRequests.
     */
    private static OrderCommissionRequest getOrderCommissionObject(CommissionInquiryObject obj){
        OrderCommissionRequest mixObj = new OrderCommissionRequest();
        mixObj.setOrderType(obj.getOrderType());
        mixObj.setPrice(obj.getPrice());
        mixObj.setQuantity(obj.getQuantity());
        mixObj.setSecurityAccountNumber(obj.getSecurityAccountNumber());
        mixObj.setSymbol(obj.getSymbol());
        mixObj.setExchange(obj.getExchange());
        mixObj.setMubasherSecurityType(obj.getMubasherSecurityType());
        // Appending an empty string yields a String. A null sequence number therefore goes out as
        // the four-letter text null rather than as a null field.
        mixObj.setSequenceNumber(obj.getSequenceNumber() + "");
        mixObj.setSide(obj.getSide());
        // The settle type is always sent as 0, whatever the inquiry holds. No settle type is read
        // from the SDK object.
        mixObj.setSettleType(0);
        mixObj.setTimeInForce(obj.getTimeInForce());
        mixObj.setExpireTime(obj.getExpireTime());
        mixObj.setMarketCode(obj.getMarketCode());
        // The order category travels only together with an algo condition. Without an algo
        // condition neither field is set on the bean, even if the inquiry has a category.
        if(obj.getAlgoCondition() != null)
        {
            mixObj.setAlgoCondition(obj.getAlgoCondition());
            mixObj.setOrderCategory(obj.getOrderCategory());
        }
        return mixObj;
    }

    /**
     * Moves each field of the common inquiry into the MIX CommonInquiry, including the buying
     * power and margin percentage figures, so the same bean can carry both the request and the
     * values the client already holds.
     */
    private static CommonInquiry getCommonInquiryObject(CommonInquiryObject obj){
        CommonInquiry mixObj = new CommonInquiry();
        mixObj.setPortfolioId(obj.getPortfolioId());
        mixObj.setSymbol(obj.getSymbol());
        mixObj.setPortfolioType(obj.getPortfolioType());
        mixObj.setOrderValue(obj.getOrderValue());
        mixObj.setCustomerID(obj.getCustomerID());
        mixObj.setCashOnHand(obj.getCashOnHand());
        mixObj.setRequestId(obj.getRequestId());
        mixObj.setExchange(obj.getExchange());
        mixObj.setInstrumentType(obj.getInstrumentType());
        mixObj.setCurrency(obj.getCurrency());
        mixObj.setCashAccountId(obj.getCashAccountId());
        mixObj.setQuantity(obj.getQuantity());
        mixObj.setPrice(obj.getPrice());
        mixObj.setType(obj.getType());
        mixObj.setInstitutionId(obj.getInstitutionId());
        mixObj.setSide(obj.getSide());
        mixObj.setBuyingPower(obj.getBuyingPower());
        mixObj.setGroupBuyingPower(obj.getGroupBuyingPower());
        mixObj.setMarginZeroPrcnt(obj.getMarginZeroPrcnt());
        mixObj.setMarginFiftyPrcnt(obj.getMarginFiftyPrcnt());
        mixObj.setMarginHundrdPrcnt(obj.getMarginHundrdPrcnt());
        mixObj.setMarginUtilized(obj.getMarginUtilized());
        mixObj.setDealerID(obj.getDealerID());
        mixObj.setClOrdID(obj.getClOrdID());
        mixObj.setAccruedInterestAmount(obj.getAccruedInterestAmount());
        mixObj.setWindowType(obj.getWindowType());
        return mixObj;
    }

    /**
     * Builds the MIX order bean for placing or changing an order. Nearly every field is set
     * without checks. The three guarded fields below are the exceptions, and they are left at the
     * bean's default when the SDK value does not count as set.
     */
    private static com.fenmetor.mtr.mix.beans.Order getOrderMixObject(Order obj){
        com.fenmetor.mtr.mix.beans.Order mixObj = new com.fenmetor.mtr.mix.beans.Order();
        mixObj.setClOrdID(obj.getClOrdID());
        mixObj.setCommission(obj.getCommission());
        mixObj.setCumulativeQty(obj.getCumulativeQty());
        mixObj.setCurrency(obj.getCurrency());
        mixObj.setExecutionID(obj.getExecutionID());
        mixObj.setLastPrice(obj.getLastPrice());
        mixObj.setLastShares(obj.getLastShares());
        mixObj.setOrderID(obj.getOrderID());
        mixObj.setOrderQty(obj.getOrderQty());
        mixObj.setOrdType(obj.getOrdType());
        mixObj.setOrigClOrdID(obj.getOrigClOrdID());
        mixObj.setPrice(obj.getPrice());
        mixObj.setSide(obj.getSide());
        mixObj.setSymbol(obj.getSymbol());
        mixObj.setText(obj.getText());
        mixObj.setTimeInForce(obj.getTimeInForce());
        mixObj.setTransactionTime(obj.getTransactionTime());
        mixObj.setStopPrice(obj.getStopPrice());
        mixObj.setMinimumQty(obj.getMinimumQty());
        mixObj.setMaxFloor(obj.getMaxFloor());
        mixObj.setExpireTime(obj.getExpireTime());
        mixObj.setLeavesQty(obj.getLeavesQty());
        mixObj.setAccruedInterestAmount(obj.getAccruedInterestAmount());
        mixObj.setSecurityType(obj.getSecurityType());
        mixObj.setMaturityMonthYear(obj.getMaturityMonthYear());
        mixObj.setStrikePrice(obj.getStrikePrice());
        mixObj.setMaturityDay(obj.getMaturityDay());
        mixObj.setSecurityExchange(obj.getSecurityExchange());
        mixObj.setPortfolioNo(obj.getPortfolioNo());
        mixObj.setChannel(obj.getChannel());
        mixObj.setUserID(obj.getUserID());
        mixObj.setCreatedDate(obj.getCreatedDate());
        mixObj.setOrdValue(obj.getOrdValue());
        mixObj.setTwOrderID(obj.getTwOrderID());
        mixObj.setMaximumPrice(obj.getMaximumPrice());
        mixObj.setBrokerID(obj.getBrokerID());
        mixObj.setAveragePrice(obj.getAveragePrice());
        mixObj.setRoutingAccount(obj.getRoutingAccount());
        mixObj.setDayOrder(obj.getDayOrder());
        mixObj.setBookKeeperID(obj.getBookKeeperID());
        mixObj.setMarketCode(obj.getMarketCode());
        // Only a positive order number is sent. For example, 0 or -1 leaves the bean default, so a
        // new order without a server number does not claim one.
        if(obj.getMubasherOrderNumber() > 0)
            mixObj.setMubasherOrderNumber(obj.getMubasherOrderNumber());
        // The same rule applies to the other order number: it must be greater than zero before it
        // is set.
        if(obj.geteSISOrdNumber() > 0)
            mixObj.setESISOrdNumber(obj.geteSISOrdNumber());
        mixObj.setMubasherSecurityType(obj.getMubasherSecurityType());
        mixObj.setMessageID(obj.getMessageID());
        mixObj.setFilledQuantity(obj.getFilledQuantity());
        mixObj.setClientIP(obj.getClientIP());
        mixObj.setStopLossTrailPrice(obj.getStopLossTrailPrice());
        mixObj.setBestPrice(obj.getBestPrice());
        mixObj.setEmployeeId(obj.getEmployeeId());
        mixObj.setExecutionBrokerID(obj.getExecutionBrokerID());
        mixObj.setSettleCurrency(obj.getSettleCurrency());
        mixObj.setInstId(obj.getInstId());
        mixObj.setCumCommission(obj.getCumCommission());
        mixObj.setCumOrderValue(obj.getCumOrderValue());
        mixObj.setCumOrderNetValue(obj.getCumOrderNetValue());
        mixObj.setOrderNetValue(obj.getOrderNetValue());
        mixObj.setOrderAvgCost(obj.getOrderAvgCost());
        mixObj.setBrokerClient(obj.getBrokerClient());
        mixObj.setContraBrokerId(obj.getContraBrokerId());
        mixObj.setOwnerId(obj.getOwnerId());
        mixObj.setMaxShow(obj.getMaxShow());
        mixObj.setTakeProfit(obj.getTakeProfit());
        mixObj.setLastUpdatedTime(obj.getLastUpdatedTime());
        mixObj.setStopPxType(obj.getStopPxType());
        mixObj.setOrderCategory(obj.getOrderCategory());
        mixObj.setOrdGroup(obj.getOrdGroup());
        mixObj.setAlgoCondition(obj.getAlgoCondition());
        mixObj.setDeskOrder(obj.getDeskOrder());
        mixObj.setDeskOrderRef(obj.getDeskOrderRef());
        mixObj.setAlgoOrderRef(obj.getAlgoOrderRef());
        mixObj.setProductCode(obj.getProductCode());
        mixObj.setProductName(obj.getProductName());
        mixObj.setOrderNominalValue(obj.getOrderNominalValue());
        mixObj.setOrderPlacementFee(obj.getOrderPlacementFee());
        mixObj.setOrderNetAmount(obj.getOrderNetAmount());
        mixObj.setUnits(obj.getUnits());
        mixObj.setPercentageAmount(obj.getPercentageAmount());
        mixObj.setOrderNetAssetValue(obj.getOrderNetAssetValue());
        mixObj.setRightsAwarenessStatus(obj.getRightsAwarenessStatus());
        mixObj.setCounterPartyId(obj.getCounterPartyId());
        mixObj.setMasterOrderRef(obj.getMasterOrderRef());
        mixObj.setGftInstrumentId(obj.getGftInstrumentId());
        mixObj.setOrderSymbolCode(obj.getOrderSymbolCode());
        mixObj.setBehaviourList(obj.getBehaviourList());
        mixObj.setOrderMode(obj.getOrderMode());
        // The long creation date is sent when it is greater than -1, so 0 passes but -1 marks it
        // as absent. This check differs from the two above, which need values above zero.
        if(obj.getCreatedDateLg() > -1)
            mixObj.setCreatedDateLg(obj.getCreatedDateLg());
        return mixObj;
    }


    /**
     * Builds the order search body field by field from the SDK inquiry. Several getters and
     * setters differ only in prefix, for example getOrdSector feeding setSector, so read both
     * sides when adding a field.
     */
    private static com.fenmetor.mtr.mix.beans.OrderSearchInquiryObject getOrderSearchInquiryMixObject(OrderSearchInquiryObject orderSearchInquiryObj) {

        com.fenmetor.mtr.mix.beans.OrderSearchInquiryObject orderSearchInquiryObject = new com.fenmetor.mtr.mix.beans.OrderSearchInquiryObject();
        orderSearchInquiryObject.setOrdUserID(orderSearchInquiryObj.getOrdUserID());
        orderSearchInquiryObject.setOrdPortfolioID(orderSearchInquiryObj.getOrdPortfolioID());
        orderSearchInquiryObject.setOrdStartDate(orderSearchInquiryObj.getOrdStartDate());
        orderSearchInquiryObject.setOrdEndDate(orderSearchInquiryObj.getOrdEndDate());
        orderSearchInquiryObject.setOrderSide(orderSearchInquiryObj.getOrderSide());
        orderSearchInquiryObject.setOrdSequenceNo(orderSearchInquiryObj.getOrdSequenceNo());
        orderSearchInquiryObject.setOrdFileName(orderSearchInquiryObj.getOrdFileName());
        orderSearchInquiryObject.setFromRecord(orderSearchInquiryObj.getFromRecord());
        orderSearchInquiryObject.setToRecord(orderSearchInquiryObj.getToRecord());
        orderSearchInquiryObject.setOrdFilterText(orderSearchInquiryObj.getOrdFilterText());
        orderSearchInquiryObject.setOrdFilterOn2(orderSearchInquiryObj.getOrdFilterOn2());
        orderSearchInquiryObject.setOrdCategory(orderSearchInquiryObj.getOrdCategory());
        orderSearchInquiryObject.setOrdGroup(orderSearchInquiryObj.getOrdGroup());
        orderSearchInquiryObject.setOrdFilterText2(orderSearchInquiryObj.getOrdFilterText2());
        orderSearchInquiryObject.setOrdFilterOn(orderSearchInquiryObj.getOrdFilterOn());
        orderSearchInquiryObject.setOrdLanguageId(orderSearchInquiryObj.getOrdLanguageId());
        orderSearchInquiryObject.setFilterOn2(orderSearchInquiryObj.getFilterOn2());
        orderSearchInquiryObject.setOrderStatus(orderSearchInquiryObj.getOrderStatus());
        orderSearchInquiryObject.setSymbol(orderSearchInquiryObj.getSymbol());
        orderSearchInquiryObject.setClOrderID(orderSearchInquiryObj.getClOrderID());
        orderSearchInquiryObject.setOrdSequenceNo(orderSearchInquiryObj.getOrdSequenceNo());
        orderSearchInquiryObject.setDeskOrderID(orderSearchInquiryObj.getDeskOrderID());
        orderSearchInquiryObject.setExchange(orderSearchInquiryObj.getExchange());
        orderSearchInquiryObject.setMubasherOrderNumber(orderSearchInquiryObj.getMubasherOrderNumber());
        orderSearchInquiryObject.setBrokerID(orderSearchInquiryObj.getBrokerID());
        orderSearchInquiryObject.setCreatedDate(orderSearchInquiryObj.getCreatedDate());
        orderSearchInquiryObject.setMubasherSecurityType(orderSearchInquiryObj.getMubasherSecurityType());
        orderSearchInquiryObject.setChannelID(orderSearchInquiryObj.getChannelID());
        orderSearchInquiryObject.setSector(orderSearchInquiryObj.getOrdSector());
        // Search paging sends only the starting sequence number, paging type and page width.
        // Next-page and total-count values are not read from the SDK paging here.
        if (orderSearchInquiryObj.getPaging() != null) {
            Pagination pagObj = new Pagination();
            pagObj.setStartingSequenceNumber(orderSearchInquiryObj.getPaging().getStartingSequenceNumber());
            pagObj.setPagingType(orderSearchInquiryObj.getPaging().getPagingType());
            pagObj.setPageWidth(orderSearchInquiryObj.getPaging().getPageWidth());
            orderSearchInquiryObject.setPages(pagObj);
        }
        // The search mode is set after paging, independently of whether paging was present.
        orderSearchInquiryObject.setOrdSearchMode(orderSearchInquiryObj.getOrdSearchMode());
        return orderSearchInquiryObject;
    }

    /**
     * A pulse body carries only its message data. The session id is handled in getMixObject on the
     * header, not on this bean.
     */
    private static com.fenmetor.mtr.mix.beans.Pulse getPulseMixObject(Pulse inPulseObj) {
        com.fenmetor.mtr.mix.beans.Pulse pulseObj = new com.fenmetor.mtr.mix.beans.Pulse();
        pulseObj.setMessageData(inPulseObj.getMessageData());
        return pulseObj;
    }

    /**
     * Maps a trading-password authentication reply, which is expected to carry an
     * AuthenticationResponse as its first transfer object. When the trading password feature is
     * switched on, it first drives that dialog, then moves the reply's fields into an SDK
     * AuthenticationResponse tagged with the header's group and request type. The SDK object is
     * returned whatever the status, so callers must read the authentication status themselves.
     */
    protected static CommonObject processTradingAuthentication(MIXObject transferObject) {
        AuthenticationResponse authReply = (AuthenticationResponse) transferObject.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.AuthenticationResponse authenticationResponse = new com.fenmetor.trade.sdk.core.TradingShared.AuthenticationResponse(transferObject.getMIXHeader().getGroup(), transferObject.getMIXHeader().getRequestType());
        // The dialog logic runs only when the system property parses as true (Boolean.valueOf
        // accepts true in any letter case) and a TradingPasswordFactory instance exists. With the
        // property missing, false or any other text, the method goes straight to field mapping.
        if (System.getProperty("isTradingPasswordEnabled") != null && Boolean.valueOf(System.getProperty("isTradingPasswordEnabled"))
                && TradingPasswordFactory.getInstance() != null) {
            try {
                boolean showTradingPasswordWindow = false;
                // Status 1 clears the failed-attempt count and the window is hidden. Status 0
                // shows the invalid-password message, counts one more attempt and keeps the window
                // open only while canReattemptPassword allows it. Any other status leaves
                // showTradingPasswordWindow false, so the window is hidden without touching the
                // count.
                if (authReply.getAuthenticationStatus() == 1) {
                    showTradingPasswordWindow = false;
                    TradingPasswordFactory.getInstance().resetAttemptCount();
                } else if (authReply.getAuthenticationStatus() == 0) {//If trading password is rejected
                    // showMessageDialog with a null parent is modal and blocks this thread until
                    // the user closes it, so the attempt count is raised only after the message
                    // has been dismissed.
                    JOptionPane.showMessageDialog(null, TradingPasswordFactory.getInstance().getInvalidPasswordMessage());
                    TradingPasswordFactory.getInstance().increaseAttemptCount();
                    if (TradingPasswordFactory.getInstance().canReattemptPassword()) {
                        showTradingPasswordWindow = true;
                    }
                }
                // The second argument tells the window whether authentication succeeded,
                // independently of whether it should stay visible. For example, a third rejected
                // attempt that canReattemptPassword refuses gives showWindow(false, false).
                TradingPasswordFactory.getInstance().showWindow(showTradingPasswordWindow, authReply.getAuthenticationStatus() == 1);
            } catch (Exception ex) {
                TradeSDKLogger.error(TradingConnection.class, "Exception in isTradingPasswordEnabled...", ex);
            }
        }
        // From here on the reply's fields are handed over one to one. This runs for every status,
        // including rejections, so the returned object always reflects the server's full reply.
        authenticationResponse.setRules(authReply.getRules());
        authenticationResponse.setPortfolio(authReply.getPortfolios());
        authenticationResponse.setSubscriptionPkgs(authReply.getSubscriptionPkgs());
        authenticationResponse.setUserID(authReply.getUserID());
        authenticationResponse.setPortfolioID(authReply.getPortfolioID());
        authenticationResponse.setRuleID(authReply.getRuleID());
        authenticationResponse.setUserRoleResponse(authReply.getUserRoleResponse());
        authenticationResponse.setAuthenticationStatus(authReply.getAuthenticationStatus());
        authenticationResponse.setRejectReason(authReply.getRejectReason());
        authenticationResponse.setNoOfFailedAttempts(authReply.getNoOfFailedAttempts());
        authenticationResponse.setLoginExpiryDate(authReply.getLoginExpiryDate());
        authenticationResponse.setLastLoginDateTime(authReply.getLastLoginDateTime());
        authenticationResponse.setFirstName(authReply.getFirstName());
        authenticationResponse.setFirstNameInSecondLang(authReply.getFirstNameInSecondLang());
        authenticationResponse.setLastName(authReply.getLastName());
        authenticationResponse.setLastNameInSecondLang(authReply.getLastNameInSecondLang());
        authenticationResponse.setInstitutionID(authReply.getInstitutionID());
        authenticationResponse.setLevel2AuthType(authReply.getLevel2AuthType());
        authenticationResponse.setCurrentDay(authReply.getCurrentDay());
        authenticationResponse.setsSessionID(authReply.getSSessionID());
        authenticationResponse.setLoginName(authReply.getLoginName());
        authenticationResponse.setExchanges(authReply.getExchanges());
        authenticationResponse.setCondOrderReply(authReply.getCondOrderReply());
        authenticationResponse.setReportUrl(authReply.getReportUrl());
        authenticationResponse.setUserBankIDs(authReply.getUserBankIDs());
        authenticationResponse.setUserDetailsNeeded(authReply.getUserDetailsNeeded());
        authenticationResponse.setMaxConditionCount(authReply.getMaxConditionCount());
        authenticationResponse.setPriceUser(authReply.getPriceUser());
        authenticationResponse.setPublicKey(authReply.getPublicKey());
        authenticationResponse.setBrokerID(authReply.getBrokerID());
        authenticationResponse.setContactDetails(authReply.getContactDetails());
        authenticationResponse.setCustomerName(authReply.getCustomerName());
        authenticationResponse.setPortfolioAllowedExchanges(authReply.getPortfolioAllowedExchanges());
        authenticationResponse.setBurstRequestMode(authReply.getBurstRequestMode());
        authenticationResponse.setQuestionList(authReply.getQuestionList());
        authenticationResponse.setEmployeeID(authReply.getEmployeeID());
        authenticationResponse.setReportDepth(authReply.getReportDepth());
        authenticationResponse.setChangePasswdStatus(authReply.getChangePasswdStatus());
        authenticationResponse.setTradingEnabled(authReply.getTradingEnabled());
        authenticationResponse.setNetUrl(authReply.getNetUrl());
        authenticationResponse.setPriceWindowTypes(authReply.getPriceWindowTypes());
        authenticationResponse.setExternalId(authReply.getExternalId());
        authenticationResponse.setTradingWindowTypes(authReply.getTradingWindowTypes());
        authenticationResponse.setChannelStatus(authReply.getChannelStatus());
        authenticationResponse.setCustomerType(authReply.getCustomerType());
        authenticationResponse.setCustomerStatus(authReply.getCustomerStatus());
        authenticationResponse.setCustomerSAMAStatus(authReply.getCustomerSAMAStatus());
        authenticationResponse.setOneTimePasswordFlag(authReply.getOneTimePasswordFlag());
        authenticationResponse.setSecondPasswordFlag(authReply.getSecondPasswordFlag());
        authenticationResponse.setEncryptedSecurityToken(authReply.getEncryptedSecurityToken());
        authenticationResponse.setLastFailedLoginTmstmp(authReply.getLastFailedLoginTmstmp());
        authenticationResponse.setCustomerInfo(authReply.getCustomerInfo());
        authenticationResponse.setCustomerSegment(authReply.getCustomerSegment());
        authenticationResponse.setSecondaryOMSLoginName(authReply.getSecondaryOMSLoginName());
        authenticationResponse.setSecondaryOMSIP(authReply.getSecondaryOMSIP());
        authenticationResponse.setDUTradeUrl(authReply.getDUTradeUrl());
        authenticationResponse.setSecondaryLoginAvailable(authReply.getSecondaryLoginAvailable());
        authenticationResponse.setBrokerInstitutionID(authReply.getBrokerInstitutionID());
        authenticationResponse.setProductLoadingType(authReply.getProductLoadingType());
        authenticationResponse.setSubscriptionUrl(authReply.getSubscriptionUrl());
        authenticationResponse.setPackageId(authReply.getPackageId());
        authenticationResponse.setSWAutoUpdate(authReply.getSWAutoUpdate());
        authenticationResponse.setRiskMgtRuleStatus(authReply.getRiskMgtRuleStatus());
        authenticationResponse.setTradingFacilityStatus(authReply.getTradingFacilityStatus());
        authenticationResponse.setClintAccountType(authReply.getClintAccountType());
        authenticationResponse.setOwnerShipType(authReply.getOwnerShipType());
        return authenticationResponse;
    }

    /**
     * Sends a basket's name, code, status, expiry time and text, which are the same five fields
     * processBasket reads back.
     */
    private static com.fenmetor.mtr.mix.beans.Basket getBasketObject(Basket basket) {
        com.fenmetor.mtr.mix.beans.Basket objBasket = new com.fenmetor.mtr.mix.beans.Basket();
        objBasket.setName(basket.getName());
        objBasket.setCode(basket.getCode());
        objBasket.setStatus(basket.getStatus());
        objBasket.setExpiryTime(basket.getExpiryTime());
        objBasket.setText(basket.getText());
        return objBasket;
    }

    /**
     * Maps a basket order request. Two fields change names on the way: the disclosed quantity
     * becomes the bean's max floor, and the minimum fill quantity becomes its minimum quantity.
     */
    private static com.fenmetor.mtr.mix.beans.BasketOrderRequest getBasketOrderRequest(BasketOrderRequest basketOrder) {
        com.fenmetor.mtr.mix.beans.BasketOrderRequest olaBasketOrderRequest = new com.fenmetor.mtr.mix.beans.BasketOrderRequest();
        olaBasketOrderRequest.setOrderTif(basketOrder.getOrderTif());
        olaBasketOrderRequest.setSide(basketOrder.getSide());
        olaBasketOrderRequest.setOrderType(basketOrder.getOrderType());
        olaBasketOrderRequest.setExpiryDate(basketOrder.getExpiryDate());
        olaBasketOrderRequest.setBasketCode(basketOrder.getBasketCode());
        olaBasketOrderRequest.setQuantity(basketOrder.getQuantity());
        olaBasketOrderRequest.setSymbol(basketOrder.getSymbol());
        olaBasketOrderRequest.setPrice(basketOrder.getPrice());
        olaBasketOrderRequest.setPortfolioNo(basketOrder.getPortfolioNo());
        olaBasketOrderRequest.setOrderId(basketOrder.getOrderId());
        olaBasketOrderRequest.setMaxFloor(basketOrder.getDisclosedQty());
        olaBasketOrderRequest.setMinimumQty(basketOrder.getMinFillQty());
        olaBasketOrderRequest.setMarketCode(basketOrder.getMarketCode());
        return olaBasketOrderRequest;
    }

    /**
     * An alert goes out wrapped in MIXAlertAdapter instead of being copied into a fresh bean, so
     * whatever the adapter reads from the SDK alert is what gets sent.
     */
    private static com.fenmetor.mtr.mix.beans.Alert getNewAlertRequest(Alert alert) {
        return new MIXAlertAdapter(alert);
    }

    /**
     * Wraps each SDK alert in its own MIXAlertAdapter and sends them as one list, in the order
     * getAlerts returns them.
     */
    private static com.fenmetor.mtr.mix.beans.AlertListInquiryObject getAlertInquiryObj(AlertListInquiryObject inquiryObj) {
        com.fenmetor.mtr.mix.beans.AlertListInquiryObject alrtInqObj = new com.fenmetor.mtr.mix.beans.AlertListInquiryObject();
        ArrayList<com.fenmetor.mtr.mix.beans.Alert> alerts = new ArrayList<com.fenmetor.mtr.mix.beans.Alert>();
        // The loop iterates getAlerts directly, so the inquiry must hold a list. A null list
        // throws here, while an empty list sends an empty alert list.
        for (Alert alert : inquiryObj.getAlerts()) {
            com.fenmetor.mtr.mix.beans.Alert mixAlert = new MIXAlertAdapter(alert);
            alerts.add(mixAlert);
        }
        alrtInqObj.setAlerts(alerts);
        return alrtInqObj;
    }

    /**
     * A rights subscription goes out as a MIX SecurityTransfer holding the symbol, exchange, share
     * count and the seller's two identifiers. Its reply is read by getRightSubscriptionResponse.
     */
    private static SecurityTransfer getSecurityTransferObj(RightsSubscriptionRequest rightsSubscriptionRequest) {
        SecurityTransfer securityTransfer = new SecurityTransfer();
        securityTransfer.setSymbol(rightsSubscriptionRequest.getSymbol());
        securityTransfer.setExchange(rightsSubscriptionRequest.getExchange());
        securityTransfer.setNumOfShares(rightsSubscriptionRequest.getNumOfShares());
        securityTransfer.setSellerNin(rightsSubscriptionRequest.getSellerNin());
        securityTransfer.setSellerAcctNumber(rightsSubscriptionRequest.getSellerAcctNumber());
        return securityTransfer;
    }

    /**
     * A terms-and-conditions decision goes out as an AMSTransferRequest with only a status and a
     * number field.
     */
    private static AMSTransferRequest getTermsAndConditionsTransferObj(TermsAndConditionsRequest rightsSubscriptionRequest) {
        AMSTransferRequest amsTransferRequest = new AMSTransferRequest();
        amsTransferRequest.setStatus(rightsSubscriptionRequest.getStatus());
        // The bean's number field is filled from the request's user id.
        amsTransferRequest.setMubasherNo(rightsSubscriptionRequest.getUserID());
        return amsTransferRequest;
    }

    /**
     * Reads the AMS reply. Status 1 opens the terms-and-conditions window, and any other status
     * leaves the window as it is. The method returns null in every case, so the caller gets no
     * response object from it.
     */
    protected static CommonObject processTermsAndConditionsResponse(MIXObject transferObject) {
        AMSTransferResponse mixObject = (AMSTransferResponse) transferObject.getTransferObjects()[0];
        if (mixObject.getStatus() == 1) {
            // TermsAndConditionsFactory.getInstance is used without a null check, so an instance
            // must exist before a status-1 reply arrives.
            TermsAndConditionsFactory.getInstance().showWindow(true);
        }
        return null;
    }

    /**
     * Handles the normal login reply by updating shared login state instead of returning data; it
     * always returns null. The statuses fall into three paths: 1 or 2 completes login, 14 or 8
     * takes the OTP retry path, and every other value marks the user unauthenticated with a
     * localized reject reason. At the end the OTP dialog is hidden unless a retry is still
     * allowed.
     */
    protected static CommonObject processTradingAuthenticationNormal(MIXObject mixReply) {
        boolean hideOTPWindow = true;
        AuthenticationResponse mixAuthReply = (AuthenticationResponse) mixReply.getTransferObjects()[0];
        MIXHeader mixHeaderResponse = mixReply.getMIXHeader();
        // The try covers all status handling, so a failure inside any branch reaches the catch
        // below, which resets the user flags.
        try {
            // Statuses 1 and 2 both count as authenticated. The user and connection flags are set
            // before processAuthenticationResponse runs, so that call already sees an
            // authenticated session; the login waiting for the reply goes on once it has been read.
            if (mixAuthReply.getAuthenticationStatus() == 1 || mixAuthReply.getAuthenticationStatus() == 2) {

                // Both the user and the connection are marked authenticated before the reply is
                // processed, in line with the note above.
                TradingUser.getSharedInstance().setAuthenticated(true);
                TradingConnection.getSharedInstance().setIsAuthenticated(true);


                TradingUser.getSharedInstance().processAuthenticationResponse(mixHeaderResponse, mixAuthReply);
                // The response-came flag is raised only after processAuthenticationResponse has
                // returned, so anything waiting on it sees a fully processed user.
                TradingUser.getSharedInstance().setResponseCame(true);
                // A registered client notification is connected only on a successful login.
                // Without one registered, this step is skipped.
                if (TradingConnection.getSharedInstance().getClientNotification() != null) {
                    TradingConnection.getSharedInstance().getClientNotification().connect();
                }
                //clear wrong attempt count for otp dialog
                if (OTPDialogFactory.getOTPDialogInstance() != null) {
                    OTPDialogFactory.getOTPDialogInstance().resetAttemptCount();
                }

            } else if ((mixAuthReply.getAuthenticationStatus() == 14) || (mixAuthReply.getAuthenticationStatus() == 8)) {
                //invalid OTP scenario
                if (OTPDialogFactory.getOTPDialogInstance() != null) {
                    // OTP failures touch only the OTP dialog. TradingUser is not changed and
                    // response-came is not set in this branch. If no OTP dialog instance exists, a
                    // status of 14 or 8 does nothing here, and the dialog check at the end of the
                    // method also finds no instance.
                    JOptionPane.showMessageDialog(null, OTPDialogFactory.getOTPDialogInstance().getInvalidOTPMsg());
                    OTPDialogFactory.getOTPDialogInstance().increaseAttemptCount();
                    // Only when another attempt is allowed does the window stay visible with its
                    // OK button re-enabled. Once canReattemptOTP refuses, hideOTPWindow stays true
                    // and the dialog is closed at the end.
                    if (OTPDialogFactory.getOTPDialogInstance().canReattemptOTP()) {
                        hideOTPWindow = false;
                        OTPDialogFactory.getOTPDialogInstance().enableOPTDialogOkButton(true);
                    }
                }
            } else if (mixAuthReply.getAuthenticationStatus() == 0) {
                // Statuses 0, 3 and any other unmatched value run the same three steps. The
                // server's reject reason is passed through Language.getLanguageFromTag and then
                // Language.getNativeString before being stored, and response-came is raised so a
                // waiting login can read the rejection.
                TradingUser.getSharedInstance().setAuthenticated(false);
                TradingUser.getSharedInstance().setRejectionReason(Language.getNativeString(Language.getLanguageFromTag(mixAuthReply.getRejectReason())));
                TradingUser.getSharedInstance().setResponseCame(true);
            } else if (mixAuthReply.getAuthenticationStatus() == 3) {
                TradingUser.getSharedInstance().setAuthenticated(false);
                TradingUser.getSharedInstance().setRejectionReason(Language.getNativeString(Language.getLanguageFromTag(mixAuthReply.getRejectReason())));
                TradingUser.getSharedInstance().setResponseCame(true);
            } else {
                TradingUser.getSharedInstance().setAuthenticated(false);
                TradingUser.getSharedInstance().setRejectionReason(Language.getNativeString(Language.getLanguageFromTag(mixAuthReply.getRejectReason())));
                TradingUser.getSharedInstance().setResponseCame(true);
            }

        } catch (Exception exception) {
            // On any exception the user is marked unauthenticated and response-came is set to
            // false rather than true, so a waiter relying on that flag is not told that a reply
            // was processed.
            TradeSDKLogger.error(TradingConnection.class, "Exception in authentication.", exception);
            TradingUser.getSharedInstance().setAuthenticated(false);
            TradingUser.getSharedInstance().setResponseCame(false);

        }
        // This check runs after both the normal path and the catch, so the OTP dialog is hidden
        // after every outcome except an OTP failure that can still be retried.
        if (hideOTPWindow && OTPDialogFactory.getOTPDialogInstance() != null) {
            OTPDialogFactory.getOTPDialogInstance().showOTPDialog(false);
        }
        return null;
    }

    /**
     * Maps a change-password reply into an SDK ChangePasswordResponse, tagged with the header's
     * group and request type, and drives the change-password window. A result of 1 counts as
     * success, and any other value takes the failure paths below.
     */
    protected static CommonObject changeTradingPassword(MIXObject transferObject) {
        com.fenmetor.mtr.mix.beans.ChangePasswordResponse changePasswordMix = (com.fenmetor.mtr.mix.beans.ChangePasswordResponse) transferObject.getTransferObjects()[0];
        ChangePasswordResponse changePasswordResponse = new ChangePasswordResponse(transferObject.getMIXHeader().getGroup(), transferObject.getMIXHeader().getRequestType());
        changePasswordResponse.setUserID(changePasswordMix.getUserID());
        changePasswordResponse.setAuthResult(changePasswordMix.getAuthResult());
        changePasswordResponse.setMessage(changePasswordMix.getMessage());
        changePasswordResponse.setMsgCode(changePasswordMix.getMsgCode());
        if (ChangePasswordFactory.getInstance() != null) {
            //keep the window open (when the login steps show it) unless the change succeeded
            ChangePasswordFactory.getInstance().showWindow(changePasswordMix.getAuthResult() != 1 && ((java.awt.Window) ChangePasswordFactory.getInstance()).isVisible());
            // A failed change during first-time login is final. Only the part of the message
            // before the first pipe is shown (for example "A|B" shows "A"), then the factory's
            // first-login error message, and then System.exit(0) ends the whole JVM. Neither this
            // method's return nor the later check is reached in that case.
            if (changePasswordMix.getAuthResult() != 1 && changePasswordMix.getMessage() != null && ChangePasswordFactory.getInstance().isFirstTimeLogin()) {
                JOptionPane.showMessageDialog(null, changePasswordMix.getMessage().split("\\|")[0]);
                JOptionPane.showMessageDialog(null, ChangePasswordFactory.getInstance().getFirstLoginErrorMessage());
                System.exit(0);
            }
            // For other failures, a message code equal to "16" shows the first pipe-separated part
            // of the message. getMsgCode is called on the reply without a null check, so this line
            // needs a non-null code whenever the result is not 1 and a message is present.
            if (changePasswordMix.getAuthResult() != 1 && changePasswordMix.getMessage() != null && changePasswordMix.getMsgCode().equals(String.valueOf(16))) {
                JOptionPane.showMessageDialog(null, changePasswordMix.getMessage().split("\\|")[0]);
            }
        }
        return changePasswordResponse;
    }

    /**
     * Handles the logout reply by closing the trading connection first and then disconnecting any
     * registered client notification. It always returns null.
     */
    protected static CommonObject processLogoutResponse(MIXObject transferObject) {
        // The connection is closed before the notification is looked up, so the notification sees
        // the connection already down when disconnect runs.
        TradingConnection.getSharedInstance().closeConnection();
        //disconnect socket connection
        ITradeClientNotification clientNotification = TradingConnection.getSharedInstance().getClientNotification();
        if (clientNotification != null) {
            TradingConnection.getSharedInstance().getClientNotification().disconnect();
        }
        return null;
    }

    /**
     * Returns the portfolio number, alias and edit status the server sent back, tagged with the
     * header's group and request type, so the caller learns whether the rename was applied.
     */
    protected static CommonObject setEditedPortfolioName(MIXObject transferObject) {
        EditPortfolioAliasResponse portfolioAliasResponseMix = (EditPortfolioAliasResponse) transferObject.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.EditPortfolioAliasResponse portfolioAliasResponse = new com.fenmetor.trade.sdk.core.TradingShared.EditPortfolioAliasResponse(transferObject.getMIXHeader().getGroup(), transferObject.getMIXHeader().getRequestType());
        portfolioAliasResponse.setPortfolioNumber(portfolioAliasResponseMix.getPortfolioNumber());
        portfolioAliasResponse.setPortfolioAlias(portfolioAliasResponseMix.getPortfolioAlias());
        portfolioAliasResponse.setEditPortfolioAliasStatus(portfolioAliasResponseMix.getEditPortfolioAliasStatus());
        return portfolioAliasResponse;
    }

/**
 * Maps a portfolio holdings reply. Each PortfolioRecord in the bean becomes an SDK PortfolioRecord
 * appended to the response's list, and then the portfolio number and risk status are set on the
 * response.
 */
protected static CommonObject updatePortfolio(MIXObject mixReply) {
        // A reply whose transfer-object array is null yields null instead of a response object. An
        // array that exists but is empty still fails at index 0.
        if(mixReply.getTransferObjects() != null) {
        PortfolioDetailsResponse mixObject =( PortfolioDetailsResponse)mixReply.getTransferObjects()[0];

            com.fenmetor.trade.sdk.core.TradingShared.PortfolioDetailsResponse commonObject=new com.fenmetor.trade.sdk.core.TradingShared.PortfolioDetailsResponse(mixReply.getMIXHeader().getGroup(),mixReply.getMIXHeader().getRequestType());
            // Records are appended in reply order through getPortfolioRec, so the SDK response's
            // list must already exist when the object is constructed.
            for(PortfolioRecord mixRec : mixObject.getPortfolioRec())
            {

                com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord();
                commonRecord.setPortfolioNo(mixRec.getPortfolioNo());
                commonRecord.setExchange(mixRec.getExchange());
                commonRecord.setSymbol(mixRec.getSymbol());
                commonRecord.setSymbolDetails(mixRec.getSymbolDetails());
                commonRecord.setBaseSymbol(mixRec.getBaseSymbol());
                commonRecord.setQuantity(mixRec.getQuantity());
                commonRecord.setPendingBuy(mixRec.getPendingBuy());
                commonRecord.setPledged(mixRec.getPledged());
                commonRecord.setPendingSell(mixRec.getPendingSell());
                commonRecord.setAverageCost(mixRec.getAverageCost());
                commonRecord.setAveragePrice(mixRec.getAveragePrice());
                commonRecord.setMarginDue(mixRec.getMarginDue());
                commonRecord.setDayMarginDue(mixRec.getDayMarginDue());
                commonRecord.setOpenBuyCount(mixRec.getOpenBuyCount());
                commonRecord.setOpenSellCount(mixRec.getOpenSellCount());
                commonRecord.setMarginBuyPercentage(mixRec.getMarginBuyPercentage());
                commonRecord.setDayMarginBuyPercentage(mixRec.getDayMarginBuyPercentage());
                commonRecord.setMarginCallPercentage(mixRec.getMarginCallPercentage());
                commonRecord.setDayMarginCallPercentage(mixRec.getDayMarginCallPercentage());
                commonRecord.setNetDayHoldings(mixRec.getNetDayHoldings());
                commonRecord.setMarginHoldings(mixRec.getMarginHoldings());
                commonRecord.setDayMarginHoldings(mixRec.getDayMarginHoldings());
                commonRecord.setInstrumentType(mixRec.getInstrumentType());
                commonRecord.setBookKeeper(mixRec.getBookKeeper());
                commonRecord.setTPlusDayNetHolding(mixRec.getTPlusDayNetHolding());
                commonRecord.setTPlusPendingStock(mixRec.getTPlusPendingStock());
                commonRecord.setTPlusDaySellPending(mixRec.getTPlusDaySellPending());
                commonRecord.setCurrency(mixRec.getCurrency());
                commonRecord.setOpeningBalance(mixRec.getOpeningBalance());
                commonRecord.setAccruedInterest(mixRec.getAccruedInterest());
                commonRecord.setAvailableQuantity(mixRec.getAvailableQuantity());
                commonRecord.setGainLoss(mixRec.getGainLoss());
                commonRecord.setPctGainLoss(mixRec.getPctGainLoss());
                commonRecord.setGainLossForToday(mixRec.getGainLossForToday());
                commonRecord.setPctGainLossForToday(mixRec.getPctGainLossForToday());
                commonRecord.setSoldQuantity(mixRec.getSoldQuantity());
                commonRecord.setAverageSoldPrice(mixRec.getAverageSoldPrice());
                commonRecord.setSymbolCode(mixRec.getSymbolCode());
                // The SDK record has two sets of T-plus setters that differ only in the case of
                // their first letter, and this loop fills both, each from a MIX getter of matching
                // or nearby spelling. Keep both in step when changing either.
                commonRecord.settPlusDayNetHolding(mixRec.gettPlusDayNetHolding());
                commonRecord.settPlusPendingStock(mixRec.getTPlusPendingStock());
                commonRecord.settPlusDaySellPending(mixRec.getTPlusDaySellPending());
                commonRecord.setOrderNumber(mixRec.getOrderNumber());
                commonRecord.setTransactionType(mixRec.getTransactionType());
                commonRecord.setSecuritiesReceivingT1(mixRec.getSecuritiesReceivingT1());
                commonRecord.setSecuritiesReceivingT2(mixRec.getSecuritiesReceivingT2());
                commonRecord.setSecuritiesReceivingT3(mixRec.getSecuritiesReceivingT3());
                commonRecord.setMortgageQuantity(mixRec.getMortgageQuantity());
                commonRecord.setBlockedQuantity(mixRec.getBlockedQuantity());
                commonRecord.setOwnedHoldingQuantity(mixRec.getOwnedHoldingQuantity());
                commonRecord.setCostBasis(mixRec.getCostBasis());
                commonRecord.setUnrealizedGainLoss(mixRec.getUnrealizedGainLoss());
                commonRecord.setPercentageUnrealizedGainLoss(mixRec.getPercentageUnrealizedGainLoss());
                commonRecord.setPercentageHoldings(mixRec.getPercentageHoldings());
                commonRecord.setReceivableStock(mixRec.getReceivableStock());
                commonRecord.setDividendStock(mixRec.getDividendStock());
                commonRecord.setDividendMoney(mixRec.getDividendMoney());
                commonRecord.setBuyPrice(mixRec.getBuyPrice());
                commonRecord.setSellPrice(mixRec.getSellPrice());
                commonRecord.setSellValue(mixRec.getSellValue());
                commonRecord.setBrokerageFee(mixRec.getBrokerageFee());
                commonRecord.setRealizedValue(mixRec.getRealizedValue());
                commonRecord.setRealizedGainLoss(mixRec.getRealizedGainLoss());
                commonRecord.setPercentageRealizedGainLoss(mixRec.getPercentageRealizedGainLoss());
                commonRecord.setSecuritiesReceivingT0(mixRec.getSecuritiesReceivingT0());
                commonRecord.setBalancedPledgedQuantity(mixRec.getBalancedPledgedQuantity());
                commonRecord.setAccumulatedInterest(mixRec.getAccumulatedInterest());
                commonRecord.setAccumulatedAvarageCost(mixRec.getAccumulatedAvarageCost());
                commonRecord.setHoldingType(mixRec.getHoldingType());
                commonRecord.setSecuritiesSendingT3(mixRec.getSecuritiesSendingT3());
                commonRecord.setMortageSellPending(mixRec.getMortageSellPending());
                commonRecord.setAvailableForSell(mixRec.getAvailableForSell());
                commonRecord.setPortfolioName(mixRec.getPortfolioName());
                commonRecord.setAccountID(mixRec.getAccountID());
                commonRecord.setSamAccountNumber(mixRec.getSamAccountNumber());
                commonRecord.setPortfolioPossitionAmount(mixRec.getPortfolioPossitionAmount());
                commonRecord.setTotalUnrealizedProfitLoss(mixRec.getTotalUnrealizedProfitLoss());
                commonRecord.setTotalRealizedProfitLoss(mixRec.getTotalRealizedProfitLoss());
                commonRecord.setOutstandSellQuantity(mixRec.getOutstandSellQuantity());
                commonRecord.setOutstandBuyQuantity(mixRec.getOutstandBuyQuantity());
                commonRecord.setMarketPrice(mixRec.getMarketPrice());
                commonRecord.setTotalCost(mixRec.getTotalCost());
                commonRecord.setTotalMarketValue(mixRec.getTotalMarketValue());
                commonRecord.setSymbolShortDescEN(mixRec.getSymbolShortDescEN());
                commonRecord.setSymbolShortDescAR(mixRec.getSymbolShortDescAR());
                commonRecord.setUnrealizedProfitAndLoss(mixRec.getUnrealizedProfitAndLoss());
                commonRecord.setSecuritiesSendingT2(mixRec.getSecuritiesSendingT2());
                commonRecord.setSecuritiesSendingT1(mixRec.getSecuritiesSendingT1());
                commonRecord.setNominalValue(mixRec.getNominalValue());
                commonRecord.setBlockedNominalValue(mixRec.getBlockedNominalValue());
                commonRecord.setWeightedAvgNetPrice(mixRec.getWeightedAvgNetPrice());
                commonRecord.setWeightedAvgCost(mixRec.getWeightedAvgCost());
                commonRecord.setWeightedAvgPrice(mixRec.getWeightedAvgPrice());
                commonRecord.setCashAccountCurrency(mixRec.getCashAccountCurrency());
                commonRecord.setDaySellPending(mixRec.getDaySellPending());
                commonRecord.setShortPosition(mixRec.getShortPosition());
                commonRecord.setDayMarginNotificationLevel(mixRec.getDayMarginNotificationLevel());
                commonRecord.setLotSize(mixRec.getLotSize());
                commonRecord.setLongPosition(mixRec.getLongPosition());
                commonRecord.setTurkeyOpenPosition(mixRec.getTurkeyOpenPosition());
                commonRecord.setMtmGainLoss(mixRec.getMtmGainLoss());
                commonRecord.setNetPosition(mixRec.getNetPosition());
                commonRecord.setHoldingDue(mixRec.getHoldingDue());
                commonRecord.setCustodianId(mixRec.getCustodianId());
                commonRecord.setParValue(mixRec.getParValue());
                commonRecord.setPendingHoldings(mixRec.getPendingHoldings());
                commonRecord.setlQuantity(mixRec.getlQuantity());
                commonRecord.setlPendingSell(mixRec.getlPendingSell());
                commonRecord.setlPendingBuy(mixRec.getlPendingBuy());
                commonRecord.setPendingSettle(mixRec.getPendingSettle());
                commonRecord.setPayableHolding(mixRec.getPayableHolding());
                commonRecord.setDayBuyAveragePrice(mixRec.getDayBuyAveragePrice());
                commonRecord.setDaySellAveragePrice(mixRec.getDaySellAveragePrice());
                commonRecord.setSubscribedQty(mixRec.getSubscribedQty());
                commonRecord.setPendingSubscriptionQty(mixRec.getPendingSubscriptionQty());
                commonRecord.setStrikePrice(mixRec.getStrikePrice());


                // Records are added one by one to the list the response itself owns. Nothing here
                // replaces that list.
                commonObject.getPortfolioRec().add(commonRecord);
            }
            // The portfolio number and risk status come from the reply bean, not from any record,
            // so they are set even when the reply holds no records.
            commonObject.setPortfolioNo(mixObject.getPortfolioNumber());
            commonObject.setRiskStatus(mixObject.getRiskStatus());

            // The log line is written before returning, and only on the non-null path.
            TradeSDKLogger.log(SharedMethods.class,"RESPONSE_TYPE_PORTFOLIO received");
            return commonObject;
        }
        else{
            return null;
        }
    }

    /**
     * Maps a cash account reply. Each CashAccount bean becomes an SDK CashAccount in the
     * response's list, in reply order, tagged with the header's group and request type.
     */
    protected static CommonObject updateAccount(MIXObject mixReply) {
        CashAccountResponse mixObject = (CashAccountResponse)mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse commonObject=new com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse(mixReply.getMIXHeader().getGroup(),mixReply.getMIXHeader().getRequestType());
        // The loop assumes the reply bean's record list exists. An empty list produces a response
        // with no accounts.
        for (CashAccount mixRec : mixObject.getCashAccountRec())
        {
            com.fenmetor.trade.sdk.core.TradingShared.CashAccount commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.CashAccount();
            commonRecord.setAccountID(mixRec.getAccountID());
            commonRecord.setAccountType(mixRec.getAccountType());
            commonRecord.setCurrency(mixRec.getCurrency());
            commonRecord.setBalance(mixRec.getBalance());
            commonRecord.setBlockedAmount(mixRec.getBlockedAmount());
            commonRecord.setODLimit(mixRec.getODLimit());
            commonRecord.setBuyingPower(mixRec.getBuyingPower());
            commonRecord.setMarginLimit(mixRec.getMarginLimit());
            commonRecord.setDate(mixRec.getDate());
            commonRecord.setUnrealizedSales(mixRec.getUnrealizedSales());
            commonRecord.setCashForWithdrawal(mixRec.getCashForWithdrawal());
            commonRecord.setNetSecurityValue(mixRec.getNetSecurityValue());
            commonRecord.setLastAccountUpdatedTime(mixRec.getLastAccountUpdatedTime());
            commonRecord.setPortfolioType(mixRec.getPortfolioType());
            commonRecord.setDayCashMargin(mixRec.getDayCashMargin());
            commonRecord.setPendingDeposits(mixRec.getPendingDeposits());
            commonRecord.setPendingTrasfers(mixRec.getPendingTrasfers());
            commonRecord.setCashMargin(mixRec.getCashMargin());
            commonRecord.setPortfolioMargin(mixRec.getPortfolioMargin());
            commonRecord.setPortfolioMarginBlock(mixRec.getPortfolioMarginBlock());
            commonRecord.setAvailableMargin(mixRec.getAvailableMargin());
            commonRecord.setMarginZeroPct(mixRec.getMarginZeroPct());
            commonRecord.setMargin100Pct(mixRec.getMargin100Pct());
            commonRecord.setMargin50Pct(mixRec.getMargin50Pct());
            commonRecord.setReadyMarketBuyingPower(mixRec.getReadyMarketBuyingPower());
            commonRecord.setFuturesBuyingPower(mixRec.getFuturesBuyingPower());
            commonRecord.setCashMarginBlock(mixRec.getCashMarginBlock());
            commonRecord.setMarginBlock(mixRec.getMarginBlock());
            commonRecord.setMarginDue(mixRec.getMarginDue());
            commonRecord.setNonMarginableCashBlock(mixRec.getNonMarginableCashBlock());
            commonRecord.setCashReceivableEquity(mixRec.getCashReceivableEquity());
            commonRecord.setCashPaybleEquity(mixRec.getCashPaybleEquity());
            commonRecord.setMutualFundReceivable(mixRec.getMutualFundReceivable());
            commonRecord.setMutualFundPayble(mixRec.getMutualFundPayble());
            commonRecord.setBondsCashReceivable(mixRec.getBondsCashReceivable());
            commonRecord.setBondsCashPayble(mixRec.getBondsCashPayble());
            commonRecord.setCallMargin(mixRec.getCallMargin());
            commonRecord.setOpeningBalance(mixRec.getOpeningBalance());
            commonRecord.setTodayDeposits(mixRec.getTodayDeposits());
            commonRecord.setTodayWithdrawals(mixRec.getTodayWithdrawals());
            commonRecord.setMarginRatio(mixRec.getMarginRatio());
            commonRecord.setUnrealizedProfitAndLoss(mixRec.getUnrealizedProfitAndLoss());
            commonRecord.setCurrentMarketFloatingProfitAndLoss(mixRec.getCurrentMarketFloatingProfitAndLoss());
            commonRecord.setCurrentMarketFloatingTicketProfitAndLoss(mixRec.getCurrentMarketFloatingTicketProfitAndLoss());
            commonRecord.setTotalMarginRequirement(mixRec.getTotalMarginRequirement());
            commonRecord.setTotalForexMarginRequirement(mixRec.getTotalForexMarginRequirement());
            commonRecord.setTicketTotalMarginRequirement(mixRec.getTicketTotalMarginRequirement());
            commonRecord.setNetPosition(mixRec.getNetPosition());
            commonRecord.setCashAmount(mixRec.getCashAmount());
            commonRecord.setUnrealizedSum(mixRec.getUnrealizedSum());
            commonRecord.setCoverage(mixRec.getCoverage());
            commonRecord.setPortfolioValueIncPledge(mixRec.getPortfolioValWithPledge());
            commonRecord.setRiskAdjustedPortfolioValue(mixRec.getRiskAdjustedPortfolioValue());
            commonRecord.setDayMarginDue(mixRec.getDayMarginDue());
            commonRecord.setTopUpAmount(mixRec.getTopUpAmount());
            commonRecord.setLiquidationAmount(mixRec.getLiquidationAmount());
            commonRecord.setInvestorAccountNo(mixRec.getInvestorAccountNo());
            commonRecord.setOverNightBuyingPower(mixRec.getOverNightBuyingPower());
            commonRecord.setOverNightPortfolioValue(mixRec.getOverNightPortfolioValue());
            commonRecord.setOverNightCashBalance(mixRec.getOverNightCashBalance());
            commonRecord.setPayableAmount(mixRec.getPayableAmount());
            commonRecord.setOpenOrdVal(mixRec.getOpenOrdVal());
            commonRecord.setMarginFee(mixRec.getMarginFee());
            commonRecord.setRecoveryAmount(mixRec.getRecoveryAmount());
            commonRecord.setMurabahaEnabled(mixRec.getMurabahaEnabled());
            // The report history data belongs to the reply bean, yet it is set inside the loop,
            // once per account with the same value each time. A reply with no accounts therefore
            // leaves it unset on the response.
            commonObject.setTradingReportHistoryData(mixObject.getTradingReportHistoryData());
            commonObject.getCashAccountRec().add(commonRecord);
        }
        TradeSDKLogger.log(SharedMethods.class,"RESPONSE_TYPE_BUYING_POWER received");
        return commonObject;
    }

    /**
     * Maps a buying power reply into a BuyingPowerResponse. That object is built with its
     * no-argument constructor, so unlike most handlers here it carries no group or request type
     * from the header.
     */
    protected static CommonObject updateBuyingPower(MIXObject mixReply)
    {
        BuyingPowerStatus mixObject=(BuyingPowerStatus)mixReply.getTransferObjects()[0];
        BuyingPowerResponse commonObject = new BuyingPowerResponse();
        commonObject.setCashAccountId(mixObject.getCashAccountId());
        // Both the portfolio id and the portfolio number on the SDK object are filled from the
        // same getPortfolioNo value, which the log line below then prints as the portfolio id.
        commonObject.setPortfolioId(mixObject.getPortfolioNo());
        commonObject.setBuyingPower(mixObject.getBuyingPower());
        commonObject.setAdvancedReceivableAmount(mixObject.getAdvancedReceivableAmount());
        commonObject.setCashOnHand(mixObject.getCashOnHand());
        commonObject.setActualReleaseAmount(mixObject.getActualReleaseAmount());
        commonObject.setBlockAmount(mixObject.getBlockAmount());
        commonObject.setDealRate(mixObject.getDealRate());
        commonObject.setRequestId(mixObject.getRequestId());
        commonObject.setPortfolioNo(mixObject.getPortfolioNo());
        commonObject.setSymbol(mixObject.getSymbol());
        commonObject.setExchange(mixObject.getExchange());
        commonObject.setInstrumentType(mixObject.getInstrumentType());
        commonObject.setCurrency(mixObject.getCurrency());
        commonObject.setCustomerID(mixObject.getCustomerID());
        commonObject.setQuantity(mixObject.getQuantity());
        commonObject.setPrice(mixObject.getPrice());
        commonObject.setType(mixObject.getType());
        commonObject.setInstitutionId(mixObject.getInstitutionId());
        commonObject.setSide(mixObject.getSide());
        commonObject.setGroupBuyingPower(mixObject.getGroupBuyingPower());
        commonObject.setMarginZeroPrcnt(mixObject.getMarginZeroPrcnt());
        commonObject.setMarginFiftyPrcnt(mixObject.getMarginFiftyPrcnt());
        commonObject.setMarginHundrdPrcnt(mixObject.getMarginHundrdPrcnt());
        commonObject.setMarginSeventyFivePrcnt(mixObject.getMarginSeventyFivePrcnt());
        commonObject.setClRate(mixObject.getClRate());
        commonObject.setLoanPrice(mixObject.getLoanPrice());
        commonObject.setrAPVWithBuyPending(mixObject.getrAPVWithBuyPending());
        commonObject.setTotalUtilization(mixObject.getTotalUtilization());
        commonObject.setPendingOrderValue(mixObject.getPendingOrderValue());
        commonObject.setProjectedBuyingPower(mixObject.getProjectedBuyingPower());
        commonObject.setMaxMarginLimit(mixObject.getMaxMarginLimit());
        commonObject.setRiskAdjustedPortfolioValue(mixObject.getRiskAdjustedPortfolioValue());
        commonObject.setCurrentCoverage(mixObject.getCurrentCoverage());
        commonObject.setSymbolMarginability(mixObject.getSymbolMarginability());
        commonObject.setCoverageRatio(mixObject.getCoverageRatio());
        commonObject.setNetCashFlow(mixObject.getNetCashFlow());
        commonObject.setRequiredDeposit(mixObject.getRequiredDeposit());
        commonObject.setRequiredSell(mixObject.getRequiredSell());
        commonObject.setCashWithdrawal(mixObject.getCashWithdrawal());
        commonObject.setWindowType(mixObject.getWindowType());
        commonObject.setMarginableportFolioVal(mixObject.getMarginableportFolioVal());
        commonObject.setMarginAmount(mixObject.getMarginAmount());
        commonObject.setRiskStatus(mixObject.getRiskStatus());
        commonObject.setMaturityDate(mixObject.getMaturityDate());
        commonObject.setCurrentCoverage(mixObject.getCurrentCoverage());
        commonObject.setContribution(mixObject.getContribution());
        commonObject.setContractNo(mixObject.getContractNo());
        commonObject.setContractDate(mixObject.getContractDate());
        commonObject.setContractStatus(mixObject.getContractStatus());
        commonObject.setUnsettledCash(mixObject.getUnsettledCash());
        commonObject.setConcentrationRatio(mixObject.getConcentrationRatio());
        commonObject.setCoverageLevel(mixObject.getCoverageLevel());
        // The log message includes the portfolio id, so one line is written per reply, naming the
        // portfolio whose buying power arrived.
        TradeSDKLogger.log(SharedMethods.class,"RESPONSE_TYPE_BUYING_POWER received -- Portfolio--"+commonObject.getPortfolioId());
        return  commonObject;
    }


    /**
     * Maps a bank details reply into two levels: bank records, each holding its bank accounts, in
     * reply order. The user id comes from the reply bean and the group and request type come from
     * the header.
     */
    protected static CommonObject processBankAccountDetails(MIXObject mixReply) {

        BankDetailsResponse mixObject = (BankDetailsResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.BankDetailsResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.BankDetailsResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setUserID(mixObject.getUserID());
        for (BankRecord mixRec : mixObject.getBankRecords()) {
            com.fenmetor.trade.sdk.core.TradingShared.BankRecord commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.BankRecord();
            commonRecord.setBankCode(mixRec.getBankCode());
            commonRecord.setAccountNumber(mixRec.getAccountNumber());
            commonRecord.setBankName(mixRec.getBankName());
            commonRecord.setBankNameAr(mixRec.getBankNameAr());
            commonRecord.setBankAddress(mixRec.getBankAddress());
            commonRecord.setBankBanch(mixRec.getBankBanch());

            // Each SDK record is given a new empty list before accounts are added through
            // getBankAccounts, so the inner loop always has a list to add to.
            commonRecord.setBankAccounts(new ArrayList<>());
            // The inner loop assumes each MIX record has an account list. A record with an empty
            // list ends up with an empty SDK list.
            for (BankAccount mixAcc : mixRec.getBankAccounts()) {

                com.fenmetor.trade.sdk.core.TradingShared.BankAccount comAccount = new com.fenmetor.trade.sdk.core.TradingShared.BankAccount();
                // The MIX getter keeps its own spelling, getAcountNumber, while the SDK setter is
                // setAccountNumber.
                comAccount.setAccountNumber(mixAcc.getAcountNumber());
                comAccount.setAccountName(mixAcc.getAccountName());
                comAccount.setCurrency(mixAcc.getCurrency());
                comAccount.setAccountType(mixAcc.getAccountType());

                commonRecord.getBankAccounts().add(comAccount);

            }
            commonObject.getBankRecords().add(commonRecord);
        }
        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_BANK_ACCOUNT_DETAILS received");
        return commonObject;
    }

    /**
     * Maps the price server authentication reply field by field, tagged with the header's group
     * and request type. Lists and nested values are handed over as returned by the bean's getters.
     */
    protected static CommonObject processPriceAuthResponse(MIXObject mixReply) {

        PriceAuthResponse mixObject = (PriceAuthResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.PriceAuthResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.PriceAuthResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setAuthenticationStatus(mixObject.getAuthenticationStatus());
        commonObject.setAutoUpdateHash(mixObject.getAutoUpdateHash());
        commonObject.setAutoUpdateHashValue(mixObject.getAutoUpdateHashValue());
        commonObject.setAutoUpdateUrl(mixObject.getAutoUpdateUrl());
        commonObject.setAutoUpdateVersion(mixObject.getAutoUpdateVersion());
        commonObject.setLoginName(mixObject.getLoginName());
        commonObject.setExchangeInformation(mixObject.getExchangeInformation());
        commonObject.setWindowTypes(mixObject.getWindowTypes());
        commonObject.setNewsProviders(mixObject.getNewsProviders());
        commonObject.setInactiveExchanges(mixObject.getInactiveExchanges());
        commonObject.setRejectReason(mixObject.getRejectReason());
        commonObject.setServerInfo(mixObject.getServerInfo());
        commonObject.setBillingInstitution(mixObject.getBillingInstitution());
        commonObject.setSsoInfo(mixObject.getSsoInfo());
        commonObject.setExpireDates(mixObject.getExpireDates());
        commonObject.setExpiryMessages(mixObject.getExpiryMessages());
        commonObject.setBrokerList(mixObject.getBrokerList());
        commonObject.setExpiredExchanges(mixObject.getExpiredExchanges());
        commonObject.setInactiveExchangesReason(mixObject.getInactiveExchangesReason());
        commonObject.setNewsServers(mixObject.getNewsServers());
        commonObject.setChatServers(mixObject.getChatServers());
        commonObject.setInstitutionName(mixObject.getInstitutionName());
        commonObject.setPriceUser(mixObject.getPriceUser());
        commonObject.setToVersion(mixObject.getToVersion());
        commonObject.setPriceExpiryDate(mixObject.getPriceExpiryDate());

        return commonObject;
    }

    /**
     * Maps a cash log search reply. The reply's paging object, starting sequence number and
     * transaction id are set on the response before the records, and then each search record is
     * moved into a new SDK record.
     */
    protected static CommonObject setCashLogSearchStore(MIXObject mixReply) {

        CashLogSearchResponse mixObject = (CashLogSearchResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        // The paging value is handed across unchanged, with no conversion to the SDK Pagination
        // type, unlike processOrderList and setPendingFundTransfer.
        commonObject.setPages(mixObject.getPages());
        commonObject.setStartingSequenceNumber(mixObject.getStartingSequenceNumber());
        commonObject.setCashTransactionID(mixObject.getCashTransactionID());

        // Records keep reply order, and the response's own list is used for the additions.
        for (CashLogSearchRecord mixRec : mixObject.getCashLogSearchRecords()) {

            com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchRecord commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchRecord();
            commonRecord.setCashTransactionID(mixRec.getCashTransactionID());
            commonRecord.setExchange(mixRec.getExchange());
            commonRecord.setDate(mixRec.getDate());
            commonRecord.setSettlementDate(mixRec.getSettlementDate());
            commonRecord.setCashLogType(mixRec.getCashLogType());
            commonRecord.setAmount(mixRec.getAmount());
            commonRecord.setOrderNumber(mixRec.getOrderNumber());
            commonRecord.setSymbol(mixRec.getSymbol());
            commonRecord.setOrderQuantity(mixRec.getOrderQuantity());
            commonRecord.setTransactionCurrency(mixRec.getTransactionCurrency());
            commonRecord.setAmountInTxnCurrency(mixRec.getAmountInTxnCurrency());
            commonRecord.setCommission(mixRec.getCommission());
            commonRecord.setAveragePrice(mixRec.getAveragePrice());
            commonRecord.setPortfolioID(mixRec.getPortfolioID());
            commonRecord.setReferenceDocumentNumber(mixRec.getReferenceDocumentNumber());
            commonRecord.setIssueSettlingRate(mixRec.getIssueSettlingRate());
            commonRecord.setAmountInSettleCurrency(mixRec.getAmountInSettleCurrency());
            commonRecord.setSettleCurrency(mixRec.getSettleCurrency());
            commonObject.getCashLogSearchRecords().add(commonRecord);
        }
        return commonObject;
    }

    /**
     * Maps the marginable symbol reply. The product code and text are set first, then each MIX
     * Symbol becomes a MarginSymbol in the response's list.
     */
    protected static CommonObject setMarginSymbolStore(MIXObject mixReply) {

        MarginableSymbolResponse mixObject = (MarginableSymbolResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setProductCode(mixObject.getProductCode());
        commonObject.setText(mixObject.getText());

        // One MarginSymbol is made per reply symbol with nine fields, among them the marginable
        // percentage, the buy trade margin, the discount and the concentration.
        for (Symbol mixRec : mixObject.getSymbolList()) {

            MarginSymbol symbol = new MarginSymbol();
            symbol.setExchange(mixRec.getExchange());
            symbol.setSymbol(mixRec.getSymbol());
            symbol.setSymbolMarginablePercentage(mixRec.getSymbolMarginablePercentage());
            symbol.setSymbolTradeMarginForBUY(mixRec.getSymbolTradeMarginForBUY());
            symbol.setSymbolMarginability(mixRec.getSymbolMarginability());
            symbol.setInstrumentType(mixRec.getInstrumentType());
            symbol.setInstitutionID(mixRec.getInstitutionID());
            symbol.setDiscount(mixRec.getDiscount());
            symbol.setConcentration(mixRec.getConcentration());
            commonObject.getSymbolList().add(symbol);

        }

        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_MARGIN_SYMBOL_DETAILS received");

        return commonObject;
    }

    /**
     * Maps the margin configuration reply, one PortfolioMarginConfig per portfolio, with the
     * normal and day margin settings kept as separate fields.
     */
    protected static CommonObject updatePortfolios(MIXObject mixReply) {

        MarginConfigResponse mixObject = (MarginConfigResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.MarginConfigResponse commonOject = new com.fenmetor.trade.sdk.core.TradingShared.MarginConfigResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        // Entries keep reply order. An empty configuration list yields a response with an empty
        // list, not null.
        for (PortfolioMarginConfig mixRec : mixObject.getMarginConfigList()) {

            com.fenmetor.trade.sdk.core.TradingShared.PortfolioMarginConfig commonRec = new com.fenmetor.trade.sdk.core.TradingShared.PortfolioMarginConfig();
            commonRec.setPortfolioId(mixRec.getPortfolioId());
            commonRec.setInitialMargin(mixRec.getInitialMargin());
            commonRec.setDayInitialMargin(mixRec.getDayInitialMargin());
            commonRec.setMarginEnable(mixRec.getMarginEnable());
            commonRec.setDayMarginEnable(mixRec.getDayMarginEnable());
            commonRec.setMaxMarginLimit(mixRec.getMaxMarginLimit());
            commonRec.setMaxDayMarginLimit(mixRec.getMaxDayMarginLimit());
            commonRec.setDayLiquidationTime(mixRec.getDayLiquidationTime());
            commonOject.getMarginConfigList().add(commonRec);

        }

        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_UPDATE_PORTFOLIO received");

        return commonOject;
    }

    /**
     * Maps an order list reply. Header-level filters and the parent order number are set first,
     * then paging (when present) is converted to the SDK Pagination, then each MIX Order becomes
     * an OrderDataObject. Two groups of fields get special handling: the amend and cancel flags,
     * and four optional values read inside a try.
     */
    protected static CommonObject processOrderList(MIXObject mixReply) {
        OrderInquiryResponse mixObject = (OrderInquiryResponse) mixReply.getTransferObjects()[0];


        com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setOrderGroup(mixObject.getOrderGroup());
        commonObject.setFilterOn(mixObject.getFilterOn());
        commonObject.setFilterText(mixObject.getFilterText());
        // The SDK parent order id is filled from the reply's master order number.
        commonObject.setParentOrderId(mixObject.getMasterOrderNumber());

        // All five paging fields are converted only when the reply carries paging. Otherwise the
        // response has no pages set, which callers can read as no further pages being described.
        if (mixObject.getPages() != null) {
            com.fenmetor.trade.sdk.core.TradingShared.Pagination pagComObj = new com.fenmetor.trade.sdk.core.TradingShared.Pagination();
            pagComObj.setStartingSequenceNumber(mixObject.getPages().getStartingSequenceNumber());
            pagComObj.setPagingType(mixObject.getPages().getPagingType());
            pagComObj.setNextPageAvailable(mixObject.getPages().getIsNextPageAvailable());
            pagComObj.setPageWidth(mixObject.getPages().getPageWidth());
            pagComObj.setTotalNumberOfRecords(mixObject.getPages().getTotalNumberOfRecords());
            commonObject.setPages(pagComObj);
        }

        // Each order becomes a new OrderDataObject, in reply order. The getter names differ from
        // the setter names throughout, for example getClOrdID feeds setClientOrderID.
        for (com.fenmetor.mtr.mix.beans.Order mixRec : mixObject.getOrders()) {

            OrderDataObject commonRec = new OrderDataObject();
            commonRec.setClientOrderID(mixRec.getClOrdID());
            commonRec.setCommission(mixRec.getCommission());
            commonRec.setCumulativeQuantity(mixRec.getCumulativeQty());
            commonRec.setCurrency(mixRec.getCurrency());
            commonRec.setExecutionID(mixRec.getExecutionID());
            commonRec.setExecutionTransactionType(mixRec.getExecTransType());
            commonRec.setHandlingInstruments(mixRec.getHandlingInstruments());
            commonRec.setLastPrice(mixRec.getLastPrice());
            commonRec.setLastShares(mixRec.getLastShares());
            commonRec.setOrderId(mixRec.getOrderID());
            commonRec.setOrderQuantity(mixRec.getOrderQty());
            commonRec.setOrderStatus(mixRec.getOrdStatus());
            commonRec.setOrderType(mixRec.getOrdType());
            commonRec.setOriginalClientOrderId(mixRec.getOrigClOrdID());
            commonRec.setPrice(mixRec.getPrice());
            commonRec.setSecurityId(mixRec.getSecurityID());
            commonRec.setOrderSide(mixRec.getSide());
            commonRec.setOrderSymbol(mixRec.getSymbol());
            commonRec.setText(mixRec.getText());
            commonRec.setTimeInForce(mixRec.getTimeInForce());
            commonRec.setTransactionTime(mixRec.getTransactionTime());
            commonRec.setSettlementType(mixRec.getSettlementType());
            commonRec.setStopPrice(mixRec.getStopPrice());
            commonRec.setOrderRejectReason(mixRec.getOrdRejectReason());
            commonRec.setResponseReason(mixRec.getResponseReason());
            commonRec.setMinimumQuantity(mixRec.getMinimumQty());
            commonRec.setMaximumFloor(mixRec.getMaxFloor());
            commonRec.setExpireTime(mixRec.getExpireTime());
            // The execution type, internal order status and amount unit type are stored as text
            // through String.valueOf. A null value becomes the four-letter text null, and any
            // primitive becomes its decimal text.
            commonRec.setExecutionType(String.valueOf(mixRec.getExecType()));
            commonRec.setLeavesQuantity(mixRec.getLeavesQty());
            commonRec.setAccuredInterestAmount(mixRec.getAccruedInterestAmount());
            commonRec.setSecurityType(mixRec.getSecurityType());
            commonRec.setMaturityMonthYear(mixRec.getMaturityMonthYear());
            commonRec.setPutOrCall(mixRec.getPutOrCall());
            commonRec.setStrikePrice(mixRec.getStrikePrice());
            commonRec.setMaturityDay(mixRec.getMaturityDay());
            commonRec.setSecurityExchange(mixRec.getSecurityExchange());
            commonRec.setPortfolioNo(mixRec.getPortfolioNo());
            commonRec.setChannel(mixRec.getChannel());
            commonRec.setUserId(mixRec.getUserID());
            commonRec.setDealerId(mixRec.getDealerID());
            commonRec.setCreatedDate(mixRec.getCreatedDate());
            commonRec.setManualRequestStatus(mixRec.getManualRequestStatus());
            commonRec.setOrderValue(mixRec.getOrdValue());
            commonRec.setTradeWebOrderId(mixRec.getTwOrderID());
            commonRec.setMaximumPrice(mixRec.getMaximumPrice());
            commonRec.setBrokerId(mixRec.getBrokerID());
            commonRec.setSequenceNo(mixRec.getSequenceNumber());
            commonRec.setAveragePrice(mixRec.getAveragePrice());
            commonRec.setRoutingAccount(mixRec.getRoutingAccount());
            commonRec.setIsDayOrder(mixRec.isDayOrder());
            commonRec.setBookKeeperId(mixRec.getBookKeeperID());
            commonRec.setCrossOrderId(mixRec.getCrossOrderID());
            commonRec.setCrossOrderRef(mixRec.getCrossOrderRef());
            commonRec.setMarketCode(mixRec.getMarketCode());
            commonRec.setMubasherOrderNo(mixRec.getMubasherOrderNumber());
            commonRec.setEsisOrderNo(mixRec.getESISOrdNumber());
            commonRec.setMubasherSecurityType(mixRec.getMubasherSecurityType());
            commonRec.setMessageId(mixRec.getMessageID());
            commonRec.setFilledQuantity(mixRec.getFilledQuantity());
            commonRec.setIssueSettlingRate(mixRec.getIssueSettlingRate());
            commonRec.setClientIP(mixRec.getClientIP());
            commonRec.setStopLoss(mixRec.getStopLossTrailPrice());
            commonRec.setBestPrice(mixRec.getBestPrice());
            commonRec.setExecutionBrokerId(mixRec.getExecutionBrokerID());
            commonRec.setSettleCurrency(mixRec.getSettleCurrency());
            commonRec.setInstitutionId(mixRec.getInstId());
            commonRec.setCumulativeCommission(mixRec.getCumCommission());
            commonRec.setCumulativeOrderValue(mixRec.getCumOrderValue());
            commonRec.setCumulativeOrderNetValue(mixRec.getCumOrderNetValue());
            commonRec.setOrderNetValue(mixRec.getOrderNetValue());
            commonRec.setAverageCost(mixRec.getOrderAvgCost());
            commonRec.setBrokerClient(mixRec.getBrokerClient());
            commonRec.setContraBrokerId(mixRec.getContraBrokerId());
            commonRec.setOwnerId(mixRec.getOwnerId());
            commonRec.setMaxShow(mixRec.getMaxShow());
            commonRec.setTakeProfit(mixRec.getTakeProfit());
            commonRec.setLastUpdateTime(mixRec.getLastUpdatedTime());
            commonRec.setStopPriceType(mixRec.getStopPxType());
            commonRec.setOrderCategory(mixRec.getOrderCategory());
            commonRec.setOrderSearchGroup(mixRec.getOrdGroup());
            commonRec.setInternalOrderStatus(String.valueOf(mixRec.getInternalOrdStatus()));
            commonRec.setDeskOrderReference(mixRec.getDeskOrderRef());
            commonRec.setAlgoOrderReference(mixRec.getAlgoOrderRef());
            commonRec.setTradingProductCode(mixRec.getProductCode());
            commonRec.setTradingProductName(mixRec.getProductName());
            commonRec.setAmountUnitType(String.valueOf(mixRec.getAmountUnitType()));
            commonRec.setOrderNominalValue(mixRec.getOrderNetValue());
            commonRec.setOrderPlacementFee(mixRec.getOrderPlacementFee());
            commonRec.setOrderNetAmount(mixRec.getOrderNetAmount());
            commonRec.setOrderNetAssetValue(mixRec.getOrderNetAssetValue());
            commonRec.setShortSellEnability(mixRec.getShortSell());
            commonRec.setCounterPartyId(mixRec.getCounterPartyId());
            commonRec.setMasterOrderReference(mixRec.getMasterOrderRef());
            commonRec.setGftInstrumentId(mixRec.getGftInstrumentId());
            commonRec.setOrderSymbolCode(mixRec.getOrderSymbolCode());
            commonRec.setDescription(mixRec.getSideDescription());
            commonRec.setShortDesc(mixRec.getSymbolShortDesc1());
            commonRec.setCreateDateLg(mixRec.getCreatedDateLg());
            // The MIX behaviour list is wrapped in a new BehavioursAdapter for every order,
            // including a null list; whatever the adapter does with null is left to it.
            commonRec.setBehaviourList(new BehavioursAdapter(mixRec.getBehaviourList()));
            commonRec.setOrderAction(mixRec.getOrderAction());
            commonRec.setRemoteOrderID(mixRec.getRemoteOrderID());
            commonRec.setVatAmount(mixRec.getVatAmount());
            commonRec.setCumVatAmount(mixRec.getCumVatAmount());
            commonRec.setVatPercentage(mixRec.getVatPercentage());
            commonRec.setYield(mixRec.getYield());
            commonRec.setGainOrLoss(mixRec.getGainOrLoss());
            commonRec.setOriginalParentOrdId(mixRec.getOriginalPTOrderID());
            // The algo condition is rebuilt as an SDK AlgoCondition carrying only the algo type,
            // slice interval and slice block, and only when the reply has one. Otherwise the SDK
            // record gets none.
            if (mixRec.getAlgoCondition() != null) {

                AlgoCondition algoCondition = new AlgoCondition();
                algoCondition.setAlgoType(mixRec.getAlgoCondition().getAlgoType());
                algoCondition.setSliceOrderInterval(mixRec.getAlgoCondition().getSliceOrderInterval());
                algoCondition.setSliceOrderBlock(mixRec.getAlgoCondition().getSliceOrderBlock());
                commonRec.setAlgoCondition(algoCondition);
            }


            // Amend and cancel are enabled together only when the cancel status is exactly the
            // text "1". Writing the literal first means a null status falls to the else branch
            // instead of throwing, so null, "0" or "2" all leave both flags false.
            if ("1".equals(mixRec.getOrderCancelStatus())) {
                commonRec.setAmendEnable(true);
                commonRec.setCancelEnable(true);
            } else {
                commonRec.setAmendEnable(false);
                commonRec.setCancelEnable(false);
            }

            // These four values are read inside a try. A failure in any of them is swallowed,
            // values set before the failing call are kept and those after it are skipped, and the
            // record is still added to the list below.
            try {
                commonRec.setRealizeProfitAndLoss(mixRec.getRealizeProfitAndLoss());
                commonRec.setUnrealizedProfitAndLoss(mixRec.getUnrealizedProfitAndLoss());
                commonRec.setTotalGrossValue(mixRec.getTotalGrossValue());
                commonRec.setSettlementDate(mixRec.getSettlementDate());
            } catch (Exception ee) {
                // these values are optional; failures are ignored
            }


            // Every order in the reply is added, whether or not the optional reads above
            // succeeded.
            commonObject.getOrderList().add(commonRec);
        }

        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_ORDER_LIST received");
        return commonObject;


    }

    /**
     * Maps an order execution history reply into the same OrderInquiryResponse type as
     * processOrderList, with the same header filters and paging. Per order, it adds the trigger
     * price and type, order kind and original quantity and sets the settlement date outside any
     * try. It does not set the behaviour list, order action, yield, gain or loss, or realized and
     * unrealized profit and loss.
     */
    protected static CommonObject processOrderExecutionHistory(MIXObject mixReply) {
        com.fenmetor.mtr.mix.beans.OrderInquiryResponse mixObject = (com.fenmetor.mtr.mix.beans.OrderInquiryResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());


        commonObject.setOrderGroup(mixObject.getOrderGroup());
        commonObject.setFilterOn(mixObject.getFilterOn());
        commonObject.setFilterText(mixObject.getFilterText());
        commonObject.setParentOrderId(mixObject.getMasterOrderNumber());

        // The search mode is set only in this handler, so callers can tell which search produced
        // an execution history list.
        commonObject.setOrdSearchMode(mixObject.getOrdSearchMode());

        if (mixObject.getPages() != null) {
            com.fenmetor.trade.sdk.core.TradingShared.Pagination pagComObj = new com.fenmetor.trade.sdk.core.TradingShared.Pagination();
            pagComObj.setStartingSequenceNumber(mixObject.getPages().getStartingSequenceNumber());
            pagComObj.setPagingType(mixObject.getPages().getPagingType());
            pagComObj.setNextPageAvailable(mixObject.getPages().getIsNextPageAvailable());
            pagComObj.setPageWidth(mixObject.getPages().getPageWidth());
            pagComObj.setTotalNumberOfRecords(mixObject.getPages().getTotalNumberOfRecords());

            commonObject.setPages(pagComObj);
        }
        for (com.fenmetor.mtr.mix.beans.Order mixRec : mixObject.getOrders()) {
            OrderDataObject commonRec = new OrderDataObject();
            commonRec.setClientOrderID(mixRec.getClOrdID());
            commonRec.setCommission(mixRec.getCommission());
            commonRec.setCumulativeQuantity(mixRec.getCumulativeQty());
            commonRec.setCurrency(mixRec.getCurrency());
            commonRec.setExecutionID(mixRec.getExecutionID());
            commonRec.setExecutionTransactionType(mixRec.getExecTransType());
            commonRec.setHandlingInstruments(mixRec.getHandlingInstruments());
            commonRec.setLastPrice(mixRec.getLastPrice());
            commonRec.setLastShares(mixRec.getLastShares());
            commonRec.setOrderId(mixRec.getOrderID());
            commonRec.setOrderQuantity(mixRec.getOrderQty());
            commonRec.setOrderStatus(mixRec.getOrdStatus());
            commonRec.setOrderType(mixRec.getOrdType());
            commonRec.setOriginalClientOrderId(mixRec.getOrigClOrdID());
            commonRec.setPrice(mixRec.getPrice());
            commonRec.setSecurityId(mixRec.getSecurityID());
            commonRec.setOrderSide(mixRec.getSide());
            commonRec.setOrderSymbol(mixRec.getSymbol());
            commonRec.setText(mixRec.getText());
            commonRec.setTimeInForce(mixRec.getTimeInForce());
            commonRec.setTransactionTime(mixRec.getTransactionTime());
            commonRec.setSettlementType(mixRec.getSettlementType());
            commonRec.setStopPrice(mixRec.getStopPrice());
            commonRec.setOrderRejectReason(mixRec.getOrdRejectReason());
            commonRec.setResponseReason(mixRec.getResponseReason());
            commonRec.setMinimumQuantity(mixRec.getMinimumQty());
            commonRec.setMaximumFloor(mixRec.getMaxFloor());
            commonRec.setExpireTime(mixRec.getExpireTime());
            commonRec.setExecutionType(String.valueOf(mixRec.getExecType()));
            commonRec.setLeavesQuantity(mixRec.getLeavesQty());
            commonRec.setAccuredInterestAmount(mixRec.getAccruedInterestAmount());
            commonRec.setSecurityType(mixRec.getSecurityType());
            commonRec.setMaturityMonthYear(mixRec.getMaturityMonthYear());
            commonRec.setPutOrCall(mixRec.getPutOrCall());
            commonRec.setStrikePrice(mixRec.getStrikePrice());
            commonRec.setMaturityDay(mixRec.getMaturityDay());
            commonRec.setSecurityExchange(mixRec.getSecurityExchange());
            commonRec.setPortfolioNo(mixRec.getPortfolioNo());
            commonRec.setChannel(mixRec.getChannel());
            commonRec.setUserId(mixRec.getUserID());
            commonRec.setDealerId(mixRec.getDealerID());
            commonRec.setCreatedDate(mixRec.getCreatedDate());
            commonRec.setManualRequestStatus(mixRec.getManualRequestStatus());
            commonRec.setOrderValue(mixRec.getOrdValue());
            commonRec.setTradeWebOrderId(mixRec.getTwOrderID());
            commonRec.setMaximumPrice(mixRec.getMaximumPrice());
            commonRec.setBrokerId(mixRec.getBrokerID());
            commonRec.setSequenceNo(mixRec.getSequenceNumber());
            commonRec.setAveragePrice(mixRec.getAveragePrice());
            commonRec.setRoutingAccount(mixRec.getRoutingAccount());
            commonRec.setIsDayOrder(mixRec.isDayOrder());
            commonRec.setBookKeeperId(mixRec.getBookKeeperID());
            commonRec.setCrossOrderId(mixRec.getCrossOrderID());
            commonRec.setCrossOrderRef(mixRec.getCrossOrderRef());
            commonRec.setMarketCode(mixRec.getMarketCode());
            commonRec.setMubasherOrderNo(mixRec.getMubasherOrderNumber());
            commonRec.setEsisOrderNo(mixRec.getESISOrdNumber());
            commonRec.setMubasherSecurityType(mixRec.getMubasherSecurityType());
            commonRec.setMessageId(mixRec.getMessageID());
            commonRec.setFilledQuantity(mixRec.getFilledQuantity());
            commonRec.setIssueSettlingRate(mixRec.getIssueSettlingRate());
            commonRec.setClientIP(mixRec.getClientIP());
            commonRec.setStopLoss(mixRec.getStopLossTrailPrice());
            commonRec.setBestPrice(mixRec.getBestPrice());
            commonRec.setExecutionBrokerId(mixRec.getExecutionBrokerID());
            commonRec.setSettleCurrency(mixRec.getSettleCurrency());
            commonRec.setInstitutionId(mixRec.getInstId());
            commonRec.setCumulativeCommission(mixRec.getCumCommission());
            commonRec.setCumulativeOrderValue(mixRec.getCumOrderValue());
            commonRec.setCumulativeOrderNetValue(mixRec.getCumOrderNetValue());
            commonRec.setOrderNetValue(mixRec.getOrderNetValue());
            commonRec.setAverageCost(mixRec.getOrderAvgCost());
            commonRec.setBrokerClient(mixRec.getBrokerClient());
            commonRec.setContraBrokerId(mixRec.getContraBrokerId());
            commonRec.setOwnerId(mixRec.getOwnerId());
            commonRec.setMaxShow(mixRec.getMaxShow());
            commonRec.setTakeProfit(mixRec.getTakeProfit());
            commonRec.setLastUpdateTime(mixRec.getLastUpdatedTime());
            commonRec.setStopPriceType(mixRec.getStopPxType());
            commonRec.setOrderCategory(mixRec.getOrderCategory());
            commonRec.setOrderSearchGroup(mixRec.getOrdGroup());
            commonRec.setInternalOrderStatus(String.valueOf(mixRec.getInternalOrdStatus()));
            commonRec.setDeskOrderReference(mixRec.getDeskOrderRef());
            commonRec.setAlgoOrderReference(mixRec.getAlgoOrderRef());
            commonRec.setTradingProductCode(mixRec.getProductCode());
            commonRec.setTradingProductName(mixRec.getProductName());
            commonRec.setAmountUnitType(String.valueOf(mixRec.getAmountUnitType()));
            commonRec.setOrderNominalValue(mixRec.getOrderNetValue());
            commonRec.setOrderPlacementFee(mixRec.getOrderPlacementFee());
            commonRec.setOrderNetAmount(mixRec.getOrderNetAmount());
            commonRec.setOrderNetAssetValue(mixRec.getOrderNetAssetValue());
            commonRec.setShortSellEnability(mixRec.getShortSell());
            commonRec.setCounterPartyId(mixRec.getCounterPartyId());
            commonRec.setMasterOrderReference(mixRec.getMasterOrderRef());
            commonRec.setGftInstrumentId(mixRec.getGftInstrumentId());
            commonRec.setOrderSymbolCode(mixRec.getOrderSymbolCode());
            commonRec.setDescription(mixRec.getSideDescription());
            commonRec.setShortDesc(mixRec.getSymbolShortDesc1());
            commonRec.setCreateDateLg(mixRec.getCreatedDateLg());
            commonRec.setRemoteOrderID(mixRec.getRemoteOrderID());
            commonRec.setVatAmount(mixRec.getVatAmount());
            commonRec.setCumVatAmount(mixRec.getCumVatAmount());
            commonRec.setVatPercentage(mixRec.getVatPercentage());
            commonRec.setOriginalParentOrdId(mixRec.getOriginalPTOrderID());

            if (mixRec.getAlgoCondition() != null) {
                AlgoCondition algoCondition = new AlgoCondition();
                algoCondition.setAlgoType(mixRec.getAlgoCondition().getAlgoType());
                algoCondition.setSliceOrderInterval(mixRec.getAlgoCondition().getSliceOrderInterval());
                algoCondition.setSliceOrderBlock(mixRec.getAlgoCondition().getSliceOrderBlock());
                commonRec.setAlgoCondition(algoCondition);
            }
            // The settlement date is read without a try here. A getter that throws would abort
            // this handler instead of being ignored as it is in processOrderList.
            commonRec.setSettlementDate(mixRec.getSettlementDate());
            commonRec.setTriggerPrice(mixRec.getTriggerPrice());
            commonRec.setTriggerType(mixRec.getTriggerType());
            // Same rule as the order list: only the exact text "1" enables both amend and cancel.
            if ("1".equals(mixRec.getOrderCancelStatus())) {
                commonRec.setAmendEnable(true);
                commonRec.setCancelEnable(true);
            } else {
                commonRec.setAmendEnable(false);
                commonRec.setCancelEnable(false);
            }
            commonRec.setOrderKind(mixRec.getOrderKind());
            commonRec.setOriginalOrderQuantity(mixRec.getOriginalOrderQuantity());
            commonObject.getOrderList().add(commonRec);
        }
        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_ORDER_LIST received");
        return commonObject;
    }

    /**
     * Maps a commission reply into an SDK OrderCommissionResponse tagged with the header's group
     * and request type. The sequence number is passed through, so the caller can pair the reply
     * with the inquiry kept by addCommissionRequest.
     */
    protected static CommonObject processOrderCommission(MIXObject mixReply) {
        com.fenmetor.mtr.mix.beans.OrderCommissionResponse mixObject = (com.fenmetor.mtr.mix.beans.OrderCommissionResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.OrderCommissionResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderCommissionResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
        commonObject.setResponseStatus(mixObject.getResponseStatus());
        commonObject.setSequenceNumber(mixObject.getSequenceNumber());
        commonObject.setCommission(mixObject.getCommission());
        commonObject.setBrokerCommission(mixObject.getBrokerCommission());
        commonObject.setDealerID(mixObject.getDealerID());
        commonObject.setSecurityAccountNumber(mixObject.getSecurityAccountNumber());
        commonObject.setPrice(mixObject.getPrice());
        commonObject.setQuantity(mixObject.getQuantity());
        commonObject.setExchange(mixObject.getExchange());
        commonObject.setOrderType(mixObject.getOrderType());
        commonObject.setSymbol(mixObject.getSymbol());
        commonObject.setExecBrokerID(mixObject.getExecBrokerID());
        commonObject.setExecBrokerSID(mixObject.getExecBrokerSID());
        commonObject.setCustodianID(mixObject.getCustodianID());
        commonObject.setNominalValue(mixObject.getNominalValue());
        commonObject.setMubasherSecurityType(mixObject.getMubasherSecurityType());
        commonObject.setOrdExchangeCommission(mixObject.getOrdExchangeCommission());
        commonObject.setBrokerCommission(mixObject.getBrokerCommission());
        commonObject.setOrdOtherCommission(mixObject.getOrdOtherCommission());
        commonObject.setVatAmount(mixObject.getVatAmount());
        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_COMMISSION received");
        return commonObject;
    }

    /**
     * Returns null for every reply without reading it, so a caller routed here gets no response
     * object.
     */
    protected static CommonObject processSearchedOrder(MIXObject mixReply) {
        return null;
    }

    /**
     * Returns null for every reply without reading it.
     */
    protected static CommonObject processOrderDepth(MIXObject mixReply) {
        return null;
    }

    /**
     * Returns null for every reply without reading it.
     */
    protected static CommonObject processIntradayResponse(MIXObject mixReply) {
        return null;
    }

    /**
     * Maps a reply whose transfer objects are all Order beans, one per pending order, into a
     * single OrderInquiryResponse tagged with the header's group and request type. Unlike the list
     * handlers, it reads no wrapper object, paging or filters.
     */
    protected static CommonObject processPendingOrder(MIXObject mixReply) {

        com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        // Every transfer object is cast to Order. Any other bean type in the array throws
        // ClassCastException and stops the whole mapping.
        for (int i = 0; i < mixReply.getTransferObjects().length; i++) {
            com.fenmetor.mtr.mix.beans.Order mixRec = (com.fenmetor.mtr.mix.beans.Order) mixReply.getTransferObjects()[i];
            OrderDataObject commonRec = new OrderDataObject();
            commonRec.setClientOrderID(mixRec.getClOrdID());
            commonRec.setCommission(mixRec.getCommission());
            commonRec.setCumulativeQuantity(mixRec.getCumulativeQty());
            commonRec.setCurrency(mixRec.getCurrency());
            commonRec.setExecutionID(mixRec.getExecutionID());
            commonRec.setExecutionTransactionType(mixRec.getExecTransType());
            commonRec.setHandlingInstruments(mixRec.getHandlingInstruments());
            commonRec.setLastPrice(mixRec.getLastPrice());
            commonRec.setLastShares(mixRec.getLastShares());
            commonRec.setOrderId(mixRec.getOrderID());
            commonRec.setVatAmount(mixRec.getVatAmount());
            commonRec.setCumVatAmount(mixRec.getCumVatAmount());
            commonRec.setVatPercentage(mixRec.getVatPercentage());

            // Five fields are set only when they look filled: quantity, price and max floor must
            // be zero or more, the expiry time must be non-null and the order type must not be a
            // space. For example, a price of -1 leaves the SDK record's price at whatever
            // OrderDataObject starts with, rather than storing -1.
            if (mixRec.getOrderQty() >= 0) {
                commonRec.setOrderQuantity(mixRec.getOrderQty());
            }
            if (mixRec.getPrice() >= 0) {
                commonRec.setPrice(mixRec.getPrice());
            }
            if (mixRec.getExpireTime() != null) {
                commonRec.setExpireTime(mixRec.getExpireTime());
            }
            // A space is the value treated as no order type, so an order carrying a space keeps
            // the default type on the SDK side.
            if (mixRec.getOrdType() != ' ') {
                commonRec.setOrderType(mixRec.getOrdType());
            }
            if (mixRec.getMaxFloor() >= 0) {
                commonRec.setMaximumFloor(mixRec.getMaxFloor());
            }

            commonRec.setOrderStatus(mixRec.getOrdStatus());
            commonRec.setOriginalClientOrderId(mixRec.getOrigClOrdID());
            commonRec.setSecurityId(mixRec.getSecurityID());
            commonRec.setOrderSide(mixRec.getSide());
            commonRec.setOrderSymbol(mixRec.getSymbol());
            commonRec.setText(mixRec.getText());
            commonRec.setTimeInForce(mixRec.getTimeInForce());
            commonRec.setTransactionTime(mixRec.getTransactionTime());
            commonRec.setSettlementType(mixRec.getSettlementType());
            commonRec.setStopPrice(mixRec.getStopPrice());
            commonRec.setOrderRejectReason(mixRec.getOrdRejectReason());

            commonRec.setMinimumQuantity(mixRec.getMinimumQty());
            commonRec.setExecutionType(String.valueOf(mixRec.getExecType()));
            commonRec.setLeavesQuantity(mixRec.getLeavesQty());
            commonRec.setAccuredInterestAmount(mixRec.getAccruedInterestAmount());
            commonRec.setSecurityType(mixRec.getSecurityType());
            commonRec.setMaturityMonthYear(mixRec.getMaturityMonthYear());
            commonRec.setPutOrCall(mixRec.getPutOrCall());
            commonRec.setStrikePrice(mixRec.getStrikePrice());
            commonRec.setMaturityDay(mixRec.getMaturityDay());
            commonRec.setSecurityExchange(mixRec.getSecurityExchange());
            commonRec.setPortfolioNo(mixRec.getPortfolioNo());
            commonRec.setChannel(mixRec.getChannel());
            commonRec.setUserId(mixRec.getUserID());
            commonRec.setDealerId(mixRec.getDealerID());
            commonRec.setCreatedDate(mixRec.getCreatedDate());
            commonRec.setManualRequestStatus(mixRec.getManualRequestStatus());
            commonRec.setOrderValue(mixRec.getOrdValue());
            commonRec.setTradeWebOrderId(mixRec.getTwOrderID());
            commonRec.setMaximumPrice(mixRec.getMaximumPrice());
            commonRec.setBrokerId(mixRec.getBrokerID());
            commonRec.setSequenceNo(mixRec.getSequenceNumber());
            commonRec.setAveragePrice(mixRec.getAveragePrice());
            commonRec.setRoutingAccount(mixRec.getRoutingAccount());
            commonRec.setIsDayOrder(mixRec.isDayOrder());
            commonRec.setBookKeeperId(mixRec.getBookKeeperID());
            commonRec.setCrossOrderId(mixRec.getCrossOrderID());
            commonRec.setCrossOrderRef(mixRec.getCrossOrderRef());
            commonRec.setMarketCode(mixRec.getMarketCode());
            commonRec.setMubasherOrderNo(mixRec.getMubasherOrderNumber());
            commonRec.setEsisOrderNo(mixRec.getESISOrdNumber());
            commonRec.setMubasherSecurityType(mixRec.getMubasherSecurityType());
            commonRec.setMessageId(mixRec.getMessageID());
            commonRec.setFilledQuantity(mixRec.getFilledQuantity());
            commonRec.setIssueSettlingRate(mixRec.getIssueSettlingRate());
            commonRec.setClientIP(mixRec.getClientIP());
            commonRec.setStopLoss(mixRec.getStopLossTrailPrice());
            commonRec.setBestPrice(mixRec.getBestPrice());
            commonRec.setExecutionBrokerId(mixRec.getExecutionBrokerID());
            commonRec.setSettleCurrency(mixRec.getSettleCurrency());
            commonRec.setInstitutionId(mixRec.getInstId());
            commonRec.setCumulativeCommission(mixRec.getCumCommission());
            commonRec.setCumulativeOrderValue(mixRec.getCumOrderValue());
            commonRec.setCumulativeOrderNetValue(mixRec.getCumOrderNetValue());
            commonRec.setOrderNetValue(mixRec.getOrderNetValue());
            commonRec.setAverageCost(mixRec.getOrderAvgCost());
            commonRec.setBrokerClient(mixRec.getBrokerClient());
            commonRec.setContraBrokerId(mixRec.getContraBrokerId());
            commonRec.setOwnerId(mixRec.getOwnerId());
            commonRec.setMaxShow(mixRec.getMaxShow());
            commonRec.setTakeProfit(mixRec.getTakeProfit());
            commonRec.setLastUpdateTime(mixRec.getLastUpdatedTime());
            commonRec.setStopPriceType(mixRec.getStopPxType());
            commonRec.setOrderCategory(mixRec.getOrderCategory());
            commonRec.setOrderSearchGroup(mixRec.getOrdGroup());
            commonRec.setInternalOrderStatus(String.valueOf(mixRec.getInternalOrdStatus()));
            commonRec.setDeskOrderReference(mixRec.getDeskOrderRef());
            commonRec.setAlgoOrderReference(mixRec.getAlgoOrderRef());
            commonRec.setTradingProductCode(mixRec.getProductCode());
            commonRec.setTradingProductName(mixRec.getProductName());
            commonRec.setAmountUnitType(String.valueOf(mixRec.getAmountUnitType()));
            commonRec.setOrderNominalValue(mixRec.getOrderNetValue());
            commonRec.setOrderPlacementFee(mixRec.getOrderPlacementFee());
            commonRec.setOrderNetAmount(mixRec.getOrderNetAmount());
            commonRec.setOrderNetAssetValue(mixRec.getOrderNetAssetValue());
            commonRec.setShortSellEnability(mixRec.getShortSell());
            commonRec.setCounterPartyId(mixRec.getCounterPartyId());
            commonRec.setMasterOrderReference(mixRec.getMasterOrderRef());
            commonRec.setGftInstrumentId(mixRec.getGftInstrumentId());
            commonRec.setOrderSymbolCode(mixRec.getOrderSymbolCode());
            commonRec.setDescription(mixRec.getSideDescription());
            commonRec.setShortDesc(mixRec.getSymbolShortDesc1());
            // The client order id is set here a second time, through a setter with a different
            // name, and the original client order id likewise. Both names end up filled on the SDK
            // record.
            commonRec.setClOrdID(mixRec.getClOrdID());
            commonRec.setOrigClOrdID(mixRec.getOrigClOrdID());

            commonRec.setBehaviourList(new BehavioursAdapter(mixRec.getBehaviourList()));
            commonRec.setStopPxType(mixRec.getStopPxType());
            commonRec.setStopLossTrailPrice(mixRec.getStopLossTrailPrice());
            // In this handler the response reason is taken from the order text, unlike the other
            // order handlers, which read getResponseReason.
            commonRec.setResponseReason(mixRec.getText());
            commonRec.setOrderAction(mixRec.getOrderAction());
            commonRec.setRemoteOrderID(mixRec.getRemoteOrderID());

            // The buying power read is wrapped separately. A failure is logged with its exception
            // and the order is still added without that value.
            try {
                commonRec.setOrderBuyingPower(mixRec.getOrderBuyingPower());

            } catch (Exception e) {
                TradeSDKLogger.error(SharedMethods.class, "No getOrderBuyingPower()", e);
            }
            commonObject.getOrderList().add(commonRec);
        }
        return commonObject;
    }
	
	
	/**
	 * Maps a single-basket reply. The Basket is built with its no-argument constructor and tagged
	 * afterwards from the header, then the five basket fields are read from the first transfer
	 * object.
	 */
	protected static CommonObject processBasket(MIXObject mixReply) {
		Basket basket = new Basket();
		com.fenmetor.mtr.mix.beans.Basket mixObject = (com.fenmetor.mtr.mix.beans.Basket) mixReply.getTransferObjects()[0];

		basket.setGroup(mixReply.getMIXHeader().getGroup());
		basket.setRequestType(mixReply.getMIXHeader().getRequestType());

		basket.setName(mixObject.getName());
		basket.setCode(mixObject.getCode());
		basket.setStatus(mixObject.getStatus());
		basket.setText(mixObject.getText());
		basket.setExpiryTime(mixObject.getExpiryTime());
		return basket;
	}

	/**
	 * Maps a basket list reply where every transfer object is a MIX Basket. Each basket is tagged
	 * with the header's group and request type, given its name, code, status and expiry, and then
	 * given its orders wrapped as OrdDataBsktAdapter objects.
	 */
	protected static CommonObject processAllBasketData(MIXObject mixReply) {
		BasketListData basketListData = new BasketListData(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		com.fenmetor.mtr.mix.beans.Basket mixBasket = null;
		Basket proBasket = null;
		// Each transfer object is cast to Basket, so a reply mixing in another bean type throws
		// ClassCastException here.
		for(TransferObject transObj : mixReply.getTransferObjects()){
			mixBasket = (com.fenmetor.mtr.mix.beans.Basket) transObj;

			proBasket = new Basket();
			proBasket.setGroup(mixReply.getMIXHeader().getGroup());
			proBasket.setRequestType(mixReply.getMIXHeader().getRequestType());
			proBasket.setName(mixBasket.getName());
			proBasket.setCode(mixBasket.getCode());
			proBasket.setStatus(mixBasket.getStatus());
			proBasket.setExpiryTime(mixBasket.getExpiryTime());
			List<OrderDataObject> orderDataObjects =new ArrayList<OrderDataObject>();
			// Each basket order is wrapped by its own adapter rather than copied, and the wrappers
			// keep reply order.
			for(BasketOrder bsktOrder : mixBasket.getBasketOrderList()){
				orderDataObjects.add(new OrdDataBsktAdapter(bsktOrder ));
			}
			proBasket.setBasketOrderList(orderDataObjects);
			// setBasket is called once per basket, in reply order, on the same BasketListData. How
			// repeated calls combine is left to that class.
			basketListData.setBasket(proBasket);
		}	
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_BASKET_LIST received");
		return basketListData;
	}
	
	/**
	 * Maps a basket order reply, which carries one BasketOrderRequest, into a BasketListData
	 * holding one basket with just its code and a single order.
	 */
	protected static CommonObject processBasketOrderData(MIXObject mixReply) {
		com.fenmetor.mtr.mix.beans.BasketOrderRequest orderRequest = (com.fenmetor.mtr.mix.beans.BasketOrderRequest)mixReply.getTransferObjects()[0];
		BasketListData basketListData = new BasketListData(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		Basket proBasket = new Basket();
		proBasket.setGroup(mixReply.getMIXHeader().getGroup());
		proBasket.setRequestType(mixReply.getMIXHeader().getRequestType());
		proBasket.setCode(orderRequest.getBasketCode());			
		List<OrderDataObject> dataObjects = new ArrayList<OrderDataObject>();		
		// The order is wrapped twice, first as OrdBsktAdapter around the MIX request and then as
		// OrdDataBsktAdapter around that, so it fits the OrderDataObject list a Basket holds.
		OrdBsktAdapter ordBsktAdapter = new OrdBsktAdapter(orderRequest);
		OrdDataBsktAdapter ordDataBsktAdapter = new OrdDataBsktAdapter(ordBsktAdapter);	
		dataObjects.add(ordDataBsktAdapter);
		proBasket.setBasketOrderList(dataObjects);
		basketListData.setBasket(proBasket);
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_MASTER_BASKET_ORDER received");
		return basketListData;
	}
	
	
	/**
	 * The alert list reply and the delete-alert reply share the same shape, so both go through
	 * getAlertInquiryFromMIX.
	 */
	protected static CommonObject processAllAlertData (MIXObject mixReply){
		return getAlertInquiryFromMIX(mixReply); 
	}

	protected static CommonObject processDeleteAlert(MIXObject mixReply) {
		return getAlertInquiryFromMIX(mixReply); 		
	}
	
	/**
	 * Reads the first transfer object as an alert list, wraps each MIX alert in an AlertAdapter
	 * and keeps the reply's message status. The result is tagged with the header's group and
	 * request type through setters, since AlertListInquiryObject is built with no arguments.
	 */
	private static AlertListInquiryObject getAlertInquiryFromMIX(MIXObject mixObject) {
		com.fenmetor.mtr.mix.beans.AlertListInquiryObject alertRequest = (com.fenmetor.mtr.mix.beans.AlertListInquiryObject)mixObject.getTransferObjects()[0];
		AlertListInquiryObject alertListInquiryObject = new AlertListInquiryObject();
		alertListInquiryObject.setGroup(mixObject.getMIXHeader().getGroup());
		alertListInquiryObject.setRequestType(mixObject.getMIXHeader().getRequestType());

		List<Alert> alertList =  new ArrayList<Alert>();
		AlertAdapter alertAdapter = null;
		// Each MIX alert gets its own AlertAdapter, so the returned alerts read through to the
		// reply's beans instead of holding separate values.
		for(com.fenmetor.mtr.mix.beans.Alert alert  : alertRequest.getAlerts()){
			alertAdapter = new AlertAdapter(alert);
			alertList.add(alertAdapter);
		}

		alertListInquiryObject.setAlerts(alertList);
		alertListInquiryObject.setMessageStatus(alertRequest.getMessageStatus());
		return alertListInquiryObject;
	}
	
	protected static CommonObject processNewAlert(MIXObject mixReply) {
		return getAlertFromMIX(mixReply);
	}
	
	/**
	 * Wraps the single returned alert in an AlertAdapter and sets the header's group and request
	 * type on the adapter itself, so the adapter serves as the response object.
	 */
	private static Alert getAlertFromMIX(MIXObject mixObj) {
		com.fenmetor.mtr.mix.beans.Alert alertRequest = (com.fenmetor.mtr.mix.beans.Alert)mixObj.getTransferObjects()[0];
		AlertAdapter alertAdapter = new AlertAdapter(alertRequest);
		alertAdapter.setGroup(mixObj.getMIXHeader().getGroup());
		alertAdapter.setRequestType(mixObj.getMIXHeader().getRequestType());
		return  alertAdapter;  
	}
	
	/**
	 * Maps an exchange rates reply, one SDK ExchangeRates per rate with the user, base and target
	 * currencies and the buy and sell rates. Note that the MIX reply type is spelled
	 * ExchangeRatesResponce and the SDK one ExchangeRatesResponse.
	 */
	protected static CommonObject setCurrencyStore(MIXObject mixReply) {
		ExchangeRatesResponce mixObject = (ExchangeRatesResponce) mixReply.getTransferObjects()[0];
		ExchangeRatesResponse commonObject = new ExchangeRatesResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		com.fenmetor.trade.sdk.core.TradingShared.ExchangeRates commonRecord;
		for (ExchangeRates mixRecord : mixObject.getExchRates()) {
			commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.ExchangeRates();
			commonRecord.setUserID(mixRecord.getUserID());
			commonRecord.setBaseCurrency(mixRecord.getBaseCurrency());
			commonRecord.setTargetCurrency(mixRecord.getTargetCurrency());
			commonRecord.setBuyRate(mixRecord.getBuyRate());
			commonRecord.setSellRate(mixRecord.getSellRate());

			commonObject.getExchRates().add(commonRecord);
		}
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_EXCHANGE_RATE received");
		return commonObject;
	}
	
	/**
	 * Return withdraw response object
	 */
	protected static CommonObject processWithdrawalResponse(MIXObject mixReply) {
		// The withdrawal reply echoes a MIX CashTransfer, so this reverses
		// getCashTransferMixObject field by field. Group and request type are set afterwards
		// because CashTransfer is built with no arguments.
		com.fenmetor.mtr.mix.beans.CashTransfer mixObject = (com.fenmetor.mtr.mix.beans.CashTransfer)mixReply.getTransferObjects()[0];

		CashTransfer commonObject = new CashTransfer();		
		commonObject.setRequestType(mixReply.getMIXHeader().getRequestType());
		commonObject.setGroup(mixReply.getMIXHeader().getGroup());

		commonObject.setCashTransactionID(mixObject.getCashTransactionID());
		commonObject.setPortfolioID(mixObject.getPortfolioID());
		commonObject.setBankID(mixObject.getBankID());
		commonObject.setReferenceID(mixObject.getReferenceID());
		commonObject.setBranch(mixObject.getBranch());
		commonObject.setValueDate(mixObject.getValueDate());
		commonObject.setChequeDate(mixObject.getChequeDate());
		commonObject.setChequeNumber(mixObject.getChequeNumber());
		commonObject.setBankAddress(mixObject.getBankAddress());
		commonObject.setCollectionDate(mixObject.getCollectionDate());
		commonObject.setLocation(mixObject.getLocation());
		commonObject.setFromAccount(mixObject.getFromAccount());
		commonObject.setToAccount(mixObject.getToAccount());
		commonObject.setAmount(mixObject.getAmount());
		commonObject.setTargetMubasherNo(mixObject.getTargetMubasherNo());
		commonObject.setBroker(mixObject.getBroker());
		commonObject.setUser(mixObject.getUser());
		commonObject.setUserID(mixObject.getUserID());
		commonObject.setNotes(mixObject.getNotes());
		commonObject.setTradewebReferenceID(mixObject.getTradewebReferenceID());
		commonObject.setAccountID(mixObject.getAccountID());
		commonObject.setPayMethod(mixObject.getPayMethod());
		commonObject.setBank(mixObject.getBank());
		commonObject.setBankReferenceNo(mixObject.getBankReferenceNo());
		// In this direction the source number is set without a null check, so a null in the reply
		// is stored as null rather than skipped as it is on the way out.
		commonObject.setSourceMubasherNo(mixObject.getSourceMubasherNo());
		commonObject.setReason(mixObject.getReason());
		commonObject.setCustomerName(mixObject.getCustomerName());
		commonObject.setStatus(mixObject.getStatus());
		commonObject.setApprovedBy(mixObject.getApprovedBy());
		commonObject.setDate(mixObject.getDate());
		commonObject.setDepositDate(mixObject.getDepositDate());
		commonObject.setCurrency(mixObject.getCurrency());
		commonObject.setComment(mixObject.getComment());
		commonObject.setTransactionType(mixObject.getTransactionType());
		commonObject.setTransactionCode(mixObject.getTransactionCode());
		commonObject.setBankAccount(mixObject.getBankAccount());
		commonObject.setNarration(mixObject.getNarration());
		commonObject.setStartCount(mixObject.getStartCount());
		commonObject.setStartDate(mixObject.getStartDate());
		commonObject.setEndDate(mixObject.getEndDate());
		commonObject.setCashAccountID(mixObject.getCashAccountID());
		commonObject.setOriginatingBank(mixObject.getOriginatingBank());
		commonObject.setFundTranferResult(mixObject.getFundTranferResult());
		commonObject.setoDLimit(mixObject.getODLimit());
		commonObject.setDestinationBank(mixObject.getDestinationBank());
		commonObject.setCashAccountBalance(mixObject.getCashAccountBalance());
		commonObject.setBlockedAmount(mixObject.getBlockedAmount());
		commonObject.setUnsettledSellQty(mixObject.getUnsettledSellQty());
		commonObject.setAvailableBalance(mixObject.getAvailableBalance());
		commonObject.setWithdrawalDate(mixObject.getWithdrawalDate());
		commonObject.setSequenceNumber(mixObject.getSequenceNumber());
		return commonObject;
	}
	
	/**
	 * Returns null for every reply without reading it.
	 */
	protected static CommonObject processDepositResponse(MIXObject mixReply) {
		return null;
	}
	
	/**
	 * Returns null for every reply without reading it.
	 */
	protected static CommonObject processCashTransferResponce(MIXObject mixReply) {
		return null;
	}
	
	/**
	 * Maps a pending fund transfer list reply. The sequence number and, when present, all five
	 * paging fields are set first, and then each MIX CashTransfer becomes an SDK CashTransfer
	 * using the same field list as processWithdrawalResponse.
	 */
	protected static CommonObject setPendingFundTransfer(MIXObject mixReply) {
		CashTransferListResponse mixObject = (CashTransferListResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.CashTransferListResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.CashTransferListResponse(
				mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		com.fenmetor.trade.sdk.core.TradingShared.CashTransfer commonRecord;
		commonObject.setSequenceNumber(mixObject.getSequenceNumber());
		// Paging is converted only when the reply has it, mirroring processOrderList, so a missing
		// paging object leaves the response without pages.
		if (mixObject.getPages() != null) {
			com.fenmetor.trade.sdk.core.TradingShared.Pagination pagComObj = new com.fenmetor.trade.sdk.core.TradingShared.Pagination();
			pagComObj.setStartingSequenceNumber(mixObject.getPages().getStartingSequenceNumber());
			pagComObj.setPagingType(mixObject.getPages().getPagingType());
			pagComObj.setNextPageAvailable(mixObject.getPages().getIsNextPageAvailable());
			pagComObj.setPageWidth(mixObject.getPages().getPageWidth());
			pagComObj.setTotalNumberOfRecords(mixObject.getPages().getTotalNumberOfRecords());
			commonObject.setPages(pagComObj);
		}
		// Records are not tagged with group or request type. Only the list response carries the
		// header values.
		for (com.fenmetor.mtr.mix.beans.CashTransfer mixRecord : mixObject.getCashTransferList()) {
			commonRecord = new CashTransfer();
			commonRecord.setCashTransactionID(mixRecord.getCashTransactionID());
			commonRecord.setPortfolioID(mixRecord.getPortfolioID());
			commonRecord.setBankID(mixRecord.getBankID());
			commonRecord.setReferenceID(mixRecord.getReferenceID());
			commonRecord.setBranch(mixRecord.getBranch());
			commonRecord.setValueDate(mixRecord.getValueDate());
			commonRecord.setChequeDate(mixRecord.getChequeDate());
			commonRecord.setChequeNumber(mixRecord.getChequeNumber());
			commonRecord.setBankAddress(mixRecord.getBankAddress());
			commonRecord.setCollectionDate(mixRecord.getCollectionDate());
			commonRecord.setLocation(mixRecord.getLocation());
			commonRecord.setFromAccount(mixRecord.getFromAccount());
			commonRecord.setToAccount(mixRecord.getToAccount());
			commonRecord.setAmount(mixRecord.getAmount());
			commonRecord.setTargetMubasherNo(mixRecord.getTargetMubasherNo());
			commonRecord.setBroker(mixRecord.getBroker());
			commonRecord.setUser(mixRecord.getUser());
			commonRecord.setUserID(mixRecord.getUserID());
			commonRecord.setNotes(mixRecord.getNotes());
			commonRecord.setTradewebReferenceID(mixRecord.getTradewebReferenceID());
			commonRecord.setAccountID(mixRecord.getAccountID());
			commonRecord.setPayMethod(mixRecord.getPayMethod());
			commonRecord.setBank(mixRecord.getBank());
			commonRecord.setBankReferenceNo(mixRecord.getBankReferenceNo());
			commonRecord.setSourceMubasherNo(mixRecord.getSourceMubasherNo());
			commonRecord.setReason(mixRecord.getReason());
			commonRecord.setCustomerName(mixRecord.getCustomerName());
			commonRecord.setStatus(mixRecord.getStatus());
			commonRecord.setApprovedBy(mixRecord.getApprovedBy());
			commonRecord.setDate(mixRecord.getDate());
			commonRecord.setDepositDate(mixRecord.getDepositDate());
			commonRecord.setCurrency(mixRecord.getCurrency());
			commonRecord.setComment(mixRecord.getComment());
			commonRecord.setTransactionType(mixRecord.getTransactionType());
			commonRecord.setTransactionCode(mixRecord.getTransactionCode());
			commonRecord.setBankAccount(mixRecord.getBankAccount());
			commonRecord.setNarration(mixRecord.getNarration());
			commonRecord.setStartCount(mixRecord.getStartCount());
			commonRecord.setStartDate(mixRecord.getStartDate());
			commonRecord.setEndDate(mixRecord.getEndDate());
			commonRecord.setCashAccountID(mixRecord.getCashAccountID());
			commonRecord.setOriginatingBank(mixRecord.getOriginatingBank());
			commonRecord.setFundTranferResult(mixRecord.getFundTranferResult());
			commonRecord.setoDLimit(mixRecord.getODLimit());
			commonRecord.setDestinationBank(mixRecord.getDestinationBank());
			commonRecord.setCashAccountBalance(mixRecord.getCashAccountBalance());
			commonRecord.setBlockedAmount(mixRecord.getBlockedAmount());
			commonRecord.setUnsettledSellQty(mixRecord.getUnsettledSellQty());
			commonRecord.setAvailableBalance(mixRecord.getAvailableBalance());
			commonRecord.setWithdrawalDate(mixRecord.getWithdrawalDate());
			commonRecord.setSequenceNumber(mixRecord.getSequenceNumber());
			commonObject.getCashTransferList().add(commonRecord);
		}
		return commonObject;
	}
	
	/**
	 * Passes the reply's TIF rule list straight to the response without converting individual
	 * entries. The response is built with no arguments, so it carries no header group or request
	 * type.
	 */
	protected static CommonObject updateTIFTypes(MIXObject mixReply) {
		TIFRuleResponse mixObject = (TIFRuleResponse) mixReply.getTransferObjects()[0];
		TIFTypesResponse commonObject = new TIFTypesResponse();
		commonObject.setTifRuleArrayList(mixObject.getTIFRuleList());
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_TIF_TYPES received");
		return commonObject;
	}
	
	/**
	 * Returns null for every reply without reading it.
	 */
	protected static CommonObject cancelFundTransfer(MIXObject mixReply) {
		return null;
	}
	
	
	/**
	 * Stores a commission inquiry under its sequence number so a later commission reply can be
	 * matched to it through getCommissionRequest. The request must not be null, because its
	 * sequence number is read first.
	 */
	public static void addCommissionRequest(CommissionInquiryObject request) {
		commissionRequests.put(request.getSequenceNumber(), request);
	}
	
	/**
	 * Returns the stored inquiry for the given sequence number, or null when none was added under
	 * that exact text.
	 */
	public static CommissionInquiryObject getCommissionRequest(String seguence) {
		return commissionRequests.get(seguence);
	}
	
	/**
	 * Blank means null or only whitespace, because the string is trimmed before the emptiness
	 * test. For example, "  " returns true and " a " returns false.
	 */
	public static boolean isNullOrEmptyString(String string) {
		return string == null || string.trim().isEmpty();
	}

	/**
	 * Returns symbolId of the given symbol<br>
	 * format is exchange[dilimeter]symbolCode[dilimeter]contributor
	 */
	public static String getSymbolKey(String symbol, String exchange, String contributor) {
		// A blank contributor defaults to the exchange before anything else is checked. For
		// example, symbol ABC, exchange XYZ and a null contributor give XYZ, separator, ABC,
		// separator, XYZ.
		if (SharedMethods.isNullOrEmptyString(contributor)) {
			contributor = exchange;
		}

		// A blank exchange or symbol gives null instead of a partial key, so callers must handle
		// null. The defaulting above has no effect in that case.
		if (SharedMethods.isNullOrEmptyString(exchange) || SharedMethods.isNullOrEmptyString(symbol)) {
			return null;
		}
		// The parts are joined with the same character as SYMBOL_KEY_SEPARATOR, always in
		// exchange, symbol, contributor order, with no escaping of that character inside the
		// parts.
		return exchange + "\u001c" + symbol + "\u001c" + contributor;
	}

	/**
	 * Maps the exchange-level configuration reply into an ExchangeConfigList holding one
	 * ExchangeConfigData per exchange, with its local flag, allowed subscription institutions,
	 * min-max validation setting and GTD day limit. The list keeps reply order and is set once at
	 * the end. The object carries no header values.
	 */
	protected static CommonObject getRightSubscriptionTypeList(MIXObject mixReply){
		ExchangeLevelConfig mixObject = (ExchangeLevelConfig) mixReply.getTransferObjects()[0];
		ExchangeConfigList exchangeConfigList = new ExchangeConfigList();
		ArrayList<ExchangeConfigData> exchangeConfigDatas = new ArrayList<>();
		for (ExchangeLevelConfData confgData : mixObject.getExchnageLevelConfDataList()) {
			ExchangeConfigData exchangeConfigData = new ExchangeConfigData();
			exchangeConfigData.setExchangeCode(confgData.getExchangeCode());
			// The MIX getter getLocal feeds the SDK setter setIsLocal.
			exchangeConfigData.setIsLocal(confgData.getLocal());
			exchangeConfigData.setSubscriptionAllowedInst(confgData.getSubscriptionAllowedInst());
			exchangeConfigData.setOneSideMinMaxValidation(confgData.getOneSideMinMaxValidation());
			exchangeConfigData.setGtdMaxNoOfDays(confgData.getGtdMaxNoOfDays());
			exchangeConfigDatas.add(exchangeConfigData);
		}
		exchangeConfigList.setExchnageLevelConfDataList(exchangeConfigDatas);
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_EXCHANGE_LEVEL_CONFIG_INFO received");
		return exchangeConfigList;
	}
	
	/**
	 * Maps the rights subscription reply to an SDK SecurityTransfer holding only the response
	 * status and reason, which is all a caller needs to learn the outcome of the request built by
	 * getSecurityTransferObj.
	 */
	protected static CommonObject getRightSubscriptionResponse(MIXObject mixReply){
		com.fenmetor.mtr.mix.beans.SecurityTransfer mixObject = (com.fenmetor.mtr.mix.beans.SecurityTransfer) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.SecurityTransfer commonObj = new com.fenmetor.trade.sdk.core.TradingShared.SecurityTransfer();
		commonObj.setResponseStatus(mixObject.getResponseStatus());
		commonObj.setResponseReason(mixObject.getResponseReason());
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_TRADABLE_RHT_SUBSCRIPTION received");
		return commonObj ;
	}
	
	/**
	 * Maps the subscription details reply into a list of StockTransfer entries plus the portfolio
	 * number. Entries whose symbol is blank are skipped, so the returned list can be shorter than
	 * the reply's.
	 */
	protected static CommonObject getSubscriptionListResponse(MIXObject mixReply){
		SubscriptionDetailsResponse mixObject = (SubscriptionDetailsResponse)mixReply.getTransferObjects()[0];
		ArrayList<StockTransfer> stockTransfers = new  ArrayList<StockTransfer>();
		for(com.fenmetor.mtr.mix.beans.StockTransfer obj :mixObject.getDetailList()){
			StockTransfer stockTransfer = new StockTransfer();
			// Skipping happens after the StockTransfer is created, so a blank-symbol entry just
			// leaves an unused object behind. Whitespace-only symbols count as blank through
			// isNullOrEmptyString.
			if(isNullOrEmptyString(obj.getSymbol())){
				continue;
			}
			stockTransfer.setSymbol(obj.getSymbol());
			stockTransfer.setExchange(obj.getExchange());
			stockTransfer.setPortfolioId(obj.getPortfolioId());
			stockTransfer.setPortfolioNo(obj.getPortfolioNo());
			stockTransfer.setQuantity(obj.getQuantity());
			stockTransfer.setUserId(obj.getUserId());
			stockTransfer.setTransactionDate(obj.getTransactionDate());
			stockTransfer.setStatus(obj.getStatus());
			stockTransfer.setTriggerPrice(obj.getTriggerPrice());
			stockTransfer.setReferenceId(obj.getReferenceId());
			stockTransfer.setPortfolioAvgPrice(obj.getPortfolioAvgPrice());
			stockTransfer.setThePaidAmount(obj.getThePaidAmount());
			stockTransfers.add(stockTransfer);
		}
		com.fenmetor.trade.sdk.core.TradingShared.SubscriptionDetailsResponse subscriptionDetailsResponse = new com.fenmetor.trade.sdk.core.TradingShared.SubscriptionDetailsResponse();
		subscriptionDetailsResponse.setPortfolioNo(mixObject.getPortfolioNo());
		subscriptionDetailsResponse.setDetailList(stockTransfers);
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_RHT_SUBSCRIPTION_DETAILS received");
		return subscriptionDetailsResponse;
	}


	/**
	 * Splits a language sensitive message string (separated by pipes) and returns the part that matches the
	 * language of the shared connection instance. Returns the original string if it cannot be processed.
	 */
	public static String getLangRealtedMessage(String message) {
		// Any exception, including a null message or a null language on the shared connection, is
		// caught below and the input is returned as it came.
		try {
			// split drops trailing empty parts, so "A|" becomes just A. For Arabic this falls back
			// to part 0 and returns A. A leading pipe keeps an empty first part, so "|B" returns
			// an empty string for English.
			String[] msgAry = message.split("\\|");
			// English takes part 0 and Arabic takes part 1. Every other language takes part 2 and
			// falls back to part 0 when there are fewer than three parts. For example, "A|B" with
			// any third language returns A.
			if (TradingConnection.getSharedInstance().getLanguage().equals("EN"))
				return msgAry[0]; // English
			else if (TradingConnection.getSharedInstance().getLanguage().equals("AR"))
				return msgAry.length > 1 ? msgAry[1] : msgAry[0]; // Arabic
			else
				return msgAry.length > 2 ? msgAry[2] : msgAry[0]; // any other language
		} catch (Exception ex) {
			return message;
		}
	}

	/**
	 * Converts an order received from MIX into the SDK's OrderDataObject model, copying all the fields required
	 * by applications built on top of this SDK.
	 */
	public static OrderDataObject convertOrderToOrderDataObject(com.fenmetor.mtr.mix.beans.Order order) {
		// Performs the same per-order field mapping that the list handlers use, as a public helper
		// for a single order. It sets no algo condition, amend or cancel flags, behaviour list or
		// optional profit and loss values, so a caller needing those must set them itself.
		OrderDataObject orderDataObject = new OrderDataObject();
		orderDataObject.setClientOrderID(order.getClOrdID());
		orderDataObject.setCommission(order.getCommission());
		orderDataObject.setCumulativeQuantity(order.getCumulativeQty());
		orderDataObject.setCurrency(order.getCurrency());
		orderDataObject.setExecutionID(order.getExecutionID());
		orderDataObject.setExecutionTransactionType(order.getExecTransType());
		orderDataObject.setHandlingInstruments(order.getHandlingInstruments());
		orderDataObject.setLastPrice(order.getLastPrice());
		orderDataObject.setLastShares(order.getLastShares());
		orderDataObject.setOrderId(order.getOrderID());
		orderDataObject.setOrderQuantity(order.getOrderQty());
		orderDataObject.setOrderStatus(order.getOrdStatus());
		orderDataObject.setOrderType(order.getOrdType());
		orderDataObject.setOriginalClientOrderId(order.getOrigClOrdID());
		orderDataObject.setPrice(order.getPrice());
		orderDataObject.setSecurityId(order.getSecurityID());
		orderDataObject.setOrderSide(order.getSide());
		orderDataObject.setOrderSymbol(order.getSymbol());
		orderDataObject.setText(order.getText());
		orderDataObject.setTimeInForce(order.getTimeInForce());
		orderDataObject.setTransactionTime(order.getTransactionTime());
		orderDataObject.setSettlementType(order.getSettlementType());
		orderDataObject.setStopPrice(order.getStopPrice());
		orderDataObject.setOrderRejectReason(order.getOrdRejectReason());
		orderDataObject.setResponseReason(order.getResponseReason());
		orderDataObject.setMinimumQuantity(order.getMinimumQty());
		orderDataObject.setMaximumFloor(order.getMaxFloor());
		orderDataObject.setExpireTime(order.getExpireTime());
		// Text conversion through String.valueOf applies here as in processOrderList, so the
		// execution type, internal status and amount unit type arrive as strings.
		orderDataObject.setExecutionType(String.valueOf(order.getExecType()));
		orderDataObject.setLeavesQuantity(order.getLeavesQty());
		orderDataObject.setAccuredInterestAmount(order.getAccruedInterestAmount());
		orderDataObject.setSecurityType(order.getSecurityType());
		orderDataObject.setMaturityMonthYear(order.getMaturityMonthYear());
		orderDataObject.setPutOrCall(order.getPutOrCall());
		orderDataObject.setStrikePrice(order.getStrikePrice());
		orderDataObject.setMaturityDay(order.getMaturityDay());
		orderDataObject.setSecurityExchange(order.getSecurityExchange());

		orderDataObject.setPortfolioNo(order.getPortfolioNo());
		orderDataObject.setChannel(order.getChannel());
		orderDataObject.setUserId(order.getUserID());
		orderDataObject.setDealerId(order.getDealerID());
		orderDataObject.setCreatedDate(order.getCreatedDate());
		orderDataObject.setManualRequestStatus(order.getManualRequestStatus());
		orderDataObject.setOrderValue(order.getOrdValue());
		orderDataObject.setTradeWebOrderId(order.getTwOrderID());
		orderDataObject.setMaximumPrice(order.getMaximumPrice());
		orderDataObject.setBrokerId(order.getBrokerID());
		orderDataObject.setSequenceNo(order.getSequenceNumber());
		orderDataObject.setAveragePrice(order.getAveragePrice());
		orderDataObject.setRoutingAccount(order.getRoutingAccount());
		orderDataObject.setIsDayOrder(order.isDayOrder());
		orderDataObject.setBookKeeperId(order.getBookKeeperID());
		orderDataObject.setCrossOrderId(order.getCrossOrderID());
		orderDataObject.setCrossOrderRef(order.getCrossOrderRef());
		orderDataObject.setMarketCode(order.getMarketCode());
		orderDataObject.setMubasherOrderNo(order.getMubasherOrderNumber());
		orderDataObject.setEsisOrderNo(order.getESISOrdNumber());
		orderDataObject.setMubasherSecurityType(order.getMubasherSecurityType());
		orderDataObject.setMessageId(order.getMessageID());
		orderDataObject.setFilledQuantity(order.getFilledQuantity());
		orderDataObject.setIssueSettlingRate(order.getIssueSettlingRate());
		orderDataObject.setClientIP(order.getClientIP());
		orderDataObject.setStopLoss(order.getStopLossTrailPrice());
		orderDataObject.setBestPrice(order.getBestPrice());
		orderDataObject.setExecutionBrokerId(order.getExecutionBrokerID());
		orderDataObject.setSettleCurrency(order.getSettleCurrency());
		orderDataObject.setInstitutionId(order.getInstId());
		orderDataObject.setCumulativeCommission(order.getCumCommission());
		orderDataObject.setCumulativeOrderValue(order.getCumOrderValue());
		orderDataObject.setCumulativeOrderNetValue(order.getCumOrderNetValue());
		orderDataObject.setOrderNetValue(order.getOrderNetValue());
		orderDataObject.setAverageCost(order.getOrderAvgCost());
		orderDataObject.setBrokerClient(order.getBrokerClient());
		orderDataObject.setContraBrokerId(order.getContraBrokerId());
		orderDataObject.setOwnerId(order.getOwnerId());
		orderDataObject.setMaxShow(order.getMaxShow());
		orderDataObject.setTakeProfit(order.getTakeProfit());
		orderDataObject.setLastUpdateTime(order.getLastUpdatedTime());
		orderDataObject.setStopPriceType(order.getStopPxType());
		orderDataObject.setOrderCategory(order.getOrderCategory());
		orderDataObject.setOrderSearchGroup(order.getOrdGroup());
		orderDataObject.setInternalOrderStatus(String.valueOf(order.getInternalOrdStatus()));

		orderDataObject.setDeskOrderReference(order.getDeskOrderRef());
		orderDataObject.setAlgoOrderReference(order.getAlgoOrderRef());
		orderDataObject.setTradingProductCode(order.getProductCode());
		orderDataObject.setTradingProductName(order.getProductName());
		orderDataObject.setAmountUnitType(String.valueOf(order.getAmountUnitType()));
		orderDataObject.setOrderNominalValue(order.getOrderNetValue());
		orderDataObject.setOrderPlacementFee(order.getOrderPlacementFee());

		orderDataObject.setOrderNetAmount(order.getOrderNetAmount());
		orderDataObject.setOrderNetAssetValue(order.getOrderNetAssetValue());

		orderDataObject.setShortSellEnability(order.getShortSell());
		orderDataObject.setCounterPartyId(order.getCounterPartyId());
		orderDataObject.setMasterOrderReference(order.getMasterOrderRef());
		orderDataObject.setGftInstrumentId(order.getGftInstrumentId());

		orderDataObject.setOrderSymbolCode(order.getOrderSymbolCode());
		orderDataObject.setDescription(order.getSideDescription());
		orderDataObject.setShortDesc(order.getSymbolShortDesc1());

		orderDataObject.setCreateDateLg(order.getCreatedDateLg());
		orderDataObject.setRemoteOrderID(order.getRemoteOrderID());

		orderDataObject.setVatAmount(order.getVatAmount());
		orderDataObject.setCumVatAmount(order.getCumVatAmount());
		orderDataObject.setVatPercentage(order.getVatPercentage());

		return orderDataObject;
	}

	/**
	 * Converts the profit and loss reply received from MIX into a ProfitAndLossResponse for the SDK.
	 * Records that fall outside the requested month (report type 1) or the requested first date segment
	 * (report type 2) are dated to the start of the requested period and carry only value and equity figures.
	 */
	protected static CommonObject getProfitLossResponse(MIXObject mixReply) {
		// Trade dates are handled as slash-separated text and compared by part, never parsed as
		// dates. A record or reply trade date without enough slash-separated parts makes the
		// indexing below throw, and nothing in this method catches it.
		ProfitAndLossResponse mixObject = (ProfitAndLossResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse profitAndLossResponse = new com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse();

		ArrayList<ProfitAndLoss> profitAndLossArrayList = new ArrayList<ProfitAndLoss>();

		String objMonth;
		// askMonth starts empty and is filled only on report type 1, which is also the only case
		// that uses it.
		String askMonth = "";

		for (com.fenmetor.mtr.mix.beans.ProfitAndLoss profitAndLoss : mixObject.getProfitLossRec()) {

			boolean isPrevDate = false;
			ProfitAndLoss profitAndLossObj = new ProfitAndLoss();

			// For report type 1 the second part of each date is compared. Both sides are padded to
			// two characters first, so a requested part 3 and a record part 03 both become 03 and
			// match, while a record part 4 does not and marks the record as from a previous
			// period.
			if (mixObject.getReportType() == 1) {
				objMonth = profitAndLoss.getTradeDate().split("/")[1];
				askMonth = mixObject.getTradeDate().split("/")[1];

				if (objMonth.length() == 1)
					objMonth = "0" + objMonth;
				if (askMonth.length() == 1)
					askMonth = "0" + askMonth;

				if (!objMonth.equals(askMonth))
					isPrevDate = true;
			} else if (mixObject.getReportType() == 2) {
				// For report type 2 the first parts of the two dates are compared as text with no
				// padding. Any difference marks the record as previous, so differing padding alone
				// is enough to mark it.
				if (!profitAndLoss.getTradeDate().split("/")[0].equals(mixObject.getTradeDate().split("/")[0]))
					isPrevDate = true;
			}

			// For the previous periods only the value and equity figures are sent to the client
			if (isPrevDate) {
				// Previous-period records are re-dated to the start of the requested period. With
				// report type 1 and a requested month part 3, the date becomes the requested first
				// part, then /03/01. With report type 2 it becomes the first part followed by /01.
				// Only total value, portfolio value and the two equity figures are kept.
				if (mixObject.getReportType() == 1)
					profitAndLossObj.setTradeDate(mixObject.getTradeDate().split("/")[0] + "/" + askMonth + "/01");
				else if (mixObject.getReportType() == 2)
					profitAndLossObj.setTradeDate(mixObject.getTradeDate().split("/")[0] + "/" + "01");

				profitAndLossObj.setTotalAccountValue(profitAndLoss.getTotalAccountValue());
				profitAndLossObj.setPortfolioValue(profitAndLoss.getPortfolioValue());
				profitAndLossObj.setSomEqt(profitAndLoss.getEquitySOM());
				profitAndLossObj.setEomEqt(profitAndLoss.getEquityEOM());

				profitAndLossObj.setDailyMonthly(mixObject.getDailyMonthly());
				profitAndLossObj.setPortfolio(mixObject.getPortfolioID());
			} else {
				// Records in the requested period keep their own date and all figures, including
				// cash and stock movements, profit or loss, commission and trade counts.
				profitAndLossObj.setTradeDate(profitAndLoss.getTradeDate());
				profitAndLossObj.setCashIO(profitAndLoss.getCashIO());
				profitAndLossObj.setTotalAccountValue(profitAndLoss.getTotalAccountValue());
				profitAndLossObj.setProfitloss(profitAndLoss.getProfitloss());
				profitAndLossObj.setTotCommission(profitAndLoss.getTotalCommission());
				profitAndLossObj.setPortfolioValue(profitAndLoss.getPortfolioValue());
				profitAndLossObj.setSymbolsTraded(profitAndLoss.getTotalSymbols());
				profitAndLossObj.setTotalTradesCount(profitAndLoss.getTotalTrades());
				profitAndLossObj.setUnitsTraded(profitAndLoss.getTotalUnits());
				profitAndLossObj.setStockIO(profitAndLoss.getStockIO());

				profitAndLossObj.setSomEqt(profitAndLoss.getEquitySOM());
				profitAndLossObj.setEomEqt(profitAndLoss.getEquityEOM());

				profitAndLossObj.setDailyMonthly(mixObject.getDailyMonthly());
				profitAndLossObj.setPortfolio(mixObject.getPortfolioID());
			}

			profitAndLossArrayList.add(profitAndLossObj);
		}

		// Report-wide values (daily or monthly, portfolio, report type and trade date) are set on
		// the response after the records. The response is built with no arguments and carries no
		// header group or request type.
		profitAndLossResponse.setProfitLossRec(profitAndLossArrayList);
		profitAndLossResponse.setDailyMonthly(mixObject.getDailyMonthly());
		profitAndLossResponse.setPortfolioId(mixObject.getPortfolioID());
		profitAndLossResponse.setReportType(mixObject.getReportType());
		profitAndLossResponse.setTradeDate(mixObject.getTradeDate());

		TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_PROFIT_AND_LOSS received");
		return profitAndLossResponse;
	}

	/**
	 * Converts the daily trade summary reply received from MIX into a DailySummaryResponse object.
	 */
	protected static CommonObject getDailyTradesSummary(MIXObject mixReply) {
		// Maps the daily summary reply into one DayTrade per symbol, each stamped with the reply's
		// own trade date and portfolio rather than any per-record date, plus the two buying power
		// values.
		DailySummaryResponse mixObject = (DailySummaryResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse dailySummaryResponse = new com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse();

		ArrayList<DayTrade> dayTradesArrayList = new ArrayList<DayTrade>();
		for (com.fenmetor.mtr.mix.beans.DayTrade dayTrade : mixObject.getDayTradeRec()) {
			DayTrade dayTradeObj = new DayTrade();
			dayTradeObj.setSymbol(dayTrade.getSymbol());
			dayTradeObj.setExchange(dayTrade.getExchange());
			dayTradeObj.setAverageCost(dayTrade.getAverageCost());
			dayTradeObj.setUnitsBought(dayTrade.getUnitsBought());
			dayTradeObj.setUnitsSold(dayTrade.getUnitsSold());
			dayTradeObj.setBuyTradeCount(dayTrade.getBuyTradeCount());
			dayTradeObj.setSellTradeCount(dayTrade.getSellTradeCount());
			dayTradeObj.setProfitloss(dayTrade.getProfitloss());
			dayTradeObj.setTotalCommission(dayTrade.getTotalCommission());
			// Every record gets the same date and portfolio, taken from the reply bean rather than
			// from the individual record.
			dayTradeObj.setDate(mixObject.getTradeDate());
			dayTradeObj.setPortfolio(mixObject.getPortfolioID());

			dayTradesArrayList.add(dayTradeObj);
		}
		dailySummaryResponse.setDayTradeRec(dayTradesArrayList);
		dailySummaryResponse.setDayTradeBuyingPower(mixObject.getDayTradeBuyingPower());
		dailySummaryResponse.setOvernightBuyingPower(mixObject.getOvernightBuyingPower());
		dailySummaryResponse.setPortfolioID(mixObject.getPortfolioID());
		dailySummaryResponse.setDate(mixObject.getTradeDate());

		TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_DAILY_SUMMARY_REPORT received");

		return dailySummaryResponse;
	}

	/**
	 * Converts the activity trade summary reply received from MIX into a DailySummaryResponse object. Additionally
	 * sets the start date and end date the response contains.
	 */
	protected static CommonObject getActivityTradesSummary(MIXObject mixReply) {
		// Mirrors getDailyTradesSummary for the activity report and adds the reply's start and end
		// dates to the response. Its per-record mapping does not set the exchange, which the daily
		// version does.
		DailySummaryResponse mixObject = (DailySummaryResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse dailySummaryResponse = new com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse();

		ArrayList<DayTrade> dayTradesArrayList = new ArrayList<DayTrade>();
		// Records are stamped with the reply's trade date and portfolio exactly as in the daily
		// summary.
		for (com.fenmetor.mtr.mix.beans.DayTrade dayTrade : mixObject.getDayTradeRec()) {
			DayTrade dayTradeObj = new DayTrade();
			dayTradeObj.setSymbol(dayTrade.getSymbol());
			dayTradeObj.setAverageCost(dayTrade.getAverageCost());
			dayTradeObj.setUnitsBought(dayTrade.getUnitsBought());
			dayTradeObj.setUnitsSold(dayTrade.getUnitsSold());
			dayTradeObj.setBuyTradeCount(dayTrade.getBuyTradeCount());
			dayTradeObj.setSellTradeCount(dayTrade.getSellTradeCount());
			dayTradeObj.setProfitloss(dayTrade.getProfitloss());
			dayTradeObj.setTotalCommission(dayTrade.getTotalCommission());
			dayTradeObj.setDate(mixObject.getTradeDate());
			dayTradeObj.setPortfolio(mixObject.getPortfolioID());

			dayTradesArrayList.add(dayTradeObj);
		}
		dailySummaryResponse.setDayTradeRec(dayTradesArrayList);
		dailySummaryResponse.setDayTradeBuyingPower(mixObject.getDayTradeBuyingPower());
		dailySummaryResponse.setOvernightBuyingPower(mixObject.getOvernightBuyingPower());
		dailySummaryResponse.setPortfolioID(mixObject.getPortfolioID());
		dailySummaryResponse.setDate(mixObject.getTradeDate());
		dailySummaryResponse.setStartDate(mixObject.getStartDate());
		dailySummaryResponse.setEndDate(mixObject.getEndDate());

		TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_ACTIVITY_TRADE_REPORT received");

		return dailySummaryResponse;
	}

	/**
	 * Converts the activity cash summary reply received from MIX into a ProfitAndLossResponse object.
	 */
	protected static CommonObject getActivityCashSummary(MIXObject mixReply) {
		// Reads the same ProfitAndLossResponse bean as getProfitLossResponse but does no
		// previous-period check. Every record keeps its own date and all figures, and the response
		// also gets the cash account number and the start and end dates.
		ProfitAndLossResponse mixObject = (ProfitAndLossResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse profitAndLossResponse = new com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse();

		ArrayList<ProfitAndLoss> profitAndLossArrayList = new ArrayList<ProfitAndLoss>();

		for (com.fenmetor.mtr.mix.beans.ProfitAndLoss profitAndLoss : mixObject.getProfitLossRec()) {
			ProfitAndLoss profitAndLossObj = new ProfitAndLoss();
			profitAndLossObj.setTradeDate(profitAndLoss.getTradeDate());
			profitAndLossObj.setCashIO(profitAndLoss.getCashIO());
			profitAndLossObj.setTotalAccountValue(profitAndLoss.getTotalAccountValue());
			profitAndLossObj.setProfitloss(profitAndLoss.getProfitloss());
			profitAndLossObj.setTotCommission(profitAndLoss.getTotalCommission());
			profitAndLossObj.setPortfolioValue(profitAndLoss.getPortfolioValue());
			profitAndLossObj.setSymbolsTraded(profitAndLoss.getTotalSymbols());
			profitAndLossObj.setTotalTradesCount(profitAndLoss.getTotalTrades());
			profitAndLossObj.setUnitsTraded(profitAndLoss.getTotalUnits());
			profitAndLossObj.setStockIO(profitAndLoss.getStockIO());

			profitAndLossObj.setSomEqt(profitAndLoss.getEquitySOM());
			profitAndLossObj.setEomEqt(profitAndLoss.getEquityEOM());

			profitAndLossObj.setDailyMonthly(mixObject.getDailyMonthly());
			profitAndLossObj.setPortfolio(mixObject.getPortfolioID());
			profitAndLossArrayList.add(profitAndLossObj);
		}

		profitAndLossResponse.setProfitLossRec(profitAndLossArrayList);
		profitAndLossResponse.setDailyMonthly(mixObject.getDailyMonthly());
		profitAndLossResponse.setPortfolioId(mixObject.getPortfolioID());
		profitAndLossResponse.setReportType(mixObject.getReportType());
		profitAndLossResponse.setTradeDate(mixObject.getTradeDate());
		profitAndLossResponse.setCashAccNumber(mixObject.getCashAccNumber());
		profitAndLossResponse.setStartDate(mixObject.getStartDate());
		profitAndLossResponse.setEndDate(mixObject.getEndDate());

		TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_PROFIT_AND_LOSS received");
		return profitAndLossResponse;
	}

	/**
	 * Converts the customer trade detail reply received from MIX into a CustomerTradeDetailResponse object.
	 */
	protected static CommonObject processTradeDetailResponse(MIXObject mixReply) {

		// Maps the customer trade detail reply, tagged with the header's group and request type.
		// Customer-wide totals are set first, then each TradeRecord becomes a TradeRecordData with
		// side, date, value, counts and both commission figures.
		CustomerTradeDetailsResponse mixObject = (CustomerTradeDetailsResponse) mixReply.getTransferObjects()[0];
		CustomerTradeDetailResponse commonObject = new CustomerTradeDetailResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

		commonObject.setCustomerID(mixObject.getCustomerID());
		commonObject.setTurnOver(mixObject.getTurnOver());
		commonObject.setRealizedProfit(mixObject.getRealizedProfit());
		commonObject.setTotalTransactions(mixObject.getTotalTransactions());
		commonObject.setTotalTransactions(mixObject.getTotalTransactions());
		commonObject.setTotalCommission(mixObject.getTotalCommission());
		commonObject.setTotalDiscountedCommission(mixObject.getTotalDiscountedCommission());
		commonObject.setSequenceNo(mixObject.getSequenceNo());
		commonObject.setCashAccount(mixObject.getCashAccount());
		commonObject.setCategory(mixObject.getCategory());

		// Trade records keep reply order and are added to the list the response itself holds, so
		// an empty reply list leaves that list empty.
		for (TradeRecord mixRec : mixObject.getTradeRecordList()) {
			TradeRecordData commonRec = new TradeRecordData();
			commonRec.setSide(mixRec.getSide());
			commonRec.setTradingDate(mixRec.getTradingDate());
			commonRec.setTradeValue(mixRec.getTradeValue());
			commonRec.setNoOfExecutions(mixRec.getNoOfExecutions());
			commonRec.setNoOfTransactions(mixRec.getNoOfTransactions());
			commonRec.setCommission(mixRec.getCommission());
			commonRec.setDiscountedCommission(mixRec.getDiscountedCommission());
			commonObject.getTradeRecordList().add(commonRec);
		}
		TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_DAILY_TURNOVER received");
		return commonObject;
	}
}
