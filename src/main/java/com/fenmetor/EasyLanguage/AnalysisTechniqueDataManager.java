/*
 * Abstract base for chart-data sources: subclasses supply bar points, times, counts and existence
 * checks, and this class builds field reads and cached series on top of them. getField and
 * getPointForIndex both call the abstract getPointForDataN. getSeries creates each OHLCDataSeries
 * once per key and keeps it in seriesData until clearSeriesData is called. The quote, fundamental,
 * stock and map queries return NaN or null by default. getFundamentalData also records an error
 * code that getLastFundDataError reports.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.EasyLanguage.functions.IDoubleSeries;
import com.fenmetor.EasyLanguage.functions.OHLCDataSeries;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.chart.ChartPoint2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class AnalysisTechniqueDataManager {

	protected final int MAX_DATA_N = 50;
	/**
	 * Shared by both current-time methods, and each of them resets it to the system clock before
	 * reading it.
	 */
	protected GregorianCalendar calendar = new GregorianCalendar();

	private HashMap<Integer, IDoubleSeries> seriesData;
	protected int[] DataN;
	protected int[] IndicatorN;
	/**
	 * Starts at 0 in the constructor and changes only through the setter.
	 */
	private int calculationStartIndex;

	public HashMap<Integer, IDoubleSeries> getSeriesData() {
		return seriesData;
	}

	public void clearSeriesData() {
		seriesData.clear();
	}

	public AnalysisTechniqueDataManager() {
		seriesData = new HashMap<Integer, IDoubleSeries>();
		calculationStartIndex = 0;
	}

	public abstract void extractDataN();

	public abstract int getCount();

	public abstract int getPeriodBeginIndex();

	public abstract GraphMode getMode();

	public abstract long getInterval();

	public abstract double getPriceScale();

	public abstract boolean dataNExists(int DataN);

	public abstract boolean dataExistsForDataN(int DataN, int sourceIndex);

	public abstract boolean indicatorNExists(int IndicatorN);

	public abstract boolean dataExistsForIndicatorN(int IndicatorN, int index);

	public abstract ChartPoint2 getPointForDataN(int seriesIndex, int dataN)
			throws ELException;

	public abstract long getTimeForIndex(int seriesIndex);

	public abstract String getSourceSymbolKey();

	/*
	 * @return current calculation start index
	 */
	public int getCalculationStartIndex() {
		return this.calculationStartIndex;
	}

	public void setCalculationStartIndex(int calculationStartIndex) {
		this.calculationStartIndex = calculationStartIndex;
	}

	/**
	 * Reads the protected DataN array, which this class never fills, so the array must be set and
	 * seriesIndex must be within its bounds.
	 */
	public int getSourceIdForDataN(int seriesIndex) {
		return this.DataN[seriesIndex];
	}

	/**
	 * Passes 1 as the second argument, the same value that the three-argument getField clamps
	 * lower indexes to.
	 */
	public ChartPoint2 getPointForIndex(int seriesIndex) throws ELException {
		return getPointForDataN(seriesIndex, 1);
	}

	protected void raiseIndexException() throws ELException {
		throw new ELException(ELErrorType.IndexSmallerThanPeriodBegin,
				new String[] { "Index less than period begin index" });
	}

	public IDoubleSeries getSeries(CalculationStateManager calculationState,
			int seriesIndex, int seriesType) {
		// Packs both numbers into one key, so series 2 with type 3 gives 203. Keys stay distinct
		// only while seriesType stays within 0 to 99, because series 0 with type 100 would share
		// key 100 with series 1, type 0.
		int hashIndex = seriesIndex * 100 + seriesType;
		if (!seriesData.containsKey(hashIndex)) {
			OHLCDataSeries series = new OHLCDataSeries(this, calculationState,
					seriesIndex, seriesType);
			// Runs only when the series is first created, and a cached series is returned later
			// without this update.
			series.updateCurrentGraphStoreIndex();
			seriesData.put(hashIndex, series);

		}

		return seriesData.get(hashIndex);
	}

	public double getField(int seriesIndex, int seriesType) throws ELException {
		return getPointForIndex(seriesIndex).getValue(seriesType);
	}

	public double getField(int seriesIndex, int seriesType, int index)
			throws ELException {
		// Clamps 0 and negative indexes to 1, so they read the same point as getPointForIndex.
		if (index < 1) {
			index = 1;
		}
		return getPointForDataN(seriesIndex, index).getValue(seriesType);
	}

	public double getQuoteField(String fieldName) {
		return Double.NaN;
	}

	public int getCurrentTimeHHmm() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, 14:05 local time gives 14 * 100 + 5 = 1405.
		return calendar.get(Calendar.HOUR_OF_DAY) * 100
				+ calendar.get(Calendar.MINUTE);
	}

	/**
	 * Year minus 1900 times 10000, plus month times 100, plus day. Calendar months start at 0, so
	 * one is added and the middle part runs from 1 to 12.
	 */
	public int getCurrentDateYYYMMDD() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, 15 March 2024 gives 124 * 10000 + 3 * 100 + 15 = 1240315.
		return (calendar.get(Calendar.YEAR) - 1900) * 10000
				+ (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DATE);
	}

	public int getApplicationType() {
		// value of ApplicationType.cChart
		return 1;
	}

	/**
	 * Returns null unless a subclass overrides it, so callers must handle null.
	 */
	public HashMap<Integer, int[]> getDataNBarIndexMap(int[] dataNs) {
		return null;
	}

	public LinkedHashMap<Integer, IDoubleSeries> getIndicatorSeries() {
		return null;
	}

	public Stock getStock() {
		return null;
	}

	/**
	 * Always reports fdrInvalidField and returns NaN, so any real fundamental data comes only from
	 * subclass overrides.
	 */
	public double getFundamentalData(String attribute, int daysAgo) {
		setLastFundDataError(fdrInvalidField);
		return Double.NaN;
	}

	protected final byte fdrOK = 0;
	protected final byte fdrInvalidField = 1;
	protected final byte fdrDataUnavailable = 2;
	protected final byte fdrTypeMismatch = 3;
	protected final byte fdrFutureReference = 4;
	protected final byte fdrNoSnapshotHistory = 5;
	protected final byte fdrNoMeaningfulValue = 6;
	protected final byte fdrValueNotAvailable = 7;
	/**
	 * Starts as fdrInvalidField (1), not fdrOK, so a read before any query reports an invalid
	 * field.
	 */
	private byte lastFundDataError = fdrInvalidField;

	public byte getLastFundDataError() {
		return lastFundDataError;
	}

	public void setLastFundDataError(byte lastFundDataError) {
		this.lastFundDataError = lastFundDataError;
	}

	public byte getFdrOK() {
		return fdrOK;
	}

	public byte getFdrInvalidField() {
		return fdrInvalidField;
	}

	public void resetFundData() {

	}
}
