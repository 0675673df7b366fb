/*
 * Holds one shared registry that resolves a technique name by searching several predefined
 * catalogs, each taken from its own singleton the first time it is asked for. The get lookup tries
 * functions, then patterns, then strategies, and returns the first non-null hit. The indicators
 * catalog is loaded through its own getter but is not searched by get.
 */
package com.fenmetor.Chart.analysistechniques;

import com.fenmetor.Chart.PredefinedAnalysisTechnique;
import com.fenmetor.Chart.PredefinedFunctions;
import com.fenmetor.Chart.PredefinedIndicators;
import com.fenmetor.Chart.PredefinedPatterns;
import com.fenmetor.Chart.PredefinedStrategies;

public class AnalysisTechniqueRegistry {
	private PredefinedFunctions functions;
	private PredefinedPatterns patterns;
	private PredefinedStrategies strategies;
	private PredefinedIndicators indicators;
	private static AnalysisTechniqueRegistry instance;
	
	/**
	 * Creates the registry on the first call and returns that same object on every later call.
	 */
	public static AnalysisTechniqueRegistry getInstance(){
		if(instance == null){
			instance = new AnalysisTechniqueRegistry();
		}
		
		return instance;
	}
	
	/**
	 * Search order decides ties: a name found in both functions and patterns resolves to the
	 * function. If functions and patterns both miss, the result is whatever the strategies lookup
	 * returns, so callers should handle null.
	 */
	public PredefinedAnalysisTechnique get(String name){
		PredefinedAnalysisTechnique res;
		
		res = getFunctions().get(name);
		
		if(res != null){
			return res;
		}
		
		res = getPatterns().get(name);
		
		if(res != null){
			return res;
		}
		
		res = getStrategies().get(name);
		
		return res;
	}
	
	/**
	 * Each catalog getter caches the singleton in a field on first use, so later calls skip the
	 * getInstance call.
	 */
	public PredefinedPatterns getPatterns() {
		if(patterns == null){
			patterns = PredefinedPatterns.getInstance();
		}
		
		return patterns;
	}
	
	public PredefinedFunctions getFunctions() {
		if(functions == null){
			functions = PredefinedFunctions.getInstance();
		}
		return functions;
	}
	
	public PredefinedStrategies getStrategies() {
		if(strategies == null){
			strategies = PredefinedStrategies.getInstance();
		}
		return strategies;
	}
	
	public PredefinedIndicators getIndicators() {
		if(indicators == null){
			indicators = PredefinedIndicators.getInstance();
		}
		return indicators;
	}
}
