package com.fenmetor.trade.sdk.core;
import com.fenmetor.mtr.mix.beans.BasketOrder;
import com.fenmetor.mtr.mix.beans.CashTransferListResponse;
import com.fenmetor.mtr.mix.beans.ExchangeLevelConfData;
import com.fenmetor.mtr.mix.beans.ExchangeLevelConfig;
import com.fenmetor.mtr.mix.beans.ExchangeRates;
import com.fenmetor.mtr.mix.beans.ExchangeRatesResponce;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.mtr.mix.beans.SubscriptionDetailsResponse;
import com.fenmetor.mtr.mix.beans.TIFRuleResponse;
import com.fenmetor.mtr.mix.beans.TransferObject;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.Alert;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.AlertAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.AlertListInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketListData;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.OrdBsktAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.OrdDataBsktAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.CashTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.CommissionInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeConfigData;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeConfigList;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeRatesResponse;
import com.fenmetor.trade.sdk.core.TradingShared.StockTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.TIFTypesResponse;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedMethods {
	/**
	 * This static map holds pending commission inquiries keyed by sequence number. It is shared by
	 * every caller in the process, entries are never removed here, and a later request with the
	 * same sequence number replaces the earlier one.
	 */
	private static HashMap<String,CommissionInquiryObject> commissionRequests=new HashMap<String,CommissionInquiryObject>();
	
	
	/**
	 * Converts a single-basket reply. Only the first transfer object is read, and it must be a MIX
	 * Basket or the cast fails.
	 */
	protected static CommonObject processBasket(MIXObject mixReply) {
		Basket basket = new Basket();
		// An empty transfer-object array makes this index throw ArrayIndexOutOfBoundsException.
		// The same holds for every method here that reads element 0.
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
	 * Builds one common Basket per transfer object, each carrying the reply header's group and
	 * request type. Every transfer object must be a MIX Basket.
	 */
	protected static CommonObject processAllBasketData(MIXObject mixReply) {
		BasketListData basketListData = new BasketListData(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		com.fenmetor.mtr.mix.beans.Basket mixBasket = null;
		Basket proBasket = null;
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
			// Each basket order is wrapped in an adapter and is not copied field by field. The
			// adapter's behaviour is defined by OrdDataBsktAdapter.
			for(BasketOrder bsktOrder : mixBasket.getBasketOrderList()){
				orderDataObjects.add(new OrdDataBsktAdapter(bsktOrder ));
			}
			proBasket.setBasketOrderList(orderDataObjects);
			// Called once per basket, so whether BasketListData keeps every basket or only the
			// last one depends on setBasket.
			basketListData.setBasket(proBasket);
		}	
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_BASKET_LIST received");
		return basketListData;
	}
	
	/**
	 * The reply carries one basket-order request, which becomes a single-order basket. Only the
	 * basket code is taken from the request; name, status and expiry stay unset.
	 */
	protected static CommonObject processBasketOrderData(MIXObject mixReply) {
		com.fenmetor.mtr.mix.beans.BasketOrderRequest orderRequest = (com.fenmetor.mtr.mix.beans.BasketOrderRequest)mixReply.getTransferObjects()[0];
		BasketListData basketListData = new BasketListData(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		Basket proBasket = new Basket();
		proBasket.setGroup(mixReply.getMIXHeader().getGroup());
		proBasket.setRequestType(mixReply.getMIXHeader().getRequestType());
		proBasket.setCode(orderRequest.getBasketCode());			
		List<OrderDataObject> dataObjects = new ArrayList<OrderDataObject>();		
		OrdBsktAdapter ordBsktAdapter = new OrdBsktAdapter(orderRequest);
		// The request is wrapped twice, first as a basket order and then as order data, so it fits
		// the OrderDataObject list.
		OrdDataBsktAdapter ordDataBsktAdapter = new OrdDataBsktAdapter(ordBsktAdapter);	
		dataObjects.add(ordDataBsktAdapter);
		proBasket.setBasketOrderList(dataObjects);
		basketListData.setBasket(proBasket);
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_MASTER_BASKET_ORDER received");
		return basketListData;
	}
	
	
	/**
	 * Alert-list and delete-alert replies share one payload shape, so both go through the same
	 * converter.
	 */
	protected static CommonObject processAllAlertData (MIXObject mixReply){
		return getAlertInquiryFromMIX(mixReply); 
	}

	protected static CommonObject processDeleteAlert(MIXObject mixReply) {
		return getAlertInquiryFromMIX(mixReply); 		
	}
	
	private static AlertListInquiryObject getAlertInquiryFromMIX(MIXObject mixObject) {
		com.fenmetor.mtr.mix.beans.AlertListInquiryObject alertRequest = (com.fenmetor.mtr.mix.beans.AlertListInquiryObject)mixObject.getTransferObjects()[0];
		AlertListInquiryObject alertListInquiryObject = new AlertListInquiryObject();
		alertListInquiryObject.setGroup(mixObject.getMIXHeader().getGroup());
		alertListInquiryObject.setRequestType(mixObject.getMIXHeader().getRequestType());

		List<Alert> alertList =  new ArrayList<Alert>();
		AlertAdapter alertAdapter = null;
		// The alerts are wrapped in adapters in the order received. An empty list yields an empty
		// alert list, but the message status is still set.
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
	 * The adapter itself is returned, so group and request type are set on the wrapping object.
	 */
	private static Alert getAlertFromMIX(MIXObject mixObj) {
		com.fenmetor.mtr.mix.beans.Alert alertRequest = (com.fenmetor.mtr.mix.beans.Alert)mixObj.getTransferObjects()[0];
		AlertAdapter alertAdapter = new AlertAdapter(alertRequest);
		alertAdapter.setGroup(mixObj.getMIXHeader().getGroup());
		alertAdapter.setRequestType(mixObj.getMIXHeader().getRequestType());
		return  alertAdapter;  
	}
	
	/**
	 * Copies each exchange-rate record, which holds a user, a base and target currency pair, and
	 * buy and sell rates, into the response's own list in the order received.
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

			// Records are added to the list the response object creates, so that list must exist
			// after construction.
			commonObject.getExchRates().add(commonRecord);
		}
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_EXCHANGE_RATE received");
		return commonObject;
	}
	
	/**
	 * Return withdraw response object
	 */
	protected static CommonObject processWithdrawalResponse(MIXObject mixReply) {
		// Copies every field of the reply's first CashTransfer into the common bean one by one.
		// Any field added to the bean must be added here and in setPendingFundTransfer.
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
		// The getter and setter spell this field's capitals differently, getODLimit and
		// setoDLimit, and both are the overdraft limit field.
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
	 * This handler returns null, so callers must handle a null result.
	 */
	protected static CommonObject processDepositResponse(MIXObject mixReply) {
		return null;
	}
	
	protected static CommonObject processCashTransferResponce(MIXObject mixReply) {
		return null;
	}
	
	/**
	 * Converts a page of cash transfers. The reply's sequence number is copied so the response can
	 * be matched to its request.
	 */
	protected static CommonObject setPendingFundTransfer(MIXObject mixReply) {
		CashTransferListResponse mixObject = (CashTransferListResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.CashTransferListResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.CashTransferListResponse(
				mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
		com.fenmetor.trade.sdk.core.TradingShared.CashTransfer commonRecord;
		commonObject.setSequenceNumber(mixObject.getSequenceNumber());
		// Pagination is optional in the reply, so getPages on the response stays unset when the
		// reply has no paging data.
		if (mixObject.getPages() != null) {
			com.fenmetor.trade.sdk.core.TradingShared.Pagination pagComObj = new com.fenmetor.trade.sdk.core.TradingShared.Pagination();
			pagComObj.setStartingSequenceNumber(mixObject.getPages().getStartingSequenceNumber());
			pagComObj.setPagingType(mixObject.getPages().getPagingType());
			pagComObj.setNextPageAvailable(mixObject.getPages().getIsNextPageAvailable());
			pagComObj.setPageWidth(mixObject.getPages().getPageWidth());
			pagComObj.setTotalNumberOfRecords(mixObject.getPages().getTotalNumberOfRecords());
			commonObject.setPages(pagComObj);
		}
		// The per-record copy matches processWithdrawalResponse field for field, except that group
		// and request type are set only on the list response and not on each record.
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
	 * The TIF rule list is passed through as the same list reference, so group and request type
	 * are not set on this response.
	 */
	protected static CommonObject updateTIFTypes(MIXObject mixReply) {
		TIFRuleResponse mixObject = (TIFRuleResponse) mixReply.getTransferObjects()[0];
		TIFTypesResponse commonObject = new TIFTypesResponse();
		commonObject.setTifRuleArrayList(mixObject.getTIFRuleList());
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_TIF_TYPES received");
		return commonObject;
	}
	
	protected static CommonObject cancelFundTransfer(MIXObject mixReply) {
		return null;
	}
	
	
	/**
	 * The request's sequence number becomes the key, and a HashMap accepts null, so at most one
	 * request can be stored under a null sequence number.
	 */
	public static void addCommissionRequest(CommissionInquiryObject request) {
		commissionRequests.put(request.getSequenceNumber(), request);
	}
	
	/**
	 * Returns null when no request was stored under this sequence number.
	 */
	public static CommissionInquiryObject getCommissionRequest(String seguence) {
		return commissionRequests.get(seguence);
	}
	
	/**
	 * Strings made only of spaces or other characters that String.trim removes are treated as
	 * empty, so " " returns true.
	 */
	public static boolean isNullOrEmptyString(String string) {
		return string == null || string.trim().isEmpty();
	}

	/**
	 * Returns symbolId of the given symbol<br>
	 * format is exchange[dilimeter]symbolCode[dilimeter]contributor
	 */
	public static String getSymbolKey(String symbol, String exchange, String contributor) {
		// The contributor falls back to the exchange before the null check below, so a key built
		// without a contributor matches one built with the exchange passed explicitly as the
		// contributor.
		if (SharedMethods.isNullOrEmptyString(contributor)) {
			contributor = exchange;
		}

		// Exchange and symbol are both required, and a null return means no key. A blank or
		// whitespace-only value counts as missing, the same as null.
		if (SharedMethods.isNullOrEmptyString(exchange) || SharedMethods.isNullOrEmptyString(symbol)) {
			return null;
		}
		// The three parts are joined with U+001C, the ASCII file-separator control character, so a
		// key splits back into exchange, symbol and contributor. For exchange "TDWL", symbol
		// "1010" and no contributor, the key is TDWL, 1010 and TDWL joined by that separator.
		return exchange + "\u001c" + symbol + "\u001c" + contributor;
	}
	/**
	 * Maps each exchange-level configuration entry in order. The source list getter is spelled
	 * getExchnageLevelConfDataList and must be used exactly as written.
	 */
	protected static CommonObject getRightSubscriptionTypeList(MIXObject mixReply){
		ExchangeLevelConfig mixObject = (ExchangeLevelConfig) mixReply.getTransferObjects()[0];
		ExchangeConfigList exchangeConfigList = new ExchangeConfigList();
		ArrayList<ExchangeConfigData> exchangeConfigDatas = new ArrayList<>();
		for (ExchangeLevelConfData confgData : mixObject.getExchnageLevelConfDataList()) {
			ExchangeConfigData exchangeConfigData = new ExchangeConfigData();
			exchangeConfigData.setExchangeCode(confgData.getExchangeCode());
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
	 * Only the status and reason of the rights subscription are carried over, and no header fields
	 * are set.
	 */
	protected static CommonObject getRightSubscriptionResponse(MIXObject mixReply){
		com.fenmetor.mtr.mix.beans.SecurityTransfer mixObject = (com.fenmetor.mtr.mix.beans.SecurityTransfer) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.SecurityTransfer commonObj = new com.fenmetor.trade.sdk.core.TradingShared.SecurityTransfer();
		commonObj.setResponseStatus(mixObject.getResponseStatus());
		commonObj.setResponseReason(mixObject.getResponseReason());
		TradeSDKLogger.log(SharedMethods.class , "RESPONSE_TYPE_TRADABLE_RHT_SUBSCRIPTION received");
		return commonObj ;
	}
	
	protected static CommonObject getSubscriptionListResponse(MIXObject mixReply){
		SubscriptionDetailsResponse mixObject = (SubscriptionDetailsResponse)mixReply.getTransferObjects()[0];
		ArrayList<StockTransfer> stockTransfers = new  ArrayList<StockTransfer>();
		// Entries with a null or blank symbol are skipped, so the result list can be shorter than
		// the reply's detail list.
		for(com.fenmetor.mtr.mix.beans.StockTransfer obj :mixObject.getDetailList()){
			// The bean is created before the symbol check, so skipped entries just discard it.
			StockTransfer stockTransfer = new StockTransfer();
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
}
