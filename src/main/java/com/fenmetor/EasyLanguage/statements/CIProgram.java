/*
 * Translates parsed EasyLanguage statements into Java source by filling the placeholders of a
 * ClassTemplate and adding field declarations to it. The identifier, plot, strategy, parameter and
 * series-function tables are filled through the getters before GenerateCodeNew runs.
 * GenerateCodeNew then calls the generators in a fixed order. Each generator appends to shared
 * StringBuilders and to the template's field list. The builders are then substituted into the
 * template, and the analysis technique type in the config info decides which plot, parameter and
 * result sections apply. Because this object is passed to every generateCode call, statement code
 * generation can register steps through createNewStep, which generateFields declares afterwards.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.ClassTemplate;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.DeclarationType;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.EasyLanguageErrorHandler;
import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.IndicatorConfigInfo;
import com.fenmetor.EasyLanguage.IndicatorFactory;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIArrayIdentifier;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.expressions.CIFunction;
import com.fenmetor.EasyLanguage.expressions.CIFunctionInputType;
import com.fenmetor.EasyLanguage.expressions.CIIdentifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class CIProgram {
	
	/**
	 * Statements in source order, given by setStatements; while this is null GenerateCodeNew
	 * returns the template untouched.
	 */
	private ArrayList<CIStatement> statements;
	/**
	 * TreeMap keeps plots sorted by key, and generatePlots numbers the _PLOTS slots in that key
	 * order.
	 */
	private SortedMap<String, ELPlotStatement> htPlots = new TreeMap<String, ELPlotStatement>();
	/**
	 * List order fixes each order's _PLOTS slot and StrategyInfo number in generateStrategies.
	 */
	private List<CIBuySell> alStrategies = new ArrayList<CIBuySell>();
	private Hashtable<String, CIIdentifier> htPlotsByName = new Hashtable<String, CIIdentifier>();
	/**
	 * Looked up by lowercased parameter name and function long name, and by plot ID, so keys must
	 * be stored in the matching form.
	 */
	private Hashtable<String, CIIdentifier> htVarsArraysInputs = new Hashtable<String, CIIdentifier>();
	/**
	 * Position in this list becomes the params[i] index and the paramTypes slot in function mode.
	 */
	private ArrayList<ELParam> alELParams = new ArrayList<ELParam>();
	/**
	 * Position in this list becomes the innerFunctions[] slot in generateFunctions.
	 */
	private ArrayList<CIFunction> alSeriesFunctions = new ArrayList<CIFunction>();
	/**
	 * Step field name to value type, filled by createNewStep and turned into field declarations by
	 * generateFields.
	 */
	public Hashtable<String, ParamType> htSteps = new Hashtable<String, ParamType>(); // created steps
	/**
	 * Number of ONCE flags; generateFields declares _ONCE_1Active up to _ONCE_<n>Active and
	 * generateVariables resets the same flags in the vars init code.
	 */
	private int onceCount = 0;
	/**
	 * When set, the function's own result variable is marked self-referred and the function init
	 * code sets this.selfReferred.
	 */
	private boolean selfReferred = false;
	
	/**
	 * createNewStep increments before naming, so the first step created is _STEP_100.
	 */
	public int stepCount = 99;
	/**
	 * Written into <DataNMix> as a decimal long by GenerateCodeNew.
	 */
	public long dataNMix = 0;
	public boolean lockDataNMix = false;
	public HashSet<Integer> indicatorMix = new HashSet<Integer>();
	
	/**
	 * Text builders that the generators append to and GenerateCodeNew copies into the matching
	 * placeholders once every generator has run.
	 */
	public StringBuilder sbCalc = new StringBuilder();
	public StringBuilder sbPlotInit = new StringBuilder();
	public StringBuilder sbFunctionInit = new StringBuilder();
	public StringBuilder sbMAFunctionInit = new StringBuilder();
	public StringBuilder sbInnerFunctionUpdate = new StringBuilder();
	public StringBuilder sbInputInit = new StringBuilder();
	
	//variable and array initializations are collected in sbVarsInit
	public StringBuilder sbVarsInit = new StringBuilder();
	
	/**
	 * Collects one paramName branch per data-mixed input, built in generateIndicatorParams and
	 * placed into <ParamDataNUpdate>.
	 */
	private StringBuilder sbParamDataN = new StringBuilder();
	
	public IndicatorConfigInfo info;
	
	/**
	 * Must be called before GenerateCodeNew; without statements no placeholder is replaced.
	 */
	public void setStatements(ArrayList<CIStatement> statements){
		this.statements = statements;
	}
	public SortedMap<String, ELPlotStatement> getPlots(){
		return this.htPlots;
	}
	public List<CIBuySell> getStrategies(){
		return this.alStrategies;
	}
	public Hashtable<String, CIIdentifier> getPlotsByName(){
		return this.htPlotsByName;
	}
	public Hashtable<String, CIIdentifier> getVarsInputsArrays(){
		return this.htVarsArraysInputs;
	}
	public ArrayList<ELParam> getAlELParams(){
		return this.alELParams;
	}
	public ArrayList<CIFunction> getSeriesFunctions(){
		return this.alSeriesFunctions;
	}
	public void setOnceCount(int p){
		onceCount = p;
	}
	public void setSelfReferred(boolean sr){
		selfReferred = sr;
	}
	public IndicatorConfigInfo getConfigInfo(){ return info; }
	
	/**
	 * The config info supplies the technique type, long name and return type used by every
	 * generator.
	 */
	public CIProgram(IndicatorConfigInfo info){
		this.info = info;
	}
	
	//Generates code according to a AnalysisTechniqueType (Function, Indicator, Strategy, Pattern etc.)
	public ClassTemplate GenerateCodeNew(ClassTemplate template) 
	{
		// With no statements the template comes back with all placeholders unreplaced.
		if(statements == null){
			return template;
		}
	
			// Runs first so that anything registered while statements generate code, such as steps
			// from createNewStep, already exists when the field generators below run.
			generateCalculation();
			
			//TEMPORARY IDENTIFIERS
			generateVariables( template );
			
			//DEFINE PLOTs ... Produces plotting code
			if(this.isAnIndicator() || this.isAPattern() || this.isCustomColumn())
			{
				// Indicators, the pattern family and custom columns all take the plot path; a
				// function matches none of these branches and gets no plot setup.
				this.generatePlots( template );
			}	
			else if(this.isAPaintBar())
			{
				this.generatePaintBar( template );
			}
			else if (this.isAStrategy())
			{
				this.generateStrategies( template );
			}
	
			// Create innerFunction (Series Functions) 
			generateFunctions( template );
			
			//FIELDS (ONCE flags and steps)
			generateFields( template );
			
			// Functions read their inputs from params[i]; every other type initializes inputs from
			// their default values and also fills <ParamDataNUpdate>.
			if( this.isAFunction() )
			{
				this.generateFunctionParams( template );
			}
			else
			{
				this.generateIndicatorParams( template );
				template.replace("<ParamDataNUpdate>", sbParamDataN.toString());
			}
			
			
			//Plot Count
			if( this.isAStrategy() )
				template.replace("<PlotCount>", Integer.toString(alStrategies.size()));
			else if( this.isAPaintBar())
				template.replace("<PlotCount>", "1");
			else
				template.replace("<PlotCount>", Integer.toString(htPlots.size()));
			
			// <PlotCount> above is the number of orders for strategies, 1 for a paint bar and the
			// plot map size otherwise.
			template.replace("<DataNMix>", Long.toString(dataNMix));
			
	
			//Plot Initialize
			template.replace("<PlotInit>", sbPlotInit.toString());
			
	
			//Function Initialize
			template.replace("<FunctionInit>", sbFunctionInit.toString());
	
			//Calculation
			template.replace("<Calculation>", sbCalc.toString());
	
			//Inputs Initialize
			sbInputInit.append(sbMAFunctionInit);
			// Moving-average creation code from generateFunctions is appended here, so it is
			// emitted in <InputInit> after the input assignments rather than in <FunctionInit>.
			template.replace("<InputInit>", sbInputInit.toString());
	
			//Vars Initialize
			template.replace("<VarsInit>", sbVarsInit.toString());
	
			//Inner Function Update
			template.replace("<InnerFunctionUpdate>", sbInnerFunctionUpdate.toString());
			
	
			
			// The function result is the variable named like the function, boxed by return type:
			// BOOL gives "new Boolean(v)", STRING gives "v" unchanged, and every other type gives
			// "new Double(v)".
			if( this.isAFunction() )
			{
				// A variable named like the function must be declared; otherwise get returns null
				// and the generateCode call below throws NullPointerException.
				CIIdentifier returnVar = htVarsArraysInputs.get(this.info.getLongName().toLowerCase());
				ParamType retType = this.info.returnType;
				StringBuilder returnValue = new StringBuilder();
				switch(retType)
				{
					default:
							returnValue.append("new Double(").append(returnVar.generateCode(this)).append(")");
						
						break;
					case BOOL:
							returnValue.append("new Boolean(").append(returnVar.generateCode(this)).append(")");
						
						break;
					case STRING:
							returnValue.append(returnVar.generateCode(this));
						
						break;
				}
				template.replace("<FunctionResult>", returnValue.toString());
				// <ResultsSeries> receives the assignable form of the result variable rather than
				// its value expression.
				template.replace("<ResultsSeries>", returnVar.getAssignableID().generateCode(this));
			}
		
		return template;
	}
	
	public boolean isAFunction()
	{		
		return (info.AnalysisTechniqueType == ClassTemplateType.FUNCTION);
	}
	
	public boolean isAStrategy()
	{		
		return (info.AnalysisTechniqueType == ClassTemplateType.STRATEGY);
	}
	
	public boolean isAnIndicator()
	{		
		return (info.AnalysisTechniqueType == ClassTemplateType.INDICATOR);
	}
	
	/**
	 * SHOW_ME and BUY_SELL_ALERT count as patterns too, so they take the plot path with every plot
	 * typed DOUBLE.
	 */
	public boolean isAPattern()
	{
		return ( (info.AnalysisTechniqueType == ClassTemplateType.PATTERN) || (info.AnalysisTechniqueType == ClassTemplateType.SHOW_ME) || (info.AnalysisTechniqueType == ClassTemplateType.BUY_SELL_ALERT) );
	}
	
	public boolean isCustomColumn()
	{
		return (info.AnalysisTechniqueType == ClassTemplateType.CUSTOM_COLUMN);
	}
	
	public boolean isAPaintBar()
	{
		return (info.AnalysisTechniqueType == ClassTemplateType.PAINT_BAR);
	}

	private final void generateFields(final ClassTemplate template )
	{
		//ONCE
		if(this.onceCount > 0)
		{
			// Flags are numbered from 1, so onceCount 2 declares _ONCE_1Active and _ONCE_2Active,
			// both starting true.
			for(int i = 1; i <= onceCount; i++)
				template.getFields().add("boolean _ONCE_" + i + "Active = true;");
		}
	
		
		//STEPS - _STEP_XXX
		if(this.htSteps.size() > 0)
		{
			String sCreateVar = "";
			String sCreateSeries = "";
			
			// Hashtable iteration order is unspecified, so the order of the step declarations can
			// vary.
			for (Map.Entry<String, ParamType> entry : htSteps.entrySet()) {
		          String key = entry.getKey();
		          ParamType value = entry.getValue();
		          
		          switch(value)
	        	  {
	        	  case BOOL: //boolean variable	        		  
	        		  sCreateVar = "BooleanDataSeries";
	        		  sCreateSeries = " = createBooleanSeriesStep();\n";
	        		  break;
	        	  case STRING: //String variable
	        		  sCreateVar = "com.fenmetor.EasyLanguage.functions.IStringSeries";
	        		  sCreateSeries = " = createStringSeriesStep();\n";
	        		    break;
	        	  case DOUBLE: //double variable
	        		  sCreateVar = "com.fenmetor.EasyLanguage.functions.IDoubleSeries";
	        		  // Only numeric steps pass their own name to the factory; boolean and string
	        		  // steps are created without one.
	        		  sCreateSeries = " = createNumericSeriesStep(\"" + key + "\");\n"; 
	        		  break;
	        	  default:
	        		  sCreateVar = "com.fenmetor.EasyLanguage.functions.IDoubleSeries";
	        		  sCreateSeries = " = createNumericSeriesStep(\"" + key + "\");\n";
	        		  break;
	        	  }
		          // For example, a DOUBLE step _STEP_100 becomes
		          // "com.fenmetor.EasyLanguage.functions.IDoubleSeries _STEP_100 =
		          // createNumericSeriesStep("_STEP_100");".
		          template.getFields().add(sCreateVar + " " + key + sCreateSeries);
			}
			
		}
	}


	//declares fields for variables and arrays and builds their initialization code
	@SuppressWarnings( "unchecked" )
	private final void generateVariables( final ClassTemplate template )
	{

		// Only VAR and ARRAY identifiers produce output here; inputs are declared by the parameter
		// generators instead.
		Iterator<CIIdentifier> itVars = this.htVarsArraysInputs.values().iterator();
		while(itVars.hasNext())
		{
			CIIdentifier identifier = itVars.next();
			if(identifier.getDectype() == DeclarationType.VAR)
			{
				// Evaluated against the technique type before the series flag and variable type
				// are read.
				identifier.evaluateIDProperties(info.AnalysisTechniqueType);
				// An UNKNOWN declared type falls back to the type inferred from the identifier's
				// expression.
				ParamType vartype = identifier.getVarType() == ParamType.UNKNOWN ? identifier.evaluateOutputType() : identifier.getVarType();
				String sVarName = identifier.getAssignableID().generateCode(this);
				
				//SERIE VARIABLE INITIALIZATION
				StringBuffer sb = new StringBuffer();
				// Series variables become data-series fields created at declaration; plain
				// variables become uninitialized Java fields that get their value from the vars
				// init code.
				if(identifier.isASeries())
				{
					switch(vartype)
					{
					  case BOOL: 
					  case BOOL_LITERAL: 
						  sb.append("BooleanDataSeries ").append(sVarName).append(" = createBooleanSeriesStep();");
						  break;
					  case DOUBLE:
					  case FLOAT: 
					  case INT: 
					  case DOUBLE_LITERAL:
						  // For example, series variable v that is not self-referred yields "...
						  // IDoubleSeries v = createNumericSeriesStep("v", false);".
						  sb.append("com.fenmetor.EasyLanguage.functions.IDoubleSeries ").append(sVarName).append(" = createNumericSeriesStep(\"" + sVarName + "\", " + identifier.isSelfReferred() + ");");
					    break;
					  case STRING: 
					  case STRING_LITERAL:
						  sb.append("com.fenmetor.EasyLanguage.functions.IStringSeries ").append(sVarName).append(" = createStringSeriesStep();");
					    break;
					   
					}
				}
				else
				{
					switch(vartype)
					{
					  case BOOL: 
					  case BOOL_LITERAL:						  
						  sb.append("boolean ");
					    break;
					  case DOUBLE: 
					  case FLOAT: 
					  case INT:
					  case DOUBLE_LITERAL:
						  sb.append("double ");
					    break;
					  case STRING: 
					  case STRING_LITERAL:
						  sb.append("String ");
					    break;
					}
					sb.append(sVarName);
					sb.append(";");
				}
				template.getFields().add(sb.toString());
				
				//Initial value of the variable
				String varValue = identifier.getInitialValue().generateCode(this);
				sbVarsInit.append("\t\t");
				sbVarsInit.append(sVarName);
				if( identifier.isASeries() )
				{
					sbVarsInit.append(".setCurrent(").append(varValue).append(");\n");
				}
				else
				{
					sbVarsInit.append(" = ").append(varValue).append(";\n");
				}			
				
				//Mark the series of a self-referring function's result variable
				if(selfReferred && info.getLongName().equalsIgnoreCase(identifier.getIdentifier()) )
				{
					sbVarsInit.append("\t\t");
					sbVarsInit.append(sVarName).append(".setSelfReferred(true);\n");;					
				}
			}
			else if(identifier.getDectype() == DeclarationType.ARRAY)
			{
				// An ARRAY declaration that is not backed by a CIArrayIdentifier produces no field
				// and no init code.
				if( !(identifier instanceof CIArrayIdentifier) )
					continue;
				
				identifier.evaluateIDProperties(info.AnalysisTechniqueType);
				ParamType vartype = identifier.getVarType() == ParamType.UNKNOWN ? identifier.evaluateOutputType() : identifier.getVarType();
				String sVarName = identifier.getAssignableID().generateCode(this);
				//SERIE VARIABLE INITIALIZATION
				StringBuffer sb = new StringBuffer();
				StringBuffer sInitArray = new StringBuffer(" = new ");
				String arrayType = "";
				// Only non-series arrays get a typed Java array declaration with allocated sizes.
				if(!identifier.isASeries())
				{
					switch(vartype)
					{
					  case BOOL: 
					  case BOOL_LITERAL: 
						  arrayType = "boolean";
						  sInitArray.append(arrayType); 
						  sb.append(arrayType);
						  break;
					  case DOUBLE:
					  case FLOAT: 
					  case INT: 
					  case DOUBLE_LITERAL:
						  arrayType = "double";
						  sInitArray.append(arrayType);
						  sb.append(arrayType);
					    break;
					  case STRING: 
					  case STRING_LITERAL:
						  arrayType = "String";
						  sInitArray.append(arrayType);
						  sb.append(arrayType);
					    break;
					}
					
					//Add array indices
					ArrayList<CIExpression> alIndices = ((CIArrayIdentifier)identifier).getAlIndices();
					for (CIExpression ciExpression : alIndices) {
						sb.append("[]");
						// Each bound must generate a numeric literal, otherwise parseDouble throws
						// NumberFormatException; the length is the bound plus one, so "10"
						// allocates 11 elements, indices 0 to 10.
						int index = (int) Double.parseDouble(ciExpression.generateCode(this)) + 1;
						sInitArray.append("[").append(index).append("]");
					}
					// For example, double bounds 5 and 3 on array a give "double[][] a = new
					// double[6][4];".
					sb.append(" ").append(sVarName); //Field variable definition of the array
					sb.append(sInitArray);
					sb.append(";");
				}
				template.getFields().add(sb.toString());
				
				//Initial value of the array elements
				String sVarValue = identifier.getInitialValue().generateCode(this);
				sbVarsInit.append("\t\t");
				
				// Element filling is generated only for non-series arrays, using the declared
				// dimension count.
				if(!identifier.isASeries())
					sbVarsInit.append(generateArrayInitCode(sVarName, sVarValue, arrayType, ((CIArrayIdentifier)identifier).getDimension()));
				
				//Mark the series of a self-referring function's result variable
				if(selfReferred && info.getLongName().equalsIgnoreCase(identifier.getIdentifier()) )
				{
					sbVarsInit.append("\t\t");
					sbVarsInit.append(sVarName).append(".setSelfReferred(true);\n");;					
				}
				
			}
		}
		
		// Every ONCE flag is reset to true in the vars init code as well as at declaration.
		for (int i = 1; i <= onceCount; i++)
			sbVarsInit.append("\t\t_ONCE_" + i + "Active = true;\n");

	}
	
	//Generates code that fills every element of an array of 1 to 3 dimensions with the given value
	private final String generateArrayInitCode(String sArray, String sValue, String arrayType, int arrayDim)
	{
		// Handles 1 to 3 dimensions; any other count returns an empty string. For example, 2-D
		// array a filled with 0 gives "for (int _i=0; _i<a.length; _i++)
		// java.util.Arrays.fill(a[_i], 0); ".
		StringBuilder sbArrayInit = new StringBuilder();
		switch(arrayDim)
		{
			case 1:
				sbArrayInit.append("java.util.Arrays.fill( ").append(sArray).append(", ").append(sValue).append(" );\n");
				break;
			case 2:
				sbArrayInit.append("for (int _i=0; _i<").append(sArray).append(".length; _i++) ");
				sbArrayInit.append("java.util.Arrays.fill(").append(sArray).append("[_i], ").append(sValue).append("); ");
				break;
			case 3:
				sbArrayInit.append("for (int _i=0; _i<").append(sArray).append(".length; _i++) ");
				sbArrayInit.append("for (int _j=0; _j<").append(sArray).append("[_i].length; _j++) ");
				sbArrayInit.append("java.util.Arrays.fill(").append(sArray).append("[_i][_j], ").append(sValue).append("); ");
				break;
		}
		
		return sbArrayInit.toString();
	}

	@SuppressWarnings( "unchecked" )
	private final void generateCalculation()
	{
		// Statements are emitted in source order; declaration statements add nothing to sbCalc.
		for(int i=0; i < statements.size(); i++)
		{
			CIStatement st = statements.get(i);
			if(st.getStatementType() == StatementType.DECLARE_VAR)
			{
				CIDeclareVar dec = (CIDeclareVar) st;
				if(dec.getDeclarationType() == DeclarationType.VAR)
				{
					for(int j = 0; j < dec.getAlVars().size(); j++)
					{
						dec.getAlVars().get(j).getVariable();
					}
				}
				else if(dec.getDeclarationType() == DeclarationType.ARRAY)
				{
				}
			}
			else
			{
				//Initialize - could be different for each type of plot, indicator, etc.
				sbCalc.append("beforeCalculateNextStatement();\n");
				
				// DataNMix Mix
				long brc = st.getDataNMix();
				HashSet< String > inHashFunct = st.getInnerFunctionIDs();
				HashSet< Integer > inHashIndic = st.getIndicatorMix();
				// A statement is guarded when it has a nonzero data mix value, inner function IDs
				// or an indicator mix. For example, value 3 with functions f1 and f2 and no
				// indicators gives "if (dataNMixExists(3L, new ...FunctionBase[]{f1, f2},
				// null)){".
				boolean hasDNMix = ((brc > 0) || (inHashFunct != null && inHashFunct.size() > 0) || (inHashIndic != null && inHashIndic.size() > 0));
				if(hasDNMix)
				{
					sbCalc.append("if (dataNMixExists(");
					sbCalc.append(brc).append("L, ");
					// HashSet iteration order is unspecified, so the order of the IDs in the
					// generated array can vary.
					if ((inHashFunct != null) && (inHashFunct.size() > 0)) 
					{						
						sbCalc.append("new com.fenmetor.EasyLanguage.functions.FunctionBase[]{"); 
						Iterator<String> iterator = inHashFunct.iterator();
						boolean firstElement = true;
						while(iterator.hasNext()) 
						{							
							if(firstElement)
							{
								sbCalc.append(iterator.next()); 
								firstElement = false;
							}
							else
								sbCalc.append(", ").append(iterator.next());
						}
						sbCalc.append("}, ");
					}
					else
					{
						sbCalc.append("null, ");
					}
					if ((inHashIndic != null) && (inHashIndic.size() > 0))
					{
						sbCalc.append("new int[]{"); 
						Iterator<Integer> iterator = inHashIndic.iterator();
						boolean firstElement = true;
						while(iterator.hasNext()) 
						{
							int indVal = iterator.next(); 
							if(firstElement)
							{
								sbCalc.append(indVal); 
								firstElement = false;
							}
							else
								sbCalc.append(", ").append(indVal);
						}
						sbCalc.append("}");						
					}
					else
					{
						sbCalc.append("null");
					}
					sbCalc.append(")){\n");
				}
				
				// Object assignments are indented by two tabs in the calculation text.
				if(st.getStatementType() == StatementType.OBJECT_ASSIGN)
					sbCalc.append("\t\t");
				
				String val = st.generateCode(this);
				sbCalc.append(val);
				sbCalc.append("\n");
				// Assignment output that lacks a closing ";", newline or "}" gets ";\n" added;
				// empty output is left as it is.
				if((st.getStatementType() == StatementType.OBJECT_ASSIGN) || (st.getStatementType() == StatementType.DECLARE_ASSIGN))
				{
					String buf = val;
					if( !(buf.endsWith(";") || buf.endsWith("\n") || buf.endsWith("}") || buf.equals("")))
						sbCalc.append(";\n");
				}
				// Each statement ends on its own line, so the closing brace of a data mix guard
				// starts on a new line.
				if(!sbCalc.toString().endsWith("\n"))
					sbCalc.append("\n");
			
				if(hasDNMix)
				{
					sbCalc.append("}\n");
				}
			}
		}
	}
	
	//declares a series field for each plot and builds its PlotInfo initialization
	@SuppressWarnings( "unchecked" )
	private final void generatePlots( final ClassTemplate template )
	{
		// The body throws a checked Exception, which is rethrown unchanged through sneakyThrow so
		// the method needs no throws clause.
		try {
		int plotCount = htPlots.size();
	
		if( this.isAnIndicator() ) {
			// Only indicators require a plot; patterns and custom columns may have none.
			if (plotCount == 0) {
				throw new Exception("There must be at least one 'plot' statement in the grammar!");
			} 
		}
		String sAssignPoint = "";
		
		HashSet uniqueNames = new HashSet();
		ELPlotStatement plot;
		// Values come from the sorted map, so index i, and with it slot _PLOTS[i], follows plot
		// key order.
		Object[] objs = htPlots.values().toArray();
	
		for (int i = 0; i < plotCount; i++) {
			plot = (ELPlotStatement)objs[i];
			
			// Names are compared lowercased, so "Avg" and "avg" are duplicates reported through
			// RaiseCompileTimeError.
			if (!uniqueNames.add(plot.getName().toLowerCase()) ) {			
				EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.PlotNameDuplicateError, "Duplicate plot name: ", plot.getName());
			}
		
			// Only plots whose ID is a key of the identifier table produce a field and PlotInfo
			// code.
			if( htVarsArraysInputs.containsKey(plot.getID()) )
			{
				CIIdentifier plotVar = this.htVarsArraysInputs.get(plot.getID());
				String sPlotVar = plotVar.getAssignableID().generateCode(this);

				sbPlotInit.append("\t\t");
				sbPlotInit.append(sPlotVar);
				//Find the type being plotted
				ParamType pt = (this.isAPattern()) ? ParamType.DOUBLE : plot.getExpression().evaluateOutputType();
				StringBuilder sb = new StringBuilder();
				String sPlotType = "";
				switch(pt)
				{
				case BOOL: //boolean variable	        		  
	        		  sPlotType = "BooleanDataSeries";
	        		  sbPlotInit.append(" = createBooleanPlotSeriesStep();\n");
	        		  break;
	        	  case STRING: //String variable
	        		  sPlotType = "com.fenmetor.EasyLanguage.functions.IStringSeries";
	        		  sbPlotInit.append(" = createStringPlotSeriesStep();\n");
	        		  break;
	        	  case DOUBLE: //double variable
	        	  case FLOAT: //double variable
	        	  case INT: //double variable	        		  
	        		  sPlotType = "com.fenmetor.EasyLanguage.functions.IDoubleSeries";
	        		  sbPlotInit.append(" = createDoublePlotSeriesStep(\"" + sPlotVar + "\");\n");
	        		  break;
	        	  default:
	        		  sPlotType = "com.fenmetor.EasyLanguage.functions.IDoubleSeries";
	        		  sbPlotInit.append(" = createNumericSeriesStep(\"" + sPlotVar + "\");\n");
	        		  break;
				}
				
				sbPlotInit.append("\t\t");
				sbPlotInit.append("_PLOTS[" + (i));
				// PlotInfo takes the plot's own ID, which can differ from the slot index i, plus
				// the series variable.
				sbPlotInit.append("] = new com.fenmetor.EasyLanguage.indicators.PlotInfo(" + plot.getPlotID());
				sbPlotInit.append(", ");
				sbPlotInit.append(sPlotVar);
				sbPlotInit.append(");\n");
				
						
				//Assign plot name if present
				if( ( plot.getName() != null ) && !"".equals(plot.getName()))
				{
					sbPlotInit.append("\t\t");
					sbPlotInit.append("_PLOTS[" + (i));
					sbPlotInit.append("].setPlotName(\"" + plot.getName());
					sbPlotInit.append("\");\n");
				}
				
				//Add Plot Color if present in grammar
				if( (plot.getColor()) != null )
				{
					sbPlotInit.append("\t\t");
					sbPlotInit.append("_PLOTS[" + (i));
					sbPlotInit.append("].setPlotColor(" + plot.getColor().generateCode(this));
					sbPlotInit.append(");\n");
				}
				
				//Add Thickness if present in grammar
				if( (plot.getThickness()) != null )
				{
					sbPlotInit.append("\t\t");
					sbPlotInit.append("_PLOTS[" + (i));
					sbPlotInit.append("].setPlotThickness(" + plot.getThickness().generateCode(this));
					sbPlotInit.append(");\n");
				}
				// The field declaration is added after its init text has been built, using the
				// same type chosen in the switch.
				sb.append(sPlotType).append(" ").append(sPlotVar).append(";");
				template.getFields().add(sb.toString());
			}
		}
			
		//Create plotColorSeriesSteps
		sbPlotInit.append("\t\tcreateColorSeriesSteps();\n");
		
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	@SuppressWarnings( "unchecked" )
	private final void generateStrategies( final ClassTemplate template )
	{
		// Orders are numbered from 1 in list order: the third order gets variable PlotFullPrefix
		// plus 3, slot _PLOTS[2] and StrategyInfo number 3.
		int totalPlots = this.alStrategies.size();
		int plotCount = 0;
		String sAssignPoint = "";
		if( this.isAStrategy() )
		{
			if(totalPlots > 0)
			{
				Iterator<CIBuySell> itPlots = this.alStrategies.iterator();
				while(itPlots.hasNext())
				{
					plotCount++;
					int monobar = plotCount -1;
					CIBuySell buySell = itPlots.next();
					
					String sPlotVar = IndicatorFactory.PlotFullPrefix + plotCount;
					
					sbPlotInit.append("\t\t");
					sbPlotInit.append(sPlotVar);
					sbPlotInit.append(" = ");
					sbPlotInit.append("createStrategySeriesStep();\n");
	
	
					sbPlotInit.append("\t\t");
					sbPlotInit.append("_PLOTS[" + (monobar));
					sbPlotInit.append("] = new com.fenmetor.EasyLanguage.strategy.StrategyInfo(" + (monobar + 1));
					sbPlotInit.append(", ");
					sbPlotInit.append(sPlotVar);
					sbPlotInit.append(", ");
	        		// StrategyInfo arguments follow in this order: number, series, order verb,
	        		// quoted signal name, next-bar flag, order type, and then an optional quantity
	        		// type and an optional quoted from-entry name.
	        		sbPlotInit.append("com.fenmetor.EasyLanguage.strategy.BuySellOrderVerb.").append(buySell.getOrderVerb().name());
	        		sbPlotInit.append(", \"");
	        		sbPlotInit.append(buySell.getSignalName());
	        		sbPlotInit.append("\", ");
	        		sbPlotInit.append(buySell.isNextBar());
	        		sbPlotInit.append(", ");
	        		sbPlotInit.append("com.fenmetor.EasyLanguage.BuySellOrderType.").append(buySell.getBuySellOrderType().name());
	        		if(buySell.getBuySellQuantityType() != null)
	        		{
	        			sbPlotInit.append(", ");
	        			sbPlotInit.append("com.fenmetor.EasyLanguage.QuantityType.").append(buySell.getBuySellQuantityType().name());	        			
	        		}
	        		if(buySell.getFromEntry() != null)
	        		{	        			
	        			sbPlotInit.append(", ");
	        			sbPlotInit.append("\"").append(buySell.getFromEntry()).append("\"");
	        		}
	        		sbPlotInit.append(");\n");
					
					if( buySell.getSignalName() != null && !"".equals(buySell.getSignalName()) )
					{
						sbPlotInit.append("\t\t");
						sbPlotInit.append("_PLOTS[" + (monobar));
						sbPlotInit.append("].setPlotName(\"" + buySell.getSignalName());
						sbPlotInit.append("\");\n");
					}
					
					StringBuilder sb = new StringBuilder();
					sb.append("com.fenmetor.EasyLanguage.functions.IStrategyDataSeries ");
					sb.append(sPlotVar);
					sb.append(";");
					template.getFields().add(sb.toString());
				}
			}
			else
			{
				// A strategy with no order statements is reported through RaiseCompileTimeError.
				EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.NoStrategiesFound, "There must be at least one 'Buy', 'Sell', 'SellShort' or 'BuyToCover' statement in the grammar.");
			}
		}
	}

	private final void generatePaintBar( final ClassTemplate template )
	{
		// A paint bar always has exactly one series in slot 0 with plot ID 1, which matches the
		// <PlotCount> of 1 set in GenerateCodeNew.
		String sPaintBarName = "_PLOT_PB";
			
		StringBuilder sb = new StringBuilder();
		sb.append("com.fenmetor.EasyLanguage.functions.PaintBarDataSeries ").append(sPaintBarName).append(";");
		template.getFields().add(sb.toString());
		
		sbPlotInit.append("\t\t");
		sbPlotInit.append(sPaintBarName);
		sbPlotInit.append(" = createPlotPBSeriesStep();\n");
		
		sbPlotInit.append("\t\t");
		sbPlotInit.append("_PLOTS[0] = new com.fenmetor.EasyLanguage.indicators.PlotInfo(1, ");
		sbPlotInit.append(sPaintBarName);
		sbPlotInit.append(");\n");
	}
	@SuppressWarnings( "unchecked" )
	private final void generateFunctions( final ClassTemplate template )
	{
		// Only functions declare their return type and self-referred flag in the function init
		// code.
		if (this.isAFunction()) {
			sbFunctionInit.append("\t\tthis.returnType = ");
			sbFunctionInit.append(info.returnType.toString());
			sbFunctionInit.append(";\n");
			if(selfReferred) sbFunctionInit.append("\t\tthis.selfReferred = true;\n");
		}
		if (this.alSeriesFunctions.size() > 0) {
			// innerFunctions is sized to the series-function count, and each function fills the
			// slot of its list position.
			sbFunctionInit.append("\t\tinnerFunctions = new com.fenmetor.EasyLanguage.functions.FunctionBase[");
			sbFunctionInit.append(this.alSeriesFunctions.size());
			sbFunctionInit.append("];\n");
			int i = 0;
			StringBuilder sbSwitch;
			for (CIFunction function : this.alSeriesFunctions) {
				FunctionType functionType = function.getFunctionType();
				// Moving averages go to the MA builder, are created only while their field is
				// still null, and pass their type parameter code instead of a numeric function
				// type value.
				boolean isMovingAverageFunction = (functionType == FunctionType.sys_MovingAverage);
				sbSwitch = isMovingAverageFunction ? sbMAFunctionInit : sbFunctionInit;
				
				if(isMovingAverageFunction) sbSwitch.append("\tif (").append(function.getId()).append("==null){\n");
					
				sbSwitch.append("\t\t");
				sbSwitch.append(function.getId());
				sbSwitch.append(" = createSeriesFunction(");
				// For example, a non-MA function f with type value 7 and name "xAverage" yields "f
				// = createSeriesFunction(7, "xAverage");".
				sbSwitch.append(isMovingAverageFunction ? function.getTypeParamCode() : Integer.toString(functionType.Value()));
				sbSwitch.append(", \"");
				sbSwitch.append(function.getName());
				sbSwitch.append("\");\n");

				// Every series function gets a FunctionBase field, whichever builder holds its
				// creation code.
				template.getFields().add("com.fenmetor.EasyLanguage.functions.FunctionBase " + function.getId() + ";");
				
				if(isMovingAverageFunction) sbSwitch.append("\t}\n");
					
				sbSwitch.append("\t\tinnerFunctions[");
				sbSwitch.append(i);
				sbSwitch.append("] = ");
				sbSwitch.append(function.getId());
				sbSwitch.append(";\n");
				
				i++;
				// Each function's update runs only while isExecuted() is false, and it is wrapped
				// in the same data mix guard as statements.
				sbInnerFunctionUpdate.append("\t\t\tif (!").append(function.getId()).append(".isExecuted()) {\n");
				sbInnerFunctionUpdate.append("beforeCalculateNextStatement();\n");
				long brc = function.getDataNMix();
				HashSet< String > inHashFunct = function.getInnerFunctionIDs();
				HashSet< Integer > inHashIndic = function.getIndicatorMix();
				boolean hasDNMix = ((brc > 0) || (inHashFunct != null && inHashFunct.size() > 0) || (inHashIndic != null && inHashIndic.size() > 0));
				if(hasDNMix)
				{
					sbInnerFunctionUpdate.append("if (dataNMixExists(");
					sbInnerFunctionUpdate.append(brc).append("L, ");
					if ((inHashFunct != null) && (inHashFunct.size() > 0)) 
					{						
						sbInnerFunctionUpdate.append("new com.fenmetor.EasyLanguage.functions.FunctionBase[]{"); 
						Iterator<String> iterator = inHashFunct.iterator();
						boolean firstElement = true;
						while(iterator.hasNext()) 
						{							
							if(firstElement)
							{
								sbInnerFunctionUpdate.append(iterator.next()); 
								firstElement = false;
							}
							else
								sbInnerFunctionUpdate.append(", ").append(iterator.next());
						}
						sbInnerFunctionUpdate.append("}, ");
					}
					else
					{
						sbInnerFunctionUpdate.append("null, ");
					}
					if ((inHashIndic != null) && (inHashIndic.size() > 0))
					{
						sbInnerFunctionUpdate.append("new int[]{"); 
						Iterator<Integer> iterator = inHashIndic.iterator();
						boolean firstElement = true;
						while(iterator.hasNext()) 
						{
							int indVal = iterator.next(); 
							if(firstElement)
							{
								sbInnerFunctionUpdate.append(indVal); 
								firstElement = false;
							}
							else
								sbInnerFunctionUpdate.append(", ").append(indVal);
						}
						sbInnerFunctionUpdate.append("}");						
					}
					else
					{
						sbInnerFunctionUpdate.append("null");
					}
					// Unlike the statement guard, this dataNMixExists call passes a fourth
					// argument, false.
					sbInnerFunctionUpdate.append(", false)){\n");
				}
				sbInnerFunctionUpdate.append("\t\t\t\t");
				sbInnerFunctionUpdate.append(function.getSeriesFunctionCode());
				sbInnerFunctionUpdate.append(";\n");
				
				if(hasDNMix)
				{
					sbInnerFunctionUpdate.append("}\n"); 
				}
				sbInnerFunctionUpdate.append("\t\t\t}\n");
			}
		}
	}


	@SuppressWarnings( "unchecked" )
	private final ClassTemplate generateIndicatorParams( final ClassTemplate template )
	{
		for (int i = 0; i < this.alELParams.size(); i++)
		{
			ELParam param = this.alELParams.get(i);
			// Each input parameter must have an identifier stored under its lowercased name;
			// otherwise the next call throws NullPointerException.
			CIIdentifier identifier = this.htVarsArraysInputs.get(param.getName().toLowerCase());
			
			identifier.evaluateIDProperties(info.AnalysisTechniqueType);
			String sVarValue = identifier.getAssignableID().generateCode(this);
			String sInitCode = "";
			String sEndCode = "";
			String sBeginCode = "";
				
			// The series flag and declared type choose the field declaration; series kinds other
			// than literals are created with their factory at declaration.
			if(identifier.isASeries())
			{
				switch(identifier.getVarType())
				{
					case BOOL:
						sInitCode = "BooleanDataSeries " + sVarValue + " = createBooleanSeriesStep();";
						sBeginCode = "(BooleanDataSeries)";
						break;
					case DOUBLE_LITERAL:
						sInitCode = "double " + sVarValue + ";";
						sBeginCode = "(Double)";
						break;
					case STRING_LITERAL:
						sInitCode = "String " + sVarValue + ";";
						sBeginCode = "(String)";						
						break;
					case BOOL_LITERAL:
						sInitCode = "bool " + sVarValue + ";";
						sBeginCode = "(Boolean)";	
						break;
					case STRING:
						sInitCode = "com.fenmetor.EasyLanguage.functions.IStringSeries " + sVarValue + " = createStringSeriesStep();";
						sBeginCode = "(com.fenmetor.EasyLanguage.functions.IStringSeries)";
						break;
					default:
						sInitCode = "com.fenmetor.EasyLanguage.functions.IDoubleSeries " + sVarValue + " = createNumericSeriesStep(\"" + sVarValue + "\");";
						sBeginCode = "(com.fenmetor.EasyLanguage.functions.IDoubleSeries)";
						break;
				}
			}
			else
			{
				switch(identifier.getVarType())
				{
					case BOOL:
					case BOOL_LITERAL:
						sInitCode = "boolean " + sVarValue + ";";
						sBeginCode = "((Boolean)";
						sEndCode = ").booleanValue()";
						break;
					case STRING:
					case STRING_LITERAL:
						sInitCode = "String " + sVarValue + ";";
						sBeginCode = "(String)";
						break;
					case MA_METHOD:
						sInitCode = "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod " + sVarValue + ";";
						sBeginCode = " = getMAMethod(";
						sEndCode = ")";
						break;
					case CALC_METHOD:
						sInitCode = "com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod " + sVarValue + ";";
						sBeginCode = " = getCalcMethod(";
						sEndCode = ")";
						break;
					default:
						sInitCode = "double " + sVarValue + ";";
						sBeginCode = "((Double)";
						sEndCode = ").doubleValue()";
						break;
				}
			}
			// Each input's initialization gets its own beforeCalculateNextStatement call and, when
			// needed, its own data mix guard.
			sbInputInit.append("\t\tbeforeCalculateNextStatement();\n");
			
			long brc = identifier.getInitialValue().getDataNMix();
			HashSet< String > inHashFunct = identifier.getInitialValue().getInnerFunctionIDs();
			HashSet< Integer > inHashIndic = identifier.getInitialValue().getIndicatorMix();
			boolean hasDNMix = ((brc > 0) || (inHashFunct != null && inHashFunct.size() > 0) || (inHashIndic != null && inHashIndic.size() > 0));
			if(hasDNMix)
			{
				StringBuilder sb = new StringBuilder();
				sbInputInit.append("if (dataNMixExists(");
				// The argument list is built separately so it can be reused both in the guard and
				// in the isASourceField branch.
				sb.append(brc).append("L, ");
				if ((inHashFunct != null) && (inHashFunct.size() > 0)) 
				{						
					sb.append("new com.fenmetor.EasyLanguage.functions.FunctionBase[]{"); 
					Iterator<String> iterator = inHashFunct.iterator();
					boolean firstElement = true;
					while(iterator.hasNext()) 
					{							
						if(firstElement)
						{
							sb.append(iterator.next()); 
							firstElement = false;
						}
						else
							sb.append(", ").append(iterator.next());
					}
					sb.append("}, ");
				}
				else
				{
					sb.append("null, ");
				}
				if ((inHashIndic != null) && (inHashIndic.size() > 0))
				{
					sb.append("new int[]{"); 
					Iterator<Integer> iterator = inHashIndic.iterator();
					boolean firstElement = true;
					while(iterator.hasNext()) 
					{
						int indVal = iterator.next(); 
						if(firstElement)
						{
							sb.append(indVal); 
							firstElement = false;
						}
						else
							sb.append(", ").append(indVal);
					}
					sb.append("}");						
				}
				else
				{
					sb.append("null");
				}
				sb.append(")");
				sbInputInit.append(sb);
				sbInputInit.append("){\n");
				
				// For example, input Length with value 1 and no functions or indicators adds "if
				// (paramName.equalsIgnoreCase("Length")){ return isASourceField(1L, null, null);
				// }".
				sbParamDataN.append("\t\tif (paramName.equalsIgnoreCase(\"").append(param.getName()).append("\")){\n");
				sbParamDataN.append("\t\t\treturn isASourceField(").append(sb).append(";\n");
				sbParamDataN.append("\t\t}\n");
			}
			
			sbInputInit.append("\t\t");				
			String sConstant = identifier.getInitialValue().generateCode(this);
			if(identifier.isASeries())
			{
					// A boolean series value first goes into a local BOOL_<name> variable, which
					// is then passed to setCurrent.
					if(identifier.getVarType() == ParamType.BOOL)
					{
						sbInputInit.append("boolean BOOL_" + sVarValue + "=" + sConstant + "; \n\t\t");
						sConstant = "BOOL_" +  sVarValue;
					}
					// An INT series value is cast to double before being stored.
					sbInputInit.append(sVarValue + ".setCurrent(" + (identifier.getVarType() == ParamType.INT ? "(double)":"") + sConstant +");\n");
			}
			else
			{
				// Non-series inputs are assigned the generated constant directly.
				sbInputInit.append(sVarValue + " = " + sConstant + ";\n");
			}
			if(hasDNMix)
			{
				sbInputInit.append("}\n"); 
			}
			// The field declaration is added after the init code for the same input.
			template.getFields().add(sInitCode);
		}
		
		return template;
	}
	
	@SuppressWarnings( "unchecked" )
	private final ClassTemplate generateFunctionParams( final ClassTemplate template )
	{
		// The generated function records its parameter count and one FunctionInputType per
		// parameter, in alELParams order.
		sbFunctionInit.append("\t\tthis.paramCount = ").append(this.alELParams.size()).append(";\n");
		sbFunctionInit.append("\t\tthis.paramTypes = new com.fenmetor.EasyLanguage.FunctionInputType[this.paramCount];\n");
		
		for (int i=0; i < this.alELParams.size(); i++)
		{
			ELParam param = this.alELParams.get(i);
			CIIdentifier identifier = this.htVarsArraysInputs.get(param.getName().toLowerCase());
			sbFunctionInit.append("\t\tthis.paramTypes[").append(i).append("] = ");
			// The parameter's initial value generates the FunctionInputType constant, and the cast
			// below relies on it being a CIFunctionInputType.
			sbFunctionInit.append(identifier.getInitialValue().generateCode(this));
			sbFunctionInit.append(";\n");
			identifier.evaluateIDProperties(info.AnalysisTechniqueType);
			String sVarValue = identifier.getAssignableID().generateCode(this);
			String sInitCode = "";
			String sBeginCode = "params[" + i + "]";
			String sEndCode = "";
			// The input kind decides how params[i] is read. Simple kinds unwrap getValue(), plain
			// and series kinds copy the current value into a series created here, and REF kinds
			// alias the caller's series object directly.
			FunctionInputType fit = ((CIFunctionInputType)identifier.getInitialValue()).getType();						
			switch(fit)
			{
				case TRUE_FALSE_SIMPLE:
					sInitCode = "boolean " + sVarValue + ";";
					sBeginCode = " = ((com.fenmetor.EasyLanguage.functions.IBooleanSimple)";
					sEndCode = ").getValue()";
					break;
				case TRUE_FALSE:
				case TRUE_FALSE_SERIES:
					sInitCode = "BooleanDataSeries " + sVarValue + " = createBooleanSeriesStep();";
					sBeginCode = ".setCurrent(((BooleanDataSeries)";
					sEndCode = ").getCurrent())";
					break;
				case TRUE_FALSE_REF:
					sInitCode = "BooleanDataSeries " + sVarValue + ";";
					sBeginCode = " = (BooleanDataSeries)";
					break;
				case STRING_SIMPLE:
					sInitCode = "String " + sVarValue + ";";
					sBeginCode = " = ((com.fenmetor.EasyLanguage.functions.IStringSimple)";
					sEndCode = ").getValue()";
					break;
				case STRING:
				case STRING_SERIES:
					sInitCode = "com.fenmetor.EasyLanguage.functions.IStringSeries " + sVarValue + " = createStringSeriesStep();";
					sBeginCode = ".setCurrent(((com.fenmetor.EasyLanguage.functions.IStringSeries)";
					sEndCode = ").getCurrent())";
					break;
				case STRING_REF:
					sInitCode = "com.fenmetor.EasyLanguage.functions.IStringSeries " + sVarValue + ";";
					sBeginCode = " = (com.fenmetor.EasyLanguage.functions.IStringSeries)";
					break;
				case MA_METHOD:
					sInitCode = "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod " + sVarValue + ";";
					sBeginCode = " = getMAMethod(";
					sEndCode = ")";					
					break;
				case CALC_METHOD:
					sInitCode = "com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod " + sVarValue + ";";
					sBeginCode = " = getCalcMethod(";
					sEndCode = ")";					
					break;
				case NUMERIC_SIMPLE:
					sInitCode = "double " + sVarValue + ";";
					sBeginCode = " = ((com.fenmetor.EasyLanguage.functions.INumericSimple)";
					sEndCode = ").getValue()";
					break;
				case NUMERIC_REF:
					sInitCode = "com.fenmetor.EasyLanguage.functions.IDoubleSeries " + sVarValue + ";";
					sBeginCode = " = (com.fenmetor.EasyLanguage.functions.IDoubleSeries)";
					break;
				case NUMERIC_ARRAY:
				case NUMERIC_ARRAY_REF:

					StringBuilder sArrayDefinition = new StringBuilder("double");
					// Array parameters need a CIArrayIdentifier; the cast repeats "[]" once per
					// dimension, so 2 dimensions give "(double[][]) params[i]".
					for (int j = 0; j < ((CIArrayIdentifier)identifier).getDimension(); j++) {
						sArrayDefinition.append("[]");
					}
					sInitCode = sArrayDefinition.toString() + " " + sVarValue + ";";
					sBeginCode = " = (" + sArrayDefinition.toString() + ") ";
					sEndCode = "";
					break;
				default:
						sInitCode = "com.fenmetor.EasyLanguage.functions.IDoubleSeries " + sVarValue + " = createNumericSeriesStep(\"" + sVarValue + "\");";
						sBeginCode = ".setCurrent(((com.fenmetor.EasyLanguage.functions.IDoubleSeries)";
						sEndCode = ").getCurrent())";
					break;
			}
			sbInputInit.append("\t\t");
			// For example, NUMERIC_SIMPLE parameter x at index 0 yields "x =
			// ((com.fenmetor.EasyLanguage.functions.INumericSimple)params[0]).getValue();".
			sbInputInit.append(sVarValue).append(sBeginCode).append("params[" + i + "]").append(sEndCode).append(";\n");
			template.getFields().add(sInitCode);
		}
		
		return template;
	}
	
	@SuppressWarnings( "unchecked" )
	public String createNewStep(ParamType paramType)
	{
		// Names are numbered consecutively from stepCount + 1, so two calls return _STEP_100 and
		// _STEP_101, and each is registered with its type for generateFields.
		this.stepCount += 1;
		String strStepName = "_STEP_" + stepCount;

		this.htSteps.put(strStepName, paramType);
		
		return strStepName;
	}

	//rethrows any throwable without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast is erased, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(th)".
		throw (T) thrown;
	}
}
