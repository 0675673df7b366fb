/*
 * Turns asset class ids and field counts into description page settings: the AssetMapping for a
 * class, a localized asset type name, whether the class is supported, and a FormLayout for a
 * deviating panel. All methods are static and independent of each other, and the class cannot be
 * instantiated.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.shared.Language;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

/**
 * Contains basic stand-alone utilities
 */
public class DPUtilityProvider {
	
	//private constructor to prevent instantiation
	private DPUtilityProvider() {		
	}	
	
	/**
	 * Returns the first AssetMapping with this id, or DEFAULT when none matches. For example, 2
	 * gives DEFAULT, and 500 also gives DEFAULT, by direct match.
	 */
	public static DPUtilities.AssetMapping getAssetMappingFor(int assetClass) {
		
		DPUtilities.AssetMapping mapping = null;
		
		for(DPUtilities.AssetMapping dpMapping : DPUtilities.AssetMapping.values()) {
			if(dpMapping.getAssetId() == assetClass) {
				mapping = dpMapping;
				break;
			}
		}
		
		return (mapping == null) ? DPUtilities.AssetMapping.DEFAULT : mapping;
	}
	
	/**
	 * Returns null for 0. Otherwise it builds a layout with one six-column group for every two
	 * fields and two pref rows split by a 2dlu gap. Example: 8 fields give 4 groups, or 24
	 * columns. An odd count drops the remainder, so 5 gives 2 groups.
	 */
	public static FormLayout getDeviatingPanelLayoutFor(int fieldCount) {
		
		FormLayout layout = null;
		
		if (fieldCount == 0)
			return layout;

		String columnFormat = 
				"fill:pref,5dlu,fill:pref,15dlu:grow," + "fill:pref,5dlu,";// preferred, gap
		String rowFormat = "fill:pref,2dlu,fill:pref";

		StringBuilder pattern = new StringBuilder(); // column pattern
		int[][] columnMerge = new int[2][2];

		// column pattern
		columnMerge[0] = new int[fieldCount / 2];
		columnMerge[1] = new int[fieldCount / 2];
		int startColumn = 3;
		for (int i = 0; i < columnMerge[0].length; i++, startColumn += 6) {
			pattern.append(columnFormat);
			columnMerge[0][i] = startColumn;
			columnMerge[1][i] = startColumn + 2;
		}

		layout = new FormLayout(pattern.toString(), rowFormat);

		return layout;
	}
	
	public static JPanel getValueCell() {
		JPanel panel = new JPanel();
		panel.setLayout(new FormLayout("pref,fill:pref", "fill:pref"));
		panel.setOpaque(false);
		return panel;
	}
	
	/**
	 * Any id not listed here, including DEFAULT's 500, gives an empty string.
	 */
	public static String getAssetType(int assetClass){
		
		switch (assetClass){
		
			case 1:
				return Language.getString("DP_EQUITY");			
			case 3:
				return Language.getString("DP_OPTIONS");				
			case 4:
				return Language.getString("DP_FUTURES");		
			case 6:
				return Language.getString("DP_FIXED_INCOME");
			case 7:
				return Language.getString("DP_FOREX");
			case 8:
				return Language.getString("DP_INDEX");
			case 9: 
				return Language.getString("DP_MONEY_MARKET");				
			case 10:
				return Language.getString("DP_COMMODITY");				
				
		}
		
		return "";
		
	}
	
	/**
	 * Only 1, 3, 7 and 8 return true; every other id, listed or not, returns false.
	 */
	public static boolean isAssetClassSupported(int assetClass){
		
		boolean isSupport= false;
		
		switch (assetClass){
			case 1:
				isSupport= true;
				break;			
			case 3:
				isSupport= true;
				break;			
			case 4:
				isSupport= false;
				break;		
			case 6:
				isSupport= false;
				break;		
			case 7:
				isSupport= true;
				break;		
			case 8:
				isSupport= true;
				break;		
			case 9: 
				isSupport= false;
				break;			
			case 10:
				isSupport= false;
				break;			
		}
		
		return isSupport;
		
	}
}
