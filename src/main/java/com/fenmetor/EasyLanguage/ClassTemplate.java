/*
 * Holds the source skeleton of a generated class as separate lists of import names, interface
 * names, and field, constructor and method text, filled by the constructor according to the
 * ClassTemplateType. Constructor and method text carries angle-bracket placeholders such as
 * <ClassName>, <Calculation> or <PlotCount>, which callers fill by calling replace once per
 * placeholder before printing with toString. FUNCTION gets the function skeleton; STRATEGY,
 * PATTERN, PAINT_BAR, SHOW_ME, CUSTOM_COLUMN, BUY_SELL_ALERT and INDICATOR share the indicator
 * skeleton; every other type starts with empty lists. The getters hand out the live lists, so
 * edits made through them change the template itself.
 */
package com.fenmetor.EasyLanguage;

import java.util.ArrayList;

public class ClassTemplate {
	
	
	public ClassTemplateType getTemplateType() {
		return templateType;
	}
	/**
	 * Changes only the recorded type; the lists filled by the constructor stay as they were, so
	 * this does not switch skeletons.
	 */
	public void setTemplateType(ClassTemplateType templateType) {
		this.templateType = templateType;
	}
	/**
	 * Prints the sections in a fixed order (imports, interfaces, variables from fields,
	 * constructors, methods), one item per line with two blank lines between sections; className,
	 * superclass and md5 are left out, and imports appear as bare names with no import keyword or
	 * semicolon.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("");
		sb.append("//imports:\n");
		for (String importItem : imports) {
			sb.append(importItem).append("\n");
		}
		sb.append("\n\n");
		sb.append("//interfaces:\n");
		for (String interfaceItem : interfaces) {
			sb.append(interfaceItem).append("\n");
		}
		sb.append("\n\n");
		sb.append("//variables:\n");
		for (String fieldItem : fields) {
			sb.append(fieldItem).append("\n");
		}
		sb.append("\n\n");
		sb.append("//constructors:\n");
		for (String constructorItem : constructors) {
			sb.append(constructorItem).append("\n");
		}
		sb.append("\n\n");
		sb.append("//methods:\n");
		for (String methodItem : methods) {
			sb.append(methodItem).append("\n");
		}
		return sb.toString();
	}
	private ClassTemplateType templateType;
	String className;
	String superclass;
	String md5;
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	/**
	 * Items are printed in insertion order; the initial capacity of 10 is only a hint and the
	 * lists grow as needed.
	 */
	ArrayList<String> interfaces= new ArrayList<String>(10);
	ArrayList<String> imports= new ArrayList<String>(10);
	ArrayList<String> fields = new ArrayList<String>(10);
	ArrayList<String> methods = new ArrayList<String>(10);
	public ArrayList<String> getImports() {
		return imports;
	}
	/**
	 * Replaces the list reference rather than copying, so later changes the caller makes to the
	 * passed list show up in this template.
	 */
	public void setImports(ArrayList<String> imports) {
		this.imports = imports;
	}
	ArrayList<String> constructors = new ArrayList<String>(10);
	
	/**
	 * With no argument, the template defaults to the indicator skeleton.
	 */
	public ClassTemplate(){
		this(ClassTemplateType.INDICATOR);
	}
	/**
	 * Field initializers have already created the empty lists before this body runs, so the init
	 * methods can append to them straight away.
	 */
	public ClassTemplate(ClassTemplateType templateType){
		this.templateType = templateType;
		// The first seven cases deliberately fall through to INDICATOR and share its skeleton.
		switch (templateType) {
		case STRATEGY:
		case PATTERN:
		case PAINT_BAR:
		case SHOW_ME:
		case CUSTOM_COLUMN:
		case BUY_SELL_ALERT:
		case INDICATOR:
			initIndicatorTemplate();
			break;
		case FUNCTION:
			initFunctionTemplate();
			break;
		// These types, and SCAN_STUDY through default, get no skeleton and leave every list empty.
		case BID_ASK_MODEL:
			break;
		case PRICING_MODEL:
			break;
		case ACTIVITY_BAR:
			break;
		case PROBABILITY_MAP:
			break;
		case SEARCH_STRATEGY:
			break;
		case VOLATILITY_MODEL:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends rather than resets, so calling it on a template that already holds a skeleton
	 * duplicates entries.
	 */
	public void initFunctionTemplate(){
		
		imports.add("com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager");
		imports.add("com.fenmetor.EasyLanguage.CalculationStateManager");
		imports.add("com.fenmetor.pro.chart.ChartConstants");
		imports.add("com.fenmetor.EasyLanguage.functions.FunctionBase");
		imports.add("com.fenmetor.EasyLanguage.functions.IDoubleSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.IStringSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.IBooleanSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.BooleanDataSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.IReadableList");
		imports.add("com.fenmetor.EasyLanguage.functions.PlatformFunctions.*");
		imports.add("java.util.ArrayList");
		imports.add("com.fenmetor.EasyLanguage.ELException");
		imports.add("com.fenmetor.EasyLanguage.FunctionInputType");
		
		interfaces.add("java.io.Serializable");
		
		// Both generated constructors set dataNMix from the same placeholder; the second one also
		// hands the data and state managers to the superclass first.
		constructors.add("    public <ClassName>(){\n"
				+ "        this.dataNMix = <DataNMix>;\n"
				+ "<FunctionInit>\n"
				+ "    }");
		constructors.add("    public <ClassName>(com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager dataManager, com.fenmetor.EasyLanguage.CalculationStateManager stateManager){\n"
				+ "        super(dataManager, stateManager);\n"
				+ "        this.dataNMix = <DataNMix>;\n"
				+ "<FunctionInit>\n"
				+ "    }");
		methods.add("    public com.fenmetor.EasyLanguage.functions.IReadableList getResultSeries(){\n"
				+ "        return <ResultsSeries>;\n"
				+ "    }");
		methods.add("    public void updateInnerFunctions() throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<InnerFunctionUpdate>\n"
				+ "    }");
		methods.add("    public void initVars() throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<VarsInit>\n"
				+ "    }");
		// The generated body runs input setup, then returns the default result early and bumps
		// paramMaxBarsRequired if the state manager's error count rose above previousErrorCount;
		// otherwise it marks bars sufficient, initialises variables on the first bar, runs the
		// calculation and returns <FunctionResult>.
		methods.add("    public Object executeFunction(Object[] params) throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<InputInit>\n"
				+ "        if (stateManager.getErrorCount() > previousErrorCount) {\n"
				+ "            paramMaxBarsRequired++;\n"
				+ "            return getDefaultResult();\n"
				+ "        }"
				+ "        paramMaxBarsSufficient = true;\n"
				+ "        if (isFirstBarOnChart()) initVars();\n"
				+ "<Calculation>\n"
				+ "        return <FunctionResult>;\n"
				+ "    }");
		
		
		
	}
	
	/**
	 * Differs from the function skeleton by importing the indicator and plot types, having no
	 * getResultSeries method and adding an isParamASourceField override.
	 */
	public void initIndicatorTemplate(){
		
		imports.add("com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager");
		imports.add("com.fenmetor.EasyLanguage.CalculationStateManager");
		imports.add("com.fenmetor.pro.chart.ChartConstants");
		imports.add("com.fenmetor.EasyLanguage.functions.FunctionBase");
		imports.add("com.fenmetor.EasyLanguage.functions.IDoubleSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.IStringSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.IBooleanSeries");
		imports.add("com.fenmetor.EasyLanguage.functions.BooleanDataSeries");
		imports.add("com.fenmetor.EasyLanguage.indicators.IndicatorFunction");
		imports.add("com.fenmetor.EasyLanguage.indicators.PlotInfo");
		imports.add("com.fenmetor.EasyLanguage.functions.PlatformFunctions.*");
		imports.add("java.util.ArrayList");
		imports.add("com.fenmetor.EasyLanguage.ELException");
		imports.add("com.fenmetor.EasyLanguage.functions.IStrategyDataSeries");
		
		interfaces.add("java.io.Serializable");
		
		// _PLOTS is sized from <PlotCount> before <PlotInit> runs, so the plot setup code can fill
		// that array.
		constructors.add("    public <ClassName>() throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "        _PLOTS = new com.fenmetor.EasyLanguage.indicators.PlotInfo[<PlotCount>];\n"
				+ "        this.indicatorInfo.plotCount = <PlotCount>;\n"
				+ "        this.dataNMix = <DataNMix>;\n"
				+ "<PlotInit>\n"
				+ "<FunctionInit>\n"
				+ "    }");
		constructors.add("    public <ClassName>(com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager dataMgr, com.fenmetor.EasyLanguage.CalculationStateManager stateMgr) throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "        super(dataMgr, stateMgr);\n"
				+ "        _PLOTS = new com.fenmetor.EasyLanguage.indicators.PlotInfo[<PlotCount>];\n"
				+ "        this.indicatorInfo.plotCount = <PlotCount>;\n"
				+ "        this.dataNMix = <DataNMix>;\n"
				+ "<PlotInit>\n"
				+ "<FunctionInit>\n"
				+ "    }");
		methods.add("    public void updateInnerFunctions() throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<InnerFunctionUpdate>\n"
				+ "    }");
		// The generated override runs the substituted checks first and otherwise defers to the
		// superclass answer.
		methods.add("    public boolean isParamASourceField(String paramName) throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<ParamDataNUpdate>"
				+ "  return super.isParamASourceField(paramName);\n"
				+ "    }");
		methods.add("    public void initVars() throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<VarsInit>\n"
				+ "    }");
		// Unlike the function version, this calls beforeCalculateNextStatement before the
		// first-bar variable setup, has no error-count check, and always returns 1.0 instead of a
		// computed result.
		methods.add("    public Object executeFunction(Object[] params) throws com.fenmetor.EasyLanguage.ELException {\n"
				+ "<InputInit>\n"
				+ "        beforeCalculateNextStatement();\n"
				+ "        if (isFirstBarOnChart()) initVars();\n"
				+ "<Calculation>\n"
				+ "        return new Double(1d);\n"
				+ "    }");
	}
	
	/**
	 * These getters return the lists themselves, not copies.
	 */
	public ArrayList<String> getFields() {
		return fields;
	}
	public ArrayList<String> getMethods() {
		return methods;
	}
	public ArrayList<String> getConstructors() {
		return constructors;
	}
	public String getSuperclass() {
		return superclass;
	}
	public ArrayList<String> getInterfaces() {
		return interfaces;
	}
	public String getClassName() {
		return className;
	}
	/**
	 * Uses literal String.replace on every occurrence, e.g. replace("<ClassName>", "MyAvg") turns
	 * "public <ClassName>(){" into "public MyAvg(){"; only methods and constructors are touched,
	 * so imports, interfaces and fields are never rewritten.
	 */
	public void replace(String match, String replace){
		for (int i = 0; i < methods.size(); i++) {
			methods.set(i, methods.get(i).replace(match, replace));
		}
		for (int i = 0; i < constructors.size(); i++) {
			constructors.set(i, constructors.get(i).replace(match, replace));
		}
	}
}
