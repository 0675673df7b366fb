/*
 * Collects profit-and-loss responses per portfolio and produces per-date sums converted into one
 * currency. processResponse routes each ProfitAndLossResponse by its daily/monthly flag. Flag 1
 * goes to monthToDateList and flag 2 to yearToDateList, each keyed by portfolio, and only when the
 * trade date is the current month or year. Every response is then gap-filled and added into
 * mtdList or ytdList, keyed by the response's trade date. Observers are notified after each step.
 * getMonthToDatePLList and getYearToDatePLList rebuild the summed maps and running totals on each
 * call, so the total and previous-day getters reflect the last such call.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLoss;
import com.fenmetor.trade.sdk.core.TradingShared.ProfitAndLossResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ProfitLossDataStore extends AbstractTradingDataStore implements DfnObservable {

	/**
	 * Created on the first getSharedInstance call and reused afterwards.
	 */
	private static ProfitLossDataStore pldatastore;
	/**
	 * Current-month daily records, keyed by portfolio id; a later response for the same portfolio
	 * replaces its whole list.
	 */
	protected Hashtable<String, ArrayList<ProfitLossObject>> monthToDateList;
	protected Hashtable<String, ArrayList<ProfitLossObject>> yearToDateList;

	/**
	 * Per-date sums across all portfolios, rebuilt by processMTDList; null until
	 * getMonthToDatePLList is first called.
	 */
	protected Hashtable<String, ProfitLossObject> monthToDateAllList;
	protected Hashtable<String, ProfitLossObject> yearToDateAllList;

	/**
	 * Converted, gap-filled entries keyed by the response trade date; each list holds one
	 * accumulated entry per record date, summed across every response merged into it.
	 */
	protected Hashtable<String, ArrayList<ProfitLossObject>> mtdList;
	protected Hashtable<String, ArrayList<ProfitLossObject>> ytdList;

	/**
	 * Gross P/L of the last entry, in ProfitLossComparator order, of the latest month-to-date
	 * rebuild.
	 */
	private double prevDayPL;
	private double totalMonthPL;
	private double totalYearPL = 0;

	/**
	 * Target currency for the conversions done while merging into mtdList and ytdList; it is read
	 * at merge time, so set it before responses arrive.
	 */
	private String defaultCurrency;

	private ArrayList<DfnObserver> observers;

	/**
	 * The two summed maps are not created here; the list getters create them.
	 */
	protected ProfitLossDataStore() {
		monthToDateList = new Hashtable<String, ArrayList<ProfitLossObject>>();
		yearToDateList = new Hashtable<String, ArrayList<ProfitLossObject>>();

		mtdList = new Hashtable<String, ArrayList<ProfitLossObject>>();
		ytdList = new Hashtable<String, ArrayList<ProfitLossObject>>();

		observers = new ArrayList<DfnObserver>();
	}

	public static ProfitLossDataStore getSharedInstance() {
		if (pldatastore == null) {
			pldatastore = new ProfitLossDataStore();
		}
		return pldatastore;
	}

	@Override
	public void processResponse(CommonObject mixObject) {
		try {
			if (mixObject instanceof ProfitAndLossResponse) {
				ProfitAndLossResponse profitAndLossResponse = (ProfitAndLossResponse) mixObject;

				// The current month is matched both zero padded, as in "2024/03", and unpadded, as
				// in "2024/3".
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, matching the trade-date
				// text.
				int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

				// For flag 1 the response trade date is a year and month, so only current-month
				// data reaches monthToDateList.
				if (profitAndLossResponse.getDailyMonthly() == 1) {
					if (profitAndLossResponse.getTradeDate().equals(currentYear + "/" + currentMonth)
							|| profitAndLossResponse.getTradeDate()
									.equals(currentYear + "/" + (currentMonth < 10 ? "0" : "") + currentMonth)) {
						monthToDateList.put(profitAndLossResponse.getPortfolioId(),
								cashProfitLossObject(profitAndLossResponse.getProfitLossRec()));
						notifyObservers("MONTH_TO_DATE");
					}
				} else if (((ProfitAndLossResponse) mixObject).getDailyMonthly() == 2) {
					// For flag 2 the trade date is the bare year, e.g. "2024".
					if (profitAndLossResponse.getTradeDate().equals(currentYear + "")) {
						yearToDateList.put(profitAndLossResponse.getPortfolioId(),
								cashProfitLossObject(profitAndLossResponse.getProfitLossRec()));
						notifyObservers("YEAR_TO_DATE");
					}
				}

				// The merge runs for any flag and any trade date. Its own try block keeps a merge
				// failure from skipping the trade-date notification below.
				try {
					updateProfitLossList(profitAndLossResponse);
				} catch (Exception e) {
					TradeCoreLogger.error(ProfitLossDataStore.class, "", e);
				}
				// Observers receive the trade date so they can tell which period bucket changed.
				notifyObservers(profitAndLossResponse.getTradeDate());
			}

		} catch (Exception e) {
			TradeCoreLogger.error(ProfitLossDataStore.class, "Error:", e);
		}
	}

	/**
	 * Copies only date, account value, cash, profit, flag and portfolio, without currency
	 * conversion; an empty input gives an empty list.
	 */
	public ArrayList<ProfitLossObject> cashProfitLossObject(List<ProfitAndLoss> list) {
		ArrayList<ProfitLossObject> objList = new ArrayList<ProfitLossObject>();

		for (ProfitAndLoss obj : list) {
			ProfitLossObject profitLossObject = new ProfitLossObject(obj.getTradeDate());
			profitLossObject.setEodTotalAccValuel(obj.getTotalAccountValue());
			profitLossObject.setCashIOVal(obj.getCashIO());
			profitLossObject.setGrossProfitLoss(obj.getProfitloss());
			profitLossObject.setDailyMonthly(obj.getDailyMonthly());
			profitLossObject.setPortfolio(obj.getPortfolio());

			objList.add(profitLossObject);
		}
		return objList;
	}

	/**
	 * The result is every date's sum across all portfolios in the given currency; a null currency
	 * uses rate 1. As a side effect it also resets totalMonthPL and prevDayPL, and on any error it
	 * returns an empty list.
	 */
	public ArrayList<ProfitLossObject> getMonthToDatePLList(String currency) {
		ArrayList<ProfitLossObject> monthPLList;
		try {
			processMTDList(currency);
			// A new list over the same entry objects, so sorting it leaves the map untouched.
			monthPLList = new ArrayList<ProfitLossObject>(monthToDateAllList.values());
			Collections.sort(monthPLList, new ProfitLossComparator());
		} catch (Exception e) {
			monthPLList = new ArrayList<ProfitLossObject>();
			TradeCoreLogger.error(ProfitLossDataStore.class, "Error->getMonthToDatePLList", e);
		}
		return monthPLList;
	}

	/**
	 * Same as the month version but over yearToDateList; it updates totalYearPL and leaves
	 * prevDayPL alone.
	 */
	public ArrayList<ProfitLossObject> getYearToDatePLList(String currency) {
		ArrayList<ProfitLossObject> yearPLList;
		try {
			processYTDList(currency);
			yearPLList = new ArrayList<ProfitLossObject>(yearToDateAllList.values());
			Collections.sort(yearPLList, new ProfitLossComparator());
		} catch (Exception e) {
			yearPLList = new ArrayList<ProfitLossObject>();
			TradeCoreLogger.error(ProfitLossDataStore.class, "Error->getMonthToDatePLList", e);
		}
		return yearPLList;
	}

	/**
	 * Rebuilds from scratch on each call. Example: portfolio A has gross 100 on "2024/03/05" at
	 * rate 1, and portfolio B has gross 50 on the same date at rate 2, giving one entry with gross
	 * 200.
	 */
	private void processMTDList(String currency) {
		monthToDateAllList = new Hashtable<String, ProfitLossObject>();
		totalMonthPL = 0;
		for (ArrayList<ProfitLossObject> list : monthToDateList.values()) {
			for (ProfitLossObject plObj : list) {
				// The first record of a date creates a zero entry, and later records add onto it.
				ProfitLossObject profitLossObject = getMonthPLObject(plObj.getDate());
				profitLossObject.setGrossProfitLoss(profitLossObject.getGrossProfitLoss()
						+ plObj.getGrossProfitLoss() * getConvRate(currency, plObj.getPortfolio()));
				profitLossObject.setCashIOVal(profitLossObject.getCashIOVal()
						+ plObj.getCashIOVal() * getConvRate(currency, plObj.getPortfolio()));
				profitLossObject.setEodTotalAccValuel(profitLossObject.getEodTotalAccValuel()
						+ plObj.getEodTotalAccValuel() * getConvRate(currency, plObj.getPortfolio()));
			}
		}

		// totalMonthPL ends as the sum of gross P/L over all dates.
		for (ProfitLossObject plObj : monthToDateAllList.values()) {
			plObj.setDailyMonthly(1);
			totalMonthPL += plObj.getGrossProfitLoss();
		}

		try {

			ArrayList<ProfitLossObject> monthProfitLossObjectList;
			ProfitLossObject lastObj;

			monthProfitLossObjectList = new ArrayList<ProfitLossObject>(monthToDateAllList.values());
			Collections.sort(monthProfitLossObjectList, new ProfitLossComparator());

			// With no entries prevDayPL is 0; otherwise it is the entry that sorts last.
			if (!monthProfitLossObjectList.isEmpty()) {
				lastObj = monthProfitLossObjectList.get(monthProfitLossObjectList.size() - 1);
				prevDayPL = lastObj.getGrossProfitLoss();
			} else {
				prevDayPL = 0;
			}

		} catch (Exception e) {
			prevDayPL = 0;
			TradeCoreLogger.error(ProfitLossDataStore.class, "Error->processMTDList()", e);
		}

	}

	/**
	 * Get-or-create by date string, so dates spelled differently become separate entries.
	 */
	private ProfitLossObject getMonthPLObject(String date) {
		if (!monthToDateAllList.containsKey(date)) {
			ProfitLossObject profitLossObject = new ProfitLossObject(date);
			monthToDateAllList.put(date, profitLossObject);
		}
		return monthToDateAllList.get(date);
	}

	/**
	 * Same summing as processMTDList, tagged with flag 2 and totalled into totalYearPL.
	 */
	private void processYTDList(String currency) {
		yearToDateAllList = new Hashtable<String, ProfitLossObject>();
		totalYearPL = 0;
		for (ArrayList<ProfitLossObject> list : yearToDateList.values()) {
			for (ProfitLossObject plObj : list) {
				ProfitLossObject profitLossObject = getYearPLObject(plObj.getDate());
				profitLossObject.setGrossProfitLoss(profitLossObject.getGrossProfitLoss()
						+ plObj.getGrossProfitLoss() * getConvRate(currency, plObj.getPortfolio()));
				profitLossObject.setCashIOVal(profitLossObject.getCashIOVal()
						+ plObj.getCashIOVal() * getConvRate(currency, plObj.getPortfolio()));
				profitLossObject.setEodTotalAccValuel(profitLossObject.getEodTotalAccValuel()
						+ plObj.getEodTotalAccValuel() * getConvRate(currency, plObj.getPortfolio()));

			}
		}
		for (ProfitLossObject plObj : yearToDateAllList.values()) {
			plObj.setDailyMonthly(2);
			totalYearPL += plObj.getGrossProfitLoss();
		}

	}

	private ProfitLossObject getYearPLObject(String date) {
		if (!yearToDateAllList.containsKey(date)) {
			ProfitLossObject profitLossObject = new ProfitLossObject(date);
			yearToDateAllList.put(date, profitLossObject);
		}
		return yearToDateAllList.get(date);
	}

	public double getTotalMonthPL() {
		return totalMonthPL;
	}

	public double getTotalYearPL() {
		return totalYearPL;
	}

	public double getPrevDayPL() {
		return prevDayPL;
	}

	/**
	 * A null target skips the lookup and returns 1.0. Otherwise the rate runs from the portfolio
	 * account's default currency to the target.
	 */
	public double getConvRate(String convCurrency, String portfolioId) {
		if (convCurrency == null) {
			return 1.0;
		}
		return CurrencyDataStore.getSharedInstance()
				.getBuyConvRate(getPOrtfolioDefaultCurrecy(portfolioId), convCurrency);
	}

	private String getPOrtfolioDefaultCurrecy(String portfolioId) {
		return DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(portfolioId)
				.getDefault_currency();
	}

	/**
	 * For each gap-filled record it finds the entry with the same date in the bucket for the
	 * response trade date and adds converted values to it, or creates one. A repeated response
	 * adds onto existing entries; clearData empties a bucket.
	 */
	private void updateProfitLossList(ProfitAndLossResponse profitAndLossResponse) {
		boolean status;
		ArrayList<ProfitAndLoss> list = updateEmptyData(profitAndLossResponse);
		ProfitLossObject profitLossObject;
		for (ProfitAndLoss oriObject : list) {
			status = false;
			// Also creates the bucket, so the later putProfitLossObject call finds a list.
			ArrayList<ProfitLossObject> profitLossObjects = getProfitLossObjects(profitAndLossResponse.getTradeDate(),
					profitAndLossResponse.getDailyMonthly());
			for (ProfitLossObject tempProfitLossObject : profitLossObjects) {
				if (tempProfitLossObject.getDate().equals(oriObject.getTradeDate())) {
					profitLossObject = tempProfitLossObject;
					status = true;
					profitLossObject.setEodTotalAccValuel(profitLossObject.getEodTotalAccValuel()
							+ oriObject.getTotalAccountValue() * getConvRate(oriObject.getPortfolio()));
					profitLossObject.setCashIOVal(
							profitLossObject.getCashIOVal() + oriObject.getCashIO() * getConvRate(oriObject.getPortfolio()));
					profitLossObject.setTotCommission(
							profitLossObject.getTotCommission() + oriObject.getTotCommission() * getConvRate(oriObject.getPortfolio()));
					// Gross subtracts commission before converting, while net below does not.
					// Example: profit 120, commission 20, rate 1 adds 100 to gross and 120 to net.
					profitLossObject
							.setGrossProfitLoss(profitLossObject.getGrossProfitLoss() + (oriObject.getProfitloss() - oriObject.getTotCommission())
									* getConvRate(oriObject.getPortfolio()));
					profitLossObject.setPortfolioValue(profitLossObject.getPortfolioValue()
							+ oriObject.getPortfolioValue() * getConvRate(oriObject.getPortfolio()));
					// Counts and stock movement are added unconverted.
					profitLossObject.setSymbolsTraded(profitLossObject.getSymbolsTraded() + oriObject.getSymbolsTraded());
					profitLossObject.setTotalTradesCount(profitLossObject.getTotalTradesCount() + oriObject.getTotalTradesCount());
					profitLossObject.setUnitsTraded(profitLossObject.getUnitsTraded() + oriObject.getUnitsTraded());
					profitLossObject.setStockIO(profitLossObject.getStockIO() + oriObject.getStockIO());
					profitLossObject
							.setSomEqt(profitLossObject.getSomEqt() + oriObject.getSomEqt() * getConvRate(oriObject.getPortfolio()));
					profitLossObject
							.setEomEqt(profitLossObject.getEomEqt() + oriObject.getEomEqt() * getConvRate(oriObject.getPortfolio()));
					profitLossObject.setNetProfitLoss(profitLossObject.getNetProfitLoss()
							+ oriObject.getProfitloss() * getConvRate(oriObject.getPortfolio()));
					profitLossObject.setDailyMonthly(profitAndLossResponse.getDailyMonthly());
					break;
				}
			}
			// No entry for this date yet, so one is created with the same formulas.
			if (!status) {

				profitLossObject = new ProfitLossObject(oriObject.getTradeDate());

				profitLossObject
						.setEodTotalAccValuel(oriObject.getTotalAccountValue() * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setCashIOVal(oriObject.getCashIO() * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setTotCommission(oriObject.getTotCommission() * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setGrossProfitLoss(
						((oriObject.getProfitloss() - oriObject.getTotCommission())) * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setPortfolioValue(oriObject.getPortfolioValue() * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setSymbolsTraded(oriObject.getSymbolsTraded());
				profitLossObject.setTotalTradesCount(oriObject.getTotalTradesCount());
				profitLossObject.setUnitsTraded(oriObject.getUnitsTraded());
				profitLossObject.setStockIO(oriObject.getStockIO());
				profitLossObject.setSomEqt(oriObject.getSomEqt() * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setEomEqt(oriObject.getEomEqt() * getConvRate(oriObject.getPortfolio()));
				// A new object's net starts at 0, so this equals the converted profit.
				profitLossObject.setNetProfitLoss(
						profitLossObject.getNetProfitLoss() + oriObject.getProfitloss() * getConvRate(oriObject.getPortfolio()));
				profitLossObject.setDailyMonthly(profitAndLossResponse.getDailyMonthly());

				putProfitLossObject(profitAndLossResponse.getDailyMonthly(), profitAndLossResponse.getTradeDate(),
						profitLossObject);
			}
		}
	}

	// Fills the gaps between consecutive records with entries carrying the previous record's values
	private ArrayList<ProfitAndLoss> updateEmptyData(ProfitAndLossResponse profitAndLossResponse) {
		ProfitAndLoss profitLossObject;
		// The report type, not the daily/monthly flag, picks the step: 1 steps by day, 2 by month.
		int type = profitAndLossResponse.getReportType();
		ArrayList<ProfitAndLoss> list = profitAndLossResponse.getProfitLossRec();
		// Sorts the response's own record list in place, and the gap walk moves from each record
		// towards the one after it in this order.
		Collections.sort(list, new ProfitAndLossComparator());

		ArrayList<ProfitAndLoss> newList = new ArrayList<ProfitAndLoss>();
		newList.addAll(list);

		if (!list.isEmpty()) {
			// The loop runs to size inclusive. At i == size the target is the last record itself,
			// so filling continues past it until getNextDate returns null. Example: daily records
			// on the 3rd and 6th of a past 31-day month add the 4th and 5th, then the 7th through
			// the 31st.
			for (int i = 1; i <= list.size(); i++) {
				if (i < list.size()) {
					profitLossObject = list.get(i);
				} else {
					profitLossObject = list.get(i - 1);
				}

				String currDate = list.get(i - 1).getTradeDate();
				String nextDate = getNextDate(type, currDate);

				// The walk ends when the target date is produced or getNextDate gives null, which
				// happens at the limit or on a parse error.
				while (!profitLossObject.getTradeDate().equals(nextDate)) {
					if (nextDate == null) {
						break;
					}

					ProfitAndLoss newObject = new ProfitAndLoss();
					newObject.setTradeDate(nextDate);
					newObject.setTotalAccountValue(list.get(i - 1).getTotalAccountValue());
					newObject.setPortfolioValue(list.get(i - 1).getPortfolioValue());

					// A filler carries the earlier record's end equity as both start and end;
					// profit and cash stay as a new ProfitAndLoss has them.
					newObject.setSomEqt(list.get(i - 1).getEomEqt());
					newObject.setEomEqt(list.get(i - 1).getEomEqt());
					newObject.setDailyMonthly(type);
					// The portfolio comes from the target record.
					newObject.setPortfolio(profitLossObject.getPortfolio());

					newList.add(newObject);

					nextDate = getNextDate(type, nextDate);
				}
			}

			// The fillers were appended at the end, so the list is sorted again.
			Collections.sort(newList, new ProfitAndLossComparator());
		}
		return newList;
	}

	/**
	 * Parses "year/month[/day]" and returns the next day for type 1 or the next month for type 2,
	 * zero-padded, or null past the limit.
	 */
	private String getNextDate(int type, String date) {
		String nxtD = null;

		try {
			String[] arr = date.split("/");
			String year = arr[0];
			String month = arr[1];

			// The padded month is used only for output, since parsing still reads arr[1].
			if (month.length() == 1)
				month = "0" + month;

			Calendar cal = Calendar.getInstance();

			if (type == 1) {
				int maxDate;
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, Integer.parseInt(arr[0]));
				calendar.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);

				// When the month number equals today's month, the limit is yesterday's day;
				// otherwise it is that month's length. Example: on the 15th, ".../13" gives
				// ".../14" and ".../14" gives null.
				if (cal.get(Calendar.MONTH) == Integer.parseInt(arr[1]) - 1) {
					maxDate = cal.get(Calendar.DAY_OF_MONTH) - 1;
				} else {
					maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				}
				if (Integer.parseInt(arr[2]) < maxDate) {
					int day = Integer.parseInt(arr[2]) + 1;
					if (day < 10) {
						nxtD = year + "/" + month + "/0" + day;
					} else {
						nxtD = year + "/" + month + "/" + day;
					}
				}
			} else if (type == 2) {
				int maxMonth;
				// For the current year the zero-based current month is the limit. Example: in
				// April (3), "2024/02" gives "2024/03" and "2024/03" gives null.
				if (cal.get(Calendar.YEAR) == Integer.parseInt(arr[0]))
					maxMonth = cal.get(Calendar.MONTH);
				else
					maxMonth = 12;

				if (Integer.parseInt(arr[1]) < maxMonth) {
					int mnth = Integer.parseInt(arr[1]) + 1;

					if (mnth < 10) {
						nxtD = arr[0] + "/" + "0" + mnth;
					} else {
						nxtD = arr[0] + "/" + mnth;
					}
				}
			}
		} catch (Exception e) {
			TradeCoreLogger.error(ProfitLossDataStore.class, "Error", e);
			nxtD = null;
		}

		return nxtD;
	}

	/**
	 * Get-or-create of the stored bucket; any other type gets a fresh list that is not stored.
	 */
	private ArrayList<ProfitLossObject> getProfitLossObjects(String date, int type) {
		if (type == 1) {
			if (!mtdList.containsKey(date)) {
				mtdList.put(date, new ArrayList<ProfitLossObject>());
			}
			return mtdList.get(date);
		} else if (type == 2) {
			if (!ytdList.containsKey(date)) {
				ytdList.put(date, new ArrayList<ProfitLossObject>());
			}
			return ytdList.get(date);
		}
		return new ArrayList<ProfitLossObject>();
	}

	/**
	 * Requires the bucket to exist already, and other types are ignored.
	 */
	public void putProfitLossObject(int type, String date, ProfitLossObject object) {
		if (type == 1) {
			mtdList.get(date).add(object);
		} else if (type == 2) {
			ytdList.get(date).add(object);
		}
	}

	/**
	 * Returns the stored list itself, sorted in place, creating an empty bucket for an unknown
	 * month; a null month gets a new, unstored list.
	 */
	public ArrayList<ProfitLossObject> getMonthToDateForMonth(String month) {
		if (month == null) {
			return new ArrayList<ProfitLossObject>();
		}

		if (mtdList.get(month) == null) {
			mtdList.put(month, new ArrayList<ProfitLossObject>());
		}

		ArrayList<ProfitLossObject> list = mtdList.get(month);
		Collections.sort(list, new ProfitLossComparator());
		return list;
	}

	/**
	 * Yearly counterpart of getMonthToDateForMonth.
	 */
	public ArrayList<ProfitLossObject> getYearToDateForYear(String year) {
		if (year == null) {
			return new ArrayList<ProfitLossObject>();
		}

		if (ytdList.get(year) == null) {
			ytdList.put(year, new ArrayList<ProfitLossObject>());
		}

		ArrayList<ProfitLossObject> list = ytdList.get(year);
		Collections.sort(list, new ProfitLossComparator());
		return list;
	}

	/**
	 * Converts into defaultCurrency and, unlike the public overload, has no null shortcut.
	 */
	private double getConvRate(String portfolioId) {
		return CurrencyDataStore.getSharedInstance().getBuyConvRate(getPOrtfolioDefaultCurrecy(portfolioId),
				defaultCurrency);
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	/**
	 * A second add of an equal observer is ignored.
	 */
	public void addObserver(DfnObserver o) {
		if (!observers.contains(o)) {
			observers.add(o);
		}
	}

	public void removeObserver(DfnObserver o) {
		if (observers.contains(o)) {
			observers.remove(o);
		}
	}

	/**
	 * Calls each observer in turn, in the order they were added.
	 */
	public void notifyObservers(Object data) {
		for (DfnObserver observer : observers) {
			observer.update(this, data);
		}
	}

	public int countObservers() {
		return observers.size();
	}

	/**
	 * Replaces the bucket with an empty list; other types do nothing.
	 */
	public void clearData(String date, int type) {
		if (type == 1) {
			mtdList.put(date, new ArrayList<ProfitLossObject>());
		} else if (type == 2) {
			ytdList.put(date, new ArrayList<ProfitLossObject>());
		}

	}

}
