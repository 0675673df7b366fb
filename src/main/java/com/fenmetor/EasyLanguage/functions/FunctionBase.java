/*
 * Gives compiled study functions a shared per-bar runtime. Each function holds the data and state
 * managers, the inner functions it created and every series it registered, and most upkeep (data
 * mixes, max bars back, clearing and resetting series) walks the innerFunctions tree.
 * executeCalculation wraps the subclass's executeFunction for one bar. While analysing, it records
 * failing and skipped statements in errorMap and keeps raising maxBarsBack until the main function
 * runs without errors. A stack of data-stream numbers picks which stream field reads use. The
 * class also offers built-in helpers for dates, strings, colours, rounding and bar metadata.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.AppInfoConstant;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod;
import com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.EasyLanguageErrorHandler;
import com.fenmetor.EasyLanguage.EasyStudyLoader;
import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.MessageType;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.alert.AlertManager;
import com.fenmetor.EasyLanguage.alert.AlertMessage;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.Crosses;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.CrossesAbove;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.CrossesBelow;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.HighestBars;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.LowestBars;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;

import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public abstract class FunctionBase implements Function {

	/**
	 * Set only through setAlertMgr; print sends output only while this is non-null.
	 */
	protected AlertManager alertMgr = null;

	/**
	 * Error count taken just before executeFunction; needsMoreBarsToStart compares it with the
	 * count afterwards to see whether this bar added errors.
	 */
	protected int previousErrorCount;

	private String name = "";
	protected FunctionType functionType;
	protected int paramCount;
	protected FunctionInputType[] paramTypes;
	protected ParamType returnType;
	protected AnalysisTechniqueDataManager dataManager;
	protected CalculationStateManager stateManager;
	/**
	 * Grows through addExecutionOffset, which adds to it instead of replacing it, so repeated
	 * calls add up.
	 */
	private int executionOffset;
	/**
	 * Bar index of the last completed execution; isExecuted compares it with the current bar.
	 */
	private int executedBarIndex;

	protected FunctionBase[] innerFunctions;
	protected List<IReadableList> seriesFields;
	
	/**
	 * Bars before the current one needed for a clean run, derived in executeCalculation during
	 * analysis and used to trim series in clearDataArraysUntilMaxBarsBack.
	 */
	private int maxBarsBack;
	protected int paramMaxBarsRequired;
	protected boolean paramMaxBarsSufficient;
	
	protected boolean selfReferred;
	
	/**
	 * Data-stream numbers for nested expressions; the top entry is the active stream, and an empty
	 * stack means the default stream 1.
	 */
	protected Stack<Integer> nestedDataNStack;
	/**
	 * Bit mask of data streams this function reads directly; getDataNMix adds the bits of inner
	 * functions.
	 */
	protected long dataNMix;
	protected HashSet<Integer> indicatorMix;

	/**
	 * Only the main function resets per-bar state, advances statement indexes and keeps errorMap
	 * up to date.
	 */
	protected boolean isMainFunction;
	/**
	 * Maps a statement id to the bar index at which it last failed or was skipped; only the main
	 * function fills it.
	 */
	private HashMap<Integer, Integer> errorMap;

	public void setAlertMgr(AlertManager alertMgr) {
		this.alertMgr = alertMgr;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public FunctionType getFunctionType() {
		return functionType;
	}
	
	/**
	 * Only the first assignment after construction takes effect, because later calls find the type
	 * no longer UNKNOWN.
	 */
	public void setFunctionType(FunctionType functionType){		
		if(this.functionType == FunctionType.UNKNOWN){
			this.functionType = functionType;
		}
	}
	
	public int getParamCount() {
		return paramCount;
	}
	public FunctionInputType[] getParamTypes() {
		return paramTypes; 
	}
	/**
	 * An index past the end raises a ParameterCountMismatch compile-time error whose expected
	 * count is the array length, or 0 when there are no parameter types.
	 */
	public FunctionInputType getParamType(int index) {
		if(paramTypes != null && index < paramTypes.length) {
			return paramTypes[index];
		}
		else {
			EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.ParameterCountMismatch, "Number of parameters are incorrect for the function call: ", name, " - expected: ", Integer.toString(paramTypes == null ? 0 : paramTypes.length));
		}
		
		return null;
	}
	
	public ParamType getReturnType() {
		return returnType;
	}
	public void setReturnType(ParamType returnType) {
		this.returnType = returnType;
	}

	public void setDataManager(AnalysisTechniqueDataManager dataManager) {
		this.dataManager = dataManager;
	}
	public void setStateManager(CalculationStateManager stateManager) {
		this.stateManager = stateManager;
	}	
	public void addExecutionOffset(int executionOffset) {
		this.executionOffset += executionOffset;
	}
	
	public FunctionBase[] getInnerFunctions(){
		return innerFunctions;
	}
	
	public int getMaxBarsBack() {
		return maxBarsBack;
	}
	public void setMaxBarsBack(int maxBarsBack) {
		this.maxBarsBack = maxBarsBack;
	}
	public int getParamMaxBarsRequired() {
		return paramMaxBarsRequired;
	}
	
	public boolean isSelfReferred(){
		return selfReferred;
	}
	
	/**
	 * Leaves the data and state managers null, so they must be set through the setters before any
	 * calculation or field read.
	 */
	public FunctionBase(){
		this.paramCount = 0;
		this.functionType = FunctionType.UNKNOWN;
		this.returnType = ParamType.DOUBLE;
		this.innerFunctions = null;
		this.dataNMix = 0;
		this.indicatorMix = null;
		
		this.maxBarsBack = 0;
		this.paramMaxBarsRequired = 0;
		this.paramMaxBarsSufficient = false;
		
		this.selfReferred = false;
		
		this.seriesFields = new ArrayList<IReadableList>();		
		this.nestedDataNStack = new Stack<Integer>();

		this.isMainFunction = false;
		this.errorMap = new HashMap<Integer, Integer>();

	}
	/**
	 * Used by reflective creation, so every concrete function needs a public constructor with
	 * exactly these two parameters.
	 */
	public FunctionBase(AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
		this();
		
		this.dataManager = dataManager;
		this.stateManager = stateManager;
		
		this.executionOffset = 0;
		this.executedBarIndex = 0;
	}
	
	/**
	 * Looks up the class by name, builds it with this function's own data and state managers so
	 * the whole tree shares them, and marks it EDITABLE.
	 */
	public FunctionBase createFunction(String name) throws ELException {
		try{
			Class c = EasyStudyLoader.getSharedInstance().getFunctionClassByName(name);
			Constructor<FunctionBase> cons = c.getConstructor(AnalysisTechniqueDataManager.class, CalculationStateManager.class);
			FunctionBase b = cons.newInstance(dataManager, stateManager);
			b.setName(name);
			b.setFunctionType(FunctionType.EDITABLE);
			return b;			
		}
		catch(Exception ex){
			// An ELException raised on the way (undeclared) passes through unchanged.
			if (ex instanceof ELException) {
				throw (ELException) ex;
			}
			// Any other failure, such as a missing class or constructor, becomes a
			// CannotLoadInnerFunction compile-time error.
			EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.CannotLoadInnerFunction, "");
		}
		
		// Reached only if the error handler returns instead of throwing.
		return null;
 	}
	
	/**
	 * The offset is accepted for call-site compatibility but does not change the result.
	 */
	public FunctionBase createFunction(String name, int offset) throws ELException {
		return createFunction(name);
	}
 	
 	public static FunctionBase createFunction(String name, AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
 		Class c = EasyStudyLoader.getSharedInstance().getFunctionClassByName(name);
 		return createFunction(c, dataManager, stateManager);
 	}
 	
 	/**
 	 * Unlike the instance version, this sets no name and turns every failure into a null result.
 	 */
 	public static FunctionBase createFunction(Class c, AnalysisTechniqueDataManager dataManager, CalculationStateManager stateManager) {
 		try{
 			Constructor<FunctionBase> cons = c.getConstructor(AnalysisTechniqueDataManager.class, CalculationStateManager.class);
 			FunctionBase b = cons.newInstance(dataManager, stateManager);
 			b.setFunctionType(FunctionType.EDITABLE);
 			return b;			
 		}
 		catch(Exception ex){
 			return null;
 		}
 	}
 	
 	public boolean isParamASourceField(String fieldName) throws ELException {
 		return false;
 	}

 	/**
 	 * Returns true at once when the caller passes its own stream bits or indicator ids; otherwise
 	 * the mixes of the given functions decide. For example, a mask of 0 and one function whose mix
 	 * has bit 1 gives true.
 	 */
 	public boolean isASourceField(long dataNMask, FunctionBase[] functions, int[] indicators) {
 		if(dataNMask > 0 || (indicators != null && indicators.length > 0)) {
 			return true;
 		}
 		 		
 		HashSet<Integer> iMix = null; 		
 		if(functions != null) {
 	 		for(FunctionBase function : functions) {
 	 			dataNMask |= function.getDataNMix();
 	 			iMix = CIExpression.concatenateIntMix(iMix, function.getIndicatorMix());
			}
 		}

 		return dataNMask > 0 || (iMix != null && iMix.size() > 0);
 	}

 	/**
 	 * Callers map the returned 0 to data stream 1.
 	 */
 	public int getCurrentDataN() {
 		if(nestedDataNStack.size() > 0)
 			return nestedDataNStack.peek();
 		else
 			return 0;
 	}
 	/**
 	 * Returns its argument so the push can wrap an expression inline; each call must be paired
 	 * with removeDataNWrapper, or later reads use the wrong stream.
 	 */
 	public int setDataNWrapper(int dataN) {
 		nestedDataNStack.push(dataN);
 		return dataN;
 	}
 	/**
 	 * Popping an empty Stack throws EmptyStackException.
 	 */
 	public int removeDataNWrapper() {
 		return nestedDataNStack.pop();
 	}
 	/**
 	 * Drops any leftover nesting, so a new run starts with exactly one entry.
 	 */
 	public void setInitialDataN(int initialDataN) {
 		if(nestedDataNStack.size() > 0) {
 			nestedDataNStack.clear();
 		}
 		
 		nestedDataNStack.push(initialDataN);
 	}
 	
 	/**
 	 * ORs this function's bits with those of every inner function, recursively through the tree.
 	 */
 	public long getDataNMix() {
 		long mix = dataNMix;
 		
 		if(innerFunctions != null) {
 			for(FunctionBase func : innerFunctions) {
 				if(func != null)
 					mix |= func.getDataNMix();
 			}
 		}
 		
 		return mix;
 	}
 	/**
 	 * May return null when neither this function nor any inner one reads an indicator.
 	 */
 	public HashSet<Integer> getIndicatorMix() {
 		HashSet<Integer> mix = indicatorMix;
 	
 		if(innerFunctions != null) {
	 		for(FunctionBase innerFunction : innerFunctions) {
	 			if(innerFunction != null) {
	 				mix = CIExpression.concatenateIntMix(mix, innerFunction.getIndicatorMix());	 				
	 			}
	 		}
 		}
 		
 		return mix;
 	}
 	
 	public boolean dataNExists(int dataN) {
 		return dataManager.dataNExists(dataN);
 	}
 	
	public boolean dataNMixExists(long dataNMix, FunctionBase[] functions, int[] indicatorIds) {
		return dataNMixExists(dataNMix, functions, indicatorIds, true);
	}

	public boolean dataNMixExists(long dataNMix, FunctionBase[] functions, int[] indicatorIds, boolean returnTrueIfNotMainFunc) {
		// functions other than the main one are treated as nested calls and are not checked here
		if(!isMainFunction && returnTrueIfNotMainFunc) {
			return true;
		}
		
 		// Indicator ids from the caller and those of the given functions are merged into one set.
 		HashSet<Integer> iMix = null;
 		
 		if(indicatorIds != null && indicatorIds.length > 0) {
 			iMix = new HashSet<Integer>(indicatorIds.length);
 			
 			for(int indId : indicatorIds) {
 				iMix.add(indId);
 			}
 		}

 		if(functions != null) {
 			for(FunctionBase function : functions){
 				dataNMix |= function.getDataNMix();
 				iMix = CIExpression.concatenateIntMix(iMix, function.getIndicatorMix());
 			}
 		}
 		
 		if(dataNMix <= 0 && iMix == null) {
 			//if no DataN mix, then no need to check data
 			return true;
 		}

		// Bits 0 and 1 both stand for data stream 1, and only a missing stream 1 records the
		// current line as skipped.
		if((dataNMix & 3L) > 0) {
			if(!dataExistsForDataN(1)) {
				stateManager.saveSkippedLineID();
				return false;				
			}
		}
 		
 		// Bits 2 to 50 map one-to-one to data streams 2 to 50. For example, mask 20 (binary 10100)
 		// checks streams 2 and 4.
 		for(int i = 2; i < 51; i++) {
 			if((dataNMix & (long)Math.pow(2, i)) > 0) {
 				if(!dataExistsForDataN(i))
 					return false;
 			}
 		}
 		
 		if(iMix != null) {
			for(Integer indId : iMix) {
				if(!dataExistsForIndicatorN(indId))
					return false;
			}
 		}
 		
 		return true;
 	}
 	
	public boolean dataExistsForDataN(int dataN) {
		return dataManager.dataExistsForDataN(stateManager.getBarIndex(), dataN);
	}
	public boolean dataExistsForIndicatorN(int indicatorN) {
		return dataManager.dataExistsForIndicatorN(stateManager.getBarIndex(), indicatorN);
	}

	
	public void setAsMainFunction() {
		this.isMainFunction = true;
	}
	
	/**
	 * Reads from the active nested stream, or from stream 1 when none is set.
	 */
	public IDoubleSeries getSeries(int dataId) {
		int dataN = getCurrentDataN();
		
		dataN = dataN > 0 ? dataN : 1;
		
		return getSeries(dataId, dataN);
	}
	public IDoubleSeries getSeries(int dataId, int dataN) {
		return dataManager.getSeries(stateManager, dataId, dataN);
	}
	/**
	 * Sets the value on the given series and returns the same object, so an assignment can be used
	 * as an expression; the boolean and string overloads work the same way.
	 */
	public IDoubleSeries getSeries(IDoubleSeries ds, double value) {
		ds.setCurrent(value);
		return ds;
	}
	public IBooleanSeries getSeries(IBooleanSeries bs, boolean value) {
		bs.setCurrent(value);
		return bs;
	}
	public IStringSeries getSeries(IStringSeries ss, String value) {
		ss.setCurrent(value);
		return ss;
	}
	
	public MACalculationMethod getMAMethod(int value) {
		return MACalculationMethod.get(value);
	}
	public ZigZagCalculationMethod getCalcMethod(int value) {
		return ZigZagCalculationMethod.get(value);
	}
	public MACalculationMethod getMAMethod(double value) {
		return MACalculationMethod.get((int)value);
	}
	public ZigZagCalculationMethod getCalcMethod(double value) {
		return ZigZagCalculationMethod.get((int)value);
	}
	/**
	 * Numeric inputs are truncated to an int code; any other type falls back to EXPONENTIAL.
	 */
	public MACalculationMethod getMAMethod(Object value) {
		MACalculationMethod m;

		if(value instanceof INumericSimple) {
			m = MACalculationMethod.get((int)((INumericSimple)value).getValue());
		}
		else if(value instanceof Double) {
			m = MACalculationMethod.get(((Double)value).intValue());
		}
		else {
			m = MACalculationMethod.EXPONENTIAL;
		}
		
		return m;
	}
	/**
	 * Same conversion as getMAMethod(Object), with PERCENT as the fallback.
	 */
	public ZigZagCalculationMethod getCalcMethod(Object value) {
		ZigZagCalculationMethod m;
		
		if(value instanceof INumericSimple) {
			m = ZigZagCalculationMethod.get((int)((INumericSimple)value).getValue());
		}
		else if(value instanceof Double) {
			m = ZigZagCalculationMethod.get(((Double)value).intValue());
		}
		else {
			m = ZigZagCalculationMethod.PERCENT;
		}
		
		return m;
	}

	public double getQuoteField(String fieldName) {
		return dataManager.getQuoteField(fieldName);
	}
	
	public double getField(int dataN) throws ELException {
		int dn = getCurrentDataN();
		int dataNumber = dn > 0 ? dn : 1;
		
		return getField(dataN, dataNumber);
	}
	public double getField(int dataN, double dataNumber) throws ELException {
		return getField(dataN, (int)dataNumber);
	}
	public double getField(int dataN, int dataNumber) throws ELException {
		return dataManager.getField(stateManager.getBarIndex(), dataN, dataNumber);
	}
	public double getFieldRef(int dataN, double barsAgo) throws ELException {		
		int dn = getCurrentDataN();
		
		int dataNumber = dn > 0 ? dn : 1;
		
		return getFieldRef(dataN, dataNumber, barsAgo);
	}
	public double getFieldRef(int dataN, double dataNumber, double barsAgo) throws ELException {
		return getFieldRef(dataN, (int)dataNumber, barsAgo);
	}
	/**
	 * The target bar is the current index minus barsAgo, rounded, e.g. index 100 and barsAgo 2.6
	 * give round(97.4) = 97. A target before the calculation start records a RefBarsBackError on
	 * the state manager and yields 0.0 instead of throwing.
	 */
	public double getFieldRef(int dataN, int dataNumber, double barsAgo) throws ELException {
		int barIndex = (int)Math.round(stateManager.getBarIndex() - barsAgo);

		if(barIndex < stateManager.getCalculationStartIndex()) {
			ELException ex = new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex());
			stateManager.addError(ex);
			
			return 0.0;	
		}		

		return dataManager.getField(barIndex, dataN, dataNumber);
	}
	
	/**
	 * Not added to seriesFields, so the clearing and trimming methods never reach this series.
	 */
	public PaintBarDataSeries createPlotPBSeriesStep() {
		return new PaintBarDataSeries();
	}
	/**
	 * Each series created here is registered in seriesFields so that clearDataArrays,
	 * clearDataArraysUntilMaxBarsBack and clearSelfReferredFields can reach it.
	 */
	public IStrategyDataSeries createStrategySeriesStep() {
		IStrategyDataSeries sds = new StrategyDataSeries(dataManager, stateManager);
		seriesFields.add((IReadableList)sds);
		return sds;
	}
	
	public IDoubleSeries createDoublePlotSeriesStep() {
		NumericDataSeries nds = new NumericDataSeries(dataManager, stateManager);
		seriesFields.add(nds);
		return nds;
	}
	public IDoubleSeries createDoublePlotSeriesStep(String fieldName) {
		NumericDataSeries nds = new NumericDataSeries(dataManager, stateManager, 0.0, fieldName);
		seriesFields.add(nds);
		return nds;
	}
	public IBooleanSeries createBooleanPlotSeriesStep() {
		BooleanDataSeries bds = new BooleanDataSeries(dataManager, stateManager);
		seriesFields.add(bds);
		return bds;
	}
	public IStringSeries createStringPlotSeriesStep() {
		StringDataSeries sds = new StringDataSeries(dataManager, stateManager);
		seriesFields.add(sds);
		return sds;
	}
	public void createColorSeriesSteps() {
	}
	
	public IDoubleSeries createNumericSeriesStep(String fieldName) {
		NumericDataSeries nds = new NumericDataSeries(dataManager, stateManager, 0.0, fieldName);			
		seriesFields.add(nds);
		return nds;
	}
	public IDoubleSeries createNumericSeriesStep(String fieldName, boolean selfReferred) {
		NumericDataSeries nds = new NumericDataSeries(dataManager, stateManager, 0.0, fieldName, selfReferred);			
		seriesFields.add(nds);
		return nds;
	}		
	public IDoubleSeries createNumericSeriesStep() {
		NumericDataSeries nds = new NumericDataSeries(dataManager, stateManager, 0.0);
		seriesFields.add(nds);
		return nds;
	}
	
	/**
	 * Unlike createBooleanPlotSeriesStep, this passes false as the series' initial value.
	 */
	public BooleanDataSeries createBooleanSeriesStep() {
		BooleanDataSeries bds = new BooleanDataSeries(dataManager, stateManager, false);		
		seriesFields.add(bds);
		return bds;
	}
	public IStringSeries createStringSeriesStep() {
		StringDataSeries sds = new StringDataSeries(dataManager, stateManager, "");
		seriesFields.add(sds);
		return sds;
	}
	
	
	public INumericSimple createNumericSimple() {
		return new NumericDataSimple();
	}

	public INumericSimple createNumericSimple(double initialValue) {
		return new NumericDataSimple(initialValue);
	}
	
	/**
	 * Returns the same object, so assigning an existing simple variable keeps sharing it.
	 */
	public INumericSimple createNumericSimple(INumericSimple ds) {
		return ds;
	}

	public IStringSimple createStringSimple() {
		return new StringDataSimple();
	}

	public IStringSimple createStringSimple(String initialValue) {
		return new StringDataSimple(initialValue);
	}
	
	public IStringSimple createStringSimple(IStringSimple ds) {
		return ds;
	}

	
	public IBooleanSimple createBooleanSimple() {
		return new BooleanDataSimple();
	}

	public IBooleanSimple createBooleanSimple(boolean initialValue) {
		return new BooleanDataSimple(initialValue);
	}
	
	public IBooleanSimple createBooleanSimple(IBooleanSimple ds) {
		return ds;
	}
	
	protected void queueBuySellOrder(int i, double d, double e) {}
	
	/**
	 * Wraps the three values in a StrategyData and stores it as the series' value for the current
	 * bar.
	 */
	protected void setStrategyValue(IStrategyDataSeries strategyDataSeries, double strategyType, double orderType, double orderCount) {
		StrategyData sd = new StrategyData(strategyType, orderType, orderCount);
		strategyDataSeries.setCurrent(sd);
	}	

	public Object executeCalculation(Object[] ip) throws ELException {
		
		Object o;
		try {
			// Per-bar reset happens only at the root. The statement index starts at -1 so that the
			// first beforeCalculateNextStatement moves it to 0.
			if(isMainFunction) {
				stateManager.clearErrors();
				stateManager.clearSkippedLines();
				stateManager.setStatementIndex(-1);
				
				updateOHLCSeriesFields();
			}
			
			// Analysis runs use the error and max-bars tracking; other runs just execute.
			if(stateManager.isAnalysing()){
				previousErrorCount = stateManager.getErrorCount();
	
				o = executeFunction(ip);
				// Inner series functions are brought up to date after the body has run for this
				// bar.
				updateSeriesFunctions();
				
				//Check whether this function needs more data to execute properly
				if(needsMoreBarsToStart()){
					// The function is treated as needing every bar up to now, e.g. bar index 10,
					// start 0 and 2 skipped bars give 9, and it returns the default result for
					// this bar.
					maxBarsBack = stateManager.getBarIndex() - stateManager.getCalculationStartIndex() - stateManager.getSkipBarCount() + 1;
					
					o = getDefaultResult();
				}
			}
			else {
				o = executeFunction(ip);
			}
			
			
			// Recording the bar makes isExecuted true for the rest of this bar.
			executedBarIndex = stateManager.getBarIndex();
			return o;
		}
		catch (ELException e) {
			// During analysis an exception is folded into errorMap and maxBarsBack instead of
			// being logged; unlike the normal path, skipped bars are not subtracted here.
			if(stateManager.isAnalysing()) {
				updateErrorMapsAfterException();
				
				maxBarsBack = stateManager.getBarIndex() - stateManager.getCalculationStartIndex() + 1;
				executedBarIndex = stateManager.getBarIndex();
			}			
			else {
				DFNLogger.error(FunctionBase.class, "", e);
			}

			// Both the analysing and non-analysing paths end with the type-dependent default
			// instead of passing the exception on.
			return getDefaultResult();
		}		
	}
	
	/**
	 * For the main function, rebuilds errorMap to hold only statements that failed before and were
	 * skipped again on this bar, stamped with the current bar, then adds the statements that
	 * raised errors now. A statement therefore stays flagged while it keeps being skipped.
	 */
	private final boolean needsMoreBarsToStart() {
		if(isMainFunction) {
			if(stateManager.getSkippedLines().size() > 0) {
				HashMap<Integer, Integer> newErrorMap = new HashMap<Integer, Integer>();

				for(int id : stateManager.getSkippedLines()) {
					if(errorMap.keySet().contains(id)) {
						newErrorMap.put(id, stateManager.getBarIndex());
					}
				}
				
				errorMap.clear();
				errorMap.putAll(newErrorMap);
			}
			else {
				errorMap.clear();
			}
		
			for(ELException e : stateManager.getCurrentExceptions()) {
				errorMap.put(e.getStatementID(), stateManager.getBarIndex());
			}
		}
				
		// A new error from this call is enough, and the main function also waits while any
		// statement is still flagged.
		if(stateManager.getErrorCount() > previousErrorCount)
			return true;
		else if(isMainFunction && errorMap.size() > 0)
			return true;
		else {
			return false;
		}
	}
	
	/**
	 * Keeps flagged statements that were skipped again, plus every flagged statement at or after
	 * the one that threw, since those did not run. It then adds the current exceptions and the
	 * statement that threw.
	 */
	private final void updateErrorMapsAfterException() {
		if(isMainFunction) {
			HashMap<Integer, Integer> newErrorMap = new HashMap<Integer, Integer>();
			
			if(stateManager.getSkippedLines().size() > 0) {
				for(int id : stateManager.getSkippedLines()) {
					if(errorMap.keySet().contains(id)) {
						newErrorMap.put(id, stateManager.getBarIndex());
					}
				}
			}
				
			for(int id : errorMap.keySet()) {
				if(id >= stateManager.getStatementIndex()) {
					newErrorMap.put(id, stateManager.getBarIndex());
				}
			}
				
			errorMap.clear();
			errorMap.putAll(newErrorMap);
		
			for(ELException e : stateManager.getCurrentExceptions()) {
				errorMap.put(e.getStatementID(), stateManager.getBarIndex());
			}

			errorMap.put(stateManager.getStatementIndex(), stateManager.getBarIndex());
		}
	}
	
	/**
	 * NaN marks a missing numeric result, while booleans give false and strings give an empty
	 * string.
	 */
	protected Object getDefaultResult(){
		switch(returnType){
		case BOOL:
		case BOOL_LITERAL:
			return false;
		case STRING:
		case STRING_LITERAL:
			return "";
		default:
			return Double.NaN;
		}		
	}
	
	/**
	 * Subclasses override this with the function's body; the base returns null.
	 */
	public Object executeFunction(Object[] ip) throws ELException {
		return null;
	}
	
	/**
	 * Runs this function's updateInnerFunctions hook first, then recurses into each non-null inner
	 * function.
	 */
	public void updateSeriesFunctions() {
		updateInnerFunctions();

		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null)
					func.updateSeriesFunctions();
			}
		}		
	}
	
	/**
	 * Only the root moves each OHLC series' graph-store index, so it happens once per bar.
	 */
	public void updateOHLCSeriesFields() {
		if(isMainFunction) {
			HashMap<Integer, IDoubleSeries> seriesMap = dataManager.getSeriesData();
	
			for(Integer i : seriesMap.keySet()) {
				IDoubleSeries s = seriesMap.get(i);
				
				if(s instanceof OHLCDataSeries) {
					OHLCDataSeries ohlcS = (OHLCDataSeries)s;
					ohlcS.updateCurrentGraphStoreIndex();
				}
			}
		}
	}
	
	/**
	 * Returns the largest maxBarsBack in this subtree, e.g. own 5 with inner functions at 12 and 3
	 * gives 12.
	 */
	public int getCumulativeMaxBars() {
		int maxBars = 0;
		
		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null) {
					maxBars = Math.max(maxBars, func.getCumulativeMaxBars());
				}
			}
		}
		
		maxBars = Math.max(this.maxBarsBack, maxBars);
		
		return maxBars;
	}

	public void resetMaxBarsBack() {
		maxBarsBack = 0;
		
		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null)
					func.resetMaxBarsBack();
			}
		}
	}
	
	/**
	 * Empties the shared series data, every registered series and the whole inner tree.
	 */
	public void clearDataArrays() {
		dataManager.clearSeriesData();
		
		for(IReadableList l : seriesFields) {
			l.clear();
		}
		
		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null)
					func.clearDataArrays();
			}
		}
	}

	/**
	 * Each registered series is cut from the front, oldest entries first, until at most
	 * maxBarsBack remain; with maxBarsBack 0 it is emptied. A failure on one series is logged and
	 * the loop goes on to the next.
	 */
	public void clearDataArraysUntilMaxBarsBack() {
		dataManager.clearSeriesData();
		
		for(IReadableList series : seriesFields) {
			try {
				while(series.size() > maxBarsBack) {
					series.getDataArray().remove(0);
				}
			}
			catch(Exception e) {
				DFNLogger.error(FunctionBase.class, "", e);
			}			
		}
		
		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null)
					func.clearDataArraysUntilMaxBarsBack();
			}
		}
	}
	
	/**
	 * Only NumericDataSeries flagged self-referred are cleared; other series keep their data.
	 */
	public void clearSelfReferredFields(int barIndex) {
		for(IReadableList l : seriesFields) {
			if(l instanceof NumericDataSeries) {
				NumericDataSeries nds = ((NumericDataSeries)l);
				
				if(nds.isSelfReferred()) {
					l.clear();
				}
			}
		}
		
		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null) {
					func.clearSelfReferredFields(barIndex);
				}
			}
		}
	}
	
	/**
	 * Calls reset on result-series positions 0 to maxArraySize inclusive, i.e. maxArraySize + 1
	 * calls, and then repeats this through the inner tree.
	 */
	public void resetSelfReferredFunctions(int maxArraySize){
		if(selfReferred){
			IReadableList s = getResultSeries();
			if(s != null){
				for(int i = 0; i <= maxArraySize; i++){
					s.reset(i);
				}
			}
		}

		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null) {
					func.resetSelfReferredFunctions(maxArraySize);
				}
			}
		}
	}
	
	/**
	 * Same maximum over the subtree as getCumulativeMaxBars.
	 */
	public int getHighestMaxBarsForInnerFunctions() {
		int barsBack = maxBarsBack;
		
		if(innerFunctions != null) {
			for(FunctionBase func : innerFunctions) {
				if(func != null)
					barsBack = Math.max(barsBack, func.getHighestMaxBarsForInnerFunctions());
			}
		}
		
		return barsBack;
	}
	
	public IReadableList getResultSeries() {
		return null;
	}
	
	public void updateInnerFunctions() {}
	public void initVars() {}

	/**
	 * True once this function has run on the current bar or a later one, so a second call on the
	 * same bar can be told apart.
	 */
	public boolean isExecuted(){
		return executedBarIndex >= stateManager.getBarIndex();
	}
	
	/**
	 * Only the main function counts statements; the index is used to stamp errors and to decide
	 * which flagged statements after a failure stay flagged.
	 */
	protected void beforeCalculateNextStatement() {
		if(isMainFunction) {
			stateManager.setStatementIndex(stateManager.getStatementIndex() + 1);
		}
	}
	
	/**
	 * Maps the numeric FunctionType code to a new instance; EDITABLE goes through the loader by
	 * name, and any other type gives null.
	 */
	protected FunctionBase createSeriesFunction(int functionType, String functionName) throws ELException {
		FunctionType fType = FunctionType.forValue(functionType);
		
		switch(fType) {
			case EDITABLE:
				return createFunction(functionName);
			case HIGHESTBARS:
				return new HighestBars(dataManager, stateManager);
			case LOWESTBARS:
				return new LowestBars(dataManager, stateManager);
			case CROSSESABOVE:
				return new CrossesAbove(dataManager, stateManager);
			case CROSSESBELOW:
				return new CrossesBelow(dataManager, stateManager);
			case CROSS:
				return new Crosses(dataManager, stateManager);
		}
		
		return null;
	}
	
	/**
	 * maType must be an INumericSimple, or the cast throws ClassCastException. The function name
	 * is not used for the choice, and a method without a case falls back to XAverage.
	 */
	protected FunctionBase createSeriesFunction(Object maType, String functionName) throws ELException {
		MACalculationMethod maCalcMethod = MACalculationMethod.get((int)((INumericSimple)maType).getValue());
		
		switch(maCalcMethod) {
		 	case SIMPLE:
		 		return createFunction("Average");
		 	case EXPONENTIAL:
		 		return createFunction("XAverage");
		 	case WEIGHTED:
		 		return createFunction("WAverage");
		 	case TIME_SERIES:
		 		return createFunction("TimeSeriesMA");
		 	case TRIANGULAR:
		 		return createFunction("TriAverage");

		 	case VARIABLE:
		 		return createFunction("VAverage");
		 	case VOLUME_ADJUSTED:
		 		return createFunction("VAMAverage");
		 	case ADAPTIVE:
		 		return createFunction("AdaptiveMAFixed");
		 	case HULL:
		 		return createFunction("HMA");
		}		
		
		return createFunction("XAverage");
	}
	
	/*Built in functions*/

	protected double getLastCalcMMTime() {
		// Expects HHmm, e.g. 1430 gives 14*60 + 30 = 870 minutes.
		int currentTime = (int)getCurrentTime();
		return (currentTime / 100) * 60 + currentTime % 100;
	}
	protected double getCall() {
		return 3.0;
	}
	protected double getPut() {
		return 3.0;
	}
	private static final int callValue = 3;
	private static final int putValue = 3;
	protected double getGetLastFundDataError() {
		return lastFundDataError;
	}
	protected double getfdrOk() {
		return fdrOK;
	}
	protected double getfdrDataUnavailable() {
		return fdrDataUnavailable;
	}
	
	/**
	 * Codes: tick 0, intraday 1, daily 2, weekly 3, monthly 4.
	 */
	protected double getBarType() {
		switch(dataManager.getMode()) {
			case TICK:
				return 0;
			case INTRADAY:
				return 1;
			default:
				long interval = dataManager.getInterval();
				
				if(interval == ChartConstants.HistoryInterval.DAILY.Value()) {
					return 2;
				}
				else if(interval == ChartConstants.HistoryInterval.WEEKLY.Value()) {
					return 3;
				}
				else if(interval == ChartConstants.HistoryInterval.MONTHLY.Value()) {
					return 4;
				}
				else
					// other history intervals are treated as monthly
					return 4;
		}
	}
	/**
	 * Intraday gives the bar length in minutes, and tick data gives 1. For history, daily, weekly
	 * and monthly give 1, quarterly 3 and yearly 12; any interval not listed ends at the final
	 * return of 1.
	 */
	protected double getBarInterval() {
		switch(dataManager.getMode()) {
			case TICK:
				return 1;
			case INTRADAY:
				long interval = dataManager.getInterval();
				
				if(interval == ChartConstants.IntradayInterval.EVERYMINUTE.Value())
					return 1;
				else if(interval == ChartConstants.IntradayInterval.EVERY5MINUTES.Value())
					return 5;
				else if(interval == ChartConstants.IntradayInterval.EVERY10MINUTES.Value())
					return 10;
				else if(interval == ChartConstants.IntradayInterval.EVERY15MINUTES.Value())
					return 15;
				else if(interval == ChartConstants.IntradayInterval.EVERY30MINUTES.Value())
					return 30;
				else if(interval == ChartConstants.IntradayInterval.EVERY60MINUTES.Value())
					return 60;
				break;
			default:
				interval = dataManager.getInterval();
				
				if(interval == ChartConstants.HistoryInterval.DAILY.Value()) {
					return 1;
				}
				else if(interval == ChartConstants.HistoryInterval.WEEKLY.Value()) {
					return 1;
				}
				else if(interval == ChartConstants.HistoryInterval.MONTHLY.Value()) {
					return 1;
				}				
				else if(interval == ChartConstants.HistoryInterval.QUARTERLY.Value()) {
					return 3;
				}
				else if(interval == ChartConstants.HistoryInterval.YEARLY.Value()) {
					return 12;
				}
		}
		
		return 1;
	}
	protected double getBigPointValue() {
		return 1.0;
	}
	protected double getPriceScale() {
		return dataManager.getPriceScale();
	}
	protected double getMinMove() {
		return 1.0;
	}
	protected double getCurrentBar() {
		return stateManager.getCurrentBar();
	}
	protected double getCurrentDate() {
		return dataManager.getCurrentDateYYYMMDD();
	}
	protected double getCurrentTime() {
		return dataManager.getCurrentTimeHHmm();
	}
	
	protected double getExecutionOffset() {
		return executionOffset;
	}
	
	protected double getCashInVolume() throws ELException {
		return getField(12);
	}
	protected double getCashOutVolume() throws ELException {
		return getField(13);
	}
	protected double getCashInTurnover() throws ELException {
		return getField(10);
	}
	protected double getCashOutTurnover() throws ELException {
		return getField(11);
	}

	protected double getValueOfYAxisPoint() {
		return 1.0;
	}
	protected int getGetRValue(double colorValue) {
		java.awt.Color c = com.fenmetor.EasyLanguage.ELUtils.getColorForELColor(colorValue);
		return c.getRed();
	}
	protected int getGetGValue(double colorValue) {
		java.awt.Color c = new java.awt.Color((int)colorValue);
		return c.getGreen();
	}
	protected int getGetBValue(double colorValue) {
		java.awt.Color c = com.fenmetor.EasyLanguage.ELUtils.getColorForELColor(colorValue);
		return c.getBlue();
	}

	/**
	 * Dates are numbers with the year less 1900 in front, e.g. 1240315 has 7 digits, so the year
	 * is 124, the month starts at offset 3 and the result is 03. A 6-digit date such as 991231
	 * starts the month at offset 2.
	 */
	protected int getMonth(double date) {
		String dateString = String.valueOf((long)date);
		
		int startIndex = 2;
		if(dateString.length() == 7) startIndex = 3;
		
		return Integer.valueOf(dateString.substring(startIndex, startIndex + 2));
	}
	protected int getYear(double date) {
		String dateString = String.valueOf((long)date);
		
		int startIndex = 2;
		if(dateString.length() == 7) startIndex = 3;
		
		return Integer.valueOf(dateString.substring(0, startIndex));
	}
	protected int getDayOfMonth(double date) {
		String dateString = String.valueOf((long)date);
		
		int startIndex = 2;
		if(dateString.length() == 7) startIndex = 3;
		
		return Integer.valueOf(dateString.substring(startIndex + 2, startIndex + 4));
	}
	/**
	 * Returns Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
	 */
	protected int getDayOfWeek(double date) {
		String dateString = String.valueOf((long)date);
		
		int startIndex = 2;
		if(dateString.length() == 7) startIndex = 3;
		
		int year = Integer.valueOf(dateString.substring(0, startIndex));
		int month = Integer.valueOf(dateString.substring(startIndex, startIndex + 2));
		int day = Integer.valueOf(dateString.substring(startIndex + 2, startIndex + 4));
		
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so the month read from the date is reduced by one.
		c.set(year + 1900, month - 1, day);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		return dayOfWeek;
	}
	/**
	 * Integer formula from a Gregorian date to a Julian day number; each division must truncate.
	 */
	protected int getDateToJulian(double date) {
		String dateString = String.valueOf((long)date);
		
		int startIndex = 2;
		if(dateString.length() == 7) startIndex = 3;
		
		int year = Integer.valueOf(dateString.substring(0, startIndex));
		int month = Integer.valueOf(dateString.substring(startIndex, startIndex + 2));
		int day = Integer.valueOf(dateString.substring(startIndex + 2, startIndex + 4));
		
		year += 1900;
		// Truncating division makes L equal -1 for January and February and 0 otherwise, e.g.
		// month 1 gives -13/12 = -1 and month 3 gives -11/12 = 0.
		int L=((month-14)/12);
		int jDay = (1461*(year+4800+L))/4+(367*(month-2-12*L))/12-
				(3*((year+4900+L)/100))/4+day-32075;
		return jDay;
	}
	/**
	 * Works in integers, so each division truncates as the conversion requires.
	 */
	protected int getJulianToDate(double jDay) {		
	    long L= (long)jDay+68569;
	    long N=4*L/146097;
	    L=L-(146097*N+3)/4;
	    long I=4000*(L+1)/1461001;
	    L=L-1461*I/4+31;
	    long J=80*L/2447;
	    long K=L-2447*J/80;
	    L=J/11;
	    J=J+2-12*L;
	    I=100*(N-49)+I+L;
	    
	    // Rebuilds the same form getYear reads, e.g. 2024-03-15 gives "124" + "03" + "15" =
	    // 1240315.
	    String year = String.valueOf(I - 1900);
	    String month = String.format("%02d", J);
	    String day = String.format("%02d", K);

	    return Integer.parseInt(year + month + day);
	}
	protected double getLastCalcJDate() {
		return getDateToJulian(getCurrentDate());
	}

	
	/**
	 * Keeps the sign of the input, e.g. -2.75 gives -2.75 - (-2) = -0.75.
	 */
	protected double frac(double data) {
		return data - truncate(data);
	}
	/**
	 * Truncates toward zero: floor for positive values, ceil for zero and negatives.
	 */
	protected double truncate(double decimal) {
	    double aInt = decimal > 0 ? Math.floor(decimal) : Math.ceil(decimal);
	    return aInt;
	}
	
	protected String timeToString(double time) {
		return "";
	}
	
	protected double barStatus(double index) {
		return 2.0;
	}
	
	/**
	 * Only the application type and the real-time flag have values; every other constant gives 0.
	 */
	protected double getAppInfo(AppInfoConstant infoType) {
		double info;
		
		switch(infoType) {
			case aiApplicationType:
				info = dataManager.getApplicationType();		
				break;
			case aiRealTimeCalc:
				info = 1;
				break;
			default:
				info = 0;
				break;
		}
		
		return info;
	}	
	protected double lastFundDataError;
	public static final double fdrOK = 0.0;
	public static final double fdrDataUnavailable = 2.0;
	
	/**
	 * Resolves barsAgo the same way as getFieldRef, including the RefBarsBackError and 0.0 for a
	 * bar before the start; it does not change lastFundDataError.
	 */
	protected double getGetFundData(String symbol, double barsAgo) {
		int bIndex = (int)Math.round(stateManager.getBarIndex() - barsAgo);
		
		if(bIndex < stateManager.getCalculationStartIndex()) {
			ELException ex = new ELException(ELErrorType.RefBarsBackError, stateManager.getStatementIndex());
			stateManager.addError(ex);
			
			return 0.0;	
		}		

		return dataManager.getFundamentalData(symbol, bIndex);
	}
	/**
	 * This and the other fundamental-data variants below set lastFundDataError to
	 * fdrDataUnavailable and return a fixed empty value.
	 */
	protected boolean getGetFundDataAsBoolean(String symbol, double barsAgo) {
		lastFundDataError = fdrDataUnavailable;
		return false;
	}
	protected String getGetFundPeriodEndDate(String symbol, double barsAgo) {
		lastFundDataError = fdrDataUnavailable;
		return "";
	}
	protected double getGetFundPostDate(String symbol, double barsAgo) {
		lastFundDataError = fdrDataUnavailable;
		return 0;
	}
	protected boolean getIsFundDataAvailable(String symbol, double barsAgo) {
		lastFundDataError = fdrDataUnavailable;
		return false;
	}
	protected String getGetFundDataAsString(String symbol, double barsAgo) {
		lastFundDataError = fdrDataUnavailable;
		return "";	
	}
	protected String getRightStr(String source, double length) {
		// Takes length characters from the end, e.g. length 3 on "abcde" gives "cde".
		return source.substring(source.length() - (int)length);
	}
	/**
	 * The pattern is "#." followed by one zero per decimal place, e.g. 2 places make "#.00" and
	 * 3.14159 formats as "3.14". The # drops a leading zero, so 0.5 formats as ".50".
	 */
	protected String getNumToStr(double num, double decimalPlaces) {
		String formatString = "#.";
		for(int i = 0; i < decimalPlaces; i++) {
			formatString += "0"; 
		}
		
		DecimalFormat df = new DecimalFormat(formatString);
		
		return df.format(num);
	}
	
	/**
	 * Decimal places are rounded and held at 0 or more, e.g. 3.14159 with 2 gives round(314.159) /
	 * 100 = 3.14, and -1 places behaves like 0.
	 */
	protected double precision(double num, double decimalPlaces) {
		decimalPlaces = Math.max(Math.round(decimalPlaces), 0);
		double factor = Math.pow(10, decimalPlaces);
		
		return Math.round(num * factor) / factor;
	}
	protected double getFundData(String symbol, double barsAgo) {
		return 1.0;
	}
	
	/**
	 * Same computation as precision.
	 */
	protected double round(double data, double factor) {
		factor = Math.max(Math.round(factor), 0);
		double decimalFactor = Math.pow(10, factor);
		
		return Math.round(data * decimalFactor) / decimalFactor;
	}
	
	protected double getIndicatorData(double eiId, double dataSource) {
		return getIndicatorData((int)eiId, (int)dataSource);
	}
	protected double getIndicatorData(int eiId, double dataSource) {
		return getIndicatorData(eiId, (int)dataSource);
	}
	protected double getIndicatorData(double eiId, int dataSource) {
		return getIndicatorData((int)eiId, dataSource);
	}
	protected double getIndicatorData(int eiId, int dataSource) {
		try {
			// Combined key, e.g. indicator 7 with source 3 gives 703; keys stay distinct only
			// while dataSource is below 100.
			int key = eiId * 100 + dataSource;
			LinkedHashMap<Integer, IDoubleSeries> seriesMap = dataManager.getIndicatorSeries();
			
			if(seriesMap != null && seriesMap.containsKey(key)) {
				return (Double) seriesMap.get(key).get(stateManager.getBarIndex());
			}		
			else {
				return Double.NaN;
			}
		}
		catch(Exception e) {
			// Any failure, such as an unexpected value type, is logged and reported as NaN.
			DFNLogger.error(FunctionBase.class, "", e);
			return Double.NaN;
		}
	}
	
	protected double getMovingAverage(FunctionBase base, double length, double data, MACalculationMethod maType) {
		return 0.0;
	}
	protected String getMidStr(String source, double index, double length) {
		int iIndex = (int)index;
		// index is 1-based, and the end is index - 1 + length, e.g. index 2 length 3 on "abcdef"
		// gives "bcd".
		return source.substring(iIndex - 1, (int)(iIndex - 1 + length));
	}

	/**
	 * Colours are 0xRRGGBB ints carried as doubles, and each channel is interpolated linearly.
	 */
	protected double getGradientColor(double data, double minValue, double maxValue, double minColor, double maxColor) {
		if(data == minValue)
			return minColor;
		
		if(data == maxValue)
			return maxColor;
		
		// A positive product means data lies outside the range on one side, so out-of-range data
		// and a zero-width range both give minColor.
		if(minValue == maxValue || (data - minValue) * (data - maxValue) > 0) {
			return minColor;
		}

		int iMinColor = (int)Math.round(minColor);
		int minRed = ((iMinColor >> 16) & 0xFF);
		int minGreen = ((iMinColor >> 8) & 0xFF);
		int minBlue = (iMinColor & 0xFF);
		
		int iMaxColor = (int)Math.round(maxColor);
		int maxRed = ((iMaxColor >> 16) & 0xFF);
		int maxGreen = ((iMaxColor >> 8) & 0xFF);
		int maxBlue = (iMaxColor & 0xFF);
		
		// Example: min 0, max 10, data 5, from 0x000000 to 0xFF0000 gives factor 0.5, red
		// round(127.5) = 128, so the result is 0x800000.
		double factor = (data - minValue) / (maxValue - minValue);
		int red = (int)Math.round(minRed * (1 - factor) + maxRed * factor);
		int green = (int)Math.round(minGreen * (1 - factor) + maxGreen * factor);
		int blue = (int)Math.round(minBlue * (1 - factor) + maxBlue * factor);

		return ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
	}
	
	/**
	 * An empty list gives 0 rather than an infinity; maxList does the same.
	 */
	protected double minList(double[] list) {
		if(list.length > 0) {
			double min = list[0];
			
			for(int i = 1; i < list.length; i++) {
				min = Math.min(min, list[i]);
			}
			
			return min;
		}
		else {
			return 0;
		}
	}
	protected double maxList(double[] list) {
		if(list.length > 0) {
			double max = list[0];
			
			for(int i = 1; i < list.length; i++) {
				max = Math.max(max, list[i]);
			}
			
			return max;
		}
		else {
			return 0;
		}
	}
	protected void alert(){
		alert(null);
	}
	protected void alert(String message){
		
	}
	
	protected void setNoPlot(double plotId){
		
	}
	
	protected void setPaintBar(int open, double high, double low, double close, double red, double green, double blue){
		
	}
	
	/**
	 * Output goes only to live, non-analysing runs with an alert manager. Elements are joined with
	 * no separator.
	 */
	protected void print(String[] elements){
		
		if(!stateManager.isAnalysing() && alertMgr != null){
			StringBuilder sb = new StringBuilder();
			if(elements != null && elements.length > 0){
				for(String e : elements){
					sb.append(e);
				}
			}
			
			try{
				// The message carries field 3 of data stream 1 at the current bar; any failure
				// while building or sending it is dropped.
				AlertMessage almsg = new AlertMessage(MessageType.Print, sb.toString(), System.currentTimeMillis(), getName(), dataManager.getField(stateManager.getBarIndex(), 3, 1));
				alertMgr.triggerAlert(almsg);
			}
			catch(Exception ex){
				
			}
		}
	}
	
	protected void raiseError(String errorText) throws ELException {
		EasyLanguageErrorHandler.RaiseRunTimeError(ELErrorType.StudyGeneratedError, errorText);
	}
	
	protected boolean isFirstBarOnChart(){
		return stateManager.isFirstBarOnChart();
	}
	
	protected boolean isLastBarOnChart(){
		return stateManager.isLastBarOnChart();
	}
	
	/**
	 * Shifts from chart bar numbers to internal indexes, e.g. index 120 at chart bar 100 makes bar
	 * number 5 map to 25.
	 */
	protected double barIndexForBarNumber(double barNum){
		int currentBarInChart = stateManager.getCurrentBar();
		return stateManager.getBarIndex() - currentBarInChart + barNum;
	}
	
	/**
	 * A zero divisor gives 0 instead of an infinity or NaN; the int overloads widen and delegate
	 * here.
	 */
	protected double sys_div(double num1, double num2){
		if(num2 == 0){
			return 0;
		}
		
		return num1 / num2;
	}

	protected double sys_div(int num1, double num2){
		return sys_div((double)num1, num2);
	}
	protected double sys_div(double num1, int num2){
		return sys_div(num1, (double)num2);
	}
	
	protected double sys_div(int num1, int num2){
		return sys_div((double)num1, (double)num2);
	}
	
	/**
	 * All overloads of setPlotColor and setPlotBgColor narrow the plot id to int and pass the
	 * colour as a double to the (int, double) form.
	 */
	protected void setPlotColor(double plotId, double color){
		setPlotColor((int)plotId, color);
	}
	protected void setPlotColor(int plotId, double color){
		
	}
	protected void setPlotColor(double plotId, int color){
		setPlotColor((int)plotId, (double)color);
	}
	
	protected void setPlotColor(int plotId, int color){
		setPlotColor(plotId, (double)color);
	}
	
	protected void setPlotBgColor(double plotId, double bgColor){
		setPlotBgColor((int)plotId, bgColor);
	}
	protected void setPlotBgColor(int plotId, double bgColor){
		
	}
	
	protected void setPlotBgColor(double plotId, int bgColor){
		setPlotBgColor((int)plotId, (double)bgColor);
	}
	
	protected void setPlotBgColor(int plotId, int bgColor){
		setPlotBgColor(plotId, (double)bgColor);
	}
	
	/**
	 * Reads from the active nested stream, or stream 1, and takes the value barsAgo bars back from
	 * the series itself.
	 */
	protected double getOHLCRef(int field, double barsAgo) throws ELException {
		int dn = getCurrentDataN();
		int dataN = dn > 0 ? dn : 1;
		
		return dataManager.getSeries(stateManager, field, dataN).getData(barsAgo);
	}	
}
