/*
 * Resolves study names to generated classes through one shared instance, with a pair of maps for
 * each study type. getStudyClass first checks that type's cache keyed by study name. On a miss,
 * verifyStudy fetches the script, names a class after its MD5 hash and runs testCode. testCode
 * parses the script and generates a class template, then calls testCompile. testCompile looks the
 * class name up in the type's generated-class map, copies the result into the name cache and
 * generates byte code only when no class was found.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.EasyLanguage.functions.PlatformFunctions.Crosses;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.CrossesAbove;
import com.fenmetor.EasyLanguage.functions.PlatformFunctions.CrossesBelow;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class EasyStudyLoader {
	/**
	 * Created on the first getSharedInstance call and reused after that; testCompile reads and
	 * writes this instance's maps whatever object it is called on.
	 */
	private static EasyStudyLoader instance;
	
	/**
	 * Per-type caches from study name to class, filled by testCompile and read by getStudyClass
	 * and verifyStudy; an entry may hold null.
	 */
	private HashMap<String, Class> indicatorClasses = new HashMap<>();
	private HashMap<String, Class> functionClasses = new HashMap<>();
	private HashMap<String, Class> strategyClasses = new HashMap<>();
	private HashMap<String, Class> patternClasses = new HashMap<>();
	private HashMap<String, Class> showMeClasses = new HashMap<>();
	private HashMap<String, Class> paintBarClasses = new HashMap<>();
	private HashMap<String, Class> customColumnClasses = new HashMap<>();
	private HashMap<String, Class> buySellAlertClasses = new HashMap<>();
	
	/**
	 * Per-type maps from generated class name (prefix plus script MD5) to class; testCompile reads
	 * them, but no code in this class writes to them.
	 */
	private HashMap<String, Class> indicatorMap = new HashMap<>();
	private HashMap<String, Class> functionMap = new HashMap<>();
	private HashMap<String, Class> strategyMap = new HashMap<>();
	private HashMap<String, Class> patternMap = new HashMap<>();
	private HashMap<String, Class> showMeMap = new HashMap<>();
	private HashMap<String, Class> paintBarMap = new HashMap<>();
	private HashMap<String, Class> customColumnMap = new HashMap<>();
	private HashMap<String, Class> buySellAlertMap = new HashMap<>();
	/**
	 * Input parameters of the last program whose code generation succeeded; a later failing test
	 * leaves the earlier value in place.
	 */
	private ArrayList<ELParam> lastParams = new ArrayList<>();
	/**
	 * Static, so every instance shares it; verifyStudy sets it just before testCode, and
	 * clearCustomizedStudyScript resets it to null.
	 */
	private static String customizedStudyScript;
	
	/**
	 * Reset at the start of testCode and set when parsing yields no program or when code
	 * generation throws.
	 */
	private boolean testFailed = false;
	
	private HashMap<String, ArrayList<String>> functionDependencyMap = new HashMap<>();
	
	public static EasyStudyLoader getSharedInstance() {
		if (instance == null) {
			instance = new EasyStudyLoader();
		}
		
		return instance;
	}
	
	public HashMap<String, Class> getIndicatorClasses() {
		return indicatorClasses;
	}

	public HashMap<String, Class> getFunctionClasses() {
		return functionClasses;
	}

	public HashMap<String, Class> getStrategyClasses() {
		return strategyClasses;
	}

	public HashMap<String, Class> getPatternClasses() {
		return patternClasses;
	}

	public HashMap<String, Class> getShowMeClasses() {
		return showMeClasses;
	}

	public HashMap<String, Class> getPaintBarClasses() {
		return paintBarClasses;
	}

	public HashMap<String, Class> getCustomColumnClasses() {
		return customColumnClasses;
	}

	public HashMap<String, Class> getBuySellAlertClasses() {
		return buySellAlertClasses;
	}

	public HashMap<String, Class> getIndicatorMap() {
		return indicatorMap;
	}

	public HashMap<String, Class> getFunctionMap() {
		return functionMap;
	}

	public HashMap<String, Class> getStrategyMap() {
		return strategyMap;
	}

	public HashMap<String, Class> getPatternMap() {
		return patternMap;
	}

	public HashMap<String, Class> getShowMeMap() {
		return showMeMap;
	}

	public HashMap<String, Class> getPaintBarMap() {
		return paintBarMap;
	}

	public HashMap<String, Class> getCustomColumnMap() {
		return customColumnMap;
	}

	public HashMap<String, Class> getBuySellAlertMap() {
		return buySellAlertMap;
	}

	/**
	 * The three crossing names match ignoring case and return fixed platform classes without any
	 * generation; every other name is resolved as a FUNCTION study.
	 */
	public Class getFunctionClassByName(String name) {
		if ("CrossesAbove".equalsIgnoreCase(name)) {
			return CrossesAbove.class;
		}
		
		else if ("CrossesBelow".equalsIgnoreCase(name)) {
			return CrossesBelow.class;
		}
		
		else if ("Crosses".equalsIgnoreCase(name)) {
			return Crosses.class;
		}
		
		return getStudyClass(name, ClassTemplateType.FUNCTION);
	}
	
	/**
	 * Scans every key so that the lookup ignores case; if two cached keys differ only in case, the
	 * one the HashMap iterates first wins. Returns null when nothing matches.
	 */
	public Class getFunctionClass(String name) {
		for (String key : functionClasses.keySet()) {
			if (key.equalsIgnoreCase(name)) {
				return functionClasses.get(key);
			}
		}
		return null;
	}
	
	/**
	 * Every type except FUNCTION uses an exact-key lookup; FUNCTION goes through the
	 * case-insensitive getFunctionClass. A cached null still counts as present, so the method
	 * returns null without verifying again. CUSTOM_COLUMN, like any other unlisted type, reaches
	 * default and returns null.
	 */
	public Class getStudyClass(String name, ClassTemplateType type) {
		switch (type) {
		case INDICATOR: {
			if (indicatorClasses.containsKey(name)) {
				return indicatorClasses.get(name);
			}
			return verifyStudy(name, type);
		}
			
		
		case FUNCTION: {
			Class s = getFunctionClass(name);
			if (s != null) {
				return s;
			}
			return verifyStudy(name, type);
		}
		case BUY_SELL_ALERT: {
			if (buySellAlertClasses.containsKey(name)) {
				return buySellAlertClasses.get(name);
			}
			return verifyStudy(name, type);
		}
		case STRATEGY: {
			if (strategyClasses.containsKey(name)) {
				return strategyClasses.get(name);
			}
			return verifyStudy(name, type);
		}
		
		case PATTERN: {
			if (patternClasses.containsKey(name)) {
				return patternClasses.get(name);
			}
			return verifyStudy(name, type);
		}
		case SHOW_ME: {
			if (showMeClasses.containsKey(name)) {
				return showMeClasses.get(name);
			}
			return verifyStudy(name, type);
		}
		case PAINT_BAR: {
			if (paintBarClasses.containsKey(name)) {
				return paintBarClasses.get(name);
			}
			return verifyStudy(name, type);
		}
		default:
			return null;
		}
	}

	public ArrayList<ELParam> getLastParams() {
		return lastParams;
	}

	public Class verifyStudy(String name, ClassTemplateType type, ArrayList<ELParam> params) throws ELException {
		String s = EasyAnalysisTechniques.getEasyScript(name, type);
		
		// Replace the input region with one built from the given params
		if (params.size() > 0) {
			// Keeps everything after the first semicolon and puts a region built from params in
			// front of it. For example, "Inputs: Len(14); Plot1(C);" keeps " Plot1(C);". With no
			// semicolon, indexOf gives -1 and the whole script is kept behind the new region.
			String script = s.substring(s.indexOf(';') + 1);
			s = ELParam.getInputRegionGrammar(params) + script;
		}
		
		// The name is derived from the rewritten script, so the same study with different params
		// gets a different class name.
		String className = EasyStudyLoader.getNewClassName(s, type);
		
		Color color = Color.BLUE;
		
		IndicatorConfigInfo info = new IndicatorConfigInfo("", s, className, "true", name, name, type, color, color, (byte) 0, false, (byte) 0, 1.0f);
		
		if (type == ClassTemplateType.FUNCTION) {
			info.returnType = EasyAnalysisTechniques.getFunctionReturnType(name);
		} else {
			info.drawOnMainWindow = EasyAnalysisTechniques.isDrawOnMainWindow(name, type);
		}
		// Recorded before testCode runs, so getCustomizedStudyScript returns the script under test
		// while that test runs.
		customizedStudyScript = s;
		int ret = testCode(info);
		
		// Any nonzero result, or a type missing from the switch, returns null; on success the
		// class is read back from the name cache that testCompile just filled.
		if (ret == 0) {	
			switch (type) {
			case INDICATOR: {
				return indicatorClasses.get(name);
			}
			case FUNCTION: {
				return functionClasses.get(name);
			}
			case BUY_SELL_ALERT: {
				return buySellAlertClasses.get(name);
			}
			case STRATEGY: {
				return strategyClasses.get(name);
			}
			case PATTERN: {
				return patternClasses.get(name);
			}
			case SHOW_ME: {
				return showMeClasses.get(name);
			}
			case PAINT_BAR: {
				return paintBarClasses.get(name);
			}
			case CUSTOM_COLUMN: {
				return customColumnClasses.get(name);
			}
			}	
			
			
		}
		return null;
	}
	
	/**
	 * Tests the given script under the given study name; unlike the params overload, it uses the
	 * script unchanged and declares no exception.
	 */
	public Class verifyStudy(String cd, String name, ClassTemplateType type) {
		String script = cd;
		
		String className = EasyStudyLoader.getNewClassName(script, type);
		
		Color color = Color.BLUE;
		
		IndicatorConfigInfo info = new IndicatorConfigInfo("", script, className, "true", name, name, type, color, color, (byte) 0, false, (byte) 0, 1.0f);
		if (type == ClassTemplateType.FUNCTION) {
			info.returnType = EasyAnalysisTechniques.getFunctionReturnType(name);
		} else {
			info.drawOnMainWindow = EasyAnalysisTechniques.isDrawOnMainWindow(name, type);
		}
		
		customizedStudyScript = cd;
		int ret = testCode(info);
		
		if (ret == 0) {	
			switch (type) {
			case INDICATOR: {
				return indicatorClasses.get(name);
			}
			case FUNCTION: {
				return functionClasses.get(name);
			}
			case BUY_SELL_ALERT: {
				return buySellAlertClasses.get(name);
			}
			case STRATEGY: {
				return strategyClasses.get(name);
			}
			case PATTERN: {
				return patternClasses.get(name);
			}
			case SHOW_ME: {
				return showMeClasses.get(name);
			}
			case PAINT_BAR: {
				return paintBarClasses.get(name);
			}
			case CUSTOM_COLUMN: {
				return customColumnClasses.get(name);
			}
			}	
			
		}
		return null;
	}
	
	public Class verifyStudy(String name, ClassTemplateType type) {

		String script = EasyAnalysisTechniques.getEasyScript(name, type);
		return verifyStudy(script, name, type);
	}
	
	/**
	 * Returns -1 when parsing or code generation failed; otherwise it returns testCompile's
	 * result, which is 0 when a class already exists.
	 */
	public int testCode(IndicatorConfigInfo iInfo) {
		
		// The flag is shared across calls, so a failure left by an earlier test would otherwise
		// block this one.
		testFailed = false;

		ClassTemplate classTemplate = parseAndGenerateCodeNew(iInfo);
			
		if (!testFailed && classTemplate != null) {
			return testCompile(classTemplate, iInfo);

		}

		return -1;
	}
	
	@SneakyThrows
	protected ClassTemplate parseAndGenerateCodeNew(IndicatorConfigInfo iInfo) {
		
		ClassTemplate cTemplate = null;
		
		CIProgram cIProgram = IndicatorFactory.loadParser(null).parse(iInfo);
		
		if(cIProgram != null){
			
			if(!testFailed){
				try{
					cTemplate = IndicatorFactory.GenerateCodeNew(iInfo, cIProgram);

					lastParams = cIProgram.getAlELParams();
					
				} catch( Exception e ){	testFailed = true; }
			}
		} else {
			testFailed = true;
		}
		if( testFailed )return null;
		return cTemplate;
	}
	
	/**
	 * Looks the class name up in the type's generated-class map and stores the result under the
	 * study's long name even when it is null. Because the class name comes from the script's MD5,
	 * identical script text reuses a class generated earlier.
	 */
	public int testCompile(ClassTemplate classTemplate, IndicatorConfigInfo iInfo){
		
		Class c = null;
		switch (iInfo.AnalysisTechniqueType) {
		case INDICATOR: {
			c = EasyStudyLoader.getSharedInstance().getIndicatorMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getIndicatorClasses().put(iInfo.getLongName(),c);
			break;
		}
		case FUNCTION: {
			c = EasyStudyLoader.getSharedInstance().getFunctionMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getFunctionClasses().put(iInfo.getLongName(),c);
			break;
		}
		case BUY_SELL_ALERT: {
			c = EasyStudyLoader.getSharedInstance().getBuySellAlertMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getBuySellAlertClasses().put(iInfo.getLongName(),c);
			break;
		}
		case STRATEGY: {
			c = EasyStudyLoader.getSharedInstance().getStrategyMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getStrategyClasses().put(iInfo.getLongName(),c);
			break;
		}
		case PATTERN: {
			c = EasyStudyLoader.getSharedInstance().getPatternMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getPatternClasses().put(iInfo.getLongName(),c);
			break;
		}
		case SHOW_ME: {
			c = EasyStudyLoader.getSharedInstance().getShowMeMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getShowMeClasses().put(iInfo.getLongName(),c);
			break;
		}
		case PAINT_BAR: {
			c = EasyStudyLoader.getSharedInstance().getPaintBarMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getPaintBarClasses().put(iInfo.getLongName(),c);
			break;
		}
		case CUSTOM_COLUMN: {
			c = EasyStudyLoader.getSharedInstance().getCustomColumnMap().get(iInfo.getClassName());
			EasyStudyLoader.getSharedInstance().getCustomColumnClasses().put(iInfo.getLongName(),c);
			break;
		}
		}	
		
		
		if (c != null) {
			return 0;
		}
		// Reached only when no class was found, and generateByteCode's return value becomes
		// testCode's result.
		return IndicatorFactory.generateByteCode(classTemplate, iInfo, false, true);
	}

	/**
	 * Custom columns get the "_CC_" prefix and all other types get "_CUI_", followed by the MD5
	 * text of the script, so equal scripts within one prefix group get equal names.
	 */
	public static String getNewClassName(String script, ClassTemplateType type) {
		return (type == ClassTemplateType.CUSTOM_COLUMN ? "_CC_" : "_CUI_")  + ELUtils.toMD5String(script);
	}

	public HashMap<String, ArrayList<String>> getFunctionDependencyMap() {
		return functionDependencyMap;
	}
	
	public void updateFunctionDependency(String functionName, ClassTemplateType type) {
		
	}

	public static String getCustomizedStudyScript() {
		return customizedStudyScript;
	}

	public static void clearCustomizedStudyScript() {
		EasyStudyLoader.customizedStudyScript = null;
	}
}
