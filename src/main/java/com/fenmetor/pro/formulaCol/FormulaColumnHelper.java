package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.watchlist.customcolumn.FormulaColumnEditorUI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewConstructor;
import javassist.NotFoundException;

/**
 * This class helps related to Formula Column Editor. Other classes are not aware about internal functions 
 */
public class FormulaColumnHelper{
	
	public final static String  ALL_TYPE      			= "ALL"; 
	public final static String  MY_COLS       			= "CC_MY_CUSTOM_COLS";
	public final static String SAVE_OPTION_SAVE_ONLY 		= "SAVE_OPTION_SAVE_ONLY";
	public final static String SAVE_OPTION_APPLY_TO_ALL_OPEN	= "SAVE_OPTION_APPLY_TO_ALL_OPEN";
	public final static String SAVE_OPTION_APPLY_SPECIFIC	= "SAVE_OPTION_APPLY_SPECIFIC";
	public final static String SAVE_OPTION_APPLY_TO_ALL 		= "SAVE_OPTION_APPLY_TO_ALL";

	public final static String INVALID_FORMULA          	= "INVALID_FORMULA";
	public final static String UNEXPECTED_ERROR         	= "UNEXPECTED_ERROR";
	public final static String EMPTY_COLUMN_NAME_OR_FORMULA	= "EMPTY_COLUMN_NAME_OR_FORMULA";
	public final static String SUCCESS                  	= "SUCCESS";
	public final static String[] operators   				= { "+", "-", "*", "/", "(", ")", ">", ">=", "<", "<=", "==", "!=", "&&", "||" };
	public final static String[] doubleOperators   			= { "=", "&", "|" };
	public final static String[] digits   					= {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "."};
	public final static String[] booleanLogic   			= {"AND", "OR"};
	public final static int CHAR_SIZE 						= 1;
	
	private static boolean dataLoaded;
	
	private static final HashMap<String, String> columnNameToFieldId 
									= new HashMap<String, String>();
	
	private static final HashMap<String, String> fieldIdToLanId = new HashMap<String, String>();
	
	private static ArrayList<String> customColumnNames = new ArrayList<String>();
	
	/**
	 * Load Field To Language and Field To Id   hashMAps 
	 */
	public static synchronized void loadData(){
		// The column maps are filled once. The flag is set even after an exception, so a failed
		// load is not retried.
		if(!dataLoaded){
			try {		
				List<FormulaCol> formulaColList = getFormulaCols(ALL_TYPE);
				for(FormulaCol col: formulaColList){
					// The key is the display text in the current language, so these maps follow
					// the language active when they were first loaded.
					columnNameToFieldId.put(Language.getString(col.getLanId()), col.getFieldId());
					fieldIdToLanId.put(col.getFieldId(), col.getLanId());
				}//end of for
				
			} catch (Exception e) {
				DFNLogger.error(FormulaColumnEditorUI.class, "Error - getListOfColumns", e);
				dataLoaded = false;
			}
			
			dataLoaded = true;
		}		
		
		// adding save column info here
		// TODO there may a chance of duplication need to look after this
		readCustomColumnFile();
		
	}//end of load data
	
	/**
	 * Returns Formula Cols List according to Type
	 * @param type
	 * @return
	 */
	public static synchronized List<FormulaCol> getFormulaCols(String type){
		List<FormulaCol> formulaCols = new ArrayList<FormulaCol>();
		try{
	        Iterator<?> it = FileSystemManager.getSharedInstance().getFormulaColTypes().keySet().iterator();
	        FormulaColCategory colType = null;
	        // Iterate all types
	        while(it.hasNext())
	        {
	            String typeString = (String)it.next();
	            // ALL merges the columns of every type. MY_COLS replaces the result with saved
	            // columns on each pass. Any other value returns the first type whose name matches,
	            // ignoring case.
	            if(type.equalsIgnoreCase(ALL_TYPE)){
	            	colType = FileSystemManager.getSharedInstance().getFormulaColTypeObject(typeString);
	            	formulaCols.addAll(colType.getColumns());
	            	continue;
	            }else if(type.equalsIgnoreCase(MY_COLS)){
	            	// send all saved(custom) columns here
	            	formulaCols = getSavedColumns();
	            	continue;
	            }else if(typeString.equalsIgnoreCase(type)){
	            	// return only FormulaCols mapped to that type
	            	colType = FileSystemManager.getSharedInstance().getFormulaColTypeObject(typeString);
	            	formulaCols = colType.getColumns();
	            	return formulaCols;
	            }
	            
	        }//end of while
			
		}catch(Exception e){
			DFNLogger.error(FormulaColumnHelper.class, "Error - taking categorized field list", e);
		}
		return formulaCols;
	}

	/**
	 * Returns FormulaEditorInterface for the given column parameters
	 * @param params
	 * @return FormulaEditorInterface
	 */
	public static synchronized FormulaEditorInterface getFormulaColClass(FormulaParam params) throws CannotCompileException {
		// check weather this column is non static and created already
		if(!FormulaColumnStore.getSharedInstance().getCustomColumnIds().contains(params.getColumnId()))
			FormulaColumnStore.getSharedInstance().addCustomFormula(createCustomColumn(params));
		
		// Columns are created at most once per column id; later calls return the stored instance.
		return FormulaColumnStore.getSharedInstance().getCustomColumnObject(params.getColumnId());
	}
	
	
	public static synchronized String getClassName(String columnName){
		return FormulaColumnStore.getSharedInstance().getIdForColumn(columnName.trim());
	}
	
	/**
	 * 1) Convert FormulaExpression yo appropriate consisting of field ids
	 * 2) Convert Expression to fully language specific
	 * @param formulaString
	 * @return
	 */
	public static synchronized String[] buildFormulaString(String formulaString){
		
		// formula string  
		String formulaStr = "";
		// language specific Formula String
		String languageSpecFormulaStr = "";
		String tempString = "";
		
		
		// Walks the raw formula one position at a time; branches that consume a whole token
		// advance i by (token length - CHAR_SIZE) so the loop increment lands just past it. For
		// "IBM+2" with IBM a known column, i jumps from 0 to 2, then reads '+' at 3.
		for (int i = 0; i < formulaString.length(); i++) {
			// Because && binds tighter than ||, the custom column check only guards the third
			// test. A '(' that starts a saved custom column name is still taken as an operator by
			// the first test.
			if (FormulaColumnHelper.isOperator(formulaString, i) || FormulaColumnHelper.isTwoCharOperator(formulaString, i) || FormulaColumnHelper.isTwoCharOperator(formulaString, i-1) && !isCustomColumnCall(formulaString, i)) {
				formulaStr += formulaString.charAt(i);
				// Only places a '+' between segments once something has been written, so the
				// language-specific string never starts with a concatenation sign.
				if (languageSpecFormulaStr.trim().length() > 0) {
					languageSpecFormulaStr += "+";
				}
				languageSpecFormulaStr += "\"" + formulaString.charAt(i)+"\"";

			} else if (isDigit(String.valueOf(formulaString.charAt(i))) && findFieldAt(formulaString, i, String.valueOf(formulaString.charAt(i))) == null){
				formulaStr += formulaString.charAt(i);
				if (languageSpecFormulaStr.trim().length() > 0) {
					languageSpecFormulaStr += "+";
				}
				languageSpecFormulaStr += "\"" + formulaString.charAt(i)+"\"";
			}else if (matchBooleanLogic(String.valueOf(formulaString.charAt(i)), formulaString, i) !=null){
				if (languageSpecFormulaStr.trim().length() > 0) {
					languageSpecFormulaStr += "+";
				}
				if("AND".equals(matchBooleanLogic(String.valueOf(formulaString.charAt(i)), formulaString, i))){
					formulaStr += "&&";
					languageSpecFormulaStr += "\"AND\"";
					tempString = "";
					i += matchBooleanLogic(String.valueOf(formulaString.charAt(i)), formulaString, i).length() - CHAR_SIZE;
				} else if("OR".equals(matchBooleanLogic(String.valueOf(formulaString.charAt(i)), formulaString, i))){
					formulaStr += "||";
					languageSpecFormulaStr += "\"OR\"";
					tempString = "";
					i += matchBooleanLogic(String.valueOf(formulaString.charAt(i)), formulaString, i).length() - CHAR_SIZE;
				}
			}else {
				// Characters that are not operators, digits or keywords pile up in tempString
				// until they form a known field name, reach the end of the formula, or form a
				// number followed by an operator.
				tempString = tempString + formulaString.charAt(i);
				String matchedField = findFieldAt(formulaString, i, tempString.trim());
				if (matchedField != null){
					// A matched display name is swapped for a typed stock getter through its field
					// id. The language-specific string instead holds a Language.getString call, so
					// it shows in the current language when evaluated.
					formulaStr += getValueExpression(FormulaColumnHelper.columnNameToFieldId.get(matchedField));
					if (languageSpecFormulaStr.trim().length() > 0) {
						languageSpecFormulaStr += "+";
					}
					languageSpecFormulaStr += "com.fenmetor.pro.shared.Language.getString(\"" + FormulaColumnHelper.fieldIdToLanId.get(FormulaColumnHelper.columnNameToFieldId.get(matchedField)) + "\")";
					tempString= "";
					i += matchedField.length() - CHAR_SIZE;
				}else if(formulaString.length() == i+1){
					formulaStr += tempString;
					if (languageSpecFormulaStr.trim().length() > 0) {
						languageSpecFormulaStr += "+";
					}
					languageSpecFormulaStr += "\"" + tempString+"\"";
					tempString = "";
				}else if(isNumber(tempString) && isOperator(formulaString, i+1)){
					formulaStr += tempString;
					if (languageSpecFormulaStr.trim().length() > 0) {
						languageSpecFormulaStr += "+";
					}
					languageSpecFormulaStr += "\"" + tempString+"\"";
					tempString = "";
				}
			}
		}//end of for
		return new String[] {formulaStr, languageSpecFormulaStr};
	}
	
	private static boolean isCustomColumnCall(String formulaString, int i) {
		// Returns true only when the text between this '(' and the next ')' exactly equals a name
		// read from the custom column file. If there is no ')', the error is logged and the rest
		// of the string is compared.
		if(formulaString.charAt(i) == '('){
			String searchString = formulaString.substring(i + CHAR_SIZE);
			
			// have to get name of custom column
			try{
				searchString = searchString.substring(0, searchString.indexOf(")"));
			}catch(Exception e){
				DFNLogger.error(FormulaColumnHelper.class, "\"(\" without \")\" : ", e);
			}
			
			if(customColumnNames != null && customColumnNames.contains(searchString)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * To find weather a substring in/as a field
	 * @param substring
	 * @return boolean value
	 */
	public static synchronized boolean isSubStringField(String substring){
		boolean isFound = false;
		if (!substring.trim().isEmpty()) {
			Iterator<String> it = columnNameToFieldId.keySet().iterator();
			while (it.hasNext()) {
				String field = it.next();
				// Prefix match is case sensitive here, while getSubStringFields ignores case.
				if (field.startsWith(substring.trim())) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;
	}
	
	/**
	 * Weather a given string (char) is a Operator
	 * @param formulaStr
	 * @param operatorIndex
	 * @return
	 */
	public static boolean isOperator(String formulaStr, int operatorIndex) {
		if ((formulaStr.length() > operatorIndex)) {
			String operator = String.valueOf(formulaStr.charAt(operatorIndex));
			for (String param : operators) {
				if (param.equals(operator))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Check weather a given string (2 chars) is one of the operators
	 * @param formulaStr
	 * @param operatorIndex
	 * @return
	 */
	public static boolean isTwoCharOperator(String formulaStr, int operatorIndex) {
		// operatorIndex may be -1 when the caller looks at the previous position, so negative
		// values are rejected before charAt.
		if (operatorIndex >= 0 && (formulaStr.length() > operatorIndex + 1)) {
				String operator = String.valueOf(formulaStr.charAt(operatorIndex)) + String.valueOf(formulaStr.charAt(operatorIndex + 1));
				for (String param : operators) {
					if (param.equals(operator))
						return true;
				}
		}
		return false;
	}
	
	/**
	 * Weather a given string contains empty space (" ") 
	 * @param formulaStr
	 * @param operatorIndex
	 * @return
	 */
	public static boolean isEmptySpace(String formulaStr, int operatorIndex) {
		// Throws if operatorIndex is past the end; callers check the end-of-formula case first.
		String operator = String.valueOf(formulaStr.charAt(operatorIndex));
		return operator.equals(" ");
	}
	
	/**
	 * To get fields which includes the given sub string
	 * @param substring
	 * @return
	 */
	public static ArrayList<String> getSubStringFields(String substring){
		ArrayList<String> matchedFields = new ArrayList<String>();
		if (!substring.trim().isEmpty()) {
			Iterator<String> it = columnNameToFieldId.keySet().iterator();
			while (it.hasNext()) {
				String field = it.next();
				if (field.toLowerCase().startsWith(substring.trim().toLowerCase())) {
					matchedFields.add(field);
				}
			}
		}
		
		return matchedFields;
	}
	
	/**
	 * To check if a given string is a currently used field
	 * @param str string
	 * @return
	 */
	public static boolean isValidField(String str){
		Iterator<String> it = columnNameToFieldId.keySet().iterator();
		while (it.hasNext()) {
			String field = it.next();
			if (field.equalsIgnoreCase(str.trim())) {
				return true;
			}
		}
		
		if(isNumber(str.trim()))
			return true;
		
		return false;
	}
	
	/**
	 * method to determine a number is a float or not
	 * @param str
	 * @return
	 */
	private static boolean isNumber(String str){
		try{
			// Anything Double.parseDouble accepts counts as a number, including exponents and
			// surrounding whitespace.
			Double.parseDouble(str);
		}catch(NumberFormatException e){
			return false;
		}
		return true;
	}
	
	/**
	 * To get exact field match at a given position
	 * @param keyword string
	 * @param startFrom int
	 * @return	string
	 */
	private static String findFieldAt(String formulaString, int startFrom, String keyword) {
		String matchedField = null;

		Iterator<String> it = columnNameToFieldId.keySet().iterator();
		while (it.hasNext()) {
			String field = it.next();
			// to check is it a field id
			if (field.equalsIgnoreCase(keyword.trim())) {
				matchedField = completeField(formulaString, startFrom, field);
				// Avoid exact sub string match with sub-string. VWAP shouldn't match with VWAP in VWAPX
				if (!field.equals(matchedField)) {
					matchedField = null;
				}
				break;
			} else {
				
				// unique string problem
				ArrayList<String> fields = getSubStringFields(keyword);
				for (String name : fields) {
					// The candidate must start exactly at startFrom and be followed by the end of
					// the formula, an operator or a space. This boundary stops a shorter name from
					// matching inside a longer one.
					if ((formulaString.toLowerCase().indexOf(name.toLowerCase(), startFrom) == startFrom)
							//order of exact field id match and sub string id match is important so adding this condition :- IBM and IBM1
							//if it matches with long id, it shouldn't match with its sub string : - VWAP exists in VWAPX
							//for VWAPX if conditions come true in sub string check. Hence added additional checks for length of longer id and shorter sub string
							&& (
							   (formulaString.length() == startFrom + name.length()) //last line in formula
							   || (isOperator(formulaString, startFrom + name.length()) || isTwoCharOperator(formulaString, startFrom + name.length())) 
							   || (isEmptySpace(formulaString, startFrom + name.length()))
									)) {
						// For "VWAP", the up to three following characters are also tried against
						// the prefix matches, so a longer id can win over the bare one.
						if(("VWAP").equals(name)){
							String field2 = formulaString.substring(startFrom, Math.min(formulaString.length(), startFrom+name.length() + 3));
							for (String id : fields) {
								if(id.equalsIgnoreCase(field2)){
									matchedField = id;
									return matchedField;
								}
							}
						}
						matchedField = name;
						return matchedField;
					}
				}
			}
		}
	
		return matchedField;
	}
	

	/**
	 * In case string is a sub string of
	 * @param formulaString 
	 * @param startFrom
	 * @param matchedField
	 * @return
	 */
	private static String completeField(String formulaString, int startFrom, String matchedField){
		String field = matchedField;
		try{
			if(null != formulaString){
				// check if we already reach the end of String return same
				if(formulaString.length() == startFrom+1)
					return field;
				
				// Appends characters one by one and returns the first longer text that is a valid
				// field. Since isValidField also accepts numbers, "IBM" followed by "1" can grow
				// into "IBM1" only if that name exists, or stop early on a numeric-looking string.
				for(int i =1; i+startFrom < formulaString.length(); i++){
					field += formulaString.charAt(i + startFrom);
					if(isValidField(field))
						return field;	
				}
			}
		}catch(Exception e){
			DFNLogger.error(FormulaColumnHelper.class, "Error - getFieldCompleted", e);
		}
		
		return matchedField;
	}
	
	/**
	 * Returns the return String for the field
	 * @param keyword
	 * @return
	 */
	private static String getValueExpression(String keyword){
		String returnTypeStr = null;
		try {
			FormulaCol formulaCol = FileSystemManager.getSharedInstance().getFormulaColumn(keyword);
			// Integer and long types are cast to float in the generated source. Types 2 and 4 stay
			// double, and any other type, or a lookup failure, gives the literal "getValue".
			switch(formulaCol.getDataType()){
				case 1:
				case 8: 
					returnTypeStr = "(float)stock.getIntValue(\"" + keyword + "\")";
					break;
				case 3: returnTypeStr = "(float)stock.getLongValue(\"" + keyword + "\")";
					break;
				case 2:
				case 4: returnTypeStr = "stock.getDoubleValue(\"" + keyword + "\")";
					break;
				default:
					returnTypeStr = "getValue";
			}				
		} catch (Exception e) {
			DFNLogger.error(FormulaColumnEditorUI.class, "Error in getReturnString()", e);
			returnTypeStr = "getValue";
		} 
		return returnTypeStr;
	}
	
	/**
	 * Using JAssist API for class form scratch creation
	 * @param params
	 * @return
	 */
	private static FormulaEditorInterface createCustomColumn(FormulaParam params) throws CannotCompileException {
		FormulaEditorInterface formulaColumnEditorInterface    = null;
		try{
				String className = FormulaColumnHelper.getClassName(params.getColumnName());
				//get default class pool 
	    		final ClassPool pool = ClassPool.getDefault();
	    		//getting Stock class from a jar from class path
	    		pool.insertClassPath(new ClassClassPath(Stock.class));
	    		//get generated class strings ...
	    		ColumnClassSource columnClassSource = new ColumnClassSource(params.getColumnId(), params.getColumnName(), params.getFunctionString());
	    		DFNLogger.log(FormulaColumnHelper.class, "Formula column temp. string = "+ columnClassSource.toString());
	    		ArrayList<String> imports = columnClassSource.getImports();
        		// adding imports
        		for(String importString : imports){
        			pool.importPackage(importString);
        		}
        		CtClass cls = null;
        		try{
					// The class pool keeps classes by name; an earlier class for this column is
					// defrosted before a class of the same name is made again.
					cls = pool.getCtClass("CustomColumn" +className);
				}catch(NotFoundException e){
					DFNLogger.log(FormulaColumnHelper.class, "Class Not Found from CustomColumn"+ className);
				}
        		
        		
        		if(cls != null){
        			cls.defrost();
        		}
        			
        		final CtClass c = pool.makeClass("CustomColumn" + className);   
        		DFNLogger.log(FormulaColumnHelper.class, "Imports Added Successfully");
        		
        		// adding fields
        		for(String fieldName: columnClassSource.getFields()){
        			CtField fld = CtField.make(fieldName, c);
        			c.addField(fld);
        		}
        		DFNLogger.log(FormulaColumnHelper.class, "Fields Added Successfully");
        		
        		//Only add new interfaces
        		ArrayList<String> toAddInterfaces = columnClassSource.getInterfaces();
        		// Interfaces already on the new class are left out, so addInterface never gets a
        		// duplicate.
        		CtClass[] interfaces = c.getInterfaces();
        		toAddInterfaces = filterMissingInterfaces(toAddInterfaces, interfaces);

        		// adding interfaces
        		for(String interfaceString : toAddInterfaces)
        		{
        			CtClass interfaceToAdd = pool.get(interfaceString);
        			c.addInterface(interfaceToAdd);
        		}
        		DFNLogger.log(FormulaColumnHelper.class, "Interfaces Added Successfully");
        		
        		//adding methods	        	
    			for (String methodSource : columnClassSource.getMethods()) {
    				// convert String to CtMethod
    				CtMethod method = CtMethod.make(methodSource, c);
    				c.addMethod(method);
    			}	
            
        		DFNLogger.log(FormulaColumnHelper.class, "Methods Added Successfully");
        		
        		//adding constructor
        		for(String constructor: columnClassSource.getConstructors()){
        			CtConstructor ctConstructor = CtNewConstructor.make(constructor, c);
        			c.addConstructor(ctConstructor);
        		}
        		DFNLogger.log(FormulaColumnHelper.class, "Constructors Added Successfully");
                        
    		
				//writes file from the CtClass Object
				c.writeFile(FileSystemManager.get_CUSTOM_COLUMN_CLASSPATH()); 
				DFNLogger.log(FormulaColumnHelper.class, "File Written");
				
				//loads created class to classLoader
				Class<?> cr = Class.forName("CustomColumn" + className, false, new CustomColumnClassLoader(Stock.class.getClassLoader())); 
				formulaColumnEditorInterface = (FormulaEditorInterface) cr.newInstance();
				
				if(formulaColumnEditorInterface != null){
					formulaColumnEditorInterface.setColumnName(params.getColumnName());
					formulaColumnEditorInterface.setColumnId(params.getColumnId());
					formulaColumnEditorInterface.setFunctionString(params.getFunctionString());
					// to refer - languageSpecificFormula
					formulaColumnEditorInterface.setLanguageSpecificFormula(params.getLanSpecFormula());
				}
				
				DFNLogger.log(FormulaColumnHelper.class, "Class Loaded");
		} catch (Throwable e) {
			// propagate the original exception unchanged
			throw sneakyThrow(e);
		}
		return formulaColumnEditorInterface;
	}
	
	/**
	 * Provides user saved column
	 * TODO would need to further enhancement to come of this complete feature
	 * @return
	 */
	private static List<FormulaCol> getSavedColumns(){
		List<FormulaCol> formulaCols = new ArrayList<FormulaCol>();
		FormulaEditorInterface formulaEditorInterface = null;
		Set<String> keys = null;
		try{
			keys = FormulaColumnStore.getSharedInstance().getCustomColumnIds();
			for( Iterator<String> itr = keys.iterator(); itr.hasNext();){
				formulaEditorInterface = FormulaColumnStore.getSharedInstance().getCustomColumnObject(itr.next().toString());
				formulaCols.add(new FormulaCol(formulaEditorInterface.getColumnId(), formulaEditorInterface.getColumnName()));
			}
		}catch(Exception e){
			DFNLogger.error(FormulaColumnHelper.class, "Error - getSavedColumns", e);
		}
		return formulaCols;
	}
	
	/**
	 * Filter interface(s) to add .
	 * @param toAddInterfaces
	 * @param interfaces
	 * @return
	 */
	private static ArrayList<String> filterMissingInterfaces(ArrayList<String> toAddInterfaces, CtClass[] interfaces){
		// Keeps, in order, only the names in toAddInterfaces that no existing interface has; a
		// null array keeps all of them.
		ArrayList<String> filtered = new ArrayList<String>(10);
		for(String  s: toAddInterfaces){
			boolean found = false;
			if(interfaces != null){
				for(CtClass c: interfaces){
					if(c.getName().equals(s)){
						found = true;
						break;
					}
				}
			}
			if(!found){
				filtered.add(s);
			}
		}
		return filtered;
	}
	
	/**
	 * Read All custom "Column Names" From customColumn.txt file
	 */
	private static void readCustomColumnFile()
	{
		// The path is relative to whatever base FileSystemManager resolves; each line becomes one
		// custom column name, taken as it stands.
		String fileName  = "config";
		fileName 		+= System.getProperty("file.separator");
		fileName 		+= "customColumn.txt";
		BufferedReader reader = null;
		
		try
		{
			InputStream is = FileSystemManager.getInputStream(fileName);
			reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null)
				customColumnNames.add(line);
			
		}
		catch(Exception e)
		{
			DFNLogger.error(FormulaColumnHelper.class, "error in BufferedReader: ", e);
		}
		finally
		{
			try
			{
				if(reader!=null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				DFNLogger.error(FormulaColumnHelper.class, "error in closing BufferedReader:", e);
			}
		}
	}// end of method
	
	/**
	  * Weather given Char is a digit
	 * @param check weather a character is a number 
	 */
	private static boolean isDigit(String token) {
		boolean isDigit = false;
		for(int i=0; i<digits.length; i++){
			if(digits[i].equals(token)){
				isDigit =  true;
				break;
			}
		}
		
		return isDigit;
	}
	
	/**
	 *  check weather string starts with Boolean Logic ("AND" | "OR")
	 * @param checkStr
	 * @return
	 */
	private static  String matchBooleanLogic(String checkStr, String formulaString, int startFrom){
		String matchedLogic = null;
		for(int i=0; i<booleanLogic.length; i++){
			if(booleanLogic[i].startsWith(checkStr)){
				String keyword = booleanLogic[i];
				// A keyword that would run past the end of the formula, for example a trailing
				// "A" or "O", does not match.
				if(formulaString.startsWith(keyword, startFrom)){
					matchedLogic = keyword;
					break;
				}
			}
		}//end of for
		return matchedLogic;
	}	

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
