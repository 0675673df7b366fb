/*
 * Runs an EasyLanguage calculation function over chart bars in stages and copies its plot values
 * into a chart store. insertIndicatorToGraphStore resets the shared CalculationStateManager when a
 * recalculation is flagged, calls calculateIndicator, then writes or removes points between the
 * bar index before and after that call. calculateIndicator moves through three stages kept in that
 * manager: a trial pass that finds how many warm-up bars (maxBarsBack) the function needs, a
 * warm-up pass from the chosen start bar, and a pass over the remaining or last bar. The dataN bit
 * mask, decoded when the function is set, decides which bars count through
 * isPossibleBarForCalculation and deriveIdealCalculationStart.
 */
package com.fenmetor.Chart.ELIndicators;

import com.fenmetor.Chart.ChartDataManager;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.PlotSettings;
import com.fenmetor.Chart.easyAT.AreaPair;
import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.EasyLanguageErrorHandler;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.indicators.ELPlots;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.EasyLanguage.indicators.IndicatorPoint;
import com.fenmetor.EasyLanguage.indicators.PaintBarPoint;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartDataReader;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Indicator backed by an EasyLanguage {@link IndicatorFunction}. It runs the
 * calculation bar by bar and writes the plot values to the chart store.
 * @see PlotInfo class the holds the display
 * data for a given plot
 */
public class CustomIndicator extends ELIndicatorBase implements ELPlots {

	private ArrayList<AreaPair> areaPairs = new ArrayList<AreaPair>();
	/**
	 * First bar whose values reach the chart store; it is set when the warm-up pass ends, and
	 * points below it are removed.
	 */
	private int indicatorPointStartBar = 0;
	public int baseData = 1;
	public int subWindowNumber = 0;
	/**
	 * The dataN numbers used by the calculation function, decoded from
	 * its dataN bit mask (bits 0 to MAX_DATA_N).
	 */
	int[] dataNMix = null; 
	private int indicatorId = -1;
	/**
	 * Latest slot start bar among the used dataN, set by setPosibleCalculationStartIndex; it stays
	 * 0 without a mask or when ATDMgr is not a ChartDataManager.
	 */
	private int posibleCalculationStartIndex = 0;
	
    /**
     * Holds bar index, bar count, current bar, skip count and stage flags, shared by
     * calculateIndicator and insertIndicatorToGraphStore across calls.
     */
    protected CalculationStateManager CSMgr = new CalculationStateManager();
    protected AnalysisTechniqueDataManager ATDMgr;
    protected IndicatorFunction calcFunction;
    /**
     * Highest bit read by extractDataNMix, so mask bits 0 to 50 are decoded.
     */
    public final int MAX_DATA_N = 50;
    
    public ArrayList<AreaPair> getAreaPairs() {
		return areaPairs;
	}

	public void setAreaPairs(ArrayList<AreaPair> areaPairs) {
		this.areaPairs = areaPairs;
	}

	@Override
    public int[] getDataNMix() {
    	return dataNMix;
    }
    
	public AnalysisTechniqueDataManager getATDMgr() {
		return ATDMgr;
	}
    
	public CustomIndicator(ChartSeries srcData, Color chartColor, ChartPanel chartPanel, Class<IndicatorFunction> calculationClass, AnalysisTechniqueDataManager dataManager){
    	super(srcData, ChartConstants.ChartID.ID_CUSTOM_INDICATOR, chartColor, chartPanel, calculationClass);
    	ATDMgr = dataManager;
    	setCalcFunction(indicatorFunctionClass);
    }

    public CustomIndicator(ChartSeries srcData, Color chartColor, ChartPanel chartPanel, Class<IndicatorFunction> calculationClass, AnalysisTechniqueDataManager dataManager, ChartConstants.ChartID chartID){
    	super(srcData, chartID, chartColor, chartPanel, calculationClass);
    	ATDMgr = dataManager;
    	setCalcFunction(indicatorFunctionClass);
    }
    
	public void setCalcFunction(Class<IndicatorFunction> calculationClass) {
		try {
			// ATDMgr and CSMgr are handed to the new function here, which is why both constructors
			// assign ATDMgr before calling this method.
			calcFunction = (IndicatorFunction) FunctionBase.createFunction(calculationClass, ATDMgr, CSMgr);
			indicatorInfo = calcFunction.getIndicatorInfo();
			calcFunction.setAlertManager(alertManager);
			calcFunction.setName(getStudyName());
			initCosmetics();
			// The mask is decoded once per function; a mask of 6 (bits 1 and 2) gives {1, 2}.
			dataNMix = extractDataNMix(calcFunction.getDataNMix());
			
	    	calcFunction.setAsMainFunction();
		} catch (Exception e) {
			// On any failure calcFunction stays null, so getPlots returns null and
			// calculateIndicator returns without work.
			calcFunction = null;
			DFNLogger.error(getClass(), "Error on indicator class initialization", e);
		}
	}
	
	@Override
	public void setStudyName(String studyName) {
		super.setStudyName(studyName);
		if (calcFunction != null){
			calcFunction.setName(studyName);
		}
	}

	public PlotInfo[] getPlots() {
		return calcFunction == null ? null : calcFunction.getPlots();
	}
	
	@Override
	public PlotInfo getPlotForID(int plotID){
		if (calcFunction != null){
			for (PlotInfo plotInfo : calcFunction.getPlots()) {
				if (plotInfo.getPlotID() == plotID)
					return plotInfo;
			}
		}
		return null;
	}
	
	public int getPlotType (int plotIndex){
		PlotInfo [] plots = getPlots();
		if (plots != null){
			// plotIndex is used as an array index with no range check; -999 is returned only when
			// there is no function.
			return plots[plotIndex].getType();
		}

		return -999;

	}
	
	@Override
	public AnalysisTechniqueDataManager getDataManager() {
		return ATDMgr;
	}
	
	@Override
	public void setDataManager(AnalysisTechniqueDataManager dataManager) {
		ATDMgr = dataManager; 
	}

	@Override
	public CalculationStateManager getStateManager() {
		return CSMgr;
	}
	
	@Override
	public IndicatorFunction getCalcFunction(){
		return calcFunction;
	}
	
	@Override
	public void setStateManager(CalculationStateManager stateManager) {
		CSMgr = stateManager;
	}

	@Override
	public void calculateIndicator(){

		HashMap dataNBarIndexMap = null;
		try{
			int barCount = 0;
			int currentBar;
			int barOffset = 0;

			if (calcFunction == null) return;
			ATDMgr.extractDataN();

			// Tracks the highest dataN in use, later passed to setDataNBarCount.
			int maxDataN = -1;
			if (dataNMix != null) {
				for (int i : dataNMix) {
					maxDataN = Math.max(maxDataN, i);
					// dataN 0 stands for the default series and is checked as dataN 1; any missing
					// dataN ends the call before state is touched.
					if (i == 0) { //by default
						if (!ATDMgr.dataNExists(1))
							return;
					} else if (!ATDMgr.dataNExists(i)) {
						return;
					}
				}
			}

			barCount = ATDMgr.getCount();

			if (barCount <= 0)
			{
				// With no bars, state goes back to bar index -1 so the next call starts afresh
				// from stage one, and the function arrays are cleared.
				CSMgr.setBarCount(0);
				CSMgr.setBarIndex(-1);
				CSMgr.setCurrentBar(0);
				calcFunction.clearDataArrays();
				return;
			}

			CSMgr.setBarCount (barCount);

			dataNBarIndexMap = ATDMgr.getDataNBarIndexMap(dataNMix);
			if (dataNBarIndexMap != null) {
				CSMgr.setDataNBarCount(maxDataN, dataNBarIndexMap);
			}

			//------------------------------------------------------------
			if( CSMgr.needToCalculateMaxBarsBack() || CSMgr.needToRecalculate())
			{

				// A bar index below zero marks a fresh start: start index, errors, warm-up count
				// and arrays are reset and the analysing stage begins.
				if (CSMgr.getBarIndex() < 0) {
					CSMgr.setCalculationStartIndex(posibleCalculationStartIndex);
					ATDMgr.setCalculationStartIndex(posibleCalculationStartIndex);
					ATDMgr.resetFundData();
					CSMgr.clearErrors();
					calcFunction.resetMaxBarsBack();
					calcFunction.clearDataArrays();
					maxBarsBack = 0;
					CSMgr.setInAnalysingStage(true);

					if (dataNBarIndexMap != null)
						CSMgr.setDataNBarIndex(CSMgr.getCalculationStartIndex()-1, dataNBarIndexMap);
				}

				CSMgr.setSkipBarCount(0);

				// Trial pass, resuming after the last processed bar; if it runs out of bars
				// without a break, the flag stays set and the next call carries on from here.
				for( currentBar = CSMgr.getBarIndex() + 1; currentBar < barCount; currentBar++ ) {

					// Bars lacking data for a used dataN are counted as skipped, so they do not
					// count toward the warm-up length.
					if (!isPossibleBarForCalculation(currentBar)) {
						CSMgr.singleSkipBar();
						continue;
					}

					CSMgr.setCurrentBar(1);
					CSMgr.setBarIndex(currentBar);

					try {
						calcFunction.executeCalculation(null);
					}

					catch( Exception exp) {
						CSMgr.clearErrors();
						try {
							calcFunction.updateSeriesFunctions();
						} catch (Exception e){

						}

						// A failing bar raises maxBarsBack to the bars from the start through this
						// bar: start 0 and bar 9 give 10.
						maxBarsBack = currentBar - CSMgr.getCalculationStartIndex() + 1;
					}

					CSMgr.clearErrors();

					// The function's own cumulative look-back can raise the count further.
					maxBarsBack = Math.max(maxBarsBack, calcFunction.getCumulativeMaxBars());
					calcFunction.clearSelfReferredFields(maxBarsBack);
                                        
					// Stops once the calculated bars past the start, less skipped ones, reach
					// maxBarsBack: start 0, maxBarsBack 5 and no skips break at bar 5.
					if( maxBarsBack  <= (currentBar - CSMgr.getCalculationStartIndex() ) - CSMgr.getSkipBarCount()) {
						int calcStartIndex;

						// With room before the period begin, the start is searched backward from
						// it; for period begin 100, maxBarsBack 10 and data on every bar the
						// search returns 90, so barOffset is (100-90)-10 = 0. Otherwise the start
						// is the earliest possible bar and barOffset covers the forward search.
						if (ATDMgr.getPeriodBeginIndex() - maxBarsBack >= posibleCalculationStartIndex) {
							calcStartIndex = deriveIdealCalculationStart(true);
							barOffset = (ATDMgr.getPeriodBeginIndex() - calcStartIndex) - maxBarsBack;
						} else {
							calcStartIndex = posibleCalculationStartIndex;
							barOffset = deriveIdealCalculationStart(false) - calcStartIndex - maxBarsBack;
						}

						CSMgr.setBarIndex(calcStartIndex);                                                                        
						CSMgr.setCurrentBar(0);
						// Clearing this flag moves the next step to the warm-up pass.
						CSMgr.setNeedToCalculateMaxBarsBack(false);
						CSMgr.setCalculationStartIndex(calcStartIndex);
						ATDMgr.setCalculationStartIndex(calcStartIndex);
						// reset the self referred function arrays up to the last warm-up bar
						if (maxBarsBack > 0) {
							calcFunction.resetSelfReferredFunctions(CSMgr.getCalculationStartIndex() + maxBarsBack - 1);
						}

						break;
					}
				}
			}

			//------------------------------------------------------------
			if( !CSMgr.needToCalculateMaxBarsBack() && CSMgr.isAnalysing() ) {
				// Warm-up pass: reruns from the chosen start over maxBarsBack plus barOffset bars
				// on cleared arrays, swallowing calculation errors so the function's series still
				// advance.
				CSMgr.clearErrors();
				calcFunction.clearDataArrays();
				int maxBars;
				maxBars = CSMgr.getCalculationStartIndex();
				for( currentBar = maxBars; currentBar < maxBars + maxBarsBack + barOffset ; currentBar++ ) {

					if (!isPossibleBarForCalculation(currentBar)) {
						CSMgr.singleSkipBar();
						continue;
					}

					CSMgr.setCurrentBar(1);
					CSMgr.setBarIndex(currentBar);

					try {
						calcFunction.executeCalculation(null);
					} catch(Exception e) {
						CSMgr.clearErrors();
						try {
							calcFunction.updateSeriesFunctions();
						} catch (Exception exp1){

						}
					}
					CSMgr.clearErrors();

					calcFunction.clearSelfReferredFields(maxBarsBack);
				}
                            
				// Analysis ends only once the warm-up range lies within the loaded bars. If it did not, the
				// next call continues it. From here on, chart points start at
				// indicatorPointStartBar.
				if (maxBars + maxBarsBack + barOffset <= barCount){
					CSMgr.setInAnalysingStage(false);
					CSMgr.setCurrentBar(0);
					// The bar index ends on the last warm-up bar so stage three starts right after
					// it: start 90, maxBarsBack 10 and offset 0 give bar index 99 and points from
					// bar 100.
					CSMgr.setBarIndex(CSMgr.getCalculationStartIndex() + maxBarsBack + barOffset - 1);
					indicatorPointStartBar = CSMgr.getCalculationStartIndex() + maxBarsBack + barOffset;
				}
			}
                    
			if( !CSMgr.isAnalysing() ) {
				// New bars are calculated one at a time with the current-bar counter rising; with
				// no new bars, updateLastCandle decides whether the last bar is recalculated in
				// place.
				if (CSMgr.getBarIndex() + 1 < barCount){
					for( currentBar = CSMgr.getBarIndex() + 1; currentBar < barCount; currentBar++ ) {
						CSMgr.setCurrentBar(CSMgr.getCurrentBar() + 1);
						CSMgr.setBarIndex(currentBar);

						try {
							calcFunction.executeCalculation(null);
							CSMgr.clearErrors();
						} catch (ELException e) {
							// Only a RefBarsBackError is printed and skipped; other EasyLanguage
							// errors propagate, and series functions update in the finally block
							// either way.
							if (e.getErrorType() == ELErrorType.RefBarsBackError) {
								e.printStackTrace();
							} else {
								throw (e);
							}
						} finally {
							try {
								calcFunction.updateSeriesFunctions();
							} catch (Exception e){
								DFNLogger.error(CustomIndicator.class, "", e);
							}
						}
						CSMgr.clearErrors();
					}
				}
				else if (CSMgr.updateLastCandle()){
					try {
						calcFunction.executeCalculation(null);
						CSMgr.clearErrors();
					} catch (ELException e) {
						if (e.getErrorType() == ELErrorType.RefBarsBackError){
							e.printStackTrace();
						} else {
							throw (e);
						}
					} finally {
						try {
							calcFunction.updateSeriesFunctions();
						} catch (Exception e){
						}
					}

					CSMgr.clearErrors();
				}
			}
		} catch (Throwable thrown) {
			// Everything, ELException included, is rethrown unchanged so
			// insertIndicatorToGraphStore can catch it without a throws clause.
			throw sneakyThrow(thrown);
		}
    }

    /**
     * Picks the calculation start bar. Backward mode counts bars with all dataN present down from
     * the period begin and returns the bar below the one where the count reaches maxBarsBack;
     * forward mode counts up from the earliest possible bar and returns the bar after it, so
     * possible start 0 and maxBarsBack 3 with full data return 3.
     */
    private final int deriveIdealCalculationStart(boolean fromLocatedPeriod) {
    	int startIdx = 0;
    	int barCount = 0;

    	if (fromLocatedPeriod) {
    		for (int periodBeginIndex = ATDMgr.getPeriodBeginIndex() ; periodBeginIndex > posibleCalculationStartIndex; periodBeginIndex--) {
    			boolean exist = true;
    			for (int aDataNMix : dataNMix == null ? new int[0] : dataNMix) {
    				if (aDataNMix == 0) { //by default
    					exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, 1);
    				} else {
    					exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, aDataNMix);
    				}
    			}

    			if (exist)
    				barCount++;

    			if (barCount == maxBarsBack) {
    				return periodBeginIndex - 1;
    			}
    		}
    	} else {
    		for (int periodBeginIndex = posibleCalculationStartIndex ; periodBeginIndex < ATDMgr.getCount() ; periodBeginIndex++) {
    			boolean exist = true;
    			for (int aDataNMix : dataNMix == null ? new int[0] : dataNMix) {
    				if (aDataNMix == 0) { //by default
    					exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, 1);
    				} else {
    					exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, aDataNMix);
    				}
    			}

    			if (exist)
    				barCount++;

    			if (barCount == maxBarsBack) {
    				return periodBeginIndex + 1;
    			}
    		}

    	}

    	// Reached when neither search reaches maxBarsBack: the start is the period begin less
    	// maxBarsBack, kept at 0 or above, then moved to the nearest bar with data for every
    	// dataN.
    	startIdx = Math.max(0, ATDMgr.getPeriodBeginIndex() - maxBarsBack);

    	if (dataNMix == null)
    		return startIdx;

    	// The nearest bar at or after the candidate is tried first, then earlier bars, and the
    	// candidate itself if none fits.
    	for (int periodBeginIndex = startIdx ; periodBeginIndex < ATDMgr.getCount() ; periodBeginIndex++) {
    		boolean exist = true;
    		for (int aDataNMix : dataNMix) {
    			if (aDataNMix == 0) { //by default
    				exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, 1);
    			} else {
    				exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, aDataNMix);
    			}
    		}

    		if (exist)
    			return periodBeginIndex;
    	}

    	for (int periodBeginIndex = startIdx - 1 ; periodBeginIndex >= 0 ; periodBeginIndex--) {
    		boolean exist = true;
    		for (int aDataNMix : dataNMix) {
    			if (aDataNMix == 0) { //by default
    				exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, 1);
    			} else {
    				exist = exist && ATDMgr.dataExistsForDataN(periodBeginIndex, aDataNMix);
    			}
    		}

    		if (exist)
    			return periodBeginIndex;
    	}

    	return startIdx;
    }

    @Override
    public void insertIndicatorToGraphStore(ChartDataReader chartStore, int storeIndex) {
		int newCount = 0; 

		int startBar;

		// A recalculation sends the next run back to stage one from bar -1, with the earliest
		// possible start recomputed first.
		if (CSMgr.needToRecalculate()) {
			CSMgr.setNeedToCalculateMaxBarsBack(true);
			CSMgr.setBarIndex(-1);
			setPosibleCalculationStartIndex();
		}

		// The bar index before the run; points from here to the new bar index are rewritten, so
		// the bar at startBar itself is refreshed, covering an updated last candle.
		startBar = CSMgr.getBarIndex();
		try {
			calculateIndicator();

		} catch (Exception e) {
			// calculateIndicator passes ELException on without declaring it
			if (!(e instanceof ELException)) {
				throw e;
			}
			// EasyLanguage errors go to the shared handler and no points are written for this run.
			EasyLanguageErrorHandler.HandleException((ELException) e);
			return;
		}
		
		newCount = CSMgr.getBarIndex();

		// Drops stale points below the first bar that now gets values.
		for (int indicatorPoint = Math.max(0, startBar) ; indicatorPoint < indicatorPointStartBar ; indicatorPoint++){
			chartStore.removeIndicatorPoint(indicatorPoint, storeIndex);
		}

		// While still analysing, no plot values are stored.
		if (!CSMgr.isAnalysing()) {
			PlotInfo[] plots = getPlots();
			
			int indicatorPtSize = getIndicatorPointLength();
			if (plots != null  &&  plots.length > 0){
				for (int indicatorPoint = Math.max(indicatorPointStartBar, startBar) ; indicatorPoint <= newCount ; indicatorPoint++) {
					IndicatorPoint point;
					// Bars past the largest stored plot size get a null point.
					if (indicatorPtSize > indicatorPoint) {
						point = studyType == ClassTemplateType.PAINT_BAR ? new PaintBarPoint(plots.length) : new IndicatorPoint(plots.length);
						int invalidCount = 0;
						for (int pl = 0; pl < plots.length; pl++) {
							Object object = plots[pl].get(indicatorPoint);
							// Null, NaN and infinite values become null entries, so one bad plot
							// does not hide the others.
							if (!isValid(object)) {
								point.setValue(pl, null);
								invalidCount++;
							} else {
								point.setValue(pl, object);
							}
						}
						// a point without any valid value is not stored
						if (invalidCount == plots.length) {
							point = null;
						}
					} else {
						point = null;
					}

					chartStore.setIndicatorPoint(indicatorPoint, storeIndex, point);
				}

			}else{
				//remove additional indicatorPoints
				for (int indicatorPoint = startBar ; indicatorPoint <= newCount ; indicatorPoint++)
				{
					chartStore.removeIndicatorPoint(indicatorPoint, storeIndex);
				}				
			}

		}
	}
    
   /** 
    * Returns the largest stored size among all plots.
    * @return the number of points available for the indicator
    */
	public int getIndicatorPointLength(){
		// Largest sizeInStore over all plots; 0 when the array is empty.
		int max = 0;
		PlotInfo[] plots = getPlots();
		for (PlotInfo p : plots){
			max = Math.max(max, p.sizeInStore()); 
		}
		return max;
	}

	public boolean isValid(Object object) {
		// Only Double values are range-checked; any other non-null object counts as valid.
		if (object == null) return false;
		
		if (object instanceof Double){
			double temp = (Double)object;
			if (Double.isNaN(temp) || Double.isInfinite(temp) || Double.NEGATIVE_INFINITY == temp || Double.POSITIVE_INFINITY == temp)
				return false;
		}

		return true;
	}
	
	private final int[] extractDataNMix(long mix) {
		// A zero or negative mask yields null, meaning no dataN constraint anywhere else.
		if (mix <= 0) return null;

		ArrayList<Integer> array = new ArrayList<Integer>();

		int i = 0;
		while (i < MAX_DATA_N+1) {
			// Bit i set adds i in ascending order: a mask of 5 gives {0, 2}.
			long whileEx = (long) Math.pow(2, i);
			if ((mix & whileEx) == whileEx) {
				array.add(i);
			}
			i++;
		}

		int [] intarry = new int[array.size()];

		for(int j = 0 ;  j < array.size(); j++) {
			intarry[j] = array.get(j);
		}

		return intarry;
	}
	
	@Override
	public PlotSettings getDrawingProperties(int plotIndex){
		PlotSettings plotSettings = super.getDrawingProperties(plotIndex);
		// Style depends on study type: patterns and buy/sell alerts get fixed styles, show-me
		// studies take each plot's style and size, and other types keep the base style.
		plotSettings.plotCount = getPlotCount();
		plotSettings.plotType = getPlotType(plotIndex);
		plotSettings.selectedPlot = selectedPlot;
		plotSettings.studyType = getStudyType().Value();
		if (plotSettings.studyType == ClassTemplateType.PATTERN.Value()){
			plotSettings.chartStyle = ChartConstants.ChartStyle.Pattern.Value();
		} else if (plotSettings.studyType == ClassTemplateType.SHOW_ME.Value()){
			plotSettings.chartStyle = getShowStyle(plotIndex).Value();
			plotSettings.showMeSize = getShowSize(plotIndex);
		} else if (plotSettings.studyType == ClassTemplateType.BUY_SELL_ALERT.Value()){
			plotSettings.chartStyle = ChartConstants.ChartStyle.BuySellAlert.Value();
		}
		return plotSettings;
	}

	public String getPlotNameForId(int plotIndex) {
		IndicatorFunction iFun = calcFunction;
		// Takes an array position, not a plot ID as getPlotForID does.
		PlotInfo plotInfo = iFun.getPlots()[plotIndex];
		return plotInfo.getPlotName();
	}

    public int getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }
    
    private final void setPosibleCalculationStartIndex() {
    	// Takes the latest slot start among the used dataN so each has begun: slots starting at 0
    	// and 40 give 40.
    	posibleCalculationStartIndex = 0;
    	if (dataNMix != null) {
            for (int i : dataNMix) {
            	if (ATDMgr instanceof ChartDataManager) {
                    int startIndexForSlot = ((ChartDataManager) ATDMgr).getStartBarIndexForSlot(i);
                    posibleCalculationStartIndex = Math.max(posibleCalculationStartIndex, startIndexForSlot);
            	}
            }
    	}
    }
    
    /**
     * A bar is usable only when every used dataN has data there. A null dataNMix means no dataN
     * constraint.
     */
    private final boolean isPossibleBarForCalculation(int aBarNo) {
    	if (dataNMix == null || dataNMix.length == 0)
    		return true;
    	
    	boolean exists = true;
        for (int i : dataNMix) {
            if (i == 0) { //by default
            	exists = exists && ATDMgr.dataExistsForDataN(aBarNo, 1);
            } else {
            	exists = exists && ATDMgr.dataExistsForDataN(aBarNo, i);
            }
        }
        
        return exists;
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // throwable pass; the RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
    
}
