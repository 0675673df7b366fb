/*
 * Stores named scripts for several study kinds, each with per-name state, favourite, visibility,
 * short-name, notes, editable and sub-window or return-type maps. It keeps two process-wide
 * copies. One is a bundle parsed with Gson from a classpath JSON resource, which the static
 * methods here only read. The other is a user profile parsed from a workspace settings component.
 * Lookups try the profile first and fall back to the bundle, while create, update, delete and
 * status changes write only to the profile. Nothing persists until saveProfileInstance serializes
 * the profile back into the component.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EasyAnalysisTechniques {
	/**
	 * Indicator maps, all keyed by study name. Gson maps each field name to a JSON key, so
	 * renaming a field means content saved under the previous key no longer loads into it. The
	 * IsShow map is read only from the bundle, to filter the lists built by getMergedStudyMap and
	 * getSourceStudyMap.
	 */
	private HashMap<String, String> indicatorScripts = new HashMap<>();
	private HashMap<String, Boolean> indicatorStates = new HashMap<>();
	private HashMap<String, Boolean> indicatorFav = new HashMap<>();
	private HashMap<String, Boolean> indicatorIsShow = new HashMap<>();
	
	/**
	 * Function maps. Function lookups in getFunctionScript match names case-insensitively, unlike
	 * the exact-key lookups used for the other kinds.
	 */
	private HashMap<String, String> functionScripts = new HashMap<>();
	private HashMap<String, Boolean> functionStates = new HashMap<>();
	private HashMap<String, Boolean> functionIsShow = new HashMap<>();
	private HashMap<String, Boolean> functionFav = new HashMap<>();
	
	/**
	 * Strategy maps. As with indicators, the IsShow map filters bundled strategies out of the
	 * merged and source lists unless it holds an explicit true.
	 */
	private HashMap<String, String> strategyScripts = new HashMap<>();
	private HashMap<String, Boolean> strategyStates = new HashMap<>();
	private HashMap<String, Boolean> strategyIsShow = new HashMap<>();
	private HashMap<String, Boolean> strategyFav = new HashMap<>();
	
	/**
	 * Pattern maps. No IsShow map exists here, so every bundled pattern appears in the merged
	 * list.
	 */
	private HashMap<String, String> patternScripts = new HashMap<>();
	private HashMap<String, Boolean> patternStates = new HashMap<>();
	private HashMap<String, Boolean> patternFav = new HashMap<>();
	
	/**
	 * Show-me maps. On the bundle side these also serve BUY_SELL_ALERT lookups, since the bundle
	 * is read through the show-me maps for that kind.
	 */
	private HashMap<String, String> showMeScripts = new HashMap<>();
	private HashMap<String, Boolean> showMeStates = new HashMap<>();
	private HashMap<String, Boolean> showMeFav = new HashMap<>();
	
	private HashMap<String, String> paintBarScripts = new HashMap<>();
	private HashMap<String, Boolean> paintBarStates = new HashMap<>();
	private HashMap<String, Boolean> paintBarFav = new HashMap<>();
	
	/**
	 * Buy-sell maps are written and read only on the profile side; the bundle side of
	 * BUY_SELL_ALERT comes from the show-me maps instead.
	 */
	private HashMap<String, String> buySellScripts = new HashMap<>();
	private HashMap<String, Boolean> buySellStates = new HashMap<>();
	
	/**
	 * Short names per kind, filled by createEasyStudy. updateEasyStudy leaves them untouched.
	 */
	private HashMap<String, String> indicatorShortNames = new HashMap<>();
	private HashMap<String, String> functionShortNames = new HashMap<>();
	private HashMap<String, String> strategyShortNames = new HashMap<>();
	private HashMap<String, String> patternShortNames = new HashMap<>();
	private HashMap<String, String> showMeShortNames = new HashMap<>();
	private HashMap<String, String> paintBarShortNames = new HashMap<>();
	private HashMap<String, String> buySellShortNames = new HashMap<>();
	
	/**
	 * Free-text notes per kind, filled by createEasyStudy and returned by getEasyNotes.
	 */
	private HashMap<String, String> indicatorNotes = new HashMap<>();
	private HashMap<String, String> functionNotes = new HashMap<>();
	private HashMap<String, String> strategyNotes = new HashMap<>();
	private HashMap<String, String> patternNotes = new HashMap<>();
	private HashMap<String, String> showMeNotes = new HashMap<>();
	private HashMap<String, String> paintBarNotes = new HashMap<>();
	private HashMap<String, String> buySellNotes = new HashMap<>();
	
	/**
	 * Editable flags per kind, stored by createEasyStudy and cleared by deleteEasyStudy. No static
	 * method in this class reads them.
	 */
	private HashMap<String, Boolean> indicatorEditable = new HashMap<>();
	private HashMap<String, Boolean> functionEditable = new HashMap<>();
	private HashMap<String, Boolean> strategyEditable = new HashMap<>();
	private HashMap<String, Boolean> patternEditable = new HashMap<>();
	private HashMap<String, Boolean> showMeEditable = new HashMap<>();
	private HashMap<String, Boolean> paintBarEditable = new HashMap<>();
	private HashMap<String, Boolean> buySellEditable = new HashMap<>();
	
	/**
	 * Integer codes per kind. For the non-function kinds, isDrawOnMainWindow treats 0 as the main
	 * chart and any other value as a sub-window. For functions, getFunctionReturnType maps the
	 * code to a ParamType. createEasyStudy fills both kinds from its single returnType argument.
	 */
	private HashMap<String, Integer> indicatorSubWindow = new HashMap<>();
	private HashMap<String, Integer> functionReturnType = new HashMap<>();
	private HashMap<String, Integer> strategySubWindow = new HashMap<>();
	private HashMap<String, Integer> patternSubWindow = new HashMap<>();
	private HashMap<String, Integer> showMeSubWindow = new HashMap<>();
	private HashMap<String, Integer> paintBarSubWindow = new HashMap<>();
	private HashMap<String, Integer> buySellSubWindow = new HashMap<>();
	
	/**
	 * Lazily built singletons. They are static, so Gson leaves them out of serialization by
	 * default and they never appear inside the saved JSON.
	 */
	private static EasyAnalysisTechniques sourceInstance;
	private static EasyAnalysisTechniques profileInstance;
	
	/**
	 * Gson calls this no-argument constructor, so the field initializers run first. Any map
	 * missing from the JSON then stays an empty map rather than null.
	 */
	public EasyAnalysisTechniques() {
	}
	
	/**
	 * Every getter returns the live map, so a caller's put or remove changes the instance
	 * directly. On the profile, such changes are written out by the next saveProfileInstance.
	 */
	public HashMap<String, String> getIndicatorScripts() {
		return indicatorScripts;
	}
	
	public HashMap<String, Boolean> getIndicatorStates() {
		return indicatorStates;
	}
	
	public HashMap<String, Boolean> getIndicatorFav() {
		return indicatorFav;
	}

	public HashMap<String, Boolean> getIndicatorIsShow() {
		return indicatorIsShow;
	}

	public HashMap<String, String> getFunctionScripts() {
		return functionScripts;
	}

	public HashMap<String, Boolean> getFunctionStates() {
		return functionStates;
	}

	public HashMap<String, Boolean> getFunctionFav() {
		return functionFav;
	}

	public HashMap<String, Boolean> getFunctionIsShow() {
		return functionIsShow;
	}

	public HashMap<String, String> getStrategyScripts() {
		return strategyScripts;
	}

	public HashMap<String, Boolean> getStrategyStates() {
		return strategyStates;
	}

	public HashMap<String, Boolean> getStrategyFav() {
		return strategyFav;
	}
	
	public HashMap<String, Boolean> getStrategyIsShow() {
		return strategyIsShow;
	}

	public HashMap<String, String> getPatternScripts() {
		return patternScripts;
	}

	public HashMap<String, Boolean> getPatternStates() {
		return patternStates;
	}

	public HashMap<String, Boolean> getPatternFav() {
		return patternFav;
	}
	
	public HashMap<String, String> getPaintBarScripts() {
		return paintBarScripts;
	}

	public HashMap<String, Boolean> getPaintBarStates() {
		return paintBarStates;
	}

	public HashMap<String, Boolean> getPaintBarFav() {
		return paintBarFav;
	}

	public HashMap<String, String> getShowMeScripts() {
		return showMeScripts;
	}

	public HashMap<String, Boolean> getShowMeStates() {
		return showMeStates;
	}

	public HashMap<String, Boolean> getShowMeFav() {
		return showMeFav;
	}

	public HashMap<String, String> getBuySellScripts() {
		return buySellScripts;
	}

	public HashMap<String, Boolean> getBuySellStates() {
		return buySellStates;
	}

	public HashMap<String, String> getIndicatorShortNames() {
		return indicatorShortNames;
	}

	public HashMap<String, String> getFunctionShortNames() {
		return functionShortNames;
	}

	public HashMap<String, String> getStrategyShortNames() {
		return strategyShortNames;
	}

	public HashMap<String, String> getPatternShortNames() {
		return patternShortNames;
	}

	public HashMap<String, String> getShowMeShortNames() {
		return showMeShortNames;
	}

	public HashMap<String, String> getPaintBarShortNames() {
		return paintBarShortNames;
	}

	public HashMap<String, String> getBuySellShortNames() {
		return buySellShortNames;
	}

	public HashMap<String, String> getIndicatorNotes() {
		return indicatorNotes;
	}

	public HashMap<String, String> getFunctionNotes() {
		return functionNotes;
	}

	public HashMap<String, String> getStrategyNotes() {
		return strategyNotes;
	}

	public HashMap<String, String> getPatternNotes() {
		return patternNotes;
	}

	public HashMap<String, String> getShowMeNotes() {
		return showMeNotes;
	}

	public HashMap<String, String> getPaintBarNotes() {
		return paintBarNotes;
	}

	public HashMap<String, String> getBuySellNotes() {
		return buySellNotes;
	}

	public HashMap<String, Boolean> getIndicatorEditable() {
		return indicatorEditable;
	}

	public HashMap<String, Boolean> getFunctionEditable() {
		return functionEditable;
	}

	public HashMap<String, Boolean> getStrategyEditable() {
		return strategyEditable;
	}

	public HashMap<String, Boolean> getPatternEditable() {
		return patternEditable;
	}

	public HashMap<String, Boolean> getShowMeEditable() {
		return showMeEditable;
	}

	public HashMap<String, Boolean> getPaintBarEditable() {
		return paintBarEditable;
	}

	public HashMap<String, Boolean> getBuySellEditable() {
		return buySellEditable;
	}

	public HashMap<String, Integer> getIndicatorSubWindow() {
		return indicatorSubWindow;
	}

	public HashMap<String, Integer> getFunctionReturnType() {
		return functionReturnType;
	}

	public HashMap<String, Integer> getStrategySubWindow() {
		return strategySubWindow;
	}

	public HashMap<String, Integer> getPatternSubWindow() {
		return patternSubWindow;
	}

	public HashMap<String, Integer> getShowMeSubWindow() {
		return showMeSubWindow;
	}

	public HashMap<String, Integer> getPaintBarSubWindow() {
		return paintBarSubWindow;
	}

	public HashMap<String, Integer> getBuySellSubWindow() {
		return buySellSubWindow;
	}

	/**
	 * Parses the bundled JSON once and caches it. The resource must be on the classpath, because a
	 * null stream makes the InputStreamReader constructor throw.
	 */
	public static EasyAnalysisTechniques getSourceInstance() {
		if(sourceInstance == null){
			InputStream inputStream = IndicatorFactory.class.getClassLoader().getResourceAsStream("resources/at.json");
			sourceInstance = new Gson().fromJson(new InputStreamReader(inputStream), EasyAnalysisTechniques.class);
		}
		return sourceInstance;
	}
	
	/**
	 * Builds the profile from the workspace component's JSON content. When the component is
	 * missing, or its content is null or only whitespace, it falls back to an empty instance. The
	 * result is cached until unInitializeInstances.
	 */
	public static EasyAnalysisTechniques getProfileInstance() {
		if(profileInstance == null){
			WorkSpaceComponent workSpaceComponent = WorkspaceContext.getCustomSettingsComponent("EasyStudyScriptData_1997");
			if(workSpaceComponent != null && !isNullOrEmptyString(workSpaceComponent.getContent())) {
				profileInstance = new Gson().fromJson(workSpaceComponent.getContent(), EasyAnalysisTechniques.class);
			} else {
				profileInstance = new EasyAnalysisTechniques();
			}
		}
		return profileInstance;
	}
	
	/**
	 * Drops both cached copies so the next getter call reparses them. Profile edits that were not
	 * saved first are lost, because the profile is rebuilt from the component's stored content.
	 */
	public static void unInitializeInstances() {
		profileInstance = null;
		sourceInstance = null;
	}

	/**
	 * Serializes the cached profile into the component, then hands it to the workspace loader by
	 * one of two routes chosen by the split setting. This does nothing if the component is absent
	 * or the profile was never loaded, so there is no empty profile to overwrite stored data.
	 */
	public static void saveProfileInstance() {
		WorkSpaceComponent workSpaceComponent = WorkspaceContext.getCustomSettingsComponent("EasyStudyScriptData_1997");
		if(workSpaceComponent != null && profileInstance != null) {
			workSpaceComponent.setContent(new Gson().toJson(profileInstance));
			if(Settings.isIsWorkspaceSplitEnabled()) {
				WorkSpaceLoader.getSharedInstance().isEasyATDataSettingsSaved(workSpaceComponent);
			} else {
				WorkSpaceLoader.getSharedInstance().saveExistingPlugin(workSpaceComponent.getId(), workSpaceComponent.getContent(),
						-1);
			}
		}
	}
	
	/**
	 * Scans every key linearly with equalsIgnoreCase, so "AVERAGE" finds a stored "Average". The
	 * profile is searched fully before the bundle. If two keys differ only in case, the one
	 * returned depends on HashMap iteration order. It returns null when neither copy has a match.
	 */
	public static String getFunctionScript(String scriptKey) {
		for(String key : getProfileInstance().getFunctionScripts().keySet()){
			if(key.equalsIgnoreCase(scriptKey)) {
				return getProfileInstance().getFunctionScripts().get(key);
			}
		}

		for(String key : getSourceInstance().getFunctionScripts().keySet()){
			if(key.equalsIgnoreCase(scriptKey)) {
				return getSourceInstance().getFunctionScripts().get(key);
			}
		}
		return null;
	}
	
	/**
	 * Reads only the bundle with exact-case keys and ignores any profile override. This gives the
	 * shipped script even after the user has saved an edited copy. BUY_SELL_ALERT is looked up in
	 * the bundle's show-me scripts.
	 */
	public static String getDefaultEasyScript(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getSourceInstance().getIndicatorScripts().containsKey(script)) {
				return getSourceInstance().getIndicatorScripts().get(script);
			}
			break;
		case FUNCTION:
			if(getSourceInstance().getFunctionScripts().containsKey(script)) {
				return getSourceInstance().getFunctionScripts().get(script);
			}
			break;
		case BUY_SELL_ALERT:
			if(getSourceInstance().getShowMeScripts().containsKey(script)) {
				return getSourceInstance().getShowMeScripts().get(script);
			}
			break;
		case STRATEGY:
			if(getSourceInstance().getStrategyScripts().containsKey(script)) {
				return getSourceInstance().getStrategyScripts().get(script);
			}
			break;
		case PATTERN:
			if(getSourceInstance().getPatternScripts().containsKey(script)) {
				return getSourceInstance().getPatternScripts().get(script);
			}
			break;
		case SHOW_ME:
			if(getSourceInstance().getShowMeScripts().containsKey(script)) {
				return getSourceInstance().getShowMeScripts().get(script);
			}
			break;
		case PAINT_BAR:
			if(getSourceInstance().getPaintBarScripts().containsKey(script)) {
				return getSourceInstance().getPaintBarScripts().get(script);
			}
			break;
		default:
			break;
		}

		return null;
	}
	
	/**
	 * Returns the profile script when one exists, otherwise the bundled one. FUNCTION delegates to
	 * the case-insensitive getFunctionScript, while every other kind needs an exact key. A key
	 * that is present but mapped to null returns null without falling back.
	 */
	public static String getEasyScript(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorScripts().containsKey(script)) {
				return getProfileInstance().getIndicatorScripts().get(script);
			} 
			if(getSourceInstance().getIndicatorScripts().containsKey(script)) {
				return getSourceInstance().getIndicatorScripts().get(script);
			}
			break;
		case FUNCTION:
			return getFunctionScript(script);
		// For buy-sell alerts, a profile entry is looked up among buy-sell scripts, and a bundled
		// one among show-me scripts.
		case BUY_SELL_ALERT:
			if(getProfileInstance().getBuySellScripts().containsKey(script)) {
				return getProfileInstance().getBuySellScripts().get(script);
			} 
			if(getSourceInstance().getShowMeScripts().containsKey(script)) {
				return getSourceInstance().getShowMeScripts().get(script);
			}
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategyScripts().containsKey(script)) {
				return getProfileInstance().getStrategyScripts().get(script);
			} 
			if(getSourceInstance().getStrategyScripts().containsKey(script)) {
				return getSourceInstance().getStrategyScripts().get(script);
			}
			break;
		case PATTERN:
			if(getProfileInstance().getPatternScripts().containsKey(script)) {
				return getProfileInstance().getPatternScripts().get(script);
			} 
			if(getSourceInstance().getPatternScripts().containsKey(script)) {
				return getSourceInstance().getPatternScripts().get(script);
			}
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeScripts().containsKey(script)) {
				return getProfileInstance().getShowMeScripts().get(script);
			} 
			if(getSourceInstance().getShowMeScripts().containsKey(script)) {
				return getSourceInstance().getShowMeScripts().get(script);
			}
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarScripts().containsKey(script)) {
				return getProfileInstance().getPaintBarScripts().get(script);
			} 
			if(getSourceInstance().getPaintBarScripts().containsKey(script)) {
				return getSourceInstance().getPaintBarScripts().get(script);
			}
			break;
		default:
			break;
		}

		return null;
	}
	
	/**
	 * Checks the profile state, then the bundled state, and treats an absent name or unhandled
	 * kind as false. The stored Boolean is unboxed, so a key present with a null value would throw
	 * instead of falling through.
	 */
	public static boolean isEasyStudyVerified(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorStates().containsKey(script)) {
				return getProfileInstance().getIndicatorStates().get(script);
			}
			if(getSourceInstance().getIndicatorStates().containsKey(script)) {
				return getSourceInstance().getIndicatorStates().get(script);
			}
			break;
		case FUNCTION:
			if(getProfileInstance().getFunctionStates().containsKey(script)) {
				return getProfileInstance().getFunctionStates().get(script);
			}
			if(getSourceInstance().getFunctionStates().containsKey(script)) {
				return getSourceInstance().getFunctionStates().get(script);
			}
			break;
		case BUY_SELL_ALERT:
			if(getProfileInstance().getBuySellStates().containsKey(script)) {
				return getProfileInstance().getBuySellStates().get(script);
			}
			if(getSourceInstance().getShowMeStates().containsKey(script)) {
				return getSourceInstance().getShowMeStates().get(script);
			}
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategyStates().containsKey(script)) {
				return getProfileInstance().getStrategyStates().get(script);
			}
			if(getSourceInstance().getStrategyStates().containsKey(script)) {
				return getSourceInstance().getStrategyStates().get(script);
			}
			break;
		case PATTERN:
			if(getProfileInstance().getPatternStates().containsKey(script)) {
				return getProfileInstance().getPatternStates().get(script);
			}
			if(getSourceInstance().getPatternStates().containsKey(script)) {
				return getSourceInstance().getPatternStates().get(script);
			}
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeStates().containsKey(script)) {
				return getProfileInstance().getShowMeStates().get(script);
			}
			if(getSourceInstance().getShowMeStates().containsKey(script)) {
				return getSourceInstance().getShowMeStates().get(script);
			}
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarStates().containsKey(script)) {
				return getProfileInstance().getPaintBarStates().get(script);
			}
			if(getSourceInstance().getPaintBarStates().containsKey(script)) {
				return getSourceInstance().getPaintBarStates().get(script);
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Profile short name first, then the bundled one. FUNCTION and BUY_SELL_ALERT have no case
	 * here and reach the default, so they always return null.
	 */
	public static String getEasyShortName(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorShortNames().containsKey(script)) {
				return getProfileInstance().getIndicatorShortNames().get(script);
			} 
			if(getSourceInstance().getIndicatorShortNames().containsKey(script)) {
				return getSourceInstance().getIndicatorShortNames().get(script);
			}
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategyShortNames().containsKey(script)) {
				return getProfileInstance().getStrategyShortNames().get(script);
			} 
			if(getSourceInstance().getStrategyShortNames().containsKey(script)) {
				return getSourceInstance().getStrategyShortNames().get(script);
			}
			break;
		case PATTERN:
			if(getProfileInstance().getPatternShortNames().containsKey(script)) {
				return getProfileInstance().getPatternShortNames().get(script);
			} 
			if(getSourceInstance().getPatternShortNames().containsKey(script)) {
				return getSourceInstance().getPatternShortNames().get(script);
			}
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeShortNames().containsKey(script)) {
				return getProfileInstance().getShowMeShortNames().get(script);
			} 
			if(getSourceInstance().getShowMeShortNames().containsKey(script)) {
				return getSourceInstance().getShowMeShortNames().get(script);
			}
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarShortNames().containsKey(script)) {
				return getProfileInstance().getPaintBarShortNames().get(script);
			} 
			if(getSourceInstance().getPaintBarShortNames().containsKey(script)) {
				return getSourceInstance().getPaintBarShortNames().get(script);
			}
			break;
		default:
			break;
		}

		return null;
	}
	
	/**
	 * Same profile-then-bundle order as getEasyShortName. This one handles FUNCTION but not
	 * BUY_SELL_ALERT, which returns null.
	 */
	public static String getEasyNotes(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorNotes().containsKey(script)) {
				return getProfileInstance().getIndicatorNotes().get(script);
			} 
			if(getSourceInstance().getIndicatorNotes().containsKey(script)) {
				return getSourceInstance().getIndicatorNotes().get(script);
			}
			break;
		case FUNCTION:
			if(getProfileInstance().getFunctionNotes().containsKey(script)) {
				return getProfileInstance().getFunctionNotes().get(script);
			} 
			if(getSourceInstance().getFunctionNotes().containsKey(script)) {
				return getSourceInstance().getFunctionNotes().get(script);
			}
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategyNotes().containsKey(script)) {
				return getProfileInstance().getStrategyNotes().get(script);
			} 
			if(getSourceInstance().getStrategyNotes().containsKey(script)) {
				return getSourceInstance().getStrategyNotes().get(script);
			}
			break;
		case PATTERN:
			if(getProfileInstance().getPatternNotes().containsKey(script)) {
				return getProfileInstance().getPatternNotes().get(script);
			} 
			if(getSourceInstance().getPatternNotes().containsKey(script)) {
				return getSourceInstance().getPatternNotes().get(script);
			}
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeNotes().containsKey(script)) {
				return getProfileInstance().getShowMeNotes().get(script);
			} 
			if(getSourceInstance().getShowMeNotes().containsKey(script)) {
				return getSourceInstance().getShowMeNotes().get(script);
			}
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarNotes().containsKey(script)) {
				return getProfileInstance().getPaintBarNotes().get(script);
			} 
			if(getSourceInstance().getPaintBarNotes().containsKey(script)) {
				return getSourceInstance().getPaintBarNotes().get(script);
			}
			break;
		default:
			break;
		}

		return null;
	}
	
	/**
	 * The code defaults to 0 when neither copy has the name, so an unknown function reports BOOL.
	 * A stored null would fail when unboxed into the int.
	 */
	public static ParamType getFunctionReturnType(String script) {
		int returnType = 0;
		if(getProfileInstance().getFunctionReturnType().containsKey(script)) {
			returnType = getProfileInstance().getFunctionReturnType().get(script);
		} else if(getSourceInstance().getFunctionReturnType().containsKey(script)) {
			returnType = getSourceInstance().getFunctionReturnType().get(script);
		}
		
		// Only 0, 2 and 4 have their own case. Any other code, such as 1, 3 or 7, becomes DOUBLE.
		// For example, a profile code of 3 skips every case and returns DOUBLE.
		switch (returnType) {
		case 0:
			return ParamType.BOOL;
		case 2:
			return ParamType.INT;
		case 4:
			return ParamType.STRING;
		default:
			return ParamType.DOUBLE;
		}
	}
	
	/**
	 * A study draws on the main window only when its stored code equals 0. A missing name, an
	 * unhandled kind such as FUNCTION, or any nonzero code gives false. The Integer is unboxed for
	 * the comparison, so a null code stored through createEasyStudy would throw here.
	 */
	public static boolean isDrawOnMainWindow(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorSubWindow().containsKey(script)) {
				return getProfileInstance().getIndicatorSubWindow().get(script) == 0;
			} 
			if(getSourceInstance().getIndicatorSubWindow().containsKey(script)) {
				return getSourceInstance().getIndicatorSubWindow().get(script) == 0;
			}
			break;
		case BUY_SELL_ALERT:
			// BUY_SELL_ALERT reads the buy-sell sub-window map that createEasyStudy writes on the
			// profile side, and the show-me sub-window map on the bundled side.
			if(getProfileInstance().getBuySellSubWindow().containsKey(script)) {
				return getProfileInstance().getBuySellSubWindow().get(script) == 0;
			} 
			if(getSourceInstance().getShowMeSubWindow().containsKey(script)) {
				return getSourceInstance().getShowMeSubWindow().get(script) == 0;
			}
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeSubWindow().containsKey(script)) {
				return getProfileInstance().getShowMeSubWindow().get(script) == 0;
			} 
			if(getSourceInstance().getShowMeSubWindow().containsKey(script)) {
				return getSourceInstance().getShowMeSubWindow().get(script) == 0;
			}
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategySubWindow().containsKey(script)) {
				return getProfileInstance().getStrategySubWindow().get(script) == 0;
			} 
			if(getSourceInstance().getStrategySubWindow().containsKey(script)) {
				return getSourceInstance().getStrategySubWindow().get(script) == 0;
			}
			break;
		case PATTERN:
			if(getProfileInstance().getPatternSubWindow().containsKey(script)) {
				return getProfileInstance().getPatternSubWindow().get(script) == 0;
			} 
			if(getSourceInstance().getPatternSubWindow().containsKey(script)) {
				return getSourceInstance().getPatternSubWindow().get(script) == 0;
			}
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarSubWindow().containsKey(script)) {
				return getProfileInstance().getPaintBarSubWindow().get(script) == 0;
			} 
			if(getSourceInstance().getPaintBarSubWindow().containsKey(script)) {
				return getSourceInstance().getPaintBarSubWindow().get(script) == 0;
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Changes state only for names already in the profile's state map. A study that exists only in
	 * the bundle, or not at all, is left unchanged, and no entry is added. Call updateEasyStudy to
	 * create the profile entry first.
	 */
	public static void setEasyStudyStatus(String script, ClassTemplateType templateType, boolean state) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorStates().containsKey(script)) {
				getProfileInstance().getIndicatorStates().put(script, state);
			}
			break;
		case FUNCTION:
			if(getProfileInstance().getFunctionStates().containsKey(script)) {
				getProfileInstance().getFunctionStates().put(script, state);
			}
			break;
		case BUY_SELL_ALERT:
			if(getProfileInstance().getBuySellStates().containsKey(script)) {
				getProfileInstance().getBuySellStates().put(script, state);
			} 
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategyStates().containsKey(script)) {
				getProfileInstance().getStrategyStates().put(script, state);
			} 
			break;
		case PATTERN:
			if(getProfileInstance().getPatternStates().containsKey(script)) {
				getProfileInstance().getPatternStates().put(script, state);
			} 
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeStates().containsKey(script)) {
				getProfileInstance().getShowMeStates().put(script, state);
			} 
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarStates().containsKey(script)) {
				getProfileInstance().getPaintBarStates().put(script, state);
			} 
			break;
		default:
			break;
		}
	}
	
	/**
	 * True if the exact name is in the profile or bundle scripts of that kind. This is an
	 * exact-case check even for FUNCTION, so "average" is not found when only "Average" is stored,
	 * although getFunctionScript would find it.
	 */
	public static boolean isEasyStudyAlreadyExists(String script, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getProfileInstance().getIndicatorScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getIndicatorScripts().containsKey(script)) {
				return true;
			}
			break;
		case FUNCTION:
			if(getProfileInstance().getFunctionScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getFunctionScripts().containsKey(script)) {
				return true;
			}
			break;
		case BUY_SELL_ALERT:
			if(getProfileInstance().getBuySellScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getShowMeScripts().containsKey(script)) {
				return true;
			}
			break;
		case STRATEGY:
			if(getProfileInstance().getStrategyScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getStrategyScripts().containsKey(script)) {
				return true;
			}
			break;
		case PATTERN:
			if(getProfileInstance().getPatternScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getPatternScripts().containsKey(script)) {
				return true;
			}
			break;
		case SHOW_ME:
			if(getProfileInstance().getShowMeScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getShowMeScripts().containsKey(script)) {
				return true;
			}
			break;
		case PAINT_BAR:
			if(getProfileInstance().getPaintBarScripts().containsKey(script)) {
				return true;
			} 
			if(getSourceInstance().getPaintBarScripts().containsKey(script)) {
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}
	
	/**
	 * Upserts only the script and state into the profile. Short name, notes, editable and
	 * sub-window entries keep their previous values or stay absent, so a name first stored this
	 * way gets its short name from the bundle or null. It returns false only for kinds without a
	 * case.
	 */
	public static boolean updateEasyStudy(String name, ClassTemplateType templateType, String script, boolean state) {
		switch (templateType) {
		case INDICATOR:
			getProfileInstance().getIndicatorScripts().put(name, script);
			getProfileInstance().getIndicatorStates().put(name, state);
			return true;
		case FUNCTION:
			getProfileInstance().getFunctionScripts().put(name, script);
			getProfileInstance().getFunctionStates().put(name, state);
			return true;
		case BUY_SELL_ALERT:
			getProfileInstance().getBuySellScripts().put(name, script);
			getProfileInstance().getBuySellStates().put(name, state);
			return true;
		case STRATEGY:
			getProfileInstance().getStrategyScripts().put(name, script);
			getProfileInstance().getStrategyStates().put(name, state);
			return true;
		case PATTERN:
			getProfileInstance().getPatternScripts().put(name, script);
			getProfileInstance().getPatternStates().put(name, state);
			return true;
		case SHOW_ME:
			getProfileInstance().getShowMeScripts().put(name, script);
			getProfileInstance().getShowMeStates().put(name, state);
			return true;
		case PAINT_BAR:
			getProfileInstance().getPaintBarScripts().put(name, script);
			getProfileInstance().getPaintBarStates().put(name, state);
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Writes all six per-kind maps for the name into the profile and overwrites any earlier entry.
	 * returnType lands in the sub-window map for every kind except FUNCTION, where it becomes the
	 * function's return-type code. Favourite and IsShow maps are not touched.
	 */
	public static boolean createEasyStudy(String name, ClassTemplateType templateType, String script, boolean state,
			String shortName, String notes, Boolean editable, Integer returnType) {
		switch (templateType) {
		case INDICATOR:
			getProfileInstance().getIndicatorScripts().put(name, script);
			getProfileInstance().getIndicatorStates().put(name, state);
			getProfileInstance().getIndicatorShortNames().put(name, shortName);
			getProfileInstance().getIndicatorNotes().put(name, notes);
			getProfileInstance().getIndicatorEditable().put(name, editable);
			getProfileInstance().getIndicatorSubWindow().put(name, returnType);
			return true;
		case FUNCTION:
			getProfileInstance().getFunctionScripts().put(name, script);
			getProfileInstance().getFunctionStates().put(name, state);
			getProfileInstance().getFunctionShortNames().put(name, shortName);
			getProfileInstance().getFunctionNotes().put(name, notes);
			getProfileInstance().getFunctionEditable().put(name, editable);
			getProfileInstance().getFunctionReturnType().put(name, returnType);
			return true;
		case BUY_SELL_ALERT:
			getProfileInstance().getBuySellScripts().put(name, script);
			getProfileInstance().getBuySellStates().put(name, state);
			getProfileInstance().getBuySellShortNames().put(name, shortName);
			getProfileInstance().getBuySellNotes().put(name, notes);
			getProfileInstance().getBuySellEditable().put(name, editable);
			getProfileInstance().getBuySellSubWindow().put(name, returnType);
			return true;
		case STRATEGY:
			getProfileInstance().getStrategyScripts().put(name, script);
			getProfileInstance().getStrategyStates().put(name, state);
			getProfileInstance().getStrategyShortNames().put(name, shortName);
			getProfileInstance().getStrategyNotes().put(name, notes);
			getProfileInstance().getStrategyEditable().put(name, editable);
			getProfileInstance().getStrategySubWindow().put(name, returnType);
			return true;
		case PATTERN:
			getProfileInstance().getPatternScripts().put(name, script);
			getProfileInstance().getPatternStates().put(name, state);
			getProfileInstance().getPatternShortNames().put(name, shortName);
			getProfileInstance().getPatternNotes().put(name, notes);
			getProfileInstance().getPatternEditable().put(name, editable);
			getProfileInstance().getPatternSubWindow().put(name, returnType);
			return true;
		case SHOW_ME:
			getProfileInstance().getShowMeScripts().put(name, script);
			getProfileInstance().getShowMeStates().put(name, state);
			getProfileInstance().getShowMeShortNames().put(name, shortName);
			getProfileInstance().getShowMeNotes().put(name, notes);
			getProfileInstance().getShowMeEditable().put(name, editable);
			getProfileInstance().getShowMeSubWindow().put(name, returnType);
			return true;
		case PAINT_BAR:
			getProfileInstance().getPaintBarScripts().put(name, script);
			getProfileInstance().getPaintBarStates().put(name, state);
			getProfileInstance().getPaintBarShortNames().put(name, shortName);
			getProfileInstance().getPaintBarNotes().put(name, notes);
			getProfileInstance().getPaintBarEditable().put(name, editable);
			getProfileInstance().getPaintBarSubWindow().put(name, returnType);
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Removes the name from the profile only, so a bundled study of the same name reappears in
	 * every profile-then-bundle lookup. It returns true for any handled kind even when nothing was
	 * stored. Only the INDICATOR branch also clears the favourite entry.
	 */
	public static boolean deleteEasyStudy(String name, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			getProfileInstance().getIndicatorScripts().remove(name);
			getProfileInstance().getIndicatorStates().remove(name);
			getProfileInstance().getIndicatorFav().remove(name);
			getProfileInstance().getIndicatorShortNames().remove(name);
			getProfileInstance().getIndicatorNotes().remove(name);
			getProfileInstance().getIndicatorEditable().remove(name);
			getProfileInstance().getIndicatorSubWindow().remove(name);
			return true;
		case FUNCTION:
			getProfileInstance().getFunctionScripts().remove(name);
			getProfileInstance().getFunctionStates().remove(name);
			getProfileInstance().getFunctionShortNames().remove(name);
			getProfileInstance().getFunctionNotes().remove(name);
			getProfileInstance().getFunctionEditable().remove(name);
			getProfileInstance().getFunctionReturnType().remove(name);
			return true;
		
		case BUY_SELL_ALERT:
			getProfileInstance().getBuySellScripts().remove(name);
			getProfileInstance().getBuySellStates().remove(name);
			getProfileInstance().getBuySellShortNames().remove(name);
			getProfileInstance().getBuySellNotes().remove(name);
			getProfileInstance().getBuySellEditable().remove(name);
			getProfileInstance().getBuySellSubWindow().remove(name);
			return true;
		case STRATEGY:
			getProfileInstance().getStrategyScripts().remove(name);
			getProfileInstance().getStrategyStates().remove(name);
			getProfileInstance().getStrategyShortNames().remove(name);
			getProfileInstance().getStrategyNotes().remove(name);
			getProfileInstance().getStrategyEditable().remove(name);
			getProfileInstance().getStrategySubWindow().remove(name);
			return true;
		case PATTERN:
			getProfileInstance().getPatternScripts().remove(name);
			getProfileInstance().getPatternStates().remove(name);
			getProfileInstance().getPatternShortNames().remove(name);
			getProfileInstance().getPatternNotes().remove(name);
			getProfileInstance().getPatternEditable().remove(name);
			getProfileInstance().getPatternSubWindow().remove(name);
			return true;
		case SHOW_ME:
			getProfileInstance().getShowMeScripts().remove(name);
			getProfileInstance().getShowMeStates().remove(name);
			getProfileInstance().getShowMeShortNames().remove(name);
			getProfileInstance().getShowMeNotes().remove(name);
			getProfileInstance().getShowMeEditable().remove(name);
			getProfileInstance().getShowMeSubWindow().remove(name);
			return true;
		case PAINT_BAR:
			getProfileInstance().getPaintBarScripts().remove(name);
			getProfileInstance().getPaintBarStates().remove(name);
			getProfileInstance().getPaintBarShortNames().remove(name);
			getProfileInstance().getPaintBarNotes().remove(name);
			getProfileInstance().getPaintBarEditable().remove(name);
			getProfileInstance().getPaintBarSubWindow().remove(name);
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Tests only the bundle's script maps, with exact-case keys. BUY_SELL_ALERT and SHOW_ME share
	 * the show-me check because the bundle keeps buy-sell studies there.
	 */
	public static boolean isSourceStudy(String name, ClassTemplateType templateType) {
		switch (templateType) {
		case INDICATOR:
			if(getSourceInstance().getIndicatorScripts().containsKey(name)) {
				return true;
			}
			break;
		case FUNCTION:
			if(getSourceInstance().getFunctionScripts().containsKey(name)) {
				return true;
			}
			break;
		case BUY_SELL_ALERT:
		case SHOW_ME:
			if(getSourceInstance().getShowMeScripts().containsKey(name)) {
				return true;
			}
			break;
		case STRATEGY:
			if(getSourceInstance().getStrategyScripts().containsKey(name)) {
				return true;
			}
			break;
		case PATTERN:
			if(getSourceInstance().getPatternScripts().containsKey(name)) {
				return true;
			}
			break;
		case PAINT_BAR:
			if(getSourceInstance().getPaintBarScripts().containsKey(name)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Builds a new map each call, so callers can change it without touching either copy. Bundled
	 * entries go in first, and profile entries are then put over them, so a profile state wins for
	 * a shared name. For example, bundle {A=true, B=true} plus profile {B=false, C=true} gives
	 * {A=true, B=false, C=true}. The local variable shadows the indicatorStates field and collects
	 * every kind.
	 */
	public static HashMap<String, Boolean> getMergedStudyMap(ClassTemplateType templateType) {
		HashMap<String, Boolean> indicatorStates = new HashMap<>();
		switch (templateType) {
		case INDICATOR:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getIndicatorStates().entrySet()) {
				// Bundled indicators need an explicit true in IsShow; a missing or false entry
				// hides them.
				if(getSourceInstance().getIndicatorIsShow().get(mapElement.getKey()) != null && getSourceInstance().getIndicatorIsShow().get(mapElement.getKey())) {
					indicatorStates.put(mapElement.getKey(), mapElement.getValue());
				}
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getIndicatorStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case FUNCTION:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getFunctionStates().entrySet()) {
				// Functions use the opposite default: only an explicit false hides a bundled
				// function, so one with no IsShow entry is still listed.
				if(getSourceInstance().getFunctionIsShow().get(mapElement.getKey())  != null && !getSourceInstance().getFunctionIsShow().get(mapElement.getKey())) {
					continue;
				}
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getFunctionStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case BUY_SELL_ALERT:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getShowMeStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getBuySellStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case STRATEGY:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getStrategyStates().entrySet()) {
				// Strategies follow the indicator rule and need an explicit true to be listed.
				if(getSourceInstance().getStrategyIsShow().get(mapElement.getKey()) != null && getSourceInstance().getStrategyIsShow().get(mapElement.getKey())) {
					indicatorStates.put(mapElement.getKey(), mapElement.getValue());
				}
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getStrategyStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case PATTERN:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getPatternStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getPatternStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case SHOW_ME:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getShowMeStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getShowMeStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case PAINT_BAR:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getPaintBarStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getPaintBarStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		default:
			break;
		}
		return indicatorStates;
	}
	
	/**
	 * Copies the profile's state map for the kind into a new map. BUY_SELL_ALERT reads the
	 * buy-sell states, and an unhandled kind yields an empty map rather than null.
	 */
	public static HashMap<String, Boolean> getProfileStudyMap(ClassTemplateType templateType) {
		HashMap<String, Boolean> indicatorStates = new HashMap<>();
		switch (templateType) {
		
		case INDICATOR:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getIndicatorStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case FUNCTION:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getFunctionStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case BUY_SELL_ALERT:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getBuySellStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case STRATEGY:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getStrategyStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case PATTERN:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getPatternStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case SHOW_ME:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getShowMeStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case PAINT_BAR:
			for (Map.Entry<String,Boolean> mapElement : getProfileInstance().getPaintBarStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		default:
			break;
		}
		return indicatorStates;
	}
	
	/**
	 * Applies the same bundle filtering as the first half of getMergedStudyMap, without any
	 * profile entries. Patterns, show-me and paint-bar entries are copied unfiltered, and
	 * BUY_SELL_ALERT reads the show-me states.
	 */
	public static HashMap<String, Boolean> getSourceStudyMap(ClassTemplateType templateType) {
		HashMap<String, Boolean> indicatorStates = new HashMap<>();
		switch (templateType) {
		case INDICATOR:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getIndicatorStates().entrySet()) {
				if(getSourceInstance().getIndicatorIsShow().get(mapElement.getKey()) != null && getSourceInstance().getIndicatorIsShow().get(mapElement.getKey())) {
					indicatorStates.put(mapElement.getKey(), mapElement.getValue());
				}
			}
			break;
		case FUNCTION:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getFunctionStates().entrySet()) {
				if(getSourceInstance().getFunctionIsShow().get(mapElement.getKey())  != null && !getSourceInstance().getFunctionIsShow().get(mapElement.getKey())) {
					continue;
				}
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case BUY_SELL_ALERT:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getShowMeStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case STRATEGY:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getStrategyStates().entrySet()) {
				if(getSourceInstance().getStrategyIsShow().get(mapElement.getKey()) != null && getSourceInstance().getStrategyIsShow().get(mapElement.getKey())) {
					indicatorStates.put(mapElement.getKey(), mapElement.getValue());
				}
			}
			break;
		case PATTERN:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getPatternStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case SHOW_ME:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getShowMeStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		case PAINT_BAR:
			for (Map.Entry<String,Boolean> mapElement : getSourceInstance().getPaintBarStates().entrySet()) {
				indicatorStates.put(mapElement.getKey(), mapElement.getValue());
			}
			break;
		default:
			break;
		}
		return indicatorStates;
	}
	
	/**
	 * Unlike the study-map builders, this returns the profile's live favourite map, so a caller's
	 * put or remove changes the profile and is saved by the next saveProfileInstance.
	 * BUY_SELL_ALERT and unhandled kinds return null, so callers must check for it.
	 */
	public static HashMap<String, Boolean> getFavoriteStudyMap(ClassTemplateType templateType) {
		
		switch (templateType) {
		case INDICATOR:
			return getProfileInstance().getIndicatorFav();
		case FUNCTION:
			return getProfileInstance().getFunctionFav();
		case STRATEGY:
			return getProfileInstance().getStrategyFav();
		case PATTERN:
			return getProfileInstance().getPatternFav();
		case SHOW_ME:
			return getProfileInstance().getShowMeFav();
		case PAINT_BAR:
			return getProfileInstance().getPaintBarFav();
		default:
			break;
		}

		return null;
	}
	
	/**
	 * Sorts the merged names with String natural order, which is case-sensitive. Every uppercase
	 * letter sorts before lowercase, so {"abc", "Zed"} comes out as ["Zed", "abc"]. An unhandled
	 * kind gives an empty array.
	 */
	public static String[] getMergedStudyList(ClassTemplateType templateType) {
		HashMap<String, Boolean> studyMap = getMergedStudyMap(templateType);
		String[] studyNames = new String[studyMap.size()];
		studyMap.keySet().toArray(studyNames);
		Arrays.sort(studyNames);
		return studyNames;
	}
	
	/**
	 * trim removes leading and trailing characters up to the space character, so a string of
	 * spaces, tabs or newlines counts as empty, just like null or "".
	 */
	public static boolean isNullOrEmptyString(String str) {
	    return (str == null || str.trim().isEmpty());
	}
}
