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

/**
 * Static helpers that turn SDK request objects into the MIX bean classes. Each converter builds a
 * fresh bean and copies fields across one by one, so a field added to an SDK object is not sent
 * until it is copied here too.
 */
public class SharedMethods {
    /**
     * This is the ASCII file-separator control character (0x1C). It can join the parts of a symbol
     * key because it does not occur in ordinary symbol or exchange text.
     */
    public static final String SYMBOL_KEY_SEPARATOR = "\u001C";
    public static final String ALL_KEY = "ALL";
    private static HashMap<String, CommissionInquiryObject> commissionRequests = new HashMap<>();

    /**
     * Wraps a request in the MIX envelope chosen by its group, request type and path, and attaches
     * the matching converted bean. The instanceof checks run in order and the first match wins. If
     * one SDK type extends another, the subtype must be tested before its parent, or it will be
     * converted as the parent. A type that matches no branch is returned with the envelope from
     * the store and no transfer objects set here.
     */
    public static MIXObject getMixObject(CommonObject obj) {
        // The envelope is fetched before the type is known. The Pulse branch below throws this one
        // away and fetches a different kind.
        MIXObject mixObj = MixStore.getSharedInstance().getMixObject(obj.group, obj.requestType, obj.path);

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
            // Pulse requests need the pulse envelope, so this envelope replaces the one fetched
            // above, still keyed by the same group, request type and path.
            mixObj = MixStore.getSharedInstance().getPulsMixObject(obj.group, obj.requestType, obj.path);
            // The session ID is written into the header only when the pulse carries a non-empty
            // one. Otherwise the header keeps whatever the pulse envelope already holds.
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
            mixObj.setTransferObjects(SharedMethods.getSecurityTransferObj((RightsSubscriptionRequest)obj));
        }
        else if (obj instanceof TermsAndConditionsRequest){
            mixObj.setTransferObjects(SharedMethods.getTermsAndConditionsTransferObj((TermsAndConditionsRequest)obj));
        }

        // Also returned when no branch matched, so callers can always expect a non-null envelope
        // as long as the store returns one.
        return mixObj;
    }

    /**
     * Copies only the IP, user ID and transaction password. Other fields on the SDK request are
     * not sent by this converter.
     */
    private static com.fenmetor.mtr.mix.beans.AuthenticationRequest getAuthenticationRequestMixObject(AuthenticationRequest obj) {
        com.fenmetor.mtr.mix.beans.AuthenticationRequest mixObj = new com.fenmetor.mtr.mix.beans.AuthenticationRequest();
        mixObj.setIp(obj.getIp());
        mixObj.setUserId(obj.getUserId());
        mixObj.setTxnPassword(obj.getTransactionPassword());
        return mixObj;
    }

    /**
     * Field-by-field copy of a cash transfer. Every value is copied as it is, including nulls,
     * except the source number guarded below.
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
        // A null source number is skipped, so the bean keeps its own default rather than being set
        // to null.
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
     * Carries both the login and the trading password pairs. Which pair applies is left to the
     * change type, which is copied unchanged.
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
     * Copies the user, result, message and message code straight across.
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
     * Copies the portfolio number and its new alias.
     */
    private static com.fenmetor.mtr.mix.beans.EditPortfolioAliasRequest getEditPortfolioAliasRequestMixObject(EditPortfolioAliasRequest obj) {
        com.fenmetor.mtr.mix.beans.EditPortfolioAliasRequest mixObj = new com.fenmetor.mtr.mix.beans.EditPortfolioAliasRequest();
        mixObj.setPortfolioNumber(obj.getPortfolioNumber());
        mixObj.setPortfolioAlias(obj.getPortfolioAlias());
        return mixObj;
    }

    /**
     * Builds the general inquiry bean. Every field is copied as it is except the ID and the paging
     * guarded below.
     */
    private static com.fenmetor.mtr.mix.beans.InquiryObject getInquiryMixObject(InquiryObject obj) {
        com.fenmetor.mtr.mix.beans.InquiryObject mixObj = new com.fenmetor.mtr.mix.beans.InquiryObject();
        mixObj.setUserID(obj.getUserID());
        mixObj.setPortfolioID(obj.getPortfolioID());
        mixObj.setStartDate(obj.getStartDate());
        mixObj.setEndDate(obj.getEndDate());
        mixObj.setSequenceNo(obj.getSequenceNo());
        mixObj.setFileName(obj.getFileName());
        // A null ID is skipped, so the bean keeps its own default.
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
        // The SDK getter is named for side, while the bean names it order side.
        mixObj.setOrderSide(obj.getSide());

        // Paging is optional. With no paging on the request, no Pagination bean is attached. When
        // present, all five paging values are copied into a new bean rather than passing the SDK
        // object through.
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

    /**
     * Copies the exchange, customer, institution and product code used to ask for marginable
     * symbols.
     */
    private static com.fenmetor.mtr.mix.beans.MarginableSymbolRequest getMarginableSymbolRequestMixObject(MarginableSymbolRequest obj) {
        com.fenmetor.mtr.mix.beans.MarginableSymbolRequest mixObj = new com.fenmetor.mtr.mix.beans.MarginableSymbolRequest();
        mixObj.setExchange(obj.getExchange());
        mixObj.setCustomerID(obj.getCustomerID());
        mixObj.setInstitutionID(obj.getInstitutionID());
        mixObj.setProductCode(obj.getProductCode());
        return mixObj;
    }

    /**
     * Builds an order commission request from a commission inquiry.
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
        // The bean takes the sequence number as text, so it is converted here. For example, 42 is
        // sent as "42".
        mixObj.setSequenceNumber(obj.getSequenceNumber() + "");
        mixObj.setSide(obj.getSide());
        // Settle type is always sent as 0, whatever the inquiry holds.
        mixObj.setSettleType(0);
        mixObj.setTimeInForce(obj.getTimeInForce());
        mixObj.setExpireTime(obj.getExpireTime());
        mixObj.setMarketCode(obj.getMarketCode());
        // The algo condition and the order category are sent together, and only when an algo
        // condition exists. Without one, neither is set, even if the inquiry has a category.
        if(obj.getAlgoCondition() != null)
        {
            mixObj.setAlgoCondition(obj.getAlgoCondition());
            mixObj.setOrderCategory(obj.getOrderCategory());
        }
        return mixObj;
    }

    /**
     * Flat copy of the common inquiry fields. Nulls and zeros pass through unchanged.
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
     * Field-by-field copy of an order. Almost everything is copied as it is. Only the two order
     * numbers and the created-date value below are filtered.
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
        // Only positive numbers are copied, so zero or a negative value leaves the bean at its own
        // default instead of overwriting it.
        if(obj.getMubasherOrderNumber() > 0)
            mixObj.setMubasherOrderNumber(obj.getMubasherOrderNumber());
        // Same rule as above: a value of zero or less is not sent.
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
        // Negative values are skipped and the bean keeps its default. Zero and above are copied,
        // so 0 is sent while -1 is not.
        if(obj.getCreatedDateLg() > -1)
            mixObj.setCreatedDateLg(obj.getCreatedDateLg());
        return mixObj;
    }

}
