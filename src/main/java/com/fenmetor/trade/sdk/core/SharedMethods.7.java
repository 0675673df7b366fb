package com.fenmetor.trade.sdk.core;
import com.fenmetor.mtr.mix.beans.CustomerTradeDetailsResponse;
import com.fenmetor.mtr.mix.beans.DailySummaryResponse;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.mtr.mix.beans.ProfitAndLossResponse;
import com.fenmetor.mtr.mix.beans.TradeRecord;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.CustomerTradeDetailResponse;
import com.fenmetor.trade.sdk.core.TradingShared.Order;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLoss;
import com.fenmetor.trade.sdk.core.TradingShared.TradeRecordData;
import com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DayTrade;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.util.ArrayList;

/**
 * Static helpers, among them converters that turn order, profit and loss, daily summary,
 * activity and trade detail replies from the MIX layer into the SDK's own response and data objects.
 */
public class SharedMethods {

	/**
	 * Splits a language sensitive message string (separated by pipes) and returns the part that matches the
	 * language of the shared connection instance. Returns the original string if it cannot be processed.
	 */
	public static String getLangRealtedMessage(String message) {
		// A null message, a null language or any other failure lands in the catch, which returns
		// the message unchanged, so a null message comes back as null.
		try {
			// The pipe is escaped because split takes a regex. String.split drops trailing empty
			// segments, so "a|b|" gives two parts and a third language would fall back to part 0.
			String[] msgAry = message.split("\\|");
			// The language is read from the shared connection on every call, so it always matches
			// whatever is set at that moment.
			if (TradingConnection.getSharedInstance().getLanguage().equals("EN"))
				return msgAry[0]; // English
			else if (TradingConnection.getSharedInstance().getLanguage().equals("AR"))
				return msgAry.length > 1 ? msgAry[1] : msgAry[0]; // Arabic
			else
				return msgAry.length > 2 ? msgAry[2] : msgAry[0]; // any other language
		} catch (Exception ex) {
			// Only exceptions reach here. A message with no pipe still goes through the try and is
			// returned whole as part 0.
			return message;
		}
	}

	/**
	 * Converts an order received from MIX into the SDK's OrderDataObject model, copying all the fields required
	 * by applications built on top of this SDK.
	 */
	public static OrderDataObject convertOrderToOrderDataObject(com.fenmetor.mtr.mix.beans.Order order) {
		// There is no null check, so a null order throws NullPointerException on the first getter.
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
		// String.valueOf turns the exec type into text. If the getter returns an object, a null
		// becomes the text "null" rather than null.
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
		// Converted to text the same way, so a null object becomes "null".
		orderDataObject.setInternalOrderStatus(String.valueOf(order.getInternalOrdStatus()));

		orderDataObject.setDeskOrderReference(order.getDeskOrderRef());
		orderDataObject.setAlgoOrderReference(order.getAlgoOrderRef());
		orderDataObject.setTradingProductCode(order.getProductCode());
		orderDataObject.setTradingProductName(order.getProductName());
		// Converted to text the same way as the exec type.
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
		orderDataObject.setRemoteOrderID(orderDataObject.getRemoteOrderID());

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
		// The reply must carry at least one transfer object and the first must be a MIX
		// ProfitAndLossResponse. Otherwise an ArrayIndexOutOfBoundsException or ClassCastException
		// reaches the caller.
		ProfitAndLossResponse mixObject = (ProfitAndLossResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse profitAndLossResponse = new com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse();

		ArrayList<ProfitAndLoss> profitAndLossArrayList = new ArrayList<ProfitAndLoss>();

		String objMonth;
		// askMonth is only assigned in the report type 1 branch. Starting it empty keeps the
		// compiler satisfied, and it is read again only under report type 1.
		String askMonth = "";

		for (com.fenmetor.mtr.mix.beans.ProfitAndLoss profitAndLoss : mixObject.getProfitLossRec()) {

			boolean isPrevDate = false;
			ProfitAndLoss profitAndLossObj = new ProfitAndLoss();

			// Any report type other than 1 or 2 leaves isPrevDate false, so every record goes
			// through the full copy branch.
			if (mixObject.getReportType() == 1) {
				// Trade dates are split on "/" and segment 1 is taken as the month. A date with
				// fewer than two segments throws here, and nothing in this method catches it.
				objMonth = profitAndLoss.getTradeDate().split("/")[1];
				askMonth = mixObject.getTradeDate().split("/")[1];

				// Single digit months are padded so the compare is by value, not by width: "3" and
				// "03" both become "03" and count as the same month.
				if (objMonth.length() == 1)
					objMonth = "0" + objMonth;
				if (askMonth.length() == 1)
					askMonth = "0" + askMonth;

				// Any record whose month differs from the requested one is treated as an earlier
				// period, whatever its year.
				if (!objMonth.equals(askMonth))
					isPrevDate = true;
			} else if (mixObject.getReportType() == 2) {
				// Report type 2 compares only the first date segment, with no padding, so "5" and
				// "05" count as different.
				if (!profitAndLoss.getTradeDate().split("/")[0].equals(mixObject.getTradeDate().split("/")[0]))
					isPrevDate = true;
			}

			// For the previous periods only the value and equity figures are sent to the client
			if (isPrevDate) {
				// An earlier period record is re-dated to the first day of the requested period.
				// For type 1 with a request whose first segment is Y and month "3", the date
				// becomes "Y/03/01". For type 2 it becomes "Y/01".
				if (mixObject.getReportType() == 1)
					profitAndLossObj.setTradeDate(mixObject.getTradeDate().split("/")[0] + "/" + askMonth + "/01");
				else if (mixObject.getReportType() == 2)
					profitAndLossObj.setTradeDate(mixObject.getTradeDate().split("/")[0] + "/" + "01");

				// Only the value and equity figures are carried. Cash, stock, profit/loss,
				// commission and trade counts stay at their defaults, so clients can tell an
				// opening balance row from a trading row.
				profitAndLossObj.setTotalAccountValue(profitAndLoss.getTotalAccountValue());
				profitAndLossObj.setPortfolioValue(profitAndLoss.getPortfolioValue());
				profitAndLossObj.setSomEqt(profitAndLoss.getEquitySOM());
				profitAndLossObj.setEomEqt(profitAndLoss.getEquityEOM());

				// Daily/monthly and portfolio come from the reply header, not the record, so every
				// row in one reply shares them.
				profitAndLossObj.setDailyMonthly(mixObject.getDailyMonthly());
				profitAndLossObj.setPortfolio(mixObject.getPortfolioID());
			} else {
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

			// Every input record yields exactly one output record, in the same order. An empty
			// record list gives an empty list, not null.
			profitAndLossArrayList.add(profitAndLossObj);
		}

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
		// Same precondition as the profit and loss converter. The first transfer object must be a
		// MIX DailySummaryResponse.
		DailySummaryResponse mixObject = (DailySummaryResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse dailySummaryResponse = new com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse();

		ArrayList<DayTrade> dayTradesArrayList = new ArrayList<DayTrade>();
		for (com.fenmetor.mtr.mix.beans.DayTrade dayTrade : mixObject.getDayTradeRec()) {
			DayTrade dayTradeObj = new DayTrade();
			dayTradeObj.setSymbol(dayTrade.getSymbol());
			dayTradeObj.setExchange(dayTrade.getExchange());
			dayTradeObj.setAverageCost(dayTrade.getAverageCost());
			// The unit counts are narrowed to int. Any fraction is dropped, and values beyond the
			// int range wrap around.
			dayTradeObj.setUnitsBought((int) dayTrade.getUnitsBought());
			dayTradeObj.setUnitsSold((int) dayTrade.getUnitsSold());
			dayTradeObj.setBuyTradeCount(dayTrade.getBuyTradeCount());
			dayTradeObj.setSellTradeCount(dayTrade.getSellTradeCount());
			dayTradeObj.setProfitloss(dayTrade.getProfitloss());
			dayTradeObj.setTotalCommission(dayTrade.getTotalCommission());
			// Each row takes the reply's trade date and portfolio, not values of its own.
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
		// Same conversion as the daily summary, plus start and end dates. Exchange is not set on
		// these rows.
		DailySummaryResponse mixObject = (DailySummaryResponse) mixReply.getTransferObjects()[0];
		com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse dailySummaryResponse = new com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal.DailySummaryResponse();

		ArrayList<DayTrade> dayTradesArrayList = new ArrayList<DayTrade>();
		for (com.fenmetor.mtr.mix.beans.DayTrade dayTrade : mixObject.getDayTradeRec()) {
			DayTrade dayTradeObj = new DayTrade();
			dayTradeObj.setSymbol(dayTrade.getSymbol());
			dayTradeObj.setAverageCost(dayTrade.getAverageCost());
			// Same int narrowing as in the daily summary, so fractions are dropped and large
			// values wrap.
			dayTradeObj.setUnitsBought((int) dayTrade.getUnitsBought());
			dayTradeObj.setUnitsSold((int) dayTrade.getUnitsSold());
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
		// Unlike getProfitLossResponse, no records are re-dated or trimmed here. Every field is
		// copied as received, and the cash account and date range are added.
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

		CustomerTradeDetailsResponse mixObject = (CustomerTradeDetailsResponse) mixReply.getTransferObjects()[0];
		// The response is built with the reply header's group and request type, so the caller can
		// route it like the request it answers.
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

		// A null trade record list throws here. An empty one leaves the response's list as
		// constructed.
		for (TradeRecord mixRec : mixObject.getTradeRecordList()) {
			TradeRecordData commonRec = new TradeRecordData();
			commonRec.setSide(mixRec.getSide());
			commonRec.setTradingDate(mixRec.getTradingDate());
			commonRec.setTradeValue(mixRec.getTradeValue());
			commonRec.setNoOfExecutions(mixRec.getNoOfExecutions());
			commonRec.setNoOfTransactions(mixRec.getNoOfTransactions());
			commonRec.setCommission(mixRec.getCommission());
			commonRec.setDiscountedCommission(mixRec.getDiscountedCommission());
			// Records are appended to the list the response object already holds, so that getter
			// must return a live, mutable list.
			commonObject.getTradeRecordList().add(commonRec);
		}
		TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_DAILY_TURNOVER received");
		return commonObject;
	}
}
