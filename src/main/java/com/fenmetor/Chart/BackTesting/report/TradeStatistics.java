/*
 * Turns a strategy's back-tested positions into per-trade records and a large set of summary
 * statistics for a report. populateAllData must run first. It looks up the chart's symbol, then
 * buildTradePairs turns every exit of every position, plus any still-open remainder, into a
 * TradePair and sorts it into winning, losing, even or open lists. computeStatistics derives
 * counts, averages, sample standard deviations, holding times, gaps, peaks and outliers from those
 * lists. computeProfitBreakdown then splits closed-trade net profit into all, long and short
 * groups with select and adjusted variants. Apart from getCurrency, which asks the looked-up
 * symbol, the getters read stored fields or combine them arithmetically.
 */
package com.fenmetor.Chart.BackTesting.report;

import com.fenmetor.Chart.BackTesting.Exit;
import com.fenmetor.Chart.BackTesting.Position2;
import com.fenmetor.Chart.ChartDataManager2;
import com.fenmetor.Chart.StrategyManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the chart it reads from, the trade lists built from it and every derived statistic as
 * mutable fields. These fields change only when populateAllData runs.
 */
public class TradeStatistics {

	/**
	 * Source of bar times, last price, the optimal high/low window and the strategy manager; set
	 * once by the constructor.
	 */
	ChartDataManager2 chart;
	/**
	 * Set by populateAllData from the chart's base company key and null before that, so calling
	 * getCurrency first throws NullPointerException.
	 */
	SymbolSearchObject symbol;

	/**
	 * Every trade pair, closed and open, in the order buildTradePairs numbered them. The other
	 * four lists hold references to the same objects, so peak flags set later in computeStatistics
	 * show through all of them.
	 */
	private ArrayList<TradePair> allTradePairs = new ArrayList<TradePair>();
	/**
	 * Closed pairs only, split by the sign of net profit: positive goes here, negative to
	 * losingTradePairs and exactly zero to evenTradePairs. Open pairs go only to openTradePairs.
	 */
	private ArrayList<TradePair> winningTradePairs = new ArrayList<TradePair>();
	private ArrayList<TradePair> losingTradePairs = new ArrayList<TradePair>();
	private ArrayList<TradePair> evenTradePairs = new ArrayList<TradePair>();
	private ArrayList<TradePair> openTradePairs = new ArrayList<TradePair>();

	// performance summery
	private int allClosedTradesCount;
	/**
	 * allTradesCount includes open pairs, while allClosedTradesCount excludes them. Net-profit,
	 * holding-time and efficiency averages divide by the closed count; run-up and drawdown
	 * averages divide by the full count.
	 */
	private int allTradesCount;
	private int winningTradesCount;
	private int losingTradesCount;
	/**
	 * Sums accumulate in computeStatistics and feed the averages; the losing sum is negative.
	 */
	private double sumNetProfitAllTrades;
	private double sumNetProfitWinningTrades;
	private double sumNetProfitLosingTrades;

	private double avgAllTradeNetProfit;
	private double avgWinningTradeNetProfit;
	private double avgLosingTradeNetProfit;
	/**
	 * While computeStatistics runs, these fields first hold sums of squared deviations, which are
	 * then replaced by the sample standard deviation.
	 */
	private double stdAllTradeNetProfit;
	private double stdWinningTradeNetProfit;
	private double stdLosingTradeNetProfit;

	/**
	 * Durations in milliseconds taken from Date.getTime differences and averaged with long integer
	 * division.
	 */
	private long avgTimeInAllTrades;
	private long avgTimeInWinningTrades;
	private long avgTimeInLosingTrades;

	/**
	 * Gap in milliseconds between one pair's exit and the next pair's entry. Long.MIN_VALUE is
	 * stored instead of a computed gap when the group has fewer than two members.
	 */
	private long avgTimeBetweenAllTrades;
	private long avgTimeBetweenWinningTrades;
	private long avgTimeBetweenLosingTrades;
	private long avgTimeBetweenProfitPeaks;

	/**
	 * Counts and net-profit sums of closed trades lying more than three sample standard deviations
	 * from their own group's average.
	 */
	private int allOutliersCount;
	private int positiveOutliersCount;
	private int negativeOutliersCount;
	private double allOutliersNetProfit;
	private double positiveOutliersNetProfit;
	private double negativeOutliersNetProfit;

	/**
	 * Max run-up starts at 0 and only rises, so it stays 0 when no run-up is positive; max
	 * drawdown likewise only falls below 0. Each date is the entry time of the pair that set the
	 * extreme.
	 */
	private double maxRunUpValue;
	private Date maxRunUpDate;
	private double avgRunUpValue;
	private double stdRunUpValue;
	private double maxDrawDownValue;
	private Date maxDrawDownDate;
	private double avgDrawDownValue;
	private double stdDrawDownValue;

	/**
	 * Efficiency percentages averaged over closed pairs only, since open pairs carry NaN.
	 */
	private double avgTotalEfficiency;
	private double avgEntryEfficiency;
	private double avgExitEfficiency;
	private double stdTotalEfficiency;
	private double stdEntryEfficiency;
	private double stdExitEfficiency;

	// performance breakdown
	private double totalNetProfitAllTrades;
	/**
	 * Breakdown totals computed by computeProfitBreakdown from closed pairs and split into all,
	 * long and short groups; gross loss values are negative sums.
	 */
	private double totalNetProfitLongTrades;
	private double totalNetProfitShortTrades;
	private double grossProfitAllTrades;
	private double grossProfitLongTrades;
	private double grossProfitShortTrades;
	private double grossLossAllTrades;
	private double grossLossLongTrades;
	private double grossLossShortTrades;
	/**
	 * Open profits come from the strategy manager for each open pair rather than from TradePair
	 * fields, which hold NaN for open pairs.
	 */
	private double openNetProfitAllTrades;
	private double openNetProfitLongTrades;
	private double openNetProfitShortTrades;

	/**
	 * Closed-trade counts per side, recounted in computeProfitBreakdown from the sign of each
	 * closed pair's net profit.
	 */
	private int allTradesCountAllTrades;
	private int allTradesCountLongTrades;
	private int allTradesCountShortTrades;
	private int winningTradesCountAllTrades;
	private int winningTradesCountLongTrades;
	private int winningTradesCountShortTrades;
	private int losingTradesCountAllTrades;
	private int losingTradesCountLongTrades;
	private int losingTradesCountShortTrades;

	private double avgTotalNetProfitAllTrades;
	private double avgTotalNetProfitLongTrades;
	private double avgTotalNetProfitShortTrades;
	private double avgGrossProfitAllTrades;
	private double avgGrossProfitLongTrades;
	private double avgGrossProfitShortTrades;
	private double avgGrossLossAllTrades;
	private double avgGrossLossLongTrades;
	private double avgGrossLossShortTrades;

	/**
	 * Largest winner is the highest positive net profit and largest loser the most negative one.
	 * Both start at 0, so a side with no winners or losers reports 0.
	 */
	private double largestWinningTradeAllTrades;
	private double largestWinningTradeLongTrades;
	private double largestWinningTradeShortTrades;
	private double largestLosingTradeAllTrades;
	private double largestLosingTradeLongTrades;
	private double largestLosingTradeShortTrades;

	/**
	 * Hold sums of squared deviations until the end of computeProfitBreakdown, then sample
	 * standard deviations.
	 */
	private double stdTotalNetProfitAllTrades;
	private double stdTotalNetProfitLongTrades;
	private double stdTotalNetProfitShortTrades;
	private double stdGrossProfitAllTrades;
	private double stdGrossProfitLongTrades;
	private double stdGrossProfitShortTrades;
	private double stdGrossLossAllTrades;
	private double stdGrossLossLongTrades;
	private double stdGrossLossShortTrades;

	/**
	 * Select totals sum only the winners or losers that fall within their own group's average plus
	 * or minus three standard deviations, then add the two.
	 */
	private double selectTotalNetProfitAllTrades;
	private double selectTotalNetProfitLongTrades;
	private double selectTotalNetProfitShortTrades;
	private double selectGrossProfitAllTrades;
	private double selectGrossProfitLongTrades;
	private double selectGrossProfitShortTrades;
	private double selectGrossLossAllTrades;
	private double selectGrossLossLongTrades;
	private double selectGrossLossShortTrades;

	/**
	 * Adjusted gross values shrink gross profit and enlarge gross loss by average times the square
	 * root of the count; computeProfitBreakdown traces a worked example.
	 */
	private double adjustedTotalNetProfitAllTrades;
	private double adjustedTotalNetProfitLongTrades;
	private double adjustedTotalNetProfitShortTrades;
	private double adjustedGrossProfitAllTrades;
	private double adjustedGrossProfitLongTrades;
	private double adjustedGrossProfitShortTrades;
	private double adjustedGrossLossAllTrades;
	private double adjustedGrossLossLongTrades;
	private double adjustedGrossLossShortTrades;

	/**
	 * Only stores the chart; all lists stay empty and all statistics zero or null until
	 * populateAllData is called.
	 */
	public TradeStatistics(ChartDataManager2 chart) {
		this.chart = chart;
	}

	/**
	 * Runs the lookup and three passes in a fixed order. buildTradePairs must fill the lists
	 * before computeStatistics reads them, and computeProfitBreakdown reuses the same lists. Any
	 * exception is logged and not rethrown, so fields set before the failure keep their new values
	 * and later ones keep what the previous run left.
	 */
	public void populateAllData() {
		try {
			symbol = SharedMethods.getSymbolSearchObjectFromSearchKey(chart.getBaseCP().getCompany().getKey());
			buildTradePairs();
			computeStatistics();
			computeProfitBreakdown();
		} catch (java.lang.Exception ex) {
			DFNLogger.error(TradeStatistics.class, "", ex);
		}
	}

	/**
	 * Currency of the symbol looked up by populateAllData.
	 */
	public String getCurrency() {
		return symbol.getCurrency();
	}

	/**
	 * Rebuilds all five lists by walking the strategy manager's positions. Each exit of a position
	 * becomes one closed pair, and a position that is still open with remaining quantity adds one
	 * more open pair after its exits.
	 */
	private final void buildTradePairs() {
		// Clearing first makes a repeated populateAllData call replace the trades rather than
		// append to them.
		allTradePairs.clear();
		winningTradePairs.clear();
		losingTradePairs.clear();
		evenTradePairs.clear();
		openTradePairs.clear();

		StrategyManager strategyManager = chart.getStrategyManager();
		// Trade numbers and cumulative net profit run across all positions, so they follow the
		// order getPositions returns. The running peak starts at 0, so a pair is only marked a
		// peak once cumulative profit is above zero.
		int tradeNumber = 0;
		double cumNetProfit = 0d;
		double peakNetProfit = 0d;
		double[] optimalHL;

		// build trade pairs of closed and open positions
		for (Position2 position : strategyManager.getPositions()) {
			// A position closed in several partial exits yields several pairs that share entry
			// bar, entry price and signal but differ in exit bar, price and quantity.
			for (Exit exit : position.getExits()) {
				tradeNumber++;
				TradePair tradePair = new TradePair();
				tradePair.setTradeNumber(tradeNumber);
				tradePair.setLongEntry(position.isLong());
				// Labels are looked up by key through Language.getString, so the entry and exit
				// type strings follow the active language.
				tradePair.setEntryType(position.isLong() ? Language.getString("CHART_BUY") : Language.getString("CHART_SELL_SHORT"));
				tradePair.setExitType(position.isLong() ? Language.getString("CHART_SELL") : Language.getString("CHART_BUY_TO_COVER"));
				// Bar indexes are converted to timestamps through the chart.
				tradePair.setEntryTime(new Date(chart.getTimeMillisec(position.getEntryBar())));
				tradePair.setExitTime(new Date(chart.getTimeMillisec(exit.barNumber)));
				tradePair.setEntrySignal(position.getSignalName());
				tradePair.setExitSignal(exit.info.getSignalName());
				tradePair.setEntryPrice(position.getPrice());
				tradePair.setExitPrice(exit.exitPrice);
				tradePair.setRollOverAmount(0d);
				// Quantity is rounded to the nearest whole unit for the size field only; the
				// profit figures below still use the unrounded exit.quantity.
				tradePair.setTradeSize((int) Math.round(exit.quantity));
				tradePair.setProfit(strategyManager.getTradeProfit(position, exit));
				// Net profit from the strategy manager drives both the cumulative total and the
				// winning, losing or even split below.
				double tradeNetProfit = strategyManager.getNetProfit(position, exit);
				cumNetProfit += tradeNetProfit;
				tradePair.setNetProfit(tradeNetProfit);
				tradePair.setCumNetProfit(cumNetProfit);
				// Example: entry 102 and exit 108 give 6 * 100 / 102, about 5.88 percent. Short
				// positions negate it, so a falling price shows as a gain.
				double priceChange = (exit.exitPrice - position.getPrice()) * 100d / position.getPrice();
				tradePair.setProfitPercentage(position.isLong() ? priceChange : -priceChange);

				// The window runs from the entry bar to the exit bar; the code treats element 0 as
				// the high and element 1 as the low of that window.
				optimalHL = chart.getOptimalHL(position.getEntryBar(), exit.barNumber);
				// Long example: entry 102, window high 110, low 100 and quantity 5 give run-up
				// (110 - 102) * 5 = 40 and drawdown (100 - 102) * 5 = -10. Short positions use the
				// low for run-up and the high for drawdown.
				tradePair.setRunUp(position.isLong() ? (optimalHL[0] - position.getPrice()) * exit.quantity : (position.getPrice() - optimalHL[1]) * exit.quantity);
				tradePair.setDrawDown(position.isLong() ? (optimalHL[1] - position.getPrice()) * exit.quantity : (position.getPrice() - optimalHL[0]) * exit.quantity);

				// efficiency
				tradePair.setEntryEfficiency(optimalHL[0] == optimalHL[1] ? 0d
						: (position.isLong() ? (optimalHL[0] - position.getPrice()) * 100d / (optimalHL[0] - optimalHL[1])
								: (position.getPrice() - optimalHL[1]) * 100d / (optimalHL[0] - optimalHL[1])));
				// Efficiencies are percentages of the window's range. With the long example and
				// exit 108, entry efficiency is (110 - 102) * 100 / 10 = 80 and exit efficiency
				// (108 - 100) * 100 / 10 = 80. A flat window, high equal to low, yields 0 for all
				// three so the range is never used as a zero divisor.
				tradePair.setExitEfficiency(optimalHL[0] == optimalHL[1] ? 0d
						: (position.isLong() ? (exit.exitPrice - optimalHL[1]) * 100d / (optimalHL[0] - optimalHL[1])
								: (optimalHL[0] - exit.exitPrice) * 100d / (optimalHL[0] - optimalHL[1])));
				// Total efficiency is the captured move over the range: (108 - 102) * 100 / 10 =
				// 60 for the long example, negative when the trade lost.
				tradePair.setTotalEfficiency(optimalHL[0] == optimalHL[1] ? 0d
						: (position.isLong() ? (exit.exitPrice - position.getPrice()) * 100d / (optimalHL[0] - optimalHL[1])
								: (position.getPrice() - exit.exitPrice) * 100d / (optimalHL[0] - optimalHL[1])));

				// commissions and slippage
				double commission = strategyManager.getStrategyDataManager().getCommission();
				// Per-trade mode charges the flat amount; otherwise it scales by the exit
				// quantity, e.g. 2 per unit times 50 units gives 100. The same figure is recorded
				// for both entry and exit.
				commission = strategyManager.getStrategyDataManager().isCommissionPerTrade() ? commission : commission * exit.quantity;
				tradePair.setEntryCommission(commission);
				tradePair.setExitCommission(commission);
				double slippage = strategyManager.getStrategyDataManager().getSlippage();
				// Slippage follows the same per-trade or per-unit rule as commission.
				slippage = strategyManager.getStrategyDataManager().isSlippagePerTrade() ? slippage : slippage * exit.quantity;
				tradePair.setEntrySlippage(slippage);
				tradePair.setExitSlippage(slippage);

				// peak
				if (cumNetProfit > peakNetProfit) {
					// Cumulative profits of 50, 30 and 80 mark the first and third pairs as peaks;
					// with -20 then 10, only the second is marked, because the running peak starts
					// at 0.
					peakNetProfit = cumNetProfit;
					tradePair.setPeak(peakNetProfit > 0d);
				} else {
					tradePair.setPeak(false);
				}

				// A closed pair always goes to allTradePairs and to exactly one of the three sign
				// lists; a net profit of exactly 0 counts as even.
				tradePair.setOpenPosition(false);
				allTradePairs.add(tradePair);
				if (tradeNetProfit > 0d) {
					winningTradePairs.add(tradePair);
				} else if (tradeNetProfit < 0d) {
					losingTradePairs.add(tradePair);
				} else {
					evenTradePairs.add(tradePair);
				}
			}

			// The remaining open quantity becomes one extra pair numbered after this position's
			// exits; a position with no remaining quantity adds nothing.
			if (position.isOpen() && position.getCurrentQuantity() > 0d) {
				tradeNumber++;
				TradePair tradePair = new TradePair();
				tradePair.setTradeNumber(tradeNumber);
				tradePair.setLongEntry(position.isLong());
				tradePair.setEntryType(position.isLong() ? Language.getString("CHART_BUY") : Language.getString("CHART_SELL_SHORT"));
				tradePair.setExitType(position.isLong() ? Language.getString("CHART_SELL") : Language.getString("CHART_BUY_TO_COVER"));
				tradePair.setEntryTime(new Date(chart.getTimeMillisec(position.getEntryBar())));
				// A null exit time marks the pair as unfinished; the gap loops in
				// computeStatistics check for null before reading it.
				tradePair.setExitTime(null);
				tradePair.setEntrySignal(position.getSignalName());
				tradePair.setExitSignal("n/a");
				tradePair.setEntryPrice(position.getPrice());
				// Exit price is set to the chart's last price, while the profit fields below are
				// left NaN.
				tradePair.setExitPrice(chart.getLastPrice());
				tradePair.setRollOverAmount(0d);
				tradePair.setTradeSize((int) Math.round(position.getCurrentQuantity()));
				// NaN profits stay out of the closed-trade sums only because every later sum
				// filters on isOpenPosition; one NaN added to a sum makes the whole sum NaN.
				tradePair.setProfit(Double.NaN);
				tradePair.setNetProfit(Double.NaN);
				tradePair.setCumNetProfit(Double.NaN);
				tradePair.setProfitPercentage(Double.NaN);

				// The window runs to the last bar, so run-up and drawdown of an open pair reflect
				// prices up to the latest bar and scale by the current quantity.
				optimalHL = chart.getOptimalHL(position.getEntryBar(), chart.getBarCount() - 1);
				tradePair.setRunUp(position.isLong() ? (optimalHL[0] - position.getPrice()) * position.getCurrentQuantity() : (position.getPrice() - optimalHL[1]) * position.getCurrentQuantity());
				tradePair.setDrawDown(position.isLong() ? (optimalHL[1] - position.getPrice()) * position.getCurrentQuantity() : (position.getPrice() - optimalHL[0]) * position.getCurrentQuantity());

				// efficiency
				tradePair.setEntryEfficiency(Double.NaN);
				// Efficiencies need an exit, so they are NaN here and left out of the efficiency
				// averages.
				tradePair.setExitEfficiency(Double.NaN);
				tradePair.setTotalEfficiency(Double.NaN);

				// commissions and slippage
				double commission = strategyManager.getStrategyDataManager().getCommission();
				// Entry costs use the current quantity in per-unit mode; exit costs stay NaN
				// because no exit exists yet.
				commission = strategyManager.getStrategyDataManager().isCommissionPerTrade() ? commission : commission * position.getCurrentQuantity();
				tradePair.setEntryCommission(commission);
				tradePair.setExitCommission(Double.NaN);
				double slippage = strategyManager.getStrategyDataManager().getSlippage();
				slippage = strategyManager.getStrategyDataManager().isSlippagePerTrade() ? slippage : slippage * position.getCurrentQuantity();
				tradePair.setEntrySlippage(slippage);
				tradePair.setExitSlippage(Double.NaN);

				// peak
				tradePair.setPeak(false);

				// Open pairs go to allTradePairs and openTradePairs but never to the sign lists,
				// so win and loss counts cover closed trades only.
				tradePair.setOpenPosition(true);
				allTradePairs.add(tradePair);
				openTradePairs.add(tradePair);
			}
		}
	}

	/**
	 * Includes open pairs; getAllClosedTradesCount excludes them.
	 */
	public int getAllTradesCount() {
		return allTradesCount;
	}

	/**
	 * Returns the list field itself, which buildTradePairs clears and refills on each
	 * populateAllData call.
	 */
	public ArrayList<TradePair> getAllTradePairs() {
		return allTradePairs;
	}

	/**
	 * Derives summary figures in ordered passes: sums and extremes, then averages, then squared
	 * deviations and sample standard deviations, then gaps between consecutive pairs, profit peaks
	 * and outliers. Each pass uses values from the one before, so the passes cannot be reordered.
	 */
	private final void computeStatistics() {
		// counts
		allTradesCount = allTradePairs.size();
		// Open pairs are the only difference between the two counts, e.g. 10 pairs with 2 open
		// give 8 closed.
		allClosedTradesCount = allTradePairs.size() - openTradePairs.size();
		winningTradesCount = winningTradePairs.size();
		losingTradesCount = losingTradePairs.size();

		// avg, sum
		sumNetProfitAllTrades = 0d;
		// Every accumulator is reset so a second run does not add onto the first.
		sumNetProfitWinningTrades = 0d;
		sumNetProfitLosingTrades = 0d;
		avgTimeInAllTrades = 0;
		avgTimeInWinningTrades = 0;
		avgTimeInLosingTrades = 0;
		avgTimeBetweenAllTrades = 0;
		avgTimeBetweenWinningTrades = 0;
		avgTimeBetweenLosingTrades = 0;
		avgTimeBetweenProfitPeaks = 0;
		allOutliersCount = 0;
		positiveOutliersCount = 0;
		negativeOutliersCount = 0;
		allOutliersNetProfit = 0d;
		positiveOutliersNetProfit = 0d;
		negativeOutliersNetProfit = 0d;
		maxRunUpValue = 0d;
		maxRunUpDate = null;
		maxDrawDownValue = 0d;
		maxDrawDownDate = null;
		avgRunUpValue = 0d;
		avgDrawDownValue = 0d;
		stdRunUpValue = 0d;
		stdDrawDownValue = 0d;
		avgTotalEfficiency = 0d;
		avgEntryEfficiency = 0d;
		avgExitEfficiency = 0d;
		stdTotalEfficiency = 0d;
		stdEntryEfficiency = 0d;
		stdExitEfficiency = 0d;
		stdAllTradeNetProfit = 0d;
		stdWinningTradeNetProfit = 0d;
		stdLosingTradeNetProfit = 0d;
		for (TradePair tp : allTradePairs) {
			// Open pairs carry NaN net profit, so they are skipped for the profit sum and holding
			// time.
			if (!tp.isOpenPosition()) {
				sumNetProfitAllTrades += tp.getNetProfit();
				if (tp.getExitTime() != null && tp.getEntryTime() != null) {
					avgTimeInAllTrades += tp.getExitTime().getTime() - tp.getEntryTime().getTime();
				}
			}

			// Run-up and drawdown extremes and sums include open pairs, whose values were computed
			// up to the chart's last bar.
			if (tp.getRunUp() > maxRunUpValue) {
				maxRunUpValue = tp.getRunUp();
				maxRunUpDate = tp.getEntryTime();
			}
			if (tp.getDrawDown() < maxDrawDownValue) {
				maxDrawDownValue = tp.getDrawDown();
				maxDrawDownDate = tp.getEntryTime();
			}
			avgRunUpValue += tp.getRunUp();
			avgDrawDownValue += tp.getDrawDown();

			// Efficiencies of open pairs are NaN and are left out.
			if (!tp.isOpenPosition()) {
				avgTotalEfficiency += tp.getTotalEfficiency();
				avgEntryEfficiency += tp.getEntryEfficiency();
				avgExitEfficiency += tp.getExitEfficiency();
			}
		}
		// The winning and losing lists hold closed pairs only, so their exit times are set here.
		for (TradePair tp : winningTradePairs) {
			if (!tp.isOpenPosition()) {
				sumNetProfitWinningTrades += tp.getNetProfit();
				avgTimeInWinningTrades += tp.getExitTime().getTime() - tp.getEntryTime().getTime();
			}
		}
		for (TradePair tp : losingTradePairs) {
			if (!tp.isOpenPosition()) {
				sumNetProfitLosingTrades += tp.getNetProfit();
				avgTimeInLosingTrades += tp.getExitTime().getTime() - tp.getEntryTime().getTime();
			}
		}
		// Each average falls back to 0 for an empty group rather than dividing by zero.
		this.avgAllTradeNetProfit = allClosedTradesCount == 0 ? 0d : sumNetProfitAllTrades / (double) allClosedTradesCount;
		this.avgWinningTradeNetProfit = winningTradesCount == 0 ? 0d : sumNetProfitWinningTrades / (double) winningTradesCount;
		this.avgLosingTradeNetProfit = losingTradesCount == 0 ? 0d : sumNetProfitLosingTrades / (double) losingTradesCount;
		// Millisecond totals are divided as longs, so fractions of a millisecond are dropped.
		this.avgTimeInAllTrades = allClosedTradesCount == 0 ? 0 : avgTimeInAllTrades / allClosedTradesCount;
		this.avgTimeInWinningTrades = winningTradesCount == 0 ? 0 : avgTimeInWinningTrades / winningTradesCount;
		this.avgTimeInLosingTrades = losingTradesCount == 0 ? 0 : avgTimeInLosingTrades / losingTradesCount;
		// Run-up and drawdown average over all pairs, open ones included, matching the sums above.
		this.avgRunUpValue = allTradesCount == 0 ? 0d : avgRunUpValue / (double) allTradesCount;
		this.avgDrawDownValue = allTradesCount == 0 ? 0d : avgDrawDownValue / (double) allTradesCount;
		this.avgTotalEfficiency = allClosedTradesCount == 0 ? 0d : avgTotalEfficiency / (double) allClosedTradesCount;
		this.avgEntryEfficiency = allClosedTradesCount == 0 ? 0d : avgEntryEfficiency / (double) allClosedTradesCount;
		this.avgExitEfficiency = allClosedTradesCount == 0 ? 0d : avgExitEfficiency / (double) allClosedTradesCount;

		// standard deviation
		for (TradePair tp : allTradePairs) {
			if (!tp.isOpenPosition()) {
				// Deviations are taken from the averages just computed, which is why this loop
				// runs after the summing loop.
				this.stdAllTradeNetProfit += Math.pow(tp.getNetProfit() - this.avgAllTradeNetProfit, 2);
			}

			this.stdRunUpValue += Math.pow(tp.getRunUp() - this.avgRunUpValue, 2);
			this.stdDrawDownValue += Math.pow(tp.getDrawDown() - this.avgDrawDownValue, 2);

			if (!tp.isOpenPosition()) {
				this.stdTotalEfficiency += Math.pow(tp.getTotalEfficiency() - this.avgTotalEfficiency, 2);
				this.stdEntryEfficiency += Math.pow(tp.getEntryEfficiency() - this.avgEntryEfficiency, 2);
				this.stdExitEfficiency += Math.pow(tp.getExitEfficiency() - this.avgExitEfficiency, 2);
			}
		}
		for (TradePair tp : winningTradePairs) {
			if (!tp.isOpenPosition()) {
				this.stdWinningTradeNetProfit += Math.pow(tp.getNetProfit() - this.avgWinningTradeNetProfit, 2);
			}
		}
		for (TradePair tp : losingTradePairs) {
			if (!tp.isOpenPosition()) {
				this.stdLosingTradeNetProfit += Math.pow(tp.getNetProfit() - this.avgLosingTradeNetProfit, 2);
			}
		}
		// Sample standard deviation with n - 1. Example: net profits 10, 20 and 30 give average
		// 20, squared deviations 100 + 0 + 100 = 200, 200 / 2 = 100, square root 10. Groups of
		// fewer than two report 0.
		this.stdAllTradeNetProfit = allClosedTradesCount < 2 ? 0d : Math.sqrt(this.stdAllTradeNetProfit / (double) (allClosedTradesCount - 1));
		this.stdWinningTradeNetProfit = winningTradesCount < 2 ? 0d : Math.sqrt(this.stdWinningTradeNetProfit / (double) (winningTradesCount - 1));
		this.stdLosingTradeNetProfit = losingTradesCount < 2 ? 0d : Math.sqrt(this.stdLosingTradeNetProfit / (double) (losingTradesCount - 1));
		this.stdRunUpValue = allTradesCount < 2 ? 0d : Math.sqrt(this.stdRunUpValue / (double) (allTradesCount - 1));
		this.stdDrawDownValue = allTradesCount < 2 ? 0d : Math.sqrt(this.stdDrawDownValue / (double) (allTradesCount - 1));
		this.stdTotalEfficiency = allClosedTradesCount < 2 ? 0d : Math.sqrt(this.stdTotalEfficiency / (double) (allClosedTradesCount - 1));
		this.stdEntryEfficiency = allClosedTradesCount < 2 ? 0d : Math.sqrt(this.stdEntryEfficiency / (double) (allClosedTradesCount - 1));
		this.stdExitEfficiency = allClosedTradesCount < 2 ? 0d : Math.sqrt(this.stdExitEfficiency / (double) (allClosedTradesCount - 1));

		// average time between different trade pairs
		for (int i = 1; i < allTradesCount; i++) {
			// Each gap is the next pair's entry time minus the previous pair's exit time; a
			// predecessor without an exit time contributes nothing.
			if (allTradePairs.get(i - 1).getExitTime() != null && allTradePairs.get(i).getEntryTime() != null) {
				avgTimeBetweenAllTrades += allTradePairs.get(i).getEntryTime().getTime() - allTradePairs.get(i - 1).getExitTime().getTime();
			}
		}
		// Gaps within the winning list run from one winner's exit to the next winner's entry,
		// spanning any non-winning trades in between.
		for (int i = 1; i < winningTradesCount; i++) {
			if (winningTradePairs.get(i - 1).getExitTime() != null && winningTradePairs.get(i).getEntryTime() != null) {
				avgTimeBetweenWinningTrades += winningTradePairs.get(i).getEntryTime().getTime() - winningTradePairs.get(i - 1).getExitTime().getTime();
			}
		}
		for (int i = 1; i < losingTradesCount; i++) {
			if (losingTradePairs.get(i - 1).getExitTime() != null && losingTradePairs.get(i).getEntryTime() != null) {
				avgTimeBetweenLosingTrades += losingTradePairs.get(i).getEntryTime().getTime() - losingTradePairs.get(i - 1).getExitTime().getTime();
			}
		}
		// Fewer than two members leave no gap to average, so Long.MIN_VALUE is stored; otherwise
		// the total is divided by the number of gaps, count minus one.
		avgTimeBetweenAllTrades = allTradesCount < 2 ? Long.MIN_VALUE : avgTimeBetweenAllTrades / (long) (allTradesCount - 1);
		avgTimeBetweenWinningTrades = winningTradesCount < 2 ? Long.MIN_VALUE : avgTimeBetweenWinningTrades / (long) (winningTradesCount - 1);
		avgTimeBetweenLosingTrades = losingTradesCount < 2 ? Long.MIN_VALUE : avgTimeBetweenLosingTrades / (long) (losingTradesCount - 1);

		// average time between profit peaks (accumulated profit)
		double cumProfit = 0d;
		// Peaks are recomputed from the cumulative net profit of closed pairs, starting at 0, and
		// each peak's flag is set true on the shared TradePair objects.
		ArrayList<TradePair> profitPeaks = new ArrayList<TradePair>();
		for (TradePair tp : allTradePairs) {
			if (!tp.isOpenPosition() && tp.getCumNetProfit() > cumProfit) {
				cumProfit = tp.getCumNetProfit();
				tp.setPeak(true);
				profitPeaks.add(tp);
			}
		}
		// Example: a peak pair exiting at 1000 ms and the next peak pair entering at 4000 ms add
		// 3000 ms; the total is divided by the peak count minus one.
		for (int i = 1; i < profitPeaks.size(); i++) {
			if (profitPeaks.get(i - 1).getExitTime() != null && profitPeaks.get(i).getEntryTime() != null) {
				avgTimeBetweenProfitPeaks += profitPeaks.get(i).getEntryTime().getTime() - profitPeaks.get(i - 1).getExitTime().getTime();
			}
		}
		avgTimeBetweenProfitPeaks = profitPeaks.size() < 2 ? Long.MIN_VALUE : avgTimeBetweenProfitPeaks / (long) (profitPeaks.size() - 1);

		// counts of outliers
		double stdCoefficient = 3d;
		// Bounds are the average plus and minus three sample standard deviations. Example: average
		// 20 and std 10 give bounds -10 and 50, so a profit of 60 counts as an outlier. With std
		// 0, any value different from the average is an outlier.
		double aboveAll = this.avgAllTradeNetProfit + stdCoefficient * this.stdAllTradeNetProfit;
		double belowAll = this.avgAllTradeNetProfit - stdCoefficient * this.stdAllTradeNetProfit;
		for (TradePair tp : allTradePairs) {
			if (!tp.isOpenPosition() && (tp.getNetProfit() > aboveAll || tp.getNetProfit() < belowAll)) {
				allOutliersCount++;
				allOutliersNetProfit += tp.getNetProfit();
			}
		}
		// Winning-trade outliers are measured against the winners' own mean and spread, not the
		// overall ones.
		double aboveWin = this.avgWinningTradeNetProfit + stdCoefficient * this.stdWinningTradeNetProfit;
		double belowWin = this.avgWinningTradeNetProfit - stdCoefficient * this.stdWinningTradeNetProfit;
		for (TradePair tp : winningTradePairs) {
			if (!tp.isOpenPosition() && (tp.getNetProfit() > aboveWin || tp.getNetProfit() < belowWin)) {
				positiveOutliersCount++;
				positiveOutliersNetProfit += tp.getNetProfit();
			}
		}
		// Same test for losers, whose average is negative.
		double aboveLos = this.avgLosingTradeNetProfit + stdCoefficient * this.stdLosingTradeNetProfit;
		double belowLos = this.avgLosingTradeNetProfit - stdCoefficient * this.stdLosingTradeNetProfit;
		for (TradePair tp : losingTradePairs) {
			if (!tp.isOpenPosition() && (tp.getNetProfit() > aboveLos || tp.getNetProfit() < belowLos)) {
				negativeOutliersCount++;
				negativeOutliersNetProfit += tp.getNetProfit();
			}
		}
	}

	public int getAllClosedTradesCount() {
		return allClosedTradesCount;
	}

	/**
	 * Sizes of the sign lists, so closed trades only.
	 */
	public int getWinningTradesCount() {
		return winningTradesCount;
	}

	public int getLosingTradesCount() {
		return losingTradesCount;
	}

	public double getAvgAllTradeNetProfit() {
		return avgAllTradeNetProfit;
	}

	public double getAvgWinningTradeNetProfit() {
		return avgWinningTradeNetProfit;
	}

	public double getAvgLosingTradeNetProfit() {
		return avgLosingTradeNetProfit;
	}

	public double getStdAllTradeNetProfit() {
		return stdAllTradeNetProfit;
	}

	public double getStdWinningTradeNetProfit() {
		return stdWinningTradeNetProfit;
	}

	public double getStdLosingTradeNetProfit() {
		return stdLosingTradeNetProfit;
	}

	/**
	 * Sum of the stored average and standard deviation; both are zero until populateAllData has
	 * run.
	 */
	public double getAvgPlusStdAllTradeNetProfit() {
		return this.avgAllTradeNetProfit + this.stdAllTradeNetProfit;
	}

	public double getAvgPlusStdWinningTradeNetProfit() {
		return this.avgWinningTradeNetProfit + this.stdWinningTradeNetProfit;
	}

	public double getAvgPlusStdLosingTradeNetProfit() {
		return this.avgLosingTradeNetProfit + this.stdLosingTradeNetProfit;
	}

	public double getAvgMinusStdAllTradeNetProfit() {
		return this.avgAllTradeNetProfit - this.stdAllTradeNetProfit;
	}

	public double getAvgMinusStdWinningTradeNetProfit() {
		return this.avgWinningTradeNetProfit - this.stdWinningTradeNetProfit;
	}

	public double getAvgMinusStdLosingTradeNetProfit() {
		return this.avgLosingTradeNetProfit - this.stdLosingTradeNetProfit;
	}

	/**
	 * Coefficient of variation as a percentage of the absolute average, e.g. std 10 with average
	 * -20 gives 50; an average of exactly 0 returns 0.
	 */
	public double getCovAllTradeNetProfit() {
		return this.avgAllTradeNetProfit == 0d ? 0d : Math.abs(this.stdAllTradeNetProfit * 100d / this.avgAllTradeNetProfit);
	}

	public double getCovWinningTradeNetProfit() {
		return this.avgWinningTradeNetProfit == 0d ? 0d : Math.abs(this.stdWinningTradeNetProfit * 100d / this.avgWinningTradeNetProfit);
	}

	public double getCovLosingTradeNetProfit() {
		return this.avgLosingTradeNetProfit == 0d ? 0d : Math.abs(this.stdLosingTradeNetProfit * 100d / this.avgLosingTradeNetProfit);
	}

	/**
	 * Average holding time in milliseconds over closed pairs.
	 */
	public long getAvgTimeInAllTrades() {
		return avgTimeInAllTrades;
	}

	public long getAvgTimeInWinningTrades() {
		return avgTimeInWinningTrades;
	}

	public long getAvgTimeInLosingTrades() {
		return avgTimeInLosingTrades;
	}

	/**
	 * Long.MIN_VALUE when fewer than two pairs exist.
	 */
	public long getAvgTimeBetweenAllTrades() {
		return avgTimeBetweenAllTrades;
	}

	public long getAvgTimeBetweenWinningTrades() {
		return avgTimeBetweenWinningTrades;
	}

	public long getAvgTimeBetweenLosingTrades() {
		return avgTimeBetweenLosingTrades;
	}

	/**
	 * Long.MIN_VALUE when fewer than two profit peaks exist.
	 */
	public long getAvgTimeBetweenProfitPeaks() {
		return avgTimeBetweenProfitPeaks;
	}

	public int getAllOutliersCount() {
		return allOutliersCount;
	}

	public int getPositiveOutliersCount() {
		return positiveOutliersCount;
	}

	public int getNegativeOutliersCount() {
		return negativeOutliersCount;
	}

	public double getAllOutliersNetProfit() {
		return allOutliersNetProfit;
	}

	public double getPositiveOutliersNetProfit() {
		return positiveOutliersNetProfit;
	}

	public double getNegativeOutliersNetProfit() {
		return negativeOutliersNetProfit;
	}

	/**
	 * 0 when no pair had a positive run-up.
	 */
	public double getMaxRunUpValue() {
		return maxRunUpValue;
	}

	/**
	 * Negative or 0; stays 0 when no pair had a negative drawdown.
	 */
	public double getMaxDrawDownValue() {
		return maxDrawDownValue;
	}

	/**
	 * Entry time of the pair with the largest run-up; null when no run-up was positive.
	 */
	public Date getMaxRunUpDate() {
		return maxRunUpDate;
	}

	public Date getMaxDrawDownDate() {
		return maxDrawDownDate;
	}

	public double getAvgRunUpValue() {
		return avgRunUpValue;
	}

	public double getAvgDrawDownValue() {
		return avgDrawDownValue;
	}

	public double getStdRunUpValue() {
		return stdRunUpValue;
	}

	public double getStdDrawDownValue() {
		return stdDrawDownValue;
	}

	/**
	 * Band edges built from the run-up and drawdown averages and spreads over all pairs, open ones
	 * included.
	 */
	public double getAvgPlusStdRunUpValue() {
		return this.avgRunUpValue + this.stdRunUpValue;
	}

	public double getAvgPlusStdDrawDownValue() {
		return this.avgDrawDownValue + this.stdDrawDownValue;
	}

	public double getAvgMinusStdRunUpValue() {
		return this.avgRunUpValue - this.stdRunUpValue;
	}

	public double getAvgMinusStdDrawDownValue() {
		return this.avgDrawDownValue - this.stdDrawDownValue;
	}

	/**
	 * Same percentage formula as the net-profit coefficient; drawdown averages are negative, hence
	 * the absolute value.
	 */
	public double getCovRunUpValue() {
		return this.avgRunUpValue == 0d ? 0d : Math.abs(this.stdRunUpValue * 100d / this.avgRunUpValue);
	}

	public double getCovDrawDownValue() {
		return this.avgDrawDownValue == 0d ? 0d : Math.abs(this.stdDrawDownValue * 100d / this.avgDrawDownValue);
	}

	/**
	 * Average over closed pairs, where a flat window counted as 0 efficiency.
	 */
	public double getAvgTotalEfficiency() {
		return avgTotalEfficiency;
	}

	public double getAvgEntryEfficiency() {
		return avgEntryEfficiency;
	}

	public double getAvgExitEfficiency() {
		return avgExitEfficiency;
	}

	public double getStdTotalEfficiency() {
		return stdTotalEfficiency;
	}

	public double getStdEntryEfficiency() {
		return stdEntryEfficiency;
	}

	public double getStdExitEfficiency() {
		return stdExitEfficiency;
	}

	/**
	 * Efficiency band edges from the closed-pair average and spread.
	 */
	public double getAvgPlusStdTotalEfficiency() {
		return this.avgTotalEfficiency + this.stdTotalEfficiency;
	}

	public double getAvgPlusStdEntryEfficiency() {
		return this.avgEntryEfficiency + this.stdEntryEfficiency;
	}

	public double getAvgPlusStdExitEfficiency() {
		return this.avgExitEfficiency + this.stdExitEfficiency;
	}

	public double getAvgMinusStdTotalEfficiency() {
		return this.avgTotalEfficiency - this.stdTotalEfficiency;
	}

	public double getAvgMinusStdEntryEfficiency() {
		return this.avgEntryEfficiency - this.stdEntryEfficiency;
	}

	public double getAvgMinusStdExitEfficiency() {
		return this.avgExitEfficiency - this.stdExitEfficiency;
	}

	/**
	 * Efficiency coefficient of variation; 0 when the average efficiency is exactly 0.
	 */
	public double getCovTotalEfficiency() {
		return this.avgTotalEfficiency == 0d ? 0d : Math.abs(this.stdTotalEfficiency * 100d / this.avgTotalEfficiency);
	}

	public double getCovEntryEfficiency() {
		return this.avgEntryEfficiency == 0d ? 0d : Math.abs(this.stdEntryEfficiency * 100d / this.avgEntryEfficiency);
	}

	public double getCovExitEfficiency() {
		return this.avgExitEfficiency == 0d ? 0d : Math.abs(this.stdExitEfficiency * 100d / this.avgExitEfficiency);
	}

	/**
	 * Splits closed-trade net profit into all, long and short groups, then derives averages,
	 * sample standard deviations, a select total that drops values beyond three standard
	 * deviations of each group's mean, and an adjusted total. Open pairs only add to the
	 * open-profit figures.
	 */
	private final void computeProfitBreakdown() {
		// All breakdown accumulators reset first so repeated runs start from zero.
		totalNetProfitAllTrades = 0d;
		allTradesCountAllTrades = 0;
		totalNetProfitLongTrades = 0d;
		allTradesCountLongTrades = 0;
		totalNetProfitShortTrades = 0d;
		allTradesCountShortTrades = 0;
		grossProfitAllTrades = 0d;
		winningTradesCountAllTrades = 0;
		largestWinningTradeAllTrades = 0d;
		grossProfitLongTrades = 0d;
		winningTradesCountLongTrades = 0;
		largestWinningTradeLongTrades = 0d;
		grossProfitShortTrades = 0d;
		winningTradesCountShortTrades = 0;
		largestWinningTradeShortTrades = 0d;
		grossLossAllTrades = 0d;
		losingTradesCountAllTrades = 0;
		largestLosingTradeAllTrades = 0d;
		grossLossLongTrades = 0d;
		losingTradesCountLongTrades = 0;
		largestLosingTradeLongTrades = 0d;
		grossLossShortTrades = 0d;
		losingTradesCountShortTrades = 0;
		largestLosingTradeShortTrades = 0d;
		openNetProfitAllTrades = 0d;
		openNetProfitLongTrades = 0d;
		openNetProfitShortTrades = 0d;

		// standard deviation
		stdTotalNetProfitAllTrades = 0d;
		stdTotalNetProfitLongTrades = 0d;
		stdTotalNetProfitShortTrades = 0d;
		stdGrossProfitAllTrades = 0d;
		stdGrossProfitLongTrades = 0d;
		stdGrossProfitShortTrades = 0d;
		stdGrossLossAllTrades = 0d;
		stdGrossLossLongTrades = 0d;
		stdGrossLossShortTrades = 0d;

		// select winners and losers by boundaries ( avg +/- 3 std = select)
		selectGrossProfitAllTrades = 0d;
		selectGrossProfitLongTrades = 0d;
		selectGrossProfitShortTrades = 0d;
		selectGrossLossAllTrades = 0d;
		selectGrossLossLongTrades = 0d;
		selectGrossLossShortTrades = 0d;

		for (TradePair tp : allTradePairs) {
			if (!tp.isOpenPosition()) {
				double netProfit = tp.getNetProfit();
				totalNetProfitAllTrades += netProfit;
				allTradesCountAllTrades++;
				// Each closed pair counts once in the all group and once in exactly one side,
				// chosen by its long-entry flag.
				if (tp.isLongEntry()) {
					totalNetProfitLongTrades += netProfit;
					allTradesCountLongTrades++;
				} else {
					totalNetProfitShortTrades += netProfit;
					allTradesCountShortTrades++;
				}

				// A net profit of exactly 0 counts in the totals but in neither gross profit nor
				// gross loss.
				if (netProfit > 0) {
					grossProfitAllTrades += netProfit;
					winningTradesCountAllTrades++;
					// Running maximum starting at 0, so only positive values can replace it.
					if (largestWinningTradeAllTrades < netProfit) {
						largestWinningTradeAllTrades = netProfit;
					}
					if (tp.isLongEntry()) {
						grossProfitLongTrades += netProfit;
						winningTradesCountLongTrades++;
						if (largestWinningTradeLongTrades < netProfit) {
							largestWinningTradeLongTrades = netProfit;
						}
					} else {
						grossProfitShortTrades += netProfit;
						winningTradesCountShortTrades++;
						if (largestWinningTradeShortTrades < netProfit) {
							largestWinningTradeShortTrades = netProfit;
						}
					}
				} else if (netProfit < 0) {
					grossLossAllTrades += netProfit;
					losingTradesCountAllTrades++;
					// Running minimum starting at 0, so the most negative loss wins, e.g. losses
					// of -30 and -80 leave -80.
					if (largestLosingTradeAllTrades > netProfit) {
						largestLosingTradeAllTrades = netProfit;
					}
					if (tp.isLongEntry()) {
						grossLossLongTrades += netProfit;
						losingTradesCountLongTrades++;
						if (largestLosingTradeLongTrades > netProfit) {
							largestLosingTradeLongTrades = netProfit;
						}
					} else {
						grossLossShortTrades += netProfit;
						losingTradesCountShortTrades++;
						if (largestLosingTradeShortTrades > netProfit) {
							largestLosingTradeShortTrades = netProfit;
						}
					}
				}
			}

			if (tp.isOpenPosition()) {
				// Open profit is taken from the strategy manager for the pair, because the pair's
				// own net profit is NaN.
				double openProfit = chart.getStrategyManager().getOpenPositionNetProfit(tp);
				openNetProfitAllTrades += openProfit;
				if (tp.isLongEntry()) {
					openNetProfitLongTrades += openProfit;
				} else {
					openNetProfitShortTrades += openProfit;
				}
			}
		}

		// averages
		avgTotalNetProfitAllTrades = allTradesCountAllTrades == 0 ? 0d : totalNetProfitAllTrades / (double) allTradesCountAllTrades;
		// Each average divides by its own group count and is 0 for an empty group.
		avgTotalNetProfitLongTrades = allTradesCountLongTrades == 0 ? 0d : totalNetProfitLongTrades / (double) allTradesCountLongTrades;
		avgTotalNetProfitShortTrades = allTradesCountShortTrades == 0 ? 0d : totalNetProfitShortTrades / (double) allTradesCountShortTrades;
		avgGrossProfitAllTrades = winningTradesCountAllTrades == 0 ? 0d : grossProfitAllTrades / (double) winningTradesCountAllTrades;
		avgGrossProfitLongTrades = winningTradesCountLongTrades == 0 ? 0d : grossProfitLongTrades / (double) winningTradesCountLongTrades;
		avgGrossProfitShortTrades = winningTradesCountShortTrades == 0 ? 0d : grossProfitShortTrades / (double) winningTradesCountShortTrades;
		avgGrossLossAllTrades = losingTradesCountAllTrades == 0 ? 0d : grossLossAllTrades / (double) losingTradesCountAllTrades;
		avgGrossLossLongTrades = losingTradesCountLongTrades == 0 ? 0d : grossLossLongTrades / (double) losingTradesCountLongTrades;
		avgGrossLossShortTrades = losingTradesCountShortTrades == 0 ? 0d : grossLossShortTrades / (double) losingTradesCountShortTrades;

		// standard deviation
		for (TradePair tp : allTradePairs) {
			// Squared deviations use the average of the same group, so this pass must follow the
			// averages.
			if (!tp.isOpenPosition()) {
				double netProfit = tp.getNetProfit();
				stdTotalNetProfitAllTrades += Math.pow(netProfit - avgTotalNetProfitAllTrades, 2);
				if (tp.isLongEntry()) {
					stdTotalNetProfitLongTrades += Math.pow(netProfit - avgTotalNetProfitLongTrades, 2);
				} else {
					stdTotalNetProfitShortTrades += Math.pow(netProfit - avgTotalNetProfitShortTrades, 2);
				}

				if (netProfit > 0) {
					stdGrossProfitAllTrades += Math.pow(netProfit - avgGrossProfitAllTrades, 2);
					if (tp.isLongEntry()) {
						stdGrossProfitLongTrades += Math.pow(netProfit - avgGrossProfitLongTrades, 2);
					} else {
						stdGrossProfitShortTrades += Math.pow(netProfit - avgGrossProfitShortTrades, 2);
					}
				} else if (netProfit < 0) {
					stdGrossLossAllTrades += Math.pow(netProfit - avgGrossLossAllTrades, 2);
					if (tp.isLongEntry()) {
						stdGrossLossLongTrades += Math.pow(netProfit - avgGrossLossLongTrades, 2);
					} else {
						stdGrossLossShortTrades += Math.pow(netProfit - avgGrossLossShortTrades, 2);
					}
				}
			}
		}

		// standard deviation
		stdTotalNetProfitAllTrades = allTradesCountAllTrades < 2 ? 0d : Math.sqrt(stdTotalNetProfitAllTrades / (double) (allTradesCountAllTrades - 1));
		// Same n - 1 sample standard deviation as in computeStatistics, 0 for groups of fewer than
		// two.
		stdTotalNetProfitLongTrades = allTradesCountLongTrades < 2 ? 0d : Math.sqrt(stdTotalNetProfitLongTrades / (double) (allTradesCountLongTrades - 1));
		stdTotalNetProfitShortTrades = allTradesCountShortTrades < 2 ? 0d : Math.sqrt(stdTotalNetProfitShortTrades / (double) (allTradesCountShortTrades - 1));
		stdGrossProfitAllTrades = winningTradesCountAllTrades < 2 ? 0d : Math.sqrt(stdGrossProfitAllTrades / (double) (winningTradesCountAllTrades - 1));
		stdGrossProfitLongTrades = winningTradesCountLongTrades < 2 ? 0d : Math.sqrt(stdGrossProfitLongTrades / (double) (winningTradesCountLongTrades - 1));
		stdGrossProfitShortTrades = winningTradesCountShortTrades < 2 ? 0d : Math.sqrt(stdGrossProfitShortTrades / (double) (winningTradesCountShortTrades - 1));
		stdGrossLossAllTrades = losingTradesCountAllTrades < 2 ? 0d : Math.sqrt(stdGrossLossAllTrades / (double) (losingTradesCountAllTrades - 1));
		stdGrossLossLongTrades = losingTradesCountLongTrades < 2 ? 0d : Math.sqrt(stdGrossLossLongTrades / (double) (losingTradesCountLongTrades - 1));
		stdGrossLossShortTrades = losingTradesCountShortTrades < 2 ? 0d : Math.sqrt(stdGrossLossShortTrades / (double) (losingTradesCountShortTrades - 1));

		for (TradePair tp : allTradePairs) {
			if (!tp.isOpenPosition()) {
				double netProfit = tp.getNetProfit();
				if (netProfit > 0) {
					// A winner joins the select sum when it lies within the average plus or minus
					// three standard deviations, bounds included. A lone winner has spread 0 and
					// equals the average, so it is kept.
					if (netProfit >= avgGrossProfitAllTrades - 3 * stdGrossProfitAllTrades && netProfit <= avgGrossProfitAllTrades + 3 * stdGrossProfitAllTrades) {
						selectGrossProfitAllTrades += netProfit;
					}
					if (tp.isLongEntry() &&
							netProfit >= avgGrossProfitLongTrades - 3 * stdGrossProfitLongTrades && netProfit <= avgGrossProfitLongTrades + 3 * stdGrossProfitLongTrades) {
						selectGrossProfitLongTrades += netProfit;
					}
					if (!tp.isLongEntry() &&
							netProfit >= avgGrossProfitShortTrades - 3 * stdGrossProfitShortTrades && netProfit <= avgGrossProfitShortTrades + 3 * stdGrossProfitShortTrades) {
						selectGrossProfitShortTrades += netProfit;
					}
				} else if (netProfit < 0) {
					// Losers use the loss group's negative average and its spread, bounds
					// included.
					if (netProfit >= avgGrossLossAllTrades - 3 * stdGrossLossAllTrades && netProfit <= avgGrossLossAllTrades + 3 * stdGrossLossAllTrades) {
						selectGrossLossAllTrades += netProfit;
					}
					if (tp.isLongEntry() &&
							netProfit >= avgGrossLossLongTrades - 3 * stdGrossLossLongTrades && netProfit <= avgGrossLossLongTrades + 3 * stdGrossLossLongTrades) {
						selectGrossLossLongTrades += netProfit;
					}
					if (!tp.isLongEntry() && netProfit >= avgGrossLossShortTrades - 3 * stdGrossLossShortTrades && netProfit <= avgGrossLossShortTrades + 3 * stdGrossLossShortTrades) {
						selectGrossLossShortTrades += netProfit;
					}
				}
			}
		}
		// Select net profit is select gross profit plus select gross loss, which is negative.
		selectTotalNetProfitAllTrades = selectGrossProfitAllTrades + selectGrossLossAllTrades;
		selectTotalNetProfitLongTrades = selectGrossProfitLongTrades + selectGrossLossLongTrades;
		selectTotalNetProfitShortTrades = selectGrossProfitShortTrades + selectGrossLossShortTrades;

		// adjusted net profit
		adjustedGrossProfitAllTrades = grossProfitAllTrades - avgGrossProfitAllTrades * Math.sqrt(winningTradesCountAllTrades);
		// Gross profit minus average winner times the square root of the winner count. Example:
		// four winners totalling 400 average 100, so 400 - 100 * 2 = 200.
		adjustedGrossProfitLongTrades = grossProfitLongTrades - avgGrossProfitLongTrades * Math.sqrt(winningTradesCountLongTrades);
		adjustedGrossProfitShortTrades = grossProfitShortTrades - avgGrossProfitShortTrades * Math.sqrt(winningTradesCountShortTrades);
		// The loss average is negative, so adding it enlarges the loss: three losers totalling
		// -300 give -300 + (-100 * 1.732), about -473.2.
		adjustedGrossLossAllTrades = grossLossAllTrades + avgGrossLossAllTrades * Math.sqrt(losingTradesCountAllTrades);
		adjustedGrossLossLongTrades = grossLossLongTrades + avgGrossLossLongTrades * Math.sqrt(losingTradesCountLongTrades);
		adjustedGrossLossShortTrades = grossLossShortTrades + avgGrossLossShortTrades * Math.sqrt(losingTradesCountShortTrades);
		// Adjusted net profit sums the two adjusted parts; with the examples above, 200 - 473.2 =
		// -273.2.
		adjustedTotalNetProfitAllTrades = adjustedGrossProfitAllTrades + adjustedGrossLossAllTrades;
		adjustedTotalNetProfitLongTrades = adjustedGrossProfitLongTrades + adjustedGrossLossLongTrades;
		adjustedTotalNetProfitShortTrades = adjustedGrossProfitShortTrades + adjustedGrossLossShortTrades;
	}

	public double getTotalNetProfitAllTrades() {
		return totalNetProfitAllTrades;
	}

	public double getTotalNetProfitLongTrades() {
		return totalNetProfitLongTrades;
	}

	public double getTotalNetProfitShortTrades() {
		return totalNetProfitShortTrades;
	}

	public double getGrossProfitAllTrades() {
		return grossProfitAllTrades;
	}

	public double getGrossProfitLongTrades() {
		return grossProfitLongTrades;
	}

	public double getGrossProfitShortTrades() {
		return grossProfitShortTrades;
	}

	public double getGrossLossAllTrades() {
		return grossLossAllTrades;
	}

	public double getGrossLossLongTrades() {
		return grossLossLongTrades;
	}

	public double getGrossLossShortTrades() {
		return grossLossShortTrades;
	}

	/**
	 * Absolute ratio of gross profit to gross loss, e.g. 600 over -200 gives 3. With no losing
	 * trades the divisor is 0, and double division yields Infinity, or NaN if gross profit is also
	 * 0.
	 */
	public double getProfitFactorAllTrades() {
		return Math.abs(this.grossProfitAllTrades / this.grossLossAllTrades);
	}

	public double getProfitFactorLongTrades() {
		return Math.abs(this.grossProfitLongTrades / this.grossLossLongTrades);
	}

	public double getProfitFactorShortTrades() {
		return Math.abs(this.grossProfitShortTrades / this.grossLossShortTrades);
	}

	public double getOpenNetProfitAllTrades() {
		return openNetProfitAllTrades;
	}

	public double getOpenNetProfitLongTrades() {
		return openNetProfitLongTrades;
	}

	public double getOpenNetProfitShortTrades() {
		return openNetProfitShortTrades;
	}

	public double getSelectTotalNetProfitAllTrades() {
		return selectTotalNetProfitAllTrades;
	}

	public double getSelectTotalNetProfitLongTrades() {
		return selectTotalNetProfitLongTrades;
	}

	public double getSelectTotalNetProfitShortTrades() {
		return selectTotalNetProfitShortTrades;
	}

	public double getSelectGrossProfitAllTrades() {
		return selectGrossProfitAllTrades;
	}

	public double getSelectGrossProfitLongTrades() {
		return selectGrossProfitLongTrades;
	}

	public double getSelectGrossProfitShortTrades() {
		return selectGrossProfitShortTrades;
	}

	public double getSelectGrossLossAllTrades() {
		return selectGrossLossAllTrades;
	}

	public double getSelectGrossLossLongTrades() {
		return selectGrossLossLongTrades;
	}

	public double getSelectGrossLossShortTrades() {
		return selectGrossLossShortTrades;
	}

	/**
	 * Same ratio over the select sums.
	 */
	public double getSelectProfitFactorAllTrades() {
		return Math.abs(this.selectGrossProfitAllTrades / this.selectGrossLossAllTrades);
	}

	public double getSelectProfitFactorLongTrades() {
		return Math.abs(this.selectGrossProfitLongTrades / this.selectGrossLossLongTrades);
	}

	public double getSelectProfitFactorShortTrades() {
		return Math.abs(this.selectGrossProfitShortTrades / this.selectGrossLossShortTrades);
	}

	public double getAdjustedTotalNetProfitAllTrades() {
		return adjustedTotalNetProfitAllTrades;
	}

	public double getAdjustedTotalNetProfitLongTrades() {
		return adjustedTotalNetProfitLongTrades;
	}

	public double getAdjustedTotalNetProfitShortTrades() {
		return adjustedTotalNetProfitShortTrades;
	}

	public double getAdjustedGrossProfitAllTrades() {
		return adjustedGrossProfitAllTrades;
	}

	public double getAdjustedGrossProfitLongTrades() {
		return adjustedGrossProfitLongTrades;
	}

	public double getAdjustedGrossProfitShortTrades() {
		return adjustedGrossProfitShortTrades;
	}

	public double getAdjustedGrossLossAllTrades() {
		return adjustedGrossLossAllTrades;
	}

	public double getAdjustedGrossLossLongTrades() {
		return adjustedGrossLossLongTrades;
	}

	public double getAdjustedGrossLossShortTrades() {
		return adjustedGrossLossShortTrades;
	}

	/**
	 * Same ratio over the adjusted sums; a single winner gives adjusted gross profit 100 - 100 * 1
	 * = 0, so the factor is 0.
	 */
	public double getAdjustedProfitFactorAllTrades() {
		return Math.abs(this.adjustedGrossProfitAllTrades / this.adjustedGrossLossAllTrades);
	}

	public double getAdjustedProfitFactorLongTrades() {
		return Math.abs(this.adjustedGrossProfitLongTrades / this.adjustedGrossLossLongTrades);
	}

	public double getAdjustedProfitFactorShortTrades() {
		return Math.abs(this.adjustedGrossProfitShortTrades / this.adjustedGrossLossShortTrades);
	}

	public int getAllTradesCountAllTrades() {
		return allTradesCountAllTrades;
	}

	public int getAllTradesCountLongTrades() {
		return allTradesCountLongTrades;
	}

	public int getAllTradesCountShortTrades() {
		return allTradesCountShortTrades;
	}

	/**
	 * Share of closed trades with positive net profit as a percentage, e.g. 7 of 20 gives 35; 0
	 * when the group is empty.
	 */
	public double getPercentProfitableAllTrades() {
		return this.allTradesCountAllTrades == 0 ? 0d : this.winningTradesCountAllTrades * 100d / (double) this.allTradesCountAllTrades;
	}

	public double getPercentProfitableLongTrades() {
		return this.allTradesCountLongTrades == 0 ? 0d : this.winningTradesCountLongTrades * 100d / (double) this.allTradesCountLongTrades;
	}

	public double getPercentProfitableShortTrades() {
		return this.allTradesCountShortTrades == 0 ? 0d : this.winningTradesCountShortTrades * 100d / (double) this.allTradesCountShortTrades;
	}

	public int getWinningTradesCountAllTrades() {
		return winningTradesCountAllTrades;
	}

	public int getWinningTradesCountLongTrades() {
		return winningTradesCountLongTrades;
	}

	public int getWinningTradesCountShortTrades() {
		return winningTradesCountShortTrades;
	}

	public int getLosingTradesCountAllTrades() {
		return losingTradesCountAllTrades;
	}

	public int getLosingTradesCountLongTrades() {
		return losingTradesCountLongTrades;
	}

	public int getLosingTradesCountShortTrades() {
		return losingTradesCountShortTrades;
	}

	/**
	 * Derived from the counts rather than stored: closed trades whose net profit was exactly 0.
	 */
	public int getEvenTradesCountAllTrades() {
		return this.allTradesCountAllTrades - this.winningTradesCountAllTrades - this.losingTradesCountAllTrades;
	}

	public int getEvenTradesCountLongTrades() {
		return this.allTradesCountLongTrades - this.winningTradesCountLongTrades - this.losingTradesCountLongTrades;
	}

	public int getEvenTradesCountShortTrades() {
		return this.allTradesCountShortTrades - this.winningTradesCountShortTrades - this.losingTradesCountShortTrades;
	}

	public double getAvgTotalNetProfitAllTrades() {
		return avgTotalNetProfitAllTrades;
	}

	public double getAvgTotalNetProfitLongTrades() {
		return avgTotalNetProfitLongTrades;
	}

	public double getAvgTotalNetProfitShortTrades() {
		return avgTotalNetProfitShortTrades;
	}

	public double getAvgGrossProfitAllTrades() {
		return avgGrossProfitAllTrades;
	}

	public double getAvgGrossProfitLongTrades() {
		return avgGrossProfitLongTrades;
	}

	public double getAvgGrossProfitShortTrades() {
		return avgGrossProfitShortTrades;
	}

	public double getAvgGrossLossAllTrades() {
		return avgGrossLossAllTrades;
	}

	public double getAvgGrossLossLongTrades() {
		return avgGrossLossLongTrades;
	}

	public double getAvgGrossLossShortTrades() {
		return avgGrossLossShortTrades;
	}

	/**
	 * Absolute ratio of average winner to average loser, e.g. 150 over -50 gives 3; with no losers
	 * the average loss is 0 and the division yields Infinity or NaN.
	 */
	public double getRatioAvgWonAvgLossAllTrades() {
		return Math.abs(this.avgGrossProfitAllTrades / this.avgGrossLossAllTrades);
	}

	public double getRatioAvgWonAvgLossLongTrades() {
		return Math.abs(this.avgGrossProfitLongTrades / this.avgGrossLossLongTrades);
	}

	public double getRatioAvgWonAvgLossShortTrades() {
		return Math.abs(this.avgGrossProfitShortTrades / this.avgGrossLossShortTrades);
	}

	public double getLargestWinningTradeAllTrades() {
		return largestWinningTradeAllTrades;
	}

	public double getLargestWinningTradeLongTrades() {
		return largestWinningTradeLongTrades;
	}

	public double getLargestWinningTradeShortTrades() {
		return largestWinningTradeShortTrades;
	}

	public double getLargestLosingTradeAllTrades() {
		return largestLosingTradeAllTrades;
	}

	public double getLargestLosingTradeLongTrades() {
		return largestLosingTradeLongTrades;
	}

	public double getLargestLosingTradeShortTrades() {
		return largestLosingTradeShortTrades;
	}

	/**
	 * Largest winner as a percentage of gross profit, e.g. 150 of 600 gives 25.
	 */
	public double getRatioLargestWinnerGrossProfitAllTrades() {
		return Math.abs(this.largestWinningTradeAllTrades * 100d / this.grossProfitAllTrades);
	}

	public double getRatioLargestWinnerGrossProfitLongTrades() {
		return Math.abs(this.largestWinningTradeLongTrades * 100d / this.grossProfitLongTrades);
	}

	public double getRatioLargestWinnerGrossProfitShortTrades() {
		return Math.abs(this.largestWinningTradeShortTrades * 100d / this.grossProfitShortTrades);
	}

	/**
	 * Largest loser as a percentage of gross loss; both are negative, and the absolute value keeps
	 * the result positive.
	 */
	public double getRatioLargestLoserGrossLossAllTrades() {
		return Math.abs(this.largestLosingTradeAllTrades * 100d / this.grossLossAllTrades);
	}

	public double getRatioLargestLoserGrossLossLongTrades() {
		return Math.abs(this.largestLosingTradeLongTrades * 100d / this.grossLossLongTrades);
	}

	public double getRatioLargestLoserGrossLossShortTrades() {
		return Math.abs(this.largestLosingTradeShortTrades * 100d / this.grossLossShortTrades);
	}

	/**
	 * Net profit as a percentage of the size of the largest loss, e.g. 500 over a largest loss of
	 * -100 gives 500. With no losers the divisor is -0.0 and the result is infinite or NaN.
	 */
	public double getRatioNetProfitLargestLossAllTrades() {
		return this.totalNetProfitAllTrades * 100d / -this.largestLosingTradeAllTrades;
	}

	public double getRatioNetProfitLargestLossLongTrades() {
		return this.totalNetProfitLongTrades * 100d / -this.largestLosingTradeLongTrades;
	}

	public double getRatioNetProfitLargestLossShortTrades() {
		return this.totalNetProfitShortTrades * 100d / -this.largestLosingTradeShortTrades;
	}

	/**
	 * Same ratio using the select net profit.
	 */
	public double getRatioSelectedNetProfitLargestLossAllTrades() {
		return this.selectTotalNetProfitAllTrades * 100d / -this.largestLosingTradeAllTrades;
	}

	public double getRatioSelectedNetProfitLargestLossLongTrades() {
		return this.selectTotalNetProfitLongTrades * 100d / -this.largestLosingTradeLongTrades;
	}

	public double getRatioSelectedNetProfitLargestLossShortTrades() {
		return this.selectTotalNetProfitShortTrades * 100d / -this.largestLosingTradeShortTrades;
	}

	/**
	 * Same ratio using the adjusted net profit.
	 */
	public double getRatioAdjustedNetProfitLargestLossAllTrades() {
		return this.adjustedTotalNetProfitAllTrades * 100d / -this.largestLosingTradeAllTrades;
	}

	public double getRatioAdjustedNetProfitLargestLossLongTrades() {
		return this.adjustedTotalNetProfitLongTrades * 100d / -this.largestLosingTradeLongTrades;
	}

	public double getRatioAdjustedNetProfitLargestLossShortTrades() {
		return this.adjustedTotalNetProfitShortTrades * 100d / -this.largestLosingTradeShortTrades;
	}

}
