/*
 * Builds the period choices for year and quarter combo boxes from the per-symbol minimum and
 * maximum periods in the financials store's SymbolMinMaxTable. A public call that takes a symbol
 * first clears the four range fields. It then folds every table entry into them, keeping the
 * latest maximum and the earliest minimum, and expands that range into a newest-first list of
 * key/text pairs. The list methods without a symbol read whatever range the fields already hold,
 * so they depend on an earlier load through the instance state they share.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.pro.datastore.financials.FinancialsStore;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class PeriodComboProvider {
	
	private String minYear;
	private String minQuarter;
	private String maxYear;
	private String maxQuarter;
	
	private FinancialsStore financials;	
		
	PeriodComboProvider(FinancialsStore financials) {
		this.financials = financials;
	}
	
	/*
	 * Loads the min & max years and quarters into maxYear, maxQuarter, minYear, minQuarter
	 * over all entries of the SymbolMinMaxTable. If annual, the fiscal fields are used,
	 * otherwise the calendar fields.
	 */
	
	private final void loadAllRanges(boolean annual) {
		// With no store or no table the fields stay as reset, so a following list build parses a
		// null year and Integer.parseInt throws NumberFormatException.
		if (financials == null || financials.getSymbolMinMaxTable() == null) 
			return;
		
		Enumeration symbolTableEnum = this.financials.getSymbolMinMaxTable().keys();		
		
		if (annual) {
			while (symbolTableEnum.hasMoreElements()) {
				String currentSymbol = (String) symbolTableEnum.nextElement();				
				Map currentSymbolEntry = (Map) this.financials.getSymbolMinMaxTable().get(currentSymbol);
				updateAnnualRange(currentSymbolEntry);
			}
		} else {
			while (symbolTableEnum.hasMoreElements()) {
				String currentSymbol = (String) symbolTableEnum.nextElement();
				Map currentSymbolEntry = (Map) this.financials.getSymbolMinMaxTable().get(currentSymbol);
				updateCalendarRange(currentSymbolEntry);
			}
		}
	}
	
	/*
	 * Loads the min & max years and quarters into maxYear, maxQuarter, minYear, minQuarter
	 * from the given symbol entry of the SymbolMinMaxTable only. If annual, the fiscal fields
	 * are used, otherwise the calendar fields.
	 */
	
	private final void loadSymbolRange(boolean annual, String symbol) {
		if (this.financials.getSymbolMinMaxTable() == null) {
			return;
		}
		if (annual) {
			updateAnnualRange((Map) this.financials.getSymbolMinMaxTable().get(symbol));
		} else {
			updateCalendarRange((Map) this.financials.getSymbolMinMaxTable().get(symbol));
		}
	}
	
	/**
	 * The first entry seeds all four bounds. A later entry replaces a bound only when its
	 * year+quarter string sorts beyond it. The comparison is on concatenated strings, so it orders
	 * periods correctly when years have the same number of digits and quarters have one digit. For
	 * example, "2023"+"4" gives "20234", which sorts below "20241", so 2024 Q1 becomes the new
	 * maximum.
	 */
	private final void updateAnnualRange(Map<String, String> rangeData) {
		if (maxYear == null)  {
			maxYear = rangeData.get("MAX_DUR_YEAR");
			maxQuarter = rangeData.get("MAX_QUARTER_REQUESTED");
			minQuarter = rangeData.get("MIN_QUARTER_REQUESTED");
			minYear = rangeData.get("MIN_DUR_YEAR");;
		} else {			
			if ((maxYear.concat(maxQuarter)).compareTo(rangeData.get("MAX_DUR_YEAR").concat(rangeData.get("MAX_QUARTER_REQUESTED"))) < 0) {
				maxYear = rangeData.get("MAX_DUR_YEAR");
				maxQuarter = rangeData.get("MAX_QUARTER_REQUESTED");
				
			}
			if ((minYear.concat(minQuarter)).compareTo(rangeData.get("MIN_DUR_YEAR").concat(rangeData.get("MIN_QUARTER_REQUESTED"))) > 0) {
				minQuarter = rangeData.get("MIN_QUARTER_REQUESTED");
				minYear = rangeData.get("MIN_DUR_YEAR");
			}
		}
	}
	
	/**
	 * Same folding as updateAnnualRange, but it reads the calendar-year and calendar-quarter keys
	 * instead of the fiscal ones.
	 */
	private final void updateCalendarRange(Map<String, String> rangeData) {
		if (maxYear == null)  {
			maxYear = rangeData.get("MAX_CALENDER_YEAR");
			maxQuarter = rangeData.get("MAX_CAL_QUARTER_REQUESTED");
			minQuarter = rangeData.get("MIN_CAL_QUARTER_REQUESTED");
			minYear = rangeData.get("MIN_CALENDER_YEAR");;
		} else {			
			if ((maxYear.concat(maxQuarter)).compareTo(rangeData.get("MAX_CALENDER_YEAR").concat(rangeData.get("MAX_CAL_QUARTER_REQUESTED"))) < 0) {
				maxYear = rangeData.get("MAX_CALENDER_YEAR");
				maxQuarter = rangeData.get("MAX_CAL_QUARTER_REQUESTED");
				
			}
			if ((minYear.concat(minQuarter)).compareTo(rangeData.get("MIN_CALENDER_YEAR").concat(rangeData.get("MIN_CAL_QUARTER_REQUESTED"))) > 0) {
				minQuarter = rangeData.get("MIN_CAL_QUARTER_REQUESTED");
				minYear = rangeData.get("MIN_CALENDER_YEAR");
			}
		}
	}
	
	/*
	 * An empty symbol selects the fiscal ranges, any other the calendar ranges.
	 */	
	
	public List<KeyValue<String>> getAnnualComboList(String symbol) {
		// Clearing first is needed because the update methods seed from an entry only when maxYear
		// is null; without it, bounds from an earlier call would widen this range.
		resetRanges();
		loadAllRanges(symbol.equals(""));
		return getAnnualComboList();
	}
	public List<KeyValue<String>> getQuarterComboList(String symbol, String realizationType) {
		resetRanges();
		loadAllRanges(symbol.equals(""));
		return getQuarterComboList(realizationType);
	}
	
	/**
	 * Lists every year from maxYear down to minYear inclusive, with the year as both key and text:
	 * a range of 2024 to 2022 gives 2024, 2023, 2022.
	 */
	public List<KeyValue<String>> getAnnualComboList() {
		List<KeyValue<String>> annualList = new ArrayList<KeyValue<String>>(); 
		for (int i=Integer.parseInt(maxYear);i>=Integer.parseInt(minYear)  ;i--) {
			KeyValue<String> key = new KeyValue<String>(String.valueOf(i), String.valueOf(i));
			annualList.add(key);
		}
		
		return annualList;
	}

	public List<KeyValue<String>> getQuarterComboList(String realizationType) {
		List<KeyValue<String>> quarterList = new ArrayList<KeyValue<String>>(); 

		// The newest year starts at maxQuarter, the oldest stops at minQuarter, and years in
		// between cover 4 down to 1. With 2024 Q2 to 2022 Q3 the items are 2024 Q2 and Q1, then
		// 2023 Q4 to Q1, then 2022 Q4 and Q3.
		for (int year=Integer.parseInt(maxYear);year>=Integer.parseInt(minYear) ;year--) {
			int startQuarter = year == Integer.parseInt(maxYear) ? Integer.parseInt(maxQuarter) : 4; 
			int endQuarter = year == Integer.parseInt(minYear) ? Integer.parseInt(minQuarter) - 1 : 0; 
			for (int quarter = startQuarter; quarter > endQuarter; quarter--) {
				// The key is the year, a bar and the quarter number, as in "2023|2"; for
				// realization type "A" the quarter part is empty, giving "2023|".
				String itemKey =  String.valueOf(year).concat("|").concat(periodKeyPart(quarter, realizationType));
				String itemText = String.valueOf(year).concat(" ").concat(getQuarter(quarter));
				KeyValue<String> key = new KeyValue<String>(itemKey, itemText);
				quarterList.add(key);				
			}
		}
		return quarterList;
	}
	
	private final String periodKeyPart(int quarter, String realizationType) {
		return realizationType.equals("A") ? "" : String.valueOf(quarter);
	}
	
	/**
	 * Quarters 1 to 4 get localized labels and 5 is also shown as the fourth quarter; any other
	 * number gives a single space.
	 */
	public static String getQuarter(int period) {	
		switch (period) {
	        case 1: return Language.getString("DP_FR_Q1");  
	        case 2: return Language.getString("DP_FR_Q2");
	        case 3: return Language.getString("DP_FR_Q3");      
	        case 4: case 5:  return Language.getString("DP_FR_Q4");      	         
	        default: return " ";
		}
	}	
	
	
	private final void resetRanges() {
		maxYear = null;
		maxQuarter = null;
		minQuarter = null;
		minYear = null;
	}
}
